/*
 * Collects a payee name and bank card number, checks them, and saves them as a new entry through
 * DbAdapterManager.saveBankList before closing. onCreate binds the views first, then init reads
 * the isTransferorRepay flag from the intent and attaches card-number formatting to the card
 * field. When the user taps the done button, onClick runs its checks in a fixed order: name not
 * blank, name only letters or Chinese characters, card not blank, and card at least 16 digits.
 * Only the first failed check shows a toast, and only input that passes every check is saved.
 */
package com.prilalix.keaiduo.commonlife;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.prilalix.keaiduo.bean.CardInfoBean;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.FormatCardNumber;
import com.star.clove.R;

import java.util.List;

/** 
 * 添加银行卡列表界面
 * 
 */

public class CommonAddBankListActivity extends BaseActivity implements View.OnClickListener {

	Button payplugin_repayment_button2,common_addbanklist_back;
	EditText payplugin_repayment_edittext1,payplugin_repayment_edittext3;
	CardInfoBean bean;
	private List<CardInfoBean> listbean;
	/**
	 * Defaults to 1. It is stored with the saved entry, so it decides which list the new card
	 * later appears in.
	 */
	int isTransferorRepay=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		setContentView(R.layout.common_addbanklist_layout);
		setButton();
		init();
	}
	/**
	 * 获取控件
	 */
	public void setButton() {
		common_addbanklist_back=(Button)findViewById(R.id.common_addbanklist_back);
		payplugin_repayment_edittext1=(EditText)findViewById(R.id.payplugin_repayment_edittext1);
		payplugin_repayment_edittext3=(EditText)findViewById(R.id.payplugin_repayment_edittext3);
		payplugin_repayment_button2=(Button)findViewById(R.id.payplugin_repayment_button2);
		payplugin_repayment_button2.setOnClickListener(this);
		common_addbanklist_back.setOnClickListener(this);
	}
	/**
	 * 初始化
	 */
	public void init() {
		// The current value 1 is passed as the default, so the field stays 1 when the caller sent
		// no "isTransferorRepay" extra.
		isTransferorRepay = getIntent().getIntExtra("isTransferorRepay", isTransferorRepay);
		//格式化银行卡号输入框
		FormatCardNumber.formatPin(payplugin_repayment_edittext3);
	}
	
	@Override
	public void onClick(View v) {
		 if(v.getId() == R.id.payplugin_repayment_button2){/**完成按钮*/
			if(payplugin_repayment_edittext1.getText().toString().trim()!=null&&!payplugin_repayment_edittext1.getText().toString().trim().equals("")){
				if(cheakName(payplugin_repayment_edittext1.getText().toString().trim())){
					if(payplugin_repayment_edittext3.getText().toString().trim()!=null&&!payplugin_repayment_edittext3.getText().toString().trim().equals("")){
						// The formatter inserts spaces, so they are stripped before counting
						// digits. For example, "6222 0212 3456 789" has 15 digits and is rejected,
						// while 16 or more digits pass.
						if(payplugin_repayment_edittext3.getText().toString().trim().replace(" ","").length()<16){
							Toast.makeText(this, "您输入的收款人银行卡号格式有误，请确认后再次输入！", 2000).show();
						}else{
							// Saves the card number without spaces and the trimmed name, with
							// every other field empty, under the current DbAdapterManager.PayeeNo
							// and isTransferorRepay. The screen then closes.
							DbAdapterManager.saveBankList("", payplugin_repayment_edittext3.getText().toString().trim().replace(" ",""), payplugin_repayment_edittext1.getText().toString().trim(), "", "", "", "", "", "", "", "", "", DbAdapterManager.PayeeNo,isTransferorRepay);
							finish();
						}
					}else{
						Toast.makeText(this, "收款人银行卡号不能为空，请填写后再进行操作！", 2000).show();
					}
				}else{
					Toast.makeText(this, "您输入的收款人姓名格式有误，请确认后再次输入！", 2000).show();
				}
			}else{
				Toast.makeText(this, "收款人姓名不能为空，请填写后再进行操作！", 2000).show();
			}
		}else if(v.getId() == R.id.common_addbanklist_back){/**返回按钮*/
			finish();
		}
	}
	//只能输入英文和汉字
	public static boolean cheakName(String name){
	    // Accepts one or more ASCII letters or CJK ideographs in the range U+4E00 to U+9FA5. An
	    // empty string fails because of the "+". A name with a space, a dot or a digit also fails,
	    // so "Li Ming" is rejected.
	    String regex = "^[A-Za-z\u4e00-\u9fa5]+$";   //只能英文和汉字
	    return name.matches(regex);
	}
}
