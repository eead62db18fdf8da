package com.prilalix.keaiduo.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prilalix.keaiduo.cashaccount.AddCardNumberActivity;
import com.prilalix.keaiduo.extractionpayment.ExtractionPaymentActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.request.SkipNoviceGuideRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.keaiduo.tools.WebViewActivity;
import com.star.clove.R;

/**
 * 新手学习：学习刷卡、添加提现账户、试提现三步。后两步以 type=1 打开绑卡和提现页，
 * 由 AddCardNumberSuccessActivity、ExtractionPaymentDetailActivity 通过下面的静态字段标记完成；
 * 三步都完成后显示“下一步”。“跳过”发送 商户_跳过用户引导
 */
public class TutorialActivity extends BaseActivity implements View.OnClickListener {

	static final int LEARN_CARD = 1;

	public static TextView tutorial_learningcard_text2, tutorial_addbankaccount_text2,
			tutorial_extractionpayment_text2;
	public static Button tutorial_next;
	/** 各步完成标志，1 为已完成 */
	public static int learningcardType, addbankaccountType, extractionpaymentType;

	Button tutorial_skip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tutorial);
		tutorial_learningcard_text2 = (TextView) findViewById(R.id.tutorial_learningcard_text2);
		tutorial_addbankaccount_text2 = (TextView) findViewById(R.id.tutorial_addbankaccount_text2);
		tutorial_extractionpayment_text2 = (TextView) findViewById(R.id.tutorial_extractionpayment_text2);
		tutorial_next = (Button) findViewById(R.id.tutorial_next);
		tutorial_skip = (Button) findViewById(R.id.tutorial_skip);
		tutorial_learningcard_text2.setOnClickListener(this);
		tutorial_addbankaccount_text2.setOnClickListener(this);
		tutorial_extractionpayment_text2.setOnClickListener(this);
		tutorial_next.setOnClickListener(this);
		tutorial_skip.setOnClickListener(this);
		learningcardType = 0;
		addbankaccountType = 0;
		extractionpaymentType = 0;
		tutorial_next.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tutorial_learningcard_text2:
			intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", Property.用户帮助);
			intent.putExtra("title", "学习刷卡");
			startActivityForResult(intent, LEARN_CARD);
			break;
		case R.id.tutorial_addbankaccount_text2:
			intent = new Intent(this, AddCardNumberActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.tutorial_extractionpayment_text2:
			intent = new Intent(this, ExtractionPaymentActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.tutorial_next:
			goHome();
			break;
		case R.id.tutorial_skip:
			String[] str = { Property.userInfo.getUserForId(), Property.userInfo.getAccessCredentials(), "", "", "", "" };
			new MyTask(this, 31, "商户_跳过用户引导", SkipNoviceGuideRequest.skipNoviceGuideRequest(str))
					.setMyTaskResult(new MyTask.MyTaskResult() {
						@Override
						public void onComplete(String[] result) {
							goHome();
						}
					});
			break;
		default:
			break;
		}
	}

	/** 看完刷卡教程即算完成 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == LEARN_CARD) {
			tutorial_learningcard_text2.setText("已完成");
			tutorial_learningcard_text2.setEnabled(false);
			learningcardType = 1;
			if (addbankaccountType == 1 && extractionpaymentType == 1) {
				tutorial_next.setVisibility(View.VISIBLE);
			}
		}
	}

	void goHome() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
