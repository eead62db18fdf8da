/*
 * Resolves a picked Uri to a file path by branching on its form. File Uris give their path
 * directly, and document Uris from the external storage, downloads and media providers map to a
 * path or a MediaStore row. Other content Uris are queried for the _data column through
 * getDataColumn, and every unmatched case returns null.
 */
package com.prilalix.keaiduo.tools;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 相册返回的 Uri 转文件路径（含 4.4 起的 DocumentsProvider Uri）；无法得到路径时返回 null
 */
public class GetPathFromUri4kitkat {

	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// "primary:DCIM/a.jpg"
				String[] split = docId.split(":", 2);
				// Only the primary volume is mapped, e.g. "primary:DCIM/a.jpg" gives the external
				// storage directory + "/DCIM/a.jpg"; other volumes return null.
				if ("primary".equalsIgnoreCase(split[0]) && split.length == 2) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
				return null;
			}
			if ("com.android.providers.downloads.documents".equals(authority)) {
				// A "raw:" id already holds the file path after its four-character prefix.
				if (docId.startsWith("raw:")) {
					return docId.substring(4);
				}
				// Otherwise the id must be numeric and is appended to the public downloads Uri; a
				// non-numeric id returns null.
				try {
					return getDataColumn(context, ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			}
			if ("com.android.providers.media.documents".equals(authority)) {
				// "image:123"
				String[] split = docId.split(":", 2);
				Uri contentUri;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				} else {
					return null;
				}
				// Looks the row up by id; "image:123" queries the images table with _id=123.
				return getDataColumn(context, contentUri, "_id=?", new String[] { split.length > 1 ? split[1] : "" });
			}
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		return null;
	}

	/** 查询 _data 列 */
	private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA },
					selection, args, null);
			if (cursor != null && cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws if the column is missing, and the catch turns that
				// into null; the finally block closes the cursor on every path.
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
