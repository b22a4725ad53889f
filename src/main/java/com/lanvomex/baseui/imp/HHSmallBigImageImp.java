package com.lanvomex.baseui.imp;

/**
 * An image known by a list-size url and a full-size url.
 */
public interface HHSmallBigImageImp {
    /**
     * Url of the full-size image.
     */
    String getBigImage();

    /**
     * Url of the list-size image.
     */
    String getDefaultImage();
}
