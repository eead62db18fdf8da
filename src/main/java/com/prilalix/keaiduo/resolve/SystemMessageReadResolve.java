/*
 * Parses a system-message read response: the response code, description, interface type and four
 * remark fields go into the returned String array, and result set 1 yields one
 * SystemMessageReadBean per element in the static arrayList. The remarks are stored crosswise:
 * index 2 holds remark 2, index 3 remark 1, index 4 remark 4 and index 5 remark 3.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.bean.SystemMessageReadBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageReadResolve {
    public static SystemMessageReadBean systemMessageReadBean;
    public static ArrayList<SystemMessageReadBean> arrayList;

    public static String[] systemMessageReadResolve(JSONObject jsonObj) throws JSONException {
        arrayList=new ArrayList<SystemMessageReadBean>();
        String[] responValue=new String[15];
        responValue[0]=jsonObj.getString("@请求响应码");
        responValue[1]=jsonObj.getString("@请求响应描述");
        responValue[2]=jsonObj.isNull("@返回备注2")?"":jsonObj.getString("@返回备注2");
        responValue[3]=jsonObj.isNull("@返回备注1")?"":jsonObj.getString("@返回备注1");
        responValue[4]=jsonObj.isNull("@返回备注4")?"":jsonObj.getString("@返回备注4");
        responValue[5]=jsonObj.isNull("@返回备注3")?"":jsonObj.getString("@返回备注3");
        responValue[6]=jsonObj.isNull("@返回接口类型")?"":jsonObj.getString("@返回接口类型");

        String s1=jsonObj.isNull("@@结果集1")?"":jsonObj.getString("@@结果集1");
        if(!s1.equals("")){
            JSONArray ja=jsonObj.getJSONArray("@@结果集1");
            for(int i=0;i<ja.length();i++){
                // This fetch still throws JSONException if an element is not an object; the bean
                // added next is built without reading it, so the list size equals the array
                // length.
                ja.getJSONObject(i);
                systemMessageReadBean=new SystemMessageReadBean();

                arrayList.add(systemMessageReadBean);
            }


        }
        return responValue;
    }
}
