/*
 * Opens the notice list through its ARouter path and checks paging against the backend store. The
 * first page holds the ten newest notices, oldest first, and a pull-down adds the older page above
 * them. It also checks that a refresh failing on a removed session is asked for again, the empty
 * note, and which screen AppJumpUtils.jumpPage opens for each page code. shownTimes reads the
 * adapter's data rather than the views, so the order checks do not depend on which rows are laid
 * out.
 */
package com.obvazo.mainlib.notice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.bean.ParamsListBean;
import com.obvazo.baselib.util.AppJumpUtils;
import com.obvazo.baselib.util.H5UrlConfig;
import com.obvazo.imlib.chat.activity.ChatActivity;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.NoticeBean;
import com.obvazo.mainlib.project.notice.view.NoticeActivity;
import com.obvazo.mainlib.project.notice.view.NoticeAdapter;
import com.obvazo.mainlib.project.order.OrderDetailActivity;
import com.obvazo.mainlib.project.policy_management.view.PolicyDetailActivity;
import com.obvazo.mainlib.project.webview.WebViewWarpActivty;
import com.obvazo.testing.AppTest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Store;

/** The notice list (paged by 10, oldest first, older pages pulled in on top) and where its cards lead. */
public class NoticeTest extends AppTest {

    private NoticeActivity openNotices() throws InterruptedException {
        // The route is opened the way the app opens it, and startedActivity takes up the launch it
        // produced.
        ARouter.getInstance().build("/main/home/notice").navigation();
        NoticeActivity notices = startedActivity(NoticeActivity.class);
        idle();
        return notices;
    }

    private static List<String> shownTimes(NoticeActivity notices) {
        List<String> times = new ArrayList<>();
        RecyclerView list = notices.findViewById(R.id.recycle);
        // createTime tells the notices apart, so comparing lists of times checks both which
        // notices are shown and their order.
        for (NoticeBean.ListBean n : ((NoticeAdapter) list.getAdapter()).getData()) times.add(n.getCreateTime());
        return times;
    }

    @Test
    public void noticesListOldestFirstAndACardOpensItsPage() throws Exception {
        long userId = Long.parseLong(loginAs("13800550011").getUserId());
        List<JSONObject> stored = backend().store().notices.get(userId);
        List<String> storedTimes = new ArrayList<>();
        for (JSONObject n : stored) storedTimes.add(n.getString("createTime"));
        // Twelve notices make two pages of ten: one full page and one of two.
        assertEquals(12, storedTimes.size());
        NoticeActivity notices = openNotices();
        // the ten newest, oldest of them first
        assertEquals(storedTimes.subList(2, 12), shownTimes(notices));

        // the list sits at its newest card, an order's notice: its button opens that order
        RecyclerView list = notices.findViewById(R.id.recycle);
        // Position 9 is the last of the ten, the newest notice, which is stored at index 11.
        TextView jump = list.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.txt_jump);
        assertEquals("查看详情", jump.getText().toString());
        jump.performClick();
        OrderDetailActivity detail = startedActivity(OrderDetailActivity.class);
        // The order id is the value of the first entry in that notice's paramsList.
        assertEquals(stored.get(11).getJSONArray("paramsList").getJSONObject(0).getString("value"),
                detail.getIntent().getStringExtra("orderId"));

        // pulling down brings the older page in on top
        ((SmartRefreshLayout) notices.findViewById(R.id.refresh_layout)).autoRefresh();
        // Three seconds of main-looper time let the refresh animation end and the request answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idle();
        // The two older notices now sit on top, so the list equals every stored notice in order.
        assertEquals(storedTimes, shownTimes(notices));
    }

    @Test
    public void aRefreshThatFailedIsAskedAgain() throws Exception {
        long userId = Long.parseLong(loginAs("13800550013").getUserId());
        List<String> storedTimes = new ArrayList<>();
        for (JSONObject n : backend().store().notices.get(userId)) storedTimes.add(n.getString("createTime"));
        NoticeActivity notices = openNotices();
        SmartRefreshLayout refresh = notices.findViewById(R.id.refresh_layout);
        String token = BaseApp.getApp().getUserInfoBean().getToken();
        // Without its session the first refresh fails. The session is put back after that round,
        // so the second refresh succeeds.
        Store.Session session = backend().store().sessions.remove(token);
        for (int i = 0; i < 2; i++) {
            refresh.autoRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            idle();
            backend().store().sessions.put(token, session);
        }
        // All twelve notices show once each, so the failed page was asked for again, neither
        // skipped nor added twice.
        assertEquals(storedTimes, shownTimes(notices));
    }

    @Test
    public void noNoticesShowsTheEmptyNote() throws Exception {
        long userId = Long.parseLong(loginAs("13800550012").getUserId());
        // clear empties the user's stored list in place, so the first request finds no notices.
        backend().store().notices.get(userId).clear();
        NoticeActivity notices = openNotices();
        NoticeAdapter adapter = (NoticeAdapter) ((RecyclerView) notices.findViewById(R.id.recycle)).getAdapter();
        assertEquals("暂无通知", ((TextView) adapter.getEmptyLayout().findViewById(R.id.txt_content)).getText().toString());
    }

    private static List<ParamsListBean> params(String... kv) {
        List<ParamsListBean> list = new ArrayList<>();
        // Arguments are read as key and value pairs; an odd count throws on the missing value.
        for (int i = 0; i < kv.length; i += 2) {
            ParamsListBean p = new ParamsListBean();
            p.setKey(kv[i]);
            p.setValue(kv[i + 1]);
            list.add(p);
        }
        return list;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pageCodesLeadToChatPolicyPlanAndNotices() throws Exception {
        // Code 1 opens the chat with chatId as a long extra and userId as a string.
        AppJumpUtils.jumpPage(1, params("chatId", "50001", "userId", "90001"));
        Intent chat = nextStarted();
        assertEquals(Arrays.asList(ChatActivity.class.getName(), 50001L, "90001"),
                Arrays.asList(chat.getComponent().getClassName(), chat.getLongExtra("chatId", 0), chat.getStringExtra("userId")));

        AppJumpUtils.jumpPage(2, params("policyId", "7"));
        Intent policy = nextStarted();
        assertEquals(Arrays.asList(PolicyDetailActivity.class.getName(), "7"),
                Arrays.asList(policy.getComponent().getClassName(), policy.getStringExtra("policyId")));

        // Code 4 builds the plan URL from the H5 base, "project?planId=" and the id: 12 gives
        // H5_BASE_URL + "project?planId=12".
        AppJumpUtils.jumpPage(4, params("planId", "12"));
        Intent plan = nextStarted();
        assertEquals(Arrays.asList(WebViewWarpActivty.class.getName(), H5UrlConfig.H5_BASE_URL + "project?planId=12"),
                Arrays.asList(plan.getComponent().getClassName(), plan.getStringExtra("url")));

        // Code 5 takes no params, so null is passed here and the notices screen opens.
        AppJumpUtils.jumpPage(5, null);
        assertEquals(NoticeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
