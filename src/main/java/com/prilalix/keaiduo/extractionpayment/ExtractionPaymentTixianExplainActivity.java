/*
 * Shows the withdrawal explanation page: it loads the layout, makes the back button finish the
 * screen, and fills one text view from a string resource through formatPhone.
 */
package com.prilalix.keaiduo.extractionpayment;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prilalix.keaiduo.tools.BaseActivity;
import com.star.clove.R;

/**
 * 提现说明
 */
public class ExtractionPaymentTixianExplainActivity extends BaseActivity implements View.OnClickListener{

	Button extractionpaymenttixianexplain_back;						//设置返回监听，返回按钮
	TextView extractionpaymenttixianexplain_3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
		setContentView(R.layout.extractionpaymenttixianexplain);

		setButton();
		init();
		
		extractionpaymenttixianexplain_3=(TextView)findViewById(R.id.extractionpaymenttixianexplain_3);
		// formatPhone is inherited from BaseActivity; its result is used directly as the text.
		extractionpaymenttixianexplain_3.setText(formatPhone(this,R.string.search_auto_text3));
	}
	
	public void setButton(){			//设置按钮监听器
		extractionpaymenttixianexplain_back=(Button)findViewById(R.id.extractionpaymenttixianexplain_back);		
		extractionpaymenttixianexplain_back.setOnClickListener(this);
	}

	public void init(){
		
	}
	
	/*响应按键*/
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.extractionpaymenttixianexplain_back://
			this.finish();
		break;
		}
	}
}
