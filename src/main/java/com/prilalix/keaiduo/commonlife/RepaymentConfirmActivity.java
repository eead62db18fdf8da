/*
 * Shows a repayment summary, checks a typed image verification code with the server, and then
 * opens one of several payment screens. Card and amount data come from the static bean that
 * RepaymentActivity holds, and the order number and first image come from the "resultGroup" intent
 * extra. setViewID fills the views and decodes the first image. Tapping the image calls getRefresh
 * to fetch a new one, and the confirm button runs getNextView and then getRepaymentConfirm. Both
 * server calls report back through MyTask callbacks that branch on the status code in result[0],
 * and any result from a launched screen closes this one.
 */
package com.prilalix.keaiduo.commonlife;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.bean.CardInfoBean;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.request.Common_TansferconfirmRequest;
import com.prilalix.keaiduo.single.PlusPayActivity;
import com.prilalix.keaiduo.single.ProPayActivity;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.keaiduo.encryption.Base64Coder;
import com.star.clove.R;

import java.io.ByteArrayInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 还款确认：展示还款信息，校验图片验证码后进入支付
 */
public class RepaymentConfirmActivity extends BaseActivity implements
		View.OnClickListener {

	Button common_repayment_btn_back, payplugin_transfer_confirm_button1;
	TextView payplugin_transfer_confirm_textview1,
			payplugin_transfer_confirm_textview2,
			payplugin_transfer_confirm_textview3,
			payplugin_transfer_confirm_textview10,
			payplugin_transfer_confirm_textview11,
			payplugin_transfer_confirm_textview4,
			payplugin_transfer_confirm_textview5,
			payplugin_transfer_confirm_textview6,
			payplugin_transfer_confirm_textview7,
			payplugin_transfer_confirm_textview8,
			payplugin_transfer_confirm_textview13;
	RelativeLayout rlayout;
	/**
	 * Taken from the static RepaymentActivity.bean rather than from the intent, so
	 * RepaymentActivity must have set it before this screen opens.
	 */
	CardInfoBean bean;
	ImageView payplugin_transfer_img;
	EditText payplugin_transfer_edittext7;
	/**
	 * Only index 7 (order number) and index 11 (Base64 image text) are read from this extra.
	 */
	String[] resultGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate and setContentView add content, or the window feature
		// request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_repayment2);

		setViewID();
	}

	public void setViewID() {
		bean = RepaymentActivity.bean;
		resultGroup = getIntent().getStringArrayExtra("resultGroup");

		common_repayment_btn_back = (Button) findViewById(R.id.common_repayment_btn_back);
		payplugin_transfer_confirm_button1 = (Button) findViewById(R.id.payplugin_transfer_confirm_button1);

		payplugin_transfer_confirm_textview1 = (TextView) findViewById(R.id.payplugin_transfer_confirm_textview1);
		payplugin_transfer_confirm_textview2 = (TextView) findViewById(R.id.payplugin_transfer_confirm_textview2);
		payplugin_transfer_confirm_textview3 = (TextView) findViewById(R.id.payplugin_transfer_confirm_textview3);
		payplugin_transfer_confirm_textview10 = (TextView) findViewById(R.id.payplugin_transfer_confirm_textview10);
		payplugin_transfer_confirm_textview11 = (TextView) findViewById(R.id.payplugin_transfer_confirm_textview11);

		payplugin_transfer_confirm_textview4 = (TextView) findViewById(R.id.payplugin_transfer_confirm_textview4);
		payplugin_transfer_confirm_textview5 = (TextView) findViewById(R.id.payplugin_transfer_confirm_textview5);
		payplugin_transfer_confirm_textview6 = (TextView) findViewById(R.id.payplugin_transfer_confirm_textview6);

		rlayout = (RelativeLayout) findViewById(R.id.payplugin_transfer_confirm_relativeLayout7);

		payplugin_transfer_confirm_textview7 = (TextView) findViewById(R.id.payplugin_transfer_confirm_textview7);
		payplugin_transfer_confirm_textview8 = (TextView) findViewById(R.id.payplugin_transfer_confirm_textview8);
		payplugin_transfer_img = (ImageView) findViewById(R.id.payplugin_transfer_img);
		payplugin_transfer_edittext7 = (EditText) findViewById(R.id.payplugin_transfer_edittext7);

		payplugin_transfer_confirm_textview13 = (TextView) findViewById(R.id.payplugin_transfer_confirm_textview13);
		common_repayment_btn_back.setOnClickListener(this);
		payplugin_transfer_img.setOnClickListener(this);
		payplugin_transfer_confirm_button1.setOnClickListener(this);

		payplugin_transfer_confirm_textview1.setText(bean.getPayeename());
		payplugin_transfer_confirm_textview2.setText(bean.getPayeeCardno());
		payplugin_transfer_confirm_textview3.setText(bean.getPayeeBankName());
		payplugin_transfer_confirm_textview10.setText(bean.getPayName());
		payplugin_transfer_confirm_textview11.setText(bean.getPayerPhone());
		payplugin_transfer_confirm_textview4.setText(bean.getTransfermoney()
				+ "元");
		// Copies the auxiliary expense into the handling fee before display, so the bean later
		// passed on through setBean carries that fee.
		bean.setHandlingmoney(bean.getAuxiliary_Expenses());
		payplugin_transfer_confirm_textview5.setText(bean
				.getAuxiliary_Expenses() + "元");
		payplugin_transfer_confirm_textview6.setText(bean.getPaymoney() + "元");

		// A null or empty payee phone hides the whole phone row instead of showing a blank value.
		if (bean.getPayeePhone() == null || "".equals(bean.getPayeePhone())) {
			rlayout.setVisibility(View.GONE);
		} else {
			payplugin_transfer_confirm_textview7
					.setText(bean.getPayeePhone());
		}
		payplugin_transfer_confirm_textview8.setText(bean.getExpected_Time());

		payplugin_transfer_confirm_textview13.setText(bean.getTotal_Payment()
				+ "元");

		// A placeholder drawable is scaled to the screen width minus 40 by 120 px and shown until
		// a decoded image replaces it; a 1080 px screen gives 1040 by 120.
		Bitmap m = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.yanzhengma)).getBitmap();
		m = Bitmap.createScaledBitmap(m, Property.screenWidth - 40, 120, true);
		payplugin_transfer_img.setImageBitmap(m);
		// If the image text is empty, getImageCode skips it and the placeholder stays.
		getImageCode(resultGroup[11]);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.common_repayment_btn_back:

			finish();

			break;
		case R.id.payplugin_transfer_img:

			getRefresh();

			break;
		case R.id.payplugin_transfer_confirm_button1:

			// Input that is blank after trimming shows a 2000 ms toast and sends no request.
			if (payplugin_transfer_edittext7.getText().toString().trim() == null
					|| payplugin_transfer_edittext7.getText().toString().trim()
							.equals("")) {
				Property.printToast(RepaymentConfirmActivity.this, "验证码不能为空，请填写后再进行操作",
						2000);
			} else {
				getNextView();
			}

			break;
		default:
			break;
		}
	}

	private void getNextView() {
		// Only the first five of the 20 slots are filled; the rest stay null.
		String[] requestGroup = new String[20];
		requestGroup[0] = Property.userInfo.getUserForId();
		requestGroup[1] = Property.userInfo.getAccessCredentials();
		requestGroup[2] = resultGroup[7];// 订单号
		requestGroup[3] = payplugin_transfer_edittext7.getText().toString()
				.trim();
		// The order type text must match the one sent by getRefresh, because both calls name the
		// same order.
		requestGroup[4] = "还款";// 订单类型

		getRepaymentConfirm(requestGroup);
	}

	private void getRepaymentConfirm(String[] requestGroup) {
		// Task id 67 with the request JSON built from requestGroup; the outcome arrives in the
		// callback registered below.
		MyTask myTask = new MyTask(RepaymentConfirmActivity.this, 67,
				"管理_校验图片验证码",
				Common_TansferconfirmRequest.tansferconfirmRequest(requestGroup));

		MyTask.MyTaskResult tr = new MyTask.MyTaskResult() {
			@Override
			public void onComplete(String[] result) {
				// A null result counts as a timeout. It shows a toast and closes the main activity
				// if one exists, but this screen stays open.
				if (result == null) {
					Property.printToast(RepaymentConfirmActivity.this,
							"网络连接超时", 5000);
					if (MainActivity.mainActivity != null)
						MainActivity.mainActivity.finish();
				} else {
					if (result[0].equals("0000")) {
						// The pay type value kept by BaseActivity picks the route. 1 opens the
						// scanning screen, 2 opens ProPayActivity, 3 opens PlusPayActivity, and
						// any other value does nothing after a successful check.
						if (getSelectPayType() == 1) {
							Intent intent = new Intent(
									RepaymentConfirmActivity.this,
									MyMPOSScanningActivity.class);
							intent.putExtra("MposType", 5);
							intent.putExtra("orderNumber",
									bean.getApporderID());
							intent.putExtra("payType", "交易_还款");
							intent.putExtra("PayMoney",
									bean.getTotal_Payment());
							startActivityForResult(intent, 0);

							// The same order details are also stored through BaseActivity setters
							// after the scanning screen starts.
							setMposType(5);
							setOrderNumber(bean.getApporderID());
							setPayType("交易_还款");
							setBean(bean);

						} else if (getSelectPayType() == 2) {
							Intent intent = new Intent(
									RepaymentConfirmActivity.this,
									ProPayActivity.class);
							// Builds the request string by concatenation. A total of 100.00 and
							// order A1 give {"payMoney":"100.00","orderNumber":"A1"}, which is
							// wrapped with unquoted keys action and reqParam.
							final String PayResult = "{\"payMoney\":" + "\""
									+ bean.getTotal_Payment() + "\""
									+ ",\"orderNumber\":" + "\""
									+ bean.getApporderID() + "\"}";
							final String requestStr = "{action:\""
									+ "qd_repayment" + "\",reqParam:"
									+ PayResult + "}";
							System.out.println("requestStr:" + requestStr);

							intent.putExtra("request", requestStr);
							// Request code 1 here and 0 for the scanning route, though
							// onActivityResult does not read the code.
							startActivityForResult(intent, 1);

							setOrderNumber(bean.getApporderID());
							setPayType("交易_还款");
							setBean(bean);
						} else if (getSelectPayType() == 3) {
							Intent intent = new Intent(
									RepaymentConfirmActivity.this,
									PlusPayActivity.class);
							final String PayResult = "{\"payMoney\":" + "\""
									+ bean.getTotal_Payment() + "\""
									+ ",\"orderNumber\":" + "\""
									+ bean.getApporderID() + "\"}";
							final String requestStr = "{action:\""
									+ "qd_repayment" + "\",reqParam:"
									+ PayResult + "}";
							System.out.println("requestStr:" + requestStr);

							intent.putExtra("request", requestStr);
							startActivityForResult(intent, 1);

							setOrderNumber(bean.getApporderID());
							setPayType("交易_还款");
							setBean(bean);
						}
					} else if (result[0].equals("0019")) {
						Property.printToast(RepaymentConfirmActivity.this,
								result[1], 5000);
						Intent intent = new Intent(
								RepaymentConfirmActivity.this, LoginActivity.class);
						startActivityForResult(intent, 0);
						if (MainActivity.mainActivity != null)
							MainActivity.mainActivity.finish();
						finish();
					} else if (result[0].equals("0002") // 验证码错误，重新获取验证码
					) {
						// Status 0002 marks a wrong code; a fresh image is fetched and the typed
						// text is left in the field.
						getRefresh();
					} else {
						// Any other status shows the server message from result[1] in a dialog.
						Property.Dialogs(RepaymentConfirmActivity.this,
								result[1]);
					}
				}
			}
		};
		myTask.setMyTaskResult(tr);
	}

	private void getRefresh() {
		// Only two of the five slots are used: order number and order type.
		String[] requestGroup = new String[5];
		requestGroup[0] = resultGroup[7];// 订单号
		requestGroup[1] = "还款";// 订单类型

		// The placeholder goes back on screen while the new image is requested, so the old image
		// is not shown in the meantime.
		Bitmap m = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.yanzhengma)).getBitmap();
		m = Bitmap.createScaledBitmap(m, Property.screenWidth - 40, 120, true);
		payplugin_transfer_img.setImageBitmap(m);

		// Task id 66 with the label "refreshCode", sending the JSON built by
		// repaymentImageRequest.
		MyTask myTask = new MyTask(RepaymentConfirmActivity.this, 66,
				"refreshCode", repaymentImageRequest(requestGroup));

		MyTask.MyTaskResult tr = new MyTask.MyTaskResult() {
			@Override
			public void onComplete(String[] result) {
				if (result == null) {
					Property.printToast(RepaymentConfirmActivity.this,
							"网络连接超时", 5000);
					if (MainActivity.mainActivity != null)
						MainActivity.mainActivity.finish();
				} else {
					if (result[0].equals("0000")) {
						// On success the new image arrives as Base64 text in result[3].
						getImageCode(result[3]);
					} else if (result[0].equals("0019")) {
						Property.printToast(RepaymentConfirmActivity.this,
								result[1], 5000);
						Intent intent = new Intent(
								RepaymentConfirmActivity.this, LoginActivity.class);
						startActivityForResult(intent, 0);
						if (MainActivity.mainActivity != null)
							MainActivity.mainActivity.finish();
						// Same login handling as the confirm call, closing this screen after login
						// opens.
						finish();
					} else {
						Property.Dialogs(RepaymentConfirmActivity.this,
								result[1]);
					}
				}
			}
		};
		myTask.setMyTaskResult(tr);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from a launched screen closes this activity, whatever the request code,
		// result code or data, including a cancelled payment.
		finish();
	}

	/**
	 * Static and free of activity state. It puts the order number, order type and two fixed fields
	 * under the keys shown; if a put throws, the exception is printed and the partly filled object
	 * is still returned.
	 */
	public static JSONObject repaymentImageRequest(String[] requestGroup) {

		JSONObject joObject = new JSONObject();

		try {

			joObject.put("@订单号", requestGroup[0]);
			joObject.put("@订单类型", requestGroup[1]);
			joObject.put("type", "refreshCode");
			joObject.put("schema", "miaoshua");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return joObject;
	}

	/**
	 * Decodes the Base64 text to bytes, builds a bitmap from them, and scales it to the display
	 * width minus 40 by 120 px. The width here comes from DisplayMetrics rather than
	 * Property.screenWidth, which the placeholder uses.
	 */
	public void getImageCode(String imgstring) {

		// An empty string leaves the current image unchanged.
		if (!imgstring.equals("")) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int mScreenWidth = dm.widthPixels;
			byte[] bitmapArray;
			bitmapArray = Base64Coder.decode(imgstring);
			ByteArrayInputStream inputStream = new ByteArrayInputStream(
					bitmapArray);
			Bitmap m = BitmapFactory.decodeStream(inputStream);
			m = Bitmap.createScaledBitmap(m, mScreenWidth - 40, 120, true);
			payplugin_transfer_img.setImageBitmap(m);
		}

	}

}
