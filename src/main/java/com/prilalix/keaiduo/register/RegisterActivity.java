/*
 * Shows the registration entry screen. Its next button opens FillInformationActivity and its back
 * button finishes this screen, and the instance is exposed through a static field once created.
 */
package com.prilalix.keaiduo.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.prilalix.keaiduo.tools.BaseActivity;
import com.star.clove.R;

/**
 * 注册
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * 注册界面
	 */
	public static RegisterActivity registerActivity;
	/**
	 * 下一步
	 */
	Button register_next;
	Button register_back;
	/**
	 * Reused for each next tap; a new Intent is built every time.
	 */
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);
		setButton();
		init();
	}

	public void setButton() {
		register_next = (Button) findViewById(R.id.register_next);
		register_back = (Button) findViewById(R.id.register_back);
		
		register_next.setOnClickListener(this);
		register_back.setOnClickListener(this);
		
	}
	
	public void init() {
		// Other screens can reach this instance through the static field once onCreate has run.
		registerActivity = this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//下一步
		case R.id.register_next:
			// This screen is not finished, so leaving FillInformationActivity returns here.
			intent = new Intent(RegisterActivity.this, FillInformationActivity.class);
			startActivity(intent);
			break;
		//回退到上一页
		case R.id.register_back:
			RegisterActivity.this.finish();
			break;
		}
	}

}
