/*
 * Builds photo rows for the three upload categories, each showing category, file name, thumbnail
 * and a state taken from the file's existence and the category's state map. The list is rebuilt in
 * onResume, so returning from a camera page shows fresh states. The same pass records the first
 * category with a photo that exists but is not uploaded. The continue button appears only then and
 * opens that category's page.
 */
package com.prilalix.keaiduo.salesquery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalix.keaiduo.more.ModifyTickeNameActivity;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import java.util.HashMap;
import java.util.List;

/**
 * 照片上传队列：列出已拍照片及其上传状态（Property 中营业执照、租凭合同、修改小票各列表与状态表）。
 * extra uploadtype="all" 列出全部，否则只列出该类。点一行预览照片；“继续上传”打开第一类还有未传照片的拍照页，
 * 由该页按自己的照片类型上传。
 */
public class PhotoUploadQueueActivity extends BaseActivity implements OnClickListener {

	/** 类别名（即 saveList_NEWStrings 的存储名） */
	static final String[] NAMES = { "营业执照", "租凭合同", "修改小票" };
	Button photouploadqueue_back, upload_sure_btn;
	LinearLayout photouploadqueue_lin;
	TextView photouploadqueue_null;
	/**
	 * Either "all" or one of NAMES; any other value, including null, lists nothing.
	 */
	String uploadtype;
	/** 第一类还有未上传照片的类别序号，-1 表示没有 */
	int pending = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photouploadqueue_list);
		uploadtype = getIntent().getStringExtra("uploadtype");
		photouploadqueue_back = (Button) findViewById(R.id.photouploadqueue_back);
		upload_sure_btn = (Button) findViewById(R.id.upload_sure_btn);
		photouploadqueue_lin = (LinearLayout) findViewById(R.id.photouploadqueue_lin);
		photouploadqueue_null = (TextView) findViewById(R.id.photouploadqueue_null);
		photouploadqueue_back.setOnClickListener(this);
		upload_sure_btn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		init();
	}

	/** 每次回到本页按最新状态重列 */
	public void init() {
		// Views and pending are reset first because init runs on every resume.
		photouploadqueue_lin.removeAllViews();
		pending = -1;
		for (int k = 0; k < NAMES.length; k++) {
			if (!"all".equals(uploadtype) && !NAMES[k].equals(uploadtype)) {
				continue;
			}
			List<String> list = list(k);
			HashMap<Integer, Boolean> state = state(k);
			for (int j = 0; j < list.size(); j++) {
				String path = list.get(j);
				// The state map is keyed by position in the list; a missing key counts as not
				// uploaded.
				boolean done = Boolean.TRUE.equals(state.get(j));
				boolean exists = Property.fileIsExists(path);
				// Only the first category in NAMES order is kept; an unuploaded contract photo
				// plus an unuploaded receipt photo give pending 1.
				if (!done && exists && pending == -1) {
					pending = k;
				}
				// A missing file reads as deleted even if it was uploaded; otherwise done decides.
				addItem(NAMES[k], path, !exists ? "照片已删除" : done ? "已上传" : "等待上传");
			}
		}
		photouploadqueue_null.setVisibility(photouploadqueue_lin.getChildCount() == 0 ? View.VISIBLE : View.GONE);
		upload_sure_btn.setVisibility(pending == -1 ? View.GONE : View.VISIBLE);
	}

	/** 内存中的列表为空时（如重启后）读保存的路径 */
	List<String> list(int k) {
		List<String> list = k == 0 ? Property.yyzzlistStrings : k == 1 ? Property.zlhtlistStrings : Property.xgxplistStrings;
		// When the in-memory list is empty, only the first two categories fall back to
		// readList_NEWStrings; the receipt list is used as it is.
		return list.isEmpty() && k != 2 ? readList_NEWStrings(NAMES[k]) : list;
	}

	HashMap<Integer, Boolean> state(int k) {
		return k == 0 ? Property.yyzzstate : k == 1 ? Property.zlhtstate : Property.xgxpstate;
	}

	void addItem(String name, final String path, String state) {
		View item = getLayoutInflater().inflate(R.layout.photouploadqueue_item, photouploadqueue_lin, false);
		ImageView img = (ImageView) item.findViewById(R.id.photouploadqueue_item_img);
		((TextView) item.findViewById(R.id.photouploadqueue_item_name)).setText(name + "  " + path.substring(path.lastIndexOf('/') + 1));
		((TextView) item.findViewById(R.id.photouploadqueue_item_state)).setText(state);
		// Rows for missing or undecodable files get no thumbnail and no click handler.
		Bitmap bitmap = Property.fileIsExists(path) ? DragImageViewActivity.decode(path, 120) : null;
		if (bitmap != null) {
			img.setImageBitmap(bitmap);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PhotoUploadQueueActivity.this, DragImageViewActivity.class);
					intent.putExtra("url", path);
					startActivity(intent);
				}
			});
		}
		photouploadqueue_lin.addView(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photouploadqueue_back:
			finish();
			break;
		case R.id.upload_sure_btn:// 继续上传
			// pending 0 and 1 open their camera pages and any other value opens
			// ModifyTickeNameActivity. The button is hidden when pending is -1.
			Class<?> cls = pending == 0 ? AmountPhotograph_NEWActivity.class : pending == 1 ? LeaseAgreementPhotograph_NEWActivity.class
					: ModifyTickeNameActivity.class;
			startActivity(new Intent(this, cls));
			break;
		}
	}
}
