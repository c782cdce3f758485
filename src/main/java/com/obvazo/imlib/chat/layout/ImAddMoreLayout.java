/*
 * Shows the chat "more" panel. Its buttons pick images or videos, record with the camera, choose a
 * file, open the evaluation page, or show a reservation toast. Picking goes through ImagePicker,
 * recording through CameraActivity via a static callback, and file choice through the system
 * content picker, whose result arrives through ChatActivity. Every result ends in one of the
 * AddMoreLayoutCallback methods, and none fires when no callback is set. setActivity must be
 * called before picking images or files, because the picker and startActivityForResult use that
 * activity. For files it must be a ChatActivity.
 */
package com.obvazo.imlib.chat.layout;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.chat.base.IUIKitCallBack;
import com.obvazo.baselib.listener.OnNoDoubleClickListener;
import com.obvazo.baselib.util.AppJumpUtils;
import com.obvazo.baselib.util.ToastUtil;
import com.obvazo.imlib.R;
import com.obvazo.imlib.chat.activity.ChatActivity;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;
import com.obvazo.imlib.chat.layout.message.helper.SendMessageInfoUtil;
import com.obvazo.imlib.chat.layout.video.CameraActivity;
import com.obvazo.imlib.view.WeChatPresenter;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.io.File;
import java.util.ArrayList;

public class ImAddMoreLayout extends RelativeLayout {
    /**
     * Host activity for the picker and the file chooser. It stays null until setActivity is
     * called.
     */
    private Activity activity;

    private RelativeLayout rlPhoto;
    private RelativeLayout rlTakePhoto;
    private RelativeLayout rlFile;

    private RelativeLayout rlEvaluation;
    private RelativeLayout rlReservation;

    private AddMoreLayoutCallback mCallback;

    public ImAddMoreLayout(Context context) {
        super(context);
        initView(context);
    }

    public ImAddMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ImAddMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Inflates the panel into this view and wires every button. It runs from each constructor, so
     * the listeners exist before any caller configures the view.
     */
    public void  initView(Context context){
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_more_layout, this);
        rlPhoto= findViewById(R.id.rlPhoto);
        rlTakePhoto= findViewById(R.id.rlTakePhoto);
        rlFile= findViewById(R.id.rlFile);
        rlEvaluation= findViewById(R.id.rlEvaluation);
        rlReservation= findViewById(R.id.rlReservation);
        rlPhoto.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                goToPic();
            }
        });

        // Recording and file choice first ask for runtime permissions; nothing happens if they are
        // refused.
        rlTakePhoto.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                //拍摄视频
                requestVideoPermissions();
            }
        });

        rlFile.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                requestFilePermissions();
            }
        });

        rlEvaluation.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                AppJumpUtils.toEvaluationWebView();
            }
        });

        rlReservation.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Reservation only shows a toast in this code.
                ToastUtil.getIntent().showTextToast("点击了预约");
            }
        });
    }

    /**
     * Opens a multi-picker that allows up to 9 items in 4 columns, excludes GIFs, and allows
     * either images or a single video but not both. Originals, previews and the in-picker camera
     * are turned off, and videos shorter than 1000 ms cannot be picked.
     */
    public void goToPic(){
        //调起图片选择
        ImagePicker.withMulti(new WeChatPresenter())//指定presenter
                .setMaxCount(9) //设置最大选择数目
                .setColumnCount(4)//设置列数
                .mimeTypes(MimeType.ofAll())//设置要加载的文件类型
                .filterMimeTypes(MimeType.GIF)//设置要过滤的文件类型
                .showCamera(false)//不显示拍照按钮
                .setPreview(false)     //是否开启预览模式
                .setPreviewVideo(false) //是否开启视频预览
                //视频只能单选
                .setVideoSinglePick(true)
                //图片和视频只能选择其中一种
                .setSinglePickImageOrVideoType(true)
                //单选时选中后是否自动完成
                .setSinglePickWithAutoComplete(false)
                //设置是否支持原图，显示原图选择框
                .setOriginal(false)
                // 设置是否默认原图
                .setDefaultOriginal(false)
                //设置选择模式
                .setSelectMode(0)
                //设置视频文件最小选择时间，单位ms
                .setMinVideoDuration(1000L)
                .setLastImageList(null)
                .setShieldList(null)
                //打开picker
                .pick(activity, new OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        //选中的图片集合
                        for (int i=0;i<items.size();i++){
                            if (MimeType.isVideo(items.get(i).getMimeType())) {
                                if (items.get(0).getPath().endsWith(".mp4")||items.get(0).getPath().endsWith(".MP4")){
                                    if (mCallback!=null)
                                        mCallback.onChooseVideoSuccess(items.get(0));
                                }
                            }else if (MimeType.isImage(items.get(i).getMimeType())) {
                                if (mCallback!=null)
                                    mCallback.onChoosePicSuccess(items.get(i).getUri());

                            }
                        }
                    }
                });

    }

    protected void startVideoRecord() {

        Intent intent = new Intent(getContext(), CameraActivity.class);
        intent.putExtra("camera_type",259);
        // The callback is stored in a static field of CameraActivity before the activity starts,
        // so only the most recently assigned callback receives results.
        CameraActivity.mCallBack=new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // An Intent result describes a recorded video with its cover image, size and
                // duration. A duration of 0 or less is reported as a damaged file instead of
                // sending.
                if (data instanceof Intent){
                    Intent intent=(Intent)data;
                    String imagePath=intent.getStringExtra("camera_image_path");//图片路径
                    String videoPath=intent.getStringExtra("camera_video_path");//视频路径
                    int imageWidth=intent.getIntExtra("image_width",0);//图片宽
                    int imageHeight=intent.getIntExtra("image_height",0);//图片高
                    long videoTime=intent.getLongExtra("video_time",0);//视频时长
                    if (videoTime>0) {
                        MessageInfo messageInfo= SendMessageInfoUtil.buildVideoMessage(imagePath,videoPath,imageWidth,imageHeight,videoTime);
                        if (mCallback!=null)
                            mCallback.onShootAPictureSuccess(messageInfo);
                    }else {
                        ToastUtil.getIntent().showTextToast("视频文件已损坏");
                    }
                }else {
                    // Any other result is taken as a photo file path via toString and turned into
                    // an image message.
                    MessageInfo messageInfo= SendMessageInfoUtil.buildImageMessage(Uri.fromFile(new File(data.toString())));
                    if (mCallback!=null)
                        mCallback.onShootAPictureSuccess(messageInfo);
                }


            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.getIntent().showTextToast(errMsg);
            }
        };
        getContext().startActivity(intent);
    }

    protected void startSendFile() {
        BaseApp.getApp().setDisconnect(false);
        // 系统文件选择
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        ((ChatActivity)activity).setCallback(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (mCallback!=null)
                    mCallback.onChooseFileSuccess(data);

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.getIntent().showTextToast(errMsg);
            }
        });
        // The callback has to be registered before this call, because ChatActivity holds it when
        // the chooser's result comes back.
        activity.startActivityForResult(intent, ChatLayoutUI.REQUEST_CODE_FILE);
    }

    private void requestVideoPermissions() {
        PermissionListener listener=new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                startVideoRecord();
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {

            }
        };
        // Recording needs storage, camera and microphone access; startVideoRecord runs only when
        // all are granted.
        PermissionsUtil.requestPermission(getContext(),listener,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO);
    }

    private void requestFilePermissions(){
        PermissionListener listener=new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                startSendFile();
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {

            }
        };
        // File choice needs only storage access.
        PermissionsUtil.requestPermission(getContext(),listener,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public void setCallback(AddMoreLayoutCallback callback) {
        this.mCallback=callback;
    }

    /**
     * Pictures arrive as a Uri typed as Object, videos as the picker's ImageItem, camera output as
     * a built MessageInfo, and files as whatever ChatActivity passes to its callback.
     */
    public interface AddMoreLayoutCallback{

        void onChoosePicSuccess(Object data);

        void onChooseVideoSuccess(ImageItem image);

        void onShootAPictureSuccess(MessageInfo mesBean);

        void onChooseFileSuccess(Object file);

    }
}
