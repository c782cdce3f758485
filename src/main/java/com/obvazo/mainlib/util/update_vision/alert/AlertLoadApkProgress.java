/*
 * Shows a full-screen dialog with a progress bar and percentage text, and dims the host activity
 * while it is open. Progress can be set directly with setProgress, or sent to the main-thread
 * handler as message 1 with an Integer percentage in obj. On dismissal the dialog restores the
 * activity's alpha, cancels the Retrofit call handed to dismiss(call) and drops pending progress
 * messages.
 */
package com.obvazo.mainlib.util.update_vision.alert;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvazo.mainlib.R;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class AlertLoadApkProgress {

    private Activity         context;
    private Dialog            window;
    private ProgressBar       seekbar;
    private TextView          txt_progress;
    /**
     * The handler is bound to the main looper, so progress posted from a background thread is
     * applied on the UI thread; obj must be an Integer or the cast throws.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if ( msg.what == 1 ) {
                int progress = (int)msg.obj;
                if ( seekbar!=null ) seekbar.setProgress(progress);
                if ( txt_progress!=null ) txt_progress.setText(progress+"%");
            }
        }
    };
    /**
     * dismiss sets this just before closing so the dismiss listener can cancel the request.
     */
    private Call<ResponseBody> call;

    public interface OnOptionClickListener {
        void onDismiss();
    }

    public AlertLoadApkProgress(Activity activity) {
        context = activity;
        initPopup();
    }

    public void initPopup() {
        View         inflate = LayoutInflater.from(context).inflate(R.layout.dialog_update_layout, null);
        seekbar = inflate.findViewById(R.id.seekbar);
        txt_progress = inflate.findViewById(R.id.txt_progress);

        window = new Dialog(context);
        //设置弹窗宽度全屏
        WindowManager.LayoutParams lp = window.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.getWindow().setBackgroundDrawableResource(R.color.translate);
        window.getWindow().setAttributes(lp);
        window.setContentView(inflate);
        // Outside taps don't close the dialog but the back key does; either way the dismiss
        // listener runs, and it cancels a call only if dismiss(call) has stored one.
        window.setCanceledOnTouchOutside(false);
        window.setCancelable(true);
        window.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setActivityAlpha(1f);
                if ( call!=null ) call.cancel();
                if ( handler!=null ) handler.removeMessages(1);
            }
        });
    }

    public void showPopup() {
        //判读当前Activity有效且没有显示
        if ( context != null && !window.isShowing() ) {
            window.show();
            setActivityAlpha(0.5f);
        }
    }

    public void setProgress(int progress){
        if ( seekbar!=null ) seekbar.setProgress(progress);
        if ( txt_progress!=null ) txt_progress.setText(progress+"%");
    }

    private void setActivityAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = context.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        context.getWindow().setAttributes(layoutParams);
    }

    /**
     * The call is stored first, because the dismiss listener triggered by the next line reads the
     * field to cancel it.
     */
    public void dismiss(Call<ResponseBody> call) {
        this.call = call;
        window.dismiss();
    }
}
