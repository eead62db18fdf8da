/*
 * Lists the bound devices of the type held in DEVICE_TYPE and lets the user bind a new one by its
 * number or unbind a row after entering the login password. deviceDatas is the same list object
 * stored in GetDeviceInfoResolve.arrayList, so the adds and removes made in the request callbacks
 * change that shared list too. Both actions go through inputDialog, whose position argument picks
 * the mode: -1 binds, a row index unbinds. After each callback, showList switches between the list
 * and the empty hint, relabels the bind button and refreshes the adapter.
 */
package com.prilalix.keaiduo.more;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prilalix.keaiduo.bean.ManagerPosBean;
import com.prilalix.keaiduo.request.AddBindingElfRequest;
import com.prilalix.keaiduo.request.RemoveDeviceRequest;
import com.prilalix.keaiduo.resolve.GetDeviceInfoResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import java.util.ArrayList;

/**
 * 小精灵设备管理：列出已绑定的小精灵（设备管理页查询的 GetDeviceInfoResolve.arrayList），
 * 输入设备编号绑定（设备_绑定），输入登录密码解绑（设备_解绑）。extra devicenum 即该列表条数，故直接按列表显示
 */
public class ELFManagementActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Sent as the device type in both the bind and the unbind request, and stored on each bean
	 * added locally after binding.
	 */
	static final String DEVICE_TYPE = "小精灵";

	Button user_management_back, user_management_home, user_management_device_btn1;
	TextView user_management_nodevice;
	ListView user_management_device_list;
	ArrayList<ManagerPosBean> deviceDatas;// 与 GetDeviceInfoResolve 共用的设备列表
	DeviceAdapter deviceAdapter = new DeviceAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_management_device);
		user_management_back = (Button) findViewById(R.id.user_management_back);
		user_management_home = (Button) findViewById(R.id.user_management_home);
		user_management_device_btn1 = (Button) findViewById(R.id.user_management_device_btn1);
		user_management_nodevice = (TextView) findViewById(R.id.user_management_nodevice);
		user_management_device_list = (ListView) findViewById(R.id.user_management_device_list);
		user_management_back.setOnClickListener(this);
		user_management_home.setOnClickListener(this);
		user_management_device_btn1.setOnClickListener(this);

		// 设备管理页刚查询过，devicenum 为列表条数
		deviceDatas = GetDeviceInfoResolve.arrayList;
		user_management_device_list.setAdapter(deviceAdapter);
		showList();
	}

	/** 有设备显示列表，否则显示空提示 */
	void showList() {
		boolean empty = deviceDatas.isEmpty();
		user_management_nodevice.setVisibility(empty ? View.VISIBLE : View.GONE);
		user_management_device_list.setVisibility(empty ? View.GONE : View.VISIBLE);
		// The same button binds in both states; only its label changes between the empty and the
		// non-empty case.
		user_management_device_btn1.setText(empty ? "添加设备" : "继续绑定");
		deviceAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_management_back:
		case R.id.user_management_home:
			finish();
			break;
		case R.id.user_management_device_btn1:
			// Passing -1 selects bind mode, so the dialog asks for a device number.
			inputDialog("绑定小精灵", "请输入小精灵背面的设备编号", -1);
			break;
		default:
			break;
		}
	}

	/** position 为 -1 时输入设备编号绑定，否则输入登录密码解绑该行设备 */
	void inputDialog(String title, String message, final int position) {
		View view = getLayoutInflater().inflate(R.layout.user_exit, null);
		final Dialog dia = new Dialog(this, R.style.dialog);
		dia.setContentView(view);
		dia.show();
		dia.setCanceledOnTouchOutside(true);
		((TextView) view.findViewById(R.id.user_exit_title)).setText(title);
		((TextView) view.findViewById(R.id.user_exit1_text)).setText(message);
		final EditText edit = (EditText) view.findViewById(R.id.user_exit_edit);
		edit.setVisibility(View.VISIBLE);
		// Only unbinding masks the typed text as a password; the device number for binding stays
		// plain text.
		if (position >= 0) {
			edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		view.findViewById(R.id.user_exit_quitbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = edit.getText().toString().trim();
				// Blank input after trimming keeps the dialog open and shows a hint that matches
				// the mode. The dialog is dismissed only once there is text to send.
				if (text.equals("")) {
					Property.printToast(ELFManagementActivity.this, position < 0 ? "请输入设备编号" : "请输入登录密码", 2000);
					return;
				}
				dia.dismiss();
				if (position < 0) {
					bind(text);
				} else {
					unbind(position, text);
				}
			}
		});
		view.findViewById(R.id.user_exit_cancelbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
			}
		});
	}

	void bind(final String deviceNumber) {
		String[] group = { Property.userInfo.getUserForId(), Property.userInfo.getAccessCredentials(),
				deviceNumber, DEVICE_TYPE };
		new MyTask(this, 44, "设备_绑定", AddBindingElfRequest.addBindingElfRequest(group))
				.setMyTaskResult(new MyTask.MyTaskResult() {
					@Override
					public void onComplete(String[] result) {
						// The new row is built locally from the typed number, with an empty note
						// and terminal number, instead of reloading the device list from the
						// server.
						ManagerPosBean bean = new ManagerPosBean();
						bean.setDevicenumber(deviceNumber);
						bean.setDevicenote("");
						bean.setTerminalnumber("");
						bean.setDevicetype(DEVICE_TYPE);
						deviceDatas.add(bean);
						Property.printToast(ELFManagementActivity.this, "绑定成功", 2000);
						showList();
					}
				});
	}

	void unbind(final int position, String password) {
		String[] group = { Property.userInfo.getUserForId(), Property.userInfo.getAccessCredentials(),
				deviceDatas.get(position).getDevicenumber(), password, DEVICE_TYPE };
		new MyTask(this, 43, "设备_解绑", RemoveDeviceRequest.removeDeviceRequest(group))
				.setMyTaskResult(new MyTask.MyTaskResult() {
					@Override
					public void onComplete(String[] result) {
						// Removes the row at the index the request was built for, which also
						// removes it from GetDeviceInfoResolve.arrayList, since both names refer
						// to the same list.
						deviceDatas.remove(position);
						Property.printToast(ELFManagementActivity.this, "解绑成功", 2000);
						showList();
					}
				});
	}

	class DeviceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return deviceDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return deviceDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.user_device_item, null);
			((TextView) view.findViewById(R.id.user_device_num)).setText(deviceDatas.get(position).getDevicenumber());
			Button deviceBtn = (Button) view.findViewById(R.id.user_device_button);
			deviceBtn.setText("解绑");
			// Every row's unbind button opens the password dialog carrying that row's index, which
			// later picks the device to unbind and the row to remove.
			deviceBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					inputDialog("解绑提示", "您确定要解除该设备的绑定吗？请输入登录密码", position);
				}
			});
			return view;
		}
	}
}
