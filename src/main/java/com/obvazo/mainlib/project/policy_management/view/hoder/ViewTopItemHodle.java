/*
 * Shows a list of FamilyBean entries in the FamilyTabView of one RecyclerView row. The constructor
 * keeps the row's context and tab view, and setView later passes both to that tab view.
 */
package com.obvazo.mainlib.project.policy_management.view.hoder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.FamilyBean;
import com.obvazo.mainlib.weight.my_view.FamilyTabView;

import java.util.List;

public class ViewTopItemHodle extends RecyclerView.ViewHolder {


    private Context context;
    public FamilyTabView familyTabView;

    public ViewTopItemHodle(View itemView) {
        super(itemView);
        context = itemView.getContext();
        familyTabView = itemView.findViewById(R.id.family_tab_view);
    }


    public void setView(List<FamilyBean> familyList) {
        familyTabView.setView(context, familyList);
        // The adapter is refreshed right after setView so the tab view redraws with the new list.
        familyTabView.getAdapter().notifyDataSetChanged();
    }
}
