/*
 * Model side of the user-info contract: it forwards the filled-in UpdateUserForm to PublicApi and
 * returns the Flowable of its untyped GeneralEntity result, without checking or altering the form.
 */
package com.obvazo.mainlib.util.public_api.modle;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.mainlib.form.UpdateUserForm;
import com.obvazo.mainlib.project.api.PublicApi;
import com.obvazo.mainlib.util.public_api.contract.UpdateUserInfoContract;

import io.reactivex.Flowable;

public class UpdateUserInfoModel implements UpdateUserInfoContract.Model {

    public PublicApi publicApi = ApiManager.getServiceApiInstance(PublicApi.class);

    @Override
    public Flowable<GeneralEntity<Object>> updateUserInfo(UpdateUserForm updateUserForm) {
        return publicApi.updateUserInfo(updateUserForm);
    }
}
