/*
 * Runs the home screen: it shows account figures and badges, pairs card readers and routes every
 * feature button to its screen. onResume() decides the login state from Property.LoginFlag and the
 * stored user id and credentials; when logged in, refresh() starts TaskRefreshHomePage, and a
 * successful reply leads to init(), which fills the screen from Property.userInfoBean and then
 * calls gotoActivity(). Click handlers store their target in jumpPage before goLogin(), so a
 * target interrupted by login is opened after the next successful refresh. Navigation goes through
 * the shared intent field built by setIntent().
 */
package com.prilalix.keaiduo.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.prilalix.keaiduo.accountdetails.AccountOverviewDetailActivity;
import com.prilalix.keaiduo.bean.ManagerPosBean;
import com.prilalix.keaiduo.camera.Util;
import com.prilalix.keaiduo.cashaccount.AddCardNumberActivity;
import com.prilalix.keaiduo.cashaccount.CashAccountActivity;
import com.prilalix.keaiduo.commonlife.CommonDevSelectActivity;
import com.prilalix.keaiduo.commonlife.MyMPOSScanningActivity;
import com.prilalix.keaiduo.commonlife.PhoneChargeActivity;
import com.prilalix.keaiduo.commonlife.RepaymentActivity;
import com.prilalix.keaiduo.commonlife.TransferActivity;
import com.prilalix.keaiduo.convenienceservices.ConvenienceServicesActivity;
import com.prilalix.keaiduo.extractionpayment.ExtractionPaymentActivity;
import com.prilalix.keaiduo.gamecharge.GameCardActivity;
import com.prilalix.keaiduo.gamecharge.QChargeActivity;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.more.AboutUsActivity;
import com.prilalix.keaiduo.more.BuyPOSActivity;
import com.prilalix.keaiduo.more.CommonQuestionActivity;
import com.prilalix.keaiduo.more.DeviceManageActivity;
import com.prilalix.keaiduo.more.ModifyTickeNameActivity;
import com.prilalix.keaiduo.more.ModifyTickeNameResult;
import com.prilalix.keaiduo.more.ModifyTickeNameResultActivity;
import com.prilalix.keaiduo.more.MoreMainActivity;
import com.prilalix.keaiduo.more.SetActivity;
import com.prilalix.keaiduo.more.ShareFriendActivity;
import com.prilalix.keaiduo.more.UserFeedbackActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.CashAccountListRequest;
import com.prilalix.keaiduo.request.GameChargeRequest;
import com.prilalix.keaiduo.request.RefreshHomePageRequest;
import com.prilalix.keaiduo.resolve.RefreshHomePageResolve;
import com.prilalix.keaiduo.salesquery.PhotoUploadQueueActivity;
import com.prilalix.keaiduo.salesquery.SalesQueryActivity;
import com.prilalix.keaiduo.single.OrderPaymenetDevSelectActivity;
import com.prilalix.keaiduo.single.SingleMainActivity;
import com.prilalix.keaiduo.soldnote.SoldNoteActivity;
import com.prilalix.keaiduo.taskcenter.TaskCenterActivity;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.keaiduo.wealthvalue.WealthValueActivity;
import com.prilalix.keaiduo.zxing.MipcaCaptureMercharantInformation;
import com.prilalix.keaiduo.zxing.MipcaCaptureMercharantInformationRes;
import com.prilalix.mpospayplugin.MPOSManagement;
import com.star.clove.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Shared by every navigation path: setIntent() replaces it, and the caller then adds extras
	 * and flags and starts it, so extras must be added after setIntent() and before
	 * startActivity().
	 */
	Intent intent;

	TextView home_convenientservice_btn,home_jingdong_btn;//便民服务按钮
	Button home_wealthvalue_btn,home_data_btn_urgent, home_data_btn_immediate;// 提现按钮

	RelativeLayout mposfunctionlist_sale_image_re;
	ImageButton mposfunctionlist_sale_image;// 收单按钮
	TextView mposfunctionlist_query;

	TextView home_transfer_btn;// 转账按钮
	TextView home_repayment_btn;// 还款按钮
	TextView home_phonepay_btn;// 手机充值按钮
	TextView home_game_recharge_btn;// 游戏充值按钮
	TextView home_life_payment_btn;// 水电煤费缴费按钮
	TextView home_orderofpayment_btn;// 刷卡收款按钮
	TextView home_weixinpay_btn;// 微信收款按钮
	
	Button unreadmessages;
	  TextView taskcenter_imgbtn;// 任务中心
	/**
	 * Starts true and is set false by the first click on any registered view; once false, init()
	 * no longer makes the urgent-settlement overlay visible for the life of this instance.
	 */
	boolean isShowJiaJi = true;

	/**
	 * Static handle to the live home screen: set in onCreate() and init(), cleared in onDestroy()
	 * only while it still points to this instance, and cleared by the logout branch of Dialog().
	 */
	public static MainActivity mainActivity;
	Button home_right;
	/**
	 * One slot for the dialogs built by userExitPopuptWindow(), upgradeCodeDescriptionDialog(),
	 * Dialog() and Dialog1(); each dismisses whatever is showing before replacing it, so only the
	 * most recent of them stays on screen.
	 */
	Dialog dialog;
	
	TextView main_newmessage1;

	TextView home_wealthvalue_content;
	TextView home_settlementpayment_content;
	TextView home_paymentextracted_content;

	LinearLayout home_wealthvalue_re, home_paymentextracted_re,
			home_settlementpayment_re;
	TextView home_settlementpayment_text;

	TextView main_jiaji_bg_image;
	
	/**
	 * Copied from XiaoJingLingBangDingBiaoShi on each successful refresh and reset to false on a
	 * logged-out resume. When true, showPayStpe() accepts an account without an MPOS number and
	 * sends most types to CommonDevSelectActivity.
	 */
	boolean isBandElf = false;
	
	/**
	 * Kept so that onDestroy() can cancel a refresh still in flight.
	 */
	TaskRefreshHomePage taskRefreshHomePage;
	
	@SuppressLint("SdCardPath")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.main);
	    mainActivity = this;
        
	    // Per-user photo folder: the app's external files directory, then a dot-prefixed folder
	    // named by the phone number, then a fixed subfolder. Property.userInfo must already be set
	    // when this runs.
	    Property.PHOTO_DIR =getExternalFilesDir(null) +"/DCIM/Camera/."+ Property.userInfo.getPhoneNumber()+"/20000010006";
	    
        // A failure to create the folder is only logged; the screen still opens.
        try { //建立文件保存路径
        	File path = new File(Property.PHOTO_DIR);
    		if(!path.exists()) {
    			path.mkdirs();
    		}
		} catch (Exception e) {e.printStackTrace();}
		
		setButton();
		// 从启动页进入且自动登录未成功时去登录
		String[] initResult = getIntent().getStringArrayExtra("initResult");
		// Type 0 marks entry from the launch page. A missing result array, or a first code other
		// than "0000", means auto-login failed, so the login screen is pushed on top while this
		// screen stays underneath.
		if (getIntent().getIntExtra("type", -1) == 0 && (initResult == null || !initResult[0].equals("0000"))) {
			startActivity(new Intent(this, LoginActivity.class));
		}
		// 设置开启日志,发布时请关闭日志
		JPushInterface.setDebugMode(true); 
		// Push is resumed on every creation. The alias is set only when a phone number is known,
		// so a session without a number registers no alias.
		JPushInterface.resumePush(this);
		String alias = Property.userInfo.getPhoneNumber();
		if (alias != null && !alias.equals("")) {
			Log.e("alias", "ANDROID_ID "+ alias.toString());
			JPushInterface.setAliasAndTags(getApplicationContext(), alias, null);
		}
	}

	/**
	 * Each resume checks login again: LoginFlag must be non-zero, and both the user id and the
	 * access credentials must be non-null and non-empty. Otherwise the figures are reset to
	 * "0.00", the badges are hidden and LoginFlag is forced to 0, so later clicks take the login
	 * path.
	 */
	public void onResume() {
		super.onResume();
        // Registers this screen as the reader's connection listener again each time it comes to
        // the front.
        mPOSManagement.setOnConnectionListener(this);
		if (Property.LoginFlag != 0
				&& Property.userInfo != null
				&& Property.userInfo.getUserForId() != null
				&& Property.userInfo.getAccessCredentials() != null
				&& !Property.userInfo.getUserForId().equals("")
				&& !Property.userInfo.getAccessCredentials().equals("")) {
			home_login_btn.setText("注销");
            // While logged in, the home data is fetched again on every resume, so balances and
            // badges refresh after returning from any child screen.
            refresh();
		} else {
			home_login_btn.setText("登录");
			home_paymentextracted_content.setText("0.00");
			home_settlementpayment_content.setText("0.00");
			home_wealthvalue_content.setText("0.00");
			main_newmessage1.setVisibility(View.GONE);
			home_settlementpayment_text.setText("待结算货款");
			home_settlementpayment_text.setTextColor(Color.parseColor("#ffffff"));
			home_data_btn_urgent.setText("账户概览");
			home_data_btn_urgent.setBackgroundResource(R.drawable.home_data_btn_xml);
			unreadmessages.setVisibility(View.GONE);
			isBandElf = false;
			home_username_text.setText("未登录");
			home_merchartid_content.setText("");
			Property.LoginFlag = 0;
		}
		// jumpType is reset on every resume, whatever the login state.
		Property.jumpType = 0;
	}

	/**
	 * Skipped with a toast while the device is upgrading. Otherwise the reader mode is set to 0,
	 * and the request is built from the user id and credentials in the "datas" preferences, not
	 * from Property.userInfo; only slots 0 and 1 of the eight are filled, and the rest stay null.
	 */
	public void refresh(){
		if (mPOSManagement!=null&&mPOSManagement.isUpdata()) {
			Toast.makeText(this, "正在进行设备升级，请稍后操作。", 2000)
					.show();
		}else{
			mPOSManagement.setMposType(0);
		    SharedPreferences sharedatas = getSharedPreferences("datas", Activity.MODE_PRIVATE);
			String fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
			String yonghubianhao = sharedatas.getString("yonghubianhao", "");
			Log.d("yonghubianhao", yonghubianhao);
			String[] group = new String[8];
			group[0] = yonghubianhao;
			group[1] = fangwenpingzheng;
			taskRefreshHomePage = new TaskRefreshHomePage();
			taskRefreshHomePage.execute(group);
		}
	}

	/**
	 * Posts the 管理_刷新首页 request with request code 30 off the UI thread. doInBackground() always
	 * returns "1"; the reply array is kept in initResult and read in onPostExecute(), where slot 0
	 * is the status code and slot 1 the message. The progress dialog shown in onPreExecute() is
	 * dismissed either there or in onCancelled().
	 */
	class TaskRefreshHomePage extends AsyncTask<String, Integer, String> {
		String[] initResult;

		protected void onPreExecute() {
			Property.Dialog(MainActivity.this);
		}

		protected String doInBackground(String... params) {
			initResult = CustomerHttpClient.getResObject(30,
					Property.URLSTRING, RefreshHomePageRequest
							.refreshHomePageRequest(params),
					MainActivity.this, "管理_刷新首页");
			return "1";
		}

		protected void onProgressUpdate(Integer... progress) {

		}

		protected void onPostExecute(String result) {
			Property.dialog.dismiss();
			// A null reply only closes the progress dialog, and the screen keeps its previous
			// figures.
			if (initResult != null) {
				// Success is the only path into init(), which in turn triggers gotoActivity() for
				// any pending jump.
				if (initResult[0].equals("0000")) {// 刷新成功
					setZhaoPianZhongJianURL(Property.userInfoBean.getZhaoPianZhongJianURL());
					init();
				} else if (initResult[0].equals("0019")) {
					Property.printToast(MainActivity.this, initResult[1],
							5000);
					setIntent("1",LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					MainActivity.this.finish();
				} else {
					// Any other status shows the server message in a dialog and leaves the screen
					// unchanged.
					Property.Dialogs(MainActivity.this, initResult[1]);
				}
			}
		}

		protected void onCancelled() {
			Property.dialog.dismiss();
		}
	}

	/**
	 * cancel(true) makes the task end in onCancelled(), which closes the progress dialog in place
	 * of onPostExecute().
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (taskRefreshHomePage != null) {
			taskRefreshHomePage.cancel(true);
		}
		// The static handle is cleared only while it still points here, so a newer home screen
		// created before this one is destroyed keeps its reference.
		if (mainActivity == this) {
			mainActivity = null;
		}
	}

	/**
	 * Binds the views and routes all clicks to onClick(); it must run before onResume() writes to
	 * the login button and the figure views.
	 */
	public void setButton() {

		home_username_text = (TextView) findViewById(R.id.home_username_text);
		home_merchartid_content = (TextView) findViewById(R.id.home_merchartid_content);
		home_data_btn_immediate = (Button) findViewById(R.id.home_data_btn_immediate);
		home_login_btn = (Button) findViewById(R.id.home_login_btn);

		home_wealthvalue_btn = (Button) findViewById(R.id.home_wealthvalue_btn);
		// 任务
		taskcenter_imgbtn = (TextView) findViewById(R.id.taskcenter_imgbtn);
		// 能否收款之内容
		home_wealthvalue_content = (TextView) findViewById(R.id.home_wealthvalue_content);
		home_settlementpayment_content = (TextView) findViewById(R.id.home_settlementpayment_content);
		home_paymentextracted_content = (TextView) findViewById(R.id.home_paymentextracted_content);
		// 能否收款
		home_wealthvalue_re = (LinearLayout) findViewById(R.id.home_wealthvalue_re);
		home_paymentextracted_re = (LinearLayout) findViewById(R.id.home_paymentextracted_re);

		// 右上角小图标
		home_right = (Button) findViewById(R.id.home_right);
		// 收单按钮
		mposfunctionlist_sale_image_re = (RelativeLayout) findViewById(R.id.mposfunctionlist_sale_image_re);
		mposfunctionlist_sale_image = (ImageButton) findViewById(R.id.mposfunctionlist_sale_image);
		mposfunctionlist_query = (TextView) findViewById(R.id.mposfunctionlist_query);

		home_settlementpayment_re = (LinearLayout) findViewById(R.id.home_settlementpayment_re);
		home_settlementpayment_text = (TextView) findViewById(R.id.home_settlementpayment_text);

		home_data_btn_urgent = (Button) findViewById(R.id.home_data_btn_urgent);

		// 转账按钮
		home_transfer_btn = (TextView) findViewById(R.id.home_transfer_btn);

		// 还款按钮
		home_repayment_btn = (TextView) findViewById(R.id.home_repayment_btn);

		// 手机充值按钮
		home_phonepay_btn = (TextView) findViewById(R.id.home_phonepay_btn);

		// 游戏充值按钮
		home_game_recharge_btn = (TextView) findViewById(R.id.home_game_recharge_btn);

		// 水电煤费缴费按钮
		home_life_payment_btn = (TextView) findViewById(R.id.home_life_payment_btn);

		// 便民服务按钮
		home_convenientservice_btn = (TextView) findViewById(R.id.home_convenientservice_btn);
		
		// 微信收款按钮
		home_weixinpay_btn = (TextView) findViewById(R.id.home_weixinpay_btn);
		
	
		main_newmessage1 = (TextView) findViewById(R.id.main_newmessage1);

		// 刷卡收款按钮
		home_orderofpayment_btn = (TextView) findViewById(R.id.home_orderofpayment_btn);
		unreadmessages = (Button) findViewById(R.id.unreadmessages);
		main_jiaji_bg_image = (TextView) findViewById(R.id.main_jiaji_bg_image);
		
		
		home_jingdong_btn = (TextView) findViewById(R.id.home_jingdong_btn);
		
		mposfunctionlist_sale_status = (TextView)findViewById(R.id.mposfunctionlist_sale_status);
		// 按钮的监听
		home_settlementpayment_re.setOnClickListener(this);
		home_data_btn_urgent.setOnClickListener(this);

		home_login_btn.setOnClickListener(this);
		home_wealthvalue_re.setOnClickListener(this);
		home_data_btn_immediate.setOnClickListener(this);
		home_wealthvalue_btn.setOnClickListener(this);
		taskcenter_imgbtn.setOnClickListener(this);
		home_right.setOnClickListener(this);
		mposfunctionlist_sale_image_re.setOnClickListener(this);
		mposfunctionlist_sale_image.setOnClickListener(this);
		mposfunctionlist_query.setOnClickListener(this);
		home_transfer_btn.setOnClickListener(this);
		home_repayment_btn.setOnClickListener(this);
		home_phonepay_btn.setOnClickListener(this);
		home_game_recharge_btn.setOnClickListener(this);
		home_life_payment_btn.setOnClickListener(this);
		home_convenientservice_btn.setOnClickListener(this);
		home_weixinpay_btn.setOnClickListener(this);
		home_orderofpayment_btn.setOnClickListener(this);
		home_paymentextracted_re.setOnClickListener(this);
		main_jiaji_bg_image.setOnClickListener(this);
		home_jingdong_btn.setOnClickListener(this);
		// These two views have no fields; they are looked up only to attach the click listener.
		findViewById(R.id.home_more).setOnClickListener(this);
		findViewById(R.id.home_more_main).setOnClickListener(this);
	}

	
	/**
	 * Scan status 1 is only logged; any other scan status, and every connection status, is passed
	 * to conStatus().
	 */
	public void ScanStatus(int status, String info) {
        Log.e("Main", "ScanStatus "+status);
        if(status!=1) 
        	conStatus(status);
	}
	
	public void ConnectionStatus(int status, String info) {
        Log.e("Main "+status, "ConnectionStatus "+info);
        conStatus(status);
	}
	
	
	/**
	 * Fills the screen after a successful refresh, pairs readers again, then runs any pending
	 * jump. Any exception on the way, for example a null field or a phone number shorter than four
	 * characters, sends the user to login with CLEAR_TOP, finishes the home screen and skips
	 * gotoActivity().
	 */
	public void init() {
		SharedPreferences sharedatas = getSharedPreferences("datas", Activity.MODE_PRIVATE);
		String yonghubianhao = sharedatas.getString("yonghubianhao", "");
		Log.d("yonghubianhao", yonghubianhao);
		mainActivity = this;
		// The device identifier is looked up again on every successful refresh.
		Property.IMEI = Util.getIMEI(mainActivity);
		try { 
				// Masks the phone number to its first three and last four characters; 13800001111
				// becomes 账号:138****1111.
				home_username_text.setText("账号:"+ Property.userInfo.getPhoneNumber().substring(0, 3)
							+ "****"
							+ Property.userInfo.getPhoneNumber().substring(
									Property.userInfo.getPhoneNumber().length() - 4,
									Property.userInfo.getPhoneNumber().length()));
				home_merchartid_content.setText(yonghubianhao);
				
				// In quick-payment mode the method stops here, so figures, badges, device pairing
				// and gotoActivity() are all skipped. The nested flag test only guards the device
				// check: with a stored devNumber and a non-empty user name, the reader is put in
				// mode 2 and the user is told whose account receives the payments.
				if (Property.isQuickPaymentStatus) {
					if(Property.isQuickPayment&&Property.isQuickPaymentStatus)
					if (!mPOSManagement.getSharedData("devNumber").equals("")
							&& Property.userInfo != null
							&& !Property.userInfo.getUserName().equals("")) {
						mPOSManagement.setMposType(2);
						Toast.makeText(this,
								"您已经连接" + Property.userInfo.getUserName()+ "的MPOS，交易货款将计入" + Property.userInfo.getUserName()+ "的账户", Toast.LENGTH_LONG).show();
						
					}
					return;
				}
				// 能否收款
			
				home_wealthvalue_content.setText(Property.userInfoBean.getKeyongwealthValue());
				home_settlementpayment_content.setText(Property.userInfoBean.getSettlementPayment());
				// A 用户归属标识 other than "0" replaces the withdrawable amount with the text 自动到账.
				if (!Property.userInfoBean.get用户归属标识().equals("0")) {
					home_paymentextracted_content.setText("自动到账");
				}else{
					home_paymentextracted_content.setText(Property.userInfoBean.getPaymentExtracted());
				}
				
				// The unread badge is hidden for "" and for "0"; the task badge below is hidden
				// only for "0".
				String hbshu = Property.userInfoBean.getUnreadMessages();
				if (!hbshu.equals("") && !hbshu.equals("0")) {
					unreadmessages.setVisibility(View.VISIBLE);
					unreadmessages.setText(hbshu);
				} else {
					unreadmessages.setVisibility(View.GONE);
				}
				if (!Property.userInfoBean.getTaskNum().equals("0")) {
					main_newmessage1.setVisibility(View.VISIBLE);
					main_newmessage1.setText(Property.userInfoBean.getTaskNum());
				} else {
					main_newmessage1.setVisibility(View.GONE);
				}
				
				// Any urgent-settlement flag other than "0" relabels the settlement area and
				// button, and shows the overlay unless a click has already turned isShowJiaJi off.
				if (!Property.userInfoBean.getJiaJiJieSuanBiaoShi().equals("0")) {
					
					home_settlementpayment_text.setText("去加急结算");
					home_settlementpayment_text.setTextColor(Color.parseColor("#FF6100"));
					
					if (isShowJiaJi) {
						main_jiaji_bg_image.setVisibility(View.VISIBLE);	
					}
					home_data_btn_urgent.setText("加急结算");
					home_data_btn_urgent.setBackgroundResource(R.drawable.home_immediatesettlement_xml);
				} else {
					home_settlementpayment_text.setText("待结算货款");
					home_settlementpayment_text.setTextColor(Color.parseColor("#ffffff"));
					main_jiaji_bg_image.setVisibility(View.GONE);
					home_data_btn_urgent.setText("账户概览");
					home_data_btn_urgent.setBackgroundResource(R.drawable.home_data_btn_xml);
				}
				
				// The prompt text must match the literal that Dialog() compares against, or its
				// confirm button does nothing. If a task photo is also pending,
				// upgradeCodeDescriptionDialog() below dismisses this dialog, so only the
				// task-photo notice stays.
				if ("1".equals(Property.userInfoBean.get提额标识())) {// 接近额度上限时提示提额，确定进入额度查询
					Dialog("        您本月收款额已接近月收款额度上限，是否申请提额？");
				}
				// The task-photo text is shown with one menu path rewritten to the sales-record
				// path.
				if(!Property.userInfo.getTaskPhoto().equals("")){
					upgradeCodeDescriptionDialog(Property.userInfo.getTaskPhoto().replace("请在MPOS服务-交易记录","请在销售记录-交易记录"));
				}	
				if(!Property.userInfoBean.get调单任务提示().equals("")){
					Toast.makeText(MainActivity.this, Property.userInfoBean.get调单任务提示(), Toast.LENGTH_LONG).show();	
				}	
				
				if (!Property.userInfoBean.getXiaoJingLingBangDingBiaoShi().equals("0")) {
					isBandElf = true;
				}else{
					isBandElf = false;
				}
				
				// With the switch off, the button is hidden. When isBandElf is also true, the
				// card-payment button is pinned to the parent's left edge with a 28 px margin; -1
				// is RelativeLayout.TRUE.
				if (!Property.userInfoBean.get微信商户开关().equals("0")) {
					home_weixinpay_btn.setVisibility(View.VISIBLE);
				}else{
					home_weixinpay_btn.setVisibility(View.GONE);
					if (isBandElf) {
						RelativeLayout home_four_re = (RelativeLayout)findViewById(R.id.home_four_re);
						RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						linearParams.leftMargin = 28;
						linearParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
						home_orderofpayment_btn.setLayoutParams(linearParams);
					}
				}
				
				// Pairs readers from the last refresh's device list. With one device, a non-empty
				// MPOS number and no connection, the paired list is cleared and that device is
				// bound if it has a MAC; with no devices or an empty MPOS number, the list is just
				// cleared. With more than one device and no connection, the list is cleared and
				// every device with a MAC is bound, whatever the MPOS number. Names are QDPOS_
				// plus the device number.
				ArrayList<ManagerPosBean> mposDeviceDatas = RefreshHomePageResolve.mposDeviceDatas;
				int size = mposDeviceDatas.size();
				if(size!=0&&!Property.userInfoBean.getMposNumber().equals("")){
				if (size==1&&!mPOSManagement.isConnect()) {
					for (int i = 0; i <size ; i++) {
						ManagerPosBean managerPosBean = mposDeviceDatas.get(i);
						Map<String, Object> childMap1 = new HashMap<String, Object>();
						childMap1.put("Name", "QDPOS_" + managerPosBean.getDevicenumber());
						childMap1.put("Mac", managerPosBean.getDeviceMac());
						if (!managerPosBean.getDeviceMac().equals("")) {
							MPOSManagement.pairedlist.clear();
							mPOSManagement.BandDevice(childMap1);
						}
					}
				}
				}else{
					MPOSManagement.pairedlist.clear();
				}
				
				if(size>1&&!mPOSManagement.isConnect()){
					MPOSManagement.pairedlist.clear();
					for (int i = 0; i <size ; i++) {
						ManagerPosBean managerPosBean = mposDeviceDatas.get(i);
						Map<String, Object> childMap1 = new HashMap<String, Object>();
						childMap1.put("Name", "QDPOS_" + managerPosBean.getDevicenumber());
						childMap1.put("Mac", managerPosBean.getDeviceMac());
							if (!managerPosBean.getDeviceMac().equals("")) {
								mPOSManagement.BandDevice(childMap1);
							}
					}
				}
				// Every successful refresh outside quick-payment mode ends with tracking cancelled
				// and the reader in mode 2.
				mPOSManagement.CancelTrack();
				mPOSManagement.setMposType(2);
		} catch (Exception ex) {
			ex.printStackTrace();
			setIntent("1",LoginActivity.class);
			intent.putExtra("type", 1);  
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			mainActivity.finish();
			return;
		}
		this.gotoActivity();
	}

	/**
	 * Builds the shared intent for cls. With type "1" and a connected reader, it also cancels
	 * tracking and resets the reader mode to 0 before leaving; every call in this class passes
	 * "1".
	 */
	private void setIntent(String type,Class<?> cls){
		intent = new Intent(this, cls);
		if(mPOSManagement.isConnect()&&type.equals("1")){
			mPOSManagement.CancelTrack();
			mPOSManagement.setMposType(0);
		}
	}
	
	/**
	 * Replays the target stored in jumpPage once login and refresh have succeeded, applying the
	 * same switch and task checks as the click handlers. Targets 0 and 13 fall through without
	 * navigating. jumpPage is cleared afterwards, but not while the device is upgrading, so the
	 * jump stays pending for a later refresh.
	 */
	public void gotoActivity() {
		if (mPOSManagement!=null&&mPOSManagement.isUpdata()) {
			Toast.makeText(this, "正在进行设备升级，请稍后操作。", 2000)
					.show();
		}else{
			int jumpType = Property.jumpType;
			Log.e("gotoActivity", "jumpPage "+jumpPage);
		switch (jumpPage) {//首页跳转
		case 1:// 提现
			if (!Property.userInfoBean.get提现任务标识().equals("0")) {
				Dialog("        您有未处理任务，请先到“任务中心”完成后再进行操作。");
			} else {
				if (Property.userInfo.getCardNumber().equals("0")) {
					Dialog("        您尚未添加提现卡，请先在'管理提现账户'功能中添加。");
				} else {
					setIntent("1",ExtractionPaymentActivity.class);
					intent.putExtra("type", 0);
					startActivity(intent);
				}
			}
			break;
		// Case 21 is gated by the same 微信收款 switch as case 18, but passes type 4 to orderPay().
		case 21://京东WAP
			if (!Property.arrayClientSwitchBean.get微信收款().equals("0")) {
				Toast.makeText(MainActivity.this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				
			} else {
				orderPay(4);
			}
			break;
		case 18://微信收款
			if (!Property.arrayClientSwitchBean.get微信收款().equals("0")) {
				Toast.makeText(MainActivity.this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				
			} else {
				orderPay(1);
			}
			break;
		case 2:// 收单
			if (!Property.arrayClientSwitchBean.getMpos收款().equals("0")) {
				Toast.makeText(MainActivity.this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				
			} else {
				showPayStpe("收单");
			}
			break;
		case 3:// 转账
			if (!Property.arrayClientSwitchBean.get转账().equals("0")) {
				Toast.makeText(MainActivity.this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				
			} else {
				showPayStpe("转账");
			}
			break;
		case 4:// 还款
			if (!Property.arrayClientSwitchBean.get还款().equals("0")) {
				Toast.makeText(MainActivity.this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				
			} else {
				showPayStpe("还款");
			}
			break;
		case 5:// 手机充值
			if (!Property.arrayClientSwitchBean.get手机充值().equals("0")) {
				Toast.makeText(MainActivity.this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				
			} else {
				showPayStpe("手机充值");
			}
			break;
		case 6:// 查询
			if (!Property.arrayClientSwitchBean.get查询余额().equals("0")) {
				Toast.makeText(MainActivity.this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				
			} else {
				showPayStpe("查询余额");
			}
			break;
		case 7:// 任务中心
			if (!Property.arrayClientSwitchBean.get任务中心().equals("0")) {
				Toast.makeText(MainActivity.this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				
			} else {
				setIntent("1",TaskCenterActivity.class);
				startActivity(intent);
			}
			break;
		case 8:// 游戏充值
			if (!Property.arrayClientSwitchBean.get游戏点卡().equals("0")) {
				Toast.makeText(MainActivity.this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				
			} else {
				showPayStpe("游戏充值");
			}
			break;
		case 9:// 刷卡收款
			if (!Property.arrayClientSwitchBean.get刷卡器收款().equals("0")) {
				Toast.makeText(MainActivity.this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				
			} else {
				setIntent("1",OrderPaymenetDevSelectActivity.class);
				startActivity(intent);
			}
			break;
		case 10:// 能否收款
			setIntent("1",WealthValueActivity.class);
			startActivity(intent);
			break;

		case 11:// 消息中心
			setIntent("1",SystemMessageActivity.class);
			startActivity(intent);
			break;

		// Opens the sales-record screen only when urgent settlement is flagged and 用户归属标识 is "0";
		// every other combination opens the account overview.
		case 12:// 待结算货款或账户概览
			if (!Property.userInfoBean.getJiaJiJieSuanBiaoShi()
					.equals("0")&&Property.userInfoBean.get用户归属标识().equals("0")) {
				setIntent("1",SoldNoteActivity.class);
				intent.putExtra("JiaJiJieSuanBiaoShi", Property.userInfoBean
						.getJiaJiJieSuanBiaoShi());
				startActivity(intent);
			}else{
				setIntent("1",AccountOverviewDetailActivity.class);
				startActivity(intent);
			}
			break;

		case 15:// 交易记录
			setIntent("1",SoldNoteActivity .class);
			intent.putExtra("JiaJiJieSuanBiaoShi", "0");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;

		case 16:// 销售记录
			setIntent("1",SalesQueryActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;

		case 17:// 便民服务
			setIntent("1",MoreMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			break;
		}
		jumpPage = 0;
		}
	}

	/**
	 * Logout confirmation. Confirming stops a connected reader (errors are only logged), clears
	 * the quick-payment flags and Property.userInfo, relabels the button and opens login. Cancel
	 * or an outside touch only closes the dialog.
	 */
	public void userExitPopuptWindow(final Activity activity, String textStr) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		View view = activity.getLayoutInflater().inflate(R.layout.user_exit,
				null);
		dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(view);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);

		TextView user_exit_title = (TextView) view
				.findViewById(R.id.user_exit_title);
		user_exit_title.setText("提示");
		TextView text = (TextView) view.findViewById(R.id.user_exit1_text);
		text.setText(textStr);
		Button bt_quit = (Button) view.findViewById(R.id.user_exit_quitbtn);
		Button bt_cancel = (Button) view.findViewById(R.id.user_exit_cancelbtn);
		bt_quit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				try {
					if (mPOSManagement.isConnect()) {
						mPOSManagement.BTstop();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				Property.isQuickPaymentLogin = 0;
				Property.isQuickPaymentStatus = false;
				
				Toast.makeText(MainActivity.this, "注销成功", Toast.LENGTH_LONG).show();
				home_login_btn.setText("登录");
				Property.userInfo.clear();
				setIntent("1",LoginActivity.class);
				startActivity(intent);
			}
		});
		bt_cancel.setText("取消");
		bt_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Information dialog with a single OK button: the cancel button is hidden, and an outside
	 * touch also closes it.
	 */
	protected void upgradeCodeDescriptionDialog(String str) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		View view = getLayoutInflater().inflate(R.layout.user_exit,null);
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(view);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Button bt_quit = (Button) view.findViewById(R.id.user_exit_quitbtn);
		Button bt_cancel = (Button) view.findViewById(R.id.user_exit_cancelbtn);
		TextView user_exit_title = (TextView) view.findViewById(R.id.user_exit_title);
		TextView user_exit1_text = (TextView) view.findViewById(R.id.user_exit1_text);
		user_exit_title.setText("提示");
		user_exit1_text.setText(str);
		bt_cancel.setVisibility(View.GONE);
		bt_quit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
  	
	 
	/**
	 * Any click first dismisses the urgent-settlement overlay for good, and while the device is
	 * upgrading every click only shows a toast. Most targets store jumpPage, pass
	 * QuickPayment_Show() and goLogin(), then apply the same checks as gotoActivity(). The
	 * payment-type buttons hand off to showPayStpe(), which does its own login and device checks.
	 */
	public void onClick(View v) {
		if(isShowJiaJi){
			isShowJiaJi = false;
			main_jiaji_bg_image.setVisibility(View.GONE);
		}
		if (mPOSManagement!=null&&mPOSManagement.isUpdata()) {
			Toast.makeText(this, "正在进行设备升级，请稍后操作。", 2000)
					.show();
		}else{
		switch (v.getId()) {
		//提现按钮
		case R.id.home_data_btn_immediate:
			// Withdrawal needs no open withdrawal task and a withdrawal card. Each failing prompt
			// carries the exact text that Dialog() matches, to jump to the task center or to
			// adding a card.
			if (QuickPayment_Show("Onclick")) {
				jumpPage = 1;
				if(goLogin()){
					if (!Property.userInfoBean.get提现任务标识().equals("0")) {
						Dialog("        您有未处理任务，请先到“任务中心”完成后再进行操作。");
					} else {
						if (Property.userInfo.getCardNumber().equals("0")) {
							Dialog("        您尚未添加提现卡，请先在'管理提现账户'功能中添加。");
						} else {
							setIntent("1",ExtractionPaymentActivity.class);
							intent.putExtra("type", 0);
							startActivity(intent);
						}
					}
				}
			}
			break;
//			登录/注销
		case R.id.home_login_btn:
			jumpPage = 0;
			// The button label carries the login state: 登录 opens login, and anything else asks to
			// log out. jumpPage is cleared so that no earlier target is replayed after this login.
			if(home_login_btn.getText().toString().equals("登录")){
				setIntent("1",LoginActivity.class);
				startActivity(intent);
			}else{
				userExitPopuptWindow(this, "是否要退出当前账号?");
			}
            break;
            //消息
		case R.id.home_right:
			if(QuickPayment_Show("Onclick")){
				jumpPage = 11;
				if(goLogin()){
					setIntent("1",SystemMessageActivity.class);
					startActivity(intent);
				}
			}
            break;
		//待结算货款		
		case R.id.home_settlementpayment_re: //账户概览、待结算货款
			// Here only the urgent-settlement flag decides between the sales record and the
			// account overview; the same rule applies to the urgent button below.
			if(QuickPayment_Show("Onclick")){
				jumpPage = 12;
				if(goLogin()){
					if (!Property.userInfoBean.getJiaJiJieSuanBiaoShi()
							.equals("0")) {
						setIntent("1",SoldNoteActivity.class);
						intent.putExtra("JiaJiJieSuanBiaoShi",Property.userInfoBean.getJiaJiJieSuanBiaoShi());
					                               
						startActivity(intent);
					} else {
						setIntent("1",AccountOverviewDetailActivity.class);
						startActivity(intent);
					}
				}
			}
			break;
		case R.id.home_data_btn_urgent:
			if(QuickPayment_Show("Onclick")){
				jumpPage = 12;
				if(goLogin()){
					if (!Property.userInfoBean.getJiaJiJieSuanBiaoShi()
							.equals("0")) {
						setIntent("1",SoldNoteActivity.class);
						intent.putExtra("JiaJiJieSuanBiaoShi",Property.userInfoBean.getJiaJiJieSuanBiaoShi());
					                               
						startActivity(intent);
					} else {
						setIntent("1",AccountOverviewDetailActivity.class);
						startActivity(intent);
					}
				}
			}
			
			break;
//		可提现货款
		case R.id.home_paymentextracted_re:
			if(QuickPayment_Show("Onclick")){
				jumpPage = 1;
				if(goLogin()){
					if (!Property.userInfoBean.get提现任务标识().equals("0")) {
						Dialog("        您有未处理任务，请先到“任务中心”完成后再进行操作。");
					} else {
						if (Property.userInfo.getCardNumber().equals("0")) {
							Dialog("        您尚未添加提现卡，请先在'管理提现账户'功能中添加。");
						} else {
							setIntent("1",ExtractionPaymentActivity.class);
							intent.putExtra("type", 0);
							startActivity(intent);
						}
					}
				}
			}
			break;
//         能否收款
		case R.id.home_wealthvalue_btn:
		case R.id.home_wealthvalue_re:
			if(QuickPayment_Show("Onclick")){
				jumpPage = 10;
				if(goLogin()){
					setIntent("1",WealthValueActivity.class);
					startActivity(intent);
				}
			}
			break;
//		收单
		case R.id.mposfunctionlist_sale_image:
			jumpPage = 2;
			showPayStpe("收单");
            break;

		//微信端口
		case R.id.home_weixinpay_btn:
			// For this button and the one below, jumpPage is set before the quick-payment check,
			// so it stays recorded even when that check fails.
			jumpPage = 18;
			if(QuickPayment_Show("Onclick")){
			if(goLogin()){
				if (!Property.arrayClientSwitchBean.get微信收款().equals("0")) {
					Toast.makeText(MainActivity.this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				} else {
					orderPay(1);
				}
			}
			}
			break;
           //京东端口
		case R.id.home_jingdong_btn:
			// Gated by the 微信收款 switch like the button above, but uses orderPay(4).
			jumpPage = 21;
			if(QuickPayment_Show("Onclick")){
			if(goLogin()){
				if (!Property.arrayClientSwitchBean.get微信收款().equals("0")) {
					Toast.makeText(MainActivity.this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				} else {
					orderPay(4);
				}
			}
			}
			break;
		//手机充值
		case R.id.home_phonepay_btn:
			jumpPage = 5;
			showPayStpe("手机充值");
            break;
        //刷卡收款
		case R.id.home_orderofpayment_btn:
			jumpPage = 9;
			if(QuickPayment_Show("Onclick")){
				if(goLogin()){
					if (!Property.arrayClientSwitchBean.get刷卡器收款().equals(
							"0")) {
						Toast.makeText(MainActivity.this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG)
								.show();
					} else {
						setIntent("1",OrderPaymenetDevSelectActivity.class);
						startActivity(intent);
					}
				}
			}
	        break;
	    //游戏充值
		case R.id.home_game_recharge_btn:
			jumpPage = 8;
			showPayStpe("游戏充值");
            break;
        //查询
		case R.id.mposfunctionlist_query:
			jumpPage = 6;
			showPayStpe("查询余额");
            break;
        //任务中心
		case R.id.taskcenter_imgbtn:
			if(QuickPayment_Show("Onclick")){
				jumpPage = 7;
				if(goLogin()){
					if (!Property.arrayClientSwitchBean.get任务中心().equals("0")) {
						Toast.makeText(MainActivity.this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
					} else {
						setIntent("1",TaskCenterActivity.class);
						startActivity(intent);
					}
				}
			}
			
			break;
			//转账
		case R.id.home_transfer_btn:
			jumpPage = 3;
			showPayStpe("转账");
            break;

		case R.id.home_repayment_btn:
			jumpPage = 4;
			showPayStpe("还款");

			break;
		case R.id.home_convenientservice_btn:
			jumpPage = 17;
			showPayStpe("便民服务");

			break;
		case R.id.home_life_payment_btn:
			jumpPage = 13;
			showPayStpe("水电煤缴费");
			break;
		
		
		// The popup menu opens without a login check.
		case R.id.home_more:// 右上角更多菜单
			showPopWindow(this, v);
			break;
		// After login this calls gotoActivity() directly, which opens MoreMainActivity for 17 and
		// clears jumpPage.
		case R.id.home_more_main:// 更多
			jumpPage = 17;
			if(goLogin()){
				gotoActivity();
			}
			break;
		case R.id.main_jiaji_bg_image:
			isShowJiaJi = false;
			main_jiaji_bg_image.setVisibility(View.GONE);
			break;
		}
		}
	}

	/**
	 * Two-button prompt that back and outside touches cannot dismiss. The confirm action is chosen
	 * by comparing message with exact literals, leading spaces included, so callers must pass
	 * identical text; for any other message confirm does nothing, and only the second button
	 * closes the prompt.
	 */
	public void Dialog(final String message) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		View v = getLayoutInflater().inflate(R.layout.alert_dialog, null);
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(v);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		TextView textView2 = (TextView) v.findViewById(R.id.textView2);
		Button button1 = (Button) v.findViewById(R.id.button1);
		Button button2 = (Button) v.findViewById(R.id.button2);
		textView2.setText(message);
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Logout branch: clears the location and user info, finishes the home screen and
				// drops the static handle.
				if (message.equals("是否退出登录")) {
					Property.lon = "";
					 Property.lat = "";
					 Property.userInfo.clear();
					 intent = new Intent();
					 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					 dialog.dismiss();
					 finish();
					 mainActivity = null;
				}else if (message.equals("        您本月收款额已接近月收款额度上限，是否申请提额？")) {
					setIntent("1",SalesQueryActivity.class);
					startActivity(intent);
					dialog.dismiss();
				}else if (message.equals("        您有未处理任务，请先到“任务中心”完成后再进行操作。")) {
					setIntent("1",TaskCenterActivity.class);
					startActivity(intent);
					dialog.dismiss();
				}else if (message.equals("        您尚未添加提现卡，请先在'管理提现账户'功能中添加。")) {
					gotoAddCardNumber();
					dialog.dismiss();
				}else if (message.equals("若您需要修改小票，请与客服人员联系")) {
					myCallDialog(MainActivity.this, "");
					dialog.dismiss();
				}
			}
		});
		
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Fetches the withdrawal account list (request 6) before opening the add-card screen. Slot 2
	 * is "0", slots 3 to 5 are empty and slot 6 stays null; the reply's slot 6 becomes tixianName
	 * and slot 3 becomes isGongFlag.
	 */
	public void gotoAddCardNumber(){
		String [] group =  new String[7];
		group[0] = Property.userInfo.getUserForId();
		group[1] = Property.userInfo.getAccessCredentials();
		group[2] = "0";
		group[3] = "";
		group[4] = "";
		group[5] = "";
        MyTask myTask = new MyTask(MainActivity.this, 6, "管理_提现账户管理", CashAccountListRequest.cashAccountListRequest(group));
        myTask.setMyTaskResult(new MyTask.MyTaskResult() {
			public void onComplete(String[] values) {
				setIntent("1",AddCardNumberActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("tixianName", values[6]);
				intent.putExtra("isGongFlag", values[3]);
				startActivity(intent);
			}
		});
	}

	/**
	 * Three-button prompt used when no device is bound: the first button opens device management
	 * with bangdingpos 0, the second only closes, and the third opens the POS purchase screen.
	 */
	public void Dialog1() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		View v = getLayoutInflater().inflate(R.layout.alert_dialog_threebtn, null);
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(v);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Button button1 = (Button) v.findViewById(R.id.button1);
		Button button2 = (Button) v.findViewById(R.id.button2);
		Button button3 = (Button) v.findViewById(R.id.button3);
		
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setIntent("1",DeviceManageActivity.class);
				intent.putExtra("bangdingpos", 0);
				startActivity(intent);
				dialog.dismiss();
				
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		button3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setIntent("1",BuyPOSActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Gatekeeper for the device-based features. When LoginFlag is 1 or quick payment is off, the
	 * user must pass goLogin() and have an MPOS number or isBandElf, or else the bind-or-buy
	 * dialog opens. The second check repeats this for LoginFlag 0 without an active quick-payment
	 * status, with a toast only. After both checks, jumpPage is cleared and type picks the target.
	 */
	public void showPayStpe(String type) {
		if (dialog != null && dialog.isShowing()) dialog.dismiss();
        if(Property.LoginFlag==1||!Property.isQuickPayment){
        	if(!goLogin()) return;
        	else if(Property.userInfoBean.getMposNumber().equals("")&&!isBandElf){
        		Toast.makeText(this, "未绑定设备，请到更多中设备管理中添加。", 2000).show();
        		Dialog1();// 去绑定设备或购买POS
        		return;
        	}
        }
        // contains() does a substring match on the joined names, so any of the eight names passes,
        // and so would a shorter piece of one; every call in this class passes a full name.
        if(!Property.isQuickPaymentStatus&&Property.LoginFlag==0&&"收单转账还款手机充值游戏充值查询余额水电煤缴费便民服务".contains(type)){
        	if(!goLogin()) return;
        	else if(Property.userInfoBean.getMposNumber().equals("")&&!isBandElf){
        		Toast.makeText(this, "未绑定设备，请到更多中设备管理中添加。", 2000).show();
        		return;
        	}
        }
		// Cleared before routing so the next refresh does not open this target a second time.
		jumpPage=0;
		if(type.equals("收单")){
			// 收单 is refused only when LoginFlag is 1 and no MPOS number exists; otherwise it
			// depends on the Mpos收款 switch and opens scanning in mode 2.
			if(Property.LoginFlag==1&&Property.userInfoBean.getMposNumber().equals("")){
				Toast.makeText(this, "未绑定设备，请到更多中设备管理中添加。", 2000).show();
			}else{
				if (!Property.arrayClientSwitchBean.getMpos收款().equals("0")) {
					Toast.makeText(MainActivity.this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
				} else {
			         setIntent("1",MyMPOSScanningActivity.class);
			         intent.putExtra("MposType", 2);
			         startActivity(intent);
			         setMposType(2);
				}	         
			}
		}else if (!isBandElf) {
				// Without isBandElf, each type has its own screen and switch, and
				// setSelectPayType(1) runs first for all of them. 游戏充值 loads its list before
				// opening, and 水电煤缴费 is only announced as unavailable.
				setSelectPayType(1);
				if(type.equals("转账")){
					if (!Property.arrayClientSwitchBean.get转账().equals("0")) {
						Toast.makeText(MainActivity.this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
					} else {
				        setIntent("1",TransferActivity.class);
				        startActivity(intent);
					}
				}else if(type.equals("还款")){
					if (!Property.arrayClientSwitchBean.get还款().equals("0")) {
						Toast.makeText(MainActivity.this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
					} else {
				        setIntent("1",RepaymentActivity.class);
				        startActivity(intent);
					}
				}else if(type.equals("手机充值")){
					if (!Property.arrayClientSwitchBean.get手机充值().equals("0")) {
						Toast.makeText(MainActivity.this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
					} else {
						setIntent("1",PhoneChargeActivity.class);
						startActivity(intent);
					}
				}else if(type.equals("查询余额")){
					if (!Property.arrayClientSwitchBean.get查询余额().equals("0")) {
						Toast.makeText(MainActivity.this, Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
					} else {
						setIntent("1",MyMPOSScanningActivity.class);
			            intent.putExtra("MposType", 1);
			            startActivity(intent);
			            setMposType(1);
					}	 
				}else if(type.equals("游戏充值")){
					getGameCharge("2");
				}else if(type.equals("水电煤缴费")){
					Toast.makeText(MainActivity.this, "此功能暂未开通", 2000).show();
				}else if(type.equals("便民服务")){
					setIntent("1",ConvenienceServicesActivity.class);
					startActivity(intent);
				}
		}else{
			// With isBandElf, every type except 便民服务 goes to the device-selection screen with type
			// as an extra.
			if(type.equals("便民服务")){
				setIntent("1",ConvenienceServicesActivity.class);
				startActivity(intent);
			}else{
				setIntent("1",CommonDevSelectActivity.class);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		}
	}
	
    /**
     * Sends "2" in slot 2 only for GameType "2", and "1" for anything else; slot 3 stays null.
     * After request 74 completes, GameType "1" opens QChargeActivity and any other value opens
     * GameCardActivity.
     */
    public void getGameCharge(final String GameType){
		String [] group =  new String[4];
		group[0] = Property.userInfo.getUserForId();
		group[1] = Property.userInfo.getAccessCredentials();
        if(GameType.equals("2")){
        	group[2] = "2";
		}else{
			group[2] = "1";
		}

		MyTask myTask = new MyTask(this, 74, "游戏充值_获取列表", GameChargeRequest.gameChargeRequest(group));
		myTask.setMyTaskResult(new MyTask.MyTaskResult() {
			public void onComplete(String[] values) {
				if(GameType.equals("1")){
					setIntent("1",QChargeActivity.class);
					startActivity(intent);
				}else{
					setIntent("1",GameCardActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Picks the collection flow by type and server flags, and the first match wins. Type 1 without
	 * the micro-pay upgrade code, or type 0 without the card-reader code, only shows a hint. Type
	 * 1 with 微信商户信息填写标识 -2, -3 or 1 opens the merchant-info result screen, and with 0 or -1 the
	 * fill-in screen. Every other case, such as type 4, saves the user fields and opens
	 * SingleMainActivity with the type.
	 */
	public void orderPay(int type){
		 if (Property.userInfoBean.get微支付升级码标识().equals("0")&&type==1) {
			upgradeCodeDescriptionDialog("请您在“额度查询”功能中先输入微信升级码，再进行操作。");
		} else if ( Property.userInfoBean.getShengJiMaShuRu().equals("0")&&type==0)  {
			upgradeCodeDescriptionDialog("请您在“额度查询”功能中先输入刷卡器升级码，再进行操作。");
		} else if((Property.userInfoBean.get微信商户信息填写标识().equals("-2")||
					Property.userInfoBean.get微信商户信息填写标识().equals("-3")||
					Property.userInfoBean.get微信商户信息填写标识().equals("1"))&&type==1){//展示商户信息
			setIntent("1",MipcaCaptureMercharantInformationRes.class);
			intent.putExtra("type", type);
			startActivity(intent);
		} else if ((Property.userInfoBean.get微信商户信息填写标识().equals("0")||
					 Property.userInfoBean.get微信商户信息填写标识().equals("-1"))&&type==1){
			setIntent("1",MipcaCaptureMercharantInformation.class);
			intent.putExtra("type", type);
			startActivity(intent);
		}else {
			// These fields go to the "data" preferences file, which is separate from the "datas"
			// file that refresh() reads.
			SharedPreferences.Editor sharedata = getSharedPreferences("data",
					MODE_PRIVATE).edit();
			sharedata.putString("userName", Property.userInfo.getUserName());
			sharedata.putString("email",  Property.userInfo.getEmail());
			sharedata.putString("userId", Property.userInfo.getUserForId());
			sharedata.putString("phoneNumber", Property.userInfo.getPhoneNumber());
			sharedata.commit();
			setIntent("1",SingleMainActivity.class);
			intent.putExtra("type", type); 
			startActivity(intent);
		}
	}

	/**
	 * Dropdown menu under the more button, half the screen wide. Focusable and outside-touch are
	 * changed after showAsDropDown(), so update() is needed to apply them to the window already
	 * showing. Every item dismisses the menu before acting.
	 */
	private void showPopWindow(final Context context, View parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View vPopWindow = inflater.inflate(R.layout.main_popwindow, null,
				false);
		final PopupWindow popWindow = new PopupWindow(vPopWindow,
				Property.screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);

		PaintDrawable dw = new PaintDrawable();
		popWindow.setBackgroundDrawable(dw);

		vPopWindow.setPadding(0, 0, 2, 0);
		vPopWindow.setBackgroundColor(Color.WHITE);
		// 显示的位置: x轴偏移量, y轴偏移量
		int xoff = -10;
		int yoff = context.getResources().getDimensionPixelSize(
				R.dimen.popmenu_yoff);
		popWindow.showAsDropDown(parent, xoff, yoff);

		// 使其聚集
		popWindow.setFocusable(true);
		// 设置允许在外点击消失
		popWindow.setOutsideTouchable(true);
		popWindow.update();

		Button more_button1 = (Button) vPopWindow
				.findViewById(R.id.more_button1);
		more_button1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				popWindow.dismiss();
				setIntent("1",CommonQuestionActivity.class);
				startActivity(intent);
			}
		});

		Button more_button2 = (Button) vPopWindow
				.findViewById(R.id.more_button2);
		more_button2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				popWindow.dismiss();
				setIntent("1",UserFeedbackActivity.class);
				startActivity(intent);
			}
		});
		Button more_button3 = (Button) vPopWindow
				.findViewById(R.id.more_button3);
		more_button3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				popWindow.dismiss(); 
				myCallDialog(MainActivity.this,"");
			}
		});
		Button more_button4 = (Button) vPopWindow
				.findViewById(R.id.more_button4);
		more_button4.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				popWindow.dismiss();
				setIntent("1",DeviceManageActivity.class);
				startActivity(intent);
			}
		});

		Button more_button5 = (Button) vPopWindow
				.findViewById(R.id.more_button5);
		more_button5.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				popWindow.dismiss();
				// Queries the receipt-name state first: a non-empty slot 6 in the reply opens the
				// result screen, otherwise the edit screen receives the new name from slot 10.
				ModifyTickeNameResult modifyTickeNameResult = new ModifyTickeNameResult(MainActivity.this);
				modifyTickeNameResult.next();
				modifyTickeNameResult.setBackInModifyTickeNameResult(new ModifyTickeNameResult.InModifyTickeNameResult() {
					public void onComplete(String[] values) {
						if(!values[6].equals("")){
							setIntent("1",ModifyTickeNameResultActivity.class);
							startActivity(intent);
						}else{
							setIntent("1",ModifyTickeNameActivity.class);
							intent.putExtra("新小票名称", values[10]);
							startActivity(intent);
						}
					}
				});
			}
		});
		

		Button more_button6 = (Button) vPopWindow.findViewById(R.id.more_button6);
		more_button6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			popWindow.dismiss();
		    setIntent("1",PhotoUploadQueueActivity.class);
	        intent.putExtra("uploadtype","all");
			startActivity(intent);
			} 
		});
 
		Button more_button7 = (Button) vPopWindow
				.findViewById(R.id.more_button7);
		more_button7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		//设置
		Button more_button8 = (Button) vPopWindow
				.findViewById(R.id.more_button8);
		more_button8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popWindow.dismiss();
				setIntent("1",SetActivity.class);
				startActivity(intent);
			}
		});
		//关于我们
		Button more_button9 = (Button) vPopWindow
				.findViewById(R.id.more_button9);
		more_button9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popWindow.dismiss();
				setIntent("1",AboutUsActivity.class);
				startActivity(intent);
			}
		});
		Button more_management_cash_account = (Button) vPopWindow
				.findViewById(R.id.more_management_cash_account);
		// This entry is hidden, though its listener stays attached.
		more_management_cash_account.setVisibility(View.GONE);
		more_management_cash_account.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popWindow.dismiss();
				setIntent("1",CashAccountActivity.class);
				startActivity(intent);
			}
		});
		
		Button more_share = (Button)vPopWindow.findViewById(R.id.more_share);
		more_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				setIntent("1",ShareFriendActivity.class);
				startActivity(intent);
			}
		});
	}
	
}
