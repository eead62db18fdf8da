/*
 * Shows the "more" menu screen, whose rows each open another screen. On create it looks up every
 * row and the back button, makes this activity their shared click listener, and shows or hides two
 * rows from flags in Property.userInfoBean. It also stores itself in the static moreMainActivity
 * field and sets Property.jumpType to 3. onClick uses the view id to choose a target. Two rows
 * first check a flag in Property.arrayClientSwitchBean and show its 提示语 text instead of opening
 * when that flag is not "0". The ticket-name row runs ModifyTickeNameResult and picks the next
 * screen from the array it returns.
 */
package com.prilalix.keaiduo.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prilalix.keaiduo.accountdetails.AccountDetailsActivity;
import com.prilalix.keaiduo.cashaccount.CashAccountActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.soldnote.ImmediateSettlementHongBaoActivity;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

/**
 * 更多主界面
 */
public class MoreMainActivity extends BaseActivity implements View.OnClickListener {
	/** 即时到账 */
	RelativeLayout more_immediatesettlement_hongbao_re;
	/** 账户明细 */
	RelativeLayout more_accountdetail_re;
	/** 现金账户 */
	RelativeLayout more_manager_re;
	/** 设备管理 */
	RelativeLayout more_device_re;
	/** 修改小票名字 */
	RelativeLayout more_modifytickename_re;
	/** 设置 */
	RelativeLayout more_set_re;

	/** 返回 */
	Button more_back;
	/** 意图 */
	Intent intent;
	/** 财神当家会员版 */
	RelativeLayout more_caishendangjia_re;
	/** 小微商户 */
	RelativeLayout more_xwsh_re;

	/**
	 * Set in init to the instance most recently created and never cleared here, so it can still
	 * point at a finished activity.
	 */
	public static MoreMainActivity moreMainActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_main);
		// Property.userInfoBean must already be filled before this screen is created, because
		// setButton calls equals on its flag values and a null would throw.
		setButton();
		init();
		Property.jumpType = 3;
	}

	public void setButton() {

		more_immediatesettlement_hongbao_re = (RelativeLayout) findViewById(R.id.more_immediatesettlement_hongbao_re);
		more_accountdetail_re = (RelativeLayout) findViewById(R.id.more_accountdetail_re);
		more_manager_re = (RelativeLayout) findViewById(R.id.more_manager_re);
		more_device_re = (RelativeLayout) findViewById(R.id.more_device_re);
		more_modifytickename_re = (RelativeLayout) findViewById(R.id.more_modifytickename_re);
		more_set_re = (RelativeLayout) findViewById(R.id.more_set_re);
		more_back = (Button) findViewById(R.id.more_back);
		more_xwsh_re = (RelativeLayout) findViewById(R.id.more_xwsh_re);
		// The back button is hidden but still gets the listener, so its branch in onClick only
		// runs if the button is shown again.
		more_back.setVisibility(View.GONE);
		more_immediatesettlement_hongbao_re.setOnClickListener(this);
		more_accountdetail_re.setOnClickListener(this);
		more_manager_re.setOnClickListener(this);
		more_device_re.setOnClickListener(this);
		more_modifytickename_re.setOnClickListener(this);
		more_set_re.setOnClickListener(this);
		more_back.setOnClickListener(this);
		more_xwsh_re.setOnClickListener(this);
		/** 财神当家会员版 */
		more_caishendangjia_re = (RelativeLayout) findViewById(R.id.more_caishendangjia_re);
		more_caishendangjia_re.setOnClickListener(this);

		// Only the exact string "1" shows this row; any other value leaves whatever visibility the
		// layout gives it.
		if (Property.userInfoBean.get小微商户开关().equals("1")) {
			more_xwsh_re.setVisibility(View.VISIBLE);
		}

		// 根据“财神当家会员版开关”字段控制显示
		if (Property.userInfoBean.get财神当家会员版开关().equals("1")) {
			more_caishendangjia_re.setVisibility(View.VISIBLE);

		} else {
			more_caishendangjia_re.setVisibility(View.GONE);
		}

	}

	public void init() {
		moreMainActivity = this;
	}

	@Override
	public void onClick(View v) {
		// Every row shares this one listener; an id not listed here falls to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.more_back:
			intent = new Intent(MoreMainActivity.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.more_immediatesettlement_hongbao_re:
			// 开关不为"0"时只提示
			if (!Property.arrayClientSwitchBean.get加急红包().equals("0")) {
				Toast.makeText(MoreMainActivity.this,
						Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
			} else {
				intent = new Intent(MoreMainActivity.this,
						ImmediateSettlementHongBaoActivity.class);
				intent.putExtra("resultType", 0);
				startActivity(intent);
			}
			break;
		case R.id.more_accountdetail_re:
			intent = new Intent(MoreMainActivity.this,
					AccountDetailsActivity.class);
			startActivity(intent);
			break;
		case R.id.more_manager_re:
			intent = new Intent(MoreMainActivity.this,
					CashAccountActivity.class);
			startActivity(intent);
			break;
		case R.id.more_device_re:
			intent = new Intent(MoreMainActivity.this,
					DeviceManageActivity.class);
			startActivity(intent);
			break;
		case R.id.more_modifytickename_re:
			// Only users whose 用户归属标识 is "0" can go on; all others get a 2000 ms toast telling
			// them to contact customer service.
			if (Property.userInfoBean.get用户归属标识().equals("0")) {
				ModifyTickeNameResult modifyTickeNameResult = new ModifyTickeNameResult(
						this);
				modifyTickeNameResult.next();
				modifyTickeNameResult
						.setBackInModifyTickeNameResult(new ModifyTickeNameResult.InModifyTickeNameResult() {
							@Override
							public void onComplete(String[] result) {
								// A non-empty result[6] opens the result page. An empty one opens
								// the edit page with result[10] passed as "新小票名称", so the array
								// needs at least 7 entries, and 11 in the empty case.
								if (!result[6].equals("")) {
									// 跳转到修改小票名称结果页面
									intent = new Intent(
											MoreMainActivity.this,
											ModifyTickeNameResultActivity.class);
									startActivity(intent);
								} else {
									// 跳转到修改小票名称页面
									intent = new Intent(
											MoreMainActivity.this,
											ModifyTickeNameActivity.class);
									intent.putExtra("新小票名称", result[10]);
									startActivity(intent);

								}
							}
						});
			} else {
				Property.printToast(this, "若您需要修改小票，请与客服人员联系", 2000);

			}
			break;
		case R.id.more_set_re:
			intent = new Intent(MoreMainActivity.this, SetActivity.class);
			startActivity(intent);
			break;
		case R.id.more_xwsh_re:
			// 微商户平台
			intent = new Intent(MoreMainActivity.this,
					SwshWebViewActicity.class);
			startActivity(intent);
			break;
		case R.id.more_caishendangjia_re:
			// Same gate as the immediate-settlement row, but keyed on 会员管理; only "0" opens the
			// screen.
			if (!Property.arrayClientSwitchBean.get会员管理().equals("0")) {
				Toast.makeText(MoreMainActivity.this,
						Property.arrayClientSwitchBean.get提示语(), Toast.LENGTH_LONG).show();
			} else {
				intent = new Intent(MoreMainActivity.this,
						CaiShenDangJiaActicity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
