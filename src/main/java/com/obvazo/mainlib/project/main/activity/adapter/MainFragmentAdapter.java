/*
 * Feeds a ViewPager2 from a fragment list supplied by the caller, so page i shows element i of
 * that list.
 */
package com.obvazo.mainlib.project.main.activity.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * The main screen's tabs, one fragment a page.
 */
public class MainFragmentAdapter extends FragmentStateAdapter {
    private final List<Fragment> list;

    public MainFragmentAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> list) {
        super(fragmentActivity);
        this.list = list;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Hands back the stored instance itself; a position outside the list throws
        // IndexOutOfBoundsException.
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
