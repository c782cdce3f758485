/*
 * Static helpers that build and start Glide image requests for ImageViews. Each method chooses a
 * source (URL string, Uri, resource id, in-memory Bitmap or MyGlideUrl), a lifecycle scope for
 * Glide.with (Context, Fragment, Activity or View), placeholder and error drawables, transforms
 * such as center crop, circle crop, rounded corners or BlurTransformation, and a target. The chat
 * and zoom helpers load through MyGlideUrl, which makes the message id the cache key, so the same
 * message's image is cached once whatever URL it was fetched from. Avatar helpers add a per-user
 * signature so a changed stamp bypasses earlier cached copies. The class keeps no state of its
 * own.
 */
package com.obvazo.baselib.util.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.google.common.base.Strings;
import com.previewlibrary.loader.MySimpleTarget;
import com.obvazo.baselib.R;
import com.obvazo.baselib.util.DisplayUtils;
import com.obvazo.baselib.util.SPUtil;
import com.zhangke.websocket.util.LogUtil;

import java.security.MessageDigest;
import java.util.Objects;

public class GlideUtils {


    /**
     * The returned manager can be passed to showImageAll(RequestManager, ...) so several loads
     * share one manager.
     */
    public static RequestManager getInstance(Context context) {
        return Glide.with(context);
    }

    /**
     * Call from the host's onTrimMemory callback and pass the level it receives.
     */
    public static void onTrimMemory(Context context, int level) {
        Glide.with(context).onTrimMemory(level);
    }

    public static void onLowMemory(Context context) {
        Glide.with(context).onLowMemory();
    }

    public static void clearMemory(Context context) {
        // Glide.get returns the app-wide instance, so this clears the whole memory cache, not just
        // this context's requests. Glide requires this call on the main thread.
        Glide.get(context).clearMemory();
    }

    public static void showImageAll(RequestManager requestManager, String url, ImageView imageView) {

        requestManager.asDrawable().load(url).
                transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void showWebpImageAll(Context context, String url, ImageView imageView) {
        // The WebpDrawable transform applies CenterCrop to each frame of an animated WebP, and the
        // second call covers ordinary bitmaps. Because both are optional, resource types that
        // neither transform handles load untransformed instead of failing.
        Glide.with(context).load(url)
                .placeholder(R.drawable.gray_loading_pic_bg)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new CenterCrop()))
                .optionalTransform(new CenterCrop())
                .into(imageView);
    }

    public static void showImageAll(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * 显示正方形图片
     */
    public static void showCilImage(Context context, String url, ImageView imageView) {
        // override with a single value sets both width and height, so a 1080 px wide screen
        // requests 540×540.
        Glide.with(context).asDrawable()
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .override(imageView.getContext().getResources().getDisplayMetrics().widthPixels / 2)//指定宽高
                .into(imageView);
    }

    /**
     * 显示 CenterCrop 图片
     */
    public static void showCenterCropRadiusImage(Context context, String url, ImageView imageView) {
        Glide.with(context).asDrawable()
                .load(url)
                .placeholder(R.drawable.gray_loading_pic_bg)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().transform(new CenterCrop())).into(imageView);
    }

    public static void showCenterCropRadiusImage(Context context, Uri uri, ImageView imageView) {
         // asBitmap decodes a single bitmap, so there is no cross-fade, and an animated source
         // shows only one frame.
         Glide.with(context).asBitmap()
                .load(uri)
                .placeholder(R.drawable.gray_loading_pic_bg)
                .apply(new RequestOptions().transform(new CenterCrop()))
                .into(imageView);
    }

    public static void showCenterCropRadiusImageForChat(Context context, String imageUrl, String thumbMsgId, ImageView imageView) {
        // The message id, not the URL, keys this image in both caches.
        GlideUrl ImageResourceCacheKey = new GlideUtils.MyGlideUrl(imageUrl,thumbMsgId);
        LogUtil.e("tag","showImageForZoomMedia   Key："+ thumbMsgId+"  imageUrl:"+imageUrl);
        // ALL stores both the source data and the cropped result under the message-id key, so the
        // zoom view's loads with the same message id can reuse the source.
        Glide.with(context).asBitmap()
                .load(ImageResourceCacheKey)
                .placeholder(R.drawable.shape_white_bg_radius5)
                .error(R.drawable.shape_white_bg_radius5)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(new RequestOptions().transform(new CenterCrop()))
                .into(imageView);
    }


    /**
     * 显示 CenterCrop 图片
     */
    public static void showCenterCropRadiusImageForChat(Context context, Uri uri,String messageId, ImageView imageView) {
        // RESOURCE caches only the transformed, cropped bitmap on disk for this Uri.
        Glide.with(context).asBitmap()
                .load(uri)
                .placeholder(R.drawable.shape_white_bg_radius5)
                .error(R.drawable.shape_white_bg_radius5)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(new RequestOptions().transform(new CenterCrop()))
                .into(imageView);
    }



    /**
     * 显示可缩放的图片
     */
    public static void showImageForZoomMedia(Fragment fragment, String imageUrl, String thumbMsgId, ImageView imageView, MySimpleTarget simpleTarget,@DrawableRes int errorImg) {
        // This is built the same way as the chat thumbnail's key, so a zoom load for the same
        // message id hits the same cache entries.
        GlideUrl alMessageCacheKey = new GlideUtils.MyGlideUrl(imageUrl,thumbMsgId);
        RequestBuilder<Bitmap> builder = Glide.with(fragment).asBitmap()
                .load(alMessageCacheKey)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // 0 means no error drawable; valid resource ids are nonzero.
        if (errorImg!=0)
        {
            builder.error(errorImg);
        }

       // SimpleTarget's no-argument form asks for the original image size, so the bitmap is not
       // downscaled to the view. The caller's callback runs before the bitmap is set into
       // imageView.
       builder.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        simpleTarget.onResourceReady();
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // The base implementation does nothing, so the target itself puts nothing
                        // into imageView; the error drawable only reaches the callback.
                        super.onLoadFailed(errorDrawable);
                        simpleTarget.onLoadFailed(errorDrawable);
                    }
                });
    }

    public static void showImageForZoomMedia(Activity activity,Bitmap bitmap, ImageView imageView, MySimpleTarget simpleTarget) {
        // Decoding an in-memory bitmap still goes through Glide so the callback fires like the URL
        // overload, and the request is bound to the activity's lifecycle.
        Glide.with(activity)
                .asBitmap()
                .load(bitmap)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        simpleTarget.onResourceReady();
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        simpleTarget.onLoadFailed(errorDrawable);
                    }
                });
    }

    public static void showGifForZoomMedia(Fragment fragment, String imageUrl, String mThumbMsgId, ImageView imageView, MySimpleTarget simpleTarget) {
        // dontAnimate turns off the transition so the GIF appears at once; only the transformed
        // resource is cached on disk under the message-id key.
        Glide.with(fragment)
                .asGif()
                .load(new MyGlideUrl(imageUrl,mThumbMsgId))
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate())
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // The callback gets null here rather than an error drawable.
                        simpleTarget.onLoadFailed(null);
                        // Returning false in both listener methods lets Glide continue its normal
                        // handling, so the GIF or any error still goes into imageView.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        simpleTarget.onResourceReady();
                        return false;
                    }
                }).into(imageView);
    }


    public static void showImageForAvatar(Context context, String url, String userId, ImageView imageView) {
        // Uses the default avatar for both placeholder and error and does not force a refresh.
        showImageForAvatar(context, url, userId, imageView, false);
    }

    /**
     * 用户头像显示
     *
     * @param context
     * @param url       地址
     * @param userId    用户id
     * @param imageView
     * @param isRefresh 是否要刷新头像
     */
    public static void showImageForAvatar(Context context, String url, String userId, ImageView imageView, boolean isRefresh) {
        showImageForAvatar(context, url, userId, imageView, R.mipmap.default_avatar, R.mipmap.default_avatar, isRefresh);
    }

    public static void showImageForAvatar(Context context, String url, String userId, ImageView imageView, int placeholderImg, int errorImg) {
        showImageForAvatar(context, url, userId, imageView, placeholderImg, errorImg, false);
    }

    public static void showImageForAvatar(Context context, String url, String userId, ImageView imageView, int placeholderImg, int errorImg, boolean isRefresh) {
        // The value from SPUtil.getUserStamp for this user and isRefresh becomes part of the
        // memory and disk cache keys, so when it changes, earlier cached avatars no longer match
        // and the URL is fetched again.
        Glide.with(context).asDrawable()
                .load(url)
                .placeholder(placeholderImg)
                .error(errorImg)
                .signature(new ObjectKey(SPUtil.getUserStamp(userId, isRefresh)))
                .apply(new RequestOptions().transform(new CenterCrop()))
                .into(imageView);

    }

    /**
     * 显示 CenterCrop 资源图片
     */
    public static void showCenterCropRadiusImage(Context context, int ImageId, ImageView imageView) {
        Glide.with(context).asDrawable()
                .load(ImageId)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().transform(new CenterCrop())).into(imageView);
    }

    /**
     * 显示圆角图片
     */
    public static void showCenterCropRadiusImage(String url, ImageView imageView, CornerTransform radiusTransform) {
        // Transforms run in the given order: the image is center-cropped first, then
        // radiusTransform rounds the corners of the cropped bitmap.
        Glide.with(imageView.getContext()).asDrawable()
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().transform(new CenterCrop(), radiusTransform)).into(imageView);
    }

    public static void showImage(Context context, String url, ImageView imageView) {
        // A one-element MultiTransformation wraps CenterCrop so the same instance serves both the
        // animated-WebP branch and the bitmap branch; the request is configured the same way as
        // showWebpImageAll's.
        MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(new CenterCrop());
        Glide.with(context).load(url)
                .placeholder(R.drawable.gray_loading_pic_bg)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(multiTransformation))
                .optionalTransform(multiTransformation)
                .into(imageView);
    }

    public static void showImage(View v, String url, ImageView imageView) {
        MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(new CenterCrop());
        // Glide.with(View) ties the request to the fragment or activity that hosts the view.
        Glide.with(v).load(url)
                .placeholder(R.drawable.gray_loading_pic_bg)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(multiTransformation))
                .optionalTransform(multiTransformation)
                .into(imageView);
    }

    /**
     * 显示小图
     */
    public static void showLitterImage(Context context, String url, ImageView imageView, int width, int height) {
        RequestOptions options = new RequestOptions();
        // PREFER_ARGB_8888 asks for 32-bit decoding instead of a cheaper format.
        options.format(DecodeFormat.PREFER_ARGB_8888);
        Glide.with(context).asDrawable()
                .apply(options)
                .load(url)
                .placeholder(R.drawable.gray_loading_pic_bg)
                .transition(DrawableTransitionOptions.withCrossFade())
                .override(width, height)
                .into(imageView);
    }


    /**
     * 将gif 转成第一张图片
     */

    public static void changeGifToPicture(Context context, String gifUrl, ImageView imageView) {
        // asBitmap on a GIF decodes only its first frame.
        Glide.with(context).asBitmap()
                .load(gifUrl)
                .placeholder(R.drawable.gray_loading_pic_bg)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {

                        // The frame is wrapped in a drawable and set directly, replacing the
                        // target's default setImageBitmap.
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);

                        imageView.setImageDrawable(bitmapDrawable);

                    }


                });
    }


    /**
     * 显示资源图片
     */
    @SuppressLint("CheckResult")
    public static void showImage(Context context, int imageId, ImageView imageView) {
        // A local drawable resource still goes through Glide so the placeholder shows until it is
        // decoded.
        Glide.with(context).asDrawable()
                .load(imageId)
                .placeholder(R.drawable.gray_loading_pic_bg)
                .into(imageView);

    }


    @SuppressLint("CheckResult")
    public static void showImage(View v, int imageId, ImageView imageView) {
        Glide.with(v).asDrawable()
                .load(imageId)
                .placeholder(R.drawable.gray_loading_pic_bg)
                .into(imageView);
    }

    /**
     * 显示圆形图片
     */
    public static void showRoundImage(Context context, String url, ImageView imageView) {
        // circleCropTransform center-crops to a square and masks it to a circle.
        Glide.with(context).asDrawable()
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
    }

    /**
     * 显示圆形图片
     */
    public static void showRoundImage(Context context, int imageId, ImageView imageView) {
        Glide.with(context).asDrawable()
                .load(imageId)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * 显示圆形图片
     */
    public static void showRoundImage(Context context, int imageId, ImageView imageView, int w, int h) {
        // w and h are dp values; DisplayUtils.dip2px converts them to pixels for the request size.
        Glide.with(context).asDrawable()
                .load(imageId)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions.circleCropTransform())
                .override(DisplayUtils.dip2px(context, w), DisplayUtils.dip2px(context, h))
                .into(imageView);
    }

    /**
     * 显示 模糊 图片
     */
    public static void showFuzzy(Context context, String url, ImageView imageView) {
        // BlurTransformation center-crops to the view size and then blurs at half that size.
        Glide.with(context).asDrawable()
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.gray_loading_pic_bg)
                .transform(new BlurTransformation(context))
                .into(imageView);
    }

    /**
     * 显示小图 模糊
     */
    public static void showLitterFuzzy(Context context, String url, ImageView imageView, int width, int height) {
        RequestOptions options = new RequestOptions();
        options.format(DecodeFormat.PREFER_ARGB_8888);
        // thumbnail(0.1f) also loads a copy at a tenth of the size, which can show before the full
        // image; override fixes the target size that the crop and blur work from.
        Glide.with(context).asDrawable().apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(0.1f)
                .override(width, height)
                .load(url)
                .transform(new BlurTransformation(context))
                .into(imageView);
    }


    /**
     * 显示数据正在加载的gif图
     *
     * @param fragment
     * @param imageView
     */
    public static void showLoading(Fragment fragment, ImageView imageView) {
        // asGif plays the resource as an animated GIF.
        Glide.with(fragment)
                .asGif()
                .load(R.mipmap.header_img)
                .into(imageView);
    }

    /**
     * 显示网络图片(支持webp动图)
     *
     * @param context   应用程序上下文
     * @param url       网络图片地址
     * @param imageView 显示位置控件
     */
    public static void showWebpImgAndroidRoundedCorners(Context context, String url, ImageView imageView) {
        MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(new CenterCrop());
        // This request is configured the same way as showImage's; the helper applies center crop
        // only.
        Glide.with(context).load(url)
                .placeholder(R.drawable.gray_loading_pic_bg)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(multiTransformation))
                .optionalTransform(multiTransformation)
                .into(imageView);
    }

    /**
     * A GlideUrl whose cache identity is the message id rather than the URL.
     */
    static class MyGlideUrl extends GlideUrl {
        private String msgId;

        public MyGlideUrl(String url,String msgId) {
            // A null or empty URL is replaced with "http" so the superclass always receives a
            // non-empty string; such a request can still load from cache by message id.
            super(Strings.isNullOrEmpty(url)?"http":url);
            this.msgId = msgId;
        }

        @Override
        public String getCacheKey() {
            // Different URLs with the same msgId share cached entries, and the same URL under
            // different msgIds is cached separately.
            return msgId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            // Base-class equality is required too, and its comparison goes through the overridden
            // getCacheKey.
            if (!super.equals(o)) return false;
            MyGlideUrl myGlideUrl = (MyGlideUrl) o;
            return Objects.equals(msgId, myGlideUrl.msgId);
        }

        @Override
        public int hashCode() {
            // Hashing only msgId stays consistent with equals, because equal objects always have
            // equal msgId.
            return Objects.hash(msgId);
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // The base implementation writes the bytes of getCacheKey, so the disk key is derived
            // from msgId.
            super.updateDiskCacheKey(messageDigest);
        }
    }
}
