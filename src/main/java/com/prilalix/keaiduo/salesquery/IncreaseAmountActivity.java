/*
 * Acts as the hub for raising the credit amount, with three steps: business information, agreement
 * signing and photo review. On every resume, init turns the flags on Property.userInfoBean into
 * each step button's label, enabled state and background. The next button is then shown only when
 * all three labels are in an accepted state. Clicks enforce the order: signing needs business flag
 * "1"; photos also need signature flag "1"; next also needs upload flag "1" or "2". It then opens
 * IncreaseAmountDetail_NEWActivity and closes this screen.
 */
package com.prilalix.keaiduo.salesquery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.prilalix.keaiduo.register.MakeAgreementActivity;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/**
 * 提升额度首页
 */
public class IncreaseAmountActivity extends BaseActivity implements View.OnClickListener {
	
	


	/**
	 * Labels on these three buttons double as state: onResume decides next-button visibility by
	 * comparing their text.
	 */
	public Button increaseamount_businessinformation_btn,increaseamount_makeagreement_btn,increaseamount_photograph_btn;
	Button increaseamount_back,increaseamount_next;
	
	
	

    /**
     * Starts as the launching intent but is only ever reused to hold navigation intents created in
     * onClick.
     */
    Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
		setContentView(R.layout.increaseamount);	
		
		intent = getIntent();
		
		setButton();
	}
	
	
	@Override
	public void onResume() {	
		
		// Runs on every resume rather than once, so returning from FillBusinessLetterActivity,
		// which sets the business flag to "1", refreshes the labels. It must run before the check
		// below, which reads the text init sets.
		init();
		
		// 三项都已完成或审核中时才显示下一步
		if((increaseamount_photograph_btn.getText().toString().equals("已完成")||increaseamount_photograph_btn.getText().toString().equals("审核中"))&&(increaseamount_businessinformation_btn.getText().toString().equals("已完成")||increaseamount_businessinformation_btn.getText().toString().equals("重新填写"))&&(increaseamount_makeagreement_btn.getText().toString().equals("已完成")||increaseamount_makeagreement_btn.getText().toString().equals("审核中")))
        {
			// Example: business "1", signature "1" and audit "0" give labels 重新填写, 已完成 and 审核中, so
			// next is enabled and visible.
			increaseamount_next.setEnabled(true); 
			increaseamount_next.setBackgroundResource(R.drawable.long_btn_xml);
			increaseamount_next.setVisibility(View.VISIBLE);
        }
		else
		{
			// Disabling and hiding together mean no click on next can reach its handler unless all
			// three labels qualify.
			increaseamount_next.setEnabled(false); 
			increaseamount_next.setBackgroundResource(R.drawable.long_btn_down);
			increaseamount_next.setVisibility(View.GONE);
		}
		super.onResume();
	}


	public void setButton() {
		increaseamount_back = (Button) findViewById(R.id.increaseamount_back);	
		
				
		increaseamount_businessinformation_btn= (Button) findViewById(R.id.increaseamount_businessinformation_btn);
		increaseamount_makeagreement_btn = (Button) findViewById(R.id.increaseamount_makeagreement_btn);
		increaseamount_photograph_btn = (Button) findViewById(R.id.increaseamount_photograph_btn);

		increaseamount_next = (Button) findViewById(R.id.increaseamount_next);

		
		increaseamount_back.setOnClickListener(this);
		
		
		
		increaseamount_businessinformation_btn.setOnClickListener(this);
		increaseamount_makeagreement_btn.setOnClickListener(this);
		increaseamount_photograph_btn.setOnClickListener(this);

		
		increaseamount_next.setOnClickListener(this);

	}
	
	/**
	 * 初始化
	 */
	public void init() {
		
		// 根据经营信息填写标识设置状态0未填写1已填写
		if (Property.userInfoBean.getJingYingXinXiTianXieBiaoShi().equals("0")) {
				// Flag values other than "0" or "1" leave the layout's default label, which fails
				// the business check in onResume.
				increaseamount_businessinformation_btn.setText("立即填写");
				increaseamount_businessinformation_btn.setEnabled(true);  
		} else if (Property.userInfoBean.getJingYingXinXiTianXieBiaoShi().equals("1")) {
				increaseamount_businessinformation_btn.setText("重新填写");
				increaseamount_businessinformation_btn.setEnabled(true);                                    
		}
		
		// 根据提升额度电子签名标识设置状态0待签订1签订成功-1签订失败
		if (Property.userInfoBean.getEnhance_amount_signature_identification().equals("0")) {
			// "0" keeps signing available; "-1" also stays enabled so the user can sign again.
			increaseamount_makeagreement_btn.setText("立即签订");
			increaseamount_makeagreement_btn.setEnabled(true);
		} else if (Property.userInfoBean.getEnhance_amount_signature_identification().equals("0")) {
			increaseamount_makeagreement_btn.setText("审核中");
			increaseamount_makeagreement_btn.setEnabled(false);
			increaseamount_makeagreement_btn.setBackgroundResource(R.drawable.short_btn_down);                                    
		} else if (Property.userInfoBean.getEnhance_amount_signature_identification().equals("-1")) {
			increaseamount_makeagreement_btn.setText("重新签字");  
			increaseamount_makeagreement_btn.setEnabled(true);                                    
		}else if (Property.userInfoBean.getEnhance_amount_signature_identification().equals("1")) {
			// Only "1" yields 已完成, the one signature label that, together with 审核中, lets next
			// appear.
			increaseamount_makeagreement_btn.setText("已完成");
			increaseamount_makeagreement_btn.setEnabled(false);
			increaseamount_makeagreement_btn.setBackgroundResource(R.drawable.short_btn_end);                                   
		}
		
		// 根据审核拍照的状态设置状态1审核通过 审核中0  未提交-1 审核失败 3
		if (Property.userInfoBean.getAudit_identified().equals("-1")) 
		{                                    
			// Each audit value maps to one label; "0" disables the button while review is pending.
			increaseamount_photograph_btn.setText("立即拍摄");
			increaseamount_photograph_btn.setEnabled(true); 
		} 
		else if (Property.userInfoBean.getAudit_identified().equals("0")) 
		{                                    
			increaseamount_photograph_btn.setText("审核中");
			increaseamount_photograph_btn.setEnabled(false);
			increaseamount_photograph_btn.setBackgroundResource(R.drawable.short_btn_down);                                    
		}
		 else if (Property.userInfoBean.getAudit_identified().equals("3")) 
		{                                    
			increaseamount_photograph_btn.setText("重新拍照");
			increaseamount_photograph_btn.setEnabled(true);                                    
		}
		 else if (Property.userInfoBean.getUpload_photo_ID_necessary().equals("1")&&Property.userInfoBean.getAudit_identified().equals("1")) 
		{                                    
			// 已完成 needs the upload flag "1" as well as audit "1"; audit "1" with any other upload
			// flag leaves the label unchanged and next hidden.
			increaseamount_photograph_btn.setText("已完成");
			increaseamount_photograph_btn.setEnabled(false);      
			increaseamount_photograph_btn.setBackgroundResource(R.drawable.short_btn_end);                                    
		}
		
		
		
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.increaseamount_back:
			finish();// 退出
			break;
			
		case R.id.increaseamount_businessinformation_btn://填写经营信息
			intent = new Intent(IncreaseAmountActivity.this,FillBusinessLetterActivity.class);
			startActivity(intent);
			break;
			
		case R.id.increaseamount_makeagreement_btn://协议签订
			if(Property.userInfoBean.getJingYingXinXiTianXieBiaoShi().equals("1")){
				intent = new Intent(IncreaseAmountActivity.this,MakeAgreementActivity.class);
				// type 1 and the user name are passed to the signing screen, which is shared with
				// registration.
				intent.putExtra("username", Property.userInfo.getUserName());
				intent.putExtra("type", 1);
				startActivity(intent);
			}else{
				Property.printToast(IncreaseAmountActivity.this, "请先经营信息", 5000);
			}
			break;

			
		case R.id.increaseamount_photograph_btn://拍照审核
			if(Property.userInfoBean.getJingYingXinXiTianXieBiaoShi().equals("1")){
				if(Property.userInfoBean.getEnhance_amount_signature_identification().equals("1")){
					// Reached only when both business and signature flags are "1"; otherwise a
					// toast names the missing step.
					intent = new Intent(IncreaseAmountActivity.this,SelectPictureActivity.class);
					startActivity(intent);
				}else{
					Property.printToast(IncreaseAmountActivity.this, "请先签字", 5000);
				}
			}else{
				Property.printToast(IncreaseAmountActivity.this, "请先经营信息", 5000);
			}
			break;
			
		case R.id.increaseamount_next: //下一步
			if(Property.userInfoBean.getJingYingXinXiTianXieBiaoShi().equals("1")){
				if(Property.userInfoBean.getEnhance_amount_signature_identification().equals("1")){
					if(Property.userInfoBean.getUpload_photo_ID_necessary().equals("1")||Property.userInfoBean.getUpload_photo_ID_necessary().equals("2")){
						intent = new Intent(IncreaseAmountActivity.this,IncreaseAmountDetail_NEWActivity.class);
						// Only slot 6, the photo and agreement submission time, is filled; the
						// other six slots stay null for the detail screen.
						String initData[]=new String[7];
						initData[6]=Property.userInfoBean.getPhotograph_protocolsubmissiontime();
						System.out.println("--------------刷新审核协议拍照提交时间--------："+"  " +initData[6]);
						intent.putExtra("initResult", initData);
						intent.putExtra("type", 0);
						startActivity(intent);   
						// Closing here means going back from the detail screen does not return to
						// this hub.
						finish();
					}else{
						Property.printToast(IncreaseAmountActivity.this, "请先提交照片", 5000);
					}
				}else{
					Property.printToast(IncreaseAmountActivity.this, "请先签字", 5000);
				}
			}else{
				Property.printToast(IncreaseAmountActivity.this, "请先经营信息", 5000);
			}
			break;

		default:
			break;
		}

	}
}
