/*
 * Drives the policy screens end to end in Robolectric, seeding users, family members and policies
 * straight into the backend Store and then reading back both the rendered views and the Store.
 * Fixture helpers take ids from the Store's next-id counters, and tests find the policy the app
 * just saved at nextPolicyId - 1. The test window never draws, so list rows are reached only after
 * row forces a measure and layout. Pending work is settled with idle(), and some tests swap the
 * RxJava scheduler handlers to choose when a backend answer lands relative to the user's taps.
 */
package com.obvazo.mainlib.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.baselib.weight.TitleBar;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.PolicyBean;
import com.obvazo.mainlib.event.AddFamilyEvent;
import com.obvazo.mainlib.event.AddPolicyEvent;
import com.obvazo.mainlib.project.policy_management.view.AddPolicyActivity;
import com.obvazo.mainlib.project.policy_management.view.ChooseCompanyActivity;
import com.obvazo.mainlib.project.policy_management.view.PolicyDetailActivity;
import com.obvazo.mainlib.project.policy_management.view.PolicyManagementActivity;
import com.obvazo.mainlib.project.policy_management.view.adapter.PolicyManagementAdapter;
import com.obvazo.mainlib.weight.my_view.SearchView;
import com.obvazo.mainlib.weight.sort.PinyinComparator;
import com.obvazo.mainlib.weight.sort.SortModel;
import com.obvazo.testing.AppTest;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.Store;

/** Policy management, detail, the add/edit form and the insurer picker, against the backend stand-in. */
public class PolicyTest extends AppTest {

    /**
     * Every fixture helper and assertion goes through this to the one Store that backend() holds,
     * the data the app's own requests read and change.
     */
    private Store store() {
        return backend().store();
    }

    /**
     * Adds a family member for the user straight into the Store with a fixed birthday; the owner
     * id is parsed from the bean's string id, so a non-numeric id throws NumberFormatException.
     */
    private Store.Member member(UserInfoBean user, int roleId, String name) {
        Store.Member m = new Store.Member();
        // Post-increment: the member takes the current counter value and the counter moves on, so
        // if it is 5 the member gets 5 and the next member gets 6.
        m.customerMemberId = store().nextMemberId++;
        m.userId = Long.parseLong(user.getUserId());
        m.memberRoleId = roleId;
        m.name = name;
        m.birthday = "1990-05-01";
        store().members.put(m.customerMemberId, m);
        return m;
    }

    /**
     * Seeds one policy with fixed values that the detail test checks on screen: amount 50 shows as
     * 50万, premium 3000 as 3000元, payment period 20 as 20年, and ensurePeriod 70 with unit a as
     * 至70岁.
     */
    private Store.Policy policy(Store.Member m, String productName) {
        Store.Policy p = new Store.Policy();
        p.policyId = store().nextPolicyId++;
        // Both owner ids come from the member, so the policy appears under the all-members tab and
        // under that member's own tab.
        p.userId = m.userId;
        p.customerMemberId = m.customerMemberId;
        p.policyType = 1;
        p.policyCompanyId = 101;
        p.productName = productName;
        p.amount = new BigDecimal("50");
        p.premium = new BigDecimal("3000");
        p.payment = 1;
        p.paymentPeriod = 20;
        p.ensureUnit = "a";
        p.ensurePeriod = 70;
        p.effectiveDate = "2020-03-01";
        p.remind = 1;
        store().policies.put(p.policyId, p);
        return p;
    }

    /** A user who has opted in to policy management, as stored and as the app keeps it. */
    private UserInfoBean optedIn(String mobile) throws Exception {
        UserInfoBean user = loginAs(mobile);
        // The stored user and the app's cached user are both set to 1 so they agree; tests that
        // start from here skip the opt-in step.
        store().users.get(mobile).isPolicy = 1;
        user.setIsPolicy(1);
        BaseApp.getApp().setUserInfoBean(user);
        return user;
    }

    /**
     * Navigates by route, builds the activity that the route started, and idles so the first load
     * of tabs and policies is done before any view is read.
     */
    private PolicyManagementActivity openManagement() throws Exception {
        ARouter.getInstance().build("/main/mine/policy_management").navigation();
        PolicyManagementActivity activity = startedActivity(PolicyManagementActivity.class);
        idle();
        return activity;
    }

    /** Lays the list out (the test window draws nothing) and returns the row at this position. */
    private static View row(RecyclerView list, int position) {
        // An exact 5000 by 5000 size is measured and laid out so the RecyclerView binds holders; a
        // position that got no holder makes findViewHolderForAdapterPosition return null, and
        // reading itemView then throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 5000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads one TextView id from each adapter position in order, laying the list out again for
     * every item; a row that lacks that id fails with a NullPointerException.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * Turns the detail screen into title-to-content pairs, one for each child of lay_content; if
     * two rows share a title, HashMap.put keeps only the later row's content.
     */
    private static Map<String, String> detailRows(PolicyDetailActivity detail) {
        LinearLayout content = detail.findViewById(R.id.lay_content);
        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            View row = content.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.txt_title)).getText().toString(),
                    ((TextView) row.findViewById(R.id.txt_content)).getText().toString());
        }
        return rows;
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Opens the date dialog from the form, sets the date and confirms it. The month is zero-based,
     * as DatePickerDialog expects, so (2024, 0, 15) is saved as 2024-01-15.
     */
    private void pickDate(AddPolicyActivity add, int year, int month, int day) throws Exception {
        add.findViewById(R.id.re_effective_date).performClick();
        // The dialog is the newest one Robolectric has recorded, so this depends on the click
        // having just shown it.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the insurer picker from the form, optionally narrows it, and taps the first row. */
    private void chooseCompany(AddPolicyActivity add, String search) throws Exception {
        add.findViewById(R.id.re_company).performClick();
        ChooseCompanyActivity choose = startedActivity(ChooseCompanyActivity.class);
        idle();
        // With a query the list is filtered first, so row 0 becomes the first match rather than
        // the first insurer.
        if (search != null) {
            ((SearchView) choose.findViewById(R.id.search_view)).getEdiText().setText(search);
        }
        row(choose.findViewById(R.id.recycle), 0).findViewById(R.id.tvName).performClick();
        idle();
        // Picking a row finishes the picker, which is how the choice gets back to the form.
        assertTrue(choose.isFinishing());
    }

    /**
     * Opens the member chooser and taps the row at this position; in these tests the rows follow
     * member creation order, so position 1 is the second member created.
     */
    private static void chooseMember(AddPolicyActivity add, int position) {
        add.findViewById(R.id.re_member).performClick();
        row(add.findViewById(R.id.recycle_member), position).performClick();
    }

    /**
     * Starts without an opt-in: the panel shows, and confirming stores isPolicy 1 in both the
     * Store and the app's user. The tabs are then 全部 followed by the members in creation order,
     * and the all-members list shows the later-created policy first.
     */
    @Test
    public void optInStoresIsPolicyAndListsPoliciesPerMember() throws Exception {
        UserInfoBean user = loginAs("13800440001");
        Store.Member self = member(user, 1, "张明");
        Store.Member spouse = member(user, 2, "李红");
        member(user, 7, "张小宝");
        policy(self, "明的重疾险");
        policy(spouse, "红的医疗险");
        // the opt-in's own reload runs only after its panel hides, as the main thread orders it
        RxAndroidPlugins.setMainThreadSchedulerHandler(null);

        PolicyManagementActivity management = openManagement();
        View panel = management.findViewById(R.id.remind_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        management.findViewById(R.id.confirm_button).performClick();
        idle();

        assertEquals(1, store().users.get("13800440001").isPolicy);
        assertEquals(1, BaseApp.getApp().getUserInfoBean().getIsPolicy());
        assertEquals(View.GONE, panel.getVisibility());
        RecyclerView tabs = management.findViewById(R.id.family_tab_view).findViewById(R.id.recycle);
        // Position 0 is the all-members tab, so member tabs start at 1; tab 2 is the second member
        // and tab 3 the one without a policy.
        assertEquals(Arrays.asList("全部", "张明", "李红", "张小宝"), texts(tabs, R.id.txt_content));
        RecyclerView policies = management.findViewById(R.id.recycle_list);
        assertEquals(Arrays.asList("红的医疗险", "明的重疾险"), texts(policies, R.id.txt_title));

        row(tabs, 2).performClick();
        idle();
        assertEquals(Arrays.asList("红的医疗险"), texts(policies, R.id.txt_title));
        row(tabs, 3).performClick();
        idle();
        // A member with no policy gets a single empty-state row holding 还没有保单, and txt_tips stays
        // hidden.
        assertEquals(Arrays.asList("还没有保单"), texts(policies, R.id.txt_content));
        assertEquals(View.GONE, management.findViewById(R.id.txt_tips).getVisibility());

        // the add button is back right after the opt-in
        TextView add = ((TitleBar) management.findViewById(com.obvazo.baselib.R.id.common_base_title_bar)).getmRightText();
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals("录入保单", add.getText().toString());
        add.performClick();
        startedActivity(AddPolicyActivity.class);
    }

    /**
     * For each event, the list is first narrowed to the second member. A reload is then posted and
     * every visible tab is clicked before the reload answers; afterwards the three tabs must be
     * intact and the list must hold every member's policies, whichever tab was tapped in between.
     */
    @Test
    public void addsReloadTheTabsAndEveryonesPolicies() throws Exception {
        UserInfoBean user = optedIn("13800440006");
        policy(member(user, 1, "陈晨"), "晨的重疾险");
        policy(member(user, 2, "林琳"), "琳的医疗险");
        PolicyManagementActivity management = openManagement();
        RecyclerView tabs = management.findViewById(R.id.family_tab_view).findViewById(R.id.recycle);
        RecyclerView policies = management.findViewById(R.id.recycle_list);
        for (Object event : new Object[] {new AddFamilyEvent(), new AddPolicyEvent()}) {
            row(tabs, 2).performClick();
            idle();
            assertEquals(Arrays.asList("琳的医疗险"), texts(policies, R.id.txt_title));
            // the reload answers through the main looper; meanwhile the user taps the tabs shown
            RxAndroidPlugins.setMainThreadSchedulerHandler(null);
            EventBus.getDefault().post(event);
            // getChildCount counts only the laid-out children, and these clicks all run before the
            // queued reload does.
            for (int i = 0; i < tabs.getChildCount(); i++) tabs.getChildAt(i).performClick();
            idle();
            // Restoring the trampoline before the next pass makes its tab click and load run
            // synchronously again.
            RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
            assertEquals(Arrays.asList("全部", "陈晨", "林琳"), texts(tabs, R.id.txt_content));
            assertEquals(Arrays.asList("琳的医疗险", "晨的重疾险"), texts(policies, R.id.txt_title));
        }
    }

    /**
     * Binds a holder to a row that has a status, then swaps in the same row without policyStatus
     * and binds the same holder again, as recycling would; the status text must end up empty
     * instead of keeping 保障中.
     */
    @Test
    public void rowsAndSortingKeepToTheirOwnData() {
        // a recycled policy row shows no status for a policy that has none
        String row = "{productName:'甲',payment:1,ensureUnit:'y',productTypeName:'重疾险',customerMemberName:'陈',memberRoleName:'本人'";
        List<PolicyBean> list = new ArrayList<>(Arrays.asList(JSON.parseObject(row + ",policyStatus:'保障中'}", PolicyBean.class)));
        PolicyManagementAdapter adapter = new PolicyManagementAdapter(RuntimeEnvironment.getApplication(), list);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        list.set(0, JSON.parseObject(row + "}", PolicyBean.class));
        adapter.onBindViewHolder(holder, 0);
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.txt_status)).getText().toString());

        // insurers under the same marker compare equal both ways
        SortModel a = new SortModel(), b = new SortModel();
        a.setLetters("#");
        b.setLetters("#");
        // Two models marked # must compare as 0, which the Comparator contract requires for equal
        // keys.
        assertEquals(0, new PinyinComparator().compare(a, b));
    }

    /**
     * Opens the only policy from the list and checks each detail row against the seeded fixture.
     * No policy number was ever set, so that row reads 未填写, and the remind switch is on for remind
     * 1 but is not enabled on this screen.
     */
    @Test
    public void detailShowsTheStoredPolicy() throws Exception {
        UserInfoBean user = optedIn("13800440002");
        Store.Policy stored = policy(member(user, 1, "王芳"), "芳的重疾险");

        PolicyManagementActivity management = openManagement();
        row(management.findViewById(R.id.recycle_list), 0).performClick();
        PolicyDetailActivity detail = startedActivity(PolicyDetailActivity.class);
        idle();

        Map<String, String> rows = detailRows(detail);
        assertEquals("本人", rows.get("被保险人"));
        assertEquals("王芳", rows.get("姓名"));
        assertEquals("重疾险", rows.get("保险类型"));
        assertEquals("50万", rows.get("保障金额"));
        assertEquals("至70岁", rows.get("保障期限"));
        assertEquals("年缴", rows.get("缴费方式"));
        assertEquals("20年", rows.get("缴费期限"));
        assertEquals("3000元", rows.get("保费金额"));
        assertEquals(stored.productName, rows.get("产品名称"));
        assertEquals("未填写", rows.get("保险单号"));
        assertEquals("平安人寿", rows.get("保险公司"));
        assertEquals("2020-03-01", rows.get("生效日期"));
        Switch remind = detail.findViewById(R.id.switch_msg);
        assertTrue(remind.isChecked());
        assertFalse(remind.isEnabled());
    }

    /**
     * Adds a policy for the second member through the form and checks the stored fields. It then
     * edits the policy from the detail screen: the form comes back filled, the renamed product,
     * the cleared number and the turned-on remind are all saved, and both the edit form and the
     * old detail close.
     */
    @Test
    public void addingAndEditingShowUpInListAndDetail() throws Exception {
        UserInfoBean user = optedIn("13800440003");
        member(user, 1, "赵强");
        member(user, 3, "赵父");
        PolicyManagementActivity management = openManagement();
        TitleBar title = management.findViewById(com.obvazo.baselib.R.id.common_base_title_bar);
        title.getmRightText().performClick();
        AddPolicyActivity add = startedActivity(AddPolicyActivity.class);
        idle();

        chooseMember(add, 1);
        // Type row 1 is stored as policyType 2.
        row(add.findViewById(R.id.recycle_type), 1).performClick();
        // With no query the first insurer in the picker is taken, and it is stored as company 110.
        chooseCompany(add, null);
        type(add.findViewById(android.R.id.content), R.id.ed_product_name, "父亲的医疗险");
        type(add.findViewById(android.R.id.content), R.id.ed_policy_no, "P2024001");
        type(add.findViewById(android.R.id.content), R.id.ed_amount, "200");
        type(add.findViewById(android.R.id.content), R.id.ed_premium, "800");
        ((RadioGroup) add.findViewById(R.id.radio_payment)).check(R.id.radio_pay_month);
        type(add.findViewById(android.R.id.content), R.id.ed_payment_period, "12");
        ((RadioGroup) add.findViewById(R.id.radio_ensure)).check(R.id.radio_ensure_year);
        type(add.findViewById(android.R.id.content), R.id.ed_ensure_period, "1");
        // The remind switch is never touched, so the saved policy keeps remind 0.
        pickDate(add, 2024, 0, 15);
        add.findViewById(R.id.txt_submit).performClick();
        idle();

        assertTrue(add.isFinishing());
        // The newest policy is the one at nextPolicyId - 1, because the counter has already moved
        // past it.
        Store.Policy saved = store().policies.get(store().nextPolicyId - 1);
        assertEquals(2, saved.policyType);
        assertEquals(110, saved.policyCompanyId);
        assertEquals("赵父", store().members.get(saved.customerMemberId).name);
        // The monthly option is stored as payment 2, and the year cover option is stored as ensure
        // unit y.
        assertEquals(2, saved.payment);
        assertEquals(12, saved.paymentPeriod);
        assertEquals("y", saved.ensureUnit);
        assertEquals("2024-01-15", saved.effectiveDate);
        assertEquals(0, saved.remind);
        RecyclerView policies = management.findViewById(R.id.recycle_list);
        assertEquals(Arrays.asList("父亲的医疗险"), texts(policies, R.id.txt_title));

        row(policies, 0).performClick();
        PolicyDetailActivity detail = startedActivity(PolicyDetailActivity.class);
        idle();
        assertEquals("P2024001", detailRows(detail).get("保险单号"));
        detail.findViewById(R.id.txt_edit).performClick();
        AddPolicyActivity edit = startedActivity(AddPolicyActivity.class);
        idle();
        assertEquals("赵父", ((TextView) edit.findViewById(R.id.txt_member)).getText().toString());
        assertEquals("12", ((EditText) edit.findViewById(R.id.ed_payment_period)).getText().toString());
        type(edit.findViewById(android.R.id.content), R.id.ed_product_name, "父亲的百万医疗");
        // The number is cleared to empty, and the detail shows it as 未填写, the same as a number
        // that was never entered.
        type(edit.findViewById(android.R.id.content), R.id.ed_policy_no, "");
        ((Switch) edit.findViewById(R.id.switch_remind)).setChecked(true);
        edit.findViewById(R.id.txt_submit).performClick();
        idle();

        assertTrue(edit.isFinishing());
        assertTrue(detail.isFinishing());
        assertEquals(Arrays.asList("父亲的百万医疗"), texts(policies, R.id.txt_title));
        row(policies, 0).performClick();
        Map<String, String> rows = detailRows(startedActivity(PolicyDetailActivity.class));
        assertEquals("父亲的百万医疗", rows.get("产品名称"));
        assertEquals("未填写", rows.get("保险单号"));
        assertEquals(1, store().policies.get(saved.policyId).remind);
    }

    /**
     * The insurer load is held back so that a query is typed before any data has arrived. Once the
     * load completes the list holds all ten insurers. Upper- or lower-case initials narrow the
     * list, an empty query restores all ten, and tapping a match sets it on the form.
     */
    @Test
    public void searchingInsurersByInitialsNarrowsTheListAndATapReturnsIt() throws Exception {
        UserInfoBean user = optedIn("13800440004");
        member(user, 1, "孙丽");
        ARouter.getInstance().build("/main/mine/add_policy").navigation();
        AddPolicyActivity add = startedActivity(AddPolicyActivity.class);
        idle();
        add.findViewById(R.id.re_company).performClick();
        // the user types before the insurers have loaded
        TestScheduler loading = new TestScheduler();
        // Work the picker puts on Schedulers.io() now waits on this TestScheduler until
        // triggerActions runs it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> loading);
        ChooseCompanyActivity choose = startedActivity(ChooseCompanyActivity.class);
        EditText search = ((SearchView) choose.findViewById(R.id.search_view)).getEdiText();
        search.setText("t");
        loading.triggerActions();
        idle();
        RecyclerView list = choose.findViewById(R.id.recycle);
        // After the held-back load, the earlier query t still leaves all ten insurers listed.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("大家保险", texts(list, R.id.tvName).get(0));

        search.setText("ZGR");
        assertEquals(Arrays.asList("中国人寿", "中国人保健康"), texts(list, R.id.tvName));
        search.setText("tk");
        assertEquals(Arrays.asList("泰康人寿"), texts(list, R.id.tvName));
        search.setText("");
        assertEquals(10, list.getAdapter().getItemCount());
        search.setText("tk");

        row(list, 0).findViewById(R.id.tvName).performClick();
        idle();
        assertTrue(choose.isFinishing());
        assertEquals("泰康人寿", ((TextView) add.findViewById(R.id.txt_company)).getText().toString());
    }

    /**
     * Submits after each step in form order, and each time the toast names the first required
     * field that is still missing. Choosing a single premium hides the payment term and drops its
     * check, and lifelong cover drops the period check.
     */
    @Test
    public void addFormToastsEachMissingRequiredField() throws Exception {
        UserInfoBean user = optedIn("13800440005");
        member(user, 1, "周杰");
        ARouter.getInstance().build("/main/mine/add_policy").navigation();
        AddPolicyActivity add = startedActivity(AddPolicyActivity.class);
        idle();
        View form = add.findViewById(android.R.id.content);
        View submit = add.findViewById(R.id.txt_submit);

        submit.performClick();
        assertEquals("请选择被保险人", latestToast());
        chooseMember(add, 0);
        submit.performClick();
        assertEquals("请选择保险类型", latestToast());
        row(add.findViewById(R.id.recycle_type), 0).performClick();
        submit.performClick();
        assertEquals("请选择保险公司", latestToast());
        chooseCompany(add, null);
        submit.performClick();
        assertEquals("请输入产品名称", latestToast());
        type(form, R.id.ed_product_name, "杰的寿险");
        submit.performClick();
        assertEquals("请输入保障金额", latestToast());
        type(form, R.id.ed_amount, "100");
        submit.performClick();
        assertEquals("请输入保费金额", latestToast());
        type(form, R.id.ed_premium, "5000");
        submit.performClick();
        assertEquals("请选择缴费方式", latestToast());
        ((RadioGroup) add.findViewById(R.id.radio_payment)).check(R.id.radio_pay_year);
        submit.performClick();
        assertEquals("请输入缴费期限", latestToast());
        // a single premium has no payment term
        ((RadioGroup) add.findViewById(R.id.radio_payment)).check(R.id.radio_pay_once);
        assertEquals(View.GONE, add.findViewById(R.id.lay_payment_period).getVisibility());
        submit.performClick();
        assertEquals("请选择保障期限", latestToast());
        ((RadioGroup) add.findViewById(R.id.radio_ensure)).check(R.id.radio_ensure_age);
        submit.performClick();
        assertEquals("请输入保障期限", latestToast());
        // lifelong cover has no period
        ((RadioGroup) add.findViewById(R.id.radio_ensure)).check(R.id.radio_ensure_life);
        submit.performClick();
        assertEquals("请选择生效日期", latestToast());
        // Nothing is saved while any check fails.
        assertTrue(backend().store().policies.values().stream().noneMatch(p -> p.productName.equals("杰的寿险")));

        pickDate(add, 2023, 5, 1);
        submit.performClick();
        idle();
        assertTrue(add.isFinishing());
        Store.Policy saved = store().policies.get(store().nextPolicyId - 1);
        assertEquals("杰的寿险", saved.productName);
        // The single premium is stored as payment 3 and lifelong cover as ensure unit z; the
        // policy number was never typed, so it is stored as null.
        assertEquals(3, saved.payment);
        assertEquals("z", saved.ensureUnit);
        assertNull(saved.policyNo);
    }
}
