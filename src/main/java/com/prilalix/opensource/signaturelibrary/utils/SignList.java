/*
 * Holder for a recorded signature: both lists are returned directly, so callers append to them and
 * read them in place, with no copy or check.
 */
package com.prilalix.opensource.signaturelibrary.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 签名轨迹记录：signList 为依次的 x, y 整数对（笔画结束记 -1, 0），
 * timeInMilliesList 为每对坐标的时间（毫秒数字串），长度为 signList 的一半。
 */
public class SignList {
	private final List<Integer> signList = new ArrayList<Integer>();
	private final List<String> timeInMilliesList = new ArrayList<String>();

	public List<Integer> getSignList() {
		return signList;
	}

	public List<String> getTimeInMilliesList() {
		return timeInMilliesList;
	}
}
