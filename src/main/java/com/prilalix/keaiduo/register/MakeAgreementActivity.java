/*
 * Shows an agreement page in a WebView, lets the user sign on QDSignatureActivity and uploads the
 * signature image with UploadUtil. The int extra type selects the flow. Type 0 is the default and
 * is what FillInformationThirdActivity sends; it loads the registration agreement and swallows the
 * back key. Type 1 loads the other agreement, shows the back button and lets the back key finish
 * the screen. next() requires a non-empty Property.finalSign and uploads files/image.png. On a
 * "0000" reply it either continues the registration flow or marks the signature as done for the
 * other type.
 */
package com.prilalix.keaiduo.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.prilalix.keaiduo.sign.QDSignatureActivity;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.keaiduo.tools.UploadUtil;
import com.star.clove.R;

public class MakeAgreementActivity extends Activity implements OnClickListener{
	Button makeagreement_back;
	public static ImageView makeagreement_sign_img;
	Button makeagreement_signname_btn;
	Button makeagreement_sure_btn;
	
	WebView makeagreement_webview;
	Intent intent ;
	
	String username = "";
	int type = 0;
	boolean isUping = false;
	boolean isDone = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.makeagreement);
		setButton();
		init();
	}
	
	/**
	 * 初始化按钮
	 */
	public void setButton(){
		makeagreement_back=(Button) this.findViewById(R.id.makeagreement_back);
		makeagreement_sign_img=(ImageView) this.findViewById(R.id.makeagreement_sign_img);
		makeagreement_signname_btn=(Button) this.findViewById(R.id.makeagreement_signname_btn);
		makeagreement_sure_btn=(Button) this.findViewById(R.id.makeagreement_sure_btn);
		makeagreement_webview=(WebView) this.findViewById(R.id.makeagreement_webview);
		
		makeagreement_back.setOnClickListener(this);
		makeagreement_signname_btn.setOnClickListener(this);
		makeagreement_sure_btn.setOnClickListener(this);
		
	}
	
	/**
	 * type must be read before the page loads because it picks the URL: only 0 loads the
	 * registration agreement, and any other value loads Property.特约商户协议书提额, but only 1 makes the
	 * back button visible.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	/**
	 * 初始化参数
	 */
	public void init(){
		 intent = this.getIntent();
		 username = intent.getStringExtra("username");
		 type = intent.getIntExtra("type", 0);
		 
		 makeagreement_webview.getSettings().setDefaultTextEncodingName("UTF-8");//设置页面字体格式如果有乱码  
	     makeagreement_webview.getSettings().setJavaScriptEnabled(true);
	     if(type == 0){
	     makeagreement_webview.loadUrl(Property.注册代销协议);//加载数据
	     }else {
	    	 makeagreement_webview.loadUrl(Property.特约商户协议书提额);//加载数据
		}
	    makeagreement_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	    
	    if(type == 1){
	    	makeagreement_back.setVisibility(View.VISIBLE);
	    }
	    
	    makeagreement_webview.setWebViewClient(new WebViewClient(){
	        
	        @Override
	        public void onReceivedSslError(WebView view, SslErrorHandler handler,
	                SslError error) {
	        	// Any certificate error cancels the request, so the agreement page is not shown
	        	// over a failed TLS check.
	        	handler.cancel();
	        	Log.e("onReceivedSslError", "三星就是贱不加不显示");
	        }
	    });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.makeagreement_back:
			this.finish();
			break;
		case R.id.makeagreement_signname_btn:
			// The signature screen is started without waiting for a result; next() only checks
			// Property.finalSign and does not read anything back from that screen.
			intent = new Intent(this,QDSignatureActivity.class);
			startActivity(intent);
			break;
		case R.id.makeagreement_sure_btn:
			next();
			break;
		}
	}
	
	/**
	 * 下一步操作
	 */
	public void next() {
		if(Property.finalSign!=null&&Property.finalSign.length!=0){
			// The dialog shown here is dismissed in onUploadDone for every response code except 4.
			Property.Dialog(this);
			String photoType ;
			if(type == 1){
				photoType = "提额_签字";
			}else {
				photoType = "注册_签字";
			}
			// getFilesDir()为得到一个内部存储目录的绝对路径名。这里得到的目录名我们没法直接的访问，除了有ROOT权限。
			// 这个目录的路径可以从包的信息中得到。  /data/data/...../(包名) 
			// /data/data/...../(包名)/files/image.png
			String file = getFilesDir() + "/image.png";  
			// photoType names the upload as a registration or a limit-raise signature, following
			// the same type rule that init uses for the URL.
			UploadUtil uploadUtil = new UploadUtil(this, file,Property.URLSTRING, 
					photoType, "0");
			uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
				
				@Override
				public void onUploadDone(int responseCode, String[] message) {
					
					// Code 4 leaves the dialog open; every other code closes it before the message
					// is examined.
					if(responseCode !=4)
					Property.dialog.dismiss();
					// A null message ends the handling with no toast.
					if(message == null){
						
					}else {
						Log.e("onUploadDone"+responseCode, "message:"+message[0]);
						// Only a first element of "0000" counts as success; otherwise only
						// responseCode 3 gets feedback, showing message[1].
						if(message[0].equals("0000")){
							if(type == 0){
							Property.printToast(MakeAgreementActivity.this, "操作成功", 5000);
							//判断下一步流程
							System.out.println("Property.userInfoBean.get注册状态()==="+Property.userInfoBean.get注册状态());
							System.out.println("Property.userInfoBean.get签字状态()==="+Property.userInfoBean.get签字状态());
							// A registration status of "", "0" or "-1" means the user still has to
							// go through the photo step. Otherwise the signature's audit state is shown.
							if( Property.userInfoBean.get注册状态().equals("")|| Property.userInfoBean.get注册状态().equals("0") || Property.userInfoBean.get注册状态().equals("-1")){
								intent = new Intent(MakeAgreementActivity.this,Photograph_NewActivity.class);
								intent.putExtra("type",0);
								startActivity(intent);
								finish();
								// finalSign is cleared on both type 0 paths, so a new signature is
								// needed next time; the success path for other types leaves it as
								// it is.
								Property.finalSign=null;
							}else {
									// Closes the fill-in screens, including
									// FillInformationThirdActivity, which stayed beneath this one,
									// before showing the audit result.
									if (FillInformationActivity.fillInformationActivity != null) {
										FillInformationActivity.fillInformationActivity.finish();
									}
									if (FillInformationSecondActivity.fillInformationSecondActivity != null) {
										FillInformationSecondActivity.fillInformationSecondActivity.finish();
									}
									if (FillInformationThirdActivity.fillInformationThirdActivity != null) {
										FillInformationThirdActivity.fillInformationThirdActivity.finish();
									}
									startActivity(new Intent(MakeAgreementActivity.this, AuditResultsActivity.class));
									finish();	
									Property.finalSign=null;
							}
							
						}else {
								// For any type other than 0, success sets the signature flag to
								// "1" and returns to the caller without clearing finalSign.
								Property.printToast(MakeAgreementActivity.this, "上传成功", 5000);
								Property.userInfoBean.setEnhance_amount_signature_identification("1");
								finish();
							}
						}else if(responseCode ==3){
							Property.printToast(MakeAgreementActivity.this, message[1], 5000);
						}
					}
				}
			});
			
		}else {
			Property.printToast(this, "签名不能为空，请先签名后再进行操作", 5000);
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// b starts true, so for type 0 the back key is consumed and does nothing; only keys other
		// than back reach the default handling.
		boolean b = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击手机上的回退键
			if (type == 1) {
				finish();
			}
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
}
