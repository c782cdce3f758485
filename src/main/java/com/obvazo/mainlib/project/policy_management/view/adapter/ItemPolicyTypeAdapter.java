/*
 * Shows PolicyTypeBean entries as selectable chips using the same item layout as the family chips,
 * with a single checked entry after any click. Each chip displays getCodeValue, but a click
 * reports getCodeName to the listener, so the listener receives the code rather than the visible
 * label. Selection state is kept in the beans' check flags, and onCheck updates them and redraws
 * the whole list before the listener is called.
 */
package com.obvazo.mainlib.project.policy_management.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.PolicyTypeBean;

import java.util.List;

public class ItemPolicyTypeAdapter extends RecyclerView.Adapter{
    /**
     * May be null, in which case getItemCount reports 0.
     */
    List<PolicyTypeBean> list;
    private Context context;
    public ItemPolicyTypeAdapter(Context context, List<PolicyTypeBean> list){
        this.list = list;
        this.context=context;
    }

    public class ViewItemHodle extends RecyclerView.ViewHolder {
        private TextView txt_content;
        private ImageView img;
        public ViewItemHodle(View itemView) {
            super(itemView);
            img= itemView.findViewById(R.id.img);
            txt_content= itemView.findViewById(R.id.txt_content);
        }

    }
    //创建View，被LayoutManager所用
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The same inflated layout is used for every view type, because getItemViewType only
        // numbers positions.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_add_family_layout,
                viewGroup, false);
        return new ViewItemHodle(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewItemHodle){
            initData((ViewItemHodle) holder,list.get(position),position);
        }
    }
    @Override
    public int getItemCount() {
        return list ==null?0: list.size();
    }




    private void initData(ViewItemHodle hodle, PolicyTypeBean entity, int position){
        // The label comes from getCodeValue, while the click callback below passes getCodeName.
        hodle.txt_content.setText(entity.getCodeValue());
        if (entity.isCheck()){
            hodle.txt_content.setTextColor(context.getResources().getColor(R.color.white));
            hodle.txt_content.setBackgroundResource(R.drawable.shape_green_bg_radius3);
        }else {
            hodle.txt_content.setTextColor(context.getResources().getColor(R.color.c_999999));
            hodle.txt_content.setBackgroundResource(R.drawable.shape_gray_white_bg_radius3);
        }
        hodle.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheck(position);
                // The listener is called after onCheck, so the list flags already mark this entry
                // as the only checked one when the code name is delivered.
                if (mOnItemClickListener!=null) mOnItemClickListener.onItemClick(list.get(position).getCodeName());
            }
        });
    }
    /**
     * With four entries and position 2 the flags become false, false, true, false, and
     * notifyDataSetChanged rebinds every row so each chip picks up its new colours.
     */
    public void onCheck(int position){
        list.get(position).setCheck(true);
        for (int i=0;i<list.size();i++){
            if (i!=position)list.get(i).setCheck(false);
        }
        notifyDataSetChanged();
    }
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(String type);
    }
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    public void setmOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type keeps one holder type per row, so holders are only
        // reused for the same position.
        return position;
    }
}
