/*
 * Shows a payee list screen with a button that opens TransferActivity. Tapping a row opens
 * HistoricalDetailsActivity. onCreate binds the list and the button, gives the list an inner
 * BaseAdapter and wires the button. Each row view is inflated once from common_usepayee_list_item
 * and then reused through a ViewHolder kept in the view's tag.
 */
package com.prilalix.keaiduo.commonlife;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilalix.keaiduo.bean.CardInfoBean;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.star.clove.R;

public class CommonUsePayeeActivity extends BaseActivity {
	private ListView common_usepayee_list;
	private Button common_usepayee_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_usepayee);
		common_usepayee_list=(ListView) findViewById(R.id.common_usepayee_list);
		common_usepayee_btn=(Button) findViewById(R.id.common_usepayee_btn);
		
		// The adapter is an inner class so it can reach the activity's getLayoutInflater and
		// startActivity.
		common_usepayee_list.setAdapter(new myAdapter());
		common_usepayee_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(CommonUsePayeeActivity.this,TransferActivity.class);
				startActivity(i);
			}
		});
	}
	
	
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
			// A null convertView means there is no recycled row to reuse. The layout is inflated,
			// its child views are looked up once, and the holder is stored as the tag so later
			// reuse skips the findViewById calls.
			if (convertView==null) {
				viewHolder=new ViewHolder();
				convertView=getLayoutInflater().inflate(R.layout.common_usepayee_list_item, null);
				viewHolder.name=(TextView) convertView.findViewById(R.id.usepayee_list_item_name);
				viewHolder.bankName=(TextView) convertView.findViewById(R.id.usepayee_list_item_bankname);
				viewHolder.bankNum=(TextView) convertView.findViewById(R.id.usepayee_list_item_banknum);
				viewHolder.icon=(ImageView) convertView.findViewById(R.id.usepayee_list_item_icon);
				convertView.setTag(viewHolder); 
			}else {
				viewHolder=(ViewHolder) convertView.getTag();
			}
			// Each call builds a new CardInfoBean and copies its payee name, bank name and card
			// number into the three text views. The icon view is held but not set here.
			CardInfoBean cardInfoBean=new CardInfoBean();
			viewHolder.name.setText(cardInfoBean.getPayeename());
			viewHolder.bankName.setText(cardInfoBean.getPayeeBankName());
			viewHolder.bankNum.setText(cardInfoBean.getPayeeCardno());
			// A listener is set on every getView call, which replaces whatever listener an earlier
			// binding left on a recycled view.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i=new Intent(CommonUsePayeeActivity.this, HistoricalDetailsActivity.class);
					startActivity(i);
				}
			});
			return convertView;
		}
		
		/**
		 * Caches one row's child views so a reused row needs no further lookups.
		 */
		class ViewHolder{
			TextView name;
			TextView bankName;
			TextView bankNum;
			ImageView icon;
		}
		
	}

	
	
}
