/*
 * Shows the common_transfer_history_list layout with no bindings; CommonUsePayeeActivity starts it
 * when a payee row is tapped.
 */
package com.prilalix.keaiduo.commonlife;

import android.os.Bundle;

import com.prilalix.keaiduo.tools.BaseActivity;
import com.star.clove.R;

public class HistoricalDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_transfer_history_list);
	}
}
