/*
 * First page of a transfer. The Next button runs check, which validates the fields in order and on
 * success writes them into the view's single bean, with the amount converted by getDeleteAmt.
 * queryRate then asks for the card's bank and fee options; the choice from a list dialog goes to
 * createOrder, which completes the bean and posts the order on a background task. On success the
 * card is saved, the bean goes to the app object and a confirm page is pushed with the server's
 * result array. Back pops when the stack holds more than one page, otherwise reports a cancel.
 */
package com.prilalix.qdpayplugin.ui.view.transfer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prilalix.keaiduo.tools.FormatCardNumber;
import com.prilalix.keaiduo.tools.FormatMoney;
import com.prilalix.keaiduo.tools.QDTextSwitcher;
import com.prilalix.net.QDNet;
import com.prilalix.net.QDNetRequestListener;
import com.prilalix.net.QDNetResponse;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.net.newnet.CustomerHttpClient;
import com.prilalix.qdpayplugin.net.newnet.Property;
import com.prilalix.qdpayplugin.net.querycardinfo.QDQueryCardInfoBean;
import com.prilalix.qdpayplugin.net.querycardinfo.QDQueryCardInfoJsonParser;
import com.prilalix.qdpayplugin.net.querycardinfo.QDQueryCardInfoRequest;
import com.prilalix.qdpayplugin.net.transfer.QDTransferOrderRequest;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

/**
 * 转账（qd_transfer 的第一页）：填收款人、卡号、金额、付款人，查费率选到账方式，生成订单后进入信息确认
 */
public class QDTransferView extends QDView {
	private final EditText payeeNameText;
	private final EditText cardText;
	private final EditText moneyText;
	private final EditText payerNameText;
	private final EditText payerPhoneText;
	private final CheckBox agreeBox;
	/**
	 * One bean per view, overwritten on each Next and later given as the same instance to the app
	 * object and the confirm page.
	 */
	private final QDTransferViewBean bean = new QDTransferViewBean();

	public QDTransferView(final QDPayPluginActivity mainActivity, final QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		LinearLayout layout = new LinearLayout(mainActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		payeeNameText = field(layout, "收款人姓名", InputType.TYPE_CLASS_TEXT);
		cardText = field(layout, "收款卡号", InputType.TYPE_CLASS_PHONE);
		FormatCardNumber.formatPin(cardText);
		moneyText = field(layout, "转账金额（元）", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// check reads this field's text raw, so any grouping the switcher adds must still pass
		// checkMoney.
		moneyText.addTextChangedListener(new QDTextSwitcher());
		payerNameText = field(layout, "付款人姓名", InputType.TYPE_CLASS_TEXT);
		payerPhoneText = field(layout, "付款人手机号", InputType.TYPE_CLASS_PHONE);
		agreeBox = new CheckBox(mainActivity);
		// Starts checked; unchecking it makes check fail with the agreement message.
		agreeBox.setChecked(true);
		agreeBox.setText(Html.fromHtml("同意<font color=\"#16bad8\">《转账汇款业务协议》</font>"));
		layout.addView(agreeBox);
		TextView protocol = new TextView(mainActivity);
		protocol.setText("查看《转账汇款业务协议》");
		protocol.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showProtocol();
			}
		});
		layout.addView(protocol);
		Button next = new Button(mainActivity);
		next.setText("下一步");
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// check returns the first failing message or null; only null leads on to the rate
				// query.
				String msg = check();
				if (msg != null) {
					alert(msg, null);
				} else {
					queryRate();
				}
			}
		});
		layout.addView(next);
		ScrollView scroll = new ScrollView(mainActivity);
		scroll.addView(layout);
		setView(scroll);
	}

	private EditText field(LinearLayout layout, String hint, int inputType) {
		EditText text = new EditText(mainActivity);
		text.setHint(hint);
		text.setInputType(inputType);
		layout.addView(text);
		return text;
	}

	private void showProtocol() {
		RemittanceServiceProtocolView view = new RemittanceServiceProtocolView(mainActivity, narViewController);
		view.resultType(0);
		narViewController.pushViewController(view);
	}

	@Override
	public void onShow() {
		super.onShow();
		narViewController.getNavView().setText("转账汇款");
	}

	@Override
	public void onBack() {
		// On the bottom page back does not pop; it ends the plugin with code 0 and empty order
		// details.
		if (narViewController.getVcStack().size() > 1) {
			narViewController.popViewController();
		} else {
			mainActivity.sendTransferResult("0", "取消转账", "", "", "", "", "", "", "", "");
		}
	}

	/** 依次检查各项，返回第一个不合格项的提示，全部合格时返回 null；合格的内容记入 bean */
	String check() {
		String payeeName = payeeNameText.getText().toString().trim();
		// Spaces are stripped so a grouped number is checked and stored as bare digits.
		String card = cardText.getText().toString().replace(" ", "");
		String money = moneyText.getText().toString();
		String payerName = payerNameText.getText().toString().trim();
		// Dashes are stripped before the 11-digit mobile check.
		String phone = payerPhoneText.getText().toString().replace("-", "");
		if (!Constants.cheakName(payeeName)) {
			return "请正确填写收款人姓名";
		} else if (!card.matches("\\d{16,19}")) {
			return "您输入的收款卡号格式有误，请确认后再次输入";
		} else if (!Constants.checkMoney(money)) {
			return "您输入的金额有误，请确认后再次输入";
		} else if (Double.parseDouble(money) < 1) {
			return "转账金额不能小于1元";
		} else if (qdApp().getMaxMoney() > 0 && Float.parseFloat(money) > qdApp().getMaxMoney()) {
			// An empty configured message falls back to a generic one.
			return "".equals(qdApp().getMoneyTooMuchMsg()) ? "金额超出限制" : qdApp().getMoneyTooMuchMsg();
		} else if (!Constants.cheakName(payerName)) {
			return "请正确填写付款人姓名";
		} else if (!Constants.isValidMobileNo11(phone)) {
			return "您输入的手机号码格式有误，请确认后再次输入";
		} else if (!agreeBox.isChecked()) {
			return "请阅读并同意《转账汇款业务协议》后再进行操作";
		}
		// Nothing goes into the bean until every check has passed.
		bean.setPayeename(payeeName);
		bean.setPayeeCardno(card);
		// Kept in fen; queryRate and createOrder convert it back with getChangeAmt before sending.
		bean.setTransfermoney(FormatMoney.getDeleteAmt(money));
		// The payer name is kept in the payplugin_transfer field, and createOrder reads it from
		// there.
		bean.setPayplugin_transfer(payerName);
		bean.setPayerPhone(phone);
		return null;
	}

	/** 查收款卡的开户行与费率，选到账方式 */
	private void queryRate() {
		showProgressDialog();
		// The card number is passed twice and the amount goes in yuan, converted back from the
		// stored fen.
		QDQueryCardInfoRequest request = new QDQueryCardInfoRequest(mainActivity, this,
				qdApp().getClientTransferBean().getAppSign(), bean.getPayeeCardno(),
				qdApp().getClientTransferBean().getPayeeSign(), bean.getPayeeCardno(), "1",
				FormatMoney.getChangeAmt(bean.getTransfermoney()),
				Constants.getIMEI());
		QDNet.getInstance().sendNetRequestAyn(request, new QDNetRequestListener() {
			public void onResponse(QDNetResponse response) {
				closeProgressDialog();
				final QDQueryCardInfoBean info = (QDQueryCardInfoBean) response.getbean();
				// An error code shows the server description; a missing bank name or an empty fee
				// list shows a wrong-card message; in each case the form stays open.
				if (!"0000".equals(info.getReturnCode())) {
					alert(info.getDesc(), null);
				} else if (info.getBankName() == null || "".equals(info.getBankName())
						|| QDQueryCardInfoJsonParser.liftChargeDetail.isEmpty()) {
					alert("没有此开户行,请检查卡号是否正确!", null);
				} else {
					// Fee options come from the parser's static liftChargeDetail list; the dialog
					// index maps back into that same list.
					String[] rates = new String[QDQueryCardInfoJsonParser.liftChargeDetail.size()];
					for (int i = 0; i < rates.length; i++) {
						QDQueryCardInfoBean r = QDQueryCardInfoJsonParser.liftChargeDetail.get(i);
						// Each label is the account type plus its formatted fee.
						rates[i] = r.getAccount_Type() + "(手续费" + FormatMoney.getMoney(r.getAuxiliary_Expenses()) + ")";
					}
					new AlertDialog.Builder(mainActivity).setTitle("请选择到账时间")
							.setItems(rates, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// which matches the rates index because both are read from
									// liftChargeDetail in the same order.
									createOrder(info.getBankName(), QDQueryCardInfoJsonParser.liftChargeDetail.get(which));
								}
							}).show();
				}
			}
		});
	}

	/** 按选定的到账方式生成转账订单 */
	void createOrder(String bankName, QDQueryCardInfoBean rate) {
		bean.setPayeeBankName(bankName);
		bean.setAuxiliary_expenses(rate.getAuxiliary_Expenses());
		bean.setPaymoney(rate.getTotal_Payment());
		bean.setArrivedesc(rate.getExpected_Time());
		// Twelve positional slots passed unchanged as the task's params; slots 3, 6, 7 and 10 stay
		// null.
		String[] group = new String[12];
		// The chosen fee option's identifier and its total payment go into the order.
		group[0] = rate.getUnique_identification();
		group[1] = bean.getPayplugin_transfer();
		group[2] = rate.getTotal_Payment();
		group[4] = "转账";
		group[5] = bean.getPayerPhone();
		group[8] = bean.getPayeeCardno();
		// The amount goes in yuan, converted back from the bean's fen value.
		group[9] = FormatMoney.getChangeAmt(bean.getTransfermoney());
		group[11] = bean.getPayeename();
		// The request runs on a background thread; the progress dialog is handled in the task's
		// UI-thread callbacks.
		new TaskTransferOrder().execute(group);
	}

	class TaskTransferOrder extends AsyncTask<String, Integer, String[]> {
		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected String[] doInBackground(String... params) {
			// onPostExecute treats a null return as a network failure, index 0 as the code, 1 as
			// the message and 7 as the value saved with the card.
			return CustomerHttpClient.getResObject(Property.QDTransferOrder,
					com.prilalix.keaiduo.tools.Property.URLSTRING, QDTransferOrderRequest.qDTransferOrderRequest(params),
					mainActivity, "交易_转账生成订单", Constants.bussOrder);
		}

		@Override
		protected void onPostExecute(String[] result) {
			closeProgressDialog();
			if (result == null) {
				alert("网络连接失败，请检查网络后重试", null);
			} else if (!"0000".equals(result[0])) {
				alert(result[1], null);
			} else {
				// The card is saved to the bank list only after the order succeeds, with result[7]
				// stored alongside it.
				Constants.saveBankList(bean.getPayeeBankName(), bean.getPayeeCardno(), bean.getPayeename(), "",
						bean.getPayerPhone(), "", "", bean.getTransfermoney(), bean.getPaymoney(),
						bean.getAuxiliary_expenses(), result[7], "", qdApp().getClientTransferBean().getPayeeNo(), 1);
				// Stored before the confirm page is pushed, because
				// QDPluginBusinessView.submitOrder later reads the transfer bean from the app
				// object to build the payment.
				qdApp().setQdTransferViewBean(bean);
				QDTransferConfirmMessageView confirm = new QDTransferConfirmMessageView(mainActivity, narViewController);
				confirm.setBean(bean);
				// The confirm page receives the whole server array as well as the bean.
				confirm.setResultGroup(result);
				narViewController.pushViewController(confirm);
			}
		}
	}
}
