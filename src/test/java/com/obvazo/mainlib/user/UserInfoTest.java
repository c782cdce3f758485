/*
 * Tests of the user details screen and the two profile-card adapters. member adds a household
 * member under a fresh id from the store's counter, and laidOut gives a list a fixed size so its
 * layout manager creates the row views to inspect. The first test seeds two members and one policy
 * on the spouse, opens the screen by route, then checks the card texts and the purchase-history
 * rows. The second binds a type-1 row in both adapters for two income and liability cases and
 * checks the debt line.
 */
package com.obvazo.mainlib.user;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.UserDetailBean;
import com.obvazo.mainlib.bean.UserInfoDetailBean;
import com.obvazo.mainlib.project.user.view.UseCounselorAdapter;
import com.obvazo.mainlib.project.user.view.UserInfoActivity;
import com.obvazo.mainlib.project.user.view.UserInfoAdapter;
import com.obvazo.testing.AppTest;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Store;

/** The user's own details page, as a tap on their avatar in the chat opens it. */
public class UserInfoTest extends AppTest {

    /**
     * The lock makes reading and bumping nextMemberId and adding the member one step; the name
     * comes from the role, so role 2 gives "成员2".
     */
    private Store.Member member(long userId, int roleId, int gender, String birthday) {
        Store store = backend().store();
        synchronized (store) {
            Store.Member m = new Store.Member();
            m.customerMemberId = store.nextMemberId++;
            m.userId = userId;
            m.memberRoleId = roleId;
            m.name = "成员" + roleId;
            m.gender = gender;
            m.birthday = birthday;
            store.members.put(m.customerMemberId, m);
            return m;
        }
    }

    /**
     * Measures the list at exactly 480 by 1600 and lays it out at that size so its views exist;
     * findViewByPosition gives null for a position that did not fit.
     */
    private View laidOut(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void ownDetailsShowTheCardAndPurchaseHistory() throws Exception {
        UserInfoBean user = loginAs("13800880101");
        long userId = Long.parseLong(user.getUserId());
        member(userId, 1, 1, "1985-03-02");
        // Role 2 is listed as the spouse in the history rows.
        Store.Member spouse = member(userId, 2, 2, "1987-07-09");
        Store store = backend().store();
        synchronized (store) {
            // One policy on the spouse, so the history is not empty and its no-data label stays
            // hidden.
            Store.Policy p = new Store.Policy();
            p.policyId = store.nextPolicyId++;
            p.userId = userId;
            p.customerMemberId = spouse.customerMemberId;
            p.policyType = 1;
            p.policyCompanyId = 101;
            p.productName = "安心重疾";
            p.amount = new BigDecimal("50");
            p.premium = new BigDecimal("3000");
            store.policies.put(p.policyId, p);
        }
        // the answer reaches the screen after it has set up its list, as on a device
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> AndroidSchedulers.from(Looper.getMainLooper()));

        ARouter.getInstance().build("/main/home/user_info_detail").withString("userId", user.getUserId()).navigation();
        UserInfoActivity info = startedActivity(UserInfoActivity.class);
        idle();
        RecyclerView list = info.findViewById(R.id.mRecyclerView);
        // Two top-level rows: the card at 0 and the purchase history at 1.
        assertEquals(2, list.getAdapter().getItemCount());
        View card = laidOut(list, 0);
        assertEquals(user.getNickname(), ((TextView) card.findViewById(R.id.txt_user_name)).getText().toString());
        assertEquals("性别：男　年龄：2口之家", ((TextView) card.findViewById(R.id.txt_user_info_left)).getText().toString());
        assertEquals("所在地：1985-03-02　社保：--", ((TextView) card.findViewById(R.id.txt_user_info_right)).getText().toString());
        assertEquals("年收入：--", ((TextView) card.findViewById(R.id.txt_year_price)).getText().toString());

        View history = laidOut(list, 1);
        assertEquals(View.GONE, history.findViewById(R.id.txt_no_data).getVisibility());
        RecyclerView members = history.findViewById(R.id.recycle_view);
        // Both members are listed, the spouse second.
        assertEquals(2, members.getAdapter().getItemCount());
        View spouseRow = laidOut(members, 1);
        assertEquals("配偶", ((TextView) spouseRow.findViewById(R.id.txt_role_name)).getText().toString());
        // The birthday is shown in square brackets.
        assertEquals("[1987-07-09]", ((TextView) spouseRow.findViewById(R.id.txt_role_birthday)).getText().toString());
    }

    /** Both profile cards: the debt line follows the liability, whether or not an income is set. */
    @Test
    public void debtLineFollowsTheLiability() {
        Context context = RuntimeEnvironment.getApplication();
        // Each case is yearly income, liability and the expected debt line: the line follows only
        // the liability, so income alone gives "--" and liability alone shows its value.
        String[][] cases = {{"120000", null, "家庭负债：--"}, {null, "300000", "家庭负债：300000"}};
        for (String[] c : cases) {
            UserDetailBean row = new UserDetailBean();
            row.setType(1);
            // Empty nested objects make getUserFinanceInfo return an object to set fields on
            // rather than null.
            row.setDetailBean(JSON.parseObject("{userRegisterInfo:{},userBaseInfo:{},userFinanceInfo:{}}", UserInfoDetailBean.class));
            row.getDetailBean().getUserFinanceInfo().setYearIncome(c[0]);
            row.getDetailBean().getUserFinanceInfo().setLiability(c[1]);
            UserInfoAdapter own = new UserInfoAdapter(context);
            own.initData(Collections.singletonList(row));
            UseCounselorAdapter counselors = new UseCounselorAdapter(context);
            counselors.initData(Collections.singletonList(row));
            for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[] {own, counselors}) {
                // View type 1 matches setType(1), the card; a bare FrameLayout serves as its
                // parent.
                RecyclerView.ViewHolder card = adapter.createViewHolder(new FrameLayout(context), 1);
                adapter.bindViewHolder(card, 0);
                assertEquals(c[2], ((TextView) card.itemView.findViewById(R.id.txt_family_info)).getText().toString());
            }
        }
    }
}
