/*
 * Wraps a full-screen, non-cancellable Dialog holding a circular progress view, a progress text, a
 * description and a cancel button. Each constructor calls initPopup, which inflates the layout and
 * builds the dialog, so the setters and showPopup/dismiss can be used right after construction.
 * The cancel button forwards to an optional OnOptionClickListener through an
 * OnNoDoubleClickListener.
 */
package com.obvazo.baselib.util.load.alert;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvazo.baselib.R;
import com.obvazo.baselib.listener.OnNoDoubleClickListener;
import com.obvazo.baselib.weight.CircularProgressView;

public class AlertDownLoadProgress {
    private Activity context;
    private OnOptionClickListener listener;
    private CircularProgressView seekbar;
    private Dialog     window;
    private TextView txt_progress,txt_cancel, txt_des;

    public AlertDownLoadProgress(Activity context) {
        this.context = context;
        initPopup();
    }

    public AlertDownLoadProgress(Activity context, OnOptionClickListener listener) {
        this.context = context;
        this.listener = listener;
        initPopup();
    }

    public void initPopup() {
        View      view = LayoutInflater.from(context).inflate(R.layout.dialog_down_load_layout, null, false);
        seekbar =  view.findViewById(R.id.circular);
        txt_progress =  view.findViewById(R.id.txt_process);
        txt_cancel =  view.findViewById(R.id.txt_cancel);
        txt_des =  view.findViewById(R.id.txt_des);

        // Width and height are set to MATCH_PARENT and the background to R.color.translate so the
        // dialog spans the whole screen.
        window = new Dialog(context, R.style.DialogStyle);
        WindowManager.LayoutParams attributes = window.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.getWindow().setBackgroundDrawableResource(R.color.translate);

        window.getWindow().setAttributes(attributes);
        window.setContentView(view);
        // Neither back presses nor outside touches close the dialog; it closes only through
        // dismiss.
        window.setCanceledOnTouchOutside(false);
        window.setCancelable(false);
        window.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

       txt_cancel.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // With the one-argument constructor no listener is set, and the cancel button does
                // nothing.
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }


    public void showPopup() {
        // Returns early when the dialog is already showing, so repeated calls show it only once.
        if ( context==null|| window.isShowing()) {
            return;
        }
        window.show();
    }

    public void setDes(String des) {
        txt_des.setText(des);
    }


    /**
     * Sets the alpha of the host activity's window; for example 0.5f renders it at half opacity.
     */
    private void setActivityAlpha(float alpha) {
        Activity         activity = context;
        WindowManager.LayoutParams lp       = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public CircularProgressView getSeekBar() {
        return seekbar;
    }

    /**
     * Sets the text exactly as given; DownLoadFileUtil passes only the number, such as "42".
     */
    public void seTextProgress(String txt) {
        txt_progress.setText(txt);
    }

    public void dismiss() {
        window.dismiss();
    }


    public interface OnOptionClickListener {

        void onCancel();

    }


}
