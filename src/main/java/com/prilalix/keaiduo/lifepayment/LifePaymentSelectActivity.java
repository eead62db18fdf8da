/*
 * Lets the user choose water, electricity or gas, asks the server for that service's city data,
 * and on success opens LifePaymentActivity. onClick stores a charge type ("3", "4" or "1") in
 * liftChargeType and calls getsdmCityMsg with the matching service code. ThreadGetsdmCityMsg makes
 * the call off the UI thread and posts the reply to HandlerGetsdmCityMsg, which reads
 * liftChargeType again when the reply arrives.
 */
package com.prilalix.keaiduo.lifepayment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.GetLift_NEW_ChargeCityRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import org.json.JSONObject;

public class LifePaymentSelectActivity extends BaseActivity implements
		View.OnClickListener {

	Button life_select_back;
	Button life_select_water;
	Button life_select_electricity;
	Button life_select_gas;

	/**
	 * Holds the type of the last button tapped. The handler forwards whatever value is here when
	 * the reply comes, so a later tap replaces it.
	 */
	String liftChargeType;

	ThreadGetsdmCityMsg threadGetsdmCityMsg;
	HandlerGetsdmCityMsg handlerGetsdmCityMsg = new HandlerGetsdmCityMsg();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life_new_payment_selcet);
		setViewID();
		init();
	}

	public void setViewID() {
		life_select_back = (Button) findViewById(R.id.life_select_back);
		life_select_water = (Button) findViewById(R.id.life_select_water);
		life_select_electricity = (Button) findViewById(R.id.life_select_electricity);
		life_select_gas = (Button) findViewById(R.id.life_select_gas);
		life_select_back.setOnClickListener(this);
		life_select_water.setOnClickListener(this);
		life_select_electricity.setOnClickListener(this);
		life_select_gas.setOnClickListener(this);
	}

	public void init() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.life_select_back:
			finish();
			break;
		case R.id.life_select_water://水费
			liftChargeType = "3";
			getsdmCityMsg("000101");
			break;
		case R.id.life_select_electricity://电费
			liftChargeType = "4";
			getsdmCityMsg("000102");
			break;
		case R.id.life_select_gas://燃气费
			liftChargeType = "1";
			getsdmCityMsg("000103");
			break;
		}
	}

	public void getsdmCityMsg(String type) {
		// Slot 4 is never set and stays null.
		String[] group = new String[5];
		group[0] = "水电煤缴费_城市";
		group[1] = type;//000101 为水
		group[2] = Property.userInfo.getUserForId();
		group[3] = Property.userInfo.getAccessCredentials();
		Property.Dialog(this);
		threadGetsdmCityMsg = new ThreadGetsdmCityMsg(
				GetLift_NEW_ChargeCityRequest.getLiftChargeCityRequest(group));
		new Thread(threadGetsdmCityMsg).start();
		// Each request restarts the timer through dingshiqi, cancelling any running one first.
		if (Property.timer != null) {
			Property.timer.cancel();
			Property.dingshiqi(LifePaymentSelectActivity.this);
		} else {
			Property.dingshiqi(LifePaymentSelectActivity.this);
		}
	}

	class HandlerGetsdmCityMsg extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			Property.dialog.dismiss();
			String[] group = b.getStringArray("str");
			if (Property.timer != null)
				Property.timer.cancel();

			// A null result is dropped silently after the dialog and timer are cleared.
			if (group != null) {
				if (group[0].equals("0000")) {
					// Only the charge type is passed on; the city data in the reply is not
					// forwarded.
					intent = new Intent(LifePaymentSelectActivity.this,LifePaymentActivity.class);
					intent.putExtra("liftChargeType", liftChargeType);
					startActivity(intent);
				} else if (group[0].equals("0019")) {
					Toast.makeText(LifePaymentSelectActivity.this, group[1], Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(LifePaymentSelectActivity.this,LoginActivity.class);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(LifePaymentSelectActivity.this, group[1], Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	class ThreadGetsdmCityMsg implements Runnable {

		JSONObject jsonObject;

		public ThreadGetsdmCityMsg(JSONObject jsonObject) {
			super();
			this.jsonObject = jsonObject;
		}

		@Override
		public void run() {
			// Request code 79; the result array is sent to the handler as is, even if it is null.
			String[] initResult = CustomerHttpClient.getResObject(79,
					Property.URLSTRING, jsonObject,
					LifePaymentSelectActivity.this, "水电煤缴费_城市");
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putStringArray("str", initResult);
			msg.setData(b);
			handlerGetsdmCityMsg.sendMessage(msg);
		}
	}

}
