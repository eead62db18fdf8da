/*
 * Builds the transaction result screen. A QDTransactionTextView holds the title, subtitle and
 * detail area, and a QDAutoCompleteTextView carrying two buttons is added to its third linear
 * layout. Callers set the title type, key-value list, button labels, listeners, bean and button
 * type through the setters, and onShow then sets the nav title and decides whether the top-right
 * button appears. Button 1 passes the current qdbean and buttnType to its listener, button 2 only
 * signals exit, and the top-right button calls its own listener.
 */
package com.prilalix.qdpayplugin.ui.view.transaction;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prilalix.beans.QDBean;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.mpospayplugin.Utils.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDAutoCompleteTextView;
import com.prilalix.qdpayplugin.ui.QDListTextView;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDTransactionTextView;
import com.prilalix.qdpayplugin.ui.QDView;

import java.util.List;

import org.apache.http.NameValuePair;

public class QDTransactionNewView extends QDView {

	/**
	 * Title types that setTitle understands; any other value skips all styling, and only the title
	 * text is set.
	 */
	public final static int SUCCESS = 1;
	public final static int FAIL = 2;
	public final static int UNKNOW = -1;

	/**
	 * Handed to button1Listener on each click; null until setQdbean is called.
	 */
	private QDBean qdbean;

	/**
	 * Label for the top-right nav button, read in onShow; null, empty or the text "null" hides the
	 * button.
	 */
	private String narViewButtonRStr = "";

	private QDTransactionTextView transactionDetailTextView;
	private QDAutoCompleteTextView qdautoCompleteTextView;

	private QDListTextView qdListTextView;

	/**
	 * 底部确定按钮
	 */
	private QDTransactionButtonOkOnClickListener button1Listener;

	/**
	 * 底部取消按钮
	 */
	private QDTransactionButtonOkOnClickListener button2Listener;
	
	/**
	 * 顶部右边按钮监听事件
	 */
	private QDNarViewButtonROnClickListener buttonRlistener;

	/**
	 * Passed unchanged to button1Listener; stays -1 unless setButtnType is called.
	 */
	private int buttnType = -1;

	public QDTransactionNewView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);

		transactionDetailTextView = new QDTransactionTextView(mainActivity);

		qdautoCompleteTextView = new QDAutoCompleteTextView(mainActivity);
		// The footer text view starts hidden, and setFootMsg keeps it hidden.
		qdautoCompleteTextView.getTextview().setVisibility(View.GONE);
		
		// The listener field is read when the click happens, not when this is built, so
		// setButton1Listener may be called any time before the tap.
		qdautoCompleteTextView.getBtn1().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(button1Listener != null ){
							button1Listener.onClickListener(qdbean, buttnType);
						}
					}
				});

		// Button 2 sends no bean or type, only the exit callback.
		qdautoCompleteTextView.getBtn2().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(button2Listener != null ){
							button2Listener.onClickExitListener();
						}
					}
				});
		transactionDetailTextView.getLinearLayout3().addView(
				qdautoCompleteTextView);

		// The outer detail view, with the button view nested in it, becomes this view's content.
		setView(transactionDetailTextView);
	}

	/**
	 * 设置标题
	 * @param type
	 * @param str
	 */
	public void setTitle(int type, String str) {
		View v ;
		// Each known type picks a drawable but hides the image, then sets colour and size; only
		// UNKNOW also inflates an extra layout into the second linear layout on each call.
		switch (type) {
		case SUCCESS:
			transactionDetailTextView.getImageview1().setBackgroundResource(
					QDPAYR.drawable.getId(packageName, "transaction_1"));
			transactionDetailTextView.getImageview1()
					.setVisibility(View.GONE);
			int backgroundstatus = mainActivity.getResources().getColor(
					QDPAYR.color.getId(packageName, "sucees_green"));
			transactionDetailTextView.getTextview1().setTextColor(
					backgroundstatus);
			transactionDetailTextView.getTextview1().setGravity(Gravity.CENTER_HORIZONTAL);
			transactionDetailTextView.getTextview1().setTextSize(28);
			break;
		case FAIL:
			transactionDetailTextView.getImageview1().setBackgroundResource(
					QDPAYR.drawable.getId(packageName, "transaction_3"));
			transactionDetailTextView.getImageview1()
					.setVisibility(View.GONE);
			transactionDetailTextView.getTextview1().setTextColor(Color.RED);
			transactionDetailTextView.getTextview1().setTextSize(30);
			break;
		case UNKNOW:
			transactionDetailTextView.getImageview1().setBackgroundResource(
					QDPAYR.drawable.getId(packageName, "transaction_2"));
			transactionDetailTextView.getImageview1()
					.setVisibility(View.GONE);
			transactionDetailTextView.getTextview1().setTextColor(Color.RED);
			transactionDetailTextView.getTextview1().setTextSize(30);
			v = LayoutInflater
					.from(mainActivity).inflate(QDPAYR.layout.getId(packageName,
									"payplugin_title_textview_layout_transaction"),
                            null);
			transactionDetailTextView.getLinearLayout2()
					.addView(v);
			break;
		}
		// Runs after the switch, so the text is applied for every type, including unlisted ones.
		transactionDetailTextView.getTextview1().setText(str);
		
	}

	public void setListView(List<NameValuePair> list){
		// A null list adds nothing; each non-null call builds a new QDListTextView, appends it,
		// and replaces the field reference.
		if(list != null ){
			qdListTextView = new QDListTextView(mainActivity);
			qdListTextView.setText(list);
			transactionDetailTextView.getLinearLayout2().addView(qdListTextView);
		}
	}
	
	/***
	 * 设置副标题文字
	 * 
	 * @param subTitle
	 */
	public void setSubTitle(String subTitle) {
		transactionDetailTextView.getTextview2().setText(subTitle);
		transactionDetailTextView.getTextview2().setGravity(Gravity.CENTER_HORIZONTAL);
		transactionDetailTextView.getTextview2().setVisibility(View.GONE);
	}
	
	public void setButtonLString(String str) {
		qdautoCompleteTextView.getBtn1().setText(str);
	}

	public void setButton2LString(String str) {
		// A null or empty label hides the second button; any other text shows it.
		if (str != null && !str.equals("")) {
			qdautoCompleteTextView.getBtn2().setVisibility(View.VISIBLE);
		} else {
			qdautoCompleteTextView.getBtn2().setVisibility(View.GONE);
		}

		qdautoCompleteTextView.getBtn2().setText(str);
	}
	
	public void setNarViewButtonRString(String str) {
		this.narViewButtonRStr = str;
	}
	
	
	private String getNarViewButtonRString() {
		return this.narViewButtonRStr;
	}
	
	/**
	 * 组件一旦显示后就执行
	 */
	@Override
	public void onShow() {
		super.onShow();
		
		// The nav bar is shared between views, so its title and buttons are reset on every show.
		narViewController.getNavView().setText("交易结果");
		
		// 隐藏顶部左边按钮
		narViewController.getButtonL().setVisibility(View.INVISIBLE);
		// 显示顶部右边按钮
		// 顶部右边按钮名称
		String str = getNarViewButtonRString();
		// Null, empty or the text "null" in any letter case hides the right button instead of
		// showing it.
		if (str != null && !str.equalsIgnoreCase("") && !str.equalsIgnoreCase("null")) {
			
			narViewController.getButtonR().setText(str);
			narViewController.getButtonR().setVisibility(View.VISIBLE);
			
			// A new listener is set each time this view is shown, so the shared nav button calls
			// this view's buttonRlistener.
			narViewController.getButtonR().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(buttonRlistener != null ){
						buttonRlistener.onClickListener();
					}
					
				}
			});
		} else {
			narViewController.getButtonR().setVisibility(View.INVISIBLE);
		}
		
	}
	/**
	 * 设置提示信息
	 * @param msg
	 */
	public void setFootMsg(String msg) {
		// A null msg becomes empty text; the text view stays hidden, is centred and red, and loses
		// any click listener.
		if(qdautoCompleteTextView != null ){
			TextView textview = qdautoCompleteTextView.getTextview();
			textview.setVisibility(View.GONE);
			if (msg != null) {
				textview.setText(msg);
			} else {
				textview.setText("");
			}
			qdautoCompleteTextView.setText_Lin();
			textview.setGravity(Gravity.CENTER_HORIZONTAL);
			textview.setTextColor(Color.RED);
			textview.setOnClickListener(null);
		}
	}

	public void setButton1Listener(
			QDTransactionButtonOkOnClickListener button1Listener) {
		this.button1Listener = button1Listener;
	}

	public void setButton2Listener(
			QDTransactionButtonOkOnClickListener button2Listener) {
		this.button2Listener = button2Listener;
	}

	
	
	/**
	 * Read when the top-right button is tapped, so it may be set after onShow.
	 */
	public void setButtonRlistener(QDNarViewButtonROnClickListener buttonRlistener) {
		this.buttonRlistener = buttonRlistener;
	}

	public int getButtnType() {
		return buttnType;
	}

	public void setButtnType(int buttnType) {
		this.buttnType = buttnType;
	}

	public QDBean getQdbean() {
		return qdbean;
	}

	public void setQdbean(QDBean qdbean) {
		this.qdbean = qdbean;
	}
}
