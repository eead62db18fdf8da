/*
 * Reads a version-update response into a 15-slot String array: required code and description,
 * remarks 2, 1, 4, 3 in b[2]..b[5], and the interface type in b[6].
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdateResolve {
    public static String[] versionUpdateResolve(JSONObject jb) throws JSONException {
        String[] b = new String[15];
        b[0] = jb.getString("@请求响应码");
        b[1] = jb.getString("@请求响应描述");
        b[2] = jb.isNull("@返回备注2") ? "" : jb.getString("@返回备注2");
        b[3] = jb.isNull("@返回备注1") ? "" : jb.getString("@返回备注1");
        b[4] = jb.isNull("@返回备注4") ? "" : jb.getString("@返回备注4");
        b[5] = jb.isNull("@返回备注3") ? "" : jb.getString("@返回备注3");
        b[6] = jb.isNull("@返回接口类型") ? "" : jb.getString("@返回接口类型"); // 返回接口类型
        // b[7]..b[11] hold the new-version flag, forced-update flag, description, version name and
        // download address, each "" when absent; b[12]..b[14] stay null.
        b[7] = jb.isNull("@是否新版本") ? "" : jb.getString("@是否新版本"); // 是否新版本
        b[8] = jb.isNull("@是否强制更新") ? "" : jb.getString("@是否强制更新"); //是否强制更新
        b[9] = jb.isNull("@描述") ? "" : jb.getString("@描述"); // 描述
        b[10] = jb.isNull("@返回版本名") ? "" : jb.getString("@返回版本名"); // 返回版本名称
        b[11] = jb.isNull("@下载地址") ? "" : jb.getString("@下载地址"); // 下载地址
        return b;
    }
}
