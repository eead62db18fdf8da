/*
 * Groups a bank card number in an EditText into blocks of four digits separated by spaces, and
 * masks a card number for display.
 */
package com.prilalix.keaiduo.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

/*
 *	银行卡号格式化
 */
public class FormatCardNumber {

	public static void formatPin(EditText editText){
		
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
				
				try {
					
					String DeleteStr = s.toString();
				
					if(DeleteStr.length()>0){
						
						//判断新增加的字符是不是数字
						String num[] = {"0","1","2","3","4","5","6","7","8","9"};
						String nn = DeleteStr.substring(DeleteStr.length()-1);                                  
						Log.d("nn", ""+nn);
						boolean isgo = false;                               
						for(int i=0;i<num.length;i++){                               
						if (nn.equals(num[i])) {                               
						isgo = true;                               
						break;                               
						}                               
						}
						Log.d("isgo", ""+isgo);
						
						// Only a trailing digit triggers regrouping; any other last character is
						// removed.
						if(isgo){
							//先去掉字符串中的空格
							DeleteStr=DeleteStr.replace(" ", "");
							// num1 is the number of spaces to insert; a length that is an exact
							// multiple of four gets one fewer, so no space trails. Example:
							// "123456789" gives 2 spaces, producing "1234 56789" and then "1234
							// 5678 9". The +i in the offsets skips spaces already inserted.
							int num1=DeleteStr.length()/4;
							if(DeleteStr.length()%4==0&&DeleteStr.length()>=4){
								num1=num1-1;
							}
									
							for(int i=0;i<num1;i++){
								//每四位数字后插入一个空格
								String bigpart=DeleteStr.substring(0, (i+1)*4+i);
								String smallpart=DeleteStr.substring((i+1)*4+i);
								DeleteStr=bigpart+" "+smallpart;
							}
							
							// string holds the last text this watcher wrote, so the re-entrant
							// call caused by append sees no change and does not rewrite the text
							// again.
							if(!string.equals(s.toString())){
									
									s.delete(0,s.length());
									//将格式化后的字符串给string
									string=DeleteStr;
									s.append(DeleteStr);
								}
							if(DeleteStr!=null && !DeleteStr.equals("")){
								
							if ('0'<=DeleteStr.charAt(DeleteStr.length() - 1) && DeleteStr.charAt(DeleteStr.length() - 1) <= '9') {
							} else
							s.delete(DeleteStr.length() - 1, DeleteStr.length());
							}
							
							}else{
								s.delete(DeleteStr.length() - 1, DeleteStr.length());
							}
					}
				
				} catch (Exception e) {
					e.printStackTrace();
				}catch(StackOverflowError e){
					e.printStackTrace();
				}
			
				
			}
		});
	}
	
	public static String formatNumber(String number) {
		
		// Keeps the first six and last four characters around "****", so "1234567890123456"
		// becomes "123456****3456"; input shorter than six characters throws.
		number = number.substring(0, 6) + "****" + number.substring(number.length() - 4,number.length());
		return number;
	}
}
