/*
 * Shows the signed-in user's sales limits, settlement periods and fee rates for four channels
 * (standard POS, 小精灵, WeChat and JD), one tab at a time. Each resume runs TaskSalesQuery. On
 * success, assignment redraws the last chosen tab and chains PosUserStateQuery, which sets the
 * final state of the raise-limit button. The tab methods, the click handlers and both tasks share
 * the type and inputcode_btnString fields. The upgrade-code and raise-limit buttons route by
 * inputcode_btnString, so a tab method must run before either button means what its label says.
 */
package com.prilalix.keaiduo.salesquery;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.register.RegisterAccountActivity;
import com.prilalix.keaiduo.request.ImmediatelyMentionForeheadRequest;
import com.prilalix.keaiduo.request.PosUserStateQueryRequest;
import com.prilalix.keaiduo.request.SalesQueryRequest;
import com.prilalix.keaiduo.resolve.SalesQueryResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/**
 * 额度查询
 */
public class SalesQueryActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Holds the most recently created instance; it is set in onCreate and never cleared in this
	 * class.
	 */
	public static SalesQueryActivity salesQueryActivity; 
	TaskSalesQuery taskSalesQuery;
	Intent intent;
	Button salesquery_back, salesquery_btn1, pos_btn, elf_btn, weixin_btn,
			jingdong_btn;
	Button salesquery_refresh,inputcode_btn;// 刷新按钮
	LinearLayout tab1, tab2, tab3, tab4;
	TextView tab1_txt2, tab1_txt3, tab1_txt22, tab1_txt33, tab1_txt111,
			tab1_txt222, tab1_txt2222, tab1_txt3333, tab2_txt2, tab2_txt3,
			tab2_txt11, tab2_txt22, tab2_txt333, tab2_txt222, tab3_txt1,
			tab3_txt2, tab3_txt3, tab3_txt4, tab4_txt1, tab4_txt2, tab4_txt3,
			tab4_txt4, register_title;
	/**
	 * Device label that the upgrade-code and raise-limit buttons act on. Each tab method resets
	 * it: "标准POS", "小精灵" or "微信收单". init can also set it to "微支付". JingDongRefresh leaves the
	 * previous value in place.
	 */
	String inputcode_btnString ="标准POS";
	/**
	 * This is the last tab chosen, so assignment can redraw the same tab after a query.
	 * JingDongRefresh sets 3, and assignment maps 3 to JingDongRefresh.
	 */
	int type = 0;// 0-pos 1-小精灵 2-微信 3-京东
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registersuc);
		// setButton runs once here, and the query runs in onResume, so the views are always bound
		// before TaskSalesQuery can touch them.
		salesQueryActivity = this;
		setButton();
		// Records 2 in the shared Property.jumpType; nothing in this class reads it back.
		Property.jumpType = 2;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from an upgrade-code or raise-limit screen
		// re-queries the limits and redraws them.
		init();
	}

	public void setButton() {
		salesquery_back = (Button) findViewById(R.id.register_back);
		// The header back button is hidden, but its onClick case stays wired; hardware back in
		// onKeyDown does the same navigation.
		salesquery_back.setVisibility(View.GONE);
		tab1_txt2 = (TextView) findViewById(R.id.tab1_txt2);
		tab1_txt3 = (TextView) findViewById(R.id.tab1_txt3);
		tab1_txt22 = (TextView) findViewById(R.id.tab1_txt22);
		tab1_txt33 = (TextView) findViewById(R.id.tab1_txt33);
		tab1_txt111 = (TextView) findViewById(R.id.tab1_txt111);
		tab1_txt222 = (TextView) findViewById(R.id.tab1_txt222);
		tab1_txt2222 = (TextView) findViewById(R.id.tab1_txt2222);
		tab1_txt3333 = (TextView) findViewById(R.id.tab1_txt3333);
		tab2_txt2 = (TextView) findViewById(R.id.tab2_txt2);
		tab2_txt3 = (TextView) findViewById(R.id.tab2_txt3);
		tab2_txt11 = (TextView) findViewById(R.id.tab2_txt11);
		tab2_txt22 = (TextView) findViewById(R.id.tab2_txt22);
		tab2_txt333 = (TextView) findViewById(R.id.tab2_txt333);
		tab2_txt222 = (TextView) findViewById(R.id.tab2_txt222);
		tab3_txt1 = (TextView) findViewById(R.id.tab3_txt1);
		tab3_txt2 = (TextView) findViewById(R.id.tab3_txt2);
		tab3_txt3 = (TextView) findViewById(R.id.tab3_txt3);
		tab3_txt4 = (TextView) findViewById(R.id.tab3_txt4);
		tab4_txt1 = (TextView) findViewById(R.id.tab4_txt1);
		tab4_txt2 = (TextView) findViewById(R.id.tab4_txt2);
		tab4_txt3 = (TextView) findViewById(R.id.tab4_txt3);
		tab4_txt4 = (TextView) findViewById(R.id.tab4_txt4);
		salesquery_btn1 = (Button) findViewById(R.id.sure_btn);
		salesquery_refresh = (Button) findViewById(R.id.salesquery_refresh); 
		inputcode_btn = (Button) findViewById(R.id.inputcode_btn); 
		salesquery_refresh.setVisibility(View.VISIBLE);
		register_title = (TextView) findViewById(R.id.register_title); 
		jingdong_btn = (Button) findViewById(R.id.jingdong_btn);
		register_title.setText("我的额度");
		pos_btn = (Button) findViewById(R.id.pos_btn);
		elf_btn = (Button) findViewById(R.id.elf_btn);
		weixin_btn = (Button) findViewById(R.id.weixin_btn);
		tab1 = (LinearLayout) findViewById(R.id.tab1);
		tab2 = (LinearLayout) findViewById(R.id.tab2);
		tab3 = (LinearLayout) findViewById(R.id.tab3);
		tab4 = (LinearLayout) findViewById(R.id.tab4);
		salesquery_back.setOnClickListener(this);
		salesquery_btn1.setOnClickListener(this);
		salesquery_refresh.setOnClickListener(this);
		inputcode_btn.setOnClickListener(this);
		pos_btn.setOnClickListener(this);
		elf_btn.setOnClickListener(this);
		weixin_btn.setOnClickListener(this);
		jingdong_btn.setOnClickListener(this);
		
		// Initial raise-limit button rule, repeated in POSRefresh and PosUserStateQuery. It is
		// hidden only when registration, raise and photo states are all "1". Otherwise it reads
		// "补交资料" unless the raise state is "0", which gives "立即提升额度".
		if (Property.userInfoBean.get注册状态().equals("1")
				&& Property.userInfoBean.get提额状态().equals("1")
				&& Property.userInfoBean.get资质拍摄状态().equals("1")) {
			salesquery_btn1.setVisibility(View.GONE);
		} else {
			if (!Property.userInfoBean.get提额状态().equals("0")) {
				salesquery_btn1.setVisibility(View.VISIBLE);
				salesquery_btn1.setText("补交资料");
			} else {
				salesquery_btn1.setVisibility(View.VISIBLE);
				salesquery_btn1.setText("立即提升额度");
			}
		}

		// The WeChat tab button is removed when the merchant switch is "0", so that tab can then
		// be reached only if type is already 2.
		if (Property.userInfoBean.get微信商户开关().equals("0")) {
			weixin_btn.setVisibility(View.GONE);
		}
	}

	public void init() {
		// 根据当前设备类型和升级码标识决定是否显示输入升级码按钮
		if(inputcode_btnString.equals("标准POS") && (Property.userInfoBean.getBiaoZhunPOS_ShengJiMaBiaoShi().equals("0") && Property.userInfoBean.get微支付升级码标识().equals("0"))){
		 inputcode_btnString ="标准POS";
		 inputcode_btn.setText("请输入POS升级码");
		 inputcode_btn.setVisibility(View.VISIBLE);
		}else{
			if(inputcode_btnString.equals("小精灵") && Property.userInfoBean.getShengJiMaShuRu().equals("0")){
				inputcode_btnString ="小精灵";
				inputcode_btn.setText("请输入刷卡器或MPOS升级码");
				inputcode_btn.setVisibility(View.VISIBLE);
			}else{
				 inputcode_btnString ="微支付";
				 inputcode_btn.setVisibility(View.GONE);
			}
		}
		
		// 管理_额度查询: key0 : 用户ID; key1 : 签名;
		String[] out = new String[7];
		out[0] = Property.userInfo.getUserForId();
		out[1] = Property.userInfo.getAccessCredentials();
		out[2] = "";
		out[3] = "";
		out[4] = "";
		out[5] = "";
		// A new task is built on each call because an AsyncTask instance can execute only once; a
		// refresh click while a query is running starts a second one.
		taskSalesQuery = new TaskSalesQuery();
		taskSalesQuery.execute(out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_back:
			intent = new Intent(SalesQueryActivity.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.salesquery_refresh:
			init();
			break;
		case R.id.pos_btn:
			POSRefresh();
			break;
		case R.id.elf_btn:
			ElfRefresh();
			break;
		case R.id.weixin_btn:
			WinxinRefresh();
			break;
		case R.id.jingdong_btn:
			JingDongRefresh();
			break;
		case R.id.inputcode_btn:
			intent = new Intent(SalesQueryActivity.this, InputUpgradeCodeActivity.class);
			// The WeChat tab's label "微信收单" is rewritten to "微支付" before it is sent, and the field
			// keeps the rewritten value afterwards.
			if(inputcode_btnString.equals("微信收单"))inputcode_btnString ="微支付";
			intent.putExtra("设备类型", inputcode_btnString);
			intent.putExtra("跳转", "提额");
			startActivity(intent);
			break;
		case R.id.sure_btn:
			// A non-empty prompt from the user bean is shown first, and its confirm button follows
			// the same routing as the else branch; an empty prompt routes at once.
			if (!Property.userInfoBean.getTiEtishi().equals("")) {
				Dialog(Property.userInfoBean.getTiEtishi());
			} else {
				// Only "小精灵" and "标准POS" route anywhere; any other label makes this click do
				// nothing.
				if(inputcode_btnString.equals("小精灵")){
					toImmediatelyMentionForehead();
				}else if(inputcode_btnString.equals("标准POS")){
					intent = new Intent(SalesQueryActivity.this, RegisterAccountActivity.class);
					intent.putExtra("设备类型", inputcode_btnString);
					startActivity(intent);
				}
				
			}
			break;
		}
	}

	// 跳转到立即提额
	public void toImmediatelyMentionForehead() {
		// key0: 用户ID; key1 : 签名;
		String[] out = new String[5];
		out[0] = Property.userInfo.getUserForId();
		out[1] = Property.userInfo.getAccessCredentials();

		// The outcome is read from Property.immediatelyMentionForeheadBean, which this class never
		// fills; the callback assumes it is populated when the result code is "0000".
		MyTask myTask = new MyTask(SalesQueryActivity.this, 60, "管理_立即提额",
				ImmediatelyMentionForeheadRequest
						.immediatelyMentionForeheadRequest(out));
		myTask.setMyTaskResult(new MyTask.MyTaskResult() {
			@Override
			public void onComplete(String[] initResult) {
				if (initResult[0].equals("0000")) {
					// Audit state "0" or "-1" opens the audit detail screen with the audit type;
					// any other state falls through to the raise-state check below.
					if (Property.immediatelyMentionForeheadBean
							.getResultSet1().get审核状态().equals("0")
							|| Property.immediatelyMentionForeheadBean
									.getResultSet1().get审核状态()
									.equals("-1")) {

						// 提额审核状态
						intent = new Intent(SalesQueryActivity.this,IncreaseAmountDetail_NEWActivity.class);
							intent.putExtra("auditType",Property.immediatelyMentionForeheadBean.getResultSet1().get审核类型());
						intent.putExtra("设备类型", inputcode_btnString);
						intent.putExtra("type", 0);
						startActivity(intent);
					} else {
						// 提额审核状态
						if (!Property.immediatelyMentionForeheadBean
								.get提额状态().equals("4")) {
							if(inputcode_btnString.equals("标准POS")){
								intent = new Intent(SalesQueryActivity.this,RegisterAccountActivity.class);
								intent.putExtra("设备类型", inputcode_btnString);
								startActivity(intent);
							}else{
							intent = new Intent(SalesQueryActivity.this,
									IncreaseAmountListActivity.class);
							intent.putExtra("设备类型", inputcode_btnString);
							startActivity(intent);
							}
						}
					}
				} else {
					Property.Dialogs(SalesQueryActivity.this, initResult[1]);
					// A failure message containing "已提额" marks the user bean's raise flag as "4",
					// so later code reading that flag treats the raise as done.
					if (initResult[1].contains("已提额")) {
						Property.userInfoBean.set提额标识("4");
					}

				}
			}
		});
	}

	// 弹出
	public void Dialog(String msg) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.alert_dialog, null);
		// Modal confirm dialog. It cannot be dismissed by back or an outside tap, so the user must
		// pick one of the two buttons.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(layout);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		TextView textView2 = (TextView) layout.findViewById(R.id.textView2);
		Button button1 = (Button) layout.findViewById(R.id.button1);
		Button button2 = (Button) layout.findViewById(R.id.button2);
		button1.setText("确定");
		button2.setText("取消");
		textView2.setText(msg);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Confirm repeats the label routing from the raise-limit click, running only after
				// the user accepts the server's prompt.
				if(inputcode_btnString.equals("小精灵")){
					toImmediatelyMentionForehead();
				}else if(inputcode_btnString.equals("标准POS")){
					intent = new Intent(SalesQueryActivity.this, RegisterAccountActivity.class);
					intent.putExtra("设备类型", inputcode_btnString);
					startActivity(intent);
				}
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; no request or navigation follows.
				dialog.dismiss();

			}
		});
	}

	// :管理_额度查询
	class TaskSalesQuery extends AsyncTask<String, Integer, String> {
		/**
		 * Filled on the background thread and read in onPostExecute on the UI thread. A null value
		 * means no result was produced.
		 */
		String[] initResult;

		@Override
		protected void onPreExecute() {
			// The loading dialog opened here is closed when this task fails. On success it
			// stays up through the chained PosUserStateQuery, whose onPostExecute dismisses it.
			Property.Dialog(SalesQueryActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {

			// The parsed reply is expected as [0] result code and [1] message; on success [2]
			// holds the photo status copied into Property.
			initResult = CustomerHttpClient.getResObject(10,
					Property.URLSTRING, SalesQueryRequest
							.salesQueryRequest(params),
					SalesQueryActivity.this, "管理_额度查询");

			// The return value is a constant and is ignored; the outcome travels only through
			// initResult.
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result closes the loading dialog and ends with no message shown.
			if (initResult == null || !initResult[0].equals("0000")) {
				Property.dialog.dismiss();
			}
			if (initResult != null) {
				if (initResult[0].equals("0000")) {
					// The success branch leaves the loading dialog open because assignment starts
					// PosUserStateQuery, which closes it.
					Property.PhotoGoneStatus = initResult[2];
					assignment(initResult);
				} else if (initResult[0].equals("0019")) {
					// 跳转到登录页
					Property.printToast(SalesQueryActivity.this,
							initResult[1], 5000);
					// Code "0019" sends the user to login, closes the main screen if it exists,
					// and finishes this one, so both screens leave the back stack.
					intent = new Intent(SalesQueryActivity.this,
							LoginActivity.class);
					startActivity(intent);
					// 关闭首页
					if (MainActivity.mainActivity != null)
						MainActivity.mainActivity.finish();
					finish();
				} else {
					Property.Dialogs(SalesQueryActivity.this, initResult[1]);
				}
			}
		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
		}
	}

	/**
	 * Redraws the tab stored in type, so a refresh keeps the user on the same tab. Any type other
	 * than 1–3 falls back to POS. It then starts the follow-up status query.
	 */
	public void assignment(String[] initResult) {
		if (type == 1) {
			ElfRefresh();
		} else if (type == 2) {
			WinxinRefresh();
		} else if (type == 3) {
			JingDongRefresh();
		} else {
			POSRefresh();
		}
		// 新提额_pos用户状态查询: key0:用户ID key1:签名 key2:接口名
		String[] out2 = new String[7];
		// Slot 2 carries the interface name; slots 3–6 stay null.
		out2[0] = Property.userInfo.getUserForId();
		out2[1] = Property.userInfo.getAccessCredentials();
		out2[2] = "新提额_pos用户状态查询";
		PosUserStateQuery posUserStateQuery = new PosUserStateQuery();
		posUserStateQuery.execute(out2);
	}

	/**
	 * Back is consumed (returns true) and goes to the main screen with CLEAR_TOP, which removes
	 * screens stacked above it; other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean f = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(SalesQueryActivity.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			f = true;
		} else {
			f = super.onKeyDown(keyCode, event);
		}
		return f;
	}


	// POS额度
	public void POSRefresh() {
		// Draws the POS tab from SalesQueryResolve.posSalesBean, so it needs a successful
		// TaskSalesQuery before any tab click can show real values.
		type = 0;
		// The upgrade-code button stays visible unless the POS upgrade flag is exactly "1". This
		// is looser than init, which needs both flags to be "0".
		if (!Property.userInfoBean.getBiaoZhunPOS_ShengJiMaBiaoShi().equals("1")) {
			inputcode_btn.setVisibility(View.VISIBLE);
		} else {
			inputcode_btn.setVisibility(View.GONE);
		}
		inputcode_btnString= "标准POS";
		inputcode_btn.setText("请输入POS升级码");
		tab1.setVisibility(View.VISIBLE);
		tab2.setVisibility(View.GONE);
		tab3.setVisibility(View.GONE);
		tab4.setVisibility(View.GONE);
		// This rule matches setButton and PosUserStateQuery, so all three must change together.
		if (Property.userInfoBean.get注册状态().equals("1")
				&& Property.userInfoBean.get提额状态().equals("1")
				&& Property.userInfoBean.get资质拍摄状态().equals("1")) {
			salesquery_btn1.setVisibility(View.GONE);
		} else {
			if (!Property.userInfoBean.get提额状态().equals("0")) {
				salesquery_btn1.setVisibility(View.VISIBLE);
				salesquery_btn1.setText("补交资料");
			}else{
				salesquery_btn1.setVisibility(View.VISIBLE);
				salesquery_btn1.setText("立即提升额度");
			}
		}
		pos_btn.setTextColor(getResources().getColor(R.color.dark_blue));
		elf_btn.setTextColor(getResources().getColor(R.color.white));
		weixin_btn.setTextColor(getResources().getColor(R.color.white));
		jingdong_btn.setTextColor(getResources().getColor(R.color.white));
		pos_btn.setBackgroundResource(R.drawable.soldnote_gridview_btn_down);
		elf_btn.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
		weixin_btn.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
		jingdong_btn.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
		// Each line is a fixed prefix plus the raw bean value, with no formatting or null
		// handling.
		tab1_txt2.setText("借记卡/储蓄卡："
				+ SalesQueryResolve.posSalesBean.get标准POS借记卡单笔最高限额());
		tab1_txt3.setText("信用卡/贷记卡："
				+ SalesQueryResolve.posSalesBean.get标准POS信用卡单笔最高限额());
		tab1_txt111.setText("结算周期："
				+ SalesQueryResolve.posSalesBean.get标准POS结算周期());
		tab1_txt222.setText("日提现额度（元）："
				+ SalesQueryResolve.posSalesBean.get标准POS提现日限额());
		tab1_txt2222.setText("借记卡/储蓄卡："
				+ SalesQueryResolve.posSalesBean.get标准POS借记卡费率());
		tab1_txt3333.setText("信用卡/贷记卡："
				+ SalesQueryResolve.posSalesBean.get标准POS信用卡费率());
	}

	// 小精灵额度
	public void ElfRefresh() {
		// Draws the 小精灵 tab from SalesQueryResolve.elfSalesBean; the follow-up status query may
		// later override the raise-limit button set here.
		type = 1;
		// Visible unless the card-reader upgrade input flag is "1".
		if (!Property.userInfoBean.getShengJiMaShuRu().equals("1")) {
			inputcode_btn.setVisibility(View.VISIBLE);
		} else {
			inputcode_btn.setVisibility(View.GONE);
		}
		inputcode_btnString= "小精灵";
		inputcode_btn.setText("请输入刷卡器或MPOS升级码");
		tab1.setVisibility(View.GONE);
		tab2.setVisibility(View.VISIBLE);
		tab3.setVisibility(View.GONE);
		tab4.setVisibility(View.GONE);
		if (Property.userInfoBean.get注册状态().equals("1")
				&& Property.userInfoBean.get提额状态().equals("1")
				&& Property.userInfoBean.get资质拍摄状态().equals("1")) {
			salesquery_btn1.setVisibility(View.GONE);
		} else {
			// The button is hidden whenever the raise state is "1". Otherwise it is shown with
			// whatever text the POS rule last set.
			if (Property.userInfoBean.get提额状态().equals("1")) {// 刷卡器提额
				salesquery_btn1.setVisibility(View.GONE);
			} else {
				salesquery_btn1.setVisibility(View.VISIBLE);
			}
		}
		pos_btn.setTextColor(getResources().getColor(R.color.white));
		elf_btn.setTextColor(getResources().getColor(R.color.dark_blue));
		weixin_btn.setTextColor(getResources().getColor(R.color.white));
		jingdong_btn.setTextColor(getResources().getColor(R.color.white));
		pos_btn.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
		elf_btn.setBackgroundResource(R.drawable.soldnote_gridview_btn_down);
		weixin_btn.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
		jingdong_btn.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
		tab2_txt2.setText("借记卡/储蓄卡："
				+ SalesQueryResolve.elfSalesBean.get小精灵借记卡月可用限额());
		tab2_txt3.setText("信用卡/贷记卡："
				+ SalesQueryResolve.elfSalesBean.get小精灵信用卡月可用限额());
		// Each full-width semicolon gains a line break, so "A；B" displays as "A；" over "B".
		tab2_txt11.setText("结算周期："
				+ SalesQueryResolve.elfSalesBean.get小精灵结算周期().replace("；", "；\n"));
		tab2_txt22.setText("日提现额度（元）："
				+ SalesQueryResolve.elfSalesBean.get小精灵提现日限额());
		tab2_txt222.setText("借记卡/储蓄卡："
				+ SalesQueryResolve.elfSalesBean.get小精灵借记卡费率());
		tab2_txt333.setText("信用卡/贷记卡："
				+ SalesQueryResolve.elfSalesBean.get小精灵信用卡费率());
	}

	/**
	 * Draws the WeChat tab; the raise-limit button is always hidden here, and the same period
	 * line-splitting as the 小精灵 tab applies.
	 */
	public void WinxinRefresh() {
		type = 2;
		if (!Property.userInfoBean.get微支付升级码标识().equals("1")) {
			inputcode_btn.setVisibility(View.VISIBLE);
		} else {
			inputcode_btn.setVisibility(View.GONE);
		}
		// This label is sent as "微支付" when the upgrade-code button is clicked.
		inputcode_btnString= "微信收单";
		inputcode_btn.setText("请输入微信升级码");
		tab1.setVisibility(View.GONE);
		tab2.setVisibility(View.GONE);
		tab3.setVisibility(View.VISIBLE);
		tab4.setVisibility(View.GONE);
		salesquery_btn1.setVisibility(View.GONE);
		pos_btn.setTextColor(getResources().getColor(R.color.white));
		elf_btn.setTextColor(getResources().getColor(R.color.white));
		weixin_btn.setTextColor(getResources().getColor(R.color.dark_blue));
		jingdong_btn.setTextColor(getResources().getColor(R.color.white));
		pos_btn.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
		elf_btn.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
		weixin_btn.setBackgroundResource(R.drawable.soldnote_gridview_btn_down);
		jingdong_btn.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
		tab3_txt1.setText("本月/日剩余销售额度："
				+ SalesQueryResolve.winXinSalesaBean.get微支付借记卡月可用限额());
		tab3_txt2.setText("结算周期："
				+ SalesQueryResolve.winXinSalesaBean.get微支付结算周期().replace("；",
						"；\n"));
		tab3_txt3.setText("日提现额度（元）："
				+ SalesQueryResolve.winXinSalesaBean.get微支付提现日限额());
		tab3_txt4.setText("费率："
				+ SalesQueryResolve.winXinSalesaBean.get微支付借记卡费率());
	}

	/**
	 * Draws the JD tab. There is no upgrade-code or raise-limit button here, and
	 * inputcode_btnString keeps the last value set by another tab.
	 */
	public void JingDongRefresh() {
		type = 3;
		inputcode_btn.setVisibility(View.GONE);
		tab1.setVisibility(View.GONE);
		tab2.setVisibility(View.GONE);
		tab3.setVisibility(View.GONE);
		tab4.setVisibility(View.VISIBLE);
		salesquery_btn1.setVisibility(View.GONE);
		pos_btn.setTextColor(getResources().getColor(R.color.white));
		elf_btn.setTextColor(getResources().getColor(R.color.white));
		weixin_btn.setTextColor(getResources().getColor(R.color.white));
		jingdong_btn.setTextColor(getResources().getColor(R.color.dark_blue));
		pos_btn.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
		elf_btn.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
		weixin_btn.setBackgroundResource(R.drawable.soldnote_gridview_btn_up);
		jingdong_btn.setBackgroundResource(R.drawable.soldnote_gridview_btn_down);
		tab4_txt1.setText("本月/日剩余销售额度："
				+ SalesQueryResolve.jingDongSalesBean.get京东支付借记卡月可用限额());
		tab4_txt2.setText("结算周期："
				+ SalesQueryResolve.jingDongSalesBean.get京东支付结算周期().replace(
						"；", "；\n"));
		tab4_txt3.setText("日提现额度（元）："
				+ SalesQueryResolve.jingDongSalesBean.get京东支付提现日限额());
		tab4_txt4.setText("费率："
				+ SalesQueryResolve.jingDongSalesBean.get京东支付借记卡费率());
	}

	// 刷新pos标识
	class PosUserStateQuery extends AsyncTask<String, Integer, String> {
		/**
		 * Written by doInBackground and read in onPostExecute; null means no reply, and then only
		 * the dialog is closed.
		 */
		String[] initResult;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			// Sends [user ID, credential, "新提额_pos用户状态查询"] built in assignment; the reply uses the
			// same [code, message] layout as the limit query.
			initResult = CustomerHttpClient.getResObject(95,
					Property.URLSTRING, PosUserStateQueryRequest
							.posUserStateQueryRequest(params),
					SalesQueryActivity.this, "新提额_pos用户状态查询");

			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(String result) {
			// Closes the loading dialog opened by TaskSalesQuery, whatever the outcome.
			Property.dialog.dismiss();
			if (initResult != null) {
				if (initResult[0].equals("0000")) {
					// This applies the POS button rule on the POS and 小精灵 tabs. It runs after
					// assignment has drawn the tab, so it overrides the button state set by
					// ElfRefresh. The WeChat and JD tabs keep the button hidden.
					if (type >= 2) {
						salesquery_btn1.setVisibility(View.GONE);
					} else if (Property.userInfoBean.get注册状态().equals("1")
							&& Property.userInfoBean.get提额状态().equals("1")
							&& Property.userInfoBean.get资质拍摄状态().equals("1")) {// pos申请
						salesquery_btn1.setVisibility(View.GONE);
					} else {// pos提额
						if (!Property.userInfoBean.get提额状态().equals("0")) {
							salesquery_btn1.setVisibility(View.VISIBLE);
							salesquery_btn1.setText("补交资料");
						} else {
							salesquery_btn1.setVisibility(View.VISIBLE);
							salesquery_btn1.setText("立即提升额度");
						}
					}
				} else if (initResult[0].equals("0019")) {
					// 跳转到登录页
					Property.printToast(SalesQueryActivity.this,
							initResult[1], 5000);
					// The same expired-session handling as TaskSalesQuery: go to login, close the
					// main screen, finish this one.
					intent = new Intent(SalesQueryActivity.this,
							LoginActivity.class);
					startActivity(intent);
					// 关闭首页
					if (MainActivity.mainActivity != null)
						MainActivity.mainActivity.finish();
					finish();
				} else {
					Property.Dialogs(SalesQueryActivity.this, initResult[1]);
				}
			}
		}

		/**
		 * Cancelling this task also closes the shared loading dialog that TaskSalesQuery opened.
		 */
		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
		}
	}
}
