/*
 * Shows one card per policy category of a family. Each row gets the category name, a count
 * formatted into the policy_num string, a description, an on or off icon chosen by the count, and
 * a background picked by the adapter-wide color set through setColor. There is only one layout,
 * but getItemViewType returns the position, so RecyclerView treats every row as its own type and
 * reuses a holder only at the same position.
 */
package com.obvazo.mainlib.project.my_family.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.FamilyPolicyInfoBean;

import java.util.List;

public class MyFamilyAdapter extends RecyclerView.Adapter {
    List<FamilyPolicyInfoBean.DataListBean> list;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context context;

    public MyFamilyAdapter(Context context, List<FamilyPolicyInfoBean.DataListBean> list) {
        this.list = list;
        this.context = context;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int data);
    }

    /**
     * Values 0 to 3 each pick one of four light rounded background drawables; any other value
     * leaves the background the layout or an earlier bind gave the row.
     */
    private int color = 0;

    public void setColor(int color) {
        // Does not notify the RecyclerView, so rows already bound keep their old background until
        // they are bound again.
        this.color = color;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        viewHolder = new ViewItemHodle(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_policy_layout, parent, false));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewItemHodle) {
            initData((ViewItemHodle) holder, list.get(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewItemHodle extends RecyclerView.ViewHolder {
        private ImageView img;
        private RelativeLayout re_all;
        private TextView txt_policy_name;
        private TextView txt_policy_num;
        private TextView txt_policy_desc;

        public ViewItemHodle(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            re_all = view.findViewById(R.id.re_all);
            txt_policy_name = view.findViewById(R.id.txt_policy_name);
            txt_policy_num = view.findViewById(R.id.txt_policy_num);
            txt_policy_desc = view.findViewById(R.id.txt_policy_desc);
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null here, as size() is called on it directly.
        return list.size();
    }

    private void initData(ViewItemHodle hodle, FamilyPolicyInfoBean.DataListBean bean, int position) {
        hodle.txt_policy_name.setText(bean.getCodeValue());
        // The count is turned into a String before formatting, so a count of 2 becomes "2" and is
        // inserted into the policy_num text.
        hodle.txt_policy_num.setText(String.format(context.getString(R.string.policy_num), bean.getCounts() + ""));
        hodle.txt_policy_desc.setText(bean.getText());
        // Any positive count shows the on icon; zero or a negative count shows the off icon.
        if (bean.getCounts() > 0) {
            hodle.img.setImageResource(R.mipmap.have_on);
        } else {
            hodle.img.setImageResource(R.mipmap.have_off);
        }
        if (color == 0) {
            hodle.re_all.setBackground(context.getResources().getDrawable(R.drawable.shape_light_green_bg_radius5));
        } else if (color == 1) {
            hodle.re_all.setBackground(context.getResources().getDrawable(R.drawable.shape_light_blue_bg_radius5));
        } else if (color == 2) {
            hodle.re_all.setBackground(context.getResources().getDrawable(R.drawable.shape_light_org_bg_radius5));
        } else if (color == 3) {
            hodle.re_all.setBackground(context.getResources().getDrawable(R.drawable.shape_light_yelleo_bg_radius5));
        }
    }

    public void setmOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
