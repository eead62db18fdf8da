/*
 * Runs one network request off the main thread and hands the result back through a callback. Each
 * constructor stores the activity, query type, interface name and JSON body, then starts an
 * AsyncTask at once. That task may show a progress dialog, calls CustomerHttpClient.getResObject
 * against Property.URLSTRING in the background, then dismisses the dialog and passes the String
 * array result to myTaskResult. Because the task starts inside the constructor, setMyTaskResult
 * must be called right after construction, before onPostExecute runs on the main thread.
 */
package com.prilalix.keaiduo.commonlife;

import android.app.Activity;
import android.os.AsyncTask;

import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.tools.Property;

import org.json.JSONObject;

public class MposTask{
	int queryType;
	JSONObject json;
	String interfaceName;
	/**
	 * Defaults to true, so the four-argument constructor always shows the dialog.
	 */
	boolean isShowDialog=true;
	Activity activity;
	public MyTaskResult myTaskResult;
	
	public MposTask(Activity activity,int queryType, String interfaceName, JSONObject json) {
		this.activity=activity;
		this.json=json;
		this.interfaceName=interfaceName;
		this.queryType=queryType;
		new TaskImproveSale().execute();
	}
	
	public MposTask(Activity activity,int queryType, String interfaceName, JSONObject json,boolean isShowDialog) {
		this.activity=activity;
		this.json=json;
		this.interfaceName=interfaceName;
		this.queryType=queryType;
		this.isShowDialog=isShowDialog;
		new TaskImproveSale().execute();
	}
	//回调接口，用于传递请求结果
	  public interface MyTaskResult  
	  {  
	      public void onComplete(String[] result);  
	  }  
	  //设置回调
	  public void setMyTaskResult(MyTaskResult myTaskResult){  
	      this.myTaskResult = myTaskResult;  
	  } 
	  
	class TaskImproveSale extends AsyncTask<String, Integer, String> {
		String[] initResult;
		
		protected void onPreExecute() {
			if (isShowDialog) {
				Property.Dialog(activity);
			}			
		};

		@Override
		protected String doInBackground(String... params) {
			// The response goes into initResult for onPostExecute to use; the returned "1" is not
			// read.
			initResult=CustomerHttpClient.getResObject(queryType, Property.URLSTRING, json, activity, interfaceName);
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(String result) {
			if (isShowDialog) {
				Property.dialog.dismiss();
			}
			myTaskResult.onComplete(initResult);//数据回调
		}

		@Override
		protected void onCancelled() {
			if (isShowDialog) {
				Property.dialog.dismiss();
			}
		}

	}
}
