/*
 * Splash screen that shows a start-up ad, then signs the user in automatically or goes to the main
 * screen. onCreate either shows a cached ad and sets a one-shot timer (IsNext) or fetches the ad
 * settings (myFlashAD). Either way, a message with what=2 reaches the handler, which loads the
 * saved credentials from SQLite, and setButton then starts a repeating timer that sends what=1.
 * The first tick opens the gesture login screen or calls goLogin. goLogin either opens
 * MainActivity directly or logs in through MyTask, stores the returned identity in shared
 * preferences and then opens MainActivity. The static timer is shared by every path and is
 * cancelled before it is replaced.
 */
package com.prilalix.keaiduo.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.prilalix.keaiduo.camera.Util;
import com.prilalix.keaiduo.database.User_SqliteHelper;
import com.prilalix.keaiduo.request.FlashADRequest;
import com.prilalix.keaiduo.request.LoginRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.ImageUtils;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.locus.LocusLoginActivity;
import com.star.clove.R;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 进入页面
 */
@SuppressLint("NewApi")
public class FlashActivity extends BaseActivity {

	Intent intent;

	String sqlDateString;
	String username ;
	String password ;

	/**
	 * Each scheduling path cancels the current instance before it assigns a new Timer(true), a
	 * daemon timer.
	 */
	public static Timer timer = new Timer();

	/**
	 * Guards the mutual calls between IsNext and myFlashAD. With a cached URL, IsNext sets it
	 * false and fetches once. Without one, it stays true, so a fetched URL makes IsNext show the
	 * ad and fetch once more, and it recurses no further.
	 */
	public boolean update = true;

	int count;

	ImageView flash_guanggao;
	public static User_SqliteHelper usersql;

	public static FlashActivity flashActivity;
	
	/**
	 * The first what=1 tick lowers it to 0 and proceeds; any later tick makes it negative and
	 * takes the clearing branch.
	 */
	private int recLen = 1;

	/**
	 * Only slots 0 (username) and 1 (password) are filled here; empty strings mean no saved login.
	 */
	String[] dataStr = new String[5];

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.flash);

		flashActivity = this;

		// permitAll lets network and disk work run on the main thread on API levels above 9.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		Property.IMEI = Util.getIMEI(this);

		flash_guanggao = (ImageView) findViewById(R.id.flash_guanggao);
		flash_guanggao.setBackgroundResource(R.drawable.flash);

		flash_guanggao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (timer != null) {
					timer.cancel();
				}

				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
			}
		});

		// IsNext returns false when no ad URL and time are cached, so the ad settings are fetched
		// instead.
		if (!IsNext()) {

			myFlashAD();
		}

		if (Property.PHONE.equals("")) {

			Property.PHONE = getSharedData("KefuPhone");
		}
	}

	/**
	 * The row with column 2 equal to "1" supplies the credentials, and a later matching row
	 * overwrites an earlier one. Column 1, with "-" removed, gives the username as its first 11
	 * characters and the password from index 12. For example, "12345678901|abc" gives
	 * "12345678901" and "abc", with the character at index 11 dropped.
	 */
	private void initUserNameList() {

		dataStr[0] = "";
		dataStr[1] = "";
		Cursor cursor = null;
		try {
			usersql = new User_SqliteHelper(this, "shanghuban", null, 2);
			cursor = usersql.query("user_else");
			count = cursor.getCount();
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					cursor.moveToPosition(i);
					if (cursor.getString(2).equals("1")) {
						sqlDateString = cursor.getString(1).replace("-", "");
						username = sqlDateString.substring(0, 11);
						password = sqlDateString.substring(12, sqlDateString.length());
						if (password != null && !password.equals("")) {
							dataStr[0] = username;
							dataStr[1] = password;
						}
					}
				}
			}
			// Called even when no credential was found; the empty strings then send goLogin
			// straight to MainActivity.
			setButton(dataStr);
			cursor.close();
			usersql.close();
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
			// On any failure the table is cleared, but the timer is still started with whatever
			// dataStr holds.
			String delStr = "delete from user_else";
			usersql.delete(delStr);
			usersql.close();
			setButton(dataStr);
		}
	}

	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// This is the dataStr array given to setButton, not a copy.
				String[] str = (String[]) msg.obj;
				recLen--;
				if (recLen >= 0) {
					
					// Gesture login is used only when the "locus" flag is set and a password was
					// loaded.
					boolean locus = getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("locus", false);
					
					if (locus && password != null && !password.equals("")) {
						
						if (timer != null) {
							timer.cancel();
						}
						intent = new Intent(FlashActivity.this, LocusLoginActivity.class);
						intent.putExtra("username", str[0]);
						// Request code 0; onActivityResult continues to goLogin only when the
						// result code is 1.
						startActivityForResult(intent, 0);
					}else {
					
						goLogin(str);
					}
				} else {
					// Because str is the same array as dataStr, clearing it makes goLogin skip
					// login and open MainActivity.
					dataStr[0] = "";
					dataStr[1] = "";
					goLogin(str);
				}
				break;
			case 2:
				initUserNameList();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * The first tick fires after 1000 ms, then one every 3000 ms, until some path cancels the
	 * timer.
	 */
	public void setButton(final String[] str) {

		// 设置定时器
		if (timer != null) {
			timer.cancel();
		}
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				message.obj = str;
				handler.sendMessage(message);
			}
		};
		timer = new Timer(true);
		// 设置延时执行
		timer.schedule(task, 1000, 3000);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.e("requestCode "+ requestCode,  "resultCode "+resultCode);
		
		// Any other request or result code does nothing here.
		if (requestCode==0 && resultCode==1) {
			
			goLogin(dataStr);
		}
	}

	public void goLogin(String[] str) {
		
		Log.e("goLogin ", "loc  "+Property.loc+" lat "+Property.lat +"  lon  "+Property.lon);

		// An empty location value or an empty username or password skips the login request.
		if (Property.loc.equals("") || Property.lat.equals("") || Property.lon.equals("") || str[0].equals("") || str[1].equals("")) {

			if (timer != null) {
				timer.cancel();
			}

			intent = new Intent(FlashActivity.this, MainActivity.class);

			intent.putExtra("type", 0);
			startActivity(intent);

			Property.userInfo.setUserForId(null);
			Property.userInfo.setAccessCredentials(null);
			finish();
		} else {

			Property.UserPassword = str[1];

			// Username, password, an empty slot, the app's SHA1 signing fingerprint and a null, in
			// the order LoginRequest expects.
			String[] data_login = { str[0], str[1], "", verifySignature("SHA1"), null };

			MyTask myTask = new MyTask(FlashActivity.this, 5, "管理_登陆", LoginRequest.loginRequest(data_login), false);

			myTask.setMyTaskResult(new MyTask.MyTaskResult() {

				@Override
				public void onComplete(String[] str) {

					// Reset to 0 and raised to 1 only when the status is "0000" and both the
					// signature and photo IDs fall outside 0, -1 and -2.
					Property.LoginFlag = 0;
					if (str[0].equals("0000")) {

						if (Property.userInfoBean.getRegistered_signature_identification().equals("-1") || Property.userInfoBean.getRegistered_signature_identification().equals("-2") || Property.userInfoBean.getRegistered_signature_identification().equals("0")
								|| Property.userInfoBean.getSince_taking_pictures_ID().equals("0")
								|| Property.userInfoBean.getSince_taking_pictures_ID().equals("-1") || Property.userInfoBean.getSince_taking_pictures_ID().equals("-2")) {

							Property.userInfo.setUserForId(null);
							Property.userInfo.setAccessCredentials(null);
						} else {
							Property.LoginFlag = 1;
							SharedPreferences.Editor sharedata = getSharedPreferences("data", MODE_PRIVATE).edit();

							// A non-empty str[3] is stored as the user name and forces str[5] to
							// "1"; otherwise the name comes from str[6] and str[5] stays as
							// returned.
							if (!str[3].equals("")) {
								str[5] = "1";
								sharedata.putString("idCardFlag", "1");
								Property.userInfo.setIdCardFlag("1");
								Property.userInfo.setUserName(str[3]);
							
								sharedata.putString("userName", str[3]);
							}else{
								Property.userInfo.setUserName(str[6]);
							}
							// password and username are the fields loaded by initUserNameList, the
							// same values that were sent.
							Property.UserPassword = password;

							sharedata.putString("userId", str[4]);
							sharedata.putString("loginflag", str[2]);

							Property.userInfo.setUserForId(str[4]);
							Property.userInfo.setUserForId(str[4]);
							Property.userInfo.setAccessCredentials(str[2]);
							Property.userInfo.setPhoneNumber(username);
							sharedata.putString("phoneNumber", username);

							sharedata.putString("idCardFlag", str[5]);
							Property.idCardFlag = str[5];

							// commit writes synchronously, so the values exist before MainActivity
							// starts.
							sharedata.commit();
							// 首页刷新和照片上传从 datas 读用户编号和访问凭证
							getSharedPreferences("datas", MODE_PRIVATE).edit().putString("yonghubianhao", str[4]).putString("fangwenpingzheng", str[2]).commit();
						}
					} else {

						Property.userInfo.setUserForId(null);
						Property.userInfo.setAccessCredentials(null);
					}

					// Every login outcome ends here, so MainActivity always opens with the
					// response array and type 0.
					Property.isQuickPaymentStatus = false;
					if (timer != null) {
						timer.cancel();
					}

					intent = new Intent(FlashActivity.this, MainActivity.class);
					intent.putExtra("initResult", str);
					intent.putExtra("type", 0);
					startActivity(intent);
					finish();

				}
			});
		}
	}

	/**
	 * Returns the colon-separated hex digest of the first signing certificate under the given
	 * algorithm, or "" if the package or algorithm is not found.
	 */
	public String verifySignature(String alg) {
		byte[] sig;
		try {
			Signature[] sigs = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			byte[] digest;
			sig = sigs[0].toByteArray();
			digest = MessageDigest.getInstance(alg).digest(sig);
			return toHexString(digest, ":");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Expects a non-empty array, as a digest is. Bytes are not zero-padded, so {0x0A, 0xFF} gives
	 * "a:ff", not "0a:ff".
	 */
	private static String toHexString(byte[] bytes, String separator) {
		StringBuilder hexString = new StringBuilder();
		for (int i = 0; i < bytes.length - 1; i++) {
			int b = bytes[i];
			hexString.append(Integer.toHexString(0x000000FF & b)).append(separator);
		}
		int b = bytes[bytes.length - 1];
		hexString.append(Integer.toHexString(0x000000FF & b));
		return hexString.toString();
	}

	public void init() {
		flashActivity = this;
	}

	/**
	 * In the reply, str[9] is the support phone number, str[5] the ad image URL and str[6] the
	 * display time. Without a URL the ad step is skipped and credential loading starts at once
	 * through what=2.
	 */
	public void myFlashAD() {

		MyTask myTask = new MyTask(FlashActivity.this, 59, "管理_启动广告页", FlashADRequest.flashADRequest(), false);

		myTask.setMyTaskResult(new MyTask.MyTaskResult() {

			@Override
			public void onComplete(String[] str) {

				if (str != null) {
					if (str[9] != null) {
						if (!str[9].equals("")) {

							setSharedData("KefuPhone", str[9]);
							Property.PHONE = str[9];

							System.out.println("flashActivity客服电话-------" + Property.PHONE);
						}
					}
				}

				if (str != null && str[5] != null && !str[5].equals("")) {
					setSharedData("flashADUrl", str[5]);
					setSharedData("flashADTime", str[6]);
					// Removes a leftover "/sdcard/爱客多.apk" if present.
					delFile("爱客多");
					if (update) {
						IsNext();
					}
				}  else {

					if (timer != null) {
						timer.cancel();
					}

					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				}

			}
		});
	}

	public void delFile(String filename) {
		String saveFileName = "/sdcard/" + filename + ".apk";
		File delFile = new File(saveFileName);
		if (delFile.exists()) {
			Log.i("执行删除", delFile.getAbsolutePath());
			delFile.delete();
		}
	}

	/**
	 * Shows the cached ad and schedules one what=2 message after the cached time. Returns true
	 * only when both cached values are non-empty.
	 */
	public boolean IsNext() {
		String data = getSharedData("flashADUrl");
		String time = getSharedData("flashADTime");
		if (!data.equals("") && !time.equals("")) {

			if (update) {
				update = false;
				myFlashAD();
			}
			if (timer != null) {
				timer.cancel();
			}

			ImageUtils.downLoadImages(this, flash_guanggao, data);

			// 设置定时器
			TimerTask task = new TimerTask() {

				@Override
				public void run() {
					if (timer != null) {
						timer.cancel();
					}

					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				}
			};
			timer = new Timer(true);
			// 设置延时执行
			timer.schedule(task, Integer.valueOf(time));

			return true;
		} else {

			update = true;
			return false;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so the splash cannot be left by hand.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sets Property.isFirst to true exactly when the "user_other" table has no rows; the loop
	 * moves the cursor but reads nothing.
	 */
	public boolean firstRun() {
		User_SqliteHelper usersql = new User_SqliteHelper(this, "shanghuban", null, 2);
		Cursor cursor = usersql.query("user_other");
		int count = cursor.getCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);

			}
			cursor.close();
			usersql.close();
			Property.isFirst = false;
			return false;
		} else {
			cursor.close();
			usersql.close();
			Property.isFirst = true;
			return true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			mPOSManagement.BTstop();
			mPOSManagement.onDestroy();
		}catch(Exception e){
		    
		}

	}
}
