/*
 * Wraps an OSS client built from STS key, secret and token, and uploads local files to the bucket
 * named in AliUrlConfig. The constructor creates the client only when credentials are present.
 * uploadFile then sends the file asynchronously under the key name.suffix and passes progress,
 * success and failure on to an UploadCallBack. AliUrlConfig.getUrl also builds one per call, only
 * to sign object links with getOss().
 */
package com.obvazo.baselib.base.upload;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.orhanobut.logger.Logger;
import com.obvazo.baselib.app.XiaoWuApp;
import com.obvazo.baselib.bean.OSSInfoEntity;

import java.io.File;

public class UploadManager {

    /**
     * Null when the constructor got no usable credentials. Both uploadFile and AliUrlConfig.getUrl
     * check for this before use.
     */
    private OSS oss;
    private OSSInfoEntity ossInfo;
    private static UploadManager instance;

    public OSS getOss() {
        return oss;
    }

    public UploadManager(OSSInfoEntity ossInfo) {
        this.ossInfo = ossInfo;
        // With null info, or info not fetched yet (no key), oss stays null, so getOss() returns null.
        if (ossInfo == null || ossInfo.getAccessKeyId() == null) return;
        // The key id, secret and security token must all come from the same OSSInfoEntity.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(this.ossInfo.getAccessKeyId(), this.ossInfo.getAccessKeySecret(), this.ossInfo.getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        // 3600 * 1000 ms is one hour, for both the connection and the socket timeout.
        conf.setConnectionTimeout(3600 * 1000); // 连接超时
        conf.setSocketTimeout(3600 * 1000); // socket超时
        conf.setMaxConcurrentRequest(500); // 最大并发请求数
        // A failed request is retried at most twice, so it gets up to three attempts.
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSSLog.enableLog(); // 开启OSS日志
        // Uses END_POINT_FORIMG rather than ENDPOINT, both for uploads and for the links signed in
        // AliUrlConfig.
        oss = new OSSClient(XiaoWuApp.getApplication(), AliUrlConfig.END_POINT_FORIMG, credentialProvider, conf);
    }


    /**
     * 异步上传
     *
     * @param filePath 文件路径
     * @param name     对象名字
     * @param suffix   文件后缀
     */
    public void uploadFile(String filePath, String name, String suffix, final UploadCallBack callBack) {
        // Without a client, onFailure is called at once, on the caller's thread, and no request is
        // made.
        if (oss == null) {
            if (callBack != null) callBack.onFailure();
            return;
        }
        // The file is not checked for existence here; that is left to the upload request.
        File file = new File(filePath);
        // For example, name "photo/123" with suffix "jpg" is stored under the key "photo/123.jpg".
        PutObjectRequest put = new PutObjectRequest(AliUrlConfig.BUCKET_NAME, getObjectKey(name, suffix), file.getPath());
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (callBack != null) {
                    callBack.onProgress(currentSize, totalSize);
                }
            }
        });
        // The call returns at once, and the result arrives later through the callbacks below.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (callBack != null) {
                    Logger.e("图片路径" + request.getObjectKey());
                    // Passes back the object key, not a URL; AliUrlConfig.getUrl turns a key into
                    // a link.
                    callBack.onSuccess(request.getObjectKey());
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Logger.e("服务异常", serviceException.getRawMessage());
                }
                if (callBack != null) callBack.onFailure();
            }
        });
    }


    /**
     * 对象名：名字.后缀
     */
    private String getObjectKey(String name, String suffix) {
        return name + "." + suffix;
    }


    /**
     * 上传回调接口
     */
    public interface UploadCallBack {

        /**
         * 成功回调
         */
        void onSuccess(String objectKey);

        /**
         * 上传进度回调
         */
        void onProgress(long currentSize, long totalSize);

        /**
         * 失败回调
         */
        void onFailure();
    }
}
