package com.prilalix.keaiduo.tools;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 金额输入限制：只留数字和一个小数点，小数最多两位，整数部分不以多余的 0 开头，
 * 以 "." 开头时补成 "0."。结果可直接 Double.valueOf。
 */
public class QDTextSwitcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		String clean = format(text);
		if (!clean.equals(text)) {
			s.replace(0, s.length(), clean);
		}
	}

	static String format(String text) {
		String digits = text.replaceAll("[^0-9.]", "");
		int dot = digits.indexOf('.');
		String intPart = dot < 0 ? digits : digits.substring(0, dot);
		String decPart = dot < 0 ? null : digits.substring(dot + 1).replace(".", "");
		intPart = intPart.replaceFirst("^0+(?=\\d)", "");
		if (decPart == null) {
			return intPart;
		}
		if (decPart.length() > 2) {
			decPart = decPart.substring(0, 2);
		}
		return (intPart.length() == 0 ? "0" : intPart) + "." + decPart;
	}
}
