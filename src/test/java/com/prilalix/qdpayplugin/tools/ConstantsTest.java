/*
 * Checks the plug-in's static Constants helpers: the phone, amount and name validators, the
 * signing key, and the card list that saveBankList stores and getRepaymentBankList reads back. The
 * card test runs under Robolectric because the list lives in a SQLite database reached through the
 * static Constants.dbAdapter, so a database is opened on that field before anything is saved.
 */
package com.prilalix.qdpayplugin.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prilalix.keaiduo.tools.Property;
import com.prilalix.qdpayplugin.database.DbAdapter;
import com.prilalix.qdpayplugin.ui.view.repayment.QDRepaymentViewBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The amount, phone and name checks the plug-in's forms rest on, and the saved payee cards. */
@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

	@Test
	public void phoneNumbersAreElevenDigitsStartingWith13To19() {
		// Both passing numbers are eleven digits starting with 1 and a second digit from 3 to 9.
		assertTrue(Constants.isValidMobileNo11("13800138000"));
		assertTrue(Constants.isValidMobileNo11("19912345678"));
		// A second digit of 2 fails even at eleven digits, ten digits fail, separators fail, and
		// null gives false instead of throwing.
		assertFalse(Constants.isValidMobileNo11("12345678901"));
		assertFalse(Constants.isValidMobileNo11("1380013800"));
		assertFalse(Constants.isValidMobileNo11("138-0013-8000"));
		assertFalse(Constants.isValidMobileNo11(null));
	}

	@Test
	public void amountsArePositiveWithAtMostTwoDecimals() {
		assertTrue(Constants.checkMoney("1"));
		assertTrue(Constants.checkMoney("0.01"));
		assertTrue(Constants.checkMoney("100.5"));
		// Zero is well formed but refused, so the check demands a positive value. Three decimals,
		// letters and the empty string all fail.
		assertFalse(Constants.checkMoney("0"));
		assertFalse(Constants.checkMoney("1.234"));
		assertFalse(Constants.checkMoney("abc"));
		assertFalse(Constants.checkMoney(""));
	}

	@Test
	public void namesAreTwoToTwentyLettersOrHanzi() {
		// Two Hanzi pass and one fails, so two is the minimum. A digit among the letters fails,
		// while Latin letters with a space pass.
		assertTrue(Constants.cheakName("张三"));
		assertTrue(Constants.cheakName("Li Si"));
		assertFalse(Constants.cheakName("张"));
		assertFalse(Constants.cheakName("张3"));
	}

	@Test
	public void theSigningKeyIsTheAppsOwn() {
		// The plug-in signs with the same static key as the host app.
		assertEquals(Property.md5pass, Constants.md5pass);
	}

	@Test
	public void savedCardIsUpdatedNotDuplicated() {
		// Both saveBankList and getRepaymentBankList go through the static Constants.dbAdapter, so
		// it has to hold an opened database first. Here that is the "qd_plugin_info" database at
		// version 4.
		Constants.dbAdapter = new DbAdapter();
		Constants.dbAdapter.createDB(RuntimeEnvironment.getApplication(), "qd_plugin_info", 4);
		Constants.saveBankList("招商银行", "6225881234567890", "张三", "", "13800138000", "", "", "", "100", "", "", "",
				"20000010006", 2);
		// Same card number, payee number and type as the first save: the row is overwritten with
		// the new name, phone and amount instead of a second row being added.
		Constants.saveBankList("招商银行", "6225881234567890", "张三丰", "", "13900139000", "", "", "", "200", "", "", "",
				"20000010006", 2);
		// A different card under type 1 must not appear in the type-2 query below.
		Constants.saveBankList("工商银行", "6222021234567890", "李四", "", "13800138000", "", "", "", "50", "", "", "",
				"20000010006", 1);
		// The list is filtered by payee number and type, so only the updated row from the second
		// save comes back.
		List<QDRepaymentViewBean> cards = Constants.getRepaymentBankList("20000010006", 2);
		assertEquals(1, cards.size());
		assertEquals("张三丰", cards.get(0).getPayeename());
		assertEquals("13900139000", cards.get(0).getPayerPhone());
		assertEquals("招商银行", cards.get(0).getPayeeBankName());
		// An unknown payee number yields an empty list, not null.
		assertEquals(0, Constants.getRepaymentBankList("other", 2).size());
	}
}
