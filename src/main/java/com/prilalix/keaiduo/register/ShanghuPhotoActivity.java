/*
 * Collects four photos on one screen, two in the register_BusinessLicencePhoto group and two in
 * the register_PlaceBusinessPhoto group, from the camera or the gallery into a per-phone folder,
 * uploads them one at a time, then sends a final submit request. Each photo path lives in the
 * shared list Property.zlhtlistStrings, saved under "租凭合同", with its uploaded flag in
 * Property.zlhtstate at the same index, so every add, remove or reset must keep the two aligned.
 * The submit button drives next(), which toggles isUPload and starts a single TaskQueryAudit; that
 * task streams the file as multipart form data and, on success, presses the button again so next()
 * starts the following photo, until every flag is true and a dialog offers the final
 * TaskImproveSale. Camera, viewer and gallery results come back through onActivityResult, which
 * restores the current slot from the stored phoneType before takePhoto or getPhotoPath updates the
 * list and the tile.
 */
package com.prilalix.keaiduo.register;

import android.annotation.SuppressLint;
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.keaiduo.bean.CheckAuditStatusBean;
import com.prilalix.keaiduo.encryption.DesEnryption;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.net.HttpRequestAndResponse;
import com.prilalix.keaiduo.request.ImproveSaleRequest;
import com.prilalix.keaiduo.resolve.CheckAuditStatusResolve;
import com.prilalix.keaiduo.salesquery.AmountPhotograph_NEWActivity;
import com.prilalix.keaiduo.salesquery.CertificateInformationActivity;
import com.prilalix.keaiduo.salesquery.DragImageViewActivity;
import com.prilalix.keaiduo.salesquery.IncreaseAmountListActivity;
import com.prilalix.keaiduo.salesquery.InputUpgradeCodeActivity;
import com.prilalix.keaiduo.salesquery.LeaseAgreementPhotograph_NEWActivity;
import com.prilalix.keaiduo.salesquery.SelectPictureActivity;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.GetPathFromUri4kitkat;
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
import java.io.FileOutputStream;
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
 * Every button, sample link and photo tile on the screen sends its taps to the one onClick below.
 */
@SuppressLint("NewApi")
public class ShanghuPhotoActivity extends BaseActivity implements
		View.OnClickListener {
	Button about_us_back;// 返回
	TextView yyzz_shili1, yyzz_shili2;
	Button shanghu_info_sure;// 下一步
	/**
	 * Photo tiles that show the picture and, during an upload, its percentage; each one is keyed
	 * in myProgressBars by its photo path.
	 */
	MyProgressBar selectpicture_businesslicence_img1,
			selectpicture_businesslicence_img2,
			selectpicture_placebusiness_img1,
			selectpicture_placebusiness_img2;
	/**
	 * Folder for the four photos, set by createFile; it must be set before setButton builds the
	 * photo paths from it.
	 */
	String PHOTO_DIR;
	File photo_dir;
	/**
	 * Request codes: SYSPHOTOH for the camera, SEEPHOTO for the photo viewer,
	 * PHOTO_PICKED_WITH_DATA for the gallery; onActivityResult branches on them.
	 */
	public final int SYSPHOTOH = 0;
	public final int SEEPHOTO = 2;
	private final int PHOTO_PICKED_WITH_DATA = 3;
	/**
	 * File name with a leading slash, such as "/register_PlaceBusinessPhoto1.jpg", joined to
	 * PHOTO_DIR to give the camera output file.
	 */
	String photoFileName;
	/**
	 * Full paths of the four slots; the name parts register_BusinessLicencePhoto and
	 * register_PlaceBusinessPhoto are what next, addNumber and TaskQueryAudit test with contains
	 * to tell the two groups apart.
	 */
	String photo_businesslicence_img1 = "", photo_businesslicence_img2 = "",
			photo_placebusiness_img1 = "", photo_placebusiness_img2 = "";
	/**
	 * Names the slot being filled; it is written to the "datas" preferences before the camera or
	 * gallery opens and read back in onActivityResult, and takePhoto and managePhoto compare it
	 * with the exact values set in onClick.
	 */
	String phoneType = "";
	/**
	 * Audit type from the status bean; only this default value lets the stored delete flag act in
	 * AsyncTaskShow and resets that flag in setShowProgress.
	 */
	String uploadtype = "提额_企业营业执照";// 上传类型
	/**
	 * Which photos must be retaken; AsyncTaskShow matches it against fixed values to decide what
	 * to delete.
	 */
	String chongPaiZhaoPian = "全部";// 重拍照片

	CheckAuditStatusBean checkAuditStatus;

	TaskImproveSale taskImproveSale;

	/**
	 * Paths of the four slots in tile order; next() walks it to choose the upload order.
	 */
	List<String> myPathList = new ArrayList<String>();
	/**
	 * Path to tile map used to reset or advance a tile's progress from code that only knows the
	 * path.
	 */
	HashMap<String, MyProgressBar> myProgressBars = new HashMap<String, MyProgressBar>();
	/**
	 * Holds the single myProgressBars map in the shape MyAsyncTask iterates.
	 */
	private List<HashMap<String, MyProgressBar>> mData = new ArrayList<HashMap<String, MyProgressBar>>();
	/**
	 * True while uploading; TaskQueryAudit checks it between chunks, so setting it false pauses
	 * the running upload.
	 */
	boolean isUPload = false;
	boolean isEnterPhotoUpload = false;
	/**
	 * Lets one pass of next() start at most one upload.
	 */
	boolean isContinue = true;
	String photoFlag = "0";
	/**
	 * Last result of getAPNType; -1 means no usable network.
	 */
	int APNType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shanghu_photo);
		myPathList.clear();
		mData.clear();
		myProgressBars.clear();
		// Audit status held in a static field; init reads the retake type from it outside any try,
		// so it must be non-null here.
		checkAuditStatus = CheckAuditStatusResolve.checkAuditStatus;
		// init must run before setButton: createFile inside it sets PHOTO_DIR, which setButton
		// uses to build the four photo paths.
		init();
		setButton();
	}

	private void setButton() {
		about_us_back = (Button) findViewById(R.id.about_us_back);
		shanghu_info_sure = (Button) findViewById(R.id.shanghu_info_sure);
		selectpicture_businesslicence_img1 = (MyProgressBar) findViewById(R.id.selectpicture_businesslicence_img1);
		selectpicture_businesslicence_img2 = (MyProgressBar) findViewById(R.id.selectpicture_businesslicence_img2);
		selectpicture_placebusiness_img1 = (MyProgressBar) findViewById(R.id.selectpicture_placebusiness_img1);
		selectpicture_placebusiness_img2 = (MyProgressBar) findViewById(R.id.selectpicture_placebusiness_img2);

		// 设置按钮背景
		selectpicture_businesslicence_img1
				.setBackgroundResource(R.drawable.amount_photograph_background_onclick);
		selectpicture_placebusiness_img1
				.setBackgroundResource(R.drawable.amount_photograph_background_onclick);
		about_us_back.setOnClickListener(this);
		shanghu_info_sure.setOnClickListener(this);
		selectpicture_businesslicence_img1.setOnClickListener(this);
		selectpicture_businesslicence_img2.setOnClickListener(this);
		selectpicture_placebusiness_img1.setOnClickListener(this);
		selectpicture_placebusiness_img2.setOnClickListener(this);
		yyzz_shili1 = (TextView) findViewById(R.id.yyzz_shili1);
		yyzz_shili2 = (TextView) findViewById(R.id.yyzz_shili2);
		yyzz_shili1.setOnClickListener(this);
		yyzz_shili2.setOnClickListener(this);

		photo_businesslicence_img1 = PHOTO_DIR + "/"
				+ "register_BusinessLicencePhoto1.jpg";
		photo_businesslicence_img2 = PHOTO_DIR + "/"
				+ "register_BusinessLicencePhoto2.jpg";
		photo_placebusiness_img1 = PHOTO_DIR + "/"
				+ "register_PlaceBusinessPhoto1.jpg";
		photo_placebusiness_img2 = PHOTO_DIR + "/"
				+ "register_PlaceBusinessPhoto2.jpg";
		// allShow needs the four paths above, so it runs last; it reloads the saved list and shows
		// any photos already on disk.
		allShow();

	}

	private void init() {
		createFile();
		try {
			// 审核类型
			uploadtype = checkAuditStatus.get审核类型();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// A null audit type from the bean falls back to the default; if the getter throws, the
		// field keeps its default.
		if (uploadtype == null) {
			uploadtype = "提额_企业营业执照";
		}
		chongPaiZhaoPian = checkAuditStatus.get重拍类型();

	}

	/**
	 * Reads the phone number from the "datas" preferences into the shared static field, and into
	 * Property.userInfo when non-empty, then derives PHOTO_DIR under the app's external files
	 * folder and copies it into Property.PHOTO_DIR, the folder AsyncTaskShow deletes as a whole
	 * when every photo must be retaken.
	 */
	public void createFile() {
		SharedPreferences sharedata = getSharedPreferences("datas",
				Context.MODE_PRIVATE);
		phoneNumber = sharedata.getString("phoneNumber", "");

		if (!phoneNumber.equals("")) {
			Property.userInfo.setPhoneNumber(phoneNumber);
		}

		Property.PHOTO_DIR = PHOTO_DIR = getExternalFilesDir(null)
				+ "/DCIM/Camera/"
				+ phoneNumber
				+ "/20000010006/upgrade_improve_address";

		try {

			// 照片
			File path1 = new File(PHOTO_DIR);
			// mkdirs also creates any missing parent folders; a failure is only logged.
			if (!path1.exists()) {
				path1.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Credentials cached from the "datas" preferences; showPhotoAndThread and TaskQueryAudit
	 * refresh them before use.
	 */
	static String fangwenpingzheng;
	static String yonghubianhao;

	/**
	 * Shared with copyFile, which refuses any source path containing it; an empty value is
	 * contained in every path, so every gallery pick would then be refused.
	 */
	static String phoneNumber = "";

	@Override
	public void onClick(View v) {

		// The two licence tiles open a camera-or-gallery chooser through goPhoto_new, the two
		// place tiles go straight to goPhoto, and the sample links open showAskDialog without its
		// OK button.
		switch (v.getId()) {
		case R.id.about_us_back:
			finish();
			break;
		case R.id.selectpicture_businesslicence_img1:// 营业执照1
			phoneType = "租赁合同1";
			goPhoto_new("register_BusinessLicencePhoto1");
			break;
		case R.id.selectpicture_placebusiness_img1:// 经营场所1
			phoneType = "经营场所1";
			goPhoto("register_PlaceBusinessPhoto1");
			break;
		case R.id.selectpicture_placebusiness_img2:// 经营场所2
			phoneType = "经营场所2";
			goPhoto("register_PlaceBusinessPhoto2");
			break;
		case R.id.yyzz_shili1:// 营业执照示例
			showAskDialog(R.string.yyzz, R.string.yyzz1,
					R.drawable.shili_yingyezhizhao, 0, 1, false);
			break;
		case R.id.selectpicture_businesslicence_img2:// 营业执照2
			phoneType = "租赁合同2";
			goPhoto_new("register_BusinessLicencePhoto2");
			break;
		case R.id.yyzz_shili2:// 门头照示例
			showAskDialog(R.string.yyzz_mentou, R.string.yyzz_mentou1,
					R.drawable.shili_mentouzhao, 0, 2, false);
			break;

		// next may have just set isUPload, so this toast appears right after an upload starts or
		// resumes.
		case R.id.shanghu_info_sure:
			next();
			if (isUPload) {
				Property.printToast(ShanghuPhotoActivity.this, "正在上传，请稍候。",
						1000 * 1);
			}
			break;
		}
	}

	/**
	 * Checks that both groups have a photo, then either toggles the upload and starts the next
	 * pending photo, or, when every photo on disk is flagged uploaded, offers the submit dialog.
	 */
	private void next() {
		boolean isDone = true;
		int j;

		int zlhtType = 0;
		int jycsType = 0;
		// First pass: count existing photos per group and note whether any of them still has a
		// false flag; list entries whose file is gone are skipped.
		for (j = 0; j < Property.zlhtlistStrings.size(); j++) {
			String str = Property.zlhtlistStrings.get(j);
			if (fileIsExists(str)) {
				if (str.contains("register_BusinessLicencePhoto")) {
					zlhtType++;
				} else if (str.contains("register_PlaceBusinessPhoto")) {
					jycsType++;
				}

				// A missing flag counts as not uploaded and is stored as false so later reads find
				// a value.
				if (Property.zlhtstate.get(j) == null) {
					Property.zlhtstate.put(j, false);
				}

				if (Property.zlhtstate.get(j) == false) {
					isDone = false;
				}

			}
		}
		Log.e("提交", "租赁合同yyzzUploadedType" + zlhtType
				+ "\n门头照或摊位照片jycsType" + jycsType);

		// Nothing uploads until each group has at least one photo on disk.
		if (zlhtType < 1) {
			Property.printToast(this, "请拍摄至少1张营业执照照片",
					5000);
		} else if (jycsType < 1) {
			Property.printToast(this, "请拍摄至少1张门头照",
					5000);
		} else {

			// Some photo is not uploaded yet: each press flips between uploading and paused, and
			// the button text names the next action.
			if (!isDone) {

				if (!isUPload) {
					isUPload = true;
					shanghu_info_sure.setText("暂停上传");
				} else {
					isUPload = false;
					shanghu_info_sure.setText("继续上传");
				}
				isContinue = true;
				// Reuse the stored group id when there is one; otherwise build one as
				// "yyyy-MM-dd/" plus the current time in milliseconds and store it, so every photo
				// of this batch shares it.
				if (getZhaoPianZhongJianURL() == null
						|| getZhaoPianZhongJianURL().equals("0")
						|| getZhaoPianZhongJianURL().equals("")) {
					StringBuffer sb = new StringBuffer();
					Date dt = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					sb.append(sdf.format(dt) + "/");
					sb.append(Calendar.getInstance().getTimeInMillis());
					photoFlag = sb.toString();
					setZhaoPianZhongJianURL(photoFlag);
				} else {
					photoFlag = getZhaoPianZhongJianURL();
				}
				// Walk the slots in tile order; for a slot that is in the list, on disk and still
				// false, start one TaskQueryAudit and clear isContinue so no other upload starts
				// in this pass. Every other existing entry, and every entry while paused, sets
				// isDone false.
				for (int i = 0; i < myPathList.size(); i++) {
					String mystr = myPathList.get(i);
					for (j = 0; j < Property.zlhtlistStrings.size(); j++) {
						String str = Property.zlhtlistStrings.get(j);
						if (!fileIsExists(str)) {
							continue;
						} else {
							if (isUPload && mystr.equals(str)) {
								if (Property.zlhtstate.get(j) == null) {
									Property.zlhtstate.put(j, false);
								}
								if (isContinue
										&& Property.zlhtstate.get(j) == false) {
									isContinue = false;

									// The task gets the list index and the tile registered for
									// that path, and updates both when it finishes.
									TaskQueryAudit taskQueryAudit = new TaskQueryAudit(
											this, str, j,
											myProgressBars.get(str));
									taskQueryAudit.execute();
									isDone = false;
								}
							} else {
								isDone = false;
							}
						}
					}
					if (isDone) {
						isUPload = false;
						callDialog("上传完成，点击“确定”提交审核。点击“取消”可补拍或重新拍摄。");
					}
				}

			} else {
				isUPload = false;
				shanghu_info_sure.setText("提交审核");
				callDialog("上传完成，点击“确定”提交审核。点击“取消”可补拍或重新拍摄。");
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is ignored while external storage is not mounted.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Property.printToast(ShanghuPhotoActivity.this, "检测到SD卡不可用",
					5000);
			return;
		}

		// Viewer result: type "1" asks for a retake, so the camera opens again on the same file
		// name; any other reply leaves the photo as it is.
		if (requestCode == SEEPHOTO) {
			if (data != null) {
				String type = data.getExtras().getString("type");
				if (type != null) {
					if (type.equals("1")) {// 拍照
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						File out = new File(PHOTO_DIR, photoFileName);
						Uri uri = Uri.fromFile(out);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						startActivityForResult(intent, SYSPHOTOH);
					}
				}
			}
		} else {

			// Restore the slot name saved in the "datas" preferences before the camera or gallery
			// was opened; cancelled results change nothing further.
			SharedPreferences sharedata = getSharedPreferences("datas",
					Context.MODE_PRIVATE);
			phoneType = sharedata.getString("phoneType", "");

			if (resultCode == Activity.RESULT_OK) {
				Log.d("555555555555555", phoneType + "");
				if (requestCode == SYSPHOTOH) {
					takePhoto(1);
				} else if (requestCode == PHOTO_PICKED_WITH_DATA) {
					getPhotoPath(data);
				}
			}
		}

	}

	/**
	 * For the current slot: if the camera left no file, the path is dropped from the upload list
	 * and the tile shows its default picture; otherwise showPhotoAndThread processes the photo and
	 * marks it for upload.
	 */
	public void takePhoto(int i) {
		if (phoneType.equals("租赁合同1")) {
			if (!fileIsExists(photo_businesslicence_img1)) {
				addNumber(photo_businesslicence_img1, 2);

				ImageLoader il = new ImageLoader(this,
						R.drawable.amount_photograph_background1);
				il.DisplayImage(photo_businesslicence_img1,
						selectpicture_businesslicence_img1);
				selectpicture_businesslicence_img1.setEnabled(true);
			} else {
				showPhotoAndThread(photo_businesslicence_img1,
						selectpicture_businesslicence_img1);
			}
		} else if (phoneType.equals("租赁合同2")) {
			if (!fileIsExists(photo_businesslicence_img2)) {
				addNumber(photo_businesslicence_img2, 2);
				ImageLoader il = new ImageLoader(this,
						R.drawable.amount_photograph_background1);
				il.DisplayImage(photo_businesslicence_img2,
						selectpicture_businesslicence_img2);
				selectpicture_businesslicence_img2.setEnabled(true);
			} else {
				showPhotoAndThread(photo_businesslicence_img2,
						selectpicture_businesslicence_img2);
			}
		}
		// phoneType holds a single value, so at most one of the four branches runs even though
		// this chain starts with a plain if.
		if (phoneType.equals("经营场所1")) {
			if (!fileIsExists(photo_placebusiness_img1)) {
				addNumber(photo_placebusiness_img1, 2);
				ImageLoader il = new ImageLoader(this,
						R.drawable.amount_photograph_background1);
				il.DisplayImage(photo_placebusiness_img1,
						selectpicture_placebusiness_img1);
				selectpicture_placebusiness_img1.setEnabled(true);
			} else {
				showPhotoAndThread(photo_placebusiness_img1,
						selectpicture_placebusiness_img1);
			}
		} else if (phoneType.equals("经营场所2")) {
			if (!fileIsExists(photo_placebusiness_img2)) {
				addNumber(photo_placebusiness_img2, 2);
				ImageLoader il = new ImageLoader(this,
						R.drawable.amount_photograph_background1);
				il.DisplayImage(photo_placebusiness_img2,
						selectpicture_placebusiness_img2);
				selectpicture_placebusiness_img2.setEnabled(true);
			} else {
				showPhotoAndThread(photo_placebusiness_img2,
						selectpicture_placebusiness_img2);
			}
		}
	}

	// 显示图片
	public void showPhotoAndThread(final String imgPath, final MyProgressBar imageView) {

		// Shows the wait dialog, hands the file to PublicImageChange and marks the path as not
		// uploaded; the onComplete callback later closes the dialog, sets the button to upload
		// again, clears the stored delete flag and redraws the tile.
		Log.e("showPhotoAndThread", "showPhoto" + imgPath);
		Property.Dialog(ShanghuPhotoActivity.this);
		PublicImageChange publicImageChange = new PublicImageChange(imgPath);

		boolean isHave = false;
		int j;

		publicImageChange
				.setOnBackLocation(new PublicImageChange.BitmapManage() {

					@Override
					public void onComplete(final int i) {
						Property.dialog.dismiss();
						Log.e("onComplete", "i:" + i);

						try {
							shanghu_info_sure.setText("上传照片");

							SharedPreferences.Editor sharedata = getSharedPreferences(
									"data", Context.MODE_PRIVATE).edit();
							sharedata.putString("删除未通过上传照片组", "0");
							sharedata.commit();

							ImageLoader il = new ImageLoader(ShanghuPhotoActivity.this,
									R.drawable.amount_photograph_background1);
							il.DisplayImage(imgPath, imageView);

						} catch (Exception e) {
							e.printStackTrace();

						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							Property.printToast(
									ShanghuPhotoActivity.this,
									"由于手机内存不足，未做处理",
									5000);

						}
					}
				});

		// A path already in the list keeps its index, but its flag goes back to false and its
		// tile's progress to zero, so a retaken photo is uploaded again.
		for (j = 0; j < Property.zlhtlistStrings.size(); j++) {
			if (Property.zlhtlistStrings.get(j).equals(imgPath)) {
				Property.zlhtlistStrings.set(j, imgPath);

				Property.zlhtstate.put(j, false);

				myProgressBars.get(imgPath).setProgress(0);
				myProgressBars.get(imgPath).setLength(0);
				isHave = true;
			}

		}
		Log.e("showPhotoAndThread", "isHave " + isHave);
		// A new path is appended and its index gets a false flag.
		if (!isHave) {

			Property.zlhtlistStrings.add(imgPath);
			for (j = 0; j < Property.zlhtlistStrings.size(); j++) {
				if (Property.zlhtlistStrings.get(j).equals(imgPath)) {
					Property.zlhtstate.put(j, false);
				}
			}
		}
		Property.zlhtlistStrings.size();
		// 保存照片列表
		saveList_NEWStrings(Property.zlhtlistStrings, "租凭合同");
		System.gc();

		// Reload credentials and phone number into the static fields and Property.userInfo for the
		// requests that follow.
		SharedPreferences sharedatas = getSharedPreferences("datas",
				Context.MODE_PRIVATE);
		fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
		yonghubianhao = sharedatas.getString("yonghubianhao", "");
		phoneNumber = sharedatas.getString("phoneNumber", "");
		// 用户ID
		Property.userInfo.setUserForId(yonghubianhao);
		// 用户访问凭证
		Property.userInfo.setAccessCredentials(fangwenpingzheng);
		// 电话号码
		Property.userInfo.setPhoneNumber(phoneNumber);
	}

	/**
	 * Shows a modal two-button dialog with str; only the upload-finished message makes the first
	 * button call toSubmit, and the second button only closes the dialog.
	 */
	public void callDialog(final String str) {
		View v = this.getLayoutInflater().inflate(R.layout.alert_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(v);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		TextView textView2 = (TextView) v.findViewById(R.id.textView2);
		final Button button1 = (Button) v.findViewById(R.id.button1);
		final Button button2 = (Button) v.findViewById(R.id.button2);
		textView2.setText("        " + str);
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if (str.equals("上传完成，点击“确定”提交审核。点击“取消”可补拍或重新拍摄。")) {
					toSubmit();
				}
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Loads the saved path list, registers the four tiles, then MyAsyncTask shows the photos on
	 * disk and sets each tile's progress from its flag.
	 */
	public void allShow() {
		Property.zlhtlistStrings = readList_NEWStrings("租凭合同");

		ListAdd(photo_businesslicence_img1, selectpicture_businesslicence_img1);
		ListAdd(photo_businesslicence_img2, selectpicture_businesslicence_img2);
		ListAdd(photo_placebusiness_img1, selectpicture_placebusiness_img1);
		ListAdd(photo_placebusiness_img2, selectpicture_placebusiness_img2);

		// myProgressBars is added once per call; onCreate clears mData first so each tile is
		// visited once.
		mData.add(myProgressBars);
		MyAsyncTask myAsyncTask = new MyAsyncTask(mData);
		myAsyncTask.execute();
	}

	// 加入队列中
	public void ListAdd(String photoPath, MyProgressBar myProgressBar) {
		// Both structures key on the full path; a second call for the same path adds a duplicate
		// entry to myPathList.
		myProgressBars.put(photoPath, myProgressBar);
		myPathList.add(photoPath);
	}

	// 从上传列表中移除照片
	public void addNumber(String pathsString, int type) {
		// Removes pathsString from the shared list when type is 2 and its name belongs to one of
		// the two groups, then saves the list in every case.
		Log.e("type" + type, "pathsString" + pathsString);
		if (type == 2) {
			if (pathsString.contains("register_BusinessLicencePhoto")) {
				for (int j = 0; j < Property.zlhtlistStrings.size(); j++) {
					if (Property.zlhtlistStrings.get(j).equals(pathsString)) {
						Property.zlhtlistStrings.remove(j);
						// 标记按下标存放：去掉这一张的，后面的随列表前移
						Property.zlhtstate.remove(j);
						// Flags are keyed by index, so the one at j is dropped and each later flag
						// moves down one key. Example: list [A, B, C] with flags {0:true, 1:false,
						// 2:true}; removing B leaves [A, C], key 1 is removed, then k=1 stores key
						// 2's flag at key 1, giving {0:true, 1:true}.
						for (int k = j; k < Property.zlhtlistStrings.size(); k++) {
							Property.zlhtstate.put(k, Property.zlhtstate.remove(k + 1));
						}
						myProgressBars.get(pathsString).setProgress(0);
						myProgressBars.get(pathsString).setLength(0);
					}
				}
			} else if (pathsString.contains("register_PlaceBusinessPhoto")) {
				for (int j = 0; j < Property.zlhtlistStrings.size(); j++) {
					if (Property.zlhtlistStrings.get(j).equals(pathsString)) {
						Property.zlhtlistStrings.remove(j);
						// 标记按下标存放：去掉这一张的，后面的随列表前移
						Property.zlhtstate.remove(j);
						for (int k = j; k < Property.zlhtlistStrings.size(); k++) {
							Property.zlhtstate.put(k, Property.zlhtstate.remove(k + 1));
						}
						myProgressBars.get(pathsString).setProgress(0);
						myProgressBars.get(pathsString).setLength(0);
					}
				}
			}

		}
		saveList_NEWStrings(Property.zlhtlistStrings, "租凭合同");
	}

	// 提交
	public void toSubmit() {

		// Prefers the stored group id over the field so the submit names the same group as the
		// uploads.
		if (getZhaoPianZhongJianURL() != null
				&& !getZhaoPianZhongJianURL().equals("0")
				&& !getZhaoPianZhongJianURL().equals("")) {
			photoFlag = getZhaoPianZhongJianURL();
		}

		// 提额照片上传
		taskImproveSale();
	}

	// 提额照片上传
	public void taskImproveSale() {
		SharedPreferences sharedatas = getSharedPreferences("datas",
				Context.MODE_PRIVATE);
		String fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
		String yonghubianhao = sharedatas.getString("yonghubianhao", "");
		// 用户ID
		Property.userInfo.setUserForId(yonghubianhao);
		// 用户访问凭证
		Property.userInfo.setAccessCredentials(fangwenpingzheng);
		Log.d("yonghubianhao", yonghubianhao);
		// Ten slots, of which 0 to 6 are filled; slot 6 is empty and slots 7 to 9 stay null.
		String[] group = new String[10];
		// 用户编号
		group[0] = yonghubianhao;
		// 访问凭证
		group[1] = fangwenpingzheng;
		group[2] = "提额_特别版";
		group[3] = photoFlag;
		// 营业执照营业注册编号
		group[4] = getSharedData("businesslicenseregistrationnumber");
		// Province and city from stored data, joined with a bar as in "A|B".
		group[5] = getSharedData("province") + "|"
				+ getSharedData("city");
		group[6] = "";

		taskImproveSale = new TaskImproveSale();
		taskImproveSale.execute(group);
	}

	/**
	 * Sends the final submit behind the wait dialog; on the reply it either closes the earlier
	 * screens and opens RegisterAccountActivity, returns to login, or shows the server message.
	 */
	class TaskImproveSale extends AsyncTask<String, Integer, String> {

		String[] initResult;

		@Override
		protected void onPreExecute() {
			Property.Dialog(ShanghuPhotoActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {

			// Request kind 23 through CustomerHttpClient; the parsed reply array stays in
			// initResult for onPostExecute, and the returned "1" is not looked at.
			initResult = CustomerHttpClient.getResObject(
					23, Property.URLSTRING,
					ImproveSaleRequest.improveSaleRequest(params),
					ShanghuPhotoActivity.this, "拍照");
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {

		}

		@Override
		protected void onPostExecute(String result) {
			// A null reply only closes the dialog.
			Property.dialog.dismiss();
			if (initResult != null) {
				// Code "0000": finish each earlier screen still held in its static field, so the
				// next screen starts without them behind it.
				if (initResult[0].equals("0000")) {// 成功

					if (LeaseAgreementPhotograph_NEWActivity.leaseAgreementPhotographActivity != null) {
						LeaseAgreementPhotograph_NEWActivity.leaseAgreementPhotographActivity.finish();
					}

					if (AmountPhotograph_NEWActivity.amountPhotographActivity != null) {
						AmountPhotograph_NEWActivity.amountPhotographActivity.finish();
					}

					if (SelectPictureActivity.selectPictureActivity != null) {
						SelectPictureActivity.selectPictureActivity.finish();
					}
					if (IncreaseAmountListActivity.increaseAmountListActivity != null) {
						IncreaseAmountListActivity.increaseAmountListActivity.finish();
					}
					if (CertificateInformationActivity.certificateInformationActivity != null) {
						CertificateInformationActivity.certificateInformationActivity
								.finish();
					}
					if (InputUpgradeCodeActivity.inputUpgradeCodeActivity != null) {
						InputUpgradeCodeActivity.inputUpgradeCodeActivity.finish();
					}

					if (ShanghuInfoActivity.shanghuInfoActivity != null) {
						ShanghuInfoActivity.shanghuInfoActivity.finish();
					}
					// Reset the stored group id to "0", which next and toSubmit treat as none, and
					// clear both photo lists and flags in memory and on disk so the next flow
					// starts empty.
					setZhaoPianZhongJianURL("0");

					Property.yyzzlistStrings.clear();
					Property.yyzzstate.clear();
					Property.zlhtlistStrings.clear();
					Property.zlhtstate.clear();
					delListStrings(Property.zlhtlistStrings, "租凭合同");
					delListStrings(Property.yyzzlistStrings, "营业执照");
					// 跳转注册账户页面
					intent = new Intent(ShanghuPhotoActivity.this,
							RegisterAccountActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else if (initResult[0].equals("0019")) {
					Property.printToast(ShanghuPhotoActivity.this,
							initResult[1], 5000);

					Intent intent = new Intent(ShanghuPhotoActivity.this,
							LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}

					finish();
				} else {
					// Any other code: show the server's message in a dialog.
					Property.Dialogs(ShanghuPhotoActivity.this, initResult[1]);
				}
			}
		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
		}

	}

	/**
	 * Runs after the tiles are shown: clears the stored delete flag for the default audit type and
	 * sets each listed tile to 0 or 100 according to its flag.
	 */
	public void setShowProgress() {

		if (uploadtype != null && uploadtype.equals("提额_企业营业执照")) {// 营业执照上传
			SharedPreferences.Editor sharedata = getSharedPreferences("data",
					Context.MODE_PRIVATE).edit();
			sharedata.putString("删除未通过上传照片组", "0");
			sharedata.commit();
		}

		createFile();
		int j;
		// Stops at the first listed path whose file is missing, so tiles after it keep their
		// current progress.
		for (j = 0; j < Property.zlhtlistStrings.size(); j++) {
			String str = Property.zlhtlistStrings.get(j);
			if (!fileIsExists(str)) {
				break;
			} else {
				if (Property.zlhtstate.get(j) == null) {
					Property.zlhtstate.put(j, false);
				}

				if (Property.zlhtstate.get(j) == false) {
					Property.zlhtstate.put(j, false);
					myProgressBars.get(str).setProgress(0);
					myProgressBars.get(str).setLength(0);
				} else if (Property.zlhtstate.get(j) == true) {
					myProgressBars.get(str).setProgress(100);
				}
			}
		}

	}

	/**
	 * Handles one slot at start-up. When the stored delete flag is "1", honoured only for the
	 * default audit type, photos are deleted according to chongPaiZhaoPian; a photo still on disk
	 * is added to the list if absent and drawn on its tile.
	 */
	public void AsyncTaskShow(String imgPath, MyProgressBar imageView) {
		if (fileIsExists(imgPath)) {
			// 是否需要删除审核未通过的照片
			String str = getSharedPreferences("data", Context.MODE_PRIVATE)
					.getString("删除未通过上传照片组", "");

			if (uploadtype != null && !uploadtype.equals("提额_企业营业执照")) {// 非营业执照上传
				str = "0";
			}

			Log.e("chongPaiZhaoPian " + chongPaiZhaoPian, "删除未通过上传照片组:" + str);
			// The whole-set retake values delete the full folder, which removes the other slots'
			// files too; the group values delete only this slot, and only if it belongs to that
			// group.
			if (str.equals("1")) {
				if (chongPaiZhaoPian.equals("全部")
						|| chongPaiZhaoPian.equals("012")
						|| chongPaiZhaoPian.equals("312")) {// 重拍全部照片
					Property.deleteFolder(Property.PHOTO_DIR);
				} else if (chongPaiZhaoPian.equals("营业执照")
						|| chongPaiZhaoPian.equals("0")) {// 重拍营业执照照片
					if (imgPath.contains("register_BusinessLicencePhoto")) {// 如果有旧的图片存在，则删除
						delFile(imgPath);
					}
				} else if (chongPaiZhaoPian.equals("场所") || chongPaiZhaoPian.equals("1")) {// 重拍门头照照片
					if (imgPath.contains("register_PlaceBusinessPhoto")) {// 如果有旧的图片存在，则删除
						delFile(imgPath);
					}
				}
			}

			// Checked again because the step above may have deleted the file.
			if (fileIsExists(imgPath)) {
				// 显示图片
				boolean isHave = false;
				for (int j = 0; j < Property.zlhtlistStrings.size(); j++) {
					if (Property.zlhtlistStrings.get(j).equals(imgPath)) {
						Property.zlhtlistStrings.set(j, imgPath);
						isHave = true;
					}
				}
				if (!isHave) {
					Property.zlhtlistStrings.add(imgPath);
				}

				try {
					// A short pause before each image load; errors and out-of-memory only log or
					// toast, and the remaining slots still run.
					Thread.sleep(50);
					ImageLoader il = new ImageLoader(ShanghuPhotoActivity.this,
							R.drawable.amount_photograph_background_onclick_xml);
					il.DisplayImage(imgPath, imageView);

				} catch (Exception e) {
					e.printStackTrace();

				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					Property.printToast(
							ShanghuPhotoActivity.this,
							"由于手机内存不足，未做处理",
							5000);

				}
			}
		}
	}

	/**
	 * Shows the wait dialog while the start-up tile pass runs, then calls setShowProgress; the
	 * pass itself is posted to the UI thread because it touches views.
	 */
	class MyAsyncTask extends AsyncTask<Void, Void, Void> {

		List<HashMap<String, MyProgressBar>> mData;

		public MyAsyncTask(List<HashMap<String, MyProgressBar>> mData) {
			this.mData = mData;
		}

		@Override
		protected void onPreExecute() {
			Property.Dialog(ShanghuPhotoActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					for (int i = 0; i < mData.size(); i++) {
						HashMap<String, MyProgressBar> hm = mData.get(i);
						Iterator<Map.Entry<String, MyProgressBar>> iter = hm
								.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry<String, MyProgressBar> entry = iter.next();
							String Key = entry.getKey();
							MyProgressBar Value = entry.getValue();
							AsyncTaskShow(Key, Value);
						}
					}
				};
			});

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			setShowProgress();
			Property.dialog.dismiss();
		}
	}

	// 返回网络类型
	public static int getAPNType(Context context) {
		// Returns -1 without an active network, 1 for Wi-Fi, 3 for a mobile network whose extra
		// info is "cmnet" in any letter case, 2 for any other mobile network; other connected
		// types also give -1, which the upload treats as no network.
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
			if (networkInfo.getExtraInfo() != null
					&& networkInfo.getExtraInfo().toLowerCase().equals("cmnet")) {
				netType = CMNET;
			} else {
				netType = CMWAP;
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = WIFI;
		}
		return netType;
	}

	/**
	 * True when anything, file or folder, exists at the path.
	 */
	public static boolean fileIsExists(String data) {
		File f = new File(data);
		return f.exists();
	}

	/**
	 * Closes c if non-null, logging and swallowing any failure so cleanup in finally blocks
	 * carries on.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes a file only when it exists; the delete result is not checked.
	 */
	public void delFile(String _sPath) {
		File file = new File(_sPath);
		if (file.exists()) {
			Log.i("PATH", file.getAbsolutePath());
			file.delete();
		}
	}

	/**
	 * Returns free system memory as a formatted size string; goPhoto and the chooser parse it by
	 * its last two characters.
	 */
	private String getAvailMemory() {// 获取android当前可用内存大小
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// mi.availMem; 当前系统的可用内存
		return Formatter.formatFileSize(getBaseContext(),
				mi.availMem);// 将获取的内存大小规格化
	}

	/**
	 * Sets the camera output name and opens the camera-or-gallery chooser.
	 */
	public void goPhoto_new(String filename) {
		photoFileName = "/" + filename + ".jpg";

		doPickPhotoAction(filename);
	}

	/**
	 * Create a chooser dialog to select what kind of image
	 */
	private void doPickPhotoAction(final String filename) {
		// Camera choice: free memory must reach 50 in the units parsed below; gallery choice:
		// opens any app that returns an image, with a toast when none exists.
		final Context dialogContext = new ContextThemeWrapper(this,
				android.R.style.Theme_Light);
		final String cancel = "返回";
		String[] choices = { "拍照", "从相册中选择照片" };

		final ListAdapter adapter = new ArrayAdapter<String>(dialogContext,
				android.R.layout.simple_list_item_1, choices);

		final AlertDialog.Builder builder = new AlertDialog.Builder(
				dialogContext);
		builder.setTitle("请选择");
		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();

						// The storage warning does not stop the chosen action.
						if (!Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							Toast.makeText(ShanghuPhotoActivity.this,
									"没有发现SD卡,请安装SD卡后再进行操作。",
									Toast.LENGTH_LONG).show();
						}

						photoFileName = "/" + filename + ".jpg";
						switch (i) {
						case 0:
							// The last two characters decide the unit: a string ending in GB such
							// as "1.5 GB" gives 1.5 × 1000 = 1500, anything else is read as is, so
							// "45 MB" gives 45. Commas become dots for locales that write decimals
							// with a comma.
							String size = getAvailMemory();
							Log.e("内存大小", "size:" + size);
							double avilSize;
							if (size
									.substring(getAvailMemory().length() - 2,
											getAvailMemory().length())
									.equals("GB")) {
								avilSize = Double
										.parseDouble(getAvailMemory().substring(0,
												getAvailMemory().length() - 2).replace(',', '.'))
										* 1000;
								Log.e("如果是GB", "如果是GB" + avilSize);
							} else {
								avilSize = Double
										.parseDouble(getAvailMemory().substring(0,
												getAvailMemory().length() - 2).replace(',', '.'));
								Log.e("如果不是GB", "如果不是GB" + avilSize);
							}
							// Below 50 the camera is not opened and only the toast shows.
							if (avilSize < 50) {
								Property.printToast(ShanghuPhotoActivity.this,
										"手机内存不足，无法拍摄更多照片，请更换手机拍摄照片，或从相册中选择。",
										5000);
							} else {
								// phoneType is stored for onActivityResult before the camera
								// opens.
								SharedPreferences.Editor sharedata = getSharedPreferences("datas",
										Context.MODE_PRIVATE).edit();
								sharedata.putString("phoneType", phoneType);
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
								SharedPreferences.Editor sharedata = getSharedPreferences("datas",
										Context.MODE_PRIVATE).edit();
								sharedata.putString("phoneType", phoneType);
								sharedata.commit();
								intent = new Intent(
										Intent.ACTION_GET_CONTENT);
								intent.setType("image/*");
								startActivityForResult(intent,
										PHOTO_PICKED_WITH_DATA);
							} catch (ActivityNotFoundException e) {
								Toast.makeText(ShanghuPhotoActivity.this,
										"找不到相册程序，请选择拍照操作。",
										Toast.LENGTH_LONG).show();
							}

							break;

						default:
							break;

						}
					}
				});

		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	/**
	 * Turns the gallery result into a file path and hands it to managePhoto. The cursor only
	 * checks that the data column exists; the path itself comes from GetPathFromUri4kitkat.
	 */
	public void getPhotoPath(Intent data) {
		boolean isBack = false;
		try {
			Uri originalUri = data.getData();

			String[] proj = { MediaStore.Images.Media.DATA };

			Cursor cursor = managedQuery(originalUri, proj, null, null, null);

			cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

			cursor.moveToFirst();

			String path = GetPathFromUri4kitkat.getPath(this, originalUri);

			managePhoto(path);

		} catch (Exception e) {
			e.printStackTrace();
			isBack = true;
		}
		if (isBack) {
			try {
				Uri originalUri = data.getData();

				String pa = String.valueOf(originalUri).replace("file:///", "");
				Log.e("Uri", "path" + pa);
				managePhoto(pa);
			} catch (Exception e) {
				e.printStackTrace();
				Property.printToast(ShanghuPhotoActivity.this,
						"获取相册照片失败，请重新选择或拍照。",
						5000);
			}

		}

	}

	/**
	 * Copies the picked file onto the slot's fixed path, then calls managePhoto("") so the copy is
	 * shown and queued for upload.
	 */
	public void copyFile(String oldPath, String newPath, MyProgressBar image) {
		Log.e("oldPath" + oldPath, "newPath" + newPath + ",phoneNumber="
				+ phoneNumber);

		// The photo folder path includes the phone number, so a source containing it is refused as
		// already in use.
		if (oldPath.contains(phoneNumber)) {
			Property.dialog.dismiss();
			Property.printToast(ShanghuPhotoActivity.this,
					"该照片已经被占用，请重新选择。",
					5000);
		} else {
			try {
				int bytesum = 0;
				int byteread = 0;
				File oldfile = new File(oldPath);
				Log.e("exists" + oldfile.exists(), "oldPath" + oldPath);
				// If the source is missing nothing is copied, but managePhoto("") still runs and
				// shows the slot's existing photo or asks for one.
				if (oldfile.exists()) { // 文件存在时
					InputStream inStream = new FileInputStream(oldPath); // 读入原文件
					FileOutputStream fs = null;
					try {
						fs = new FileOutputStream(newPath);
						// Copies in 1444-byte chunks; bytesum only totals the bytes read.
						byte[] buffer = new byte[1444];

						while ((byteread = inStream.read(buffer)) != -1) {
							bytesum += byteread; // 字节数文件大小
							fs.write(buffer, 0, byteread);
						}
						fs.flush();
						fs.close();
						inStream.close();
					} finally {
						closeQuietly(fs);
						closeQuietly(inStream);
					}
					Log.e("复制单个文件操作成功", "newPath:" + newPath);
				}

				managePhoto("");

			} catch (Exception e) {
				Log.e("复制单个文件操作出错", "oldPath:" + oldPath);
				e.printStackTrace();
				Property.printToast(ShanghuPhotoActivity.this,
						"获取相册照片失败，请重新选择或拍照。",
						5000);

			}
		}
	}

	/**
	 * A non-empty path is copied into the current slot, which leads back here with an empty path;
	 * an empty path shows the slot's photo if it exists and clears phoneType, or asks for the
	 * photo.
	 */
	public void managePhoto(String path) {
		if (phoneType.equals("租赁合同1")) {
			if (!path.equals("")) {
				// 将选择的照片复制到照片目录中，并显示
				copyFile(path, photo_businesslicence_img1,
						selectpicture_businesslicence_img1);
			} else {
				Log.e("123", photo_businesslicence_img1);
				if (!fileIsExists(photo_businesslicence_img1)) {
					Property.printToast(ShanghuPhotoActivity.this,
							"请拍摄营业执照", 5000);
				} else {
					showPhotoAndThread(photo_businesslicence_img1,
							selectpicture_businesslicence_img1);
					phoneType = "";
				}
			}
		} else if (phoneType.equals("租赁合同2")) {
			if (!path.equals("")) {
				copyFile(path, photo_businesslicence_img2,
						selectpicture_businesslicence_img2);
			} else {
				Log.e("123", photo_businesslicence_img2);
				if (!fileIsExists(photo_businesslicence_img2)) {
					Property.printToast(ShanghuPhotoActivity.this,
							"请拍摄营业执照", 5000);
				} else {
					showPhotoAndThread(photo_businesslicence_img2,
							selectpicture_businesslicence_img2);
					phoneType = "";
				}
			}
		} else if (phoneType.equals("经营场所1")) {
			if (!path.equals("")) {
				// 将选择的照片复制到照片目录中，并显示
				copyFile(path, photo_placebusiness_img1,
						selectpicture_placebusiness_img1);
			} else if (!fileIsExists(photo_placebusiness_img1)) {
				Property.printToast(ShanghuPhotoActivity.this,
						"请拍摄经营场所", 5000);
			} else {
				showPhotoAndThread(photo_placebusiness_img1,
						selectpicture_placebusiness_img1);
				phoneType = "";
			}
		} else if (phoneType.equals("经营场所2")) {
			if (!path.equals("")) {
				copyFile(path, photo_placebusiness_img2,
						selectpicture_placebusiness_img2);
			} else if (!fileIsExists(photo_placebusiness_img2)) {
				Property.printToast(ShanghuPhotoActivity.this,
						"请拍摄经营场所", 5000);
			} else {
				showPhotoAndThread(photo_placebusiness_img2,
						selectpicture_placebusiness_img2);
				phoneType = "";
			}
		}
	}

	/**
	 * Shows a sample dialog with a title, text and two background pictures; a pic value of 0
	 * clears that background. Tapping the backdrop closes it.
	 */
	public void showAskDialog(final int title, final int text, int pic1,
			int pic2, final int type, boolean isShowOkBtn) {
		final View v1 = this.getLayoutInflater().inflate(
				R.layout.ask_alert_dialogs, null);
		TextView ask_title = (TextView) v1.findViewById(R.id.ask_title);
		ask_title.setText(title);
		TextView ask_text = (TextView) v1.findViewById(R.id.ask_text);
		ask_text.setText(text);

		final Button ask_btn = (Button) v1.findViewById(R.id.ask_btn);
		final LinearLayout bg = (LinearLayout) v1.findViewById(R.id.bg);
		LinearLayout linearLayout1 = (LinearLayout) v1
				.findViewById(R.id.linearLayout1);
		linearLayout1.setBackgroundResource(pic1);
		LinearLayout linearLayout2 = (LinearLayout) v1
				.findViewById(R.id.linearLayout2);
		linearLayout2.setBackgroundResource(pic2);

		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(v1);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		// The button shows only when isShowOkBtn is true; its type then picks the phoneType and
		// file name passed to goPhoto.
		if (isShowOkBtn) {
			ask_btn.setVisibility(View.VISIBLE);
		} else {
			ask_btn.setVisibility(View.GONE);
		}
		bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		ask_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if (type == 1) {
					phoneType = "营业执照1";
					goPhoto("businessLicence_businessLicence_1");
				} else if (type == 2) {
					phoneType = "经营场所1";
					goPhoto("businessLicence_scence_1");
				} else if (type == 3) {
					phoneType = "本人在店内1";
					goPhoto("businessLicence_i_scence_1");
				} else if (type == 4) {
					phoneType = "经营的商品1";
					goPhoto("businessLicence_merchandise_1");
				} else if (type == 5) {
					phoneType = "授权委托书照片1";
					goPhoto("businessLicence_attorneybook_1");
				} else if (type == 7) {
					phoneType = "开户银行许可证或结算银行卡1";
					goPhoto("businessLicence_xukezheng_yinghangka_1");
				}
			}
		});
		v1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Checks free memory, stores phoneType and the list, then opens the viewer if the slot's file
	 * exists or the camera if not. Any exception is only logged.
	 */
	public void goPhoto(String str) {

		try {
			String size = getAvailMemory();
			Log.e("qqqqqqqqqqq", "qqqqqqqqqqqq " + size);
			double avilSize;
			if (size
					.substring(getAvailMemory().length() - 2,
							getAvailMemory().length()).equals("GB")) {
				avilSize = Double.parseDouble(getAvailMemory()
						.substring(0, getAvailMemory().length() - 2).replace(',', '.')) * 1000;
				Log.e("如果是GB", "如果是GB" + avilSize);
			} else {
				avilSize = Double.parseDouble(getAvailMemory().substring(0,
						getAvailMemory().length() - 2).replace(',', '.'));
				Log.e("如果不是GB", "如果不是GB" + avilSize);
			}
			// The limit here is 30, lower than the chooser's 50; the parsing follows the example
			// in doPickPhotoAction.
			if (avilSize < 30) {
				Property.printToast(ShanghuPhotoActivity.this,
						"手机内存不足，无法拍摄更多照片，请更换手机拍摄照片",
						5000);
			} else {
				SharedPreferences.Editor sharedata = getSharedPreferences("datas",
						Context.MODE_PRIVATE).edit();
				sharedata.putString("phoneType", phoneType);
				sharedata.commit();

				saveList_NEWStrings(Property.zlhtlistStrings, "租凭合同");

				isEnterPhotoUpload = false;

				photoFileName = "/" + str + ".jpg";

				// Existing photo: the viewer answers under SEEPHOTO and can ask for a retake.
				if (fileIsExists(PHOTO_DIR + photoFileName)) {
					try {
						// 查看照片
						Intent intent = new Intent(ShanghuPhotoActivity.this,
								DragImageViewActivity.class);
						intent.putExtra("url", PHOTO_DIR + photoFileName);
						startActivityForResult(intent, SEEPHOTO);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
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

	/**
	 * 组装上传照片的请求参数
	 */
	public Map<String, String> stringTOMap(String photoType) {

		// Builds the form fields for one upload: a JSON request with the photo type, user number,
		// group id and location, an MD5 of that JSON with Property.md5pass appended, and device
		// fields from Property.
		Map<String, String> params = new HashMap<String, String>();
		// 图片上传
		String queryType = "上传照片";

		Log.e("请求", "请求的photoType=" + photoType);

		JSONObject json = new JSONObject();
		try {
			json.put("type", queryType);
			json.put("schema", "miaoshua");
			json.put("@photoType", "提额_特别版");
			json.put("@uploadType", photoType);
			SharedPreferences sharedatas = getSharedPreferences("datas",
					Context.MODE_PRIVATE);
			String yonghubianhao = sharedatas.getString("yonghubianhao", "");
			Log.d("yonghubianhao", yonghubianhao);
			// 用户编号
			json.put("@userNo", yonghubianhao);
			// Backslashes are stripped from the group id here and from the whole JSON below, both
			// in req and in the hashed text, so the two match.
			json.put("@photoFlag", photoFlag.replace("\\", ""));
			json.put("@经度", Property.lon);
			json.put("@纬度", Property.lat);

			// 请求响应码
			json.put("@请求响应码", "?");
			// 请求响应描述
			json.put("@请求响应描述", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("请求", "req" + json.toString());

		params.put("req", json.toString().trim().replace("\\", ""));
		params.put("encryptData", DesEnryption.getMD5(json.toString().replace(
				"\\", "")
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
	 * Uploads one photo as a multipart POST and reports progress to its tile; position is only
	 * logged. Every failure returns a "9999" array with its message in slot 1.
	 */
	class TaskQueryAudit extends AsyncTask<String, Integer, String[]> {
		String[] initResult;
		Activity activity;
		String pathsString;
		int position;
		MyProgressBar progressBar;

		/**
		 * Refreshes the static credentials from preferences; the existence check here only affects
		 * the log line.
		 */
		public TaskQueryAudit(Activity activity, String pathsString,
				int position, MyProgressBar progressBar) {
			super();
			this.activity = activity;
			this.pathsString = pathsString;
			this.position = position;
			this.progressBar = progressBar;
			SharedPreferences sharedatas = getSharedPreferences("datas",
					Context.MODE_PRIVATE);
			fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
			yonghubianhao = sharedatas.getString("yonghubianhao", "");

			Log.e("TaskQueryAudit " + fileIsExists(pathsString),
					"pathsString=" + pathsString + " position=" + position);
			if (!fileIsExists(pathsString)) {
			}
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String[] doInBackground(String... params) {
			HttpURLConnection conn = null;
			DataOutputStream outStream = null;
			InputStream is = null;
			BufferedReader in = null;
			try {
				// Relaxes the thread policy of the current thread before the network work.
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}

				SharedPreferences sharedatas = getSharedPreferences("datas",
						Context.MODE_PRIVATE);
				fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
				yonghubianhao = sharedatas.getString("yonghubianhao", "");
				Log.d("yonghubianhao", yonghubianhao);

				// A random boundary separates the parts; each part starts with "--" plus the
				// boundary, and the body ends with "--", the boundary, "--".
				String BOUNDARY = UUID.randomUUID().toString(); // 边界标识
																// 随机生成
				String PREFIX = "--";
				String LINEND = "\r\n";
				String MULTIPART_FROM_DATA = "multipart/form-data";
				String CHARSET = "UTF-8";
				URL uri = new URL(Property.URLSTRING);
				conn = (HttpURLConnection) uri
						.openConnection();
				conn.setReadTimeout(30 * 1000);
				conn.setDoInput(true);// 允许输入
				conn.setDoOutput(true);// 允许输出
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Connection", "close");
				conn.setRequestProperty("Charsert", "UTF-8");
				conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
						+ ";boundary=" + BOUNDARY);
				outStream = new DataOutputStream(
						conn.getOutputStream());
				String photoType = "";

				// The photo type follows the file name's group; a path in neither group sends an
				// empty type.
				if (pathsString.contains("register_BusinessLicencePhoto")) {
					photoType = "提额_证件照";
				} else if (pathsString.contains("register_PlaceBusinessPhoto")) {
					photoType = "提额_门头或摊位";
				}
				// 表单参数
				Map<String, String> param = stringTOMap(photoType);

				// Each form field is written as its own part: boundary line, Content-Disposition
				// with the field name, blank line, value.
				if (param != null && param.size() > 0) {
					Iterator<String> it = param.keySet().iterator();
					while (it.hasNext()) {// 遍历所有属性
						StringBuffer sb = new StringBuffer();
						String key = it.next();
						String value = param.get(key);
						sb.append(PREFIX);
						sb.append(BOUNDARY);
						sb.append(LINEND);
						sb.append("Content-Disposition: form-data; name=\""
								+ key + "\"" + LINEND);
						sb.append(LINEND);
						sb.append(value);
						sb.append(LINEND);
						outStream.write(sb.toString().getBytes());
						Log.i("param--", key + "=" + value);
					}
				}
				// A file deleted since the task began gives a "9999" result after the fields were
				// already written.
				if (!fileIsExists(pathsString)) {
					initResult = new String[7];
					initResult[0] = "9999";
					initResult[1] = "上传照片不存在，请重新拍照";
					return initResult;
				}

				// 文件部分
				File file = new File(pathsString);

				StringBuilder sbFilePath = new StringBuilder();
				sbFilePath.append(PREFIX);
				sbFilePath.append(BOUNDARY);
				sbFilePath.append(LINEND);
				sbFilePath
						.append("Content-Disposition: form-data; name=\"photo\"; filename=\""
								+ file.getName() + "\"" + LINEND);
				sbFilePath.append("Content-Type: application/octet-stream; charset="
						+ CHARSET + LINEND);
				sbFilePath.append(LINEND);
				System.out.println(sbFilePath.toString());
				outStream.write(sbFilePath.toString().getBytes());
				is = new FileInputStream(file);
				// available() on the file stream serves as the total size for the percentage.
				long total = is.available();
				String totalstr = String.valueOf(total);
				Log.d("文件大小", totalstr);
				byte[] buffer = new byte[1024 * 5];
				int len = 0;
				int totalLen = 0;

				// Reads 5120-byte chunks while isUPload stays true; clearing it ends the loop, and
				// the response check below then reports "已暂停".
				while (isUPload) {

					if ((len = is.read(buffer)) != -1) {
						if (!isUPload) {
							outStream.flush();
							outStream.close();
							is.close();
							conn.disconnect();
							initResult = new String[7];
							initResult[0] = "9999";
							initResult[1] = "已暂停";
							return initResult;
						}

						// 获取APNType网络
						APNType = getAPNType(activity);
						if (APNType == -1) {
							isUPload = false;
							outStream.flush();
							initResult = new String[7];
							initResult[0] = "9999";
							initResult[1] = "上传中网络突然中断，检查网络";
							return initResult;
						}
						Thread.sleep(10);

						outStream.write(buffer, 0, len);

						totalLen = totalLen + len;

						// Example: total 12000 bytes and two full chunks sent gives 10240 / 12000
						// ≈ 0.853, shown as 85.
						float k = (float) totalLen / total;
						publishProgress(totalLen, (int) total,
								(int) (k * 100));
					} else
						break;
				}
				is.close();

				// After the file bytes: a line break, then the closing boundary.
				outStream.write(LINEND.getBytes());
				// 请求结束标志
				byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND)
						.getBytes();
				outStream.write(end_data);

				outStream.flush();

				if (android.os.Build.VERSION.SDK_INT < 8) {
					System.setProperty("http.keepAlive", "false");
				}

				in = new BufferedReader(new InputStreamReader(
						conn.getInputStream(), "UTF-8"), 10 * 1024);
				// A paused upload reports "已暂停"; an error status makes getInputStream throw, which
				// ends in the timeout message below.
				if (isUPload && conn.getResponseCode() == 200) {
					String line = in.readLine();
					Log.e("line", "line " + line);
					JSONObject jsonObject;
					while (line != null) {
						// A leading byte-order mark is removed so the line parses as JSON; lines
						// that fail to parse are skipped, and the first that parses is resolved as
						// reply kind 21.
						if (line != null && line.startsWith("\uFEFF")) {
							line = line.substring(1);
						}
						try {
							jsonObject = new JSONObject(line);
							initResult = HttpRequestAndResponse.resolveRepose(
									activity, jsonObject,
									21);
							Log.e("line", "initResult " + initResult);
							return initResult;
						} catch (JSONException e) {
							e.printStackTrace();
							line = in.readLine();
						}

					}
					// No line parsed: report bad server data.
					initResult = new String[7];
					initResult[0] = "9999";
					initResult[1] = "服务器返回数据异常";
				} else {
					initResult = new String[7];
					initResult[0] = "9999";
					initResult[1] = "已暂停";
					return initResult;
				}

			} catch (Exception e) {
				// Any exception, timeouts included, reports a network timeout message.
				initResult = new String[7];
				initResult[0] = "9999";
				initResult[1] = "网络连接超时";
				e.printStackTrace();
				return initResult;
			} finally {
				// Streams and connection are released on every path, early returns included.
				closeQuietly(outStream);
				closeQuietly(is);
				closeQuietly(in);
				if (conn != null) {
					conn.disconnect();
				}
			}
			return initResult;
		}

		/**
		 * progresses holds bytes sent, total and percent; only the percent reaches the tile.
		 * Losing the network here clears isUPload, which stops the read loop.
		 */
		@Override
		protected void onProgressUpdate(Integer... progresses) {
			progressBar.setProgress(progresses[2]);
			APNType = getAPNType(ShanghuPhotoActivity.this);
			if (APNType == -1) {
				Log.e("onProgressUpdate", "APNType:" + APNType + "");
				isUPload = false;
			}

		}

		/**
		 * Applies the result on the UI thread: success flags the photo and moves on to the next
		 * one, failure pauses and resets the tile.
		 */
		@Override
		protected void onPostExecute(String[] result) {
			if (initResult != null) {
				if (initResult[0].equals("0000")) {// 成功

					progressBar.setEnabled(true);
					// Slot 3 of the reply becomes the group id for later uploads and is stored for
					// the submit.
					photoFlag = initResult[3].replace("\\", "");
					setZhaoPianZhongJianURL(initResult[3]);
					// 标记上传成功的照片
					int j;
					// Flag every list index holding this path as uploaded.
					for (j = 0; j < Property.zlhtlistStrings.size(); j++) {
						if (Property.zlhtlistStrings.get(j).equals(pathsString)) {
							Property.zlhtstate.put(j, true);
						}
					}
					boolean isComplate = true;

					// Walks keys 0 to size-1 of the flags; a missing key is stored as false and
					// counts as not done.
					for (j = 0; j < Property.zlhtstate.size(); j++) {
						if (Property.zlhtstate.get(j) == null) {
							Property.zlhtstate.put(j, false);
						}

						if (Property.zlhtstate.get(j) == false) {
							isComplate = false;
						}
					}

					Log.e("onPostExecute", "isComplate" + isComplate);
					// Only a running upload whose flags are all true switches the button to the
					// submit text.
					if (isUPload && isComplate) {
						shanghu_info_sure.setText("提交审核");
					}
					// isUPload goes false first so the click below makes next() turn it back on
					// and start the following photo, or, when all are done, offer the submit
					// dialog.
					isUPload = false;

					shanghu_info_sure.performClick();

					Log.e("onPostExecute " + Property.zlhtlistStrings.size(),
							"position " + position + " isComplate "
									+ isComplate);
				} else {
					// Failure: flag the path as not uploaded, stop, and reset the tile so the user
					// can continue the upload.
					for (int j = 0; j < Property.zlhtlistStrings.size(); j++) {
						if (Property.zlhtlistStrings.get(j).equals(pathsString)) {
							Property.zlhtstate.put(j, false);
						}
					}
					isUPload = false;
					progressBar.setEnabled(true);
					shanghu_info_sure.setText("继续上传");
					progressBar.setProgress(0);
					progressBar.setLength(0);
					// Property.isFastDoubleClick(5000) decides whether the error toast is skipped.
					if (!Property.isFastDoubleClick(5000)) {
						Toast.makeText(ShanghuPhotoActivity.this,
								initResult[1] + "，请重新上传。", Toast.LENGTH_LONG).show();
					}

				}
			}
		}
	}

}
