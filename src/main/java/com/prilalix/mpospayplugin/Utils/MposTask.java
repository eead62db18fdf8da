/*
 * Starts an AsyncTask as soon as either constructor runs. When the task completes on the UI
 * thread, its result array is handed to a MyTaskResult callback. Only the five-argument
 * constructor sets isShowDialog; otherwise it stays true.
 */
package com.prilalix.mpospayplugin.Utils;

import android.app.Activity;
import android.os.AsyncTask;

import org.json.JSONObject;

public class MposTask {
	Activity activity;
	JSONObject json;
	String interfaceName;
	int queryType;
	boolean isShowDialog=true;
	public MyTaskResult myTaskResult;
	
	
	
	public MposTask(Activity activity, int queryType, String interfaceName, JSONObject json, boolean isShowDialog){
		this.activity = activity;
		this.json = json;
		this.interfaceName = interfaceName;
		this.queryType = queryType;
		this.isShowDialog=isShowDialog;
		new TaskImproveSale().execute();
	}
	
	public MposTask(Activity activity, int queryType, String interfaceName, JSONObject json){
		this.activity = activity;
		this.json = json;
		this.interfaceName = interfaceName;
		this.queryType = queryType;
		new TaskImproveSale().execute();
	}
	
	
	
	//设置回调接口
	public void setMyTaskResult(MyTaskResult result){
		this.myTaskResult=result;
	}
	
	class TaskImproveSale extends AsyncTask<String, Integer, String>{
		String[] initResult;

		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected String doInBackground(String... params) {
			return "1";
			
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
		}
		
		@Override
		protected void onPostExecute(String result) {
			myTaskResult.onComplete(initResult);
		}
		
		@Override
		protected void onCancelled() {
		}
		
	}
	
	
	
	/**
	 * onComplete receives the array passed from onPostExecute and runs on the UI thread.
	 */
	public interface MyTaskResult{
		public void onComplete(String[] arr);
	}
	
	
	
}
