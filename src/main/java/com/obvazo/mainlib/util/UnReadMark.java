package com.obvazo.mainlib.util;

import com.obvazo.baselib.util.SPUtil;

/**
 * The user's total of unread chat messages, kept per user id.
 */
public class UnReadMark {
    private static final String NAME = "un_read_mark";

    public static int getAllUnReadNum(String userId) {
        return SPUtil.getMMKVIntForName(NAME, userId);
    }

    public static int addToTotalUnReadNum(String userId) {
        int total = getAllUnReadNum(userId) + 1;
        SPUtil.setMMKVInt(NAME, userId, total);
        return total;
    }

    /**
     * Never goes below zero.
     */
    public static int minusTotalUnReadNum(String userId, int count) {
        // Clamped at zero. For example, a stored 3 minus a count of 5 stores 0, not -2. A negative
        // count raises the total.
        int total = Math.max(0, getAllUnReadNum(userId) - count);
        SPUtil.setMMKVInt(NAME, userId, total);
        return total;
    }

    public static void rmUnReadNumAll() {
        // Clears the counts of every user id, not just one.
        SPUtil.getMMKVForName(NAME).clearAll();
    }
}
