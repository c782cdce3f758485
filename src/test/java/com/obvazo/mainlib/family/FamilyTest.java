/*
 * Exercises the family screens end to end against the in-process backend store. Each test logs in,
 * puts members and policies straight into the shared Store, opens a screen through ARouter, taps,
 * and checks both what the screens render and what the store then holds. Screens are built from
 * the intent the app just started through next, which records each controller so closeScreens can
 * destroy them all after the test. idle, from AppTest, follows every action whose answer must be
 * on screen before an assertion. Views that drop quick repeat taps need tapAgain.
 */
package com.obvazo.mainlib.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.obvazo.baselib.util.SPUtil;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.FamilyBean;
import com.obvazo.mainlib.project.my_family.view.FamilyListActivity;
import com.obvazo.mainlib.project.my_family.view.MyFamilyActivity;
import com.obvazo.mainlib.project.my_family.view.adapter.FamilyListAdapter;
import com.obvazo.mainlib.project.policy_management.view.AddFamilyActivity;
import com.obvazo.testing.AppTest;
import com.obvazo.testing.Routes;

import io.reactivex.android.plugins.RxAndroidPlugins;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.Store;

public class FamilyTest extends AppTest {

    /**
     * The logged-in user's id as a number. member, policy and storedMembers tie records to it, so
     * login must run before any of them.
     */
    private long userId;
    /**
     * Every controller built by next, in build order.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Answers reach the screens through the main looper, after the code that asked has run, as in
     * the app: MyFamilyActivity and FamilyListActivity ask in initData before they make their
     * adapters.
     */
    @Before
    public void answerOnTheMainLooper() {
        // A null handler removes any override, so AndroidSchedulers.mainThread() falls back to its
        // default scheduler, which posts to the main looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler(null);
    }

    /**
     * The screen the app started last, brought up from its intent and kept to be closed after the
     * test, so that no screen of this test stays subscribed to the app's events.
     */
    private <T extends Activity> T next(Class<T> type) {
        // Pops the oldest start not yet consumed, so every earlier start must already have been
        // taken or the class check fails.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so initData has run and its
        // requests are pending when this returns.
        ActivityController<T> screen = Robolectric.buildActivity(type, started).setup();
        screens.add(screen);
        return screen.get();
    }

    @After
    public void closeScreens() {
        // The controller has to pass through pause and stop before destroy, the order the Android
        // lifecycle requires.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    /** A second tap on a view whose listener drops taps within a second of the last one. */
    private void tapAgain(View view) throws Exception {
        // Real time has to pass, and 1001 ms is just over the one-second window.
        Thread.sleep(1001);
        view.performClick();
        idle();
    }

    private void login(String mobile) throws Exception {
        // loginAs returns a bean whose user id is a decimal string, for example "12" becomes 12L.
        userId = Long.parseLong(loginAs(mobile).getUserId());
    }

    /**
     * Adds a member directly to the store, bypassing the app. In these tests role 1 shows as the
     * user's own record and role 7 as a son; gender 1 shows male and 0 female; birthday is
     * yyyy-MM-dd.
     */
    private Store.Member member(int roleId, String name, int gender, String birthday) {
        Store store = backend().store();
        // The lock on the store guards the id counter and the map while the backend may use them.
        // Each new member takes the next id, and the counter rises by one.
        synchronized (store) {
            Store.Member m = new Store.Member();
            m.customerMemberId = store.nextMemberId++;
            m.userId = userId;
            m.memberRoleId = roleId;
            m.name = name;
            m.gender = gender;
            m.birthday = birthday;
            store.members.put(m.customerMemberId, m);
            return m;
        }
    }

    /** A yearly critical-illness policy in force: 50 (万) insured, 3000 a year. */
    private void policy(Store.Member m) {
        Store store = backend().store();
        synchronized (store) {
            Store.Policy p = new Store.Policy();
            p.policyId = store.nextPolicyId++;
            p.userId = userId;
            p.customerMemberId = m.customerMemberId;
            // With type 1 the overview counts this policy under the first tab's critical-illness
            // category. The amount 50 is shown there as 50万.
            p.policyType = 1;
            p.policyCompanyId = 101;
            p.productName = "安心重疾";
            p.amount = new BigDecimal("50");
            p.premium = new BigDecimal("3000");
            p.payment = 1;
            p.paymentPeriod = 20;
            p.ensureUnit = "y";
            p.ensurePeriod = 30;
            // An effective date a month back keeps the policy already started on whatever day the
            // test runs.
            p.effectiveDate = LocalDate.now().minusMonths(1).toString();
            store.policies.put(p.policyId, p);
        }
    }

    /**
     * Filters to the current user's members. Tests index the result by position, so they rely on
     * the store map's iteration order.
     */
    private List<Store.Member> storedMembers() {
        Store store = backend().store();
        synchronized (store) {
            List<Store.Member> list = new ArrayList<>();
            for (Store.Member m : store.members.values()) {
                if (m.userId == userId) list.add(m);
            }
            return list;
        }
    }

    private static String text(View root, int id) {
        // The cast fails if the id is not a TextView. findViewById gives null if the id is absent
        // under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searching from the decor view also finds views outside the content layout, such as the
        // title bar.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text in the middle of the screen's title bar. */
    private static String title(Activity activity) {
        // Relies on the title bar layout keeping the centre title as its child at index 2.
        return ((TextView) ((ViewGroup) activity.findViewById(R.id.common_base_title_bar)).getChildAt(2)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // Only laid-out rows have a holder. A position off screen gives null here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private MyFamilyActivity openOverview() throws Exception {
        // Navigation goes by path, so the started intent names whatever class ARouter has
        // registered for it. The idle after next lets initData's answers reach the screen.
        ARouter.getInstance().build("/main/mine/my_family").navigation();
        MyFamilyActivity overview = next(MyFamilyActivity.class);
        idle();
        return overview;
    }

    private FamilyListActivity openList() throws Exception {
        ARouter.getInstance().build("/main/mine/family_list").navigation();
        FamilyListActivity list = next(FamilyListActivity.class);
        idle();
        return list;
    }

    /** Taps the confirm button of the dialog on screen. */
    private void confirmDialog() throws Exception {
        // getLatestDialog is the most recently shown dialog, so the dialog the last tap opened
        // must be the newest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_confirm).performClick();
        idle();
    }

    /** Picks a birthday the way the user does: tap the row, set the date in the picker, confirm. */
    private void pickBirthday(AddFamilyActivity add, int year, int month, int day) throws Exception {
        add.findViewById(R.id.re_birthday).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero. Calling pickBirthday with 1992, 4, 18 sets
        // month 3, and the row then reads 1992-04-18.
        picker.updateDate(year, month - 1, day);
        // Only the positive button hands the date to the picker's set listener; updateDate alone
        // changes just the picker.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The app asked ARouter for this path: the started activity is the one routed there. */
    private void assertNavigatedTo(String path) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Routes.destination gives the activity class name expected for the path.
        assertEquals(Routes.destination(path), next.getComponent().getClassName());
    }

    @Test
    public void overviewShowsTheBackendsMembersTotalsAndTabs() throws Exception {
        login("13800330001");
        Store.Member self = member(1, "张伟", 1, "1988-03-02");
        member(2, "李娜", 0, "1990-07-21");
        policy(self);
        MyFamilyActivity overview = openOverview();

        // Two members and one policy. The yearly total is that policy's premium, 3000.
        assertEquals("2", text(overview, R.id.txt_family_num));
        assertEquals("1", text(overview, R.id.txt_policy_num));
        assertEquals("3000", text(overview, R.id.txt_year_price));
        RecyclerView members = overview.findViewById(R.id.recycle);
        assertEquals(2, members.getAdapter().getItemCount());
        // Rows appear in the order the members were added.
        assertEquals("张伟", text(row(members, 0), R.id.txt_content));
        assertEquals("李娜", text(row(members, 1), R.id.txt_content));

        // the banner holds the articles for the first member's catalogue and opens one as a web page
        View banner = overview.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Tapping the banner starts the web container. The intent is popped before the next tap so
        // the queue of starts stays aligned.
        banner.findViewById(R.id.img_banner).performClick();
        assertNavigatedTo("/main/web_view_warp");

        TabLayout tabs = overview.findViewById(R.id.tabLayout);
        // Three tabs. The first counts the selected member's policies; at first that is the first
        // member, with one policy.
        assertEquals(3, tabs.getTabCount());
        assertEquals("健康保障", text(tabs.getTabAt(0).getCustomView(), R.id.txt_policy_name));
        assertEquals("1份保单", text(tabs.getTabAt(0).getCustomView(), R.id.txt_policy_num));
        RecyclerView categories = overview.findViewById(R.id.recyclerview);
        assertEquals("重疾险", text(row(categories, 0), R.id.txt_policy_name));
        // The one policy with amount 50 reads as one configured, total 50万.
        assertEquals("已配置1份，总保额50万", text(row(categories, 0), R.id.txt_policy_desc));

        // another category tab shows its insurance types
        tabs.getTabAt(2).select();
        // idle lets the tab's category list rebind before its first row is read.
        idle();
        assertEquals("年金险", text(row(categories, 0), R.id.txt_policy_name));

        // tapping the spouse reloads the tabs with her (no) policies
        row(members, 1).performClick();
        // The same tabs and category list are read again after idle, once the reload for the
        // second member has rendered. She has no policies, so the counts drop to 0.
        idle();
        assertEquals("0份保单", text(tabs.getTabAt(0).getCustomView(), R.id.txt_policy_num));
        assertEquals("重疾险", text(row(categories, 0), R.id.txt_policy_name));
        assertEquals("0份保单", text(row(categories, 0), R.id.txt_policy_num));

        // Each tap's start is checked before the next tap: first the policy list route, then the
        // add screen, then the family list.
        overview.findViewById(R.id.lay_policy_list).performClick();
        assertNavigatedTo("/main/mine/policy_management");
        overview.findViewById(R.id.img_add).performClick();
        next(AddFamilyActivity.class);
        overview.findViewById(R.id.txt_family_manage).performClick();
        next(FamilyListActivity.class);
    }

    @Test
    public void emptyFamilyAsksForOwnInfoFirst() throws Exception {
        login("13800330002");
        MyFamilyActivity overview = openOverview();
        assertEquals("0", text(overview, R.id.txt_family_num));
        RecyclerView members = overview.findViewById(R.id.recycle);
        // With no members stored, the list still shows one row for the user's own record, while
        // the family count stays 0.
        assertEquals(1, members.getAdapter().getItemCount());
        assertEquals("本人", text(row(members, 0), R.id.txt_content));
        assertEquals("0份保单", text(((TabLayout) overview.findViewById(R.id.tabLayout)).getTabAt(0).getCustomView(), R.id.txt_policy_num));
        // Tapping the own-record row asks first in a dialog. Confirming opens the editor with the
        // edit-info title.
        row(members, 0).performClick();
        confirmDialog();
        assertEquals("编辑信息", next(AddFamilyActivity.class).getTitleLabel());

        overview.findViewById(R.id.txt_family_manage).performClick();
        FamilyListActivity list = next(FamilyListActivity.class);
        idle();
        // With no own record yet, adding from the list also asks first. The editor then shows only
        // the own-info section.
        list.findViewById(R.id.txt_add).performClick();
        confirmDialog();
        AddFamilyActivity mine = next(AddFamilyActivity.class);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.lay_mine).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.lay_other).getVisibility());
        ((EditText) mine.findViewById(R.id.ed_name)).setText("赵敏");
        // The woman radio gives gender 0, as checked on the stored member below.
        mine.findViewById(R.id.radio_woman).performClick();
        pickBirthday(mine, 1992, 4, 18);
        assertEquals("1992-04-18", text(mine, R.id.txt_birthday));
        mine.findViewById(R.id.txt_submit).performClick();
        idle();

        assertTrue(mine.isFinishing());
        // Submitting sets isWriteMyInfo in shared preferences.
        assertTrue(SPUtil.getBoolean(mine, "isWriteMyInfo", false));
        // The new record is the only stored member, with role 1 for the user's own record.
        Store.Member self = storedMembers().get(0);
        assertEquals(1, self.memberRoleId);
        assertEquals("赵敏", self.name);
        assertEquals(0, self.gender);
        assertEquals("1992-04-18", self.birthday);
        // both screens reload on the event
        assertEquals("赵敏", text(row((RecyclerView) list.findViewById(R.id.recycle), 0), R.id.txt_name));
        // The family count goes from 0 to 1 without the overview being reopened.
        assertEquals("1", text(overview, R.id.txt_family_num));
        assertEquals("赵敏", text(row(members, 0), R.id.txt_content));
    }

    @Test
    public void placeholderRowComesAfterTheMembers() {
        // One member plus setShowNull(true) gives two items: view type 0 for the member and type 1
        // for the trailing placeholder.
        List<FamilyBean> members = new ArrayList<>(Arrays.asList(new FamilyBean()));
        FamilyListAdapter adapter = new FamilyListAdapter(RuntimeEnvironment.getApplication(), members);
        adapter.setShowNull(true);
        assertEquals(2, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
    }

    @Test
    public void listOpensAMember() throws Exception {
        login("13800330003");
        member(1, "王强", 1, "1985-01-09");
        member(7, "王小宝", 1, "2015-06-01");
        FamilyListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recycle);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("王强", text(row(rows, 0), R.id.txt_name));
        assertEquals("本人", text(row(rows, 0), R.id.txt_tag));
        assertEquals("儿子", text(row(rows, 1), R.id.txt_tag));
        // The edit icon shows because editFlag is left unset here. Setting it to 1 hides the icon,
        // as aMemberNotToEditIsShownReadOnly checks.
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.img_edit).getVisibility());

        row(rows, 1).performClick();
        AddFamilyActivity edit = next(AddFamilyActivity.class);
        assertEquals("王小宝", text(edit, R.id.ed_name));
        assertEquals("2015-06-01", text(edit, R.id.txt_birthday));
        assertEquals("儿子", text(edit, R.id.txt_role));
        assertEquals("男", text(edit, R.id.gender_text));
        // Delete is offered for a member who is not the user's own record.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.txt_delete).getVisibility());
    }

    @Test
    public void addingAMemberStoresItAndShowsItInTheList() throws Exception {
        login("13800330004");
        member(1, "周杰", 1, "1990-12-01");
        FamilyListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recycle);

        list.findViewById(R.id.txt_add).performClick();
        AddFamilyActivity add = next(AddFamilyActivity.class);
        idle();
        assertEquals("添加家人", add.getTitleLabel());
        RecyclerView relations = add.findViewById(R.id.recycle);
        // Eight relations to pick from, with spouse first.
        assertEquals(8, relations.getAdapter().getItemCount());
        assertEquals("配偶", text(row(relations, 0), R.id.txt_content));
        // Picking spouse also sets the gender, with no radio touched, which is why the stored
        // gender is 0.
        row(relations, 0).performClick();
        idle();
        ((EditText) add.findViewById(R.id.ed_name)).setText("林静");
        pickBirthday(add, 1991, 3, 8);
        add.findViewById(R.id.txt_submit).performClick();
        idle();

        assertTrue(add.isFinishing());
        // Index 1 because the seeded own record comes first.
        Store.Member spouse = storedMembers().get(1);
        assertEquals(2, spouse.memberRoleId);
        assertEquals("林静", spouse.name);
        assertEquals(0, spouse.gender);
        assertEquals("1991-03-08", spouse.birthday);
        // The list grows to two rows without being reopened.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("林静", text(row(rows, 1), R.id.txt_name));
        assertEquals("配偶", text(row(rows, 1), R.id.txt_tag));
    }

    @Test
    public void addMistakesAreToldAndNothingIsSent() throws Exception {
        login("13800330005");
        member(1, "钱进", 1, "1980-02-02");
        // Opened by path directly rather than from the list.
        ARouter.getInstance().build("/main/mine/add_family").navigation();
        AddFamilyActivity add = next(AddFamilyActivity.class);
        idle();

        View submit = add.findViewById(R.id.txt_submit);
        submit.performClick();
        // Submit checks relation, then name, then birthday. Each failure shows a toast and sends
        // nothing.
        assertEquals("请选择Ta与你的关系", latestToast());
        // Row 6 picks daughter.
        row((RecyclerView) add.findViewById(R.id.recycle), 6).performClick();
        // tapAgain waits out the tap filter. Without it the tap is dropped and the toast would
        // still show the previous message.
        tapAgain(submit);
        assertEquals("请输入姓名", latestToast());
        ((EditText) add.findViewById(R.id.ed_name)).setText("钱多多");
        tapAgain(submit);
        assertEquals("请选择生日", latestToast());
        // the gender follows the relation (女儿) and can't be changed on a new member
        RadioButton woman = add.findViewById(R.id.radio_woman);
        assertTrue(woman.isChecked());
        assertFalse(woman.isClickable());
        // Tapping the group instead of a radio explains that the gender can't be changed.
        add.findViewById(R.id.radio_group).performClick();
        assertEquals("抱歉，不可修改性别", latestToast());
        // except for 其他
        row((RecyclerView) add.findViewById(R.id.recycle), 7).performClick();
        assertTrue(((RadioButton) add.findViewById(R.id.radio_man)).isChecked());
        assertTrue(woman.isClickable());
        // No check passed, so the store still holds only the seeded own record and the screen
        // stays open.
        assertEquals(1, storedMembers().size());
        assertFalse(add.isFinishing());
    }

    @Test
    public void editingAndDeletingChangeTheBackend() throws Exception {
        login("13800330006");
        member(1, "孙丽", 0, "1987-05-05");
        // Role 3 is the father in this test. The returned object is the one the store holds, so
        // edits show on it directly.
        Store.Member father = member(3, "孙大山", 1, "1958-09-09");
        FamilyListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recycle);

        row(rows, 1).performClick();
        AddFamilyActivity edit = next(AddFamilyActivity.class);
        assertEquals("编辑家人", title(edit));
        ((EditText) edit.findViewById(R.id.ed_name)).setText("孙山");
        // Month 10 becomes 9 for the picker and is read back as 1958-10-10.
        pickBirthday(edit, 1958, 10, 10);
        edit.findViewById(R.id.txt_submit).performClick();
        idle();
        assertEquals("修改成功", latestToast());
        assertEquals("孙山", father.name);
        assertEquals("1958-10-10", father.birthday);
        // The list row updates in place to the new name.
        assertEquals("孙山", text(row(rows, 1), R.id.txt_name));

        // Opening the same row again gives a fresh editor. Its delete asks for confirmation before
        // anything is removed.
        row(rows, 1).performClick();
        AddFamilyActivity delete = next(AddFamilyActivity.class);
        delete.findViewById(R.id.txt_delete).performClick();
        confirmDialog();
        assertEquals("删除成功", latestToast());
        // Only the own record is left, both in the store and in the list.
        assertEquals(1, storedMembers().size());
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void ownRecordKeepsItsDeleteHiddenAndFlipsGenderOnlyAfterConfirming() throws Exception {
        login("13800330007");
        Store.Member self = member(1, "吴昊", 1, "1991-11-11");
        FamilyListActivity list = openList();
        row((RecyclerView) list.findViewById(R.id.recycle), 0).performClick();
        AddFamilyActivity edit = next(AddFamilyActivity.class);
        // Delete is hidden on the user's own record.
        assertEquals(View.GONE, edit.findViewById(R.id.txt_delete).getVisibility());
        edit.findViewById(R.id.gender_text).performClick();
        assertEquals("抱歉，不可修改性别", latestToast());

        // gender_text stands in for the radio group on one's own record; the group's own listener
        // asks to confirm before it flips the gender
        edit.findViewById(R.id.radio_group).performClick();
        confirmDialog();
        assertTrue(((RadioButton) edit.findViewById(R.id.radio_woman)).isChecked());
        edit.findViewById(R.id.txt_submit).performClick();
        idle();
        // The flip is sent only on submit: the gender goes from 1 to 0 in the store.
        assertEquals(0, self.gender);
    }

    @Test
    public void aMemberNotToEditIsShownReadOnly() throws Exception {
        login("13800330008");
        member(1, "郑和", 1, "1979-03-03");
        // editFlag 1 marks the member as not editable.
        member(4, "陈芳", 0, "1955-04-04").editFlag = 1;
        FamilyListActivity list = openList();
        View row = row((RecyclerView) list.findViewById(R.id.recycle), 1);
        // The edit icon is made invisible rather than gone.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.img_edit).getVisibility());

        row.performClick();
        AddFamilyActivity view = next(AddFamilyActivity.class);
        assertEquals("查看家人", title(view));
        assertEquals("陈芳", text(view, R.id.ed_name));
        // The name field is disabled, submit and delete are hidden, and the title reads as
        // view-only.
        assertFalse(view.findViewById(R.id.ed_name).isEnabled());
        assertEquals("女", text(view, R.id.gender_text));
        assertEquals(View.GONE, view.findViewById(R.id.txt_submit).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.txt_delete).getVisibility());
        view.findViewById(R.id.re_birthday).performClick();
        // No date picker opens. The latest dialog is whatever came before, possibly null, and
        // instanceof treats null as false.
        assertFalse(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
    }
}
