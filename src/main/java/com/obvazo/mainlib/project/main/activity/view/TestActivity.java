/*
 * A test screen whose dialog button opens a centered LDialog built from the dialog_confirm2
 * layout, with a mask value of 0.5, a scale animation and fixed content text. The screen also sets
 * its own title label and has a helper that requests a storage permission.
 */
package com.obvazo.mainlib.project.main.activity.view;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.baselib.weight.dialog.LDialog;
import com.obvazo.mainlib.R;

public class TestActivity extends BaseActivity{
    /**
     * Looked up in initView and given its click listener in initListener, so initView must run
     * before initListener.
     */
    private Button bt_dialog;
    private Button bt_statusView;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_test_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        bt_dialog = findViewById(R.id.bt_dialog);
        bt_statusView = findViewById(R.id.bt_statusView);
        refreshLayout = findViewById(R.id.refresh_layout);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        bt_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoeDialog();
            }
        });
    }

    private void shoeDialog(){
        LDialog dialog = LDialog.newInstance(this, R.layout.dialog_confirm2).setMaskValue(0.5f)
                .setText(R.id.tv_content, "确定要退出登录吗？>>>>>>>>>>>")
                .setCancelBtn(R.id.tv_cancel, R.id.tv_confirm);
        // One listener covers both tv_confirm and tv_content, and each click only writes a debug
        // log.
        dialog.setOnClickListener(new LDialog.DialogOnClickListener() {
            @Override
            public void onClick(View v, LDialog dialog) {
                Log.d("66","点击");
            }
        }, R.id.tv_confirm, R.id.tv_content);
        // Gravity and animation are set before show so that the dialog opens with them applied.
        dialog.setGravity(Gravity.CENTER)
                .setAnimations("scale");
        dialog.show();
    }

    @Override
    protected boolean IsTitle() {
        return true;
    }

    @Override
    public String getTitleLabel() {
        return "哈哈哈";
    }

    /**
     * Requests only the external storage write permission, using the application context; both
     * outcomes are ignored.
     */
    private void requestPermissions() {
        PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permission) {
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permission) {
                    }
                },
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
