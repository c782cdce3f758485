/*
 * Custom view holding a horizontal list of family members plus an add button, with an optional
 * content background colour from XML. setView must run before the list is usable: it installs a
 * horizontal LinearLayoutManager, creates a PolicyUserListAdapter over the given list and wires
 * the add button. That button opens a personal-info dialog when the list is null or empty and
 * otherwise navigates to the add-family route. getAdapter returns null until setView runs.
 */
package com.obvazo.mainlib.weight.my_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvazo.baselib.listener.OnNoDoubleClickListener;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.FamilyBean;
import com.obvazo.mainlib.project.policy_management.view.adapter.PolicyUserListAdapter;
import com.obvazo.mainlib.util.DialogUtils;

import java.util.List;

public class FamilyTabView extends RelativeLayout {

    private LinearLayout lay_content;
    private RecyclerView recycle;
    private ImageView img_add;

    private PolicyUserListAdapter adapter;

    public FamilyTabView(Context context) {
        super(context);
        initView(context);
    }

    public FamilyTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // Attributes are read after initView because initAttrs writes to lay_content, which is
        // only set once the layout is inflated.
        initAttrs(context, attrs);
    }

    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tab_family_layout, this);
        lay_content = findViewById(R.id.lay_content);
        recycle = findViewById(R.id.recycle);
        img_add = findViewById(R.id.img_add);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FamilyTabView);
        if (ta == null) {
            return;
        }
        // -1 is the marker for no colour given, so a colour whose int value is -1 (opaque white)
        // is treated as absent too.
        int color = ta.getColor(R.styleable.FamilyTabView_tab_background, -1);
        if (color != -1) {
            lay_content.setBackgroundColor(color);
        }

        ta.recycle();
    }


    public void setView(Context context, List<FamilyBean> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle.setLayoutManager(layoutManager);

        adapter = new PolicyUserListAdapter(context, list);
        recycle.setAdapter(adapter);

        img_add.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The list checked here is the one passed to setView, so later changes to that
                // same list object are seen at click time.
                if(list == null || list.size() == 0){
                    DialogUtils dialogUtils = new DialogUtils();
                    dialogUtils.showInputMyInfoDialog(context);
                }else{
                    ARouter.getInstance().build("/main/mine/add_family").navigation();
                }

            }
        });
    }

    public PolicyUserListAdapter getAdapter() {
        return adapter;
    }

    public LinearLayout getLay_content() {
        return lay_content;
    }

    public RecyclerView getRecycle() {
        return recycle;
    }
}
