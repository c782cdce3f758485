package com.obvazo.imlib.chat.interfaces;

import com.obvazo.imlib.chat.layout.message.MessageListAdapter;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;

import java.util.List;

/**
 * 聊天信息数据源提供者，管理当前会话界面展示的数据源
 */
public interface IChatProvider {

    /**
     * 获取数据源
     *
     * @return 当前会话界面的所有消息数据源
     */
    List<MessageInfo> getDataSource();


    /**
     * 往队列后追加消息
     * @param infos 消息列表
     * @param isSort 是否需要排序
     * @return true：添加成功，false：添加失败
     */
    boolean addMessageList(List<MessageInfo> infos, boolean isSort);


    /**
     * 删除聊天信息
     * @param infos 聊天信息
     * @return true：删除成功，
     * false：删除失败
     */
    boolean deleteMessageList(List<MessageInfo> infos);

    /**
     * 更新消息
     * @param msg 消息列表
     */
    boolean updateMessageList(List<MessageInfo> msg);

    /**
     * Binds the adapter that displays this provider's data. Changes to the data source are shown
     * through it.
     */
    void setAdapter(MessageListAdapter adapter);

}
