/*
 * Screen showing one counselor's profile, opened through its route path with userId and chatId
 * extras. initData attaches an empty UseCounselorAdapter and asks the presenter for the
 * counselor's details. On success it keeps the bean and appends two rows, a type-3 profile card
 * and a type-4 chat button. Tapping the chat button opens the chat with chatId and the counselor's
 * user id, then closes this screen; a failure only shows a toast.
 */
package com.obvazo.mainlib.project.user.view;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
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

@Route(path = "/main/home/user_counselor")
public class UserCounselorActivity extends BaseActivity<UserInfoPresenter> implements UserInfoContract.View {
    private RecyclerView mRecyclerView;
    private List<UserDetailBean> detailBeans;
    private UseCounselorAdapter adapter;
    private CounselorUserInfoDetailBean counselorUserInfo;

    @Autowired
    String userId ;
    @Autowired
    long chatId;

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
        detailBeans = new ArrayList<>();
        adapter = new UseCounselorAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // Requested only after setAdapter, because the success callback appends rows and calls
        // adapter.initData.
        mPresenter.getCounselorInfoDetail(userId);
    }

    @Override
    protected UserInfoPresenter getPresenter() {
        return new UserInfoPresenter(this);
    }

    @Override
    protected void initListener() {
        // adapter is created in initData, so this needs initData to have run first or adapter is
        // null.
        adapter.setOnAllClickListener(new UseCounselorAdapter.OnAllClickListener() {
            @Override
            public void sendEvaluation() {
            }

            @Override
            public void sendMsg() {
                // counselorUserInfo is set only on success, and the chat row exists only after
                // that, so it is non-null when this runs.
                AppJumpUtils.toChat(chatId+"",counselorUserInfo.getUserId()+"");
                finish();
            }
        });

    }

    @Override
    public void getCounselorInfoDetailSuccess(CounselorUserInfoDetailBean bean) {
        counselorUserInfo = bean;
        setAdapterData( bean);
    }

    @Override
    public void onFailure(String msg) {
        showToast(msg);
    }

    private void setAdapterData( CounselorUserInfoDetailBean counselorUserInfodetailBean) {

        UserDetailBean userDetailBean2 = new UserDetailBean();//咨询顾问用户信息
        userDetailBean2.setType(3);
        // Rows are appended rather than replaced, so a second success would add a second card and
        // chat button after the first pair.
        detailBeans.add(userDetailBean2);
        userDetailBean2.setCounselorDetailBean(counselorUserInfodetailBean);//设置顾问用户信息

        UserDetailBean userDetailBean3 = new UserDetailBean();//发送消息
        userDetailBean3.setType(4);
        detailBeans.add(userDetailBean3);


        // Hands over the same list object, which the adapter keeps as its own data.
        adapter.initData(detailBeans);
    }

    @Override
    protected boolean IsTitle() {
        return true;
    }

    @Override
    public String getTitleLabel() {
        return "咨询顾问";
    }

    /**
     * This screen requests only the counselor lookup, so this contract callback has nothing to do.
     */
    @Override
    public  void getUserInfoDetailSuccess(UserInfoDetailBean bean){
    }
}
