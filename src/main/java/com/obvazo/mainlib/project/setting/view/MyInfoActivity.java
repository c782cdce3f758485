/*
 * Shows the signed-in user's avatar, nickname and register id from the app-wide user bean and lets
 * the user change the avatar or the nickname. A tapped avatar opens a picture chooser, and
 * onActivityResult uploads the first chosen path through UploadImgPresenter. upSuccess then sends
 * the returned URL as a photo update through UpdateUserInfoPresenter. A nickname edit goes to the
 * same presenter directly. Both paths end in updateUserInfoSuccess, which copies the changed field
 * into the shared bean, stores it back and posts it on EventBus. onFailure serves both presenters.
 */
package com.obvazo.mainlib.project.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.baselib.base.upload.AliUrlConfig;
import com.obvazo.baselib.bean.FileBean;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.baselib.listener.OnNoDoubleClickListener;
import com.obvazo.baselib.util.PictureUtils;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.baselib.util.glide.GlideUtils;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.form.UpdateUserForm;
import com.obvazo.mainlib.util.DialogUtils;
import com.obvazo.mainlib.util.public_api.UpdateUserInfoPresenter;
import com.obvazo.mainlib.util.public_api.UploadImgPresenter;
import com.obvazo.mainlib.util.public_api.contract.UpdateUserInfoContract;
import com.obvazo.mainlib.util.public_api.contract.UploadImgContract;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @des 我的信息
 */
@Route(path = "/main/mine/my_info")
public class MyInfoActivity extends BaseActivity implements UpdateUserInfoContract.View, UploadImgContract.View {
    /**
     * Passed to the picture chooser and matched in onActivityResult, so results of other requests
     * are ignored here.
     */
    private static final int REQUEST_CODE = 100;
    private ImageView img_head;
    private TextView txt_nickname, txt_id;

    private RelativeLayout re_nickname;

    private UploadImgPresenter uploadImgPresenter;
    private UpdateUserInfoPresenter updateUserInfoPresenter;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_my_info_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        img_head = findViewById(R.id.img_head);
        txt_nickname = findViewById(R.id.txt_nickname);
        txt_id = findViewById(R.id.txt_id);
        re_nickname = findViewById(R.id.re_nickname);

        // Both presenters take this activity as their view, so their results come back through
        // upSuccess, updateUserInfoSuccess or onFailure; listeners set later rely on these being
        // built here.
        uploadImgPresenter = new UploadImgPresenter(this);
        updateUserInfoPresenter = new UpdateUserInfoPresenter(this);
    }

    @Override
    protected void initData() {
        // The avatar URL is derived from the user id, not from the stored photo URL, and the same
        // id is passed alongside it.
        GlideUtils.showImageForAvatar(this,
                AliUrlConfig.getUserAvatar(BaseApp.getApp().getUserInfoBean().getUserId()),
                BaseApp.getApp().getUserInfoBean().getUserId(), img_head);

        txt_nickname.setText(BaseApp.getApp().getUserInfoBean().getNickname());
        txt_id.setText(BaseApp.getApp().getUserInfoBean().getRegisterId());
    }

    @Override
    protected void initListener() {

        img_head.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                new PictureUtils().choosePic(MyInfoActivity.this, REQUEST_CODE);
            }
        });

        re_nickname.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                new DialogUtils().showEditDialog(MyInfoActivity.this,txt_nickname.getText().toString().trim(), new DialogUtils.OnOptionClickListener() {
                    @Override
                    public void sure(Object object) {
                        // The dialog result is compared with the trimmed on-screen nickname, but
                        // is itself not trimmed. Shown "Tom" and result "Tom" sends nothing, while
                        // result "Tom " still sends an update.
                        if(!txt_nickname.getText().toString().trim().equals(object.toString())){
                            // The form carries only the nickname, so updateUserInfoSuccess leaves
                            // the photo untouched.
                            UpdateUserForm form = new UpdateUserForm();
                            form.setNickname(object.toString());
                            updateUserInfoPresenter.updateUserInfo(form);
                        }
                    }
                });
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && data != null) {
            // Only the first entry of the "select_result" list is used.
            ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
            System.out.println("picture:" + mSelectPath.get(0));
            List<FileBean> mergeImages = new ArrayList<>();
            FileBean fileBean = new FileBean();
            fileBean.setPath(mSelectPath.get(0));
            // The suffix is fixed to "jpg" whatever the chosen file is.
            fileBean.setPhotoSuffix("jpg");
            mergeImages.add(fileBean);
            uploadImgPresenter.upImageView(mergeImages, "photo");

        }
    }

    @Override
    public void updateUserInfoSuccess(Object o, UpdateUserForm form) {
        UserInfoBean userBean = BaseApp.getApp().getUserInfoBean();
        if (TextUtil.isString(form.getNickname())) {
            userBean.setNickname(form.getNickname());
            txt_nickname.setText(form.getNickname());
        }
        if (TextUtil.isString(form.getPhotoUrl())) {
            userBean.setPhotoUrl(form.getPhotoUrl());
            // The reload again builds the URL from the user id, as initData does, rather than
            // using the form's photo URL.
            GlideUtils.showImageForAvatar(MyInfoActivity.this,
                    AliUrlConfig.getUserAvatar(userBean.getUserId()), userBean.getUserId(), img_head,true);
        }
        BaseApp.getApp().setUserInfoBean(userBean);
        // Posting the updated bean lets other EventBus subscribers to it pick up the change.
        EventBus.getDefault().post(userBean);

        showToast("更新成功");
    }

    @Override
    public void onFailure(String msg) {
        showToast(msg);
    }

    @Override
    public void upSuccess(String url) {
        // Chains the upload into a profile update whose form carries only the new photo URL.
        UpdateUserForm form = new UpdateUserForm();
        form.setPhotoUrl(url);
        updateUserInfoPresenter.updateUserInfo(form);
    }

    @Override
    protected boolean IsTitle() {
        return true;
    }

    @Override
    public String getTitleLabel() {
        return "我的信息";
    }
}
