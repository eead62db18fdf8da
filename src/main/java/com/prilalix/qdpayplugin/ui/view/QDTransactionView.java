/*
 * Shows the outcome of a consume that failed or whose result is unknown. The owner sets card
 * number, guid and amount, then calls one of the two style methods, which set the title, message
 * and result code. The Done button and back both go to onBack, which reports code, message and
 * amount to the activity. The setters must run before setPayUnKnow, since it writes their values
 * into the message.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.net.consume.QDConsumeBean;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

/**
 * 消费失败或结果未知的结果页，点完成（或返回）把结果交给调用方：失败 -1，未知 2
 */
public class QDTransactionView extends QDView {
	/** 结果未知时：true 为订单已受理、等待确认，false 为没收到消费应答 */
	public boolean isEffectiveOrder = false;
	private final TextView titleView;
	private final TextView msgView;
	private final TransactionViewStyle style = new TransactionViewStyle();
	private String cardNum = "";
	private String guid = "";
	private String moneyNum = "";
	/**
	 * Starts at -1, so reporting before any style method runs still counts as a failure.
	 */
	private int rescode = -1;
	private String resmsg = "";

	public QDTransactionView(QDPayPluginActivity mainActivity, QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		LinearLayout layout = new LinearLayout(mainActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		titleView = new TextView(mainActivity);
		titleView.setTextSize(26);
		titleView.setTextColor(Color.RED);
		layout.addView(titleView);
		msgView = new TextView(mainActivity);
		layout.addView(msgView);
		Button done = new Button(mainActivity);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBack();
			}
		});
		layout.addView(done);
		setView(layout);
	}

	@Override
	public void onShow() {
		super.onShow();
		narViewController.getNavView().setText("交易结果");
		// The navigation's left button is hidden, so the page is left through Done.
		narViewController.getButtonL().setVisibility(View.INVISIBLE);
	}

	@Override
	public void onBack() {
		// Does not pop the page; it only hands code, message and amount to the activity, with an
		// empty last argument.
		mainActivity.sendPayResult(rescode, resmsg, moneyNum, "");
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	/** 本次交易的客户端流水号，查询时使用 */
	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setMoneyNum(String moneyNum) {
		this.moneyNum = moneyNum;
	}

	public TransactionViewStyle getTransactionViewStylelistener() {
		return style;
	}

	/** 按结果设置页面 */
	public class TransactionViewStyle {
		public void setPayFail(QDConsumeBean bean) {
			rescode = -1;
			// A null bean or a null or empty description falls back to a generic failure text.
			resmsg = bean == null || bean.getDesc() == null || bean.getDesc().equals("") ? "交易失败" : bean.getDesc();
			titleView.setText("交易失败");
			msgView.setText(resmsg);
		}

		public void setPayUnKnow(QDConsumeBean bean) {
			rescode = 2;
			// isEffectiveOrder must be set before this call to pick the message; the bean argument
			// is not read.
			resmsg = isEffectiveOrder ? "订单已受理，结果确认中" : "没有收到交易结果";
			titleView.setText("交易结果未知");
			// The card number is masked here, while the guid and amount are shown in full.
			msgView.setText(resmsg + "\n卡号：" + QDPasswordView.mask(cardNum) + "\n金额：" + moneyNum + " 元\n流水号：" + guid
					+ "\n请稍后查询交易记录，勿重复付款");
		}
	}
}
