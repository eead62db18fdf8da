/*
 * Stand-in for the Alipay MsPos (当面付/FastCash) SDK's result callback (no Maven registry serves the SDK).
 */
package com.alipay.mspos;

public interface IMsPosServiceCallBack {
	/** result: {"serviceType","actionType","params": "{resultCode, resultInfo, resultData}"} */
	void resCallBack(String result);
}
