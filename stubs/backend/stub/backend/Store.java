/*
 * Stand-in for the app's backend (not the real service): the in-memory state of the stand-in
 * server and the seed data it starts with. Everything the app writes is kept here and every list
 * the app reads is derived from here.
 */
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

    public static class User {
        public long userId;
        public String mobile, nickname, photoUrl, unionId, registerId, lastLoginDeviceCode, lastLoginDevice;
        public int isOpen = 1, isPolicy;
        public boolean evaluation;
        public long lastNoticeRead;
    }

    public static class Session {
        public String token, deviceCode;
        public long userId, createdAt;
    }

    public static class SmsCode {
        public String mobile, code;
        public long expiresAt;
    }

    public static class Member {
        /** editFlag 1: the member is shown to the user read-only. */
        public int customerMemberId, memberRoleId, gender, editFlag;
        public long userId;
        public String name, birthday;
    }

    public static class Policy {
        public int policyId, customerMemberId, policyType, policyCompanyId;
        public long userId;
        public String productName, policyNo, ensureUnit, effectiveDate, createTime, updateTime;
        public BigDecimal amount, premium;
        public int payment, paymentPeriod, ensurePeriod, remind, isInside;
    }

    public static class StsCredential {
        public String accessKeyId, accessKeySecret, securityToken;
        public long expiresAt, userId;
    }

    public static class OssObject {
        public byte[] data;
        public String contentType, etag;
        public long lastModified;
    }

    /** Users keyed by mobile. */
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    /** Last SMS code issued per mobile. */
    public final Map<String, SmsCode> smsCodes = new HashMap<>();
    public final Map<Integer, Member> members = new LinkedHashMap<>();
    public final Map<Integer, Policy> policies = new LinkedHashMap<>();
    /** WeChat authorization codes the WeChat side has granted: code -> unionId. */
    public final Map<String, String> wechatGrants = new HashMap<>();
    /** Push accounts bound per device code. */
    public final Map<String, Set<String>> deviceAccounts = new HashMap<>();
    public final List<JSONObject> exitLogs = new ArrayList<>();
    public final List<JSONObject> feedback = new ArrayList<>();
    /** Per-user copies of the order and notice seed, made at the user's first log-in. */
    public final Map<Long, List<JSONObject>> orders = new HashMap<>();
    public final Map<Long, List<JSONObject>> notices = new HashMap<>();
    /** Pay tickets handed out by getPayLink: ticket -> {userId, orderId}. */
    public final Map<String, JSONObject> payTickets = new HashMap<>();
    public final List<JSONObject> chatRooms = new ArrayList<>();
    /**
     * Chat messages (MessageBean shape) in every room, written by ChatServer; "isRead" is 1 once the
     * other side has read one, "delivered" is set when a counselor's message has reached the user.
     */
    public final List<JSONObject> chatMessages = new ArrayList<>();
    /** Voice-to-text conversions by msgId: when each was started. */
    public final Map<String, Long> audioConversions = new HashMap<>();
    public final List<JSONObject> plans = new ArrayList<>();
    public final Map<String, StsCredential> stsCredentials = new HashMap<>();
    /** OSS objects keyed by "bucket/objectKey". */
    public final Map<String, OssObject> ossObjects = new HashMap<>();

    // seeded catalogues
    public final List<JSONObject> memberRoles = new ArrayList<>();
    public final List<JSONObject> companies = new ArrayList<>();
    public final List<JSONObject> insuranceTypes = new ArrayList<>();
    public final List<JSONObject> policyCategories = new ArrayList<>();
    public final List<JSONObject> contents = new ArrayList<>();
    public final List<JSONObject> adverts = new ArrayList<>();
    public final List<JSONObject> counselors = new ArrayList<>();
    /** The operations staff member behind every user's operating room; never allocated as a planner. */
    public JSONObject operator;
    public final List<JSONObject> appVersions = new ArrayList<>();
    /** APK payloads served under /download/, keyed by file name. */
    public final Map<String, byte[]> downloads = new HashMap<>();
    public final List<JSONObject> orderSeed = new ArrayList<>();
    public final List<JSONObject> noticeSeed = new ArrayList<>();

    public long nextUserId = 10001;
    public int nextMemberId = 1;
    public int nextPolicyId = 1;
    public long nextChatId = 50001;
    public long nextChatMsgId = 1;
    public int nextPlanId = 1;

    public User userById(long userId) {
        for (User u : users.values()) {
            if (u.userId == userId) return u;
        }
        return null;
    }

    public JSONObject role(int roleId) {
        for (JSONObject r : memberRoles) {
            if (r.getIntValue("memberRoleId") == roleId) return r;
        }
        return null;
    }

    public JSONObject company(int id) {
        for (JSONObject c : companies) {
            if (c.getIntValue("policyCompanyId") == id) return c;
        }
        return null;
    }

    public JSONObject insuranceType(int code) {
        for (JSONObject t : insuranceTypes) {
            if (t.getString("codeName").equals(String.valueOf(code))) return t;
        }
        return null;
    }

    public JSONObject counselor(long userId) {
        for (JSONObject c : counselors) {
            if (c.getLongValue("userId") == userId) return c;
        }
        return operator.getLongValue("userId") == userId ? operator : null;
    }

    private static JSONObject obj(Object... kv) {
        return Backend.obj(kv);
    }

    private static JSONArray rows(String... kv) {
        return FamilyApi.rows(kv);
    }

    /** Fills the catalogues and the per-user templates. */
    public void seed(long now) {
        String[] roleNames = {"本人", "配偶", "父亲", "母亲", "配偶父亲", "配偶母亲", "儿子", "女儿", "其他"};
        int[] roleGender = {1, 0, 1, 0, 1, 0, 1, 0, 1};
        int[] roleSort = {1, 2, 3, 3, 3, 3, 4, 4, 5};
        for (int i = 0; i < roleNames.length; i++) {
            memberRoles.add(obj("customerMemberId", 0, "memberRoleId", i + 1, "name", roleNames[i],
                    "gender", roleGender[i], "sort", roleSort[i], "editFlag", 0));
        }

        String[][] companyRows = {
                {"平安人寿", "P"}, {"中国人寿", "Z"}, {"中国人保健康", "Z"}, {"太平洋保险", "T"}, {"泰康人寿", "T"},
                {"新华保险", "X"}, {"阳光保险", "Y"}, {"友邦保险", "Y"}, {"华泰保险", "H"}, {"大家保险", "D"}};
        for (int i = 0; i < companyRows.length; i++) {
            companies.add(obj("policyCompanyId", 101 + i, "companyName", companyRows[i][0], "type", companyRows[i][1]));
        }

        String[][] typeRows = {
                {"1", "重疾险", "health", "确诊即赔，弥补治疗期间的收入损失"},
                {"2", "医疗险", "health", "报销住院医疗费用，建议每位家人配置"},
                {"3", "意外险", "accident", "保费低保障高，覆盖意外伤残与医疗"},
                {"4", "寿险", "accident", "家庭经济支柱的责任保障"},
                {"5", "年金险", "wealth", "锁定长期收益，规划养老与教育金"},
                {"6", "其他", "wealth", "其他类型的保障"}};
        for (String[] t : typeRows) {
            insuranceTypes.add(obj("codeName", t[0], "codeValue", t[1], "category", t[2], "tip", t[3], "check", false));
        }
        policyCategories.add(obj("category", "health", "codeValue", "健康保障", "imageUrl", "rs/category/health.png"));
        policyCategories.add(obj("category", "accident", "codeValue", "意外身故", "imageUrl", "rs/category/accident.png"));
        policyCategories.add(obj("category", "wealth", "codeValue", "财富储蓄", "imageUrl", "rs/category/wealth.png"));

        String[][] contentRows = {
                {"1", "年轻人的第一份保险该怎么买"}, {"1", "百万医疗险怎么选"},
                {"2", "夫妻互保，守护彼此"}, {"3", "给父母买保险的三个要点"}, {"3", "高龄父母还能买哪些保险"},
                {"4", "少儿重疾险挑选指南"}, {"4", "教育金规划从何时开始"}, {"5", "家庭保障配置的基本顺序"}};
        for (int i = 0; i < contentRows.length; i++) {
            contents.add(obj("contentId", String.valueOf(301 + i), "type", Integer.parseInt(contentRows[i][0]),
                    "title", contentRows[i][1], "imageUrl", "rs/content/" + (301 + i) + ".jpg"));
        }

        adverts.add(obj("advId", 1, "positionId", 1, "title", "家庭保单体检", "imageUrl", "rs/adv/1.jpg",
                "linkUrl", "project?type=check", "sort", 1));
        adverts.add(obj("advId", 2, "positionId", 2, "title", "专属顾问一对一", "imageUrl", "rs/adv/2.jpg",
                "linkUrl", "consult", "sort", 1));

        counselors.add(obj("userId", 90001L, "nickname", "李明", "organName", "小悟保险经纪",
                "positionName", "资深保险顾问", "personalDesc", "从业8年，擅长家庭保障规划与理赔协助",
                "signature", "用专业守护每一个家庭", "serviceIntroduce",
                "<p>1. 家庭保单整理与体检</p><p>2. 保障缺口分析与方案规划</p><p>3. 理赔协助</p>",
                "userState", 1));
        operator = obj("userId", 80001L, "nickname", "小悟客服", "organName", "小悟保险经纪",
                "positionName", "运营专员", "personalDesc", "负责保单托管与平台使用答疑",
                "signature", "有问题随时找我", "serviceIntroduce", "<p>1. 平台使用答疑</p><p>2. 保单托管服务</p>",
                "userState", 1);

        appVersions.add(obj("type", 1, "newestVersionCode", 2, "newestVersionNo", "1.0.1",
                "newestContent", "1. 优化保单管理体验\n2. 修复已知问题", "minVersionCode", 1,
                "wechatAuthorize", 0, "fileName", "app-1.0.1.apk"));
        byte[] apk = new byte[4096];
        byte[] magic = {'P', 'K', 3, 4};
        for (int i = 0; i < apk.length; i++) apk[i] = i < 4 ? magic[i] : (byte) (i * 31 + 7);
        downloads.put("app-1.0.1.apk", apk);

        String[][] products = {
                {"平安福终身重疾险", "1", "平安人寿", "5680.00", "50", "终身", "年缴", "20年"},
                {"尊享e生百万医疗险", "2", "中国人保健康", "368.00", "600", "1年", "年缴", "1年"},
                {"国寿综合意外险", "3", "中国人寿", "199.00", "100", "1年", "趸缴", "一次性"},
                {"泰康定期寿险", "4", "泰康人寿", "1200.00", "100", "30年", "年缴", "30年"},
                {"新华养老年金险", "5", "新华保险", "10000.00", "20", "至80岁", "年缴", "10年"}};
        int[] statuses = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 5, 5, 6, 6};
        for (int i = 0; i < statuses.length; i++) {
            String[] p = products[i % products.length];
            long created = now - (long) (i + 1) * 26 * 3600_000L;
            JSONObject o = obj("orderId", String.valueOf(20001 + i), "orderNo", "XW" + (202400100001L + i),
                    "productName", p[0], "productType", p[1], "policyCompanyName", p[2],
                    "orderStatus", String.valueOf(statuses[i]), "orderType", i % 4 == 3 ? "续期" : "新单",
                    "channelName", "小悟保险", "price", p[3], "effectivePrice", p[3],
                    "orderCreateTime", Backend.formatTime(created), "organName", "小悟保险经纪",
                    "counselorName", "李明");
            if (statuses[i] != 1 && statuses[i] != 5) {
                String issue = Backend.formatTime(created + 3600_000L);
                o.put("payTime", issue);
                String policyStatus = statuses[i] == 2 ? "保障中" : "已退保";
                if (statuses[i] == 6) o.put("refundTime", Backend.formatTime(created + 5 * 86400_000L));
                o.put("policyInfoList", new JSONArray(java.util.Collections.<Object>singletonList(obj(
                        "policyNo", "P" + (880000100L + i), "amount", p[4], "ensurePeriod", p[5],
                        "payment", p[6], "paymentPeriod", p[7], "pricePerTerm", p[3], "issueTime", issue,
                        "hesitationPeriod", "15", "policyStatus", policyStatus))));
            }
            orderSeed.add(o);
        }

        for (int i = 0; i < 12; i++) {
            JSONObject order = orderSeed.get(i < 8 ? i : 12 + (i - 8) * 2);
            String st = order.getString("orderStatus");
            String title = "1".equals(st) ? "订单待支付提醒" : "2".equals(st) ? "订单支付成功"
                    : "5".equals(st) ? "订单已关闭" : "退款已完成";
            noticeSeed.add(obj("noticeId", 401 + i, "title", title, "pageCode", 3,
                    "createTime", Backend.formatTime(now - (long) (12 - i) * 3600_000L),
                    "paramsList", rows("orderId", order.getString("orderId")),
                    "contentList", rows("产品名称", order.getString("productName"), "订单编号",
                            order.getString("orderNo"), "支付金额", order.getString("price") + "元")));
        }
        noticeSeed.get(0).put("title", "欢迎使用小悟保险");
        noticeSeed.get(0).put("pageCode", 5);
        noticeSeed.get(0).put("paramsList", new JSONArray());
        noticeSeed.get(0).put("contentList", rows("内容", "录入家庭保单，随时查看保障情况"));
    }

    /** Gives a new user their own copies of the seeded orders and notices. */
    public void copySeedFor(User user) {
        List<JSONObject> myOrders = new ArrayList<>();
        for (JSONObject o : orderSeed) {
            JSONObject c = JSON.parseObject(o.toJSONString());
            c.put("applicant", user.nickname);
            c.put("insurant", user.nickname);
            c.put("nickName", user.nickname);
            c.put("registerId", user.registerId);
            JSONArray pl = c.getJSONArray("policyInfoList");
            if (pl != null) {
                for (int i = 0; i < pl.size(); i++) pl.getJSONObject(i).put("insurant", user.nickname);
            }
            myOrders.add(c);
        }
        orders.put(user.userId, myOrders);
        List<JSONObject> myNotices = new ArrayList<>();
        for (JSONObject n : noticeSeed) myNotices.add(JSON.parseObject(n.toJSONString()));
        notices.put(user.userId, myNotices);
    }

    public Set<String> accountsOf(String deviceCode) {
        Set<String> s = deviceAccounts.get(deviceCode);
        if (s == null) {
            s = new LinkedHashSet<>();
            deviceAccounts.put(deviceCode, s);
        }
        return s;
    }
}
