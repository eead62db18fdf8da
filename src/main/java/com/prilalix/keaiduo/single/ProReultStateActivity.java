/*
 * Shows the outcome of a payment that earlier screens pass in through intent extras, and wires the
 * buttons that leave this screen. onCreate binds the views in setButton, then init reads the
 * extras and picks one of two flows from the action extra. For "qd_pay" the mark text decides
 * success or failure, and the button closes the other payment screens through their static
 * references; on success it first opens the signature screen. For "qd_phoneCharge" the returncode
 * decides, and the buttons return to MainActivity or reopen device selection with
 * FLAG_ACTIVITY_CLEAR_TOP. Any other action changes no panel and sets no listener.
 */
package com.prilalix.keaiduo.single;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.commonlife.CommonDevSelectActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.star.clove.R;

/**
 * 付款结果状态页面
 */
public class ProReultStateActivity extends BaseActivity {

	/**
	 * Set to the current instance in onCreate so other classes can reach this screen.
	 */
	public static ProReultStateActivity mActivity;
	Intent intent;
	LinearLayout pro_sucess;
	LinearLayout pro_fail;
	Button pro_resultsstate_button2,pro_resultsstate_button3;
	TextView pro_rresultsstate_textview1;
	TextView pro_fail_text;

	TextView pro_sucess_cardno;
	TextView pro_sucess_cardtype;
	TextView pro_sucess_orderno;
	TextView pro_sucess_paymoney;
	TextView pro_sucess_remark;
	
	/**
	 * Kept as a field because the success click listener reads it after init has returned;
	 * getStringExtra replaces the empty default with null when the extra is absent.
	 */
	String phoneNumber = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pro_resultsstate);
		// Set before the views are bound, so the static reference exists even if later setup
		// throws.
		mActivity = this;
		// Must run before init, because init calls methods on every view field this assigns.
		setButton();
		init();
	}

	private void setButton() {

		pro_rresultsstate_textview1 = (TextView)findViewById(R.id.pro_rresultsstate_textview1);
		pro_fail_text = (TextView)findViewById(R.id.pro_fail_text);
		
		pro_sucess_cardno = (TextView)findViewById(R.id.pro_sucess_cardno);
		pro_sucess_cardtype = (TextView)findViewById(R.id.pro_sucess_cardtype);
		pro_sucess_orderno = (TextView)findViewById(R.id.pro_sucess_orderno);
		pro_sucess_paymoney = (TextView)findViewById(R.id.pro_sucess_paymoney);
		pro_sucess_remark = (TextView)findViewById(R.id.pro_sucess_remark);
		
		pro_sucess = (LinearLayout)findViewById(R.id.pro_sucess);
		pro_fail = (LinearLayout)findViewById(R.id.pro_fail);
		
		pro_resultsstate_button2 = (Button)findViewById(R.id.pro_resultsstate_button2);
		pro_resultsstate_button3 = (Button)findViewById(R.id.pro_resultsstate_button3);
	}

	private void init() {
		String returncode = "";
		String payCardno = "";
		String cardType = "";
		String orderNumber = "";
		String payMoney = "";
		String mark = "";
		String action = "";
		// Stored in the field, which the qd_pay success listener later overwrites with the
		// signature intent.
		intent = getIntent();
		returncode = intent.getStringExtra("returncode");//0000:成功   其他：失败
		payCardno = intent.getStringExtra("payCardno");//支付卡号
		cardType = intent.getStringExtra("cardType");//银行名称
		orderNumber = intent.getStringExtra("orderNumber");//订单号
		payMoney = intent.getStringExtra("payMoney");//金额
		mark = intent.getStringExtra("mark");//交易描述
		action = intent.getStringExtra("action");//交易类型
		phoneNumber = intent.getStringExtra("phoneNumber");//手机号
		
		// In this branch the returncode extra is ignored and only the exact mark text counts as
		// success, so a returncode of "0000" with any other mark still shows the failure panel.
		if("qd_pay".equals(action)){//代扣
			// The second button is hidden for both outcomes, so button2 is the only way out.
			pro_resultsstate_button3.setVisibility(View.GONE);
			if(!"付款成功".equals(mark)){
				pro_rresultsstate_textview1.setText("交易失败");
				pro_fail_text.setText(mark);
				pro_sucess.setVisibility(View.GONE);
				pro_fail.setVisibility(View.VISIBLE);
				
				// Closes each earlier screen of the payment chain whose static reference is
				// non-null, then this one, without starting a new screen.
				pro_resultsstate_button2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(ProInputPswActivity.instance !=null){
							ProInputPswActivity.instance.finish();
						}
						if(ProPayActivity.mActivity !=null){
							ProPayActivity.mActivity.finish();
						}
						if(PlusPayActivity.plusPayActivity !=null){
							PlusPayActivity.plusPayActivity.finish();
						}
						if (SingleMainActivity.singleMainActivity != null) {
							SingleMainActivity.singleMainActivity.finish();
						}
						//付款设备选择
						if(OrderPaymenetDevSelectActivity.orderPaymenetDevSelectActivity !=null){
							OrderPaymenetDevSelectActivity.orderPaymenetDevSelectActivity.finish();
						};
						
						ProReultStateActivity.this.finish();
					}
				});
				
				
			}else{
				pro_rresultsstate_textview1.setText("交易成功");
				pro_fail.setVisibility(View.GONE);
				pro_sucess.setVisibility(View.VISIBLE);
				
				pro_sucess_cardno.setText(payCardno);
				pro_sucess_cardtype.setText(cardType);
				pro_sucess_orderno.setText(orderNumber);
				// Java string concatenation turns a null payMoney into the text "null" followed by
				// the suffix.
				pro_sucess_paymoney.setText(payMoney+"元");
				pro_sucess_remark.setText(mark);
				
				pro_resultsstate_button2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						//签名跳转
						intent = new Intent(ProReultStateActivity.this,ProSignatureActivity.class);
						intent.putExtra("phoneNumber", phoneNumber);
						// The signature screen starts before the other screens finish, so it is
						// not left without an activity in front.
						startActivity(intent);
						
						if(ProInputPswActivity.instance !=null){
							ProInputPswActivity.instance.finish();
						}
						if(ProPayActivity.mActivity !=null){
							ProPayActivity.mActivity.finish();
						}
						if(PlusPayActivity.plusPayActivity !=null){
							PlusPayActivity.plusPayActivity.finish();
						}
						if (SingleMainActivity.singleMainActivity != null) {
							SingleMainActivity.singleMainActivity.finish();
						}
						//付款设备选择
						if(OrderPaymenetDevSelectActivity.orderPaymenetDevSelectActivity !=null){
							OrderPaymenetDevSelectActivity.orderPaymenetDevSelectActivity.finish();
						};
						
						ProReultStateActivity.this.finish();
					}
				});
			}
		}else if("qd_phoneCharge".equals(action)){//手机充值
			// Only the exact string "0000" counts as success; a missing returncode is null, and
			// "0000".equals(null) is false, so it shows failure.
			if(!"0000".equals(returncode)){//失败
				pro_rresultsstate_textview1.setText("交易失败");
				pro_fail_text.setText(mark);
				pro_sucess.setVisibility(View.GONE);
				pro_fail.setVisibility(View.VISIBLE);
				// Button3 is shown only on failure, offering a retry through device selection.
				pro_resultsstate_button3.setVisibility(View.VISIBLE);
				pro_resultsstate_button2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ProReultStateActivity.this,
								MainActivity.class);
						// CLEAR_TOP finishes the activities above an existing MainActivity in the
						// task instead of stacking another copy.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				});
				pro_resultsstate_button3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ProReultStateActivity.this,
								CommonDevSelectActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// The type extra tells the device selection screen which flow to restart.
						intent.putExtra("type", "手机充值");
						startActivity(intent);
						finish();
					}
				});
				
			}else{
				pro_rresultsstate_textview1.setText("交易成功");
				pro_fail.setVisibility(View.GONE);
				pro_sucess.setVisibility(View.VISIBLE);
				
				pro_sucess_cardno.setText(payCardno);
				pro_sucess_cardtype.setText(cardType);
				pro_sucess_orderno.setText(orderNumber);
				pro_sucess_paymoney.setText(payMoney+"元");
				pro_sucess_remark.setText(mark);
				
				pro_resultsstate_button3.setVisibility(View.GONE);
				pro_resultsstate_button2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ProReultStateActivity.this,
								MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				});
				
			}
		}
		
		

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so this screen closes only through its buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true; // 已处理    
        }
		return super.onKeyDown(keyCode, event);
	}

}
