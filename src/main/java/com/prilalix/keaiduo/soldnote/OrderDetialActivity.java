/*
 * Renders one trade record as label-value rows and, for game-card orders, a dialog listing card
 * numbers, keys and times. init reads the detail array, trade id and order type from the intent,
 * looks up that type's entry in LABELS, and adds a row for each listed slot holding a non-empty
 * value. The card button is shown only for type 2 orders with status "2" when both static fields
 * filled by OrdersDetailsResolve (the card list and gamepaymentCarNumber) are set, and showCards
 * reads that same static list.
 */
package com.prilalix.keaiduo.soldnote;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prilalix.keaiduo.bean.OrderDetial_GameBean;
import com.prilalix.keaiduo.resolve.OrdersDetailsResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.star.clove.R;

/**
 * 交易记录详情（CheckboxAdapter 取到“管理_交易记录详情”后打开）：extra orderDetail 为 OrdersDetailsResolve
 * 按订单类型（extra orderType，即 Property.QueryType）排好的数组，tradeId 为订单号。
 * 游戏卡订单（类型 2、状态码 "2"）可查看卡号卡密列表（OrdersDetailsResolve.orderDetial_GameBeans）。
 */
public class OrderDetialActivity extends BaseActivity implements OnClickListener {

	/** 游戏卡张数，由 OrdersDetailsResolve 写入 */
	public static int gamepaymentCarNumber = 0;

	/** 各订单类型的“数组下标:名称”，下标见 OrdersDetailsResolve 各解析方法 */
	static final String[] LABELS = { "",
			"3:下单时间,4:手机号,5:手机归属地,6:运营商,7:面值,8:支付金额,10:银行,11:卡号,12:订单描述",
			"3:下单时间,4:产品名称,5:支付金额,6:卡面金额,7:卡号,9:可用余额,11:银行,14:订单描述",
			"3:下单时间,4:产品名称,5:支付金额,6:卡面金额,7:卡号,8:游戏账户,9:可用余额,11:银行,14:订单描述",
			"3:下单时间,4:缴费类型,5:缴费城市,6:公司名称,7:户名,8:地址,9:开始缴费时间,10:结束缴费时间,11:欠费单号,12:订单金额,14:卡号,15:银行,18:订单描述",
			"3:下单时间,4:收款人,5:收款人卡号,11:收款银行,6:金额,7:手续费,8:付款卡号,9:付款银行,12:订单描述",
			"3:下单时间,4:收款人,5:收款人卡号,11:收款银行,6:金额,7:手续费,8:付款卡号,9:付款银行,12:订单描述",
			"", "3:下单时间,5:产品名称,6:支付金额,9:手续费,7:卡号,8:银行,10:订单描述",
			"3:下单时间,5:订单类型,6:支付金额,9:手续费,7:卡号,8:银行,10:订单描述" };

	Button orderinfo_detail_back, gamepws;
	LinearLayout orderinfo_detail_lin;
	/**
	 * Indexed by the slots named in LABELS; null when the extra is missing.
	 */
	String[] orderDetail;
	String tradeId;
	/**
	 * Indexes LABELS; 0 when the extra is missing or not a number, which shows only the order
	 * number row.
	 */
	int orderType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.orderinfo_detail);
		orderinfo_detail_back = (Button) findViewById(R.id.orderinfo_detail_back);
		gamepws = (Button) findViewById(R.id.gamepws);
		orderinfo_detail_lin = (LinearLayout) findViewById(R.id.orderinfo_detail_lin);
		orderinfo_detail_back.setOnClickListener(this);
		gamepws.setOnClickListener(this);
		init();
	}

	public void init() {
		orderDetail = getIntent().getStringArrayExtra("orderDetail");
		tradeId = getIntent().getStringExtra("tradeId");
		try {
			// parseInt on a null extra also throws NumberFormatException, so a missing type falls
			// to 0 as well.
			orderType = Integer.parseInt(getIntent().getStringExtra("orderType"));
		} catch (NumberFormatException e) {
			orderType = 0;
		}
		addRow("订单号", tradeId);
		// Types 0 and 7 map to empty entries and types at or beyond LABELS.length are skipped, so
		// those orders show just the order number.
		if (orderDetail != null && orderType > 0 && orderType < LABELS.length) {
			// Each pair is "slot:label"; e.g. "8:支付金额" adds the row 支付金额：value from
			// orderDetail[8]. Rows follow LABELS order, not slot order, as in types 5 and 6 where
			// slot 11 comes before 6.
			for (String pair : LABELS[orderType].split(",")) {
				// An empty entry splits into one empty string, which is skipped here.
				if (pair.length() == 0) {
					continue;
				}
				int slot = Integer.parseInt(pair.substring(0, pair.indexOf(':')));
				// Slots past the end of the array and null or empty values produce no row.
				if (slot < orderDetail.length && orderDetail[slot] != null && !orderDetail[slot].equals("")) {
					addRow(pair.substring(pair.indexOf(':') + 1), orderDetail[slot]);
				}
			}
		}
		// 只有游戏卡订单带卡密列表
		boolean hasCards = orderType == 2 && orderDetail != null && "2".equals(orderDetail[2])
				&& OrdersDetailsResolve.orderDetial_GameBeans != null && gamepaymentCarNumber > 0;
		// GONE rather than INVISIBLE, so the hidden button takes no space.
		gamepws.setVisibility(hasCards ? View.VISIBLE : View.GONE);
	}

	void addRow(String label, String value) {
		TextView row = new TextView(this);
		row.setPadding(0, 8, 0, 8);
		// A null value shows as empty text after the full-width colon.
		row.setText(label + "：" + (value == null ? "" : value));
		orderinfo_detail_lin.addView(row);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderinfo_detail_back:
			finish();
			break;
		case R.id.gamepws:
			showCards();
			break;
		}
	}

	/** 卡号卡密列表对话框 */
	void showCards() {
		View layout = getLayoutInflater().inflate(R.layout.orderinfo_detail_gamepws_list, null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(layout);
		((TextView) layout.findViewById(R.id.dialog_title)).setText("卡密（共" + gamepaymentCarNumber + "张）");
		((ListView) layout.findViewById(R.id.orderinfo_detail_gamepwslist)).setAdapter(new BaseAdapter() {
			// Rows come from the live static list's size, while the title count comes from
			// gamepaymentCarNumber, a separate field.
			public int getCount() {
				return OrdersDetailsResolve.orderDetial_GameBeans.size();
			}

			public Object getItem(int position) {
				return OrdersDetailsResolve.orderDetial_GameBeans.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses recycled row views and inflates only when the list passes none.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.orderinfo_detail_gamepws_item, parent, false);
				}
				OrderDetial_GameBean bean = OrdersDetailsResolve.orderDetial_GameBeans.get(position);
				((TextView) convertView.findViewById(R.id.gamepws_carnum_value)).setText(bean.getCardNumber());
				((TextView) convertView.findViewById(R.id.gamepws_carpws_value)).setText(bean.getCardKey());
				((TextView) convertView.findViewById(R.id.gamepws_date_value)).setText(bean.getCardTime());
				return convertView;
			}
		});
		layout.findViewById(R.id.orderinfo_detail_btn).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
