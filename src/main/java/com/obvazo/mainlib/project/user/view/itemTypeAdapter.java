/*
 * Shows the four insurance type entries built by itemSafetyAdapter as icon-and-label items, one
 * per TextImgBean. A checked bean gets the purchased-on icon, and an unchecked one the
 * purchased-off icon.
 */
package com.obvazo.mainlib.project.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.TextImgBean;

import java.util.List;

/**
 * Adapter for the horizontal insurance-type strip inside each purchase row.
 */
public class itemTypeAdapter extends RecyclerView.Adapter {
    /**
     * Must be non-null, as getItemCount calls size on it; itemSafetyAdapter always passes a list
     * of four.
     */
    List<TextImgBean> list;
    private Context context;

    public itemTypeAdapter(Context context, List<TextImgBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A single layout serves all items; viewType is ignored.
        return new ViewItemHodle(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_insurance_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewItemHodle) {
            initData((ViewItemHodle) holder, list.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewItemHodle extends RecyclerView.ViewHolder {
        private TextView txt_type_name;
        private ImageView img_type;

        public ViewItemHodle(View itemView) {
            super(itemView);
            img_type = itemView.findViewById(R.id.img_type);
            txt_type_name = itemView.findViewById(R.id.txt_type_name);
        }
    }

    //点击事件监听器声明
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Icon and text are both set on every bind, so a recycled holder never keeps a previous item's
     * state.
     */
    private void initData(ViewItemHodle hodle, TextImgBean bean, final int position) {
        if (bean.isCheck()) {
            hodle.img_type.setImageResource(R.mipmap.purchased_on);
        } else {
            hodle.img_type.setImageResource(R.mipmap.purchased_off);
        }
        hodle.txt_type_name.setText(bean.getContent());
        hodle.txt_type_name.setText(bean.getContent());
    }


    //设置点击事件监听器
    public void setmOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public int getItemViewType(int position) {
        // Returns the position as the view type, so each holder serves only its own position when
        // recycled.
        return position;
    }
}
