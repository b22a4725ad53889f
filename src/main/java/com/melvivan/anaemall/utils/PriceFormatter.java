/*
 * Display helpers: decimal rounding of amounts, seconds to clock text via DateUtils2, dp to pixel
 * conversion, and opening a full-screen viewer over a list of images starting at a chosen one.
 */
package com.melvivan.anaemall.utils;

import android.content.Context;

import com.lanvomex.baseui.imp.HHSmallBigImageImp;
import com.melvivan.anaemall.service.ImageOpener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 金额、时间、尺寸的格式化，以及大图预览
 */
public class PriceFormatter {

    /**
     * 四舍五入保留 scale 位小数：formatPrice(12.345, 2) -> "12.35"，formatPrice(3, 2) -> "3.00"
     */
    public static String formatPrice(double value, int scale) {
        // NaN and infinities cannot become a BigDecimal, so they are formatted as zero.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            value = 0;
        }
        // Going through String.valueOf avoids the binary expansion that new BigDecimal(double)
        // would give, so 12.345 rounds half-up to 12.35 rather than 12.34.
        return new BigDecimal(String.valueOf(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 秒数转 HH:mm:ss
     */
    public static String formatTime(long seconds) {
        return DateUtils2.formatDuration(seconds * 1000, true);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, which is 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 从第 index 张开始查看大图
     */
    public static void previewImages(Context context, List<? extends HHSmallBigImageImp> images, int index) {
        ArrayList<String> urls = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < images.size(); i++) {
            HHSmallBigImageImp image = images.get(i);
            String url = StringUtils.isEmpty(image.getBigImage()) ? image.getDefaultImage() : image.getBigImage();
            // 跳过空地址和 "add" 占位
            if (StringUtils.isEmpty(url) || "add".equals(url)) {
                continue;
            }
            // start holds the position in urls of the last kept image at or before index, so
            // skipped entries do not shift the opening image. If index itself is skipped, the
            // nearest earlier kept image opens. If none was kept, start stays 0.
            if (i <= index) {
                start = urls.size();
            }
            urls.add(url);
        }
        if (urls.isEmpty()) {
            return;
        }
        // The viewer gets the list rotated so the starting image is first; the images before it
        // wrap to the end.
        new ImageOpener(context, StringUtils.rotateList(urls, start), false).open();
    }
}
