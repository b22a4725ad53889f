/*
 * Static helpers that load images into ImageViews with Glide's v3 request builder, plus cache
 * clearing and a URL-to-bean conversion. Most loaders share one chain: cross-fade, a 30% thumbnail
 * pass, original-data disk caching and dontAnimate. They differ by placeholder and error images,
 * by an optional size override, and by whether the model is a URL string or a drawable resource
 * id. The callback variants swap the plain ImageView target for a GlideDrawableImageViewTarget, so
 * the caller learns when the image is actually set.
 */
package com.melvivan.anaemall.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.ImageListBean;

import java.util.ArrayList;

/**
 * Description:
 * 使用Glide图片加载工具
 */
public class ImageLoader2 {
    /**
     * Works out a cache size of one-eighth of the maximum heap. For example, a 256 MB heap gives
     * 32 MB. That value is passed as the byte size of an internal-storage disk cache on a new
     * GlideBuilder.
     */
    public ImageLoader2(Context context) {
        //缓存
        int maxMemory = (int) Runtime.getRuntime().maxMemory();//获取系统分配给应用的总内存大小
        int memoryCacheSize = maxMemory / 8;//缓存大小为八分之一
        com.bumptech.glide.GlideBuilder builder = new com.bumptech.glide.GlideBuilder(context);
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, memoryCacheSize));
    }
    /**
     * Shows default_img_a while loading and sets no error image.
     */
    public static void loadImage(final Context context, String url, ImageView imageView) {
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.default_img_a)
                .crossFade(500)
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(imageView);
    }

    public static void loadImageDefaultH(final Context context, String url, ImageView imageView) {
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .crossFade(500)
                .thumbnail(0.3f)
                .placeholder(R.mipmap.default_img_h)
                .error(R.mipmap.default_img_h)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * override fixes the decode size in pixels instead of using the view's measured size. For
     * example, requestW 200 and requestH 200 decode to 200x200 whatever the ImageView's size.
     */
    public static void loadImageResized(final Context context, String url, ImageView imageView,int requestW,int requestH) {
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .crossFade(500)
                .thumbnail(0.3f)
                .override(requestW, requestH)
                .placeholder(R.mipmap.default_img_h)
                .error(R.mipmap.default_img_h)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Boxing to Integer makes Glide treat the value as an Android resource id rather than a string
     * model.
     */
    public static void loadImageResId(final Context context, int urlId, ImageView imageView) {
        com.bumptech.glide.Glide.with(context)
                .load(Integer.valueOf(urlId))
                .crossFade(500)
                .thumbnail(0.3f)
                .placeholder(R.mipmap.default_img_h)
                .error(R.mipmap.default_img_h)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(imageView);
    }

    public static void loadImageDefaultD(final Context context, String url, ImageView imageView) {
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .crossFade(500)
                .thumbnail(0.3f)
                .placeholder(R.mipmap.default_img_d)
                .error(R.mipmap.default_img_d)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(imageView);
    }

    public static void loadImageResizedDefaultD(final Context context, String url, ImageView imageView,int requestW,int requestH) {
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .crossFade(500)
                .thumbnail(0.3f)
                .override(requestW, requestH)
                .placeholder(R.mipmap.default_img_d)
                .error(R.mipmap.default_img_d)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Uses a 0.5f thumbnail, so the preview is half the target size instead of the 0.3 used
     * elsewhere.
     */
    public static void loadImageResIdDefaultD(final Context context, int urlId, ImageView imageView) {
        com.bumptech.glide.Glide.with(context)
                .load(Integer.valueOf(urlId))
                .crossFade(500)
                .thumbnail(0.5f)
                .placeholder(R.mipmap.default_img_d)
                .error(R.mipmap.default_img_d)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(imageView);
    }

    public static void loadImageDefaultE(final Context context, String url, ImageView imageView) {
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .crossFade(500)
                .thumbnail(0.3f)
                .placeholder(R.mipmap.default_img_e)
                .error(R.mipmap.default_img_e)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * No placeholder or error image, so the view shows nothing until the load succeeds.
     */
    public static void loadImageNoPlaceholder(final Context context, String url, ImageView imageView) {
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .crossFade(500)
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(imageView);
    }

    public static void loadImageResIdDefaultE(final Context context, int urlId, ImageView imageView) {
        com.bumptech.glide.Glide.with(context)
                .load(Integer.valueOf(urlId))
                .crossFade(500)
                .thumbnail(0.3f)
                .placeholder(R.mipmap.default_img_e)
                .error(R.mipmap.default_img_e)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(imageView);
    }

    public static void loadImageResizedDefaultE(final Context context, String url, ImageView imageView,int requestW,int requestH) {
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .crossFade(500)
                .thumbnail(0.3f)
                .override(requestW, requestH)
                .placeholder(R.mipmap.default_img_e)
                .error(R.mipmap.default_img_e)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(imageView);
    }

    public static void loadImageDefaultI(final Context context, String url, ImageView imageView) {
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .crossFade(500)
                .thumbnail(0.3f)
                .placeholder(R.mipmap.default_img_i)
                .error(R.mipmap.default_img_i)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 图片加载回调
     */
    public interface ImageLoadCallback {
        void onLoaded();
    }

    /**
     * A bare load with no placeholder, thumbnail or cache options. The callback runs only from
     * onResourceReady, so a failed load never calls it.
     */
    public static void loadImageWithCallback(final Context context, String url,
                                             final ImageView imageView, final ImageLoadCallback callback) {
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation transition) {
                        // The super call is what puts the drawable into the ImageView. Without it
                        // the callback would fire but the view would stay empty.
                        super.onResourceReady(resource, transition);
                        if (callback != null) {
                            callback.onLoaded();
                        }
                    }
                });
    }

    public static void loadImageDefaultA(final Context context, String url, ImageView imageView) {
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .crossFade(500)
                .thumbnail(0.3f)
                .placeholder(R.mipmap.default_img_a)
                .error(R.mipmap.default_img_a)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * DiskCacheStrategy.NONE together with skipMemoryCache means every call fetches and decodes
     * the URL again. Nothing is reused or stored.
     */
    public static void loadImageNoCache(final Context context, String url, ImageView imageView) {
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .crossFade(500)
                .thumbnail(0.3f)
                .placeholder(R.mipmap.default_img_a)
                .error(R.mipmap.default_img_a)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView);
    }

    /**
     * Has no size override. The caller's defaultResId is used as both the placeholder and the
     * error image, and the callback fires only on success, after super has set the image.
     */
    public static void loadImageResizedWithCallback(final Context context, String url,
                                                    final ImageView imageView,int defaultResId, final ImageLoadCallback callback) {
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .crossFade(500)
                .thumbnail(0.3f)
                .placeholder(defaultResId)
                .error(defaultResId)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation transition) {
                        super.onResourceReady(resource, transition);
                        if (callback != null) {
                            callback.onLoaded();
                        }
                    }
                });
    }

    public static void loadImageResIdDefaultA(final Context context, int urlId, ImageView imageView) {
        com.bumptech.glide.Glide.with(context)
                .load(Integer.valueOf(urlId))
                .crossFade(500)
                .thumbnail(0.3f)
                .placeholder(R.mipmap.default_img_a)
                .error(R.mipmap.default_img_a)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(imageView);
    }

    public static void loadImageResizedDefaultA(final Context context, String url, ImageView imageView,int requestW,int requestH) {
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .crossFade(500)
                .thumbnail(0.3f)
                .override(requestW, requestH)
                .placeholder(R.mipmap.default_img_a)
                .error(R.mipmap.default_img_a)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * asGif forces GIF decoding, so a resource that is not a GIF fails to load. No placeholder or
     * error image is set.
     */
    public static void loadImageResIdSized(final Context context, int urlId, ImageView imageView,int requestW,int requestH) {
        com.bumptech.glide.Glide.with(context)
                .load(Integer.valueOf(urlId))
                .asGif()
                .crossFade(500)
                .override(requestW, requestH)
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * Has no thumbnail pass and no cross-fade, and uses festival_default for both the placeholder
     * and the error image.
     */
    public static void loadFestivalImage(final Context context, String url, ImageView imageView) {
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.festival_default)
                .error(R.mipmap.festival_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(imageView);
    }

    public static void clearMemoryCache(Context context) {
        // Glide requires clearMemory to run on the main thread.
        com.bumptech.glide.Glide.get(context).clearMemory();
    }
    public static void clearDiskCache(Context context) {
        // Glide requires clearDiskCache to run off the main thread, because it deletes files
        // synchronously.
        com.bumptech.glide.Glide.get(context).clearDiskCache();
    }

    /**
     * Wraps each URL in a new ImageListBean, keeping order and duplicates. An empty list gives an
     * empty result, and a null list throws from the for-each.
     */
    public static ArrayList<ImageListBean> toImageBeans(ArrayList<String> list) {
        ArrayList<ImageListBean> imageBeans = new ArrayList<>();
        for (String url : list) {
            ImageListBean image = new ImageListBean();
            image.setUrl(url);
            imageBeans.add(image);
        }
        return imageBeans;
    }
}
