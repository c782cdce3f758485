package com.obvazo.baselib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.base.BasePresenter.RetrofitExt;
import com.obvazo.baselib.base.BasePresenter.SignParameterInterceptor;
import com.obvazo.baselib.base.upload.AliUrlConfig;
import com.obvazo.baselib.base.upload.ImageCompressUtils;
import com.obvazo.baselib.base.upload.UploadManager;
import com.obvazo.baselib.bean.OSSInfoEntity;
import com.obvazo.baselib.util.GsonUtil;
import com.obvazo.baselib.util.SPUtil;
import com.obvazo.baselib.util.StringUtil;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.baselib.util.load.api.LoadApi;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The base library's helpers under the screens: text, stored objects, uploads and requests. */
@RunWith(RobolectricTestRunner.class)
public class BaseLibTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void textHelpersTakeTheirInputAsItIs() {
        // One bean comes back for each element of the JSON array.
        List<OSSInfoEntity> beans = GsonUtil.getInstance().getBeans("[{\"accessKeyId\":\"k\"}]", (Type) OSSInfoEntity.class);
        assertEquals("k", beans.get(0).getAccessKeyId());
        SpannableStringBuilder text = StringUtil.highLightWordWithRegExp(app(), "a (b) c",
                new ArrayList<>(Arrays.asList("(b")), android.R.color.black);
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, text.getSpanStart(spans[0]));
        // Newlines and angle brackets come back unchanged in the plain text.
        assertEquals("line one\nline <two>", TextUtil.setLinkText("line one\nline <two>").toString());
    }

    @Test
    public void storingNullRemovesThatKeyOnly() {
        SPUtil.putString(app(), "keep", "x");
        SPUtil.putObject(app(), "login_data", new OSSInfoEntity());
        // Putting null removes this key. The "keep" key shows that the other keys survive.
        SPUtil.putObject(app(), "login_data", null);
        assertEquals("x", SPUtil.getString(app(), "keep"));
        assertNull(SPUtil.getObject(app(), "login_data"));
    }

    @Test
    public void withoutOssInfoAnImageHasNoUrlAndAnUploadFails() throws Exception {
        // Without OSS info there is no base for a URL, and the upload reports a failure instead of
        // throwing.
        SPUtil.putObject(app(), "oss_data", null);
        assertEquals("", AliUrlConfig.getUrl("chat/a.jpg"));
        boolean[] failed = {false};
        new UploadManager(BaseApp.getApp().getOssInfo()).uploadFile("/nowhere.jpg", "chat/a", "jpg", new UploadManager.UploadCallBack() {
            @Override
            public void onSuccess(String objectKey) {
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
            }

            @Override
            public void onFailure() {
                failed[0] = true;
            }
        });
        // Checked right after the call, so the failure must be reported before uploadFile returns.
        assertTrue(failed[0]);
        // an image under 1 MB is uploaded as it is
        File small = File.createTempFile("small", ".jpg");
        // Three bytes is far under 1 MB, so the output must be the same bytes.
        Files.write(small.toPath(), new byte[]{1, 2, 3});
        File sent = ImageCompressUtils.compressBitmapToFile(small, new File(small.getPath() + ".out"));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(sent.toPath()));
    }

    @Test
    public void requestsKeepTheirServerAndParameters() throws Exception {
        // Each base URL gets its own instance. Clients for different hosts are not shared.
        assertNotSame(RetrofitExt.getApiInstance("http://127.0.0.1:1/", LoadApi.class, false),
                RetrofitExt.getApiInstance("http://127.0.0.1:2/", LoadApi.class, false));
        List<Request> sent = new ArrayList<>();
        // The signing interceptor runs first. The second one records what it passes on and answers
        // 200 itself, so nothing reaches the network.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new SignParameterInterceptor())
                .addInterceptor(chain -> {
                    sent.add(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                            .message("OK").body(ResponseBody.create("", null)).build();
                }).build();
        String url = "http://127.0.0.1:1/a";
        client.newCall(new Request.Builder().url(url + "?q=a%2Bb").build()).execute().close();
        client.newCall(new Request.Builder().url(url).post(new FormBody.Builder().add("x", "1").build()).build()).execute().close();
        client.newCall(new Request.Builder().url(url).method("DELETE", null).build()).execute().close();
        client.newCall(new Request.Builder().url(url)
                .post(RequestBody.create("[1,2]", MediaType.parse("application/json"))).build()).execute().close();
        // The encoded %2B must still decode to "+", not to a space.
        assertEquals("a+b", sent.get(0).url().queryParameter("q"));
        // The form keeps its single field, and nothing is added to it.
        assertEquals(1, ((FormBody) sent.get(1).body()).size());
        // A DELETE without a body stays without one.
        assertNull(sent.get(2).body());
        Buffer json = new Buffer();
        sent.get(3).body().writeTo(json);
        // A JSON array body passes through unchanged.
        assertEquals("[1,2]", json.readUtf8());
    }
}
