/*
 * Shows the user's bound "刷卡器pro" card readers, binds new ones and unbinds existing ones. onCreate
 * runs setButton and then init, and init reads the device count passed in the Intent to choose
 * between the list and the empty text. To bind, ManagerProActivity is started for a result,
 * onActivityResult sends the returned serial with TaskAddBingElf, and its onPostExecute appends
 * the device. To unbind, a row button opens the password dialog from initPopuptWindow,
 * ThreadDelDevice sends the request on a new thread, and HandlerDelDevice applies the reply on the
 * main thread. These steps share the device list, deviceNum, devicePosition, devicenumber and the
 * Property dialog and timer.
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
import com.prilalix.keaiduo.request.RemoveDeviceRequest;
import com.prilalix.keaiduo.resolve.GetDeviceInfoResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**  
 *  刷卡器Pro管理页面，绑定，解绑等。
 */  
public class ProManagmenActivity extends BaseActivity implements OnClickListener {

	Button user_management_back, user_management_home,
			user_management_device_btn1, user_management_device_about;

	TextView user_management_nodevice;

	ListView user_management_device_list;
	/**
	 * The same list object as GetDeviceInfoResolve.arrayList, so changes made here are changes to
	 * that static list.
	 */
	ArrayList<ManagerPosBean> deviceDatas;// 要显示在listview上的资源列表

	DeviceAdapter deviceAdapter;

	/**
	 * Tracked separately from deviceDatas.size(), and this value picks the list or the empty text.
	 * Example: opened with 1, one successful unbind leaves 0 and the empty text appears.
	 */
	int deviceNum;// 用户设备的数量

	ThreadDelDevice threaddelDevice;

	/**
	 * Created while the activity's fields are initialized, so its messages are handled on that
	 * thread, where views may be changed.
	 */
	HandlerDelDevice handlerdelDevice = new HandlerDelDevice();

	/**
	 * Stored by the row's unbind button before the dialog opens. HandlerDelDevice removes this
	 * index, so it must still match that row when the reply comes back.
	 */
	int devicePosition;// 获取到的用户点击的item的位置

	/**
	 * Set in onActivityResult and read in TaskAddBingElf.onPostExecute to fill the new entry.
	 */
	String devicenumber = "";// 存储新添加的设备的设备号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.management_pro_list);

		// setButton runs first, because init sets text and listeners on the views it looks up.
		setButton();
		init();
	}

	/**
	 * 绑定控件
	 */
	public void setButton() {

		user_management_nodevice = (TextView) findViewById(R.id.user_management_nodevice);// 默认的空视图设置
		user_management_back = (Button) findViewById(R.id.user_management_back);
		user_management_home = (Button) findViewById(R.id.user_management_home);

		user_management_device_btn1 = (Button) findViewById(R.id.user_management_device_btn1);
		user_management_device_about = (Button) findViewById(R.id.user_management_device_about);

		user_management_device_btn1.setOnClickListener(this);
	}

	/**
	 * 初始化方法
	 */
	public void init() {
		// 上个页面传入的设备数量
		deviceNum = getIntent().getIntExtra("devicenum", 0);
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

		// Assigned in both branches, so a later bind can append to it even when the page opened
		// empty.
		deviceDatas = GetDeviceInfoResolve.arrayList;// 用户的设备列表
		if (deviceNum != 0) {// 如果存在设备数量，则对列表资源适配器添加并显示相关的控件
			user_management_device_list = (ListView) findViewById(R.id.user_management_device_list);
			deviceAdapter = new DeviceAdapter(ProManagmenActivity.this);
			user_management_device_list.setAdapter(deviceAdapter);
			user_management_device_list.setVisibility(View.VISIBLE);
			user_management_device_btn1.setText("继续绑定");
		} else {
			// Here the list view is not looked up; TaskAddBingElf.onPostExecute does that after
			// the first successful bind.
			user_management_nodevice.setVisibility(View.VISIBLE);
			user_management_device_btn1.setText("添加设备");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_management_device_btn1:
			// Request code 0. onActivityResult ignores both the request code and the result code
			// and only needs a non-null Intent.
			Intent intent = new Intent(ProManagmenActivity.this,
					ManagerProActivity.class);
			intent.putExtra("MposType", 4);// 刷卡器类型
			startActivityForResult(intent, 0);
			break;

		default:
			break;
		}

	}

	// 删除设备号的弹出确认框
	protected void initPopuptWindow(final String deviceNumber) {
		LayoutInflater inflater = getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.user_exit, null);
		// The dialog is a local, and its buttons reach it through the final variables.
		final Dialog dia = new Dialog(ProManagmenActivity.this, R.style.dialog);
		dia.setContentView(dialogView);// 把布局转换成view显示上去
		dia.show();
		// A touch outside the dialog closes it and sends nothing.
		dia.setCanceledOnTouchOutside(true);

		TextView user_exit_title = (TextView) dialogView
				.findViewById(R.id.user_exit_title);
		user_exit_title.setText("解绑提示");

		final EditText user_exit_edit = (EditText) dialogView
				.findViewById(R.id.user_exit_edit);
		// The password field is made visible for the login password that the unbind request needs.
		user_exit_edit.setVisibility(View.VISIBLE);

		TextView user_exit1_text = (TextView) dialogView
				.findViewById(R.id.user_exit1_text);
		user_exit1_text.setText("      您确定要解除该设备的绑定吗？");

		final Button bt_quit = (Button) dialogView
				.findViewById(R.id.user_exit_quitbtn);
		final Button bt_cancel = (Button) dialogView
				.findViewById(R.id.user_exit_cancelbtn);

		bt_quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty password shows a toast and keeps the dialog open. Otherwise the dialog
				// closes and the request is sent.
				if (!(user_exit_edit.getText().toString() == null || user_exit_edit
						.getText().toString().equals(""))) {
					dia.dismiss();
					// Opens Property.dialog, which HandlerDelDevice closes when the reply arrives.
					Property.Dialog(ProManagmenActivity.this);
					// Order expected by RemoveDeviceRequest: user id, access credentials, device
					// number, typed password, device model.
					String[] group = new String[5];
					group[0] = Property.userInfo.getUserForId();
					group[1] = Property.userInfo.getAccessCredentials();
					group[2] = deviceNumber;// 设备号
					group[3] = (user_exit_edit.getText().toString());// 用户输入密码
					group[4] = "刷卡器pro";// 设备型号
					threaddelDevice = new ThreadDelDevice(
							RemoveDeviceRequest.removeDeviceRequest(group));
					// The request runs on a plain thread and replies through handlerdelDevice.
					new Thread(threaddelDevice).start();
					/**
					 * 取消当前的定时器并重新启动
					 */
					if (Property.timer != null) {
						// An existing Property.timer is cancelled, and Property.dingshiqi runs in
						// both branches. HandlerDelDevice cancels the timer again on the reply.
						Property.timer.cancel();
						Property.dingshiqi(ProManagmenActivity.this);
					} else {
						Property.dingshiqi(ProManagmenActivity.this);
					}
				} else {
					Toast.makeText(ProManagmenActivity.this, "请输入登录密码",
							Toast.LENGTH_LONG).show();
				}

			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
			}
		});
	}

	/**
	 * 从绑定页面获取设备号，并请求绑定
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// If the bind page returns no Intent, nothing is sent.
		if (data != null) {
			// Stored in the field so onPostExecute can put this serial in the new entry.
			devicenumber = data.getStringExtra("ProSn");
			// Order expected by AddBindingElfRequest: user id, access credentials, serial, device
			// model.
			final String[] group = new String[4];
			group[0] = Property.userInfo.getUserForId();
			group[1] = Property.userInfo.getAccessCredentials();
			group[2] = devicenumber;
			group[3] = "刷卡器pro";
			taskAddBingElf = new TaskAddBingElf();
			taskAddBingElf.execute(group);
		}
	}

	/**
	 * DeviceAdapter 设备列表的资源适配器
	 */
	public class DeviceAdapter extends BaseAdapter {
		Context context;

		public DeviceAdapter(Activity context) {
			// 获取上下文对象用于填充视图对象
			this.context = context;
		}

		@Override
		public int getCount() {
			// Uses the size of the shared list, not deviceNum.
			return deviceDatas.size();
		}

		/**
		 * Rows are read straight from deviceDatas by position, so this adapter's own code never
		 * calls getItem or getItemId.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates a fresh row each time and does not reuse convertView.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// 获取view对象，填充布局文件并显示文件上的数据
			View view = LayoutInflater.from(context).inflate(
					R.layout.user_device_item, null);

			TextView deviceNum = (TextView) view
					.findViewById(R.id.user_device_num);
			deviceNum.setText(deviceDatas.get(position).getDevicenumber());
			// 解绑按钮，点击弹出解绑确认框
			Button deviceBtn = (Button) view
					.findViewById(R.id.user_device_button);
			// The final position lets each row's listener keep its own index.
			deviceBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					devicePosition = position;
					initPopuptWindow(deviceDatas.get(position).getDevicenumber());
				}
			});

			return view;
		}
	}

	/**
	 * 操作处理器，用于接收网络返回的数据并作相应的处理
	 */
	class HandlerDelDevice extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();// 获取msg返回回来的数据包 并取消对话框
			// Closed first, so the progress dialog goes away on every outcome.
			Property.dialog.dismiss();
			String[] group = b.getStringArray("str");// 获取返回结果
			/**
			 * 停止运行此时的定时器
			 */
			if (Property.timer != null) {
				Property.timer.cancel();
			}
			// A null result changes nothing in the list, and the dialog and timer are already
			// stopped.
			if (group == null) {
				return;
			}

			// "0000" counts as success. Example: deviceNum 2 becomes 1, the row at devicePosition
			// is removed and "解绑成功" is shown. From 1 it becomes 0, and the list is hidden in
			// favour of the empty text.
			if (group[0].equals("0000")) {
				deviceNum--;// 删除成功减少显示的设备数量
				deviceDatas.remove(devicePosition);
				deviceAdapter.notifyDataSetChanged();
				if (deviceNum <= 0) {
					Toast.makeText(ProManagmenActivity.this, "解绑成功,暂无设备信息",
							Toast.LENGTH_SHORT).show();
					user_management_device_list.setVisibility(View.GONE);
					user_management_nodevice.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(ProManagmenActivity.this, "解绑成功", Toast.LENGTH_SHORT).show();
				}

			} else if (group[0].equals("0019")) {// 需要重新登录
				// Shows the message from group[1], then opens LoginActivity and finishes this
				// page.
				Toast.makeText(ProManagmenActivity.this, group[1], Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(ProManagmenActivity.this,
						LoginActivity.class);
				startActivity(intent);
				ProManagmenActivity.this.finish();
			} else {
				// Other codes only show group[1], and the list is left as it was.
				Toast.makeText(ProManagmenActivity.this, group[1], Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 在子线程中运用httpclient发送网络请求去删除设备号
	 */
	class ThreadDelDevice implements Runnable {
		JSONObject jsonObject;

		public ThreadDelDevice(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}

		public void run() {
			// Request id 43 and a label are passed to CustomerHttpClient.getResObject with the
			// request JSON. A null result is possible and is checked in the handler.
			String[] initResult = CustomerHttpClient.getResObject(
					43, Property.URLSTRING,
					jsonObject, ProManagmenActivity.this, "解除绑定小精灵");// 在子线程中运用httpclient发送网络请求去解除设备绑定
			// The result is sent under the key "str", which HandlerDelDevice reads.
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putStringArray("str", initResult);
			msg.setData(b);
			handlerdelDevice.sendMessage(msg);
		}
	}

	/**
	 * 请求绑定小精灵时
	 */
	private TaskAddBingElf taskAddBingElf;

	class TaskAddBingElf extends AsyncTask<String, Integer, String> {

		/**
		 * Set in doInBackground and read in onPostExecute, which runs on the main thread after
		 * doInBackground finishes.
		 */
		String[] initResult;

		@Override
		protected void onPreExecute() {
			// 请求网络前首先开启网络请求框
			Property.Dialog(ProManagmenActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			// Request id 44 is sent with the JSON built from the four-element array passed from
			// onActivityResult.
			initResult = CustomerHttpClient.getResObject(
					44, Property.URLSTRING,
					AddBindingElfRequest.addBindingElfRequest(params),
					ProManagmenActivity.this, "设备_绑定");// 在子线程中运用httpclient发送网络请求设备的绑定
			// This return value is unused, because onPostExecute reads initResult.
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {

		}

		@Override
		protected void onPostExecute(String result) {
			// 请求结束之后关闭对话框的显示
			Property.dialog.dismiss();

			if (initResult != null) {
				// On "0000", a new entry is made with an empty note and terminal number and the
				// serial from devicenumber.
				if (initResult[0].equals("0000")) {
					ManagerPosBean managerPosBean = new ManagerPosBean();
					managerPosBean.setDevicenote("");
					managerPosBean.setDevicenumber(devicenumber);
					managerPosBean.setTerminalnumber("");
					deviceDatas.add(managerPosBean);
					deviceNum++;

					// The list view and adapter are set here because init did not set them when
					// there were no devices.
					user_management_device_list = (ListView) findViewById(R.id.user_management_device_list);
					deviceAdapter = new DeviceAdapter(ProManagmenActivity.this);
					user_management_device_list.setAdapter(deviceAdapter);
					user_management_device_list.setVisibility(View.VISIBLE);
					// Hides the empty text left from an empty start or from the last unbind.
					user_management_nodevice.setVisibility(View.GONE);
					deviceAdapter.notifyDataSetChanged();
				} else {
					// On failure initResult[1] is shown. A null result only closes the dialog.
					Toast.makeText(ProManagmenActivity.this, initResult[1],
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		/**
		 * Closes the progress dialog when the task is cancelled, because onPostExecute does not
		 * run then.
		 */
		@Override
		protected void onCancelled() {
			// 取消网络请求时取消显示
			Property.dialog.dismiss();
		}
	}
}
