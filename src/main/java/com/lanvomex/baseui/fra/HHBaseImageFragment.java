/*
 * Launches the photo-picker activity, or a subclass of it, for a result and passes the chosen file
 * paths to the page through onPhotosSelected. There are two launch variants, with and without a
 * confirm-button color, and each has an overload that takes the activity class to start.
 */
package com.lanvomex.baseui.fra;

import android.app.Activity;
import android.content.Intent;

import com.lanvomex.baseui.ui.HHSelectPhotoActivity;

import java.util.ArrayList;

/**
 * description :  Fragment基类(带图片选择)
 */
public abstract class HHBaseImageFragment extends HHBaseDataFragment {
    //选择图片请求码
    public static final int REQUEST_CODE_PICK_IMAGE = 10000;

    /**
     * 启动图片选择
     *
     * @param maxCount 最大选择图片数
     */
    protected void startSelectPhotoWithColor(int maxCount, int sureBtnColor) {
        startSelectPhotoWithColorFor(maxCount, sureBtnColor, HHSelectPhotoActivity.class);
    }

    /**
     * All variants use the same request code, so onActivityResult cannot tell which one launched
     * the picker. The count and the color travel as the extras "flag_select_count" and
     * "flag_sure_color".
     */
    protected void startSelectPhotoWithColorFor(int maxCount, int sureBtnColor, Class<? extends HHSelectPhotoActivity> cls) {
        //打开图片选择
        Intent intent = new Intent(getHostContext(), cls);
        intent.putExtra("flag_select_count", maxCount);
        intent.putExtra("flag_sure_color", sureBtnColor);
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    protected void startSelectPhoto(int maxCount) {
        startSelectPhotoFor(maxCount, HHSelectPhotoActivity.class);
    }

    protected void startSelectPhotoFor(int maxCount, Class<? extends HHSelectPhotoActivity> cls) {
        //打开图片选择
        Intent intent = new Intent(getHostContext(), cls);
        intent.putExtra("flag_select_count", maxCount);
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * fragment运行环境执行Activity返回
     *
     * @param requestCode 请求码
     * @param resultCode  回传码
     * @param data        返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity   =   getActivity();
        //未获取到数据
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only the picker's request code is handled here. A missing "flag_result" list skips the
        // callback, so onPhotosSelected never receives null.
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            ArrayList<String> pathList = data.getStringArrayListExtra("flag_result");
            if (pathList != null) {
                onPhotosSelected(pathList);
            }
        }
    }

    /**
     * 选择图片完成
     *
     * @param pathList 图片路径集合
     */
    protected abstract void onPhotosSelected(ArrayList<String> pathList);
}
