/*
 * Runs the host app end to end under Robolectric through AppDriver, against the PlatformServer it
 * starts. Each test registers one merchant in setUp, seeds that merchant's server records, logs in
 * through home(), then clicks through screens. It asserts on the texts shown, the intents started,
 * the toasts and dialogs, and the server records the app changed. Navigation is observed through
 * the shadow application's queue of started activities: follow launches a wanted activity, next()
 * takes a single intent, and drain() discards the rest. The server is stopped in tearDown after
 * every test.
 */
package com.star.clove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.prilalix.keaiduo.accountdetails.AccountDetailsActivity;
import com.prilalix.keaiduo.accountdetails.AccountOverviewDetailActivity;
import com.prilalix.keaiduo.accountdetails.ExtractionPaymentRecordsActivity;
import com.prilalix.keaiduo.accountdetails.PaymentDetailsActivity;
import com.prilalix.keaiduo.accountdetails.PaymentTwoActivity;
import com.prilalix.keaiduo.accountdetails.WealthDetailActivity;
import com.prilalix.keaiduo.commonlife.MyMPOSScanningActivity;
import com.prilalix.keaiduo.commonlife.PhoneChargeActivity;
import com.prilalix.keaiduo.commonlife.RepaymentActivity;
import com.prilalix.keaiduo.commonlife.TransferActivity;
import com.prilalix.keaiduo.convenienceservices.ConvenienceServicesActivity;
import com.prilalix.keaiduo.extractionpayment.ExtractionPaymentActivity;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.main.SystemMessageActivity;
import com.prilalix.keaiduo.main.SystemMessageDetailActivity;
import com.prilalix.keaiduo.jpush.JpushLoadingActivity;
import com.prilalix.keaiduo.more.AboutUsActivity;
import com.prilalix.keaiduo.more.BindingPosActivity;
import com.prilalix.keaiduo.more.BuyPOSActivity;
import com.prilalix.keaiduo.more.CaiShenDangJiaActicity;
import com.prilalix.keaiduo.more.CommonQuestionActivity;
import com.prilalix.keaiduo.more.DeviceManageActivity;
import com.prilalix.keaiduo.more.ELFManagementActivity;
import com.prilalix.keaiduo.more.ManagerPlusActivity;
import com.prilalix.keaiduo.more.ManagerPosActivity;
import com.prilalix.keaiduo.more.ManagerProActivity;
import com.prilalix.keaiduo.more.ModifyTickeNameActivity;
import com.prilalix.keaiduo.more.ModifyTickeNameResultActivity;
import com.prilalix.keaiduo.more.MoreMainActivity;
import com.prilalix.keaiduo.more.MposManagerActivity;
import com.prilalix.keaiduo.more.PlusManagerAcivity;
import com.prilalix.keaiduo.more.ProManagmenActivity;
import com.prilalix.keaiduo.more.SetActivity;
import com.prilalix.keaiduo.more.ShareFriendActivity;
import com.prilalix.keaiduo.more.UserFeedbackActivity;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.keaiduo.single.OrderPaymenetDevSelectActivity;
import com.prilalix.keaiduo.single.SingleMainActivity;
import com.prilalix.keaiduo.taskcenter.TaskCenterActivity;
import com.prilalix.keaiduo.wealthvalue.WealthValueActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import platform.Records;

/** Home, messages, wealth switch, account books, push payment, More menu, receipt name, devices, 财神当家. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * The same pair registers the merchant and logs in. The home screen shows this phone masked as
	 * 138****0001.
	 */
	static final String PHONE = "13800000001", PWD = "abc123";
	AppDriver app;
	Records.Merchant m;

	@Before
	public void setUp() throws Exception {
		// A new driver per test starts a fresh server and clears the app's static login state.
		app = new AppDriver();
		// The merchant has every registration step done, so the login goes straight to the home
		// screen.
		m = app.merchant(PHONE, PWD);
	}

	@After
	public void tearDown() {
		app.server.stop();
	}

	/** The home screen once its refresh has been shown (and has not sent the user back to login). */
	MainActivity home() {
		MainActivity home = app.home(PHONE, PWD);
		// The masked phone appears only after the home refresh has filled the screen, so it serves
		// as a sign that the refresh has finished.
		app.until(() -> AppDriver.describe(home).contains("138****0001"), 10000);
		// Any intent queued by the refresh must not be for the login screen; such an intent would
		// mean the server had rejected the session.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			assertTrue(i.toString(), !i.getComponent().getClassName().equals(LoginActivity.class.getName()));
		}
		return home;
	}

	/**
	 * Idles, then empties the started-activity queue, so that next() sees only the intent from the
	 * following click.
	 */
	void drain() {
		shadowOf(Looper.getMainLooper()).idle();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/** The next activity the app starts (waiting for background requests). */
	Intent next() {
		final Intent[] i = new Intent[1];
		// Polls for up to 10 s. The request behind a click may finish off the main thread before
		// the activity is started.
		app.until(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
		return i[0];
	}

	static String name(Intent i) {
		// Implicit intents such as the share chooser or a browser view have no component, so their
		// action is used instead.
		return i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
	}

	/** The More page, from the home's 更多 button. */
	MoreMainActivity more() {
		MainActivity home = home();
		app.click(home, R.id.home_more_main);
		return app.follow(MoreMainActivity.class);
	}

	static void clickRow(ListView list, int position) {
		// Builds a fresh row view and passes the position as the row id as well.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void waitFor(Activity a, String text) {
		// Matches against describe(), which only includes visible views.
		app.until(() -> AppDriver.describe(a).contains(text), 10000);
	}

	void device(String type, String number) throws Exception {
		// Device records are keyed by the merchant's userNo; MAC and remark are left empty.
		app.server.records.devices.add(new JSONObject().put("userNo", m.userNo).put("设备编号", number).put("设备类型", type)
				.put("设备MAC", "").put("备注", ""));
	}

	@Test
	public void homeRefreshShowsTheMerchantsRecordsAndEachButtonOpensItsScreen() throws Exception {
		// A withdrawal card and a device are seeded so that the home buttons open their screens
		// instead of the add-card and buy-POS prompts tested below.
		m.cardCount = "1";
		m.info.put("可提取货款", "120.50").put("未结算货款", "30.00").put("财富值", "8");
		device("MPOS", "M0001");
		// One unread message and one task give the two "[1]" badges checked below.
		app.server.records.messages.add(new JSONObject().put("userNo", m.userNo).put("logGid", "1").put("消息标题", "通知")
				.put("阅读标识", "0"));
		app.server.records.tasks.add(new JSONObject().put("userNo", m.userNo));
		MainActivity home = home();
		String shown = AppDriver.describe(home);
		assertTrue(shown, shown.contains("[120.50]") && shown.contains("[30.00]") && shown.contains("[8]"));
		assertTrue(shown, shown.contains("[注销]") && shown.contains("[1]"));// 未读消息、任务个数
		// Pairs each home button id with the activity it must start; several pairs of buttons
		// share a target.
		Object[][] buttons = { { R.id.home_data_btn_immediate, ExtractionPaymentActivity.class },
				{ R.id.home_paymentextracted_re, ExtractionPaymentActivity.class },
				{ R.id.home_right, SystemMessageActivity.class },
				{ R.id.home_settlementpayment_re, AccountOverviewDetailActivity.class },
				{ R.id.home_data_btn_urgent, AccountOverviewDetailActivity.class },
				{ R.id.home_wealthvalue_btn, WealthValueActivity.class }, { R.id.home_wealthvalue_re, WealthValueActivity.class },
				{ R.id.mposfunctionlist_sale_image, MyMPOSScanningActivity.class },
				{ R.id.mposfunctionlist_query, MyMPOSScanningActivity.class },
				{ R.id.home_transfer_btn, TransferActivity.class }, { R.id.home_repayment_btn, RepaymentActivity.class },
				{ R.id.home_phonepay_btn, PhoneChargeActivity.class }, { R.id.taskcenter_imgbtn, TaskCenterActivity.class },
				{ R.id.home_orderofpayment_btn, OrderPaymenetDevSelectActivity.class },
				{ R.id.home_convenientservice_btn, ConvenienceServicesActivity.class },
				{ R.id.home_jingdong_btn, SingleMainActivity.class }, { R.id.home_more_main, MoreMainActivity.class } };
		for (Object[] b : buttons) {
			app.click(home, (Integer) b[0]);
			// The button's entry name is the failure message, and drain() clears anything else the
			// button queued before the next click.
			assertEquals(home.getResources().getResourceEntryName((Integer) b[0]), ((Class<?>) b[1]).getName(), name(next()));
			drain();
		}
		app.click(home, R.id.home_life_payment_btn);
		assertEquals("此功能暂未开通", AppDriver.toast());
		app.click(home, R.id.home_login_btn);// 注销 asks first, with no password box
		// Logging out only asks for confirmation; the exact text also fixes the order of the
		// buttons.
		assertEquals(" [提示] [是否要退出当前账号?] [确定] [取消]", AppDriver.dialog());
	}

	@Test
	public void homeWithoutCardOrDeviceOffersToAddThem() throws Exception {
		// With no card and no device on the server, the withdraw button shows the add-card dialog,
		// and transfer shows a toast followed by a dialog that offers to buy a POS.
		MainActivity home = home();
		app.click(home, R.id.home_data_btn_immediate);
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("您尚未添加提现卡"));
		app.click(home, R.id.home_transfer_btn);
		assertEquals("未绑定设备，请到更多中设备管理中添加。", AppDriver.toast());
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("购买POS"));
	}

	@Test
	public void systemMessageIsListedThenReadInFull() throws Exception {
		app.server.records.messages.add(new JSONObject().put("userNo", m.userNo).put("logGid", "m1").put("消息标题", "费率调整")
				.put("消息内容", "自下月起费率调整为0.6%").put("发送时间", "2026-01-02 10:00:00").put("消息接收组", "全部").put("阅读标识", "0"));
		MainActivity home = home();
		// The read flag "0" on the seeded message makes the badge count 1.
		assertEquals("1", ((android.widget.TextView) home.findViewById(R.id.unreadmessages)).getText().toString());
		app.click(home, R.id.home_right);
		SystemMessageActivity list = app.follow(SystemMessageActivity.class);
		// Waits on the activity's static list, which holds the messages once the list request has
		// returned.
		app.until(() -> SystemMessageActivity.systemMessageBean.size() == 1, 10000);
		clickRow((ListView) list.findViewById(R.id.systemmessage_list), 0);
		SystemMessageDetailActivity detail = app.follow(SystemMessageDetailActivity.class);
		waitFor(detail, "自下月起费率调整为0.6%");
		// Opening the detail sets the server's read flag for that message to "1".
		assertEquals("1", app.server.records.messages.get(0).getString("阅读标识"));
	}

	@Test
	public void aMessageGoneFromTheServerIsRefused() throws Exception {
		app.server.records.messages.add(new JSONObject().put("userNo", m.userNo).put("logGid", "m1").put("消息标题", "通知"));
		MainActivity home = home();
		app.click(home, R.id.home_right);
		SystemMessageActivity list = app.follow(SystemMessageActivity.class);
		app.until(() -> SystemMessageActivity.systemMessageBean.size() == 1, 10000);
		// The records are cleared only after the list has loaded, so the row exists on screen
		// while the detail request finds nothing.
		app.server.records.messages.clear();
		clickRow((ListView) list.findViewById(R.id.systemmessage_list), 0);
		app.follow(SystemMessageDetailActivity.class);
		app.until(() -> AppDriver.dialog().contains("该消息不存在"), 10000);
	}

	@Test
	public void wealthValueSwitchSendsOneRequestPerChange() throws Exception {
		MainActivity home = home();
		app.click(home, R.id.home_wealthvalue_btn);
		WealthValueActivity w = app.follow(WealthValueActivity.class);
		// A down and up touch is dispatched instead of performClick, because the switch is
		// expected to react to the touch itself.
		touch(w.findViewById(R.id.monitored_switch));
		app.until(() -> flag().equals("1"), 10000);
		// The pause lets any second request triggered by the same touch arrive before the flag is
		// checked again.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// a second request would have switched it back off
		assertEquals("1", flag());
		assertEquals("1", m.info.getString("财富值开关"));
		touch(w.findViewById(R.id.monitored_switch));
		app.until(() -> flag().equals("0"), 10000);
		assertEquals("0", m.info.getString("财富值开关"));
	}

	static String flag() {
		return Property.userInfoBean.getWealth_value_identification();
	}

	@Test
	public void wealthValueSwitchAfterLoginElsewhereGoesToLogin() throws Exception {
		MainActivity home = home();
		app.click(home, R.id.home_wealthvalue_btn);
		WealthValueActivity w = app.follow(WealthValueActivity.class);
		// Changing the server-side token makes the app's stored token stale, so the switch request
		// is refused and the app goes to login. The server flag keeps its default "0".
		m.token = "other";
		touch(w.findViewById(R.id.monitored_switch));
		app.follow(LoginActivity.class);
		assertEquals("0", m.info.optString("财富值开关", "0"));
	}

	/**
	 * Down at t and up 50 ms later, both at the view's origin.
	 */
	static void touch(android.view.View v) {
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void accountBooksShowBalancesLedgerWealthAndWithdrawals() throws Exception {
		// The overview total is the sum of the two balances: 50.00 + 20.00 = 70.00. The wealth
		// ledger holds one income entry of 5 points.
		m.info.put("可提取货款", "50.00").put("未结算货款", "20.00").put("财富值明细",
				new org.json.JSONArray().put(new JSONObject().put("插入时间", "2026-01-03").put("财富值", "5").put("操作类型", "交易奖励").put("类型", "收入")));
		// One card sale and one withdrawal. The ledger lists both, and its out filter and the
		// withdrawal records keep only W200.
		app.server.records.orders.add(new JSONObject().put("userNo", m.userNo).put("orderNo", "T100").put("amount", "100.00")
				.put("state", "1").put("type", "刷卡收款").put("time", "2026-01-01 09:00:00").put("card", "622202******1234").put("fee", "0.60"));
		app.server.records.orders.add(new JSONObject().put("userNo", m.userNo).put("orderNo", "W200").put("amount", "30.00")
				.put("state", "1").put("type", "提现").put("time", "2026-01-02 09:00:00").put("card", "6222020000001234")
				.put("bank", "工商银行").put("holder", "张三").put("stateText", "已到账"));
		app.click(more(), R.id.more_accountdetail_re);
		AccountDetailsActivity books = app.follow(AccountDetailsActivity.class);
		app.click(books, R.id.accountdetails_overview);
		AccountOverviewDetailActivity overview = app.follow(AccountOverviewDetailActivity.class);
		ListView rows = overview.findViewById(R.id.accountoverviewdetail_list);
		app.until(() -> rows.getAdapter().getCount() == 1, 10000);
		assertTrue(text(rows, 0), text(rows, 0).contains("总额：70.00元"));
		// The tabs belong to AccountDetailsActivity, so each tab is clicked on books while the
		// screen it opens is followed.
		app.click(books, R.id.accountdetails_payment);
		PaymentDetailsActivity ledger = app.follow(PaymentDetailsActivity.class);
		ListView lines = ledger.findViewById(R.id.paymentdetails_gridview);
		app.until(() -> lines.getAdapter().getCount() == 2, 10000);
		app.click(ledger, R.id.paymentdetails_out);
		app.until(() -> lines.getAdapter().getCount() == 1, 10000);
		assertTrue(text(lines, 0), text(lines, 0).contains("提取货款") && text(lines, 0).contains("支出 30.00元"));
		clickRow(lines, 0);
		PaymentTwoActivity two = app.follow(PaymentTwoActivity.class);
		// The bank name comes from the detail request, so its arrival shows the detail has loaded.
		waitFor(two, "工商银行");
		assertTrue(AppDriver.describe(two), AppDriver.describe(two).contains("[30.00元]") && AppDriver.describe(two).contains("[已到账]"));
		app.click(books, R.id.accountdetails_wealth);
		WealthDetailActivity wealth = app.follow(WealthDetailActivity.class);
		ListView points = wealth.findViewById(R.id.paymentdetails_gridview);
		app.until(() -> points.getAdapter().getCount() == 1, 10000);
		assertTrue(text(points, 0), text(points, 0).contains("收入 5点"));
		app.click(books, R.id.accountdetails_records);
		ExtractionPaymentRecordsActivity records = app.follow(ExtractionPaymentRecordsActivity.class);
		ListView w = records.findViewById(R.id.extractionpaymentrecords_gridview);
		app.until(() -> w.getAdapter().getCount() == 1, 10000);
		assertTrue(text(w, 0), text(w, 0).contains("工商银行(尾号1234)") && text(w, 0).contains("30.00元 已到账"));
	}

	@Test
	public void aLedgerLineNoLongerOnTheServerIsRefused() throws Exception {
		app.server.records.orders.add(new JSONObject().put("userNo", m.userNo).put("orderNo", "T100").put("amount", "1.00")
				.put("state", "1").put("type", "刷卡收款"));
		app.click(more(), R.id.more_accountdetail_re);
		app.click(app.follow(AccountDetailsActivity.class), R.id.accountdetails_payment);
		ListView lines = app.follow(PaymentDetailsActivity.class).findViewById(R.id.paymentdetails_gridview);
		app.until(() -> lines.getAdapter().getCount() == 1, 10000);
		// The order disappears after the list is shown, so the detail request for the row is
		// refused with a dialog.
		app.server.records.orders.clear();
		clickRow(lines, 0);
		app.follow(PaymentTwoActivity.class);
		app.until(() -> AppDriver.dialog().contains("该记录不存在"), 10000);
	}

	/**
	 * The helper reads rows from four different lists, so it gathers whichever of these text ids a
	 * row contains and skips the rest.
	 */
	static String text(ListView list, int position) {
		android.view.View row = list.getAdapter().getView(position, null, list);
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] { R.id.accountoverviewdetail_gridview_total, R.id.paymentdetails_gridview_text1,
				R.id.paymentdetails_gridview_text3, R.id.extractionpaymentrecords_gridview_text1,
				R.id.extractionpaymentrecords_gridview_text3 }) {
			android.widget.TextView t = row.findViewById(id);
			if (t != null) {
				sb.append(t.getText()).append(' ');
			}
		}
		return sb.toString();
	}


	@Test
	public void pushedPaymentTaskMakesAnOrderAndOpensTheCardReader() throws Exception {
		device("MPOS", "M0001");
		home();
		// The push payload names the external order, its amount and the task type; deliver returns
		// whether the push was taken for the given phone.
		String task = new JSONObject().put("orderId", "XW9").put("orderPaymoney", "88.00").put("taskType", "支付任务").toString();
		assertTrue(JPushInterface.deliver(RuntimeEnvironment.getApplication(), PHONE, task));
		app.follow(JpushLoadingActivity.class);
		MyMPOSScanningActivity reader = app.follow(MyMPOSScanningActivity.class);
		JSONObject order = app.server.records.orders.get(0);
		// The server order carries the merchant, the pushed amount, state 0, the type string and
		// the pushed order id.
		assertEquals(m.userNo + " 88.00 0 小微 XW9", order.getString("userNo") + " " + order.getString("amount") + " "
				+ order.getString("state") + " " + order.getString("type") + " " + order.getString("xwOrderNo"));
		// The card reader receives the order number the server generated, not the pushed id.
		assertEquals(order.getString("orderNo"), reader.getIntent().getStringExtra("orderNumber"));
		assertEquals("88.00", reader.getIntent().getStringExtra("PayMoney"));
	}

	@Test
	public void pushForAnotherPhoneOrWithABadAmountMakesNoOrder() throws Exception {
		home();
		// The amount is not a number. The push for another phone is not taken; the one for the
		// logged-in phone is taken but stopped by the amount check.
		String task = new JSONObject().put("orderId", "XW9").put("orderPaymoney", "八十").put("taskType", "支付任务").toString();
		assertTrue(!JPushInterface.deliver(RuntimeEnvironment.getApplication(), "13900000009", task));
		assertTrue(JPushInterface.deliver(RuntimeEnvironment.getApplication(), PHONE, task));
		JpushLoadingActivity loading = app.follow(JpushLoadingActivity.class);
		app.until(() -> AppDriver.dialog().contains("付款金额有误"), 10000);
		assertTrue(app.server.records.orders.isEmpty());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// No order is made and no further screen starts, and the loading screen stays open behind
		// the dialog.
		assertTrue(!loading.isFinishing());
	}

	@Test
	public void moreMenuSettingsAndSmallScreens() throws Exception {
		MainActivity home = home();
		app.click(home, R.id.home_more);
		popup(R.id.more_button1);
		CommonQuestionActivity q = app.follow(CommonQuestionActivity.class);
		// The help page loads the URL kept in Property, and the asset must exist because open
		// throws when it does not.
		assertEquals(Property.用户帮助, shadowOf((WebView) q.findViewById(R.id.commonquestion_webview)).getLastLoadedUrl());
		q.getAssets().open("user_help.htm").close();
		app.click(home, R.id.home_more);
		popup(R.id.more_button2);
		UserFeedbackActivity fb = app.follow(UserFeedbackActivity.class);
		app.click(fb, R.id.userfeedback_next);
		assertEquals("反馈信息不能为空", AppDriver.toast());
		// The emoji, a surrogate pair, counts as a special character. Empty text was refused just
		// before.
		AppDriver.type(fb, R.id.userfeedback_text, "很好用\uD83D\uDE00");
		app.click(fb, R.id.userfeedback_next);
		assertEquals("反馈信息不能包含特殊字符", AppDriver.toast());
		AppDriver.type(fb, R.id.userfeedback_text, "希望增加夜间模式");
		app.click(fb, R.id.userfeedback_next);
		// A successful submit closes the screen, and the server stores the text as the merchant's
		// first feedback entry.
		app.until(fb::isFinishing, 10000);
		assertEquals("希望增加夜间模式", m.info.getJSONArray("反馈").getJSONObject(0).getString("内容"));
		app.click(home, R.id.home_more);
		popup(R.id.more_button2);
		UserFeedbackActivity again = app.follow(UserFeedbackActivity.class);
		app.click(again, R.id.userfeedback_home);
		assertTrue(again.isFinishing());
		app.click(home, R.id.home_more);
		popup(R.id.more_button9);
		assertTrue(AppDriver.describe(app.follow(AboutUsActivity.class)).contains("[0.0.7]"));
		app.click(home, R.id.home_more_main);
		MoreMainActivity more = app.follow(MoreMainActivity.class);
		// MoreMainActivity keeps a static reference to its latest instance.
		assertEquals(more, MoreMainActivity.moreMainActivity);
		app.click(more, R.id.more_set_re);
		SetActivity set = app.follow(SetActivity.class);
		app.click(set, R.id.set_share);
		ShareFriendActivity share = app.follow(ShareFriendActivity.class);
		app.click(share, R.id.sharefriend_share);
		// Share starts a chooser that wraps a SEND intent.
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		app.click(set, R.id.set_about);
		app.follow(AboutUsActivity.class);
		// 未绑定设备时首页功能提示去绑定或购买POS
		app.click(home, R.id.home_phonepay_btn);
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		d.findViewById(R.id.button3).performClick();
		BuyPOSActivity buy = app.follow(BuyPOSActivity.class);
		app.click(buy, R.id.buypos_text1);
		assertEquals(Intent.ACTION_VIEW, next().getAction());
	}

	/**
	 * Clicks an item in the latest popup window, which home_more opens.
	 */
	void popup(int id) {
		android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Takes a picture for the camera intent the screen started: writes a JPEG where it asked, then returns RESULT_OK. */
	@Test
	public void receiptNameChangeWithPhotosGoesToReviewThenShowsTheNewName() throws Exception {
		// AppDriver does not reset these static photo lists, so they are cleared here before the
		// photos are taken.
		Property.xgxplistStrings.clear();
		Property.xgxpstate.clear();
		m.info.put("商铺名称", "张三便利店");
		app.click(more(), R.id.more_modifytickename_re);
		ModifyTickeNameActivity edit = app.follow(ModifyTickeNameActivity.class);
		assertTrue(AppDriver.describe(edit), AppDriver.describe(edit).contains("[张三便利店]"));
		AppDriver.type(edit, R.id.improveline_text4, "三哥便利店");
		// Resets the toast throttle so that the missing-photo toast is not dropped.
		AppDriver.quiet();
		app.click(edit, R.id.improveline_btn3);
		assertEquals("请拍摄营业执照或经营场所", AppDriver.toast());
		// the storefront photo first: each photo keeps its own label whatever the order
		app.click(edit, R.id.improveline_btn2_re6);
		// camera() writes a 64×48 JPEG where the screen asked and returns RESULT_OK.
		app.camera(edit, next());
		app.click(edit, R.id.improveline_btn2_re2);
		app.camera(edit, next());
		// the photo's thumbnail replaces the placeholder
		app.until(() -> {
			android.graphics.drawable.Drawable shown = edit.findViewById(R.id.improveline_img2L).getBackground();
			// A 4:3 photo satisfies 64 × 3 = 48 × 4 = 192, which the square placeholder does not.
			return shown.getIntrinsicWidth() * 3 == shown.getIntrinsicHeight() * 4;// the 4:3 photo, not the square placeholder
		}, 10000);
		app.click(edit, R.id.improveline_btn3);
		waitFor(edit, "[提交审核]");
		// The first submit uploads both photos and changes the button to the review text; the
		// second submit opens the result screen.
		assertEquals(2, app.server.records.uploads.size());
		for (JSONObject photo : app.server.records.uploads) {
			// The upload's photoType must match its file name suffix, whichever photo was taken
			// first.
			assertEquals(photo.getString("name"), photo.getString("name").endsWith("_mm.jpg") ? "门头照" : "凭证照", photo.getString("photoType"));
		}
		app.click(edit, R.id.improveline_btn3);
		ModifyTickeNameResultActivity result = app.follow(ModifyTickeNameResultActivity.class);
		waitFor(result, "审核中");
		assertEquals("三哥便利店", m.info.getString("小票申请名称"));
		// the platform approves the name
		m.info.put("小票审核结果", "1").put("小票名称", "三哥便利店");
		app.click(result, R.id.modifytickename_btn1);
		waitFor(result, "小票名称为：三哥便利店");
	}

	@Test
	public void receiptNameForAnAgentsMerchantIsRefusedAndAFailedReviewShowsWhy() throws Exception {
		// The review description separates its reasons with '|', and the result screen shows each
		// reason on its own line.
		m.info.put("小票审核结果", "-1").put("小票审核描述", "门脸照片不清晰|名称与执照不符");
		MoreMainActivity more = more();
		app.click(more, R.id.more_modifytickename_re);
		ModifyTickeNameResultActivity result = app.follow(ModifyTickeNameResultActivity.class);
		waitFor(result, "门脸照片不清晰\n名称与执照不符");
		// The flag is set both on the server and on the local userInfoBean; with it, the
		// receipt-name row is refused with a toast.
		m.info.put("用户归属标识", "1");
		Property.userInfoBean.set用户归属标识("1");
		AppDriver.quiet();
		app.click(more, R.id.more_modifytickename_re);
		assertEquals("若您需要修改小票，请与客服人员联系", AppDriver.toast());
	}

	@Test
	public void elfListWithTheServerUnreachableLeavesDeviceManagementOpen() throws Exception {
		app.click(more(), R.id.more_device_re);
		DeviceManageActivity dm = app.follow(DeviceManageActivity.class);
		// The URL is switched only after device management is open, so only the list request
		// fails. Its dialog closes and the screen stays open.
		Property.URLSTRING = "http://127.0.0.1:9/entry.php";// nothing listens there
		app.click(dm, R.id.devicemanage_elf_lin);
		app.until(() -> !Property.dialog.isShowing(), 10000);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dm.isFinishing());
	}

	@Test
	public void posIsBoundWithAnActivationCodeAndListed() throws Exception {
		app.click(more(), R.id.more_device_re);
		DeviceManageActivity dm = app.follow(DeviceManageActivity.class);
		app.click(dm, R.id.devicemanage_pos_lin);
		ManagerPosActivity list = app.follow(ManagerPosActivity.class);
		assertTrue(AppDriver.describe(list).contains("还未绑定POS"));
		app.click(list, R.id.managerpos_jhmbtn);
		BindingPosActivity bind = app.follow(BindingPosActivity.class);
		// Resets the toast throttle so the empty-number toast is shown.
		AppDriver.quiet();
		app.click(bind, R.id.bindingpos_jhmbtn);
		assertEquals("请输入POS设备编号", AppDriver.toast());
		AppDriver.type(bind, R.id.bindingpos_posnumbers, "P123456");
		app.click(bind, R.id.bindingpos_jhmbtn);
		waitFor(bind, "获取成功");
		String code = ((android.widget.TextView) bind.findViewById(R.id.bindingpos_jhmnumber)).getText().toString();
		// The activation code shown is six digits.
		assertTrue(code, code.matches("\\d{6}"));
		app.click(bind, R.id.bingdingpos_back);
		ManagerPosActivity bound = app.follow(ManagerPosActivity.class);
		assertTrue(AppDriver.describe(bound), AppDriver.describe(bound).contains("已绑POS"));
		ListView rows = bound.findViewById(R.id.listView1);
		assertEquals(1, rows.getAdapter().getCount());
		// 另一商户不能再绑定同一台POS
		app.server.records.devices.get(0).put("userNo", "99999");
		AppDriver.type(bind, R.id.bindingpos_posnumbers, "P123456");
		bind.findViewById(R.id.bindingpos_jhmbtn).setClickable(true);
		app.click(bind, R.id.bindingpos_jhmbtn);
		app.until(() -> AppDriver.dialog().contains("该设备已被其他商户绑定"), 10000);
	}

	@Test
	public void mposIsBoundFromTheScanAndUnboundWithThePassword() throws Exception {
		app.click(more(), R.id.more_device_re);
		DeviceManageActivity dm = app.follow(DeviceManageActivity.class);
		app.click(dm, R.id.devicemanage_mpos_lin);
		MposManagerActivity mm = app.follow(MposManagerActivity.class);
		waitFor(mm, "[添加设备]");
		app.click(mm, R.id.user_management_device_btn1);
		Intent scan = next();
		// The scan screen is started with MposType 4 and answers with result code 0 and the
		// reader's number, MAC and version.
		assertEquals(4, scan.getIntExtra("MposType", 0));
		shadowOf(mm).receiveResult(scan, 0, new Intent().putExtra("devNumber", "M777").putExtra("devMac", "00:11:22:33:44:55")
				.putExtra("verDisplay", "V1.0"));
		ListView rows = mm.findViewById(R.id.user_management_device_list);
		app.until(() -> rows.getAdapter().getCount() == 1, 10000);
		assertEquals("00:11:22:33:44:55", app.server.records.devices.get(0).getString("设备MAC"));
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.user_device_button).performClick();
		// A wrong password leaves the binding in place; the correct one removes the server record.
		edit("wrong1");
		dialogView().findViewById(R.id.user_exit_quitbtn).performClick();
		app.until(() -> "登录密码错误".equals(AppDriver.toast()), 10000);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.user_device_button).performClick();
		edit(PWD);
		dialogView().findViewById(R.id.user_exit_quitbtn).performClick();
		app.until(() -> "解绑成功,暂无设备信息".equals(AppDriver.toast()), 10000);
		assertTrue(app.server.records.devices.isEmpty());
	}

	static void edit(String text) {
		((android.widget.EditText) dialogView().findViewById(R.id.user_exit_edit)).setText(text);
	}

	/**
	 * Root view of the latest dialog, used to reach its edit box and button.
	 */
	static android.view.View dialogView() {
		return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	@Test
	public void proPlusAndElfReadersAreBound() throws Exception {
		app.click(more(), R.id.more_device_re);
		DeviceManageActivity dm = app.follow(DeviceManageActivity.class);
		app.click(dm, R.id.devicemanage_pro_lin);
		ProManagmenActivity pro = app.follow(ProManagmenActivity.class);
		app.click(pro, R.id.user_management_device_btn1);
		Intent reader = next();
		assertEquals(ManagerProActivity.class.getName(), name(reader));
		shadowOf(pro).receiveResult(reader, 0, new Intent().putExtra("ProSn", "PRO01"));
		app.until(() -> devices("刷卡器pro").equals("PRO01"), 10000);
		// The list screen also handles the reply and shows a progress dialog, so the test waits
		// for it to close before moving on.
		app.until(() -> !Property.dialog.isShowing(), 10000);// the screen has the reply too
		app.click(dm, R.id.devicemanage_plus_lin);
		PlusManagerAcivity plus = app.follow(PlusManagerAcivity.class);
		app.click(plus, R.id.user_management_device_btn1);
		reader = next();
		assertEquals(ManagerPlusActivity.class.getName(), name(reader));
		shadowOf(plus).receiveResult(reader, 0, new Intent().putExtra("PlusSn", "PLUS01"));
		app.until(() -> devices("刷卡器plus").equals("PLUS01"), 10000);
		app.until(() -> !Property.dialog.isShowing(), 10000);// the screen has the reply too
		app.click(dm, R.id.devicemanage_elf_lin);
		ELFManagementActivity elf = app.follow(ELFManagementActivity.class);
		app.click(elf, R.id.user_management_device_btn1);
		edit("ELF01");
		dialogView().findViewById(R.id.user_exit_quitbtn).performClick();
		app.until(() -> devices("小精灵").equals("ELF01"), 10000);
		app.until(() -> !Property.dialog.isShowing(), 10000);// the screen has the reply too
		// 再次进入列出已绑定的设备
		app.click(dm, R.id.devicemanage_pro_lin);
		ProManagmenActivity again = app.follow(ProManagmenActivity.class);
		// Opening the Pro screen again lists the reader that was just bound.
		assertEquals(1, ((ListView) again.findViewById(R.id.user_management_device_list)).getAdapter().getCount());
	}

	/**
	 * Concatenates the numbers of every device of the given type, which is an empty string when
	 * there are none.
	 */
	String devices(String type) {
		StringBuilder sb = new StringBuilder();
		for (JSONObject d : app.server.records.devices) {
			if (d.optString("设备类型").equals(type)) {
				sb.append(d.optString("设备编号"));
			}
		}
		return sb.toString();
	}

	@Test
	public void caiShenDangJiaPageOrderOpensTheCardReader() throws Exception {
		device("MPOS", "M0001");
		// The switch enables the member page, and the URL is the page the WebView opens.
		m.info.put("财神当家会员版开关", "1").put("财神当家会员版", "http://caishen.example/member");
		MoreMainActivity more = more();
		app.click(more, R.id.more_caishendangjia_re);
		CaiShenDangJiaActicity page = app.follow(CaiShenDangJiaActicity.class);
		CaiShenDangJiaActicity.runJavaScript js = (CaiShenDangJiaActicity.runJavaScript) shadowOf(
				(WebView) page.findViewById(R.id.more_xwsh_webview)).getJavascriptInterface("android");
		// An argument without the underscore-separated order id and amount makes no order and
		// shows the failure toast.
		js.runOnAndroidJavaScript("订单");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("订单生成失败", AppDriver.toast());
		js.runOnAndroidJavaScript("XW1_25.00");
		shadowOf(Looper.getMainLooper()).idle();
		MyMPOSScanningActivity reader = app.follow(MyMPOSScanningActivity.class);
		JSONObject order = app.server.records.orders.get(0);
		// "XW1_25.00" splits into the external order id and the amount of the order the server
		// creates.
		assertEquals("25.00 小微 XW1", order.getString("amount") + " " + order.getString("type") + " " + order.getString("xwOrderNo"));
		assertEquals(order.getString("orderNo"), reader.getIntent().getStringExtra("orderNumber"));
		assertEquals("25.00", reader.getIntent().getStringExtra("PayMoney"));
	}

	@Test
	public void caiShenDangJiaWithoutAReaderIsRefused() throws Exception {
		m.info.put("财神当家会员版开关", "1").put("财神当家会员版", "http://caishen.example/member");
		app.click(more(), R.id.more_caishendangjia_re);
		CaiShenDangJiaActicity page = app.follow(CaiShenDangJiaActicity.class);
		((CaiShenDangJiaActicity.runJavaScript) shadowOf((WebView) page.findViewById(R.id.more_xwsh_webview))
				.getJavascriptInterface("android")).runOnAndroidJavaScript("XW1_25.00");
		shadowOf(Looper.getMainLooper()).idle();
		// With no device bound, the call is refused before any order is requested.
		assertEquals("未绑定设备，请到更多中设备管理中添加。", AppDriver.toast());
		assertTrue(app.server.records.orders.isEmpty());
	}
}
