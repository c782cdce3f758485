/*
 * Provides null helpers. checkNotNull throws NullPointerException with the given message, or
 * returns the value so it can be used inline. getNotNullString turns null into "".
 */
package com.obvazo.baselib.util;

public class Utils {

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static String getNotNullString(String text){
        if (text == null)
            return "";
        else
            return text;
    }
}
