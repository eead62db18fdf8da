/*
 * Offers a choice between a business and an individual licence type, then opens
 * ZiZhiUploadActivity with the matching "公司性质" extra. The incoming "IsSame" extra is forwarded
 * unchanged in both cases, and the back button simply finishes the screen.
 */
package com.prilalix.keaiduo.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.prilalix.keaiduo.tools.BaseActivity;
import com.star.clove.R;

public class SelectCompanyActivity extends BaseActivity implements
		OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call comes after super.onCreate but still before setContentView, which is the order
		// the window-feature request needs.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_company);
		 setButton();
		 init();
	}

	Button select_company_back;
	RelativeLayout select_company_business, select_company_individual;

	private Intent intent;

	private void setButton() {
		select_company_back = (Button) findViewById(R.id.select_company_back);
		select_company_business = (RelativeLayout) findViewById(R.id.select_company_business);
		select_company_individual = (RelativeLayout) findViewById(R.id.select_company_individual);

		select_company_back.setOnClickListener(this);
		select_company_business.setOnClickListener(this);
		select_company_individual.setOnClickListener(this);
	}

	private void init() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_company_back:
			finish();
			break;
		case R.id.select_company_business:
			intent = new Intent(SelectCompanyActivity.this, ZiZhiUploadActivity.class);
			intent.putExtra("公司性质", "企业营业执照");
			// getStringExtra returns null when the caller did not set "IsSame", and that null is
			// forwarded as-is.
			intent.putExtra("IsSame", getIntent().getStringExtra("IsSame"));
			// This screen is not finished here, so pressing back from the upload screen returns to
			// this choice.
			startActivity(intent);
			break;
		case R.id.select_company_individual:
			intent = new Intent(SelectCompanyActivity.this, ZiZhiUploadActivity.class);
			intent.putExtra("公司性质", "个体营业执照");
			intent.putExtra("IsSame", getIntent().getStringExtra("IsSame"));
			startActivity(intent);
			break;
		}
	}
}
