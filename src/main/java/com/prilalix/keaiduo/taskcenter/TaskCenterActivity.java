/*
 * Shows the signed-in user's task list: each resume or refresh tap starts a new background request
 * behind a progress dialog, then shows either an empty-state text or a grid. The grid is backed by
 * the static list in TaskCenterResolve. A "0019" response code sends the user to the login screen
 * and closes this screen and the main screen, while any other code besides "0000" shows the
 * returned message in a dialog. Each cell shows the task name, time and a coloured status label,
 * and tapping a cell opens a screen chosen first by task name and then by status.
 */
package com.prilalix.keaiduo.taskcenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.bean.TaskCenterBean;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.TaskCenterRequest;
import com.prilalix.keaiduo.resolve.TaskCenterResolve;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

public class TaskCenterActivity extends Activity implements OnClickListener {

	Button taskcenter_back, taskcenter_refresh_btn;
	GridView taskcenter_gridview;
	TextView taskcenter_text;
	LinearLayout taskcenter_rel1;
	
	/**
	 * Shared by every screen launch in this class; each use assigns it just before starting the
	 * activity.
	 */
	Intent intent;
	
	/**
	 * A fresh task is made on each load, because an AsyncTask instance can be executed only once;
	 * a second execute on the same one throws IllegalStateException.
	 */
	TaskTaskCenter taskCenter;
	
	MyAdapterTaskCenter myAdapterTaskCenter;
	
	/**
	 * Only binds views here; data is loaded in onResume, so it runs on first display and again
	 * whenever a launched screen returns here.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.taskcenter);
		setButton();
	}
	
	public void setButton() {
		
		taskcenter_back = (Button) findViewById(R.id.taskcenter_back);
		taskcenter_refresh_btn = (Button) findViewById(R.id.taskcenter_refresh_btn);
		taskcenter_gridview = (GridView) findViewById(R.id.taskcenter_gridview);
		// A fully transparent selector hides the default pressed highlight on grid cells.
		taskcenter_gridview.setSelector(new ColorDrawable(0x00000000));
		taskcenter_text = (TextView) findViewById(R.id.taskcenter_text);
		taskcenter_rel1 = (LinearLayout) findViewById(R.id.taskcenter_rel1);
		
		// Created once but attached to the grid only after a successful response.
		myAdapterTaskCenter = new MyAdapterTaskCenter();
		
		taskcenter_back.setOnClickListener(this);
		taskcenter_refresh_btn.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		init();
	}
	
	public void init() {
		
		// Only slots 0, 1 and 3 are filled, with user id, credentials and slot 3; the request
		// builder receives the whole array, so the other slots stay null.
		String[] initModel = new String[10];
		initModel[0] = Property.userInfo.getUserForId();
		initModel[1] = Property.userInfo.getAccessCredentials();
		initModel[3] = "";
		taskCenter = new TaskTaskCenter();
		taskCenter.execute(initModel);
	}
	
	class TaskTaskCenter extends AsyncTask<String, Integer, String> {

		/**
		 * Written in doInBackground on the worker thread and read in onPostExecute on the UI
		 * thread; AsyncTask runs these in that order.
		 */
		String[] initResult;
		
		@Override
		protected void onPreExecute() {
			// The dialog opened here is closed through Property.dialog in both onPostExecute and
			// onCancelled.
			Property.Dialog(TaskCenterActivity.this);
		}

		@Override
		protected String doInBackground(String... initModel) {
			initResult = CustomerHttpClient.getResObject(50, Property.URLSTRING, TaskCenterRequest.taskCenterRequest(initModel), TaskCenterActivity.this, "任务列表");
			
			// The returned string is ignored; onPostExecute works only from initResult.
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed before any branch so every outcome closes it; a null initResult then
			// leaves the views as they were.
			Property.dialog.dismiss();
			
			if(initResult != null) {
				// Index 0 holds the response code and index 1 the message; on "0000", index 2
				// equal to "0" selects the empty-state text, and anything else selects the header
				// and grid.
				if(initResult[0].equals("0000")) {
					if(initResult[2].equals("0")) {
						taskcenter_text.setVisibility(View.VISIBLE);
						taskcenter_rel1.setVisibility(View.GONE);
						taskcenter_gridview.setVisibility(View.GONE);
					} else {
						taskcenter_text.setVisibility(View.GONE);
						taskcenter_rel1.setVisibility(View.VISIBLE);
						taskcenter_gridview.setVisibility(View.VISIBLE);
						// Setting the adapter again on each success makes the grid re-read
						// getCount from the static list.
						taskcenter_gridview.setAdapter(myAdapterTaskCenter);
					}
				} else {
					// For "0019" the message is toasted, login is opened, the main screen is
					// finished through its static reference if one is set, and this screen
					// finishes.
					if(initResult[0].equals("0019")){
						Property.printToast(TaskCenterActivity.this,initResult[1],5000);
						intent = new Intent(TaskCenterActivity.this, LoginActivity.class);
						TaskCenterActivity.this.startActivity(intent);
						if(MainActivity.mainActivity != null) {
							MainActivity.mainActivity.finish();
						}
						TaskCenterActivity.this.finish();
					}else{
						Property.Dialogs(TaskCenterActivity.this,initResult[1]);
					}
					
				}
			}
		}

		@Override
		protected void onCancelled() {
			// onPostExecute does not run after a cancel, so the dialog must also be closed here.
			Property.dialog.dismiss();
		}
	}
	
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.taskcenter_back:
			TaskCenterActivity.this.finish();
			break;
		case R.id.taskcenter_refresh_btn:
			init();
			break;
		}
	}
	
	class MyAdapterTaskCenter extends BaseAdapter {
		
		@Override
		public int getCount() {
			// The count comes straight from the shared static list, so the grid shows whatever
			// that list holds when it lays out.
			return TaskCenterResolve.arrayList.size();
		}

		@Override
		public Object getItem(int arg0) {
			// These return fixed values; clicks are handled by a listener on each cell view, not
			// through item lookups.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v;
			// A new view is inflated for every cell, so a hidden status label never carries over
			// to another row.
			v = getLayoutInflater().inflate(
					R.layout.taskcenter_gridview, null);
			
			TextView taskcenter_one = (TextView) v.findViewById(R.id.taskcenter_one);//任务
			TextView taskcenter_two = (TextView) v.findViewById(R.id.taskcenter_two);//时间
			TextView taskcenter_three = (TextView) v.findViewById(R.id.taskcenter_three);//状态
			
			final TaskCenterBean taskCenterBean = TaskCenterResolve.arrayList.get(position);
			
			taskcenter_one.setText(taskCenterBean.get任务名称());
			taskcenter_two.setText(taskCenterBean.getInsertTime());
			// Status "0" shows orange, "10" gray, "-2" or "-1" red and "3" blue; any other status
			// hides the label.
			if(taskCenterBean.get任务状态().equals("0")) {
				taskcenter_three.setText("待完成");
				taskcenter_three.setTextColor(Color.rgb(255, 165, 0));//橙色
			} else if(taskCenterBean.get任务状态().equals("10")) {
				taskcenter_three.setText("审核中");
				taskcenter_three.setTextColor(Color.GRAY);
			} else if(taskCenterBean.get任务状态().equals("-2")||taskCenterBean.get任务状态().equals("-1")) {
				taskcenter_three.setText("审核失败");
				taskcenter_three.setTextColor(Color.RED);
			} else if(taskCenterBean.get任务状态().equals("3")) {
				taskcenter_three.setText("请等待工作人员联系");
				taskcenter_three.setTextColor(Color.BLUE);
			}else {
				taskcenter_three.setVisibility(View.GONE);
			}
			
			// Routing checks the task name first, then the status. Example: "加急结算拍照" with status
			// "10" opens the detail screen with type 0, the position, order number and name, and
			// finishes this screen; the same task with status "0" opens the selection screen
			// instead.
			v.setOnClickListener(new OnClickListener(){
				public void onClick(View arg0) {
					// Only status "0" or "-1" opens the photo screen; any other status ignores the
					// tap.
					if(taskCenterBean.get任务名称().equals("提现拍照")) {//提现拍照
						if(taskCenterBean.get任务状态().equals("0")
								||taskCenterBean.get任务状态().equals("-1")) {
							intent = new Intent(TaskCenterActivity.this, TaskCenterPhotographActivity.class);
							TaskCenterActivity.this.startActivity(intent);
						}
					} else if(taskCenterBean.get任务名称().equals("加急结算拍照")) {
						if(taskCenterBean.get任务状态().equals("0")) {//未开始
							intent = new Intent(TaskCenterActivity.this, TaskCenterSelectActivity.class);
							intent.putExtra("tradingType", taskCenterBean.get拍照类型());
							intent.putExtra("payCarNumber", taskCenterBean.get付款卡号());
							intent.putExtra("orderNumber", taskCenterBean.get订单号());
							intent.putExtra("taskName", taskCenterBean.get任务名称());
							TaskCenterActivity.this.startActivity(intent);
						} else if(taskCenterBean.get任务状态().equals("10")
								||taskCenterBean.get任务状态().equals("-2")) {//审核中或者是审核失败
							intent = new Intent(TaskCenterActivity.this, TaskCenterPhotographDetailActivity.class);
							intent.putExtra("type", 0);
							intent.putExtra("position", position);
							intent.putExtra("orderCode",taskCenterBean.get订单号());//订单号
							intent.putExtra("taskName", taskCenterBean.get任务名称());//任务名称
							TaskCenterActivity.this.startActivity(intent);
							// Screens opened from detail branches finish this one, so going back
							// does not return here; the other branches keep it, and onResume
							// reloads the list on return.
							TaskCenterActivity.this.finish();
						} else if(taskCenterBean.get任务状态().equals("3")) {
							Property.printToast(TaskCenterActivity.this, "请等待工作人员联系", 2000);
						}
					} else if(taskCenterBean.get任务名称().contains("巡检")
							||taskCenterBean.get任务名称().contains("调单")) {
						
						if(taskCenterBean.get任务状态().equals("0")) {//0未开始
							intent = new Intent(TaskCenterActivity.this, Improve_TaskDetailActivity.class);
							intent.putExtra("position", position);
							TaskCenterActivity.this.startActivity(intent);
						} else if(taskCenterBean.get任务状态().equals("10")
								||taskCenterBean.get任务状态().equals("-2")
								||taskCenterBean.get任务状态().equals("-1")) {//审核中或者是审核失败
							intent = new Intent(TaskCenterActivity.this, TaskCenterPhotographDetailActivity.class);
							intent.putExtra("type", 0);
							intent.putExtra("position", position);
							intent.putExtra("orderCode",taskCenterBean.get订单号());//订单号
							intent.putExtra("taskName", taskCenterBean.get任务名称());//任务名称
							TaskCenterActivity.this.startActivity(intent);
							TaskCenterActivity.this.finish();
						} else if(taskCenterBean.get任务状态().equals("3")) {
							Property.printToast(TaskCenterActivity.this, "请等待工作人员联系", 2000);
						}
					} else if(taskCenterBean.get任务名称().equals("请补齐营业执照和门头照（紧急）")){//请补齐营业执照和门头照（紧急）
						intent = new Intent(TaskCenterActivity.this, ShangHu_TaskDetailActivity.class);
						intent.putExtra("position", position);
						TaskCenterActivity.this.startActivity(intent);
					} else if(taskCenterBean.get任务名称().equals("请补交商户资料与资质（紧急）")){//请补交商户资料与资质（紧急）
						intent = new Intent(TaskCenterActivity.this, ShangHu_TaskDetailActivity.class);
						intent.putExtra("position", position);
						TaskCenterActivity.this.startActivity(intent);
					}  else {
						// The fallback for all other names applies the same status rules as the
						// substring branch above.
						if(taskCenterBean.get任务状态().equals("0")) {//0未开始
							intent = new Intent(TaskCenterActivity.this, Improve_TaskDetailActivity.class);
							intent.putExtra("position", position);
							TaskCenterActivity.this.startActivity(intent);
						} else if(taskCenterBean.get任务状态().equals("10")
								||taskCenterBean.get任务状态().equals("-2")
								||taskCenterBean.get任务状态().equals("-1")) {//审核中或者是审核失败
							intent = new Intent(TaskCenterActivity.this, TaskCenterPhotographDetailActivity.class);
							intent.putExtra("type", 0);
							intent.putExtra("position", position);
							intent.putExtra("orderCode",taskCenterBean.get订单号());//订单号
							intent.putExtra("taskName", taskCenterBean.get任务名称());//任务名称
							TaskCenterActivity.this.startActivity(intent);
							TaskCenterActivity.this.finish();
						} else if(taskCenterBean.get任务状态().equals("3")) {
							Property.printToast(TaskCenterActivity.this, "请等待工作人员联系", 2000);
						}
					}
				}
			});
			
			return v;
		}
	}
}
