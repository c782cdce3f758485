package com.obvazo.mainlib.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.mainlib.weight.my_view.FamilyTabView;

/**
 * Binding of activity_title_list_layout, as the data-binding compiler would generate it: one
 * field per view with an id, and the included tips_layout as its own binding.
 */
public abstract class ActivityTitleListLayoutBinding extends ViewDataBinding {
    public final Button confirmButton;
    public final FamilyTabView familyTabView;
    /**
     * include is the binding of the included tips_layout, not a View; reach its root through
     * include.getRoot().
     */
    public final TipsLayoutBinding include;
    public final RecyclerView recycleList;
    public final LinearLayout remindLayout;

    /**
     * The fields are final and set once here, so each view is found once and never looked up
     * again.
     */
    protected ActivityTitleListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             Button confirmButton, FamilyTabView familyTabView, TipsLayoutBinding include,
                                             RecyclerView recycleList, LinearLayout remindLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.familyTabView = familyTabView;
        this.include = include;
        this.recycleList = recycleList;
        this.remindLayout = remindLayout;
    }
}
