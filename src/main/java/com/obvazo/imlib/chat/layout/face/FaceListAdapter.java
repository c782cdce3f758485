/*
 * Shows each Emoji's icon bitmap as a grid cell and passes taps to a single listener as a row
 * position. The adapter only reads the list given to its constructor, so the caller maps the
 * reported position back to an Emoji in that same list.
 */
package com.obvazo.imlib.chat.layout.face;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.baselib.chat.face.Emoji;
import com.obvazo.imlib.R;

import java.util.List;

/**
 * The emoji grid of the face panel; a tap reports the emoji's position.
 */
public class FaceListAdapter extends RecyclerView.Adapter<FaceListAdapter.FaceHolder> {
    private final Context mContext;
    private final List<Emoji> mEmojiList;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public FaceListAdapter(Context context, List<Emoji> emojiList) {
        mContext = context;
        mEmojiList = emojiList;
    }

    /**
     * This listener is optional; while it is null, taps on cells are ignored.
     */
    public void setmOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public FaceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FaceHolder(LayoutInflater.from(mContext).inflate(R.layout.item_face_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final FaceHolder holder, int position) {
        holder.faceImage.setImageBitmap(mEmojiList.get(position).getIcon());
        // Each bind attaches a new click listener, which replaces the one left on the recycled
        // view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read from the holder when the tap happens, not taken from
                    // the bind, so a cell that has moved since binding reports where it is now.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEmojiList.size();
    }

    static class FaceHolder extends RecyclerView.ViewHolder {
        final ImageView faceImage;

        FaceHolder(View itemView) {
            super(itemView);
            // item_face_layout must contain face_img, or faceImage is null and binding fails.
            faceImage = itemView.findViewById(R.id.face_img);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }
}
