/*
 * Checks that getMD5 returns a 32-character lower-case hex digest for two fixed inputs.
 */
package com.prilalix.keaiduo.encryption;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DesEnryptionTest {

	@Test
	public void md5IsLowerCaseHexOfUtf8Bytes() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", DesEnryption.getMD5("abc"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", DesEnryption.getMD5(""));
	}
}
