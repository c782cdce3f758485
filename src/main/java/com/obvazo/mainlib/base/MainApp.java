/*
 * Keeps the chat room list in one lazily created instance. Each time the list is set, it also
 * writes to shared preferences whether any room has chat profile id 2 and has a chat.
 */
package com.obvazo.mainlib.base;

import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.util.SPUtil;
import com.obvazo.mainlib.bean.ChatRoomBean;

import java.util.List;

public class MainApp {
    private static MainApp mainApp;


    private List<ChatRoomBean> ChatRoomBeanList;

    public static MainApp getInstance() {
        if (mainApp == null) {
            mainApp = new MainApp();
        }
        return mainApp;
    }

    public List<ChatRoomBean> getChatRoomBeanList() {
        return ChatRoomBeanList;
    }

    public void setChatRoomBeanList(List<ChatRoomBean> chatRoomBeanList) {
        this.ChatRoomBeanList = chatRoomBeanList;
        // The flag is recomputed on every set, including set(null), which writes false.
        isHavePlanner(ChatRoomBeanList);
    }

    /**
     * A null or empty list writes false. One match is enough for true. For example, rooms (2,
     * true) and (3, true) give true, while rooms (2, false) and (3, true) give false.
     */
    public void isHavePlanner(List<ChatRoomBean> chatRoomBeanList) {
        boolean is_have_planner = false;
        if (chatRoomBeanList != null && chatRoomBeanList.size() > 0) {
            for (ChatRoomBean chatRoomBean : chatRoomBeanList) {
                if (chatRoomBean.getChatProfileId() == 2 && chatRoomBean.getWhetherHaveChat()) {
                    is_have_planner = true;
                }
            }
        }
        SPUtil.putBoolean(BaseApp.getApp().getApplicationContext(), "is_have_planner", is_have_planner);
    }
}
