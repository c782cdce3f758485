/*
 * Shows the user's mine screen. initView binds the header and menu rows, initData starts a version
 * check through GetVisionPresenter and fills the header from BaseApp's user info, and initListener
 * maps each row to a destination. setUser and the listeners read fields that initView sets, so
 * initView has to run first. The fragment opts into EventBus and redraws the header whenever a
 * UserInfoBean is posted, and the version result decides whether img_dian is shown.
 */
package com.obvazo.mainlib.project.main.mine.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.base.baseActivity.BaseFragment;
import com.obvazo.baselib.base.upload.AliUrlConfig;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.baselib.listener.OnNoDoubleClickListener;
import com.obvazo.baselib.util.AppJumpUtils;
import com.obvazo.baselib.util.AppUtils;
import com.obvazo.baselib.util.H5UrlConfig;
import com.obvazo.baselib.util.glide.GlideUtils;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.AppVisionBean;
import com.obvazo.mainlib.project.main.activity.view.MainActivity;
import com.obvazo.mainlib.util.public_api.GetVisionPresenter;
import com.obvazo.mainlib.util.public_api.contract.GetVisionContract;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements GetVisionContract.View {
    private RelativeLayout re_user;
    private RelativeLayout lay_setting;
    private ImageView img_head;
    private TextView txt_name,txt_id;
    private LinearLayout lay_policyManagement;
    private LinearLayout lay_myFamily;
    private LinearLayout lay_myPlan;
    private LinearLayout lay_myOder;
    private LinearLayout lay_smartAssessment;
    private LinearLayout lay_service;
    private LinearLayout lay_guide;
    private ImageView img_dian;

    /**
     * Created in initData with this fragment as its view, so its result comes back through
     * getAppVisionSuccess.
     */
    private GetVisionPresenter visionPresenter;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_mine_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View mainView) {
        img_head = mainView.findViewById(R.id.img_head);
        txt_name = mainView.findViewById(R.id.txt_name);
        txt_id = mainView.findViewById(R.id.txt_id);
        lay_policyManagement = mainView.findViewById(R.id.lay_policyManagement);
        lay_myFamily = mainView.findViewById(R.id.lay_myFamily);
        lay_myPlan = mainView.findViewById(R.id.lay_myPlan);
        lay_smartAssessment = mainView.findViewById(R.id.lay_smartAssessment);
        lay_service = mainView.findViewById(R.id.lay_service);
        lay_guide = mainView.findViewById(R.id.lay_guide);
        lay_setting = mainView.findViewById(R.id.lay_setting);
        lay_myOder = mainView.findViewById(R.id.lay_myOder);
        re_user = mainView.findViewById(R.id.re_user);
        img_dian = mainView.findViewById(R.id.img_dian);
    }

    @Override
    protected void initData() {
        visionPresenter = new GetVisionPresenter(this);
        // Sends the installed version code and the literal 1 with the version request; the reply
        // is checked against the installed version again in getAppVisionSuccess.
        visionPresenter.getAppVision(AppUtils.getVersionCode(getActivity()), 1);

        setUser();
    }

    /**
     * Reads the user id, nickname and register id from BaseApp on every call, so calling it again
     * after that info changes refreshes the header.
     */
    private void setUser(){
        // The avatar URL is built from the user id by AliUrlConfig, and the same id is also passed
        // to the Glide helper along with the target view.
        GlideUtils.showImageForAvatar(getActivity(), AliUrlConfig.getUserAvatar(BaseApp.getApp().getUserInfoBean().getUserId()), BaseApp.getApp().getUserInfoBean().getUserId(),img_head,true);
        txt_name.setText(BaseApp.getApp().getUserInfoBean().getNickname());
        // The ID line shows the register id after a prefix with a full-width colon, not the user
        // id used for the avatar.
        txt_id.setText("ID："+BaseApp.getApp().getUserInfoBean().getRegisterId());
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initListener() {
        // Every row uses OnNoDoubleClickListener, so its work runs in onNoDoubleClick; six rows
        // open ARouter paths and two open H5 pages through AppJumpUtils.
        lay_policyManagement.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ARouter.getInstance().build("/main/mine/policy_management").navigation();
            }
        });
        lay_myFamily.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ARouter.getInstance().build("/main/mine/my_family").navigation();
            }
        });
        lay_myPlan.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The plan entry is handed to the host activity; if the fragment is in any other
                // activity, or getActivity() returns null, the click does nothing.
                if(getActivity() instanceof MainActivity){
                    ((MainActivity) getActivity()).toPlan();
                }
            }
        });
        lay_myOder.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ARouter.getInstance().build("/main/mine/my_order").navigation();
            }
        });
        lay_smartAssessment.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ARouter.getInstance().build("/main/web_view_warp").withString("tag",
                        "EvaluationWebViewFragment").navigation();
            }
        });
        lay_service.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AppJumpUtils.toWebView(H5UrlConfig.H5_CLAIM_SERVICE, "");
            }
        });
        lay_guide.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AppJumpUtils.toWebView(H5UrlConfig.H5_SAFE_GUIDE, "");
            }
        });
        lay_setting.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ARouter.getInstance().build("/main/mine/setting").navigation();
            }
        });
        re_user.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ARouter.getInstance().build("/main/mine/my_info").navigation();
            }
        });
    }

    @Override
    protected boolean useEventBus() {
        // Opts into EventBus handling in BaseFragment, which the subscriber method below relies on
        // for delivery.
        return true;
    }

    /**
     * Runs on the main thread for any posted UserInfoBean; the bean itself is ignored and the
     * header is rebuilt from BaseApp's stored user info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WeChatAuthorizationSuccess(UserInfoBean bean) {
        setUser();
    }


    @Override
    public void getAppVisionSuccess(AppVisionBean bean) {
        // A null result leaves the dot as it was, and so does a null newest version code.
        if(bean==null)return;
        if(bean.getNewestVersionCode()!=null){
            // Example: a newest version of 12 against an installed 10 shows the dot, while a
            // newest version of 10 or lower hides it, so only a strictly newer build marks an
            // update.
            if(bean.getNewestVersionCode()>AppUtils.getVersionCode(BaseApp.getApp())){
                img_dian.setVisibility(View.VISIBLE);
            }else {
                img_dian.setVisibility(View.GONE);
            }
        }
    }
}
