/*
 * Uploads a list of local images to object storage and reports their comma-joined URLs to the
 * view. upImageView stores the list and type and starts a chain: getUploadPath fetches a key
 * prefix and names, setPathName assigns each file its upload name, getOssInfo stores storage
 * credentials in BaseApp, and upload sends every file without a URL through its own UploadManager.
 * The callbacks share the list, type and three counters held in this presenter, so only one batch
 * should run at a time.
 */
package com.obvazo.mainlib.util.public_api;

import android.text.TextUtils;

import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.baselib.base.upload.UploadManager;
import com.obvazo.baselib.bean.FileBean;
import com.obvazo.baselib.bean.OSSInfoEntity;
import com.obvazo.baselib.bean.UploadPathBean;
import com.obvazo.mainlib.util.public_api.contract.UploadImgContract;
import com.obvazo.mainlib.util.public_api.modle.UploadImgModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class UploadImgPresenter extends BasePresenter<UploadImgContract.View> implements UploadImgContract.Presenter {

    private UploadImgContract.View view;
    private UploadImgModel model;

    public UploadImgPresenter(UploadImgContract.View view) {
        this.view = view;
        this.model = new UploadImgModel();
    }
    /**
     * Per-batch counters reset by upload: photoCount is the number of files actually sent,
     * uploadCount counts finished uploads whether they succeeded or failed, successCount counts
     * only successes. With 3 files of which 1 fails, the batch ends at 3 and 2, so upSuccess is
     * not called.
     */
    int photoCount = 0, uploadCount = 0, successCount = 0;
    /**
     * Set by upImageView and read later by setPathName and upload from async callbacks; a new call
     * replaces it for any chain still in flight.
     */
    private List<FileBean> list;
    /**
     * Passed as the authFlag to getUploadPath and compared against "photo" in setPathName to
     * choose the naming scheme.
     */
    private String type = "";

    @Override
    public void getOssInfo() {
        view.showLoading();
        model.getOssInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<OSSInfoEntity>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<OSSInfoEntity> ossInfoEntityGeneralEntity) {
                        // Credentials are stored before upload runs, because upload builds each
                        // UploadManager from BaseApp.getApp().getOssInfo().
                        BaseApp.getApp().setOssInfo(ossInfoEntityGeneralEntity.data);
                        upload(list);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable e, String errorMsg) {
                        view.closeLoading();
                        view.onFailure(errorMsg);
                    }

                    @Override
                    public void handleServerFailure(Throwable e, String code, String msg) {
                        view.closeLoading();
                        view.onFailure(msg);
                    }
                });
    }


    @Override
    public void getUploadPath(String authFlag, int photoCount) {
        // No loading indicator is shown yet at this step; it first appears in getOssInfo, so the
        // failure handlers here only report the message.
        model.getUploadPath(authFlag, photoCount).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<UploadPathBean>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<UploadPathBean> uploadPathBeanBaseEntity) {
                        // Upload names must be set before getOssInfo starts the upload, since
                        // upload reads getUploadFileName from each FileBean.
                        setPathName(uploadPathBeanBaseEntity);
                        getOssInfo();
                    }

                    @Override
                    public void handleDefaultFailure(Throwable e, String errorMsg) {
                        view.onFailure(errorMsg);
                    }

                    @Override
                    public void handleServerFailure(Throwable e, String code, String msg) {
                        view.onFailure(msg);
                    }
                });
    }

    @Override
    public void upImageView(List<FileBean> imgPhotoList,String type) {
        if (imgPhotoList ==null ||imgPhotoList.size()==0){
            view.onFailure("图片数据为空");
            return;
        }
        this.list=imgPhotoList;
        this.type =type;
        //根据list的数量和类型，获取待上传图片路径的key值
        getUploadPath(type, imgPhotoList.size());
    }


    /**
     * 给所有的FileBean设置上传的名称，也就是key值
     *
     * @param uploadPathBean
     */
    private void setPathName(GeneralEntity<UploadPathBean> uploadPathBean) {
        if (type.equals("photo")) {
            // For "photo" only the first file is named, as the path plus the current user's id;
            // the server's file names are not used.
            list.get(0).setUploadFileName(uploadPathBean.data.getPath() + BaseApp.getApp().getUserInfoBean().getUserId());
        } else {
            // Otherwise file i gets the path plus the i-th returned name, e.g. path "a/" with
            // names [x, y] gives "a/x" and "a/y"; the loop follows the server's name count.
            for (int i = 0; i < uploadPathBean.data.getFileNames().size(); i++) {
                list.get(i).setUploadFileName(uploadPathBean.data.getPath() + uploadPathBean.data.getFileNames().get(i));
            }
        }
    }

    private void getUrl(List<FileBean> imgPhotoList) {
        //到这里说明所有的图片全部上传
        StringBuilder sb = new StringBuilder();
        // Every non-null bean is included, both fresh uploads and those that already had a URL;
        // URLs u1 and u2 give "u1,u2".
        for (FileBean bean : imgPhotoList) {
            if (bean != null) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(bean.getUrl());
            }
        }
        String url = sb.toString();
        view.closeLoading();
        view.upSuccess(url);

    }


    /**
     * 上传图片
     */
    private void upload(List<FileBean> imgPhotoList) {
        // Resetting per batch keeps a previous call's totals out of this batch's completion
        // checks.
        photoCount = 0;
        uploadCount = 0;
        successCount = 0;
        List<FileBean> beanList = new ArrayList<FileBean>();
        for (FileBean bean : imgPhotoList) {
            //有可能上传的图片是之前网络图片,就不用在上传
            if (TextUtils.isEmpty(bean.getUrl())) {
                beanList.add(bean);
            }
        }
        // Files that already have a URL are skipped for upload but stay in imgPhotoList, so getUrl
        // still includes them in the joined result.
        photoCount = beanList.size();
        if (photoCount == 0) {
            //说明上传的数据全部都是网络数据
            getUrl(imgPhotoList);
        } else {
            view.showLoading();
            for (int i = 0; i < photoCount; i++) {
                final FileBean entity = beanList.get(i);
                UploadManager manager = new UploadManager(BaseApp.getApp().getOssInfo());
                manager.uploadFile(entity.getPath(), entity.getUploadFileName(), entity.getPhotoSuffix(), new UploadManager.UploadCallBack() {
                    @Override
                    public void onSuccess(String url) {
                        entity.setUrl(url);
                        entity.setUpload(true);
                        // All file callbacks share the counters, so each update and completion
                        // check runs under the presenter's lock to keep the last-finished test
                        // exact.
                        synchronized (UploadImgPresenter.this) {
                            uploadCount++;
                            successCount++;
                            // The result is delivered only when every file has uploaded; after a
                            // failure, the last file to complete just closes the loading.
                            if (successCount == photoCount) {
                                //到这里说明所有的图片全部上传
                                getUrl(imgPhotoList);
                            } else if (uploadCount == photoCount) {
                                view.closeLoading();
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        synchronized (UploadImgPresenter.this) {
                            uploadCount++;
                            // Each failed file reports its own message, so several failures show
                            // several messages.
                            view.onFailure("图片上传失败");
                            if (uploadCount == photoCount) {
                                view.closeLoading();
                            }
                        }
                    }

                    @Override
                    public void onProgress(long progress, long zong) {

                    }
                });
            }
        }
    }
}
