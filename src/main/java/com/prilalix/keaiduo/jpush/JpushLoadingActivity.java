/*
 * Handles a pushed task from a "json" extra holding orderId, orderPaymoney and taskType. For
 * taskType "支付任务" it requests an order number through MposTask, then opens MPOS scanning in mode 3
 * with that number. Any other taskType opens scanning in mode 6 directly.
 */
package com.prilalix.keaiduo.jpush;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.prilalix.keaiduo.commonlife.MposTask;
import com.prilalix.keaiduo.commonlife.MyMPOSScanningActivity;
import com.prilalix.keaiduo.request.SingleOrderNumberRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushLoadingActivity extends BaseActivity{
	Intent intent;
	String orderId = "";
	String orderPaymoney = "";
    String taskType = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题
		setContentView(R.layout.reading);
		this.intent = getIntent();// 接收传递的参数
		String json = intent.getStringExtra("json");
		JSONObject jsonObject;
		// A parse failure keeps the values read so far and "" for the rest, so an empty taskType
		// takes the mode-6 branch.
		try {
			jsonObject = new JSONObject(json);
			orderId = jsonObject.getString("orderId");
			orderPaymoney = jsonObject.getString("orderPaymoney");
			taskType = jsonObject.getString("taskType");
		} catch (JSONException e) {
			e.printStackTrace();
		}
        if(taskType.equals("支付任务")){
        	checkOrderStatus(orderPaymoney);
        }else{
        	intent = new Intent(JpushLoadingActivity.this,
					MyMPOSScanningActivity.class);
			intent.putExtra("MposType", 6);
			setMposType(6);
			startActivity(intent);
			finish();
        }
	}

	/**
	 * 收单生成订单号
	 */
	public void checkOrderStatus(String xwsh_order_money){
		Log.e("", "checkOrderStatus()--收单生成订单号");
		// Only slots 0–5 are filled; slots 6–9 stay null when passed to SingleOrderNumberRequest.
		String[] jylscx = new String[10];
		jylscx[0] = Property.userInfo.getUserForId();// userForID
		jylscx[1] = Property.userInfo.getAccessCredentials();
		jylscx[2] = xwsh_order_money;// 付款金额
		jylscx[3] = "MPOS";
		jylscx[4] = orderId;// 订单号
		jylscx[5] = "2";
		
		MposTask myTask = new MposTask(this, 47, "交易_收单生成订单号",SingleOrderNumberRequest
								.singleOrderNumberRequest(jylscx));
		myTask.setMyTaskResult(new MposTask.MyTaskResult() {
			@Override
			public void onComplete(String[] result) {
				// A null result is ignored and this screen stays open. "0000" takes the new order
				// number from index 2; any other code goes to mPOSManagement with step -1 and is
				// shown through showMsg.
				if (result != null) {
					if (result[0].equals("0000")) {
						toMPOS(result[2]);
					} else {
						// 将结果返回给主线成
						mPOSManagement.BTsendMessageSucstep(-1, result);
						showMsg(result);
					}
				}
			}
		});

	}
	
	/**
	 * 唤醒扫码界面
	 */
	public  void toMPOS(String order) {
			// Records mode 3, business type "小微" and the order number through the base-class
			// setters before starting scanning, then finishes this screen.
			intent = new Intent(JpushLoadingActivity.this,
					MyMPOSScanningActivity.class);
			intent.putExtra("MposType", 3);
			intent.putExtra("orderNumber",order);
			intent.putExtra("PayMoney", orderPaymoney);
			setBusinessType("小微");
			setMposType(3);
			setOrderNumber(order);
			startActivityForResult(intent, 0);
			finish();
	    }
	
}
