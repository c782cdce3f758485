/*
 * Blurs an image for Glide by first center-cropping it to the requested size, then shrinking it to
 * half that size and running a Gaussian blur at radius 25. transform hands the cropped bitmap to
 * blurBitmap. blurBitmap creates a new RenderScript context for each call, runs the intrinsic blur
 * from an input allocation into an output allocation, copies the result back into the output
 * bitmap and destroys every RenderScript object before returning. The returned bitmap is half the
 * requested width and height.
 */
package com.obvazo.baselib.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

/**
 * 描述：高斯模糊
 */
public class BlurTransformation extends CenterCrop {

    private Context context;

    public   BlurTransformation(Context context) {
        this.context = context;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The superclass crop runs first and draws its bitmap from the pool, so the blur input
        // already has the requested size and a pool-compatible config.
        Bitmap bitmapSizeConfig = super.transform(pool, toTransform, outWidth, outHeight);//为了配置与BitmapPool中的一致

        // Both dimensions are halved before blurring, for example 400×300 becomes 200×150, so the
        // blur covers fewer pixels and the view scales the result back up.
        return blurBitmap(context, bitmapSizeConfig, 25f, (int) (outWidth * 0.5), (int) (outHeight * 0.5));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }

    /**
     * 功能：将图片缩小后进行高斯模糊
     * 场景：高斯模糊
     *
     * @param context        上下文
     * @param src            待模糊的bitmap
     * @param radius         模糊效果[0~25]
     * @param scaledWidth    缩放后的宽度
     * @param scaledHeight   缩放后的高度
     * @return Bitmap
     */
    public Bitmap blurBitmap(Context context, Bitmap src,
                             float radius, int scaledWidth, int scaledHeight) {
        Bitmap inputBitmap = Bitmap.createScaledBitmap(src, scaledWidth, scaledHeight,
                false);
        // This bitmap backs the output allocation and receives the blurred pixels through copyTo.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        RenderScript renderScript = RenderScript.create(context);
        // U8_4 is four unsigned bytes per pixel, which matches ARGB_8888 bitmaps.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation intAlloc = Allocation.createFromBitmap(renderScript, inputBitmap);
        Allocation outAlloc = Allocation.createFromBitmap(renderScript, outputBitmap);
        // setRadius is only called from API 17 on; below that the script keeps its default radius.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            blurScript.setRadius(radius);
        }
        blurScript.setInput(intAlloc);
        blurScript.forEach(outAlloc);
        // The blurred pixels must be copied back before the allocations are destroyed on the next
        // lines.
        outAlloc.copyTo(outputBitmap);
        intAlloc.destroy();
        outAlloc.destroy();
        blurScript.destroy();
        renderScript.destroy();
        return outputBitmap;
    }

   
}
