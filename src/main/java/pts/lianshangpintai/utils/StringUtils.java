/*
 * Two static text helpers. getPrice calls isEmpty first, then parses and formats the number.
 */
package pts.lianshangpintai.utils;

import java.util.Locale;

/**
 * 【字符串工具类】
 */
public class StringUtils {

    /**
     * 字符串是否为空（null或只有空白）
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 价格保留两位小数；为空、不是数字或不大于0时返回""（调用处显示价格面议）
     */
    public static String getPrice(String price) {
        if (isEmpty(price)) {
            return "";
        }
        try {
            double value = Double.parseDouble(price.trim());
            if (value > 0) {
                // Locale.US forces a dot as the decimal separator. "12.5" gives "12.50" and " 3 "
                // gives "3.00", while "0", "-1" and "abc" fall through to "".
                return String.format(Locale.US, "%.2f", value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }
}
