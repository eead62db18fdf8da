/*
 * Shows the details of one withdrawal request. init reads a string array "initResult" and an int
 * "type" from the launching intent, then fills five text views from fixed positions in that array.
 * The confirm button closes the screen. When type is 1, it first marks the withdrawal step done
 * through static fields of TutorialActivity and reveals that activity's next button once all three
 * step flags equal 1. That path requires TutorialActivity's static views to be set already.
 */
package com.prilalix.keaiduo.extractionpayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tutorial.TutorialActivity;
import com.star.clove.R;

//提现查询详情
public class ExtractionPaymentDetailActivity extends BaseActivity implements OnClickListener { 
	
	Button extractionpaymentdetail_sure;//确定
	TextView extractionpaymentdetail_extractionmoney_context;//提现金额
	TextView extractionpaymentdetail_extractionaccount_context;//提现银行账户
	TextView extractionpaymentdetail_applicationtime_context;//提现申请时间
	TextView extractionpaymentdetail_extractioncondition_context;//提现状态
	TextView extractionpaymentdetail_timearrive_context;//预计到帐时间
	
	String[] resultGroup;
	Intent intent;
	//0表示普通提现，1表示体验式提现
	int type=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.extractionpaymentdetail);	
		setButton();
		init();
	}

	/**
	 * 定义按钮
	 */
	public void setButton(){			
		//控件
		extractionpaymentdetail_extractionmoney_context=(TextView)findViewById(R.id.extractionpaymentdetail_extractionmoney_context);
		extractionpaymentdetail_extractionaccount_context=(TextView)findViewById(R.id.extractionpaymentdetail_extractionaccount_context);
		extractionpaymentdetail_applicationtime_context=(TextView)findViewById(R.id.extractionpaymentdetail_applicationtime_context);
		extractionpaymentdetail_extractioncondition_context=(TextView)findViewById(R.id.extractionpaymentdetail_extractioncondition_context);
		extractionpaymentdetail_timearrive_context=(TextView)findViewById(R.id.extractionpaymentdetail_timearrive_context);
		extractionpaymentdetail_sure=(Button)findViewById(R.id.extractionpaymentdetail_sure);
		
		//增加监听
		extractionpaymentdetail_sure.setOnClickListener(this);
	}


	public void init(){
		intent=getIntent();
		// The array needs at least 15 entries, because init reads index 14. If the extra is
		// absent, resultGroup is null and the next lines throw.
		resultGroup=intent.getStringArrayExtra("initResult");
		type=intent.getIntExtra("type", 0);
		
		// The positions used are 10 for the amount, 12 for the account, 14 for the account number,
		// 8 for the application time and 11 for the expected arrival.
		extractionpaymentdetail_extractionmoney_context.setText(resultGroup[10]+"元");
		// This keeps the last four characters of index 14, so with resultGroup[12] = "X" and
		// resultGroup[14] = "6222001234", the text shown is "X(1234)". A value shorter than four
		// characters throws StringIndexOutOfBoundsException.
		extractionpaymentdetail_extractionaccount_context.setText(resultGroup[12]+"("+resultGroup[14].substring(resultGroup[14].length()-4,resultGroup[14].length())+")");
		extractionpaymentdetail_applicationtime_context.setText(resultGroup[8]);//申请时间
		// The status is fixed text and is not read from the array.
		extractionpaymentdetail_extractioncondition_context.setText("正在提取");//提现状态
		extractionpaymentdetail_timearrive_context.setText(resultGroup[11]);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
		case R.id.extractionpaymentdetail_sure:
			if(type==1){
				TutorialActivity.tutorial_extractionpayment_text2.setText("已完成");
				TutorialActivity.tutorial_extractionpayment_text2.setEnabled(false);
				TutorialActivity.extractionpaymentType=1;
				// extractionpaymentType was just set to 1, so whether the button appears depends
				// only on the other two flags.
				if(TutorialActivity.extractionpaymentType==1&&TutorialActivity.addbankaccountType==1&&TutorialActivity.learningcardType==1){
					TutorialActivity.tutorial_next.setVisibility(View.VISIBLE);
				}
			}
			// The screen finishes for both types; only type 1 updates the tutorial first.
			finish();
			break;

		default:
			break;
		}
	}
}
