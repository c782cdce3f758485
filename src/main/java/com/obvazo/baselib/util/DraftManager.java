/*
 * Keeps one chat draft per chat id in the MMKV store named by MMKV_KEY, under three keys built
 * from the id; chat 42, for example, uses "42_content", "42_extension" and "42_time". A single
 * eagerly built instance serves all callers, and getObject reads the three values back into one
 * DraftObj.
 */
package com.obvazo.baselib.util;

import com.obvazo.baselib.bean.DraftObj;

/**
 * 独立存储草稿数据，不和消息混在一个表中管理
 */
public class DraftManager {

    private static DraftManager draftManager = new DraftManager();

    private static String MMKV_KEY = "CHAT_DRAFT";

    private DraftManager() {
    }

    public static DraftManager getInstance() {
        return draftManager;
    }

    /**
     * 保存草稿，若内容和扩展都一样，则不保存
     *
     * @param chatId    会话id
     * @param draftTime 会话时间
     * @param draftText 草稿文字
     * @param draftExt  草稿扩展
     */
    public void put(long chatId, long draftTime, String draftText, String draftExt) {
        String contentKey = chatId + "_content";
        String extensionKey = chatId + "_extension";
        String timeKey = chatId + "_time";

        String oldDraftText = getContent(chatId);
        String oldDraftExt = getExtension(chatId);

        // The write is skipped when the text and the extension both match what is stored, so the
        // saved time is not refreshed in that case. With nothing stored, both reads give "", so an
        // empty draft is never written.
        if (oldDraftText.equals(draftText) && oldDraftExt.equals(draftExt)) {
            return;
        }
        SPUtil.setMMKVString(MMKV_KEY, contentKey, draftText);
        SPUtil.setMMKVString(MMKV_KEY, extensionKey, draftExt);
        SPUtil.setMMKVLong(MMKV_KEY, timeKey, draftTime);
    }

    public void delete(long chatId) {
        String contentKey = chatId + "_content";
        String extensionKey = chatId + "_extension";
        String timeKey = chatId + "_time";

        // All three keys are removed together, so later reads fall back to their defaults.
        SPUtil.delete(MMKV_KEY, contentKey);
        SPUtil.delete(MMKV_KEY, extensionKey);
        SPUtil.delete(MMKV_KEY, timeKey);
    }

    public String getContent(long chatId) {
        String key = chatId + "_content";
        return SPUtil.getMMKVStringForName(MMKV_KEY, key, "");
    }

    public String getExtension(long chatId) {
        String key = chatId + "_extension";
        return SPUtil.getMMKVStringForName(MMKV_KEY, key, "");
    }

    public long getTime(long chatId) {
        String key = chatId + "_time";
        return SPUtil.getMMKVLongForName(MMKV_KEY, key);
    }

    public DraftObj getObject(long chatId) {
        return new DraftObj(getContent(chatId), getExtension(chatId), getTime(chatId));
    }
}
