/*
 * Runs a credit-card repayment screen: it inflates a layout, wires its input fields, checks what
 * the user typed and then talks to the server in two steps. Tapping the fee field runs
 * toGetAuxiliary, which checks card, holder name and amount and then, through handler code 105,
 * runs queryFeiLvInfoNet. The answer to that query fills RateGroup and opens the arrival-time
 * dialog, whose RadioOnClickRate copies the fee, total and arrival time into the shared bean. The
 * next button runs toNextView, which fills bean and checks every field; handler code 102 then
 * starts TaskRepaymentOrder, which creates the order and pushes the confirm view. Every alert and
 * view push goes through the main-looper handler, so the network callbacks reach the UI only by
 * posting messages.
 */
package com.prilalix.qdpayplugin.ui.view.repayment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.net.QDNet;
import com.prilalix.net.QDNetRequestListener;
import com.prilalix.net.QDNetResponse;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.api.ClientRepaymentBean;
import com.prilalix.qdpayplugin.net.newnet.CustomerHttpClient;
import com.prilalix.qdpayplugin.net.newnet.Property;
import com.prilalix.qdpayplugin.net.querycardinfo.QDQueryCardInfoBean;
import com.prilalix.qdpayplugin.net.querycardinfo.QDQueryCardInfoJsonParser;
import com.prilalix.qdpayplugin.net.querycardinfo.QDQueryCardInfoRequest;
import com.prilalix.qdpayplugin.net.querycardinfo.QDQueryCardInfoResponse;
import com.prilalix.qdpayplugin.net.repayment.RepaymentOrderRequest;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.keaiduo.tools.EditTextPhoneNumber;
import com.prilalix.keaiduo.tools.FormatCardNumber;
import com.prilalix.keaiduo.tools.FormatMoney;
import com.prilalix.mpospayplugin.Utils.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.keaiduo.tools.QDTextSwitcher;
import com.prilalix.qdpayplugin.ui.view.QDPluginGetCardView;
import com.prilalix.qdpayplugin.ui.view.transfer.RemittanceServiceProtocolView;
import com.prilalix.qdpayplugin.ui.view.transfer.TransferQuestionView;

import java.util.ArrayList;
import java.util.List;

public class QDRepaymentView extends QDView implements View.OnClickListener
{
	/**
	 * Both codes push the same bank list view with the same data; the sign only records whether
	 * any saved entries were found.
	 */
	private static final int BANKLIST = 201;
	private static final int NOBANKLIST = -201;

	/**
	 * Set by the fee query response, then read by handler code -1 and by RadioOnClickRate for the
	 * bank name.
	 */
	private QDQueryCardInfoBean queryCardInfoBean;
	private ClientRepaymentBean clientRepaymentBean;

	/**
	 * Kept in step with bankList: bankList.get(i) is the display label of listbean.get(i).
	 */
	private List<QDRepaymentViewBean> listbean;
	private List bankList;

	/**
	 * Total payment of the chosen arrival option; stays empty until a rate is picked, and
	 * toNextView copies it into bean as is.
	 */
	private String paymoney = "";
	/**
	 * Fixed at "1" here; both validators reject the card number unless this equals "1".
	 */
	private String cardtype = "1";
	/**
	 * Copy of the agreement checkbox state; it starts true, so the agreement counts as accepted
	 * until the box is unchecked.
	 */
	private boolean isChecked = true;

	/**
	 * One label per liftChargeDetail entry, built in the same order, so a dialog index picks the
	 * matching entry in both.
	 */
	private String[] RateGroup = null;
	private int seleteRate = 0;
	String editTextMoney = "";
	String editTextShouKuanCardNumber = "";

	/**
	 * Each listener keeps its last choice, so the dialog reopens with that item preselected.
	 */
	private RadioOnClickRate radioOnClickRate = new RadioOnClickRate(0);
	private RadioOnClickMore radioOnClickMore = new RadioOnClickMore(0);
	private String[] MoreGroup =
	{ "还款常见问题" };

	/**
	 * Codes: 0 alerts msg.obj, -1 alerts the query description, 105 runs the fee query, 102
	 * creates the order, 106 opens the rate dialog, 99 and 100 push the bank-message and confirm
	 * views with bean.
	 */
	private Handler handle = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case -1:
					// msg.obj is ignored here; the text is read again from queryCardInfoBean.
					alert(queryCardInfoBean.getDesc(), null);
					break;

				case 0:
					// Every code-0 sender in this class sets obj to the message text before
					// posting.
					String msgText = msg.obj.toString();
					alert(msgText, null);
					break;
				case 105:
					queryFeiLvInfoNet();
					break;
				case 102:
					queryCardInfoNet();
					break;
				case 99:
					QDRepaymentBankMessageView view = new QDRepaymentBankMessageView(
							mainActivity, narViewController);
					view.setBean(bean);
					narViewController.pushViewController(view);
					break;
				case 100:
					QDRepaymentConfirmMessageView confirmView = new QDRepaymentConfirmMessageView(
							mainActivity, narViewController);
					confirmView.setBean(bean);
					narViewController.pushViewController(confirmView);
					break;

				case BANKLIST:

					QDRepaymentBankListViewNew qdbanklist = new QDRepaymentBankListViewNew(
							mainActivity, narViewController);
					qdbanklist.setBankList(bankList);
					qdbanklist.setListbean(listbean);
					narViewController.pushViewController(qdbanklist);
					break;

				case NOBANKLIST:

					QDRepaymentBankListViewNew qdbanklist1 = new QDRepaymentBankListViewNew(
							mainActivity, narViewController);
					qdbanklist1.setBankList(bankList);
					qdbanklist1.setListbean(listbean);
					narViewController.pushViewController(qdbanklist1);
					break;
				case 106:
					// Picking an item calls RadioOnClickRate.onClick with that item's index.
					AlertDialog rateDialog = new AlertDialog.Builder(mainActivity)
							.setTitle("请选择到账时间")
							.setSingleChoiceItems(RateGroup,
									radioOnClickRate.getIndex(), radioOnClickRate)
							.create();
					rateDialog.show();
					break;
				default:
					break;
			}
		}
	};
	private TaskRepaymentOrder taskRepaymentOrder;

	private EditText editText1;
	private EditText editText2;
	private EditText editText3;
	private EditText editText4;
	private android.widget.CheckBox checkBox;
	private EditText editText5;
	private EditText editText6;
	private TextView textView2;
	private TextView payplugin_repayment_data;
	private RelativeLayout payplugin_repayment_re;
	private Button payplugin_transfer_button3;
	/**
	 * One bean instance carries the form data through both server steps and is handed to the
	 * confirm view and to the app object.
	 */
	private QDRepaymentViewBean bean = new QDRepaymentViewBean();
	private EditText payplugin_repayment_edittext7;

	public QDRepaymentView(final QDPayPluginActivity mainActivity,
			final QDNarViewController narViewController)
	{
		super(mainActivity, narViewController);

		// Layouts and ids are looked up by name through QDPAYR with packageName rather than by
		// compiled resource constants.
		LayoutInflater inflater = LayoutInflater.from(mainActivity);
		View view = inflater.inflate(
				QDPAYR.layout.getId(packageName, "payplugin_repayment"),
				null);

		this.setView(view);

		Button buttonMore = (Button) view.findViewById(QDPAYR.id.getId(
				packageName, "payplugin_repayment_button2"));
		buttonMore.setOnClickListener(this);

		Button buttonNext = (Button) view.findViewById(QDPAYR.id.getId(
				packageName, "payplugin_repayment_button1"));
		buttonNext.setVisibility(View.VISIBLE);
		buttonNext.setOnClickListener(this);

		editText1 = (EditText) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_repayment_edittext1"));
		editText2 = (EditText) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_repayment_edittext2"));
		editText3 = (EditText) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_repayment_edittext3"));
		editText3.addTextChangedListener(new QDTextSwitcher());

		editText4 = (EditText) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_repayment_edittext4"));

		// toNextView strips "-" from this field's text before checking the number.
		EditTextPhoneNumber.phoneNumber(editText4);
		checkBox = (CheckBox) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_transfer_checkBox1"));

		editText5 = (EditText) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_repayment_edittext5"));
		editText6 = (EditText) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_repayment_edittext6"));
		// The fee field starts hidden; tapping it runs the fee query through toGetAuxiliary.
		editText6.setVisibility(View.GONE);
		textView2 = (TextView) view.findViewById(QDPAYR.id.getId(packageName,
				"payplugin_transfer_textview2"));
		payplugin_repayment_data = (TextView) view.findViewById(QDPAYR.id
				.getId(packageName, "payplugin_repayment_data"));
		payplugin_repayment_re = (RelativeLayout) view.findViewById(QDPAYR.id
				.getId(packageName, "payplugin_repayment_re"));
		payplugin_transfer_button3 = (Button) view.findViewById(QDPAYR.id
				.getId(packageName, "payplugin_transfer_button3"));
		payplugin_repayment_edittext7 = (EditText) view.findViewById(QDPAYR.id
				.getId(packageName, "payplugin_repayment_edittext7"));

		// Keeps isChecked in step with the box, since toNextView reads the field rather than the
		// widget.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				QDRepaymentView.this.isChecked = isChecked;
			}
		});

		textView2.setText(Html.fromHtml("同意<font color=\"#16bad8\">"
				+ "《信用卡还款业务协议》" + "</font>"));

		// Tapping the agreement text opens the protocol view with result type 1.
		textView2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				RemittanceServiceProtocolView remittanceServiceProtocolView = new RemittanceServiceProtocolView(
						mainActivity, narViewController);
				remittanceServiceProtocolView.resultType(1);
				narViewController.pushViewController(remittanceServiceProtocolView);
			}
		});

		editText6.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				toGetAuxiliary();
			}
		});

		// Supplies appSign, payeeSign and payeeNo to the queries and the saved bank list, so it
		// must be set before any of them run.
		clientRepaymentBean = QDPayPluginApp.app.getClientRepaymentBean();

		payplugin_transfer_button3.setOnClickListener(this);

		// The card field may hold spaces after formatting; every reader removes them with
		// replace(" ", "").
		FormatCardNumber.formatPin(editText2);
	}

	/**
	 * 各种事件相应处理
	 */
	public void onClick(View v)
	{
		// Ids are matched by resolving names on each click: button2 checks the form and creates
		// the order, button1 opens the saved card list, button3 opens the card-reading view.
		if (v.getId() == QDPAYR.id.getId(packageName,
				"payplugin_repayment_button2"))
		{
			toNextView();
		}
		// 跳转到银行列表
		else if (v.getId() == QDPAYR.id.getId(packageName,
				"payplugin_repayment_button1"))
		{
			gotoBankListView();
		}
		else if (v.getId() == QDPAYR.id.getId(packageName,
				"payplugin_transfer_button3"))
		{
			QDPluginGetCardView getCardNumberView =
					new QDPluginGetCardView(mainActivity,
							narViewController);
			getCardNumberView.setReqType(1);
			narViewController.pushViewController(getCardNumberView);
		}
	}

	/**
	 * Checks run in order and the first failure sets the alert text; only card, holder name and
	 * amount are checked, and success sends code 105 instead of an alert.
	 */
	public void toGetAuxiliary()
	{
		// 各种输框中的文本
		String nameCardHoder = editText1.getText().toString();
		String cardNum = editText2.getText().toString().replace(" ", "");
		String money = editText3.getText().toString();
		Message msg = new Message();
		msg.what = 0;

		if (cardNum.equals(""))
		{
			msg.obj = "信用卡号不能为空，请填写后再进行操作 ";
		}
		else if (cardNum.length() < 16 || !cardtype.equalsIgnoreCase("1"))
		{
			msg.obj = "您输入的信用卡号格式有误，请确认后再次输入 ";
		}
		else
		{
			// 信用卡名称不能为空判断
			if (nameCardHoder.equals(""))
			{
				msg.obj = "持卡人姓名不能为空，请填写后再进行操作 ";
			}
			else if (!Constants.cheakName(nameCardHoder))
			{
				msg.obj = "您输入的持卡人姓名格式有误，请确认后再次输入 ";
			}
			else if (money.equals(""))
			{
				msg.obj = "还款金额不能为空，请填写后再进行操作 ";
			}
			else if (!Constants.checkMoney(money))
			{
				msg.obj = "您输入的金额有误，请确认后再次输入 ";
			}
			else if (Double.parseDouble(money) < 1)
			{
				msg.obj = "还款金额不能小于1元";
			}
			else
			{
				msg.what = 105;
			}
		}
		// Sent on every path: either an alert or the start of the fee query.
		handle.sendMessage(msg);
	}

	/**
	 * 校验界面数据
	 */
	private void toNextView()
	{
		// 各种输框中的文本
		String nameCardHoder = editText1.getText().toString();
		String cardNum = editText2.getText().toString().replace(" ", "");
		String money = editText3.getText().toString();
		String payPhoneNum = editText4.getText().toString().replace("-", "");
		String receivablesPhoneNum = editText5.getText().toString();
		String payName = payplugin_repayment_edittext7.getText().toString();

		bean.setPayeename(nameCardHoder);
		bean.setPayeeCardno(cardNum.replace(" ", ""));
		bean.setTransfermoney(FormatMoney.getDeleteAmt(money));
		// Empty unless an arrival option was chosen in the rate dialog.
		bean.setPaymoney(paymoney);
		bean.setPayerPhone(payPhoneNum);
		bean.setPayeePhone(receivablesPhoneNum);
		bean.setPayName(payName);

		Message msg = new Message();
		msg.what = 0;

		if (cardNum.equals(""))
		{
			msg.obj = "信用卡卡号不能为空，请填写后再进行操作 ";
		}
		else if (cardNum.replace(" ", "").length() < 16 || !cardtype.equalsIgnoreCase("1"))
		{
			msg.obj = "您输入的信用卡卡号格式有误，请确认后再次输入 ";
		}
		else
		{
			// 信用卡持卡人名称不能为空判断
			if (nameCardHoder.equals(""))
			{
				msg.obj = "持卡人姓名不能为空，请填写后再进行操作 ";
			}
			else if (!Constants.cheakName(nameCardHoder))
			{
				msg.obj = "您输入的持卡人姓名格式有误，请确认后再次输入 ";
			}
			else if (money.equals(""))
			{
				msg.obj = "还款金额不能为空，请填写后再进行操作 ";
			}
			else if (!Constants.checkMoney(money))
			{
				msg.obj = "您输入的金额有误，请确认后再次输入 ";
			}
			else if (Double.parseDouble(money) < 1)
			{
				msg.obj = "还款金额不能小于1元";
			}
			else if (payName.equals(""))
			{
				msg.obj = "付款人姓名不能为空，请填写后再进行操作 ";
			}
			else if (!Constants.cheakName(payName))
			{
				msg.obj = "您输入的付款人姓名格式有误，请确认后再次输入 ";
			}
			else if (payPhoneNum.equalsIgnoreCase(""))
			{
				msg.obj = "付款人手机号码不能为空，请填写后再进行操作 ";
			}
			else if (!Constants.isValidMobileNo11(payPhoneNum))
			{
				msg.obj = "您输入的手机号码格式有误，请确认后再次输入 ";
			}
			else if (!isChecked)
			{
				msg.obj = "请阅读并同意《信用卡还款业务协议》后再进行操作 ";
			}
			else
			{

				// The limit applies only when getMaxMoney() is above zero; with a limit of 5000,
				// "5000.01" gets the limit message and "5000" goes on.
				float imoney = Float.parseFloat(money);
				if(qdApp().getMaxMoney() > 0 && imoney > qdApp().getMaxMoney())
				{
					String moneyTooMuchMsg = qdApp().getMoneyTooMuchMsg() ;
					// An empty configured message falls back to the default text.
					if("".equals(moneyTooMuchMsg))
					{
						moneyTooMuchMsg = "金额超出限制";
					}
					msg.obj = moneyTooMuchMsg ;
				}
				else
				{
					// Code 102 leads to queryCardInfoNet, which builds the order from the bean
					// filled above.
					msg.what = 102;
				}
			}

		}

		handle.sendMessage(msg);
	}

	/**
	 * 显示当前页面
	 */
	@Override
	public void onShow()
	{
		super.onShow();

		// The navigation buttons belong to the controller, so their text and listeners are set
		// again each time this view is shown.
		narViewController.getButtonR().setVisibility(View.VISIBLE);
		narViewController.getButtonR().setText("更多");
		narViewController.getButtonL().setVisibility(View.VISIBLE);
		narViewController.getNavView().setText("信用卡还款");

		narViewController.getButtonL().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				QDRepaymentView.this.onBack();
			}
		});
		narViewController.getButtonR().setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						AlertDialog moreDialog = new AlertDialog.Builder(
								mainActivity)
								.setTitle("更多")
								.setSingleChoiceItems(MoreGroup,
										radioOnClickMore.getIndex(),
										radioOnClickMore).create();
						moreDialog.show();
					}
				});

		// Swipe results left in the app object are copied in once and then cleared, so a later
		// onShow does not copy them again.
		if(qdApp().getSwipeCardNumber() != null && !"".equals(qdApp().getSwipeCardNumber()))
		{
			editText2.setText(qdApp().getSwipeCardNumber());
			qdApp().setSwipeCardNumber("");
		}

		if(qdApp().getSwipeName() != null && !"".equals(qdApp().getSwipeName()))
		{
			editText1.setText(qdApp().getSwipeName());
			qdApp().setSwipeName("");
		}

	}

	/**
	 * 返回操作事件的处理
	 */
	@Override
	public void onBack()
	{
		// With other views on the stack this pops one; at the root it reports a cancelled
		// repayment with code "0" to the activity.
		if (narViewController.getVcStack().size() > 1)
		{
			narViewController.popViewController();
		}
		else
		{
			mainActivity.sendRepayMentResult("0", "取消还款", "", "", "", "", "", "",
					"", "");
		}
	}

	/**
	 * 跳转到银行列表界面
	 */
	public void gotoBankListView()
	{
		Message msg = new Message();
		// Stays NOBANKLIST unless at least one saved entry is found; 2 selects the credit-card
		// list.
		msg.what = NOBANKLIST;

		listbean = Constants.getRepaymentBankList(
				clientRepaymentBean.getPayeeNo(), 2);// 信用卡;

		if (listbean != null && listbean.size() > 0)
		{
			bankList = new ArrayList();
			for (int i = 0; i < listbean.size(); i++)
			{
				QDRepaymentViewBean tbean = listbean.get(i);
				String cardNo = "";

				if (tbean.getPayeeCardno() != null)
				{
					cardNo = tbean.getPayeeCardno();

					// Keeps the first six and last four digits: "6225880012345678" becomes
					// "622588******5678".
					if (cardNo.length() >= 4)
					{
						cardNo = cardNo.substring(0, 6)
								+ "******"
								+ cardNo.substring(cardNo.length() - 4,
								cardNo.length());
					}
				}
				// A null card number gives a label ending in "-".
				String showmsgs = tbean.getPayeename() + "-" + cardNo;
				bankList.add(showmsgs);
			}
			msg.what = BANKLIST;
		}
		handle.sendMessage(msg);
	}

	public void queryFeiLvInfoNet()
	{
		Constants.logwqs("queryCardInfoNet");
		// The card number goes in both card slots, with type "1", the typed amount and the IMEI;
		// the reply arrives on the listener.
		showProgressDialog();

		QDQueryCardInfoRequest request = new QDQueryCardInfoRequest(mainActivity, this,
				clientRepaymentBean.getAppSign(), editText2.getText().toString().replace(" ", ""),
                clientRepaymentBean.getPayeeSign(), editText2.getText().toString().replace(" ", ""), "1",
				editText3.getText().toString(), Constants.getIMEI());

		request.setServerURL(com.prilalix.keaiduo.tools.Property.URLSTRING);
		request.setReqMethod("POST");

		QDNet.getInstance().sendNetRequestAyn(request,
				new QDNetRequestListener()
				{
					@Override
					public void onResponse(QDNetResponse response)
					{
						queryCardInfoBean  = (QDQueryCardInfoBean) ((QDQueryCardInfoResponse) response).getbean();
						String rescode = queryCardInfoBean.getReturnCode();
						Log.e("QDTransferView", "rescode:" + rescode);

						// Built from the parser's static list before the return code is checked,
						// so it holds whatever that list last held.
						RateGroup = new String[QDQueryCardInfoJsonParser.liftChargeDetail.size()];
						for (int i = 0; i < RateGroup.length; i++)
						{
							RateGroup[i] = QDQueryCardInfoJsonParser.liftChargeDetail.get(i).getAccount_Type() + "(手续费"
									+ FormatMoney.getMoney(QDQueryCardInfoJsonParser.liftChargeDetail.get(i).getAuxiliary_Expenses()) + ")";
						}

						Message msg = new Message();
						// Closed before branching, so every outcome dismisses the progress dialog.
						closeProgressDialog();

						// "0000" means success; the rate dialog then opens only if a card type is
						// present and the bank name is non-empty.
						if (rescode.equals("0000"))
						{
							if (queryCardInfoBean.getBank_Card_Type() != null)
							{

								// 校验银行名称
								if (queryCardInfoBean.getBankName() != null
										&& !"".equals(queryCardInfoBean.getBankName()))
								{
									msg.what = 106;
									handle.sendMessage(msg);
								}
								else
								{
									msg.what = 0;
									msg.obj = "没有此开户行,请检查卡号是否正确!";
									handle.sendMessage(msg);
								}

							}
							else
							{
								msg.what = 0;
								msg.obj = "仅支持向借记卡转账!";
								handle.sendMessage(msg);
							}

							Log.e("QDTransferView", "bean:" + bean.toString());
						}
						else
						{
							// The description is also read again from queryCardInfoBean by handler
							// code -1.
							msg.what = -1;
							msg.obj = queryCardInfoBean.getDesc();
							handle.sendMessage(msg);
						}
					}
				});
	}

	public void queryCardInfoNet()
	{
		Constants.logwqs("queryCardInfoNet");
		// 送往服务器数据
		String groups[] = new String[20];
		groups[0] = "还款";
		groups[1] = "";
		groups[2] = FormatMoney.getChangeAmt(bean.getTransfermoney());
		groups[3] = Constants.merchant_serial_number;
		groups[4] = FormatMoney.getChangeAmt(bean.getTransfermoney());
		groups[5] = bean.getPayName();
		groups[6] = bean.getPayerPhone();
		groups[7] = bean.getPayeeCardno();
		groups[8] = bean.getPayeename();
		groups[9] = Constants.Address;
		groups[10] = Constants.getIMEI();

		// A new task for every request, since an AsyncTask instance can execute only once.
		taskRepaymentOrder = new TaskRepaymentOrder();
		taskRepaymentOrder.execute(groups);
	}

	/**
	 * Shows progress, posts the order request off the main thread, then reads the result array on
	 * the main thread in onPostExecute.
	 */
	class TaskRepaymentOrder extends AsyncTask<String, Integer, String>
	{
		String initResult[];

		@Override
		protected void onPreExecute()
		{
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params)
		{
			initResult = CustomerHttpClient
					.getResObject(
							Property.QDTransferOrder,
							com.prilalix.keaiduo.tools.Property.URLSTRING,
							RepaymentOrderRequest.repaymentOrderRequest(params),
							mainActivity, "交易_转账生成订单", Constants.bussOrder);

			// The return value is not read; the result reaches onPostExecute through initResult
			// instead.
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses)
		{
		}

		@Override
		protected void onPostExecute(String result)
		{
			closeProgressDialog();
			// A null result only closes the dialog and shows nothing.
			if (initResult != null)
			{
				// Result slots used: 0 code, 1 error text, 4 passed to saveBankList, 7 app order
				// id, 9 handling fee, 12 arrival text, 13 bank name.
				if (initResult[0].equals("0000"))
				{
					Constants.saveBankList(initResult[4],
							bean.getPayeeCardno(), bean.getPayeename(),
							bean.getPayeePhone(), bean.getPayerPhone(),
							"", "", "", bean.getTransfermoney(), "", "", "",
							clientRepaymentBean.getPayeeNo(), 2);

					QDRepaymentConfirmMessageView confirmView = new QDRepaymentConfirmMessageView(
							mainActivity, narViewController);
					clientRepaymentBean.setAppOrderid(initResult[7]);
					confirmView.setBean(bean);
					try
					{
						// Pay money is the typed amount plus the fee: "100" and "2.5" give
						// "102.5"; on bad numbers the earlier paymoney stays in bean.
						String paymoney = String.valueOf(Double.valueOf(Double.valueOf(editText3.getText().toString())
								+ Double.valueOf(initResult[9])));
						bean.setPaymoney(Property.StrToDouble(paymoney));
					}
					catch (NumberFormatException e)
					{
						e.printStackTrace();
					}
					bean.setApporderID(initResult[7]);
					bean.setHandlingmoney(initResult[9]);
					bean.setArrivedesc(initResult[12]);
					bean.setPayeeBankName(initResult[13]);
					// The confirm view gets the whole result array as well as the bean, which is
					// stored in the app object before the push.
					confirmView.setResultGroup(initResult);
					QDPayPluginApp.app.setQdRepaymentViewBean(bean);
					narViewController.pushViewController(confirmView);

				}
				else
				{
					alert(initResult[1], null);
				}
			}
		}

		@Override
		protected void onCancelled()
		{
			// Cancelling dismisses the shared Property.dialog rather than the progress dialog
			// opened in onPreExecute.
			Property.dialog.dismiss();
		}
	}

	/**
	 * Remembers the chosen arrival option, shows the hidden detail layout and copies that option's
	 * label, arrival time, fee and total payment, plus the current amount and bank name, into the
	 * form and bean.
	 */
	class RadioOnClickRate implements DialogInterface.OnClickListener
	{
		private int index;

		public RadioOnClickRate(int index)
		{
			this.index = index;
		}

		public void setIndex(int index)
		{
			this.index = index;
		}

		public int getIndex()
		{
			return index;
		}

		public void onClick(DialogInterface dialog, int whichButton)
		{
			setIndex(whichButton);
			payplugin_repayment_re.setVisibility(View.VISIBLE);
			// seleteRate equals index here; both pick the same liftChargeDetail entry.
			seleteRate = index;
			editText6.setText(RateGroup[index]);
			payplugin_repayment_data
					.setText(QDQueryCardInfoJsonParser.liftChargeDetail
							.get(index).getExpected_Time());
			editTextMoney = editText3.getText().toString();
			editTextShouKuanCardNumber = editText2.getText().toString()
					.replace(" ", "");
			bean.setPayeeBankName(queryCardInfoBean.getBankName());
			bean.setHandlingmoney(QDQueryCardInfoJsonParser.liftChargeDetail
					.get(seleteRate).getAuxiliary_Expenses());
			// Also kept in the field so a later toNextView puts the same total into bean.
			paymoney = QDQueryCardInfoJsonParser.liftChargeDetail
					.get(seleteRate).getTotal_Payment();
			bean.setPaymoney(QDQueryCardInfoJsonParser.liftChargeDetail
					.get(seleteRate).getTotal_Payment());
			bean.setTransfermoney(FormatMoney.getDeleteAmt(editText3.getText()
					.toString()));
			bean.setArrivedesc(QDQueryCardInfoJsonParser.liftChargeDetail
					.get(index).getExpected_Time());
			dialog.dismiss();

		}
	}

	/**
	 * MoreGroup has one entry, so only index 0 does anything: it opens the question view with type
	 * 1.
	 */
	class RadioOnClickMore implements DialogInterface.OnClickListener
	{
		private int index;

		public RadioOnClickMore(int index)
		{
			this.index = index;
		}

		public void setIndex(int index)
		{
			this.index = index;
		}

		public int getIndex()
		{
			return index;
		}

		public void onClick(DialogInterface dialog, int whichButton)
		{
			setIndex(whichButton);
			switch (index)
			{
				case 0:
					TransferQuestionView transferQuestionView =
							new TransferQuestionView(
									mainActivity,
									narViewController);
					transferQuestionView.setType(1);
					narViewController
							.pushViewController(transferQuestionView);
					break;

				default:
					break;
			}

			// Dismissed after handling so the dialog never stays over the pushed view.
			dialog.dismiss();

		}
	}

}
