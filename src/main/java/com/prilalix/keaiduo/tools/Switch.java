package com.prilalix.keaiduo.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.star.clove.R;

/**
 * 开关控件：轨道加圆形滑块，开为绿色。点击切换状态并回调 OnChangedListener；
 * setChecked 只改显示，不回调。触摸由本控件处理，不再触发 OnClickListener，
 * 所以一次点击只有一次 OnChanged。
 * 属性（styleable Switch）：textOn、textOff 轨道上的文字，switchMinWidth 最小宽度。
 */
public class Switch extends View {

	public interface OnChangedListener {
		void OnChanged(Switch wiperSwitch, boolean checkState);
	}

	private boolean checked;
	private OnChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private String textOn;
	private String textOff;
	private int minWidth;

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Switch);
		textOn = a.getString(R.styleable.Switch_textOn);
		textOff = a.getString(R.styleable.Switch_textOff);
		float density = getResources().getDisplayMetrics().density;
		minWidth = a.getDimensionPixelSize(R.styleable.Switch_switchMinWidth, (int) (56 * density));
		a.recycle();
		if (textOn == null) {
			textOn = "开";
		}
		if (textOff == null) {
			textOff = "关";
		}
		paint.setTextSize(12 * density);
		setClickable(true);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 固定为 minWidth × minWidth/2，父布局给的空间更小时才缩小
		setMeasuredDimension(fit(minWidth, widthMeasureSpec), fit(minWidth / 2, heightMeasureSpec));
	}

	private static int fit(int want, int spec) {
		return MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED ? want : Math.min(want, MeasureSpec.getSize(spec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getX() <= getWidth()
				&& event.getY() >= 0 && event.getY() <= getHeight()) {
			checked = !checked;
			invalidate();
			if (listener != null) {
				listener.OnChanged(this, checked);
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), r = h / 2;
		rect.set(0, 0, w, h);
		paint.setColor(checked ? Color.rgb(76, 217, 100) : Color.rgb(204, 204, 204));
		canvas.drawRoundRect(rect, r, r, paint);
		// 滑块在开时靠右，文字在滑块另一侧
		float cx = checked ? w - r : r;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, r, r - 2, paint);
		String text = checked ? textOn : textOff;
		float tx = checked ? (w - h) / 2 : h + (w - h) / 2;
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, tx, r - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
