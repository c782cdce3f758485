/*
 * Lists family members as role and name rows, or a single empty-state row with a fixed prompt when
 * the caller sets showNull. The showNull flag decides both the row count and the view type, and
 * clicks report the row position to the listener.
 */
package com.obvazo.mainlib.project.policy_management.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.mainlib.R;
import com.obvazo.mainlib.base.baseAdapter.hoder.NullHodler;
import com.obvazo.mainlib.bean.FamilyBean;

import java.util.List;

public class RightMenuAdapter extends RecyclerView.Adapter {
    private LayoutInflater from;

    /**
     * Must not be null, because getItemCount calls size on it directly.
     */
    List<FamilyBean> list;

    /**
     * When true, every position reports type 1 and the count gains one row, so an empty list with
     * this flag set shows exactly one empty-state row.
     */
    private boolean showNull=false;
    public RightMenuAdapter(Context context, List<FamilyBean> list){
        this.list = list;
        this.from = LayoutInflater.from(context);
    }

    public class ViewItemHodle extends RecyclerView.ViewHolder {
        private TextView txt_role,txt_name;

        public ViewItemHodle(View itemView) {
            super(itemView);
            txt_role = itemView.findViewById(R.id.txt_role);
            txt_name = itemView.findViewById(R.id.txt_name);
        }

    }
    //创建View，被LayoutManager所用
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder hodler = null;
        switch (viewType) {
            case 0:
                // Type 0 is used for member rows and type 1 for the empty-state row;
                // getItemViewType produces only these two values.
                hodler = new ViewItemHodle(from.inflate(R.layout.item_policy_sidebar_layout, viewGroup, false));
                break;
            case 1:
                hodler = new NullHodler(from.inflate(R.layout.no_date_layout, viewGroup, false));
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
            // The empty-state holder gets a fixed message and 0.
            hodler.setView("还没有家人数据，赶紧去添加吧",0);
        }
    }
    private int isShowNull(){
        return showNull?1:0;
    }

    public void setShowNull(boolean showNull) {
        this.showNull = showNull;
    }

    @Override
    public int getItemCount() {
        // Example: with 0 members and showNull true the count is 1, and with 4 members and
        // showNull false the count is 4.
        return list.size()+isShowNull();
    }

    @Override
    public int getItemViewType(int position) {
        if (showNull)return 1;
        return 0;
    }

    private void initData(ViewItemHodle hodle, FamilyBean entity, int position){
        // The role text comes from getName and the name text comes from getCustomerMemberName.
        hodle.txt_role.setText(entity.getName());
        hodle.txt_name.setText(entity.getCustomerMemberName());
        hodle.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setmOnItemClickListener must be
                // called before any row can be clicked.
                mOnItemClickListener.onItemClick(position);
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
