/*
 * Shows the status of a scanned-code payment order. init reads the orderID and money extras and
 * immediately queries the order status through TaskMipcaCaptureState. The reply sets state, which
 * drives the display: pending shows the spinner and a refresh button, success shows a success icon
 * and can render a QR code, and failure shows a fail icon with the reason. While state is still
 * pending the confirm button queries again; otherwise it closes the screen.
 */
package com.prilalix.keaiduo.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.MipcaCaptureStateRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.PowerImageView;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import java.util.Hashtable;

/**
 * 扫码支付详情
 * */
public class MipcaCaptureDetailActivity extends BaseActivity implements OnClickListener {
	
	Button about_us_back ;
	Button mipcacapturedetail_sure;
	Intent intent;
	TextView mipcacapturedetail_money_context;
	TextView mipcacapturedetail_orderstate_context;
	ImageView mipcacapturedetail_weixinewm_image;
	TextView mipcacapturedetail_weixinewm_hongbao;
	PowerImageView mipcapturedetail_img_ing;
	ImageView mipcapturedetail_img_state;
	String orderID = "";
	String money = "";
	/**
	 * Starts as the pending literal, so a confirm tap before any reply arrives queries again; it
	 * is replaced by initResult[2] on a "0000" reply.
	 */
	String state = "订单处理中";
	TaskMipcaCaptureState taskMipcaCaptureState;
	/**
	 * Size in pixels of both the encoded matrix and the bitmap; 400 × 400 gives a 160000-entry
	 * pixel array.
	 */
	private final int QR_WIDTH = 400;// 二维码图像的宽
	private final int QR_HEIGHT = 400;//二维码图像的高

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mipcacapturedetail);
		setButton();
		init();
	}
	
	public void setButton(){
		about_us_back = (Button) findViewById(R.id.about_us_back);
		mipcacapturedetail_orderstate_context = (TextView) findViewById(R.id.mipcacapturedetail_orderstate_context);
		mipcacapturedetail_money_context = (TextView) findViewById(R.id.mipcacapturedetail_money_context);
		mipcacapturedetail_sure = (Button) findViewById(R.id.mipcacapturedetail_sure);
		mipcacapturedetail_weixinewm_image = (ImageView) findViewById(R.id.mipcacapturedetail_weixinewm_image);
		mipcacapturedetail_weixinewm_hongbao = (TextView) findViewById(R.id.mipcacapturedetail_weixinewm_hongbao);
		mipcapturedetail_img_state = (ImageView) findViewById(R.id.mipcapturedetail_img_state);
		mipcapturedetail_img_ing = (PowerImageView) findViewById(R.id.mipcapturedetail_img_ing);
		about_us_back.setOnClickListener(this);
		mipcacapturedetail_sure.setOnClickListener(this);
		mipcacapturedetail_orderstate_context.setVisibility(View.VISIBLE);
	}

	public void init(){
		intent = getIntent();
		orderID = intent.getStringExtra("orderID");
		money = intent.getStringExtra("money");
		// Shows the pending text and the spinner while the first query is running.
		mipcacapturedetail_orderstate_context.setText(state);
		mipcapturedetail_img_ing.setVisibility(View.VISIBLE);
		
		mipcacapturedetail_orderstate_context.setVisibility(View.GONE);
		// Parameter slots are 0 for the user id, 1 for access credentials and 2 for orderID; slots
		// 3 and 4 stay null.
		String[] string = new String[5];
		string[0] = Property.userInfo.getUserForId();
		string[1] = Property.userInfo.getAccessCredentials();
		string[2] = orderID;
		taskMipcaCaptureState = new TaskMipcaCaptureState();
		taskMipcaCaptureState.execute(string);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.about_us_back:
				finish();
				break;
			case R.id.mipcacapturedetail_sure:
				// A new task is created for each query because an AsyncTask runs only once.
				if(state.equals("订单处理中")){
					String[] string = new String[5];
					string[0] = Property.userInfo.getUserForId();
					string[1] = Property.userInfo.getAccessCredentials();
					string[2] = orderID;
					taskMipcaCaptureState = new TaskMipcaCaptureState();
					taskMipcaCaptureState.execute(string);
				}else{
					finish();
				}
				break;
	
			default:
				break;
		}
	}
	
	/**
	 * 二维码图片生成
	 */
	private void createImage(String text) {
		try {
			QRCodeWriter writer = new QRCodeWriter();
			Log.i("createImage", "生成的文本：" + text);
			// Null or empty text returns before any encoding, leaving the image view as it was.
			if (text == null || "".equals(text) || text.length() < 1) {
				return;
			}
			// 把输入的文本转为二维码
			BitMatrix martix =writer.encode(text, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT);
			System.out.println("w:" + martix.getWidth() + "h:"+ martix.getHeight());
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix bitMatrix = new QRCodeWriter().encode(text,BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						// Row-major index: for example, x=5, y=2 gives 2 × 400 + 5 = 805.
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}

				}
			}
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,Bitmap.Config.ARGB_8888);
			// 通过像素数组生成bitmap
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			mipcacapturedetail_weixinewm_image.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts request type 85 with the order parameters to Property.URLSTRING and then updates the
	 * status views from the reply.
	 */
	class TaskMipcaCaptureState extends AsyncTask<String, Integer, String> {

		String[] initResult;

		@Override
		protected void onPreExecute() {
			Property.Dialog(MipcaCaptureDetailActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			initResult = CustomerHttpClient
					.getResObject(85,
							Property.URLSTRING,
							MipcaCaptureStateRequest
									.mipcaCaptureStateRequest(params),
							MipcaCaptureDetailActivity.this, "微信支付_扫码状态查询");
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {

		}

		@Override
		protected void onPostExecute(String result) {
			// The progress dialog is dismissed in every outcome; a null result changes nothing
			// else.
			Property.dialog.dismiss();
			if (initResult != null) {
				if (initResult[0].equals("0000")) {
					mipcacapturedetail_money_context.setText("");
					// Shows the amount from the intent extra; for example, money "12.50" shows as
					// ¥12.50元.
					mipcacapturedetail_money_context.setText("¥" + money + "元");
					state = initResult[2];
					// 状态：订单处理中、成功或失败（失败时显示原因）
					if (state.equals("订单处理中")) {
						mipcacapturedetail_orderstate_context.setVisibility(View.GONE);
						mipcacapturedetail_sure.setText("刷新");
						mipcapturedetail_img_ing.setVisibility(View.VISIBLE);
					} else {
								// Any state containing "成功" counts as success; every other
								// non-pending state takes the failure branch.
								if(state.contains("成功")){
									// The QR code and the hongbao text are shown only when
									// initResult[3] is non-empty.
									if(!initResult[3].equals("")){
										// 生成微信二维码
										createImage(initResult[3]);
										mipcacapturedetail_weixinewm_hongbao.setVisibility(View.VISIBLE);
									}
									mipcapturedetail_img_state.setBackgroundResource(R.drawable.mipcapturedetail_img_success);
									mipcacapturedetail_orderstate_context.setVisibility(View.GONE);
									mipcapturedetail_img_ing.setVisibility(View.INVISIBLE);
									mipcacapturedetail_sure.setText("继续收款");
								}else{
									mipcapturedetail_img_state.setBackgroundResource(R.drawable.mipcapturedetail_img_fail);
									mipcacapturedetail_orderstate_context.setVisibility(View.VISIBLE);
									// On failure the reason comes from initResult[4].
									mipcacapturedetail_orderstate_context.setText(initResult[4]);
									mipcapturedetail_img_ing.setVisibility(View.INVISIBLE);
									mipcacapturedetail_sure.setText("继续收款");
								}
					}
				} else if(initResult[0].equals("0002")){
					Property.Dialogs(MipcaCaptureDetailActivity.this, 
							initResult[1]);
				}else {
					Property.Dialogs(MipcaCaptureDetailActivity.this, 
							initResult[1]);
				}
			}

		}

		@Override
		protected void onCancelled() {
			// A cancelled task never reaches onPostExecute, so the progress dialog is dismissed
			// here.
			Property.dialog.dismiss();
		}

	}
	
	
	
	
	

}
