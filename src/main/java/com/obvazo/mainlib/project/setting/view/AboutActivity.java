/*
 * Shows the installed version and links to the privacy and user-agreement pages. It compares a
 * passed-in AppVisionBean with the installed version code. initView fills the version label, and
 * initData reads the bean from the intent and marks a newer version. Tapping the version row opens
 * the update flow only when the bean reports a newer code; otherwise it shows a toast.
 */
package com.obvazo.mainlib.project.setting.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.baselib.util.AppJumpUtils;
import com.obvazo.baselib.util.AppUtils;
import com.obvazo.baselib.util.H5UrlConfig;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.AppVisionBean;
import com.obvazo.mainlib.util.update_vision.UpdateVersionUtils;

@Route(path = "/main/mine/about")
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView txt_version;
    private LinearLayout lay_privacy, lay_vision, lay_protocol;


    private ImageView img_red;
    private TextView txt_new_vision;

    private ImageView img_red_vision;

    private AppVisionBean visionBean;
    private boolean isShow = false;


    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_about_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        txt_version = findViewById(R.id.txt_version);
        lay_privacy = findViewById(R.id.lay_privacy);
        img_red = findViewById(R.id.img_red);
        txt_new_vision = findViewById(R.id.txt_new_vision);
        lay_vision = findViewById(R.id.lay_vision);
        img_red_vision = findViewById(R.id.img_red_vision);
        lay_protocol = findViewById(R.id.lay_protocol);
        // The label is the app-name prefix followed by "V" and the installed version name.
        txt_version.setText("保瓶儿V" + AppUtils.getVersionName(this));
    }

    @Override
    protected void initData() {
        // The bean comes from the "data" extra and is null if the caller passed none. Every later
        // use checks for that.
        visionBean = (AppVisionBean) getIntent().getSerializableExtra("data");

        // The marker appears only if the newest code beats the installed code. For example, a
        // newest code of 12 against an installed 10 shows the red dot and "V" plus the newest
        // version number; 10 against 10 leaves both hidden.
        if (visionBean != null && visionBean.getNewestVersionCode() != null && visionBean.getNewestVersionCode() > AppUtils.getVersionCode(BaseApp.getApp())) {
            img_red_vision.setVisibility(View.VISIBLE);
            txt_new_vision.setText("V" + visionBean.getNewestVersionNo());
        }

    }

    @Override
    protected void initListener() {
        lay_vision.setOnClickListener(this);
        lay_privacy.setOnClickListener(this);
        lay_protocol.setOnClickListener(this);

    }


    @Override
    protected boolean IsTitle() {
        return true;
    }

    @Override
    public String getTitleLabel() {
        return "关于我们";
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This repeats the comparison from initData. A missing bean, a null newest code, or a code
        // no higher than the installed one all give the same "already latest" toast.
        if (id == R.id.lay_vision) {
            if (visionBean != null && visionBean.getNewestVersionCode() != null) {
                if (visionBean.getNewestVersionCode() > AppUtils.getVersionCode(BaseApp.getApp())) {
                    // The update popup is anchored to the version row and is given the whole bean.
                    new UpdateVersionUtils(this).showUpdateAPP(lay_vision, visionBean);
                } else {
                    showToast("已经是最新版本了");
                }
            } else {
                showToast("已经是最新版本了");
            }

        } else if (id == R.id.lay_privacy) {
            // The two links use the same path helper and differ only in its second argument, 1
            // here and 0 for the user agreement.
            AppJumpUtils.toWebView(H5UrlConfig.getUserAgreementPath(1, 1), "隐私政策");
        } else if (id == R.id.lay_protocol) {
            AppJumpUtils.toWebView(H5UrlConfig.getUserAgreementPath(1, 0), "用户协议");
        }
    }


}
