/*
 * Per-call state shared by the plugin screens through the static field app, which
 * QDPayPluginActivity replaces with a new instance in each onCreate. The activity stores the
 * caller's settings and the bean for the requested action. Screens then read those values and
 * write back results such as the order id, signature data and swiped card details. The one-permit
 * semaphore lets only one consume request hold it at a time.
 */
package com.prilalix.qdpayplugin;

import android.os.Build;

import com.prilalix.keaiduo.sign.LoopArray;
import com.prilalix.qdpayplugin.api.ClientConsumeBean;
import com.prilalix.qdpayplugin.api.ClientQueryBean;
import com.prilalix.qdpayplugin.api.ClientRepaymentBean;
import com.prilalix.qdpayplugin.api.ClientTransferBean;
import com.prilalix.qdpayplugin.ui.view.repayment.QDRepaymentViewBean;
import com.prilalix.qdpayplugin.ui.view.transfer.QDTransferViewBean;

import java.util.concurrent.Semaphore;

/**
 * 插件一次调用的共享数据。QDPayPluginActivity 每次启动时新建并放在 app 里，各界面从这里取。
 */
public class QDPayPluginApp {
	/**
	 * Static, so every screen reaches the current call's data; it stays null until the activity's
	 * first onCreate.
	 */
	public static QDPayPluginApp app;

	/** 签名的坐标数组，签名界面写入 */
	public int[] finalSign;
	/** 签名的每一笔（int[]） */
	public LoopArray loopArray = new LoopArray();
	/** 交易成功后平台返回的订单号 */
	public String appOrderid = "";
	/** 消费请求发出前取得，拿到消费结果（或超时）时释放 */
	public final Semaphore middlewareRequestSemaphore = new Semaphore(1);

	/**
	 * The activity sets only the bean that matches the action; the other three stay null for that
	 * call.
	 */
	private ClientConsumeBean clientConsumeBean;
	private ClientQueryBean clientQueryBean;
	private ClientRepaymentBean clientRepaymentBean;
	private ClientTransferBean clientTransferBean;
	private QDRepaymentViewBean qdRepaymentViewBean;
	private QDTransferViewBean qdTransferViewBean;
	/**
	 * String fields start as empty strings, so readers see "" before any setter runs.
	 */
	private String guid = "";
	private String appSign = "";
	private String cardNum = "";
	private String swipeCardNumber = "";
	private String swipeName = "";
	/**
	 * Set from the caller's maxMoney in readParam; defaults to 0.
	 */
	private float maxMoney;
	private String moneyTooMuchMsg = "";
	/**
	 * Defaults to true here and in readParam, so the signature step stays on unless the caller
	 * sends false.
	 */
	private boolean showUserSign = true;

	public ClientConsumeBean getClientConsumeBean() {
		return clientConsumeBean;
	}

	public void setClientConsumeBean(ClientConsumeBean clientConsumeBean) {
		this.clientConsumeBean = clientConsumeBean;
	}

	public ClientQueryBean getClientQueryBean() {
		return clientQueryBean;
	}

	public void setClientQueryBean(ClientQueryBean clientQueryBean) {
		this.clientQueryBean = clientQueryBean;
	}

	public ClientRepaymentBean getClientRepaymentBean() {
		return clientRepaymentBean;
	}

	public void setClientRepaymentBean(ClientRepaymentBean clientRepaymentBean) {
		this.clientRepaymentBean = clientRepaymentBean;
	}

	public ClientTransferBean getClientTransferBean() {
		return clientTransferBean;
	}

	public void setClientTransferBean(ClientTransferBean clientTransferBean) {
		this.clientTransferBean = clientTransferBean;
	}

	public QDRepaymentViewBean getQdRepaymentViewBean() {
		return qdRepaymentViewBean;
	}

	public void setQdRepaymentViewBean(QDRepaymentViewBean qdRepaymentViewBean) {
		this.qdRepaymentViewBean = qdRepaymentViewBean;
	}

	public QDTransferViewBean getQdTransferViewBean() {
		return qdTransferViewBean;
	}

	public void setQdTransferViewBean(QDTransferViewBean qdTransferViewBean) {
		this.qdTransferViewBean = qdTransferViewBean;
	}

	/** 本次刷卡交易的客户端流水号 */
	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getAppSign() {
		return appSign;
	}

	public void setAppSign(String appSign) {
		this.appSign = appSign;
	}

	/** 最近刷的卡号 */
	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	/** 手机型号，随交易上送 */
	public String getDeviceinfo() {
		// Read from the platform on every call, not stored.
		return Build.MODEL;
	}

	/** 还款界面刷卡取得的卡号，填入后清空 */
	public String getSwipeCardNumber() {
		return swipeCardNumber;
	}

	public void setSwipeCardNumber(String swipeCardNumber) {
		this.swipeCardNumber = swipeCardNumber;
	}

	public String getSwipeName() {
		return swipeName;
	}

	public void setSwipeName(String swipeName) {
		this.swipeName = swipeName;
	}

	/** 单笔金额上限，0 为不限 */
	public float getMaxMoney() {
		return maxMoney;
	}

	public void setMaxMoney(float maxMoney) {
		this.maxMoney = maxMoney;
	}

	public String getMoneyTooMuchMsg() {
		return moneyTooMuchMsg;
	}

	public void setMoneyTooMuchMsg(String moneyTooMuchMsg) {
		this.moneyTooMuchMsg = moneyTooMuchMsg;
	}

	/** 交易成功后是否请持卡人签名 */
	public boolean isShowUserSign() {
		return showUserSign;
	}

	public void setShowUserSign(boolean showUserSign) {
		this.showUserSign = showUserSign;
	}
}
