/*
 * Shows the review status of a ticket-name change. onCreate starts the status query and then
 * registers the callback. This is in time because the task's onPostExecute runs on the main thread
 * only after onCreate returns. The callback picks the status text, image and buttons from element
 * 6 of the result. The edit button opens the edit screen with the current name.
 */
package com.prilalix.keaiduo.more;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalix.keaiduo.tools.BaseActivity;
import com.star.clove.R;

/**
 * 菜单-管理-修改小票名称 -》修改小票名称结果页面
 *
 */
public class ModifyTickeNameResultActivity extends BaseActivity implements View.OnClickListener {
	
	Button modifyticketname_back;//后退按钮
	Button modifytickename_btn1;//重新查询按钮
	Button modifytickename_btn2;//修改小票名称按钮
	ImageView modifytickenameresult_image;//背景图片
	TextView modifytickenameresults_title_first;//第一行文本
	TextView modifytickenameresult_title_second;//第二行文本
	TextView textView2;//客服电话
	ModifyTickeNameResult modifyTickeNameResult;
	/**
	 * Kept for onClick, which reads the current ticket name from index 10.
	 */
	String[] resultString;//查询结果
	Dialog dialog;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.modifytickenameresult);

		setButton();

		modifyTickeNameResult = new ModifyTickeNameResult(this);
		modifyTickeNameResult.next();
		modifyTickeNameResult.setBackInModifyTickeNameResult(new ModifyTickeNameResult.InModifyTickeNameResult() {
			@Override
			public void onComplete(String[] imsg) {
				resultString=imsg;
				// Element 6 selects the state: "0" under review, "-1" failed, "1" approved.
				// Element 8 holds the submit or review time and element 10 the ticket name; other
				// values leave the screen unchanged.
				if (imsg[6].equals("0")) {//进行中
					modifytickenameresults_title_first.setText("审核中");
					modifytickenameresult_title_second.setText("提交审核时间："+imsg[8]);
					modifytickenameresult_title_second.setVisibility(View.VISIBLE);
					modifytickename_btn2.setVisibility(View.GONE);
					modifytickenameresult_image.setBackgroundResource(R.drawable.auditresultsing);
				}else if (imsg[6].equals("-1")) {//失败
					modifytickenameresults_title_first.setText("审核失败");
					modifytickenameresults_title_first.setVisibility(View.GONE);
					// Reasons arrive separated by "|", so "a|b" shows as two lines.
					modifytickenameresult_title_second.setText("失败原因：\n"+imsg[7].replace("|", "\n"));
					modifytickenameresult_title_second.setVisibility(View.VISIBLE);
					modifytickename_btn1.setVisibility(View.GONE);
					modifytickename_btn2.setText("修改小票名称");
					modifytickename_btn2.setVisibility(View.VISIBLE);
					modifytickenameresult_image.setBackgroundResource(R.drawable.auditresultserror);
				}else if (imsg[6].equals("1")) {//成功
					modifytickenameresults_title_first.setText("小票名称为："+imsg[10]);
					modifytickenameresults_title_first.setVisibility(View.VISIBLE);
					modifytickenameresult_title_second.setText("审核时间："+imsg[8]);
					modifytickenameresult_title_second.setVisibility(View.VISIBLE);
					modifytickename_btn1.setVisibility(View.GONE);
					modifytickename_btn2.setVisibility(View.VISIBLE);
					modifytickename_btn2.setText("修改小票名称");
					modifytickenameresult_image.setBackgroundResource(R.drawable.auditresultssuccrss);
				}
			}
		});

	}

	public void setButton() {
		modifyticketname_back = (Button) findViewById(R.id.modifyticketname_back);
		modifytickename_btn1 = (Button) findViewById(R.id.modifytickename_btn1);
		modifytickename_btn2 = (Button) findViewById(R.id.modifytickename_btn2);
		modifytickenameresult_image = (ImageView) findViewById(R.id.modifytickenameresult_image);
		modifytickenameresults_title_first=(TextView) findViewById(R.id.modifytickenameresults_title_first);
		modifytickenameresult_title_second=(TextView) findViewById(R.id.modifytickenameresult_title_second);
		textView2=(TextView) findViewById(R.id.textView2);
		modifyticketname_back.setOnClickListener(this);
		modifytickename_btn1.setOnClickListener(this);
		modifytickename_btn2.setOnClickListener(this);
		textView2.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView2:
			// Opens the call dialog from BaseActivity, passing an empty string.
			myCallDialog(this, "");
			break;
		case R.id.modifyticketname_back://后退
			finish();
			break;
		case R.id.modifytickename_btn1://重新查询
			// Starts a new query task; the callback registered in onCreate stays attached and
			// updates the screen again.
			modifyTickeNameResult.next();
			break;
		case R.id.modifytickename_btn2://修改小票名称按钮-》修改小票名称页面
			Intent intent = new Intent(this, ModifyTickeNameActivity.class);
			// Passes the current name under the key "新小票名称", then finishes so going back from the
			// edit screen does not return here.
			intent.putExtra("新小票名称", resultString[10]);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

}
