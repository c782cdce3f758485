/*
 * Saves a remote video or image into a folder under the camera directory of external storage once
 * the storage permissions are granted, optionally showing a progress dialog. downLoadData asks for
 * the permissions, and the grant callback calls downLoad at most once per instance. downLoad
 * builds the target path, clears anything already there and hands the URL to a DownloadUtils whose
 * listener drives the dialog, the media scan and the caller's callback. The dialog's cancel button
 * forwards to the DownloadUtils kept in the shared field.
 */
package com.obvazo.baselib.util.load;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.obvazo.baselib.app.XiaoWuApp;
import com.obvazo.baselib.util.TimeUtils;
import com.obvazo.baselib.util.load.alert.AlertDownLoadProgress;

import java.io.File;

import org.reactivestreams.Subscription;

public class DownLoadFileUtil  {
    private Activity context;
     private DownloadUtils downloadUtils;
     private AlertDownLoadProgress alertProgress;
     private DownLoadCallBack callback;


     /**
      * Target of the current download; set in downLoad and read again by the finish callback for
      * the media scan.
      */
     private File file;
     private String TAG = "DownLoadFileUtil";

     private int num=0;
     /**
      * Cleared after the first granted download, so later downLoadData calls on the same instance
      * start nothing.
      */
     private boolean isLoad=true;
     public  DownLoadFileUtil(Activity context, DownLoadCallBack callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * With the flag false, alertProgress stays null and every dialog call below is skipped.
     */
    public  DownLoadFileUtil(Activity context, DownLoadCallBack callback,boolean isShowProgress) {
        this.context = context;
        this.callback = callback;
        if(isShowProgress){
           alertProgress = new AlertDownLoadProgress (context, listener);
        }
        }

    /**
     * Cancel from the dialog stops the transfer through the DownloadUtils created in downLoad.
     */
    AlertDownLoadProgress.OnOptionClickListener listener = new AlertDownLoadProgress.OnOptionClickListener() {
        @Override
        public void onCancel() {
            downloadUtils.cancel();
        }
    };

     public interface DownLoadCallBack {
         void onSuccess();
         void onFailure();
    }

     /**
      * suffix picks both the folder and the file extension: ".mp4" goes to the video folder, any
      * other value to the picture folder.
      */
     public void downLoadData(String suffix, String url) {
        requestPermissions(suffix,url);
    }

    /** * 创建文件夹；同名文件存在时先删除
     */
    public static void createFolder(File file) {
        // An existing directory is kept as is; a plain file at the same path is removed first so
        // mkdirs can create the directory in its place.
        if (file.exists()) {
            if (file.isDirectory()) {
                return;
            } else {
                file.delete();
            }
        }
        file.mkdirs();
    }
    /** * 删除目录（文件夹）以及目录下的文件 */
    public static void delFileOrFolder(File file) {
     // Null or missing paths are ignored.
     if (file != null && file.exists()) {
          if (file.isFile()) {
               file.delete();
          } else if (file.isDirectory()) {
               // Children are deleted depth first because File.delete only removes an empty
               // directory; listFiles gives null when the directory cannot be read, and that case
               // is skipped.
               File[] files = file.listFiles();
               if (files != null) {
                    for (File f : files) {
                         delFileOrFolder(f);
                    }
               }
               file.delete();
          }
     }
}

    private void downLoad(String url, String suffix) {
         // A timestamp prefix keeps repeated saves of the same type apart, e.g. "1700000000.mp4"
         // for suffix ".mp4".
         String filename =  TimeUtils.timeStamp() + suffix;
        File dirFile=null;
         if (".mp4".equals(suffix)) {
              dirFile = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera"+File.separator + "/mediasaver/video");
              if(alertProgress!=null){alertProgress .setDes("正在保存本地视频");}
          } else {
              dirFile = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera"+File.separator + "/mediasaver/pic");
              if(alertProgress!=null){alertProgress .setDes("正在保存本地图片");}
         }
        createFolder(dirFile);
        file = new File(dirFile, filename);
        // Clears any file or folder already at the timestamped path so the download writes to a
        // fresh location.
        delFileOrFolder(file);
        downloadUtils = new DownloadUtils(new JsDownloadListener() {
            private int index=0;

            @Override
            public void onStartDownload() {
                if(alertProgress!=null){alertProgress.showPopup();}
            }

            @Override
            public void onProgress(int progress) {
                // The text update goes through runOnUiThread so the view is touched on the main
                // thread whatever thread reports progress.
                if(alertProgress!=null){context.runOnUiThread(() -> alertProgress .seTextProgress(String.valueOf(progress)));}

            }

            @Override
            public void onFinishDownload() {
                if(alertProgress!=null){alertProgress.dismiss();}
                // Scanning the saved file lets the media store index it; the scan callback also
                // broadcasts a scan intent carrying the returned uri.
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, (path, uri) -> {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    context.sendBroadcast(mediaScanIntent);

                });
                if (callback != null) {
                    context.runOnUiThread(() -> callback.onSuccess());
                }

            }

            @Override
            public void onFail(String errorInfo) {
                if(alertProgress!=null){alertProgress.dismiss();}
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onCancel(Subscription subscription) {
                if(alertProgress!=null){alertProgress.dismiss();}
                if (subscription != null) {
                    subscription.cancel();
                }
            }

        });
        downloadUtils.download(url, file.getPath());


    }


    /**
     * 权限
     */
    private void requestPermissions(String suffix,String url){
        // Asks for both storage permissions; on denial nothing happens, so the caller's
        // DownLoadCallBack is never called.
        PermissionsUtil.requestPermission( XiaoWuApp.getApplication(), new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {
                //用户同意使用权限的时候走这里
                    if (isLoad) {
                    downLoad(url, suffix);
                    isLoad = false;
                    }

            }

            @Override
            public void permissionDenied(String[] permissions) {
            }
        },Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

}
