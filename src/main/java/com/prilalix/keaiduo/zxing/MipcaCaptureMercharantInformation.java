/*
 * Collects a merchant's details for WeChat payment registration, including a three-level industry
 * picker, and submits them. When the screen is created, setButton wires the views and requests the
 * category list. Its completion callback copies three bean lists from static fields of
 * WeiXinPay_GetCategoryListResolve and builds the level-one names and lmids. Picking a level-one
 * item keeps the level-two beans whose 类目级别 equals that item's lmid, and a level-two pick filters
 * level three the same way. A level-three pick stores its 类目ID, and the submit button validates
 * the form and then calls checkOrderStatus.
 */
package com.prilalix.keaiduo.zxing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.prilalix.keaiduo.bean.WXCategoryBean;
import com.prilalix.keaiduo.request.WeiXinPayEditMercharantInforRequest;
import com.prilalix.keaiduo.request.WeiXinPay_GetCategoryListRequest;
import com.prilalix.keaiduo.resolve.WeiXinPay_GetCategoryListResolve;
import com.prilalix.keaiduo.tools.BaseActivity;
import com.prilalix.keaiduo.tools.MyTask;
import com.prilalix.keaiduo.tools.Property;
import com.star.clove.R;

import java.util.ArrayList;

public class MipcaCaptureMercharantInformation extends BaseActivity implements View.OnClickListener {

	Button mip_back;// 返回

	EditText mip_merchartname_edit,// 商户名称
			mip_merchartabbreviation_edit,// 商户简称
			mip_merchartphone_edit,// 商户电话
			mip_lianximan_edit,// 联系人
			mip_lianxiphone_edit,// 联系电话
			mip_lianximail_edit,// 联系邮箱
			mip_merchantremark_re;// 备注

	EditText mip_weixingongzhonghao_edit;// 微信公众号

	Button fillinformation_getmsgcode_btn;

	private EditText industry_1;
	String[] industry_group1;

	private EditText industry_2;
	String[] industry_group2;

	private EditText industry_3;
	String[] industry_group3;

	int[] industry_int2 = { R.array.industry_20, R.array.industry_21 };

	/**
	 * Level-two beans belonging to the chosen level-one item; cleared and refilled on every
	 * level-one pick.
	 */
	ArrayList<WXCategoryBean> industry_group2List = new ArrayList<WXCategoryBean>();
	/**
	 * Level-three category ID sent as strNo[8]; an empty value blocks submission, and any pick at
	 * a higher level clears it again.
	 */
	String selectedIndustryId3 = "";
	ArrayList<WXCategoryBean> industry_group3List = new ArrayList<WXCategoryBean>();

	/**
	 * Parallel arrays, each indexed the same way as the item list of its dialog, so index i in
	 * every array describes the same bean.
	 */
	String[] industry_id3, industry_level1, industry_level2, industry_level3, lmid1, lmid2, lmid3;

	String mip_businesscategory_str;

	/**
	 * Each listener remembers the last picked position so its dialog reopens with that item
	 * checked; all start at position 0.
	 */
	private RadioOnClickIndustry1 radioOnClickIndustry1 = new RadioOnClickIndustry1(0);
	private RadioOnClickIndustry2 radioOnClickIndustry2 = new RadioOnClickIndustry2(0);
	private RadioOnClickIndustry3 radioOnClickIndustry3 = new RadioOnClickIndustry3(0);

	/**
	 * Raw category lists for the three levels, replaced by reference when the category request
	 * completes.
	 */
	ArrayList<WXCategoryBean> wxCategoryBeanList1 = new ArrayList<WXCategoryBean>();
	ArrayList<WXCategoryBean> wxCategoryBeanList2 = new ArrayList<WXCategoryBean>();
	ArrayList<WXCategoryBean> wxCategoryBeanList3 = new ArrayList<WXCategoryBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mipcacapturemercharantinformation);
		setButton();

		init();

	}

	public void setButton() {
		mip_back = (Button) findViewById(R.id.mip_back);
		mip_merchartname_edit = (EditText) findViewById(R.id.mip_merchartname_edit);
		mip_merchartabbreviation_edit = (EditText) findViewById(R.id.mip_merchartabbreviation_edit);
		mip_merchartphone_edit = (EditText) findViewById(R.id.mip_merchartphone_edit);
		mip_lianximan_edit = (EditText) findViewById(R.id.mip_lianximan_edit);
		mip_lianxiphone_edit = (EditText) findViewById(R.id.mip_lianxiphone_edit);
		mip_lianximail_edit = (EditText) findViewById(R.id.mip_lianximail_edit);
		mip_merchantremark_re = (EditText) findViewById(R.id.mip_merchantremark_edit);
		mip_weixingongzhonghao_edit = (EditText) findViewById(R.id.mip_weixingongzhonghao_edit);
		fillinformation_getmsgcode_btn = (Button) findViewById(R.id.fillinformation_getmsgcode_btn);

		industry_1 = (EditText) findViewById(R.id.industry_1);
		industry_2 = (EditText) findViewById(R.id.industry_2);
		industry_3 = (EditText) findViewById(R.id.industry_3);

		mip_back.setOnClickListener(this);
		fillinformation_getmsgcode_btn.setOnClickListener(this);

		industry_1.setOnClickListener(this);
		industry_2.setOnClickListener(this);
		industry_3.setOnClickListener(this);

		// Only slots 0 to 2 are filled; slot 2 is the task name, which is also passed to MyTask as
		// its label.
		String[] str = new String[5];
		str[0] = Property.userInfo.getUserForId();
		str[1] = Property.userInfo.getAccessCredentials();

		str[2] = "微信支付_获取经营类目列表";

		MyTask myTask = new MyTask(this, 88, str[2], WeiXinPay_GetCategoryListRequest
				.weiXinPay_GetCategoryListRequest(str));

		// industry_group1 stays null until this callback runs, so the level-one dialog has no item
		// array before then.
		myTask.setMyTaskResult(new MyTask.MyTaskResult() {
			@Override
			public void onComplete(String[] result) {

				wxCategoryBeanList1 = WeiXinPay_GetCategoryListResolve.wxCategoryBeanList1;
				wxCategoryBeanList2 = WeiXinPay_GetCategoryListResolve.wxCategoryBeanList2;
				wxCategoryBeanList3 = WeiXinPay_GetCategoryListResolve.wxCategoryBeanList3;

				// Arrays are sized from the list so that name, level and lmid share index k with
				// the same bean.
				industry_group1 = new String[wxCategoryBeanList1.size()];
				industry_level1 = new String[wxCategoryBeanList1.size()];
				lmid1 = new String[wxCategoryBeanList1.size()];

				for (int k = 0; k < wxCategoryBeanList1.size(); k++) {
					industry_group1[k] = wxCategoryBeanList1.get(k).get类目名称();
					industry_level1[k] = wxCategoryBeanList1.get(k).get类目级别();
					lmid1[k] = wxCategoryBeanList1.get(k).getLmid();
				}

			}
		});

	}

	public void init() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks run in order and stop at the first failure with a toast; contact name, contact
		// phone, email and the public-account field are never checked.
		case R.id.fillinformation_getmsgcode_btn:

			if (mip_merchartname_edit.getText().toString().trim().equals("")) {
				// The field's hint is reused as the toast text, so the hint must read as a prompt.
				Toast.makeText(this, mip_merchartname_edit.getHint().toString(), 1000)
						.show();
				break;
			}

			if (mip_merchartabbreviation_edit.getText().toString().trim().equals("")) {
				Toast.makeText(this, mip_merchartabbreviation_edit.getHint().toString(),
						1000).show();
				break;
			}

			if (mip_merchartphone_edit.getText().toString().trim().equals("")) {
				Toast.makeText(this, mip_merchartphone_edit.getHint().toString(), 1000)
						.show();
				break;
			}

			// Commas are removed before the emptiness test, so text made only of commas counts as
			// empty; unlike the text fields above, it is not trimmed.
			if (industry_1.getText().toString().replace(",", "").equals("")) {
				Toast.makeText(this, "请选择一级行业", 1000).show();
				break;
			}

			if (industry_2.getText().toString().replace(",", "").equals("")) {
				Toast.makeText(this, "请选择二级行业", 1000).show();
				break;
			}

			// The ID is checked as well as the text, because the ID is what gets submitted and it
			// is cleared whenever a higher level changes.
			if (industry_3.getText().toString().replace(",", "").equals("")
					|| selectedIndustryId3.equals("")) {
				Toast.makeText(this, "请选择三级行业", 1000).show();
				break;
			}

			if (mip_merchantremark_re.getText().toString().trim().equals("")) {
				Toast.makeText(this, mip_merchantremark_re.getHint().toString(), 1000)
						.show();
				break;
			}

			checkOrderStatus();
			break;
		case R.id.mip_back:
			finish();
			break;
		case R.id.industry_1:

			// The listener's stored index preselects the previous choice, and the same listener
			// receives the new pick.
			AlertDialog ad1 = new AlertDialog.Builder(this).setTitle("请选择一级行业")
					.setSingleChoiceItems(industry_group1, radioOnClickIndustry1.getIndex(),
							radioOnClickIndustry1).create();
			ad1.show();

			break;
		case R.id.industry_2:

			// Null until a level-one item is picked; an empty array means the chosen level-one
			// item has no level-two children, which shows the same prompt.
			if (industry_group2 == null || industry_group2.length == 0) {
				Property.printToast(this, "请先选择一级行业", 5000);
			} else {
				AlertDialog ad2 = new AlertDialog.Builder(this).setTitle("请选择二级行业")
						.setSingleChoiceItems(industry_group2, radioOnClickIndustry2.getIndex(),
								radioOnClickIndustry2).create();
				ad2.show();
			}

			break;
		case R.id.industry_3:

			if (industry_group3 == null || industry_group3.length == 0) {
				Property.printToast(this, "请先选择二级行业", 5000);
			} else {
				AlertDialog ad3 = new AlertDialog.Builder(this).setTitle("请选择三级行业")
						.setSingleChoiceItems(industry_group3, radioOnClickIndustry3.getIndex(),
								radioOnClickIndustry3).create();
				ad3.show();
			}

			break;
		}

	}

	public void checkOrderStatus() {

		// Slots 0 to 11 are filled by position and the rest stay null, so the request builder
		// depends on this exact order.
		String[] strNo = new String[15];
		strNo[0] = Property.userInfo.getUserForId();
		strNo[1] = Property.userInfo.getAccessCredentials();
		strNo[2] = mip_merchartname_edit.getText().toString();
		strNo[3] = mip_merchartabbreviation_edit.getText().toString();

		strNo[4] = mip_merchartphone_edit.getText().toString();
		strNo[5] = mip_lianximan_edit.getText().toString();
		strNo[6] = mip_lianxiphone_edit.getText().toString();
		strNo[7] = mip_lianximail_edit.getText().toString();

		strNo[8] = selectedIndustryId3;

		strNo[9] = mip_merchantremark_re.getText().toString();
		strNo[10] = mip_weixingongzhonghao_edit.getText().toString();

		// Maps the current fill flag to a submission type: "0" sends "1" and "-1" sends "2"; any
		// other flag leaves strNo[11] null.
		if (Property.userInfoBean.get微信商户信息填写标识().equals("0"))
		{
			strNo[11] = "1";
		} else if (Property.userInfoBean.get微信商户信息填写标识().equals("-1"))
		{
			strNo[11] = "2";
		}

		MyTask myTask = new MyTask(this, 87, "微信支付_报备商户信息",
				WeiXinPayEditMercharantInforRequest.weiXinPayEditMercharantInforRequest(strNo));

		myTask.setMyTaskResult(new MyTask.MyTaskResult() {
			@Override
			public void onComplete(String[] result) {

				// After the request completes, the result screen is opened. The flag is then set
				// to "1", and the notice and review time are cleared, because the result screen
				// shows those rows only when they are non-empty.
				Intent intent1 = new Intent(MipcaCaptureMercharantInformation.this,
						MipcaCaptureMercharantInformationRes.class);
				startActivity(intent1);

				Property.userInfoBean.set微信商户信息填写标识("1");
				Property.userInfoBean.set微信交易未开通提示语("");
				Property.userInfoBean.set微信商户审核时间("");
				Toast.makeText(MipcaCaptureMercharantInformation.this, "提交成功",
						1000).show();
				finish();

			}
		});

	}

	/**
	 * Handles a level-one pick and rebuilds the level-two choices from it.
	 */
	class RadioOnClickIndustry1 implements DialogInterface.OnClickListener {
		private int index;

		public RadioOnClickIndustry1(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {

			setIndex(whichButton);

			// Lower levels are reset so that a level-two or level-three choice from the previous
			// parent cannot be submitted.
			industry_1.setText(industry_group1[index]);
			industry_2.setText("");
			industry_3.setText("");

			industry_group2List.clear();
			industry_group3List.clear();
			industry_group2 = null;
			industry_group3 = null;
			selectedIndustryId3 = "";

			// 二级类目的类目级别指向所选一级类目的 lmid
			for (int k = 0; k < wxCategoryBeanList2.size(); k++) {
				// A level-two bean is kept when its 类目级别 equals the picked item's lmid; for
				// example, if lmid1[index] is "A", only beans whose level field is "A" are added.
				if (lmid1[index].equals(wxCategoryBeanList2.get(k).get类目级别())) {
					industry_group2List.add(wxCategoryBeanList2.get(k));
				}

			}

			// The arrays are sized to the number of matches; zero matches gives an empty array,
			// and tapping industry_2 then shows the level-one prompt.
			industry_group2 = new String[industry_group2List.size()];
			industry_level2 = new String[industry_group2List.size()];
			lmid2 = new String[industry_group2List.size()];

			for (int j = 0; j < industry_group2List.size(); j++) {
				industry_group2[j] = industry_group2List.get(j).get类目名称();
				industry_level2[j] = industry_group2List.get(j).get类目级别();
				lmid2[j] = industry_group2List.get(j).getLmid();

			}

			// The dialog closes on the first tap, because it has no confirm button.
			dialog.dismiss();
		}
	}

	class RadioOnClickIndustry2 implements DialogInterface.OnClickListener {
		private int index;

		public RadioOnClickIndustry2(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			setIndex(whichButton);
			// Same cascade one level down: the level-three text, list and ID are reset before
			// filtering by lmid2.
			industry_2.setText(industry_group2[index]);
			industry_3.setText("");

			industry_group3List.clear();
			industry_group3 = null;
			selectedIndustryId3 = "";

			for (int k = 0; k < wxCategoryBeanList3.size(); k++) {
				if (lmid2[index].equals(wxCategoryBeanList3.get(k).get类目级别())) {
					industry_group3List.add(wxCategoryBeanList3.get(k));
				}

			}

			industry_group3 = new String[industry_group3List.size()];
			industry_level3 = new String[industry_group3List.size()];
			lmid3 = new String[industry_group3List.size()];
			// Category IDs are collected only at level three, since only the level-three ID is
			// submitted.
			industry_id3 = new String[industry_group3List.size()];

			for (int j = 0; j < industry_group3List.size(); j++) {
				industry_group3[j] = industry_group3List.get(j).get类目名称();

				industry_level3[j] = industry_group3List.get(j).get类目级别();
				lmid3[j] = industry_group3List.get(j).getLmid();

				industry_id3[j] = industry_group3List.get(j).get类目ID();
			}

			dialog.dismiss();
		}
	}

	class RadioOnClickIndustry3 implements DialogInterface.OnClickListener {
		private int index;

		public RadioOnClickIndustry3(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			setIndex(whichButton);
			industry_3.setText(industry_group3[index]);
			// Name and ID are taken at the same index, so the text field and the submitted ID stay
			// paired.
			selectedIndustryId3 = industry_id3[index];
			dialog.dismiss();
		}
	}
}
