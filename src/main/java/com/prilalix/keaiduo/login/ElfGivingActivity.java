/*
 * Shows a promotional screen with a skip button, two action buttons and a back button, all wired
 * in onCreate. An "isview" intent extra of "visible" switches the screen to a titled mode with the
 * skip button hidden. Skipping opens a non-cancelable dialog whose only visible button returns to
 * MainActivity, and the hardware back key also returns there. The yellow button opens
 * ElfSubmitData, and the newest created instance is published in a static field.
 */
package com.prilalix.keaiduo.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/**
 * 
 * 小精灵推广传单
 *
 */
public class ElfGivingActivity extends BaseActivity{
	
	/*
	 * 页面跳转按钮 
	 */
	Button givingelf_jump_btn;
	/*
	 * 推广标识
	 */
	Button givingelf_red_btn;
	
	Button givingelf_yellow_btn;
	
	Intent intent;
	
	Dialog dialog;
	
	Button about_us_back;
	
	/**
	 * Set to the newest instance in onCreate and not cleared in this class.
	 */
	public static ElfGivingActivity elfGivingActivity;
	
	RelativeLayout login_title;
	
	/**
	 * Overwritten in onCreate by the "isview" extra, which is null when the caller supplied none;
	 * only the exact value "visible" changes the layout.
	 */
	String isView = "gone";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before setContentView, since Android accepts window features only before the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.elfgiving);
		
		elfGivingActivity = this;
		
		givingelf_jump_btn = (Button)findViewById(R.id.givingelf_jump_btn);
		
		givingelf_red_btn = (Button)findViewById(R.id.givingelf_red_btn);
		
		givingelf_yellow_btn = (Button)findViewById(R.id.givingelf_yellow_btn);
		
		login_title = (RelativeLayout)findViewById(R.id.login_title);
		
		about_us_back = (Button)findViewById(R.id.about_us_back);
		
		/*
		 * 获取标识
		 */
		isView = this.getIntent().getStringExtra("isview");
		if(isView!=null && isView.equals("visible")){
			login_title.setVisibility(View.VISIBLE);
			givingelf_jump_btn.setVisibility(View.GONE);
		}
		
		about_us_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		givingelf_jump_btn.setOnClickListener(new OnClickListener() {//跳过事件
			
			@Override
			public void onClick(View v) {
				//弹出跳过框
				Dialog("      跳过后，可在“更多”栏目进入“免费领取手机刷卡器”界面");
			}
		});
		
		
		givingelf_red_btn.setOnClickListener(new OnClickListener() {//判断是否激活小精灵
			
			@Override
			public void onClick(View v) {
				
				// Takes the integer part of the amount by turning the decimal point into ">" and
				// splitting: "12.50" becomes "12>50", then "12". Integer.valueOf throws
				// NumberFormatException when that part is empty or not digits.
				String weixinjineString = Property.userInfoBean.getWeiXinShouKuanJinE().replace(".", ">").split(">")[0];
				Integer.valueOf(weixinjineString);
			}
		});
		
		
		
		givingelf_yellow_btn.setOnClickListener(new OnClickListener() {//提交资料
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(ElfGivingActivity.this,ElfSubmitData.class);
				startActivity(intent);
			}
		});
		
	}
	
	//返回键系统方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// CLEAR_TOP brings back an existing MainActivity by removing the activities above it,
			// and returning true stops the default back handling.
			Intent intent = new Intent(ElfGivingActivity.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
	
	
	/*
	 * @param str 框提醒的内容
	 * 
	 */
	public void Dialog(String str){
		// Builds a custom dialog from alert_dialog that back and outside touches cannot close.
		// With button2 hidden, button1 is the only way out, and it leads to MainActivity.
		View outerView = getLayoutInflater().inflate(R.layout.alert_dialog, null);
		dialog = new Dialog(ElfGivingActivity.this, R.style.dialog);
		dialog.setContentView(outerView);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		TextView textView2 = (TextView) outerView.findViewById(R.id.textView2);

		Button button1 = (Button) outerView.findViewById(R.id.button1);

		Button button2 = (Button) outerView.findViewById(R.id.button2);
		button2.setVisibility(View.GONE);

		textView2.setText(str);

		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(ElfGivingActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				
			}
		});

		button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
