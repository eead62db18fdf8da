package com.prilalix.keaiduo.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prilalix.keaiduo.request.MipcaCaptureGetQRCodeRequest;
import com.prilalix.keaiduo.request.MipcaCaptureRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import java.util.Hashtable;

/**
 * 扫码收款（微信 paymentType 1 / 京东 4，金额 extra money）。
 * 被扫：这里没有相机解码，收银员输入顾客付款码（授权码）后确认，发“微信支付_扫码支付”（84）；
 * 主扫：向平台取二维码（91）并显示，顾客扫码付款。两种都以平台订单号进入 MipcaCaptureDetailActivity 查询结果。
 */
public class MipcaActivityCapture extends BaseActivity implements OnClickListener {

	Button weixinpay_back, capture_beisao_btn, capture_zhusao_btn, capture_button;
	LinearLayout capture_beisao, capture_zhusao;
	EditText capture_beisao_code;
	ImageView capture_zhusao_img, capture_wenhao_img;
	TextView capture_zhusao_money, capture_zhusao_jianjietext;
	int paymentType;
	String money;
	/** 主扫取到的订单号，取到前为 null */
	String zhusaoOrderID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		setButton();
		init();
	}

	public void setButton() {
		weixinpay_back = (Button) findViewById(R.id.weixinpay_back);
		capture_beisao_btn = (Button) findViewById(R.id.capture_beisao_btn);
		capture_zhusao_btn = (Button) findViewById(R.id.capture_zhusao_btn);
		capture_button = (Button) findViewById(R.id.capture_button);
		capture_beisao = (LinearLayout) findViewById(R.id.capture_beisao);
		capture_zhusao = (LinearLayout) findViewById(R.id.capture_zhusao);
		capture_beisao_code = (EditText) findViewById(R.id.capture_beisao_code);
		capture_zhusao_img = (ImageView) findViewById(R.id.capture_zhusao_img);
		capture_wenhao_img = (ImageView) findViewById(R.id.capture_wenhao_img);
		capture_zhusao_money = (TextView) findViewById(R.id.capture_zhusao_money);
		capture_zhusao_jianjietext = (TextView) findViewById(R.id.capture_zhusao_jianjietext);
		weixinpay_back.setOnClickListener(this);
		capture_beisao_btn.setOnClickListener(this);
		capture_zhusao_btn.setOnClickListener(this);
		capture_button.setOnClickListener(this);
		capture_wenhao_img.setOnClickListener(this);
	}

	public void init() {
		Intent intent = getIntent();
		paymentType = intent.getIntExtra("paymentType", 1);
		money = intent.getStringExtra("money");
		capture_zhusao_money.setText("¥" + money + "元");
		showBeisao(true);
	}

	/** 切换被扫（输入付款码）和主扫（显示二维码） */
	void showBeisao(boolean beisao) {
		capture_beisao.setVisibility(beisao ? View.VISIBLE : View.GONE);
		capture_zhusao.setVisibility(beisao ? View.GONE : View.VISIBLE);
		capture_button.setText(beisao ? "确认收款" : zhusaoOrderID == null ? "获取二维码" : "顾客已付款，查看结果");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weixinpay_back:
			finish();
			break;
		case R.id.capture_beisao_btn:
			showBeisao(true);
			break;
		case R.id.capture_zhusao_btn:
			showBeisao(false);
			break;
		case R.id.capture_wenhao_img:// 支付说明
			Intent intent = new Intent(this, MipcaCaptureDescriptionActivity.class);
			intent.putExtra("paymentType", paymentType);
			startActivity(intent);
			break;
		case R.id.capture_button:
			if (capture_beisao.getVisibility() == View.VISIBLE) {
				pay(getText(capture_beisao_code));
			} else if (zhusaoOrderID == null) {
				getQRCode();
			} else {
				toDetail(zhusaoOrderID);
			}
			break;
		}
	}

	/** 付款码是顾客付款界面条码下的数字 */
	void pay(String authCode) {
		if (!authCode.matches("\\d{10,32}")) {
			Property.printToast(this, "请输入顾客付款码（条码下方的数字）", 3000);
			return;
		}
		String[] str = new String[14];
		str[0] = Property.userInfo.getUserForId();
		str[1] = Property.userInfo.getAccessCredentials();
		str[3] = "";// 设备编号：扫码不经刷卡器
		str[4] = Build.MODEL;
		str[5] = Property.IMEI;
		str[6] = String.valueOf(System.currentTimeMillis());// 客户端订单号
		str[7] = authCode;
		str[8] = "";
		str[9] = "";
		str[10] = money;
		str[11] = "";
		str[13] = handleType();
		MyTask myTask = new MyTask(this, 84, "微信支付_扫码支付", MipcaCaptureRequest.mipcaCaptureRequest(str));
		myTask.setMyTaskResult(new MyTask.MyTaskResult() {
			@Override
			public void onComplete(String[] result) {
				toDetail(result[7]);
			}
		});
	}

	void getQRCode() {
		String[] str = new String[18];
		str[0] = Property.userInfo.getUserForId();
		str[1] = Property.userInfo.getAccessCredentials();
		str[2] = "Android";
		str[3] = "AppStore.0.0.7";
		str[4] = "商户版";
		str[5] = Property.loc;
		str[6] = Property.lat;
		str[7] = Property.lon;
		str[8] = Property.IMEI;
		str[9] = "";
		str[10] = Build.MODEL;
		str[11] = Property.IMEI;
		str[12] = String.valueOf(System.currentTimeMillis());
		str[13] = "";
		str[14] = "";
		str[15] = money;
		str[16] = Property.IP;
		str[17] = handleType();
		MyTask myTask = new MyTask(this, 91, "微信支付_主扫获取二维码",
				MipcaCaptureGetQRCodeRequest.mipcaCaptureGetQRCodeRequest(str));
		myTask.setMyTaskResult(new MyTask.MyTaskResult() {
			@Override
			public void onComplete(String[] result) {
				Bitmap bitmap = createQRCode(result[3], 400);
				if (bitmap == null) {
					Property.Dialogs(MipcaActivityCapture.this, "未取得二维码，请重试");
					return;
				}
				zhusaoOrderID = result[2];
				capture_zhusao_img.setImageBitmap(bitmap);
				capture_zhusao_jianjietext.setText(paymentType == 4 ? "请顾客用京东扫描二维码付款" : "请顾客用微信扫描二维码付款");
				showBeisao(false);
			}
		});
	}

	/** 处理类型：按收款方式区分微信、京东 */
	String handleType() {
		return paymentType == 4 ? "京东支付" : "微信支付";
	}

	void toDetail(String orderID) {
		Intent intent = new Intent(this, MipcaCaptureDetailActivity.class);
		intent.putExtra("orderID", orderID);
		intent.putExtra("money", money);
		startActivity(intent);
		finish();
	}

	/** 文本转二维码位图，文本为空或编码失败时返回 null */
	public static Bitmap createQRCode(String text, int size) {
		if (text == null || text.equals("")) {
			return null;
		}
		try {
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
			int[] pixels = new int[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					pixels[y * size + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}
}
