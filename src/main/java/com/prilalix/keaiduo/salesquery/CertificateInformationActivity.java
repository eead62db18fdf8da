/*
 * Collects the legal representative's ID number, ID validity date, settlement card number and bank
 * for a business-upgrade flow. It echoes earlier input from a per-user preferences file and saves
 * new input back to it. The intent extra "type" picks that file, the prompts and the next screen.
 * On a valid submit, transValue joins these values with earlier business data from the same file
 * into one request, and TaskFillBusinessLetter sends it off the main thread. The server's response
 * code then decides whether to go on, return to login or show the error.
 */
package com.prilalix.keaiduo.salesquery;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.FillBusinessLetterRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.FormatCardNumber;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

public class CertificateInformationActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static handle to the live instance. onDestroy clears it only if it still points here, so an
	 * older instance's teardown does not clear a newer one.
	 */
	public static CertificateInformationActivity certificateInformationActivity;
	Button certificate_information_back;
	RelativeLayout certificate_information_farenshenfenzheng_rel,youxiaoqi_rel,jiesuankahao_rel,jiesuankaihuhang_rel;
	EditText certificate_information_farenshenfenzheng_edit,youxiaoqi_edit,jiesuankahao_edit,jiesuankaihuhang_edit;
	Button certificate_information_next_btn;
	TextView certificate_information_rel1_text,certificate_information_rel2_text;
	
	/**
	 * Defaults to 0 when the extra is absent. setViewID treats only 1 as the address flow, while
	 * onPostExecute treats only 0 as the amount flow, so type 2, for example, gets the business
	 * preferences but the lease-agreement screen.
	 */
	int type;
	String fangwenpingzheng;
	String YanZhengPaiZhaoLeiXing = "";
	String yonghubianhao;//用户编号
	
	PersonalTypePhotographActivity.TaskImproveSale taskImproveSale;
	/**
	 * Per-user draft file chosen in setViewID; onClick and transValue both read it, so setViewID
	 * must run first, which onCreate ensures.
	 */
	SharedPreferences preferences = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.certificate_information);
        certificateInformationActivity = this;
        
        type = getIntent().getIntExtra("type", 0);
        
    	// Runs after type is read, because it uses type to pick the preferences file and the
    	// prompts.
    	setViewID();
    }

    @Override
    protected void onDestroy() {
        if (certificateInformationActivity == this) {
            certificateInformationActivity = null;
        }
        super.onDestroy();
    }

	private void setViewID() {
		certificate_information_back = (Button) findViewById(R.id.certificate_information_back);
		certificate_information_back.setOnClickListener(this);
		certificate_information_rel1_text = (TextView) findViewById(R.id.certificate_information_rel1_text);
		certificate_information_rel2_text = (TextView) findViewById(R.id.certificate_information_rel2_text);
		youxiaoqi_rel = (RelativeLayout) findViewById(R.id.certificate_information_youxiaoqi_rel);
		certificate_information_farenshenfenzheng_rel = (RelativeLayout) findViewById(R.id.certificate_information_farenshenfenzheng_rel);
		jiesuankahao_rel = (RelativeLayout) findViewById(R.id.certificate_information_jiesuankahao_rel);
		jiesuankaihuhang_rel = (RelativeLayout) findViewById(R.id.certificate_information_jiesuankaihuhang_rel);
		youxiaoqi_edit = (EditText) findViewById(R.id.certificate_information_youxiaoqi_edit);
		certificate_information_farenshenfenzheng_edit = (EditText) findViewById(R.id.certificate_information_farenshenfenzheng_edit);
		jiesuankahao_edit = (EditText) findViewById(R.id.certificate_information_jiesuankahao_edit);
		jiesuankaihuhang_edit = (EditText) findViewById(R.id.certificate_information_jiesuankaihuhang_edit);
		certificate_information_next_btn = (Button) findViewById(R.id.certificate_information_next_btn);
		certificate_information_next_btn.setOnClickListener(this);
		
		//获取sharedatas值
		SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
		fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
		yonghubianhao = sharedatas.getString("yonghubianhao", "");
		
		// Spaces are removed from the card number wherever it is stored or sent, so display
		// spacing never reaches the saved value or the request.
		FormatCardNumber.formatPin(jiesuankahao_edit);
				
		if(type == 1){
			YanZhengPaiZhaoLeiXing = "upgrade_improve_address";
			// The file name ends with the user number, so each user keeps a separate draft.
			preferences = getSharedPreferences("AddressIncreaseInfo"+yonghubianhao, MODE_PRIVATE);

			// The representative's name from the draft file is shown in red inside the prompt; if
			// the key is absent, the red part is empty.
			Spanned html1 = Html.fromHtml("请填写营业执照上经营者或法人<font color=\"#ff0000\">"
					+String.format(" %1$s", preferences.getString("fanren", ""))+"</font>的身份证信息：");
			Spanned html2 = Html.fromHtml("请填写经营者或法人<font color=\"#ff0000\">"
					+String.format("%1$s", preferences.getString("fanren", ""))+"</font>身份证办理的提现卡：");
			
			certificate_information_rel1_text.setText(html1);
			certificate_information_rel2_text.setText(html2);

		}else{
			preferences = getSharedPreferences("BusinessIncreaseInfo"+yonghubianhao, MODE_PRIVATE);
			YanZhengPaiZhaoLeiXing = "upgrade_improve_sale";
			
			Spanned html1 = Html.fromHtml("请填写营业执照法人<font color=\"#ff0000\">"
					+String.format(" %1$s ", preferences.getString("fanren", ""))+"</font>的身份证信息：");
			Spanned html2= Html.fromHtml("请填写法人<font color=\"#ff0000\">"
					+String.format(" %1$s ", preferences.getString("fanren", ""))+"</font>身份证办理的提现卡：");

			certificate_information_rel1_text.setText(html1);
			certificate_information_rel2_text.setText(html2);
		}
		
		//回显
		if(preferences.getString("fanren_shenfenzhenghao", "")!=null&&!preferences.getString("fanren_shenfenzhenghao", "").equals("")){
			certificate_information_farenshenfenzheng_edit.setText(preferences.getString("fanren_shenfenzhenghao", ""));
		}
		if(preferences.getString("fanren_shenfenzhenghao_youxiaoqi", "")!=null&&!preferences.getString("fanren_shenfenzhenghao_youxiaoqi", "").equals("")){
			youxiaoqi_edit.setText(preferences.getString("fanren_shenfenzhenghao_youxiaoqi", ""));
		}
		if(preferences.getString("fanren_kahao", "")!=null&&!preferences.getString("fanren_kahao", "").equals("")){
			jiesuankahao_edit.setText(preferences.getString("fanren_kahao", ""));
		}
		if(preferences.getString("fanren_kaihuhang", "")!=null&&!preferences.getString("fanren_kaihuhang", "").equals("")){
			jiesuankaihuhang_edit.setText(preferences.getString("fanren_kaihuhang", ""));
		}
	}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.certificate_information_back:
			finish();
			break;
		case R.id.certificate_information_next_btn:
			// Checks run in this order and stop at the first failure with a toast, so one message
			// appears per tap and nothing is saved until all checks pass.
			if(getText(certificate_information_farenshenfenzheng_edit).equals("")){
				Property.printToast(this, "请输入法人身份证号", 2000);
				return;
			}else if (certificate_information_farenshenfenzheng_edit.getText().toString().length() != 15
					&& certificate_information_farenshenfenzheng_edit.getText().toString().length() != 18) {
				Property.printToast(this, "您输入的身份证号码格式有误，请确认后再进行操作", 5000);
				return;
			}else if(getText(youxiaoqi_edit).equals("")){
				Property.printToast(this, "请输入法人身份证有效期", 2000);
				return;
			}else if(getText(jiesuankahao_edit).equals("")){
				Property.printToast(this, "请输入卡号", 2000);
				return;
			}else if(getText(jiesuankaihuhang_edit).equals("")){
				Property.printToast(this, "请输入开户行", 2000);
				return;
			}else{
				// The draft is committed before the request is sent, so the input survives a
				// failed request and is echoed on the next visit.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("fanren_shenfenzhenghao", getText(certificate_information_farenshenfenzheng_edit));
				editor.putString("fanren_shenfenzhenghao_youxiaoqi", getText(youxiaoqi_edit));
				editor.putString("fanren_kahao", jiesuankahao_edit.getText().toString().replace(" ", ""));
				editor.putString("fanren_kaihuhang", getText(jiesuankaihuhang_edit));
				editor.commit();
				
				transValue();
			}

			break;
		}
	}
	
	/**
	 * Re-reads the user number and access credential from "datas" so the request carries the
	 * values current at send time.
	 */
	public void transValue() {
        //获取sharedatas值
    	SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
    	fangwenpingzheng= sharedatas.getString("fangwenpingzheng", "");
    	yonghubianhao = sharedatas.getString("yonghubianhao", "");
        Log.d("yonghubianhao", yonghubianhao);
        
        // Slots 0–18 are filled in the order handed to the request builder; slot 19 stays null.
        String []group = new String[20];
        
        group[0] = yonghubianhao;
        group[1] = fangwenpingzheng;
        group[2] = preferences.getString("yingyezhizhaomingcheng", "");
		group[3] = preferences.getString("runAddress", "");
		group[4] = preferences.getString("jingyingqixian", "");
		group[5] = preferences.getString("province", "");
		group[6] = preferences.getString("city", "");

		group[7] = preferences.getString("fanren", "");
		group[8] = certificate_information_farenshenfenzheng_edit.getText().toString();
		group[9] = youxiaoqi_edit.getText().toString();
		
		group[10] = preferences.getString("businessNum", "");
		group[11] = preferences.getString("yingyezhizhao_add", "");
		group[12] = preferences.getString("yingyezhizhao_youxiaoqi", "");
		group[13] = preferences.getString("zuzhijigoudaima", "");
		group[14] = preferences.getString("shuiwudengjihao", "");
		group[15] = preferences.getString("kaihuxukezhenghao", "");
		group[16] = preferences.getString("kaihuxukezhanghao", "");
		group[17] = jiesuankahao_edit.getText().toString().replace(" ", "");
		group[18] = jiesuankaihuhang_edit.getText().toString();
		
		new TaskFillBusinessLetter().execute(group);
	}
	
	class TaskFillBusinessLetter extends AsyncTask<String, Integer, String> {
		/**
		 * Holds the parsed response. doInBackground always returns "1", so onPostExecute reads
		 * this field instead of its argument.
		 */
		String[] initResult;

		@Override
		protected void onPreExecute() {
			Property.Dialog(CertificateInformationActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs on a background thread. A null result leads onPostExecute to do nothing beyond
			// dismissing the dialog.
			initResult = CustomerHttpClient.getResObject(20, Property.URLSTRING,
					FillBusinessLetterRequest.fillBusinessLetterRequest(params), CertificateInformationActivity.this, "管理_填写经营信息");
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismisses the dialog opened in onPreExecute before any branch, including the
			// null-result case.
			Property.dialog.dismiss();
			if (initResult != null) {
				// "0000" means success. The licence number, province, city and verification type
				// are copied to shared data. Then type 0 opens the amount photograph screen and
				// any other type opens the lease agreement screen, and type is passed on.
				if (initResult[0].equals("0000")) {
					setSharedData("businesslicenseregistrationnumber", preferences.getString("businessNum", ""));
					setSharedData("province", preferences.getString("province", ""));
					setSharedData("city", preferences.getString("city", ""));
					setSharedData("YanZhengPaiZhaoLeiXing", YanZhengPaiZhaoLeiXing);
					
					Intent intent;
					if(type == 0){
						intent = new Intent(CertificateInformationActivity.this,AmountPhotograph_NEWActivity.class);
					}else{
						intent = new Intent(CertificateInformationActivity.this,LeaseAgreementPhotograph_NEWActivity.class);
					}
					intent.putExtra("type", type);
					startActivity(intent);
				} else if (initResult[0].equals("0019")) {
					Property.printToast(CertificateInformationActivity.this, initResult[1], 5000);
					Intent intent = new Intent(CertificateInformationActivity.this, LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					CertificateInformationActivity.this.finish();
				}else {
					Property.Dialogs(CertificateInformationActivity.this,initResult[1]);
				}
			}

		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
		}
	}
}
