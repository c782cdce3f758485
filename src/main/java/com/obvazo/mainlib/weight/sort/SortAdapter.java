/*
 * RecyclerView adapter that shows each SortModel's name as a clickable row and supports a letter
 * index. getSectionForPosition gives the char code of the first letter at a position, and
 * getPositionForSection finds the first row starting with a given code. updateList swaps the whole
 * list and redraws every row.
 */
package com.obvazo.mainlib.weight.sort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.mainlib.R;

import java.util.List;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.ViewHolder> {
    private Context mContext;
    private List<SortModel> mData;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    //点击事件
    public interface OnItemClickListener {
        void onItemClick(SortModel sortModel);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public SortAdapter(Context context, List<SortModel> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mContext = context;
    }

    //创建ViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_company_name, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tvName = view.findViewById(R.id.tvName);
        return viewHolder;
    }

    //绑定ViewHolder
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(mData.get(position).getName());
        //点击事件
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mData.get(position));
                }
            }
        });
    }

    //得到总条数
    @Override
    public int getItemCount() {
        return mData.size();
    }

    //点击监听回调函数
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    //更新数据
    public void updateList(List<SortModel> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    //得到首字母ASCII
    public int getSectionForPosition(int position) {
        // Returns the raw char code, e.g. 65 for letters starting with 'A'; unlike
        // getPositionForSection, no case change is applied.
        return mData.get(position).getLetters().charAt(0);
    }

    //据首字母ASCII得到第一次出现该首字母的位置
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mData.get(i).getLetters();
            // Upper-casing first lets a lower-case letters value match an upper-case section; for
            // example, section 66 ('B') matches "b" or "B". The method returns -1 when no row
            // matches, including for an empty list.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
