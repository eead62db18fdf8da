/*
 * Subclasses build the signing screen and call onSigned; inside, the order is save the image,
 * split the coordinates, publish both to the app, notify the static listener, then finish.
 */
package com.prilalix.qdpayplugin.sign;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.prilalix.keaiduo.sign.LoopArray;
import com.prilalix.opensource.signaturelibrary.utils.SignList;
import com.prilalix.qdpayplugin.QDPayPluginApp;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 签名界面的共同部分：签完后保存图片（files/image.png）和坐标（QDPayPluginApp.finalSign、loopArray），
 * 把签名图交给 showSignImageListener 并关闭界面
 */
public abstract class SignActivity extends Activity {
	/** 签名完成后显示签名图的界面 */
	public interface ShowSignImageListener {
		void isShowImage(Bitmap bitmap);
	}

	public static ShowSignImageListener showSignImageListener;

	protected void onSigned(Bitmap bitmap, SignList signList) {
		try {
			FileOutputStream out = new FileOutputStream(getFilesDir() + "/image.png");
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.e("SignActivity", "save: " + e);
		}
		// 坐标为 x, y 依次排列，一笔以 (-1, 0) 结束
		List<Integer> points = signList.getSignList();
		int[] finalSign = new int[points.size()];
		LoopArray strokes = new LoopArray();
		List<Integer> stroke = new ArrayList<Integer>();
		for (int i = 0; i < finalSign.length; i++) {
			finalSign[i] = points.get(i);
			stroke.add(points.get(i));
			// A stroke ends when an odd index i holds 0 after -1 at i-1, so the pair must sit in
			// one x, y slot; e.g. 10,20,30,40,-1,0,5,6,-1,0 gives strokes [10,20,30,40,-1,0] and
			// [5,6,-1,0]. Points after the last terminator stay in finalSign but form no stroke.
			if (i % 2 == 1 && points.get(i - 1) == -1 && points.get(i) == 0) {
				int[] s = new int[stroke.size()];
				for (int j = 0; j < s.length; j++) {
					s[j] = stroke.get(j);
				}
				strokes.add(s);
				stroke.clear();
			}
		}
		QDPayPluginApp.app.finalSign = finalSign;
		QDPayPluginApp.app.loopArray = strokes;
		if (showSignImageListener != null) {
			showSignImageListener.isShowImage(bitmap);
		}
		finish();
	}
}
