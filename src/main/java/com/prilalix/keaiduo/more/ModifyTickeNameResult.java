/*
 * Asks the server for the logged-in user's ticket-name status and hands the parsed result fields
 * to a callback. next() reads the user ID and access credential from the "datas" preferences and
 * copies them into Property.userInfo. It then runs a background task that sends request type 38
 * with those two values and shows a progress dialog while it runs. onPostExecute branches on the
 * status code in element 0.
 */
package com.prilalix.keaiduo.more;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.ModifyTicketNameRequest2;
import com.prilalix.keaiduo.tools.Property;

public class ModifyTickeNameResult {

	/**
	 * Called with the full result array on code "0000"; it must be set before the request
	 * completes.
	 */
	public InModifyTickeNameResult minModifyTickeNameResult;
	Activity activity;
	TaskImproveSale taskImproveSale;

	public ModifyTickeNameResult(Activity activity) {
		this.activity = activity;
	}

	public void next() {
		SharedPreferences sharedatas = activity.getSharedPreferences("datas", Activity.MODE_PRIVATE);
		String fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
		String yonghubianhao = sharedatas.getString("yonghubianhao", "");
		Property.userInfo.setUserForId(yonghubianhao);
		Property.userInfo.setAccessCredentials(fangwenpingzheng);
		Log.d("yonghubianhao", yonghubianhao);
		// Only slots 0 and 1 are filled; the other eight stay null when the array is passed on to
		// the request builder.
		String[] group = new String[10];
		group[0] = yonghubianhao;
		group[1] = fangwenpingzheng;
		taskImproveSale = new TaskImproveSale();
		taskImproveSale
				.execute(group);
	}

	public interface InModifyTickeNameResult {
		void onComplete(String[] imsg);
	}

	public void setBackInModifyTickeNameResult(InModifyTickeNameResult mInModifyTickeNameResult) {
		minModifyTickeNameResult = mInModifyTickeNameResult;
	}

	class TaskImproveSale extends AsyncTask<String, Integer, String> {
		String[] initResult;

		@Override
		protected void onPreExecute() {
			Property.Dialog(activity);
		}

		@Override
		protected String doInBackground(String... arg0) {
			// The parsed reply is kept in initResult, which onPostExecute reads; the returned "1"
			// is not what it checks.
			initResult = CustomerHttpClient.getResObject(38, Property.URLSTRING,
					ModifyTicketNameRequest2.modifyTicketNameRequest(arg0), activity, "管理_修改小票状态查询");
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(String result) {
			Property.dialog.dismiss();
			// With no result, only the dialog is closed. "0019" shows the server message from
			// element 1, opens login, and finishes both the main activity and this one. Other
			// codes show element 1 in a dialog.
			if (initResult != null) {
				if (initResult[0].equals("0000")) {
					minModifyTickeNameResult.onComplete(initResult);
				} else if (initResult[0].equals("0019")) {
					Property.printToast(activity, initResult[1], 5 * 1000);
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					activity.finish();
				} else {
					Property.Dialogs(activity, initResult[1]);
				}
			}
		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
		}

	}

}
