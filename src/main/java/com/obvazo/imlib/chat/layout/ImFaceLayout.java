/*
 * Shows the emoji panel: a RecyclerView filled with FaceManager's emoji list and a delete button.
 * A tapped position is mapped back to its Emoji in the same list and handed to
 * OnEmojiClickListener, and the delete button calls onEmojiDelete. The listener is checked only at
 * click time, so it can be set after construction, and clicks before then are ignored.
 */
package com.obvazo.imlib.chat.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.baselib.chat.face.Emoji;
import com.obvazo.baselib.chat.face.FaceManager;
import com.obvazo.imlib.R;
import com.obvazo.imlib.chat.layout.face.FaceListAdapter;

import java.util.List;

public class ImFaceLayout extends RelativeLayout {

    private RecyclerView recyclerView;
    private FaceListAdapter adapter;
    private RelativeLayout re_delete;
    private OnEmojiClickListener listener;

    public void setEmojiListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    public ImFaceLayout(Context context) {
        super(context);
        initView(context);
    }

    public ImFaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ImFaceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void  initView(Context context){
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_face_layout, this);
        recyclerView=findViewById(R.id.Recycler_face_list);
        re_delete=findViewById(R.id.re_delete);
        initData();

    }

    protected void initData() {
        // The adapter and the click handler share this one list, so each position the adapter
        // reports indexes the Emoji that was displayed there.
        final List<Emoji> emojiList = FaceManager.getEmojiList();
        adapter=new FaceListAdapter(getContext(),emojiList);
        recyclerView.setAdapter(adapter);
        adapter.setmOnItemClickListener(new FaceListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (listener != null) {
                    listener.onEmojiClick(emojiList.get(position));
                }
            }
        });

        re_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener !=null){
                    listener.onEmojiDelete();
                }
            }
        });
    }


    /**
     * Receives either a chosen emoji or a request to delete input; the layout itself never edits
     * any text.
     */
    public interface OnEmojiClickListener {
        void onEmojiClick(Emoji mEmoji);
        void onEmojiDelete();
    }
}
