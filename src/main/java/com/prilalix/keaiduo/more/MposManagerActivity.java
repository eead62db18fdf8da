/*
 * Lists the MPOS devices bound to the logged-in user, binds new ones through a scanning screen and
 * unbinds existing ones after a password prompt. getMPOS runs at creation and fills deviceDatas,
 * which DeviceAdapter renders; each row's button opens the unbind dialog. Binding runs from the
 * MPOSScanningActivity result through onActivityResult into TaskAddBingElf, which appends a row on
 * success. Unbinding runs from the dialog to ThreadDelDevice on a worker thread, then to
 * HandlerDelDevice, which removes the row at devicePosition. deviceNum and deviceDatas are shared
 * by both paths, which also toggle the list, the empty-state text and the action button.
 */
package com.prilalix.keaiduo.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.keaiduo.bean.ManagerPosBean;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.AddBindingElfRequest;
import com.prilalix.keaiduo.request.QueryDeviceManagementRequest;
import com.prilalix.keaiduo.request.RemoveDeviceRequest;
import com.prilalix.keaiduo.resolve.GetDeviceInfoResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.MyTask.MyTaskResult;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.mpospayplugin.MPOSScanningActivity;
import com.star.clove.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class MposManagerActivity extends BaseActivity implements
		OnClickListener {

	Button user_management_back, user_management_home, user_management_device_btn1,
			user_management_device_about;

	ListView user_management_device_list;

	DeviceAdapter deviceAdapter;
	TextView user_management_nodevice;
	/**
	 * Server-reported count, raised on each successful bind and lowered on each unbind; it decides
	 * the empty state, while the list itself is sized from deviceDatas.
	 */
	int deviceNum;
	/**
	 * Device number from the last scan result, read again in TaskAddBingElf.onPostExecute instead
	 * of being passed to the task.
	 */
	String devicenumber = "";
	private TaskAddBingElf taskAddBingElf;
	/**
	 * Index of the row whose unbind button was pressed last; HandlerDelDevice removes exactly this
	 * row.
	 */
	int devicePosition;
	/**
	 * After a non-empty query this holds the same list object as GetDeviceInfoResolve.arrayList,
	 * so later adds and removes change that list too.
	 */
	ArrayList<ManagerPosBean> deviceDatas = new ArrayList<ManagerPosBean>();
	String devMac;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.management_pos_device);
		// setButton must come first because init and the query callback use the views and adapter
		// it looks up.
		setButton();
		init();
	}

	public void setButton() {
		user_management_nodevice = (TextView) findViewById(R.id.user_management_nodevice);
		user_management_back = (Button) findViewById(R.id.user_management_back);
		user_management_home = (Button) findViewById(R.id.user_management_home);
		user_management_device_btn1 = (Button) findViewById(R.id.user_management_device_btn1);
		user_management_device_about = (Button) findViewById(R.id.user_management_device_about);
		user_management_device_btn1.setOnClickListener(this);
		user_management_device_list = (ListView) findViewById(R.id.user_management_device_list);
		deviceAdapter = new DeviceAdapter(this);
		user_management_device_list.setAdapter(deviceAdapter);

	}

	public void init() {
		getMPOS();
		user_management_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		user_management_home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		user_management_device_about.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	public void getMPOS() {

		// Query parameters: user id, access credentials and the device type "MPOS".
		String[] group = new String[] { Property.userInfo.getUserForId(),
				Property.userInfo.getAccessCredentials(),
				"MPOS" };
		MyTask mTask = new MyTask(this, 45,
				"管理_设备列表",
				QueryDeviceManagementRequest
						.queryDeviceManagementRequest(group));
		mTask.setMyTaskResult(new MyTaskResult() {

			@Override
			public void onComplete(String[] result) {
				// result[2] is parsed as the count; "0" takes the empty branch, "2" shows the
				// list; non-numeric text makes Integer.valueOf throw NumberFormatException.
				deviceNum = Integer.valueOf(result[2]);
				if (deviceNum != 0) {
					deviceDatas = GetDeviceInfoResolve.arrayList;
					user_management_device_list.setVisibility(View.VISIBLE);
					user_management_device_btn1.setText("继续绑定");
					user_management_device_btn1.setVisibility(View.VISIBLE);
				} else {
					user_management_nodevice.setVisibility(View.VISIBLE);
					user_management_device_btn1.setText("添加设备");
					user_management_device_btn1.setVisibility(View.VISIBLE);
					// With nothing bound, the stored MPOS number on the user bean is cleared.
					Property.userInfoBean.setMposNumber("");
				}
				deviceAdapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Blocks every button handled here while mPOSManagement reports an update in progress.
		if (mPOSManagement != null && mPOSManagement.isUpdata()) {

			Toast.makeText(this, "正在进行设备升级，请稍后操作。", 2000).show();
			return;
		}
		switch (v.getId()) {
		case R.id.user_management_device_btn1:
			Intent intent = new Intent(MposManagerActivity.this,
					MPOSScanningActivity.class); // 启动扫描界面
			// Request code 0 is the one onActivityResult checks for; the scanner also receives
			// MposType 4.
			intent.putExtra("MposType", 4);
			startActivityForResult(intent, 0);
			break;

		default:
			break;
		}
	}

	public class DeviceAdapter extends BaseAdapter {
		private Context context;

		public DeviceAdapter(Activity a) {
			context = a;
		}

		@Override
		public int getCount() {
			return deviceDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh row is inflated on each call; convertView is not reused.
			View view = LayoutInflater.from(context).inflate(
					R.layout.user_device_item, null);
			TextView deviceNum = (TextView) view
					.findViewById(R.id.user_device_num);
			deviceNum
					.setText(deviceDatas.get(position).getDevicenumber());
			Button deviceBtn = (Button) view
					.findViewById(R.id.user_device_button);
			deviceBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Records the row so the response handler knows which entry to drop once the
					// server confirms.
					devicePosition = position;
					initPopuptWindow(deviceDatas.get(position)
							.getDevicenumber());
				}
			});
			return view;
		}
	}

	/**
	 * Shows a confirmation dialog with a password field for unbinding devNum.
	 */
	protected void initPopuptWindow(final String devNum) {
		View view = getLayoutInflater().inflate(R.layout.user_exit, null);
		final Dialog dia = new Dialog(this, R.style.dialog);
		dia.setContentView(view);
		dia.show();
		dia.setCanceledOnTouchOutside(true);
		TextView title = (TextView) view.findViewById(R.id.user_exit_title);
		title.setText("解绑提示");
		final EditText user_exit_edit = (EditText) view
				.findViewById(R.id.user_exit_edit);
		user_exit_edit.setVisibility(View.VISIBLE);
		TextView user_exit1_text = (TextView) view
				.findViewById(R.id.user_exit1_text);
		user_exit1_text.setText("      您确定要解除该设备的绑定吗？");
		Button bt_quit = (Button) view.findViewById(R.id.user_exit_quitbtn);
		Button bt_cancel = (Button) view.findViewById(R.id.user_exit_cancelbtn);
		bt_quit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the request only with a non-empty password; the group is user id,
				// credentials, device number, typed password and "MPOS".
				if (user_exit_edit.getText().toString() != null
						&& !user_exit_edit.getText().toString().equals("")) {
					dia.dismiss();
					// Opens the progress dialog that HandlerDelDevice later closes through
					// Property.dialog.dismiss().
					Property.Dialog(MposManagerActivity.this);
					String[] group = new String[] {
							Property.userInfo.getUserForId(),
							Property.userInfo.getAccessCredentials(),
							devNum, user_exit_edit.getText().toString(),
							"MPOS" };
					threaddelDevice = new ThreadDelDevice(
							RemoveDeviceRequest.removeDeviceRequest(group));

					new Thread(threaddelDevice).start();
					// Any running Property.timer is cancelled before dingshiqi is called again;
					// the handler cancels it once the reply arrives.
					if (Property.timer != null) {
						Property.timer.cancel();
						Property.dingshiqi(MposManagerActivity.this);
					} else {
						Property.dingshiqi(MposManagerActivity.this);
					}
				} else {
					Toast.makeText(MposManagerActivity.this, "请输入登录密码",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		bt_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dia.dismiss();
			}
		});
	}

	ThreadDelDevice threaddelDevice;

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views.
	 */
	HandlerDelDevice handlerdelDevice = new HandlerDelDevice();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; any exception from missing extras or a null device number is
		// caught and only printed, leaving the screen unchanged.
		if (requestCode == 0 && data != null) {
			try {
				devicenumber = data.getExtras().getString("devNumber");
				devMac = data.getExtras().getString("devMac");
				String verDisplayStr = data.getExtras().getString("verDisplay");
				Log.e("onActivityResult", "devNumber " + devicenumber
						+ "   devMac " + devMac + "   verDisplayStr "
						+ verDisplayStr);
				if (!devicenumber.equals("")) {
					// Only the first six slots are filled; the rest stay null when passed to
					// addBindingElfRequest.
					String[] group = new String[10];
					group[0] = Property.userInfo.getUserForId();
					group[1] = Property.userInfo.getAccessCredentials();
					group[2] = devicenumber;
					group[3] = "MPOS";
					group[4] = devMac;
					group[5] = verDisplayStr;
					taskAddBingElf = new TaskAddBingElf();
					taskAddBingElf.execute(group);
				}

			} catch (Exception e) {

				e.printStackTrace();

			}
		}
	}

	class TaskAddBingElf extends AsyncTask<String, Integer, String> {

		String[] initResult;

		@Override
		protected void onPreExecute() {
			Property.Dialog(MposManagerActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {

			// Runs off the UI thread; the response array is kept in initResult for onPostExecute,
			// and the returned "1" is not read.
			initResult = CustomerHttpClient.getResObject(
					44, Property.URLSTRING,
					AddBindingElfRequest.addBindingElfRequest(params),
					MposManagerActivity.this, "设备_绑定");
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}

		@Override
		protected void onCancelled() {
			// Closes the progress dialog opened in onPreExecute when the task is cancelled.
			Property.dialog.dismiss();
		}

		@Override
		protected void onPostExecute(String result) {
			Property.dialog.dismiss();
			// A null response only closes the dialog, with no message and no list change.
			if (initResult != null) {
				if (initResult[0].equals("0000")) {
					// On "0000" a row with empty note and terminal number is appended locally
					// rather than re-querying the server.
					deviceNum++;
					ManagerPosBean managerPosBean = new ManagerPosBean();
					managerPosBean.setDevicenote("");
					managerPosBean.setDevicenumber(devicenumber);
					managerPosBean.setTerminalnumber("");
					deviceDatas.add(managerPosBean);
					user_management_device_list.setVisibility(View.VISIBLE);
					user_management_nodevice.setVisibility(View.GONE);
					user_management_device_btn1.setText("继续绑定");
					user_management_device_btn1.setVisibility(View.VISIBLE);

					deviceAdapter.notifyDataSetChanged();

				} else {

					// On any other code, mPOSManagement.deviceIsExist is told about the scanned
					// number and the server message in initResult[1] is shown.
					if (devicenumber != null && !devicenumber.equals("")) {
						mPOSManagement.deviceIsExist(devicenumber);
					}

					Toast.makeText(MposManagerActivity.this, initResult[1], Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	class ThreadDelDevice implements Runnable {
		JSONObject jsonObject;

		public ThreadDelDevice(JSONObject j) {
			jsonObject = j;

		}

		@Override
		public void run() {
			// Blocking request on the worker thread; the result array travels to the handler in a
			// Bundle under key "str".
			String[] group = CustomerHttpClient.getResObject(
					43, Property.URLSTRING, jsonObject,
					MposManagerActivity.this, "解除绑定小精灵");
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putStringArray("str", group);
			msg.setData(b);
			handlerdelDevice.sendMessage(msg);
		}
	}

	class HandlerDelDevice extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			Property.dialog.dismiss();
			// The timer is cancelled whatever the outcome, before the null check below.
			String[] group = b.getStringArray("str");
			if (Property.timer != null) {
				Property.timer.cancel();
			}
			if (group == null) {
				return;
			}
			if (group[0].equals("0000")) {
				// Example: with two rows and devicePosition 1, deviceNum drops to 1 and row 1
				// goes, showing the plain success toast; removing the last row drops it to 0,
				// hides the list, shows the empty text and clears the stored MPOS number.
				mPOSManagement
						.deviceIsExist(deviceDatas.get(devicePosition)
								.getDevicenumber());
				deviceNum--;
				deviceDatas.remove(devicePosition);
				deviceAdapter.notifyDataSetChanged();
				if (deviceNum <= 0) {
					Toast.makeText(MposManagerActivity.this, "解绑成功,暂无设备信息",
							Toast.LENGTH_SHORT).show();
					user_management_device_list.setVisibility(View.GONE);
					user_management_nodevice.setVisibility(View.VISIBLE);
					Property.userInfoBean.setMposNumber("");
				} else {
					Toast.makeText(MposManagerActivity.this, "解绑成功", Toast.LENGTH_SHORT).show();
				}
				user_management_device_btn1.setVisibility(View.VISIBLE);
			} else if (group[0].equals("0019")) {
				Toast.makeText(MposManagerActivity.this, group[1], Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(MposManagerActivity.this,
						LoginActivity.class);
				startActivity(intent);
				MposManagerActivity.this.finish();
			} else {
				// Any other code leaves the list as it was and only shows the server message in
				// group[1].
				Toast.makeText(MposManagerActivity.this, group[1], Toast.LENGTH_SHORT).show();
			}
		}
	}

}
