/*
 * Captures one business-licence photo into a fixed file under the app's external files directory,
 * uploads it, then submits it for review. Tapping the photo slot opens the camera, or, if the file
 * already exists, a viewer whose result can ask for a retake; onActivityResult then reprocesses
 * and redisplays the image. The next button moves through a small state machine held in isUping
 * and isDone: no file gives a prompt, a finished upload submits through TaskDetailInquiry, and
 * otherwise an upload starts through UploadUtil. A new photo resets isDone, so every retake must
 * be uploaded again before it can be submitted.
 */
package com.prilalix.keaiduo.cashaccount;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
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
 * 拍照
 */
public class AddCardNumberGongPhotoActivity extends BaseActivity implements View.OnClickListener{ 
	/**
	 * Request codes for startActivityForResult: SYSPHOTOH marks the camera and SEEPHOTO the photo
	 * viewer.
	 */
	public final int SYSPHOTOH = 0;
	public final int PHOTOHRAPH = 1;
	public final int SEEPHOTO = 2;
	Button photograph_back;
	Button photograph_next_btn;
	LinearLayout improveline_btn1_re1;
	MyProgressBar improveline_head;//营业执照
	Button improveline_btn3;//下一步
	Intent intent;
	String PHOTO_DIR;
	File photo_dir;
	String photoFileName;
	String add_corporate_account;// 营业执照
	public static String packageName;//获取项目包名
	TextView textview1;
	List<HashMap<String, MyProgressBar>> mData;
	int phoneType = 0;
	int type = 0;
	int onclickType = 0;
	/**
	 * isUping is true while an upload runs; isDone turns true only after the server answers "0000"
	 * to the upload, and it decides whether the next button uploads or submits.
	 */
	boolean isUping = false;
	boolean isDone = false;
	public Dialog dlg;
	private TaskDetailInquiry taskDetailInquiry;
	
	/**
	 * Static handle to the live instance, set in init and cleared in onDestroy only while it still
	 * points here, so destroying an older instance cannot unset a newer one.
	 */
	public static AddCardNumberGongPhotoActivity photographActivity = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addcardnumbergongphoto);
		packageName = getApplication().getPackageName();// 获取项目包名
		setButton();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (photographActivity == this) {
			photographActivity = null;
		}
	}
	/**
	 * 设置控件按钮事件
	 */
	public void setButton() {
		photograph_back = (Button) findViewById(R.id.photograph_back);
		photograph_next_btn = (Button) findViewById(R.id.photograph_next_btn);
		improveline_btn1_re1 = (LinearLayout) findViewById(R.id.improveline_btn1_re1);
		improveline_head = (MyProgressBar) findViewById(R.id.improveline_head);
		improveline_btn3 = (Button) findViewById(R.id.improveline_btn3);
		
//		改变营业执照的图片
		improveline_head.initText(R.drawable.shili_yingyezhizhao);
		improveline_btn1_re1.setVisibility(View.GONE);
		
		improveline_head.setOnClickListener(this);
		photograph_back.setOnClickListener(this);
		photograph_next_btn.setOnClickListener(this);
		improveline_btn3.setOnClickListener(this);
	}

	public void init() {
		photographActivity = this;
		intent = getIntent();
		type = intent.getIntExtra("type", 0);
		photograph_next_btn
				.setVisibility(photograph_next_btn.GONE);
		
		// The camera output and the displayed thumbnail share this directory:
		// add_corporate_account below is the same path goPhoto builds from its argument, so the
		// camera writes exactly where next() and onActivityResult look.
		PHOTO_DIR = getExternalFilesDir(null) + "/DCIM/Camera";
		try {
			File path = new File(PHOTO_DIR);
			if (!path.exists()) {// 目录已创建时，不再进行创建.
				// 若待创建目录的上级目录不存在，也一并创建.
				path.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Property.printToast(this, "创建相册目录失败，请确定您的SD卡是否存在。", 5000);
		}
		//设置用来储存照相片的路径
		add_corporate_account = PHOTO_DIR + "/"+"add_corporate_account"+".jpg";
		
		//异步加载营业执照
		AsyncTaskShow(add_corporate_account, improveline_head);
	}
	
	/**
	 * Shows a photo already on disk, e.g. when the screen is reopened after an earlier shot; if
	 * the file is absent nothing happens and the slot keeps its sample image. OutOfMemoryError is
	 * caught separately because decoding a large photo can exhaust the heap.
	 */
	public void AsyncTaskShow(String imgPath,MyProgressBar imageView){
		//图片存在时，显示图片（缩略图）
		if(fileIsExists(imgPath)){
			try {
				ImageLoader il = new ImageLoader(this, R.drawable.improveline_head1);
				il.DisplayImage(imgPath, imageView);
				imageView.setEnabled(true);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError error) {
				error.printStackTrace();
				Property.printToast(this, "由于手机内存不足，未做处理", 5000);
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photograph_back:
			finish();
			break;
		// This path deletes the local photo and opens the examine screen without uploading or
		// submitting.
		case R.id.photograph_next_btn:	
			onclickType = 0;
			delPhotoFile();
			intent = new Intent(this, AddCardNumberGongExamineActivity.class);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			break;
		case R.id.improveline_head:// 营业执照
			// goPhoto stores phoneType in preferences before the camera starts, so the value
			// survives while this activity is in the background.
			phoneType = 2;
			goPhoto("add_corporate_account");
			break;
		case R.id.improveline_btn3://下一步
			next();
			break;
		default:
			break;
		}

	}
	
	/**
	 * 下一步操作
	 */
	public void next(){
		if(!fileIsExists(add_corporate_account)){
			Property.printToast(this, "请先拍摄营业执照再进行操作", 5000);
		}else{
			// The group holds user id, access credential, a fixed action label and two nulls, and
			// reaches WithdrawalSincePhotoRequest in that order as doInBackground's params.
			if(isDone){
				SaveContent sa=new SaveContent();
				sa.getContent(this);
				// Credentials are reread from the "datas" preferences and also copied into
				// Property.userInfo, so the request array and the shared user object carry the
				// same values.
				SharedPreferences sharedatas=this.getSharedPreferences("datas", Activity.MODE_PRIVATE);
				String fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
				String yonghubianhao = sharedatas.getString("yonghubianhao", "");
				Property.userInfo.setUserForId(yonghubianhao);
				Property.userInfo.setAccessCredentials(fangwenpingzheng);
				String[] group={yonghubianhao,fangwenpingzheng,"提现卡_增加对公账户_有新照",null,null};
				//提交审核
				taskDetailInquiry = new TaskDetailInquiry();
				taskDetailInquiry.execute(group);
				
			}else{
				if(isUping){
					Property.printToast(this, "正在上传，请稍候。", 5000);
				}else{
					/**
					 * 上传营业执照
					 */
					isUping = true;
					UploadUtil uploadUtil = new UploadUtil(this,add_corporate_account, 0,
							"提现卡_增加对公账户_有新照", Property.URLSTRING, "0",improveline_head);
					uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
								@Override
								public void onUploadDone(int responseCode, String[] message) {
									isUping = true;
									if(message != null){
										Log.e("onUploadDone"+responseCode, "message:"+message[0]);
												// Response code 1 with status "0000" marks the
												// upload done and relabels the button for
												// submission; any other status with code 1 shows the
												// server's message from message[1].
												if (responseCode == 1) {
													if (message[0].equals("0000")) {
														isUping = false;
														isDone = true;
														improveline_btn3.setText("提交审核");
														Property.printToast(AddCardNumberGongPhotoActivity.this, "上传成功，请提交审核。",5000);
														Log.e(responseCode+"   "+message[6], "Key"+message[5]);
				                                    }else{
	                                                	Property.Dialogs(AddCardNumberGongPhotoActivity.this, message[1]);
				                                    }
												}
												// Except for response code 4, a status other than
												// "0000" clears both flags so the next tap uploads
												// again; a null message only clears isUping.
												if(!message[0].equals("0000") && responseCode != 4){
													isUping = false;
													isDone = false;
												}
										}else{
											isUping = false;
										}
								}
							});
				}
			}			
		}
	}
	
	
	public void goPhoto(String str){
		//储存卡拍照标记
		SharedPreferences.Editor sharedata = getSharedPreferences("data", Activity.MODE_PRIVATE).edit();
		sharedata.putInt("phoneType", phoneType);
		sharedata.commit();
		
		photoFileName = "/"+str+".jpg";
		try {
			String str1;
			double a;
			str1=getAvailMemory();
			// The last two characters of the memory string give the unit. For "1,50 GB" the comma
			// becomes a dot and 1.50 times 1000 gives 1500, so the camera may open; "30.18 MB"
			// stays 30.18, which is below 50, so only the toast appears. A parse failure lands in
			// the outer catch and nothing opens.
			if(getAvailMemory().substring(getAvailMemory().length()-2, getAvailMemory().length()).equals("GB")){
				a = Double.parseDouble(getAvailMemory().substring(0, getAvailMemory().length()-2).replace(',', '.'))*1000;
				Log.e("如果是GB", "如果是GB"+a);
			}else{
				a = Double.parseDouble(getAvailMemory().substring(0, getAvailMemory().length()-2).replace(',', '.'));
				Log.e("如果不是GB", "如果不是GB"+a);
			}
			if(a<50){
				Property.printToast(AddCardNumberGongPhotoActivity.this, "手机内存不足，无法拍摄更多照片，请更换手机拍摄照片", 5000);
			}else{
				// An existing photo opens the viewer under SEEPHOTO instead of the camera; the
				// viewer's result decides whether to retake.
				if (fileIsExists(PHOTO_DIR+photoFileName)) {
					try {
						Intent intent = new Intent(this,DragImageViewActivity.class);
						intent.putExtra("url",PHOTO_DIR+photoFileName);
						startActivityForResult(intent, SEEPHOTO);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// 指定调用相机拍照后照片的储存路径
					File out = new File(PHOTO_DIR, photoFileName);
					Uri uri = Uri.fromFile(out);
					// EXTRA_OUTPUT makes the camera write the full image to PHOTO_DIR plus
					// photoFileName, the file later checked with fileIsExists.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					AddCardNumberGongPhotoActivity.this.startActivityForResult(
							intent, SYSPHOTOH);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 拍照
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With external storage unmounted, results are dropped and only a toast is shown.
		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			Property.printToast(AddCardNumberGongPhotoActivity.this,
					"检测到SD卡不可用", 5000);
			onclickType = 1;
		}else{
			if (requestCode == SEEPHOTO) {
				if (data != null) {
					String type = data.getExtras().getString("type");
					// A "1" from the viewer means retake; photoFileName still holds the name set
					// by goPhoto, so the camera overwrites the same file.
					if (type != null && type.equals("1")) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// 指定调用相机拍照后照片的储存路径
						File out = new File(PHOTO_DIR, photoFileName);
						Uri uri = Uri.fromFile(out);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						AddCardNumberGongPhotoActivity.this.startActivityForResult(
								intent, SYSPHOTOH);
					}
				}
			}else {
				SharedPreferences mPrefs2222 = getSharedPreferences("data",
						Activity.MODE_PRIVATE);
				phoneType = mPrefs2222.getInt("phoneType", 1);
				// -1 is Activity.RESULT_OK; the photo file is still checked before it is
				// processed.
				if (resultCode == -1) {
					if (!fileIsExists(add_corporate_account)) {
						Property.printToast(AddCardNumberGongPhotoActivity.this, "请拍摄营业执照", 5000);
						onclickType = 1;
					}else{
							showPhotoAndThread(add_corporate_account,improveline_head);
							phoneType = 0;
						}
				} else {
					Property.printToast(AddCardNumberGongPhotoActivity.this, "请重新拍照",
							5000);
				}
			}
		}
	}
	
	/**
	 * Shows the shared progress dialog while PublicImageChange processes the photo at imgPath;
	 * onComplete closes it, displays the image and resets progress to 0, isDone to false and the
	 * button label to upload, so a changed photo cannot be submitted without a new upload.
	 */
	public void showPhotoAndThread(final String imgPath,final MyProgressBar imageView){
		Log.e("showPhotoAndThread", "showPhoto"+imgPath);
		Property.Dialog(AddCardNumberGongPhotoActivity.this);
		PublicImageChange mPublicImageChange = new PublicImageChange(imgPath);
	    mPublicImageChange.setOnBackLocation(new PublicImageChange.BitmapManage() {
		    @Override
		    public void onComplete(int i) {
		    	Property.dialog.dismiss();
		    	Log.e("onComplete", "i:"+i);
		    	try {
		    		ImageLoader il = new ImageLoader(AddCardNumberGongPhotoActivity.this, R.drawable.improveline_identity1);
					il.DisplayImage(imgPath, imageView);
					imageView.setEnabled(true);
		    		
				    isDone = false;
					imageView.setProgress(0);
					improveline_btn3.setText("上传");
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError error) {
					error.printStackTrace();
					Property.printToast(AddCardNumberGongPhotoActivity.this, "由于手机内存不足，未做处理", 5000);
				}
		    }
		});
		
	}
	
	/**
	 * 判断文件是否存在
	 * @return
	 */
	public boolean fileIsExists(String data){
		File f=new File(data);
		return f.exists();
	}
	
	/**
	 * 删除文件
	 * @param path
	 */
	public void delFile(String path){
		File delFile = new File(path);
		if (delFile.exists()) {
			delFile.delete();
		}
	}
	
	/**
	 * 删除拍的图片
	 */
	public void delPhotoFile(){
		// Rebuilds the same path that init and goPhoto use, so this removes the photo taken on
		// this screen.
		String add_corporate_account = PHOTO_DIR+ "/"+"add_corporate_account"+".jpg";
		if(fileIsExists(add_corporate_account)){
			delFile(add_corporate_account);
		}
	}
	
	/**
	 * 监听Back按钮
	 */
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	     // Returning true consumes the hardware back key, so the screen is left only through
	     // photograph_back or a flow that calls finish.
	     if (keyCode == KeyEvent.KEYCODE_BACK){
	            return true;
	      }
	  return super.onKeyDown(keyCode, event);
	 }
	
	/**
	 *  取得系统内存是否足够运行某个程序
	 @return 系统可用内存  例如:30.18MB(小于1MB时显示kB)
	 */
	private String getAvailMemory() {// 获取android当前可用内存大小

	    ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
	    am.getMemoryInfo(mi); 
	      //mi.availMem; 当前系统的可用内存
	 
	    return Formatter.formatFileSize(getBaseContext(), mi.availMem);// 将获取的内存大小规格化
	   }
	/*******************************************************************************提交审核**********************************************************************************/
	class TaskDetailInquiry extends AsyncTask<String, Integer, String> {
		String[] initResult;
		@Override
		protected void onPreExecute() {
			Property.Dialog(AddCardNumberGongPhotoActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			// 调用WebService,返回数据
			initResult = CustomerHttpClient.getResObject(
					3,
					Property.URLSTRING,
					WithdrawalSincePhotoRequest
							.withdrawalSincePhotoRequest(params), AddCardNumberGongPhotoActivity.this, "拍照");
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			Property.dialog.dismiss();
			if (initResult != null) {
				// On success the local photo is deleted before moving on.
				if (initResult[0].equals("0000")) {// 提交成功
					onclickType = 0;
					delPhotoFile();
					intent = new Intent(AddCardNumberGongPhotoActivity.this, AddCardNumberGongExamineActivity.class);
					intent.putExtra("type", 0);
					startActivity(intent);
					finish();
				} else if (initResult[0].equals("0019")) {//清除缓存重新登录
					Property.printToast(AddCardNumberGongPhotoActivity.this, initResult[1],
							5000);
					intent = new Intent(AddCardNumberGongPhotoActivity.this, LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					finish();
				} else {
					// Any other status shows the server's message from initResult[1] and keeps the
					// user here with the photo intact.
					Property.Dialogs(AddCardNumberGongPhotoActivity.this, initResult[1]);
					onclickType = 0;
				}
			}
		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
		}
	} 
}
