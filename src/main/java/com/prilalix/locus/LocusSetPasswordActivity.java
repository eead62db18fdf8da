/*
 * Lets the user set or change the unlock pattern held by LocusPassWordView. If a pattern already
 * exists, it must be drawn correctly first. Five wrong tries trigger the same 30-second lockout
 * used on the login screen. After that, or when no pattern exists, the new pattern is drawn twice.
 * It is saved, and "locus" is set true in the "data" preferences, only when both drawings match.
 * The reset label either restarts the two-drawing sequence or, while verification is still
 * pending, offers a forgot-password dialog that wipes the stored users and sends the user back to
 * login.
 */
package com.prilalix.locus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.prilalix.keaiduo.database.User_SqliteHelper;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.more.LocusActivity;
import com.prilalix.keaiduo.more.MoreMainActivity;
import com.star.clove.R;

public class LocusSetPasswordActivity extends Activity {
	private LocusPassWordView lpwv;
	private TextView text1;
	private TextView text2;
	private TextView tvReset;
	/**
	 * True while an existing pattern still has to be confirmed. It is set false when there is no
	 * pattern or after a correct verification.
	 */
	private boolean needverify = true;
	/**
	 * Steps through the two drawings: 2 before the first, 1 after it, 0 when the second is
	 * compared.
	 */
	private int setMsgNum = 2;
	private Animation mShakeAnim;
	private int mFailedPatternAttemptsSinceLastTimeout = 0;
	private CountDownTimer mCountdownTimer = null;
	private Handler mHandler = new Handler();
	private String password;
	private String repassword;
	/**
	 * When false, the delayed clear also restores the text2 hint. Error and success messages set
	 * it true so their hint text stays.
	 */
	private Boolean isShow = false;

	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			if (!isShow) {
				text2.setText("绘制完成后请松开手指");
				text2.setTextColor(Color.BLACK);
			}
			lpwv.clearPassword();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.locus_setpassword_activity);
		setTitle("密码设置");

		tvReset = (TextView) findViewById(R.id.locus_setpassword_tvReset);
		lpwv = (LocusPassWordView) findViewById(R.id.locus_setpassword_mLocusPassWordView);
		text1 = (TextView) findViewById(R.id.locus_setpassword_text1);
		text2 = (TextView) findViewById(R.id.locus_setpassword_text2);

		// With no stored pattern, verification is skipped and the user goes straight to drawing a
		// new one.
		if (lpwv.isPasswordEmpty()) {

			needverify = false;
			Toast.makeText(LocusSetPasswordActivity.this, "请设置手势密码",
					Toast.LENGTH_SHORT).show();

		}

		if (needverify) {
			tvReset.setText("忘记密码");
			showDialog("请先解锁原有密码");
			tvReset.setVisibility(View.VISIBLE);
		}

		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String mPassword) {
				Log.e("SetPasswordActivity", "onComplete");
				if (needverify) {
					// An existing pattern has to be confirmed first
					password = mPassword;
					if (lpwv.verifyPassword(mPassword)) {

						password = "";
						repassword = "";
						setMsgNum = 2;
						text1.setText("密码绘制正确,请设置新密码\n或返回清除手势密码!");
						text1.setTextColor(Color.BLUE);
						needverify = false;

						// The old pattern is erased as soon as it is verified. Leaving here
						// therefore leaves no lock, which matches the false flag written below.
						lpwv.resetPassWord("");
						isShow = true;
						tvReset.setText("重新绘制");
						tvReset.setVisibility(View.INVISIBLE);

						SharedPreferences shareinfo = getSharedPreferences(
								"data", MODE_PRIVATE);
						Editor sharedata = shareinfo.edit();
						sharedata.putBoolean("locus", false);
						sharedata.commit();
					} else {
						password = "";
						// Only failed verifications count toward the lockout. Mismatched new
						// drawings do not.
						mFailedPatternAttemptsSinceLastTimeout++;
						int retry = 5 - mFailedPatternAttemptsSinceLastTimeout;
						if (retry >= 0) {
							if (retry == 0)
								Toast.makeText(LocusSetPasswordActivity.this,
										"您已5次密码设置错误，请30秒后再试！",
										Toast.LENGTH_SHORT).show();
							text1.setText("密码错误，还可以再设置" + retry + "次");
							text1.setTextColor(Color.RED);
							isShow = true;
							tvReset.setVisibility(View.VISIBLE);
						}

					}
				} else {
					// New pattern is drawn twice and both drawings must match
					setMsgNum--;
					if (setMsgNum == 1) {
						password = mPassword;
						text1.setText("请再次绘制解锁图案!");
						text1.setTextColor(Color.BLACK);
						isShow = false;
					} else {
						repassword = mPassword;
						if (password.equals(repassword)) {
							isShow = true;
							lpwv.resetPassWord(password);
							showDialog("密码修改成功,请记住密码.");
							SharedPreferences shareinfo = getSharedPreferences(
									"data", MODE_PRIVATE);
							Editor sharedata = shareinfo.edit();
							sharedata.putBoolean("locus", true);
							sharedata.commit();

							LocusSetPasswordActivity.this.finish();
						} else {
							// On a mismatch the counter goes back to 1, so the next drawing is
							// compared with the saved first drawing again.
							setMsgNum++;
							text1.setText("与上次设置不一致，请重试!");
							text1.setTextColor(Color.RED);
							isShow = true;
							tvReset.setVisibility(View.VISIBLE);
						}
					}
				}
				// Either locks input after the fifth failed verification or clears the drawing 2
				// seconds later.
				if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
					mHandler.postDelayed(attemptLockout, 1000);
				} else {
					lpwv.postDelayed(mClearPatternRunnable, 2000);
				}

			}

			@Override
			public void onStartDraw(boolean ontouch) {
				if (ontouch) {
					text2.setVisibility(View.VISIBLE);
				} else {
					text2.setVisibility(View.INVISIBLE);
				}

			}
		});
		View.OnClickListener mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.locus_setpassword_tvReset:
					if (needverify) {
						alert(LocusSetPasswordActivity.this,
								"忘记密码将会清空手势密码，需要进入后重新登录");
					} else {
						// Restarts the two-drawing sequence from the beginning.
						tvReset.setVisibility(View.INVISIBLE);
						password = "";
						repassword = "";
						setMsgNum = 2;
						text1.setText("请绘制解锁图案");
						text1.setTextColor(Color.BLACK);
						showDialog("请重新绘制解锁图案!");
						lpwv.clearPassword();
					}
					break;
				}
			}
		};
		tvReset.setOnClickListener(mOnClickListener);
	}

	Runnable attemptLockout = new Runnable() {
		@Override
		public void run() {
			lpwv.clearPassword();
			lpwv.disableTouch();
			lpwv.setEnabled(false);
			// 30001 ms gives a first displayed value of 29. When the value reaches 0 the prompts
			// are restored, and onFinish re-enables touch and zeroes the failure count.
			mCountdownTimer = new CountDownTimer(30001, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
					if (secondsRemaining > 0) {
						text1.setText(secondsRemaining + " 秒后重试");
					} else {
						text1.setText("请绘制解锁图案");
						text1.setTextColor(Color.BLACK);
						text2.setText("绘制完成后请松开手指");
						text2.setTextColor(Color.BLACK);
					}
				}

				@Override
				public void onFinish() {
					lpwv.enableTouch();
					mFailedPatternAttemptsSinceLastTimeout = 0;
					if (mCountdownTimer != null) {
						mCountdownTimer.cancel();
					}
				}
			}.start();
		}
	};

	/**
	 * Confirming deletes every user_else row, clears the pattern and sets the "locus" flag false.
	 * It then finishes any held MoreMainActivity and LocusActivity instances and opens
	 * LoginActivity.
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
						LocusSetPasswordActivity.this, "shanghuban", null, 2);
				String delStr = "delete from user_else";
				usersql.delete(delStr);
				usersql.close();
				lpwv.resetPassWord("");

				SharedPreferences shareinfo = getSharedPreferences("data",
						MODE_PRIVATE);
				Editor sharedata = shareinfo.edit();
				sharedata.putBoolean("locus", false);
				sharedata.commit();
				if (MoreMainActivity.moreMainActivity != null) {
					MoreMainActivity.moreMainActivity.finish();
				}
				if (LocusActivity.locusActivity != null) {
					LocusActivity.locusActivity.finish();
				}

				Intent intent = new Intent(LocusSetPasswordActivity.this,
						LoginActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing LoginActivity in
				// the task instead of stacking a new one on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				LocusSetPasswordActivity.this.startActivity(intent);
				LocusSetPasswordActivity.this.finish();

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

	/**
	 * Despite its name, this shows a short Toast rather than a dialog.
	 */
	private void showDialog(String title) {
		Toast.makeText(this, title, Toast.LENGTH_SHORT).show();
	}
}
