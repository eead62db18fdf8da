/*
 * Runs the server-side verification of a repayment transaction and turns the reply into dialogs or
 * the next step. setAllData stores the transaction data and sends a verify request. The response
 * code is mapped to a message on a main-thread handler, which shows confirm or alert dialogs,
 * resends the request, or passes the data to the parent view's setAllData. Dialog buttons are
 * dispatched by their label text, so the labels chosen in the handler must match the strings
 * tested in showProbMsg. The handler's dialogs read the last response, kept in
 * transactionVerifyBean.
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
import com.prilalix.qdpayplugin.api.ClientRepaymentBean;
import com.prilalix.qdpayplugin.net.transactionverify.QDtransactionVerifyBean;
import com.prilalix.qdpayplugin.net.transferpaymentverify.QDTransferPayMentVerifyRequest;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.listener.QDConfirmListener;
import com.prilalix.qdpayplugin.ui.listener.QDOnclickListener;
import com.prilalix.qdpayplugin.ui.view.repayment.QDRepaymentViewBean;
import com.prilalix.qdpayplugin.view.realnameauthentication.RealNameAuthenticationView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 代还业务背景类
 */
public class QDPluginRepaymentView extends QDPluginBusinessView {

    /**
     * Created once per view and stored in qdApp, then sent with every verify request, so a resend
     * after agreeing to bind carries the same id.
     */
    private String guid = "";
    /**
     * Position in problemArray of the entry parseAnswer reads; alertProbMsg advances it one step
     * per acknowledged alert.
     */
    private int probIndex = 0;
    private JSONArray problemArray;
    private int ianswer_data = 0;
    private  String cardNum="";
    private String elfinNum="";
    private String deviceType="";
    private String trackData="";
    private String publicKey="";
    private String privateKey="";
    /**
     * Last verify response; stays null until the first reply, which is why the timeout path
     * (message 3) checks for null.
     */
    private QDtransactionVerifyBean transactionVerifyBean;
    /**
     * Sent as request fields; addinfo2 switches from "0" to "1" once the user taps 同意绑定, and every
     * later request in this view keeps "1".
     */
    String displayinfo2 = "0";
    String addinfo2 = "0";

    private ClientRepaymentBean clientRepaymentBean;

    public QDPluginRepaymentView(QDPayPluginActivity mainActivity, QDNarViewController narViewController) {
        super(mainActivity, narViewController);
        // The repayment bean and guid are fetched before any request is built, because
        // doNetTransactionVerify reads both.
        clientRepaymentBean=qdApp().getClientRepaymentBean();
        guid = Constants.createUUID();
        qdApp().setGuid(guid);
    }
    @Override
    public void onShow() {
        // Only the left navigation button stays usable, and it routes to onBack so the device
        // helper is torn down before leaving.
        narViewController.getButtonL().setVisibility(View.VISIBLE);
        narViewController.getButtonR().setVisibility(View.INVISIBLE);
        narViewController.getButtonL().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        backgroundCamera();
        super.onShow();
    }

    /**
     * 设置支付结果
     *
     * @param resultGroup
     */
    public void setResultGroup(String[] resultGroup) {
        // The array is static and shared by all instances. doNetTransactionVerify reads index 7,
        // so the array must hold at least eight entries before setAllData is called.
        Constants.resultRepaymentGroup = resultGroup;
    }

    /**
     * 子类重写
     */
    @Override
    public void onBack(){
        // The QDDrveSo instance is destroyed first so the device session ends before the parent
        // view navigates away.
        QDDrveSo.getInstance(mainActivity).onDestroy();
        super.onBack();
    }
    /**
     * 依次传递交易数据到子类重写
     */
    @Override
    public void setAllData(String cardNum, String elfinNum, String deviceType, String publicKey, String privateKey, String trackData){
        this.cardNum=cardNum;
        this.elfinNum=elfinNum;
        this.deviceType=deviceType;
        this.trackData=trackData;
        this.publicKey=publicKey;
        this.privateKey=privateKey;

        // Storing the data here and verifying first delays the parent's handling until the server
        // answers with 0000; toInputPswView then forwards the stored values.
        doNetTransactionVerify();
    }


    /**
     * 代还交易请求
     */
    private void doNetTransactionVerify() {
        // The dialog stays up until onResponse, doTimeOut or doConnError closes it.
        showProgressDialog(mainActivity, "提示", "交易验证中，请稍候");

        QDRepaymentViewBean viewBean=qdApp().getQdRepaymentViewBean();
        String backurl="";
        // Each optional field falls back to "" (text) or "0" (amounts) when the view bean or the
        // value is missing, so the request never carries null for these.
        if(clientRepaymentBean!=null&&clientRepaymentBean.getBackUrl()!=null){
            backurl=clientRepaymentBean.getBackUrl();
        }
        String payeephone="";
        if(viewBean!=null&&viewBean.getPayeePhone()!=null){
            payeephone=viewBean.getPayeePhone();
        }
        String payerphone="";
        if(viewBean!=null&&viewBean.getPayerPhone()!=null){
            payerphone=viewBean.getPayerPhone();
        }
        String transfermoney="0";
        if(viewBean!=null&&viewBean.getTransfermoney()!=null){
            transfermoney=viewBean.getTransfermoney();
        }
        String paymoney="0";
        if(viewBean!=null&&viewBean.getPaymoney()!=null){
            paymoney=viewBean.getPaymoney();
        }
        String payeecardno="";
        if(viewBean!=null&&viewBean.getPayeeCardno()!=null){
            payeecardno=viewBean.getPayeeCardno();
        }
        String payeename="";
        if(viewBean!=null&&viewBean.getPayeename()!=null){
            payeename=viewBean.getPayeename();
        }
        String payeebankname="";
        if(viewBean!=null&&viewBean.getPayeeBankName()!=null){
            payeebankname=viewBean.getPayeeBankName();
        }
        // Arguments are positional, and the trailing numbers mark their slots in the request.
        // Changing the order silently changes which server field receives each value.
        QDTransferPayMentVerifyRequest request = new QDTransferPayMentVerifyRequest(
                mainActivity,
                this,clientRepaymentBean.getAppSign(),guid, Constants.resultRepaymentGroup[7],//5
                elfinNum,//6
                Constants.getIMEI(),
                transfermoney,//8
                paymoney,//9
                displayinfo2,//10
                addinfo2,//11
                cardNum,//12
                trackData,//13
                Constants.Address,//14
                payeephone,//15
                payerphone,//16
                clientRepaymentBean.getPayeeNo(),//17
                clientRepaymentBean.getPayeeSign(),//18
                "payments",//19
                payeename,//20
                payeecardno,//21
                payeebankname, //22
                deviceType,//23
                backurl,//24
                qdApp().getDeviceinfo(),
                "","","transfer","android","payments",elfinNum,Constants.getManifestDataStr("channels",mainActivity));


        request.setServerURL(Property.URLSTRING);
        request.setReqMethod("POST");

        // The reply comes back asynchronously, and each branch only posts a message, so all UI
        // work happens in paymenthandle on the main looper.
        QDNet.getInstance().sendNetRequestAyn(request, new QDNetRequestListener() {
            @Override
            public void onResponse(QDNetResponse resp) {
                closeProgressDialog();
                transactionVerifyBean = (QDtransactionVerifyBean) resp.getbean();

                String rescodeStrin0 = transactionVerifyBean
                        .getReturnCode();
                // Code-to-message mapping: 0000→11 (continue), 1002→202 (bind prompt),
                // 2011–2015→300 (continue or cancel), 3001→301 (confirm and continue), and any
                // other code→-1 (error text).
                if (rescodeStrin0.equals("0000")) {
                    paymenthandle
                            .sendEmptyMessage(11);
                } else if (rescodeStrin0.equals("1002")) {
                    paymenthandle
                            .sendEmptyMessage(202);
                } else if (rescodeStrin0.equals("2011")) {
                    paymenthandle
                            .sendEmptyMessage(300);
                    // Records which of the 2011–2015 codes arrived in static state. The message
                    // itself is the same 300 for all five codes.
                    Constants.isCamera = 2011;
                } else if (rescodeStrin0.equals("2012")) {
                    paymenthandle
                            .sendEmptyMessage(300);

                    Constants.isCamera = 2012;
                } else if (rescodeStrin0.equals("2013")) {
                    paymenthandle
                            .sendEmptyMessage(300);

                    Constants.isCamera = 2013;
                } else if (rescodeStrin0.equals("2014")) {
                    paymenthandle
                            .sendEmptyMessage(300);
                    Constants.isCamera = 2014;
                } else if (rescodeStrin0.equals("2015")) {
                    paymenthandle
                            .sendEmptyMessage(300);
                    Constants.isCamera = 2015;
                }else if (rescodeStrin0.equals("3001")) {
                    paymenthandle.sendEmptyMessage(301);
                } else {
                    paymenthandle
                            .sendEmptyMessage(-1);
                }
            }
        });
    }

    /**
     * The action of each button depends only on its label. For example, 202 passes 同意绑定/结束交易, so
     * OK resends with addinfo2 "1" and Cancel ends the transaction with result -1.
     */
    public void showProbMsg(String title,String text, final String okTitle,
                            final String cancelTitle, String problem_number,
                            final String if_cancel) {
        showConfirm(title, text, okTitle, cancelTitle, new QDConfirmListener() {

            @Override
            public void onOk() {
                // 立即绑定 (from 303) opens the real-name view prefilled with elfinNum. 同意绑定 resends
                // the request. Any other OK label (继续, 确定，并继续) posts 11 to proceed.
                if (okTitle.equals("立即绑定")) {
                    QDDrveSo.getInstance(mainActivity).onDestroy();
                    RealNameAuthenticationView real = new RealNameAuthenticationView(mainActivity,narViewController);
                    real.setedittext1(elfinNum);
                    narViewController.changeTopViewController(real);
                } else if (okTitle.equals("同意绑定")) {
                    addinfo2 = "1";
                    doNetTransactionVerify();
                } else {
                    paymenthandle.sendEmptyMessage(11);
                }
            }

            @Override
            public void onCancel() {
                // 结束交易 and 退出交易 abort and report -1 to the activity. 取消 (from 300) only queries
                // the device status. Any other label falls through to message 3.
                if (cancelTitle.equals("结束交易")
                        || cancelTitle.equals("退出交易")) {
                    QDDrveSo.getInstance(mainActivity).onDestroy();
                    mainActivity.sendPayResult(-1, "取消交易", "", "");
                } else if (cancelTitle.equals("取消")) {
                    QDDrveSo.getInstance(mainActivity).getAdxStatus();
                } else {
                    paymenthandle.sendEmptyMessage(3);
                }
            }
        });
    }

    public void alertProbMsg(String text) {
        this.alert(text, new QDOnclickListener() {

            @Override
            public void onClick() {
                // With three entries, the user steps through index 0→1→2, and acknowledging index
                // 2 posts 3 instead of 200.
                if (probIndex < problemArray.length() - 1) {
                    probIndex++;
                    paymenthandle
                            .sendEmptyMessage(200);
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
            // JSONObject.get throws when a key is absent, and the cast fails on a non-string
            // value. Either case lands in the catch and posts 3.
            JSONObject jobj = problemArray.getJSONObject(probIndex);
            text = (String) jobj.get("problem_text");
            // The regex matches a literal backslash followed by n, so escaped line breaks in the
            // server text become real newlines.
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
        // Type 1 is a single-button alert that advances through the list. Type 2 is a two-button
        // confirm. Any other type posts 3.
        if ("1".equals(problem_type)) {
            alertProbMsg(text);
        } else if ("2".equals(problem_type)) {
            showProbMsg("提示", text, okTitle, cancelTitle, problem_number, if_cancel);
        } else {
            paymenthandle.sendEmptyMessage(3);
        }
    }

    public void toInputPswView() {
        // Calls the parent's setAllData rather than this class's override, so no new verify
        // request starts.
        super.setAllData(cardNum,elfinNum,deviceType,publicKey,privateKey,trackData);
    }
    @Override
    public void doTimeOut(QDNetRequest request, String errorDesc) {
        closeProgressDialog();
        // Only a failed verify request gets a follow-up action: after the alert is acknowledged,
        // message 3 runs the status and summary step. Other requests just show the message.
        if (request instanceof QDTransferPayMentVerifyRequest) {
            alert(errorDesc, new QDOnclickListener() {

                @Override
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
        closeProgressDialog();
        if (request instanceof QDTransferPayMentVerifyRequest) {
            alert(errorDesc, new QDOnclickListener() {

                @Override
                public void onClick() {
                    paymenthandle.sendEmptyMessage(3);
                }
            });
        } else {
            alert(errorDesc, null);
        }
    }

    /**
     * Bound to the main looper, so these branches may touch views even when posted from a network
     * callback thread.
     */
    public Handler paymenthandle = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    QDDrveSo.getInstance(mainActivity).getAdxStatus();
                    // Shows the server's description for any return code that has no dedicated
                    // branch.
                    alert(transactionVerifyBean.getDesc(),null);
                    break;
                case 3:
                    QDDrveSo.getInstance(mainActivity).getAdxStatus();
                    // Skips the dialog when the request failed before any response arrived.
                    if (transactionVerifyBean != null) {
                        showSuccessDialog(transactionVerifyBean.getLimit_totle(),
                                transactionVerifyBean.getDesc(),null);
                    }
                    break;
                case 11:
                    toInputPswView();
                    break;
                case 200:
                    parseAnswer();
                    break;
                case 201:
                    doNetTransactionVerify();
                    break;
                case 202:
                    showProbMsg(transactionVerifyBean.getLimit_totle(),
                            transactionVerifyBean.getLimit_content(),
                            "同意绑定", "结束交易",
                            "", "");
                    break;
                case 300:
                    // Sent for codes 2011–2015. 继续 proceeds to message 11, and 取消 only refreshes
                    // the device status.
                    showProbMsg(transactionVerifyBean.getLimit_totle(),
                            transactionVerifyBean.getLimit_content(),
                            "继续", "取消",
                            "", "");
                    break;
                case 301:
                    // Sent for 3001. OK proceeds through message 11, and 结束交易 aborts the
                    // transaction.
                    showProbMsg(transactionVerifyBean.getLimit_totle(),
                            transactionVerifyBean.getLimit_content(),
                            "确定，并继续", "结束交易",
                            "", "");
                    break;
                case 302:

                    QDDrveSo.getInstance(mainActivity).getAdxStatus();

                    // Like case 3, but shows the limit content instead of the description and
                    // dereferences the bean without a null check, so a response must exist before
                    // 302 is posted.
                    showSuccessDialog(transactionVerifyBean.getLimit_totle(),
                            transactionVerifyBean.getLimit_content(),null);
                    break;
                case 303:

                    // 立即绑定 triggers the branch in showProbMsg that destroys the device helper and
                    // replaces the top view with real-name authentication.
                    showProbMsg(transactionVerifyBean.getLimit_totle(),
                            transactionVerifyBean.getLimit_content(),
                            "立即绑定", "结束交易",
                            "", "");

                    break;
                default:
                    break;
            }
        }
    };
}
