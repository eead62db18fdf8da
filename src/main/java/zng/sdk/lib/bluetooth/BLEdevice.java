/*
 * Drives a Bluetooth Low Energy link for the device base class. Scanning reports found devices to
 * a listener, and connecting opens a GATT client whose callbacks pick one of three known service
 * layouts and then turn on notifications one characteristic at a time. Progress and incoming data
 * reach the base class's handDataRecv handler as messages: arg1 is 1 when setup finishes, 2 for
 * received bytes and 3 for a failure or disconnection. Outgoing commands are cut into 20-byte
 * packets and written on one background thread per command. The callbacks share mDevType, mIndex,
 * mBluetoothGatt and mBluetoothGattService, so send writes nothing until connect has set the GATT
 * client.
 */
package zng.sdk.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.UUID;

import zng.sdk.lib.interfaces.DataListener;
import zng.sdk.lib.interfaces.ScanStateListener;
import zng.sdk.lib.model.DevItem;

public class BLEdevice extends device {

    /**
     * Row chosen in the UUID tables, set to the index of the first service found during discovery;
     * it stays 0 until then.
     */
    private int mDevType = 0;
    /**
     * Position of the next read characteristic whose notifications are to be enabled;
     * InitBledevice resets it to 0 and onDescriptorWrite advances it.
     */
    private int mIndex = 0;
    /**
     * Guards stopscan so stopLeScan is only called after scan has started a scan.
     */
    private boolean mScanning = false;

    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    private final BluetoothGattCallback mGattCallback;

    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattService mBluetoothGattService;


    private static final String TAG = "BLEdevice";


    /**
     * Tried in this order after discovery; the index of the first one the peripheral offers
     * becomes mDevType and matches MPOS_DUAL, MPOS_SINGLE or MPOS_NEWSINGLE.
     */
    final UUID[] serviceUuids = new UUID[]{
            UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb"),
            UUID.fromString("0000cc01-0000-1000-8000-00805f9b34fb"),
            UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")};
    /**
     * One row per entry of serviceUuids; every characteristic in the chosen row gets notifications
     * enabled, so row 0 needs one descriptor write and rows 1 and 2 need six each.
     */
    final UUID[][] character_read_Uuids =
            {{UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb")},
                    {UUID.fromString("0000ce01-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("0000ce02-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("0000ce03-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("0000ce04-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("0000ce05-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("0000ce06-0000-1000-8000-00805f9b34fb")},
                    {UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("0000fff7-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("0000fff8-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("0000fff9-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("0000fffa-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("0000fffb-0000-1000-8000-00805f9b34fb")}
            };
    /**
     * Same row layout as the read table, but sendData only uses the last entry of a row: ff01 for
     * row 0, cd06 for row 1 and fffb for row 2, the last of which is also in the notify list.
     */
    final UUID[][] character_write_Uuids =
            {{UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb")},
                    {UUID.fromString("0000cd01-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("0000cd02-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("0000cd03-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("0000cd04-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("0000cd05-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("0000cd06-0000-1000-8000-00805f9b34fb")},
                    {UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("0000fff7-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("0000fff8-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("0000fff9-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("0000fffa-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("0000fffb-0000-1000-8000-00805f9b34fb")}
            };

    /**
     * uuid for 2902 descriptor,tells the server,start indicate,notify
     */
    private final static UUID UUIDDes = UUID
            .fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Largest payload per characteristic write; with the default ATT MTU of 23 bytes, 3 go to the
     * header and 20 remain.
     */
    public static final int ServerBufferSize = 20;

    public BLEdevice(Context context_lib, DataListener recvListener) {
        super(context_lib, recvListener);

        mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
            private boolean isNameValide(String name){
                return true;
            }

            @Override
            public void onLeScan(final BluetoothDevice t_device, final int rssi,
                                 byte[] scanRecord) {
                // isNameValide accepts every name, including null, so no scan result is filtered
                // here.
                if(isNameValide(t_device.getName())) {
                    DevItem dev = new DevItem(t_device.getName(), t_device.getAddress(),
                            t_device.getBondState() == BluetoothDevice.BOND_BONDED, rssi);
                    // The listener is checked first, so addDevice from the base class is not
                    // called once stopscan has cleared the listener; addDevice then decides
                    // whether the result is passed on.
                    if (mScanListener != null && addDevice(dev)) {
                        mScanListener.onBluetoothDeviceFound(dev);
                    }
                }

            }
        };

        // Setup runs as a chain: connecting triggers service discovery, discovery picks the layout
        // and starts notification setup, and each finished descriptor write starts the next one.
        mGattCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                                int newState) {
                // 连接成功，newState = 2
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // 连接成功的回调
                    mIsConnected = true;
                    Log.d(TAG, "Connected from GATT server.");
                    // Service discovery must finish before any characteristic can be looked up;
                    // onServicesDiscovered continues the setup.
                    gatt.discoverServices();
                }
                // 连接失败 newState = 0
                else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // 连接不成功的回调
                    mIsConnected = false;
                    // Closes the callback's gatt only while the field is still set; after
                    // disconnect or close has nulled it, they have already closed it.
                    if (mBluetoothGatt != null) {
                        gatt.close();
                    }
                    Log.d(TAG, "Disconnected from GATT server.");
                    // arg1 3 tells the handler the link failed or dropped; it is sent for every
                    // disconnection this callback receives.
                    Message msg = handDataRecv.obtainMessage();
                    msg.arg1 = 3;
                    handDataRecv.sendMessage(msg);/*连接发生异常*/
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                // 返回的参数 status =0 表示发现成功。
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Log.d(TAG, "Discovered from GATT server.");
                    // The first match wins: a peripheral offering both ff00 and cc01 is treated as
                    // type 0.
                    for(int i=0;i<serviceUuids.length;i++) {
                        mBluetoothGattService = gatt.getService(serviceUuids[i]);
                        if (mBluetoothGattService != null) {
                            InitBledevice(i);
                            break;
                        }
                    }
                    // Also reached when the loop ran to the end, because the last getService call
                    // left the field null.
                    if (mBluetoothGattService == null) {
                        sendSetupFailed();
                    }

                } else {
                    Log.d(TAG, "onServicesDiscovered received: " + status);
                    Message msg = handDataRecv.obtainMessage();
                    msg.arg1 = 3;
                    handDataRecv.sendMessage(msg);
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt,
                                                BluetoothGattCharacteristic characteristic) {
                String strUUIDForNotifyChar = characteristic.getUuid().toString();
                Log.i("BleTrace", " strUUIDForNotifyChar " + strUUIDForNotifyChar);


                // The value array is handed to the handler as-is in obj, with its length in arg2,
                // and is read later when the message is handled.
                byte[] buffer = characteristic.getValue();
                Message msg = handDataRecv.obtainMessage();
                msg.arg1 = 2;
                msg.obj = buffer;
                msg.arg2 = buffer.length;
                handDataRecv.sendMessage(msg);

            }

            //Callback reporting the result of a descriptor write operation.
            @Override
            public void onDescriptorWrite(BluetoothGatt gatt,
                                          BluetoothGattDescriptor descriptor,
                                          int status) {
                // The write status is not checked; every completion advances to the next
                // characteristic. Android allows one pending GATT operation at a time, which is
                // why each descriptor write is started from here and not in a loop.
                mIndex++;
                Init_Mpos(mIndex);
            }

            @Override
            // 发送数据成功之后的回调，根据status判断是否成功
            public void onCharacteristicWrite(BluetoothGatt gatt,
                                              BluetoothGattCharacteristic characteristic, int status) {
                // Only logged; the sending thread does not wait for this result and keeps writing
                // packets.
                if (status != BluetoothGatt.GATT_SUCCESS) {/*发标异常*/
                    Log.e(TAG, "Send failed!!!!");
                }
            }
        };
    }

    /**
     * Does nothing but log when the adapter from the base class is null.
     */
    public void scan(ScanStateListener scanListener) {
        if (adapter == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // Stops any earlier scan first so the old listener is dropped before the new one is
        // stored.
        stopscan();
        mScanListener = scanListener;
        mScanning = true;
        adapter.startLeScan(mLeScanCallback);

    }

    /**
     * The listener is set to null before stopLeScan so late results are not forwarded.
     */
    public void stopscan() {
        if (adapter == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        if (mScanning) {
            mScanListener = null;
            mScanning = false;
            adapter.stopLeScan(mLeScanCallback);

        }
        // Called even when no scan was running.
        clear();
    }

    /**
     * Always returns true; success or failure of the connection arrives later through
     * onConnectionStateChange.
     */
    public boolean connect(BluetoothDevice bt_dev) {
        // Tears down any previous scan and GATT client so the callbacks serve one connection;
        // autoConnect false asks for a direct connection attempt.
        close();
        mBluetoothGatt = bt_dev.connectGatt(mContext, false, mGattCallback);
        return true;
    }

    /**
     * Unlike disconnect, this closes the GATT client even when no connection was reported, such as
     * while a connect is still pending.
     */
    public void close() {
        stopscan();
        disconnect();
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    /**
     * Does nothing unless onConnectionStateChange has set mIsConnected.
     */
    public void disconnect() {
        if (mIsConnected) {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
                mBluetoothGatt = null;
            }
            mIsConnected = false;
        }
    }


    /**
     * Each value equals the serviceUuids index it stands for; MPOS_MAX is the row count and is not
     * used by the switch.
     */
    final int MPOS_DUAL = 0;
    final int MPOS_SINGLE = 1;
    final int MPOS_NEWSINGLE = 2;
    final int MPOS_MAX = 3;

    /**
     * Reports a setup failure with the same arg1 3 as a disconnection.
     */
    private void sendSetupFailed() {
        Message msg = handDataRecv.obtainMessage();
        msg.arg1 = 3;
        handDataRecv.sendMessage(msg);
    }

    /**
     * Resets mIndex so notification setup starts at the row's first characteristic; a type outside
     * 0 to 2 returns false without touching the device.
     */
    private boolean InitBledevice(int type) {
        boolean ret = false;
        mDevType = type;
        mIndex = 0;
        switch (mDevType) {
            case MPOS_DUAL:
            case MPOS_SINGLE:
            case MPOS_NEWSINGLE:
                ret = Init_Mpos(0);
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Enables notifications for the read characteristic at index, or reports completion once index
     * passes the end of the row. Example: for type 1, calls with 0 to 5 each write a descriptor,
     * and the call with 6, made by the sixth onDescriptorWrite, posts arg1 1.
     */
    private boolean Init_Mpos(int index) {
        boolean ret = false;
        if(index < character_read_Uuids[mDevType].length) {
            BluetoothGattCharacteristic gattCharacteristics = mBluetoothGattService
                    .getCharacteristic(character_read_Uuids[mDevType][index]);
            if (gattCharacteristics == null) {
                sendSetupFailed();
                return ret;
            }
            // Enables local delivery to onCharacteristicChanged; the peripheral also needs the
            // 2902 descriptor written below before it sends notifications.
            mBluetoothGatt.setCharacteristicNotification(gattCharacteristics, true);
            final BluetoothGattDescriptor descriptor = gattCharacteristics
                    .getDescriptor(UUIDDes);
            if (descriptor == null) {
                sendSetupFailed();
                return ret;
            }
            descriptor
                    .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);

        }
        else{
            // 所有通知都已开启，连接完成
            Message msg = handDataRecv.obtainMessage();
            msg.arg1 = 1;
            handDataRecv.sendMessage(msg);
        }
        // True also when completion was posted; false only when a characteristic or its descriptor
        // is missing, and the chain then stops.
        ret = true;
        return ret;
    }

    @Override
    public void send(byte[] command) {
        // Each call runs on its own thread, so send returns before any packet is written. The
        // threads take turns on this device, so the packets of two commands never interleave.
        new Thread(new SendAllData(command)).start();
    }


    /**
     * 功能：发送数据，一次最多20字节
     */
    private class SendAllData implements Runnable {
        private byte[] data = null;

        /**
         * Keeps the caller's array without copying it, so changing the array before the thread
         * runs changes what is sent.
         */
        private SendAllData(byte[] b) {
            data = b;
        }

        /**
         * Logs each packet as space-separated two-digit hex, for example 0A FF for the bytes 10
         * and -1.
         */
        public void PrintBytes(byte[] bytes) {
            if (bytes != null) {
                final StringBuilder stringBuilder = new StringBuilder(bytes.length);
                for (byte byteChar : bytes)
                    stringBuilder.append(String.format("%02X ", byteChar));
                Log.i(TAG, " :" + stringBuilder.toString());
            }
        }

        /**
         * Example: 45 bytes go out as packets of 20, 20 and 5 bytes with 40 ms after each, about
         * 120 ms of sleeping; it returns false only for a null array, and run ignores the result.
         */
        private boolean QppSendNextData() {
            boolean sent = false;
            if (data != null) {
                int length = data.length;
                int index = 0;
                while (index < length) {
                    int sendLen;
                    // The last packet carries the remainder; an empty array sends nothing and
                    // still counts as sent.
                    if (length - index < ServerBufferSize) {
                        sendLen = length - index;
                    } else {
                        sendLen = ServerBufferSize;//下发数据最大为20字节，超过需要拆分
                    }
                    byte[] tempArray = new byte[sendLen];
                    System.arraycopy(data, index, tempArray, 0,
                            sendLen);
                    PrintBytes(tempArray);
                    sendData(tempArray);

                    index += sendLen;
                    // 发送下一包数据前等待40毫秒
                    try {
                        // Spaces the writes because writeCharacteristic's outcome is not awaited;
                        // an interrupt is printed and the loop goes on.
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }//end while
                sent = true;//全部数据发送过了，就认为成功
            } else {
                Log.e(TAG, "data is empty");
            }
            return sent;
        }

        private void sendData(byte[] tempArray) {
            try {
                if (mBluetoothGatt != null) {
                    // Always writes to the last characteristic of the row chosen by mDevType.
                    int idx = character_write_Uuids[mDevType].length-1;
                    BluetoothGattCharacteristic gattCharacteristic =
                            mBluetoothGattService.getCharacteristic(character_write_Uuids[mDevType][idx]);
                    gattCharacteristic.setValue(tempArray);
                    mBluetoothGatt.writeCharacteristic(gattCharacteristic);
                }
            } catch (Exception ex) {
                // Any exception while looking up or writing, such as a characteristic the service
                // lacks, is printed and only this packet is lost.
                ex.printStackTrace();
            }
        }


        @Override
        public void run() {
            // Locking the device object makes command threads run one after another, though not
            // necessarily in the order send was called.
            synchronized (BLEdevice.this) {
                QppSendNextData();
            }
        }

    }

}
