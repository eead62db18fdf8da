/*
 * Drives the app under Robolectric against the server that AppDriver holds, through start-up,
 * login, the gesture lock, and the forgotten and changed password flows. Each test seeds the
 * server's records, starts the app, takes each expected screen with follow, and waits on
 * asynchronous work with until. Robolectric does not hand a finished activity's result back to the
 * activity that started it, so the tests deliver such results themselves with receiveResult. The
 * static draw helper turns a string of digits into touch events on a gesture pad.
 */
package com.star.clove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prilalix.keaiduo.encryption.DesEnryption;
import com.prilalix.keaiduo.login.FindPasswordActivity;
import com.prilalix.keaiduo.login.ResetActivity;
import com.prilalix.keaiduo.main.FlashActivity;
import com.prilalix.keaiduo.more.LocusActivity;
import com.prilalix.keaiduo.more.MoreMainActivity;
import com.prilalix.keaiduo.more.MoreResetPasswordActivity;
import com.prilalix.keaiduo.more.SetActivity;
import com.prilalix.locus.LocusLoginActivity;
import com.prilalix.locus.LocusSetPasswordActivity;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.tools.Property;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start, login, gesture unlock and set, forgotten and changed password. */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountTest {
	/**
	 * Built again before every test, so server records seeded by one test never reach the next.
	 */
	AppDriver app;

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
	}

	@After
	public void tearDown() {
		// Runs after every test, including failed ones, so the server is stopped before the next
		// test builds its own driver.
		app.server.stop();
	}

	@Test
	public void startWithoutSavedUserOpensLogin() {
		// No merchant has been seeded and nothing is remembered, so start-up passes through the
		// home screen and ends on login.
		app.start();
		app.follow(MainActivity.class);
		app.follow(LoginActivity.class);
	}

	@Test
	public void startShowsThePlatformsAdAndKeepsTheServicePhone() throws Exception {
		// Builds a 48x80 PNG in memory so the server has a real image to serve as the ad.
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		android.graphics.Bitmap.createBitmap(48, 80, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
		app.server.records.files.put("/ads/1.png", png.toByteArray());
		// The ad's URL is Property.URLSTRING with /entry.php replaced by the file's path, so the
		// app fetches the picture from the same server that serves its requests.
		app.server.records.ads.add(new String[] { "开业优惠", "刷卡立减", Property.URLSTRING.replace("/entry.php", "/ads/1.png"), "300" });
		FlashActivity flash = app.start();
		android.widget.ImageView ad = flash.findViewById(R.id.flash_guanggao);
		// The picture loads in the background, so the test polls until the ImageView has a
		// drawable, with a limit of 10000.
		app.until(() -> ad.getDrawable() != null, 10000);
		// The service phone is set in Property during start-up, from the same start that shows the
		// ad.
		assertEquals("400-600-8000", Property.PHONE);
		app.follow(MainActivity.class);
		app.follow(LoginActivity.class);
	}

	@Test
	public void loginReachesHomeAndRefreshesIt() {
		app.merchant("13800000001", "abc123");
		MainActivity home = app.home("13800000001", "abc123");
		assertEquals(1, Property.LoginFlag);
		// The home screen shows the phone number masked, keeping the first three and last four
		// digits.
		app.until(() -> AppDriver.describe(home).contains("138****0001"), 10000);
	}

	@Test
	public void refusedLoginShowsTheServersWords() {
		app.merchant("13800000001", "abc123");
		app.start();
		LoginActivity login = app.follow(LoginActivity.class);
		AppDriver.type(login, R.id.login_username, "13800000001");
		AppDriver.type(login, R.id.login_password, "wrong1");
		app.click(login, R.id.login_login_btn);
		app.until(() -> AppDriver.dialog().contains("登录密码错误"), 10000);
	}

	@Test
	public void expiredCredentialLeadsBackToLogin() {
		app.merchant("13800000001", "abc123");
		MainActivity home = app.home("13800000001", "abc123");
		// Changing the server's token stops the credential the app holds from matching, so the
		// next refresh is refused.
		app.server.records.merchants.get("13800000001").token = "logged-in-elsewhere";
		home.refresh();
		app.follow(LoginActivity.class);
		// Going back to login must also close the home screen, not leave it on the back stack.
		assertTrue(home.isFinishing());
	}

	@Test
	public void newVersionIsOfferedAtLogin() {
		app.merchant("13800000001", "abc123");
		app.server.records.latestVersion = "AppStore.0.0.8";
		// With forceUpdate "1" the offered update cannot be put off, which the next assertion
		// checks by the missing skip button.
		app.server.records.forceUpdate = "1";
		app.start();
		LoginActivity login = app.follow(LoginActivity.class);
		AppDriver.type(login, R.id.login_username, "13800000001");
		AppDriver.type(login, R.id.login_password, "abc123");
		app.click(login, R.id.login_login_btn);
		app.until(() -> AppDriver.dialog().contains("AppStore.0.0.8"), 10000);
		assertFalse(AppDriver.dialog(), AppDriver.dialog().contains("以后再说"));// forced: no skipping it
	}

	@Test
	public void savedUserIsLoggedInAtStart() {
		app.merchant("13800000001", "abc123");
		app.start();
		LoginActivity login = app.follow(LoginActivity.class);
		AppDriver.type(login, R.id.login_username, "13800000001");
		AppDriver.type(login, R.id.login_password, "abc123");
		app.click(login, R.id.login_login_btn);
		app.follow(MainActivity.class);
		// Clears the flag that the first login set, so the wait below proves the automatic login
		// at the second start sets it again.
		Property.LoginFlag = 0;
		app.start();
		MainActivity home = app.follow(MainActivity.class);
		app.until(() -> Property.LoginFlag == 1, 10000);
		// The home screen's logged-in text must appear, showing the remembered user was logged in
		// without the form.
		assertTrue(AppDriver.describe(home), AppDriver.describe(home).contains("注销"));
	}

	/** Logs in (remembered) and sets a gesture through More > 设置 > 手势密码. */
	private void setGesture(String pattern) {
		// Draws the pattern twice because the set screen asks for it once and then again to
		// confirm; the pad closing proves the two drawings matched.
		app.merchant("13800000001", "abc123");
		MainActivity home = app.home("13800000001", "abc123");
		app.click(home, R.id.home_more_main);
		MoreMainActivity more = app.follow(MoreMainActivity.class);
		app.click(more, R.id.more_set_re);
		SetActivity set = app.follow(SetActivity.class);
		app.click(set, R.id.set_locus);
		LocusActivity locus = app.follow(LocusActivity.class);
		app.click(locus, R.id.locus_switch);
		LocusSetPasswordActivity pad = app.follow(LocusSetPasswordActivity.class);
		draw(pad.findViewById(R.id.locus_setpassword_mLocusPassWordView), pattern);
		draw(pad.findViewById(R.id.locus_setpassword_mLocusPassWordView), pattern);
		assertTrue(pad.isFinishing());
	}

	@Test
	public void gestureSetInSettingsUnlocksTheNextStart() {
		setGesture("0258");
		// Setting the gesture stores a true "locus" flag in the "data" preferences, which start-up
		// reads to choose the unlock screen.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).getBoolean("locus", false));
		Property.LoginFlag = 0;
		FlashActivity flash = app.start();
		LocusLoginActivity unlock = app.follow(LocusLoginActivity.class);
		draw(unlock.findViewById(R.id.locus_login_mLocusPassWordView), "0258");
		assertTrue(unlock.isFinishing());
		// The unlock screen was started for a result by the flash screen, so the test hands
		// RESULT_FIRST_USER back to it before expecting the home screen.
		shadowOf(flash).receiveResult(shadowOf(flash).getNextStartedActivityForResult().intent, Activity.RESULT_FIRST_USER, null);
		app.follow(MainActivity.class);
		app.until(() -> Property.LoginFlag == 1, 10000);
	}

	@Test
	public void wrongGesturesCountDown() {
		setGesture("0258");
		app.start();
		LocusLoginActivity unlock = app.follow(LocusLoginActivity.class);
		// A wrong pattern leaves the unlock screen open and shows the count of tries left.
		draw(unlock.findViewById(R.id.locus_login_mLocusPassWordView), "0124");
		assertTrue(AppDriver.describe(unlock), AppDriver.describe(unlock).contains("还可以再输入4次"));
		assertFalse(unlock.isFinishing());
	}

	@Test
	public void forgottenPasswordIsResetWithAnSmsCode() {
		app.merchant("13800000001", "abc123");
		app.start();
		LoginActivity login = app.follow(LoginActivity.class);
		app.click(login, R.id.login_findpassword_btn);
		FindPasswordActivity find = app.follow(FindPasswordActivity.class);
		AppDriver.type(find, R.id.findpassword_mobile1, "13800000001");
		app.click(find, R.id.findpassword_click_get);
		app.until(() -> app.server.records.smsCodes.containsKey("13800000001"), 10000);
		// Types a code sure to differ from the one the server sent: "1111" if the real code is
		// "0000", else "0000".
		AppDriver.type(find, R.id.findpassword_verification, "0000".equals(code()) ? "1111" : "0000");
		app.click(find, R.id.findpassword_login);
		app.until(() -> AppDriver.dialog().contains("短信验证码错误"), 10000);
		AppDriver.type(find, R.id.findpassword_verification, code());
		app.click(find, R.id.findpassword_login);
		ResetActivity reset = app.follow(ResetActivity.class);
		AppDriver.type(reset, R.id.reset_password, "new456");
		AppDriver.type(reset, R.id.reset_password_again, "new456");
		app.click(reset, R.id.reset_next);
		// The server stores the MD5 digest of the password, so the test waits for the digest of
		// the new password.
		app.until(() -> app.server.records.merchants.get("13800000001").passwordDigest.equals(DesEnryption.getMD5("new456")), 10000);
	}

	private String code() {
		// Gives null until the server has sent a code to this number, which is why callers wait on
		// containsKey first.
		return app.server.records.smsCodes.get("13800000001");
	}

	@Test
	public void passwordIsChangedInSettings() {
		app.merchant("13800000001", "abc123");
		MainActivity home = app.home("13800000001", "abc123");
		app.click(home, R.id.home_more_main);
		app.click(app.follow(MoreMainActivity.class), R.id.more_set_re);
		app.click(app.follow(SetActivity.class), R.id.set_password);
		MoreResetPasswordActivity change = app.follow(MoreResetPasswordActivity.class);
		// A wrong old password is tried first, so the server's refusal and then the accepted
		// change are both checked.
		AppDriver.type(change, R.id.moreresetpassword_oldpassword_edit, "wrong1");
		AppDriver.type(change, R.id.moreresetpassword_password_edit, "new456");
		AppDriver.type(change, R.id.moreresetpassword_surepassword_edit, "new456");
		app.click(change, R.id.moreresetpassword_next);
		app.until(() -> AppDriver.dialog().contains("原密码错误"), 10000);
		AppDriver.type(change, R.id.moreresetpassword_oldpassword_edit, "abc123");
		app.click(change, R.id.moreresetpassword_next);
		app.until(() -> app.server.records.merchants.get("13800000001").passwordDigest.equals(DesEnryption.getMD5("new456")), 10000);
	}

	/** Drags across the pad's points (0-8, row by row) in the given order. */
	static void draw(View pad, String pattern) {
		// A pad that has not been laid out reports zero size, so 300x300 is used for both the
		// coordinates and the layout below.
		float w = pad.getWidth() > 0 ? pad.getWidth() : 300, h = pad.getHeight() > 0 ? pad.getHeight() : 300;
		if (pad.getWidth() == 0) {
			// Measures and lays out the pad at exactly 300x300 so its hit areas match the
			// coordinates computed from w and h.
			pad.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
			pad.layout(0, 0, 300, 300);
		}
		// Fits the largest square in the pad and centres it, so points land inside the pad on any
		// aspect ratio.
		float side = Math.min(w, h), left = (w - side) / 2, top = (h - side) / 2;
		for (int i = 0; i < pattern.length(); i++) {
			// Each character must be a digit 0-8; an empty pattern sends no events at all.
			int p = pattern.charAt(i) - '0';
			// Points sit at the centres of a 3x3 grid, 1/6, 3/6 and 5/6 of the side; for point 5
			// on a 300 pad, x = 300*5/6 = 250 and y = 300*3/6 = 150.
			float x = left + side * (1 + 2 * (p % 3)) / 6, y = top + side * (1 + 2 * (p / 3)) / 6;
			long t = SystemClock.uptimeMillis();
			// The first point starts the gesture with ACTION_DOWN and every later point continues
			// it with ACTION_MOVE.
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == pattern.length() - 1) {
				// ACTION_UP at the last point ends the gesture, which makes the pad check the
				// drawn pattern.
				pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		// Runs the work the pad posted to the main looper, so a screen's reaction to the gesture
		// is seen before draw returns.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
