/*
 * Tests how resolveRepose turns a reply into a result array, and what getResObject returns when no
 * server answers.
 */
package com.prilalix.keaiduo.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestAndResponseTest {

	@Test
	public void aReplyItsParserCannotReadBecomesTheTimeoutFailure() throws Exception {
		// Under code 5, a reply with no response code gives a seven-element array whose first two
		// entries are "9999" and the timeout text.
		String[] r = HttpRequestAndResponse.resolveRepose(null, new JSONObject().put("@请求响应描述", "x"), 5);
		assertEquals(7, r.length);
		assertArrayEquals(new String[] { "9999", "网络连接超时" }, new String[] { r[0], r[1] });
	}

	@Test
	public void aCodeWithNoParserGivesNoResult() throws Exception {
		// Under code 51, even a reply that carries a response code gives null.
		assertNull(HttpRequestAndResponse.resolveRepose(null, new JSONObject().put("@请求响应码", "0000"), 51));
	}

	@Test
	public void anUnreachableServerGivesNoResult() throws Exception {
		// Binding to port 0 gets a free port, and closing the socket at once leaves that port with
		// no listener, so the connection is refused.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		assertNull(CustomerHttpClient.getResObject(5, "http://127.0.0.1:" + port + "/entry.php", new JSONObject(), null, "管理_登陆"));
	}
}
