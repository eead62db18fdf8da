/*
 * Installs a process-wide handler for uncaught exceptions. It turns the throwable's stack trace
 * into a string, logs it under the "ERROR" tag, then passes the crash to the handler that was in
 * place before, or kills the process if there was none. getInstance lazily creates one shared
 * object, and init must be called on it to record the earlier handler and register this one. The
 * static UCE_ fields are set only through setUCE_info; this class does not read them.
 */
package com.prilalix.keaiduo.tools;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,记录错误信息并结束进程.
 * 
 */
public class QDUEHandler implements Thread.UncaughtExceptionHandler {

	public static int UCE_CODE = -4;// uncaughtException里的resCode
	public static String UCE_RESMSG = "";// uncaughtException里的resMsg
	public static float UCE_PAYMONEY = 0;// uncaughtException里的payMoney
	public static String UCE_APPORDERID = "";// uncaughtException里的appOrderid

	private Thread.UncaughtExceptionHandler mDefaultHandler;
	public Context context;

	private static QDUEHandler instance;

	public static QDUEHandler getInstance() {
		if (instance == null) {
			instance = new QDUEHandler(); 
		}
		return instance;
	}

	public void init(Context context) {

		this.context = context;

		// Captured before registering so uncaughtException can delegate to it; on a second init
		// this would be the object itself, which the check below skips.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {// 在这里拦击异常信息

		PrintStream printStream = null;
		ByteArrayOutputStream baos = null;
		String info = null;

		try {

			// 转换异常内容为字符串
			baos = new ByteArrayOutputStream();
			// printStackTrace writes the full trace, including causes, into the in-memory buffer.
			printStream = new PrintStream(baos);
			ex.printStackTrace(printStream);
			byte[] data = baos.toByteArray();
			// Decoded with the platform default charset.
			info = new String(data);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (printStream != null) {
					printStream.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Log.e("ERROR", info);
		// Hands the crash on to the previous handler, or ends the process if there is none.
		if (mDefaultHandler != null && mDefaultHandler != this) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}

	public static void setUCE_info(int code, String msg, float payMoney,
			String appOrderid) {
		UCE_CODE = code;
		UCE_RESMSG = msg;
		UCE_PAYMONEY = payMoney;
		UCE_APPORDERID = appOrderid;
	}

}
