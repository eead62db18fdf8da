/*
 * Shows the data-submission step with a skip button, two action buttons and a back button. Skip
 * clears the stack back to MainActivity, and back just finishes this screen. The collection-amount
 * button reads the amount in Property.userInfoBean and uses it to choose between a toast and
 * SingleMainActivity.
 */
package com.prilalix.keaiduo.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.single.SingleMainActivity;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/**
 * 
 * 小精灵推广提交资料
 * 
 *
 */
public class ElfSubmitData extends BaseActivity{
	
	/*
	 * 页面跳转按钮 
	 */
	Button submitdata_jump_btn;
	
	/*
	 * 推广标识
	 */
	Button submitdata_red_tie_btn;
	
	Button submitdata_red_shoukuan_btn;
	
	Button about_us_back;
	
	/**
	 * Holds the newest instance. It is assigned in onCreate and not cleared in this class.
	 */
	public static ElfSubmitData elfSubmitData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.elfsubmitdata);
		elfSubmitData = this;
		
		submitdata_jump_btn = (Button)findViewById(R.id.submitdata_jump_btn);
		
		submitdata_red_tie_btn = (Button)findViewById(R.id.submitdata_red_tie_btn);
		
		submitdata_red_shoukuan_btn = (Button)findViewById(R.id.submitdata_red_shoukuan_btn);
		
		about_us_back = (Button)findViewById(R.id.about_us_back);
		
		
		submitdata_jump_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity and drops the screens
				// above it, and then this screen finishes.
				Intent intent = new Intent(ElfSubmitData.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		
		
		
		submitdata_red_tie_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		submitdata_red_shoukuan_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The integer part of the amount decides the outcome: "1500.00" gives 1500, which
				// is at least 1000, so only a toast shows, while "999.99" gives 999 and opens
				// SingleMainActivity. A value with no digits before the point makes
				// Integer.valueOf throw.
				String weixinjineString = Property.userInfoBean.getWeiXinShouKuanJinE().replace(".", ">").split(">")[0];
				if(Integer.valueOf(weixinjineString)>=1000){//激活成功
					Property.printToast(ElfSubmitData.this,"您以满足此项要求",5000);
				}else{//未激活小精灵
					Intent intent = new Intent(ElfSubmitData.this,SingleMainActivity.class);
					startActivity(intent);
				}
			}
		});
		
		about_us_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
