/*
 * Plain unit tests of PhoneUtil. Mobile numbers need eleven digits and a valid second digit, and
 * formatting splits them 3-4-4. Fixed-line numbers pass with or without a dash, and password and
 * certificate checks accept only letters and digits within a length range.
 */
package com.velvetec.main.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PhoneUtilTest {

    @Test
    public void mobileNumberNeedsElevenDigitsFromOneThreeToOneNine() {
        assertTrue(PhoneUtil.isMobileNumber("13812345678"));
        // A number starting with 12 fails the second-digit rule.
        assertFalse(PhoneUtil.isMobileNumber("12812345678"));
        assertFalse(PhoneUtil.isMobileNumber("1381234567"));
        assertEquals("138 1234 5678", PhoneUtil.formatPhone("13812345678"));
    }

    @Test
    public void phoneNumberAlsoTakesFixedLines() {
        assertTrue(PhoneUtil.isPhoneNumber("02112345678"));
        assertTrue(PhoneUtil.isPhoneNumber("0755-1234567"));
        assertFalse(PhoneUtil.isPhoneNumber("12345678"));
    }

    @Test
    public void passwordAndCertNoTakeOnlyLettersAndDigits() {
        assertTrue(PhoneUtil.isDigitOrLetter("abc123"));
        assertFalse(PhoneUtil.isDigitOrLetter("abc 123"));
        assertTrue(PhoneUtil.isValidCertNo("H1234"));
        // At four characters "H123" is too short, while five pass. The next value, "H" followed by
        // 20 digits, has 21 characters and is too long.
        assertFalse(PhoneUtil.isValidCertNo("H123"));
        assertFalse(PhoneUtil.isValidCertNo("H12345678901234567890"));
    }
}
