/*
 * Lets the user turn gesture unlock on or off and change the pattern, based on the saved "locus"
 * flag. Turning it on only opens the pattern setup page. onResume then refreshes the switch from
 * preferences, so the checkbox shows on only after that page has saved the flag. Turning it off
 * writes false at once.
 */
package com.prilalix.keaiduo.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.locus.LocusSetPasswordActivity;
import com.star.clove.R;

/**
 * 手势密码设置：开关保存在 SharedPreferences "data" 的 "locus"（FlashActivity 据此要求手势解锁）；
 * 开启和修改都交给 LocusSetPasswordActivity，它设好图案后才把 locus 置为 true
 */
public class LocusActivity extends BaseActivity implements View.OnClickListener {

	/** LocusSetPasswordActivity 忘记密码时关闭本页 */
	public static LocusActivity locusActivity;

	Button locus_back, locus_modify;
	CheckBox locus_switch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.locus);
		locusActivity = this;
		locus_back = (Button) findViewById(R.id.locus_back);
		locus_modify = (Button) findViewById(R.id.locus_modify);
		locus_switch = (CheckBox) findViewById(R.id.locus_switch);
		locus_back.setOnClickListener(this);
		locus_modify.setOnClickListener(this);
		locus_switch.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从设置图案页返回后按保存的状态刷新
		boolean on = isLocusOn();
		locus_switch.setChecked(on);
		locus_modify.setVisibility(on ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onDestroy() {
		// The static is cleared only while it still points at this instance, so a newer
		// LocusActivity that replaced it is not wiped.
		if (locusActivity == this) {
			locusActivity = null;
		}
		super.onDestroy();
	}

	boolean isLocusOn() {
		return getSharedPreferences("data", MODE_PRIVATE).getBoolean("locus", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.locus_back:
			finish();
			break;
		case R.id.locus_switch:
			// The CheckBox has already toggled when onClick runs, so checked here means the user
			// just tried to turn it on. It stays unchecked until onResume reads the flag.
			if (locus_switch.isChecked()) {
				// 开启：先设置图案，设好后才算开启
				locus_switch.setChecked(false);
				startActivity(new Intent(this, LocusSetPasswordActivity.class));
			} else {
				// commit writes synchronously, so the next read of "locus" already sees false.
				getSharedPreferences("data", MODE_PRIVATE).edit().putBoolean("locus", false).commit();
				locus_modify.setVisibility(View.GONE);
			}
			break;
		case R.id.locus_modify:
			startActivity(new Intent(this, LocusSetPasswordActivity.class));
			break;
		default:
			break;
		}
	}
}
