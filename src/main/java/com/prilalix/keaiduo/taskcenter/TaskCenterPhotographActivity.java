/*
 * Lets the user take, review and upload a selfie for a withdrawal request, then submit it.
 * onCreate binds the views, and init loads any photo already saved at a fixed path under the app's
 * external files directory. Tapping the head image or the capture row opens the viewer when that
 * photo exists, or the system camera otherwise, and onActivityResult redraws the image after a
 * capture. The submit button is driven by two flags: isUping blocks a second upload, and isDone,
 * set once the upload reports 0000, turns the next tap into a server request run by
 * TaskDetailInquiry, which deletes the photo and closes the screen on success.
 */
package com.prilalix.keaiduo.taskcenter;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class TaskCenterPhotographActivity extends BaseActivity implements View.OnClickListener{

	
	/**
	 * Request codes for startActivityForResult; onActivityResult checks SEEPHOTO by name and
	 * handles every other code, SYSPHOTOH included, in its default branch.
	 */
	public final int SYSPHOTOH = 0;//相机返回页面
	public final int SEEPHOTO = 2;//查看已拍摄照片 返回码
	public final int PHOTOHRAPH = 1;//拍照页面返回码
	
	/**
	 * Static, so the value set in onCreate is shared by every instance in the process.
	 */
	public static String packageName;
	
	/**
	 * Upload state read by next(): isUping is true from the start of an upload until the listener
	 * reports a final result, and isDone is true once the upload returned 0000; showing a new
	 * photo resets isDone to false.
	 */
	boolean isUping = false;// 标识是否正在上传的状态
	public Dialog dlg;
	Intent intent;
	TextView textview1;
	File photo_dir;			// 用于处理SD卡目录
	/**
	 * Directory for the photo, created in init; withdraw_selfphoto is the single file inside it
	 * that the camera is told to write to and that every existence check reads.
	 */
	String PHOTO_DIR;
	String withdraw_selfphoto;
	Button photograph_back,photograph_next_btn,improveline_btn3;
	boolean isDone = false;
	LinearLayout improveline_btn1_re1,improveline_btn2_re2,improveline_btn3_re3;// 拍摄真实头像1   拍摄真实头像2     提交按钮
	MyProgressBar improveline_head;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photograph_new);
		packageName= getApplication().getPackageName();
		setButton();
		init();
	}
	
	public void setButton(){
		photograph_back=(Button)findViewById(R.id.photograph_back);
		photograph_next_btn=(Button)findViewById(R.id.photograph_next_btn);
		improveline_btn1_re1 =(LinearLayout)findViewById(R.id.improveline_btn1_re1);
		improveline_btn2_re2=(LinearLayout)findViewById(R.id.improveline_btn2_re2);
		improveline_btn3_re3=(LinearLayout)findViewById(R.id.improveline_btn3_re3);
		improveline_head=(MyProgressBar)findViewById(R.id.improveline_head);
		improveline_btn3=(Button)findViewById(R.id.improveline_btn3);
		
		// At start only the capture row is visible, and the head view shows the placeholder
		// drawable until a photo is loaded.
		improveline_head.initText(R.drawable.improveline_head1);
		improveline_btn1_re1.setVisibility(View.GONE);
		improveline_btn3_re3.setVisibility(View.GONE);
		improveline_btn2_re2.setVisibility(View.VISIBLE);
		
		improveline_head.setOnClickListener(this);
		photograph_back.setOnClickListener(this);
		photograph_next_btn.setOnClickListener(this);
		improveline_btn3.setOnClickListener(this);
		improveline_btn2_re2.setOnClickListener(this);
		
	}
	
	// 初始化
	public void init() {
		intent=getIntent();
		// The path depends only on the app's external files directory, so a photo taken earlier is
		// found again on the next launch.
		PHOTO_DIR = getExternalFilesDir(null)+ "/DCIM/Camera/"+".20000010006";// 照片全路径
		try {
			File path1 = new File(PHOTO_DIR);
			if (!path1.exists()) {
				path1.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Property.printToast(TaskCenterPhotographActivity.this, "创建相册目录失败，请确定您的SD卡是否存在。",5000);
		}
		withdraw_selfphoto = PHOTO_DIR+"/withdraw_selfphoto.jpg";	
		
		//加载照片
		AsyncTaskShow(withdraw_selfphoto,improveline_head);
	}
	
	
	/**
	 * Shows the file at imgPath in the given view through ImageLoader, with the head drawable as
	 * its default, and enables the view; a missing file leaves the view untouched, and an
	 * OutOfMemoryError is caught and reported with a toast instead of crashing.
	 */
	public void AsyncTaskShow(String imgPath,MyProgressBar imageView){
		if (fileIsExists(imgPath)) {// 文件是否存在
			try {
				 ImageLoader il = new ImageLoader(this,R.drawable.improveline_head1);
				 il.DisplayImage(imgPath,  imageView);
				 imageView.setEnabled(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			catch (OutOfMemoryError e) {
				e.printStackTrace();
				Property.printToast(TaskCenterPhotographActivity.this, "由于手机内存不足，未做处理",5000);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		// The head image and the capture row lead to the same call; goPhoto works on
		// withdraw_selfphoto whatever name is passed.
		switch (v.getId()) {
		case R.id.photograph_back:
			this.finish();
			break;
		case R.id.improveline_btn2_re2:
			goPhoto("withdraw_selfphoto");//进入摄像头界面
			break;
		case R.id.improveline_head:
			goPhoto("withdraw_selfphoto");//进入摄像头界面
			break;	
		case R.id.improveline_btn3://提交或者上传按钮
			try {
				// Exceptions from next() are only logged, so the screen and its flags stay as they
				// were at the moment of the failure.
				next();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
	   }	
	}
	
	/**
	 * 提交按钮点击处理
	 */
	public void next() {
	
		// Once a photo exists there are three cases: submit if it was already uploaded, refuse
		// while an upload runs, otherwise start an upload.
		if (!fileIsExists(withdraw_selfphoto)) {
			Property.printToast(TaskCenterPhotographActivity.this, "请先拍摄真实头像再进行操作", 5000);
		}else{
			if (isDone) {// 已上传成功
				SaveContent sa = new SaveContent();
				sa.getContent(this);
				// Credentials come from the "datas" preferences and are copied into
				// Property.userInfo before the request is built; group has five slots but only the
				// first three are filled, so the last two are passed as null.
				SharedPreferences sharedatas=getSharedPreferences("datas", MODE_PRIVATE);
               	String fangwenpingzheng=sharedatas.getString("fangwenpingzheng", "");
               	String yonghubianhao=sharedatas.getString("yonghubianhao", "");
               	Property.userInfo.setUserForId(yonghubianhao);
				Property.userInfo.setAccessCredentials(fangwenpingzheng);
                String[] group = new String[5];
                group[0] = yonghubianhao;
                group[1] = fangwenpingzheng;
                group[2] = "提现_自拍照";
                taskDetailInquiry = new TaskDetailInquiry();
                taskDetailInquiry.execute(group);
			}else if (isUping) {
				Property.printToast(TaskCenterPhotographActivity.this, "正在上传，请稍候。", 5000);
			} else {
				// Set before the upload is configured so that a second tap meanwhile lands in the
				// isUping branch.
				isUping = true;
				UploadUtil uploadUtil = new UploadUtil(TaskCenterPhotographActivity.this, 
						withdraw_selfphoto, 0,"提现_自拍照", Property.URLSTRING, "0",improveline_head);
				uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
					@Override
					public void onUploadDone(int responseCode, String[] message) {
					
						// Only responseCode 1 with status 0000 moves to the submit stage, e.g. (1,
						// {"0000", ...}) sets isDone and relabels the button; the success log
						// reads message[5] and message[6], so that array is expected to hold at
						// least seven entries. Any status other than 0000 clears both flags unless
						// the code is 4, which leaves them as they are, and a null message changes
						// nothing.
						if (message != null) {
							Log.e("onUploadDone"+responseCode, "message:"+message[0]);
							if (responseCode == 1) {
								if (message[0].equals("0000")) {
									isUping = false;
									isDone = true;
									improveline_btn3.setText("提交审核");
									Property.printToast(TaskCenterPhotographActivity.this, "上传成功，请提交审核。", 5000);
									Log.e(responseCode+"   "+message[6], "Key"+message[5]);
								} else {
									Property.Dialogs(TaskCenterPhotographActivity.this, message[1]);
								}
							}
							if (!message[0].equals("0000") && responseCode !=4) {
								isUping = false;
								isDone = false;
							}
						}
					}
				});
			}
	}
	}
	
	
	/**
	 * 进入摄像头界面
	 * 
	 */
	public void goPhoto(String name) {
		// Parses the readable free-memory text back into a number: the last two characters are the
		// unit, and the rest is the number with a decimal comma turned into a dot. For example
		// "1,5 GB" gives 1.5 × 1000 = 1500, while any other unit is taken as is, so "40 MB" gives
		// 40, which is below 50 and blocks the camera.
		double usableSize = 0;
		String s_usableSize = getAvailMemory();
		String xx = s_usableSize.substring(TaskCenterPhotographActivity.this.getAvailMemory().length()-2, TaskCenterPhotographActivity.this.getAvailMemory().length());
		if (xx.equals("GB")) {
			usableSize = (Double.parseDouble(TaskCenterPhotographActivity.this.getAvailMemory().substring(0, TaskCenterPhotographActivity.this.getAvailMemory().length() - 2).replace(',', '.'))) * 1000;
			Log.e("如果是GB", "如果是GB"+usableSize);
		}else {
			usableSize = (Double.parseDouble(TaskCenterPhotographActivity.this.getAvailMemory().substring(0, TaskCenterPhotographActivity.this.getAvailMemory().length() - 2).replace(',', '.')));
			Log.e("如果不是GB", "如果不是GB"+usableSize);
		}
		
		if (usableSize < 50) {
			Property.printToast(TaskCenterPhotographActivity.this, "手机内存不足，无法拍摄更多照片，请更换手机拍摄照片",5000);
		} else {
			// An existing photo opens the viewer instead of the camera; retaking then goes through
			// the viewer's result in onActivityResult.
			if (fileIsExists(withdraw_selfphoto)) {// 文件是否存在
			try {		
					Intent intent = new Intent(this,DragImageViewActivity.class);
					intent.putExtra("url", withdraw_selfphoto);
					startActivityForResult(intent, SEEPHOTO);// 查看已拍摄照片
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// EXTRA_OUTPUT makes the camera write the image to withdraw_selfphoto, so the
				// result Intent is not read; onActivityResult checks the file instead.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File out = new File(withdraw_selfphoto);
				Uri uri = Uri.fromFile(out);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, SYSPHOTOH);// 调用系统相机
			}
		}
		
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent paramIntent) {
		super.onActivityResult(requestCode, resultCode, paramIntent);

		// While external storage is not mounted, no result is handled, not even a finished
		// capture.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Property.printToast(TaskCenterPhotographActivity.this, "检测到SD卡不可用", 5000);
		} else {
			switch (requestCode) {
			// A capture counts only if the camera returned RESULT_OK and the file now exists.
			default:// 调用系统相机照相 返回码
				if (resultCode == Activity.RESULT_OK) {
					if (fileIsExists(withdraw_selfphoto)) {
						showPhotoAndThread(withdraw_selfphoto,improveline_head);
					} else {
						Property.printToast(TaskCenterPhotographActivity.this, "请拍摄真实头像", 5000);
					}
				}else {
					Property.printToast(TaskCenterPhotographActivity.this, "请重新拍照", 5000);
				}

				break;
			case SEEPHOTO:// 查看已拍摄照片 返回码
				// The viewer reports a retake with the extra type "1"; the camera is then started
				// as in goPhoto, but without the memory check.
				if (paramIntent != null) {
					Bundle extras = paramIntent.getExtras();
					String type = extras.getString("type"); // type为1时重新拍照
					if (type != null && type.equals("1")) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						File out = new File(withdraw_selfphoto);
								Uri uri = Uri.fromFile(out);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						startActivityForResult(intent,SYSPHOTOH);
					}
				}
				break;
		}

	 }
	}
	
	/**
	 * Shows the shared progress dialog, which the PublicImageChange completion callback dismisses;
	 * that callback then redraws the image and resets the upload state (isDone false, progress 0,
	 * button back to upload), so a new photo must be uploaded before it can be submitted.
	 */
	public void showPhotoAndThread(final String imgPath,final MyProgressBar imageView){
		Log.e("showPhotoAndThread", "showPhoto"+imgPath);
		Property.Dialog(TaskCenterPhotographActivity.this);
		PublicImageChange publicImageChange = new PublicImageChange(imgPath);
		
		publicImageChange.setOnBackLocation(new PublicImageChange.BitmapManage() {
					@Override
					public void onComplete(int i) {
						Property.dialog.dismiss();
						Log.e("onComplete", "i:"+i);
						try {
									try {
										 ImageLoader il = new ImageLoader(TaskCenterPhotographActivity.this,R.drawable.improveline_head1);
										 il.DisplayImage(imgPath,  imageView);
										 imageView.setEnabled(true);	
										 isDone = false;
										 imageView.setProgress(0); 	//初始化进度条
										 improveline_btn3.setText("上传");
									} catch (Exception e) {
										e.printStackTrace();
									}catch (OutOfMemoryError e) {
										e.printStackTrace();
										Property.printToast(TaskCenterPhotographActivity.this, "由于手机内存不足，未做处理",5000);
									}

								
						} catch (Exception e) {
							e.printStackTrace();
						}
						catch (OutOfMemoryError e) {
							e.printStackTrace();
							Property.printToast(TaskCenterPhotographActivity.this, "由于手机内存不足，未做处理",5000);
						}
						
					}
				});
		// These preference reads run in this call, not in the callback, copying the stored user
		// id, credential and phone number into Property.userInfo.
		System.gc();
		SharedPreferences sharedatas=getSharedPreferences("datas", MODE_PRIVATE);
      	String fangwenpingzheng=sharedatas.getString("fangwenpingzheng", "");
      	String yonghubianhao=sharedatas.getString("yonghubianhao", "");
      	String phoneNumber=sharedatas.getString("phoneNumber", "");
		Property.userInfo.setUserForId(yonghubianhao);
		Property.userInfo.setAccessCredentials(fangwenpingzheng);
		Property.userInfo.setPhoneNumber(phoneNumber);
	}
	
	
	// 判断文件是否存在
	public boolean fileIsExists(String path) {
		File f = new File(path);
		return f.exists();
	}
	
	// 删除文件
	public void delFile(String path) {
		File delFile = new File(path);
		if (delFile.exists())
			delFile.delete();
	}
	
	
	
	 /**
	  * Key code 4 is the back key; the screen finishes and the event is still passed to the
	  * superclass.
	  */
	 @Override  
     public boolean onKeyDown(int keyCode, KeyEvent event) {  
         if(keyCode == 4){  
        	
        	this.finish();
        	 
         }  
        return super.onKeyDown(keyCode, event);  
     }  
	 
	
	 //删除拍摄照片文件 
	public void delPhotoFile(){
		if (fileIsExists(withdraw_selfphoto)) {
			delFile(withdraw_selfphoto);
		}
	}
	
	/**
	 * Decodes the whole file into a full-size Bitmap, returning null when the file is missing or
	 * cannot be decoded; the stream is closed in finally.
	 */
	public Bitmap CPicture(String photoName) {
		Bitmap b = null;
		FileInputStream fis = null;
		try {
			// 用一个文件名创建一个文件输入 流对象 FileInputStream
			fis = new FileInputStream(photoName);
			// 将指定的输入流解码为位图。即将输入流转为位图
			b = BitmapFactory.decodeStream(fis);

		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return b;
	}
	
	/**
	 * Sends the submit request for the uploaded photo: the dialog is shown first, the network call
	 * runs off the UI thread and stores its result in initResult, and onPostExecute reads
	 * initResult rather than the constant return value.
	 */
	class TaskDetailInquiry extends AsyncTask<String, Integer, String> {
		String[] initResult;
		@Override
		protected void onPreExecute() {
			Property.Dialog(TaskCenterPhotographActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			initResult = CustomerHttpClient.getResObject(3, Property.URLSTRING,
					WithdrawalSincePhotoRequest.withdrawalSincePhotoRequest(params),
					TaskCenterPhotographActivity.this,"拍照");
			return "1";
		}

		protected void onProgressUpdate(Integer... progresses) {
		}

		@Override
		protected void onPostExecute(String result) {
			Property.dialog.dismiss();
			// 0000 deletes the local photo and closes the screen; 0019 sends the user to login and
			// also finishes MainActivity if its static instance is set; any other status shows
			// initResult[1] in a dialog. A null result only dismisses the dialog.
			if (initResult != null) {
				if (initResult[0].equals("0000")) {
					 delPhotoFile();
					 TaskCenterPhotographActivity.this.finish();
				}else if(initResult[0].equals("0019")){//身份凭证过期，请重新登录。
					Property.printToast(TaskCenterPhotographActivity.this, initResult[1], 5000);
					intent = new Intent(TaskCenterPhotographActivity.this, LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) { 
						MainActivity.mainActivity.finish();
					}
					finish();
				} else {
					Property.Dialogs(TaskCenterPhotographActivity.this, initResult[1]);
				}
			}
		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
		}

	}
	/**
	 * A new task is created for each submit because an AsyncTask can be executed only once.
	 */
	private TaskDetailInquiry taskDetailInquiry;
	 /**
	  * Returns the system's available memory as text from Formatter.formatFileSize, so the number
	  * format and unit follow the device locale; goPhoto parses this text back into a number.
	  */
	 private String getAvailMemory() {// 获取android当前可用内存大小
			

			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			// mi.availMem; 当前系统的可用内存
			return Formatter.formatFileSize(getBaseContext(), mi.availMem);
		}
}
