/*
 * Drives the app under Robolectric from its own screens into the QD pay plug-in for a keypad
 * payment, a balance inquiry, a transfer, a repayment and a phone top-up, then checks the JSON the
 * plug-in hands back to the calling screen and the server's records. Each test chains helpers:
 * keypad or channels reaches the caller, go follows the next started screen, swipeAndPin feeds the
 * card and PIN, and answer replays the plug-in's result into the caller. Every wait on the network
 * or on dialogs goes through run, which polls while advancing the main looper. The driver, the
 * merchant and the card are shared by the steps and rebuilt in setUp.
 */
package com.star.clove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prilalix.keaiduo.commonlife.CommonDevSelectActivity;
import com.prilalix.keaiduo.commonlife.PhoneChargeActivity;
import com.prilalix.keaiduo.commonlife.PhoneChargeSecondActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.single.OrderPaymenetDevSelectActivity;
import com.prilalix.keaiduo.single.SingleMainActivity;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.sign.QDSignatureActivity;
import com.prilalix.qdpayplugin.ui.view.QDDrveSo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import platform.PayDesk;
import platform.Records;
import readers.TestCard;

/** Each action of the QD plug-in, started by its app screen, answered back to that screen. */
@RunWith(RobolectricTestRunner.class)
public class PlugInTest {
	/**
	 * Login phone and password of the merchant built in setUp, and the PIN the test card carries;
	 * swipeAndPin types PIN unless given another.
	 */
	static final String PHONE = "13800000001", PWD = "abc123", PIN = "147258";
	AppDriver app;
	Records.Merchant m;
	/**
	 * The card the passing tests swipe; setUp opens its account with 500.00, and the balance
	 * assertions count down from that.
	 */
	final TestCard card = new TestCard("6228480012345678", "2812", PIN);

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
		m = app.merchant(PHONE, PWD);
		// Sets two flags in the merchant's info record before any screen logs in and reads it.
		m.info.put("升级码标识", "1").put("微信商户开关", "1");
		// Registers reader E0001 to this merchant; every swipe below sends the same device number.
		app.server.records.devices.add(new JSONObject().put("userNo", m.userNo).put("设备编号", "E0001").put("设备类型", "小精灵"));
		PayDesk.openAccount(app.server, card.pan, "500.00", "中国农业银行");
	}

	@After
	public void tearDown() {
		// Stops the driver's server after each test.
		app.server.stop();
	}

	@Test
	public void payOnTheKeypadSignsAndReturnsHome() throws Exception {
		// Keys 12 and confirms, which starts the plug-in; the balance assertion below expects
		// 500.00 - 12 = 488.00.
		SingleMainActivity keypad = keypad("12");
		QDPayPluginActivity plugin = go(QDPayPluginActivity.class);
		swipeAndPin(plugin);
		// press returns false until the button is shown, so run keeps idling the looper until 跳过
		// can be pressed.
		run(() -> press(plugin, "跳过"), 20000);
		run(() -> shown(plugin).contains("交易结果"), 20000);
		press(plugin, "完成");
		QDSignatureActivity sign = go(QDSignatureActivity.class);
		// The drawing view sits two levels under the content root, as the first child of the first
		// child; PaymentTest.sign draws on it.
		PaymentTest.sign(((ViewGroup) ((ViewGroup) content(sign)).getChildAt(0)).getChildAt(0));
		press(sign, "确定");
		press(plugin, "提交签名");
		// Waits for the plug-in to finish and delivers its result to the keypad screen.
		JSONObject r = answer(keypad, plugin);
		JSONObject o = app.server.records.orders.get(0);
		// Joins all values into one string so that a failure shows every mismatch at once: rescode
		// 1, the app order id of the stored order, its state and the balance 488.00.
		assertEquals("1 " + o.getString("orderNo") + " 付款成功 488.00", r.getInt("rescode") + " " + r.getString("appOrderid")
				+ " " + o.getString("state") + " " + PayDesk.balance(app.server, card.pan));
		// The newest upload must be the signature for this order.
		JSONObject up = app.server.records.uploads.get(app.server.records.uploads.size() - 1);
		assertTrue(up.toString(), up.toString().contains("消费_签字") && up.toString().contains(o.getString("orderNo")));
		// A successful payment closes the keypad, and home is expected to open next.
		assertTrue(keypad.isFinishing());
		go(MainActivity.class);
	}

	@Test
	public void balanceInquiryAnswersTheChannelScreen() throws Exception {
		// Starts from home's query button; dev_selectelf_btn then picks the reader that launches
		// the plug-in.
		CommonDevSelectActivity pick = channels(R.id.mposfunctionlist_query);
		app.click(pick, R.id.dev_selectelf_btn);
		QDPayPluginActivity plugin = go(QDPayPluginActivity.class);
		swipeAndPin(plugin);
		run(() -> AppDriver.dialog().contains("查询成功"), 20000);
		// Nothing was spent, so the dialog reports the full 500.00.
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("500.00"));
		// dialogButton clicks and idles the looper, so the plug-in can go on to finish.
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		JSONObject r = answer(pick, plugin);
		// The card number comes back masked, with the first six and the last four digits of the
		// PAN kept.
		assertEquals("1 500.00 622848******5678", r.getInt("rescode") + " " + r.getString("balance") + " " + r.getString("cardNo"));
	}

	@Test
	public void transferWithCaptchaAnswersTheChannelScreen() throws Exception {
		CommonDevSelectActivity pick = channels(R.id.home_transfer_btn);
		app.click(pick, R.id.dev_selectelf_btn);
		QDPayPluginActivity plugin = go(QDPayPluginActivity.class);
		transferForm(plugin);
		// captcha returns the server's own order object, so its state is read live after the
		// payment below.
		JSONObject order = captcha(plugin);
		swipeAndPin(plugin);
		run(() -> AppDriver.dialog().contains("转账成功"), 20000);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		JSONObject r = answer(pick, plugin);
		// On a 100-yuan transfer payMoney is 102.00, 2.00 above transferMoney.
		assertEquals("1 " + order.getString("orderNo") + " 100.00 102.00 李四", r.getString("rescode") + " "
				+ r.getString("appOrderid") + " " + r.getString("transferMoney") + " " + r.getString("payMoney") + " "
				+ r.getString("payeeName"));
		// The same order object now reads state 1.
		assertEquals("1", order.getString("state"));
	}

	@Test
	public void repaymentWithCaptchaAnswersTheChannelScreen() throws Exception {
		CommonDevSelectActivity pick = channels(R.id.home_repayment_btn);
		app.click(pick, R.id.dev_selectelf_btn);
		QDPayPluginActivity plugin = go(QDPayPluginActivity.class);
		// type finds each field by its hint, so these strings must match the plug-in's hints
		// exactly.
		type(plugin, "请输入信用卡号", "6225881234567890");
		type(plugin, "持卡人姓名", "张三");
		type(plugin, "还款金额（元）", "200");
		type(plugin, "付款人姓名", "张三");
		type(plugin, "付款人手机号", "13900000002");
		press(plugin, "下一步");
		JSONObject order = captcha(plugin);
		swipeAndPin(plugin);
		run(() -> AppDriver.dialog().contains("还款成功"), 20000);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		JSONObject r = answer(pick, plugin);
		// For repayment the amounts run the other way: 200.00 repaid costs 201.00 paid.
		assertEquals("1 " + order.getString("orderNo") + " 201.00 200.00", r.getString("rescode") + " "
				+ r.getString("appOrderid") + " " + r.getString("payMoney") + " " + r.getString("transferMoney"));
		assertEquals("1", order.getString("state"));
	}

	@Test
	public void phoneTopUpIsPaidOnThePlugInAndItsScreenCloses() throws Exception {
		CommonDevSelectActivity pick = channels(R.id.home_phonepay_btn);
		app.click(pick, R.id.dev_selectelf_btn);
		PhoneChargeActivity charge = go(PhoneChargeActivity.class);
		// The app's own top-up screen is filled by view id, not by hint.
		AppDriver.type(charge, R.id.phonecharge_mail_text, "18600000003");
		AppDriver.type(charge, R.id.phonecharge_yys, "中国联通");
		// Picks the first price option; the balance check below ends at 400.00, so 100.00 is
		// charged.
		app.click(charge, R.id.phonecharge_choiceprice_center_one);
		app.click(charge, R.id.phonecharge_charge);
		PhoneChargeSecondActivity second = go(PhoneChargeSecondActivity.class);
		app.click(second, R.id.phone_charge_pay);
		QDPayPluginActivity plugin = go(QDPayPluginActivity.class);
		// The top-up screen starts the plug-in with the action qd_pay.
		assertEquals("qd_pay", plugin.getAction());
		swipeAndPin(plugin);
		run(() -> press(plugin, "跳过"), 20000);
		run(() -> shown(plugin).contains("交易结果"), 20000);
		press(plugin, "完成");
		JSONObject r = answer(second, plugin);
		// Compares against the newest order in the records.
		JSONObject o = app.server.records.orders.get(app.server.records.orders.size() - 1);
		assertEquals("1 " + o.getString("orderNo") + " 付款成功 400.00", r.getInt("rescode") + " " + r.getString("appOrderid")
				+ " " + o.getString("state") + " " + PayDesk.balance(app.server, card.pan));
		// On success the top-up's second screen closes.
		assertTrue(second.isFinishing());
	}

	// refusals the plug-in's views show ----------------------------------------------------------------------

	@Test
	public void wrongPinFailsThePaymentAndTheKeypadStays() throws Exception {
		// Keys 30; the wrong PIN must leave the balance at 500.00.
		SingleMainActivity keypad = keypad("30");
		QDPayPluginActivity plugin = go(QDPayPluginActivity.class);
		// 111111 differs from the card's PIN 147258.
		swipeAndPin(plugin, "111111");
		run(() -> press(plugin, "跳过"), 20000);
		run(() -> shown(plugin).contains("交易失败"), 20000);
		assertTrue(shown(plugin), shown(plugin).contains("密码错误"));
		press(plugin, "完成");
		JSONObject r = answer(keypad, plugin);
		// Expects rescode -1 with the refusal text, the balance unchanged and the order left at
		// state 0.
		assertEquals("-1 密码错误 500.00 0", r.getInt("rescode") + " " + r.getString("resmsg") + " "
				+ PayDesk.balance(app.server, card.pan) + " " + app.server.records.orders.get(0).getString("state"));
		// Unlike a successful payment, the keypad stays open.
		assertTrue(!keypad.isFinishing());
	}

	@Test
	public void unknownCardIsRefusedOnTheBalanceInquiry() throws Exception {
		CommonDevSelectActivity pick = channels(R.id.mposfunctionlist_query);
		app.click(pick, R.id.dev_selectelf_btn);
		QDPayPluginActivity plugin = go(QDPayPluginActivity.class);
		// A card whose account setUp never opened: same BIN and expiry, different PAN.
		TestCard other = new TestCard("6228480099999999", "2812", PIN);
		// Swipes straight through the reader driver with device E0001, dropping the first eight
		// characters of the stripe as swipeAndPin does.
		run(() -> QDDrveSo.getInstance(plugin).swipe(other.pan, "E0001", "adx", other.stripe().substring(8)), 10000);
		run(() -> AppDriver.dialog().contains("该银行卡不可使用"), 20000);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		// Backing out after the refusal makes the plug-in answer rescode 0 with resmsg 取消.
		plugin.onBackPressed();
		JSONObject r = answer(pick, plugin);
		assertEquals("0 取消", r.getInt("rescode") + " " + r.getString("resmsg"));
	}

	@Test
	public void wrongCaptchaIsRefusedAndANewOneShown() throws Exception {
		CommonDevSelectActivity pick = channels(R.id.home_transfer_btn);
		app.click(pick, R.id.dev_selectelf_btn);
		QDPayPluginActivity plugin = go(QDPayPluginActivity.class);
		transferForm(plugin);
		// Waits until the captcha field exists and is on screen.
		run(() -> plugin.findViewById(R.id.payplugin_transfer_edittext7) != null
				&& plugin.findViewById(R.id.payplugin_transfer_edittext7).isShown(), 20000);
		// The server's live record for the newest order of this merchant; later reads see its
		// changes.
		JSONObject order = lastOrder();
		// Types a code that surely differs from the real one: 1111 if the real one is 0000, else
		// 0000.
		String first = order.getString("验证码");
		((EditText) plugin.findViewById(R.id.payplugin_transfer_edittext7)).setText(first.equals("0000") ? "1111" : "0000");
		app.click(plugin, R.id.payplugin_transfer_confirm_button1);
		run(() -> AppDriver.dialog().contains("验证码有误，请重新输入"), 10000);
		// A refusal replaces the code on the order, so the test waits for the live record to
		// change.
		run(() -> !order.optString("验证码").equals(first), 10000);
		assertTrue(!order.optBoolean("已验证"));
	}

	// helpers ------------------------------------------------------------------------------------------------

	/** From the start: home, 刷卡收款, the QD reader, the amount on the keypad, which starts the plug-in. */
	SingleMainActivity keypad(String amount) {
		// Logs in and lands on home.
		MainActivity home = app.home(PHONE, PWD);
		app.click(home, R.id.home_orderofpayment_btn);
		app.click(app.follow(OrderPaymenetDevSelectActivity.class), R.id.dev_selectelf_btn);
		SingleMainActivity keypad = app.follow(SingleMainActivity.class);
		for (char c : amount.toCharArray()) {
			// Each digit maps to a button id named singlemain_ plus the digit, looked up by name
			// at run time; for "12" that is singlemain_1 and then singlemain_2.
			app.click(keypad, keypad.getResources().getIdentifier("singlemain_" + c, "id", keypad.getPackageName()));
		}
		// Confirming the amount starts the plug-in, which the caller follows with go.
		app.click(keypad, R.id.single_sure_btn);
		return keypad;
	}

	/** Fills the plug-in's transfer form (100 yuan to 李四) and picks the first arrival time. */
	void transferForm(QDPayPluginActivity plugin) {
		type(plugin, "收款人姓名", "李四");
		type(plugin, "收款卡号", "6222021234567890123");
		type(plugin, "转账金额（元）", "100");
		type(plugin, "付款人姓名", "张三");
		type(plugin, "付款人手机号", "13900000002");
		press(plugin, "下一步");
		// The arrival time is picked from a list dialog; item 0 is its first option.
		run(() -> AppDriver.dialog().contains("请选择到账时间"), 10000);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
	}

	JSONObject lastOrder() {
		// Narrows all orders to this merchant's and takes the last one, the newest added.
		List<JSONObject> all = app.server.records.of(app.server.records.orders, m.userNo);
		return all.get(all.size() - 1);
	}

	/**
	 * Logs in and presses a home button that leads to the reader-selection screen.
	 */
	CommonDevSelectActivity channels(int homeButton) {
		MainActivity home = app.home(PHONE, PWD);
		app.click(home, homeButton);
		return app.follow(CommonDevSelectActivity.class);
	}

	/** Types the order's captcha on the confirmation page and submits it; returns the order. */
	JSONObject captcha(QDPayPluginActivity plugin) {
		run(() -> plugin.findViewById(R.id.payplugin_transfer_edittext7) != null
				&& plugin.findViewById(R.id.payplugin_transfer_edittext7).isShown(), 20000);
		// The correct code is read from the order record itself.
		JSONObject order = lastOrder();
		((EditText) plugin.findViewById(R.id.payplugin_transfer_edittext7)).setText(order.optString("验证码"));
		app.click(plugin, R.id.payplugin_transfer_confirm_button1);
		// The server sets 已验证 on this same object once it accepts the code.
		run(() -> order.optBoolean("已验证"), 10000);
		return order;
	}

	/** Types into the plug-in's field with the hint. */
	static void type(Activity a, String hint, String text) {
		// Searches the whole content tree by hint; a missing field fails with a description of the
		// screen.
		EditText e = field(content(a), hint);
		if (e == null) {
			throw new AssertionError("no field " + hint + " on " + AppDriver.describe(a));
		}
		e.setText(text);
	}

	/**
	 * Depth-first search for a shown EditText whose hint equals the text; returns the first match
	 * in child order, or null. Hidden fields are skipped, so a form page that is not yet shown
	 * cannot be typed into.
	 */
	static EditText field(View v, String hint) {
		if (v instanceof EditText && v.isShown() && ((EditText) v).getHint() != null
				&& hint.equals(((EditText) v).getHint().toString())) {
			return (EditText) v;
		}
		// The loop condition guards the cast: a view that is not a ViewGroup runs zero iterations.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = field(((ViewGroup) v).getChildAt(i), hint);
			if (e != null) {
				return e;
			}
		}
		return null;
	}

	void swipeAndPin(QDPayPluginActivity plugin) {
		swipeAndPin(plugin, PIN);
	}

	void swipeAndPin(QDPayPluginActivity plugin, String pin) {
		// Retries the swipe for up to 10 s until the driver accepts it.
		run(() -> QDDrveSo.getInstance(plugin).swipe(card.pan, "E0001", "adx", card.stripe().substring(8)), 10000);
		// a transfer with a card new to the merchant asks for a photo of it after paying: go on
		run(() -> {
			// Pressing 继续 is tried on each poll, and the loop ends once the PIN prompt shows,
			// whether or not that button ever appeared.
			press(plugin, "继续");
			return shown(plugin).contains("请输入6位银行卡密码");
		}, 20000);
		// Enters the PIN on the plug-in's keypad through PaymentTest.typeInto.
		PaymentTest.typeInto(content(plugin), pin);
		press(plugin, "确定");
	}

	/** The plug-in's "response", fed back to the screen that started it. */
	JSONObject answer(Activity caller, QDPayPluginActivity plugin) throws Exception {
		// The result is read only once the plug-in has finished itself.
		run(plugin::isFinishing, 20000);
		ShadowActivity sp = shadowOf(plugin);
		// Hands the plug-in's result code and intent to the caller as Android would on finish,
		// then idles so the caller's handler runs before the test looks at it.
		shadowOf(caller).receiveResult(plugin.getIntent(), sp.getResultCode(), sp.getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		// The answer is a JSON string under the response extra.
		return new JSONObject(sp.getResultIntent().getStringExtra("response"));
	}

	static View content(Activity a) {
		// The content root under the decor view, where the activity's layout is attached.
		return a.findViewById(android.R.id.content);
	}

	static String shown(Activity a) {
		return AppDriver.describe(a);
	}

	/** Presses the shown button with the text, on the screen or its latest dialog. */
	static boolean press(Activity a, String text) {
		// Tries the screen first, then the newest dialog if it is still showing; the boolean says
		// whether a button was pressed, so press also works as a run condition.
		Dialog d = ShadowDialog.getLatestDialog();
		return PaymentTest.press(content(a), text)
				|| d != null && d.isShowing() && PaymentTest.press(d.getWindow().getDecorView(), text);
	}

	/**
	 * Expects the newest dialog to be an AlertDialog; idles the looper so the click's effects run.
	 */
	static void dialogButton(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls cond, each try advancing the main looper by 50 ms of simulated time and sleeping 10 ms
	 * of real time so background work can finish. The deadline uses the wall clock, so millis is
	 * real milliseconds. On timeout it fails with the last screen and the dialog text.
	 */
	void run(BooleanSupplier cond, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; last screen: " + AppDriver.describe(app.last()) + " dialog: "
						+ AppDriver.dialog());
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	<T extends Activity> T go(Class<T> cls) {
		// Follows the next started activity, which must be of type cls.
		return app.follow(cls);
	}
}
