package com.obvazo.mainlib.project.webview;

import com.obvazo.baselib.util.H5UrlConfig;

public class EvaluationWebViewFragment extends WebViewFragment{

    public static final String FTAG = "EvaluationWebViewFragment";

    private boolean isEvaluation;

    /** For the system re-creating the page; the container replaces it with a new one. */
    public EvaluationWebViewFragment() {
    }

    /**
     * True loads the evaluation result page and false loads the evaluation page. The container
     * passes the user's evaluation flag.
     */
    public EvaluationWebViewFragment(boolean evaluation) {
        isEvaluation = evaluation;
    }

    @Override
    public String getPath() {
        return isEvaluation?H5UrlConfig.getEvaluationResultUrl():H5UrlConfig.getEvaluationUrl();
    }

    @Override
    protected void initData() {
        super.initData();
    }
}
