/*
 * Lists income and expense entries in pages, filtered by a view type of all, income or expense.
 * onCreate wires the views and then calls init and getData(1) in that order; both can be
 * overridden, so a subclass can swap the list, unit and title before its first load. getData sends
 * the request and hands the fetched page to showData, which merges it into rows and updates the
 * empty text and the more button. Tapping a row opens PaymentTwoActivity with the row's position.
 */
package com.prilalix.keaiduo.accountdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prilalix.keaiduo.bean.PaymentDetailsBean;
import com.prilalix.keaiduo.request.PaymentDetailsRequest;
import com.prilalix.keaiduo.resolve.PaymentDetailsResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支明细（管理_收支明细）：全部/收入/支出，按页加载，点击进入 PaymentTwoActivity
 */
public class PaymentDetailsActivity extends BaseActivity implements View.OnClickListener {

	/** 已加载的收支明细，PaymentTwoActivity 按 position 读取 */
	public static List<PaymentDetailsBean> arrayPaymentDetails = new ArrayList<PaymentDetailsBean>();

	Button paymentdetails_back, paymentdetails_refresh, paymentdetails_all, paymentdetails_in,
			paymentdetails_out, paymentdetails_more;
	TextView paymentdetail_title, paymentdetails_text;
	View paymentdetails_re;
	ListView paymentdetails_gridview;
	MyAdapter myAdapter = new MyAdapter();
	/** 当前列表，本页为 arrayPaymentDetails */
	List<PaymentDetailsBean> rows = arrayPaymentDetails;
	/**
	 * Sent as the view-type parameter; each filter button sets it and reloads from page 1, and it
	 * is kept for refresh and more.
	 */
	String lookType = "全部";// 查看类型
	/**
	 * Appended to each amount in the list; a subclass can change it in init.
	 */
	String unit = "元";
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paymentdetails);
		setButton();
		// init runs after setButton because overrides use views that setButton looks up, and
		// before getData(1) so a swapped rows list receives the first page.
		init();
		getData(1);
	}

	public void setButton() {
		paymentdetails_back = (Button) findViewById(R.id.paymentdetails_back);
		paymentdetails_refresh = (Button) findViewById(R.id.paymentdetails_refresh);
		paymentdetails_all = (Button) findViewById(R.id.paymentdetails_all);
		paymentdetails_in = (Button) findViewById(R.id.paymentdetails_in);
		paymentdetails_out = (Button) findViewById(R.id.paymentdetails_out);
		paymentdetails_more = (Button) findViewById(R.id.paymentdetails_more);
		paymentdetail_title = (TextView) findViewById(R.id.paymentdetail_title);
		paymentdetails_text = (TextView) findViewById(R.id.paymentdetails_text);
		paymentdetails_re = findViewById(R.id.paymentdetails_re);
		paymentdetails_gridview = (ListView) findViewById(R.id.paymentdetails_gridview);
		paymentdetails_back.setOnClickListener(this);
		paymentdetails_refresh.setOnClickListener(this);
		paymentdetails_all.setOnClickListener(this);
		paymentdetails_in.setOnClickListener(this);
		paymentdetails_out.setOnClickListener(this);
		paymentdetails_more.setOnClickListener(this);
		paymentdetails_gridview.setAdapter(myAdapter);
	}

	/** 收支明细可点开详情 */
	public void init() {
		paymentdetails_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PaymentDetailsActivity.this, PaymentTwoActivity.class);
				// Only the position travels in the intent; the row itself stays in
				// arrayPaymentDetails.
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.paymentdetails_back:
			finish();
			break;
		case R.id.paymentdetails_refresh:
			getData(1);
			break;
		case R.id.paymentdetails_all:
			// Changing the filter restarts at page 1, so rows from the old filter are cleared
			// instead of mixed with the new ones.
			lookType = "全部";
			getData(1);
			break;
		case R.id.paymentdetails_in:
			lookType = "收入";
			getData(1);
			break;
		case R.id.paymentdetails_out:
			lookType = "支出";
			getData(1);
			break;
		case R.id.paymentdetails_more:
			// Keeps the current lookType, so more continues with the same filter.
			getData(page + 1);
			break;
		default:
			break;
		}
	}

	/** 请求第 pageNo 页 */
	public void getData(final int pageNo) {
		new MyTask(this, 14, "管理_收支明细", PaymentDetailsRequest.paymentDetailsRequest(params(pageNo, "管理_收支明细")))
				.setMyTaskResult(new MyTask.MyTaskResult() {
					@Override
					public void onComplete(String[] result) {
						showData(pageNo, result, PaymentDetailsResolve.arrayList);
					}
				});
	}

	/** PaymentDetailsRequest 参数：0 用户编号 1 访问凭证 2 查看类型 3 页码 8 接口类型 */
	String[] params(int pageNo, String type) {
		// Nine slots, of which only 0, 1, 2, 3 and 8 are filled; the rest stay null. The type in
		// slot 8 lets one request builder serve both the payment and the wealth screens.
		String[] str = new String[9];
		str[0] = Property.userInfo.getUserForId();
		str[1] = Property.userInfo.getAccessCredentials();
		str[2] = lookType;
		str[3] = String.valueOf(pageNo);
		str[8] = type;
		return str;
	}

	/** 第 1 页替换列表，其余追加；不足总记录数时显示“加载更多” */
	void showData(int pageNo, String[] result, List<PaymentDetailsBean> loaded) {
		// In this class rows is the static list, so loading page 1 also clears the rows that
		// PaymentTwoActivity reads.
		if (pageNo == 1) {
			rows.clear();
		}
		rows.addAll(loaded);
		page = pageNo;
		myAdapter.notifyDataSetChanged();
		// A non-numeric result[7] counts as 0. For example, a total of 12 with 10 rows loaded and
		// a non-empty page keeps more visible, while an empty page hides it even if rows is still
		// short of the total.
		int total = result[7].matches("\\d+") ? Integer.parseInt(result[7]) : 0;
		paymentdetails_text.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		paymentdetails_more.setVisibility(rows.size() < total && !loaded.isEmpty() ? View.VISIBLE : View.GONE);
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
			View v = getLayoutInflater().inflate(R.layout.paymentdetails_gridview, null);
			PaymentDetailsBean bean = rows.get(position);
			((TextView) v.findViewById(R.id.paymentdetails_gridview_text1)).setText(bean.getOperationType());
			((TextView) v.findViewById(R.id.paymentdetails_gridview_text2)).setText(bean.getInsertTime());
			((TextView) v.findViewById(R.id.paymentdetails_gridview_text3)).setText(bean.getType() + " " + bean.getMoney() + unit);
			return v;
		}
	}
}
