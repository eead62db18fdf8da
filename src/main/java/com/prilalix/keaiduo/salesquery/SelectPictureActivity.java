/*
 * Lets the user choose between photographing the business licence and the lease agreement, and
 * opens the matching photo screen for each. init hides the lease agreement row and its caption
 * depending on two fields of the shared user info.
 */
package com.prilalix.keaiduo.salesquery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/**
 * 选择拍照
 */
public class SelectPictureActivity extends BaseActivity implements OnClickListener{

	public static SelectPictureActivity selectPictureActivity;
	Button selectpicture_back;
	RelativeLayout selectpicture_businesslicence_re,selectpicture_leaseagreement_re;
	TextView selectpicture_text;
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.selectpicture);
    	setButton();
    	init();
	}
	public void setButton(){
		selectpicture_back = (Button) findViewById(R.id.selectpicture_back);
		selectpicture_businesslicence_re = (RelativeLayout) findViewById(R.id.selectpicture_businesslicence_re);
		selectpicture_leaseagreement_re = (RelativeLayout) findViewById(R.id.selectpicture_leaseagreement_re);
		
		selectpicture_text= (TextView) findViewById(R.id.selectpicture_text);
		
		selectpicture_back.setOnClickListener(this);
		selectpicture_businesslicence_re.setOnClickListener(this);
		selectpicture_leaseagreement_re.setOnClickListener(this);
	}
	public void init(){
		// The static reference is set here in init, after setButton, rather than at the start of
		// onCreate.
		selectPictureActivity = this;
		// && binds tighter than ||, so the row is hidden when the ID-photo field is "2" and the
		// audit field is "1", or whenever the audit field is "3", whatever the ID-photo field
		// holds. For example, "1" with "3" hides it, while "1" with "1" does not.
		if(Property.userInfoBean.getUpload_photo_ID_necessary().equals("2")&&Property.userInfoBean.getAudit_identified().equals("1")||Property.userInfoBean.getAudit_identified().equals("3")){
			selectpicture_leaseagreement_re.setVisibility(View.GONE);
			selectpicture_text.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.selectpicture_back:
			finish();
			break;
		// Neither branch finishes this screen, so back from a photo screen returns here to choose
		// the other option.
		case R.id.selectpicture_businesslicence_re:
			 intent = new Intent(SelectPictureActivity.this,AmountPhotograph_NEWActivity.class);
			 startActivity(intent);
			break;
		case R.id.selectpicture_leaseagreement_re:
			intent = new Intent(SelectPictureActivity.this,LeaseAgreementPhotograph_NEWActivity.class);
			startActivity(intent);
			break;
		}
	}
}
