/*
 * Parses a system-message list response into a String array of header values and a static list of
 * SystemMessageBean, one per element of result set 1. Each bean carries the title, content,
 * salutation, read flag, send reason and time, log id and receive group, with "" for any null
 * field. Callers read arrayList after the call; the next call replaces it.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.bean.SystemMessageBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageResolve {
    public static SystemMessageBean systemMessageBean;

    public static ArrayList<SystemMessageBean> arrayList;

    public static String[] systemMessageResolve(JSONObject jsonObj) throws JSONException {
        arrayList=new ArrayList<SystemMessageBean>();
        String[] responValue=new String[15];
        // The code and description are required, and a missing key throws. Indices 2 to 5 hold the
        // remarks crosswise (2 is remark 2, 3 is remark 1, 4 is remark 4, 5 is remark 3), 6 is the
        // interface type and 7 the total record count; 8 to 14 stay null.
        responValue[0]=jsonObj.getString("@请求响应码");
        responValue[1]=jsonObj.getString("@请求响应描述");
        responValue[2]=jsonObj.isNull("@返回备注2")?"":jsonObj.getString("@返回备注2");
        responValue[3]=jsonObj.isNull("@返回备注1")?"":jsonObj.getString("@返回备注1");
        responValue[4]=jsonObj.isNull("@返回备注4")?"":jsonObj.getString("@返回备注4");
        responValue[5]=jsonObj.isNull("@返回备注3")?"":jsonObj.getString("@返回备注3");
        responValue[6]=jsonObj.isNull("@返回接口类型")?"":jsonObj.getString("@返回接口类型");
        responValue[7]=jsonObj.isNull("@总记录数")?"":jsonObj.getString("@总记录数");
        // An absent or null key skips the block; a non-array value makes getJSONArray throw.
        String s1=jsonObj.isNull("@@结果集1")?"":jsonObj.getString("@@结果集1");
        if(!s1.equals("")){
            JSONArray ja=jsonObj.getJSONArray("@@结果集1");
            for(int i=0;i<ja.length();i++){
                JSONObject obj=ja.getJSONObject(i);
                systemMessageBean=new SystemMessageBean();
                systemMessageBean.setMessageChengHu(obj.isNull("消息称呼")?"":obj.getString("消息称呼"));
                systemMessageBean.setMessageContent(obj.isNull("消息内容")?"":obj.getString("消息内容"));
                systemMessageBean.setMessageTitle(obj.isNull("消息标题")?"":obj.getString("消息标题"));
                systemMessageBean.setReadLabels(obj.isNull("阅读标识")?"":obj.getString("阅读标识"));
                systemMessageBean.setSendReason(obj.isNull("发送原因")?"":obj.getString("发送原因"));
                systemMessageBean.setSendTime(obj.isNull("发送时间")?"":obj.getString("发送时间"));
                // The message id comes from the ASCII key logGid, unlike the other fields.
                systemMessageBean.setMessageGid(obj.isNull("logGid")?"":obj.getString("logGid"));
                systemMessageBean.setMessageReceive(obj.isNull("消息接收组")?"":obj.getString("消息接收组"));
                arrayList.add(systemMessageBean);
            }


        }
        return responValue;
    }
}
