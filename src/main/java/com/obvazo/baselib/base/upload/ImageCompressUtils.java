/*
 * Shrinks images and re-encodes them as JPEG files, and saves raw image bytes to external storage.
 * The bitmap helpers encode the whole image into a ByteArrayOutputStream first, and only then open
 * the destination file. Large source files are halved in width and height, again and again, until
 * the result is under 1024 KB. Saving to storage depends on external storage being mounted, and a
 * Toast reports the outcome either way.
 */
package com.obvazo.baselib.base.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressUtils {


    /**
     * 压缩图片到指定的图片文件中
     *
     * @param bitmap
     * @param destFile
     */
    public static void compressImageToFile(Bitmap bitmap, File destFile) {
        // The JPEG is encoded at quality 80. Errors while opening or writing destFile are only
        // printed, and the method returns normally either way.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        //通过压缩来改变位图的大小，然后将其存储在字节ArrayOutputStream中
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        FileOutputStream fileOutputStream = null;
        try {
            //生成压缩的文件
            fileOutputStream = new FileOutputStream(destFile);
            //写入压缩的图片
            fileOutputStream.write(outputStream.toByteArray());
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream even when the write throws.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns descFile when srcFile exists and is at least 1024 KB, and returns srcFile otherwise.
     * For example, a 2 MB photo of 3000x4000 is drawn into a 1500x2000 bitmap and written to
     * descFile as JPEG at quality 100.
     */
    public static File compressBitmapToFile(File srcFile, File descFile) {
        File tempFile = descFile;
        FileOutputStream fops = null;
        /* 上传的照片缩放一倍 */
        if (srcFile.exists()) {
            // Integer division gives whole KB, so 1,048,575 bytes counts as 1023 and is not
            // scaled.
            if ((srcFile.length() / 1024) >= 1024) {
                Bitmap bitmap = BitmapFactory.decodeFile(srcFile.getPath());
                if (bitmap != null) {
                    // Integer halving drops an odd pixel, so 3001 becomes 1500. RGB_565 stores no
                    // alpha and uses 2 bytes per pixel.
                    Bitmap tempBitmap = Bitmap.createBitmap(bitmap.getWidth() / 2,
                            bitmap.getHeight() / 2, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(tempBitmap);
                    // A null source rect draws the whole bitmap, scaled into the half-size
                    // destination rect.
                    canvas.drawBitmap(bitmap, null, new Rect(0, 0,
                            bitmap.getWidth() / 2, bitmap.getHeight() / 2), null);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                    try {
                        fops = new FileOutputStream(descFile);
                        fops.write(baos.toByteArray());
                        fops.flush();
                        fops.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A source under 1024 KB is used as it is: nothing is written to descFile.
                tempFile = srcFile;
            }
        } else {
            // A missing source is returned as it is, and descFile is not touched.
            tempFile = srcFile;
        }
        // In the outer call srcFile is unchanged, so a large source sends the written file back in
        // as both source and destination. Each nested call halves again while that file is still
        // 1024 KB or more. A missing file has length 0 and stops here.
        if ((srcFile.length() / 1024) >= 1024) {
            compressBitmapToFile(tempFile, tempFile);
        }
        return tempFile;
    }

    /**
     * 保存图片
     */
    public static void savaFileToSD(Context mContext, String filename, byte[] buffer) throws Exception {
        String filePath = null;
        // 如果手机已插入sd卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String dirPath = Environment.getExternalStorageDirectory().getCanonicalPath() + "/budejie";
            File file = new File(dirPath);
            if (!file.exists()) {
                // mkdirs also creates any missing parent folders.
                file.mkdirs();
            }
            filePath = dirPath + "/" + filename;
            // A file of the same name is overwritten. IO errors reach the caller through throws
            // Exception.
            FileOutputStream output = new FileOutputStream(filePath);
            output.write(buffer);
            output.close();
            // Toast needs a thread with a Looper, normally the main thread.
            Toast.makeText(mContext, "图片已成功保存到" + dirPath, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, "SD卡不存在或者不可读写", Toast.LENGTH_SHORT).show();
        }
    }
}
