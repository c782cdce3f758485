/*
 * Defines how the family screen is split into three roles. The presenter asks the model for three
 * things: family totals, policy info for one member and catalog news items. The model returns each
 * of these as a Flowable of a wrapped entity. The presenter reports back to the view through one
 * success callback per request and a single failure callback that carries a message.
 */
package com.obvazo.mainlib.project.my_family.contract;

import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.IBaseView;
import com.obvazo.mainlib.bean.FamilyPolicyInfoBean;
import com.obvazo.mainlib.bean.MyFamilyDataBean;
import com.obvazo.mainlib.bean.NewsContentBean;

import io.reactivex.Flowable;

import java.util.List;

public interface MyFamilyContract {

    /**
     * onFailure is shared by all three requests, so the view cannot tell from the call alone which
     * request failed.
     */
    interface View extends IBaseView {

        void getFamilyDataSuccess(MyFamilyDataBean familyDataBean);

        void getFamilyPolicyInfoSuccess(List<FamilyPolicyInfoBean> infoBeanList);

        void getNewsContentListSuccess(List<NewsContentBean> contentBeanList);

        void onFailure(String message);

    }

    interface Model {

        /**
         * 获取家庭信息
         */
        Flowable<GeneralEntity<MyFamilyDataBean>> getFamilyData();

        /**
         * 获取保单信息
         */
        Flowable<GeneralEntity<List<FamilyPolicyInfoBean>>> getFamilyPolicyInfo(int customerMemberId);

        /**
         * 获取目录列表
         */
        Flowable<GeneralEntity<List<NewsContentBean>>> getNewsContentList(int catalogParentId);

    }

    /**
     * These methods return nothing; results reach the screen later through the View callbacks.
     */
    interface Presenter {

        /**
         * 获取家庭信息
         */
        void getFamilyData();

        /**
         * 获取保单信息
         */
        void getFamilyPolicyInfo(int customerMemberId);

        /**
         * 获取目录列表
         */
        void getNewsContentList(int catalogParentId);
    }

}
