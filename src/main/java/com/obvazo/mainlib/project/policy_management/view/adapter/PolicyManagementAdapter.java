/*
 * Lists PolicyBean rows and can show either an empty-state row or a trailing no-more-data row,
 * controlled by two flags that the caller sets. getItemCount and getItemViewType together choose
 * the layout: type 0 for a policy row, type 1 for the empty-state row, and type 2 for the footer
 * at index list.size(). Each policy row combines a status label with a colour, a payment label, a
 * coverage-period label and truncated names into two formatted strings from resources. A click
 * reports the row position to the optional listener.
 */
package com.obvazo.mainlib.project.policy_management.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.baselib.util.TextUtil;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.base.baseAdapter.hoder.NoViewHolder;
import com.obvazo.mainlib.base.baseAdapter.hoder.NullHodler;
import com.obvazo.mainlib.bean.PolicyBean;

import java.io.Serializable;
import java.util.List;

public class PolicyManagementAdapter extends RecyclerView.Adapter implements Serializable {
    private LayoutInflater from;
    private List<PolicyBean> list;
    private Context context;
    /**
     * When true, getItemViewType returns 1 for every position and getItemCount adds one row while
     * ignoring IsNoData.
     */
    private boolean showNull=false;
    /**
     * When true and showNull is false, one extra row is counted after the policies and is shown as
     * the no-more-data footer.
     */
    private boolean IsNoData;

    public PolicyManagementAdapter(Context context, List<PolicyBean> list) {
        this.from = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }
    /**
     * Only replaces the reference and makes no notify call, so the caller must notify the adapter
     * itself before the new list appears.
     */
    public void initData(List<PolicyBean> list) {
        this.list = list;
    }

    public class ViewItemHodle extends RecyclerView.ViewHolder {
        private TextView txt_title,txt_status,txt_left,txt_right;

        public ViewItemHodle(View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_status = itemView.findViewById(R.id.txt_status);
            txt_left = itemView.findViewById(R.id.txt_left);
            txt_right = itemView.findViewById(R.id.txt_right);
        }

    }
    //创建View，被LayoutManager所用
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder hodler = null;
        // Only types 0, 1 and 2 are produced by getItemViewType, and each one maps to its own
        // layout and holder class here.
        switch (viewType) {
            case 0:
                hodler = new ViewItemHodle(from.inflate(R.layout.item_policy_layout, viewGroup, false));
                break;
            case 1:
                hodler = new NullHodler(from.inflate(R.layout.no_date_layout, viewGroup, false));
                break;
            case 2:
                hodler = new NoViewHolder(from.inflate(R.layout.no_more_data_layout, viewGroup, false));
                break;

        }
        return hodler;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewItemHodle){
            initData((ViewItemHodle) holder,list.get(position),position);
        }else if (holder instanceof NullHodler){
            NullHodler hodler= (NullHodler) holder;
            // Only the empty-state row gets a message; the footer holder is created with its
            // layout and is not bound.
            hodler.setView("还没有保单",0);
        }
    }

    @Override
    public int getItemCount() {
        // Example: with 5 policies, showNull false and IsNoData true, the count is 5 + 0 + 1 = 6,
        // and position 5 becomes the footer; with an empty list and showNull true, the count is 0
        // + 1 = 1.
        return showNull?list.size()+isShowNull(): list.size()+isShowNull()+isNoData();
    }

    @Override
    public int getItemViewType(int position) {
        if (showNull){
            return 1;
        }
        // Index list.size() exists only when the no-more-data row was counted, so this marks the
        // footer position.
        if (position==list.size()){
            return 2;
        }
        return 0;
    }
    private int isShowNull(){
        return showNull?1:0;
    }
    public void setShowNull(boolean showNull) {
        this.showNull = showNull;
    }
    private int isNoData(){
        return IsNoData?1:0;
    }
    public void setNoData(boolean noData) {
        IsNoData = noData;
    }
    private void initData(ViewItemHodle hodle, PolicyBean entity, int position){
        hodle.txt_title.setText(entity.getProductName());
        // Status text and colour are set only when a status is present; otherwise the text is
        // cleared, so a recycled view doesn't keep the previous row's status.
        if (TextUtil.isString(entity.getPolicyStatus())){
            hodle.txt_status.setText(entity.getPolicyStatus());
            // Only this exact status string gets the green colour, and every other non-empty
            // status is shown in blue.
            if (entity.getPolicyStatus().equals("保障中")){
                hodle.txt_status.setTextColor(context.getResources().getColor(R.color.c_green));
            }else {
                hodle.txt_status.setTextColor(context.getResources().getColor(R.color.c_blue));
            }
        } else {
            hodle.txt_status.setText("");
        }
        String payMent="";
        // Payment codes 1, 2 and 3 each map to a fixed label, and any other value falls back to a
        // generic label.
        if (entity.getPayment()==1) {
            payMent="年缴";
        }else if (entity.getPayment()==2) {
            payMent="月缴";
        }else if (entity.getPayment()==3) {
            payMent="趸缴";
        }else{
            payMent="其他";
        }
        String time="";
        // The unit letter decides the form of the period: y, m and d append a unit to the number,
        // a produces an age limit (period 60 gives 至60岁), z gives a fixed lifetime label and
        // ignores the period, and anything else gives a placeholder.
        if (entity.getEnsureUnit().equals("y")) {
            time=entity.getEnsurePeriod()+"年";
        }else if (entity.getEnsureUnit().equals("m")) {
            time=entity.getEnsurePeriod()+"月";
        }else if (entity.getEnsureUnit().equals("d")) {
            time=entity.getEnsurePeriod()+"天";
        }else if (entity.getEnsureUnit().equals("a")) {
            time="至"+entity.getEnsurePeriod()+"岁";
        }else if (entity.getEnsureUnit().equals("z")) {
            time="终身";
        }else{
            time="暂无";
        }
        // Values are cut to a prefix plus "...": the product type name is kept to 6 characters,
        // while member and role names are kept to 3, so "ABCDE" becomes "ABC..." and a name of
        // exactly 3 characters is kept unchanged.
        String productExts=entity.getProductTypeName().length()>6?entity.getProductTypeName().substring(0, 6)+"...":entity.getProductTypeName();
        String name=entity.getCustomerMemberName().length()>3?entity.getCustomerMemberName().substring(0, 3)+"...":entity.getCustomerMemberName();
        String role=entity.getMemberRoleName().length()>3?entity.getMemberRoleName().substring(0, 3)+"...":entity.getMemberRoleName();
        // The format string is expected to take four arguments, in the order type, name, role and
        // premium.
        hodle.txt_left.setText(String.format(context.getResources().getString(R.string.policy_left),
                productExts ,name,role,entity.getPremiumString()+""));
        hodle.txt_right.setText(String.format(context.getResources().getString(R.string.policy_right),
                time ,entity.getEffectiveDate(),payMent));
        hodle.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed here is the one captured when the row was bound.
                if (mOnItemClickListener!=null) mOnItemClickListener.onItemClick(position);
            }
        });
    }
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    public void setmOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
