/*
 * Tests the pattern-lock view in two ways: storing, checking and clearing a pattern in shared
 * preferences, and turning a drag across the grid of points into a string of point indices.
 */
package com.prilalix.locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocusPassWordViewTest {

	@Test
	public void storedPatternIsVerifiedAndKeptAsDigest() {
		Context context = RuntimeEnvironment.getApplication();
		LocusPassWordView view = new LocusPassWordView(context);
		// Resetting with an empty pattern leaves nothing stored, so every check, even of a real
		// pattern, fails.
		view.resetPassWord("");
		assertTrue(view.isPasswordEmpty());
		assertFalse(view.verifyPassword("0124"));

		view.resetPassWord("0124");
		assertFalse(view.isPasswordEmpty());
		assertTrue(view.verifyPassword("0124"));
		assertFalse(view.verifyPassword("0125"));
		// No value in the "locus_password" preferences contains the pattern digits as typed, so
		// the pattern is stored in some other form.
		assertFalse(context.getSharedPreferences("locus_password", 0).getAll().toString().contains("0124"));

		view.resetPassWord("");
		assertTrue(view.isPasswordEmpty());
	}

	@Test
	public void dragAcrossPointsGivesTheirIndices() {
		LocusPassWordView view = new LocusPassWordView(RuntimeEnvironment.getApplication());
		// The view must be measured and laid out to an exact 300 by 300 before its points have
		// positions that touches can hit.
		view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 300, 300);
		final String[] got = new String[1];
		view.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			public void onComplete(String p) {
				got[0] = p;
			}

			public void onStartDraw(boolean ontouch) {
			}
		});
		// 点中心在 50/150/250：0 → 2（跨过 1）→ 5 → 8
		touch(view, MotionEvent.ACTION_DOWN, 50, 50);
		touch(view, MotionEvent.ACTION_MOVE, 250, 50);
		touch(view, MotionEvent.ACTION_MOVE, 250, 150);
		touch(view, MotionEvent.ACTION_MOVE, 250, 250);
		touch(view, MotionEvent.ACTION_UP, 250, 250);
		// The straight move from 0 to 2 passes over point 1, which is added between them, so
		// touching 0, 2, 5 and 8 gives "01258".
		assertEquals("01258", got[0]);
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// The down time and event time are equal and the meta state is 0, which is enough for the
		// view to see a single touch.
		v.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}
}
