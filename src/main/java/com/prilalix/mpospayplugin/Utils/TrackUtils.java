/*
 * Extracts a card number, a device serial number and a card sequence number from a hex string by
 * slicing length-prefixed fields. Input that starts with one of four marker prefixes is read as
 * magnetic-stripe data. Other input is read as IC data, with fields found by searching for tags.
 * getCardNO and getSerialNumber both record which branch ran in the shared static carType.
 */
package com.prilalix.mpospayplugin.Utils;

public class TrackUtils {
	/**
	 * The field is static and shared, so it reflects only the most recent getCardNO or
	 * getSerialNumber call.
	 */
	public static int carType=0;//0：磁条卡，1：IC卡
	
	/**
	 * 获取卡号信息
	 * @return
	 */
	public static String getCardNO(String TrackStr){
		String str = TrackStr;
		String cardNo = "";
		try {
			// Only the exact-case prefixes listed are matched, so a mixed-case one such as "F0f0"
			// goes to the IC branch.
			if(str.substring(0, 4).equals("f0f0")||str.substring(0, 4).equals("F0F0")||str.substring(0, 4).equals("F1F1")||str.substring(0, 4).equals("f1f1")){//磁条卡 
				 String b = str.substring(8, 10);
				 System.out.println("b:" + b);		
				 // The length here is read as hex, e.g. "13" means 19 bytes, which is 38 hex
				 // chars.
				 int c = Integer.parseInt(b, 16);
				 System.out.println("c:" + c);
				 cardNo = str.substring(10, 10 + c * 2);
				 // Only lowercase "f" padding is stripped, so uppercase input keeps its F padding.
				 cardNo = cardNo.replace("f", "");
				 carType=0;
			 }else{ // ic
				 carType=1;
				 // If the tag is missing, indexOf gives -1 and substring throws. The catch below
				 // then leaves cardNo as "".
				 String a = str.substring(str.indexOf("5a"),
				 str.length()); 
				 System.out.println("b:" + a);
				 String b = a.substring(2, 4); 
				 System.out.println("c:" + b);
				 int c = Integer.parseInt(b, 16); 
				 System.out.println("d:" + c);
				 String d = a.substring(4, 4 + c * 2);
				 System.out.println("e:" + d); 
				 cardNo = d.replace("f", ""); 
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.out.println("cardNo:"+cardNo);
		return cardNo;
	}

	
	/**
	 * 获取设备序列号
	 * @param str
	 * @return
	 */
	public static String getSerialNumber(String str){		
		String serialNumber="";
		 if(str.substring(0, 4).equals("f0f0")||str.substring(0, 4).equals("F0F0")||str.substring(0, 4).equals("F1F1")||str.substring(0, 4).equals("f1f1")){//磁条卡 
			 String b = str.substring(8, 10); 
			 System.out.println("b:" + b); 
			 int c = Integer.parseInt(b, 16);
			 System.out.println("c:" + c);
			 // After the card field comes a second length-prefixed field, which is skipped. The
			 // serial number's length byte and its digits follow it.
			 String e = str.substring(10, 10+ c * 2); 
			 System.out.println("e:" + e);
			 String f = str.substring(10+c*2, str.length()); 
			 System.out.println("f:" + f);
			 int h_length=Integer.parseInt(f.substring(0,2),16);
			 System.out.println("h:" + h_length);
			 String i = f.substring(2, 2+h_length*2);
			 System.out.println("i:" + i);
			 String j = f.substring(2+h_length*2,f.length());
			 System.out.println("j:" + j);
			 String k = j.substring(0,2);
			 String m = j.substring(2, 2+Integer.parseInt(k,16)*2);
			 System.out.println("m:" + m);
			 serialNumber = m.replace("f", "");
			 System.out.println("serialNumber:" + serialNumber);
			 carType=0;
		 }else{//ic			 
			 // Unlike getCardNO, this method has no try/catch, so malformed input throws to the
			 // caller.
			 carType=1;
			 String a = str.substring(str.indexOf("9f1e"),str.length());
			 System.out.println("a:" + a);
			 String b = a.substring(4, 6); 
			 System.out.println("b:" + b); 
			 int c = Integer.parseInt(b, 16); 
			 System.out.println("c:" + c); 
			 String d = a.substring(6, 6 + c * 2);
			 System.out.println("d:" + d);
			 serialNumber=d;
		 }
		return serialNumber;	
	}
	
	
	/**
	 * 获取IC 卡序列号
	 * @param CardNumber
	 * @return
	 */
	public static String getCardSerialNumber(String CardNumber){
		 String str = CardNumber.toUpperCase();
		 // Skips the 4-character tag and 2-character length, takes one byte and left-pads it with
		 // "00": "5F340101" gives "0001".
		 String e = str.substring(str.indexOf("5F34") + 6, str.indexOf("5F34") + 8);
		 e = "00" + e;
		 return e;
	}
}
