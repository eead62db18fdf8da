/*
 * Parses a task-center response into a 15-slot String array of header values, and also fills one
 * of two static lists with TaskCenterBean rows. The interface-type value in b[3] picks the list:
 * "任务列表" fills arrayList, and any other value, including a missing one, fills
 * reviewResultsArrayList. Callers read the returned array for status and the matching static list
 * for rows, so they must read the list before another call replaces it. Row fields are copied
 * through getjsonObject, which turns absent or null keys into "".
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.bean.TaskCenterBean;
import com.umeng.common.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskCenterResolve {
    /**
     * Rows from the latest task-list response; each such call assigns a new list, so references
     * taken earlier keep the old rows.
     */
    public static ArrayList<TaskCenterBean> arrayList;
    /**
     * Rows from the latest response whose interface type is anything other than 任务列表.
     */
    public static ArrayList<TaskCenterBean> reviewResultsArrayList;
    /**
     * Holds the last bean built by the loop; each row gets a new instance before it is added.
     */
    public static TaskCenterBean taskCenterBean;
    /**
     * Only the response code and description are required, and getString throws JSONException if
     * either is missing; slots b[4]..b[14] stay null.
     */
    public static String[] taskCenterResolve(JSONObject jb) throws JSONException {
        String[] b = new String[15];
        b[0] = jb.getString("@请求响应码"); // 返回请求响应码
        b[1] = jb.getString("@请求响应描述"); // 返回请求响应描述
        b[2] = jb.isNull("@总数量") ? "" : jb.getString("@总数量"); // 返回总数
        b[3] = jb.isNull("@返回接口类型") ? "" : jb.getString("@返回接口类型"); // 返回接口类型：任务列表，否则为审核结果
        JSONArray result ;
        // The result set is read as a string only to test whether it is present; a missing or null
        // value gives "", and the list reset below then stays empty.
        String isResult = jb.isNull("@@结果集1") ? "" : jb.getString("@@结果集1"); // 结果集

        // Only the list for the current type is reset, so the other list keeps its previous
        // contents.
        if(b[3].equals("任务列表")){
            arrayList = new ArrayList<TaskCenterBean>();
        }else{
            reviewResultsArrayList = new ArrayList<TaskCenterBean>();
        }
        if (!isResult.equals("")) {
            result = jb.getJSONArray("@@结果集1");

            for (int i = 0; i < result.length(); i++) {
                taskCenterBean = new TaskCenterBean();
                JSONObject object = result.getJSONObject(i);
                // Task-list rows carry their time under "insertTime" and have no update time,
                // while review rows use separate insert and update time keys.
                if(b[3].equals("任务列表")){
                    taskCenterBean.setInsertTime(getjsonObject(object, "insertTime")); // 任务时间
                }else{
                    taskCenterBean.setInsertTime(getjsonObject(object, "插入时间")); // 插入时间
                    taskCenterBean.setUpdateTime(getjsonObject(object, "修改时间")); // 修改时间
                }
                taskCenterBean.set任务名称(getjsonObject(object, "任务名称")); // 任务名称
                taskCenterBean.set任务标题(getjsonObject(object, "任务标题")); // 任务标题
                taskCenterBean.set任务状态(getjsonObject(object, "任务状态")); // 任务状态
                taskCenterBean.set备注(getjsonObject(object, "备注")); // 备注
                taskCenterBean.set已拍照片(getjsonObject(object, "已拍照片")); // 已拍照片
                taskCenterBean.set照片张数(getjsonObject(object, "照片张数")); // 照片张数
                taskCenterBean.set照片标题(getjsonObject(object, "照片标题")); // 照片标题
                taskCenterBean.set照片类型(getjsonObject(object, "照片类型")); // 照片类型
                taskCenterBean.set失败原因(getjsonObject(object, "失败原因")); // 失败原因
                taskCenterBean.set拍照类型(getjsonObject(object, "拍照类型")); // 拍照类型
                taskCenterBean.set付款卡号(getjsonObject(object, "付款卡号")); // 付款卡号
                taskCenterBean.set订单号(getjsonObject(object, "订单号")); // 订单号
                taskCenterBean.set用户类型(getjsonObject(object, "用户类型"));  // 用户类型
                taskCenterBean.set提示信息(getjsonObject(object, "提示信息")); // 提示信息
                taskCenterBean.set链接显示标识(getjsonObject(object, "链接显示标识")); // 链接显示标识
                taskCenterBean.set链接显示信息(getjsonObject(object, "链接显示信息")); // 链接显示信息
                taskCenterBean.set链接地址(getjsonObject(object, "链接地址")); // 链接地址
                taskCenterBean.set审核中提示语(getjsonObject(object, "审核中提示语")); // 审核中提示语
                taskCenterBean.set是否可以取消加急(getjsonObject(object, "是否可以取消加急")); // 是否能取消加急
                taskCenterBean.set交易时间(getjsonObject(object, "交易时间")); // 交易时间
                taskCenterBean.set交易金额(getjsonObject(object, "交易金额")); // 交易金额
                taskCenterBean.set付款卡号_show(getjsonObject(object, "付款卡号_show")); // 付款卡号_show
                // Thirty note slots: slot j reads key 备注 followed by j+1, so notes[0] comes from
                // 备注1 and notes[29] from 备注30, with "" for absent keys; unlike getjsonObject, a
                // getString failure here propagates as JSONException.
                String[] notes = new String[30];
                for(int j=0; j < notes.length; j++){
                    String index = "备注"+(j+1);
                    String str = object.isNull(index) ? "" : object.getString(index);
                    notes[j] = str;
                    Log.e("j:"+j,"note:"+notes[j]);
                }
                taskCenterBean.setNotes(notes);
                if(b[3].equals("任务列表")){
                    arrayList.add(taskCenterBean);
                }else{
                    reviewResultsArrayList.add(taskCenterBean);
                }
            }
        }
        return b;
    }

    /**
     * Returns the key's value as a string, or "" when the key is absent or null; a JSONException
     * is printed and also yields "".
     */
    private static String getjsonObject(JSONObject object, String key) {
        String lastString = "";
        try {
            lastString = object.isNull(key) ? "" : object.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lastString;
    }

}
