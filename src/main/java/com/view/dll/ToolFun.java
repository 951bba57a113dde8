package com.view.dll;

/*
字符串转换工具类: 服务器返回的字段值(JSONObject.getString 取出的文本)转成界面和实体类用的值
 */

public class ToolFun {

    // null、"null"(JSON 的 null 取成文本)都当作空字符串,其余原样返回
    public static String F_StringDealNull(String str) {
        // Only the exact lowercase "null" is blanked; "NULL" or " null" come back unchanged.
        if (str == null || str.equals("null")) {
            return "";
        }
        return str;
    }

    // 转成整数;空、"null"、非数字都返回 0;带小数的数字(如 "12.0")取整数部分
    public static int F_StringToInt(String str) {
        String s = F_StringDealNull(str).trim();
        if (s.equals("")) {
            return 0;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                // The fallback truncates toward zero, e.g. "-3.7" gives -3. Values beyond int
                // range become Integer.MAX_VALUE or MIN_VALUE, and "NaN" gives 0.
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }

    // 转成双精度数;空、"null"、非数字都返回 0
    public static double F_StringToDdb(String str) {
        String s = F_StringDealNull(str).trim();
        if (s.equals("")) {
            return 0;
        }
        try {
            // "NaN" and "Infinity" parse and are returned as such, not as 0.
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
