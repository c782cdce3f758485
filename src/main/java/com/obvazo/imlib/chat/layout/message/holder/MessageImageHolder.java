/*
 * Renders image, video and custom-face chat messages inside a shared content frame.
 * layoutVariableViews picks a branch by message type. The image and video branches size the
 * picture with getImageParams, restore the parent padding, then load it through getImage, which
 * prefers a local data path over the remote URL. Videos also show a play button and duration, and
 * a tap on the frame may start getVideo, which downloads the file and records the result on the
 * MessageInfo and through LitePalUtils. Because holders are reused, each branch resets visibility
 * and layout params itself.
 */
package com.obvazo.imlib.chat.layout.message.holder;

import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_IMAGE;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_VIDEO;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.obvazo.baselib.base.upload.AliUrlConfig;
import com.obvazo.baselib.chat.TUIKit;
import com.obvazo.baselib.chat.base.TUIKitConstants;
import com.obvazo.baselib.chat.util.FileUtil;
import com.obvazo.baselib.util.DisplayUtils;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.baselib.util.TimeUtils;
import com.obvazo.baselib.util.glide.GlideUtils;
import com.obvazo.imlib.R;
import com.obvazo.imlib.chat.bean.TIMMessage;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;
import com.obvazo.imlib.utils.DownLoadFileUtils;
import com.obvazo.imlib.utils.LitePalUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessageImageHolder extends MessageContentHolder {
    /**
     * Cap in pixels for the longer side of a picture: 360 * 3 / 2 evaluates to 540.
     */
    private static final int DEFAULT_MAX_SIZE = 360 * 3 / 2;
    private final List<Integer> downloadEles = new ArrayList<>();
    private ShapeableImageView contentImage;
    private ImageView videoPlayBtn;
    private TextView videoDurationText;
    private boolean mClicking;
    private Context context;

    public MessageImageHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_image;
    }

    @Override
    public void initVariableViews() {
        contentImage = rootView.findViewById(R.id.content_image_iv);
        videoPlayBtn = rootView.findViewById(R.id.video_play_btn);
        videoDurationText = rootView.findViewById(R.id.video_duration_tv);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msgInfo, final int position) {
        // Cleared for every type, so media is drawn without the frame background; a type that
        // matches no case gets only this.
        msgContentFrame.setBackground(null);
        switch (msgInfo.getMsgType()) {
            case 1:
            case 2:
                performImage(msgInfo, position);
                break;
            case 3:
            case 4:
                performVideo(msgInfo, position);
                break;
            case 112:
            case 113:
                performCustomFace(msgInfo, position);
                break;
        }
    }

    /**
     * Hides the video overlays and lets the image take its own size, centred; the new
     * RelativeLayout params replace any fixed size left from an earlier image or video bind of
     * this reused view.
     */
    private void performCustomFace(MessageInfo msgInfo, final int position) {
        videoPlayBtn.setVisibility(View.GONE);
        videoDurationText.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentImage.setLayoutParams(params);
    }

    /**
     * Modifies the given params in place and returns them. With a known size the longer side
     * becomes 540 and the shorter keeps the ratio by integer division: 1200x800 gives 540x360, and
     * 600x1000 gives 324x540. A zero in either dimension falls back to 180x145 dp.
     */
    private ViewGroup.LayoutParams getImageParams(ViewGroup.LayoutParams params, MessageInfo msgInfo) {
        if (msgInfo.getImgWidth() != 0 && msgInfo.getImgHeight() != 0) {
            // 长边取最大值，短边按宽高比例缩放
            if (msgInfo.getImgWidth() > msgInfo.getImgHeight()) {
                params.width = DEFAULT_MAX_SIZE;
                params.height = DEFAULT_MAX_SIZE * msgInfo.getImgHeight() / msgInfo.getImgWidth();
            } else {
                params.height = DEFAULT_MAX_SIZE;
                params.width = DEFAULT_MAX_SIZE * msgInfo.getImgWidth() / msgInfo.getImgHeight();
            }
        } else {
            // 设置一个公共尺寸
            params.width = DisplayUtils.dip2px(TUIKit.getAppContext(), 180);
            params.height = DisplayUtils.dip2px(TUIKit.getAppContext(), 145);
        }
        return params;
    }

    private void resetParentLayout() {
        FrameLayout parentLayout = (FrameLayout) contentImage.getParent().getParent(); // 需要将布局还原到最初状态
        // These are raw pixel values, not dp, applied to the FrameLayout two levels above the
        // image.
        parentLayout.setPadding(17, 0, 13, 0);
    }

    private void performImage(final MessageInfo msgInfo, final int position) {
        // 布局的调整
        contentImage.setLayoutParams(getImageParams(contentImage.getLayoutParams(), msgInfo));
        resetParentLayout();

        videoPlayBtn.setVisibility(View.GONE);
        videoDurationText.setVisibility(View.GONE);

        getImage(msgInfo);
        contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Posted so the visible rectangle is read when the view's queue runs it; the
                    // listener receives the image's on-screen bounds together with the position
                    // and message.
                    contentImage.post(new Runnable() {
                        Rect viewRect = null;

                        @Override
                        public void run() {
                            viewRect = new Rect();
                            contentImage.getGlobalVisibleRect(viewRect);
                            onItemClickListener.onImageOnClick(viewRect, position, msgInfo);
                        }
                    });
                }
            }
        });

        contentImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageLongClick(v, position, msgInfo);
                }
                // Returning true consumes the long press so the click listener does not also fire.
                return true;
            }
        });
    }

    private void performVideo(final MessageInfo msgInfo, final int position) {
        // 布局调整
        contentImage.setLayoutParams(getImageParams(contentImage.getLayoutParams(), msgInfo));
        resetParentLayout();

        videoPlayBtn.setVisibility(View.VISIBLE);
        videoDurationText.setVisibility(View.VISIBLE);

        TIMMessage.TIMVideoElem videoObj = msgInfo.getTimMessage().getTimVideoElem();
        getImage(msgInfo);

        // The duration goes through a string and Integer.parseInt before TimeUtils.timeConversion
        // formats it for display.
        String duration = videoObj.getDuaration() + "";
        videoDurationText.setText(TimeUtils.timeConversion(Integer.parseInt(duration)));

        // The tap is handled on the whole content frame rather than on the image view.
        msgContentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null data URI becomes the text "null" here. When TextUtil.isString rejects it,
                // the listener is notified first and only then is getVideo started, so the
                // listener runs before any download result exists.
                String data = msgInfo.getDataUri() + "";
                if (!TextUtil.isString(data)) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onVideoOnClick(position, msgInfo);
                    }
                    getVideo(msgInfo);
                } else {
                    if (onItemClickListener != null) {
                        onItemClickListener.onVideoOnClick(position, msgInfo);
                    }
                }
            }
        });

    }

    /**
     * Takes the remote path from the video snapshot or the image element by type; other types keep
     * an empty path. A non-empty local data path wins over it and is loaded as a file URI, keyed
     * by the message id.
     */
    private void getImage(MessageInfo msgInfo) {
        String path = "";
        if (msgInfo.getMsgType() == MSG_TYPE_VIDEO) {
            if (msgInfo.getTimMessage().getTimVideoElem().getSnapshotPath() != null) {
                path = AliUrlConfig.getUrl(msgInfo.getTimMessage().getTimVideoElem().getSnapshotPath());
            }
        } else if (msgInfo.getMsgType() == MSG_TYPE_IMAGE) {
            if (msgInfo.getTimMessage().getTimImageElem().getPath() != null) {
                path = AliUrlConfig.getUrl(msgInfo.getTimMessage().getTimImageElem().getPath());
            }
        }
        if (TextUtil.isString(msgInfo.getDataPath())){
            GlideUtils.showCenterCropRadiusImageForChat(context, Uri.fromFile(new File(msgInfo.getDataPath())), msgInfo.getId(), contentImage);
        }else {
            GlideUtils.showCenterCropRadiusImageForChat(context, path, msgInfo.getId(), contentImage);
        }
    }

    private void getVideo(final MessageInfo msgInfo) {
        // The target file is named by message id, one file per message; whether it exists decides
        // between downloading and reuse.
        String path = TUIKitConstants.VIDEO_DOWNLOAD_DIR + msgInfo.getId() + ".mp4";
        final File file = new File(path);
        String url = "";
        if (msgInfo.getTimMessage().getTimVideoElem().getVideoPath() != null) {
            url = AliUrlConfig.getUrl(msgInfo.getTimMessage().getTimVideoElem().getVideoPath());
        }

        if (!file.exists()) {
            // Marks the message as not downloaded in memory and in storage before anything else,
            // even when there is no URL and the method returns.
            msgInfo.setDownload(false);
            LitePalUtils.updateDownloadStatus(msgInfo.getId(), "", false);
            if (!TextUtil.isString(url)) {
                return;
            }
            new DownLoadFileUtils().downLoadData(url, file.getPath(), new DownLoadFileUtils.DownLoadCallBack() {
                @Override
                public void onSuccess() {
                    // On success the data URI, the in-memory flag and the stored record all point
                    // at the saved file, so the next tap skips the download path.
                    msgInfo.setDataUri(path);
                    msgInfo.setDownload(true);
                    LitePalUtils.updateDownloadStatus(msgInfo.getId(), path, true);
                }


                @Override
                public void onFailure() {
                    // On failure the URI is cleared and the target file deleted, so the existence
                    // check above triggers a new download next time.
                    msgInfo.setDataUri("");
                    FileUtil.delFileOrFolder(file);
                }

                @Override
                public void onProgress(int total) {

                }
            });
        } else {
            // An existing file is reused only when the message is flagged as downloaded; otherwise
            // the data URI is left as it was.
            if (msgInfo.isDownload()) {
                msgInfo.setDataUri(path);
            }
        }
    }
}
