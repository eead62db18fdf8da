/*
 * Runs the photo step of one task: it shows up to 25 capture slots, fills them through the system
 * camera, uploads each pending photo, and then submits the order for review. onCreate binds the
 * views in setButton, and init then loads the task and turns its comma-separated 拍照类型 into slot
 * titles and file names under photoFolder. Tapping a slot calls goPhoto, which opens a preview if
 * the file exists and the camera if it does not; onActivityResult then redraws the slot. The
 * submit button's text decides whether a tap uploads, waits or submits, and a bar's progress of 0
 * marks its photo as still to upload.
 */
package com.prilalix.keaiduo.taskcenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.keaiduo.bean.TaskCenterBean;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.request.WithdrawalSincePhotoRequest;
import com.prilalix.keaiduo.resolve.TaskCenterResolve;
import com.prilalix.keaiduo.salesquery.DragImageViewActivity;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.ImageLoader;
import com.prilalix.keaiduo.tools.MyProgressBar;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.keaiduo.tools.PublicImageChange;
import com.prilalix.keaiduo.tools.Tools;
import com.prilalix.keaiduo.tools.UploadUtil;
import com.prilalix.keaiduo.tools.WebViewActivity;
import com.star.clove.R;

import java.io.File;

/**
 * 任务拍照界面
 */
public class ImproveTaskPhotoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in init and cleared in onDestroy only while it still points at this instance, so a newer
	 * instance is never cleared by an older one.
	 */
	public static ImproveTaskPhotoActivity improveTaskPhotoActivity;
	private Button submit_btn;
	private Button back_btn;
	TextView improve_task_photo_title, mention_the_forehead_phone, shouquanshu;
	/**
	 * Replaced in init by tools.photoFlag(); it is sent as group[3] on submit and passed to every
	 * UploadUtil.
	 */
	private String photoFlag = "0";
	private RelativeLayout photo_area1, photo_area2, photo_area3, photo_area4,
			photo_area5, photo_area6, photo_area7, photo_area8, photo_area9,
			photo_area10, photo_area11, photo_area12, photo_area13,
			photo_area14, photo_area15, photo_area16, photo_area17,
			photo_area18, photo_area19, photo_area20, photo_area21,
			photo_area22, photo_area23, photo_area24, photo_area25;
	private TextView photo_name1, photo_name2, photo_name3, photo_name4,
			photo_name5, photo_name6, photo_name7, photo_name8, photo_name9,
			photo_name10, photo_name11, photo_name12, photo_name13,
			photo_name14, photo_name15, photo_name16, photo_name17,
			photo_name18, photo_name19, photo_name20, photo_name21,
			photo_name22, photo_name23, photo_name24, photo_name25;
	private MyProgressBar photo_img1, photo_img2, photo_img3, photo_img4,
			photo_img5, photo_img6, photo_img7, photo_img8, photo_img9,
			photo_img10, photo_img11, photo_img12, photo_img13, photo_img14,
			photo_img15, photo_img16, photo_img17, photo_img18, photo_img19,
			photo_img20, photo_img21, photo_img22, photo_img23, photo_img24,
			photo_img25;

	/**
	 * areas, name_tvs and imgs are parallel arrays built in init: index i is slot i+1 in the
	 * layout, and photo_urls[i] names its file.
	 */
	private RelativeLayout[] areas;
	private TextView[] name_tvs;
	private MyProgressBar[] imgs;
	/**
	 * Request code for the preview screen; onActivityResult treats every other request code as a
	 * camera result.
	 */
	public final int SEEPHOTO = 2;
	public final int SYSPHOTOH = 0;
	// 照片存放目录
	private String photoFolder;
	/**
	 * Slot index recorded in onClick after goPhoto; onActivityResult reads it to know which slot
	 * the camera result belongs to.
	 */
	private int now_img;// 当前点击图片
	/**
	 * Index into TaskCenterResolve.arrayList, taken from the "position" extra and 0 when that
	 * extra is absent.
	 */
	private int position;
	// 拍照点对应名称
	private String[] phone_titlename;
	// 拍照点标识
	private String[] photo_urls = new String[26];
	TaskCenterBean taskCenterBean;
	private Tools tools;
	/**
	 * Checked before each slot's upload starts in uploadImgs; a callback with response code 3
	 * clears it.
	 */
	boolean isUpload = true;

	public String getPhotoFlag() {
		return photoFlag;
	}

	public void setPhotoFlag(String photoFlag) {
		this.photoFlag = photoFlag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.improve_task_photo);
		// setButton must run before init, because init copies the view fields into arrays and
		// indexes them.
		setButton();
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "操作失败，请重新登录。", Toast.LENGTH_SHORT).show();
			Intent i = new Intent(this, LoginActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			if (MainActivity.mainActivity != null) {
				MainActivity.mainActivity.finish();
			}
			this.finish();
		}

		// This view was bound in setButton already; here it only gets its text. The line also runs
		// after the failure path has called finish.
		mention_the_forehead_phone = (TextView) findViewById(R.id.mention_the_forehead_phone);
		mention_the_forehead_phone
				.setText(formatPhone(this, R.string.mention_the_forehead_phone));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (improveTaskPhotoActivity == this) {
			improveTaskPhotoActivity = null;
		}
	}

	/**
	 * Binds every view and makes this activity the click listener for the 25 image bars, the back
	 * and submit buttons, the link text and the phone text. The area and name views get no
	 * listeners.
	 */
	private void setButton() {
		improve_task_photo_title = (TextView) findViewById(R.id.improve_task_photo_title);
		mention_the_forehead_phone = (TextView) findViewById(R.id.mention_the_forehead_phone);
		photo_area1 = (RelativeLayout) findViewById(R.id.photo_area1);
		photo_area2 = (RelativeLayout) findViewById(R.id.photo_area2);
		photo_area3 = (RelativeLayout) findViewById(R.id.photo_area3);
		photo_area4 = (RelativeLayout) findViewById(R.id.photo_area4);
		photo_area5 = (RelativeLayout) findViewById(R.id.photo_area5);
		photo_area6 = (RelativeLayout) findViewById(R.id.photo_area6);
		photo_area7 = (RelativeLayout) findViewById(R.id.photo_area7);
		photo_area8 = (RelativeLayout) findViewById(R.id.photo_area8);
		photo_area9 = (RelativeLayout) findViewById(R.id.photo_area9);

		photo_area10 = (RelativeLayout) findViewById(R.id.photo_area10);
		photo_area11 = (RelativeLayout) findViewById(R.id.photo_area11);
		photo_area12 = (RelativeLayout) findViewById(R.id.photo_area12);
		photo_area13 = (RelativeLayout) findViewById(R.id.photo_area13);
		photo_area14 = (RelativeLayout) findViewById(R.id.photo_area14);
		photo_area15 = (RelativeLayout) findViewById(R.id.photo_area15);
		photo_area16 = (RelativeLayout) findViewById(R.id.photo_area16);
		photo_area17 = (RelativeLayout) findViewById(R.id.photo_area17);
		photo_area18 = (RelativeLayout) findViewById(R.id.photo_area18);
		photo_area19 = (RelativeLayout) findViewById(R.id.photo_area19);

		photo_area20 = (RelativeLayout) findViewById(R.id.photo_area20);
		photo_area21 = (RelativeLayout) findViewById(R.id.photo_area21);
		photo_area22 = (RelativeLayout) findViewById(R.id.photo_area22);
		photo_area23 = (RelativeLayout) findViewById(R.id.photo_area23);
		photo_area24 = (RelativeLayout) findViewById(R.id.photo_area24);
		photo_area25 = (RelativeLayout) findViewById(R.id.photo_area25);

		photo_name1 = (TextView) findViewById(R.id.photo_name1);
		photo_name2 = (TextView) findViewById(R.id.photo_name2);
		photo_name3 = (TextView) findViewById(R.id.photo_name3);
		photo_name4 = (TextView) findViewById(R.id.photo_name4);
		photo_name5 = (TextView) findViewById(R.id.photo_name5);
		photo_name6 = (TextView) findViewById(R.id.photo_name6);
		photo_name7 = (TextView) findViewById(R.id.photo_name7);
		photo_name8 = (TextView) findViewById(R.id.photo_name8);
		photo_name9 = (TextView) findViewById(R.id.photo_name9);

		photo_name10 = (TextView) findViewById(R.id.photo_name10);
		photo_name11 = (TextView) findViewById(R.id.photo_name11);
		photo_name12 = (TextView) findViewById(R.id.photo_name12);
		photo_name13 = (TextView) findViewById(R.id.photo_name13);
		photo_name14 = (TextView) findViewById(R.id.photo_name14);
		photo_name15 = (TextView) findViewById(R.id.photo_name15);
		photo_name16 = (TextView) findViewById(R.id.photo_name16);
		photo_name17 = (TextView) findViewById(R.id.photo_name17);
		photo_name18 = (TextView) findViewById(R.id.photo_name18);
		photo_name19 = (TextView) findViewById(R.id.photo_name19);

		photo_name20 = (TextView) findViewById(R.id.photo_name20);
		photo_name21 = (TextView) findViewById(R.id.photo_name21);
		photo_name22 = (TextView) findViewById(R.id.photo_name22);
		photo_name23 = (TextView) findViewById(R.id.photo_name23);
		photo_name24 = (TextView) findViewById(R.id.photo_name24);
		photo_name25 = (TextView) findViewById(R.id.photo_name25);

		photo_img1 = (MyProgressBar) findViewById(R.id.photo_img1);
		photo_img2 = (MyProgressBar) findViewById(R.id.photo_img2);
		photo_img3 = (MyProgressBar) findViewById(R.id.photo_img3);
		photo_img4 = (MyProgressBar) findViewById(R.id.photo_img4);
		photo_img5 = (MyProgressBar) findViewById(R.id.photo_img5);
		photo_img6 = (MyProgressBar) findViewById(R.id.photo_img6);
		photo_img7 = (MyProgressBar) findViewById(R.id.photo_img7);
		photo_img8 = (MyProgressBar) findViewById(R.id.photo_img8);
		photo_img9 = (MyProgressBar) findViewById(R.id.photo_img9);

		photo_img10 = (MyProgressBar) findViewById(R.id.photo_img10);
		photo_img11 = (MyProgressBar) findViewById(R.id.photo_img11);
		photo_img12 = (MyProgressBar) findViewById(R.id.photo_img12);
		photo_img13 = (MyProgressBar) findViewById(R.id.photo_img13);
		photo_img14 = (MyProgressBar) findViewById(R.id.photo_img14);
		photo_img15 = (MyProgressBar) findViewById(R.id.photo_img15);
		photo_img16 = (MyProgressBar) findViewById(R.id.photo_img16);
		photo_img17 = (MyProgressBar) findViewById(R.id.photo_img17);
		photo_img18 = (MyProgressBar) findViewById(R.id.photo_img18);
		photo_img19 = (MyProgressBar) findViewById(R.id.photo_img19);

		photo_img20 = (MyProgressBar) findViewById(R.id.photo_img20);
		photo_img21 = (MyProgressBar) findViewById(R.id.photo_img21);
		photo_img22 = (MyProgressBar) findViewById(R.id.photo_img22);
		photo_img23 = (MyProgressBar) findViewById(R.id.photo_img23);
		photo_img24 = (MyProgressBar) findViewById(R.id.photo_img24);
		photo_img25 = (MyProgressBar) findViewById(R.id.photo_img25);

		photo_img1.setOnClickListener(this);
		photo_img2.setOnClickListener(this);
		photo_img3.setOnClickListener(this);
		photo_img4.setOnClickListener(this);
		photo_img5.setOnClickListener(this);
		photo_img6.setOnClickListener(this);
		photo_img7.setOnClickListener(this);
		photo_img8.setOnClickListener(this);
		photo_img9.setOnClickListener(this);

		photo_img10.setOnClickListener(this);
		photo_img11.setOnClickListener(this);
		photo_img12.setOnClickListener(this);
		photo_img13.setOnClickListener(this);
		photo_img14.setOnClickListener(this);
		photo_img15.setOnClickListener(this);
		photo_img16.setOnClickListener(this);
		photo_img17.setOnClickListener(this);
		photo_img18.setOnClickListener(this);
		photo_img19.setOnClickListener(this);

		photo_img20.setOnClickListener(this);
		photo_img21.setOnClickListener(this);
		photo_img22.setOnClickListener(this);
		photo_img23.setOnClickListener(this);
		photo_img24.setOnClickListener(this);
		photo_img25.setOnClickListener(this);

		shouquanshu = (TextView) findViewById(R.id.shouquanshu);
		back_btn = (Button) findViewById(R.id.register_back);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		shouquanshu.setOnClickListener(this);
		mention_the_forehead_phone.setOnClickListener(this);
	}

	/**
	 * Sets up the slots from the task; onCreate calls it after setButton, and it throws if no task
	 * bean can be found.
	 */
	private void init() {
		improveTaskPhotoActivity = this;
		areas = new RelativeLayout[] { photo_area1, photo_area2, photo_area3,
				photo_area4, photo_area5, photo_area6, photo_area7,
				photo_area8, photo_area9, photo_area10, photo_area11,
				photo_area12, photo_area13, photo_area14, photo_area15,
				photo_area16, photo_area17, photo_area18, photo_area19,
				photo_area20, photo_area21, photo_area22, photo_area23,
				photo_area24, photo_area25 };
		imgs = new MyProgressBar[] { photo_img1, photo_img2, photo_img3,
				photo_img4, photo_img5, photo_img6, photo_img7, photo_img8,
				photo_img9, photo_img10, photo_img11, photo_img12, photo_img13,
				photo_img14, photo_img15, photo_img16, photo_img17,
				photo_img18, photo_img19, photo_img20, photo_img21,
				photo_img22, photo_img23, photo_img24, photo_img25 };
		name_tvs = new TextView[] { photo_name1, photo_name2, photo_name3,
				photo_name4, photo_name5, photo_name6, photo_name7,
				photo_name8, photo_name9, photo_name10, photo_name11,
				photo_name12, photo_name13, photo_name14, photo_name15,
				photo_name16, photo_name17, photo_name18, photo_name19,
				photo_name20, photo_name21, photo_name22, photo_name23,
				photo_name24, photo_name25 };
		position = getIntent().getIntExtra("position", 0);
		// Photos live in the app's external files directory, so they need no storage permission
		// and are removed with the app.
		photoFolder = getExternalFilesDir(null)
				+ "/DCIM/Camera/.20000010006/Improve_TaskPhoto/";
		tools = new Tools(improveTaskPhotoActivity);
		photoFlag = tools.photoFlag();

		Tools.createDir(photoFolder);

		try {

			taskCenterBean = TaskCenterResolve.arrayList.get(position);
			if (taskCenterBean != null) {
				saveObject(taskCenterBean, "taskCenterBean");
			} else {
				taskCenterBean = (TaskCenterBean) readObject("taskCenterBean");
			}
		} catch (Exception e) {
			e.printStackTrace();
			taskCenterBean = (TaskCenterBean) readObject("taskCenterBean");
		}

		// Each comma-separated entry becomes one slot. More than 25 entries overrun the 25-view
		// arrays, and the ArrayIndexOutOfBoundsException is handled in onCreate.
		phone_titlename = taskCenterBean.get拍照类型().split(",");
		photo_urls = new String[phone_titlename.length];
		for (int i = 0; i < phone_titlename.length; i++) {
			photo_urls[i] = "photo_urls" + i;
			// Only the first phone_titlename.length areas are made visible here.
			areas[i].setVisibility(View.VISIBLE);
			// Breaks the line before each 或 so the alternatives in a title sit on their own lines.
			name_tvs[i].setText(phone_titlename[i].replace("或", "\n或"));
			String photoName = photoFolder + photo_urls[i] + ".jpg";
			// A file left from an earlier visit is shown again with progress 0, so the next upload
			// sends it too.
			if (Tools.isFileExist(photoName)) {
				imgs[i].setProgress(0);
				showPhoto(photoName, imgs[i]);
			}
		}

		// The link text is shown, underlined and tinted, unless the flag is exactly "0"; tapping
		// it opens get链接地址() in WebViewActivity.
		if (!taskCenterBean.get链接显示标识().equals("0")) {
			shouquanshu.setVisibility(View.VISIBLE);
			shouquanshu.setText(Html.fromHtml("<font color=\"#00bbaa\"><u>"
					+ taskCenterBean.get链接显示信息() + "</u>"));
		} else {
			shouquanshu.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.mention_the_forehead_phone:
			myCallDialog(this, "");
			break;
		case R.id.register_back:
			// Leaving with back deletes every slot's photo file, so the next visit starts with
			// empty slots.
			for (int i = 0; i < photo_urls.length; i++) {
				String photoName = photoFolder + photo_urls[i] + ".jpg";
				Tools.delFile(photoName);
			}
			this.finish();
			break;
		case R.id.photo_img1:
			// now_img is set right after the activity starts; that is early enough, because the
			// result is only delivered later on the main thread.
			goPhoto(photo_urls[0]);
			now_img = 0;
			break;
		case R.id.photo_img2:
			if (photo_urls[1] != null) {
				goPhoto(photo_urls[1]);
				now_img = 1;
			}
			break;
		case R.id.photo_img3:
			if (photo_urls[2] != null) {
				goPhoto(photo_urls[2]);
				now_img = 2;
			}
			break;
		case R.id.photo_img4:
			if (photo_urls[3] != null) {
				goPhoto(photo_urls[3]);
				now_img = 3;
			}
			break;
		case R.id.photo_img5:
			if (photo_urls[4] != null) {
				goPhoto(photo_urls[4]);
				now_img = 4;
			}
			break;
		case R.id.photo_img6:
			if (photo_urls[5] != null) {
				goPhoto(photo_urls[5]);
				now_img = 5;
			}
			break;
		case R.id.photo_img7:
			if (photo_urls[6] != null) {
				goPhoto(photo_urls[6]);
				now_img = 6;
			}
			break;
		case R.id.photo_img8:
			if (photo_urls[7] != null) {
				goPhoto(photo_urls[7]);
				now_img = 7;
			}
			break;

		case R.id.photo_img9:
			if (photo_urls[8] != null) {
				goPhoto(photo_urls[8]);
				now_img = 8;
			}
			break;

		case R.id.photo_img10:
			if (photo_urls[9] != null) {
				goPhoto(photo_urls[9]);
				now_img = 9;
			}
			break;
		case R.id.photo_img11:
			if (photo_urls[10] != null) {
				goPhoto(photo_urls[10]);
				now_img = 10;
			}
			break;
		case R.id.photo_img12:
			if (photo_urls[11] != null) {
				goPhoto(photo_urls[11]);
				now_img = 11;
			}
			break;
		case R.id.photo_img13:
			if (photo_urls[12] != null) {
				goPhoto(photo_urls[12]);
				now_img = 12;
			}
			break;
		case R.id.photo_img14:
			if (photo_urls[13] != null) {
				goPhoto(photo_urls[13]);
				now_img = 13;
			}
			break;
		case R.id.photo_img15:
			if (photo_urls[14] != null) {
				goPhoto(photo_urls[14]);
				now_img = 14;
			}
			break;
		case R.id.photo_img16:
			if (photo_urls[15] != null) {
				goPhoto(photo_urls[15]);
				now_img = 15;
			}
			break;
		case R.id.photo_img17:
			if (photo_urls[16] != null) {
				goPhoto(photo_urls[16]);
				now_img = 16;
			}
			break;
		case R.id.photo_img18:
			if (photo_urls[17] != null) {
				goPhoto(photo_urls[17]);
				now_img = 17;
			}
			break;

		case R.id.photo_img19:
			if (photo_urls[18] != null) {
				goPhoto(photo_urls[18]);
				now_img = 18;
			}
			break;

		case R.id.photo_img20:
			if (photo_urls[19] != null) {
				goPhoto(photo_urls[19]);
				now_img = 19;
			}
			break;
		case R.id.photo_img21:
			if (photo_urls[20] != null) {
				goPhoto(photo_urls[20]);
				now_img = 20;
			}
			break;
		case R.id.photo_img22:
			if (photo_urls[21] != null) {
				goPhoto(photo_urls[21]);
				now_img = 21;
			}
			break;
		case R.id.photo_img23:
			if (photo_urls[22] != null) {
				goPhoto(photo_urls[22]);
				now_img = 22;
			}
			break;
		case R.id.photo_img24:
			if (photo_urls[23] != null) {
				goPhoto(photo_urls[23]);
				now_img = 23;
			}
			break;
		case R.id.photo_img25:
			if (photo_urls[24] != null) {
				goPhoto(photo_urls[24]);
				now_img = 24;
			}
			break;

		case R.id.shouquanshu:// 授权书点击事件
			Intent intenturl = new Intent(this, WebViewActivity.class);
			intenturl.putExtra("url", taskCenterBean.get链接地址());
			intenturl.putExtra("title", "授权书");
			startActivity(intenturl);
			break;
		case R.id.submit_btn:
			// The button text acts as a state: "上传照片" checks that all files exist and then
			// uploads; "正在上传" only shows a toast; any other text, such as the "提交审核" set after
			// every upload finishes, submits the order.
			if (submit_btn.getText().equals("上传照片")) {
				if (isPhotoOk()) {
					uploadImgs();
				}
			} else if (submit_btn.getText().equals("正在上传")) {
				Toast.makeText(this, "正在上传请稍候。。。", Toast.LENGTH_SHORT).show();
			} else {
				taskImproveDiaoDan();
			}
			break;
		}
	}

	/**
	 * Opens the slot named photoPos. An existing file goes to DragImageViewActivity as SEEPHOTO,
	 * and a missing one starts the camera as SYSPHOTOH. Nothing opens when tools.getAvailMemory()
	 * is below 30.0.
	 */
	public void goPhoto(String photoPos) {
		String photoName = photoFolder + photoPos + ".jpg";
		if (tools.getAvailMemory() < 30.0) {
			Toast.makeText(
					this,
					"手机内存不足，无法拍摄更多照片，请清理手机内存或更换手机拍摄照片",
					Toast.LENGTH_LONG).show();
		} else {
			if (Tools.isFileExist(photoName)) {
				try {
					Intent intent = new Intent(this, DragImageViewActivity.class);
					intent.putExtra("url", photoName);
					this.startActivityForResult(intent, SEEPHOTO);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera write the full image straight to the slot's file,
				// so the result Intent is not needed to find it.
				Uri uri = Uri.fromFile(new File(photoName));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				this.startActivityForResult(intent, SYSPHOTOH);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With the SD card reported unavailable, every result is dropped after a toast, including
		// a camera photo already taken.
		if (!Tools.isSdCardOk()) {
			Property.printToast(this, "检测到SD卡不可用", 5000);
		} else {
			if (requestCode == SEEPHOTO) {
				if (data != null) {
					// The preview returns a type and a photoName; type "1" asks for a retake,
					// which restarts the camera to overwrite that same file as a SYSPHOTOH
					// request.
					String previewAction = data.getExtras().getString("type");
					String photoName = data.getExtras().getString("photoName");
					if (previewAction != null && previewAction.equals("1")) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						File out = new File(photoName);
						Uri uri = Uri.fromFile(out);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						startActivityForResult(intent, SYSPHOTOH); // 启动照相
					}
				}
			} else {
				// A successful capture sets the slot's progress back to 0, marking it for upload,
				// and redraws it; a cancel or failure only shows a toast.
				if (resultCode == RESULT_OK) {

					imgs[now_img].setProgress(0);
					showPhoto(photoFolder + photo_urls[now_img] + ".jpg",
							imgs[now_img]);
				} else {
					Property.printToast(this, "拍照失败，请重新拍照", 5000);
				}
			}
		}
	}

	/**
	 * 拍照完成后 保存点击图片为拍照完成
	 * 
	 * @param imgPath
	 * @param imgView
	 */
	public void showPhoto(String imgPath, final MyProgressBar imgView) {
		// Property.Dialog opens a dialog that onComplete closes once PublicImageChange reports
		// back.
		Property.Dialog(this);
		final String path = imgPath;

		PublicImageChange publicImageChange = new PublicImageChange(imgPath);
		publicImageChange
				.setOnBackLocation(new PublicImageChange.BitmapManage() {
					@Override
					public void onComplete(int i) {
						Property.dialog.dismiss();
						Log.e("onComplete", "i:" + i);
						try {
							// A new photo sets 删除未通过上传照片组 to "0" in the "data" preferences and
							// turns the button back to "上传照片", so a finished batch must be
							// uploaded again before submitting.
							SharedPreferences.Editor sharedata = getSharedPreferences(
									"data", MODE_PRIVATE).edit();
							sharedata.putString("删除未通过上传照片组", "0");
							sharedata.commit();
							submit_btn.setText("上传照片");
							ImageLoader il = new ImageLoader(ImproveTaskPhotoActivity.this,
									R.drawable.amount_photograph_background1);
							il.DisplayImage(path, imgView);
							imgView.setProgress(0);
						} catch (Exception e) {
							e.printStackTrace();
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							Property.printToast(ImproveTaskPhotoActivity.this,
									"由于手机内存不足，未做处理", 5000);
						}
					}
				});
	}

	/**
	 * 提交审核（调单）
	 */
	private void taskImproveDiaoDan() {
		// 调单
		SharedPreferences sharedatas = getSharedPreferences("datas",
				MODE_PRIVATE);
		// The credentials stored in the "datas" preferences are copied into Property.userInfo
		// before the request is built; a missing key gives an empty string.
		String fangwenpingzheng = sharedatas.getString("fangwenpingzheng", "");
		String yonghubianhao = sharedatas.getString("yonghubianhao", "");
		Property.userInfo.setUserForId(yonghubianhao);
		Property.userInfo.setAccessCredentials(fangwenpingzheng);
		Log.d("yonghubianhao", yonghubianhao);
		// Only indices 0 to 6 are filled, so 7 to 9 are null when the array reaches
		// WithdrawalSincePhotoRequest.
		String[] group = new String[10];
		group[0] = yonghubianhao;
		group[1] = fangwenpingzheng;
		group[2] = taskCenterBean.get任务名称();
		group[3] = photoFlag;
		group[4] = taskCenterBean.get拍照类型();
		group[5] = taskCenterBean.get订单号();
		group[6] =taskCenterBean.get用户类型();
		MyTask myTask = new MyTask(this, 3,
				"调单", WithdrawalSincePhotoRequest.withdrawalSincePhotoRequest(group));
		myTask.setMyTaskResult(new MyTask.MyTaskResult() {
			@Override
			public void onComplete(String[] result) {

				// On "0000" the photo folder is deleted and the selection screen closed, and
				// TaskCenterPhotographDetailActivity opens with type 0, the order code and the
				// task name. Any other code shows result[1] and leaves everything as it was.
				if (result[0].equals("0000")) {
					Toast.makeText(ImproveTaskPhotoActivity.this, "提交审核成功。",
							1000).show();

					if (TaskCenterSelectActivity.taskCenterSelectActivity != null) {
						TaskCenterSelectActivity.taskCenterSelectActivity
								.finish();
					}
					Property.deleteFolder(photoFolder);
					Intent intent = new Intent(ImproveTaskPhotoActivity.this,
							TaskCenterPhotographDetailActivity.class);
					intent.putExtra("type", 0);
					intent.putExtra("orderCode",
							taskCenterBean.get订单号());
					intent.putExtra("taskName", taskCenterBean.get任务名称());
					startActivity(intent);
					finish();
				} else {
					Property.Dialogs(ImproveTaskPhotoActivity.this, result[1]);

				}

			};

		});

	}

	/**
	 * Starts one UploadUtil for each slot whose bar progress is 0 while isUpload is true, passing
	 * the file, the 1-based slot number, the task name, the slot title and the order number. Slots
	 * with a non-zero progress are skipped.
	 */
	private void uploadImgs() {
		isUpload=true;
		submit_btn.setText("正在上传");
		String[] group = new String[5];
		for (int i = 0; i < photo_urls.length; i++) {
			String photoName = photoFolder + photo_urls[i] + ".jpg";
			String photoType = taskCenterBean.get任务名称();
			String uploadType = phone_titlename[i];
			String orderNumber = taskCenterBean.get订单号();
			group[0] = uploadType;
			group[1] = orderNumber;

			// Progress 0 means the photo has not been uploaded yet; onActivityResult and init
			// reset it to 0 whenever a file is redrawn.
			if (imgs[i].getProgress() == 0&&isUpload) {
				UploadUtil uploadUtil = new UploadUtil(ImproveTaskPhotoActivity.this,
						photoName, i + 1, photoType, group, Property.URLSTRING,
						photoFlag, imgs[i]);
				uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {

					@Override
					public void onUploadDone(int responseCode, String[] message) {
						if (message != null) {
							if (responseCode == 1) {
								if (message[0].equals("0000")) {
									// 所有照片进度均不为0时才可提交审核
									for (int i = 0; i < photo_urls.length; i++) {
										if (imgs[i].getProgress() == 0) {
											break;
										}
										if (i == photo_urls.length - 1) {
											submit_btn.setText("提交审核");
											Toast.makeText(
													ImproveTaskPhotoActivity.this,
													"上传成功，请提交审核。", 2000).show();
										}
									}
									// This log reads message[5] and message[6], so a "0000" reply
									// is expected to carry at least seven entries.
									Log.e(responseCode + "   " + message[6],
											"Key" + message[5]);
								} else {
									// A rejected upload shows message[1] and sets the button back
									// to "上传照片" so the user can retry; bars still at 0 are sent
									// again then.
									Property.Dialogs(ImproveTaskPhotoActivity.this,
											message[1]);
									submit_btn.setText("上传照片");
								}
							} else if (responseCode == 3) {
								// Response code 3 clears isUpload and resets the button. Response
								// codes other than 1 and 3 leave the button at "正在上传".
								isUpload = false;
								submit_btn.setText("上传照片");
							}
						} else {
							submit_btn.setText("上传照片");
						}

					}
				});
			}
		}
	}

	/**
	 * Returns false at the first slot whose file is missing, with one toast; with no slots at all
	 * it returns true.
	 */
	public boolean isPhotoOk() {
		boolean flag = true;

		for (int i = 0; i < photo_urls.length; i++) {

			String path = photoFolder + photo_urls[i] + ".jpg";
			if (!Tools.isFileExist(path)) {
				flag = false;
				Toast.makeText(this,
						"请将所有照片拍照完整后再上传", Toast.LENGTH_LONG).show();
				break;
			}
		}

		return flag;
	}
}
