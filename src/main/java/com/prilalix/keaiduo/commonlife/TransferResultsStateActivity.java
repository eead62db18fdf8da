/*
 * Shows the outcome of a submitted transfer or repayment order and lets the user refresh its
 * status, take a follow-up photo, or return to the main screen. onCreate picks the shared order
 * bean, binds the views, and starts in the in-progress layout. Each refresh goes through
 * checkTransferState, whose callback writes the status into the bean and switches to the success,
 * failure or in-progress layout. Button1's current label decides what a click does, so the
 * view-setting methods and onClick must use identical label strings. The photo screen's result
 * only changes which buttons are shown.
 */
package com.prilalix.keaiduo.commonlife;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.bean.CardInfoBean;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.request.Common_CheckTransferStateRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.FormatMoney;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/*
 * 订单提交结果的交易状态查询
 */
public class TransferResultsStateActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Status heading; it is reused for the in-progress, success and failure texts.
	 */
	TextView common_transferresultsstate_textview1;
	private Button common_transferresultsstate_button1;
	private Button common_transferresultsstate_button2;
	private LinearLayout common_transferresultsstate_lin2;
	RelativeLayout common_transferresultsstate_rel1;
	RelativeLayout common_transferresultsstate_rel2;
	CardInfoBean bean;
	/**
	 * Parallel arrays: index i of textViewName, textViewValue and relative belong to one row, and
	 * index 0 is the row with the "00" ids.
	 */
	TextView[] textViewName;//label
	TextView[] textViewValue;//value
	RelativeLayout[] relative;
	
	/**
	 * Row texts for the result views; only the first 10 rows are ever filled, so the two rows from
	 * index 10 up are never touched by the fill loops.
	 */
	String[] strValue=new String[10];
	/**
	 * Default order type; it also selects which activity's static bean is read and is sent with
	 * every status query.
	 */
	String orderType="交易_转账";
	/**
	 * Copied from the bean once in onCreate; the success view and the photo intent both read it.
	 */
	int isCamera ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_transferresultsstate);
		common_transferresultsstate_rel1=(RelativeLayout)findViewById(R.id.common_transferresultsstate_rel1);
		common_transferresultsstate_rel2=(RelativeLayout)findViewById(R.id.common_transferresultsstate_rel2);
		// A missing extra falls back to the transfer type, so an intent without "orderType"
		// behaves like a transfer.
		orderType=getIntent().getStringExtra("orderType");
		if(orderType==null)
        	orderType="交易_转账";
		// Any order type other than the transfer string reads RepaymentActivity.bean; that static
		// field must already be set, or getIsCamera throws.
		if(orderType.equals("交易_转账"))
			bean=TransferActivity.bean;
		else
			bean=RepaymentActivity.bean;
		isCamera = bean.getIsCamera();	
		// Must run before checkTransferUNKNOWID, which writes to the heading and button fields
		// that getViewID looks up.
		getViewID();
		checkTransferUNKNOWID();
	}
	
	public void getViewID(){
		common_transferresultsstate_textview1=(TextView)findViewById(R.id.common_transferresultsstate_textview1);
		
		TextView textViewName00=(TextView)findViewById(R.id.list_item_name00);
		TextView textViewName10=(TextView)findViewById(R.id.list_item_name10);
		TextView textViewName11=(TextView)findViewById(R.id.list_item_name11);
		TextView textViewName12=(TextView)findViewById(R.id.list_item_name12);
		TextView textViewName13=(TextView)findViewById(R.id.list_item_name13);
		TextView textViewName14=(TextView)findViewById(R.id.list_item_name14);
		TextView textViewName15=(TextView)findViewById(R.id.list_item_name15);
		TextView textViewName16=(TextView)findViewById(R.id.list_item_name16);
		TextView textViewName17=(TextView)findViewById(R.id.list_item_name17);
		TextView textViewName18=(TextView)findViewById(R.id.list_item_name18);
		TextView textViewName19=(TextView)findViewById(R.id.list_item_name19);
		TextView textViewName20=(TextView)findViewById(R.id.list_item_name20);
		// The 12 ids map to indices 0..11 in declared order: 00 is 0, 10 is 1, up to 20 at 11.
		textViewName=new TextView[]{textViewName00,textViewName10,textViewName11,textViewName12,textViewName13,textViewName14,textViewName15,textViewName16,textViewName17,textViewName18,textViewName19,textViewName20};
		
		TextView textViewValue00=(TextView)findViewById(R.id.list_item_value00);
		TextView textViewValue10=(TextView)findViewById(R.id.list_item_value10);
		TextView textViewValue11=(TextView)findViewById(R.id.list_item_value11);
		TextView textViewValue12=(TextView)findViewById(R.id.list_item_value12);
		TextView textViewValue13=(TextView)findViewById(R.id.list_item_value13);
		TextView textViewValue14=(TextView)findViewById(R.id.list_item_value14);
		TextView textViewValue15=(TextView)findViewById(R.id.list_item_value15);
		TextView textViewValue16=(TextView)findViewById(R.id.list_item_value16);
		TextView textViewValue17=(TextView)findViewById(R.id.list_item_value17);
		TextView textViewValue18=(TextView)findViewById(R.id.list_item_value18);
		TextView textViewValue19=(TextView)findViewById(R.id.list_item_value19);
		TextView textViewValue20=(TextView)findViewById(R.id.list_item_value20);
		textViewValue=new TextView[]{textViewValue00,textViewValue10,textViewValue11,textViewValue12,textViewValue13,textViewValue14,textViewValue15,textViewValue16,textViewValue17,textViewValue18,textViewValue19,textViewValue20};
		// textViewValue18 sits at index 9, so the row that setTransferSUCView fills with the
		// handling fee is drawn in bold.
		TextPaint tp = textViewValue18.getPaint();
		tp.setFakeBoldText(true);//字体加粗
		
		RelativeLayout relativeLayout00=(RelativeLayout)findViewById(R.id.common_transferresultsstate_relativeLayout00);
		RelativeLayout relativeLayout10=(RelativeLayout)findViewById(R.id.common_transferresultsstate_relativeLayout10);
		RelativeLayout relativeLayout11=(RelativeLayout)findViewById(R.id.common_transferresultsstate_relativeLayout11);
		RelativeLayout relativeLayout12=(RelativeLayout)findViewById(R.id.common_transferresultsstate_relativeLayout12);
		RelativeLayout relativeLayout13=(RelativeLayout)findViewById(R.id.common_transferresultsstate_relativeLayout13);
		RelativeLayout relativeLayout14=(RelativeLayout)findViewById(R.id.common_transferresultsstate_relativeLayout14);
		RelativeLayout relativeLayout15=(RelativeLayout)findViewById(R.id.common_transferresultsstate_relativeLayout15);
		RelativeLayout relativeLayout16=(RelativeLayout)findViewById(R.id.common_transferresultsstate_relativeLayout16);
		RelativeLayout relativeLayout17=(RelativeLayout)findViewById(R.id.common_transferresultsstate_relativeLayout17);
		RelativeLayout relativeLayout18=(RelativeLayout)findViewById(R.id.common_transferresultsstate_relativeLayout18);
		RelativeLayout relativeLayout19=(RelativeLayout)findViewById(R.id.common_transferresultsstate_relativeLayout19);
		RelativeLayout relativeLayout20=(RelativeLayout)findViewById(R.id.common_transferresultsstate_relativeLayout20);
		relative=new RelativeLayout[]{relativeLayout00,relativeLayout10,relativeLayout11,relativeLayout12,relativeLayout13,
				relativeLayout14,relativeLayout15,relativeLayout16,relativeLayout17,relativeLayout18,relativeLayout19,relativeLayout20};
		
		common_transferresultsstate_lin2=(LinearLayout)findViewById(R.id.common_transferresultsstate_lin2);
		common_transferresultsstate_button1=(Button)findViewById(R.id.common_transferresultsstate_button1);
		common_transferresultsstate_button2=(Button)findViewById(R.id.common_transferresultsstate_button2);
		// Both buttons share this activity as listener; onClick tells them apart by view id.
		common_transferresultsstate_button1.setOnClickListener(this);
		common_transferresultsstate_button2.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.common_transferresultsstate_button1:
			// Dispatch depends on the label text that the view-setting methods wrote, so a label
			// must be changed in both places.
			if(common_transferresultsstate_button1.getText().toString().equals("刷新交易结果")){
				// Query fields in order: user id, access credentials, order id, order type, then a
				// null fifth entry.
				checkTransferState(new String[]{Property.userInfo.getUserForId(),Property.userInfo.getAccessCredentials(),bean.getApporderID(),orderType,null});
			}else if(common_transferresultsstate_button1.getText().toString().equals("立即拍照")){
				Intent intent = new Intent(this, TransferPhotoActivity.class);
				intent.putExtra("orderType", orderType);
				// Passes the camera code through so the photo screen receives the same value that
				// made the photo button appear.
				intent.putExtra("type", isCamera);
				intent.putExtra("orderId", bean.getApporderID());
				startActivityForResult(intent, 0);	
			}else if(common_transferresultsstate_button1.getText().toString().equals("完成")){
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				finish();
			}
			break;
		// Button2 always goes home, whatever label it carries, including the "完成" label set after
		// a photo upload.
		case R.id.common_transferresultsstate_button2:
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
		}
	}
	
	//交易查询
	public void checkTransferState(String[] data){
		// The task sends the request, and onComplete later receives the reply as a string array.
		MyTask myTask=new MyTask(this, 69, "交易_查询订单详情", Common_CheckTransferStateRequest.checkTransferStateRequest(data));
		myTask.setMyTaskResult(new MyTask.MyTaskResult() {
			@Override
			public void onComplete(String[] returns) {
				// A null reply is treated as a timeout; the toast is shown and any existing main
				// screen instance is finished as well.
				if(returns==null){
					Property.printToast(TransferResultsStateActivity.this,"网络连接超时",5000);
					if(MainActivity.mainActivity!=null){
						MainActivity.mainActivity.finish();
					}
				}else if(returns[0].equals("0000")){
					bean.setOrderSucflag(returns[2]);
					bean.setOrderMsg(returns[3]);
					// Status mapping: "1", "2" and "-2" show success, "0" keeps the in-progress
					// view, and anything else, null included, shows failure.
					if("1".equals(bean.getOrderSucflag()) || "2".equals(bean.getOrderSucflag()) || "-2".equals(bean.getOrderSucflag())){
						//成功
						setTransferSUCView();
					}else if("0".equals(bean.getOrderSucflag())){
						//进行中，继续显示等待界面
						checkTransferUNKNOWID();
					}else{
						//失败
						setTransferFAILView();
					}
				}else if(returns[0].equals("0019")){//用户信息过期
					Property.printToast(TransferResultsStateActivity.this, returns[1], 5000);
					Intent intent=new Intent(TransferResultsStateActivity.this,LoginActivity.class);
					startActivity(intent);
					if(MainActivity.mainActivity!=null){
						MainActivity.mainActivity.finish();
					}
					finish();
				}else{
					// Other reply codes show returns[1] in a dialog and leave the current layout
					// as it is.
					Property.Dialogs(TransferResultsStateActivity.this, returns[1]);
				}
			}
		});
	}
	//交易进行中
	public void checkTransferUNKNOWID(){
		// Hides the result panel and shows the waiting panel; the button label it sets makes the
		// next click run another query.
		common_transferresultsstate_rel1.setVisibility(View.GONE);
		common_transferresultsstate_rel2.setVisibility(View.VISIBLE);
		common_transferresultsstate_textview1.setText("交易进行中");
		common_transferresultsstate_button1.setText("刷新交易结果");
		// Also hides button2, so the only action while waiting is refreshing.
		common_transferresultsstate_button2.setVisibility(View.GONE);
		common_transferresultsstate_lin2.setVisibility(View.GONE);
	}	
	
	//交易失败
	public void setTransferFAILView(){
		common_transferresultsstate_rel1.setVisibility(View.VISIBLE);
		common_transferresultsstate_rel2.setVisibility(View.GONE);
		common_transferresultsstate_textview1.setText("交易失败");
		common_transferresultsstate_button1.setText("完成");
		common_transferresultsstate_lin2.setVisibility(View.GONE);
		
		// On failure only index 0 gets text, so on a first failure just the first row appears,
		// holding the reason.
		strValue[0]="失败原因："+bean.getOrderMsg();
		// Each non-empty entry makes its row visible and shows the text; a null or empty entry
		// hides the whole row.
		for(int j=0;j<strValue.length;j++){
			if(strValue[j]!=null && !strValue[j].equals("")){
				relative[j].setVisibility(View.VISIBLE);
				// The label is hidden so the reason text fills the row without a field name in
				// front.
				textViewName[j].setVisibility(View.GONE);
				textViewValue[j].setText(strValue[j]);
			}else{
				relative[j].setVisibility(View.GONE);
			}
		}
	}
	
	//交易成功
	public void setTransferSUCView(){
		common_transferresultsstate_rel1.setVisibility(View.VISIBLE);
		common_transferresultsstate_rel2.setVisibility(View.GONE);
		common_transferresultsstate_lin2.setVisibility(View.VISIBLE);
		common_transferresultsstate_textview1.setText("交易成功");
		
		// Codes 2011 to 2015 turn button1 into the photo button and show button2 as a way out;
		// every other code gets a single finish button.
		if(isCamera==2011 || isCamera==2012 || isCamera==2013 || isCamera==2014 || isCamera==2015){
			common_transferresultsstate_button1.setText("立即拍照");
			common_transferresultsstate_button2.setVisibility(View.VISIBLE);
		}else{
			common_transferresultsstate_button1.setText("完成");
			common_transferresultsstate_button2.setVisibility(View.GONE);
		}
		
		// Indices 0-9 line up with rows 0-9; a bean field that is null or empty hides its row in
		// the loop below.
		strValue[0]=bean.getApporderID();		//标签0
		strValue[1]=bean.getInserttime();		//标签1
		strValue[2]=bean.getPayeename();		//标签2
		strValue[3]=bean.getPayeeCardno();		//标签3
		strValue[4]=bean.getPayeeBankName();	//标签4
		strValue[5]=bean.getPayName();			//标签5
		strValue[6]=bean.getPayerPhone();		//标签6
		strValue[7]=bean.getPayCardno();		//标签7
		// Index 8 is the transfer amount run through FormatMoney.getChangeAmt with "元" appended,
		// so this row is never empty.
		strValue[8]=new StringBuilder(String.valueOf(FormatMoney.getChangeAmt(bean.getTransfermoney()))).append("元").toString();//标签8
		strValue[9]=new StringBuilder(String.valueOf(FormatMoney.getMoney(bean.getHandlingmoney()))).append("元").toString();//标签9
		
		// Unlike the failure loop, the labels keep their layout visibility and only the value
		// texts change.
		for(int j=0;j<strValue.length;j++){
			if(strValue[j]!=null && !strValue[j].equals("")){
				relative[j].setVisibility(View.VISIBLE);
				textViewValue[j].setText(strValue[j]);
			}else{
				relative[j].setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Receives the photo screen's result, requested with request code 0 from the photo button.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no result intent, for example after a cancel, the buttons stay as they were and the
		// user can try the photo again.
		if(data!=null){
			try {
				Log.e("requestCode"+requestCode, "resultCode"+resultCode);
				// Missing extras or a missing "upload" entry throw here, and the catch below
				// handles them.
				String upload = (String) data.getExtras().get("upload");
				// Upload value "1" hides the photo button and leaves only button2, relabelled
				// "完成", which goes home.
				if(upload.equals("1")){//拍照上传成功
					common_transferresultsstate_button1.setVisibility(View.GONE);
					common_transferresultsstate_button2.setText("完成");
					common_transferresultsstate_button2.setVisibility(View.VISIBLE);

				}
			} catch (Exception e) {
				// Any failure while reading the result still hides the photo button and shows
				// button2, keeping its current label.
				e.printStackTrace();
				common_transferresultsstate_button1.setVisibility(View.GONE);
				common_transferresultsstate_button2.setVisibility(View.VISIBLE);
			}
		}
	}
	
}
