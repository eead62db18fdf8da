/*
 * Callback pair reporting connection and scan status as an integer code plus text.
 */
package com.prilalix.mpospayplugin.interfaces;

public  interface OnConnectionResult{
	    /**连接状态返回**/
		public void ConnectionStatus(int i, String str);
		/**扫描状态返回**/
		public void ScanStatus(int i, String str);
	}
