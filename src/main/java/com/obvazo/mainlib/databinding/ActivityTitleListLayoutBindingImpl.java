/*
 * Binds a layout with no variables, so its dirty-flag cycle only clears its own flag and forwards
 * work to the included tips binding. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each also act on include, and the constructor ends with invalidateAll so a first
 * binding pass is scheduled.
 */
package com.obvazo.mainlib.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.mainlib.R;
import com.obvazo.mainlib.weight.my_view.FamilyTabView;

/**
 * Implementation of ActivityTitleListLayoutBinding, as the data-binding compiler would generate
 * it for a layout with no variables: the views are mapped by id, the include (under the view
 * tagged binding_1) gets its TipsLayoutBinding, and the include's bindings run with this one's.
 */
public class ActivityTitleListLayoutBindingImpl extends ActivityTitleListLayoutBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Seven slots: 0 is the root FrameLayout, 1 the LinearLayout holding the include, 2 the
        // included binding, and 3 to 6 the views with ids.
        sIncludes = new IncludedLayouts(7);
        sIncludes.setIncludes(1, new String[]{"tips_layout"}, new int[]{2}, new int[]{R.layout.tips_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.family_tab_view, 3);
        sViewsWithIds.put(R.id.recycle_list, 4);
        sViewsWithIds.put(R.id.remind_layout, 5);
        sViewsWithIds.put(R.id.confirm_button, 6);
    }

    private final FrameLayout mboundView0;
    private final LinearLayout mboundView1;
    /**
     * All bits set at start; invalidateAll in the constructor narrows it to bit 1, and
     * executeBindings clears it to 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityTitleListLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityTitleListLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[6], (FamilyTabView) bindings[3],
                (TipsLayoutBinding) bindings[2], (RecyclerView) bindings[4], (LinearLayout) bindings[5]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.include);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        include.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own flags are checked first and only when they are clear does the include decide, so
            // the answer is true if either side has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return include.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout has no variables, so every id is rejected with false.
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        include.setLifecycleOwner(lifecycleOwner);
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
        // Nothing of its own to set, so the only work is running the include's pending bindings.
        executeBindingsOn(include);
    }
}
