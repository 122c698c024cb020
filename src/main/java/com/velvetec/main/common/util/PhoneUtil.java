/*
 * Regex checks for mobile and fixed-line numbers, letter-or-digit passwords and certificate
 * numbers. Every check returns false for null or empty input, and formatPhone groups mobile
 * numbers for display.
 */
package com.velvetec.main.common.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号、电话号码、密码与证件号的格式校验
 */
public class PhoneUtil {

    // 手机号：1 开头，第二位 3-9，共 11 位
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    // 固定电话：区号 0 开头 3-4 位，可带 "-"，号码 7-8 位
    private static final Pattern FIXED_LINE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");
    /**
     * Letters and digits only, at least one character, with no length limit.
     */
    private static final Pattern DIGIT_OR_LETTER = Pattern.compile("^[A-Za-z0-9]+$");
    // 身份证以外的证件号：字母或数字，5-20 位
    private static final Pattern CERT_NO = Pattern.compile("^[A-Za-z0-9]{5,20}$");

    public static boolean isMobileNumber(String phone) {
        return !TextUtils.isEmpty(phone) && MOBILE.matcher(phone).matches();
    }

    /**
     * 手机号或固定电话
     */
    public static boolean isPhoneNumber(String phone) {
        // Also accepts fixed lines such as 010-12345678 or 01012345678.
        return isMobileNumber(phone) || (!TextUtils.isEmpty(phone) && FIXED_LINE.matcher(phone).matches());
    }

    /**
     * 只含数字或字母（密码规则）
     */
    public static boolean isDigitOrLetter(String text) {
        return !TextUtils.isEmpty(text) && DIGIT_OR_LETTER.matcher(text).matches();
    }

    public static boolean isValidCertNo(String certNo) {
        return !TextUtils.isEmpty(certNo) && CERT_NO.matcher(certNo).matches();
    }

    /**
     * 手机号按 3-4-4 分段显示，其他号码原样返回
     */
    public static String formatPhone(String phone) {
        if (isMobileNumber(phone)) {
            // Splits a valid mobile number 3-4-4, so 13900001111 becomes "139 0000 1111"; null and
            // other input come back unchanged.
            return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
        }
        return phone;
    }
}
