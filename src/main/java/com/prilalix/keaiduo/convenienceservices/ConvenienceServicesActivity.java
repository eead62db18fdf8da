/*
 * Shows the convenience services menu. onCreate hides the title bar, inflates the layout and calls
 * setButton, which binds the back button and three rows and makes this activity their shared click
 * listener. onClick routes by view id: back closes the screen, and the phone and game recharge
 * rows first check a switch value in Property.arrayClientSwitchBean, then either show its prompt
 * text or open CommonDevSelectActivity with a "type" extra naming the service. The bill payment
 * row only shows a short toast.
 */
package com.prilalix.keaiduo.convenienceservices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prilalix.keaiduo.commonlife.CommonDevSelectActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

//生活服务
public class ConvenienceServicesActivity extends Activity implements OnClickListener { 
	
	Button convenienceservices_back;//返回
	RelativeLayout convenienceservices_phonecharge_Re,convenienceservices_gamecharge_Re,convenienceservices_lifepayment_Re;//手机充值,游戏充值,生活缴费
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android throws if a
		// window feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.convenienceservices);		
		setButton();
		init();
	}

	/**
	 * 定义按钮
	 */
	public void setButton(){			
		//按钮
		convenienceservices_back=(Button)findViewById(R.id.convenienceservices_back);
		//RelativeLayout
		convenienceservices_phonecharge_Re=(RelativeLayout)findViewById(R.id.convenienceservices_phonecharge_Re);
		convenienceservices_gamecharge_Re=(RelativeLayout)findViewById(R.id.convenienceservices_gamecharge_Re);
		convenienceservices_lifepayment_Re=(RelativeLayout)findViewById(R.id.convenienceservices_lifepayment_Re);
		
		//增加监听
		convenienceservices_back.setOnClickListener(this);
		convenienceservices_phonecharge_Re.setOnClickListener(this);
		convenienceservices_gamecharge_Re.setOnClickListener(this);
		convenienceservices_lifepayment_Re.setOnClickListener(this);
	}


	public void init(){
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
		case R.id.convenienceservices_back:
			finish();
			break;
		case R.id.convenienceservices_phonecharge_Re:
			
			// Any value other than "0" blocks the feature: the bean's prompt text is shown and the
			// return skips opening the next screen. A null from the getter would throw a
			// NullPointerException on equals.
			if(!Property.arrayClientSwitchBean.get手机充值().equals("0")){
				Toast.makeText(this,
						Property.arrayClientSwitchBean.get提示语(),
						Toast.LENGTH_LONG).show();
				return;
			}
			
			intent=new Intent(ConvenienceServicesActivity.this,CommonDevSelectActivity.class);
			// CommonDevSelectActivity gets the service label through the "type" extra, so the
			// label string must match what that screen expects.
			intent.putExtra("type", "手机充值");
			startActivity(intent);
			break;
		case R.id.convenienceservices_gamecharge_Re:
			
			// This is the same gate as phone recharge, but it reads the game card switch.
			if(!Property.arrayClientSwitchBean.get游戏点卡().equals("0")){
				Toast.makeText(this,
						Property.arrayClientSwitchBean.get提示语(),
						Toast.LENGTH_LONG).show();
				return;
			}
			
			intent=new Intent(ConvenienceServicesActivity.this,CommonDevSelectActivity.class);
			intent.putExtra("type", "游戏充值");
			startActivity(intent);
			break;
		case R.id.convenienceservices_lifepayment_Re:
			// This row never navigates; it always just shows the toast.
			Toast.makeText(this, "此功能暂未开通", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

}
