/*
 * Asks for one extra photo: a button opens the system camera, the returned picture is written as
 * JPEG into the app's files directory, and UploadUtil sends that file along with the "type" extra
 * from the starting intent. A successful upload closes the activity, and any other finished result
 * shows the returned message. A cancelled or failed capture leaves the page open so the user can
 * press the button again.
 */
package com.prilalix.qdpayplugin.view.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.keaiduo.tools.Property;
import com.prilalix.qdpayplugin.tools.UploadUtil;

import java.io.FileOutputStream;

/**
 * 交易需补拍照片（刷卡验证返回 2011～2015）：拍一张照片上传（拍照，photoFlag 为 extra "type"），成功后关闭
 */
public class ImproveLineView extends Activity {
	private static final int TAKE_PHOTO = 1;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to 0 when the starter sets no "type" extra; the value is sent as text with the
		// upload.
		type = getIntent().getIntExtra("type", 0);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		TextView tip = new TextView(this);
		tip.setText("本笔交易需补拍照片，请拍照上传");
		layout.addView(tip);
		Button take = new Button(this);
		take.setText("拍照");
		take.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// With no camera app installed the start throws ActivityNotFoundException,
					// which is caught so the page stays open and only a toast appears.
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(ImproveLineView.this, "没有可用的相机", Toast.LENGTH_SHORT).show();
				}
			}
		});
		layout.addView(take);
		setContentView(layout);
		setTitle("拍照");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns quietly on any other request code, a cancelled capture or a reply without
		// extras, leaving the page unchanged.
		if (requestCode != TAKE_PHOTO || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
			return;
		}
		Bitmap photo = (Bitmap) data.getExtras().get("data");
		// The file name is fixed, so each capture overwrites the previous file.
		String path = getFilesDir() + "/photo.jpg";
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				// The finally block closes the stream even when compress throws; any exception
				// shows the toast and skips the upload.
				out.close();
			}
		} catch (Exception e) {
			Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		new UploadUtil(this, path, Property.URLSTRING, "拍照", String.valueOf(type))
				.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
					public void onUploadDone(int responseCode, String[] message) {
						if (responseCode == UploadUtil.UPLOAD_SUCCESS_CODE) {
							Toast.makeText(ImproveLineView.this, "上传成功", Toast.LENGTH_SHORT).show();
							finish();
						} else if (responseCode != UploadUtil.UPLOAD_ING_CODE && message != null) {
							Toast.makeText(ImproveLineView.this, message[1], Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
