package com.star.clove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.tools.Property;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs J1-J6: start, login, gesture unlock and set, forgotten and changed password. */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountTest {
	AppDriver app;

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
	}

	@After
	public void tearDown() {
		app.server.stop();
	}

	@Test
	public void startWithoutSavedUserOpensLogin() {
		app.start();
		app.follow(MainActivity.class);
		app.follow(LoginActivity.class);
	}

	@Test
	public void loginReachesHomeAndRefreshesIt() {
		app.merchant("13800000001", "abc123");
		MainActivity home = app.home("13800000001", "abc123");
		assertEquals(1, Property.LoginFlag);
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
	public void savedUserIsLoggedInAtStart() {
		app.merchant("13800000001", "abc123");
		app.start();
		LoginActivity login = app.follow(LoginActivity.class);
		AppDriver.type(login, R.id.login_username, "13800000001");
		AppDriver.type(login, R.id.login_password, "abc123");
		app.click(login, R.id.login_login_btn);
		app.follow(MainActivity.class);
		Property.LoginFlag = 0;
		app.start();
		MainActivity home = app.follow(MainActivity.class);
		app.until(() -> Property.LoginFlag == 1, 10000);
		assertTrue(AppDriver.describe(home), AppDriver.describe(home).contains("注销"));
	}
}
