/*
 * Shows a paged grid of entries fetched from the server, and switches between two lists with the
 * tab buttons. onCreate binds the views, then init reads resultType from the launching intent and
 * calls immResult(0), which builds a 15-slot parameter array and runs
 * TaskImmediateSettlementHongBaoList in the background. The task stores the raw response in the
 * initResult field. onPostExecute then appends ImmediateSettlementHongBaoListResolve.arrayList to
 * the static list and either rebuilds MyAdapterHongBao over that list or shows the empty image.
 * Tab clicks reset currentPage and clear the list before the next request, and when resultType is
 * 1, tapping an item returns its position to the caller.
 */
package com.prilalix.keaiduo.soldnote;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalix.keaiduo.bean.ImmediateSettlementHongBaoListBean;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.ImmediateSettlementHongBaoListRequest;
import com.prilalix.keaiduo.resolve.ImmediateSettlementHongBaoListResolve;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class ImmediateSettlementHongBaoActivity extends Activity implements OnClickListener{

	Button immediatesettlement_hongbao_back;
	Button immediatesettlement_hongbao_shuoming;
	ImageView immediatesettlement_hongbao_img;
	MyAdapterHongBao myAdapterHongBao;
	GridView immediatesettlement_hongbao_lv;
	Intent intent;
	String[] initResult;
	TaskImmediateSettlementHongBaoList taskImmediateSettlementHongBaoList;
	Button tab_immediatesettlement_hongbao_use_btn;
	Button tab_immediatesettlement_hongbao_used_btn;
	/**
	 * Static, so other classes can see it and it outlives this activity; init replaces it with a
	 * new empty list on each onCreate, and onPostExecute appends to it rather than replacing it.
	 */
	public static ArrayList<ImmediateSettlementHongBaoListBean> arrayImmediateSettlementHongBaoListBean = null;
	/**
	 * 1-based page number sent in slot 6 of the request; tab clicks reset it to 1, and
	 * onPostExecute scrolls the grid to (currentPage - 1) * 10, the first item of that page.
	 */
	int currentPage = 1;
	int pageIndex;// 总页数
	int datasize;// 总条数
	/**
	 * Read from the launching intent's "resultType" extra, defaulting to 0; only the value 1 makes
	 * item clicks return a result, otherwise items ignore clicks.
	 */
	int resultType = 0;
	int lastItem;
    int visibleItemCount;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Must come before setContentView, because Android rejects window features requested
	        // after the content is set.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.immediatesettlement_hongbao);
	        // setbutton must run before init, since init attaches listeners to buttons that
	        // setbutton looks up.
	        setbutton();
	        init();
	    }
	private void setbutton() {
		immediatesettlement_hongbao_shuoming=(Button)findViewById(R.id.immediatesettlement_hongbao_shuoming);
		immediatesettlement_hongbao_back=(Button)findViewById(R.id.immediatesettlement_hongbao_back);
		immediatesettlement_hongbao_lv=(GridView)findViewById(R.id.immediatesettlement_hongbao_lv);
		tab_immediatesettlement_hongbao_use_btn=(Button)findViewById(R.id.tab_immediatesettlement_hongbao_use_btn);
		tab_immediatesettlement_hongbao_used_btn=(Button)findViewById(R.id.tab_immediatesettlement_hongbao_used_btn);
		immediatesettlement_hongbao_img=(ImageView)findViewById(R.id.immediatesettlement_hongbao_img);
		
		tab_immediatesettlement_hongbao_use_btn.setOnClickListener(this);
		tab_immediatesettlement_hongbao_used_btn.setOnClickListener(this);
		immediatesettlement_hongbao_img.setOnClickListener(this);
	}
	private void init() {
		// Replacing the static list here drops any entries left in it by an earlier instance
		// before the first request appends to it.
		arrayImmediateSettlementHongBaoListBean=new ArrayList<ImmediateSettlementHongBaoListBean>();
		intent=getIntent();
		resultType = intent.getIntExtra("resultType",0);
		immediatesettlement_hongbao_shuoming.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent=new Intent(ImmediateSettlementHongBaoActivity.this, ImmediateSettlementHongBaoShuoMingActivity.class);
				startActivity(intent);
			}
		});
		immediatesettlement_hongbao_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Type 0 is the same request the first tab button sends.
		immResult(0);
		
	}
	/**
	 * Starts the background request for the given list type (0 or 1 from the tab buttons) at
	 * currentPage; it reads the id and credentials from Property.userInfo, so a user must be set
	 * there before this is called.
	 */
	public void immResult(int type){
		// the request takes 15 slots; only the first 7 are filled
		String[] InitValues = {
				Property.userInfo.getUserForId(),
				Property.userInfo.getAccessCredentials(), "Android",
				"AppStore.0.0.7", "商户版", ""+type,""+currentPage,
				null, null, null, null, null, null, null, null };
		// A new task object is needed for each request, because an AsyncTask instance can be
		// executed only once.
		taskImmediateSettlementHongBaoList=new TaskImmediateSettlementHongBaoList();
		taskImmediateSettlementHongBaoList.execute(InitValues);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_immediatesettlement_hongbao_use_btn:
			currentPage = 1;
		    // Clearing before immResult keeps the new tab's results from being added after the old
		    // tab's, since onPostExecute adds to the list rather than replacing it.
		    arrayImmediateSettlementHongBaoListBean.removeAll(arrayImmediateSettlementHongBaoListBean);
			immResult(0);	
			break;
		case R.id.tab_immediatesettlement_hongbao_used_btn:
			currentPage = 1;
		    arrayImmediateSettlementHongBaoListBean.removeAll(arrayImmediateSettlementHongBaoListBean);
			immResult(1);
			break;
		case R.id.immediatesettlement_hongbao_img:
			intent = new Intent(this,
					ImmediateSettlementHongBaoShuoMingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * Runs the list request off the UI thread: a progress dialog is shown first, the response
	 * array is stored in the outer initResult field, and all view updates happen in onPostExecute
	 * on the UI thread.
	 */
	class TaskImmediateSettlementHongBaoList extends AsyncTask<String, Integer, String>{

		@Override
		protected void onPreExecute() {
			Property.Dialog(ImmediateSettlementHongBaoActivity.this);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
				JSONObject RequestParameterString = ImmediateSettlementHongBaoListRequest
						.immediateSettlementHongBaoListRequest(params);
				 // The response goes into the activity field rather than the return value;
				 // onPostExecute reads that field and only passes the returned string to super.
				 initResult = CustomerHttpClient
						.getResObject(
								90,
								Property.URLSTRING, RequestParameterString, ImmediateSettlementHongBaoActivity.this,"活动_加急红包列表");
				return "1";
		}

		@Override
		protected void onCancelled() {

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed before any branch, so the dialog closes whatever the response is,
			// including a null one.
			Property.dialog.dismiss();
			// A null array leaves the list and the views exactly as they were.
			if(initResult!=null){
				// Slot 0 holds the status code: "0000" loads the data, "0019" sends the user to
				// login, and any other code shows the message from slot 1 in a toast.
				if (initResult[0].equals("0000")) {
					datasize = Integer.parseInt(initResult[7]);
					pageIndex = datasize / 10 + 1;
					// Rounds up to whole pages of 10: 25 items gives 2 + 1 = 3 pages, while 30
					// gives exactly 3.
					if (datasize % 10 > 0)
						pageIndex = datasize / 10 + 1;
					else
						pageIndex = datasize / 10;
					// Appends the parsed page to the shared list, so when currentPage is above 1
					// the earlier pages stay in front of it.
					arrayImmediateSettlementHongBaoListBean.addAll(ImmediateSettlementHongBaoListResolve.arrayList);
					if (arrayImmediateSettlementHongBaoListBean.size() == 0) {
						immediatesettlement_hongbao_img.setVisibility(View.VISIBLE);
						immediatesettlement_hongbao_lv.setVisibility(View.GONE);
					} else {
						immediatesettlement_hongbao_lv
								.setVisibility(View.VISIBLE);
						immediatesettlement_hongbao_img
								.setVisibility(View.GONE);
						// A new adapter is set each time, and it reads the shared list directly,
						// so it shows every page loaded so far.
						myAdapterHongBao = new MyAdapterHongBao();
						immediatesettlement_hongbao_lv
								.setAdapter(myAdapterHongBao);
						immediatesettlement_hongbao_lv.setSelector(new ColorDrawable(// 设置item点击事件背景色
										0));
						immediatesettlement_hongbao_lv.setSelection((currentPage - 1)
								* 10);
						myAdapterHongBao.notifyDataSetChanged();
					}
				} else if (initResult[0].equals("0019")) {// 返回登录页
					Property.printToast(
							ImmediateSettlementHongBaoActivity.this,
							initResult[1], 5000);
					// Goes to login and also closes MainActivity when its static reference is set,
					// so pressing back does not return into the logged-in screens.
					intent = new Intent(ImmediateSettlementHongBaoActivity.this,
							LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null)
						MainActivity.mainActivity.finish();
					finish();
				} else {
					Property.printToast(
							ImmediateSettlementHongBaoActivity.this,
							initResult[1], 5000);
				}
			}		
			super.onPostExecute(result);
		}

	}
	/**
	 * Binds the static list to the grid by index; getItem returns null and getItemId returns 0, so
	 * rows are reached only through position.
	 */
	class MyAdapterHongBao extends BaseAdapter{

		@Override
		public int getCount() {
			return arrayImmediateSettlementHongBaoListBean.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Inflates a row only when the grid has none to reuse, and caches its three TextViews
			// in a ViewHolder tag so recycled rows skip findViewById.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.immediatesettlement_hongbao_item, null);
				viewHolder.immediatesettlement_hongbao_text2= (TextView)convertView.findViewById(R.id.immediatesettlement_hongbao_text2);
				viewHolder.immediatesettlement_hongbao_money= (TextView)convertView.findViewById(R.id.immediatesettlement_hongbao_money);
				viewHolder.immediatesettlement_hongbao_text3= (TextView)convertView.findViewById(R.id.immediatesettlement_hongbao_text3);
				convertView.setTag(viewHolder);	
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.immediatesettlement_hongbao_text2.setText(arrayImmediateSettlementHongBaoListBean.get(position).get有效期());
			viewHolder.immediatesettlement_hongbao_money.setText(arrayImmediateSettlementHongBaoListBean.get(position).get金额());
			viewHolder.immediatesettlement_hongbao_text3.setText(arrayImmediateSettlementHongBaoListBean.get(position).get红包状态());
			// A new listener is made on each bind to capture the current position, so a recycled
			// row returns its new position and not the one it was first built for.
			OnClickListener listener=new OnClickListener() {					
				@Override
				public void onClick(View v) {
					if(resultType==1){							
						// The position is sent as a string in the "response" extra of the intent
						// field, and the activity then closes with RESULT_OK.
						intent.putExtra("response",position+"");
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			};
			convertView.setOnClickListener(listener);
				return convertView;
			}
			class ViewHolder {
				TextView immediatesettlement_hongbao_text2;
				TextView immediatesettlement_hongbao_money;
				TextView immediatesettlement_hongbao_text3;
			}
	}
}
