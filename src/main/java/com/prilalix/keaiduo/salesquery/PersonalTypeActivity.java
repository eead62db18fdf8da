/*
 * Offers seven kinds of personal documents to photograph and opens the photo screen with a numeric
 * type for the chosen kind. init shows or hides the top section according to the increase status
 * in Property, after setButton has bound the views. Each row click sets type to a value from 0 to
 * 6 and calls goPhoto, which passes it as the "type" extra.
 */
package com.prilalix.keaiduo.salesquery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

public class PersonalTypeActivity extends BaseActivity implements
		OnClickListener {

	public static PersonalTypeActivity personalTypeActivity;
	Button back_btn;
	RelativeLayout credit_card, driving_card, work_card, vip_credit_card,
			house_owner_card, credit_report, loan_agreement;
	String titleName;
	String photoPre;
	RelativeLayout main_top, main_bottom;
	// 拍照类型，传给拍照界面
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_type);
		setButton();
		init();
	}

	public void setButton() {

		main_top = (RelativeLayout) findViewById(R.id.main_top);
		main_bottom = (RelativeLayout) findViewById(R.id.main_bottom);
		credit_card = (RelativeLayout) findViewById(R.id.credit_card);
		driving_card = (RelativeLayout) findViewById(R.id.driving_card);
		work_card = (RelativeLayout) findViewById(R.id.work_card);
		vip_credit_card = (RelativeLayout) findViewById(R.id.vip_credit_card);
		house_owner_card = (RelativeLayout) findViewById(R.id.house_owner_card);
		credit_report = (RelativeLayout) findViewById(R.id.credit_report);
		loan_agreement = (RelativeLayout) findViewById(R.id.loan_agreement);
		back_btn = (Button) findViewById(R.id.back_btn);

		back_btn.setOnClickListener(this);
		credit_card.setOnClickListener(this);
		driving_card.setOnClickListener(this);
		work_card.setOnClickListener(this);
		vip_credit_card.setOnClickListener(this);
		house_owner_card.setOnClickListener(this);
		credit_report.setOnClickListener(this);
		loan_agreement.setOnClickListener(this);

	}

	public void init() {
		// Status "1" hides the top section and "2" shows it; any other value leaves the layout's
		// own visibility.
		if (Property.immediatelyMentionForeheadBean.get提额状态().equals("1")) {
			main_top.setVisibility(View.GONE);
		} else if (Property.immediatelyMentionForeheadBean.get提额状态().equals(
				"2")) {
			main_top.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:// 返回
			finish();
			break;
		// The numbers map row to photo kind: 0 credit card, 1 vehicle licence, 2 work ID, 3
		// platinum card, 4 property deed, 5 credit report, 6 loan proof. Changing a number changes
		// which kind the photo screen receives.
		case R.id.credit_card:// 信用卡
			type = 0;
			titleName = "信用卡正面照【1张】";
			goPhoto(type);
			break;
		case R.id.driving_card:// 行驶证
			type = 1;
			titleName = "拍摄资产证明_汽车行驶证【1张】";
			goPhoto(type);
			break;
		case R.id.work_card:// 工作证
			type = 2;
			titleName = "工作证件照【3张】";
			goPhoto(type);
			break;
		case R.id.vip_credit_card:// VIP信用卡
			type = 3;
			titleName = "白金卡正面照【1张】";
			goPhoto(type);
			break;
		case R.id.house_owner_card:// 业主证件
			type = 4;
			titleName = "房产证件照【3张】";
			goPhoto(type);
			break;
		case R.id.credit_report:// 信用报告
			type = 5;
			titleName = "央行信用报告照【3张】";
			goPhoto(type);
			break;
		case R.id.loan_agreement:// 贷款证明
			type = 6;
			titleName = "银行贷款证明照【3张】";
			goPhoto(type);
			break;
		}
	}

	/**
	 * The type parameter shadows the field of the same name; callers pass the field, so both hold
	 * the same value. This screen stays open beneath the photo screen.
	 */
	public void goPhoto(int type) {
		Intent intent = new Intent(PersonalTypeActivity.this,
				PersonalTypePhotographActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

}
