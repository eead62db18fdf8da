/*
 * Shows one system message and reports it to the server as read. The list index arrives as the
 * "position" intent extra, and every field is looked up in the static
 * SystemMessageActivity.systemMessageBean list, so that list must still hold the entry when this
 * screen opens or refreshes. message_yuedu runs on create and on each refresh tap. It packs the
 * user's credentials and the message identifiers into a ten-slot array and hands it to
 * TaskSystemMessageRead, which posts request 35 off the main thread. Title and content are filled
 * in only after the server answers with the success code, and the "0019" code sends the user back
 * to LoginActivity.
 */
package com.prilalix.keaiduo.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.SystemMessageReadRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/**
 * 消息内容
 */
public class SystemMessageDetailActivity extends BaseActivity implements
        View.OnClickListener {

    Button systemmessagedetail_back, systemmessagedetail_refresh;
    TextView systemmessagedetail_title, systemmessagedetail_content;

    TaskSystemMessageRead taskSystemMessageRead;
    Intent intent;

    /**
     * Falls back to 0 when the extra is missing, so the first entry of the shared list is shown.
     */
    int position = 0; // 查找阅读列表的index

    String[] resultGoup = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.systemmessagedetail);

        setButton();
        init();
        // The read request goes out at once, and the TextViews keep their layout defaults until
        // the server answers.
        message_yuedu();
    }

    // 初始化按钮
    public void setButton() {
        systemmessagedetail_back = (Button) findViewById(R.id.systemmessagedetail_back);
        systemmessagedetail_title = (TextView) findViewById(R.id.systemmessagedetail_title);
        systemmessagedetail_content = (TextView) findViewById(R.id.systemmessagedetail_content);
        systemmessagedetail_refresh = (Button) findViewById(R.id.systemmessagedetail_refresh);
        systemmessagedetail_back.setOnClickListener(this);
        systemmessagedetail_refresh.setOnClickListener(this);
    }

    public void init() {
        intent = getIntent();
        position = intent.getIntExtra("position", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.systemmessagedetail_back: // 返回按钮
                finish();
                break;
            case R.id.systemmessagedetail_refresh:
                // Refresh repeats the whole read request, including the progress dialog, rather
                // than just redrawing the text.
                message_yuedu();
                break;
            default:
                break;
        }
    }

    /**
     * 系统消息阅读
     */
    public void message_yuedu() {
        String messagegid = SystemMessageActivity.systemMessageBean
                .get(position).getMessageGid();
        String messagereceive = SystemMessageActivity.systemMessageBean
                .get(position).getMessageReceive();
        String messagegtitle = SystemMessageActivity.systemMessageBean
                .get(position).getMessageTitle();

        Log.e("messagegid", "messagegid " + messagegid);
        Log.e("messagereceive", "messagereceive " + messagereceive);
        Log.e("messagegtitle", "messagegtitle " + messagegtitle);

        // Only the slot positions matter to SystemMessageReadRequest.systemMessageReadRequest, not
        // the assignment order: slots 3 to 6 are empty strings, slots 7 and 9 carry the receive
        // field and the title, and slot 8 stays null.
        String[] group = new String[10];
        group[0] = Property.userInfo.getUserForId();
        group[1] = Property.userInfo.getAccessCredentials();
        group[2] = messagegid;
        group[7] = messagereceive;
        group[9] = messagegtitle;
        group[3] = "";
        group[4] = "";
        group[5] = "";
        group[6] = "";

        taskSystemMessageRead = new TaskSystemMessageRead();
        taskSystemMessageRead.execute(group);
    }

    class TaskSystemMessageRead extends AsyncTask<String, Integer, String> {
        String[] initResult;

        @Override
        protected void onPreExecute() {
            Property.Dialog(SystemMessageDetailActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {
            // The response array is kept in the initResult field for onPostExecute, and the
            // constant "1" returned here is never read.
            initResult = CustomerHttpClient.getResObject(35, Property.URLSTRING, SystemMessageReadRequest.systemMessageReadRequest(params), SystemMessageDetailActivity.this, "管理_系统消息阅读");
            return "1";
        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is closed before the result is checked, so it disappears on every
            // outcome. A null result then leaves the screen unchanged with no message.
            Property.dialog.dismiss();
            if (initResult != null) {
                // 0结果成功
                if (initResult[0].equals("0000")) {

                    // The displayed text comes from the local message list, not from the response,
                    // so the server reply only decides whether anything is shown.
                    systemmessagedetail_title.setText(SystemMessageActivity.systemMessageBean
                            .get(position).getMessageTitle());
                    systemmessagedetail_content.setText(SystemMessageActivity.systemMessageBean
                            .get(position).getMessageContent());

                } else if (initResult[0].equals("0019")) {// 异地登录
                    Property.printToast(SystemMessageDetailActivity.this,
                            initResult[1], 5000);
                    // Besides opening the login screen, this also finishes the static MainActivity
                    // instance when one exists and then this screen, so back from login does not
                    // return here.
                    intent = new Intent(SystemMessageDetailActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                    if (MainActivity.mainActivity != null) {
                        MainActivity.mainActivity.finish();
                    }
                    finish();
                } else {
                    // Any other code keeps the screen open and shows the server text from element
                    // 1 in a dialog.
                    Property.Dialogs(SystemMessageDetailActivity.this, initResult[1]);
                }
            }
        }

        @Override
        protected void onCancelled() {
            // A cancelled task skips onPostExecute, so the dialog has to be closed here as well.
            Property.dialog.dismiss();
        }
    }
}
