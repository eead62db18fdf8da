/*
 * Shared parent for the merchant screens on top of the MPOS plugin activity. It adds static fields
 * that pass pay type, business type and card info between screens, and string storage in the
 * private "datas" preferences with per-user keys for photo lists and photo URLs. It also provides
 * dialogs for server errors, login checks and dialing support, plus GPS location written into
 * Property. onCreate starts a LocationClient only while Property.lat is empty, and onDestroy stops
 * it and drops it. Several hook methods have empty bodies and do nothing unless a subclass
 * overrides them.
 */
package com.prilalix.keaiduo.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prilalix.keaiduo.bean.CardInfoBean;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.mpospayplugin.BaseMPOSPayPluginActivity;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 商户版界面的公共父类：MPOS 管理、偏好存储、拍照列表、公共对话框和定位
 */
public class BaseActivity extends BaseMPOSPayPluginActivity {
	public Intent intent;
	public Activity baseActivity;
	public String orderNumber;
	public String delaySettlementFlag = "0";// 延时结算标识
	public String bandMposFlag = "0";
	/**
	 * Static, so a value set on one screen is seen by every BaseActivity until it is replaced.
	 */
	public static CardInfoBean bean = new CardInfoBean();// 转账还款的卡信息，确认页交给刷卡页
	public LocationClient locationClient;
	public int jumpPage = 0;// 登录后要跳转的首页功能
	public Button home_login_btn;
	public TextView home_username_text;
	public TextView home_merchartid_content;
	public TextView mposfunctionlist_sale_status;

	/**
	 * Static and shared by all screens; being private, it is reached only through getSelectPayType
	 * and setSelectPayType.
	 */
	private static int selectPayType = 0;// 0 钱袋pay，1 MPOS，2 Pro，3 Plus
	public static String payType;// MPOS 交易类型，如 交易_还款
	public static String businessType;// MPOS 业务类型，如 小微

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseActivity = this;
		// Only screens created before any fix is stored start location updates; once Property.lat
		// is set, later screens skip it.
		if (Property.lat.equals("") && locationClient == null) {
			locationClient = new LocationClient(this);
		}
	}

	@Override
	protected void onDestroy() {
		if (locationClient != null) {
			// Unregisters the listener so GPS updates stop with the screen that started them.
			locationClient.stop();
			locationClient = null;
		}
		super.onDestroy();
	}

	/** 定位：把最近的位置写入 Property.loc/lat/lon */
	public static class LocationClient implements LocationListener {
		private final LocationManager manager;

		public LocationClient(Context context) {
			manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			try {
				// Any last known GPS fix is applied at once, so Property has coordinates before
				// the first update arrives.
				Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (last != null) {
					onLocationChanged(last);
				}
				// Asks for updates with a 60-second minimum interval and no minimum distance. A
				// missing permission or a missing GPS provider is caught and leaves the location
				// unset.
				manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 0, this);
			} catch (SecurityException | IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onLocationChanged(Location location) {
			Property.lat = String.valueOf(location.getLatitude());
			Property.lon = String.valueOf(location.getLongitude());
			// Example: latitude 31.2 and longitude 121.5 give loc "31.2,121.5".
			Property.loc = Property.lat + "," + Property.lon;
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		public void stop() {
			manager.removeUpdates(this);
		}
	}

	public void setMposType(int mposType) {
		mPOSManagement.setMposType(mposType);
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setPayType(String payType) {
		BaseActivity.payType = payType;
	}

	public void setBusinessType(String businessType) {
		BaseActivity.businessType = businessType;
	}

	public void setBean(CardInfoBean bean) {
		BaseActivity.bean = bean;
	}

	public int getSelectPayType() {
		return selectPayType;
	}

	public void setSelectPayType(int type) {
		selectPayType = type;
	}

	public String getSharedData(String key) {
		// Every preference read and write goes through the private "datas" file; a missing key
		// reads as an empty string.
		return getSharedPreferences("datas", MODE_PRIVATE).getString(key, "");
	}

	public void setSharedData(String key, String value) {
		// commit writes synchronously and returns only after the value is stored.
		getSharedPreferences("datas", MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public String getRegisterSelectType() {
		return getSharedData("registerSelectType");
	}

	public void setRegisterSelectType(String type) {
		setSharedData("registerSelectType", type);
	}

	/** 照片中间地址，按用户保存 */
	public String getZhaoPianZhongJianURL() {
		// The key is the fixed prefix plus the current user id, so each user keeps a separate
		// value; Property.userInfo must already be set.
		return getSharedData("ZhaoPianZhongJianURL" + Property.userInfo.getUserForId());
	}

	public void setZhaoPianZhongJianURL(String url) {
		setSharedData("ZhaoPianZhongJianURL" + Property.userInfo.getUserForId(), url);
	}

	/** 修改小票名称的照片中间地址，未上传过为 "0" */
	public String getXiaoPiao_ZhaoPianZhongJianURL(String userId) {
		String url = getSharedData("XiaoPiao_ZhaoPianZhongJianURL" + userId);
		// Both a missing key and a stored empty string read as "0".
		return url.equals("") ? "0" : url;
	}

	public void setXiaoPiao_ZhaoPianZhongJianURL(String userId, String url) {
		setSharedData("XiaoPiao_ZhaoPianZhongJianURL" + userId, url);
	}

	/** 保存某类照片的路径列表 */
	public void saveList_NEWStrings(List<String> list, String name) {
		// Stored as a JSON array string under "list_" + name + user id, e.g. ["a.jpg","b.jpg"] for
		// the name 照片.
		setSharedData("list_" + name + Property.userInfo.getUserForId(), new JSONArray(list).toString());
	}

	public List<String> readList_NEWStrings(String name) {
		List<String> list = new ArrayList<String>();
		String saved = getSharedData("list_" + name + Property.userInfo.getUserForId());
		try {
			// A missing or empty entry parses as "[]" and gives an empty list; malformed JSON is
			// caught and returns whatever was read before the error.
			JSONArray array = new JSONArray(saved.equals("") ? "[]" : saved);
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public void delListStrings(List<String> list, String name) {
		list.clear();
		// Stores an empty string, which readList_NEWStrings treats as an empty list, and clears
		// the caller's list so memory and storage agree.
		setSharedData("list_" + name + Property.userInfo.getUserForId(), "");
	}

	public List<String> readListStrings() {
		return readList_NEWStrings("照片");
	}

	/** 清空已拍照片的记录 */
	public void delUploadPhotoData() {
		delListStrings(Property.listStrings, "照片");
		Property.state.clear();
		setZhaoPianZhongJianURL("0");
	}

	public void saveObject(java.io.Serializable object, String key) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			// The object is Java-serialized and Base64-encoded so it fits in a string preference;
			// readObject reverses the same steps.
			setSharedData(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
	}

	public Object readObject(String key) {
		try {
			byte[] bytes = Base64.decode(getSharedData(key), Base64.DEFAULT);
			return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
		} catch (Exception e) {
			return null;
		}
	}

	public String getText(EditText editText) {
		return editText.getText().toString().trim();
	}

	/** 把客服电话拼在提示文字后 */
	public CharSequence formatPhone(Context context, int resId) {
		return context.getString(resId) + Property.PHONE;
	}

	/** 拨打客服电话 */
	public void myCallDialog(final Activity activity, String message) {
		new AlertDialog.Builder(activity).setTitle("提示")
				.setMessage(message.equals("") ? "确定要拨打客服电话" + Property.PHONE + "吗？" : message)
				.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Property.PHONE)));
					}
				}).setNegativeButton("取消", null).show();
	}

	public void myDialog(String message) {
		Property.Dialogs(this, message);
	}

	/** 显示服务器返回的失败信息；访问凭证过期时回到登录页 */
	public void showMsg(String[] result) {
		if (result == null) {
			return;
		}
		// On the login-timeout code, the login screen opens and the home activity (if alive) and
		// this one are both finished; any other code shows result[1] in a dialog.
		if (Property.LOGINTIMEOUT.equals(result[0])) {
			Property.printToast(this, result[1], 5000);
			startActivity(new Intent(this, LoginActivity.class));
			if (MainActivity.mainActivity != null) {
				MainActivity.mainActivity.finish();
			}
			finish();
		} else {
			Property.Dialogs(this, result[1]);
		}
	}

	/** 未登录时去登录，返回是否已登录 */
	public boolean goLogin() {
		// Logged in means a non-zero LoginFlag and a non-empty user id; otherwise the login screen
		// is started and false tells the caller to stop.
		if (Property.LoginFlag != 0 && Property.userInfo.getUserForId() != null
				&& !Property.userInfo.getUserForId().equals("")) {
			return true;
		}
		startActivity(new Intent(this, LoginActivity.class));
		return false;
	}

	/** 易闪付登录的用户只能收款 */
	public boolean QuickPayment_Show(String type) {
		if (Property.isQuickPaymentStatus) {
			Property.Dialogs(this, "请使用手机号登录后操作");
			return false;
		}
		return true;
	}

	/** 首页显示 MPOS 连接状态 */
	public void conStatus(int status) {
		if (mposfunctionlist_sale_status != null) {
			// 1 shows connected, 0 shows connecting, and any other value shows not connected;
			// nothing happens on screens that never set mposfunctionlist_sale_status.
			mposfunctionlist_sale_status.setText(status == 1 ? "设备已连接" : status == 0 ? "设备连接中" : "设备未连接");
		}
	}

	public void showShiliDialog(int titleRes, int imageRes) {
	}

	public void goBrustCar_Validation(String[] group) {
	}

	public void goBrustCar_TransferValidation(String[] group) {
	}

	public void goTransfer(String[] parmeter) {
	}
}
