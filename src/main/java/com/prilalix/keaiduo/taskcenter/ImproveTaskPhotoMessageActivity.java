/*
 * Collects up to ten typed answers a task needs before its photos are uploaded, then sends them to
 * the server. onCreate runs setButton first, which binds the ten rows into four parallel arrays.
 * It then runs init, which fills those rows from the notes of the task picked by the "position"
 * extra in TaskCenterResolve.arrayList. When the first title is blank, init goes straight to
 * ImproveTaskPhotoActivity. The sure button builds a string array in next() and hands it to
 * TaskImproveTaskPhotoMessage, whose reply moves on to ImproveTaskPhotoActivity with the same
 * position, returns to login, or shows the server message.
 */
package com.prilalix.keaiduo.taskcenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.ImproveTaskPhotoMessageRequest;
import com.prilalix.keaiduo.resolve.TaskCenterResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

public class ImproveTaskPhotoMessageActivity extends BaseActivity implements
		OnClickListener {

	Button fillBusinessletter_back;
	TaskImproveTaskPhotoMessage taskImproveTaskPhotoMessage;

	Button improvetaskphotomessage_sure;
	/**
	 * Shared by init and onPostExecute, and each overwrites it with the next screen's Intent, so
	 * after either one it no longer holds the Intent that started this activity.
	 */
	Intent intent;
	/**
	 * Row containers, titles, inputs and notes are kept as four arrays of ten, where index i in
	 * each refers to the same row (text_{i+1}_...); init and next both rely on this alignment.
	 */
	private RelativeLayout[] areas;
	
	private TextView[] text1;
	private EditText[] edit1;
	private TextView[] text2;

	RelativeLayout text_1_re;
	TextView text_1_text1;
	EditText text_1_edit1;
	TextView text_1_text2;
	RelativeLayout text_2_re;
	TextView text_2_text1;
	EditText text_2_edit1;

	TextView text_2_text2;
	RelativeLayout text_3_re;
	TextView text_3_text1;
	EditText text_3_edit1;
	TextView text_3_text2;
	RelativeLayout text_4_re;
	TextView text_4_text1;
	EditText text_4_edit1;

	TextView text_4_text2;
	
	RelativeLayout text_5_re;
	TextView text_5_text1;
	EditText text_5_edit1;
	TextView text_5_text2;
	RelativeLayout text_6_re;
	TextView text_6_text1;
	EditText text_6_edit1;
	TextView text_6_text2;
	
	RelativeLayout text_7_re;
	TextView text_7_text1;
	EditText text_7_edit1;
	TextView text_7_text2;
	RelativeLayout text_8_re;
	TextView text_8_text1;
	EditText text_8_edit1;
	TextView text_8_text2;
	
	RelativeLayout text_9_re;
	TextView text_9_text1;
	EditText text_9_edit1;
	TextView text_9_text2;
	RelativeLayout text_10_re;
	TextView text_10_text1;
	EditText text_10_edit1;
	TextView text_10_text2;
	/**
	 * Index into TaskCenterResolve.arrayList of the task being filled: read from the "position"
	 * extra (0 if absent) and passed on unchanged to ImproveTaskPhotoActivity.
	 */
	int position=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.improvetaskphotomessage);
		
		// setButton must come first, because init writes into the arrays it builds.
		setButton();
		init();
	}

	public void setButton() {
		
		text_1_re = (RelativeLayout) findViewById(R.id.text_1_re);
		text_2_re = (RelativeLayout) findViewById(R.id.text_2_re);
		text_3_re = (RelativeLayout) findViewById(R.id.text_3_re);
		text_4_re = (RelativeLayout) findViewById(R.id.text_4_re);
		text_5_re = (RelativeLayout) findViewById(R.id.text_5_re);
		text_6_re = (RelativeLayout) findViewById(R.id.text_6_re);
		text_7_re = (RelativeLayout) findViewById(R.id.text_7_re);
		text_8_re = (RelativeLayout) findViewById(R.id.text_8_re);
		text_9_re = (RelativeLayout) findViewById(R.id.text_9_re);
		text_10_re = (RelativeLayout) findViewById(R.id.text_10_re);
		
		text_1_text1 = (TextView) findViewById(R.id.text_1_text1);
		text_2_text1 = (TextView) findViewById(R.id.text_2_text1);
		text_3_text1 = (TextView) findViewById(R.id.text_3_text1);
		text_4_text1 = (TextView) findViewById(R.id.text_4_text1);
		text_5_text1 = (TextView) findViewById(R.id.text_5_text1);
		text_6_text1 = (TextView) findViewById(R.id.text_6_text1);
		text_7_text1 = (TextView) findViewById(R.id.text_7_text1);
		text_8_text1 = (TextView) findViewById(R.id.text_8_text1);
		text_9_text1 = (TextView) findViewById(R.id.text_9_text1);
		text_10_text1 = (TextView) findViewById(R.id.text_10_text1);
		
		text_1_edit1 = (EditText) findViewById(R.id.text_1_edit1);
		text_2_edit1 = (EditText) findViewById(R.id.text_2_edit1);
		text_3_edit1 = (EditText) findViewById(R.id.text_3_edit1);
		text_4_edit1 = (EditText) findViewById(R.id.text_4_edit1);
		text_5_edit1 = (EditText) findViewById(R.id.text_5_edit1);
		text_6_edit1 = (EditText) findViewById(R.id.text_6_edit1);
		text_7_edit1 = (EditText) findViewById(R.id.text_7_edit1);
		text_8_edit1 = (EditText) findViewById(R.id.text_8_edit1);
		text_9_edit1 = (EditText) findViewById(R.id.text_9_edit1);
		text_10_edit1 = (EditText) findViewById(R.id.text_10_edit1);
		
		text_1_text2 = (TextView) findViewById(R.id.text_1_text2);
		text_2_text2 = (TextView) findViewById(R.id.text_2_text2);
		text_3_text2 = (TextView) findViewById(R.id.text_3_text2);
		text_4_text2 = (TextView) findViewById(R.id.text_4_text2);
		text_5_text2 = (TextView) findViewById(R.id.text_5_text2);
		text_6_text2 = (TextView) findViewById(R.id.text_6_text2);
		text_7_text2 = (TextView) findViewById(R.id.text_7_text2);
		text_8_text2 = (TextView) findViewById(R.id.text_8_text2);
		text_9_text2 = (TextView) findViewById(R.id.text_9_text2);
		text_10_text2 = (TextView) findViewById(R.id.text_10_text2);
		
		areas = new RelativeLayout[]{text_1_re,text_2_re,text_3_re,text_4_re,text_5_re,text_6_re,text_7_re,text_8_re,text_9_re,text_10_re};
		text1 = new TextView[]{text_1_text1,text_2_text1,text_3_text1,text_4_text1,text_5_text1,text_6_text1,text_7_text1,text_8_text1,text_9_text1,text_10_text1};
		edit1 = new EditText[]{text_1_edit1,text_2_edit1,text_3_edit1,text_4_edit1,text_5_edit1,text_6_edit1,text_7_edit1,text_8_edit1,text_9_edit1,text_10_edit1};
		text2 = new TextView[]{text_1_text2,text_2_text2,text_3_text2,text_4_text2,text_5_text2,text_6_text2,text_7_text2,text_8_text2,text_9_text2,text_10_text2};

		improvetaskphotomessage_sure = (Button) findViewById(R.id.improvetaskphotomessage_sure);
		fillBusinessletter_back = (Button) findViewById(R.id.fillBusinessletter_back);
		improvetaskphotomessage_sure.setOnClickListener(this);
		fillBusinessletter_back.setOnClickListener(this);

	}

	public void init() {
		intent = getIntent();
		position = intent.getIntExtra("position", 0);
		// 每三项为一组：标题、输入提示、说明
		String [] notes = TaskCenterResolve.arrayList.get(position).getNotes();
		int index = 0;
		// Only notes.length/3 rows are touched; with 12 notes rows 0–3 are filled and rows 4–9
		// keep their layout state, and a trailing partial group is dropped, so 14 notes still fill
		// four rows.
		for (int i = 0; i < notes.length/3; i++) {
			text1[i].setText(notes[index]);
			// An empty title hides the whole row without reading its hint or note; index still
			// advances by three so later groups stay aligned.
			if (!text1[i].getText().toString().equals("")) {
				areas[i].setVisibility(View.VISIBLE);
				edit1[i].setHint(notes[index+1]);
				text2[i].setText(notes[index+2]);
				if (!text2[i].getText().toString().equals("")) {
					text2[i].setVisibility(View.VISIBLE);
				}else {
					text2[i].setVisibility(View.GONE);
				}
			}else {
				areas[i].setVisibility(View.GONE);
			}
			index += 3;
		}
		// 没有需要填写的内容时直接进入上传照片
		if (text1[0].getText().toString().trim().equals("")) {
			// Reached when row 0's title, trimmed, is empty, so a title of only spaces is shown by
			// the loop yet still leads here. finish() takes this screen off the back stack, so
			// Back from the photo screen does not return to an empty form.
			intent = new Intent(ImproveTaskPhotoMessageActivity.this,
					ImproveTaskPhotoActivity.class);
			intent.putExtra("position", position);
			startActivity(intent);
			finish();
		} 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fillBusinessletter_back:
			finish();
			break;

		case R.id.improvetaskphotomessage_sure:
			next();
			break;

		default:
			break;
		}
	}

	/**
	 * The request array has 15 slots because count is 10, and every input is sent, including those
	 * in rows init hid.
	 */
	public void next() {
		int count = edit1.length;
		String [] group = new String[3+count+2];//数组：0/userForId；1/accessCredentials；2/任务名称；3起/输入内容；13/用户类型
		group[0] = Property.userInfo.getUserForId();
		group[1] = Property.userInfo.getAccessCredentials();	
		group[2] = TaskCenterResolve.arrayList.get(position).get任务名称();
		int offset = 3;
		// Input i goes to slot i+3, filling slots 3–12; the fixed index 13 used for 用户类型 below
		// equals 3+count only while there are ten rows, and slot 14 is not filled here.
		for (int i = offset; i < count+offset; i++) {
			group[i]= edit1[i-offset].getText().toString();
		}
		group[13] =  TaskCenterResolve.arrayList.get(position).get用户类型();
		taskImproveTaskPhotoMessage = new TaskImproveTaskPhotoMessage();
		// A new task object is made on each click because an AsyncTask instance can be executed
		// only once.
		taskImproveTaskPhotoMessage.execute(group);
	}

	class TaskImproveTaskPhotoMessage extends AsyncTask<String, Integer, String> {
		/**
		 * Server reply, set in doInBackground and read in onPostExecute: index 0 is a status code
		 * and index 1 the message shown to the user. If it stays null, onPostExecute only
		 * dismisses the dialog and the form stays open.
		 */
		String[] initResult;

		@Override
		protected void onPreExecute() {
			// Opens the shared progress dialog that onPostExecute later closes through
			// Property.dialog.
			Property.Dialog(ImproveTaskPhotoMessageActivity.this);
		}

		@SuppressWarnings("static-access")
		@Override
		protected String doInBackground(String... params) {

			// Runs off the UI thread and waits for the reply; the returned "1" is ignored, since
			// onPostExecute reads initResult instead.
			initResult = CustomerHttpClient.getResObject(63, Property.URLSTRING,
					ImproveTaskPhotoMessageRequest.improveTaskPhotoMessageRequest(params), ImproveTaskPhotoMessageActivity.this, "管理_年审任务填写");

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
				// "0000" continues to the photo screen for the same position. "0019" shows the
				// message, opens LoginActivity and closes MainActivity (when one is registered)
				// and this screen. Any other code only shows the message, leaving the answers in
				// place for another try.
				if (initResult[0].equals("0000")) {

					intent = new Intent(ImproveTaskPhotoMessageActivity.this,
							ImproveTaskPhotoActivity.class);
					intent.putExtra("position", position);
					startActivity(intent);
					finish();
				} else if (initResult[0].equals("0019")) {
					Property.printToast(ImproveTaskPhotoMessageActivity.this,
							initResult[1],5000);

					intent = new Intent(ImproveTaskPhotoMessageActivity.this,
							LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity!=null) {
						MainActivity.mainActivity.finish();
					}
					finish();
				} else {
					Property.printToast(ImproveTaskPhotoMessageActivity.this,
							initResult[1],5000);
				}
			}
		}

		// 取消任务时触发
		@Override
		protected void onCancelled() {
		}

	}

}
