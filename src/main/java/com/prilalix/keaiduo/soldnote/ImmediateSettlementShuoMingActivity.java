/*
 * Shows fee text taken from two string extras of the launching intent. onCreate looks up the views
 * in setButton, fills them in init, and then makes the back button finish the activity. init must
 * follow setButton because it writes to the views that setButton finds. If either extra is
 * missing, or the first one is empty, the layout's default text stays.
 */
package com.prilalix.keaiduo.soldnote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.star.clove.R;

public class ImmediateSettlementShuoMingActivity extends Activity {
	TextView immediatesettlement_shuoming_rate1;
	TextView immediatesettlement_shuoming_rate2;
	TextView immediatesettlement_shuoming_rate3;
	Button immediatesettlement_shuoming_back;
	/**
	 * These start empty, but init overwrites both with getStringExtra, which yields null when an
	 * extra is absent.
	 */
	String jiajijiesuanshouxufei="";
	String jiajijiesuanyouhuibili="";
	Intent intent;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.immediatesettlement_shuoming);
	        setButton();
	        init();
	        immediatesettlement_shuoming_back.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					ImmediateSettlementShuoMingActivity.this.finish();
				}
			});
	 }
	 public void setButton(){
		 immediatesettlement_shuoming_rate1=(TextView)findViewById(R.id.immediatesettlement_shuoming_rate1);
		 immediatesettlement_shuoming_rate2=(TextView)findViewById(R.id.immediatesettlement_shuoming_rate2);
		 immediatesettlement_shuoming_rate3=(TextView)findViewById(R.id.immediatesettlement_shuoming_rate3);
		 immediatesettlement_shuoming_back=(Button)findViewById(R.id.immediatesettlement_shuoming_back);
	 }
	 
	 public void init(){
		 intent = getIntent();
		 jiajijiesuanshouxufei = intent.getStringExtra("jiajijiesuanshouxufei");
		 jiajijiesuanyouhuibili = intent.getStringExtra("jiajijiesuanyouhuibili");
		 // Only the first extra must be non-empty; the second may be empty, in which case it is
		 // simply left out of the formula.
		 if(jiajijiesuanshouxufei!=null&&jiajijiesuanyouhuibili!=null&&!jiajijiesuanshouxufei.equals("")){
			 immediatesettlement_shuoming_rate1.setText(jiajijiesuanshouxufei);
			 immediatesettlement_shuoming_rate2.setText("2、申请加急结算的交易，将额外收取"+jiajijiesuanshouxufei+"手续费，加急手续费计算如下：");
			 // Builds the formula line: with extras "0.5%" and "0.8" it ends in *0.5%*0.8, and
			 // with an empty second extra it ends in *0.5%.
			 StringBuffer sb=new StringBuffer();
			 sb.append("加急手续费=交易金额*"+jiajijiesuanshouxufei);
			 if(!jiajijiesuanyouhuibili.equals("")){
				 sb.append("*"+jiajijiesuanyouhuibili);			
			 }
			 immediatesettlement_shuoming_rate3.setText(sb.toString());
		 }
		 
	 }
}
