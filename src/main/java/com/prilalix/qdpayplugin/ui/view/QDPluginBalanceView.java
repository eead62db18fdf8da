/*
 * Runs a balance inquiry on top of QDPluginBusinessView. The constructor registers a new guid with
 * the app, and setAllData stores card and device data and then sends a transaction verify request.
 * The verify response is mapped to a message code and posted to paymenthandle, which runs on the
 * main looper. Depending on the code, the handler hands the stored data to the parent's
 * setAllData, alerts the server description, shows a binding confirmation, or steps through a JSON
 * array of questions. A confirmation answer either resends verification or ends the query through
 * sendQueryResult, while network errors on the verify request lead to code 3, which calls
 * stopAdxThread and getAdxStatus on QDDrveSo.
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
import com.prilalix.qdpayplugin.api.ClientQueryBean;
import com.prilalix.qdpayplugin.net.transactionverify.QDtransactionVerifyBean;
import com.prilalix.qdpayplugin.net.transactionverify.QDtransactionVerifyRequest;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.listener.QDConfirmListener;
import com.prilalix.qdpayplugin.ui.listener.QDOnclickListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 余额查询
 */
public class QDPluginBalanceView extends QDPluginBusinessView {

	/**
	 * Created in the constructor, stored on the app as well, and sent with every verify request
	 * this view makes.
	 */
	private String guid = "";// guid，每次创建时生成
	/**
	 * Captured once when the view is built and may be null, which is why doNetTransactionVerify
	 * checks it before reading each field.
	 */
	private ClientQueryBean clientQueryBean = qdApp().getClientQueryBean();// 客户端付款时的辅助信息
	private JSONArray js;

	/**
	 * Index into js of the question being shown. alertProbMsg advances it.
	 */
	private int probIndex = 0;
	/**
	 * Grows by Constants.fill(problem_number) each time a confirmation is accepted.
	 */
	private int ianswer_data = 0;// 用于确认按钮的响应内容
	private QDtransactionVerifyBean transactionVerifyBean;

	private String cardNum = "";
	private String elfinNum = "";
	private String deviceType = "";
	private String trackData = "";
	private String publicKey = "";
	private String privateKey = "";
	
	/**
	 * Consent flag sent in the verify request. It starts at "0" and becomes "1" when "同意绑定" is
	 * accepted, then stays "1" for later requests from this view.
	 */
	String  addinfo2="0";

		
	public QDPluginBalanceView(QDPayPluginActivity mainActivity, QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		guid = Constants.createUUID();
		qdApp().setGuid(guid);
		
	}

	@Override
	public void onShow() {
		narViewController.getButtonL().setVisibility(View.VISIBLE);
		narViewController.getButtonL().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBack();
			}
		});
		backgroundCamera();
		super.onShow();
	}

	@Override
	public void onBack() {
		Constants.log("QDBalanceView:onBack");
		// Releases the QDDrveSo instance before reporting a cancel with code 0.
		QDDrveSo.getInstance(mainActivity).onDestroy();
		mainActivity.sendQueryResult(0, "取消", "", "");
	}
	
	/**
	 * Stores all six values before starting verification. toInputPswView later passes the same
	 * values on to the parent.
	 */
	@Override
	public void setAllData(String cardNum, String elfinNum,
			String deviceType, String publicKey, String privateKey, String trackData) {
		this.cardNum = cardNum;
		this.elfinNum = elfinNum;
		this.deviceType = deviceType;
		this.trackData = trackData;
		this.publicKey = publicKey;
		this.privateKey = privateKey;
		
		doNetTransactionVerify();
		
	}
	
	
	/**
	 * 交易验证
	 */
	private void doNetTransactionVerify() {
		// The dialog opened here is closed in onResponse, or in doTimeOut or doConnError.
		showProgressDialog(mainActivity, "提示", "交易验证中，请稍候");
		String payInfo = "";
		String addInfo = "";
		String payeeno = "";
		String payeename = "";
		if (clientQueryBean != null && clientQueryBean.getDisplayInfo() != null) {
			payInfo = clientQueryBean.getDisplayInfo().toString();
		}
		if (clientQueryBean != null && clientQueryBean.getAddInfo() != null) {
			addInfo = clientQueryBean.getAddInfo();
		}
		if (clientQueryBean != null && clientQueryBean.getPayeeno() != null) {
			payeeno = clientQueryBean.getPayeeno();
		}
		if (clientQueryBean != null && clientQueryBean.getPayeename() != null) {
			payeename = clientQueryBean.getPayeename();
		}
		String payeephone = "";
		if (clientQueryBean != null && clientQueryBean.getPayeephone() != null) {
			payeephone = clientQueryBean.getPayeephone();
		}
		String payeeemail = "";
		if (clientQueryBean != null && clientQueryBean.getPayeeemail() != null) {
			payeeemail = clientQueryBean.getPayeeemail();
		}
		String payeesign = "";
		if (clientQueryBean != null && clientQueryBean.getPayeesign() != null) {
			payeesign = clientQueryBean.getPayeesign();
		}
		
		// Overwrites the shared Constants.merchant_serial_number before every verify request.
		// PaypluginPromptlypayView reads this same field into its request array.
		Constants.merchant_serial_number="123";

		// addinfo2 carries the binding consent. trackData and deviceType each appear twice among
		// the arguments.
		QDtransactionVerifyRequest request = new QDtransactionVerifyRequest(mainActivity, this, "", guid, "", elfinNum, Constants.getIMEI(), "0", "0", addinfo2, cardNum, trackData, Constants.Address, "", "", "", "", "", "", "", "", "", "",
				deviceType, "", qdApp().getDeviceinfo(), "消费", "sale" ,trackData ,deviceType,"查询余额");
		request.setServerURL(Property.URLSTRING);
		request.setReqMethod("POST");

		// Every outcome is posted through paymenthandle, so the UI work happens on the main thread
		// whatever thread delivers onResponse.
		QDNet.getInstance().sendNetRequestAyn(request, new QDNetRequestListener() {
			
			public void onResponse(QDNetResponse resp) {
				closeProgressDialog();
				transactionVerifyBean = (QDtransactionVerifyBean) resp.getbean();
				
				// "0000" maps to 11 (password input) and "1002" maps to 301 (binding
				// confirmation). Every other code, including "0103", "0003", "0004" and "0001",
				// maps to 202 (alert).
				String rescode = transactionVerifyBean.getReturnCode();

				if (rescode.equals("0000")) {
					paymenthandle.sendEmptyMessage(11);
				} else if (rescode.equals("0103")) {
					paymenthandle.sendEmptyMessage(202);
				} else if (rescode.equals("1002")) {
					paymenthandle.sendEmptyMessage(301);
				} else if (rescode.equals("0003")) {
					paymenthandle.sendEmptyMessage(202);
				} else if (rescode.equals("0004")) {
					paymenthandle.sendEmptyMessage(202);
				} else if (rescode.equals("0001")) {
					paymenthandle.sendEmptyMessage(202);
				} else {
					paymenthandle.sendEmptyMessage(202);
				}
			}
		});
	}

	/**
	 * Bound to the main looper, so messages are handled one at a time in the order they were
	 * posted.
	 */
	public Handler paymenthandle = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reached when a network-error alert is closed, when a question fails to parse or has
			// an unknown type, after the last informational question, or on a cancel whose title
			// does not end the transaction.
			case 3:
				QDDrveSo.getInstance(mainActivity).stopAdxThread();
				QDDrveSo.getInstance(mainActivity).getAdxStatus();
				break;
			case 200:
				parseAnswer();
				break;
			case 201:
				doNetTransactionVerify();
				break;
			case 202:
				QDDrveSo.getInstance(mainActivity).getAdxStatus();
				// Shows the description from the most recent verify response.
				alert(transactionVerifyBean.getDesc(), null);
				break;
			case 301:
				// 交易验证返回1002时显示绑定确认
				showProbMsg(transactionVerifyBean.getLimit_totle(), transactionVerifyBean.getLimit_content(),"同意绑定", "结束交易", "", "");
				break;
			case 302:
				// 显示成功对话框
				showSuccessDialog(transactionVerifyBean.getLimit_totle(), transactionVerifyBean.getDesc(), null);
				break;
			case 303:
				showProbMsg(transactionVerifyBean.getLimit_totle(), transactionVerifyBean.getLimit_content(),"立即绑定", "结束交易", "", "");
				break;
			case 11:
				toInputPswView();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 显示需要客户端确认的内容
	 */
	public void showProbMsg(String title, String text, final String okTitle, final String cancelTitle, final String problem_number, final String if_cancel) {
		// On OK, "同意绑定" sets the consent flag and re-verifies directly, while any other OK title
		// posts 201, which re-verifies with addinfo2 unchanged. On cancel, "结束交易" or "退出交易"
		// release the device and report -1 "取消交易", while any other cancel title posts 3.
		showConfirm(title, text, okTitle, cancelTitle,new QDConfirmListener() {
			public void onOk() {
				ianswer_data = ianswer_data+ Constants.fill(problem_number);
				if(okTitle.equals("同意绑定")){
					addinfo2="1";
					doNetTransactionVerify();
				} else {
					paymenthandle.sendEmptyMessage(201);
				}
				
			}

			public void onCancel() {
				if(cancelTitle.equals("结束交易") || cancelTitle.equals("退出交易")){
					QDDrveSo.getInstance(mainActivity).onDestroy();
					mainActivity.sendQueryResult(-1, "取消交易", "", "");
				} else {
					paymenthandle.sendEmptyMessage(3);
				}
				
				
			}
		});
	}

	public void alertProbMsg(String text) {
		alert(text, new QDOnclickListener() {
			public void onClick() {
				// Closing the alert moves to the next question if there is one. For example, with
				// js of length 3, probIndex 1 becomes 2 and 200 is posted, while at probIndex 2
				// code 3 is posted.
				if (probIndex < js.length() - 1) {
					probIndex++;
					paymenthandle.sendEmptyMessage(200);
				} else {
					paymenthandle.sendEmptyMessage(3);
				}
			}
		});
	}

	public void parseAnswer() {
		Constants.logwqs("parseAnswer");
		String text = "";
		String okTitle = "";
		String cancelTitle = "";

		String problem_type = "";
		String if_cancel = "";
		String problem_number = "";
		try {
			// A missing key or a value that is not a String throws here, and the flow falls to
			// code 3.
			JSONObject jobj = js.getJSONObject(probIndex);
			text = (String) jobj.get("problem_text");
			// The regex matches a literal backslash followed by n, turning those two characters
			// into a real line break.
			text = text.replaceAll("\\\\n", "\n");
			okTitle = (String) jobj.get("answer_yes_text");
			cancelTitle = (String) jobj.get("answer_no_text");
			problem_type = (String) jobj.get("problem_type");
			if_cancel = (String) jobj.get("if_cancel");
			problem_number = (String) jobj.get("problem_number");
		} catch (Exception e) {
			e.printStackTrace();
			paymenthandle.sendEmptyMessage(3);
			return;
		}
		// Type "1" shows an informational alert, type "2" shows a confirmation titled "提示", and
		// any other type ends with code 3.
		if ("1".equals(problem_type)) {
			alertProbMsg(text);
		} else if ("2".equals(problem_type)) {
			showProbMsg("提示", text, okTitle, cancelTitle, problem_number, if_cancel);
		} else {
			paymenthandle.sendEmptyMessage(3);
		}
	}
	
	public void toInputPswView(){
		// Calls the parent's setAllData directly, because this class's override would start
		// another verify request instead.
		super.setAllData(cardNum, elfinNum, deviceType, publicKey, privateKey, trackData);
	}
	
	
	@Override
	public void doTimeOut(QDNetRequest request, String errorDesc) {
		closeProgressDialog();
		// For the verify request, closing the alert sends message 3. For other requests the
		// alert only informs.
		if(request instanceof QDtransactionVerifyRequest){
			alert(errorDesc, new QDOnclickListener() {
				
				public void onClick() {
					paymenthandle.sendEmptyMessage(3);
				}
			});
		} else {
			alert(errorDesc, null);
		}
		
	}

	@Override
	public void doConnError(QDNetRequest request, String errorDesc) {
		// Handled the same way as doTimeOut: only a verify request leads to code 3 once the alert
		// is closed.
		closeProgressDialog();
		if(request instanceof QDtransactionVerifyRequest){
			alert(errorDesc, new QDOnclickListener() {
				
				public void onClick() {
					paymenthandle.sendEmptyMessage(3);
				}
			});
		} else {
			alert(errorDesc, null);
		}
		
	}
	
}
