/*
 * Shows a popup below a given view that displays a phone number and an input field, and hands the
 * typed code to a callback once four characters are in. showPopup builds and shows a fresh
 * PopupWindow on each call and stores it in the window field; the listener receives that window so
 * it can dismiss it itself. Dismissing the popup finishes the host activity unless
 * setActivityFinish(false) was called before the dismissal.
 */
package com.obvazo.mainlib.weight.alert;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvazo.baselib.weight.PwdEditText;
import com.obvazo.mainlib.R;

public class AlertInputPhoneDialog {
    private Activity context;

    /**
     * Read when the popup is dismissed, not when it is shown, so changing it while the popup is
     * open still takes effect.
     */
    private boolean isActivityFinish = true;
    private PopupWindow window;
    private TextView txt_phone;
    private PwdEditText ed_content;

    public AlertInputPhoneDialog(Activity activity) {
        this.context = activity;
    }

    public AlertInputPhoneDialog(Activity activity, OnOptionClickListener listener) {
        this.context = activity;
        this.listener = listener;
    }

    private OnOptionClickListener listener;

    public void setActivityFinish(boolean activityFinish) {
        isActivityFinish = activityFinish;
    }

    public void showPopup(View parent, String phone) {

        View view = LayoutInflater.from(context).inflate(R.layout.alert_input_phone_layout, null);

        ed_content = view.findViewById(R.id.ed_content);
        txt_phone = view.findViewById(R.id.txt_phone);

        txt_phone.setText(phone);

        ed_content.setOnTextChangeListener(new PwdEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String content) {
               // Only a value of exactly four characters is passed on; with no listener set the
               // input is ignored.
               if(content.length() == 4){
                   if(listener != null){
                       listener.onSure(window,content);
                   }
               }
            }
        });

        window = new PopupWindow(context);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable so the edit field inside the popup can receive keyboard input.
        window.setFocusable(true);
        window.setOutsideTouchable(false);
        window.setContentView(view);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(isActivityFinish){
                    context.finish();
                }
            }
        });

        window.showAsDropDown(parent);
        window.update();
    }

    private void setActivityAlpha(float alpha) {
        WindowManager.LayoutParams wl = context.getWindow().getAttributes();
        wl.alpha = alpha;
        context.getWindow().setAttributes(wl);
    }

    public interface OnOptionClickListener {
        public void onSure(PopupWindow window, String content);
    }
}
