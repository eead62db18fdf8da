/*
 * Captures two photos with the system camera, an ID card as a.jpg and a portrait as b.jpg, into a
 * folder under the app's external files directory named after the stored phone number, then
 * uploads both. goPhoto checks free memory and launches the camera. onActivityResult learns which
 * photo was taken from the "data" preferences and shows thumbnails of whichever files exist. next
 * checks that both files exist, Base64-encodes them into a 22-slot string array and runs
 * TaskDetailInquiry. Its result either opens PhotoResultsActivity after deleting the photos,
 * returns to LoginActivity, or shows the server message.
 */
package com.prilalix.keaiduo.register;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.prilalix.keaiduo.encryption.Base64Coder;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.AmountRequest;
import com.prilalix.keaiduo.tools.PublicImageChange;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.keaiduo.tools.SaveContent;
import com.star.clove.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 拍照 Activity
 * 
 */
public class PhotographActivity extends BaseActivity implements View.OnClickListener {

	private static final int RESULT_CAPTURE_IMAGE = 1;
	/**
	 * Holds the upload task started by next; a new task is created on every submit.
	 */
	private TaskDetailInquiry taskDetailInquiry;
	
    Button photograph_back,improveline_btn3;
    
    ImageView improveline_img1L,improveline_img2L;
    
    ImageButton improveline_img1R,improveline_img2R,improveline_img2R_remake,improveline_img2R_preview;

    File photo_dir;
    
    String photoFileName;
    
    /**
     * The photo to take: 1 for the ID card (a.jpg), 2 for the portrait (b.jpg), reset to 0 once
     * shown.
     */
    public final int SYSPHOTOH = 0;// 系统照相机
    
    public final int PHOTOHRAPH = 1;
    
    /**
     * Static handle to the live instance, set in init and cleared in onDestroy.
     */
    public static PhotographActivity photographActivity;

    Intent intent;
    
    String PHOTO_DIR;
    
	public Dialog dlg;
	
	public static String packageName;
	
    int phoneType = 0;
    
    int type = 0;
    
    int onclickType = 0;
    
    /**
     * Absolute paths of a.jpg and b.jpg; they stay empty until the first successful camera result
     * sets both.
     */
    String photoFileNameA = "";
    
    String photoFileNameB = "";
    
    String sbumitdata = "";
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photograph);
		packageName= this.getApplication().getPackageName();
		setButton();
		init();
	}

	@Override
	protected void onDestroy() {
		// Cleared only when it still points at this instance, so a newer instance that has already
		// registered itself is not unset.
		if (photographActivity == this) {
			photographActivity = null;
		}
		super.onDestroy();
	}

	public void setButton()

    {
		photograph_back=(Button)findViewById(R.id.photograph_back);
		improveline_img1L=(ImageView)findViewById(R.id.improveline_img1L);
		improveline_img1R=(ImageButton)findViewById(R.id.improveline_img1R);
		improveline_img2L=(ImageView)findViewById(R.id.improveline_img2L);
		improveline_img2R=(ImageButton)findViewById(R.id.improveline_img2R);
		improveline_img2R_preview=(ImageButton)findViewById(R.id.improveline_img2R_preview);
		improveline_img2R_remake=(ImageButton)findViewById(R.id.improveline_img2R_remake);
		improveline_img2R_remake.setOnClickListener(this);
		improveline_btn3=(Button)findViewById(R.id.improveline_btn3);
        
		improveline_img1L.setOnClickListener(this);
		improveline_img2L.setOnClickListener(this);
		
        photograph_back.setOnClickListener(this);
        improveline_btn3.setOnClickListener(this);
        improveline_img1R.setOnClickListener(this);
        improveline_img2R_preview.setOnClickListener(this);
        improveline_img2R.setOnClickListener(this);

    }
    
    public void init(){
    	photographActivity=this;
    	intent=getIntent();
    	type = intent.getIntExtra("type",0);
    	sbumitdata = intent.getStringExtra("sbumitdata");
    	// The phone number comes from the "datas" preferences and becomes the last folder level,
    	// so each stored number gets its own photo folder.
    	SharedPreferences sharedata = getSharedPreferences("datas", MODE_PRIVATE);
		String phoneNumber = sharedata.getString("phoneNumber", "");
		if(!phoneNumber.equals("")){
			Property.userInfo.setPhoneNumber(phoneNumber);
		}
		PHOTO_DIR = getExternalFilesDir(null)+"/DCIM/Camera/"+phoneNumber;
		try{
			File path=new File(PHOTO_DIR);
			// mkdirs creates any missing parent folders; a failure that throws is reported by
			// toast rather than stopping the screen.
			if(!path.exists()){
				path.mkdirs();
			}
		}catch(Exception e){
			e.printStackTrace();
			Property.printToast(this, "创建相册目录失败，请确定您的SD卡是否存在。", 5000);
		}
    }
    
	@Override
    public void onClick(View v) {
    	switch(v.getId()){
	    	case R.id.photograph_back://退回上一页
	    		this.finish();
	    	    break;
	    	case R.id.improveline_btn3://提交
	    		try {
	    			next();
				} catch (Exception e) {
					e.printStackTrace();
				}
		    	break;
	    	// The left ID image and the right ID button both retake the ID card; the left portrait
	    	// image and the remake button both retake the portrait.
	    	case R.id.improveline_img1L:
	    	case R.id.improveline_img2R:
	    		phoneType=1;
	    		goPhoto("a");
	    		break;
	    	case R.id.improveline_img2L:
	    		phoneType=2;
	    		goPhoto("b");
	    		break;
	    	case R.id.improveline_img1R:
	    		// Previewing needs the file on disk; until a photo is taken the user is told to
	    		// take it instead.
	    		if(!fileIsExists(photoFileNameA)){
	    			Property.printToast(PhotographActivity.this, "请拍摄二代身份证", 5000);
	    			this.onclickType = 1;
	    			return;
	    		}
				showShiliDialog(photoFileNameA);
	    		break;
	    	case R.id.improveline_img2R_preview://预览真实头像图片
	    		if(!fileIsExists(photoFileNameB)){
	    			Property.printToast(PhotographActivity.this, "请拍摄真实头像", 5000);
	    			this.onclickType = 1;
	    			return;
	    		}
				showShiliDialog(photoFileNameB);
				break;
	    	case R.id.improveline_img2R_remake://重拍真实头像图片
	    		phoneType=2;
	    		goPhoto("b");
				break;
    	}
	   
    }
    public void next()
    {
    	
    	//校验 身份证拍照
		if(!fileIsExists(photoFileNameA)){
			Property.printToast(PhotographActivity.this, "请先拍摄二代身份证（正面）再进行操作", 5000);
			
		}else {
			
		
    	//校验 真实人像 拍照
		if(!fileIsExists(photoFileNameB))
		{
			Property.printToast(PhotographActivity.this, "请先拍摄真实头像再进行操作", 5000);
			
		}else{
			/*
			 * 
			 * 上传身份证图片和真实头像图片
			 * 操作 pandu_improve
			 * 
			 */
			 SaveContent sa=new SaveContent();
			 sa.getContent(this);
			 // CPicture decodes each full-size file into a Bitmap, which is then turned into bytes
			 // for Base64 encoding.
			 byte[] data1=Property.Bitmap2Bytes(CPicture(photoFileNameA));//身份证 前图的处理
			 byte[] data2 = Property.Bitmap2Bytes(CPicture(photoFileNameB));//真实头像
			 SharedPreferences sharedatas = PhotographActivity.this.getSharedPreferences("datas", MODE_PRIVATE);
			 // The access credential and user number come from the "datas" preferences and fill
			 // slots 0 and 1 of the request.
			 String  fangwenpingzheng	=	sharedatas.getString("fangwenpingzheng","");
			 String  yonghubianhao		=	sharedatas.getString("yonghubianhao","");
			 
			 Log.d("yonghubianhao",yonghubianhao)	;
			 
			
		     // Slot 2 names the operation. Slot 8 carries the ID card (a.jpg) and slot 9 the portrait
		     // (b.jpg), both as Base64 with line breaks removed. Slots 3–7 and 10–20 are sent
		     // empty, and slot 21 is never assigned.
		     String[] group = new String[22];
		     group[0] = yonghubianhao;
		     group[1] = fangwenpingzheng;
		     group[2] = "pandu_improve";//本接口的标记
		     group[3] = "";
		     group[4] = "";
		     group[5] = "";
		     group[6] = "";
		     group[7] = "";
		     group[8] = Property.removeEnter(Base64Coder.encodeLines(data1));
		     group[9] = Property.removeEnter(Base64Coder.encodeLines(data2));
		     group[10] = "";
		     group[11] = "";
		     group[12] = "";
		     group[13] = "";
		     group[14] = "";
		     group[15] = "";
		     group[16] = "";
		     group[17] = "";
		     group[18] = "";
		     group[19] = "";
		     group[20] = "";
		   //请求交易接口  
			taskDetailInquiry = new TaskDetailInquiry();
		    // Runs off the UI thread; the result is handled in TaskDetailInquiry.onPostExecute.
		    taskDetailInquiry.execute(group);
		}
		}
    }
    public void goPhoto(String fileName){
    	
		// phoneType is written to the "data" preferences and onActivityResult reads it back from
		// there rather than from the field.
		SharedPreferences.Editor sharedata = getSharedPreferences("data", MODE_PRIVATE).edit();
		sharedata.putInt("phoneType", phoneType);
		sharedata.commit();
		
		// The leading slash joins the name to PHOTO_DIR, giving e.g. PHOTO_DIR + "/a.jpg".
		photoFileName = "/"+fileName+".jpg";
		String lst=getAvailMemory();
		double jia;
		//判断可用内存的单位
		try{
		// The last two characters of the formatted size give the unit. For example "1.50 GB"
		// parses as 1.50 and becomes 1500, while "512 MB" stays 512. The trailing space before the
		// unit is ignored by parseDouble.
		if(lst.substring(getAvailMemory().length()-2, getAvailMemory().length()).equals("GB"))//如果是GB
		{
		double jia1=Double.parseDouble(getAvailMemory().substring(0, getAvailMemory().length()-2))*1000;
		jia=jia1;
		Log.e("如果是GB", "如果是GB"+jia);
		}else{
			double jia1=Double.parseDouble(getAvailMemory().substring(0, getAvailMemory().length()-2));
			jia=jia1;
			Log.e("如果不是GB", "如果不是GB"+jia);
		}
		}catch(NumberFormatException e){
			// If the number cannot be parsed, for instance when it uses a decimal comma, the raw
			// byte count converted to megabytes is used instead.
			jia=getAvailMemoryMb();
		}
		//判断可用内存是否小于50
		if((jia)<50){
			Property.printToast(PhotographActivity.this, "手机内存不足，无法拍摄更多照片，请更换手机拍摄照片",5000 );
		}else{
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File out = new File(PHOTO_DIR, photoFileName);
			Uri uri = Uri.fromFile(out);
			// EXTRA_OUTPUT makes the camera write the full image straight to PHOTO_DIR/a.jpg or
			// b.jpg, which is why onActivityResult looks for the file rather than reading returned
			// data.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, 0);
		}
	}
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked; any RESULT_OK result is treated as a finished capture.
		super.onActivityResult(requestCode, resultCode, data);
		// 检测是否有存储卡
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			// A cancelled capture changes nothing, so thumbnails already shown stay in place.
			if(resultCode == Activity.RESULT_OK){
				photoFileNameA=PHOTO_DIR+"/"+"a.jpg";
				photoFileNameB=PHOTO_DIR+"/"+"b.jpg";
				SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
				// The default of 1 treats a missing value as the ID card.
				phoneType = sharedata.getInt("phoneType", 1);
				// The photo just taken is shown first and the other one is shown too if it exists.
				// This way both thumbnails reappear even when the screen was rebuilt during the
				// capture.
				if(phoneType == 1){
					if(!fileIsExists(photoFileNameA)){
						Property.printToast(this, "请拍摄二代身份证", 5000);
						this.onclickType = 1;
					}else{
						showPhoto(photoFileNameA,improveline_img1L);
						phoneType = 0;
						if(!fileIsExists(photoFileNameB)){
							this.onclickType = 1;
						}else{
							showPhoto(photoFileNameB,improveline_img2L);
							phoneType = 0;
						}
					}
				}else{
					if(!fileIsExists(photoFileNameB)){
						Property.printToast(this, "请拍摄真实头像", 5000);
						this.onclickType = 1;
					}else{
						showPhoto(photoFileNameB,improveline_img2L);
						phoneType = 0;
						if(!fileIsExists(photoFileNameA)){
							Property.printToast(this, "请拍摄二代身份证", 5000);
							this.onclickType = 1;
						}else{
							showPhoto(photoFileNameA,improveline_img1L);
							phoneType = 0;
						}
					}
				}
			}
		} else {
			Property.printToast(this, "检测到SD卡不可用", 5000);
			this.onclickType = 1;
		}
	}
    
	/**
	 * 显示拍摄图片到当前页面
	 * @param imgPath
	 *            拍摄图片路径
	 * @param imageView
	 */
	public void showPhoto(String imgPath,ImageView imageView) {
		Log.e("showPhotoAndThread", "showPhoto" + imgPath);
		Bitmap b = null;
		FileInputStream fis;
		try {
			// PublicImageChange is constructed with the path before the file is opened for
			// decoding.
			new PublicImageChange(imgPath);
			fis = new FileInputStream(imgPath);
			b = BitmapFactory.decodeStream(fis);
			
			// The thumbnail is a separate 110×76 center-cropped bitmap, so the full decoded image
			// can be recycled right after.
			imageView.setImageBitmap(ThumbnailUtils.extractThumbnail(b, 110, 76));
			
			if (b != null && !b.isRecycled()) {
				b.recycle();
				// 回收图片所占的内存
			}
			if (fis != null) {
				fis.close();
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Property.printToast(this, "由于手机内存不足，未做处理", 5000);
		}

	}
	
	/**
	 * 判断文件是否存在
	 * @param path
	 * @return
	 */
	public boolean fileIsExists(String path) {
		File f = new File(path);
		if (!f.exists()) {
			return false;
		}
		return true;
	}
	
	/**
	 * 删除文件
	 * @param path
	 *            删除文件路径
	 */
	public void delFile(String path) {
		File delFile = new File(path);
		if (delFile.exists()) {
			delFile.delete();
		}
	}
	
	/**
	 * Removes both photos after a successful upload so the next visit starts with no leftover
	 * files.
	 */
	public void delPhotoFile(){
		String photoFileNameA = PHOTO_DIR+"/"+"a.jpg";
		String photoFileNameB = PHOTO_DIR+"/"+"b.jpg";
		if(fileIsExists(photoFileNameA)){
			delFile(photoFileNameA);
		}
		if(fileIsExists(photoFileNameB)){
			delFile(photoFileNameB);
		}
	}
	
	/**
	 * Returns null if the file cannot be opened or cannot be decoded as an image; the stream is
	 * closed in both cases.
	 */
	public Bitmap CPicture(String photoName){
		//文件的路径
		Bitmap b = null;
		try {
			//根据文件的路径创建文件输入流对象
			FileInputStream fis = new FileInputStream(photoName);
			try {
				//将输入流转换为Bitmap对象
				b = BitmapFactory.decodeStream(fis);
			} finally {
				fis.close();
			}
		} catch (IOException e) {
			//捕获文件找不到异常，并打印异常信息
			e.printStackTrace();
		}
		return b;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the hardware back key, so the screen can only be left through the on-screen
		// back button or after an upload.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private String getAvailMemory() {// 获取可用内存大小
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return Formatter.formatFileSize(getBaseContext(), mi.availMem);// 将获取的内存大小规格化
	}

	private double getAvailMemoryMb() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// Converts bytes to megabytes, e.g. 52428800 bytes gives 50.0, exactly the camera
		// threshold.
		return mi.availMem / (1024.0 * 1024.0);
	}
	
	/**
	 * 弹窗预览拍摄图片
	 * @param imgPath
	 *            拍摄图片路径
	 */
	public void showShiliDialog(String imgPath) {
		LayoutInflater inflater = getLayoutInflater();

		View v = inflater.inflate(R.layout.yulan_alert_dialogs, null);

		ImageView linearLayout1 = (ImageView) v.findViewById(R.id.linearLayout1);

		Bitmap b = null;
		FileInputStream fis;
		try {
			fis = new FileInputStream(imgPath);
			b = BitmapFactory.decodeStream(fis);
			// If the file is not a decodable image, the method returns without showing any dialog.
			if (b == null) {
				fis.close();
				return;
			}

			int bw = b.getWidth();
			int bh = b.getHeight();
			boolean isRotate = false;
			// A landscape image (width greater than height) swaps the screen sizes. For example, a
			// 4000×3000 photo on a 1080×1920 screen is cropped to 1920×1080 instead of a portrait
			// frame.
			if (bw > bh) {
				isRotate = true;
			}
			int sw = Property.screenWidth ;
			int sh = Property.screenHeight ;
			if (isRotate) {
				sw = Property.screenHeight;
				sh = Property.screenWidth;
			}

			linearLayout1.setImageBitmap(ThumbnailUtils
					.extractThumbnail(b, sw, sh));

			if (b != null && !b.isRecycled()) {
				b.recycle();
				// 回收图片所占的内存
			}
			if (fis != null) {
				fis.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		final Dialog dialog = new Dialog(PhotographActivity.this,R.style.dialog);
		dialog.setContentView(v);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		// Tapping anywhere on the preview content closes it, in addition to tapping outside or
		// pressing back.
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}
	
	class TaskDetailInquiry extends AsyncTask<String, Integer, String> {

		/**
		 * Set in doInBackground and read in onPostExecute. Element 0 is the result code and
		 * element 1 the message.
		 */
		String[] initResult;

		@Override
		protected void onPreExecute() {
			Property.Dialog(PhotographActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {

			initResult = CustomerHttpClient.getResObject(3,Property.URLSTRING, AmountRequest.amountRequest(params),PhotographActivity.this,"提额");
			// The return value is not used; onPostExecute decides everything from initResult.
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}

		@Override
		protected void onPostExecute(String result) {
			Property.dialog.dismiss();
			// A null result only dismisses the progress dialog, leaving the photos in place for
			// another try.
			if (initResult != null) {
				if(initResult[0].equals("0000")){
					onclickType = 0;
					delPhotoFile();
					intent = new Intent(PhotographActivity.this,PhotoResultsActivity.class);
					intent.putExtra("type",0);
					intent.putExtra("initResult", initResult);
					intent.putExtra("sbumitdata",sbumitdata);
					startActivity(intent);
					finish();
				}else if(initResult[0].equals("0019")){
					Property.printToast(PhotographActivity.this, initResult[1], 5000);
					intent = new Intent(PhotographActivity.this, LoginActivity.class);
					startActivity(intent);
					if(MainActivity.mainActivity!=null){
						MainActivity.mainActivity.finish();
					}
					finish();
				}else{
					Property.Dialogs(PhotographActivity.this,	initResult[1]);
					onclickType = 0;
				}
			}
		}

		@Override
		protected void onCancelled() {
			// Dismisses the progress dialog opened in onPreExecute so it does not stay on screen
			// after cancellation.
			Property.dialog.dismiss();
		}

	}
}
