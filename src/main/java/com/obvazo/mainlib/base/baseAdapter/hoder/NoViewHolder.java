/*
 * RecyclerView holder for a row whose view contains a LinearLayout with id lay_no_more, found once
 * in the constructor and kept in lay_noMore.
 */
package com.obvazo.mainlib.base.baseAdapter.hoder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.mainlib.R;

/**
 * @describe 无更多
 */
public class NoViewHolder extends RecyclerView.ViewHolder {

    LinearLayout lay_noMore;

    public NoViewHolder(View itemView) {
        super(itemView);
        lay_noMore = itemView.findViewById(R.id.lay_no_more);
    }


}
