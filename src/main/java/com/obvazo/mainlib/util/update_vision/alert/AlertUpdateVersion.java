/*
 * Builds the update prompt as a full-screen PopupWindow centred over a given view. It shows the
 * version number and release notes, an update button and, for optional updates only, a "next time"
 * button. A tap on update calls the listener's update(), and every dismissal calls its cancel().
 * During a download, setShowView swaps the update button for a progress area, setProgress fills
 * it, and setText swaps them back and relabels the button "立即安装". The view fields stay null until
 * showPopup has run.
 */
package com.obvazo.mainlib.util.update_vision.alert;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvazo.baselib.listener.OnNoDoubleClickListener;
import com.obvazo.mainlib.R;

public class AlertUpdateVersion {

    private Activity context;
    private PopupWindow window;
    private OnOptionClickListener listener;
    /**
     * These views are assigned in showPopup; before that they are null, which is why the setters
     * check them.
     */
    private TextView txt_update, txt_next, txt_progress;
    private ProgressBar progress;
    private RelativeLayout re_download_view;

    public interface OnOptionClickListener {
        void update();
        void cancel();
    }

    public AlertUpdateVersion(Activity activity) {
        context = activity;
    }

    public AlertUpdateVersion(Activity activity, OnOptionClickListener listener) {
        context = activity;
        this.listener = listener;
    }

    public void showPopup(View view, String versionNum, String content, boolean needUpdate) {
        View      inflate = LayoutInflater.from(context).inflate(R.layout.alert_update_version_layout, null);
        TextView txt_versionNum = inflate.findViewById(R.id.txt_versionNum);
        TextView txt_content = inflate.findViewById(R.id.txt_content);
        ImageView img_del = inflate.findViewById(R.id.img_del);
        txt_update = inflate.findViewById(R.id.txt_update);
        txt_next = inflate.findViewById(R.id.txt_next);
        re_download_view = inflate.findViewById(R.id.re_download_view);
        progress = inflate.findViewById(R.id.progress);
        txt_progress = inflate.findViewById(R.id.txt_progress);

        txt_versionNum.setText("新版本："+versionNum);
        txt_content.setText(content);

        // needUpdate marks a forced update, in which the "next time" button is hidden so the popup
        // can't be skipped that way.
        if ( needUpdate ) {
            txt_next.setVisibility(View.GONE);
        }else {
            txt_next.setVisibility(View.VISIBLE);
        }
        txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        txt_update.setOnClickListener(new OnNoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                if ( listener!=null ) listener.update();
            }
        });

        window = new PopupWindow(context);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A non-focusable popup doesn't receive the back key, so a forced update can't be closed
        // with it; an optional update can.
        if ( needUpdate ) window.setFocusable(false);// 设置禁止响应外部按键
        else window.setFocusable(true);
        window.setOutsideTouchable(false);
        window.setAnimationStyle(R.style.PopupAnimation);
        window.setContentView(inflate);
        // Every dismissal, whether by "next time", the back key or dismiss(), reports cancel() to
        // the listener and removes the dimming.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if ( listener!=null ) listener.cancel();
                setActivityAlpha(1f);
            }
        });
        //判读当前Activity有效且没有显示
        if ( !window.isShowing() && view.getContext()!=null ) {
            window.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
        window.update();
        setActivityAlpha(0.5f);
    }

    private void setActivityAlpha(float alpha){
        WindowManager.LayoutParams layoutParams = context.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        context.getWindow().setAttributes(layoutParams);
    }

    public void setShowView() {
        if ( txt_update!=null ) txt_update.setVisibility(View.GONE);
        if ( re_download_view!=null ) re_download_view.setVisibility(View.VISIBLE);
    }

    public void setProgress(int progress){
        if ( this.progress!=null ) this.progress.setProgress(progress);
        if ( txt_progress!=null ) txt_progress.setText("安装包下载中"+progress+"%");
    }

    /**
     * Called once the download finishes; the new label is what the caller later reads to choose
     * install over download.
     */
    public void setText() {
        if ( txt_update!=null ) txt_update.setVisibility(View.VISIBLE);
        if ( re_download_view!=null ) re_download_view.setVisibility(View.GONE);
        txt_update.setText("立即安装");
    }

    /**
     * Exposed so the caller can read the button label and decide between installing and
     * downloading.
     */
    public TextView getTxt_update() {
        return txt_update;
    }

    /**
     * Also triggers the dismiss listener, so the listener's cancel() is called.
     */
    public void dismiss() {
        window.dismiss();
    }
}
