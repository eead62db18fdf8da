/*
 * Drives the login screen: it restores the last saved phone number and password from the local
 * SQLite table user_else, validates the form, and runs TaskLogin on a background thread with the
 * fields packed into a string array. The server reply lands in the shared initResult array, whose
 * first element picks the next step: gotoMain on success, an update prompt, or a restart of this
 * screen. The update path chains showNoticeDialog, showDownloadDialog, hasStorage and a download
 * thread that reports through mHandler, ending in installApk and onActivityResult. Session data is
 * shared through static fields of Property and the SharedPreferences files data and datas.
 */
package com.prilalix.keaiduo.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.keaiduo.database.User_SqliteHelper;
import com.prilalix.keaiduo.encryption.DesEnryption;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.register.RegisterActivity;
import com.prilalix.keaiduo.register.RegisterSelectActivity;
import com.prilalix.keaiduo.request.InitialiseRequest;
import com.prilalix.keaiduo.request.LoginRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.EditTextPhoneNumber;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.keaiduo.tools.SaveContent;
import com.star.clove.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * 登录界面 实现会员登录功能
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * 按钮_注册
	 */
	Button login_rigister_btn;
	/**
	 * 按钮_登录
	 */
	Button login_login_btn;
	/** 按钮_忘记密码 */
	TextView login_findpassword_btn;
	/**
	 * 输入框_手机号码
	 */
	EditText login_username;
	/**
	 * 密码输入框
	 */
	EditText login_password;
	/**
	 * 按钮_记住密码
	 */
	ImageButton login_check_btn;
	/** 文本提示_记住密码 */
	TextView login_check_text;
	/**
	 * Opened and closed by inserelse, then reopened by init; gotoMain writes the remember-password
	 * row through it and onDestroy closes it.
	 */
	User_SqliteHelper usersql;
	/** 是否记住密码 */
	int isRemember = 1;

	TaskLogin taskLogin;
	/**
	 * 活动界面
	 */
	public static LoginActivity loginActivity;

	Intent intent;

	TaskFlash taskFlash;

	Dialog dialog;

	/**
	 * Runs mdownApkRunnable; created and started by downloadApk.
	 */
	Thread downLoadThread;
	/**
	 * Dismissed by its cancel button, by hasStorage when no storage is mounted, and by the
	 * download thread at end of stream.
	 */
	Dialog downloadDialog;
	ProgressBar mProgress;
	/** 下载中 */
	public static final int DOWN_UPDATE = 1;
	/** 下载完成 */
	public static final int DOWN_OVER = 2;
	/**
	 * 下载进度
	 */
	public static int progress;
	int count;

	/** 进度文本 */
	TextView progress_text;
	/** 进度_取消按钮 */
	Button progress_btn;
	/**
	 * Created by the download thread when absent; the APK itself goes to saveFileName, which
	 * installApk reads back.
	 */
	final String savePath = "/sdcard/";
	// 保存apk文件名
	final String saveFileName = "/sdcard/爱客多.apk";
	/**
	 * Set true by the download dialog's cancel button and false before each new download; the
	 * download loop checks it after each written chunk and then stops, leaving the partial file in
	 * place.
	 */
	boolean interceptFlag = false;
	/**
	 * 更新接口返回信息
	 */
	String initResult[] = null;
	/** 跳转类型 */
	int type = 0;

	/**
	 * 用来保存帐号密码
	 */
	String sqlUsername;

	ArrayList<String> userName;
	/**
	 * 跳转类型
	 */
	private int jumpType;

	/**
	 * 登录界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		intent = getIntent();
		// Both extras default to 0 when absent, as for the restart TaskLogin makes on code 0019.
		type = intent.getIntExtra("type", 0);
		jumpType = intent.getIntExtra("jumpType", 0);
		// Runs before the views are looked up; it only touches the user_other table and closes its
		// own helper.
		inserelse();
		// Cleared on every start and set to 1 only by gotoMain once the account is complete.
		Property.LoginFlag = 0;
		// Type 0 also runs inits; type 3 empties both fields after init has filled them from the
		// saved row; any other value only sets up the views and reloads the saved row.
		if (type == 0) {
			inits();
			setButton();
			init();
		} else if (type == 3) {
			setButton();
			init();
			login_username.setText("");
			login_password.setText("");
		} else {
			setButton();
			init();
		}

	}

	public void initialization() {

	}

	/**
	 * 设置按钮监听
	 */
	public void setButton() {

		// Must run before init, which writes into login_username and login_password.
		login_username = (EditText) findViewById(R.id.login_username);
		login_password = (EditText) findViewById(R.id.login_password);
		login_check_btn = (ImageButton) findViewById(R.id.login_check_btn);
		login_check_text = (TextView) findViewById(R.id.login_check_text);

		login_login_btn = (Button) findViewById(R.id.login_login_btn);
		login_rigister_btn = (Button) findViewById(R.id.login_rigister_btn);
		login_findpassword_btn = (TextView)findViewById(R.id.login_findpassword_btn);

		login_check_btn.setOnClickListener(this);
		login_check_text.setOnClickListener(this);

		login_login_btn.setOnClickListener(this);
		login_rigister_btn.setOnClickListener(this);
		login_findpassword_btn.setOnClickListener(this);

	}

	/**
	 * 读取保存的帐号密码
	 */
	public void init() {
		// 功能调试
		String sig = verifySignature("SHA1");
		Log.d("666666666666666666666666", sig);
		// Static reference to the most recent instance, refreshed on every init.
		loginActivity = this;

		Cursor cursor = null;

		//查询是否包含表 user_else
		try {
			// A fresh helper replaces the one inserelse closed; this one stays open until
			// onDestroy.
			usersql = new User_SqliteHelper(LoginActivity.this, "shanghuban", null,
					2);
			cursor = usersql.query("user_else");

			int navigationListSize = cursor.getCount();
			if (navigationListSize > 0) {
				// Each row overwrites the fields, so the last row wins; gotoMain appends one row
				// per successful login. A value of 13812345678&abc splits at the first '&' into
				// 13812345678 and abc, and the row "&" written when remembering is off yields two
				// empty fields.
				for (int i = 0; i < navigationListSize; i++) {
					cursor.moveToPosition(i);
					login_username.setText(cursor.getString(1).substring(0,
							cursor.getString(1).indexOf("&")));
					login_password.setText(cursor.getString(1).substring(
							cursor.getString(1).indexOf("&") + 1,
							cursor.getString(1).length()));
				}

			}

		} catch (Exception e) {
			// A value without '&' makes indexOf return -1 so substring(0, -1) throws and lands
			// here; every row is then deleted so the next start begins without saved credentials.
			e.printStackTrace();
			//如果捕捉到异常 则删除表项
			String delStr = "delete from user_else";
			usersql.delete(delStr);

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		EditTextPhoneNumber.phoneNumber(login_username);
	}

	/**
	 * 实现界面所有实现和按钮监听
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// 忘记密码
		case R.id.login_findpassword_btn:
			intent = new Intent(this, FindPasswordActivity.class);
			startActivity(intent);
			break;
		// 复选框右边文字
		case R.id.login_check_text:
			// Unchecking through the caption also empties the password field, while the image
			// button below toggles without clearing it.
			if (isRemember == 0) {
				// 点击复选框右边文字，使复选框选中
				isRemember = 1;
				// 更换"记住密码"对应的图片
				login_check_btn.setBackgroundResource(R.drawable.login_check2);
			} else {
				isRemember = 0;
				// 更换"记住密码"对应的图片
				login_check_btn
						.setBackgroundResource(R.drawable.login_notcheck2);
				login_password.setText("");
			}
			break;
		// 选择 记住密码 按钮标志
		case R.id.login_check_btn:
			if (isRemember == 0) {
				isRemember = 1;
				// 更换"记住密码"对应的图片
				login_check_btn.setBackgroundResource(R.drawable.login_check2);
			} else {
				isRemember = 0;
				// 更换"记住密码"对应的图片
				login_check_btn
						.setBackgroundResource(R.drawable.login_notcheck2);
			}
			break;

		// 注册按钮
		case R.id.login_rigister_btn:
			intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		// 登录按钮
		case R.id.login_login_btn:
			nextLogin();
			break;
		}
	}

	public void nextLogin() {
		// Checks run in order and stop at the first failure, each with a five-second toast: empty
		// phone, phone not 11 characters once dashes are removed, empty password.
		if (!Property.editTextISNull(login_username)) {
			Property.printToast(LoginActivity.this,
					"手机号码不能为空，请填写后再进行操作", 5000);
		} else if (!(login_username.getText().toString().trim()
				.replace("-", "").length() == 11)) {
					Property.printToast(LoginActivity.this,
							"您输入的手机号码格式有误，请确认后再进行操作", 5000);
		} else if (!Property.editTextISNull(login_password)) {
			Property.printToast(LoginActivity.this,
					"登录密码不能为空，请填写后再进行操作", 5000);
		} else {
			// When any of the three location values is empty, all three are reloaded from the data
			// preferences file, with an empty string as fallback.
			if (Property.loc.equals("") || Property.lat.equals("")
					|| Property.lon.equals("")) {
				SharedPreferences sharedata = this.getSharedPreferences("data",
						0);
				Property.loc = sharedata.getString("loc", "");
				Property.lat = sharedata.getString("lat", "");
				Property.lon = sharedata.getString("lon", "");
			}

			// Ten slots, of which 0 to 6 are filled and 7 to 9 stay null; slot 0 is the phone
			// without dashes, so 138-1234-5678 becomes 13812345678, slot 1 the raw password, slot
			// 3 the SHA1 certificate fingerprint.
			String[] group = new String[10];
			Property.phoneNumber = login_username.getText().toString()
					.replace("-", "");
			group[0] = login_username.getText().toString().replace("-", "");
			group[1] = login_password.getText().toString();
			group[2] = "";
			//应用签名认证信息
			group[3] = verifySignature("SHA1");
			group[4] = "";
			group[5] = "";
			group[6] = "";
			
			// A new task per attempt, since an AsyncTask instance can execute only once; its reply
			// is handled in onPostExecute on the UI thread.
			taskLogin = new TaskLogin();
			taskLogin.execute(group);
		}
	}

	/**
	 * 登陆成功跳转
	 */
	public void gotoMain() {
		SharedPreferences sharedatas = this.getSharedPreferences("datas",
				0);
		String phonethis = login_username.getText().toString().trim()
				.replace("-", "");
		String phoneShare = sharedatas.getString("phoneNumber", "");
		// The phone stored at the previous successful login is compared with the one entered, and
		// delDB runs when they differ, before the new number is written to datas below.
		if (!phonethis.equals(phoneShare)) {
			mPOSManagement.delDB();
		}
		SaveContent sa = new SaveContent();
		sa.saveContent(LoginActivity.this);

		// 成功
		// 将密码传给property中的userPassword
		Property.UserPassword = login_password.getText().toString();
		//保存accessCredentials和userId到datas文件下
		SharedPreferences.Editor sharedata = getSharedPreferences("datas", MODE_PRIVATE)
				.edit();
		// commit writes synchronously, so these values are on disk before the next screen starts.
		sharedata.putString("fangwenpingzheng",
				Property.userInfo.getAccessCredentials());
		sharedata.putString("yonghubianhao", Property.userInfo.getUserForId());
		sharedata.putString("phoneNumber", Property.userInfo.getPhoneNumber());
		sharedata.commit();
		Log.d("55555555555555555", Property.userInfo.getUserForId());

		// Any of -1, -2 or 0 in either the signature or the picture field sends the user to
		// RegisterSelectActivity; in that case this screen stays open and no remember row is
		// written.
		if (Property.userInfoBean.getRegistered_signature_identification()
				.equals("-1")
				|| Property.userInfoBean
						.getRegistered_signature_identification().equals("-2")
				|| Property.userInfoBean
						.getRegistered_signature_identification().equals("0")
				|| Property.userInfoBean.getSince_taking_pictures_ID().equals(
						"0")
				|| Property.userInfoBean.getSince_taking_pictures_ID().equals(
						"-1")
				|| Property.userInfoBean.getSince_taking_pictures_ID().equals(
						"-2")) {
			// 账户信息未完善
			intent = new Intent(LoginActivity.this, RegisterSelectActivity.class);
			startActivity(intent);
		} else {
				// 账户信息完善
				Property.LoginFlag = 1;
				Property.isQuickPaymentStatus = false;
				Property.isQuickPaymentLogin = 0;
				// 进入主界面
				intent = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(intent);
				LoginActivity.this.finish();

				// finish() does not stop this method, so the row is still written; init reads the
				// last row on the next start.
				if (isRemember == 1) {
					// 单引号转义，避免破坏SQL语句
					String insertUserNameSql = "insert into user_else values(null,'"
							+ login_username.getText()
									.toString().replace("'", "''")
							+ "&"
							+ login_password.getText()
									.toString().replace("'", "''") + "',1)";

					// With quotes doubled, a password O'k is stored as O''k inside the SQL literal
					// and read back as O'k.
					usersql.insert(insertUserNameSql);
				} else {
					// With remembering off an empty pair is appended, so the next start shows
					// blank fields instead of older credentials.
					String insertUserNameSql = "insert into user_else values(null,'&',1)";

					usersql.insert(insertUserNameSql);
				}
		}

	}

	/**
	 * 退出提示
	 */
	public void Dialog() {
		// Exit confirmation that cannot be closed by back or outside taps; confirming clears the
		// coordinates, finishes MainActivity if its static reference is set, then finishes this
		// screen.
		View v = getLayoutInflater().inflate(R.layout.alert_dialog, null);
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(v);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// 提示框
		TextView textView2 = (TextView) v.findViewById(R.id.textView2);
		Button button1 = (Button) v.findViewById(R.id.button1);
		Button button2 = (Button) v.findViewById(R.id.button2);
		textView2.setText("是否退出程序");
		// 确定退出
		button1.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 点击是直接退出
				dialog.dismiss();
				// Emptying lon and lat makes the next nextLogin reload all location values from
				// preferences.
				Property.lon = "";
				Property.lat = "";
				// 销毁主界面
				if (MainActivity.mainActivity != null) {
					MainActivity.mainActivity.finish();
				} 
				
				LoginActivity.this.finish();
			}
		});
		// 取消退出
		button2.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击否则取消
				dialog.dismiss();

			}
		});
	}

	/**
	 * Hashes the first signing certificate of this package with the named algorithm and formats it
	 * with toHexString; returns an empty string when the package lookup or the algorithm fails.
	 */
	public String verifySignature(String alg) {
		try {
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(
					this.getPackageName(), PackageManager.GET_SIGNATURES);
			byte[] data = packageInfo.signatures[0].toByteArray();
			MessageDigest algorithm = MessageDigest.getInstance(alg);
			algorithm.reset();
			algorithm.update(data);
			return toHexString(algorithm.digest(), ":");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 字节数组转为以分隔符连接的十六进制字符串
	 */
	private static String toHexString(byte[] bytes, String separator) {
		StringBuilder hexString = new StringBuilder();
		// Every byte but the last is followed by the separator and no zero padding is added, so
		// {0x0a, 0xff} gives a:ff; an empty array makes bytes[-1] throw.
		for (int i = 0; i < bytes.length - 1; i++) {
			byte b = bytes[i];
			// b & 0xff maps the signed byte to 0..255, so -1 prints as ff rather than ffffffff.
			hexString.append(Integer.toHexString(b & 0xff)).append(separator);
		}
		hexString.append(Integer.toHexString(bytes[bytes.length - 1] & 0xff));
		return hexString.toString();
	}

	/**
	 * 初始化
	 */
	public void inits() {
		// Sets device-wide values in Property: a terminal string of the form
		// Android-model-release, the IP, and the screen size from the default display.
		new User_SqliteHelper(LoginActivity.this,
				"shanghuban", null, 2);

		// 获取当前系统版本
		Property.TERMINALSYSTEM = "Android" + "-" + Build.MODEL
				+ "-" + Build.VERSION.RELEASE;
		Property.IP = Property.getPsdnIp();
		verifySignatures("MD5");
		// 获取屏幕的宽和高
		Property.screenWidth = getWindowManager().getDefaultDisplay()
				.getWidth();
		Property.screenHeight = getWindowManager().getDefaultDisplay()
				.getHeight();

		String[] content = new String[5];
		// Format is MD5(fingerprint + "1234567989") | fingerprint | "1234567989", with the MD5
		// certificate fingerprint from verifySignatures.
		content[0] = DesEnryption.getMD5(verifySignatures("MD5") + "1234567989") + "|"
				+ verifySignatures("MD5") + "|" + "1234567989";
		content[1] = "";
		content[2] = "";
		content[3] = "";
	}

	/**
	 * Same as verifySignature but formats with toHexStrings and writes the result to the debug
	 * log.
	 */
	public String verifySignatures(String alg) {
		try {
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(
					this.getPackageName(), PackageManager.GET_SIGNATURES);
			byte[] data = packageInfo.signatures[0].toByteArray();
			MessageDigest algorithm = MessageDigest.getInstance(alg);
			algorithm.reset();
			algorithm.update(data);
			String s = toHexStrings(algorithm.digest(), ":");
			Log.d("222222222222", s);
			return s;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * 字节数组转为以分隔符连接的十六进制字符串
	 */
	private static String toHexStrings(byte[] bytes, String separator) {
		StringBuilder hexString = new StringBuilder();
		for (int i = 0; i < bytes.length - 1; i++) {
			byte b = bytes[i];
			hexString.append(Integer.toHexString(b & 0xff)).append(separator);
		}
		hexString.append(Integer.toHexString(bytes[bytes.length - 1] & 0xff));
		return hexString.toString();
	}

	/**
	 * 弹出提示框更新
	 */
	public void showNoticeDialog(final String[] group) {
		View v1 = getLayoutInflater().inflate(R.layout.pay_success_dia, null);
		final Dialog dialog = new Dialog(LoginActivity.this, R.style.dialog);
		dialog.setContentView(v1);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		Button user_continue = (Button) v1.findViewById(R.id.button1);
		Button user_back = (Button) v1.findViewById(R.id.button2);
		TextView view = (TextView) v1.findViewById(R.id.text);
		TextView text1 = (TextView) v1.findViewById(R.id.text1);

		// Reads the shared initResult rather than the group parameter: index 10 equal to "0" shows
		// the skip button, index 12 is the notice text.
		if (initResult[10].equals("0")) {
			user_back.setVisibility(View.VISIBLE);
		} else {
			user_back.setVisibility(View.GONE);
		}
		text1.setText("        " + initResult[12]);
		// 开始下载更新
		user_continue
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Reset so a download after an earlier cancel runs to completion.
						interceptFlag = false;
						showDownloadDialog();
					}
				});
		// 跳过更新
		user_back.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 进入主界面
				dialog.dismiss();
				// Skipping continues exactly as after a successful login.
				gotoMain();
			}

		});
	}

	/**
	 * 显示下载框
	 * 
	 */
	public void showDownloadDialog() {
		View v1 = getLayoutInflater().inflate(R.layout.progress, null);
		downloadDialog = new Dialog(LoginActivity.this, R.style.dialog);
		downloadDialog.setContentView(v1);
		downloadDialog.show();
		downloadDialog.setCanceledOnTouchOutside(false);
		downloadDialog.setCancelable(false);

		TextView title_text = (TextView) v1.findViewById(R.id.title_text);
		progress_text = (TextView) v1.findViewById(R.id.progress_text);
		progress_btn = (Button) v1.findViewById(R.id.progress_btn);
		title_text.setText("软件版本更新");
		mProgress = (ProgressBar) v1.findViewById(R.id.progress);

		// Starts the download thread or dismisses the dialog; mProgress and progress_text are
		// assigned above, before the thread can post its first DOWN_UPDATE.
		hasStorage(LoginActivity.this);
		if (initResult[10].equals("0")) {
			progress_btn.setVisibility(View.VISIBLE);
		}

		progress_btn
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The thread sees the flag after its current chunk and stops writing.
						interceptFlag = true;
						downloadDialog.dismiss();

					}
				});

	}

	public final Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Runs on downLoadThread and downloads from initResult[11] in 1 KB chunks into
				// saveFileName.
				URL url = new URL(initResult[11]);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				File file = new File(savePath);
				if (!file.exists()) {
					file.mkdir();
				}
				// 保存下载的apk文件
				String apkFile = saveFileName;
				File ApkFile = new File(apkFile);
				FileOutputStream fos = new FileOutputStream(ApkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				do {
					int numread = is.read(buf);
					count += numread;
					// Percent of the announced length: 512000 of 1024000 bytes gives (512000 /
					// 1024000) * 100 = 50.
					progress = (int) (((float) count / length) * 100);
					// 更新进度
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					// read returns -1 at end of stream; the progress message goes out first, then
					// the dialog closes and DOWN_OVER makes the handler call installApk on the UI
					// thread.
					if (numread <= 0) {
						// 下载完成通知安装
						downloadDialog.dismiss();
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					fos.write(buf, 0, numread);
				} while (!interceptFlag);// 点击取消就停止下载.
				fos.close();
				fos.flush();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	};

	public void hasStorage(Activity activity) {
		String sdStatus = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED starts the download; any other state closes the dialog and shows a
		// long toast.
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			downloadDialog.dismiss();
			Toast.makeText(activity, "未发现您的SD卡，请先插入SD卡...",
					Toast.LENGTH_LONG ).show();
		} else {
			// has SD,starting to download...
			downloadApk(activity);
		}
	}

	public void downloadApk(Activity activity) {
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	private void installApk() {
		File apkfile = new File(saveFileName);
		// Returns without action if no file exists; a file that is not a readable package archive
		// or names another package is deleted and not installed.
		if (!apkfile.exists()) {
			return;
		}
		// 只安装本应用的更新包，签名一致性由系统安装程序校验
		PackageInfo archiveInfo = getPackageManager().getPackageArchiveInfo(
				apkfile.getAbsolutePath(), 0);
		if (archiveInfo == null
				|| !getPackageName().equals(archiveInfo.packageName)) {
			apkfile.delete();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		// The installer's outcome arrives in onActivityResult with request code 0.
		startActivityForResult(i, 0);
	}

	/**
	 * Created on the UI thread, so messages posted by the download thread are handled there; both
	 * cases read the static progress written by that thread.
	 */
	public final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 更新进度
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				progress_text.setText("已下载" + progress + "%");
				break;
			// 下载完成
			case DOWN_OVER:
				installApk();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 如果是后台可以忽略的话
		if (resultCode != Activity.RESULT_OK) {
			if (initResult[10].equals("0")) {
			} else {
				if (MainActivity.mainActivity != null) {
					MainActivity.mainActivity.finish();
				}
				LoginActivity.this.finish();
			}
		}
	}

	/**
	 * 初始化请求
	 * 
	 */
	class TaskFlash extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			// Shows Property's progress dialog, which onPostExecute and onCancelled dismiss
			// through Property.dialog.
			Property.Dialog(LoginActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			// Request code 27 with the initialise request; the parsed reply replaces initResult,
			// and null is handled as a failed connection.
			initResult = CustomerHttpClient.getResObject(27, Property.URLSTRING,
					InitialiseRequest.initialiseRequest(params),
					LoginActivity.this, "初始化");
			return "1";
		}

		// this is called each time you call publishProgress()
		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}

		@Override
		protected void onPostExecute(String result) {
			Property.dialog.dismiss();// 进度条消失
			if (initResult == null) {// 网络连接错误
			} else {
				// On 0000 the update notice appears only when index 7 is "0"; other codes show
				// index 1 in a dialog.
				if (initResult[0].equals("0000")) {// 返回成功
					if (initResult[7].equals("0")) {
						// 0是需要更新版本，1是最新版本
						showNoticeDialog(initResult);
					}
				} else {// 返回错误代码
					Property.Dialogs(LoginActivity.this, initResult[1]);
				}
			}
		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();// 进度条消失
		}
	}

	/**
	 * 登录连接服务器
	 * 
	 */
	class TaskLogin extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			Property.Dialog(LoginActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			// Request code 5 with the login fields; the reply overwrites initResult, which the
			// update dialogs and onActivityResult read later.
			initResult = CustomerHttpClient.getResObject(5, Property.URLSTRING,
					LoginRequest.loginRequest(params), LoginActivity.this,
					"管理_登陆");
			return "1";
		}

		// this is called each time you call publishProgress()
		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}

		@Override
		protected void onPostExecute(String result) {
			Property.dialog.dismiss();// 进度条消失

			if (initResult == null) {// 网络连接错误
			} else {
				// 0000 logs in, 0002 requires an update, 0019 shows index 1 as a toast and
				// restarts this screen without extras (type 0) while finishing MainActivity; any
				// other code shows index 1 in a dialog; null shows nothing.
				if (initResult[0].equals("0000")) {// 返回成功
					gotoMain();
				} else if (initResult[0].equals("0002")) {
					// 需要更新版本
					showNoticeDialog(initResult);
				} else if (initResult[0].equals("0019")) {
					Property.printToast(LoginActivity.this,
							initResult[1], 5000);
					intent = new Intent(LoginActivity.this, LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					LoginActivity.this.finish();
				} else {// 返回错误代码
					Property.Dialogs(LoginActivity.this, initResult[1]);
				}
			}
		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();// 进度条消失
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// locationClient comes from the base class; it is stopped and dropped, and the helper
		// opened by init is closed.
		if (locationClient != null) {
			locationClient.stop();
		}
		if (locationClient != null) {
			locationClient = null;
		}
		if (usersql != null) {
			usersql.close();
		}
	}

	/**
	 * 插入另一个表
	 */
	private void inserelse() {
		// Leaves user_other holding the single row (null, 1): existing rows are deleted and the
		// row inserted only if the delete reports success, while an empty table gets the row
		// directly; the helper is closed here and init opens its own.
		usersql = new User_SqliteHelper(LoginActivity.this, "shanghuban", null,
				2);
		Cursor cursor = usersql.query("user_other");

		int navigationListSize = cursor.getCount();
		if (navigationListSize != 0) {
			String sql = "delete from user_other;";
			boolean isDelete = usersql.delete(sql);
			if (isDelete) {
				String sql1 = "insert into user_other values(null,1);";
				usersql.insert(sql1);
			}
		} else {
			String sql1 = "insert into user_other values(null,1);";
			usersql.insert(sql1);
		}
		cursor.close();
		usersql.close();
	}

}
