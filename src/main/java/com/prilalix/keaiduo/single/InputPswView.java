/*
 * Builds a PIN pad entirely in code: text lines for title, card, amount and masked input, a 4×3
 * key grid from KEYS and a cancel button. Every button reaches onClick, which identifies the key
 * by its tag. It edits btnBuf, passes the buffer on on confirm, or finishes the host activity on
 * cancel, and redraws the masked line after each press.
 */
package com.prilalix.keaiduo.single;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.ui.listener.InputPswLitener;

/**
 * 银行卡密码键盘（ProInputPswActivity 的整页视图）：显示卡号、金额和已输位数，数字键追加到 btnBuf，
 * “删除”退一位，“确定”把 btnBuf 交给 InputPswLitener，“取消”关闭所在页面。
 * setViewText 的类型：601 消费、602 余额查询（不显示金额）、604 显示金额（消费与转账还款）。
 */
public class InputPswView extends LinearLayout implements View.OnClickListener {

	/** 已输入的密码，最长 12 位 */
	public StringBuffer btnBuf = new StringBuffer();
	private final Activity activity;
	private final TextView titleText, cardText, moneyText, pswText;
	private InputPswLitener inputPswLitener;
	/**
	 * Read three per row, giving 1-3, 4-6, 7-9, then delete, 0, confirm.
	 */
	private static final String[] KEYS = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "删除", "0", "确定" };

	public InputPswView(Activity activity) {
		super(activity);
		this.activity = activity;
		setOrientation(VERTICAL);
		setPadding(24, 24, 24, 24);
		titleText = addText(22);
		cardText = addText(18);
		moneyText = addText(18);
		pswText = addText(26);
		pswText.setHint("请输入银行卡密码");
		for (int row = 0; row < 4; row++) {
			LinearLayout line = new LinearLayout(activity);
			for (int i = row * 3; i < row * 3 + 3; i++) {
				addButton(line, KEYS[i]);
			}
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		addButton(this, "取消");
	}

	private TextView addText(int sp) {
		TextView text = new TextView(activity);
		text.setTextSize(sp);
		text.setGravity(Gravity.CENTER);
		text.setPadding(0, 12, 0, 12);
		addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return text;
	}

	private void addButton(LinearLayout parent, String key) {
		Button button = new Button(activity);
		button.setText(key);
		// onClick compares the tag, not the visible text.
		button.setTag(key);
		button.setOnClickListener(this);
		// Width 0 with weight 1 splits each row into equal thirds.
		parent.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	/** 按交易类型填标题、卡号（中间打码）和金额 */
	public void setViewText(int type, String card, String money) {
		// Only numbers longer than 10 characters are masked, keeping the first 6 and last 4; a
		// 16-digit number shows 6 digits, six asterisks, then 4 digits.
		if (card != null && card.length() > 10) {
			card = card.substring(0, 6) + "******" + card.substring(card.length() - 4);
		}
		cardText.setText("卡号：" + (card == null ? "" : card));
		if (type == 601) {
			titleText.setText("消费");
		} else if (type == 602) {
			titleText.setText("余额查询");
			moneyText.setVisibility(GONE);
		} else if (type == 604) {
			// A title set by an earlier call such as 601 is kept, so 601 followed by 604 reads as
			// consume with an amount.
			if (titleText.getText().length() == 0) {
				titleText.setText("转账还款");
			}
			moneyText.setVisibility(VISIBLE);
			moneyText.setText("金额：" + (money == null ? "" : money) + "元");
		}
	}

	public void setInputPswLitener(InputPswLitener inputPswLitener) {
		this.inputPswLitener = inputPswLitener;
	}

	@Override
	public void onClick(View v) {
		String key = (String) v.getTag();
		if ("确定".equals(key)) {
			if (inputPswLitener != null) {
				inputPswLitener.btnOnClickAction(btnBuf.toString());
			}
		} else if ("取消".equals(key)) {
			activity.finish();
		} else if ("删除".equals(key)) {
			if (btnBuf.length() > 0) {
				btnBuf.deleteCharAt(btnBuf.length() - 1);
			}
		} else if (btnBuf.length() < 12) {
			btnBuf.append(key);
		}
		// 只显示位数
		pswText.setText(btnBuf.toString().replaceAll(".", "●"));
	}
}
