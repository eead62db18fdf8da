/*
 * Collects the three business-information fields, checks them in order, and submits them in the
 * background together with the user number and access credential stored in the "datas"
 * preferences. next() stops at the first empty field and shows one toast; otherwise it fills a
 * 20-slot array and starts TaskFillBusinessLetter. On the result, "0000" sets the business-info
 * flag on Property.userInfoBean to "1" and closes the screen. "0019" shows the server message,
 * opens the login screen and closes this screen and the main screen. Any other code shows the
 * message in a dialog.
 */
package com.prilalix.keaiduo.salesquery;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.FillBusinessLetterRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/**
 * 填写经营信息
 */

public class FillBusinessLetterActivity extends BaseActivity implements View.OnClickListener{

	// mobile1: 经营名称
	//businessaddress: 实际经营地址
	//businesstime: 已经营时间

	EditText fillBusinessletter_mobile1,fillBusinessletter_businessaddress_edit,fillBusinessletter_businesstime_edit;
	Button fillBusinessletter_sure,fillBusinessletter_back;
	
	/**
	 * Holds the most recent submission task; each valid confirm tap replaces it with a new one.
	 */
	TaskFillBusinessLetter taskFillBusinessLetter;
    Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView adds content, or Android throws,
		// so this line has to stay above the next one.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
		setContentView(R.layout.fillbusinessletter);
		
		// Must follow setContentView, because findViewById only finds views once the layout is
		// inflated; before that every lookup returns null.
		setButton();
		
		init();
	}

	public void setButton() {
		fillBusinessletter_back  = (Button) findViewById(R.id.fillBusinessletter_back);	
		fillBusinessletter_mobile1  = (EditText) findViewById(R.id.fillBusinessletter_mobile1);
		fillBusinessletter_businessaddress_edit = (EditText) findViewById(R.id.fillBusinessletter_businessaddress_edit);
		fillBusinessletter_businesstime_edit = (EditText) findViewById(R.id.fillBusinessletter_businesstime_edit);
		fillBusinessletter_sure = (Button) findViewById(R.id.fillBusinessletter_sure);
		
		fillBusinessletter_back.setOnClickListener(this);
		fillBusinessletter_sure.setOnClickListener(this);
		
	}

	/**
	 * 初始化
	 */
	public void init() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.fillBusinessletter_back://退出
			finish();
			break;
		case R.id.fillBusinessletter_sure://点击确定
			next();
			break;
		default:
			break;
		}	
	} 
	
	/**
	 * 下一步
	 */
	public void next()
	{	
		// A false result from editTextISNull is treated as a missing field, since the toast says
		// the field cannot be empty. The else-if chain means only the first failing field is
		// reported per tap.
		if( !Property.editTextISNull(fillBusinessletter_mobile1) ) 
		{
			Property.printToast(FillBusinessLetterActivity.this, "经营名称不能为空，请确认后再进行操作", 5000);
		} 
		else if( !Property.editTextISNull(fillBusinessletter_businessaddress_edit) ) 
		{
			Property.printToast(FillBusinessLetterActivity.this, "实际经营地址不能为空，请确认后再进行操作", 5000);
		} 
		else if( !Property.editTextISNull(fillBusinessletter_businesstime_edit) ) 
		{
			Property.printToast(FillBusinessLetterActivity.this, "已经营时间不能为空，请确认后再进行操作", 5000);
		} 
		else 
		{
			// Missing keys fall back to "", so the request still goes out with an empty user
			// number or credential.
			SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
			String fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");	
			String yonghubianhao=sharedatas.getString("yonghubianhao", "");	
			
			               Log.d("yonghubianhao", yonghubianhao);
			
			// The order of these slots is what FillBusinessLetterRequest.fillBusinessLetterRequest
			// receives (it reads slots 0–19). Slots 0–4 carry the form, 5–8 are sent empty, the rest null.
			String[] group = new String[20];
			group[0] = yonghubianhao;    //用户编号
			group[1] = fangwenpingzheng;    //访问凭证
			group[2] = fillBusinessletter_mobile1.getText().toString();    //经营名称
			group[3] = fillBusinessletter_businessaddress_edit.getText().toString();    //实际经营地址
			group[4] = fillBusinessletter_businesstime_edit.getText().toString();    //已经营时间
			 
			group[5] = "";	  //保留
			group[6] = "";	  //保留
			group[7] = "";	  //保留
			group[8] = "";	  //保留
			
			taskFillBusinessLetter = new TaskFillBusinessLetter();
			// The array arrives in doInBackground as the varargs params.
			taskFillBusinessLetter.execute(group);  
		}		  
	}

	
	
	class TaskFillBusinessLetter extends AsyncTask<String, Integer, String> 
	{
		/**
		 * Written on the worker thread in doInBackground and read on the UI thread in
		 * onPostExecute; AsyncTask makes the write visible there. Slot 0 holds the status code and
		 * slot 1 holds the message.
		 */
		String initResult[];
	    @Override  
	    protected void onPreExecute() {  //任务启动，显示一个对话框
	    	Property.Dialog(FillBusinessLetterActivity.this);
	    }  
	    @Override  
	    protected String doInBackground(String... params) {  
	    	initResult = CustomerHttpClient.getResObject(20, Property.URLSTRING, 
					FillBusinessLetterRequest.fillBusinessLetterRequest(params), FillBusinessLetterActivity.this, "管理_填写经营信息");
	        	// The returned string is ignored; onPostExecute decides only from initResult.
	        	return "1";  
	    }  
	    @Override  
	    protected void onProgressUpdate(Integer... values) {  
	    }
	    @Override
	    protected void onPostExecute(String result) {  
	    	Property.dialog.dismiss();	
	        
	    	// With a null result only the progress dialog is closed and the user sees no message.
	    	if(initResult!=null)
			{
				if ( initResult[0].equals("0000") ) 
				{
					// IncreaseAmountActivity reads this flag on resume, so returning there shows
					// "重新填写" and unlocks agreement signing.
					Property.userInfoBean.setJingYingXinXiTianXieBiaoShi("1");
					Property.printToast(FillBusinessLetterActivity.this,"提交成功", 5000);
					finish();
				}
				else if(initResult[0].equals("0019"))
				{
					// 登录失效，回到登录页
					Property.printToast(FillBusinessLetterActivity.this, initResult[1], 5000);
					intent = new Intent(FillBusinessLetterActivity.this,
							LoginActivity.class);
			        startActivity(intent);
			        // Closing the main screen as well leaves the login screen as the only way back
			        // in.
			        if (MainActivity.mainActivity != null) {
			        	MainActivity.mainActivity.finish();
					}
			        finish();
				}
				else 
				{
					Property.Dialogs(FillBusinessLetterActivity.this, initResult[1]);
				}
			}
	    } 
	    @Override
		protected void onCancelled() {
			// AsyncTask skips onPostExecute after cancellation, so the dialog must also be closed
			// here.
			Property.dialog.dismiss();
		}
	}  
}
