package com.obvazo.mainlib.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvazo.baselib.app.ActivityManager;
import com.obvazo.baselib.util.AppJumpUtils;
import com.obvazo.baselib.util.H5UrlConfig;
import com.obvazo.baselib.util.SPUtil;
import com.obvazo.baselib.weight.dialog.LDialog;
import com.obvazo.mainlib.R;

/**
 * The app's confirm dialogs.
 */
public class DialogUtils {

    /**
     * Common setup for the two-button confirm layout: a half-dark mask, the message and confirm
     * label filled in, and centred. Callers add what the buttons do.
     */
    private LDialog confirmDialog(Context context, String message, String confirmText) {
        return LDialog.newInstance(context, R.layout.dialog_confirm2)
                .setMaskValue(0.5f)
                .setText(R.id.tv_content, message)
                .setText(R.id.tv_confirm, confirmText)
                .setGravity(Gravity.CENTER);
    }

    /**
     * Cancel closes it; confirm closes it and calls sure(null).
     */
    public void showTipsDialog(Context context, String message, String confirmText, OnOptionClickListener listener) {
        // Both ids are cancel buttons, so tapping confirm also closes the dialog, and tapping
        // cancel only closes it.
        LDialog dialog = confirmDialog(context, message, confirmText).setCancelBtn(R.id.tv_cancel, R.id.tv_confirm);
        // The listener is not checked here, so a null one fails only when confirm is tapped.
        dialog.setOnClickListener((v, d) -> listener.sure(null), R.id.tv_confirm);
        dialog.show();
    }

    /**
     * An input prefilled with the current text; confirm hands sure() the trimmed input.
     */
    public void showEditDialog(Context context, String current, OnOptionClickListener listener) {
        LDialog dialog = LDialog.newInstance(context, R.layout.dialog_edit_layout)
                .setMaskValue(0.5f)
                .setText(R.id.ed_content, current)
                .setCancelBtn(R.id.tv_cancel, R.id.tv_confirm);
        // The field is read when confirm is tapped, so sure() gets the edited text, not current. A
        // field emptied by the user gives an empty string.
        dialog.setOnClickListener((v, d) -> listener.sure(((EditText) d.getView(R.id.ed_content)).getText().toString().trim()), R.id.tv_confirm);
        dialog.show();
    }

    public void updateSexTipsDialog(Context context, OnOptionClickListener listener) {
        showTipsDialog(context, "确定要修改性别吗？", "确定", listener);
    }

    /**
     * Agreeing is remembered, so the dialog is not shown again; disagreeing closes the app.
     */
    public void showAgreementDialog(Context context) {
        LDialog dialog = LDialog.newInstance(context, R.layout.dialog_agreement_layout)
                .setMaskValue(0.5f)
                .setCancelBtn(R.id.tv_confirm);
        dialog.setOnClickListener((v, d) -> {
            int id = v.getId();
            if (id == R.id.tv_confirm) {
                // This flag records the agreement. The dialog needs no dismiss here because
                // tv_confirm is its cancel button.
                SPUtil.putBoolean(context, SPUtil.KEY_IS_FIRST, true);
            } else if (id == R.id.tv_cancel) {
                // tv_cancel is not a cancel button here, so the dialog is closed by hand before
                // the app exits.
                d.dismiss();
                ActivityManager.getInstance().exit();
            } else if (id == R.id.tv_agreement) {
                AppJumpUtils.toWebView(H5UrlConfig.getUserAgreementPath(1, 0), "用户协议");
            } else if (id == R.id.tv_privacy) {
                AppJumpUtils.toWebView(H5UrlConfig.getUserAgreementPath(1, 1), "隐私政策");
            }
        }, R.id.tv_confirm, R.id.tv_cancel, R.id.tv_agreement, R.id.tv_privacy);
        dialog.show();
    }

    /**
     * Asks the user to enter their own info first; confirm opens that form.
     */
    public void showInputMyInfoDialog(Context context) {
        showTipsDialog(context, "请先完善本人信息", "去完善", o -> ARouter.getInstance().build("/main/mine/add_family")
                .withBoolean("isMine", true)
                .navigation());
    }

    /**
     * Confirm hands sure() the dialog itself; when authorization is forced (1) there is no cancel
     * and the dialog stays until the caller closes it.
     */
    public void showWeChatAuthorizationDialog(Context context, OnOptionClickListener listener, int wechatAuthorize) {
        LDialog dialog = confirmDialog(context, "绑定微信，及时接收保单服务通知", "去授权");
        if (wechatAuthorize == 1) {
            // When authorization is forced, no id is registered as a cancel button, so a confirm
            // tap does not close the dialog. sure() receives it to close.
            dialog.getView(R.id.tv_cancel).setVisibility(View.GONE);
        } else {
            dialog.setCancelBtn(R.id.tv_cancel);
        }
        // The dialog itself is passed instead of null so the caller can decide when it closes.
        dialog.setOnClickListener((v, d) -> listener.sure(d), R.id.tv_confirm);
        dialog.show();
    }

    public interface OnOptionClickListener {
        void sure(Object o);
    }
}
