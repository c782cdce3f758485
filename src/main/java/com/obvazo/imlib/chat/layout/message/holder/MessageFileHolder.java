/*
 * Binds a file-message row: it shows the file name, the formatted size and a type icon picked from
 * the path's extension, and on tap opens a downloaded copy or starts the preview activity. It
 * extends MessageContentHolder, whose layoutViews calls layoutVariableViews last. So the white
 * background and click handler set here replace the bubble and tap handler the base chose.
 * initVariableViews must run before binding, because it is the only place that sets the views and
 * context that the bind and the click use.
 */
package com.obvazo.imlib.chat.layout.message.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvazo.baselib.chat.base.TUIKitConstants;
import com.obvazo.baselib.util.PreViewFileUtils;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.imlib.R;
import com.obvazo.imlib.chat.bean.TIMMessage;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;
import com.obvazo.imlib.chat.preview.PreViewFileActivity;
import com.obvazo.imlib.utils.FileSizeUtil;

import java.io.File;

public class MessageFileHolder extends MessageContentHolder {

    private TextView fileNameText;
    private TextView fileSizeText;
    private TextView fileStatusText;
    private ImageView fileIconImage;
    /**
     * This class's own context, filled in initVariableViews; the base class keeps a separate
     * private one.
     */
    private Context context;

    public MessageFileHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        // Content layout for file messages; initVariableViews reads its views through rootView.
        return R.layout.message_adapter_content_file;
    }

    @Override
    public void initVariableViews() {
        context = rootView.getContext();
        fileNameText = rootView.findViewById(R.id.file_name_tv);
        fileSizeText = rootView.findViewById(R.id.file_size_tv);
        fileStatusText = rootView.findViewById(R.id.file_status_tv);
        fileIconImage = rootView.findViewById(R.id.file_icon_iv);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        if (msg.isSelf()) {
            // Both sides get a white bubble, replacing the one layoutViews set just before this
            // hook.
            msgContentFrame.setBackgroundResource(R.drawable.im_right_white_bg);
        } else {
            msgContentFrame.setBackgroundResource(R.drawable.im_left_white_bg);
        }
        TIMMessage.TIMFileElem fileElem = msg.getTimMessage().getTimFileElem();
        // Captured at bind time, so the click handler keeps this value even if getPath later
        // stores a new data path on the message.
        final String path = msg.getDataPath();
        fileNameText.setText(fileElem.getFileName());
        // Size is shown only when present, because Long.parseLong throws on an empty string; else
        // the text a recycled row held is cleared.
        if (TextUtil.isString(fileElem.getFileSize())) {
            fileSizeText.setText(FileSizeUtil.FormetFileSize(Long.parseLong(fileElem.getFileSize())));
        } else {
            fileSizeText.setText("");
        }
        final int img;
        final String baseName = new File(fileElem.getPath()).getName();
        // The suffix keeps its case, and with no dot it is the whole name; for example, notes.TXT
        // gives TXT and README gives README.
        final String suffix = baseName.substring(baseName.lastIndexOf(".") + 1);
        // The endsWith checks below read a lowercased copy; the stored path, the remote URL, stays.
        final String lowerPath = fileElem.getPath().toLowerCase();
        // Each branch sets the visible icon and img, the same resource that is passed to the
        // preview page; unmatched extensions fall back to the text-file icon.
        if (lowerPath.endsWith(".mp3") || lowerPath.endsWith(".wav") || lowerPath.endsWith(".amr") || lowerPath.endsWith(".m4a")
                || lowerPath.endsWith(".aac") || lowerPath.endsWith(".aiff") || lowerPath.endsWith(".wma") || lowerPath.endsWith(".ogg")) {
            fileIconImage.setImageResource(R.mipmap.chat_audiofiles);
            img = R.mipmap.chat_audiofiles;
        } else if (lowerPath.endsWith(".pdf")) {
            fileIconImage.setImageResource(R.mipmap.chat_pdffiles);
            img = R.mipmap.chat_pdffiles;
        } else if (lowerPath.endsWith(".ppt") || lowerPath.endsWith(".pptx")) {
            fileIconImage.setImageResource(R.mipmap.chat_pptfiles);
            img = R.mipmap.chat_pptfiles;
        } else if (lowerPath.endsWith(".doc") || lowerPath.endsWith(".docx")) {
            fileIconImage.setImageResource(R.mipmap.chat_docfiles);
            img = R.mipmap.chat_docfiles;
        } else if (lowerPath.endsWith(".xls") || lowerPath.endsWith(".xlsx")) {
            fileIconImage.setImageResource(R.mipmap.chat_excel);
            img = R.mipmap.chat_excel;
        } else {
            fileIconImage.setImageResource(R.mipmap.chat_txtfiles);
            img = R.mipmap.chat_txtfiles;
        }

        // Replaces any tap handler from layoutViews, including the one for failed sends, so a tap
        // on a file row always opens or previews the file.
        msgContentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open a local copy if there is one, otherwise go to the preview page
                if (TextUtil.isString(path)) {
                    if (new File(path).exists()) {

                        PreViewFileUtils.openFile(context, new File(path), fileElem.getFileName());
                    } else {
                        toPreViewFile(fileElem.getFileName(), fileElem.getFileSize(), msg.getId(), img, suffix, fileElem.getPath());
                    }
                } else {
                    // On a hit, getPath also saves the path on msg.
                    String localPath = getPath(msg, suffix);
                    if (TextUtil.isString(localPath)) {
                        PreViewFileUtils.openFile(context, new File(localPath), fileElem.getFileName());
                    } else {
                        toPreViewFile(fileElem.getFileName(), fileElem.getFileSize(), msg.getId(), img, suffix, fileElem.getPath());
                    }
                }
            }
        });
    }

    /**
     * A missing fileSize is passed on as an empty size text.
     */
    private void toPreViewFile(String fileName, String fileSize, String msgId, int img, String suffix, String url) {

        // Starts PreViewFileActivity in a new task with the file's name, formatted size, message
        // id, icon, suffix and remote path.
        Intent intent = new Intent();
        intent.setClass(context, PreViewFileActivity.class);
        intent.putExtra("fileName", fileName);
        intent.putExtra("fileSize", TextUtil.isString(fileSize) ? FileSizeUtil.FormetFileSize(Long.parseLong(fileSize)) : "");
        intent.putExtra("msgId", msgId);
        intent.putExtra("img", img);
        intent.putExtra("suffix", suffix);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * Same lookup as the base class's private getPath: <id>.<suffix> in FILE_DOWNLOAD_DIR, saved
     * on info when found, otherwise "".
     */
    private String getPath(MessageInfo info, String suffix) {
        String path = TUIKitConstants.FILE_DOWNLOAD_DIR + info.getId() + "." + suffix;
        File file = new File(path);
        if (file.exists()) {
            info.setDataPath(path);
            return path;
        }
        return "";


    }

}
