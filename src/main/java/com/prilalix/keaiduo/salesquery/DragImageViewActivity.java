/*
 * Shows one photo file full-screen; the user drags it with one finger or pinch-zooms it with two.
 * The file is decoded downsampled to the screen width. On first touch the view switches to a
 * Matrix taken from its current image matrix. Each gesture then rebuilds that matrix from a
 * snapshot made at touch-down. A missing file only shows a toast and leaves the view empty with no
 * touch handling.
 */
package com.prilalix.keaiduo.salesquery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/**
 * 照片预览：全屏显示已拍照片（extra "url" 为文件路径），可拖动、双指缩放。
 * “重拍”以 RESULT_OK 返回 type="1" 和 photoName（即 url），调用方据此重新打开相机；返回键不带结果。
 */
public class DragImageViewActivity extends Activity implements OnClickListener {

	Button dragimageview_back, dragimageview_btn;
	ImageView dragimageview_img;
	String url;

	// 拖动/缩放状态
	Matrix matrix = new Matrix();
	/**
	 * matrix is what gets drawn and savedMatrix is the snapshot at gesture start. Each move
	 * applies the total offset or scale since touch-down instead of piling up small steps.
	 */
	Matrix savedMatrix = new Matrix();
	PointF start = new PointF();
	/**
	 * Finger distance when the pinch began; the divisor of the zoom factor.
	 */
	float startDist = 1f;
	int mode = 0;// 0 无，1 拖动，2 缩放

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dragimageview);
		setButton();
		init();
	}

	public void setButton() {
		dragimageview_back = (Button) findViewById(R.id.dragimageview_back);
		dragimageview_btn = (Button) findViewById(R.id.dragimageview_btn);
		dragimageview_img = (ImageView) findViewById(R.id.dragimageview_img);
		dragimageview_back.setOnClickListener(this);
		dragimageview_btn.setOnClickListener(this);
	}

	public void init() {
		url = getIntent().getStringExtra("url");
		Bitmap bitmap = url == null ? null : decode(url, getResources().getDisplayMetrics().widthPixels);
		if (bitmap == null) {
			Property.printToast(this, "照片不存在，请重新拍摄", 3000);
			return;
		}
		dragimageview_img.setImageBitmap(bitmap);
		dragimageview_img.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return dragOrZoom(event);
			}
		});
	}

	/** 按屏宽缩小解码，避免大照片占满内存 */
	static Bitmap decode(String path, int width) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// The sample size doubles while the halved width still reaches the target. Example:
		// outWidth 4000 and width 1080 give 4000/2 = 2000, which passes (size 2), then 4000/4 =
		// 1000, which fails, so a 2000-pixel-wide bitmap is decoded.
		while (width > 0 && options.outWidth / (options.inSampleSize * 2) >= width) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	boolean dragOrZoom(MotionEvent event) {
		if (dragimageview_img.getScaleType() != ImageView.ScaleType.MATRIX) {
			// 第一次触摸时接过 fitCenter 的变换
			matrix.set(dragimageview_img.getImageMatrix());
			dragimageview_img.setScaleType(ImageView.ScaleType.MATRIX);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = 1;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDist = spacing(event);
			// Two-finger touches that start under 10 px apart do not enter zoom mode, which keeps
			// the later division by startDist away from tiny values.
			if (startDist > 10f) {
				savedMatrix.set(matrix);
				start.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = 2;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == 1) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == 2 && event.getPointerCount() > 1) {
				// The scale is the current distance over the starting one, applied about the
				// starting midpoint; fingers moving from 200 px to 300 px apart give 1.5.
				float scale = spacing(event) / startDist;
				matrix.set(savedMatrix);
				matrix.postScale(scale, scale, start.x, start.y);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = 0;
			break;
		}
		dragimageview_img.setImageMatrix(matrix);
		return true;
	}

	static float spacing(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dragimageview_back:
			finish();
			break;
		case R.id.dragimageview_btn:// 重拍
			Intent data = new Intent();
			data.putExtra("type", "1");
			// photoName returns the same path received in "url", so the caller knows which photo
			// to retake.
			data.putExtra("photoName", url);
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}
}
