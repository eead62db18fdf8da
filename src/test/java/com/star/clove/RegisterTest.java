/*
 * Walks merchant registration under Robolectric: sign-up by SMS code, password, device kind,
 * identity data, signature and ID photos, then the hub's merchant information, bank cards and shop
 * photos, qualification documents, audit results, rates and the reader promotion, along with the
 * toasts and dialogs that refuse bad input. A test either registers from scratch with
 * registerToHub or seeds a merchant on the server and logs in through loginToHub or
 * finishIdentity, then checks the server's merchant, card and upload records. setUp resets the
 * static Property fields the app keeps its user state in, because statics can outlast a single
 * test. sign, idPhotos, choose and shoot act as the finger on the pad and as the camera.
 */
package com.star.clove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prilalix.keaiduo.bean.BusinessLicenseRegisterQueryBean;
import com.prilalix.keaiduo.bean.UserInfoBean;
import com.prilalix.keaiduo.login.ElfGivingActivity;
import com.prilalix.keaiduo.login.ElfSubmitData;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.register.AuditResultsActivity;
import com.prilalix.keaiduo.register.BankCardInfoActivity;
import com.prilalix.keaiduo.register.FillInformationActivity;
import com.prilalix.keaiduo.register.FillInformationSecondActivity;
import com.prilalix.keaiduo.register.FillInformationThirdActivity;
import com.prilalix.keaiduo.register.MakeAgreementActivity;
import com.prilalix.keaiduo.register.PhotoResultsActivity;
import com.prilalix.keaiduo.register.PhotographActivity;
import com.prilalix.keaiduo.register.Photograph_NewActivity;
import com.prilalix.keaiduo.register.RegisterAccountActivity;
import com.prilalix.keaiduo.register.RegisterActivity;
import com.prilalix.keaiduo.register.RegisterSelectActivity;
import com.prilalix.keaiduo.register.RegisterSucActivity;
import com.prilalix.keaiduo.register.SelectCompanyActivity;
import com.prilalix.keaiduo.register.ShanghuInfoActivity;
import com.prilalix.keaiduo.register.ShanghuPhotoActivity;
import com.prilalix.keaiduo.register.ZiZhiUploadActivity;
import com.prilalix.keaiduo.salesquery.SelectSaleTypeActivity;
import com.prilalix.keaiduo.sign.QDSignatureActivity;
import com.prilalix.keaiduo.tools.GetMessageCode;
import com.prilalix.keaiduo.tools.Property;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


import platform.Records;

/** Registration, merchant information and card, qualification documents, audit, rates, reader promotion. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	/**
	 * Driver with its own server, built anew for each test.
	 */
	AppDriver app;

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
		// Fresh beans replace any user that an earlier test left in these statics.
		Property.userInfoBean = new UserInfoBean();
		Property.businessLicenseRegisterQueryBean = new BusinessLicenseRegisterQueryBean();
		Property.zlhtlistStrings.clear();
		Property.zlhtstate.clear();
		Property.finalSign = null;
		// Clears both phone fields in one chained assignment.
		Property.UserMobile = Property.phoneNumber = "";
	}

	@After
	public void tearDown() {
		// The SMS countdown timer is static, so it is cancelled here in case a test requested a
		// code.
		if (GetMessageCode.mac_timer != null) {
			GetMessageCode.mac_timer.cancel();
		}
		app.server.stop();
	}

	@Test
	public void registrationFromLoginReachesHome() throws Exception {
		// Registers a new phone with the other-device kind and returns to the hub.
		RegisterAccountActivity hub = registerToHub("13900000007", R.id.register_select_other);
		Records.Merchant m = app.server.records.merchants.get("13900000007");
		// At the end of the flow the server has the signature and the selfie recorded as "1".
		assertEquals("1", m.signed);
		assertEquals("1", m.selfie);
		// The hub enables its confirm button asynchronously, so the test waits before clicking.
		app.until(() -> hub.findViewById(R.id.registeraccount_sure).isEnabled(), 10000);
		app.click(hub, R.id.registeraccount_sure);
		app.follow(MainActivity.class);
		// LoginFlag reads 1 once home has opened after registration.
		assertEquals(1, Property.LoginFlag);
	}

	@Test
	public void merchantInformationCardAndShopPhotos() throws Exception {
		// Seeds a merchant without ID photos and sets an info flag before logging in.
		unfinished("13900000008").info.put("POS升级码状态", "1");
		// a licence the platform already knows
		app.merchant("13900000009", "abc123").info.put("公司性质", "个体营业执照").put("经营信息", new JSONObject()
				.put("营业执照注册号", "310000000012345").put("商铺名称", "上海可爱多便利店").put("法人姓名", "王五")
				.put("商铺地址", "上海市黄浦区南京路1号"));
		// Logs in with the POS kind, takes the ID photos and returns to the hub.
		RegisterAccountActivity hub = finishIdentity("13900000008", R.id.register_select_pos);
		app.until(() -> hub.findViewById(R.id.registeraccount_rel2_btn).isEnabled(), 10000);
		app.click(hub, R.id.registeraccount_rel2_btn);
		ShanghuInfoActivity info = app.follow(ShanghuInfoActivity.class);
		AppDriver.type(info, R.id.shanghu_info_license_num, "310000000012345");
		// The lookup finds the licence seeded on the other merchant and fills the shop name from
		// it.
		app.click(info, R.id.shanghu_info_check);
		app.until(() -> AppDriver.describe(info).contains("上海可爱多便利店"), 10000);
		AppDriver.type(info, R.id.shanghu_info_legal_num, "310101199003033456");
		AppDriver.type(info, R.id.shanghu_info_business_add, "上海市黄浦区南京路2号");
		app.click(info, R.id.shanghu_info_sure);
		BankCardInfoActivity bank = app.follow(BankCardInfoActivity.class);
		// The bank screen carries over the legal person's name from the looked-up licence.
		assertTrue(AppDriver.describe(bank), AppDriver.describe(bank).contains("王五"));
		AppDriver.type(bank, R.id.bank_card_info_banknum, "6222020200112233445");
		AppDriver.type(bank, R.id.bank_card_info_bankname, "工商银行上海分行");
		app.click(bank, R.id.bank_info_sure);
		ShanghuPhotoActivity photos = app.follow(ShanghuPhotoActivity.class);
		app.click(photos, R.id.selectpicture_businesslicence_img1);
		// The licence photo goes through the chooser (item 0, then the camera); the shop-front
		// photo goes straight to the camera.
		choose(photos);
		app.click(photos, R.id.selectpicture_placebusiness_img1);
		shoot(photos);
		app.click(photos, R.id.shanghu_info_sure);
		// Uploads are allowed 40 s.
		app.until(() -> AppDriver.dialog().contains("上传完成"), 40000);
		confirm();
		RegisterAccountActivity back = app.follow(RegisterAccountActivity.class);
		Records.Merchant m = app.server.records.merchants.get("13900000008");
		assertEquals("上海可爱多便利店", m.info.getJSONObject("经营信息").getString("商铺名称"));
		// One card is saved for the merchant.
		assertEquals(1, app.server.records.of(app.server.records.cards, m.userNo).size());
		// Both photos are stored under the 提额_特别版 photo type.
		assertEquals(2, uploads(m, "提额_特别版"));
		// The hub has refreshed once the next row is enabled.
		app.until(() -> back.findViewById(R.id.registeraccount_rel3_btn).isEnabled(), 10000);
		android.widget.TextView row = back.findViewById(R.id.registeraccount_rel2_btn);
		// The merchant-information row reads 审核中 while its photos await review.
		assertEquals("审核中", row.getText().toString());
		m.info.getJSONObject("audits").getJSONObject("提额_特别版").put("审核状态", "1");// the review passes the photos
		// Refresh reads the audit again, so the row turns to 完成.
		app.click(back, R.id.registeraccount_refresh_btn);
		app.until(() -> row.getText().toString().equals("完成"), 10000);
	}

	/** From the start: 注册, SMS code, password, device kind, hub, name and ID, signature, ID photos, back to the hub. */
	RegisterAccountActivity registerToHub(String phone, int kind) throws Exception {
		app.start();
		app.click(app.follow(LoginActivity.class), R.id.login_rigister_btn);
		app.click(app.follow(RegisterActivity.class), R.id.register_next);
		FillInformationActivity fill = app.follow(FillInformationActivity.class);
		AppDriver.type(fill, R.id.fillinformation_username, phone);
		app.click(fill, R.id.fillinformation_getmsgcode_btn);
		// The server keeps each sent SMS code under its phone number, so the test reads the code
		// back from there.
		app.until(() -> app.server.records.smsCodes.containsKey(phone), 10000);
		AppDriver.type(fill, R.id.fillinformation_msgcode, app.server.records.smsCodes.get(phone));
		app.click(fill, R.id.fillinformation_next_btn);
		FillInformationSecondActivity second = app.follow(FillInformationSecondActivity.class);
		AppDriver.type(second, R.id.fillinformationsecond_password, "abc123");
		AppDriver.type(second, R.id.fillinformationsecond_passwordsure, "abc123");
		app.click(second, R.id.fillinformationsecond_next_btn);
		// kind is the id of a button on the device-kind screen.
		app.click(app.follow(RegisterSelectActivity.class), kind);
		app.click(app.follow(RegisterAccountActivity.class), R.id.registeraccount_rel1_btn);
		FillInformationThirdActivity third = app.follow(FillInformationThirdActivity.class);
		AppDriver.type(third, R.id.fillinformationsecond_username, "李四");
		AppDriver.type(third, R.id.fillinformationsecond_idcard, "310101199002022345");
		app.click(third, R.id.fillinformationsecond_next_btn);
		// sign and idPhotos each end on the screen that the next follow expects.
		sign(app.follow(MakeAgreementActivity.class));
		idPhotos(app.follow(Photograph_NewActivity.class));
		return app.follow(RegisterAccountActivity.class);
	}

	@Test
	public void qualificationDocuments() throws Exception {
		// Seeds the fields the documents row reads; the company kind starts empty and is asserted
		// as filled below.
		unfinished("13900000010").info.put("提额状态", "10").put("公司性质", "");
		RegisterAccountActivity hub = finishIdentity("13900000010", R.id.register_select_pos);
		app.until(() -> hub.findViewById(R.id.registeraccount_rel3_btn).isEnabled(), 10000);
		app.click(hub, R.id.registeraccount_rel3_btn);
		// Choosing the individual kind sets the company kind the server later stores.
		app.click(app.follow(SelectCompanyActivity.class), R.id.select_company_individual);
		ZiZhiUploadActivity docs = app.follow(ZiZhiUploadActivity.class);
		app.click(docs, R.id.zizhi_selectpicture_tax_img1);
		choose(docs);
		app.click(docs, R.id.zizhi_upload_sure);
		app.until(() -> AppDriver.dialog().contains("上传完成"), 40000);
		confirm();
		RegisterAccountActivity back = app.follow(RegisterAccountActivity.class);
		Records.Merchant m = app.server.records.merchants.get("13900000010");
		// The qualification status reads 10 after submission.
		assertEquals("10", m.info.getString("资质拍摄状态"));
		assertEquals("个体营业执照", m.info.getString("公司性质"));
		app.until(() -> AppDriver.describe(back).contains("审核中"), 10000);
	}

	@Test
	public void resignedSignatureShowsItsAuditThenOldPhotoScreenItsResult() throws Exception {
		// A refused signature (-1) with a reason, on a merchant whose registration is marked
		// started.
		Records.Merchant m = app.merchant("13900000011", "abc123");
		m.signed = "-1";
		m.info.put("签字失败原因", "签名与身份证姓名不符").put("注册状态", "1");
		RegisterAccountActivity hub = loginToHub("13900000011", R.id.register_select_pos);
		// The hub shows 审核失败 for the refused signature.
		app.until(() -> AppDriver.describe(hub).contains("审核失败"), 10000);
		app.click(hub, R.id.registeraccount_rel1_btn);
		sign(app.follow(MakeAgreementActivity.class));
		// After signing again, the audit results screen opens and shows a success dialog once the
		// server accepts.
		app.follow(AuditResultsActivity.class);
		app.until(() -> AppDriver.dialog().contains("恭喜您注册签字成功"), 10000);
		// The server now records the signature as "1".
		assertEquals("1", m.signed);
		confirm();
		Photograph_NewActivity retake = app.follow(Photograph_NewActivity.class);
		// the older photo screen (opened from the sale screen): ID card and portrait go with the request
		PhotographActivity old = (PhotographActivity) app.launch(new Intent(retake, PhotographActivity.class));
		app.click(old, R.id.improveline_img1L);
		shoot(old);
		app.click(old, R.id.improveline_img2L);
		shoot(old);
		// Submitting from the old screen opens the photo results screen.
		app.click(old, R.id.improveline_btn3);
		app.follow(PhotoResultsActivity.class);
		app.until(() -> AppDriver.dialog().contains("恭喜您注册成功"), 10000);
		assertEquals("1", m.selfie);
		JSONObject sent = m.info.getJSONArray("拍照提交").getJSONObject(0);// both JPEGs, ID card then portrait
		// /9j/ is how Base64 text of JPEG data begins, so both fields hold Base64-encoded JPEGs.
		assertTrue(sent.getString("参数5").startsWith("/9j/") && sent.getString("参数6").startsWith("/9j/"));
	}

	@Test
	public void ratesAfterApprovedSignatureLeadToSaleTypes() throws Exception {
		// A refused signature without a reason this time.
		Records.Merchant m = app.merchant("13900000012", "abc123");
		m.signed = "-1";
		m.info.put("注册状态", "1");
		RegisterAccountActivity hub = loginToHub("13900000012", R.id.register_select_pos);
		app.until(() -> AppDriver.describe(hub).contains("审核失败"), 10000);
		app.click(hub, R.id.registeraccount_rel1_btn);
		sign(app.follow(MakeAgreementActivity.class));
		AuditResultsActivity audit = app.follow(AuditResultsActivity.class);
		app.until(() -> AppDriver.dialog().contains("恭喜您注册签字成功"), 10000);
		// The audit screen's first button leads to the rates screen.
		app.click(audit, R.id.auditresults_first_btn);
		RegisterSucActivity rates = app.follow(RegisterSucActivity.class);
		// The rates come from the server; the settlement-cycle line shows once they have loaded.
		app.until(() -> AppDriver.describe(rates).contains("结算周期：T+1"), 10000);
		// one device kind's figures at a time: 标准POS, then 小精灵
		assertTrue(rates.findViewById(R.id.tab1_txt111).isShown() && !rates.findViewById(R.id.tab2_txt11).isShown());
		// The reader tab swaps which set of figures is shown.
		app.click(rates, R.id.elf_btn);
		assertTrue(!rates.findViewById(R.id.tab1_txt111).isShown() && rates.findViewById(R.id.tab2_txt11).isShown());
		app.click(rates, R.id.sure_btn);
		app.follow(SelectSaleTypeActivity.class);
	}

	@Test
	public void readerPromotionFromHome() {
		// A finished merchant, so home opens directly after login.
		app.merchant("13900000013", "abc123");
		MainActivity home = app.home("13900000013", "abc123");
		// what the amount-increase result screen opens for the reader promotion
		ElfGivingActivity giving = (ElfGivingActivity) app.launch(new Intent(home, ElfGivingActivity.class));
		app.click(giving, R.id.givingelf_yellow_btn);
		ElfSubmitData data = app.follow(ElfSubmitData.class);
		// Skipping the data form returns home and closes the form screen.
		app.click(data, R.id.submitdata_jump_btn);
		app.follow(MainActivity.class);
		assertTrue(data.isFinishing());
	}

	@Test
	public void registrationRefusals() throws Exception {
		// Each refusal below follows one pattern: fresh clears the toast throttle, the check is
		// triggered, and the toast text is compared.
		app.start();
		app.click(app.follow(LoginActivity.class), R.id.login_rigister_btn);
		app.click(app.follow(RegisterActivity.class), R.id.register_next);
		FillInformationActivity fill = app.follow(FillInformationActivity.class);
		fresh();
		app.click(fill, R.id.fillinformation_getmsgcode_btn);
		assertEquals("手机号码不能为空，请填写后再进行操作", AppDriver.toast());
		AppDriver.type(fill, R.id.fillinformation_username, "13900000014");
		app.click(fill, R.id.fillinformation_getmsgcode_btn);
		app.until(() -> app.server.records.smsCodes.containsKey("13900000014"), 10000);
		String code = app.server.records.smsCodes.get("13900000014");
		// Types a code that surely differs from the real one: 4321 if the real one is 1234, else
		// 1234.
		AppDriver.type(fill, R.id.fillinformation_msgcode, code.equals("1234") ? "4321" : "1234");
		app.click(fill, R.id.fillinformation_next_btn);
		// The wrong SMS code is refused in a dialog, not a toast.
		app.until(() -> AppDriver.dialog().contains("短信验证码错误"), 10000);
		AppDriver.type(fill, R.id.fillinformation_msgcode, code);
		app.click(fill, R.id.fillinformation_next_btn);
		FillInformationSecondActivity second = app.follow(FillInformationSecondActivity.class);
		AppDriver.type(second, R.id.fillinformationsecond_password, "abc123");
		fresh();
		app.click(second, R.id.fillinformationsecond_next_btn);
		assertEquals("确认登录密码不能为空，请填写后再进行操作", AppDriver.toast());
		AppDriver.type(second, R.id.fillinformationsecond_passwordsure, "abc123");
		app.click(second, R.id.fillinformationsecond_next_btn);
		app.click(app.follow(RegisterSelectActivity.class), R.id.register_select_other);
		app.click(app.follow(RegisterAccountActivity.class), R.id.registeraccount_rel1_btn);
		FillInformationThirdActivity third = app.follow(FillInformationThirdActivity.class);
		fresh();
		app.click(third, R.id.fillinformationsecond_next_btn);
		assertEquals("真实姓名不能为空，请填写后再进行操作", AppDriver.toast());
		AppDriver.type(third, R.id.fillinformationsecond_username, "李四");
		AppDriver.type(third, R.id.fillinformationsecond_idcard, "310101199002022345");
		app.click(third, R.id.fillinformationsecond_next_btn);
		MakeAgreementActivity agreement = app.follow(MakeAgreementActivity.class);
		fresh();
		app.click(agreement, R.id.makeagreement_sure_btn);
		assertEquals("签名不能为空，请先签名后再进行操作", AppDriver.toast());
		sign(agreement);
		Photograph_NewActivity photos = app.follow(Photograph_NewActivity.class);
		app.click(photos, R.id.improveline_identity);
		choose(photos);
		fresh();
		app.click(photos, R.id.improveline_btn3);
		// Only the front of the ID card was taken, so submitting is refused and the server's
		// selfie stays "0".
		assertEquals("请先拍摄二代身份证（反面）再进行操作", AppDriver.toast());
		assertEquals("0", app.server.records.merchants.get("13900000014").selfie);
	}

	@Test
	public void merchantSetUpRefusals() throws Exception {
		unfinished("13900000015").info.put("POS升级码状态", "1");
		RegisterAccountActivity hub = finishIdentity("13900000015", R.id.register_select_pos);
		app.until(() -> hub.findViewById(R.id.registeraccount_rel2_btn).isEnabled(), 10000);
		app.click(hub, R.id.registeraccount_rel2_btn);
		ShanghuInfoActivity info = app.follow(ShanghuInfoActivity.class);
		fresh();
		app.click(info, R.id.shanghu_info_sure);
		assertEquals("请输入营业执照注册号", AppDriver.toast());
		// A licence number no seeded merchant has; the lookup finds nothing and every shop field
		// has to be typed.
		AppDriver.type(info, R.id.shanghu_info_license_num, "310000000099999");
		app.click(info, R.id.shanghu_info_check);
		app.until(() -> AppDriver.dialog().contains("未查询到该营业执照信息"), 10000);
		// Fills each shop field by id; only the shop name gets its own value, the rest share one.
		for (int[] f : new int[][] { { R.id.shanghu_info_merchant_name }, { R.id.shanghu_info_legal_name },
				{ R.id.shanghu_info_legal_num }, { R.id.shanghu_info_register_add }, { R.id.shanghu_info_business_add },
				{ R.id.shanghu_info_ticket_name } }) {
			AppDriver.type(info, f[0], f[0] == R.id.shanghu_info_merchant_name ? "上海可爱多便利店" : "张三");
		}
		app.click(info, R.id.shanghu_info_sure);
		BankCardInfoActivity bank = app.follow(BankCardInfoActivity.class);
		AppDriver.type(bank, R.id.bank_card_info_name, "张三");
		AppDriver.type(bank, R.id.bank_card_info_banknum, "6222020200112233445");
		AppDriver.type(bank, R.id.bank_card_info_bankname, "工商银行上海分行");
		app.click(bank, R.id.bank_info_other);// and a personal account
		AppDriver.type(bank, R.id.bank_card_info_name2, "张三");
		AppDriver.type(bank, R.id.bank_card_info_banknum2, "6228480012345678");
		app.click(bank, R.id.bank_info_sure);
		ShanghuPhotoActivity photos = app.follow(ShanghuPhotoActivity.class);
		Records.Merchant m = app.server.records.merchants.get("13900000015");
		// The personal account is the merchant's second card record, and it carries a bank name
		// although none was typed for it.
		assertEquals("中国农业银行", app.server.records.of(app.server.records.cards, m.userNo).get(1).getString("开户行"));
		app.click(photos, R.id.selectpicture_businesslicence_img1);
		choose(photos);
		fresh();
		app.click(photos, R.id.shanghu_info_sure);
		// A licence photo alone is refused: at least one shop-front photo is required.
		assertEquals("请拍摄至少1张门头照", AppDriver.toast());
	}

	/** A merchant who signed but has not yet sent the ID photos. */
	Records.Merchant unfinished(String phone) throws Exception {
		// Selfie and registration status set to "0" so the hub asks for the ID photos.
		Records.Merchant m = app.merchant(phone, "abc123");
		m.selfie = "0";
		m.info.put("注册状态", "0");
		return m;
	}

	/** From the start: logs in, picks the device kind, takes the ID photos from the hub; returns the hub. */
	RegisterAccountActivity finishIdentity(String phone, int kind) throws Exception {
		RegisterAccountActivity hub = loginToHub(phone, kind);
		// Before the ID row is opened, waits until the login reply has filled the user bean with
		// signature state "1".
		app.until(() -> Property.userInfoBean.get签字状态().equals("1"), 10000);
		app.click(hub, R.id.registeraccount_rel1_btn);
		idPhotos(app.follow(Photograph_NewActivity.class));
		return app.follow(RegisterAccountActivity.class);
	}

	/** From the start: logs in as a merchant whose registration is unfinished and picks the device kind. */
	RegisterAccountActivity loginToHub(String phone, int kind) {
		app.start();
		LoginActivity login = app.follow(LoginActivity.class);
		AppDriver.type(login, R.id.login_username, phone);
		AppDriver.type(login, R.id.login_password, "abc123");
		// For this unfinished merchant, login leads to the device-kind screen rather than home.
		app.click(login, R.id.login_login_btn);
		app.click(app.follow(RegisterSelectActivity.class), kind);
		return app.follow(RegisterAccountActivity.class);
	}

	/** Lets the next toast show: the app drops a toast that follows another within 3 s. */
	static void fresh() throws Exception {
		// Zeroes the private static last-click time by reflection, so the 3 s throttle has run
		// out.
		java.lang.reflect.Field f = Property.class.getDeclaredField("lastClickTime");
		f.setAccessible(true);
		f.setLong(null, 0);
	}

	/** Presses the first button of the dialog shown last. */
	void confirm() {
		// Clicks the button1 view of the latest dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		app.until(() -> true, 0);
	}

	int uploads(Records.Merchant m, String photoType) {
		int n = 0;
		// Counts this merchant's uploads whose photoType matches; an upload without the field
		// never matches, since optString yields an empty string.
		for (JSONObject p : app.server.records.of(app.server.records.uploads, m.userNo)) {
			n += p.optString("photoType").equals(photoType) ? 1 : 0;
		}
		return n;
	}

	/** Signs on the signature pad and sends the signature. */
	void sign(MakeAgreementActivity agreement) {
		app.click(agreement, R.id.makeagreement_signname_btn);
		QDSignatureActivity pad = app.follow(QDSignatureActivity.class);
		View v = pad.findViewById(R.id.qdsignature_pad);
		// All events share the down time t, and their event times step 20 ms apart.
		long t = SystemClock.uptimeMillis();
		// One stroke: down at (10,10), five moves ending at (85,50), up at (90,50).
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 10 + i * 15, 10 + i * 8, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 90, 50, 0));
		// Confirming closes the pad, which is checked before the agreement is submitted.
		app.click(pad, R.id.qdsignature_sure);
		assertTrue(pad.isFinishing());
		app.click(agreement, R.id.makeagreement_sure_btn);
	}

	/** Takes the ID card's two sides and the selfie, uploads them and submits. */
	void idPhotos(Photograph_NewActivity p) throws Exception {
		// Front and back of the ID card go through the chooser, and the head photo goes straight
		// to the camera.
		app.click(p, R.id.improveline_identity);
		choose(p);
		app.click(p, R.id.improveline_identity_fan);
		choose(p);
		app.click(p, R.id.improveline_head);
		shoot(p);
		// The first press uploads; once the button reads 提交审核, the second press submits.
		app.click(p, R.id.improveline_btn3);
		app.until(() -> AppDriver.describe(p).contains("提交审核"), 40000);
		app.click(p, R.id.improveline_btn3);
	}

	/** Picks 拍照 in the app's photo chooser, then acts as the camera. */
	void choose(Activity a) throws Exception {
		// Item 0 of the chooser is 拍照, which starts the camera for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shoot(a);
	}

	/** The camera takes the photo the screen asked for. */
	void shoot(Activity a) throws Exception {
		// Answers the last intent the screen started for a result, letting the driver's camera
		// supply the photo.
		app.camera(a, shadowOf(a).getNextStartedActivityForResult().intent);
	}
}
