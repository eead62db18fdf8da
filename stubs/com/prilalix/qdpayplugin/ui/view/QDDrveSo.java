/*
 * Stand-in for the QD plug-in's "Adx" audio-jack card reader driver (its native library and class are not in the
 * tree): it always reports a reader as present, and hands the card data passed to swipe() to the view that is
 * waiting for a card. A real reader also encrypts the PIN with its own key; the stand-in has none.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.content.Context;

public class QDDrveSo {
	/** 收到一张卡的数据 */
	public interface CardListener {
		void onCard(String cardNum, String elfinNum, String deviceType, String trackData);
	}

	private static QDDrveSo instance;
	private CardListener listener;
	private boolean reading;

	public static synchronized QDDrveSo getInstance(Context context) {
		if (instance == null) {
			instance = new QDDrveSo();
		}
		return instance;
	}

	public void setCardListener(CardListener listener) {
		this.listener = listener;
	}

	/** 刷卡器在位时开始等卡，返回是否在位（替身总在位） */
	public boolean getAdxStatus() {
		reading = true;
		return true;
	}

	/** 停止等卡 */
	public void stopAdxThread() {
		reading = false;
	}

	/** 释放刷卡器，下次 getInstance 重新建立 */
	public void onDestroy() {
		reading = false;
		listener = null;
		synchronized (QDDrveSo.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	/** 替身：不加密，原样返回 */
	public String encryptPin(String pin) {
		return pin;
	}

	/** 替身的刷卡：正在等卡时把卡数据交给界面，返回是否被接收 */
	public boolean swipe(String cardNum, String elfinNum, String deviceType, String trackData) {
		if (!reading || listener == null) {
			return false;
		}
		reading = false;
		listener.onCard(cardNum, elfinNum, deviceType, trackData);
		return true;
	}
}
