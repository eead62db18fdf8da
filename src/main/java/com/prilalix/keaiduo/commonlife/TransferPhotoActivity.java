/*
 * Lets the user take up to four photos, keep them in a per-phone folder, preview or retake them,
 * and then upload them together in one multipart POST. The intent extra "type" (2011 to 2015)
 * decides which of the four slots are shown, preloaded and required. A slot click records the slot
 * in phoneType and photoFileName, and onActivityResult reads both later to know which file the
 * camera or the viewer dealt with. uploadPhoto checks the required files and starts
 * UploadPhotoTask on a new thread. That task calls post() and hands the parsed reply to
 * HandlerUploadPhone, which deletes the folder and closes the screen.
 */
package com.prilalix.keaiduo.commonlife;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prilalix.keaiduo.encryption.DesEnryption;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.net.HttpRequestAndResponse;
import com.prilalix.keaiduo.salesquery.DragImageViewActivity;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.ImageLoader;
import com.prilalix.keaiduo.tools.MyProgressBar;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.keaiduo.tools.PublicImageChange;
import com.star.clove.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转账拍照
 */
public class TransferPhotoActivity extends BaseActivity implements
		View.OnClickListener {
	

	Button modifyticketname_back; // 返回
	RelativeLayout improveline_btn1_re1, improveline_btn1_re5,
			improveline_btn2_re2, improveline_btn2_re6;
	MyProgressBar improveline_img1L, improveline_img5L, improveline_img2L,
			improveline_img6L;
	Button improveline_btn3;
	/**
	 * Static, so it is shared by every instance; it is read from the "datas" preferences in init
	 * and read again in showPhotoAndThread.
	 */
	static String phoneNumber = "";
	Bitmap b;

	/**
	 * Set in init; all four slot files live here, and HandlerUploadPhone deletes this folder after
	 * any parsed upload reply.
	 */
	String PHOTO_DIR = "";
	/** 区分进入哪个拍照入口 1，2，3，4 **/
	int phoneType = 0;
	/**
	 * Holds "/" + slot name + ".jpg" from the last goPhoto call; onActivityResult reuses it when
	 * the viewer asks for a retake.
	 */
	String photoFileName = "";
	/**
	 * Request code for the camera intent; SEEPHOTO below is the request code for the photo viewer.
	 */
	public final int SYSPHOTOH = 0;
	public final int SEEPHOTO = 2;

	/**
	 * Static tokens loaded from the "datas" preferences; stringTOMap copies them into the request
	 * JSON when a task is built.
	 */
	static String fangwenpingzheng, yonghubianhao;
	/**
	 * Absolute paths of the four slot files; they are also the keys of myProgressBars.
	 */
	String taskcenter1, taskcenter2, taskcenter3, taskcenter4;
	String uploadtype = "modifyticke";
	/**
	 * Maps each slot file path to the thumbnail view that shows it; filled in init.
	 */
	HashMap<String, MyProgressBar> myProgressBars;
	Intent intent;
	String orderId;
	int APNType = 1;
	/**
	 * Created while the activity is built on the main thread, so it is bound to the main looper
	 * and handleMessage runs on the UI thread even though UploadPhotoTask posts from a worker
	 * thread.
	 */
	HandlerUploadPhone handlerUploadPhone = new HandlerUploadPhone();

	/**
	 * Taken from the launching intent; it selects the visible slots in init, the required files in
	 * uploadPhoto and the photoType label in UploadPhotoTask.
	 */
	int type = 0;
	UploadPhotoTask uploadPhotoTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // A window feature has to be requested before setContentView adds the content, so this
		 // order must stay.
		 this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_transferphoto);
		// setButton must come before init, because init hides these views and passes them to
		// AsyncTaskShow.
		setButton();
		init();

	}

	// 按钮实例化
	public void setButton() {
		// Binds the views, gives each thumbnail its placeholder drawable and routes every click to
		// onClick.
		modifyticketname_back = (Button) findViewById(R.id.modifyticketname_back);
		improveline_btn1_re1 = (RelativeLayout) findViewById(R.id.improveline_btn1_re1);
		improveline_btn1_re5 = (RelativeLayout) findViewById(R.id.improveline_btn1_re5);
		improveline_btn2_re2 = (RelativeLayout) findViewById(R.id.improveline_btn2_re2);
		improveline_btn2_re6 = (RelativeLayout) findViewById(R.id.improveline_btn2_re6);

		improveline_img1L = (MyProgressBar) findViewById(R.id.improveline_img1L);
		improveline_img5L = (MyProgressBar) findViewById(R.id.improveline_img5L);
		improveline_img2L = (MyProgressBar) findViewById(R.id.improveline_img2L);
		improveline_img6L = (MyProgressBar) findViewById(R.id.improveline_img6L);

		// These placeholders match the ones AsyncTaskShow passes to ImageLoader for the same slot,
		// so a missing image looks the same before and after loading.
		improveline_img1L.initText(R.drawable.improveline_up);
		improveline_img5L.initText(R.drawable.amount_photograph_appearance);
		improveline_img2L.initText(R.drawable.amount_photograph_manage);
		improveline_img6L.initText(R.drawable.amount_photograph_manage);
		improveline_btn3 = (Button) findViewById(R.id.improveline_btn3);

		modifyticketname_back.setOnClickListener(this);
		improveline_btn1_re1.setOnClickListener(this);
		improveline_btn1_re5.setOnClickListener(this);
		improveline_btn2_re2.setOnClickListener(this);
		improveline_btn2_re6.setOnClickListener(this);
		improveline_btn3.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	public void init() {
		intent = getIntent();
		type = intent.getIntExtra("type", 0);
		orderId = getIntent().getStringExtra("orderId");
		// A non-zero type stores itself and orderId under "taseCenter" and "orderId". A launch
		// with type 0 reads orderId back from the stored value and overwrites "taseCenter" with
		// "0". In that case type stays 0, so no slot is preloaded here and uploadPhoto matches
		// none of its branches.
		if (type != 0) {
			setSharedData("taseCenter", String.valueOf(type));
			setSharedData("orderId", orderId);
		} else {
			orderId = getSharedData("orderId");
			setSharedData("taseCenter", String.valueOf(type));
		}
		SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
		fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
		yonghubianhao = sharedatas.getString("yonghubianhao", "");
		phoneNumber = sharedatas.getString("phoneNumber", "");

		// The path is the app's external files dir + "/DCIM/Camera/." + phone number + "/" + the
		// merchant literal + "/taskcenter". The phone number comes from Property.userInfo, not
		// from the phoneNumber just read from preferences. The leading dot hides the folder name
		// on Unix-style file systems.
		PHOTO_DIR = getExternalFilesDir(null)
				+ "/DCIM/Camera/" + "."
				+ Property.userInfo.getPhoneNumber() + "/" + "20000010006"+"/"+"taskcenter";

		// A failed mkdirs is not reported; the camera or the later file checks will then simply
		// find no file.
		try {
			File localFile = new File(PHOTO_DIR);
			if (!localFile.exists()) {
				localFile.mkdirs();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Example: with PHOTO_DIR ".../taskcenter" the first slot becomes
		// ".../taskcenter/taskcenter1.jpg". The folder name "taskcenter" is followed by "/", so
		// only the file name contains "taskcenter1" to "taskcenter4", and AsyncTaskShow relies on
		// that.
		taskcenter1 = PHOTO_DIR + "/" + "taskcenter1.jpg";
		taskcenter2 = PHOTO_DIR + "/" + "taskcenter2.jpg";
		taskcenter3 = PHOTO_DIR + "/" + "taskcenter3.jpg";
		taskcenter4 = PHOTO_DIR + "/" + "taskcenter4.jpg";
		myProgressBars = new HashMap<String, MyProgressBar>();
		myProgressBars.put(taskcenter1, improveline_img1L);
		myProgressBars.put(taskcenter2, improveline_img5L);
		myProgressBars.put(taskcenter3, improveline_img2L);
		myProgressBars.put(taskcenter4, improveline_img6L);

		// Slots by type: 2013 shows slots 1, 2 and 3; 2011 shows slot 3; 2012 shows slots 1 and 2;
		// 2014 shows slots 3 and 4; 2015 shows all four. Any other type leaves every slot visible
		// and preloads nothing. The preload shows photos still on disk from an earlier visit.
		if (type == 2013) {
			improveline_btn2_re6.setVisibility(View.GONE);
			AsyncTaskShow(taskcenter1, improveline_img1L);
			AsyncTaskShow(taskcenter2, improveline_img5L);
			AsyncTaskShow(taskcenter3, improveline_img2L);
		} else if (type == 2011) {
			improveline_btn1_re1.setVisibility(View.GONE);
			improveline_btn1_re5.setVisibility(View.GONE);
			improveline_btn2_re6.setVisibility(View.GONE);
			AsyncTaskShow(taskcenter3, improveline_img2L);
		} else if (type == 2012) {
			improveline_btn2_re2.setVisibility(View.GONE);
			improveline_btn2_re6.setVisibility(View.GONE);
			AsyncTaskShow(taskcenter1, improveline_img1L);
			AsyncTaskShow(taskcenter2, improveline_img5L);

		} else if (type == 2014) {

			improveline_btn1_re1.setVisibility(View.GONE);
			improveline_btn1_re5.setVisibility(View.GONE);
			AsyncTaskShow(taskcenter3, improveline_img2L);
			AsyncTaskShow(taskcenter4, improveline_img6L);
		} else if (type == 2015) {
			// 全部四个
			AsyncTaskShow(taskcenter1, improveline_img1L);
			AsyncTaskShow(taskcenter2, improveline_img5L);
			AsyncTaskShow(taskcenter3, improveline_img2L);
			AsyncTaskShow(taskcenter4, improveline_img6L);
		}

	}

	public void AsyncTaskShow(String imgPath, MyProgressBar imageView) {
		// Does nothing when the file is absent, so the placeholder set by initText stays in place.
		if (fileIsExists(imgPath)) {

			try {
				ImageLoader il = null;
				// Picks the placeholder by the slot name inside the path; a path that matches none
				// of the four leaves il null, and the exception is caught below.
				if (imgPath.contains("taskcenter1")) {
					il = new ImageLoader(TransferPhotoActivity.this,
							R.drawable.improveline_up);
				} else if (imgPath.contains("taskcenter2")) {
					il = new ImageLoader(TransferPhotoActivity.this,
							R.drawable.amount_photograph_appearance);
				} else if (imgPath.contains("taskcenter3")) {
					il = new ImageLoader(TransferPhotoActivity.this,
							R.drawable.amount_photograph_manage);
				} else if (imgPath.contains("taskcenter4")) {
					il = new ImageLoader(TransferPhotoActivity.this,
							R.drawable.amount_photograph_manage);
				}
				il.DisplayImage(imgPath, imageView);
				imageView.setEnabled(true);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				Property.printToast(TransferPhotoActivity.this, "由于手机内存不足，未做处理", 5000);
			}
		}

	}

	@Override
	public void onClick(View arg0) {

		// View to slot: re1 is slot 1, re5 is slot 2, re2 is slot 3 and re6 is slot 4. phoneType
		// must be set before goPhoto, which saves it to preferences.
		switch (arg0.getId()) {

		case R.id.improveline_btn1_re1:
			phoneType = 1;
			goPhoto("taskcenter1");
			break;
		case R.id.improveline_btn2_re2:
			phoneType = 3;
			goPhoto("taskcenter3");
			break;

		case R.id.improveline_btn3:

			uploadPhoto();
			break;
		case R.id.modifyticketname_back: // 返回
			// The back button returns RESULT_CANCELED with "upload"="0". A successful upload also
			// uses RESULT_CANCELED but with "1", so the caller has to read the extra, not the
			// result code.
			Intent data = new Intent();
			data.putExtra("upload", "0");
			setResult(RESULT_CANCELED, data);
			finish();
			break;
		case R.id.improveline_btn1_re5:
			phoneType = 2;
			goPhoto("taskcenter2");
			break;
		case R.id.improveline_btn2_re6:
			phoneType = 4;
			goPhoto("taskcenter4");
			break;
		}
	}

	public void goPhoto(String str) {
		Log.d("phoneType " + phoneType, "str " + str);
		// The leading "/" lets the same value follow PHOTO_DIR in a plain concatenation.
		photoFileName = "/" + str + ".jpg";

		try {

			double havesize = 0.0d;
			// getAvailMemory returns a formatted size; commas become dots so locales that use a
			// decimal comma still parse. Example: "1,50 GB" becomes "1.50 GB", the last two
			// characters "GB" are the unit, and "1.50 " parses (Double.parseDouble ignores the
			// trailing space) to 1.5, times 1000 gives 1500. Any other unit is used as is, so "45
			// MB" gives 45. A parse failure falls to the outer catch, and no camera opens.
			String availMemory = getAvailMemory().replace(',', '.');
			String unit = availMemory.substring(availMemory.length()-2, availMemory.length());
			if (unit.equals("GB")) {
				havesize = Double.parseDouble(availMemory.substring(0,
						availMemory.length() - 2).replace(',', '.')) * 1000;
			} else {
				havesize = Double.parseDouble(availMemory.substring(0,
						availMemory.length() - 2).replace(',', '.'));
			}

			// The limit of 50 is in the units worked out above, so about 50 MB of free RAM.
			if (havesize < 50.0) {
				Property.printToast(TransferPhotoActivity.this,
						"手机内存不足，无法拍摄更多照片，请更换手机拍摄照片", 5000);
			} else {
				// The slot is written to the "data" preferences, which is a different file from
				// the "datas" file that holds the tokens.
				SharedPreferences settings = getSharedPreferences("data",
						MODE_PRIVATE);
				SharedPreferences.Editor sharedata = settings.edit();
				sharedata.putInt("phoneType", phoneType);
				sharedata.commit();

				// If the slot already has a photo, the viewer opens first and the user can retake
				// from there through onActivityResult; otherwise the camera is told to write
				// straight into the slot file.
				if (fileIsExists(PHOTO_DIR + photoFileName)) {

					try {
						Intent intent = new Intent(TransferPhotoActivity.this,
								DragImageViewActivity.class);
						intent.putExtra("url", PHOTO_DIR + photoFileName);
						startActivityForResult(intent, SEEPHOTO);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					/** 拍摄图片的结果保存在指定文件中 **/
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					File out = new File(PHOTO_DIR, photoFileName);
					Uri uri = Uri.fromFile(out);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(intent, SYSPHOTOH);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When external storage is not mounted, every result, including viewer results, is dropped
		// after the toast.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Property.printToast(TransferPhotoActivity.this, "检测到SD卡不可用", 5000);
		} else {
			// The viewer branch runs whatever the result code. An extra "type" of "1" asks for a
			// retake, which reopens the camera on the same photoFileName that goPhoto set.
			if (requestCode == SEEPHOTO) {
				if (data != null) {
					String type = data.getExtras().getString("type");
					if (type != null && type.equals("1")) {
						/** 拍摄图片的结果保存在指定文件中 **/
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						File out = new File(PHOTO_DIR, photoFileName);
						Uri uri = Uri.fromFile(out);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						startActivityForResult(intent, SYSPHOTOH);
					}
				}

			} else if (resultCode == RESULT_OK) {

				// A RESULT_OK camera result is trusted only if the slot file now exists; the slot
				// comes from phoneType, which onClick set before the camera opened.
				if (phoneType == 1) {
					if (!fileIsExists(taskcenter1)) {
						Property.printToast(TransferPhotoActivity.this, "请拍摄身份证正面", 5000);
					} else {
						showPhotoAndThread(taskcenter1, improveline_img1L);

					}
				} else if (phoneType == 2) {

					if (!fileIsExists(taskcenter2)) {
						Property.printToast(TransferPhotoActivity.this, "请拍摄身份证反面", 5000);
					} else {
						showPhotoAndThread(taskcenter2, improveline_img5L);

					}
				} else if (phoneType == 3) {
					if (!fileIsExists(taskcenter3)) {
						Property.printToast(TransferPhotoActivity.this, "请拍摄营业执照或经营场所", 5000);
					} else {
						showPhotoAndThread(taskcenter3, improveline_img2L);

					}
				} else if (phoneType == 4) {
					if (!fileIsExists(taskcenter4)) {
						Property.printToast(TransferPhotoActivity.this, "请拍摄门脸", 5000);
					} else {
						showPhotoAndThread(taskcenter4, improveline_img6L);

					}
				}

			} else {
				// Reached for a camera result that is not RESULT_OK, such as when the user
				// cancels.
				Property.printToast(TransferPhotoActivity.this, "请重新拍照", 5000);
			}

		}

	}

	/** 处理图片后显示 **/
	public void showPhotoAndThread(final String imgPath,
			final MyProgressBar imageView) {

		Log.e("showPhotoAndThread", "showPhoto" + imgPath);
		// Opens the shared progress dialog; onComplete below dismisses it once PublicImageChange
		// reports back, and then reloads the thumbnail from the processed file.
		Property.Dialog(TransferPhotoActivity.this);
		PublicImageChange publicImageChange = new PublicImageChange(imgPath);
		publicImageChange
				.setOnBackLocation(new PublicImageChange.BitmapManage() {

					@Override
					public void onComplete(final int i) {
						Property.dialog.dismiss();
						Log.e("onComplete", "i:" + i);
						try {
							AsyncTaskShow(imgPath, imageView);

						} catch (Exception e) {
							e.printStackTrace();
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							Property.printToast(TransferPhotoActivity.this,
									"由于手机内存不足，未做处理", 5000);
						}
					}
				});
		System.gc();
		// Reloads the tokens and phone number from "datas" and writes them into Property.userInfo,
		// so the next stringTOMap call and the phone-based PHOTO_DIR use current values.
		SharedPreferences sharedatas = getSharedPreferences("datas",
				MODE_PRIVATE);
		fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
		yonghubianhao = sharedatas.getString("yonghubianhao", "");
		phoneNumber = sharedatas.getString("phoneNumber", "");

		Property.userInfo.setUserForId(yonghubianhao);
		Property.userInfo.setAccessCredentials(fangwenpingzheng);
		Property.userInfo.setPhoneNumber(phoneNumber);

	}

	/** 验证文件是否存在 **/
	public static boolean fileIsExists(String strFile) {
		// Only existence is checked; an empty file or a directory with that name also counts as
		// present.
		File f = new File(strFile);

		if (f.exists()) {
			return true;
		} else {

			return false;
		}

	}

	public void uploadPhoto() {

		// For each type the required files are checked in slot order, and the first missing one is
		// named in a toast. Slots that type does not use are passed as "", which post() skips.
		// Types outside 2011 to 2015 do nothing.
		if (type == 2013) {
			if (!fileIsExists(taskcenter1)) {
				Toast.makeText(TransferPhotoActivity.this, "请先拍摄二代身份证（正面）后再进行操作",
						Toast.LENGTH_LONG).show();
			} else if (!fileIsExists(taskcenter2)) {
				Toast.makeText(TransferPhotoActivity.this, "请先拍摄真实头像后再进行操作",
						Toast.LENGTH_LONG).show();
			} else if (!fileIsExists(taskcenter3)) {
				Toast.makeText(TransferPhotoActivity.this, "请先拍摄付款卡（正面）后再进行操作",
						Toast.LENGTH_LONG).show();
			} else {
				uploadPhotoTask = new UploadPhotoTask(
						TransferPhotoActivity.this, taskcenter1, taskcenter2,
						taskcenter3, "");
				// The network call runs on a new thread; the result comes back through
				// handlerUploadPhone.
				new Thread(uploadPhotoTask).start();
			}

		} else if (type == 2011) {
			if (!fileIsExists(taskcenter3)) {
				Toast.makeText(TransferPhotoActivity.this, "请先拍摄付款卡（正面）后再进行操作",
						Toast.LENGTH_LONG).show();
			} else {

				uploadPhotoTask = new UploadPhotoTask(
						TransferPhotoActivity.this, "", "", taskcenter3, "");
				new Thread(uploadPhotoTask).start();
			}

		} else if (type == 2012) {
			if (!fileIsExists(taskcenter1)) {
				Toast.makeText(TransferPhotoActivity.this, "请先拍摄二代身份证（正面）后再进行操作",
						Toast.LENGTH_LONG).show();
			} else if (!fileIsExists(taskcenter2)) {
				Toast.makeText(TransferPhotoActivity.this, "请先拍摄真实头像后再进行操作",
						Toast.LENGTH_LONG).show();
			} else {
				uploadPhotoTask = new UploadPhotoTask(
						TransferPhotoActivity.this, taskcenter1, taskcenter2,
						"", "");
				new Thread(uploadPhotoTask).start();
			}
		} else if (type == 2014) {
			if (!fileIsExists(taskcenter3)) {
				Toast.makeText(TransferPhotoActivity.this, "请先拍摄付款卡（正面）后再进行操作",
						Toast.LENGTH_LONG).show();
			} else if (!fileIsExists(taskcenter4)) {
				Toast.makeText(TransferPhotoActivity.this, "请先拍摄付款卡（反面）后再进行操作",
						Toast.LENGTH_LONG).show();
			} else {
				uploadPhotoTask = new UploadPhotoTask(
						TransferPhotoActivity.this, "", "", taskcenter3,
						taskcenter4);
				new Thread(uploadPhotoTask).start();
			}
		} else if (type == 2015) {
			// 全部
			if (!fileIsExists(taskcenter1)) {
				Toast.makeText(TransferPhotoActivity.this, "请先拍摄二代身份证（正面）后再进行操作",
						Toast.LENGTH_LONG).show();
			} else if (!fileIsExists(taskcenter2)) {
				Toast.makeText(TransferPhotoActivity.this, "请先拍摄真实头像后再进行操作",
						Toast.LENGTH_LONG).show();
			} else if (!fileIsExists(taskcenter3)) {
				Toast.makeText(TransferPhotoActivity.this, "请先拍摄付款卡（正面）后再进行操作",
						Toast.LENGTH_LONG).show();
			} else if (!fileIsExists(taskcenter4)) {
				Toast.makeText(TransferPhotoActivity.this, "请先拍摄付款卡（反面）后再进行操作",
						Toast.LENGTH_LONG).show();
			} else {
				uploadPhotoTask = new UploadPhotoTask(
						TransferPhotoActivity.this, taskcenter1, taskcenter2,
						taskcenter3, taskcenter4);
				new Thread(uploadPhotoTask).start();
			}
		}

	}

	/**
	 * Its constructor runs on the UI thread from uploadPhoto, which is why the dialog and timer
	 * start there; only run() executes on the worker thread.
	 */
	class UploadPhotoTask implements Runnable {
		final Map<String, String> param;
		String photoFileNameA;
		String photoFileNameB;
		String photoFileNameC;
		String photoFileNameD;
		Activity activity;

		public UploadPhotoTask(Activity activity, String photoFileNameA,
				String photoFileNameB, String photoFileNameC,
				String photoFileNameD) {
			Property.Dialog(TransferPhotoActivity.this);

			// Both branches restart the Property timer through dingshiqi; a running timer is
			// cancelled first. HandlerUploadPhone cancels it again when the reply arrives.
			if (Property.timer != null) {
				Property.timer.cancel();
				Property.dingshiqi(TransferPhotoActivity.this);
			} else {
				Property.dingshiqi(TransferPhotoActivity.this);

			}
			this.activity = activity;
			this.photoFileNameA = photoFileNameA;
			this.photoFileNameB = photoFileNameB;
			this.photoFileNameC = photoFileNameC;
			this.photoFileNameD = photoFileNameD;
			// The photoType label is fixed when the task is built: 2011, 2012, 2014 and 2015 each
			// get their own label, and 2013 and any other type get "转账_全部".
			if (type == 2011) {
				param = stringTOMap("转账_付款卡");
			} else if (type == 2012) {
				param = stringTOMap("转账_自拍照身份证");
			} else if (type == 2014) {
				param = stringTOMap("转账_付款卡正反面照");
			} else if (type == 2015) {
				param = stringTOMap("转账_全部_增加反面照");
			} else {
				param = stringTOMap("转账_全部");
			}

		}

		@Override
		public void run() {

			// Stays null if post throws IOException or runs out of memory; the handler then shows
			// the network-failure toast and leaves the photos on disk for a retry.
			String[] initResult = null;
			try {
				initResult = post(activity, photoFileNameA, photoFileNameB,
						photoFileNameC, photoFileNameD, param);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The key "str" must match the one handleMessage reads.
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putStringArray("str", initResult);
			msg.setData(bundle);
			handlerUploadPhone.sendMessage(msg);
		}

	}

	public Map<String, String> stringTOMap(String photoType) {
		Map<String, String> param = new HashMap<String, String>();
		// The request JSON carries the photo type, the stored tokens and the current Property
		// coordinates; the two fields holding "?" are sent as literal question marks.
		JSONObject json = new JSONObject();
		String queryType = "uploadPhoto";
		try {
			json.put("type", queryType);
			json.put("schema", "miaoshua");
			json.put("@photoType", photoType);
			json.put("@evidence", fangwenpingzheng);
			json.put("@userNo", yonghubianhao);
			json.put("@经度", Property.lon);
			json.put("@纬度", Property.lat);
			json.put("@请求响应码", "?");
			json.put("@请求响应描述", "?");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Every backslash is removed from the JSON text, and encryptData is the MD5 of that same
		// backslash-free text plus Property.md5pass, so req and its signature stay consistent.
		String req = json.toString().trim();
		param.put("req", req.replace("\\", ""));

		param.put(
				"encryptData",
				DesEnryption.getMD5(json.toString().replace("\\", "")
						+ Property.md5pass));
		param.put("queryType", queryType);
		param.put("type", queryType);
		// This is the same literal that appears in PHOTO_DIR.
		param.put("merchantNo", "20000010006");// 商户号
		param.put("orderId", orderId);
		param.put("appNO", Property.userInfo.getPhoneNumber());
		param.put("appType", "android");
		param.put("appSystemNO", Property.TERMINALSYSTEM);
		param.put("appImei", Property.IMEI);
		param.put("IP", Property.IP);
		// Build.VERSION.RELEASE is the Android OS release string, not the app's version.
		param.put("appVersion", Build.VERSION.RELEASE);
		return param;
	}

	/** 上传转账承载图片文件 **/
	public String[] post(Activity activity, String FileName, String FileName1,
			String FileName2, String FileName3, Map<String, String> param)
			throws IOException {

		// A new random boundary for each request; it must never appear inside a part, and it is
		// repeated in the Content-Type header below.
		String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
		String PREFIX = "--", LINEND = "\r\n";
		String MULTIPART_FROM_DATA = "multipart/form-data";
		String CHARSET = "UTF-8";
		HttpURLConnection conn = null;
		DataOutputStream outStream;

		URL uri = new URL(Property.URLSTRING);
		// For an https URL the connection is opened again and cast to HttpsURLConnection; the
		// first connection object is replaced either way.
		conn = (HttpURLConnection) uri.openConnection();

		if (uri.getProtocol().toLowerCase().equals("https")) {

			new CustomerHttpClient();
			conn = (HttpsURLConnection) uri.openConnection();
		} else {
			conn = (HttpURLConnection) uri.openConnection();
		}

		// 超时时间为60秒
		conn.setReadTimeout(6000 * 10);
		conn.setConnectTimeout(6000 * 10);
		conn.setDoInput(true); // 允许输入流
		conn.setDoOutput(true); // 允许输出流
		conn.setUseCaches(false); // 不允许使用缓存
		conn.setRequestMethod("POST"); // 请求方式
		conn.setRequestProperty("connection", "false");
		conn.setRequestProperty("Charsert", CHARSET);
		conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
				+ ";boundary=" + BOUNDARY);

		outStream = new DataOutputStream(conn.getOutputStream());

		Log.e("String  ", "param  " + param.size());

		// Each map entry becomes one text part: "--BOUNDARY\r\nContent-Disposition: form-data;
		// name=\"key\"\r\n\r\nvalue\r\n". HashMap gives no fixed order, so the part order can
		// vary. getBytes uses the platform default charset, which on Android is UTF-8, so the
		// JSON's non-ASCII keys are sent as UTF-8.
		if (param != null && param.size() > 0) {
			Iterator<String> it = param.keySet().iterator();
			while (it.hasNext()) {
				StringBuffer sb = new StringBuffer();
				String key = (String) it.next();
				String value = param.get(key);
				sb.append(PREFIX).append(BOUNDARY).append("\r\n");
				sb.append(
						"Content-Disposition: form-data; name=\"" + key + "\"")
						.append("\r\n").append("\r\n");
				sb.append(value).append("\r\n");
				String params = sb.toString();
				Log.i("TAG", key + "##");
				outStream.write(params.getBytes());
			}
		}

		StringBuffer temp = new StringBuffer();
		// The four file parts have fixed field and file names whatever the path: A is
		// idCardPhoto/taskcenter1.jpg, B is selfiePhoto/taskcenter2.jpg, C is
		// paymentCardPhoto/taskcenter3.jpg and D is paymentCardPhoto1/taskcenter4.jpg. An empty
		// path skips its part. Each file is streamed in 1 KB chunks, the finally block closes it
		// even when a write fails, and the trailing CRLF ends the part before the next boundary.
		if (!FileName.equals("")) {

			StringBuilder sb1 = new StringBuilder();
			sb1.append(PREFIX); // 写上分割符
			sb1.append(BOUNDARY); // 写上分割符
			sb1.append(LINEND); // 换行

			sb1.append("Content-Disposition: form-data; name=\"idCardPhoto\"; filename=\""
					+ "taskcenter1.jpg" + "\"" + LINEND);
			sb1.append("Content-Type: application/octet-stream; charset="
					+ CHARSET + LINEND);
			sb1.append(LINEND);
			System.out.println(sb1.toString());
			outStream.write(sb1.toString().getBytes());
			// 拿到要写入的流
			InputStream is = new FileInputStream(FileName);
			try {
			byte[] buffer = new byte[1024];
			int len = 0;

			while ((len = is.read(buffer)) != -1) {
				// 将这个流写入
				outStream.write(buffer, 0, len);
			}
			} finally {
			is.close();
			}
			outStream.write(LINEND.getBytes());
		}
		if (!FileName1.equals("")) {

			StringBuilder sb1 = new StringBuilder();
			sb1.append(PREFIX); // 写上分割符
			sb1.append(BOUNDARY); // 写上分割符
			sb1.append(LINEND); // 换行

			sb1.append("Content-Disposition: form-data; name=\"selfiePhoto\"; filename=\""
					+ "taskcenter2.jpg" + "\"" + LINEND);
			sb1.append("Content-Type: application/octet-stream; charset="
					+ CHARSET + LINEND);
			sb1.append(LINEND);
			System.out.println(sb1.toString());
			outStream.write(sb1.toString().getBytes());
			// 拿到要写入的流
			InputStream is = new FileInputStream(FileName1);
			try {
			byte[] buffer = new byte[1024];
			int len = 0;

			while ((len = is.read(buffer)) != -1) {
				// 将这个流写入
				outStream.write(buffer, 0, len);
			}
			} finally {
			is.close();
			}
			outStream.write(LINEND.getBytes());
		}
		if (!FileName2.equals("")) {

			StringBuilder sb1 = new StringBuilder();
			sb1.append(PREFIX); // 写上分割符
			sb1.append(BOUNDARY); // 写上分割符
			sb1.append(LINEND); // 换行

			sb1.append("Content-Disposition: form-data; name=\"paymentCardPhoto\"; filename=\""
					+ "taskcenter3.jpg" + "\"" + LINEND);
			sb1.append("Content-Type: application/octet-stream; charset="
					+ CHARSET + LINEND);
			sb1.append(LINEND);
			System.out.println(sb1.toString());
			outStream.write(sb1.toString().getBytes());
			// 拿到要写入的流
			InputStream is = new FileInputStream(FileName2);
			try {
			byte[] buffer = new byte[1024];
			int len = 0;

			while ((len = is.read(buffer)) != -1) {
				// 将这个流写入
				outStream.write(buffer, 0, len);
			}
			} finally {
			is.close();
			}
			outStream.write(LINEND.getBytes());
		}

		if (!FileName3.equals("")) {

			StringBuilder sb1 = new StringBuilder();
			sb1.append(PREFIX); // 写上分割符
			sb1.append(BOUNDARY); // 写上分割符
			sb1.append(LINEND); // 换行

			sb1.append("Content-Disposition: form-data; name=\"paymentCardPhoto1\"; filename=\""
					+ "taskcenter4.jpg" + "\"" + LINEND);
			sb1.append("Content-Type: application/octet-stream; charset="
					+ CHARSET + LINEND);
			sb1.append(LINEND);
			System.out.println(sb1.toString());
			outStream.write(sb1.toString().getBytes());
			// 拿到要写入的流
			InputStream is = new FileInputStream(FileName3);
			try {
			byte[] buffer = new byte[1024];
			int len = 0;

			while ((len = is.read(buffer)) != -1) {
				// 将这个流写入
				outStream.write(buffer, 0, len);
			}
			} finally {
			is.close();
			}
			outStream.write(LINEND.getBytes());
		}

		// 请求结束标志
		byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
		outStream.write(end_data);
		outStream.flush();
		// 返回数据
		BufferedReader in = new BufferedReader(new InputStreamReader(
				conn.getInputStream(), "UTF-8"), 100 * 1024);
		String line;
		String[] str = null;
		// Only a 200 reply is parsed. A leading U+FEFF byte order mark is stripped, and the first
		// line that parses as JSON is passed to resolveRepose and returned at once. Lines that
		// fail to parse are skipped, so a reply with no JSON line returns null.
		if (conn.getResponseCode() == 200) {
			while ((line = in.readLine()) != null) {
				conn.disconnect();
				Log.d("4444444444444444", line);

				try {
					if (line != null && line.startsWith("\uFEFF")) {
						line = line.substring(1);

					}

					str = HttpRequestAndResponse
							.resolveRepose(activity, new JSONObject(line), 0x15);
					return str;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		in.close();
		return str;

	}

	/**
	 * Reads the whole stream in 1 KB chunks into memory, closes it and returns every byte read.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {

		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();

		while ((len = inStream.read(buffer)) != -1) {

			outStream.write(buffer, 0, len);

		}
		inStream.close();
		return outStream.toByteArray();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key is consumed, so the on-screen back button, which sets
		// "upload"="0", is the only way out by hand.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class HandlerUploadPhone extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog and timer are stopped before the reply is checked, so they end on every
			// outcome, including a failed upload.
			String[] group = msg.getData().getStringArray("str");
			if (Property.dialog != null) {
				Property.dialog.dismiss();
			}
			if (Property.timer != null) {
				Property.timer.cancel();
			}
			if (group == null) {
				Toast.makeText(TransferPhotoActivity.this, "上传失败，请检查网络后重试",
						Toast.LENGTH_LONG).show();
				return;
			}
			
			// "0000" in the first element counts as success: the photos are deleted and the caller
			// gets "upload"="1". Any other code also deletes the folder, then returns to
			// MainActivity with CLEAR_TOP and shows the server message from the second element.
			if (group != null && group[0].equals("0000")) {
				Property.deleteFolder(PHOTO_DIR);

				Intent data = new Intent();
				data.putExtra("upload", "1");
				setResult(RESULT_CANCELED, data);
				finish();

			} else {
				Property.deleteFolder(PHOTO_DIR);

				Intent intent = new Intent(TransferPhotoActivity.this,
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				if (group != null) {
					Toast.makeText(TransferPhotoActivity.this, group[1],
							Toast.LENGTH_LONG).show();
				}
			}

		}
	}

	private String getAvailMemory() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is the system's free RAM in bytes, not free storage; formatFileSize turns it
		// into the number-and-unit text that goPhoto parses.
		return Formatter.formatFileSize(getBaseContext(), mi.availMem);
	}

}
