/*
 * Sends one multipart/form-data POST to a given URL and returns the first line of the reply.
 * sendInitialization opens the connection and writes four form parts through test. The parts are
 * the raw request, an MD5 digest of that request joined with Constants.md5pass, the query type and
 * the merchant number. It then writes the closing boundary and reads the response. BOUNDARY is
 * created once when the class loads and is shared by every request. readStream is a separate
 * helper that drains any stream into a byte array.
 */
package com.prilalix.qdpayplugin.net.newnet;

import android.util.Log;

import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.keaiduo.encryption.DesEnryption;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

/**
 * 联网工具类
 */
public class HttpsClient {

    static String MULTIPART_FROM_DATA = "multipart/form-data";
    /**
     * Random per process, not per request; the same value must appear in the Content-Type header
     * and in every delimiter written by test and sendInitialization.
     */
    static String BOUNDARY = UUID.randomUUID().toString();
    static String PREFIX = "--";
    static String LINEND = "\r\n";

    public static String sendInitialization(String urlPath, String data, String queryType, String merchantNo)
            throws Exception // 请求网络
    {
        HttpURLConnection conn = null;
        URL url = null;

        try {
            url = new URL(urlPath);

            // The scheme check ignores case, and both branches yield an HttpURLConnection, so all
            // later setup is shared.
            if (url.getProtocol().toLowerCase().equals("https")) {
                new CustomerHttpClient();
                // 使用系统默认的主机名校验
                conn = (HttpsURLConnection) url.openConnection();

            } else {
                conn = (HttpURLConnection) url.openConnection();
            }

            // Only the read timeout is set; the connect timeout keeps the platform default.
            conn.setReadTimeout(60 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Charsert", "UTF-8");
            conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            test("req", data, dos);
            // Parts are written in call order: req, encryptData, queryType, merchantNo.
            // encryptData is the digest of data with Constants.md5pass appended, so it changes
            // whenever either of them changes.
            test("encryptData", DesEnryption.getMD5(data + Constants.md5pass), dos);
            test("queryType", queryType, dos);
            test("merchantNo", merchantNo, dos);
            // Closing delimiter "--BOUNDARY--\r\n", which ends the multipart body after the last
            // part.
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
            dos.write(end_data);
            dos.flush();
            dos.close();
            // getInputStream throws for error statuses such as 404 or 500, so those go to the
            // catch block and are rethrown instead of returning null.
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"), 10 * 1024);

            if (conn.getResponseCode() == 200) {
                // 从流中读取响应信息
                String s = in.readLine();

                // Only the first line of the body is returned. A 200 with an empty body, or any
                // other non-error status, falls through and yields null.
                if (s != null) {
                    in.close();
                    conn.disconnect();
                    Log.d("44444444444444444444444444444", "response length " + s.length());
                    return s;
                }

            }
            in.close();
        } catch (Exception e) {
            Log.e("Exception", "conn");
            e.printStackTrace();
            // The exception is logged and rethrown unchanged; the finally block still disconnects.
            throw e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Writes one form part: the delimiter, a Content-Disposition line naming the field, a blank
     * line, then the value followed by three CRLFs. getBytes() uses the platform default charset.
     * An IOException is printed and swallowed, so the caller goes on writing the remaining parts.
     */
    public static void test(String req, String data, DataOutputStream dos) {
        StringBuilder sb1 = new StringBuilder();
        sb1.append(PREFIX);
        sb1.append(BOUNDARY);
        sb1.append(LINEND);

        sb1.append("Content-Disposition: form-data; name=\"" + req
                + "\"\r\n");
        sb1.append("\r\n");
        sb1.append(data + "\r\n");
        sb1.append(LINEND);
        System.out.println(req);
        try {
            dos.write(sb1.toString().getBytes());
            dos.write(LINEND.getBytes());
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * @param is 文件输入流
     * @return 文件阅读流
     * @Description： 读取文件输入流
     */
    public static byte[] readStream(InputStream is) throws Exception// 读取文件流
    {
        // Copies in 1024-byte chunks until read returns -1, then closes the stream it was given;
        // an empty stream yields an empty array.
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = is.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        is.close();
        return bos.toByteArray();
    }

}
