package com.obvazo.mainlib.weight.sort;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Pinyin initials of Chinese text, read from pinyin4j's character table.
 */
public class PinyinUtils {

    /**
     * The first letter of each character's pinyin (its first reading where it has several), in
     * lower case; characters without a reading (letters, digits, signs) are kept as they are. For
     * example "平安人寿" gives "pars".
     */
    public static String getFirstSpell(String chinese) {
        StringBuilder spell = new StringBuilder();
        // A null argument throws, and an empty string gives an empty result.
        for (char c : chinese.toCharArray()) {
            // Null for characters pinyin4j has no reading for.
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            if (pinyin != null && pinyin.length > 0) {
                // Readings carry a tone digit, as in "ping2". Only the first letter is kept.
                spell.append(pinyin[0].charAt(0));
            } else {
                spell.append(c);
            }
        }
        return spell.toString();
    }
}
