/*
 * Lists the saved payee cards for the current DbAdapterManager.PayeeNo and isTransferorRepay as
 * grid items of the form "name-masked card". Tapping an item returns its CardInfoBean to the
 * starting activity and closes this screen. A row's delete button removes the card from the
 * database table and from both in-memory lists. init runs in every onResume, so a card added in
 * CommonAddBankListActivity shows up on return. The static listbean and the string list bankList
 * are parallel, indexed by grid position, and every removal must touch both at the same index.
 */
package com.prilalix.keaiduo.commonlife;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.prilalix.keaiduo.bean.CardInfoBean;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.star.clove.R;

import java.util.ArrayList;
import java.util.List;

/** 
 * 银行列表界面
 * 
 */

public class CommonBankListActivity extends BaseActivity implements View.OnClickListener {
	
	Button common_banklist_back,improveline_btn3;
	Button companyname_btn1;
	GridView qdbanklistview_radiogroup1;
	TextView qdbanklistview_text;
	MyAdapter myAdapter;
	/**
	 * Static, and in the same order as bankList, so a grid position selects the matching bean.
	 */
	public static List<CardInfoBean> listbean;
	private DbAdapterManager dbadapter;
	private CardInfoBean bean;
	/**
	 * Decides whether each grid item shows its delete button when the item is built.
	 */
	boolean isDelete=false;
	private List bankList;
	int isTransferorRepay=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		setContentView(R.layout.common_banklist_layout);
		dbadapter=new DbAdapterManager();
		setButton();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate refreshes the grid each time this screen returns
		// to the front, including after adding a card.
		init();
	}
	/**
	 * 获取控件
	 */
	public void setButton() {
		common_banklist_back=(Button)findViewById(R.id.common_banklist_back);
		qdbanklistview_radiogroup1=(GridView)findViewById(R.id.qdbanklistview_radiogroup1);
		qdbanklistview_text=(TextView)findViewById(R.id.qdbanklistview_text);
		improveline_btn3=(Button)findViewById(R.id.improveline_btn3);
		improveline_btn3.setOnClickListener(this);
		common_banklist_back.setOnClickListener(this);
	}
	
	public void init(){
		isTransferorRepay = getIntent().getIntExtra("isTransferorRepay", isTransferorRepay);
		// Loads only the cards matching the current PayeeNo and the isTransferorRepay flag.
		listbean= DbAdapterManager.getTransferBankList(DbAdapterManager.PayeeNo,isTransferorRepay);
		// When nothing is loaded, bankList keeps its previous value. On the first resume that
		// value is null, so setBankList shows the empty-state text.
		if (listbean != null&& listbean.size() > 0) {
			bankList = new ArrayList();
			bankList.clear();
			for (int i = 0; i < listbean.size(); i++) {
				CardInfoBean tbean = listbean.get(i);
				//卡号中间部分用*隐藏
				String cardNo="";
				if (tbean.getPayeeCardno() != null) {
					cardNo = tbean.getPayeeCardno();
					if(cardNo.length()>=4){
						// Keeps up to the first 6 and the last 4 characters. For example,
						// "6222021234567890123" becomes "622202******0123". For 4 to 6 characters
						// the parts overlap, so "12345" becomes "12345******2345". Numbers under 4
						// characters are shown unmasked.
						cardNo=cardNo.substring(0, Math.min(6, cardNo.length()))+"******"+cardNo.substring(cardNo.length()-4,cardNo.length());
					}
					
				}
				// A null card number leaves cardNo empty, giving "name-".
				String showmsgs = tbean.getPayeename()+"-"+cardNo;//只显示卡号的前六位和后四位
				bankList.add(showmsgs);
			}
		}
		setBankList(bankList);
	}
	public void setBankList(List list) {
		this.bankList = list;
		// A non-empty list shows the grid and hides the empty text. The transparent
		// ColorDrawable(0) selector removes the press highlight.
		if (bankList != null && bankList.size() != 0) {
			qdbanklistview_text.setVisibility(View.GONE);
			qdbanklistview_radiogroup1.setVisibility(View.VISIBLE);
			myAdapter = new MyAdapter();
			qdbanklistview_radiogroup1.setAdapter(myAdapter);
			qdbanklistview_radiogroup1.setSelector(new ColorDrawable(0));
		} else {
			 new DbAdapterManager();
			qdbanklistview_text.setVisibility(View.VISIBLE);
			qdbanklistview_radiogroup1.setVisibility(View.GONE);
		}
	}
	/**
	 * 设置GridView对象
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bankList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = getLayoutInflater().inflate(R.layout.payplugin_banklist_layout_new_gridview, null);
			TextView authorizetransaction_gridview_sequence_text = (TextView) v.findViewById(R.id.authorizetransaction_gridview_sequence_text);
			Button companyname_btn = (Button) v.findViewById(R.id.companyname_btn);
			companyname_btn1 = companyname_btn;
			authorizetransaction_gridview_sequence_text.setText(bankList.get(position).toString());
			if(isDelete){
				companyname_btn1.setVisibility(View.VISIBLE);
			}else{
				companyname_btn1.setVisibility(View.GONE);
			}
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				
				public void onClick(View v1) {
					
					// Sends the bean at this position back with result code 0 under the extra
					// "CardInfoBean", then closes.
					bean = listbean.get(position);
					Intent intent=new Intent();
					intent.putExtra("CardInfoBean", bean);
					setResult(0, intent);
					finish();
				
				}
			});
			
			companyname_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					bean=listbean.get(position);
					Log.d("3333333333333", "" + position);
					// 按列表位置取出该行的 _id 再删（与 getTransferBankList 同一条件、同一顺序）
					Cursor row = DbAdapterManager.dbAdapter.getForPage_ForFilter("transfer_repayment_banklist",
							new String[] { "_id" }, position, 1, "stype=? and agentno=?", String.valueOf(isTransferorRepay),
							DbAdapterManager.PayeeNo);
					// If no row exists at that offset, nothing is deleted from the table, but the
					// lines below still remove the item from the screen.
					if (row.moveToFirst()) {
						DbAdapterManager.dbAdapter.delete1("delete from transfer_repayment_banklist where _id=" + row.getLong(0));
					}
					row.close();
					// Removes from both lists at the same index to keep them parallel. A fresh
					// adapter is then set so every item's listener captures its new position.
					bankList.remove(position);
					listbean.remove(position);
					myAdapter = new MyAdapter();
					qdbanklistview_radiogroup1.setAdapter(myAdapter);
					myAdapter.notifyDataSetChanged();
					
				}
			});
			return v;
		}

	}
	/**
	 * Replaces the static list and makes its first element the current bean. With a null or empty
	 * list, bean keeps its old value, or becomes a new empty CardInfoBean if it was null.
	 */
	public void setListbean(List<CardInfoBean> listbean1) {
		listbean = listbean1;
		if (bean == null) {
			bean = new CardInfoBean();
		}
		if (listbean1 != null && listbean1.size() > 0) {
			CardInfoBean tbean = listbean1.get(0);
			bean = tbean;
			if (tbean != null) {
				bean.setPayeeCardno(tbean.getPayeeCardno());
				bean.setPayeeBankName(tbean.getPayeeBankName());
				bean.setPayeename(tbean.getPayeename());
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.improveline_btn3:/**添加银行卡列表按钮*/
			intent = new Intent(this, CommonAddBankListActivity.class);
			intent.putExtra("isTransferorRepay", isTransferorRepay);
			// Request code 0. The list picks up the new card through onResume when this screen
			// comes back to the front.
			startActivityForResult(intent, 0);
			break;
		case R.id.common_banklist_back:/**返回按钮*/
			finish();
			break;
		}
	}
}
