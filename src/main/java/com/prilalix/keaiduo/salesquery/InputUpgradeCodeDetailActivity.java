/*
 * Shows the user's monthly sales quotas for savings cards and credit cards, taken from the shared
 * user info, and leads on to sale type selection. init fills the two texts after setButton has
 * bound them, then calls delUploadPhotoData.
 */
package com.prilalix.keaiduo.salesquery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/**
 * 升级码描述界面
 */
public class InputUpgradeCodeDetailActivity extends BaseActivity implements OnClickListener {
	
	Intent intent;
	TextView inputupgradecodedetail_jiejika_context,inputupgradecodedetail_credit_context;
	Button inputupgradecodedetail_sure;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.inputupgradecodedetail);
    	setButton();
    	init();
	}
	public void setButton(){
		inputupgradecodedetail_jiejika_context = (TextView) findViewById(R.id.inputupgradecodedetail_jiejika_context);
		inputupgradecodedetail_credit_context = (TextView) findViewById(R.id.inputupgradecodedetail_credit_context);
		
		inputupgradecodedetail_sure = (Button) findViewById(R.id.inputupgradecodedetail_sure);
		
		
		inputupgradecodedetail_sure.setOnClickListener(this);
	}
	/**
	 * 页面初始化数据
	 */
	public void init(){
		// Each quota is shown as returned with "元" appended; a null value would show as "null元".
		inputupgradecodedetail_jiejika_context.setText(Property.userInfoBean.getSavingscardmonthlysalesquota()+"元");
		inputupgradecodedetail_credit_context.setText(Property.userInfoBean.getCreditcardmonthlysalesquota()+"元");
		delUploadPhotoData();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//确定
		case R.id.inputupgradecodedetail_sure:
			// Finishing after starting SelectSaleTypeActivity removes this screen from the back
			// stack, so pressing back there skips it.
			intent = new Intent(InputUpgradeCodeDetailActivity.this,SelectSaleTypeActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
}
