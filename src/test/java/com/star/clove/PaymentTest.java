/*
 * Robolectric tests that drive the payment app screen by screen through AppDriver, against a fake
 * server held in app.server and fake card readers. Each test logs the merchant in, reaches a pay
 * or scan screen, feeds it card, PIN, amount or form input, and then checks both the text shown
 * and what the server recorded in its orders, uploads, device list and account balances. The
 * fields hold the driver, merchant and readers of the current test; setUp builds them and tearDown
 * releases them. The helpers run and go wait in real time while advancing the main looper, so
 * background work and posted UI work both move forward.
 */
package com.star.clove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilalix.keaiduo.commonlife.CommonDevSelectActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.single.AliPosMSPosActivity;
import com.prilalix.keaiduo.single.ProQueryReultActivity;
import com.prilalix.keaiduo.single.SingleActivity;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.keaiduo.zxing.MipcaActivityCapture;
import com.prilalix.keaiduo.zxing.MipcaCaptureDescriptionActivity;
import com.prilalix.keaiduo.zxing.MipcaCaptureDetailActivity;
import com.prilalix.keaiduo.zxing.MipcaCaptureMercharantInformation;
import com.prilalix.keaiduo.zxing.MipcaCaptureMercharantInformationRes;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.ui.view.QDDrveSo;
import com.prilalix.keaiduo.single.OrderPaymenetDevSelectActivity;
import com.prilalix.keaiduo.single.PlusPayActivity;
import com.prilalix.keaiduo.single.ProInputPswActivity;
import com.prilalix.keaiduo.single.ProPayActivity;
import com.prilalix.keaiduo.single.ProReultStateActivity;
import com.prilalix.keaiduo.single.ProSignatureActivity;
import com.prilalix.keaiduo.single.SingleMainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import platform.PayDesk;
import platform.Records;
import readers.FakePlusReader;
import readers.FakeProReader;
import readers.TestCard;
import zng.sdk.lib.interfaces.BluetoothListener;

/** Card payments on the readers, Alipay face-to-face, WeChat/JD scan payment, WeChat filing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeProReader.Jack.class)
public class PaymentTest {
	/**
	 * PIN is both the test card's PIN and the digits typed on the PIN pad, so a correct entry
	 * matches the card and any other six digits are refused.
	 */
	static final String PHONE = "13800000001", PWD = "abc123", PIN = "147258";
	AppDriver app;
	Records.Merchant m;
	/**
	 * A fresh card for each test; its pan is the account that setUp funds and that the balance
	 * assertions read back.
	 */
	final TestCard card = new TestCard("6228480012345678", "2812", PIN);
	FakeProReader pro;
	FakePlusReader plus;

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
		m = app.merchant(PHONE, PWD);
		// The flag goes into the merchant's info before any login, so the home screen reads it;
		// the scan-payment tests add their own flags the same way before calling app.home.
		m.info.put("升级码标识", "1");
		// Every test starts from a balance of 500.00, and the expected balances below are that
		// figure minus the amount charged.
		PayDesk.openAccount(app.server, card.pan, "500.00", "中国农业银行");
	}

	@After
	public void tearDown() {
		// Only some tests attach a reader, so either field may still be null here.
		if (pro != null) {
			pro.unplug();
		}
		if (plus != null) {
			plus.switchOff();
		}
		// The server stops before the static reader SDK is cleared, and the fields are reset even
		// when stopping the SDK throws.
		app.server.stop();
		releaseReaders();
	}

	/** A fresh process next time: the pay screens keep their reader SDK in static fields. */
	static void releaseReaders() {
		try {
			if (ProPayActivity.audioLib != null) {
				ProPayActivity.audioLib.audioStop();
			}
			if (PlusPayActivity.btLib != null) {
				PlusPayActivity.btLib.BTStop();
			}
		} catch (RuntimeException e) {
			// a receiver of a screen that is gone
		}
		ProPayActivity.audioLib = null;
		ProPayActivity.headsetState = false;
		PlusPayActivity.btLib = null;
		PlusPayActivity.isConnect = false;
	}

	/**
	 * Audio reader payment of 25.5, followed by the signature upload; 500.00 minus 25.5 gives the
	 * expected 474.50, and the card shows as its first six and last four digits.
	 */
	@Test
	public void cardPaymentOnTheAudioReader() throws Exception {
		ProPayActivity pay = amount(R.id.dev_selectpro_btn, "25.5", ProPayActivity.class);
		pro = FakeProReader.plugIn(pay, "31010000001", card);
		ProInputPswActivity psw = go(ProInputPswActivity.class, 30000);
		keys(psw, PIN + "确定");
		// Answers the receipt-phone dialog that appears after the PIN, and the number comes back
		// later as the order's receiptPhone.
		phone("13912345678");
		ProReultStateActivity result = go(ProReultStateActivity.class, 20000);
		assertTrue(AppDriver.describe(result), AppDriver.describe(result).contains("交易成功"));
		JSONObject o = app.server.records.orders.get(0);
		assertEquals("付款成功 622848******5678 25.5 31010000001", o.getString("state") + " " + o.getString("card") + " "
				+ o.getString("amount") + " " + o.getString("deviceNo"));
		assertEquals("474.50", PayDesk.balance(app.server, card.pan));
		// the cardholder signs; the signature goes up with the order and the receipt link to the phone
		app.click(result, R.id.pro_resultsstate_button2);
		ProSignatureActivity sign = app.follow(ProSignatureActivity.class);
		// the shop's phone is on Wi-Fi
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) sign
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// Uses a connected Wi-Fi network so that the signature screen's upload goes ahead.
		shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
				android.net.NetworkInfo.State.CONNECTED));
		sign(sign.findViewById(R.id.qdsignature_pad));
		app.click(sign, R.id.qdsignature_sure);
		go(MainActivity.class, 20000);
		assertEquals("13912345678", o.getString("receiptPhone"));
		// Takes the newest upload, which must name the signed order's orderNo.
		JSONObject up = app.server.records.uploads.get(app.server.records.uploads.size() - 1);
		assertTrue(up.toString(), up.toString().contains("消费_签字") && up.toString().contains(o.getString("orderNo")));
	}

	/**
	 * Payment of 100 on the Bluetooth reader with a card whose account was opened with type "2";
	 * 500.00 minus 100 leaves 400.00, and the reader must then disconnect without reconnecting.
	 */
	@Test
	public void cardPaymentOnTheBluetoothReader() throws Exception {
		PayDesk.openAccount(app.server, card.pan, "500.00", "中国农业银行", "2");// a credit card
		// Registers the reader's device number under this merchant, so the server accepts the
		// order and records it against device 52010000007.
		app.server.records.devices.add(new JSONObject().put("userNo", m.userNo).put("设备编号", "52010000007")
				.put("设备类型", "刷卡器plus"));
		// The fake reader is switched on before the scan screen opens, so the scan can find it.
		plus = FakePlusReader.switchOn(RuntimeEnvironment.getApplication(), "QDPLUS_8A21", "00:11:22:33:8A:21",
				"52010000007", card);
		PlusPayActivity scan = amount(R.id.dev_selectplus_btn, "100", PlusPayActivity.class);
		ListView found = scan.findViewById(R.id.newlistView);
		// Waits for at least one found device, then picks the first one in the list.
		run(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0, 20000);
		found.performItemClick(found.getChildAt(0), 0, 0);
		ProInputPswActivity psw = go(ProInputPswActivity.class, 30000);
		keys(psw, PIN + "确定");
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.button2).performClick();// no receipt phone
		ProReultStateActivity result = go(ProReultStateActivity.class, 20000);
		assertTrue(AppDriver.describe(result), AppDriver.describe(result).contains("交易成功")
				&& AppDriver.describe(result).contains("中国农业银行(贷记卡)"));
		JSONObject o = app.server.records.orders.get(0);
		assertEquals("付款成功 刷卡器plus 52010000007 2", o.getString("state") + " " + o.getString("device") + " "
				+ o.getString("deviceNo") + " " + o.getString("cardType"));
		assertEquals("400.00", PayDesk.balance(app.server, card.pan));
		// the scan screen's button, now reading 断开连接, lets the reader go without connecting again
		TextView button = scan.findViewById(R.id.plus_btn);
		assertEquals("断开连接", button.getText().toString());
		List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<String>();
		// Puts a proxy in front of the screen's own listener: it records each callback name and
		// forwards the call to the scan activity. A thread-safe list is used because the SDK may
		// call back from another thread.
		PlusPayActivity.btLib.setBTListener((BluetoothListener) java.lang.reflect.Proxy.newProxyInstance(
				BluetoothListener.class.getClassLoader(), new Class<?>[] { BluetoothListener.class }, (p, method, args) -> {
					calls.add(method.getName());
					return method.invoke(scan, args);
				}));
		app.click(scan, R.id.plus_btn);
		run(() -> button.getText().toString().equals("重新连接"), 10000);
		// Exactly one callback, the connect failure, means that pressing 断开连接 did not start a new
		// connection.
		assertEquals("[onBluetoothDeviceConnectFailed]", calls.toString());
	}

	/**
	 * Balance inquiry instead of payment: the result screen must show the pan, the untouched
	 * 500.00 and the card type.
	 */
	@Test
	public void balanceInquiryOnTheAudioReader() throws Exception {
		PayDesk.openAccount(app.server, card.pan, "500.00", "中国农业银行", "2");// a credit card
		app.server.records.devices.add(new JSONObject().put("userNo", m.userNo).put("设备编号", "E0001").put("设备类型", "小精灵"));
		m.info.put("微信商户开关", "1");
		MainActivity home = app.home(PHONE, PWD);
		app.click(home, R.id.mposfunctionlist_query);
		CommonDevSelectActivity select = go(CommonDevSelectActivity.class, 20000);
		app.click(select, R.id.dev_selectpro_btn);
		ProPayActivity pay = go(ProPayActivity.class, 20000);
		pro = FakeProReader.plugIn(pay, "31010000001", card);
		ProInputPswActivity psw = go(ProInputPswActivity.class, 30000);
		keys(psw, PIN + "确定");
		ProQueryReultActivity result = go(ProQueryReultActivity.class, 20000);
		String shown = AppDriver.describe(result);
		assertTrue(shown, shown.contains(card.pan) && shown.contains("500.00") && shown.contains("中国农业银行(贷记卡)"));
	}

	/**
	 * Payment of 12 through the plug-in screen: 500.00 minus 12 gives 488.00.
	 */
	@Test
	public void cardPaymentThroughTheQdPlugIn() throws Exception {
		QDPayPluginActivity plugin = amount(R.id.dev_selectelf_btn, "12", QDPayPluginActivity.class);
		// The swipe call is itself the condition, so it is retried on each loop pass until it
		// returns true.
		run(() -> QDDrveSo.getInstance(plugin).swipe(card.pan, "E0001", "adx", card.stripe().substring(8)), 10000);
		run(() -> AppDriver.describe(plugin).contains("请输入6位银行卡密码"), 10000);
		// The PIN goes into the first visible EditText found depth-first in the plug-in's window,
		// and 确定 is then pressed on the same window.
		typeInto(plugin.getWindow().getDecorView(), PIN);
		press(plugin.getWindow().getDecorView(), "确定");
		run(() -> app.server.records.orders.get(0).optString("state").equals("付款成功"), 20000);
		JSONObject o = app.server.records.orders.get(0);
		assertEquals("小精灵 12 488.00", o.getString("device") + " " + o.getString("amount") + " "
				+ PayDesk.balance(app.server, card.pan));
	}

	/**
	 * A PIN that differs from the card's must leave the order in state "0" and the balance at
	 * 500.00.
	 */
	@Test
	public void wrongPinIsRefusedAndNothingIsTaken() throws Exception {
		ProPayActivity pay = amount(R.id.dev_selectpro_btn, "30", ProPayActivity.class);
		pro = FakeProReader.plugIn(pay, "31010000001", card);
		ProInputPswActivity psw = go(ProInputPswActivity.class, 30000);
		keys(psw, "111111确定");
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		ProReultStateActivity result = go(ProReultStateActivity.class, 20000);
		assertTrue(AppDriver.describe(result), AppDriver.describe(result).contains("交易失败")
				&& AppDriver.describe(result).contains("密码错误"));
		assertEquals("0 500.00", app.server.records.orders.get(0).getString("state") + " "
				+ PayDesk.balance(app.server, card.pan));
	}

	@Test
	public void noBluetoothReaderIsFound() throws Exception {
		// Bluetooth is reported as present but no fake reader is switched on, so the scan ends
		// with 扫描失败 and an empty list.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH, true);
		PlusPayActivity scan = amount(R.id.dev_selectplus_btn, "100", PlusPayActivity.class);
		run(() -> AppDriver.describe(scan).contains("扫描失败"), 20000);
		assertEquals(0, ((ListView) scan.findViewById(R.id.newlistView)).getAdapter().getCount());
	}

	/**
	 * Pressing OK on an empty keypad only shows a toast and sends nothing to the server.
	 */
	@Test
	public void emptyAmountIsRefused() throws Exception {
		MainActivity home = app.home(PHONE, PWD);
		app.click(home, R.id.home_orderofpayment_btn);
		app.click(app.follow(OrderPaymenetDevSelectActivity.class), R.id.dev_selectpro_btn);
		SingleMainActivity keypad = app.follow(SingleMainActivity.class);
		app.click(keypad, R.id.single_sure_btn);
		assertEquals("金额不能为空，请确认后再进行操作", AppDriver.toast());
		assertEquals(0, app.server.records.orders.size());
	}

	/**
	 * Covers both the card-payment request given to the plug-in and the start and cancel of a
	 * face-to-face trade.
	 */
	@Test
	public void alipayFaceToFaceTradeIsStartedAndCancelled() throws Exception {
		SingleActivity single = amount(R.id.dev_selectother_btn, "8.8", SingleActivity.class);
		assertTrue(AppDriver.describe(single), AppDriver.describe(single).contains("8.8"));
		// each card payment handed to the plug-in carries its own order id
		String[] ids = new String[2];
		for (int i = 0; i < 2; i++) {
			// Keeps the two clicks at least 20 ms apart before their order ids are compared.
			Thread.sleep(20);
			app.click(single, R.id.cardreaderpay_btn);
			// The order id is read from the JSON carried in the request extra of the activity
			// started for result.
			ids[i] = new JSONObject(shadowOf(single).getNextStartedActivityForResult().intent.getStringExtra("request"))
					.getJSONObject("reqParam").getString("appOrderid");
		}
		assertTrue(ids[0] + " " + ids[1], !ids[0].equals(ids[1]));
		app.click(single, R.id.alipay_btn);
		AliPosMSPosActivity ali = app.follow(AliPosMSPosActivity.class);
		// The first press shows the sound sensor area and the second hides it again, while the
		// screen stays open.
		app.click(ali, R.id.aliposmspos_btn);
		run(() -> ali.findViewById(R.id.sound_sensor_area).getVisibility() == View.VISIBLE, 5000);
		app.click(ali, R.id.aliposmspos_btn);
		run(() -> ali.findViewById(R.id.sound_sensor_area).getVisibility() == View.GONE, 5000);
		assertTrue(!ali.isFinishing());
	}

	@Test
	public void weChatPaymentCodeIsChargedAndItsStateShown() throws Exception {
		// With the filing flag set to "2", the pay button leads to the keypad;
		// weChatMerchantFilingIsSubmitted sets "0" and gets the filing form instead.
		m.info.put("微支付升级码标识", "1").put("微信商户信息填写标识", "2");
		MainActivity home = app.home(PHONE, PWD);
		app.click(home, R.id.home_weixinpay_btn);
		SingleMainActivity keypad = app.follow(SingleMainActivity.class);
		// Enters the amount 6, which the order must carry as "6".
		app.click(keypad, R.id.singlemain_6);
		app.click(keypad, R.id.single_sure_btn);
		MipcaActivityCapture capture = app.follow(MipcaActivityCapture.class);
		app.click(capture, R.id.capture_wenhao_img);
		MipcaCaptureDescriptionActivity about = app.follow(MipcaCaptureDescriptionActivity.class);
		app.click(about, R.id.mipcacapturedescription_back);
		assertTrue(about.isFinishing());
		// Types a payment code into the field instead of scanning it with the camera.
		AppDriver.type(capture, R.id.capture_beisao_code, "134567890123456789");
		app.click(capture, R.id.capture_button);
		MipcaCaptureDetailActivity detail = go(MipcaCaptureDetailActivity.class, 20000);
		run(() -> AppDriver.describe(detail).contains("继续收款"), 20000);
		JSONObject o = app.server.records.orders.get(0);
		assertEquals("微信支付 6 支付成功", o.getString("type") + " " + o.getString("amount") + " " + o.getString("state"));
	}

	@Test
	public void weChatQrCodeWaitsForTheCustomer() throws Exception {
		m.info.put("微支付升级码标识", "1").put("微信商户信息填写标识", "2");
		MainActivity home = app.home(PHONE, PWD);
		app.click(home, R.id.home_weixinpay_btn);
		SingleMainActivity keypad = app.follow(SingleMainActivity.class);
		app.click(keypad, R.id.singlemain_9);
		app.click(keypad, R.id.single_sure_btn);
		MipcaActivityCapture capture = app.follow(MipcaActivityCapture.class);
		// Switches to showing a code to the customer: the first OK press fetches the QR image, and
		// the second, once the image is drawn, opens the detail screen.
		app.click(capture, R.id.capture_zhusao_btn);
		app.click(capture, R.id.capture_button);
		run(() -> ((ImageView) capture.findViewById(R.id.capture_zhusao_img)).getDrawable() != null, 20000);
		app.click(capture, R.id.capture_button);
		MipcaCaptureDetailActivity detail = go(MipcaCaptureDetailActivity.class, 20000);
		run(() -> AppDriver.describe(detail).contains("刷新"), 20000);
		// The customer never pays, so the order stays in state "0" while the screen offers 刷新.
		assertEquals("0", app.server.records.orders.get(0).getString("state"));
	}

	@Test
	public void weChatMerchantFilingIsSubmitted() throws Exception {
		m.info.put("微支付升级码标识", "1").put("微信商户信息填写标识", "0");
		MainActivity home = app.home(PHONE, PWD);
		app.click(home, R.id.home_weixinpay_btn);
		MipcaCaptureMercharantInformation form = app.follow(MipcaCaptureMercharantInformation.class);
		// Waits for the shared loading dialog to close before typing, so the form's fields are not
		// filled while it loads.
		run(() -> !Property.dialog.isShowing(), 10000);
		AppDriver.type(form, R.id.mip_merchartname_edit, "张三便利店有限公司");
		AppDriver.type(form, R.id.mip_merchartabbreviation_edit, "张三便利店");
		AppDriver.type(form, R.id.mip_merchartphone_edit, "02155556666");
		AppDriver.type(form, R.id.mip_merchantremark_edit, "社区便利店");
		// Each pair is a picker button and the item index to click in the list dialog it opens;
		// these three picks make the category that is checked below as "104".
		for (int[] pick : new int[][] { { R.id.industry_1, 1 }, { R.id.industry_2, 0 }, { R.id.industry_3, 0 } }) {
			app.click(form, pick[0]);
			shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(pick[1]);
		}
		app.click(form, R.id.fillinformation_getmsgcode_btn);
		MipcaCaptureMercharantInformationRes res = app.follow(MipcaCaptureMercharantInformationRes.class);
		// Submitting changes the filing flag from "0" to "1" and stores the short name in the
		// merchant info.
		assertEquals("1 104 张三便利店", m.info.getString("微信商户信息填写标识") + " "
				+ m.info.getJSONObject("微信商户信息").getString("@经营类目") + " "
				+ m.info.getJSONObject("微信商户信息").getString("@商户简称"));
		assertTrue(AppDriver.describe(res), AppDriver.describe(res).contains(m.info.getString("微信商户信息提交时间"))
				&& !AppDriver.describe(res).contains("审核未通过"));
	}

	/**
	 * One stroke over the pad: down at (10,10), five moves 20 ms apart that step x by 15 and y by
	 * 8 to reach (85,50), then up at (90,50) at 200 ms.
	 */
	static void sign(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 10 + i * 15, 10 + i * 8, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 90, 50, 0));
	}

	/** From the start: home, 刷卡收款, the device button, the amount on the keypad; returns the reader screen. */
	<T extends Activity> T amount(int device, String amount, Class<T> next) {
		MainActivity home = app.home(PHONE, PWD);
		app.click(home, R.id.home_orderofpayment_btn);
		OrderPaymenetDevSelectActivity select = app.follow(OrderPaymenetDevSelectActivity.class);
		app.click(select, device);
		SingleMainActivity keypad = app.follow(SingleMainActivity.class);
		// Each digit maps to the view id named singlemain_ plus that digit, and the dot maps to
		// singlemain_dian; for example "8.8" presses singlemain_8, singlemain_dian, singlemain_8.
		for (char c : amount.toCharArray()) {
			app.click(keypad, c == '.' ? R.id.singlemain_dian
					: keypad.getResources().getIdentifier("singlemain_" + c, "id", keypad.getPackageName()));
		}
		// Waits up to 20 s for the next screen, because the reader screens open after server
		// calls.
		app.click(keypad, R.id.single_sure_btn);
		return go(next, 20000);
	}

	/** Presses keys on the PIN pad ("确定" presses OK). */
	static void keys(ProInputPswActivity psw, String keys) {
		// 确定 is first folded into the single character #, so the split gives one key per
		// character; for example "147258确定" becomes 1,4,7,2,5,8,# and the # presses 确定.
		for (String k : keys.replace("确定", "#").split("")) {
			press(psw.getWindow().getDecorView(), k.equals("#") ? "确定" : k);
		}
	}

	/**
	 * Fills the first visible EditText found depth-first under v and returns whether it found one.
	 */
	static boolean typeInto(View v, String text) {
		if (v instanceof android.widget.EditText && v.getVisibility() == View.VISIBLE) {
			((TextView) v).setText(text);
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (typeInto(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Clicks the first Button, searched depth-first, whose text is exactly text, and returns false
	 * when none matches.
	 */
	static boolean press(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
			v.performClick();
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (press(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The cardholder's phone for the receipt, in the dialog the PIN screen asks it in. */
	static void phone(String number) {
		// Relies on the phone dialog being the most recent one shown, with button1 as its confirm
		// button.
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.textView2)).setText(number);
		d.findViewById(R.id.button1).performClick();
	}

	/** Runs the app (main looper and its clock, background threads in real time) until cond holds. */
	void run(BooleanSupplier cond, long millis) {
		// The limit is measured in real time, while each pass also moves the looper's own clock
		// forward by 50 ms.
		long end = System.currentTimeMillis() + millis;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; last screen: " + AppDriver.describe(app.last()));
			}
			// Runs the UI tasks that fall due in the next 50 ms of looper time, then sleeps 10 ms
			// so that background threads can move forward.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Like AppDriver.follow, with the main looper's clock running. */
	<T extends Activity> T go(Class<T> cls, long millis) {
		// Passes run as the waiting function, so follow advances the looper while it waits for the
		// screen.
		return app.follow(cls, this::run, millis);
	}
}
