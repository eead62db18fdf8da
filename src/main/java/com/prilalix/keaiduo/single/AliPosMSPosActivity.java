/*
 * Drives a payment screen that sends JSON requests to MsPosService, each built from serviceType,
 * actionType and a params object and answered through a callback bound to the status text view. On
 * start it reads the amount and subject from the launching intent, plays two opposing block
 * animations and asks the service to check activation. The pay button toggles between creating a
 * trade and cancelling it, with isclick and outTradeNo shared between taps, and the back button
 * cancels the current trade number before closing. When the check or create request throws
 * NullPointerException, it opens the package installer on an APK file at the root of external
 * storage instead.
 */
package com.prilalix.keaiduo.single;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mspos.MsPosService;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.star.clove.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Alipos代码开发
 */
@SuppressLint("SdCardPath")
public class AliPosMSPosActivity extends BaseActivity implements OnClickListener{

	Button aliposmspos_back;
	Button aliposmspos_btn;
	/**
	 * Set in onCreate to the most recently created instance, so other code can reach the running
	 * screen.
	 */
	public static AliPosMSPosActivity aliPosMSPosActivity;
	TextView aliposmspos_text;
	ImageView left_block;
	ImageView right_block;
	String money = "";
	String subject = "";
	/**
	 * True when no trade is pending, so the next pay tap creates one; false after a create, so the
	 * next tap cancels.
	 */
	boolean isclick = true;
	/**
	 * Trade number shared by create and cancel requests; a cancel sends whatever value was last
	 * stored here.
	 */
	String outTradeNo = "";
	FrameLayout sound_sensor_area;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aliposmspos);
		aliPosMSPosActivity = this;
		// setButton runs before init because init hands aliposmspos_text to the callback; in the
		// reverse order the callback would get null.
		setButton();
		init();
	}

	public void setButton(){
		aliposmspos_back =(Button)findViewById(R.id.aliposmspos_back);
		aliposmspos_btn = (Button)findViewById(R.id.aliposmspos_btn);
		sound_sensor_area = (FrameLayout)findViewById(R.id.sound_sensor_area);
		aliposmspos_text = (TextView)findViewById(R.id.aliposmspos_text);
		// Stays hidden until a trade is created.
		sound_sensor_area.setVisibility(View.GONE);
		aliposmspos_back.setOnClickListener(this);
		aliposmspos_btn.setOnClickListener(this);
	}
	
	@SuppressLint("SimpleDateFormat")
	public void init(){
		// The pattern yields year through seconds, then milliseconds padded to at least two
		// digits, so 7 ms ends in "07" and 345 ms in "345", giving 16 or 17 characters.
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmssSS");
		outTradeNo = sdf1.format(new Date());
		intent = getIntent();
		// Missing extras leave these null, and JSONObject.put with a null value drops the key from
		// params.
		money = intent.getStringExtra("money");
		subject = intent.getStringExtra("subject");
		left_block = (ImageView)findViewById(R.id.left_block);
		right_block = (ImageView)findViewById(R.id.right_block);
		Animation animationleft = AnimationUtils.loadAnimation(this,R.anim.move_right);
		left_block.startAnimation(animationleft);
		Animation animationright = AnimationUtils.loadAnimation(this,R.anim.move_left);
		right_block.startAnimation(animationright);
		
		JSONObject json = new JSONObject();
		JSONObject paramsjson = new JSONObject();
		try {
			json.put("serviceType", "activate");
			json.put("actionType", "checkactivate");
			// Asks the service to show its own screen when the device is not activated.
			paramsjson.put("showInterfaceOnNotActivate",true);
			json.put("params", paramsjson);
			String reqStr = json.toString();
			Log.v("fastCashDemo", reqStr);
			MsPosService.getInstance().msPosServiceRequest(reqStr, new MsPosServiceCallBack(aliposmspos_text));
		} catch (JSONException e) {
		}catch (NullPointerException  j) {
		// MsPosService not available: offer to install the fast cash APK from external storage
		String fromSDPath = Environment.getExternalStorageDirectory() + "/AliPay_FastCash.apk";
		Uri uri = Uri.fromFile(new File(fromSDPath));
		Intent inte = new Intent(Intent.ACTION_VIEW);
		inte.setDataAndType(uri,
				"application/vnd.android.package-archive");
		startActivity(inte);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aliposmspos_back:
			try {
				JSONObject json = new JSONObject();
				JSONObject params = new JSONObject();
				params.put("outTradeNo", outTradeNo);
				json.put("serviceType", "trade");
				json.put("actionType", "cancel");
				json.put("params", params);
				String reqStr = json.toString();
				MsPosService.getInstance().msPosServiceRequest(reqStr, new MsPosServiceCallBack(aliposmspos_text));
			} catch (JSONException e) {
			}catch(NullPointerException n){
				
			}
			// Runs whether or not the cancel request went out, so the screen always closes.
			finish();
			break;
		case R.id.aliposmspos_btn:
			if(isclick){
				isclick = false;
				aliposmspos_btn.setBackgroundResource(R.drawable.pay_face_to_face_wave_sel);
				sound_sensor_area.setVisibility(View.VISIBLE);
				try {
					JSONObject json = new JSONObject();
					JSONObject params = new JSONObject();
					// A fresh number for each create, so a later cancel targets this trade rather
					// than the number made in init.
					outTradeNo = new SimpleDateFormat("yyyyMMddHHmmssSS").format(new Date());
					params.put("outTradeNo",outTradeNo);
					params.put("amount",money);
					params.put("subject", subject);
					params.put("tradeExpired", "3");
					json.put("serviceType", "trade");
					json.put("actionType", "create");
					json.put("params", params);
					String reqStr = json.toString();
					MsPosService.getInstance().msPosServiceRequest(reqStr, new MsPosServiceCallBack(aliposmspos_text));
				} catch (JSONException e) {
				}catch(NullPointerException n){
					n.printStackTrace();
					// Restores the idle state so the next tap tries to create again.
					aliposmspos_btn.setBackgroundResource(R.drawable.pay_face_to_face_wave_nor);
					isclick = true;
					sound_sensor_area.setVisibility(View.GONE);
					String fromSDPath = Environment.getExternalStorageDirectory() + "/AliPay_FastCash.apk";
					Uri uri = Uri.fromFile(new File(fromSDPath));
					Intent in = new Intent(Intent.ACTION_VIEW);
					in.setDataAndType(uri,
							"application/vnd.android.package-archive");
					startActivity(in);
				}
			}else{
				// Second tap: returns the UI to idle and cancels the trade created on the first
				// tap.
				aliposmspos_btn.setBackgroundResource(R.drawable.pay_face_to_face_wave_nor);
				isclick = true;
				sound_sensor_area.setVisibility(View.GONE);
				try {
					JSONObject json = new JSONObject();
					JSONObject params = new JSONObject();
					params.put("outTradeNo", outTradeNo);
					json.put("serviceType", "trade");
					json.put("actionType", "cancel");
					json.put("params", params);
					String reqStr = json.toString();
					MsPosService.getInstance().msPosServiceRequest(reqStr, new MsPosServiceCallBack(aliposmspos_text));
				} catch (JSONException e) {
				}	
			}
		}
	}
}
