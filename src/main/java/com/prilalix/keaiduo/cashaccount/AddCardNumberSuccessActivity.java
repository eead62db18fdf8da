/*
 * Shows the result of a successful card submission from the string array passed as "initResult",
 * whose indices 9, 7 and 10 fill the bank name, card tail number and user name, so the array needs
 * at least 11 entries. The confirm button either restarts the cash-account screen, when the "type"
 * extra is 0, or, in the tutorial flow, marks the add-account step done in TutorialActivity's
 * static fields.
 */
package com.prilalix.keaiduo.cashaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tutorial.TutorialActivity;
import com.star.clove.R;

/**
 * 成功提交了卡信息
 */
public class AddCardNumberSuccessActivity extends BaseActivity implements View.OnClickListener{ 
	ImageView addcardnumbersucces_logo_img;//LOGO小图标
	TextView addcardnumbersucces_logo_text;//银行名字
	TextView addcardnumbersucces_cardnumber_text;//尾数
	TextView addcardnumbersucces_username_text;//用户名字
	Button addcardnumbersuccess_sure;//确定
	Intent intent;
	String[] resultGroup = null;
	int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addcardnumbersuccess);
		setButton();
		init();
	}
	/**
	 * 设置控件按钮事件
	 */
	public void setButton() {
		addcardnumbersucces_logo_img = (ImageView) findViewById(R.id.addcardnumbersucces_logo_img);
		addcardnumbersucces_logo_text = (TextView) findViewById(R.id.addcardnumbersucces_logo_text);
		addcardnumbersucces_cardnumber_text = (TextView) findViewById(R.id.addcardnumbersucces_cardnumber_text);
		addcardnumbersucces_username_text = (TextView) findViewById(R.id.addcardnumbersucces_username_text);
		addcardnumbersuccess_sure = (Button) findViewById(R.id.addcardnumbersuccess_sure);
		addcardnumbersuccess_sure.setOnClickListener(this);
	}
	
	public void init() {
		intent = this.getIntent();
		resultGroup = intent.getStringArrayExtra("initResult");
		type = intent.getIntExtra("type", 0);
		addcardnumbersucces_logo_text.setText(resultGroup[9]);
		addcardnumbersucces_cardnumber_text.setText(resultGroup[7]);
		addcardnumbersucces_username_text.setText(resultGroup[10]);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addcardnumbersuccess_sure:
			if(type == 0){//提现卡
				// Any existing CashAccountActivity is finished before a new one starts, so the old
				// instance is not left beneath the new one.
				if (CashAccountActivity.cashAccountActivity != null) {
					CashAccountActivity.cashAccountActivity.finish();
				}
				intent = new Intent(this, CashAccountActivity.class);
				startActivity(intent);
				finish();
			}else{
				if(CashAccountActivity.cashAccountActivity != null){
					CashAccountActivity.cashAccountActivity.finish();
				}
				//新手学习
				TutorialActivity.tutorial_addbankaccount_text2.setText("已完成");
				TutorialActivity.tutorial_addbankaccount_text2.setEnabled(false);
				TutorialActivity.addbankaccountType = 1;
				if(TutorialActivity.extractionpaymentType == 1 && TutorialActivity.addbankaccountType == 1 && TutorialActivity.learningcardType==1){
					TutorialActivity.tutorial_next.setVisibility(View.VISIBLE);
				}
				finish();
			}
			break;
		default:
			break;
		}

	}
}
