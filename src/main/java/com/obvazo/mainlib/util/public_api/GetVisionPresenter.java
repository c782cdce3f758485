/*
 * Requests the app version information for a given code and type and passes the result to the
 * view. The two integers are packed into a map under the keys code and type, sent through
 * GetVisionModel on an IO thread, and the response is handled on the main thread. No loading
 * indicator is shown, and only a successful response reaches the view; both failure handlers do
 * nothing.
 */
package com.obvazo.mainlib.util.public_api;

import android.util.ArrayMap;

import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.mainlib.bean.AppVisionBean;
import com.obvazo.mainlib.util.public_api.contract.GetVisionContract;
import com.obvazo.mainlib.util.public_api.modle.GetVisionModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 获取版本号
 */
public class GetVisionPresenter extends BasePresenter<GetVisionContract.View> implements GetVisionContract.Presenter {

    private GetVisionContract.View view;
    private GetVisionModel model;

    public GetVisionPresenter(GetVisionContract.View view) {
        this.view = view;
        this.model = new GetVisionModel();
    }

    @Override
    public void getAppVision(int code, int type) {
        // The map is handed to the model as is, so these key names are exactly what it receives.
        Map<String,Integer> map = new ArrayMap<String,Integer>();
        map.put("code", code);
        map.put("type", type);
        model.getAppVision(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<AppVisionBean>>() {

                    @Override
                    public void handleServerSuccess(GeneralEntity<AppVisionBean> beanGeneralEntity) {
                        view.getAppVisionSuccess(beanGeneralEntity.data);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable e, String errorMsg) {

                    }

                    @Override
                    public void handleServerFailure(Throwable e, String code, String msg) {

                    }
                });
    }

}
