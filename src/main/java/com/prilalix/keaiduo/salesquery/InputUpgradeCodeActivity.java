/*
 * Collects an upgrade code from the user, submits it to the server on a background task, and marks
 * the matching upgrade flags on the shared user info. onCreate binds the views, then init reads
 * the device type and jump target from the intent. nextBtn reads the stored user number and access
 * credential from the "datas" preferences, packs them with the typed code and the device type, and
 * starts TaskInputUpgradeCode. The task's onPostExecute then moves on to merchant info, closes the
 * screen, or sends the user back to login.
 */
package com.prilalix.keaiduo.salesquery;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.register.ShanghuInfoActivity;
import com.prilalix.keaiduo.request.InputUpgradeCodeRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/**
 * 输入升级码
 */
public class InputUpgradeCodeActivity extends BaseActivity implements OnClickListener {

	public static InputUpgradeCodeActivity inputUpgradeCodeActivity;
	Intent intent;
	Button inputupgradecode_back,inputupgradecode_btn;
	TextView inputupgradecode_text2;
	EditText inputupgradecode_edit;
	// 升级码 的 类型
	String upCodeType;
	String jumpActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.inputupgradecode);
    	inputUpgradeCodeActivity = this;
    	setButton();
    	init();
	}
	public void setButton(){
		inputupgradecode_edit = (EditText) findViewById(R.id.inputupgradecode_edit);
		inputupgradecode_text2 = (TextView) findViewById(R.id.inputupgradecode_text2);
		inputupgradecode_back = (Button) findViewById(R.id.inputupgradecode_back);
		inputupgradecode_btn = (Button) findViewById(R.id.inputupgradecode_btn);
		inputupgradecode_back.setOnClickListener(this);
		inputupgradecode_btn.setOnClickListener(this);
		inputupgradecode_text2.setOnClickListener(this);
	}	
	
	public void init(){
		// Either extra can be null. A null device type sets neither device flag on success, and a
		// null or unknown jump target leaves the screen open after success.
		upCodeType = this.getIntent().getStringExtra("设备类型");
		jumpActivity = this.getIntent().getStringExtra("跳转");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.inputupgradecode_back:
			finish();
			break;
		// 下一步
		case R.id.inputupgradecode_btn:
			nextBtn();
			break;
		}
	}
	
	/**
	 * 下一步
	 */
	public void nextBtn(){
		// The toast shows when editTextISNull returns false, so the request is only sent after
		// that check passes.
		if(!Property.editTextISNull(inputupgradecode_edit)){
			Property.printToast(this, "请输入升级码", 5000);
		}else{
			// Only indices 0 to 3 are filled: user number, access credential, typed code and
			// device type. The stored values default to empty strings when absent.
			String[] group = new String[7];
			SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
			String fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
			String yonghubianhao = sharedatas.getString("yonghubianhao", "");
			Log.d("yonghubianhao", yonghubianhao);

			group[0] = yonghubianhao;
			group[1] = fangwenpingzheng;
			group[2] = inputupgradecode_edit.getText().toString();
			group[3] = upCodeType;
			// A new task is created on each click, because an AsyncTask instance can only be
			// executed once.
			taskInputUpgradeCode = new TaskInputUpgradeCode();
			taskInputUpgradeCode.execute(group);
		}
	}
	TaskInputUpgradeCode taskInputUpgradeCode;
	
	class TaskInputUpgradeCode extends AsyncTask<String, Integer, String> {
		String[] initResult;
		@Override
		protected void onPreExecute() {
			Property.Dialog(InputUpgradeCodeActivity.this);
			
		}

		@Override
		protected String doInBackground(String... params) {
			// The response is kept in the initResult field. The returned "1" is ignored, since
			// onPostExecute reads only the field.
			initResult = CustomerHttpClient.getResObject(26,Property.URLSTRING,InputUpgradeCodeRequest.inputUpgradeCodeRequest(params),InputUpgradeCodeActivity.this,"管理_升级码");
			return "1";
		}
		@Override
		protected void onProgressUpdate(Integer... progresses) {

		}
		@Override
		protected void onPostExecute(String result) {
			// The progress dialog opened in onPreExecute is dismissed first on every outcome,
			// including a null response, which otherwise does nothing.
			Property.dialog.dismiss();
			if (initResult != null) {
				// On "0000", the device-specific flag is set for "小精灵" or "标准POS", and the 微支付
				// upgrade flag is set whatever the device type.
				if (initResult[0].equals("0000")) {
					if("小精灵".equals(upCodeType)){
						Property.userInfoBean.setShengJiMaShuRu("1");
					}else if("标准POS".equals(upCodeType)){
						Property.userInfoBean.setBiaoZhunPOS_ShengJiMaBiaoShi("1");
					}
					Property.userInfoBean.set微支付升级码标识("1");
					if("注册".equals(jumpActivity)){
						intent = new Intent(InputUpgradeCodeActivity.this,ShanghuInfoActivity.class);
						startActivity(intent);
						finish();
					}else if("提额".equals(jumpActivity)){
						finish();
					}
				
				} else if (initResult[0].equals("0019")) {// session过期
					// Code "0019" shows the server message, opens login, finishes the main screen
					// if one is held, and closes this one.
					Property.printToast(InputUpgradeCodeActivity.this, initResult[1], 5000);
					intent = new Intent(InputUpgradeCodeActivity.this, LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {// 销毁主界面
						MainActivity.mainActivity.finish();
					}
					finish();
				} else {
					// Any other code shows the server message in a dialog and keeps the screen
					// open for another try.
					Property.Dialogs(InputUpgradeCodeActivity.this, initResult[1]);
				}
			}
		}
		@Override
		protected void onCancelled() {
			// Cancelling also dismisses the shared dialog so it does not stay on screen.
			Property.dialog.dismiss();
		}
	}

	
}
