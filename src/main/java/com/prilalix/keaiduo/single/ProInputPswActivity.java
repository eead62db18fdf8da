/*
 * Collects a card PIN on screen, has the attached card reader encrypt it, and sends a payment,
 * balance query, transfer or repayment request to the server before opening a result screen. The
 * launching intent supplies the action, card data, amount, order number and device type.
 * deviceType "2" sends reader commands through ProPayActivity.audioLib and "3" through
 * PlusPayActivity.btLib. The PIN button calls sendGetEncData to send the PIN as hex to the reader,
 * and sendData to install a static handler. The reader answers in onGetEncData, which stores the
 * encrypted PIN and posts to that handler. The handler builds a request array for the action and
 * passes it to one of three MposTask-based methods, whose callbacks route by the server's result
 * code.
 */
package com.prilalix.keaiduo.single;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.keaiduo.bean.CardInfoBean;
import com.prilalix.keaiduo.commonlife.MposTask;
import com.prilalix.keaiduo.commonlife.TransferResultsStateActivity;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.request.Common_TansferRequest;
import com.prilalix.keaiduo.request.MPOS_QueryBalanceRequest;
import com.prilalix.keaiduo.request.PRO_ColleectSingleRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.keaiduo.tools.TrackUtils;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.DialogButton;
import com.prilalix.qdpayplugin.tools.DialogWapper;
import com.prilalix.qdpayplugin.ui.listener.InputPswLitener;
import com.prilalix.qdpayplugin.ui.listener.QDOnclickListener;
import com.star.clove.R;

import zng.sdk.lib.interfaces.AudioListener;
import zng.sdk.lib.interfaces.CommandListener;
import zng.sdk.lib.util.Util;

public class ProInputPswActivity extends BaseActivity implements CommandListener, AudioListener {

	/**
	 * Card number shown in the PIN view and passed to the result screens; it and the string fields
	 * below are filled from the launching intent in init().
	 */
	String payCardno = "";
	String payMoney;
	String action;
	String data;
	String orderNumber;
	String deviceType;
	Intent intent;
	/**
	 * Static so that dialogs and device callbacks reach the same PIN pad; it is replaced on each
	 * onCreate.
	 */
	public static InputPswView inputPswView;
	/**
	 * Encrypted PIN from onGetEncData with its first four characters dropped; the handler built in
	 * sendData reads it into slot 4 of every request.
	 */
	private String pwd;
	/**
	 * Stays empty unless the holder enters an 11-character number in the showDialog1 prompt;
	 * payment requests send it in slot 6.
	 */
	private String phoneNumber = "";

	public static final String TAG = "ProInputPswActivity";
	/**
	 * Rebuilt by each sendData call. onGetEncData posts message 0 to it, so sendData must have run
	 * before the reader returns the encrypted PIN.
	 */
	public static Handler inputpswhandler;
	/**
	 * Set in onCreate before init(), because init registers it as the reader's command listener.
	 */
	public static ProInputPswActivity instance = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		inputPswView = new InputPswView(this);
		setContentView(inputPswView);
		instance = this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持亮屏
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		init();
	}

	private void init() {
		intent = getIntent();
		payCardno = intent.getStringExtra("payCardno");
		payMoney = intent.getStringExtra("payMoney");
		action = intent.getStringExtra("action");
		data = intent.getStringExtra("data");
		orderNumber = intent.getStringExtra("orderNumber");
		deviceType = intent.getStringExtra("deviceType");
		// Only device types "2" and "3" register this screen with a reader; any other value
		// registers nothing here, so no reader replies reach this screen.
		if ("2".equals(deviceType)) {
			ProPayActivity.audioLib.setCommandListener(instance);
		} else if ("3".equals(deviceType)) {
			PlusPayActivity.btLib.setCommandListener(instance);
		}
		if ("qd_pay".equals(action) || "qd_phoneCharge".equals(action)) {
			inputPswView.setViewText(601, payCardno, payMoney);
		}

		// qd_query ends in view mode 602. For every other action the else branch sets 604, and
		// this runs after the 601 call above for qd_pay and qd_phoneCharge.
		if ("qd_query".equals(action)) {
			inputPswView.setViewText(602, payCardno, payMoney);
		} else {
			inputPswView.setViewText(604, payCardno, payMoney);
		}

		if (inputPswView.btnBuf != null || !"".equals(inputPswView.btnBuf.toString())) {
			inputPswView.setInputPswLitener(new InputPswLitener() {

				// qd_pay first asks for the holder's phone number; showDialog1 then runs the same
				// sendGetEncData and sendData pair. Other actions skip that prompt.
				public void btnOnClickAction(String pswString) {
					if ("qd_pay".equals(action)) {
						showDialog1(pswString);
					} else {
						sendGetEncData();
						sendData();
					}
				}
			});
		}
	}

	/**
	 * 发送整合数据
	 */
	public void sendData() {
		// The handler waits for the encrypted PIN. Each branch fills a 15-slot array whose layout
		// depends on the action, and slots it does not set stay null.
		inputpswhandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				super.handleMessage(msg);
				// 收款
				if ("qd_pay".equals(action) || "qd_phoneCharge".equals(action)) {
					// Payment layout: 0 user id, 1 credential, 2 order, 3 the card data after its
					// first 8 characters (uppercased), 4 encrypted PIN, 5 carType label, 6 phone,
					// 7 and 8 set by carType, 9 fixed "051", 10 serial from TrackUtils.
					String[] parmeter = new String[15];

					parmeter[0] = Property.userInfo.getUserForId();
					parmeter[1] = Property.userInfo.getAccessCredentials();
					parmeter[2] = orderNumber;
					parmeter[3] = data.substring(8, data.length()).toUpperCase();
					parmeter[4] = pwd;
					// carType 1 repeats the card data in slot 7. carType 0 empties slot 7 and
					// chooses slot 8 from the first four characters of data; for example, data
					// starting "f1f1" uppercases to F1F1 and takes the second value. Any other
					// prefix or carType leaves slot 8 null.
					if (TrackUtils.carType == 1) {
						parmeter[5] = "mpos_ic";
						parmeter[7] = data.substring(8, data.length()).toUpperCase();
						parmeter[8] = "22000000000510";
					} else if (TrackUtils.carType == 0) {
						parmeter[5] = "mpos_td";
						parmeter[7] = "";
						if ((data.substring(0, 4)).toUpperCase().equals("F0F0")) {
							parmeter[8] = "01000000000500";
						} else if ((data.substring(0, 4)).toUpperCase().equals("F1F1")) {
							parmeter[8] = "01000000000510";
						}
					}
					parmeter[6] = phoneNumber;
					parmeter[9] = "051";
					parmeter[10] = TrackUtils.getCardSerialNumber(data);

					goPRO_CollectSingleRequest(parmeter);
					// 查询交易
				} else if ("qd_query".equals(action)) {
					// Query layout: the carType values move to slots 9 and 10; slot 6 repeats the
					// card data, 7 holds carType as text, 8 the serial and 11 "051".
					String[] parmeter = new String[15];

					parmeter[0] = Property.userInfo.getUserForId();
					parmeter[1] = Property.userInfo.getAccessCredentials();
					parmeter[2] = orderNumber;
					parmeter[3] = data.substring(8, data.length()).toUpperCase();
					parmeter[4] = pwd;
					if (TrackUtils.carType == 1) {
						parmeter[5] = "mpos_ic";
						parmeter[9] = data.substring(8, data.length()).toUpperCase();
						parmeter[10] = "22000000000510";
					} else if (TrackUtils.carType == 0) {
						parmeter[5] = "mpos_td";
						parmeter[9] = "";
						if ((data.substring(0, 4)).toUpperCase().equals("F0F0")) {
							parmeter[10] = "01000000000500";
						} else if ((data.substring(0, 4)).toUpperCase().equals("F1F1")) {
							parmeter[10] = "01000000000510";
						}
					}
					parmeter[6] = data.substring(8, data.length()).toUpperCase();
					parmeter[7] = String.valueOf(TrackUtils.carType);
					parmeter[8] = TrackUtils.getCardSerialNumber(data);
					parmeter[11] = "051";

					goPRO_QueryBalanceRequest(parmeter);
					// 转账和还款
				} else if ("qd_transfer".equals(action) || "qd_repayment".equals(action)) {
					// Transfer and repayment share this layout. It is the payment layout with an
					// empty slot 6 and an empty slot 8 for carType 1, plus carType in slot 11 and
					// the request label in slot 12.
					String[] parmeter = new String[15];

					parmeter[0] = Property.userInfo.getUserForId();
					parmeter[1] = Property.userInfo.getAccessCredentials();
					parmeter[2] = orderNumber;
					parmeter[3] = data.substring(8, data.length()).toUpperCase();
					parmeter[4] = pwd;
					if (TrackUtils.carType == 1) {
						parmeter[5] = "mpos_ic";
						parmeter[7] = data.substring(8, data.length()).toUpperCase();
						parmeter[8] = "";
					} else if (TrackUtils.carType == 0) {
						parmeter[5] = "mpos_td";
						parmeter[7] = "";
						if ((data.substring(0, 4)).toUpperCase().equals("F0F0")) {
							parmeter[8] = "01000000000500";
						} else if ((data.substring(0, 4)).toUpperCase().equals("F1F1")) {
							parmeter[8] = "01000000000510";
						}
					}
					parmeter[6] = "";
					parmeter[9] = "051";
					parmeter[10] = TrackUtils.getCardSerialNumber(data);
					parmeter[11] = String.valueOf(TrackUtils.carType);
					parmeter[12] = "交易_转账";

					goTransfer(parmeter);
				}
			}
		};
	}

	/**
	 * 请求查询余额
	 * 
	 * @param parmeter
	 *            请求参数
	 */
	public void goPRO_QueryBalanceRequest(final String[] parmeter) {
		Log.e(TAG, "goMPOS_QueryBalanceRequest()--" + "管理_查询余额");
		// MposTask runs the request and passes the reply array to onComplete. A null result is
		// skipped, so no screen opens.
		MposTask myTask = new MposTask(baseActivity, 56, "管理_查询余额", MPOS_QueryBalanceRequest.mPOS_QueryBalanceRequest(parmeter));
		myTask.setMyTaskResult(new MposTask.MyTaskResult() {

			public void onComplete(final String[] result) {
				CardInfoBean bean = new CardInfoBean();
				if (result != null) {
					// 0000 clears orderNumber. A "1" in slot 4 picks the debit label; any other
					// value picks the credit label.
					if (result[0].equals("0000")) {
						delaySettlementFlag = "0";
						orderNumber = "";
						if ("1".equals(result[4])) {
							bean.setBank_Card_Type("(" + "借记卡" + ")");
						} else {
							bean.setBank_Card_Type("(" + "贷记卡" + ")");
						}
					} else if (result[0].equals("0019")) {
						Property.printToast(baseActivity, result[1], 5000);
						Intent intent = new Intent(baseActivity, LoginActivity.class);
						startActivity(intent);
					} else {
						showMsg(result);
						delaySettlementFlag = "0";
						bandMposFlag = "0";
						orderNumber = "";
					}
				// Reached for every non-null result, so the query result screen also opens after
				// 0019 and after error codes, using slots 1, 3, 5 and 6 of the reply.
				intent = new Intent(ProInputPswActivity.this, ProQueryReultActivity.class);
				intent.putExtra("payCardno", payCardno);
				intent.putExtra("cardType", result[6] + bean.getBank_Card_Type());
				intent.putExtra("Money", result[3]);
				intent.putExtra("queryTime", result[5]);
				intent.putExtra("mark", result[1]);
				startActivity(intent);
				}
			}
		});
	}

	/**
	 * 转账和还款
	 * 
	 * @param parmeter
	 *            请求参数
	 */
	@Override
	public void goTransfer(final String[] parmeter) {
		Log.e(TAG, "goTransfer()--" + "交易_转账");
		MposTask myTask = new MposTask(baseActivity, 68, "交易_转账", Common_TansferRequest.tansferRequest(parmeter));
		myTask.setMyTaskResult(new MposTask.MyTaskResult() {

			public void onComplete(final String[] result) {
				if (result != null) {
					// On success, slots 2 to 4 go into the inherited bean before the transfer
					// result screen opens; orderType follows the action.
					if (result[0].equals("0000")) {
						Toast.makeText(baseActivity, "操作已成功", 3000).show();
						bean.setOrderSucflag(result[2]);
						bean.setOrderMsg(result[3]);
						bean.setInserttime(result[4]);
						Intent intent = new Intent(baseActivity, TransferResultsStateActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						if ("qd_transfer".equals(action)) {
							intent.putExtra("orderType", "交易_转账");
						} else if ("qd_repayment".equals(action)) {
							intent.putExtra("orderType", "交易_还款");
						}
						// This callback does not set the order id, so the result screen gets
						// whatever the bean already held.
						intent.putExtra("orderId", bean.getApporderID());
						startActivity(intent);
						baseActivity.finish();
					} else if (result[0].equals("0019")) {
						Property.printToast(baseActivity, result[1], 5000);
						Intent intent = new Intent(baseActivity, LoginActivity.class);
						startActivity(intent);
						// 结束退到登录
						if (MainActivity.mainActivity != null) {
							MainActivity.mainActivity.finish();
						}
						baseActivity.finish();
					} else if (result[0].equals("1002")) {
						bandMposFlag = "1";
					} else if (result[0].equals("0005")) {
						delaySettlementFlag = "1";
					} else {
						showMsg(result);
					}
				}
			}
		});
	}

	/**
	 * alert提示
	 * 
	 * @param msg
	 * @param qd
	 */
	public void alert(String msg, final QDOnclickListener qd) {
		// M040机型
		if ("M040".equals(Constants.getPhoneMessage()[0])) {
			// On M040 the qd listener goes unused, because the plain dialog's OK only dismisses
			// it.
			showDialog("提示", msg);
		} else {
			// Other models get one OK button that dismisses the dialog and then runs qd, or only
			// dismisses when qd is null.
			showDialog2(ProInputPswActivity.this, "提示", msg, 0, new DialogButton(getResources().getString(R.string.ok), qd), null, null, null, 0);
		}
	}

	/**
	 * 手机号提示框
	 * 
	 * @param pswString
	 */
	public void showDialog1(final String pswString) {
		// Phone prompt before a payment. Confirm needs a trimmed entry of exactly 11 characters; a
		// 10-character entry shows the format alert and keeps the prompt open. Skip goes on with
		// phoneNumber left empty.
		final View v1 = getLayoutInflater().inflate(R.layout.alert_dialog_insertphone, null);
		final Dialog dia = new Dialog(this, R.style.Dialog_Fullscreen);
		dia.setContentView(v1);
		dia.show();
		dia.setCanceledOnTouchOutside(true);
		TextView tv1 = (TextView) v1.findViewById(R.id.textView1);
		tv1.setText("为确保交易安全，避免交易纠纷请持卡人输入手机号获取交易凭证");
		final EditText textView2 = (EditText) v1.findViewById(R.id.textView2);
		Button button1 = (Button) v1.findViewById(R.id.button1);
		Button button2 = (Button) v1.findViewById(R.id.button2);
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				if (textView2.getText().toString().trim() == null || textView2.getText().toString().trim().equals("")) {
					alert("持卡人手机号不能为空，请填写后再进行操作！", null);
				} else {
					if (textView2.getText().toString().trim().length() != 11) {
						alert("您输入的手机号码格式有误，请确认后再进行操作！", null);
					} else {
						phoneNumber = textView2.getText().toString().trim();
						// The PIN is checked and sent to the reader first. The prompt then closes,
						// and sendData installs the handler that the reader's reply posts to.
						sendGetEncData();
						dia.dismiss();
						sendData();
					}
				}
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View v) {
				sendGetEncData();
				dia.dismiss();
				sendData();
			}

		});

	}

	/**
	 * 提示框
	 * 
	 * @param title
	 *            提示框标题
	 * @param message
	 *            提示信息*/
	public void showDialog(final String title, final String message) {
		// One-button message box: buttons 2 and 3 are hidden, OK only dismisses, and a touch
		// outside also closes it.
		final View v1 = getLayoutInflater().inflate(R.layout.alert_dialog, null);
		final Dialog dia = new Dialog(this, R.style.Dialog_Fullscreen);
		dia.setContentView(v1);
		dia.show();
		dia.setCanceledOnTouchOutside(true);
		TextView tv1 = (TextView) v1.findViewById(R.id.textView1);
		TextView tv2 = (TextView) v1.findViewById(R.id.textView2);
		Button b1 = (Button) v1.findViewById(R.id.button1);
		Button b2 = (Button) v1.findViewById(R.id.button2);
		Button b3 = (Button) v1.findViewById(R.id.button3);
		b2.setVisibility(View.GONE);
		b3.setVisibility(View.GONE);
		b1.setText("确定");
		tv1.setText(title);
		tv2.setText(message);
		b1.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				dia.dismiss();
			}
		});

	}

	/**
	 * 提示框
	 * 
	 * @param title
	 *            提示框标题
	 * @param message
	 *            提示信息*/
	public void disConnectDialog(final String title, final String message) {
		// Same box, but an outside touch does not close it. OK finishes each payment activity
		// whose static reference is set, then this screen, which ends the card flow.
		final View v1 = getLayoutInflater().inflate(R.layout.alert_dialog, null);
		final Dialog dia = new Dialog(this, R.style.Dialog_Fullscreen);
		dia.setContentView(v1);
		dia.show();
		dia.setCanceledOnTouchOutside(false);
		TextView tv1 = (TextView) v1.findViewById(R.id.textView1);
		TextView tv2 = (TextView) v1.findViewById(R.id.textView2);
		Button b1 = (Button) v1.findViewById(R.id.button1);
		Button b2 = (Button) v1.findViewById(R.id.button2);
		Button b3 = (Button) v1.findViewById(R.id.button3);
		b2.setVisibility(View.GONE);
		b3.setVisibility(View.GONE);
		b1.setText("确定");
		tv1.setText(title);
		tv2.setText(message);
		b1.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				dia.dismiss();
				if (PlusPayActivity.plusPayActivity != null) {
					PlusPayActivity.plusPayActivity.finish();
				}
				if (ProPayActivity.mActivity != null) {
					ProPayActivity.mActivity.finish();
				}
				ProInputPswActivity.this.finish();
			}
		});

	}

	/**
	 * 提示框
	 * 
	 * @param contex
	 *            传上下文进来
	 * @param title
	 *            提示框标题
	 * @param message
	 *            提示信息
	 * @param iconId
	 *            放在提示框的icon
	 * @param positiveButton
	 *            第一个按钮 实例化对象时传相应的listener 和 按钮title
	 * @param neutralButton
	 *            第二个按钮 实例化对象时传相应的listener 和 按钮title
	 * @param negativeButton
	 *            第三个按钮 实例化对象时传相应的listener 和 按钮title
	 * @param view
	 *            想放进提示框中的自定义布局
	 * @param aligen
	 */
	public void showDialog2(final Context contex, final String title, final String message, final int iconId, final DialogButton positiveButton, final DialogButton neutralButton, final DialogButton negativeButton, final View view, final int aligen) {
		// Only one Property.dialog is kept: an open one is dismissed before it is replaced.
		if (Property.dialog != null && Property.dialog.isShowing()) {
			Property.dialog.dismiss();
		}
		Property.dialog = new Dialog(contex, R.style.Dialog_Fullscreen) {
			// Back and menu return false without calling super, so the dialog's default key
			// handling never starts for those keys.
			public boolean onKeyDown(final int keyCode, final KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
					return false;
				} else {
					return super.onKeyDown(keyCode, event);
				}
			}
		};
		Property.dialog.show();
		LayoutInflater factory = LayoutInflater.from(contex);
		final DialogWapper dialogWapper = new DialogWapper(title, message, iconId, positiveButton, neutralButton, negativeButton, view);
		final View view1 = factory.inflate(R.layout.alert_dialog, null);
		ImageView iv = (ImageView) view1.findViewById(R.id.imageView1);
		TextView tv1 = (TextView) view1.findViewById(R.id.textView1);
		// 如果标题为空,图标隐藏
		if (title != null && !title.equalsIgnoreCase("")) {
			iv.setVisibility(View.VISIBLE);
			iv.setVisibility(View.VISIBLE);
		} else {
			iv.setVisibility(View.GONE);
			tv1.setVisibility(View.GONE);
		}
		TextView tv2 = (TextView) view1.findViewById(R.id.textView2);
		Button b1 = (Button) view1.findViewById(R.id.button1);
		Button b2 = (Button) view1.findViewById(R.id.button2);
		Button b3 = (Button) view1.findViewById(R.id.button3);
		// 第一个按钮
		if (dialogWapper.getPositiveButton() != null) {
			// A button appears only when its DialogButton and its title are both non-null. A click
			// does nothing unless isEnable() is true; otherwise it dismisses the dialog and then
			// runs any listener.
			if (dialogWapper.getPositiveButton().getTitle() != null) {
				b1.setText(dialogWapper.getPositiveButton().getTitle());
				b1.setVisibility(View.VISIBLE);
				b1.setOnClickListener(new View.OnClickListener() {
					public void onClick(final View v) {
						if (dialogWapper.getPositiveButton().isEnable()) {
							Property.dialog.dismiss();
							if (dialogWapper.getPositiveButton().getListener() != null) {
								dialogWapper.getPositiveButton().getListener().onClick();
							}
							if (message.contains("订单异常")) {

							}
						}
					}
				});
			} else {
				b1.setVisibility(View.GONE);
			}
		} else {
			b1.setVisibility(View.GONE);
		}
		// 第二个按钮
		if (dialogWapper.getNeutralButton() != null) {
			if (dialogWapper.getNeutralButton().getTitle() != null) {
				b2.setText(dialogWapper.getNeutralButton().getTitle());
				b2.setVisibility(View.VISIBLE);
				b2.setOnClickListener(new View.OnClickListener() {
					public void onClick(final View v) {
						if (dialogWapper.getNeutralButton().isEnable()) {
							Property.dialog.dismiss();
							if (dialogWapper.getNeutralButton().getListener() != null) {
								dialogWapper.getNeutralButton().getListener().onClick();
							}
						}
					}
				});
			} else {
				b2.setVisibility(View.GONE);
			}
		} else {
			b2.setVisibility(View.GONE);
		}
		// 第三个按钮
		if (dialogWapper.getNegativeButton() != null) {
			if (dialogWapper.getNegativeButton().getTitle() != null) {
				b3.setText(dialogWapper.getNegativeButton().getTitle());
				b3.setVisibility(View.VISIBLE);
				b3.setOnClickListener(new View.OnClickListener() {
					public void onClick(final View v) {
						if (dialogWapper.getNegativeButton().isEnable()) {
							Property.dialog.dismiss();
							if (dialogWapper.getNegativeButton().getListener() != null) {
								dialogWapper.getNegativeButton().getListener().onClick();
							}
						}
					}
				});
			} else {
				b3.setVisibility(View.GONE);
			}
		} else {
			b3.setVisibility(View.GONE);
		}
		// 如果传过来的图标不为0
		if (iconId != 0) {
			iv.setBackgroundResource(iconId);
		}
		// 如果标题不为null
		if (title != null) {
			tv1.setText("提示");
		}
		// 如果信息不为null
		if (message != null) {
			tv2.setText(message);
		}
		// 将传进来的自定义view放进linear布局里去
		if (view != null) {
			// A custom view replaces every child of the relativeLayout2 container.
			LinearLayout viewLayout = (LinearLayout) view1.findViewById(R.id.relativeLayout2);
			viewLayout.removeAllViews();
			viewLayout.addView(view);
		}
		// The content is set on the window after show(), then the root view requests focus.
		Property.dialog.getWindow().setContentView(view1);
		view1.requestFocus();
	}

	/**
	 * 收单
	 * 
	 * @param parmeter
	 *            请求参数
	 */
	public void goPRO_CollectSingleRequest(final String[] parmeter) {
		Log.e(TAG, "goPRO_CollectSingleRequest()--" + "交易_收单");
		MposTask myTask = new MposTask(baseActivity, 89, "交易_收单", PRO_ColleectSingleRequest.PRO_ColleectSingleRequest(parmeter));
		myTask.setMyTaskResult(new MposTask.MyTaskResult() {
			public void onComplete(final String[] result) {
				CardInfoBean bean = new CardInfoBean();
				if (result != null) {
					// 0000 picks the card label from slot 5, with "1" meaning debit. Other codes
					// except 0019 show the message and clear orderNumber.
					if (result[0].equals("0000")) {
						Log.e(TAG, "成功");
						if ("1".equals(result[5])) {
							bean.setBank_Card_Type("(" + "借记卡" + ")");
						} else {
							bean.setBank_Card_Type("(" + "贷记卡" + ")");
						}
					} else if (result[0].equals("0019")) {
						Property.printToast(baseActivity, result[1], 5000);
						Intent intent = new Intent(baseActivity, LoginActivity.class);
						startActivity(intent);
						// 结束退到登录
						if (MainActivity.mainActivity != null) {
							MainActivity.mainActivity.finish();
						}
						baseActivity.finish();
					} else {
						showMsg(result);
						orderNumber = "";
					}
				// Runs for every non-null result, including after 0019. On an error orderNumber
				// was just cleared, so the state screen gets an empty order number along with the
				// raw code in returncode.
				intent = new Intent(ProInputPswActivity.this, ProReultStateActivity.class);
				intent.putExtra("returncode", result[0]);
				intent.putExtra("payCardno", payCardno);
				intent.putExtra("cardType", result[6] + bean.getBank_Card_Type());
				intent.putExtra("orderNumber", orderNumber);
				intent.putExtra("payMoney", payMoney);
				intent.putExtra("mark", result[1]);
				intent.putExtra("action", action);
				intent.putExtra("phoneNumber", phoneNumber);
				startActivity(intent);
				}
			}
		});
	}

	/**
	 * 发送密码请求密文
	 */
	private void sendGetEncData() {
		if (inputPswView.btnBuf != null) {
			// Spaces are removed before the checks, so "123 456" becomes "123456" (six characters,
			// accepted). Five or thirteen characters show the format dialog. An accepted PIN goes
			// to the reader as hex.
			String pwd = inputPswView.btnBuf.toString().trim().replaceAll(" ", "");
			System.out.println("------sendGetEncData------");
			if ("".equals(pwd)) {
				showDialog("", "银行卡密码不能为空，请填写后再进行操作");
			} else {
				if (pwd.length() >= 6 && pwd.length() <= 12) {
					// The reader for deviceType must report a connection, or else the disconnect
					// dialog ends the flow. A type other than 2 or 3 sends nothing.
					if ("2".equals(deviceType)) {
						if (ProPayActivity.headsetState) {
							ProPayActivity.audioLib.cmdGetEncData(Util.asciiToHex(pwd));
						} else {
							disConnectDialog("提示", "设备连接已断开，请重新进行操作");
						}
					} else if ("3".equals(deviceType)) {
						if (PlusPayActivity.isConnect) {
							PlusPayActivity.btLib.cmdGetEncData(Util.asciiToHex(pwd));
						} else {
							disConnectDialog("提示", "设备连接已断开，请重新进行操作");
						}
					}
				} else {
					showDialog("", "您输入的密码格式有误，请确认后再次输入");
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving this screen tells the reader chosen by deviceType to abandon its pending
		// command.
		if (ProPayActivity.audioLib != null || PlusPayActivity.btLib != null) {
			if ("2".equals(deviceType)) {
				ProPayActivity.audioLib.cmdGiveUpAction();
			} else if ("3".equals(deviceType)) {
				PlusPayActivity.btLib.cmdGiveUpAction();
			}
		}
	}

	/**
	 * ================================================================ listener
	 * ================================================================
	 */

	public void onAudioHeadsetState(final boolean isAttached) {

	}

	/**
	 * The empty methods below only satisfy CommandListener and AudioListener. onGiveUpAction and
	 * onGetEncData are the only callbacks that do anything.
	 */
	public void onAudioConnectState(final String connectState) {

	}

	public void onTerminalVersion(final String ret, final String version) {

	}

	public void onGetTerminalSN(final String ret, final String sn) {

	}

	public void onSetTerminalSN(final String ret) {

	}

	public void onGiveUpAction(final String ret) {
		// PASS restarts track reading on the payment activity that matches deviceType, if it still
		// exists; other replies do nothing.
		if (ret.equals("PASS")) {
			// 重新刷卡请求返回成功
			if ("2".equals(deviceType)) {
				if (ProPayActivity.mActivity != null) {
					ProPayActivity.mActivity.sendaGetTarck();
				}
			} else if ("3".equals(deviceType)) {
				if (PlusPayActivity.plusPayActivity != null) {
					PlusPayActivity.plusPayActivity.sendaGetTarck();
				}
			}
		}
	}

	public void onDetectBattery(final String ret, final String status) {

	}

	public void onSetSleepTimer(final String ret) {

	}

	public void onICCStatus(final String ret, final String status) {

	}

	public void onICCPowerOn(final String ret, final String atr) {

	}

	public void onICCPowerOff(final String ret) {

	}

	public void onICCAccess(final String ret, final String r_apdu) {

	}

	public void onMagCardData(final String ret, final String mag_data) {

	}

	public void onGetTrackData(final String ret, final String track_data) {

	}

	public void onGetEncData(final String ret, final String encrypt_data) {
		// Keeps the reply from its fifth character on, so "ABCD1234" yields "1234". It then posts
		// message 0 so the handler builds and sends the request. Replies of four characters or
		// fewer are dropped.
		if (encrypt_data.length() > 4) {
			pwd = encrypt_data.substring(4);
			System.out.println("ProPayActivity---onGetEncData--" + ret);
			inputpswhandler.sendEmptyMessage(0);
		}
	}

	public void onSetTransResponse(final String ret) {

	}

	public void onGetNextPackage() {

	}
}
