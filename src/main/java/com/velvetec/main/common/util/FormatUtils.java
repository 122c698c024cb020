/*
 * Formatting and parsing helpers for display. They round integers to tens or hundreds, compare and
 * compute decimal amounts as strings through BigDecimal, build styled spannable text, add
 * thousands separators, format distances, mask phone and ID numbers, and turn fixed option sets
 * into maps or picker item lists. Amounts go in and out as strings so exact decimal digits are
 * kept. The certificate codes and names live in both getCertCardTypeMap and getCertCardList, so an
 * edit to one should be made to the other.
 */
package com.velvetec.main.common.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

import com.velvetec.main.R;
import com.velvetec.main.bean.CertCardInfo;
import com.velvetec.main.bean.IndustryDirection;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 显示格式化工具类
 * <p>
 */
public class FormatUtils {

    /**
     * 百位整数
     *
     * @param num
     * @param unit 1：百， 2：十， 其他：个
     * @return
     */
    public static int floorToUnit(int num, String unit) {
        // Rounds toward zero to a multiple of 100 for unit "1" or 10 for "2". Any other unit,
        // including null, returns num unchanged. For example 256 with "1" gives 200, 7 with "2"
        // gives 0, and -256 with "1" gives -200.
        if (TextUtils.equals(unit, "1")) { // 1：百
            int i = num / 100;
            if (i == 0) {
                return 0;
            }
            num = 100 * i;
        } else if (TextUtils.equals(unit, "2")) { // 2：十
            int i = num / 10;
            if (i == 0) {
                return 0;
            }
            num = 10 * i;
        }

        return num;
    }

    /**
     * @param num
     * @param unit 1：百， 2：十， 其他：个
     * @return
     */
    public static int ceilToUnit(int num, String unit) {
        // Rounds up to the next multiple: 250 with "1" gives 300, and 300 stays 300. A quotient of
        // 0 forces one full unit, so 0 and 5 with "2" both give 10. Other units return num
        // unchanged.
        if (TextUtils.equals(unit, "1")) { // 1：百
            int i = num / 100;
            if(i==0){
                num = 100;
            }else if (num > i * 100) {
                num = (i + 1) * 100;
            } else{
                num = i * 100;
            }
        } else if(TextUtils.equals(unit, "2")) { // 2：十
            int i = num / 10;
            if(i==0){
                num = 10;
            }else if (num > i * 10) {
                num = (i + 1) * 10;
            } else{
                num = i * 10;
            }
        }

        return num;
    }


    /**
     * 判断金额是否相等
     *
     * @param text1
     * @param text2
     * @return
     */
    public static boolean isSameAmount(String text1, String text2) {
        // Two empty or null texts count as equal, and one empty side counts as unequal. Otherwise
        // compareTo ignores scale, so "1.0" and "1.00" match. Non-numeric text throws
        // NumberFormatException.
        if (TextUtils.isEmpty(text1) && TextUtils.isEmpty(text2)) {
            return true;
        }

        if (TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text2)) {
            return false;
        }

        if (TextUtils.isEmpty(text2) && !TextUtils.isEmpty(text1)) {
            return false;
        }

        BigDecimal bd1 = new BigDecimal(text1);
        BigDecimal bd2 = new BigDecimal(text2);

        int flag = bd1.compareTo(bd2);
        if (flag != 0) {
            return false;
        }

        return true;
    }

    public static SpannableString applyTextStyle(Context context, SpannableString spannableString, int style) {
        //首个字符设置样式，含负号时跳过负号
        if (spannableString.toString().contains("-")) {
            // With "-12" the span covers the "1" at index 1, and with "12" it covers index 0. The
            // minus is looked for anywhere, so "1-2" is also styled from index 1. Text too short
            // for the span range throws.
            spannableString.setSpan(new TextAppearanceSpan(context, style), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new TextAppearanceSpan(context, style), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableString formatRentFee(Context context, String rentFee) {
        // Empty input counts as zero. Zero or more fills the room_min_rent_02 template; a negative
        // amount fills minus_fee with its absolute value, so the sign comes from the template
        // text. For example -12345.6 puts "12,345.6" into the minus template.
        if (TextUtils.isEmpty(rentFee)) {
            rentFee = "0";
        }
        BigDecimal rentfeeB = new BigDecimal(rentFee);
        if (rentfeeB.compareTo(BigDecimal.ZERO) >= 0) {
            String fee = context.getResources().getString(R.string.room_min_rent_02);
            fee = String.format(fee, formatThousands(rentfeeB.toString()));
            SpannableString spannableString = new SpannableString(fee);
            return spannableString;
        } else {
            String fee = context.getResources().getString(R.string.minus_fee);
            fee = String.format(fee, formatThousands(rentfeeB.abs().toString()));
            SpannableString spannableString = new SpannableString(fee);
            return spannableString;
        }
    }

    /**
     * 构建带样式字符串
     *
     * @param start 开始字符串
     * @param str   带样式字符串
     * @param end   结束字符串
     * @return 带样式的字符串
     */
    public static SpannableStringBuilder buildStyledText(Context context, final String start, final String str, String end, int textAppearence) {

        // The result is start, then str with the appearance span, then end.
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        appendStyled(context, spanStr, start, str, end, textAppearence);
        return spanStr;
    }

    /**
     * 追加带样式字符串
     *
     * @param spanStr 原始字符串
     * @param start   开始字符串
     * @param str     带样式字符串
     * @param end     结束字符串
     */
    private static void appendStyled(Context context, SpannableStringBuilder spanStr, final String start, final String str, String end, int textAppearence) {
        spanStr.append(start);

        // Read after start is appended, so the span begins exactly where str does. A null or empty
        // str adds no span. SPAN_EXCLUSIVE_EXCLUSIVE keeps text later appended next to str
        // unstyled.
        int strStart = spanStr.length();

        if (str != null && !str.equals("")) {
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(context, textAppearence);
            spanStr.append(str);
            spanStr.setSpan(textAppearanceSpan, strStart, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        spanStr.append(end);
    }

    /**
     * 格式化字符串 每隔3位加","号
     *
     * @param amount 需要处理的数字
     * @return 格式化后的 字符串
     */
    public static String formatThousands(String amount) {
        // Text that fails isDecimal is returned unchanged. Numbers are parsed as double and shown
        // with grouping and at most two decimals, with trailing zeros dropped: "1234567.891"
        // becomes "1,234,567.89" and "1000.50" becomes "1,000.5". Rounding is DecimalFormat's
        // default HALF_EVEN, and the separators follow the default locale.
        DecimalFormat df = new DecimalFormat("###,###.##");
        if (isDecimal(amount)) {
            return df.format(Double.valueOf(amount));
        }
        return amount;
    }


    /**
     * 格式化距离
     *
     * @param meters 米
     * @return
     */
    public static String formatDistance(int meters) {
        // US symbols keep a dot as the decimal mark, so Double.valueOf can parse it in any locale.
        // Meters are first rounded to kilometres with one decimal, and the meter branch then works
        // from that rounded value. So 40 gives "<100米", 560 gives "600.0米", 960 gives "1.0公里" and
        // 1234 gives "1.2公里". Above 1000 km the value is divided by 1000 again and given the "Mm"
        // suffix.
        DecimalFormat df = new DecimalFormat("######0.0", DecimalFormatSymbols.getInstance(Locale.US));
        double km = Double.valueOf(df.format(meters / 1000.0));

        String distance = "";

        if (km < 1) {
            double m = Double.valueOf(df.format(km * 1000));
            if (m < 100) {
                distance = "<100米";
            } else {
                distance = m + "米";
            }

            return distance;
        } else if (km > 1000) {
            distance = df.format(km / 1000) + "Mm";
            return distance;
        } else {
            distance = df.format(km) + "公里";
            return distance;
        }
    }

    /**
     * 判断字符串是否是decimal
     *
     * @param str 字符串。
     * @return 如果字符串是decimal，返回<code>true</code>；否则，返回<code>false</code>。
     */
    public static boolean isDecimal(String str) {
        if (TextUtils.isEmpty(str))
            return false;
        // Accepts an optional sign, digits, and an optional fraction with at least one digit. "12"
        // and "-0.5" pass; ".5", "1.", "1e3" and "1,000" fail.
        String reg = "^[+-]?[0-9]+(\\.[0-9]+)?$";
        return str.matches(reg);
    }

    /**
     * decimal乘整数。带0处理
     * <p>
     * 涉及金额的计算无论是整数还是小数都用bigDecimal进行计算
     *
     * @param src 必须为decimal类型
     * @param dst 必须为整数
     * @return 乘积
     */
    public static String multiplyDecimal(String src, int dst) {
        // Non-numeric src throws NumberFormatException. The result keeps src's scale, e.g. "2.50"
        // times 3 gives "7.50".
        BigDecimal multiplicand = new BigDecimal(src);
        BigDecimal multiplier = new BigDecimal(dst);
        return multiplicand.multiply(multiplier).toString();
    }

    /**
     * decimal除decimal。运算精确到小数点2位
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @return
     */
    public static String divideDecimal(String dividend, String divisor) {
        BigDecimal b1 = new BigDecimal(dividend);
        BigDecimal b2 = new BigDecimal(divisor);
        // The result always has two decimals, rounded half up: "10" by "3" gives "3.33" and "1" by
        // "8" gives "0.13". A zero divisor throws ArithmeticException.
        return b1.divide(b2, 2, RoundingMode.HALF_UP).toString();
    }


    /**
     * 判断字符串是否是整数
     *
     * @param str 字符串。
     * @return 如果字符串是整数，返回<code>true</code>；否则，返回<code>false</code>。
     */
    public static boolean isInteger(String str) {
        if (TextUtils.isEmpty(str))
            return false;
        // Both ends of the pattern are anchored, so find() acts as a full match: "-42" passes and
        // "4.2" fails.
        Pattern p = Pattern.compile("^[+-]?[0-9]+$");
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * 是整型字符串 包括正整数、负整数、0
     *
     * @param content 字符串
     * @return
     */
    public static boolean isIntegerString(String content) {
        boolean result = false;
        if (!TextUtils.isEmpty(content)) {
            // With * in place of +, a lone "+" or "-" also matches. Empty or null text returns
            // false before matching.
            Pattern p = Pattern.compile("^[+-]?[0-9]*");
            Matcher m = p.matcher(content);
            result = m.matches();
        }

        return result;
    }



    /**
     * 加法
     *
     * @param one 加数
     * @param two 加数
     * @return
     */
    public static String addDecimal(String one, String two) {
        // The sum takes the larger scale of the two inputs: "1.5" plus "2.25" gives "3.75", and
        // "1.50" plus "2" gives "3.50".
        BigDecimal b1 = new BigDecimal(one);
        BigDecimal b2 = new BigDecimal(two);
        return b1.add(b2).toString();
    }

    /**
     * 判断字符串是否含有英文字母
     *
     * @param name 字符串
     * @return
     */
    public static boolean containsLetter(String name) {
        boolean result = true;
        // Checks each ASCII letter in turn, so accented or other non-ASCII letters do not count. A
        // null name throws NullPointerException.
        for (char ch = 'A'; ch <= 'Z'; ch++) {
            if (name.contains(String.valueOf(ch)))
                return result;
        }
        for (char ch = 'a'; ch <= 'z'; ch++) {
            if (name.contains(String.valueOf(ch)))
                return result;
        }
        return false;
    }

    /**
     * 判断字符串是否含有中文
     *
     * @param name 字符串
     * @return
     */
    public static boolean containsChinese(String name) {
        // Matches one character in the CJK ideograph range U+4E00 to U+9FA5, and find() succeeds
        // on the first such character anywhere in name.
        String regex = "[\u4e00-\u9fa5]";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(name).find();
    }

    /**
     * 判断decimal字符等于0.00
     *
     * @param src
     * @return
     */
    public static boolean isZero(String src) {
        // Empty or null gives false. "0.00" and "-0" both count as zero, because compareTo ignores
        // scale.
        if (!TextUtils.isEmpty(src)) {
            BigDecimal bigDecimal = new BigDecimal(src);
            return bigDecimal.abs().compareTo(BigDecimal.ZERO) == 0 ? true : false;
        } else {
            return false;
        }

    }

    /**
     * 电话号码脱敏
     *
     * @param phone
     * @return
     */
    public static String maskPhone(String phone) {
        // For a mobile number, the first three characters and those at indexes 7 to 10 are kept,
        // so "12345678901" becomes "123****8901". Any other input comes back unchanged.
        if (PhoneUtil.isMobileNumber(phone))
            return phone.substring(0, 3) + "****" + phone.substring(7, 11);
        else if (PhoneUtil.isPhoneNumber(phone))
            return phone;
        return phone;
    }

    public static String maskIdCard(String cardNo){
        // Characters at indexes 3 to 6 become '*': "ABCDEFGHIJ" becomes "ABC****HIJ", and a
        // seven-character input loses all of its tail. Null, empty, or six characters or fewer
        // give null.
        if (!TextUtils.isEmpty(cardNo) && cardNo.length() > 6) {
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < cardNo.length(); i++) {
                char ch = cardNo.charAt(i);
                if (i >= 3 && i <= 6) {
                    result.append('*');
                } else {
                    result.append(ch);
                }
            }
            return result.toString();
        }
        return null;
    }

    public static LinkedHashMap<String, String> getCertCardTypeMap() {
        // The LinkedHashMap keeps insertion order, so pickers list the types in the order 10, 20,
        // 30, 40.
        LinkedHashMap<String, String> cardMap = new LinkedHashMap<>();
        cardMap.put("10", "身份证");
        cardMap.put("20", "港澳通行证");
        cardMap.put("30", "护照");
        cardMap.put("40", "台胞证");
        return cardMap;
    }

    public static List<CertCardInfo.DataBean.CardListBean> getCertCardList() {
        List<CertCardInfo.DataBean.CardListBean> cardListBeen = new ArrayList<>();
        cardListBeen.add(new CertCardInfo.DataBean.CardListBean("10", "身份证"));
        cardListBeen.add(new CertCardInfo.DataBean.CardListBean("20", "港澳通行证"));
        cardListBeen.add(new CertCardInfo.DataBean.CardListBean("30", "护照"));
        cardListBeen.add(new CertCardInfo.DataBean.CardListBean("40", "台胞证"));
        return cardListBeen;
    }

    public static int findKeyByValue(Map<Integer, String> map, String value) {
        // Returns the key of the first entry whose value matches. TextUtils.equals lets null match
        // null, and which entry is first depends on the map's iteration order. Both an empty map
        // and no match give -1.
        if (map == null || map.size() == 0)
            return -1;


        Set<Map.Entry<Integer, String>> set = map.entrySet();
        for (Iterator<Map.Entry<Integer, String>> iterator = set.iterator(); iterator.hasNext(); ) {
            Map.Entry<Integer, String> entry = iterator.next();
            if (TextUtils.equals(entry.getValue(), value)) {
                return entry.getKey().intValue();
            }

        }

        return -1;
    }

    public static String findKeyByValueText(Map<String, String> map, String value) {
        // An empty or null map gives "", but no match gives null, so callers must handle both.
        if (map == null || map.size() == 0)
            return "";
        Set<Map.Entry<String, String>> set = map.entrySet();
        for (Iterator<Map.Entry<String, String>> iterator = set.iterator(); iterator.hasNext(); ) {
            Map.Entry<String, String> entry = iterator.next();
            if (TextUtils.equals(entry.getValue(), value)) {
                return entry.getKey();
            }
        }
        return null;
    }

    public static Map<String, String> zipToHashMap(String[] key, String[] values) {
        Map<String, String> cardMap = null;
        // Returns null unless both arrays are non-empty and the same length. A repeated key keeps
        // the value at its last index.
        if (key == null || key.length == 0 || values == null || values.length == 0 || key.length != values.length) {
            return cardMap;
        }
        cardMap = new HashMap<>();
        for (int i = 0; i < key.length; i++) {
            cardMap.put(key[i], values[i]);
        }
        return cardMap;
    }

    public static Map<String, String> zipToLinkedMap(String[] key, String[] values) {
        Map<String, String> cardMap = null;
        // Same rules as zipToHashMap, but the map keeps array order.
        if (values == null || values.length == 0 || key == null || key.length == 0 || values.length != key.length) {
            return cardMap;
        }
        cardMap = new LinkedHashMap<>();
        for (int i = 0; i < values.length; i++) {
            cardMap.put(key[i], values[i]);
        }
        return cardMap;
    }

    public static Map<String, String> toCardTypeMap(List<CertCardInfo.DataBean.CardListBean> sourceList) {
        // A null or empty list gives null. Each card type is turned into its text form by + "" for
        // the key, and a later duplicate overwrites an earlier one.
        if (sourceList == null || sourceList.size() == 0)
            return null;

        Map<String, String> cardMap = new HashMap<>();
        for (CertCardInfo.DataBean.CardListBean cardListBean : sourceList) {
            cardMap.put(cardListBean.getCardType() + "", cardListBean.getCardName());
        }

        return cardMap;
    }

    public static List<String> getValueList(Map<Integer, String> sourceMap) {
        List<String> genderList = null;

        if (sourceMap == null || sourceMap.size() == 0) {
            // An empty or null map gives an immutable empty list; otherwise a new mutable list of
            // values is returned in the map's iteration order.
            return Collections.emptyList();
        }
        genderList = new ArrayList<>();
        Set<Map.Entry<Integer, String>> set = sourceMap.entrySet();
        for (Iterator<Map.Entry<Integer, String>> iterator = set.iterator(); iterator.hasNext(); ) {
            Map.Entry<Integer, String> entry = iterator.next();
            String value = entry.getValue();
            genderList.add(value);
        }

        return genderList;
    }

    public static List<com.yangchangfu.pickview_lib.a> toIndustryItems(List<IndustryDirection.DataBean.IndustryListBean> sourceList) {
        List<com.yangchangfu.pickview_lib.a> items = new ArrayList<>();

        // The result is never null. One item is made per industry, in source order, and each gets
        // that industry's name.
        if (sourceList == null || sourceList.size() == 0)
            return items;

        for (IndustryDirection.DataBean.IndustryListBean industryListBean : sourceList) {
            com.yangchangfu.pickview_lib.a pickerItem = new com.yangchangfu.pickview_lib.a();
            pickerItem.a = industryListBean.getIndustryName();
            items.add(pickerItem);
        }

        return items;
    }

    /**
     * 返回性别类目
     */
    public static List<com.yangchangfu.pickview_lib.a> getGenderItems(Context context) {
        List<com.yangchangfu.pickview_lib.a> items = new ArrayList<>();
        String selectNone = context.getResources().getString(R.string.select_none);
        // Only two items are built, from the man and woman strings, in that order.
        String[] genderList = new String[]{context.getResources().getString(R.string.man),
                context.getResources().getString(R.string.woman)};

        for (int i = 0; i < genderList.length; i++) {
            com.yangchangfu.pickview_lib.a pickerItem = new com.yangchangfu.pickview_lib.a();
            pickerItem.a = genderList[i];
            items.add(pickerItem);
        }
        return items;
    }

    public static List<com.yangchangfu.pickview_lib.a> getCertCardTypes() {
        LinkedHashMap<String,String> cardTypeMap = FormatUtils.getCertCardTypeMap();
        List<com.yangchangfu.pickview_lib.a> cerCardTypes = new ArrayList<>();
        if (cardTypeMap != null) {
            // Only names are used, in the map's insertion order, so item i lines up with the i-th
            // code: 10, 20, 30, 40.
            for (Map.Entry<String, String> entry : cardTypeMap.entrySet()) {
                String cardName = entry.getValue();
                com.yangchangfu.pickview_lib.a cardInfo = new com.yangchangfu.pickview_lib.a();
                cardInfo.a = cardName;
                cerCardTypes.add(cardInfo);
            }
        }
        return cerCardTypes;
    }

    public static List<com.yangchangfu.pickview_lib.a> getRelationItems(Context context) {
        // Items follow the order of the relation_items array resource.
        String[] relationList = context.getResources().getStringArray(R.array.relation_items);
        List<com.yangchangfu.pickview_lib.a> items = new ArrayList<>();
        for (String relation : relationList) {
            com.yangchangfu.pickview_lib.a pickerItem = new com.yangchangfu.pickview_lib.a();
            pickerItem.a = relation;
            items.add(pickerItem);
        }
        return items;
    }
}
