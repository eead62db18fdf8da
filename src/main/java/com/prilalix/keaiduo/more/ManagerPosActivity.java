/*
 * Shows whether a POS is bound, using the "bangdingpos" intent extra, and lists the bound devices
 * from the static ManagerPosResolve.arrayList. The add button opens BindingPosActivity with
 * "bangdingpos" set to 0. Each row's button opens the same screen with the row's 1-based position
 * and the device number to unbind.
 */
package com.prilalix.keaiduo.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prilalix.keaiduo.resolve.ManagerPosResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.star.clove.R;

public class ManagerPosActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * 返回按钮
	 */
	Button managerpos_back;
	/**
	 * 绑定按钮
	 */
	Button managerpos_jhmbtn;
	/**
	 * 该功能说明文字
	 */
	TextView managerpos_yibangtishi_text1;
	/**
	 * 绑定后布篇ListView
	 */
	ListView listView1;
	/**
	 * 各种界面跳转
	 */
	Intent intent;
	/**
	 * 是否已绑定POS，0表示未绑定
	 */
	int bangdingpos = 0;
	/**
	 * ListView的适配器
	 */
	MyAdapter myAdapter;
	String resultGoup[] = null;
	/**
	 * 当前的类的引用
	 */
	public static ManagerPosActivity managerPosActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.moremanagerpos);
		managerPosActivity = this;
		setButton();
		init();
	}
	/**
	 * 设置所有的按钮
	 */
	public void setButton(){
		managerpos_back = (Button)findViewById(R.id.managerpos_back);
		managerpos_jhmbtn = (Button)findViewById(R.id.managerpos_jhmbtn);
		managerpos_yibangtishi_text1 = (TextView)findViewById(R.id.managerpos_yibangtishi_text1);
		listView1 = (ListView)findViewById(R.id.listView1);
		managerpos_back.setOnClickListener(this);
		managerpos_jhmbtn.setOnClickListener(this);
	}
	/**
	 * 初始化数据
	 */
	public void init(){
		 // The intent field is later overwritten by the click handlers with the intents they
		 // launch.
		 intent = getIntent();  //取得传过来的界面
		 // A missing extra counts as 0 (not bound), which hides the list and labels the button
		 // "添加设备".
		 bangdingpos = getIntent().getIntExtra("bangdingpos", 0);
		 resultGoup = intent.getStringArrayExtra("initResult");
		 System.out.println("bangdingpos "+bangdingpos);
		 if(bangdingpos != 0 ){
			 managerpos_yibangtishi_text1.setText("已绑POS");
			 listView1.setVisibility(View.VISIBLE);
			 managerpos_jhmbtn.setText("继续绑定");
		 }else{
			 managerpos_yibangtishi_text1.setText("还未绑定POS");
			 listView1.setVisibility(View.GONE);
			 managerpos_jhmbtn.setText("添加设备");
		 }
		 //设置适配器
		 myAdapter = new MyAdapter();
		 myAdapter.notifyDataSetChanged();
		 listView1.setAdapter(myAdapter);
	}
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The count is read from the static list on each call, so the rows follow that list's
			// current size.
			return ManagerPosResolve.arrayList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return 0;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView( final int position, View arg1, ViewGroup arg2) {
			// Each call inflates a new row and ignores the recycled view.
			View v = getLayoutInflater().inflate(R.layout.moremanagerpos_item, null);
			TextView managerpos_phonenumber =(TextView) v.findViewById(R.id.managerpos_phonenumber);
			managerpos_phonenumber.setText(ManagerPosResolve.arrayList.get(position).getDevicenumber());
			Button managerpos_phonenumber_btn1 = (Button) v.findViewById(R.id.managerpos_phonenumber_btn1);
			managerpos_phonenumber_btn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(ManagerPosActivity.this, BindingPosActivity.class);
					// Sending position+1 means the first row sends 1, so 0 stays reserved for the
					// add path in onClick.
					intent.putExtra("bangdingpos",position+1);    //表示解绑
					intent.putExtra("jiebangpos",ManagerPosResolve.arrayList.get(position).getDevicenumber());
					startActivity(intent);
					
				}
			});
			return v;
		} 
	}
/**
 * 按钮点击事件
 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.managerpos_back:
			finish();
			break;
		case R.id.managerpos_jhmbtn:
			intent = new Intent(ManagerPosActivity.this, BindingPosActivity.class);
			// 0 tells BindingPosActivity that this is a new binding, not a row to unbind.
			intent.putExtra("bangdingpos", 0);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
}
