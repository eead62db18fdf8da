/*
 * Collects shared constants and static helpers for talking to a Bluetooth POS device: message
 * codes, command byte arrays, a table-driven CRC-16, hex string conversion, DES encryption and a
 * phone-number check. Log text passed to insertData is posted to a Handler, which appends a
 * timestamped line to the app-private buffer file tmp.BTLog. Once that buffer holds at least 128
 * bytes, the first 128 are RSA-encrypted and appended to a per-day file named yyyy-MM-dd.BTLog.
 * deleteLog later removes per-day files more than five days old. Both paths need the static
 * Context mActivity to be set first; outputLog instead appends plain text to a file on external
 * storage.
 */
package com.prilalix.bluetooth;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.Semaphore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class BTInfo {
	/*---------Bluetooth Communication UUID----------*/
	protected static final UUID MY_UUID = UUID
			.fromString("");
	/*---------Function Flag Declaration----------*/
	protected static final boolean BT_DEBUG = true;
	/**
	 * Log tag used when the log handler reports a write failure.
	 */
	protected static final String TAG = "BLETooth";
	/*---------Handle State Instruction Declaration----------*/
	protected static final int VERSION = 43520;
	/**
	 * Together with VERSION above, these codes form one consecutive run of sixteen values, so a
	 * new code should take the next free value to stay distinct from the others.
	 */
	protected static final int TRACKDATA = 43521;
	protected static final int SECONDDATA = 43522;
	protected static final int CANCEL = 43523;
	protected static final int RESULTFAIL = 43524;
	protected static final int SECONDDATAFAIL = 43525;
	protected static final int SCANSTATE = 43526;
	protected static final int CONNECTSTATE = 43527;
	protected static final int SIGNANDTEL = 43528;
	protected static final int BANDSURE = 43529;
	protected static final int PINDATA = 43530;
	protected static final int CHANGETYPE = 43531;
	protected static final int STOPTRACK = 43532;
	protected static final int STATECHANGE = 43533;
	protected static final int CLEARG2 = 43534;
	protected static final int CONNECTFAILED = 43535;
	/*----------BT Command set for POS----------*/
	protected static final byte[] UNCONNECT = new byte[] {}; // 01)连接
	/**
	 * final fixes only the array reference; the bytes can still be written, so patching one of
	 * these commands in place changes it for every later user in the process.
	 */
	protected static final byte[] CHANGETIME = new byte[] { (byte) 0xA4, (byte) 0xA4, (byte) 0x07,
		(byte) 0x03, (byte) 0x01, (byte) 0x09, (byte) 0x0A, (byte) 0x02, (byte) 0x00, (byte) 0x00 }; // 02)下发时间
	protected static final byte[] GETRAND = new byte[] { (byte) 0x00, (byte) 0x84, (byte) 0x00, (byte) 0x00,
		(byte) 0x08}; // 03)获取随机数
	protected static final byte[] MAKESURE = new byte[] { (byte) 0x00, (byte) 0xC1, (byte) 0x00, (byte) 0x00,
		(byte) 0x08}; // 04)认证指令
	protected static final byte[] UPDATE = new byte[] { (byte) 0x00, (byte) 0xC2, (byte) 0x00, (byte) 0x00,
		(byte) 0x00}; // 05)增加公钥
	protected static final byte[] UPDATECRC = new byte[] { (byte) 0x00, (byte) 0xC3, (byte) 0x00, (byte) 0x00,
		(byte) 0x03}; // 06)查询公钥CRC
	protected static final byte[] READUPDATE = new byte[] { (byte) 0x00, (byte) 0xA0, (byte) 0x00, (byte) 0x00,
		(byte) 0xC8}; // 07)读取数据
	protected static final byte[] CLEARCOS = new byte[] { (byte) 0x00, (byte) 0xA2, (byte) 0x00, (byte) 0x00,
		(byte) 0x08}; // 08)擦除数据

	/**
	 * Created in a static initializer with the no-argument constructor, so it is bound to the
	 * Looper of the thread that first loads this class. Every logging message is processed on that
	 * one thread, which keeps appends to the buffer file and to the dated files in sequence.
	 */
	private static Handler myMessage = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages are dropped without a trace until mActivity is set, and any message whose
			// obj is null is ignored too.
			if (msg.obj != null && mActivity != null) {
				// ------Local Log Files------
				String tmpFile = "tmp.BTLog";
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String ctime = formatter.format(new Date());
				// Each entry becomes one CRLF-terminated line such as "[<date> <time>]: text", and
				// the handler casts obj to String, so only strings may be posted here.
				String wData = "[" + ctime + "]: " + (String) msg.obj + "\r\n";
				FileOutputStream outStream = null;
				FileOutputStream tmpStream = null;
				FileInputStream inStream = null;
				try {
					// 写原文字节数组
					byte[] Text = wData.getBytes("UTF-8");
					// 写文件
					tmpStream = mActivity.openFileOutput(tmpFile,
							Context.MODE_APPEND);
					// MODE_APPEND adds the new line to whatever is left in the buffer from earlier
					// entries.
					if (tmpStream != null) {
						tmpStream.write(Text);
						tmpStream.close();
						tmpStream = null;
						// The buffer is reopened for reading so the freshly appended bytes are
						// included in the length check.
						inStream = mActivity.openFileInput(tmpFile);
						if (inStream != null) {
							int fileLen = 0;
							// available() serves as the file length; all bytes are read into data
							// in one call below.
							fileLen = inStream.available();
							// Only one 128-byte block is moved per message, however large the
							// buffer is. Example: 100 buffered bytes plus a 40-byte entry make
							// 140, so 128 are encrypted and the remaining 12 go back into the
							// buffer.
							if (fileLen >= 128) {
								SimpleDateFormat formatterDate = new SimpleDateFormat(
										"yyyy-MM-dd");
								String dtime = formatterDate.format(new Date());
								String modulus = "";
								String publicExponent = "65537";
								byte[] data = new byte[fileLen];
								byte[] plainData = new byte[128];
								if (inStream.read(data) != -1) {
									// The block is always exactly 128 bytes, because RSA with
									// NoPadding encrypts a single block per doFinal and that block
									// must fit the key's modulus length; if the key and the block
									// size disagree, encryption throws into the catch below.
									System.arraycopy(data, 0, plainData, 0, 128);
									outStream = mActivity.openFileOutput(dtime
											+ ".BTLog", Context.MODE_APPEND);
									if (outStream != null) {
										// If getPublicKey fails it returns null, and the exception
										// that follows when the cipher is used lands in the catch
										// block below.
										RSAPublicKey publicKey = getPublicKey(
												modulus, publicExponent);
										Cipher cipher = Cipher
												.getInstance("RSA/ECB/NoPadding");
										cipher.init(Cipher.ENCRYPT_MODE, publicKey);
										byte[] enBytes = cipher.doFinal(plainData);
										outStream.write(enBytes);
										outStream.close();
										outStream = null;
									} else {
										if (inStream != null) {
											inStream.close();
										}
										// Without a dated output stream the buffer file is left as
										// it is and the method returns.
										return;
									}
								}
								if (inStream != null) {
									inStream.close();
								}
								inStream = null;
								// extLen counts the bytes past the encrypted block; they will
								// start the next block.
								int extLen = fileLen - 128;
								// MODE_PRIVATE truncates the buffer, so only the leftover bytes
								// survive the rewrite.
								tmpStream = mActivity.openFileOutput(tmpFile,
										Context.MODE_PRIVATE);
								if (tmpStream != null) {
									if (extLen > 0) {
										byte[] extData = new byte[extLen];
										for (int i = 0; i < extLen; i++) {
											extData[i] = data[i + 128];
										}
										tmpStream.write(extData);
									} else {
										// When nothing is left over, the buffer is rewritten as a
										// single byte of value 0, which then counts toward the
										// next 128-byte block.
										tmpStream.write(0);
									}
									tmpStream.close();
								}
							} else {
								if (inStream != null) {
									inStream.close();
								}
							}
						}
					}
				} catch (Exception e) {
					// Whatever stream is still open at the failure point is closed, so a failed
					// write leaves no open handle behind.
					if (outStream != null) {
						try {
							outStream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					if (tmpStream != null) {
						try {
							tmpStream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					if (inStream != null) {
						try {
							inStream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					e.printStackTrace();
					Log.e(TAG, "Log write Error: " + e.getMessage());
				}
			}
		}
	};

	/**
	 * Null input is ignored. Message.obtain takes a message from Android's pool, and sending it
	 * only queues the write, so the caller returns before the file work happens.
	 */
	protected static void insertData(String data) {
		if (data != null) {
			Message writeMsg = Message.obtain();
			writeMsg.obj = data;
			myMessage.sendMessage(writeMsg);
		}
	}

	/**
	 * Writes message as given, with no timestamp or line break added, using the platform default
	 * charset. The file is reopened and closed on every call, and I/O failures are only printed.
	 */
	public void outputLog(String message) {
		if (message != null) {
			File logFile = new File(sdFile, "BLEBlueToothLog.txt");
			try {
				BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(logFile, true)));
				out.write(message);
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Lookup table with one 16-bit entry for each possible byte value. The static block below
	 * fills it once when the class loads, and CRC16 reads it.
	 */
	private static short[] crc16tab = new short[256];
	static {
		crc16tab[0] = 0x0000;
		crc16tab[1] = 0x1021;
		crc16tab[2] = 0x2042;
		crc16tab[3] = 0x3063;
		crc16tab[4] = 0x4084;
		crc16tab[5] = 0x50a5;
		crc16tab[6] = 0x60c6;
		crc16tab[7] = 0x70e7;
		crc16tab[8] = (short) 0x8108;
		crc16tab[9] = (short) 0x9129;
		crc16tab[10] = (short) 0xa14a;
		crc16tab[11] = (short) 0xb16b;
		crc16tab[12] = (short) 0xc18c;
		crc16tab[13] = (short) 0xd1ad;
		crc16tab[14] = (short) 0xe1ce;
		crc16tab[15] = (short) 0xf1ef;
		crc16tab[16] = 0x1231;
		crc16tab[17] = 0x0210;
		crc16tab[18] = 0x3273;
		crc16tab[19] = 0x2252;
		crc16tab[20] = 0x52b5;
		crc16tab[21] = 0x4294;
		crc16tab[22] = 0x72f7;
		crc16tab[23] = 0x62d6;
		crc16tab[24] = (short) 0x9339;
		crc16tab[25] = (short) 0x8318;
		crc16tab[26] = (short) 0xb37b;
		crc16tab[27] = (short) 0xa35a;
		crc16tab[28] = (short) 0xd3bd;
		crc16tab[29] = (short) 0xc39c;
		crc16tab[30] = (short) 0xf3ff;
		crc16tab[31] = (short) 0xe3de;
		crc16tab[32] = 0x2462;
		crc16tab[33] = 0x3443;
		crc16tab[34] = 0x0420;
		crc16tab[35] = 0x1401;
		crc16tab[36] = 0x64e6;
		crc16tab[37] = 0x74c7;
		crc16tab[38] = 0x44a4;
		crc16tab[39] = 0x5485;
		crc16tab[40] = (short) 0xa56a;
		crc16tab[41] = (short) 0xb54b;
		crc16tab[42] = (short) 0x8528;
		crc16tab[43] = (short) 0x9509;
		crc16tab[44] = (short) 0xe5ee;
		crc16tab[45] = (short) 0xf5cf;
		crc16tab[46] = (short) 0xc5ac;
		crc16tab[47] = (short) 0xd58d;
		crc16tab[48] = 0x3653;
		crc16tab[49] = 0x2672;
		crc16tab[50] = 0x1611;
		crc16tab[51] = 0x0630;
		crc16tab[52] = 0x76d7;
		crc16tab[53] = 0x66f6;
		crc16tab[54] = 0x5695;
		crc16tab[55] = 0x46b4;
		crc16tab[56] = (short) 0xb75b;
		crc16tab[57] = (short) 0xa77a;
		crc16tab[58] = (short) 0x9719;
		crc16tab[59] = (short) 0x8738;
		crc16tab[60] = (short) 0xf7df;
		crc16tab[61] = (short) 0xe7fe;
		crc16tab[62] = (short) 0xd79d;
		crc16tab[63] = (short) 0xc7bc;
		crc16tab[64] = 0x48c4;
		crc16tab[65] = 0x58e5;
		crc16tab[66] = 0x6886;
		crc16tab[67] = 0x78a7;
		crc16tab[68] = 0x0840;
		crc16tab[69] = 0x1861;
		crc16tab[70] = 0x2802;
		crc16tab[71] = 0x3823;
		crc16tab[72] = (short) 0xc9cc;
		crc16tab[73] = (short) 0xd9ed;
		crc16tab[74] = (short) 0xe98e;
		crc16tab[75] = (short) 0xf9af;
		crc16tab[76] = (short) 0x8948;
		crc16tab[77] = (short) 0x9969;
		crc16tab[78] = (short) 0xa90a;
		crc16tab[79] = (short) 0xb92b;
		crc16tab[80] = 0x5af5;
		crc16tab[81] = 0x4ad4;
		crc16tab[82] = 0x7ab7;
		crc16tab[83] = 0x6a96;
		crc16tab[84] = 0x1a71;
		crc16tab[85] = 0x0a50;
		crc16tab[86] = 0x3a33;
		crc16tab[87] = 0x2a12;
		crc16tab[88] = (short) 0xdbfd;
		crc16tab[89] = (short) 0xcbdc;
		crc16tab[90] = (short) 0xfbbf;
		crc16tab[91] = (short) 0xeb9e;
		crc16tab[92] = (short) 0x9b79;
		crc16tab[93] = (short) 0x8b58;
		crc16tab[94] = (short) 0xbb3b;
		crc16tab[95] = (short) 0xab1a;
		crc16tab[96] = 0x6ca6;
		crc16tab[97] = 0x7c87;
		crc16tab[98] = 0x4ce4;
		crc16tab[99] = 0x5cc5;
		crc16tab[100] = 0x2c22;
		crc16tab[101] = 0x3c03;
		crc16tab[102] = 0x0c60;
		crc16tab[103] = 0x1c41;
		crc16tab[104] = (short) 0xedae;
		crc16tab[105] = (short) 0xfd8f;
		crc16tab[106] = (short) 0xcdec;
		crc16tab[107] = (short) 0xddcd;
		crc16tab[108] = (short) 0xad2a;
		crc16tab[109] = (short) 0xbd0b;
		crc16tab[110] = (short) 0x8d68;
		crc16tab[111] = (short) 0x9d49;
		crc16tab[112] = 0x7e97;
		crc16tab[113] = 0x6eb6;
		crc16tab[114] = 0x5ed5;
		crc16tab[115] = 0x4ef4;
		crc16tab[116] = 0x3e13;
		crc16tab[117] = 0x2e32;
		crc16tab[118] = 0x1e51;
		crc16tab[119] = 0x0e70;
		crc16tab[120] = (short) 0xff9f;
		crc16tab[121] = (short) 0xefbe;
		crc16tab[122] = (short) 0xdfdd;
		crc16tab[123] = (short) 0xcffc;
		crc16tab[124] = (short) 0xbf1b;
		crc16tab[125] = (short) 0xaf3a;
		crc16tab[126] = (short) 0x9f59;
		crc16tab[127] = (short) 0x8f78;
		crc16tab[128] = (short) 0x9188;
		crc16tab[129] = (short) 0x81a9;
		crc16tab[130] = (short) 0xb1ca;
		crc16tab[131] = (short) 0xa1eb;
		crc16tab[132] = (short) 0xd10c;
		crc16tab[133] = (short) 0xc12d;
		crc16tab[134] = (short) 0xf14e;
		crc16tab[135] = (short) 0xe16f;
		crc16tab[136] = 0x1080;
		crc16tab[137] = 0x00a1;
		crc16tab[138] = 0x30c2;
		crc16tab[139] = 0x20e3;
		crc16tab[140] = 0x5004;
		crc16tab[141] = 0x4025;
		crc16tab[142] = 0x7046;
		crc16tab[143] = 0x6067;
		crc16tab[144] = (short) 0x83b9;
		crc16tab[145] = (short) 0x9398;
		crc16tab[146] = (short) 0xa3fb;
		crc16tab[147] = (short) 0xb3da;
		crc16tab[148] = (short) 0xc33d;
		crc16tab[149] = (short) 0xd31c;
		crc16tab[150] = (short) 0xe37f;
		crc16tab[151] = (short) 0xf35e;
		crc16tab[152] = 0x02b1;
		crc16tab[153] = 0x1290;
		crc16tab[154] = 0x22f3;
		crc16tab[155] = 0x32d2;
		crc16tab[156] = 0x4235;
		crc16tab[157] = 0x5214;
		crc16tab[158] = 0x6277;
		crc16tab[159] = 0x7256;
		crc16tab[160] = (short) 0xb5ea;
		crc16tab[161] = (short) 0xa5cb;
		crc16tab[162] = (short) 0x95a8;
		crc16tab[163] = (short) 0x8589;
		crc16tab[164] = (short) 0xf56e;
		crc16tab[165] = (short) 0xe54f;
		crc16tab[166] = (short) 0xd52c;
		crc16tab[167] = (short) 0xc50d;
		crc16tab[168] = 0x34e2;
		crc16tab[169] = 0x24c3;
		crc16tab[170] = 0x14a0;
		crc16tab[171] = 0x0481;
		crc16tab[172] = 0x7466;
		crc16tab[173] = 0x6447;
		crc16tab[174] = 0x5424;
		crc16tab[175] = 0x4405;
		crc16tab[176] = (short) 0xa7db;
		crc16tab[177] = (short) 0xb7fa;
		crc16tab[178] = (short) 0x8799;
		crc16tab[179] = (short) 0x97b8;
		crc16tab[180] = (short) 0xe75f;
		crc16tab[181] = (short) 0xf77e;
		crc16tab[182] = (short) 0xc71d;
		crc16tab[183] = (short) 0xd73c;
		crc16tab[184] = 0x26d3;
		crc16tab[185] = 0x36f2;
		crc16tab[186] = 0x0691;
		crc16tab[187] = 0x16b0;
		crc16tab[188] = 0x6657;
		crc16tab[189] = 0x7676;
		crc16tab[190] = 0x4615;
		crc16tab[191] = 0x5634;
		crc16tab[192] = (short) 0xd94c;
		crc16tab[193] = (short) 0xc96d;
		crc16tab[194] = (short) 0xf90e;
		crc16tab[195] = (short) 0xe92f;
		crc16tab[196] = (short) 0x99c8;
		crc16tab[197] = (short) 0x89e9;
		crc16tab[198] = (short) 0xb98a;
		crc16tab[199] = (short) 0xa9ab;
		crc16tab[200] = 0x5844;
		crc16tab[201] = 0x4865;
		crc16tab[202] = 0x7806;
		crc16tab[203] = 0x6827;
		crc16tab[204] = 0x18c0;
		crc16tab[205] = 0x08e1;
		crc16tab[206] = 0x3882;
		crc16tab[207] = 0x28a3;
		crc16tab[208] = (short) 0xcb7d;
		crc16tab[209] = (short) 0xdb5c;
		crc16tab[210] = (short) 0xeb3f;
		crc16tab[211] = (short) 0xfb1e;
		crc16tab[212] = (short) 0x8bf9;
		crc16tab[213] = (short) 0x9bd8;
		crc16tab[214] = (short) 0xabbb;
		crc16tab[215] = (short) 0xbb9a;
		crc16tab[216] = 0x4a75;
		crc16tab[217] = 0x5a54;
		crc16tab[218] = 0x6a37;
		crc16tab[219] = 0x7a16;
		crc16tab[220] = 0x0af1;
		crc16tab[221] = 0x1ad0;
		crc16tab[222] = 0x2ab3;
		crc16tab[223] = 0x3a92;
		crc16tab[224] = (short) 0xfd2e;
		crc16tab[225] = (short) 0xed0f;
		crc16tab[226] = (short) 0xdd6c;
		crc16tab[227] = (short) 0xcd4d;
		crc16tab[228] = (short) 0xbdaa;
		crc16tab[229] = (short) 0xad8b;
		crc16tab[230] = (short) 0x9de8;
		crc16tab[231] = (short) 0x8dc9;
		crc16tab[232] = 0x7c26;
		crc16tab[233] = 0x6c07;
		crc16tab[234] = 0x5c64;
		crc16tab[235] = 0x4c45;
		crc16tab[236] = 0x3ca2;
		crc16tab[237] = 0x2c83;
		crc16tab[238] = 0x1ce0;
		crc16tab[239] = 0x0cc1;
		crc16tab[240] = (short) 0xef1f;
		crc16tab[241] = (short) 0xff3e;
		crc16tab[242] = (short) 0xcf5d;
		crc16tab[243] = (short) 0xdf7c;
		crc16tab[244] = (short) 0xaf9b;
		crc16tab[245] = (short) 0xbfba;
		crc16tab[246] = (short) 0x8fd9;
		crc16tab[247] = (short) 0x9ff8;
		crc16tab[248] = 0x6e17;
		crc16tab[249] = 0x7e36;
		crc16tab[250] = 0x4e55;
		crc16tab[251] = 0x5e74;
		crc16tab[252] = 0x2e93;
		crc16tab[253] = 0x3eb2;
		crc16tab[254] = 0x0ed1;
		crc16tab[255] = 0x1ef0;
	}

	/**
	 * Processes bytes from beg up to but not including end, starting from a CRC of 0, so an empty
	 * range (beg >= end) returns 0. Each step takes the high byte of the running CRC, XORs it with
	 * the next byte and masks it to 0–255 to pick a table entry, then XORs that entry into the CRC
	 * shifted left by 8. Example: one byte 0x01 from 0 gives index 1, so the result is
	 * crc16tab[1]. The result comes back as a signed short; mask with 0xFFFF for the unsigned
	 * value.
	 */
	protected static short CRC16(byte[] pBuffer, int beg, int end) {
		int counter = beg;
		short crc = 0;
		while (counter < end)
			crc = (short) ((crc << 8) ^ crc16tab[((crc >> 8) ^ pBuffer[counter++]) & 0x00FF]);
		return crc;
	}

	/**
	 * Returns the index of c in the uppercase hex digits, so '0'..'9' and 'A'..'F' map to 0..15;
	 * any other character yields -1 cast to a byte.
	 */
	private static byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * Returns null for null or empty input. Lowercase is accepted because the string is uppercased
	 * first. Example: "1f" becomes "1F" and gives 1<<4 | 15 = 0x1F.
	 */
	protected static byte[] strToHexByte(String hexString) {
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		hexString = hexString.toUpperCase();
		// Integer division drops a trailing odd character, so "ABC" yields the single byte 0xAB.
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			// A non-hex character does not throw: its -1 sets the high bits, so a bad low digit
			// makes the byte 0xFF and a bad high digit forces the upper nibble to F.
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return d;
	}

	/**
	 * Produces two lowercase hex digits per byte with no separators; null input gives an empty
	 * string.
	 */
	protected static String bytesToHexStr(byte[] bytes) {
		String returnStr = "";
		if (bytes != null) {
			for (int i = 0; i < bytes.length; i++) {
				// Adding 0x100 always yields three hex digits, and substring(1) drops the leading
				// 1 to keep a zero-padded pair. Example: byte 0x05 becomes 0x105, "105", then
				// "05"; a negative byte is first masked to 0..255.
				returnStr += Integer.toString((bytes[i] & 0xFF) + 0x100, 16)
						.substring(1);
			}
			return returnStr;
		} else {
			return returnStr;
		}
	}

	/**
	 * Both strings are parsed as decimal integers. Any parse or key-building failure is printed
	 * and null is returned, so callers must expect null.
	 */
	private static RSAPublicKey getPublicKey(String modulus, String exponent) {
		RSAPublicKey key = null;
		try {
			BigInteger b1 = new BigInteger(modulus);
			BigInteger b2 = new BigInteger(exponent);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			RSAPublicKeySpec keySpec = new RSAPublicKeySpec(b1, b2);
			key = (RSAPublicKey) keyFactory.generatePublic(keySpec);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return key;
	}
	
	/**
	 * Shared Context used for the private log files. The logging handler skips its work while this
	 * is null, but deleteLog dereferences it directly and so needs it set first.
	 */
	protected static Context mActivity = null;
	/**
	 * Keeps only names of at least 16 characters whose characters 10 to 15 are ".BTLog", which is
	 * the pattern the handler gives the dated files; the 9-character buffer tmp.BTLog never
	 * matches.
	 */
	protected static void deleteLog() {
		SimpleDateFormat formatterDate = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date();
		String[] fileList = mActivity.fileList();
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].length() >= 16
					&& fileList[i].substring(10, 16).equals(".BTLog")) {
				try {
					// A name whose first ten characters do not parse as yyyy-MM-dd throws
					// ParseException, which is printed, and that file is kept.
					Date befDate = formatterDate.parse(fileList[i].substring(0,
							10));
					// Integer division of epoch milliseconds by the number of milliseconds in a
					// day turns both dates into whole-day counts.
					long lt = curDate.getTime() / (86400000);
					long ct = befDate.getTime() / (86400000);
					// A file is deleted only when it is more than five day counts old: five days
					// back is kept, six is removed.
					if ((int) (lt - ct) > 5) {
						mActivity.deleteFile(fileList[i]);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Only the length (exactly 11) and the first character ('1') are checked, so other characters
	 * are not tested for being digits; null returns false.
	 */
	protected static boolean isMobileNO(String mobiles) {
		if (mobiles == null || mobiles.length() != 11
				|| !mobiles.substring(0, 1).equals("1")) {
			return false;
		} else {
			return true;
		}
	}
	
	//---DES ECB Encryption Method---
	protected static byte[] getEncCode(byte[] byteS) {
		// Encrypts with DES in ECB mode and no padding, so the input length must be a multiple of
		// 8 and equal 8-byte blocks give equal output blocks. Any failure, such as a wrong input
		// length or an unusable key, is printed and null is returned.
		byte[] byteFina = null;
		SecureRandom sr = new SecureRandom();
		try {
			DESKeySpec dks = new DESKeySpec(strToHexByte(""));
			// 创建一个密匙工厂，然后用它把DESKeySpec转换成
			// 一个SecretKey对象
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretkey = keyFactory.generateSecret(dks);
			// Cipher对象实际完成加密操作
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
			// 用密匙初始化Cipher对象
			cipher.init(Cipher.ENCRYPT_MODE, secretkey, sr);
			// 现在，获取数据并加密
			// 正式执行加密操作
			byteFina = cipher.doFinal(byteS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return byteFina;
	}
	
	/**
	 * A single permit, so only one caller holds it at a time; others block in acquire until the
	 * holder releases it.
	 */
	protected final Semaphore BLETrackAvailable = new Semaphore(1);
	/**
	 * These arrays are neither static nor final, so each instance owns its own copies, and writing
	 * into one instance's bytes does not affect any other instance.
	 */
	protected byte[] HEAD = new byte[]{
			(byte)0xA4,(byte)0xA4,(byte)0x00};
	protected byte[] TAG_03 = new byte[]{
			(byte)0x03,(byte)0x01,(byte)0x00};
	protected byte[] TAG_04 = new byte[]{
			(byte)0x04,(byte)0x01,(byte)0x00};
	protected byte[] TAG_06 = new byte[]{
			(byte)0x06,(byte)0x02,(byte)0x00,(byte)0x00};
	protected byte[] TAG_07 = new byte[]{
			(byte)0x07,(byte)0x01,(byte)0x00};
	protected byte[] TAG_09 = new byte[]{
			(byte)0x09,(byte)0x01,(byte)0x00};
	protected byte[] TAG_0C = new byte[]{
			(byte)0x0C,(byte)0x02,(byte)0x00,(byte)0x00};
	protected byte[] TAG_0D = new byte[]{
			(byte)0x0D,(byte)0x01,(byte)0x00};
	protected byte[] TAG_9A = new byte[]{
			(byte)0x9A,(byte)0x03,(byte)0x00,(byte)0x00,(byte)0x00};
	protected byte[] TAG_9C = new byte[]{};
	protected byte[] TAG_BB = new byte[]{
			(byte)0x00,(byte)0xBB,(byte)0x00,(byte)0x00,(byte)0x00};
	protected byte[] TAG_BD = new byte[]{
			(byte)0x00,(byte)0xBD,(byte)0x00,(byte)0x00,(byte)0x00};
	protected byte[] TAG_9F02 = new byte[]{
			(byte)0x9F,(byte)0x02,(byte)0x06,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00};
	protected byte[] TAG_9F03 = new byte[]{
			(byte)0x9F,(byte)0x03,(byte)0x06,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00};
	protected byte[] TAG_9F21 = new byte[]{
			(byte)0x9F,(byte)0x21,(byte)0x03,(byte)0x00,(byte)0x00,(byte)0x00};
	
	protected static final String DEVICEVERSION = "";
	protected static final int ISDEVICEONLINE = 0x9901;
	
	/**
	 * External storage root read once when the instance is created; outputLog writes its text file
	 * here.
	 */
	private File sdFile = Environment.getExternalStorageDirectory();
}
