/*
 * Stores and reads recent transfer or repayment payees in the transfer_repayment_banklist table
 * through DbAdapter. The constructor has to run before the static methods are used. On first
 * construction it creates the shared DbAdapter with MainActivity.mainActivity as context, database
 * "qd_plugin_info" and version 4. saveBankList inserts or updates rows keyed by payee card number,
 * agent number and stype. getTransferBankList reads rows back for one agent and stype as
 * CardInfoBean objects.
 */
package com.prilalix.keaiduo.commonlife;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.prilalix.keaiduo.bean.CardInfoBean;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.qdpayplugin.database.DbAdapter;

import java.util.ArrayList;
import java.util.List;

public class DbAdapterManager {
	/**
	 * Shared by all instances; it is created by the first constructor call and reused afterwards.
	 */
	public static DbAdapter dbAdapter;
	
	/**
	 * Public static value that nothing in this class reads.
	 */
	public  static String PayeeNo="20000010006";
	
	public DbAdapterManager() {
		if (dbAdapter == null){
			dbAdapter=new DbAdapter();
			dbAdapter.createDB(MainActivity.mainActivity, "qd_plugin_info", 4);
		}
	}
	
	// 转义SQL字符串字面量中的单引号
	private static String escape(String value){
		// Doubling each single quote lets a value sit inside '...' in a filter string, so O'Neil
		// becomes O''Neil. A null value is returned as null, and string concatenation then writes
		// it as the text null.
		return value == null ? null : value.replace("'", "''");
	}
	
	public static void saveBankList(String payeebankname,String payeecardno,String payeename,
			String payeephone,String payerphone,String payercardno,
			String payercardname,String transfermoney,String paymoney,
			String fee,String apporderid,String inserttime,String agentno,int stype){
		
	
		// Counts rows with the same payee card number, agent number and stype. Zero leads to an
		// insert; any other count updates the matching rows.
		int lCount=dbAdapter.getTotalCountForFilter("transfer_repayment_banklist", "payeecardno='"+escape(payeecardno)+"' and agentno='"+escape(agentno)+"' and stype="+stype);
		
		if(lCount==0){
			ContentValues values = new ContentValues();
    		values.put("payeebankname", payeebankname);
    		values.put("payeecardno", payeecardno);
    		values.put("payeename", payeename);
    		values.put("payeephone", payeephone);
    		values.put("payerphone", payerphone);
    		values.put("payercardno", payercardno);
    		values.put("payercardname", payercardname);
    		values.put("transfermoney", transfermoney);
    		values.put("paymoney", paymoney);
    		values.put("fee", fee);
    		values.put("apporderid", apporderid);
    		values.put("inserttime", inserttime);
    		values.put("agentno", agentno);
    		values.put("stype", stype);
    		dbAdapter.insert("transfer_repayment_banklist", values);
		}else{
			// The update sets the payee, payer, amount, order and agent columns but leaves stype
			// out, because the where clause already matches on it. The where arguments are bound
			// as ? parameters, with stype turned into a string.
			ContentValues values = new ContentValues();
    		values.put("payeebankname", payeebankname);
    		values.put("payeecardno", payeecardno);
    		values.put("payeename", payeename);
    		values.put("payeephone", payeephone);
    		values.put("payerphone", payerphone);
    		values.put("payercardno", payercardno);
    		values.put("payercardname", payercardname);
    		values.put("transferMoney", transfermoney);
    		values.put("paymoney", paymoney);
    		values.put("fee", fee);
    		values.put("apporderid", apporderid);
    		values.put("inserttime", inserttime);
    		values.put("agentno", agentno);
    	Log.d("444444444444444444444", "444444444444444444"+ payeebankname);
    		dbAdapter.update("transfer_repayment_banklist", values, "payeecardno=? and agentno=? and stype=?", new String[]{payeecardno,agentno,stype+""});
		
		}
	}
	
	public static List<CardInfoBean> getTransferBankList(String agentno,int stype){
		// The filter selects one stype and the escaped agent number; the 0 and 5 arguments are
		// handed to getForPage_ForFilter unchanged.
		Cursor cursor= dbAdapter.getForPage_ForFilter("transfer_repayment_banklist", null, 0, 5, "stype="+stype+" and agentno='"+escape(agentno)+"'");
    	
    	List<CardInfoBean>list=new ArrayList<CardInfoBean>();
    	while (cursor.moveToNext()) {
    		CardInfoBean bean=new CardInfoBean();
    		
    		// Columns are read by position: index 0 is skipped, and 1 to 5 are taken as payee bank
    		// name, payee card number, payee name, payee phone and payer phone. This depends on
    		// the table's column order.
    		String payeebankname = cursor.getString(1);
    		String payeecardno= cursor.getString(2);
    		String payeename = cursor.getString(3);
    		String payeephone = cursor.getString(4);
    		String payerphone = cursor.getString(5);
    		
    		bean.setPayeeBankName(payeebankname);
    		bean.setPayeeCardno(payeecardno);
    		bean.setPayerPhone(payerphone);
    		bean.setPayeePhone(payeephone);
    		bean.setPayeename(payeename);
    		list.add(bean);
		}
    	
    	// The cursor is closed once the loop ends. When no rows match, an empty list is returned.
    	cursor.close();
    	
    	return list;
	}
}
