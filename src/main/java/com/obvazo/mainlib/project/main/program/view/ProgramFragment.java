/*
 * Inflates the case layout through the base fragment's layout hook and leaves the view, data,
 * listener and lazy-load hooks empty, so the fragment shows only that static layout.
 */
package com.obvazo.mainlib.project.main.program.view;

import android.os.Bundle;
import android.view.View;

import com.obvazo.baselib.base.baseActivity.BaseFragment;
import com.obvazo.mainlib.R;

/**
 * 方案
 */
public class ProgramFragment extends BaseFragment {


    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_case_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void lazyLoad() {

    }
}
