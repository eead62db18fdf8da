/*
 * Shows the result of a WeChat merchant submission from fields of Property.userInfoBean and sends
 * the user on from there. onCreate fills three optional rows, showing each only when its string is
 * non-null and non-empty. It picks the button label and banner from the fill flag "-2" or "-3".
 * The second button reopens the form for "-2", calls tiYan for "-3" and otherwise returns to
 * MainActivity, while textView2 opens a call dialog through myCallDialog.
 */
package com.prilalix.keaiduo.zxing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.request.WeiXinTiYanRequest;
import com.prilalix.keaiduo.single.SingleMainActivity;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/**
 * 微信商户信息提交审核结果
 */
public class MipcaCaptureMercharantInformationRes extends BaseActivity {

	Button auditresults_first_btn;// 返回
	Button auditresults_second_btn;// 重新填写 / 立即体验

	RelativeLayout auditresults_first_re_left, auditresultserror_re1,
			auditresultserror_re2;

	TextView auditresults_title_second, textView2
			, auditresultserror_text, auditresultserror_reviewtime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.auditresults);

		auditresults_title_second = (TextView) findViewById(R.id.auditresults_title_second);
		auditresultserror_text = (TextView) findViewById(R.id.auditresultserror_text);
		textView2 = (TextView) findViewById(R.id.textView2);
		auditresults_first_btn = (Button) findViewById(R.id.auditresults_first_btn);
		auditresults_second_btn = (Button) findViewById(R.id.auditresults_second_btn);
		auditresults_first_re_left = (RelativeLayout) findViewById(R.id.auditresults_first_re_left);
		auditresultserror_re1 = (RelativeLayout) findViewById(R.id.auditresultserror_re1);
		auditresultserror_re2 = (RelativeLayout) findViewById(R.id.auditresultserror_re2);
		auditresultserror_reviewtime = (TextView) findViewById(R.id.auditresultserror_reviewtime);
		// The first button is hidden in every case, so the second button is the only way forward.
		auditresults_first_btn.setVisibility(View.GONE);

		if (Property.userInfoBean.get微信交易未开通提示语() != null
				&& !Property.userInfoBean.get微信交易未开通提示语().equals("")) {
			auditresults_title_second.setVisibility(View.VISIBLE);
			auditresults_title_second.setText(Property.userInfoBean.get微信交易未开通提示语());
		} else {
			auditresults_title_second.setVisibility(View.GONE);
		}

		if (Property.userInfoBean.get微信商户信息提交时间() != null
				&& !Property.userInfoBean.get微信商户信息提交时间().equals("")) {
			auditresultserror_re1.setVisibility(View.VISIBLE);
			auditresultserror_text.setText(Property.userInfoBean.get微信商户信息提交时间());
		} else {
			auditresultserror_re1.setVisibility(View.GONE);
		}

		if (Property.userInfoBean.get微信商户审核时间() != null
				&& !Property.userInfoBean.get微信商户审核时间().equals("")) {
			auditresultserror_re2.setVisibility(View.VISIBLE);
			auditresultserror_reviewtime.setText(Property.userInfoBean
					.get微信商户审核时间());
		} else {
			auditresultserror_re2.setVisibility(View.GONE);
		}

		// Only "-2" (resubmit) and "-3" (try now) change the label and banner; any other flag
		// keeps the layout's defaults.
		if (Property.userInfoBean.get微信商户信息填写标识().equals("-2")) {
			auditresults_second_btn.setText("重新填写");
			auditresults_first_re_left
					.setBackgroundResource(R.drawable.auditresultserror);
		} else if (Property.userInfoBean.get微信商户信息填写标识().equals("-3")) {
			auditresults_second_btn.setText("立即体验");
			auditresults_first_re_left
					.setBackgroundResource(R.drawable.auditresultssuccrss);
		}

		auditresults_second_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The flag is read again at click time rather than cached from onCreate.
				if (Property.userInfoBean.get微信商户信息填写标识().equals("-2")) {
					intent = new Intent(
							MipcaCaptureMercharantInformationRes.this,
							MipcaCaptureMercharantInformation.class);
					// CLEAR_TOP means that if the form is already in the back stack, the
					// activities above it are removed instead of a second copy being stacked.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					if (Property.userInfoBean.get微信商户信息填写标识().equals("-3"))// 立即体验
					{
						// The return skips the finish below, so this screen stays open until
						// tiYan's request completes and its callback finishes it.
						tiYan("");
						return;
					} else {
						intent = new Intent(
								MipcaCaptureMercharantInformationRes.this,
								MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}

				}

				finish();

			}
		});

		textView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myCallDialog(MipcaCaptureMercharantInformationRes.this, "");
			}
		});

	}

	public void tiYan(String str) {
		// Only the user ID and credentials are filled; the other eight slots stay null.
		String[] strNo = new String[10];
		strNo[0] = Property.userInfo.getUserForId();
		strNo[1] = Property.userInfo.getAccessCredentials();

		MyTask myTask = new MyTask(this, 67, "交易_收单生成订单号",
				WeiXinTiYanRequest.weiXinTiYanRequest(strNo));

		myTask.setMyTaskResult(new MyTask.MyTaskResult() {
			@Override
			public void onComplete(String[] result) {

				intent = new Intent(MipcaCaptureMercharantInformationRes.this,
						SingleMainActivity.class);
				// The extra "type" with value 1 tells SingleMainActivity how it was opened; its
				// meaning is decided in that class.
				intent.putExtra("type", 1);

				startActivity(intent);
				finish();

			}
		});

	}

}
