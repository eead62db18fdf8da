/*
 * Filters an EditText as the user types: after each change it deletes every match of the regex and
 * moves the cursor to the end.
 */
package com.prilalix.keaiduo.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入过滤：删去输入框中匹配 regex 的字符，如 "[^0-9]" 只保留数字
 */
public class EditTextReg implements TextWatcher {
	private final EditText editText;
	private final String regex;

	public EditTextReg(EditText editText, String regex) {
		this.editText = editText;
		this.regex = regex;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		String clean = text.replaceAll(regex, "");
		// 只在有变化时改写，改写后再次进入时无变化，不会递归
		if (!clean.equals(text)) {
			s.replace(0, s.length(), clean);
			// The cursor moves to the end after a rewrite, even when the edit was in the middle.
			editText.setSelection(s.length());
		}
	}
}
