/*
 * Web view page whose start address is the consult path, opened by WebViewWarpActivty for its FTAG
 * tag.
 */
package com.obvazo.mainlib.project.webview;

import com.obvazo.baselib.util.H5UrlConfig;

/**
 * ConsultWebViewFragment : 方案诊断
 */
public class ConsultWebViewFragment extends WebViewFragment{

    public static final String FTAG = "ConsultWebViewFragment";

    @Override
    public String getPath() {
        return H5UrlConfig.getConsultPath();
    }
}
