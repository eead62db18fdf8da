/*
 * Exercises the task centre and the sales-record screens through the app, against tasks, orders
 * and merchant data placed in the server's records. The task and sale helpers add JSON objects to
 * those records and return the same objects, so a test can add fields after adding and later read
 * the fields the server changed, such as the task state. Screens are reached from the home screen
 * with home, openFirstTask and soldNotes; list rows are built with row, photos are supplied with
 * shoot, and shown text is read with texts and text.
 */
package com.star.clove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.register.RegisterAccountActivity;
import com.prilalix.keaiduo.soldnote.ImmediateSettlementActivity;
import com.prilalix.keaiduo.soldnote.ImmediateSettlementHongBaoActivity;
import com.prilalix.keaiduo.soldnote.SoldNoteActivity;
import com.prilalix.keaiduo.soldnote.SoldNoteDetailActivity;
import com.prilalix.keaiduo.soldnote.SoldNoteQueryActivity;
import com.prilalix.keaiduo.taskcenter.ImproveTaskPhotoActivity;
import com.prilalix.keaiduo.taskcenter.ImproveTaskPhotoMessageActivity;
import com.prilalix.keaiduo.taskcenter.Improve_TaskDetailActivity;
import com.prilalix.keaiduo.taskcenter.ShangHu_TaskDetailActivity;
import com.prilalix.keaiduo.taskcenter.TaskCenterActivity;
import com.prilalix.keaiduo.taskcenter.TaskCenterPhotoTwoActivity;
import com.prilalix.keaiduo.taskcenter.TaskCenterPhotographActivity;
import com.prilalix.keaiduo.taskcenter.TaskCenterPhotographDetailActivity;
import com.prilalix.keaiduo.taskcenter.TaskCenterSelectActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import platform.Records;

/** The task centre, and the sales-record and urgent-settlement branches SalesTest does not take (query, note, red packets). */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {
	AppDriver app;
	/**
	 * The merchant seeded in setUp; its userNo ties tasks, orders and uploads to it, and its info
	 * holds flags and red packets that tests add.
	 */
	Records.Merchant m;

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
		m = app.merchant("13800000001", "abc123");
	}

	@After
	public void tearDown() {
		app.server.stop();
	}

	static String now() {
		// Timestamps task and order records with the current local time.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A task the platform gives the merchant. */
	JSONObject task(String name, String state) throws Exception {
		// The server keeps this object by reference, since put returns the same JSONObject, so
		// fields chained on after task returns still reach the server.
		JSONObject t = new JSONObject().put("userNo", m.userNo).put("任务名称", name).put("任务状态", state)
				.put("insertTime", now()).put("链接显示标识", "0");
		app.server.records.tasks.add(t);
		return t;
	}

	JSONObject sale(String orderNo, String amount) throws Exception {
		JSONObject o = new JSONObject().put("userNo", m.userNo).put("orderNo", orderNo).put("amount", amount)
				.put("state", "成功").put("type", "收款").put("time", now()).put("card", "622202******1234");
		app.server.records.orders.add(o);
		return o;
	}

	MainActivity home() {
		MainActivity home = app.home("13800000001", "abc123");
		// Waits for the masked phone number, which marks the home screen as filled from the
		// server.
		app.until(() -> AppDriver.describe(home).contains("138****0001"), 10000);
		return home;
	}

	/** From the home screen to the task centre, tapping its first task. */
	TaskCenterActivity openFirstTask() {
		MainActivity home = home();
		app.click(home, R.id.taskcenter_imgbtn);
		TaskCenterActivity center = app.follow(TaskCenterActivity.class);
		// The grid's adapter is set only once the task list has loaded, so the test waits for it
		// before building a row.
		app.until(() -> ((android.widget.GridView) center.findViewById(R.id.taskcenter_gridview)).getAdapter() != null, 10000);
		// Tasks are seeded one per test, so the first row is the task that test added.
		row(center, R.id.taskcenter_gridview, 0).performClick();
		return center;
	}

	/** Row i of a list, built by the screen's own adapter (with its listeners). */
	static android.view.View row(Activity a, int listId, int i) {
		android.widget.AbsListView list = (android.widget.AbsListView) a.findViewById(listId);
		// Passing a null convertView makes the adapter build a fresh row with its click listeners,
		// so the test can click rows whether or not the grid has laid out any children.
		return list.getAdapter().getView(i, null, list);
	}

	/** Takes the picture the screen asked the camera for: a small JPEG at EXTRA_OUTPUT, then RESULT_OK. */
	void shoot(Activity a, int slot) throws Exception {
		app.click(a, slot);
		// The click must start the camera for a result; the intent it started is passed to
		// app.camera to answer it.
		app.camera(a, shadowOf(a).getNextStartedActivityForResult().intent);
	}

	static StringBuilder texts(android.view.View v, StringBuilder sb) {
		// Buttons and edit fields are TextViews too, so their texts are collected as well.
		if (v instanceof android.widget.TextView) {
			sb.append(((android.widget.TextView) v).getText()).append(' ');
		}
		// Walks the tree depth first, appending each text followed by a space; views that are not
		// groups end the walk.
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			texts(((android.view.ViewGroup) v).getChildAt(i), sb);
		}
		return sb;
	}

	static String text(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void withdrawalSelfieTaskIsUploadedAndSubmitted() throws Exception {
		// The 拍照类型 value decides which photo screen the task opens; this one opens
		// TaskCenterPhotographActivity.
		JSONObject t = task("提现拍照", "0").put("拍照类型", "提现_自拍照");
		openFirstTask();
		TaskCenterPhotographActivity photo = app.follow(TaskCenterPhotographActivity.class);
		AppDriver.quiet();
		app.click(photo, R.id.improveline_btn3);
		// Submitting before any photo is taken is refused with a toast and uploads nothing.
		assertEquals("请先拍摄真实头像再进行操作", AppDriver.toast());
		shoot(photo, R.id.improveline_btn2_re2);
		app.click(photo, R.id.improveline_btn3);
		// The button's text changes to the submit-for-review label only after the upload finishes,
		// which is why the limit is 20000.
		app.until(() -> text(photo, R.id.improveline_btn3).equals("提交审核"), 20000);
		assertEquals(1, app.server.records.of(app.server.records.uploads, m.userNo).size());
		// The second press of the same button submits the task, after which the server has set its
		// state to "10".
		app.click(photo, R.id.improveline_btn3);
		app.until(photo::isFinishing, 10000);
		assertEquals("10", t.getString("任务状态"));
	}

	@Test
	public void urgentSettlementPhotosGoToReview() throws Exception {
		// The order must exist in the records because the task refers to it by 订单号.
		sale("S100", "1000.00").put("settle", "4");
		JSONObject t = task("加急结算拍照", "0").put("拍照类型", "2002").put("订单号", "S100").put("付款卡号", "622202******1234")
				.put("审核中提示语", "资料已提交，工作人员将在1个工作日内审核");
		openFirstTask();
		TaskCenterSelectActivity select = app.follow(TaskCenterSelectActivity.class);
		// The select screen lists the documents this photo type needs, before any choice is made.
		assertTrue(AppDriver.describe(select).contains("需要提供:发票或收据或出库单"));
		app.click(select, R.id.task_select_one_re);
		TaskCenterPhotoTwoActivity photos = app.follow(TaskCenterPhotoTwoActivity.class);
		AppDriver.quiet();
		app.click(photos, R.id.selectpicture_photoupload_btn);
		assertEquals("请拍摄当笔交易的发票/收据/出库单【1-2张】", AppDriver.toast());
		// One photo is enough here; the toast asks for one or two.
		shoot(photos, R.id.selectpicture1_rel1_img1);
		app.click(photos, R.id.selectpicture_photoupload_btn);
		app.until(() -> text(photos, R.id.selectpicture_photoupload_btn).equals("提交审核"), 20000);
		app.click(photos, R.id.selectpicture_photoupload_btn);
		TaskCenterPhotographDetailActivity review = app.follow(TaskCenterPhotographDetailActivity.class);
		// The review screen shows the task's 审核中提示语 text, fetched from the server.
		app.until(() -> AppDriver.describe(review).contains("1个工作日内审核"), 10000);
		assertTrue(AppDriver.describe(review), AppDriver.describe(review).contains("刷新审核结果")
				&& !AppDriver.describe(review).contains("审核未通过"));
		assertEquals("10", t.getString("任务状态"));
		assertEquals(1, app.server.records.of(app.server.records.uploads, m.userNo).size());
	}

	@Test
	public void annualReviewTaskIsFilledInPhotographedAndSubmitted() throws Exception {
		// 拍照类型 lists two photo names separated by a comma, so the photo screen has two slots and
		// the upload count below is 2.
		JSONObject t = task("年审任务", "0").put("提示信息", "请于本月底前完成年审。").put("拍照类型", "营业执照照片,门头照片")
				.put("备注1", "营业面积").put("备注2", "请输入营业面积（平方米）").put("备注3", "").put("用户类型", "1")
				.put("审核中提示语", "年审资料审核中");
		openFirstTask();
		Improve_TaskDetailActivity detail = app.follow(Improve_TaskDetailActivity.class);
		assertTrue(AppDriver.describe(detail), AppDriver.describe(detail).contains("待完成"));
		app.click(detail, R.id.to_edit);
		ImproveTaskPhotoMessageActivity form = app.follow(ImproveTaskPhotoMessageActivity.class);
		assertTrue(AppDriver.describe(form).contains("营业面积"));
		AppDriver.quiet();
		// Confirming the form with its field still empty is refused with a toast and stays on the
		// form.
		app.click(form, R.id.improvetaskphotomessage_sure);
		app.until(() -> "请填写完整信息".equals(AppDriver.toast()), 10000);
		AppDriver.type(form, R.id.text_1_edit1, "60");
		app.click(form, R.id.improvetaskphotomessage_sure);
		ImproveTaskPhotoActivity photos = app.follow(ImproveTaskPhotoActivity.class);
		// The value typed into the first field reaches the server's task under 填写1.
		assertEquals("60", t.getString("填写1"));
		app.click(photos, R.id.submit_btn);
		// Submitting with one or both photos missing is refused before anything is uploaded.
		assertEquals("请将所有照片拍照完整后再上传", AppDriver.toast());
		shoot(photos, R.id.photo_img1);
		shoot(photos, R.id.photo_img2);
		app.click(photos, R.id.submit_btn);
		app.until(() -> text(photos, R.id.submit_btn).equals("提交审核"), 20000);
		assertEquals(2, app.server.records.of(app.server.records.uploads, m.userNo).size());
		app.click(photos, R.id.submit_btn);
		TaskCenterPhotographDetailActivity review = app.follow(TaskCenterPhotographDetailActivity.class);
		app.until(() -> AppDriver.describe(review).contains("年审资料审核中"), 10000);
		assertEquals("10", t.getString("任务状态"));
	}

	@Test
	public void failedTaskShowsItsReasonsAndIsRetaken() throws Exception {
		// State "-2" opens the review screen, where 失败原因 is split at '|' into one line per reason.
		task("交易调单", "-2").put("订单号", "S100").put("失败原因", "照片模糊|请拍摄完整签购单").put("交易金额", "1000.00")
				.put("提示信息", "请上传该笔交易的签购单。").put("拍照类型", "签购单照片").put("修改时间", now());
		openFirstTask();
		TaskCenterPhotographDetailActivity review = app.follow(TaskCenterPhotographDetailActivity.class);
		// The expected text puts each reason on its own line under the heading, which shows how
		// the split reasons are joined.
		app.until(() -> AppDriver.describe(review).contains("失败原因：\n照片模糊\n请拍摄完整签购单"), 10000);
		assertTrue(AppDriver.describe(review).contains("交易金额:1000.00"));
		// A failed task's first button offers to retake the photos, and it opens the task's detail
		// screen.
		assertEquals("重新拍照", text(review, R.id.auditresults_first_btn));
		app.click(review, R.id.auditresults_first_btn);
		Improve_TaskDetailActivity detail = app.follow(Improve_TaskDetailActivity.class);
		assertTrue(AppDriver.describe(detail), AppDriver.describe(detail).contains("交易调单"));
		assertTrue(AppDriver.describe(detail).contains("审核失败"));
	}

	@Test
	public void merchantPapersTaskLeadsToTheAccountForm() throws Exception {
		// Opens ShangHu_TaskDetailActivity, unlike the other tasks, whose 拍照类型 names a photo type.
		task("请补齐营业执照和门头照（紧急）", "0").put("提示信息", "请补齐营业执照和门头照。");
		openFirstTask();
		ShangHu_TaskDetailActivity detail = app.follow(ShangHu_TaskDetailActivity.class);
		assertTrue(AppDriver.describe(detail).contains("请补齐营业执照和门头照"));
		app.click(detail, R.id.to_edit);
		RegisterAccountActivity form = app.follow(RegisterAccountActivity.class);
		// The account form receives its device type as an intent extra from the detail screen.
		assertEquals("标准POS", form.getIntent().getStringExtra("设备类型"));
		assertTrue(detail.isFinishing());
	}

	/** From the home screen's 待结算货款 to the sales records, once they have loaded. */
	SoldNoteActivity soldNotes(int count) throws Exception {
		// Sets the merchant's urgent-settlement flag before logging in, since the home screen
		// reads it at login.
		m.info.put("加急结算标识", "1");
		MainActivity home = home();
		app.click(home, R.id.home_settlementpayment_re);
		SoldNoteActivity notes = app.follow(SoldNoteActivity.class);
		// Waits until the total count shows the expected number, so the list holds every seeded
		// sale.
		app.until(() -> AppDriver.describe(notes).contains("总笔数\n" + count), 10000);
		return notes;
	}

	@Test
	public void queryRefusesAnInvertedAmountRangeAndFiltersByAmount() throws Exception {
		sale("S100", "100.00");
		sale("S200", "250.50");
		SoldNoteActivity notes = soldNotes(2);
		app.click(notes, R.id.soldnote_data);
		SoldNoteQueryActivity query = app.follow(SoldNoteQueryActivity.class);
		// A start of 300 above an end of 200 is refused with a toast, and the query screen stays
		// open.
		AppDriver.type(query, R.id.soldnote_query_money_edit1, "300");
		AppDriver.type(query, R.id.soldnote_query_money_edit2, "200");
		app.click(query, R.id.soldnote_query_btn);
		assertEquals("起始金额不能大于结束金额", AppDriver.toast());
		AppDriver.type(query, R.id.soldnote_query_money_edit1, "200");
		AppDriver.type(query, R.id.soldnote_query_money_edit2, "300");
		app.click(query, R.id.soldnote_query_btn);
		assertTrue(query.isFinishing());
		// Hands the query screen's result code and intent back to the records screen, which
		// Robolectric does not do on its own.
		shadowOf(notes).receiveResult(shadowOf(notes).getNextStartedActivityForResult().intent,
				shadowOf(query).getResultCode(), shadowOf(query).getResultIntent());
		// Of the sales 100.00 and 250.50, only 250.50 lies between 200 and 300, so one row is
		// left.
		app.until(() -> AppDriver.describe(notes).contains("总笔数\n1"), 10000);
		String r0 = texts(row(notes, R.id.soldnote_gridview, 0), new StringBuilder()).toString();
		assertTrue(r0, r0.contains("250.50元"));
	}

	@Test
	public void saleNoteMustNotBeEmpty() throws Exception {
		JSONObject s = sale("S100", "100.00");
		SoldNoteActivity notes = soldNotes(1);
		row(notes, R.id.soldnote_gridview, 0).findViewById(R.id.cashaccount_gridview_btn).performClick();
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		AppDriver.quiet();
		// An empty note is refused with a toast and the dialog stays open.
		d.findViewById(R.id.button1).performClick();
		assertEquals("请输入备注", AppDriver.toast());
		assertTrue(d.isShowing());
		((android.widget.TextView) d.findViewById(R.id.textView2)).setText("  张三的货款 ");
		// The note is saved without its leading and trailing spaces, as the assertion on note
		// shows.
		d.findViewById(R.id.button1).performClick();
		app.until(() -> "修改成功".equals(AppDriver.toast()), 10000);
		assertEquals("张三的货款", s.getString("note"));
	}

	@Test
	public void redPacketCoversOnlyTheUrgentFeeAndIsUsedUp() throws Exception {
		JSONObject s = sale("S100", "1000.00");
		JSONObject packet = new JSONObject().put("加急红包gid", "HB1").put("活动Gid", "A1").put("金额", "8.00")
				.put("有效期", "2099-12-31").put("红包状态", "0");
		// Two packets are given: HB0 already at state "1" and HB1 at "0"; the list below has one
		// entry, the packet that gets used.
		m.info.put("redPackets", new JSONArray().put(new JSONObject().put("加急红包gid", "HB0").put("活动Gid", "A1")
				.put("金额", "2.00").put("有效期", "2099-12-31").put("红包状态", "1")).put(packet));
		SoldNoteActivity notes = soldNotes(1);
		row(notes, R.id.soldnote_gridview, 0).performClick();
		SoldNoteDetailActivity detail = app.follow(SoldNoteDetailActivity.class);
		app.click(detail, R.id.soldnotedetail_btn2);
		ImmediateSettlementActivity urgent = app.follow(ImmediateSettlementActivity.class);
		app.click(urgent, R.id.immediatesettlement_select_btn);
		ImmediateSettlementHongBaoActivity packets = app.follow(ImmediateSettlementHongBaoActivity.class);
		app.until(() -> ((android.widget.GridView) packets.findViewById(R.id.immediatesettlement_hongbao_lv)).getAdapter() != null, 10000);
		assertEquals(1, ((android.widget.GridView) packets.findViewById(R.id.immediatesettlement_hongbao_lv)).getAdapter().getCount());
		row(packets, R.id.immediatesettlement_hongbao_lv, 0).performClick();
		assertTrue(packets.isFinishing());
		// Passes the chosen packet back to the urgent-settlement screen by hand, as Robolectric
		// does not return results by itself.
		shadowOf(urgent).receiveResult(shadowOf(urgent).getNextStartedActivityForResult().intent,
				shadowOf(packets).getResultCode(), shadowOf(packets).getResultIntent());
		// The 8.00 packet covers only the 5.00 that the screen takes off, and it shows the other
		// 3.00 as lost.
		app.until(() -> AppDriver.describe(urgent).contains("红包减免：5.00(剩余3.00元将失效)"), 10000);
		assertTrue(AppDriver.describe(urgent).contains("1000.00元"));
		app.click(urgent, R.id.immediatesettlement_btn);
		app.until(() -> AppDriver.dialog().contains("加急结算申请已提交"), 10000);
		// Submitting marks the packet used by setting its state to "1", and the order's urgent fee
		// falls to "0.00".
		assertEquals("1", packet.getString("红包状态"));
		assertEquals("0.00", s.getString("urgentFee"));
	}
}
