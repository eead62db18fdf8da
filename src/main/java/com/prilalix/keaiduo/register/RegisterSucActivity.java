/*
 * Shows a post-registration screen whose two switchable tabs are filled from a background
 * sales-limit query for the current user. init binds the views, starts TaskSalesQuery with the
 * user's id and access credential, and then registers the click handlers. The task shows a
 * progress dialog, sends a request built by SalesQueryRequest through CustomerHttpClient, and
 * then, back on the UI thread, does one of three things: fills the tabs through assignment, sends
 * the user to login on code "0019", or shows the returned message. The home button and the back
 * key both return to MainActivity; the confirm button moves on to sale-type selection.
 */
package com.prilalix.keaiduo.register;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.SalesQueryRequest;
import com.prilalix.keaiduo.resolve.SalesQueryResolve;
import com.prilalix.keaiduo.salesquery.SelectSaleTypeActivity;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

public class RegisterSucActivity extends BaseActivity implements
		OnClickListener {

	TextView text_suc;

	Button pos_btn, elf_btn, register_back;

	LinearLayout tab1, tab2;

	Button sure_btn;

	// tab1控件
	TextView tab1_txt2, tab1_txt3, tab1_txt22, tab1_txt33, tab1_txt111,
			tab1_txt222, tab1_txt2222, tab1_txt3333, tab1_txt4444;

	// tab2控件
	TextView tab2_txt2, tab2_txt3, tab2_txt11, tab2_txt22, tab2_txt333,
			tab2_txt222, tab2_txt2222, tab2_txt3333, tab2_txt4444;
	Intent intent;

	TaskSalesQuery taskSalesQuery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, otherwise the title-less window
		// request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.registersuc);
		init();
	}

	public void init() {
		// Pos tab1
		tab1_txt2 = (TextView) findViewById(R.id.tab1_txt2);
		tab1_txt3 = (TextView) findViewById(R.id.tab1_txt3);
		tab1_txt22 = (TextView) findViewById(R.id.tab1_txt22);
		tab1_txt33 = (TextView) findViewById(R.id.tab1_txt33);
		tab1_txt111 = (TextView) findViewById(R.id.tab1_txt111);
		tab1_txt222 = (TextView) findViewById(R.id.tab1_txt222);
		tab1_txt2222 = (TextView) findViewById(R.id.tab1_txt2222);
		tab1_txt3333 = (TextView) findViewById(R.id.tab1_txt3333);

		// tab2
		tab2_txt2 = (TextView) findViewById(R.id.tab2_txt2);
		tab2_txt3 = (TextView) findViewById(R.id.tab2_txt3);
		tab2_txt11 = (TextView) findViewById(R.id.tab2_txt11);
		tab2_txt22 = (TextView) findViewById(R.id.tab2_txt22);
		tab2_txt333 = (TextView) findViewById(R.id.tab2_txt333);
		tab2_txt222 = (TextView) findViewById(R.id.tab2_txt222);

		text_suc = (TextView) findViewById(R.id.text_suc);
		text_suc.setVisibility(View.VISIBLE);

		pos_btn = (Button) findViewById(R.id.pos_btn);
		elf_btn = (Button) findViewById(R.id.elf_btn);

		tab1 = (LinearLayout) findViewById(R.id.tab1);
		tab2 = (LinearLayout) findViewById(R.id.tab2);

		register_back = (Button) findViewById(R.id.register_back);
		register_back.setText("首页");
		register_back.setBackgroundResource(R.drawable.home_null_xml);

		sure_btn = (Button) findViewById(R.id.sure_btn);

		// Seven request parameters: the user id, the credential, four empty strings and a trailing
		// null, all passed as-is to SalesQueryRequest.salesQueryRequest.
		String[] rsrt = new String[] { Property.userInfo.getUserForId(),
				Property.userInfo.getAccessCredentials(), "", "", "", "", null };

		taskSalesQuery = new TaskSalesQuery();
		taskSalesQuery.execute(rsrt);

		// Event
		pos_btn.setOnClickListener(this);
		elf_btn.setOnClickListener(this);
		register_back.setOnClickListener(this);
		sure_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_back:
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and closes the
			// activities above it, so the registration screens do not stay on the back stack.
			intent = new Intent(RegisterSucActivity.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.pos_btn:
			// The POS tab is shown and its button is given the "down" look; the elf_btn case is
			// the mirror image.
			tab1.setVisibility(View.VISIBLE);
			tab2.setVisibility(View.GONE);
			pos_btn.setTextColor(getResources().getColor(R.color.dark_blue));
			elf_btn.setTextColor(getResources().getColor(R.color.white));
			pos_btn.setBackgroundResource(R.drawable.soldnote_gridview_btn_down);
			elf_btn.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
			break;
		case R.id.elf_btn:
			tab1.setVisibility(View.GONE);
			tab2.setVisibility(View.VISIBLE);
			pos_btn.setTextColor(getResources().getColor(R.color.white));
			elf_btn.setTextColor(getResources().getColor(R.color.dark_blue));

			pos_btn.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
			elf_btn.setBackgroundResource(R.drawable.soldnote_gridview_btn_down);
			break;
		case R.id.sure_btn:
			// The "type" extra value "register" is passed on to SelectSaleTypeActivity, and this
			// screen is finished so that back does not return to it.
			intent = new Intent(RegisterSucActivity.this,
					SelectSaleTypeActivity.class);

			intent.putExtra("type", "register");
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	public void assignment(String[] str) {
		// Uses result indexes 6 through 15, so the array must have at least 16 entries; it also
		// expects SalesQueryResolve.arrayList to hold a first entry. Indexes 11, 12 and 15 appear
		// on both tabs, with 11 and 12 paired against 9 and 10 on tab 1.
		tab1_txt2.setText("借记卡/储蓄卡：" + str[13]);
		tab1_txt3.setText("信用卡/贷记卡：" + str[14]);
		tab1_txt22.setText("借记卡/储蓄卡：" + str[11] + "/" + str[9]);
		tab1_txt33.setText("信用卡/贷记卡：" + str[12] + "/" + str[10]);
		tab1_txt111.setText("结算周期："
				+ SalesQueryResolve.arrayList.get(0).getSettlementCycle());
		tab1_txt222.setText("日提现额度（元）：" + str[15]);
		tab1_txt2222.setText("借记卡/储蓄卡："
				+ SalesQueryResolve.arrayList.get(0).getDebitCardRates());
		tab1_txt3333.setText("信用卡/贷记卡："
				+ SalesQueryResolve.arrayList.get(0).getCreditCardRates());
		tab2_txt2.setText("借记卡/储蓄卡：" + str[11]);
		tab2_txt3.setText("信用卡/贷记卡：" + str[12]);
		tab2_txt11.setText("结算周期：" + str[8]);
		tab2_txt22.setText("日提现额度（元）：" + str[15]);
		tab2_txt222.setText("借记卡/储蓄卡：" + str[6]);
		tab2_txt333.setText("信用卡/贷记卡：" + str[7]);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the home button and returns true, which consumes the key so the default back
		// handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(RegisterSucActivity.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The parsed response is stored in initResult rather than returned, and onPostExecute reads it
	 * from there; the returned "1" plays no part in the outcome.
	 */
	class TaskSalesQuery extends AsyncTask<String, Integer, String> {
		String[] initResult;

		protected void onPreExecute() {
			Property.Dialog(RegisterSucActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			initResult = CustomerHttpClient.getResObject(10, Property.URLSTRING,
					SalesQueryRequest.salesQueryRequest(params),
					RegisterSucActivity.this, "商户_销售额度查询_亮刷");
			return "1";
		}

		protected void onProgressUpdate(Integer... progress) {
		}

		protected void onPostExecute(String result) {
			Property.dialog.dismiss();
			// A null response only dismisses the dialog and leaves the tabs unfilled.
			if (initResult != null) {
				if (initResult[0].equals("0000")) {

					assignment(initResult);

				} else if (initResult[0].equals("0019")) {
					Property.printToast(RegisterSucActivity.this,
							initResult[1], 5000);

					intent = new Intent(RegisterSucActivity.this,
							LoginActivity.class);
					startActivity(intent);

					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					finish();
				} else {
					// Any other code shows the server message from initResult[1] in a dialog and
					// leaves the screen open.
					Property.Dialogs(RegisterSucActivity.this, initResult[1]);
				}
			}

		}

		@Override
		protected void onCancelled() {
			// Dismisses the progress dialog on cancellation too, so it does not stay on screen.
			Property.dialog.dismiss();
		}

	}

}
