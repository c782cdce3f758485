/*
 * Formats text for display. It treats "null"-like strings as empty, formats prices with
 * DecimalFormat, adds strike-through, underline and colour spans, and truncates with an ellipsis.
 * It also labels timestamps as today, yesterday or the day before, URL-encodes text, and turns web
 * addresses into coloured HTML links. isString is the shared emptiness test used by cutString and
 * setLinkText, and also by ToastUtil and TimeUtils. setLinkText depends on linkString returning
 * matches packed from index 0 onward.
 */
package com.obvazo.baselib.util;

import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {

    /**
     * 判断字符串是否为空
     *
     * @param data
     */
    public static boolean isString(String data) {
        // Besides null and "", the literal texts "null" and "(null)" also count as not a string,
        // so they are treated like missing values.
        if (data == null || data.equals("") || data.length() == 0 || data.equals("null") || data.equals("(null)")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 最多保留2位小数
     *
     * @return
     */
    public static String getPrice(String data) {
        // Parsing goes through new Float, so non-numeric text throws NumberFormatException and
        // null throws NullPointerException. The "#0.##" pattern keeps at most two decimals and
        // drops trailing zeros: "12.50" gives "12.5".
        float v = new Float(data);
        return new DecimalFormat("#0.##").format(v);
    }

    /**
     * 最多保留2位小数
     *
     * @return
     */
    public static String getPrice(float data) {
        return new DecimalFormat("#0.##").format(data);
    }

    /**
     * 保留两位
     *
     * @return
     */
    public static String getPrice(float data, boolean control) {
        return getFloatStr(data, control);
    }

    /**
     * The "###,##0.00" pattern always shows two decimals and comma grouping, so 1234.5 gives
     * "1,234.50". The "###,##0.##" pattern drops trailing zeros, so the same value gives
     * "1,234.5".
     */
    public static String getFloatStr(float f, boolean control) {
        String str = "";
        if (control) {
            str = new DecimalFormat("###,##0.00").format(f);
        } else {
            str = new DecimalFormat("###,##0.##").format(f);
        }
        return str;
    }

    /**
     * 加删除线的价格
     *
     * @param price
     * @return
     */
    public static SpannableString getStrikePrice(String price) {
        float v = new Float(price);
        String s = new DecimalFormat("#0.##").format(v);
        SpannableString spannableString = new SpannableString(s);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        // The span covers the whole formatted text, from 0 to its length.
        spannableString.setSpan(strikethroughSpan, 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 加删除线的字符串
     *
     * @param string
     * @return
     */
    public static SpannableString getStrikeString(String string) {
        SpannableString spannableString = new SpannableString(string);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        spannableString.setSpan(strikethroughSpan, 0, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 加下划线的字符串
     *
     * @param string
     * @return
     */
    public static SpannableString getUnderLineString(String string) {
        SpannableString spannableString = new SpannableString(string);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, 0, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Uses the single ellipsis character "…", not three dots. Strings that isString rejects give
     * "". For example, ("abcdef", 4) gives "abcd…".
     */
    public static String cutString(String string, int length) {
        StringBuffer buffer = new StringBuffer();
        if (isString(string)) {
            if (string.length() > length) {
                buffer.append(string.substring(0, length));
                buffer.append("…");
            } else {
                buffer.append(string);
            }
        }
        return buffer.toString();
    }

    /**
     * "[0-9]*" tested with matches() accepts the empty string, and a sign or decimal point makes
     * the result false. Null input throws.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 传入一个时间戳，返回一个格式化的时间字符串
     *
     * @param time
     * @return
     */
    public static String format(long time) {
        // Today's midnight is found by subtracting the hours, minutes and seconds elapsed today,
        // read from the current Date in local time. Timestamps later than now also fall into the
        // "today" branch.
        long currentTime = System.currentTimeMillis();//获取系统当前时间
        Date date = new Date(currentTime);
        SimpleDateFormat formatter;
        String txt;
        int hour = date.getHours();
        int minute = date.getMinutes();
        int second = date.getSeconds();
        int allSeconds = hour * 60 * 60 + minute * 60 + second;
        currentTime = currentTime - (allSeconds * 1000);//毫秒时间戳，清除时分秒
        formatter = new SimpleDateFormat("HH:mm");
        if (time >= currentTime) {
            //若在今天的记录时间大于等于currentTime的毫秒时间戳形式，则为今天,直接返回时分秒
            date = new Date(time);
            txt = formatter.format(date);
            return txt;
        } else {
            // 86400 * 1000 is 86,400,000, which still fits in an int before it is widened to long.
            long oneDay = 86400 * 1000;//该变量用于表示“一天”（毫秒）

            // Worked example: at 10:00 now, a timestamp from 30 hours ago is 04:00 yesterday,
            // which is at or after this boundary, so it gives "昨天 04:00".
            currentTime = currentTime - oneDay;//昨天零点的毫秒时间戳
            if (time >= currentTime) {
                //若在昨天的记录时间大于等于currentTime-oneday的毫秒时间戳形式，则为昨天
                date = new Date(time);
                txt = formatter.format(date);
                return "昨天 " + txt;
            } else {
                //若在前天的记录时间大于等于currentTime-2*oneday的毫秒时间戳形式，则为前天
                if (time >= currentTime - oneDay) {
                    date = new Date(time);
                    txt = formatter.format(date);
                    return "前天 " + txt;
                } else {
                    //达到这里，说明已经不是今天，昨天，前天的记录了，时间也不可能是最近数天之内的
                    formatter = new SimpleDateFormat("yyyy/MM/dd");
                    date = new Date(time);
                    txt = formatter.format(date);
                    return txt;
                }
            }
        }
    }

    public static String getEncodeString(String string) {
        String url = null;
        try {
            // URLEncoder does form encoding, which turns spaces into "+". The replace turns every
            // "+" back into "%20". A literal "+" in the input is already encoded as "%2B", so it
            // is not affected.
            url = URLEncoder.encode(string, "UTF-8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String[] linkString(String str) {
        String regex = "(((https|http)://)([a-z0-9]+[.])|(www.))\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        // The array gets one slot per five characters of input, and matches fill it from index 0,
        // so any unused slots stay null. Input shorter than five characters gives an empty array.
        String[] strings = new String[str.length() / 5];
        int i = 0;
        while (matcher.find()) {
            strings[i] = matcher.group();
            i++;
        }
        return strings;
    }

    /**
     * Without links, content is returned unchanged as plain text. With links, each one is wrapped
     * in a green font tag and an anchor tag, and the result is parsed as HTML. String.replace
     * swaps every occurrence of each link text.
     */
    public static CharSequence setLinkText(String content) {
        CharSequence tt = content;
        String[] linkArray = linkString(content);
        String tempStr = content.toString();
        // matches fill the array from the front, so a first slot still empty means no link
        if (linkArray.length > 0 && isString(linkArray[0])) {
            for (int i = 0; i < linkArray.length; i++) {
                if (isString(linkArray[i])) {
                    String TempString = "<font color='#07D191'> <a href=\"" + linkArray[i] + "\">" + linkArray[i] + "</a></font>";
                    tempStr = tempStr.replace(linkArray[i], TempString);
                }
            }
            // API 24 and above need the two-argument fromHtml with FROM_HTML_MODE_LEGACY; older
            // versions only have the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tt = Html.fromHtml(tempStr, Html.FROM_HTML_MODE_LEGACY);
            } else {
                tt = Html.fromHtml(tempStr);
            }
            return tt;
        } else {
            return tt;
        }
    }

    /**
     * 将字符串中第一次出现的指定字符改变颜色
     *
     * @param stringIntercept 待截取的字符
     * @return void
     */
    public static void stringInterceptionChange(TextView textView, String string, String stringIntercept, String color) {
        //定位待截取字符的位置
        int firstIndex = string.indexOf(stringIntercept);
        //lastIndex为待截取字符的结束位置
        int lastIndex = stringIntercept.length() + firstIndex;

        //截取字符size不为零的情况
        if (firstIndex != -1 && lastIndex != 0) {
            //新建一个可变字符串ssb存放string
            SpannableStringBuilder ssb = new SpannableStringBuilder(string);
            //将截取的字符改变颜色
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(color)), firstIndex, lastIndex,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            //将新的可变字符传设置
            textView.setText(ssb);
        }
    }
}
