/*
 * Shows one task's name, creation time, status and formatted prompt, and lets the user either go
 * on to fill it in or ask to cancel its urgent handling. init reads the task at the "position"
 * extra from TaskCenterResolve.arrayList; when the prompt is missing or empty, it forwards to
 * ImproveTaskPhotoMessageActivity and finishes. The label init puts on to_edit decides in onClick
 * which screen comes next. The cancel button sends toTsk("1") through MyTask, whose reply closes
 * the screen, returns to login, or shows the message.
 */
package com.prilalix.keaiduo.taskcenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalix.keaiduo.bean.TaskCenterBean;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.TaskCenterCloseRequest;
import com.prilalix.keaiduo.resolve.TaskCenterResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/**
 * 任务的详细信息
 */
public class Improve_TaskDetailActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Static reference set to the latest instance in init; nothing here clears it when the
	 * activity ends.
	 */
	public static Improve_TaskDetailActivity taskDetailActivity;
	TextView task_title;

	ImageView line2, line3, line4, line5;

	private Button back, quexiaojiaji_btn;
	private Button to_edit;
	private TextView task_name; // 任务名称
	private TextView task_state; // 任务状态
	private TextView task_time; // 任务时间
	private TextView task_date; // 提示信息

	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.improve_task_detail);

		setButton();
		init();
	}

	/**
	 * 控件初始化
	 */
	private void setButton() {

		task_name = (TextView) findViewById(R.id.task_name);
		task_state = (TextView) findViewById(R.id.task_state);
		task_time = (TextView) findViewById(R.id.task_time);
		task_date = (TextView) findViewById(R.id.task_date);
		task_title = (TextView) findViewById(R.id.task_title);
		back = (Button) findViewById(R.id.register_back);
		quexiaojiaji_btn = (Button) findViewById(R.id.quexiaojiaji_btn);
		back.setOnClickListener(this);
		to_edit = (Button) findViewById(R.id.to_edit);
		to_edit.setOnClickListener(this);

		quexiaojiaji_btn.setOnClickListener(this);
	}

	/**
	 * 界面逻辑
	 */
	private void init() {

		taskDetailActivity = this;
		position = getIntent().getIntExtra("position", 0);
		// Status codes map to labels: "0" pending, "10" under review, "-2" or "-1" review failed,
		// "3" waiting for staff contact; any other code hides the status view, and a null status
		// fails at equals.
		TaskCenterBean taskCenterBean = TaskCenterResolve.arrayList
				.get(position);
		/* 设置任务的状态 */
		if (taskCenterBean.get任务状态().equals("0")) {
			task_state.setText("待完成");
		} else if (taskCenterBean.get任务状态().equals("10")) {
			task_state.setText("审核中");
		} else if (taskCenterBean.get任务状态().equals("-2")
				|| TaskCenterResolve.arrayList.get(position).get任务状态()
						.equals("-1")) {
			task_state.setText("审核失败");
		} else if (taskCenterBean.get任务状态().equals("3")) {
			task_state.setText("请等待工作人员联系");
		} else {
			task_state.setVisibility(View.GONE);
		}
		/* 是否可以取消加急 */
		if (!taskCenterBean.get是否可以取消加急().equals("1")) {
			// Hidden unless 是否可以取消加急 is exactly "1".
			quexiaojiaji_btn.setVisibility(View.GONE);
		}
		task_name.setText(taskCenterBean.get任务名称()); // 任务名称
		task_time.setText(taskCenterBean.getInsertTime()); // 任务时间
		if (taskCenterBean.get提示信息() != null) {
			// The ASCII ';' and ':' first become full-width forms plus a newline, and the later
			// full-width passes add another, so "a;b" ends as "a；\n\nb" while "a；b" ends as
			// "a；\nb".
			task_date.setText(taskCenterBean.get提示信息().replace(";", "；\n")
					.replace(":", "：\n").replace("；", "；\n").replace("。", "。\n")
					.replace("：", "：\n")); // 提示信息
		}
		if (taskCenterBean.get提示信息() == null
				|| taskCenterBean.get提示信息().equals("")) {
			// finish() does not return from init, so the notes check below still runs on this
			// closing instance.
			Intent it = new Intent(this, ImproveTaskPhotoMessageActivity.class);
			it.putExtra("position", position);
			startActivity(it);
			finish();
		}

		String[] notes = TaskCenterResolve.arrayList.get(position).getNotes();
		// An empty first note is the case where ImproveTaskPhotoMessageActivity skips its form, so
		// this label sends onClick straight to ImproveTaskPhotoActivity.
		if (notes[0] == null || notes[0].equals("")) {
			to_edit.setText("前往提交");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_back:
			this.finish();
			break;
		case R.id.to_edit:
			// The button text is the only record of which route init chose, so the label string
			// here and in init must match.
			if (to_edit.getText().toString().equals("前往提交")) {
				Intent it0 = new Intent(this,
						ImproveTaskPhotoActivity.class);
				it0.putExtra("position", position);
				startActivity(it0);
			}else {
				Intent it = new Intent(this,
						ImproveTaskPhotoMessageActivity.class);
				it.putExtra("position", position);
				startActivity(it);
			}
			finish();
			break;
		case R.id.quexiaojiaji_btn: // 取消加急
			toTsk("1");
			break;

		default:
			break;
		}
	}

	/**
	 * 取消加急
	 * 
	 * @param taskType
	 *            1为取消加急
	 */
	public void toTsk(String taskType) {
		// Slots: 0 user id, 1 access credentials, 2 taskType, 3 order number (订单号); slot 4 is not
		// filled here.
		String[] group = new String[5];
		group[0] = Property.userInfo.getUserForId();
		group[1] = Property.userInfo.getAccessCredentials();
		group[2] = taskType;
		group[3] = TaskCenterResolve.arrayList.get(position).get订单号();
		MyTask myTask = new MyTask();
		myTask.execute(group);
	}

	class MyTask extends AsyncTask<String, Integer, String> {
		String[] initResult;

		@Override
		protected void onPreExecute() {
			Property.Dialog(Improve_TaskDetailActivity.this);
		}

		@SuppressWarnings("static-access")
		@Override
		protected String doInBackground(String... params) {

			initResult = CustomerHttpClient.getResObject(62,
					Property.URLSTRING,
					TaskCenterCloseRequest.taskCenterCloseRequest(params),
					Improve_TaskDetailActivity.this, "管理_取消加急结算");

			return "1";
		}

		// 这个函数在doInBackground调用publishProgress时触发，虽然调用时只有一个参数
		// 但是这里取到的是一个数组
		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(String result) {
			Property.dialog.dismiss();
			if (initResult != null) {
				// "0000" closes the detail screen. "0019" shows the message, opens LoginActivity
				// and closes MainActivity (if registered) and this screen. "0002" passes the
				// message to myDialog, and other codes show it through Property.Dialogs; a null
				// reply only dismisses the dialog.
				if (initResult[0].equals("0000")) {
					Improve_TaskDetailActivity.this.finish();
				} else if (initResult[0].equals("0019")) {
					Property.printToast(Improve_TaskDetailActivity.this,
							initResult[1], 5000);

					intent = new Intent(Improve_TaskDetailActivity.this,
							LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					finish();
				} else if (initResult[0].equals("0002")) {
					myDialog(initResult[1]);
				} else {
					Property.Dialogs(Improve_TaskDetailActivity.this,
							initResult[1]);
				}
			}
		}

		// 取消任务时触发
		@Override
		protected void onCancelled() {
		}

	}

}
