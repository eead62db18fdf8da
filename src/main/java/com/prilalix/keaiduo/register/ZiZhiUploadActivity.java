/*
 * Lets a merchant photograph or pick images of qualification documents, uploads each image to the
 * server as a multipart POST, and then submits the whole set for review. The documents are an ID
 * card front and back, an authorization letter, tax registration, organization code and
 * account-opening permit. onCreate runs init and then setButton, which fixes one file path per
 * document slot under PHOTO_DIR and restores earlier photos through allShow. Tapping a slot goes
 * through the camera or gallery and onActivityResult into takePhoto or managePhoto/copyFile, and
 * showPhotoAndThread registers the path as not yet uploaded. The confirm button calls next(),
 * which starts one TaskQueryAudit at a time; each success clicks the button again until callDialog
 * offers toSubmit and TaskImproveSale. The list of paths in Property.zlhtlistStrings, its
 * index-keyed done flags in Property.zlhtstate, the isUPload flag and photoFlag are shared by all
 * of these steps.
 */
package com.prilalix.keaiduo.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.keaiduo.encryption.DesEnryption;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.net.CustomerHttpClient;
import com.prilalix.keaiduo.net.HttpRequestAndResponse;
import com.prilalix.keaiduo.request.ZiZhiUploadRequest;
import com.prilalix.keaiduo.salesquery.AmountPhotograph_NEWActivity;
import com.prilalix.keaiduo.salesquery.CertificateInformationActivity;
import com.prilalix.keaiduo.salesquery.DragImageViewActivity;
import com.prilalix.keaiduo.salesquery.IncreaseAmountListActivity;
import com.prilalix.keaiduo.salesquery.LeaseAgreementPhotograph_NEWActivity;
import com.prilalix.keaiduo.salesquery.SelectPictureActivity;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.GetPathFromUri4kitkat;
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

@SuppressLint("NewApi")
public class ZiZhiUploadActivity extends BaseActivity implements OnClickListener {

	/**
	 * Read from the "datas" preferences in createFile and showPhotoAndThread. It becomes one
	 * folder level of PHOTO_DIR, and copyFile refuses any source path that contains it.
	 */
	static String phoneNumber = "";
	/**
	 * Declared but not assigned here; createFile builds the folder from the string PHOTO_DIR
	 * instead.
	 */
	File photo_dir;
	/**
	 * Held as "/<name>.jpg", relative to PHOTO_DIR. It is set before the camera starts and read
	 * again in onActivityResult when the viewer asks for a retake, so both write to the same file.
	 */
	String photoFileName;
	/**
	 * Set by createFile. Every document path is PHOTO_DIR + "/" + a fixed name, so it must be set
	 * before setButton builds those paths.
	 */
	String PHOTO_DIR;

	Button about_us_back;
	Button zizhi_upload_sure;
	TextView zizhi_upload_jump;
	
	/**
	 * rel1 holds the ID card and authorization letter block, rel3 the organization code block and
	 * rel4 the account permit block. next() only requires photos for blocks that are visible.
	 */
	RelativeLayout zizhi_upload_rel1;
	RelativeLayout zizhi_upload_rel3;
	RelativeLayout zizhi_upload_rel4;

	TextView zizhi_upload_rel1_text;
	TextView zizhi_upload_rel2_text;
	TextView zizhi_upload_rel3_text;
	
	/**
	 * Non-null from the start. While it stays non-null, setShowProgress writes "0" for the delete
	 * flag and AsyncTaskShow forces deleteFlag to "0", so the photo folder is not deleted.
	 */
	String uploadtype = "提额_企业营业执照";
	/**
	 * Only appears in a log message in AsyncTaskShow.
	 */
	String chongPaiZhaoPian = "全部";
	
	TaskImproveSale taskImproveSale;

	MyProgressBar zizhi_selectpicture_businesslicence_img1;
	MyProgressBar zizhi_selectpicture_businesslicence_img2;
	MyProgressBar zizhi_selectpicture_businesslicence_img3;
	MyProgressBar zizhi_selectpicture_tax_img1;
	MyProgressBar zizhi_selectpicture_tax_img2;
	MyProgressBar zizhi_selectpicture_organization_img1;
	MyProgressBar zizhi_selectpicture_organization_img2;
	MyProgressBar zizhi_selectpicture_account_img1;
	MyProgressBar zizhi_selectpicture_account_img2;

	/**
	 * Request codes that onActivityResult dispatches on: SYSPHOTOH for the camera, SEEPHOTO for
	 * the image viewer and PHOTO_PICKED_WITH_DATA for the gallery.
	 */
	public final int SYSPHOTOH = 0;
	public final int SEEPHOTO = 2;
	private final int PHOTO_PICKED_WITH_DATA = 3;

	/**
	 * Holds the launching intent after init; the gallery choice and the success path of
	 * TaskImproveSale later replace it with their own intents.
	 */
	private Intent intent;
	
	/**
	 * Intent extra: "1" hides the authorization block (rel1) and "0" shows it, unless a valid type
	 * extra overrides it later in setButton.
	 */
	private String IsSame;
	
	/**
	 * Fixed target files, one per document slot, built in setButton. Their names contain the
	 * substrings that next() and TaskQueryAudit use to classify a path.
	 */
	String ShenFenZheng_zheng;
	String ShenFenZheng_fan;
	String ShouQuanHan;
	String ShuiWuDengJiZheng1;
	String ShuiWuDengJiZheng2;
	String ZuZhiJiGouDaiMaZheng1;
	String ZuZhiJiGouDaiMaZheng2;
	String KaiHuXuKeZheng1;
	String KaiHuXuKeZheng2;

	/**
	 * Chinese label of the slot being captured. It is saved to "datas" before leaving for the
	 * camera or gallery and read back in onActivityResult, so the result lands in the right slot.
	 */
	String phoneType = "";
	/**
	 * The nine slot paths in the order ListAdd registered them; next() walks this order to choose
	 * which file uploads next.
	 */
	List<String> myPathList = new ArrayList<String>();
	/**
	 * Maps each slot path to its tile, so upload tasks and state resets can find the progress bar
	 * that belongs to a path.
	 */
	HashMap<String, MyProgressBar> myProgressBars = new HashMap<String, MyProgressBar>();
	/**
	 * Wraps the single myProgressBars map so it can be handed to MyAsyncTask.
	 */
	private List<HashMap<String, MyProgressBar>> mData = new ArrayList<HashMap<String, MyProgressBar>>();
	
	private String company;
	/**
	 * -1 means the intent carried no "type". Values 0 to 3 fix block visibility in setButton and
	 * choose the enterprise or individual label in taskImproveSale and stringTOMap.
	 */
	private int type= -1;
	/**
	 * True while an upload chain is running. The confirm button toggles it, loss of network and
	 * task completion clear it, and the upload loop reads it before each chunk to stop early.
	 */
	boolean isUPload = false;
	/**
	 * Written in goPhoto and never read in this class.
	 */
	boolean isEnterPhotoUpload = false;
	/**
	 * Reset to true on each upload pass of next() and cleared once a task starts, so one pass
	 * launches at most one TaskQueryAudit.
	 */
	boolean isContinue = true;
	String photoFlag = "0";
	/**
	 * Static copies of the user number and access credential, refreshed from "datas" preferences
	 * before requests.
	 */
	static String yonghubianhao;
	static String fangwenpingzheng;
	/**
	 * Last result of getAPNType; -1 means no active network, and that stops the upload loop.
	 */
	int APNType = 1;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: init must run before setButton, because setButton builds paths from
		// PHOTO_DIR and reads IsSame, company and type, which init sets.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zizhi_upload);
		init();
		setButton();
	}

	/**
	 * Binds views and click handlers, builds the nine slot paths, restores saved photos through
	 * allShow, and then applies the block-visibility rules.
	 */
	private void setButton() {
		
		about_us_back = (Button) findViewById(R.id.about_us_back);

		zizhi_upload_sure = (Button) findViewById(R.id.zizhi_upload_sure);
		zizhi_upload_jump = (TextView) findViewById(R.id.zizhi_upload_jump);
		zizhi_upload_rel1 = (RelativeLayout) findViewById(R.id.zizhi_upload_rel1);
		zizhi_upload_rel3 = (RelativeLayout) findViewById(R.id.zizhi_upload_rel3);
		zizhi_upload_rel4 = (RelativeLayout) findViewById(R.id.zizhi_upload_rel4);
		zizhi_upload_rel1_text = (TextView) findViewById(R.id.zizhi_upload_rel1_text);
		zizhi_upload_rel2_text = (TextView) findViewById(R.id.zizhi_upload_rel2_text);
		zizhi_upload_rel3_text = (TextView) findViewById(R.id.zizhi_upload_rel3_text);
		
		about_us_back.setOnClickListener(this);
		zizhi_upload_sure.setOnClickListener(this);
		zizhi_upload_jump.setOnClickListener(this);
		zizhi_upload_rel1_text.setOnClickListener(this);
		zizhi_upload_rel2_text.setOnClickListener(this);
		zizhi_upload_rel3_text.setOnClickListener(this);
		

		zizhi_selectpicture_businesslicence_img1 = (MyProgressBar) findViewById(R.id.zizhi_selectpicture_businesslicence_img1);
		zizhi_selectpicture_businesslicence_img2 = (MyProgressBar) findViewById(R.id.zizhi_selectpicture_businesslicence_img2);
		zizhi_selectpicture_businesslicence_img3 = (MyProgressBar) findViewById(R.id.zizhi_selectpicture_businesslicence_img3);
		zizhi_selectpicture_businesslicence_img1.setBackgroundResource(R.drawable.amount_photograph_background_onclick_xml);//设置选中效果
		zizhi_selectpicture_businesslicence_img2.setBackgroundResource(R.drawable.amount_photograph_background_onclick_xml);
		zizhi_selectpicture_businesslicence_img3.setBackgroundResource(R.drawable.amount_photograph_background_onclick_xml);

		zizhi_selectpicture_businesslicence_img1.setOnClickListener(this);
		zizhi_selectpicture_businesslicence_img2.setOnClickListener(this);
		zizhi_selectpicture_businesslicence_img3.setOnClickListener(this);

		// With PHOTO_DIR equal to D, this yields "D/zizhi_ID_zheng.jpg".
		ShenFenZheng_zheng = PHOTO_DIR + "/" + "zizhi_ID_zheng"+ ".jpg";
		ShenFenZheng_fan = PHOTO_DIR + "/" + "zizhi_ID_fan"+ ".jpg";
	    ShouQuanHan = PHOTO_DIR + "/" + "zizhi_sqh"+ ".jpg";

		zizhi_selectpicture_tax_img1 = (MyProgressBar) findViewById(R.id.zizhi_selectpicture_tax_img1);
		zizhi_selectpicture_tax_img2 = (MyProgressBar) findViewById(R.id.zizhi_selectpicture_tax_img2);
		zizhi_selectpicture_tax_img1.setBackgroundResource(R.drawable.amount_photograph_background_onclick_xml);//设置选中效果

		zizhi_selectpicture_tax_img1.setOnClickListener(this);
		zizhi_selectpicture_tax_img2.setOnClickListener(this);

		ShuiWuDengJiZheng1 = PHOTO_DIR + "/" + "zizhi_swdjz1"+ ".jpg";
		ShuiWuDengJiZheng2 = PHOTO_DIR + "/" + "zizhi_swdjz2"+ ".jpg";

		zizhi_selectpicture_organization_img1 = (MyProgressBar) findViewById(R.id.zizhi_selectpicture_organization_img1);
		zizhi_selectpicture_organization_img2 = (MyProgressBar) findViewById(R.id.zizhi_selectpicture_organization_img2);
		zizhi_selectpicture_organization_img1.setBackgroundResource(R.drawable.amount_photograph_background_onclick_xml);//设置选中效果

		zizhi_selectpicture_organization_img1.setOnClickListener(this);
		zizhi_selectpicture_organization_img2.setOnClickListener(this);

		ZuZhiJiGouDaiMaZheng1 = PHOTO_DIR + "/" + "zizhi_zzjgdmz1"+ ".jpg";
		ZuZhiJiGouDaiMaZheng2 = PHOTO_DIR + "/" + "zizhi_zzjgdmz2"+ ".jpg";

		zizhi_selectpicture_account_img1 = (MyProgressBar) findViewById(R.id.zizhi_selectpicture_account_img1);
		zizhi_selectpicture_account_img2 = (MyProgressBar) findViewById(R.id.zizhi_selectpicture_account_img2);
		zizhi_selectpicture_account_img1.setBackgroundResource(R.drawable.amount_photograph_background_onclick_xml);//设置选中效果

		zizhi_selectpicture_account_img1.setOnClickListener(this);
		zizhi_selectpicture_account_img2.setOnClickListener(this);

		KaiHuXuKeZheng1 = PHOTO_DIR + "/" + "zizhi_khxkz1"+ ".jpg";
		KaiHuXuKeZheng2 = PHOTO_DIR + "/" + "zizhi_khxkz2"+ ".jpg";

		// Must come after every path and tile is assigned, because ListAdd stores them as map keys
		// and values; a call made earlier would store null entries.
		allShow();
		
		// Any other IsSame value leaves rel1 as the layout defines it.
		if("1".equals(IsSame)){
			zizhi_upload_rel1.setVisibility(View.GONE);
		}else if("0".equals(IsSame)){
			zizhi_upload_rel1.setVisibility(View.VISIBLE);
		}
		
		// An enterprise licence needs the organization code and account permit blocks; an
		// individual licence hides them.
		if("企业营业执照".equals(company)){
			zizhi_upload_rel3.setVisibility(View.VISIBLE);
			zizhi_upload_rel4.setVisibility(View.VISIBLE);
		}else if("个体营业执照".equals(company)){
			zizhi_upload_rel3.setVisibility(View.GONE);
			zizhi_upload_rel4.setVisibility(View.GONE);
		}
		
		// type overrides the two checks above. 0 hides rel1, rel3 and rel4; 1 hides rel1 and shows
		// rel3 and rel4; 2 shows rel1 and hides rel3 and rel4; 3 shows all three.
		if(type != -1){
			if(type == 0){
				zizhi_upload_rel1.setVisibility(View.GONE);
				zizhi_upload_rel3.setVisibility(View.GONE);
				zizhi_upload_rel4.setVisibility(View.GONE);
			}else if(type == 1){
				zizhi_upload_rel1.setVisibility(View.GONE);
				zizhi_upload_rel3.setVisibility(View.VISIBLE);
				zizhi_upload_rel4.setVisibility(View.VISIBLE);
			}else if(type == 2){
				zizhi_upload_rel1.setVisibility(View.VISIBLE);
				zizhi_upload_rel3.setVisibility(View.GONE);
				zizhi_upload_rel4.setVisibility(View.GONE);
			}else if(type == 3){
				zizhi_upload_rel1.setVisibility(View.VISIBLE);
				zizhi_upload_rel3.setVisibility(View.VISIBLE);
				zizhi_upload_rel4.setVisibility(View.VISIBLE);
			}
		}
		
		
	}
	/**
	 * Reads the three launch extras and prepares the photo folder; setButton depends on all of
	 * them.
	 */
	private void init() {
		intent = getIntent();
		IsSame = intent.getStringExtra("IsSame");
		company = intent.getStringExtra("公司性质");
		type = intent.getIntExtra("type",-1);
		createFile();
	}

	@Override
	public void onClick(View v) {
		// Slot taps first set phoneType and then open the capture chooser with that slot's base
		// file name. Help-text taps only open an explanatory dialog.
		switch (v.getId()) {
		
		case R.id.about_us_back:
			finish();
			break;
		case R.id.zizhi_upload_rel1_text:
			showDialog("授权函说明", "由于您的身份信息与营业执照法人不一致，因此需要提交授权函。企业授权函需要加盖公章，个体工商户授权可盖个人章或法人签字授权。");
			break;
		case R.id.zizhi_selectpicture_businesslicence_img1:
			phoneType = "身份证正面";
			goPhoto_new("zizhi_ID_zheng");
			break;
		case R.id.zizhi_selectpicture_businesslicence_img2:
			phoneType = "身份证反面";
			goPhoto_new("zizhi_ID_fan");
			break;
		case R.id.zizhi_selectpicture_businesslicence_img3:
			phoneType = "授权函";
			goPhoto_new("zizhi_sqh");
			break;
		case R.id.zizhi_upload_rel2_text:
			showDialog("税务登记证说明", "三证合一的企业用户提交带有统一社会信用代码的营业执照即可。无税务登记证的个体工商户请提交无税务登记证的说明。");
			break;
		case R.id.zizhi_selectpicture_tax_img1:
			phoneType = "税务登记证1";
			goPhoto_new("zizhi_swdjz1");
			break;
		case R.id.zizhi_selectpicture_tax_img2:
			phoneType = "税务登记证2";
			goPhoto_new("zizhi_swdjz2");
			break;
		case R.id.zizhi_upload_rel3_text:
			showDialog("组织机构代码证说明", "三证合一的企业用户提交带有统一社会信用代码的营业执照即可。");
			break;
		case R.id.zizhi_selectpicture_organization_img1:
			phoneType = "组织机构代码证1";
			goPhoto_new("zizhi_zzjgdmz1");
			break;
		case R.id.zizhi_selectpicture_organization_img2:
			phoneType = "组织机构代码证2";
			goPhoto_new("zizhi_zzjgdmz2");
			break;
		case R.id.zizhi_selectpicture_account_img1:
			phoneType = "开户许可证1";
			goPhoto_new("zizhi_khxkz1");
			break;
			
		case R.id.zizhi_selectpicture_account_img2:
			phoneType = "开户许可证2";
			goPhoto_new("zizhi_khxkz2");
			break;
		// next() may switch isUPload on; if it is on afterwards, an upload is running and a toast
		// says so.
		case R.id.zizhi_upload_sure:
			next();
			if (isUPload) {// 其中有照片未上传
				Property.printToast(ZiZhiUploadActivity.this, "正在上传，请稍候。",1000);
			}
			break;
		case R.id.zizhi_upload_jump:
			myDialog("如跳过资质上传步骤，需要在30天内补齐相关资料，如在30天期限内未能补齐资料并通过审核，可能会影响您的交易与提现。");
			break;
		default:
			break;
		}
	}

	public void createFile() {
		// Loads the phone number, builds PHOTO_DIR and creates the folder. For phone P the path is
		// <external files dir>/DCIM/Camera/P/20000010006/zizhi_improve_address.
		SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
		phoneNumber = sharedatas.getString("phoneNumber", "");
		if (!phoneNumber.equals("")) {
			Property.userInfo.setPhoneNumber(phoneNumber);
		}
		PHOTO_DIR = getExternalFilesDir(null)
				+ "/DCIM/Camera/" + phoneNumber + "/"
				+ "20000010006" + "/"+"zizhi_improve_address";
		// Published to Property so that AsyncTaskShow's folder delete, which uses
		// Property.PHOTO_DIR, targets the same folder.
		Property.PHOTO_DIR = PHOTO_DIR;
		// A failure while creating the folder is only printed; later file writes into PHOTO_DIR
		// would then fail on their own.
		try {

			File path = new File(PHOTO_DIR);
			if (!path.exists()) {
				path.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks that the required photos exist, and then either starts or pauses the upload chain or
	 * offers final submission. TaskQueryAudit.onPostExecute calls it again through performClick
	 * after each upload.
	 */
	private void next() {
		boolean isDone = true;
		// 判断这两个是否存在于列表里面
		int swdjType = 0;
		int zzjgdmType = 0;
		int sfzType = 0;
		int khxkzType = 0;
		// Counts only listed paths whose files still exist, grouped by name substring. For
		// example, if the ID front and back exist but the letter does not, sfzType is 2, which is
		// below the 3 needed when rel1 is visible.
		for (int j = 0; j < Property.zlhtlistStrings.size(); j++) {
			String myPath = "";
			myPath = Property.zlhtlistStrings.get(j);

			if (fileIsExists(myPath)) { 
				if(myPath.contains("zizhi_ID_zheng")||myPath.contains("zizhi_ID_fan")
					||myPath.contains("zizhi_sqh")){
					sfzType=sfzType+1;
				}else if(myPath.contains("zizhi_swdjz")){
					swdjType=swdjType+1;
				}else if(myPath.contains("zizhi_zzjgdmz")){
					zzjgdmType=zzjgdmType+1;
				}else if(myPath.contains("zizhi_khxkz")){
					khxkzType=khxkzType+1;
				}

				// A missing flag counts as not uploaded. Any existing file whose flag is not true
				// makes isDone false.
				if(Property.zlhtstate.get(j) == null){
					Property.zlhtstate.put(j, false);
				}
				if (!Property.zlhtstate.get(j)) {
					isDone = false;
				}
			}
			}
		// Requirements are checked in this order and only the first failure is shown. At least one
		// tax photo is always required, because its block is never hidden here.
		if(sfzType < 3&&zizhi_upload_rel1.getVisibility() == View.VISIBLE){
			Property.printToast(this, "请拍摄身份证正反面和授权函", 5000);
		}else if (swdjType < 1) {
			Property.printToast(this, "请拍摄至少1张税务登记证", 5000);
		}else if (zzjgdmType < 1&(zizhi_upload_rel3.getVisibility() == View.VISIBLE)) {
			Property.printToast(this, "请拍摄至少1张组织机构代码证", 5000);
		}else if (khxkzType < 1&(zizhi_upload_rel4.getVisibility() == View.VISIBLE)) {
			Property.printToast(this, "请拍摄至少1张开户许可证", 5000);
		}else if (!isDone) {// 未完成上传
			// 判断是否暂停上传
			if (!isUPload) {// 如果不是暂停上传
				isUPload = true;			
				zizhi_upload_sure.setText("暂停上传");
			} else {// 是暂停上传，则修改为继续上传
				isUPload = false;
				zizhi_upload_sure.setText("继续上传");
			}
			isContinue = true;
			// 设置图片集信息，判断是否全部完成
			if (getZhaoPianZhongJianURL() == null|| getZhaoPianZhongJianURL().equals("0")
					||getZhaoPianZhongJianURL().equals("")) {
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

			// For each slot in myPathList order, it scans the shared list. It stops the whole pass
			// if any listed file is missing, and it starts an upload for the first matching path
			// whose flag is false.
			for (int i = 0; i < myPathList.size(); i++) {
				String myPath = myPathList.get(i);
				for (int j = 0; j < Property.zlhtlistStrings.size(); j++) {
					String pathsString = Property.zlhtlistStrings.get(j);
					if (!fileIsExists(pathsString)) {
						return;
					}
					// When paused, every entry falls to the else branch, which only marks isDone
					// false, so no task starts.
					if (isUPload && myPath.equals(pathsString)) {
						if(Property.zlhtstate.get(j) == null){
							Property.zlhtstate.put(j, false);
						}
						if (isContinue && !Property.zlhtstate.get(j)) {// 全部完成修改状态，跳出循环。
							isContinue = false;
							TaskQueryAudit taskQueryAudit = new TaskQueryAudit(
									this, pathsString, j,
									myProgressBars.get(pathsString));
							taskQueryAudit.execute();
							isDone = false;
						}
					} else {
						isDone = false;
					} 
				}
				// Only reached when no listed entry was pending; it ends the chain and offers
				// submission.
				if (isDone) {
					isUPload = false;
					callDialog("上传完成，点击“确定”提交审核。点击“取消”可补拍或重新拍摄。");
				}
			}

		} else {
			// Every existing listed file is already flagged as uploaded and the counts passed, so
			// the button turns into the submit action.
			isUPload = false;
			zizhi_upload_sure.setText("提交审核");
			callDialog("上传完成，点击“确定”提交审核。点击“取消”可补拍或重新拍摄。");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Property.printToast(ZiZhiUploadActivity.this,"检测到SD卡不可用",5000);
			return;
		}else{
		if (requestCode == SEEPHOTO) {
			if(data == null)return;
			String type = data.getExtras().getString("type");
			if (type == null) {
				return;
			}
			// A type of "1" from the viewer means retake: the camera writes over the same slot
			// file named by photoFileName.
			if (type.equals("1")) {
				// 拍照，读入BM
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定存放拍摄照片的位置
				File out = new File(PHOTO_DIR, photoFileName);
				Uri uri = Uri.fromFile(out);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, SYSPHOTOH);
			}
			
		}else{
		// phoneType is taken from the preference saved before leaving, so the slot is known even
		// if this instance was recreated while the other app was in front.
		SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
		phoneType = sharedatas.getString("phoneType", "");
		if (resultCode == Activity.RESULT_OK) {
			Log.d("555555555555555", phoneType);
			if (requestCode == SYSPHOTOH) {
				takePhoto(1);
			} else if (requestCode == PHOTO_PICKED_WITH_DATA) {// 相册
				getPhotoPath(data);
			}
		}
		}
		}
	}

	/**
	 * Handles a camera result for the slot in phoneType. If the slot file exists,
	 * showPhotoAndThread registers it for upload; if it does not, the slot is cleaned through
	 * addNumber and the placeholder image is shown.
	 */
	public void takePhoto(int requestCode) {// 用于拍照回来后处理图片
		
			// 身份证
			if (phoneType.equals("身份证正面")) {
				if (!fileIsExists(ShenFenZheng_zheng)) {
					addNumber(ShenFenZheng_zheng, 2);
					ImageLoader il = new ImageLoader(this,R.drawable.amount_photograph_background1);
					il.DisplayImage(ShenFenZheng_zheng,zizhi_selectpicture_businesslicence_img1);
					zizhi_selectpicture_businesslicence_img1.setEnabled(true);
				} else {
					showPhotoAndThread(ShenFenZheng_zheng, zizhi_selectpicture_businesslicence_img1);
				}
			} else if (phoneType.equals("身份证反面")) {
				if (!fileIsExists(ShenFenZheng_fan)) {
					addNumber(ShenFenZheng_fan, 2);
					ImageLoader il = new ImageLoader(this,R.drawable.amount_photograph_background1);
					il.DisplayImage(ShenFenZheng_fan,zizhi_selectpicture_businesslicence_img2);
					zizhi_selectpicture_businesslicence_img2.setEnabled(true);
				} else {
					showPhotoAndThread(ShenFenZheng_fan, zizhi_selectpicture_businesslicence_img2);
				}
			} else if (phoneType.equals("授权函")) {
				if (!fileIsExists(ShouQuanHan)) {
					addNumber(ShouQuanHan, 2);
					ImageLoader il = new ImageLoader(this,R.drawable.amount_photograph_background1);
					il.DisplayImage(ShouQuanHan,zizhi_selectpicture_businesslicence_img3);
					zizhi_selectpicture_businesslicence_img3.setEnabled(true);
				} else {
					showPhotoAndThread(ShouQuanHan,zizhi_selectpicture_businesslicence_img3);
				}
			}

			// 税务登记证1
			if (phoneType.equals("税务登记证1")) {
				if (!fileIsExists(ShuiWuDengJiZheng1)) {
					addNumber(ShuiWuDengJiZheng1, 2);
					ImageLoader il = new ImageLoader(this,R.drawable.amount_photograph_background1);
					il.DisplayImage(ShuiWuDengJiZheng1,zizhi_selectpicture_tax_img1);
					zizhi_selectpicture_tax_img1.setEnabled(true);
				} else {
					showPhotoAndThread(ShuiWuDengJiZheng1, zizhi_selectpicture_tax_img1);
				}
			} else if (phoneType.equals("税务登记证2")) {
				if (!fileIsExists(ShuiWuDengJiZheng2)) {
					addNumber(ShuiWuDengJiZheng2, 2);
					ImageLoader il = new ImageLoader(this,R.drawable.amount_photograph_background1);
					il.DisplayImage(ShuiWuDengJiZheng2,zizhi_selectpicture_tax_img2);
					zizhi_selectpicture_tax_img2.setEnabled(true);
				} else {
					showPhotoAndThread(ShuiWuDengJiZheng2, zizhi_selectpicture_tax_img2);
				}
			}
			// 组织机构代码证1
			if (phoneType.equals("组织机构代码证1")) {
				if (!fileIsExists(ZuZhiJiGouDaiMaZheng1)) {
					addNumber(ZuZhiJiGouDaiMaZheng1, 2);
					ImageLoader il = new ImageLoader(this,R.drawable.amount_photograph_background1);
					il.DisplayImage(ZuZhiJiGouDaiMaZheng1,zizhi_selectpicture_organization_img1);
					zizhi_selectpicture_organization_img1.setEnabled(true);
				} else {
					showPhotoAndThread(ZuZhiJiGouDaiMaZheng1, zizhi_selectpicture_organization_img1);
				}
			} else if (phoneType.equals("组织机构代码证2")) {
				if (!fileIsExists(ZuZhiJiGouDaiMaZheng2)) {
					addNumber(ZuZhiJiGouDaiMaZheng2, 2);
					ImageLoader il = new ImageLoader(this,R.drawable.amount_photograph_background1);
					il.DisplayImage(ZuZhiJiGouDaiMaZheng2,zizhi_selectpicture_organization_img2);
					zizhi_selectpicture_organization_img2.setEnabled(true);
				} else {
					showPhotoAndThread(ZuZhiJiGouDaiMaZheng2, zizhi_selectpicture_organization_img2);
				}
			}
			// 开户许可证1
			if (phoneType.equals("开户许可证1")) {
				if (!fileIsExists(KaiHuXuKeZheng1)) {
					addNumber(KaiHuXuKeZheng1, 2);
					ImageLoader il = new ImageLoader(this,R.drawable.amount_photograph_background1);
					il.DisplayImage(KaiHuXuKeZheng1,zizhi_selectpicture_account_img1);
					zizhi_selectpicture_account_img1.setEnabled(true);
				} else {
					showPhotoAndThread(KaiHuXuKeZheng1, zizhi_selectpicture_account_img1);
				}
			} else if (phoneType.equals("开户许可证2")) {
				if (!fileIsExists(KaiHuXuKeZheng2)) {
					addNumber(KaiHuXuKeZheng2, 2);
					ImageLoader il = new ImageLoader(this,R.drawable.amount_photograph_background1);
					il.DisplayImage(KaiHuXuKeZheng2,zizhi_selectpicture_account_img2);
					zizhi_selectpicture_account_img2.setEnabled(true);
				} else {
					showPhotoAndThread(KaiHuXuKeZheng2, zizhi_selectpicture_account_img2);
				}
			}

	}

	/**
	 * Shows a busy dialog while PublicImageChange processes the image. It then registers imgPath
	 * as needing upload and saves the list.
	 */
	public void showPhotoAndThread(String imgPath, MyProgressBar imageView) {
		Log.e("showPhotoAndThread", "showPhoto" + imgPath);
		Property.Dialog(ZiZhiUploadActivity.this);
		PublicImageChange publicImageChange = new PublicImageChange(imgPath);
		publicImageChange.setOnBackLocation(new BitmapManage() {
			
			// Runs when the image processing reports back. It closes the dialog, resets the button
			// text and the delete flag, and shows the processed image; a memory error only shows a
			// toast.
			@Override
			public void onComplete(int i) {
				Property.dialog.dismiss();
				Log.e("onComplete", "i:"+i);
				try{
					zizhi_upload_sure.setText("上传照片");
					SharedPreferences sharedata = getSharedPreferences(
							"data", MODE_PRIVATE);
					Editor editor = sharedata.edit();
					editor.putString("删除未通过上传照片组","0");
					editor.commit();
					ImageLoader il = new ImageLoader(
							ZiZhiUploadActivity.this,R.drawable.amount_photograph_background1);
					il.DisplayImage(imgPath,imageView);

				}catch(Exception e){
					e.printStackTrace();
				}catch(OutOfMemoryError error){
					error.printStackTrace();
					Property.printToast(ZiZhiUploadActivity.this, "由于手机内存不足，未做处理", 5000);
				}
			}
		});

		// A path already in the list has its flag reset to false and its bar zeroed, so a retaken
		// photo is uploaded again. myProgressBars has an entry for every slot path, because
		// allShow registered all nine.
		boolean isHave = false;
		for (int j = 0; j < Property.zlhtlistStrings.size(); j++) {
			if (Property.zlhtlistStrings.get(j).equals(imgPath)) {
				Property.zlhtlistStrings.set(j, imgPath);
				Property.zlhtstate.put(j, false);
				myProgressBars.get(imgPath).setProgress(0);
				myProgressBars.get(imgPath).setLength(0);
				isHave = true;
			}
		}
		Log.e("showPhotoAndThread", "isHave " + isHave);
		// A new path is appended and its index flagged false. The scan after the add finds that
		// index because the path was just added at the end.
		if (!isHave) {
			Property.zlhtlistStrings.add(imgPath);
			for (int j = 0; j < Property.zlhtlistStrings.size(); j++) {
				if (Property.zlhtlistStrings.get(j).equals(imgPath)) {
					Property.zlhtstate.put(j, false);
				}
			}
		}

		Property.zlhtlistStrings.size();
		saveList_NEWStrings(Property.zlhtlistStrings, "租凭合同");
		System.gc();

		// Refreshes the static credentials and Property.userInfo from preferences, so later
		// requests use current values.
		SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
		fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
		yonghubianhao = sharedatas.getString("yonghubianhao", "");
		phoneNumber = sharedatas.getString("phoneNumber", "");
		Property.userInfo.setUserForId(yonghubianhao);
		Property.userInfo.setAccessCredentials(fangwenpingzheng);
		Property.userInfo.setPhoneNumber(phoneNumber);

	}


	/**
	 * Modal two-button dialog. The confirm button only submits when the message is exactly the
	 * upload-complete text, which is what both callers in next() pass.
	 */
	public void callDialog(String message) {
		View v = getLayoutInflater().inflate(R.layout.alert_dialog, null);
		final Dialog dialog = new Dialog(ZiZhiUploadActivity.this,R.style.dialog);
		dialog.setContentView(v);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		
		TextView textView2 = (TextView) v.findViewById(R.id.textView2);

		Button button1 = (Button) v.findViewById(R.id.button1);
		Button button2 = (Button) v.findViewById(R.id.button2);

		textView2.setText("        "+ message);

		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if(message.equals("上传完成，点击“确定”提交审核。点击“取消”可补拍或重新拍摄。")){
					toSubmit();
				}
			}
		});
		button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@SuppressWarnings("unchecked")
	public void allShow() {
		Property.zlhtlistStrings = readList_NEWStrings("资质上传");
		ListAdd(ShenFenZheng_zheng, zizhi_selectpicture_businesslicence_img1);
		ListAdd(ShenFenZheng_fan, zizhi_selectpicture_businesslicence_img2);
		ListAdd(ShouQuanHan,zizhi_selectpicture_businesslicence_img3);
		ListAdd(ShuiWuDengJiZheng1, zizhi_selectpicture_tax_img1);
		ListAdd(ShuiWuDengJiZheng2, zizhi_selectpicture_tax_img2);
		ListAdd(ZuZhiJiGouDaiMaZheng1, zizhi_selectpicture_organization_img1);
		ListAdd(ZuZhiJiGouDaiMaZheng2, zizhi_selectpicture_organization_img2);
		ListAdd(KaiHuXuKeZheng1, zizhi_selectpicture_account_img1);
		ListAdd(KaiHuXuKeZheng2, zizhi_selectpicture_account_img2);

		mData.add(myProgressBars);

		MyAsyncTask myAsyncTask = new MyAsyncTask(mData);
		myAsyncTask.execute();
	}

	/**
	 * A repeated photoPath would replace its map entry but add a second list entry.
	 */
	public void ListAdd(String photoPath, MyProgressBar myProgressBar) {
		myProgressBars.put(photoPath, myProgressBar);
		myPathList.add(photoPath);
	}

	/**
	 * With type 2, it removes paths containing "register_BusinessLicencePhoto" or
	 * "register_PlaceBusinessPhoto" from the shared list and shifts later flags down; the list is
	 * saved in every case.
	 */
	public void addNumber(String pathsString, int type) {
		Log.e("type" + type, "pathsString" + pathsString);
		if (type == 2) {
			if (pathsString.contains("register_BusinessLicencePhoto")) {// 营业执照
				// Example: the list [a,b,c] with flags {0:T,1:F,2:T}. Removing b at j=1 leaves
				// [a,c], drops flag 1, then moves flag 2 to index 1, giving {0:T,1:T}, so flags
				// stay aligned with list indexes.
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
			} else if (pathsString.contains("register_PlaceBusinessPhoto")) {// 经营场所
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

	/**
	 * Takes the stored group id when it is valid; otherwise photoFlag keeps whatever value it
	 * already has. It then starts the final submission.
	 */
	public void toSubmit() {
		if (getZhaoPianZhongJianURL() == null
				|| getZhaoPianZhongJianURL().equals("0")
				|| getZhaoPianZhongJianURL().equals("")) {
		} else {
			photoFlag = getZhaoPianZhongJianURL();
		}
		taskImproveSale();// 新建线程提交资质补交审核。
	}

	public void taskImproveSale() {
		SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
		String fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
		String yonghubianhao = sharedatas.getString("yonghubianhao", "");

		Property.userInfo.setUserForId(yonghubianhao);
		Property.userInfo.setAccessCredentials(fangwenpingzheng);
		Log.d("yonghubianhao", yonghubianhao);

		// Only indexes 0 to 3 are filled. company is tested before type, and if neither matches,
		// group[2] stays null.
		String[] group = new String[10];
		group[0] = yonghubianhao;
		group[1] = fangwenpingzheng;
		if("企业营业执照".equals(company)||type ==1||type == 3){
			group[2] = "企业资质补交";
		}else if("个体营业执照".equals(company)||type == 0 ||type == 2){
			group[2] = "个体资质补交";
		}
		group[3] = photoFlag;
		taskImproveSale = new TaskImproveSale();
		taskImproveSale.execute(group);
	}

	/**
	 * Sends the final review request built by ZiZhiUploadRequest. doInBackground always returns
	 * "1"; the real outcome is kept in initResult.
	 */
	class TaskImproveSale extends AsyncTask<String, Integer, String> {

		String[] initResult;

		public TaskImproveSale() {
		}

		@Override
		protected void onPreExecute() {
			Property.Dialog(ZiZhiUploadActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			initResult = CustomerHttpClient.getResObject(98, Property.URLSTRING,
					ZiZhiUploadRequest.ziZhiUploadRequest(params), ZiZhiUploadActivity.this, "拍照");
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}

		@Override
		protected void onPostExecute(String result) {
			Property.dialog.dismiss();
			if(initResult != null){
			// "0000" means accepted. It closes the other photo and amount screens, resets the
			// group id to "0", clears and deletes both stored lists, and opens
			// RegisterAccountActivity for either register type before finishing.
			if (initResult[0].equals("0000")) {
				if(LeaseAgreementPhotograph_NEWActivity.leaseAgreementPhotographActivity!=null){
					LeaseAgreementPhotograph_NEWActivity.leaseAgreementPhotographActivity.finish();
				}
				if(AmountPhotograph_NEWActivity.amountPhotographActivity!=null){
					AmountPhotograph_NEWActivity.amountPhotographActivity.finish();
				}
				if(SelectPictureActivity.selectPictureActivity!=null){
					SelectPictureActivity.selectPictureActivity.finish();
				}
				if(IncreaseAmountListActivity.increaseAmountListActivity!=null){
					IncreaseAmountListActivity.increaseAmountListActivity.finish();
				}
				if(CertificateInformationActivity.certificateInformationActivity!=null){
					CertificateInformationActivity.certificateInformationActivity.finish();
				}
				setZhaoPianZhongJianURL("0");
				Property.yyzzlistStrings.clear();
				Property.yyzzstate.clear();
				Property.zlhtlistStrings.clear();
				Property.zlhtstate.clear();
				delListStrings(Property.zlhtlistStrings, "租凭合同");
				delListStrings(Property.yyzzlistStrings, "营业执照");
				if("标准pos".equals(getRegisterSelectType())){
					intent = new Intent(ZiZhiUploadActivity.this,RegisterAccountActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else if("小设备".equals(getRegisterSelectType())){
					intent = new Intent(ZiZhiUploadActivity.this,RegisterAccountActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
					finish();
			} else if (initResult[0].equals("0019")) {
				Property.printToast(ZiZhiUploadActivity.this, initResult[1],5000);

				 Intent intent = new Intent(ZiZhiUploadActivity.this,LoginActivity.class);
				 startActivity(intent);
				
				if (MainActivity.mainActivity != null) {
					MainActivity.mainActivity.finish();
				}
				finish();
				return;
			} else {
				Property.Dialogs(ZiZhiUploadActivity.this,initResult[1]);
			}
			}
		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
		}
	}


	/**
	 * Restores tiles for saved photos behind the shared busy dialog. The loop is posted to the
	 * main thread with runOnUiThread, so AsyncTaskShow and its image loading run there, not on the
	 * worker.
	 */
	class MyAsyncTask extends AsyncTask<Void, Void, Void> {
		List<HashMap<String, MyProgressBar>> mData;

		public MyAsyncTask(List<HashMap<String, MyProgressBar>> mData) {
			this.mData = mData;
		}

		@Override
		protected void onPreExecute() {
			Property.Dialog(ZiZhiUploadActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < mData.size(); i++) {
						HashMap<String, MyProgressBar> hm = mData.get(i);
						Iterator<Map.Entry<String, MyProgressBar>> it = hm
								.entrySet().iterator();
						while (it.hasNext()) {
							Map.Entry<String, MyProgressBar> entry = it.next();
							String Key = entry.getKey();
							MyProgressBar Value = entry.getValue();
							AsyncTaskShow(Key, Value);
						}
					}
				}
			});
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Applies upload progress to the tiles and then closes the dialog opened in
			// onPreExecute.
			setShowProgress();
			Property.dialog.dismiss();
		}

	}

	/**
	 * Writes the delete flag as "0", rebuilds PHOTO_DIR and walks the list. Uploaded entries show
	 * 100 and the others 0. The walk stops at the first missing file, so entries after it are left
	 * untouched.
	 */
	public void setShowProgress() {
		if(uploadtype!=null){
			SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
			Editor editor = sharedata.edit();
			editor.putString("删除未通过上传照片组","0");
			editor.commit();
		}
		createFile();
		for (int j = 0; j < Property.zlhtlistStrings.size(); j++) {
			String myPath = "";
			myPath = Property.zlhtlistStrings.get(j);
			if (!fileIsExists(myPath)) {
				break;
			}
			if(Property.zlhtstate.get(j) == null){
				Property.zlhtstate.put(j, false);
			}
			
			if (!Property.zlhtstate.get(j)) {
				Property.zlhtstate.put(j, false);
				myProgressBars.get(myPath).setProgress(0);
				myProgressBars.get(myPath).setLength(0);
			} else if (Property.zlhtstate.get(j)) {
				myProgressBars.get(myPath).setProgress(100);
			}
		}
	}

	/**
	 * For an existing file it adds the path to the shared list if absent and shows the image. A
	 * stored delete flag of "1" would first delete the whole Property.PHOTO_DIR folder; the second
	 * existence check guards against that delete.
	 */
	public void AsyncTaskShow(String imgPath, MyProgressBar imageView) {
		if (fileIsExists(imgPath)) {
			boolean isHave = false;
			SharedPreferences sharedata = ZiZhiUploadActivity.this.getSharedPreferences(
					"data", MODE_PRIVATE);
			String deleteFlag = sharedata.getString("删除未通过上传照片组","");
			if (uploadtype != null) {
				deleteFlag = "0";
			}
			Log.e("chongPaiZhaoPian " + chongPaiZhaoPian, "删除未通过上传照片组:"
					+ deleteFlag);
			if (deleteFlag.equals("1")) {
				Property.deleteFolder(Property.PHOTO_DIR);
			}
			if (fileIsExists(imgPath)) {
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
					// Pauses 50 ms before each image load; this code runs on the main thread
					// through MyAsyncTask.
					Thread.sleep(50);
					ImageLoader il = new ImageLoader(ZiZhiUploadActivity.this,R.drawable.amount_photograph_background_onclick_xml);
					il.DisplayImage(imgPath,imageView);
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}catch(OutOfMemoryError error){
					error.printStackTrace();
					Property.printToast(ZiZhiUploadActivity.this, "由于手机内存不足，未做处理", 5000);
				}
			}
		}
	}

	/**
	 * Uploads one slot file as multipart form data with progress. Its result in onPostExecute
	 * either marks the path as done and continues the chain, or resets the slot for retry.
	 */
	class TaskQueryAudit extends AsyncTask<String, Integer, String[]> {

		MyProgressBar progressBar;
		String pathsString;
		int position;
		String[] initResult;
		Activity activity;

		public TaskQueryAudit(Activity activity, String pathsString,
				int position, MyProgressBar progressBar) {
			this.activity = activity;
			this.pathsString = pathsString;
			this.position = position;
			this.progressBar = progressBar;

			// The constructor runs on the calling thread and refreshes the static credentials.
			// Both log branches write the same text.
			SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
			fangwenpingzheng = sharedatas
					.getString("fangwenpingzheng", "");
			yonghubianhao = sharedatas.getString("yonghubianhao", "");
			if (fileIsExists(pathsString)) {
				Log.e("TaskQueryAudit " + fileIsExists(pathsString),
						"pathsString=" + pathsString + " position=" + position);
			} else {
				Log.e("TaskQueryAudit " + fileIsExists(pathsString),
						"pathsString=" + pathsString + " position=" + position);
			}
		}

		@Override
		protected void onPreExecute() {}

		@Override
		protected String[] doInBackground(String... params) {
			String urlPath = Property.URLSTRING;
			try {
				// Lifts StrictMode limits on the thread running this task.
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}

				SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
				fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
				yonghubianhao = sharedatas.getString("yonghubianhao", "");
				Log.d("yonghubianhao", yonghubianhao);
				// The body is laid out as "--B\r\nContent-Disposition: form-data;
				// name=\"k\"\r\n\r\nv\r\n" for each field, then the file part, then "--B--\r\n",
				// where B is the random boundary.
				String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
				String PREFIX = "--", LINEND = "\r\n";
				String MULTIPART_FROM_DATA = "multipart/form-data";// 内容类型
				String CHARSET = "UTF-8";

				URL uri = new URL(urlPath);
				HttpURLConnection conn = (HttpURLConnection) uri
						.openConnection();
				conn.setReadTimeout(30000); // 读取超时
				conn.setDoInput(true);// 允许输入
				conn.setDoOutput(true);// 允许输出
				conn.setUseCaches(false); // 不允许使用缓存
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Connection", "close");
				conn.setRequestProperty("Charsert", "UTF-8");
				conn.setRequestProperty("Content-Type",MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);

				DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());

				// The label is chosen by file-name substring and sent as @uploadType. A path
				// matching none of them sends an empty label.
				String photoType = "";
				if(pathsString.contains("zizhi_ID_zheng")){
					photoType = "资质_法人身份证正面";
				}else if(pathsString.contains("zizhi_ID_fan")){
					photoType = "资质_法人身份证反面";
				}else if(pathsString.contains("zizhi_sqh")){
					photoType = "资质_授权函";
				}else if(pathsString.contains("zizhi_swdjz")){
					photoType = "资质_税务登记证";
				}else if(pathsString.contains("zizhi_zzjgdmz")){
					photoType = "资质_组织机构代码证";
				}else if(pathsString.contains("zizhi_khxkz")){
					photoType = "资质_开户许可证";
				}
				Map<String, String> param = stringTOMap(photoType);
				if(param != null){
				if (param != null && param.size() > 0) {
					Iterator<String> it = param.keySet().iterator();
					while (it.hasNext()) {
						StringBuffer sb = new StringBuffer();
						String key = it.next();
						String value = param.get(key);
						sb.append(PREFIX);
						sb.append(BOUNDARY);
						sb.append(LINEND);
						sb.append("Content-Disposition: form-data; name=\"")
								.append(key).append("\"").append(LINEND)
								.append(LINEND);
						sb.append(value).append(LINEND);
						outStream.write(sb.toString().getBytes());
						Log.i("param--", key + "=" + value);

					}
				}
				}
				// Checked after the form fields are already written; a missing file returns the
				// "9999" error without sending the file part.
				if(!fileIsExists(pathsString)){
					initResult = new String[7];
					initResult[0] = "9999";
					initResult[1] = "上传照片不存在，请重新拍照";
					return initResult;
				}
					File file = new File(pathsString);
					StringBuilder sb6 = new StringBuilder();
					sb6.append(PREFIX);
					sb6.append(BOUNDARY);
					sb6.append(LINEND);
					sb6.append("Content-Disposition: form-data; name=\"photo\"; filename=\""
							+ file.getName() + "\"" + LINEND);
					sb6.append("Content-Type: application/octet-stream; charset="
							+ CHARSET + LINEND);
					sb6.append(LINEND);
					System.out.println(sb6.toString());
					outStream.write(sb6.toString().getBytes());

					InputStream is = new FileInputStream(file);

					// For a local file, available() is used as the full length for the percentage.
					long total = is.available();

					String totalstr = String.valueOf(total);
					Log.d("文件大小", totalstr);
					
					byte[] buffer = new byte[1024 * 5];
					int length = -1;
					int count = 0; // 记录上传的数据长度
					// Each 5 KB chunk is sent only while isUPload is true. If the flag is found
					// false at the loop check, the loop exits, the request is finished, and the
					// response check below then reports "已暂停".
					while (isUPload&&(length = is.read(buffer)) != -1) {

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
						// The network is checked before every chunk. With no network, the flag is
						// cleared and an error is returned. The 10 ms sleep means a 500 KB file,
						// 100 chunks, spends at least one second sleeping.
						APNType = getAPNType(activity);
						if (APNType != -1) {
							Thread.sleep(10);
							outStream.write(buffer, 0, length);

							count += length;

							// Reports bytes sent, total and percentage. For example, after 2
							// chunks of a 51200-byte file, count is 10240 and the percentage is
							// 20.
							publishProgress(count, (int) total,(int) ((float) count / total * 100));

						} else {
							// 网络异常
							isUPload = false;
							outStream.flush();
							initResult = new String[7];
							initResult[0] = "9999";
							initResult[1] = "上传中网络突然中断，检查网络";
							return initResult;
						}
					}
					is.close();
					outStream.write(LINEND.getBytes());

					// The closing boundary ends the multipart body; the server sees the request as
					// complete only after this is written.
					byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND)
							.getBytes();
					// 写上结尾标识

					outStream.write(end_data);
					outStream.flush();

				if (android.os.Build.VERSION.SDK_INT < 8) {
					System.setProperty("http.keepAlive", "false");
				}

				// HttpURLConnection's getInputStream throws for error statuses, so those cases
				// usually end in the catch block as "网络连接超时".
				BufferedReader in = new BufferedReader(new InputStreamReader(
						conn.getInputStream(), "UTF-8"), 10 * 1024);
				String line = null;
				
				// 得到响应码
				if(!isUPload || conn.getResponseCode() != 200)
				{
					initResult = new String[7];
					initResult[0] = "9999";
					initResult[1] = "已暂停";
					return initResult;
				}else{
					// 成功回调
					line = in.readLine();
					Log.e("line", "line " + line);
					if(line != null){
					conn.disconnect();
							 if (line != null && line.startsWith("\uFEFF")) {
							 line = line.substring(1);
							 }
							 
					try {
						JSONObject jsonObject = new JSONObject(line);
						// HttpRequestAndResponse turns the JSON into the String[] that
						// onPostExecute reads: [0] is the code, [1] the message and, on success,
						// [3] the group id.
						initResult = HttpRequestAndResponse.resolveRepose(activity, jsonObject, 21);
						Log.e("line", "initResult " + initResult);
						// 处理数据 返回列表信息
						
						return initResult;
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {
						outStream.flush();
						outStream.close();
						in.close();
					}
				}
				}

			} catch (Exception e) {
				initResult = new String[7];
				initResult[0] = "9999";
				initResult[1] = "网络连接超时";
				e.printStackTrace();
				return initResult;
			}
			// Reached after a JSON error or an empty response; initResult is then null for a fresh
			// task, and onPostExecute does nothing.
			return initResult;
			

		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
			
			progressBar.setProgress(progresses[2]);
			APNType = getAPNType(ZiZhiUploadActivity.this);
			if(APNType == -1){
				Log.e("onProgressUpdate", "APNType:" + APNType);
				isUPload = false;
			}
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (initResult != null) {
			// Success adopts the server group id for later photos and the final submission, with
			// backslashes removed for photoFlag. It then flags this path as uploaded.
			if (initResult[0].equals("0000")) {
				progressBar.setEnabled(true);
				photoFlag = initResult[3].replace("\\", "");
				setZhaoPianZhongJianURL(initResult[3]);
					for (int j = 0; j < Property.zlhtlistStrings.size(); j++) {
						if (Property.zlhtlistStrings.get(j).equals(pathsString)) {
							// 上传成功标记状态
							Property.zlhtstate.put(j, true);
						}
					}
					// Recomputes completeness over every stored flag, filling missing ones with
					// false.
					boolean isComplate = true;
					for (int j = 0; j < Property.zlhtstate.size(); j++) {
						if(Property.zlhtstate.get(j) == null){
							Property.zlhtstate.put(j, false);
						}
						if (!Property.zlhtstate.get(j)) {
							isComplate = false;
						}
					}
					Log.e("onPostExecute", "isComplate" + isComplate);
					if (isUPload && isComplate) {
						zizhi_upload_sure.setText("提交审核");
					}
					// Clearing the flag before performClick makes next() see "not running": it
					// switches uploading back on and starts the next pending file, or shows the
					// completion dialog once every flag is true.
					isUPload = false;
					zizhi_upload_sure.performClick();
					Log.e("onPostExecute " + Property.zlhtlistStrings.size(),
							"position " + position + " isComplate "+ isComplate);
					

			} else {
					// On failure the path is flagged false, the tile is reset and the chain stops
					// with a continue-upload label. Property.isFastDoubleClick(5000) returning
					// true suppresses the toast.
					for (int j = 0; j < Property.zlhtlistStrings.size(); j++) {
						if (Property.zlhtlistStrings.get(j).equals(pathsString)) {
							Property.zlhtstate.put(j, false);
						}
					}
					isUPload = false;
					progressBar.setEnabled(true);
					zizhi_upload_sure.setText("继续上传");
					progressBar.setProgress(0);
					progressBar.setLength(0);
					if (!Property.isFastDoubleClick(5000))
						Toast.makeText(ZiZhiUploadActivity.this,
								initResult[1] + "，请重新上传。", Toast.LENGTH_LONG).show();			
				}
			}
		}

	}
	
	// *****判断网络状态
	public static int getAPNType(Context context) {
		int netType = -1;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			if (networkInfo.getExtraInfo() != null && networkInfo.getExtraInfo().toLowerCase().equals("cmnet")) {
				netType = 3;
			} else {
				netType = 2;
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 1;
		}
		return netType;
	}

	// 判断文件是否存在
	public static boolean fileIsExists(String data) {
		File f = new File(data);
		if (!f.exists()) {
			return false;
		}

		return true;
	}

	// 删除文件
	public void delFile(String path) {
		File delFile = new File(path);
		if (delFile.exists()) {
			Log.i("PATH", delFile.getAbsolutePath());
			delFile.delete();
		}
	}
	
	/**
	 * Returns the available memory as text from Formatter, such as "812 MB" or "1.5 GB"; the
	 * callers parse this text.
	 */
	private String getAvailMemory() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo mi = new MemoryInfo();
        am.getMemoryInfo(mi);
        //mi.availMem; 当前系统的可用内存
       return Formatter.formatFileSize(getBaseContext(), mi.availMem);// 将获取的内存大小规格化
    }

	/**
	 * Same flow as the camera choice in doPickPhotoAction, with a 30 MB threshold. An existing
	 * slot photo opens in DragImageViewActivity (SEEPHOTO), and a missing one opens the camera. A
	 * parse or launch failure is only printed.
	 */
	public void goPhoto(String fileName) {
		try {
			// 获取内存存储状态
			String availMemory = getAvailMemory();
			Log.e("qqqqqqqqqqq", "qqqqqqqqqqqq " + availMemory);
			double availMb;
			// The last two characters are the unit. "1.5 GB" becomes 1.5 × 1000 = 1500, and "812
			// MB" becomes 812. Commas become dots for locales that use a decimal comma, and
			// parseDouble ignores the trailing space.
			if(availMemory.substring(getAvailMemory().length()-2,getAvailMemory().length()).equals("GB")){
				availMb = Double.parseDouble(getAvailMemory().substring(0,getAvailMemory().length()-2).replace(',', '.'))*1000;
				Log.e("如果是GB", "如果是GB"+availMb);
			}else{
				availMb = Double.parseDouble(getAvailMemory().substring(0,getAvailMemory().length()-2).replace(',', '.'));
				Log.e("如果不是GB", "如果不是GB"+availMb);
			}

			if(availMb<30){
				Property.printToast(ZiZhiUploadActivity.this, "手机内存不足，无法拍摄更多照片，请更换手机拍摄照片", 5000);
			}else{
				SharedPreferences sharedata = getSharedPreferences("datas", MODE_PRIVATE);
				Editor editor = sharedata.edit();
				editor.putString("phoneType", phoneType);
				editor.commit();
				saveList_NEWStrings(Property.zlhtlistStrings, "租凭合同");
				isEnterPhotoUpload = false;
				photoFileName = "/" + fileName + ".jpg";
				if (fileIsExists(PHOTO_DIR + photoFileName)) {
					// 已有照片则进入查看
					try {
						Intent intent = new Intent(ZiZhiUploadActivity.this, DragImageViewActivity.class);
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
	 * Sets the target file for the slot and opens the camera-or-gallery chooser.
	 */
	public void goPhoto_new(String fileName) {
		photoFileName = "/" + fileName + ".jpg";
		doPickPhotoAction(fileName);
	}
	/**
	 * Option 0 opens the camera when at least 50 MB of memory is free; option 1 opens the image
	 * picker. Both save phoneType first so onActivityResult can restore it. The storage toast does
	 * not stop either option.
	 */
	private void doPickPhotoAction(final String fileName) {
		// 使用context 参数原生态的相片选择对话框
		Context dialogContext = new ContextThemeWrapper(this,android.R.style.Theme_Light);

		String cancel = "返回";
		String[] choices = { "拍照","从相册中选择照片"};
		ListAdapter adapter = new ArrayAdapter<String>(dialogContext,android.R.layout.simple_list_item_1, choices);
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
		builder.setTitle("请选择");
		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (!Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							Toast.makeText(ZiZhiUploadActivity.this,
									"没有发现SD卡,请安装SD卡后再进行操作。", Toast.LENGTH_LONG)
									.show();
						}
						photoFileName = "/" + fileName + ".jpg";
						switch (which) {
						case 0:

							// 获取内存存储状态
							String availMemory =  getAvailMemory();
							Log.e("内存大小", "size:"+availMemory);
							double availMb ;
							if(availMemory.substring(getAvailMemory().length()-2,getAvailMemory().length()).equals("GB")){
								availMb = Double.parseDouble(getAvailMemory().substring(0,getAvailMemory().length()-2).replace(',', '.'))*1000;
								Log.e("如果是GB", "如果是GB"+availMb);
							}else{
								availMb = Double.parseDouble(getAvailMemory().substring(0,getAvailMemory().length()-2).replace(',', '.'));
								Log.e("如果不是GB", "如果不是GB"+availMb);
							}
							
							if(availMb<50){
								Property.printToast(ZiZhiUploadActivity.this, "手机内存不足，无法拍摄更多照片，请更换手机拍摄照片，或从相册中选择。", 5000);
									return;
							}
							
							
							SharedPreferences sharedata = getSharedPreferences(
									"datas", MODE_PRIVATE);
							Editor editor = sharedata.edit();
							editor.putString("phoneType", phoneType);
							editor.commit();
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							File out = new File(PHOTO_DIR, photoFileName);
							Uri uri = Uri.fromFile(out);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
							startActivityForResult(intent, SYSPHOTOH);
							break;
							
						case 1:
							try {
								SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
								Editor editors = sharedatas.edit();
								editors.putString("phoneType", phoneType);
								editors.commit();
								ZiZhiUploadActivity.this.intent = new Intent(Intent.ACTION_GET_CONTENT);
								ZiZhiUploadActivity.this.intent.setType("image/*");
								startActivityForResult(ZiZhiUploadActivity.this.intent,PHOTO_PICKED_WITH_DATA);
							} catch (ActivityNotFoundException ex) {
								Toast.makeText(ZiZhiUploadActivity.this,"找不到相册程序，请选择拍照操作。", Toast.LENGTH_LONG).show();
							}
							break;

						}
					}
				});
		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	public void getPhotoPath(Intent data){
		boolean isException = false;
		try {
			Uri originalUri = data.getData(); // 获得图片的uri
			String[] proj = { MediaStore.Images.Media.DATA };
			// The cursor query and moveToFirst only check that the picker result can be read; the
			// path itself comes from GetPathFromUri4kitkat.
			Cursor cursor = managedQuery(originalUri, proj, null, null, null);
			
			// 获得图片路径列的索引值
			cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// 将光标移至开头 ，这个很重要，不小心很容易引起越界
			cursor.moveToFirst();
			
			String path = GetPathFromUri4kitkat.getPath(this, originalUri);
			managePhoto(path);
		 } catch (Exception e) {
			e.printStackTrace();
			isException = true;
		 }
		if(isException){
			try {
			Uri originalUri = data.getData(); // 获得图片的uri
			String pa = String.valueOf(originalUri).replace("file:///", "");
			Log.e("Uri", "path" + pa);
			managePhoto(pa);
		 }catch(Exception e){
			 e.printStackTrace();
			 Property.printToast(ZiZhiUploadActivity.this, "获取相册照片失败，请重新选择或拍照。", 5000);
		 }
	}
	}
	/**
	 * Builds the form fields for one photo upload. "req" carries the JSON request, and
	 * "encryptData" is the MD5 from DesEnryption of that JSON with Property.md5pass appended.
	 * Backslashes are removed from both, so the signature matches the text sent.
	 */
	public Map<String, String> stringTOMap(String photoType) {
		Map<String, String> params = new HashMap<String, String>();
		String queryType = "上传照片";
		Log.e("请求", "请求的photoType="+photoType);
		JSONObject json = new JSONObject();
		try {
			json.put("type", queryType);
			json.put("schema", "miaoshua");

			// Uses the same enterprise or individual rule as taskImproveSale, with company tested
			// before type. If neither matches, @photoType is left out.
			if("企业营业执照".equals(company)||type ==1||type == 3){
				json.put("@photoType", "企业资质补交");
			}else if("个体营业执照".equals(company)||type == 0 ||type == 2){
				json.put("@photoType", "个体资质补交");
			}

			json.put("@uploadType", photoType);

			SharedPreferences sharedatas = getSharedPreferences("datas", MODE_PRIVATE);
			String yonghubianhao = sharedatas.getString("yonghubianhao", "");
			Log.d("yonghubianhao", yonghubianhao);
			json.put("@userNo", yonghubianhao);
			json.put("@photoFlag", photoFlag.replace("\\", ""));
			json.put("@经度", Property.lon);
			json.put("@纬度", Property.lat);
			json.put("@请求响应码", "?");
			json.put("@请求响应描述", "?");

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Log.e("请求", "req" + json.toString());
		params.put("req", json.toString().trim().replace("\\", ""));
		// 签名
		String encryptData = DesEnryption.getMD5(json.toString().replace("\\", "")
				+ Property.md5pass);
		params.put("encryptData", encryptData);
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
	 * With a non-empty path, the chosen file is copied into the slot's fixed file, and copyFile
	 * then calls back here with "". With "", an existing slot file is registered through
	 * showPhotoAndThread and phoneType is cleared; a missing one only shows a toast.
	 */
	public void managePhoto(String path){
		if (phoneType.equals("身份证正面")) {
			if(!path.equals("")){
				copyFile(path, ShenFenZheng_zheng,zizhi_selectpicture_businesslicence_img1);
			}else{
				Log.e("123", ShenFenZheng_zheng);
			if (!fileIsExists(ShenFenZheng_zheng)) {
					Property.printToast(ZiZhiUploadActivity.this, "请拍摄身份证正面", 5000);
			} else {
				showPhotoAndThread(ShenFenZheng_zheng, zizhi_selectpicture_businesslicence_img1);
				phoneType = "";
			}}
		} else if (phoneType.equals("身份证反面")) {
			if(!path.equals("")){
				copyFile(path, ShenFenZheng_fan,zizhi_selectpicture_businesslicence_img2);
			}else{
				Log.e("123", ShenFenZheng_fan);
				if (!fileIsExists(ShenFenZheng_fan)) {
					Property.printToast(ZiZhiUploadActivity.this, "请拍摄身份证反面", 5000);
				} else {
					showPhotoAndThread(ShenFenZheng_fan, zizhi_selectpicture_businesslicence_img2);
					phoneType = "";
			}}
		} else if (phoneType.equals("授权函")) {
			if(!path.equals("")){
				copyFile(path, ShouQuanHan,zizhi_selectpicture_businesslicence_img3);
			}else{
				if (!fileIsExists(ShouQuanHan)) {
					Property.printToast(ZiZhiUploadActivity.this, "请拍摄授权函", 5000);
				} else {
				showPhotoAndThread(ShouQuanHan,zizhi_selectpicture_businesslicence_img3);
				phoneType = "";
			}}
		}
			// 税务登记证1
			if (phoneType.equals("税务登记证1")) {
				if(!path.equals("")){
					copyFile(path, ShuiWuDengJiZheng1,zizhi_selectpicture_tax_img1);
				}else{
					if (!fileIsExists(ShuiWuDengJiZheng1)) {
						Property.printToast(ZiZhiUploadActivity.this, "请拍摄税务登记证1", 5000);
					} else {
						showPhotoAndThread(ShuiWuDengJiZheng1, zizhi_selectpicture_tax_img1);
						phoneType = "";
					}}
			} else if (phoneType.equals("税务登记证2")) {
				if(!path.equals("")){
					copyFile(path, ShuiWuDengJiZheng2,zizhi_selectpicture_tax_img2);
				}else{
					if (!fileIsExists(ShuiWuDengJiZheng2)) {
						Property.printToast(ZiZhiUploadActivity.this, "请拍摄税务登记证2", 5000);
					} else {
						showPhotoAndThread(ShuiWuDengJiZheng2, zizhi_selectpicture_tax_img2);
						phoneType = "";
					}}
			}
			// 组织机构代码证1
			if (phoneType.equals("组织机构代码证1")) {
				
				if(!path.equals("")){
					copyFile(path, ZuZhiJiGouDaiMaZheng1,zizhi_selectpicture_organization_img1);
				}else{
					if (!fileIsExists(ZuZhiJiGouDaiMaZheng1)) {
						Property.printToast(ZiZhiUploadActivity.this, "请拍摄组织机构代码证1", 5000);
					} else {
						showPhotoAndThread(ZuZhiJiGouDaiMaZheng1, zizhi_selectpicture_organization_img1);
						phoneType = "";
					}}
			} else if (phoneType.equals("组织机构代码证2")) {
				if(!path.equals("")){
					copyFile(path, ZuZhiJiGouDaiMaZheng2,zizhi_selectpicture_organization_img2);
				}else{
					if (!fileIsExists(ZuZhiJiGouDaiMaZheng2)) {
						Property.printToast(ZiZhiUploadActivity.this, "请拍摄组织机构代码证2", 5000);
					} else {
						showPhotoAndThread(ZuZhiJiGouDaiMaZheng2, zizhi_selectpicture_organization_img2);
						phoneType = "";
					}}
			}
			// 开户许可证1
			if (phoneType.equals("开户许可证1")) {
				if(!path.equals("")){
					copyFile(path, KaiHuXuKeZheng1,zizhi_selectpicture_account_img1);
				}else{
					if (!fileIsExists(KaiHuXuKeZheng1)) {
						Property.printToast(ZiZhiUploadActivity.this, "请拍摄开户许可证1", 5000);
					} else {
						showPhotoAndThread(KaiHuXuKeZheng1, zizhi_selectpicture_account_img1);
						phoneType = "";
					}}
			} else if (phoneType.equals("开户许可证2")) {
				if(!path.equals("")){
					copyFile(path, KaiHuXuKeZheng2,zizhi_selectpicture_account_img2);
				}else{
					if (!fileIsExists(KaiHuXuKeZheng2)) {
						Property.printToast(ZiZhiUploadActivity.this, "请拍摄开户许可证2", 5000);
					} else {
						showPhotoAndThread(KaiHuXuKeZheng2, zizhi_selectpicture_account_img2);
						phoneType = "";
					}}
			}
	}
	
	/**
	 * One-button information dialog that closes on its button or on a touch outside it.
	 */
	public void showDialog(String title,String message) {

		View v1 = getLayoutInflater().inflate(R.layout.alert_dialog, null);

		final Dialog dia = new Dialog(this, R.style.Dialog_Fullscreen);
		dia.setContentView(v1);
		dia.show();
		dia.setCanceledOnTouchOutside(true);

		TextView tv1 = (TextView) v1.findViewById(R.id.textView1);
		TextView tv2 = (TextView) v1.findViewById(R.id.textView2);

		Button b1 = (Button) v1.findViewById(R.id.button1);
		Button b2 = (Button) v1.findViewById(R.id.button2);
		Button b3 = (Button) v1.findViewById(R.id.button3);
		
		tv1.setVisibility(View.VISIBLE);
		tv2.setVisibility(View.VISIBLE);
		b2.setVisibility(View.GONE);
		b3.setVisibility(View.GONE);
		
		b1.setText("确定");
		tv1.setText(title);
		tv2.setText(message);

		b1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
			}
		});

	}

	@Override
	public void myDialog(String message) {
		View v = getLayoutInflater().inflate(R.layout.alert_dialog, null);
		final Dialog dialog = new Dialog(baseActivity, R.style.dialog);
		dialog.setContentView(v);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		TextView textView2 = (TextView) v.findViewById(R.id.textView2);
		TextView textView1 = (TextView) v.findViewById(R.id.textView1);

		Button button1 = (Button) v.findViewById(R.id.button1);
		Button button2 = (Button) v.findViewById(R.id.button2);

		textView1.setVisibility(View.VISIBLE);
		textView2.setText(message);
		textView1.setText("提示");
		button1.setText("确认跳过");
		button2.setText("取消");

		button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				finish();
			}
		});
		button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Copies a gallery file into the slot path in 1444-byte chunks and then calls managePhoto("").
	 * Sources whose path contains phoneNumber, such as files already inside PHOTO_DIR, are refused
	 * with a toast.
	 */
	public void copyFile(String oldPath, String newPath,MyProgressBar image) {
		Log.e("oldPath"+oldPath, "newPath"+newPath+",phoneNumber="+phoneNumber);
		if(oldPath.contains(phoneNumber)){
			Property.dialog.dismiss();
			Property.printToast(ZiZhiUploadActivity.this, "该照片已经被占用，请重新选择。", 5000);
		}else{
		try {
			int bytesum = 0;
			File oldfile = new File(oldPath);
			
			Log.e("exists"+oldfile.exists(), "oldPath"+oldPath);
			// A missing source skips the copy, and managePhoto("") then either re-registers an
			// older slot file or asks for a photo.
			if (oldfile.exists()) {
				InputStream inStream = new FileInputStream(oldPath);
				FileOutputStream fs = null;
				try {
					fs = new FileOutputStream(newPath);
					byte[] buffer = new byte[1444];
					int byteread = 0;
					while ((byteread = inStream.read(buffer)) != -1) {
						bytesum += byteread;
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

			managePhoto("");
			
		} catch (Exception e) {
			Log.e("复制单个文件操作出错", "oldPath:" + oldPath);
			e.printStackTrace();
		}
		}
	}

}
