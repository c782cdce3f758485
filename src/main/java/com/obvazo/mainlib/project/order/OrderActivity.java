/*
 * Order list screen with four tabs over a ViewPager2: initData builds one OrderListFragment per
 * tab and a matching list of tab titles, then hands the fragments to DataFragmentAdapter.
 * TabLayoutMediator keeps the tabs and pages in step and names each tab from the title list.
 */
package com.obvazo.mainlib.project.order;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.project.order.adapter.DataFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/mine/my_order")
public class OrderActivity extends BaseActivity {

    private ViewPager2 viewPager2;
    private TabLayout mTabLayout;
    private List<TabItemData> mTitleLists;

    List<Fragment> mList;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_order_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTabLayout = this.findViewById(R.id.tab_layout);
        viewPager2 = this.findViewById(R.id.view_pager);
    }

    @Override
    protected void initData() {
        initCustomerOrder();
    }

    private void initCustomerOrder() {
        mTitleLists = getOrderTabs();

        mList = new ArrayList<>();
        // The constructor arguments 8 to 11 are passed as is; the fragment at index i is shown
        // under the title at the same index in getOrderTabs.
        mList.add(new OrderListFragment(8));
        mList.add(new OrderListFragment(9));
        mList.add(new OrderListFragment(10));
        mList.add(new OrderListFragment(11));
        DataFragmentAdapter mDataFragmentAdapter = new DataFragmentAdapter(this, mList);
        viewPager2.setAdapter(mDataFragmentAdapter);
        // attach() must come after setAdapter, since the mediator needs the pager's adapter; it
        // creates one tab per adapter item, and each tab asks mTitleLists for its position, so the
        // title list must be at least as long as mList or onConfigureTab throws
        // IndexOutOfBoundsException.
        new TabLayoutMediator(mTabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(mTitleLists.get(position).name);
            }
        }).attach();
    }

    private List<TabItemData> getOrderTabs() {
        List<TabItemData> list = new ArrayList<>();
        TabItemData tabItemData = new TabItemData();
        tabItemData.name = "待支付";
        list.add(tabItemData);
        TabItemData tabItemData2 = new TabItemData();
        tabItemData2.name = "已完成";
        list.add(tabItemData2);
        TabItemData tabItemData3 = new TabItemData();
        tabItemData3.name = "已退款/犹退";
        list.add(tabItemData3);
        TabItemData tabItemData4 = new TabItemData();
        tabItemData4.name = "已关闭";
        list.add(tabItemData4);
        return list;
    }

    /**
     * Holds only the text shown on one tab.
     */
    class TabItemData {
        String name;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean IsTitle() {
        return true;
    }

    @Override
    public String getTitleLabel() {
        return "订单信息";
    }
}
