/*
 * Runs a photo-capture screen for a task-center order: the "type" extra picks which of up to three
 * photo groups and which numbered slots are shown, and each slot is tied to a fixed JPEG path
 * under a per-phone folder. init resolves the type, order and folder, then setButton registers the
 * slots in one path-to-slot map and loads any photos already on disk. Tapping a slot either opens
 * the stored photo in a viewer or starts the system camera writing straight to that path, and
 * onActivityResult hands the new file to showPhotoAndThread. The upload button works in two phases
 * sharing the isUping, isDone and number fields: first it uploads every slot not yet at progress
 * 100 through UploadUtil. Once all have succeeded, the next press sends one submit request with
 * WithdrawalSincePhotoRequest and moves on to the detail screen.
 */
package com.prilalix.keaiduo.taskcenter;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.keaiduo.bean.HistoryBean;
import com.prilalix.keaiduo.request.WithdrawalSincePhotoRequest;
import com.prilalix.keaiduo.salesquery.DragImageViewActivity;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.ImageLoader;
import com.prilalix.keaiduo.tools.MyProgressBar;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.keaiduo.tools.PublicImageChange;
import com.prilalix.keaiduo.tools.UploadUtil;
import com.star.clove.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener, so every slot, button and text link funnels into onClick
 * and is told apart by view id.
 */
public class TaskCenterPhotoTwoActivity extends BaseActivity implements OnClickListener {

	/**
	 * Points at the live instance, set in onCreate, so other screens can reach it through the
	 * class.
	 */
	public static TaskCenterPhotoTwoActivity amountPhotographActivity;
	/**
	 * SYSPHOTOH and SEEPHOTO are the request codes goPhoto passes to startActivityForResult;
	 * onActivityResult treats SEEPHOTO as the viewer and any other code as a camera return.
	 */
	final public int SYSPHOTOH = 0;
	final public int PHOTOHRAPH = 1;
	final public int SEEPHOTO = 2;

	/**
	 * Static copies refreshed from the "datas" preferences in showPhotoAndThread; createFile also
	 * reads phoneNumber to build the photo folder.
	 */
	static String phoneNumber = "";
	static String fangwenpingzheng;
	static String yonghubianhao;

	Bitmap bitmap;

	/**
	 * Set once by createFile during init; every slot key is this prefix plus a photo name plus
	 * ".jpg".
	 */
	String PHOTO_DIR = "";
	/**
	 * Remembers the file chosen by the last goPhoto call, so onActivityResult can tell which slot
	 * the camera or viewer result belongs to.
	 */
	String photoFileName = "";
	/**
	 * Written to preferences in goPhoto and read back when the camera returns, so the value is
	 * kept across the camera round trip.
	 */
	String phoneType = "";// 记录手机拍摄的照片类型
	String uploadtype = "businessLicence";
	/**
	 * Replaced in init with a batch id (see there) that is passed to every upload and to the
	 * submit request.
	 */
	String photoFlag = "0";
	boolean isUPload = false;// 用于检测是否正在上传，如果正在上传不能返回
	String MerchantNum = "";

	/**
	 * Maps each slot's full photo path to its view; being a LinkedHashMap it keeps setButton's
	 * registration order, which sets the order uploads are numbered in next().
	 */
	LinkedHashMap<String, MyProgressBar> myProgressBars = new LinkedHashMap<String, MyProgressBar>();
	/**
	 * Holds myProgressBars as its only element; next() and MyAsyncTask both read the map through
	 * it.
	 */
	private List<LinkedHashMap<String, MyProgressBar>> mData = new ArrayList<LinkedHashMap<String, MyProgressBar>>();
	MyAsyncTask myAsyncTask;
	/**
	 * Same paths as the map keys, in the same order; next() walks it to count which groups have a
	 * photo on disk.
	 */
	List<String> myPathList = new ArrayList<String>();
	private List<HistoryBean> histroyList = new ArrayList<HistoryBean>();
	boolean isContinue = true;
	/**
	 * isUping is true while an upload batch is out and blocks a second batch; isDone becomes true
	 * only after every pending photo reported success, and switches next() from uploading to
	 * submitting.
	 */
	boolean isUping = false;
	boolean isDone = false;
	/**
	 * Chooses the slot layout in setButton; init uses 100 as the "no extra given" marker.
	 */
	private int type = 0;
	private String payCarNumber;
	private String uploadType;

	// 上图按钮文本
	TextView selectpicture1_text;// 上传图片文本信息
	// 第一组，第一排，第二排
	LinearLayout selectpicture1;// 第一组背景
	RelativeLayout selectpicture1_rel1;// 第一组第一排
	RelativeLayout selectpicture1_rel2;// 第一组第二排
	MyProgressBar selectpicture1_rel1_img1;// 第一组第一排的照片
	MyProgressBar selectpicture1_rel1_img2;// 第一组第一排的照片
	MyProgressBar selectpicture1_rel1_img3;// 第一组第一排的照片
	MyProgressBar selectpicture1_rel2_img1;// 第一组第二排的照片
	MyProgressBar selectpicture1_rel2_img2;// 第一组第二排的照片
	MyProgressBar selectpicture1_rel2_img3;// 第一组第二排的照片

	// 第二组，第一排，第二排
	LinearLayout selectpicture2;
	TextView selectpicture2_text;// 上传图片文本信息
	RelativeLayout selectpicture2_rel1;// 第二组第一排
	RelativeLayout selectpicture2_rel2;// 第二组第二排
	MyProgressBar selectpicture2_rel1_img1;// 第二组第一排的照片
	MyProgressBar selectpicture2_rel1_img2;// 第二组第一排的照片
	MyProgressBar selectpicture2_rel1_img3;// 第二组第一排的照片
	MyProgressBar selectpicture2_rel2_img1;// 第二组第二排的照片
	MyProgressBar selectpicture2_rel2_img2;// 第二组第二排的照片
	MyProgressBar selectpicture2_rel2_img3;// 第二组第二排的照片

	// 第三组，第一排，第二排
	LinearLayout selectpicture3;
	TextView selectpicture3_text;// 上传图片文本信息
	RelativeLayout selectpicture3_rel1;// 第三组第一排
	RelativeLayout selectpicture3_rel2;// 第三组第二排
	MyProgressBar selectpicture3_rel1_img1;// 第三组第一排的照片
	MyProgressBar selectpicture3_rel1_img2;// 第三组第一排的照片
	MyProgressBar selectpicture3_rel1_img3;// 第三组第一排的照片
	MyProgressBar selectpicture3_rel2_img1;// 第三组第二排的照片
	MyProgressBar selectpicture3_rel2_img2;// 第三组第二排的照片
	MyProgressBar selectpicture3_rel2_img3;// 第三组第二排的照片

	// 第四组，第一排，第二排
	LinearLayout selectpicture4;
	TextView selectpicture4_text;// 上传图片文本信息
	RelativeLayout selectpicture4_rel1;// 第四组第一排
	RelativeLayout selectpicture4_rel2;// 第四组第二排
	MyProgressBar selectpicture4_rel1_img1;// 第四组第一排的照片
	MyProgressBar selectpicture4_rel1_img2;// 第四组第一排的照片
	MyProgressBar selectpicture4_rel1_img3;// 第四组第一排的照片
	MyProgressBar selectpicture4_rel2_img1;// 第四组第二排的照片
	MyProgressBar selectpicture4_rel2_img2;// 第四组第二排的照片
	MyProgressBar selectpicture4_rel2_img3;// 第四组第二排的照片

	Button selectpicture_back;// 返回按钮
	Button selectpicture_photoupload_btn;// 上传按钮
	TextView mention_the_forehead_phone;// 客户电话
	TextView shibaiyuanyin;// 审核失败原因
	TextView shili1;// 示例1
	TextView shili2;
	TextView shili3;
	String selectpicture1_text_title = "";
	String selectpicture2_text_title = "";
	String selectpicture3_text_title = "";
	String selectpicture4_text_title = "";

	String selectpicture1_text_photoName = "";
	String selectpicture2_text_photoName = "";
	String selectpicture3_text_photoName = "";
	String selectpicture4_text_photoName = "";

	Intent intent;
	
	/**
	 * Taken from the intent in init; orderNumber is also saved to preferences and sent with the
	 * submit request.
	 */
	String orderNumber,taskName;

	/**
	 * 第一组拍摄按钮
	 */
	public void setYingYeZhiZButton() {
		// Binds group one and makes its container visible; a slot only becomes visible when
		// ListAdd registers it.
		selectpicture1 = ((LinearLayout) findViewById(R.id.selectpicture1));
		selectpicture1.setVisibility(View.VISIBLE);

		selectpicture1_text = ((TextView) findViewById(R.id.selectpicture1_text));

		selectpicture1_rel1 = ((RelativeLayout) findViewById(R.id.selectpicture1_rel1));
		selectpicture1_rel1_img1 = ((MyProgressBar) findViewById(R.id.selectpicture1_rel1_img1));
		selectpicture1_rel1_img2 = ((MyProgressBar) findViewById(R.id.selectpicture1_rel1_img2));
		selectpicture1_rel1_img3 = ((MyProgressBar) findViewById(R.id.selectpicture1_rel1_img3));
		selectpicture1_rel1_img1.setOnClickListener(this);
		selectpicture1_rel1_img2.setOnClickListener(this);
		selectpicture1_rel1_img2.setOnClickListener(this);

		selectpicture1_rel2 = ((RelativeLayout) findViewById(R.id.selectpicture1_rel2));
		selectpicture1_rel2_img1 = ((MyProgressBar) findViewById(R.id.selectpicture1_rel2_img1));
		selectpicture1_rel2_img2 = ((MyProgressBar) findViewById(R.id.selectpicture1_rel2_img2));
		selectpicture1_rel2_img3 = ((MyProgressBar) findViewById(R.id.selectpicture1_rel2_img3));
		selectpicture1_rel2_img1.setOnClickListener(this);
		selectpicture1_rel2_img2.setOnClickListener(this);
		selectpicture1_rel2_img2.setOnClickListener(this);
	}

	/**
	 * 第二组拍摄按钮
	 */
	public void setsetMenTouButton() {
		// Same binding for group two, used by types 2, 3, 11 and 12.
		selectpicture2 = ((LinearLayout) findViewById(R.id.selectpicture2));
		selectpicture2.setVisibility(View.VISIBLE);

		selectpicture2_text = ((TextView) findViewById(R.id.selectpicture2_text));

		selectpicture2_rel1 = ((RelativeLayout) findViewById(R.id.selectpicture2_rel1));
		selectpicture2_rel1_img1 = ((MyProgressBar) findViewById(R.id.selectpicture2_rel1_img1));
		selectpicture2_rel1_img2 = ((MyProgressBar) findViewById(R.id.selectpicture2_rel1_img2));
		selectpicture2_rel1_img3 = ((MyProgressBar) findViewById(R.id.selectpicture2_rel1_img3));
		selectpicture2_rel1_img1.setOnClickListener(this);
		selectpicture2_rel1_img2.setOnClickListener(this);
		selectpicture2_rel1_img3.setOnClickListener(this);

		selectpicture2_rel2 = ((RelativeLayout) findViewById(R.id.selectpicture2_rel2));
		selectpicture2_rel2_img1 = ((MyProgressBar) findViewById(R.id.selectpicture2_rel2_img1));
		selectpicture2_rel2_img2 = ((MyProgressBar) findViewById(R.id.selectpicture2_rel2_img2));
		selectpicture2_rel2_img3 = ((MyProgressBar) findViewById(R.id.selectpicture2_rel2_img3));
		selectpicture2_rel2_img1.setOnClickListener(this);
		selectpicture2_rel2_img2.setOnClickListener(this);
		selectpicture2_rel2_img2.setOnClickListener(this);
	}

	/**
	 * 第三组拍摄按钮
	 */
	public void setBenRenButton() {
		// Same binding for group three, used only by type 2.
		selectpicture3 = ((LinearLayout) findViewById(R.id.selectpicture3));
		selectpicture3.setVisibility(View.VISIBLE);

		selectpicture3_text = ((TextView) findViewById(R.id.selectpicture3_text));

		selectpicture3_rel1 = ((RelativeLayout) findViewById(R.id.selectpicture3_rel1));
		selectpicture3_rel1_img1 = ((MyProgressBar) findViewById(R.id.selectpicture3_rel1_img1));
		selectpicture3_rel1_img2 = ((MyProgressBar) findViewById(R.id.selectpicture3_rel1_img2));
		selectpicture3_rel1_img3 = ((MyProgressBar) findViewById(R.id.selectpicture3_rel1_img3));
		selectpicture3_rel1_img1.setOnClickListener(this);
		selectpicture3_rel1_img2.setOnClickListener(this);
		selectpicture3_rel1_img3.setOnClickListener(this);

		selectpicture3_rel2 = ((RelativeLayout) findViewById(R.id.selectpicture3_rel2));
		selectpicture3_rel2_img1 = ((MyProgressBar) findViewById(R.id.selectpicture3_rel2_img1));
		selectpicture3_rel2_img2 = ((MyProgressBar) findViewById(R.id.selectpicture3_rel2_img2));
		selectpicture3_rel2_img3 = ((MyProgressBar) findViewById(R.id.selectpicture3_rel2_img3));
		selectpicture3_rel2_img1.setOnClickListener(this);
		selectpicture3_rel2_img2.setOnClickListener(this);
		selectpicture3_rel2_img2.setOnClickListener(this);
	}

	/**
	 * 第四组拍摄按钮（隐藏）
	 */
	public void setShangPinButton() {
		// Group four is bound but hidden; its photo name stays empty, so next() never requires a
		// photo for it.
		selectpicture4 = ((LinearLayout) findViewById(R.id.selectpicture4));
		selectpicture4.setVisibility(View.GONE);

		selectpicture4_text = ((TextView) findViewById(R.id.selectpicture4_text));

		selectpicture4_rel1 = ((RelativeLayout) findViewById(R.id.selectpicture4_rel1));
		selectpicture4_rel1_img1 = ((MyProgressBar) findViewById(R.id.selectpicture4_rel1_img1));
		selectpicture4_rel1_img2 = ((MyProgressBar) findViewById(R.id.selectpicture4_rel1_img2));
		selectpicture4_rel1_img3 = ((MyProgressBar) findViewById(R.id.selectpicture4_rel1_img3));
		selectpicture4_rel1_img1.setOnClickListener(this);
		selectpicture4_rel1_img2.setOnClickListener(this);
		selectpicture4_rel1_img3.setOnClickListener(this);

		selectpicture4_rel2 = ((RelativeLayout) findViewById(R.id.selectpicture4_rel2));
		selectpicture4_rel2_img1 = ((MyProgressBar) findViewById(R.id.selectpicture4_rel2_img1));
		selectpicture4_rel2_img2 = ((MyProgressBar) findViewById(R.id.selectpicture4_rel2_img2));
		selectpicture4_rel2_img3 = ((MyProgressBar) findViewById(R.id.selectpicture4_rel2_img3));
		selectpicture4_rel2_img1.setOnClickListener(this);
		selectpicture4_rel2_img2.setOnClickListener(this);
		selectpicture4_rel2_img2.setOnClickListener(this);
	}

	/**
	 * Must run after init, because ListAdd builds its keys from PHOTO_DIR, which createFile sets.
	 */
	public void setButton() {
		// Clearing first keeps a second call from leaving stale slots and paths in the map and
		// list.
		mData.clear();
		myPathList.clear();
		myProgressBars.clear();
		((TextView) findViewById(R.id.public_photo_title_text)).setText("拍摄资料");//设置标题
		// 设置不同拍摄按钮显示
		switch (type) {
		// One slot, for example key PHOTO_DIR + "task_center_fkk1.jpg"; the title shows the card
		// number from the intent or from preferences.
		case 0:
			setYingYeZhiZButton();
			selectpicture1_text_photoName = "task_center_fkk";
			selectpicture1_text_title = "请拍摄卡号为(" + payCarNumber + ")的付款卡照片【1张】";
			uploadType = "personal_improve_1";
			selectpicture1_text.setText(selectpicture1_text_title);
			//添加路劲进入列表
			ListAdd(selectpicture1_text_photoName+"1", selectpicture1_rel1_img1);
			break;
		// Two slots in group one: "task_center_fp1.jpg" and "task_center_fp2.jpg".
		case 1:
			setYingYeZhiZButton();
			selectpicture1_text_photoName = "task_center_fp";
			selectpicture1_text_title = "请拍摄当笔交易的发票/收据/出库单【1-2张】";
			uploadType = "personal_improve_1";
			selectpicture1_text.setText(selectpicture1_text_title);
			//添加路劲进入列表
			ListAdd(selectpicture1_text_photoName+"1", selectpicture1_rel1_img1);
			ListAdd(selectpicture1_text_photoName+"2", selectpicture1_rel1_img2);
			break;
		// Three groups, five slots: one card photo, then two each for the names "task_center_mt"
		// and "task_center_dn".
		case 2:
			setYingYeZhiZButton();
			setsetMenTouButton();
			setBenRenButton();
			selectpicture1_text_photoName = "task_center_fkk";
			selectpicture2_text_photoName = "task_center_mt";
			selectpicture3_text_photoName = "task_center_dn";
			selectpicture1_text_title = "请拍摄卡号为(" + payCarNumber + ")的付款卡照片【1张】";
			selectpicture2_text_title = "请拍摄门头照或摊位照片【1-2张】";
			selectpicture3_text_title = "请拍摄店内照片【1-2张】";

			selectpicture1_text.setText(selectpicture1_text_title);
			selectpicture2_text.setText(selectpicture2_text_title);
			selectpicture3_text.setText(selectpicture3_text_title);
			uploadType = "personal_improve_1";
			// 添加路劲进入列表
			ListAdd(selectpicture1_text_photoName+"1", selectpicture1_rel1_img1);
			ListAdd(selectpicture2_text_photoName+"1", selectpicture2_rel1_img1);
			ListAdd(selectpicture2_text_photoName+"2", selectpicture2_rel1_img2);
			ListAdd(selectpicture3_text_photoName+"1", selectpicture3_rel1_img1);
			ListAdd(selectpicture3_text_photoName+"2", selectpicture3_rel1_img2);
			break;
		// Two groups, both named with the card number; group one gets one slot and group two gets
		// two.
		case 3:
			setYingYeZhiZButton();
			setsetMenTouButton();
			selectpicture1_text_photoName = "task_center_qgd_fkk";
			selectpicture2_text_photoName = "task_center_pz_fkk";
			selectpicture1_text_title = "请拍摄付款卡号为(" + payCarNumber + ")的交易签购单【1-2张】";
			selectpicture2_text_title = "请拍摄付款卡号为(" + payCarNumber + ")的交易凭证（收据或发票）【1-2张】";

			selectpicture1_text.setText(selectpicture1_text_title);
			selectpicture2_text.setText(selectpicture2_text_title);
			uploadType = "personal_improve_1";
			// 添加路劲进入列表
			ListAdd(selectpicture1_text_photoName+"1", selectpicture1_rel1_img1);
			ListAdd(selectpicture2_text_photoName+"1", selectpicture2_rel1_img1);
			ListAdd(selectpicture2_text_photoName+"2", selectpicture2_rel1_img2);
			break;
		// Types 11 and 12 set up slots like type 3, but next() has no phoneType1 branch for them,
		// so the batch type stays null when submitting and empty when uploading.
		case 11:
			setYingYeZhiZButton();
			setsetMenTouButton();
			selectpicture1_text_photoName = "task_center_syt";
			selectpicture2_text_photoName = "task_center_qj";
			selectpicture1_text_title = "请拍摄POS在收银台内照片【1-2张】";
			selectpicture2_text_title = "请拍摄店铺内全景照片【1-2张】";

			selectpicture1_text.setText(selectpicture1_text_title);
			selectpicture2_text.setText(selectpicture2_text_title);
			uploadType = "personal_improve_1";
			// 添加路劲进入列表
			ListAdd(selectpicture1_text_photoName+"1", selectpicture1_rel1_img1);
			ListAdd(selectpicture2_text_photoName+"1", selectpicture2_rel1_img1);
			ListAdd(selectpicture2_text_photoName+"2", selectpicture2_rel1_img2);
			break;
		case 12:
			setYingYeZhiZButton();
			setsetMenTouButton();
			selectpicture1_text_photoName = "task_center_pos_syt";
			selectpicture2_text_photoName = "task_center_pos_qj";
			selectpicture1_text_title = "请拍摄POS在收银台照片【1-2张】";
			selectpicture2_text_title = "请拍摄店铺内全景照片【1-2张】";

			selectpicture1_text.setText(selectpicture1_text_title);
			selectpicture2_text.setText(selectpicture2_text_title);
			uploadType = "personal_improve_1";
			// 添加路劲进入列表
			ListAdd(selectpicture1_text_photoName+"1", selectpicture1_rel1_img1);
			ListAdd(selectpicture2_text_photoName+"1", selectpicture2_rel1_img1);
			ListAdd(selectpicture2_text_photoName+"2", selectpicture2_rel1_img2);
			break;
		}

		// These controls are bound for every type, after the switch.
		selectpicture_back = ((Button) findViewById(R.id.selectpicture_back));
		selectpicture_back.setOnClickListener(this);
		selectpicture_photoupload_btn = ((Button) findViewById(R.id.selectpicture_photoupload_btn));
		selectpicture_photoupload_btn.setOnClickListener(this);
		mention_the_forehead_phone = ((TextView) findViewById(R.id.mention_the_forehead_phone));
		mention_the_forehead_phone.setText(formatPhone(this, R.string.mention_the_forehead_phone));
		mention_the_forehead_phone.setOnClickListener(this);

		shili1 = ((TextView) findViewById(R.id.shili1));
		shili2 = ((TextView) findViewById(R.id.shili2));
		shili3 = ((TextView) findViewById(R.id.shili3));
		shili1.setOnClickListener(this);
		shili2.setOnClickListener(this);
		shili3.setOnClickListener(this);
		shili1.setVisibility(View.GONE);
		shili2.setVisibility(View.GONE);
		shili3.setVisibility(View.GONE);
		// Wraps the single slot map and starts loading whatever files already exist, so photos
		// taken on an earlier visit reappear.
		mData.add(myProgressBars);// 传递需要显示的图片
		myAsyncTask = new MyAsyncTask(mData);
		myAsyncTask.execute();// 开始显示图片
	}

	public void init() {
		intent = getIntent();
		// 100 is the fallback when no "type" extra is present.
		type = intent.getIntExtra("type", 100);
		payCarNumber = intent.getStringExtra("payCarNumber");
		orderNumber = getIntent().getStringExtra("orderNumber");
		taskName = getIntent().getStringExtra("taskName");
		// With an explicit type the values are saved to preferences; without one they are read
		// back, so reopening the screen without extras restores the last type, card number and
		// order.
		if (type != 100) {
			setSharedData("taskcenterphotoType", type+"");
			setSharedData("taskcenterphotopayCarNumber", payCarNumber+"");
			setSharedData("orderNumber", orderNumber);
		} else {
			type = Integer.valueOf(getSharedData("taskcenterphotoType"));
			payCarNumber = getSharedData("taskcenterphotopayCarNumber");
			orderNumber = getSharedData("orderNumber");
		}
		Log.e("类型", "type:" + type);
		// Builds PHOTO_DIR; this has to happen before setButton registers any slot path.
		createFile( "taskcenter" + type);// 拍摄照片创建文件
											
		shibaiyuanyin = ((TextView) findViewById(R.id.shibaiyuanyin));
		shibaiyuanyin.setOnClickListener(this);
		// 获取当前时间
		// photoFlag
		StringBuffer sb = new StringBuffer();
		Date dt = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sb.append(sdf.format(dt) + "/");
		Calendar ca = Calendar.getInstance();
		sb.append(ca.getTimeInMillis());
		photoFlag = sb.toString();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.taskcenterphoto);

		amountPhotographActivity = this;

		// init fills type, PHOTO_DIR and the order data that setButton depends on.
		init();

		setButton();

	}

	/**
	 * 文件创建
	 * 
	 * @param type
	 */
	public void createFile(String type) {

		// The folder depends on the stored phone number, so different stored numbers keep their
		// photos in separate folders.
		phoneNumber = getSharedPreferences("datas", MODE_PRIVATE).getString("phoneNumber", "");
		if (phoneNumber.equals("")) {
			Property.userInfo.setPhoneNumber(phoneNumber);
		}
		// The folder name starts with "." followed by the stored phone number. When no number is
		// stored, the segment is just ".", so that path resolves to DCIM/Camera/20000010006/ and
		// is shared by every account used in the app on this phone.
		PHOTO_DIR = getExternalFilesDir(null) + "/" // 构建文件的路径
				+ "DCIM/Camera/." + phoneNumber + "/" + "20000010006" + "/";
		// mkdirs creates every missing parent; an exception here is only printed, and setup goes
		// on either way.
		try {
			File path = new File(PHOTO_DIR);// 创建文件夹
			if (!path.exists()) {
				path.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加路径进列表
	 * 
	 * @param photoPath
	 * @param myProgressBar
	 */
	public void ListAdd(String photoPath, MyProgressBar myProgressBar) {
		//路径+名称.jpg
		String s = PHOTO_DIR+photoPath+".jpg";
		// Example: name "task_center_mt2" gives key PHOTO_DIR + "task_center_mt2.jpg". Making the
		// slot visible is what limits each type to its own slots, and the same path goes into both
		// the map and the list.
		myProgressBar.setVisibility(View.VISIBLE);
		myProgressBars.put(s, myProgressBar);
		myPathList.add(s);
	}

	/**
	 * 显示图片
	 */
	public void AsyncTaskShow(String imgPath, MyProgressBar imageView) {
		// Only slots whose file exists are loaded; the others keep their layout background.
		if (fileIsExists(imgPath)) {
			try {
				// Pauses 50 ms before each load; because MyAsyncTask runs this loop on the UI
				// thread, the pause happens there.
				Thread.sleep(50);
				ImageLoader il = new ImageLoader(this, R.drawable.amount_photograph_background_onclick_xml);
				il.DisplayImage(imgPath, imageView);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				// An OutOfMemoryError while decoding is caught and shown as a dialog, and the
				// remaining slots are still tried.
				Property.Dialogs(this, "由于手机内存不足，未做处理");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Row one of a group maps to suffixes 1–3 and row two to 4–6, matching the names ListAdd
		// registers. For example, with type 2, selectpicture2_rel1_img2 opens "task_center_mt2".
		switch (v.getId()) {
		// 返回按钮
		case R.id.selectpicture_back:
			finish();
			break;
		// 客户电话号码
		case R.id.mention_the_forehead_phone:
			myCallDialog(this, "");
			break;
		case R.id.shibaiyuanyin:
			showListDialog();
			break;

		// 第一组第一排照片
		case R.id.selectpicture1_rel1_img1:
			goPhoto(selectpicture1_text_photoName + "1");
			break;
		case R.id.selectpicture1_rel1_img2:
			goPhoto(selectpicture1_text_photoName + "2");
			break;
		case R.id.selectpicture1_rel1_img3:
			goPhoto(selectpicture1_text_photoName + "3");
			break;
		// 第一组第二排照片
		case R.id.selectpicture1_rel2_img1:
			goPhoto(selectpicture1_text_photoName + "4");
			break;
		case R.id.selectpicture1_rel2_img2:
			goPhoto(selectpicture1_text_photoName + "5");
			break;
		case R.id.selectpicture1_rel2_img3:
			goPhoto(selectpicture1_text_photoName + "6");
			break;

		// 第二组第一排照片
		case R.id.selectpicture2_rel1_img1:
			goPhoto(selectpicture2_text_photoName + "1");
			break;
		case R.id.selectpicture2_rel1_img2:
			goPhoto(selectpicture2_text_photoName + "2");
			break;
		case R.id.selectpicture2_rel1_img3:
			goPhoto(selectpicture2_text_photoName + "3");
			break;
		// 第二组第二排照片
		case R.id.selectpicture2_rel2_img1:
			goPhoto(selectpicture2_text_photoName + "4");
			break;
		case R.id.selectpicture2_rel2_img2:
			goPhoto(selectpicture2_text_photoName + "5");
			break;
		case R.id.selectpicture2_rel2_img3:
			goPhoto(selectpicture2_text_photoName + "6");
			break;
		// 第三组第一排照片
		case R.id.selectpicture3_rel1_img1:
			goPhoto(selectpicture3_text_photoName + "1");
			break;
		case R.id.selectpicture3_rel1_img2:
			goPhoto(selectpicture3_text_photoName + "2");
			break;
		case R.id.selectpicture3_rel1_img3:
			goPhoto(selectpicture3_text_photoName + "3");
			break;
		// 第三组第二排照片
		case R.id.selectpicture3_rel2_img1:
			goPhoto(selectpicture3_text_photoName + "4");
			break;
		case R.id.selectpicture3_rel2_img2:
			goPhoto(selectpicture3_text_photoName + "5");
			break;
		case R.id.selectpicture3_rel2_img3:
			goPhoto(selectpicture3_text_photoName + "6");
			break;

		case R.id.selectpicture_photoupload_btn:
			next();
			break;
		}
	}

	/**
	 * Count of photos still waiting for a successful upload; next() sets it and the upload
	 * callbacks count it down.
	 */
	private int number = 0;

	/**
	 * 上传图片
	 */
	public void next() {
		// 如果isDone为true提交审核，否则提交图片
		number = 0;
		// 判断各类区域是否有图片
		int num1 = 0, num2 = 0, num3 = 0, num4 = 0;
		// Counts the existing photos per group by substring match of each group's photo name in
		// the path.
		for (int i = 0; i < myPathList.size(); i++) {

			String photoKey = myPathList.get(i);
			if (fileIsExists(photoKey)) {
				if (photoKey.contains(selectpicture1_text_photoName)) {
					num1++;
				} else if (photoKey.contains(selectpicture2_text_photoName)) {
					num2++;
				} else if (photoKey.contains(selectpicture3_text_photoName)) {
					num3++;
				} else if (photoKey.contains(selectpicture4_text_photoName)) {
					num4++;
				}
			}
		}
		// number starts as the total of photos on disk; the loop below and the upload callbacks
		// bring it down to zero.
		number = num1 + num2 + num3 + num4;
		// Checks the groups in order and toasts the title of the first in-use group with no photo;
		// an empty name marks a group the current type does not use.
		if (!selectpicture1_text_photoName.equals("") && num1 == 0) {
			Property.printToast(this, selectpicture1_text_title,
					2000);
		}else if (!selectpicture2_text_photoName.equals("") && num2 == 0) {
			Property.printToast(this, selectpicture2_text_title,
					2000);
		} else if (!selectpicture3_text_photoName.equals("") && num3 == 0) {
			Property.printToast(this, selectpicture3_text_title,
					2000);
		} else if (!selectpicture4_text_photoName.equals("") && num4 == 0) {
			Property.printToast(this, selectpicture4_text_title,
					2000);
		} else {
			// Second phase: every photo has been uploaded, so this press submits the batch for
			// review.
			if (isDone) {
				SharedPreferences sharedatas = getSharedPreferences(
						"datas", MODE_PRIVATE);

				// Credentials are read fresh from preferences here instead of from the static
				// fields.
				String fangwenpingzheng = sharedatas.getString(
						"fangwenpingzheng", "");
				String yonghubianhao = sharedatas.getString("yonghubianhao",
						"");
				Log.d("yonghubianhao", yonghubianhao);

				// 拍摄类型
				String phoneType1 = null;
				// Maps type to the batch label; no branch matches types 11 and 12, so phoneType1
				// stays null for them.
				if (type == 0) {
					phoneType1 = "加急结算_付款卡";
				} else if (type == 1) {
					phoneType1 = "加急结算_发票收据出库单";
				}  else if (type == 2) {
					phoneType1 = "加急结算_付款卡门头照店内照片";
				} else if (type == 3) {
					phoneType1 = "加急结算_签购单交易凭证";
				}

				
				// Slots 0–4 carry user id, access credential, batch label, batch id and order
				// number; the other five stay null.
				String[] group = new String[10];
				group[0] = yonghubianhao;
				group[1] = fangwenpingzheng;
				group[2] = phoneType1;
				group[3] = photoFlag;
				group[4] = orderNumber;

				// Request code 3 goes to MyTask; on completion results[0] == "0000" means success
				// and results[1] carries the error text shown otherwise.
				MyTask myTask = new MyTask(this, 3, "拍照",
						WithdrawalSincePhotoRequest
								.withdrawalSincePhotoRequest(group));
				myTask.setMyTaskResult(new MyTask.MyTaskResult() {
					public void onComplete(String[] results) {
						if (results[0].equals("0000")) {
							Toast.makeText(
									TaskCenterPhotoTwoActivity.this,
									"提交审核成功。", 1000).show();
							// On success, the selection screen is closed if it still exists, and
							// the photo folder is deleted so the next batch starts empty. The
							// detail screen for this order then opens and this screen finishes.
							if (TaskCenterSelectActivity.taskCenterSelectActivity!=null) {
								TaskCenterSelectActivity.taskCenterSelectActivity
								.finish();
							}
							//删除文件夹
							Property.deleteFolder(PHOTO_DIR);
							intent=new Intent(TaskCenterPhotoTwoActivity.this, TaskCenterPhotographDetailActivity.class);
							intent.putExtra("type", 0);
							intent.putExtra("orderCode", orderNumber);
							intent.putExtra("taskName", taskName);
							startActivity(intent);
							finish();
						} else {
							Property.Dialogs(
									TaskCenterPhotoTwoActivity.this,
									results[1]);
						}
					}
				});
			} else {
				// Refuses to start a second batch while the first one is still running.
				if (isUping) {
					Property.Dialogs(this, "正在上传，请稍候。");
				} else {
					LinkedHashMap<String, MyProgressBar> hm = mData.get(0);
					Iterator<Map.Entry<String, MyProgressBar>> it = hm.entrySet().iterator();
					int i = 0;

					String phoneType1 = "";
					if (type == 0) {
						phoneType1 = "加急结算_付款卡";
					} else if (type == 1) {
						phoneType1 = "加急结算_发票收据出库单";
					}  else if (type == 2) {
						phoneType1 = "加急结算_付款卡门头照店内照片";
					} else if (type == 3) {
						phoneType1 = "加急结算_签购单交易凭证";
					}
					// One array is reused for every upload in the loop; slot 0 is rewritten each
					// time with the per-photo label found below.
					String[] group = new String[5];
					while (it.hasNext()) {
						Map.Entry<String, MyProgressBar> entry = it
								.next();
						String Key = entry.getKey();// 照片地址
						MyProgressBar Value = entry.getValue();// 照片内容
						String phoneType = "";
						// The label is picked by substring match on the file name; a name matching
						// none of the branches gets the generic label.
						if (Key.contains("task_center_fkk")) {
							phoneType = "加急结算_付款卡照片";
						} else if (Key.contains("task_center_mt")) {
							phoneType = "加急结算_门头照或摊位照片";
						} else if (Key.contains("task_center_dn")) {
							phoneType = "加急结算_店内照片";
						} else if (Key.contains("task_center_fp")) {
							phoneType = "加急结算_发票/收据/出库单照片";
						} else if (Key.contains("task_center_qgd_fkk")) {
							phoneType = "加急结算_交易签购单照片";
						} else if (Key.contains("task_center_pz_fkk")) {
							phoneType = "加急结算_交易凭证照片";
						} else {
							phoneType = "加急结算";
						}
						group[0] = phoneType;
						group[1] = "";

						// Photos already at progress 100 are skipped, so a retry uploads only the
						// ones that failed or were retaken. i numbers the uploads 1, 2, … in map
						// order.
						if (Value.getProgress() != 100 && fileIsExists(Key)) {
							i++;
							isUping = true;
							UploadUtil uploadUtil = new UploadUtil(
									this, Key, i, phoneType1, group,
									Property.URLSTRING, photoFlag, Value);
							uploadUtil
									.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
										@Override
										public void onUploadDone(
												int responseCode,
												String[] message) {
											// message[0] == "0000" with responseCode 1 counts one
											// success; a success log reads message[5] and
											// message[6], so that path needs at least seven
											// entries.
											isUping = true;
											if (message != null) {
												if (responseCode == 1) {
													if (message[0]
															.equals("0000")) {
														// Example: three photos, one already at 100; the
														// loop brings number to 2, and two successful
														// callbacks bring it to 0, which sets isDone and
														// relabels the button.
														number--;
														if (number <= 0) {
															isUping = false;
															isDone = true;
															selectpicture_photoupload_btn
																	.setText("提交审核");
															Toast.makeText(
																			TaskCenterPhotoTwoActivity.this,
																			"上传成功，请提交审核。",
																			1000).show();
														}
														Log.e(responseCode
																+ "   "
																+ message[6],
																"Key"
																		+ message[5]);
													} else {
														Property
																.Dialogs(
																		TaskCenterPhotoTwoActivity.this,
																		message[1]);
													}
												}
												
												// A result that is not "0000", unless responseCode
												// is 4, ends the batch: isUping and isDone are reset
												// so the user can press upload again.
												if (!message[0]
														.equals("0000")
														&& responseCode != 4) {
													isUping = false;
													isDone = false;
												}
											}
										}
									});
						} else {
							// An already-uploaded photo is counted down right away, since no
							// callback will arrive for it.
							if (Value.getProgress() == 100) {
								number--;
							}
						}
					}

				}
			}
		}
	}

	/**
	 * 拍摄照片
	 * 
	 * @param photoName 照片名称
	 */
	public void goPhoto(String photoName) {

		// 在拍照的时候，先判断该台手机内存，如果小于30M，无法拍照并提示更换手机
		double availMemory = 0;
		// getAvailMemory returns a size formatted with a unit. A "GB" value is multiplied by 1000
		// so the result compares as megabytes; for example "1.5 GB" gives 1500, while "25 MB"
		// gives 25.
		if (getAvailMemory().substring(getAvailMemory().length() - 2,
				getAvailMemory().length()).equals("GB")) {
			availMemory = parseMemorySize(getAvailMemory()) * 1000;
			Log.e("如果是GB", "如果是GB" + availMemory);
		} else {
			availMemory = parseMemorySize(getAvailMemory());
			Log.e("如果不是GB", "如果不是GB" + availMemory);
		}
		// Below 30 the camera is not opened and only a dialog is shown.
		if (availMemory < 30) {
			Property.Dialogs(this,
					"手机内存不足，无法拍摄更多照片，请更换手机拍摄照片");
		} else {
			// 保存此次拍照的手机信息
			SharedPreferences.Editor sharedata = getSharedPreferences("datas",
					MODE_PRIVATE).edit();
			// phoneType is saved before leaving for the camera, because onActivityResult reads it
			// back from preferences.
			sharedata.putString("phoneType", phoneType);
			sharedata.commit();

			photoFileName = photoName + ".jpg";

			// An existing photo opens in the viewer (SEEPHOTO); a missing one starts the camera
			// directly.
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
				// 进入系统拍照
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera write to the slot's own path, so onActivityResult
				// needs no image data from the returned intent.
				File out = new File(PHOTO_DIR, photoFileName);
				Uri uri = Uri.fromFile(out);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, SYSPHOTOH);
			}
		}
	}

	@Override
	// 查看照片或拍照后返回
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When external storage is not mounted, both viewer and camera results are ignored and
		// only a dialog is shown.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Property.Dialogs(this, "检测到SD卡不可用");
			// 查看照片
		} else if (requestCode == SEEPHOTO) {
			if (data != null) {
				// The viewer returning "type" = "1" means retake: the camera reopens on the same
				// file name, which overwrites that slot.
				String type = data.getExtras().getString("type");
				if (type != null && type.equals("1")) {
					// 进入系统拍照
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					File out = new File(PHOTO_DIR, photoFileName);
					Uri uri = Uri.fromFile(out);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(intent, SYSPHOTOH);
				}
			}
			// 拍照返回
		} else {
			// Restores the value saved in goPhoto before the camera opened.
			phoneType = getSharedPreferences("datas", MODE_PRIVATE).getString("phoneType",
					"");
			// A cancelled or failed capture changes nothing and asks the user to retake.
			if (resultCode == RESULT_OK) {
				Iterator<Map.Entry<String, MyProgressBar>> it = myProgressBars
						.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, MyProgressBar> entry = it.next();
					String Key = entry.getKey();// 照片地址
					MyProgressBar Value = entry.getValue();// 照片内容
					// Finds the slot whose key ends with the path just written and refreshes only
					// that one.
					if (Key.endsWith(PHOTO_DIR + photoFileName)) {
						// 显示照片
						showPhotoAndThread(Key, Value);
					}
				}
			} else {
				Property.Dialogs(this, "请重新拍照");

			}
		}
	}

	/**
	 * 处理拍摄的照片，完成后显示到对应控件
	 * 
	 * @param imgPath
	 *            照片地址
	 * @param imageView
	 *            显示图片的控件
	 */

	public void showPhotoAndThread(final String imgPath,
			final MyProgressBar imageView) {

		// Shows a progress dialog while PublicImageChange processes the file; its callback
		// dismisses the dialog and redraws the slot.
		Log.e("showPhotoAndThread", "showPhoto" + imgPath);
		// 用来显示任务耗时操作的ProgressDialog
		Property.Dialog(this);

		PublicImageChange publicImageChange = new PublicImageChange(imgPath);
		publicImageChange
				.setOnBackLocation(new PublicImageChange.BitmapManage() {
					@Override
					public void onComplete(int i) {
						Property.dialog.dismiss();
						Log.e("onComplete", "i:" + i);
						try {
							// A new photo invalidates the finished batch: the button goes back to
							// "上传照片" and isDone is cleared, so the next press uploads again.
							selectpicture_photoupload_btn.setText("上传照片");
							ImageLoader il = new ImageLoader(
									TaskCenterPhotoTwoActivity.this,
									R.drawable.amount_photograph_background_onclick_xml);
							il.DisplayImage(imgPath, imageView);
							imageView.setEnabled(true);
							isDone = false;
							// Resetting progress to 0 makes next() treat this slot as not yet
							// uploaded.
							imageView.setProgress(0);
						} catch (Exception e) {
							e.printStackTrace();
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							Property.Dialogs(
									TaskCenterPhotoTwoActivity.this, "由于手机内存不足，未做处理");
						}
					}
				});
		// 垃圾回收
		System.gc();

		// 获取参数值
		SharedPreferences sharedatas = getSharedPreferences("datas",
				MODE_PRIVATE);
		// Refreshes the static credentials and phone number from preferences after each capture.
		fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
		yonghubianhao = sharedatas.getString("yonghubianhao", "");
		phoneNumber = sharedatas.getString("phoneNumber", "");

	}

	/**
	 * 文件路径是否存在
	 * 
	 * @param strFile
	 * @return
	 */
	public static boolean fileIsExists(String strFile) {
		// Returns true for a directory as well as a file; only existence is checked.
		File f = new File(strFile);
		return f.exists();
	}

	/**
	 * 删除文件
	 * 
	 * @param strFile
	 */
	public void delFile(String strFile) {
		// A missing file is silently ignored; the boolean result of delete is not checked.
		File delFile = new File(strFile);
		if (delFile.exists()) {
			Log.i("PATH", delFile.getAbsolutePath());
			delFile.delete();
		}
	}

	/**
	 * 获取当前可用内存大小
	 * 
	 * @return
	 */
	private String getAvailMemory() {// 获取android当前可用内存大小

		// Reads system-wide available memory, not this process's, and returns it as a
		// human-readable size such as "512 MB".
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// mi.availMem; 当前系统的可用内存
		return Formatter.formatFileSize(getBaseContext(), mi.availMem);// 将获取的内存大小规格化
	}

	/**
	 * 取出规格化内存字符串中的数值
	 */
	private static double parseMemorySize(String s) {
		// Turns a comma decimal into a dot and strips every character other than digits and dots.
		// For example "1,5 GB" becomes 1.5, and "512 MB" becomes 512.
		return Double.parseDouble(s.replace(',', '.').replaceAll("[^0-9.]", ""));
	}

	/**
	 * 提交审核的确定框
	 */
	public void callDialog(final String message) {
		// Shows a dialog that cannot be cancelled by the back key or by touching outside; both
		// buttons just dismiss it.
		View v1 = getLayoutInflater().inflate(R.layout.alert_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(v1);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		TextView textView2 = ((TextView) v1.findViewById(R.id.textView2));
		Button button1 = ((Button) v1.findViewById(R.id.button1));
		Button button2 = ((Button) v1.findViewById(R.id.button2));
		textView2.setText("        " + message);
		button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if (message
						.equals("上传完成，点击“确定”提交审核。点击“取消”可补拍或重新拍摄。")) {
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

	/**
	 * title and text are string resource ids and pic1 and pic2 are background drawables; the
	 * dialog can be dismissed by touching outside, the root view or the bg layout.
	 */
	public void showAskDialog(int title, int text, int pic1, int pic2,
			int type, boolean isShowOkBtn) {
		final View v1 = getLayoutInflater().inflate(
				R.layout.ask_alert_dialogs, null);
		LinearLayout bg = ((LinearLayout) v1.findViewById(R.id.bg));
		TextView ask_title = ((TextView) v1.findViewById(R.id.ask_title));
		ask_title.setText(title);
		TextView ask_text = ((TextView) v1.findViewById(R.id.ask_text));
		ask_text.setText(text);
		Button ask_btn = ((Button) v1.findViewById(R.id.ask_btn));
		LinearLayout linearLayout1 = ((LinearLayout) v1
				.findViewById(R.id.linearLayout1));
		linearLayout1.setBackgroundResource(pic1);
		LinearLayout linearLayout2 = ((LinearLayout) v1
				.findViewById(R.id.linearLayout2));
		linearLayout2.setBackgroundResource(pic2);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(v1);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		if (isShowOkBtn) {
			ask_btn.setVisibility(View.VISIBLE);
		} else {
			ask_btn.setVisibility(View.GONE);
		}
		ask_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// Type 1 or 2 sets phoneType before goPhoto so the label is saved with the
				// capture; any other type only closes the dialog.
				if (type == 1) {
					phoneType = "真实头像";
					goPhoto("register_selfphoto");
				} else if (type == 2) {
					phoneType = "身份证";
					goPhoto("register_idCardPhoto");
				}
			}
		});
		v1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		bg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Lists each entry of histroyList with its reason and advice in a cancelable dialog; tapping
	 * the root view closes it.
	 */
	public void showListDialog() {
		final View v1 = getLayoutInflater().inflate(
				R.layout.alert_dialog_list, null);
		ListView alert_dialog_list = ((ListView) v1
				.findViewById(R.id.alert_dialog_list));
		MyAdapter myAdapter = new MyAdapter();
		alert_dialog_list.setAdapter(myAdapter);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(v1);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		v1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 适配器
	 */
	class MyAdapter extends BaseAdapter {

		/**
		 * Backed directly by histroyList, so the count is whatever that list holds when the dialog
		 * is drawn.
		 */
		@Override
		public int getCount() {
			return histroyList.size(); // 数据的条目数
		}

		@Override
		public Object getItem(int position) {
			return null; // 数据
		}

		@Override
		public long getItemId(int position) {
			return 0; // 条目的ID
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {// 获取ListView中，指定条目
																				// position是将要显示条目的位置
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

	/**
	 * 显示图片多线程
	 * 
	 */
	class MyAsyncTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Keeps its own reference to the list passed in, which is the activity's mData.
		 */
		List<LinkedHashMap<String, MyProgressBar>> mData;

		public MyAsyncTask(List<LinkedHashMap<String, MyProgressBar>> mData) {
			this.mData = mData;
		}

		@Override
		protected void onPreExecute() {
			// Shows the shared progress dialog that onPostExecute dismisses.
			Property.Dialog(TaskCenterPhotoTwoActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The loop touches views, so it is posted to the UI thread. It is queued before
			// onPostExecute, so the slots load before the dialog is dismissed.
			TaskCenterPhotoTwoActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					for (int i = 0; i < mData.size(); i++) {
						LinkedHashMap<String, MyProgressBar> hm = mData.get(i);
						Iterator<Map.Entry<String, MyProgressBar>> it = hm
								.entrySet().iterator();
						while (it.hasNext()) {
							Map.Entry<String, MyProgressBar> entry = it.next();
							String Key = entry.getKey();// 照片地址
							MyProgressBar Value = entry.getValue();// 照片内容

							// 显示照片
							AsyncTaskShow(Key, Value);

						}
					}
				}
			});
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Property.dialog.dismiss();
		}

	}

	/**
	 * 重写返回键
	 */
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// While isUPload is true, the back key is consumed and only shows a toast; otherwise it
		// behaves as usual.
		if (keyCoder == KeyEvent.KEYCODE_BACK && isUPload) {
			Toast.makeText(TaskCenterPhotoTwoActivity.this, "正在上传，请稍候。", 1000)
					.show();
			return true;
		} else {
			return super.onKeyDown(keyCoder, event);
		}

	}

}
