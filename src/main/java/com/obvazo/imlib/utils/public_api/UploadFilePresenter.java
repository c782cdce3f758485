/*
 * Uploads a batch of local files to object storage through a fixed chain of calls. upImageView
 * checks the list and asks the server for a path and one file name per file, and getUploadPath
 * writes those names into the FileBean items. getOssInfo then fetches and saves the storage
 * settings, and upload starts one upload per file. The same FileBean list is passed down the chain
 * and filled in, first with its upload name and then with its URL. The counter fields track the
 * parallel callbacks, and the view receives either a comma-joined URL string once every file
 * succeeds or a failure message for each failure.
 */
package com.obvazo.imlib.utils.public_api;

import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.baselib.base.upload.UploadManager;
import com.obvazo.baselib.bean.FileBean;
import com.obvazo.baselib.bean.OSSInfoEntity;
import com.obvazo.baselib.bean.UploadPathBean;
import com.obvazo.baselib.util.SPUtil;
import com.obvazo.baselib.util.ToastUtil;
import com.obvazo.imlib.utils.LogUtil;
import com.obvazo.imlib.utils.public_api.contract.UploadFileContract;
import com.obvazo.imlib.utils.public_api.modle.UploadFileModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 上传图片业务逻辑
 */
public class UploadFilePresenter extends BasePresenter<UploadFileContract.View> implements UploadFileContract.Presenter {

    /**
     * Receives every result of this presenter and is set once in the constructor.
     */
    private UploadFileContract.View view;
    private UploadFileModel model;

    /**
     * Batch counters, cleared at the start of each upload call: photoCount holds the batch size,
     * uploadCount counts files that reported either way, and successCount counts only successes;
     * the callbacks update them under the presenter's lock.
     */
    int photoCount = 0;
    int uploadCount = 0;
    int successCount = 0;

    public UploadFilePresenter(UploadFileContract.View view){
        this.view = view;
        this.model = new UploadFileModel();
    }

    @Override
    public void getOssInfo(final List<FileBean> photoChooseList){
        // The request runs on the io scheduler and its callbacks run on the main thread; a server
        // or transport failure ends the chain with view.onFailure, so no upload starts.
        model.getOssInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<OSSInfoEntity>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<OSSInfoEntity> response) {
                        // The storage settings are saved under the key oss_data before upload is
                        // called.
                        SPUtil.putObject(BaseApp.getApp(), "oss_data", response.data);
                        upload(photoChooseList);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable throwable, String msg) {
                        view.onFailure(msg);
                    }

                    @Override
                    public void handleServerFailure(Throwable throwable, String code, String msg) {
                        view.onFailure(msg);
                    }
                });
    }

    @Override
    public void getUploadPath(final String fileType, final int imageNum, final List<FileBean> photoChooseList){
        // First network step of the chain; if it fails, the list gets no upload names and neither
        // the settings request nor any upload happens.
        model.getUploadPath(fileType, imageNum).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<UploadPathBean>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<UploadPathBean> response) {
                        // Names must be written into the list before getOssInfo runs, because
                        // upload reads getUploadFileName from each item.
                        setPathName(response, photoChooseList);
                        getOssInfo(photoChooseList);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable throwable, String msg) {
                        view.onFailure(msg);
                    }

                    @Override
                    public void handleServerFailure(Throwable throwable, String code, String msg) {
                        view.onFailure(msg);
                    }
                });
    }

    @Override
    public void getCounselorStatus(){
        // Only errors are shown, as a toast; a successful reply is ignored and nothing reaches the
        // view.
        model.getCounselorStatus().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<Object>>() {
                    @Override
                    public void handleDefaultFailure(Throwable throwable, String msg) {
                        ToastUtil.getIntent().showTextToast(msg);
                    }

                    @Override
                    public void handleServerFailure(Throwable throwable, String code, String msg) {
                        ToastUtil.getIntent().showTextToast(msg);
                    }

                    @Override
                    public void handleServerSuccess(GeneralEntity<Object> response) {

                    }
                });
    }

    /**
     * 上传图片 接口调用入口
     */
    @Override
    public void upImageView(List<FileBean> photoChooseList, String fileType){
        // A null or empty list is rejected before any server request is made, and the view gets
        // the empty-data message.
        if(photoChooseList == null || photoChooseList.size() == 0){
            view.onFailure("图片数据为空");
            return;
        }
        // The list size is sent as the number of names to request, so three pictures ask for three
        // file names.
        getUploadPath(fileType, photoChooseList.size(), photoChooseList);
    }

    private void setPathName(GeneralEntity<UploadPathBean> response, List<FileBean> photoChooseList){
        // Names are paired with files by position: the i-th returned name goes to the i-th
        // FileBean and is joined directly onto the path, so path img/ and name a.jpg give
        // img/a.jpg.
        for(int i = 0; i < response.data.getFileNames().size(); i++){
            photoChooseList.get(i).setUploadFileName(response.data.getPath() + response.data.getFileNames().get(i));
        }
    }

    /**
     * Joins the URLs of non-null items in list order with commas, so URLs u1 and u2 give u1,u2,
     * then gives the view the joined string and then the list itself.
     */
    private void getUrl(List<FileBean> photoChooseList){
        StringBuilder stringBuilder = new StringBuilder();
        for(FileBean fileBean : photoChooseList){
            if(fileBean != null){
                if(stringBuilder.length() > 0){
                    stringBuilder.append(",");
                }
                stringBuilder.append(fileBean.getUrl());
            }
        }
        String result = stringBuilder.toString();
        LogUtil.d("getUrl：" + result);
        view.upSuccess(result);
        view.upSuccessCallBack(photoChooseList);
    }

    /**
     * 执行图片上传
     */
    private void upload(final List<FileBean> photoChooseList){
        // Counters are cleared first so that totals from an earlier batch on this presenter cannot
        // count toward this one.
        photoCount = 0;
        uploadCount = 0;
        successCount = 0;

        photoCount = photoChooseList.size();

        // An empty list completes at once with an empty URL string instead of waiting for
        // callbacks that would never come.
        if(photoCount == 0){
            getUrl(photoChooseList);
            return;
        }

        for(int i = 0; i < photoCount; i++){
            final FileBean fileBean = photoChooseList.get(i);

            // A new UploadManager is built for each file from the application's current storage
            // settings.
            UploadManager uploadManager = new UploadManager(BaseApp.getApp().getOssInfo());
            uploadManager.uploadFile(fileBean.getPath(), fileBean.getUploadFileName(), fileBean.getPhotoSuffix(), new UploadManager.UploadCallBack() {
                @Override
                public void onSuccess(String uploadTaskResultUrl) {
                    // Each item is updated before the counters, so when the last success triggers
                    // getUrl, every item of a fully successful batch already holds its URL.
                    fileBean.setUrl(uploadTaskResultUrl);
                    fileBean.setUpload(true);
                    LogUtil.d("onSuccess：" + uploadTaskResultUrl);
                    // Callbacks of one batch come on several threads; the presenter is their lock.
                    synchronized (UploadFilePresenter.this) {
                        uploadCount++;
                        successCount++;
                        // Completion fires only when every file has reported and all of them
                        // succeeded; a failed file has already reported its failure.
                        if (successCount == photoCount) {
                            LogUtil.d("uploadCount：" + uploadTaskResultUrl);
                            // Runs inside the lock on the thread of the last success callback, so
                            // the view's success methods are called from that thread.
                            getUrl(photoChooseList);
                            uploadCount = 0;
                        }
                    }
                }

                @Override
                public void onFailure() {
                    LogUtil.d("图片上传失败");
                    synchronized (UploadFilePresenter.this) {
                        // Counted as reported but not as a success, so successCount can no longer
                        // reach photoCount and getUrl is not called for this batch.
                        uploadCount++;
                    }
                    // Called outside the lock on the callback's thread; a batch with two failed
                    // files reports a failure twice.
                    view.onFailure("图片上传失败");
                }

                @Override
                public void onProgress(long currentSize, long totalSize) {
                }

            });
        }
    }
}
