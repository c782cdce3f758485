/*
 * Shows the family overview: totals for members, yearly premium and policies, a strip of members,
 * policy tabs for the chosen member and a banner of catalog items. getFamily starts the load by
 * asking the family-list presenter for members and the screen presenter for totals. The member
 * result then triggers the banner request, keyed by the first member's sort value, and the policy
 * request for the first member. A policy result rebuilds the tabs. Picking a tab swaps the
 * recycler items and hides the banner. An add-family event repeats the whole load.
 */
package com.obvazo.mainlib.project.my_family.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.baselib.util.SPUtil;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.FamilyBean;
import com.obvazo.mainlib.bean.FamilyPolicyInfoBean;
import com.obvazo.mainlib.bean.MyFamilyDataBean;
import com.obvazo.mainlib.bean.NewsContentBean;
import com.obvazo.mainlib.event.AddFamilyEvent;
import com.obvazo.mainlib.project.my_family.contract.MyFamilyContract;
import com.obvazo.mainlib.project.my_family.presenter.MyFamilyPresenter;
import com.obvazo.mainlib.project.my_family.view.adapter.BannerImageAdapter;
import com.obvazo.mainlib.project.my_family.view.adapter.MyFamilyAdapter;
import com.obvazo.mainlib.project.policy_management.view.adapter.PolicyUserListAdapter;
import com.obvazo.mainlib.util.public_api.FamilyListPresenter;
import com.obvazo.mainlib.util.public_api.contract.FamilyListContract;
import com.obvazo.mainlib.weight.my_view.FamilyTabView;
import com.obvazo.mainlib.weight.my_view.TabViewPolicyItem;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/main/mine/my_family")
public class MyFamilyActivity extends BaseActivity<MyFamilyPresenter> implements MyFamilyContract.View, FamilyListContract.View, View.OnClickListener {

    private Integer[] imgs = {R.mipmap.family_helth, R.mipmap.family_safe, R.mipmap.family_old, R.mipmap.family_wealth};
    private FamilyTabView familyTabView;
    private TabLayout tabLayout;
    private MyFamilyAdapter adapter;
    private RecyclerView recycle;
    private Banner banner;
    private TextView txt_family_manage;
    private LinearLayout lau_family_list, lay_policy_list;
    /**
     * Policy groups for the current member, one per tab; replaced wholesale on each policy result,
     * and tab positions index straight into it.
     */
    private List<FamilyPolicyInfoBean> titles;
    /**
     * Members shown in the strip; the strip's click positions and the first policy request both
     * index into this list.
     */
    private List<FamilyBean> listFamily;
    /**
     * Items of the selected tab, shared with the adapter and only changed in place.
     */
    private List<FamilyPolicyInfoBean.DataListBean> listData;
    private List<NewsContentBean> bannerList;
    private TextView txt_family_num, txt_year_price, txt_policy_num;
    private RecyclerView recycle_type;
    /**
     * Built by hand in initView rather than through getPresenter, which supplies the screen
     * presenter; its results arrive through getFamilyListSuccess.
     */
    private FamilyListPresenter familyListPresenter;

    @Override
    protected MyFamilyPresenter getPresenter() {
        return new MyFamilyPresenter(this);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_my_family_layout;
    }

    private boolean isFist = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        familyTabView = findViewById(R.id.family_tab_view);
        recycle = findViewById(R.id.recyclerview);
        tabLayout = findViewById(R.id.tabLayout);
        banner = findViewById(R.id.banner);
        txt_family_manage = findViewById(R.id.txt_family_manage);
        lau_family_list = findViewById(R.id.lau_family_list);
        lay_policy_list = findViewById(R.id.lay_policy_list);
        txt_family_num = findViewById(R.id.txt_family_num);
        txt_year_price = findViewById(R.id.txt_year_price);
        txt_policy_num = findViewById(R.id.txt_policy_num);
        recycle_type = findViewById(R.id.recycle_type);
        // Must be set before initData runs, because getFamily calls through it.
        familyListPresenter = new FamilyListPresenter(this);
    }

    @Override
    protected void initData() {
        titles = new ArrayList<>();
        listFamily = new ArrayList<>();
        listData = new ArrayList<>();
        bannerList = new ArrayList<>();
        // The chain from member result to policy result ends in showTabPolicyView, which uses the
        // adapter, so these results must arrive after the adapter is created below.
        getFamily();
        adapter = new MyFamilyAdapter(this, listData);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setAdapter(adapter);
    }


    @Override
    protected void initListener() {
        txt_family_manage.setOnClickListener(this);
        lau_family_list.setOnClickListener(this);
        lay_policy_list.setOnClickListener(this);
    }

    private void getFamily() {
        familyListPresenter.getFamilyList(1);
        mPresenter.getFamilyData();
    }

    private void getBanner(int catalogParentId) {
        mPresenter.getNewsContentList(catalogParentId);
    }

    /**
     * 展示tab
     */
    private void showTabPolicyView() {
        // Clears earlier tabs so that repeated policy results, for example after choosing another
        // member, do not stack up tabs.
        tabLayout.removeAllTabs();
        for (int i = 0; i < titles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(i).getCodeValue()));
            // getTabAt(i) finds the tab just added, because the tabs were cleared and are appended
            // in index order.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            TabViewPolicyItem tabView = new TabViewPolicyItem(this);
            tabView.setTitle(titles.get(i).getCodeValue());
            tabView.setImg(titles.get(i).getImageUrl().trim());
            // The count is followed by a fixed label, so a count of 3 reads 3份保单.
            tabView.setDesc(titles.get(i).getCounts() + "份保单");
            // TabLayout selects the first tab added to an empty layout, and that happens before
            // the listener below is attached, so its custom view is marked selected by hand.
            if (i == 0) {
                tabView.setSelected(true);
            }
            tabView.setTag(i);
            tab.setCustomView(tabView);
        }

        if (listData.size() > 0) {
            listData.clear();
        }
        // Shows the first group's items to match the preselected first tab; with no groups the
        // list stays empty.
        if (titles.size() > 0) {
            listData.addAll(titles.get(0).getProductTypeInfoList());
        }
        // The color index follows the tab position, 0 for this initial first tab.
        adapter.setColor(0);
        adapter.notifyDataSetChanged();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view instanceof TabViewPolicyItem) {
                    ((TabViewPolicyItem) view).setSelected(true);
                }
                // Picking a tab hides the banner; it shows again only when a later banner result
                // has at least one usable image.
                banner.setVisibility(View.GONE);
                if (listData.size() > 0) {
                    listData.clear();
                }
                // tab.getPosition() equals the index in titles because the tabs were added in that
                // order.
                listData.addAll(titles.get(tab.getPosition()).getProductTypeInfoList());
                adapter.setColor(tab.getPosition());
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view instanceof TabViewPolicyItem) {
                    ((TabViewPolicyItem) view).setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFamilySuccess(AddFamilyEvent event) {
        // Reloads members and totals, which in turn refreshes the banner and the policy tabs.
        getFamily();
    }


    @Override
    protected boolean IsTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the manage text and the member area lead to the same family-list screen.
        if (id == R.id.txt_family_manage || id == R.id.lau_family_list) {
            ARouter.getInstance().build("/main/mine/family_list").navigation();
        } else if (id == R.id.lay_policy_list) {
            ARouter.getInstance().build("/main/mine/policy_management").navigation();
        }
    }

    @Override
    public String getTitleLabel() {
        return "我的家庭";
    }


    @Override
    public void getFamilyListSuccess(List<FamilyBean> familys) {
        // With no members, a placeholder self entry with id 1 stands in, so the strip and the
        // policy request still have a first item; the banner is then requested with 1.
        if (familys == null || familys.size() == 0) {
            FamilyBean familyBean = new FamilyBean();
            familyBean.setCustomerMemberName("本人");
            familyBean.setCustomerMemberId(1);
            familyBean.setCheck(true);
            familyBean.setImg(R.mipmap.family_null);
            // Clears the earlier members or placeholder first, so the placeholder stands alone.
            listFamily.clear();
            listFamily.add(familyBean);
            getBanner(1);
        } else {
            // The received list replaces the field outright, so later strip clicks index into the
            // server's list.
            listFamily = familys;
            // The first member is marked checked to match the policy request below, which loads
            // member 0.
            familys.get(0).setCheck(true);
            // The flag is stored as true whenever at least one member comes back; the empty branch
            // leaves it untouched.
            SPUtil.putBoolean(this, "isWriteMyInfo", true);
            getBanner(familys.get(0).getSort());
        }
        familyTabView.setView(this, listFamily);
        familyTabView.getLay_content().setBackgroundColor(getResources().getColor(R.color.translate));
        // Loads the policies of the first entry, which is either the placeholder or the first
        // member returned.
        mPresenter.getFamilyPolicyInfo(listFamily.get(0).getCustomerMemberId());
        familyTabView.getAdapter().setmOnItemClickListener(new PolicyUserListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes listFamily, the same list the strip was just built from.
                mPresenter.getFamilyPolicyInfo(listFamily.get(position).getCustomerMemberId());
            }
        });
    }

    @Override
    public void onFailure(String msg) {
        showToast(msg);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void getFamilyDataSuccess(MyFamilyDataBean familyDataBean) {
        // A null body leaves the earlier totals on screen.
        if (familyDataBean == null) return;
        // The concatenation turns the count into a String; given a bare int, setText would look it
        // up as a resource id.
        txt_family_num.setText(familyDataBean.getMembers() + "");
        txt_year_price.setText(familyDataBean.getYearPremium());
        txt_policy_num.setText(familyDataBean.getPolicies() + "");
    }

    @Override
    public void getFamilyPolicyInfoSuccess(List<FamilyPolicyInfoBean> infoBeanList) {
        // A null list leaves the current tabs and items untouched.
        if (infoBeanList == null) return;
        titles = infoBeanList;
        showTabPolicyView();
    }

    @Override
    public void getNewsContentListSuccess(List<NewsContentBean> contentBeanList) {
        if (contentBeanList == null) {
            return;
        }
        // The banner list is rebuilt for each result, keeping only the items whose image URL
        // passes the isString check.
        if (bannerList.size() > 0) {
            bannerList.clear();
        }

        for (NewsContentBean newsContentBean : contentBeanList) {
            if (TextUtil.isString(newsContentBean.getImageUrl())) {
                bannerList.add(newsContentBean);
            }
        }

        // Visibility is only raised here, never lowered; with no usable images the banner keeps
        // its current state, which is hidden if a tab has been picked.
        if (bannerList.size() > 0) {
            banner.setVisibility(View.VISIBLE);
        }

        // A new adapter on each result replaces whatever the banner showed before.
        banner.setAdapter(new BannerImageAdapter(bannerList, this));
    }

}
