/*
 * Adapter for a list of strings that inflates one tab layout per item and passes each bound row to
 * initData with its string and position. getItemViewType returns the position, so every row is its
 * own view type and a holder is only reused at the position it was created for. onCreateViewHolder
 * ignores the type and always builds the same holder.
 */
package com.obvazo.mainlib.project.my_family.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.mainlib.R;

import java.util.List;

public class PolicyTypeListAdapter extends RecyclerView.Adapter {
    List<String> list;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context context;

    public PolicyTypeListAdapter(Context context, List<String> list) {
        this.list = list;
        this.context = context;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int data);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        viewHolder = new ViewItemHodle(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_policy_tab_layout, parent, false));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewItemHodle) {
            // getItemCount returned the list size, so position is a valid index into the list as
            // long as the list has not changed without a notify.
            initData((ViewItemHodle) holder, list.get(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewItemHodle extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView txt_policy_name;
        private TextView txt_policy_num;

        public ViewItemHodle(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            txt_policy_name = view.findViewById(R.id.txt_policy_name);
            txt_policy_num = view.findViewById(R.id.txt_policy_num);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter can be built and attached before any
        // data is set.
        return list == null ? 0 : list.size();
    }

    private void initData(ViewItemHodle hodle, String item, int position) {
    }

    private void onCheck(int position) {
    }


    public void setmOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
