/*
 * Shows the user's system messages in a list kept in a static field, loading them page by page
 * through MyTask and opening a detail screen for the tapped row. getMessages sends the user id,
 * access credentials and page number. Its callback clears the list for page 1, appends what
 * SystemMessageResolve.arrayList holds, records the page, then refreshes the adapter, the empty
 * hint and the more button. onResume reloads page 1 every time the screen comes to the front, so
 * the list and the page counter restart from the first page. The detail screen gets only the row
 * position, which it uses as an index into systemMessageBean.
 */
package com.prilalix.keaiduo.main;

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

import com.prilalix.keaiduo.bean.SystemMessageBean;
import com.prilalix.keaiduo.request.SystemMessageRequest;
import com.prilalix.keaiduo.resolve.SystemMessageResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：系统消息列表（管理_系统消息列表），点击进入 SystemMessageDetailActivity
 */
public class SystemMessageActivity extends BaseActivity implements View.OnClickListener {

	/** 已加载的消息，SystemMessageDetailActivity 按 position 读取 */
	public static List<SystemMessageBean> systemMessageBean = new ArrayList<SystemMessageBean>();

	Button systemmessage_back, systemmessage_refresh, systemmessage_more;
	TextView systemmessage_text;
	ListView systemmessage_list;
	MyAdapter myAdapter = new MyAdapter();
	Intent intent;
	/**
	 * Last page whose reply was applied. It changes only inside the request callback, so tapping
	 * more again before a reply asks for the same next page.
	 */
	int page = 1;// 已加载的页数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.systemmessage);
		setButton();
	}

	public void setButton() {
		systemmessage_back = (Button) findViewById(R.id.systemmessage_back);
		systemmessage_refresh = (Button) findViewById(R.id.systemmessage_refresh);
		systemmessage_more = (Button) findViewById(R.id.systemmessage_more);
		systemmessage_text = (TextView) findViewById(R.id.systemmessage_text);
		systemmessage_list = (ListView) findViewById(R.id.systemmessage_list);
		systemmessage_back.setOnClickListener(this);
		systemmessage_refresh.setOnClickListener(this);
		systemmessage_more.setOnClickListener(this);
		systemmessage_list.setAdapter(myAdapter);
		systemmessage_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the index travels with the intent; the detail screen looks the message up
				// in the static list at that position.
				intent = new Intent(SystemMessageActivity.this, SystemMessageDetailActivity.class);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从详情返回时重新加载，阅读标识随之更新
		getMessages(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.systemmessage_back:
			finish();
			break;
		case R.id.systemmessage_refresh:
			getMessages(1);
			break;
		case R.id.systemmessage_more:
			// Asks for the page after the last applied one. Because pageNo is not 1, the callback
			// appends to the list instead of replacing it.
			getMessages(page + 1);
			break;
		default:
			break;
		}
	}

	/** 请求第 pageNo 页，第 1 页替换列表，其余追加 */
	public void getMessages(final int pageNo) {
		String[] str = { Property.userInfo.getUserForId(),
				Property.userInfo.getAccessCredentials(), String.valueOf(pageNo) };
		new MyTask(this, 28, "管理_系统消息列表", SystemMessageRequest.systemMessageRequest(str))
				.setMyTaskResult(new MyTask.MyTaskResult() {
					@Override
					public void onComplete(String[] result) {
						// Page 1 replaces the list, which is how refresh and onResume discard
						// pages loaded earlier.
						if (pageNo == 1) {
							systemMessageBean.clear();
						}
						systemMessageBean.addAll(SystemMessageResolve.arrayList);
						page = pageNo;
						myAdapter.notifyDataSetChanged();
						// result[7] is taken as the total message count; any value not made only
						// of digits counts as 0, which hides the more button. Example: total 25,
						// 20 loaded and a non-empty last page shows more; after page 2 adds 5, 25
						// is not below 25, so it hides.
						int total = result[7].matches("\\d+") ? Integer.parseInt(result[7]) : 0;
						systemmessage_text.setVisibility(systemMessageBean.isEmpty() ? View.VISIBLE : View.GONE);
						// The non-empty check also stops paging when a page comes back with no
						// entries, even if the total says more remain.
						systemmessage_more.setVisibility(systemMessageBean.size() < total
								&& !SystemMessageResolve.arrayList.isEmpty() ? View.VISIBLE : View.GONE);
					}
				});
	}

	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return systemMessageBean.size();
		}

		@Override
		public Object getItem(int position) {
			return systemMessageBean.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = getLayoutInflater().inflate(R.layout.systemmessage_gridview, null);
			// Each row is inflated anew and filled with the title and send time of the bean at the
			// same index.
			SystemMessageBean bean = systemMessageBean.get(position);
			((TextView) v.findViewById(R.id.systemmessage_gridview_title)).setText(bean.getMessageTitle());
			((TextView) v.findViewById(R.id.systemmessage_gridview_time)).setText(bean.getSendTime());
			return v;
		}
	}
}
