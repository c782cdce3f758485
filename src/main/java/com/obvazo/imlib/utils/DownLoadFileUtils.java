package com.obvazo.imlib.utils;

import com.obvazo.baselib.chat.base.BackgroundTasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a chat file to a local path; the callbacks come on the main thread.
 */
public class DownLoadFileUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public void downLoadData(String url, final String savePath, final DownLoadCallBack callBack) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BackgroundTasks.getInstance().runOnUiThread(callBack::onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File file = new File(savePath);
                    file.getParentFile().mkdirs();
                    long total = body.contentLength();
                    long done = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (total > 0) {
                                final int progress = (int) (done * 100 / total);
                                BackgroundTasks.getInstance().runOnUiThread(() -> callBack.onProgress(progress));
                            }
                        }
                    }
                    BackgroundTasks.getInstance().runOnUiThread(callBack::onSuccess);
                } catch (IOException e) {
                    BackgroundTasks.getInstance().runOnUiThread(callBack::onFailure);
                }
            }
        });
    }

    public interface DownLoadCallBack {
        void onSuccess();

        void onFailure();

        void onProgress(int progress);
    }
}
