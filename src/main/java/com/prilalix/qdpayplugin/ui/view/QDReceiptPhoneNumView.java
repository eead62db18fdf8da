/*
 * Shows a phone-number entry screen and waits for two independent events, the user submitting a
 * number and the consume result settling, before pushing a result view. Submitting a number
 * uploads it in the background and starts a 30 second window. The consume reply arrives through
 * getQDConsumeBean and goes to parseConsumeBean, which may poll the order state repeatedly through
 * getOrderState until a final flag arrives or the window ends. Both sides set the shared
 * isPhoneReady and isConsumeReady flags, and checkToNext posts ALL_READY once both are true.
 * parseFinalConsumeBean then picks a success, failure or unknown-result view from the last
 * consumeBean.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prilalix.keaiduo.tools.Property;
import com.prilalix.net.QDNet;
import com.prilalix.net.QDNetRequest;
import com.prilalix.net.QDNetRequestListener;
import com.prilalix.net.QDNetResponse;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.api.ClientConsumeBean;
import com.prilalix.qdpayplugin.net.checkorderstate.QDCheckOrderStateBean;
import com.prilalix.qdpayplugin.net.checkorderstate.QDCheckOrderStateRequest;
import com.prilalix.qdpayplugin.net.checkorderstate.QDCheckOrderStateResponse;
import com.prilalix.qdpayplugin.net.consume.QDConsumeBean;
import com.prilalix.qdpayplugin.net.consume.QDConsumeRequest;
import com.prilalix.qdpayplugin.net.uploadphone.QDUpLoadPhoneRequest;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.keaiduo.tools.QDUEHandler;
import com.prilalix.mpospayplugin.Utils.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.ReceivePhoneNumView;
import com.prilalix.qdpayplugin.ui.listener.QDConsumeListener;

/**
 * 上送手机号并查询订单状态的界面
 */
public class QDReceiptPhoneNumView extends QDViewMiddleClass implements
		QDConsumeListener {

	public static long INTERVEL_TIME = 30*1000; //查询订单状态的超时时间
	/**
	 * Both readiness flags must be true before the result view is chosen; each is set only once
	 * and never cleared here.
	 */
	private boolean isPhoneReady = false;
	private boolean isConsumeReady = false;
	private String receivephoneNum="";
	private final int ALL_READY = 2;
	/**
	 * Holds the consume reply, later updated in place by order-state replies; stays null if
	 * neither ever arrives.
	 */
	private QDConsumeBean consumeBean;
	private ClientConsumeBean clientConsumeBean;
	/**
	 * Bound to the main looper, so parseFinalConsumeBean and its view pushes run on the main
	 * thread whichever thread called checkToNext.
	 */
	private Handler payHandler = new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ALL_READY:
				parseFinalConsumeBean();
				break;
			}
		}
		
	};
	private ReceivePhoneNumView phoneNumView;
	/**
	 * Zero means the timeout window has not started; getOrderState ignores the window until this
	 * is set.
	 */
	private long stateTimerBegin = 0L;
	private long stateTimerEnd;
	public QDPayPluginApp qdApp;
	/**
	 * Counts phone-upload timeouts for this view instance and is never reset.
	 */
	private int timeOutPhoneNum = 0;

	public QDReceiptPhoneNumView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		qdApp = QDPayPluginApp.app;
		clientConsumeBean = qdApp.getClientConsumeBean();
		phoneNumView = new ReceivePhoneNumView(mainActivity, narViewController);
		setView(phoneNumView);

		init();
	}

	private void init() {
		phoneNumView.setListener(new ReceivePhoneNumView.QDReceiptListener() {
			public void getPhoneNum(String phoneNum) {
				// An empty or null number skips the upload but still marks the phone side ready,
				// so the flow continues without it.
				if(phoneNum != null && !phoneNum.equalsIgnoreCase("")){
					receivephoneNum = phoneNum;
					inputPhoneNum(mainActivity, phoneNum);
				}
				isPhoneReady = true;
				// The 30 second polling window starts when the number is entered, not when the
				// consume request was sent.
				stateTimerBegin = System.currentTimeMillis();
				Constants.logleo("stateTimerBegin:"+stateTimerBegin);
				checkToNext();
			}

		});
	}
	/**
	 * Whichever side finishes last triggers the result. If only the phone side is ready, a
	 * progress dialog is shown. If only the consume side is ready, nothing happens until the
	 * number arrives.
	 */
	protected void checkToNext() {
		if(isPhoneReady){
			if(!isConsumeReady){
				showProgressDialog();
			}else{
				closeProgressDialog();
				payHandler.sendEmptyMessage(ALL_READY);
			}
		}
	}

	private void inputPhoneNum(QDPayPluginActivity mainActivity,
			final String receivephone) {
		String payeeno = "";
		if (clientConsumeBean != null && clientConsumeBean.getPayeeNo() != null) {
			payeeno = clientConsumeBean.getPayeeNo();

		}
		QDNet net = QDNet.getInstance();
		QDUpLoadPhoneRequest request = new QDUpLoadPhoneRequest(mainActivity,
				this, qdApp.getGuid(), receivephone, payeeno);
		// The upload reply is ignored; upload failures and timeouts are handled in doConnError and
		// doTimeOut instead.
		net.sendNetRequestAyn(request, new QDNetRequestListener() {

			@Override
			public void onResponse(QDNetResponse response) {
			}

		});

	}

	protected void parseFinalConsumeBean() {
		QDTransactionView tv = new QDTransactionView(mainActivity,
				narViewController);
		// A null bean means no consume or state reply arrived, for example after a connection
		// error, so the order is shown as unknown and unconfirmed.
		if(consumeBean == null){
			//显示不确认订单
			tv.isEffectiveOrder = false;
			tv.setCardNum(qdApp.getCardNum());
			tv.setGuid(qdApp.getGuid());
			tv.setMoneyNum(mainActivity.getThisPayAmount());
			tv.getTransactionViewStylelistener().setPayUnKnow(null);
			narViewController.pushViewController(tv);
		}else{	
		Constants.logleo("code : "
				+ consumeBean.getReturnCode() + ";  desc:"
				+ consumeBean.getDesc());
		if (!"0000".equals(consumeBean.getReturnCode())) {
			tv.getTransactionViewStylelistener().setPayFail(consumeBean);
			narViewController.pushViewController(tv);
		} else {
			// sucflag==1成功
			// sucflag==0未知
			// sucflag==-1均表示失败
			int sucflag = Integer.parseInt(consumeBean.getSucflag());
			Constants.logleo("sucflag:: "+sucflag);
			// sucflag 2 or -2 can reach this switch when the window expires mid-poll; it matches
			// no case and falls to default as a failure.
			switch (sucflag) {
			case 1:
				if(consumeBean.getApporderid() != null && consumeBean.getApporderid().length()>0){
					String cardType = "";
					// Card type "1" maps to the debit-card label and "2" to the credit-card label;
					// any other value leaves the label empty.
					if(consumeBean.getCardtype().equalsIgnoreCase("1")){
						cardType = mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "qd_debitcard"));
					}else if(consumeBean.getCardtype().equalsIgnoreCase("2")){
						cardType = 	mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "qd_creditcard"));	
					}
					// Slots hold payee name, payee number, masked card, bank name with card type,
					// order id, modify time, amount with unit, and remark; missing text fields are
					// filled with "-99".
					String[] strValue = new String[8];
					if(consumeBean.getPayeeName() != null){
						strValue[0] = consumeBean.getPayeeName();
					}else{
						strValue[0] = "-99";
					}
					if(consumeBean.getPayeeNo() != null){
						strValue[1] = consumeBean.getPayeeNo();
					}else{
						strValue[1] = "-99";
					}
					strValue[2] = deal(consumeBean.getCardno());//银行卡卡号
					strValue[3] = consumeBean.getBankcardname() + "  "
							+ cardType;
					strValue[4] = consumeBean.getApporderid();
					if(consumeBean.getModifytime() != null){
						strValue[5] = consumeBean.getModifytime();
					}else{
						strValue[5] = "-99";
					}
					strValue[6] = consumeBean.getPaymoney()+" 元";
					if(consumeBean.getRemark() == null || "".equals(consumeBean.getRemark())){
						strValue[7] = "-99";
					}else{
						strValue[7] = consumeBean.getRemark();
					}
					
					//记录返回的订单号
					qdApp.appOrderid = consumeBean.getApporderid();
					QDTransactionSuccessView qdTranViewText = new QDTransactionSuccessView(
							mainActivity, narViewController, strValue);
					narViewController.pushViewController(qdTranViewText);
				}else{
					tv.getTransactionViewStylelistener().setPayFail(consumeBean);
					narViewController.pushViewController(tv);
				}
			
				break;
			case 0:
				//显示确认订单
				tv.isEffectiveOrder = true;
				tv.setCardNum(qdApp.getCardNum());
				tv.setGuid(qdApp.getGuid());
				tv.setMoneyNum(mainActivity.getThisPayAmount());
			
				tv.getTransactionViewStylelistener().setPayUnKnow(consumeBean);
				narViewController.pushViewController(tv);
				break;
			case -1:
			default:
				tv.getTransactionViewStylelistener().setPayFail(consumeBean);
				narViewController.pushViewController(tv);
				break;
			}
		}
		}
	}

	/**
	 * Expects consumeBean to be non-null; every branch either polls again or marks the consume
	 * side ready.
	 */
	protected void parseConsumeBean() {
		if(consumeBean.getReturnCode().equals("0000")){//请求成功
			// Sucflag 2 or -2 restarts the 30 second window and keeps polling. Sucflag 0 keeps
			// polling inside the current window. Sucflag 1 (success) ends polling; any other value
			// ends the consume side at once as an error.
			if("2".equals(consumeBean.getSucflag())||"-2".equals(consumeBean.getSucflag())){
				stateTimerBegin = System.currentTimeMillis();
				getOrderState();
			}else if("0".equals(consumeBean.getSucflag())){
				getOrderState();
			}else if("1".equals(consumeBean.getSucflag())){
				isConsumeReady = true;
				checkToNext();
			}else{
				//出错了，赋值和初始化
				QDUEHandler.setUCE_info(-1, "", 0.0F, consumeBean.getApporderid());
				isConsumeReady = true;
				checkToNext();
			}
			
		}else{//请求失败
			//出错了，赋值和初始化
			QDUEHandler.setUCE_info(-1, "", 0.0F, consumeBean.getApporderid());
			isConsumeReady = true;
			checkToNext();
		}
		
	}
	/**
	 * 查询订单状态
	 */
	public void getOrderState() {
		
		stateTimerEnd = System.currentTimeMillis();
		Constants.logleo("stateTimerEnd :"+stateTimerEnd);
		// Example: begin 1000 ms, end 31001 ms gives 31001 > 31000, so polling stops; at exactly
		// 31000 ms it continues.
		if(stateTimerBegin != 0 && stateTimerEnd > stateTimerBegin+INTERVEL_TIME){
			//查询超过超时时间就按照失败处理
			Constants.logleo("stateTimerEnd :isConsumeReady = true");
			isConsumeReady = true;
			checkToNext();
		}else{
		clientConsumeBean.getAppSign();
		String eqno = mainActivity.getLastElfinStr();
		String pbcclientgid = qdApp.getGuid();
		String cardno = qdApp.getCardNum();
		String paymoney = mainActivity.getThisPayAmount();
		String payeeno ="";
		try{
			payeeno = clientConsumeBean.getPayeeNo();
		}catch(Exception e){}
		
		String payeeName = QDPayPluginApp.app.getClientConsumeBean().getPayeeName();
		
		QDCheckOrderStateRequest request = new QDCheckOrderStateRequest(mainActivity,
				this, clientConsumeBean.getAppOrderid(), eqno, pbcclientgid,
				cardno, paymoney, payeeno, payeeName);
		request.setServerURL(Property.URLSTRING);
		QDNet.getInstance().sendNetRequestAyn(request,
				new QDNetRequestListener() {

					@Override
					public void onResponse(QDNetResponse response) {
						// Each response is mapped onto consumeBean and fed back into
						// parseConsumeBean, which may call getOrderState again, forming the
						// polling loop. The state reply carries no card or amount details, so
						// those stay as the consume reply gave them.
						QDCheckOrderStateBean bean = (QDCheckOrderStateBean) ((QDCheckOrderStateResponse) response)
								.getbean();
						QDConsumeBean conBean = convertToConsumeBean(bean);
						// When no consume reply exists yet, such as after a consume timeout, the
						// whole converted bean is used, so card and amount fields come from the
						// state reply.
						if (consumeBean != null) {
							consumeBean.setReturnCode(conBean.getReturnCode());
							consumeBean.setDesc(conBean.getDesc());
							consumeBean.setSucflag(conBean.getSucflag());
						} else {
							consumeBean = conBean;
						}
						parseConsumeBean();

					}

					private QDConsumeBean convertToConsumeBean(QDCheckOrderStateBean bean) {
						QDConsumeBean conBean = new QDConsumeBean();
						conBean.setReturnCode(bean.getReturnCode());	
						conBean.setDesc(bean.getDesc());
						conBean.setPayeeName(bean.getPayeename());
						conBean.setPaymoney(bean.getPaymoney());
						conBean.setApporderid(bean.getApporderid());
						conBean.setCardno(bean.getCardno());
						conBean.setModifytime(bean.getModifytime());
						conBean.setPbcclientgid(bean.getPbcclientgid());
						conBean.setBankcardname(bean.getCardbankname());
						conBean.setCardtype(bean.getCardtype());
						conBean.setSucflag(bean.getSucflag());
						conBean.setPayeeNo(bean.getPayeeno());
						return conBean;
					}

				});
		}
	}

	@Override
	public void onBack() {

	}

	@Override
	public void doConnError(QDNetRequest request, String errorDesc) {
		Constants.logleo("QDReceiptPhoneNumView.doConnError()");
		// Phone-upload connection errors are dropped and do not affect the consume side.
		if (request instanceof QDUpLoadPhoneRequest) {
			return;
		}
		// The middleware semaphore is released whenever a consume request ends, whether by reply,
		// connection error or timeout.
		if (request instanceof QDConsumeRequest) {
			QDPayPluginApp.app.middlewareRequestSemaphore.release();
		}
		//无论什么错误都初始化
	
		isConsumeReady = true;
		checkToNext();
	}

	@Override
	public void doTimeOut(QDNetRequest request, String errorDesc) {
		if (request instanceof QDUpLoadPhoneRequest) { // 上送手机号超时，重新上送，最多重试3次
			timeOutPhoneNum++;
			// timeOutPhoneNum reaches 1, 2 and 3 on the first three timeouts, each of which
			// resends the stored number; the fourth timeout stops retrying.
			if (timeOutPhoneNum < 4) {
				inputPhoneNum(mainActivity, receivephoneNum);
			} 
		} else if (request instanceof QDCheckOrderStateRequest) { //查询订单状态超时，继续查询直到超过超时时间
			getOrderState();
		} 
		else if (request instanceof QDConsumeRequest) {
			QDPayPluginApp.app.middlewareRequestSemaphore.release();
			getOrderState();
		} 
		else {
			// Timeouts from any other request close the progress dialog and show the error text.
			closeProgressDialog();
			alert(errorDesc, null);
		}

	}
	/**
	 * Keeps the first six and last four characters around six asterisks, so input needs at least
	 * six characters. Example: "6222021234567890123" becomes "622202******0123".
	 */
	protected String deal(String cardNo) {
		int len = cardNo.length();
		Constants.logdada("str::"+len);
		String str_f = cardNo.substring(0, 6);
		String str_b = cardNo.substring(len -4, len);
		StringBuffer sb = new StringBuffer("******");
		return str_f + sb.toString() + str_b;
	}

	@Override
	public void getQDConsumeBean(QDConsumeBean consumeBean) {
		// Releases the semaphore before parsing, so the semaphore is freed even when the reply
		// reports an error.
		QDPayPluginApp.app.middlewareRequestSemaphore.release();
		this.consumeBean = consumeBean;
		parseConsumeBean();
	}
	
}
