/*
 * Binds the parts of a chat row shared by all message kinds: avatars, sender name, bubble
 * background, sending spinner, failure icon, read label, quoted-message strip and speech-to-text
 * area. It then hands off to a subclass through layoutVariableViews. The constructor looks up the
 * shared views once, and layoutViews sets most of them again on every bind, calling the subclass
 * hook last so the subclass can change what the base chose. A tap on the quote goes through
 * preViewData, which picks a path by the quoted message's type: the item listener, a web view, or
 * preViewFile for files. preViewFile opens a local copy found through the stored data path or the
 * download folder, and otherwise starts the preview activity.
 */
package com.obvazo.imlib.chat.layout.message.holder;

import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_STATUS_SEND_FAIL;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_STATUS_SEND_SUCCESS;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_CUSTOM;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_FILE;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_IMAGE;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_TEXT;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_VIDEO;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.obvazo.baselib.base.upload.AliUrlConfig;
import com.obvazo.baselib.chat.base.TUIKitConstants;
import com.obvazo.baselib.chat.util.FileUtil;
import com.obvazo.baselib.util.AppJumpUtils;
import com.obvazo.baselib.util.PreViewFileUtils;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.baselib.util.glide.GlideUtils;
import com.obvazo.imlib.R;
import com.obvazo.imlib.chat.bean.ProtoMessage;
import com.obvazo.imlib.chat.bean.TIMMessage;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;
import com.obvazo.imlib.chat.preview.PreViewFileActivity;
import com.obvazo.imlib.utils.AudioToTextManager;
import com.obvazo.imlib.utils.DownLoadFileUtils;
import com.obvazo.imlib.utils.FileSizeUtil;

import java.io.File;

/**
 * 自定义消息 基类
 */
public abstract class MessageContentHolder extends MessageEmptyHolder {
    /**
     * 自定义消息相关控件
     */
    public TextView usernameText, unreadAudioText, isReadText;
    public ShapeableImageView leftUserIcon, rightUserIcon;
    public ProgressBar sendingProgress;
    public ImageView statusImage;
    public RelativeLayout msgContentLinear;
    /**
     * Strip that shows the quoted message as nickname and text; tapping it runs preViewData.
     */
    private TextView txt_refer_content;
    /**
     * Speech-to-text area: the group, its in-progress indicator and the text view, all driven by
     * AudioToTextManager's state for the message id.
     */
    private ViewGroup audioViewGroup;
    private View audioTexting;
    private TextView audioText;
    /**
     * Taken from the row view in the constructor; used to load avatars, open files and start the
     * preview activity.
     */
    private Context context;

    /**
     * The row layout must contain every id looked up here, because layoutViews uses these fields
     * without null checks.
     */
    public MessageContentHolder(View itemView) {
        super(itemView);
        // Sets the inherited rootView to this row before the lookups below read from it.
        rootView = itemView;
        context = rootView.getContext();
        leftUserIcon = rootView.findViewById(R.id.left_user_icon_view);
        rightUserIcon = rootView.findViewById(R.id.right_user_icon_view);
        usernameText = rootView.findViewById(R.id.user_name_tv);
        msgContentLinear = rootView.findViewById(R.id.msg_content_ll);
        statusImage = rootView.findViewById(R.id.message_status_iv);
        sendingProgress = rootView.findViewById(R.id.message_sending_pb);
        isReadText = rootView.findViewById(R.id.is_read_tv);
        unreadAudioText = rootView.findViewById(R.id.audio_unread);
        txt_refer_content = rootView.findViewById(R.id.txt_refer_content);

        audioViewGroup = rootView.findViewById(R.id.audio_text_layout);
        audioTexting = rootView.findViewById(R.id.audio_text_ing);
        audioText = rootView.findViewById(R.id.audio_text);


    }

    @Override
    public void layoutViews(final MessageInfo msg, final int position) {
        super.layoutViews(msg, position);
        if (msg.isSelf()) {
            leftUserIcon.setVisibility(View.GONE);
            rightUserIcon.setVisibility(View.VISIBLE);
        } else {
            leftUserIcon.setVisibility(View.VISIBLE);
            rightUserIcon.setVisibility(View.GONE);
        }
        // The size is applied only for a two-entry array, read as {width, height}; for example,
        // {96, 96} makes both icons 96 by 96 pixels.
        if (properties.getAvatarSize() != null && properties.getAvatarSize().length == 2) {
            ViewGroup.LayoutParams leftparams = leftUserIcon.getLayoutParams();
            leftparams.width = properties.getAvatarSize()[0];
            leftparams.height = properties.getAvatarSize()[1];
            leftUserIcon.setLayoutParams(leftparams);

            ViewGroup.LayoutParams rightparams = rightUserIcon.getLayoutParams();
            rightparams.width = properties.getAvatarSize()[0];
            rightparams.height = properties.getAvatarSize()[1];
            rightUserIcon.setLayoutParams(rightparams);
        }

        // Zero means unset for both color and size, so the text view keeps its current value.
        if (properties.getNameFontColor() != 0) {
            usernameText.setTextColor(properties.getNameFontColor());
        }
        if (properties.getNameFontSize() != 0) {
            usernameText.setTextSize(properties.getNameFontSize());
        }
        // An unset (0) name visibility hides the user name
        if (msg.isSelf()) {
            if (properties.getRightNameVisibility() == 0) {
                usernameText.setVisibility(View.GONE);
            } else {
                usernameText.setVisibility(properties.getRightNameVisibility());
            }
        } else {
            if (properties.getLeftNameVisibility() == 0) {
                usernameText.setVisibility(View.GONE);
            } else {
                usernameText.setVisibility(properties.getLeftNameVisibility());
            }
        }
        if (msg.isSelf()) {

            // Both the avatar URL and the id passed along come from the sender, and only the icon
            // on the message's own side is loaded.
            GlideUtils.showImageForAvatar(context, AliUrlConfig.getUserAvatar(msg.getFromUser()), msg.getFromUser(), rightUserIcon);
        } else {
            GlideUtils.showImageForAvatar(context, AliUrlConfig.getUserAvatar(msg.getFromUser()), msg.getFromUser(), leftUserIcon);
        }
        if (msg.isSelf()) {
            // Only own messages still pending, that is neither failed nor sent, show the spinner;
            // for example, status SEND_SUCCESS hides it.
            if (msg.getStatus() == MSG_STATUS_SEND_FAIL
                    || msg.getStatus() == MSG_STATUS_SEND_SUCCESS) {
                sendingProgress.setVisibility(View.GONE);
            } else {
                // The cast needs the spinner's parent to be a RelativeLayout; the rule centres the
                // spinner vertically in it.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sendingProgress.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                sendingProgress.setVisibility(View.VISIBLE);
                sendingProgress.setLayoutParams(layoutParams);
                sendingProgress.setVisibility(View.VISIBLE);
            }

        } else {
            sendingProgress.setVisibility(View.GONE);
        }

        if (msg.isSelf()) {
            // Custom messages keep whatever background they already have; other types get the
            // configured bubble for their side, or the default drawable when none is set.
            if (msg.getMsgType() != MSG_TYPE_CUSTOM) {
                if (properties.getRightBubble() != null && properties.getRightBubble().getConstantState() != null) {
                    // newDrawable gives this row its own drawable instance built from the shared
                    // constant state, so rows do not share one drawable object.
                    msgContentFrame.setBackground(properties.getRightBubble().getConstantState().newDrawable());
                } else {
                    msgContentFrame.setBackgroundResource(R.drawable.im_right_green_bg);
                }
            }
        } else {
            if (msg.getMsgType() != MSG_TYPE_CUSTOM) {
                if (properties.getLeftBubble() != null && properties.getLeftBubble().getConstantState() != null) {
                    msgContentFrame.setBackground(properties.getLeftBubble().getConstantState().newDrawable());
                    msgContentFrame.setLayoutParams(msgContentFrame.getLayoutParams());
                } else {
                    msgContentFrame.setBackgroundResource(R.drawable.im_left_white_bg);
                }
            }

        }
        // A long press on the content goes to the listener's long-click path; the icon handlers
        // pass false for the left icon and true for the right one.
        if (onItemClickListener != null) {
            msgContentFrame.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemClickListener.onMessageLongClick(v, position, msg);
                    return true;
                }
            });
            leftUserIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onUserIconClick(false, v, position, msg);
                }
            });
            rightUserIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onUserIconClick(true, v, position, msg);
                }
            });
        }

        // A failed send shows the status icon and makes a plain tap on the content act like a long
        // press, with msgContentFrame as the view. Any other status clears the tap handler, so a
        // reused row does not keep one from a failed message.
        if (msg.getStatus() == MSG_STATUS_SEND_FAIL) {
            statusImage.setVisibility(View.VISIBLE);
            msgContentFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMessageLongClick(msgContentFrame, position, msg);
                    }
                }
            });
        } else {
            msgContentFrame.setOnClickListener(null);
            statusImage.setVisibility(View.GONE);
        }

        if (msg.isSelf()) {
            // A view must be detached before it can be added again, so it is removed first; own
            // messages then put the frame last in msgContentLinear, others at index 0.
            msgContentLinear.removeView(msgContentFrame);
            msgContentLinear.addView(msgContentFrame);
        } else {
            msgContentLinear.removeView(msgContentFrame);
            msgContentLinear.addView(msgContentFrame, 0);
        }

        msgContentLinear.setVisibility(View.VISIBLE);
        // Only own messages show the read or unread label; on other messages it is hidden.
        if (msg.isSelf()) {
            isReadText.setVisibility(View.VISIBLE);
            if (msg.isRead()) {
                isReadText.setText(R.string.has_read);
                isReadText.setTextColor(Color.parseColor("#BDBDBD"));
            } else {
                isReadText.setText(R.string.unread);
                isReadText.setTextColor(Color.parseColor("#07D191"));
            }
        } else {
            isReadText.setVisibility(View.GONE);
        }
        // Hidden on every bind here, before the subclass hook runs.
        unreadAudioText.setVisibility(View.GONE);
        // The quote strip shows only when the message carries a quoted MessageInfo.
        if (msg.getReferContent() != null && msg.getReferContent().getMessageInfo() != null) {
            txt_refer_content.setVisibility(View.VISIBLE);
            MessageInfo messageInfo = msg.getReferContent().getMessageInfo();
            // A quoted file is shown by its file name
            if (messageInfo.getMsgType() == MSG_TYPE_FILE) {
                // This writes into the quoted MessageInfo itself, replacing its extra text.
                messageInfo.setExtra("[" + messageInfo.getTimMessage().getTimFileElem().getFileName() + "]");
            }
            // The separator is a full-width colon; for example, nickname nick with file a.pdf
            // gives nick：[a.pdf].
            String referStr = messageInfo.getNickName() + "\uff1a" + messageInfo.getExtra();
            txt_refer_content.setText(referStr);
            txt_refer_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preViewData(msg, position);
                }
            });
        } else {
            txt_refer_content.setVisibility(View.GONE);
        }
        // The speech-to-text state of the message decides how its text area is shown
        String msgId = msg.getId();
        // The state is a string code per message id. "0" shows the text without the in-progress
        // indicator, "50001" shows the text with it, "-1" hides the area, and any other code
        // leaves the area as it was.
        String state = AudioToTextManager.getInstance().getMessageState(msgId);
        switch (state) {
            case "0":
                audioViewGroup.setVisibility(View.VISIBLE);
                audioTexting.setVisibility(View.GONE);
                audioText.setText(AudioToTextManager.getInstance().getTextForMsgId(msg.getId()));
                break;
            case "-1":
                audioViewGroup.setVisibility(View.GONE);
                break;
            case "50001":
                audioViewGroup.setVisibility(View.VISIBLE);
                audioTexting.setVisibility(View.VISIBLE);
                audioText.setText(AudioToTextManager.getInstance().getTextForMsgId(msg.getId()));
                break;
            default:
                break;
        }

        // Runs last, so a subclass can replace the backgrounds or click handlers set above.
        layoutVariableViews(msg, position);

    }

    /**
     * Handles a tap on the quote strip by the quoted message's type; other types do nothing. Text,
     * image and video go to the item listener and are skipped when none is set, while URL and file
     * are handled here.
     */
    private void preViewData(MessageInfo info, int position) {
        MessageInfo messageInfo = info.getReferContent().getMessageInfo();
        if (messageInfo.getMsgType() == MSG_TYPE_TEXT) {
            if (onItemClickListener != null) {
                onItemClickListener.onTextOnClick(position, messageInfo);
            }
        } else if (messageInfo.getMsgType() == MSG_TYPE_IMAGE) {
            if (onItemClickListener != null) {
                // getImage first fills in, or starts fetching, the image's data path. The posted
                // task runs on a later turn of the UI thread and passes the strip's on-screen
                // rectangle with the message to onSingerImageOnClick.
                getImage(messageInfo);
                txt_refer_content.post(new Runnable() {
                    private Rect viewRect = null;

                    @Override
                    public void run() {
                        viewRect = new Rect();
                        txt_refer_content.getGlobalVisibleRect(viewRect);

                        onItemClickListener.onSingerImageOnClick(viewRect, position, messageInfo);
                    }
                });
            }
        } else if (messageInfo.getMsgType() == MSG_TYPE_VIDEO) {
            if (onItemClickListener != null) {
                onItemClickListener.onVideoOnClick(position, messageInfo);
            }
        } else if (messageInfo.getMsgType() == ProtoMessage.MessageType.URL_VALUE) {
            // URL messages open directly in a web view with an empty second argument, and need no
            // item listener.
            AppJumpUtils.toWebView(messageInfo.getTimMessage().getTimUrlElem().getUrl(), "");
        } else if (messageInfo.getMsgType() == MSG_TYPE_FILE) {
            preViewFile(messageInfo);
        }
    }

    /**
     * Tries in order. An existing file at the stored data path opens locally, and a stored path
     * whose file is gone goes to the preview page. With no stored path, getPath checks the
     * download folder, opening the file found there or else going to the preview page.
     */
    private void preViewFile(MessageInfo info) {
        TIMMessage.TIMFileElem timFileElem = info.getTimMessage().getTimFileElem();

        String baseName = new File(timFileElem.getPath()).getName();
        // The suffix is the text after the last dot of the base name and keeps its case; for
        // example, report.v2.PDF gives PDF. With no dot, lastIndexOf is -1, so the whole name
        // becomes the suffix.
        String suffix = baseName.substring(baseName.lastIndexOf(".") + 1);
        // The endsWith checks read a lowercased copy, e.g. /d/A.PDF gives /d/a.pdf; the stored
        // path, the remote URL, stays.
        String lowerPath = timFileElem.getPath().toLowerCase();
        // Icon for the preview page, chosen by extension in this order, with the text-file icon as
        // the default.
        int img = R.mipmap.chat_txtfiles;
        if (lowerPath.endsWith(".mp3") || lowerPath.endsWith(".wav") || lowerPath.endsWith(".amr") || lowerPath.endsWith(".m4a")
                ||lowerPath.endsWith(".aac") ||lowerPath.endsWith(".aiff") || lowerPath.endsWith(".wma") || lowerPath.endsWith(".ogg")) {
            img = R.mipmap.chat_audiofiles;
        } else if (lowerPath.endsWith(".pdf")) {
            img = R.mipmap.chat_pdffiles;
        } else if (lowerPath.endsWith(".ppt") || lowerPath.endsWith(".pptx")) {
            img = R.mipmap.chat_pptfiles;
        } else if (lowerPath.endsWith(".doc") || lowerPath.endsWith(".docx")) {
            img = R.mipmap.chat_docfiles;
        } else if (lowerPath.endsWith(".xls") || lowerPath.endsWith(".xlsx")) {
            img = R.mipmap.chat_excel;
        }

        if (TextUtil.isString(info.getDataPath())) {
            if (new File(info.getDataPath()).exists()) {

                PreViewFileUtils.openFile(context, new File(info.getDataPath()), info.getTimMessage().getTimFileElem().getFileName());
            } else {
                toPreViewFile(timFileElem.getFileName(), timFileElem.getFileSize(), info.getId(), img, suffix, timFileElem.getPath());
            }
        } else {
            // On a hit, getPath also saves the path on info, so a later tap takes the first
            // branch.
            String localPath = getPath(info, suffix);
            if (TextUtil.isString(localPath)) {
                PreViewFileUtils.openFile(context, new File(localPath), timFileElem.getFileName());
            } else {
                toPreViewFile(timFileElem.getFileName(), timFileElem.getFileSize(), info.getId(), img, suffix, timFileElem.getPath());

            }
        }
    }

    /**
     * Looks for a download named <message id>.<suffix> in FILE_DOWNLOAD_DIR; for example, id m1
     * and suffix pdf give FILE_DOWNLOAD_DIR + m1.pdf. On a hit it records that path as the data
     * path and returns it; otherwise it returns an empty string.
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

    /**
     * fileSize is a decimal string; a missing one is passed on as an empty size text.
     * FLAG_ACTIVITY_NEW_TASK lets the start work when context is not an Activity.
     */
    private void toPreViewFile(String fileName, String fileSize, String msgId, int img, String suffix, String url) {

        Intent intent = new Intent();
        intent.setClass(context, PreViewFileActivity.class);
        intent.putExtra("fileName", fileName);
        intent.putExtra("fileSize", TextUtil.isString(fileSize) ? FileSizeUtil.FormetFileSize(Long.parseLong(fileSize)) : "");
        intent.putExtra("msgId", msgId);
        intent.putExtra("img", img);
        intent.putExtra("suffix", suffix);
        // url carries the file's remote path, not a local one.
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * Gives the quoted image a data path. An existing <id>.jpg in IMAGE_DOWNLOAD_DIR is used at
     * once; otherwise the image is fetched there from the URL built from the image element's path,
     * and the data path is set only on success.
     */
    private void getImage(MessageInfo msgInfo) {
        String photoPath = TUIKitConstants.IMAGE_DOWNLOAD_DIR + msgInfo.getId() + ".jpg";
        final File photo = new File(photoPath);
        String url = "";
        // A null image path leaves url empty, and the check below then returns early when no local
        // copy exists.
        if (msgInfo.getTimMessage().getTimImageElem().getPath() != null) {
             url = AliUrlConfig.getUrl(msgInfo.getTimMessage().getTimImageElem().getPath());
        }
        if (!photo.exists()) {
            // Nothing to download without a URL
            if (!TextUtil.isString(url)) {
                return;
            }

            // Progress updates are ignored; only the success and failure outcomes change the
            // message.
            new DownLoadFileUtils().downLoadData(url, photo.getPath(), new DownLoadFileUtils.DownLoadCallBack() {
                @Override
                public void onSuccess() {
                    msgInfo.setDataPath(photoPath);
                }

                @Override
                public void onFailure() {
                    // Drop the partly downloaded file
                    msgInfo.setDataPath("");
                    FileUtil.delFileOrFolder(photo);
                }

                @Override
                public void onProgress(int p) {

                }
            });
        } else {
            msgInfo.setDataPath(photoPath);

        }
    }

    /**
     * Subclass hook, called as the final step of every layoutViews call with the same message and
     * position.
     */
    public abstract void layoutVariableViews(MessageInfo msg, int position);

}
