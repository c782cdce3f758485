/*
 * Stand-in for the app's backend (not the real service): the counselor chat. A websocket at /ws on
 * the REST port + 2 (the served org.java-websocket server), speaking the app's ProtoMessage frames,
 * plus the chat's REST calls and the counselor side as a counselor's client would use it (the
 * public methods, called by tests).
 *
 * The app connects with ?token=..&userId=..; an unknown token gets HTTP 401 at the handshake.
 * Every message the user sends to one of their rooms is stored once per msgId (a resend gets the
 * same answer) and acked with code 200, its chatMsgId and sendTime; a room that isn't the user's
 * answers SYSTEM 10014 (no counselor there). The counselor's messages are pushed to the user's open
 * connections, or at their next connection, as a batch whose last frame has code 40001. PING frames
 * are answered with a PING; READ receipts are acked and recorded on the other side's messages, and
 * the counselor's reads reach the user as READ frames.
 *
 * Voice to text (/api/chat/audioToText, body {msgId, type}): the first call for one of the user's
 * voice messages starts a conversion that takes CONVERSION_MS; until it is done every call answers
 * code 50001, then the answer's msg is the text, made from the stored message's duration and file.
 */
package stub.backend;

import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.Any;
import com.google.protobuf.InvalidProtocolBufferException;
import com.obvazo.imlib.chat.bean.ProtoMessage;
import com.obvazo.imlib.chat.bean.ProtoMessage.Message;
import com.obvazo.imlib.chat.bean.ProtoMessage.MessageType;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.Handshakedata;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ChatServer extends WebSocketServer {
    static final int CODE_ACK = 200;
    static final int CODE_BATCH_END = 40001;
    static final int CODE_NO_COUNSELOR = 10014;
    static final String CODE_CONVERTING = "50001";
    static final long CONVERSION_MS = 1000;

    private final Backend b;
    private final Store s;
    private final CountDownLatch started = new CountDownLatch(1);

    ChatServer(Backend b, int port) {
        super(new InetSocketAddress("127.0.0.1", port), Collections.<Draft>singletonList(new AuthDraft()));
        this.b = b;
        this.s = b.store;
        setReuseAddr(true);
    }

    void register() {
        b.route("GET", "/api/chat/getChatMsgList", false, this::history);
        b.route("GET", "/api/chat/getCounselorStatus", false, this::counselorStatus);
        b.route("POST", "/api/chat/audioToText", false, this::audioToText);
    }

    /** Starts listening and returns once the port is bound. */
    void startAndWait() {
        start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    // ------------------------------------------------------------------ connections

    /** The 401 answer: java-websocket always writes "101" for a server handshake. */
    private static class AuthDraft extends Draft_6455 {
        @Override
        public Draft copyInstance() {
            return new AuthDraft();
        }

        @Override
        public List<ByteBuffer> createHandshake(Handshakedata handshake, boolean withContent) {
            if (handshake instanceof ServerHandshake && ((ServerHandshake) handshake).getHttpStatus() == 401) {
                return Collections.singletonList(ByteBuffer.wrap(
                        "HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII)));
            }
            return super.createHandshake(handshake, withContent);
        }
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request)
            throws org.java_websocket.exceptions.InvalidDataException {
        ServerHandshakeBuilder answer = super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
        Map<String, String> query = Backend.parseQuery(URI.create(request.getResourceDescriptor()).getRawQuery());
        synchronized (s) {
            Store.Session session = query.get("token") == null ? null : s.sessions.get(query.get("token"));
            if (session == null || s.userById(session.userId) == null) {
                answer.setHttpStatus((short) 401);
            } else {
                conn.setAttachment(session.userId);
            }
        }
        return answer;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Long userId = conn.getAttachment();
        if (userId == null) {
            conn.close(CloseFrame.POLICY_VALIDATION, "unauthorized");
            return;
        }
        synchronized (s) {
            for (JSONObject room : s.chatRooms) {
                if (room.getLongValue("userId") != userId) continue;
                List<JSONObject> waiting = new ArrayList<>();
                for (JSONObject m : roomMessages(room.getString("chatId"))) {
                    if (m.getLongValue("senderId") != userId && !m.getBooleanValue("delivered")) waiting.add(m);
                }
                push(userId, waiting);
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        // the app speaks binary only
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer bytes) {
        Long userId = conn.getAttachment();
        Message m;
        try {
            m = Message.parseFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            return;
        }
        synchronized (s) {
            if (m.getMsgType() == MessageType.PING) {
                conn.send(Message.newBuilder().setMsgType(MessageType.PING).setCode(CODE_ACK)
                        .setSendTime(System.currentTimeMillis()).build().toByteArray());
                return;
            }
            JSONObject room = room(userId, m.getChatId());
            if (room == null) {
                conn.send(Message.newBuilder().setMsgType(MessageType.SYSTEM).setCode(CODE_NO_COUNSELOR)
                        .setChatId(m.getChatId()).setSendTime(System.currentTimeMillis()).build().toByteArray());
                return;
            }
            if (m.getMsgType() == MessageType.READ) {
                markRead(room.getString("chatId"), userId, m.getChatMsgId());
                conn.send(Message.newBuilder().setMsgType(MessageType.READ).setCode(CODE_ACK).setMsgId(m.getMsgId())
                        .setChatId(m.getChatId()).setSendTime(System.currentTimeMillis()).build().toByteArray());
                return;
            }
            JSONObject stored = null;
            for (JSONObject old : s.chatMessages) {
                if (old.getString("msgId").equals(m.getMsgId())) stored = old;
            }
            if (stored == null) {
                try {
                    stored = store(m, room);
                } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
                    return;
                }
            }
            conn.send(Message.newBuilder().setMsgId(m.getMsgId()).setChatId(m.getChatId()).setMsgType(m.getMsgType())
                    .setChatMsgId(stored.getLongValue("chatMsgId")).setSendTime(stored.getLongValue("sendTime"))
                    .setCode(CODE_ACK).setContent(Any.pack(ProtoMessage.ConfirmContent.getDefaultInstance()))
                    .build().toByteArray());
        }
    }

    /** The user's room with this id, or null. */
    private JSONObject room(long userId, long chatId) {
        for (JSONObject room : s.chatRooms) {
            if (room.getLongValue("userId") == userId && room.getString("chatId").equals(String.valueOf(chatId))) return room;
        }
        return null;
    }

    private List<JSONObject> roomMessages(String chatId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : s.chatMessages) {
            if (chatId.equals(m.getString("chatId"))) out.add(m);
        }
        return out;
    }

    /** The reader has read the room's messages of the other side up to chatMsgId. */
    private void markRead(String chatId, long readerId, long chatMsgId) {
        for (JSONObject m : roomMessages(chatId)) {
            if (m.getLongValue("senderId") == readerId) continue;
            if (m.getLongValue("chatMsgId") <= chatMsgId) m.put("isRead", 1);
        }
    }

    private JSONObject store(Message m, JSONObject room) throws InvalidProtocolBufferException {
        JSONObject stored = Backend.obj("msgId", m.getMsgId(), "chatId", m.getChatId(), "chatMsgId", s.nextChatMsgId++,
                "sendTime", System.currentTimeMillis(), "nickName", m.getNickName(), "senderId", m.getSenderId(),
                "type", m.getMsgTypeValue(), "content", content(m.getMsgTypeValue(), m.getContent()), "isRead", 0);
        if (m.hasReferContent()) {
            ProtoMessage.ReferContent refer = m.getReferContent().unpack(ProtoMessage.ReferContent.class);
            stored.put("referContent", Backend.obj("msgId", refer.getMsgId(), "type", refer.getMsgTypeValue(),
                    "senderId", refer.getSenderId(), "nickName", refer.getNickName(), "sendTime", refer.getSendTime(),
                    "content", content(refer.getMsgTypeValue(), refer.getContent())));
        }
        s.chatMessages.add(stored);
        return stored;
    }

    /** A message's content in the history's JSON shape (MessageBean.content). */
    private static JSONObject content(int type, Any any) throws InvalidProtocolBufferException {
        switch (type) {
            case 0:
                return Backend.obj("msg", any.unpack(ProtoMessage.TextContent.class).getMsg());
            case 1: {
                ProtoMessage.ImageContent c = any.unpack(ProtoMessage.ImageContent.class);
                return Backend.obj("url", c.getUrl(), "width", String.valueOf(c.getWidth()), "height", String.valueOf(c.getHeight()));
            }
            case 2: {
                ProtoMessage.VoiceContent c = any.unpack(ProtoMessage.VoiceContent.class);
                return Backend.obj("url", c.getUrl(), "duration", c.getDuration());
            }
            case 3: {
                ProtoMessage.VideoContent c = any.unpack(ProtoMessage.VideoContent.class);
                return Backend.obj("url", c.getUrl(), "imgUrl", c.getImgUrl(), "width", String.valueOf(c.getWidth()),
                        "height", String.valueOf(c.getHeight()), "duration", c.getDuration());
            }
            case 99: {
                ProtoMessage.FileContent c = any.unpack(ProtoMessage.FileContent.class);
                return Backend.obj("url", c.getUrl(), "name", c.getName(), "size", c.getSize());
            }
            case 103: {
                ProtoMessage.UrlContent c = any.unpack(ProtoMessage.UrlContent.class);
                return Backend.obj("url", c.getUrl(), "imgUrl", c.getImgUrl(), "title", c.getTitle(), "description", c.getDescription());
            }
            default:
                throw new IllegalArgumentException("message type " + type);
        }
    }

    /** Sends the messages to the user's open connections as one batch; they count as delivered if any was open. */
    private void push(long userId, List<JSONObject> batch) {
        List<WebSocket> open = new ArrayList<>();
        for (WebSocket conn : getConnections()) {
            if (conn.isOpen() && Long.valueOf(userId).equals(conn.getAttachment())) open.add(conn);
        }
        if (open.isEmpty() || batch.isEmpty()) return;
        for (int i = 0; i < batch.size(); i++) {
            JSONObject m = batch.get(i);
            byte[] frame = Message.newBuilder().setMsgId(m.getString("msgId")).setChatId(m.getLongValue("chatId"))
                    .setChatMsgId(m.getLongValue("chatMsgId")).setSendTime(m.getLongValue("sendTime"))
                    .setNickName(m.getString("nickName")).setSenderId(m.getIntValue("senderId"))
                    .setMsgType(MessageType.TEXT).setPlatFormId(1)
                    .setContent(Any.pack(ProtoMessage.TextContent.newBuilder().setMsg(m.getJSONObject("content").getString("msg")).build()))
                    .setCode(i == batch.size() - 1 ? CODE_BATCH_END : 0).build().toByteArray();
            for (WebSocket conn : open) conn.send(frame);
            m.put("delivered", true);
        }
    }

    // ------------------------------------------------------------------ REST

    private JSONObject ownRoom(Backend.Req r) throws Backend.ApiError {
        JSONObject room = null;
        try {
            room = room(r.user.userId, Long.parseLong(r.required("chatId", "会话不存在")));
        } catch (NumberFormatException ignored) {
            // not a chat id
        }
        if (room == null) throw new Backend.ApiError("6005", "会话不存在");
        return room;
    }

    /** A page of the room's messages before msgId (the newest page without one), newest first. */
    private Object history(Backend.Req r) throws Backend.ApiError {
        JSONObject room = ownRoom(r);
        int pageSize = r.intOr("pageSize", 20);
        if (pageSize < 1 || pageSize > 100) throw new Backend.ApiError("1001", "分页参数错误");
        List<JSONObject> messages = roomMessages(room.getString("chatId"));
        long before = Long.MAX_VALUE;
        for (JSONObject m : messages) {
            if (m.getString("msgId").equals(r.str("msgId"))) before = m.getLongValue("chatMsgId");
        }
        messages.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("chatMsgId")).reversed());
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject m : messages) {
            if (m.getLongValue("chatMsgId") >= before || page.size() == pageSize) continue;
            JSONObject bean = m.clone();
            bean.remove("isRead");
            bean.remove("delivered");
            page.add(Backend.obj("messageData", bean, "msgContent", bean.toJSONString(), "isRead", m.getIntValue("isRead")));
        }
        return page;
    }

    private Object audioToText(Backend.Req r) throws Backend.ApiError {
        String msgId = r.required("msgId", "消息不存在");
        JSONObject voice = null;
        for (JSONObject m : s.chatMessages) {
            if (m.getString("msgId").equals(msgId) && m.getIntValue("type") == 2 && room(r.user.userId, m.getLongValue("chatId")) != null) voice = m;
        }
        if (voice == null) throw new Backend.ApiError("6007", "语音消息不存在");
        Long started = s.audioConversions.get(msgId);
        if (started == null) s.audioConversions.put(msgId, started = System.currentTimeMillis());
        if (System.currentTimeMillis() - started < CONVERSION_MS) throw new Backend.ApiError(CODE_CONVERTING, "正在转换中");
        String url = voice.getJSONObject("content").getString("url");
        return new Backend.Reply("语音" + voice.getJSONObject("content").getIntValue("duration") + "秒："
                + url.substring(url.lastIndexOf('/') + 1));
    }

    private Object counselorStatus(Backend.Req r) throws Backend.ApiError {
        for (JSONObject room : s.chatRooms) {
            if (room.getLongValue("userId") == r.user.userId && room.getIntValue("chatProfileId") == ServiceDesk.CHAT_PROFILE_PLANNER) {
                JSONObject c = s.counselor(room.getLongValue("counselorId"));
                return Backend.obj("counselorId", c.getLongValue("userId"), "userState", c.getIntValue("userState"));
            }
        }
        throw new Backend.ApiError("6004", "暂未为您分配顾问，请稍后再试");
    }

    // ------------------------------------------------------------------ the counselor side

    /** The room's counselor sends a text; returns its msgId. */
    public String counselorSend(long chatId, String text) {
        synchronized (s) {
            JSONObject room = anyRoom(chatId);
            JSONObject counselor = s.counselor(room.getLongValue("counselorId"));
            JSONObject m = Backend.obj("msgId", UUID.randomUUID().toString(), "chatId", chatId, "chatMsgId", s.nextChatMsgId++,
                    "sendTime", System.currentTimeMillis(), "nickName", counselor.getString("nickname"),
                    "senderId", counselor.getLongValue("userId"), "type", 0, "content", Backend.obj("msg", text), "isRead", 0);
            s.chatMessages.add(m);
            push(room.getLongValue("userId"), Collections.singletonList(m));
            return m.getString("msgId");
        }
    }

    /** The room's counselor has read everything the user sent; the user's open connections are told. */
    public void counselorRead(long chatId) {
        synchronized (s) {
            JSONObject room = anyRoom(chatId);
            long counselorId = room.getLongValue("counselorId");
            markRead(room.getString("chatId"), counselorId, Long.MAX_VALUE);
            byte[] frame = Message.newBuilder().setMsgType(MessageType.READ).setChatId(chatId).setSenderId((int) counselorId)
                    .setMsgId(UUID.randomUUID().toString()).setSendTime(System.currentTimeMillis()).build().toByteArray();
            for (WebSocket conn : getConnections()) {
                if (conn.isOpen() && Long.valueOf(room.getLongValue("userId")).equals(conn.getAttachment())) conn.send(frame);
            }
        }
    }

    /** The room's messages as the counselor sees them, oldest first. */
    public List<JSONObject> messages(long chatId) {
        synchronized (s) {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : roomMessages(String.valueOf(chatId))) out.add(m.clone());
            out.sort(Comparator.comparingLong(m -> m.getLongValue("chatMsgId")));
            return out;
        }
    }

    /** Whether the user has an open connection. */
    public boolean online(long userId) {
        for (WebSocket conn : getConnections()) {
            if (conn.isOpen() && Long.valueOf(userId).equals(conn.getAttachment())) return true;
        }
        return false;
    }

    /** The server drops the user's connections, as a network loss would. */
    public void disconnect(long userId) {
        for (WebSocket conn : getConnections()) {
            if (Long.valueOf(userId).equals(conn.getAttachment())) conn.closeConnection(CloseFrame.ABNORMAL_CLOSE, "dropped");
        }
    }

    private JSONObject anyRoom(long chatId) {
        for (JSONObject room : s.chatRooms) {
            if (room.getString("chatId").equals(String.valueOf(chatId))) return room;
        }
        throw new IllegalArgumentException("no room " + chatId);
    }
}
