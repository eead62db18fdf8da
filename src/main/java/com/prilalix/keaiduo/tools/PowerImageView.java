/*
 * Plays a GIF given as android:src by decoding it once into a Movie in the constructor and drawing
 * the frame for the elapsed time in onDraw, which keeps scheduling itself while playing.
 * movieStart of 0 means not yet started, and the first draw after creation or a click records the
 * clock time. Without a decodable animation the view measures and draws like a plain ImageView.
 */
package com.prilalix.keaiduo.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.star.clove.R;

import java.io.InputStream;

/**
 * 可播放 GIF 的 ImageView：android:src 为 GIF 时逐帧绘制。auto_play 为 true 时循环播放，
 * 否则显示第一帧，点击后播放一遍。src 不是动图时与普通 ImageView 相同。
 */
public class PowerImageView extends ImageView implements View.OnClickListener {
	private Movie movie;
	private boolean autoPlay;
	private boolean playing;
	private long movieStart;

	public PowerImageView(Context context) {
		this(context, null);
	}

	public PowerImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PowerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PowerImageView);
		autoPlay = a.getBoolean(R.styleable.PowerImageView_auto_play, false);
		a.recycle();
		// src is read from the raw attribute set; a decode failure or a movie with zero duration
		// leaves movie null.
		int src = attrs == null ? 0
				: attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
		if (src != 0) {
			try {
				InputStream in = getResources().openRawResource(src);
				movie = Movie.decodeStream(in);
				in.close();
			} catch (Exception e) {
				movie = null;
			}
			if (movie != null && movie.duration() <= 0) {
				movie = null;
			}
		}
		// Click-to-play is wired only when there is an animation that does not play by itself.
		if (movie != null && !autoPlay) {
			setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		playing = true;
		// Resetting movieStart restarts from the first frame on the next draw.
		movieStart = 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// Sizes the view to the GIF's natural size within the parent's limits.
			setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
					resolveSize(movie.height(), heightMeasureSpec));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			super.onDraw(canvas);
			return;
		}
		int time = 0;
		if (autoPlay || playing) {
			long now = SystemClock.uptimeMillis();
			if (movieStart == 0) {
				movieStart = now;
			}
			time = (int) (now - movieStart);
			if (autoPlay) {
				// Looping example: with a 1000 ms duration and 2500 ms elapsed, the frame at 500
				// ms is shown.
				time %= movie.duration();
			} else if (time >= movie.duration()) {
				// 播放一遍后停在第一帧
				playing = false;
				time = 0;
			}
		}
		movie.setTime(time);
		canvas.save();
		// Scales the frame to fill the view, stretching it when the aspect ratios differ.
		canvas.scale(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (autoPlay || playing) {
			// Requests the next frame on the next animation tick; once a single play ends, drawing
			// stops until the next click.
			postInvalidateOnAnimation();
		}
	}
}
