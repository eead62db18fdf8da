/*
 * Callback that receives the password text once the password page's confirm button accepts it.
 */
package com.prilalix.qdpayplugin.ui.listener;

/**
 * 密码输入完成，点确定时回调
 */
public interface InputPswLitener {
	void btnOnClickAction(String pswString);
}
