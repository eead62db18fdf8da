/*
 * Collects the cardholder's signature after a successful card payment, uploads the pad image with
 * the order number, optionally asks the platform to send a receipt link to a phone number, and
 * then returns to the home screen. onCreate reads the phone number from its own intent and the
 * order number from the still-open result screen's intent. The sure button saves the pad and calls
 * upload, whose final callback calls sendReceipt, which ends in toMain. The isUping flag blocks a
 * second upload while one is running.
 */
package com.prilalix.keaiduo.single;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.request.MPOS_PhoneNumberReceiptsRequest;
import com.prilalix.keaiduo.sign.QDSignatureActivity;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.keaiduo.tools.UploadUtil;
import com.prilalix.opensource.signaturelibrary.views.QDSignaturePad;
import com.star.clove.R;

/**
 * 刷卡收款成功后的持卡人签名（ProReultStateActivity 打开，extra phoneNumber）：签名图上传为“消费_签字”，
 * 带上该笔订单号（取自结果页的 orderNumber）；持卡人留了手机号时再请平台发小票链接（57）。完成后回首页。
 */
public class ProSignatureActivity extends BaseActivity implements OnClickListener {

	Button qdsignature_back, clear_button, qdsignature_sure;
	TextView qdsignature_title;
	QDSignaturePad qdsignature_pad;
	String phoneNumber;
	/**
	 * Stays empty when the result screen is gone or had no order number, so the upload and receipt
	 * request then carry an empty order number.
	 */
	String orderNumber = "";
	/**
	 * True from the start of upload until its final callback; the sure button is ignored while it
	 * is set.
	 */
	boolean isUping = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qdsignature);
		qdsignature_back = (Button) findViewById(R.id.qdsignature_back);
		clear_button = (Button) findViewById(R.id.clear_button);
		qdsignature_sure = (Button) findViewById(R.id.qdsignature_sure);
		qdsignature_title = (TextView) findViewById(R.id.qdsignature_title);
		qdsignature_pad = (QDSignaturePad) findViewById(R.id.qdsignature_pad);
		qdsignature_back.setOnClickListener(this);
		clear_button.setOnClickListener(this);
		qdsignature_sure.setOnClickListener(this);
		qdsignature_title.setText("交易成功，请持卡人签名确认");
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		// 结果页只传手机号，订单号从它收到的 intent 里取
		if (ProReultStateActivity.mActivity != null) {
			// Reads through the static reference to the result activity, which the null check
			// above guards.
			String number = ProReultStateActivity.mActivity.getIntent().getStringExtra("orderNumber");
			orderNumber = number == null ? "" : number;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qdsignature_back:
			toMain();
			break;
		case R.id.clear_button:
			QDSignatureActivity.clear(qdsignature_pad);
			break;
		case R.id.qdsignature_sure:
			// isUping is tested first, so save is not even called during an upload; a null from
			// save means nothing was saved and no upload starts.
			if (!isUping && QDSignatureActivity.save(this, qdsignature_pad) != null) {
				upload();
			}
			break;
		}
	}

	void upload() {
		isUping = true;
		Property.Dialog(this);
		String[] group = { "消费_签字", orderNumber };
		// Uploads image.png from the app's files directory; the group array pairs the upload label
		// with the order number.
		UploadUtil uploadUtil = new UploadUtil(this, getFilesDir() + "/image.png", Property.URLSTRING, "消费_签字", group, "0");
		uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
			@Override
			public void onUploadDone(int responseCode, String[] message) {
				// Progress callbacks arrive with UPLOAD_ING_CODE and are ignored; only the final
				// callback dismisses the dialog and clears isUping.
				if (responseCode == UploadUtil.UPLOAD_ING_CODE) {
					return;
				}
				Property.dialog.dismiss();
				isUping = false;
				// message[0] of "0000" counts as success; a null message shows the timeout toast,
				// otherwise message[1] holds the server's error text.
				if (message != null && "0000".equals(message[0])) {
					Property.printToast(ProSignatureActivity.this, "签名上传成功", 3000);
					sendReceipt();
				} else {
					Property.printToast(ProSignatureActivity.this, message == null ? "网络连接超时" : message[1], 5000);
				}
			}
		});
	}

	/** 持卡人留了手机号时请平台发送小票链接，然后回首页 */
	void sendReceipt() {
		// With no phone number the flow ends here and the receipt request is skipped.
		if (phoneNumber == null || phoneNumber.equals("")) {
			toMain();
			return;
		}
		// Request fields in order: user id, access credential, phone number, order number.
		String[] str = { Property.userInfo.getUserForId(), Property.userInfo.getAccessCredentials(), phoneNumber, orderNumber };
		MyTask myTask = new MyTask(this, 57, "用户_小票链接地址", MPOS_PhoneNumberReceiptsRequest.mPOS_PhoneNumberReceiptsRequest(str));
		myTask.setMyTaskResult(new MyTask.MyTaskResult() {
			@Override
			public void onComplete(String[] result) {
				Property.printToast(ProSignatureActivity.this, "交易凭证已发送至" + phoneNumber, 3000);
				toMain();
			}
		});
	}

	void toMain() {
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP removes any activities above an existing MainActivity in the task, and finish
		// closes this screen as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same route as the back button, leading home instead of back to
		// the result screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toMain();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
