/*
 * Shows a list of FamilyBean names as selectable chips in which a click leaves only the clicked
 * row checked. The check flags are stored on the FamilyBean objects in the list given to the
 * constructor, so the caller's list reflects each selection. A click first updates those flags
 * through onCheck, which redraws every row, and then reports the clicked position to the optional
 * listener.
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
import com.obvazo.mainlib.bean.FamilyBean;

import java.util.List;

public class ItemAddFamilyAdapter extends RecyclerView.Adapter{
    /**
     * May be null, in which case getItemCount reports 0 and nothing is bound.
     */
    List<FamilyBean> list;
    private Context context;
    public ItemAddFamilyAdapter(Context context, List<FamilyBean> list){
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




    /**
     * Both branches set the text colour and the background, so rebinding a row after a selection
     * change fully replaces its previous look.
     */
    private void initData(ViewItemHodle hodle, FamilyBean entity, int position){
        hodle.txt_content.setText(entity.getName());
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
                // onCheck runs before the listener, so a listener that reads the list already sees
                // the new check flags.
                onCheck(position);
                if (mOnItemClickListener!=null) mOnItemClickListener.onItemClick(position);
            }
        });
    }
    /**
     * For example, with three rows and position 1 the flags become false, true, false;
     * notifyDataSetChanged then rebinds all rows, which repaints the row that was checked before.
     */
    public void onCheck(int position){
        list.get(position).setCheck(true);
        for (int i=0;i<list.size();i++){
            if (i!=position)list.get(i).setCheck(false);
        }
        notifyDataSetChanged();
    }
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    public void setmOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
