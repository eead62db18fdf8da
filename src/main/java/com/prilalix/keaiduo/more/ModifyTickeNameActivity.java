/*
 * Runs a screen where the user edits a receipt name and takes two photos. Each photo is written to
 * a fixed file under a per-user folder, processed by PublicImageChange, and listed in the shared
 * static lists Property.xgxplistStrings (paths) and Property.xgxpstate (list index to uploaded
 * flag). The first submit tap after photos change starts an UploadUtil for each pending photo, and
 * its listener marks the photo uploaded. Once every entry is marked, a later tap calls next(),
 * which runs TaskImproveSale. On success that task chains into uploadPhoto() and UploadPhotoTask,
 * which clears the folder and shared state before opening the result screen.
 */
package com.prilalix.keaiduo.more;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.AmountRequest;
import com.prilalix.keaiduo.request.ModifyTicketNameRequest;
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ModifyTickeNameActivity extends BaseActivity implements
View.OnClickListener {
	Bitmap bitmap;
	/**
	 * Static, so the values are shared by every instance; init and showPhotoAndThread reload them
	 * from the "datas" preferences.
	 */
	static String phoneNumber = "";
	static String fangwenpingzheng,yonghubianhao ;
	
	Button modifyticketname_back;
	RelativeLayout improveline_btn1_re1,improveline_btn1_re5,improveline_btn2_re2,improveline_btn2_re6;
	MyProgressBar improveline_img1L,improveline_img5L,improveline_img2L,improveline_img6L;
	TextView modifypersonalinfor_businessname_ts;
	EditText improveline_text4 ;
	Button improveline_btn3,selectpicture_checkphotoupload_btn ;
	String PHOTO_DIR = "";
	Intent intent;
	/**
	 * Set to 1–4 by onClick before a photo is taken; onActivityResult only acts on 3 and 4.
	 */
	int phoneType = 0;
	String photoFileName = "";

	UploadPhotoTask uploadPhotoTask;
	TaskImproveSale taskImproveSale;
	/**
	 * Maps each photo file path to the progress view that shows it; setShowProgress and the upload
	 * code look bars up by path.
	 */
	HashMap<String, MyProgressBar> myProgressBars;
	
	String yyzz,mm;

	/**
	 * Request codes: SYSPHOTOH for the camera, SEEPHOTO for the full-screen viewer.
	 */
	public final int SYSPHOTOH = 0;
	public final int SEEPHOTO = 2;
	String oldString = "";
	
	String uploadtype = "modifyticke";

	/**
	 * isUPload blocks repeated submits while uploads are running; isDone starts true and is
	 * cleared whenever a listed photo is still pending.
	 */
	boolean isUPload = false , isDone = true ;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.modifytickename);
		// setButton must run before init, because init writes into improveline_text4 and puts the
		// found progress bars into the map.
		setButton();
		init();
	}

	public void setButton (){
		modifyticketname_back = (Button) findViewById(R.id.modifyticketname_back);

		improveline_text4 = (EditText)findViewById(R.id.improveline_text4);
		improveline_btn1_re1 = (RelativeLayout) findViewById(R.id.improveline_btn1_re1);
		improveline_btn1_re5 = (RelativeLayout) findViewById(R.id.improveline_btn1_re5);
		improveline_btn2_re2 = (RelativeLayout) findViewById(R.id.improveline_btn2_re2);
		improveline_btn2_re6 = (RelativeLayout) findViewById(R.id.improveline_btn2_re6);

		improveline_img1L = (MyProgressBar) findViewById(R.id.improveline_img1L);
		improveline_img5L = (MyProgressBar) findViewById(R.id.improveline_img5L);
		improveline_img2L = (MyProgressBar) findViewById(R.id.improveline_img2L);
		improveline_img6L = (MyProgressBar) findViewById(R.id.improveline_img6L);
		improveline_img1L.initText(R.drawable.improveline_up);
		improveline_img5L.initText(R.drawable.improveline_back);
		improveline_img2L.initText(R.drawable.amount_photograph_manage);
		improveline_img6L.initText(R.drawable.amount_photograph_appearance);
		modifypersonalinfor_businessname_ts = (TextView) findViewById(R.id.modifypersonalinfor_businessname_ts);
		// The hint from the user bean replaces the layout's text only when it is non-null and
		// non-empty.
		String xpmc = Property.userInfoBean.getBusinessMessage().get小票名称提示信息();
		if (xpmc != null && !xpmc.equals("")) {
			modifypersonalinfor_businessname_ts.setText(xpmc);
		}
		improveline_btn3 = (Button) findViewById(R.id.improveline_btn3);
		selectpicture_checkphotoupload_btn = (Button) findViewById(R.id.selectpicture_checkphotoupload_btn);
		modifyticketname_back.setOnClickListener(this);
		improveline_btn1_re1.setOnClickListener(this);
		improveline_btn1_re5.setOnClickListener(this);
		improveline_btn2_re2.setOnClickListener(this);
		improveline_btn2_re6.setOnClickListener(this);
		improveline_btn3.setOnClickListener(this);
		selectpicture_checkphotoupload_btn.setOnClickListener(this);
	}

	public void init(){
		SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
		fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
		yonghubianhao = sharedatas.getString("yonghubianhao", "");
		phoneNumber = sharedatas.getString("phoneNumber", "");
		oldString = getIntent().getStringExtra("新小票名称");
		improveline_text4.setText(oldString);
		// The folder uses the phone number held in Property.userInfo, not the value just read from
		// preferences.
		PHOTO_DIR = getExternalFilesDir(null) + "/DCIM/Camera/."
		+ Property.userInfo.getPhoneNumber()+"/20000010006/modifyticke";
		try {
			File path1 = new File(PHOTO_DIR);
			if (!path1.exists()) {
				path1.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These match what goPhoto builds: goPhoto("modifyticke_yyzz") gives PHOTO_DIR +
		// "/modifyticke_yyzz.jpg", so camera output lands exactly where yyzz and mm look.
		yyzz = PHOTO_DIR+"/modifyticke_yyzz.jpg";
		mm = PHOTO_DIR+"/modifyticke_mm.jpg";

		myProgressBars = new HashMap<String, MyProgressBar>();
		myProgressBars.put(yyzz, improveline_img2L);
		myProgressBars.put(mm, improveline_img6L);
		
		defultShow();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws photos and progress after returning from the camera or viewer; on first start
		// this runs after the call in init.
		defultShow();
	}

	public void defultShow(){
		AsyncTaskShow(yyzz,improveline_img2L);
		AsyncTaskShow(mm,improveline_img6L);
		setShowProgress();
	}

	@SuppressWarnings("unchecked")
	public void AsyncTaskShow(String imgPath,MyProgressBar imageView){
		if(fileIsExists(imgPath)){
			try{
				ImageLoader il = null;
				if(imgPath.contains("yyzz")){
					il = new ImageLoader(this, R.drawable.amount_photograph_manage);
				}else if(imgPath.contains("mm")){
					il = new ImageLoader(this, R.drawable.amount_photograph_appearance);
				}
				il.DisplayImage(imgPath, imageView);
				imageView.setEnabled(true);
				boolean isHave = false ;
				// The loop only detects whether the path is already listed; the set writes back
				// the same string, so no duplicate is added.
				for (int j = 0; j < Property.xgxplistStrings.size(); j++) {
					if(Property.xgxplistStrings.get(j).equals(imgPath)){
						Property.xgxplistStrings.set(j, imgPath);
						isHave = true ;
					}
				}
				if(!isHave){
					Property.xgxplistStrings.add(imgPath);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}catch (OutOfMemoryError e) {
				e.printStackTrace();
				Property.printToast(this,"由于手机内存不足，未做处理", 5000);
			}
		}
	}

	/**
	 * Walks the shared list in order and stops at the first path whose file is gone; the list
	 * index j is the key into xgxpstate.
	 */
	public void setShowProgress(){
		for (int j = 0; j < Property.xgxplistStrings.size(); j++) {
			String str = Property.xgxplistStrings.get(j);
			if(!fileIsExists(str)){
				break;
			}
			// A missing flag is treated as not uploaded and stored as false.
			if(Property.xgxpstate.get(j) == null){
				Property.xgxpstate.put(j, false);
			}
			// A pending photo gets an empty progress bar and clears isDone, so the next submit
			// uploads instead of calling next().
			if(!Property.xgxpstate.get(j)){
				Property.xgxpstate.put(j, false);
				myProgressBars.get(str).setProgress(0);
				myProgressBars.get(str).setLength(0);
				isDone = false ;
			}else if(Property.xgxpstate.get(j)){
				myProgressBars.get(str).setProgress(100);
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.modifyticketname_back:
			finish();
			break;
		case R.id.improveline_btn1_re1:
			// Types 1 and 2 take photos into sfz1/sfz2 files, but onActivityResult only displays
			// types 3 and 4.
			phoneType = 1;
			goPhoto("modifyticke_sfz1");
			break;
		case R.id.improveline_btn1_re5:
			phoneType = 2;
			goPhoto("modifyticke_sfz2");
			break;
		case R.id.improveline_btn2_re2:
			phoneType = 3;
			goPhoto("modifyticke_yyzz");
			break;
		case R.id.improveline_btn2_re6:
			phoneType = 4;
			goPhoto("modifyticke_mm");
			break;
		case R.id.improveline_btn3:
			// Checks run in order (name, then yyzz file, then mm file), and only the first failure
			// is shown.
			if(improveline_text4.getText().toString().trim().equals("")){
				Property.printToast(this, "请填写小票名称", 5000);
			}else if(!fileIsExists(yyzz)){
				Property.printToast(this, "请拍摄营业执照或经营场所", 5000);
			}else if(!fileIsExists(mm)){
				Property.printToast(this, "请拍摄门脸", 5000);
			}else{

					if(isUPload){
						Property.printToast(this, "正在上传，请稍候。", 5000);
					}else{
						// If any listed file has been deleted, onClick returns at once: no upload
						// starts and next() is not called.
						for (int j = 0; j < Property.xgxplistStrings.size(); j++) {
							String str = Property.xgxplistStrings.get(j);
							if(!fileIsExists(str)){

								return ;
							}

							if(Property.xgxpstate.get(j) == null){
								Property.xgxpstate.put(j, false);
							}
							// Uploads only entries not yet flagged, and only while isDone is
							// false. Example: with both photos taken and none uploaded, onResume
							// has set isDone false, so this tap starts two uploads. After both
							// succeed the listener sets isDone true. The next tap skips every
							// entry and reaches next().
							if(!Property.xgxpstate.get(j) && !isDone){
								isUPload = true;
								String photoType = "scence";
								// The photo type follows the file: the yyzz path is 凭证照, the mm
								// path is 门头照, any other entry "scence".
								if(str.equals(yyzz)){
									photoType = "凭证照";
								}else if(str.equals(mm)){
									photoType = "门头照";
								}
								
								// While the stored value is "0", SDK 10 and below get a local
								// "yyyy-MM-dd/" plus the current epoch millis. Newer SDKs keep "0"
								// until a successful response supplies message[2].
								if (getXiaoPiao_ZhaoPianZhongJianURL(yonghubianhao).equals("0")) {
									if (Build.VERSION.SDK_INT <= 10) {
										StringBuffer sb = new StringBuffer();
										Date dt = new Date();
										SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
										sb.append(sdf.format(dt) + "/");
										sb.append(Calendar.getInstance().getTimeInMillis());
										setXiaoPiao_ZhaoPianZhongJianURL(yonghubianhao, sb.toString());
									}
								}
								
								// Each uploader gets the file, its list index j (returned as
								// message[6] to mark the right flag), the photo type, the base
								// URL, the current stored value and the path's progress bar.
								UploadUtil uploadUtil = new UploadUtil(this, str,j,photoType,Property.URLSTRING,getXiaoPiao_ZhaoPianZhongJianURL(yonghubianhao),myProgressBars.get(str));

								uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
									@Override
									public void onUploadDone(int responseCode, String[] message) {
										if(message != null){
											Log.e("onUploadDone"+responseCode, "message:"+message[0]);
											// On responseCode 1 with "0000", the returned value is
											// stored, the photo is flagged, and isComplate is
											// recomputed over the whole list. Only when every flag
											// is true does it release isUPload, set isDone and
											// relabel the button.
											if (responseCode == 1) {
												if(message[0].equals("0000")){
													setXiaoPiao_ZhaoPianZhongJianURL(yonghubianhao, message[2]);
													Property.xgxpstate.put(Integer.valueOf(message[6]), true);
													isComplate = true ;
													for (int i = 0; i < Property.xgxplistStrings.size(); i++) {
														if(Property.xgxpstate.get(i) == null || !Property.xgxpstate.get(i)){
															isComplate = false;
														}
													}
													if(isComplate){
														isUPload = false;
														isDone = true ;
														improveline_btn3.setText("提交审核");
														Property.printToast(ModifyTickeNameActivity.this, "上传成功，请提交审核。", 5000);
													}
													Log.e(responseCode+"   "+message[6], "Key"+message[5]);
												}else{
													Property.Dialogs(ModifyTickeNameActivity.this, message[1]);
												}
											}
											// Any result other than "0000" re-enables submitting,
											// except responseCode 4, which leaves isUPload set.
											if (!message[0].equals("0000") && responseCode != 4) {
												isUPload = false;
												isDone = false;
											}
										}
									}
								});
								// Cleared after starting an upload so the isDone check below does
								// not call next() in the same tap.
								isDone = false ;
							}
						}
							if(isDone){
								next();
							}
					}
				}
			break;
		}
	}

	
	/**
	 * The file name is "/" + str + ".jpg" under PHOTO_DIR. With less than 50 MB of available
	 * memory, a toast is shown and no camera or viewer opens.
	 */
	public void goPhoto(String str){
		Log.d("phoneType " + phoneType, "str " + str);
		photoFileName = "/" + str + ".jpg";
		try {
			// 获取可用内存大小，单位MB
			double memorySize = 0;
			// Parses the formatted memory string. "1.50 GB" becomes 1.50 × 1000 = 1500, and "812
			// MB" becomes 812. A comma decimal such as "1,50 GB" is first turned into "1.50". A
			// parse failure falls into the outer catch, so nothing opens.
			if (getAvailMemory()
					.substring(getAvailMemory().length() - 2,
							getAvailMemory().length()).equals("GB")) {
				memorySize = Double.parseDouble(getAvailMemory().substring(0,
						getAvailMemory().length() - 2).replace(',', '.')) * 1000;
			} else {
				memorySize = Double.parseDouble(getAvailMemory().substring(0,
						getAvailMemory().length() - 2).replace(',', '.'));
			}
			if (memorySize < 50) {
				Property.printToast(this, "手机内存不足，无法拍摄更多照片，请更换手机拍摄照片",
						5000);
				return;
			}
			SharedPreferences.Editor sharedata = getSharedPreferences("data", MODE_PRIVATE)
			.edit();
			// phoneType is persisted under "phoneType" in the "data" preferences, a different file
			// from "datas".
			sharedata.putInt("phoneType", phoneType);
			sharedata.commit();

			// An existing photo opens in DragImageViewActivity for viewing; a missing one opens
			// the camera with EXTRA_OUTPUT pointing at the target file.
			if (fileIsExists(PHOTO_DIR + photoFileName)) {

				try {
					Intent intent1 = new Intent(this,
							DragImageViewActivity.class);
					intent1.putExtra("url", PHOTO_DIR + photoFileName);
					startActivityForResult(intent1, SEEPHOTO);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Intent intent2 = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				File out = new File(PHOTO_DIR, photoFileName);
				Uri uri = Uri.fromFile(out);
				intent2.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent2, SYSPHOTOH);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Storage is checked first, so no result is handled while external storage is not mounted.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Property.printToast(this, "检测到SD卡不可用", 5000);

		} else if (requestCode == SEEPHOTO) {
			if (data != null) {
				String type = data.getExtras().getString("type");
				// The viewer returns type "1" to ask for a retake, which reopens the camera into
				// the same file.
				if (type != null && type.equals("1")) {
					Intent intent2 = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					File out = new File(PHOTO_DIR, photoFileName);
					Uri uri = Uri.fromFile(out);
					intent2.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(intent2, SYSPHOTOH);
				}
			}

		} else {
			if (resultCode == RESULT_OK) {
				// phoneType is read from the field set before the camera opened; types 1 and 2
				// fall through with no action.
				if(phoneType == 3){
					if (!fileIsExists(yyzz)) {
						Property.printToast(this, "请拍摄营业执照或经营场所",
								5000);
					} else {
						showPhotoAndThread(yyzz,improveline_img2L);
					}
				}else if(phoneType == 4){
					if (!fileIsExists(mm)) {
						Property.printToast(this, "请拍摄门脸", 5000);
					} else {
						showPhotoAndThread(mm,improveline_img6L);
					}
				}
			} else {
				Property.printToast(this, "请重新拍照", 5000);
			}

		}
	}

	/**
	 * Marks the photo as pending in the shared state and shows a progress dialog.
	 * PublicImageChange then processes the file, and its completion callback hides the dialog,
	 * resets the upload flags and redraws the image. It also reloads the session values into
	 * Property.userInfo.
	 */
	public void showPhotoAndThread(final String imgPath,final MyProgressBar imageView) {

		Log.e("showPhotoAndThread", "showPhoto" + imgPath);
		boolean isHave = false ;
		for (int j = 0; j < Property.xgxplistStrings.size(); j++) {
			if(Property.xgxplistStrings.get(j).equals(imgPath)){
				Property.xgxplistStrings.set(j, imgPath);
				// A retaken photo keeps its index but loses its uploaded flag, so it will be sent
				// again.
				Property.xgxpstate.put(j, false);
				isHave = true ;
			}
		}
		if(!isHave){
			Property.xgxplistStrings.add(imgPath);
			// A newly added path is the last entry; the loop finds its index to set the flag to
			// false.
			for (int j = 0; j < Property.xgxplistStrings.size(); j++) {
				if(Property.xgxplistStrings.get(j).equals(imgPath)){
					Property.xgxpstate.put(j, false);
				}
			}
		}

		Property.Dialog(this);
		PublicImageChange publicImageChange = new PublicImageChange(imgPath);
		publicImageChange
		.setOnBackLocation(new PublicImageChange.BitmapManage() {
			@Override
			public void onComplete(int i) {
				Property.dialog.dismiss();
				Log.e("onComplete", "i:" + i);
				try {
					// Clearing isUPload lets the next submit start uploads for the changed photo.
					isComplate = false;
					isUPload = false ;
					AsyncTaskShow(imgPath,imageView);
				} catch (Exception e2) {
					e2.printStackTrace();
				}catch (OutOfMemoryError e2) {
					e2.printStackTrace();
					Property.printToast(ModifyTickeNameActivity.this,"由于手机内存不足，未做处理", 5000);
				}				
			}
		});
		System.gc();

		SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
		fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
		yonghubianhao = sharedatas.getString("yonghubianhao", "");
		phoneNumber = sharedatas.getString("phoneNumber", "");

		Property.userInfo.setUserForId(yonghubianhao);
		Property.userInfo.setAccessCredentials(fangwenpingzheng);
		Property.userInfo.setPhoneNumber(phoneNumber);
	}

	/**
	 * Only tests existence; an empty path or a directory is judged by File.exists alone.
	 */
	public static boolean fileIsExists(String data) {
		File f = new File(data);
		if (!f.exists()) {
			return false;
		}

		return true;
	}

	/**
	 * Returns -1 with no active network, 1 for Wi-Fi, and 3 for mobile whose extra info is "cmnet"
	 * in any case. Other mobile networks return 2, and any other network type returns -1.
	 */
	public static int getAPNType(Context context) {
		int netType = -1;
		int CMNET = 3;
		int CMWAP = 2;
		int WIFI = 1;
		ConnectivityManager connMgr = (ConnectivityManager) context
		.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			if (networkInfo.getExtraInfo() != null && networkInfo.getExtraInfo().toLowerCase().equals("cmnet")) {
				netType = CMNET;
			} else {
				netType = CMWAP;
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = WIFI;
		}
		return netType;
	}
	int APNType = 1;

	/**
	 * Sends the final request through UploadPhotoTask; it is only called after TaskImproveSale
	 * succeeds.
	 */
	public void uploadPhoto() {
		SaveContent sa = new SaveContent();
		
		sa.getContent(this);
		
		SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
		String fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
		String yonghubianhao = sharedatas.getString("yonghubianhao", "");
		Log.d("yonghubianhao", yonghubianhao);

		// 22 slots with only the first five filled; the rest stay null for
		// AmountRequest.amountRequest.
		String[] group = new String[22];
		group[0] = yonghubianhao;
		group[1] = fangwenpingzheng;
		group[2] = "修改小票";
		group[3] = "";
		group[4] = improveline_text4.getText().toString().trim();

		uploadPhotoTask = new UploadPhotoTask();
		uploadPhotoTask.execute(group);
	}


	boolean isComplate = true ;
	


	/**
	 * 图片上传结果
	 */
	class UploadPhotoTask extends AsyncTask<String, Integer, String> {

		String[] initResult;

		public UploadPhotoTask() {

		}

		@Override
		protected void onPreExecute() {

			Property.Dialog(ModifyTickeNameActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {

			// Runs off the UI thread; the result array is kept in initResult, and the returned "1"
			// is not read.
			initResult = CustomerHttpClient
			.getResObject(
					3,
					Property.URLSTRING,
					AmountRequest
					.amountRequest(params),
					ModifyTickeNameActivity.this,
					"拍照");
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

		}

		@Override
		protected void onPostExecute(String result) {
			// A null result only hides the dialog and leaves the screen as it was.
			Property.dialog.dismiss();
			if (initResult != null) {
				if (initResult[0].equals("0000")) {
					// On success the photo folder is deleted, the stored value goes back to "0"
					// and both shared lists are emptied, so a later visit starts with no pending
					// photos.
					Property.deleteFolder(PHOTO_DIR);
					setXiaoPiao_ZhaoPianZhongJianURL(
								yonghubianhao, "0");
					Property.xgxpstate.clear();
					Property.xgxplistStrings.clear();
					Intent intent = new Intent(ModifyTickeNameActivity.this ,ModifyTickeNameResultActivity.class);
					startActivity(intent);
					phoneType = 0 ;
					finish();
				} else if (initResult[0].equals("0019")) {

					Property.printToast(ModifyTickeNameActivity.this,
							initResult[1], 5000);
					// Code "0019" shows the message, opens the login screen and closes both this
					// screen and the main activity if one is registered.
					intent = new Intent(
							ModifyTickeNameActivity.this,
							LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity
						.finish();
					}
					finish();

				} else {

					Property.Dialogs(ModifyTickeNameActivity.this,
							initResult[1]);
				}
			}
		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
		}

	}

	/**
	 * 提交修改小票名称
	 */
	class TaskImproveSale extends AsyncTask<String, Integer, String> {

		String[] initResult;

		public TaskImproveSale() {
		}

		@Override
		protected void onPreExecute() {
			Property.Dialog(ModifyTickeNameActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {

			initResult = CustomerHttpClient
			.getResObject(37,
					Property.URLSTRING,
					ModifyTicketNameRequest
					.modifyTicketNameRequest(params),
					ModifyTickeNameActivity.this,
					"管理_修改小票");
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

		}

		@Override
		protected void onPostExecute(String result) {
			if (initResult == null) {
				Property.dialog.dismiss();
			} else {
				// On success the dialog is left up and uploadPhoto() follows directly, so the two
				// requests always run in this order.
				if (initResult[0].equals("0000")) {
					uploadPhoto();
				} else if (initResult[0].equals("0019")) {
					Property.dialog.dismiss();
					Property.printToast(ModifyTickeNameActivity.this,
							initResult[1], 5000);
					Intent intent = new Intent(
							ModifyTickeNameActivity.this,
							LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity
						.finish();
					}
					finish();
				} else {
					Property.dialog.dismiss();
					Property.Dialogs(ModifyTickeNameActivity.this,
							initResult[1]);
				}
			}
		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
		}

	}

	public void next(){
		String photoType = "0";
		// && binds tighter than ||, so "2" means (necessary "2" and audited "1") or audited "3".
		// Otherwise necessary "1" gives "1", and anything else "0". Example: necessary "1",
		// audited "3" gives "2".
		if (Property.userInfoBean.getUpload_photo_ID_necessary()
				.equals("2")
				&& Property.userInfoBean.getAudit_identified().equals(
				"1")
				|| Property.userInfoBean.getAudit_identified().equals(
				"3")) {
			photoType = "2";
		} else if (Property.userInfoBean
				.getUpload_photo_ID_necessary().equals("1")) {
			photoType = "1";
		}
			SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
			String fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
			String yonghubianhao = sharedatas.getString("yonghubianhao", "");
			Property.userInfo.setUserForId(yonghubianhao);
			Property.userInfo.setAccessCredentials(fangwenpingzheng);
			
			Log.d("yonghubianhao", yonghubianhao);
			// Ten fields: id, credential, the stored value from the photo uploads, photoType, the
			// trimmed new name at index 5 and empty strings elsewhere.
			String[] group = { yonghubianhao, fangwenpingzheng,
					getXiaoPiao_ZhaoPianZhongJianURL(yonghubianhao), photoType,"",
					improveline_text4.getText().toString().trim(),"","","","" };
			
			taskImproveSale = new TaskImproveSale();
			taskImproveSale.execute(group);
	}

	/**
	 * Returns available system memory as a locale-formatted size string such as "812 MB", which
	 * goPhoto parses back into a number.
	 */
	private String getAvailMemory() {// 获取手机可用内存大小
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return Formatter.formatFileSize(getBaseContext(), mi.availMem);
	}
}
