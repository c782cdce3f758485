/*
 * Serves ViewPager2 pages from a caller-built fragment list; the adapter keeps the list reference,
 * so the page count tracks that list's size.
 */
package com.obvazo.mainlib.project.order.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * Pages of the order screen's ViewPager2, one fragment per order status tab.
 */
public class DataFragmentAdapter extends FragmentStateAdapter {

    private List<Fragment> list;

    public DataFragmentAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> list) {
        super(fragmentActivity);
        this.list = list;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the list's own instance rather than creating one; position must lie within the
        // list.
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
