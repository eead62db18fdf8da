/*
 * Shows a confirmation screen for a money transfer, with details from the static bean held by
 * TransferActivity and server fields from the intent extra resultGroup. setViewID fills the
 * labels, shows a placeholder image, then draws the Base64 image code from resultGroup[11].
 * Tapping the image calls getRefresh, which asks the server for a new code through
 * transferImageRequest. Tapping confirm checks that the typed code is non-empty, then getNextView
 * and getTransferConfirm send it with the order number from resultGroup[7]. On success the
 * selected pay type decides which payment activity starts, and any activity result closes this
 * screen.
 */
package com.prilalix.keaiduo.commonlife;

import android.content.Intent;
import android.content.res.Resources;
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
import com.prilalix.keaiduo.tools.FormatMoney;
import com.star.clove.R;

import java.io.ByteArrayInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener; onClick dispatches on the view id of the back button, the image
 * code view and the confirm button.
 */
public class TransferConfirmActivity extends BaseActivity implements View.OnClickListener{

	TextView payplugin_transfer_confirm_textview1;
	TextView payplugin_transfer_confirm_textview2;
	TextView payplugin_transfer_confirm_textview3;
	TextView payplugin_transfer_confirm_textview4;
	TextView payplugin_transfer_confirm_textview5;
	TextView payplugin_transfer_confirm_textview6;
	TextView payplugin_transfer_confirm_textview7;
	TextView payplugin_transfer_confirm_textview8;
	TextView payplugin_transfer_confirm_textview10;
	TextView payplugin_transfer_confirm_textview11;
	TextView payplugin_transfer_confirm_textview13;
	RelativeLayout rlayout;
	ImageView payplugin_transfer_img;
	EditText payplugin_transfer_edittext7;
	Button payplugin_transfer_confirm_button1;
	Button common_transferconfirm_btn_back;
	/**
	 * Taken by reference from TransferActivity's static field, so that field must be non-null
	 * before this screen opens or filling the labels fails.
	 */
	CardInfoBean bean;
	/**
	 * Server fields passed in by the caller; index 7 is used as the transfer order number and
	 * index 11 as the first Base64 image code, so the array needs at least 12 entries.
	 */
	String resultGroup[];

	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature has to be requested before setContentView, which is why it comes
		// before the layout is inflated.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_transferconfirm);
		setViewID();
	}

	
	public void setViewID(){
		bean = TransferActivity.bean;
		resultGroup = this.getIntent().getStringArrayExtra("resultGroup");
		common_transferconfirm_btn_back = (Button) findViewById(R.id.common_transferconfirm_btn_back);
		payplugin_transfer_confirm_textview1 = (TextView) findViewById(R.id.payplugin_transfer_confirm_textview1);
		payplugin_transfer_confirm_textview2 = (TextView) findViewById(R.id.payplugin_transfer_confirm_textview2);
		payplugin_transfer_confirm_textview3 = (TextView) findViewById(R.id.payplugin_transfer_confirm_textview3);
		payplugin_transfer_confirm_textview4 = (TextView) findViewById(R.id.payplugin_transfer_confirm_textview4);
		payplugin_transfer_confirm_textview5 = (TextView) findViewById(R.id.payplugin_transfer_confirm_textview5);
		payplugin_transfer_confirm_textview6 = (TextView) findViewById(R.id.payplugin_transfer_confirm_textview6);
		payplugin_transfer_confirm_textview7 = (TextView) findViewById(R.id.payplugin_transfer_confirm_textview7);
		payplugin_transfer_confirm_textview8 = (TextView) findViewById(R.id.payplugin_transfer_confirm_textview8);
		payplugin_transfer_confirm_textview10 = (TextView) findViewById(R.id.payplugin_transfer_confirm_textview10);
		payplugin_transfer_confirm_textview11 = (TextView) findViewById(R.id.payplugin_transfer_confirm_textview11);
		payplugin_transfer_confirm_textview13 = (TextView) findViewById(R.id.payplugin_transfer_confirm_textview13);
		rlayout = (RelativeLayout) findViewById(R.id.payplugin_transfer_confirm_relativeLayout7);
		payplugin_transfer_img = (ImageView) findViewById(R.id.payplugin_transfer_img);
		payplugin_transfer_edittext7 = (EditText) findViewById(R.id.payplugin_transfer_edittext7);
		payplugin_transfer_confirm_button1 = (Button) findViewById(R.id.payplugin_transfer_confirm_button1);
		
		common_transferconfirm_btn_back.setOnClickListener(this);
		payplugin_transfer_img.setOnClickListener(this);
		payplugin_transfer_confirm_button1.setOnClickListener(this);
		
		payplugin_transfer_confirm_textview1.setText(bean.getPayeename());
		payplugin_transfer_confirm_textview2.setText(bean.getPayeeCardno());
		payplugin_transfer_confirm_textview3.setText(bean.getPayeeBankName());
		// The transfer amount goes through getChangeAmt while fee and total go through getMoney;
		// textview6 prints the raw pay money with no formatting, unlike textview13.
		payplugin_transfer_confirm_textview4.setText(FormatMoney.getChangeAmt(bean.getTransfermoney())+"元");
		payplugin_transfer_confirm_textview5.setText(FormatMoney.getMoney(bean.getHandlingmoney())+"元");
		payplugin_transfer_confirm_textview6.setText(bean.getPaymoney()+"元");
		payplugin_transfer_confirm_textview11.setText(bean.getPayerPhone());
		payplugin_transfer_confirm_textview8.setText(bean.getExpected_Time());
		payplugin_transfer_confirm_textview13.setText(FormatMoney.getMoney(bean.getPaymoney())+"元");
		payplugin_transfer_confirm_textview10.setText(bean.getPayName());
		// The payee phone row is hidden when the phone is null or empty, so it only takes space
		// when there is a number to show.
		if(bean.getPayeePhone()!=null&&!"".equals(bean.getPayeePhone())){
			payplugin_transfer_confirm_textview7.setText(bean.getPayeePhone());//收款人手机号
		}else{
			rlayout.setVisibility(View.GONE);
		}
		

		//设置验证码宽度
		Resources res1 = getResources();
		Bitmap bmp13=((BitmapDrawable) res1.getDrawable(R.drawable.yanzhengma)).getBitmap();
		// The placeholder is stretched to the screen width minus 40 px by a fixed 120 px; with
		// Property.screenWidth 1080 the result is 1040 by 120.
		Bitmap bitmapOrg13 = Bitmap.createScaledBitmap(bmp13, Property.screenWidth-40, 120, true);
		payplugin_transfer_img.setImageBitmap(bitmapOrg13);
		
		// Replaces the placeholder with the image sent by the server; an empty string leaves the
		// placeholder shown.
		getImageCode(this.resultGroup[11]);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_transferconfirm_btn_back:
			finish();
			break;

		case R.id.payplugin_transfer_img:
			getRefresh();
			break;
			
		case R.id.payplugin_transfer_confirm_button1:
			// Only a blank or whitespace-only code is rejected here; whether the code is right is
			// decided by the server request in getTransferConfirm.
			if(payplugin_transfer_edittext7.getText().toString().trim()==null||payplugin_transfer_edittext7.getText().toString().trim().equals("")){
				Property.printToast(TransferConfirmActivity.this, "验证码不能为空，请填写后再进行操作", 2000);
			}else{
				getNextView();
			}
			break;
		default:
			break;
		}
	}
	
	
	private void getNextView(){
		// Only the first five slots are filled; the rest stay null in the 20-slot array handed to
		// Common_TansferconfirmRequest.
		String[] group = new String[20];
		group[0] = Property.userInfo.getUserForId();//userForID
		group[1] = Property.userInfo.getAccessCredentials();//accessCredentials
		group[2] = resultGroup[7];	//转账订单号
		group[3] = payplugin_transfer_edittext7.getText().toString().trim();  //验证码
		group[4] = "转账";
		
		getTransferConfirm(group);
	}
	
	
	public void getTransferConfirm(String[] group){
		// Request id 67; the callback gets an array whose first entry is a status code and whose
		// second entry is a message.
		MyTask myTask = new MyTask(TransferConfirmActivity.this,
				67,"管理_校验图片验证码",
				Common_TansferconfirmRequest.tansferconfirmRequest(group));
		myTask.setMyTaskResult(new MyTask.MyTaskResult() {
			@Override
			public void onComplete(String[] result) {
				// A null result is treated as a timeout: a toast is shown and the main activity,
				// if any, is closed, while this screen stays open.
				if (result == null) {
					Property.printToast(TransferConfirmActivity.this,
							"网络连接超时", 5000);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
				} else if (result[0].equals("0000")) {
					
					// Pay type 1 starts the scanning screen with request code 0 and mode 5; types
					// 2 and 3 start ProPayActivity and PlusPayActivity with request code 1; any
					// other value starts nothing.
					if(getSelectPayType() == 1){					
						Intent intent  =  new Intent(TransferConfirmActivity.this,MyMPOSScanningActivity.class);
						intent.putExtra("MposType", 5);
						intent.putExtra("orderNumber", bean.getApporderID());
						intent.putExtra("payType", "交易_转账");
						intent.putExtra("PayMoney", bean.getPaymoney());
						TransferConfirmActivity.this.startActivityForResult(intent, 0);
						setMposType(5);
						setOrderNumber(bean.getApporderID());
						setPayType("交易_转账");
						setBean(bean);
					}else if(getSelectPayType() == 2){
						Intent intent  =  new Intent(TransferConfirmActivity.this,ProPayActivity.class);
						
						// Built by string concatenation, so pay money 100.00 and order A1 give
						// {"payMoney":"100.00","orderNumber":"A1"}; in the outer string the action
						// and reqParam keys are left unquoted.
						String arg = "{\"payMoney\":\""+bean.getPaymoney()+"\","
								+"\"orderNumber\":\""+bean.getApporderID()+"\"}";
						String requestStr = "{action:\"qd_transfer\",reqParam:"+arg+"}";
						System.out.println("requestStr:"+requestStr);
						intent.putExtra("request",requestStr);
						TransferConfirmActivity.this.startActivityForResult(intent, 1);
						setOrderNumber(bean.getApporderID());
						setPayType("交易_转账");
						setBean(bean);
					}else if(getSelectPayType() == 3){
						Intent intent  =  new Intent(TransferConfirmActivity.this,PlusPayActivity.class);
						
						String arg = "{\"payMoney\":\""+bean.getPaymoney()+"\","
								+"\"orderNumber\":\""+bean.getApporderID()+"\"}";
						String requestStr = "{action:\"qd_transfer\",reqParam:"+arg+"}";
						System.out.println("requestStr:"+requestStr);
						intent.putExtra("request",requestStr);
						TransferConfirmActivity.this.startActivityForResult(intent, 1);
						setOrderNumber(bean.getApporderID());
						setPayType("交易_转账");
						setBean(bean);
					}
					
				} else if (result[0].equals("0019")) {
					Property.printToast(TransferConfirmActivity.this, result[1], 5000);
					Intent intent = new Intent(TransferConfirmActivity.this,	LoginActivity.class);
					TransferConfirmActivity.this.startActivityForResult(intent, 0);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					finish();
				} else if(result[0].equals("0002")){
					getRefresh();
				}else {
					// Any other code shows result[1] in a dialog and leaves the screen open for
					// another try.
					Property.Dialogs(TransferConfirmActivity.this,result[1]);
				}
			}
		});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Finishes on any request or result code, so coming back from the payment screens or from
		// login ends this screen too.
		finish();
	}
	
	
	public void getRefresh(){
		// Only two of the five slots are used, because transferImageRequest reads just indexes 0
		// and 1.
		String[] group = new String[5];
		group[0] = resultGroup[7];//转账订单号
		group[1] = "转账";//订单类型
		
		//设置验证码宽度
		Resources res1 = getResources();
		// The placeholder goes back in before the request, so the old code is not shown while the
		// new one loads.
		Bitmap bmp13=((BitmapDrawable) res1.getDrawable(R.drawable.yanzhengma)).getBitmap();
		Bitmap bitmapOrg13 = Bitmap.createScaledBitmap(bmp13, Property.screenWidth-40, 120, true); 
		payplugin_transfer_img.setImageBitmap(bitmapOrg13);
		
		// Request id 66; on success the new Base64 image is read from result[3], not from index 11
		// as during setup.
		MyTask myTask = new MyTask(TransferConfirmActivity.this,
				66,"refreshCode",
				transferImageRequest(group));
		myTask.setMyTaskResult(new MyTask.MyTaskResult() {
			
			@Override
			public void onComplete(String[] result) {
				if (result == null) {
					Property.printToast(TransferConfirmActivity.this,
							"网络连接超时", 5000);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
				} else if (result[0].equals("0000")) {
					getImageCode(result[3]);
				} else if (result[0].equals("0019")) {
					Property.printToast(TransferConfirmActivity.this, result[1], 5000);
					Intent intent = new Intent(TransferConfirmActivity.this,	LoginActivity.class);
					TransferConfirmActivity.this.startActivityForResult(intent, 0);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					finish();
				} else {
					Property.Dialogs(TransferConfirmActivity.this,result[1]);
				}
			}
		});
	}
	
	/**
	 * Static and uses no instance state; a JSONException from put is printed, and the partly
	 * filled object is still returned.
	 */
	public static JSONObject transferImageRequest(String[] group){
        JSONObject joObject =  new JSONObject();
        try {  
        	joObject.put("@订单号", group[0]);      				//订单号
			joObject.put("@订单类型", group[1]);      			  //订单类型
			joObject.put("type", "refreshCode");                //请求类型
			joObject.put("schema", "miaoshua");		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return joObject;
	}
	
	
	/**
	 * Decodes imgU from Base64 into bytes, turns them into a bitmap, and scales it like the
	 * placeholder, though the width here comes from the display metrics instead of
	 * Property.screenWidth.
	 */
	public void getImageCode(String imgU){
		// An empty string returns early and keeps whatever image is already shown.
		if(imgU.equals("")){
			return ;
		}else{
			DisplayMetrics dm = getResources().getDisplayMetrics();
	        int mScreenWidth = dm.widthPixels;
	        byte[] arrImage = Base64Coder.decode(imgU);
	        ByteArrayInputStream inImage = new ByteArrayInputStream(arrImage);
	        Bitmap aa = BitmapFactory.decodeStream(inImage);
	        
	        Bitmap bitmapOrg13 = Bitmap.createScaledBitmap(aa, mScreenWidth-40, 120, true); 
			payplugin_transfer_img.setImageBitmap(bitmapOrg13);
		}

	}
}
