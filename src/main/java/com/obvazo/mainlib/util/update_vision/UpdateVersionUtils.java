/*
 * Drives the in-app update. showUpdateAPP stores the version bean and opens an AlertUpdateVersion
 * popup. Pressing its update button asks for storage permissions, then downloads the APK to one
 * fixed file on external storage while the popup shows progress. When the download finishes, the
 * button is relabelled "立即安装" and the system installer is launched; pressing the button again
 * reinstalls the same file. Closing the popup notifies the optional listener and cancels any
 * running download. showUpdateAPP must run first, because every later callback uses the popup and
 * the stored bean.
 */
package com.obvazo.mainlib.util.update_vision;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.orhanobut.logger.Logger;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.baselib.util.ToastUtil;
import com.obvazo.baselib.util.load.DownLoadFileUtil;
import com.obvazo.baselib.util.load.DownloadUtils;
import com.obvazo.baselib.util.load.JsDownloadListener;
import com.obvazo.mainlib.bean.AppVisionBean;
import com.obvazo.mainlib.util.update_vision.alert.AlertUpdateVersion;

import java.io.File;

import org.reactivestreams.Subscription;

public class UpdateVersionUtils {

    private String                TAG              = "UpdateVersionUtils";
    private DownloadUtils         downloadUtils;
    /**
     * Path of the downloaded APK; only downloadApk(String) sets it, so it is null until a download
     * has started.
     */
    private File                  file;
    private Activity              context;
    private AlertUpdateVersion    alertUpdateVersion;
    private AppVisionBean         versionBean;
    /**
     * Optional listener that only the two-argument constructor sets; cancel() checks it for null
     * before calling it.
     */
    private UpdateVersionUtils.OnOptionClickListener listener;

    public interface OnOptionClickListener {
        void cancel();
    }

    public UpdateVersionUtils(Activity activity) {
        context = activity;
    }

    public UpdateVersionUtils(Activity activity, UpdateVersionUtils.OnOptionClickListener listener) {
        context = activity;
        this.listener = listener;
    }

    /**
     * 开始下载
     */
    private void downloadApk(String url) {
        // The APK always goes to the same path under the external storage root. The folder is
        // created if it is absent, and any old copy is deleted so each download writes a fresh
        // file.
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/obvazo/apk";
        final File dir = new File(dirPath);
        DownLoadFileUtil.createFolder(dir);
        file = new File(dir, "baopinger.apk");
        DownLoadFileUtil.delFileOrFolder(file);
        downloadUtils = new DownloadUtils(new JsDownloadListener() {
            @Override
            public void onStartDownload() {
                Logger.d(TAG, "onStartDownload: ");
                // Callbacks are posted to the UI thread because they touch the popup's views; on
                // start, the update button is swapped for the progress area.
                context.runOnUiThread(() -> alertUpdateVersion.setShowView());
            }

            @Override
            public void onProgress(int progress) {
                Logger.d(TAG, "onProgress: " + progress);
                context.runOnUiThread(() -> alertUpdateVersion.setProgress(progress));
            }

            @Override
            public void onFinishDownload() {
                // On finish, the popup's button comes back labelled for install and the installer
                // opens on the saved file right away.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        context.runOnUiThread(() -> alertUpdateVersion.setText());
                        openFile(new File(file.getPath()));
                    }
                });
            }

            @Override
            public void onFail(String errorInfo) {
                // A failure is only logged; the popup keeps showing the progress area.
                Logger.e(TAG, "onError: " + errorInfo);
            }

            @Override
            public void onCancel(Subscription subscription) {

            }
        });
        downloadUtils.download(url, file.getPath());
    }

    /*打开APK程序代码*/
    private void openFile(File file) {
        // From API 24, file URIs can't be passed to other apps, so the APK is shared through a
        // FileProvider content URI with a temporary read grant; older versions use a plain file
        // URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //判读版本是否在7.0以上
            // On API 26 and above, the install-packages permission is requested when the app may
            // not yet request installs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
                ActivityCompat.requestPermissions(context, new String[] { Manifest.permission.REQUEST_INSTALL_PACKAGES }, 6666);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //设置文件类型
            intent.setDataAndType(FileProvider.getUriForFile(context, "com.obvazo.customer.provider", file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else {
            Logger.e("MainActivity", "小于24");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }

    }

    /**
     * 申请存储权限，通过后开始下载
     */
    private void requestPermissions() {
        // A grant leads to the URL check and the download; a denial does nothing, and the popup
        // stays as it is.
        PermissionsUtil.requestPermission(BaseApp.getApp(), new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                downloadApk();
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {

            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void downloadApk() {
        // Stops with a toast when no bean is stored or TextUtil.isString rejects the download URL.
        if (versionBean == null || !TextUtil.isString(versionBean.getDownloadUrl())) {
            ToastUtil.getIntent().showTextToast("下载链接不存在！");
            return;
        }
        downloadApk(versionBean.getDownloadUrl());
    }

    public void showUpdateAPP(View view, AppVisionBean versionBean) {
        this.versionBean = versionBean;
        // A new popup is built on each call and replaces the old reference, so the download
        // callbacks update the latest popup.
        alertUpdateVersion = new AlertUpdateVersion(context, new AlertUpdateVersion.OnOptionClickListener() {
            @Override
            public void update() {
                // The button label chooses the action: after setText has set it to "立即安装", the
                // existing file is installed again; any other label starts the permission and
                // download path.
                if ("立即安装".equals(alertUpdateVersion.getTxt_update().getText().toString().trim())) {
                    openFile(new File(file.getPath()));
                } else {
                    requestPermissions();
                }
            }

            @Override
            public void cancel() {
                // Runs on every dismissal of the popup, including its "next time" button, so a
                // running download is cancelled too.
                if (listener != null) listener.cancel();
                if (downloadUtils != null) downloadUtils.cancel();
            }
        });
        alertUpdateVersion.showPopup(view, versionBean.getNewestVersionNo(), versionBean.getNewestContent(), versionBean.getNeedUpdate());
    }
}
