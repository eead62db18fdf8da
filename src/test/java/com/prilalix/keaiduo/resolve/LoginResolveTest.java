/*
 * Tests resolveLoginResponse on a minimal login reply: the result array it returns and the user
 * objects it fills in Property.
 */
package com.prilalix.keaiduo.resolve;

import static org.junit.Assert.assertEquals;

import com.prilalix.keaiduo.tools.Property;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginResolveTest {

	@Test
	public void loginReplyFillsTheUserAndDefaultsAbsentFields() throws Exception {
		JSONObject reply = new JSONObject().put("@请求响应码", "0000").put("@请求响应描述", "登录成功")
				.put("@访问凭证", "token-1").put("@返回用户编号", "U9").put("@返回手机号", "13800000000");
		String[] r = LoginResolve.resolveLoginResponse(reply);
		assertEquals("0000", r[0]);
		// Fields missing from the reply come back as "" or "0" in the array, and the signature
		// flag is set to "-1".
		assertEquals("", r[3]);
		assertEquals("0", r[8]);
		assertEquals("0", r[10]);
		assertEquals("-1", Property.userInfoBean.getRegistered_signature_identification());
		assertEquals("U9", Property.userInfo.getUserForId());
		assertEquals("token-1", Property.userInfo.getAccessCredentials());
	}

	/**
	 * The response code is required; without it the parser throws JSONException.
	 */
	@Test(expected = org.json.JSONException.class)
	public void replyWithoutCodeIsRefused() throws Exception {
		LoginResolve.resolveLoginResponse(new JSONObject().put("@请求响应描述", "x"));
	}
}
