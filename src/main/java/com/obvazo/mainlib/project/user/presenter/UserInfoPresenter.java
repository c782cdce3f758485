/*
 * Runs the two user-info lookups for a UserInfoContract.View. Each method shows the loading
 * indicator and subscribes to the model's Flowable, with the work on the io scheduler and the
 * callbacks on the Android main thread. In every outcome it closes the indicator before handing
 * the view the response data or the failure message. Server failures and other failures both end
 * in the same onFailure(String) call.
 */
package com.obvazo.mainlib.project.user.presenter;

import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.imlib.chat.bean.CounselorUserInfoDetailBean;
import com.obvazo.mainlib.bean.UserInfoDetailBean;
import com.obvazo.mainlib.project.user.contract.UserInfoContract;
import com.obvazo.mainlib.project.user.model.UserInfoModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserInfoPresenter extends BasePresenter<UserInfoContract.View> implements UserInfoContract.Presenter {
    private UserInfoModel model;
    /**
     * Set only by the one-argument constructor, and both request methods call it directly, so a
     * presenter built with the no-argument constructor has a null view when they run.
     */
    UserInfoContract.View view;


    public UserInfoPresenter(UserInfoContract.View view) {
        this.view = view;
        model = new UserInfoModel();
    }

    public UserInfoPresenter() {
        model = new UserInfoModel();
    }

    @Override
    public void getUserInfoDetail() {
        // Shown before subscribing so it stays up while the request runs on the io thread; each of
        // the three callbacks below closes it first.
        view.showLoading();
        model.getUserInfoDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GeneralSubscriber<GeneralEntity<UserInfoDetailBean>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<UserInfoDetailBean> response) {
                        view.closeLoading();
                        // Only the data field of the wrapper reaches the view, not the wrapper
                        // itself.
                        view.getUserInfoDetailSuccess(response.data);
                    }

                    // Covers failures that carry no server code; the view sees them the same way
                    // as server failures.
                    @Override
                    public void handleDefaultFailure(Throwable throwable, String message) {
                        view.closeLoading();
                        view.onFailure(message);
                    }

                    // The server's error code is dropped here; only its message is passed on.
                    @Override
                    public void handleServerFailure(Throwable throwable, String code, String message) {
                        view.closeLoading();
                        view.onFailure(message);
                    }
                });
    }

    @Override
    public void getCounselorInfoDetail(String userId) {
        // Same flow as getUserInfoDetail, with userId forwarded unchanged to the model.
        view.showLoading();
        model.getCounselorInfoDetail(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GeneralSubscriber<GeneralEntity<CounselorUserInfoDetailBean>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<CounselorUserInfoDetailBean> response) {
                        view.closeLoading();
                        view.getCounselorInfoDetailSuccess(response.data);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable throwable, String message) {
                        view.closeLoading();
                        view.onFailure(message);
                    }

                    @Override
                    public void handleServerFailure(Throwable throwable, String code, String message) {
                        view.closeLoading();
                        view.onFailure(message);
                    }
                });
    }
}
