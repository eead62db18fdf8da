/*
 * Drives a Bluetooth card terminal from an Android activity. It keeps bound terminals in a SQLite
 * device table, mirrored by two in-memory lists, scans and connects through a BTDevCtrl
 * controller, and runs balance, order-pay, consumption and transfer card reads that yield track
 * data, amounts, PIN blocks, signatures and phone numbers. BTDevCtrl delivers every event to
 * BTCtrlReceiveMessage and ReceiveMsgCenter; these decode the payload and either reply to the
 * terminal with BTSendMessage or post a small code to myHandler, whose handleMessage calls the
 * OnConnectionResult and OnTradingResult listeners. A single-permit semaphore marks a scan,
 * connect, swipe or update in progress, and most transaction state sits in static fields shared
 * across instances. Callers get one object from getInstance, set db_name and both listeners, and
 * call init before anything else, because init opens the database and creates the controller that
 * the scan, connect, list and transaction methods use.
 */
package com.prilalix.mpospayplugin;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.prilalix.bluetooth.BTDevCtrl;
import com.prilalix.mpospayplugin.Utils.ConvertTools;
import com.prilalix.mpospayplugin.Utils.DownFile;
import com.prilalix.mpospayplugin.Utils.QDPAYR;
import com.prilalix.mpospayplugin.interfaces.BluetoothSDKListener;
import com.prilalix.mpospayplugin.interfaces.OnConnectionResult;
import com.prilalix.mpospayplugin.interfaces.OnTradingResult;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * Implements BluetoothSDKListener so that BTDevCtrl can hand every device event to
 * BTCtrlReceiveMessage. Static fields below are shared by every instance. devNumber, devMac,
 * MposType, the flags and the listeners belong to one instance, and getInstance keeps that
 * instance single until onDestroy clears it.
 */
public class MPOSManagement implements Serializable, BluetoothSDKListener {

    private final static String PUBKEY = "00d200ce"
            + "9F0605A0000003339F220102DF05083230323131323331DF060101DF070101"
            + "DF028190A3767ABD1B6AA69D7F3FBF28C092DE9ED1E658BA5F0909AF7A1CCD"
            + "907373B7210FDEB16287BA8E78E1529F443976FD27F991EC67D95E5F4E96B1"
            + "27CAB2396A94D6E45CDA44CA4C4867570D6B07542F8D4BF9FF97975DB98915"
            + "15E66F525D2B3CBEB6D662BFB6C3F338E93B02142BFC44173A3764C56AADD2"
            + "02075B26DC2F9F7D7AE74BD7D00FD05EE430032663D27A57DF040103DF0314"
            + "03BB335A8549A03B87AB089D006F60852E4B8060";

    private final static String AIDS = "0048479F0608A000000333010101DF010100"
            + "DF1105D84000A800DF1205D84004F800DF130500100000009F1B0400000000DF"
            + "150400000000DF160199DF170199DF14039F3704DF180101";

    public static String db_name;
    private static String TAG = MPOSManagement.class.getSimpleName();
    /**
     * One permit means the terminal is idle. Scans, connects, swipes and updates take it with
     * tryAcquire and return it with a guarded release. Releasing only when availablePermits() is 0
     * keeps the count at one or below, because a plain Semaphore.release raises the count past its
     * starting value and would let two operations run at once.
     */
    private static final Semaphore Trackavailable = new Semaphore(1);
    /**
     * Created by init. This static field has the same name as its class, and Java resolves a name
     * to a variable before a type, so every BTDevCtrl.X call in this file goes through this
     * instance and throws NullPointerException until init has run.
     */
    private static BTDevCtrl BTDevCtrl = null;
    /**
     * Bound devices loaded from the device table; each map holds Name, Mac and an Image drawable
     * id. Connection and scan code swap the current or last-connected device to index 0, so the
     * head entry is the one disconnect and setSelect update. The list is updated both from worker
     * threads and from myHandler.
     */
    public static List<Map<String, Object>> pairedlist = new ArrayList<Map<String, Object>>();
    /**
     * Scan results that are not in the device table. addClickFunction connects by index into this
     * list, and refreshListView, searchDEV and BandDevice clear it.
     */
    public static List<Map<String, Object>> newlist = new ArrayList<Map<String, Object>>();
    /**
     * Read when the terminal's version report (43520) arrives: any non-zero value starts a swipe
     * thread of that type, so setting it before a connection queues the transaction. The go*
     * methods set it; cancel, stop and scan paths reset it to 0.
     */
    private static int TrackType = 0;// 0无操作，1余额查询，2订单支付，3消费，4蓝牙选择，5转账汇款
    /**
     * RunTimes, TransAmount, TransAmountBack and Title are the parameters cached for the next
     * BTStartTrackThread call, and the 43520 handler replays them after a connect. TransAmount is
     * either a twelve-digit zero-padded count of cents or null.
     */
    private static int RunTimes = 0;
    /**
     * Type requested while another transaction was running. The go* methods set it when they ask
     * the terminal to switch, and the 43531 report copies it into TrackType; searchDEV,
     * CancelTrack and 43532 reset it.
     */
    private static int TrackTypeback = 0;
    private static String TransAmount = null;
    private static String TransAmountBack = null;
    /**
     * Prompt shown with the swipe request: the consumption and transfer paths set a confirmation
     * text and the others pass null.
     */
    private static String Title = null;
    private static int CardType = 0;// 卡类型 0未知,1为磁卡,2为贴片
    /**
     * Hex strings from the last card read. TrackData is the length-prefixed track block (header
     * bytes included), MoneyData is the amount block that follows it, and PinData is the PIN
     * block. myHandler passes TrackData and PinData to the listener, so 43521 and 43530 must have
     * filled them before codes 16 and 18 fire.
     */
    private static String TrackData = null;
    private static String MoneyData = null;
    private static String PinData = null;
    /**
     * Set true when a swipe thread has been started and false when the terminal reports that all
     * operations stopped (43532). It is volatile because the update worker thread polls it while
     * event handling changes it.
     */
    private static volatile boolean isSetTrackOn = false;
    private static boolean isTrackOn = false;

    private static String TrackResult = null;
    private static boolean ResultIsOk = false;
    /**
     * Scan entry chosen in addClickFunction, with its list index added. The first bind
     * confirmation (43529) writes it to the device table and then nulls it, so null means no new
     * device is waiting to be bound.
     */
    private static Map<String, Object> newMap = null;
    /**
     * Version map from the connect report, keyed HV, SV, GV, SN, BT and DV. The update worker
     * sends SN from it and reports failure while it is still null.
     */
    private static Map<String, String> VerMap = null;
    /**
     * Opened by init; every table helper dereferences it without a null check except
     * tabbleIsExist.
     */
    private static SQLiteDatabase db = null;
    /**
     * Holds the most recent scan-and-connect thread started by a go* method when the semaphore was
     * free.
     */
    private static connectDevice conDevThread = null;

    /**
     * Result of BTInit. setMposType only shows a toast while it is false.
     */
    public static boolean isBTDevice = false;

    /**
     * Name and MAC of the device being connected or just connected. They are cleared on disconnect
     * and after a successful bind, and setSelect and updataDev require both to be non-empty.
     */
    private String devNumber;
    private String devMac;
    /**
     * True while connecting to an unbound device, so a successful connection asks the user to
     * confirm binding instead of starting a transaction; bind success or rejection clears it.
     */
    private boolean isNewDEV = false;
    /**
     * Consecutive connection failures; myHandler wraps it back to 0 once it passes 3 and resets it
     * on other notices or on success.
     */
    private int connectFailTime = 0;
    /**
     * Set only by myHandler from the status texts it receives, not by BTDevCtrl directly, so it
     * lags the link until the posted notice is handled.
     */
    private boolean isConnect = false;

    /**
     * Supplies the application context for the database, preferences, files directory, toasts and
     * drawable lookups.
     */
    Activity activity;

    private OnConnectionResult onConnectionResult;
    private OnTradingResult onTradingResult;

    /**
     * Keeps the last upgrade request array passed to BTsendMessageSucstep with Stat 7 when an
     * update is needed.
     */
    public String[] updataArry;

    /**
     * Single shared object handed out by getInstance; onDestroy resets it so the next call builds
     * a new one.
     */
    private static MPOSManagement instance = null;

    /**
     * Stores the activity and resolves the selected and unselected drawable ids by name through
     * QDPAYR within the host application's package. These ids become the Image value of every list
     * entry. The myHandler field initializer runs during construction, so the constructing
     * thread's looper is the one its messages run on.
     */
    public MPOSManagement(Activity mainActivity) {
        if (activity == null) {
            activity = mainActivity;
        }
        String packageName = activity.getApplication().getPackageName();
        selected = QDPAYR.drawable.getId(packageName, "selected");
        unselected = QDPAYR.drawable.getId(packageName, "unselected");
        Log.e("MPOSManagement", "activity");
    }

    /**
     * Lazily creates the one shared object. The method is synchronized so two threads cannot both
     * see null and build two objects. Later calls ignore their argument, so the first activity
     * passed is kept until onDestroy.
     */
    public synchronized static MPOSManagement getInstance(Activity mainActivity) {
        if (instance == null) {
            //获取唯一可用的对象  
            instance = new MPOSManagement(mainActivity);
        }
        return instance;
    }

    /**
     * Bind confirmation state: 0 waits for a first confirmation, 1 means a device was just bound
     * so the next confirm or reject stops the link, and 2 is set while an update runs.
     */
    private static int makeSureFlag = 0;
    private static boolean boundFlag = false;
    /**
     * Mode chosen by the caller. 4 scans for devices to bind without auto-connecting. Once
     * connected, myHandler code 15 runs goBalance for 1 or 6, goOrderPay for 2, goConsumption for
     * 3 and goTransferPayments for 5.
     */
    private int MposType = 0;
    public int getMposType() {
        return MposType;
    }
    /**
     * Entry point for starting a mode. It resets myTradingStatus and frees the semaphore, then
     * acts as follows. If disconnected and not in mode 4, it reloads the bound list, which can
     * auto-connect. If connected, it posts code 15 so myHandler starts the new mode's transaction.
     * In mode 4, or when nothing is bound, it starts a fresh scan. Example: mode 3 while
     * disconnected with one bound device reloads the list, connects, and the version report's code
     * 15 then calls goConsumption(payMoney).
     */
    public void setMposType(int mposType) {
        if (!isBTDevice) {
            Toast.makeText(activity, "请检查您的蓝牙设备", Toast.LENGTH_SHORT).show();
        } else {
            myTradingStatus = 0;
            this.MposType = mposType;
            // The permit is freed first so the connect or scan below can take it even if an
            // earlier operation left it held.
            trackavailableRelease();
            Log.e("mposType " + mposType, "isSetTrackOn " + isSetTrackOn + "    isConnect()" + isConnect);
            // Skipped while connected, because refreshListView only works on a disconnected link
            // and would otherwise rebuild nothing.
            if (!isConnect && this.MposType != 4) {
                refreshListView();
            }
            if (isConnect && this.MposType != 4) {
                Message msgVer = Message.obtain();
                msgVer.what = 15;
                msgVer.obj = "切换交易";
                myHandler.sendMessage(msgVer);
            } else if (this.MposType == 4) {
                searchDEV();
            } else if (pairedlist.size() <= 0) {
                searchDEV();
            }
        }
    }

    /**
     * Decimal amount text that myHandler code 15 passes to goConsumption and goTransferPayments.
     * It must be non-null before those modes connect, since they call length() and
     * Double.parseDouble on it.
     */
    private String payMoney;
    public String getPayMoney() {
        return payMoney;
    }
    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    /**
     * Paired-list index remembered by onClickconnectPairedDEV for the deferred connect in
     * myHandler code 8; connectPairedDEV resets it to 0.
     */
    public static int conncectIndex = 0;
    public String getDb_name() {
        return db_name;
    }
    /**
     * Writes the static name shared by every instance. It must be called before init, which opens
     * the database under this name.
     */
    public void setDb_name(String db_name) {
        MPOSManagement.db_name = db_name;
    }
    public boolean isNewDEV() {
        return isNewDEV;
    }
    public void setNewDEV(boolean isNewDEV) {
        this.isNewDEV = isNewDEV;
    }
    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean isConnect) {

        this.isConnect = isConnect;
    }
    /**
     * Last step reported through BTsendMessageSucstep; setMposType resets it to 0.
     */
    private int myTradingStatus = 0;
    public int getMyTradingStatus() {
        return myTradingStatus;
    }
    public void setMyTradingStatus(int myTradingStatus) {
        this.myTradingStatus = myTradingStatus;
    }

    /**
     * myHandler code 8 connects to conncectIndex whenever it sees 1, and connectPairedDEV resets
     * it to 0.
     */
    private int connectFlag = 0; // 1:停止后连接所选已知设备，2:已连接设备断开

    /**
     * Opens the private database named by db_name and creates the device and operationLog tables
     * if sqlite_master lacks them. It then builds the Bluetooth controller, registers this object
     * as its listener and records whether Bluetooth could be initialised. Running init again
     * replaces the controller and reopens the database.
     */
    public void init() {

        Log.e("MPOSManagement", "init");
        db = activity.openOrCreateDatabase(db_name, Context.MODE_PRIVATE, null);
        if (db != null) {
            if (!tabbleIsExist("device")) {

                Log.w(TAG, "Create table device");
                String CreateStr = "create table "
                        + "device"
                        + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT NULL,Mac TEXT UNIQUE NOT NULL)";
                db.execSQL(CreateStr);
            }

            // getSharedData returns an empty string, never null, for a missing key. When no
            // terminal number is stored the device table is emptied, so bound rows do not outlive
            // the preference that names the bound terminal.
            if (getSharedData("devNumber").equals("")) {

                Log.w(TAG, "delete from device");
                String delStr = "delete from device";
                db.execSQL(delStr);
            }
            if (!tabbleIsExist("operationLog")) {

                Log.w(TAG, "Create table operationLog");
                String CreateStr = "create table "
                        + "operationLog"
                        + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, Time TEXT NOT NULL,Result TEXT NOT NULL)";
                db.execSQL(CreateStr);
            }
        }
        {// 初始化蓝牙控制
            // The listener is registered on the new controller so its events reach
            // BTCtrlReceiveMessage; isBTDevice then gates setMposType.
            BTDevCtrl = new BTDevCtrl();
            BTDevCtrl.setmSDKListener(MPOSManagement.this);
            isBTDevice = BTDevCtrl.BTInit(activity);
            Log.e("", "isBTDevice:" + isBTDevice);
        }
    }

    /**
     * Connects to newlist[index] so that it can be bound. When the semaphore is free, it marks
     * mode 4 and resets the bind confirmation. A worker thread then records the entry as newMap,
     * clears the cached amount and title and calls BTConnect; the permit is released and both
     * types reset only after BTConnect returns. When the semaphore is busy, the method only posts
     * a notice to stop the current transaction first. An index outside newlist throws on the
     * worker thread.
     */
    public void addClickFunction(final int index) {
        if (Trackavailable.tryAcquire()) {
            TrackType = 4;
            makeSureFlag = 0;
            Message changeType = Message.obtain();
            changeType.what = 7;
            changeType.arg1 = TrackType;
            myHandler.sendMessage(changeType);
            new Thread() {
                public void run() {
                    Looper.prepare();
                    Map<String, Object> map = MPOSManagement.newlist.get(index);
                    String mac = (String) map.get("Mac");
                    String name = (String) map.get("Name");
                    // Marks the connection as a new device, so the success notice asks for bind
                    // confirmation (ScanStatus 6) instead of starting a transaction.
                    isNewDEV = true;
                    newMap = map;
                    // newMap is the same map object held in newlist, so that entry gains the Index
                    // key as well.
                    newMap.put("Index", index);
                    int Cmd = 0;

                    Message msgNotice = Message.obtain();
                    msgNotice.what = 8;
                    msgNotice.obj = "连接新设备: "+ name +"...";
                    myHandler.sendMessage(msgNotice);
                    RunTimes = 1;
                    TransAmount = null;
                    TransAmountBack = null;
                    Title = null;
                    BTDevCtrl.BTConnect(name, mac, Cmd);
                    // Guarded release: the permit is handed back only if it is still held, which
                    // keeps the count at one.
                    if (Trackavailable.availablePermits() == 0) {
                        Trackavailable.release();
                    }
                    TrackType = 0;
                    TrackTypeback = 0;
                }
            }.start();
        } else {
            Message msgSel = Message.obtain();
            msgSel.what = 8;
            msgSel.obj = "请先停止当前交易";
            myHandler.sendMessage(msgSel);
        }
    }

    /**
     * Works only while disconnected. It rebuilds pairedlist from every device row with the
     * unselected icon, posts code 1, empties newlist, and auto-connects to the preferred entry
     * when at least one device is bound and the mode is not 4. Exceptions inside the query loop
     * are swallowed.
     */
    private void refreshListView() {

        String sql;
        if (!isConnect) {
            Cursor mCursor = null;
            try {
                // The list is cleared before reading, so its order follows the table's row order
                // until a connection swaps an entry to the head.
                pairedlist.clear();
                sql = "select * from device";
                mCursor = db.rawQuery(sql, null);
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    int Nameindex = mCursor.getColumnIndex("Name");
                    int Macindex = mCursor.getColumnIndex("Mac");
                    Log.d(TAG, "isExist Name: " + mCursor.getString(Nameindex)
                            + "   Mac: " + mCursor.getString(Macindex));
                    Map<String, Object> pairedMap = new HashMap<String, Object>();
                    pairedMap.put("Image", unselected);
                    pairedMap.put("Name", mCursor.getString(Nameindex));
                    pairedMap.put("Mac", mCursor.getString(Macindex));
                    pairedlist.add(pairedMap);
                    mCursor.moveToNext();
                }

                // myHandler code 1 makes the same auto-connect check when this list arrives; a
                // second connectPairedDEV, made while the first worker still holds the permit,
                // only posts a notice.
                Message msgRefpaired = Message.obtain();
                msgRefpaired.what = 1;
                msgRefpaired.obj = pairedlist;
                myHandler.sendMessage(msgRefpaired);

                newlist.clear();
                //自动连接
                if (pairedlist.size() >= 1 && MposType != 4 && !isConnect()) {
                    connectPairedDEV(getPairedLintPos());
                }
            } catch (Exception e) {
                e.getMessage();
            }
            if (!mCursor.isClosed()) {
                mCursor.close();
            }
        }
    }

    /**
     * Returns the index of the last paired entry whose Name contains the stored devNumber
     * preference, or 0 when nothing matches or no number is stored. Example: with devNumber 1234
     * and names [A_9, B_1234] it returns 1; with an empty preference it returns 0, the head of the
     * list.
     */
    public int getPairedLintPos() {
        String nameSerch;
        int postion = 0;
        for (int i = 0; i < pairedlist.size(); i++) {
            nameSerch = (String) pairedlist.get(i).get("Name");
            if (nameSerch != null && getSharedData("devNumber") != null && !nameSerch.equals("") && !getSharedData("devNumber").equals("")
                    && nameSerch.contains(getSharedData("devNumber"))) {
                // 查到与原连接相同的设备
                Log.e("nameSerch " + nameSerch, "devNumber " + getSharedData("devNumber"));
                postion = i;
            }
        }
        Log.e("getPairedLintPos", "postion " + postion);
        return postion;
    }

    /**
     * Connects to pairedlist[index] chosen by the user, but only while disconnected. Normally it
     * stops Bluetooth and only records the index with connectFlag 1; the connect itself happens in
     * myHandler code 8 when the next status text arrives with that flag set. After a live link has
     * dropped (connectFlag 2), it connects straight away.
     */
    public void onClickconnectPairedDEV(int index) {
        // 停掉线程，关闭蓝牙
        if (!isConnect()) {
            if (connectFlag != 2) {
                BTstop();
                connectFlag = 1;
                conncectIndex = index;
                trackavailableRelease();// 清除锁
            } else {
                connectPairedDEV(index);
            }
        } else {
            Toast.makeText(activity, "请先断开连接后重新选择设备。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Connects to a bound device. It clears the deferred-connect flag, then, holding the
     * semaphore, stops any running link and swipe before starting a worker thread. The worker
     * records devNumber and devMac, posts the connecting notice that myHandler turns into
     * ConnectionStatus 0, and calls BTConnect; the outcome arrives later as event 43527. Nothing
     * happens when pairedlist is empty, and a busy semaphore only posts a notice to cancel the
     * current transaction.
     */
    public void connectPairedDEV(final int index) {
        connectFlag = 0;
        conncectIndex = 0;
        if (pairedlist.size() > 0) {
            // The permit is taken on the calling thread and handed back by the worker, so it stays
            // held for the whole BTConnect call.
            if (Trackavailable.tryAcquire()) {
                // 停掉线程，关闭蓝牙
                BTDevCtrl.BTStop(false);
                BTDevCtrl.BTCancelTrack();

                new Thread() {
                    public void run() {
                        Looper.prepare();
                        Map<String, Object> map = pairedlist.get(index);
                        String name = (String) map.get("Name");
                        String mac = (String) map.get("Mac");
                        Message msgNotice = Message.obtain();
                        msgNotice.what = 8;
                        msgNotice.obj = "连接已知设备: " + name + "...";
                        // devNumber and devMac are set before connecting so the success handling
                        // and setSelect know which device the link belongs to.
                        devNumber = name;
                        devMac = mac;
                        myHandler.sendMessage(msgNotice);
                        BTDevCtrl.BTConnect(name, mac, 0);
                        if (Trackavailable.availablePermits() == 0) {
                            Trackavailable.release();
                        }
                        TrackType = 0;
                        TrackTypeback = 0;
                    }
                }.start();
            } else {
                Message msgSel = Message.obtain();
                msgSel.what = 8;
                msgSel.obj = "请先取消当前交易";
                myHandler.sendMessage(msgSel);
            }
        }
    }

    /**
     * Frees the single permit only when it is held, so calling it while idle cannot raise the
     * count to two.
     */
    public void trackavailableRelease() {
        if (Trackavailable.availablePermits() == 0) {
            Trackavailable.release();
        }
    }

    /**
     * Filled from terminal reports: the comma-joined version text (also sent with the bind success
     * data), the SV|HV|GV|DV|BT version string, and the hex MAC block of the last card read.
     */
    private String verDisplayStr = "";
    private String MPOS_mposVersion = "";
    private String MACData = "";

    public String getVerDisplayStr() {
        return verDisplayStr;
    }

    public String getmposVersionStr() {
        return MPOS_mposVersion;
    }

    public String getmposMACStr() {
        return MACData;
    }

    /**
     * Dispatches each BTDevCtrl event by its what code and runs on whichever thread BTDevCtrl
     * calls it from. Each case decodes the payload, then either replies to the terminal through
     * BTSendMessage with a Title map or posts a small code to myHandler, which runs on its looper
     * thread and calls the listeners. Codes not listed are passed to myHandler unchanged and take
     * effect only if they match one of its cases.
     */
    private void ReceiveMsgCenter(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case 43520:// 接收连接后的设备信息
                    String verDisplay;
                    if (msg.obj != null) {
                        // verDisplayStr replaces the CRLF separators with commas for single-line
                        // use. MPOS_mposVersion joins SV, HV, GV, DV and BT with a vertical bar,
                        // and string concatenation writes null for any missing key.
                        VerMap = (Map<String, String>) msg.obj;
                        verDisplay = "连接信息:";
                        verDisplay += "\r\n硬件版本号：" + VerMap.get("HV");
                        verDisplay += "\r\nS1软件版本：" + VerMap.get("SV");
                        verDisplay += "\r\nG2软件版本：" + VerMap.get("GV");
                        verDisplay += "\r\n序列号：" + VerMap.get("SN");
                        verDisplay += "\r\n蓝牙版本：" + VerMap.get("BT");
                        verDisplay += "\r\n驱动版本：" + VerMap.get("DV");

                        verDisplayStr = verDisplay.replace("\r\n", ",");
                        MPOS_mposVersion = VerMap.get("SV") + "|" + VerMap.get("HV") + "|" + VerMap.get("GV") + "|" + VerMap.get("DV") + "|" + VerMap.get("BT");
                        // Outside mode 4 the report becomes code 15, which is how a finished
                        // connection starts the current mode's transaction in myHandler.
                        if (MposType != 4) {
                            Message msgVer = Message.obtain();
                            msgVer.what = 15;

                            msgVer.obj = verDisplay;
                            myHandler.sendMessage(msgVer);
                        }
                        // Replays the parameters cached before connecting. makeSureFlag is reset
                        // so the next bind event is treated as a first confirmation.
                        if (TrackType != 0) {// 连接成功后启动交易操作
                            makeSureFlag = 0;
                            boundFlag = false;
                            if (BTDevCtrl.BTStartTrackThread(RunTimes, TrackType, TransAmount, TransAmountBack, Title)) {
                                isSetTrackOn = true;
                            }
                        }
                    }
                    break;
                case 43521:// 接收交易数据
                    if (msg.obj != null) {
                        byte[] RpBuf = null;
                        // Payload layout: a 4-byte head whose bytes 2 and 3 give the data length,
                        // the track data, one money length byte, the money block, and optionally
                        // one MAC length byte followed by the MAC block.
                        RpBuf = ConvertTools.strToHexByte((String) msg.obj);
                        int DataLen = 0;
                        // Big-endian length, masked with 0xFF so a high byte is not sign-extended;
                        // for example 0x01 and 0x04 give 260.
                        DataLen = ((RpBuf[2] & 0xFF) << 8)
                                | ((RpBuf[3]) & 0xFF);
                        // The money length byte sits at 4 + DataLen and is read as a signed byte.
                        // The MAC length byte after the money block is read only when the buffer
                        // holds more than DataLen + MoneyLen + 7 bytes; otherwise MACLen stays 0.
                        // Example: DataLen 16 and MoneyLen 9 put it at index 30, read only when
                        // the buffer is longer than 32 bytes.
                        int MoneyLen = RpBuf[4 + DataLen];
                        int MACLen = 0;
                        if (DataLen + MoneyLen + 7 < RpBuf.length) {
                            MACLen = RpBuf[5 + DataLen + MoneyLen];
                        }
                        Log.d(TAG, "" + MACLen);
                        try {
                            // tmpData keeps the four head bytes plus the data, so TrackData still
                            // starts with the prefix and length that the PIN handler inspects.
                            byte[] tmpData = new byte[4 + DataLen];
                            int k = 0;
                            for (k = 0; k < 4 + DataLen; k++) {
                                tmpData[k] = RpBuf[k];
                            }
                            byte[] tmpMoney = new byte[MoneyLen];
                            for (k = 0; k < MoneyLen; k++) {
                                tmpMoney[k] = RpBuf[5 + DataLen + k];
                            }
                            TrackData = ConvertTools.bytesToHexStr(tmpData);
                            MoneyData = ConvertTools.bytesToHexStr(tmpMoney);
                            // Twelve hex characters starting at offset 6 of the money block are
                            // parsed as a decimal number of cents, so 000000001234 gives 12.34. A
                            // non-digit there throws NumberFormatException and ends in the catch
                            // below.
                            String account = MoneyData.substring(6, 18);
                            double money = Double.parseDouble(account) / 100;
                            Log.e(TAG, "MoneyData "+MoneyData);
                            // The MAC block is copied only when a length byte was present;
                            // otherwise MACData keeps the value from an earlier read.
                            if (MACLen > 0) {
                                byte[] tmpMAC = new byte[MACLen];
                                for (k = 0; k < MACLen; k++) {
                                    tmpMAC[k] = RpBuf[6 + DataLen + MoneyLen + k];
                                }
                                MACData = ConvertTools.bytesToHexStr(tmpMAC);
                                Log.d(TAG, MACData);
                            }

                            // Order pay (type 2) reports the amount as code 3, and myHandler
                            // passes the text after the colon to InputMoney. Types 1, 3, 5 and 6
                            // report code 16, which passes TrackData to BrustCarValidation.
                            if (TrackType == 2) {
                                Message msgAccount = Message.obtain();
                                msgAccount.what = 3;
                                msgAccount.obj = "金额数据:" + money;
                                myHandler.sendMessage(msgAccount);
                            } else if (TrackType == 1 || TrackType == 5 || TrackType == 3) {
                                TrackData = ConvertTools.bytesToHexStr(tmpData);
                                Message msgTrack = Message.obtain();
                                msgTrack.what = 16;
                                msgTrack.obj = "磁道数据:" + TrackData;
                                myHandler.sendMessage(msgTrack);
                            } else if (TrackType == 6) {
                                TrackData = ConvertTools.bytesToHexStr(tmpData);
                                Message msgTrack = Message.obtain();
                                msgTrack.what = 16;
                                msgTrack.obj = "磁道数据:" + TrackData;
                                myHandler.sendMessage(msgTrack);
                            }
                        } catch (Exception e) {
                            // Any index or number error while parsing is reported as code 7 with
                            // 交易停止, which myHandler turns into CancelTrading.
                            Log.e(TAG, "交易数据解析失败", e);
                            Message msgFail = Message.obtain();
                            msgFail.what = 7;
                            msgFail.arg1 = TrackType;
                            msgFail.obj = "交易停止";
                            myHandler.sendMessage(msgFail);
                        }
                    }
                    break;
                case 43522:// 接收第二次数据
                    if (msg.obj != null) {
                        byte[] RpBuf = null;
                        // The hex text is converted to bytes and back only to report it; the
                        // terminal then receives 47873 carrying ResultIsOk in arg1 and AlerTimes 1
                        // for success or 2 for failure.
                        RpBuf = ConvertTools.strToHexByte((String) msg.obj);

                        Message msgSecond = Message.obtain();
                        msgSecond.what = 4;
                        msgSecond.obj = "第二次密文：" + ConvertTools.bytesToHexStr(RpBuf);
                        myHandler.sendMessage(msgSecond);
                        Message msgResult = Message.obtain();
                        msgResult.what = 4;
                        msgResult.obj = TrackResult;
                        myHandler.sendMessage(msgResult);
                        // Types 1 and 5 end their card transaction on this second report; other
                        // types stay open for later steps such as signing.
                        if (TrackType == 1 || TrackType == 5) {// 关闭交易
                            isTrackOn = false;
                        }

                        Message msgResponse = Message.obtain();
                        msgResponse.what = 47873;
                        //0:失败，1:成功
                        msgResponse.arg1 = ResultIsOk ? 1 : 0;
                        msgResponse.arg2 = 5;
                        Map<String, String> mMap = new HashMap<String, String>();
                        mMap.put("Title", TrackResult);
                        if (ResultIsOk) {
                            mMap.put("AlerTimes", "1");
                        } else {
                            mMap.put("AlerTimes", "2");
                        }
                        msgResponse.obj = mMap;
                        BTDevCtrl.BTSendMessage(msgResponse);
                    }
                    break;
                case 43523:// 交易开启后异常命令
                    // The device cancel notice posted below is one of the texts myHandler code 4
                    // looks for, so it is re-posted as code 15 and, while connected, restarts the
                    // current mode's transaction.
                    if (isTrackOn) {
                        isTrackOn = false;
                        Log.e(TAG, "发起冲正");
                    }

                    Message msgCannel = Message.obtain();
                    msgCannel.what = 4;
                    msgCannel.obj = "设备取消了当前操作";
                    myHandler.sendMessage(msgCannel);
                    break;
                case 43524:// 交易结果与原命令不符
                    // The text goes to myHandler code 4, which only logs texts other than the
                    // cancel and timeout notices.
                    if (msg.obj != null) {
                        Message msgResult = Message.obtain();
                        msgResult.what = 4;
                        msgResult.obj = "交易结果确认失败，交易结果:" + msg.obj;
                        myHandler.sendMessage(msgResult);
                    }
                    break;
                case 43525:
                    if (msg.obj != null) {
                        Message msgResult = Message.obtain();
                        msgResult.what = 4;
                        msgResult.obj = "发卡方结果写入失败原因：" + msg.obj;
                        myHandler.sendMessage(msgResult);
                    }
                    break;
                // arg1 1 means the scan started. myHandler code 5 turns that into ScanStatus 0,
                // and turns an end with an empty newlist into ScanStatus -1.
                case 43526:// 扫描状态
                    Message msgScan = Message.obtain();
                    msgScan.what = 5;
                    if (msg.arg1 == 1) {
                        msgScan.obj = "扫描开始";
                        msgScan.arg1 = 1;
                    } else {
                        msgScan.obj = "扫描结束";
                        msgScan.arg1 = 0;
                    }
                    myHandler.sendMessage(msgScan);
                    break;
                case 43527:// 连接状态
                    if (msg.obj != null) {
                        // arg1 is 1 for connected, 0 for disconnected and 2 when a connect could
                        // not be started; the map names the device.
                        Map<String, String> deviceMap = (Map<String, String>) msg.obj;
                        String name = deviceMap.get("Name");
                        String mac = deviceMap.get("Mac");
                        Message msgResult = Message.obtain();
                        msgResult.what = 8;
                        if (name == null) {
                            name = "";
                        }
                        // Default text for any arg1 other than 0, 1 and 2. It contains 连接失败, which
                        // myHandler code 8 matches to mark the link down and count the failure.
                        msgResult.obj = name + "连接失败，请启动。";
                        // On success the connected device is swapped to index 0 of whichever list
                        // holds it, with the selected icon and the old head moved into its slot,
                        // so the head entry is the live connection.
                        if (msg.arg1 == 1) {// 连接成功
                            Map<String, Object> addMap = new HashMap<String, Object>();
                            addMap.put("Name", name);
                            addMap.put("Mac", mac);
                            addMap.put("Image", selected);
                            // deviceIsExist looks the MAC up in the table and, as a side effect,
                            // renames the row if the terminal now reports another name.
                            if (deviceIsExist(name, mac)) {
                                for (int j = 0; j < pairedlist.size(); j++) {
                                    Map<String, Object> mapSerch = pairedlist.get(j);
                                    String macSerch = (String) mapSerch.get("Mac");
                                    if (macSerch.equals(mac)) {
                                        Map<String, Object> mapFirst = pairedlist.get(0);
                                        pairedlist.set(0, addMap);
                                        if (j != 0) {
                                            pairedlist.set(j, mapFirst);
                                        }
                                        Message msgRefresh = Message.obtain();
                                        msgRefresh.what = 1;
                                        msgRefresh.obj = pairedlist;
                                        Log.e(TAG, "pairedView");
                                        myHandler.sendMessage(msgRefresh);
                                        break;
                                    }
                                }
                            } else {
                                for (int j = 0; j < newlist.size(); j++) {
                                    Map<String, Object> mapSerch = newlist.get(j);
                                    String macSerch = (String) mapSerch.get("Mac");
                                    if (macSerch.equals(mac)) {
                                        Map<String, Object> mapFirst = newlist.get(0);
                                        newlist.set(0, addMap);
                                        if (j != 0) {
                                            newlist.set(j, mapFirst);
                                        }
                                        Message msgRefresh = Message.obtain();
                                        msgRefresh.what = 2;
                                        msgRefresh.obj = newlist;
                                        Log.e(TAG, "newView");
                                        myHandler.sendMessage(msgRefresh);
                                        break;
                                    }
                                }
                            }

                            // The success text contains 连接成功, which myHandler code 8 uses to set
                            // isConnect and either start trading or ask for bind confirmation.
                            msgResult.obj = name + "连接成功";
                            // For a name like A_1234 the part after the first underscore is stored
                            // as devNumber and the MAC as devMac, which getPairedLintPos later
                            // matches; A_12_3 stores only 12. A name of exactly None is replaced
                            // by the stored number and MAC.
                            if (name.contains("_")){
                                String[] str = name.split("_");
                                String strnumber = str[1];
                                setSharedData("devNumber", strnumber);
                                setSharedData("devMac", mac);
                                devNumber = name;
                                devMac = mac;
                            } else if (name.equals("None")) {
                                name = getSharedData("devNumber");
                                devNumber = name;
                                mac = getSharedData("devMac");
                                devMac = mac;
                                msgResult.obj = name + "连接成功";
                            }
                        } else if (msg.arg1 == 0) {// 连接断开

                            // Only the head entry's icon is reset, since the success path moved
                            // the connected device to index 0. The text contains 断开连接, which
                            // myHandler code 8 uses to clear isConnect.
                            if (deviceIsExist(name, mac)) {
                                if (pairedlist.size() > 0) {
                                    Map<String, Object> mapSerch = pairedlist.get(0);
                                    mapSerch.put("Image", unselected);
                                    pairedlist.set(0, mapSerch);
                                    Message msgRefresh = Message.obtain();
                                    msgRefresh.what = 1;
                                    msgRefresh.obj = pairedlist;
                                    myHandler.sendMessage(msgRefresh);
                                }
                            } else {
                                if (newlist.size() > 0) {
                                    Map<String, Object> mapSerch = newlist.get(0);
                                    mapSerch.put("Image", unselected);
                                    newlist.set(0, mapSerch);
                                    Message msgRefresh = Message.obtain();
                                    msgRefresh.what = 2;
                                    msgRefresh.obj = newlist;
                                    myHandler.sendMessage(msgRefresh);
                                }
                            }
                            msgResult.obj = name + "断开连接";

                            devNumber = "";
                            devMac = "";
                        } else if (msg.arg1 == 2) {// 发起连接
                            msgResult.obj = "发起连接失败";
                        }
                        myHandler.sendMessage(msgResult);
                    }
                    break;
                case 43528:// 签名及手机号数据
                    // arg1 1 carries signature trajectory bytes and any other arg1 carries a phone
                    // number; in both, arg2 1 means the data came through and other values make
                    // the terminal ask again.
                    if (msg.obj != null) {
                        if (msg.arg1 == 1) {
                            isTrackOn = false;
                            if (msg.arg2 == 1) {
                                //解析签名数据
                                byte[] SignData = (byte[]) msg.obj;
                                // Trajectory data that cannot be drawn returns null, and the
                                // terminal is told to ask for a new signature instead of a file
                                // being written.
                                byte[] bmpdata = GetBmp256_128(SignData);

                                if (bmpdata == null) {
                                    Message SignOk = Message.obtain();
                                    SignOk.what = 47876;
                                    SignOk.arg1 = 2;
                                    SignOk.arg2 = 5;
                                    Map<String, String> mMap1 = new HashMap<String, String>();
                                    mMap1.put("Title", "签名数据解析失败     请重签");
                                    SignOk.obj = mMap1;
                                    BTDevCtrl.BTSendMessage(SignOk);
                                } else {
                                    try {
                                        // The BMP bytes are decoded to a Bitmap and re-encoded as
                                        // image.png in the app's files directory, overwriting any
                                        // earlier signature. The path goes to the Sign listener
                                        // through code 6.
                                        Bitmap mBmp = BitmapFactory.decodeByteArray(bmpdata, 0, bmpdata.length);
                                        //压缩
                                        String filePath = activity.getFilesDir() + "/image.png";
                                        FileOutputStream fop = new FileOutputStream(filePath);
                                        // Quality 100 does not matter here because Android's PNG
                                        // encoding is lossless and ignores the quality value.
                                        mBmp.compress(Bitmap.CompressFormat.PNG, 100, fop);
                                        fop.close();

                                        //返回为图片路径
                                        Message msgTel = Message.obtain();
                                        msgTel.what = 6;
                                        msgTel.obj = filePath;
                                        myHandler.sendMessage(msgTel);

                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        Message msgTel = Message.obtain();
                                        msgTel.what = 8;
                                        msgTel.obj = "签字处理失败";
                                        myHandler.sendMessage(msgTel);
                                    } catch (IOException e) {
                                        e.printStackTrace();

                                        Message msgTel = Message.obtain();
                                        msgTel.what = 8;
                                        msgTel.obj = "签字处理失败";
                                        myHandler.sendMessage(msgTel);
                                    }
                                }
                            } else {
                                Message SignOk = Message.obtain();
                                SignOk.what = 47876;
                                SignOk.arg1 = 0;
                                SignOk.arg2 = 5;
                                Map<String, String> mMap1 = new HashMap<String, String>();
                                mMap1.put("Title", "3次签名失败,交易已取消请重新收款");
                                SignOk.obj = mMap1;
                                BTDevCtrl.BTSendMessage(SignOk);
                            }
                        } else {
                            // A valid phone number is passed to the PhoneNumber listener through
                            // code 9; an invalid one makes the terminal show a retry prompt.
                            if (msg.arg2 == 1) {
                                //发送电话信息
                                Message msgTel = Message.obtain();
                                msgTel.what = 9;
                                msgTel.obj = msg.obj;
                                myHandler.sendMessage(msgTel);
                            } else {
                                Message SignOk = Message.obtain();
                                SignOk.what = 47877;
                                SignOk.arg1 = 0;
                                SignOk.arg2 = 5;
                                Map<String, String> mMap1 = new HashMap<String, String>();
                                mMap1.put("Title", " 手机号验证错误      请重试");
                                SignOk.obj = mMap1;
                                BTDevCtrl.BTSendMessage(SignOk);
                            }
                        }
                    }
                    break;
                case 43529:// 绑定
                    // arg1 1 is a confirmation and anything else a refusal.
                    if (msg.arg1 == 1) {
                        // The first confirmation binds the device waiting in newMap, posts 设备绑定成功
                        // (myHandler reports ScanStatus 3 and BindingDevFlag 1) and sets
                        // makeSureFlag 1. Without a waiting device it only logs.
                        if (makeSureFlag == 0) {
                            if (newMap != null) {

                                Message msgVer = Message.obtain();
                                msgVer.what = 8;
                                msgVer.obj = "设备绑定成功";
                                myHandler.sendMessage(msgVer);

                                BandDevice(newMap);
                                newMap = null;
                                makeSureFlag = 1;
                                boundFlag = true;
                            } else {
                                Log.e("绑定", "不是新设备");
                            }
                        } else {
                            // A confirmation arriving after a bind, or during an update, drops the
                            // link and resets the bind state.
                            makeSureFlag = 0;
                            boundFlag = false;
                            BTDevCtrl.BTStop(false);
                        }
                    } else {// 停止绑定

                        // A refusal before binding posts 设备拒绝绑定, which makes myHandler report
                        // BindingDevFlag 0 and stop the link. After binding, a refusal only resets
                        // the state and stops.
                        if (makeSureFlag == 0) {

                            Message msgTel = Message.obtain();
                            msgTel.what = 8;
                            msgTel.obj = "设备拒绝绑定";
                            myHandler.sendMessage(msgTel);
                        } else {
                            makeSureFlag = 0;
                            boundFlag = false;
                            BTDevCtrl.BTStop(false);
                        }
                    }
                    break;

                case 43530:// 接收pin数据
                    if (msg.obj != null) {
                        // Stores the PIN block and posts code 18, so the Trading listener receives
                        // TrackData and PinData. TrackData must already have been set by 43521,
                        // because its first four hex digits decide CardType: ffff means chip,
                        // anything else means magnetic stripe.
                        PinData = (String) msg.obj;

                        Message msgPin = Message.obtain();
                        msgPin.what = 18;
                        msgPin.obj = "PIN数据：" + PinData;
                        myHandler.sendMessage(msgPin);

                        // 卡类型靠贴片数据判断
                        if (TrackData.substring(0, 4).equals("ffff")) {// 贴片
                            CardType = 2;
                        } else {
                            CardType = 1;
                        }

                        byte[] Data = ConvertTools.strToHexByte(TrackData);
                        byte[] pin = ConvertTools.strToHexByte(PinData);
                        byte[] newData;

                        int k = 0;

                        int HeadLen = 0;
                        if (!TrackData.substring(0, 4).equals("ffff")) {// 不是贴片卡
                            newData = new byte[Data.length + pin.length + 2 + 6];
                            newData[HeadLen++] = Data[0];
                            newData[HeadLen++] = Data[1];
                            if (TrackType == 1)
                            {
                                for (int Index = 0; Index < 6; Index++) {
                                    newData[HeadLen++] = (byte) 0xEE;
                                }
                            } else {
                                byte[] money = ConvertTools.strToHexByte(MoneyData);
                                for (int Index = 0; Index < money.length - 1; Index++) {
                                    if (money[Index] == (byte) 0x9F
                                            && money[Index + 1] == (byte) 0x02) {
                                        for (int j = 0; j < money[Index + 2]; j++) {
                                            newData[HeadLen++] = money[Index + 3 + j];
                                        }
                                    }

                                }
                            }
                        } else {// 贴片卡
                            newData = new byte[Data.length + pin.length + 2];
                            newData[HeadLen++] = Data[0];
                            newData[HeadLen++] = Data[1];
                        }

                        newData[HeadLen++] = (byte) ((Data.length - 4) / 256);
                        newData[HeadLen++] = (byte) ((Data.length - 4) % 256);
                        for (k = 4; k < Data.length; k++, HeadLen++) {
                            newData[HeadLen] = Data[k];
                        }

                        newData[HeadLen++] = (byte) (pin.length / 255);
                        newData[HeadLen++] = (byte) (pin.length % 255);
                        for (k = 0; k < pin.length; k++, HeadLen++) {
                            newData[HeadLen] = pin[k];
                        }
                    }
                    break;
                case 43531:// 取消当前操作
                    {
                    // The terminal reports the current operation cancelled; the type requested by
                    // the last switch (TrackTypeback) becomes the current one.
                    TrackType = TrackTypeback;
                    Message changeType = Message.obtain();
                    changeType.what = 7;
                    changeType.arg1 = TrackType;
                    myHandler.sendMessage(changeType);
                    }
                    break;
                case 43532:// 停止所有交易操作
                    // Clears both types and isSetTrackOn. The text 交易停止 makes myHandler call
                    // CancelTrading, and the cleared flag lets a waiting update worker continue.
                    TrackType = 0;
                    TrackTypeback = 0;
                    Message change = Message.obtain();
                    change.what = 7;
                    change.arg1 = TrackType;
                    change.obj = "交易停止";
                    myHandler.sendMessage(change);
                    isSetTrackOn = false;
                    break;
                case 43534:// 传入清密钥状态
                    // Builds a status&text string for code 11, such as 2& followed by the success
                    // text. arg1 0 appends the hardware state the terminal sent, and values above
                    // 3 or below 0 are reported as failure.
                    int stat = msg.arg1;
                    Message ClearStat = Message.obtain();
                    ClearStat.what = 11;
                    if (stat == 0) {
                        ClearStat.obj = stat + "&当前硬件状态：" + (String) msg.obj;
                    } else if (stat == 1) {
                        ClearStat.obj = stat + "&命令下发成功";
                    } else if (stat == 2) {
                        ClearStat.obj = stat + "&清G2密钥成功";
                    } else if (stat == 3) {
                        ClearStat.obj = stat + "&清G2密钥超时";
                    } else {
                        ClearStat.obj = stat + "&清G2密钥失败";
                    }
                    myHandler.sendMessage(ClearStat);
                    break;
                case 43535:
                    // Reports on the Bluetooth mode as code 4 texts, which myHandler only logs.
                    if (msg.arg1 == 0) {
                        Message BLEMessage = Message.obtain();
                        BLEMessage.what = 4;
                        BLEMessage.obj = "蓝牙由Classic模式切换为BLE模式";
                        myHandler.sendMessage(BLEMessage);
                    } else if (1 == msg.arg1) {
                        Message msgClassicFailed = Message.obtain();
                        msgClassicFailed.what = 4;
                        msgClassicFailed.obj = "Classic蓝牙连接失败";
                        myHandler.sendMessage(msgClassicFailed);
                    } else if (2 == msg.arg1) {
                        Message msgBLEFailed = Message.obtain();
                        msgBLEFailed.what = 4;
                        msgBLEFailed.obj = "BLE蓝牙连接失败";
                        myHandler.sendMessage(msgBLEFailed);
                    }
                    break;
                default:
                    // The incoming message object is passed on as is, so myHandler acts on it only
                    // if its what matches one of its small codes.
                    myHandler.sendMessage(msg);
                    break;
            }
        } else {
            Log.e(TAG, "什么都没返回");
        }
    }

    public void goBalance() {
        // Three paths. If the semaphore is free, it sets type 1, reloads the list and starts a
        // scan-and-connect thread. If the semaphore is held and no type is active, it starts a
        // balance swipe at once on the existing link. If another type is active, it asks the
        // terminal to switch (47878) and sets TrackTypeback; the 43531 report applies the switch
        // later. Calling it while a balance read is already active does nothing.
        if (Trackavailable.tryAcquire()) {

            try {
                TrackType = 1;
                Message changeType = Message.obtain();
                changeType.what = 7;
                changeType.arg1 = TrackType;
                myHandler.sendMessage(changeType);
                refreshListView();
                conDevThread = new connectDevice();
                conDevThread.start();
            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            // Balance needs no amount, so all cached parameters are cleared.
            if (TrackType == 0) {
                TrackType = 1;

                RunTimes = 0;
                TransAmount = null;
                TransAmountBack = null;
                Title = null;
                if (BTDevCtrl.BTStartTrackThread(RunTimes, TrackType, TransAmount, TransAmountBack, Title)) {
                    isSetTrackOn = true;
                }
            } else {
                // The switch request always carries a zero amount.
                if (TrackType != 1) {// 切换交易
                    String money = "0.00";
                    if (money.length() == 0) {
                        money = null;
                    } else {
                        double PaytransAmount = Double.parseDouble(money);
                        // Formats the amount as a twelve-digit count of cents: 0.00 becomes
                        // 000000000000 and 12.5 becomes 000000001250.
                        money = String.format("%012.0f", PaytransAmount * 100);
                    }
                    Map<String, String> debitMap = new HashMap<String, String>();
                    debitMap.put("Title", " 交易类型切换中     请稍候...");
                    debitMap.put("TransAmount", money);
                    debitMap.put("TransAmountBack", null);
                    debitMap.put("Display", null);
                    debitMap.put("RunTimes", "0");
                    debitMap.put("AlerTimes", "2");
                    TrackTypeback = 1;
                    Message msgChange = Message.obtain();
                    msgChange.what = 47878;
                    msgChange.arg1 = TrackTypeback;
                    msgChange.arg2 = 3;
                    msgChange.obj = debitMap;
                    BTDevCtrl.BTSendMessage(msgChange);

                    Message msgSel = Message.obtain();
                    msgSel.what = 4;
                    msgSel.obj = "请先完成当前交易才能完成切换";
                    myHandler.sendMessage(msgSel);
                }
            }
        }
    }

    public void goOrderPay() {
        // Same three-way flow as goBalance for type 2. The direct start and the switch request
        // both carry the fixed amount 0.02, which formats to 000000000002.
        if (Trackavailable.tryAcquire()) {

            try {
                TrackType = 2;
                Message changeType = Message.obtain();
                changeType.what = 7;
                changeType.arg1 = TrackType;
                myHandler.sendMessage(changeType);

                refreshListView();
                conDevThread = new connectDevice();
                conDevThread.start();

            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            if (TrackType == 0) {
                TrackType = 2;

                // The amount is fixed text here; the entered amount comes back from the terminal
                // in event 43521 and reaches InputMoney.
                String money = "0.02";
                if (money.length() == 0) {
                    money = null;
                } else {
                    double PaytransAmount = Double.parseDouble(money);
                    money = String.format("%012.0f", PaytransAmount * 100);
                }
                RunTimes = 0;
                TransAmount = money;
                TransAmountBack = null;
                Title = null;
                if (BTDevCtrl.BTStartTrackThread(RunTimes, TrackType, TransAmount, TransAmountBack, Title)) {
                    isSetTrackOn = true;
                }
            } else {
                // A switch is requested only when another type is active; repeating order pay
                // while it is running does nothing.
                if (TrackType != 2) {// 切换交易
                    String money = "0.02";
                    if (money.length() == 0) {
                        money = null;
                    } else {
                        double PaytransAmount = Double.parseDouble(money);
                        money = String.format("%012.0f", PaytransAmount * 100);
                    }
                    Map<String, String> debitMap = new HashMap<String, String>();
                    debitMap.put("Title", " 交易类型切换中     请稍候...");
                    debitMap.put("TransAmount", money);
                    debitMap.put("TransAmountBack", null);
                    debitMap.put("Display", null);
                    debitMap.put("RunTimes", "0");
                    debitMap.put("AlerTimes", "2");
                    TrackTypeback = 2;
                    Message msgChange = Message.obtain();
                    msgChange.what = 47878;
                    msgChange.arg1 = TrackTypeback;
                    msgChange.arg2 = 3;
                    msgChange.obj = debitMap;
                    BTDevCtrl.BTSendMessage(msgChange);

                    Message msgSel = Message.obtain();
                    msgSel.what = 4;
                    msgSel.obj = "请先完成当前交易才能完成切换";
                    myHandler.sendMessage(msgSel);
                }
            }
        }
    }

    public void goTransferPayments(String money) {
        // Type 5 version of the flow. The amount comes from the caller, and the direct start and
        // the switch request ask the terminal to show a confirmation prompt with RunTimes 1. On
        // the free-semaphore path the argument is not used: connectDevice connects with a zero
        // amount instead.
        if (Trackavailable.tryAcquire()) {
            try {
                TrackType = 5;
                Message changeType = Message.obtain();
                changeType.what = 7;
                changeType.arg1 = TrackType;
                myHandler.sendMessage(changeType);
                refreshListView();
                conDevThread = new connectDevice();
                conDevThread.start();
            } catch (Exception e) {
                Log.e(TAG, "Exception out:" + e.getMessage());
            }
        } else {
            if (TrackType == 0) {
                TrackType = 5;

                // An empty amount is sent as null. Text that Double.parseDouble rejects, or a null
                // argument, throws to the caller here, because only the free-semaphore path is
                // inside a try.
                if (money.length() == 0) {
                    money = null;
                } else {
                    double PaytransAmount = Double.parseDouble(money);
                    // %012.0f rounds rather than truncates, which matters because 0.29 * 100 is
                    // 28.999999999999996 as a double; rounding gives 000000000029.
                    money = String.format("%012.0f", PaytransAmount * 100);
                }
                // RunTimes 1 and the prompt title are what this type adds over balance and order
                // pay.
                RunTimes = 1;
                TransAmount = money;
                TransAmountBack = null;
                Title = "请确认交易金额：";
                if (BTDevCtrl.BTStartTrackThread(RunTimes, TrackType, TransAmount, TransAmountBack, Title)) {
                    isSetTrackOn = true;
                }

            } else {
                if (TrackType != 5) {// 切换交易
                    if (money.length() == 0) {
                        money = null;
                    } else {
                        double PaytransAmount = Double.parseDouble(money);
                        money = String.format("%012.0f", PaytransAmount * 100);
                    }
                    Map<String, String> debitMap = new HashMap<String, String>();
                    debitMap.put("Title", " 交易类型切换中     请稍候...");
                    debitMap.put("TransAmount", money);
                    debitMap.put("TransAmountBack", null);
                    debitMap.put("Display", "请确认交易金额：");
                    debitMap.put("RunTimes", "1");
                    debitMap.put("AlerTimes", "2");

                    TrackTypeback = 5;
                    Message msgChange = Message.obtain();
                    msgChange.what = 47878;
                    msgChange.arg1 = TrackTypeback;
                    msgChange.arg2 = 3;
                    msgChange.obj = debitMap;
                    BTDevCtrl.BTSendMessage(msgChange);

                    Message msgSel = Message.obtain();
                    msgSel.what = 4;
                    msgSel.obj = "请先完成当前交易才能完成切换";
                    myHandler.sendMessage(msgSel);
                }
            }
        }
    }


    public void goConsumption(String money) {

        // Type 3 version of the same three-way flow, with the caller's amount and the consumption
        // prompt. Parsing behaves as in goTransferPayments.
        if (Trackavailable.tryAcquire()) {

            try {
                TrackType = 3;
                Message changeType = Message.obtain();
                changeType.what = 7;
                changeType.arg1 = TrackType;
                myHandler.sendMessage(changeType);
                refreshListView();
                conDevThread = new connectDevice();
                conDevThread.start();
            } catch (Exception e) {
                Log.e(TAG, "Exception out:" + e.getMessage());
            }
        } else {
            if (TrackType == 0) {

                TrackType = 3;

                if (money.length() == 0) {
                    money = null;
                } else {
                    double PaytransAmount = Double.parseDouble(money);
                    money = String.format("%012.0f", PaytransAmount * 100);
                }
                RunTimes = 1;
                TransAmount = money;
                TransAmountBack = null;
                // Cached with the amount, so the terminal shows this prompt together with the
                // formatted amount.
                Title = "发起交易金额：";
                if (BTDevCtrl.BTStartTrackThread(RunTimes, TrackType, TransAmount, TransAmountBack, Title)) {
                    isSetTrackOn = true;
                }

            } else {
                if (TrackType != 3) {// 切换交易
                    if (money.length() == 0) {
                        money = null;
                    } else {
                        double PaytransAmount = Double.parseDouble(money);
                        money = String.format("%012.0f", PaytransAmount * 100);
                    }
                    Map<String, String> debitMap = new HashMap<String, String>();
                    debitMap.put("Title", " 交易类型切换中     请稍候...");
                    debitMap.put("TransAmount", money);
                    debitMap.put("TransAmountBack", null);
                    debitMap.put("Display", "发起交易金额：");
                    debitMap.put("RunTimes", "1");
                    debitMap.put("AlerTimes", "2");

                    TrackTypeback = 3;
                    Message msgChange = Message.obtain();
                    msgChange.what = 47878;
                    msgChange.arg1 = TrackTypeback;
                    msgChange.arg2 = 3;
                    msgChange.obj = debitMap;
                    BTDevCtrl.BTSendMessage(msgChange);

                    Message msgSel = Message.obtain();
                    msgSel.what = 4;
                    msgSel.obj = "请先完成当前交易才能完成切换";
                    myHandler.sendMessage(msgSel);
                }
            }
        }
    }

    /**
     * Drawable ids resolved in the constructor and stored as each list entry's Image value.
     */
    private int selected = 0;
    private int unselected = 0;
    /**
     * Replaces the head of pairedlist with a fresh entry for the current device, marked selected
     * or unselected. It does nothing until devNumber and devMac are both non-empty, and nothing
     * when the list is empty. The new map has no extra keys, so anything else stored in the old
     * head is dropped.
     */
    public void setSelect(boolean isSelect) {
        Map<String, Object> addMap;
        //修改选中图标
        if (devNumber != null && !devNumber.equals("") && devMac != null && !devMac.equals("")) {
            addMap = new HashMap<String, Object>();
            addMap.put("Name", devNumber);
            addMap.put("Mac", devMac);
            if (isSelect) {
                addMap.put("Image", selected);
            } else {
                addMap.put("Image", unselected);
            }

            if (pairedlist.size() > 0)
                pairedlist.set(0, addMap);
        }
    }

    /**
     * Starts a fresh scan. It abandons any transaction and link and forces the permit free, then
     * takes the permit for a worker thread that calls BTScan(5, list) and files each result. Bound
     * devices are swapped to the head of pairedlist and posted as code 1. Unbound ones are
     * appended to newlist and posted as code 2, together with a notice asking the user to choose
     * one. An empty result or a failed scan posts its own notice, and the permit is returned when
     * the worker ends.
     */
    public void searchDEV() {
        TrackType = 0;
        TrackTypeback = 0;
        BTDevCtrl.BTStop(false);
        BTDevCtrl.BTCancelTrack();
        // The permit is forced free so the scan below can always start, even while a connect or
        // swipe still holds it.
        if (Trackavailable.availablePermits() == 0) {
            Trackavailable.release();
        }

        newlist.clear();
        // onConnectionResult must be set before a scan, because both branches call it without a
        // null check.
        if (Trackavailable.tryAcquire()) {
            this.onConnectionResult.ScanStatus(0, "扫描中");
            new Thread() {
                public void run() {
                    Looper.prepare();
                    List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
                    Map<String, String> tmpMap;
                    Map<String, Object> addMap = null;
                    try {
                        // BTScan fills mList and returns false when the scan cannot run; that case
                        // posts 请先打开蓝牙, which myHandler reports as a scan failure with a toast.
                        if (BTDevCtrl.BTScan(5, mList)) {
                            Log.e("mList", mList.size() + "");
                            if (mList.size() > 0) {
                                for (int i = 0; i < mList.size(); i++) {
                                    String name;
                                    String mac;
                                    String macSerch = "";
                                    Map<String, Object> mapFirst;
                                    tmpMap = mList.get(i);
                                    name = tmpMap.get("Name");
                                    mac = tmpMap.get("Mac");

                                    addMap = new HashMap<String, Object>();
                                    addMap.put("Name", name);
                                    addMap.put("Mac", mac);
                                    addMap.put("Image", unselected);

                                    // Bound devices found again are moved to the head but not
                                    // re-added, so pairedlist keeps one entry per bound MAC.
                                    if (deviceIsExist(name, mac)) {
                                        for (int j = 0; j < pairedlist.size(); j++) {
                                            Map<String, Object> mapSerch = pairedlist.get(j);
                                            macSerch = (String) mapSerch.get("Mac");
                                            if (macSerch.equals(mac)) {
                                                // 查到与原连接相同的设备
                                                mapFirst = pairedlist.get(0);
                                                // Swapping instead of inserting keeps the list
                                                // length unchanged; when several bound devices are
                                                // seen, the last one found ends at the head.
                                                pairedlist.set(0, addMap);
                                                if (j != 0)
                                                    pairedlist.set(j, mapFirst);
                                                break;
                                            }
                                        }

                                        Message msgRefresh = Message.obtain();
                                        msgRefresh.what = 1;
                                        msgRefresh.obj = pairedlist;
                                        myHandler.sendMessage(msgRefresh);
                                    } else {
                                        // Each unbound result is appended, so newlist indices
                                        // follow scan order, and addClickFunction's index refers
                                        // to this order.
                                        newlist.add(addMap);

                                        Message msgRefresh = Message.obtain();
                                        msgRefresh.what = 2;
                                        msgRefresh.obj = newlist;
                                        myHandler.sendMessage(msgRefresh);

                                        Message msgNotice = Message.obtain();
                                        msgNotice.what = 8;
                                        msgNotice.obj = "请选择要绑定的设备";
                                        myHandler.sendMessage(msgNotice);
                                    }
                                }
                            } else {
                                Message msgErr = Message.obtain();
                                msgErr.what = 8;
                                msgErr.obj = "没有发现设备";
                                myHandler.sendMessage(msgErr);
                            }
                        } else {
                            Message msgErr = Message.obtain();
                            msgErr.what = 8;
                            msgErr.obj = "请先打开蓝牙";
                            myHandler.sendMessage(msgErr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Guarded release on the worker's way out returns the permit taken before the
                    // thread started.
                    if (Trackavailable.availablePermits() == 0) {
                        Trackavailable.release();
                    }
                }
            }.start();
        } else {
            this.onConnectionResult.ScanStatus(0, "扫描中");
        }
    }

    /**
     * Walks every row of the device table and returns true when the MAC matches, renaming that row
     * if the reported name differs. A null MAC returns false, and an exception in the query is
     * swallowed and leaves the result false.
     */
    private boolean deviceIsExist(String deviceName, String deviceMac) {
        String sql;
        boolean result = false;

        if (deviceMac != null) {
            Cursor mCursor = null;
            try {
                sql = "select * from device";
                mCursor = db.rawQuery(sql, null);
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    int Nameindex = mCursor.getColumnIndex("Name");
                    int Macindex = mCursor.getColumnIndex("Mac");
                    Log.d(TAG, "isExist Name: " + mCursor.getString(Nameindex)
                            + "   Mac: " + mCursor.getString(Macindex));
                    // Matching is on MAC only; the name is treated as a mutable label that follows
                    // whatever the terminal reports.
                    if (deviceMac.equals(mCursor.getString(Macindex))) {
                        // 有指定的MAC地址
                        if (!deviceName.equals(mCursor.getString(Nameindex))) {
                            //设备名更新
                            ContentValues values = new ContentValues();
                            values.put("Name", deviceName);
                            db.update("device", values, "Mac=?", new String[]{deviceMac});
                        }
                        result = true;
                        break;
                    }
                    mCursor.moveToNext();
                }
            } catch (Exception e) {
                e.getMessage();
            }

            if (!mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return result;
    }

    // 将签名轨迹数据转换为256x128的24位BMP
    private byte[] GetBmp256_128(byte[] data) {
        // Builds a bottom-up 24-bit BMP: a 54-byte header followed by 256 x 128 pixels of three
        // bytes each, all white (0xff) except plotted points. Header fields are little-endian, so
        // bytes 2 to 4 (54, 0x80, 1) give a file size of 54 + 32768 + 65536 = 98358, which is 3 *
        // 256 * 128 + 54. Bytes 34 to 36 give a pixel data size of 98304. Empty or null input
        // returns null.
        if (data != null && data.length > 0) {
            byte[] bmpHead = new byte[14 + 40];
            bmpHead[0] = 'B';
            bmpHead[1] = 'M';
            // 文件大小
            bmpHead[2] = (byte) 54;
            bmpHead[3] = (byte) 0x80;
            bmpHead[4] = (byte) 1;
            bmpHead[10] = (byte) 54;

            // 40 is the info header size. Width 256 is stored as 1 in byte 19 (1 << 8), height 128
            // in byte 22, one plane in byte 26 and 24 bits per pixel in byte 28.
            bmpHead[14] = 40;
            // 宽256
            bmpHead[19] = (byte) 1;
            // 高128
            bmpHead[22] = (byte) 0x80;
            bmpHead[26] = (byte) 1;

            bmpHead[28] = (byte) 24;

            // 图像数据大小
            bmpHead[35] = (byte) 0x80;
            bmpHead[36] = (byte) 1;

            // Rows of 256 * 3 = 768 bytes are already a multiple of four, so no row padding is
            // needed.
            byte[] bmp = new byte[3 * 256 * 128 + 54];
            int dataOff = 54;
            Arrays.fill(bmp, (byte) 0xff);

            for (int index = 0; index < bmpHead.length; index++) {
                bmp[index] = bmpHead[index];
            }

            int x = 0;
            int y = 0;
            // A zero byte starts an absolute point taken from the next two bytes (x, then y). Any
            // other byte is a relative step: bits 6 to 4 give the size of the x move, with bit 7
            // set for plus, and bits 2 to 0 give the size of the y move, with bit 3 set for plus.
            // Example: after (10, 20), 0x9A moves +1 in x and +2 in y to (11, 22).
            for (int i = 0; i < data.length; i++) {
                if (data[i] == 0) {
                    // A zero byte without two bytes after it is malformed, so the whole signature
                    // is rejected.
                    if (i + 2 >= data.length) {
                        return null;
                    }
                    i++;
                    x = data[i] & 0xff;
                    i++;
                    y = data[i] & 0xff;
                } else {
                    // The 0x07 mask also removes the sign bits that the shift brings in from a
                    // negative byte.
                    if ((data[i] & 0x80) == 0x80) {
                        x += (data[i] >> 4) & 0x07;
                    } else {
                        x -= (data[i] >> 4) & 0x07;
                    }

                    if ((data[i] & 0x08) == 0x08) {
                        y += (data[i] >> 0) & 0x07;
                    } else {
                        y -= (data[i] >> 0) & 0x07;
                    }
                }

                // Any point off the 256 x 128 canvas rejects the signature. Only visited points
                // are blackened; no line is drawn between them.
                if ((x < 0) || (x >= 256) || (y < 0) || (y >= 128)) {
                    return null;
                } else {
                    // BMP rows are stored bottom first, so y 0 maps to the last row: (10, 0) lands
                    // at 54 + (127 * 256 + 10) * 3 = 97620.
                    int k = dataOff + ((128 - y - 1) * 256 + x) * 3;
                    bmp[k] = 0;
                    bmp[k + 1] = 0;
                    bmp[k + 2] = 0;
                }
            }
            return bmp;
        }

        return null;
    }

    /**
     * Binds a device chosen from a scan. It inserts or renames its table row, empties newlist, and
     * adds the entry to pairedlist. It then moves the entry to index 0 with the selected icon and
     * puts the former head, marked unselected, in its old slot, posting code 1 for the refresh. If
     * the row cannot be written, it logs and leaves both lists untouched.
     */
    public void BandDevice(Map<String, Object> map) {
        if (map != null) {

            Map<String, Object> mapFirst;
            Map<String, Object> mapReplace;
            Map<String, Object> mapSerch;
            String macSerch;
            String name = (String) map.get("Name");
            String mac = (String) map.get("Mac");
            // Writing the row first means that a device which failed to persist never appears in
            // pairedlist.
            if (!insertDevice(name, mac)) {
                Log.e(TAG, "insertDevice failed: " + mac);
                return;
            }
            // newlist is cleared because the bound entry moves to pairedlist and the remaining
            // scan results are no longer offered.
            newlist.clear();
            // The entry is placed after the first OnlineNum entries, and the entry already there
            // is moved to the end. getOnlineCount counts entries with a Mac, and rows loaded from
            // the table always have one, so the entry is usually appended.
            int OnlineNum = getOnlineCount();
            if (OnlineNum >= pairedlist.size()) {
                pairedlist.add(map);
            } else {
                mapReplace = pairedlist.get(OnlineNum);
                pairedlist.set(OnlineNum, map);
                pairedlist.add(mapReplace);
            }
            // deviceIsExist is true right after a successful insertDevice, so this search runs and
            // finds the new entry by MAC.
            if (deviceIsExist(name, mac)) {
                for (int j = 0; j < pairedlist.size(); j++) {
                    mapSerch = pairedlist.get(j);
                    macSerch = (String) mapSerch.get("Mac");
                    if (macSerch.equals(mac)) {
                        // 查到与原连接相同的设备
                        map.put("Image", selected);

                        mapFirst = pairedlist.get(0);
                        pairedlist.set(0, map);
                        if (j != 0) {
                            // The old head loses its selected icon because only the head entry
                            // marks the live device.
                            mapFirst.put("Image", unselected);
                            pairedlist.set(j, mapFirst);
                        }
                        Message msgRefresh = Message.obtain();
                        msgRefresh.what = 1;
                        msgRefresh.obj = pairedlist;
                        Log.e(TAG, "pairedView");
                        myHandler.sendMessage(msgRefresh);
                        break;
                    }
                }
            }

            Message msgPaired = Message.obtain();
            msgPaired.what = 1;
            msgPaired.obj = pairedlist;
            myHandler.sendMessage(msgPaired);
        }
    }

    /**
     * Counts sqlite_master rows of type table with the given name. It returns false for a null db
     * or name, or when the query fails. The name is spliced into the SQL text; init passes only
     * the literal names device and operationLog.
     */
    private boolean tabbleIsExist(String tableName) {
        boolean result = false;
        Cursor cursor = null;
        if (db == null || tableName == null) {
            return false;
        }
        try {

            // Trimming keeps a name with stray spaces from missing its table.
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name ='"
                    + tableName.trim() + "' ";
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return result;
    }

    /**
     * Upsert keyed on MAC. It walks the table and renames the row if the MAC exists under another
     * name; otherwise it inserts Name and Mac. It returns true when the row already existed or the
     * insert produced a row id. A null MAC returns false without touching the table.
     */
    private boolean insertDevice(String deviceName, String deviceMac) {
        boolean result = false;
        String sql;

        if (deviceMac != null) {
            Cursor mCursor = null;
            try {
                sql = "select * from device";
                mCursor = db.rawQuery(sql, null);
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    int Nameindex = mCursor.getColumnIndex("Name");
                    int Macindex = mCursor.getColumnIndex("Mac");
                    Log.d(TAG, "insert Name: " + mCursor.getString(Nameindex)
                            + "   Mac: " + mCursor.getString(Macindex));
                    if (deviceMac.equals(mCursor.getString(Macindex))) {
                        // 有指定的MAC地址,判断名字是否修改了
                        if (!deviceName.equals(mCursor.getString(Nameindex))) {
                            //需要名字更改
                            ContentValues values = new ContentValues();
                            values.put("Name", deviceName);
                            db.update("device", values, "Mac=?", new String[]{deviceMac});
                        }
                        result = true;
                        break;
                    }
                    mCursor.moveToNext();
                }

                // The insert runs only when the walk found no matching MAC, and the UNIQUE Mac
                // column would reject a duplicate anyway.
                if (!result) {
                    ContentValues values = new ContentValues();
                    values.put("Name", deviceName);
                    values.put("Mac", deviceMac);
                    // SQLiteDatabase.insert returns -1 when the row could not be written, which
                    // becomes false here.
                    result = db.insert("device", "_id", values) != -1;
                }
            } catch (Exception e) {
                e.getMessage();
            }

            if (!mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return result;
    }

    /**
     * Counts the pairedlist entries whose Mac value is not null.
     */
    private int getOnlineCount() {
        Object image;
        int Count = 0;
        for (int i = 0; i < pairedlist.size(); i++) {
            image = pairedlist.get(i).get("Mac");
            if (image != null) {
                Count++;
            }
        }
        return Count;
    }


    /**
     * Forces the permit free and reconnects to the preferred bound device. It does so only outside
     * mode 4 and only when at least one device is bound.
     */
    public void reConnection() {

        if (pairedlist != null) {
            if (pairedlist.size() >= 1 && this.MposType != 4) {
                if (Trackavailable.availablePermits() == 0) {
                    Trackavailable.release();
                }
                connectPairedDEV(getPairedLintPos());
            }
        }
    }

    /**
     * Clears both transaction types and asks the controller to cancel the swipe. The link itself
     * is stopped only when no device is bound.
     */
    public void CancelTrack() {
        if (pairedlist == null || pairedlist.size() <= 0) {
            BTDevCtrl.BTStop(false);
        }
        TrackType = 0;
        TrackTypeback = 0;
        BTDevCtrl.BTCancelTrack();
    }

    /**
     * Clears the transaction types, cancels the swipe, destroys the Bluetooth controller and drops
     * the singleton, so the next getInstance builds a new object. The static lists, database
     * handle and controller field are left as they are, and the preference comparison only logs.
     */
    public void onDestroy() {
        TrackType = 0;
        TrackTypeback = 0;
        if (this.MposType != 4 && devNumber != null && !devNumber.contains(getSharedData("devNumber"))){
            Log.d("devNumber " +devNumber, "getSharedData " +getSharedData("devNumber"));
        }

        // The swipe is cancelled before BTDestory so the controller is not torn down with a read
        // still running.
        BTDevCtrl.BTCancelTrack();
        BTDevCtrl.BTDestory();
        instance = null;
    }

    public void BTstop() {
        BTDevCtrl.BTStop(false);
    }

    /**
     * Unbinds by name: every row whose Name contains the given text is deleted through delDevice.
     * For a row matching the stored MAC, delDevice also drops the live connection and clears the
     * stored device. A null name does nothing. Example: 1234 removes rows named A_1234 and
     * B_12345.
     */
    public void deviceIsExist(String deviceName) {
        String sql;
        Cursor mCursor;
        //判断设备是否绑定，删除名称匹配的设备
        Log.e("判断设备是否绑定", "deviceName:" + deviceName);
        if (deviceName != null) {
            try {
                sql = "select * from device";
                mCursor = db.rawQuery(sql, null);
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    int Nameindex = mCursor.getColumnIndex("Name");
                    int Macindex = mCursor.getColumnIndex("Mac");
                    String name = mCursor.getString(Nameindex);
                    String mac = mCursor.getString(Macindex);
                    Log.d("设备" + (name != null && name.contains(deviceName)), "isExist Name: " + name
                            + "   Mac: " + mac);
                    // Matching uses contains, so a short or empty argument can remove many rows;
                    // an empty string matches every non-null name.
                    if (name != null && name.contains(deviceName)) {
                        delDevice(mac);
                    }

                    mCursor.moveToNext();
                }

                if (!mCursor.isClosed()) {
                    mCursor.close();
                }
            } catch (Exception e1) {
                e1.getMessage();
            }
        }
    }

    /**
     * Deletes the row with this MAC and returns true unless the delete throws; a null or empty MAC
     * returns false. When the MAC matches the stored device, it also stops the link, cancels the
     * swipe, empties both lists and clears the stored number and MAC.
     */
    public boolean delDevice(String deviceMac) {
        boolean result = false;
        if (deviceMac != null && !deviceMac.equals("")) {
            try {
                // The stored-device check uses contains and is skipped when no MAC is stored, so
                // deleting a row resets the connection state only when a device is recorded.
                db.delete("device", "Mac=?", new String[]{deviceMac});
                //检测要删除的设备是否为已连接设备
                if (!getSharedData("devMac").equals("") && deviceMac.contains(getSharedData("devMac"))) {
                    BTDevCtrl.BTStop(false);
                    CancelTrack();
                    setConnect(false);
                    pairedlist.clear();
                    newlist.clear();
                    devNumber = "";
                    devMac = "";
                    setSharedData("devNumber", devNumber);
                    setSharedData("devMac", devMac);
                }
                result = true;
            } catch (Exception e1) {
                Log.e(TAG, e1.getMessage());
            }
            Log.e("删除设备：" + deviceMac, "删除：" + result);
        }

        return result;
    }

    /**
     * Removes every bound device and resets the connection state, but only when a terminal number
     * is stored. With an empty preference it returns false and leaves the table untouched. The
     * link is stopped only when connected; both lists and both preferences are cleared either way.
     */
    public boolean delDB() {
        boolean result = false;
        try {
            if (db != null) {

                // The same preference that init checks decides here, so the table and the stored
                // device are cleared together.
                if (!getSharedData("devNumber").equals("")) {
                    Log.w(TAG, "delete from device");
                    String delStr = "delete from device";
                    db.execSQL(delStr);
                    if (isConnect) {
                        BTDevCtrl.BTStop(false);
                        CancelTrack();
                    }
                    setConnect(false);
                    pairedlist.clear();
                    newlist.clear();
                    devNumber = "";
                    devMac = "";
                    setSharedData("devNumber", devNumber);
                    setSharedData("devMac", devMac);
                    result = true;
                }
            }
            Log.e(TAG, "删除数据库 " + result);
        } catch (Exception e1) {
            Log.e(TAG, e1.getMessage());
        }
        return result;
    }

    //Stat: 0 重新开始刷卡，大于0 成功继续，小于0 失败停止
    public void BTsendMessageSucstep(int Stat, String[] obj) {
        // Tells the terminal the outcome of a host-side step and records it in myTradingStatus;
        // cases 1 to 4 and -1 to -5 store their own number. Case 1 shows obj[1], case 2 asks for a
        // signature, cases 3 and 4 ask for a key press, case 5 reports the receipt sent, and case
        // 6 shows the balance from obj[3]. Case 7 handles a firmware update, case 0 restarts the
        // swipe, and -1 to -5 send failures with obj[1] as the text. obj must hold every index its
        // case reads.
        Map<String, String> mMap = new HashMap<String, String>();
        Message mMessage = Message.obtain();
        switch (Stat) {
            case 1:
                myTradingStatus = 1;
                mMessage.what = 47873;
                mMessage.arg1 = 1;
                mMessage.arg2 = 0;
                mMap.put("Title", obj[1]);
                mMap.put("AlerTimes", "1");
                mMessage.obj = mMap;
                BTDevCtrl.BTSendMessage(mMessage);
                break;
            case 2:
                myTradingStatus = 2;
                mMap = new HashMap<String, String>();
                mMessage = Message.obtain();
                mMessage.what = 47873;
                mMessage.arg1 = 1;
                mMessage.arg2 = 1;
                mMap.put("Title", "收单成功，请签字");
                mMap.put("AlerTimes", "1");
                mMessage.obj = mMap;
                BTDevCtrl.BTSendMessage(mMessage);
                break;
            case 3:
                myTradingStatus = 3;
                mMessage.what = 47875;
                mMessage.arg1 = 1;
                mMessage.arg2 = 0;
                mMap.put("Title", "操作成功，请按确定键继续。");
                mMap.put("AlerTimes", "1");
                mMessage.obj = mMap;
                BTDevCtrl.BTSendMessage(mMessage);
                break;
            case 4:
                myTradingStatus = 4;
                mMessage.what = 47876;
                mMessage.arg1 = 1;
                mMap.put("Title", "签字成功,按确认键继续。");
                mMessage.obj = mMap;
                BTDevCtrl.BTSendMessage(mMessage);
                break;
            case 5:
                myTradingStatus = 6;
                mMessage.what = 47877;
                mMessage.arg1 = 1;
                mMessage.arg2 = 2;
                mMap.put("Title", "   凭证已发送      请查收");
                mMessage.obj = mMap;
                BTDevCtrl.BTSendMessage(mMessage);
                break;
            case 6:
                myTradingStatus = 6;
                mMessage.what = 47873;
                mMessage.arg1 = 1;
                mMessage.arg2 = 1;
                mMap.put("Title", "余额为:" + obj[3] + "元");
                mMap.put("AlerTimes", "1");
                mMessage.obj = mMap;
                BTDevCtrl.BTSendMessage(mMessage);
                break;
            // obj[0] is the upgrade type, obj[1] is 0 when no update is needed, and obj[2] is the
            // data.
            case 7:
                // obj[0]:升级方式，obj[1]:是否更新("0"不需要更新)，obj[2]:升级数据
                String data = obj[2];
                byte updataType = 0;
                // Type 1 or 2 sends obj[2] as is. Type 3 first passes it through
                // DownFile.downloadFile and sends the result. Any other type only prints and
                // stops.
                if (obj[1].equals("0")) {
                    System.out.println("无需更新");
                } else {
                    updataArry = obj;
                    if (obj[0].equals("1")) {
                        updataType = 1;
                    } else if (obj[0].equals("2")) {
                        updataType = 2;
                    } else if (obj[0].equals("3")) {
                        updataType = 3;
                        // A null or empty download result is caught by updataDev, which then
                        // reports empty update data.
                        data = DownFile.downloadFile(data);
                    } else {
                        System.out.println("升级类型不存在" + obj[0]);
                        System.out.println("数据：" + data);
                        break;
                    }
                    updataDev(updataType, data);
                }
                break;
            // Restarts the swipe of the current type with every cached parameter cleared, as
            // myHandler code 17 does.
            case 0:
                // Clearing the cached amount and title means the restarted read carries no amount
                // or prompt.
                RunTimes = 0;
                TransAmount = null;
                TransAmountBack = null;
                Title = null;
                if (BTDevCtrl.BTStartTrackThread(RunTimes, TrackType, TransAmount, TransAmountBack, Title)) {
                    isSetTrackOn = true;
                }
                if (isSetTrackOn) {
                    Toast.makeText(activity, "请重新操作", 3000).show();
                }
                break;
            case -1:
                myTradingStatus = -1;
                mMessage.what = 47873;
                mMessage.arg1 = 0;
                mMessage.arg2 = 5;
                mMap.put("Title", obj[1]);
                mMap.put("AlerTimes", "1");
                mMessage.obj = mMap;
                BTDevCtrl.BTSendMessage(mMessage);
                break;
            case -2:
                myTradingStatus = -2;
                mMessage.what = 47874;
                mMessage.arg1 = 0;
                mMessage.arg2 = 5;
                mMap.put("Title", obj[1]);
                mMap.put("AlerTimes", "1");
                mMessage.obj = mMap;
                BTDevCtrl.BTSendMessage(mMessage);
                break;
            case -3:
                myTradingStatus = -3;
                mMessage.what = 47875;
                mMessage.arg1 = 0;
                mMessage.arg2 = 5;
                mMap.put("Title", obj[1]);
                mMap.put("AlerTimes", "1");
                mMessage.obj = mMap;
                BTDevCtrl.BTSendMessage(mMessage);
                break;
            case -4:
                myTradingStatus = -4;
                mMessage.what = 47876;
                mMessage.arg1 = 0;
                mMessage.arg2 = 5;
                mMap.put("Title", obj[1]);
                mMap.put("AlerTimes", "1");
                mMessage.obj = mMap;
                BTDevCtrl.BTSendMessage(mMessage);
                break;
            case -5:
                myTradingStatus = -5;
                mMessage.what = 47877;
                mMessage.arg1 = 0;
                mMessage.arg2 = 5;
                mMap.put("Title", obj[1]);
                mMap.put("AlerTimes", "1");
                mMessage.obj = mMap;
                BTDevCtrl.BTSendMessage(mMessage);
                break;
            default:
                break;
        }
    }

    /**
     * True while an update is being prepared or running. updataDev does nothing while it is set,
     * and the worker clears it on success or failure.
     */
    private boolean isUpdata = false;

    public boolean isUpdata() {
        return isUpdata;
    }

    public void setUpdata(boolean isUpdata) {
        this.isUpdata = isUpdata;
    }

    /**
     * Starts a firmware update. It first resets the mode with setMposType(0) and cancels the
     * swipe. It then requires a live connection, non-empty data and a known device, posting code
     * 11 otherwise. Holding the semaphore, a worker runs BTUpdate with the terminal's serial
     * number and reports the outcome to the UpdataDev listener. It then shows the result on the
     * terminal.
     */
    public void updataDev(final byte updataType, final String data) {
        Log.e("updataType " + updataType, "");
        if (isUpdata == false) {
            // setMposType(0) frees the permit and, while connected, posts code 15, which starts no
            // go* method for mode 0.
            setMposType(0);
            CancelTrack();
            // The isUpdata flag is set only after these checks pass, so a rejected request leaves
            // updates possible.
            if (!isConnect) {
                Message msgRes = new Message();
                msgRes.what = 11;
                msgRes.obj = "请连接设备";
                myHandler.sendMessage(msgRes);
            } else if (data == null || data.equals("")) {
                Message msgRes = new Message();
                msgRes.what = 11;
                msgRes.obj = "更新数据为空";
                myHandler.sendMessage(msgRes);
            } else if (devNumber == null || devNumber.equals("") || devMac == null || devMac.equals("")) {
                Message msgRes = new Message();
                msgRes.what = 11;
                msgRes.obj = "更新数据为空";
                myHandler.sendMessage(msgRes);
            } else {
                // The permit is forced free and taken again so the update owns it no matter which
                // operation held it.
                if (Trackavailable.availablePermits() == 0) {
                    Trackavailable.release();
                }
                System.out.println("升级的数据：" + data);
                isUpdata = true;
                if (Trackavailable.tryAcquire()) {

                    new Thread() {
                        public void run() {
                            Looper.prepare();
                            int err = 0;
                            int ret = 0;
                            String display;
                            // While the update runs, a bind confirmation counts as a repeat and
                            // drops the link instead of binding.
                            makeSureFlag = 2;
                            if (VerMap != null) {
                                // A return of 0 from BTUpdate means success. The listener is
                                // called on this worker thread, not on myHandler's thread, and
                                // receives the serial number from VerMap.
                                if ((ret = BTDevCtrl.BTUpdate(updataType, data, VerMap.get("SN"))) == 0) {
                                    display = "    更新成功       请重启设备";
                                    onTradingResult.UpdataDev(1, VerMap.get("SN"));
                                    isUpdata = false;
                                } else {
                                    display = "    更新失败       请重试 " + ret;
                                    onTradingResult.UpdataDev(0, VerMap.get("SN"));
                                    isUpdata = false;
                                }
                            } else {
                                display = "    更新失败       请重试 " + ret;
                                onTradingResult.UpdataDev(0, null);
                                isUpdata = false;
                            }

                            // 等待刷卡线程结束
                            while (isSetTrackOn && err < 100) {
                                // Polls every 10 ms, up to 100 times (about one second), until the
                                // previous swipe thread reports stopping through isSetTrackOn.
                                err++;
                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The result text is shown by starting a type 4 swipe thread with it
                            // as the title.
                            if (BTDevCtrl.BTStartTrackThread(1, 4, null, null, display)) {
                                isSetTrackOn = true;
                            }
                        }
                    }.start();
                }
            }
        }
    }

    //清G2秘钥属于异步操作，
    public void clearG2() {
        // Only sends the request; progress comes back later as event 43534, which is logged
        // through code 11.
        try {
            Message msgSetClear = Message.obtain();
            msgSetClear.what = 47880;
            BTDevCtrl.BTSendMessage(msgSetClear);
        } catch (Exception e) {
            Log.e(TAG, "clearG2: " + e.getMessage());
        }
    }

    /**
     * Must be set before connecting or scanning, because myHandler and searchDEV call this
     * listener without a null check.
     */
    public void setOnConnectionListener(OnConnectionResult onConnectionResult) {
        this.onConnectionResult = onConnectionResult;
    }

    /**
     * Must be set before any transaction or update, because myHandler and the update worker call
     * this listener without a null check.
     */
    public void setOnTradingResultListener(OnTradingResult onTradingResult) {
        this.onTradingResult = onTradingResult;
    }

    /**
     * Reads from the private preferences file named datas, with every key prefixed by
     * MPOSSharedData. A missing key yields an empty string, never null, so callers compare with
     * the empty string.
     */
    public String getSharedData(String key) {
        SharedPreferences sharedatas = activity.getSharedPreferences("datas", Context.MODE_PRIVATE);
        String sharedData = sharedatas.getString("MPOSSharedData" + key, "");
        return sharedData;
    }

    /**
     * Writes under the same prefix as getSharedData, so a key round-trips between the two.
     */
    public void setSharedData(String key, String value) {
        SharedPreferences.Editor sharedata = activity.getSharedPreferences("datas", Context.MODE_PRIVATE).edit();
        sharedata.putString("MPOSSharedData" + key, value);
        // commit writes synchronously and blocks until the value is stored, so a following
        // getSharedData sees it.
        sharedata.commit();
    }

    /**
     * Registered with BTDevCtrl in init, so every controller event passes through here into
     * ReceiveMsgCenter.
     */
    @Override
    public void BTCtrlReceiveMessage(Message msg) {
        ReceiveMsgCenter(msg);
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs this object, and handleMessage runs there. Worker threads and
     * ReceiveMsgCenter post to it. Its codes are internal to this class and several cases match on
     * the notice texts, so changing those texts changes behaviour.
     */
    public Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Paired list refreshed: while connected it only reports ScanStatus 5; otherwise
                // it auto-connects to the preferred bound device outside mode 4.
                case 1:// 刷新已配对列表
                    if (msg.obj != null) {
                        // The connected check comes first so a refresh cannot start a second
                        // connection over a live link.
                        if (isConnect) {
                            onConnectionResult.ScanStatus(5, "刷新List");
                            break;
                        }
                        // 自动连接
                        if (pairedlist.size() >= 1 && MposType != 4 && !isConnect()) {
                            connectPairedDEV(getPairedLintPos());
                        }
                    }
                    break;
                // New-device list changed: mode 4 reports a finished scan (ScanStatus 1), and
                // other modes report ScanStatus 7.
                case 2:// 刷新新设备列表
                    if (msg.obj != null) {
                        if (MposType == 4) {
                            onConnectionResult.ScanStatus(1, "扫描成功");
                        } else {
                            onConnectionResult.ScanStatus(7, "连接成功");
                        }
                    }
                    break;
                // The text has the form 金额数据:<amount>, so the part after the colon is the amount,
                // reported together with the TrackData of the same read.
                case 3:// 面板上输入的金额
                    if (msg.obj != null) {
                        String money = (String) msg.obj;
                        Log.e("消费金额", "money " + money);
                        onTradingResult.InputMoney(money.split(":")[1], TrackData);
                    }
                    break;
                // Mostly logs. The device cancel and network timeout texts are re-posted as code
                // 15 with a retry suffix, which restarts the current mode's transaction while
                // connected.
                case 4:
                    try {
                        String tmpData = (String) msg.obj;
                        if (tmpData != null) {
                            Log.d(TAG, tmpData);
                            if (tmpData.equals("设备取消了当前操作")
                                    || tmpData.equals("网络连接超时")) {

                                Message msgErr = Message.obtain();
                                msgErr.what = 15;
                                msgErr.obj = tmpData + "请重新交易";
                                myHandler.sendMessage(msgErr);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Scan status is reported only while disconnected; an end with an empty newlist
                // counts as a failed scan.
                case 5:// 扫描状态
                    if (!isConnect()) {
                        if (msg.arg1 == 1) {// 扫描开始
                            onConnectionResult.ScanStatus(0, "扫描中");
                        } else if (newlist.size() <= 0) {
                            onConnectionResult.ScanStatus(-1, "扫描失败");
                        }
                    }
                    break;
                // The path of the saved signature image goes to the Sign listener.
                case 6:// 签名图片路径
                    if (msg.obj != null) {
                        String SignPath = (String) msg.obj;
                        onTradingResult.Sign(SignPath);
                    }
                    break;
                // Only messages carrying text reach the listener: 交易停止 cancels the trade and any
                // other text is passed to SwitchTrading. Posts that carry only arg1 stop here.
                case 7:// 切换交易类型
                    String switchData = (String) msg.obj;
                    if (switchData != null) {
                        Log.e("myHandler 7", "obj:" + msg.obj);
                        if (switchData.equals("交易停止")) {
                            onTradingResult.CancelTrading();
                        } else {
                            onTradingResult.SwitchTrading(switchData);
                        }
                    }
                    break;
                // Connection notices. The first check handles deferred or failed connects; the
                // second chain runs in order with substring matches, so each text takes the first
                // branch that fits.
                case 8:// 连接状态提示
                    try {
                        String tmpData = (String) msg.obj;
                        Log.e("myHandler 8", "tmpData:" + tmpData);
                        if (tmpData != null) {
                            // A failed connect start in mode 4 stops Bluetooth. Otherwise a failed
                            // start, or any notice arriving while connectFlag is 1, triggers the
                            // deferred connectPairedDEV with conncectIndex, which resets both
                            // values.
                            if (tmpData.contains("发起连接失败") && MposType == 4) {
                                BTDevCtrl.BTStop(false);
                                BTDevCtrl.BTCancelTrack();
                            } else if (tmpData.contains("发起连接失败") || connectFlag == 1) {
                                connectPairedDEV(conncectIndex);
                            }

                            // A success while binding asks the user to confirm binding (ScanStatus
                            // 6); otherwise the listener is told to start trading with devNumber.
                            // Either way the link is marked up and the failure count reset.
                            if (tmpData.contains("连接成功")) {
                                if (isNewDEV) {
                                    onConnectionResult.ScanStatus(6, "按确定键继续绑定");
                                } else {
                                    onTradingResult.StartTrading(devNumber);
                                    onConnectionResult.ConnectionStatus(1, "连接成功:" + devNumber);
                                }
                                setConnect(true);
                                connectFailTime = 0;
                            } else if (tmpData.contains("断开连接")) {
                                if (isConnect) {
                                    connectFlag = 2;
                                }
                                setConnect(false);
                                if (!isNewDEV) {
                                    onConnectionResult.ConnectionStatus(-3, "未连接");
                                } else if (MposType == 4) {
                                    onConnectionResult.ScanStatus(4, "拒绝绑定");
                                    if (Trackavailable.availablePermits() == 0) {
                                        Trackavailable.release();
                                    }
                                }
                            } else if (tmpData.contains("连接已知设备")) {
                                onConnectionResult.ConnectionStatus(0, "连接中");
                            } else if (tmpData.equals("请选择要绑定的设备")) {
                                onConnectionResult.ScanStatus(2, "选择设备");
                            } else if (tmpData.equals("设备绑定成功")) {
                                String data = devNumber + "_" + devMac + "_&" + verDisplayStr;
                                onConnectionResult.ScanStatus(3, data);
                                onTradingResult.BindingDevFlag(1, devNumber);
                                isNewDEV = false;
                                if (MposType != 4) {
                                    onTradingResult.StartTrading(devNumber);
                                }
                                devNumber = "";
                                devMac = "";
                            } else if (tmpData.equals("设备拒绝绑定")) {
                                onTradingResult.BindingDevFlag(0, "设备拒绝绑定");
                                setConnect(false);
                                BTDevCtrl.BTStop(false);
                                onConnectionResult.ScanStatus(4, "拒绝绑定");
                                isNewDEV = false;
                            } else if (tmpData.contains("连接失败")) {
                                setConnect(false);
                                if (MposType != 4 && pairedlist.size() > 0) {
                                    onConnectionResult.ConnectionStatus(-1, "连接失败");
                                }
                                connectFailTime++;
                                if (connectFailTime > 3) {
                                    connectFailTime = 0;
                                }
                                Log.w("连接失败", "FailTime:" + connectFailTime);
                            } else if (tmpData.contains("请先打开蓝牙") || tmpData.equals("没有发现设备")) {
                                if (MposType != 4 && pairedlist.size() > 0) {
                                    onConnectionResult.ConnectionStatus(-2, "没有发现设备");
                                } else {
                                    onConnectionResult.ScanStatus(-1, "扫描失败");
                                }
                                if (tmpData.contains("请先打开蓝牙")) {
                                    Toast.makeText(activity, "请先打开蓝牙", 2000).show();
                                }
                                if (Trackavailable.availablePermits() == 0) {
                                    Trackavailable.release();
                                }
                            } else {
                                connectFailTime = 0;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Phone number entered on the terminal, forwarded as is.
                case 9:// 手机号
                    if (msg.obj != null) {
                        String PhoneNumber = (String) msg.obj;
                        onTradingResult.PhoneNumber(PhoneNumber);
                    }
                    break;
                case 10:
                    if (msg.obj != null) {
                        String obj = (String) msg.obj;
                    }
                    break;
                case 11:
                    String updata = (String) msg.obj;
                    if (updata != null) {
                        Log.e(TAG, updata);
                    }
                    break;
                case 14:
                    String devicePrompt = (String) msg.obj;
                    if (devicePrompt != null) {
                        Log.e(TAG, devicePrompt);
                    }
                    break;
                // Runs after a connect report, a mode change or a device cancel. While connected
                // it reports the link, marks the head entry selected for texts other than the
                // version report, and starts the current mode's transaction.
                case 15:// 连接成功后按交易类型开始交易
                    String conString = (String) msg.obj;
                    if (conString != null) {
                        Log.e(TAG, conString);
                        if (isConnect) {
                            onTradingResult.StartTrading(devNumber);
                            onConnectionResult.ConnectionStatus(1, "连接成功:" + devNumber);
                            if (!conString.contains("硬件版本号")) {
                                setSelect(true);
                            }

                            // tryAcquire inside this log call takes the permit if it is free. The
                            // go* call below therefore goes down its busy branch, and with
                            // TrackType 0 it starts the swipe at once on the live link instead of
                            // scanning.
                            Log.w("TrackType " + TrackType + "  MposType " + MposType, "Trackavailable " + Trackavailable.tryAcquire());
                            // MposType 4 and 0 start nothing here, so a bind-mode or update
                            // connection stays idle.
                            if (MposType == 1 || MposType == 6) {
                                goBalance();
                            } else if (MposType == 2) {
                                goOrderPay();
                            } else if (MposType == 3) {
                                goConsumption(payMoney);
                            } else if (MposType == 5) {
                                goTransferPayments(payMoney);
                            }
                        }
                    }
                    break;
                // The text only triggers the call; the listener receives the raw TrackData hex
                // string.
                case 16:// 磁道数据
                    String trackMsg = (String) msg.obj;
                    if (trackMsg != null) {
                        Log.e("TrackType" + TrackType, "------" + trackMsg);
                        onTradingResult.BrustCarValidation(TrackData);
                    }
                    break;
                // Restarts the swipe of the current type with every cached parameter cleared, the
                // same as BTsendMessageSucstep with Stat 0.
                case 17:
                    RunTimes = 0;
                    TransAmount = null;
                    TransAmountBack = null;
                    Title = null;
                    if (BTDevCtrl.BTStartTrackThread(RunTimes, TrackType, TransAmount, TransAmountBack, Title)) {
                        isSetTrackOn = true;
                    }
                    if (isSetTrackOn) {
                        Toast.makeText(activity, "请重新操作", 3000).show();
                    }
                    break;
                // Sent right after 43530 stores the PIN block, so TrackData and PinData belong to
                // the same card read.
                case 18:// 输完密码
                    onTradingResult.Trading(TrackData, PinData);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Scan-and-connect thread started by a go* method while the semaphore was free. It files each
     * result as searchDEV does, and connects only when exactly one device is found and it is
     * bound. The permit taken by the go* method is released when the thread ends.
     */
    private class connectDevice extends Thread {
        private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();

        @Override
        public void run() {
            Looper.prepare();
            // The scan list is a field of this thread, so each new connectDevice starts with an
            // empty list.
            if (BTDevCtrl.BTScan(5, mList)) {
                for (int i = 0; i < mList.size(); i++) {
                    Map<String, String> tmpMap = mList.get(i);
                    String name = tmpMap.get("Name");
                    String mac = tmpMap.get("Mac");
                    Map<String, Object> addMap = new HashMap<String, Object>();
                    addMap.put("Name", name);
                    addMap.put("Mac", mac);
                    addMap.put("Image", unselected);
                    // Bound devices are swapped to the head of pairedlist, and unbound ones are
                    // appended to newlist for a later bind.
                    if (deviceIsExist(name, mac)) {
                        for (int j = 0; j < pairedlist.size(); j++) {
                            Map<String, Object> mapSerch = pairedlist.get(j);
                            String macSerch = (String) mapSerch.get("Mac");
                            if (macSerch.equals(mac)) {
                                Map<String, Object> mapFirst = pairedlist.get(0);
                                pairedlist.set(0, addMap);
                                if (j != 0)
                                    pairedlist.set(j, mapFirst);
                                break;
                            }
                        }
                        Message msgRefresh = Message.obtain();
                        msgRefresh.what = 1;
                        msgRefresh.obj = pairedlist;
                        myHandler.sendMessage(msgRefresh);
                    } else {
                        newlist.add(addMap);
                        Message msgRefresh = Message.obtain();
                        msgRefresh.what = 2;
                        msgRefresh.obj = newlist;
                        myHandler.sendMessage(msgRefresh);
                    }
                }
                // Exactly one bound device: it connects with a zero amount (twelve zeros),
                // RunTimes 1 and a prompt for types 3 and 5, stores these in the shared
                // transaction parameters, then resets both types. One unbound device posts a
                // new-device question, several devices post 有多个设备, and none posts 没有发现设备.
                if (mList.size() == 1) {
                    Map<String, String> tmpMap = mList.get(0);
                    String name = tmpMap.get("Name");
                    String mac = tmpMap.get("Mac");
                    if (deviceIsExist(name, mac)) {
                        String money = "0.00";
                        if (money.length() == 0) {
                            money = null;
                        } else {
                            double PaytransAmount = Double.parseDouble(money);
                            // 0.00 formats to 000000000000, so the terminal receives a zero amount
                            // on this path.
                            money = String.format("%012.0f", PaytransAmount * 100);
                        }
                        int runTimes = 0;
                        if (TrackType == 3 || TrackType == 5) {
                            runTimes = 1;
                        }
                        Message msgNotice = Message.obtain();
                        msgNotice.what = 8;
                        msgNotice.obj = "连接设备: " + name + "...";
                        myHandler.sendMessage(msgNotice);
                        String display = null;
                        if (TrackType == 5) {
                            display = "请确认交易金额：";
                        } else if (TrackType == 3) {
                            display = "发起交易金额：";
                        }
                        RunTimes = runTimes;
                        TransAmount = money;
                        TransAmountBack = null;
                        Title = display;
                        // TrackType is read into runTimes and display before this call, because it
                        // is reset to 0 right after BTConnect returns.
                        BTDevCtrl.BTConnect(name, mac, 0);
                        TrackType = 0;
                        TrackTypeback = 0;
                        Message changeType = Message.obtain();
                        changeType.what = 7;
                        changeType.arg1 = TrackType;
                        myHandler.sendMessage(changeType);
                    } else {
                        Message msgNotice = Message.obtain();
                        msgNotice.what = 8;
                        msgNotice.obj = "是否连接新设备";
                        myHandler.sendMessage(msgNotice);
                    }
                } else if (mList.size() > 1) {
                    Message msgNotice = Message.obtain();
                    msgNotice.what = 8;
                    msgNotice.obj = "有多个设备";
                    myHandler.sendMessage(msgNotice);
                } else {
                    Message msgErr = Message.obtain();
                    msgErr.what = 8;
                    msgErr.obj = "没有发现设备";
                    myHandler.sendMessage(msgErr);
                }
            } else {
                Message msgErr = Message.obtain();
                msgErr.what = 8;
                msgErr.obj = "请先打开蓝牙";
                myHandler.sendMessage(msgErr);
            }
            Log.e(TAG, "退出连接");
            // Guarded release returns the permit taken by the go* method that started this thread.
            if (Trackavailable.availablePermits() == 0) {
                Trackavailable.release();
            }
        }
    }

}
