/*
 * Sends one request to the platform server as a multipart form and hands the JSON reply to
 * HttpRequestAndResponse.resolveRepose, which parses it by interface code. post builds the body
 * from four fields: the JSON request, a digest of the request joined with Property.md5pass, the
 * query type name and the fixed merchant number. It reads the whole reply as UTF-8.
 */
package com.prilalix.keaiduo.net;

import android.app.Activity;
import android.util.Log;

import com.prilalix.keaiduo.encryption.DesEnryption;
import com.prilalix.keaiduo.tools.Property;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 与平台服务器的报文交互：以 multipart 表单提交 req、encryptData、queryType、merchantNo，
 * 应答交给 HttpRequestAndResponse 按接口编号解析。须在后台线程调用。
 */
public class CustomerHttpClient {
	/**
	 * Random per process but fixed afterwards; it is used both in the Content-Type header and
	 * between parts, so the two match.
	 */
	private static final String BOUNDARY = UUID.randomUUID().toString();
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	private static final String MERCHANTNO = "20000010006";// 商户编号

	/**
	 * @return 解析后的应答；服务器连不上或应答不是 JSON 时返回 null
	 */
	public static String[] getResObject(int code, String url, JSONObject json, Activity activity, String name) {
		// Any failure is logged with the request name and turned into null, from a timeout to a
		// reply that is not valid JSON. Callers must check for null.
		try {
			String req = json.toString();
			String reply = post(url, req, name);
			return HttpRequestAndResponse.resolveRepose(activity, new JSONObject(reply), code);
		} catch (Exception e) {
			Log.e("CustomerHttpClient", name + ": " + e);
			return null;
		}
	}

	static String post(String url, String req, String queryType) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Waits up to 30 s to connect and up to 60 s for reply data before throwing.
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(60 * 1000);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
		StringBuilder sb = new StringBuilder();
		String[][] params = { { "req", req }, { "encryptData", DesEnryption.getMD5(req + Property.md5pass) },
				{ "queryType", queryType }, { "merchantNo", MERCHANTNO } };
		for (String[] p : params) {
			sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"").append(p[0]).append("\"").append(LINE_END).append(LINE_END);
			sb.append(p[1]).append(LINE_END);
		}
		// The closing delimiter is the boundary followed by "--", which ends the multipart body.
		sb.append(PREFIX).append(BOUNDARY).append(PREFIX).append(LINE_END);
		try {
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			try {
				dos.write(sb.toString().getBytes("UTF-8"));
				dos.flush();
			} finally {
				dos.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
