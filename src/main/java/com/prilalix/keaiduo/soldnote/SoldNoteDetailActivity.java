/*
 * Shows the details of one sales record and offers follow-up actions on it. The record is read
 * from the shared list SoldNoteActivity.arrayListSoldNoteBean, at the index passed in the launch
 * intent as "position". onCreate sets the layout, setButton binds the views, and init fills them.
 * That order matters, because init writes into the views that setButton looks up. Rows with no
 * data are hidden, and the status codes are turned into labels. The two action buttons start
 * CancelAndRefundActivity or ImmediateSettlementActivity and pass the same index forward, so both
 * of those screens depend on the shared list still holding this record.
 */
package com.prilalix.keaiduo.soldnote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.FormatCardNumber;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/**
 * Also acts as the click listener for its own three buttons, and onClick tells them apart by view
 * id.
 */
public class SoldNoteDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Set in init and cleared in onDestroy, so other code can reach the live detail screen, or see
	 * null once it has closed.
	 */
	public static SoldNoteDetailActivity soldNoteDetailActivity ;
	TextView soldnotedetail_merchartname_context;
	TextView soldnotedetail_merchartcode_context;
	TextView soldnotedetail_paymentcardtype_context;
	TextView soldnotedetail_paymentcardnumber_context;
	TextView soldnotedetail_paymentmoney_context;
	TextView soldnotedetail_transactionnumber_context;
	TextView soldnotedetail_data_context;
	TextView soldnotedetail_sellingcommission_context;
	TextView soldnotedetail_wealthvaluededuction_context;
	TextView soldnotedetail_transactionstatus_context;
	TextView soldnotedetail_settlementstatus_context;
	TextView soldnotedetail_settlementtime_context;
	TextView soldnotedetail_refundStatus_context;
	TextView soldnotedetail_refundamount_context;
	TextView soldnotedetail_settlementNotAmount_context;
	TextView soldnotedetail_yuqijiesuanshijian_context;
	RelativeLayout soldnotedetail_refundStatus_re;
	RelativeLayout soldnotedetail_refundamount_re;
	RelativeLayout soldnotedetail_settlementstatus_re;
	RelativeLayout soldnotedetail_settlementtime_re;
	RelativeLayout soldnotedetail_settlementNotAmount_re;
	RelativeLayout soldnotedetail_yuqijiesuanshijian_re;
	Button soldnotedetail_btn1;
	Button soldnotedetail_btn2;
	Button soldnotedetail_back1;
	TextView soldnotedetail_batchnumber_context;
	RelativeLayout soldnotedetail_batchnumber_re;
	TextView soldnotedetail_vouchernumber_context;
	RelativeLayout soldnotedetail_vouchernumber_re;
	TextView soldnotedetail_terminalnumber_context;
	/**
	 * Holds the launch intent after init, then is replaced by the outgoing intent each time an
	 * action button is clicked.
	 */
	Intent intent;
	/**
	 * Index into SoldNoteActivity.arrayListSoldNoteBean; it is 0 when the launch intent has no
	 * "position" extra.
	 */
	int position=0;
	TextView ruxuchexiao;
	/**
	 * Both values start as empty strings, but init overwrites them with getStringExtra, which
	 * gives null when the extra is absent. They are only forwarded to ImmediateSettlementActivity
	 * and are never parsed here.
	 */
	String jiajijiesuanshouxufei="";
	String jiajijiesuanyouhuibili="";
	public static String xinyongkamoney;//信用卡交易金额
	public static String jiejikamoney;//储蓄卡交易金额
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects a window feature request once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.soldnotedetail);
		// Must come before init, since init sets text and visibility on the fields this call
		// assigns; reversed, those fields would still be null.
		setButton();
		init();
		
	}
	/**
	 * Looks up every view used by init and registers this activity as the listener for the back
	 * button and the two action buttons. Other views get no click handling.
	 */
	public void setButton()
	{
		soldnotedetail_refundStatus_re=(RelativeLayout)findViewById(R.id.soldnotedetail_refundStatus_re);
		soldnotedetail_refundamount_re=(RelativeLayout)findViewById(R.id.soldnotedetail_refundamount_re);
		soldnotedetail_settlementstatus_re=(RelativeLayout)findViewById(R.id.soldnotedetail_settlementstatus_re);
		soldnotedetail_settlementtime_re=(RelativeLayout)findViewById(R.id.soldnotedetail_settlementtime_re);
		soldnotedetail_settlementNotAmount_re=(RelativeLayout)findViewById(R.id.soldnotedetail_settlementNotAmount_re);
		soldnotedetail_yuqijiesuanshijian_re=(RelativeLayout)findViewById(R.id.soldnotedetail_yuqijiesuanshijian_re);
		ruxuchexiao=(TextView)findViewById(R.id.ruxuchexiao);
		soldnotedetail_back1=(Button)findViewById(R.id.soldnotedetail_back1);
		soldnotedetail_merchartname_context=(TextView)findViewById(R.id.soldnotedetail_merchartname_context);
		soldnotedetail_merchartcode_context=(TextView)findViewById(R.id.soldnotedetail_merchartcode_context);
		soldnotedetail_paymentcardtype_context=(TextView)findViewById(R.id.soldnotedetail_paymentcardtype_context);
		soldnotedetail_paymentcardnumber_context=(TextView)findViewById(R.id.soldnotedetail_paymentcardnumber_context);
		soldnotedetail_paymentmoney_context=(TextView)findViewById(R.id.soldnotedetail_paymentmoney_context);
		soldnotedetail_transactionnumber_context=(TextView)findViewById(R.id.soldnotedetail_transactionnumber_context);
		soldnotedetail_data_context=(TextView)findViewById(R.id.soldnotedetail_data_context);
		soldnotedetail_sellingcommission_context=(TextView)findViewById(R.id.soldnotedetail_sellingcommission_context);
		soldnotedetail_wealthvaluededuction_context=(TextView)findViewById(R.id.soldnotedetail_wealthvaluededuction_context);
		soldnotedetail_transactionstatus_context=(TextView)findViewById(R.id.soldnotedetail_transactionstatus_context);
		soldnotedetail_settlementstatus_context=(TextView)findViewById(R.id.soldnotedetail_settlementstatus_context);
		soldnotedetail_settlementtime_context=(TextView)findViewById(R.id.soldnotedetail_settlementtime_context);
		soldnotedetail_refundStatus_context=(TextView)findViewById(R.id.soldnotedetail_refundStatus_context);
		soldnotedetail_refundamount_context=(TextView)findViewById(R.id.soldnotedetail_refundamount_context);
		soldnotedetail_settlementNotAmount_context=(TextView)findViewById(R.id.soldnotedetail_settlementNotAmount_context);
		soldnotedetail_yuqijiesuanshijian_context=(TextView)findViewById(R.id.soldnotedetail_yuqijiesuanshijian_context);
		soldnotedetail_batchnumber_re=(RelativeLayout) findViewById(R.id.soldnotedetail_batchnumber_re);
		soldnotedetail_vouchernumber_re=(RelativeLayout)findViewById(R.id.soldnotedetail_vouchernumber_re);
		soldnotedetail_btn1=(Button)findViewById(R.id.soldnotedetail_btn1);
		soldnotedetail_btn2=(Button)findViewById(R.id.soldnotedetail_btn2);
		soldnotedetail_back1.setOnClickListener(this);
		soldnotedetail_btn1.setOnClickListener(this);
		soldnotedetail_btn2.setOnClickListener(this);
		soldnotedetail_batchnumber_context=(TextView)findViewById(R.id.soldnotedetail_batchnumber_context);
		soldnotedetail_vouchernumber_context=(TextView)findViewById(R.id.soldnotedetail_vouchernumber_context);
		soldnotedetail_terminalnumber_context=(TextView)findViewById(R.id.soldnotedetail_terminalnumber_context);
	}
	/**
	 * Copies one record into the views and chooses which rows and buttons appear. Every getter
	 * result compared with equals here is assumed non-null; a null type, device type, device
	 * number, status or flag would throw.
	 */
	public void init()
	{
		// The static field points at the most recently created instance until that instance is
		// destroyed.
		soldNoteDetailActivity=this;
		intent=getIntent();
		position=intent.getIntExtra("position", 0);
		jiajijiesuanshouxufei=intent.getStringExtra("jiajijiesuanshouxufei");
		jiajijiesuanyouhuibili=intent.getStringExtra("jiajijiesuanyouhuibili");
		// The shared list must hold an entry at position, or every get(position) below throws
		// IndexOutOfBoundsException.
		soldnotedetail_merchartname_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).getMerchantName());
		soldnotedetail_merchartcode_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).getMerchantCode());
		// Only "1" gets the debit card label; every other value, including unknown codes, is
		// labelled as a credit card.
		if(SoldNoteActivity.arrayListSoldNoteBean.get(position).getPaymentCardType().equals("1"))
		{
			soldnotedetail_paymentcardtype_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).getPayBankName()+"(借记卡)");
		}else{
			soldnotedetail_paymentcardtype_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).getPayBankName()+"(信用卡)");
		}
		// For these two device types, the card type text just set is overwritten with a
		// scan-payment label, and the card number is shown as "--" because no card is involved.
		if(SoldNoteActivity.arrayListSoldNoteBean.get(position).getDeviceType().equals("微支付"))
		{
			soldnotedetail_paymentcardnumber_context.setText("--");
			soldnotedetail_paymentcardtype_context.setText("微信扫码支付");
		}else if(SoldNoteActivity.arrayListSoldNoteBean.get(position).getDeviceType().equals("京东支付")){
			soldnotedetail_paymentcardnumber_context.setText("--");
			soldnotedetail_paymentcardtype_context.setText("京东扫码支付");
		}
		else{
			// All other device types show the card number as formatted by
			// FormatCardNumber.formatNumber.
			soldnotedetail_paymentcardnumber_context.setText(FormatCardNumber.formatNumber(SoldNoteActivity.arrayListSoldNoteBean.get(position).getPayCardNumber())
					);
		}
		// A batch number counts as present only when it is non-null, non-empty and not the literal
		// text "null"; otherwise the whole row is hidden. The voucher number below follows the
		// same rule.
		if(SoldNoteActivity.arrayListSoldNoteBean.get(position).getBatchnumber()!=null&&
				!SoldNoteActivity.arrayListSoldNoteBean.get(position).getBatchnumber().equals("")&&
				!SoldNoteActivity.arrayListSoldNoteBean.get(position).getBatchnumber().equals("null"))
		{
			soldnotedetail_batchnumber_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).getBatchnumber());
		}else{
			soldnotedetail_batchnumber_context.setText("--");
			soldnotedetail_batchnumber_re.setVisibility(View.GONE);
		}
		if(SoldNoteActivity.arrayListSoldNoteBean.get(position).getVouchernumber()!=null&&
				!SoldNoteActivity.arrayListSoldNoteBean.get(position).getVouchernumber().equals("")&&
				!SoldNoteActivity.arrayListSoldNoteBean.get(position).getVouchernumber().equals("null"))
		{
			soldnotedetail_vouchernumber_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).getVouchernumber());
		}else{
			soldnotedetail_vouchernumber_context.setText("--");
			soldnotedetail_vouchernumber_re.setVisibility(View.GONE);
		}
		// The terminal row is never hidden. When the terminal number is missing, the device number
		// is shown instead, and the "***" value is shown as "--".
		if(SoldNoteActivity.arrayListSoldNoteBean.get(position).getTerminalnumber()!=null&&
				!SoldNoteActivity.arrayListSoldNoteBean.get(position).getTerminalnumber().equals("")&&
				!SoldNoteActivity.arrayListSoldNoteBean.get(position).getTerminalnumber().equals("null"))
		{
			soldnotedetail_terminalnumber_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).getTerminalnumber());
			
		}else
		{
			if(SoldNoteActivity.arrayListSoldNoteBean.get(position).getDeviceNumber().equals("***"))
			{
				soldnotedetail_terminalnumber_context.setText("--");
			}else{
				soldnotedetail_terminalnumber_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).getDeviceNumber());
				
			}
			
		}
		
		// Amounts get the yuan suffix and the wealth deduction gets the points suffix; the raw
		// strings are shown unrounded.
		soldnotedetail_paymentmoney_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).getPayMoney()+"元");
		soldnotedetail_transactionnumber_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).getTransactionNumber());
		soldnotedetail_data_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).getTransactionData());
		soldnotedetail_sellingcommission_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).getSellingCommission()+"元");
		soldnotedetail_wealthvaluededuction_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).getWealthValueDeduction()+"点");
		soldnotedetail_transactionstatus_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).getTransactionStatus());
		// These optional rows test only for null and empty, so the text "null" would be shown as
		// is, unlike the batch and voucher checks above.
		if(SoldNoteActivity.arrayListSoldNoteBean.get(position).getSettlementTime()!=null&&!SoldNoteActivity.arrayListSoldNoteBean.get(position).getSettlementTime().equals(""))
		{
			soldnotedetail_settlementtime_re.setVisibility(View.VISIBLE);
			soldnotedetail_settlementtime_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).getSettlementTime());
		}else{
			soldnotedetail_settlementtime_re.setVisibility(View.GONE);
		}
		if(SoldNoteActivity.arrayListSoldNoteBean.get(position).getRefundStatus()!=null&&!SoldNoteActivity.arrayListSoldNoteBean.get(position).getRefundStatus().equals(""))
		{
			soldnotedetail_refundStatus_re.setVisibility(View.VISIBLE);
			soldnotedetail_refundStatus_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).getRefundStatus());
		}else{
			soldnotedetail_refundStatus_re.setVisibility(View.GONE);
		}
		if(SoldNoteActivity.arrayListSoldNoteBean.get(position).getRefundAmount()!=null&&!SoldNoteActivity.arrayListSoldNoteBean.get(position).getRefundAmount().equals(""))
		{
			soldnotedetail_refundamount_re.setVisibility(View.VISIBLE);
			soldnotedetail_refundamount_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).getRefundAmount()+"元");
		}else{
			soldnotedetail_refundamount_re.setVisibility(View.GONE);
		}
		if(SoldNoteActivity.arrayListSoldNoteBean.get(position).getSettlementNotAmount()!=null&&!SoldNoteActivity.arrayListSoldNoteBean.get(position).getSettlementNotAmount().equals(""))
		{
			soldnotedetail_settlementNotAmount_re.setVisibility(View.VISIBLE);
			soldnotedetail_settlementNotAmount_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).getSettlementNotAmount()+"元");
		}else{
			soldnotedetail_settlementNotAmount_re.setVisibility(View.GONE);
		}
		if(SoldNoteActivity.arrayListSoldNoteBean.get(position).getYuJiJieSuanDate()!=null&&!SoldNoteActivity.arrayListSoldNoteBean.get(position).getYuJiJieSuanDate().equals(""))
		{
			soldnotedetail_yuqijiesuanshijian_re.setVisibility(View.VISIBLE);
			soldnotedetail_yuqijiesuanshijian_context.setText(SoldNoteActivity.arrayListSoldNoteBean.get(position).getYuJiJieSuanDate());
		}else{
			soldnotedetail_yuqijiesuanshijian_re.setVisibility(View.GONE);
		}
		// Status "2" means settled. It reads as expedited when the urgent fee is not written as
		// "0", "0.0" or "0.00"; a fee such as "0.000" would still count as expedited. Statuses
		// "2", "3" and "4" hide the expected settlement date row even if it was shown above. Any
		// other code shows the unsettled label and leaves that row as set above.
		if(SoldNoteActivity.arrayListSoldNoteBean.get(position).getSettlementStatus().equals("2"))
		{
			if(!SoldNoteActivity.arrayListSoldNoteBean.get(position).get加急结算手续费().equals("0.0")
					&&!SoldNoteActivity.arrayListSoldNoteBean.get(position).get加急结算手续费().equals("0")
					&&!SoldNoteActivity.arrayListSoldNoteBean.get(position).get加急结算手续费().equals("0.00"))
			{
				soldnotedetail_settlementstatus_context.setText("已加急结算");
			}else{
				soldnotedetail_settlementstatus_context.setText("已结算");
			}
			
			soldnotedetail_yuqijiesuanshijian_re.setVisibility(View.GONE);
		}else if(SoldNoteActivity.arrayListSoldNoteBean.get(position).getSettlementStatus().equals("3")){
			soldnotedetail_settlementstatus_context.setText("已加急未结算");
			soldnotedetail_yuqijiesuanshijian_re.setVisibility(View.GONE);
		}else if(SoldNoteActivity.arrayListSoldNoteBean.get(position).getSettlementStatus().equals("4")){
			soldnotedetail_settlementstatus_context.setText("申请加急未结算");
			soldnotedetail_yuqijiesuanshijian_re.setVisibility(View.GONE);
		}else
		{
			soldnotedetail_settlementstatus_context.setText("未结算");
		}
		// For logo "2" only the label changes, so the button keeps whatever visibility the layout
		// gave it. Logo "3" hides the button and shows the ruxuchexiao notice instead.
		if(SoldNoteActivity.arrayListSoldNoteBean.get(position).getDisplayButtonLogo().equals("0"))
		{
			soldnotedetail_btn1.setVisibility(View.GONE);
		}else if(SoldNoteActivity.arrayListSoldNoteBean.get(position).getDisplayButtonLogo().equals("1")){
			soldnotedetail_btn1.setVisibility(View.VISIBLE);
		}else if(SoldNoteActivity.arrayListSoldNoteBean.get(position).getDisplayButtonLogo().equals("2")){
			soldnotedetail_btn1.setText("退款");
		}else if(SoldNoteActivity.arrayListSoldNoteBean.get(position).getDisplayButtonLogo().equals("3")){
			soldnotedetail_btn1.setVisibility(View.GONE);
			ruxuchexiao.setVisibility(View.VISIBLE);
		}else{
			soldnotedetail_btn1.setVisibility(View.GONE);
		}
		// Tests the text already put in the terminal field, which may come from the terminal
		// number or the device number, not from the device type.
		if(soldnotedetail_terminalnumber_context.getText().toString().equals("微信支付"))
		{
			ruxuchexiao.setVisibility(View.GONE);
		}
		// Only an empty string hides the notice; a null batch number and the text "null" do not.
		if("".equals(SoldNoteActivity.arrayListSoldNoteBean.get(position).getBatchnumber()))
		{
			ruxuchexiao.setVisibility(View.GONE);
		}
		// The expedite button appears only when this flag is exactly "1"; a list or bean default
		// of any other value hides it.
		if(SoldNoteActivity.arrayListSoldNoteBean.get(position).get可加急结算标识().equals("1"))
		{
			soldnotedetail_btn2.setVisibility(View.VISIBLE);
		}else{
			soldnotedetail_btn2.setVisibility(View.GONE);
		}
		//用户归属标识不为0时，隐藏结算信息和加急结算按钮
		if(!Property.userInfoBean.get用户归属标识().equals("0"))
		{
			// This runs after all the earlier choices, so it overrides rows and the button that
			// were made visible above.
			soldnotedetail_settlementstatus_re.setVisibility(View.GONE);
			soldnotedetail_settlementtime_re.setVisibility(View.GONE);
			soldnotedetail_settlementNotAmount_re.setVisibility(View.GONE);
			soldnotedetail_yuqijiesuanshijian_re.setVisibility(View.GONE);
			soldnotedetail_btn2.setVisibility(View.GONE);
		}
		
		
	}
	@Override
	protected void onDestroy() {
		// Clears the static field only when it still points at this instance, so an older screen
		// that is destroyed late does not wipe a newer screen's reference.
		if(soldNoteDetailActivity==this)
		{
			soldNoteDetailActivity=null;
		}
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		// Only the three buttons registered in setButton reach this method; any other id is
		// ignored.
		switch(v.getId()){
		case R.id.soldnotedetail_back1:
			finish();
			break;
		case R.id.soldnotedetail_btn1:
			// The target gets the same list index, the display button logo as "type", and the
			// unsettled amount as "weijiesuan", which may be null or empty when that row was
			// hidden.
			intent=new Intent(SoldNoteDetailActivity.this,CancelAndRefundActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("type", SoldNoteActivity.arrayListSoldNoteBean.get(position).getDisplayButtonLogo());
			intent.putExtra("weijiesuan", SoldNoteActivity.arrayListSoldNoteBean.get(position).getSettlementNotAmount());
			startActivity(intent);
			break;
		case R.id.soldnotedetail_btn2:
			// Forwards the fee and ratio strings from this screen's launch intent unchanged,
			// including null when they were absent.
			intent=new Intent(SoldNoteDetailActivity.this,ImmediateSettlementActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("jiajijiesuanshouxufei", jiajijiesuanshouxufei);
			intent.putExtra("jiajijiesuanyouhuibili", jiajijiesuanyouhuibili);
			startActivity(intent);
			break;
		}
	}
}
