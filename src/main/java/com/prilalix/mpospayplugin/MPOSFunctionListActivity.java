/*
 * Shows a menu screen whose rows each select an MPOS operation type. setButton runs after
 * setContentView and routes every row and the back button to onClick. When isGoActivity is true
 * (the default), a row opens MPOSScanningActivity with a PayMoney extra of "1" and a MposType;
 * when it is false, the row writes the same values straight into the shared manager and stays on
 * this screen. The device-search row always opens the scan screen, and the update row sends a step
 * command through the manager directly.
 */
package com.prilalix.mpospayplugin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

public class MPOSFunctionListActivity extends BaseMPOSPayPluginActivity implements OnClickListener{
	RelativeLayout mposfunctionlist_Connect_re,mposfunctionlist_sale,mposfunctionlist_query,mposfunctionlist_serchdev_re,mposfunctionlist_consumption,
			mposfunctionlist_transferpayments,mposfunctionlist_repaymentpayments,mposfunctionlist_updatadev_re;
	Button about_us_back;
	Intent intent;
	/**
	 * Changed through setGoActivity; decides between launching the scan screen and only updating
	 * the manager.
	 */
	boolean isGoActivity=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the feature is requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mposfunctionlist);
		// The views are looked up only after the layout is set, because findViewById would return
		// null before then.
		setButton();
		init();

	}
	@Override
	protected void onResume() {
		super.onResume();

	}
	public void setButton(){
		// Each cast assumes the layout declares that id with that view type; a mismatch throws
		// ClassCastException.
		about_us_back=(Button) findViewById(R.id.about_us_back);
		mposfunctionlist_Connect_re=(RelativeLayout) findViewById(R.id.mposfunctionlist_Connect_re);
		mposfunctionlist_sale=(RelativeLayout) findViewById(R.id.mposfunctionlist_sale_re);
		mposfunctionlist_query=(RelativeLayout) findViewById(R.id.mposfunctionlist_query_re);
		
		mposfunctionlist_serchdev_re=(RelativeLayout) findViewById(R.id.mposfunctionlist_serchdev_re);
		mposfunctionlist_consumption=(RelativeLayout) findViewById(R.id.mposfunctionlist_consumption_re);
		mposfunctionlist_transferpayments=(RelativeLayout) findViewById(R.id.mposfunctionlist_transferpayments_re);
		mposfunctionlist_repaymentpayments=(RelativeLayout) findViewById(R.id.mposfunctionlist_repaymentpayments_re);
		mposfunctionlist_updatadev_re=(RelativeLayout) findViewById(R.id.mposfunctionlist_updatadev_re);

		about_us_back.setOnClickListener(this);
		mposfunctionlist_Connect_re.setOnClickListener(this);
		mposfunctionlist_sale.setOnClickListener(this);
		mposfunctionlist_query.setOnClickListener(this);
		
		mposfunctionlist_serchdev_re.setOnClickListener(this);
		mposfunctionlist_consumption.setOnClickListener(this);
		mposfunctionlist_transferpayments.setOnClickListener(this);
		mposfunctionlist_repaymentpayments.setOnClickListener(this);
		mposfunctionlist_updatadev_re.setOnClickListener(this);

		
	}
	/**
	 * Empty hook that runs after setButton, left for subclasses.
	 */
	public void init(){
	}
	public boolean isGoActivity() {
		return isGoActivity;
	}

	public void setGoActivity(boolean isGoActivity) {
		this.isGoActivity = isGoActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Example: with isGoActivity true, tapping this row starts MPOSScanningActivity
			// carrying PayMoney "1" and MposType 0; with it false, the manager receives payMoney
			// "1" and type 0, and no screen opens.
			case R.id.mposfunctionlist_Connect_re:
				if(isGoActivity){
					intent=new Intent(MPOSFunctionListActivity.this,MPOSScanningActivity.class);	
					intent.putExtra("PayMoney", "1");
					intent.putExtra("MposType", 0);
					startActivity(intent);
				}else{
					mPOSManagement.setPayMoney("1");
					mPOSManagement.setMposType(0);
				}
				break;
			case R.id.mposfunctionlist_sale_re:
				if(isGoActivity){
					intent=new Intent(MPOSFunctionListActivity.this,MPOSScanningActivity.class);	
					intent.putExtra("PayMoney", "1");
					intent.putExtra("MposType", 2);
					startActivity(intent);
				}else{
					mPOSManagement.setPayMoney("1");
					mPOSManagement.setMposType(2);
				}
				break;
			case R.id.mposfunctionlist_query_re:
				if(isGoActivity){
					intent=new Intent(MPOSFunctionListActivity.this,MPOSScanningActivity.class);	
					intent.putExtra("PayMoney", "1");
					intent.putExtra("MposType", 1);
					startActivity(intent);
				}else{
					mPOSManagement.setPayMoney("1");
					mPOSManagement.setMposType(1);
				}
				break;
				// Closes only this screen; the static manager in the base class stays alive.
				case R.id.about_us_back:
					finish();
					break;
			// There is no isGoActivity check here, so this row always opens the scan screen, with
			// type 4.
			case R.id.mposfunctionlist_serchdev_re:
				intent=new Intent(MPOSFunctionListActivity.this,MPOSScanningActivity.class);
				intent.putExtra("PayMoney", "1");
				intent.putExtra("MposType", 4);
				startActivity(intent);
				break;
			// This row and the repayment row both pass type 5.
			case R.id.mposfunctionlist_transferpayments_re:
				if(isGoActivity){
					intent=new Intent(MPOSFunctionListActivity.this,MPOSScanningActivity.class);
					intent.putExtra("PayMoney", "1");
					intent.putExtra("MposType", 5);
					startActivity(intent);
				}else{
					mPOSManagement.setPayMoney("1");
					mPOSManagement.setMposType(5);
				}
				break;
			case R.id.mposfunctionlist_consumption_re:
				if(isGoActivity){
					intent=new Intent(MPOSFunctionListActivity.this,MPOSScanningActivity.class);
					intent.putExtra("PayMoney", "1");
					intent.putExtra("MposType", 3);
					startActivity(intent);
				}else{
					mPOSManagement.setPayMoney("1");
					mPOSManagement.setMposType(3);
				}
				break;
			case R.id.mposfunctionlist_repaymentpayments_re:
				if(isGoActivity){
					intent=new Intent(MPOSFunctionListActivity.this,MPOSScanningActivity.class);
					intent.putExtra("PayMoney", "1");
					intent.putExtra("MposType", 5);
					startActivity(intent);
				}else{
					mPOSManagement.setPayMoney("1");
					mPOSManagement.setMposType(5);
				}
				break;
			case R.id.mposfunctionlist_updatadev_re:
					// Calls the manager directly, with no screen change and no isGoActivity check;
					// step 7 is sent with a five-entry string array whose last two entries are
					// null.
					mPOSManagement.BTsendMessageSucstep(7,new String[]{"3","1","http://m.firmware.example/MAQ-IC-V1.6.txt",null,null});
				break;
			default:
				break;
		}
	}


}
