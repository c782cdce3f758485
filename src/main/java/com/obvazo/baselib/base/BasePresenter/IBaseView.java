/*
 * View contract for presenters: lifecycle binding plus loading indicator and toast display.
 */
package com.obvazo.baselib.base.BasePresenter;

public interface IBaseView extends IBaseLifeView {

    void showLoading();

    void closeLoading();

    void showToast(String msg);
}
