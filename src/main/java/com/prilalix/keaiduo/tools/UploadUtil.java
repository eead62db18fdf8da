/*
 * Uploads one photo file to a server as a multipart/form-data POST and reports progress and
 * outcome to one OnUploadProcessListener. Each constructor starts the work at once. Two go through
 * uploadFile and TaskUploadPhoto, which also drives a MyProgressBar and shows a toast on failure,
 * and two start TaskSign directly. stringTOMap builds the text fields from the photo category,
 * optional group, stored credentials and Property values. A task writes those fields, then the
 * file bytes, then the closing separator, and passes the first response line to
 * HttpRequestAndResponse.resolveRepose as JSON; results reach the listener through sendMessage.
 */
package com.prilalix.keaiduo.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import com.prilalix.keaiduo.encryption.DesEnryption;
import com.prilalix.keaiduo.net.HttpRequestAndResponse;

import java.io.BufferedReader;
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
	private static final String TAG = "UploadUtil";
	/**
	 * 上传成功
	 */
	public static final int UPLOAD_SUCCESS_CODE = 1;
	/**
	 * 文件不存在
	 */
	public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	/**
	 * 服务器出错
	 */
	public static final int UPLOAD_SERVER_ERROR_CODE = 3;
	/**
	 * 上传中...
	 */
	public static final int UPLOAD_ING_CODE = 4;
	protected static final int WHAT_TO_UPLOAD = 1;
	protected static final int WHAT_UPLOAD_DONE = 2;
	/**
	 * Created once when the class loads, so every upload in the process uses the same separator
	 * between parts.
	 */
	private static final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	private static final String CONTENT_TYPE = "multipart/form-data"; // 内容类型

	/**
	 * Single receiver for progress, success and failure messages from both task types.
	 */
	private OnUploadProcessListener onUploadProcessListener;

	private static final String CHARSET = "UTF-8";
	/**
	 * Static, so it is shared by all instances; each background run resets it to 0, and
	 * getRequestTime reads it.
	 */
	private static int requestTime = 0;
	/**
	 * 读取超时
	 */
	private int readTimeOut = 1000*10;
	/**
	 * 连接超时
	 */
    private int connectTimeout = 1000*10;
	/**
	 * 单次上传
	 */
	private boolean isUpload=true;
	/**
	 * Supplies the Context for SharedPreferences in stringTOMap and is handed to the tasks for
	 * connectivity checks and toasts.
	 */
	Activity activity;
	/**
	 * 上传类型和订单号
	 */
	String[] group = null;
	/**
	 * Used only for the missing-file report from uploadFile; every constructor puts 9999 in slot
	 * 0, and uploadFile puts the message in slot 1.
	 */
	String[] initResults = new String[10];
	/**
	 * 单次上传
	 * @param filePath
	 * @param i 第几个
	 * @param photoName 照片类别
	 * @param RequestURL
	 * @param id 照片标识
	 * @param progressBar
	 */
 public UploadUtil(Activity activity,String filePath,int i,String photoName,String RequestURL,String id,MyProgressBar progressBar) {
		this.activity=activity;
		this.initResults[0]="9999";
		// The upload starts inside the constructor, and a listener set right after construction on
		// the main thread still gets the task's callbacks, because they run later on that thread;
		// a null path is reported at once from this call instead.
		uploadFile( filePath, i,photoName, RequestURL, id,progressBar);
	}

	public UploadUtil(Activity activity,String filePath,int i,String photoName,String[] group,String RequestURL,String id,MyProgressBar progressBar) {
		this.activity=activity;
		// Assigned before uploadFile runs because stringTOMap reads group while it builds the form
		// fields; after the call it would have no effect on this upload.
		this.group=group;
		this.initResults[0]="9999";
		uploadFile( filePath, i,photoName, RequestURL, id,progressBar);
	}
	/**
	 * 查询
	 * @param filePath
	 * @param RequestURL
	 * @param photoName 照片类别
	 * @param id 照片标识
	 */
	public UploadUtil(Activity activity,String filePath,String RequestURL,String photoName,String id) {
		this.activity=activity;
		this.initResults[0]="9999";
		// filePath goes straight to TaskSign, which uploads without a progress bar or toast.
		new TaskSign(activity,filePath, RequestURL,stringTOMap(photoName, id)).execute();
	}
	public UploadUtil(Activity activity,String filePath,String RequestURL,String photoName,String[]group,String id) {
		this.activity=activity;
		// Set before the task is built, so stringTOMap adds the upload type and order number to
		// the request JSON.
		this.group=group;
		this.initResults[0]="9999";
		new TaskSign(activity,filePath, RequestURL, stringTOMap(photoName, id)).execute();
	}
	

	/**
	 * Background multipart upload that reports progress only as a percentage; every path in
	 * doInBackground returns or reassigns initResult, so onPostExecute reads that field directly.
	 */
	class TaskSign extends AsyncTask<String, Integer, String[]> {
		/**
		 * Index 0 carries a status code and index 1 a message; on success index 5 gets the file
		 * path.
		 */
		String[] initResult=new String[10];
		Map<String, String> param ;
		String RequestURL;
		Activity activity;
		String filePath;
		File file;

		public TaskSign(Activity activity, String filePath, String urlPath,Map<String, String> param) {
			this.activity = activity;
			this.file = new File(filePath);
			this.filePath=filePath;
			this.RequestURL=urlPath;
			this.param=param;
			Log.e(TAG, "请求的URL="+urlPath);
			Log.e(TAG, "请求的fileName="+file.getName());
			Log.e(TAG, "请求的filePath="+filePath);
		}

		@Override
		protected void onPreExecute() {}

		@Override
		protected String[] doInBackground(String... args) {
			try {
			// Resets the shared static field; the local declared below with the same name shadows
			// it and holds the start time in milliseconds.
			requestTime = 0;
			if (android.os.Build.VERSION.SDK_INT > 9) {
				 // Lifts the thread policy so StrictMode does not flag network and disk calls made
				 // on this thread.
				 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			long requestTime = System.currentTimeMillis();
			// 获取当前系统时间
			long responseTime ;
			HttpURLConnection conn;
			InputStream is;
			DataOutputStream dos;
			// Failures inside this block, such as a bad URL, a timeout or a missing file, give
			// code 9998; the outer catch gives 9999.
			try {
				URL url = new URL(RequestURL); // 定义连接
				conn = (HttpURLConnection) url.openConnection();

				conn.setReadTimeout(readTimeOut); // 读取超时
				conn.setConnectTimeout(connectTimeout);// 连接超时
				conn.setDoInput(true); // 允许输入流
				conn.setDoOutput(true); // 允许输出流
				conn.setUseCaches(false); // 不允许使用缓存
				conn.setRequestMethod("POST"); // 请求方式
				conn.setRequestProperty("Charset", CHARSET); // 设置编码
				conn.setRequestProperty("Connection", "false");
				conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

				// Opening the output stream starts the request, so all headers must be set before
				// this line.
				dos = new DataOutputStream(conn.getOutputStream());
				// Each entry becomes one part: separator line, Content-Disposition naming the key,
				// blank line, value, line end; HashMap iteration fixes no order for the parts.
				if (param != null && param.size() > 0) {
				Iterator<String> it = param.keySet().iterator();
				while (it.hasNext()) {
					 StringBuffer sb = new StringBuffer();
					 String key = it.next();
					 String value = param.get(key);
					 sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
					 sb.append("Content-Disposition: form-data; name=\"").append(key).append("\"").append(LINE_END).append(LINE_END);
					 sb.append(value).append(LINE_END);
					 String params = sb.toString();
					 Log.i(TAG, key + "##");
					 dos.write(params.getBytes());
				}
			 }
				
				// Header of the file part, under field name photo with the file's own name; the
				// raw bytes follow right after the blank line.
				StringBuffer sb = new StringBuffer();
				 sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
				 sb.append("Content-Disposition:form-data; name=\"photo\"; filename=\"" + file.getName() + "\"" + LINE_END);
				 sb.append("Content-Type:application/octet-stream" + LINE_END);
				 sb.append(LINE_END);
				 String params = sb.toString();
				 Log.i(TAG, file.getName() + "=" + params + "##");
				 dos.write(params.getBytes());
				
				
				is = new FileInputStream(file);
				// Read before any bytes are consumed, so it serves as the file size for the
				// percentage, e.g. 20480 bytes.
				long total = is.available();
				String totalstr = String.valueOf(total);
				Log.d("文件大小", totalstr);
				 byte[] bytes = new byte[5*1024];
				int curLen = 0;
				int count=0;
				// Copies in 5 KB chunks: for a 20480-byte file the first chunk gives
				// (5120/20480)*100 = 25 and the fourth gives 100. An empty file skips the loop, so
				// no progress is published and no division by a zero total happens.
				while ((count =is.read(bytes))!= -1) {
						// 网络中断时停止上传并返回错误
						if(UploadUtil.getAPNType(activity)==-1){
							// The active network is checked before each chunk is written;
							// getAPNType returns -1 with no connection and for types other than
							// mobile or Wi-Fi, and either case ends the upload with code 9995.
							dos.flush();
							initResult[0]="9995";
							initResult[1]="上传中网络突然中断，检查网络";
							return initResult;
						}
						dos.write(bytes, 0, count);
						curLen += count;
						publishProgress(curLen, (int) total,
								(int) (((float) curLen / total) * 100));
				}
				is.close();
				// Ends the file part, then writes the separator with trailing dashes that closes
				// the whole body; without it the server cannot find the end of the last part.
				dos.write(LINE_END.getBytes());
				byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
				dos.write(end_data);
				dos.flush();
				
				// Blocks until the server answers; only status 200 goes on to read a body, and any
				// other status gives code 9997.
				int res = conn.getResponseCode();
				responseTime = System.currentTimeMillis();
				long elapsed = (int) ((responseTime - requestTime) / 1000);
				Log.e(TAG, "response code:" + res);
				if (res == 200) {
					BufferedReader rd = new BufferedReader(
							new InputStreamReader(conn.getInputStream(), CHARSET), 10240);
					/** 读取响应的第一行 **/
					String value = rd.readLine();
					Log.d("result", value);
					// Only the first line is read, so the JSON reply must fit on one line; a null
					// first line returns initResult as it stands.
					if(value!=null){	
						conn.disconnect();
						/** 读取到json数据 **/
						if (value != null && value.startsWith("\ufeff")) {
							// Drops a leading byte-order mark U+FEFF, which JSONObject would
							// otherwise reject.
							value = value.substring(1);
						}
						try {
							
							// On success the parsed reply replaces initResult; text that is not
							// valid JSON gives code 9996 instead.
							initResult = HttpRequestAndResponse.resolveRepose(activity, new JSONObject(value),21);
							return initResult;
						} catch (JSONException e) {
							this.initResult[0]="9996";
							this.initResult[1]="网络连接超时";
							e.printStackTrace();
							return initResult;
						} finally {
							  // Runs after either branch returns, closing the request stream and
							  // the reader.
							  dos.close();
								rd.close();
						}
					}else {
						return initResult;
					}
				} else {
					this.initResult[0]="9997";
					this.initResult[1]="网络连接超时";
					return this.initResult;
				}
			} catch (Exception e) {
				this.initResult[0]="9998";
				this.initResult[1]="网络连接超时";
				e.printStackTrace();
				return this.initResult;
			}
			}catch (Exception e) {
				this.initResult[0]="9999";
				this.initResult[1]="网络连接超时";
				e.printStackTrace();
				return this.initResult;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			// Runs on the main thread; only the percentage, the third progress value, is passed
			// on, as a string in slot 0 of a three-slot array.
			String[] s=new String[3];
			s[0]=progress[2]+"";
			/** 传递当前状态给回调后，让外面 自行设置进度 */
			sendMessage(UPLOAD_ING_CODE, s);
		}

		@Override
		protected void onPostExecute(String[] result) {
			if(initResult==null){
				sendMessage(UPLOAD_SERVER_ERROR_CODE, initResult);
			}else {
				// Code 0000 marks success; the file path is added at index 5 so the listener
				// receives it with the result.
				if(initResult[0].equals("0000")){
					initResult[5]=filePath;
					/** 传递成功给回调 */
					sendMessage(UPLOAD_SUCCESS_CODE, initResult);
				}else {
					/** 传递失败给回调 */
					sendMessage(UPLOAD_SERVER_ERROR_CODE, initResult);
				}
			}
		}

		@Override
		protected void onCancelled() {}
	}
	/**
	 * Same upload steps and status codes as TaskSign, but it also drives a MyProgressBar, adds the
	 * photo position at index 6 on success, and on failure clears the bar and may show a toast.
	 */
	class TaskUploadPhoto extends AsyncTask<String, Integer, String[]> {
		String[] initResult=new String[10];
		Map<String, String> param ;
		String RequestURL;
		Activity activity;
		String filePath;
		File file;
		/**
		 * Position of this photo, returned to the listener as a string at index 6.
		 */
		int i;
		MyProgressBar progressBar;

		public TaskUploadPhoto(Activity activity, int i,MyProgressBar progressBar,String filePath, String urlPath,Map<String, String> param) {
			this.activity = activity;
			this.i=i;
			this.progressBar=progressBar;
			this.file = new File(filePath);
			this.filePath=filePath;
			this.RequestURL=urlPath;
			this.param=param;
			Log.e(TAG, "请求的URL="+urlPath);
			Log.e(TAG, "请求的fileName="+file.getName());
			Log.e(TAG, "请求的filePath="+filePath);
		}

		@Override
		protected void onPreExecute() {}

		@Override
		protected String[] doInBackground(String... args) {
			try {
			requestTime = 0;
			if (android.os.Build.VERSION.SDK_INT > 9) {
				 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			long requestTime = System.currentTimeMillis();
			// 获取当前系统时间
			long responseTime ;
			HttpURLConnection conn;
			InputStream is;
			DataOutputStream dos;
			// As in TaskSign, failures in this block give 9998 and the outer catch gives 9999.
			try {
				URL url = new URL(RequestURL); // 定义连接
				conn = (HttpURLConnection) url.openConnection();//支持https
				conn.setReadTimeout(readTimeOut); // 读取超时
				conn.setConnectTimeout(connectTimeout);// 连接超时
				conn.setDoInput(true); // 允许输入流
				conn.setDoOutput(true); // 允许输出流
				conn.setUseCaches(false); // 不允许使用缓存
				conn.setRequestMethod("POST"); // 请求方式
				conn.setRequestProperty("Charset", CHARSET); // 设置编码
				conn.setRequestProperty("Connection", "false");
				conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

				dos = new DataOutputStream(conn.getOutputStream());
				if (param != null && param.size() > 0) {
				Iterator<String> it = param.keySet().iterator();
				while (it.hasNext()) {
					 StringBuffer sb = new StringBuffer();
					 String key = it.next();
					 String value = param.get(key);
					 sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
					 sb.append("Content-Disposition: form-data; name=\"").append(key).append("\"").append(LINE_END).append(LINE_END);
					 sb.append(value).append(LINE_END);
					 String params = sb.toString();
					 Log.i(TAG, key + "##");
					 dos.write(params.getBytes());
				}
			 }
				
				StringBuffer sb = new StringBuffer();
				 sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
				 sb.append("Content-Disposition:form-data; name=\"photo\"; filename=\"" + file.getName() + "\"" + LINE_END);
				 sb.append("Content-Type:application/octet-stream" + LINE_END);
				 sb.append(LINE_END);
				 String params = sb.toString();
				 Log.i(TAG, file.getName() + "=" + params + "##");
				 dos.write(params.getBytes());
				
				
				is = new FileInputStream(file);
				long total = is.available();
				String totalstr = String.valueOf(total);
				Log.d("文件大小", totalstr);
				 byte[] bytes = new byte[5*1024];
				int curLen = 0;
				int count=0;
				while ((count =is.read(bytes))!= -1) {
						// 网络中断时停止上传并返回错误
						if(UploadUtil.getAPNType(activity)==-1){
							dos.flush();
							initResult[0]="9995";
							initResult[1]="上传中网络突然中断，检查网络";
							return initResult;
						}
						dos.write(bytes, 0, count);
						curLen += count;
						publishProgress(curLen, (int) total,
								(int) (((float) curLen / total) * 100));
				}
				is.close();
				dos.write(LINE_END.getBytes());
				byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
				dos.write(end_data);
				dos.flush();
				
				int res = conn.getResponseCode();
				responseTime = System.currentTimeMillis();
				long elapsed = (int) ((responseTime - requestTime) / 1000);
				Log.e(TAG, "response code:" + res);
				if (res == 200) {
					BufferedReader rd = new BufferedReader(
							new InputStreamReader(conn.getInputStream(), CHARSET), 10240);
					/** 读取响应的第一行 **/
					String value = rd.readLine();
					Log.d("result", value);
					if(value!=null){	
						conn.disconnect();
						/** 读取到json数据 **/
						if (value != null && value.startsWith("\ufeff")) {
							value = value.substring(1);
						}
						try {
							initResult = HttpRequestAndResponse.resolveRepose(activity, new JSONObject(value),21);
							return initResult;
						} catch (JSONException e) {
							this.initResult[0]="9996";
							this.initResult[1]="网络连接超时";
							e.printStackTrace();
							return initResult;
						} finally {
							  dos.close();
								rd.close();
						}
					}else {
						return initResult;
					}
				} else {
					this.initResult[0]="9997";
					this.initResult[1]="网络连接超时";
					return this.initResult;
				}
			} catch (Exception e) {
				this.initResult[0]="9998";
				this.initResult[1]="网络连接超时";
				e.printStackTrace();
				return this.initResult;
			}
			}catch (Exception e) {
				this.initResult[0]="9999";
				this.initResult[1]="网络连接超时";
				e.printStackTrace();
				return this.initResult;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			// progress[2] is the percentage and progress[0] the bytes written so far; the bar gets
			// both before the listener is told.
			progressBar.setProgress(progress[2]);
			progressBar.setLength(progress[0]);
			String[] s=new String[3];
			s[0]=progress[2]+"";
			/** 传递当前状态给回调后，让外面 自行设置进度 */
			sendMessage(UPLOAD_ING_CODE, s);
		}

		@Override
		protected void onPostExecute(String[] result) {
			if(initResult==null){
				sendMessage(UPLOAD_SERVER_ERROR_CODE, initResult);
			}else {
				if(initResult[0].equals("0000")){
					initResult[5]=filePath;
					initResult[6]=String.valueOf(i);
					/** 传递成功给回调 */
					sendMessage(UPLOAD_SUCCESS_CODE, initResult);
				}else {
					/** 传递失败给回调 */
					sendMessage(UPLOAD_SERVER_ERROR_CODE, initResult);
					// Clears the bar so the failed photo shows no partial progress.
					progressBar.setProgress(0);
					progressBar.setLength(0);
					// Property.isFastDoubleClick(5000) gates the toast, which appends a prompt to
					// retry to the message at index 1.
					if(!Property.isFastDoubleClick(5000)){
						Toast.makeText(activity, initResult[1]+"，请重新上传。", Toast.LENGTH_LONG).show();	
					}
				}
			}
		}

		@Override
		protected void onCancelled() {}
	}
	/**
	 * 上传服务器
	 * 
	 * @param filePath
	 * @param i
	 * @param photoName
	 * @param RequestURL
	 * @param id
	 * @param progressBar
	 */
	public void uploadFile( String filePath,int i,String photoName,String RequestURL,String id,MyProgressBar progressBar) {
		// A null path never starts a task; the missing-file code and message go to the listener at
		// once, with 9999 already at index 0 from the constructor.
		if (filePath == null) {
				initResults[1] = "上传照片不存在,请重新拍摄。";
				sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, initResults);
				return;
		}
			// Runs asynchronously, so this method returns before any bytes are sent.
			new TaskUploadPhoto(activity, i,progressBar,filePath, RequestURL,stringTOMap(photoName, id)).execute();
	}
	/**
	 * 当前网络类型：
	 * 未知网络类型(-1)
	 * WIFI网络(1)
	 * wap网络(2)
	 * net网络(3)
	 * @return
	 */
	public static int getAPNType(Context context){
    	// Stays -1 when there is no active network or the type is neither mobile nor Wi-Fi.
    	int netType = -1;
    	ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
    	if(networkInfo==null){
    		return netType;
    	}
    	int nType = networkInfo.getType();
    	if(nType==ConnectivityManager.TYPE_MOBILE){
    		// Mobile networks split on the lowercased extra info: a match gives 3, and anything
    		// else, including null, gives 2.
    		if(networkInfo.getExtraInfo()!=null && networkInfo.getExtraInfo().toLowerCase().equals("cmnet")){
    			netType = 3;
    		}
    		else{
    			netType = 2;
    		}
    	}
    	else if(nType==ConnectivityManager.TYPE_WIFI){
    		netType = 1;
    	}
    	return netType;
    }
	/** 回调函数，供自身需要 是否传递数据 给回调，让回调来设置进度状态 */
	private void sendMessage(int responseCode,String[] responseMessage) {
		// With no listener set, every message, progress included, is dropped.
		if (onUploadProcessListener != null) {
			onUploadProcessListener.onUploadDone(responseCode,responseMessage);
		}
	}
	/* ------------get/set---------- */
	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}
	public int getReadTimeOut() {
		return readTimeOut;
	}
	public void setReadTimeOut(int readTimeOut) {
		// The tasks read this field when they open the connection in the background, so a value
		// set after construction applies only if it lands before that point.
		this.readTimeOut = readTimeOut;
	}
	public int getConnectTimeout() {
		return connectTimeout;
	}
	public void setConnectTimeout(int connectTimeout) {
		// Same timing applies as for the read timeout.
		this.connectTimeout = connectTimeout;
	}
	public static int getRequestTime() {
		return requestTime;
	}
	public boolean isUpload() {
		return isUpload;
	}
	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}
	/**
	 * 上传进度监听器
	 * 
	 */
	public static interface OnUploadProcessListener {
		/**
		 * 上传响应
		 * 
		 * @param responseCode
		 * @param responseMessage
		 */
		void onUploadDone(int responseCode, String[] responseMessage);
	}
	public Map<String, String> stringTOMap(String photoName, String id) {
		Map<String, String> param = new HashMap<String, String>();
		// Picks the query type by photo category: names containing 注册_身份证 or equal to either
		// selfie category give manmessage, the three signature categories give sign, the four
		// receipt names give resetReceipts, and anything else a default label; e.g. 提额_签字 gives
		// sign.
		String queryType = "";
		if(photoName.contains("注册_身份证")||photoName.equals("注册_自拍照")||photoName.equals("提现_自拍照")){
			queryType="manmessage";
		}else if (photoName.equals("注册_签字")||photoName.equals("提额_签字")||photoName.equals("消费_签字")){
			queryType="sign";
		}else if (photoName.equals("positive")||photoName.equals("nagive")||photoName.equals("business")||photoName.equals("scence")){
			queryType="resetReceipts";
		}else {
			queryType="上传照片";
		}
		Log.e(TAG, "请求的photoType="+photoName);
		JSONObject json = new JSONObject();
		try {
			// Credentials come from the private preferences file datas, defaulting to empty
			// strings, and are copied into Property.userInfo while the request is built.
			SharedPreferences sharedPreferences = activity.getSharedPreferences("datas", Context.MODE_PRIVATE); // 私有数据
			String yonghubianhao = sharedPreferences.getString("yonghubianhao", "");
			String fangwenpingzheng = sharedPreferences.getString("fangwenpingzheng", "");
			Property.userInfo.setAccessCredentials(fangwenpingzheng);
			Property.userInfo.setUserForId(yonghubianhao);
			json.put("type", queryType);
			json.put("schema", "miaoshua");
			json.put("@evidence", fangwenpingzheng);
			json.put("@userNo", yonghubianhao);
			json.put("@photoType", photoName);
			// These two fields appear only when a constructor that takes group was used.
			if (group!=null) {
				json.put("@uploadType", group[0]);
				json.put("@订单号", group[1]);
			}
			json.put("@经度", Property.lon);
			json.put("@纬度", Property.lat);
			// Backslashes are stripped from the id before it goes into the JSON.
			json.put("@photoFlag", id.replace("\\", ""));
			json.put("@请求响应码", "?");
			json.put("@请求响应描述", "?");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// org.json escapes forward slashes as \/; removing every backslash gives plain text, and
		// the same stripped text plus Property.md5pass feeds encryptData, so req and the digest
		// input must be stripped the same way to match.
		param.put("req", json.toString().trim().replace("\\", ""));
		param.put("encryptData", DesEnryption.getMD5(json.toString().replace("\\", "")+ Property.md5pass));
		param.put("queryType", queryType);
		// Fixed merchant number sent with every request.
		param.put("merchantNo", "20000010006");
		param.put("appNO", Property.userInfo.getPhoneNumber());
		param.put("appType", "android");
		param.put("appSystemNO", Property.TERMINALSYSTEM);
		param.put("appImei", Property.IMEI);
		param.put("IP", Property.IP);
		// Carries the Android release string from Build.VERSION.RELEASE, not a version of the app
		// itself.
		param.put("appVersion", Build.VERSION.RELEASE);
		return param;
	}
}
