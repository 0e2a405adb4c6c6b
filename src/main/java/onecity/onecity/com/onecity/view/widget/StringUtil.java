package onecity.onecity.com.onecity.view.widget;

/**
 * 自定义工具类。
 *
 */
class StringUtil {

    /**
     * 判断字符串是否为空。
     *
     * @param value
     * @return
     */
    public static boolean isNullOrEmpty(String value) {
        if (value == null || value.trim().length() == 0)
            return true;
        else
            return false;
    }

    /**
     * 比较两字符串是否相等(区分大小写)。
     *
     * @param source
     * @param target
     * @return
     */
    public static boolean equals(String source, String target) {
        return source == target || (source != null && source.equals(target));
    }

    /**
     * 比较两字符串是否相等(不区分大小写)。
     *
     * @param source
     * @param target
     * @return
     */
    public static boolean equalsIgnoreCase(String source, String target) {
        return source != null && source.equalsIgnoreCase(target);
    }

    /**
     * 判断字符串是否包含某子字符串。
     *
     * @param value
     * @param target
     * @return
     */
    public static boolean contains(String value, String target) {
        return value != null && value.contains(target);
    }

    /**
     * 获取有效的字符串。
     *
     * @param value
     * @return
     */
    public static String getString(String value) {
        return value == null ? "" : value;
    }

}
