/*
 * Stand-in for the app's backend (not the real service): the family and its policies. Member
 * roles, family members, insurers, insurance types, policies, per-member policy statistics,
 * family totals, the content list and the user's detail card.
 */
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class FamilyApi {
    /** Roles a family can hold only once: 本人, 配偶 and the four parents. */
    static final int MAX_UNIQUE_ROLE = 6;

    private final Backend b;
    private final Store s;

    FamilyApi(Backend b) {
        this.b = b;
        this.s = b.store;
    }

    void register() {
        b.route("GET", "/api/policy/getMemberRoleList", false, this::roleList);
        b.route("POST", "/api/policy/createCustomerMember", false, r -> saveMember(r, false));
        b.route("POST", "/api/policy/updateCustomerMember", false, r -> saveMember(r, true));
        b.route("GET", "/api/policy/deleteCustomerMember", false, this::deleteMember);
        b.route("GET", "/api/policy/getPolicyCompanyList", false, r -> companies());
        b.route("GET", "/api/policy/getInsuranceTypeList", false, r -> types());
        b.route("POST", "/api/policy/createPolicy", false, r -> savePolicy(r, false));
        b.route("POST", "/api/policy/updatePolicy", false, r -> savePolicy(r, true));
        b.route("GET", "/api/policy/getPolicyInfo", false, this::policyList);
        b.route("GET", "/api/policy/getPolicyDetail", false, r -> policyJson(ownPolicy(r, r.str("policyId"))));
        b.route("GET", "/api/family/getPolicyInfo", false, this::memberStatistics);
        b.route("GET", "/api/family/getFamilyData", false, this::familyData);
        b.route("GET", "/api/family/getContentList", false, this::contentList);
        b.route("GET", "/api/user/info/userInfoDetail", false, this::userInfoDetail);
    }

    // ------------------------------------------------------------------ members

    List<Store.Member> membersOf(long userId) {
        List<Store.Member> list = new ArrayList<>();
        for (Store.Member m : s.members.values()) {
            if (m.userId == userId) list.add(m);
        }
        Collections.sort(list, Comparator.<Store.Member>comparingInt(m -> s.role(m.memberRoleId).getIntValue("sort"))
                .thenComparingInt(m -> m.customerMemberId));
        return list;
    }

    private Store.Member ownMember(Backend.Req r, Integer id) throws Backend.ApiError {
        Store.Member m = id == null ? null : s.members.get(id);
        if (m == null || m.userId != r.user.userId) throw new Backend.ApiError("2001", "家庭成员不存在");
        return m;
    }

    private JSONObject memberJson(Store.Member m) {
        JSONObject role = s.role(m.memberRoleId);
        String avatarKey = "rs/photo/" + m.userId + ".jpg";
        return Backend.obj("customerMemberId", m.customerMemberId, "customerMemberName", m.name,
                "customerMemberBirthday", m.birthday, "gender", m.gender, "memberRoleId", m.memberRoleId,
                "name", role.getString("name"), "editFlag", m.editFlag, "sort", role.getIntValue("sort"),
                "url", m.memberRoleId == 1 && s.ossObjects.containsKey(Oss.BUCKET + "/" + avatarKey)
                        ? b.ossEndpoint() + "/" + avatarKey : null);
    }

    private Object roleList(Backend.Req r) throws Backend.ApiError {
        int type = r.requiredInt("type", "参数错误");
        JSONArray list = new JSONArray();
        if (type == 0) {
            for (JSONObject role : s.memberRoles) list.add(role.clone());
        } else if (type == 1) {
            for (Store.Member m : membersOf(r.user.userId)) list.add(memberJson(m));
        } else {
            throw new Backend.ApiError("1001", "参数错误");
        }
        return list;
    }

    private Object saveMember(Backend.Req r, boolean update) throws Backend.ApiError {
        Store.Member m = update ? ownMember(r, r.intOrNull("customerMemberId")) : new Store.Member();
        Integer roleId = r.intOrNull("memberRoleId");
        if (roleId == null && !update) throw new Backend.ApiError("1001", "请选择Ta与你的关系");
        if (roleId != null) {
            JSONObject role = s.role(roleId);
            if (role == null) throw new Backend.ApiError("2002", "家庭角色不存在");
            if (roleId <= MAX_UNIQUE_ROLE) {
                for (Store.Member other : membersOf(r.user.userId)) {
                    if (other != m && other.memberRoleId == roleId) {
                        throw new Backend.ApiError("2003", roleId == 1 ? "本人信息已存在" : "已添加过" + role.getString("name"));
                    }
                }
            }
            if (update && m.memberRoleId == 1 && roleId != 1) throw new Backend.ApiError("2004", "本人的关系不可修改");
        }
        String name = r.str("name");
        if (name == null && !update) throw new Backend.ApiError("1001", "请输入姓名");
        if (name != null && name.length() > 20) throw new Backend.ApiError("2005", "姓名不能超过20个字");
        String birthday = r.str("birthday");
        if (birthday == null && !update) throw new Backend.ApiError("1001", "请选择生日");
        if (birthday != null) {
            LocalDate d = parseDate(birthday, "生日格式不正确");
            if (d.isAfter(LocalDate.now())) throw new Backend.ApiError("2006", "生日不能晚于今天");
        }
        Integer gender = r.intOrNull("gender");
        if (!update) {
            m.customerMemberId = s.nextMemberId++;
            m.userId = r.user.userId;
            if (gender == null) gender = s.role(roleId).getIntValue("gender");
            s.members.put(m.customerMemberId, m);
        }
        if (roleId != null) m.memberRoleId = roleId;
        if (name != null) m.name = name;
        if (birthday != null) m.birthday = birthday;
        if (gender != null) m.gender = gender == 1 ? 1 : 0;
        return m.customerMemberId;
    }

    private Object deleteMember(Backend.Req r) throws Backend.ApiError {
        Store.Member m = ownMember(r, r.intOrNull("customerMemberId"));
        if (m.memberRoleId == 1) throw new Backend.ApiError("2007", "本人信息不可删除");
        s.members.remove(m.customerMemberId);
        s.policies.values().removeIf(p -> p.customerMemberId == m.customerMemberId);
        return null;
    }

    // ------------------------------------------------------------------ catalogues

    private Object companies() {
        Map<String, List<JSONObject>> grouped = new TreeMap<>();
        for (JSONObject c : s.companies) {
            String letter = c.getString("type");
            if (!grouped.containsKey(letter)) grouped.put(letter, new ArrayList<JSONObject>());
            grouped.get(letter).add(c.clone());
        }
        return grouped;
    }

    private Object types() {
        JSONArray list = new JSONArray();
        for (JSONObject t : s.insuranceTypes) {
            list.add(Backend.obj("codeName", t.getString("codeName"), "codeValue", t.getString("codeValue"), "check", false));
        }
        return list;
    }

    // ------------------------------------------------------------------ policies

    private Store.Policy ownPolicy(Backend.Req r, String id) throws Backend.ApiError {
        Store.Policy p = null;
        try {
            p = id == null ? null : s.policies.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException ignored) {
            // not an id we issued
        }
        if (p == null || p.userId != r.user.userId) throw new Backend.ApiError("3001", "保单不存在");
        return p;
    }

    private static LocalDate parseDate(String text, String msg) throws Backend.ApiError {
        try {
            return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text);
        } catch (DateTimeParseException e) {
            throw new Backend.ApiError("1001", msg);
        }
    }

    private static BigDecimal money(Backend.Req r, String name, String alt) throws Backend.ApiError {
        String v = r.str(name) != null ? r.str(name) : r.str(alt);
        if (v == null) return null;
        try {
            BigDecimal d = new BigDecimal(v.replace(",", ""));
            if (d.signum() < 0) throw new Backend.ApiError("1001", "金额不能为负数");
            return d;
        } catch (NumberFormatException e) {
            throw new Backend.ApiError("1001", "金额格式不正确");
        }
    }

    private Object savePolicy(Backend.Req r, boolean update) throws Backend.ApiError {
        // an update is checked on a copy, so a refused one leaves the stored policy as it was
        Store.Policy p = update ? JSON.parseObject(JSON.toJSONString(ownPolicy(r, r.str("policyId"))), Store.Policy.class)
                : new Store.Policy();
        Integer memberId = r.intOrNull("customerMemberId");
        if (memberId != null) p.customerMemberId = ownMember(r, memberId).customerMemberId;
        Integer type = r.intOrNull("policyType");
        if (type != null) {
            if (s.insuranceType(type) == null) throw new Backend.ApiError("3002", "保险类型不存在");
            p.policyType = type;
        }
        Integer companyId = r.intOrNull("policyCompanyId");
        if (companyId != null) {
            if (s.company(companyId) == null) throw new Backend.ApiError("3003", "保险公司不存在");
            p.policyCompanyId = companyId;
        }
        if (r.str("productName") != null) p.productName = r.str("productName");
        if (r.has("policyNo")) p.policyNo = r.str("policyNo");
        BigDecimal amount = money(r, "amount", "amountString");
        if (amount != null) p.amount = amount;
        BigDecimal premium = money(r, "premium", "premiumString");
        if (premium != null) p.premium = premium;
        if (r.intOrNull("payment") != null) p.payment = r.intOrNull("payment");
        if (r.intOrNull("paymentPeriod") != null) p.paymentPeriod = r.intOrNull("paymentPeriod");
        if (r.str("ensureUnit") != null) p.ensureUnit = r.str("ensureUnit");
        if (r.intOrNull("ensurePeriod") != null) p.ensurePeriod = r.intOrNull("ensurePeriod");
        if (r.str("effectiveDate") != null) p.effectiveDate = parseDate(r.str("effectiveDate"), "生效日期格式不正确").toString();
        if (r.intOrNull("remind") != null) p.remind = r.intOrNull("remind") == 1 ? 1 : 0;
        if (r.intOrNull("isInside") != null) p.isInside = r.intOrNull("isInside");

        if (p.customerMemberId == 0) throw new Backend.ApiError("1001", "请选择被保险人");
        if (p.policyType == 0) throw new Backend.ApiError("1001", "请选择保险类型");
        if (p.policyCompanyId == 0) throw new Backend.ApiError("1001", "请选择保险公司");
        if (p.productName == null) throw new Backend.ApiError("1001", "请输入产品名称");
        if (p.amount == null) throw new Backend.ApiError("1001", "请输入保障金额");
        if (p.premium == null) throw new Backend.ApiError("1001", "请输入保费金额");
        if (p.payment < 1 || p.payment > 4) throw new Backend.ApiError("1001", "请选择缴费方式");
        if (p.payment != 3 && p.paymentPeriod <= 0) throw new Backend.ApiError("1001", "请输入缴费期限");
        if (p.ensureUnit == null || !"ymdaz".contains(p.ensureUnit) || p.ensureUnit.length() != 1) {
            throw new Backend.ApiError("1001", "请选择保障期限");
        }
        if (!"z".equals(p.ensureUnit) && p.ensurePeriod <= 0) throw new Backend.ApiError("1001", "请输入保障期限");
        if (p.effectiveDate == null) throw new Backend.ApiError("1001", "请选择生效日期");

        p.updateTime = Backend.formatTime(System.currentTimeMillis());
        if (!update) {
            p.policyId = s.nextPolicyId++;
            p.userId = r.user.userId;
            p.createTime = p.updateTime;
            addPolicyNotice(r.user, p);
        }
        s.policies.put(p.policyId, p);
        return p.policyId;
    }

    private void addPolicyNotice(Store.User u, Store.Policy p) {
        s.notices.get(u.userId).add(notice(1000 + p.policyId, "保单录入成功", 2, p.createTime,
                rows("policyId", String.valueOf(p.policyId)),
                rows("产品名称", p.productName, "被保险人", s.members.get(p.customerMemberId).name)));
    }

    /** Key/value rows, the shape of a notice's paramsList and contentList. */
    static JSONArray rows(String... kv) {
        JSONArray a = new JSONArray();
        for (int i = 0; i < kv.length; i += 2) a.add(Backend.obj("key", kv[i], "value", kv[i + 1]));
        return a;
    }

    static JSONObject notice(int id, String title, int pageCode, String time, JSONArray params, JSONArray content) {
        return Backend.obj("noticeId", id, "title", title, "pageCode", pageCode, "createTime", time,
                "paramsList", params, "contentList", content);
    }

    private LocalDate expireDate(Store.Policy p) {
        LocalDate start = LocalDate.parse(p.effectiveDate);
        switch (p.ensureUnit) {
            case "y":
                return start.plusYears(p.ensurePeriod);
            case "m":
                return start.plusMonths(p.ensurePeriod);
            case "d":
                return start.plusDays(p.ensurePeriod);
            case "a":
                Store.Member m = s.members.get(p.customerMemberId);
                return LocalDate.parse(m.birthday).plusYears(p.ensurePeriod);
            default:
                return null;
        }
    }

    String policyStatus(Store.Policy p) {
        LocalDate today = LocalDate.now();
        LocalDate expire = expireDate(p);
        if (today.isBefore(LocalDate.parse(p.effectiveDate))) return "未生效";
        if (expire != null && today.isAfter(expire)) return "已失效";
        return "保障中";
    }

    static String plain(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    JSONObject policyJson(Store.Policy p) {
        Store.Member m = s.members.get(p.customerMemberId);
        LocalDate expire = expireDate(p);
        return Backend.obj("policyId", p.policyId, "userId", (int) p.userId, "customerMemberId", p.customerMemberId,
                "customerMemberName", m.name, "birthday", m.birthday, "memberRoleId", m.memberRoleId,
                "memberRoleName", s.role(m.memberRoleId).getString("name"), "policyType", p.policyType,
                "productTypeName", s.insuranceType(p.policyType).getString("codeValue"),
                "policyCompanyId", p.policyCompanyId, "companyName", s.company(p.policyCompanyId).getString("companyName"),
                "productName", p.productName, "policyNo", p.policyNo,
                "amount", p.amount.intValue(), "amountString", plain(p.amount),
                "premium", p.premium.intValue(), "premiumString", plain(p.premium),
                "payment", p.payment, "paymentPeriod", p.paymentPeriod, "ensurePeriod", p.ensurePeriod,
                "ensureUnit", p.ensureUnit, "effectiveDate", p.effectiveDate,
                "expireDate", expire == null ? null : expire.toString(), "policyStatus", policyStatus(p),
                "remind", p.remind, "isInside", p.isInside, "createTime", p.createTime, "updateTime", p.updateTime);
    }

    List<Store.Policy> policiesOf(long userId, int memberId) {
        List<Store.Policy> list = new ArrayList<>();
        for (Store.Policy p : s.policies.values()) {
            if (p.userId == userId && (memberId == 0 || p.customerMemberId == memberId)) list.add(p);
        }
        return list;
    }

    private Object policyList(Backend.Req r) throws Backend.ApiError {
        int memberId = r.intOr("customerMemberId", 0);
        if (memberId != 0) ownMember(r, memberId);
        List<Store.Policy> list = policiesOf(r.user.userId, memberId);
        Collections.reverse(list);
        JSONArray out = new JSONArray();
        for (Store.Policy p : list) out.add(policyJson(p));
        return out;
    }

    /** Per category tab: the member's policy count, and per insurance type its count and total. */
    private Object memberStatistics(Backend.Req r) throws Backend.ApiError {
        int memberId = r.intOr("customerMemberId", 0);
        Store.Member m = s.members.get(memberId);
        // the app asks with a placeholder id while the family is still empty: that member has no policies
        List<Store.Policy> policies = memberId == 0 || (m != null && m.userId == r.user.userId)
                ? policiesOf(r.user.userId, memberId) : new ArrayList<Store.Policy>();
        JSONArray out = new JSONArray();
        for (JSONObject cat : s.policyCategories) {
            JSONArray rows = new JSONArray();
            int catCount = 0;
            for (JSONObject t : s.insuranceTypes) {
                if (!t.getString("category").equals(cat.getString("category"))) continue;
                int count = 0;
                BigDecimal total = BigDecimal.ZERO;
                for (Store.Policy p : policies) {
                    if (String.valueOf(p.policyType).equals(t.getString("codeName"))) {
                        count++;
                        total = total.add(p.amount);
                    }
                }
                catCount += count;
                rows.add(Backend.obj("codeValue", t.getString("codeValue"), "counts", count,
                        "text", count > 0 ? "已配置" + count + "份，总保额" + plain(total) + "万" : t.getString("tip")));
            }
            out.add(Backend.obj("codeValue", cat.getString("codeValue"), "counts", catCount,
                    "imageUrl", b.ossEndpoint() + "/" + cat.getString("imageUrl"), "productTypeInfoList", rows));
        }
        return out;
    }

    /** Members, policies and the yearly premium of the policies in force (monthly ones times 12). */
    private Object familyData(Backend.Req r) {
        List<Store.Policy> policies = policiesOf(r.user.userId, 0);
        BigDecimal year = BigDecimal.ZERO;
        for (Store.Policy p : policies) {
            if (!"保障中".equals(policyStatus(p))) continue;
            if (p.payment == 1) year = year.add(p.premium);
            else if (p.payment == 2) year = year.add(p.premium.multiply(BigDecimal.valueOf(12)));
        }
        return Backend.obj("members", membersOf(r.user.userId).size(), "policies", policies.size(),
                "yearPremium", plain(year));
    }

    private Object contentList(Backend.Req r) throws Backend.ApiError {
        int type = r.requiredInt("type", "参数错误");
        JSONArray out = new JSONArray();
        for (JSONObject c : s.contents) {
            if (c.getIntValue("type") != type) continue;
            out.add(Backend.obj("contentId", c.getString("contentId"), "title", c.getString("title"),
                    "imageUrl", c.getString("imageUrl")));
        }
        return out;
    }

    private Object userInfoDetail(Backend.Req r) {
        List<Store.Member> members = membersOf(r.user.userId);
        Store.Member self = null;
        for (Store.Member m : members) {
            if (m.memberRoleId == 1) self = m;
        }
        JSONArray products = new JSONArray();
        for (Store.Member m : members) {
            Set<String> names = new LinkedHashSet<>();
            for (Store.Policy p : policiesOf(r.user.userId, m.customerMemberId)) {
                names.add(s.insuranceType(p.policyType).getString("codeValue"));
            }
            // the app reads customerMemberId here as the role code 1..9 (itemSafetyAdapter)
            products.add(Backend.obj("customerMemberId", m.memberRoleId, "birthday", m.birthday, "security", null,
                    "productInfos", new ArrayList<>(names)));
        }
        return Backend.obj(
                "userRegisterInfo", Backend.obj("nickname", r.user.nickname, "registerId", r.user.registerId,
                        "fromId", r.user.userId),
                "userBaseInfo", Backend.obj("gender", self == null ? null : String.valueOf(self.gender),
                        "family", members.isEmpty() ? null : members.size() + "口之家",
                        "birthday", self == null ? null : self.birthday, "security", null),
                "userFinanceInfo", Backend.obj("yearIncome", null, "liability", null),
                "userProductInfo", products);
    }
}
