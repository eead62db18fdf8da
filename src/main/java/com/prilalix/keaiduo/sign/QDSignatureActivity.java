/*
 * Hosts the signature pad for the agreement page. Confirm calls save, which turns the pad's flat
 * point list into one full coordinate array and a per-stroke list, and writes the pad bitmap as a
 * PNG in app storage. Only when that succeeds are the results published to Property and the
 * agreement page's static ImageView, before RESULT_OK. Clear resets both the drawing and the pad's
 * point list.
 */
package com.prilalix.keaiduo.sign;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.prilalix.keaiduo.register.MakeAgreementActivity;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.opensource.signaturelibrary.utils.SignList;
import com.prilalix.opensource.signaturelibrary.views.QDSignaturePad;
import com.star.clove.R;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 协议签名（MakeAgreementActivity 打开）：在签名板上签字，“确定”后把轨迹点放进 Property.finalSign、
 * 每一笔放进 Property.loopArray，签名图存为 getFilesDir()/image.png 并显示在协议页，以 RESULT_OK 结束；“清除”重签。
 */
public class QDSignatureActivity extends Activity implements OnClickListener {

	Button qdsignature_back, clear_button, qdsignature_sure;
	QDSignaturePad qdsignature_pad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qdsignature);
		qdsignature_back = (Button) findViewById(R.id.qdsignature_back);
		clear_button = (Button) findViewById(R.id.clear_button);
		qdsignature_sure = (Button) findViewById(R.id.qdsignature_sure);
		qdsignature_pad = (QDSignaturePad) findViewById(R.id.qdsignature_pad);
		qdsignature_back.setOnClickListener(this);
		clear_button.setOnClickListener(this);
		qdsignature_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qdsignature_back:
			finish();
			break;
		case R.id.clear_button:
			clear(qdsignature_pad);
			break;
		case R.id.qdsignature_sure:
			Bitmap bitmap = save(this, qdsignature_pad);
			// A null bitmap means nothing was signed or the file could not be written; the page
			// stays open so the user can retry.
			if (bitmap != null) {
				if (MakeAgreementActivity.makeagreement_sign_img != null) {
					MakeAgreementActivity.makeagreement_sign_img.setImageBitmap(bitmap);
				}
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}

	/** 清除画面和轨迹 */
	public static void clear(QDSignaturePad pad) {
		pad.clear();
		// Also gives the pad an empty SignList, so a later save starts from no points.
		pad.setSignList(new SignList());
	}

	/**
	 * 保存签名：轨迹为 x,y 对，笔画以 (-1, 0) 结束。未签时提示并返回 null。
	 * 成功时写 Property.finalSign、Property.loopArray 和 getFilesDir()/image.png，返回签名图。
	 */
	public static Bitmap save(Activity activity, QDSignaturePad pad) {
		List<Integer> points = pad.getSignList().getSignList();
		// Both checks must pass: a pad with no recorded points is treated as unsigned even if it
		// reports a drawing.
		if (pad.isEmpty() || points.isEmpty()) {
			Property.printToast(activity, "请先签名", 3000);
			return null;
		}
		int[] finalSign = new int[points.size()];
		LoopArray loopArray = new LoopArray();
		List<Integer> stroke = new ArrayList<Integer>();
		// Points are read in x,y pairs, and a pair whose x is -1 closes the current stroke. For
		// example, 10,20,30,40,-1,0 gives one stroke of six values. Points after the last -1 reach
		// finalSign but not loopArray.
		for (int i = 0; i + 1 < points.size(); i += 2) {
			finalSign[i] = points.get(i);
			finalSign[i + 1] = points.get(i + 1);
			stroke.add(points.get(i));
			stroke.add(points.get(i + 1));
			if (points.get(i) == -1) {// 一笔结束
				int[] one = new int[stroke.size()];
				for (int j = 0; j < one.length; j++) {
					one[j] = stroke.get(j);
				}
				loopArray.add(one);
				stroke.clear();
			}
		}
		Bitmap bitmap = pad.getSignatureBitmap();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(activity.getFilesDir() + "/image.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			Property.printToast(activity, "签名保存失败，请重试", 3000);
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
		// Property is updated only after the PNG is written, so a failed save leaves the earlier
		// signature data in place.
		Property.finalSign = finalSign;
		Property.loopArray = loopArray;
		return bitmap;
	}
}
