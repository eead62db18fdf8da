/*
 * Draws a progress bar whose size and background come from one bitmap drawable, with the current
 * percentage painted over it as white text. Each constructor loads that bitmap through initText,
 * which fixes the measured size and sets the background. setProgress stores the value and rebuilds
 * the text that onDraw paints and setOnClickListener checks. The text stays unset until
 * setProgress runs, so call setProgress before the view is drawn or given a click listener.
 */
package com.prilalix.keaiduo.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.star.clove.R;

public class MyProgressBar extends ProgressBar {
	Context context;
	private int viewWidth;
	private int viewHeight;
	Paint mPaint;
	String text;
	
	ImageView image;
	
	/**
	 * Shadows the superclass progress, so getProgress returns the last value passed to
	 * setProgress.
	 */
	int progress;
	long totalSize;
	int length;
	public MyProgressBar(Context context) {
		super(context);
		this.context=context;
		System.out.println("1");
		
		initText(R.drawable.amount_photograph_background1);
	}
	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		System.out.println("2");
		initText(R.drawable.amount_photograph_background1);
	}
	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		System.out.println("3");
		initText(R.drawable.amount_photograph_background1);
	}
	
	
	/**
	 * A listener is registered only while the text reads "0%", that is, after setProgress(0); at
	 * any other value it is dropped.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		if(text.equals("0%")){
			super.setOnClickListener(l);
		}
	}
	@Override
	public synchronized void setProgress(int progress) {
		this.progress=progress;
		setText(progress);
		super.setProgress(progress);
	}

	@Override
	public void setBackgroundDrawable(Drawable d) {
		super.setBackgroundDrawable(d);
	}

	/**
	 * Ignores the parent's measure specs, so layout parameters cannot resize the view away from
	 * the bitmap size.
	 */
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// Size the view to the background bitmap
		this.setMeasuredDimension(viewWidth, viewHeight);
		
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect=new Rect();
		
		mPaint.getTextBounds(text, 0, text.length(), rect);
		// Center the percentage text in the view
		int x = getWidth()/2 - rect.centerX();  
		// Text bounds are measured from the baseline, so centerY is negative; with a 60 px view
		// and bounds from -15 to 0, centerY is -8 and the baseline lands at 38.
		int y = getHeight() / 2 - rect.centerY();
		// At zero progress nothing is drawn, leaving only the background bitmap.
		if(!text.equals("0%")){
			canvas.drawText(text, x, y, mPaint);
		}
		
	}
	
	public void initText(int id){
		// The resource must be a bitmap drawable, or this cast fails.
		BitmapDrawable bd = (BitmapDrawable)context.getResources().getDrawable(id);
		Bitmap mp =  bd.getBitmap();
		viewWidth = mp.getWidth();
		viewHeight = mp.getHeight();
		this.setImage(mp);
		
		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(20);
		
		mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
	}
	
	private void setText(int progress) {
		text = String.valueOf(progress) + "%";
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		// Integer division truncates, so 1500 becomes 1 and any value under 1024 becomes 0.
		this.totalSize = totalSize/1024;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length/1024;
	}
	public int getProgress() {
		
		return progress;
	}
	public ImageView getImage() {
		return image;
	}
	public void setImage(Bitmap mp) {
		Drawable d = new BitmapDrawable(mp);  
        this.setBackgroundDrawable(d);  
		// The ImageView is only kept for getImage; this class never adds it to a layout.
		ImageView iv = new ImageView(context);
		iv.setImageBitmap(mp);
		this.image = iv;
	}
	
}
