/*
 * Reuses the payment-details screen for wealth points. init swaps in a private list, sets the 点
 * unit and a new title, and hides paymentdetails_re. getData sends the wealth request type and
 * reads WealthDetailResolve.arrayList.
 */
package com.prilalix.keaiduo.accountdetails;

import android.view.View;

import com.prilalix.keaiduo.bean.PaymentDetailsBean;
import com.prilalix.keaiduo.request.PaymentDetailsRequest;
import com.prilalix.keaiduo.resolve.WealthDetailResolve;
import com.prilalix.keaiduo.tools.MyTask;

import java.util.ArrayList;

/**
 * 财富值明细：与收支明细同一布局和请求，接口类型“管理_财富值明细”，行不可点开
 */
public class WealthDetailActivity extends PaymentDetailsActivity {

	@Override
	public void init() {
		// A fresh list keeps wealth rows out of the static list that the detail screen reads; this
		// override sets no item listener, so rows cannot be tapped.
		rows = new ArrayList<PaymentDetailsBean>();
		unit = "点";
		paymentdetail_title.setText("财富值明细");
		paymentdetails_re.setVisibility(View.GONE);
	}

	@Override
	public void getData(final int pageNo) {
		new MyTask(this, 16, "管理_财富值明细", PaymentDetailsRequest.paymentDetailsRequest(params(pageNo, "管理_财富值明细")))
				.setMyTaskResult(new MyTask.MyTaskResult() {
					@Override
					public void onComplete(String[] result) {
						showData(pageNo, result, WealthDetailResolve.arrayList);
					}
				});
	}
}
