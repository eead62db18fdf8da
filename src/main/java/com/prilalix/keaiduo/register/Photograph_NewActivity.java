/*
 * Runs the registration step where the user supplies three photos: the ID card front, the ID card
 * back, and a head shot. It uploads the three photos and then submits them for review. Each photo
 * lives at a fixed file path under an app-specific directory named after the stored phone number,
 * and every existence check is done on those paths. Camera, gallery and preview results come back
 * through onActivityResult, pass through managePhoto, and end in showPhotoAndThread, which
 * refreshes the slot's image and resets the button to upload. next() moves through three states
 * held in isUping and isDone: it first starts the three UploadUtil uploads, and once all three
 * report "0000" it runs TaskDetailInquiry to submit.
 */
package com.prilalix.keaiduo.register;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.request.AmountRequest;
import com.prilalix.keaiduo.salesquery.DragImageViewActivity;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.GetPathFromUri4kitkat;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Photograph_NewActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request codes passed to startActivityForResult; goPhoto's literal 0 equals SYSPHOTOH, so
	 * onActivityResult treats those returns as camera results.
	 */
	public final int SYSPHOTOH = 0, SEEPHOTO = 2, PHOTOHRAPH = 1;
	/**
	 * Gallery request code, routed to getPhotoPath in onActivityResult.
	 */
	private final int PHOTO_PICKED_WITH_DATA = 3;

	/**
	 * photoFileName always begins with "/" so that PHOTO_DIR + photoFileName forms a full path; it
	 * is set before each camera or gallery launch and reused when a preview asks for a retake.
	 */
	String PHOTO_DIR, photoFileName;
	String photoHead = "";
	MyProgressBar improveline_identity, improveline_head,
			improveline_identity_fan;
	Button photograph_back, improveline_btn3;
	LinearLayout improveline_btn2_re2, improveline_btn3_re3;
	/**
	 * Insertion order is front, back, head, and next() iterates in that order, numbering the
	 * uploads 1 to 3.
	 */
	LinkedHashMap<String, MyProgressBar> myProgressBars;
	String photoIdentity = "", photoIdentity_fan = "";
	File photo_dir;
	private TaskDetailInquiry taskDetailInquiry;

	static String phoneNumber = "", yonghubianhao, fangwenpingzheng;
	Intent intent;
	public Dialog dlg;
	/**
	 * Holds exactly one map, which init adds and next() reads with get(0).
	 */
	List<LinkedHashMap<String, MyProgressBar>> mData;
	/**
	 * phoneType selects the slot for the pending result: 1 is the front, 2 is the head shot, 3 is
	 * the back, and 0 means handled. type is read from the launching intent.
	 */
	int phoneType = 0, type = 0;
	public static Photograph_NewActivity photographActivity;
	/**
	 * isUping blocks a second upload round while one is running; isDone means all three uploads
	 * reported "0000" and the button now submits.
	 */
	boolean isUping = false, isDone = false;
	/**
	 * Counts successful upload callbacks; next() resets it to zero before each round.
	 */
	int uploadedCount = 0;
	public static String packageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photograph_new);
		packageName = getApplication().getPackageName();
		setButton();
		init();

	}

	/**
	 * Binds the three photo slots and the button. photograph_back gets a listener but is hidden
	 * here, so it only takes clicks if something makes it visible again.
	 */
	public void setButton() {
		improveline_btn3_re3 = (LinearLayout) findViewById(R.id.improveline_btn3_re3);
		improveline_btn3_re3.setVisibility(View.VISIBLE);
		improveline_btn2_re2 = (LinearLayout) findViewById(R.id.improveline_btn2_re2);
		improveline_btn2_re2.setVisibility(View.VISIBLE);
		photograph_back = (Button) findViewById(R.id.photograph_back);
		photograph_back.setVisibility(View.GONE);
		improveline_identity = (MyProgressBar) findViewById(R.id.improveline_identity);

		improveline_identity_fan = (MyProgressBar) findViewById(R.id.improveline_identity_fan);
		improveline_head = (MyProgressBar) findViewById(R.id.improveline_head);
		improveline_btn3 = (Button) findViewById(R.id.improveline_btn3);
		// Gives each slot its placeholder drawable until a saved photo is loaded over it.
		improveline_identity.initText(R.drawable.regisger_sfzm);
		improveline_identity_fan.initText(R.drawable.regisger_sffm);
		improveline_head.initText(R.drawable.regisger_tx);

		improveline_identity.setOnClickListener(this);
		improveline_identity_fan.setOnClickListener(this);
		improveline_head.setOnClickListener(this);
		photograph_back.setOnClickListener(this);
		improveline_btn3.setOnClickListener(this);
	}

	/**
	 * Must run after setButton, because it loads existing photos into the slot views bound there.
	 */
	public void init() {
		photographActivity = this;
		intent = getIntent();
		type = intent.getIntExtra("type", 0);
		// The phone number read here names the photo directory, so every user gets separate files.
		phoneNumber = (getSharedPreferences("datas", MODE_PRIVATE)).getString(
				"phoneNumber", "");
		if (!phoneNumber.equals("")) {
			Property.userInfo.setPhoneNumber(phoneNumber);
		}
		// For phone number "123" this gives <external files dir>/DCIM/Camera/123, and the front
		// photo is .../123/register_idCardPhoto.jpg.
		PHOTO_DIR = getExternalFilesDir(null)
				+ "/DCIM/Camera/" + phoneNumber;
		try {
			File dir = new File(PHOTO_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure creating the directory only shows a toast; the paths below are still
			// built, and later existence checks simply find no files.
			Property.printToast(this, "创建相册目录失败，请确定您的SD卡是否存在。", 5000);
		}
		photoIdentity = PHOTO_DIR + "/" + "register_idCardPhoto.jpg";
		photoIdentity_fan = PHOTO_DIR + "/" + "register_fan_idCardPhoto.jpg";
		photoHead = PHOTO_DIR + "/" + "register_selfphoto.jpg";
		// Shows photos left over from an earlier session, so an interrupted registration keeps its
		// photos.
		AsyncTaskShow(photoIdentity, improveline_identity);
		AsyncTaskShow(photoIdentity_fan, improveline_identity_fan);
		AsyncTaskShow(photoHead, improveline_head);
		mData = new ArrayList<LinkedHashMap<String, MyProgressBar>>();
		myProgressBars = new LinkedHashMap<String, MyProgressBar>();

		// Keys are file paths and values are the views whose progress the upload updates.
		myProgressBars.put(photoIdentity, improveline_identity);
		myProgressBars.put(photoIdentity_fan, improveline_identity_fan);
		myProgressBars.put(photoHead, improveline_head);
		mData.add(myProgressBars);

	}

	/**
	 * Does nothing when the file is absent, so the placeholder from initText stays.
	 * OutOfMemoryError is caught on its own because decoding a large photo can exhaust the heap.
	 */
	public void AsyncTaskShow(String imgPath, MyProgressBar imageView) {
		if (fileIsExists(imgPath)) {
			try {
				ImageLoader il;
				// The back photo's path ("register_fan_idCardPhoto") does not contain
				// "register_idCardPhoto", so it takes the head placeholder branch.
				if (imgPath.contains("register_idCardPhoto")) {
					il = new ImageLoader(this, R.drawable.improveline_identity);
				} else {
					il = new ImageLoader(this, R.drawable.improveline_head1);
				}
				il.DisplayImage(imgPath, imageView);
				imageView.setEnabled(true);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				Property.printToast(this, "由于手机内存不足，未做处理", 5000);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.photograph_back:// 返回
			finish();
			break;
		// The front and back slots open a chooser between camera and gallery. The head shot only
		// uses goPhoto, which goes straight to the camera or to a preview.
		case R.id.improveline_identity:// 正面
			phoneType = 1;
			goPhoto_new("register_idCardPhoto");
			break;

		case R.id.improveline_head:// 证件照头像
			phoneType = 2;
			goPhoto("register_selfphoto");
			break;
		case R.id.improveline_btn3:// 上传 / 提交审核

			try {
				next();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.improveline_identity_fan:// 反面
			phoneType = 3;
			goPhoto_new("register_fan_idCardPhoto");
			break;
		default:
			break;
		}

	}

	/**
	 * Launches the camera for photoName, or opens a preview when that file already exists. The
	 * preview can ask for a retake through onActivityResult. It first checks available memory and
	 * refuses below 50 units.
	 */
	public void goPhoto(String photoName) {
		photoFileName = "/" + photoName + ".jpg";
		try {
			String availMemory = getAvailMemory();
			double availSize = 0.0;
			// formatFileSize returns text like "1.50 GB" or "512 MB". The last two characters
			// choose the unit, and the rest is parsed with a decimal comma turned into a point.
			// Double.parseDouble tolerates the trailing space. So "1.50 GB" gives 1500, and "40
			// MB" gives 40, which is below 50 and blocks the camera.
			if (availMemory.substring(getAvailMemory().length() - 2,
					getAvailMemory().length()).equals("GB")) {
				availSize = Double.parseDouble(getAvailMemory().substring(0,
						getAvailMemory().length() - 2).replace(',', '.')) * 1000;
			} else {
				availSize = Double.parseDouble(getAvailMemory().substring(0,
						getAvailMemory().length() - 2).replace(',', '.'));
			}

			if (availSize < 50) {
				Property.printToast(
						this,
						"手机内存不足，无法拍摄更多照片，请更换手机拍摄照片",
						5000);

			} else {
				SharedPreferences.Editor sharedata = getSharedPreferences("datas", MODE_PRIVATE)
						.edit();
				// The slot type is saved before leaving the activity, because onActivityResult
				// reads it back from preferences rather than from the field.
				sharedata.putInt("phoneType", phoneType);
				sharedata.commit();
				// An existing photo opens a preview instead of overwriting it. A retake only
				// happens if the preview returns type "1".
				if (fileIsExists(PHOTO_DIR + photoFileName)) {
					try {
						Intent intent = new Intent(this,
								DragImageViewActivity.class);
						intent.putExtra("url", PHOTO_DIR + photoFileName);

						startActivityForResult(intent, SEEPHOTO);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// EXTRA_OUTPUT makes the camera write straight to the slot's fixed file, so a
					// camera result arrives as a file on disk and data is not read.
					File out = new File(PHOTO_DIR, photoFileName);
					Uri uri = Uri.fromFile(out);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(intent, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every result is ignored with a toast unless external storage is mounted. Camera and gallery
	 * results are acted on only when resultCode is RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Property.printToast(this, "检测到SD卡不可用", 5000);
		} else {
			// Preview result: type "1" in the extras relaunches the camera into the same
			// photoFileName, replacing the stored photo.
			if (requestCode == SEEPHOTO) {
				if (data != null) {
					String type = data.getExtras().getString("type");
					if ((type != null) && type.equals("1")) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						File out = new File(PHOTO_DIR, photoFileName);
						Uri uri = Uri.fromFile(out);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						startActivityForResult(intent, SYSPHOTOH);
					}
				}
			} else {
				// Restores the slot chosen before launching. The default of 1 treats a missing
				// value as the ID front.
				phoneType = (getSharedPreferences("datas", MODE_PRIVATE))
						.getInt("phoneType", 1);
				if (resultCode == Activity.RESULT_OK) {
					// A camera result passes "" because the file is already at its destination. A
					// gallery result resolves a source path that managePhoto copies in.
					if (requestCode == SYSPHOTOH)
						managePhoto("");
					else if (requestCode == PHOTO_PICKED_WITH_DATA)
						getPhotoPath(data);
				}
			}
		}
	}

	/**
	 * Shows the loading dialog and builds a PublicImageChange for the file. When its onComplete
	 * callback fires, the dialog closes and the slot is redrawn. It also reloads user id, access
	 * credential and phone number from preferences into Property.userInfo.
	 */
	public void showPhotoAndThread(final String imgPath,
			final MyProgressBar imageView) {
		Log.e("showPhotoAndThread", "showPhoto" + imgPath);
		Property.Dialog(this);
		PublicImageChange publicImageChange = new PublicImageChange(imgPath);
		publicImageChange
				.setOnBackLocation(new PublicImageChange.BitmapManage() {

					@Override
					public void onComplete(int i) {
						Property.dialog.dismiss();
						Log.e("onComplete", "i:" + i);
						try {
							ImageLoader il;
							if (imgPath.contains("register_idCardPhoto")) {
								il = new ImageLoader(
										Photograph_NewActivity.this,
										R.drawable.improveline_identity1);
							} else {
								il = new ImageLoader(
										Photograph_NewActivity.this,
										R.drawable.improveline_head1);
							}
							il.DisplayImage(imgPath, imageView);
							imageView.setEnabled(true);
							// Any replaced photo invalidates an earlier upload: isDone is cleared
							// and the button goes back to its upload label, so next() uploads
							// again before it can submit.
							isDone = false;
							imageView.setProgress(0);
							improveline_btn3.setText("上传");
						} catch (Exception e) {
							e.printStackTrace();
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							Property.printToast(Photograph_NewActivity.this,
									"由于手机内存不足，未做处理", 5000);
						}

					}
				});

		System.gc();
		final SharedPreferences sharedatas = getSharedPreferences("datas",
				MODE_PRIVATE);
		fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
		yonghubianhao = sharedatas.getString("yonghubianhao", "");
		phoneNumber = sharedatas.getString("phoneNumber", "");
		Property.userInfo.setUserForId(yonghubianhao);
		Property.userInfo.setAccessCredentials(fangwenpingzheng);
		Property.userInfo.setPhoneNumber(phoneNumber);

	}

	/**
	 * Returns whether a file or directory exists at the path. Every "is this photo taken" decision
	 * in this class relies on it.
	 */
	public boolean fileIsExists(String data) {
		File f = new File(data);
		if (f.exists()) {
			return true;
		} else {
			return false;
		}

	}

	public void delFile(String path) {
		File delFile = new File(path);
		if (delFile.exists()) {
			delFile.delete();

		}
	}

	/**
	 * Consumes the hardware back key, so the user cannot leave this step with it; all other keys
	 * keep their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Removes all three registration photos. It is called only after a submit whose result code is
	 * "0000".
	 */
	public void delPhotoFile() {
		if (fileIsExists(photoIdentity)) {
			delFile(photoIdentity);
		}
		if (fileIsExists(photoIdentity_fan)) {
			delFile(photoIdentity_fan);
		}
		if (fileIsExists(photoHead)) {
			delFile(photoHead);
		}
	}

	/**
	 * Drives the button in a fixed order: each of the three photos must exist, in the order front,
	 * back, head, and the first one missing produces its toast. After that, isDone submits,
	 * isUping refuses a second round, and otherwise a new upload round starts.
	 */
	public void next() {
		if (!fileIsExists(photoIdentity)) {
			Property.printToast(this, "请先拍摄二代身份证（正面）再进行操作", 5000);
		} else if (!fileIsExists(photoIdentity_fan)) {
			Property.printToast(this, "请先拍摄二代身份证（反面）再进行操作", 5000);
		} else if (!fileIsExists(photoHead)) {
			Property.printToast(this, "请先拍摄真实头像再进行操作", 5000);
		} else if (isDone) {
			SaveContent sa = new SaveContent();
			sa.getContent(this);
			final SharedPreferences sharedatas = this.getSharedPreferences(
					"datas", MODE_PRIVATE);
			String fangwenpingzheng = sharedatas.getString("fangwenpingzheng",
					"");
			String yonghubianhao = sharedatas.getString("yonghubianhao", "");
			Log.d("yonghubianhao", yonghubianhao);
			String[] group;
			// Only the first four of the 22 slots are filled, with user id, credential and a fixed
			// type string; the rest stay null when passed to AmountRequest.amountRequest.
			group = new String[22];
			group[0] = yonghubianhao;
			group[1] = fangwenpingzheng;
			group[2] = "注册_身份证_新";
			group[3] = "";

			taskDetailInquiry = new TaskDetailInquiry();
			taskDetailInquiry.execute(group);
		} else if (isUping) {
			Property.printToast(this, "正在上传，请稍候。", 5000);
		} else {

			// isUping is set before any upload starts, so pressing the button again shows the wait
			// toast instead of starting duplicate uploads.
			isUping = true;
			uploadedCount = 0;
			LinkedHashMap<String, MyProgressBar> hm = mData.get(0);
			int i = 0;

			for (Iterator<Map.Entry<String, MyProgressBar>> it = hm.entrySet()
					.iterator(); it.hasNext();) {
				Map.Entry<String, MyProgressBar> entry = it.next();

				String Key = entry.getKey();
				MyProgressBar Value = entry.getValue();

				String photoType;

				// Matching on substrings is unambiguous for the three keys:
				// "register_fan_idCardPhoto" does not contain "register_idCardPhoto", so each path
				// reaches only its own branch.
				if (Key.contains("register_idCardPhoto"))
					photoType = "注册_身份证";
				else if (Key.contains("register_fan_idCardPhoto"))
					photoType = "注册_身份证_反面";
				else if (Key.contains("register_selfphoto"))
					photoType = "注册_自拍照";
				else
					photoType = "注册_身份证自拍照";

				i++;

				// i is 1, 2 or 3 following the map's insertion order; each upload gets its own
				// view for progress.
				UploadUtil uploadUtil = new UploadUtil(this, Key, i,
						photoType, Property.URLSTRING, "0", Value);

				UploadUtil.OnUploadProcessListener myOnUploadProcessListener = new UploadUtil.OnUploadProcessListener() {

					@Override
					public void onUploadDone(int responseCode, String[] message) {
						isUping = true;
						if (message != null) {
							Log.e("onUploadDone" + responseCode, "message:"
									+ message[0]);

							// Only responseCode 1 with message[0] "0000" counts toward the three
							// uploads. Other codes in message[0] show message[1] in a dialog.
							if (responseCode == 1) {
								if (!message[0].equals("0000")) {
									Property.Dialogs(Photograph_NewActivity.this, message[1]);
								} else {
									// all three photos must succeed before submitting
									uploadedCount++;
									// After the third counted success the count is reset,
									// uploading ends, and the button changes to submit. The next
									// click then takes the isDone branch.
									if (uploadedCount >= 3) {
										uploadedCount = 0;
										isUping = false;
										isDone = true;
										improveline_btn3.setText("提交审核");
										Property.printToast(
												Photograph_NewActivity.this,
												"上传成功，请提交审核。", 5000);
									}
									Log.e(responseCode + "   " + message[6],
											"Key" + message[5]);
								}
							}
							// Any code other than "0000" clears both flags so the user can press
							// upload again. Callbacks with responseCode 4 leave the flags
							// unchanged.
							if (!message[0].equals("0000")
									&& responseCode != 4) {
								isUping = false;
								isDone = false;
							}
						}

					}
				};

				uploadUtil.setOnUploadProcessListener(myOnUploadProcessListener);
			}

		}
	}

	/**
	 * Returns the free system RAM as display text in the locale's format, not as a number. Callers
	 * have to parse the unit suffix off it.
	 */
	private String getAvailMemory() {// 获取android当前可用内存大小

		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);

		return Formatter.formatFileSize(getBaseContext(), mi.availMem);// 将获取的内存大小规格化
	}

	/**
	 * Sends the submission request in the background and routes the user from the result.
	 */
	class TaskDetailInquiry extends AsyncTask<String, Integer, String> {
		String[] initResult;

		@Override
		protected void onPreExecute() {
			Property.Dialog(Photograph_NewActivity.this);

		}

		@Override
		protected String doInBackground(String... params) {

			// The response is kept in initResult for onPostExecute; the returned "1" is not read.
			initResult = CustomerHttpClient.getResObject(3, Property.URLSTRING,
					AmountRequest.amountRequest(params),
					Photograph_NewActivity.this, "拍照");
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {

		}

		@Override
		protected void onPostExecute(String result) {
			Property.dialog.dismiss();

			// A null response only closes the dialog, which leaves the user on this screen to try
			// again.
			if (initResult != null) {
				if (initResult[0].equals("0000")) {
					// On "0000" the local photos are deleted and every earlier registration screen
					// still referenced statically is finished. CLEAR_TOP then opens the account
					// screen with jumptype "注册".
					delPhotoFile();
					if (RegisterActivity.registerActivity != null) {
						RegisterActivity.registerActivity.finish();
					}
					if (FillInformationActivity.fillInformationActivity != null) {
						FillInformationActivity.fillInformationActivity
								.finish();
					}
					if (FillInformationSecondActivity.fillInformationSecondActivity != null) {
						FillInformationSecondActivity.fillInformationSecondActivity
								.finish();
					}
					if (FillInformationThirdActivity.fillInformationThirdActivity != null) {
						FillInformationThirdActivity.fillInformationThirdActivity
								.finish();
					}
					if (RegisterSelectActivity.registerSelectActivity != null) {
						RegisterSelectActivity.registerSelectActivity.finish();
					}
					intent = new Intent(Photograph_NewActivity.this,
							RegisterAccountActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("jumptype", "注册");
					startActivity(intent);
					finish();
				} else if (initResult[0].equals("0019")) {
					Property.printToast(Photograph_NewActivity.this,
							initResult[1], 5000);
					intent = new Intent(Photograph_NewActivity.this,
							LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					finish();
				} else {
					Property.Dialogs(Photograph_NewActivity.this, initResult[1]);
				}

			}

		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
		}

	}

	// 获取相册图片路径
	public void getPhotoPath(Intent data) {
		boolean isException = false;

		// 获取选中照片的路径
		try {

			// First attempt: resolve the picked image's file path through GetPathFromUri4kitkat.
			// The cursor query only has to succeed; its row is not read for the path.
			Uri originalUri = data.getData(); // 获得图片的uri
			String[] proj = { MediaStore.Images.Media.DATA };

			// 查询多媒体数据库
			Cursor cursor = managedQuery(originalUri, proj, null, null, null);
			cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// 将光标移至开头

			cursor.moveToFirst();
			// 获取图片的完整路径名
			String path = GetPathFromUri4kitkat
					.getPath(this, originalUri);

			managePhoto(path);
		} catch (Exception e) {
			e.printStackTrace();
			isException = true;
		}
		if (isException) {
			try {

				Uri originalUri = data.getData();
				String pa = String.valueOf(originalUri).replace("file:///", "");
				Log.e("Uri", "path" + pa);

				managePhoto(pa);
			} catch (Exception e1) {
				e1.printStackTrace();
				Property.printToast(Photograph_NewActivity.this,
						"获取相册照片失败，请重新选择或拍照。", 5000);
			}
		}
	}

	// 复制单个文件
	public void copyFile(String oldPath, String newPath,
			MyProgressBar image) {
		// 判断照片是否被占用
		Log.e("oldPath" + oldPath, "newPath" + newPath + ",phoneNumber="
				+ phoneNumber);
		// Refuses sources whose path contains the phone number, which covers files in this
		// activity's own photo directory, so a slot cannot be filled from its own stored photos.
		if (oldPath.contains(phoneNumber)) {
			Property.dialog.dismiss();
			Property.printToast(this, "该照片已经被占用，请重新选择。", 5000);

		} else {
			try {
				int bytesum = 0;
				int byteread = 0;
				File oldfile = new File(oldPath);
				Log.e("exists" + oldfile.exists(), "oldPath" + oldPath);
				// A missing source skips the copy but still calls managePhoto(""), which then
				// shows a toast if the slot file does not exist.
				if (oldfile.exists()) { // 文件存在时
					InputStream inStream = new FileInputStream(oldPath); // 读入原文件
					FileOutputStream fs = null;
					try {
						fs = new FileOutputStream(newPath);
						// Copies in 1444-byte chunks until read returns -1. Both streams are
						// closed in finally even if a write fails.
						byte[] buffer = new byte[1444];
						while ((byteread = inStream.read(buffer)) != -1) {
							bytesum += byteread; // 字节数 文件大小
							fs.write(buffer, 0, byteread);
						}
						fs.flush();
					} finally {
						if (fs != null) {
							fs.close();
						}
						inStream.close();
					}
					Log.e("复制单个文件操作成功", "newPath:" + newPath);
				}

				// phoneType is still set here, so this second pass through managePhoto takes the
				// display branch for the same slot.
				managePhoto("");

			} catch (Exception e) {
				Log.e("复制单个文件操作出错", "oldPath:" + oldPath);
				e.printStackTrace();
				Property.printToast(this, "获取相册照片失败，请重新选择或拍照。", 5000);

			}
		}
	}

	/**
	 * A non-empty path, from the gallery, is copied into the slot's fixed file, and copyFile calls
	 * back here with "". An empty path means the slot's file is already in place. It is then
	 * shown, and the other slots that have files are refreshed too.
	 */
	public void managePhoto(String path) {
		if (phoneType == 1) {
			if (!path.equals("")) {
				copyFile(path, photoIdentity, improveline_identity);

			} else {
				Log.e("123", photoIdentity);
				// A missing file here means the camera returned without saving a photo to the
				// slot.
				if (!fileIsExists(photoIdentity)) {
					Property.printToast(this, "请拍摄二代身份证正面",
							5000);
				} else {
					showPhotoAndThread(photoIdentity, improveline_identity);
					// phoneType is set to 0 once the slot is shown.
					phoneType = 0;
					if (fileIsExists(photoHead)) {
						showPhotoAndThread(photoHead, improveline_head);
						phoneType = 0;
					}

				}
				if (fileIsExists(photoIdentity_fan)) {
					showPhotoAndThread(photoIdentity_fan,
							improveline_identity_fan);
					phoneType = 0;
				}

			}
		} else if (phoneType == 3) {
			if (!path.equals("")) {
				copyFile(path, photoIdentity_fan, improveline_identity_fan);
			} else {
				if (!fileIsExists(photoIdentity_fan)) {
					Property.printToast(this, "请拍摄二代身份证反面",
							5000);
				} else {
					showPhotoAndThread(photoIdentity_fan,
							improveline_identity_fan);
					phoneType = 0;
				}

				// Choosing the back also prompts for the front when that file is missing.
				if (!fileIsExists(photoIdentity)) {
					Property.printToast(this, "请拍摄二代身份证正面",
							5000);
				} else {
					showPhotoAndThread(photoIdentity, improveline_identity);
					phoneType = 0;
				}

			}
		} else if (phoneType == 2) {
			// Head shot: the same copy-then-display path, and the two ID slots are refreshed after
			// the head shot is shown.
			if (!path.equals("")) {
				copyFile(path, photoHead, improveline_head);
			} else {
				if (!fileIsExists(photoHead)) {
					Property.printToast(this, "请拍摄真实头像",
							5000);
				} else {
					showPhotoAndThread(photoHead, improveline_head);
					phoneType = 0;
					if (!fileIsExists(photoIdentity)) {
						Property.printToast(this, "请拍摄二代身份证正面",
								5000);
					} else {
						showPhotoAndThread(photoIdentity,
								improveline_identity);
						phoneType = 0;
					}
					if (fileIsExists(photoIdentity_fan)) {
						showPhotoAndThread(photoIdentity_fan,
								improveline_identity_fan);
						phoneType = 0;
					}

				}

			}
		}

	}

	/**
	 * Tracks one upload's result on a given progress bar.
	 */
	class TaskQueryAudit extends AsyncTask<String, Integer, String[]> {
		Activity activity;
		String pathsString;
		int position;
		MyProgressBar progressBar;
		String[] initResult;

		public TaskQueryAudit(Activity activity, String pathsString,
				int position, MyProgressBar progressBar) {
			super();
			this.activity = activity;
			this.pathsString = pathsString;
			this.position = position;
			this.progressBar = progressBar;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String[] doInBackground(String... params) {
			return initResult;
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {

			// Expects at least three progress values: index 2 is the current progress and index 0
			// the total length.
			progressBar.setProgress(progresses[2]);
			progressBar.setLength(progresses[0]);

		}

		@Override
		protected void onPostExecute(String[] result) {

			Log.e("onPostExecute", "result " + result.toString());
			if (initResult != null) {
				// On any code other than "0000" the bar is cleared to zero. The retry toast only
				// appears when Property.isFastDoubleClick(5000) returns false.
				if (!initResult[0].equals("0000")) {
					progressBar.setProgress(0);
					progressBar.setLength(0);
					if (!Property.isFastDoubleClick(5000))
						Toast.makeText(activity,
								initResult[1] + "，请重新上传。", Toast.LENGTH_LONG)
								.show();
				}

			}
		}

		@Override
		protected void onCancelled() {

		}

	}

	/**
	 * Shows a photo full screen in a dialog that closes when it is tapped or touched outside.
	 */
	public void showShiliDialog(final String imgPath) {

		View v1 = getLayoutInflater().inflate(R.layout.yulan_alert_dialogs,
				null);
		ImageView linearLayout1 = (ImageView) v1
				.findViewById(R.id.linearLayout1);
		try {
			FileInputStream fis = new FileInputStream(imgPath);
			Bitmap b = BitmapFactory.decodeStream(fis);
			boolean isRotate = false;
			int bw = b.getWidth();
			int bh = b.getHeight();

			// For a landscape image the screen sizes are swapped, so a 4000x3000 photo on a
			// 1080x1920 screen is cropped to 1920x1080 rather than to portrait.
			if (bw > bh) {
				isRotate = true;
			}
			int sw = Property.screenWidth, sh = Property.screenHeight;
			if (isRotate) {
				sw = Property.screenHeight;
				sh = Property.screenWidth;

			}

			linearLayout1.setImageBitmap(ThumbnailUtils.extractThumbnail(b, sw,
					sh));
			// The full-size decode is recycled once the thumbnail is extracted, so only the
			// thumbnail stays in memory.
			if (b != null && !b.isRecycled()) {
				b.recycle();
			}
			if (fis != null)

				fis.close();

		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

		final Dialog dialog = new Dialog(this, R.style.dialog);

		dialog.setContentView(v1);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		v1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Sets the target file name, then lets the user choose camera or gallery; the chooser sets the
	 * same name again when an item is picked.
	 */
	public void goPhoto_new(String photoName) {
		photoFileName = "/" + photoName + ".jpg";
		doPickPhotoAction(photoName);

	}

	/**
	 * Builds the two-item chooser on a light theme; the back button only closes it.
	 */
	private void doPickPhotoAction(final String photoName) {

		Context dialogContext = new ContextThemeWrapper(this,
				android.R.style.Theme_Light);
		String cancel = "返回";
		String[] choices = new String[2];
		choices[0] = "拍照"; // 拍照
		choices[1] = "从相册中选择照片"; // 从相册中选择

		ListAdapter adapter = new ArrayAdapter<String>(dialogContext,
				android.R.layout.simple_list_item_1, choices);

		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
		builder.setTitle("请选择");

		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Both choices need mounted external storage, because the camera and
						// gallery copies both write into PHOTO_DIR.
						if (!Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							Toast.makeText(Photograph_NewActivity.this,
									"没有发现SD卡,请安装SD卡后再进行操作。",
									Toast.LENGTH_LONG).show();
							return;

						}
						photoFileName = "/" + photoName + ".jpg";
						switch (which) {
						case 0:
							// Same memory parsing as in goPhoto: "1.50 GB" becomes 1500 and "40
							// MB" becomes 40. Values below 50 block the camera and point the user
							// to the gallery.
							String availMemory = getAvailMemory();
							Log.e("内存大小", "size:" + availMemory);
							double availSize = 0.0;
							if (availMemory.substring(getAvailMemory().length() - 2,
									getAvailMemory().length()).equals("GB")) {
								availSize = Double.parseDouble(getAvailMemory()
										.substring(0,
												getAvailMemory().length() - 2).replace(',', '.')) * 1000;
								Log.e("如果是GB", "如果是GB" + availSize);
							} else {
								availSize = Double.parseDouble(getAvailMemory()
										.substring(0,
												getAvailMemory().length() - 2).replace(',', '.'));
								Log.e("如果不是GB", "如果不是GB" + availSize);
							}

							if (availSize < 50) {
								Property.printToast(
										Photograph_NewActivity.this,
										"手机内存不足，无法拍摄更多照片，请更换手机拍摄照片，或从相册中选择。",
										5000);

							} else {
								// Saves the slot before launching, so onActivityResult sends the
								// result to the right file.
								SharedPreferences.Editor sharedata = getSharedPreferences(
										"datas", MODE_PRIVATE).edit();
								sharedata.putInt("phoneType", phoneType);
								sharedata.commit();
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								File out = new File(PHOTO_DIR, photoFileName);
								Uri uri = Uri.fromFile(out);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
								startActivityForResult(intent, SYSPHOTOH);
							}
							break;
						case 1:
							try {
								SharedPreferences.Editor sharedata = getSharedPreferences(
										"datas", MODE_PRIVATE).edit();
								sharedata.putInt("phoneType", phoneType);
								sharedata.commit();
								// Replaces the activity's intent field with the picker intent. The
								// result returns under PHOTO_PICKED_WITH_DATA and is resolved by
								// getPhotoPath.
								intent = new Intent(Intent.ACTION_GET_CONTENT);
								intent.setType("image/*");
								startActivityForResult(intent,
										PHOTO_PICKED_WITH_DATA);

							} catch (ActivityNotFoundException e) {
								Toast.makeText(Photograph_NewActivity.this,
										"找不到相册程序，请选择拍照操作。", Toast.LENGTH_LONG)
										.show();
							}
							break;
						default:
							break;
						}
					}
				});

		builder.setNegativeButton(cancel,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});

		builder.create().show();
	}
}
