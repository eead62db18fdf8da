package com.prilalix.keaiduo.single;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.request.WeiXinOrderStatusRequest;
import com.prilalix.keaiduo.request.WeiXinPayRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.keaiduo.zxing.MipcaActivityCapture;
import com.star.clove.R;

import java.security.MessageDigest;

/**
 * 微信收款（extra money、subject）：向平台取微支付订单（39），用返回的公众号ID、应用key、时间戳、随机字符串
 * 和订单号生成微信原生支付链接的二维码给顾客扫；“刷新”查询订单状态（40），付款成功后回首页。
 */
public class WeiXinPayActivity extends BaseActivity implements OnClickListener {

	Button more_weixinpay_back, more_weixinpay_refresh;
	TextView more_weixinpay_subject, more_weixinpay_money, more_weixinpay_status;
	ImageView more_weixinpay_image;
	String money, subject;
	/** 平台订单号，下单成功前为 null */
	String orderID;
	/**
	 * Set once a query reports success; from then on refresh navigates home instead of querying.
	 */
	boolean paid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_weixinpay);
		more_weixinpay_back = (Button) findViewById(R.id.more_weixinpay_back);
		more_weixinpay_refresh = (Button) findViewById(R.id.more_weixinpay_refresh);
		more_weixinpay_subject = (TextView) findViewById(R.id.more_weixinpay_subject);
		more_weixinpay_money = (TextView) findViewById(R.id.more_weixinpay_money);
		more_weixinpay_status = (TextView) findViewById(R.id.more_weixinpay_status);
		more_weixinpay_image = (ImageView) findViewById(R.id.more_weixinpay_image);
		more_weixinpay_back.setOnClickListener(this);
		more_weixinpay_refresh.setOnClickListener(this);
		money = getIntent().getStringExtra("money");
		subject = getIntent().getStringExtra("subject");
		more_weixinpay_subject.setText(subject);
		more_weixinpay_money.setText("¥" + money + "元");
		getOrder();
	}

	/** 微支付获取订单号：[2] 付款金额，备注1 为收款说明 */
	void getOrder() {
		// Slot 3 is left unset and slots 5 to 7 are sent empty.
		String[] str = new String[8];
		str[0] = Property.userInfo.getUserForId();
		str[1] = Property.userInfo.getAccessCredentials();
		// Thousands separators are stripped, so "1,200.00" is sent as "1200.00".
		str[2] = money.replace(",", "");
		str[4] = subject;
		str[5] = "";
		str[6] = "";
		str[7] = "";
		MyTask myTask = new MyTask(this, 39, "LPOS_微支付获取订单号", WeiXinPayRequest.weiXinPayRequest(str));
		myTask.setMyTaskResult(new MyTask.MyTaskResult() {
			@Override
			public void onComplete(String[] result) {
				// Result slots: 6 order id, 7 app id, 8 app key, 9 timestamp, 10 nonce, mapped
				// here onto nativeUrl's parameters; setting orderID switches the refresh button to
				// querying.
				orderID = result[6];
				Bitmap bitmap = MipcaActivityCapture.createQRCode(nativeUrl(result[7], result[8], result[6], result[9], result[10]), 400);
				more_weixinpay_image.setImageBitmap(bitmap);
				more_weixinpay_status.setText("请顾客用微信扫描二维码付款，付款后点“刷新”");
				more_weixinpay_refresh.setText("刷新");
			}
		});
	}

	/**
	 * 微信原生支付链接：appid、appkey、noncestr、productid、timestamp 按键名排序拼接后取 SHA1 作 sign，
	 * 链接本身不带 appkey
	 */
	static String nativeUrl(String appid, String appkey, String productid, String timestamp, String noncestr) {
		// Example: appid=A, appkey=K, noncestr=N, productid=P, timestamp=T yields
		// "appid=A&appkey=K&noncestr=N&productid=P&timestamp=T", and the SHA-1 is taken over its
		// UTF-8 bytes.
		String signed = "appid=" + appid + "&appkey=" + appkey + "&noncestr=" + noncestr + "&productid=" + productid
				+ "&timestamp=" + timestamp;
		StringBuilder sign = new StringBuilder();
		try {
			for (byte b : MessageDigest.getInstance("SHA-1").digest(signed.getBytes("UTF-8"))) {
				// Each digest byte becomes two lowercase hex digits, giving a 40-character sign; a
				// negative byte such as -1 prints as "ff".
				sign.append(String.format("%02x", b));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "weixin://wxpay/bizpayurl?sign=" + sign + "&appid=" + appid + "&productid=" + productid + "&timestamp="
				+ timestamp + "&noncestr=" + noncestr;
	}

	/** 微支付订单查询：[6] 订单状态 */
	void queryOrder() {
		String[] str = new String[8];
		str[0] = Property.userInfo.getUserForId();
		str[1] = Property.userInfo.getAccessCredentials();
		// orderID is set here because onClick calls queryOrder only after getOrder has stored it.
		str[2] = orderID;
		str[4] = "";
		str[5] = "";
		str[6] = "";
		str[7] = "";
		MyTask myTask = new MyTask(this, 40, "LPOS_微支付_订单查询", WeiXinOrderStatusRequest.weiXinOrderStatusRequest(str));
		myTask.setMyTaskResult(new MyTask.MyTaskResult() {
			@Override
			public void onComplete(String[] result) {
				more_weixinpay_status.setText(result[6]);
				// Any status text containing the success word marks the order paid; other statuses
				// are only displayed.
				if (result[6].contains("成功")) {
					paid = true;
					more_weixinpay_refresh.setText("完成");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_weixinpay_back:
			// Back only closes this screen; nothing is sent about the order.
			finish();
			break;
		case R.id.more_weixinpay_refresh:
			// No order id yet, so refresh retries creating the order.
			if (orderID == null) {
				getOrder();
			} else if (!paid) {
				queryOrder();
			} else {
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			break;
		}
	}
}
