/*
 * Lists account-overview snapshots, each with a time and its total, claimable, unclaimed and
 * frozen amounts, in pages fetched from the server. onCreate loads page 1, refresh reloads page 1
 * and the more button asks for page + 1. getData builds the request from the logged-in user's id
 * and credentials. Its completion callback merges the fetched page into rows, which the inner
 * adapter renders, then updates the empty text and the more button.
 */
package com.prilalix.keaiduo.accountdetails;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prilalix.keaiduo.bean.AccountOverviewBean;
import com.prilalix.keaiduo.request.AccountOverviewRequest;
import com.prilalix.keaiduo.resolve.AccountOverviewResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户概览（管理_账户概览）：总额、可提取、未提取、冻结货款，按页加载
 */
public class AccountOverviewDetailActivity extends BaseActivity implements View.OnClickListener {

	Button accountoverviewdetail_back, accountoverviewdetail_refresh, accountoverviewdetail_more;
	TextView accountoverviewdetail_text;
	ListView accountoverviewdetail_list;
	/**
	 * Every row loaded so far across pages, in load order; the adapter reads this list directly,
	 * so each change must be followed by notifyDataSetChanged.
	 */
	List<AccountOverviewBean> rows = new ArrayList<AccountOverviewBean>();
	MyAdapter myAdapter = new MyAdapter();
	/**
	 * Last page merged into rows; it moves only when a result arrives, so more always asks for the
	 * page after the last one actually loaded, and a refresh sets it back to 1.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.accountoverviewdetail);
		setButton();
		getData(1);
	}

	public void setButton() {
		accountoverviewdetail_back = (Button) findViewById(R.id.accountoverviewdetail_back);
		accountoverviewdetail_refresh = (Button) findViewById(R.id.accountoverviewdetail_refresh);
		accountoverviewdetail_more = (Button) findViewById(R.id.accountoverviewdetail_more);
		accountoverviewdetail_text = (TextView) findViewById(R.id.accountoverviewdetail_text);
		accountoverviewdetail_list = (ListView) findViewById(R.id.accountoverviewdetail_list);
		accountoverviewdetail_back.setOnClickListener(this);
		accountoverviewdetail_refresh.setOnClickListener(this);
		accountoverviewdetail_more.setOnClickListener(this);
		accountoverviewdetail_list.setAdapter(myAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accountoverviewdetail_back:
			finish();
			break;
		case R.id.accountoverviewdetail_refresh:
			getData(1);
			break;
		case R.id.accountoverviewdetail_more:
			getData(page + 1);
			break;
		default:
			break;
		}
	}

	/** 请求第 pageNo 页，第 1 页替换列表，其余追加 */
	public void getData(final int pageNo) {
		String[] str = { Property.userInfo.getUserForId(),
				Property.userInfo.getAccessCredentials(), String.valueOf(pageNo) };
		new MyTask(this, 13, "管理_账户概览", AccountOverviewRequest.accountOverviewRequest(str))
				.setMyTaskResult(new MyTask.MyTaskResult() {
					@Override
					public void onComplete(String[] result) {
						// Page 1 replaces the list so a refresh does not duplicate rows; any later
						// page is appended.
						if (pageNo == 1) {
							rows.clear();
						}
						rows.addAll(AccountOverviewResolve.arrayList);
						page = pageNo;
						myAdapter.notifyDataSetChanged();
						// result[7] is read as the total record count; a non-numeric or empty
						// value counts as 0, which hides the more button.
						int total = result[7].matches("\\d+") ? Integer.parseInt(result[7]) : 0;
						accountoverviewdetail_text.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
						// More stays visible only while fewer rows than the total are loaded and
						// the page just fetched was not empty. For example, a total of 25 with 10
						// rows after page 1 shows it, and once page 3 brings the count to 25 it
						// hides. The empty-page check also hides it when a page comes back empty
						// before the total is reached.
						accountoverviewdetail_more.setVisibility(rows.size() < total
								&& !AccountOverviewResolve.arrayList.isEmpty() ? View.VISIBLE : View.GONE);
					}
				});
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
			// Inflates a fresh row view on every call instead of reusing convertView, and labels
			// each amount with 元.
			View v = getLayoutInflater().inflate(R.layout.accountoverviewdetail_gridview, null);
			AccountOverviewBean bean = rows.get(position);
			((TextView) v.findViewById(R.id.accountoverviewdetail_gridview_time)).setText(bean.getInsertTime());
			((TextView) v.findViewById(R.id.accountoverviewdetail_gridview_total)).setText("总额：" + bean.getTotalMoney() + "元");
			((TextView) v.findViewById(R.id.accountoverviewdetail_gridview_claimed)).setText("可提取货款：" + bean.getClaimedPayment() + "元");
			((TextView) v.findViewById(R.id.accountoverviewdetail_gridview_unclaimed)).setText("未提取货款：" + bean.getUnclaimedPayment() + "元");
			((TextView) v.findViewById(R.id.accountoverviewdetail_gridview_frozen)).setText("冻结货款：" + bean.getFrozenGoods() + "元");
			return v;
		}
	}
}
