/*
 * Shows a row of family member avatars with names, in which the selected member is drawn larger
 * and in bold. A row's avatar is loaded through Glide either from a local resource id or from a
 * URL. Clicking the placeholder entry, whose image is the family_null resource, opens an input
 * dialog rather than changing the selection. Clicking any other entry makes it the only checked
 * one, redraws the list and reports the position.
 */
package com.obvazo.mainlib.project.policy_management.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.baselib.util.DisplayUtils;
import com.obvazo.baselib.util.glide.GlideUtils;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.FamilyBean;
import com.obvazo.mainlib.util.DialogUtils;

import java.util.List;

public class PolicyUserListAdapter extends RecyclerView.Adapter{
    /**
     * May be null, in which case getItemCount reports 0.
     */
    List<FamilyBean> list;
    private Context context;
    public PolicyUserListAdapter(Context context, List<FamilyBean> list){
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
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_policy_user_top_layout,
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




    private void initData(ViewItemHodle hodle, FamilyBean entity, int position){
        // A non-zero getImg is treated as a drawable resource id and loaded with an explicit 32 by
        // 32 size; otherwise the avatar is loaded from getUrl.
        if (entity.getImg()!=0){
            GlideUtils.showRoundImage(context,entity.getImg(),hodle.img,32,32);
        }else{
            GlideUtils.showRoundImage(context,entity.getUrl(),hodle.img);
        }
        // Names longer than 4 characters are cut to 4 plus "...", so "ABCDEF" becomes "ABCD...".
        String name=entity.getCustomerMemberName().length()>4?entity.getCustomerMemberName().substring(0, 4)+"...":entity.getCustomerMemberName();
        hodle.txt_content.setText(name);
        // The existing layout params are changed in place and then set again below, so the view
        // requests a new layout at the new size.
        ViewGroup.LayoutParams layoutParams = hodle.img.getLayoutParams();
        if (entity.isCheck()){
            hodle.txt_content.setTextColor(context.getResources().getColor(R.color.c_black));
            hodle.txt_content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // The checked member's avatar is 40dp square and the others are 38dp, and DisplayUtils
            // converts these dp values to pixels for this context.
            layoutParams.width = DisplayUtils.dip2px(context,40f);
            layoutParams.height = DisplayUtils.dip2px(context,40f);
        }else{
            hodle.txt_content.setTextColor(context.getResources().getColor(R.color.c_666666));
            hodle.txt_content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            layoutParams.width = DisplayUtils.dip2px(context,38f);
            layoutParams.height = DisplayUtils.dip2px(context,38f);
        }
        hodle.img.setLayoutParams(layoutParams);
        hodle.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder entry is recognised by its resource id, and clicking it never
                // changes the check flags or calls the listener.
                if (entity.getImg()==R.mipmap.family_null){
                    DialogUtils dialogUtils=new DialogUtils();
                    dialogUtils.showInputMyInfoDialog(context);
                }else{
                    onCheck(position);
                    if (mOnItemClickListener!=null) mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }
    /**
     * Single selection: for example, with 3 members and position 0 the flags become true, false,
     * false, and notifyDataSetChanged rebinds every row so sizes and fonts update.
     */
    private void onCheck(int position){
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
    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }
}
