/*
 * Shows the result of a Pro card query from Intent extras. When the "mark" extra is 成功, the card
 * number, bank, balance and time are filled in; otherwise the failure title is shown with mark as
 * the reason. The back key is consumed, so the only exit is the button. The button finishes
 * ProInputPswActivity, ProPayActivity, PlusPayActivity and CommonDevSelectActivity where their
 * static instances are set, then this screen. mActivity holds this instance from onCreate until
 * onDestroy.
 */
package com.prilalix.keaiduo.single;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.commonlife.CommonDevSelectActivity;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.star.clove.R;

public class ProQueryReultActivity extends BaseActivity{
	
	TextView pro_queryresultsstate_textview1;//结果
	TextView pro_query_cardno;//卡号
	TextView pro_query_cardtype;//所属银行
	TextView pro_query_money;//可用余额
	TextView pro_query_time;//查询时间
	Button pro_queryresultsstate_button2;
	LinearLayout pro_query_sucess;
	LinearLayout pro_query_fail;
	TextView pro_query_text;
	Intent intent;
	public static ProQueryReultActivity mActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(R.layout.pro_queryresultsstate);
		mActivity = this;
		// The views must be looked up before init, because init writes to them straight away.
		setButton();//设置控件
		init();
	}
	private void setButton(){
		pro_queryresultsstate_textview1 = (TextView)findViewById(R.id.pro_queryresultsstate_textview1);
		pro_query_cardno = (TextView)findViewById(R.id.pro_query_cardno);
		pro_query_cardtype = (TextView)findViewById(R.id.pro_query_cardtype);
		pro_query_money = (TextView)findViewById(R.id.pro_query_money);
		pro_query_time = (TextView)findViewById(R.id.pro_query_time);
		pro_queryresultsstate_button2 = (Button)findViewById(R.id.pro_queryresultsstate_button2);
		pro_query_sucess = (LinearLayout)findViewById(R.id.pro_query_sucess);
		pro_query_fail = (LinearLayout)findViewById(R.id.pro_query_fail);
		pro_query_text = (TextView)findViewById(R.id.pro_query_text);
	}
	private void init(){
		intent = getIntent();
		String payCardno = intent.getStringExtra("payCardno");
		String cardType = intent.getStringExtra("cardType");
		String Money = intent.getStringExtra("Money");
		String queryTime = intent.getStringExtra("queryTime");
		String mark = intent.getStringExtra("mark");
		// Any mark other than the exact string 成功, including a missing extra, is treated as
		// failure. For example, mark = null leaves the reason text blank.
		if("成功".equals(mark)){
			pro_query_cardno.setText(payCardno);
			pro_query_cardtype.setText(cardType);
			pro_query_money.setText(Money);
			pro_query_time.setText(queryTime);
			pro_query_fail.setVisibility(View.GONE);
			pro_query_sucess.setVisibility(View.VISIBLE);
			// Both branches install the same close action. Each finish call is guarded because
			// those screens may already be gone and their static fields null.
			pro_queryresultsstate_button2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(ProInputPswActivity.instance!=null){
						ProInputPswActivity.instance.finish();
					}
					if(ProPayActivity.mActivity!=null){
						ProPayActivity.mActivity.finish();
					}
					if(PlusPayActivity.plusPayActivity!=null){
						PlusPayActivity.plusPayActivity.finish();
					}
					if(CommonDevSelectActivity.commonDevSelectActivity!=null){
						CommonDevSelectActivity.commonDevSelectActivity.finish();
					}
					ProQueryReultActivity.this.finish();
				}
			});
		}else{
			pro_queryresultsstate_textview1.setText("查询失败");
			pro_query_text.setText(mark);
			pro_query_sucess.setVisibility(View.GONE);
			pro_query_fail.setVisibility(View.VISIBLE);
			pro_queryresultsstate_button2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(ProInputPswActivity.instance!=null){
						ProInputPswActivity.instance.finish();
					}
					if(ProPayActivity.mActivity!=null){
						ProPayActivity.mActivity.finish();
					}
					if(PlusPayActivity.plusPayActivity!=null){
						PlusPayActivity.plusPayActivity.finish();
					}
					if(CommonDevSelectActivity.commonDevSelectActivity!=null){
						CommonDevSelectActivity.commonDevSelectActivity.finish();
					}
					ProQueryReultActivity.this.finish();
				}
			});
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the user must use the button, which also closes
		// the earlier screens.
		if(keyCode ==  KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static field only if it still points to this instance, so a newer instance
		// created before this one is destroyed stays reachable.
		if(mActivity == this){
			mActivity = null;
		}
	}
	
}
