package com.prilalix.keaiduo.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照上传用的文件与内存工具
 */
public class Tools {
	private final Activity activity;

	public Tools(Activity activity) {
		this.activity = activity;
	}

	/** 本批照片在服务器上的中间目录，格式 "yyyy-MM-dd/毫秒数"（与 ShanghuPhotoActivity 相同） */
	public String photoFlag() {
		long now = System.currentTimeMillis();
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(now)) + "/" + now;
	}

	/** 当前可用内存，单位 MB */
	public double getAvailMemory() {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem / (1024.0 * 1024.0);
	}

	/** 创建文件夹 */
	public static void createDir(String dirAddres) {
		File dir = new File(dirAddres);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/** 判断文件是否存在 */
	public static boolean isFileExist(String fileName) {
		return new File(fileName).exists();
	}

	/** 删除文件 */
	public static void delFile(String fileName) {
		File file = new File(fileName);
		if (file.exists()) {
			file.delete();
		}
	}

	/** SD 卡是否已挂载可写 */
	public static boolean isSdCardOk() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
