package com.prilalix.keaiduo.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 拍照后的图片处理：在后台线程把照片按 EXIF 方向转正，并把长边缩到 MAX_SIDE 以内，
 * 以 JPEG 写回原文件（先写临时文件再改名）。完成后在主线程回调 onComplete：
 * RESULT_CHANGED 已改写，RESULT_UNCHANGED 无需处理，RESULT_FAILED 文件不存在或无法解码。
 * 改写后的文件已是正向、尺寸合格，再次处理不会重复压缩。
 */
public class PublicImageChange {
	public static final int RESULT_FAILED = -1;
	public static final int RESULT_UNCHANGED = 0;
	public static final int RESULT_CHANGED = 1;
	static final int MAX_SIDE = 1280;

	public interface BitmapManage {
		void onComplete(int i);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private BitmapManage listener;
	private boolean done;
	private int result;

	public PublicImageChange(final String path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final int r = change(path);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						done = true;
						result = r;
						if (listener != null) {
							listener.onComplete(r);
						}
					}
				});
			}
		}).start();
	}

	/** 设置完成回调（主线程调用）；若处理已完成则立即回调 */
	public void setOnBackLocation(BitmapManage bitmapManage) {
		listener = bitmapManage;
		if (done && listener != null) {
			listener.onComplete(result);
		}
	}

	static int change(String path) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			if (opts.outWidth <= 0 || opts.outHeight <= 0) {
				return RESULT_FAILED;
			}
			int degree = readDegree(path);
			int sample = 1;
			while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
				sample *= 2;
			}
			if (degree == 0 && sample == 1) {
				return RESULT_UNCHANGED;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
			if (bitmap == null) {
				return RESULT_FAILED;
			}
			if (degree != 0) {
				Matrix m = new Matrix();
				m.postRotate(degree);
				Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
				if (rotated != bitmap) {
					bitmap.recycle();
				}
				bitmap = rotated;
			}
			File file = new File(path);
			File tmp = new File(path + ".tmp");
			FileOutputStream out = new FileOutputStream(tmp);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			out.close();
			bitmap.recycle();
			return tmp.renameTo(file) ? RESULT_CHANGED : RESULT_FAILED;
		} catch (Exception e) {
			Log.e("PublicImageChange", "处理图片失败 " + path, e);
			return RESULT_FAILED;
		} catch (OutOfMemoryError e) {
			Log.e("PublicImageChange", "内存不足 " + path);
			return RESULT_FAILED;
		}
	}

	private static int readDegree(String path) {
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}
}
