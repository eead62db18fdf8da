/*
 * Settings hub where each button opens a sub-page through one shared Intent. The exceptions are
 * back, which finishes, and version check, which runs a network request and reports the outcome in
 * a dialog. The version request sends the user id and access credential through MyTask. It then
 * reads fixed slots of the returned array to choose between "already latest", an optional update
 * and a forced update that cannot be dismissed.
 */
package com.prilalix.keaiduo.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.prilalix.keaiduo.request.VersionUpdateRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/**
 * 设置：手势密码、修改登录密码、检查更新（管理_版本号检查更新）、分享给好友、关于我们
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

	/** 重置密码成功后由 MoreResetPasswordActivity 关闭 */
	public static SetActivity setActivity;

	Button set_back, set_locus, set_password, set_version, set_share, set_about;
	/**
	 * Set by the cases that open a page, then started once after the switch.
	 */
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set);
		setActivity = this;
		setButton();
	}

	public void setButton() {
		set_back = (Button) findViewById(R.id.set_back);
		set_locus = (Button) findViewById(R.id.set_locus);
		set_password = (Button) findViewById(R.id.set_password);
		set_version = (Button) findViewById(R.id.set_version);
		set_share = (Button) findViewById(R.id.set_share);
		set_about = (Button) findViewById(R.id.set_about);
		set_back.setOnClickListener(this);
		set_locus.setOnClickListener(this);
		set_password.setOnClickListener(this);
		set_version.setOnClickListener(this);
		set_share.setOnClickListener(this);
		set_about.setOnClickListener(this);
		set_version.setText("检查更新（当前版本" + Property.versionNo + "）");
	}

	@Override
	protected void onDestroy() {
		// The static is cleared only if it still refers to this instance, so a newer SetActivity
		// is not lost.
		if (setActivity == this) {
			setActivity = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Cases that open no page return rather than break, so startActivity(intent) after the
		// switch runs only for the four page buttons.
		switch (v.getId()) {
		case R.id.set_back:
			finish();
			return;
		case R.id.set_locus:
			intent = new Intent(this, LocusActivity.class);
			break;
		case R.id.set_password:
			intent = new Intent(this, MoreResetPasswordActivity.class);
			break;
		case R.id.set_version:
			checkVersion();
			return;
		case R.id.set_share:
			intent = new Intent(this, ShareFriendActivity.class);
			break;
		case R.id.set_about:
			intent = new Intent(this, AboutUsActivity.class);
			break;
		default:
			return;
		}
		startActivity(intent);
	}

	/** 版本检查：[7] 是否新版本 [8] 是否强制更新 [9] 描述 [10] 版本名 [11] 下载地址 */
	public void checkVersion() {
		// User id first, access credential second; this order is what VersionUpdateRequest
		// receives.
		String[] str = { Property.userInfo.getUserForId(), Property.userInfo.getAccessCredentials() };
		new MyTask(this, 29, "管理_版本号检查更新", VersionUpdateRequest.versionUpdateRequest(str))
				.setMyTaskResult(new MyTask.MyTaskResult() {
					@Override
					public void onComplete(final String[] result) {
						// The update dialog needs slot 7 to be "1" and slot 11 to hold a non-empty
						// link. For example, 7 = "1" with an empty link still reports the latest
						// version.
						if (!result[7].equals("1") || result[11].equals("")) {
							Property.Dialogs(SetActivity.this, "当前已是最新版本");
							return;
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(SetActivity.this)
								.setTitle("发现新版本 " + result[10]).setMessage(result[9])
								.setPositiveButton("下载", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Opens the link from slot 11 with ACTION_VIEW, so the
										// system picks the app that handles it.
										startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result[11])));
									}
								});
						// When slot 8 is "1" the update is forced. The dialog has no "later"
						// button and cannot be cancelled, which leaves only download.
						if (!result[8].equals("1")) {
							builder.setNegativeButton("以后再说", null);
						}
						builder.setCancelable(!result[8].equals("1")).show();
					}
				});
	}
}
