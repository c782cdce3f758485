/*
 * Provides static string helpers for display text, and no state is shared between calls. They
 * cover truncation, colouring keywords, shortening counts to K/W form, and splitting seconds into
 * hour, minute and second strings. Others turn "yyyy-MM-dd" text into 年/月/日 text, trim a ".00"
 * price suffix and join a start and end date into a range. getNewDate, getYear and getMonthDay
 * read a date the same way: they take the first 10 characters, split them on "-" and strip one
 * leading zero per part with deleteStart. DateStartToEnd expects text in the form getNewDate
 * produces.
 */
package com.obvazo.baselib.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
     public static String getSubString(String s, int length) {
          return StringUtil.getSubString(s, length, true);
     }

     /**
      * The cut happens at length characters and "..." is added after it, so the result can be
      * length + 3 long. For example, ("abcdef", 3, true) gives "abc...". Null or empty input gives
      * "".
      */
     public static String getSubString(String s, final int length, boolean suffix) {
          if (TextUtils.isEmpty(s))
               return "";
          else
               return s.length() <= length ? s :
                       s.substring(0, length) + (suffix ? "..." : "");
     }

     /**
      * 设置变色功能
      * 正则多个关键字变色
      *
      * @param context
      * @param text    内容
      * @param words   关键字
      * @param color   变化的颜色
      * @return
      */
     public static SpannableStringBuilder highLightWordWithRegExp(Context context, String text, ArrayList<String> words, int color) {
          // Each word is quoted and joined with "|", so characters such as "." or "(" in a word
          // match only themselves. An empty list yields an empty
          // pattern, which matches zero-width at every position, so no text gets coloured. color
          // is a resource id passed to getColor, not a colour value.
          SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
          StringBuilder regexBuilder = new StringBuilder();
          for (int index = 0; index < words.size(); index++) {
               //将搜索关键字使用“|”拼接，正则表达式的或操作
               if (index == words.size() -1) {
                    regexBuilder.append(Pattern.quote(words.get(index)));
               } else {
                    regexBuilder.append(Pattern.quote(words.get(index)));
                    regexBuilder.append("|");
               }
          }
          Pattern pattern = Pattern.compile(regexBuilder.toString());
          Matcher matcher = pattern.matcher(text);
          // Each match gets its own new ForegroundColorSpan, because setting the same span object
          // again on a Spannable moves it instead of adding a second one.
          while (matcher.find()) {
               spannableStringBuilder.setSpan(
                       new ForegroundColorSpan(context.getResources().getColor(color)),
                       matcher.start(),
                       matcher.end(),
                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
               );
          }
          return spannableStringBuilder;
     }

     public static boolean isEmpty(String text) {
          return text == null || text.length() == 0;
     }

     /**
      * Shortens by digit count, not by numeric value, and truncates without rounding. For 4
      * characters it drops the last two and inserts a dot: "1234" gives "12", then "1.2K". For 5
      * or more it drops the last three: "12345" gives "1.2W" and "123456" gives "12.3W". Input
      * shorter than 4 characters is returned as is, and null or "0" give "".
      */
     public static String getKString(String s) {
          if (s == null) {
               return "";
          }
          if (s.equals("0")) {
               return "";
          }
          if (s.length() < 4) {
               return s;
          } else if (s.length() == 4) {
               s = s.substring(0, s.length() - 2);
               s = s.substring(0, s.length() - 1) + "." + s.substring(s.length() - 1) + "K";
               return s;
          } else {
               s = s.substring(0, s.length() - 3);
               s = s.substring(0, s.length() - 1) + "." + s.substring(s.length() - 1) + "W";
               return s;
          }
     }

     /**
      * 秒转时分秒
      *
      * @return
      */
     public static String[] secToTimes(long timer) {
          // Trace for 3725: min is 62, so hour is 1, min becomes 2 and second is 3725 - 3600 - 120
          // = 5, giving "01", "02", "05". Under an hour the hour slot is "00". Values of 100 hours
          // or more are clamped to "99", "59", "59". Zero or negative input gives all "00".
          String[] times = new String[3];
          if (timer <= 0) {
               times[0] = "00";
               times[1] = "00";
               times[2] = "00";
               return times;
          } else {
               int min = (int) (timer / 60);
               if (min < 60) {
                    int second = (int) (timer % 60);
                    times[0] = "00";
                    times[1] = unitFormat(min);
                    times[2] = unitFormat(second);
               } else {
                    int hour = min / 60;
                    if (hour > 99) {
                         times[0] = "99";
                         times[1] = "59";
                         times[2] = "59";
                         return times;
                    } else {
                         min = min % 60;
                         int second = (int) (timer - hour * 3600 - min * 60);
                         times[0] = unitFormat(hour);
                         times[1] = unitFormat(min);
                         times[2] = unitFormat(second);
                         return times;
                    }
               }
          }
          return times;
     }

     /**
      * Pads only 0 to 9 with a leading zero; negative numbers and values of 10 or more are
      * returned as plain digits.
      */
     private static String unitFormat(int i) {
          String retStr = null;
          if (i >= 0 && i < 10)
               retStr = "0" + Integer.toString(i);
          else
               retStr = "" + i;
          return retStr;
     }

     /**
      * Only the first 10 characters are used, so a trailing time part is ignored. Input shorter
      * than 10 characters, or with fewer than three "-" parts, is returned unchanged, and null
      * gives "". A month part "05" comes out as "5月".
      */
     public static String getNewDate(String startDate) {
          if (startDate != null) {
               if (startDate.length() < 10) {
                    return startDate;
               } else {
                    String date = startDate.substring(0, 10);
                    String[] split = date.split("-");
                    if (split.length < 3) {
                         return startDate;
                    } else {
                         return deleteStart(split[0]) + "年" + deleteStart(split[1]) + "月" + deleteStart(split[2]) + "日";
                    }
               }
          } else {
               return "";
          }
     }

     /**
      * Removes at most one leading zero: "05" becomes "5" and "00" becomes "0". Null input throws.
      */
     public static String deleteStart(String string) {
          if (string.startsWith("0")) {
               return string.substring(1);
          } else {
               return string;
          }
     }

     /**
      * Uses the same parsing and fallbacks as getNewDate and returns only the year part.
      */
     public static String getYear(String startDate) {
          if (startDate != null) {
               if (startDate.length() < 10) {
                    return startDate;
               } else {
                    String date = startDate.substring(0, 10);
                    String[] split = date.split("-");
                    if (split.length < 3) {
                         return startDate;
                    } else {
                         return deleteStart(split[0]);
                    }
               }
          } else {
               return "";
          }
     }

     /**
      * Uses the same parsing as getNewDate but drops the year, returning month and day as "M月D日".
      */
     public static String getMonthDay(String startDate) {
          if (startDate != null) {
               if (startDate.length() < 10) {
                    return startDate;
               } else {
                    String date = startDate.substring(0, 10);
                    String[] split = date.split("-");
                    if (split.length < 3) {
                         return startDate;
                    } else {
                         return deleteStart(split[1]) + "月" + deleteStart(split[2]) + "日";
                    }
               }
          } else {
               return "";
          }
     }

    /**
     * Trims only an exact ".00" ending, so "12.00" becomes "12" while "12.50" stays as it is. Null
     * input throws.
     */
    public static String newPrice(String price) {
          if(price.endsWith(".00")){
               price = price.substring(0,price.length()-3);
          }
          return price;
    }

     /**
      * Equal strings give start alone. The same text before "月" means the same year and month, so
      * only end's day part is appended: "X年5月3日" to "X年5月9日" gives "X年5月3日-9日". The same year
      * appends end's month and day, and otherwise both strings are joined in full.
      */
     public static String DateStartToEnd(String start, String end) {
          String startDataOne[] = start.split("月");
          String endDataOne[] =    end.split("月");

          String startDataYear[] = start.split("年");
          String endDataYear[] = end.split("年");
          if (start.equals(end)){
               return start;
          }else if(startDataOne[0].equals(endDataOne[0])){
               return start + "-" + endDataOne[1];
          }else if(startDataYear[0].equals(endDataYear[0])){
               return start + "-" + endDataYear[1];
          }else {
               return start + "-" + end;
          }
     }



}
