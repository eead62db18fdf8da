/*
 * Converts between hex strings, byte arrays, ints and padded text, mostly by building
 * two-character hex strings and parsing them back. Bytes become hex through bytesToHexStr and hex
 * becomes bytes through strToHexByte. ASCIIToStr chains strToHexByte, GetString and
 * GetStringValue, and ToUInt16 chains bytesToHexStr with HexToInt. Every method is static and no
 * state is kept between calls.
 */
package com.prilalix.mpospayplugin.Utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;

public class ConvertTools {

	//将16进制的字符转成byte
	public static byte[] strToHexByte(String hexString)
	{

		// Null and empty input both give null; ASCIIToStr turns that null into an empty array.
		if (hexString == null || hexString.equals("")) {
			return null;
		}

		hexString = hexString.toUpperCase();

		// Only whole pairs are read, so an odd-length string drops its last character: "ABC"
		// yields the single byte 0xAB.
		int length = hexString.length() / 2;

		char[] hexChars = hexString.toCharArray();

		byte[] d = new byte[length];

		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			// The even-position digit is the high nibble and the odd one the low nibble: "7F"
			// gives 7 << 4 | 15 = 0x7F.
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}

		return d;
	}

	private static byte charToByte(char c) {
		// The index is the digit value 0-15; lowercase digits still work because strToHexByte
		// uppercases its input first.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	//将字节转成十六进制字符串
	public static String bytesToHexStr(byte[] bytes){
		String returnStr="";
		if(bytes!=null){
			for(int i=0;i<bytes.length;i++){
				// Adding 0x100 forces three hex digits, and dropping the first keeps a zero-padded
				// pair: byte 0x0A gives 0x10A, which is "10a", then "0a". The output is lowercase,
				// and null input gives "".
				returnStr+= Integer.toString( ( bytes[i] & 0xff ) + 0x100, 16).substring(1);
			}
        }
		return returnStr;
    }

	//将字节转成Base64字符串
	public static String byteToBase64String(byte[] src){
		return null;		
	}

	/**
	 * 将字符串按ASCII编码转成十六进制字符串
	 * @param src 源字符串
	 * @return 十六进制字符串
	 */
	public static String strToASCIIString(String src){
		byte[] bytes = null;
		try {
			// Each character becomes one byte, so "AB" gives "4142".
			bytes = src.getBytes("US-ASCII");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ConvertTools.bytesToHexStr(bytes);
	}
	
	/**
	 * 将Ascii编码字符串转普通字符串
	 * @param asciiStr
	 * @return
	 */
	public static String ASCIIToStr(String asciiStr){
		String tempString=null;
		byte[] bytes= ConvertTools.strToHexByte(asciiStr);
		// The byte-to-char cast sign-extends, so bytes above 0x7F become chars from U+FF80 to
		// U+FFFF.
		String res=GetString(bytes == null ? new byte[0] : bytes);
		 // The text ends at the first zero char, so trailing 00 padding is removed: "414200" gives
		 // "AB".
		 tempString=GetStringValue(res.toCharArray());
		 return tempString;
	}
	
	private static String GetString(byte[] bytes){
		StringBuffer tStringBuf = new StringBuffer();
        int tRecvCount = bytes.length; 
        
        char[] tChars = new char[tRecvCount];
        for (int i = 0; i < tRecvCount; i++) {
			tChars[i] = (char) bytes[i];
		}
        
        tStringBuf.append(tChars);
      
        return tStringBuf.toString();
	}
	
	
	/**
	 * 源字符串补位
	 * @param src:源字符串
	 * @param mul:倍数，确定补位后的总长
	 * @param converStr：补位字符串
	 * @param PreOrNext:0：向前补，1：向后补
	 * @return
	 */
	public static String StrCover(String src,int mul,String converStr,int PreOrNext){
		// mul must be non-zero or % throws ArithmeticException. StrCover("123", 4, "0", 0) gives
		// "0123". A PreOrNext other than 0 or 1 returns src unchanged.
		String tempStr=src;
		if(PreOrNext==0){
			while(tempStr.length()%mul!=0){
				tempStr=converStr+tempStr;
			}
		}else if(PreOrNext==1){
			while(tempStr.length()%mul!=0){
				tempStr+=converStr;
			}
		}
		
		return tempStr;
	}
	
	/**
	 * 十六进制转十进制
	 * @param HexStr
	 * @return
	 */
	public static int HexToInt(String HexStr){
		String hexStr=HexStr;
		// size starts at the place index of the leftmost digit, so "1F" gives 1*16 + 15 = 31. An
		// empty string gives 0, and a non-hex character makes parseInt throw
		// NumberFormatException.
		int size=hexStr.length()-1;
		int dec=0;
		char[] charHexStr=hexStr.toCharArray();
		int temp;
		for(char num:charHexStr){
			switch (Character.toUpperCase(num)) {
			case 'A':
				temp=10;
				break;
			case 'B':
				temp=11;
				break;
			case 'C':
				temp=12;
				break;
			case 'D':
				temp=13;
				break;
			case 'E':
				temp=14;
				break;
			case 'F':
				temp=15;
				break;
			default:
				temp=Integer.parseInt(Character.toString(num));
				break;
			}
			
			dec+=(int)(temp*Math.pow(16.0, size));
			
			size--;
		}
		
		return dec;
		
	}
	
	/**
	 * 将十进制整数转换成小写十六进制字符串，高位补0，超出位数返回"OverFlow"
	 * @param dec 十进制数
	 * @param High  位数
	 * @return
	 */
	public static String DecToHex(int dec,int High){
		String res="";
		String rep="";
		int tempDec=dec;
		// Digits come out least significant first and are prepended: 255 gives "f", then "ff".
		while(tempDec>=16){
			int f=tempDec/16;
			int s=tempDec%16;
			if(s>9){
				switch (s) {
				case 10:
					rep="a";
					break;
				case 11:
					rep="b";
					break;
				case 12:
					rep="c";
					break;
				case 13:
					rep="d";
					break;
				case 14:
					rep="e";
					break;
				case 15:
					rep="f";
					break;
				}
			}else{
				rep=String.valueOf(s);				
			}
			
			res=rep+res;
			System.out.println(res+res.length());
			tempDec=f;
		}
		
		if(tempDec>9){
			switch (tempDec) {
			case 10:
				rep="a";
				break;
			case 11:
				rep="b";
				break;
			case 12:
				rep="c";
				break;
			case 13:
				rep="d";
				break;
			case 14:
				rep="e";
				break;
			case 15:
				rep="f";
				break;
			default:
				break;
			}
		}else{
			rep=String.valueOf(tempDec);
		}
		res=rep+res;
		//把多余的少于的补上
		if(res.length()<=High){
			while(res.length()<High){
				res="0"+res;
			}
		}else{
			res="OverFlow";
		}
		
		return res;
	}
	
	/**
	 * 将字节数组转换为整型
	 * @param bytearray
	 * @param index
	 * @return
	 */
	public static int ToUInt16 (byte[] bytearray, int index){
        // Each byte is wrapped in its own array so it is formatted separately. The two bytes from
        // index are read big-endian, e.g. {0x01, 0x02} at 0 gives "0102", which is 258.
        byte[][] bytes = new byte[2][1];
        // index + 1 must be inside bytearray, or ArrayIndexOutOfBoundsException is thrown.
        for (int i = 0; i < bytes.length; i++)
            bytes[i][0] = bytearray[index + i];
        String tempLengthStr = "";

        for (int i = 0; i < bytes.length; i++)
            tempLengthStr += ConvertTools.bytesToHexStr(bytes[i]);       

        int length = HexToInt(tempLengthStr);
        return length;
    }
	
	/**
	 * 获取字符串
	 * @param scr
	 * @return
	 */
	public static String GetStringValue(char[] scr){
		String temp="";
		for(char figure:scr){
			// Characters after the first NUL are dropped.
			if(figure==0){
				break;
			}
			temp+=String.valueOf(figure);
		}
		return temp;
	}
	
	
	/**
	 * int转byte[]
	 * @param num
	 * @return
	 * @throws Exception
	 */
	public static byte[] intToByteArray(int num) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        // writeInt stores four bytes, most significant first, so 258 gives {0, 0, 1, 2}.
        out.writeInt(num);
        byte[] b = buf.toByteArray();           
        out.close();
        buf.close();
        return b;
    }
	
	
}
