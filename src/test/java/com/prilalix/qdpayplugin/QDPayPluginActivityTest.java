/*
 * Runs the plug-in once per action, with the server address pointed at a local port that has no
 * listener, then reads its screens, dialogs and final "response". Card reads are fed in through
 * QDDrveSo.swipe, so the PIN, query and form checks can be reached without a card reader.
 * Property.URLSTRING is static, so noServer saves it before each test and restore puts it back
 * afterwards.
 */
package com.prilalix.qdpayplugin;

import static com.prilalix.qdpayplugin.PluginTestSupport.button;
import static com.prilalix.qdpayplugin.PluginTestSupport.dialogMessage;
import static com.prilalix.qdpayplugin.PluginTestSupport.field;
import static com.prilalix.qdpayplugin.PluginTestSupport.response;
import static com.prilalix.qdpayplugin.PluginTestSupport.screen;
import static com.prilalix.qdpayplugin.PluginTestSupport.start;
import static com.prilalix.qdpayplugin.PluginTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.prilalix.keaiduo.tools.Property;
import com.prilalix.qdpayplugin.ui.view.QDDrveSo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.PlatformServer;

/** One short run per action: the plug-in started with a "request" extra, the views it reaches, its "response". */
@RunWith(RobolectricTestRunner.class)
public class QDPayPluginActivityTest {
	/**
	 * A 19-digit number; the PIN screen shows it as the first six digits, stars and the last four.
	 */
	private static final String CARD = "6222021234567890123";
	private String url;

	@Before
	public void noServer() {
		url = Property.URLSTRING;
		// Set before every test so requests go only to the local host; restore puts the saved
		// address back.
		Property.URLSTRING = "http://127.0.0.1:9/entry.php";// nothing listens there
	}

	@After
	public void restore() {
		Property.URLSTRING = url;
	}

	private static View content(QDPayPluginActivity a) {
		// Searching from android.R.id.content leaves out views outside the activity's content
		// area.
		return a.findViewById(android.R.id.content);
	}

	@Test
	public void requestWithoutParametersFails() throws Exception {
		// With an empty reqParam the plug-in finishes at once with rescode -1.
		QDPayPluginActivity a = start("qd_pay", "");
		JSONObject r = response(a);
		assertEquals(-1, r.getInt("rescode"));
		assertEquals("请求参数有误", r.getString("resmsg"));
	}

	@Test
	public void payWaitsForACardThenAsksTheSixDigitPin() throws Exception {
		QDPayPluginActivity a = start("qd_pay", "{\"appOrderid\":\"A1\",\"payMoney\":\"12.50\"}");
		assertTrue(screen(a), screen(a).contains("金额：12.50 元"));
		// swipe returns true when the card data is accepted, and the PIN screen then shows the
		// masked number.
		assertTrue(QDDrveSo.getInstance(a).swipe(CARD, "ELF01", "1", "TRACK"));
		assertTrue(screen(a), screen(a).contains("输入密码"));
		assertTrue(screen(a).contains("622202******0123"));
		// A two-digit PIN is refused with a dialog whose text repeats the field's hint.
		field(content(a), "请输入6位银行卡密码").setText("12");
		button(content(a), "确定").performClick();
		assertEquals("请输入6位银行卡密码", dialogMessage());
		a.onBackPressed();// back to the swipe screen, which waits for a card again
		assertTrue(screen(a), screen(a).contains("请刷卡"));
		assertTrue(QDDrveSo.getInstance(a).swipe(CARD, "ELF01", "1", "TRACK"));
		// Two backs leave the PIN screen and then the swipe screen, which finishes the plug-in
		// with rescode 0 and "取消".
		a.onBackPressed();
		a.onBackPressed();
		JSONObject r = response(a);
		assertEquals(0, r.getInt("rescode"));
		assertEquals("取消", r.getString("resmsg"));
	}

	@Test
	public void phoneChargeUsesThePayScreen() throws Exception {
		// Phone charge reaches the same amount line as pay, and one back finishes it with rescode
		// 0.
		QDPayPluginActivity a = start("qd_phoneCharge", "{\"appOrderid\":\"A2\",\"payMoney\":\"50\"}");
		assertTrue(screen(a), screen(a).contains("金额：50 元"));
		a.onBackPressed();
		assertEquals(0, response(a).getInt("rescode"));
	}

	@Test
	public void queryVerifiesTheCardAndReportsAnUnreachableServer() throws Exception {
		final QDPayPluginActivity a = start("qd_query", "{\"appSign\":\"S\",\"payeeNo\":\"demo\"}");
		assertTrue(screen(a), screen(a).contains("请刷卡"));
		assertTrue(QDDrveSo.getInstance(a).swipe(CARD, "ELF01", "1", "TRACK"));
		// The query runs off the main thread, so until waits up to 10 s for a dialog starting with
		// "网络连接失败".
		until(() -> dialogMessage().startsWith("网络连接失败"), 10000);
		a.onBackPressed();
		JSONObject r = response(a);
		assertEquals(0, r.getInt("rescode"));
		assertEquals("取消", r.getString("resmsg"));
	}

	@Test
	public void queryPostsToTheAppServerSetting() throws Exception {
		PlatformServer server = new PlatformServer();
		// The address returned by start replaces the one noServer set, and restore still puts back
		// the address saved before the test.
		Property.URLSTRING = server.start();
		try {
			QDPayPluginActivity a = start("qd_query", "{\"appSign\":\"S\",\"payeeNo\":\"demo\"}");
			QDDrveSo.getInstance(a).swipe(CARD, "ELF01", "1", "TRACK");
			// the stand-in server checked the form's MD5 and answered: the card has no account at its issuer
			until(() -> dialogMessage().equals("该银行卡不可使用"), 10000);
		} finally {
			// Stopped in finally so the server is released even when until fails.
			server.stop();
		}
	}

	@Test
	public void repaymentChecksTheFormInOrder() throws Exception {
		QDPayPluginActivity a = start("qd_repayment",
				"{\"appSign\":\"S\",\"payeeNo\":\"20000010006\",\"maxMoney\":\"100\",\"moneyTooMuchMsg\":\"金额太大\"}");
		View v = content(a);
		assertTrue(screen(a), screen(a).contains("信用卡还款"));
		button(v, "下一步").performClick();
		// The checks run one at a time in order: empty card number, amount below 1, phone format,
		// then maximum; these expected messages end with a space and must match exactly.
		assertEquals("信用卡卡号不能为空，请填写后再进行操作 ", dialogMessage());
		field(v, "请输入信用卡号").setText("6258091234567890");
		field(v, "持卡人姓名").setText("张三");
		field(v, "还款金额（元）").setText("0.5");
		button(v, "下一步").performClick();
		assertEquals("还款金额不能小于1元", dialogMessage());
		field(v, "还款金额（元）").setText("200");
		field(v, "付款人姓名").setText("李四");
		// An 11-digit number is still refused, so the phone check is more than a length test.
		field(v, "付款人手机号").setText("12345678901");
		button(v, "下一步").performClick();
		assertEquals("您输入的手机号码格式有误，请确认后再次输入 ", dialogMessage());
		field(v, "付款人手机号").setText("13800138000");
		button(v, "下一步").performClick();
		assertEquals("金额太大", dialogMessage());
		a.onBackPressed();
		JSONObject r = response(a);
		assertEquals(0, r.getInt("rescode"));
		assertEquals("取消还款", r.getString("resmsg"));
	}

	@Test
	public void transferChecksTheFormAndCancels() throws Exception {
		QDPayPluginActivity a = start("qd_transfer", "{\"appSign\":\"S\",\"payeeNo\":\"20000010006\"}");
		View v = content(a);
		assertTrue(screen(a), screen(a).contains("转账汇款"));
		field(v, "收款人姓名").setText("王五");
		field(v, "收款卡号").setText("6222021234");
		button(v, "下一步").performClick();
		// A 10-digit payee card number is refused before any other field is checked.
		assertEquals("您输入的收款卡号格式有误，请确认后再次输入", dialogMessage());
		field(v, "收款卡号").setText(CARD);
		field(v, "转账金额（元）").setText("88");
		field(v, "付款人姓名").setText("赵六");
		field(v, "付款人手机号").setText("1380013800");
		button(v, "下一步").performClick();
		// A 10-digit phone is refused; unlike the repayment messages, this text has no trailing
		// space.
		assertEquals("您输入的手机号码格式有误，请确认后再次输入", dialogMessage());
		a.onBackPressed();
		// One back from the form finishes the plug-in with "取消转账", and its views can still be read
		// after that.
		assertFalse(screen(a).isEmpty());
		JSONObject r = response(a);
		assertEquals(0, r.getInt("rescode"));
		assertEquals("取消转账", r.getString("resmsg"));
	}
}
