/*
 * Lists family members and can add one trailing placeholder row. getItemCount adds one slot once
 * setShowNull(true) has been called, getItemViewType marks that slot as type 1, and
 * onCreateViewHolder and onBindViewHolder pick the member holder or the placeholder holder from
 * that type. Member rows show the avatar, names and edit marker, and open a routed screen with the
 * member bean; the placeholder row opens an input dialog. setShowNull does not notify the
 * RecyclerView, so the caller must refresh the adapter for the change in row count to show.
 */
package com.obvazo.mainlib.project.my_family.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvazo.baselib.listener.OnNoDoubleClickListener;
import com.obvazo.baselib.util.glide.GlideUtils;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.FamilyBean;
import com.obvazo.mainlib.util.DialogUtils;

import java.util.List;

public class FamilyListAdapter extends RecyclerView.Adapter {
    List<FamilyBean> list;
    private LayoutInflater from;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Off by default, so the list shows only members until setShowNull(true) is called.
     */
    private boolean showNull = false;
    private Context context;

    public FamilyListAdapter(Context context, List<FamilyBean> list) {
        from = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 0 and 1 come from getItemViewType; any other type would leave this null.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = new ViewItemHolder(from.inflate(R.layout.item_family_list_layout, parent, false));
                break;
            case 1:
                viewHolder = new NullItemHolder(from.inflate(R.layout.item_null_family_list_layout, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewItemHolder) {
            // Only member rows index the list: with three members and the placeholder on,
            // positions 0 to 2 read list items and position 3 binds the placeholder without
            // touching the list.
            initData((ViewItemHolder) holder, list.get(position), position);
        } else if (holder instanceof NullItemHolder) {
            initNullData((NullItemHolder) holder);
        }
    }

    private int isShowNull() {
        return showNull ? 1 : 0;
    }

    public void setShowNull(boolean showNull) {
        this.showNull = showNull;
    }

    @Override
    public int getItemCount() {
        // isShowNull turns the flag into the 0 or 1 added here.
        return list.size() + isShowNull();
    }

    @Override
    public int getItemViewType(int position) {
        // While showNull is set, the one position after the list reports type 1, the placeholder.
        if (showNull && position == list.size())
            return 1;

        return 0;
    }

    public class ViewItemHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView txt_name;
        private TextView txt_tag;
        private ImageView img_edit;

        public ViewItemHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            txt_name = view.findViewById(R.id.txt_name);
            txt_tag = view.findViewById(R.id.txt_tag);
            img_edit = view.findViewById(R.id.img_edit);
        }
    }

    public class NullItemHolder extends RecyclerView.ViewHolder {
        public NullItemHolder(View view) {
            super(view);
        }
    }

    private void initData(ViewItemHolder holder, FamilyBean entity, int position) {
        GlideUtils.showRoundImage(context, entity.getUrl(), holder.img);
        holder.txt_name.setText(entity.getCustomerMemberName());
        holder.txt_tag.setText(entity.getName());
        // An edit flag of 0 shows the edit icon; any other value hides it with INVISIBLE, so the
        // row keeps the icon's space and its layout does not shift.
        holder.img_edit.setVisibility(entity.getEditFlag() == 0 ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Passes the whole bean, which must be Serializable, under the key family_data to
                // the routed screen.
                ARouter.getInstance().build("/main/mine/add_family").withSerializable("family_data", entity).navigation();
            }
        });
    }

    private void initNullData(NullItemHolder holder) {
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                new DialogUtils().showInputMyInfoDialog(context);
            }
        });
    }

    public void setmOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
