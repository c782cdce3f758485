/*
 * Fetches a URL through a Retrofit service and streams the response body into a local file,
 * reporting start, finish and failure to a JsDownloadListener. The constructor builds an OkHttp
 * client that carries a JsDownloadInterceptor made from the same listener, with a 15 second
 * connect timeout, and puts Retrofit on top of it. download runs the request on the io scheduler,
 * writes the stream on the computation scheduler and delivers results on the main thread. The
 * Subscription saved in onSubscribe is what cancel acts on.
 */
package com.obvazo.baselib.util.load;

import com.obvazo.baselib.util.load.api.LoadApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class DownloadUtils {
    /**
     * Retrofit.Builder.build fails without a base URL, so one is always set here.
     */
    private static final String BASE_URL="https://oss.example";
    private static final int DEFAULT_TIMEOUT = 15;
    private final Retrofit retrofit;
    private final JsDownloadListener listener;
    private LoadApi service;
    private Subscription subscription;
    private Disposable subscribe;

    public DownloadUtils(JsDownloadListener listener) {
        this.listener = listener;
        JsDownloadInterceptor progressInterceptor = new JsDownloadInterceptor(listener);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(progressInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        service =retrofit.create(LoadApi.class);
    }

    /**
     * filesUrl is the local destination path, not a web address; onStartDownload fires on the
     * calling thread before the request is made.
     */
    public  void download(String url,String filesUrl) {
        this.listener.onStartDownload();
        service.downloadFileUrl(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(body -> body.byteStream())
                .observeOn(Schedulers.computation())
                .doOnNext(inputStream -> writeFile(inputStream, filesUrl))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<InputStream>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Kept so cancel can stop the request; until this runs the field is null
                        // and cancel does nothing.
                        subscription=s;
                    }

                    @Override
                    public void onNext(InputStream inputStream) {
                        // No item is requested, so this never runs: writeFile reports completion
                        // once, and errors still reach onError.
                        listener.onFinishDownload();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Failures of the request or the stream mapping arrive here on the main
                        // thread; write errors are caught inside writeFile and reported there
                        // instead.
                        listener.onFail(t.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 主要用于下载中断
     */
    public void cancel(){
        if(subscription!=null){
            this.subscription.cancel();
        }
    }

    private void writeFile(InputStream inputStream, String fileUrl) {
        File file = new File(fileUrl);
        // Any earlier file at the path is removed so the output starts empty.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            byte[] bytes = new byte[1024 * 4];
            int len = 0;
            while ((len = inputStream.read(bytes)) != -1) {
                fos.write(bytes, 0, len);
            }
            inputStream.close();
            fos.close();

            // Completion is reported here, on the computation thread, only after both streams are
            // closed.
            listener.onFinishDownload();
        } catch (FileNotFoundException e) {
            // Only a fixed label naming the exception type is passed on; the exception's own
            // message is dropped.
            listener.onFail("FileNotFoundException");
        } catch (IOException e) {
            listener.onFail("IOException");
        }
    }
}
