/*
 * Locks the app behind a drawn unlock pattern that LocusPassWordView checks. A correct drawing
 * sets RESULT_FIRST_USER and closes the screen. Each wrong drawing counts toward five attempts,
 * and the fifth posts attemptLockout, which blocks touch for a 30-second CountDownTimer. Two other
 * exits end the same way: they clear the stored pattern, write false under "locus" in the "data"
 * preferences and open another screen. "Other login" trims the stored user names and opens
 * LoginActivity, while the forgot-password dialog deletes every user_else row and opens
 * MainActivity.
 */
package com.prilalix.locus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.keaiduo.database.User_SqliteHelper;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.FlashActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.star.clove.R;

public class LocusLoginActivity extends Activity {
	private LocusPassWordView lpwv;
	private TextView text1;
	private TextView text2;
	TextView locus_login_tvNoSetPassword;
	TextView locus_login_otherlogin;
	/**
	 * Counts wrong drawings since the last lockout. Reaching 5 triggers attemptLockout, and the
	 * countdown's onFinish sets it back to 0.
	 */
	private int mFailedPatternAttemptsSinceLastTimeout = 0;
	private CountDownTimer mCountdownTimer = null;
	private Handler mHandler = new Handler();
	String username;

	/**
	 * Posted 2 seconds after a wrong drawing, so the failed pattern stays visible briefly before
	 * it is wiped.
	 */
	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			lpwv.clearPassword();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.locus_login_activity);
		setTitle("系统登录");
		Intent intent = getIntent();
		username = intent.getStringExtra("username");

		lpwv = (LocusPassWordView) findViewById(R.id.locus_login_mLocusPassWordView);
		text1 = (TextView) findViewById(R.id.locus_login_text1);

		// Shows a masked number: the first three and last three characters around five asterisks,
		// so "12345678901" becomes "123*****901". Names of 10 characters or fewer leave the
		// layout's default text.
		if (!username.equals("") && username.length() > 10) {

			text1.setText("用户手机号："
					+ username.substring(0, 3)
					+ "*****"
					+ username.substring(
							username.length() - 3, username.length()));
		}

		text2 = (TextView) findViewById(R.id.locus_login_text2);

		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String mPassword) {
				if (lpwv.verifyPassword(mPassword)) {
					// RESULT_FIRST_USER reports the successful unlock to the activity that started
					// this one.
					LocusLoginActivity.this.setResult(RESULT_FIRST_USER);
					LocusLoginActivity.this.finish();
				} else {
					mFailedPatternAttemptsSinceLastTimeout++;
					// Remaining tries: the third failure gives 2, and the fifth gives 0 and also
					// shows the 30-second toast. Later values would be negative and leave the
					// label unchanged.
					int retry = 5 - mFailedPatternAttemptsSinceLastTimeout;
					if (retry >= 0) {
						if (retry == 0)
							Toast.makeText(LocusLoginActivity.this,
									"您已5次输错密码，请30秒后再试！",
									Toast.LENGTH_SHORT).show();
						text1.setText("密码错误，还可以再输入" + retry + "次");
						text1.setTextColor(Color.RED);
					}

				}
				// After five failures lock input for 30 seconds
				if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
					// Once the limit is reached the lockout starts a second later and the 2-second
					// clear is skipped, because attemptLockout clears the pattern itself.
					mHandler.postDelayed(attemptLockout, 1000);
				} else {
					lpwv.postDelayed(mClearPatternRunnable, 2000);
				}

			}

			@Override
			public void onStartDraw(boolean ontouch) {
				// text2 is shown only while a drawing is in progress.
				if (ontouch) {
					text2.setVisibility(View.VISIBLE);
				} else {
					text2.setVisibility(View.INVISIBLE);
				}
			}
		});

		locus_login_tvNoSetPassword = (TextView) findViewById(R.id.locus_login_tvNoSetPassword);
		locus_login_tvNoSetPassword
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						alert(LocusLoginActivity.this,
								"忘记密码将会清空手势密码，需要进入后重新登录");

					}
				});

		locus_login_otherlogin = (TextView) findViewById(R.id.locus_login_otherlogin);
		locus_login_otherlogin
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (FlashActivity.flashActivity != null) {
							FlashActivity.flashActivity.finish();
						}

						User_SqliteHelper usersql = new User_SqliteHelper(
								LocusLoginActivity.this, "shanghuban", null, 2);
						Cursor cursor;
						cursor = usersql.query("user_else");
						int count = cursor.getCount();
						if (count > 0) {
							// Trim stored user names down to the 11-digit phone number
							for (int i = 0; i < count; i++) {
								cursor.moveToPosition(i);
								String cursorString = cursor.getString(1);
								if (!cursorString.equals("")
										&& cursorString.length() > 11) {

									String sqlUsername = cursor.getString(1);

									Log.e("sqlUsername   " + sqlUsername, "11 "
											+ sqlUsername.substring(0, 11));
									sqlUsername = sqlUsername.substring(0, 11);
									// Doubles single quotes so the value stays inside the quoted
									// SQL literal built below.
									String sqlValue = sqlUsername.replace("'", "''");
									String sqlStr = "update user_else set userName='"
											+ sqlValue
											+ "'"
											+ "where userName like'"
											+ sqlValue
											+ "%'";

									usersql.update(sqlStr);

								}
							}
						}
						cursor.close();
						usersql.close();

						// Clears the stored pattern so the next launch does not ask for this lock
						// again.
						lpwv.resetPassWord("");

						if (FlashActivity.flashActivity != null) {
							FlashActivity.flashActivity.finish();
						}
						SharedPreferences shareinfo = getSharedPreferences(
								"data", MODE_PRIVATE);
						Editor sharedata = shareinfo.edit();
						// A false "locus" flag records in the shared preferences that no gesture
						// lock is active.
						sharedata.putBoolean("locus", false);
						sharedata.commit();
						Intent intent = new Intent(LocusLoginActivity.this,
								LoginActivity.class);
						intent.putExtra("type", 0);
						LocusLoginActivity.this.startActivity(intent);
						LocusLoginActivity.this.finish();
					}
				});

	}

	Runnable attemptLockout = new Runnable() {
		@Override
		public void run() {
			lpwv.clearPassword();
			lpwv.disableTouch();
			lpwv.setEnabled(false);
			// Starting at 30001 ms makes the first tick compute 30001 / 1000 - 1 = 29. Ticks then
			// arrive once a second until the 30 seconds run out.
			mCountdownTimer = new CountDownTimer(30001, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Shows one less than the whole seconds left. Below 2000 ms this reaches 0,
					// and the labels go back to the masked number and a black redraw prompt.
					int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
					if (secondsRemaining > 0) {
						text1.setText(secondsRemaining + " 秒后重试");
					} else {
						if (!username.equals("") && username.length() > 10) {

							text1.setText("用户手机号："
									+ username.substring(0, 3)
									+ "*****"
									+ username.substring(
											username.length() - 3,
											username.length()));
						}
						text1.setTextColor(Color.BLACK);
						text2.setText("请重新绘制解锁图案");
						text2.setTextColor(Color.BLACK);
					}
				}

				@Override
				public void onFinish() {
					lpwv.enableTouch();
					// Re-enables drawing and resets the failure count, so the user gets five fresh
					// attempts.
					mFailedPatternAttemptsSinceLastTimeout = 0;
					if (mCountdownTimer != null) {
						mCountdownTimer.cancel();
					}
				}
			}.start();
		}
	};

	/**
	 * Builds a confirm dialog from the user_exit layout. Confirming deletes every user_else row,
	 * clears the pattern, sets the "locus" flag false, finishes any held FlashActivity and opens
	 * MainActivity. Cancel only dismisses the dialog.
	 */
	public void alert(Activity activity, String textStr) {
		View v1 = activity.getLayoutInflater().inflate(R.layout.user_exit,
				null);
		final Dialog dia = new Dialog(activity, R.style.dialog);
		dia.setContentView(v1);
		dia.show();
		dia.setCanceledOnTouchOutside(true);

		((TextView) v1.findViewById(R.id.user_exit_title)).setText("提示");

		TextView text = ((TextView) v1.findViewById(R.id.user_exit1_text));
		text.setText(textStr);

		Button bt_quit = (Button) v1.findViewById(R.id.user_exit_quitbtn);
		Button bt_cancel = (Button) v1.findViewById(R.id.user_exit_cancelbtn);

		bt_quit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dia.dismiss();
				User_SqliteHelper usersql = new User_SqliteHelper(
						LocusLoginActivity.this, "shanghuban", null, 2);
				String delStr = "delete from user_else";
				usersql.delete(delStr);
				usersql.close();
				lpwv.resetPassWord("");
				if (FlashActivity.flashActivity != null) {
					FlashActivity.flashActivity.finish();
				}
				SharedPreferences shareinfo = getSharedPreferences("data",
						MODE_PRIVATE);
				Editor sharedata = shareinfo.edit();
				sharedata.putBoolean("locus", false);
				sharedata.commit();
				Intent intent = new Intent(LocusLoginActivity.this,
						MainActivity.class);
				LocusLoginActivity.this.startActivity(intent);
				LocusLoginActivity.this.finish();
				if (FlashActivity.flashActivity != null) {
					FlashActivity.flashActivity.finish();
				}
			}
		});
		bt_cancel.setText("取消");
		bt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dia.dismiss();
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returning true consumes the back key, so it does not leave this screen.
		case KeyEvent.KEYCODE_BACK:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}

	}
}
