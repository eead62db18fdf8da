/*
 * Shows the result screen after a successful payment and runs the signature step that finishes it.
 * The constructor fills up to six detail rows from the results array and wires three clickable
 * controls. Their branches depend on QDPayPluginApp flags, the Constants.isCamera code and whether
 * the payee name is "订单号付款": they open a camera or signature activity, upload the saved signature
 * image, post signature JSON through QDNet, or call mainActivity.sendPayResult directly. The
 * signature activity calls back into isShowImage, and network and upload replies come back through
 * the main-looper handler or the upload listener, which close the shared QDView.progressDialog
 * before reporting.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.net.QDNet;
import com.prilalix.net.QDNetRequestListener;
import com.prilalix.net.QDNetResponse;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.net.newnet.CustomerHttpClient;
import com.prilalix.qdpayplugin.net.newnet.Property;
import com.prilalix.qdpayplugin.net.usersign.QDUsersignBean;
import com.prilalix.qdpayplugin.net.usersign.QDUsersignRequest;
import com.prilalix.qdpayplugin.sign.QDSignatureActivity;
import com.prilalix.qdpayplugin.sign.SignActivity;
import com.prilalix.qdpayplugin.sign.SignRequest;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.UploadUtil;
import com.prilalix.mpospayplugin.Utils.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.ui.listener.QDOnclickListener;
import com.prilalix.qdpayplugin.view.camera.ImproveLineView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买成功
 */
public class QDTransactionSuccessView extends QDPluginBusinessView implements SignActivity.ShowSignImageListener {
	/**
	 * Message code the handler treats as success; any other what value, such as -99, shows msg.obj
	 * in an alert instead.
	 */
	private static final int COMPLETE = 10001;
	private View view;
	private static String TAG = "System.out";
	private RelativeLayout relativeLayout_all;
	private TextView textView;
	private ImageView imageView;
	/**
	 * Static, so it always refers to the add-sign button of the most recently constructed
	 * instance.
	 */
	public static Button btn_addSign;
	private Button btn_re_sign;

    private TaskUserSign TaskUserSign;

	/**
	 * Holds the bitmap returned by isShowImage so the handler can recycle it and set it to null on
	 * COMPLETE.
	 */
	private Bitmap bufferBitmap;

    /** 通知支付的结果 */
    private int type = -99;
    /**
     * Indices 0 to 5 fill the detail rows, and indices 6 and 4 are passed as the last two
     * arguments of sendPayResult, so the array needs at least seven entries.
     */
    String[] resultGroup = null;

    /**
     * Bound to the main looper so replies from the network callback in doNetUpdateUserSign are
     * handled on the UI thread; every message first closes the progress dialog opened before the
     * request.
     */
    private Handler handler = new Handler(Looper.getMainLooper() ) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			closeProgressDialog();

			switch (msg.what) {
			case COMPLETE:
				// The view is cleared before recycling so the ImageView no longer points at a
				// recycled bitmap.
				imageView.setImageBitmap(null);
				if (null != bufferBitmap && !bufferBitmap.isRecycled()) {
					bufferBitmap.recycle();
					bufferBitmap = null;
				}

                // Each shown caller sets type to 1 or 4 before calling doNetUpdateUserSign; the
                // order id comes from the app object rather than resultGroup.
                mainActivity.sendPayResult(type, "成功", "0", qdApp().appOrderid);
				break;

			default:
				// The text is the description taken from the server reply.
				alert((String) msg.obj, null);
				break;
			}
		};
	};

	public QDTransactionSuccessView(final QDPayPluginActivity mainActivity,
			QDNarViewController narViewController, String[] results) {
		super(mainActivity, narViewController);

		resultGroup = results;

		view = LayoutInflater.from(mainActivity).inflate(
				QDPAYR.layout.getId(packageName, "payplugin_transaction_success"), null);

		TextView text_1 = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "list_item_value1"));
		TextView text_2 = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "list_item_value2"));
		TextView text_3 = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "list_item_value3"));
		TextView text_4 = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "list_item_value4"));
		TextView text_5 = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "list_item_value5"));
		TextView text_6 = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "list_item_value6"));


		TextView tv = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transation_success_textview2"));
		TextPaint tp = tv.getPaint();
		tp.setFakeBoldText(true); // 中等字体

		RelativeLayout relativeLayout1 = (RelativeLayout) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transation_success_relativeLayout00"));
		RelativeLayout relativeLayout2 = (RelativeLayout) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transation_success_relativeLayout10"));
		RelativeLayout relativeLayout3 = (RelativeLayout) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transation_success_relativeLayout11"));
		RelativeLayout relativeLayout4 = (RelativeLayout) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transation_success_relativeLayout12"));
		RelativeLayout relativeLayout5 = (RelativeLayout) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transation_success_relativeLayout13"));
		RelativeLayout relativeLayout6 = (RelativeLayout) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transation_success_relativeLayout14"));
		RelativeLayout relativeLayout7 = (RelativeLayout) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transation_success_relativeLayout15"));
		RelativeLayout relativeLayout20 = (RelativeLayout) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transation_success_relativeLayout20"));
		RelativeLayout relativeLayout17 = (RelativeLayout) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transation_success_relativeLayout17"));

		// Eight row layouts are collected, but the loop below walks only the six text views, so
		// only relative[0] to relative[5] can be hidden.
		RelativeLayout[] relative = new RelativeLayout[8];
		relative[0] = relativeLayout1;
		relative[1] = relativeLayout2;
		relative[2] = relativeLayout3;
		relative[3] = relativeLayout4;
		relative[4] = relativeLayout5;
		relative[5] = relativeLayout6;
		relative[6] = relativeLayout7;
		relative[7] = relativeLayout20;

		TextView[] text = new TextView[6];
		text[0] = text_1;
		text[1] = text_2;
		text[2] = text_3;
		text[3] = text_4;
		text[4] = text_5;
		text[5] = text_6;

		for (int i = 0; i < text.length; i++) {
			// A value of "-99", in any case, hides the whole row instead of filling it; for
			// example, results[2] = "-99" hides relativeLayout3 and leaves text_3 untouched.
			if (results[i].equalsIgnoreCase("-99")) {
				relative[i].setVisibility(View.GONE);
			} else {
				text[i].setText(results[i]);
			}
		}

		relativeLayout_all = (RelativeLayout) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transation_success_relativeLayout1"));

		textView = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transation_success_textView_2"));
		imageView = (ImageView) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transaction_imagetext_imageView1"));
		btn_addSign = (Button) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transaction_success_button2"));
		btn_re_sign = (Button) view.findViewById(QDPAYR.id.getId(packageName, "payplugin_transaction_success_button3"));

		// The finishing link and the image start hidden; isShowImage reveals them once a signature
		// exists.
		textView.setVisibility(View.GONE);

		// With user signatures off, the signature area keeps its space in the layout but is not
		// drawn.
		if (!QDPayPluginApp.app.isShowUserSign()) {
			relativeLayout17.setVisibility(View.INVISIBLE);
            btn_addSign.setText("完成");
		}

		// This check runs after the one above, so it sets the final label: camera codes 2011 to
		// 2015 give "立即拍照", and any other value gives "完成".
		if (Constants.isCamera == 2011 || Constants.isCamera == 2012
				|| Constants.isCamera == 2013
				|| Constants.isCamera == 2014
				|| Constants.isCamera == 2015) {
			btn_addSign.setText("立即拍照");
		} else {
            btn_addSign.setText("完成");
		}

		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// textView becomes visible only through isShowImage, so this runs after a
				// signature image is on screen.
				if (qdApp().getClientConsumeBean().isShowDialog()) {// 是否显示对话框
					showDialog();
					return;
				}
				if (QDPayPluginApp.app.getClientConsumeBean().getPayeeName()
						.equals("订单号付款")) {
					updataPhoto();
				} else {
                    type = 1;
                    // Re-sign is disabled before the result is sent.
                    btn_re_sign.setEnabled(false);
					mainActivity.sendPayResult(1, "成功", resultGroup[6], resultGroup[4]);
				}

			}
		});

		imageView.setVisibility(View.GONE);
		btn_re_sign.setVisibility(View.GONE);

		btn_addSign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

                // Checked in order: with signatures off, the result goes through the optional
                // dialog to doNetUpdateUserSign; a camera code opens ImproveLineView; an
                // order-number payment opens the signature pad; anything else sends the result at
                // once.
                if (!QDPayPluginApp.app.isShowUserSign()) {
                    if (qdApp().getClientConsumeBean().isShowDialog()) {// 是否显示对话框
                        showDialog();
                    } else {
                        type = 1;
                        btn_re_sign.setEnabled(false);
                        doNetUpdateUserSign();
                    }
                } else if (Constants.isCamera == 2011 || Constants.isCamera == 2012
						|| Constants.isCamera == 2013
						|| Constants.isCamera == 2014
						|| Constants.isCamera == 2015) {
					Intent intent = new Intent(mainActivity, ImproveLineView.class);
					// Maps each camera code to the "type" extra: 2011 to 1, 2012 to 2, 2013 to 0,
					// 2014 to 4 and 2015 to 5.
					if (Constants.isCamera == 2011) {
						intent.putExtra("type", 1);
					} else if (Constants.isCamera == 2012) {
						intent.putExtra("type", 2);
					} else if (Constants.isCamera == 2013) {
						intent.putExtra("type", 0);
					} else if (Constants.isCamera == 2014) {
						intent.putExtra("type", 4);
					} else if (Constants.isCamera == 2015) {

						intent.putExtra("type", 5);

					}
					mainActivity.startActivity(intent);
				}

				else if (QDPayPluginApp.app.getClientConsumeBean() != null
						&& QDPayPluginApp.app.getClientConsumeBean()
						.getPayeeName() != null
						&& QDPayPluginApp.app.getClientConsumeBean()
						.getPayeeName().equals("订单号付款")) {

					// Both signature activities hold the listener in a static field, so whichever
					// one returns the drawn image calls isShowImage on this instance.
					SignActivity.showSignImageListener = QDTransactionSuccessView.this;
					QDSignatureActivity.showSignImageListener = QDTransactionSuccessView.this;
					Intent intent = new Intent(mainActivity, QDSignatureActivity.class);
					mainActivity.startActivity(intent);

				} else {
					mainActivity.sendPayResult(1, "成功", resultGroup[6], resultGroup[4]);
				}
			}
		});

		btn_re_sign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-sign uploads again only for order-number payments, and updataPhoto refuses
				// until finalSign exists.
				if (QDPayPluginApp.app.getClientConsumeBean() != null
						&& QDPayPluginApp.app.getClientConsumeBean()
						.getPayeeName() != null
						&& QDPayPluginApp.app.getClientConsumeBean()
						.getPayeeName().equals("订单号付款")) {
					updataPhoto();
				} else {
					mainActivity.sendPayResult(1, "成功", resultGroup[6], resultGroup[4]);
				}

			}
		});


        // The inflated content is wrapped in the details layout, and that wrapper, not view,
        // becomes the screen's view.
        RelativeLayout detailsLayout = (RelativeLayout) LayoutInflater.from(mainActivity).inflate(QDPAYR.layout.getId(packageName, "payplugin_transaction_details2"), null);
        detailsLayout.addView(view);

        setView(detailsLayout);

		view.setAnimation(AnimationUtils.loadAnimation(mainActivity, QDPAYR.anim.getId(packageName, "push_up_in")));
	}

	/**
	 * 图像更新
	 */
	public void updataPhoto() {
		// Without finalSign on the app object, no upload starts and the user is asked to sign
		// first.
		if (QDPayPluginApp.app.finalSign == null) {
            Property.printToast(mainActivity, "请先签名", 5000);
			return;
		}

		uploadSign();
	}

    public void uploadSign() {
        showProgressDialogAuto(mainActivity, "正在处理，请稍候");
        // The upload reads the signature from this fixed file in the app's private files
        // directory.
        String imageBuffer = mainActivity.getFilesDir() + "/image.png";
        // Only the first slot is filled, with the order id resultGroup[4]; the other four stay null.
        String[] strings = new String[5];
        strings[0] = resultGroup[4];
        new UploadUtil(mainActivity, imageBuffer, com.prilalix.keaiduo.tools.Property.URLSTRING, "消费_签字", strings)
                .setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() { // 接口实现，定义在UploadUtil类中

                    @Override
                    public void onUploadDone(int responseCode, String[] resultCode) {
                        // A null resultCode leaves the dialog open and reports nothing, and so
                        // does code 4. Code 1 reports success; any other code shows resultCode[1]
                        // and reports -1 with the failure text.
                        if (null != resultCode) {
                            if (responseCode == 1) {

                                if (QDView.progressDialog != null) {
                                    QDView.progressDialog.dismiss();
                                    QDView.progressDialog = null;
                                }

                                mainActivity.sendPayResult(1, "成功", resultGroup[6], resultGroup[4]);

                                Property.printToast(mainActivity, "操作成功", 5000);
                            } else if (responseCode != 4) { // Unusual return

                                if (QDView.progressDialog != null) {
                                    QDView.progressDialog.dismiss();
                                    QDView.progressDialog = null;
                                }

                                Property.printToast(mainActivity, resultCode[1], 5000);
                                mainActivity.sendPayResult(-1, "订单号付款签名失败", resultGroup[6], resultGroup[4]);
                            }
                        }
                    }
                });
	}


	/**
	 * A modal dialog box refresh.
	 * 
	 * @param context
	 * @param txt
	 */
	@Override
	public void showProgressDialogAuto(Context context, String txt) {
		// The dialog is a static field on QDView shared by every view; a call while it exists only
		// replaces its content with the new text instead of opening a second dialog.
		if (QDView.progressDialog == null) {

			QDView.progressDialog = new ProgressDialog(context, QDPAYR.style.getId(packageName, "Dialog_Fullscreen")) {
				// 处理返回按钮屏蔽返回键
				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					// Returning false without calling super keeps the dialog from reacting to back
					// or menu, so the user cannot dismiss it while work runs.
					if ((keyCode == KeyEvent.KEYCODE_BACK)
							|| (keyCode == KeyEvent.KEYCODE_MENU)) {
						return false;
					}
					return super.onKeyDown(keyCode, event);
				}
			};
			// Any exception from show is swallowed, and content setup still runs.
			try {
				QDView.progressDialog.setCanceledOnTouchOutside(false);
				QDView.progressDialog.show();
			} catch (Exception e) {
			}

			LayoutInflater factory = LayoutInflater.from(context);
			View view = factory.inflate(QDPAYR.layout.getId(packageName, "progress_dialog"), null);
			view.setPadding(15, 15, 15, 15);
			TextView tv = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "text"));
			tv.setText(txt);
			// The custom progress layout replaces the window content after show, so only txt and
			// the spinner layout are displayed.
			QDView.progressDialog.getWindow().setContentView(view);
		} else {
			LayoutInflater factory = LayoutInflater.from(context);
			View view = factory.inflate(QDPAYR.layout.getId(packageName, "progress_dialog"), null);
			view.setPadding(15, 15, 15, 15);
			TextView tv = (TextView) view.findViewById(QDPAYR.id.getId(packageName, "text"));
			tv.setText(txt);
			QDView.progressDialog.getWindow().setContentView(view);

		}
	}

	@Override
	public void onShow() {
		super.onShow();
		// Both navigation buttons are hidden on the result screen, leaving only the buttons in the
		// view to move on.
		narViewController.getButtonR().setVisibility(View.INVISIBLE);
		narViewController.getButtonL().setVisibility(View.INVISIBLE);
		narViewController.getNavView().setText("交易结果");

		getBackgroundPath();
	}

	/**
	 * 通知后台交易结果：
	 */
	protected void doNetUpdateUserSign() {

		// With signatures off, nothing is sent: the handler gets COMPLETE directly and reports the
		// result.
		if (!QDPayPluginApp.app.isShowUserSign()) {
			Message msg = new Message();
			msg.what = COMPLETE;
			handler.sendMessage(msg);
		}

		else {
			// The JSON has two fields: finalSignData, the finalSign array converted to a string,
			// and cleanedSignData, a string of nested arrays built from loopArray; for example,
			// strokes {1,2} and {3} become "[[1,2],[3]]". A JSONException is only printed, so the
			// JSON may be sent with fewer fields.
			JSONObject sign = new JSONObject();
			try {
				String finalSignData = Constants.convertArray2String(qdApp().finalSign);
				sign.put("finalSignData", finalSignData);

				JSONArray cleanedSignData = new JSONArray();
				Object[] objects = qdApp().loopArray.getAll();
				for (int i = 0; i < objects.length; i++) {

					// Each loopArray element is cast to int[], so any other element type throws
					// ClassCastException.
					int[] ints = (int[]) objects[i];

					JSONArray each = new JSONArray();
					for (int j = 0; j < ints.length; j++) {
						each.put(ints[j]);
					}
					cleanedSignData.put(each);
				}

				sign.put("cleanedSignData", cleanedSignData.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			JSONArray mArray = new JSONArray();
			mArray.put(new JSONArray());

			String usersignature = sign.toString();
			Constants.d(TAG, "sign::" + usersignature);

			String pbcclientgid = qdApp().getGuid();
			String appsign = qdApp().getAppSign();
			QDUsersignRequest request = new QDUsersignRequest(mainActivity, this, appsign, pbcclientgid, usersignature);

			QDNet net = QDNet.getInstance();

			// The handler closes this dialog when the reply is posted.
			showProgressDialog();

			net.sendNetRequestAyn(request, new QDNetRequestListener() {

				@Override
				public void onResponse(QDNetResponse response) {
					QDUsersignBean bean = (QDUsersignBean) response.getbean();
					// The return code is parsed as an integer: 1 maps to COMPLETE, and anything
					// else maps to -99, which the handler shows as an alert with the description.
					int code = Integer.parseInt(bean.getReturnCode());

					Message msg = new Message();
					msg.obj = bean.getDesc();

					switch (code) {
						case 1:
							msg.what = COMPLETE;
							handler.sendMessage(msg);
							break;
						default:
							msg.what = -99;
							handler.sendMessage(msg);
							break;
					}
				}
			});
		}
	}

    /**
     * A three-button dialog: "yes" reports type 1 and "no" reports type 4, both through
     * doNetUpdateUserSign; the cancel button has no listener.
     */
    public void showDialog() {
        String str_info = mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "payplugin_transaction_description"));
        String str_pay_action = mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "yes"));
        String str_back_main = mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "no"));
        String str_cancel = mainActivity.getResources().getString(QDPAYR.string.getId(packageName, "cancel"));
        showDialogVertical(mainActivity, str_info, str_pay_action, str_back_main, str_cancel, new QDOnclickListener() {

                    @Override
                    public void onClick() {
                        type = 1;
                        btn_re_sign.setEnabled(false);
                        doNetUpdateUserSign();
                    }
                }, new QDOnclickListener() {

                    @Override
                    public void onClick() {
                        type = 4;
                        btn_re_sign.setEnabled(false);
                        doNetUpdateUserSign();
                    }
                }, null);
    }

	@Override
	public void isShowImage(Bitmap bitmap) {
		// A null or recycled bitmap is ignored and the screen stays unchanged.
		if (null != bitmap && !bitmap.isRecycled()) {
			// Bitmap.createBitmap returns an immutable bitmap, which is kept in bufferBitmap so
			// the handler can recycle it later.
			bufferBitmap = Bitmap.createBitmap(bitmap);
			imageView.setImageBitmap(bufferBitmap);
			imageView.setVisibility(View.VISIBLE);

			Display display = mainActivity.getWindowManager().getDefaultDisplay();
			int screen_width = display.getWidth();
			ViewGroup.LayoutParams para = imageView.getLayoutParams();

			// On displays 320 pixels wide or less, the image is set to 160 by 140 pixels.
			if (screen_width <= 320) {
				para = imageView.getLayoutParams();
				para.height = 140;
				para.width = 160;
				imageView.setLayoutParams(para);
			}
			// Add-sign is swapped for re-sign, and textView is shown; tapping textView finishes
			// the payment.
			btn_addSign.setVisibility(View.GONE);
			btn_re_sign.setVisibility(View.VISIBLE);
			textView.setVisibility(View.VISIBLE);

			relativeLayout_all.setBackgroundResource(QDPAYR.drawable.getId(packageName, "sign_bg1"));
		}
	}

	/**
	 * An AsyncTask that sends an order signature request through CustomerHttpClient; onPreExecute
	 * and onPostExecute run on the UI thread around the background call.
	 */
	class TaskUserSign extends AsyncTask<String, Integer, String> {
		String[] initResult;

		@Override
		protected void onPreExecute() {
			showProgressDialogAuto(mainActivity, "正在处理，请稍候");
		}

		@Override
		protected String doInBackground(String... params) {
			// params build the request through SignRequest, and the response array lands in
			// initResult for onPostExecute to read.
			initResult = CustomerHttpClient.getResObject(Property.USERSIGN, com.prilalix.keaiduo.tools.Property.URLSTRING,
					SignRequest.queryProtocolAccountDetailRequest(params), mainActivity, "订单签名", Constants.bussOrder);
			// The return value is a constant; the real result travels through initResult.
			return "1";

		}


		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String unused) {
			if (QDView.progressDialog != null) {
				QDView.progressDialog.dismiss();
				QDView.progressDialog = null;
			}
			// A null initResult leaves the payment unreported. "0000" in the first entry reports
			// success, and any other value reports the failure text, still with code 1.
			if (null != initResult) {
				if (initResult[0].equals("0000")) {
					mainActivity.sendPayResult(1, "成功", resultGroup[6], resultGroup[4]);
				} else {

					mainActivity.sendPayResult(1, "订单号付款签名失败", resultGroup[6], resultGroup[4]);
				}

			}
		}

		@Override
		protected void onCancelled() {
			// Cancelling only closes the shared dialog and sends no result.
			if (QDView.progressDialog != null) {
				QDView.progressDialog.dismiss();
				QDView.progressDialog = null;
			}
		}
	}

}
