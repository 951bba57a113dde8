/*
 * Static validators for input values. isNullOrEmpty decides emptiness for strings, collections,
 * maps and arrays, and every check method calls it first. On null or blank input it returns false,
 * except checkBlank, which returns true, and checkLength, which counts it as length 0. Otherwise
 * it tests the value against a whole-string regular expression. isEmpty stands apart and compares
 * only with null and "".
 */
package com.view.dll.tool;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/*
判断字符串内容工具类
 */

public class StringUtil {

    // 是否为空字符串以及是否为null字符串

    // 内容为null或空字符串返回true，否则返回false
    public static Boolean isEmpty(Object object) {
        // Only null and the exact empty string count, so "  " or an empty list gives false here,
        // unlike isNullOrEmpty.
        if (object == null || "".equals(object)) {
            return true;
        }
        return false;
    }

    // 判断字符串是否为null或空字符串
    public static boolean isNullOrEmpty(Object value) {
        //判空
        if (value == null) {
            return true;
        }

        //是否是String类型
        if (value instanceof String) {
            String temp = (String) value;
            // Whitespace-only strings count as empty, e.g. "  " gives true.
            return temp.trim().isEmpty();//去除首尾空格
        }
        //是否是集合
        else if (value instanceof Collection) {
            Collection<?> temp = (Collection<?>) value;
            return temp.size() == 0;
        }
        //是否是字典
        else if (value instanceof Map) {
            Map<?, ?> temp = (Map<?, ?>) value;
            return temp.size() == 0;
        }
        //是否是数组
        else if (value.getClass().isArray()) {
            // Reflection covers primitive arrays too, e.g. new int[0] gives true.
            return Array.getLength(value) == 0;
        }
        // Any other non-null type, such as an Integer, is treated as non-empty.
        return false;
    }

    // 验证字符串是否是数字
    public static boolean isNumber(String value) {
        if (isNullOrEmpty(value)) {
            return false;
        }
        // matches() must consume the whole string. An optional sign, then digits with an optional
        // fraction such as "-12.5", or a bare fraction like ".5" passes, while "1e3" fails.
        return value.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
    }

    // 验证字符串是否为空或空白
    public static boolean checkBlank(String value) {
        if (isNullOrEmpty(value)) {
            return true;
        }
        // The alternation binds as "^\s*" or "\s*$", and matches() needs the whole string, so only
        // all-whitespace input matches. isNullOrEmpty already returned true for that, so input
        // with visible text gives false.
        return value.matches("^\\s*|\\s*$");
    }

    // 验证字符串中文姓名（不包括少数名族的点·）
    public static boolean checkChineseName(String value, int valMaxLength) {
        if (isNullOrEmpty(value)) {
            return false;
        }
        // Only characters in the basic CJK block pass, so letters, digits and spaces fail. Length
        // counts chars, e.g. a three-character name with valMaxLength 2 gives false.
        if (value.matches("^[\\u4e00-\\u9fa5]+$") && value.length() <= valMaxLength) {
            return true;
        }
        return false;
    }

    // 验证字符串长度是否小于等于maxLength
    public static boolean checkLength(String value, int maxLength) {
        // Null or blank input counts as length 0, so it passes for any maxLength of 0 or more;
        // "ab" passes with maxLength 2, "abc" fails.
        int length = isNullOrEmpty(value) ? 0 : value.length();
        return length <= maxLength;
    }

    // 验证字符串为手机号码
    public static boolean checkMobilephone(String value) {
        if (isNullOrEmpty(value)) {
            return false;
        }
        // Eleven digits: a leading 1, a second and third digit from the listed ranges, then eight
        // more, e.g. "13812345678" passes.
        return value.matches("^1(3[0-9]|4[579]|5[0-35-9]|8[0-9]|7[015-8])\\d{8}$");
    }

    // 验证字符串为固定电话
    public static boolean checkTelephone(String value) {
        if (isNullOrEmpty(value)) {
            return false;
        }
        // Accepts an area code with or without a hyphen, bare 7- or 8-digit local numbers, and
        // numbers starting with 4 in several hyphen layouts.
        return value.matches("(0\\d{2,3}-\\d{7,8})|(0\\d{9,11})|(\\d{7})|(\\d{8})|(4\\d{2}\\d{7})|(4\\d{2}-\\d{7})|(4\\d{2}-\\d{3}-\\d{4})|(4\\d{2}-\\d{4}-\\d{3})");
    }


    // 验证字符串为IP
    public static boolean checkIP(String value) {
        if (isNullOrEmpty(value)) {
            return false;
        }
        // Checks only for four dot-separated groups of one to three digits.
        return value.matches("\\d{1,3}+\\.\\d{1,3}+\\.\\d{1,3}+\\.\\d{1,3}");
    }

    // 验证字符串为身份证号
    public static boolean checkIDCard(String value) {
        if (isNullOrEmpty(value)) {
            return false;
        }
        // Digits are checked only by count, 15 or 18, or 17 followed by x or X; no checksum is
        // verified.
        return value.matches("\\d{15}|\\d{18}|(\\d{17}[x|X])");
    }

    // 验证字符串为电子邮件
    public static boolean checkEmail(String value, int maxLength) {
        if (isNullOrEmpty(value)) {
            return false;
        }
        if (value.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*") && value.length() <= maxLength) {
            return true;
        }
        return false;
    }

    // 验证字符串为邮政编码
    public static boolean checkPostCode(String value) {
        if (isNullOrEmpty(value)) {
            return false;
        }
        // Six digits with no leading zero: "100080" passes, "012345" fails.
        return value.matches("[1-9]\\d{5}(?!\\d)");
    }

    // 验证字符串为URL
    public static boolean checkURL(String value) {
        if (isNullOrEmpty(value)) {
            return false;
        }
        // Needs a scheme of letters, then "://", then no whitespace.
        return value.matches("[a-zA-z]+://[^\\s]*");
    }

    // 验证字符串是否为HTML标签
    public static boolean checkHtmlTag(String value) {
        if (isNullOrEmpty(value)) {
            return false;
        }
        // The backreference \1 makes the closing tag repeat the opening tag's name, e.g.
        // "<b>x</b>". The second branch accepts tags closed with " />".
        return value.matches("<(\\S*?)[^>]*>.*?</\\1>|<.*? />");
    }

    // 验证字符串是否为QQ号码(QQ号从10000开始)
    public static boolean checkQQ(String value) {
        if (isNullOrEmpty(value)) {
            return false;
        }
        // Five to fourteen digits with no leading zero, so "10000" is the smallest accepted value.
        return value.matches("[1-9][0-9]{4,13}");
    }

}
