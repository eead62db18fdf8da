/*
 * Static help screen that shows a payment description image. It reads the int extra "paymentType",
 * defaulting to 1. Only type 4 swaps in a different image and title; any other type keeps the
 * layout's defaults. The back button finishes the screen.
 */
package com.prilalix.keaiduo.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.star.clove.R;

public class MipcaCaptureDescriptionActivity extends Activity implements OnClickListener {
	
	Button mipcacapturedescription_back;
	ImageView ImageDetail;
	TextView about_us_title;
	Intent intent;
	int paymentType = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mipcacapturedescription);
		setButton();
		init();
	}
	
	public void setButton(){
		mipcacapturedescription_back = (Button) findViewById(R.id.mipcacapturedescription_back);
		ImageDetail = (ImageView) findViewById(R.id.ImageDetail);
		about_us_title = (TextView) findViewById(R.id.about_us_title);
		mipcacapturedescription_back.setOnClickListener(this);
	}

	public void init(){
		intent = getIntent();
		paymentType = intent.getIntExtra("paymentType", 1);
		// The image is set as the view background rather than its source, so it replaces the
		// background defined in the layout.
		if(paymentType == 4){
			ImageDetail.setBackgroundResource(R.drawable.jingdong_description_img);
			about_us_title.setText("京东支付说明");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mipcacapturedescription_back:
				finish();
				break;
	
			default:
				break;
		}
	}
	

	
}
