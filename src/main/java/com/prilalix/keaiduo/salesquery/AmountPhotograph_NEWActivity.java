/*
 * Runs the screen where the user photographs four groups of three pictures each (licence,
 * storefront or stall, the merchant at the counter, goods) and uploads them one at a time before
 * submitting the batch for review. Each of the twelve slots has a fixed file path under a
 * per-phone directory and a MyProgressBar that shows its thumbnail and upload percentage. Progress
 * is kept in the shared static Property.yyzzlistStrings (taken paths) and Property.yyzzstate
 * (index to uploaded flag), which are saved under "营业执照". Startup runs onCreate, init, setButton,
 * allShow, then MyAsyncTask. Uploads chain: each finished TaskQueryAudit re-clicks the upload
 * button to start the next pending file, and when all are done a confirm dialog runs
 * TaskImproveSale.
 */
package com.prilalix.keaiduo.salesquery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.ImageLoader;
import com.prilalix.keaiduo.tools.MyProgressBar;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.keaiduo.tools.PublicImageChange;
import com.prilalix.keaiduo.tools.PublicImageChange.BitmapManage;
import com.star.clove.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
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
import java.util.Map.Entry;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also handles the click of every slot, example link and button on the screen.
 */
@SuppressLint("NewApi") public class AmountPhotograph_NEWActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Set to the live instance in onCreate so TaskImproveSale, or another screen, can finish this
	 * page after a successful submit.
	 */
	public static AmountPhotograph_NEWActivity amountPhotographActivity = null;
	public static TimerTask task;
	public static Timer timer;
	/**
	 * Request code for the system camera; onActivityResult treats every code other than SEEPHOTO
	 * as a camera return.
	 */
	public final int SYSPHOTOH = 0;
	public final int PHOTOHRAPH = 1;
	/**
	 * Request code for the image viewer opened on a slot that already has a photo; the viewer can
	 * ask for a retake.
	 */
	public final int SEEPHOTO = 2;
	/**
	 * Built by createFile; all twelve slot paths are derived from it, so createFile must run
	 * before the setXxxButton methods.
	 */
	String PHOTO_DIR = "";
	/**
	 * Stored as "/name.jpg" by goPhoto and read again in onActivityResult, so a retake from the
	 * viewer writes over the same file.
	 */
	String photoFileName = "";
	/**
	 * Read from the "datas" preferences and used as a directory name, so each phone number gets
	 * its own photo folder.
	 */
	static String phoneNumber = "";
	/**
	 * Label of the slot being photographed (for example "经营场所2"). It is saved to preferences
	 * before the camera starts, and onActivityResult reads it back so takePhoto updates the right
	 * slot.
	 */
	String phoneType = "";
	/**
	 * Static credentials, overwritten from preferences by TaskQueryAudit and showPhotoAndThread
	 * before each use.
	 */
	static String fangwenpingzheng;
	static String yonghubianhao;
	Button selectpicture_back, selectpicture_sure_btn,
			selectpicture_checkphotoupload_btn;
	/**
	 * Each slot view shows the thumbnail and the upload percentage; myProgressBars maps each
	 * slot's file path to its view.
	 */
	MyProgressBar selectpicture_businesslicence_img1,
			selectpicture_businesslicence_img2,
			selectpicture_businesslicence_img3,
			selectpicture_placebusiness_img1,
			selectpicture_placebusiness_img2,
			selectpicture_placebusiness_img3,
			selectpicture_businessshop_img1, selectpicture_i_placebusiness_img1,
			selectpicture_businessshop_img2, selectpicture_i_placebusiness_img2,
			selectpicture_i_placebusiness_img3,
			selectpicture_businessshop_img3;
	RelativeLayout selectpicture_businesslicence_img_re1,
			selectpicture_placebusiness_img_re1,
			selectpicture_businessshop_img_re1,
			selectpicture_i_placebusiness_img_re1;
	TextView mention_the_forehead_phone,yyzz_shili1,yyzz_shili2,yyzz_shili3,yyzz_shili4;
	/**
	 * Absolute paths of the three licence photos, set in setYingYeZhiZButton; each group below
	 * follows the same "_1/_2/_3.jpg" pattern.
	 */
	String YingYeZhiZhao1 = "", YingYeZhiZhao2 = "", YingYeZhiZhao3 = "";// 列表
																			// 营业执照
	String JingYingChangSuo1 = "", JingYingChangSuo2 = "",
			JingYingChangSuo3 = "";// 列表 经营场所
	String IJingYingChangSuo1 = "", IJingYingChangSuo2 = "",
			IJingYingChangSuo3 = "";// 列表 本人经营场所
	String JingYingDeShangPin1 = "", JingYingDeShangPin2 = "",
			JingYingDeShangPin3 = "";// 列表 经营的商品
	/**
	 * Retake code from the audit result. AsyncTaskShow maps it to the saved files it deletes; the
	 * default "全部" deletes the whole photo folder.
	 */
	String chongPaiZhaoPian = "全部"; //需要重拍的照片组，全部重拍

	boolean isEnterPhotoUpload = false;

	/**
	 * Only the value "提额_企业营业执照" enables the delete-on-rejection flag and the failure-reason link.
	 */
	String uploadtype = "提额_企业营业执照";// 提额 审核类型 默认为企业营业执照
	/**
	 * Batch id sent with every file and with the final submit. It starts as "0" and is replaced by
	 * the stored id, by a generated date/millis id, or by the id the server returns after each
	 * upload.
	 */
	String photoFlag = "0";
	CheckAuditStatusBean checkAuditStatus;
	TaskImproveSale taskImproveSale;
	TaskQueryAudit taskQueryAudit1;
	Bitmap b;
	/**
	 * True while uploads run. The background copy loop uses it as its loop condition, so clearing
	 * it pauses the current file; it also blocks other clicks and the back key.
	 */
	boolean isUPload = false;//判断是否正在上传
	/**
	 * Written from both the upload thread and the UI thread; -1 means no usable network.
	 */
	int APNType = 1;//判断网络状态

	HashMap<String, MyProgressBar> myProgressBars = new HashMap<String, MyProgressBar>();
	String businesslicenseregistrationnumber = "";
	/**
	 * Holds the single myProgressBars map and is handed to MyAsyncTask.
	 */
	private List<HashMap<String, MyProgressBar>> mData = new ArrayList<HashMap<String, MyProgressBar>>();
	MyAsyncTask myAsyncTask;
	/**
	 * Reset to true on each upload click and set false when one TaskQueryAudit starts, so one
	 * click starts at most one upload.
	 */
	boolean isContinue = true;
	Intent intent;
	ScrollView yyzz_scrollview;
	/**
	 * The twelve slot paths in screen order (licence, scene, self-in-store, goods); the upload
	 * loop follows this order.
	 */
	List<String> myPathList = new ArrayList<String>();
	/**
	 * Rows for the failure-reason dialog; row 0 is the header ("失败原因" / "拍摄建议").
	 */
	List<HistroyBean> histroyList = new ArrayList<HistroyBean>();
	TextView shibaiyuanyin;
	String province = "";/**省份名字*/


	/**
	 * Reads the saved licence number and province, builds the photo folder, then turns the audit
	 * result into rows of failure reason and advice.
	 */
	public void init() {
		intent = this.getIntent();
		businesslicenseregistrationnumber = getSharedData("businesslicenseregistrationnumber");// 证件信息页存入
		province = getSharedData("province");/**营业执照，当前门店所在省份*/

		createFile();
		shibaiyuanyin = (TextView) findViewById(R.id.shibaiyuanyin);
		shibaiyuanyin.setOnClickListener(this);
		// checkAuditStatus can be null when no audit result was parsed; the exception is swallowed
		// and the default type is kept.
		try {
			uploadtype = checkAuditStatus.get审核类型();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (uploadtype == null) {
			uploadtype = "提额_企业营业执照"; // 提额 审核类型
		}
		// Any exception in this block, such as a null audit object or field, hides the
		// failure-reason link.
		try { 
			 
			chongPaiZhaoPian = checkAuditStatus.get重拍类型();

			HistroyBean bean1 = new HistroyBean();
			bean1.setWhy("          失败原因");
			bean1.setAdvice("          拍摄建议");
			histroyList.add(bean1);

			// The literal "占位符" in server text is turned into a space before display.
			String kehuduanxianshi = checkAuditStatus.get客户端显示().toString()
					.replace("占位符", " ");
			String auditfailure = checkAuditStatus.get失败原因().replace("占位符",
					" ");

			// Set when there is a reason but no advice; the advice cells are then left unset
			// (null) instead of being paired by index.
			boolean isNUll = false;
			if (!auditfailure.equals("") && kehuduanxianshi.equals("")) {
				kehuduanxianshi = "";
				isNUll = true;
			} else if (auditfailure.equals("") && auditfailure.equals("")) {
				shibaiyuanyin.setVisibility(View.GONE);
			}

			// With no "|" in either text, one row holds the whole reason and the whole advice.
			if (!kehuduanxianshi.contains("|")&&!auditfailure.contains("|")) {
				HistroyBean bean = new HistroyBean();
				bean.setWhy("        " + auditfailure);
				bean.setAdvice("        " + kehuduanxianshi);
				histroyList.add(bean);

			} else {

				// "|" is first replaced by "@#" because String.split takes a regex, in which a
				// bare "|" means alternation. Example: "模糊|反光" becomes two reasons, and with
				// advice "重拍|调整角度" the loop adds two rows after the header.
				String[] yonghutishis = auditfailure.replace("|", "@#").split(
						"@#");
				String[] kehuduanxianshis = kehuduanxianshi.replace("|", "@#")
						.split("@#");
				for (int i = 0; i < yonghutishis.length; i++) {
					HistroyBean bean = new HistroyBean();
					bean.setWhy("        " + yonghutishis[i]);
					// Advice is paired by index only while it lasts: 3 reasons and 2 advice parts
					// give a third row with a reason only.
					if (!isNUll && i < kehuduanxianshis.length) {
						bean.setAdvice("        " + kehuduanxianshis[i]);
					}
					histroyList.add(bean);
				}
			}

			// The link is shown only for the licence audit type and only when there is a non-empty
			// failure reason.
			if (uploadtype.equals("提额_企业营业执照")
					&& (!auditfailure.equals("") || !auditfailure.equals(""))) {
				shibaiyuanyin.setVisibility(View.VISIBLE);
			} else {
				shibaiyuanyin.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			shibaiyuanyin.setVisibility(View.GONE);
		}
	}

	/**
	 * Order matters: checkAuditStatus must be set before init reads it, and init must build
	 * PHOTO_DIR before setButton derives the slot paths from it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Window features cannot be requested once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.amountphotograph_new);
		amountPhotographActivity = this;
		myPathList.clear();
		mData.clear();
		myProgressBars.clear();
		checkAuditStatus = CheckAuditStatusResolve.checkAuditStatus;
		init();
		setButton();
	}

	/**
	 * Builds the folder as external app files + "/DCIM/Camera/." + phone number + fixed segments,
	 * for example ".../DCIM/Camera/.<phone>/20000010006/upgrade_improve_sale". It also publishes
	 * the path to Property.PHOTO_DIR, which AsyncTaskShow may delete whole.
	 */
	public void createFile() {
		phoneNumber = this.getSharedPreferences("datas", MODE_PRIVATE).getString(
				"phoneNumber", "");
		if (phoneNumber.equals("")) {
			Property.userInfo.setPhoneNumber(phoneNumber);
		}
		// The leading "." in the phone-number folder name hides it from normal directory listings.
		PHOTO_DIR = getExternalFilesDir(null) + "/DCIM/Camera"
				+ "/." + phoneNumber + "/20000010006"
				+ "/upgrade_improve_sale";
		Property.PHOTO_DIR = PHOTO_DIR;
		try {
			File photoDirectory = new File(PHOTO_DIR);
			// A failed mkdirs is not checked; later camera writes into the folder would then fail.
			if (!photoDirectory.exists()) {
				photoDirectory.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds all views and ends with allShow, which restores thumbnails, so it must run after the
	 * slot paths exist.
	 */
	public void setButton() {
		setYingYeZhiZButton();
		setsetMenTouButton();
		setBenRenButton();
		setShangPinButton();
		yyzz_scrollview=(ScrollView) findViewById(R.id.yyzz_scrollview);

		selectpicture_back = (Button) findViewById(R.id.selectpicture_back);
		selectpicture_back.setOnClickListener(this);
		selectpicture_sure_btn = (Button) findViewById(R.id.selectpicture_sure_btn);
		selectpicture_sure_btn.setOnClickListener(this);
		selectpicture_checkphotoupload_btn = (Button) findViewById(R.id.selectpicture_checkphotoupload_btn);
		selectpicture_checkphotoupload_btn.setOnClickListener(this);
		mention_the_forehead_phone = (TextView) findViewById(R.id.mention_the_forehead_phone);
		mention_the_forehead_phone.setText(formatPhone(this,
				R.string.mention_the_forehead_phone));
		mention_the_forehead_phone.setOnClickListener(this);
		
		yyzz_shili1 = (TextView) findViewById(R.id.yyzz_shili1);
		yyzz_shili2 = (TextView) findViewById(R.id.yyzz_shili2);
		yyzz_shili3= (TextView) findViewById(R.id.yyzz_shili3);
		yyzz_shili4= (TextView) findViewById(R.id.yyzz_shili4);
		yyzz_shili1.setOnClickListener(this);
		yyzz_shili2.setOnClickListener(this);
		yyzz_shili3.setOnClickListener(this);
		yyzz_shili4.setOnClickListener(this);
		
		allShow();
	}

	/**
	 * Slot 1 of each group gets the clickable background, and in onClick an empty slot 1 first
	 * shows an example dialog; slots 2 and 3 go straight to the camera.
	 */
	public void setYingYeZhiZButton() {
		selectpicture_businesslicence_img_re1 = (RelativeLayout) findViewById(R.id.selectpicture_businesslicence_img_re1);
		selectpicture_businesslicence_img1 = (MyProgressBar) findViewById(R.id.selectpicture_businesslicence_img1);
		selectpicture_businesslicence_img2 = (MyProgressBar) findViewById(R.id.selectpicture_businesslicence_img2);
		selectpicture_businesslicence_img3 = (MyProgressBar) findViewById(R.id.selectpicture_businesslicence_img3);
		selectpicture_businesslicence_img1.setBackgroundResource(R.drawable.amount_photograph_background_onclick_xml);
		selectpicture_businesslicence_img1.setOnClickListener(this);
		selectpicture_businesslicence_img2.setOnClickListener(this);
		selectpicture_businesslicence_img3.setOnClickListener(this);

		YingYeZhiZhao1 = PHOTO_DIR + "/"
				+ "businessLicence_businessLicence_1.jpg";
		YingYeZhiZhao2 = PHOTO_DIR + "/"
				+ "businessLicence_businessLicence_2.jpg";
		YingYeZhiZhao3 = PHOTO_DIR + "/"
				+ "businessLicence_businessLicence_3.jpg";
	}

	public void setsetMenTouButton() {
		selectpicture_placebusiness_img_re1 = (RelativeLayout) findViewById(R.id.selectpicture_placebusiness_img_re1);
		selectpicture_placebusiness_img1 = (MyProgressBar) findViewById(R.id.selectpicture_placebusiness_img1);
		selectpicture_placebusiness_img2 = (MyProgressBar) findViewById(R.id.selectpicture_placebusiness_img2);
		selectpicture_placebusiness_img3 = (MyProgressBar) findViewById(R.id.selectpicture_placebusiness_img3);
		selectpicture_placebusiness_img1.setBackgroundResource(R.drawable.amount_photograph_background_onclick_xml);

		selectpicture_placebusiness_img1.setOnClickListener(this);
		selectpicture_placebusiness_img2.setOnClickListener(this);
		selectpicture_placebusiness_img3.setOnClickListener(this);

		JingYingChangSuo1 = PHOTO_DIR + "/" + "businessLicence_scence_1.jpg";
		JingYingChangSuo2 = PHOTO_DIR + "/" + "businessLicence_scence_2.jpg";
		JingYingChangSuo3 = PHOTO_DIR + "/" + "businessLicence_scence_3.jpg";
	}

	public void setBenRenButton() {
		selectpicture_i_placebusiness_img_re1 = (RelativeLayout) findViewById(R.id.selectpicture_i_placebusiness_img_re1);
		selectpicture_i_placebusiness_img1 = (MyProgressBar) findViewById(R.id.selectpicture_i_placebusiness_img1);
		selectpicture_i_placebusiness_img2 = (MyProgressBar) findViewById(R.id.selectpicture_i_placebusiness_img2);
		selectpicture_i_placebusiness_img3 = (MyProgressBar) findViewById(R.id.selectpicture_i_placebusiness_img3);
		selectpicture_i_placebusiness_img1.setBackgroundResource(R.drawable.amount_photograph_background_onclick_xml);

		selectpicture_i_placebusiness_img1.setOnClickListener(this);
		selectpicture_i_placebusiness_img2.setOnClickListener(this);
		selectpicture_i_placebusiness_img3.setOnClickListener(this);

		IJingYingChangSuo1 = PHOTO_DIR + "/"
				+ "businessLicence_i_scence_1.jpg";
		IJingYingChangSuo2 = PHOTO_DIR + "/"
				+ "businessLicence_i_scence_2.jpg";
		IJingYingChangSuo3 = PHOTO_DIR + "/"
				+ "businessLicence_i_scence_3.jpg";
	}

	public void setShangPinButton() {
		selectpicture_businessshop_img_re1 = (RelativeLayout) findViewById(R.id.selectpicture_businessshop_img_re1);
		selectpicture_businessshop_img1 = (MyProgressBar) findViewById(R.id.selectpicture_businessshop_img1);
		selectpicture_businessshop_img2 = (MyProgressBar) findViewById(R.id.selectpicture_businessshop_img2);
		selectpicture_businessshop_img3 = (MyProgressBar) findViewById(R.id.selectpicture_businessshop_img3);
		selectpicture_businessshop_img1.setBackgroundResource(R.drawable.amount_photograph_background_onclick_xml);

		selectpicture_businessshop_img1.setOnClickListener(this);
		selectpicture_businessshop_img2.setOnClickListener(this);
		selectpicture_businessshop_img3.setOnClickListener(this);

		JingYingDeShangPin1 = PHOTO_DIR + "/"
				+ "businessLicence_merchandise_1.jpg";
		JingYingDeShangPin2 = PHOTO_DIR + "/"
				+ "businessLicence_merchandise_2.jpg";
		JingYingDeShangPin3 = PHOTO_DIR + "/"
				+ "businessLicence_merchandise_3.jpg";
	}

	@Override public void onResume() {
		super.onResume();
	}

	/**
	 * Loads the saved path list into the shared Property.yyzzlistStrings, registers the twelve
	 * slots, and starts MyAsyncTask to redraw thumbnails. HashMap iteration order is unspecified,
	 * so slots are restored in no fixed order.
	 */
	public void allShow() {
		Property.yyzzlistStrings = readList_NEWStrings("营业执照");
				
		ListAdd(YingYeZhiZhao1, selectpicture_businesslicence_img1);
		ListAdd(YingYeZhiZhao2, selectpicture_businesslicence_img2);
		ListAdd(YingYeZhiZhao3, selectpicture_businesslicence_img3);

		ListAdd(JingYingChangSuo1, selectpicture_placebusiness_img1);
		ListAdd(JingYingChangSuo2, selectpicture_placebusiness_img2);
		ListAdd(JingYingChangSuo3, selectpicture_placebusiness_img3);

		ListAdd(IJingYingChangSuo1, selectpicture_i_placebusiness_img1);
		ListAdd(IJingYingChangSuo2, selectpicture_i_placebusiness_img2);
		ListAdd(IJingYingChangSuo3, selectpicture_i_placebusiness_img3);

		ListAdd(JingYingDeShangPin1, selectpicture_businessshop_img1);
		ListAdd(JingYingDeShangPin2, selectpicture_businessshop_img2);
		ListAdd(JingYingDeShangPin3, selectpicture_businessshop_img3);

		mData.add(myProgressBars);

		myAsyncTask = new MyAsyncTask(mData);
		myAsyncTask.execute();
	}

	/**
	 * Registers one slot: the path keys the progress view and is appended to the ordered path
	 * list.
	 */
	public void ListAdd(String photoPath, MyProgressBar myProgressBar) {
		myProgressBars.put(photoPath, myProgressBar);
		myPathList.add(photoPath);
	}

	/**
	 * Runs after thumbnails are restored. For each listed photo in order it shows 100% if uploaded
	 * and resets the bar otherwise. It also clears the delete-on-rejection flag, so deletion
	 * happens only on the first load after the flag was set.
	 */
	public void setShowProgress() {// 设置变绿 显示百分比
		if (uploadtype != null && uploadtype.equals("提额_企业营业执照")) {
			SharedPreferences.Editor sharedata = getSharedPreferences("data", MODE_PRIVATE)
					.edit();
			sharedata.putString("删除未通过上传照片组", "0");
			sharedata.commit();
		}
		createFile();
		// Every list entry is looked up in myProgressBars, so the list may hold only the twelve
		// paths registered in allShow.
		for (int j = 0; j < Property.yyzzlistStrings.size(); j++) {
			String str = Property.yyzzlistStrings.get(j);
			if (fileIsExists(str)) {

			} else {
				// Stops at the first listed file that no longer exists; entries after it keep
				// whatever state their bars had.
				break;
			}
			if (Property.yyzzstate.get(j) == null) {
				Property.yyzzstate.put(j, false);
			}
			if (Property.yyzzstate.get(j).booleanValue()) {
			} else {
				Property.yyzzstate.put(j, false);
				myProgressBars.get(str).setProgress(0);
				myProgressBars.get(str).setLength(0);
			}

			if (Property.yyzzstate.get(j).booleanValue()) {
				myProgressBars.get(str).setProgress(100);
			} else {
			}
		}
	}

	/**
	 * Restores one slot from disk. When the rejection flag is "1", it first deletes the photos in
	 * the groups named by chongPaiZhaoPian. If the file survives, it makes sure the path is in the
	 * shared list and loads the thumbnail.
	 */
	public void AsyncTaskShow(String imgPath, MyProgressBar imageView) {
		if (fileIsExists(imgPath)) {
			String str = this.getSharedPreferences("data", MODE_PRIVATE).getString(
					"删除未通过上传照片组", "");

			// Deletion is honoured only for the licence audit type; forcing "0" skips it for any
			// other type.
			if (uploadtype != null && !uploadtype.equals("提额_企业营业执照")) {
				str = "0";
			}
			Log.e("chongPaiZhaoPian " + chongPaiZhaoPian, "删除未通过上传照片组:" + str);
			if (str.equals("1")) {
				// Group digits: 0 licence, 1 scene, 2 goods, 3 lease. Example "12": "scence"
				// matches both the storefront and the self-in-store paths, so six scene photos and
				// three goods photos are deleted and the licence kept. "全部", "012" and "312"
				// remove the whole folder.
				if (chongPaiZhaoPian.equals("全部") || chongPaiZhaoPian.equals("012") || chongPaiZhaoPian.equals("312")) {
					Property.deleteFolder(Property.PHOTO_DIR);
				} else if (chongPaiZhaoPian.equals("营业执照") || chongPaiZhaoPian.equals("0")) {
					if (imgPath.contains("businessLicence_businessLicence")) {
						delFile(imgPath);
					}
				} else if (chongPaiZhaoPian.equals("合同") || chongPaiZhaoPian.equals("3")) {
					if (imgPath.contains("leaseAgreement_leaseAgreement")) {
						delFile(imgPath);
					}
				} else if (chongPaiZhaoPian.equals("场所") || chongPaiZhaoPian.equals("1")) {
					if (imgPath.contains("scence")) {
						delFile(imgPath);
					}
				} else if (chongPaiZhaoPian.equals("商品") || chongPaiZhaoPian.equals("2")) {
					if (imgPath.contains("merchandise")) {
						delFile(imgPath);
					}
				} else if (chongPaiZhaoPian.equals("01")) {
					if (imgPath.contains("businessLicence_businessLicence")
							|| imgPath.contains("scence")) {
						delFile(imgPath);
					}
				} else if (chongPaiZhaoPian.equals("02")) {
					if (imgPath.contains("businessLicence_businessLicence")
							|| imgPath.contains("merchandise")) {
						delFile(imgPath);
					}
				} else if (chongPaiZhaoPian.equals("12")) {
					if (imgPath.contains("scence")
							|| imgPath.contains("merchandise")) {
						delFile(imgPath);
					}
				} else if (chongPaiZhaoPian.equals("31")) {
					if (imgPath.contains("leaseAgreement_leaseAgreement")
							|| imgPath.contains("scence")) {
						delFile(imgPath);
					}
				} else if (chongPaiZhaoPian.equals("32")) {
					if (imgPath.contains("leaseAgreement_leaseAgreement")
							|| imgPath.contains("merchandise")) {
						delFile(imgPath);
					}
				}
			}

			// Returns without touching the list when the file was just deleted or never existed,
			// so the slot stays empty.
			if (fileIsExists(imgPath)) {
			} else {
				return;
			}

			boolean isHave = false;
			// A path already present keeps its index; a new one is appended, so its state key in
			// yyzzstate is the new last index.
			for (int j = 0; j < Property.yyzzlistStrings.size(); j++) {
				if (Property.yyzzlistStrings.get(j).equals(imgPath)) {
					Property.yyzzlistStrings.set(j, imgPath);
					isHave = true;
				}
			}
			if (!isHave) {
				Property.yyzzlistStrings.add(imgPath);
			}

			try {
				// This runs on the UI thread (through MyAsyncTask's runOnUiThread), so the 50 ms
				// pause is taken once per restored slot.
				Thread.sleep(50);
				ImageLoader il = new ImageLoader(
						AmountPhotograph_NEWActivity.this,
						R.drawable.amount_photograph_background_onclick_xml);
				il.DisplayImage(imgPath, imageView);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				Property.printToast(AmountPhotograph_NEWActivity.this,
						"由于手机内存不足，未做处理", 5000);
			}
		}
	}

	@Override public void onClick(View v) {
		// Upload button: checks that each group has exactly three existing photos, then either
		// shows the confirm dialog (all uploaded) or toggles between starting and pausing uploads.
		if (v.getId() == R.id.selectpicture_checkphotoupload_btn) {			
			int yyzzType = 0;//营业执照类型照片
			int jycsType = 0;//门头照或摊位照片
			int BRjycsType = 0;//本人经营场所照片
			int jydspType = 0;//经营商品照片
			
			boolean isDone = true;
			boolean isToUpload = true;//是否可以上传
			for (int j = 0; j < Property.yyzzlistStrings.size(); j++) {
				String str = Property.yyzzlistStrings.get(j);
				if (fileIsExists(str)) {
					
					// Only existing files are counted, so a listed path whose file was removed
					// does not count toward the three.
					if (str.contains("businessLicence_businessLicence")) {
						yyzzType++;
					} else if (str.contains("businessLicence_i_scence")) {
						BRjycsType++;
					}else if (str.contains("businessLicence_scence")) {
						jycsType++;
					} else if (str.contains("businessLicence_merchandise")) {
						jydspType++;
					}

					// A missing state entry counts as not uploaded and is stored as false, so
					// later lookups never see null.
					if (Property.yyzzstate.get(j) == null) {
						Property.yyzzstate.put(j, false);
					}
					if (Property.yyzzstate.get(j).booleanValue()) {
					} else {
						isDone = false;
					}
				}
			}
			Log.e("提交","营业执照yyzzUploadedType"+yyzzType+"\n门头照或摊位照片jycsType"+jycsType
					+"\n本人在店内照片BRjycsType"+BRjycsType+"\n经营商品照片jydspUploadedType"+jydspType);
			// Groups are checked in screen order and the first short group wins; the scroll
			// offsets aim at that group (top, one screen down, half the content, content end minus
			// a screen).
			if (yyzzType != 3) {
				isToUpload = false;
				Property.printToast(AmountPhotograph_NEWActivity.this, "请拍摄3张原件照片", 5000);
				yyzz_scrollview.smoothScrollTo(0, 0);//指定区域滚动条自动回到顶部
				}  else if (jycsType != 3) {
				isToUpload = false;
				Property.printToast(AmountPhotograph_NEWActivity.this, "请拍摄3张门头照或摊位照片", 5000);
				yyzz_scrollview.smoothScrollTo(0, Property.screenHeight-50);//经营场所
			}else if (BRjycsType != 3) {
				isToUpload = false;
				Property.printToast(AmountPhotograph_NEWActivity.this, "请拍摄3张商户本人在收银台照片", 5000);
				yyzz_scrollview.smoothScrollTo(0,yyzz_scrollview.getChildAt(0).getMeasuredHeight()/2-50);
			}else if (jydspType != 3) {
				isToUpload = false;
				Property.printToast(AmountPhotograph_NEWActivity.this, "请拍摄3张经营场所照片", 5000);
				yyzz_scrollview.smoothScrollTo(0,yyzz_scrollview.getChildAt(0).getMeasuredHeight()-Property.screenHeight-50);
			}
			
			if (!isToUpload) {//是否可以上传，不满足规定数量不允许上传
				return;
			}

			// Every existing listed photo is already uploaded, so the button becomes "提交审核" and
			// the confirm dialog leads to toSubmit.
			if (isDone) {
				isUPload = false;
				selectpicture_checkphotoupload_btn.setText("提交审核");
				callDialog("上传完成，点击“确定”提交审核。点击“取消”可补拍或重新拍摄。");
				return;
			}

			// Second press while running sets isUPload false; the background loop sees this and
			// stops that file with "已暂停".
			if (!isUPload) {
				isUPload = true;
				selectpicture_checkphotoupload_btn.setText("暂停上传");
			} else {
				isUPload = false;
				selectpicture_checkphotoupload_btn.setText("继续上传");
			}
			isContinue = true;
			// Reuses the stored batch id unless it is null, "0" or empty; otherwise builds a new
			// one as the yyyy-MM-dd date, "/", and the current epoch milliseconds, and stores it.
			if (getZhaoPianZhongJianURL() != null
					&& !getZhaoPianZhongJianURL().equals("0")
					&& !getZhaoPianZhongJianURL().equals("")) {
				photoFlag = getZhaoPianZhongJianURL();
			} else {
				StringBuffer sb = new StringBuffer();
				Date dt = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				sb.append(sdf.format(dt) + "/");
				sb.append(Calendar.getInstance().getTimeInMillis());
				photoFlag = sb.toString();
				setZhaoPianZhongJianURL(photoFlag);
			}
			
			// Walks slots in screen order and starts an upload only for the first listed photo
			// that matches and is not yet uploaded. If any listed file is missing, it returns
			// before anything starts; when pausing (isUPload false) every pair is skipped.
			for (int i = 0; i < myPathList.size(); i++) {
				String mystr = myPathList.get(i);
				for (int j = 0; j < Property.yyzzlistStrings.size(); j++) {
					String str = Property.yyzzlistStrings.get(j);
					if (fileIsExists(str)) {
					} else {
						return;
					}
					if (isUPload && mystr.equals(str)) {
					} else {
						isDone = false;
						continue;
					}
					if (Property.yyzzstate.get(j) == null) {
						Property.yyzzstate.put(j, false);
					}
					if (isContinue && !Property.yyzzstate.get(j).booleanValue()) {
						isContinue = false;
						taskQueryAudit1 = new TaskQueryAudit(
								AmountPhotograph_NEWActivity.this, str, j,
								myProgressBars.get(str));
						taskQueryAudit1.execute();
						isDone = false;
					}
				}
			}

			if (isDone) {
				isUPload = false;
				callDialog("上传完成，点击“确定”提交审核。点击“取消”可补拍或重新拍摄。");
			}
		} else if (isUPload) {
			Property.printToast(AmountPhotograph_NEWActivity.this, "正在上传，请稍候。",
					1000);
		} else {
			switch (v.getId()) {
			case R.id.selectpicture_back:
				finish();
				break;
			// Slot 1 with no photo yet shows the example with an OK button that goes on to
			// goPhoto; with a photo, goPhoto opens it in the viewer.
			case R.id.selectpicture_businesslicence_img1:
				if (fileIsExists(YingYeZhiZhao1) == false) {
					showAskDialog(R.string.yyzz, R.string.yyzz1, R.drawable.shili_yingyezhizhao, 0, 1,true);
				} else {
					phoneType = "营业执照1";
					goPhoto("businessLicence_businessLicence_1");
				}
				break;
			case R.id.selectpicture_businesslicence_img2:
				phoneType = "营业执照2";
				goPhoto("businessLicence_businessLicence_2");
				break;
			case R.id.selectpicture_businesslicence_img3:
				phoneType = "营业执照3";
				goPhoto("businessLicence_businessLicence_3");
				break;
			case R.id.selectpicture_i_placebusiness_img1:
				if (fileIsExists(IJingYingChangSuo1) == false) {
					showAskDialog(R.string.yyzz_benren, R.string.yyzz_benren1, R.drawable.shili_renzaishouyin,0, 3,true);
				} else {
					phoneType = "本人在店内1";
					goPhoto("businessLicence_i_scence_1");
				}
				break;
			case R.id.selectpicture_i_placebusiness_img2:
				phoneType = "本人在店内2";
				goPhoto("businessLicence_i_scence_2");
				break;
			case R.id.selectpicture_i_placebusiness_img3:
				phoneType = "本人在店内3";
				goPhoto("businessLicence_i_scence_3");
				break;
			case R.id.selectpicture_placebusiness_img1:
				if (fileIsExists(JingYingChangSuo1) == false) {
					showAskDialog(R.string.yyzz_mentou, R.string.yyzz_mentou1, R.drawable.shili_mentouzhao,0, 2,true);
				} else {
					phoneType = "经营场所1";
					goPhoto("businessLicence_scence_1");
				}
				break;
			case R.id.selectpicture_placebusiness_img2:
				phoneType = "经营场所2";
				goPhoto("businessLicence_scence_2");
				break;
			case R.id.selectpicture_placebusiness_img3:
				phoneType = "经营场所3";
				goPhoto("businessLicence_scence_3");
				break;
			case R.id.selectpicture_businessshop_img1:
				if (fileIsExists(JingYingDeShangPin1) == false) {
					showAskDialog(R.string.yyzz_shangpin, R.string.yyzz_shangpin1, R.drawable.shili_dianneizhao,0, 4,true);
				} else {
					phoneType = "经营的商品1";
					goPhoto("businessLicence_merchandise_1");
				}
				break;
			case R.id.selectpicture_businessshop_img2:
				phoneType = "经营的商品2";
				goPhoto("businessLicence_merchandise_2");
				break;
			case R.id.selectpicture_businessshop_img3:
				phoneType = "经营的商品3";
				goPhoto("businessLicence_merchandise_3");
				break;

			// Shows the call dialog from BaseActivity for the phone number text.
			case R.id.mention_the_forehead_phone:
				myCallDialog(AmountPhotograph_NEWActivity.this, "");
				break;
			// Opens the list of failure reasons and advice built in init.
			case R.id.shibaiyuanyin:
				showListDialog();
				break;
				
			// Example links show the same dialogs as an empty slot 1, but with the OK button
			// hidden, so they never start the camera.
			case R.id.yyzz_shili1:
				showAskDialog(R.string.yyzz, R.string.yyzz1, R.drawable.shili_yingyezhizhao,0, 1, false);
				break;
			case R.id.yyzz_shili2:
				showAskDialog(R.string.yyzz_mentou, R.string.yyzz_mentou1, R.drawable.shili_mentouzhao,0, 2, false);
				break;
			case R.id.yyzz_shili3:
				showAskDialog(R.string.yyzz_benren, R.string.yyzz_benren1, R.drawable.shili_renzaishouyin,0, 3, false);
				break;	
			case R.id.yyzz_shili4:
				showAskDialog(R.string.yyzz_shangpin, R.string.yyzz_shangpin1, R.drawable.shili_dianneizhao,0, 4, false);
				break;	
			case R.id.yyzz_shili7:
				showAskDialog(R.string.yyzz_zhengka, R.string.yyzz_zhengka1, 0,0, 7, false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Modal two-button dialog. Button1 runs toSubmit only when the message is exactly the
	 * upload-complete text, so callers must pass that literal to get a submit.
	 */
	public void callDialog(final String str) {
		View v = getLayoutInflater().inflate(R.layout.alert_dialog, null);
		final Dialog dialog = new Dialog(AmountPhotograph_NEWActivity.this,
				R.style.dialog);
		dialog.setContentView(v);
		dialog.show();
		// Not cancellable by back or outside touch; the user must pick a button.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		TextView textView2 = (TextView) v.findViewById(R.id.textView2);
		Button button1 = (Button) v.findViewById(R.id.button1);
		Button button2 = (Button) v.findViewById(R.id.button2);
		textView2.setText("        " + str);
		button1.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View arg0) {
				dialog.dismiss();
				if (str.equals("上传完成，点击“确定”提交审核。点击“取消”可补拍或重新拍摄。")) {
					toSubmit();
				}
			}
		});
		button2.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Prefers the stored batch id so the submit names the same batch the files were uploaded
	 * under.
	 */
	public void toSubmit() {
		if (getZhaoPianZhongJianURL() != null
				&& !getZhaoPianZhongJianURL().equals("0")
				&& !getZhaoPianZhongJianURL().equals("")) {
			photoFlag = getZhaoPianZhongJianURL();
		}
		taskImproveSale();
	}

	/**
	 * Reloads the credentials from preferences into Property.userInfo and sends the submit
	 * request. Slots 0 to 6 hold user id, credential, audit type "提额_精简版", batch id, licence
	 * number, province and an empty value; slots 7 to 9 stay null.
	 */
	public void taskImproveSale() {
		SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
		String fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
		String yonghubianhao = sharedatas.getString("yonghubianhao", "");
		Property.userInfo.setUserForId(yonghubianhao);
		Property.userInfo.setAccessCredentials(fangwenpingzheng);
		Log.d("yonghubianhao", yonghubianhao);
		String[] group = new String[10];
		group[0] = yonghubianhao;
		group[1] = fangwenpingzheng;
		group[2] = "提额_精简版";
		group[3] = photoFlag;
		group[4] = businesslicenseregistrationnumber;
		
		/**省份名字*/
		group[5] = province;
		group[6] = "";
		taskImproveSale = new TaskImproveSale();
		taskImproveSale.execute(group);
	}

	/**
	 * Sends the final submit through CustomerHttpClient with request code 23; the result array is
	 * kept in initResult and the returned "1" is not used.
	 */
	class TaskImproveSale extends AsyncTask<String, Integer, String> {
		String[] initResult;

		@Override protected void onPreExecute() {
			Property.Dialog(AmountPhotograph_NEWActivity.this);
		}

		@Override protected String doInBackground(String... params) {
			initResult = CustomerHttpClient.getResObject(
					23,
					Property.URLSTRING, ImproveSaleRequest
					.improveSaleRequest(params),
					AmountPhotograph_NEWActivity.this, "拍照");
			return "1";
		}

		@Override protected void onProgressUpdate(Integer... progresses) {
		}

		/**
		 * "0000" is success: the other screens of this flow are closed through their static
		 * references, and the stored state is reset. "0019" sends the user to login. Any other
		 * code shows initResult[1]; a null result only closes the progress dialog.
		 */
		@Override protected void onPostExecute(String result) {
			Property.dialog.dismiss();
			if (initResult != null) {
				if (initResult[0].equals("0000")) {
					if (AmountPhotograph_NEWActivity.amountPhotographActivity != null) {
						AmountPhotograph_NEWActivity.amountPhotographActivity
								.finish();
					}
					
					if (LeaseAgreementPhotograph_NEWActivity.leaseAgreementPhotographActivity != null) {
						LeaseAgreementPhotograph_NEWActivity.leaseAgreementPhotographActivity
								.finish();
					}
					
					if (SelectPictureActivity.selectPictureActivity != null) {
						SelectPictureActivity.selectPictureActivity.finish();
					}
					
					
					if (IncreaseAmountListActivity.increaseAmountListActivity != null) {
						IncreaseAmountListActivity.increaseAmountListActivity
								.finish();
					}

					
					if (CertificateInformationActivity.certificateInformationActivity != null) {
						CertificateInformationActivity.certificateInformationActivity
								.finish();
					}
					
					// Resetting the stored batch id to "0" makes the next round generate a new id.
					setZhaoPianZhongJianURL("0");
					Property.yyzzlistStrings.clear();
					Property.yyzzstate.clear();
					Property.zlhtlistStrings.clear();
					Property.zlhtstate.clear();

					// The shared lists are cleared first, so the just-emptied lists are what get
					// passed here under their saved names.
					delListStrings(Property.zlhtlistStrings, "租凭合同");
					delListStrings(Property.yyzzlistStrings, "营业执照");
					
					intent = new Intent(AmountPhotograph_NEWActivity.this,
							IncreaseAmountDetail_NEWActivity.class);
					// CLEAR_TOP removes any screens above an existing detail screen instance; the
					// batch id goes along as "photoFlag".
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("type", 0);
					intent.putExtra("auditType", "提额_精简版");
					intent.putExtra("photoFlag", photoFlag);
					
					startActivity(intent);
					finish();
				} else if (initResult[0].equals("0019")) {
					Property.printToast(AmountPhotograph_NEWActivity.this,
							initResult[1], 5000);
					Intent intent = new Intent(
							AmountPhotograph_NEWActivity.this,
							LoginActivity.class);
					startActivity(intent);
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}
					finish();
				} else {
					Property.Dialogs(AmountPhotograph_NEWActivity.this,
							initResult[1]);
				}
			}
		}

		/**
		 * Closes the shared progress dialog, which onPreExecute opened, when the task is
		 * cancelled.
		 */
		@Override protected void onCancelled() {
			Property.dialog.dismiss();
		}
	}

	/**
	 * Uploads one photo as a multipart POST to Property.URLSTRING and reports progress to its
	 * slot's bar. It carries the path and the list index it was started for.
	 */
	class TaskQueryAudit extends AsyncTask<String, Integer, String[]> {
		String[] initResult;
		Activity activity;
		String pathsString;
		int position;
		MyProgressBar progressBar;

		public TaskQueryAudit(Activity activity, String pathsString,
				int position, MyProgressBar progressBar) {
			this.activity = activity;
			this.pathsString = pathsString;
			this.position = position;
			this.progressBar = progressBar;
			SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);

			fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
			yonghubianhao = sharedatas.getString("yonghubianhao", "");

			if (!fileIsExists(pathsString)) {
			}
		}

		public void Executors(ExecutorService newFixedThreadPool) {
		}

		@Override protected void onPreExecute() {
		}

		/**
		 * Builds the body by hand: the form fields from stringTOMap, then the file part streamed
		 * in 10 KB chunks, then the closing boundary. Every failure returns an array with "9999"
		 * in slot 0 and the message in slot 1.
		 */
		@Override protected String[] doInBackground(String... params) {
			try {
				// Allows network and disk access on this thread's StrictMode policy.
				if (android.os.Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
				fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
				yonghubianhao = sharedatas.getString("yonghubianhao", "");
				Log.d("yonghubianhao", yonghubianhao);
				// A random UUID as boundary makes a clash with the file bytes practically
				// impossible.
				String BOUNDARY = java.util.UUID.randomUUID().toString();
				String PREFIX = "--";
				String LINEND = "\r\n";
				String MULTIPART_FROM_DATA = "multipart/form-data";
				String CHARSET = "UTF-8";
				URL uri = new URL(Property.URLSTRING);
				HttpURLConnection conn = (HttpURLConnection) uri
						.openConnection();
				conn.setReadTimeout(30 * 1000);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Connection", "close");
				conn.setRequestProperty("Charsert", "UTF-8");
				conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
						+ ";boundary=" + BOUNDARY);
				DataOutputStream outStream = new DataOutputStream(conn
						.getOutputStream());// 使用数据输出流
				String photoType = "";
				// Maps the file name to the server's photo category; an "i_scence" path does not
				// contain "businessLicence_scence", so the branches never overlap.
				if (pathsString.contains("businessLicence_businessLicence")) {
					photoType = "提额_证件照";
				} else if (pathsString.contains("businessLicence_scence")) {
					photoType = "提额_门头或摊位";
				} else if (pathsString.contains("businessLicence_i_scence")) {
					photoType = "提额_收银台";
				} else if (pathsString.contains("businessLicence_merchandise")) {
					photoType = "提额_经营场所";
				}
				
				Map<String, String> param = stringTOMap(photoType);
				if (param != null && param.size() > 0) {
					Iterator<String> it = param.keySet().iterator();

					while (it.hasNext()) {
						StringBuffer sb = new StringBuffer();
						String key = it.next();
						String value = param.get(key);
						sb.append(PREFIX);
						sb.append(BOUNDARY);
						sb.append(LINEND);
						sb.append("Content-Disposition: form-data; name=\""
								+ key + "\"" + LINEND).append(LINEND);
						sb.append(value).append(LINEND);
						outStream.write(sb.toString().getBytes());
						Log.i("param--", key + "=" + value);
					}
				}
				// Checked after the form fields are written; a file deleted meanwhile ends the
				// upload with a retake message.
				if (!fileIsExists(pathsString)) {
					initResult = new String[7];
					initResult[0] = "9999";
					initResult[1] = "上传照片不存在，请重新拍照";
					return initResult;
				}
				StringBuilder fileHeader = new StringBuilder();
				fileHeader.append(PREFIX);
				fileHeader.append(BOUNDARY);
				fileHeader.append(LINEND);
				fileHeader
						.append("Content-Disposition: form-data; name=\"photo\"; filename=\""
								+ pathsString + "\"" + LINEND);
				fileHeader.append("Content-Type: application/octet-stream; charset="
						+ CHARSET + LINEND);
				fileHeader.append(LINEND);
				System.out.println(fileHeader.toString());
				outStream.write(fileHeader.toString().getBytes());
				InputStream is = new FileInputStream(pathsString);

				// available() on a FileInputStream gives the bytes left to read, here the file
				// size, used as the percentage base.
				long total = is.available();
				String totalstr = String.valueOf(total);
				Log.d("文件大小", totalstr);
				byte[] buffer = new byte[1024 * 10];

				int count = 0;
				int length = 0;

				// The flag is tested before each read. A pause that lands before the read ends the
				// loop normally; the trailer is sent and the isUPload check below returns "已暂停".
				while (isUPload) {
					count = is.read(buffer);

					if (count == -1) {
						break;
					}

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

					// Network state is checked for each chunk; losing it (-1) pauses all uploads
					// and returns the interrupted-network message.
					APNType = getAPNType(activity);//判断网络状态
					if (APNType != -1) {
						
					// The 10 ms pause per 10 KB chunk caps throughput near 1 MB/s and gives the UI
					// time for progress updates.
					Thread.sleep(10);//每次读取10毫秒，10K
					outStream.write(buffer, 0, count);

					length += count;

					// Progress is published as (bytes sent, total, percent): 10240 of 40960 bytes
					// gives 25.
					publishProgress(length, (int) total,
							(int) ((float) length / total * 100));
			
				} else {
					isUPload = false;
					outStream.flush();
					initResult = new String[7];
					initResult[0] = "9999";
					initResult[1] = "上传中网络突然中断，检查网络";
					return initResult;
				}
				}

				is.close();
				// The CRLF ends the file part; "--boundary--" closes the multipart body.
				outStream.write(LINEND.getBytes());
				byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND)
						.getBytes();
				outStream.write(end_data);
				outStream.flush();

				if (android.os.Build.VERSION.SDK_INT < 8) {
					System.setProperty("http.keepAlive", "false");
				}
				BufferedReader in = new BufferedReader(new InputStreamReader(
						conn.getInputStream(), "UTF-8"), 1024 * 10);
				// The response is read only if not paused meanwhile. On HTTP 200 the first line is
				// parsed as JSON; any other status is reported as paused.
				if (isUPload) {
					if (conn.getResponseCode() == 200) {
						String line = in.readLine();
						Log.e("line", "line " + line);
						while ((line != null)) {
							conn.disconnect();
							// Drops a leading UTF-8 byte order mark, which JSONObject would not
							// accept.
							if (line != null && line.startsWith("\uFEFF")) {
								line = line.substring(1);
							}
							try {
								JSONObject json = new JSONObject(line);
								// resolveRepose with code 21 turns the JSON into the result array;
								// on success initResult[3] holds the batch id.
								initResult = HttpRequestAndResponse
										.resolveRepose(activity, json,
												21);
								Log.e("line", "initResult " + initResult);
								return initResult;
							} catch (JSONException e) {
								e.printStackTrace();
								initResult = new String[7];
								initResult[0] = "9999";
								initResult[1] = "网络连接超时";
								return initResult;
							} finally {
								outStream.flush();
								outStream.close();
								in.close();
							}
						}
					} else {
						initResult = new String[7];
						initResult[0] = "9999";
						initResult[1] = "已暂停";
						return initResult;
					}
				} else {
					initResult = new String[7];
					initResult[0] = "9999";
					initResult[1] = "已暂停";
					return initResult;
				}
			} catch (Exception e) {
				initResult = new String[7];
				initResult[0] = "9999";
				initResult[1] = "网络连接超时";
				e.printStackTrace();
				return initResult;
			}
			return initResult;
		}

		/**
		 * Shows the percent (third value) and checks the network on the UI thread as well, pausing
		 * when it is gone.
		 */
		@Override protected void onProgressUpdate(Integer... progresses) {
			progressBar.setProgress(progresses[2]);
			APNType = getAPNType(AmountPhotograph_NEWActivity.this);//判断网络状态
			if (APNType == -1) {
				Log.e("onProgressUpdate", "APNType:" + APNType);
				isUPload = false;
			}

		}

		/**
		 * Runs on the UI thread with the result kept in initResult. On success it stores the
		 * returned batch id, marks the path uploaded and re-clicks the upload button to start the
		 * next file. On failure it marks the slot not uploaded and resets its bar.
		 */
		@Override protected void onPostExecute(String[] result) {
			if (initResult != null) {
				if (initResult[0].equals("0000")) {
					Log.e("onPostExecute", "url " + initResult[3]);
					progressBar.setEnabled(true);
					// Backslashes are removed from the returned id before it is stored and sent
					// again.
					photoFlag = initResult[3].replace("\\", "");

					setZhaoPianZhongJianURL(photoFlag);
					for (int j = 0; j < Property.yyzzlistStrings.size(); j++) {
						if (Property.yyzzlistStrings.get(j)
								.equals(pathsString)) {
							Property.yyzzstate.put(j, true);
						}
					}
					boolean isComplate = true;
					// State keys are list indices 0..size-1; a missing key is filled with false so
					// the scan never sees null.
					for (int j = 0; j < Property.yyzzstate.size(); j++) {
						if (Property.yyzzstate.get(j) == null) {
							Property.yyzzstate.put(j, false);
						}
						if (!Property.yyzzstate.get(j).booleanValue()) {
							isComplate = false;
						}
					}
					if (isUPload) {
						if (isComplate) {
							selectpicture_checkphotoupload_btn.setText("提交审核");
						}
					}
					// Clearing the flag before performClick matters: onClick then toggles it back
					// to true and starts the next pending file, or shows the confirm dialog when
					// all are done.
					isUPload = false;//上传完成
					selectpicture_checkphotoupload_btn.performClick();//重新点击按钮，以便继续上传或提交审核
					Log.e("onPostExecute "
							+ Property.yyzzlistStrings.size(), "position "
							+ position + " isComplate " + isComplate);
				} else {
					// Every list entry equal to this path is marked not uploaded, so the next
					// "继续上传" press starts this file again.
					for (int j = 0; j < Property.yyzzlistStrings.size(); j++) {
						if (Property.yyzzlistStrings.get(j)
								.equals(pathsString)) {
							Property.yyzzstate.put(j, false);
						}
					}
					isUPload = false;
					progressBar.setEnabled(true);
					selectpicture_checkphotoupload_btn.setText("继续上传");
					progressBar.setProgress(0);
					progressBar.setLength(0);
					// The toast is suppressed when another failure came within 5 seconds.
					if (!Property.isFastDoubleClick(5000)) {
						Toast.makeText(AmountPhotograph_NEWActivity.this,
								initResult[1] + "，请重新上传。", 1000).show();
					}

				}
			}
		}
	}

	/**
	 * Checks free RAM, saves phoneType and the list, then opens the existing photo in the viewer
	 * or starts the camera writing to PHOTO_DIR + "/" + str + ".jpg". A parse failure is caught
	 * and nothing is shown or started.
	 */
	public void goPhoto(String str) {
		try {
			double d = 0;
			String availMemoryText = getAvailMemory();
			// The formatted size ends in a two-letter unit: "1,50 GB" becomes 1.50 * 1000 = 1500;
			// "512 MB" becomes 512. Below 30 the camera is refused.
			if (availMemoryText.substring(getAvailMemory().length() - 2,
					getAvailMemory().length()).equals("GB")) {
				d = Double.parseDouble(getAvailMemory().substring(0,
						getAvailMemory().length() - 2).replace(',', '.')) * 1000;
				Log.e("如果是GB", "如果是GB" + d);
			} else {
				d = Double.parseDouble(getAvailMemory().substring(0,
						getAvailMemory().length() - 2).replace(',', '.'));
				Log.e("如果不是GB", "如果不是GB" + d);
			}
			if (d < 30) {
				Property.printToast(AmountPhotograph_NEWActivity.this,
						"手机内存不足，无法拍摄更多照片，请更换手机拍摄照片", 5000);
				return;
			} else {
				SharedPreferences.Editor sharedata = getSharedPreferences(
						"datas", MODE_PRIVATE).edit();
				// Saved so that onActivityResult can read back the slot label.
				sharedata.putString("phoneType", phoneType);
				sharedata.commit();
				saveList_NEWStrings(Property.yyzzlistStrings, "营业执照");
				
				isEnterPhotoUpload = false;
				photoFileName = "/" + str + ".jpg";
				if (fileIsExists(PHOTO_DIR + photoFileName)) {
					try {
						Intent intent = new Intent(
								AmountPhotograph_NEWActivity.this,
								DragImageViewActivity.class);
						intent.putExtra("url", PHOTO_DIR + photoFileName);
						startActivityForResult(intent, SEEPHOTO);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// EXTRA_OUTPUT makes the camera write the full image to the slot's file
					// instead of returning a thumbnail.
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

	/**
	 * The storage check comes first. A viewer return with extra "type" equal to "1" starts the
	 * camera again on the same file; every other return is a camera return and goes to takePhoto,
	 * whatever the result code.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			Property.printToast(AmountPhotograph_NEWActivity.this, "检测到SD卡不可用",
					5000);
			return;
		}
		if (requestCode == SEEPHOTO) {
			if (data != null) {
				// getExtras() is assumed non-null whenever an Intent comes back from the viewer.
				String type = data.getExtras().getString("type"); 
				if (type != null && type.equals("1")) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					File out = new File(PHOTO_DIR, photoFileName);
					Uri uri = Uri.fromFile(out);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(intent, SYSPHOTOH); // 照相
				}
			}
		} else {
			phoneType = this.getSharedPreferences("datas", MODE_PRIVATE).getString(
					"phoneType", "");
			if (resultCode == -1) {
				takePhoto(1);
			} else {
				takePhoto(0);
			}
		}
	}

	/**
	 * Finds the slot named by phoneType. If no file was written (for example a cancelled camera),
	 * addNumber removes its stale list entry and the placeholder is shown. Otherwise
	 * showPhotoAndThread registers the new photo as not uploaded.
	 */
	public void takePhoto(int i) {
		if (phoneType.equals("营业执照1")) {
			if (fileIsExists(YingYeZhiZhao1) == false) {
				addNumber(YingYeZhiZhao1, 2);
				ImageLoader il = new ImageLoader(
						AmountPhotograph_NEWActivity.this,
						R.drawable.amount_photograph_background1);
				il.DisplayImage(YingYeZhiZhao1,
						selectpicture_businesslicence_img1);
				selectpicture_businesslicence_img1.setEnabled(true);
			} else {
				showPhotoAndThread(YingYeZhiZhao1, selectpicture_businesslicence_img1);
			}
		} else if (phoneType.equals("营业执照2")) {
			if (fileIsExists(YingYeZhiZhao2) == false) {
				addNumber(YingYeZhiZhao2, 2);
				ImageLoader il = new ImageLoader(
						AmountPhotograph_NEWActivity.this,
						R.drawable.amount_photograph_background1);
				il.DisplayImage(YingYeZhiZhao2,
						selectpicture_businesslicence_img2);
				selectpicture_businesslicence_img2.setEnabled(true);
			} else {
				showPhotoAndThread(YingYeZhiZhao2, selectpicture_businesslicence_img2);
			}
		} else if (phoneType.equals("营业执照3")) {
			if (fileIsExists(YingYeZhiZhao3) == false) {
				addNumber(YingYeZhiZhao3, 2);
				ImageLoader il = new ImageLoader(
						AmountPhotograph_NEWActivity.this,
						R.drawable.amount_photograph_background1);
				il.DisplayImage(YingYeZhiZhao3,
						selectpicture_businesslicence_img3);
				selectpicture_businesslicence_img3.setEnabled(true);
			} else {
				showPhotoAndThread(YingYeZhiZhao3, selectpicture_businesslicence_img3);
			}
		}

		if (phoneType.equals("经营场所1")) {
			if (fileIsExists(JingYingChangSuo1) == false) {
				addNumber(JingYingChangSuo1, 2);
				ImageLoader il = new ImageLoader(
						AmountPhotograph_NEWActivity.this,
						R.drawable.amount_photograph_background1);
				il.DisplayImage(JingYingChangSuo1, selectpicture_placebusiness_img1);
				selectpicture_placebusiness_img1.setEnabled(true);
			} else {
				showPhotoAndThread(JingYingChangSuo1, selectpicture_placebusiness_img1);
			}
		} else if (phoneType.equals("经营场所2")) {
			if (fileIsExists(JingYingChangSuo2) == false) {
				addNumber(JingYingChangSuo2, 2);
				ImageLoader il = new ImageLoader(
						AmountPhotograph_NEWActivity.this,
						R.drawable.amount_photograph_background1);
				il.DisplayImage(JingYingChangSuo2, selectpicture_placebusiness_img2);
				selectpicture_placebusiness_img2.setEnabled(true);
			} else {
				showPhotoAndThread(JingYingChangSuo2, selectpicture_placebusiness_img2);
			}
		} else if (phoneType.equals("经营场所3")) {
			if (fileIsExists(JingYingChangSuo3) == false) {
				addNumber(JingYingChangSuo3, 2);
				ImageLoader il = new ImageLoader(
						AmountPhotograph_NEWActivity.this,
						R.drawable.amount_photograph_background1);
				il.DisplayImage(JingYingChangSuo3, selectpicture_placebusiness_img3);
				selectpicture_placebusiness_img3.setEnabled(true);
			} else {
				showPhotoAndThread(JingYingChangSuo3, selectpicture_placebusiness_img3);
			}
		}

		if (phoneType.equals("本人在店内1")) {
			if (fileIsExists(IJingYingChangSuo1) == false) {
				addNumber(IJingYingChangSuo1, 2);
				ImageLoader il = new ImageLoader(
						AmountPhotograph_NEWActivity.this,
						R.drawable.amount_photograph_background1);
				il.DisplayImage(IJingYingChangSuo1,
						selectpicture_i_placebusiness_img1);
				selectpicture_i_placebusiness_img1.setEnabled(true);
			} else {
				showPhotoAndThread(IJingYingChangSuo1, selectpicture_i_placebusiness_img1);
			}
		} else if (phoneType.equals("本人在店内2")) {
			if (fileIsExists(IJingYingChangSuo2) == false) {
				addNumber(IJingYingChangSuo2, 2);
				ImageLoader il = new ImageLoader(
						AmountPhotograph_NEWActivity.this,
						R.drawable.amount_photograph_background1);
				il.DisplayImage(IJingYingChangSuo2,
						selectpicture_i_placebusiness_img2);
				selectpicture_i_placebusiness_img2.setEnabled(true);
			} else {
				showPhotoAndThread(IJingYingChangSuo2, selectpicture_i_placebusiness_img2);
			}
		} else if (phoneType.equals("本人在店内3")) {
			if (fileIsExists(IJingYingChangSuo3) == false) {
				addNumber(IJingYingChangSuo3, 2);
				ImageLoader il = new ImageLoader(
						AmountPhotograph_NEWActivity.this,
						R.drawable.amount_photograph_background1);
				il.DisplayImage(IJingYingChangSuo3,
						selectpicture_i_placebusiness_img3);
				selectpicture_i_placebusiness_img3.setEnabled(true);
			} else {
				showPhotoAndThread(IJingYingChangSuo3, selectpicture_i_placebusiness_img3);
			}
		}

		if (phoneType.equals("经营的商品1")) {
			if (fileIsExists(JingYingDeShangPin1) == false) {
				addNumber(JingYingDeShangPin1, 2);
				ImageLoader il = new ImageLoader(
						AmountPhotograph_NEWActivity.this,
						R.drawable.amount_photograph_background1);
				il.DisplayImage(JingYingDeShangPin1,
						selectpicture_businessshop_img1);
				selectpicture_businessshop_img1.setEnabled(true);
			} else {
				showPhotoAndThread(JingYingDeShangPin1, selectpicture_businessshop_img1);
			}
		} else if (phoneType.equals("经营的商品2")) {
			if (fileIsExists(JingYingDeShangPin2) == false) {
				addNumber(JingYingDeShangPin2, 2);
				ImageLoader il = new ImageLoader(
						AmountPhotograph_NEWActivity.this,
						R.drawable.amount_photograph_background1);
				il.DisplayImage(JingYingDeShangPin2,
						selectpicture_businessshop_img2);
				selectpicture_businessshop_img2.setEnabled(true);
			} else {
				showPhotoAndThread(JingYingDeShangPin2, selectpicture_businessshop_img2);
			}
		} else if (phoneType.equals("经营的商品3")) {
			if (fileIsExists(JingYingDeShangPin3) == false) {
				addNumber(JingYingDeShangPin3, 2);
				ImageLoader il = new ImageLoader(
						AmountPhotograph_NEWActivity.this,
						R.drawable.amount_photograph_background1);
				il.DisplayImage(JingYingDeShangPin3,
						selectpicture_businessshop_img3);
				selectpicture_businessshop_img3.setEnabled(true);
			} else {
				showPhotoAndThread(JingYingDeShangPin3, selectpicture_businessshop_img3);
			}
		}
	}

	/**
	 * Marks a newly taken photo as not uploaded, resets its bar and saves the list at once.
	 * Meanwhile PublicImageChange processes the image and, in onComplete, closes the progress
	 * dialog, resets the button to "上传照片", clears the rejection flag and redraws the thumbnail.
	 */
	public void showPhotoAndThread(final String imgPath,
			final MyProgressBar imageView) {
		Log.e("showPhotoAndThread", "showPhoto" + imgPath);
		Property.Dialog(AmountPhotograph_NEWActivity.this);
		PublicImageChange publicImageChange = new PublicImageChange(imgPath);
		publicImageChange.setOnBackLocation(new BitmapManage() {
			@Override public void onComplete(int i) {
				Property.dialog.dismiss();
				Log.e("onComplete", "i:" + i);
				try {
					selectpicture_checkphotoupload_btn.setText("上传照片");
					SharedPreferences.Editor sharedata4 = getSharedPreferences("data", MODE_PRIVATE).edit();
					sharedata4.putString("删除未通过上传照片组", "0");
					sharedata4.commit();
					ImageLoader il = new ImageLoader(
							AmountPhotograph_NEWActivity.this,
							R.drawable.amount_photograph_background_onclick_xml);
					il.DisplayImage(imgPath, imageView);
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					Property.printToast(AmountPhotograph_NEWActivity.this,
							"由于手机内存不足，未做处理", 5000);
				}
			}
		});
		
		
		// A retaken photo keeps its list index but loses its uploaded mark, so it must be uploaded
		// again.
		boolean isHave = false;
		for (int j = 0; j < Property.yyzzlistStrings.size(); j++) {
			if (Property.yyzzlistStrings.get(j).equals(imgPath)) {
				Property.yyzzlistStrings.set(j, imgPath);
				Property.yyzzstate.put(j, false);
				myProgressBars.get(imgPath).setProgress(0);
				myProgressBars.get(imgPath).setLength(0);
				isHave = true;
			}
		}
		Log.e("showPhotoAndThread", "照片是否存在 " + isHave);
		// A new path is appended; its index is then found and its state set to false.
		if (!isHave) {
			Property.yyzzlistStrings.add(imgPath);
			for (int j = 0; j < Property.yyzzlistStrings.size(); j++) {
				if (Property.yyzzlistStrings.get(j).equals(imgPath)) {
					Property.yyzzstate.put(j, false);
				}
			}
		}
		Property.yyzzlistStrings.size();
		saveList_NEWStrings(Property.yyzzlistStrings, "营业执照");
		System.gc();
		// Reloads the credentials and phone number from preferences into Property.userInfo for the
		// upload that may follow.
		SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
		fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
		yonghubianhao = sharedatas.getString("yonghubianhao", "");
		phoneNumber = sharedatas.getString("phoneNumber", "");
		Property.userInfo.setUserForId(yonghubianhao);
		Property.userInfo.setAccessCredentials(fangwenpingzheng);
		Property.userInfo.setPhoneNumber(phoneNumber);
	}

	/**
	 * True only if the file exists and its path contains "businessLicence". All twelve slot paths
	 * here contain it, so a path without that marker always counts as absent.
	 */
	public static boolean fileIsExists(String data) {
		File f = new File(data);
		if (!f.exists()) {
			return false;
		}

		if (!data.contains("businessLicence")) {
			return false;
		}
		return true;
	}

	/**
	 * The boolean result of delete() is not checked; a file that cannot be deleted stays and is
	 * shown again.
	 */
	public void delFile(String path) {// 删除指定图片
		File delFile = new File(path);
		if (delFile.exists()) {
			Log.i("PATH", delFile.getAbsolutePath());
			delFile.delete();

		}
	}

	/**
	 * Returns free RAM as a locale-formatted string (such as "1.50 GB" or "1,50 GB"), which
	 * goPhoto parses back to a number.
	 */
	private String getAvailMemory() {// 获取可用内存
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		MemoryInfo mi = new MemoryInfo();
		am.getMemoryInfo(mi);
		return Formatter.formatFileSize(getBaseContext(), mi.availMem); // 将获取的内存大小规格化
	}

	/**
	 * Shows the progress dialog and restores every slot from disk, then applies the upload
	 * progress.
	 */
	class MyAsyncTask extends
			AsyncTask<Void, Void, Void> {
		List<HashMap<String, MyProgressBar>> mData;

		public MyAsyncTask(List<HashMap<String, MyProgressBar>> mData) {
			this.mData = mData;
		}

		@Override protected void onPreExecute() {
			Property.Dialog(AmountPhotograph_NEWActivity.this);
		}

		@Override protected Void doInBackground(Void... params) {
			// The work is posted to the UI thread because it touches views. The runnable is queued
			// on the main thread before the task's completion message, so every slot is restored
			// before setShowProgress runs.
			runOnUiThread(new Runnable() {
				@Override public void run() {
					for (int i = 0; i < mData.size(); i++) {
						HashMap<String, MyProgressBar> hm = mData.get(i);
						Set<Entry<String, MyProgressBar>> entrySet = hm
								.entrySet();
						Iterator<Entry<String, MyProgressBar>> iterator = entrySet
								.iterator();
						while (iterator.hasNext()) {
							Entry<String, MyProgressBar> entry = iterator
									.next();
							String Key = entry.getKey();
							MyProgressBar Value = entry.getValue();
							AsyncTaskShow(Key, Value);
						}

					}
				}
			});
			return null;
		}

		@Override protected void onPostExecute(Void result) {
			setShowProgress();
			Property.dialog.dismiss();
		}
	}

	/**
	 * Builds the text fields of the upload form. "req" is the JSON request with backslashes
	 * removed. "encryptData" is the MD5 of that JSON text plus Property.md5pass, and the rest are
	 * device and app identifiers from Property.
	 */
	public Map<String, String> stringTOMap(String photoType) {
		Map<String, String> params = new HashMap<String, String>();
		String queryType = "上传照片";

		Log.e("请求", "请求的photoType=" + photoType);
		JSONObject json = new JSONObject();
		try {
			json.put("type", queryType);
			json.put("schema", "miaoshua");
			// Every file is sent under the fixed audit type "提额_精简版"; "@uploadType" carries the
			// per-group category.
			json.put("@photoType", "提额_精简版");
			json.put("@uploadType", photoType);

			String yonghubianhao="";
			yonghubianhao = this.getSharedPreferences("datas", MODE_PRIVATE).getString("yonghubianhao",
					"");
			Log.d("yonghubianhao", yonghubianhao);
			json.put("@userNo", yonghubianhao);
			// The current batch id ties this file to the others of the same submission.
			json.put("@photoFlag", photoFlag.replace("\\", ""));
			json.put("@经度", Property.lon);
			json.put("@纬度", Property.lat);
			json.put("@请求响应码", "?");
			json.put("@请求响应描述", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.e("请求", "req" + json.toString());
		// "req" is trimmed, but the text fed to the hash is not.
		params.put("req", json.toString().trim().replace("\\", ""));
		params.put("encryptData", DesEnryption.getMD5(json.toString().replace("\\", "")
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
	 * With type 2, removes each list entry equal to the path, passes its index to
	 * Property.removeState, and zeroes the slot's bar. The list is saved in every case, even when
	 * nothing matched.
	 */
	public void addNumber(String pathsString, int type) {
		if (type == 2) {
			if (pathsString.contains("businessLicence_businessLicence")) {
				for (int j = 0; j < Property.yyzzlistStrings.size(); j++) {
					if (Property.yyzzlistStrings.get(j).equals(pathsString)) {
						Property.yyzzlistStrings.remove(j);
						Property.removeState(Property.yyzzstate, Property.yyzzlistStrings, j);
						myProgressBars.get(pathsString).setProgress(0);
						myProgressBars.get(pathsString).setLength(0);
					}
				}
			} else if (pathsString.contains("businessLicence_scence")) {
				for (int j = 0; j < Property.yyzzlistStrings.size(); j++) {
					if (Property.yyzzlistStrings.get(j).equals(pathsString)) {
						Property.yyzzlistStrings.remove(j);
						Property.removeState(Property.yyzzstate, Property.yyzzlistStrings, j);
						myProgressBars.get(pathsString).setProgress(0);
						myProgressBars.get(pathsString).setLength(0);
					}
				}
			} else if (pathsString.contains("businessLicence_i_scence")) {
				for (int j = 0; j < Property.yyzzlistStrings.size(); j++) {
					if (Property.yyzzlistStrings.get(j).equals(pathsString)) {
						Property.yyzzlistStrings.remove(j);
						Property.removeState(Property.yyzzstate, Property.yyzzlistStrings, j);
						myProgressBars.get(pathsString).setProgress(0);
						myProgressBars.get(pathsString).setLength(0);
					}
				}
			} else if (pathsString.contains("businessLicence_merchandise")) {
				for (int j = 0; j < Property.yyzzlistStrings.size(); j++) {
					if (Property.yyzzlistStrings.get(j).equals(pathsString)) {
						Property.yyzzlistStrings.remove(j);
						Property.removeState(Property.yyzzstate, Property.yyzzlistStrings, j);
						myProgressBars.get(pathsString).setProgress(0);
						myProgressBars.get(pathsString).setLength(0);
					}
				}
			} 	 else if (pathsString.contains("businessLicence_attorneybook")) {
				for (int j = 0; j < Property.yyzzlistStrings.size(); j++) {
					if (Property.yyzzlistStrings.get(j).equals(pathsString)) {
						Property.yyzzlistStrings.remove(j);
						Property.removeState(Property.yyzzstate, Property.yyzzlistStrings, j);
						myProgressBars.get(pathsString).setProgress(0);
						myProgressBars.get(pathsString).setLength(0);
					}
				}
			}	else if (pathsString.contains("businessLicence_handheld_attorneybook")) {
				for (int j = 0; j < Property.yyzzlistStrings.size(); j++) {
					if (Property.yyzzlistStrings.get(j).equals(pathsString)) {
						Property.yyzzlistStrings.remove(j);
						Property.removeState(Property.yyzzstate, Property.yyzzlistStrings, j);
						myProgressBars.get(pathsString).setProgress(0);
						myProgressBars.get(pathsString).setLength(0);
					}
				}
			} 	else if (pathsString.contains("businessLicence_xukezheng_yinghangka")) {
				for (int j = 0; j < Property.yyzzlistStrings.size(); j++) {
					if (Property.yyzzlistStrings.get(j).equals(pathsString)) {
						Property.yyzzlistStrings.remove(j);
						Property.removeState(Property.yyzzstate, Property.yyzzlistStrings, j);
						myProgressBars.get(pathsString).setProgress(0);
						myProgressBars.get(pathsString).setLength(0);
					}
				}
			} 
		}
		saveList_NEWStrings(Property.yyzzlistStrings, "营业执照");
	}

	/**
	 * Returns 1 for Wi-Fi, 3 for mobile whose extra info is "cmnet" (any case), 2 for other
	 * mobile, and -1 when there is no active network. Any other connected type also gives -1,
	 * which the upload loop treats as a lost connection.
	 */
	public static int getAPNType(Context context) {
		int netType = -1;//无网络
		int CMNET = 3;//cmnet
		int CMWAP = 2;//cmwap
		int WIFI = 1;//wi-fi

		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {//MOBILE表示移动网络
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

	/**
	 * Shows an example dialog with the title and text resources and two example images. With
	 * isShowOkBtn the OK button starts the camera for slot 1 of the group given by type (1
	 * licence, 2 scene, 3 self-in-store, 4 goods, 5 and 7 other documents).
	 */
	public void showAskDialog(int title, int text, int pic1, int pic2, final int type,boolean isShowOkBtn) {
		View v1 = getLayoutInflater().inflate(R.layout.ask_alert_dialogs, null);
		TextView ask_title = (TextView) v1.findViewById(R.id.ask_title);
		ask_title.setText(title);
		TextView ask_text = (TextView) v1.findViewById(R.id.ask_text);
		ask_text.setText(text);
		Button ask_btn = (Button) v1.findViewById(R.id.ask_btn);
		LinearLayout bg = (LinearLayout) v1.findViewById(R.id.bg);
		LinearLayout linearLayout1 = (LinearLayout) v1.findViewById(R.id.linearLayout1);
		linearLayout1.setBackgroundResource(pic1);
		LinearLayout linearLayout2 = (LinearLayout) v1.findViewById(R.id.linearLayout2);
		// Callers pass 0 for pic2, and setBackgroundResource(0) leaves that area without a
		// background.
		linearLayout2.setBackgroundResource(pic2);

		// 创建Dailog对象
		final Dialog dialog = new Dialog(
				AmountPhotograph_NEWActivity.this, R.style.dialog);
		dialog.setContentView(v1);
		dialog.show();
		// Touching outside, the back key, the bg area or the root view all close the dialog
		// without taking a photo.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		
		if (isShowOkBtn) {
			ask_btn.setVisibility(View.VISIBLE);
		}else {
			ask_btn.setVisibility(View.GONE);
		}
		
		bg.setOnClickListener(new OnClickListener(){
			@Override public void onClick(View view) {
				dialog.dismiss();
			}
		});
		
		ask_btn.setOnClickListener(new OnClickListener(){
			@Override public void onClick(View view) {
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
		
		v1.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Lists the histroyList rows from init in a dismissible dialog; tapping the root view closes
	 * it.
	 */
	public void showListDialog() {
		View v1 = getLayoutInflater()
				.inflate(R.layout.alert_dialog_list, null);
		ListView alert_dialog_list = (ListView) v1.findViewById(R.id.alert_dialog_list);
		MyAdapter myAdapter = new MyAdapter();
		alert_dialog_list.setAdapter(myAdapter);
		final Dialog dialog = new Dialog(
				AmountPhotograph_NEWActivity.this, R.style.dialog);
		dialog.setContentView(v1);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		
		
		v1.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Adapter over histroyList; getView inflates a new row for every position and fills in the
	 * reason and advice text.
	 */
	class MyAdapter extends BaseAdapter {

		@Override public int getCount() {
			return histroyList.size();
		}

		@Override public Object getItem(int arg0) {
			return null;
		}

		@Override public long getItemId(int arg0) {
			return 0;
		}

		@Override public View getView(int position, View arg1, ViewGroup arg2) {
			View v = getLayoutInflater()
					.inflate(R.layout.auditresults_item, null);	
			TextView auditresults_item_text_why = (TextView) v.findViewById(R.id.auditresults_item_text_why);			
			TextView auditresults_item_text_advice = (TextView) v.findViewById(R.id.auditresults_item_text_advice);
			auditresults_item_text_why.setText(histroyList.get(position).getWhy());
			auditresults_item_text_advice.setText(histroyList.get(position).getAdvice());
			return v;
		}

	}

	/**
	 * One row of the failure dialog; advice stays null when the server gave a reason without
	 * advice.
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
	 * While uploading, the back key only shows a message and is consumed. Otherwise cancel(false)
	 * leaves a running upload to finish its current work, but AsyncTask then calls onCancelled
	 * instead of onPostExecute, so no chained upload follows.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && isUPload) {
			Toast.makeText(AmountPhotograph_NEWActivity.this, "正在上传，请稍候。", 1000)
					.show();
			return true;
		} else {
			if (taskQueryAudit1 != null) {
				taskQueryAudit1.cancel(false);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
