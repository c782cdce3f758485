package com.obvazo.baselib.util.load;

import org.reactivestreams.Subscription;

/**
 * Callbacks for a download's lifecycle; implementers must not assume they run on the UI thread.
 */
public interface JsDownloadListener {
    /**
     * 开始下载
     */
    void onStartDownload();

    /**
     * 进度
     * @param progress
     */
    void onProgress(int progress);

    /**
     * 完成下载
     */
    void onFinishDownload();

    /**
     * 失败
     * @param errorInfo
     */
    void onFail(String errorInfo);

    /**
     * 取消下载
     */
    void onCancel(Subscription subscription);
}
