/*
 * Stand-in for the app's backend (not the real service): accounts. SMS codes, log-in by SMS,
 * one-tap and WeChat, sessions, user info updates, change of mobile, push device accounts,
 * exit logs, the app version check and the STS credentials / upload paths for OSS.
 */
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class AccountApi {
    static final long SMS_TTL = 5 * 60_000L;
    static final long STS_TTL = 3600_000L;
    static final List<String> UPLOAD_TYPES = java.util.Arrays.asList(
            "feedback", "audioMessage", "pictureMessage", "videoMessage", "fileMessage");

    private final Backend b;
    private final Store s;

    AccountApi(Backend b) {
        this.b = b;
        this.s = b.store;
    }

    void register() {
        b.route("GET", "/api/user/sendSms", true, r -> sendSms(r.str("mobile"), null));
        b.route("POST", "/api/user/smsLogin", true, this::smsLogin);
        b.route("POST", "/api/user/appLogin", true, this::appLogin);
        b.route("GET", "/api/user/wechatAuth", true, this::wechatAuth);
        b.route("POST", "/api/user/logout", false, r -> {
            s.sessions.remove(r.token);
            return null;
        });
        b.route("GET", "/api/user/info/sendSms", false, r -> sendSms(r.str("mobile"), r.user));
        b.route("POST", "/api/user/info/changeMobile", false, this::changeMobile);
        b.route("POST", "/api/user/info/update", false, this::update);
        b.route("GET", "/api/user/info/deviceAccount", false, this::removeDeviceAccounts);
        b.route("GET", "/api/appExit/logCollect", true, this::logCollect);
        b.route("GET", "/api/version/getVersion", true, this::version);
        b.route("GET", "/api/sts/assume", false, this::assume);
        b.route("GET", "/api/sts/getUploadPath", false, this::uploadPath);
    }

    static JSONObject userJson(Store.User u, String token, String lastLoginDeviceCode) {
        return Backend.obj("userId", String.valueOf(u.userId), "token", token, "nickname", u.nickname,
                "mobile", u.mobile, "registerId", u.registerId, "unionId", u.unionId,
                "lastLoginDeviceCode", lastLoginDeviceCode, "photoUrl", u.photoUrl, "isPolicy", u.isPolicy,
                "isOpen", u.isOpen, "evaluation", u.evaluation);
    }

    private Object sendSms(String mobile, Store.User changingUser) throws Backend.ApiError {
        if (mobile == null) throw new Backend.ApiError("1001", "请输入手机号");
        if (!Backend.isMobile(mobile)) throw new Backend.ApiError("1002", "手机号格式不正确");
        if (changingUser != null) {
            if (mobile.equals(changingUser.mobile)) throw new Backend.ApiError("1010", "新手机号不能与当前手机号相同");
            if (s.users.containsKey(mobile)) throw new Backend.ApiError("1011", "该手机号已被注册");
        }
        Store.SmsCode c = new Store.SmsCode();
        c.mobile = mobile;
        c.code = String.format("%06d", Backend.RANDOM.nextInt(1_000_000));
        c.expiresAt = System.currentTimeMillis() + SMS_TTL;
        s.smsCodes.put(mobile, c);
        // the stand-in's SMS gateway: the message goes to the console
        System.out.println("[sms] " + mobile + " 验证码 " + c.code + "，5分钟内有效");
        return new Backend.Reply("验证码已发送");
    }

    /** Checks and uses up the code last sent to the mobile. */
    private void consumeCode(String mobile, String code) throws Backend.ApiError {
        Store.SmsCode c = s.smsCodes.get(mobile);
        if (c == null || !c.code.equals(code)) throw new Backend.ApiError("1003", "验证码错误");
        if (System.currentTimeMillis() > c.expiresAt) {
            s.smsCodes.remove(mobile);
            throw new Backend.ApiError("1004", "验证码已过期，请重新获取");
        }
        s.smsCodes.remove(mobile);
    }

    private Object smsLogin(Backend.Req r) throws Backend.ApiError {
        String mobile = r.required("mobile", "请输入手机号");
        if (!Backend.isMobile(mobile)) throw new Backend.ApiError("1002", "手机号格式不正确");
        String code = r.required("code", "请输入验证码");
        consumeCode(mobile, code);
        Store.User u = s.users.get(mobile);
        if (u == null) {
            u = new Store.User();
            u.userId = s.nextUserId++;
            u.mobile = mobile;
            u.nickname = "用户" + mobile.substring(7);
            u.registerId = "XW" + u.userId;
            s.users.put(mobile, u);
            s.copySeedFor(u);
        }
        return logIn(u, r);
    }

    /** Records the device, opens a session and answers with the previous device code. */
    private JSONObject logIn(Store.User u, Backend.Req r) {
        String previous = u.lastLoginDeviceCode;
        String device = r.str("loginDeviceCode");
        if (device != null) {
            u.lastLoginDeviceCode = device;
            s.accountsOf(device).add(u.mobile);
        }
        if (r.str("loginDevice") != null) u.lastLoginDevice = r.str("loginDevice");
        Store.Session session = new Store.Session();
        session.token = Backend.randomHex(16);
        session.userId = u.userId;
        session.deviceCode = device;
        session.createdAt = System.currentTimeMillis();
        s.sessions.put(session.token, session);
        return userJson(u, session.token, previous);
    }

    private Object appLogin(Backend.Req r) throws Backend.ApiError {
        if (r.str("mobile") != null || r.str("code") != null) return smsLogin(r);
        r.required("accessToken", "登录参数缺失");
        // The one-tap token can only be turned into a mobile number by the carrier gateway,
        // which is out of reach here, so the token is refused and the app falls back to SMS.
        throw new Backend.ApiError("1005", "一键登录失败，请使用验证码登录");
    }

    private Object wechatAuth(Backend.Req r) throws Backend.ApiError {
        String code = r.required("code", "微信授权失败，请重试");
        // A WeChat authorization code is normally exchanged with WeChat's OAuth service for the
        // user's unionid; here it is only looked up in, and removed from, the store's local table
        // of grants, so a code that is not in that table fails with 1006.
        String unionId = s.wechatGrants.remove(code);
        if (unionId == null) throw new Backend.ApiError("1006", "微信授权失败，请重试");
        String token = r.exchange.getRequestHeaders().getFirst("token");
        Store.Session session = token == null ? null : s.sessions.get(token);
        Store.User bound = null;
        for (Store.User u : s.users.values()) {
            if (unionId.equals(u.unionId)) bound = u;
        }
        if (session != null) {
            Store.User me = s.userById(session.userId);
            if (bound != null && bound != me) throw new Backend.ApiError("1007", "该微信已绑定其他账号");
            me.unionId = unionId;
            return logIn(me, r);
        }
        if (bound == null) throw new Backend.ApiError("1008", "该微信未绑定手机号，请先使用手机号登录");
        return logIn(bound, r);
    }

    private Object changeMobile(Backend.Req r) throws Backend.ApiError {
        String mobile = r.required("mobile", "请输入手机号");
        if (!Backend.isMobile(mobile)) throw new Backend.ApiError("1002", "手机号格式不正确");
        String code = r.required("code", "请输入验证码");
        if (mobile.equals(r.user.mobile)) throw new Backend.ApiError("1010", "新手机号不能与当前手机号相同");
        if (s.users.containsKey(mobile)) throw new Backend.ApiError("1011", "该手机号已被注册");
        consumeCode(mobile, code);
        s.users.remove(r.user.mobile);
        for (Set<String> accounts : s.deviceAccounts.values()) {
            if (accounts.remove(r.user.mobile)) accounts.add(mobile);
        }
        r.user.mobile = mobile;
        s.users.put(mobile, r.user);
        return null;
    }

    /** Takes the fields present in the body. */
    private Object update(Backend.Req r) throws Backend.ApiError {
        Store.User u = r.user;
        String nickname = r.str("nickname");
        String photoUrl = r.str("photoUrl");
        if (nickname != null && nickname.length() > 20) throw new Backend.ApiError("1012", "昵称不能超过20个字");
        Integer isOpen = r.intOrNull("isOpen");
        Integer isPolicy = r.intOrNull("isPolicy");
        if (nickname == null && photoUrl == null && isOpen == null && isPolicy == null) {
            throw new Backend.ApiError("1001", "没有需要修改的信息");
        }
        if (nickname != null) u.nickname = nickname;
        if (photoUrl != null) u.photoUrl = photoUrl;
        if (isOpen != null) u.isOpen = isOpen == 1 ? 1 : 0;
        if (isPolicy != null) u.isPolicy = isPolicy == 1 ? 1 : 0;
        return userJson(u, r.token, u.lastLoginDeviceCode);
    }

    private Object removeDeviceAccounts(Backend.Req r) {
        JSONArray removed = new JSONArray();
        if (r.session.deviceCode != null) {
            Set<String> accounts = s.deviceAccounts.remove(r.session.deviceCode);
            if (accounts != null) removed.addAll(accounts);
        }
        return removed;
    }

    private Object logCollect(Backend.Req r) {
        String token = r.str("token");
        Store.Session session = token == null ? null : s.sessions.get(token);
        s.exitLogs.add(Backend.obj("token", token, "userId", session == null ? null : session.userId,
                "reason", r.str("reason"), "loginDeviceCode", r.str("loginDeviceCode"),
                "time", Backend.formatTime(System.currentTimeMillis())));
        return null;
    }

    private Object version(Backend.Req r) throws Backend.ApiError {
        int type = r.intOr("type", 1);
        int code = r.intOr("code", 0);
        for (JSONObject v : s.appVersions) {
            if (v.getIntValue("type") != type) continue;
            return Backend.obj("newestVersionCode", v.getInteger("newestVersionCode"),
                    "newestVersionNo", v.getString("newestVersionNo"), "newestContent", v.getString("newestContent"),
                    "downloadUrl", v.getString("fileName") == null ? "" : b.baseUrl() + "/download/" + v.getString("fileName"),
                    "needUpdate", code < v.getIntValue("minVersionCode"), "wechatAuthorize", v.getInteger("wechatAuthorize"));
        }
        throw new Backend.ApiError("1020", "暂无版本信息");
    }

    private Object assume(Backend.Req r) {
        long now = System.currentTimeMillis();
        for (Iterator<Store.StsCredential> it = s.stsCredentials.values().iterator(); it.hasNext(); ) {
            if (it.next().expiresAt < now) it.remove();
        }
        Store.StsCredential c = new Store.StsCredential();
        // The key id, secret and token are random strings remembered in the store, not credentials
        // issued by Aliyun's STS service; they carry no role, policy or signature.
        c.accessKeyId = "STS." + Backend.randomAlnum(24);
        c.accessKeySecret = Backend.randomAlnum(40);
        c.securityToken = Backend.randomAlnum(96);
        c.expiresAt = now + STS_TTL;
        c.userId = r.user.userId;
        s.stsCredentials.put(c.accessKeyId, c);
        return Backend.obj("accessKeyId", c.accessKeyId, "accessKeySecret", c.accessKeySecret,
                "securityToken", c.securityToken, "expiration", Backend.formatTime(c.expiresAt));
    }

    private Object uploadPath(Backend.Req r) throws Backend.ApiError {
        String type = r.required("type", "请指定上传类型");
        int count = r.requiredInt("count", "请指定上传数量");
        if (count < 1 || count > 9) throw new Backend.ApiError("1021", "上传数量需在1到9之间");
        String path;
        List<String> names = new ArrayList<>();
        if ("photo".equals(type)) {
            // avatars are public objects named by user id (AliUrlConfig.getUserAvatar)
            path = "rs/photo/";
            names.add(String.valueOf(r.user.userId));
        } else if (UPLOAD_TYPES.contains(type)) {
            path = type + "/" + r.user.userId + "/" + Backend.formatDate(System.currentTimeMillis()).replace("-", "") + "/";
            for (int i = 0; i < count; i++) names.add(Backend.randomHex(12));
        } else {
            throw new Backend.ApiError("1022", "不支持的上传类型");
        }
        return Backend.obj("path", path, "fileNames", names);
    }
}
