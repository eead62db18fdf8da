/*
 * Attaches a watcher to an EditText holding a phone number: text shorter than 11 characters must
 * be all digits, and exactly 11 digits are shown as 3-4-4 groups joined by dashes.
 */
package com.prilalix.keaiduo.tools;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.star.clove.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 手机号格式化输入框
 */
public class EditTextPhoneNumber {
	
	
	public static void phoneNumber(final EditText phoneNumberText) {
		
		phoneNumberText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				try {
					String string=s.toString();
					Log.e("string "+string,"is "+isNumber(string));
					// Each edit to s fires this watcher again, so every branch must leave text
					// that matches no branch. Example: the 11 digits "12345678901" become
					// "123-4567-8901" (13 characters, untouched on re-entry). Deleting one
					// character gives 12 characters with dashes, and the dashes are stripped to
					// leave ten digits. A non-digit in shorter text removes the last character.
					if(!isNumber(string)&&string.length()<11){
						s.delete(string.length()-1, string.length());
					}else if(string.length()==11){
						String string1=string.substring(0, 3)+"-"+string.substring(3, 7)+"-"+string.substring(7);
						s.replace(0, string.length(),string1);
					}else if(string.length()<=13){
						if(string.length()==12&&string.contains("-")){
							String string1=string.replace("-", "");
							s.replace(0, string.length(), string1);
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
	
	
	
	public static boolean isNumber(String str){
		// The pattern allows zero digits, so an empty string counts as a number and the watcher
		// leaves an empty field alone.
		Pattern pattern = Pattern.compile("[0-9]*"); 
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	 }
	
	public static void shakeEditText(Context mContext,View view){	
		final Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
		view.startAnimation(shake);
	}
	
	public static void toastAndShake(Context mContext,String msgStr,View v){
		Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
		shakeEditText(mContext, v);
		
	}
	
}
