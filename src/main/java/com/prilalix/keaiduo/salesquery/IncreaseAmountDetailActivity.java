/*
 * Shows the result of an amount-increase audit and lets the user act on it. On creation the screen
 * reads extras, then starts TaskQueryAudit, which calls the server in the background. On a "0000"
 * reply it reads status fields from Property.userInfoBean, turns them into a type code from 0 to
 * 3, and calls changeLayout to show or hide views to match. onClick and the success dialog then
 * choose where to go next from the same type field and the sbumitdata extra. The field intent is
 * reused for every outgoing screen change.
 */
package com.prilalix.keaiduo.salesquery;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prilalix.keaiduo.login.ElfGivingActivity;
import com.prilalix.keaiduo.login.ElfSubmitData;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.QueryAuditRequest;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One onClick handles the back, first, second and refresh buttons and the phone text, and tells
 * them apart by view id.
 */
public class IncreaseAmountDetailActivity extends BaseActivity implements android.view.View.OnClickListener {
    Button  auditresults_back;//返回按钮
    RelativeLayout auditresults_first_re_left;//第一块红色区域
    RelativeLayout auditresultserror_re;//第二块灰色区域
    RelativeLayout auditresultserror_re2;//第三块红色区域
    ImageView imageview;//替代进度条
    GridView auditresults_list;//替代失败列表

    Button auditresults_first_btn;//第一个按钮
    Button auditresults_second_btn;//第二个按钮
    Button auditresults_refresh_btn;//刷新按钮

    TextView textView2;//拨打电话按钮

    TextView auditresults_title_first;//第一个标题
    TextView auditresults_title_second;//第二个标题
    TextView auditresultserror_content;//提交时间
    TextView auditresultserror_reviewtime_content;//审核时间
    ScrollView auditresults_scrollview;
    Dialog  dialog;

    /**
     * The value from the extra is only a starting point; each reply in onPostExecute overwrites
     * it, and both changeLayout and onClick branch on it.
     */
    int type = 0;//0---正在审核显示页面1---审核通过2---签名失败，重新签名3---上传照片失败，重新上传照片
    String[] resultGoup = null;//存储请求返回的数据

    /**
     * This one field holds each intent that onClick and the task build; the backElf branches
     * declare a local of the same name instead.
     */
    Intent intent;//中间传值
    TaskQueryAudit  taskQueryAudit;
    Timer timer;
    TimerTask task;
    /**
     * The handler cancels the timer once i goes above this value; with one tick per 1000 ms that
     * happens on the 301st tick, about five minutes after initView.
     */
    int time = 300;
    int i = 0;
    /**
     * The value "backElf" picks the branch that closes this screen instead of opening another; it
     * is null when the extra is absent, hence the null checks before equals.
     */
    String  sbumitdata = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android rejects the feature
        // request.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.auditresults);

        // setButton runs before init because init starts the query, and its result writes to these
        // views in changeLayout.
        setButton();
        init();

    }

    public  void setButton()
    {
        auditresults_back = (Button)findViewById(R.id.auditresults_back);
        auditresults_first_re_left=(RelativeLayout)findViewById(R.id.auditresults_first_re_left);
        auditresults_title_first=(TextView)findViewById(R.id.auditresults_title_first);
        auditresults_title_second=(TextView)findViewById(R.id.auditresults_title_second);
        auditresultserror_re=(RelativeLayout)findViewById(R.id.auditresultserror_re);
        auditresultserror_content = (TextView)findViewById(R.id.auditresultserror_content);
        auditresultserror_reviewtime_content = (TextView)findViewById(R.id.auditresultserror_reviewtime_content);
        auditresultserror_re2 = (RelativeLayout)findViewById(R.id.auditresultserror_re2);
        auditresults_first_btn = (Button)findViewById(R.id.auditresults_first_btn);
        auditresults_second_btn=(Button)findViewById(R.id.auditresults_second_btn);
        auditresults_refresh_btn=(Button)findViewById(R.id.auditresults_refresh_btn);
        imageview = (ImageView)findViewById(R.id.imageview);
        textView2 = (TextView)findViewById(R.id.textView2);
        auditresults_list = (GridView)findViewById(R.id.auditresults_list);
        auditresults_scrollview = (ScrollView)findViewById(R.id.auditresults_scrollview);

        imageview.setVisibility(View.GONE);
        auditresults_back.setOnClickListener(this);
        auditresults_first_btn.setOnClickListener( this);
        auditresults_second_btn.setOnClickListener(this);
        textView2.setOnClickListener(this);
        auditresults_refresh_btn.setOnClickListener(this);
        // While a finger is down or moving, the ScrollView is told not to steal the touch, so the
        // grid can scroll inside it; on ACTION_UP the ScrollView may intercept again.
        auditresults_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    auditresults_scrollview
                            .requestDisallowInterceptTouchEvent(false);
                } else {
                    auditresults_scrollview
                            .requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event unconsumed, so the GridView still gets its own
                // scrolling and clicks.
                return false;
            }
        });
    }

    /**
     * getIntExtra falls back to 0 (pending) when no type is passed, and the screen keeps that
     * until the first reply arrives.
     */
    public void init(){
        intent = getIntent();
        type = intent.getIntExtra("type", 0);
        resultGoup=intent.getStringArrayExtra("initResult");
        sbumitdata = intent.getStringExtra("sbumitdata");
        refreshContent();

    }
    /**
     * Each branch only sets the views it names, so anything it leaves alone keeps its earlier
     * state; type 1 changes just the background and opens the success dialog, and a type outside 0
     * to 3 changes nothing.
     */
    public void changeLayout(){
        if (type == 0){
            auditresults_first_btn.setText("刷新审核结果");
            auditresults_list.setVisibility(View.GONE);
            auditresults_first_btn.setVisibility(View.VISIBLE);
            auditresults_refresh_btn.setVisibility(View.GONE);
            auditresults_second_btn.setVisibility(View.VISIBLE);
            auditresultserror_re2.setVisibility(View.GONE);

            auditresults_second_btn.setText("返回首页");
            auditresults_first_re_left.setBackgroundResource(R.drawable.auditresultsing);
            auditresultserror_content.setText(Property.userInfoBean.getSincetakingpictures_IDnumber_submissiontime());//照片提交时间
            // Puts the waiting count from the bean inside the brackets, e.g. a count of 3 gives
            // "您前方还有【3】人在等待审核".
            auditresults_title_second.setText("您前方还有【"+Property.userInfoBean.getDengDaiShenHeRenShu()+"】人在等待审核");
            textView2.setVisibility(View.VISIBLE);
        }else if (type == 1){
            // For type 1, navigation happens through this dialog's button rather than through the
            // screen's own buttons.
            Dialog("恭喜您审核成功");
            auditresults_first_re_left.setBackgroundResource(R.drawable.auditresultssuccrss);
        }else if (type == 2){
            auditresults_list.setVisibility(View.GONE);
            auditresultserror_re.setVisibility(View.VISIBLE);
            auditresults_first_btn.setText("重新签名");
            auditresults_first_btn.setVisibility(View.VISIBLE);
            auditresults_second_btn.setVisibility(View.GONE);
            auditresults_refresh_btn.setVisibility(View.GONE);
            auditresultserror_re2.setVisibility(View.VISIBLE);
            auditresults_first_re_left.setBackgroundResource(R.drawable.auditresultserror);
            auditresultserror_reviewtime_content.setText(Property.userInfoBean.getTime_through_agreementsigning_audit());
            auditresultserror_content.setText(Property.userInfoBean.getAgreementsigning_submissiontime());
            auditresults_title_second.setText("失败原因："+Property.userInfoBean.getReasons_failure_agreementsigning_audit());
            textView2.setVisibility(View.VISIBLE);

        }else if (type == 3){
            auditresults_list.setVisibility(View.VISIBLE);
            auditresultserror_re.setVisibility(View.VISIBLE);
            auditresults_first_btn.setText("重新拍照");
            auditresults_first_btn.setVisibility(View.VISIBLE);
            auditresults_second_btn.setVisibility(View.GONE);
            auditresults_refresh_btn.setVisibility(View.GONE);
            textView2.setVisibility(View.VISIBLE);
            auditresultserror_re2.setVisibility(View.VISIBLE);
            auditresults_first_re_left.setBackgroundResource(R.drawable.auditresultserror);
            auditresults_title_first.setText("您的资料未通过审核！");
            auditresultserror_reviewtime_content.setText(Property.userInfoBean.getPhotograph_auditthrough_timeprotocol());
            auditresultserror_content.setText(Property.userInfoBean.getPhotograph_protocolsubmissiontime());
            auditresults_title_second.setText("失败原因："+Property.userInfoBean.getProtocolphoto_auditfailure());

        }




    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.textView2:
                //拨打客服电话
                myCallDialog(this,"");
                break;
            case R.id.auditresults_back:
                this.finish();

                break;
            case R.id.auditresults_refresh_btn:
                refreshContent();

                break;
            case R.id.auditresults_first_btn:
                // The first button's job follows type: 0 queries again, 1 leaves the screen, 2
                // (signature failed) and 3 (photos failed) both open IncreaseAmountActivity to
                // redo the step.
                if (type == 0){
                    refreshContent();
                }else if (type == 1){
                    // In the backElf case only finish() runs; the intent built here is never
                    // started, so the user lands on whatever activity lies below.
                    if (sbumitdata!=null&&sbumitdata.equals("backElf")) {

                        Intent intent =new Intent(IncreaseAmountDetailActivity.this,ElfGivingActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();

                    }else {

                        intent = new Intent(IncreaseAmountDetailActivity.this,MainActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task,
                        // the activities above it are removed.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    }
                }else if (type == 2){
                    intent = new Intent(IncreaseAmountDetailActivity.this, IncreaseAmountActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    intent = new Intent(IncreaseAmountDetailActivity.this, IncreaseAmountActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.auditresults_second_btn:
                //返回首页
                if (type == 0){
                    // Each screen of the submit flow that still holds a static reference is
                    // finished, so none remain when MainActivity comes to the front.
                    if(SelectSaleTypeActivity.selectSaleTypeActivity!=null)
                    {
                        SelectSaleTypeActivity.selectSaleTypeActivity.finish();
                    }
                    if (AmountPhotograph_NEWActivity.amountPhotographActivity != null) {
                        AmountPhotograph_NEWActivity.amountPhotographActivity.finish();
                    }
                    if (LeaseAgreementPhotograph_NEWActivity.leaseAgreementPhotographActivity != null) {
                        LeaseAgreementPhotograph_NEWActivity.leaseAgreementPhotographActivity.finish();
                    }
                    if (SelectPictureActivity.selectPictureActivity != null) {
                        SelectPictureActivity.selectPictureActivity.finish();
                    }
                    if (CertificateInformationActivity.certificateInformationActivity != null) {
                        CertificateInformationActivity.certificateInformationActivity.finish();
                    }
                    if (ElfGivingActivity.elfGivingActivity != null) {
                        ElfGivingActivity.elfGivingActivity.finish();
                    }if (ElfSubmitData.elfSubmitData != null) {
                        ElfSubmitData.elfSubmitData.finish();
                    }
                    intent = new Intent(IncreaseAmountDetailActivity.this,MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Builds the seven-slot argument array for QueryAuditRequest: user number, access credential,
     * a fixed operation name, and four empty strings. Missing preferences become empty strings,
     * not null.
     */
    public void refreshContent(){

        String[] group = new String[7];
        SharedPreferences sharedatas = getSharedPreferences("datas",
                Context.MODE_PRIVATE);
        String fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
        String yonghubianhao = sharedatas.getString("yonghubianhao", "");
        Log.d("yonghubianhao", yonghubianhao);
        group[0] = yonghubianhao;
        group[1] = fangwenpingzheng;
        group[2] = "upgrade_improve_sale";//必传
        group[3] = "";
        group[4] = "";
        group[5] = "";
        group[6] = "";

        // A new task is made on every call because an AsyncTask instance can be executed only
        // once.
        taskQueryAudit = new TaskQueryAudit();
        taskQueryAudit.execute(group);
    }
    /**
     * onPreExecute shows the shared progress dialog and onPostExecute or onCancelled closes it.
     * The reply is kept in initResult, while the returned "1" is not used.
     */
    class TaskQueryAudit extends AsyncTask<String, Integer, String> {
        String [] initResult ;
        @Override
        protected void onPreExecute() {
            Property.Dialog(IncreaseAmountDetailActivity.this);
        }

        @Override
        protected String doInBackground(String... args) {
            initResult = CustomerHttpClient.getResObject(4, Property.URLSTRING, QueryAuditRequest.queryAuditRequest(args), IncreaseAmountDetailActivity.this,"查询审核状态");
            return "1";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            Property.dialog.dismiss();

            // A null reply only closes the progress dialog and leaves the layout as it was.
            if (initResult != null) {
                // The checks go in order: signature flag "10" means pending, "-1" means signature
                // failed; otherwise the audit flag "10" means pending, "-1" or "3" means photos
                // failed, and any other value means approved. For example, signature "5" and audit
                // "-1" give type 3.
                if (initResult[0].equals("0000")) {
                    MyAdapter  myAdapter =  new MyAdapter();
                    auditresults_list.setAdapter(myAdapter);
                    // An upload flag of "-1" deletes the photos stored on the device before the
                    // layout changes.
                    if (Property.userInfoBean.getUpload_photo_ID_necessary().equals("-1")) {
                        delPhoto();
                    }
                    if (Property.userInfoBean.getEnhance_amount_signature_identification().equals("10")) {
                        type = 0;
                        changeLayout();
                    }else if (Property.userInfoBean.getEnhance_amount_signature_identification().equals("-1")) {
                        type = 2;
                        changeLayout();
                    }else   if (Property.userInfoBean.getAudit_identified().equals("10")) {
                        type = 0;
                        changeLayout();
                    }else if (Property.userInfoBean.getAudit_identified().equals("-1")) {
                        type = 3;
                        changeLayout();
                        setZhaoPianZhongJianURL(Property.userInfoBean.getZhaoPianZhongJianURL());

                    }else  if (Property.userInfoBean.getAudit_identified().equals("3")) {
                        type = 3;
                        changeLayout();
                        // After type 3 is shown for "3", the bean's flag becomes "1"; if the bean
                        // is checked again without being reloaded, this chain would treat it as
                        // approved.
                        Property.userInfoBean.setAudit_identified("1");
                        setZhaoPianZhongJianURL(Property.userInfoBean.getZhaoPianZhongJianURL());
                    }else {
                        type = 1;
                        changeLayout();
                    }


                } else if (initResult[0].equals("0019")) {
                    Property.printToast(IncreaseAmountDetailActivity.this, initResult[1],
                            5000);
                    intent = new Intent(IncreaseAmountDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                    if(MainActivity.mainActivity!=null){
                        MainActivity.mainActivity.finish();
                    }
                    finish();
                } else {
                    // Any other code shows the server's message, in initResult[1], and keeps the
                    // current layout.
                    Property.Dialogs(IncreaseAmountDetailActivity.this, initResult[1]);
                }
            }
        }

        @Override
        protected void onCancelled() {
            Property.dialog.dismiss();
        }
    }
    /**
     * Messages come from the timer thread, but handleMessage runs on the main thread; the counter
     * i is shared by both.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if( i > time){
                if(timer != null){
                    timer.cancel();
                }
                i = 0;
            }
        }

    };
    /**
     * Stores the listed paths in Property.listStrings, then deletes by the bean's retake value:
     * "全部" clears PHOTO_DIR, and each other known value deletes the paths that contain its marker.
     * An empty list skips the loop, so nothing is deleted even for "全部", and an unknown value
     * deletes nothing.
     */
    public void delPhoto() {
        List<String> listStrings = readListStrings();
        Property.listStrings = listStrings;
        String chongPaiZhaoPian = Property.userInfoBean
                .getChongPaiZhaoPian();
        for (int i = 0; i < listStrings.size(); i++) {
            String ls = listStrings.get(i).toString();
            if (chongPaiZhaoPian.equals("全部")) {
                // This sits inside the loop, so the folder is cleared once for every listed path.
                Property.deleteFolder(Property.PHOTO_DIR);// 清空该目录下所有文件
            } else if (chongPaiZhaoPian.equals("营业执照")) {
                if (ls
                        .contains("businessLicence_businessLicence")) {
                    delFile(ls);
                }
            } else if (chongPaiZhaoPian.equals("合同")) {
                if (ls.contains("leaseAgreement_leaseAgreement")) {
                    delFile(ls);
                }
            } else if (chongPaiZhaoPian.equals("场所")) {
                if (ls.contains("scence")) {
                    delFile(ls);
                }
            } else if (chongPaiZhaoPian.equals("商品")) {
                if (ls.contains("merchandise")) {
                    delFile(ls);
                }

            }
        }
    }
    /**
     * Only files that exist are deleted; the boolean result of delete() is ignored.
     */
    public void delFile(String path) {

        File delFile = new File(path);
        if (delFile.exists()) {
            Log.i("PATH", delFile.getAbsolutePath());
            delFile.delete();

        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consuming the back key turns off hardware back here, so the user leaves only through the
        // on-screen buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public void initView(){
        timer = new Timer();
        // Starts at once and ticks every 1000 ms; each tick adds one to i on the timer thread and
        // posts an empty message so the handler checks the limit.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Message mesasge = new Message();
                i++;
                handler.sendMessage(mesasge);
            }
        },0,1000);
    }

    //历史记录
    List<HistroyBean> histroyList = new ArrayList<HistroyBean>();
    /**
     * One row of the failure grid: a reason and a matching suggestion.
     */
    class HistroyBean {
        private String why;
        private String advice;

        public String getWhy() {
            return why;
        }

        public void setWhy(String why) {
            this.why = why;
        }

        public String getAdvice() {
            return advice;
        }

        public void setAdvice(String advice) {
            this.advice = advice;
        }
    }
    /**
     * getItem returns null and getItemId returns 0, so rows can be read only through histroyList.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return histroyList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View v = getLayoutInflater().inflate(R.layout.auditresults_item, null);
            TextView auditresults_item_text_why = (TextView) v.findViewById(R.id.auditresults_item_text_why);
            TextView auditresults_item_text_advice = (TextView) v.findViewById(R.id.auditresults_item_text_advice);
            auditresults_item_text_why.setText(histroyList.get(position).getWhy());
            auditresults_item_text_advice.setText(histroyList.get(position).getAdvice());

            return v;
        }
    }

    /**
     * Shows a modal dialog that neither back nor an outside touch can close. For the success
     * message, the second button is hidden and the first button closes the dialog and leaves the
     * screen; for any other message, the first button does nothing.
     */
    public void Dialog(String message) {

        View v = getLayoutInflater().inflate(R.layout.alert_dialog, null);
        dialog = new Dialog(IncreaseAmountDetailActivity.this, R.style.dialog);
        dialog.setContentView(v);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView textView2 = (TextView) v.findViewById(R.id.textView2);
        Button button1 = (Button) v.findViewById(R.id.button1);
        Button button2 = (Button) v.findViewById(R.id.button2);
        textView2.setText(message);
        if(message.equals("恭喜您审核成功")){
            button2.setVisibility(View.GONE);
        }
        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(message.equals("恭喜您审核成功")){
                    dialog.dismiss();

                    if (sbumitdata!=null&&sbumitdata.equals("backElf")) {

                        Intent intent =new Intent(IncreaseAmountDetailActivity.this,ElfGivingActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();

                    }else {
                        // Unlike the first button in onClick, which goes to MainActivity, the
                        // success dialog goes on to SalesQueryActivity.
                        intent = new Intent(IncreaseAmountDetailActivity.this,SalesQueryActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
        // The second button only closes the dialog and stays on this screen.
        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
