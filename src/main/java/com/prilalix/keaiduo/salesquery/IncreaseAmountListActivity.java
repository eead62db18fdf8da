/*
 * Shows the list of credit-increase material types (business licence, lease agreement, personal
 * documents) and sends each row to its own screen. onCreate reads the device type from the intent.
 * setButton then resets the shared photo lists in Property and binds the views. init, which needs
 * those views already bound, hides rows according to the increase status and photo status held in
 * Property. Clicking a row starts the next screen without finishing this one, so back returns
 * here.
 */
package com.prilalix.keaiduo.salesquery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.register.RegisterAccountActivity;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/**
 * 提额信息列表
 */
public class IncreaseAmountListActivity extends BaseActivity implements OnClickListener{

	/**
	 * Points at the most recently created instance; assigned in onCreate before any view setup.
	 */
	public static IncreaseAmountListActivity increaseAmountListActivity;
	Button back_btn;

	RelativeLayout type_businesslicense_re,type_leaseagreement_re,type_personal_re,finished
	,selectpicture_businesslicense_re_tishi;
	
	TextView title1,title2,title3;
	// 设备类型，点击营业执照时继续传下去
	String inputcode_btnString;

	int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		increaseAmountListActivity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.increase_amount_list);
    	// May be null when the caller put no such extra; it is only forwarded to
    	// RegisterAccountActivity on the business licence click.
    	inputcode_btnString = getIntent().getStringExtra("设备类型");
    	System.out.println("1111111" + inputcode_btnString);
    	setButton();
    	init();
	}
	public void setButton(){
		
		// Clears the business licence and lease agreement lists and their state lists in Property,
		// then calls delListStrings with each list and its label, so this screen starts from empty
		// shared lists. Any exception is only printed, so the view binding below still runs.
		try {
			Property.yyzzlistStrings.clear();
			Property.yyzzstate.clear();
			Property.zlhtlistStrings.clear();
			Property.zlhtstate.clear();
			delListStrings(Property.zlhtlistStrings, "租凭合同");
			delListStrings(Property.yyzzlistStrings, "营业执照");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		selectpicture_businesslicense_re_tishi =(RelativeLayout) findViewById(R.id.selectpicture_businesslicense_re_tishi);
		back_btn = (Button) findViewById(R.id.back_btn);
		type_businesslicense_re =(RelativeLayout) findViewById(R.id.type_businesslicense_re);
		type_leaseagreement_re =(RelativeLayout) findViewById(R.id.type_leaseagreement_re);
		type_personal_re =(RelativeLayout) findViewById(R.id.type_personal_re);
		finished =(RelativeLayout) findViewById(R.id.finished);
		
		back_btn.setOnClickListener(this);
		type_businesslicense_re.setOnClickListener(this);
		type_leaseagreement_re.setOnClickListener(this);
		type_personal_re.setOnClickListener(this);
		
		title1=(TextView) findViewById(R.id.title1);
		title2=(TextView) findViewById(R.id.title2);
		title3=(TextView) findViewById(R.id.title3);
		
		// Bold is faked through each title's paint rather than set through a typeface, and the
		// same is done for all three titles.
		TextPaint tp = title1.getPaint(); 
		tp.setFakeBoldText(true); 
		
		TextPaint tp2 = title2.getPaint(); 
		tp2.setFakeBoldText(true); 
		
		TextPaint tp3 = title3.getPaint(); 
		tp3.setFakeBoldText(true); 
		
	}
	public void init(){
		// This check and the next one only ever hide rows, so their effects add up. For example,
		// status "2" with PhotoGoneStatus "3" hides the personal row and the business licence row,
		// leaving only the lease agreement row. Status "4" hides all three rows and shows the
		// finished mark; any other status leaves the layout defaults.
		if(Property.immediatelyMentionForeheadBean.get提额状态().equals("2")){
			type_personal_re.setVisibility(View.GONE);
		}else if(Property.immediatelyMentionForeheadBean.get提额状态().equals("3")){
			type_personal_re.setVisibility(View.GONE);
			
			type_leaseagreement_re.setVisibility(View.GONE);
			
		}else if(Property.immediatelyMentionForeheadBean.get提额状态().equals("4")){
			type_personal_re.setVisibility(View.GONE);
			type_leaseagreement_re.setVisibility(View.GONE);
			type_businesslicense_re.setVisibility(View.GONE);
			// 全部完成时展示勾
			finished.setVisibility(View.VISIBLE);
		}
		// Each value from "1" to "6" hides one or two rows; values outside that range hide nothing
		// here.
		if(Property.PhotoGoneStatus.equals("1")){
			type_personal_re.setVisibility(View.GONE);
			
		}else if(Property.PhotoGoneStatus.equals("2")){
			type_leaseagreement_re.setVisibility(View.GONE);
			
		}else if(Property.PhotoGoneStatus.equals("3")){
			type_businesslicense_re.setVisibility(View.GONE);
			
		}else if(Property.PhotoGoneStatus.equals("4")){
			type_personal_re.setVisibility(View.GONE);
			type_leaseagreement_re.setVisibility(View.GONE);
			
		}else if(Property.PhotoGoneStatus.equals("5")){
			type_personal_re.setVisibility(View.GONE);
			type_businesslicense_re.setVisibility(View.GONE);
			
		}else if(Property.PhotoGoneStatus.equals("6")){
			type_leaseagreement_re.setVisibility(View.GONE);
			type_businesslicense_re.setVisibility(View.GONE);
			
		}
		// The hint is hidden whenever either check above hid the personal row.
		if(type_personal_re.getVisibility() == View.GONE){
			selectpicture_businesslicense_re_tishi.setVisibility(View.GONE);  
		}
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		//返回
		case R.id.back_btn:
			finish();
			break;
		// Type 0 marks the business licence path, and the device type read in onCreate is passed
		// along under the same key.
		case R.id.type_businesslicense_re://营业执照
			intent = new Intent(IncreaseAmountListActivity.this,RegisterAccountActivity.class);
			intent.putExtra("type", 0);
			intent.putExtra("设备类型", inputcode_btnString);
			startActivity(intent);
			break;
		// Type 1 marks the lease agreement path; no device type is passed here.
		case R.id.type_leaseagreement_re:// 租凭合同
			intent = new Intent(IncreaseAmountListActivity.this,CertificateInformationActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		// Opens the personal document picker with no extras; that screen reads the increase status
		// from Property itself.
		case R.id.type_personal_re:// 信用卡等拍照
			intent = new Intent(IncreaseAmountListActivity.this,PersonalTypeActivity.class);
			startActivity(intent);
			break;
		}
	}
}
