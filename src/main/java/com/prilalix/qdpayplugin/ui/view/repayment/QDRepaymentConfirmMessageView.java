/*
 * Shows a repayment confirmation screen with a server-supplied image captcha, and checks the
 * captcha before moving on to the repayment view. Callers must call setBean and setResultGroup
 * before the view is shown, because onShow reads both the bean fields and resultGroup[10] and
 * resultGroup[11]. Pressing submit sends the typed code through TaskValidate. A successful reply
 * pushes QDPluginRepaymentView with the same resultGroup. Tapping the image, or a failed check,
 * starts TaskDetailInquiry to fetch a new captcha, which getImageCode then decodes and shows.
 */
package com.prilalix.qdpayplugin.ui.view.repayment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.prilalix.qdpayplugin.ui.view.QDPluginRepaymentView;

import java.io.ByteArrayInputStream;

/**
 * 还款信息确认界面
 * @ClassName: QDRepaymentConfirmMessageView
 */
public class QDRepaymentConfirmMessageView extends QDView implements View.OnClickListener {

	/**
	 * Widgets bound in the constructor; textView7 and textView11 are both looked up with the id
	 * payplugin_transfer_confirm_textview5, so they refer to the same widget.
	 */
	private TextView textView1, textView2, textView3, textView4, textView5,
	textView6, textView7, payplugin_transfer_confirm_textview8,
	payplugin_transfer_confirm_textview13;
	private ImageView payplugin_transfer_img;
	private EditText payplugin_transfer_edittext7;
	private TextView textView11;
	/**
	 * Set by setBean; onShow reads it without a null check, so it must be set first.
	 */
	private QDRepaymentViewBean bean;
	/**
	 * Result array passed in from the previous step; index 7 is sent as the order id on every
	 * captcha request, 10 is the pay amount, and 11 is the first Base64 captcha image.
	 */
	String[] resultGroup = null;
	private TaskDetailInquiry taskDetailInquiry;//刷新
	private TaskValidate taskValidate;
	private RelativeLayout rlayout;
	/**
	 * Display width in pixels, taken in the constructor; images are drawn 40 pixels narrower, so a
	 * 1080-pixel screen gives a 1040-pixel-wide image.
	 */
	int mScreenWidth = 0;
	/**
	 * Counts automatic captcha retries after failed fetches; the field is shared by every
	 * TaskDetailInquiry created in this view.
	 */
	int getImageCodeNum = 0;//获取验证码次数

	public QDRepaymentConfirmMessageView(QDPayPluginActivity mainActivity,
			final QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		LayoutInflater mInflater = LayoutInflater.from(mainActivity);
		// Layout and view ids are resolved by name against packageName through QDPAYR rather than
		// through compiled R constants.
		View view = mInflater.inflate(QDPAYR.layout.getId(packageName,
				"payplugin_repayment_cofirm"), null);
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
				"payplugin_transfer_confirm_textview10"));
		textView5 = (TextView) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_transfer_confirm_textview11"));
		textView6 = (TextView) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_transfer_confirm_textview4"));
		textView7 = (TextView) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_transfer_confirm_textview5"));
		payplugin_transfer_confirm_textview8 = (TextView) view.findViewById(QDPAYR
				.id.getId(packageName, "payplugin_transfer_confirm_textview8"));
		payplugin_transfer_confirm_textview13 = (TextView) view.findViewById(QDPAYR
				.id.getId(packageName, "payplugin_transfer_confirm_textview13"));
		payplugin_transfer_img = (ImageView) view.findViewById(QDPAYR.id.getId(
				packageName, "payplugin_transfer_img"));
		textView11 = (TextView) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_transfer_confirm_textview5"));
		rlayout = (RelativeLayout) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_transfer_confirm_relativeLayout7"));
		payplugin_transfer_edittext7 = (EditText) view.findViewById(QDPAYR.id.getId(
				packageName, "payplugin_transfer_edittext7"));
		Button button = (Button) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_transfer_confirm_button1"));
		// The view itself handles clicks for both the submit button and the captcha image; onClick
		// tells them apart by id.
		button.setOnClickListener(this);
		payplugin_transfer_img.setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * @see com.prilalix.qdpayplugin.ui.QDView#onShow()
	 */
	@Override
	public void onShow() {
		super.onShow();
		// Sets the title to "information confirmation" and hides the right-hand navigation button
		// for this screen.
		narViewController.getNavView().setText("信息确认");
		narViewController.getButtonR().setVisibility(View.INVISIBLE);

		textView1.setText(bean.getPayeename());
		textView2.setText(bean.getPayeeCardno());
		textView3.setText(bean.getPayeeBankName());
		textView4.setText(bean.getPayName());
		textView5.setText(bean.getPayerPhone());
		textView6
				.setText(FormatMoney.getChangeAmt(bean.getTransfermoney()) + "元");
		// Both this fee line and the amount line above land in the same widget, so the fee text is
		// what stays visible.
		textView11.setText(FormatMoney.getMoney(bean.getHandlingmoney())
				+ "元");
		rlayout.setVisibility(View.GONE);
		payplugin_transfer_confirm_textview8.setText(bean.getArrivedesc());
		// Gives the activity the payable amount from resultGroup[10], a different figure from the
		// bean's paymoney shown just below.
		mainActivity.setThisPayAmount(resultGroup[10]);
		payplugin_transfer_confirm_textview13.setText(FormatMoney
				.getMoney(bean.getPaymoney()) + "元");
		Log.e("getTransfermoney " + bean.getTransfermoney(),
				"paymoney " + bean.getPaymoney());
		Resources resources = mainActivity.getResources();
		BitmapDrawable drawable = (BitmapDrawable) resources
				.getDrawable(QDPAYR.drawable.getId(packageName, "yanzhengma"));
		Bitmap bitmap = drawable.getBitmap();
		// A placeholder image is scaled to the screen width minus 40 by 100 pixels and shown while
		// the real captcha is decoded just after.
		Bitmap bmp = Bitmap.createScaledBitmap(bitmap, mScreenWidth - 40, 100,
				true);
		payplugin_transfer_img.setImageBitmap(bmp);
		String imgU = resultGroup[11];
		// Decodes and shows the captcha that came with resultGroup, so the first image needs no
		// extra network call.
		getImageCode(imgU);

	}

	public void setBean(QDRepaymentViewBean bean) {
		this.bean = bean;
	}

	/**
	 * 
	 * <p/>
	 * 功能: 传过来的result<p/>
	 * 
	 */
	public void setResultGroup(String[] resultGroup) {
		this.resultGroup = resultGroup;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == QDPAYR.id.getId(packageName, "payplugin_transfer_confirm_button1")) {// 提交
			// Submit goes ahead only when the typed captcha is non-empty; otherwise an alert asks
			// the user to fill it in.
			if ((payplugin_transfer_edittext7.getText().toString()!=null)
					&&!payplugin_transfer_edittext7.getText().toString().equals("")) {
				// Stores the order id on the shared client repayment bean before validation, so
				// later steps can read it.
				qdApp().getClientRepaymentBean()
				.setAppOrderid(resultGroup[7]);
				getNextView();
			} else {
					alert("验证码不能为空，请填写后再进行操作！", null);
			}
		} else if (v.getId() == QDPAYR.id.getId(packageName, "payplugin_transfer_img")) {//验证码
			// A tap on the captcha image puts the placeholder back at once, then fetches a new
			// image in the background.
			Resources resources = mainActivity.getResources();
			BitmapDrawable drawable = (BitmapDrawable) resources
					.getDrawable(QDPAYR.drawable.getId(packageName, "yanzhengma"));
			Bitmap bitmap = drawable.getBitmap();
			Bitmap bmp = Bitmap.createScaledBitmap(bitmap, mScreenWidth - 40,
					100, true);
			payplugin_transfer_img.setImageBitmap(bmp);
			// Only slots 3 (the order id) and 7 (the "repayment" label) are filled; the other
			// slots of the request array stay null.
			String[] str = new String[10];
			str[3] = resultGroup[7];
			str[7] = "还款";
			taskDetailInquiry = new TaskDetailInquiry();
			taskDetailInquiry.execute(str);
		}
	}

	/**
	 * 
	 * <p/>
	 * 功能: 提交图片验证码校验<p/>
	 * 
	 */
	private void getNextView() {
		// Publishes the bean on the app object before validation, so screens pushed after success
		// can read it.
		QDPayPluginApp.app.setQdRepaymentViewBean(bean);
		String[] str = new String[20];
		// Validation request array: 0 is the typed code, 1 the order id, 2 the "repayment" label,
		// 3 to 9 order, merchant, location, IMEI and plugin-version constants; slots 10 to 19 stay
		// null.
		str[0] = payplugin_transfer_edittext7
				.getText().toString();
		str[1] = resultGroup[7];
		str[2] = "还款";
		str[3] = Constants.bussOrder;
		str[4] = Constants.bussName;
		str[5] = Constants.merchant_serial_number;
		str[6] = Constants.Latitude;
		str[7] = Constants.Longitude;
		str[8] = Constants.getIMEI();
		str[9] = Constants.plugin_version;
		taskValidate = new TaskValidate();
		taskValidate.execute(str);

	}

	/**
	 * 解码Base64验证码图片并按屏幕宽度显示
	 */
	public void getImageCode(String imgU) {
		// An empty string skips decoding, which leaves the placeholder image in place.
		if (!imgU.equals("")) {
			DisplayMetrics dm = mainActivity.getResources().getDisplayMetrics();
			// This local width shadows the field and is read again here, so it follows the current
			// display metrics.
			int mScreenWidth = dm.widthPixels;
			byte[] imageBytes = Base64Coder.decode(imgU);
			ByteArrayInputStream bais = new ByteArrayInputStream(imageBytes);
			Bitmap bmp = BitmapFactory.decodeStream(bais);
			Bitmap bmpscreen;
			// Phones reporting model M040 get a 140-pixel-high image; all others get 100, with the
			// same width of screen width minus 40.
			if ("M040".equals(Constants.getPhoneMessage()[0])) {
				bmpscreen = Bitmap.createScaledBitmap(bmp, mScreenWidth - 40,
						140, true);
			} else {
				bmpscreen = Bitmap.createScaledBitmap(bmp, mScreenWidth - 40,
						100, true);
			}
			payplugin_transfer_img.setImageBitmap(bmpscreen);
		}
	}

	/**
	 * Fetches a fresh captcha for the order in the background and shows it on the UI thread,
	 * retrying automatically after a failure.
	 */
	class TaskDetailInquiry extends AsyncTask<String, Integer, String> {
		String[] initResult;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			// The network result is kept in a field because doInBackground returns only a fixed
			// "1"; onPostExecute reads the real reply from initResult.
			initResult = CustomerHttpClient.getResObject(
					Property.QDtransferImg, com.prilalix.keaiduo.tools.Property.URLSTRING,
					QDTransferImageRequest.qDTransferImageRequest(params),
					mainActivity, "refreshCode", Constants.bussOrder);
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			// A null reply changes nothing; code "0000" means success, with the Base64 image in
			// index 3 and an error message in index 1.
			if (initResult != null) {
				if (initResult[0].equals("0000")) {
					getImageCode(initResult[3]);
				} else {
					// Counting from 0, the first five failures each start a new task and add one;
					// the sixth failure, with the count at 5, shows the server message for 5000 ms
					// instead.
					if (getImageCodeNum >= 5) {
						Property.printToast(mainActivity, initResult[1], 5000);
					} else {
						String[] str = new String[8];
						str[3] = resultGroup[7];
						str[7] = "还款";
						taskDetailInquiry = new TaskDetailInquiry();
						taskDetailInquiry.execute(str);
						getImageCodeNum++;
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			// Cancelling the task dismisses the shared Property dialog.
			Property.dialog.dismiss();
		}
	}

	/**
	 * Sends the typed captcha to the server under a progress dialog and chooses the next screen
	 * from the reply.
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
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			// The progress dialog is closed before the reply is checked, so it goes away even when
			// initResult is null.
			closeProgressDialog();
			if (initResult != null) {
				// On "0000" the repayment view is pushed with the same resultGroup, so it gets the
				// order data from this screen.
				if (initResult[0].equals("0000")) {
					QDPluginRepaymentView pluginTransferView = new QDPluginRepaymentView(
							mainActivity, narViewController);
					pluginTransferView.setResultGroup(resultGroup);
					narViewController.pushViewController(pluginTransferView);
				} else {
					// On failure the server message is shown, the input is cleared, the
					// placeholder is put back and a new captcha is fetched, because the old code
					// can no longer be used.
					alert(initResult[1], null);
					payplugin_transfer_edittext7.setText("");
					Resources resources = mainActivity.getResources();
					BitmapDrawable drawable = (BitmapDrawable) resources
							.getDrawable(QDPAYR.drawable.getId(packageName, "yanzhengma"));
					Bitmap bitmap = drawable.getBitmap();
					Bitmap bmp = Bitmap.createScaledBitmap(bitmap,
							mScreenWidth - 40, 100, true);
					payplugin_transfer_img.setImageBitmap(bmp);
					String[] str = new String[10];
					str[3] = resultGroup[7];
					str[7] = "还款";
					taskDetailInquiry = new TaskDetailInquiry();
					taskDetailInquiry.execute(str);
				}
			}
		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
		}
	}
}
