/*
 * Tests the captcha on QDTransferConfirmMessageView. setResultGroup hands the view the order reply
 * as a string array, and onShow draws the Base64 captcha from that array scaled to the screen
 * width. Clicks either check the entered code or refresh the image from the server. NATIVE
 * graphics mode is needed so that the PNG is really decoded and scaled. The retry test starts a
 * PlatformServer and counts refetches through getImageCodeNum.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.prilalix.keaiduo.tools.Property;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.ui.QDNarViewController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import platform.PlatformServer;

/** The captcha on the transfer confirmation: shown from the order reply, refreshed on a tap, at most 5 refetches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QDTransferConfirmMessageViewTest {
	/**
	 * The saved URL is put back in restore, because the retry test points the URL at its own
	 * server.
	 */
	private String url;
	private QDPayPluginActivity activity;
	private QDTransferConfirmMessageView view;

	@Before
	public void setUp() {
		url = Property.URLSTRING;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QDPayPluginActivity.class);
		// The activity reads an appSign from this qd_transfer request. The order reply later
		// replaces that value.
		intent.putExtra("request", "{action:\"qd_transfer\",reqParam:{\"appSign\":\"S\"}}");
		activity = Robolectric.buildActivity(QDPayPluginActivity.class, intent).setup().get();
		view = new QDTransferConfirmMessageView(activity, new QDNarViewController(activity));
		QDTransferViewBean bean = new QDTransferViewBean();
		bean.setPayeename("王五");
		bean.setPayeeCardno("6222021234567890123");
		bean.setTransfermoney("88");
		bean.setAuxiliary_expenses("2");
		// The pay amount is the transfer amount plus the extra charge: 88 + 2 = 90.00.
		bean.setPaymoney("90.00");
		view.setBean(bean);
	}

	@After
	public void restore() {
		Property.URLSTRING = url;
	}

	/**
	 * A blank bitmap of the given size, PNG-encoded and then Base64-encoded, in the form the order
	 * reply carries the captcha image.
	 */
	private static String png(int w, int h) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	/**
	 * Only slots 7 (order number), 10 (amount) and 11 (captcha) of the 20-slot reply are read by
	 * these tests.
	 */
	private String[] order(String captcha) {
		String[] r = new String[20];
		r[7] = "T100";
		r[10] = "90.00";
		r[11] = captcha;
		return r;
	}

	/**
	 * The id is looked up by name at runtime, because the view's resources are not reached through
	 * this test's R class.
	 */
	private ImageView image() {
		return (ImageView) view.getView().findViewById(
				activity.getResources().getIdentifier("payplugin_transfer_img", "id", activity.getPackageName()));
	}

	@Test
	public void captchaFromTheOrderIsStretchedToTheScreenWidth() {
		view.setResultGroup(order(png(60, 20)));
		view.onShow();
		Bitmap shown = ((BitmapDrawable) image().getDrawable()).getBitmap();
		// The 60×20 image is drawn 40 px narrower than the screen and 100 px high, regardless of
		// its own size.
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels - 40, shown.getWidth());
		assertEquals(100, shown.getHeight());
		// Slot 7 becomes the app's appSign and slot 10 becomes the activity's current pay amount.
		assertEquals("T100", view.qdApp().getAppSign());
		assertEquals("90.00", activity.getThisPayAmount());
	}

	@Test
	public void emptyCodeIsRefused() {
		// An empty captcha slot leaves the code box empty, so confirming is refused with an alert
		// dialog.
		view.setResultGroup(order(""));
		view.onShow();
		view.onClick(view.getView().findViewById(
				activity.getResources().getIdentifier("payplugin_transfer_confirm_button1", "id", activity.getPackageName())));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("验证码不能为空，请填写后再进行操作",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void refreshIsRetriedFiveTimesThenTheReasonIsShown() throws Exception {
		PlatformServer server = new PlatformServer();
		// Each refresh request now goes to this server, which is stopped in the finally block even
		// if an assertion fails.
		Property.URLSTRING = server.start();
		try {
			view.setResultGroup(order(""));
			view.onShow();
			view.onClick(image());// the stand-in server knows no such order: every refresh is refused
			long end = System.currentTimeMillis() + 20000;
			// Refreshes run off the main thread, so the loop idles the looper and sleeps in turns
			// for up to 20 s until the server's reason is shown as a toast.
			while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
			// The refetch counter stops at 5 once the server has refused every try.
			assertTrue(view.getImageCodeNum == 5);
		} finally {
			server.stop();
		}
	}
}
