/*
 * Lets the user pick a device type for registration: a standard POS or the small device. Either
 * choice opens RegisterAccountActivity with the password and msg passed on from this screen's own
 * intent, a device label and the jumptype "注册". The back button simply finishes the screen.
 */
package com.prilalix.keaiduo.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.prilalix.keaiduo.tools.BaseActivity;
import com.star.clove.R;

/**
 * 注册设备类型选择
 * 
 */
public class RegisterSelectActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 设备类型选择
	 */
	public static RegisterSelectActivity registerSelectActivity;
	/**
	 * pos
	 */
	RelativeLayout register_select_pos;
	/**
	 * 小设备
	 */
	RelativeLayout register_select_other;
	/**
	 * 退回上一页
	 */
	Button register_select_back;
	/**
	 * Replaced in init by the incoming extras; getStringExtra returns null when an extra is
	 * absent, and that null is passed on unchanged.
	 */
	String password = "";
	String msg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_select);
		registerSelectActivity = this;
		setButton();
		init();
	}

	private void setButton() {
		register_select_pos = (RelativeLayout) findViewById(R.id.register_select_pos);
		register_select_other = (RelativeLayout) findViewById(R.id.register_select_other);
		register_select_back = (Button) findViewById(R.id.register_select_back);
		
		register_select_pos.setOnClickListener(this);
		register_select_other.setOnClickListener(this);
		register_select_back.setOnClickListener(this);
	}

	private void init() {
		intent = getIntent();
		password = intent.getStringExtra("password");
		msg = intent.getStringExtra("msg");
	}

	/**
	 * Holds the incoming intent in init and is then reused for the outgoing intent on each
	 * selection.
	 */
	private Intent intent;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The label given to setRegisterSelectType and the "设备类型" extra are separate strings and
		// differ in text.
		case R.id.register_select_pos:
			setRegisterSelectType("标准pos");
			intent = new Intent(RegisterSelectActivity.this, RegisterAccountActivity.class);
			intent.putExtra("password", password);
			intent.putExtra("msg", msg);
			intent.putExtra("设备类型", "标准POS");
			intent.putExtra("jumptype", "注册");
			startActivity(intent);
			break;
		case R.id.register_select_other:
			setRegisterSelectType("小设备");
			intent = new Intent(RegisterSelectActivity.this, RegisterAccountActivity.class);
			intent.putExtra("password", password);
			intent.putExtra("msg", msg);
			intent.putExtra("设备类型", "小精灵");
			intent.putExtra("jumptype", "注册");
			startActivity(intent);
			break;
		case R.id.register_select_back:
			// Only the back button finishes this screen; choosing a device keeps it on the stack
			// underneath RegisterAccountActivity.
			RegisterSelectActivity.this.finish();
			break;
		}
	}

}
