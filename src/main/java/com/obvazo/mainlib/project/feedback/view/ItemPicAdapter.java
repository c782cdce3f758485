/*
 * Shows the chosen photos in a grid, followed by an optional trailing "add" cell. The photo list
 * is the caller's own instance, so removals made here change the caller's data too. View type 0 is
 * a photo row with a delete button, and type 1 is the add cell at position list.size(). Taps are
 * forwarded to the listener set with setmOnItemClickListener.
 */
package com.obvazo.mainlib.project.feedback.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.baselib.bean.FileBean;
import com.obvazo.baselib.util.glide.GlideUtils;
import com.obvazo.mainlib.R;

import java.util.List;

public class ItemPicAdapter extends RecyclerView.Adapter {
    private  OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private LayoutInflater from;
    private List<FileBean> list;
    private Context context;
    /**
     * When true, getItemCount includes one extra slot for the add cell after the photos.
     */
    private boolean isAdd =true;
    public ItemPicAdapter(Context context, List<FileBean> list) {
        from = LayoutInflater.from(context);
        this.list = list;
        this.context=context;
    }
    public class ViewItemHodle extends RecyclerView.ViewHolder {
        private ImageView img;
        private RelativeLayout re_delete;
        public ViewItemHodle(View itemView) {
            super(itemView);
            img=itemView.findViewById(R.id.img);
            re_delete=itemView.findViewById(R.id.re_delete);
        }
    }

    public class ViewAddHodle extends RecyclerView.ViewHolder{
        private ImageView img;
        public ViewAddHodle(View itemView) {
            super(itemView);
            img=itemView.findViewById(R.id.img);
        }
    }

      /*添加一个RecyclerView的点击事件   接口回调*/
    public interface OnRecyclerViewItemClickListener{
        void onItemClick(int n);
        void onAddImg();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the photo layout and type 1 inflates the add-cell layout, matching
        // getItemViewType.
        switch (viewType) {
            case 0:
                View picView = from.inflate(R.layout.item_pic_layout, parent, false);
                return new ViewItemHodle(picView);
            case 1:
                View addView = from.inflate(R.layout.item_add_pic_layout, parent, false);
                return new ViewAddHodle(addView);
        }
        return null;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The binding is chosen by the holder's class, so only photo rows index into the list.
        if(holder instanceof ViewItemHodle){
            initData((ViewItemHodle)holder,list.get(position),position);
        }else if(holder instanceof  ViewAddHodle){
            initAddData((ViewAddHodle)holder);
        }
    }
    @Override
    public int getItemCount() {
        // Example: with 2 photos and isAdd true there are 3 items, and the third is the add cell.
        // With 4 photos and isAdd false there are exactly 4. A null list still counts the single
        // add slot.
        return list==null?1:(list.size()+isAdd());
    }
    @Override
    public int getItemViewType(int position) {
        // Only the slot just past the last photo is the add cell; when isAdd is false that
        // position is never counted, so it never appears.
        if(position==list.size()){
            return 1;
        }
        return 0;
    }

    private int isAdd(){
        return isAdd==true?1:0;
    }
    public void setIsAdd(boolean isAdd){
        this.isAdd=isAdd;
    }

    private void initData(ViewItemHodle hodle,FileBean bean, int position){
        // The photo is loaded from the bean's path with centre-crop and rounded corners.
        GlideUtils.showCenterCropRadiusImage(context,bean.getPath(),hodle.img);
        // A tap on the row reports the position it was bound with.
        hodle.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });

        hodle.re_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at the tap: a row not laid out again since the last removal
                // has none, and its tap is ignored.
                int at = hodle.getAdapterPosition();
                if (at == RecyclerView.NO_POSITION) {
                    return;
                }
                list.remove(at);
                // Dropping below four photos brings the add cell back. For example, deleting one
                // of 4 leaves 3 photos plus the add cell at position 3.
                if(list.size()<4){
                    isAdd=true;
                }
                // A full refresh rebinds every row, so their stored positions and the add cell
                // match the shortened list.
                notifyDataSetChanged();
            }
        });
    }

    private void initAddData(ViewAddHodle hodle){
        // The add cell only tells the listener, which picks the photos; nothing is added here.
        hodle.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onAddImg();
                }
            }
        });
    }

    public void setmOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }
}
