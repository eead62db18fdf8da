/*
 * Shows the order confirmation screen for a sale payment. The constructor inflates the layout by
 * resource name, fills a 20-slot request array from values held in Constants, and runs
 * TaskPaypluginPromptlypay. That task posts the request off the main thread, then either fills the
 * text views from the response or alerts the server's message. Each of the three AsyncTask inner
 * classes writes its response array to a field in doInBackground and reads it back in
 * onPostExecute, so the array is only meaningful after the task completes. getImageCode turns a
 * Base64 image string from TaskDetailInquiry into a bitmap sized to the screen, and onBack either
 * pops the view stack or reports a cancelled payment to the activity.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.net.newnet.CustomerHttpClient;
import com.prilalix.qdpayplugin.net.newnet.Property;
import com.prilalix.qdpayplugin.net.pay.PaypluginPromptlypayRequest;
import com.prilalix.qdpayplugin.net.transfer.QDTransferImageRequest;
import com.prilalix.qdpayplugin.net.transfer.ValidateImageRequest;
import com.prilalix.keaiduo.encryption.Base64Coder;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.keaiduo.tools.FormatMoney;
import com.prilalix.mpospayplugin.Utils.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

import java.io.ByteArrayInputStream;

public class PaypluginPromptlypayView extends QDView implements View.OnClickListener {

	/**
	 * Response array from the sale request. Index 0 is the status ("1" on success), index 1 is the
	 * message alerted on failure, and indexes 3, 4 and 6 are displayed on success. It stays null
	 * until the background call has returned.
	 */
	String[] PaypluginPromptlypayResult = null;
	View paypluginPromptlypayView;
	private ImageView payplugin_transfer_img;
	private TextView payplugin_transfer_confirm_textview1,payplugin_transfer_confirm_textview2,
					 payplugin_transfer_confirm_textview3,payplugin_transfer_confirm_textview10;
	private Button payplugin_transfer_confirm_button1;
	private TaskPaypluginPromptlypay taskPaypluginPromptlypay;
	private EditText payplugin_transfer_edittext7;
	private TaskDetailInquiry taskDetailInquiry;
	private TaskValidate taskValidate;
	
	/**
	 * Screen width in pixels, read once in the constructor. getImageCode uses it to stretch the
	 * verification image to this width less 40 pixels.
	 */
	int mScreenWidth = 0;
	
	
	
	public PaypluginPromptlypayView(final QDPayPluginActivity mainActivity,QDNarViewController narViewController) {
		super(mainActivity,narViewController);
		// The layout and every view ID are resolved by name through QDPAYR using packageName, so
		// renaming a resource in the layout XML also requires changing the string here.
		paypluginPromptlypayView = LayoutInflater.from(mainActivity).inflate(QDPAYR.layout.getId(packageName, "payplugin_promptlypay"), null);
		setView(paypluginPromptlypayView);
		DisplayMetrics dm = mainActivity.getResources().getDisplayMetrics();  
		mScreenWidth = dm.widthPixels; 
		payplugin_transfer_confirm_textview1 = (TextView) paypluginPromptlypayView.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_confirm_textview1"));
		payplugin_transfer_confirm_textview2 = (TextView) paypluginPromptlypayView.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_confirm_textview2"));		
		payplugin_transfer_confirm_textview3 = (TextView) paypluginPromptlypayView.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_confirm_textview3"));
		payplugin_transfer_confirm_textview10 = (TextView) paypluginPromptlypayView.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_confirm_textview10"));
		payplugin_transfer_img = (ImageView) paypluginPromptlypayView.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_img"));
		payplugin_transfer_edittext7 = (EditText) paypluginPromptlypayView.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_edittext7"));	
		payplugin_transfer_confirm_button1  = (Button) paypluginPromptlypayView.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_confirm_button1"));		
		// Clicks on both the image and the confirm button are routed to this view's onClick.
		payplugin_transfer_img.setOnClickListener(this);
		// 验证码图片和输入框不显示
		payplugin_transfer_img.setVisibility(View.GONE);
		payplugin_transfer_edittext7.setVisibility(View.GONE);
		payplugin_transfer_confirm_button1.setOnClickListener(this);
		// 请求参数固定为20项，未用到的位置为null
		String[] group = new String[20];
		group[0] = Constants.Longitude;
		group[1] = Constants.getIMEI();
		group[2] = Constants.bussOrder;
		group[3] = Constants.merchant_serial_number;
		group[4] = Constants.saleBackUrl;
		group[5] = Constants.bussName;
		group[6] = Constants.saleType;
		group[7] = "sale";
		group[8] = Constants.Latitude;
		group[9] = Constants.bussName;
		group[10] = Constants.bussName;
		// The amount is formatted with FormatMoney.getChangeAmt, the same formatting onPostExecute
		// uses for the displayed amount.
		group[11] = FormatMoney.getChangeAmt(Constants.payMoney);
		group[12] = Constants.plugin_version;
		group[13] = "消费";
		taskPaypluginPromptlypay = new TaskPaypluginPromptlypay();
		// The request starts as soon as the view is constructed, so it is normally already in
		// flight before onShow runs.
		taskPaypluginPromptlypay.execute(group);
		
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(viewId==QDPAYR.id.getId(packageName, "payplugin_transfer_confirm_button1")){
		}
	}
	
	
	@Override
	public void onShow() {
		super.onShow();
		// The navigation bar belongs to narViewController, so its buttons and title are reset
		// every time this view is shown. The left button's listener is also replaced so that it
		// calls this view's onBack.
		narViewController.getButtonR().setVisibility(View.INVISIBLE);
		narViewController.getButtonL().setVisibility(View.VISIBLE);
		narViewController.getNavView().setText("订单信息");
		narViewController.getButtonL().setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				onBack();
			}
		});
		
	}
	@Override
	public void onBack() {
		// With more than one controller on the stack, this view pops back to the previous one.
		// When it is the only one, the activity receives code "0" with "取消支付" and empty strings
		// for the remaining fields.
		if (narViewController.getVcStack().size() > 1) {
			narViewController.popViewController();
		} else {
			mainActivity.sendTransferResult("0", "取消支付", "", "", "", "", "", "", "", "");
		}
	}

	
	/**
	 * Decodes the Base64 text into bytes, then into a Bitmap, then stretches it to the screen
	 * width less 40 pixels. The height is 140 when the first phone-message entry is "M040" and 100
	 * otherwise. For example, a 720-pixel-wide screen gives 680 by 100, or 680 by 140.
	 */
	public void getImageCode(String getImageCode){
		byte[] mByte = Base64Coder.decode(getImageCode);
		ByteArrayInputStream mInputStream = new ByteArrayInputStream(mByte);		
		Bitmap bitmap= BitmapFactory.decodeStream(mInputStream);
        Bitmap scaledBitmap;
		if("M040".equals(Constants.getPhoneMessage()[0])){
			scaledBitmap = Bitmap.createScaledBitmap(bitmap, this.mScreenWidth-40, 140, true);
		}else{
			scaledBitmap = Bitmap.createScaledBitmap(bitmap, this.mScreenWidth-40, 100, true);
		}
        payplugin_transfer_img.setImageBitmap(scaledBitmap); 
	}
	
	
	
	/**
	 * Runs the sale request with the progress dialog shown. doInBackground always returns "1", so
	 * success or failure is judged only from PaypluginPromptlypayResult on the main thread.
	 */
	class TaskPaypluginPromptlypay extends AsyncTask<String, Integer, String>{

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... Http) {
			// Blocking network call on the worker thread, tagged with "sale" and the current
			// Constants.bussOrder.
			PaypluginPromptlypayResult = CustomerHttpClient.getResObject(Property.PayPluginPromptlypay, com.prilalix.keaiduo.tools.Property.URLSTRING, PaypluginPromptlypayRequest.paypluginPromptlypayRequest(Http), mainActivity,"sale",Constants.bussOrder);
			return  "1";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}

		@Override
		protected void onPostExecute(String result) {
			closeProgressDialog();
			// Constants.IsSale is reset to 0 on every completion, even when the response is null.
			Constants.IsSale = 0;		
			// A null response leaves the screen unchanged and shows no alert. On success, the
			// amount shown comes from Constants.payMoney, not from the response.
			if(PaypluginPromptlypayResult!=null){
				if(PaypluginPromptlypayResult[0].equals("1")){
					payplugin_transfer_confirm_textview1.setText(PaypluginPromptlypayResult[3]);
					payplugin_transfer_confirm_textview2.setText(PaypluginPromptlypayResult[4]);
					payplugin_transfer_confirm_textview3.setTextColor(Color.RED);
					payplugin_transfer_confirm_textview3.setText(FormatMoney.getChangeAmt(Constants.payMoney));
					payplugin_transfer_confirm_textview10.setText(PaypluginPromptlypayResult[6]);
					
				}else{
					alert(PaypluginPromptlypayResult[1],null);
				}
			}
		}

		@Override
		protected void onCancelled() {
			closeProgressDialog();
		}
		
	}
	/**
	 * Posts a validation request built from its arguments behind the progress dialog. Afterwards
	 * it alerts the server message unless the status is "1".
	 */
	class TaskValidate extends AsyncTask<String, Integer, String>{
		
		String[] initResult;
		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}
		
		@Override
		protected String doInBackground(String... Http) {
			initResult = CustomerHttpClient.getResObject(Property.Validate, com.prilalix.keaiduo.tools.Property.URLSTRING, ValidateImageRequest.validateImageRequest(Http), mainActivity,"验证校验码",Constants.bussOrder);
			return  "1";
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}
		
		@Override
		protected void onPostExecute(String result) {
			closeProgressDialog();
			// The input field is cleared whether validation succeeds or fails, so a retry needs a
			// fresh entry.
			payplugin_transfer_edittext7.setText("");
			if(initResult!=null){
				if(initResult[0].equals("1")){

				}else{
					alert(initResult[1],null);
				}
			}
		}
		
		@Override
		protected void onCancelled() {
			closeProgressDialog();
		}
	}
	/**
	 * Fetches a new verification image without a progress dialog. On status "1", index 3 of the
	 * response is passed to getImageCode.
	 */
	class TaskDetailInquiry extends AsyncTask<String, Integer, String>{
		
		String[] initResult;
		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected String doInBackground(String... Http) {
			initResult = CustomerHttpClient.getResObject(Property.QDtransferImg, com.prilalix.keaiduo.tools.Property.URLSTRING, QDTransferImageRequest.qDTransferImageRequest(Http), mainActivity,"refreshCode",Constants.bussOrder);
			return  "1";
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}
		
		@Override
		protected void onPostExecute(String result) {
			if(initResult!=null){
				if(initResult[0].equals("1")){
					getImageCode(initResult[3]);
				}
			}
		}
		
		@Override
		protected void onCancelled() {
			// Cancellation dismisses the dialog held in Property.dialog rather than calling
			// closeProgressDialog as the other two tasks do.
			Property.dialog.dismiss();
		}
	}
}
