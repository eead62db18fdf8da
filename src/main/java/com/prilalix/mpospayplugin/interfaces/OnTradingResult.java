/*
 * Callbacks through which a card trading flow reports its stages: card entry, swipe results with a
 * cookie, phone number and signature requests, device updates after trading, binding prompts,
 * amount input and cancellation. Most carry a single string, and the interface itself imposes no
 * call order.
 */
package com.prilalix.mpospayplugin.interfaces;

public  interface OnTradingResult{
	    
	    /**进入交易(破卡)**/
		public void BrustCarValidation(String str);
		
	    /**开始交易(挥卡)**/
		public void StartTrading(String str);
		
		/**开始交易刷卡交易返回结果**/
		public void Trading(String str,String Cookie);
		
		/**请求手机号**/
		public void PhoneNumber(String str);
		
		/**交易签名**/
		public void Sign(String str);
	
		/**交易签名转账**/
		public void SwitchTrading(String str);
		
		/**交易完后返回更新设备信息(更新工作密钥,更新TMC,更新AID,更新RID)**/
		public void UpdataDev(int requestCode,String str);
		
		/**交易结束前提示绑定设备**/
		public void BindingDevFlag(int requestCode,String str);
		
		/**充值前提示输入金额**/
		public void InputMoney(String strMinMoney,String strMaxMoney);
		
		/**取消交易**/
		public void CancelTrading();
	}
