/*
 * Drives a card-payment terminal over Bluetooth LE: it scans for devices, connects through GATT
 * and exchanges CRC-checked frames of tag-length-value fields over one characteristic that is both
 * written and notified. The caller's thread blocks in BLEConnect, which repeats cThreadRun; each
 * session connects and asks for the version. readThread then rebuilds frames from the
 * notifications the GATT callback buffers and hands each one to ResolveData, while a TimeOutThread
 * resends commands whose reply is late. ResolveData and BLEsendMessage move the shared client
 * state forward: step holds the reply awaited and statusFlag the stage. Each next command goes out
 * through a set* builder and sendMessageHandle, and results reach the app only as Message codes
 * through BLEReceiveMessage. BLEinit must run first, and BLEstop or BLEDestory resets the fields
 * and so ends the polling loops.
 */
package com.prilalix.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Semaphore;

/**
 * Subclasses supply BLEReceiveMessage, which is called from the caller's thread, the read loop,
 * the timeout thread and the state receiver. The fields below are shared among those threads,
 * guarded only by the semaphores and a few volatile flags.
 */
@SuppressLint("NewApi")
public abstract class BLEDevice extends BTInfo {
	/**
	 * Largest chunk passed to one characteristic write; sendMessageHandle splits longer frames, so
	 * a 45-byte frame goes out as 20, 20 and 5 bytes.
	 */
	private static final int MAX_SEND_LEN = 20;
	/**
	 * Service, characteristic and client-configuration descriptor looked up in
	 * onServicesDiscovered; writing the descriptor turns on notifications for the characteristic
	 * that carries both directions.
	 */
	private static final String kCharacteristicUUID = "BEF8D6C9-9C21-4C9E-B632-BD58C1009F9F";
	private static final String kDescriptUUID = "00002902-0000-1000-8000-00805f9b34fb";
	private static final String kServiceUUID = "E7810A71-73AE-499D-8C15-FAA9AEF0C3F2";
	private BluetoothAdapter mBluetoothAdapter = null;
	/**
	 * Scan results as Name/Mac maps filled by the scan callback; BLEScan copies them out and
	 * BLEConnect searches them after failed connects. The callback locks the list while iterating
	 * because a synchronized list only guards single calls.
	 */
	private List<Map<String, String>> gList = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/**
	 * Raw notification bytes appended by onCharacteristicChanged and drained by readThread, both
	 * under BLEreadavailable; a notification that would bring it to 1024 bytes is dropped whole.
	 */
	private ByteBuffer readData = ByteBuffer.allocate(1024);
	/**
	 * Set while a scan runs; clear() resets it, which lets BLEScan's wait loop stop before
	 * scanTime runs out.
	 */
	private boolean isScan = false;
	/**
	 * Keeps BLEConnect reconnecting after each session; clear() drops it to end that loop, and
	 * cThreadRun also checks it while waiting for the characteristic.
	 */
	private boolean TrackrunFlag = false;
	private rThreadStruct client = null;
	/**
	 * Transactions left in the current run; each finished one decrements it before setTrackType,
	 * and at zero with gRunForever false setTrackType goes back to the version query and reports
	 * 0xAA0C.
	 */
	private int gRunTimes = 0;
	/**
	 * Set when a run count of zero or less is given, so setTrackType keeps starting transactions
	 * without counting down.
	 */
	private boolean gRunForever = false;
	/**
	 * True from a successful connect until the disconnect callback clears it; cThreadRun waits up
	 * to 3 s on it before reporting the disconnect.
	 */
	private volatile boolean isConnect = false;
	/**
	 * Counts failed signature attempts; after three, the app gets an empty result with arg2 0
	 * instead of another signature request.
	 */
	private int SignReTryNum = 0;
	/**
	 * Collects signature packages in order; ResolveData rejects a package that would bring it to
	 * 20480 bytes or more.
	 */
	private ByteArrayOutputStream signBuf = new ByteArrayOutputStream(20480);
	/**
	 * Package number expected in the next signature package and written into TAG_06 when setSign
	 * asks for it; reset to 0 after the last package or a signature timeout. As a byte it goes
	 * negative after 127.
	 */
	private byte packageNo = 0;
	/**
	 * True while BLEUpdate is waiting on an update; ResolveData, the timeout thread, cThreadRun
	 * and clear() set it false to release that wait.
	 */
	private volatile boolean isUpdateOk = false;
	/**
	 * Set by setReSend and cleared by any frame that passes ResolveData's checks; while it is set,
	 * the timeout thread repeats the resend request instead of the step's own command.
	 */
	private boolean reSendFlag = false;
	/**
	 * Six-digit yyMMdd of the current transaction, set by setTrackType and pasted into the tags
	 * ResolveData appends to IC card track data.
	 */
	private String Date = null;
	/**
	 * Transaction settings from BLEstartTrackThread or a 0xBB06 message. The Back copies, gDisplay
	 * and gIsChange let a type switch wait until setTrackType applies them at the start of the
	 * next transaction, while ResolveData and setReSend read gTrackType directly.
	 */
	private int gTrackType  = 0;
	private String gTransAmount = null;
	private String gTransAmountBack = null;
	private String gDisplay = null;
	private int gRunTimesBack = 0;
	private boolean gIsChange = false;
	/**
	 * Its permit is taken by the first successful BLEinit and held until BLEDestory, so it marks
	 * that the receiver is registered; later BLEinit calls skip registration.
	 */
	private final Semaphore BLEinitavailable = new Semaphore(1);
	/**
	 * Mutex between the GATT callback that fills readData and readThread that drains it.
	 */
	private final Semaphore BLEreadavailable = new Semaphore(1);
	/**
	 * Held for the whole of an update, so a second BLEUpdate finds it taken; every path that ends
	 * an update, clear() included, returns it.
	 */
	private final Semaphore BLEUpdateavailable = new Semaphore(1);
	/**
	 * Guards the changes to isUpdateOk made by BLEUpdate, ResolveData, the timeout thread and
	 * clear().
	 */
	private final Semaphore isUpdataOkavailable = new Semaphore(1);
	/**
	 * One permit per outstanding characteristic write: sendMessageHandle takes it before each
	 * chunk and onCharacteristicWrite returns it, so a chunk is not written before the previous
	 * write has completed.
	 */
	private final Semaphore SendOkdateavailable = new Semaphore(1);
	private File sdFile = Environment.getExternalStorageDirectory();
	/**
	 * Image for update types 1 and 2; BLEUpdate fills and flips it, ResolveData reads it in
	 * 200-byte chunks, then once more whole for the CRC and the read-back comparison.
	 */
	private ByteBuffer updateBuf = ByteBuffer.allocate(2048);
	/**
	 * Bytes read back from the device after writing, appended stage by stage and compared against
	 * updateBuf at the end.
	 */
	private ByteBuffer readupdateBuf = ByteBuffer.allocate(2048);
	/**
	 * Payload of the last update command, kept so the timeout thread can hand it to setUpdate
	 * again when the reply is missing or rejected.
	 */
	private byte[] reSendBuf = null;
	/**
	 * Update type 1, 2 or 3 from BLEUpdate; it is sent inside the CRC command, picks the read-back
	 * offset and turns on the line-by-line path and progress bar for 3.
	 */
	private byte updateType = 0;
	/**
	 * Reader over the type-3 update file and its path; the path is kept so the file can be
	 * reopened from the start when the update restarts after a version reply or a timeout.
	 */
	private BufferedReader G2UpdateBuffer = null;
	private String G2UpdateFile = null;
	/**
	 * Number of data lines after the two header lines; with UpdateIndex, the lines acknowledged so
	 * far, it sizes the progress bar setUpdate draws.
	 */
	private int MaxDataNum = 0;
	private int UpdateIndex = 0;
	/**
	 * Type-3 retries after a timeout; two are allowed before the update is given up and the count
	 * goes back to 0.
	 */
	private int UpdateErr = 0;
	/**
	 * Follows the version reply and is stored per device address in shared preferences; it chooses
	 * whether a type-3 update starts with the clear exchange or goes straight to the data lines.
	 */
	private boolean isHaveG2 = true;
	/**
	 * Set when the device shows up in the scan BLEConnect runs after repeated connect failures.
	 */
	private boolean isDeviceOnline = false;

	/**
	 * Version fields of the last version reply, keyed HV, SV, GV, SN and BT plus a fixed DV;
	 * BLEUpdate reads GV and SN, and setUpdate compares SV.
	 */
	Map<String, String> VersionMap = new HashMap<String, String>();
	/**
	 * Reports Bluetooth adapter state changes to the app as message 0xAA0D with the mapped code in
	 * arg1.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action != null) {
				if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
					final String stateExtra = BluetoothAdapter.EXTRA_STATE;
					// A missing extra gives -1, which falls to the default code 0.
					int state = intent.getIntExtra(stateExtra, -1);
					// map the adapter state to the state code reported to the app
					switch (state) {
					case BluetoothAdapter.STATE_OFF:
						state = 4;
						break;
					case BluetoothAdapter.STATE_TURNING_ON:
						state = 1;
						break;
					case BluetoothAdapter.STATE_ON:
						state = 2;
						break;
					case BluetoothAdapter.STATE_TURNING_OFF:
						state = 3;
						break;
					case 20:
						state = 7;
						break;
					case 21:
						state = 5;
						break;
					case 23:
						state = 6;
						break;
					default:
						state = 0;
						break;
					}
					Message msgNew = new Message();
					msgNew.what = 0xAA0D;
					msgNew.arg1 = state;
					BLEReceiveMessage(msgNew);
				}
			}
		}
	};

	static {
		// Native library that provides GetKeys and GetMyKeys; it is loaded once, when the class is
		// initialised.
		System.loadLibrary("myLib");
	}

    /**
     * Resets every session and update field to its start value, which ends the loops that poll
     * them: BLEConnect stops on TrackrunFlag, BLEScan on isScan and BLEUpdate's wait on
     * isUpdateOk. The update and send semaphores are released only when their permit is taken, so
     * the reset cannot lift either above one permit.
     */
    private void clear(){
        gList.clear();
        gRunTimes = 0;
        gRunForever = false;
        TrackrunFlag = false;
        isConnect = false;
        SignReTryNum = 0;
        signBuf.reset();
        packageNo = 0;
        reSendFlag = false;
        Date = null;
        gTrackType = 0;
        gTransAmount = null;
        gTransAmountBack = null;
        gDisplay = null;
        gRunTimesBack = 0;
        gIsChange = false;
        isScan = false;
        updateBuf.clear();
        readupdateBuf.clear();
        reSendBuf = null;
        updateType = 0;
        closeG2Update();
        G2UpdateBuffer = null;
        G2UpdateFile = null;
        MaxDataNum = 0;
        UpdateIndex = 0;
        UpdateErr = 0;
        if (BLEUpdateavailable.availablePermits() == 0) {
            BLEUpdateavailable.release();
        }
        if (SendOkdateavailable.availablePermits() == 0) {
            SendOkdateavailable.release();
        }
        // isUpdateOk is changed under its semaphore like its other writers; if the acquire is
        // interrupted the flag is left as it was.
        try {
            isUpdataOkavailable.acquire();
            if (isUpdateOk) {
                isUpdateOk = false;
            }
            isUpdataOkavailable.release();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Closing the reader also closes the file stream beneath it, but the field keeps the closed
	 * reader; callers that reopen the file assign a new reader right after.
	 */
	private void closeG2Update() {
		if (G2UpdateBuffer != null) {
			try {
				G2UpdateBuffer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Single outlet for events to the subclass, such as 0xAA07 for connect results, 0xAA06 for
	 * scan start and end, 0xAA00 for the version map and 0xAA0C for the end of a run; it is called
	 * from background threads as well.
	 */
	protected abstract void BLEReceiveMessage(Message msg);

	/**
	 * Stores the context, gets the adapter, registers the state receiver and creates the client on
	 * the first call; later calls only clear the log. Returns false for a null context or when the
	 * device has no Bluetooth adapter, and true otherwise, even when the adapter is switched off.
	 */
	protected boolean BLEinit(Context act)
	{
		boolean res = false;
		mActivity = act;
		if (mActivity != null) {
			if (BLEinitavailable.tryAcquire()) {
				BluetoothManager mBluetoothManager = (BluetoothManager) mActivity.getSystemService(Context.BLUETOOTH_SERVICE);
				mBluetoothAdapter = mBluetoothManager.getAdapter();
				if (mBluetoothAdapter == null) {
					insertData("Bluetooth is not available");
					BLEinitavailable.release();
					return res;
				}
				insertData("BLEinitavailable acquire");
				IntentFilter filter = new IntentFilter();
				filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
				mActivity.registerReceiver(mReceiver, filter);
				// The client record is reused for every connection; cThreadRun clears it before
				// each connect.
				client = new rThreadStruct();
			}
			deleteLog();
			res = true;
		}
		return res;
	}

	/**
	 * Stops the session, then unregisters the receiver only while BLEinit's permit is held, so a
	 * second call or a call after a failed init does not unregister again.
	 */
	protected void BLEDestory() {
		BLEstop(false);
		if (BLEinitavailable.availablePermits() == 0) {
			mActivity.unregisterReceiver(mReceiver);
			insertData("unregisterReceiver Broadcast");
			BLEinitavailable.release();
		}
		client = null;
		mBluetoothAdapter = null;
		insertData("BLEDestory");
	}

	/**
	 * Blocks the calling thread for scanTime seconds, at least 5, while the scan callback fills
	 * gList, then adds the results to mList. Returns false without scanning when there is no
	 * context or the adapter is off. Example: scanTime 3 scans for 5 s and scanTime 12 for 12 s,
	 * unless clear() drops isScan first.
	 */
	protected boolean BLEScan(int scanTime, List<Map<String, String>> mList) {
		boolean res = false;
		if(mActivity != null){
			if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                return res;
            }
            gList.clear();
            if (scanTime <= 5)
                scanTime = 5;

            // A scan already running is not started again, but this call still waits and then
            // stops it.
            if (!isScan) {
                mBluetoothAdapter.startLeScan(mLeScanCallback);
				isScan = true;
                insertData("Start scan Device..");
            }

            Message msgNew = Message.obtain();
            msgNew.what = 0xAA06;
            msgNew.arg1 = 1;
            BLEReceiveMessage(msgNew);

            try {
                // isScan is checked once a second, so a stop through clear() ends the wait within
                // about a second.
                while (scanTime > 0 && isScan) {
                    Thread.sleep(1000);
                    --scanTime;
                }
            } catch (Exception e) {
                insertData("BTStart Sleep Exception:" + e.getMessage());
            }
            if (mLeScanCallback != null) {
                if (mBluetoothAdapter != null)
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
            isScan = false;
            Message msgNewOver = Message.obtain();
            msgNewOver.what = 0xAA06;
            msgNewOver.arg1 = 0;
            BLEReceiveMessage(msgNewOver);
            insertData("stop Scan Device,Device number " + gList.size());

            // gList is emptied after the copy so the search after a failed connect only sees that
            // scan's devices.
            if (mList != null) {
                mList.addAll(gList);
            }
            gList.clear();
            res = true;
		}
		return res;
	}

	/**
	 * Blocks the calling thread for the life of the link: it repeats cThreadRun, one
	 * connect-to-disconnect session per call, until clear() drops TrackrunFlag. Two failed
	 * connects end it with 0xAA07 arg1 2, a 5 s scan and false. If BLETrackAvailable stays taken
	 * for 50 tries 10 ms apart, about half a second, it returns false without connecting.
	 */
	protected boolean BLEConnect(String mac)
	{
		boolean res = false;
		if (mBluetoothAdapter != null && mac != null)
		{
			int errNo = 0;
			do {
				// Only one connect loop holds the permit at a time; every return below releases it
				// first.
				if (BLETrackAvailable.tryAcquire())
				{
					insertData("BLETrackAvailable acquire");
					TrackrunFlag = true;
					int connectTimes = 0;
					// Each pass is one session; after a normal disconnect the loop connects again
					// at once while TrackrunFlag stays set.
					while (this.TrackrunFlag) {
						res = cThreadRun(mac);
						// connectTimes is never reset inside the loop, so two failures in total
						// end it, whether or not sessions ran between them.
						if (!res) {
							connectTimes++;
							Message msgConnectFailed = Message.obtain();
							msgConnectFailed.what = 0xAA0F;
							msgConnectFailed.arg1 = 2;
							BLEReceiveMessage(msgConnectFailed);
							if (connectTimes >= 2) {
								if (BLETrackAvailable.availablePermits() == 0) {
									BLETrackAvailable.release();
								}
								// The failure report carries the MAC and a null name.
								Map<String, String> tmpMap = new HashMap<String, String>();
								String name = null;
								tmpMap.put("Name", name);
								tmpMap.put("Mac", mac);
								Message msgBLEFailed = Message.obtain();
								msgBLEFailed.what = 0xAA07;
								msgBLEFailed.arg1 = 2;
								msgBLEFailed.obj = tmpMap;
								BLEReceiveMessage(msgBLEFailed);
								// A 5 s scan checks whether the device still advertises; a match
								// on its MAC sets isDeviceOnline and reports 0x9901.
								try {
									if (TrackrunFlag) {
										gList.clear();
										mBluetoothAdapter.startLeScan(mLeScanCallback);
										Thread.sleep(5000);
										if (mBluetoothAdapter != null
												&& mBluetoothAdapter
														.isEnabled()) {
											mBluetoothAdapter
													.stopLeScan(mLeScanCallback);
										}
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								// With the flag cleared, no further session runs for this call.
								TrackrunFlag = false;
								if (gList != null && gList.size() > 0) {
									for (int i = 0; i < gList.size(); i++) {
										Map<String, String> tempMap = gList
												.get(i);
										String tMAC = ""
												+ tempMap.get("Mac");
										if (mac.equals(tMAC)) {
											isDeviceOnline = true;
											String s = tempMap.get("Name");
											break;
										}
									}
									gList.clear();
								}
								if (isDeviceOnline){
									Message msgCutClassic = Message.obtain();
									msgCutClassic.what = 0x9901;
									BLEReceiveMessage(msgCutClassic);
								}
								return false;
							}
						}
					}
					if (BLETrackAvailable.availablePermits() == 0) {
						BLETrackAvailable.release();
					}
					return res;
				}else{
					++errNo;
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} while (errNo < 50);
			res = false;
		}
		return res;
	}

	/**
	 * Ends the session by clearing the client, whose runFlag false stops readThread and the
	 * timeout thread, and resets all fields; cThreadRun closes the GATT link through its own
	 * reference when readThread returns. With powerOff true the adapter is switched off as well.
	 */
	protected void BLEstop(boolean powerOff)
	{
		if (client != null && client.mGatt != null){
			client.clear();
		}
        clear();
		if (powerOff) {
            if(mBluetoothAdapter != null) {
                mBluetoothAdapter.disable();
            }
		}
	}

	/**
	 * Starts a run of transactions when connected and idle at step 0; runTimes of 0 or less runs
	 * without limit. Type 1, 2, and 3 or 5 send track requests with codes 4, 3 and 5, while 4 only
	 * shows title as a confirm screen. transAmount is used only when it has 12 digits, else zeros
	 * go out. Returns false, sending nothing, when not connected or another step is in progress.
	 */
	protected boolean BLEstartTrackThread(int runTimes, int Type, String transAmount, String transAmountBackUp, String title) {
		boolean res = false;
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()
				&& client != null && client.mGatt != null && client.mCharacter != null && client.step == 0) {
			res = true;

			gTrackType = Type;
			gTransAmount = transAmount;
			gTransAmountBack = transAmountBackUp;
			gRunTimesBack = runTimes;
			gDisplay = title;
			gRunTimes = gRunTimesBack;
			if (gRunTimes <= 0){
				gRunForever = true;
			}

			client.TrackType = Type;
			client.transAmount = transAmount;
			client.transAmountBackup = transAmountBackUp;
			client.title = title;
			setTrackType(client);
		}
		return res;
	}

	/**
	 * Sets the remaining count to zero and calls setTrackType, which then sends the version query
	 * and reports 0xAA0C instead of a new track request. A pending type switch restores its own
	 * count first and can start a transaction instead.
	 */
	protected void BLECancelTrack()
	{
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()
				&& client != null && client.mGatt != null && client.mCharacter != null){
			gRunTimes = 0;
			gRunForever = false;
			setTrackType(client);
		}
	}

    /**
     * Runs a device update and blocks the caller until it ends. Types 1 and 2 take hex data,
     * written in chunks and read back; type 3 takes a file path whose first line is the MD5 of the
     * rest, second line the target version and every further line one hex command. Returns 0 when
     * statusFlag 11 is reached, -1 when not connected or busy, -3 for bad arguments, -4 for
     * unreadable data, -5 for a checksum mismatch or fewer than five data lines, -6 for an
     * unchanged version, -7 for a serial mismatch, -8 when the first command is refused and -9
     * otherwise.
     */
    protected int BLEUpdate(byte type, String data, final String Sn) {

        int res = 0;
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            res = -1;
        } else if (client == null) {
            res = -1;
        } else if ((client.mGatt == null) || (client.mCharacter == null)) {
            res = -1;
        } else if ((client.step == 0) && (type != 0)) {
            if ((type < 1) || (type > 3)) {
                res = -3;
            } else if ((data == null) || (data.length() == 0)) {
                res = -3;
            } else if ((Sn == null) || (Sn.length() == 0)) {
                res = -3;
            } else {
                if (BLEUpdateavailable.tryAcquire()) {
                    insertData("Update Type:" + type);
                    updateType = type;
                    byte[] buf;
                    try {
                        // isUpdateOk goes true before anything is sent, so replies handled on the
                        // read thread already see the update as running.
                        isUpdataOkavailable.acquire();
                        if (!isUpdateOk) {
                            isUpdateOk = true;
                        }
                        isUpdataOkavailable.release();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The first pass over the file validates it: the two header lines, a count of
                    // the data lines and the MD5 of everything after the first line.
                    if (3 == type) {
                        G2UpdateFile = data;
                        InputStream instream = null;
                        try {
                            instream = new FileInputStream(data);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (instream == null) {
                            BLEUpdateavailable.release();
                            return -4;
                        } else {
                            closeG2Update();
                            G2UpdateBuffer = new BufferedReader(new InputStreamReader(instream));
                            if (G2UpdateBuffer == null) {
                                BLEUpdateavailable.release();
                                return -4;
                            }
                            try {
                                String MD5MASK = G2UpdateBuffer.readLine();
                                if (MD5MASK == null) {
                                    BLEUpdateavailable.release();
                                    return -4;
                                }
                                String desVer = G2UpdateBuffer.readLine();
                                if (desVer == null) {
                                    BLEUpdateavailable.release();
                                    return -4;
                                }
                                // Example: a file with the two header lines and 200 data lines
                                // leaves MaxDataNum at 200; fewer than 5 data lines fails below
                                // with -5.
                                while ((G2UpdateBuffer.readLine()) != null) {
                                    MaxDataNum++;
                                }
                                if (MaxDataNum < 5 || (!MD5MASK.toLowerCase().equals(GetMD5(data).toLowerCase()))) {
                                    isUpdateOk = false;
                                    BLEUpdateavailable.release();
                                    return -5;
                                }

                                // With the G2 present, an update to the version it already reports
                                // is refused with -6, and the serial from the version reply must
                                // equal the fixed literal or Sn, ignoring case, or -7 follows.
                                if (isHaveG2) {
                                    if (desVer.toLowerCase().equals(VersionMap.get("GV").toLowerCase())) {
                                        isUpdateOk = false;
                                        BLEUpdateavailable.release();
                                        return -6;
                                    }
                                }

                                if (isHaveG2) {
                                    if (!((VersionMap.get("SN").toLowerCase().equals("151515151515")) || VersionMap.get("SN").toLowerCase().equals(Sn.toLowerCase()))) {
                                        isUpdateOk = false;
                                        BLEUpdateavailable.release();
                                        return -7;
                                    }
                                }

                                // reopen the file so sending starts from its first line again
                                try {
                                    instream = new FileInputStream(data);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    instream = null;
                                }
                                if (instream == null) {
                                    BLEUpdateavailable.release();
                                    return -4;
                                } else {

                                    closeG2Update();
                                    G2UpdateBuffer = new BufferedReader(new InputStreamReader(instream));
                                    if (G2UpdateBuffer == null) {
                                        BLEUpdateavailable.release();
                                        return -4;
                                    }
                                }
                            } catch (IOException e1) {
                                e1.printStackTrace();
                                MaxDataNum = 0;
                                BLEUpdateavailable.release();
                                return -4;
                            }
                        }
                        // Without the G2 the first data line goes out at once with statusFlag 10;
                        // with it the update starts with GETRAND and statusFlag 8, and the clear
                        // exchange in ResolveData leads to the data lines later.
                        if (!isHaveG2) {
                            client.statusFlag = 10;
                            String tmpData = null;
                            // skip the checksum and version lines, then take the first data line
                            try {
                                for (int i = 0; i < 2; i++) {
                                    if (G2UpdateBuffer.readLine() == null) {
                                        break;
                                    }
                                }
                                tmpData = G2UpdateBuffer.readLine();
                            } catch (IOException e) {
                                e.printStackTrace();
                                tmpData = null;
                            }
                            if (tmpData == null) {
                                BLEUpdateavailable.release();
                                return -4;
                            }
                            reSendBuf = strToHexByte(tmpData);
                        } else {
                            client.statusFlag = 8;
                            reSendBuf = GETRAND;
                        }
                        // setUpdate refuses unless step is 0 or 7; that refusal returns -8 after
                        // giving back the semaphore.
                        if (!setUpdate(client, reSendBuf)) {
                            BLEUpdateavailable.release();
                            updateBuf.clear();
                            MaxDataNum = 0;
                            return -8;
                        }
                    } else {
                        buf = strToHexByte(data);
                        if (buf == null) {
                            BLEUpdateavailable.release();
                            return -4;
                        }

                        // Size limits per type: 936 bytes for type 1 and 2048, the capacity of
                        // updateBuf, for type 2.
                        if (type == 1) {
                            if (buf.length > 936) {
                                BLEUpdateavailable.release();
                                return -3;
                            }
                        }

                        if (type == 2) {
                            if (buf.length > 2048) {
                                BLEUpdateavailable.release();
                                return -3;
                            }
                        }
                        // updateBuf is filled and flipped so ResolveData hands out chunks from
                        // position 0 up to the image length; readupdateBuf is emptied for the
                        // read-back.
                        readupdateBuf.clear();
                        updateBuf.put(buf, 0, buf.length);
                        updateBuf.flip();

                        if (updateBuf != null) {
                            // statusFlag 0 makes the GETRAND reply start ResolveData's sequence:
                            // confirm, write chunks, CRC, second GETRAND, confirm, read back,
                            // compare.
                            client.statusFlag = 0;
                            reSendBuf = GETRAND;
                            if (!setUpdate(client, GETRAND)) {
                                BLEUpdateavailable.release();
                                updateBuf.clear();
                                return -8;
                            }
                        } else {
                            BLEUpdateavailable.release();
                            updateBuf.clear();
                            return -4;
                        }
                    }

                    // Polls every 50 ms with no time limit; only the paths that clear isUpdateOk
                    // end the wait: the end of the sequence, the timeout give-up, a disconnect or
                    // clear().
                    while (isUpdateOk) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    updateBuf.clear();
                    readupdateBuf.clear();
                    // The result rests on statusFlag 11 alone, which ResolveData sets when the
                    // read-back matches or the last line of a type-3 file was acknowledged; a
                    // client cleared by a disconnect has statusFlag 0 and gives -9.
                    if ((client == null) || (client.statusFlag != 11)) {
                        res = -9;
                    } else {
                        // A finished type-3 update records the G2 as present again under this
                        // device's address.
                        if (updateType == 3) {
                            isHaveG2 = true;
                            SharedPreferences sp = mActivity.getSharedPreferences("BTdeviceConfig", Context.MODE_PRIVATE);
                            BluetoothDevice connectDevice = client.mGatt.getDevice();
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean(connectDevice.getAddress(), isHaveG2);
                            editor.commit();
                        }
                        res = 0;
                    }


                    // After any outcome the run count is zeroed and setTrackType, when still
                    // connected, sends the version query and reports 0xAA0C, returning the device
                    // to idle.
                    gRunTimes = 0;
                    gRunForever = false;
                    setTrackType(client);

                    if (BLEUpdateavailable.availablePermits() == 0) {
                        BLEUpdateavailable.release();
                    }
                }
                insertData("Update result:" + res);
                MaxDataNum = 0;
                UpdateIndex = 0;
            }
        } else {
            res = -1;
        }
        return res;
    }
	

	/**
	 * Handles app answers that move a transaction on; each case acts only when client.statusFlag
	 * shows the matching stage, so a late or repeated message is dropped. A Title in msg.obj turns
	 * the next screen into a final display, AlerTimes sets TAG_09[2] for the next setDisPlay, and
	 * arg2 is the display type. A non-numeric AlerTimes or RunTimes throws NumberFormatException
	 * to the caller.
	 */
	protected void BLEsendMessage(Message msg) {
		if ((client != null && client.mGatt!= null) && (client.mCharacter != null)) {
		String display = null;
			switch (msg.what) {
				// 0xBB01, the transaction result, while statusFlag is 4: arg1 1 sets statusFlag 5
				// and anything else 6, and the display ack in ResolveData step 1 then chooses
				// signature or the next transaction.
				case 0xBB01:
					if (client.statusFlag == 4){
						if (msg.arg1 == 1){
							client.statusFlag = 5;
						}else{
							client.statusFlag = 6;
						}

						if (msg.obj != null){
							Map<String, String> setMap = (Map<String, String>)msg.obj;
							display = setMap.get("Title");
							String alerNum = setMap.get("AlerTimes");
							int alerTimes = 0;
							if (alerNum != null){
								alerTimes = Integer.parseInt(alerNum);
							}

							if (alerTimes > 0){
								// Only the low 8 bits are kept, so AlerTimes 300 sends 44.
								TAG_09[2] = (byte) (alerTimes & 0xFF);
							}else{
								TAG_09[2] = 0x00;
							}
						}

						if (display == null){
							display = "  交易结果未知  ";
						}
						insertData("setDisPlay: Track result " + msg.arg1);
						client.displayType = msg.arg2;
						client.displayData = display;
						try {
							Thread.sleep(150);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						setDisPlay(client);

					}
					break;
				// 0xBB02, the host answer in hex, while statusFlag is 4; it is kept in
				// client.response so a timeout can resend it, and a null answer cancels with
				// 0xAA05 and a statusFlag 3 screen.
				case 0xBB02:{
					if (client.statusFlag == 4){
						if (msg.obj != null){
							String display1 = (String)msg.obj;
							client.response = display1;
                            try {
                                Thread.sleep(150);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            sendResponse(client,display1);
						}else{
							Message msgResult = Message.obtain();
							msgResult.what = 0xAA05;
							msgResult.obj = "写入发卡方验证结果为空!";
							BLEReceiveMessage(msgResult);
							client.displayData = "写入验证结果失败    交易取消";
							client.displayType = 5;
							client.statusFlag = 3;
							setDisPlay(client);
						}
					}
				}
					break;
				// 0xBB04, the signature upload result, while statusFlag is 7: arg1 0 starts the
				// next transaction, 1 asks for a phone number and any other value reopens the
				// signature pad, unless a Title shows a final screen with statusFlag 3, 9 or 8.
				case 0xBB04:{
					if (client.statusFlag == 7){
						insertData("send Sign Updata result: " + msg.arg1);
						if (msg.arg1 == 0) {
							if (msg.obj != null){
								Map<String, String> setMap = (Map<String, String>)msg.obj;
								display = setMap.get("Title");
								String alerNum = setMap.get("AlerTimes");
								int alerTimes = 0;
								if (alerNum != null){
									alerTimes = Integer.parseInt(alerNum);
								}

								if (alerTimes > 0){
									TAG_09[2] = (byte) (alerTimes & 0xFF);
								}else{
									TAG_09[2] = 0x00;
								}
							}

							if (display == null){
								// Counts this transaction as done before starting the next; with
								// gRunForever the run goes on even when the count is already 0.
								if (gRunTimes > 0) {
									gRunTimes -= 1;
								}
								try {
									Thread.sleep(150);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								setTrackType(client);
								break;
							}else{
								client.statusFlag = 3;
								client.displayData = display;
							}
						}else if (msg.arg1 == 1){
							if (msg.obj != null){
								Map<String, String> setMap = (Map<String, String>)msg.obj;
								display = setMap.get("Title");
								String alerNum = setMap.get("AlerTimes");
								int alerTimes = 0;
								if (alerNum != null){
									alerTimes = Integer.parseInt(alerNum);
								}

								if (alerTimes > 0){
									TAG_09[2] = (byte) (alerTimes & 0xFF);
								}else{
									TAG_09[2] = 0x00;
								}
							}

							if (display == null){
								client.displayData = " 输手机号获小票:";
								try {
									Thread.sleep(150);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								setTelNum(client);
								break;
							}else{
								client.statusFlag = 9;
								client.displayData = display;
							}
						}else{
							if (msg.obj != null){
								Map<String, String> setMap = (Map<String, String>)msg.obj;
								display = setMap.get("Title");
								String alerNum = setMap.get("AlerTimes");
								int alerTimes = 0;
								if (alerNum != null){
									alerTimes = Integer.parseInt(alerNum);
								}

								if (alerTimes > 0){
									TAG_09[2] = (byte) (alerTimes & 0xFF);
								}else{
									TAG_09[2] = 0x00;
								}
							}

							if (display == null){
								client.displayData = "  请使用手写笔    在此清晰签名  ";
								try {
									Thread.sleep(150);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								setSign(client);
								break;
							}else{
								client.statusFlag = 8;
								client.displayData = display;
							}
						}

						// Reached only when a Title was given; the screen's ack returns through
						// ResolveData step 1, where the statusFlag set above chooses what follows.
						client.displayType = msg.arg2;
						try {
							Thread.sleep(150);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
						setDisPlay(client);
					}
				}
					break;
				// 0xBB03, the online check of the track data, while statusFlag is 1: arg1 1 asks
				// for the PIN, or with a Title shows it with statusFlag 2 and asks after the ack;
				// other values show a failure text chosen by gTrackType with statusFlag 3.
				case 0xBB03:{
					if (client.statusFlag == 1){
						if (msg.arg1 == 1){
							if (msg.obj != null){
								Map<String, String> setMap = (Map<String, String>)msg.obj;
								display = setMap.get("Title");
								String alerNum = setMap.get("AlerTimes");
								int alerTimes = 0;
								if (alerNum != null){
									alerTimes = Integer.parseInt(alerNum);
								}

								if (alerTimes > 0){
									TAG_09[2] = (byte) (alerTimes & 0xFF);
								}else{
									TAG_09[2] = 0x00;
								}
							}

							if (display == null){
								client.displayData = null;
								try {
									Thread.sleep(150);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								setGetPin(client);
								break;
							}else{
								client.statusFlag = 2;
							}
						}else{
							if (msg.obj != null){
								Map<String, String> setMap = (Map<String, String>)msg.obj;
								display = setMap.get("Title");
								String alerNum = setMap.get("AlerTimes");
								int alerTimes = 0;
								if (alerNum != null){
									alerTimes = Integer.parseInt(alerNum);
								}

								if (alerTimes > 0){
									TAG_09[2] = (byte) (alerTimes & 0xFF);
								}else{
									TAG_09[2] = 0x00;
								}
							}

							if (display == null){
								if (gTrackType == 1){
									display = "    验证失败     稍后请重新查询";
								}else{
									display = "    验证失败     稍后请重新交易";
								}
							}
							client.statusFlag = 3;
						}
						insertData("setDisPlay: Validation results "+ msg.arg1);
						client.displayData = display;
						client.displayType = msg.arg2;
						try {
							Thread.sleep(150);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						setDisPlay(client);
					}
				}
					break;
				// 0xBB05, the phone-number upload result, while statusFlag is 10: arg1 1 starts
				// the next transaction; other values ask for the number again, or with a Title
				// show it with statusFlag 11 so the ack asks again.
				case 0xBB05:{
					if (client.statusFlag == 10){
						insertData("send Tel Updata result: " + msg.arg1);
						if (msg.arg1 == 1) {
							if (msg.obj != null){
								Map<String, String> setMap = (Map<String, String>)msg.obj;
								display = setMap.get("Title");
								String alerNum = setMap.get("AlerTimes");
								int alerTimes = 0;
								if (alerNum != null){
									alerTimes = Integer.parseInt(alerNum);
								}

								if (alerTimes > 0){
									TAG_09[2] = (byte) (alerTimes & 0xFF);
								}else{
									TAG_09[2] = 0x00;
								}
							}

							if (display == null){
								if (gRunTimes > 0) {
									gRunTimes -= 1;
								}
								try {
									Thread.sleep(150);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								setTrackType(client);
								break;
							}else{
								client.displayData = display;
								client.statusFlag = 3;
							}
						}else{
							if (msg.obj != null){
								Map<String, String> setMap = (Map<String, String>)msg.obj;
								display = setMap.get("Title");
								String alerNum = setMap.get("AlerTimes");
								int alerTimes = 0;
								if (alerNum != null){
									alerTimes = Integer.parseInt(alerNum);
								}

								if (alerTimes > 0){
									TAG_09[2] = (byte) (alerTimes & 0xFF);
								}else{
									TAG_09[2] = 0x00;
								}
							}

							if (display == null){
								client.displayData = " 输手机号获小票:";
								try {
									Thread.sleep(150);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								setTelNum(client);
								break;
							}else{
								client.displayData = display;
								client.statusFlag = 11;
							}
						}
						client.displayType = msg.arg2;
						try {
							Thread.sleep(150);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						setDisPlay(client);
					}
				}
					break;
				// 0xBB08 sends the clear command without checking the stage; its reply is handled
				// in ResolveData step 8.
				case 0xBB08:{
					setClearG2(client);
				}
				break;
				// 0xBB07 sets the device's time value only while no transaction type is active,
				// capped at 300, so arg1 500 sends 300.
				case 0xBB07:
					if (client.TrackType == 0){
						int time = msg.arg1;
						if (time > 300){
							time = 300;
						}
						setChangeTime(client,time);
					}
					break;
				// 0xBB06 switches the transaction type; arg1 4 and a missing obj are ignored. The
				// settings are stored as pending and gIsChange makes the next setTrackType apply
				// them; when the device waits for card data at step 2, a statusFlag 3 screen is
				// shown so its ack calls setTrackType at once.
				case 0xBB06:{
					if (msg.arg1 == 4){
						break;
					}

					if (msg.obj != null){
						Map<String, String> setMap = (Map<String, String>)msg.obj;
						display = setMap.get("Title");
						gTransAmount = setMap.get("TransAmount");
						gTransAmountBack = setMap.get("TransAmountBack");
						gDisplay = setMap.get("Display");
						String runTimes = setMap.get("RunTimes");
						String alerNum = setMap.get("AlerTimes");
						int alerTimes = 0;
						if (alerNum != null){
							alerTimes = Integer.parseInt(alerNum);
						}

						if (runTimes != null){
							// RunTimes becomes the pending count that setTrackType copies into
							// gRunTimes when it applies the switch.
							gRunTimesBack = Integer.parseInt(runTimes);
							++gRunTimes;
						}

						if (alerTimes > 0){
							TAG_09[2] = (byte) (alerTimes & 0xFF);
						}else{
							TAG_09[2] = 0x00;
						}
					}else{
						break;
					}


					gTrackType = msg.arg1;
					if (client.step == 2) {
						if (display == null) {
							client.displayData = " 交易类型切换中     请稍候...";
						} else {
							client.displayData = display;
						}
						client.statusFlag = 3;
						client.displayType = msg.arg2;
						setDisPlay(client);
					}
					gIsChange = true;
				}
					break;
			default:
				break;
			}
		}
	}

	/**
	 * One session: connects, waits until discovery and the descriptor write fill
	 * client.mCharacter, reports 0xAA07 arg1 1, sends the version query and runs readThread until
	 * the link ends, then closes it and reports 0xAA07 arg1 0. Returns true after a session or
	 * after a stop during the connect wait; false when the device, GATT or adapter is missing or
	 * the characteristic never appears.
	 */
	private boolean cThreadRun(String mac) {
        int errNo = 0;
        BluetoothGattCharacteristic tCharacter = null;
		boolean res = false;
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled() && mac != null && client != null) {
			BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mac);
			if (device == null) {
				return res;
			}
			Map<String, String> tmpMap = new HashMap<String, String>();
			tmpMap.put("Name", device.getName());
			tmpMap.put("Mac", device.getAddress());

			// The client is reset before connecting so a characteristic left from the last session
			// cannot end the wait below early.
			client.clear();
			BluetoothGatt tGatt = device.connectGatt(mActivity, false, mGattCallback);
			if (tGatt != null) {
				client.mGatt = tGatt;
				// wait until the notification descriptor has been written
				while (client != null && client.mCharacter == null){
				    // 1000 polls 10 ms apart give discovery and the descriptor write about 10 s.
				    if (++errNo > 1000 || !TrackrunFlag){
                        if (tGatt != null){
                            if (client != null && client.mCharacter != null){
                                sendMessageHandle(tGatt, client.mCharacter,UNCONNECT);
                            }
                            tGatt.disconnect();
                            tGatt.close();
                        }
			    		if (client != null){
			    			client.clear();
			    		}
                       return false;

                    }else{
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (client != null){
                    tCharacter = client.mCharacter;
			    }
				if (TrackrunFlag && client != null) {
					isConnect = true;
					Message msgConnect = Message.obtain();
					msgConnect.what = 0xAA07;
					msgConnect.arg1 = 1;

					msgConnect.obj = tmpMap;
					BLEReceiveMessage(msgConnect);

					// runFlag must be set before readThread starts, since both its loop and the
					// TimeOutThread's exit as soon as it is false; statusFlag 0 starts the new
					// session from the first stage.
					client.runFlag = true;
					client.statusFlag = 0;

					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					setGetVersion(client);
					// Blocks until runFlag goes false, through the disconnect callback, the
					// timeout thread or BLEstop.
					this.readThread();

					// tGatt is a local reference, so the link is still closed when BLEstop has
					// already cleared client.mGatt.
					if (tGatt != null && tCharacter != null){
						sendMessageHandle(tGatt,tCharacter,UNCONNECT);
						tGatt.setCharacteristicNotification(tCharacter, false);
						tGatt.disconnect();
						tGatt.close();
					}

					if (client != null) {
						client.clear();
					}
					// The link is gone, so an update still waiting on it ends.
					isUpdateOk = false;

					int i = 0;
					// Waits up to 3 s, 30 polls of 100 ms, for the disconnect callback to clear
					// isConnect, then 2 s more before reporting.
					while (isConnect && i < 30) {
						i++;
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					Message msgDisConnect = Message.obtain();
					msgDisConnect.what = 0xAA07;
					msgDisConnect.arg1 = 0;
					msgDisConnect.obj = tmpMap;
					BLEReceiveMessage(msgDisConnect);
					return true;
				}else{
                    // TrackrunFlag went false during the connect wait: the link is released and
                    // true returned, so BLEConnect ends on the flag instead of counting a failure.
                    if (client != null){
                        client.clear();
                    }
                    if (tGatt != null){
                        if (tCharacter != null) {
                            sendMessageHandle(tGatt, tCharacter, UNCONNECT);
                        }
                        tGatt.disconnect();
                        tGatt.close();
                    }
                    return true;
                }
			} else {
				// connectGatt gave no object: the failure is reported here and counted by
				// BLEConnect.
				Message msgConnect = Message.obtain();
				msgConnect.what = 0xAA07;
				msgConnect.arg1 = 2;

				msgConnect.obj = tmpMap;
				BLEReceiveMessage(msgConnect);
				insertData("socket connect failed");
				return res;
			}
		}else {
			insertData("BlueTooth is not Ready");
			return res;
		}
	}

	/**
	 * Runs on BLEConnect's thread for the whole session: every 10 ms it moves bytes from readData
	 * into a local buffer, cuts out complete frames and hands each one with a good CRC to
	 * ResolveData. It starts the TimeOutThread and flags it whenever ResolveData accepts a frame,
	 * and reports 0xAA0C once runFlag is false.
	 */
	private void readThread() {
		int res = 0;
		ByteBuffer readBuf = ByteBuffer.allocate(1024);
		int oneDataCount = 0;
		if (client != null && client.mGatt != null && client.mCharacter != null) {
			readBuf.clear();
			TimeOutThread TimeThread = new TimeOutThread();
			TimeThread.start();
			
			while (client != null && client.runFlag) {
				if (BLEreadavailable.tryAcquire()) {
					// Bytes are moved only when both buffers together stay under 1024; otherwise
					// they wait in readData until the local buffer drains.
					if (readData.position() > 0 && (readData.position() + readBuf.position()) < 1024) {
						readData.flip();
						byte[] tmp = new byte[readData.limit()];
						readData.get(tmp);
						readData.compact();
						readData.clear();
						readBuf.put(tmp, 0, tmp.length);
					}
					BLEreadavailable.release();
				}

				// frame: 0x5A 0x5A, length, payload, CRC16
				if (readBuf.position() > 3) {
					// The head is read and the position set back to 0, so each branch below
					// decides how many bytes compact() drops.
					byte[] head_data = new byte[3];
					readBuf.flip();
					readBuf.get(head_data);
					readBuf.position(0);
					if ((head_data[0] == 0x5A) && (head_data[1] == 0x5A)) {
						oneDataCount++;
						// The length byte counts the payload only; example: 0x0A gives a 15-byte
						// frame of 3 head bytes, 10 payload bytes and 2 CRC bytes.
						int ResDataLen = (head_data[2] & 0xFF) + 5;

						if (ResDataLen <= readBuf.limit()) {
							byte[] buf_data = new byte[ResDataLen];
							readBuf.get(buf_data);
							short crc = CRC16(buf_data, 0, buf_data.length - 2);
							// The CRC is compared high byte first. On a mismatch the search for
							// the next 0x5A 0x5A starts at the second byte, and compact() drops
							// every byte before the match, or all but the frame's last byte when
							// there is none.
							if (buf_data[ResDataLen - 2] != (byte) ((crc >> 8) & 0xFF) 
									|| buf_data[ResDataLen - 1] != (byte) (crc & 0xFF)) {
								oneDataCount = 0;
								int pos = 1;
								for(; pos < ResDataLen - 1; pos++){
									if (buf_data[pos] == 0x5A && buf_data[pos+1] == 0x5A){
										break;
									}
								}
								readBuf.position(pos);
							} else {
								oneDataCount = 0;
								Log.d("BLETooth", "R>: " + bytesToHexStr(buf_data));
								Message msgRev = Message.obtain();
								msgRev.what = 4;
								msgRev.obj = "R>: " + bytesToHexStr(buf_data);
								BLEReceiveMessage(msgRev);							
								// Only a result of 0 counts as a reply for the timeout thread; a
								// rejected frame leaves its counters running.
								res =  ResolveData(client, buf_data);
								if (res == 0){
                                    TimeThread.recvDataFlag = true;
								}
							}
						} else {
							// Frame not complete yet: bytes are kept, and after 50 passes, at
							// least half a second, the first byte is dropped so parsing resyncs
							// and steps 2 to 6 ask for a resend.
							if (oneDataCount >= 50) {
								oneDataCount = 0;
								readBuf.position(1);

								switch (client.step) {
									case 2:
									case 3:
									case 4:
									case 5:
									case 6:
										setReSend(client);
										break;
									default:
										break;
								}
								insertData("Recv timeOut resend");
							}
						}
					} else {
						// No head at the start: one byte is dropped and the search goes on next
						// pass.
						readBuf.position(1);
						oneDataCount = 0;
					}
					// compact() drops the consumed bytes and returns the buffer to write mode for
					// the next transfer from readData.
					readBuf.compact();
				}
				
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			readBuf.clear();
            Message msgStop = Message.obtain();
            msgStop.what = 0xAA0C;
            BLEReceiveMessage(msgStop);
		}
	}

	/**
	 * Checks a frame again, splits its payload into tag-length-value fields and acts on the reply
	 * expected for client.step by changing statusFlag, sending the next command or reporting to
	 * the app. Tags 02, 03, 05, 06, 08 and 0B are kept and others skipped. Returns 0 for a usable
	 * frame and 1 for a malformed frame, which in steps 2 to 6 asks the device to resend, or for a
	 * missing or short field.
	 */
	private int ResolveData(rThreadStruct mClient, byte[] RpBuf) {
		int result = 0;
		byte[] Tag_02 = null;
		byte[] Tag_03 = null;
		byte[] Tag_05 = null;
		byte[] Tag_06 = null;
		byte[] Tag_08 = null;
		byte[] Tag_0b = null;
		int Tag_flag = 0x00;
		if (mClient == null) {
			result = 1;
			return result;
		}
		if (RpBuf == null) {
			result = 1;
			insertData("Data buf is null");
		} else if (RpBuf.length > 3
				&& (RpBuf.length == ((RpBuf[2] & 0xFF) + 5))) {
			if ((RpBuf[0] == 0x5A) && (RpBuf[1] == 0x5A)) {
				short crc = CRC16(RpBuf, 0, RpBuf.length - 2);
				if (RpBuf[RpBuf.length - 2] != (byte)((crc >> 8) & 0xFF)
				 	|| RpBuf[RpBuf.length - 1] != (byte) (crc & 0xFF)) {
					result = 1;
					Log.e("BLETooth", "CRC验证失败");
					insertData("CRC is ERROR");
				}
			} else {
				result = 1;
				Log.e("BLETooth", "数据头不正确");
				insertData("Incorrect data head");
			}
		} else {
			result = 1;
			Log.e("BLETooth", "数据长度不足");
			insertData("Data shortage of length");
		}

		if (result != 1) {
			// payload is a sequence of tag, length, value
			int DataLen = RpBuf[2] & 0xFF;
			// Example: payload 03 01 09 with length 3 holds tag 03, length 1 and value 09; a
			// length byte or a value that would run past the payload end rejects the frame.
			for (int i = 3; i < (DataLen + 3); i++) {
				byte Tag = RpBuf[i];
				if (i + 1 >= DataLen + 3) {
					result = 1;
					insertData("Data shortage of length");
					return result;
				}
				// Continuing the example: with the length byte at offset 4, a length of 2 would
				// end at offset 6, past the payload's last offset 5, and is rejected.
				int tagLen = RpBuf[++i] & 0xFF;
				if (i + tagLen >= DataLen + 3) {
					result = 1;
					insertData("Data shortage of length");
					return result;
				}
				byte[] tmp = new byte[tagLen];
				for (int j = 0; j < tagLen; j++) {
					tmp[j] = RpBuf[++i];
				}
				// Each kept tag sets bit 1 << (tag - 1): tag 02 is 0x02, 03 is 0x04, 05 is 0x10,
				// 06 is 0x20, 08 is 0x80 and 0B is 0x400.
				switch (Tag) {
					case 0x02:
						Tag_flag |= 0x00000002;
						Tag_02 = tmp;
						break;
					case 0x03:
						Tag_flag |= 0x00000004;
						Tag_03 = tmp;
						break;
					case 0x05:
						Tag_flag |= 0x00000010;
						Tag_05 = tmp;
						break;
					case 0x06:
						Tag_flag |= 0x00000020;
						Tag_06 = tmp;
						break;
					case 0x08:
						Tag_flag |= 0x00000080;
						Tag_08 = tmp;
						break;
					case 0x0B:
						Tag_flag |= 0x00000400;
						Tag_0b = tmp;
						break;
				}
			}

			String data = "ReceTag: ";
			// Logs only bits 0 to 7, so tag 0B never appears in this line.
			for (int i = 0; i < 8; i++) {
				if ((((1) << i) & Tag_flag) > 0) {
					data += "TAG_0" + (i + 1);
				}
			}
			insertData(data);

			// An empty tag 05 is treated as absent, so the Tag_05[0] reads below only happen on a
			// non-empty value.
			if (Tag_05 != null && Tag_05.length == 0) {
				Tag_flag &= ~0x00000010;
			}

			// Tag 03 names the command the reply belongs to; without a non-empty one nothing else
			// is read.
			if ((Tag_flag & 0x00000004) == 0 || Tag_03.length == 0) {
				result = 1;
				Log.e("BLETooth", "缺少关键域TAG_03");
				insertData("There is no TAG_03");
				return result;
			}

			if ((Tag_flag & 0x00000080) == 0x00000080 && Tag_08.length > 0) {
				Message msgVer = Message.obtain();
				msgVer.what = 4;
				msgVer.obj = "电量：" + Tag_08[0] + "0%";
			}

			// When tag 0B is present its bytes go to the app as hex with 0xAA0E arg1 0, whatever
			// the step.
			if ((Tag_flag & 0x0000FF00) == 0x00000400){
				byte[] Tamper = new byte[Tag_0b.length];
				for (int i = 0; i < Tag_0b.length; i++){
					Tamper[i] = Tag_0b[i];
				}
				Message msgTam = Message.obtain();
				msgTam.what = 0xAA0E;
				msgTam.arg1 = 0;
				msgTam.obj = bytesToHexStr(Tamper);
				BLEReceiveMessage(msgTam);
			}

			// Any well-formed frame with tag 03 ends a pending resend request.
			reSendFlag = false;	
			// Tag 05 value 4 in any step, except for transaction type 4, reports 0xAA03 and shows
			// a timeout screen with statusFlag 3; that screen's ack starts the next transaction.
			if(((Tag_flag & 0x00000010) == 0x00000010) && (Tag_05[0] == 0x04) && (gTrackType !=4)) {
				insertData("setDisPlay: TimeOut 3s after restart");
				Message msgResult = Message.obtain();
				msgResult.what = 0xAA03;
				BLEReceiveMessage(msgResult);
				if (gTrackType == 1){
					mClient.displayData = "    操作超时      请重新刷/插卡";
				}else{
					mClient.displayData = "    操作超时     请重新输入金额";
				}
				mClient.displayType = 5;
				mClient.statusFlag = 3;
				setDisPlay(mClient);
			}
			// Each case matches the tag 03 code of the command that set the step. The masks
			// compare the low byte of Tag_flag, so 134 (0x86) means exactly tags 02, 03 and 08,
			// 148 (0x94) tags 03, 05 and 08, 166 (0xA6) tags 02, 03, 06 and 08 and 132 (0x84) tags
			// 03 and 08.
			switch (mClient.step) {
				// Step 0: version reply to code 9, handled only once because waitFlag, set by
				// setGetVersion, is cleared here.
				case 0:
					if (Tag_03[0] == 0x09) {
						if ((Tag_flag & 0x000000FF) == 134){
							if (mClient.waitFlag != 0){
								mClient.waitFlag = 0;
								String VerData[] = new String[5];
								String tmpData = "";
								int count = 0;
								// comma separated version fields, the serial number is BCD coded
								for (int i = 0; (i < Tag_02.length) && (count < 5); i++) {
									if (Tag_02[i] == 0x2c) {
										VerData[count++] = tmpData;
										tmpData = "";
									}else if (count == 3){
										byte tmp = Tag_02[i];
										if (isHaveG2){
											// While isHaveG2 is still true, a 0xFF byte in the
											// serial sets it false; each check is saved under the
											// device address.
											if (Tag_02[i] == (byte) 0xFF) {
												isHaveG2 = false;
												insertData("there is no G2");
											} else {
												isHaveG2 = true;
											}

											SharedPreferences sp = mActivity.getSharedPreferences("BTdeviceConfig", Context.MODE_PRIVATE);
											BluetoothDevice connectDevice = mClient.mGatt.getDevice();
											SharedPreferences.Editor editor = sp.edit();
											editor.putBoolean(connectDevice.getAddress(), isHaveG2);
											editor.commit();
                                        }

										if ((Tag_02[i] & 0x0F) == 0x0F) {
											tmp = (byte) (((Tag_02[i] & 0xF0) >> 4) & 0x0F);
											tmpData += tmp;
										} else {
											String cds = Integer.toString((tmp & 0xFF) + 256, 16).substring(1);
											tmpData += cds;
										}
									}else {
										tmpData += (char) Tag_02[i];
									}
								}
								// The last field has no trailing comma and is stored here; with
								// fewer than five fields the remaining slots stay null.
								if (count < 5){
									VerData[count++] = tmpData;
								}
								VersionMap.put("HV",VerData[0]);
								VersionMap.put("SV",VerData[1]);
								VersionMap.put("GV",VerData[2]);
								VersionMap.put("SN",VerData[3]);
								VersionMap.put("BT",VerData[4]);
								VersionMap.put("DV","V2.7.0");
								insertData("Get Version Ok");
                                Message msgVer = Message.obtain();
                                msgVer.what = 0xAA00;
                                msgVer.obj = VersionMap;
                                BLEReceiveMessage(msgVer);
								// A type-3 update still marked running starts over after the
								// version reply: through GETRAND and the clear exchange when the
								// G2 is present, else from the first data line of the reopened
								// file. step is set to 7 because setUpdate accepts only 0 or 7; if
								// nothing can be sent the update is ended and setTrackType returns
								// to idle.
								if (isUpdateOk && updateType == 3) {
									reSendBuf = null;
									if (isHaveG2){
										client.statusFlag = 8;
										reSendBuf = GETRAND;
									}
									else{
										client.statusFlag = 10;
                                        InputStream instream1 = null;
                                        try {
                                            instream1 = new FileInputStream(G2UpdateFile);
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        if (instream1 != null) {
                                            closeG2Update();
                                            G2UpdateBuffer = new BufferedReader(new InputStreamReader(instream1));
                                            if (G2UpdateBuffer != null) {
                                                String tmpData1 = null;
                                                try {
                                                    for (int i = 0; i < 2; i++) {
                                                        if ((G2UpdateBuffer.readLine()) == null) {
                                                            break;
                                                        }
                                                    }
                                                    tmpData1 = G2UpdateBuffer.readLine();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                    tmpData1 = null;
                                                }
                                                if (tmpData1 != null) {
                                                    reSendBuf = strToHexByte(tmpData1);
                                                }
                                            }
                                        }
                                    }

                                    if (reSendBuf != null) {
                                        client.step = 7;
                                        UpdateIndex = 0;
                                        boolean ok = setUpdate(client, reSendBuf);
                                        if (!ok) {
                                            try {
                                                isUpdataOkavailable.acquire();
                                                if (isUpdateOk) {
                                                    isUpdateOk = false;
                                                }
                                                isUpdataOkavailable.release();
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            gRunTimes = 0;
                                            gRunForever = false;
                                            setTrackType(client);
                                        }
                                    }
                                }
                            }
                        } else {
                            result = 1;
                            Log.e("BLETooth", "缺少关键域");
                        }
                    }
                    break;
                // Step 1: display acknowledgement, code 6; with tags 03, 05 and 08 (148) the value
                // of tag 05 together with statusFlag picks the next command.
                case 1:
                    // Tag 05 value 5 in statusFlag 1, 2, 4 or 12 cancels the transaction with
                    // 0xAA03 and a statusFlag 3 screen.
                    if(((Tag_flag & 0x00000010) == 0x00000010) && (Tag_05[0] == 0x05)) {
                        switch (mClient.statusFlag){
                            case 1:
                            case 2:
                            case 4:
                            case 12: {
                                Message msgCancel = Message.obtain();
                                msgCancel.what = 0xAA03;
                                BLEReceiveMessage(msgCancel);
                                mClient.statusFlag = 3;
                                mClient.displayData = " 银行卡已经拔出"+"    交易已取消";
                                mClient.displayType = 5;
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                setDisPlay(mClient);
                            }
                            break;
                        }

                    }

                    if (Tag_03[0] == 0x06) {
                        mClient.waitFlag = 0;
                        if ((Tag_flag & 0x000000FF) == 148) {
                            insertData("step = 1,statusFlag = " + mClient.statusFlag + ",Tag_05 = " + Tag_05[0]);
                            // For transaction type 4 the confirm result goes to the app as 0xAA09,
                            // arg1 1 for value 1 and 0 otherwise, and the next transaction starts.
                            if (mClient.TrackType == 4) {
                                Message msgOk = Message.obtain();
                                msgOk.what = 0xAA09;
                                if (Tag_05[0] == 0x01) {
                                    msgOk.arg1 = 1;
                                } else {
                                    msgOk.arg1 = 0;
                                }
                                BLEReceiveMessage(msgOk);
                                if (gRunTimes > 0) {
                                    gRunTimes -= 1;
                                }
                                setTrackType(mClient);
                            } else {
                                // Value 1: statusFlag 3 and 6 start the next transaction, 8 asks
                                // for a signature, 5 does the same except for types 1 and 5, which
                                // go on to the next transaction, 9 and 11 ask for a phone number,
                                // and 2 and 12 ask for the PIN.
                                if (Tag_05[0] == 0x01) {
                                    switch (mClient.statusFlag) {
                                        case 3:
                                            if (gRunTimes > 0) {
                                                gRunTimes -= 1;
                                            }
                                            setTrackType(mClient);
                                            break;
                                        case 8:
                                            mClient.displayData = "  请使用手写笔    在此清晰签名  ";
                                            setSign(mClient);
                                            break;
                                        case 5:
                                            if ((mClient.TrackType == 1) || (mClient.TrackType == 5)) {
                                                if (gRunTimes > 0) {
                                                    gRunTimes -= 1;
                                                }
                                                setTrackType(mClient);
                                            } else {
                                                mClient.displayData = "  请使用手写笔    在此清晰签名  ";
                                                setSign(mClient);
                                            }
                                            break;
                                        case 6:
                                            if (gRunTimes > 0) {
                                                gRunTimes -= 1;
                                            }
                                            setTrackType(mClient);
                                            break;
                                        case 9:
                                        case 11:
                                            mClient.displayData = " 输手机号获小票:  ";
                                            setTelNum(mClient);
                                            break;
                                        case 2:
                                        case 12:
                                            mClient.displayData = null;
                                            setGetPin(mClient);
                                            break;
                                    }
                                } else if (Tag_05[0] == 0x02) {
                                    switch (mClient.statusFlag) {
                                        case 3:
                                            if (gRunTimes > 0) {
                                                gRunTimes -= 1;
                                            }
                                            setTrackType(mClient);
                                            break;
                                        case 9:
                                        case 11:
                                            mClient.displayData = " 输手机号获小票:";
                                            setTelNum(mClient);
                                            break;
                                        case 8:
                                            mClient.displayData = "  请使用手写笔    在此清晰签名  ";
                                            setSign(mClient);
                                            break;
                                        case 2:
                                        case 12:
                                            Message msgCancel = Message.obtain();
                                            msgCancel.what = 0xAA03;
                                            BLEReceiveMessage(msgCancel);
                                            mClient.statusFlag = 3;
                                            mClient.displayData = "   交易已取消";
                                            mClient.displayType = 5;
                                            setDisPlay(mClient);
                                            break;
                                    }
                                } else if (Tag_05[0] == 0x03) {
                                    switch (mClient.statusFlag) {
                                        case 5:
                                            if ((mClient.TrackType == 1) || (mClient.TrackType == 5)) {
                                                if (gRunTimes > 0) {
                                                    gRunTimes -= 1;
                                                }
                                                setTrackType(mClient);
                                            } else {
                                                mClient.displayData = "  请使用手写笔    在此清晰签名  ";
                                                setSign(mClient);
                                            }
                                            break;
                                        case 6:
                                            if (gRunTimes > 0) {
                                                gRunTimes -= 1;
                                            }
                                            setTrackType(mClient);
                                            break;
                                        case 3:
                                            if (gRunTimes > 0) {
                                                gRunTimes -= 1;
                                            }
                                            setTrackType(mClient);
                                            break;
                                        case 8:
                                            mClient.displayData = "  请使用手写笔    在此清晰签名  ";
                                            setSign(mClient);
                                            break;
                                        case 9:
                                        case 11:
                                            mClient.displayData = " 输手机号获小票:";
                                            setTelNum(mClient);
                                            break;
                                        case 2:
                                        case 12:
                                            mClient.displayData = "   交易已取消";
                                            Message msgCancel = Message.obtain();
                                            msgCancel.what = 0xAA03;
                                            BLEReceiveMessage(msgCancel);
                                            mClient.statusFlag = 3;
                                            mClient.displayType = 5;
                                            setDisPlay(mClient);
                                            break;
                                        case 7: {
                                            insertData("setDisPlay: Sign Updata timeOut");
                                            Message msgCan = Message.obtain();
                                            msgCan.what = 0xAA03;
                                            BLEReceiveMessage(msgCan);
                                            mClient.statusFlag = 3;
                                            mClient.displayData = "  签名处理超时    取消当前交易";
                                            mClient.displayType = 5;
                                            setDisPlay(mClient);
                                        }
                                        break;
                                        case 10:
                                            insertData("setDisPlay: Tel Updata timeOut");
                                            mClient.statusFlag = 11;
                                            mClient.displayData = "  小票发送超时       请重试";
                                            mClient.displayType = 5;
                                            setDisPlay(mClient);
                                            break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                // Step 2: card data for a code 3, 4 or 5 request. Tag 02 holds two bytes, a
                // big-endian track length, the track bytes, a one-byte amount length and the
                // amount, then more bytes passed on unchanged; example: 00 10 at offsets 2 and 3
                // give a 16-byte track at offsets 4 to 19 with the amount length at 20.
                case 2:
                    if ((Tag_03[0] == 0x03) || (Tag_03[0] == 0x04) || (Tag_03[0] == 0x05)) {
                        mClient.waitFlag = 0;
                        if ((Tag_flag & 0x000000FF) == 134) {
                            if (Tag_02.length < 5) {
                                result = 1;
                                insertData("Data shortage of length");
                                break;
                            }
                            int trackLen = (Tag_02[2] & 0x000000FF);
                            trackLen = ((trackLen << 8) | (Tag_02[3] & 0x000000FF));
                            if (4 + trackLen >= Tag_02.length) {
                                result = 1;
                                insertData("Data shortage of length");
                                break;
                            }
                            // A length byte of 0x80 or more is negative as a Java byte and is
                            // rejected by the check below.
                            int moneyLen = Tag_02[4 + trackLen];
                            if (moneyLen < 0 || 5 + trackLen + moneyLen > Tag_02.length) {
                                result = 1;
                                insertData("Data shortage of length");
                                break;
                            }
                            byte[] tmpData = new byte[4 + trackLen];
                            for (int i = 0; i < (4 + trackLen); i++) {
                                tmpData[i] = Tag_02[i];
                            }
                            String TrackData = bytesToHexStr(tmpData);
                            byte[] tmpMoney = new byte[moneyLen];
                            for (int i = 0; i < moneyLen; i++) {
                                tmpMoney[i] = Tag_02[5 + trackLen + i];
                            }
                            String MoneyData = bytesToHexStr(tmpMoney);
                            // IC card data: append the terminal EMV tags
                            if (TrackData.substring(0, 4).equals("ffff")) {
                                // Type 1 appends fixed zero amount fields, the other types insert
                                // MoneyData; both embed the Date set by setTrackType.
                                if (mClient.TrackType == 1) {
                                    TrackData += "5F2A0201569F1A0201569F02060000000000009F03060000000000009A03" + Date + "9C0131"
                                    + "9F34030203009F3501229F09020000";
                                } else {
                                    TrackData += "5F2A0201569F1A020156" + MoneyData + "9A03" + Date + "9C0100"
                                    + "9F34030203009F3501229F09020000";
                                }
                            }
                            // The frame is rebuilt from the first two bytes, a new big-endian
                            // length of the track part (Data.length minus 4), the track with any
                            // appended tags, the rest of Tag_02 from the amount length on, and two
                            // bytes for a CRC16 of everything before them. Example: 20 track bytes
                            // plus 40 appended give the length 00 3C.
                            byte[] Data = strToHexByte(TrackData);
                            byte[] newData = new byte[Data.length + Tag_02.length - (4 + trackLen) + 2];
                            int slen = 0;
                            newData[slen++] = Data[0];
                            newData[slen++] = Data[1];
                            newData[slen++] = (byte) ((Data.length - 4) / 256);
                            newData[slen++] = (byte) ((Data.length - 4) % 256);
                            for(int i = 4; i < Data.length; i++){
                                newData[slen++] = Data[i];
                            }

                            for (int i = (4 + trackLen); i < Tag_02.length; i++) {
                                newData[slen++] = Tag_02[i];
                            }
                            short crc = CRC16(newData, 0, newData.length - 2);
                            newData[newData.length - 2] = (byte) ((crc >> 8) & 0xFF);
                            newData[newData.length - 1] = (byte) (crc & 0xFF);
                            insertData("Get Track Data Ok");
                            insertData("setDisPlay: Online verification");
                            // statusFlag 1 marks that the app's check of this data, 0xBB03, is
                            // awaited; the rebuilt data goes to the app as hex with 0xAA01.
                            mClient.statusFlag = 1;
                            mClient.displayData = "  联网中,请稍候";
                            mClient.displayType = 0;
                            setDisPlay(mClient);
                            Message msgTrack = Message.obtain();
                            msgTrack.what = 0xAA01;
                            msgTrack.obj = bytesToHexStr(newData);
                            BLEReceiveMessage(msgTrack);
                        } else {
                            // Without card data, tag 05 value 2 or 6 ends the transaction on a
                            // statusFlag 3 screen.
                            if ((Tag_flag & 0x00000010) == 0x00000010) {
                                if (Tag_05[0] == 0x02) {
                                    insertData("setDisPlay: Track Exit the current transaction");
                                    mClient.statusFlag = 3;
                                    mClient.displayData = "   交易已取消";
                                    mClient.displayType = 5;
                                    setDisPlay(mClient);
                                } else if (Tag_05[0] == 0x06) {
                                    mClient.displayData = "获取磁卡数据失败     请重试";
                                    mClient.displayType = 5;
                                    mClient.statusFlag = 3;
                                    setDisPlay(mClient);
                                }
                            }
                        }
                    }
                    break;
                // Step 3: reply to sendResponse, code 7; with tags 02, 03 and 08 the data goes to
                // the app as 0xAA02, and tag 05 value 6 or 5 cancels the transaction.
                case 3:
                    if (Tag_03[0] == 0x07) {
                        mClient.waitFlag = 0;
                        if ((Tag_flag & 0x000000FF) == 134) {
                            insertData("Gets the second ciphertext");
                            Message msgSecond = Message.obtain();
                            msgSecond.what = 0xAA02;
                            msgSecond.obj = bytesToHexStr(Tag_02);
                            BLEReceiveMessage(msgSecond);
                        } else {
                            if ((Tag_flag & 0x00000010) == 0x00000010) {
                                if (Tag_05[0] == 0x06) {
                                    insertData("setDisPlay: SetResponse Error,Cancel Track");
                                    Message msgResult = Message.obtain();
                                    msgResult.what = 0xAA05;
                                    msgResult.obj = "写入发卡方验证结果失败!";
                                    BLEReceiveMessage(msgResult);
                                    mClient.displayData = "写入验证结果失败    交易取消";
                                    mClient.displayType = 5;
                                    mClient.statusFlag = 3;
                                    setDisPlay(mClient);
                                } else if (Tag_05[0] == 0x05) {
                                    Message msgCancel = Message.obtain();
                                    msgCancel.what = 0xAA03;
                                    BLEReceiveMessage(msgCancel);
                                    mClient.statusFlag = 3;
                                    mClient.displayData = " 银行卡已经拔出"+"    交易已取消";
                                    mClient.displayType = 5;
                                    setDisPlay(mClient);
                                }
                            }
                        }
                    }
                    break;
                // Step 4: signature packages for code 1. Each must carry tag 06 with the expected
                // package number in byte 1; byte 0 of 1 marks the last. Example: packages 0, 1 and
                // 2, with byte 0 set on 2, are joined and sent to the app as 0xAA08 arg1 1 arg2 1.
                case 4:
                    if (Tag_03[0] == 0x01) {
                        if ((Tag_flag & 0x000000FF) == 166) {
                            if (Tag_06.length > 1 && packageNo == Tag_06[1]) {
                                if (signBuf.size() + Tag_02.length < 20480) {
                                    signBuf.write(Tag_02,0,Tag_02.length);
                                    if (Tag_06[0] == 0x01) {
                                        mClient.waitFlag = 0;
                                        packageNo = 0;
                                        byte[] buf_data = signBuf.toByteArray();
                                        if (buf_data != null && buf_data.length > 0) {
                                            insertData("setDisPlay: Sign Data updata Ok");
                                            SignReTryNum = 0;
                                            mClient.displayData = "   签名处理中       请稍候...";
                                            mClient.statusFlag = 7;
                                            mClient.displayType = 60;
                                            setDisPlay(mClient);
                                            Message msgSign = Message.obtain();
                                            msgSign.what = 0xAA08;
                                            msgSign.arg1 = 1;
                                            msgSign.arg2 = 1;
                                            msgSign.obj = buf_data;
                                            BLEReceiveMessage(msgSign);
                                            signBuf.reset();
                                        } else {
                                            // An empty result is retried up to three times before
                                            // the app gets 0xAA08 arg2 0 with no data.
                                            if (SignReTryNum < 3) {
                                                SignReTryNum++;
                                                insertData("setDisPlay: Sign Data ResolveData is Error");
                                                mClient.displayData = "    识别失败     请重新在此签名";
                                                setSign(mClient);
                                                signBuf.reset();
                                            } else {
                                                SignReTryNum = 0;
                                                insertData("setDisPlay: Sign Error");
                                                mClient.displayData = "   签名处理中       请稍候...";
                                                mClient.statusFlag = 7;
                                                mClient.displayType = 60;
                                                setDisPlay(mClient);
                                                Message msgSign = Message.obtain();
                                                msgSign.what = 0xAA08;
                                                msgSign.arg1 = 1;
                                                msgSign.arg2 = 0;
                                                BLEReceiveMessage(msgSign);
                                            }
                                        }
                                    } else {
                                        // Not the last package: the next one is requested, since
                                        // setSign adds the package number only when displayData is
                                        // null.
                                        packageNo++;
                                        mClient.displayData = null;
                                        setSign(mClient);
                                    }
                                } else {
                                    result = 1;
                                    Log.e("BLETooth","数据超出缓冲区大小");
                                    return result;
                                }
                            } else {
                                result = 1;
                                Log.e("BLETooth", "包号错误");
                                insertData("packageNum is Error");
                            }
                        } else if ((Tag_flag & 0x000000FF) == 132) {
                            mClient.waitFlag = 0;
                        } else {
                            mClient.displayData = null;
                        }
                    }
                    break;
                // Step 5: phone number for code 2, sent as packed digits in tag 02.
                case 5:
                    if (Tag_03[0] == 0x02) {
                        mClient.waitFlag = 0;
                        if ((Tag_flag & 0x000000FF) == 134) {
                            // BCD coded phone number, leading zero bytes skipped
                            String tel = "";
                            boolean zeroFlag = true;
                            // Example: 00 01 23 45 skips the zero, prints the first kept byte 01
                            // as its decimal value 1 because its high nibble is 0, then 23 and 45,
                            // giving 12345.
                            for (int i = 0; i < Tag_02.length; i++) {
                                if (!(Tag_02[i] == 0x00 && zeroFlag)) {
                                    if (zeroFlag) {
                                        zeroFlag = false;
                                        if ((Tag_02[i] & 0xf0) == 0x00) {
                                            tel += Tag_02[i];
                                        } else {
                                            tel += Integer.toString((Tag_02[i] & 0xFF) + 256, 16).substring(1);
                                        }
                                    } else {
                                        tel += Integer.toString((Tag_02[i] & 0xFF) + 256, 16).substring(1);
                                    }
                                }
                            }

                            // A number isMobileNO rejects sets statusFlag 11 so the screen's ack
                            // asks again; an accepted one goes to the app as 0xAA08 arg1 2 while
                            // statusFlag 10 waits for 0xBB05.
                            if (!isMobileNO(tel)) {
                                insertData("setDisPlay: upData TelNum is ERROR");
                                mClient.statusFlag = 11;
                                mClient.displayData = "手机号格式不正确 确认后重新输入";
                                mClient.displayType = 5;
                                setDisPlay(mClient);
                            } else {
                                mClient.displayData = "   小票发送中        请稍候";
                                mClient.statusFlag = 10;
                                mClient.displayType = 60;
                                setDisPlay(mClient);
                                insertData("setDisPlay: upData TelNum is Ok");
                                Message msgTel = Message.obtain();
                                msgTel.what = 0xAA08;
                                msgTel.arg1 = 2;
                                msgTel.arg2 = 1;
                                msgTel.obj = tel;
                                BLEReceiveMessage(msgTel);
                            }
                        } else if ((Tag_flag & 0x00000010) == 0x00000010) {
                            if (Tag_05[0] == 0x02) {
                                insertData("setDisPlay: Cancel TelNum");
                                mClient.statusFlag = 3;
                                mClient.displayData = " 电子凭条被取消";
                                mClient.displayType = 5;
                                setDisPlay(mClient);
                            }
                        }
                    }
                    break;
                // Step 6: PIN reply for code 10; the data goes to the app as 0xAA0A and statusFlag
                // 4 waits for 0xBB01 or 0xBB02.
                case 6:
                    if (Tag_03[0] == 0x0A) {
                        mClient.waitFlag = 0;
                        if ((Tag_flag & 0x000000FF) == 134) {
                            insertData("Get Pin Ok");
                            insertData("setDisPlay: Online trading");
                            mClient.statusFlag = 4;
                            mClient.displayData = "  联网中,请稍候";
                            mClient.displayType = 0;
                            setDisPlay(mClient);
                            Message msgTrack = Message.obtain();
                            msgTrack.what = 0xAA0A;
                            msgTrack.obj = bytesToHexStr(Tag_02);
                            BLEReceiveMessage(msgTrack);
                        } else if ((Tag_flag & 0x00000010) == 0x00000010) {
                            if (Tag_05[0] == 0x02) {
                                insertData("setDisPlay: Pin Exit the current transaction");
                                mClient.statusFlag = 3;
                                mClient.displayData = "   交易已取消";
                                mClient.displayType = 5;
                                setDisPlay(mClient);
                            } else if (Tag_05[0] == 0x06) {
                                mClient.displayData = "获取PIN数据失败     交易取消";
                                mClient.displayType = 5;
                                mClient.statusFlag = 3;
                                setDisPlay(mClient);
                            } else if (Tag_05[0] == 0x05) {
                                mClient.statusFlag = 3;
                                mClient.displayData = " 银行卡已经拔出"+"    交易已取消";
                                mClient.displayType = 5;
                                setDisPlay(mClient);
                            }

                            // Any tag 05 reply here reports 0xAA03, also for values that show no
                            // screen.
                            Message msgCancel = Message.obtain();
                            msgCancel.what = 0xAA03;
                            BLEReceiveMessage(msgCancel);
                        }
                    }
                    break;
                case 7:
                    // firmware update state machine
                    if (Tag_03[0] == 0x0B) {
                        // Tags 02 and 03 must both be present; statusFlag holds the update stage,
                        // and a stage that rejects a reply sets waitFlag 1 so the timeout thread
                        // resends reSendBuf.
                        if ((Tag_flag & 0x00000006) == 6) {
                            mClient.waitFlag = 0;
                            switch (mClient.statusFlag) {
                                // Stage 0: the first 8 of the 10 reply bytes are the random;
                                // getEncCode's answer follows MAKESURE in the next command.
                                case 0: {
                                    if (Tag_02.length != 10) {
                                        mClient.waitFlag = 1;
                                        break;
                                    }

                                    byte[] rand = new byte[8];
                                    for (int i = 0; i < 8; i++) {
                                        rand[i] = Tag_02[i];
                                    }

                                    byte[] code = getEncCode(rand);
                                    byte[] sData = new byte[MAKESURE.length + code.length];
                                    int len = 0;
                                    for (int i = len; i < MAKESURE.length + len; i++) {
                                        sData[i] = MAKESURE[i - len];
                                    }
                                    len += MAKESURE.length;

                                    for (int i = len; i < code.length + len; i++) {
                                        sData[i] = code[i - len];
                                    }
                                    len += code.length;

                                    mClient.statusFlag = 1;
                                    reSendBuf = sData;
                                    boolean ok = setUpdate(mClient, sData);
                                    if (!ok) {
                                        mClient.waitFlag = 1;
                                    }
                                }
                                break;
                                // Stage 1: each 90 00 sends the next chunk, 200 bytes while more
                                // than 200 remain, with the start offset big-endian in
                                // UPDATE[2..3] and the size in UPDATE[4]. Example: a 936-byte
                                // image goes out at offsets 0, 200, 400 and 600, then 136 bytes at
                                // 800, which moves to stage 2.
                                case 1: {
                                    if (Tag_02.length != 2) {
                                        mClient.waitFlag = 1;
                                        break;
                                    }
                                    if (Tag_02[0] == (byte) 0x90 && Tag_02[1] == (byte) 0x00) {
                                        int curPos = updateBuf.position();
                                        byte[] sData = null;
                                        int slen = 0;
                                        if ((updateBuf.limit() - curPos) > 200) {
                                            UPDATE[2] = (byte) ((curPos >> 8) & 0x00FF);
                                            UPDATE[3] = (byte) (curPos & 0x00FF);
                                            UPDATE[4] = (byte) 0xC8;
                                            sData = new byte[UPDATE.length + 200];
                                            for (int i = slen; i < UPDATE.length + slen; i++) {
                                                sData[i] = UPDATE[i - slen];
                                            }
                                            slen += UPDATE.length;

                                            updateBuf.get(sData, slen, 200);
                                            slen += 200;
                                            mClient.statusFlag = 1;
                                        } else {
                                            // At most 200 bytes remain here, so the 8-bit mask
                                            // keeps the size whole.
                                            int dataLen = (updateBuf.limit() - curPos) & 0x00FF;
                                            UPDATE[2] = (byte) ((curPos >> 8) & 0xFF);
                                            UPDATE[3] = (byte) (curPos & 0xFF);
                                            UPDATE[4] = (byte) (dataLen & 0xFF);
                                            sData = new byte[UPDATE.length + (dataLen & 0x00FF)];
                                            for (int i = slen; i < UPDATE.length + slen; i++) {
                                                sData[i] = UPDATE[i - slen];
                                            }
                                            slen += UPDATE.length;

                                            updateBuf.get(sData, slen, (dataLen & 0x00FF));
                                            slen += (dataLen & 0x00FF);
                                            mClient.statusFlag = 2;
                                        }
                                        reSendBuf = sData;
                                        boolean ok = setUpdate(mClient, sData);
                                        if (!ok) {
                                            mClient.waitFlag = 1;
                                        }
                                    } else {
                                        mClient.waitFlag = 1;
                                    }
                                }
                                break;
                            // Stage 2: sends a CRC16 of the whole image with the update type in
                            // byte 5 and the CRC high byte first in bytes 6 and 7.
                            case 2: {
                                if (Tag_02.length != 2) {
                                    mClient.waitFlag = 1;
                                    break;
                                }

                                if (Tag_02[0] == (byte) 0x90 && Tag_02[1] == (byte) 0x00) {
                                    // Rewinds to read the whole image; every chunk has been sent
                                    // by now, so the position is no longer needed.
                                    updateBuf.position(0);
                                    byte[] srcData = new byte[updateBuf.limit()];
                                    updateBuf.get(srcData);
                                    short crc = CRC16(srcData, 0, srcData.length);
                                    byte[] sData = new byte[8];
                                    for (int i = 0; i < UPDATECRC.length; i++) {
                                        sData[i] = UPDATECRC[i];
                                    }
                                    sData[5] = updateType;
                                    sData[6] = (byte) ((crc >> 8) & 0x00FF);
                                    sData[7] = (byte) (crc & 0x00FF);

                                    mClient.statusFlag = 3;
                                    reSendBuf = sData;
                                    boolean ok = setUpdate(mClient, sData);
                                    if (!ok) {
                                        mClient.waitFlag = 1;
                                    }
                                } else {
                                    mClient.waitFlag = 1;
                                }
                            }
                            break;

                            // Stage 3: asks for a new random for the second confirm that precedes
                            // the read-back.
                            case 3: {
                                if (Tag_02.length != 2) {
                                    mClient.waitFlag = 1;
                                    break;
                                }

                                if (Tag_02[0] == (byte) 0x90 && Tag_02[1] == (byte) 0x00) {
                                    mClient.statusFlag = 4;
                                    reSendBuf = GETRAND;
                                    boolean ok = setUpdate(client, GETRAND);
                                    if (!ok) {
                                        mClient.waitFlag = 1;
                                    }
                                } else {
                                    mClient.waitFlag = 1;
                                }
                            }
                            break;
                            case 4: {
                                if (Tag_02.length != 10) {
                                    mClient.waitFlag = 1;
                                    break;
                                }

                                byte[] rand = new byte[8];
                                for (int i = 0; i < 8; i++) {
                                    rand[i] = Tag_02[i];
                                }
                                byte[] code = getEncCode(rand);
                                byte[] sData = new byte[MAKESURE.length + code.length];
                                int len = 0;
                                for (int i = len; i < MAKESURE.length + len; i++) {
                                    sData[i] = MAKESURE[i - len];
                                }
                                len += MAKESURE.length;

                                for (int i = len; i < code.length + len; i++) {
                                    sData[i] = code[i - len];
                                }
                                len += code.length;

                                mClient.statusFlag = 5;
                                reSendBuf = sData;
                                boolean ok = setUpdate(mClient, sData);
                                if (!ok) {
                                    mClient.waitFlag = 1;
                                }
                            }
                            break;
                            // Stage 5: starts the read-back with 200 bytes at offset 2648 for type
                            // 1 or 600 for type 2.
                            case 5: {
                                if (Tag_02.length != 2) {
                                    mClient.waitFlag = 1;
                                    break;
                                }

                                if (Tag_02[0] == (byte) 0x90 && Tag_02[1] == (byte) 0x00) {
                                    int offset = 2648;
                                    if (updateType == 2){
                                        offset = 600;
                                    }
                                    mClient.statusFlag = 6;
                                    READUPDATE[2] = (byte) ((offset >> 8) & 0x00FF);
                                    READUPDATE[3] = (byte) (offset & 0x00FF);
                                    READUPDATE[4] = (byte) 0xC8;
                                    reSendBuf = READUPDATE;
                                    boolean ok = setUpdate(mClient, READUPDATE);
                                    if (!ok) {
                                        mClient.waitFlag = 1;
                                    }
                                }
                            }
                            break;
                            // Stage 6: each reply is data followed by 90 00; the data is appended
                            // and the next offset is the base plus the bytes read so far. When
                            // fewer than 200 remain only the rest is asked for and stage 7
                            // follows. Example: a 936-byte type 1 image reads 200 bytes at 2648,
                            // 2848, 3048 and 3248, then 136 at 3448.
                            case 6: {
                                int Len = Tag_02.length;
                                if (Len < 2) {
                                    mClient.waitFlag = 1;
                                    break;
                                }

                                if (Tag_02[Len - 2] == (byte) 0x90 && Tag_02[Len - 1] == (byte) 0x00) {
                                    Log.e("BLETooth","pos: " + readupdateBuf.position() + "data:" + bytesToHexStr(Tag_02));
                                    readupdateBuf.put(Tag_02, 0, Len - 2);
                                    int offset = readupdateBuf.position() + 2648;
                                    int MaxLen = updateBuf.limit();
                                    if (updateType == 2){
                                        offset = readupdateBuf.position() + 600;
                                    }
                                    READUPDATE[2] = (byte) ((offset >> 8) & 0x00FF);
                                    READUPDATE[3] = (byte) (offset & 0x00FF);
                                    READUPDATE[4] = (byte) 0xC8;
                                    if (MaxLen - readupdateBuf.position() < 200) {
                                        READUPDATE[4] = (byte) ((MaxLen - readupdateBuf.position()) & 0xFF);
                                        mClient.statusFlag = 7;
                                    }
                                    reSendBuf = READUPDATE;
                                    boolean ok = setUpdate(mClient, READUPDATE);
                                    if (!ok) {
                                        mClient.waitFlag = 1;
                                    }
                                } else {
                                    mClient.waitFlag = 1;
                                }
                            }
                            break;
                            // Stage 7: the last part is appended and the first image-length bytes
                            // of the read-back must equal the image for statusFlag 11; either way
                            // the update ends here by releasing its semaphore and clearing
                            // isUpdateOk.
                            case 7: {
                                int Len = Tag_02.length;
                                if (Len < 2) {
                                    mClient.waitFlag = 1;
                                    break;
                                }

                                if (Tag_02[Len - 2] == (byte) 0x90 && Tag_02[Len - 1] == (byte) 0x00) {
                                    Log.e("BLETooth","pos: " + readupdateBuf.position() + "data:" + bytesToHexStr(Tag_02));
                                    readupdateBuf.put(Tag_02, 0, Len - 2);
                                    updateBuf.position(0);
                                    readupdateBuf.flip();

                                    // compare what was written with what was read back
                                    if (readupdateBuf.limit() >= updateBuf.limit()) {
                                        byte[] Updatetmp = new byte[updateBuf.limit()];
                                        byte[] Readtmp = new byte[updateBuf.limit()];
                                        updateBuf.get(Updatetmp, 0, updateBuf.limit());
                                        readupdateBuf.get(Readtmp, 0, updateBuf.limit());

                                        if (bytesToHexStr(Updatetmp).equals(bytesToHexStr(Readtmp))) {
                                            mClient.statusFlag = 11;
                                        }
                                    }
                                    if (BLEUpdateavailable.availablePermits() == 0) {
                                        BLEUpdateavailable.release();
                                    }

                                    try {
                                        isUpdataOkavailable.acquire();
                                        if (isUpdateOk) {
                                            isUpdateOk = false;
                                        }
                                        isUpdataOkavailable.release();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    mClient.waitFlag = 1;
                                }
                            }
                            break;
                            // Stage 8: GETRAND reply for the clear exchange; the random's hex goes
                            // to the native GetKeys and the first 8 bytes of its hex answer follow
                            // CLEARCOS.
                            case 8: {
                                if (Tag_02.length == 10) {
                                    if (Tag_02[8] == (byte) 0x90 && Tag_02[9] == (byte) 0x00) {
                                        byte[] rand = new byte[8];
                                        for (int i = 0; i < 8; i++) {
                                            rand[i] = Tag_02[i];
                                        }

                                        byte[] code = strToHexByte(GetKeys(bytesToHexStr(rand)));
                                        byte[] sData = new byte[CLEARCOS.length + 8];
                                        int len = 0;
                                        for (int i = len; i < CLEARCOS.length + len; i++) {
                                            sData[i] = CLEARCOS[i - len];
                                        }
                                        len += CLEARCOS.length;

                                        for (int i = len; i < len + 8; i++) {
                                            sData[i] = code[i - len];
                                        }
                                        len += 8;

                                        mClient.statusFlag = 9;
                                        reSendBuf = sData;
                                        boolean ok = setUpdate(mClient, sData);
                                        if (!ok) {
                                            mClient.waitFlag = 1;
                                        }
                                    } else {
                                        mClient.waitFlag = 1;
                                    }
                                } else {
                                    mClient.waitFlag = 1;
                                }
                            }
                            break;
                            // Stage 9: once the clear is confirmed the G2 is recorded as absent
                            // for this device, the two header lines are skipped and the first data
                            // line is sent.
                            case 9: {
                                if (Tag_02.length != 2) {
                                    mClient.waitFlag = 1;
                                    break;
                                }

                                if (Tag_02[0] == (byte) 0x90
                                        && Tag_02[1] == (byte) 0x00) {
                                    isHaveG2 = false;
                                    SharedPreferences sp = mActivity.getSharedPreferences("BTdeviceConfig", Context.MODE_PRIVATE);
                                    BluetoothDevice connDevice = mClient.mGatt.getDevice();
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putBoolean(connDevice.getAddress(), isHaveG2);
                                    editor.commit();

                                    String tmpData1 = null;
                                    try {
                                        for (int i = 0; i < 2; i++) {
                                            if ((G2UpdateBuffer.readLine()) == null) {
                                                break;
                                            }
                                        }
                                        tmpData1 = G2UpdateBuffer.readLine();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        break;
                                    }

                                    // A file with no data line ends the update without statusFlag
                                    // 11, so BLEUpdate returns -9.
                                    if (tmpData1 == null) {
                                        try {
                                            isUpdataOkavailable.acquire();
                                            if (isUpdateOk) {
                                                isUpdateOk = false;
                                            }
                                            isUpdataOkavailable.release();
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        result = 1;
                                    } else {
                                        mClient.statusFlag = 10;
                                        reSendBuf = strToHexByte(tmpData1);
                                        boolean ok = setUpdate(mClient, reSendBuf);
                                        if (!ok) {
                                            mClient.waitFlag = 1;
                                        }
                                    }
                                } else {
                                    mClient.waitFlag = 1;
                                }
                            }
                            break;
                            // Stage 10: each reply ends with a byte-sum checksum, low byte first;
                            // example: EF 01 02 00 F2 00 sums its first four bytes to 0xF2, stored
                            // as F2 00. A reply starting EF 01 with byte 3 zero sends the next
                            // line, and the end of the file sets statusFlag 11.
                            case 10: {
                                if (Tag_02.length < 4) {
                                    mClient.waitFlag = 1;
                                    break;
                                }

                                short cal = G2Cal(Tag_02, 0, Tag_02.length - 2);
                                byte[] calbyte = new byte[2];
                                calbyte[0] = (byte) ((cal >> 8) & 0x00ff);
                                calbyte[1] = (byte) (cal & 0x00ff);
                                if (calbyte[0] == Tag_02[Tag_02.length - 1] && calbyte[1] == Tag_02[Tag_02.length - 2]) {
                                    if (Tag_02[0] == (byte) 0xef && Tag_02[1] == 0x01 && Tag_02[3] == 0x00) {
                                        UpdateIndex++;
                                        Log.e("BLETooth", "UpdataIndex = " + UpdateIndex);
                                        try {
                                            String tmpData = null;
                                            tmpData = G2UpdateBuffer.readLine();
                                            if (tmpData == null) {
                                                mClient.statusFlag = 11;
                                                try {
                                                    isUpdataOkavailable.acquire();
                                                    if (isUpdateOk) {
                                                        isUpdateOk = false;
                                                    }
                                                    isUpdataOkavailable.release();
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                reSendBuf = strToHexByte(tmpData);
                                                boolean ok = setUpdate(client, reSendBuf);
                                                if (!ok) {
                                                    mClient.waitFlag = 1;
                                                }
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            isUpdataOkavailable.acquire();
                                            if (isUpdateOk) {
                                                isUpdateOk = false;
                                            }
                                            isUpdataOkavailable.release();
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    mClient.waitFlag = 1;
                                    insertData("UpdataIndexG2: " + UpdateIndex);
                                    result = 1;
                                }
                            }
                            break;
                        }
                    }
                }
                break;
                // Step 8: clear reply; 0xAA0E carries arg1 2 when the first data byte is 1 and 4
                // for other data, both returning to step 0, or 1 when tags 02, 03 and 08 are not
                // all present, which leaves step at 8.
                case 8:
                    if (Tag_03[0] == 0x0C) {
                        Message ClearMes = new Message();
                        ClearMes.what = 0xAA0E;
                        ClearMes.arg1 = 1;
                        if ((Tag_flag & 0x000000FF) == 134) {
                            mClient.waitFlag = 0;
                            if (Tag_02[0] == 0x01) {
                                ClearMes.arg1 = 2;
                            } else {
                                ClearMes.arg1 = 4;
                            }
                            mClient.step = 0;
                        }
                        BLEReceiveMessage(ClearMes);
                    }
                    break;
            }
        } else {
            // The frame failed its checks: steps 2 to 6 ask the device to send its last reply
            // again.
            switch (mClient.step) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    setReSend(mClient);
                    break;
            }
        }
        return result;
    }

	/**
	 * Sends the version query, code 9 with TAG_0C, and sets step 0 with waitFlag 1. Like every
	 * builder here it writes HEAD, sets byte 2 to the length after the first three bytes, and
	 * appends a CRC16 of the frame high byte first.
	 */
	private void setGetVersion(rThreadStruct mClient) {
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled() &&
				mClient != null && mClient.mGatt != null && mClient.mCharacter != null) {
			byte[] sbuffer = new byte[512];
			int len = HEAD.length;
			for (int i = 0; i < len; i++) {
				sbuffer[i] = HEAD[i];
			}

			TAG_03[2] = 9;
			for (int i = len; i < TAG_03.length + len; i++) {
				sbuffer[i] = TAG_03[i - len];
			}
			len += TAG_03.length;

			TAG_0C[2] = (byte) 0x20;
			TAG_0C[3] = (byte) 0x20;
			for (int i = len; i < TAG_0C.length + len; i++) {
				sbuffer[i] = TAG_0C[i - len];
			}
			len += TAG_0C.length;

			sbuffer[2] = (byte) ((len - 3) & 0xFF);
			byte[] sbuf = new byte[len + 2];
			for (int i = 0; i < len; i++) {
				sbuf[i] = sbuffer[i];
			}

			short crc = CRC16(sbuf, 0, sbuf.length - 2);
			sbuf[sbuf.length - 2] = (byte) ((crc >> 8) & 0xFF);
			sbuf[sbuf.length - 1] = (byte) (crc & 0xFF);
			mClient.step = 0;
			mClient.waitFlag = 1;
			outputLog(">-------------get version\n");
			sendMessageHandle(mClient.mGatt, mClient.mCharacter, sbuf);
		}
	}


	/**
	 * Starts the next transaction or ends the run. A pending switch is applied first and reported
	 * as 0xAA0B. With no runs left and no forever flag it sends the version query, resets
	 * TrackType and reports 0xAA0C; otherwise type 4 shows a confirm screen and types 1, 2, 3 and
	 * 5 send a track request with the current date and time, while any other type is logged and
	 * nothing is sent.
	 */
	private void setTrackType(rThreadStruct mClient) {
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled() &&
				mClient != null && mClient.mGatt != null && mClient.mCharacter != null) {
			if (gIsChange) {
				gIsChange = false;
				if (gRunTimesBack <= 0) {
					gRunForever = true;
				} else {
					gRunForever = false;
				}
				gRunTimes = gRunTimesBack;
				mClient.transAmount = gTransAmount;
				mClient.transAmountBackup = gTransAmountBack;
				mClient.title = gDisplay;
				mClient.TrackType = gTrackType;
				Message msgChangeOk = Message.obtain();
				msgChangeOk.what = 0xAA0B;
				msgChangeOk.arg1 = mClient.TrackType;
				BLEReceiveMessage(msgChangeOk);
			}

			if ((gRunTimes <= 0) && (!gRunForever)) {
				setGetVersion(mClient);
				mClient.TrackType = 0;
				Message msgStop = Message.obtain();
				msgStop.what = 0xAA0C;
				BLEReceiveMessage(msgStop);
			} else {

				if (mClient.TrackType != 4) {
					SimpleDateFormat formatDate = new SimpleDateFormat("yyMMdd");
					SimpleDateFormat formatTime = new SimpleDateFormat("HHmmss");
					// Date is kept for ResolveData, which puts it into this transaction's IC card
					// data; both six-digit strings pack into three bytes.
					Date = formatDate.format(new Date());
					String times = formatTime.format(new Date());

					byte[] bDate = strToHexByte(Date);
					byte[] btimes = strToHexByte(times);

					byte[] sbuffer = new byte[512];
					int len = HEAD.length;
					for (int i = 0; i < len; i++) {
						sbuffer[i] = HEAD[i];
					}

					if (mClient.TrackType == 1) {
						TAG_03[2] = 4;
					} else if (mClient.TrackType == 2) {
						TAG_03[2] = 3;
						outputLog(">------------consume\n");
					} else if ((mClient.TrackType == 3) || (mClient.TrackType == 5)) {
						TAG_03[2] = 5;
					} else {
						Log.e("BLETooth", "交易类型错误");
						insertData("TrackType is Error");
						return;
					}

					for (int i = len; i < TAG_03.length + len; i++) {
						sbuffer[i] = TAG_03[i - len];
					}
					len += TAG_03.length;

					// Types 3 and 5 also send a display field with title, or a default prompt,
					// clipped to 32 GBK bytes.
					if ((mClient.TrackType == 5) || (mClient.TrackType == 3)) {
						String dis = "消费金额：";
						if (mClient.title != null) {
							dis = mClient.title;
						}

						byte[] res;
						try {
							res = dis.getBytes("GBK");
							if (res == null) {
								return;
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							return;
						}
						int disLen = res.length;
						disLen = (disLen > 32) ? 32 : disLen;
						sbuffer[len++] = 0x01;
						sbuffer[len++] = (byte) (disLen & 0xFF);
						for (int i = len; i < (len + disLen); i++) {
							sbuffer[i] = res[i - len];
						}
						len += disLen;
					}

					// The nested block in field 02 is assembled from TAG_BB and the date, time,
					// amount and type tags, and its byte 4 is then set to the size after its first
					// five bytes.
					byte[] trackTypeData = new byte[100];
					int dataLen = 0;
					outputLog(">-------------first message 00BB\n");
					for (int i = dataLen; i < TAG_BB.length + dataLen; i++) {
						trackTypeData[i] = TAG_BB[i - dataLen];
					}
					dataLen += TAG_BB.length;

					if (bDate.length == 3) {
						TAG_9A[2] = bDate[0];
						TAG_9A[3] = bDate[1];
						TAG_9A[4] = bDate[2];
					}
					for (int i = dataLen; i < TAG_9A.length + dataLen; i++) {
						trackTypeData[i] = TAG_9A[i - dataLen];
					}
					dataLen += TAG_9A.length;

					if (btimes.length == 3) {
						TAG_9F21[3] = btimes[0];
						TAG_9F21[4] = btimes[1];
						TAG_9F21[5] = btimes[2];
					}
					for (int i = dataLen; i < TAG_9F21.length + dataLen; i++) {
						trackTypeData[i] = TAG_9F21[i - dataLen];
					}
					dataLen += TAG_9F21.length;

					if (mClient.TrackType == 1) {
						TAG_9C[2] = 0x31;
					} else {
						TAG_9C[2] = 0x00;

						if ((mClient.TrackType == 3) || (mClient.TrackType == 5)) {
							byte[] money;
							// Amounts must be 12 digits, packed into six bytes; example:
							// 000000001000 becomes 00 00 00 00 10 00. A wrong length sends zeros,
							// while a wrong backup amount keeps whatever TAG_9F03 already held.
							if (mClient.transAmount != null && mClient.transAmount.length() == 12) {
								money = strToHexByte(mClient.transAmount);
							} else {
								money = strToHexByte("000000000000");
							}
							for (int n = 0; n < 6; n++) {
								TAG_9F02[n + 3] = money[n];
							}
							for (int i = dataLen; i < TAG_9F02.length + dataLen; i++) {
								trackTypeData[i] = TAG_9F02[i - dataLen];
							}
							dataLen += TAG_9F02.length;
							if ((mClient.transAmountBackup != null) && (mClient.transAmountBackup.length() == 12)) {
								byte[] moneyBackup = strToHexByte(mClient.transAmountBackup);
								for (int n = 0; n < 6; n++) {
									TAG_9F03[n + 3] = moneyBackup[n];
								}
							}
							for (int i = dataLen; i < TAG_9F03.length + dataLen; i++) {
								trackTypeData[i] = TAG_9F03[i - dataLen];
							}
							dataLen += TAG_9F03.length;
						}
					}
					for (int i = dataLen; i < TAG_9C.length + dataLen; i++) {
						trackTypeData[i] = TAG_9C[i - dataLen];
					}
					dataLen += TAG_9C.length;				
					
					trackTypeData[4] = (byte) (dataLen - 5);
					sbuffer[len++] = 0x02;
					sbuffer[len++] = (byte) (dataLen & 0xFF);
					for (int i = len; i < (len + dataLen); i++) {
						sbuffer[i] = trackTypeData[i - len];
					}
					len += dataLen;
					sbuffer[2] = (byte) ((len - 3) & 0xFF);
					byte[] sbuf = new byte[len + 2];
					for (int i = 0; i < len; i++) {
						sbuf[i] = sbuffer[i];
					}

					short crc = CRC16(sbuf, 0, sbuf.length - 2);
					sbuf[sbuf.length - 2] = (byte) ((crc >> 8) & 0xFF);
					sbuf[sbuf.length - 1] = (byte) (crc & 0xFF);
					// step 2 with waitFlag 1: ResolveData step 2 takes the card data, and the
					// timeout thread repeats this request if none comes.
					mClient.step = 2;
					mClient.waitFlag = 1;
					insertData("SetTrackType");
					sendMessageHandle(mClient.mGatt, mClient.mCharacter, sbuf);
				} else {
					if (mClient.title != null) {
						try {
							mClient.displayData = mClient.title;
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						mClient.displayData = " 该设备将被绑定     确认/取消";
					}
					mClient.displayType = 60;
					setDisPlay(mClient);
				}
			}
		}
	}


	/**
	 * Asks the device for the PIN, code 10, and waits in step 6 for ResolveData to take the reply.
	 */
	private void setGetPin(rThreadStruct mClient) {
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled() &&
				mClient != null && mClient.mGatt != null && mClient.mCharacter != null) {
			byte[] sbuffer = new byte[512];
			int len = HEAD.length;
			for (int i = 0; i < len; i++) {
				sbuffer[i] = HEAD[i];
			}

			TAG_03[2] = 10;
			for (int i = len; i < TAG_03.length + len; i++) {
				sbuffer[i] = TAG_03[i - len];
			}
			len += TAG_03.length;

			sbuffer[2] = (byte) ((len - 3) & 0xFF);
			byte[] sbuf = new byte[len + 2];
			for (int i = 0; i < len; i++) {
				sbuf[i] = sbuffer[i];
			}
			short crc = CRC16(sbuf, 0, sbuf.length - 2);
			sbuf[sbuf.length - 2] = (byte) ((crc >> 8) & 0xFF);
			sbuf[sbuf.length - 1] = (byte) (crc & 0xFF);
			mClient.step = 6;
			mClient.waitFlag = 1;
			insertData("setGetPin");
			sendMessageHandle(mClient.mGatt, mClient.mCharacter, sbuf);
		}
	}


	/**
	 * Shows displayData on the terminal: code 6, an alert count from TAG_09 sent once and then
	 * cleared, the text as GBK clipped to 32 bytes, and displayType in TAG_04 capped at 59, so 60
	 * goes out as 59. Sets step 1; the ack arrives in ResolveData step 1, where statusFlag decides
	 * what follows. Sends nothing when displayData is null.
	 */
	private void setDisPlay(rThreadStruct mClient) {
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled() && 
				mClient != null && mClient.mGatt != null && mClient.mCharacter != null && mClient.displayData != null) {
			byte[] sbuffer = new byte[512];
			int len = HEAD.length;
			for (int i = 0; i < len; i++) {
				sbuffer[i] = HEAD[i];
			}

			TAG_03[2] = 6;
			for (int i = len; i < TAG_03.length + len; i++) {
				sbuffer[i] = TAG_03[i - len];
			}
			len += TAG_03.length;

			if (TAG_09[2] > 0){
				for(int i = len; i < TAG_09.length + len; i++){
					sbuffer[i] = TAG_09[i - len];
				}
				len += TAG_09.length;
				TAG_09[2] = 0;
			}

			byte[] res;
			try {
				res = mClient.displayData.getBytes("GBK");
				if (res == null) {
					return;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return;
			}
			int disLen = res.length;
			disLen = (disLen > 32) ? 32 : disLen;

			sbuffer[len++] = 0x01;
			sbuffer[len++] = (byte) (disLen & 0xFF);
			for (int i = len; i < (len + disLen); i++) {
				sbuffer[i] = res[i - len];
			}
			len += disLen;
			TAG_04[2] = (byte) (mClient.displayType & 0xFF);
			if (TAG_04[2] >= 0x3C){
				TAG_04[2] = 0x3B;
			}
			for (int i = len; i < TAG_04.length + len; i++) {
				sbuffer[i] = TAG_04[i - len];
			}
			len += TAG_04.length;

			sbuffer[2] = (byte) ((len - 3) & 0xFF);
			byte[] sbuf = new byte[len + 2];
			for (int i = 0; i < len; i++) {
				sbuf[i] = sbuffer[i];
			}

			short crc = CRC16(sbuf, 0, sbuf.length - 2);
			sbuf[sbuf.length - 2] = (byte) ((crc >> 8) & 0xFF);
			sbuf[sbuf.length - 1] = (byte) (crc & 0xFF);
			mClient.step = 1;
			mClient.waitFlag = 1;
			outputLog("command display\n\n");

			sendMessageHandle(mClient.mGatt, mClient.mCharacter, sbuf);
		}
	}


	/**
	 * Passes the host answer from 0xBB02 to the device, code 7, and waits in step 3. The hex
	 * answer is scanned for tags 91, 9F36, 71 and 72, each copied with its length byte, and its
	 * last two bytes are the response code. Example: an answer without tag 91 ending in 30 30
	 * sends 8A 02 30 30, followed by any 71 and 72.
	 */
	private void sendResponse(rThreadStruct mClient, String result) {
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()
				&& mClient != null && mClient.mGatt != null && mClient.mCharacter != null) {
			byte[] sbuffer = new byte[512];
			int len = HEAD.length;
			for (int i = 0; i < len; i++) {
				sbuffer[i] = HEAD[i];
			}

			TAG_03[2] = 7;
			for (int i = len; i < TAG_03.length + len; i++) {
				sbuffer[i] = TAG_03[i - len];
			}
			len += TAG_03.length;

			int Tag_flag = 0x00;

			byte[] Tag_91 = null;
			byte[] Tag_9F36 = null;
			byte[] Tag_71 = null;
			byte[] Tag_72 = null;
			byte[] transResult = new byte[2];
			byte[] response = strToHexByte(result);
			int resLen = response.length;
			// An answer shorter than two bytes sends nothing.
			if (resLen >= 2) {
				// pick the issuer tags 91, 71 and 72 out of the host response
				for (int i = 0; i < (resLen - 2); i++) {
					if (response[i] == (byte) 0x91) {
						Tag_flag |= 0x00000001;
						int tagLen = response[i + 1] + 2;
						Tag_91 = new byte[tagLen];
						for (int j = 0; j < tagLen && i < resLen; j++) {
							Tag_91[j] = response[i++];
						}
						i--;
					} else if ((response[i] == (byte) 0x9F) && (response[i + 1] == 0x36)) {
						int tagLen = response[i + 2] + 3;
						Tag_9F36 = new byte[tagLen];
						for (int j = 0; j < tagLen && i < resLen; j++) {
							Tag_9F36[j] = response[i++];
						}
						i--;
					} else if (response[i] == (byte) 0x71) {
						Tag_flag |= 0x00000002;
						int tagLen = response[i + 1] + 2;
						Tag_71 = new byte[tagLen];
						for (int j = 0; j < tagLen && i < resLen; j++) {
							Tag_71[j] = response[i++];
						}
						i--;
					} else if (response[i] == (byte) 0x72) {
						Tag_flag |= 0x00000004;
						int tagLen = response[i + 1] + 2;
						Tag_72 = new byte[tagLen];
						for (int j = 0; j < tagLen && i < resLen; j++) {
							Tag_72[j] = response[i++];
						}
						i--;
					}
				}

				transResult[0] = response[resLen - 2];
				transResult[1] = response[resLen - 1];
				String resData = (((Tag_flag & 0x00000001) == 0x00000001) ? bytesToHexStr(Tag_91)
						: ("8A02" + bytesToHexStr(transResult)));
				resData += ((Tag_flag & 0x00000002) == 0x00000002) ? bytesToHexStr(Tag_71) : "";
				resData += ((Tag_flag & 0x00000004) == 0x00000004) ? bytesToHexStr(Tag_72) : "";
				byte[] tmpData = strToHexByte(resData);
				// Field 02 holds TAG_BD, whose byte 4 carries the data length, then the data; the
				// field length is that data length plus 5.
				sbuffer[len++] = 0x02;
				sbuffer[len++] = (byte) ((tmpData.length + 5) & 0xFF);
				TAG_BD[4] = (byte) (tmpData.length & 0xFF);
				for (int i = len; i < TAG_BD.length + len; i++) {
					sbuffer[i] = TAG_BD[i - len];
				}
				len += TAG_BD.length;

				for (int i = len; i < (len + tmpData.length); i++) {
					sbuffer[i] = tmpData[i - len];
				}
				len += tmpData.length;
				sbuffer[2] = (byte) ((len - 3) & 0xFF);
				byte[] sbuf = new byte[len + 2];
				for (int i = 0; i < len; i++) {
					sbuf[i] = sbuffer[i];
				}

				short crc = CRC16(sbuf, 0, sbuf.length - 2);
				sbuf[sbuf.length - 2] = (byte) ((crc >> 8) & 0xFF);
				sbuf[sbuf.length - 1] = (byte) (crc & 0xFF);
				client.step = 3;
				client.waitFlag = 1;
				insertData("sendResponse");
				sendMessageHandle(mClient.mGatt, mClient.mCharacter, sbuf);
			}
		}
	}


	/**
	 * Signature request, code 1, waiting in step 4. With displayData set it opens the signature
	 * screen showing that text; with null it sends a fixed text plus TAG_06 carrying packageNo in
	 * byte 3, which asks for that package.
	 */
	private void setSign(rThreadStruct mClient) {
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled() &&
				mClient != null && mClient.mGatt != null && mClient.mCharacter != null) {
			byte[] sbuffer = new byte[512];
			int len = HEAD.length;
			for (int i = 0; i < len; i++) {
				sbuffer[i] = HEAD[i];
			}

			TAG_03[2] = 1;
			for (int i = len; i < TAG_03.length + len; i++) {
				sbuffer[i] = TAG_03[i - len];
			}
			len += TAG_03.length;

			byte[] res;
			if (mClient.displayData == null) {
				try {
					res = "   签名处理中       请稍候...".getBytes("GBK");
					if (res == null) {
						return;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return;
				}
				TAG_06[3] = (byte) (packageNo & 0xFF);
				for (int i = len; i < TAG_06.length + len; i++) {
					sbuffer[i] = TAG_06[i - len];
				}
				len += TAG_06.length;

			} else {
				try {
					res = mClient.displayData.getBytes("GBK");
					if (res == null) {
						return;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return;
				}
			}
			int disLen = res.length;
			disLen = (disLen > 32) ? 32 : disLen;
			sbuffer[len++] = 0x01;
			sbuffer[len++] = (byte) (disLen & 0xFF);
			for (int i = len; i < (len + disLen); i++) {
				sbuffer[i] = res[i - len];
			}
			len += disLen;

			sbuffer[2] = (byte) ((len - 3) & 0xFF);

			byte[] sbuf = new byte[len + 2];
			for (int i = 0; i < len; i++) {
				sbuf[i] = sbuffer[i];
			}

			short crc = CRC16(sbuf, 0, sbuf.length - 2);
			sbuf[sbuf.length - 2] = (byte) ((crc >> 8) & 0xFF);
			sbuf[sbuf.length - 1] = (byte) (crc & 0xFF);
			client.step = 4;
			client.waitFlag = 1;
			insertData("setSign packageNum: " + packageNo);
			Log.e("BLETooth", "setSign packageNum: " + packageNo);
			sendMessageHandle(mClient.mGatt, mClient.mCharacter, sbuf);
		}
	}


	/**
	 * Asks for a phone number, code 2, showing displayData or a default prompt, and waits in step
	 * 5.
	 */
	private void setTelNum(rThreadStruct mClient) {
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()
				&& mClient != null && mClient.mGatt != null && mClient.mCharacter != null) {
			byte[] sbuffer = new byte[512];
			int len = HEAD.length;
			for (int i = 0; i < len; i++) {
				sbuffer[i] = HEAD[i];
			}

			TAG_03[2] = 2;
			for (int i = len; i < TAG_03.length + len; i++) {
				sbuffer[i] = TAG_03[i - len];
			}
			len += TAG_03.length;

			byte[] res;
			try {
				if (mClient.displayData != null){
					res = mClient.displayData.getBytes("GBK");
					if (res == null) {
						return;
					}
				}else{
					res = " 输手机号获小票:".getBytes("GBK");
					if (res == null) {
						return;
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return;
			}
			int disLen = res.length;
			disLen = (disLen > 32) ? 32 : disLen;
			sbuffer[len++] = 0x01;
			sbuffer[len++] = (byte) (disLen & 0xFF);
			for (int i = len; i < (len + disLen); i++) {
				sbuffer[i] = res[i - len];
			}
			len += disLen;

			sbuffer[2] = (byte) ((len - 3) & 0xFF);
			byte[] sbuf = new byte[len + 2];
			for (int i = 0; i < len; i++) {
				sbuf[i] = sbuffer[i];
			}

			short crc = CRC16(sbuf, 0, sbuf.length - 2);
			sbuf[sbuf.length - 2] = (byte) ((crc >> 8) & 0xFF);
			sbuf[sbuf.length - 1] = (byte) (crc & 0xFF);
			client.step = 5;
			client.waitFlag = 1;
			insertData("setTelNum");
			sendMessageHandle(mClient.mGatt, mClient.mCharacter, sbuf);
		}
	}

	/**
	 * Asks the device to repeat its last reply: TAG_03 carries the code of the command behind the
	 * current step and TAG_07 the value 1. step and waitFlag stay as they are, and reSendFlag
	 * makes the timeout thread repeat the request until a good frame arrives. In step 2 it first
	 * copies gTrackType into the client, so the code follows a pending switch; example: gTrackType
	 * 2 gives code 3.
	 */
	private void setReSend(rThreadStruct mClient) {
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled() &&
				mClient != null && mClient.mGatt != null && mClient.mCharacter != null) {
			byte[] sbuffer = new byte[512];
			int len = HEAD.length;
			for (int i = 0; i < len; i++) {
				sbuffer[i] = HEAD[i];
			}

			byte tag = 0;
			if (mClient.step == 1) {
				tag = 6;
			} else {
				switch (mClient.step) {
					case 2:
						mClient.TrackType = gTrackType;
						if (mClient.TrackType == 1) {
							tag = 4;
						} else if (mClient.TrackType == 2) {
							tag = 3;
						} else if ((mClient.TrackType == 3) || (mClient.TrackType == 5)) {
							tag = 5;
						}
						break;
					case 3:
						tag = 7;
						break;
					case 4:
						tag = 1;
						break;
					case 5:
						tag = 2;
						break;
					case 6:
						tag = 10;
						break;
				}
			}
			TAG_03[2] = tag;
			for (int i = len; i < TAG_03.length + len; i++) {
				sbuffer[i] = TAG_03[i - len];
			}
			len += TAG_03.length;

			TAG_07[2] = 1;
			for (int i = len; i < TAG_07.length + len; i++) {
				sbuffer[i] = TAG_07[i - len];
			}
			len += TAG_07.length;

			sbuffer[2] = (byte) ((len - 3) & 0xFF);
			byte[] sbuf = new byte[len + 2];
			for (int i = 0; i < len; i++) {
				sbuf[i] = sbuffer[i];
			}

			short crc = CRC16(sbuf, 0, sbuf.length - 2);
			sbuf[sbuf.length - 2] = (byte) ((crc >> 8) & 0xFF);
			sbuf[sbuf.length - 1] = (byte) (crc & 0xFF);
			reSendFlag = true;
			outputLog("command resend");
			sendMessageHandle(mClient.mGatt, mClient.mCharacter, sbuf);
		}
	}

	/**
	 * CHANGETIME is a whole frame head here, so copying starts at offset 0; bytes 8 and 9 carry
	 * time big-endian, 300 as 01 2C. step 0 with waitFlag 0 means no reply is awaited or retried.
	 */
	private void setChangeTime(rThreadStruct mClient, int time) {
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled() &&
				mClient != null && mClient.mGatt != null && mClient.mCharacter != null) {
			byte[] sbuffer = new byte[512];
			int len = 0;


			CHANGETIME[8] = (byte) ((time >> 8) & 0xFF);
			CHANGETIME[9] = (byte) (time & 0xFF);
			for (int i = len; i < CHANGETIME.length + len; i++) {
				sbuffer[i] = CHANGETIME[i - len];
			}
			len += CHANGETIME.length;

			sbuffer[2] = (byte) ((len - 3) & 0xFF);
			byte[] sbuf = new byte[len + 2];
			for (int i = 0; i < len; i++) {
				sbuf[i] = sbuffer[i];
			}

			short crc = CRC16(sbuf, 0, sbuf.length - 2);
			sbuf[sbuf.length - 2] = (byte) ((crc >> 8) & 0xFF);
			sbuf[sbuf.length - 1] = (byte) (crc & 0xFF);
			mClient.step = 0;
			mClient.waitFlag = 0;
			sendMessageHandle(mClient.mGatt, mClient.mCharacter, sbuf);
			insertData("setChangeTime: time: " + time);
		}
	}

	/**
	 * Wraps one update payload in a code 11 frame with a progress text and, for type 3 when
	 * compareVer ranks the device's SV at or above SV1.5, a random mask tag; then sets step 7 and
	 * waitFlag 1. Returns false, sending nothing, unless step is 0 or 7, so an update cannot begin
	 * in the middle of a transaction.
	 */
	private boolean setUpdate(rThreadStruct mClient, byte[] data) {
		boolean res = false;
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()){
			if (mClient == null) {
				res = false;
			}else if((mClient.mGatt == null) || (mClient.mCharacter == null)) {
                res = false;
			} else if ((mClient.step == 0) || (mClient.step == 7)) {
				byte[] sbuffer = new byte[512];
				int len = HEAD.length;
				for (int i = 0; i < len; i++) {
					sbuffer[i] = HEAD[i];
				}

				TAG_03[2] = 11;
				for (int i = len; i < TAG_03.length + len; i++) {
					sbuffer[i] = TAG_03[i - len];
				}
				len += TAG_03.length;

				byte[] res1;
				try {
					String str = "   系统更新中   ";
					// progress bar for G2 updates
					if (updateType == 3){
						str += "[";
						for (int i = 0; i < 14; i++){
							// Example: 50 of 200 lines acknowledged gives 50 * 14 / 200 = 3 stars
							// and 11 dashes.
							if (i < (UpdateIndex * 14 / MaxDataNum)){
								str += "*";
							}else{
								str += "-";
							}
						}
						str += "]";
                    }
					res1 = str.getBytes("GBK");
					if (res1 == null) {
						return false;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return false;
				}
				int dislen = res1.length;
                dislen = (dislen > 32) ? 32 : dislen;

				sbuffer[len++] = 0x01;
				sbuffer[len++] = (byte) (dislen & 0xFF);
				for (int i = len; i < (len + dislen); i++) {
					sbuffer[i] = res1[i - len];
				}
                len += dislen;
				// newer firmware takes a random XOR mask for G2 update data
				int verResult = compareVer("SV1.5",VersionMap.get("SV"));
				if ((updateType == 0x03) && (verResult <= 0) && verResult != -2){
					// Math.round of a value from 0 to 255 gives the mask byte, stored as a signed
					// byte.
					TAG_0D[2] = (byte) Math.round(Math.random() * 255);
					for (int i = len; i < TAG_0D.length + len; i++) {
						sbuffer[i] = TAG_0D[i - len];
					}
					len += TAG_0D.length;
				}

				sbuffer[len++] = 0x02;
				sbuffer[len++] = (byte) (data.length & 0xFF);
				for (int i = len; i < (len + data.length); i++) {
					// Every payload byte is XORed with TAG_0D[2]; it is set back to zero after
					// each send, so a later frame without the mask tag goes out as given.
					sbuffer[i] = (byte) (data[i - len] ^ TAG_0D[2]);
				}
				len += data.length;

				sbuffer[2] = (byte) ((len - 3) & 0xFF);

				byte[] sbuf = new byte[len + 2];
				for (int i = 0; i < len; i++) {
					sbuf[i] = sbuffer[i];
				}

				short crc = CRC16(sbuf, 0, sbuf.length - 2);
				sbuf[sbuf.length - 2] = (byte) ((crc >> 8) & 0xFF);
				sbuf[sbuf.length - 1] = (byte) (crc & 0xFF);
				client.step = 7;
				client.waitFlag = 1;
				sendMessageHandle(mClient.mGatt, mClient.mCharacter, sbuf);
				insertData("setUpdate");
				TAG_0D[2] = 0x00;
				res = true;
			}
		}
		return res;
	}

	/**
	 * Sends the clear command, code 12, and waits in step 8; it sends whatever the current step,
	 * and the reply is handled in ResolveData step 8.
	 */
	private boolean setClearG2(rThreadStruct mClient) {
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled() &&
                mClient != null && mClient.mGatt != null && mClient.mCharacter != null) {
            byte[] sbuffer = new byte[512];
            int len = HEAD.length;
            for (int i = 0; i < len; i++) {
                sbuffer[i] = HEAD[i];
            }

            TAG_03[2] = 12;
            for (int i = len; i < TAG_03.length + len; i++) {
                sbuffer[i] = TAG_03[i - len];
            }
            len += TAG_03.length;

            sbuffer[2] = (byte) ((len - 3) & 0xFF);

            byte[] sbuf = new byte[len + 2];
            for (int i = 0; i < len; i++) {
                sbuf[i] = sbuffer[i];
            }

            short crc = CRC16(sbuf, 0, sbuf.length - 2);
            sbuf[sbuf.length - 2] = (byte) ((crc >> 8) & 0xFF);
            sbuf[sbuf.length - 1] = (byte) (crc & 0xFF);
            client.step = 8;
            client.waitFlag = 1;
            sendMessageHandle(mClient.mGatt, mClient.mCharacter, sbuf);
            insertData("setClearG2");
            return true;
        }
		return false;
	}

	// writes the frame in chunks of MAX_SEND_LEN, each after the previous write completed
	private void sendMessageHandle(BluetoothGatt gatt, BluetoothGattCharacteristic chara, byte[] msg) {
		// Blocks until every chunk is handed to the stack; a write the stack refuses is rolled
		// back and tried again 10 ms later, with no limit on retries. Example: a 45-byte frame is
		// written as 20, 20 and 5 bytes. The final release returns the last chunk's permit if its
		// write callback has not done so, so the next frame does not wait on it.
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
			if (gatt == null || chara == null || msg == null) {
				return;
			}
			Log.d("BLETooth", "S> " + bytesToHexStr(msg));
			Message msgS = Message.obtain();
			msgS.what = 4;
			msgS.obj = "S> " + bytesToHexStr(msg);
			BLEReceiveMessage(msgS);
			outputLog("SendMsg:: " + bytesToHexStr(msg) + "\n\n");
			boolean didSend = true;
			int sendDataIndex = 0;
			byte[] sendOne;
			while (didSend) {
				if (SendOkdateavailable.tryAcquire()) {
					int amountToSend = msg.length - sendDataIndex;
					if (amountToSend > MAX_SEND_LEN) {
						amountToSend = MAX_SEND_LEN;
					}
					sendOne = new byte[amountToSend];

					for (int i = 0; i < amountToSend; i++) {
						sendOne[i] = msg[sendDataIndex++];
					}
					chara.setValue(sendOne);
					if (!gatt.writeCharacteristic(chara)) {
						sendDataIndex -= amountToSend;
						SendOkdateavailable.release();
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}

					if (sendDataIndex >= msg.length) {
						didSend = false;
					}
				} else {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			if (SendOkdateavailable.availablePermits() == 0) {
				SendOkdateavailable.release();
			}
		}
	}

	// byte sum checksum used by the G2 module
	private static short G2Cal(byte[] pBuffer, int beg, int end) {
		// Sums bytes beg to end-1 as unsigned values into a 16-bit short, wrapping on overflow;
		// example: 300 bytes of 0xFF give 76500 mod 65536, that is 0x2AD4.
		short crc = 0;
		for (int counter = beg; counter < end; counter++) {
			crc = (short) ((pBuffer[counter] & 0xFF) + crc);
		}
		return crc;
	}

	// MD5 of the file content after its first line
	private static String GetMD5(String src) {
		File file = new File(src);
		String s;
		try {
			FileInputStream in = new FileInputStream(file);
			MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
			// Skips up to and including the first newline byte. In a file without one, get() runs
			// past the limit and the resulting BufferUnderflowException makes the method return
			// null, as any other failure does.
			while (byteBuffer.limit() > 0 && byteBuffer.get() != 10) {
			}
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(byteBuffer);
			byte[] md = mdInst.digest();
			in.close();
			String res = bytesToHexStr(md);
			s = new String(res);
		} catch (Exception e) {
			e.printStackTrace();
			s = null;
		}
		return s;
	}

	// returns 1, 0 or -1 comparing byte by byte, -2 if either version is empty
	private static int compareVer(String version1, String version2) {
		// Compares bytes, not numbers: SV1.5 against SV1.6 gives -1, against SV1.5 gives 0, and
		// against SV1.10 gives 1 because the byte 5 is above 1. When one is a prefix of the other,
		// the shorter one ranks lower.
		int i = 1;
		if (version1 != null && version1.length() != 0 && version2 != null && version2.length() != 0) {
			byte[] ver1 = version1.getBytes();
			byte[] ver2 = version2.getBytes();
			int pos = 0;
			while (pos < version1.length() && pos < version2.length()) {
				if (ver1[pos] == ver2[pos]) {
					pos++;
					continue;
				}
				if (ver1[pos] <= ver2[pos]) {
					i = -1;
				}
				return i;
			}
			if (version1.length() <= version2.length()) {
				i = version1.length() < version2.length() ? -1 : 0;
			}
			return i;
		}
		return -2;
	}

	/**
	 * Native helper from the library loaded above; ResolveData passes the random as hex and uses
	 * the first 8 bytes of the returned hex.
	 */
	private static native String GetKeys(String src);

	private static native String GetMyKeys(String src);

	/**
	 * Keeps only devices whose name starts with the six-character prefix checked below, one entry
	 * per MAC: a repeat is ignored and a new name for a known MAC replaces the entry. The list
	 * lock is held during the search because BLEScan and BLEConnect read and clear the list from
	 * other threads.
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
			if (device == null) {
				return;
			}
			String name = device.getName();
			String mac = device.getAddress();

			if (name == null || name.length() < 6 || !(name.substring(0, 6).equals("QDPOS_"))) {
				return;
			}

			synchronized (gList) {
			for (int i = 0; i < gList.size(); i++) {
				Map<String, String> tmpMap = gList.get(i);
				String tName = tmpMap.get("Name");
				String tMac = tmpMap.get("Mac");
				if (tMac.equals(mac) && tName.equals(name)) {
					return;
				}

				if (tMac.equals(mac)) {
                    if (!tName.equals(name)){
                        Map<String, String> setMap = new HashMap<String, String>();
                        setMap.put("Name", name);
                        setMap.put("Mac", mac);

                        gList.set(i, setMap);
                    }
					return;
				}
			}
			Map<String, String> newMap = new HashMap<String, String>();
			newMap.put("Name", name);
			newMap.put("Mac", mac);
			gList.add(newMap);
			}
		}
	};

	/**
	 * These callbacks hand their results to the session thread through client fields, readData and
	 * the send semaphore.
	 */
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (gatt == null) {
				return;
			}
			// Service discovery starts as soon as the link is up; its result sets up
			// notifications.
			if (newState == BluetoothGatt.STATE_CONNECTED) {
				gatt.discoverServices();
			} else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
				if (gatt == null || client.mGatt == null) {
					return;
				}
				// Only the current link's disconnect ends the session: runFlag false stops
				// readThread and the timeout thread, and isConnect false releases cThreadRun's
				// wait.
				if (client.mGatt != null && gatt.equals( client.mGatt)) {
					isConnect = false;
					client.runFlag = false;
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (gatt == null || status != BluetoothGatt.GATT_SUCCESS) {
				return;
			}
			BluetoothGattService localBluetoothGattService = gatt.getService(UUID.fromString(kServiceUUID));
			if (localBluetoothGattService == null) {
				return;
			}
			BluetoothGattCharacteristic localBluetoothGattCharacteristic = localBluetoothGattService.getCharacteristic(UUID.fromString(kCharacteristicUUID));
			if (localBluetoothGattCharacteristic != null) {
				// Notifications are turned on locally and then on the device by writing the
				// descriptor; the write's callback publishes the characteristic.
				gatt.setCharacteristicNotification(localBluetoothGattCharacteristic, true);
				BluetoothGattDescriptor localBluetoothGattDescriptor = localBluetoothGattCharacteristic.getDescriptor(UUID.fromString(kDescriptUUID));
				localBluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				gatt.writeDescriptor(localBluetoothGattDescriptor);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			byte[] data = characteristic.getValue();
			try {
				BLEreadavailable.acquire();
				// Data that would bring readData to 1024 bytes is dropped whole, never split.
				if (data.length > 0 && (readData.position() + data.length) < 1024) {
					readData.put(data, 0, data.length);
				}
				BLEreadavailable.release();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				byte[] data = characteristic.getValue();
				Log.w("BLETooth", "read Data: " + bytesToHexStr(data));
			}
		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			// Setting mCharacter is what ends cThreadRun's connect wait; the write status is not
			// examined.
			client.mCharacter = descriptor.getCharacteristic();
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			// Returns the permit sendMessageHandle took for this chunk so the next chunk can be
			// written.
			if (SendOkdateavailable.availablePermits() == 0) {
				SendOkdateavailable.release();
			}
		}
	}; 

	/**
	 * State of the one connected terminal. step names the command whose reply is awaited (0
	 * version or idle, 1 display, 2 track, 3 response, 4 signature, 5 phone, 6 PIN, 7 update, 8
	 * clear); statusFlag is the stage the step 1 and step 7 replies branch on; waitFlag 1 means a
	 * reply is due, which lets the timeout thread retry.
	 */
	private class rThreadStruct {
		public int step = 0;
		public int statusFlag = 0;
		public volatile boolean runFlag = false;
		public int waitFlag = 0;
		public int TrackType = 0;
		public String transAmount = null;
		public String transAmountBackup = null;
		public String title = null;
		public int displayType = 0;
		public String displayData = null;
		public String response = null;
		public BluetoothGatt mGatt = null;
		public BluetoothGattCharacteristic mCharacter = null;

		/**
		 * Drops the gatt and characteristic references without closing them, since cThreadRun
		 * closes its own copy of the link; runFlag false ends the read and timeout loops.
		 */
		public void clear() {
			step = 0;
			statusFlag = 0;
			runFlag = false;
			waitFlag = 0;
			TrackType = 0;
			transAmount = null;
			transAmountBackup = null;
			title = null;
			displayType = 0;
			displayData = null;
			response = null;
			mGatt = null;
			mCharacter = null;
		}
	}

    // watches for missing replies and resends or gives up
    private class TimeOutThread extends Thread{
        /**
         * Set by readThread after each accepted frame and cleared by run(), which then resets all
         * its counters.
         */
        boolean recvDataFlag = false;
        @Override
        public void run() {
            int NoDatacount = 0;
            int gNoDataNum = 0;
            int reSendTimes = 0;
            while (client != null && client.runFlag) {
                if (recvDataFlag) {
                    recvDataFlag = false;
                    NoDatacount = 0;
                    reSendTimes = 0;
                    gNoDataNum = 0;
                }else{
                    ++gNoDataNum;
                }

                if (gNoDataNum < 33000) {
                    // A pending resend request is repeated every 300 ticks; the fourth timeout
                    // shows an error screen and ends the session.
                    if (reSendFlag) {
                        if (NoDatacount >= 300) {
                            NoDatacount = 0;
                            if (reSendTimes >= 3) {
                                reSendFlag = false;
                                insertData("setDisPlay: Receive data Error");
                                client.displayData = "  接收数据失败  ";
                                client.displayType = 5;
                                setDisPlay(client);
                                client.runFlag = false;
                                break;
                            }
                            ++reSendTimes;
                            setReSend(client);
                        } else {
                            ++NoDatacount;
                        }
                    } else {
                        if ((client.waitFlag == 1)) {
                            if (++NoDatacount >= 300) {
                                NoDatacount = 0;
                                if (reSendTimes >= 3) {
                                    reSendTimes = 0;
                                    // Three retries spent: steps 1, 2 and 6 end the session, step
                                    // 1 also reporting 0xAA04; step 3 cancels with 0xAA05, steps 4
                                    // and 5 show a retry screen, step 7 retries or ends the
                                    // update, and step 8 reports 0xAA0E arg1 3 and returns to
                                    // idle.
                                    switch (client.step) {
                                        case 1: {
                                            Log.e("BLETooth", "显示页面确认失败!");
                                            insertData("disPlay timeOut");
                                            client.runFlag = false;
                                            Message msgErr = Message.obtain();
                                            msgErr.what = 0xAA04;
                                            BLEReceiveMessage(msgErr);
                                        }
                                        break;
                                        case 2: {
                                            Log.e("BLETooth", "数据发送失败，断开连接!");
                                            insertData("trackType timeOut");
                                            client.runFlag = false;
                                        }
                                        break;
                                        case 3: {
                                            Log.e("BLETooth", "写入发卡方验证结果失败!");
                                            Message msgResult = Message.obtain();
                                            msgResult.what = 0xAA05;
                                            msgResult.obj = "写入发卡方验证结果失败!";
                                            BLEReceiveMessage(msgResult);
                                            client.displayData = "写入验证结果失败    交易取消";
                                            client.displayType = 5;
                                            client.statusFlag = 3;
                                            insertData("Write test results timeOut");
                                            setDisPlay(client);
                                        }
                                        break;
                                        case 4: {
                                            packageNo = 0;
                                            // After three failed signature screens the app gets an
                                            // empty result, 0xAA08 arg2 0, and packageNo starts
                                            // again from 0.
                                            if (SignReTryNum >= 3) {
                                                insertData("setDisPlay: Sign Error");
                                                SignReTryNum = 0;
                                                client.displayData = "   签名处理中       请稍候...";
                                                client.statusFlag = 7;
                                                client.displayType = 60;
                                                setDisPlay(client);
                                                Message msgSign = Message.obtain();
                                                msgSign.what = 0xAA08;
                                                msgSign.arg1 = 1;
                                                msgSign.arg2 = 0;
                                                BLEReceiveMessage(msgSign);
                                                break;
                                            }

                                            SignReTryNum++;
                                            Log.e("BLETooth", "请求签名页失败!");
                                            insertData("setDisPlay: Sign Error please ReTry");
                                            client.statusFlag = 8;
                                            client.displayData = "  界面加载失败       请重试";
                                            client.displayType = 5;
                                            setDisPlay(client);
                                        }
                                        break;
                                        case 5: {
                                            insertData("setDisPlay: upData TelNum Error ,please ReTry");
                                            client.statusFlag = 11;
                                            client.displayData = "  界面加载失败       请重试";
                                            client.displayType = 5;
                                            setDisPlay(client);
                                        }
                                        break;
                                        case 6: {
                                            insertData("setGetPin timeOut Error");
                                            client.runFlag = false;
                                        }
                                        break;
                                        case 7:
                                            // retry a failed G2 update up to two times
                                            if (updateType == 3 && UpdateErr < 2) {
                                                // The retry first runs setTrackType with one type 1
                                                // run, shows the failure count, then starts the
                                                // update over as the version reply does, with
                                                // UpdateIndex back at 0; step is forced to 7 because
                                                // setUpdate accepts only 0 or 7.
                                                ++UpdateErr;
                                                insertData("setDisPlay: Updata Error");
                                                client.TrackType = 1;
                                                client.transAmount = null;
                                                client.transAmountBackup = null;
                                                gRunTimes = 1;
                                                setTrackType(client);

                                                try {
                                                    Thread.sleep(500);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }

                                                client.displayData = "  升级失败" + UpdateErr + "次      2s后重试";
                                                client.displayType = 5;
                                                setDisPlay(client);

                                                try {
                                                    Thread.sleep(1000);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                reSendBuf = null;
                                                UpdateIndex = 0;
                                                if (isHaveG2) {
                                                    client.statusFlag = 8;
                                                    reSendBuf = GETRAND;
                                                } else {
                                                    client.statusFlag = 10;
                                                    InputStream instream1 = null;
                                                    try {
                                                        instream1 = new FileInputStream(G2UpdateFile);
                                                    } catch (FileNotFoundException e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (instream1 != null) {
                                                        closeG2Update();
                                                        G2UpdateBuffer = new BufferedReader(new InputStreamReader(instream1));
                                                        if (G2UpdateBuffer != null) {
                                                            String tmpData1 = null;
                                                            try {
                                                                for (int i = 0; i < 2; i++) {
                                                                    if ((G2UpdateBuffer.readLine()) == null) {
                                                                        break;
                                                                    }
                                                                }
                                                                tmpData1 = G2UpdateBuffer.readLine();
                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                                tmpData1 = null;
                                                            }
                                                            if (tmpData1 != null) {
                                                                reSendBuf = strToHexByte(tmpData1);
                                                            }
                                                        }
                                                    }
                                                }

                                                if (reSendBuf != null) {
                                                    client.step = 7;
                                                    boolean ok = setUpdate(client, reSendBuf);
                                                    if (!ok) {
                                                        try {
                                                            isUpdataOkavailable.acquire();
                                                            if (isUpdateOk) {
                                                                isUpdateOk = false;
                                                            }
                                                            isUpdataOkavailable.release();
                                                        } catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                        }
                                                        gRunTimes = 0;
                                                        gRunForever = false;
                                                        setTrackType(client);
                                                    }
                                                    break;
                                                }
                                            }

                                            // Out of retries or not type 3: the update is ended,
                                            // its semaphore returned and the run count zeroed, so
                                            // setTrackType goes back to idle.
                                            UpdateErr = 0;
                                            try {
                                                isUpdataOkavailable.acquire();
                                                if (isUpdateOk) {
                                                    isUpdateOk = false;
                                                }
                                                isUpdataOkavailable.release();
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            if (BLEUpdateavailable.availablePermits() == 0) {
                                                BLEUpdateavailable.release();
                                            }
                                            gRunTimes = 0;
                                            gRunForever = false;
                                            setTrackType(client);
                                            break;
                                        case 8: {
                                            Message msgSign = Message.obtain();
                                            msgSign.what = 0xAA0E;
                                            msgSign.arg1 = 3;
                                            BLEReceiveMessage(msgSign);
                                            client.step = 0;
                                            gRunTimes = 0;
                                            gRunForever = false;
                                            setTrackType(client);
                                        }
                                        break;
                                        default:
                                            break;
                                    }
                                } else {
                                    // Retry: the command for the current step is built and sent
                                    // again; in step 0 a missing version reply ends the session
                                    // instead.
                                    reSendTimes++;
                                    Message resendMsg = new Message();
                                    resendMsg.what = 4;
                                    resendMsg.obj = "数据异常，重发：" + client.step;
                                    BLEReceiveMessage(resendMsg);
                                    outputLog(resendMsg.obj + "\n\n");
                                    insertData("data ERROR resend:" + client.step);
                                    switch (client.step) {
                                        case 0:
                                            insertData("timeOut disConnected");
                                            client.runFlag = false;
                                            break;
                                        case 1:
                                            insertData("disPlay timeOut reSend");
                                            setDisPlay(client);
                                            break;
                                        case 2:
                                            setTrackType(client);
                                            break;
                                        case 3:
                                            // client.response holds the last 0xBB02 answer, so the
                                            // resend carries the same data.
                                            sendResponse(client, client.response);
                                            break;
                                        case 4:
                                            setSign(client);
                                            break;
                                        case 5:
                                            setTelNum(client);
                                            break;
                                        case 6:
                                            setGetPin(client);
                                            break;
                                        case 7:
                                            if (reSendBuf != null) {
                                                setUpdate(client, reSendBuf);
                                            }
                                            break;
                                        case 8:
                                            setClearG2(client);
                                            break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    client.runFlag = false;
                    insertData("Global TimeOut 4min");
                    break;
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            insertData("TimeThread is Out");
        }
    }
}
