/*
 * Screen where the user photographs supporting documents for a personal credit-limit increase,
 * uploads them, and then submits them for audit. The intent extra "type" (0 to 6) picks the
 * document kind, which sets the file prefix, the titles, the audit label and whether one or three
 * photo slots are used. Photos are saved as <photoDir><photoPre><slot>.jpg, processed after
 * capture, and each is sent as a multipart POST by its own UploadImgAsyncTask. Per-slot upload
 * flags live in Property.personalTypeUploadState, so they outlive this screen. The submit button's
 * text is the state that decides whether a tap uploads, warns that an upload is running, or calls
 * TaskImproveSale to request the audit.
 */
package com.prilalix.keaiduo.salesquery;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.keaiduo.bean.CheckAuditStatusBean;
import com.prilalix.keaiduo.bean.HistoryBean;
import com.prilalix.keaiduo.encryption.DesEnryption;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.net.HttpRequestAndResponse;
import com.prilalix.keaiduo.request.ImproveSaleRequest;
import com.prilalix.keaiduo.resolve.CheckAuditStatusResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.EditTextReg;
import com.prilalix.keaiduo.tools.ImageLoader;
import com.prilalix.keaiduo.tools.MyProgressBar;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.keaiduo.tools.PublicImageChange;
import com.star.clove.R;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen instance serves one document type. init() must run after setButton(), because it
 * reads the intent and the views that setButton() binds.
 */
public class PersonalTypePhotographActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Request code for the preview screen, which may ask for a retake.
	 */
	public final int SEEPHOTO = 2;
	/**
	 * Request code for the system camera; onActivityResult treats every request code other than
	 * SEEPHOTO as a camera result.
	 */
	public final int SYSPHOTOH = 0;

	public Button back_btn;
	public MyProgressBar photo_img1, photo_img2, photo_img3;
	public Intent intent;
	/**
	 * Document kind, 0 to 6. It is also the index into Property.personalTypeUploadState.
	 */
	public int type = 0;
	public TextView title_name, title_explain, fail_reasons,
			mention_the_forehead_phone;
	/**
	 * Number of photo slots for this type: 1 or 3. Slots are numbered from 1, and slot i uses
	 * progressBarList.get(i - 1).
	 */
	public int number;
	/**
	 * File-name prefix for this type. It is also matched by substring in UploadImgAsyncTask to
	 * pick the photo label.
	 */
	public String photoPre;
	public ArrayList<MyProgressBar> progressBarList;
	public Button submit_btn;
	public String titleName = "个人提额";
	public RelativeLayout credit_area;
	public EditText credit_card_edit;

	public String photoDir;
	public String photoFlag = "0";
	/**
	 * Set to a personal_improve_N code in init(). UploadImgAsyncTask then overwrites it with a
	 * text label, and stringTOMap sends whichever value it holds at that moment.
	 */
	public String uploadType;

	/**
	 * Last network class read by getAPNType: -1 means no network, 1 Wi-Fi, 2 mobile, 3 mobile with
	 * the "cmnet" extra info.
	 */
	public int APNType = 1;

	public boolean isUPload = false;

	/**
	 * Slot (1-based) currently being captured or previewed. onActivityResult reads it to know
	 * which file and progress bar the camera result belongs to.
	 */
	public int now_img;

	/**
	 * Audit status taken from CheckAuditStatusResolve when the screen is created. init() uses it
	 * to fill the failure-reason list.
	 */
	CheckAuditStatusBean checkAuditStatus;

	/**
	 * Audit label for the current type. It is static, so the most recently opened screen sets the
	 * value for every instance; it is sent both in the audit request and to the detail screen.
	 */
	static String YanZhengPaiZhaoLeiXing = "";

	/**
	 * Device-type extra passed through unchanged to IncreaseAmountDetail_NEWActivity after a
	 * successful submit.
	 */
	String inputcode_btnString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_type_photograph);

		// Read once here. A later change to the resolver's status does not reach this screen.
		checkAuditStatus = CheckAuditStatusResolve.checkAuditStatus;

		if (getIntent() != null && getIntent().getStringExtra("设备类型") != null) {
			inputcode_btnString = getIntent().getStringExtra("设备类型");
		}

		setButton();
		init();

	}

	/** 绑定按钮 */
	public void setButton() {
		title_name = (TextView) findViewById(R.id.title_name);
		title_explain = (TextView) findViewById(R.id.title_explain);
		fail_reasons = (TextView) findViewById(R.id.fail_reasons);

		// The text is a formatted string with a phone number, and tapping it opens a call dialog.
		mention_the_forehead_phone = (TextView) findViewById(R.id.mention_the_forehead_phone);
		// 加格式化字符串
		mention_the_forehead_phone
				.setText(formatPhone(this, R.string.mention_the_forehead_phone));

		back_btn = (Button) findViewById(R.id.selectpicture_back);

		submit_btn = (Button) findViewById(R.id.submit_button);

		intent = getIntent();

		photo_img1 = (MyProgressBar) findViewById(R.id.photo_img1);
		photo_img2 = (MyProgressBar) findViewById(R.id.photo_img2);
		photo_img3 = (MyProgressBar) findViewById(R.id.photo_img3);
		// Only slot 1 gets the clickable background here; slots 2 and 3 rely on the layout.
		photo_img1
				.setBackgroundResource(R.drawable.amount_photograph_background_onclick_xml);
		back_btn.setOnClickListener(this);

		fail_reasons.setOnClickListener(this);
		title_explain.setOnClickListener(this);
		mention_the_forehead_phone.setOnClickListener(this);
		photo_img1.setOnClickListener(this);
		photo_img2.setOnClickListener(this);
		photo_img3.setOnClickListener(this);

		credit_area = (RelativeLayout) findViewById(R.id.credit_area);
		credit_card_edit = (EditText) findViewById(R.id.credit_card_edit);

		// The pattern matches every character that is not a digit. It is handed to EditTextReg
		// together with the card-number field.
		String regStr = "[^0-9]";
		credit_card_edit.addTextChangedListener(new EditTextReg(
				credit_card_edit, regStr));

		submit_btn.setOnClickListener(this);
	}

	/** 初始化界面 */
	public void init() {

		// An unknown value falls through to the default case, which leaves number at 0 and
		// photoPre null, so no slots are set up.
		type = intent.getIntExtra("type", 0);
		// Photos live in the app's external files area. createDir makes the folder before any
		// capture writes into it.
		photoDir = getExternalFilesDir(null)
				+ "/DCIM/Camera/fpos/personalType/";

		// Slot 1 is always present; the three-slot types add slots 2 and 3 inside the switch.
		progressBarList = new ArrayList<MyProgressBar>();
		progressBarList.add(photo_img1);

		createDir(photoDir);

		// Each case keeps photoPre, the audit label and number in step; the photo labels in
		// UploadImgAsyncTask must stay matched to these prefixes.
		switch (type) {
		case 0:// 信用卡照
			photoPre = "credit_card";
			titleName = "信用卡正面照【1张】";
			uploadType = "personal_improve_1";
			YanZhengPaiZhaoLeiXing = "个人提额_普通信用卡照";
			number = 1;
			// The card-number field appears only for types 0 and 3, the same two types that
			// isPhotoOk requires a number for.
			credit_area.setVisibility(View.VISIBLE);
			break;
		case 1:// 资产证明(汽车行驶证)
			photoPre = "driving_card";
			titleName = "资产证明【1张】";
			uploadType = "personal_improve_2";
			YanZhengPaiZhaoLeiXing = "个人提额_资产证明照(汽车行驶证)";
			number = 1;
			break;
		case 2:// 工作证件照
			photoPre = "work_card";
			titleName = "工作证件照【3张】";
			uploadType = "personal_improve_3";
			YanZhengPaiZhaoLeiXing = "个人提额_工作证件照";
			number = 3;
			photo_img2.setVisibility(View.VISIBLE);
			photo_img3.setVisibility(View.VISIBLE);

			progressBarList.add(photo_img2);
			progressBarList.add(photo_img3);

			break;
		case 3:// 白金卡正面照
			photoPre = "credit_vip_card";
			titleName = "白金卡正面照【1张】";
			uploadType = "personal_improve_4";
			YanZhengPaiZhaoLeiXing = "个人提额_本人金卡信用卡照";
			number = 1;
			credit_area.setVisibility(View.VISIBLE);
			break;
		case 4:// 房产证件照
			photoPre = "house_owner_card";
			titleName = "房产证件照【3张】";
			uploadType = "personal_improve_5";
			YanZhengPaiZhaoLeiXing = "个人提额_资产证明照(房产证)";
			number = 3;
			photo_img2.setVisibility(View.VISIBLE);
			photo_img3.setVisibility(View.VISIBLE);

			progressBarList.add(photo_img2);
			progressBarList.add(photo_img3);
			break;
		case 5:// 央行信用报告照
			photoPre = "credit_report";
			titleName = "央行信用报告照【3张】";
			uploadType = "personal_improve_6";
			YanZhengPaiZhaoLeiXing = "个人提额_央行信息用报告照";
			number = 3;
			photo_img2.setVisibility(View.VISIBLE);
			photo_img3.setVisibility(View.VISIBLE);

			progressBarList.add(photo_img2);
			progressBarList.add(photo_img3);
			break;
		case 6:// 银行贷款证明照
			photoPre = "loan_report";
			titleName = "银行贷款证明照【3张】";
			uploadType = "personal_improve_7";
			YanZhengPaiZhaoLeiXing = "个人提额_银行贷款证明照";
			number = 3;
			photo_img2.setVisibility(View.VISIBLE);
			photo_img3.setVisibility(View.VISIBLE);

			progressBarList.add(photo_img2);
			progressBarList.add(photo_img3);
			break;
		default:
			break;
		}

		title_name.setText(titleName);

		// Photos already on disk from an earlier visit are shown again before the upload flags are
		// applied.
		showExistPhoto();
		int i;

		// The first time in the process, one map is created per type, seven in all, so list index
		// equals type 0 to 6.
		if (Property.personalTypeUploadState.size() == 0) {
			for (i = 1; i <= 7; i++) {
				Property.personalTypeUploadState
						.add(new HashMap<Integer, Boolean>());
			}
		}

		// A type's map is filled with false for slots 1..number only when it is empty, so flags
		// from an earlier visit to the same type are kept.
		if (Property.personalTypeUploadState.get(type).isEmpty()) {
			for (i = 1; i <= number; i++) {
				Property.personalTypeUploadState.get(type).put(i, false);
			}
		}
		// A slot already marked uploaded shows a full bar; every other slot shows an empty one.
		for (i = 1; i <= number; i++) {
			if (Property.personalTypeUploadState.get(type).get(i).booleanValue()) {
				progressBarList.get(i - 1).setProgress(100);
			} else {
				progressBarList.get(i - 1).setProgress(0);
			}
		}

		// The loop stops at the first slot not yet uploaded. The confirm text is set only when
		// every slot from 1 to number is marked true, and that text later makes a tap submit the
		// audit.
		for (i = 1; i <= number; i++) {
			if (!Property.personalTypeUploadState.get(type).get(i)
					.booleanValue()) {
				break;
			}
			if (i == number) {
				submit_btn.setText("确认无误，提交审核");
			}
		}

		// Any exception in this block hides the failure-reason button instead of crashing, for
		// example when no audit status was loaded.
		try {
			// The failure-reason button is hidden when the last audit concerned a different
			// document type.
			if (!checkAuditStatus.get审核类型().equals(YanZhengPaiZhaoLeiXing)) {
				fail_reasons.setVisibility(View.GONE);
			}

			// Row 0 of histroyList is a fixed header row holding the column captions.
			HistoryBean HistoryBean1 = new HistoryBean();
			HistoryBean1.setWhy("          失败原因");
			HistoryBean1.setAdvice("          拍摄建议");
			histroyList.add(HistoryBean1);

			String kehuduanxianshi = checkAuditStatus.get客户端显示().toString()
					.replace("占位符", " ");
			String auditfailure = checkAuditStatus.get失败原因().replace("占位符",
					" ");
			boolean isNUll = false;

			// When the failure text is empty but the advice text is not, isNUll is set so rows
			// show only advice. When both are empty, the button is hidden.
			if (auditfailure.equals("") && !kehuduanxianshi.equals("")) {
				isNUll = true;
			} else if (auditfailure.equals("") && kehuduanxianshi.equals("")) {
				fail_reasons.setVisibility(View.GONE);
			}

			// Both texts are split on a literal pipe. The pipe is first replaced by "@#" and then
			// split, because split takes a regex. For example, failure "A|B" with advice "X" gives
			// the rows (A, X) and (B, no advice).
			if (auditfailure.contains("|") || kehuduanxianshi.contains("|")) {
				String[] yonghutishis = auditfailure.replace("|", "@#").split(
						"@#");
				String[] kehuduanxianshis = kehuduanxianshi.replace("|", "@#")
						.split("@#");

				// The row count is the longer of the two arrays. A missing entry on either side
				// leaves that field of the row unset.
				for (i = 0; i < Math.max(yonghutishis.length, kehuduanxianshis.length); i++) {
					HistoryBean HistoryBean2 = new HistoryBean();
					// 失败原因为空时只显示拍摄建议
					if (!isNUll && i < yonghutishis.length) {
						HistoryBean2.setWhy("        " + yonghutishis[i]);
					}
					if (i < kehuduanxianshis.length) {
						HistoryBean2.setAdvice("        " + kehuduanxianshis[i]);
					}

					histroyList.add(HistoryBean2);
				}
			} else {
				HistoryBean HistoryBean2 = new HistoryBean();
				if (!isNUll) {
					HistoryBean2.setWhy("        " + auditfailure);
				}
				HistoryBean2.setAdvice("        " + kehuduanxianshi);
				histroyList.add(HistoryBean2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			fail_reasons.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectpicture_back:
			// Finishing here does not cancel upload tasks that are already running.
			finish();

			break;
		case R.id.mention_the_forehead_phone:
			myCallDialog(this, "");
			break;
		case R.id.title_explain:
			showPhotoRequire(false);
			break;
		case R.id.photo_img1:
			// Slot 1 goes through showPhotoRequire, so the first capture is preceded by the photo
			// requirements dialog.
			showPhotoRequire(true);
			break;
		case R.id.photo_img2:
			goPhoto(2);
			break;
		case R.id.photo_img3:
			goPhoto(3);
			break;
		case R.id.fail_reasons:
			showFailReasons();
			break;
		case R.id.submit_button:
			// The button text is the state. The upload label starts uploads, the in-progress label
			// only shows a toast, and any other text, including the confirm text set once every
			// slot is uploaded, sends the audit request.
			if (submit_btn.getText().equals("上传照片")) {
				uploadImgs();
			} else {
				if (submit_btn.getText().equals("正在上传，请稍后……")) {
					Toast.makeText(this, "正在上传请稍后。。。", Toast.LENGTH_SHORT)
							.show();
				} else {
					taskImproveSale();
				}
			}

			break;
		default:
			break;
		}
	}

	/** 进入拍照界面 */
	public void goPhoto(int i) {
		// Recorded before launching so onActivityResult knows which slot the result belongs to.
		now_img = i;
		String photoName = photoDir + photoPre + i + ".jpg";
		// Capture is refused when available memory is under 30 MB, as computed by isMemoryEnough.
		if (!isMemoryEnough(30)) {
			Property.printToast(this, "手机内存不足，无法拍摄更多照片，请更换手机拍摄照片", 5000);
		} else {
			// An existing photo opens the preview screen instead of the camera. A retake is then
			// requested through that screen's result.
			if (isFileExist(photoName)) {
				try {
					Intent intent = new Intent(this,
							DragImageViewActivity.class);
					intent.putExtra("url", photoName);
					startActivityForResult(intent, SEEPHOTO);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes straight to the slot's file path, so a successful result needs
				// no data from the returned intent.
				Uri uri = Uri.fromFile(new File(photoName));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, SYSPHOTOH);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Nothing is processed when external storage is not mounted, because the photos live
		// there.
		if (isSdCardOk()) {

			if (requestCode == SEEPHOTO) {
				if (data != null) {
					String previewAction = data.getExtras().getString("type");
					String photoName = data.getExtras().getString("photoName");

					// A preview result with type "1" means retake, and the camera is launched for
					// the file name the preview returned. Any other preview result changes
					// nothing.
					if (previewAction != null && previewAction.equals("1")) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						Uri uri = Uri.fromFile(new File(photoName));
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						startActivityForResult(intent, SYSPHOTOH);
					}
				}
			} else {
				if (resultCode == RESULT_OK) {
					// A new capture is processed and shown, then its slot is marked not uploaded
					// and the button goes back to the upload label, so the new file has to be
					// uploaded again.
					showPhotoAndThread(photoDir + photoPre + now_img + ".jpg",
							progressBarList.get(now_img - 1));
					progressBarList.get(now_img - 1).setProgress(0);
					Property.personalTypeUploadState.get(type).put(now_img,
							false);
					submit_btn.setText("上传照片");

				} else {
					Property.printToast(this, "拍照失败，请重新拍照", 5000);
				}
			}
		} else {
			Property.printToast(this, "检测到SD卡不可用", 5000);
		}
	}

	/** 生成新的图片并显示 */
	public void showPhotoAndThread(final String imgPath,
			final MyProgressBar imageView) {
		Log.e("showPhotoAndThread", "showPhoto" + imgPath);
		// A progress dialog from Property stays up until PublicImageChange reports completion.
		Property.Dialog(this);
		PublicImageChange publicImageChange = new PublicImageChange(imgPath);
		publicImageChange
				.setOnBackLocation(new PublicImageChange.BitmapManage() {

					@Override
					public void onComplete(int i) {
						// This callback runs after the image has been processed. It dismisses the
						// dialog first, then shows the image. An OutOfMemoryError while displaying
						// is caught and reported with a toast, so the screen keeps running.
						Property.dialog.dismiss();
						Log.e("onComplete", "i:" + i);
						try {

							submit_btn.setText("上传照片");
							showPhoto(imgPath, imageView);
						} catch (Exception e) {
							e.printStackTrace();
						} catch (OutOfMemoryError oom) {
							oom.printStackTrace();

							Property.printToast(
									PersonalTypePhotographActivity.this,
									"由于手机内存不足，未做处理", 5000);
						}

					}
				});

		System.gc();

		// User id, access credential and phone number are reloaded from the "datas" preferences
		// into Property.userInfo. Each defaults to an empty string when absent.
		SharedPreferences sharedatas = getSharedPreferences("datas",
				Activity.MODE_PRIVATE);
		Property.userInfo.setUserForId(sharedatas.getString("yonghubianhao",
				""));
		Property.userInfo.setAccessCredentials(sharedatas.getString(
				"fangwenpingzheng", ""));
		Property.userInfo.setPhoneNumber(sharedatas.getString("phoneNumber",
				""));

	}

	/** number张图片都准备好了就返回true，否则返回false */
	public boolean isPhotoOk() {
		// Every slot's file must exist. The loop stops at the first slot whose file is missing.
		boolean flag = true;
		for (int i = 1; i <= number; i++) {
			if (!isFileExist(photoDir + photoPre + i + ".jpg")) {
				flag = false;
				break;
			}
		}

		// Credit-card types 0 and 3 also need a non-blank card number.
		if ((type == 0 || type == 3)) { // 信用卡照
			if (credit_card_edit.getText().toString().trim().equals("")) {
				flag = false;
			}
		}

		return flag;
	}

	/** 准备开始上传图片 */
	public void uploadImgs() {
		if (!isPhotoOk()) {
			Toast.makeText(this, "请将照片或信息拍摄/填写完整。", Toast.LENGTH_SHORT)
					.show();
		} else {
			// The label is set before any task starts, so taps during the upload only show the
			// wait toast.
			submit_btn.setText("正在上传，请稍后……");
			for (int i = 1; i <= number; i++) {
				// Only slots not yet marked uploaded are sent. Each gets its own task and updates
				// its own progress bar.
				if (!Property.personalTypeUploadState.get(type).get(i)
						.booleanValue()) {
					String photoName = photoDir + photoPre + i + ".jpg";
					UploadImgAsyncTask uploadImgTask = new UploadImgAsyncTask(
							this, photoName, progressBarList.get(i - 1));
					uploadImgTask.execute();
				}
			}
		}

	}

	/** 显示已经存在的照片 */
	public void showExistPhoto() {
		for (int i = 1; i <= number; i++) {
			String photoName = photoDir + photoPre + i + ".jpg";
			if (isFileExist(photoName)) {
				showPhoto(photoName, progressBarList.get(i - 1));
			}
		}
	}

	/**
	 * 把上传照片请求的参数封装成json，连同设备号等参数放入map返回
	 * 
	 * @param photoType
	 *            照片类型
	 * @return 上传请求的参数
	 * */
	public Map<String, String> stringTOMap(String photoType) {
		// Builds the text fields of the multipart upload. The JSON request goes into "req", and
		// the other fields carry device and app details.
		Map<String, String> params = new HashMap<String, String>();
		String queryType = "上传照片";
		Log.e("请求", "请求的photoType=" + photoType);
		JSONObject json = new JSONObject();
		try {

			json.put("type", queryType);
			json.put("schema", "miaoshua");
			json.put("@photoType", photoType);
			json.put("@uploadType", uploadType);
			SharedPreferences sharedatas = getSharedPreferences("datas",
					Activity.MODE_PRIVATE);
			String yonghubianhao = sharedatas.getString("yonghubianhao", "");
			Log.d("yonghubianhao", yonghubianhao);
			json.put("@userNo", yonghubianhao);

			// The photo flag stored under "presonalprove" links this upload to the same batch as
			// the other photos. UploadImgAsyncTask sets it before calling here when it was empty
			// or "0".
			json.put("@photoFlag", getSharedData("presonalprove"));
			json.put("@经度", Property.lon);
			json.put("@纬度", Property.lat);
			json.put("@请求响应码", "?");
			json.put("@请求响应描述", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("请求", "req" + json.toString());
		// Backslashes are removed from the JSON in both "req" and the MD5 input. "req" is also
		// trimmed, while the MD5 input is not.
		params.put("req", json.toString().trim().replace("\\", ""));
		// encryptData is the MD5 of the JSON text followed by Property.md5pass.
		params.put(
				"encryptData",
				DesEnryption.getMD5(json.toString().replace("\\", "")
						+ Property.md5pass));
		params.put("queryType", queryType);
		params.put("merchantNo", "20000010006");
		params.put("appNO", Property.phoneNumber);
		params.put("appType", "Android");
		params.put("appSystemNO", Property.TERMINALSYSTEM);
		params.put("appImei", Property.IMEI);
		params.put("IP", Property.IP);
		params.put("appVersion", "AppStore.0.0.7");

		return params;

	}

	/**
	 * Rows for the failure-reason dialog: a header row first, then the rows built in init().
	 * MyAdapter reads this list.
	 */
	private List<HistoryBean> histroyList = new ArrayList<HistoryBean>();

	/**
	 * Sends the audit request once photos are uploaded. Credentials are reloaded from preferences
	 * so Property.userInfo is current.
	 */
	public void taskImproveSale() {
		SharedPreferences sharedatas = getSharedPreferences("datas",
				Activity.MODE_PRIVATE);
		String fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
		String yonghubianhao = sharedatas.getString("yonghubianhao", "");
		Property.userInfo.setUserForId(yonghubianhao);
		Property.userInfo.setAccessCredentials(fangwenpingzheng);
		Log.d("yonghubianhao", yonghubianhao);
		// Slots 0 to 4 and 7 are filled. The remaining slots stay null and are passed to
		// ImproveSaleRequest as they are.
		String[] group = new String[10];
		group[0] = yonghubianhao;
		group[1] = fangwenpingzheng;
		group[2] = YanZhengPaiZhaoLeiXing;
		group[3] = getSharedData("presonalprove");
		group[4] = credit_card_edit.getText().toString().trim();
		group[7] = "个人提额_NEW";
		new TaskImproveSale().execute(group);

	}

	/**
	 * Runs the audit request under Property's progress dialog. Only initResult matters; the string
	 * returned by doInBackground is not used.
	 */
	class TaskImproveSale extends AsyncTask<String, Integer, String> {
		String[] initResult;

		@Override
		protected void onPreExecute() {
			Property.Dialog(PersonalTypePhotographActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			// The call is blocking. Its result is kept in initResult for onPostExecute, which does
			// nothing when it is null.
			initResult = CustomerHttpClient.getResObject(
					23, Property.URLSTRING,
					ImproveSaleRequest.improveSaleRequest(params),
					PersonalTypePhotographActivity.this, "拍照");
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {

		}

		@Override
		protected void onPostExecute(String result) {
			Property.dialog.dismiss();
			if (initResult != null) {
				// "0000" means success. The local photos are deleted, the slot flags are reset,
				// the stored photo flag goes back to "0", the type list screen is closed, and the
				// detail screen opens.
				if (initResult[0].equals("0000")) {
					for (int i = 1; i <= number; i++) {
						String photoName = photoDir + photoPre + i + ".jpg";
						delFile(photoName);
						Property.personalTypeUploadState.get(type).put(i, false);
					}

					setSharedData("presonalprove", "0");

					if (PersonalTypeActivity.personalTypeActivity != null) {
						PersonalTypeActivity.personalTypeActivity.finish();
					}

					Intent intent = new Intent(
							PersonalTypePhotographActivity.this,
							IncreaseAmountDetail_NEWActivity.class);
					// CLEAR_TOP removes activities above an existing detail screen instead of
					// stacking another one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("auditType", YanZhengPaiZhaoLeiXing);
					intent.putExtra("设备类型", inputcode_btnString);
					intent.putExtra("type", 0);
					startActivity(intent);

					PersonalTypePhotographActivity.this.finish();

				} else {
					// "0019" shows the server message, sends the user to login, and closes the
					// main screen and this one.
					if (initResult[0].equals("0019")) {
						Property.printToast(
								PersonalTypePhotographActivity.this,
								initResult[1], 5000);

						Intent intent = new Intent(
								PersonalTypePhotographActivity.this,
								LoginActivity.class);
						startActivity(intent);
						if (MainActivity.mainActivity != null) {
							MainActivity.mainActivity.finish();
						}
						PersonalTypePhotographActivity.this.finish();

					} else {
						// Any other code resets every slot to not uploaded and empties the bars,
						// so all photos must be uploaded again before the next submit.
						submit_btn.setText("上传照片");
						int i = 1;
						try {

							for (i = 1; i <= number; i++) {
								Property.personalTypeUploadState.get(type).put(
										i, false);

								progressBarList.get(i - 1).setProgress(0);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						Property.Dialogs(PersonalTypePhotographActivity.this,
								initResult[1]);
					}

				}
			}
		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
		}
	}

	/** 异步上传图片 */
	class UploadImgAsyncTask extends AsyncTask<String, Integer, String[]> {
		/**
		 * Result array. Index 0 is the code, with "0000" meaning success. Locally built failures
		 * use "9999", with the message at index 1.
		 */
		String[] initResult;
		String pathsString;
		Activity activity;
		MyProgressBar progressBar;

		public UploadImgAsyncTask(Activity activity, String pathsString,
				MyProgressBar progressBar) {
			super();
			this.pathsString = pathsString;
			this.activity = activity;
			this.progressBar = progressBar;
			if (!isFileExist(pathsString)) {

			}
		}

		@Override
		protected String[] doInBackground(String... params2) {
			SharedPreferences sharedatas = getSharedPreferences("datas",
					Activity.MODE_PRIVATE);
			sharedatas.getString("yonghubianhao", "");
			HttpURLConnection conn = null;
			DataOutputStream outStream = null;
			InputStream is = null;
			try {
				// A random UUID is the multipart boundary, so it will not appear by chance inside
				// the parts.
				String BOUNDARY = UUID.randomUUID().toString(); // 边界标识
																// 随机生成
				String PREFIX = "--";
				String LINEND = "\r\n";
				String MULTIPART_FROM_DATA = "multipart/form-data";
				String CHARSET = "UTF-8";

				URL uri = new URL(Property.URLSTRING);
				conn = (HttpURLConnection) uri
						.openConnection();

				conn.setReadTimeout(30000); // 读取超时时间
				conn.setDoInput(true);// 允许输入
				conn.setDoOutput(true);// 允许输出
				conn.setUseCaches(false); // 不允许使用缓存
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Connection", "close");
				conn.setRequestProperty("Charsert", "UTF-8");
				conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
						+ ";boundary=" + BOUNDARY);

				// 首先组拼文本类型的参数
				StringBuilder sb = new StringBuilder();

				outStream = new DataOutputStream(
						conn.getOutputStream());
				String photoType = "";
				StringBuffer sb111 = new StringBuffer();

				Date date = new Date();
				// The photo flag is created only when the stored value is missing, empty or "0".
				// It is set to the current time in milliseconds and saved, so later uploads in the
				// same batch reuse it.
				if (getSharedData("presonalprove") == null
						|| getSharedData("presonalprove").equals("")
						|| getSharedData("presonalprove").equals("0")) {
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd");

					sb111.append(Calendar.getInstance().getTimeInMillis());
					photoFlag = sb111.toString();
					setSharedData("presonalprove", photoFlag);

				}

				// The label is chosen by file-name substring and tested in order. "credit_card"
				// comes before "credit_vip_card", so a "credit_vip_card" path never reaches its
				// own branch. This step also overwrites the shared uploadType field.
				if (pathsString.contains("credit_card")) {// 信用卡照
					photoType = "个人提额_普通信用卡照";
					uploadType = "普通信用卡照";
				} else if (pathsString.contains("driving_card")) {// 资产证明(汽车行驶证)
					photoType = "个人提额_资产证明照(汽车行驶证)";
					uploadType = "资产证明照(汽车行驶证)";
				} else if (pathsString.contains("work_card")) {// 工作证件照
					photoType = "个人提额_工作证件照";
					uploadType = "工作证件照";
				} else if (pathsString.contains("credit_vip_card")) {// 白金卡正面照
					photoType = "个人提额_本人金卡信用卡照";
					uploadType = "本人金卡信用卡照";
				} else if (pathsString.contains("house_owner_card")) {// 房产证件照
					photoType = "个人提额_资产证明照(房产证)";
					uploadType = "资产证明照(房产证)";
				} else if (pathsString.contains("credit_report")) {// 央行信用报告照
					photoType = "个人提额_央行信息用报告照";
					uploadType = "央行信息用报告照";
				} else if (pathsString.contains("loan_report")) {// 银行贷款证明照
					photoType = "个人提额_银行贷款证明照";
					uploadType = "银行贷款证明照";
				}

				// Each map entry becomes one text part: a boundary line, a Content-Disposition
				// line naming the key, a blank line, then the value.
				Map<String, String> param = stringTOMap(photoType);

				if (param != null && param.size() > 0) {
					Iterator<String> it = param.keySet().iterator();
					while (it.hasNext()) {

						StringBuffer sb11 = new StringBuffer();
						String key = it.next();
						String value = param.get(key);
						sb11.append(PREFIX);
						sb11.append(BOUNDARY);
						sb11.append(LINEND);
						sb11.append("Content-Disposition: form-data; name=\"")
								.append(key).append("\"").append(LINEND)
								.append(LINEND);
						sb11.append(value).append(LINEND);
						outStream.write(sb11.toString().getBytes());
						Log.i("param--", key + "=" + value);
					}
				}

				// The file part uses the form field "photo". Without the file, the task returns
				// "9999" after the text parts have already been written.
				if (isFileExist(pathsString)) {
					sb.append(PREFIX);
					sb.append(BOUNDARY);
					sb.append(LINEND);
					/**
					 * 这里重点注意： name里面的值为服务器端需要key
					 * 只有这个key才可以得到对应的文件 filename是文件的名字，包含后缀名
					 * 
					 */
					sb.append("Content-Disposition: form-data; name=\"photo\"; filename=\""
							+ pathsString + "\"" + LINEND);
					sb.append("Content-Type: application/octet-stream; charset="
							+ CHARSET + LINEND);
					sb.append(LINEND);
					System.out.println(sb.toString());
					outStream.write(sb.toString().getBytes());

					is = new FileInputStream(pathsString);

					// available() on a file stream is used as the total size for the percentage.
					// For example, a 12,000-byte file after two 5,120-byte chunks reports 10,240 /
					// 12,000, which is 85%.
					long total = is.available();
					String totalstr = String.valueOf(total);
					Log.d("文件大小", totalstr);
					byte[] buffer = new byte[5 * 1024];

					int length = 0;
					int count = 0;
					while ((count = is.read(buffer)) != -1) {
						// Network state is checked before each 5 KB chunk. If there is no active
						// network, the task stops with a "9999" result.
						APNType = getAPNType(activity);
						if (APNType == -1) {
							outStream.flush();

							initResult = new String[7];
							initResult[0] = "9999";
							initResult[1] = "上传中网络突然中断，检查网络";
							return initResult;
						}
						outStream.write(buffer, 0, count);
						length += count;
						publishProgress(length, (int) total,
								(int) (((float) length / total) * 100));

					}

					is.close();
					// The file part ends with CRLF, and the closing boundary (the boundary with
					// "--" before and after it) ends the body.
					outStream.write(LINEND.getBytes());
					byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND)
							.getBytes();
					outStream.write(end_data);
					outStream.flush();
					if (Build.VERSION.SDK_INT < 8) {
						System.setProperty("http.keepAlive", "false");
					}
					BufferedReader in = new BufferedReader(
							new InputStreamReader(conn.getInputStream(),
									"UTF-8"), 10 * 1024);
					int status = conn.getResponseCode();
					String line = null;
					JSONObject jsonObject = null;
					// Only the first response line is parsed. A leading byte-order mark is dropped
					// first. The parsed object goes to resolveRepose, and either its result is
					// returned or the JSON error is rethrown into the outer catch.
					if (status == HttpURLConnection.HTTP_OK) {
						line = in.readLine();
						while (line != null) {
							conn.disconnect();
							if (line != null && line.startsWith("\uFEFF")) {
								line = line.substring(1);
							}
							try {
								jsonObject = new JSONObject(line);
								initResult = HttpRequestAndResponse.resolveRepose(
										activity, jsonObject, 21);
								return initResult;

							} catch (JSONException e) {
								e.printStackTrace();
								throw e;
							} finally {
								outStream.flush();
								outStream.close();
								in.close();
							}
						}

					} else {
						// Any HTTP status other than 200 becomes a "9999" result.
						initResult = new String[7];
						initResult[0] = "9999";
						initResult[1] = "已暂停";
						return initResult;
					}
				} else {
					initResult = new String[7];
					initResult[0] = "9999";
					initResult[1] = "上传照片不存在，请重新拍照";
					return initResult;
				}

			} catch (Exception e) {
				initResult = new String[7];
				initResult[0] = "9999";
				initResult[1] = "网络连接超时";
				e.printStackTrace();

			} finally {
				closeStream(is);
				closeStream(outStream);
				if (conn != null) {
					conn.disconnect();
				}
			}
			return initResult;

		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
			// The third value published is the percentage; the first two are bytes sent and the
			// total.
			progressBar.setProgress(progresses[2]);

			APNType = getAPNType(PersonalTypePhotographActivity.this);
			if (APNType == -1) {
				Log.e("onProgressUpdate", "APNType:" + APNType);
			}

		}

		@Override
		protected void onPostExecute(String[] result) {
			// onPostExecute reads the task's own initResult, not the result parameter, although
			// the two hold the same array.
			if (initResult != null) {
				if (initResult[0].equals("0000")) {
					// The slot number is the character just before ".jpg". For example,
					// ".../work_card2.jpg" gives "2". This only works for single-digit slots,
					// which holds because slots are 1 to 3.
					String i = pathsString.substring(pathsString.length() - 5,
							pathsString.length() - 4);
					Property.personalTypeUploadState.get(type).put(
							Integer.parseInt(i), true);

					// After marking this slot, the confirm text and the toast appear only if slots
					// 1..number are all true, so in practice only the last upload to finish
					// triggers them.
					int j = 1;
					while (j <= number) {
						if (Property.personalTypeUploadState.get(type).get(j)
								.booleanValue()) {
							if (j == number) {
								submit_btn.setText("确认无误，提交审核");
								Toast.makeText(
										PersonalTypePhotographActivity.this,
										"上传完毕，请提交审核。", 2000)
										.show();
							}
						} else {
							break;
						}
						j++;
					}

					Log.e("line", "initResult " + initResult[2]);
					progressBar.setEnabled(true);

					// The fourth field of the result, with backslashes removed, is checked against
					// "0". If it differs, the raw value is stored as the batch's photo flag.
					photoFlag = initResult[3].replace("\\", "");
					if (!photoFlag.equals("0")) {
						setSharedData("presonalprove", initResult[3]);
					}

				} else {

					// On failure the bar is cleared and the button goes back to the upload label,
					// so the user can retry. Slots that already succeeded keep their flags.
					progressBar.setEnabled(true);
					progressBar.setProgress(0);
					progressBar.setLength(0);
					Toast.makeText(PersonalTypePhotographActivity.this,
							initResult[1] + "，请重新上传。", 1000).show();
					submit_btn.setText("上传照片");
				}
			}
		}
	}

	/** 创建文件夹 */
	public void createDir(String dirAddres) {
		File dir = new File(dirAddres);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * Closes the stream if it is not null, and prints and swallows any IOException so cleanup
	 * cannot throw.
	 */
	private void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 判断图片是否存在 */
	public boolean isFileExist(String fileName) {
		File file = new File(fileName);
		return file.exists();

	}

	/**
	 * Returns the system's available-memory figure as a human-readable string. isMemoryEnough
	 * parses that string back into a number.
	 */
	private String getAvailMemory() {// 获取android当前可用内存大小

		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return Formatter.formatFileSize(getBaseContext(), mi.availMem);// 将获取的内存大小规格化
	}

	/** 判断手机内存是否足够 */
	public boolean isMemoryEnough(int limit) {
		boolean enough = false;
		// The comma is swapped for a dot so locales that use a decimal comma still parse. The last
		// two characters are taken as the unit. For example, "1,5 GB" becomes 1.5 × 1000 = 1500
		// MB, and "850 MB" becomes 850; parseDouble ignores the trailing space.
		String availMem = getAvailMemory().replace(',', '.');
		double availMemMB = 0.0;
		if (availMem.substring(availMem.length() - 2,
				availMem.length()).equals("GB")) {
			availMemMB = Double.parseDouble(availMem.substring(0,
					availMem.length() - 2)) * 1000;
			Log.e("如果是GB", "如果是GB" + availMemMB);
		} else {
			availMemMB = Double.parseDouble(availMem.substring(0,
					availMem.length() - 2));
			Log.e("如果不是GB", "如果不是GB" + availMemMB);
		}

		// Memory equal to the limit counts as enough.
		if (availMemMB < limit) {
			enough = false;
		} else {
			enough = true;
		}
		return enough;

	}

	/** 判断SD卡是否正常 */
	public boolean isSdCardOk() {
		boolean isSdcardOk = false;
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			isSdcardOk = true;
		} else {
			isSdcardOk = false;
		}
		return isSdcardOk;
	}

	/**
	 * Static, so it only needs a Context. Network types other than mobile and Wi-Fi stay at -1,
	 * the same as having no network.
	 */
	public static int getAPNType(Context context) {
		int netType = -1;
		// 通过ConnectivityManager对象来获取用户当前的网络连接信息
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// 如果获取到知道的网络连接信息时执行下面的代码
		if (networkInfo != null) {
			// 获取当前用户使用的网络类型
			int nType = networkInfo.getType();
			// Mobile connections are split by the extra info text, compared case-insensitively:
			// "cmnet" gives 3 and anything else, including null, gives 2.
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				// 如果是移动网络，还要进一步判断用户使用的接入点类型
				String extraInfo = networkInfo.getExtraInfo();
				if (extraInfo != null
						&& extraInfo.toLowerCase().equals("cmnet")) {
					netType = 3;
				} else {
					netType = 2;
				}
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				// 如果是Wi-Fi网络，就不需要考虑使用的是哪一种接入点
				netType = 1;
			}
		}

		return netType;
	}

	/** 删除文件 */
	public void delFile(String path) {
		File delFile = new File(path);
		if (delFile.exists()) {
			Log.i("PATH", delFile.getAbsolutePath());
			delFile.delete();
		}
	}

	/** 显示图片到界面 */
	public void showPhoto(String imgPath, MyProgressBar imgView) {
		// A new ImageLoader is made on each call, with the clickable background as its placeholder
		// resource.
		ImageLoader il = new ImageLoader(this,
				R.drawable.amount_photograph_background_onclick_xml);
		il.DisplayImage(imgPath, imgView);
	}

	/** 显示失败原因弹窗 */
	public void showFailReasons() {
		View dialogView = getLayoutInflater().inflate(
				R.layout.alert_dialog_list, (ViewGroup) null);
		ListView alert_dialog_list = (ListView) dialogView
				.findViewById(R.id.alert_dialog_list);
		MyAdapter myAdapter = new MyAdapter();
		alert_dialog_list.setAdapter(myAdapter);

		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(dialogView);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		dialogView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/** 显示拍照要求的说明 */
	public void showPhotoRequire(boolean isShowBtn) {
		// With isShowBtn true and photo 1 already on disk, the dialog is skipped and slot 1 opens
		// directly (the preview, since the file exists).
		if (isFileExist(photoDir + photoPre + "1.jpg") && isShowBtn) {
			goPhoto(1);
		} else {
			View dialogView = getLayoutInflater().inflate(
					R.layout.ask_alert_dialogs, (ViewGroup) null);
			TextView ask_title = (TextView) dialogView
					.findViewById(R.id.ask_title);
			// Removes the four-character count suffix from the title. For example, "工作证件照【3张】"
			// becomes "工作证件照".
			ask_title.setText(titleName.substring(0, titleName.length() - 4));
			TextView ask_text = (TextView) dialogView
					.findViewById(R.id.ask_text);

			LinearLayout linearLayout1 = (LinearLayout) dialogView
					.findViewById(R.id.linearLayout1);
			LinearLayout linearLayout2 = (LinearLayout) dialogView
					.findViewById(R.id.linearLayout2);
			// Each type shows its own requirement text and sample image; the second layout's
			// background is cleared.
			switch (type) {
			case 0:
				ask_text.setText(R.string.credit_card);
				linearLayout1.setBackgroundResource(R.drawable.credit_card);
				linearLayout2.setBackgroundResource(0);
				break;
			case 1:
				ask_text.setText(R.string.driving_card);
				linearLayout1.setBackgroundResource(R.drawable.driving_card);
				linearLayout2.setBackgroundResource(0);
				break;
			case 2:
				ask_text.setText(R.string.work_card);
				linearLayout1.setBackgroundResource(R.drawable.work_card);
				linearLayout2.setBackgroundResource(0);
				break;
			case 3:
				ask_text.setText(R.string.vip_credit_card);
				linearLayout1.setBackgroundResource(R.drawable.vip_credit_card);
				linearLayout2.setBackgroundResource(0);
				break;
			case 4:
				ask_text.setText(R.string.house_owner_card);
				linearLayout1.setBackgroundResource(R.drawable.house_owner_card);
				linearLayout2.setBackgroundResource(0);
				break;
			case 5:
				ask_text.setText(R.string.credit_report);
				linearLayout1.setBackgroundResource(R.drawable.credit_report);
				linearLayout2.setBackgroundResource(0);
				break;
			case 6:
				ask_text.setText(R.string.loan_report);
				linearLayout1.setBackgroundResource(R.drawable.loan_report);
				linearLayout2.setBackgroundResource(0);
				break;
			default:
				break;
			}

			Button ask_btn = (Button) dialogView.findViewById(R.id.ask_btn);
			final Dialog dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(dialogView);
			dialog.show();
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);

			// Opened from the title explanation, the dialog is information only and hides the
			// capture button.
			if (!isShowBtn) {
				ask_btn.setVisibility(View.GONE);
			}

			ask_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					dialog.dismiss();
					goPhoto(1);
				}
			});
			dialogView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			linearLayout1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
		}
	}

	/**
	 * Serves histroyList rows to the failure-reason dialog. Each row is inflated new, and the
	 * views passed in for reuse are ignored.
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return histroyList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null and 0 because the list is only displayed; nothing reads items or ids
			// back.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = getLayoutInflater().inflate(R.layout.auditresults_item,
					null);

			TextView auditresults_item_text_why = (TextView) v
					.findViewById(R.id.auditresults_item_text_why);
			TextView auditresults_item_text_advice = (TextView) v
					.findViewById(R.id.auditresults_item_text_advice);

			auditresults_item_text_why.setText(histroyList.get(position)
					.getWhy());
			auditresults_item_text_advice.setText(histroyList.get(position)
					.getAdvice());

			return v;
		}
	}

}
