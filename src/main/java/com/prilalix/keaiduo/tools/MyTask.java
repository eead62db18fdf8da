/*
 * Runs one server request on an AsyncTask and routes the reply by its status code. Each
 * constructor stores the request and starts the task at once. The background step keeps the string
 * array from CustomerHttpClient.getResObject, and onPostExecute reads its first element as the
 * code and its second as a message. Codes "0000" and "0002" go to the MyTaskResult callback, and
 * "0019" sends the user to login. Other codes show a message dialog unless queryType is 59 or 5.
 */
package com.prilalix.keaiduo.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;

import org.json.JSONObject;

/**
 * Title: MyTask.java
 * Description: 公用服务器后台访问模块
 */
public class MyTask {
	Activity activity;
	JSONObject json;
	String interfaceName;
	int queryType;
	/**
	 * When true, the shared Property.dialog is shown before the request and dismissed after it or
	 * on cancel.
	 */
	boolean isShowDialog=true;//默认显示对话框
	public MyTaskResult myTaskResult;
	//开始其他网络请求
	public MyTask(Activity activity, int querytype, String interfaceName,
			JSONObject json) {
		// The request starts here, so set the callback straight after construction; a "0000" or
		// "0002" reply calls it.
		this.activity = activity;
		this.json = json;
		this.interfaceName = interfaceName;
		this.queryType = querytype;
		// 直接用，表示访问网络
		new TaskImproveSale().execute();
	}
	
	/**
	 * 
	 * @param activity
	 * @param querytype
	 * @param interfaceName
	 * @param json
	 * @param isShowDialog 是否显示对话框
	 */
	public MyTask(Activity activity, int querytype, String interfaceName,
			JSONObject json,boolean isShowDialog) {
		this.activity = activity;
		this.json = json;
		this.interfaceName = interfaceName;
		this.queryType = querytype;
		this.isShowDialog=isShowDialog;
		// 直接用，表示访问网络
		new TaskImproveSale().execute();
	}

	public void setMyTaskResult(MyTaskResult myTaskResult) {
		this.myTaskResult = myTaskResult;
	}

	class TaskImproveSale extends AsyncTask<String, Integer, String> {
		String[] initResult;

		@Override
		protected void onPreExecute() {
			// 判断是否显示对话框
			if(isShowDialog){
				Property.Dialog(activity);
			}
			
		}

		@Override
		protected String doInBackground(String... params) {
			initResult = CustomerHttpClient.getResObject(queryType,
					Property.URLSTRING, json, activity, interfaceName);

			// The return value is unused; the reply travels through initResult.
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}
		
		@Override
		protected void onPostExecute(String result) {
			// 对话框取消
			if(isShowDialog){
				Property.dialog.dismiss();
			}

			// A null reply only dismisses the dialog, and no callback runs.
			if (initResult != null) {
				if (initResult[0].equals("0000") || initResult[0].equals("0002")) {// 0002：如验证码有误，由调用方刷新
					myTaskResult.onComplete(initResult);
				} else if (initResult[0].equals("0019")) {
					Property.printToast(activity, initResult[1],5000);
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
					// 关掉首页和当前页面
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					activity.finish();
				} else {
					// 启动广告和登录失败不提示，交给调用方处理
					if(queryType==59||queryType==5){
						myTaskResult.onComplete(initResult);
					}else{
						Property.Dialogs(activity, initResult[1]);
					}

				}
			}
		}

		@Override
		protected void onCancelled() {
			// 对话框取消
			if(isShowDialog){
				Property.dialog.dismiss();
			}
		}

	}

	

	// 回调接口
	public interface MyTaskResult {
		public void onComplete(String[] result);
	}

}
