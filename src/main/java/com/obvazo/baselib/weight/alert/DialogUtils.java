/*
 * Shows a centered two-button tip dialog over a half-dimmed window and forwards its buttons to a
 * listener. Both buttons are registered as closing views and as listened views. A tap therefore
 * reaches the listener first and then dismisses the dialog.
 */
package com.obvazo.baselib.weight.alert;

import android.content.Context;
import android.view.Gravity;

import com.obvazo.baselib.R;
import com.obvazo.baselib.weight.dialog.LDialog;

/**
 * Tip dialogs of the chat (not mainlib's DialogUtils).
 */
public class DialogUtils {

    /**
     * Cancel closes it and calls cancel(); confirm closes it and calls sure(null).
     */
    public void showTipsDialog(Context context, String message, String confirmText, final OnOptionClickCancelListener listener) {
        LDialog dialog = LDialog.newInstance(context, R.layout.dialog_confirm2)
                .setMaskValue(0.5f)
                .setText(R.id.tv_content, message)
                .setText(R.id.tv_confirm, confirmText)
                .setGravity(Gravity.CENTER)
                .setCancelBtn(R.id.tv_cancel, R.id.tv_confirm);
        // Any listened id other than tv_confirm counts as cancel. The listener is called without a
        // null check, so callers must pass one.
        dialog.setOnClickListener((v, d) -> {
            if (v.getId() == R.id.tv_confirm) {
                listener.sure(null);
            } else {
                listener.cancel();
            }
        }, R.id.tv_confirm, R.id.tv_cancel);
        dialog.show();
    }

    /**
     * The answers of the tip dialog; showTipsDialog always passes null to sure.
     */
    public interface OnOptionClickCancelListener {
        void sure(Object o);

        void cancel();
    }
}
