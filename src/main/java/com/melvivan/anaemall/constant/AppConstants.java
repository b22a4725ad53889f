package com.melvivan.anaemall.constant;

import android.os.Environment;

/**
 * 应用级常量
 */
public class AppConstants {

    /**
     * 压缩后待上传图片的保存目录
     */
    public static final String SAVE_IMAGE_DIR = Environment.getExternalStorageDirectory().getPath() + "/anaemall/image";
}
