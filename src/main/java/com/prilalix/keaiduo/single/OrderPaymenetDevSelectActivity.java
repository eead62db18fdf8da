/*
 * Lets the user pick a card reader type or go on without one, then opens SingleMainActivity. For
 * the reader buttons, orderPay first checks the logged-in user's upgrade-code flag from Property,
 * and shows a notice dialog instead of navigating when it is "0". Otherwise it writes the user's
 * name, email, id and phone to the "data" preferences and passes the type as the "type" extra.
 */
package com.prilalix.keaiduo.single;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/**
 * Device selection screen. Each reader button sends a device type code to SingleMainActivity; the last one opens it
 * without a type, for a payment without a reader (SingleActivity: Alipay or WeChat). onCreate
 * stores this instance in the static field so other screens can finish it.
 */
public class OrderPaymenetDevSelectActivity extends BaseActivity implements
		View.OnClickListener {
	public static OrderPaymenetDevSelectActivity orderPaymenetDevSelectActivity;
	Button dev_selectelf_btn;
	Button dev_selet_back_btn;
	Button dev_selectpro_btn;
	Button dev_selectplus_btn;
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.orderofpayment_dev_select);
		// Set before anything else uses it, because the back button, orderPay's Intent and the
		// notice dialog all take this static reference rather than this.
		orderPaymenetDevSelectActivity = this;
		dev_selet_back_btn = (Button) findViewById(R.id.dev_selet_back_btn);
		dev_selectelf_btn = (Button) findViewById(R.id.dev_selectelf_btn);
		dev_selectpro_btn = (Button) findViewById(R.id.dev_selectpro_btn);
		dev_selectplus_btn = (Button) findViewById(R.id.dev_selectplus_btn);
		dev_selet_back_btn.setOnClickListener(this);
		dev_selectelf_btn.setOnClickListener(this);
		dev_selectpro_btn.setOnClickListener(this);
		dev_selectplus_btn.setOnClickListener(this);
		findViewById(R.id.dev_selectother_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dev_selet_back_btn:
			// 退出本窗口
			orderPaymenetDevSelectActivity.finish();
			break;
		case R.id.dev_selectelf_btn:
			// 选择精灵设备
			orderPay(0);
			break;
		case R.id.dev_selectpro_btn:
			// 选择Pro设备
			orderPay(2);
			break;
		case R.id.dev_selectplus_btn:
			// 选择Plus设备
			orderPay(3);
			break;
		case R.id.dev_selectother_btn:
			// 不用刷卡器：输入金额后在收单页选支付宝当面付或微信
			startActivity(new Intent(this, SingleMainActivity.class));
			break;
		}
	}

	public void orderPay(int type) {
		// Types 0, 2 and 3 are blocked while the flag is "0"; any other type value skips the check
		// and goes straight through.
		if (Property.userInfoBean.getShengJiMaShuRu().equals("0")
				&& (type == 0 || type == 2 || type == 3)) {
			upgradeCodeDescriptionDialog("请您在“额度查询”功能中先输入刷卡器升级码，再进行操作。");
		}else{
			SharedPreferences.Editor sharedata = getSharedPreferences("data", MODE_PRIVATE).edit();
			sharedata.putString("userName", Property.userInfo.getUserName());
			sharedata.putString("email", Property.userInfo.getEmail());
			sharedata.putString("userId", Property.userInfo.getUserForId());
			sharedata.putString("phoneNumber", Property.userInfo.getPhoneNumber());
			// commit writes synchronously, so the user fields are stored before SingleMainActivity
			// starts and reads them.
			sharedata.commit();
			intent = new Intent(
					OrderPaymenetDevSelectActivity.orderPaymenetDevSelectActivity,
					SingleMainActivity.class);
			intent.putExtra("type", type);
			startActivity(intent);
		}
	}
	/**
	 * 升级码对话框
	 * 
	 * @param warn
	 */
	protected void upgradeCodeDescriptionDialog(String warn) {
		// Dismisses a dialog still showing from an earlier call, so repeated taps replace it
		// rather than stacking a second one.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		View dialogView = getLayoutInflater()
				.inflate(R.layout.user_exit, null);
		dialog = new Dialog(OrderPaymenetDevSelectActivity.orderPaymenetDevSelectActivity, R.style.dialog);
		dialog.setContentView(dialogView);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Button bt_quit = (Button) dialogView.findViewById(R.id.user_exit_quitbtn);
		Button bt_cancel = (Button) dialogView
				.findViewById(R.id.user_exit_cancelbtn);
		TextView user_exit_title = (TextView) dialogView.findViewById(R.id.user_exit_title);
		
		TextView user_exit1_text = (TextView) dialogView.findViewById(R.id.user_exit1_text);

		user_exit_title.setText("提示");
		user_exit1_text.setText(warn);

		// Only the quit button stays visible, so a tap on it or a touch outside closes the dialog.
		// The cancel listener below is set on a hidden button.
		bt_cancel.setVisibility(View.GONE);

		bt_quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
