package com.prilalix.qdpayplugin;

import static com.prilalix.qdpayplugin.PluginTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.prilalix.keaiduo.tools.Property;
import com.prilalix.qdpayplugin.ui.view.QDDrveSo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchFlowTest {
	PlatformServer server; String url;
	@Before public void up() throws Exception { server = new PlatformServer(); url = Property.URLSTRING; Property.URLSTRING = server.start();
		server.on("交易_收单刷卡联网", (req, reply) -> { reply.put("@查询余额订单号", "B1"); });
		server.on("交易_转账刷卡联网", (req, reply) -> { });
		server.on("管理_查询余额", (req, reply) -> { reply.put("@返回银行卡号", req.get("@银行卡号")).put("@银行卡余额", "321.00"); });
		server.on("交易_收单", (req, reply) -> { reply.put("@返回订单号", "P9").put("@返回银行卡号", "6222021234567890123").put("@银行卡类型","1").put("@开户行名称","工行").put("@修改时间","2024").put("@返回消费金额","12.50"); });
		server.on("交易_查询订单详情", (req, reply) -> { reply.put("@返回订单状态", "1").put("@订单描述","成功"); });
		server.on("用户_小票链接地址", (req, reply) -> { });
		server.on("交易_转账费率", (req, reply) -> { reply.put("@开户行名称","工行").put("@银行卡类型","借记卡").put("@@结果集1", new JSONArray().put(new JSONObject().put("logGid","G1").put("到账类型描述","实时").put("费率","0.1").put("最高手续费","5").put("手续费","2").put("预计到账时间","马上").put("手续费减免金额","0").put("付款总额","90"))); });
		server.on("交易_转账生成订单", (req, reply) -> { reply.put("@订单号","T1").put("@支付金额","90").put("@验签图片", png()).put("@还款手续费","2").put("@还款预计到账时间","马上").put("@还款卡开户行","招行"); });
		server.on("管理_校验图片验证码", (req, reply) -> { });
		server.on("交易_转账", (req, reply) -> { reply.put("@订单状态","1").put("@订单描述","转账已受理"); });
	}
	static String png() { ByteArrayOutputStream out = new ByteArrayOutputStream(); Bitmap.createBitmap(60,20,Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG,100,out); return Base64.getEncoder().encodeToString(out.toByteArray()); }
	@After public void down() { server.stop(); Property.URLSTRING = url; }
	static View c(QDPayPluginActivity a) { return a.findViewById(android.R.id.content); }
	static void okDialog() { shadowOf(Looper.getMainLooper()).idle(); ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick(); shadowOf(Looper.getMainLooper()).idle(); }

	@Test public void pay() throws Exception {
		QDPayPluginActivity a = start("qd_pay", "{\"appOrderid\":\"A1\",\"payMoney\":\"12.50\",\"payeeName\":\"商户名称\"}");
		QDDrveSo.getInstance(a).swipe("6222021234567890123","ELF","1","TR");
		field(c(a),"请输入6位银行卡密码").setText("123456"); button(c(a),"确定").performClick();
		button(c(a),"跳过").performClick();
		until(() -> screen(a).contains("交易成功"), 10000);
		System.out.println("SCREEN " + screen(a));
		button(c(a),"完成").performClick();
		until(() -> a.isFinishing(), 5000);
		System.out.println("RESP " + response(a));
	}
	@Test public void paySigned() throws Exception {
		server.on("sign", (req, reply) -> { System.out.println("PHOTO " + (req.photo == null ? -1 : req.photo.length) + " " + req.json); });
		QDPayPluginActivity a = start("qd_pay", "{\"appOrderid\":\"A1\",\"payMoney\":\"12.50\",\"payeeName\":\"订单号付款\"}");
		QDDrveSo.getInstance(a).swipe("6222021234567890123","ELF","1","TR");
		field(c(a),"请输入6位银行卡密码").setText("123456"); button(c(a),"确定").performClick();
		button(c(a),"跳过").performClick();
		until(() -> screen(a).contains("交易成功"), 10000);
		button(c(a),"完成").performClick();
		android.content.Intent i = shadowOf(a).getNextStartedActivity();
		System.out.println("STARTED " + i.getComponent().getClassName());
		com.prilalix.qdpayplugin.sign.QDSignatureActivity s = org.robolectric.Robolectric.buildActivity(com.prilalix.qdpayplugin.sign.QDSignatureActivity.class, i).setup().get();
		View pad = ((android.view.ViewGroup) ((android.view.ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		long t = android.os.SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, 10, 10, 0));
		pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t+50, 2, 40, 30, 0));
		pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t+90, 1, 60, 40, 0));
		button(s.findViewById(android.R.id.content), "确定").performClick();
		System.out.println("SIGN " + java.util.Arrays.toString(QDPayPluginApp.app.finalSign) + " strokes " + QDPayPluginApp.app.loopArray.getAll().length + " finishing " + s.isFinishing());
		System.out.println("SCREEN " + screen(a));
		button(c(a),"提交签名").performClick();
		until(() -> a.isFinishing(), 10000);
		System.out.println("RESP " + response(a));
	}
	@Test public void query() throws Exception {
		QDPayPluginActivity a = start("qd_query", "{\"appSign\":\"S\"}");
		QDDrveSo.getInstance(a).swipe("6222021234567890123","ELF","1","TR");
		until(() -> screen(a).contains("输入密码"), 10000);
		field(c(a),"请输入6位银行卡密码").setText("123456"); button(c(a),"确定").performClick();
		until(() -> dialogMessage().contains("321.00"), 10000);
		okDialog();
		System.out.println("RESP " + response(a));
	}
	@Test public void transfer() throws Exception {
		QDPayPluginActivity a = start("qd_transfer", "{\"appSign\":\"S\",\"payeeNo\":\"20000010006\"}");
		View v = c(a);
		field(v,"收款人姓名").setText("王五"); field(v,"收款卡号").setText("6222021234567890123"); field(v,"转账金额（元）").setText("88");
		field(v,"付款人姓名").setText("赵六"); field(v,"付款人手机号").setText("13800138000");
		button(v,"下一步").performClick();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing() && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog), 10000);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		until(() -> screen(a).contains("信息确认"), 10000);
		System.out.println("SCREEN " + screen(a));
		field(c(a),"请输入图中的验证码").setText("abcd"); button(c(a),"提交").performClick();
		until(() -> screen(a).contains("请刷卡"), 10000);
		QDDrveSo.getInstance(a).swipe("6222021234567890123","ELF","1","TR");
		until(() -> screen(a).contains("输入密码"), 10000);
		field(c(a),"请输入6位银行卡密码").setText("123456"); button(c(a),"确定").performClick();
		until(() -> dialogMessage().contains("转账已受理"), 10000);
		okDialog();
		System.out.println("RESP " + response(a));
	}
	@Test public void repayment() throws Exception {
		QDPayPluginActivity a = start("qd_repayment", "{\"appSign\":\"S\",\"payeeNo\":\"20000010006\"}");
		View v = c(a);
		field(v,"请输入信用卡号").setText("6258091234567890"); field(v,"持卡人姓名").setText("张三"); field(v,"还款金额（元）").setText("100");
		field(v,"付款人姓名").setText("李四"); field(v,"付款人手机号").setText("13800138000");
		button(v,"下一步").performClick();
		until(() -> screen(a).contains("信息确认"), 10000);
		System.out.println("SCREEN " + screen(a));
		field(c(a),"请输入图中的验证码").setText("abcd"); button(c(a),"提交").performClick();
		until(() -> screen(a).contains("请刷卡"), 10000);
		QDDrveSo.getInstance(a).swipe("6258091234567890","ELF","1","TR");
		until(() -> screen(a).contains("输入密码"), 10000);
		field(c(a),"请输入6位银行卡密码").setText("123456"); button(c(a),"确定").performClick();
		until(() -> dialogMessage().contains("转账已受理"), 10000);
		okDialog();
		System.out.println("RESP " + response(a));
	}
}
