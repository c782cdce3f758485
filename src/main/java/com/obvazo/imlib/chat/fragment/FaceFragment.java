/*
 * Shows the face panel. It inflates the face layout, and once the activity is created it looks up
 * the face-list RecyclerView and then runs initData; subclasses can override both steps.
 */
package com.obvazo.imlib.chat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.imlib.R;
import com.obvazo.imlib.chat.layout.face.FaceListAdapter;

/**
 * 展开表情
 */
public class FaceFragment extends Fragment {
    private RecyclerView recyclerView;
    private FaceListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_face_layout,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout; initView runs before initData so that data setup can use the views it found.
        initView(getView());
        initData();
    }

    protected void initListener() {

    }

    protected void initData() {

    }

    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.Recycler_face_list);
    }
}
