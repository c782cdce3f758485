/*
 * Stand-in for the app's backend (not the real service): orders and their pay page, notices,
 * feedback, start-page adverts, counselors, counselor chat rooms and plans.
 */
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class ServiceDesk {
    static final int CHAT_PROFILE_OPERATE = 1;
    static final int CHAT_PROFILE_PLANNER = 2;

    private final Backend b;
    private final Store s;

    ServiceDesk(Backend b) {
        this.b = b;
        this.s = b.store;
    }

    void register() {
        b.route("GET", "/api/order/getOrder", false, this::orders);
        b.route("GET", "/api/order/getOrderInfo", false, r -> ownOrder(r, r.str("orderId")));
        b.route("GET", "/api/order/getPayLink", false, this::payLink);
        b.route("GET", "/api/notice/getNoticeList", false, this::notices);
        b.route("GET", "/api/notice/getNewNoticeCounts", false, this::newNoticeCounts);
        b.route("POST", "/api/feedback/add", false, this::addFeedback);
        b.route("GET", "/v1/common/adv/list", false, this::adverts);
        b.route("POST", "/api/chat/createOperateChatRoom", false,
                r -> room(r.user, CHAT_PROFILE_OPERATE, s.operator.getLongValue("userId")).get("chatId"));
        b.route("GET", "/api/chat/getCounselorChatList", false, this::chatList);
        b.route("GET", "/api/counselor/app/getCounselorInfo", false, this::counselorInfo);
        b.route("POST", "/api/chat/createCounselorRoom", false, this::allocCounselor);
        b.route("GET", "/api/chat/getLastMsgByUserId", false, this::lastMessage);
        b.route("GET", "/api/counselor/app/getPlanInfo", false, this::plans);
    }

    /** One page of a list, with the usual paging fields. */
    private static JSONObject page(List<?> all, int pageNum, int pageSize) throws Backend.ApiError {
        if (pageNum < 1 || pageSize < 1 || pageSize > 100) throw new Backend.ApiError("1001", "分页参数错误");
        int from = Math.min((pageNum - 1) * pageSize, all.size());
        int to = Math.min(from + pageSize, all.size());
        return Backend.obj("pageNum", pageNum, "pageSize", pageSize, "total", all.size(),
                "pages", (all.size() + pageSize - 1) / pageSize, "list", new ArrayList<Object>(all.subList(from, to)));
    }

    // ------------------------------------------------------------------ orders

    private static boolean statusMatches(String orderStatus, int wanted) {
        int st = Integer.parseInt(orderStatus);
        // the refund tab (6) lists refunded (3), withdrawn in the cooling-off period (4) and both (6)
        return wanted == 6 ? st == 3 || st == 4 || st == 6 : st == wanted;
    }

    private Object orders(Backend.Req r) throws Backend.ApiError {
        Integer status = r.intOrNull("orderStatus");
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject o : s.orders.get(r.user.userId)) {
            if (status == null || status == 0 || statusMatches(o.getString("orderStatus"), status)) {
                JSONObject row = o.clone();
                row.remove("policyInfoList");
                matching.add(row);
            }
        }
        return page(matching, r.intOr("pageNum", 1), r.intOr("pageSize", 10));
    }

    private JSONObject ownOrder(Backend.Req r, String orderId) throws Backend.ApiError {
        for (JSONObject o : s.orders.get(r.user.userId)) {
            if (o.getString("orderId").equals(orderId)) return o;
        }
        throw new Backend.ApiError("4001", "订单不存在");
    }

    private Object payLink(Backend.Req r) throws Backend.ApiError {
        JSONObject order = ownOrder(r, r.str("orderId"));
        if (!"1".equals(order.getString("orderStatus"))) throw new Backend.ApiError("4002", "订单当前状态不可支付");
        String ticket = Backend.randomHex(12);
        s.payTickets.put(ticket, Backend.obj("userId", r.user.userId, "orderId", order.getString("orderId")));
        return b.baseUrl() + "/pay/" + ticket;
    }

    /** GET shows the order to pay; POST pays it (status 2, pay time, policy issued). */
    static void payPage(Backend b, HttpExchange ex, String ticket) throws IOException {
        Store s = b.store;
        String html;
        int status = 200;
        synchronized (s) {
            JSONObject t = s.payTickets.get(ticket);
            JSONObject order = null;
            if (t != null) {
                for (JSONObject o : s.orders.get(t.getLongValue("userId"))) {
                    if (o.getString("orderId").equals(t.getString("orderId"))) order = o;
                }
            }
            if (order == null) {
                status = 404;
                html = "<p>支付链接无效</p>";
            } else if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                s.payTickets.remove(ticket);
                if ("1".equals(order.getString("orderStatus"))) {
                    String now = Backend.formatTime(System.currentTimeMillis());
                    order.put("orderStatus", "2");
                    order.put("payTime", now);
                    JSONArray policies = new JSONArray();
                    policies.add(Backend.obj("policyNo", "P" + order.getString("orderNo").substring(2),
                            "insurant", order.getString("insurant"), "pricePerTerm", order.getString("price"),
                            "issueTime", now, "hesitationPeriod", "15", "policyStatus", "保障中"));
                    order.put("policyInfoList", policies);
                    List<JSONObject> notices = s.notices.get(t.getLongValue("userId"));
                    notices.add(FamilyApi.notice(3000 + notices.size(), "订单支付成功", 3, now,
                            FamilyApi.rows("orderId", order.getString("orderId")),
                            FamilyApi.rows("产品名称", order.getString("productName"), "支付金额", order.getString("price") + "元")));
                    html = "<p>支付成功</p>";
                } else {
                    html = "<p>订单当前状态不可支付</p>";
                }
            } else {
                html = "<h3>" + order.getString("productName") + "</h3><p>订单编号：" + order.getString("orderNo")
                        + "</p><p>支付金额：" + order.getString("price") + "元</p>"
                        + "<form method=\"post\"><button type=\"submit\">确认支付</button></form>";
            }
        }
        Backend.send(ex, status, "text/html;charset=utf-8",
                ("<html><head><meta charset=\"utf-8\"><title>订单支付</title></head><body>" + html + "</body></html>")
                        .getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ notices, feedback, adverts

    private Object notices(Backend.Req r) throws Backend.ApiError {
        List<JSONObject> newestFirst = new ArrayList<>(s.notices.get(r.user.userId));
        java.util.Collections.reverse(newestFirst);
        JSONObject page = page(newestFirst, r.intOr("pageNum", 1), r.intOr("pageSize", 10));
        r.user.lastNoticeRead = System.currentTimeMillis();
        return page;
    }

    private Object newNoticeCounts(Backend.Req r) {
        int unread = 0;
        String lastRead = Backend.formatTime(r.user.lastNoticeRead);
        for (JSONObject n : s.notices.get(r.user.userId)) {
            if (n.getString("createTime").compareTo(lastRead) > 0) unread++;
        }
        return Backend.obj("counts", unread);
    }

    private Object addFeedback(Backend.Req r) throws Backend.ApiError {
        String content = r.required("content", "请输入你遇到的问题或建议");
        if (content.length() > 500) throw new Backend.ApiError("5001", "反馈内容不能超过500字");
        JSONArray pics = new JSONArray();
        Object raw = r.body.get("picList");
        if (raw instanceof List) {
            for (Object o : (List<?>) raw) {
                if (o != null && !o.toString().trim().isEmpty()) pics.add(o.toString().trim());
            }
        } else if (raw != null) {
            for (String p : raw.toString().split(",")) {
                if (!p.trim().isEmpty()) pics.add(p.trim());
            }
        }
        if (pics.size() > 4) throw new Backend.ApiError("5002", "最多上传4张图片");
        s.feedback.add(Backend.obj("feedbackId", s.feedback.size() + 1, "userId", r.user.userId, "content", content,
                "picList", pics, "createTime", Backend.formatTime(System.currentTimeMillis())));
        return null;
    }

    private Object adverts(Backend.Req r) throws Backend.ApiError {
        // /v1/common/adv/list/positionId/{positionId}/platformId/2
        String[] parts = r.exchange.getRequestURI().getPath().split("/");
        int positionId = parts.length > 6 && parts[6].matches("\\d{1,9}") ? Integer.parseInt(parts[6]) : -1;
        if (positionId < 0) throw new Backend.ApiError("1001", "参数错误");
        JSONArray out = new JSONArray();
        for (JSONObject a : s.adverts) {
            if (a.getIntValue("positionId") != positionId) continue;
            JSONObject o = a.clone();
            o.put("imageUrl", b.ossEndpoint() + "/" + a.getString("imageUrl"));
            out.add(o);
        }
        return out;
    }

    // ------------------------------------------------------------------ counselors, rooms, plans

    /** The user's room of the given kind, made on first use. */
    private JSONObject room(Store.User u, int profile, long counselorId) {
        for (JSONObject room : s.chatRooms) {
            if (room.getLongValue("userId") == u.userId && room.getIntValue("chatProfileId") == profile) return room;
        }
        JSONObject room = Backend.obj("chatId", String.valueOf(s.nextChatId++), "userId", u.userId,
                "chatProfileId", profile, "counselorId", counselorId,
                "createTime", Backend.formatTime(System.currentTimeMillis()));
        s.chatRooms.add(room);
        return room;
    }

    private boolean hasMessages(String chatId) {
        for (JSONObject m : s.chatMessages) {
            if (chatId.equals(m.getString("chatId"))) return true;
        }
        return false;
    }

    private Object chatList(Backend.Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject room : s.chatRooms) {
            if (room.getLongValue("userId") != r.user.userId) continue;
            JSONObject c = s.counselor(room.getLongValue("counselorId"));
            out.add(Backend.obj("chatId", room.getString("chatId"), "chatProfileId", room.getIntValue("chatProfileId"),
                    "counselorId", room.getLongValue("counselorId"), "whetherHaveChat", hasMessages(room.getString("chatId")),
                    "nickname", c == null ? null : c.getString("nickname"), "photoUrl", c == null ? null : c.getString("photoUrl")));
        }
        return out;
    }

    private JSONObject counselorJson(JSONObject c, Store.User u) {
        JSONObject o = c.clone();
        long chatId = 0;
        for (JSONObject room : s.chatRooms) {
            if (room.getLongValue("userId") == u.userId && room.getLongValue("counselorId") == c.getLongValue("userId")) {
                chatId = Long.parseLong(room.getString("chatId"));
            }
        }
        o.put("chatId", chatId);
        return o;
    }

    private Object counselorInfo(Backend.Req r) throws Backend.ApiError {
        JSONObject c = null;
        try {
            c = s.counselor(Long.parseLong(r.required("counselorId", "顾问不存在")));
        } catch (NumberFormatException ignored) {
            // not a counselor id
        }
        if (c == null) throw new Backend.ApiError("6001", "顾问不存在");
        return counselorJson(c, r.user);
    }

    /**
     * A consultation request from the plan page: the user keeps their planner (or gets the one
     * serving the fewest users), the planner room is opened and the request is filed as a plan.
     */
    private Object allocCounselor(Backend.Req r) throws Backend.ApiError {
        JSONObject room = null;
        for (JSONObject existing : s.chatRooms) {
            if (existing.getLongValue("userId") == r.user.userId
                    && existing.getIntValue("chatProfileId") == CHAT_PROFILE_PLANNER) room = existing;
        }
        JSONObject counselor;
        if (room != null) {
            counselor = s.counselor(room.getLongValue("counselorId"));
        } else {
            counselor = null;
            int least = Integer.MAX_VALUE;
            for (JSONObject c : s.counselors) {
                if (c.getIntValue("userState") == 0) continue;
                int served = 0;
                for (JSONObject other : s.chatRooms) {
                    if (other.getLongValue("counselorId") == c.getLongValue("userId")) served++;
                }
                if (served < least) {
                    least = served;
                    counselor = c;
                }
            }
            if (counselor == null) throw new Backend.ApiError("6002", "暂无可分配的顾问，请稍后再试");
            room = room(r.user, CHAT_PROFILE_PLANNER, counselor.getLongValue("userId"));
            s.notices.get(r.user.userId).add(FamilyApi.notice(2000 + Integer.parseInt(room.getString("chatId")) % 1000,
                    "专属顾问已为您服务", 1, Backend.formatTime(System.currentTimeMillis()),
                    FamilyApi.rows("userId", counselor.getString("userId"), "chatId", room.getString("chatId")),
                    FamilyApi.rows("顾问", counselor.getString("nickname"))));
        }
        s.plans.add(Backend.obj("planId", s.nextPlanId++, "userId", r.user.userId,
                "counselorId", counselor.getLongValue("userId"), "chatId", room.getString("chatId"),
                "params", JSON.parseObject(r.body.toJSONString()), "createTime", Backend.formatTime(System.currentTimeMillis())));
        return counselorJson(counselor, r.user);
    }

    private Object lastMessage(Backend.Req r) {
        JSONObject last = null;
        for (JSONObject m : s.chatMessages) {
            for (JSONObject room : s.chatRooms) {
                if (room.getLongValue("userId") == r.user.userId && room.getString("chatId").equals(m.getString("chatId"))
                        && (last == null || m.getLongValue("sendTime") >= last.getLongValue("sendTime"))) {
                    last = m;
                }
            }
        }
        if (last == null) return null;
        return Backend.obj("messageData", last, "msgContent", last.toJSONString(),
                "isRead", last.containsKey("isRead") ? last.getInteger("isRead") : 0);
    }

    private Object plans(Backend.Req r) throws Backend.ApiError {
        String userId = r.str("userId");
        if (userId != null && !userId.equals(String.valueOf(r.user.userId))) {
            throw new Backend.ApiError("6003", "无权查看该用户的计划书");
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject p : s.plans) {
            if (p.getLongValue("userId") == r.user.userId) mine.add(p);
        }
        java.util.Collections.reverse(mine);
        return page(mine, r.intOr("pageNum", 1), r.intOr("pageSize", 10));
    }
}
