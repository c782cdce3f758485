package com.obvazo.imlib.chat.preview;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.baselib.base.upload.AliUrlConfig;
import com.obvazo.baselib.chat.base.TUIKitConstants;
import com.obvazo.baselib.chat.util.FileUtil;
import com.obvazo.baselib.util.PreViewFileUtils;
import com.obvazo.imlib.R;
import com.obvazo.imlib.utils.DownLoadFileUtils;
import com.obvazo.imlib.utils.LitePalUtils;

import java.io.File;

/**
 * A file message not yet on the device (extras "fileName", "fileSize" formatted, "msgId", "img" icon,
 * "suffix", "url"): downloads it to the file folder as msgId.suffix, then opens it with another app.
 */
public class PreViewFileActivity extends BaseActivity {
    private TextView btnFile;
    private File localFile;
    private String fileName;
    private String msgId;
    private String url;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_preview_file_layout;
    }

    @Override
    public String getTitleLabel() {
        return "文件预览";
    }

    @Override
    protected boolean IsTitle() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fileName = getIntent().getStringExtra("fileName");
        msgId = getIntent().getStringExtra("msgId");
        url = getIntent().getStringExtra("url");
        localFile = new File(TUIKitConstants.FILE_DOWNLOAD_DIR + msgId + "." + getIntent().getStringExtra("suffix"));
        ((ImageView) findViewById(R.id.img_file_icon)).setImageResource(getIntent().getIntExtra("img", R.mipmap.chat_txtfiles));
        ((TextView) findViewById(R.id.txt_file_name)).setText(fileName);
        ((TextView) findViewById(R.id.txt_file_size)).setText(getIntent().getStringExtra("fileSize"));
        btnFile = findViewById(R.id.btn_file);
    }

    @Override
    protected void initData() {
        btnFile.setText(localFile.exists() ? "用其他应用打开" : "下载文件");
    }

    @Override
    protected void initListener() {
        btnFile.setOnClickListener(v -> {
            if (localFile.exists()) {
                PreViewFileUtils.openFile(this, localFile, fileName);
            } else {
                download();
            }
        });
    }

    private void download() {
        btnFile.setEnabled(false);
        btnFile.setText("下载中 0%");
        new DownLoadFileUtils().downLoadData(AliUrlConfig.getUrl(url), localFile.getPath(), new DownLoadFileUtils.DownLoadCallBack() {
            @Override
            public void onSuccess() {
                LitePalUtils.updateDownloadAndDataPath(msgId, localFile.getPath(), true);
                btnFile.setEnabled(true);
                btnFile.setText("用其他应用打开");
            }

            @Override
            public void onFailure() {
                FileUtil.delFileOrFolder(localFile);
                btnFile.setEnabled(true);
                btnFile.setText("下载文件");
                showToast("下载失败");
            }

            @Override
            public void onProgress(int progress) {
                btnFile.setText("下载中 " + progress + "%");
            }
        });
    }
}
