/*
 * Offers two paths after registration or an upgrade code. The consignment path returns to
 * MainActivity, and the upgrade path opens IncreaseAmountActivity. The "type" extra decides
 * whether back leads home or only closes the page.
 */
package com.prilalix.keaiduo.salesquery;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.star.clove.R;

/**
 * 选择销售类型：注册成功（type="register"）或输入升级码后，商户选择继续以代销商户收款，
 * 或升级为特约商户（进入提升额度首页：经营信息、特约商户协议、拍照审核）。
 * 本页留在栈中，审核页“返回首页”时经 selectSaleTypeActivity 关闭。
 */
public class SelectSaleTypeActivity extends BaseActivity implements OnClickListener {

	public static SelectSaleTypeActivity selectSaleTypeActivity;
	Button selectsaletype_back;
	RelativeLayout selectsaletype_consignment_re, selectsaletype_special_re;
	Intent intent;
	String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectsaletype);
		selectSaleTypeActivity = this;
		type = getIntent().getStringExtra("type");
		setButton();
	}

	public void setButton() {
		selectsaletype_back = (Button) findViewById(R.id.selectsaletype_back);
		selectsaletype_consignment_re = (RelativeLayout) findViewById(R.id.selectsaletype_consignment_re);
		selectsaletype_special_re = (RelativeLayout) findViewById(R.id.selectsaletype_special_re);
		selectsaletype_back.setOnClickListener(this);
		selectsaletype_consignment_re.setOnClickListener(this);
		selectsaletype_special_re.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectsaletype_back:
			back();
			break;
		case R.id.selectsaletype_consignment_re:// 代销商户：按现有额度收款，回首页
			toMain();
			break;
		case R.id.selectsaletype_special_re:// 特约商户：提升额度
			intent = new Intent(this, IncreaseAmountActivity.class);
			startActivity(intent);
			break;
		}
	}

	/** 注册流程里返回即回首页，其余只关闭本页 */
	void back() {
		if ("register".equals(type)) {
			toMain();
		} else {
			finish();
		}
	}

	void toMain() {
		intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP finishes every page above an existing MainActivity in the task, so flow pages
		// do not stay behind it. finish also closes this page.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back goes through back(), so in the registration flow it also leads to
		// MainActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
