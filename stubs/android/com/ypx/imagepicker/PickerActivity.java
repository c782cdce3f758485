// Stand-in for YImagePicker (not served on any registry): an invisible Activity that hands the pick to the
// framework (Intent.ACTION_GET_CONTENT with the allowed image/video types and EXTRA_ALLOW_MULTIPLE), then,
// off the main thread, applies the builder's rules to the returned Uris, describes each kept one as an
// ImageItem (MIME type from the ContentResolver, width/height from the image bounds or the video metadata,
// duration for videos, a file path: the media file itself when readable, otherwise a copy in the cache
// directory) and hands the list to the listener on the main thread. Nothing is delivered when the pick is
// cancelled or nothing is left. Must be declared in the manifest with a translucent theme.
package com.ypx.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PickerActivity extends Activity {

    private static final int REQUEST_PICK = 1;
    /** The pick in progress (one at a time). */
    private static Request sRequest;

    public static void start(Activity activity, Request request) {
        sRequest = request;
        activity.startActivity(new Intent(activity, PickerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Request request = sRequest;
        if (request == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.setType("*/*");
            pick.putExtra(Intent.EXTRA_MIME_TYPES, request.majorTypes());
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, request.maxCount > 1);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Request request = sRequest;
        sRequest = null;
        finish();
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || request == null) {
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        final Context context = getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final ArrayList<ImageItem> items = request.select(context, uris);
            if (!items.isEmpty()) {
                main.post(() -> request.listener.onImagePickComplete(items));
            }
        }, "PickerActivity").start();
    }

    /** What MultiPickerBuilder asked for. */
    public static class Request {

        private final Set<String> allowed;
        private final Set<String> filtered;
        private final int maxCount;
        private final long minVideoDuration;
        private final boolean videoSinglePick;
        private final boolean singlePickImageOrVideoType;
        private final OnImagePickCompleteListener listener;

        public Request(Set<String> allowed, Set<String> filtered, int maxCount, long minVideoDuration,
                       boolean videoSinglePick, boolean singlePickImageOrVideoType, OnImagePickCompleteListener listener) {
            this.allowed = allowed;
            this.filtered = filtered;
            this.maxCount = maxCount;
            this.minVideoDuration = minVideoDuration;
            this.videoSinglePick = videoSinglePick;
            this.singlePickImageOrVideoType = singlePickImageOrVideoType;
            this.listener = listener;
        }

        /** "image/*" and/or "video/*", as the allowed types include images and videos. */
        String[] majorTypes() {
            List<String> majors = new ArrayList<>();
            for (String type : allowed) {
                String major = type.substring(0, type.indexOf('/')) + "/*";
                if (!majors.contains(major)) {
                    majors.add(major);
                }
            }
            return majors.toArray(new String[0]);
        }

        ArrayList<ImageItem> select(Context context, List<Uri> uris) {
            ContentResolver resolver = context.getContentResolver();
            List<String> majors = new ArrayList<>();
            for (String major : majorTypes()) {
                majors.add(major.substring(0, major.length() - 1));
            }
            ArrayList<ImageItem> items = new ArrayList<>();
            int videos = 0;
            String firstMajor = null;
            for (Uri uri : uris) {
                // The system picker can return more items than were asked for, since
                // EXTRA_ALLOW_MULTIPLE sets no limit. The extra ones are dropped in pick order,
                // whereas YImagePicker's own grid stops the user at maxCount.
                if (items.size() >= maxCount) {
                    break;
                }
                String mime = mimeType(resolver, uri);
                if (mime == null || filtered.contains(mime) || mime.indexOf('/') < 0
                        || !majors.contains(mime.substring(0, mime.indexOf('/') + 1))) {
                    continue;
                }
                boolean video = MimeType.isVideo(mime);
                if (firstMajor == null) {
                    firstMajor = mime.substring(0, mime.indexOf('/'));
                } else if (singlePickImageOrVideoType && !mime.startsWith(firstMajor + "/")) {
                    continue;
                }
                if (video && videoSinglePick && videos > 0) {
                    continue;
                }
                int width = 0;
                int height = 0;
                long duration = 0;
                if (video) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(context, uri);
                        width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                        if (rotation == 90 || rotation == 270) {
                            int w = width;
                            width = height;
                            height = w;
                        }
                    } catch (RuntimeException e) {
                        // Unreadable video: its sizes and duration stay 0.
                    } finally {
                        try {
                            retriever.release();
                        } catch (Exception ignored) {
                            // release() declares IOException on newer APIs only.
                        }
                    }
                    if (duration < minVideoDuration) {
                        continue;
                    }
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    try (InputStream in = resolver.openInputStream(uri)) {
                        BitmapFactory.decodeStream(in, null, options);
                    } catch (IOException | RuntimeException e) {
                        // Unreadable image: its sizes stay 0.
                    }
                    width = Math.max(options.outWidth, 0);
                    height = Math.max(options.outHeight, 0);
                }
                ImageItem item = new ImageItem(uri, mime, path(context, uri, mime));
                item.width = width;
                item.height = height;
                item.duration = duration;
                items.add(item);
                if (video) {
                    videos++;
                    if (videoSinglePick && items.size() == 1) {
                        // A video picked first is the whole pick.
                        break;
                    }
                }
            }
            return items;
        }

        private static int parse(String number) {
            try {
                return number == null ? 0 : Integer.parseInt(number);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        private static String mimeType(ContentResolver resolver, Uri uri) {
            String mime = resolver.getType(uri);
            if (mime == null) {
                String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            }
            return mime;
        }

        /** The media file when its path is readable, otherwise a copy of the content in the cache directory. */
        private static String path(Context context, Uri uri, String mime) {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                return uri.getPath();
            }
            ContentResolver resolver = context.getContentResolver();
            String name = null;
            try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String data = cursor.getString(0);
                    if (data != null && new File(data).canRead()) {
                        return data;
                    }
                }
            } catch (RuntimeException e) {
                // Providers other than the media store have no file path column.
            }
            try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            } catch (RuntimeException e) {
                // No display name: one is made below.
            }
            if (name == null || name.indexOf('.') < 0) {
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
                name = (name == null ? "pick" : name) + (extension == null ? "" : "." + extension);
            }
            File dir = new File(context.getCacheDir(), "picker");
            dir.mkdirs();
            File copy = new File(dir, System.currentTimeMillis() + "_" + name.replace('/', '_'));
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return copy.getAbsolutePath();
            } catch (IOException | RuntimeException e) {
                copy.delete();
                return null;
            }
        }
    }
}
