/*
 * Runs the family screen's three requests. Each one takes a Flowable from the model, does the work
 * on the io scheduler and delivers on the Android main thread. The subscription is tied to the
 * lifecycle the view supplies, and the outcome goes to a view success callback or to onFailure
 * with a message. Only the policy-info request shows and hides a loading indicator around the
 * call.
 */
package com.obvazo.mainlib.project.my_family.presenter;

import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.mainlib.bean.FamilyPolicyInfoBean;
import com.obvazo.mainlib.bean.MyFamilyDataBean;
import com.obvazo.mainlib.bean.NewsContentBean;
import com.obvazo.mainlib.project.my_family.contract.MyFamilyContract;
import com.obvazo.mainlib.project.my_family.model.MyFamilyModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MyFamilyPresenter extends BasePresenter<MyFamilyContract.View> implements MyFamilyContract.Presenter {

    private static final String LOGIN_SOURCE_TYPE = "1";
    private MyFamilyModel model;
    /**
     * Every method below calls through this field, which only the one-argument constructor
     * assigns.
     */
    MyFamilyContract.View view;

    public MyFamilyPresenter(MyFamilyContract.View view) {
        this.view = view;
        model = new MyFamilyModel();
    }

    public MyFamilyPresenter() {
        model = new MyFamilyModel();
    }

    @Override
    public void getFamilyData() {
        // subscribeOn moves the request off the calling thread, and observeOn is needed because
        // the callbacks update views, which must happen on the main thread.
        model.getFamilyData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<MyFamilyDataBean>>() {


                    @Override
                    public void handleServerSuccess(GeneralEntity<MyFamilyDataBean> generalEntity) {
                        // Only the data payload is handed on; it may be null, and the activity
                        // checks for that before using it.
                        view.getFamilyDataSuccess(generalEntity.data);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable throwable, String msg) {
                        view.onFailure(msg);
                    }

                    @Override
                    public void handleServerFailure(Throwable throwable, String code, String msg) {
                        // Network-level and server-reported failures end in the same view call;
                        // the server code is dropped and only the message is shown.
                        view.onFailure(msg);
                    }
                });
    }

    @Override
    public void getFamilyPolicyInfo(int customerMemberId) {
        // The indicator opens before subscribing. The success callback and both failure callbacks
        // close it first, so it does not stay open after any of these outcomes.
        view.showLoading();
        model.getFamilyPolicyInfo(customerMemberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<List<FamilyPolicyInfoBean>>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<List<FamilyPolicyInfoBean>> result) {
                        view.closeLoading();
                        view.getFamilyPolicyInfoSuccess(result.data);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable e, String msg) {
                        view.closeLoading();
                        view.onFailure(msg);
                    }

                    @Override
                    public void handleServerFailure(Throwable e, String code, String msg) {
                        view.closeLoading();
                        view.onFailure(msg);
                    }
                });
    }

    @Override
    public void getNewsContentList(int catalogParentId) {
        // This request shows no loading indicator, so the banner loads quietly behind the rest of
        // the screen.
        model.getNewsContentList(catalogParentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<List<NewsContentBean>>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<List<NewsContentBean>> result) {
                        // The list is passed on as it arrives, possibly null; the activity does
                        // the filtering for usable images.
                        view.getNewsContentListSuccess(result.data);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable e, String msg) {
                        view.onFailure(msg);
                    }

                    @Override
                    public void handleServerFailure(Throwable e, String code, String msg) {
                        view.onFailure(msg);
                    }
                });
    }

}
