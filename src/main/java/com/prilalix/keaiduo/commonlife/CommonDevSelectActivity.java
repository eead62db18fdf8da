/*
 * Lets the user pick a payment channel for the business type passed in the "type" extra, then
 * routes to that business. Each of the four channel buttons maps to an index from 0 to 3 and calls
 * setSelect. setSelect records the channel with setSelectPayType, checks the business's switch in
 * Property.arrayClientSwitchBean, and either shows the switch's prompt text or goes ahead. Going
 * ahead means calling a method on one of the plugin objects or starting the target activity. Game
 * charge first requests the game list through MyTask and opens a charge screen when the request
 * completes.
 */
package com.prilalix.keaiduo.commonlife;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.prilalix.keaiduo.gamecharge.GameCardActivity;
import com.prilalix.keaiduo.gamecharge.QChargeActivity;
import com.prilalix.keaiduo.lifepayment.LifePaymentSelectActivity;
import com.prilalix.keaiduo.request.GameChargeRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/** 
 * 通用支付 -->通用支付界面 选择通道界面
 * 
 */

public class CommonDevSelectActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static reference to the running instance, assigned in onCreate.
	 */
	public static CommonDevSelectActivity commonDevSelectActivity;
	Button dev_selet_back_btn, dev_selectelf_btn,dev_seletmpos_btn,dev_selectpro_btn,dev_selectplus_btn;
	String type;
	MyQDPayPlugin myQDPayPlugin;
	MyProPayPlugin myProPayPlugin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is added, so this line
		// comes before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_dev_select_xml);
		commonDevSelectActivity=this;
		dev_selet_back_btn=(Button)findViewById(R.id.dev_selet_back_btn);
		dev_selectelf_btn=(Button)findViewById(R.id.dev_selectelf_btn);
		dev_seletmpos_btn=(Button)findViewById(R.id.dev_seletmpos_btn);
		dev_selectpro_btn=(Button)findViewById(R.id.dev_selectpro_btn);
		dev_selectplus_btn=(Button)findViewById(R.id.dev_selectplus_btn);
		dev_selet_back_btn.setOnClickListener(this);
		
		dev_selectelf_btn.setOnClickListener(this);
		
		dev_seletmpos_btn.setOnClickListener(this);
		
		dev_selectpro_btn.setOnClickListener(this);
		
		dev_selectplus_btn.setOnClickListener(this);
		
		// The caller must pass "type". A missing extra leaves it null, and the equals check below
		// would then throw a NullPointerException.
		type=getIntent().getStringExtra("type");
		
		myQDPayPlugin=new MyQDPayPlugin(this);
		myProPayPlugin=new MyProPayPlugin(this);
		
			//其他业务类型隐藏pro和plus通道按钮
			if(!type.equals("查询余额")&&!type.equals("转账")&&!type.equals("还款")&&!type.equals("手机充值")){
				dev_selectpro_btn.setVisibility(View.GONE);
				dev_selectplus_btn.setVisibility(View.GONE);
			}
		
	}
	
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}


	@Override
	public void onClick(View v) {
		// Each channel button passes its index with isFinish false, so this screen stays open
		// underneath the next one.
		switch(v.getId()){
		case R.id.dev_selet_back_btn:
			finish();
			break;
		case R.id.dev_selectelf_btn:
			setSelect(0, false);
			break;
		case R.id.dev_seletmpos_btn:
			setSelect(1, false);
			break;
		case R.id.dev_selectpro_btn:
			setSelect(2, false);
			break;
		case R.id.dev_selectplus_btn:
			setSelect(3, false);
			break;
		}
	}
	
	/**
	 * 判断选择了哪个支付通道
	 * 
	 */
	public void setSelect(int type,boolean isFinish) {
		// The parameter type is the channel index and hides the field of the same name, so the
		// business type is read through getType(). setSelectPayType runs before the switch check,
		// so the channel is recorded even when the business is blocked.
		if (type == 0) {
			setSelectPayType(0);
			if (getType().equals("转账")) {
				// The switch value "0" means the business may proceed. Any other value shows the
				// prompt text and stops. Every switch-checked branch below follows this pattern.
				if (!Property.arrayClientSwitchBean.get转账().equals("0")) {
					Toast.makeText(this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				} else {
					// On channel 0, transfer and repayment call getCarHistory with "5" and "6"
					// respectively, instead of opening an activity.
					myQDPayPlugin.getCarHistory("5");
				}
			}  else if (getType().equals("还款")) {
				if (!Property.arrayClientSwitchBean.get还款().equals("0")) {
					Toast.makeText(this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				} else {
					myQDPayPlugin.getCarHistory("6");
				}
			}else if (getType().equals("手机充值")) {
				if (!Property.arrayClientSwitchBean.get手机充值().equals("0")) {
					Toast.makeText(this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				} else {
					// Phone top-up opens PhoneChargeActivity directly on all four channels.
					intent=new Intent(this,PhoneChargeActivity.class);
					startActivity(intent);
				}
			} else if (getType().equals("查询余额")) {
				if (!Property.arrayClientSwitchBean.get查询余额().equals("0")) {
					Toast.makeText(this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				} else {
						myQDPayPlugin.Balance_Inquiry();
				}
			}else if(getType().equals("游戏充值")){
				// Game charge and utility payment skip the switch check. Game charge always passes
				// "2" here.
				getGameCharge("2");
			}else if(getType().equals("水电煤缴费")){
				intent = new Intent(this, LifePaymentSelectActivity.class);
				startActivity(intent);
			}
			
		} else if (type == 1) {
			setSelectPayType(1);
			if (getType().equals("转账")) {
				if (!Property.arrayClientSwitchBean.get转账().equals("0")) {
					Toast.makeText(this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				} else {
					intent = new Intent(this, TransferActivity.class);
					startActivity(intent);
				}
			} else if (getType().equals("还款")) {
				if (!Property.arrayClientSwitchBean.get还款().equals("0")) {
					Toast.makeText(this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				} else {
					intent = new Intent(this, RepaymentActivity.class);
					startActivity(intent);
				}
			} else if (getType().equals("手机充值")) {
				if (!Property.arrayClientSwitchBean.get手机充值().equals("0")) {
					Toast.makeText(this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				} else {
					intent = new Intent(this, PhoneChargeActivity.class);
					startActivity(intent);
				}
			} else if (getType().equals("查询余额")) {
				if (!Property.arrayClientSwitchBean.get查询余额().equals("0")) {
					Toast.makeText(this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				} else {
					// The channel 1 balance inquiry opens the scanning screen with MposType 1 and
					// also records 1 through setMposType.
					intent = new Intent(this, MyMPOSScanningActivity.class);
					intent.putExtra("MposType", 1);
					startActivity(intent);
					setMposType(1);
				}
			}else if(getType().equals("游戏充值")){
				getGameCharge("2");
			}else if(getType().equals("水电煤缴费")){
				intent = new Intent(this, LifePaymentSelectActivity.class);
				startActivity(intent);
			}
			
		} else if (type == 2) {
			// Channels 2 and 3 differ only in the number passed to Balance_Inquiry. For other
			// business types neither channel does anything beyond recording the channel.
			setSelectPayType(2);
			if(getType().equals("查询余额")){
				
				if(!Property.arrayClientSwitchBean.get查询余额().equals("0")){
					Toast.makeText(this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				}else{
					myProPayPlugin.Balance_Inquiry(2);
				}
			}else  if (getType().equals("转账")) {
				
				if(!Property.arrayClientSwitchBean.get转账().equals("0")){
					Toast.makeText(this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				}else{
					intent = new Intent(this, TransferActivity.class);
					startActivity(intent);
				}
			} else if (getType().equals("还款")) {
				if(!Property.arrayClientSwitchBean.get还款().equals("0")){
					Toast.makeText(this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				}else{
					intent = new Intent(this, RepaymentActivity.class);
					startActivity(intent);
				}
			}else if (getType().equals("手机充值")) {
				if(!Property.arrayClientSwitchBean.get手机充值().equals("0")){
					Toast.makeText(this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				}else{
					intent = new Intent(this, PhoneChargeActivity.class);
					startActivity(intent);
				}
			}
			
		} else if (type == 3) {
			setSelectPayType(3);
			if(getType().equals("查询余额")){
				
				if(!Property.arrayClientSwitchBean.get查询余额().equals("0")){
					Toast.makeText(this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				}else{
					myProPayPlugin.Balance_Inquiry(3);
				}
			}else  if (getType().equals("转账")) {
				
				if(!Property.arrayClientSwitchBean.get转账().equals("0")){
					Toast.makeText(this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				}else{
					intent = new Intent(this, TransferActivity.class);
					startActivity(intent);
				}
			} else if (getType().equals("还款")) {
				if(!Property.arrayClientSwitchBean.get还款().equals("0")){
					Toast.makeText(this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				}else{
					intent = new Intent(this, RepaymentActivity.class);
					startActivity(intent);
				}
			}else if (getType().equals("手机充值")) {
				if(!Property.arrayClientSwitchBean.get手机充值().equals("0")){
					Toast.makeText(this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				}else{
					intent = new Intent(this, PhoneChargeActivity.class);
					startActivity(intent);
				}
			}
			
		}
		// onClick always passes false, so only an outside caller with true closes this screen
		// after dispatch.
		if(isFinish)
			finish();
	}
	
	/**
	 * 获取游戏充值列表后跳转充值界面
	 */
	public void getGameCharge(String GameType) {
		// Slots 0 and 1 come from Property.userInfo, slot 2 holds the game type, and slot 3 is
		// left null.
		String[] group = new String[4];
		group[0] = Property.userInfo.getUserForId();
		group[1] = Property.userInfo.getAccessCredentials();
		//游戏类型1为qq，2为企业类
		if (GameType.equals("2")) {
			group[2] = "2";
		}else{
			group[2] = "1";
		}
		// Uses request code 74. When the request completes, the result array is not read; the
		// callback only chooses which screen to open.
		MyTask myTask = new MyTask(this, 74, "游戏充值_获取列表", GameChargeRequest.gameChargeRequest(group), false);
		myTask.setMyTaskResult(new MyTask.MyTaskResult() {
			
			@Override
			public void onComplete(String[] result) {
				// "1" opens QChargeActivity and anything else opens GameCardActivity. This screen
				// always passes "2", so it always reaches GameCardActivity.
				if (GameType.equals("1")) {
					// QQ充值Activity
					intent = new Intent(CommonDevSelectActivity.this, QChargeActivity.class);
					startActivity(intent);
				}else {//企业类
					// 企业类充值Activity
					intent = new Intent(CommonDevSelectActivity.this, GameCardActivity.class);
					startActivity(intent);
				}
			}
		});
	}
}
