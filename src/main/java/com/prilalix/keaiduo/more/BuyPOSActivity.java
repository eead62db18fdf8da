/*
 * Gives a back button and a shop-link text that opens the store address in whatever app handles a
 * view intent.
 */
package com.prilalix.keaiduo.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prilalix.keaiduo.tools.BaseActivity;
import com.star.clove.R;

/**
 * 购买POS机
 */
public class BuyPOSActivity extends BaseActivity implements View.OnClickListener{
	
	Button buypos_back;
	TextView buypos_text1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buyposactivity);
		setButton();
		init();
	}
	
	// 初始化按钮
	public void setButton(){
		buypos_back = (Button) findViewById(R.id.buypos_back);
		buypos_text1 = (TextView) findViewById(R.id.buypos_text1);
		buypos_back.setOnClickListener(this);
		buypos_text1.setOnClickListener(this);
	}
	
	/**
	 * Called from onCreate after setButton but does nothing, so all setup lives in setButton.
	 */
	public void init() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buypos_back: //返回按钮
			BuyPOSActivity.this.finish();
			break;
		case R.id.buypos_text1: //店铺地址
			// startActivity throws ActivityNotFoundException if no installed app can view the URI.
			Uri uri = Uri.parse("http://store.example"); 
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
			break;
		default:
			break;
		}
		
	}
}
