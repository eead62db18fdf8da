/*
 * Drives the screen that scans for, binds and connects a Bluetooth card reader through the shared
 * static MPOSManagement. onCreate binds views in setButton, asks for Bluetooth if it is off, then
 * runs init, which configures the manager, registers this activity as its listener and takes a
 * wake lock. The manager reports progress through ScanStatus and ConnectionStatus, which redraw
 * the screen and relabel mpos_btn. The button's click handler reads that label back to pick its
 * next action. A successful bind hands the device number, address and version to the caller
 * through setResult, and onDestroy cancels tracking and releases the wake lock.
 */
package com.prilalix.mpospayplugin;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.mpospayplugin.Utils.QDPAYR;

// 蓝牙设备扫描连接
public class MPOSScanningActivity extends BaseMPOSPayPluginActivity {

	/**
	 * Its label doubles as state: the status callbacks set it, and its click handler compares it
	 * to pick rescan, reconnect or disconnect.
	 */
	Button mpos_btn;
	TextView mpos_text;
	ListView pairedView;
	ListView newView = null;
	ImageView mpos_image_view;
	RelativeLayout mpos_dev_rel;
	Button about_us_back;
	TextView paired_text, new_text;
	/**
	 * Static and shared with the base activity; init copies it from BaseMPOSPayPluginActivity, so
	 * it is null until init runs, which is why the click handlers test it first.
	 */
	public static MPOSManagement mPOSManagement;
	public static MPOSScanningActivity mPOSScanningActivity;
	int ConnectionStatus;
	/**
	 * Read from the launching intent, with 0 as the default; a value of 4 closes the screen right
	 * after a bind succeeds, and a value of 2 is kept when the screen is destroyed.
	 */
	int MposType;
	PowerManager pm = null;
    PowerManager.WakeLock wl = null;
	String[] group = new String[3];
	private Dialog dialog;
	/**
	 * Last scan status accepted by ScanStatus; once it is above 1, a later -1 (scan failed) is
	 * ignored.
	 */
	int pulicStatus = 0;
	String PayMoney;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout and every view id are looked up by name through QDPAYR with packageName from
		// the base class, not through R constants.
		setContentView(QDPAYR.layout.getId(packageName, "mposscanning"));
		mPOSScanningActivity = this;
		setButton();
		// 判断蓝牙是否开启
		BluetoothAdapter mTooth = BluetoothAdapter.getDefaultAdapter();
		// Request code 1 is matched in onActivityResult; init below still runs at once, whatever
		// the user answers.
		if (!mTooth.isEnabled()) {
			Intent mIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(mIntent, 1);
		}
		init();
	}

	/**
	 * Must run before init, because init sets adapters and text on the views found here.
	 */
	public void setButton() {

		// 后退按钮
		about_us_back = (Button) findViewById(QDPAYR.id.getId(
				packageName, "about_us_back"));
		pairedView = (ListView) findViewById(QDPAYR.id.getId(
				packageName, "pairedlistView"));
		newView = (ListView) findViewById(QDPAYR.id.getId(
				packageName, "newlistView"));
		paired_text = (TextView) findViewById(QDPAYR.id.getId(
				packageName, "paired_text"));
		new_text = (TextView) findViewById(QDPAYR.id.getId(
				packageName, "new_text"));
		mpos_dev_rel = (RelativeLayout) findViewById(QDPAYR.id
				.getId(packageName, "mpos_dev_rel"));
		about_us_back.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same guard in every handler: while the device is being updated, each tap only
				// shows a wait message and does nothing else.
				if (mPOSManagement != null && mPOSManagement.isUpdata()) {
					Toast.makeText(MPOSScanningActivity.this, "正在进行设备升级，请稍后操作。", 2000).show();
				} else {
					finish();
				}
			}
		});

		mpos_image_view = (ImageView) findViewById(QDPAYR.id.getId(packageName, "mpos_image_view"));

		mpos_text = (TextView) findViewById(QDPAYR.id.getId(packageName, "mpos_text"));

		mpos_btn = (Button) findViewById(QDPAYR.id.getId(packageName, "mpos_btn"));
		mpos_btn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPOSManagement != null && mPOSManagement.isUpdata()) {
					Toast.makeText(MPOSScanningActivity.this, "正在进行设备升级，请稍后操作。", 2000).show();
				} else {
					// The first two labels are matched with contains and the disconnect label with
					// equals; disconnecting stops Bluetooth before cancelling tracking.
					if (mpos_btn.getText().toString().trim().contains("重新扫描")) {
						mPOSManagement.searchDEV();
					} else if (mpos_btn.getText().toString().trim().contains("重新连接")) {
						mPOSManagement.reConnection();
					} else if (mpos_btn.getText().toString().trim().equals("断开连接")) {
						mPOSManagement.BTstop();
						mPOSManagement.CancelTrack();
					}
				}
			}
		});

		newView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public int index = 0;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mPOSManagement != null && mPOSManagement.isUpdata()) {
					Toast.makeText(MPOSScanningActivity.this, "正在进行设备升级，请稍后操作。", 2000).show();
				} else {
					// The position is passed as is, so it must line up with the list behind
					// newAdapter.
					index = position;
					mPOSManagement.addClickFunction(index);
				}
			}
		});

		pairedView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int index = position;
				if (mPOSManagement != null && mPOSManagement.isUpdata()) {
					Toast.makeText(MPOSScanningActivity.this, "正在进行设备升级，请稍后操作。", 2000).show();
				} else {
					// Paired rows go to a separate connect call, not addClickFunction.
					mPOSManagement.onClickconnectPairedDEV(index);
				}
			}
		});
	}

	// 初始化
	public void init() {
		// Pay amount, type and database name are pushed to the manager before this activity is
		// registered as its listener, so callbacks arrive on a configured manager.
		mPOSManagement = BaseMPOSPayPluginActivity.mPOSManagement;
		PayMoney = getIntent().getStringExtra("PayMoney");
		MposType = getIntent().getIntExtra("MposType", 0);
		pairedView.setAdapter(pairedAdapter);
		newView.setAdapter(newAdapter);
		mPOSManagement.setPayMoney(PayMoney);
		mPOSManagement.setMposType(MposType);
		mPOSManagement.setDb_name("mpos_db.db");
		setListViewHeight(pairedView);
		newAdapter.notifyDataSetChanged();
		pairedAdapter.notifyDataSetChanged();
		mpos_text.setText("请选择要连接的设备");
		mpos_image_view.setBackgroundResource(QDPAYR.drawable.getId(packageName, "mpos_connection_ing"));
		mPOSManagement.setOnConnectionListener(this);
		pm = (PowerManager) getSystemService(POWER_SERVICE);
		// init can run twice, once from onCreate and again after Bluetooth is enabled, so any held
		// lock is released before a new one is made, and one release in onDestroy balances it.
		if (wl != null && wl.isHeld())
			wl.release();
		if(pm!=null)
			wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"baseMPOSPayPluginActivity");
		wl.acquire();
	}

	// 根据listview的长度调整控件的长度
	private void setListViewHeight(ListView tmpView) {

		// 获取ListView对应的Adapter
		ListAdapter listAdapter = tmpView.getAdapter();
		if (listAdapter != null) {
			// Adds up the measured height of each row plus one divider between rows; for 3 rows of
			// 60 px and a 2 px divider, that gives 180 + 2 × 2 = 184 px.
			int totalHeight = 0;
			int count = listAdapter.getCount();
			for (int i = 0; i < count; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, tmpView);
				// Passing 0 for both specs measures each row unconstrained, giving its natural
				// height.
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = tmpView.getLayoutParams();
			// An empty list leaves the height as the layout set it.
			if (count != 0) {
				params.height = totalHeight + tmpView.getDividerHeight()
						* (count - 1);
				tmpView.setLayoutParams(params);
			}
		}
	}

	@Override
	public void ScanStatus(int status, String desc) {
		Log.w("status " + status, "desc " + desc);
		
		// Any scan callback closes the dialog that status 6 opened.
		if (dialog != null && dialog.isShowing()) {

			dialog.dismiss();

		}
		
		// Keeps a stale failure from overwriting a later state such as device selection or
		// binding; the check runs before pulicStatus is updated, so the ignored -1 leaves it
		// unchanged.
		if(pulicStatus > 1 && status == -1){
			return;
		}
		
		pulicStatus = status;
		
		switch (status) {
		case -1:
			Log.e("setOnConnectionListener", "ScanFail");
			mpos_text.setText("扫描失败");
			mpos_dev_rel.setVisibility(View.GONE);
			mpos_image_view.setBackgroundResource(QDPAYR.drawable.getId(packageName, "mpos_search_fail"));
			mpos_btn.setVisibility(View.VISIBLE);
			mpos_btn.setText("重新扫描");
			break;
		case 0:
			Log.e("setOnConnectionListener", "Scaning");
			mpos_image_view.setBackgroundResource(QDPAYR.drawable.getId(packageName, "mpos_search_ing"));
			mpos_dev_rel.setVisibility(View.GONE);
			mpos_btn.setVisibility(View.GONE);
			mpos_text.setText("扫描中");
			Toast.makeText(this, "正在搜索新设备，请稍后...", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Log.e("setOnConnectionListener", "ScanSucess");
			setListViewHeight(newView);
			newAdapter.notifyDataSetChanged();
			pairedAdapter.notifyDataSetChanged();
			mpos_dev_rel.setVisibility(View.VISIBLE);
			mpos_text.setText("扫描成功");
			mpos_image_view.setBackgroundResource(QDPAYR.drawable.getId(packageName, "mpos_search_suc"));
			mpos_image_view.setVisibility(View.VISIBLE);
			mpos_btn.setVisibility(View.VISIBLE);
			mpos_btn.setText("重新扫描");
			// With no paired devices, only the newly found list is shown.
			if (MPOSManagement.pairedlist.size() <= 0) {
				pairedView.setVisibility(View.GONE);
				newView.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			Log.e("setOnConnectionListener", "SelectDev");
			setListViewHeight(newView);
			newAdapter.notifyDataSetChanged();
			pairedAdapter.notifyDataSetChanged();
			mpos_dev_rel.setVisibility(View.VISIBLE);
			mpos_text.setText("扫描成功");
			mpos_image_view.setBackgroundResource(QDPAYR.drawable.getId(packageName, "mpos_search_suc"));
			mpos_image_view.setVisibility(View.VISIBLE);
			mpos_btn.setVisibility(View.VISIBLE);
			mpos_btn.setText("重新扫描");
			Toast.makeText(this, "请选择要绑定的设备", Toast.LENGTH_SHORT).show();
			pairedView.setVisibility(View.GONE);
			newView.setVisibility(View.VISIBLE);
			break;
		case 3:
			Log.e("setOnConnectionListener", "BindingDevSUC" + desc);
			newAdapter.notifyDataSetChanged();
			pairedAdapter.notifyDataSetChanged();
			mpos_text.setText("连接成功");
			mpos_image_view.setBackgroundResource(QDPAYR.drawable.getId(packageName, "mpos_connection_suc"));
			mpos_image_view.setVisibility(View.VISIBLE);
			mpos_btn.setVisibility(View.GONE);
			pairedView.setVisibility(View.VISIBLE);
			newView.setVisibility(View.GONE);
			Intent data = new Intent();
			// desc must hold at least two underscores and one ampersand: the second and third
			// underscore fields become devNumber and devMac, and the text after the first
			// ampersand becomes verDisplay, or the indexing throws.
			data.putExtra("devNumber", desc.split("_")[1]);
			data.putExtra("devMac", desc.split("_")[2]);
			data.putExtra("verDisplay", desc.split("&")[1]);
			// The result is set even when the screen stays open, so it reaches the caller whenever
			// the activity finishes.
			setResult(0, data);
			if (MposType == 4) {
				finish();
			}
			break;
		case 4:
			// desc is shown to the user as given.
			Toast.makeText(this, desc, Toast.LENGTH_SHORT).show();
			Log.e("setOnConnectionListener", "RefusedBindingDev");
			mpos_text.setText("连接已断开");
			mpos_image_view.setBackgroundResource(QDPAYR.drawable.getId(packageName, "mpos_connection_fail"));
			mpos_image_view.setVisibility(View.VISIBLE);
			mpos_btn.setVisibility(View.VISIBLE);
			mpos_btn.setText("重新扫描");
			pairedView.setVisibility(View.GONE);
			newView.setVisibility(View.GONE);
			break;
		case 5:
			Log.e("setOnConnectionListener", "刷新LIST");
			newAdapter.notifyDataSetChanged();
			pairedAdapter.notifyDataSetChanged();
			break;
		case 6:
			// The dialog stays open until it is tapped, back is pressed or the next scan callback
			// arrives.
			showDialog();
			Log.e("setOnConnectionListener", "弹出选择提示");
			Toast.makeText(this, "按确定键继续绑定", Toast.LENGTH_SHORT).show();
			mpos_dev_rel.setVisibility(View.VISIBLE);
			mpos_text.setText("扫描成功");
			mpos_image_view.setBackgroundResource(QDPAYR.drawable.getId(packageName, "mpos_search_suc"));
			mpos_image_view.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void ConnectionStatus(int status, String desc) {
		Log.w("status " + status, "desc " + desc);
		// Unlike scan status, every connection status is stored and drawn with no filtering.
		ConnectionStatus = status;
		switch (status) {
		case -3:
			Log.e("setOnConnectionListener", "NuConnect");
			mpos_text.setText("连接已断开");
			mpos_image_view.setBackgroundResource(QDPAYR.drawable.getId(packageName, "mpos_connection_fail"));
			mpos_image_view.setVisibility(View.VISIBLE);
			mpos_btn.setVisibility(View.VISIBLE);
			mpos_btn.setText("重新连接");
			pairedView.setVisibility(View.VISIBLE);
			newView.setVisibility(View.GONE);
			break;
		case -2:
			Log.e("setOnConnectionListener", "UnKnow");
			mpos_text.setText("请开启设备");
			mpos_image_view.setBackgroundResource(QDPAYR.drawable.getId(packageName, "mpos_connection_fail"));
			mpos_image_view.setVisibility(View.VISIBLE);
			mpos_btn.setVisibility(View.VISIBLE);
			mpos_btn.setText("重新连接");
			// The paired list is shown only when at least one paired device exists; otherwise its
			// visibility is left as it was.
			if (MPOSManagement.pairedlist.size() >= 1) {
				pairedView.setVisibility(View.VISIBLE);
			}
			newView.setVisibility(View.GONE);
			break;
		case -1:
			Log.e("setOnConnectionListener", "ConnectionFail");
			mpos_text.setText("连接已断开");
			mpos_image_view.setBackgroundResource(QDPAYR.drawable.getId(packageName, "mpos_connection_fail"));
			mpos_image_view.setVisibility(View.VISIBLE);
			mpos_btn.setVisibility(View.VISIBLE);
			mpos_btn.setText("重新连接");
			pairedView.setVisibility(View.VISIBLE);
			newView.setVisibility(View.GONE);
			break;
		case 0:
			Log.e("setOnConnectionListener", "ConnectionIng");
			setListViewHeight(pairedView);
			newAdapter.notifyDataSetChanged();
			pairedAdapter.notifyDataSetChanged();
			mpos_text.setText("连接中");
			mpos_image_view.setBackgroundResource(QDPAYR.drawable.getId(packageName, "mpos_connection_ing"));
			mpos_image_view.setVisibility(View.VISIBLE);
			pairedView.setVisibility(View.VISIBLE);
			mpos_btn.setVisibility(View.GONE);
			break;
		case 1:
			Log.e("setOnConnectionListener", "ConnectionSucess");
			newAdapter.notifyDataSetChanged();
			pairedAdapter.notifyDataSetChanged();
			mpos_dev_rel.setVisibility(View.VISIBLE);
			mpos_text.setText("连接成功");
			mpos_image_view.setBackgroundResource(QDPAYR.drawable.getId(packageName, "mpos_connection_suc"));
			mpos_image_view.setVisibility(View.VISIBLE);
			// The disconnect option appears only with more than one paired device; with exactly
			// one, the button is hidden.
			if (MPOSManagement.pairedlist.size() > 1) {
				mpos_btn.setVisibility(View.VISIBLE);
				mpos_btn.setText("断开连接");
			} else {
				mpos_btn.setVisibility(View.GONE);
			}
			pairedView.setVisibility(View.VISIBLE);
			newView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	};

	public void showDialog() {

		View dialog_content = getLayoutInflater().inflate(
				QDPAYR.layout.getId(packageName, "mpos_dialogs"), null);

		ImageView image = (ImageView) dialog_content.findViewById(QDPAYR.id
				.getId(packageName, "mpos_dialog_image"));

		// Kept in the field so ScanStatus can dismiss it later.
		dialog = new Dialog(this,
				QDPAYR.style.getId(packageName, "dialog"));

		dialog.setContentView(dialog_content);

		dialog.show();

		// An outside touch does not close it, but setCancelable(true) still lets the back key do
		// so.
		dialog.setCanceledOnTouchOutside(false);

		dialog.setCancelable(true);

		// Tapping either the image or the whole content view closes the dialog.
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dialog.dismiss();

			}

		});

		dialog_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The manager outlives this screen, so tracking is cancelled here and its type reset to 0,
		// except for type 2.
		mPOSManagement.CancelTrack();
		if(MposType != 2){//MposType为2时不重置
			mPOSManagement.setMposType(0);
		}
		// Balances the acquire in init.
		wl.release();
	}

	// 蓝牙
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 得到是否开启蓝牙的结果
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code other than OK or CANCELED is ignored.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				Toast.makeText(this, "蓝牙已经开启", Toast.LENGTH_SHORT).show();
				// 开始初始化页面
				init();
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "不允许蓝牙开启", Toast.LENGTH_SHORT).show();
				// Without Bluetooth the screen cannot scan, so it closes.
				finish();
			}
		}
	}
}
