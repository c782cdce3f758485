/*
 * Lays out order detail as sections, each with a title, an optional coloured status and a nested
 * list of label-and-value rows drawn by ItemWarpAdapter. The section named 保单信息 instead nests
 * ItemWarpPolicyAdapter over policyInfoList, which in turn nests ItemWarpAdapter for each policy,
 * giving three levels of lists. Data and DataChildWrap are the plain holders these adapters bind
 * from. Every item reports view type 0, matching the single layout each adapter registers.
 */
package com.obvazo.mainlib.project.order.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvazo.mainlib.R;

import java.util.List;

/**
 * Detail sections, each with a title, an optional status and a nested list; policyInfoList feeds
 * only the section titled with the policy label.
 */
public class OrderDetailAdapter extends BaseMultiItemQuickAdapter<OrderDetailAdapter.Data, BaseViewHolder> {

    /**
     * Held by reference from the constructor and read only when the policy section binds.
     */
    private List<Data> policyInfoList;

    public OrderDetailAdapter(List<Data> data,List<Data> policyInfoList) {
        super(data);
        this.policyInfoList=policyInfoList;
        addItemType(0, R.layout.item_wrap_line);
    }

    @Override
    protected void convert(BaseViewHolder helper, Data item) {
        helper.setText(R.id.title_text, item.name);
        // A null status writes an empty string, so a recycled holder does not keep the previous
        // section's status.
        if(item.status!=null) {
            helper.setText(R.id.status, item.status);
            helper.setTextColor(R.id.status, helper.itemView.getContext().getResources().getColor(item.statusColor));
        }else {
            helper.setText(R.id.status, "");
        }
        // This one section shows policy blocks from policyInfoList instead of its own mList.
        if("保单信息".equals(item.name)) {
            RecyclerView recyclerView = helper.getView(R.id.item_recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext()));
            recyclerView.setAdapter(new ItemWarpPolicyAdapter(policyInfoList));

        }
       else{
            RecyclerView recyclerView = helper.getView(R.id.item_recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext()));
            recyclerView.setAdapter(new ItemWarpAdapter(item.mList));

        }
    }

    public static class Data implements MultiItemEntity {
        public String name;
        public String status;
        /**
         * A colour resource id, resolved through the view's resources, not a packed colour value.
         */
        public int statusColor;
        public List<DataChildWrap> mList;

        /**
         * Set only by the constructor that takes it; ItemWarpPolicyAdapter shows it as the
         * policy's status.
         */
        public String policyStatus;


        public Data(String name, String status, int statusColor, List<DataChildWrap> mList) {
            this.name = name;
            this.status = status;
            this.mList = mList;
            this.statusColor = statusColor;
        }
        public Data(String name,  List<DataChildWrap> mList,String policyStatus) {
            this.name = name;
            this.mList = mList;
            this.policyStatus = policyStatus;
        }


        public Data(String name, List<DataChildWrap> mList) {
            this.name = name;
            this.mList = mList;
        }


        @Override
        public int getItemType() {
            return 0;
        }


    }

    public static class DataChildWrap implements MultiItemEntity {
        public String leftText;
        public String rightText1;
        public int textColor;


        /**
         * Rows built this way use c_666666, and a null value becomes an empty string, so the row
         * starts with text instead of null.
         */
        public DataChildWrap(String leftText, String rightText1) {
            this.leftText = leftText;
            this.rightText1 = rightText1;
            this.textColor = R.color.c_666666;
            if (rightText1==null){
                this.rightText1="";
            }

        }
        public DataChildWrap(String leftText, String rightText1, int textColor) {
            this.leftText = leftText;
            this.rightText1 = rightText1;
            this.textColor = textColor;
            if (rightText1==null){
                this.rightText1="";
            }
        }

        @Override
        public int getItemType() {
            return 0;
        }
    }
}
