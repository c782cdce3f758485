/*
 * Wraps a platform Dialog with no title bar and a transparent window background, so the inflated
 * layout draws the whole visible shape. Setters return this for chaining and act on the window or
 * on views found in the content view. Clicks of registered views all go through one handler. It
 * first notifies the listener for listened ids, then dismisses for cancel ids; a view in both sets
 * does both, in that order.
 */
package com.obvazo.baselib.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * A dialog built from a layout, set up fluently: texts by view id, the views that close it, and a
 * listener for the views that act.
 */
public class LDialog {
    private final Dialog dialog;
    private final View contentView;
    /**
     * A set, so registering the same id twice has no extra effect.
     */
    private final Set<Integer> cancelIds = new HashSet<>();
    /**
     * Only one listener is kept; each setOnClickListener call replaces it.
     */
    private DialogOnClickListener listener;
    /**
     * Ids accumulate over calls, so ids from an earlier setOnClickListener report to the latest
     * listener.
     */
    private final Set<Integer> listenedIds = new HashSet<>();

    private LDialog(Context context, int layoutRes) {
        dialog = new Dialog(context);
        // The window feature has to be requested before setContentView, as the platform requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent, so the root's layout_ attributes are not applied as layout
        // params.
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        // With no window, this and each window setter below do nothing.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static LDialog newInstance(Context context, int layoutRes) {
        return new LDialog(context, layoutRes);
    }

    public LDialog setMaskValue(float value) {
        Window window = dialog.getWindow();
        if (window != null) {
            // FLAG_DIM_BEHIND makes the dim amount take effect; the amount runs from 0, no dim, to
            // 1, fully dark, for example 0.5f from DialogUtils.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(value);
        }
        return this;
    }

    public LDialog setText(int viewId, String text) {
        ((TextView) contentView.findViewById(viewId)).setText(text);
        return this;
    }

    public LDialog setCancelBtn(int... viewIds) {
        for (int id : viewIds) {
            cancelIds.add(id);
            // The same handler as setOnClickListener installs, so a view registered by both calls
            // checks both sets on one click.
            contentView.findViewById(id).setOnClickListener(this::onViewClick);
        }
        return this;
    }

    public LDialog setGravity(int gravity) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
        return this;
    }

    /**
     * "scale" gives the dialog the platform's zoom-in animation; other names leave it as it is.
     */
    public LDialog setAnimations(String animations) {
        Window window = dialog.getWindow();
        if (window != null && "scale".equals(animations)) {
            window.setWindowAnimations(android.R.style.Animation_Dialog);
        }
        return this;
    }

    public void setOnClickListener(DialogOnClickListener listener, int... viewIds) {
        this.listener = listener;
        for (int id : viewIds) {
            listenedIds.add(id);
            contentView.findViewById(id).setOnClickListener(this::onViewClick);
        }
    }

    private void onViewClick(View v) {
        if (listener != null && listenedIds.contains(v.getId())) {
            listener.onClick(v, this);
        }
        // Runs after the listener, so for a view in both sets the listener sees the dialog still
        // showing.
        if (cancelIds.contains(v.getId())) {
            dismiss();
        }
    }

    public View getView(int viewId) {
        // Returns null when the layout has no view with this id.
        return contentView.findViewById(viewId);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public interface DialogOnClickListener {
        void onClick(View v, LDialog dialog);
    }
}
