/*
 * Loads local image files into views without blocking the UI. DisplayImage tags the view with the
 * path, shows the placeholder, decodes a downscaled bitmap on one shared background thread, and
 * posts the result back only if the tag still matches. The executor is static and single-threaded,
 * so decodes from all loader instances run one after another in submission order.
 */
package com.prilalix.keaiduo.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地照片缩略图加载：先显示占位图，后台按控件大小缩小解码，再在主线程显示。
 * ImageView 显示为图片，其他控件（如 MyProgressBar）显示为背景。
 */
public class ImageLoader {
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Context context;
	private final int placeholder;

	public ImageLoader(Context context, int placeholderRes) {
		this.context = context;
		this.placeholder = placeholderRes;
	}

	public void DisplayImage(final String path, final View view) {
		// 记下该控件最近一次要显示的路径，旧的解码结果不再覆盖
		view.setTag(path);
		show(view, null);
		// Before layout the width and height are 0, so the measured size is used with a floor of
		// 200 pixels; an unmeasured view decodes for 200×200.
		final int w = view.getWidth() > 0 ? view.getWidth() : Math.max(view.getMeasuredWidth(), 200);
		final int h = view.getHeight() > 0 ? view.getHeight() : Math.max(view.getMeasuredHeight(), 200);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(path, w, h);
				if (bitmap == null) {
					return;
				}
				view.post(new Runnable() {
					@Override
					public void run() {
						// The view may have been given a newer path in the meantime, and this
						// check drops the stale result.
						if (path.equals(view.getTag())) {
							show(view, bitmap);
						}
					}
				});
			}
		});
	}

	/** bitmap 为 null 时显示占位图 */
	private void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			if (bitmap == null) {
				((ImageView) view).setImageResource(placeholder);
			} else {
				((ImageView) view).setImageBitmap(bitmap);
			}
		} else if (bitmap == null) {
			view.setBackgroundResource(placeholder);
		} else {
			view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	/** 按 2 的幂缩小，使图片不小于 reqW×reqH 的最小倍数；文件不存在或无法解码时返回 null */
	static Bitmap decode(String path, int reqW, int reqH) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// This bounds-only pass reads the size without allocating pixels; a missing or
			// undecodable file leaves the size non-positive.
			BitmapFactory.decodeFile(path, opts);
			if (opts.outWidth <= 0 || opts.outHeight <= 0) {
				return null;
			}
			int sample = 1;
			// Doubles the sample while halving again still meets both sizes; e.g. 4000×3000 for
			// 200×200 goes 2, 4, 8 (500×375), then stops because 16 would give a height of 187, so
			// the sample is 8.
			while (opts.outWidth / (sample * 2) >= reqW && opts.outHeight / (sample * 2) >= reqH) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			return BitmapFactory.decodeFile(path, opts);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}
}
