/*
 * Drives the order list and order detail screens through their ARouter paths and compares them
 * with the orders the backend store holds for each test's user. The list tests cover filtering by
 * status per tab, paging by ten with load-more, the stop at the last page, recovery from a failed
 * load-more after recreation, and the empty layout. The detail tests gather every TextView under
 * the detail list and look for the stored fields in them, then check the pay button and the ticket
 * the pay link points at. settle runs before any read that follows a load, so animations and
 * requests have ended.
 */
package com.obvazo.mainlib.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.obvazo.baselib.app.BaseApp;
import com.google.android.material.tabs.TabLayout;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.OrderBean;
import com.obvazo.mainlib.project.order.OrderActivity;
import com.obvazo.mainlib.project.order.OrderDetailActivity;
import com.obvazo.mainlib.project.order.adapter.OrderListAdapter;
import com.obvazo.mainlib.project.webview.WebViewWarpActivty;
import com.obvazo.testing.AppTest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stub.backend.Store;

/** Orders by status from Mine, an order's detail and its payment, against the backend stand-in. */
public class OrderTest extends AppTest {

    /** Lets the list's refresh and load-more animations run to their end. */
    private void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idle();
    }

    private OrderActivity openOrders(int tab) throws Exception {
        ARouter.getInstance().build("/main/mine/my_order").navigation();
        OrderActivity orders = startedActivity(OrderActivity.class);
        settle();
        ((TabLayout) orders.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        settle();
        return orders;
    }

    /** The list page of the tab on show. */
    private View page(OrderActivity orders, int tab) {
        // "f" plus the position is the tag FragmentStateAdapter gives each page, and requireView
        // throws if that page has no view yet.
        return orders.getSupportFragmentManager().findFragmentByTag("f" + tab).requireView();
    }

    private static List<String> shownIds(View page) {
        List<String> ids = new ArrayList<>();
        for (OrderBean o : ((OrderListAdapter) ((RecyclerView) page.findViewById(R.id.recycle)).getAdapter()).getData()) {
            // Ids come from the adapter's data, so the tips header row is not counted.
            ids.add(o.getOrderId());
        }
        return ids;
    }

    private List<String> storedIds(long userId, String status) {
        List<String> ids = new ArrayList<>();
        for (JSONObject o : backend().store().orders.get(userId)) {
            // Statuses are strings in the store, so equals is used rather than a number
            // comparison.
            if (o.getString("orderStatus").equals(status)) ids.add(o.getString("orderId"));
        }
        return ids;
    }

    private JSONObject storedOrder(long userId, String status) {
        for (JSONObject o : backend().store().orders.get(userId)) {
            if (o.getString("orderStatus").equals(status)) return o;
        }
        // Throwing names the missing status at once rather than leaving a null to fail further on.
        throw new AssertionError("no order of status " + status);
    }

    @Test
    public void unpaidTabListsTheBackendsUnpaidOrdersAndPagesOn() throws Exception {
        long userId = Long.parseLong(loginAs("13800550001").getUserId());
        List<String> unpaid = storedIds(userId, "1");
        // Twelve unpaid orders make a first page of ten and a second of two.
        assertEquals(12, unpaid.size());
        OrderActivity orders = openOrders(0);
        View page = page(orders, 0);
        assertEquals(unpaid.subList(0, 10), shownIds(page));

        ((SmartRefreshLayout) page.findViewById(R.id.refresh_layout)).autoLoadMore();
        settle();
        // After load-more the two extra orders follow, so the list equals every stored unpaid
        // order in order.
        assertEquals(unpaid, shownIds(page));

        RecyclerView list = page.findViewById(R.id.recycle);
        // Scrolling to position 1 makes the first order's row get laid out, so its holder exists.
        list.scrollToPosition(1);
        idle();
        // adapter position 0 is the tips header, 1 the first order
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        OrderDetailActivity detail = startedActivity(OrderDetailActivity.class);
        assertEquals(unpaid.get(0), detail.getIntent().getStringExtra("orderId"));
    }

    @Test
    public void loadMoreStopsAtTheLastPage() throws Exception {
        long userId = Long.parseLong(loginAs("13800550002").getUserId());
        View unpaid = page(openOrders(0), 0);
        SmartRefreshLayout refresh = unpaid.findViewById(R.id.refresh_layout);
        // autoLoadMore returns true while more pages can come; after the two-row second page it
        // returns false.
        assertTrue(refresh.autoLoadMore());
        settle();
        assertEquals(12, shownIds(unpaid).size());
        assertFalse(refresh.autoLoadMore());

        // the completed orders fit on one page: no load-more from the start
        View done = page(openOrders(1), 1);
        assertEquals(storedIds(userId, "2"), shownIds(done));
        // autoLoadMore is refused here without any load-more having run.
        assertFalse(((SmartRefreshLayout) done.findViewById(R.id.refresh_layout)).autoLoadMore());
    }

    /** Re-created by the system, the tab keeps its list; a load-more that failed is asked for again. */
    @Test
    public void recreatedTabPagesOnAfterAFailedLoadMore() throws Exception {
        long userId = Long.parseLong(loginAs("13800550006").getUserId());
        List<String> unpaid = storedIds(userId, "1");
        ARouter.getInstance().build("/main/mine/my_order").navigation();
        ActivityController<OrderActivity> orders = Robolectric.buildActivity(OrderActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        settle();
        // recreate runs the save and restore path, and tab 0's page must come back holding the
        // first ten rows.
        orders.recreate();
        settle();
        View page = page(orders.get(), 0);
        assertEquals(unpaid.subList(0, 10), shownIds(page));

        List<String> inserted = new ArrayList<>();
        ((RecyclerView) page.findViewById(R.id.recycle)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                // Each insertion is recorded as start+count, so the check below shows the second
                // page was added once and where.
                inserted.add(start + "+" + count);
            }
        });
        SmartRefreshLayout refresh = page.findViewById(R.id.refresh_layout);
        String token = BaseApp.getApp().getUserInfoBean().getToken();
        // Without the session the first load-more fails; the session is put back before the second
        // attempt.
        Store.Session session = backend().store().sessions.remove(token);
        assertTrue(refresh.autoLoadMore());
        settle();
        backend().store().sessions.put(token, session);
        // A true return shows load-more is still offered after the failure.
        assertTrue(refresh.autoLoadMore());
        settle();
        assertEquals(unpaid, shownIds(page));
        // after the tips header and the first ten rows
        assertEquals(Arrays.asList("11+2"), inserted);
    }

    @Test
    public void tabWithoutOrdersShowsTheEmptyLayout() throws Exception {
        long userId = Long.parseLong(loginAs("13800550003").getUserId());
        // removeIf edits the live stored list, leaving this user no orders of status "5", which is
        // tab 3's status.
        backend().store().orders.get(userId).removeIf(o -> o.getString("orderStatus").equals("5"));
        View closed = page(openOrders(3), 3);
        OrderListAdapter adapter = (OrderListAdapter) ((RecyclerView) closed.findViewById(R.id.recycle)).getAdapter();
        assertTrue(adapter.getData().isEmpty());
        // The text is read from the adapter's empty layout, which is shown in place of the rows.
        assertEquals("暂无数据", ((TextView) adapter.getEmptyLayout().findViewById(R.id.txt_content)).getText().toString());
    }

    private OrderDetailActivity openDetail(String orderId) throws InterruptedException {
        // orderId goes in as a string extra, the key the detail screen reads.
        ARouter.getInstance().build("/main/mine/my_order_detail").withString("orderId", orderId).navigation();
        OrderDetailActivity detail = startedActivity(OrderDetailActivity.class);
        idle();
        return detail;
    }

    private static void collectTexts(View v, StringBuilder out) {
        // A bar ends each text, so neighbouring views stay apart in the joined string.
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            // The walk goes depth-first over every child, but a RecyclerView only has children for
            // rows it has laid out, which is why the detail tests use a tall screen.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static String shownText(Activity a) {
        StringBuilder out = new StringBuilder();
        collectTexts(a.findViewById(R.id.recycle_view), out);
        return out.toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void detailShowsTheStoredOrderAndPaysThroughTheBackendsLink() throws Exception {
        long userId = Long.parseLong(loginAs("13800550004").getUserId());
        JSONObject order = storedOrder(userId, "1");
        OrderDetailActivity detail = openDetail(order.getString("orderId"));
        String shown = shownText(detail);
        // The joined text is the assertion message, so a failure shows what was on screen.
        assertTrue(shown, shown.contains(order.getString("productName")));
        assertTrue(shown, shown.contains(order.getString("orderNo")));
        assertTrue(shown, shown.contains("待支付"));
        View pay = detail.findViewById(R.id.txt_toPay);
        assertEquals(View.VISIBLE, pay.getVisibility());

        pay.performClick();
        idle();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewWarpActivty.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        // The ticket id is the URL's last path segment, and the store maps it to the order it was
        // issued for.
        JSONObject ticket = backend().store().payTickets.get(url.substring(url.lastIndexOf('/') + 1));
        assertEquals(order.getString("orderId"), ticket.getString("orderId"));
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void paidOrderShowsItsPolicyWithoutPayButton() throws Exception {
        long userId = Long.parseLong(loginAs("13800550005").getUserId());
        JSONObject order = storedOrder(userId, "2");
        OrderDetailActivity detail = openDetail(order.getString("orderId"));
        String shown = shownText(detail);
        assertTrue(shown, shown.contains("已完成"));
        // The policy number shown is that of the first entry in the order's policyInfoList.
        assertTrue(shown, shown.contains(order.getJSONArray("policyInfoList").getJSONObject(0).getString("policyNo")));
        // GONE rather than INVISIBLE, so the button takes no space on a completed order.
        assertEquals(View.GONE, detail.findViewById(R.id.txt_toPay).getVisibility());
    }
}
