/*
 * Downloads a URL with HTTP GET into a fixed local folder, naming the file after the last path
 * segment of the URL. downloadFile gets the target path from getImageFullName and creates missing
 * folders with creatFolder. It then streams the body in 1 KB chunks and returns the saved path. It
 * returns "" when the status is not 200 or when any exception is thrown.
 */
package com.prilalix.mpospayplugin.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownFile {
	public static final String BASE_SDCARD_IMAGES = "/mnt/sdcard/mposupdata/";

	// 通过url下载文件到sdcard 返回保存文件的全路径名称
	public static String downloadFile(String downLoadUrl) {

		String filePathName = getImageFullName(downLoadUrl);
		HttpURLConnection conn = null;
		try {
			URL myFileUrl = new URL(downLoadUrl);
			conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setRequestMethod("GET");// 设置请求模式 必须是大写
			conn.connect();
			// If a file already exists at this path, the FileOutputStream below overwrites it.
			File tmpFile = new File(filePathName);
			if (!tmpFile.exists()) {// 如果文件不存在
				creatFolder(filePathName);
				tmpFile.createNewFile();
			}

			// The length is only logged; the copy loop reads until end of stream whatever this
			// value is, including -1 for unknown.
			int fileSize = conn.getContentLength();// 读取文件大小
			System.out.println("文件大小(kb):" + fileSize);

			if (conn.getResponseCode() == 200) {
				BufferedInputStream bis = new BufferedInputStream(conn
						.getInputStream());
				try {
					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(tmpFile));
					try {
						byte[] b = new byte[1024];
						int read;
						while ((read = bis.read(b)) != -1) {
							bos.write(b, 0, read);
						}
						bos.flush();
					} finally {
						bos.close();
					}
				} finally {
					bis.close();
				}
			} else {
				filePathName = "";
				System.out.println("文件下载失败错误码" + conn.getResponseCode());
			}
			System.out.println("文件保存在：" + filePathName);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return filePathName;
	}

	// 获取文件全路径
	public static String getImageFullName(String downLoadUrl) {
		StringBuilder sb = new StringBuilder();
		sb.append(BASE_SDCARD_IMAGES);
		sb.append(getLastName(downLoadUrl));
		return sb.toString();
	}

	// 创建文件所在的文件夹，如 /mnt/sdcard/dir/dd/a.jpg 则创建dd文件夹
	public static void creatFolder(String filePathName) {
		// 文件名则创建文件夹
		if (getLastName(filePathName).contains(".")) {
			// A path counts as a file only if its last segment contains a dot. Everything before
			// the last '/' is then created with mkdirs, so "/a/b/c.txt" creates "/a/b".
			String newFilePath = filePathName.substring(0,
					filePathName.lastIndexOf('/'));
			File newFolder = new File(newFilePath);
			newFolder.mkdirs();
		}
	}

	// url最后的名子名称 为文件名称 如http://.../a.jpg 文件名则为a.jpg
	public static String getLastName(String name) {
		int index = 0;
		try {
			index = name.lastIndexOf('/');
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With no '/', lastIndexOf gives -1 and substring(0) returns the whole name.
		return name.equals("") ? "" : name.substring(index + 1);
	}
	
	
}
