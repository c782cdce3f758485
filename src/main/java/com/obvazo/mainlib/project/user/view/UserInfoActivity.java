/*
 * Shows a user profile screen for the id passed in as userId, either as the signed-in user's own
 * profile or as another user's card. getTitleLabel compares userId with the signed-in user's id
 * and sets both isMine and the title. initData then reads isMine to call either getUserInfoDetail
 * or getCounselorInfoDetail on the presenter. The presenter's success callback passes its bean to
 * setAdapterData, which turns it into typed rows for UserInfoAdapter. The adapter's two click
 * callbacks come back here to close the screen or open the evaluation page.
 */
package com.obvazo.mainlib.project.user.view;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.baselib.util.AppJumpUtils;
import com.obvazo.imlib.chat.bean.CounselorUserInfoDetailBean;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.UserDetailBean;
import com.obvazo.mainlib.bean.UserInfoDetailBean;
import com.obvazo.mainlib.project.user.contract.UserInfoContract;
import com.obvazo.mainlib.project.user.presenter.UserInfoPresenter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/home/user_info_detail")
public class UserInfoActivity extends BaseActivity<UserInfoPresenter> implements UserInfoContract.View {
    private RecyclerView mRecyclerView;
    private UserInfoAdapter adapter;
    private boolean isMine = false;
    private String title = "";
    private List<UserDetailBean> detailBeans;

    // Injected by UserInfoActivity$$ARouter$$Autowired
    String userId;

    @Override
    public String getTitleLabel() {
        // userId must be non-null here; equal ids mark the screen as the signed-in user's own.
        if (userId.equals(BaseApp.getApp().getUserInfoBean().getUserId())) {
            isMine = true;
            title = "用户信息";
        } else {
            title = "个人信息";
        }
        return title;
    }

    @Override
    protected boolean IsTitle() {
        return true;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_my_user_info_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void initData() {
        // isMine is set only in getTitleLabel, so this branch picks the right request only if that
        // method ran first.
        if (isMine) {
            mPresenter.getUserInfoDetail();
        } else {
            mPresenter.getCounselorInfoDetail(userId);
        }
        detailBeans = new ArrayList<>();
        adapter = new UserInfoAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        // adapter is created in initData, so this needs initData to have run before it.
        adapter.setOnAllClickListener(new UserInfoAdapter.OnAllClickListener() {
            @Override
            public void sendMsg() {
                finish();
            }

            @Override
            public void sendEvaluation() {
                AppJumpUtils.toEvaluationWebView();
            }
        });
    }

    @Override
    protected UserInfoPresenter getPresenter() {
        return new UserInfoPresenter(this);
    }

    @Override
    public void getUserInfoDetailSuccess(UserInfoDetailBean bean) {
        setAdapterData(bean);
    }


    @Override
    public void getCounselorInfoDetailSuccess(CounselorUserInfoDetailBean bean) {
        setAdapterData(bean);
    }

    @Override
    public void onFailure(String msg) {
        showToast(msg);
    }

    /**
     * Appends rows to detailBeans rather than replacing them. The own profile adds a type 1 header
     * and a type 2 purchase list that share one UserInfoDetailBean. Another user adds one type 3
     * row holding the CounselorUserInfoDetailBean.
     */
    private void setAdapterData(Object object) {
        UserDetailBean bean = new UserDetailBean();
        if (isMine) {
            bean.setType(1);
            detailBeans.add(bean);
            // The cast relies on isMine matching the request made in initData, which decides which
            // bean type arrives here.
            UserInfoDetailBean userInfoEntity = (UserInfoDetailBean) object;
            bean.setDetailBean(userInfoEntity);
            UserDetailBean bean1 = new UserDetailBean();
            bean1.setType(2);
            detailBeans.add(bean1);
            bean1.setDetailBean(userInfoEntity);
        } else {
            bean.setType(3);
            detailBeans.add(bean);
            bean.setCounselorDetailBean((CounselorUserInfoDetailBean) object);
        }
        // The adapter keeps this same list reference, so rows appended later show only after this
        // call runs again.
        adapter.initData(detailBeans);
    }

}
