/*
 * Robolectric tests that drive the app's money screens from login to result through AppDriver and
 * check both the screens and the test server's records: withdrawal cards, withdrawals, balance
 * inquiry, transfer, repayment, phone top-up, game cards and utility bills. Each test starts from
 * setUp, which creates a merchant and opens three card accounts: the paying card with 5000.00, an
 * empty payee account and an indebted credit card. Reader-based tests bind devices through
 * channels, then either plug in a fake audio reader or switch on a fake Bluetooth reader; tearDown
 * releases both. The helpers run and go advance the main looper's clock while background threads
 * keep real time, so later steps depend on them for timing.
 */
package com.star.clove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prilalix.keaiduo.cashaccount.AddCardNumberActivity;
import com.prilalix.keaiduo.cashaccount.AddCardNumberGongExamineActivity;
import com.prilalix.keaiduo.cashaccount.AddCardNumberGongPhotoActivity;
import com.prilalix.keaiduo.cashaccount.AddCardNumberSuccessActivity;
import com.prilalix.keaiduo.cashaccount.CashAccountActivity;
import com.prilalix.keaiduo.cashaccount.CashAccountDetailActivity;
import com.prilalix.keaiduo.commonlife.CommonDevSelectActivity;
import com.prilalix.keaiduo.commonlife.MyMPOSScanningActivity;
import com.prilalix.keaiduo.commonlife.PhoneChargeActivity;
import com.prilalix.keaiduo.commonlife.PhoneChargeSecondActivity;
import com.prilalix.keaiduo.commonlife.RepaymentActivity;
import com.prilalix.keaiduo.commonlife.RepaymentConfirmActivity;
import com.prilalix.keaiduo.gamecharge.GameCardActivity;
import com.prilalix.keaiduo.gamecharge.GameCardSecondActivity;
import com.prilalix.keaiduo.lifepayment.LifePaymentActivity;
import com.prilalix.keaiduo.lifepayment.LifePaymentSecondActivity;
import com.prilalix.keaiduo.lifepayment.LifePaymentSelectActivity;
import com.prilalix.keaiduo.single.PlusPayActivity;
import com.prilalix.keaiduo.commonlife.TransferActivity;
import com.prilalix.keaiduo.commonlife.TransferConfirmActivity;
import com.prilalix.keaiduo.commonlife.TransferPhotoActivity;
import com.prilalix.keaiduo.commonlife.TransferResultsStateActivity;
import com.prilalix.keaiduo.single.ProInputPswActivity;
import com.prilalix.keaiduo.single.ProQueryReultActivity;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.qdpayplugin.ui.view.QDDrveSo;
import com.prilalix.keaiduo.single.ProPayActivity;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.keaiduo.extractionpayment.ExtractionPaymentActivity;
import com.prilalix.keaiduo.extractionpayment.ExtractionPaymentDetailActivity;
import com.prilalix.keaiduo.extractionpayment.ExtractionPaymentPhotographActivity;
import com.prilalix.keaiduo.extractionpayment.ExtractionPaymentTixianExplainActivity;
import com.prilalix.keaiduo.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import platform.PayDesk;
import platform.Records;
import readers.FakePlusReader;
import readers.FakeProReader;
import readers.TestCard;

/** Withdrawal cards, withdrawals, balance inquiry, transfer, repayment, top-up, game cards, bills. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeProReader.Jack.class)
public class MoneyTest {
	/**
	 * PIN is both the test card's PIN and the digits typed on every PIN pad below; PHONE and PWD
	 * are the merchant's login.
	 */
	static final String PHONE = "13800000001", PWD = "abc123", PIN = "147258";
	/**
	 * PAYEE receives the transfer and CREDIT is the repaid card; both accounts are opened in
	 * setUp.
	 */
	static final String PAYEE = "6222021234567890123", CREDIT = "6225881234567890";
	AppDriver app;
	Records.Merchant m;
	/**
	 * The paying card; setUp opens its account at 5000.00, and every balance check below starts
	 * from that figure.
	 */
	final TestCard card = new TestCard("6228480012345678", "2812", PIN);
	/**
	 * Set only by the tests that plug in the audio reader, and used by tearDown to unplug it.
	 */
	FakeProReader pro;
	/**
	 * Set by plusReader when the Bluetooth reader is switched on, and switched off in tearDown.
	 */
	FakePlusReader plus;

	@Before
	public void setUp() throws Exception {
		// A new driver for each test, so nothing recorded on the server carries over between
		// tests.
		app = new AppDriver();
		// The merchant record is kept so tests can edit its info and cardCount directly, the way
		// the server's answers would change them.
		m = app.merchant(PHONE, PWD);
		PayDesk.openAccount(app.server, card.pan, "5000.00", "中国农业银行");
		PayDesk.openAccount(app.server, PAYEE, "0.00", "中国工商银行");
		PayDesk.openAccount(app.server, CREDIT, "-5000.00", "招商银行", "2");// a credit card 5000.00 in debt
	}

	@After
	public void tearDown() {
		// Each reader is released only if the test created it; the server stops after both.
		if (pro != null) {
			pro.unplug();
		}
		if (plus != null) {
			plus.switchOff();
		}
		app.server.stop();
		// Reader cleanup shared with PaymentTest, run last so the server has already stopped.
		PaymentTest.releaseReaders();
	}

	/** Logs in and waits for the home screen's refresh. */
	MainActivity home() {
		MainActivity home = app.home(PHONE, PWD);
		// The masked phone number appears only after home has refreshed with the merchant's data,
		// so clicks made before that could act on an empty screen.
		app.until(() -> AppDriver.describe(home).contains("138****0001"), 10000);
		return home;
	}

	List<JSONObject> cards() {
		// The cards recorded on the server for this merchant, in the order they were added; tests
		// read their fields by index.
		return app.server.records.of(app.server.records.cards, m.userNo);
	}

	/** Clicks a button of the dialog shown last. */
	void dialogButton(int id) {
		// Clicks in the most recent dialog only, so it must be called right after the action that
		// opened the dialog.
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		// Runs the work the click posted to the main looper before the test moves on.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}

	/** Taps row i of a grid or list (the row's own click listener, as the adapter set it). */
	void tapRow(Activity a, int id, int i) {
		AdapterView<?> list = a.findViewById(id);
		// getView builds a fresh row through the adapter, so the row's own click listener fires
		// instead of the AdapterView's item listener.
		list.getAdapter().getView(i, null, list).performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}

	/** Clicks as a user would after a pause (the app drops a toast that comes within 3 s of the last), returns the toast. */
	String toastOf(Activity a, int id) throws Exception {
		// lastClickTime is a static field, so it is set with a null target; zero makes the
		// previous click look long past and keeps the app from dropping the toast.
		java.lang.reflect.Field last = com.prilalix.keaiduo.tools.Property.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.set(null, 0L);
		app.click(a, id);
		// Returns the toast shown by this click, which the callers compare word for word.
		return AppDriver.toast();
	}

	/** Adds a personal card on the add-card screen and returns the success screen. */
	AddCardNumberSuccessActivity addCard(AddCardNumberActivity add, String number) {
		AppDriver.type(add, R.id.addcardnumber_cardnumber, number);
		// The success screen is reached only when the number passes the checks that
		// addCardRefusesEmptyBadAndBoundNumbers exercises.
		app.click(add, R.id.addcardnumber_next_btn);
		return app.follow(AddCardNumberSuccessActivity.class);
	}

	/** What the camera does: writes a photo to the EXTRA_OUTPUT file the screen asked for, and answers OK. */
	void takePhoto(Activity a) throws Exception {
		// Takes the next intent started for result, so it must follow straight after the click
		// that opened the camera.
		app.camera(a, shadowOf(a).getNextStartedActivityForResult().intent);
	}

	/** Uploads the photo taken on a photo screen ("上传"), then submits it ("提交审核"). */
	void uploadAndSubmit(Activity a) {
		// The same button first uploads; its label turns to 提交审核 once the upload is done, and only
		// then does the second click submit.
		app.click(a, R.id.improveline_btn3);
		app.until(() -> AppDriver.describe(a).contains("提交审核"), 10000);
		app.click(a, R.id.improveline_btn3);
	}

	// withdrawal cards -----------------------------------------------------------------------------------------

	@Test
	public void withdrawalCardsAddSetDefaultAndDelete() {
		// Each step below waits for the server-backed screen text before acting, because lists and
		// details load in the background.
		MainActivity home = home();
		// no card yet: withdrawing leads to adding one
		app.click(home, R.id.home_data_btn_immediate);
		// With no withdrawal card yet, the withdraw button opens a dialog instead of the
		// withdrawal screen.
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("尚未添加提现卡"));
		dialogButton(R.id.button1);
		AddCardNumberActivity add = app.follow(AddCardNumberActivity.class);
		AddCardNumberSuccessActivity ok = addCard(add, "6222021234567890123");
		// The success screen names the issuing bank found for the number, which shows the number
		// was looked up.
		assertTrue(AppDriver.describe(ok), AppDriver.describe(ok).contains("中国工商银行"));
		app.click(ok, R.id.addcardnumbersuccess_sure);
		CashAccountActivity list = app.follow(CashAccountActivity.class);
		// The list shows only the last four digits, so 尾号0123 is the first card.
		app.until(() -> AppDriver.describe(list).contains("尾号0123"), 10000);
		// a second card from the list's add button
		app.click(list, R.id.cashaccount_add_btn);
		ok = addCard(app.follow(AddCardNumberActivity.class), "6228481234567894567");
		app.click(ok, R.id.addcardnumbersuccess_sure);
		CashAccountActivity list2 = app.follow(CashAccountActivity.class);
		app.until(() -> AppDriver.describe(list2).contains("尾号4567"), 10000);
		// A card added after the first one gets priority 1; the default card is the one with
		// priority 0.
		assertEquals("1", cards().get(1).optString("优先级"));
		// make the second card the default
		tapRow(list2, R.id.cashaccount_gridview, 1);
		CashAccountDetailActivity detail = app.follow(CashAccountDetailActivity.class);
		assertTrue(AppDriver.describe(detail), AppDriver.describe(detail).contains("中国农业银行"));
		app.click(detail, R.id.cashaccountdetail_btn1);
		// Confirms the set-as-default dialog; the list opens again with the server's new order.
		dialogButton(R.id.button1);
		CashAccountActivity list3 = app.follow(CashAccountActivity.class);
		app.until(() -> AppDriver.describe(list3).contains("尾号4567"), 10000);
		// After the switch the priorities swap: the second card becomes 0 (default) and the first
		// becomes 1.
		assertEquals("0", cards().get(1).optString("优先级"));
		assertEquals("1", cards().get(0).optString("优先级"));
		// delete the first card
		tapRow(list3, R.id.cashaccount_gridview, 0);
		CashAccountDetailActivity detail2 = app.follow(CashAccountDetailActivity.class);
		app.click(detail2, R.id.cashaccountdetail_btn2);
		dialogButton(R.id.button1);
		CashAccountActivity list4 = app.follow(CashAccountActivity.class);
		// Waits for the new card to show and for the deleted one to be gone, since the list may
		// refresh in either order.
		app.until(() -> AppDriver.describe(list4).contains("尾号4567") && !AppDriver.describe(list4).contains("尾号0123"), 10000);
		assertEquals(1, cards().size());
		// The server updates the merchant's card count when a card is deleted.
		assertEquals("1", m.cardCount);
	}

	@Test
	public void corporateCardGoesThroughAuditAndPhotoRetake() throws Exception {
		m.info.put("上传必要照片标识", "1");// the merchant has raised the limit with a business licence
		MainActivity home = home();
		app.click(home, R.id.home_data_btn_immediate);
		dialogButton(R.id.button1);
		AddCardNumberActivity add = app.follow(AddCardNumberActivity.class);
		app.click(add, R.id.addcardnumber_gong_btn);
		AppDriver.type(add, R.id.addcardnumber_cardnumber, "6222021234567000888");
		// Company name and bank branch are required on the corporate tab; this click is refused
		// before either is typed.
		assertEquals(AppDriver.describe(add), "请填写公司名称", toastOf(add, R.id.addcardnumber_next_btn));
		AppDriver.type(add, R.id.addcardnumber_gongname, "上海三张商贸有限公司");
		AppDriver.type(add, R.id.addcardnumber_kaihuhangname, "工商银行上海分行");
		app.click(add, R.id.addcardnumber_next_btn);
		AddCardNumberGongExamineActivity exam = app.follow(AddCardNumberGongExamineActivity.class);
		app.click(exam, R.id.addcardnumbergongexamine_first_btn);
		app.until(() -> AppDriver.describe(exam).contains("提交时间"), 10000);
		// Status 0 means the request is waiting for audit.
		assertEquals("0", m.info.getJSONObject("代偿账户审核").getString("审核状态"));
		// the auditor turns the photo down
		m.info.getJSONObject("代偿账户审核").put("审核状态", "-1").put("验证状态", "0011").put("失败原因", "营业执照不清晰");
		app.click(exam, R.id.addcardnumbergongexamine_first_btn);
		app.until(() -> AppDriver.describe(exam).contains("重新拍照"), 10000);
		assertTrue(AppDriver.describe(exam), AppDriver.describe(exam).contains("营业执照不清晰"));
		// The same first button now leads to the photo screen instead of refreshing the status.
		app.click(exam, R.id.addcardnumbergongexamine_first_btn);
		AddCardNumberGongPhotoActivity photo = app.follow(AddCardNumberGongPhotoActivity.class);
		app.click(photo, R.id.improveline_head);
		takePhoto(photo);
		// After the retake is submitted, the audit returns to status 0, checked just below.
		uploadAndSubmit(photo);
		AddCardNumberGongExamineActivity exam2 = app.follow(AddCardNumberGongExamineActivity.class);
		app.click(exam2, R.id.addcardnumbergongexamine_first_btn);
		app.until(() -> AppDriver.describe(exam2).contains("提交时间"), 10000);
		assertEquals("0", m.info.getJSONObject("代偿账户审核").getString("审核状态"));
		// then passes it: the corporate card joins the withdrawal cards
		m.info.getJSONObject("代偿账户审核").put("审核状态", "1").put("审核时间", "2026-12-16 12:00:00");
		app.click(exam2, R.id.addcardnumbergongexamine_first_btn);
		app.until(() -> AppDriver.describe(exam2).contains("公户添加成功"), 10000);
		assertFalse(AppDriver.describe(exam2), AppDriver.describe(exam2).contains("审核中"));
		app.click(exam2, R.id.addcardnumbergongexamine_first_btn);
		CashAccountActivity list = app.follow(CashAccountActivity.class);
		app.until(() -> AppDriver.describe(list).contains("尾号0888"), 10000);
		// The corporate card is recorded with its corporate flag set to 1.
		assertEquals("1", cards().get(0).optString("对公账号标识"));
	}

	@Test
	public void addCardRefusesEmptyBadAndBoundNumbers() throws Exception {
		MainActivity home = home();
		app.click(home, R.id.home_data_btn_immediate);
		dialogButton(R.id.button1);
		AddCardNumberActivity add = app.follow(AddCardNumberActivity.class);
		// Empty number, then a five-digit one: each is refused with its own toast before any
		// server call.
		assertEquals("银行卡号不能为空，请填写后再进行操作", toastOf(add, R.id.addcardnumber_next_btn));
		AppDriver.type(add, R.id.addcardnumber_cardnumber, "62220");
		assertEquals("您输入的银行卡号格式有误，请确认后再次输入", toastOf(add, R.id.addcardnumber_next_btn));
		// the public tab needs a limit raised by business licence first
		app.click(add, R.id.addcardnumber_gong_btn);
		AppDriver.type(add, R.id.addcardnumber_cardnumber, "6222021234567000888");
		assertEquals("您需要先用营业执照进行提额，提额成功后才能添加公户", toastOf(add, R.id.addcardnumber_next_btn));
		// Switching back to the personal tab before adding the card.
		app.click(add, R.id.addcardnumber_si_btn);
		addCard(add, "6222021234567890123");
		// A new instance of the add-card screen is launched directly to try the same number a
		// second time.
		AddCardNumberActivity again = app.launch(AddCardNumberActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AddCardNumberActivity.class));
		AppDriver.type(again, R.id.addcardnumber_cardnumber, "6222021234567890123");
		app.click(again, R.id.addcardnumber_next_btn);
		// Adding the same number again is refused with a dialog, and the server still holds one
		// card.
		app.until(() -> AppDriver.dialog().contains("该银行卡已绑定"), 10000);
		assertEquals(1, cards().size());
	}

	// withdrawals ----------------------------------------------------------------------------------------------

	/** Two cards, the second the default, and 500 yuan to withdraw. */
	void cardsAndBalance() throws Exception {
		// Columns are number, bank name and priority; the second card's 0 makes it the default,
		// which the withdrawal screen preselects.
		String[][] two = { { "6222021234567890123", "中国工商银行", "1" }, { "6228481234567894567", "中国农业银行", "0" } };
		for (String[] c : two) {
			app.server.records.cards.add(new JSONObject().put("userNo", m.userNo).put("银行卡号", c[0]).put("银行卡类型", "1")
					.put("银行卡开户行名称", c[1]).put("持卡人姓名", m.name).put("优先级", c[2]).put("logGid", "C" + c[0])
					.put("对公账号标识", "0"));
		}
		// Card count and withdrawable balance are set in step with the two records, as the server
		// would report them.
		m.cardCount = "2";
		m.info.put("可提取货款", "500.00");
	}

	ExtractionPaymentActivity withdrawScreen() {
		MainActivity home = home();
		app.click(home, R.id.home_data_btn_immediate);
		ExtractionPaymentActivity w = app.follow(ExtractionPaymentActivity.class);
		// The screen shows the withdrawable amount only once it has loaded, so tests wait for
		// 500.00元 before typing.
		app.until(() -> AppDriver.describe(w).contains("500.00元"), 10000);
		return w;
	}

	@Test
	public void withdrawFromTheDefaultCardLowersTheBalance() throws Exception {
		cardsAndBalance();
		ExtractionPaymentActivity w = withdrawScreen();
		// The default card, priority 0, is the one preselected.
		assertTrue(AppDriver.describe(w), AppDriver.describe(w).contains("中国农业银行(尾号4567)"));
		AppDriver.type(w, R.id.extractionpayment_money, "120.00");
		app.click(w, R.id.extractionpayment_next_btn);
		ExtractionPaymentDetailActivity done = app.follow(ExtractionPaymentDetailActivity.class);
		assertTrue(AppDriver.describe(done), AppDriver.describe(done).contains("120.00元"));
		assertTrue(AppDriver.describe(done), AppDriver.describe(done).contains("中国农业银行(4567)"));
		// 500.00 minus 120.00 leaves 380.00 withdrawable.
		assertEquals("380.00", m.info.getString("可提取货款"));
		JSONObject order = app.server.records.of(app.server.records.orders, m.userNo).get(0);
		// The order records the full number of the card that was chosen.
		assertEquals("6228481234567894567", order.getString("card"));
		app.click(done, R.id.extractionpaymentdetail_sure);
		// 确定 on the detail screen closes it.
		assertTrue(done.isFinishing());
	}

	@Test
	public void withdrawWithSelfieAutoSwitchAndExplanation() throws Exception {
		cardsAndBalance();
		// With this flag set to 2, submitting a withdrawal leads to a selfie screen before the
		// result.
		m.info.put("提现拍照标识", "2");
		ExtractionPaymentActivity w = withdrawScreen();
		app.click(w, R.id.extractionpayment_tixian_wenhao_btn);
		// The explanation screen opens from the question-mark button; the test then goes back to
		// the withdrawal screen.
		app.follow(ExtractionPaymentTixianExplainActivity.class);
		app.click(w, R.id.extractionpayment_tixian_btn);
		// The toggle's label becomes 关闭自动到账 once the server has switched auto-withdrawal on,
		// stored as 自动提现 1.
		app.until(() -> AppDriver.describe(w).contains("关闭自动到账"), 10000);
		assertEquals("1", m.info.getString("自动提现"));
		AppDriver.type(w, R.id.extractionpayment_money, "500");
		app.click(w, R.id.extractionpayment_next_btn);
		ExtractionPaymentPhotographActivity selfie = app.follow(ExtractionPaymentPhotographActivity.class);
		app.click(selfie, R.id.improveline_head);
		takePhoto(selfie);
		uploadAndSubmit(selfie);
		ExtractionPaymentDetailActivity done = app.follow(ExtractionPaymentDetailActivity.class);
		assertTrue(AppDriver.describe(done), AppDriver.describe(done).contains("500.00元"));
		// Withdrawing the whole 500 leaves 0.00.
		assertEquals("0.00", m.info.getString("可提取货款"));
	}

	@Test
	public void withdrawRefusesEmptyZeroAndTooMuch() throws Exception {
		cardsAndBalance();
		ExtractionPaymentActivity w = withdrawScreen();
		// An empty amount and a zero amount each give their own toast.
		assertEquals("金额不能为空，请确认后再进行操作", toastOf(w, R.id.extractionpayment_next_btn));
		AppDriver.type(w, R.id.extractionpayment_money, "0");
		assertEquals("您输入的金额有误，请确认后再进行操作", toastOf(w, R.id.extractionpayment_next_btn));
		AppDriver.type(w, R.id.extractionpayment_money, ".5");
		// A leading dot is completed to 0.5 in the field itself.
		assertEquals("0.5", ((android.widget.TextView) w.findViewById(R.id.extractionpayment_money)).getText().toString());
		AppDriver.type(w, R.id.extractionpayment_money, "800.00");
		app.click(w, R.id.extractionpayment_next_btn);
		// 800.00 is above the 500.00 available, so a dialog refuses it and the balance stays
		// unchanged.
		app.until(() -> AppDriver.dialog().contains("超过可提现金额"), 10000);
		assertEquals("500.00", m.info.getString("可提取货款"));
	}

	// balance, transfer, repayment, top-up, game cards, bills: the merchant has a QD reader (小精灵) and a Plus
	// reader bound, so each function starts with the channel choice; the cardholder's card (CARD) has its account
	// at the stand-in issuer, and so has the transfer's payee ------------------------------------------------------

	CommonDevSelectActivity channels(int homeButton) throws Exception {
		// Two devices bound to the merchant, so the function opens the channel choice instead of
		// going straight to a reader.
		app.server.records.devices.add(new JSONObject().put("userNo", m.userNo).put("设备编号", "E10001").put("设备类型", "小精灵"));
		// This serial matches the one the Bluetooth reader reports in plusReader.
		app.server.records.devices.add(new JSONObject().put("userNo", m.userNo).put("设备编号", "52010000007").put("设备类型", "刷卡器plus"));
		m.info.put("微信商户开关", "1");
		MainActivity home = home();
		app.click(home, homeButton);
		return app.follow(CommonDevSelectActivity.class);
	}

	/** The payment screen the app started for result (waiting for it), and its request. */
	JSONObject payRequest(Activity a, Class<?> screen) throws Exception {
		// A one-element array so the lambda can store the intent it finds.
		Intent[] pay = new Intent[1];
		app.until(() -> {
			org.robolectric.shadows.ShadowActivity.IntentForResult i;
			// Drains every intent started for result and keeps the last one aimed at the given
			// screen; the others are dropped.
			while ((i = shadowOf(a).getNextStartedActivityForResult()) != null) {
				if (i.intent.getComponent() != null && i.intent.getComponent().getClassName().equals(screen.getName())) {
					pay[0] = i.intent;
				}
			}
			return pay[0] != null;
		}, 10000);
		// The payment screen's input is a JSON string in the request extra.
		return new JSONObject(pay[0].getStringExtra("request"));
	}

	JSONObject lastOrder() {
		List<JSONObject> all = app.server.records.of(app.server.records.orders, m.userNo);
		// The newest order for this merchant; the list must not be empty.
		return all.get(all.size() - 1);
	}

	/** Runs the app (main looper and its clock, background threads in real time) until cond holds. */
	void run(BooleanSupplier cond, long millis) {
		// The deadline uses the real clock, while each pass advances the looper's clock by 50 ms
		// and sleeps 10 ms so background threads can run.
		long end = System.currentTimeMillis() + millis;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				// The timeout message shows the last screen and dialog, which helps find where a
				// flow stopped.
				throw new AssertionError("timed out; last screen: " + AppDriver.describe(app.last()) + " / " + AppDriver.dialog());
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Like AppDriver.follow, with the main looper's clock running. */
	<T extends Activity> T go(Class<T> cls) {
		final Intent[] found = new Intent[1];
		run(() -> {
			Intent i;
			// Drains the activities started since the last check; ones that are not the target are
			// launched too, so the screens in between run their own code.
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
					found[0] = i;
					// Returns at the first match; any intents started after it stay for the next
					// call.
					return true;
				}
				if (i.getComponent() != null) {
					app.launch(i);
				}
			}
			return false;
		}, 30000);
		// The target is created from the intent the app sent, so its extras arrive as the app set
		// them.
		return app.launch(cls, found[0]);
	}

	/** Switches the Plus reader on before its screen opens, and picks it in the screen's list once found. */
	void plusReader(Runnable open) throws Exception {
		// The reader must be on before the scanning screen opens, so the first scan can find it;
		// its serial matches the device bound in channels.
		plus = FakePlusReader.switchOn(RuntimeEnvironment.getApplication(), "QDPLUS_8A21", "00:11:22:33:8A:21",
				"52010000007", card);
		open.run();
		PlusPayActivity scan = go(PlusPayActivity.class);
		ListView found = scan.findViewById(R.id.newlistView);
		// Waits until the scan has listed at least one reader, then picks the first.
		run(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0, 20000);
		found.performItemClick(found.getChildAt(0), 0, 0);
	}

	/** The order of the transfer/repayment form filled on its confirm screen: types the picture's code and sends it. */
	JSONObject captcha(Activity confirm) {
		// The server stores the captcha's answer in the order record, which is read here and typed
		// back.
		JSONObject order = lastOrder();
		AppDriver.type(confirm, R.id.payplugin_transfer_edittext7, order.optString("验证码"));
		app.click(confirm, R.id.payplugin_transfer_confirm_button1);
		// The wait polls the returned record, so it depends on the server setting 已验证 on that same
		// object.
		app.until(() -> order.optBoolean("已验证"), 10000);
		return order;
	}

	/** A card used for the first time: the reader screen says a photo of it will be asked for; the user goes on. */
	void firstUseOfTheCard() {
		// Shown only for a card the server has not seen before; every test here uses the card for
		// the first time.
		run(() -> AppDriver.dialog().contains("请拍摄付款卡正面照片"), 30000);
		dialogButton(R.id.button1);// 继续
	}

	/** The PIN on the reader's pad, then the result screen, refreshed until it shows the paid transfer. */
	TransferResultsStateActivity pinAndResult() {
		// The PIN digits followed by 确定, typed on the reader's pad screen.
		PaymentTest.keys(go(ProInputPswActivity.class), PIN + "确定");
		TransferResultsStateActivity res = go(TransferResultsStateActivity.class);
		assertTrue(AppDriver.describe(res), AppDriver.describe(res).contains("交易进行中"));
		// The result first says the trade is in progress; this same button refreshes it, then
		// reads 立即拍照, which cardPhoto presses.
		app.click(res, R.id.common_transferresultsstate_button1);// 刷新交易结果
		run(() -> AppDriver.describe(res).contains("立即拍照"), 10000);
		return res;
	}

	/** 立即拍照: the paying card's photo is taken and uploaded; the result screen then offers 完成. */
	void cardPhoto(TransferResultsStateActivity res) throws Exception {
		app.click(res, R.id.common_transferresultsstate_button1);
		// The button that refreshed the result now opens the photo screen.
		TransferPhotoActivity photo = go(TransferPhotoActivity.class);
		app.click(photo, R.id.improveline_btn2_re2);
		takePhoto(photo);
		app.click(photo, R.id.improveline_btn3);
		// The photo screen finishes after its upload; its result is then handed back to the result
		// screen by hand.
		run(photo::isFinishing, 20000);
		shadowOf(res).receiveResult(shadowOf(res).getNextStartedActivityForResult().intent, shadowOf(photo).getResultCode(),
				shadowOf(photo).getResultIntent());
		// The regex keeps only a trailing [完成]; any other ending leaves the whole text, and the
		// assertion fails.
		assertEquals("[完成]", AppDriver.describe(res).replaceAll(".*(\\[完成\\])$", "$1"));
		JSONObject up = app.server.records.uploads.get(app.server.records.uploads.size() - 1);
		// The last upload must be the paying-card photo for this order, and the order's photo flag
		// becomes 1.
		assertEquals("转账_付款卡 " + lastOrder().getString("orderNo"), up.getString("photoType") + " " + up.getString("orderNo"));
		assertEquals("1", lastOrder().getString("photoFlag"));
	}

	/** Pays on the QD plug-in the screen opened (swipe, PIN, 完成) and hands the plug-in's answer back to the screen. */
	JSONObject payOnPlugin(Activity caller) throws Exception {
		QDPayPluginActivity plugin = go(QDPayPluginActivity.class);
		// Polls until the plug-in's driver takes the swipe of the card's number, device serial and
		// track data from its ninth character on.
		run(() -> QDDrveSo.getInstance(plugin).swipe(card.pan, "E10001", "adx", card.stripe().substring(8)), 10000);
		run(() -> AppDriver.describe(plugin).contains("请输入6位银行卡密码"), 10000);
		PaymentTest.typeInto(plugin.getWindow().getDecorView(), PIN);
		PaymentTest.press(plugin.getWindow().getDecorView(), "确定");
		// press returns true once the button exists, so this waits for the SMS-receipt step and
		// skips it.
		run(() -> PaymentTest.press(plugin.getWindow().getDecorView(), "跳过"), 20000);// no SMS receipt
		// Either the plug-in has already closed or the 完成 button is pressed.
		run(() -> plugin.isFinishing() || PaymentTest.press(plugin.getWindow().getDecorView(), "完成"), 20000);
		run(plugin::isFinishing, 10000);
		Intent answer = shadowOf(plugin).getResultIntent();
		// The caller gets the plug-in's result with the plug-in's own intent as the request, as if
		// it had returned on its own.
		shadowOf(caller).receiveResult(plugin.getIntent(), shadowOf(plugin).getResultCode(), answer);
		return new JSONObject(answer.getStringExtra("response"));
	}

	@Test
	public void balanceInquiryOnTheQdPluginMposAndBluetoothReader() throws Exception {
		CommonDevSelectActivity pick = channels(R.id.mposfunctionlist_query);
		// Each channel button is tried in turn from the same choice screen: plug-in, MPOS
		// scanning, then the Bluetooth reader.
		app.click(pick, R.id.dev_selectelf_btn);
		QDPayPluginActivity plugin = app.follow(QDPayPluginActivity.class);
		// The plug-in is started with the query action.
		assertEquals("qd_query", plugin.getAction());
		app.click(pick, R.id.dev_seletmpos_btn);
		app.follow(MyMPOSScanningActivity.class);
		plusReader(() -> app.click(pick, R.id.dev_selectplus_btn));
		PaymentTest.keys(go(ProInputPswActivity.class), PIN + "确定");
		ProQueryReultActivity result = go(ProQueryReultActivity.class);
		String shown = AppDriver.describe(result);
		// The result shows the card number, its 5000.00 balance and the bank and card type.
		assertTrue(shown, shown.contains(card.pan) && shown.contains("5000.00") && shown.contains("中国农业银行(借记卡)"));
	}

	/** From the home screen to the transfer's confirm screen: 100.00 to 李四, arriving at once (fee 2.00). */
	TransferConfirmActivity transferForm(int reader) throws Exception {
		CommonDevSelectActivity pick = channels(R.id.home_transfer_btn);
		app.click(pick, reader);
		TransferActivity t = app.follow(TransferActivity.class);
		AppDriver.type(t, R.id.common_transfer1_edit1, "李四");
		AppDriver.type(t, R.id.common_transfer1_edit2, PAYEE);
		AppDriver.type(t, R.id.common_transfer1_edit3, "100.00");
		AppDriver.type(t, R.id.common_transfer1_edit4, "张三");
		AppDriver.type(t, R.id.common_transfer1_edit5, "13900000002");
		app.click(t, R.id.common_transfer1_btn6);
		// The arrival-mode list is an alert dialog; item 0 is same-day arrival with a 2.00 fee.
		app.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(AppDriver.describe(t), AppDriver.describe(t).contains("实时到账(手续费2.00)"));
		app.click(t, R.id.common_transfer1_btn_sure);
		return app.follow(TransferConfirmActivity.class);
	}

	@Test
	public void transferIsPaidOnTheAudioReaderAndTheCardPhotographed() throws Exception {
		TransferConfirmActivity confirm = transferForm(R.id.dev_selectpro_btn);
		JSONObject order = lastOrder();
		// 100.00 plus the 2.00 fee gives 102.00 charged to the card.
		assertEquals("102.00", order.getString("amount"));
		assertTrue(AppDriver.describe(confirm), AppDriver.describe(confirm).contains("中国工商银行"));
		// a wrong code: the server refuses and the app fetches a new picture
		String first = order.getString("验证码");
		// Sends a code that is sure to differ from the real one; the server refuses it and issues
		// a new code in the same order record.
		AppDriver.type(confirm, R.id.payplugin_transfer_edittext7, first.equals("0000") ? "1111" : "0000");
		app.click(confirm, R.id.payplugin_transfer_confirm_button1);
		app.until(() -> !order.optString("验证码").equals(first), 10000);
		captcha(confirm);
		ProPayActivity pay = go(ProPayActivity.class);
		JSONObject req = new JSONObject(pay.getIntent().getStringExtra("request"));
		// The audio-reader screen is asked to charge 102.00 for this order with the transfer
		// action.
		assertEquals("qd_transfer 102.00 " + order.getString("orderNo"), req.getString("action") + " "
				+ req.getJSONObject("reqParam").getString("payMoney") + " " + req.getJSONObject("reqParam").getString("orderNumber"));
		// The reader is plugged in with its own serial and reads the test card.
		pro = FakeProReader.plugIn(pay, "31010000001", card);
		firstUseOfTheCard();
		TransferResultsStateActivity res = pinAndResult();
		String shown = AppDriver.describe(res);
		assertTrue(shown, shown.contains("交易成功") && shown.contains(order.getString("orderNo")) && shown.contains("[收款人] [李四]")
				&& shown.contains("100.00元") && shown.contains("[手续费] [2.00元]") && shown.contains(card.pan));
		// the payer's card paid 102.00, the payee's received 100.00, and the order records both sides
		assertEquals("4898.00 100.00", PayDesk.balance(app.server, card.pan) + " " + PayDesk.balance(app.server, PAYEE));
		// State 1 is paid; the order keeps the payer's card masked, first six and last four
		// digits.
		assertEquals("1 李四 " + PAYEE + " 2.00 622848******5678", order.getString("state") + " " + order.getString("payee")
				+ " " + order.getString("payeeCard") + " " + order.getString("fee") + " " + order.getString("card"));
		cardPhoto(res);
	}

	@Test
	public void repaymentIsPaidOnTheBluetoothReader() throws Exception {
		CommonDevSelectActivity pick = channels(R.id.home_repayment_btn);
		app.click(pick, R.id.dev_selectplus_btn);
		RepaymentActivity rp = app.follow(RepaymentActivity.class);
		AppDriver.type(rp, R.id.payplugin_repayment_edittext2, CREDIT);
		AppDriver.type(rp, R.id.payplugin_repayment_edittext1, "张三");
		AppDriver.type(rp, R.id.payplugin_repayment_edittext3, "1000.00");
		AppDriver.type(rp, R.id.payplugin_repayment_edittext7, "张三");
		// Ten digits are refused as a phone number; the toast text ends with a space.
		AppDriver.type(rp, R.id.payplugin_repayment_edittext4, "1390000000");
		assertEquals("您输入的手机号码格式有误，请确认后再次输入 ", toastOf(rp, R.id.payplugin_repayment_button2));
		AppDriver.type(rp, R.id.payplugin_repayment_edittext4, "13900000002");
		// The agreement box must be checked before the form goes on.
		assertEquals("请阅读并同意《信用卡还款业务协议》后再进行操作 ", toastOf(rp, R.id.payplugin_repayment_button2));
		((android.widget.CheckBox) rp.findViewById(R.id.payplugin_transfer_checkBox1)).setChecked(true);
		app.click(rp, R.id.payplugin_repayment_button2);
		RepaymentConfirmActivity confirm = app.follow(RepaymentConfirmActivity.class);
		assertTrue(AppDriver.describe(confirm), AppDriver.describe(confirm).contains("招商银行"));
		// An empty captcha is refused before anything is sent.
		assertEquals("验证码不能为空，请填写后再进行操作", toastOf(confirm, R.id.payplugin_transfer_confirm_button1));
		// The reader is switched on before captcha confirms, because confirming opens the reader's
		// scan screen.
		plusReader(() -> captcha(confirm));
		JSONObject order = lastOrder();
		// Repaying 1000.00 is charged as 1001.00.
		assertEquals("还款 1001.00", order.getString("type") + " " + order.getString("amount"));
		firstUseOfTheCard();
		TransferResultsStateActivity res = pinAndResult();
		assertTrue(AppDriver.describe(res), AppDriver.describe(res).contains(CREDIT));
		// The card pays 1001.00 (5000.00 to 3999.00) while the credit card's debt drops by
		// 1000.00, from -5000.00 to -4000.00.
		assertEquals("3999.00 -4000.00", PayDesk.balance(app.server, card.pan) + " " + PayDesk.balance(app.server, CREDIT));
		cardPhoto(res);
	}

	@Test
	public void transferRefusedForAWrongPinAndAShortBalance() throws Exception {
		// Reopens the paying card with 80.00, less than the 102.00 the transfer charges.
		PayDesk.openAccount(app.server, card.pan, "80.00", "中国农业银行");
		captcha(transferForm(R.id.dev_selectpro_btn));
		pro = FakeProReader.plugIn(go(ProPayActivity.class), "31010000001", card);
		firstUseOfTheCard();
		ProInputPswActivity psw = go(ProInputPswActivity.class);
		JSONObject order = lastOrder();
		// First a wrong PIN, then the right one, which fails for the short balance; each attempt
		// waits for both the order's failure reason and the matching dialog.
		for (String[] pin : new String[][] { { "111111", "密码错误" }, { PIN, "余额不足" } }) {
			// Six 删除 presses clear whatever the pad holds before the next PIN.
			for (int i = 0; i < 6; i++) {
				PaymentTest.press(psw.getWindow().getDecorView(), "删除");
			}
			PaymentTest.keys(psw, pin[0] + "确定");
			run(() -> order.optString("失败原因").equals(pin[1]) && AppDriver.dialog().contains(pin[1]), 20000);
			// The error dialog is reached through the app's static dialog field and closed with
			// its own button.
			Property.dialog.findViewById(R.id.button1_sure).performClick();
		}
		// State 0 means unpaid; the balance stays at 80.00 and the PIN screen stays open for
		// another try.
		assertEquals("0 80.00", order.getString("state") + " " + PayDesk.balance(app.server, card.pan));
		assertTrue(AppDriver.describe(psw), !psw.isFinishing());
	}

	@Test
	public void mobileTopUpIsPaidOnThePlugin() throws Exception {
		CommonDevSelectActivity pick = channels(R.id.home_phonepay_btn);
		app.click(pick, R.id.dev_selectelf_btn);
		PhoneChargeActivity charge = app.follow(PhoneChargeActivity.class);
		// An empty number gives one toast, and a seven-digit number gives another.
		AppDriver.type(charge, R.id.phonecharge_mail_text, "");
		assertEquals("手机号码不能为空，请填写后再进行操作。", toastOf(charge, R.id.phonecharge_charge));
		AppDriver.type(charge, R.id.phonecharge_mail_text, "1860000");
		AppDriver.type(charge, R.id.phonecharge_yys, "中国联通");
		assertEquals("您输入的手机号码格式有误，请确认后再次输入", toastOf(charge, R.id.phonecharge_charge));
		AppDriver.type(charge, R.id.phonecharge_mail_text, "18600000003");
		// This price button is the 100.00 choice, as the order check below shows.
		app.click(charge, R.id.phonecharge_choiceprice_center_one);
		app.click(charge, R.id.phonecharge_charge);
		PhoneChargeSecondActivity second = app.follow(PhoneChargeSecondActivity.class);
		assertTrue(AppDriver.describe(second), AppDriver.describe(second).contains("[北京]"));// the number's segment
		JSONObject order = lastOrder();
		// The top-up order is created when the second screen opens, before any payment.
		assertEquals("手机充值 100.00 中国联通", order.getString("type") + " " + order.getString("amount") + " "
				+ order.getString("运营商"));
		app.click(second, R.id.phone_charge_pay);
		JSONObject pay = payRequest(second, QDPayPluginActivity.class);
		// The plug-in is asked to pay with the server's order number as its app order id.
		assertEquals("qd_pay " + order.getString("orderNo"), pay.getString("action") + " "
				+ pay.getJSONObject("reqParam").getString("appOrderid"));
		// rescode 1 is the plug-in's success answer.
		assertEquals(1, payOnPlugin(second).getInt("rescode"));
		// 5000.00 minus 100.00 leaves 4900.00.
		assertEquals("付款成功 4900.00", order.getString("state") + " " + PayDesk.balance(app.server, card.pan));
		assertTrue(second.isFinishing());// back on the top-up form
	}

	@Test
	public void gameCardIsPaidOnThePlugin() throws Exception {
		CommonDevSelectActivity pick = channels(R.id.home_game_recharge_btn);
		app.click(pick, R.id.dev_selectelf_btn);
		GameCardActivity game = app.follow(GameCardActivity.class);
		app.click(game, R.id.gamecharge_sure);
		app.click(game, R.id.gamecard_selectgame);
		// Item 1 of each list: the second game card, then the second face value.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(AppDriver.describe(game), AppDriver.describe(game).contains("盛大一卡通"));
		app.click(game, R.id.gamecharge_selectnumber);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		app.click(game, R.id.gamecharge_sure);
		GameCardSecondActivity second = app.follow(GameCardSecondActivity.class);
		assertTrue(AppDriver.describe(second), AppDriver.describe(second).contains("[ 30 元]"));
		app.click(second, R.id.phone_charge_pay);
		JSONObject pay = payRequest(second, QDPayPluginActivity.class);
		JSONObject order = lastOrder();
		// The order is for face value 30 at an amount of 58.80.
		assertEquals("游戏充值 58.80 30", order.getString("type") + " " + order.getString("amount") + " " + order.getString("面额"));
		assertEquals(order.getString("orderNo"), pay.getJSONObject("reqParam").getString("appOrderid"));
		assertEquals(1, payOnPlugin(second).getInt("rescode"));
		// After the plug-in closes the app returns to home; go launches the screens on the way.
		go(MainActivity.class);
		// 5000.00 minus 58.80 leaves 4941.20.
		assertEquals("付款成功 4941.20", order.getString("state") + " " + PayDesk.balance(app.server, card.pan));
	}

	@Test
	public void utilityBillIsPaidOnThePlugin() throws Exception {
		CommonDevSelectActivity pick = channels(R.id.home_life_payment_btn);
		app.click(pick, R.id.dev_selectelf_btn);
		LifePaymentSelectActivity kind = app.follow(LifePaymentSelectActivity.class);
		app.click(kind, R.id.life_select_electricity);
		LifePaymentActivity bill = app.follow(LifePaymentActivity.class);
		android.widget.Spinner unit = bill.findViewById(R.id.life_payment_unit);
		// The bill's company list loads from the server and must be ready before next is pressed.
		app.until(() -> unit.getAdapter() != null && unit.getAdapter().getCount() > 0, 10000);
		// An empty bill number is refused by a toast, and an unknown one by a dialog after the
		// query.
		assertEquals("请输入缴费号码", toastOf(bill, R.id.life_payment_next));
		AppDriver.type(bill, R.id.life_payment_billkey, "12");
		app.click(bill, R.id.life_payment_next);
		app.until(() -> AppDriver.dialog().contains("未查到该户号的账单"), 10000);
		// payAmount is in cents: 6234 becomes 62.34 in the order below.
		app.server.records.bills.add(new JSONObject().put("billKey", "88001234").put("companyId", "SH-E1").put("customerName", "李四")
				.put("beginDate", "20261101").put("endDate", "20261130").put("payAmount", "6234"));
		AppDriver.type(bill, R.id.life_payment_billkey, "88001234");
		app.click(bill, R.id.life_payment_next);
		LifePaymentSecondActivity second = app.follow(LifePaymentSecondActivity.class);
		String shown = AppDriver.describe(second);
		// The bill's begin and end dates, given as eight digits, are shown with year, month and
		// day characters.
		assertTrue(shown, shown.contains("国网上海电力") && shown.contains("[2026年11月01日]") && shown.contains("[2026年11月30日]"));
		app.click(second, R.id.gaschargesecond_sure);
		JSONObject pay = payRequest(second, QDPayPluginActivity.class);
		JSONObject order = lastOrder();
		assertEquals("水电煤缴费 62.34", order.getString("type") + " " + order.getString("amount"));
		assertEquals(order.getString("orderNo"), pay.getJSONObject("reqParam").getString("appOrderid"));
		assertEquals(1, payOnPlugin(second).getInt("rescode"));
		go(MainActivity.class);
		// 5000.00 minus 62.34 leaves 4937.66.
		assertEquals("付款成功 4937.66", order.getString("state") + " " + PayDesk.balance(app.server, card.pan));
	}
}
