/*
 * Drives a card reader over one RFCOMM socket. BTConnect holds a one-permit semaphore and repeats
 * session until BTstop; each session asks for the version and then blocks in readLoop. readLoop
 * cuts the incoming bytes into frames and passes good ones to ResolveData, which advances the
 * step/statusFlag state machine and sends the next request from the reading thread. App threads
 * enter through BTsendMessage, BTstartTrackThread and BTUpdate, and a per-session TimeOutThread
 * watches waitFlag, recvFlag and reSendFlag to resend or give up. These threads share the volatile
 * flags and the synchronized sendFrame, and every report reaches the app synchronously through
 * BTReceiveMessage on the posting thread.
 */
package com.prilalix.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * 经典蓝牙(RFCOMM)通道: the classic twin of BLEDevice. Same calls, same messages to the app
 * (0xAA00 version .. 0xAA0F, 4 for a log line) and from it (0xBB01 .. 0xBB08), same frames
 * (out: A4 A4 len TLV.. CRC16; in: 5A 5A len TLV.. CRC16, CRC high byte first), sent over a
 * BluetoothSocket to BTInfo.MY_UUID instead of a GATT characteristic. BTInfo's helpers are reached only once a
 * reader is scanned for or used, so initialising the link at start-up does not load BTInfo. Key download (BTUpdate) takes types
 * 1 and 2; the G2 firmware (type 3) needs BLEDevice's native key routine and is refused (-3).
 */
@SuppressLint("MissingPermission")
public abstract class BTDevice {
	// BTInfo's link state and frame heads, kept here: BTInfo itself is first loaded when a reader is actually used
	private final Semaphore BLETrackAvailable = new Semaphore(1);
	/**
	 * frame() takes only bytes 0 and 1 as the head and computes the length byte itself.
	 */
	private final byte[] HEAD = { (byte) 0xA4, (byte) 0xA4, (byte) 0x00 };
	/**
	 * Header of the trade TLV built in setTrackType; byte 4 of the copy is overwritten with the
	 * length of the fields after it.
	 */
	private final byte[] TAG_BB = { (byte) 0x00, (byte) 0xBB, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
	/**
	 * Header for the issuer response in sendResponse, whose byte 4 is replaced by the response
	 * length.
	 */
	private final byte[] TAG_BD = { (byte) 0x00, (byte) 0xBD, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
	private Context mContext;
	private BluetoothAdapter mBluetoothAdapter = null;
	/**
	 * Devices found during discover, filled by addDevice from the broadcast thread, so every
	 * access locks it.
	 */
	private final List<Map<String, String>> gList = new ArrayList<Map<String, String>>();
	private BluetoothSocket mSocket = null;
	private OutputStream mOut = null;
	private boolean isRegistered = false;
	/**
	 * Cleared by BTstop to end a discover wait early.
	 */
	private volatile boolean isScan = false;
	/**
	 * Keeps BTConnect reconnecting; cleared by BTstop or after the second failed connect.
	 */
	private volatile boolean TrackrunFlag = false;
	/**
	 * True while a session's socket is open; readLoop and TimeOutThread run until it drops, and
	 * ready() requires it.
	 */
	private volatile boolean runFlag = false;
	/**
	 * Set by readLoop for each frame ResolveData accepts; TimeOutThread consumes it to reset its
	 * counters.
	 */
	private volatile boolean recvFlag = false;
	/**
	 * Filled by version() and posted as the 0xAA00 payload; the same map object is reused each
	 * time.
	 */
	private final Map<String, String> VersionMap = new HashMap<String, String>();
	/* 当前会话 (BLEDevice.rThreadStruct) */
	private int step = 0, statusFlag = 0, TrackType = 0, displayType = 0;
	/**
	 * The step set by each request sender picks the ResolveData case for the reply; waitFlag is 1
	 * while that reply is pending, which TimeOutThread turns into a resend after about 6 seconds.
	 */
	private volatile int waitFlag = 0;
	/**
	 * Per-trade values nulled by clearSession; response is kept so a timed-out step 3 can be
	 * resent.
	 */
	private String transAmount, transAmountBackup, title, displayData, response;
	/* 连续交易 */
	private int gRunTimes = 0, gRunTimesBack = 0, gTrackType = 0, SignReTryNum = 0;
	private boolean gRunForever = false, gIsChange = false, reSendFlag = false;
	private String gTransAmount, gTransAmountBack, gDisplay, Date;
	/**
	 * packageNo is the signature packet expected next; alerTimes is the beep count for the next
	 * setDisPlay only.
	 */
	private byte packageNo = 0, alerTimes = 0;
	/**
	 * Collects signature packets; signPackage refuses a packet that would bring it to 20480 bytes.
	 */
	private final ByteArrayOutputStream signBuf = new ByteArrayOutputStream(20480);
	/* 密钥下载 */
	private byte updateType = 0;
	/**
	 * updateBuf holds the key data, flipped so its limit is the data length; readupdateBuf
	 * collects what the device reads back for comparison.
	 */
	private ByteBuffer updateBuf = ByteBuffer.allocate(2048), readupdateBuf = ByteBuffer.allocate(2048);
	/**
	 * Last key-download command, resent by TimeOutThread when step 7 times out.
	 */
	private byte[] reSendBuf = null;
	/**
	 * True while BTUpdate waits; cleared by the final compare, giveUp, BTstop or a failed first
	 * send.
	 */
	private volatile boolean isUpdateOk = false;

	/**
	 * Runs on the main thread: adapter state changes become 0xAA0D with a mapped code, and found
	 * devices go to addDevice.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				// the same state codes as BLEDevice
				int[] from = { BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_TURNING_ON, BluetoothAdapter.STATE_ON,
						BluetoothAdapter.STATE_TURNING_OFF, 20, 21, 23 };
				// Paired by index with from; a state not listed in from gives code 0.
				int[] to = { 4, 1, 2, 3, 7, 5, 6 };
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1), code = 0;
				for (int i = 0; i < from.length; i++)
					if (from[i] == state)
						code = to[i];
				post(0xAA0D, code, 0, null);
			} else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				addDevice((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
			}
		}
	};

	/**
	 * Receives every report synchronously from post(), on the thread that raised it: reader,
	 * timeout, broadcast or app caller.
	 */
	protected abstract void BTReceiveMessage(Message msg);

	/**
	 * The context is stored before the null check; the receiver is registered only once across
	 * repeated calls.
	 */
	protected boolean BTinit(Context act) {
		mContext = act;
		if (act == null)
			return false;
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			Log.e("BTDevice", "Bluetooth is not available");
			return false;
		}
		if (!isRegistered) {
			IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
			filter.addAction(BluetoothDevice.ACTION_FOUND);
			act.registerReceiver(mReceiver, filter);
			isRegistered = true;
		}
		return true;
	}

	/**
	 * Stops the link and any scan before unregistering; afterwards calls that check the adapter
	 * return early until BTinit runs again.
	 */
	protected void BTDestory() {
		BTstop(false);
		if (isRegistered) {
			mContext.unregisterReceiver(mReceiver);
			isRegistered = false;
		}
		mBluetoothAdapter = null;
		Log.i("BTDevice", "BTDestory");
	}

	/** 扫描 QDPOS_ 设备至少5秒, 结果(Name/Mac)放入 mList */
	protected boolean BTScan(int scanTime, List<Map<String, String>> mList) {
		if (mContext == null || mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled())
			return false;
		// Blocks the caller for the whole scan, at least 5 seconds (scanTime 3 still scans 5);
		// 0xAA06 arg1 1 and 0 bracket it for the app.
		post(0xAA06, 1, 0, null);
		List<Map<String, String>> found = discover(Math.max(scanTime, 5));
		post(0xAA06, 0, 0, null);
		Log.i("BTDevice", "stop Scan Device,Device number " + found.size());
		// Found devices are appended, so entries already in mList stay.
		if (mList != null)
			mList.addAll(found);
		return true;
	}

	/** 经典蓝牙搜索 seconds 秒, 返回找到的 QDPOS_ 设备 */
	private List<Map<String, String>> discover(int seconds) {
		// Clearing before startDiscovery drops an earlier scan's results; addDevice may add from
		// the broadcast thread from here on.
		synchronized (gList) {
			gList.clear();
		}
		isScan = true;
		mBluetoothAdapter.startDiscovery();
		// Polls each second so BTstop, which clears isScan, ends the wait within a second.
		for (int t = seconds; t > 0 && isScan; t--)
			sleep(1000);
		// Re-read because BTDestory may null the adapter during the wait.
		if (mBluetoothAdapter != null)
			mBluetoothAdapter.cancelDiscovery();
		isScan = false;
		synchronized (gList) {
			// A copy is returned and the shared list emptied, so later broadcasts cannot change
			// the result.
			List<Map<String, String>> found = new ArrayList<Map<String, String>>(gList);
			gList.clear();
			return found;
		}
	}

	/**
	 * Keeps only names starting with QDPOS_; a MAC already listed has its entry replaced rather
	 * than duplicated.
	 */
	private void addDevice(BluetoothDevice device) {
		String name = device == null ? null : device.getName();
		if (name == null || !name.startsWith("QDPOS_"))
			return;
		synchronized (gList) {
			for (int i = 0; i < gList.size(); i++) {
				if (gList.get(i).get("Mac").equals(device.getAddress())) {
					gList.set(i, devMap(name, device.getAddress()));
					return;
				}
			}
			gList.add(devMap(name, device.getAddress()));
		}
	}

	/**
	 * 连接并保持会话, 直到 BTstop; 返回时连接已断开. Two failed connects end it (0xAA07 arg1 2);
	 * with cutType 0 (切换) a device still seen in range is then handed over (ISDEVICEONLINE).
	 */
	protected boolean BTConnect(String name, String mac, int cutType) {
		if (mBluetoothAdapter == null || mac == null)
			return false;
		// Only one BTConnect may run at a time: the permit is tried about 50 times, 10 ms apart
		// (roughly half a second), before giving up.
		for (int i = 0; !BLETrackAvailable.tryAcquire(); i++) {
			if (i >= 50)
				return false;
			sleep(10);
		}
		TrackrunFlag = true;
		int connectTimes = 0;
		boolean res = false;
		try {
			// A finished session returns true and the loop reconnects until BTstop clears
			// TrackrunFlag; failures are counted across the whole call, so a second one ends it
			// even with a good session in between.
			while (TrackrunFlag) {
				res = session(mac);
				if (!res && ++connectTimes > 0) {
					post(0xAA0F, 1, 0, null);
					if (connectTimes >= 2) {
						TrackrunFlag = false;
						post(0xAA07, 2, 0, devMap(name, mac));
						boolean online = false;
						// With cutType 0 a 5-second scan checks whether the device is still
						// discoverable; other cutTypes skip the scan.
						for (Map<String, String> m : cutType == 0 ? discover(5) : new ArrayList<Map<String, String>>())
							online |= mac.equals(m.get("Mac"));
						if (online)
							post(BTInfo.ISDEVICEONLINE, 0, 0, null);
					}
				}
			}
		} finally {
			// Released on every exit, exceptions included, so a later BTConnect can start.
			BLETrackAvailable.release();
		}
		return res;
	}

	private Map<String, String> devMap(String name, String mac) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("Name", name);
		map.put("Mac", mac);
		return map;
	}

	/** 一次连接: RFCOMM 连接, 取版本, 收数据直到断开 */
	private boolean session(String mac) {
		if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled())
			return false;
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mac);
		Map<String, String> map = devMap(device.getName(), mac);
		// Resets per-trade state so nothing from a previous connection carries into this one.
		clearSession();
		InputStream in;
		try {
			mBluetoothAdapter.cancelDiscovery();
			mSocket = device.createRfcommSocketToServiceRecord(BTInfo.MY_UUID);
			mSocket.connect();
			in = mSocket.getInputStream();
			mOut = mSocket.getOutputStream();
		} catch (IOException e) {
			BTInfo.insertData("socket connect failed");
			closeSocket();
			return false;
		}
		// BTstop may have run while connect blocked; the socket is then closed and true returned,
		// so BTConnect's loop exits without counting a failure.
		if (!TrackrunFlag) {
			closeSocket();
			return true;
		}
		post(0xAA07, 1, 0, map);
		// runFlag must be set before readLoop starts, or readLoop and its TimeOutThread would exit
		// at once.
		runFlag = true;
		sleep(300);
		// The version request is the first frame of every session and leaves step 0 with waitFlag
		// 1.
		setGetVersion();
		// Blocks until runFlag drops: BTstop, a read or write error, a timeout giving up, or end
		// of stream.
		readLoop(in);
		// Sent only while the socket is still open; when BTstop ended the loop, mOut is already
		// null and sendFrame skips it.
		sendFrame(BTInfo.UNCONNECT);
		closeSocket();
		clearSession();
		// The 2-second pause comes before the disconnect report (0xAA07 arg1 0) and before
		// BTConnect may reconnect.
		sleep(2000);
		post(0xAA07, 0, 0, map);
		return true;
	}

	/** 按 5A 5A len .. BTInfo.CRC16 切帧, 坏帧在未完成的步骤里请求重发 */
	private void readLoop(InputStream in) {
		// buf keeps unconsumed bytes between polls; each pass rebuilds it from d minus the skip
		// bytes consumed at the front.
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// A new timeout watcher per session; it stops with runFlag.
		new TimeOutThread().start();
		int waits = 0;
		try {
			while (runFlag) {
				// available() avoids a blocking read, so the loop rechecks runFlag about every 10
				// ms.
				if (in.available() > 0) {
					byte[] b = new byte[in.available()];
					int n = in.read(b);
					if (n < 0)
						break;
					buf.write(b, 0, n);
				}
				byte[] d = buf.toByteArray();
				int skip = 0;
				// Nothing is decided until more than 3 bytes are buffered; a buffer not starting
				// 5A 5A advances one byte at a time.
				if (d.length > 3 && (d[0] != 0x5A || d[1] != 0x5A)) {
					skip = 1;
				} else if (d.length > 3 && d.length >= (d[2] & 0xFF) + 5) {
					byte[] f = Arrays.copyOf(d, (d[2] & 0xFF) + 5);
					short crc = BTInfo.CRC16(f, 0, f.length - 2);
					skip = f.length;
					waits = 0;
					// The CRC is compared high byte first against the two trailing bytes.
					if (f[f.length - 2] == (byte) (crc >> 8) && f[f.length - 1] == (byte) crc) {
						post(4, 0, 0, "R>: " + BTInfo.bytesToHexStr(f));
						// Only frames ResolveData accepts (0) count as traffic for TimeOutThread.
						if (ResolveData(f) == 0)
							recvFlag = true;
					} else {
						// On a CRC mismatch the search for the next 5A 5A starts at offset 1; if
						// none is found, all but the frame's last byte are dropped.
						for (skip = 1; skip < f.length - 1 && !(f[skip] == 0x5A && f[skip + 1] == 0x5A); skip++)
							;
					}
				} else if (d.length > 3 && ++waits >= 50) {
					waits = 0;
					skip = 1;
					if (step >= 2 && step <= 6)
						setReSend();
				}
				buf.reset();
				buf.write(d, skip, d.length - skip);
				sleep(10);
			}
		} catch (IOException e) {
			BTInfo.insertData("socket read failed: " + e.getMessage());
		}
		// Cleared here too, so TimeOutThread stops when the stream fails; 0xAA0C is posted on
		// every exit.
		runFlag = false;
		post(0xAA0C, 0, 0, null);
	}

	/**
	 * Clearing the three flags ends BTConnect's loop, readLoop with its TimeOutThread, and any
	 * discover wait; closing the socket also aborts a blocked connect.
	 */
	protected void BTstop(boolean powerOff) {
		TrackrunFlag = false;
		runFlag = false;
		isScan = false;
		closeSocket();
		clearSession();
		// Run counters are cleared, but the g amounts and types are kept.
		gRunTimes = 0;
		gRunForever = false;
		gIsChange = false;
		isUpdateOk = false;
		if (powerOff && mBluetoothAdapter != null)
			mBluetoothAdapter.disable();
	}

	protected boolean BTstartTrackThread(int runTimes, int Type, String transAmount, String transAmountBackUp,
			String title) {
		// Needs an open session with no trade or download running (step 0); runTimes 0 or below
		// repeats trades until cancelled.
		if (!ready() || step != 0)
			return false;
		// The g copies seed later trades through nextTrade; the plain copies drive the first trade
		// now.
		gTrackType = Type;
		gTransAmount = transAmount;
		gTransAmountBack = transAmountBackUp;
		gRunTimesBack = runTimes;
		gDisplay = title;
		gRunTimes = runTimes;
		gRunForever = runTimes <= 0;
		this.TrackType = Type;
		this.transAmount = transAmount;
		this.transAmountBackup = transAmountBackUp;
		this.title = title;
		setTrackType();
		return true;
	}

	/**
	 * Zeroing the counters makes setTrackType take its stop path, even mid-trade: a step-0 version
	 * request and 0xAA0C.
	 */
	protected void BTCancelTrack() {
		if (ready()) {
			gRunTimes = 0;
			gRunForever = false;
			setTrackType();
		}
	}

	/** 下载公钥(1)或AID(2), 等到设备读回核对完; 0 成功, 负数见 BLEDevice.BLEUpdate */
	protected int BTUpdate(byte type, String data, String Sn) {
		// -1 means no session or busy; -3 bad arguments or oversize data; -4 data not hex; -8
		// first command not sent; -9 statusFlag never reached 11. Sn is only checked for being
		// non-empty.
		if (!ready() || step != 0 || type == 0)
			return -1;
		if (type < 1 || type > 2 || data == null || data.length() == 0 || Sn == null || Sn.length() == 0)
			return -3;
		byte[] buf = BTInfo.strToHexByte(data);
		if (buf == null)
			return -4;
		// Type 1 data may hold 936 bytes, type 2 up to the 2048-byte buffer.
		if (buf.length > (type == 1 ? 936 : 2048))
			return -3;
		updateType = type;
		updateBuf.clear();
		readupdateBuf.clear();
		// flip sets the limit to the data length and the position to 0, which update() uses for
		// chunking and the CRC.
		updateBuf.put(buf).flip();
		isUpdateOk = true;
		statusFlag = 0;
		// Stored so a step-7 timeout resends the random-number request.
		reSendBuf = BTInfo.GETRAND;
		if (!setUpdate(BTInfo.GETRAND)) {
			isUpdateOk = false;
			return -8;
		}
		// Blocks until update() finishes, giveUp clears isUpdateOk or the link ends; if called on
		// the reader thread, replies would stop being handled meanwhile.
		while (isUpdateOk && runFlag)
			sleep(50);
		int res = statusFlag == 11 ? 0 : -9;
		isUpdateOk = false;
		gRunTimes = 0;
		gRunForever = false;
		// Zero runs send setTrackType down its stop path, returning the device to the version
		// request.
		setTrackType();
		BTInfo.insertData("Update result:" + res);
		return res;
	}

	/** 应用层的交易结果与后续操作 (what 0xBB01..0xBB08, 见 BLEDevice.BLEsendMessage) */
	protected void BTsendMessage(Message msg) {
		// Each case acts only in its expected statusFlag, so a late or repeated message is
		// ignored; msg.obj must be a String for 0xBB02 and a string map for 0xBB06.
		if (!ready())
			return;
		switch (msg.what) {
		case 0xBB01: // 交易结果
			if (statusFlag == 4) {
				// arg1 1 gives status 5, anything else 6; arg2 is the display seconds, and
				// afterDisplay picks the next step from the status.
				statusFlag = msg.arg1 == 1 ? 5 : 6;
				String t = title(msg.obj);
				show(t == null ? "  交易结果未知  " : t, msg.arg2, statusFlag, 150);
			}
			break;
		case 0xBB02: // 发卡方响应
			if (statusFlag == 4) {
				if (msg.obj != null) {
					response = (String) msg.obj;
					sleep(150);
					sendResponse(response);
				} else {
					post(0xAA05, 0, 0, "写入发卡方验证结果为空!");
					show("写入验证结果失败    交易取消", 5, 3, 0);
				}
			}
			break;
		case 0xBB03: // 联网验证结果
			if (statusFlag == 1) {
				String t = title(msg.obj);
				// Approval without a title goes straight to PIN entry; with a title it is shown
				// first under status 2, which afterDisplay turns into PIN entry on confirm.
				if (msg.arg1 == 1 && t == null) {
					displayData = null;
					sleep(150);
					setGetPin();
				} else if (msg.arg1 == 1) {
					show(t, msg.arg2, 2, 150);
				} else {
					show(t != null ? t : gTrackType == 1 ? "    验证失败     稍后请重新查询" : "    验证失败     稍后请重新交易",
							msg.arg2, 3, 150);
				}
			}
			break;
		case 0xBB04: // 签名上送结果: 0 完成, 1 要小票, 其它 重签
			if (statusFlag == 7) {
				String t = title(msg.obj);
				sleep(150);
				// A title is shown first, with the status afterDisplay needs to continue: 3 next
				// trade, 9 phone entry, 8 signing again.
				if (t != null)
					show(t, msg.arg2, msg.arg1 == 0 ? 3 : msg.arg1 == 1 ? 9 : 8, 0);
				else if (msg.arg1 == 0)
					nextTrade();
				else if (msg.arg1 == 1)
					telNum(" 输手机号获小票:");
				else
					sign("  请使用手写笔    在此清晰签名  ");
			}
			break;
		case 0xBB05: // 小票上送结果: 1 完成, 其它 重输
			if (statusFlag == 10) {
				String t = title(msg.obj);
				sleep(150);
				// With a title, status 3 leads to the next trade and 11 back to phone entry.
				if (t != null)
					show(t, msg.arg2, msg.arg1 == 1 ? 3 : 11, 0);
				else if (msg.arg1 == 1)
					nextTrade();
				else
					telNum(" 输手机号获小票:");
			}
			break;
		case 0xBB06: // 切换交易类型
			// arg1 4 is ignored; the switch waits in the g fields until setTrackType sees
			// gIsChange at the next trade.
			if (msg.arg1 == 4 || msg.obj == null)
				break;
			Map<String, String> m = (Map<String, String>) msg.obj;
			String t = title(m);
			gTransAmount = m.get("TransAmount");
			gTransAmountBack = m.get("TransAmountBack");
			gDisplay = m.get("Display");
			// RunTimes, when present, must be a decimal string or parseInt throws.
			if (m.get("RunTimes") != null) {
				gRunTimesBack = Integer.parseInt(m.get("RunTimes"));
				++gRunTimes;
			}
			gTrackType = msg.arg1;
			// During card reading (step 2) a notice is shown under status 3, whose confirmation
			// starts the next trade and so applies the switch.
			if (step == 2)
				show(t == null ? " 交易类型切换中     请稍候..." : t, msg.arg2, 3, 0);
			gIsChange = true;
			break;
		case 0xBB07: // 下发时间(秒, 最多300)
			if (TrackType == 0)
				setChangeTime(Math.min(msg.arg1, 300));
			break;
		case 0xBB08: // 清G2密钥
			// Sets step 8 whatever step was running.
			step = 8;
			waitFlag = 1;
			sendFrame(frame(tag03(12)));
			break;
		default:
			break;
		}
	}

	/** "Title" of a message map; its "AlerTimes" sets the beeps of the next display */
	private String title(Object obj) {
		// Returns null for non-map objects; a map also sets alerTimes from AlerTimes, clamping
		// negatives to 0, while the byte cast keeps the low 8 bits, so 300 becomes 44.
		if (!(obj instanceof Map))
			return null;
		Map<String, String> m = (Map<String, String>) obj;
		String n = m.get("AlerTimes");
		alerTimes = (byte) (n == null ? 0 : Math.max(0, Integer.parseInt(n)));
		return m.get("Title");
	}

	/* ---------------- 解析 ---------------- */

	/** 处理一帧应答; 0 已处理, 1 数据有误 */
	private int ResolveData(byte[] f) {
		// Collects the wanted tags from the TLVs between the 3-byte head and the CRC and records
		// each as bit (tag-1) of flag: tags 2, 3 and 8 give 134.
		Map<Integer, byte[]> tags = new HashMap<Integer, byte[]>();
		int flag = 0;
		for (int i = 3; i < f.length - 2;) {
			// A TLV whose length runs past the CRC rejects the whole frame.
			if (i + 1 >= f.length - 2 || i + 2 + (f[i + 1] & 0xFF) > f.length - 2) {
				BTInfo.insertData("Data shortage of length");
				return 1;
			}
			int tag = f[i], len = f[i + 1] & 0xFF;
			if (tag == 2 || tag == 3 || tag == 5 || tag == 6 || tag == 8 || tag == 0x0B) {
				tags.put(tag, Arrays.copyOfRange(f, i + 2, i + 2 + len));
				flag |= 1 << (tag - 1);
			}
			i += 2 + len;
		}
		byte[] t2 = tags.get(2), t3 = tags.get(3), t5 = tags.get(5), t6 = tags.get(6);
		// An empty tag 5 clears its bit, so key stays 0 instead of reading t5[0].
		if (t5 != null && t5.length == 0)
			flag &= ~0x10;
		// Every reply needs tag 3; its first byte names the command answered and is checked
		// against the step below.
		if (t3 == null || t3.length == 0) {
			BTInfo.insertData("There is no TAG_03");
			return 1;
		}
		// Bit 0x400 is tag 0x0B, the only collected tag above 8, so its hex is posted whenever it
		// is present.
		if ((flag & 0xFF00) == 0x400)
			post(0xAA0E, 0, 0, BTInfo.bytesToHexStr(tags.get(0x0B)));
		int key = (flag & 0x10) != 0 ? t5[0] : 0, tagSet = flag & 0xFF;
		// Any parsed frame ends a pending resend request.
		reSendFlag = false;
		// Key 4 outside binding reports 0xAA03 and shows a timeout under status 3 before the step
		// case runs.
		if (key == 4 && gTrackType != 4) {
			post(0xAA03, 0, 0, null);
			show(gTrackType == 1 ? "    操作超时      请重新刷/插卡" : "    操作超时     请重新输入金额", 5, 3, 0);
		}
		switch (step) {
		case 0: // 版本: 以逗号分隔, 序列号为BCD
			// Accepted only while the version request is pending, so a late duplicate does not
			// post 0xAA00 again.
			if (t3[0] == 9 && tagSet == 134 && waitFlag != 0) {
				waitFlag = 0;
				version(t2);
			}
			break;
		case 1: // 显示确认: key 1 确认, 2 取消, 3 超时, 5 拔卡
			if (key == 5 && (statusFlag == 1 || statusFlag == 2 || statusFlag == 4 || statusFlag == 12))
				cancel(" 银行卡已经拔出    交易已取消");
			if (t3[0] == 6) {
				waitFlag = 0;
				// 148 is tags 3, 5 and 8: a key result without data.
				if (tagSet == 148)
					afterDisplay(key);
			}
			break;
		case 2: // 磁道/IC数据
			if (t3[0] >= 3 && t3[0] <= 5) {
				waitFlag = 0;
				// A malformed track returns 1, so it does not reset TimeOutThread.
				if (tagSet == 134)
					return track(t2);
				if (key == 2)
					show("   交易已取消", 5, 3, 0);
				else if (key == 6)
					show("获取磁卡数据失败     请重试", 5, 3, 0);
			}
			break;
		case 3: // 写发卡方结果后的第二次密文
			if (t3[0] == 7) {
				waitFlag = 0;
				if (tagSet == 134) {
					post(0xAA02, 0, 0, BTInfo.bytesToHexStr(t2));
				} else if (key == 6) {
					post(0xAA05, 0, 0, "写入发卡方验证结果失败!");
					show("写入验证结果失败    交易取消", 5, 3, 0);
				} else if (key == 5) {
					cancel(" 银行卡已经拔出    交易已取消");
				}
			}
			break;
		case 4: // 签名, 按包号分包
			// 166 is tags 2, 3, 6 and 8: a signature packet numbered in tag 6; 132 (tags 3 and 8)
			// only ends the wait.
			if (t3[0] == 1 && tagSet == 166)
				return signPackage(t2, t6);
			if (t3[0] == 1 && tagSet == 132)
				waitFlag = 0;
			break;
		case 5: // 手机号 (BCD)
			if (t3[0] == 2) {
				waitFlag = 0;
				if (tagSet == 134)
					tel(t2);
				else if (key == 2)
					show(" 电子凭条被取消", 5, 3, 0);
			}
			break;
		case 6: // 密码
			if (t3[0] == 0x0A) {
				waitFlag = 0;
				if (tagSet == 134) {
					show("  联网中,请稍候", 0, 4, 0);
					post(0xAA0A, 0, 0, BTInfo.bytesToHexStr(t2));
				} else if (key == 2 || key == 5 || key == 6) {
					show(key == 2 ? "   交易已取消" : key == 5 ? " 银行卡已经拔出    交易已取消" : "获取PIN数据失败     交易取消", 5, 3, 0);
					post(0xAA03, 0, 0, null);
				}
			}
			break;
		case 7: // 密钥下载
			// flag & 6 requires both tags 2 and 3.
			if (t3[0] == 0x0B && (flag & 6) == 6) {
				waitFlag = 0;
				update(t2);
			}
			break;
		case 8: // 清G2密钥
			if (t3[0] == 0x0C) {
				int state = 1;
				// Without data, state 1 is posted and the wait goes on; with data, t2[0] 1 gives
				// 2, anything else 4, and step returns to 0.
				if (tagSet == 134) {
					waitFlag = 0;
					state = t2.length > 0 && t2[0] == 1 ? 2 : 4;
					step = 0;
				}
				post(0xAA0E, state, 0, null);
			}
			break;
		}
		return 0;
	}

	/**
	 * Splits t2 at commas into up to five fields for HV, SV, GV, SN and BT; fields never reached
	 * stay null.
	 */
	private void version(byte[] t2) {
		String[] ver = new String[5];
		StringBuilder sb = new StringBuilder();
		int count = 0;
		for (int i = 0; i < t2.length && count < 5; i++) {
			if (t2[i] == 0x2C) {
				ver[count++] = sb.toString();
				sb.setLength(0);
			} else if (count == 3) {
				sb.append((t2[i] & 0x0F) == 0x0F ? Integer.toString((t2[i] >> 4) & 0x0F)
						: String.format("%02x", t2[i] & 0xFF));
			} else {
				sb.append((char) t2[i]);
			}
		}
		// Text after the last comma fills the next field; four commas put the fifth field into BT.
		if (count < 5)
			ver[count] = sb.toString();
		String[] keys = { "HV", "SV", "GV", "SN", "BT" };
		for (int i = 0; i < 5; i++)
			VersionMap.put(keys[i], ver[i]);
		VersionMap.put("DV", "V2.7.0");
		BTInfo.insertData("Get Version Ok");
		post(0xAA00, 0, 0, VersionMap);
	}

	/** 显示页被确认/取消/超时后的下一步, 依当前 statusFlag */
	private void afterDisplay(int key) {
		// Binding posts 0xAA09 with arg1 1 only for key 1, then moves on whatever the key.
		if (TrackType == 4) {
			post(0xAA09, key == 1 ? 1 : 0, 0, null);
			nextTrade();
			return;
		}
		// Keys outside 1..3, such as 5, lead nowhere.
		if (key < 1 || key > 3)
			return;
		int s = statusFlag;
		boolean payDone = TrackType == 1 || TrackType == 5;
		// Parsed as s == 3 || ((s == 6 || (s == 5 && payDone)) && key != 2): status 3 always
		// continues, 6 unless cancelled, 5 only for types 1 and 5; other status 5 goes to signing,
		// and 5 or 6 with key 2 match nothing.
		if (s == 3 || (s == 6 || s == 5 && payDone) && key != 2)
			nextTrade();
		else if (s == 5 && key != 2 || s == 8)
			sign("  请使用手写笔    在此清晰签名  ");
		else if (s == 9 || s == 11)
			telNum(" 输手机号获小票:");
		else if ((s == 2 || s == 12) && key == 1) {
			displayData = null;
			setGetPin();
		} else if (s == 2 || s == 12)
			cancel("   交易已取消");
		else if (s == 7 && key == 3)
			cancel("  签名处理超时    取消当前交易");
		else if (s == 10 && key == 3)
			show("  小票发送超时       请重试", 5, 11, 0);
	}

	/** 磁道数据重组后交给应用 (0xAA01): 磁道头, 长度, 磁道(IC卡加终端域), 其后数据, BTInfo.CRC16 */
	private int track(byte[] t2) {
		// t2 holds 2 head bytes, a big-endian track length L, L track bytes, a count M at 4+L, M
		// amount bytes, then the rest; with L 16 the count is byte 20.
		if (t2 == null || t2.length < 5)
			return 1;
		int trackLen = ((t2[2] & 0xFF) << 8) | (t2[3] & 0xFF);
		// Rejects a count byte past the end, a negative count, or amount bytes running past t2.
		if (4 + trackLen >= t2.length || 5 + trackLen + t2[4 + trackLen] > t2.length || t2[4 + trackLen] < 0)
			return 1;
		String trackData = BTInfo.bytesToHexStr(Arrays.copyOf(t2, 4 + trackLen));
		String money = BTInfo.bytesToHexStr(Arrays.copyOfRange(t2, 5 + trackLen, 5 + trackLen + t2[4 + trackLen]));
		// A track whose hex starts with ffff gets fixed fields appended: zero amounts for type 1,
		// the device's amount bytes otherwise, plus the date saved by setTrackType.
		if (trackData.startsWith("ffff"))
			trackData += "5F2A020156" + (TrackType == 1 ? "9F1A0201569F02060000000000009F03060000000000009A03" + Date + "9C0131"
					: "9F1A020156" + money + "9A03" + Date + "9C0100") + "9F34030203009F3501229F09020000";
		byte[] data = BTInfo.strToHexByte(trackData);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Keeps the 2 head bytes, rewrites the 16-bit length for the longer track, appends
		// everything from the count byte on, then a fresh CRC high byte first.
		out.write(data, 0, 2);
		out.write((data.length - 4) >> 8);
		out.write(data.length - 4);
		out.write(data, 4, data.length - 4);
		out.write(t2, 4 + trackLen, t2.length - 4 - trackLen);
		byte[] newData = Arrays.copyOf(out.toByteArray(), out.size() + 2);
		short crc = BTInfo.CRC16(newData, 0, newData.length - 2);
		newData[newData.length - 2] = (byte) (crc >> 8);
		newData[newData.length - 1] = (byte) crc;
		BTInfo.insertData("Get Track Data Ok");
		// Status 1 is what makes a later 0xBB03 from the app valid.
		show("  联网中,请稍候", 0, 1, 0);
		post(0xAA01, 0, 0, BTInfo.bytesToHexStr(newData));
		return 0;
	}

	private int signPackage(byte[] t2, byte[] t6) {
		// t6[1] must match the expected packet number and the total must stay under 20480 bytes;
		// t6[0] of 1 marks the last packet.
		if (t6.length < 2 || t6[1] != packageNo || signBuf.size() + t2.length >= 20480) {
			BTInfo.insertData("packageNum is Error");
			return 1;
		}
		signBuf.write(t2, 0, t2.length);
		if (t6[0] != 1) {
			packageNo++;
			sign(null);
			return 0;
		}
		waitFlag = 0;
		packageNo = 0;
		byte[] data = signBuf.toByteArray();
		signBuf.reset();
		// An empty signature is requested again while SignReTryNum is 0, 1 or 2; the fourth empty
		// one is posted with arg2 0 and no data.
		if (data.length == 0 && SignReTryNum++ < 3) {
			sign("    识别失败     请重新在此签名");
			return 0;
		}
		SignReTryNum = 0;
		show("   签名处理中       请稍候...", 60, 7, 0);
		post(0xAA08, 1, data.length > 0 ? 1 : 0, data.length > 0 ? data : null);
		return 0;
	}

	/**
	 * Decodes BCD digits: leading zero bytes are skipped and a first byte with high nibble 0 gives
	 * one digit, so 01 38 12 becomes 13812.
	 */
	private void tel(byte[] t2) {
		StringBuilder tel = new StringBuilder();
		for (byte b : t2) {
			if (tel.length() == 0 && b == 0)
				continue;
			tel.append(tel.length() == 0 && (b & 0xF0) == 0 ? Integer.toString(b) : String.format("%02x", b & 0xFF));
		}
		// An invalid number is shown under status 11, whose confirmation returns to phone entry.
		if (!BTInfo.isMobileNO(tel.toString())) {
			show("手机号格式不正确 确认后重新输入", 5, 11, 0);
		} else {
			show("   小票发送中        请稍候", 60, 10, 0);
			post(0xAA08, 2, 1, tel.toString());
		}
	}

	/** 密钥下载: 取随机数, 认证, 分段写入, 校验CRC, 再认证, 读回比较 (statusFlag 0..7, 11 成功) */
	private void update(byte[] t2) {
		boolean ok = t2.length >= 2 && t2[t2.length - 2] == (byte) 0x90 && t2[t2.length - 1] == 0x00;
		byte[] next = null;
		// statusFlag 0 and 4 answer a random number with authentication (to 1 and 5), 1 writes, 2
		// sends the CRC, 3 asks a new random, 5 and 6 read back, 7 compares; ok means the reply
		// ends 90 00.
		switch (statusFlag) {
		case 0:
		case 4: // 随机数 → 认证
			// A random-number reply must be exactly 10 bytes; its first 8 go to BTInfo.getEncCode.
			byte[] code = t2.length == 10 ? BTInfo.getEncCode(Arrays.copyOf(t2, 8)) : null;
			if (code != null) {
				next = concat(BTInfo.MAKESURE, code);
				statusFlag++;
			}
			break;
		case 1: // 写一段(最多200字节)
			if (ok) {
				// Chunks of at most 200 bytes carry their offset: 450 bytes go out at 0, 200 and
				// 400 (50 bytes), then statusFlag 2.
				int pos = updateBuf.position(), n = Math.min(200, updateBuf.limit() - pos);
				byte[] head = { BTInfo.UPDATE[0], BTInfo.UPDATE[1], (byte) (pos >> 8), (byte) pos, (byte) n };
				byte[] part = new byte[n];
				updateBuf.get(part);
				next = concat(head, part);
				statusFlag = updateBuf.remaining() == 0 ? 2 : 1;
			}
			break;
		case 2: // 校验CRC
			if (ok) {
				// The CRC covers all the data, not only the last chunk.
				byte[] all = Arrays.copyOf(updateBuf.array(), updateBuf.limit());
				short crc = BTInfo.CRC16(all, 0, all.length);
				next = concat(BTInfo.UPDATECRC, new byte[] { updateType, (byte) (crc >> 8), (byte) crc });
				statusFlag = 3;
			}
			break;
		case 3:
			if (ok) {
				next = BTInfo.GETRAND;
				statusFlag = 4;
			}
			break;
		case 5:
		case 6: // 读回
			// From the second read on, each reply's data minus its 2 status bytes is appended
			// before the next request.
			if (ok && statusFlag == 6)
				readupdateBuf.put(t2, 0, t2.length - 2);
			if (ok) {
				// Requests what is still unread, capped at 200: for 450 bytes 200, 200 and 50, the
				// short read moving to 7; an exact multiple of 200 ends with a 0-byte read.
				int pos = readupdateBuf.position(), n = Math.min(200, updateBuf.limit() - pos);
				int offset = pos + (updateType == 2 ? 600 : 2648);
				next = new byte[] { BTInfo.READUPDATE[0], BTInfo.READUPDATE[1], (byte) (offset >> 8), (byte) offset, (byte) n };
				statusFlag = n < 200 ? 7 : 6;
			}
			break;
		case 7: // 比较
			if (ok) {
				readupdateBuf.put(t2, 0, t2.length - 2);
				// Success needs the full length read back with equal bytes; isUpdateOk is cleared
				// either way, releasing BTUpdate.
				if (readupdateBuf.position() >= updateBuf.limit() && Arrays.equals(Arrays.copyOf(updateBuf.array(),
						updateBuf.limit()), Arrays.copyOf(readupdateBuf.array(), updateBuf.limit())))
					statusFlag = 11;
				isUpdateOk = false;
			}
			return;
		}
		// With no next command (reply not ok, or no auth code), waitFlag is set again so
		// TimeOutThread resends reSendBuf.
		if (next == null) {
			waitFlag = 1;
		} else {
			reSendBuf = next;
			setUpdate(next);
		}
	}

	/* ---------------- 发送 ---------------- */

	private boolean ready() {
		// Sending needs the adapter on, the socket stream open and a session running.
		return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled() && mOut != null && runFlag;
	}

	private void setGetVersion() {
		step = 0;
		waitFlag = 1;
		sendFrame(frame(tag03(9), new byte[] { 0x0C, 0x02, 0x20, 0x20 }));
	}

	/** 开始下一笔: 次数用完则停止(0xAA0C), 绑定(4)只显示确认页, 其它下发交易类型与金额 */
	private void setTrackType() {
		if (!ready())
			return;
		// A switch from 0xBB06 is applied here, at the start of the next trade, and reported by
		// 0xAA0B.
		if (gIsChange) {
			gIsChange = false;
			gRunForever = gRunTimesBack <= 0;
			gRunTimes = gRunTimesBack;
			transAmount = gTransAmount;
			transAmountBackup = gTransAmountBack;
			title = gDisplay;
			TrackType = gTrackType;
			post(0xAA0B, TrackType, 0, null);
		}
		// No runs left: the device returns to the version request and the app gets 0xAA0C.
		if (gRunTimes <= 0 && !gRunForever) {
			setGetVersion();
			TrackType = 0;
			post(0xAA0C, 0, 0, null);
			return;
		}
		// Binding shows only a confirm page, for 60 seconds (59 after setDisPlay's cap).
		if (TrackType == 4) {
			displayData = title != null ? title : " 该设备将被绑定     确认/取消";
			displayType = 60;
			setDisPlay();
			return;
		}
		// Types 1, 2, 3 and 5 map to commands 4, 3, 5 and 5; any other type is logged and nothing
		// is sent.
		int cmd = TrackType == 1 ? 4 : TrackType == 2 ? 3 : (TrackType == 3 || TrackType == 5) ? 5 : 0;
		if (cmd == 0) {
			BTInfo.insertData("TrackType is Error");
			return;
		}
		Date date = new Date();
		// The date is kept in Date for track() to append to an ffff track.
		Date = new SimpleDateFormat("yyMMdd").format(date);
		ByteArrayOutputStream t = new ByteArrayOutputStream();
		t.write(TAG_BB, 0, TAG_BB.length);
		write(t, concat(new byte[] { (byte) 0x9A, 3 }, BTInfo.strToHexByte(Date)));
		write(t, concat(new byte[] { (byte) 0x9F, 0x21, 3 }, BTInfo.strToHexByte(new SimpleDateFormat("HHmmss").format(date))));
		if (cmd == 5) {
			// Amounts must be 12 characters; anything else is sent as twelve zeros.
			String back = transAmountBackup != null && transAmountBackup.length() == 12 ? transAmountBackup : "000000000000";
			String amount = transAmount != null && transAmount.length() == 12 ? transAmount : "000000000000";
			write(t, BTInfo.strToHexByte("9F0206" + amount + "9F0306" + back));
		}
		write(t, new byte[] { (byte) 0x9C, 1, (byte) (TrackType == 1 ? 0x31 : 0x00) });
		byte[] trade = t.toByteArray();
		// Byte 4 becomes the length of the fields after the 5-byte head: with amounts 5+6+9+9+3 =
		// 32.
		trade[4] = (byte) (trade.length - 5);
		byte[] text = cmd == 5 ? text(title != null ? title : "消费金额：") : new byte[0];
		step = 2;
		waitFlag = 1;
		BTInfo.insertData("SetTrackType");
		sendFrame(frame(tag03(cmd), text, tlv(0x02, trade)));
	}

	private void setGetPin() {
		step = 6;
		waitFlag = 1;
		sendFrame(frame(tag03(10)));
	}

	/** 显示 displayData, displayType 为停留秒数(最多59), 其前可带提示音次数 */
	private void setDisPlay() {
		if (!ready() || displayData == null)
			return;
		// The beep count is used once and reset, so it applies only to this page.
		byte[] beep = alerTimes > 0 ? new byte[] { 0x09, 0x01, alerTimes } : new byte[0];
		alerTimes = 0;
		step = 1;
		waitFlag = 1;
		// displayType, the seconds, is capped at 0x3B, so 60 becomes 59.
		sendFrame(frame(tag03(6), beep, text(displayData), new byte[] { 0x04, 0x01, (byte) Math.min(displayType, 0x3B) }));
	}

	/** 发卡方响应: 取 91(或8A+结果码), 71, 72 域下发 */
	private void sendResponse(String result) {
		// Walks r as one-byte tag and length pairs, keeping whole 91, 71 and 72 TLVs and jumping
		// over a 9F36 TLV; other bytes are stepped one at a time and the last two are never
		// scanned.
		byte[] r = BTInfo.strToHexByte(result);
		if (r == null || r.length < 2)
			return;
		String t91 = null, t71 = "", t72 = "";
		for (int i = 0; i < r.length - 2; i++) {
			int tag = r[i] & 0xFF, len = i + 1 < r.length ? r[i + 1] + 2 : 0;
			if ((tag == 0x91 || tag == 0x71 || tag == 0x72) && len >= 2 && i + len <= r.length) {
				String v = BTInfo.bytesToHexStr(Arrays.copyOfRange(r, i, i + len));
				if (tag == 0x91)
					t91 = v;
				else if (tag == 0x71)
					t71 = v;
				else
					t72 = v;
				i += len - 1;
			} else if (tag == 0x9F && (r[i + 1] == 0x36) && i + 2 < r.length) {
				i += r[i + 2] + 2;
			}
		}
		// Without tag 91 the last two bytes become an 8A TLV, so an ending 30 30 gives 8A023030;
		// 71 and 72 follow when found.
		byte[] res = BTInfo.strToHexByte((t91 != null ? t91 : "8A02" + BTInfo.bytesToHexStr(Arrays.copyOfRange(r, r.length - 2, r.length))) + t71 + t72);
		byte[] bd = { TAG_BD[0], TAG_BD[1], TAG_BD[2], TAG_BD[3], (byte) res.length };
		step = 3;
		waitFlag = 1;
		BTInfo.insertData("sendResponse");
		sendFrame(frame(tag03(7), tlv(0x02, concat(bd, res))));
	}

	/** 签名页; text 为 null 时索取下一包签名数据 */
	private void sign(String text) {
		// displayData keeps the text, null for a packet request, so resend() repeats exactly this
		// request.
		displayData = text;
		// A null text asks for packet packageNo under a default page.
		byte[] pkg = text == null ? new byte[] { 0x06, 0x02, 0x00, packageNo } : new byte[0];
		step = 4;
		waitFlag = 1;
		sendFrame(frame(tag03(1), pkg, text(text != null ? text : "   签名处理中       请稍候...")));
	}

	private void telNum(String text) {
		displayData = text;
		step = 5;
		waitFlag = 1;
		sendFrame(frame(tag03(2), text(text)));
	}

	/** 请设备重发当前步骤的应答 */
	private void setReSend() {
		// Indexed by step, the table gives the command last sent in that step; step 2 first
		// restores TrackType from gTrackType to pick it.
		if (step == 2)
			TrackType = gTrackType;
		int[] tag = { 0, 6, TrackType == 1 ? 4 : TrackType == 2 ? 3 : TrackType == 3 || TrackType == 5 ? 5 : 0, 7, 1, 2, 10 };
		if (step >= 1 && step <= 6) {
			// reSendFlag makes TimeOutThread count these requests instead of full resends.
			reSendFlag = true;
			sendFrame(frame(tag03(tag[step]), new byte[] { 0x07, 0x01, 0x01 }));
		}
	}

	private void setChangeTime(int time) {
		step = 0;
		waitFlag = 0;
		// The time goes big-endian in two bytes; waitFlag 0 means no reply is awaited or resent.
		sendFrame(frame(tag03(9), new byte[] { 0x0A, 0x02, (byte) (time >> 8), (byte) time }));
		BTInfo.insertData("setChangeTime: time: " + time);
	}

	private boolean setUpdate(byte[] data) {
		// Refused during a trade: only step 0 or a running download (7) may send.
		if (!ready() || (step != 0 && step != 7))
			return false;
		step = 7;
		waitFlag = 1;
		sendFrame(frame(tag03(11), text("   系统更新中   "), tlv(0x02, data)));
		return true;
	}

	/* ---------------- 帧 ---------------- */

	private void show(String text, int type, int status, int delay) {
		// Waits delay ms first; the statusFlag set here decides what afterDisplay does once the
		// page is answered.
		sleep(delay);
		displayData = text;
		displayType = type;
		statusFlag = status;
		setDisPlay();
	}

	private void cancel(String text) {
		// Status 3 makes the page's confirmation start the next trade.
		post(0xAA03, 0, 0, null);
		show(text, 5, 3, 100);
	}

	private void nextTrade() {
		// With gRunForever the count stays 0 and setTrackType keeps going; a count going from 1 to
		// 0 stops the run.
		if (gRunTimes > 0)
			gRunTimes--;
		setTrackType();
	}

	private static byte[] tag03(int cmd) {
		return new byte[] { 0x03, 0x01, (byte) cmd };
	}

	private static byte[] tlv(int tag, byte[] v) {
		return concat(new byte[] { (byte) tag, (byte) v.length }, v);
	}

	/** 显示文字: GBK, 最多32字节 */
	private static byte[] text(String s) {
		byte[] b = s.getBytes(java.nio.charset.Charset.forName("GBK"));
		return tlv(0x01, Arrays.copyOf(b, Math.min(b.length, 32)));
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] c = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	private static void write(ByteArrayOutputStream out, byte[] b) {
		out.write(b, 0, b.length);
	}

	/** A4 A4, 长度, 各TLV, BTInfo.CRC16 */
	private byte[] frame(byte[]... parts) {
		// The length byte is the total minus the 3 head and 2 CRC bytes: frame(tag03(10)) is 8
		// bytes with length 3.
		byte[] f = { HEAD[0], HEAD[1], 0 };
		for (byte[] p : parts)
			f = concat(f, p);
		f = Arrays.copyOf(f, f.length + 2);
		f[2] = (byte) (f.length - 5);
		short crc = BTInfo.CRC16(f, 0, f.length - 2);
		f[f.length - 2] = (byte) (crc >> 8);
		f[f.length - 1] = (byte) crc;
		return f;
	}

	/**
	 * Synchronized because the reader thread, TimeOutThread and app threads all send; a write
	 * failure ends the session by clearing runFlag.
	 */
	private synchronized void sendFrame(byte[] f) {
		if (mOut == null || f == null)
			return;
		Log.d(BTInfo.TAG, "S> " + BTInfo.bytesToHexStr(f));
		post(4, 0, 0, "S> " + BTInfo.bytesToHexStr(f));
		try {
			mOut.write(f);
			mOut.flush();
		} catch (IOException e) {
			BTInfo.insertData("socket write failed: " + e.getMessage());
			runFlag = false;
		}
	}

	private void post(int what, int arg1, int arg2, Object obj) {
		// Calls BTReceiveMessage directly on the posting thread, with a pooled Message.
		Message m = Message.obtain();
		m.what = what;
		m.arg1 = arg1;
		m.arg2 = arg2;
		m.obj = obj;
		BTReceiveMessage(m);
	}

	private void closeSocket() {
		// runFlag is cleared first so readLoop and TimeOutThread stop together with the socket.
		runFlag = false;
		try {
			if (mSocket != null)
				mSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mSocket = null;
		mOut = null;
	}

	private void clearSession() {
		// The g run settings, SignReTryNum and the version map survive this reset.
		step = statusFlag = waitFlag = TrackType = displayType = 0;
		transAmount = transAmountBackup = title = displayData = response = null;
		packageNo = 0;
		reSendFlag = false;
		signBuf.reset();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restoring the interrupt flag makes later sleeps on the same thread return at once.
			Thread.currentThread().interrupt();
		}
	}

	/** 6秒无应答重发当前步骤, 三次不成按步骤收尾; 约11分钟无数据断开 */
	private class TimeOutThread extends Thread {
		@Override
		public void run() {
			// Ticks every 20 ms: 300 ticks (about 6 s) of waiting trigger a resend, and 33000
			// ticks (about 11 minutes) without an accepted frame end the session; an accepted
			// frame resets all counters.
			int idle = 0, total = 0, resends = 0;
			while (runFlag) {
				if (recvFlag) {
					recvFlag = false;
					idle = total = resends = 0;
				} else if (++total >= 33000) {
					BTInfo.insertData("Global TimeOut");
					runFlag = false;
				}
				// A pending setReSend gets three more requests before failing; a normal wait gets
				// three full resends, and the fourth timeout calls giveUp.
				if ((reSendFlag || waitFlag == 1) && ++idle >= 300) {
					idle = 0;
					if (reSendFlag && resends >= 3) {
						reSendFlag = false;
						// The failure page keeps the current statusFlag, then the session is
						// closed.
						show("  接收数据失败  ", 5, statusFlag, 0);
						runFlag = false;
					} else if (reSendFlag) {
						resends++;
						setReSend();
					} else {
						if (resends >= 3) {
							resends = 0;
							giveUp();
						} else {
							resends++;
							post(4, 0, 0, "数据异常，重发：" + step);
							resend();
						}
					}
				}
				BTDevice.sleep(20);
			}
		}

		/**
		 * Steps 0, 2 and 6 drop the session, step 1 reports 0xAA04 and drops it; the other steps
		 * show a page or notify and keep the link.
		 */
		private void giveUp() {
			switch (step) {
			case 1:
				post(0xAA04, 0, 0, null);
				runFlag = false;
				break;
			case 3:
				post(0xAA05, 0, 0, "写入发卡方验证结果失败!");
				show("写入验证结果失败    交易取消", 5, 3, 0);
				break;
			case 4:
				packageNo = 0;
				// After three earlier failures the signature is posted as empty (0xAA08 arg2 0);
				// before that a retry page under status 8 leads back to signing.
				if (SignReTryNum >= 3) {
					SignReTryNum = 0;
					show("   签名处理中       请稍候...", 60, 7, 0);
					post(0xAA08, 1, 0, null);
					break;
				}
				SignReTryNum++;
				show("  界面加载失败       请重试", 5, 8, 0);
				break;
			case 5:
				show("  界面加载失败       请重试", 5, 11, 0);
				break;
			case 7:
				isUpdateOk = false;
				break;
			case 8:
				// The clear is reported failed (state 3) and the device returns to idle through
				// setTrackType's stop path.
				post(0xAA0E, 3, 0, null);
				step = 0;
				gRunTimes = 0;
				gRunForever = false;
				setTrackType();
				break;
			default: // 0, 2, 6
				runFlag = false;
			}
		}

		/**
		 * Repeats the step's last request from stored state; an unanswered version request (step
		 * 0) ends the session instead.
		 */
		private void resend() {
			switch (step) {
			case 0:
				runFlag = false;
				break;
			case 1:
				setDisPlay();
				break;
			case 2:
				setTrackType();
				break;
			case 3:
				sendResponse(response);
				break;
			case 4:
				sign(displayData);
				break;
			case 5:
				telNum(displayData);
				break;
			case 6:
				setGetPin();
				break;
			case 7:
				if (reSendBuf != null)
					setUpdate(reSendBuf);
				break;
			case 8:
				sendFrame(frame(tag03(12)));
				break;
			}
		}
	}
}
