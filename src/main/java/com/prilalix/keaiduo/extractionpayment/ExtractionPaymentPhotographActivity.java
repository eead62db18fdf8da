/*
 * Runs the self-photo step of a withdrawal: the user takes a selfie with the system camera,
 * uploads it, then submits it for review before moving on to the withdrawal detail screen.
 * onCreate binds the views and then init, which works out the photo path and shows any photo
 * already saved there. Taps on the image open the viewer or the camera; onActivityResult processes
 * a new shot through showPhotoAndThread. Taps on the action button go through next, which uses
 * isUping and isDone to choose between starting the upload and submitting through
 * TaskDetailInquiry.
 */
package com.prilalix.keaiduo.extractionpayment;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.WithdrawalSincePhotoRequest;
import com.prilalix.keaiduo.salesquery.DragImageViewActivity;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.ImageLoader;
import com.prilalix.keaiduo.tools.MyProgressBar;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.keaiduo.tools.PublicImageChange;
import com.prilalix.keaiduo.tools.SaveContent;
import com.prilalix.keaiduo.tools.UploadUtil;
import com.star.clove.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 提现拍照
 */
public class ExtractionPaymentPhotographActivity  extends BaseActivity implements View.OnClickListener{

    //拍照
    Button photograph_back,photograph_next_btn;													//返回,下一步按钮
    LinearLayout improveline_btn1_re1;															//左上角布局
    MyProgressBar improveline_head;																//拍照自拍照按钮
    Button improveline_btn3;
    TextView textview1;
    /**
     * Set to the current instance in init, so it is available statically once this screen has been
     * created.
     */
    public static ExtractionPaymentPhotographActivity photographActivity;
    public static String packageName;
    public Dialog dlg;
    Intent intent;
    List<HashMap<String,MyProgressBar>> mData;
    String photoFileName,PHOTO_DIR,withdraw_selfphoto,isPhoto;
    /**
     * SEEPHOTO is also the request code for the photo viewer; the camera is started with request
     * code 0.
     */
    public final int SYSPHOTOH=0,PHOTOHRAPH=1,SEEPHOTO=2;														//判断调用的是拍照,相册.还是查看
    int phoneType=0;
    File photo_dir;
    int type,onclickType=0;
    /**
     * isUping is true while an upload is running; isDone is true once the upload succeeded and the
     * photo can be submitted for review.
     */
    boolean isUping=false,isDone=false;
    private TaskDetailInquiry taskDetailInquiry;
    String[] resultGroup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        setContentView(R.layout.photograph_new);
        packageName = getApplication().getPackageName();				//获取包名

        setButton();
        init();
    }

    public void setButton(){			//设置按钮监听器
        photograph_back=(Button)findViewById(R.id.photograph_back);
        photograph_next_btn=(Button)findViewById(R.id.photograph_next_btn);
        improveline_btn1_re1=(LinearLayout)findViewById(R.id.improveline_btn1_re1);
        improveline_head=(MyProgressBar)findViewById(R.id.improveline_head);
        improveline_btn3=(Button)findViewById(R.id.improveline_btn3);
        improveline_head.initText(R.drawable.improveline_head1);
        improveline_btn1_re1.setVisibility(View.GONE);
        improveline_head.setOnClickListener(this);
        photograph_back.setOnClickListener(this);
        photograph_next_btn.setOnClickListener(this);
        improveline_btn3.setOnClickListener(this);
    }

    public void init(){
        photographActivity=this;
        intent=getIntent();
        type=intent.getIntExtra("type",0);
        isPhoto=intent.getStringExtra("isPhoto");
        // The skip button is shown only when the launching intent passes isPhoto "1".
        if(isPhoto.equals("1")){
            photograph_next_btn.setVisibility(View.VISIBLE);
        }
        resultGroup=intent.getStringArrayExtra("initResult");

        //连接拍照文件夹
        PHOTO_DIR = getExternalFilesDir(null) + "/DCIM/Camera";
        try{
            File path = new File(PHOTO_DIR);
            if (!path.exists()) {
                path.mkdirs();
            }
        }catch(Exception e){
            e.printStackTrace();
            Property.printToast(this, "创建相册目录失败，请确定您的SD卡是否存在。", 5000);
        }

        // Fixed file name: the camera writes here, the upload reads from here, and delPhotoFile
        // rebuilds the same path to delete it.
        withdraw_selfphoto=PHOTO_DIR+"/"+"withdraw_selfphoto"+".jpg";
        AsyncTaskShow(withdraw_selfphoto,improveline_head);											//显示照片
    }

    /**
     * 界面照片异步显示
     * @param imgPath
     * @param imageView
     */
    public void AsyncTaskShow(String imgPath,MyProgressBar imageView){
        // Does nothing when no photo exists, so the layout's default head image stays.
        if(fileIsExists(imgPath)){
            try{
                ImageLoader il = new ImageLoader(this,R.drawable.improveline_head1);
                il.DisplayImage(imgPath, imageView);
                imageView.setEnabled(true);
            }catch(Exception e){
                e.printStackTrace();
            }catch (OutOfMemoryError e) {
                e.printStackTrace();
                // OutOfMemoryError is caught apart from other exceptions so that a large bitmap
                // only produces a toast.
                Property.printToast(this, "由于手机内存不足，未做处理", 5000);
            }
        }
    }

    /*响应按键*/
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.photograph_back://
                finish();
                break;
            case R.id.photograph_next_btn://
                onclickType=0;
                // The skip path deletes the local selfie and forwards the same type and initResult
                // extras without uploading or submitting anything.
                delPhotoFile();
                intent=new Intent(this,ExtractionPaymentDetailActivity.class);
                intent.putExtra("type",type);
                intent.putExtra("initResult",resultGroup);
                startActivity(intent);
                this.finish();
                break;
            case R.id.improveline_head://
                phoneType=SEEPHOTO;
                goPhoto("withdraw_selfphoto");
                break;
            case R.id.improveline_btn3:
                next();
                break;
        }
    }

    public void next(){
        // A tap goes through three states: no photo gives a prompt, an uploaded photo (isDone) is
        // submitted for review, and otherwise an upload starts unless one is already running.
        if(!fileIsExists(withdraw_selfphoto)){
            Property.printToast(this, "请先拍摄真实头像再进行操作", 5000);
        }else if(isDone){
            SaveContent sa = new SaveContent();
            sa.getContent(this);
            SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
            String fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");		//访问凭证
            String yonghubianhao = sharedatas.getString("yonghubianhao", "");			//用户编号
            Property.userInfo.setUserForId(yonghubianhao);
            Property.userInfo.setAccessCredentials(fangwenpingzheng);
            // Only the first three slots are filled (user number, access credential, photo label);
            // slots 3 and 4 stay null when passed to the request builder.
            String group[]=new String[5];
            group[0]=yonghubianhao;
            group[1]=fangwenpingzheng;
            group[2]="提现_自拍照";
            taskDetailInquiry=new TaskDetailInquiry();
            taskDetailInquiry.execute(group);
        }else if(isUping){
            Property.printToast(this, "正在上传，请稍候。", 5000);
        }else{
            // Set before the upload starts, so repeated taps show the "uploading" toast instead of
            // starting a second upload.
            isUping=true;
            UploadUtil uploadUtil = new UploadUtil(this, withdraw_selfphoto,
                    0, "提现_自拍照", Property.URLSTRING, "0", improveline_head);
            uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener(){
                @Override
                public void onUploadDone(int responseCode,String message[]) {
                    // When a message arrives, the flags change as follows: responseCode 1 with
                    // "0000" marks the upload done and switches the button to "提交审核". Any
                    // non-"0000" code resets both flags, except with responseCode 4, which leaves
                    // isUping true. A null message only clears isUping.
                    isUping=true;
                    if(message!=null){
                        Log.e("onUploadDone"+responseCode,"message:"+message[0]);
                        if(responseCode==1){
                            if(message[0].equals("0000")){
                                isUping=false;
                                isDone=true;															//上传成功，可提交审核
                                improveline_btn3.setText("提交审核");
                                Property.printToast(ExtractionPaymentPhotographActivity.this, "上传成功，请提交审核。", 5000);
                                Log.e(responseCode+"   "+message[6],"Key"+message[5]);
                            }else{
                                Property.Dialogs(ExtractionPaymentPhotographActivity.this, message[1]);
                            }
                        }
                        if(!message[0].equals("0000")&&responseCode!=4){
                            isUping=false;
                            isDone=false;
                        }
                    }else{
                        isUping=false;
                    }
                }
            });
        }
    }

    /**
     * 手机自拍照：照片已存在则查看，否则调用系统相机拍照
     * fileName照片文件名
     */
    public void goPhoto(String fileName){
        // phoneType is saved to preferences so that onActivityResult can read it back after the
        // external activity returns.
        SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedata.edit();
        editor.putInt("phoneType", phoneType);
        editor.commit();
        photoFileName="/"+fileName+".jpg";
        try{
            String memory=getAvailMemory();
            double m=0;
            // The available memory arrives as formatted text and is converted to megabytes. For
            // example, "1.50 GB" is cut to "1.50 " (parseDouble trims the space), parsed, and
            // multiplied to 1500. "45 MB" parses to 45, which is below 50 and triggers the
            // low-memory toast. Commas are changed to dots for locales that use a decimal comma.
            if(memory.substring(getAvailMemory().length()-2, getAvailMemory().length()).equals("GB")){
                m=Double.parseDouble(getAvailMemory().substring(0, getAvailMemory().length()-2).replace(',', '.'));
                m=m*1000;
                Log.e("如果是GB", "如果是GB"+m);
            }else{
                m=Double.parseDouble(getAvailMemory().substring(0, getAvailMemory().length()-2).replace(',', '.'));
                Log.e("如果不是GB", "如果不是GB"+m);
            }
            if(m<50){
                Property.printToast(this, "手机内存不足，无法拍摄更多照片，请更换手机拍摄照片", 5000);
            }else{
                // An existing photo opens in the viewer instead of the camera; retaking from there
                // comes back through onActivityResult.
                if (fileIsExists(PHOTO_DIR+photoFileName)) {//判断文件是否存在
                    try{
                        Intent intent=new Intent(this, DragImageViewActivity.class);
                        intent.putExtra("url",PHOTO_DIR+photoFileName);
                        startActivityForResult(intent,SEEPHOTO);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else{
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    File out = new File(PHOTO_DIR, photoFileName);
                    Uri uri = Uri.fromFile(out);
                    // EXTRA_OUTPUT makes the camera write straight to the selfie file, so the
                    // result intent carries no image data.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, 0);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 从系统相机或拍照回来后调用
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The storage check runs before the request code is examined, so no result is handled
        // while external storage is not mounted.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            Property.printToast(this, "检测到SD卡不可用", 5000);
            onclickType=1;
        }else if (requestCode == SEEPHOTO) {
            if (data != null) {
                // The viewer returns "type" "1" to ask for a retake, which relaunches the camera
                // on the same file.
                String type = data.getExtras().getString("type");
                if(type!=null){
                    if(type.equals("1")){
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        File out = new File(PHOTO_DIR, photoFileName);
                        Uri uri = Uri.fromFile(out);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, 0);
                    }
                }
            }
        }else{
            SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
            // This branch handles the camera result (request code 0).
            phoneType=sharedata.getInt("phoneType", 1);
            if (resultCode == RESULT_OK) {//拍照后显示在对应的imageView里
                // RESULT_OK alone is not trusted; the file must also exist at the expected path.
                if(!fileIsExists(withdraw_selfphoto)){
                    Property.printToast(this, "请拍摄真实头像", 5000);
                    onclickType=1;
                }else{
                    showPhotoAndThread(withdraw_selfphoto,improveline_head);
                    phoneType=0;
                }
            }else{
                Property.printToast(this, "请重新拍照", 5000);
            }
        }
    }

    /**
     * 处理照片后显示
     * @param imgPath
     * @param imageView
     */
    public void showPhotoAndThread(final String imgPath,final MyProgressBar imageView){
        Log.e("showPhotoAndThread","showPhoto"+imgPath);
        // The progress dialog stays open until PublicImageChange calls onComplete, which dismisses
        // it.
        Property.Dialog(this);
        final PublicImageChange publicImageChange=new PublicImageChange(imgPath);
        publicImageChange.setOnBackLocation(new PublicImageChange.BitmapManage(){
            @Override
            public void onComplete(int i) {
                Property.dialog.dismiss();
                Log.e("onComplete","i:"+i);
                try{
                    ImageLoader il = new ImageLoader(ExtractionPaymentPhotographActivity.this,R.drawable.improveline_identity1);
                    il.DisplayImage(imgPath, imageView);
                    imageView.setEnabled(true);
                    // A new photo invalidates any earlier upload, so the progress and the button
                    // text go back to the upload state and the next tap uploads again.
                    isDone=false;													//重新拍照，改为上传，不可提交审核
                    imageView.setProgress(0);
                    improveline_btn3.setText("上传");
                }catch(Exception e){
                    e.printStackTrace();
                }catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    Property.printToast(ExtractionPaymentPhotographActivity.this, "由于手机内存不足，未做处理", 5000);
                }
            }
        });
    }

    /**
     * 判断文件是否存在
     * @param path
     * @return
     */
    public boolean fileIsExists(String path){
        File f=new File(path);
        return f.exists();
    }

    /**
     * 删除临时图片
     * @param path
     */
    public void delFile(String path){
        File delFile = new File(path);
        if(delFile.exists()){
            delFile.delete();
        }
    }

    /**
     * 清除照片
     */
    public void delPhotoFile(){
        String withdraw_selfphoto = PHOTO_DIR + "/" + "withdraw_selfphoto" + ".jpg";
        if(fileIsExists(withdraw_selfphoto)){//清除大照片
            delFile(withdraw_selfphoto);
        }
    }
    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so this screen is left only through the back button, the skip
        // button, or after submission.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * 获取手机的剩余内存大小，便于手机拍摄前判断可用空间
     * @return 剩余内存大小
     */
    private String getAvailMemory() {// 获取android当前可用内存大小

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        // The value is the system's available memory (RAM) as human-readable text with a unit
        // suffix, which goCamera parses.
        return Formatter.formatFileSize(getBaseContext(), mi.availMem);// 将获取的内存大小规格化
    }

    /**
     * Sends the selfie submission request off the main thread and routes the user according to the
     * returned status code.
     */
    class TaskDetailInquiry extends AsyncTask<String, Integer, String> {
        String[] initResult;
        @Override
        protected void onPreExecute() {
            Property.Dialog(ExtractionPaymentPhotographActivity.this);
        }
        @Override
        protected String doInBackground(String... param) {
            // The response array is kept in a field, and onPostExecute reads it; the returned "1"
            // is only a placeholder.
            initResult=CustomerHttpClient.getResObject(3,Property.URLSTRING,
                    WithdrawalSincePhotoRequest.withdrawalSincePhotoRequest(param), ExtractionPaymentPhotographActivity.this,"拍照");
            return "1";
        }
        @Override
        protected void onProgressUpdate(Integer... progresses) {
        }
        @Override
        protected void onPostExecute(String sr) {
            Property.dialog.dismiss();
            // A null response only closes the dialog, so the user stays on this screen and can tap
            // again.
            if (initResult != null) {
                // "0000" deletes the local selfie and goes on to the detail screen with the
                // original extras.
                if (initResult[0].equals("0000")) {
                    onclickType=0;
                    delPhotoFile();
                    intent=new Intent(ExtractionPaymentPhotographActivity.this,ExtractionPaymentDetailActivity.class);
                    intent.putExtra("type",type);
                    intent.putExtra("initResult",resultGroup);
                    startActivity(intent);
                    ExtractionPaymentPhotographActivity.this.finish();
                } else if (initResult[0].equals("0019")) {
                    Property.printToast(ExtractionPaymentPhotographActivity.this, initResult[1], 5000);
                    intent=new Intent(ExtractionPaymentPhotographActivity.this,LoginActivity.class);
                    startActivity(intent);
                    if(MainActivity.mainActivity!=null){MainActivity.mainActivity.finish();}
                    ExtractionPaymentPhotographActivity.this.finish();
                }else {
                    Property.Dialogs(ExtractionPaymentPhotographActivity.this, initResult[1]);
                    onclickType=0;
                }
            }
        }
        @Override
        protected void onCancelled() {
            Property.dialog.dismiss();
        }
    }
}
