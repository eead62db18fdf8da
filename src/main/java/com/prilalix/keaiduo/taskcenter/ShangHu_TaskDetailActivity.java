/*
 * Shows the details of one task from TaskCenterResolve.arrayList, chosen by the "position" extra,
 * with the same status labels and prompt line breaks as Improve_TaskDetailActivity. When the
 * prompt is missing or empty, init forwards to ImproveTaskPhotoMessageActivity and finishes. The
 * edit button opens RegisterAccountActivity for the task, passing its position and a fixed device
 * type, whatever text init put on the button.
 */
package com.prilalix.keaiduo.taskcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalix.keaiduo.bean.TaskCenterBean;
import com.prilalix.keaiduo.register.RegisterAccountActivity;
import com.prilalix.keaiduo.resolve.TaskCenterResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.star.clove.R;

/**
 * 任务的详细信息
 */
public class ShangHu_TaskDetailActivity extends BaseActivity implements
		OnClickListener {

	public static Improve_TaskDetailActivity taskDetailActivity;
	TextView task_title;

	ImageView line2, line3, line4, line5;

	private Button back;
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
		setContentView(R.layout.shanghu_task_detail);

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
		back.setOnClickListener(this);
		to_edit = (Button) findViewById(R.id.to_edit);
		to_edit.setOnClickListener(this);
	}

	/**
	 * 界面逻辑
	 */
	private void init() {
		// Defaults to 0, the first task in the list, when the extra is missing.
		position = getIntent().getIntExtra("position", 0);
		// Status "0", "10", "-2"/"-1" and "3" get their labels; any other code hides the status
		// view.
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
		task_name.setText(taskCenterBean.get任务名称()); // 任务名称
		task_time.setText(taskCenterBean.getInsertTime()); // 任务时间
		if (taskCenterBean.get提示信息() != null) {
			// After both passes, ASCII ';' and ':' are followed by two newlines, while full-width
			// '；', '：' and '。' get one.
			task_date.setText(taskCenterBean.get提示信息().replace(";", "；\n")
					.replace(":", "：\n").replace("；", "；\n").replace("。", "。\n")
					.replace("：", "：\n")); // 提示信息
		}

		
		if (taskCenterBean.get提示信息() == null
				|| taskCenterBean.get提示信息().equals("")) {
			// init keeps running after finish(), so the label check below still happens on this
			// closing instance.
			Intent it = new Intent(this, ImproveTaskPhotoMessageActivity.class);
			it.putExtra("position", position);
			startActivity(it);
			finish();
		}

		String [] notes = TaskCenterResolve.arrayList.get(position).getNotes();
		// Only the button text changes here; onClick does not read it and always opens
		// RegisterAccountActivity.
		if (notes[0] ==null || notes[0].equals("")) {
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
			// RegisterAccountActivity receives the position and 设备类型 = "标准POS", and this screen
			// closes so Back skips it.
			Intent intent = new Intent(this, RegisterAccountActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("设备类型", "标准POS");
			startActivity(intent);
			finish();
			break;


		default:
			break;
		}
	}
}
