/*
 * Screens extend this class and are shown through QDNarViewController, which calls onShow whenever
 * a screen reaches the top; the default onShow binds the back button to onBack. Being an
 * INetErrorListener, a screen can receive request errors, and it offers alert and progress helpers
 * over one static ProgressDialog shared by every screen.
 */
package com.prilalix.qdpayplugin.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.prilalix.net.QDNetRequest;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.listener.INetErrorListener;
import com.prilalix.qdpayplugin.ui.listener.QDOnclickListener;

/**
 * 插件界面的基类：由 QDNarViewController 压栈显示，显示时调 onShow，返回键调 onBack。
 * 联网出错时默认关掉进度框并提示。
 */
public abstract class QDView implements INetErrorListener {
	/** 所有界面共用一个进度框 */
	public static ProgressDialog progressDialog;

	protected QDPayPluginActivity mainActivity;
	protected QDNarViewController narViewController;
	/** 资源所在的包名（R 类按名字查找） */
	protected String packageName;
	private View view;

	public QDView(QDPayPluginActivity mainActivity, QDNarViewController narViewController) {
		this.mainActivity = mainActivity;
		this.narViewController = narViewController;
		// Read once from the host activity at construction.
		this.packageName = mainActivity.getPackageName();
	}

	public void setView(View view) {
		this.view = view;
	}

	public View getView() {
		return view;
	}

	public QDPayPluginApp qdApp() {
		return QDPayPluginApp.app;
	}

	/** 显示后调用；默认左上角返回键调 onBack */
	public void onShow() {
		narViewController.getButtonL().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBack();
			}
		});
	}

	/** 返回：栈里还有上一页时回到上一页，否则作为取消结束插件 */
	public void onBack() {
		// With more than one screen stacked this goes back one screen; on the last screen back
		// means cancel and is handed to sendPayResult.
		if (narViewController.getVcStack().size() > 1) {
			narViewController.popViewController();
		} else {
			mainActivity.sendPayResult(0, "取消", "", "");
		}
	}

	/** 一个按钮的提示框，点确定后回调 listener（可为 null） */
	public void alert(String msg, QDOnclickListener listener) {
		showDialog("提示", msg, "确定", listener, null, null, null, null);
	}

	/**
	 * 最多三个按钮的提示框；标题为 null 的按钮不显示
	 */
	protected void showDialog(String title, String msg, String okTitle, final QDOnclickListener ok,
			String neutralTitle, final QDOnclickListener neutral, String cancelTitle, final QDOnclickListener cancel) {
		// setCancelable(false) keeps the back key and outside taps from closing the dialog, so
		// only its buttons close it.
		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity).setTitle(title).setMessage(msg)
				.setCancelable(false);
		if (okTitle != null) {
			builder.setPositiveButton(okTitle, click(ok));
		}
		if (neutralTitle != null) {
			builder.setNeutralButton(neutralTitle, click(neutral));
		}
		if (cancelTitle != null) {
			builder.setNegativeButton(cancelTitle, click(cancel));
		}
		builder.show();
	}

	private static DialogInterface.OnClickListener click(final QDOnclickListener listener) {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// A null listener still gives a button that just closes the dialog.
				if (listener != null) {
					listener.onClick();
				}
			}
		};
	}

	public void showProgressDialog() {
		showProgressDialogAuto(mainActivity, "正在处理，请稍候");
	}

	public void showProgressDialog(Context context, String title, String msg) {
		// The shared dialog is created with the first context passed in and reused until
		// closeProgressDialog clears it; showing again while it is open only changes title and
		// message.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setTitle(title);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	/** 不带标题的进度框 */
	public void showProgressDialogAuto(Context context, String txt) {
		showProgressDialog(context, null, txt);
	}

	public void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Nulling the field makes the next show build a fresh dialog on the caller's context.
			progressDialog = null;
		}
	}

	public void doTimeOut(QDNetRequest request, String errorDesc) {
		// Timeouts and connection errors are handled alike: the shared progress dialog is
		// dismissed and the error text goes into a one-button alert that does nothing on confirm.
		closeProgressDialog();
		alert(errorDesc, null);
	}

	public void doConnError(QDNetRequest request, String errorDesc) {
		closeProgressDialog();
		alert(errorDesc, null);
	}
}
