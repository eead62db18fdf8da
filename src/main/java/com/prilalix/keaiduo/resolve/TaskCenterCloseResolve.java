/*
 * Reads only the response code and description of a task-center close response into a five-slot
 * array; slots 2 to 4 stay null, and a missing key throws JSONException.
 */
package com.prilalix.keaiduo.resolve;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskCenterCloseResolve {
    public static String[] taskCenterCloseResolve(JSONObject jsonObj) throws JSONException {
        String[] responValue=new String[5];
        responValue[0]=jsonObj.getString("@请求响应码");
        responValue[1]=jsonObj.getString("@请求响应描述");
        return responValue;
    }
}
