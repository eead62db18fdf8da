/*
 * Drives a card-swipe transaction from card read to result. Building the view stores a new guid in
 * the app object. backgroundCamera makes this view the reader's card listener, and onCard records
 * the card and calls setAllData, which keeps the card fields and pushes a password page. The
 * reader-encrypted password goes to submit, which chooses by the activity's action a balance
 * query, a transfer or repayment payment, or a consume. Query, transfer and repayment report to
 * the activity only when the result dialog's button is pressed; consume hands its response to a
 * phone number page.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.prilalix.keaiduo.tools.FormatMoney;
import com.prilalix.net.QDNet;
import com.prilalix.net.QDNetRequestListener;
import com.prilalix.net.QDNetResponse;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.api.ClientConsumeBean;
import com.prilalix.qdpayplugin.net.checktransferstate.QDCheckTransferstateBean;
import com.prilalix.qdpayplugin.net.consume.QDConsumeBean;
import com.prilalix.qdpayplugin.net.consume.QDConsumeRequest;
import com.prilalix.qdpayplugin.net.querybalance.QDQueryBalanceBean;
import com.prilalix.qdpayplugin.net.querybalance.QDQueryBalanceRequest;
import com.prilalix.qdpayplugin.net.repayment.QDRepaymentRequest;
import com.prilalix.qdpayplugin.net.transfer.QDTransferRequest;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.listener.InputPswLitener;
import com.prilalix.qdpayplugin.ui.listener.QDConfirmListener;
import com.prilalix.qdpayplugin.ui.listener.QDOnclickListener;
import com.prilalix.qdpayplugin.ui.view.repayment.QDRepaymentViewBean;
import com.prilalix.qdpayplugin.ui.view.transfer.QDTransferViewBean;

/**
 * 刷卡交易界面：等刷卡器读卡，读到后输入密码，再按插件的操作发出交易。
 * qd_pay、qd_phoneCharge 直接用本类（消费）；查询余额、转账、还款的子类先做刷卡联网验证，再调 super.setAllData 输密码。
 */
public class QDPluginBusinessView extends QDViewMiddleClass implements QDDrveSo.CardListener {
	private final TextView tipView;
	/**
	 * Set by backgroundCamera and never cleared here, so later shows restart the wait.
	 */
	private boolean waitingCard = false;
	/**
	 * The card fields are filled by setAllData and then reused by every request built in submit.
	 */
	private String cardNum = "";
	private String elfinNum = "";
	private String deviceType = "";
	private String trackData = "";

	public QDPluginBusinessView(QDPayPluginActivity mainActivity, QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		// A fresh id per view, later sent as the guid in consume, query, transfer and repayment
		// requests.
		qdApp().setGuid(Constants.createUUID());
		tipView = new TextView(mainActivity);
		tipView.setGravity(Gravity.CENTER);
		tipView.setTextSize(20);
		setView(tipView);
	}

	@Override
	public void onShow() {
		super.onShow();
		narViewController.getNavView().setText("刷卡");
		// Waiting starts only through an explicit backgroundCamera call; after that, each show
		// re-registers this view with the reader.
		if (waitingCard) {
			backgroundCamera();
		}
	}

	/** 显示刷卡提示并让刷卡器开始等卡 */
	public void backgroundCamera() {
		// The tip reads the current pay amount each time, and omits it when it is null or empty.
		waitingCard = true;
		String money = mainActivity.getThisPayAmount();
		tipView.setText((money == null || money.equals("") ? "" : "金额：" + money + " 元\n\n") + "请刷卡");
		QDDrveSo reader = QDDrveSo.getInstance(mainActivity);
		reader.setCardListener(this);
		// A missing reader only raises an alert; this view stays registered as the listener.
		if (!reader.getAdxStatus()) {
			alert("请插入刷卡器", null);
		}
	}

	/** 刷卡器读到卡 */
	public void onCard(String cardNum, String elfinNum, String deviceType, String trackData) {
		// The card number and the reader's elfin string are kept in shared objects before the
		// password step.
		qdApp().setCardNum(cardNum);
		mainActivity.setLastElfinStr(elfinNum);
		// This path passes empty public and private keys; setAllData does not read either.
		setAllData(cardNum, elfinNum, deviceType, "", "", trackData);
	}

	/**
	 * 刷卡数据到齐：进入密码输入。子类先做联网验证，通过后再调本方法。
	 */
	public void setAllData(String cardNum, String elfinNum, String deviceType, String publicKey, String privateKey,
			String trackData) {
		this.cardNum = cardNum;
		this.elfinNum = elfinNum;
		this.deviceType = deviceType;
		this.trackData = trackData;
		QDPasswordView pswView = new QDPasswordView(mainActivity, narViewController, cardNum,
				mainActivity.getThisPayAmount());
		pswView.setInputPswLitener(new InputPswLitener() {
			public void btnOnClickAction(String pswString) {
				// The plain password is encrypted by the reader before submit, so submit and all
				// requests only see the encrypted value.
				submit(QDDrveSo.getInstance(mainActivity).encryptPin(pswString));
			}
		});
		// The password page is pushed on top, leaving this view beneath it.
		narViewController.pushViewController(pswView);
	}

	/** 按插件的操作发出交易 */
	private void submit(String password) {
		String action = mainActivity.getAction();
		// qd_query goes to the balance query; qd_transfer and qd_repayment share submitOrder with
		// a flag; any other action, including null, is treated as a consume.
		if ("qd_query".equals(action)) {
			queryBalance(password);
		} else if ("qd_transfer".equals(action) || "qd_repayment".equals(action)) {
			submitOrder("qd_repayment".equals(action), password);
		} else {
			consume(password);
		}
	}

	/** 消费：转到收手机号界面，消费结果交给它 */
	private void consume(String password) {
		// The phone page is built before the request, so the response always has a page to go to.
		final QDReceiptPhoneNumView phoneView = new QDReceiptPhoneNumView(mainActivity, narViewController);
		narViewController.changeTopViewController(phoneView);
		ClientConsumeBean client = qdApp().getClientConsumeBean();
		// The result of tryAcquire is ignored, so the request is sent whether or not a permit was
		// free.
		qdApp().middlewareRequestSemaphore.tryAcquire();
		QDConsumeRequest request = new QDConsumeRequest(mainActivity, phoneView, client.getAppSign(),
				qdApp().getGuid(), client.getAppOrderid(), elfinNum, Constants.getIMEI(), mainActivity.getThisPayAmount(),
				"", "", cardNum, trackData, Constants.Address, password, "", client.getPayeeNo(), client.getPayeeName(), "",
				"", "", "", "", "", "", "", deviceType, "", qdApp().getDeviceinfo(), "", "");
		QDNet.getInstance().sendNetRequestAyn(request, new QDNetRequestListener() {
			public void onResponse(QDNetResponse response) {
				// The response bean is cast to QDConsumeBean without a check and passed on
				// unchanged.
				phoneView.getQDConsumeBean((QDConsumeBean) response.getbean());
			}
		});
	}

	/** 查询余额，显示余额后结束插件 */
	private void queryBalance(String password) {
		// The progress dialog stays up until the response arrives and is closed first in the
		// callback.
		showProgressDialog(mainActivity, "提示", "正在查询余额，请稍候");
		QDQueryBalanceRequest request = new QDQueryBalanceRequest(mainActivity, this, qdApp().getAppSign(),
				qdApp().getGuid(), "", elfinNum, Constants.getIMEI(), "", "", cardNum, password, trackData,
				Constants.Address, deviceType, "", "", "", "", "", qdApp().getDeviceinfo(), Constants.balanceOrderID, "", "");
		QDNet.getInstance().sendNetRequestAyn(request, new QDNetRequestListener() {
			public void onResponse(QDNetResponse response) {
				closeProgressDialog();
				final QDQueryBalanceBean bean = (QDQueryBalanceBean) response.getbean();
				// Only code 0000 counts as success; any other code shows the server description.
				if ("0000".equals(bean.getReturnCode())) {
					showSuccessDialog("查询成功", "卡号：" + QDPasswordView.mask(bean.getCardno()) + "\n余额："
							+ bean.getBalance() + " 元", new QDOnclickListener() {
								public void onClick() {
									// Success reports 1 with the description, balance and unmasked
									// card number, and only after the dialog is confirmed.
									mainActivity.sendQueryResult(1, bean.getDesc(), bean.getBalance(), bean.getCardno());
								}
							});
				} else {
					alert(bean.getDesc(), new QDOnclickListener() {
						public void onClick() {
							// Failure reports -1 with empty balance and card number.
							mainActivity.sendQueryResult(-1, bean.getDesc(), "", "");
						}
					});
				}
			}
		});
	}

	/** 转账或还款：对确认过的订单刷卡付款，显示结果后结束插件 */
	private void submitOrder(final boolean repayment, String password) {
		// order[1..7] stay null when the stored bean is missing, and those nulls flow into the
		// request and the result.
		final String[] order = new String[8];// 订单号、到账金额、支付总额、手续费、收款人、收款卡号、开户行、到账时间
		if (repayment) {
			QDRepaymentViewBean b = qdApp().getQdRepaymentViewBean();
			// The order id is taken from element 7 of the result group kept in Constants for
			// repayment or transfer.
			order[0] = Constants.resultRepaymentGroup[7];
			if (b != null) {
				// fill writes these seven values into order[1] to order[7]; only the amount is
				// converted from fen to yuan, while total and fee are passed as stored.
				fill(order, yuan(b.getTransfermoney()), b.getPaymoney(), b.getHandlingmoney(), b.getPayeename(),
						b.getPayeeCardno(), b.getPayeeBankName(), b.getArrivedesc());
			}
		} else {
			QDTransferViewBean b = qdApp().getQdTransferViewBean();
			order[0] = Constants.resultTransferGroup[7];
			if (b != null) {
				// The transfer bean gives the fee through auxiliary_expenses, where the repayment
				// bean uses handlingmoney.
				fill(order, yuan(b.getTransfermoney()), b.getPaymoney(), b.getAuxiliary_expenses(), b.getPayeename(),
						b.getPayeeCardno(), b.getPayeeBankName(), b.getArrivedesc());
			}
		}
		showProgressDialog(mainActivity, "提示", "交易处理中，请稍候");
		QDNetRequestListener listener = new QDNetRequestListener() {
			public void onResponse(QDNetResponse response) {
				closeProgressDialog();
				final QDCheckTransferstateBean bean = (QDCheckTransferstateBean) response.getbean();
				// One listener serves both request types; only code 0000 counts as success.
				final boolean ok = "0000".equals(bean.getReturnCode());
				// On success a non-empty msg is preferred, otherwise desc is shown; on failure
				// desc is always used.
				final String msg = ok && !"".equals(bean.getMsg()) ? bean.getMsg() : bean.getDesc();
				QDOnclickListener done = new QDOnclickListener() {
					public void onClick() {
						// The result code is sent as a string here, unlike the int used for the
						// balance query.
						String code = ok ? "1" : "-1";
						if (repayment) {
							mainActivity.sendRepayMentResult(code, msg, order[0], order[1], order[2], order[3], order[4],
									order[5], order[6], order[7]);
						} else {
							mainActivity.sendTransferResult(code, msg, order[0], order[1], order[2], order[3], order[4],
									order[5], order[6], order[7]);
						}
					}
				};
				// The result goes to the activity only after the user presses the dialog button.
				if (ok) {
					showSuccessDialog(repayment ? "还款成功" : "转账成功", msg, done);
				} else {
					alert(msg, done);
				}
			}
		};
		// Both requests take the same arguments: order id, amounts, payee name, card and bank from
		// order, plus the stored card fields and the encrypted password.
		if (repayment) {
			QDNet.getInstance().sendNetRequestAyn(new QDRepaymentRequest(mainActivity, this, qdApp().getAppSign(),
					qdApp().getGuid(), order[0], elfinNum, Constants.getIMEI(), order[1], order[2], "", "", cardNum,
					trackData, Constants.Address, password, "", "", "", "", "", order[4], order[5], order[6], deviceType,
					"", qdApp().getDeviceinfo(), "", "", "", "", "", Constants.bussOrder, "交易_转账"), listener);
		} else {
			QDNet.getInstance().sendNetRequestAyn(new QDTransferRequest(mainActivity, this, qdApp().getAppSign(),
					qdApp().getGuid(), order[0], elfinNum, Constants.getIMEI(), order[1], order[2], "", "", cardNum,
					trackData, Constants.Address, password, "", "", "", "", "", order[4], order[5], order[6], deviceType,
					"", qdApp().getDeviceinfo(), "", "", "", "", "", Constants.bussOrder, "交易_转账"), listener);
		}
	}

	/** 表单里的金额以分记（FormatMoney.getDeleteAmt），结果里以元记 */
	private static String yuan(String fen) {
		// Commas the formatter may insert are removed so the result carries a plain number.
		return FormatMoney.getChangeAmt(fen).replace(",", "");
	}

	private static void fill(String[] order, String... values) {
		// Copies into index 1 onward, so order[0] keeps the order id; more than seven values would
		// overflow the eight-slot array.
		System.arraycopy(values, 0, order, 1, values.length);
	}

	/** 两个按钮的确认框 */
	public void showConfirm(String title, String text, String okTitle, String cancelTitle,
			final QDConfirmListener listener) {
		// OK fills the first button slot and cancel the third, leaving the middle slot empty.
		showDialog(title, text, okTitle, new QDOnclickListener() {
			public void onClick() {
				listener.onOk();
			}
		}, null, null, cancelTitle, new QDOnclickListener() {
			public void onClick() {
				listener.onCancel();
			}
		});
	}

	/** 一个按钮的结果框 */
	public void showSuccessDialog(String title, String text, QDOnclickListener listener) {
		showDialog(title, text, "确定", listener, null, null, null, null);
	}

	/** 三个按钮的提示框 */
	public void showDialogVertical(Context context, String info, String first, String second, String third,
			QDOnclickListener firstListener, QDOnclickListener secondListener, QDOnclickListener thirdListener) {
		// The context argument is not used; the dialog has no title and its three buttons go into
		// the three slots in order.
		showDialog(null, info, first, firstListener, second, secondListener, third, thirdListener);
	}

	/** 签名图片的保存路径，签名界面写入，上传签名时读取 */
	public String getBackgroundPath() {
		// A fixed name inside the app's private files directory, so every caller gets the same
		// file.
		return mainActivity.getFilesDir() + "/image.png";
	}
}
