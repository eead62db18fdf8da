/*
 * Drives QDReceiptPhoneNumView through its two independent inputs: the consume result passed to
 * getQDConsumeBean, and the phone-number step, which the test skips. Depending on the result code
 * and sucflag, the view pushes either the success page or the failure page onto the
 * QDNarViewController stack. setUp points Property.URLSTRING at a port where nothing listens, so
 * any order-state polling fails. The static URL and INTERVEL_TIME are saved first and put back in
 * restore, so one test's changes do not leak into the next.
 */
package com.prilalix.qdpayplugin.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.prilalix.keaiduo.tools.Property;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.net.consume.QDConsumeBean;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** When the wait for the consume result ends, and which result page follows. */
@RunWith(RobolectricTestRunner.class)
public class QDReceiptPhoneNumViewTest {
	private String url;
	private long window;
	private QDNarViewController nav;
	private QDReceiptPhoneNumView view;

	@Before
	public void setUp() {
		// The statics are saved here so that restore can undo the changes each test makes.
		url = Property.URLSTRING;
		window = QDReceiptPhoneNumView.INTERVEL_TIME;
		Property.URLSTRING = "http://127.0.0.1:9/entry.php";// nothing listens there
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QDPayPluginActivity.class);
		// The activity parses this qd_pay request when it is set up, which gives the view an order
		// and amount to work with.
		intent.putExtra("request", "{action:\"qd_pay\",reqParam:{\"appOrderid\":\"A1\",\"payMoney\":\"12.50\","
				+ "\"payeeName\":\"商户名称\",\"payeeNo\":\"20000010006\"}}");
		QDPayPluginActivity a = Robolectric.buildActivity(QDPayPluginActivity.class, intent).setup().get();
		nav = new QDNarViewController(a);
		view = new QDReceiptPhoneNumView(a, nav);
		// Pushing the view makes it the top of the stack, so top() == view means no result page
		// has been shown yet.
		nav.pushViewController(view);
	}

	@After
	public void restore() {
		Property.URLSTRING = url;
		QDReceiptPhoneNumView.INTERVEL_TIME = window;
	}

	/**
	 * Only the code and sucflag choose the page. The description is the text the failure page
	 * shows, and the order id is what the success page receives.
	 */
	private static QDConsumeBean consume(String code, String sucflag) {
		QDConsumeBean b = new QDConsumeBean();
		b.setReturnCode(code);
		b.setDesc("余额不足");
		b.setSucflag(sucflag);
		b.setApporderid("P100");
		b.setCardno("6222021234567890123");
		b.setCardtype("1");
		b.setBankcardname("工商银行");
		b.setPaymoney("12.50");
		return b;
	}

	/**
	 * Clicks every Button whose text matches, then idles so that any navigation posted by the
	 * click has run.
	 */
	private void skipPhone() {
		for (View v : all(view.getView())) {
			if (v instanceof Button && "跳过".equals(((Button) v).getText().toString())) {
				v.performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Collects the root and its descendants depth first.
	 */
	private static java.util.List<View> all(View root) {
		java.util.List<View> list = new java.util.ArrayList<View>();
		list.add(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				list.addAll(all(((ViewGroup) root).getChildAt(i)));
			}
		}
		return list;
	}

	/**
	 * Idles before peeking, because page changes are posted to the main looper.
	 */
	private QDView top() {
		shadowOf(Looper.getMainLooper()).idle();
		return nav.getVcStack().peek();
	}

	@Test
	public void confirmedSuccessShowsTheSuccessPage() {
		// The result arrives before the phone step is done. The view keeps waiting and only moves
		// to the success page once the skip click completes both inputs.
		view.getQDConsumeBean(consume("0000", "1"));
		assertTrue(top() == view);// still waiting for the phone number
		skipPhone();
		assertTrue(top() instanceof QDTransactionSuccessView);
		assertEquals("P100", QDTransactionSuccessView.class.cast(top()).qdApp().appOrderid);
	}

	@Test
	public void refusedConsumeShowsTheFailurePage() {
		// Here the order is reversed: the phone step is skipped first, then the refusal arrives.
		skipPhone();
		view.getQDConsumeBean(consume("0051", "-1"));
		assertTrue(top() instanceof QDTransactionView);
		// The failure page shows the consume bean's description.
		assertTrue(texts(top().getView()).contains("余额不足"));
	}

	@Test
	public void pollingStopsOnceTheWindowHasPassed() {
		// A negative window has already expired when the first poll is due, so the view gives up
		// at once and shows the unknown-result page.
		QDReceiptPhoneNumView.INTERVEL_TIME = -1;
		skipPhone();
		view.getQDConsumeBean(consume("0000", "0"));// accepted, state unknown: polls, but the window is over
		assertTrue(top() instanceof QDTransactionView);
		assertTrue(texts(top().getView()), texts(top().getView()).contains("交易结果未知"));
		assertTrue(texts(top().getView()).contains("订单已受理"));
	}

	@Test
	public void pollingStopsWhenTheServerCannotBeReached() throws Exception {
		skipPhone();
		view.getQDConsumeBean(consume("0000", "0"));// accepted, state unknown: polls the order state
		// The polling runs off the main thread against an unreachable port, so the loop waits up
		// to 10 s of real time until the failure reaches the page.
		long end = System.currentTimeMillis() + 10000;
		while (!(top() instanceof QDTransactionView) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(top() instanceof QDTransactionView);
		assertTrue(texts(top().getView()).contains("交易结果未知"));
	}

	/**
	 * Joins every TextView's text with '|' so that contains() can search the whole page.
	 */
	private static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		for (View v : all(root)) {
			if (v instanceof android.widget.TextView) {
				sb.append(((android.widget.TextView) v).getText()).append('|');
			}
		}
		return sb.toString();
	}
}
