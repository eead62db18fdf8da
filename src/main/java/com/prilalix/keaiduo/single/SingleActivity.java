/*
 * Collects a payment: reads the amount from the money extra, shows it, and sends the user to one
 * of three payment paths. Each button calls next with an index. next first requires the profile
 * photo flag, then a non-empty field, a non-zero amount and a minimum of 0.02. The card reader
 * path sends a request string built by userGuide to QDPayPluginActivity for a result. The Alipay
 * and WeChat paths start their own screens with the amount and a subject. The static
 * singleActivity is set in onCreate and cleared in onDestroy.
 */
package com.prilalix.keaiduo.single;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alipay.mspos.MsPosService;
import com.prilalix.keaiduo.register.PhotographActivity;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.FormatMoney;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.star.clove.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 收单页面
 */
public class SingleActivity extends BaseActivity implements OnClickListener {
	Button single_back, cardreaderpay_btn, alipay_btn, messagepay_btn;
	EditText extractionpayment_money;
	/**
	 * Holds the amount from the money extra; the checks and requests in next use this string, not
	 * whatever text the edit field holds later.
	 */
	String money = "";
	Intent intent ;
	public static SingleActivity singleActivity ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.single);
		singleActivity = this ;
		// 获取传入的金额信息，放在头部显示
		money = getIntent().getStringExtra("money");
		setButton();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the reference only when it still points here, so a newer instance's reference
		// survives an older one's destroy.
		if (singleActivity == this) {
			singleActivity = null;
		}
	}

	public void setButton() {
		// Binds the POS service with this activity before the views are looked up.
		MsPosService.getInstance().bindService(this);
		single_back = (Button) findViewById(R.id.single_back);
		cardreaderpay_btn = (Button) findViewById(R.id.cardreaderpay_btn);
		alipay_btn = (Button) findViewById(R.id.alipay_btn);
		messagepay_btn = (Button) findViewById(R.id.messagepay_btn);

		extractionpayment_money = (EditText) findViewById(R.id.extractionpayment_money);

		// -----------注册按钮---------------//
		single_back.setOnClickListener(this);
		cardreaderpay_btn.setOnClickListener(this);
		alipay_btn.setOnClickListener(this);
		messagepay_btn.setOnClickListener(this);

		// -----------显示金额-----------//
		if (!money.equals("")) {
			extractionpayment_money.setText("您输入的金额是:" + money + "元");
		}

		FormatMoney.formatMoney(extractionpayment_money);

	}

	public void init() {

	}

	@Override
	public void onClick(View v) {
		// The three payment buttons map to next indexes 0 (card reader), 1 (Alipay) and 2
		// (WeChat).
		switch (v.getId()) {
		// ---------------------返回按钮-----------------//
		case R.id.single_back:
			finish();
			break;
		// ---------------------刷卡器支付-----------------//                
		case R.id.cardreaderpay_btn:        
			next(0);
			break;
		// ---------------------支付宝支付-----------------//
		case R.id.alipay_btn:
			next(1);
			break;
		// ---------------------微信支付-----------------//
		case R.id.messagepay_btn:
			
			next(2);
			break;
		}

	}

	public void next(int num) {
		// Any value other than "1" sends the user to PhotographActivity, and no payment starts.
		if(!Property.userInfoBean.getSince_taking_pictures_ID().equals("1")){
			// 需要先拍照片
			Property.printToast(this, "请先完善个人信息后，再进行收单操作。", 3000);
			Intent intent = new Intent(SingleActivity.this,PhotographActivity.class);
    		startActivity(intent);
		}else {
			if (!Property.editTextISNull(extractionpayment_money)) {
				Property.printToast(this, "金额不能为空，请确认后再进行操作", 5000);
			} else if (money.equals("0")|| money.equals("0.0") || money.equals("0.00")) {
				Property.printToast(this, "您输入的金额有误，请确认后再进行操作", 5000);
			} else {
				// Commas are removed from Property.StrToDouble's result so Double.valueOf can
				// parse grouped text, for example "1,234.50" becomes 1234.5.
				if(Double.valueOf(Property.StrToDouble(money).replace(",", "")) < 0.02) {
					Toast.makeText(this, "您输入的金额不能小于0.02，请确认后再次输入", Toast.LENGTH_LONG).show();
				}else if (num == 0) {//-------------刷卡
					Intent intent = new Intent(this, QDPayPluginActivity.class);// 调用QDPayPluginActivity插件
					
					String arg = userGuide();
					String requestStr = "{action:\"qd_pay\",reqParam:"+ arg + "}";
					intent.putExtra("request", requestStr);
					// Request code 0 marks the result as coming from the card reader plugin.
					startActivityForResult(intent, 0);
				} else if (num == 1) {//==============支付宝
					intent = new Intent(this,
							AliPosMSPosActivity.class);
					intent.putExtra("money", money);
					intent.putExtra("subject", "订单号付款");
					startActivity(intent);
	
				} else {//=============微信
					intent = new Intent(this,
							WeiXinPayActivity.class);
					intent.putExtra("money", money);
					intent.putExtra("subject", "亮刷收单");
					startActivity(intent);
				}
			}
		}	
	}

	// 构造刷卡插件的请求参数
	private String userGuide() {
		// Built by plain concatenation, so inserted values are not escaped; lat and lon go in
		// unquoted as numbers.
		String arg = "{"
				+ "\"appSign\":\"YOUR_APP_SIGN\"," // 钱袋账号，商家自定义参数，作为参考使用
				+ "\"appOrderid\":\"" + new SimpleDateFormat("yyyyMMddHHmmssSS").format(new Date()) + "\"," // 订单号
				+ "\"payMoney\":\""+ money.replace(",", "") + "\"," // 支付金额
				+ "\"displayInfo\":[{" // 表单参数
				+ "title:\"业务类型\"," // 参数标题（选填）
				+ "content:\"收单\""
				+ "},{"
				+ "title:\"金额\","
				+ "content:\""+ money.replace(",", "") + "\""
				+ "}],"
				+ "\"addInfo\":\"附加信息\"," // 附加信息
				+ "\"payeeNo\":\"20000010006\"," // 收款人编号
				+ "\"payeeName\":\"订单号付款\"," // 收款人名称
				+ "\"payeePhone\":\"payeePhone001\"," // 收款人手机号
				+ "\"payeeEmail\":\"\"," // 收款人邮箱
				+ "\"payeeSign\":\"10000\"," // 收款人标识
				+ "\"payerNo\":\"payerNodemo\"," // 付款人编号
				+ "\"payerName\":\"\"," // 付款人名称
				+ "\"payerPhone\":\"payerPhone001\"," // 付款人手机号
				+ "\"payerEmail\":\""+ Property.userInfo.getAccessCredentials()+ "\"," // 用户访问凭证
				+ "\"payerSign\":\""+ Property.userInfo.getUserForId() + "\"," // 付款人标识
				+ "\"isInputMoney\":false," // 是否需要输入金额
				+ "\"lat\":"+ Property.lat + "," // 纬度
				+ "\"lon\":"+ Property.lon + "," // 经度
				+ "\"navBtns\":{" // 导航按钮名称设置
				+ "\"rightBtn\":\"辅助工具\","
				+ "\"leftBtn\":\" 账　户\"},"
				+ "\"backUrl\":\"回访地址\"," // 页面回访地址
				+ "\"paytype\":\"支付类型\"," // 支付类型
				+ "\"maxMoney\":\"10000.00\"," // 支持输入金额的最大值
				+ "\"bankCardUnavailableMsg\":\"该银行卡不可使用\"," // 不可用的银行卡提示文字
				+ "\"moneyTooMuchMsg\":\"金额太大\"," // 金额过大提示文字
				+ "\"flag\":12,"
				+ "\"eqNumberUnavailableMsg\":\"该刷卡器不可使用\"" // 不可用的刷卡器提示文字
				+ "}";
		// Returned text becomes the reqParam value inside the request wrapper in next.
		return arg;
	}
}
