/*
 * Shows withdrawal records in pages, either for every card or for one card chosen through intent
 * extras. onCreate reads the extras into cardNumber before the first getData(1), so every request,
 * including refresh and more, carries the same card filter. Pages merge into rows the same way as
 * on the other paged screens. Tapping a row opens a dialog built by showDetail, and account
 * formats the bank and card for both the dialog and the list rows.
 */
package com.prilalix.keaiduo.accountdetails;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prilalix.keaiduo.bean.ExtractionPaymentRecordsBean;
import com.prilalix.keaiduo.request.ExtractionPaymentRecordsRequest;
import com.prilalix.keaiduo.resolve.ExtractionPaymentRecordsResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录（管理_提现记录）。extras: tixiantype 0 为某张卡的记录（tixianyinhangkahao 卡号），1 为全部记录
 */
public class ExtractionPaymentRecordsActivity extends BaseActivity implements View.OnClickListener {

	Button extractionpaymentrecords_back, extractionpaymentrecords_refresh, extractionpaymentrecords_more;
	TextView extractionpaymentrecords_text;
	ListView extractionpaymentrecords_gridview;
	List<ExtractionPaymentRecordsBean> rows = new ArrayList<ExtractionPaymentRecordsBean>();
	MyAdapter myAdapter = new MyAdapter();
	/**
	 * Sent as the card filter on every request; it stays empty unless the screen was opened with
	 * type 0.
	 */
	String cardNumber = "";// 提现银行卡号，空为全部
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.extractionpaymentrecords);
		setButton();
		// A missing type defaults to 1, so the screen falls back to all records; with type 0, a
		// missing card number becomes empty rather than null.
		if (getIntent().getIntExtra("tixiantype", 1) == 0) {
			String card = getIntent().getStringExtra("tixianyinhangkahao");
			cardNumber = card == null ? "" : card;
		}
		getData(1);
	}

	public void setButton() {
		extractionpaymentrecords_back = (Button) findViewById(R.id.extractionpaymentrecords_back);
		extractionpaymentrecords_refresh = (Button) findViewById(R.id.extractionpaymentrecords_refresh);
		extractionpaymentrecords_more = (Button) findViewById(R.id.extractionpaymentrecords_more);
		extractionpaymentrecords_text = (TextView) findViewById(R.id.extractionpaymentrecords_text);
		extractionpaymentrecords_gridview = (ListView) findViewById(R.id.extractionpaymentrecords_gridview);
		extractionpaymentrecords_back.setOnClickListener(this);
		extractionpaymentrecords_refresh.setOnClickListener(this);
		extractionpaymentrecords_more.setOnClickListener(this);
		extractionpaymentrecords_gridview.setAdapter(myAdapter);
		extractionpaymentrecords_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes rows directly, which works because the adapter shows items in
				// the order of rows.
				showDetail(rows.get(position));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.extractionpaymentrecords_back:
			finish();
			break;
		case R.id.extractionpaymentrecords_refresh:
			getData(1);
			break;
		case R.id.extractionpaymentrecords_more:
			getData(page + 1);
			break;
		default:
			break;
		}
	}

	/** 请求参数：0 用户编号 1 访问凭证 2 页数 7 提现银行卡号 */
	public void getData(final int pageNo) {
		// Eight slots are allocated and only 0, 1, 2 and 7 are filled; slots 3 to 6 stay null.
		String[] str = new String[8];
		str[0] = Property.userInfo.getUserForId();
		str[1] = Property.userInfo.getAccessCredentials();
		str[2] = String.valueOf(pageNo);
		str[7] = cardNumber;
		new MyTask(this, 15, "管理_提现记录", ExtractionPaymentRecordsRequest.extractionPaymentRecordsRequest(str))
				.setMyTaskResult(new MyTask.MyTaskResult() {
					@Override
					public void onComplete(String[] result) {
						// Page 1 replaces the list; later pages are appended.
						if (pageNo == 1) {
							rows.clear();
						}
						rows.addAll(ExtractionPaymentRecordsResolve.arrayList);
						page = pageNo;
						myAdapter.notifyDataSetChanged();
						// A non-numeric result[7] counts as a total of 0 and hides the more
						// button; the button stays visible only while rows is short of the total
						// and the page just fetched was not empty.
						int total = result[7].matches("\\d+") ? Integer.parseInt(result[7]) : 0;
						extractionpaymentrecords_text.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
						extractionpaymentrecords_more.setVisibility(rows.size() < total
								&& !ExtractionPaymentRecordsResolve.arrayList.isEmpty() ? View.VISIBLE : View.GONE);
					}
				});
	}

	/** 银行名加卡号后四位 */
	String account(ExtractionPaymentRecordsBean bean) {
		String card = bean.getCardNumber();
		// Keeps only the last four characters of a longer number, so 12345678 gives 尾号5678; a
		// number of four or fewer characters is shown whole.
		return bean.getBankName() + "(尾号" + (card.length() > 4 ? card.substring(card.length() - 4) : card) + ")";
	}

	/** 一条记录的全部内容 */
	void showDetail(ExtractionPaymentRecordsBean bean) {
		String msg = "提取金额：" + bean.getAmountExtract() + "元\n提取账户：" + bean.getUserName() + " " + account(bean)
				+ "\n申请时间：" + bean.getApplicationTime() + "\n提取状态：" + bean.getExtractionCondition()
				+ "\n预计到账时间：" + bean.getExpectedTime() + "\n操作时间：" + bean.getDaoZhangTime();
		// The failure line is added only when the cause is non-empty, so records without a cause
		// show no empty 失败原因 line.
		if (!bean.getFailureCauses().equals("")) {
			msg += "\n失败原因：" + bean.getFailureCauses();
		}
		// A null listener on the positive button just closes the dialog.
		new AlertDialog.Builder(this).setTitle("提现详情").setMessage(msg).setPositiveButton("确定", null).show();
	}

	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row shows three lines: the bank with the card tail, the application time, then
			// the amount in 元 with its status.
			View v = getLayoutInflater().inflate(R.layout.extractionpaymentrecords_gridview, null);
			ExtractionPaymentRecordsBean bean = rows.get(position);
			((TextView) v.findViewById(R.id.extractionpaymentrecords_gridview_text1)).setText(account(bean));
			((TextView) v.findViewById(R.id.extractionpaymentrecords_gridview_text2)).setText(bean.getApplicationTime());
			((TextView) v.findViewById(R.id.extractionpaymentrecords_gridview_text3))
					.setText(bean.getAmountExtract() + "元 " + bean.getExtractionCondition());
			return v;
		}
	}
}
