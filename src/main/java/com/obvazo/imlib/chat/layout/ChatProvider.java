/*
 * Keeps the message list that the chat adapter displays, and decides which messages carry a
 * visible time label. Batches are prepended as older history or appended as newer messages. Single
 * messages can also be added, resent, replaced, revoked, marked read or removed. checkMsg filters
 * each incoming batch and labels it, using the timing fields that initMsg seeds. Those fields are
 * shared with addMessageInfo, so prepends, appends and single adds all affect later labels. Every
 * change is reported through updateAdapter with an operation code, so setAdapter must be called
 * first for the view to follow.
 */
package com.obvazo.imlib.chat.layout;

import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_STATUS_NORMAL;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_STATUS_REVOKE;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_STATUS_SEND_SUCCESS;

import com.obvazo.imlib.chat.bean.ProtoMessage;
import com.obvazo.imlib.chat.interfaces.IChatProvider;
import com.obvazo.imlib.chat.layout.message.MessageListAdapter;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取Adapter数据源
 */
public class ChatProvider implements IChatProvider {
    /**
     * getDataSource returns this same list rather than a copy. Any change made here is therefore
     * seen by the adapter and should be paired with an updateAdapter call.
     */
    private ArrayList<MessageInfo> mDataSource = new ArrayList<>();
    private MessageListAdapter mAdapter;
    private TypingListener mTypingListener;

    /**
     * True when a batch arrives while the list already holds messages. checkMsg then labels
     * prepended batches against compareTime instead of bottomTime.
     */
    private boolean isHaveData=false;

    private long topTime=0L;
    private long lastTopTime=0L;
    /**
     * Running label time for a prepended batch: the time of the last message in that batch that
     * got a time label.
     */
    private long compareTime=9L;

    /**
     * Time of the last labelled message at the tail. checkMsg appends and addMessageInfo both read
     * it and advance it.
     */
    private long bottomTime=0L;

    public ChatProvider() {
    }

    @Override
    public List<MessageInfo> getDataSource() {
        return mDataSource;
    }

    /**
     * 批量添加消息，用于初始化聊天列表，加载一些历史消息记录
     *
     * @param dataSource 待添加的消息列表
     */
    @Override
    public boolean addMessageList(List<MessageInfo> dataSource, boolean isFirst) {
        // A null batch is treated as empty, so nothing is added and the adapter is told a count of
        // 0.
        if (dataSource == null) {
            dataSource = new ArrayList<>();
        }
        List<MessageInfo> showTimeList=new ArrayList<>();
        boolean result;
        if (isFirst) {//添加到列表头部
            showTimeList = checkMsg(dataSource, 2);
            // The filtered batch keeps its order ahead of the existing entries. ArrayList.addAll
            // returns false when the batch is empty.
            result = mDataSource.addAll(0, showTimeList);
            updateAdapter(2, showTimeList.size());
        } else {
            showTimeList = checkMsg(dataSource, 3);
            result = mDataSource.addAll(showTimeList);
            updateAdapter(3, showTimeList.size());
        }

        return result;
    }

    /**
     * Matches by id, scanning from the tail. Every stored message needs a non-null id, because
     * equals is called on it.
     */
    private boolean checkExist(MessageInfo msg) {
        if (msg == null)
            return false;
        String msgId = msg.getId();
        for (int i = mDataSource.size()-1; i >=0 ; i--) {
            String persistenceId = mDataSource.get(i).getId();
            if (persistenceId.equals(msgId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports any message whose chatMsgId is at or above the current head's id, so only strictly
     * older messages are prepended. On an empty list nothing is rejected.
     */
    private boolean checkExistTop(MessageInfo msg) {
        if (msg == null)
            return false;
        long msgChatId = msg.getChatMsgId();
        if (mDataSource.size()>0) {
            if (msgChatId >= mDataSource.get(0).getChatMsgId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mirror of checkExistTop: only messages whose chatMsgId is strictly above the tail's are
     * appended.
     */
    private boolean checkExistBottom(MessageInfo msg) {
        if (msg == null)
            return false;
        long msgChatId = msg.getChatMsgId();
        if (mDataSource.size()>0) {
            if (msgChatId <= mDataSource.get(mDataSource.size()-1).getChatMsgId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs before filtering and seeds the timing state from the batch's first message. If the list
     * is empty, every time field starts there and isHaveData is false. Otherwise only compareTime
     * and topTime move, and bottomTime is left as it was.
     */
    private void initMsg(List<MessageInfo> dataSource){
        if (dataSource!=null&&dataSource.size()>0) {
            MessageInfo messageInfo=dataSource.get(0);
            if (mDataSource.size()==0){
                isHaveData=false;
                topTime=messageInfo.getMsgTime();
                lastTopTime=messageInfo.getMsgTime();
                compareTime=messageInfo.getMsgTime();

                bottomTime=messageInfo.getMsgTime();
            }else {
                isHaveData=true;
                lastTopTime=topTime;
                topTime=messageInfo.getMsgTime();
                compareTime=messageInfo.getMsgTime();
            }
        }
    }

    /**
     * Type 1 drops id duplicates, type 2 drops messages that are not older than the head, and type
     * 3 drops messages that are not newer than the tail. The kept messages come back in input
     * order, each with showTime set.
     */
    private List<MessageInfo> checkMsg(List<MessageInfo> dataSource,int type){
        List<MessageInfo> records = new ArrayList<>();
        initMsg(dataSource);
        for (int i=0;i<dataSource.size();i++){
            MessageInfo messageInfo=dataSource.get(i);
            if (type==1) {
                if (checkExist(messageInfo)) {
                    continue;
                }
            }else if (type==2){
                if (checkExistTop(messageInfo)){
                    continue;
                }
            }else if (type==3){
                if (checkExistBottom(messageInfo)){
                    continue;
                }
            }
            // Prepend path. For example, with a batch at times 0, 200000 and 400000 ms,
            // compareTime starts at 0. The first message is labelled, 200000 is not, and 400000
            // reaches 300000 ms, so it is labelled and becomes the new compareTime.
            if (isHaveData&&type!=3) {
                // The index is the input index. If the first input message is filtered out, no
                // later message gets this forced label.
                if (i==0){
                    messageInfo.setShowTime(true);
                }else if ((dataSource.get(i).getMsgTime()-compareTime)>=(5*60*1000)) {
                    compareTime=dataSource.get(i).getMsgTime();
                    messageInfo.setShowTime(true);
                } else {
                    messageInfo.setShowTime(false);
                }
            }else {
                // Tail path. If bottomTime is 1000000, a message at 1250000 is unlabelled, while
                // one at 1300000 is labelled and moves bottomTime to 1300000.
                if (!isHaveData&&i==0){
                    messageInfo.setShowTime(true);
                }else if ((dataSource.get(i).getMsgTime()-bottomTime)>=(5*60*1000)) {
                    bottomTime=dataSource.get(i).getMsgTime();
                    messageInfo.setShowTime(true);
                } else {
                    messageInfo.setShowTime(false);
                }
            }
            records.add(messageInfo);
        }
        return records;
    }

    @Override
    public boolean updateMessageList(List<MessageInfo> dataSource) {
        return false;
    }

    @Override
    public boolean deleteMessageList(List<MessageInfo> dataSource) {
        //遍历列表
        for (int i = 0; i < mDataSource.size(); i++) {
            // Each stored entry is compared with every id in the delete batch. The inner loop
            // stops at the first match.
            for (int j = 0; j < dataSource.size(); j++) {
                if (mDataSource.get(i).getId().equals(dataSource.get(j).getId())) {
                    mDataSource.remove(i);
                    updateAdapter(5, i);
                    // Removing shifts the next entry into index i, so i is stepped back to check
                    // it too. The adapter is told the index the entry held before the shift.
                    i--;
                    break;
                }
            }
        }
        return false;
    }

    public boolean addMessageInfoList(List<MessageInfo> messageInfos) {
        // With nothing to add, the whole list is refreshed instead of an insert being reported.
        if (messageInfos == null || (messageInfos.size() == 0)) {
            updateAdapter(1, 0);
            return true;
        }
        boolean result;
        List<MessageInfo> showTimeList = checkMsg(messageInfos, 1);
        // All the messages were already present by id, so again only a full refresh is reported.
        if (showTimeList.size() == 0) {
            updateAdapter(1, 0);
            return true;
        }
        result = mDataSource.addAll(showTimeList);
        updateAdapter(3, showTimeList.size());
        return result;
    }

    /**
     * 添加一条新消息
     *
     * @param messageInfo 待添加的消息
     */
    public boolean addMessageInfo(MessageInfo messageInfo) {
        if (messageInfo == null) {
            updateAdapter(1, 0);
            return true;
        }
        // Only the tail time is consulted: a message 300000 ms or more after bottomTime is
        // labelled and advances it.
        if ((messageInfo.getMsgTime()-bottomTime)>=(5*60*1000)) {
            bottomTime=messageInfo.getMsgTime();
            messageInfo.setShowTime(true);
        } else {
            messageInfo.setShowTime(false);
        }
        boolean result = mDataSource.add(messageInfo);
        updateAdapter(3, 1);
        return result;
    }

    /**
     * 删除一条消息，可以是发送方消息，也可以是接收方消息
     *
     * @param messageInfo 待删除的消息
     */
    public boolean deleteMessageInfo(MessageInfo messageInfo) {
        for (int i = 0; i < mDataSource.size(); i++) {
            if (mDataSource.get(i).getId().equals(messageInfo.getId())) {
                mDataSource.remove(i);
                updateAdapter(5, -1);
                return true;
            }
        }
        return false;
    }

    /**
     * 重发一条消息，先删除原来的消息，再作为新消息添加到末尾
     *
     * @param messageInfo 重发消息
     */
    public boolean resendMessageInfo(MessageInfo messageInfo) {
        // The removal is reported at its index; addMessageInfo then reports one tail insert.
        // If the id is not found, it returns false and the message is not added.
        boolean deleted = false;
        for (int i = 0; i < mDataSource.size(); i++) {
            if (mDataSource.get(i).getId().equals(messageInfo.getId())) {
                mDataSource.remove(i);
                updateAdapter(5, i);
                deleted = true;
                break;
            }
        }
        if (!deleted) {
            return false;
        }
        // The message goes through addMessageInfo again, so its time label is recomputed against
        // the current bottomTime.
        return addMessageInfo(messageInfo);
    }

    /**
     * 更新消息状态
     *
     * @param messageInfo 待更新的消息
     */
    public boolean updateMessageInfo(MessageInfo messageInfo) {
        for (int i = 0; i < mDataSource.size(); i++) {
            if (mDataSource.get(i).getId().equals(messageInfo.getId())) {
                // Removing then inserting at i replaces the entry in place, keeping its position
                // for the update notice.
                mDataSource.remove(i);
                mDataSource.add(i, messageInfo);
                updateAdapter(4, i);
                return true;
            }
        }
        return false;
    }

    /**
     * 更新消息撤回状态
     *
     * @param messageId 待更新的消息Id
     */
    public boolean updateMessageRevoked(String messageId) {
        MessageInfo msg = null;
        for (int i = 0; i < mDataSource.size(); i++) {
            msg = mDataSource.get(i);
            if (msg.getId().equals(messageId)) {
                // The loop does not stop at the first match, so every entry with this id is marked
                // revoked and reported. The method returns false in every case.
                msg.setMsgType(MSG_STATUS_REVOKE);
                msg.setStatus(MSG_STATUS_REVOKE);
                updateAdapter(4, i);
            }
        }
        return false;
    }

    /**
     * 更新消息已读状态
     *
     * @param readMsgInfo 已读消息数据
     */
    public void updateReadMessage(ProtoMessage.Message readMsgInfo) {
        MessageInfo msg = null;
        for (int i = 0; i < mDataSource.size(); i++) {
            msg = mDataSource.get(i);
            // Only unread messages in normal or send-success status are touched. Those sent at or
            // before the read receipt's send time become read and are reported one by one.
            if ((msg.isRead()==false)&&(msg.getStatus()==MSG_STATUS_NORMAL||msg.getStatus()==MSG_STATUS_SEND_SUCCESS)){
                if (msg.getMsgTime()<=readMsgInfo.getSendTime()){
                    msg.setRead(true);
                    updateAdapter(4, i);
                }else {
                    // Later messages are set unread explicitly, with no adapter notice.
                    msg.setRead(false);
                }
            }
        }
    }

    public void notifyTyping() {
        if (mTypingListener != null) {
            mTypingListener.onTyping();
        }
    }

    /**
     * 设置正在输入监听回调
     *
     * @param listener 监听回调
     */
    public void setTypingListener(TypingListener listener) {
        mTypingListener = listener;
    }

    /**
     * 删除指定位置的数据
     */
    public void remove(int position) {
        // An out-of-range position makes ArrayList throw before any notice is sent.
        mDataSource.remove(position);
        updateAdapter(5, position);
    }

    /**
     * 清空适配器的全部数据
     */
    public void clear() {
        mDataSource.clear();
        updateAdapter(1, 0);
    }


    // type: 1刷新 2头部添加 3尾部添加 4更新 5删除
    private void updateAdapter(int type, int position) {
        // With no adapter set, the list still changes but no notice is sent.
        if (mAdapter != null) {
            mAdapter.notifyDataSourceChanged(type, position);
        }
    }

    @Override
    public void setAdapter(MessageListAdapter adapter) {
        mAdapter = adapter;
    }

    public interface TypingListener {
        void onTyping();
    }
}
