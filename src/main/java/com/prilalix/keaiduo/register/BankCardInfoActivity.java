/*
 * Collects the bank account details for the "add cash account" step of registration and sends them
 * to the server. onCreate binds the views in setButton, then runs init, which fills the account
 * name from the launching intent and shows the explanation dialog. The two selectable rows toggle
 * a second account block. next validates the visible fields and starts TaskFillAddCashCard. The
 * task reads the shared Property state for the user id, credentials and progress dialog, then
 * routes on the result code: success opens ShanghuPhotoActivity, "0019" returns to login, and any
 * other code shows the server message.
 */
package com.prilalix.keaiduo.register;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.AddCashCardRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

public class BankCardInfoActivity extends BaseActivity implements OnClickListener {

	Button about_us_back;
	/**
	 * The unnumbered fields form the main account entry. The "2" pair lives inside bank_info_lin2
	 * and is only required while that block is visible.
	 */
	EditText bank_card_info_bankname,bank_card_info_banknum,bank_card_info_banknum2,bank_card_info_name,bank_card_info_name2;
	LinearLayout bank_info_other,bank_info_renzheng,bank_info_lin2,bank_info_tishi_lin;
	ImageView bank_info_other_img,bank_info_renzheng_img;
	Button bank_info_sure;
    private Intent intent;
    /**
     * Account name taken from the launching intent. When it is empty, the name field stays
     * editable for the user to fill in.
     */
    private String bankcard_info_name;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.bank_card_info);
		// setButton must run before init, because init writes into bank_card_info_name, which is
		// null until findViewById has bound it.
		setButton();
		init();
	}
	private void setButton(){
		about_us_back = (Button)findViewById(R.id.about_us_back);
		bank_info_renzheng = (LinearLayout)findViewById(R.id.bank_info_renzheng);
		bank_info_other = (LinearLayout)findViewById(R.id.bank_info_other);
		bank_info_renzheng_img = (ImageView)findViewById(R.id.bank_info_renzheng_img);
		bank_info_other_img = (ImageView)findViewById(R.id.bank_info_other_img);
		bank_info_lin2 = (LinearLayout)findViewById(R.id.bank_info_lin2);
		bank_info_sure = (Button)findViewById(R.id.bank_info_sure);
		bank_card_info_name = (EditText)findViewById(R.id.bank_card_info_name);
		bank_card_info_banknum = (EditText)findViewById(R.id.bank_card_info_banknum);
		bank_card_info_bankname = (EditText)findViewById(R.id.bank_card_info_bankname);
		bank_card_info_name2 = (EditText)findViewById(R.id.bank_card_info_name2);
		bank_card_info_banknum2 = (EditText)findViewById(R.id.bank_card_info_banknum2);
		bank_info_tishi_lin = (LinearLayout)findViewById(R.id.bank_info_tishi_lin);
		about_us_back.setOnClickListener(this);
		bank_info_renzheng.setOnClickListener(this);
		bank_info_other.setOnClickListener(this);
		bank_info_sure.setOnClickListener(this);
		bank_info_tishi_lin.setOnClickListener(this);
	}
	private void init(){
		intent = getIntent();
		bankcard_info_name = intent.getStringExtra("\u5f00\u6237\u540d");
		bank_card_info_name.setText(bankcard_info_name);
		// an account name passed in is shown read-only
		if(bankcard_info_name.equals("")){
			bank_card_info_name.setEnabled(true);
			bank_card_info_name.setText("");
		}else{
			bank_card_info_name.setEnabled(false);
			bank_card_info_name.setTextColor(Color.BLACK);
		}
		// The explanation dialog opens each time the screen is created. Tapping the hint row in
		// onClick shows the same text again.
		showDialog("\u5bf9\u516c\u8d26\u6237\u8bf4\u660e","\u5bf9\u516c\u8d26\u6237\u540d\u9700\u4e0e\u8425\u4e1a\u6267\u7167\u4e0a\u7684\u516c\u53f8\u540d\u79f0\u4fdd\u6301\u4e00\u81f4\u3002\u65e0\u5bf9\u516c\u8d26\u6237\u7684\u4e2a\u4f53\u5de5\u5546\u6237\u53ef\u586b\u5199\u4ee5\u6cd5\u4eba\u59d3\u540d\u5f00\u8bbe\u7684\u94f6\u884c\u8d26\u6237\u3002");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_us_back:
			finish();
			break;
		case R.id.bank_info_tishi_lin:
			showDialog("\u5bf9\u516c\u8d26\u6237\u8bf4\u660e",
					"\u5bf9\u516c\u8d26\u6237\u540d\u9700\u4e0e\u8425\u4e1a\u6267\u7167\u4e0a\u7684\u516c\u53f8\u540d\u79f0\u4fdd\u6301\u4e00\u81f4\u3002\u65e0\u5bf9\u516c\u8d26\u6237\u7684\u4e2a\u4f53\u5de5\u5546\u6237\u53ef\u586b\u5199\u4ee5\u6cd5\u4eba\u59d3\u540d\u5f00\u8bbe\u7684\u94f6\u884c\u8d26\u6237\u3002");
			break;
		// The two rows behave as a radio pair. Choosing this one marks its image selected, clears
		// the other one and hides the second account block, which also removes that block's checks
		// from next.
		case R.id.bank_info_renzheng:
			bank_info_renzheng_img.setBackgroundResource(R.drawable.bank_info_yes);
			bank_info_other_img.setBackgroundResource(R.drawable.bank_info_no);
			bank_info_lin2.setVisibility(View.GONE);
			break;
		case R.id.bank_info_other:
			bank_info_renzheng_img.setBackgroundResource(R.drawable.bank_info_no);
			bank_info_other_img.setBackgroundResource(R.drawable.bank_info_yes);
			bank_info_lin2.setVisibility(View.VISIBLE);
			break;
		case R.id.bank_info_sure:
			next();
			break;
			default:
				break;
		}
	}
	/*  next  */
	 public void next(){
	    	// Each check shows a toast and returns when Property.editTextISNull reports false, so
	    	// the request starts only once every required field passes. Checks run in screen
	    	// order, so the first failing field is the one reported.
	    	if(!Property.editTextISNull(bank_card_info_name)){
	    		Property.printToast(this, "\u8bf7\u8f93\u5165\u5f00\u6237\u884c", 5000);
	    		return;
	    	}
	    	if(!Property.editTextISNull(bank_card_info_banknum)){
	    		Property.printToast(this, "\u8bf7\u8f93\u5165\u94f6\u884c\u8d26\u53f7", 5000);
	    		return;
	    	}
	    	if(!Property.editTextISNull(bank_card_info_bankname)){
	    		Property.printToast(this, "\u8bf7\u586b\u5199\u5f00\u6237\u94f6\u884c\u540d\u79f0", 5000);
	    		return;
	    	}
	    	// The visibility of bank_info_lin2 is the only record of which row was chosen, so the
	    	// extra checks depend on it alone.
	    	if(bank_info_lin2.getVisibility() == View.VISIBLE){
		    	if(!Property.editTextISNull(bank_card_info_name2)){
		    		Property.printToast(this, "\u8bf7\u8f93\u5165\u5f00\u6237\u884c", 5000);
		    		return;
		    	}
		    	if(!Property.editTextISNull(bank_card_info_banknum2)){
		    		Property.printToast(this, "\u8bf7\u8f93\u5165\u94f6\u884c\u8d26\u53f7", 5000);
		    		return;
		    	}
		    	// Both branches build the same 20-slot array. Slots 0–6 hold the user id, the
		    	// access credentials and the five trimmed fields, and slots 7–19 stay null. When
		    	// the second block is hidden, its fields are still sent with whatever they hold,
		    	// possibly empty text.
		    	String [] param = new String[20];
				param[0] = Property.userInfo.getUserForId();
				param[1] = Property.userInfo.getAccessCredentials();
				param[2] = bank_card_info_name.getText().toString().trim();
				param[3] = bank_card_info_banknum.getText().toString().trim();
				param[4] = bank_card_info_bankname.getText().toString().trim();
				param[5] = bank_card_info_name2.getText().toString().trim();
				param[6] = bank_card_info_banknum2.getText().toString().trim();
				
				TaskFillAddCashCard task = new TaskFillAddCashCard();
				task.execute(param);	
	    	}else{
		    	String [] param = new String[20];
				param[0] = Property.userInfo.getUserForId();
				param[1] = Property.userInfo.getAccessCredentials();
				param[2] = bank_card_info_name.getText().toString().trim();
				param[3] = bank_card_info_banknum.getText().toString().trim();
				param[4] = bank_card_info_bankname.getText().toString().trim();
				param[5] = bank_card_info_name2.getText().toString().trim();
				param[6] = bank_card_info_banknum2.getText().toString().trim();
				
				TaskFillAddCashCard task = new TaskFillAddCashCard();
				task.execute(param);	
	    	}
	}
	 /**
	  * Runs the add-account request off the UI thread. initResult is written in doInBackground and
	  * read in onPostExecute, which AsyncTask runs only after the background work has finished.
	  */
	 class TaskFillAddCashCard extends AsyncTask<String, Integer, String> {
			String [] initResult;
		
			@Override
			protected void onPreExecute() {
				// Shows the shared progress dialog kept in Property.dialog. Both onPostExecute and
				// onCancelled dismiss it.
				Property.Dialog(BankCardInfoActivity.this);
			}
		
			@Override
			protected String doInBackground(String... params) {
				// The returned "1" is ignored. The outcome travels in initResult, where index 0 is
				// the result code and index 1 is the message shown to the user.
				initResult = CustomerHttpClient.getResObject(97, Property.URLSTRING, AddCashCardRequest.addCashCardRequest(params), BankCardInfoActivity.this,"\u65b0\u63d0\u989d_\u6dfb\u52a0\u63d0\u73b0\u8d26\u6237");
				return "1";
			}
		
			@Override
			protected void onProgressUpdate(Integer... progresses) {
		
			}
		
			@Override
			protected void onPostExecute(String result) {
				Property.dialog.dismiss();
				// A null result only closes the progress dialog, with no message.
				if (initResult != null) {
					if (initResult[0].equals("0000")) {
						Property.printToast(BankCardInfoActivity.this, initResult[1], 5000);
						// On success the next registration screen opens, and this screen stays on
						// the back stack.
						intent = new Intent(BankCardInfoActivity.this,ShanghuPhotoActivity.class);
						startActivity(intent);
					}else if (initResult[0].equals("0019")) {// back to the login screen

						// This code sends the user to login. It finishes the main screen, if one
						// is registered, and then this screen, so pressing back cannot return to a
						// stale session.
						Property.printToast(BankCardInfoActivity.this, initResult[1], 5000);
						Intent intent = new Intent(BankCardInfoActivity.this,
								LoginActivity.class);
						startActivity(intent);
						if (MainActivity.mainActivity != null) {
							MainActivity.mainActivity.finish();
						}
						finish();
					} else {
						// Any other code shows the server's message in a dialog and leaves the
						// form as it is for correction.
						Property.Dialogs(BankCardInfoActivity.this, initResult[1]);
					}
				}
			}
		
			@Override
			protected void onCancelled() {
				Property.dialog.dismiss();
		
			}
	
		}
	 
		/*
		 * Shows an info dialog with a single confirm button
		 */
		public void showDialog(String str1,String str2){
			View layout = getLayoutInflater().inflate(R.layout.alert_dialog, null);
			final Dialog dia = new Dialog(this,
					R.style.Dialog_Fullscreen);
			dia.setContentView(layout);
			dia.show();
			// Touching outside the dialog also closes it, so the confirm button is not the only
			// way out.
			dia.setCanceledOnTouchOutside(true);
			TextView tv1 = (TextView) layout.findViewById(R.id.textView1);
			TextView tv2 = (TextView) layout.findViewById(R.id.textView2);
			Button b1 = (Button) layout.findViewById(R.id.button1);
			Button b2 = (Button) layout.findViewById(R.id.button2);
			Button b3 = (Button) layout.findViewById(R.id.button3);
			tv1.setVisibility(View.VISIBLE);
			tv2.setVisibility(View.VISIBLE);
			// The shared alert layout has three buttons. Hiding the second and third leaves a
			// single button, whose listener below only dismisses the dialog.
			b2.setVisibility(View.GONE);
			b3.setVisibility(View.GONE);
			b1.setText("\u77e5\u9053\u4e86");
			tv1.setText(str1);
			tv2.setText(str2);
			b1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dia.dismiss();
				}
			});
		}
}
