/*
 * Lists saved repayment cards. The caller passes display texts through setBankList and matching
 * beans through setListbean. Each show rebuilds the adapter from the texts. Tapping row n reads
 * bean n, stores its payee name and card number in the app object and pops back, so both lists
 * must keep the same order and the bean list must be at least as long.
 */
package com.prilalix.qdpayplugin.ui.view.repayment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用还款卡列表：选一张后把持卡人和卡号交给还款界面（QDPayPluginApp 的 swipeName、swipeCardNumber）并返回
 */
public class QDRepaymentBankListViewNew extends QDView {
	private final ListView listView;
	private List bankList;
	private List<QDRepaymentViewBean> listbean;

	public QDRepaymentBankListViewNew(QDPayPluginActivity mainActivity, QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		listView = new ListView(mainActivity);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes listbean, not bankList; a null or shorter listbean throws here.
				QDRepaymentViewBean bean = listbean.get(position);
				qdApp().setSwipeName(bean.getPayeename());
				qdApp().setSwipeCardNumber(bean.getPayeeCardno());
				narViewController.popViewController();
			}
		});
		setView(listView);
	}

	/** 列表显示的文字（持卡人-卡号），可为 null */
	public void setBankList(List bankList) {
		this.bankList = bankList;
	}

	public void setListbean(List<QDRepaymentViewBean> listbean) {
		this.listbean = listbean;
	}

	@Override
	public void onShow() {
		super.onShow();
		narViewController.getNavView().setText("常用还款卡");
		List<String> items = new ArrayList<String>();
		// A null text list is treated as empty.
		if (bankList != null) {
			for (Object o : bankList) {
				// Items are shown through String.valueOf, so entries that are not strings display
				// their toString.
				items.add(String.valueOf(o));
			}
		}
		// An empty list still shows the alert and an empty adapter, and the page stays open.
		if (items.isEmpty()) {
			alert("还没有常用还款卡", null);
		}
		listView.setAdapter(new ArrayAdapter<String>(mainActivity, android.R.layout.simple_list_item_1, items));
	}
}
