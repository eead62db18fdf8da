/*
 * Checks a transfer with the server before the password screen opens, and turns the server's
 * answer into the next step of the flow. The constructor makes a GUID and gives it to the app.
 * setAllData stores the card and device data, then sends a POST verification request. The response
 * is saved in transactionVerifyBean, and its return code becomes a message for paymenthandle.
 * paymenthandle then either opens password entry through the parent's setAllData or shows confirm,
 * alert or success dialogs. Some of those dialogs resend the request, open real-name
 * authentication or end the transaction.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.prilalix.keaiduo.tools.Property;
import com.prilalix.net.QDNet;
import com.prilalix.net.QDNetRequest;
import com.prilalix.net.QDNetRequestListener;
import com.prilalix.net.QDNetResponse;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.api.ClientTransferBean;
import com.prilalix.qdpayplugin.net.transactionverify.QDtransactionVerifyBean;
import com.prilalix.qdpayplugin.net.transferpaymentverify.QDTransferPayMentVerifyRequest;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.listener.QDConfirmListener;
import com.prilalix.qdpayplugin.ui.listener.QDOnclickListener;
import com.prilalix.qdpayplugin.ui.view.transfer.QDTransferViewBean;
import com.prilalix.qdpayplugin.view.realnameauthentication.RealNameAuthenticationView;

import org.json.JSONArray;
import org.json.JSONObject;

public class QDPluginTransferView extends QDPluginBusinessView {

	/**
	 * Made once per view and stored in the app, so a resend after "同意绑定" keeps the same
	 * transaction id.
	 */
	private String guid = "";
	/**
	 * Index into js of the question being shown; alertProbMsg moves it forward.
	 */
	private int probIndex = 0;
	private int ianswer_data = 0;
	private JSONArray js;
	
	private String cardNum = "";
	private String elfinNum = "";
	
	private String deviceType = "";
	private String trackData = "";
	
	private String publicKey = "";
	private String privateKey = "";
	
	/**
	 * Both flags are sent with every verification request. addinfo2 becomes "1" only after the
	 * user taps "同意绑定", and the request is then sent again.
	 */
	String displayinfo2 = "0";
	String addinfo2 = "0";
	/**
	 * Read from the app once, when the view is created. It supplies the app sign, payee number,
	 * payee sign and back URL to the request.
	 */
	private ClientTransferBean clientTransferBean = qdApp().getClientTransferBean();
	public QDPluginTransferView(QDPayPluginActivity mainActivity, QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		guid = Constants.createUUID();
		qdApp().setGuid(guid);
	}

	@Override
	public void onShow() {
		
		narViewController.getButtonL().setVisibility(View.VISIBLE);
		// Sends the left navigation button to onBack, so going back always tears down QDDrveSo
		// first.
		narViewController.getButtonL().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QDPluginTransferView.this.onBack();
			}
		});
		
		
		backgroundCamera();
		super.onShow();
		
	}

	@Override
	public void onBack() {
		Constants.log("QDPluginTransferView:onBack");
		// Destroys QDDrveSo before the base class does its back handling.
		QDDrveSo.getInstance(mainActivity).onDestroy();
		super.onBack();
	}

	/**
	 * Overrides the parent so that password entry does not start at once. The values are kept here
	 * and verified first; toInputPswView later passes the same values to super.setAllData.
	 */
	@Override
	public void setAllData(String cardNum, String elfinNum,
			String deviceType,String publicKey, String privateKey, String trackData) {
		
		this.cardNum = cardNum;
		this.elfinNum = elfinNum;
		this.deviceType = deviceType;
		
		this.trackData = trackData;
		this.publicKey = publicKey;
		this.privateKey = privateKey;
		
		doNetTransactionVerify();
	}

	/**
	 * Writes to static shared state. doNetTransactionVerify reads index 7, so this array needs at
	 * least eight entries before setAllData runs.
	 */
	public void setReaultGroup(String[] resultGroup){
		Constants.resultTransferGroup=resultGroup;
	}
	
	private void doNetTransactionVerify(){
		// The dialog is closed in onResponse, doTimeOut or doConnError, whichever one fires.
		showProgressDialog(mainActivity, "提示", "交易验证中，请稍候");
		
		QDTransferViewBean transferViewBean = qdApp().getQdTransferViewBean();
		
		// Each optional field falls back to "" when the bean or its getter gives null. The two
		// amounts fall back to "0".
		String backurl = "";
		if(clientTransferBean != null && clientTransferBean.getBackUrl() !=null) {
			backurl = clientTransferBean.getBackUrl();
		}
		
		String payeephone = "";
		if(transferViewBean != null && transferViewBean.getPayeePhone() != null) {
			payeephone = transferViewBean.getPayeePhone();
		}
		
		String payerphone = "";
		if(transferViewBean != null && transferViewBean.getPayerPhone() != null) {
			payerphone = transferViewBean.getPayerPhone();
		}
		
		String transfermoney = "0"; 
		if(transferViewBean != null && transferViewBean.getTransfermoney() != null) {
			transfermoney = transferViewBean.getTransfermoney();
		}
		
		String paymoney = "0"; 
		if(transferViewBean != null && transferViewBean.getPaymoney() != null) {
			paymoney = transferViewBean.getPaymoney();
		}
		
		String payeecardno = "";
		if(transferViewBean != null && transferViewBean.getPayeeCardno() != null) {
			payeecardno = transferViewBean.getPayeeCardno();
		}
		
		String payeename = "";
		if(transferViewBean != null && transferViewBean.getPayeename() != null) {
			payeename = transferViewBean.getPayeename();
		}
		
		String payeebankname = "";
		if(transferViewBean != null && transferViewBean.getPayeeBankName() != null) {
			payeebankname = transferViewBean.getPayeeBankName();
		}
		
		// The arguments are positional. Passing this as the callback target sends timeouts and
		// connection errors to doTimeOut and doConnError below.
		QDTransferPayMentVerifyRequest request = new QDTransferPayMentVerifyRequest(mainActivity, this, 
				clientTransferBean.getAppSign(), 
				guid,
				Constants.resultTransferGroup[7],
				elfinNum,
				Constants.getIMEI(),
				transfermoney,
				paymoney,
				displayinfo2, //是否需要打印，默认是0，1是打印
				addinfo2,
				cardNum, 
				trackData, 
				Constants.Address, 
				payeephone, 
				payerphone, 
				clientTransferBean.getPayeeNo(), 
				clientTransferBean.getPayeeSign(),
				"transfer", //"transfer"代表转账类
				payeename,
				payeecardno,
				payeebankname,
				deviceType,
				backurl,
				qdApp().getDeviceinfo(),
				"",
				"",
				"transfer", //"transfer"代表转账类
				"android",
				"transfer", 
				elfinNum,
				Constants.getManifestDataStr("channels", mainActivity));
		
		request.setServerURL(Property.URLSTRING);
		request.setReqMethod("POST");
		QDNet.getInstance().sendNetRequestAyn(request, new QDNetRequestListener() {
			
			@Override
			public void onResponse(QDNetResponse resp) {
				closeProgressDialog();
				
				// Kept in a field so that later handler cases can read desc, the limit title and
				// the limit content.
				transactionVerifyBean = (QDtransactionVerifyBean)resp.getbean();
				
				String returnCode = transactionVerifyBean.getReturnCode();
				
				// Maps codes to messages: "0000" to 11 (password view) and "1002" to 202 (binding
				// consent). "2011" to "2015" go to 300, and isCamera is set to the same code; for
				// example, "2013" sets isCamera to 2013. "3001" goes to 301 with isCamera set to
				// 3011. Any other code goes to -1.
				if(returnCode.equals("0000")) {
					paymenthandle.sendEmptyMessage(11);
				} else if(returnCode.equals("1002")) {
					
					paymenthandle.sendEmptyMessage(202);
				} else if (returnCode.equals("2011")) {
					paymenthandle.sendEmptyMessage(300);
					Constants.isCamera = 2011;
				} else if (returnCode.equals("2012")) {
					paymenthandle.sendEmptyMessage(300);
					Constants.isCamera = 2012;
				} else if (returnCode.equals("2013")) {
					paymenthandle.sendEmptyMessage(300);
					Constants.isCamera = 2013;
				} else if (returnCode.equals("2014")) {
					paymenthandle.sendEmptyMessage(300);
					Constants.isCamera = 2014;
				} else if (returnCode.equals("2015")) {
					paymenthandle.sendEmptyMessage(300);
					Constants.isCamera = 2015;
				} else if (returnCode.equals("3001")) {
					paymenthandle.sendEmptyMessage(301); 
					Constants.isCamera = 3011;
				} else {
					paymenthandle.sendEmptyMessage(-1); 
				}
				
			}
		});
	}

	/**
	 * Chooses its action by the button titles. On OK, "立即绑定" opens real-name authentication with
	 * elfinNum filled in, "同意绑定" resends with addinfo2 set to "1", and any other title goes to
	 * message 11. On cancel, "结束交易" or "退出交易" reports -1 "取消交易"; "取消" only calls getAdxStatus;
	 * anything else goes to message 3.
	 */
	public void showProbMsg(String title,String text,final String okTitle,final String cancelTitle,String problem_number,String if_cancel){
		
		showConfirm(title, text,okTitle, cancelTitle, new QDConfirmListener() {

			@Override
			public void onOk() {

				if(okTitle.equals("立即绑定")) {
					//进入实名认证页面
					QDDrveSo.getInstance(mainActivity).getAdxStatus();
					RealNameAuthenticationView real=new RealNameAuthenticationView(mainActivity,narViewController);
					real.setedittext1(elfinNum);
					narViewController.changeTopViewController(real);
				} else if (okTitle.equals("同意绑定")) {
					addinfo2 ="1";
					doNetTransactionVerify();
				} else {
					paymenthandle.sendEmptyMessage(11);
				}
				
			}

			@Override
			public void onCancel() {
				if (cancelTitle.equals("结束交易") || cancelTitle.equals("退出交易")) {
					QDDrveSo.getInstance(mainActivity).onDestroy();
					mainActivity.sendPayResult(-1,"取消交易", "", "");
				} else if (cancelTitle.equals("取消")) {
					QDDrveSo.getInstance(mainActivity).getAdxStatus();	
				} else {
					paymenthandle.sendEmptyMessage(3);
				}
				
			}
		});
	
	}
	
	/**
	 * Dismissing the notice moves on to the next question if one remains. For example, with three
	 * questions and probIndex 1, the index becomes 2 and message 200 parses it again. At index 2,
	 * message 3 is sent instead.
	 */
	public void alertProbMsg(String text){
		alert(text, new QDOnclickListener() {

			@Override
			public void onClick() {
				if(probIndex<js.length()-1){
					probIndex++;
					paymenthandle.sendEmptyMessage(200);
				}else{
					paymenthandle.sendEmptyMessage(3);
				}
			}
		});
	}


	/**
	 * Reads the question at probIndex. Each of the six keys must be present and hold a string.
	 * Otherwise the cast or lookup throws, and message 3 is sent.
	 */
	public void parseAnswer(){
		Constants.logwqs("parseAnswer");
		JSONObject jobj;
		String text = "";
		String okTitle = "";
		String cancelTitle = "";
		String problem_type="";
		String if_cancel="";
		String problem_number="";
		try {
			jobj = js.getJSONObject(probIndex);
			text = (String)jobj.get("problem_text");
			// The pattern matches a literal backslash followed by n, so escaped line breaks in the
			// server text become real newlines.
			text = text.replaceAll("\\\\n","\n");
			okTitle = (String)jobj.get("answer_yes_text");
			cancelTitle = (String)jobj.get("answer_no_text");
			problem_type=(String)jobj.get("problem_type");
			if_cancel=(String)jobj.get("if_cancel");
			problem_number=(String)jobj.get("problem_number");
			
		} catch (Exception e) {
			e.printStackTrace();
			paymenthandle.sendEmptyMessage(3);
			return;
		}
		//1为单次提醒，2为确认提醒
		if("1".equals(problem_type)){
			this.alertProbMsg(text);
		}else if("2".equals(problem_type)){
			showProbMsg("提示", text,okTitle, cancelTitle,problem_number,if_cancel);
		}else{
			paymenthandle.sendEmptyMessage(3);
		}
		
	}

	/**
	 * Calls the parent version that setAllData here overrides, so this is the only path into
	 * password entry.
	 */
	public void toInputPswView(){
		//进入输入密码页面
		super.setAllData(cardNum, elfinNum, deviceType, publicKey, privateKey, trackData);
	}
	
	private QDtransactionVerifyBean transactionVerifyBean;
	/**
	 * Tied to the main looper, so dialogs are created on the UI thread from whatever thread sends
	 * the message.
	 */
	public Handler paymenthandle = new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 3://交易成功
				//成功界面
				QDDrveSo.getInstance(mainActivity).getAdxStatus();
				// Cases 3, -1, 300, 301, 302, 202 and 303 read transactionVerifyBean. They need a
				// verification response to have arrived first.
				showSuccessDialog(transactionVerifyBean.getLimit_totle(), transactionVerifyBean.getDesc(), null);
				break;
			case -1://验证失败
				QDDrveSo.getInstance(mainActivity).getAdxStatus();
				alert(transactionVerifyBean.getDesc(), null);
				break;
			case 11:
				//交易验证成功
				toInputPswView();
				break;
			case 200:
				parseAnswer();
				break;
			case 201:
				doNetTransactionVerify();
				return;
			case 300:
				// "继续" goes to password entry through the default OK branch. "取消" only refreshes
				// QDDrveSo status.
				showProbMsg(transactionVerifyBean.getLimit_totle(), transactionVerifyBean.getLimit_content(), "继续","取消","","");
				break;
			case 301:
				showProbMsg(transactionVerifyBean.getLimit_totle(), transactionVerifyBean.getLimit_content(), "确定，并继续","结束交易","","");
				break;
			case 302://补扣 ，交易成功
				QDDrveSo.getInstance(mainActivity).getAdxStatus();
				showSuccessDialog(transactionVerifyBean.getLimit_totle(), transactionVerifyBean.getLimit_content(), null);
				break;
			case 202:
				showProbMsg(transactionVerifyBean.getLimit_totle(), transactionVerifyBean.getLimit_content(), "同意绑定","结束交易","","");
				break;
			case 303:
				showProbMsg(transactionVerifyBean.getLimit_totle(), transactionVerifyBean.getLimit_content(), "立即绑定","结束交易","","");
				break;
			default:
				break;
			}
		}
		
	};

	/**
	 * For the verification request, dismissing the alert calls getAdxStatus. For other requests
	 * the alert is all that happens.
	 */
	@Override
	public void doTimeOut(QDNetRequest request,String errorDesc) {
		closeProgressDialog();

		if(request instanceof QDTransferPayMentVerifyRequest) {
			alert(errorDesc, new QDOnclickListener() {
				
				@Override
				public void onClick() {
					QDDrveSo.getInstance(mainActivity).getAdxStatus();
				}
			});
		}else {
			alert(errorDesc, null);
		}
	}

	/**
	 * Handles connection errors the same way as timeouts.
	 */
	@Override
	public void doConnError(QDNetRequest request,String errorDesc) {
		closeProgressDialog();

		if(request instanceof QDTransferPayMentVerifyRequest) {
			alert(errorDesc, new QDOnclickListener() {
				
				@Override
				public void onClick() {
					QDDrveSo.getInstance(mainActivity).getAdxStatus();
				}
			});
		}else {
			alert(errorDesc, null);
		}
	}
	
}
