/*
 * Shows a transfer history screen: a header with title, bank name, card number, count and total
 * amount, above a list of records. onCreate sets the layout, then calls getViewID, then
 * setViewData. getViewID looks up every view, wires the back and bottom buttons and attaches the
 * adapter. setViewData fills the header. The order matters because setViewData uses the fields
 * that getViewID assigns. List rows reuse a ViewHolder cached in each recycled view's tag.
 */
package com.prilalix.keaiduo.commonlife;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prilalix.keaiduo.bean.CardInfoBean;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.star.clove.R;

public class HistoryListActivity extends BaseActivity {

	Button history_list_btn_back;//返回
	
	TextView history_list_txt_title;//标题
	TextView history_list_bankname;//银行名
	TextView history_list_banknum;//卡号
	TextView history_list_total;//总共
	TextView history_list_total_money;//总计多少钱
	
	ListView history_list_list;//列表数据

	/**
	 * Bottom button, whose click handler does nothing.
	 */
	Button history_list_btn;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_transfer_history_list);
		getViewID();
		setViewData();
		
		
		
	}

	
	//构建列表
	private void getViewID() {
		// Every view field is assigned here, so no other method may touch these fields before this
		// one runs.
		history_list_btn_back=(Button) findViewById(R.id.history_list_btn_back);
		history_list_txt_title=(TextView) findViewById(R.id.history_list_txt_title);
		history_list_bankname=(TextView) findViewById(R.id.history_list_bankname);
		history_list_banknum=(TextView) findViewById(R.id.history_list_banknum);
		history_list_total=(TextView) findViewById(R.id.history_list_total);
		history_list_total_money=(TextView) findViewById(R.id.history_list_total_money);
		history_list_list=(ListView) findViewById(R.id.history_list);
		history_list_btn=(Button) findViewById(R.id.history_list_btn);
		
		// Back finishes this activity, which returns to whichever screen started it.
		history_list_btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		history_list_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		// The adapter is attached last, after all views have been looked up.
		history_list_list.setAdapter(new myAdapter());
		
	}

	//传值
	private void setViewData() {
		// Each header field is set to the empty string, which clears any text the layout defined.
		history_list_txt_title.setText("");
		history_list_bankname.setText("");
		history_list_banknum.setText("");
		history_list_total.setText("");
		history_list_total_money.setText("");
		
	}
	
	/**
	 * Inner adapter so it can use the activity's getLayoutInflater. It reports a count of 0, a
	 * null item and an id of 0 for every position.
	 */
	class myAdapter extends BaseAdapter{

		
		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder=null;
			// On first use it inflates common_historicaldetails_list_item and caches its three
			// text views in a holder stored as the tag; recycled views take the holder back from
			// the tag.
			if (convertView==null) {
				viewHolder=new ViewHolder();
				convertView=getLayoutInflater().inflate(R.layout.common_historicaldetails_list_item, null);
				viewHolder.status=(TextView) convertView.findViewById(R.id.historicaldetails_list_item_status);
				viewHolder.money=(TextView) convertView.findViewById(R.id.historicaldetails_list_item_money);
				viewHolder.date=(TextView) convertView.findViewById(R.id.historicaldetails_list_item_date);
				convertView.setTag(viewHolder); 
			}else {
				viewHolder=(ViewHolder) convertView.getTag();
			}
			// A new CardInfoBean supplies the text: its payee name goes to status, its bank name
			// to money and its card number to date.
			CardInfoBean cardInfoBean=new CardInfoBean();
			viewHolder.status.setText(cardInfoBean.getPayeename());
			viewHolder.money.setText(cardInfoBean.getPayeeBankName());
			viewHolder.date.setText(cardInfoBean.getPayeeCardno());
			// The row click handler does nothing.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			return convertView;
		}
		
		/**
		 * Caches one history row's status, money and date views.
		 */
		class ViewHolder{
			TextView status;
			TextView money;
			TextView date;
		}
		
	}

	
}
