/*
 * Hosts the chat screen's more-options panel by inflating its layout, then calls three empty hooks
 * in order for subclasses to fill in: initView with the root view, then initData, then
 * initListener.
 */
package com.obvazo.imlib.chat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obvazo.imlib.R;

/**
 * 聊天-更多布局
 */
public class MoreLayoutFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more_layout,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so getView() returns the inflated layout rather than null.
        initView(getView());
        initData();
        initListener();
    }

    protected void initView(View view) {
    }

    protected void initData() {
    }

    protected void initListener() {
    }
}
