/*
 * Uploads one photo file to a server as a multipart POST, together with form fields built from the
 * photo type and from values held in Constants and Property, and reports progress and the outcome
 * to a listener on the main thread. Each constructor checks that the file exists, builds the
 * fields with stringTOMap and starts a TaskSign task right away; if the file is missing, that is
 * reported instead. TaskSign writes the fields and the file in the background, checks connectivity
 * between chunks with getAPNType, and reads and resolves the JSON reply. onPostExecute then maps
 * the outcome to one of the UPLOAD_* codes, and every callback goes through sendMessage.
 */
package com.prilalix.qdpayplugin.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import com.prilalix.keaiduo.encryption.DesEnryption;
import com.prilalix.qdpayplugin.net.newnet.HttpRequestAndResponse;
import com.prilalix.qdpayplugin.net.newnet.Property;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class UploadUtil {
	/**
	 * Kept for the background task, which uses it for the connectivity check and passes it to
	 * resolveRepose.
	 */
	Activity activity;
	private static final String TAG = "UploadUtil";
	/**
	 * Upload duration in whole seconds, static and so shared by all instances; each upload resets
	 * it to 0 and sets it again once the response code arrives.
	 */
	private static int requestTime = 0;
	private static final String CHARSET = "UTF-8";
	/**
	 * Generated once per class load, so every upload in the process uses the same marker in the
	 * Content-Type header and in the part separators.
	 */
	private static final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识
																			// 随机生成
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	private static final String CONTENT_TYPE = "multipart/form-data"; // 内容类型
	/**
	 * Used only for the missing-file report: slot 0 holds "9999" and slot 1 the message.
	 */
	String[] initResults = new String[10];
	/**
	 * Read by stringTOMap, so the constructor must set it before the form fields are built.
	 */
	private String photoFlag;
	protected static final int WHAT_TO_UPLOAD = 1;
	protected static final int WHAT_UPLOAD_DONE = 2;
	/** 上传成功 **/
	public final static int UPLOAD_SUCCESS_CODE = 1;
	/**** 上传文件不存在 ****/
	public final static int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	/**** 服务器异常错误 ****/
	public final static int UPLOAD_SERVER_ERROR_CODE = 3;
	/**** 正在上传 ****/
	public final static int UPLOAD_ING_CODE = 4;

	private OnUploadProcessListener onUploadProcessListener;

	/**
	 * Both timeouts are read when the background task opens the connection, not when the object is
	 * constructed.
	 */
	private int readTimeOut = 10 * 1000;
	private int connectTimeout = 10 * 1000;

	/**
	 * Only read and written through isUpload and setUpload in this class.
	 */
	private boolean isUpload = true;
	String[] group = null;

	public UploadUtil(Activity activity, String filePath, String RequestURL, String type) {
		super();
		this.activity = activity;

		initResults[0] = "9999";
		File file = new File(filePath);
		if (file != null && file.exists()) {
			Log.e(TAG, "请求的filePath=" + filePath);
			Log.e(TAG, "请求的URL=" + RequestURL);
			Log.e(TAG, "请求的fileName=" + file.getName());
			TaskSign task = new TaskSign(activity, filePath, RequestURL, stringTOMap(type));
			task.execute();
		} else {
			initResults[1] = "上传照片不存在,请重新拍摄。";
			sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, initResults);
		}

	}

	public UploadUtil(Activity activity, String filePath, String RequestURL, String type, String photoFlag) {
		super();
		this.activity = activity;

		initResults[0] = "9999";
		File file = new File(filePath);
		if (file != null && file.exists()) {
			this.photoFlag = photoFlag;

			Log.e(TAG, "请求的filePath=" + filePath);
			Log.e(TAG, "请求的URL=" + RequestURL);
			Log.e(TAG, "请求的fileName=" + file.getName());
			TaskSign task = new TaskSign(activity, filePath, RequestURL, stringTOMap(type));
			task.execute();
		} else {
			initResults[1] = "上传照片不存在,请重新拍摄。";
			sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, initResults);
		}

	}

	/**
	 * group is set first so that stringTOMap can send group[0] under the order-number key.
	 */
	public UploadUtil(Activity activity, String filePath, String RequestURL, String type, String[] group) {
		super();
		this.activity = activity;
		this.group = group;

		initResults[0] = "9999";
		File file = new File(filePath);
		if (file != null && file.exists()) {
			Log.e(TAG, "请求的filePath=" + filePath);
			Log.e(TAG, "请求的URL=" + RequestURL);
			Log.e(TAG, "请求的fileName=" + file.getName());
			TaskSign task = new TaskSign(activity, filePath, RequestURL, stringTOMap(type));
			task.execute();
		} else {
			initResults[1] = "上传照片不存在,请重新拍摄。";
			sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, initResults);
		}

	}

	/**
	 * 获得上传请求的表单参数
	 * 
	 * @param photoType
	 */
	public Map<String, String> stringTOMap(String photoType) {
		String queryType = "sign";
		// queryType stays "sign" unless photoType contains the given text; the same value is sent
		// again as the queryType field. photoType must not be null, because contains is called on
		// it.
		if (photoType.contains("拍照")) {
			queryType = "上传照片";
		}
		Map<String, String> parmes = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", queryType);
			jsonObject.put("schema", "miaoshua");
			jsonObject.put("@photoType", photoType);
			jsonObject.put("@evidence", Constants.AccessCredentials);
			jsonObject.put("@userNo", Constants.UserForID);
			jsonObject.put("@经度", Constants.Longitude);
			jsonObject.put("@纬度", Constants.Latitude);
			if (photoFlag != null) {
				jsonObject.put("@uploadType", photoType);
				// Backslashes are removed from the flag before it is put into the JSON.
				jsonObject.put("@photoFlag", photoFlag.replace("\\", ""));
			}
			if (group != null) {
				jsonObject.put("@订单号", group[0]);
			}
			jsonObject.put("@请求响应码", "?");
			jsonObject.put("@请求响应描述", "?");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// req and encryptData come from the same JSON text with its backslashes removed:
		// encryptData is the MD5 of that text with Constants.md5pass appended, and req is the text
		// trimmed.
		parmes.put("req", jsonObject.toString().trim().replace("\\", ""));

		parmes.put("encryptData", DesEnryption
				.getMD5(jsonObject.toString().replace("\\", "") + Constants.md5pass));

		parmes.put("queryType", queryType);// 发送请求的请求号

		parmes.put("merchantNo", Constants.bussOrder);

		parmes.put("appNO", Constants.UserForID);

		parmes.put("appType", "android");

		parmes.put("appSystemNO", Property.ZHONGDUANLEIXING);

		parmes.put("appImei", Constants.getIMEI());

		parmes.put("IP", Constants.IP);
		parmes.put("appVersion", Property.shoujixitongbanbenhao);

		return parmes;
	}

	/**
	 * 获取网络类型
	 * 
	 * @return -1 无网络，1 WIFI，2 CMWAP，3 CMNET
	 */
	@SuppressWarnings("deprecation")
	public static int getAPNType(Context activity) {
		int netType = -1;
		ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// No active network gives -1.
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		// A mobile network whose extra info is "CMNET" in any case gives 3, any other mobile
		// network gives 2, Wi-Fi gives 1, and every other type keeps -1.
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = networkInfo.getExtraInfo();
			if (extraInfo != null && extraInfo.toLowerCase().equals("cmnet")) {
				netType = 3;
			} else {
				netType = 2;
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 1;
		}
		return netType;
	}

	/** The constructors report a missing file before the caller can set the listener, so the call is posted */
	private void sendMessage(final int responseCode, final String[] responseMessage) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (onUploadProcessListener != null) {
					onUploadProcessListener.onUploadDone(responseCode, responseMessage);
				}
			}
		});
	}

	/**
	 * Exceptions are printed rather than thrown, so one failed close does not stop the finally
	 * block from closing the other resources.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 一个网络连接
	class TaskSign extends AsyncTask<String, Integer, String[]> {
		Activity activity;
		String filePath, RequestURL;
		Map<String, String> param;
		/**
		 * Starts with all ten slots null; each failure path fills slot 0 with "9999" and slot 1
		 * with a message.
		 */
		String[] initResult = new String[10];
		File file;

		public TaskSign(Activity activity, String filePath, String RequestURL, Map<String, String> param) {
			super();
			this.activity = activity;
			file = new File(filePath);
			this.filePath = filePath;
			this.RequestURL = RequestURL;
			this.param = param;
			Log.e(TAG, "请求的URL=" + RequestURL);
			Log.e(TAG, "请求的fileName=" + file.getName());
			Log.e(TAG, "请求的filePath=" + filePath);

		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String[] doInBackground(String... arg0) {

			try {

				// Resets the shared static field; the local requestTime declared below shadows it
				// and holds the start time in milliseconds.
				requestTime = 0; // 重新计时
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				long requestTime = System.currentTimeMillis(); // 请求开始时间
				int responseCode = 0;
				int time = 0;
				HttpURLConnection httpURLConnection = null;
				DataOutputStream dos = null;
				InputStream is = null;
				BufferedReader br = null;
				try {
					// 统一资源
					URL url = new URL(RequestURL);

					// 连接类的父类，抽象类
					httpURLConnection = (HttpURLConnection) url.openConnection();
					// 设置从主机读取数据超时（单位：毫秒）
					httpURLConnection.setReadTimeout(readTimeOut);
					/* 设置连接主机超时（单位：毫秒） */
					httpURLConnection.setConnectTimeout(connectTimeout);
					// 设置是否从httpUrlConnection读入，默认情况下是true;
					httpURLConnection.setDoInput(true);
					// 设置是否向httpURLConnection输出，如果是post请求，参数要放在
					// http正文内，因此需要设为true, 默认情况下是false;
					httpURLConnection.setDoOutput(true);

					/* 设置使用缓存的最新资源，默认是使用缓存的值 */
					httpURLConnection.setUseCaches(false);
					/* 设置请求方法，Post或get，默认的是get */
					httpURLConnection.setRequestMethod("POST");
					/* 设置字符集 */
					httpURLConnection.setRequestProperty("Charset", CHARSET);
					httpURLConnection.setRequestProperty("Connection", "false");
					/* 设置内容类型 */
					httpURLConnection.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
					// 获取一个输出流，向服务器写数据，默认情况下，系统不允许向服务器输出内容
					dos = new DataOutputStream(httpURLConnection.getOutputStream());
					// Each field becomes one part: "--BOUNDARY\r\n", a Content-Disposition header
					// naming the key, a blank line, then the value and "\r\n".
					if (param != null && param.size() > 0) {
						Iterator<String> it = param.keySet().iterator();
						while (it.hasNext()) {
							StringBuffer sb = null;
							sb = new StringBuffer();
							String key = it.next();
							String value = param.get(key);
							sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
							sb.append("Content-Disposition: form-data; name=\"").append(key).append("\"")
									.append(LINE_END).append(LINE_END);
							sb.append(value).append(LINE_END);
							String params = sb.toString();
							Log.i(TAG, key + "##");
							dos.write(params.getBytes());
						}
					}
					/**
					 * 将文件写到流
					 */

					StringBuffer sb = null;
					sb = new StringBuffer();

					// The file part follows the fields under the form name "photo", with the file
					// name and an octet-stream type.
					sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
					/**
					 * 这里重点注意： name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件
					 * filename是文件的名字，包含后缀名的 比如:abc.png
					 */

					sb.append("Content-Disposition:form-data; name=\"photo\"; filename=\"" + file.getName() + "\""
							+ LINE_END);
					sb.append("Content-Type:application/octet-stream"
							+ LINE_END);
					sb.append(LINE_END);
					String params = sb.toString();
					Log.i(TAG, file.getName() + "=" + params + "##");
					dos.write(params.getBytes());
					is = new FileInputStream(file);
					// On a newly opened FileInputStream, available() is used as the total size for
					// the percentage.
					long total = is.available();
					String totalstr = String.valueOf(total);
					Log.d("文件大小", totalstr);
					byte[] bytes = new byte[5 * 1024];
					int len = 0;
					int curLen = 0;
					// 网络中断时停止上传并返回错误
					while ((len = is.read(bytes)) != -1) {
						// Connectivity is checked for each 5 KB chunk; any network state that
						// getAPNType reports as -1, including types other than Wi-Fi and mobile,
						// aborts the upload with a message.
						if (getAPNType(activity) != -1) {
							curLen += len;
							dos.write(bytes, 0, len);
							// Sends bytes sent so far, the total and the percent; with a total of
							// 20480 and 5120 bytes sent, the percent is 25.
							publishProgress(curLen, (int) total, (int) (((float) curLen / total) * 100));
						} else {
							dos.flush();
							initResult[0] = "9999";
							initResult[1] = "上传中网络突然中断，检查网络";
							return initResult;
						}
					}
					is.close();
					// Ends the file data with "\r\n", then writes the closing "--BOUNDARY--\r\n"
					// marker.
					dos.write(LINE_END.getBytes());
					byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes(); // 请求结束标志
					dos.write(end_data);
					dos.flush();
					/**
					 * 获取响应码 200=成功 当响应成功，获取响应的流
					 */
					responseCode = httpURLConnection.getResponseCode();
					// The duration is integer seconds: a start at 1000 ms and a response at 4500
					// ms give 3.
					time += (int) ((System.currentTimeMillis() - requestTime) / 1000);
					UploadUtil.requestTime = time;

					Log.e(TAG, "response code:" + responseCode);
					if (responseCode == 200) {
						br = new BufferedReader(
								new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"), 10 * 1024);

						// Only the first line of the body is read and parsed.
						String result = br.readLine();
						Log.d("result", result);
						if (result == null) {
							return initResult;
						} else {
							httpURLConnection.disconnect();
							String newResult = result;
							if (newResult != null) {
								// Drops a leading byte-order mark so that JSONObject can parse the
								// text.
								if (newResult.startsWith("\ufeff")) {
									newResult = newResult.substring(1); // 将
																		// \ufeff
																		// 去掉
								}
							}
							try {
								JSONObject jo = new JSONObject(newResult);
								// The array returned by resolveRepose replaces initResult, and
								// onPostExecute reads it from there.
								initResult = HttpRequestAndResponse.resolveRepose(activity, jo, Property.USERSIGN);
								Log.e("line", "initResult " + initResult);
								return initResult;
							} catch (JSONException e) {
								initResult[0] = "9999";
								initResult[1] = "网络连接超时1";
								e.printStackTrace();
								return initResult;
							} finally {
								dos.close();
								br.close();
							}

						}
					} else {
						// A status such as 500 leaves "ResponseCode500" in slot 2.
						initResult[0] = "9999";
						initResult[1] = "网络连接超时2";
						initResult[2] = "ResponseCode" + responseCode;
						return initResult;
					}

				} catch (Exception e) {
					initResult[0] = "9999";
					initResult[1] = "网络连接超时3";
					e.printStackTrace();
					return initResult;
				} finally {
					closeQuietly(is);
					closeQuietly(dos);
					closeQuietly(br);
					if (httpURLConnection != null) {
						httpURLConnection.disconnect();
					}
				}

			} catch (Exception e) {
				initResult[0] = "9999";
				initResult[1] = "网络连接超时4";
				e.printStackTrace();
				return initResult;
			}

		}

		@Override
		protected void onCancelled() {

		}

		@Override
		protected void onPostExecute(String[] result) {
			// Reads the task's initResult field, which doInBackground has already filled or
			// replaced, instead of the result parameter.
			if (initResult == null) {
				sendMessage(UPLOAD_SERVER_ERROR_CODE, initResult);
			} else {

				// Success is slot 0 matching either Property success code; any other value is
				// reported as UPLOAD_SERVER_ERROR_CODE.
				if (initResult[0].equals(Property.RETURNCODE_SUCCESS) || initResult[0].equals(Property.RETURNCODE_SUCCESS1)) {
					// On success the uploaded file's path is placed in slot 5 for the listener.
					initResult[5] = filePath;
					sendMessage(UPLOAD_SUCCESS_CODE, initResult);
				} else {
					sendMessage(UPLOAD_SERVER_ERROR_CODE, initResult);
				}

			}

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Only the percent is forwarded, as text in slot 0 of a three-slot array, under
			// UPLOAD_ING_CODE.
			String[] progress = new String[3];
			progress[0] = values[2] + "";
			sendMessage(UPLOAD_ING_CODE, progress);

		}

	}

	/**
	 * The listener is read when each posted message runs, so setting it right after construction
	 * still catches the first report.
	 */
	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	public int getReadTimeOut() {
		return readTimeOut;
	}

	public void setReadTimeOut(int readTimeOut) {
		this.readTimeOut = readTimeOut;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	/**
	 * 定义请求服务器的进度
	 */
	public interface OnUploadProcessListener {

		/*********
		 * 上传结果
		 *** 
		 * @param responseCode
		 * @param responseMessage
		 */
		void onUploadDone(int responseCode, String[] responseMessage);

	}

	/**
	 * Returns the duration in seconds of the most recent upload by any instance, or 0 while an
	 * upload is still waiting for its response code.
	 */
	public static int getRequestTime() {
		return requestTime;
	}

	public boolean isUpload() {
		return isUpload;
	}

	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}

}
