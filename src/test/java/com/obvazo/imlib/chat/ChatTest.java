/*
 * Robolectric tests that drive ChatActivity end to end against the backend that AppTest's
 * backend() and loginAs expose, and read the results from the screen, from LitePal and from the
 * server's store. Most tests follow the same steps: log in with their own phone number, fetch the
 * counselor room over HTTP, then open the chat through AppJumpUtils. They then wait on counters
 * and flags that mainListener updates from socket callbacks. BaseApp gets that listener before
 * each test. After each test, both activities and the default WebSocketHandler are destroyed, so
 * no socket stays open into the next test.
 */
package com.obvazo.imlib.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.style.ImageSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.InvalidProtocolBufferException;
import com.obvazo.baselib.BuildConfig;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.baselib.chat.base.BackgroundTasks;
import com.obvazo.baselib.litepal.ChatMessage;
import com.obvazo.baselib.util.AppJumpUtils;
import com.obvazo.imlib.R;
import com.obvazo.imlib.chat.activity.ChatActivity;
import com.obvazo.imlib.chat.bean.ProtoMessage;
import com.obvazo.imlib.chat.event.MessageEvent;
import com.obvazo.imlib.chat.layout.ChatLayout;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;
import com.obvazo.imlib.chat.layout.message.helper.MessageMangerListener;
import com.obvazo.imlib.chat.layout.message.helper.SendMessageInfoUtil;
import com.obvazo.imlib.chat.messagenotify.NewMessageProcessor;
import com.obvazo.imlib.chat.messagenotify.TotalMsgListener;
import com.obvazo.imlib.utils.LitePalUtils;
import com.obvazo.testing.AppTest;
import com.zhangke.websocket.SimpleListener;
import com.zhangke.websocket.SocketListener;
import com.zhangke.websocket.WebSocketHandler;
import com.zhangke.websocket.response.ErrorResponse;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.framing.Framedata;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

/** The counselor chat against the backend's chat side. */
public class ChatTest extends AppTest {
    /**
     * Set by openChat and torn down in leaveChat; a test that reopens the chat destroys the
     * current one first, because reassigning this field would otherwise leave the old activity
     * running.
     */
    private ActivityController<ChatActivity> chat;
    /**
     * Incremented on every onConnected; tests wait for exactly 1 or 2 to tell the first connection
     * from a reconnection. JUnit builds a new instance per test, so the counts start at zero each
     * time.
     */
    private int connected;
    private int disconnected;
    /**
     * Set only by onTokenExpired and never cleared within a test.
     */
    private boolean tokenExpired;
    /** The msgIds of the frames that came in, one entry per frame. */
    private final List<String> frames = new ArrayList<>();
    /**
     * A plain Activity that keeps the app in the foreground without the chat screen being open.
     */
    private ActivityController<Activity> otherScreen;

    /**
     * The listener MainActivity hands BaseApp (MainActivity isn't in the build yet): the same calls
     * as its SimpleListener.
     */
    private final SocketListener mainListener = new SimpleListener() {
        // After counting, it queues a resend of every message LitePalUtils lists as failed on the
        // BackgroundTasks handler; the reconnect test depends on this to see an unsent row go out.
        @Override
        public void onConnected() {
            connected++;
            BackgroundTasks.getInstance().getHandler().post(() -> {
                for (MessageInfo info : LitePalUtils.selectFailMsgList()) {
                    MessageMangerListener.getListener().sendMessage(info, true, null);
                }
            });
        }

        @Override
        public void onDisconnect() {
            disconnected++;
        }

        @Override
        public void onPong(Framedata pongData) {
            SendMessageInfoUtil.buildPingMessage();
        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            // A send error is turned into a MessageEvent with no message and the flag false.
            EventBus.getDefault().post(new MessageEvent(null, false));
        }

        @Override
        public void onTokenExpired() {
            tokenExpired = true;
        }

        @Override
        public <T> void onMessage(ByteBuffer message, T data) {
            try {
                // The msgId is recorded before the PING check, so ping frames appear in frames
                // too.
                ProtoMessage.Message protoMessage = ProtoMessage.Message.parseFrom(message);
                frames.add(protoMessage.getMsgId());
                // Ping frames skip the message manager but are still posted on EventBus like any
                // other frame.
                if (!protoMessage.getMsgType().equals(ProtoMessage.MessageType.PING)) {
                    MessageMangerListener.getListener().addNewMessageListener(message);
                }
                EventBus.getDefault().post(new MessageEvent(protoMessage, true));
            } catch (InvalidProtocolBufferException e) {
                // A frame that fails to parse is rethrown as an AssertionError.
                throw new AssertionError(e);
            }
        }
    };

    @Before
    public void listenAsMainActivity() {
        // Installed before any activity is built, so the connection made while openChat runs
        // already reaches the counters.
        BaseApp.getApp().setSocketListener(mainListener);
    }

    @After
    public void leaveChat() {
        // Null checks are needed because not every test opens the chat or the other screen.
        if (chat != null) {
            chat.pause().stop().destroy();
        }
        if (otherScreen != null) {
            otherScreen.pause().stop().destroy();
        }
        if (WebSocketHandler.getDefault() != null) {
            WebSocketHandler.getDefault().destroy();
        }
    }

    /** The user's counselor room, as the plan page's consultation opens it: chatId and the counselor's userId. */
    static JSONObject counselorRoom(UserInfoBean user) throws Exception {
        // POSTs an empty JSON object with the user's token in the header and returns the
        // response's "data" object; try-with-resources closes the response once the body is read.
        Request request = new Request.Builder().url(BuildConfig.BASE_URL + "api/chat/createCounselorRoom")
                .header("token", user.getToken())
                .post(RequestBody.create("{}", MediaType.parse("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string()).getJSONObject("data");
        }
    }

    /** Opens the chat the way a notice or a counselor's profile does. */
    private ChatLayout openChat(JSONObject room) throws Exception {
        AppJumpUtils.toChat(room.getString("chatId"), room.getString("userId"));
        // Robolectric records the started intent instead of launching it; reusing that intent
        // below gives the activity the same extras AppJumpUtils put in.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume; idle() then runs the work
        // those steps posted before the layout is read.
        chat = Robolectric.buildActivity(ChatActivity.class, next).setup();
        idle();
        return chat.get().findViewById(R.id.chat_layout);
    }

    private List<MessageInfo> rows(ChatLayout layout) {
        // The provider's live data source, so reads see status changes as they happen.
        return layout.getCurrentProvider().getDataSource();
    }

    private List<ChatMessage> stored(String msgId) {
        // Returns a list so tests can assert that exactly one row exists for a msgId.
        return LitePal.where("msgId = ?", msgId).find(ChatMessage.class);
    }

    @Test
    public void loggedInStartConnectsWithTheToken() throws Exception {
        UserInfoBean user = loginAs("13800110001");
        JSONObject room = counselorRoom(user);
        openChat(room);
        waitFor("the connection", () -> connected == 1);
        // The server side must also see the user online, not just the client callback.
        assertTrue(backend().chat().online(Long.parseLong(user.getUserId())));

        // in the background the socket is closed; back in front with a token the server no longer knows
        chat.pause().stop();
        waitFor("the closed connection", () -> !backend().chat().online(Long.parseLong(user.getUserId())));
        // Storing the changed user in BaseApp means the reconnect on start sends a token the
        // server rejects.
        user.setToken("expired-token");
        BaseApp.getApp().setUserInfoBean(user);
        chat.start();
        waitFor("the rejected token", () -> tokenExpired);
        // The rejected attempt must not count as a connection, so the count stays at 1.
        assertEquals(1, connected);
    }

    @Test
    public void sentTextIsAckedAndStored() throws Exception {
        UserInfoBean user = loginAs("13800110002");
        JSONObject room = counselorRoom(user);
        ChatLayout layout = openChat(room);
        waitFor("the connection", () -> connected == 1);

        layout.getEtContent().setText("你好，想咨询一下");
        // Typed text swaps the add button for the send button.
        assertEquals(View.VISIBLE, layout.getSendBt().getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.ivAdd).getVisibility());
        layout.getSendBt().performClick();
        assertEquals("", layout.getEtContent().getText().toString());
        MessageInfo sent = rows(layout).get(rows(layout).size() - 1);
        assertEquals("你好，想咨询一下", sent.getExtra());
        // As these tests use it, status is 1 right after sending, 2 once acked and 3 on failure.
        assertEquals(1, sent.getStatus());

        waitFor("the ack", () -> rows(layout).get(rows(layout).size() - 1).getStatus() == 2);
        List<JSONObject> atServer = backend().chat().messages(room.getLongValue("chatId"));
        assertEquals(1, atServer.size());
        assertEquals("你好，想咨询一下", atServer.get(0).getJSONObject("content").getString("msg"));
        // The local row is written asynchronously and keyed by the message's own id, so the test
        // polls for it.
        waitFor("the stored row", () -> stored(sent.getId()).size() == 1 && stored(sent.getId()).get(0).getMsgStatus() == 2);
        // The server-assigned chatMsgId must be copied into the stored row.
        assertEquals(atServer.get(0).getLongValue("chatMsgId"), stored(sent.getId()).get(0).getChatMsgId());

        // the counselor reads it: the READ receipt marks it read
        assertEquals("未读", ((TextView) row(layout, 1).findViewById(R.id.is_read_tv)).getText().toString());
        backend().chat().counselorRead(room.getLongValue("chatId"));
        waitFor("the read mark", () -> last(layout).isRead() && stored(sent.getId()).get(0).getIsRead() == 1);
        assertEquals("已读", ((TextView) row(layout, 1).findViewById(R.id.is_read_tv)).getText().toString());
    }

    /** Puts messages into the room at the server as if exchanged before, alternating counselor and user. */
    private void serverHistory(JSONObject room, UserInfoBean user, int count) {
        // Locks on the store object, the same lock the redelivery test takes before changing
        // entries.
        synchronized (backend().store()) {
            for (int i = 1; i <= count; i++) {
                // Odd i are the counselor's: with count 25, messages 1, 3 … 25 are the counselor's
                // and 2, 4 … 24 are the user's.
                boolean counselor = i % 2 == 1;
                JSONObject m = new JSONObject();
                m.put("msgId", room.getString("chatId") + "-" + i);
                m.put("chatId", room.getLongValue("chatId"));
                // Post-increment gives each message the next unused chatMsgId, in ascending order.
                m.put("chatMsgId", backend().store().nextChatMsgId++);
                // Message i is (count − i) minutes old: with count 25, message 1 is 24 minutes old
                // and message 25 is current, so times rise with i.
                m.put("sendTime", System.currentTimeMillis() - (count - i) * 60_000L);
                m.put("nickName", counselor ? "李明" : user.getNickname());
                m.put("senderId", counselor ? room.getLongValue("userId") : Long.parseLong(user.getUserId()));
                m.put("type", 0);
                m.put("content", JSON.parseObject("{\"msg\":\"消息" + i + "\"}"));
                m.put("isRead", 1);
                // Marked delivered; the redelivery test clears this flag to make the server push
                // messages again.
                m.put("delivered", true);
                backend().store().chatMessages.add(m);
            }
        }
    }

    /** The row of this adapter position, the list laid out on a 480x800 screen. */
    private View row(ChatLayout layout, int position) {
        // Measuring and laying out at exactly 480x800 makes the layout manager bind the visible
        // rows; findViewByPosition returns null for a position that was not laid out.
        layout.getMessageLayout().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.getMessageLayout().layout(0, 0, 480, 800);
        return layout.getMessageLayout().getLayoutManager().findViewByPosition(position);
    }

    private MessageInfo last(ChatLayout layout) {
        return rows(layout).get(rows(layout).size() - 1);
    }

    private void send(ChatLayout layout, String text) {
        layout.getEtContent().setText(text);
        layout.getSendBt().performClick();
    }

    private String text(MessageInfo info) {
        // String.valueOf turns a null extra into "null" instead of throwing.
        return String.valueOf(info.getExtra());
    }

    @Test
    public void openingAChatShowsStoredThenServerHistory() throws Exception {
        UserInfoBean user = loginAs("13800110003");
        JSONObject room = counselorRoom(user);
        serverHistory(room, user, 25);

        // nothing stored yet: the server's newest page, kept on the device
        ChatLayout layout = openChat(room);
        // With 25 on the server and nothing stored, the newest 20 arrive: messages 6 through 25
        // (25 − 20 + 1 = 6).
        assertEquals(20, rows(layout).size());
        assertEquals("消息6", text(rows(layout).get(0)));
        assertEquals("消息25", text(rows(layout).get(19)));
        // Message 6 has even i, so serverHistory made it the user's; message 7 is the counselor's.
        assertTrue(rows(layout).get(0).isSelf());
        assertFalse(rows(layout).get(1).isSelf());
        waitFor("the stored page", () -> LitePal.where("chatId = ?", room.getString("chatId")).find(ChatMessage.class).size() == 20);
        assertEquals("消息6", ((TextView) row(layout, 1).findViewById(R.id.msg_body_tv)).getText().toString());
        chat.pause().stop().destroy();

        // again: the stored messages, then the server's older ones before them
        layout = openChat(room);
        // Reopened, the 20 stored messages are shown with the server's 5 older ones before them,
        // 25 in all.
        assertEquals(25, rows(layout).size());
        assertEquals("消息1", text(rows(layout).get(0)));
        assertEquals("消息25", text(rows(layout).get(24)));
        waitFor("the stored history", () -> LitePal.where("chatId = ?", room.getString("chatId")).find(ChatMessage.class).size() == 25);
    }

    @Test
    public void counselorMessageIsStoredOnceAndCountedUnread() throws Exception {
        UserInfoBean user = loginAs("13800110004");
        JSONObject room = counselorRoom(user);
        long chatId = room.getLongValue("chatId");
        // A one-element array so the anonymous listener can change the count.
        int[] unread = {0};
        NewMessageProcessor.getInstance().setTotalMsgListener(new TotalMsgListener() {
            @Override
            public void addTotalNum(int unReadCount) {
                unread[0] += unReadCount;
            }

            @Override
            public void reduceTotalNum(int unReadCount) {
                unread[0] -= unReadCount;
            }
        });
        // the app in front on another screen than the chat
        otherScreen = Robolectric.buildActivity(Activity.class).setup();
        waitFor("the connection", () -> connected == 1);

        String msgId = backend().chat().counselorSend(chatId, "您好，我是您的顾问李明");
        waitFor("the stored message", () -> stored(msgId).size() == 1);
        // A single counselor message adds 1 to the unread total.
        assertEquals(1, unread[0]);
        ChatMessage row = stored(msgId).get(0);
        assertEquals(room.getLongValue("userId"), row.getFromUser());
        assertEquals(chatId, row.getChatId());

        // the server delivers it again after a lost connection: still one row, still one unread
        synchronized (backend().store()) {
            for (JSONObject m : backend().store().chatMessages) {
                m.put("delivered", false);
            }
        }
        backend().chat().disconnect(Long.parseLong(user.getUserId()));
        waitFor("the lost connection", () -> disconnected == 1);
        // Advancing the main looper's clock by 60 seconds lets the reconnect delay run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The msgId arriving twice proves redelivery happened; the checks below show it added
        // neither a row nor an unread count.
        waitFor("the second delivery", () -> Collections.frequency(frames, msgId) == 2);
        idle();
        assertEquals(1, stored(msgId).size());
        assertEquals(1, unread[0]);
    }

    @Test
    public void replyCarriesTheQuotedMessage() throws Exception {
        UserInfoBean user = loginAs("13800110005");
        JSONObject room = counselorRoom(user);
        long chatId = room.getLongValue("chatId");
        ChatLayout layout = openChat(room);
        waitFor("the connection", () -> connected == 1);

        String question = backend().chat().counselorSend(chatId, "请问您的保单号是多少？");
        waitFor("the counselor's message", () -> rows(layout).size() == 1);
        // the open chat tells the counselor it was read
        waitFor("the read receipt", () -> backend().chat().messages(chatId).get(0).getIntValue("isRead") == 1);

        // A long click on the message content opens the popup menu, and the reply item is found by
        // its title rather than by its place in the menu.
        row(layout, 1).findViewById(R.id.msg_content_fl).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem reply = null;
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if ("回复".contentEquals(menu.getMenu().getItem(i).getTitle())) {
                reply = menu.getMenu().getItem(i);
            }
        }
        // The shadow exposes the menu's click listener, so the item is chosen without showing the
        // popup.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(reply);
        idle();
        assertEquals(View.VISIBLE, layout.lay_reply.getVisibility());
        // The reply bar shows the sender's nickname, a full-width colon and the quoted text.
        assertEquals("李明：请问您的保单号是多少？", layout.txt_reply.getText().toString());

        send(layout, "稍等，我查一下");
        // Sending closes the reply bar and attaches the quoted message to the new one.
        assertEquals(View.GONE, layout.lay_reply.getVisibility());
        assertEquals(question, last(layout).getReferContent().getMessageInfo().getId());
        waitFor("the ack", () -> last(layout).getStatus() == 2);
        // Index 1 at the server is the reply, after the counselor's question.
        JSONObject refer = backend().chat().messages(chatId).get(1).getJSONObject("referContent");
        assertEquals(question, refer.getString("msgId"));
        assertEquals("请问您的保单号是多少？", refer.getJSONObject("content").getString("msg"));
        // Position 2 is the second message, following the one-ahead mapping.
        TextView quote = row(layout, 2).findViewById(R.id.txt_refer_content);
        assertEquals(View.VISIBLE, quote.getVisibility());
        assertEquals("李明：请问您的保单号是多少？", quote.getText().toString());
    }

    @Test
    public void emojiTokenIsInsertedAndDeletedWhole() throws Exception {
        UserInfoBean user = loginAs("13800110006");
        JSONObject room = counselorRoom(user);
        ChatLayout layout = openChat(room);
        layout.findViewById(R.id.ivEmo).performClick();
        assertEquals(View.VISIBLE, layout.findViewById(R.id.im_face_layout).getVisibility());
        RecyclerView faces = layout.findViewById(R.id.Recycler_face_list);
        // The face grid is laid out first so that view holders exist at positions 0 and 1.
        faces.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        faces.layout(0, 0, 480, 400);

        faces.findViewHolderForAdapterPosition(0).itemView.performClick();
        faces.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Each tap inserts a bracketed token: "[微笑]" and "[大笑]" are four characters each, 8 in
        // all.
        assertEquals("[微笑][大笑]", layout.getEtContent().getText().toString());
        // Each token also gets its own ImageSpan across those 8 characters.
        assertEquals(2, layout.getEtContent().getText().getSpans(0, 8, ImageSpan.class).length);

        View delete = layout.findViewById(R.id.re_delete);
        // Delete removes the whole last token, four characters at once.
        delete.performClick();
        assertEquals("[微笑]", layout.getEtContent().getText().toString());
        delete.performClick();
        assertEquals("", layout.getEtContent().getText().toString());

        // brackets that aren't an emoji go one character at a time
        layout.getEtContent().setText("[好]");
        // The cursor goes after "]" at index 3; since "[好]" is no emoji, delete removes only that
        // one character.
        layout.getEtContent().setSelection(3);
        delete.performClick();
        assertEquals("[好", layout.getEtContent().getText().toString());

        // leaving keeps it as the chat's draft
        chat.pause().stop().destroy();
        // A newly built activity for the same room restores the unsent text.
        layout = openChat(room);
        assertEquals("[好", layout.getEtContent().getText().toString());
    }

    @Test
    public void sendWhileDisconnectedFailsThenGoesOutOnReconnect() throws Exception {
        UserInfoBean user = loginAs("13800110007");
        JSONObject room = counselorRoom(user);
        ChatLayout layout = openChat(room);
        waitFor("the connection", () -> connected == 1);
        backend().chat().disconnect(Long.parseLong(user.getUserId()));
        waitFor("the lost connection", () -> disconnected == 1);

        send(layout, "在吗？");
        MessageInfo sent = last(layout);
        // With the socket down, the shown row goes to status 3.
        waitFor("the failed send", () -> last(layout).getStatus() == 3);
        assertEquals(View.VISIBLE, row(layout, 1).findViewById(R.id.message_status_iv).getVisibility());
        // The stored row keeps status 1 while the shown row says 3, so the reconnect resend still
        // finds it.
        assertEquals(1, stored(sent.getId()).get(0).getMsgStatus());

        // reconnected after the set frequency, the unsent row goes out again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // A second onConnected runs the failed-message resend in mainListener.
        waitFor("the reconnection", () -> connected == 2);
        waitFor("the ack", () -> last(layout).getStatus() == 2);
        assertEquals(sent.getId(), last(layout).getId());
        // The resend reuses the same msgId and yields one message at the server, not two.
        assertEquals(1, backend().chat().messages(room.getLongValue("chatId")).size());
        waitFor("the stored row", () -> stored(sent.getId()).get(0).getMsgStatus() == 2);
    }

    @Test
    public void resentMessageMovesToTheEndOfTheShownList() throws Exception {
        UserInfoBean user = loginAs("13800110008");
        JSONObject room = counselorRoom(user);
        serverHistory(room, user, 2);
        ChatLayout layout = openChat(room);
        assertEquals("消息1", ((TextView) row(layout, 1).findViewById(R.id.msg_body_tv)).getText().toString());

        // Resending the first row moves it to the end: message 2 moves up to position 1 and
        // message 1 to position 2.
        assertTrue(layout.getCurrentProvider().resendMessageInfo(rows(layout).get(0)));
        assertEquals("消息2", ((TextView) row(layout, 1).findViewById(R.id.msg_body_tv)).getText().toString());
        assertEquals("消息1", ((TextView) row(layout, 2).findViewById(R.id.msg_body_tv)).getText().toString());
    }

    private void storeText(long chatId, long chatMsgId, String text) {
        ChatMessage m = new ChatMessage();
        // Scoped to the logged-in user so the LitePalUtils queries below match it.
        m.setUserId(BaseApp.getApp().getUserInfoBean().getUserId());
        // msgId is "chatId-chatMsgId", for example chat 1, message 5 gives "1-5".
        m.setMsgId(chatId + "-" + chatMsgId);
        m.setChatId(chatId);
        m.setChatMsgId(chatMsgId);
        // msgTime is chatMsgId × 1000, so message 7 gets 7000, as the last assertion checks.
        m.setMsgTime(chatMsgId * 1000);
        m.setMsgStatus(2);
        m.setContent("{\"text\":\"" + text + "\"}");
        m.save();
    }

    @Test
    public void firstAndLastStoredMessagesComeFromTheirOwnChat() throws Exception {
        loginAs("13800110009");
        // other chats number their messages alike, stored before and after this chat's
        storeText(2, 5, "别处");
        storeText(2, 7, "别处");
        storeText(1, 5, "第一条");
        storeText(1, 7, "最后一条");
        storeText(3, 7, "别处");
        assertEquals("1-5", LitePalUtils.getMinMsgId(1));
        // The last message comes back as its msgId followed by its chatMsgId as a string.
        assertEquals(Arrays.asList("1-7", "7"), LitePalUtils.getLastMsgData(1));
        MessageInfo last = LitePalUtils.getLocalLastMsg(1);
        // The stored "text" value becomes the extra of the rebuilt MessageInfo.
        assertEquals("最后一条", last.getExtra());
        assertEquals(1, last.getChatId());
        assertEquals(7000, last.getMsgTime());
    }
}
