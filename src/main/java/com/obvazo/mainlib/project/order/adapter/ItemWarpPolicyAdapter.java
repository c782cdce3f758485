/*
 * Binds one policy block: its policyStatus text and, inside it, a nested list of that policy's
 * mList rows drawn by ItemWarpAdapter.
 */
package com.obvazo.mainlib.project.order.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvazo.mainlib.R;

import java.util.List;

public class ItemWarpPolicyAdapter extends BaseMultiItemQuickAdapter<OrderDetailAdapter.Data, BaseViewHolder> {


    public ItemWarpPolicyAdapter(List<OrderDetailAdapter.Data> data) {
        super(data);
        addItemType(0, R.layout.item_wrap_policy_layout);

    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailAdapter.Data item) {
        helper.setText(R.id.txt_policy_status,item.policyStatus);
        // Each bind sets a fresh layout manager and adapter on the inner list, so a recycled
        // holder shows only the new item's rows.
        RecyclerView recyclerView=helper.getView(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext()));
        recyclerView.setAdapter(new ItemWarpAdapter(item.mList));
    }




}
