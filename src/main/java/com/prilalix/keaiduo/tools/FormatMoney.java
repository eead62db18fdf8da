/*
 * Converts money strings between display and cent forms. getChangeAmt turns a digit string read as
 * cents into a comma-grouped amount, and getDeleteAmt turns such an amount back into a cent digit
 * string. getMoney truncates to two decimals. formatMoney attaches a watcher that groups the
 * integer part of an EditText as the user types.
 */
package com.prilalix.keaiduo.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.util.ArrayList;

/*
 * 金额格式化类
 */
public class FormatMoney {
	static boolean isError=false;
	
	/*
	 * 通过输入的String来获得格式化以后的
	 */
	public static String getChangeAmt(String monAmt){
		String money="0.00";
		
		try {
			// Only digits are kept in amt and read as cents; a null input throws here and is
			// caught, yielding "0.00".
			String amt=monAmt.replaceAll("\\D", "");
			if(monAmt==null ||monAmt.equals("")){
				return money;
			}else{
				if(monAmt.indexOf(".")==-1){
				monAmt=monAmt+"00";
				}
				
				int m = amt.length();
				int i = 0;
				// Leading zeros are dropped; an input made only of zeros returns "0.00".
				while (i < m && amt.indexOf("0") == 0) {
					amt = amt.substring(1);
					i++;
				}
			
				if (i == m) {
					return money;
				}
				
				// Padding to three digits keeps at least one integer digit: "5" becomes "005" and
				// then "0.05".
				if(amt.length()<3){
					int monlen=3-amt.length();
					for (int mm = 0; mm < monlen; mm++) {
						amt="0"+amt;
					}
				}
				
				
				// Pieces are collected from the right (the decimal part, then comma-prefixed
				// triples, then the remainder) and joined in reverse. Example: "1234567" gives
				// ".67", ",345" and "12", joined as "12,345.67". When the integer length is a
				// multiple of three the remainder is empty, and the leading comma is cut.
				ArrayList arr= new ArrayList();
				
				String subDot=amt.substring(amt.length()-2);
				subDot="."+subDot;
				arr.add(subDot);
				
				
				String subTemp=amt.substring(0,amt.length()-2);
				int num = subTemp.length()/3;
				
		
				String sub="";
				for(int j=0;j<num;j++){
					sub = subTemp.substring(subTemp.length()-3);
					sub=","+sub;
					arr.add(sub);
					subTemp = subTemp.substring(0,subTemp.length()-3);
				}
				arr.add(subTemp);
				String s ="";
				for(int n=arr.size();n>0;n--){
					s = s +arr.get(n-1);
				}
				if(s.substring(0, 1).equals(",")){
					s=s.substring(1);
				}
				if(s.indexOf(".") ==0){
					s="0"+s;
				}
				
				return s;
			
		}
			
		} catch (Exception e) {
			
		}catch(StackOverflowError e){
			e.printStackTrace();
		}
		
		return money;
	}
	
	
	/*
	 * 去掉格式化金额中的小数点和逗号，转为以分为单位的数字串
	 */
	public static String getDeleteAmt(String Money){
		// Examples: "12" becomes "1200", "12.5" becomes "1250", "12." becomes "1200", and
		// "1,234.56" becomes "123456" once commas are removed.
		if(Money.indexOf(".") == -1){
			Money=Money+"00";
		}else if(Money.substring(Money.indexOf(".")+1,Money.length()).length()==1){
			Money=Money.replace(".", "");
			Money=Money+"0";
		}else if(Money.substring(Money.indexOf(".")+1,Money.length()).length()==2){
			Money=Money.replace(".", "");
		}else if(Money.substring(Money.length()-1,Money.length()).equals(".")){
			Money=Money.replace(".", "");
			Money=Money+"00";
		}
		
		Money =Money.replace(",", "");
		return Money;
	}
	
	
	/*
	 * 截取到小数点后两位
	 */
	public static String getMoney(String Money){
		try {
			if(Money.indexOf(".") != -1){
				// Cuts without rounding, so "3.14159" gives "3.14"; with fewer than two decimals
				// the substring throws and the input is returned as it was.
				Money = Money.substring(0, Money.indexOf(".")+3);
			}
			
		} catch (Exception e) {
		}
		return Money;
	}
	
	/*
	 * 传入的EditText和小数点控制
	 */
	public static void formatMoney(final EditText editText){
		editText.addTextChangedListener(new TextWatcher() {
			//上一次格式化后的文本
			String string="";
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				String amt=s.toString();
				String aftTemp="";
				
				if(amt.length()>0){
					//判断新增加的字符是不是数字
					String num1[] = {"0","1","2","3","4","5","6","7","8","9","."};
					String nn = amt.substring(amt.length()-1);                                  
					boolean isgo = false;                               
					for(int i=0;i<num1.length;i++){                               
					if (nn.equals(num1[i])) {                               
					isgo = true;                               
					break;                               
					}                               
					}
				
					if(amt.equals("") || amt.equals(".")){
						isgo = false;
					}
					
					// Only digits and a dot may be typed; a lone dot or any other last character
					// is deleted, and a second dot is removed too.
					if(!isgo){
						s.delete(amt.length()-1,amt.length());
					}else{
						int posDot = amt.indexOf(".");
						String after = amt.substring(posDot+1,amt.length());
						if(after.indexOf(".") !=-1){
							s.delete(amt.length()-1,amt.length());
						}else{
							
							int dotIndex = amt.indexOf(".");
							if(dotIndex != -1){
								aftTemp = amt.substring(dotIndex,amt.length());
								amt = amt.substring(0,dotIndex);
							
							}
							
							// When the integer part, commas included, passes 13 characters, one
							// character is removed; more than two decimals drops the third
							// decimal.
							if(amt.length()>13){
								s.delete(amt.length()-1,amt.length());
							}else{
								if(aftTemp.length()>3){
									s.delete(dotIndex+3,dotIndex+4);
								}else{
									// The integer part is regrouped with DecimalFormat and the
									// decimal part is appended unchanged. "1234567.8" becomes
									// "1,234,567.8", and an empty integer part becomes 0.
									// Comparing with string stops the re-entrant call from append.
									String befTemp = amt.replace(",", "");
									//把字符串转化为long
									long amt1 = befTemp.length()==0 ? 0 : Long.parseLong(befTemp);
									//用来格式化金额
							    	DecimalFormat formattedMoney = new DecimalFormat("#,###");	
							    	String money=formattedMoney.format(amt1);
							    	
							    	String befBigM = new StringBuilder(String.valueOf(money))
									.append(aftTemp).toString();
							    	
							    	if(!string.equals(s.toString())){
										s.delete(0,s.length());
										string=befBigM;
										s.append(befBigM);
									}
								}
							}
							
						}
						
						
					}
			
				}
						
			}
		});
	}
	
}
