package zng.sdk.lib.interfaces;

/**
 * 监听方法以显示命令状态为先,数值为后格式为 onXXXX(String state,...).
 * 
 */
public interface CommandListener {
	/**
	 * 获得终端信息，如固件版本
	 */
	void onTerminalVersion(String state, String Cmdata);

	/**
	 * 获取终端序列号
	 */
	void onGetTerminalSN( String state, String Cmdata);

	/**
	 * 设置终端序列号
	 */
	void onSetTerminalSN(String state);

	/**
	 * 磁条卡刷卡应答
	 */
	void onGetTrackData(String state,String Cmdata);

	/**
	 * 设置交易结果
	 */
	void onSetTransResponse(String state);

	/**
	 * 读卡器获取磁道(加密数据)
	 */
	void onGetEncData(String state,String Cmdata);

	/**
	 * 放弃操作
	 */
	void onGiveUpAction(String state);

	/***
	 * 获取电池电量
	 * @param state
	 * @param Cmdata
	 */
	void onDetectBattery(String state, String Cmdata);
	/**
	 * Reports only the status of setting the sleep timer, with no data.
	 */
	void onSetSleepTimer(String state);
	
	/**
	 * IC卡初始化
	 * @param state
	 * @param Cmdata
	 */
	void onICCPowerOn(String state, String Cmdata);
	/***
	 * IC去电
	 * @param state
	 */
	void onICCPowerOff(String state);
	
	/**
	 * Like the other replies, the status comes first and the returned data second.
	 */
	void onICCStatus(String state,String Cmdata);
	void onICCAccess(String state,String Cmdata);
	
	void onMagCardData(String state, String Cmdata);
	
	/**
	 * 获取下一包分段数据
	 */
	void onGetNextPackage();
	

}
