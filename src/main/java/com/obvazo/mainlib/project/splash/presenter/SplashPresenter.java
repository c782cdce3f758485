/*
 * Splash presenter that builds its own SplashModel in either constructor and declares no requests
 * yet.
 */
package com.obvazo.mainlib.project.splash.presenter;

import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.mainlib.project.splash.contract.SplashContract;
import com.obvazo.mainlib.project.splash.model.SplashModel;

public class SplashPresenter extends BasePresenter<SplashContract.View> implements SplashContract.Presenter {
    private SplashModel model;
    SplashContract.View view;
    private static final String LOGIN_SOURCE_TYPE = "1";

    public SplashPresenter(SplashContract.View view) {
        this.view = view;
        model = new SplashModel();
    }

    /**
     * Leaves the view field null, so any future request method that uses view needs the
     * one-argument constructor.
     */
    public SplashPresenter() {
        model = new SplashModel();
    }
}
