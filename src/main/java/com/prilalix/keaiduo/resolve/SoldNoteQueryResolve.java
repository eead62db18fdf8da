/*
 * Parses a device-query response into a returned String array of header values and three static
 * lists: device rows (number and note) from result set 1, device type strings from result set 2,
 * and trading-status pairs from result set 3. Each call replaces all three lists before parsing,
 * so callers should read arrayList1, arrayList2 and arrayList3 right after the call and before the
 * next parse.
 */
package com.prilalix.keaiduo.resolve;

import com.prilalix.keaiduo.bean.ManagerPosBean;
import com.prilalix.keaiduo.bean.SoldNoteQueryBean2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoldNoteQueryResolve {
    /**
     * Holds the last bean built from result set 1; each loop iteration overwrites it.
     */
    public static ManagerPosBean soldNoteQueryBean1;
    public static ArrayList<ManagerPosBean> arrayList1 = null;
    public static ArrayList<String> arrayList2 = null;
    public static SoldNoteQueryBean2 soldNoteQueryBean3;
    public static ArrayList<SoldNoteQueryBean2> arrayList3 = null;

    public static String[] soldNoteQueryResolve(JSONObject jsonObj) throws JSONException {
        // The lists are recreated before anything is read, so if parsing throws partway, the lists
        // are empty or partly filled and never hold the previous response's rows.
        arrayList1 = new ArrayList<ManagerPosBean>();
        arrayList2 = new ArrayList<String>();
        arrayList3 = new ArrayList<SoldNoteQueryBean2>();
        // Only slots 0, 1, 6 and 7 are filled; the other eleven, such as responValue[2], stay
        // null.
        String[] responValue = new String[15];
        // These two keys have no null guard, so a missing response code or description throws
        // JSONException to the caller.
        responValue[0] = jsonObj.getString("@请求响应码");
        responValue[1] = jsonObj.getString("@请求响应描述");
        responValue[6] = jsonObj.isNull("@返回接口类型") ? "" : jsonObj.getString("@返回接口类型");
        responValue[7] = jsonObj.isNull("@总记录数") ? "" : jsonObj.getString("@总记录数");
        // The string value only tests presence: an absent or JSON-null key gives "" and skips the
        // block, while getJSONArray below throws if the value is not an array.
        String s1 = jsonObj.isNull("@@结果集1") ? "" : jsonObj.getString("@@结果集1");
        if(!s1.equals("")) {
            JSONArray ja1 = jsonObj.getJSONArray("@@结果集1");
            for (int i = 0; i < ja1.length(); i++) {
                JSONObject pbObject=ja1.getJSONObject(i);
                soldNoteQueryBean1 = new ManagerPosBean();
                soldNoteQueryBean1.setDevicenumber(pbObject.isNull("设备编号") ? "" : pbObject.getString("设备编号"));
                soldNoteQueryBean1.setDevicenote(pbObject.isNull("备注") ? "" : pbObject.getString("备注"));
                arrayList1.add(soldNoteQueryBean1);
            }
        }
        String s2 = jsonObj.isNull("@@结果集2") ? "" : jsonObj.getString("@@结果集2");
        if(!s2.equals("")){
            JSONArray ja2 = jsonObj.getJSONArray("@@结果集2");
            for (int i = 0; i < ja2.length(); i++) {
                JSONObject obj=ja2.getJSONObject(i);
                // Row i of result set 2 becomes element i here, with "" for a null field, so the
                // list size matches the array length.
                arrayList2.add(obj.isNull("设备类型")?"":obj.getString("设备类型"));
            }
        }
        String s3 = jsonObj.isNull("@@结果集3") ? "" : jsonObj.getString("@@结果集3");
        if(!s3.equals("")) {
            JSONArray ja1 = jsonObj.getJSONArray("@@结果集3");
            for (int i = 0; i < ja1.length(); i++) {
                JSONObject jbObject=ja1.getJSONObject(i);
                soldNoteQueryBean3 = new SoldNoteQueryBean2();
                soldNoteQueryBean3.setTrading(jbObject.isNull("交易状态") ? "" : jbObject.getString("交易状态"));
                soldNoteQueryBean3.setTradingDesc(jbObject.isNull("交易状态描述") ? "" : jbObject.getString("交易状态描述"));
                arrayList3.add(soldNoteQueryBean3);
            }

        }
        return responValue;
    }
}
