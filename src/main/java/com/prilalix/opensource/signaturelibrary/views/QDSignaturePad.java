/*
 * Records signature strokes on top of SignaturePad. Each down, move and up touch appends to a
 * SignList before the parent pad handles the event. Points go in as (x, y) int pairs and a stroke
 * end as the pair (-1, 0), with one time string added per pair, so the pair index in the sign list
 * matches the index in the time list.
 */
package com.prilalix.opensource.signaturelibrary.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.prilalix.opensource.signaturelibrary.utils.SignList;

import java.math.BigDecimal;

public class QDSignaturePad extends SignaturePad {
	private SignList signList = new SignList();

	public QDSignaturePad(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean returnValue = false;
		float eventX = event.getX();
		float eventY = event.getY();
		long timeInMilliesLong = System.currentTimeMillis();
		String timeInMilliesStr = setBigDecimal(timeInMilliesLong);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps scrolling parents from taking over the gesture while the user signs.
			getParent().requestDisallowInterceptTouchEvent(true);
			signList.getSignList().add((int) eventX);
			signList.getSignList().add((int) eventY);
			signList.getTimeInMilliesList().add(timeInMilliesStr);
			// 按下后继续按移动点再记录一次
		case MotionEvent.ACTION_MOVE:
			signList.getSignList().add((int) eventX);
			signList.getSignList().add((int) eventY);
			signList.getTimeInMilliesList().add(timeInMilliesStr);
			break;
		case MotionEvent.ACTION_UP:
			// 抬起时以(-1, 0)标记笔画结束
			signList.getSignList().add(-1);
			signList.getSignList().add(0);
			signList.getTimeInMilliesList().add(timeInMilliesStr);
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		// Other actions, such as cancel, return false without recording anything or reaching
		// SignaturePad.
		default:
			return returnValue;
		}
		returnValue = super.onTouchEvent(event);
		return returnValue;
	}
	
	/**
	 * Turns epoch milliseconds into plain digits with no exponent, e.g. 12345 becomes "12345", and
	 * also prints the value.
	 */
	public String setBigDecimal(Long timeInMiliesLongValue) {
		BigDecimal decimal = new BigDecimal(timeInMiliesLongValue.longValue());
		System.out.println(decimal.toPlainString());
		return decimal.toPlainString();
	}

	public SignList getSignList() {
		return signList;
	}

	public void setSignList(SignList signList) {
		this.signList = signList;
	}
	
}
