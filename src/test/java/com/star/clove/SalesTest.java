/*
 * Robolectric tests that drive the app's quota, upgrade, sales-record, cancel/refund,
 * urgent-settlement and task-centre screens against the fake server owned by AppDriver. Each test
 * first seeds the merchant's info map or the server's order and task lists, then walks the screens
 * with click and follow and waits on screen text, dialogs or toasts. Finally it checks the
 * server's records. Assertions often read back the same JSONObject a helper put into the server's
 * lists, so they depend on the server updating that object in place. setUp gives every test a
 * fresh driver and merchant, and tearDown stops that driver's server.
 */
package com.star.clove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.salesquery.AmountPhotograph_NEWActivity;
import com.prilalix.keaiduo.salesquery.CertificateInformationActivity;
import com.prilalix.keaiduo.salesquery.FillBusinessLetterActivity;
import com.prilalix.keaiduo.salesquery.IncreaseAmountActivity;
import com.prilalix.keaiduo.salesquery.IncreaseAmountDetail_NEWActivity;
import com.prilalix.keaiduo.salesquery.IncreaseAmountListActivity;
import com.prilalix.keaiduo.salesquery.InputUpgradeCodeActivity;
import com.prilalix.keaiduo.salesquery.PersonalTypeActivity;
import com.prilalix.keaiduo.salesquery.PersonalTypePhotographActivity;
import com.prilalix.keaiduo.salesquery.SalesQueryActivity;
import com.prilalix.keaiduo.salesquery.SelectPictureActivity;
import com.prilalix.keaiduo.salesquery.SelectSaleTypeActivity;
import com.prilalix.keaiduo.soldnote.CancelAndRefundActivity;
import com.prilalix.keaiduo.soldnote.OrderDetialActivity;
import com.prilalix.keaiduo.soldnote.SoldNoteActivity;
import com.prilalix.keaiduo.soldnote.SoldNoteDetailActivity;
import com.prilalix.keaiduo.tools.Property;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import platform.Records;

/** Quota and upgrades, sales records, cancel/refund, urgent settlement and tasks. */
@RunWith(RobolectricTestRunner.class)
public class SalesTest {
	/**
	 * Driver for the whole test; it holds the fake server whose records the tests seed and
	 * inspect.
	 */
	AppDriver app;
	/**
	 * Merchant registered in setUp; tests put flags into its info map before opening a screen so
	 * the server's answers take the wanted branch.
	 */
	Records.Merchant m;

	@Before
	public void setUp() throws Exception {
		// A new driver per test keeps one test's orders, tasks and uploads out of the next.
		app = new AppDriver();
		// home() logs in with these same credentials, so both pairs must stay equal.
		m = app.merchant("13800000001", "abc123");
	}

	@After
	public void tearDown() {
		// Stops the server started with this test's driver.
		app.server.stop();
	}

	MainActivity home() {
		MainActivity home = app.home("13800000001", "abc123");
		// Login counts as finished once the masked form of the setUp number appears: 13800000001
		// is shown as 138****0001.
		app.until(() -> AppDriver.describe(home).contains("138****0001"), 10000);
		return home;
	}

	/** A card sale as the payment desk records it. */
	JSONObject sale(String orderNo, String amount, String time) throws Exception {
		// Every field a sales row or detail reads is filled in; the state and type values are what
		// the cancel and refund tests later expect to see changed.
		JSONObject o = new JSONObject().put("userNo", m.userNo).put("orderNo", orderNo).put("amount", amount)
				.put("state", "成功").put("type", "收款").put("time", time).put("card", "622202******1234");
		// Appending to the server's orders list makes the sale visible to this merchant's queries;
		// the object is returned so a test can watch its state change.
		app.server.records.orders.add(o);
		return o;
	}

	/** Takes the picture the screen asked the camera for. */
	void shoot(Activity a) throws Exception {
		// Started activities are queued, so requests made before the camera are popped and skipped
		// until an image-capture intent is found; if the queue runs out, the null result fails the
		// test.
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
			camera = shadowOf(a).getNextStartedActivityForResult().intent;
		}
		// The driver answers the camera request on behalf of the activity.
		app.camera(a, camera);
	}

	/** From the home screen's 提额 prompt (the refresh says the month's sales near the limit) to the quota screen. */

	/** Taps a photo slot, confirms the sample dialog the first slot of a group shows, and takes the picture. */
	void photo(Activity a, int id) throws Exception {
		app.click(a, id);
		// The latest dialog may be an old one, so it is confirmed only while showing and only if
		// it has the sample's ask button; later slots of a group skip this step.
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing() && d.findViewById(R.id.ask_btn) != null) {
			d.findViewById(R.id.ask_btn).performClick();
		}
		shoot(a);
		// Waits for the app's shared progress dialog to close so the next slot is not tapped while
		// the previous picture is still being handled.
		app.until(() -> Property.dialog == null || !Property.dialog.isShowing(), 10000);
	}

	SalesQueryActivity quota() throws Exception {
		// With this flag the home refresh offers the 是否申请提额 prompt; button1 accepts it.
		m.info.put("提额标识", "1");
		home();
		app.until(() -> AppDriver.dialog().contains("是否申请提额"), 10000);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		SalesQueryActivity q = app.follow(SalesQueryActivity.class);
		// The quota screen is ready once the server's debit-card limit of 20000 is shown.
		app.until(() -> AppDriver.describe(q).contains("借记卡/储蓄卡：20000"), 10000);
		return q;
	}

	@Test
	public void personalUpgradePhotosGoToAudit() throws Exception {
		SalesQueryActivity q = quota();
		app.click(q, R.id.elf_btn);
		app.click(q, R.id.sure_btn);
		IncreaseAmountListActivity list = app.follow(IncreaseAmountListActivity.class);
		app.click(list, R.id.type_personal_re);
		PersonalTypeActivity type = app.follow(PersonalTypeActivity.class);
		app.click(type, R.id.credit_card);
		PersonalTypePhotographActivity photo = app.follow(PersonalTypePhotographActivity.class);
		app.click(photo, R.id.photo_img1);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ask_btn).performClick();
		shoot(photo);
		// The slot's label turning to 上传照片 shows the picture was accepted.
		app.until(() -> AppDriver.describe(photo).contains("上传照片"), 10000);
		AppDriver.type(photo, R.id.credit_card_edit, "6225880112345678");
		app.click(photo, R.id.submit_button);
		// The first submit uploads exactly one photo and relabels the button; only the second tap
		// sends the request for audit.
		app.until(() -> AppDriver.describe(photo).contains("确认无误，提交审核"), 20000);
		assertEquals(1, app.server.records.of(app.server.records.uploads, m.userNo).size());
		app.click(photo, R.id.submit_button);
		IncreaseAmountDetail_NEWActivity audit = app.follow(IncreaseAmountDetail_NEWActivity.class);
		app.until(() -> AppDriver.describe(audit).contains("3个工作日"), 10000);
		// A new audit entry starts at state 0, which the detail screen shows as 3个工作日.
		assertEquals("0", m.info.getJSONObject("audits").getJSONObject("个人提额_普通信用卡照").getString("审核状态"));
		// turned down for two reasons, with no advice: each reason gets its own row
		m.info.getJSONObject("audits").getJSONObject("个人提额_普通信用卡照").put("审核状态", "-1").put("失败原因", "卡号不清晰|卡面反光");
		app.click(audit, R.id.auditresults_first_btn);
		app.until(() -> AppDriver.describe(audit).contains("重新拍照"), 10000);
		// Rows 1 and 2 are read and joined with whitespace collapsed: the reason 卡号不清晰|卡面反光 must
		// come out as 卡号不清晰 卡面反光, one part per row.
		assertEquals("卡号不清晰 卡面反光", (row(audit, R.id.auditresults_list, 1, false) + row(audit, R.id.auditresults_list, 2, false)).trim().replaceAll("\\s+", " "));
	}

	static String at(long millisAgo) {
		// Time millisAgo before now in the default zone, in the format the server stores;
		// at(60000) is one minute ago, at(26 h) lands on an earlier day.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millisAgo));
	}

	/** Taps row i of the screen's list (the adapter's own row view and listeners). */
	static String row(Activity a, int listId, int i, boolean tap) {
		android.widget.AbsListView list = (android.widget.AbsListView) a.findViewById(listId);
		// Passing a null convertView makes the adapter build a fresh row, so its own click
		// listeners and texts are used even though the view is not attached to the list.
		android.view.View v = list.getAdapter().getView(i, null, list);
		if (tap) {// an order row is tapped on its "orders" area
			(v.findViewById(R.id.orders) != null ? v.findViewById(R.id.orders) : v).performClick();
		}
		// The row's text is returned whether or not it was tapped, so a test can check the row it
		// just opened.
		return texts(v, new StringBuilder()).toString();
	}

	/**
	 * Depth-first walk that appends every TextView's text (buttons and edit fields included, as
	 * they extend TextView) followed by a space, in child order.
	 */
	static StringBuilder texts(android.view.View v, StringBuilder sb) {
		if (v instanceof android.widget.TextView) {
			sb.append(((android.widget.TextView) v).getText()).append(' ');
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			texts(((android.view.ViewGroup) v).getChildAt(i), sb);
		}
		return sb;
	}

	/** From the home screen's 待结算货款 to the sales records. */
	SoldNoteActivity soldNotes() throws Exception {
		// Set before home() so the account loaded at login carries the urgent-settlement flag.
		m.info.put("加急结算标识", "1");
		MainActivity home = home();
		app.click(home, R.id.home_settlementpayment_re);
		return app.follow(SoldNoteActivity.class);
	}

	@Test
	public void salesRecordsListTheMerchantsSalesAndOrders() throws Exception {
		sale("S100", "100.00", at(0));
		sale("S200", "250.50", at(60000));
		// An order under another userNo: the totals below only hold if it is excluded.
		app.server.records.orders.add(new JSONObject().put("userNo", "99999").put("orderNo", "X1").put("amount", "9.00")
				.put("state", "1").put("type", "MPOS").put("time", at(0)));
		SoldNoteActivity notes = soldNotes();
		app.until(() -> AppDriver.describe(notes).contains("总笔数\n2"), 10000);
		// 100.00 + 250.50 = 350.50; label and value are separated by a newline in the driver's
		// description.
		assertTrue(AppDriver.describe(notes).contains("月收款总额\n350.50"));
		String r0 = row(notes, R.id.soldnote_gridview, 0, false);
		assertTrue(r0, r0.contains("100.00元"));
		// Row 1 is the sale from a minute ago, since row 0 holds the newest one (100.00).
		assertTrue(row(notes, R.id.soldnote_gridview, 1, true).contains("250.50元"));
		SoldNoteDetailActivity detail = app.follow(SoldNoteDetailActivity.class);
		assertTrue(AppDriver.describe(detail), AppDriver.describe(detail).contains("S200"));
		app.click(notes, R.id.tab_order_query_btn);
		// Switching to the order-query tab replaces the list's adapter, so rows are read only
		// after the CheckboxAdapter is in place.
		app.until(() -> ((android.widget.ListView) notes.findViewById(R.id.soldnote_gridview)).getAdapter()
				instanceof com.prilalix.keaiduo.soldnote.CheckboxAdapter, 10000);
		String order0 = row(notes, R.id.soldnote_gridview, 0, true);
		assertTrue(order0, order0.contains("收款") && order0.contains("100.00元"));
		OrderDetialActivity order = app.follow(OrderDetialActivity.class);
		assertTrue(AppDriver.describe(order), AppDriver.describe(order).contains("S100"));
	}

	@Test
	public void cancelTodaysSale() throws Exception {
		// A sale dated now, which takes the cancel path; the refund test below uses one from 26
		// hours earlier.
		JSONObject today = sale("S100", "100.00", at(0));
		SoldNoteActivity notes = soldNotes();
		app.until(() -> AppDriver.describe(notes).contains("总笔数\n1"), 10000);
		String r0 = row(notes, R.id.soldnote_gridview, 0, true);
		assertTrue(r0, r0.contains("100.00元"));
		SoldNoteDetailActivity detail = app.follow(SoldNoteDetailActivity.class);
		app.click(detail, R.id.soldnotedetail_btn1);
		CancelAndRefundActivity cancel = app.follow(CancelAndRefundActivity.class);
		AppDriver.quiet();
		app.click(cancel, R.id.cancelandrefund_next);
		// An empty cardholder name is rejected with a toast before anything is sent.
		assertEquals("持卡人姓名不能为空，请确认后再操作", AppDriver.toast());
		AppDriver.type(cancel, R.id.cancelandrefund_username_edit, "李四");
		AppDriver.type(cancel, R.id.cancelandrefund_phonenumber_edit, "13900000002");
		app.click(cancel, R.id.cancelandrefund_next);
		app.until(cancel::isFinishing, 10000);
		// The screen finishing is the signal that the server has marked the order as cancelled.
		assertEquals("已撤销", today.getString("state"));
	}

	@Test
	public void urgentSettlementOfASale() throws Exception {
		// 1000 + 19500 gives the 20500 in urgent settlement that the second half of the test
		// relies on.
		JSONObject today = sale("S100", "1000.00", at(0)), other = sale("S200", "19500.00", at(60000));
		m.info.put("加急结算优惠比例", "0.8");// the merchant's discount on the urgent fee
		SoldNoteActivity notes = soldNotes();
		app.until(() -> AppDriver.describe(notes).contains("总笔数\n2"), 10000);
		row(notes, R.id.soldnote_gridview, 0, true);
		SoldNoteDetailActivity detail = app.follow(SoldNoteDetailActivity.class);
		app.click(detail, R.id.soldnotedetail_btn2);
		com.prilalix.keaiduo.soldnote.ImmediateSettlementActivity urgent = app.follow(
				com.prilalix.keaiduo.soldnote.ImmediateSettlementActivity.class);
		// Fee for the first sale: 1000.00 × 0.005 × 0.8 = 4.00, matching both the amount and the
		// formula shown.
		assertTrue(AppDriver.describe(urgent), AppDriver.describe(urgent).contains("[4.00元]")
				&& AppDriver.describe(urgent).contains("[【加急手续费=交易金额*0.005*0.8】]"));
		app.click(urgent, R.id.immediatesettlement_new_switch);
		app.until(() -> AppDriver.describe(urgent).contains("已开启"), 10000);
		app.click(urgent, R.id.immediatesettlement_btn);
		app.until(() -> AppDriver.dialog().contains("加急结算申请已提交"), 10000);
		// After submitting, the server marks the sale with settle 4 and records that the switch
		// was turned on as autoWithdraw 1.
		assertEquals("4", today.getString("settle"));
		assertEquals("1", today.getString("autoWithdraw"));
		app.click(urgent, R.id.immediatesettlement_btn);
		// A second submit for the same sale is refused with a toast.
		app.until(() -> "该笔交易不能加急结算".equals(AppDriver.toast()), 10000);
		// The submission also leaves an 加急结算拍照 task for the merchant, which the next sale's
		// request checks first.
		assertEquals("加急结算拍照", app.server.records.of(app.server.records.tasks, m.userNo).get(0).getString("任务名称"));
		// the other sale: first the task's photos are owed (1000); once sent, 20500 in urgent settlement asks first (1001)
		row(notes, R.id.soldnote_gridview, 1, true);
		app.click(app.follow(SoldNoteDetailActivity.class), R.id.soldnotedetail_btn2);
		com.prilalix.keaiduo.soldnote.ImmediateSettlementActivity urgent2 = app.follow(
				com.prilalix.keaiduo.soldnote.ImmediateSettlementActivity.class);
		app.click(urgent2, R.id.immediatesettlement_btn);
		app.until(() -> AppDriver.dialog().contains("未处理的任务"), 10000);
		// Setting the task state to 10 counts as the photos having been sent, which clears the
		// first refusal.
		app.server.records.of(app.server.records.tasks, m.userNo).get(0).put("任务状态", "10");
		app.click(urgent2, R.id.immediatesettlement_btn);
		app.until(() -> AppDriver.dialog().contains("继续加急"), 10000);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		// Accepting 继续加急 leads to the task centre, and the second sale is then settled the same
		// way as the first.
		app.follow(com.prilalix.keaiduo.taskcenter.TaskCenterActivity.class);
		assertEquals("4", other.getString("settle"));
	}

	@Test
	public void urgentSettlementTaskIsCancelledFromTheTaskCentre() throws Exception {
		// A sale already in urgent settlement plus its pending photo task (state 0), as the first
		// submission would leave them.
		JSONObject s1 = sale("S100", "1000.00", at(0)).put("settle", "4");
		JSONObject task = new JSONObject().put("userNo", m.userNo).put("任务名称", "加急结算拍照").put("任务状态", "0")
				.put("拍照类型", "2001").put("订单号", "S100").put("付款卡号", "622202******1234").put("insertTime", at(0));
		app.server.records.tasks.add(task);
		MainActivity home = home();
		app.click(home, R.id.taskcenter_imgbtn);
		com.prilalix.keaiduo.taskcenter.TaskCenterActivity center = app.follow(com.prilalix.keaiduo.taskcenter.TaskCenterActivity.class);
		// Rows are read only once the task list's adapter has been set.
		app.until(() -> ((android.widget.GridView) center.findViewById(R.id.taskcenter_gridview)).getAdapter() != null, 10000);
		String r0 = row(center, R.id.taskcenter_gridview, 0, true);
		assertTrue(r0, r0.contains("加急结算拍照") && r0.contains("待完成"));
		com.prilalix.keaiduo.taskcenter.TaskCenterSelectActivity select = app.follow(
				com.prilalix.keaiduo.taskcenter.TaskCenterSelectActivity.class);
		// The task's photo type is shown as a request for the paying card's photo.
		assertTrue(AppDriver.describe(select).contains("需要提供:付款卡照片"));
		app.click(select, R.id.task_select_text2);
		app.until(() -> AppDriver.dialog().contains("确定取消吗"), 10000);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		app.until(select::isFinishing, 10000);
		// Confirming the cancel undoes the settlement (settle -1) and closes the task (state 1).
		assertEquals("-1", s1.getString("settle"));
		assertEquals("1", task.getString("任务状态"));
	}

	@Test
	public void quotaShowsAndUpgradeCodeRaisesIt() throws Exception {
		// The code is accepted only because it is listed in the merchant's upgradeCodes.
		m.info.put("upgradeCodes", new JSONArray().put(new JSONObject().put("code", "UP2024").put("设备类型", "标准POS")));
		SalesQueryActivity q = quota();
		app.click(q, R.id.inputcode_btn);
		InputUpgradeCodeActivity code = app.follow(InputUpgradeCodeActivity.class);
		AppDriver.type(code, R.id.inputupgradecode_edit, "UP2024");
		app.click(code, R.id.inputupgradecode_btn);
		app.until(code::isFinishing, 10000);
		// Both statuses are checked in a single assertion.
		assertEquals("4 1", m.info.getString("提额状态") + " " + m.info.getString("POS升级码状态"));
		app.click(q, R.id.salesquery_refresh);
		// After the code is used, the refreshed debit-card limit rises from 20000 to 50000.
		app.until(() -> AppDriver.describe(q).contains("借记卡/储蓄卡：50000"), 10000);
	}

	@Test
	public void refreshKeepsTheJingDongTabWithoutThePosButton() throws Exception {
		SalesQueryActivity q = quota();
		app.click(q, R.id.jingdong_btn);
		app.click(q, R.id.salesquery_refresh);
		// The refresh's progress dialog closing marks its end; this wait requires Property.dialog
		// to have been set by the refresh.
		app.until(() -> !Property.dialog.isShowing(), 10000);
		// After the refresh the JingDong tab stays selected, with the POS tab and the confirm
		// button hidden.
		assertEquals(android.view.View.VISIBLE, q.findViewById(R.id.tab4).getVisibility());
		assertEquals(android.view.View.GONE, q.findViewById(R.id.tab3).getVisibility());
		assertEquals(android.view.View.GONE, q.findViewById(R.id.sure_btn).getVisibility());
	}

	@Test
	public void businessPhotoUpgradeFromTheSaleTypes() throws Exception {
		// Set before home() so the account loaded at login carries this flag.
		m.info.put("提额签字标识", "1");
		MainActivity home = home();
		// started by the rates screen at the end of registration (RegisterSucActivity)
		SelectSaleTypeActivity types = app.launch(SelectSaleTypeActivity.class,
				new Intent(home, SelectSaleTypeActivity.class).putExtra("type", "register"));
		app.click(types, R.id.selectsaletype_special_re);
		IncreaseAmountActivity steps = app.follow(IncreaseAmountActivity.class);
		AppDriver.quiet();
		app.click(steps, R.id.increaseamount_photograph_btn);
		// Photographing is refused until the business information is filled in.
		assertEquals("请先经营信息", AppDriver.toast());
		app.click(steps, R.id.increaseamount_businessinformation_btn);
		FillBusinessLetterActivity letter = app.follow(FillBusinessLetterActivity.class);
		AppDriver.quiet();
		app.click(letter, R.id.fillBusinessletter_sure);
		assertEquals("经营名称不能为空，请确认后再进行操作", AppDriver.toast());
		AppDriver.type(letter, R.id.fillBusinessletter_mobile1, "张三便利店");
		AppDriver.type(letter, R.id.fillBusinessletter_businessaddress_edit, "上海市黄浦区南京东路1号");
		AppDriver.type(letter, R.id.fillBusinessletter_businesstime_edit, "3年");
		app.click(letter, R.id.fillBusinessletter_sure);
		app.until(letter::isFinishing, 10000);
		// The name entered in the first field is saved by the server as 商铺名称 under 经营信息.
		assertEquals("张三便利店", m.info.getJSONObject("经营信息").getString("商铺名称"));
		app.click(steps, R.id.increaseamount_photograph_btn);
		SelectPictureActivity select = app.follow(SelectPictureActivity.class);
		app.click(select, R.id.selectpicture_businesslicence_re);
		AmountPhotograph_NEWActivity photos = app.follow(AmountPhotograph_NEWActivity.class);
		for (int id : new int[] { R.id.selectpicture_businesslicence_img1, R.id.selectpicture_businesslicence_img2,
				R.id.selectpicture_businesslicence_img3, R.id.selectpicture_placebusiness_img1,
				R.id.selectpicture_placebusiness_img2, R.id.selectpicture_placebusiness_img3 }) {
			photo(photos, id);
		}
		AppDriver.quiet();
		app.click(photos, R.id.selectpicture_checkphotoupload_btn);
		// After the first six slots, uploading is refused with a toast asking for three photos of
		// the merchant at the cash desk.
		assertEquals("请拍摄3张商户本人在收银台照片", AppDriver.toast());
		for (int id : new int[] { R.id.selectpicture_i_placebusiness_img1, R.id.selectpicture_i_placebusiness_img2,
				R.id.selectpicture_i_placebusiness_img3, R.id.selectpicture_businessshop_img1,
				R.id.selectpicture_businessshop_img2, R.id.selectpicture_businessshop_img3 }) {
			photo(photos, id);
		}
		app.click(photos, R.id.selectpicture_checkphotoupload_btn);
		// All pictures upload before 上传完成 appears, so this wait allows up to 30 s.
		app.until(() -> AppDriver.dialog().contains("上传完成"), 30000);
		// Twelve uploads: the six slots from each loop.
		assertEquals(12, app.server.records.of(app.server.records.uploads, m.userNo).size());
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		IncreaseAmountDetail_NEWActivity audit = app.follow(IncreaseAmountDetail_NEWActivity.class);
		app.until(() -> AppDriver.describe(audit).contains("3个工作日"), 10000);
		// The new audit entry is pending (0) and the merchant's upgrade state becomes 10.
		assertEquals("0 10", m.info.getJSONObject("audits").getJSONObject("提额_精简版").getString("审核状态") + " "
				+ m.info.getString("提额状态"));
	}

	@Test
	public void leaseUpgradeAsksForTheOwnersPapersAndNeedsTheLicenceInformation() throws Exception {
		SalesQueryActivity q = quota();
		app.click(q, R.id.elf_btn);
		app.click(q, R.id.sure_btn);
		IncreaseAmountListActivity list = app.follow(IncreaseAmountListActivity.class);
		app.click(list, R.id.type_leaseagreement_re);
		CertificateInformationActivity papers = app.follow(CertificateInformationActivity.class);
		AppDriver.quiet();
		app.click(papers, R.id.certificate_information_next_btn);
		// The empty ID number is checked first.
		assertEquals("请输入法人身份证号", AppDriver.toast());
		AppDriver.type(papers, R.id.certificate_information_farenshenfenzheng_edit, "31010119900101123");
		AppDriver.quiet();
		app.click(papers, R.id.certificate_information_next_btn);
		// A 17-digit number fails the format check; the 18-digit one below passes.
		assertEquals("您输入的身份证号码格式有误，请确认后再进行操作", AppDriver.toast());
		AppDriver.type(papers, R.id.certificate_information_farenshenfenzheng_edit, "310101199001011234");
		AppDriver.type(papers, R.id.certificate_information_youxiaoqi_edit, "2030-01-01");
		// The card number is typed with spaces, as a user would enter it.
		AppDriver.type(papers, R.id.certificate_information_jiesuankahao_edit, "6222 0211 2345 6789");
		AppDriver.type(papers, R.id.certificate_information_jiesuankaihuhang_edit, "工商银行");
		app.click(papers, R.id.certificate_information_next_btn);
		// the licence's name and address come from the licence-number screen, which the first commit lacks
		app.until(() -> AppDriver.dialog().contains("请填写商户名称"), 10000);
		// The flow stops before anything is saved to the merchant's business information.
		assertTrue(!m.info.has("经营信息"));
	}

	@Test
	public void refundOfAnEarlierSaleRefusedAboveItsAmount() throws Exception {
		// Taken 26 hours ago, so the detail screen's first button leads to a refund that needs an
		// amount.
		JSONObject earlier = sale("S300", "500.00", at(26L * 3600 * 1000));
		SoldNoteActivity notes = soldNotes();
		app.until(() -> AppDriver.describe(notes).contains("总笔数\n1"), 10000);
		row(notes, R.id.soldnote_gridview, 0, true);
		SoldNoteDetailActivity detail = app.follow(SoldNoteDetailActivity.class);
		app.click(detail, R.id.soldnotedetail_btn1);
		CancelAndRefundActivity refund = app.follow(CancelAndRefundActivity.class);
		AppDriver.type(refund, R.id.cancelandrefund_username_edit, "李四");
		AppDriver.type(refund, R.id.cancelandrefund_phonenumber_edit, "13900000002");
		AppDriver.quiet();
		app.click(refund, R.id.cancelandrefund_next);
		assertEquals("退款金额不能为空，请确认后再进行操作", AppDriver.toast());
		AppDriver.type(refund, R.id.cancelandrefund_money_edit, "600.00");
		AppDriver.quiet();
		app.click(refund, R.id.cancelandrefund_next);
		// 600.00 exceeds the 500.00 sale, so the refund is refused and the state stays 成功.
		app.until(() -> AppDriver.dialog().contains("退款金额不能大于交易金额"), 10000);
		assertEquals("成功", earlier.getString("state"));
		AppDriver.type(refund, R.id.cancelandrefund_money_edit, "200.00");
		AppDriver.quiet();
		app.click(refund, R.id.cancelandrefund_next);
		app.until(refund::isFinishing, 10000);
		assertEquals("已退款", earlier.getString("state"));
		// A 200.00 partial refund succeeds: the state becomes 已退款 and the amount is stored as
		// typed.
		assertEquals("200.00", earlier.getString("refund"));
	}
}
