/*
 * Builds a vertical layout of a top bar and a content frame, and keeps a stack of QDView screens
 * of which only the top one is attached. push, pop and changeTopViewController all end in show,
 * which swaps the frame's child, resets the bar buttons and then calls the view's onShow so it can
 * rebind the bar.
 */
package com.prilalix.qdpayplugin.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Stack;

/**
 * 插件的导航：顶部一条（左按钮、标题、右按钮），下面显示栈顶的 QDView
 */
public class QDNarViewController {
	private final LinearLayout rootView;
	private final FrameLayout content;
	private final Button buttonL;
	private final Button buttonR;
	private final TextView navView;
	private final Stack<QDView> vcStack = new Stack<QDView>();

	public QDNarViewController(Activity activity) {
		rootView = new LinearLayout(activity);
		rootView.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout bar = new RelativeLayout(activity);
		bar.setBackgroundColor(Color.rgb(0x16, 0xba, 0xd8));
		buttonL = new Button(activity);
		buttonL.setText("返回");
		buttonR = new Button(activity);
		buttonR.setVisibility(View.INVISIBLE);
		navView = new TextView(activity);
		navView.setTextColor(Color.WHITE);
		navView.setTextSize(20);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		bar.addView(buttonL, lp);
		lp = new RelativeLayout.LayoutParams(-2, -2);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		bar.addView(navView, lp);
		lp = new RelativeLayout.LayoutParams(-2, -2);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bar.addView(buttonR, lp);
		navView.setGravity(Gravity.CENTER);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the content frame's height 0 with weight 1
		// fills what the bar leaves.
		rootView.addView(bar, new LinearLayout.LayoutParams(-1, -2));
		content = new FrameLayout(activity);
		rootView.addView(content, new LinearLayout.LayoutParams(-1, 0, 1));
	}

	public View getRootView() {
		return rootView;
	}

	/** 显示新界面 */
	public void pushViewController(QDView view) {
		vcStack.push(view);
		show(view);
	}

	/** 回到上一界面 */
	public void popViewController() {
		// The bottom screen is never popped; QDView.onBack checks the same size > 1 condition
		// before calling here.
		if (vcStack.size() > 1) {
			vcStack.pop();
			show(vcStack.peek());
		}
	}

	/** 用新界面替换栈顶界面 */
	public void changeTopViewController(QDView view) {
		// On an empty stack this simply pushes, so it also works as the first push.
		if (!vcStack.isEmpty()) {
			vcStack.pop();
		}
		pushViewController(view);
	}

	private void show(QDView view) {
		content.removeAllViews();
		if (view.getView() != null) {
			// A view still attached elsewhere is detached first, since addView throws when the
			// child already has a parent.
			if (view.getView().getParent() != null) {
				((android.view.ViewGroup) view.getView().getParent()).removeView(view.getView());
			}
			content.addView(view.getView(), new FrameLayout.LayoutParams(-1, -1));
		}
		// Button state is reset on every show, so a view that wants buttonR visible must set it
		// again in onShow.
		buttonL.setVisibility(View.VISIBLE);
		buttonR.setVisibility(View.INVISIBLE);
		view.onShow();
	}

	public Button getButtonL() {
		return buttonL;
	}

	public Button getButtonR() {
		return buttonR;
	}

	public TextView getNavView() {
		return navView;
	}

	public Stack<QDView> getVcStack() {
		// The live stack is returned, not a copy; changes made through it bypass show.
		return vcStack;
	}
}
