/*
 * Validates an 18-character resident ID number step by step: length, character pattern, birth
 * date, then the check character. Each failure returns at once with its own message.
 */
package com.velvetec.main.common.util;

import com.velvetec.main.common.util.bean.IDValidateResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 18 位居民身份证号校验：格式、出生日期、校验码（GB 11643）
 */
public class IdCardValidator {

    /**
     * One weight for each of the first 17 digits.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11; for example a sum of 189 gives 189 % 11 = 2, which
     * expects 'X'.
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static IDValidateResult validate(String idNo) {
        if (idNo == null || idNo.length() != 18) {
            return new IDValidateResult(false, "身份证号码应为18位");
        }
        if (!idNo.matches("^\\d{17}[0-9Xx]$")) {
            return new IDValidateResult(false, "身份证号码格式不正确");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects dates such as February 30 instead of rolling them over.
        format.setLenient(false);
        try {
            Date birthday = format.parse(idNo.substring(6, 14));
            // Birth dates must lie between 1900-01-01 and the present moment.
            if (birthday.after(new Date()) || birthday.before(format.parse("19000101"))) {
                return new IDValidateResult(false, "身份证出生日期不正确");
            }
        } catch (ParseException e) {
            return new IDValidateResult(false, "身份证出生日期不正确");
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * WEIGHTS[i];
        }
        // Upper-casing lets a lowercase x pass as the check character.
        if (Character.toUpperCase(idNo.charAt(17)) != CHECK_CODES[sum % 11]) {
            return new IDValidateResult(false, "身份证号码校验位不正确");
        }
        return new IDValidateResult(true, null);
    }
}
