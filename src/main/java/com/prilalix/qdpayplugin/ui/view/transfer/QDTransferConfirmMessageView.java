/*
 * Shows a transfer's details from a QDTransferViewBean for the user to confirm, and checks an
 * image captcha before moving on. setBean and setResultGroup must both be called before onShow.
 * onShow fills the text views, passes resultGroup[10] as the pay amount and resultGroup[7] as the
 * app sign, and draws the captcha from resultGroup[11]. Tapping the image fetches a new captcha
 * through TaskDetailInquiry. Tapping the confirm button with a non-blank code sends it through
 * TaskValidate, which on a "0000" reply pushes a QDPluginTransferView with the same resultGroup,
 * and otherwise alerts and loads a new captcha.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.net.newnet.CustomerHttpClient;
import com.prilalix.qdpayplugin.net.newnet.Property;
import com.prilalix.qdpayplugin.net.transfer.QDTransferImageRequest;
import com.prilalix.qdpayplugin.net.transfer.ValidateImageRequest;
import com.prilalix.keaiduo.encryption.Base64Coder;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.keaiduo.tools.FormatMoney;
import com.prilalix.mpospayplugin.Utils.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.ui.view.QDPluginTransferView;

import java.io.ByteArrayInputStream;

/***
 * 转账信息确认界面,显示转账信息并校验图片验证码
 * 
 * 
 */
public class QDTransferConfirmMessageView extends QDView implements
		View.OnClickListener {
	private QDTransferViewBean bean;

	private TaskValidate taskValidate;
	private TaskDetailInquiry taskDetailInquiry;

	/**
	 * Array supplied by the caller; this view reads indexes 7, 10 and 11, so it needs at least 12
	 * entries.
	 */
	String[] resultGroup = null;

	/**
	 * Screen width in pixels, read once in the constructor; captcha bitmaps are scaled to this
	 * minus 40, so a 1080 px screen gives 1040 px.
	 */
	int mScreenWidth = 0;
	/**
	 * Counts automatic captcha retries after failed fetches; it is never reset, so after 5 retries
	 * a failure shows a toast instead of retrying.
	 */
	int getImageCodeNum = 0;

	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private TextView textView5;
	private TextView textView6;
	private TextView textView7;
	private TextView textView8;

	private TextView textView11;
	private TextView payplugin_transfer_confirm_textview10;
	private TextView payplugin_transfer_confirm_textview13;

	private ImageView payplugin_transfer_img;

	private EditText payplugin_transfer_edittext7;

	/**
	 * Row holding the payee phone; hidden when the bean has no payee phone.
	 */
	private RelativeLayout rlayout;

	public QDTransferConfirmMessageView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);

		View view = LayoutInflater.from(mainActivity).inflate(
				QDPAYR.layout.getId(packageName, "payplugin_transfer_cofirm"),
				null);
		setView(view);
		DisplayMetrics dm = mainActivity.getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		
		textView1 = (TextView) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_transfer_confirm_textview1"));
		textView2 = (TextView) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_transfer_confirm_textview2"));
		textView3 = (TextView) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_transfer_confirm_textview3"));
		textView4 = (TextView) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_transfer_confirm_textview4"));
		textView5 = (TextView) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_transfer_confirm_textview5"));
		textView6 = (TextView) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_transfer_confirm_textview6"));
		textView7 = (TextView) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_transfer_confirm_textview7"));
		textView8 = (TextView) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_transfer_confirm_textview8"));

		textView11 = (TextView) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_transfer_confirm_textview11"));
		payplugin_transfer_confirm_textview10 = (TextView) view
				.findViewById(QDPAYR.id.getId(packageName,
						"payplugin_transfer_confirm_textview10"));

		payplugin_transfer_confirm_textview13 = (TextView) view
				.findViewById(QDPAYR.id.getId(packageName,
						"payplugin_transfer_confirm_textview13"));

		payplugin_transfer_img = (ImageView) view.findViewById(QDPAYR.id
				.getId(packageName, "payplugin_transfer_img"));

		payplugin_transfer_edittext7 = (EditText) view.findViewById(QDPAYR.id
				.getId(packageName, "payplugin_transfer_edittext7"));

		rlayout = (RelativeLayout) view.findViewById(QDPAYR.id.getId(
				packageName, "payplugin_transfer_confirm_relativeLayout7"));

		Button button = (Button) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_transfer_confirm_button1"));
		// The confirm button and the captcha image both go to onClick, which tells them apart by
		// resource id.
		button.setOnClickListener(this);
		payplugin_transfer_img.setOnClickListener(this);

	}

	@Override
	public void onShow() {
		super.onShow();

		narViewController.getNavView().setText("信息确认");
		narViewController.getButtonR().setVisibility(View.INVISIBLE);

		// A null bean or resultGroup throws here, so both setters must run first.
		textView1.setText(bean.getPayeename());
		textView2.setText(bean.getPayeeCardno());
		textView3.setText(bean.getPayeeBankName());
		textView4
				.setText(FormatMoney.getChangeAmt(bean.getTransfermoney()) + "元");
		textView5.setText(FormatMoney.getMoney(bean.getAuxiliary_expenses()) + "元");
		textView6.setText(bean.getPaymoney() + "元");
		textView11.setText(bean.getPayerPhone());
		textView8.setText(bean.getArrivedesc());

		mainActivity.setThisPayAmount(resultGroup[10]);
		payplugin_transfer_confirm_textview13
				.setText(FormatMoney.getMoney(bean.getPaymoney()) + "元");
		payplugin_transfer_confirm_textview10.setText(bean
				.getPayplugin_transfer());

		if (bean.getPayeePhone() != null && !"".equals(bean.getPayeePhone())) {
			textView7.setText(bean.getPayeePhone());
		} else {
			rlayout.setVisibility(View.GONE);
		}

		qdApp().setAppSign(resultGroup[7]);

		// A bundled drawable is shown at the captcha size, mScreenWidth - 40 by 100 px, until
		// getImageCode replaces it.
		Bitmap b = ((BitmapDrawable) mainActivity.getResources().getDrawable(
				QDPAYR.drawable.getId(packageName, "yanzhengma"))).getBitmap();

		Bitmap c = null;
		c = Bitmap.createScaledBitmap(b, mScreenWidth - 40, 100, true);
		payplugin_transfer_img.setImageBitmap(c);
		// 初始化验证码
		getImageCode(resultGroup[11]);
	}

	public void setBean(QDTransferViewBean bean) {
		this.bean = bean;
	}

	public void setResultGroup(String[] resultGroup) {
		this.resultGroup = resultGroup;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == QDPAYR.id.getId(packageName,
						"payplugin_transfer_confirm_button1")) {
			// A code that is blank after trimming only raises an alert, and no request is sent.
			if (payplugin_transfer_edittext7.getText().toString().trim() == null
					|| payplugin_transfer_edittext7.getText().toString().trim()
							.equals("")) {
				alert("验证码不能为空，请填写后再进行操作", null);
			} else {
				// The bean is stored on the app singleton before validation starts, whatever the
				// result turns out to be.
				QDPayPluginApp.app.setQdTransferViewBean(this.bean);
				getNextView();
			}

		}
		// Resets the image to the bundled drawable and asks for a new captcha; only group[3] (the
		// app sign) and group[7] are filled, and the other slots stay null.
		if (v.getId() == QDPAYR.id.getId(packageName, "payplugin_transfer_img")) {
			Bitmap b = ((BitmapDrawable) mainActivity.getResources().getDrawable(QDPAYR.drawable.getId(packageName, "yanzhengma"))).getBitmap();
			Bitmap c = null;
			c = Bitmap.createScaledBitmap(b, mScreenWidth - 40, 100, true);
			payplugin_transfer_img.setImageBitmap(c);
			// 获取验证码
			String[] group = new String[10];
			group[3] = resultGroup[7];
			group[7] = "转账";
			taskDetailInquiry = new QDTransferConfirmMessageView.TaskDetailInquiry();
			taskDetailInquiry.execute(group);
		}
	}

	/**
	 * Packs the trimmed captcha, the app sign and the order, location, device and version values
	 * from Constants into slots 0 to 9 of a 20-slot array, which is passed as varargs to
	 * ValidateImageRequest.validateImageRequest.
	 */
	private void getNextView() {
		String[] group = new String[20];
		group[0] = payplugin_transfer_edittext7.getText().toString().trim();
		group[1] = resultGroup[7];
		group[2] = "转账";
		group[3] = Constants.bussOrder;// 订单号
		group[4] = Constants.bussName;// 交易名称
		group[5] = Constants.merchant_serial_number;// 行业流水
		group[6] = Constants.Latitude;// 纬度
		group[7] = Constants.Longitude;// 经度
		group[8] = Constants.getIMEI();// 设备标识
		group[9] = Constants.plugin_version;// 版本号

		taskValidate = new QDTransferConfirmMessageView.TaskValidate();
		taskValidate.execute(group);
		

	}

	/**
	 * 初始化验证码
	 * 
	 * @param imgU
	 */
	public void getImageCode(String imgU) {

		// An empty string keeps the current image; otherwise the Base64 text is decoded to bytes
		// and BitmapFactory builds the bitmap.
		if (!imgU.equals("")) {
			DisplayMetrics dm = mainActivity.getResources().getDisplayMetrics();
			int mScreenWidth = dm.widthPixels;

			byte[] gRgb = Base64Coder.decode(imgU);
			ByteArrayInputStream is = new ByteArrayInputStream(gRgb);// 把解码后的图片数据读入输入流中
			Bitmap b = BitmapFactory.decodeStream(is);
			Bitmap c = null;
			// Scaled to 140 px high when the first entry of Constants.getPhoneMessage() equals
			// "M040", and to 100 px otherwise.
			if ("M040".equals(Constants.getPhoneMessage()[0])) {
				c = Bitmap.createScaledBitmap(b, mScreenWidth - 40, 140, true);
			} else {
				c = Bitmap.createScaledBitmap(b, mScreenWidth - 40, 100, true);
			}
			payplugin_transfer_img.setImageBitmap(c);
		}

	}

	/**
	 * Sends the captcha for checking on a background thread behind a progress dialog; the returned
	 * string is always "1", so the outcome travels in initResult.
	 */
	class TaskValidate extends AsyncTask<String, Integer, String> {
		String[] initResult;

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			initResult = CustomerHttpClient.getResObject(Property.Validate,
					com.prilalix.keaiduo.tools.Property.URLSTRING,
					ValidateImageRequest.validateImageRequest(params),
					mainActivity, "管理_校验图片验证码", Constants.bussOrder);
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}

		@Override
		protected void onPostExecute(String result) {
			closeProgressDialog();
			payplugin_transfer_edittext7.setText("");// 无论校验成功或失败应该清理验证码
			// A null reply only closes the dialog and clears the input; no alert is shown.
			if (initResult != null) {
				// initResult[0] is the status code checked against "0000", and initResult[1] is
				// the message alerted on failure.
				if (initResult[0].equals("0000")) {
					/** 校验通过,进入转账界面 **/
					QDPluginTransferView pluginTransferView = new QDPluginTransferView(
							mainActivity, narViewController);
					pluginTransferView.setReaultGroup(resultGroup);
					narViewController.pushViewController(pluginTransferView);

				} else {
					alert(initResult[1], null);
					Bitmap b = ((BitmapDrawable) mainActivity.getResources().getDrawable(QDPAYR.drawable.getId(packageName, "yanzhengma"))).getBitmap();
					Bitmap c = null;
					c = Bitmap.createScaledBitmap(b, mScreenWidth - 40, 100, true);
					payplugin_transfer_img.setImageBitmap(c);

					// 获取验证码
					String[] group = new String[8];
					group[3] = resultGroup[7];
					group[7] = "转账";
					taskDetailInquiry = new QDTransferConfirmMessageView.TaskDetailInquiry();
					taskDetailInquiry.execute(group);
				}
			}
		}

		/**
		 * Stops the shared Property timer if there is one, then dismisses the shared dialog.
		 */
		@Override
		protected void onCancelled() {
			if (Property.timer != null) {
				Property.timer.cancel();
			}
			Property.dialog.dismiss();
		}
	}

	/**
	 * 获取验证码
	 * 
	 *
	 */
	class TaskDetailInquiry extends AsyncTask<String, Integer, String> {
		String[] initResult;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			// Asks the server for a new captcha image; on "0000", element 3 of the reply holds the
			// Base64 image.
			initResult = CustomerHttpClient.getResObject(Property.QDtransferImg,
					com.prilalix.keaiduo.tools.Property.URLSTRING,
					QDTransferImageRequest.qDTransferImageRequest(params),
					mainActivity, "refreshCode", Constants.bussOrder);
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}

		@Override
		protected void onPostExecute(String result) {
			if (initResult != null) {
				if (initResult[0].equals("0000")) {
					getImageCode(initResult[3]);
				} else {
					// Each failed fetch retries itself and raises the counter; once it reaches 5,
					// the server message is shown as a 5-second toast and retries stop.
					if (getImageCodeNum >= 5) {
						Property.printToast(mainActivity, initResult[1], 5000);
					} else {
						// 获取验证码
						String[] group = new String[8];
						group[3] = resultGroup[7];
						group[7] = "转账";
						taskDetailInquiry = new QDTransferConfirmMessageView.TaskDetailInquiry();
						taskDetailInquiry.execute(group);
						getImageCodeNum++;
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			// Dismisses the shared Property dialog when the fetch is cancelled.
			Property.dialog.dismiss();
		}
	}
}
