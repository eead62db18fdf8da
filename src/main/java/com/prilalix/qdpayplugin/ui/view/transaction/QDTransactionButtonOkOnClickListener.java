/*
 * Callback contract for the transaction result screen's two bottom buttons.
 */
package com.prilalix.qdpayplugin.ui.view.transaction;

import com.prilalix.beans.QDBean;

public interface QDTransactionButtonOkOnClickListener {

	public void onClickExitListener();
	
	public void onClickListener(QDBean qdBean, int buttonType);
}
