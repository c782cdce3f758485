/*
 * Computes MD5 digests and writes them as 32 lowercase hex characters, returning null when an
 * exception is caught. The String overload hashes the text's bytes in the platform default
 * charset.
 */
package com.obvazo.baselib.util;

import java.security.MessageDigest;

public class MD5 {

    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 生成字符串的md5校验值
     *
     * @param s
     * @return
     */
    public static String hexdigest(String s) {
        String md5 = null;
        try {
            md5 = hexdigest(s.getBytes());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return md5;
    }

    /**
     * 生成字节数组的md5校验值
     *
     * @param b
     * @return
     */
    public static String hexdigest(byte[] b) {
        String md5 = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(b);
            byte temp[] = md.digest();
            char str[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = temp[i];
                // byte0 is sign-extended to int, so the mask keeps only the high nibble: byte 0xAB
                // gives 0xA and then 0xB, written as "ab".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }

            md5 = new String(str);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return md5;
    }

}
