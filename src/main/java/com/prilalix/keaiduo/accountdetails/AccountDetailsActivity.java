/*
 * Shows a menu of four account-detail buttons plus a back button, and sends each tap to its
 * screen. onCreate inflates the layout, and setButton makes this activity the click listener of
 * every button, so onClick is the one dispatch point: it picks a target activity, builds the
 * shared intent and then starts it.
 */
package com.prilalix.keaiduo.accountdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.prilalix.keaiduo.tools.BaseActivity;
import com.star.clove.R;

/**
 * 账户明细菜单：账户概览、收支明细、财富值明细、提现记录
 */
public class AccountDetailsActivity extends BaseActivity implements View.OnClickListener {

	Button accountdetails_back, accountdetails_overview, accountdetails_payment,
			accountdetails_wealth, accountdetails_records;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.accountdetails);
		setButton();
	}

	public void setButton() {
		accountdetails_back = (Button) findViewById(R.id.accountdetails_back);
		accountdetails_overview = (Button) findViewById(R.id.accountdetails_overview);
		accountdetails_payment = (Button) findViewById(R.id.accountdetails_payment);
		accountdetails_wealth = (Button) findViewById(R.id.accountdetails_wealth);
		accountdetails_records = (Button) findViewById(R.id.accountdetails_records);
		accountdetails_back.setOnClickListener(this);
		accountdetails_overview.setOnClickListener(this);
		accountdetails_payment.setOnClickListener(this);
		accountdetails_wealth.setOnClickListener(this);
		accountdetails_records.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The cases that return never reach startActivity: back closes this screen, and an unknown
		// id returns so the intent built on an earlier click is not launched again.
		switch (v.getId()) {
		case R.id.accountdetails_back:
			finish();
			return;
		case R.id.accountdetails_overview:
			intent = new Intent(this, AccountOverviewDetailActivity.class);
			break;
		case R.id.accountdetails_payment:
			intent = new Intent(this, PaymentDetailsActivity.class);
			break;
		case R.id.accountdetails_wealth:
			intent = new Intent(this, WealthDetailActivity.class);
			break;
		case R.id.accountdetails_records:
			// 不限银行卡的全部提现记录
			intent = new Intent(this, ExtractionPaymentRecordsActivity.class);
			// Type 1 with an empty card number makes the records screen fetch records for every
			// card; that screen reads the card extra only when the type is 0.
			intent.putExtra("tixiantype", 1);
			intent.putExtra("tixianyinhangkahao", "");
			break;
		default:
			return;
		}
		startActivity(intent);
	}
}
