package com.prilalix.keaiduo.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片加载（启动页广告图）
 */
public class ImageUtils {

	/** 在后台线程下载 url 的图片，成功后在主线程显示到 imageView；失败时保留原图 */
	public static void downLoadImages(final Activity activity, final ImageView imageView, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					// Connect and read limits of 5 and 10 seconds bound how long the thread waits;
					// any failure is only logged.
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// Skipped when the data is not an image or the activity is closing, so the
					// view keeps its current picture.
					if (bitmap == null || activity.isFinishing()) {
						return;
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					Log.e("ImageUtils", "下载图片失败 " + url + " " + e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
}
