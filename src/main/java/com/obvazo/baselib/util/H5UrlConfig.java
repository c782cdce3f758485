/*
 * Builds web page URLs by appending fixed paths and query strings to H5_BASE_URL. ApiManager
 * supplies that base once, when the class is first loaded, so these static fields keep that first
 * value.
 */
package com.obvazo.baselib.util;

import android.net.Uri;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.app.BaseApp;

public class H5UrlConfig {
    // h5链接路径
    public static final String H5_BASE_URL = ApiManager.getBASE_H5_CONTENT_URL();

    public static final String H5_CLAIM_SERVICE = H5_BASE_URL + "claim";
    public static final String H5_SAFE_GUIDE = H5_BASE_URL + "guide";

    public static String getEvaluationUrl() {
        // 评估中心h5页面
        Uri.Builder builder = Uri.parse(H5_BASE_URL + "evaluation").buildUpon();
        // havePlanner carries the string form of SPUtil.isPlanner, and Uri.Builder encodes it as a
        // query parameter.
        builder.appendQueryParameter("havePlanner", SPUtil.isPlanner(BaseApp.getApp().getApplicationContext())+"");
        return builder.toString();
    }

    public static String getEvaluationResultUrl() {
        // 得到评估结果
        return H5_BASE_URL + "result";
    }

    public static String getAppointmentPath(int planId) {
        // For planId 12 this gives H5_BASE_URL + "project?planId=12".
        return String.format(H5_BASE_URL + "project?planId=%d", planId);
    }

    public static String getPlanPath() {
        return String.format(H5_BASE_URL + "project");
    }

    public static String getAppointmentPath() {
        return String.format(H5_BASE_URL + "appointment");
    }


    public static String getConsultPath() {
        return H5_BASE_URL + "consult";
    }


    public static String getUserAgreementPath(int clientType,int type) {
        // Both ints go into the query in order, so (1, 2) gives "useragreement?terminal=1&type=2".
        return String.format(H5_BASE_URL + "useragreement?terminal=%d&type=%d", clientType,type);
    }

    public static String getFamilyBannerJumpUrl(String contentId) {
        return String.format(H5_BASE_URL + "content?contentId=%s", contentId);
    }

}
