/*
 * Activity showing a three-step account setup screen (information, amount increase, qualification
 * photos) plus a confirm button. It drives the screen from status strings held in the static
 * Property.userInfoBean. onResume and the refresh button call refresh, which reads the saved user
 * id and credential from the "datas" preferences and starts PosUserStateQuery. That task's
 * onPostExecute relabels, enables or disables and re-styles the buttons according to those status
 * fields. Clicks route to other activities based on the same fields. The confirm button either
 * opens MainActivity directly or runs TaskLogin, whose success path ends in gotoMain. One shared
 * intent field is reused for every launch.
 */
package com.prilalix.keaiduo.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.LoginRequest;
import com.prilalix.keaiduo.request.PosUserStateQueryRequest;
import com.prilalix.keaiduo.salesquery.IncreaseAmountDetail_NEWActivity;
import com.prilalix.keaiduo.salesquery.InputUpgradeCodeActivity;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.keaiduo.tools.SaveContent;
import com.star.clove.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RegisterAccountActivity extends BaseActivity implements OnClickListener  {
	/**
	 * The three step buttons, back and refresh; setButton starts rel2, rel3 and the confirm button
	 * disabled until a status query enables them.
	 */
	Button registeraccount_rel1_btn, registeraccount_rel2_btn,
			registeraccount_rel3_btn, registeraccount_back,registeraccount_refresh_btn;
	/**
	 * Psd and Msg come from the launching intent's "password" and "msg" extras and are forwarded
	 * to FillInformationThirdActivity; gotoMain also copies psd into Property.UserPassword.
	 */
	String psd = "";
	String Msg = "";
	/**
	 * Assigned to this instance in onCreate.
	 */
	public RegisterAccountActivity registerAccountActivity;
	/**
	 * Rows two and three are hidden in init when the screen is opened for small-device
	 * registration.
	 */
	RelativeLayout registeraccount_rel1,registeraccount_rel2,registeraccount_rel3;
	Button  registeraccount_sure;
	/**
	 * First holds the launching intent in init, then is overwritten with each outgoing Intent
	 * built in onClick and the tasks.
	 */
	private Intent intent; 
	
	/**
	 * Read from the "jumptype" extra; together with getRegisterSelectType() it decides whether
	 * rows two and three are shown and whether the confirm button unlocks early.
	 */
	String jumptype;
	/**
	 * Defaults to "标准POS" and is replaced by the "设备类型" extra when present; the value "小精灵" sends
	 * the rel2 button straight to ShanghuInfoActivity.
	 */
	String inputcode_btnString="标准POS";
	/**
	 * Persisted under "IsZiZhi" in the "datas" preferences: set true on a rel3 click and reloaded
	 * in refresh, it unlocks confirm while the qualification status is "0".
	 */
	boolean IsZiZhi = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registeraccount);
		registerAccountActivity = this;
		setButton();
		init();
		
	}
	
	/**
	 * Binds every view and registers this activity as the click listener; the "_end" backgrounds
	 * with setEnabled(false) form the locked initial state that PosUserStateQuery later lifts.
	 */
	private void setButton() {
		registeraccount_rel1_btn = (Button) this
				.findViewById(R.id.registeraccount_rel1_btn);
		registeraccount_rel2_btn = (Button) this
				.findViewById(R.id.registeraccount_rel2_btn);
		registeraccount_rel3_btn = (Button) this
				.findViewById(R.id.registeraccount_rel3_btn);
		registeraccount_back = (Button) this.findViewById(R.id.registeraccount_back);
		registeraccount_refresh_btn = (Button) this.findViewById(R.id.registeraccount_refresh_btn);
		registeraccount_rel2 = (RelativeLayout)findViewById(R.id.registeraccount_rel2);
		registeraccount_rel3 = (RelativeLayout)findViewById(R.id.registeraccount_rel3);
		registeraccount_sure = (Button)findViewById(R.id.registeraccount_sure);
		
		registeraccount_rel1_btn.setOnClickListener(this);
		registeraccount_rel2_btn.setOnClickListener(this);
		registeraccount_rel3_btn.setOnClickListener(this);
		registeraccount_back.setOnClickListener(this);
		registeraccount_refresh_btn.setOnClickListener(this);
		registeraccount_sure.setOnClickListener(this);
		registeraccount_rel2_btn.setBackgroundResource(R.drawable.short_btn_end);
		registeraccount_rel2_btn.setEnabled(false);
		registeraccount_rel3_btn.setBackgroundResource(R.drawable.short_btn_end);
		registeraccount_rel3_btn.setEnabled(false);
		registeraccount_sure.setEnabled(false);
		registeraccount_sure.setBackgroundResource(R.drawable.long_btn_end);
	}
	
	/**
	 * Copies the launch extras into fields; a missing "设备类型" extra keeps the default device type.
	 */
	private void init(){
		intent = getIntent();
		psd = intent.getStringExtra("password");
		Msg = intent.getStringExtra("msg");
		if (intent.getStringExtra("设备类型")!=null) {
			inputcode_btnString = intent.getStringExtra("设备类型");
		}
		jumptype = intent.getStringExtra("jumptype");
		
		// Only the exact pair of "小设备" and "注册" hides rows two and three; every other combination,
		// including a null jumptype, shows them.
		if ("小设备".equals(getRegisterSelectType())&&"注册".equals(jumptype)) {
			registeraccount_rel2.setVisibility(View.GONE);
			registeraccount_rel3.setVisibility(View.GONE);
		}else{
			registeraccount_rel2.setVisibility(View.VISIBLE);
			registeraccount_rel3.setVisibility(View.VISIBLE);
		}
		
	}
	

	/**
	 * refresh only starts an asynchronous query and returns at once, so the check below reads
	 * userInfoBean as it stood before this query completes. The confirm button is hidden only when
	 * the registration, amount and qualification states are all "1".
	 */
	public void onResume(){
		super.onResume();
			refresh();
			Log.e("1", Property.userInfoBean.get注册状态());
			Log.e("2", Property.userInfoBean.get提额状态());
			Log.e("3", Property.userInfoBean.get资质拍摄状态());
		if (Property.userInfoBean.get注册状态().equals("1") && Property.userInfoBean.get提额状态().equals("1") && Property.userInfoBean.get资质拍摄状态().equals("1")) {
			
			registeraccount_sure.setVisibility(View.GONE);
		}else{
			registeraccount_sure.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Empty defaults mean that on a device with no saved id or credential, no query runs and the
	 * buttons stay in the locked state set by setButton; IsZiZhi is reloaded on every call so a
	 * value saved by a rel3 click is seen.
	 */
	private void refresh(){
		SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
		String fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
		String yonghubianhao = sharedatas.getString("yonghubianhao", "");
		IsZiZhi = sharedatas.getBoolean("IsZiZhi", false);
		Property.userInfo.setUserForId(yonghubianhao);
		Property.userInfo.setAccessCredentials(fangwenpingzheng);
		
		if (!Property.userInfo.getUserForId().equals("") && !Property.userInfo.getAccessCredentials().equals("")) {
			// Order expected by PosUserStateQueryRequest: user id, access credential, then the
			// request name.
			String data[] = {Property.userInfo.getUserForId(),Property.userInfo.getAccessCredentials(),"新提额_pos用户状态查询"};
			PosUserStateQuery posUserStateQuery = new PosUserStateQuery();
			posUserStateQuery.execute(data);
		}
		
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registeraccount_back:
			finish();
			break;
		case R.id.registeraccount_refresh_btn:
			refresh();
			break;
		case R.id.registeraccount_rel1_btn:
			
			// Without a user id the user always starts at the information form; otherwise the
			// signature status picks the target.
			if ("".equals(Property.userInfo.getUserForId()) || Property.userInfo.getUserForId()==null) {
				intent = new Intent(this,FillInformationThirdActivity.class);
				intent.putExtra("password", psd);
				intent.putExtra("msg", Msg);
				startActivity(intent);
				
			}else{
				// Examples: signature "0" or "-1" opens MakeAgreementActivity with type 0;
				// signature "1" and registration "-1" opens Photograph_NewActivity; signature "1"
				// and registration "1", or any other signature value, falls back to the
				// information form.
				if (Property.userInfoBean.get签字状态().equals("0") || Property.userInfoBean.get签字状态().equals("-1")) {
					intent = new Intent(this,MakeAgreementActivity.class);
					intent.putExtra("username","");
					intent.putExtra("type",0);//到签字操作页面
					startActivity(intent);
					
				}else if(Property.userInfoBean.get签字状态().equals("10") || Property.userInfoBean.get签字状态().equals("1")){
					if (Property.userInfoBean.get注册状态().equals("0") || Property.userInfoBean.get注册状态().equals("-1")) {
						intent = new Intent(this,Photograph_NewActivity.class);
						intent.putExtra("type",0);//到补拍身份证页面
						startActivity(intent);
						
					}else{
						intent = new Intent(this,FillInformationThirdActivity.class);
						intent.putExtra("password", psd);
						intent.putExtra("msg", Msg);
						startActivity(intent);
						
					}
				}else{
					intent = new Intent(this,FillInformationThirdActivity.class);
					intent.putExtra("password", psd);
					intent.putExtra("msg", Msg);
					startActivity(intent);
				}
			}
			
			break;
		case R.id.registeraccount_rel2_btn:
			// A "-1" amount status is tested first, so it wins even for the "小精灵" device type.
			if ("-1".equals(Property.userInfoBean.get提额状态())) {
				intent = new Intent(this,IncreaseAmountDetail_NEWActivity.class);
				intent.putExtra("auditType", "提额_特别版");
				intent.putExtra("type",0);
				intent.putExtra("设备类型", inputcode_btnString);//设备类型
				startActivity(intent);
			}else if ("小精灵".equals(inputcode_btnString)) {//小精灵直接进到完善商户信息界面
				intent = new Intent(this,ShanghuInfoActivity.class);
				startActivity(intent);
			}else if ("1".equals(Property.userInfoBean.getPOS升级码状态())) {
				intent = new Intent(this,ShanghuInfoActivity.class);
				startActivity(intent);
			}else{
				intent = new Intent(this,InputUpgradeCodeActivity.class);
				intent.putExtra("跳转", "注册");
				intent.putExtra("设备类型", "标准POS");//设备类型
				startActivity(intent);
			}
			break;
			
		case R.id.registeraccount_rel3_btn:
			// The flag is committed synchronously before navigating, so the refresh in onResume on
			// return reads true and can enable the confirm button.
			IsZiZhi = true;
			SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
			Editor sharedata = sharedatas.edit();
			sharedata.putBoolean("IsZiZhi", IsZiZhi);
			sharedata.commit();
			String company = Property.userInfoBean.get公司性质();
			String IsSame = Property.userInfoBean.get法人与注册人是否一致();
			if ("-1".equals(Property.userInfoBean.get资质拍摄状态())) {
				intent = new Intent(this,IncreaseAmountDetail_NEWActivity.class);
				intent.putExtra("type",0);
				intent.putExtra("设备类型", inputcode_btnString);//设备类型
				intent.putExtra("auditType", "资质补拍");
				startActivity(intent);
				
			}else{
				// An empty company type leads to SelectCompanyActivity first; a known one goes
				// straight to the upload screen with it.
				if (!company.equals("")) {
					intent = new Intent(this,ZiZhiUploadActivity.class);
					intent.putExtra("公司性质", company);
					intent.putExtra("IsSame", IsSame);
					startActivity(intent);
				}else{
					intent = new Intent(this,SelectCompanyActivity.class);
					intent.putExtra("IsSame", IsSame);
					startActivity(intent);
				}
			}
			
			break;
		case R.id.registeraccount_sure:
			// gotoMain sets LoginFlag to 1, so after a successful login this branch opens
			// MainActivity directly without logging in again.
			if (Property.LoginFlag!=0 && Property.userInfo != null && Property.userInfo.getUserForId() != null && Property.userInfo.getAccessCredentials() != null 
					&& !Property.userInfo.getUserForId().equals("") && !Property.userInfo.getAccessCredentials().equals("")) {
				//进入到主页
				intent = new Intent(this,MainActivity.class);
				startActivity(intent);
				finish();
			}else{
				// Login is only attempted when both signature and registration states are exactly
				// "1"; every other combination shows a dialog instead.
				if (Property.userInfoBean.get签字状态().equals("1")&&Property.userInfoBean.get注册状态().equals("1")) {
					//登陆
						String datas[] = new String[10];
						// A non-empty UserMobile overwrites phoneNumber, so the mobile number
						// takes precedence as the login name.
						if (!"".equals(Property.UserMobile)) {
							Property.phoneNumber = Property.UserMobile;
						}
						Log.e("123", Property.phoneNumber);
						datas[0] = Property.phoneNumber;
						datas[1] = Property.UserPassword;
						datas[2] = "";
						// Colon-separated hex digest of the app's signing certificate, or an empty
						// string if the lookup or algorithm fails.
						datas[3] = verifySignature("SHA1");//软件签名哈希
						datas[4] = "";
						datas[5] = "";
						datas[6] = "";
						TaskLogin taskLogin = new TaskLogin();
						taskLogin.execute(datas);
				}else{
					Property.Dialogs(this, "请先完成身份信息审核");
				}
			}
			break;
		}
	}
	

	/**
	 * 执行登陆
	 */
	class TaskLogin extends AsyncTask<String, Integer, String> {
		String initResult[];

		protected void onPreExecute() {
			Property.Dialog(RegisterAccountActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			// initResult is read below as a code in element 0 and a message in element 1.
			initResult = CustomerHttpClient.getResObject(5, Property.URLSTRING,
					LoginRequest.loginRequest(params), RegisterAccountActivity.this, "管理_登陆");
			return "1";
		}

		protected void onProgressUpdate(Integer... progress) {
		}

		protected void onPostExecute(String result) {
			Property.dialog.dismiss();
			// A null response dismisses the dialog and shows nothing.
			if (initResult != null) {
				if (initResult[0].equals("0000")) {
					gotoMain();
				} else {
					// Code "0002" is silently ignored; "0019" shows the message, opens a fresh
					// instance of this activity with no extras (so its psd, Msg and jumptype are
					// null) and finishes both MainActivity and this screen.
					if (!initResult[0].equals("0002")) {
						if (initResult[0].equals("0019")) {
							Property.printToast(RegisterAccountActivity.this, initResult[1], 5000);
							intent = new Intent(RegisterAccountActivity.this,
									RegisterAccountActivity.class);
							startActivity(intent);
							if (MainActivity.mainActivity != null) {
								MainActivity.mainActivity.finish();
							}
							finish();
						}else{
							Property.Dialogs(RegisterAccountActivity.this, initResult[1]);
						}
						
					}
				}
			}
		}

		/**
		 * Dismisses the dialog on cancellation, since onPostExecute does not run then.
		 */
		protected void onCancelled() {
			Property.dialog.dismiss();
		}

		
	}
	
	
	
	/**
	 * 查询用户状态 
	 */
	class PosUserStateQuery extends AsyncTask<String, Integer, String> {
		String initResult[];

		protected void onPreExecute() {
			Property.Dialog(RegisterAccountActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			initResult = CustomerHttpClient.getResObject(95, Property.URLSTRING,
					PosUserStateQueryRequest.posUserStateQueryRequest(params), RegisterAccountActivity.this, "新提额_pos用户状态查询");
			return "1";
		}

		protected void onProgressUpdate(Integer... progress) {
		}


		protected void onPostExecute(String result) {
			Property.dialog.dismiss();
			if (initResult != null) {
				if (initResult[0].equals("0000")) {
					// Branch order decides mixed states: signature "-1" with registration "0"
					// matches this first branch and shows "立即填写", because "0" is tested before
					// "-1".
					if (Property.userInfoBean.get签字状态().equals("0") || Property.userInfoBean.get注册状态().equals("0")) {
						registeraccount_rel1_btn.setText("立即填写");
						registeraccount_rel1_btn.setEnabled(true);
						registeraccount_rel2_btn.setBackgroundResource(R.drawable.short_btn_end);
						registeraccount_rel2_btn.setEnabled(false);
						registeraccount_rel3_btn.setBackgroundResource(R.drawable.short_btn_end);
						registeraccount_rel3_btn.setEnabled(false);
						// Returning here skips the amount and qualification sections, leaving rows
						// two and three locked.
						return;
						
					}else if (Property.userInfoBean.get签字状态().equals("-1") || Property.userInfoBean.get注册状态().equals("-1")) {
						registeraccount_rel1_btn.setText("审核失败");
						registeraccount_rel1_btn.setEnabled(true);
						registeraccount_rel2_btn.setBackgroundResource(R.drawable.short_btn_end);
						registeraccount_rel2_btn.setEnabled(false);
						registeraccount_rel3_btn.setBackgroundResource(R.drawable.short_btn_end);
						registeraccount_rel3_btn.setEnabled(false);
						// For small-device registration, confirm is unlocked and the method
						// returns early, skipping the amount and qualification sections.
						if ("小设备".equals(getRegisterSelectType())&&"注册".equals(jumptype)) {
							registeraccount_sure.setEnabled(true);
							registeraccount_sure.setBackgroundResource(R.drawable.long_btn_xml);
							return;
						}else{
							registeraccount_sure.setEnabled(false);
							registeraccount_sure.setBackgroundResource(R.drawable.long_btn_end);
						}
						
					}else if ((Property.userInfoBean.get签字状态().equals("10")&&Property.userInfoBean.get注册状态().equals("10"))
							|| (Property.userInfoBean.get签字状态().equals("10")&&Property.userInfoBean.get注册状态().equals("1"))
							||(Property.userInfoBean.get签字状态().equals("1")&&Property.userInfoBean.get注册状态().equals("10"))) {
						registeraccount_rel1_btn.setText("审核中");
						registeraccount_rel1_btn.setEnabled(false);
						registeraccount_rel2_btn.setBackgroundResource(R.drawable.short_btn_xml);
						registeraccount_rel2_btn.setEnabled(true);
						registeraccount_rel3_btn.setBackgroundResource(R.drawable.short_btn_end);
						registeraccount_rel3_btn.setEnabled(false);
						if ("小设备".equals(getRegisterSelectType())&&"注册".equals(jumptype)) {
							registeraccount_sure.setEnabled(true);
							registeraccount_sure.setBackgroundResource(R.drawable.long_btn_xml);
							return;
						}else{
							registeraccount_sure.setEnabled(false);
							registeraccount_sure.setBackgroundResource(R.drawable.long_btn_end);
						}
						
					}else if (Property.userInfoBean.get签字状态().equals("1") && Property.userInfoBean.get注册状态().equals("1")) {
							registeraccount_rel1_btn.setText("完成");
							registeraccount_rel1_btn.setEnabled(false);
							registeraccount_rel2_btn.setBackgroundResource(R.drawable.short_btn_xml);
							registeraccount_rel2_btn.setEnabled(true);
							registeraccount_rel3_btn.setBackgroundResource(R.drawable.short_btn_end);
							registeraccount_rel3_btn.setEnabled(false);
							Log.e("123", getRegisterSelectType());
							if ("小设备".equals(getRegisterSelectType())&&"注册".equals(jumptype)) {
								registeraccount_sure.setEnabled(true);
								registeraccount_sure.setBackgroundResource(R.drawable.long_btn_xml);
								return;
							}else{
								registeraccount_sure.setEnabled(false);
								registeraccount_sure.setBackgroundResource(R.drawable.long_btn_end);
							}
							
						
					}
					//提额
					if (!"0".equals(Property.userInfoBean.get提额状态())) {
						if ("1".equals(Property.userInfoBean.get提额状态())) {
							registeraccount_rel2_btn.setText("完成");
							registeraccount_rel2_btn.setEnabled(false);
							registeraccount_rel2_btn.setBackgroundResource(R.drawable.short_btn_xml);
						}else if ("-1".equals(Property.userInfoBean.get提额状态())) {
							registeraccount_rel2_btn.setText("审核失败");
							registeraccount_rel2_btn.setEnabled(true);
							registeraccount_rel2_btn.setBackgroundResource(R.drawable.short_btn_xml);
						}else if ("10".equals(Property.userInfoBean.get提额状态())) {
							registeraccount_rel2_btn.setText("审核中");
							registeraccount_rel2_btn.setEnabled(false);
							registeraccount_rel2_btn.setBackgroundResource(R.drawable.short_btn_xml);
						}
						//资质拍摄
						if (!"0".equals(Property.userInfoBean.get资质拍摄状态())) {
							if ("1".equals(Property.userInfoBean.get资质拍摄状态())) {
								registeraccount_rel3_btn.setText("完成");
								registeraccount_rel3_btn.setEnabled(false);
								registeraccount_rel3_btn.setBackgroundResource(R.drawable.short_btn_xml);
								
							}else if ("-1".equals(Property.userInfoBean.get资质拍摄状态())) {
								registeraccount_rel3_btn.setText("审核失败");
								registeraccount_rel3_btn.setEnabled(true);
								registeraccount_rel3_btn.setBackgroundResource(R.drawable.short_btn_xml);
							}else if ("10".equals(Property.userInfoBean.get资质拍摄状态())) {
								registeraccount_rel3_btn.setText("审核中");
								registeraccount_rel3_btn.setEnabled(false);
								registeraccount_rel3_btn.setBackgroundResource(R.drawable.short_btn_xml);
							}else if ("9".equals(Property.userInfoBean.get资质拍摄状态())) {
								// Status "9" shows the failure label but keeps the button
								// disabled, and pops the server-supplied hint in a dialog.
								registeraccount_rel3_btn.setText("审核失败");
								registeraccount_rel3_btn.setEnabled(false);
								registeraccount_rel3_btn.setBackgroundResource(R.drawable.short_btn_xml);
								Property.Dialogs(RegisterAccountActivity.this, Property.userInfoBean.get资质拍照提示());
		                       
							}
	                        
							registeraccount_sure.setEnabled(true);
							registeraccount_sure.setBackgroundResource(R.drawable.long_btn_xml);
						}else{
							registeraccount_rel3_btn.setText("立即填写");
							registeraccount_rel3_btn.setBackgroundResource(R.drawable.short_btn_xml);
							registeraccount_rel3_btn.setEnabled(true);
							if (IsZiZhi) {
								registeraccount_sure.setEnabled(true);
								registeraccount_sure.setBackgroundResource(R.drawable.long_btn_xml);
							}else{
								registeraccount_sure.setEnabled(false);
								registeraccount_sure.setBackgroundResource(R.drawable.long_btn_end);
							}
						}
						
					}else{
						registeraccount_rel2_btn.setBackgroundResource(R.drawable.short_btn_xml);
						registeraccount_rel2_btn.setEnabled(true);
						registeraccount_rel3_btn.setBackgroundResource(R.drawable.short_btn_end);
						registeraccount_rel3_btn.setEnabled(false);
						registeraccount_sure.setEnabled(false);
						registeraccount_sure.setBackgroundResource(R.drawable.long_btn_end);
						
					}
					
					
				}else if (initResult[0].equals("0019")) {
					Property.printToast(RegisterAccountActivity.this, initResult[1], 5000);
					intent = new Intent(RegisterAccountActivity.this, LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					finish();
				}else{
					Property.Dialogs(RegisterAccountActivity.this, initResult[1]);
				}
				
			}
			
		}

		protected void onCancelled() {
			Property.dialog.dismiss();
		}

	}

	
	/*
	 * 登陆之后进行选到各个界面
	 */
	public void gotoMain() {
		SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
		String s = Property.UserMobile;
		String phoneNumber = sharedatas.getString("phoneNumber", "");
		SaveContent sa = new SaveContent();// 跳转主界面前，保存内容
		sa.saveContent(RegisterAccountActivity.this);

		Property.UserPassword = psd;
		
    	if (Property.userInfoBean.getRegistered_signature_identification().equals("-1") || 
    			Property.userInfoBean.getRegistered_signature_identification().equals("-2") || 
    			Property.userInfoBean.getRegistered_signature_identification().equals("0") || 
    			Property.userInfoBean.getSince_taking_pictures_ID().equals("0") || 
    			Property.userInfoBean.getSince_taking_pictures_ID().equals("-1") ||
    			Property.userInfoBean.getSince_taking_pictures_ID().equals("-2")) {
			intent = new Intent(RegisterAccountActivity.this,RegisterSelectActivity.class);
			startActivity(intent);
		}else{
			// Set here so that a later confirm click in onClick takes the direct MainActivity
			// path.
			Property.LoginFlag = 1;
			Property.isQuickPaymentStatus = false;
			Property.isQuickPaymentLogin = 0;
			intent = new Intent(RegisterAccountActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	
	
	/**
	 * 校验数字签名.
	 * MD5,SHA或者SHA1 
	 * @param signType 签名类型
	 * @return 以冒号分隔的十六进制签名摘要，出错时为空串
	 */
	public String verifySignature(String signType) {
		String hexString="";
		try {
			@SuppressLint("PackageManagerGetSignatures") 
			byte[] data = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
			MessageDigest algorithm = MessageDigest.getInstance(signType);// SHA
			algorithm.reset();
			algorithm.update(data);
			byte[] fingerprint = algorithm.digest();
			// 格式化输出
			hexString = toHexString(fingerprint, ":");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hexString;
	}
	/**
	 * Needs at least one byte, because the final append indexes bytes.length - 1 and an empty
	 * array would throw. Bytes are masked with 0xFF so a negative byte such as -85 prints "ab"
	 * rather than "ffffffab", and values are not zero-padded: {0x0A, 0xFF} gives "a:ff".
	 */
	private static String toHexString(byte[] bytes, String separator) {
		StringBuilder hexString = new StringBuilder();
		for (int i = 0; i < bytes.length - 1; i++) {
			hexString.append(Integer.toHexString(0xFF & bytes[i])).append(separator);
		}
		// The last byte is appended outside the loop so no separator trails the result.
		hexString.append(Integer.toHexString(0xFF & bytes[bytes.length - 1]));
		return hexString.toString();
	}

}
