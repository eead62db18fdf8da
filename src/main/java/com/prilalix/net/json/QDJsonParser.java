/*
 * Parsers are used in two steps: parseJSON fills the bean, then getBean returns it.
 */
package com.prilalix.net.json;

import com.prilalix.beans.QDBean;

import org.json.JSONObject;

/**
 * 把服务器的 JSON 应答解析成实体
 */
public interface QDJsonParser {
	void parseJSON(JSONObject json);

	QDBean getBean();
}
