/*
 * Ordered list of signature strokes, each held as an int array of coordinates.
 */
package com.prilalix.keaiduo.sign;

import java.util.ArrayList;
import java.util.List;

/**
 * 签名笔画记录：按顺序保存每一笔的坐标数组
 */
public class LoopArray {
	private final List<Object> items = new ArrayList<Object>();

	public void add(Object item) {
		items.add(item);
	}

	public Object[] getAll() {
		return items.toArray();
	}
}
