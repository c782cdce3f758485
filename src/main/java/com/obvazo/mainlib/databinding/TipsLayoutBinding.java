package com.obvazo.mainlib.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of tips_layout, as the data-binding compiler would generate it: one field per view
 * with an id.
 */
public abstract class TipsLayoutBinding extends ViewDataBinding {
    /**
     * This is the only view with an id in tips_layout; reach the root through getRoot().
     */
    public final TextView txtTips;

    protected TipsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView txtTips) {
        super(_bindingComponent, _root, _localFieldCount);
        this.txtTips = txtTips;
    }
}
