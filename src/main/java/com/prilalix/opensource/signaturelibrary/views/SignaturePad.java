/*
 * Custom view that paints touch strokes into an offscreen bitmap, which onDraw copies to the
 * screen. onTouchEvent feeds each sample to addPoint, which turns distance over time into a
 * smoothed speed and a pen width, and strokeTo draws from the previous point. The last* fields
 * carry that state from sample to sample. The bitmap is created on the first stroke after layout,
 * copied on resize, erased by clear() and laid over white by getSignatureBitmap().
 */
package com.prilalix.opensource.signaturelibrary.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prilalix.signaturepad.R;

/**
 * 手写签名板：笔画画在内部位图上，笔宽随书写速度在 minWidth 与 maxWidth 之间变化
 * （越快越细，速度按 velocityFilterWeight 平滑）。
 * 属性（styleable SignaturePad）：minWidth、maxWidth、penColor、velocityFilterWeight。
 * 坐标记录见子类 QDSignaturePad；clear() 只清画面，子类的 SignList 需另行 setSignList(new SignList())。
 */
public class SignaturePad extends View {
	private final float minWidth;
	private final float maxWidth;
	private final float velocityFilterWeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap bitmap;
	private Canvas bitmapCanvas;
	private boolean empty = true;
	private float lastX, lastY, lastWidth, lastVelocity;
	private long lastTime;

	public SignaturePad(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SignaturePad);
		minWidth = a.getDimension(R.styleable.SignaturePad_minWidth, 3 * density);
		maxWidth = a.getDimension(R.styleable.SignaturePad_maxWidth, 7 * density);
		paint.setColor(a.getColor(R.styleable.SignaturePad_penColor, Color.BLACK));
		velocityFilterWeight = a.getFloat(R.styleable.SignaturePad_velocityFilterWeight, 0.9f);
		a.recycle();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled pad returns false, so the touch is not consumed.
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			lastTime = event.getEventTime();
			lastVelocity = 0;
			// Each stroke starts at the middle width, e.g. 3 and 7 give 5.
			lastWidth = (minWidth + maxWidth) / 2;
			// 单击也留下一个点
			strokeTo(x, y, lastWidth);
			break;
		case MotionEvent.ACTION_MOVE:
			// Batched historical samples are replayed first, in order, so fast strokes keep every
			// point.
			for (int h = 0; h < event.getHistorySize(); h++) {
				addPoint(event.getHistoricalX(h), event.getHistoricalY(h), event.getHistoricalEventTime(h));
			}
			addPoint(x, y, event.getEventTime());
			break;
		case MotionEvent.ACTION_UP:
			addPoint(x, y, event.getEventTime());
			break;
		default:
			return false;
		}
		invalidate();
		return true;
	}

	private void addPoint(float x, float y, long time) {
		float dist = (float) Math.hypot(x - lastX, y - lastY);
		// At least 1 ms, so equal timestamps never divide by zero.
		long dt = Math.max(1, time - lastTime);
		// Weight 0.9, 20 px in 10 ms and a previous velocity of 1 give 0.9*2 + 0.1*1 = 1.9 px/ms.
		float velocity = velocityFilterWeight * (dist / dt) + (1 - velocityFilterWeight) * lastVelocity;
		// Faster means thinner, with minWidth as the floor: maxWidth 7 and velocity 1.9 give 7/2.9
		// ≈ 2.4, which is raised to a minWidth of 3.
		float width = Math.max(maxWidth / (velocity + 1), minWidth);
		strokeTo(x, y, (lastWidth + width) / 2);
		lastX = x;
		lastY = y;
		lastTime = time;
		lastVelocity = velocity;
		lastWidth = width;
	}

	private void strokeTo(float x, float y, float width) {
		if (bitmapCanvas == null) {
			// Before layout the size is zero, so the point is dropped and no bitmap is created.
			if (getWidth() <= 0 || getHeight() <= 0) {
				return;
			}
			bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			bitmapCanvas = new Canvas(bitmap);
		}
		paint.setStrokeWidth(width);
		// On ACTION_DOWN the last* fields already equal the touch point, so the first point of a
		// stroke is drawn as a dot.
		if (x == lastX && y == lastY) {
			bitmapCanvas.drawPoint(x, y, paint);
		} else {
			bitmapCanvas.drawLine(lastX, lastY, x, y, paint);
		}
		empty = false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// 尺寸变化时保留已写的内容
		if (bitmap != null && w > 0 && h > 0) {
			// The old content is copied at the origin, so growing keeps it at the top-left and
			// shrinking crops it.
			Bitmap old = bitmap;
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmapCanvas = new Canvas(bitmap);
			bitmapCanvas.drawBitmap(old, 0, 0, null);
			old.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
	}

	/** 是否还没有写过 */
	public boolean isEmpty() {
		return empty;
	}

	/** 清空画面 */
	public void clear() {
		if (bitmap != null) {
			bitmap.eraseColor(Color.TRANSPARENT);
		}
		empty = true;
		invalidate();
	}

	/** 白底签名图（可直接 compress 为 PNG/JPEG 保存）；未写过时为空白图 */
	public Bitmap getSignatureBitmap() {
		// Math.max keeps the result a valid 1x1 white image before layout.
		Bitmap out = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(out);
		c.drawColor(Color.WHITE);
		if (bitmap != null) {
			c.drawBitmap(bitmap, 0, 0, null);
		}
		return out;
	}
}
