/*
 * Maps the two views of the tips layout and runs an empty binding cycle: invalidateAll sets the
 * single dirty bit and asks for a rebind, hasPendingBindings reports that bit, and executeBindings
 * only clears it, since there are no variables or observed fields to write.
 */
package com.obvazo.mainlib.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.obvazo.mainlib.R;

/**
 * Implementation of TipsLayoutBinding, as the data-binding compiler would generate it for a
 * layout with no variables: it maps the views and has nothing to bind.
 */
public class TipsLayoutBindingImpl extends TipsLayoutBinding {
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_tips, 1);
    }

    private final LinearLayout mboundView0;
    /**
     * Starts with all bits set; invalidateAll narrows it to bit 1 and executeBindings sets it to
     * 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public TipsLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: 0 is the root LinearLayout and 1 the text view; null means there are no
        // includes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private TipsLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock as the writes, so a check from another thread sees the
            // latest flag.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
