/*
 * Adapts the banner library's ImageLoader to ImageLoader2. Each banner item may be a
 * ModleBannerBean or any object whose string form is the image address. The flags given at
 * construction decide which loader call is used.
 */
package com.melvivan.anaemall.utils;

import android.content.Context;
import android.widget.ImageView;

import com.melvivan.anaemall.bean.ModleBannerBean;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner 的图片加载器：图片可以是地址字符串或 ModleBannerBean，用 ImageLoader2（Glide）加载
 */
public class GlideImageLoader extends ImageLoader {

    private final ImageView.ScaleType scaleType;
    private final boolean noPlaceholder;
    private final ImageLoader2.ImageLoadCallback callback;

    public GlideImageLoader(ImageView.ScaleType scaleType) {
        // With the placeholder shown and no callback, displayImage always takes the plain
        // loadImage branch.
        this(scaleType, false, null);
    }

    /**
     * noPlaceholder 为 true 时不显示占位图，每张图加载成功后回调 callback
     */
    public GlideImageLoader(ImageView.ScaleType scaleType, boolean noPlaceholder,
                            ImageLoader2.ImageLoadCallback callback) {
        this.scaleType = scaleType;
        this.noPlaceholder = noPlaceholder;
        this.callback = callback;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(scaleType);
        // A bean contributes its req_path; anything else goes through String.valueOf, so a null
        // path becomes the text "null".
        String url = path instanceof ModleBannerBean ? ((ModleBannerBean) path).getReq_path() : String.valueOf(path);
        // The callback variant is used whenever noPlaceholder is set, even with a null callback,
        // and whenever a callback exists.
        if (noPlaceholder || callback != null) {
            ImageLoader2.loadImageWithCallback(context, url, imageView, callback);
        } else {
            ImageLoader2.loadImage(context, url, imageView);
        }
    }
}
