/*
 * Custom search bar view that inflates a layout with a back icon, an optional left icon and an
 * edit field, and styles them from XML attributes. Only the two-argument constructor reads
 * attributes; instances created in code keep the layout's defaults. Callers reach the back icon
 * and edit field through the getters to attach their own listeners.
 */
package com.obvazo.mainlib.weight.my_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvazo.mainlib.R;

public class SearchView extends RelativeLayout {
    private ImageView img_back, mLeftIcon;
    private EditText ed_content;
    private LinearLayout lay_search;
    /**
     * Values of the content_position attribute; any other value leaves the search area's gravity
     * unchanged.
     */
    private final static int POSITION_LEFT = 0;
    private final static int POSITION_CENTER = 1;
    private final static int POSITION_RIGHT = 2;


    public SearchView(Context context) {
        super(context);
        initView(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAttrs(context, attrs);
    }

    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.search_view_layout, this);
        img_back = findViewById(R.id.img_back);
        ed_content = findViewById(R.id.ed_content);
        mLeftIcon = findViewById(R.id.img_left);
        lay_search = findViewById(R.id.lay_search);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SearchView);
        if (ta == null) {
            return;
        }
        // A missing hint attribute yields null, which clears any hint the layout set.
        String edHint = ta.getString(R.styleable.SearchView_ed_hint);
        ed_content.setHint(edHint);

        // -1 means no colour given, so opaque white, whose int value is also -1, cannot be applied
        // through this attribute.
        int edBackground = ta.getColor(R.styleable.SearchView_ed_background, -1);
        if (edBackground != -1) {
            lay_search.setBackgroundColor(edBackground);
        }
        // The left icon is shown by default; a supplied drawable replaces the layout's image but
        // does not change its visibility.
        boolean show = ta.getBoolean(R.styleable.SearchView_search_left_img_visible, true);
        mLeftIcon.setVisibility(show ? VISIBLE : GONE);
        Drawable leftIcon = ta.getDrawable(R.styleable.SearchView_search_left_img);
        if (leftIcon != null) {
            mLeftIcon.setImageDrawable(leftIcon);
        }

        int position = ta.getInt(R.styleable.SearchView_content_position, POSITION_LEFT);
        if (position == POSITION_LEFT) {
            lay_search.setGravity(Gravity.LEFT);
        } else if (position == POSITION_CENTER) {
            lay_search.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (position == POSITION_RIGHT) {
            lay_search.setGravity(Gravity.RIGHT);
        }

        ta.recycle();
    }

    public ImageView getImgBack() {
        return img_back;
    }


    public EditText getEdiText() {
        return ed_content;
    }
}
