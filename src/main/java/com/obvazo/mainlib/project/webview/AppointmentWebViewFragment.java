/*
 * Shows the appointment H5 page and switches to the plan page once the user has plans. Each view
 * creation and resume asks the presenter for the user's plans, and getPlanInfoSuccese compares the
 * returned ids with planIds to decide which page to load. Resume also honours a stored
 * planner-change flag and calls the page's refreshData one second later. An EventUpdatePage
 * reloads the page after two seconds.
 */
package com.obvazo.mainlib.project.webview;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.util.H5UrlConfig;
import com.obvazo.baselib.util.SPUtil;
import com.obvazo.mainlib.bean.EventUpdatePage;
import com.obvazo.mainlib.bean.PlanBean;
import com.obvazo.mainlib.bean.WarpClass;
import com.obvazo.mainlib.project.webview.contract.AppointmentContract;
import com.obvazo.mainlib.project.webview.presenter.AppointmentPresenter;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * AppointmentWebViewFragment : 约见
 */
public class AppointmentWebViewFragment extends WebViewFragment<AppointmentPresenter> implements AppointmentContract.View {

    public static final String FTAG = "Appointment";
    /**
     * Ids from the last response that switched to the plan page; used to spot newly added plans.
     */
    private Set<Integer> planIds = new HashSet<>();


    @Override
    public String getPath() {
        return H5UrlConfig.getAppointmentPath();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getPresenter().getPlanInfo(BaseApp.getApp().getUserInfoBean().getUserId());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().getPlanInfo(BaseApp.getApp().getUserInfoBean().getUserId());
        // A set flag is cleared and the appointment page reloads; a non-empty plan response then
        // switches back to the plan page, because the url equals the appointment path again.
        if (SPUtil.isPlannerChange(BaseApp.getApp().getUserInfoBean().getUserId())) {
            SPUtil.changePlanner(BaseApp.getApp().getUserInfoBean().getUserId(), false);
            setUrl(H5UrlConfig.getAppointmentPath());
            webView.loadUrl(getUrl());
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.callHandler("refreshData", null);

            }
        }, 1000);


    }

    @Override
    protected AppointmentPresenter getPresenter() {
        return new AppointmentPresenter(this);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        // The delayed refresh and reload must not reach the web view once the page is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * A failed request leaves the page and planIds unchanged.
     */
    @Override
    public void getFail(String message) {

    }

    /**
     * Holds the delayed refresh and reload callbacks that onDestroy removes.
     */
    Handler handler = new Handler();

    @Override
    public void getPlanInfoSuccese(WarpClass<PlanBean> planWrap) {
        if (planWrap.getList()!=null && planWrap.getList().size()>0){
            // Starts true on the appointment page, so the first non-empty response switches pages;
            // on the plan page only an id missing from planIds reloads. Example: with planIds
            // {3,5}, a response of [3,7] reloads, while [3] does not.
            boolean shouldUpdate = H5UrlConfig.getAppointmentPath().equals(getUrl());
            for (PlanBean bean : planWrap.getList()) {
                if (!planIds.contains( bean.getPlanId())) {
                    shouldUpdate = true;
                    break;
                }
            }
            if (shouldUpdate) {
                setUrl(H5UrlConfig.getPlanPath());
                webView.loadUrl(getUrl());
                planIds.clear();
                for (PlanBean bean : planWrap.getList()) {
                    planIds.add( bean.getPlanId());
                }
            }
        }else {
            // Only a change from some plans to none returns to the appointment page; repeated
            // empty responses do nothing.
            if (planIds.size()>0){
                planIds.clear();
                setUrl(H5UrlConfig.getAppointmentPath());
                webView.loadUrl(getUrl());
            }
        }
    }

    /**
     * Posted by WebViewFragment after a consultPlan request and delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePage(EventUpdatePage eventUpdatePage) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.reload();
            }
        }, 2000);


    }
}
