/*
 * Lists the user's policies, filtered by family member. initData sets up the list and, if the
 * user's isPolicy flag is 1, loads the family at once; otherwise it shows an opt-in view whose
 * confirm button loads the family. A successful family load puts a synthetic 全部 tab first, reloads
 * policies for member id 0, and on the opt-in path saves isPolicy = 1 through the presenter. That
 * update's success hides the opt-in view and loads the family again. Tapping a tab reloads
 * policies for that member, tapping a policy opens its detail by id, and add-family or add-policy
 * events rebuild the tabs and reload.
 */
package com.obvazo.mainlib.project.policy_management.view;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.baselib.listener.OnNoDoubleClickListener;
import com.obvazo.baselib.util.SPUtil;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.FamilyBean;
import com.obvazo.mainlib.bean.PolicyBean;
import com.obvazo.mainlib.databinding.ActivityTitleListLayoutBinding;
import com.obvazo.mainlib.event.AddFamilyEvent;
import com.obvazo.mainlib.event.AddPolicyEvent;
import com.obvazo.mainlib.project.policy_management.contract.PolicyManagementContract;
import com.obvazo.mainlib.project.policy_management.presenter.PolicyManagementPresenter;
import com.obvazo.mainlib.project.policy_management.view.adapter.PolicyManagementAdapter;
import com.obvazo.mainlib.project.policy_management.view.adapter.PolicyUserListAdapter;
import com.obvazo.mainlib.util.DialogUtils;
import com.obvazo.mainlib.util.public_api.FamilyListPresenter;
import com.obvazo.mainlib.util.public_api.contract.FamilyListContract;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 保单管理列表页
 */
@Route(path = "/main/mine/policy_management")
public class PolicyManagementActivity extends BaseActivity<PolicyManagementPresenter> implements PolicyManagementContract.View, FamilyListContract.View {

    private ActivityTitleListLayoutBinding mBinding;

    private PolicyManagementAdapter adapter;
    private List<PolicyBean> policyList;
    /**
     * 0 is the value used for the 全部 view. Other values come from the tapped FamilyBean's customer
     * member id.
     */
    private int customerMemberId = 0;

    /**
     * Set only by the opt-in confirm button, so the isPolicy update in getFamilyListSuccess runs
     * only after the user agreed on this screen.
     */
    private boolean isClickAgree = false;

    private List<FamilyBean> listFamily;

    @Override
    protected PolicyManagementPresenter getPresenter() {
        return new PolicyManagementPresenter(this);
    }

    @Override
    protected boolean IsTitle() {
        return true;
    }

    @Override
    public String getTitleLabel() {
        return "保单管理";
    }

    @Override
    protected int attachLayoutRes() {
        // Returns 0 because getRootView sets the content through DataBindingUtil and supplies the
        // root view.
        return 0;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected View getRootView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_title_list_layout);
        return mBinding.getRoot();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitlebar.setRightIconVisibility(true);
        mTitlebar.setRightText("添加保单");
    }

    private FamilyListPresenter familyListPresenter;

    @Override
    protected void initData() {
        familyListPresenter = new FamilyListPresenter(this);
        listFamily = new ArrayList<>();
        policyList = new ArrayList<>();
        mBinding.recycleList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PolicyManagementAdapter(this, policyList);
        mBinding.recycleList.setAdapter(adapter);
        // The in-memory user's isPolicy flag chooses between the list and the opt-in view.
        // remindLayout is hidden only on the path for 1, so its visibility later tells
        // getFamilyListSuccess that the opt-in path was taken.
        if (BaseApp.getApp().getUserInfoBean().getIsPolicy() == 1) {
            mBinding.remindLayout.setVisibility(View.GONE);
            getFamily();
        } else {

            mTitlebar.setTitle("开启保单管理");
            mTitlebar.getmRightText().setVisibility(View.INVISIBLE);
            // The button only triggers a family load. The opt-in itself is saved after that load
            // succeeds.
            mBinding.confirmButton.setOnClickListener((v)->{
                isClickAgree = true;
                getFamily();
            });
        }
    }

    private void getFamily() {
        familyListPresenter.getFamilyList(1);
    }

    private void getPolicy() {
        mPresenter.getPolicyList(customerMemberId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initListener() {
        adapter.setmOnItemClickListener(new PolicyManagementAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The id is sent as a string (policy 42 becomes "42") to match the string extra
                // that PolicyDetailActivity's injector reads.
                ARouter.getInstance().build("/main/mine/policy_detail").withString("policyId", policyList.get(position).getPolicyId() + "").navigation();
            }
        });

        mTitlebar.setRightTextClicklistener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // This flag is set once a family list comes back non-empty. Until then, the add
                // button opens the dialog for the user's own info instead.
                if (SPUtil.getBoolean(PolicyManagementActivity.this, "isWriteMyInfo", false)) {
                    ARouter.getInstance().build("/main/mine/add_policy").navigation();
                } else {
                    new DialogUtils().showInputMyInfoDialog(PolicyManagementActivity.this);
                }
            }
        });
    }

    private void setListFamily() {
        // The click listener is set on the adapter that setView leaves behind, so it has to come
        // after setView.
        mBinding.familyTabView.setView(this, listFamily);
        mBinding.familyTabView.getAdapter().setmOnItemClickListener(new PolicyUserListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes listFamily, including the prepended 全部 entry at index 0.
                customerMemberId = listFamily.get(position).getCustomerMemberId();
                getPolicy();
            }
        });
    }

    @Override
    public void getFamilyListSuccess(List<FamilyBean> list) {
        // A null or empty family opens the dialog for the user's own info. listFamily keeps its
        // previous contents, and setListFamily still runs.
        if (list == null || list.size() == 0) {
            new DialogUtils().showInputMyInfoDialog(this);
        } else {
            FamilyBean familyBean = new FamilyBean();
            familyBean.setCustomerMemberName("全部");
            familyBean.setCheck(true);
            familyBean.setMemberRoleId(0);
            familyBean.setImg(R.mipmap.policy_all_icon);
            // The synthetic entry is inserted into the received list, which then becomes
            // listFamily, so tab 0 starts checked as 全部.
            list.add(0, familyBean);
            this.listFamily = list;
            // Records that family info exists, which the title-bar add button checks.
            SPUtil.putBoolean(this, "isWriteMyInfo", true);
            // The rebuilt tabs start on "全部" again, so the policies follow it.
            customerMemberId = 0;
            getPolicy();
            UserInfoBean userInfoBean = BaseApp.getApp().getUserInfoBean();
            // Only on the opt-in path (remindLayout still visible and the button tapped) is
            // isPolicy set to 1 locally and sent through the presenter.
            if (mBinding.remindLayout.getVisibility() == View.VISIBLE && isClickAgree) {
                userInfoBean.setIsPolicy(1);
                BaseApp.getApp().setUserInfoBean(userInfoBean);
                mPresenter.upDateUserInfo(userInfoBean);
            }
        }
        setListFamily();
    }

    @Override
    public void getPolicyListSuccess(List<PolicyBean> list) {

        // policyList is the adapter's own list, so it is cleared and refilled in place rather than
        // replaced.
        if (policyList.size() > 0) {
            policyList.clear();
        }
        // An empty result switches the adapter to its empty display and hides txtTips. A non-empty
        // result shows txtTips and fills the list.
        if (list == null || list.size() == 0) {
            mBinding.include.txtTips.setVisibility(View.GONE);
            adapter.setShowNull(true);
        } else {
            mBinding.include.txtTips.setVisibility(View.VISIBLE);
            adapter.setShowNull(false);
            policyList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void upDateUserInfoSuccess(Object object) {
        // Sets isPolicy to 1 again and reloads the family, so the tabs and the 全部 policies are
        // fetched once more after opting in. The opt-in view is then hidden and the title bar
        // switches to the normal list.
        UserInfoBean userInfoBean = BaseApp.getApp().getUserInfoBean();
        userInfoBean.setIsPolicy(1);
        BaseApp.getApp().setUserInfoBean(userInfoBean);
        familyListPresenter.getFamilyList(1);
        mBinding.remindLayout.setVisibility(View.GONE);
        mTitlebar.setRightText("录入保单");
        mTitlebar.setTitle("保单管理");
    }

    @Override
    public void onFailure(String msg) {
        showToast(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFamilySuccess(AddFamilyEvent event) {
        // Clearing and rebinding first shows empty tabs until the reload's getFamilyListSuccess
        // rebuilds them.
        listFamily.clear();
        setListFamily();
        getFamily();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addPolicySuccess(AddPolicyEvent event) {
        listFamily.clear();
        setListFamily();
        getFamily();
        // getFamily reloads policies for 全部 once the family arrives. This extra call fetches
        // policies for the current customerMemberId right away.
        getPolicy();
    }
}
