/*
 * Turns a picked image into a square avatar. The intent's data Uri is resolved to a file path and
 * decoded at a reduced sample size, then shown in a view as tall as the screen is wide. On
 * confirm, the centred square is cut, scaled down to at most MAX_SIZE, written as a JPEG into the
 * cache directory and returned as a file Uri with RESULT_OK. If decoding fails, the page shows a
 * toast and finishes with RESULT_CANCELED.
 */
package com.melvivan.anaemall.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvomex.baseui.ui.HHBaseActivity;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.utils.UriUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像：显示所选图片的正方形中心区域，确定后保存为文件，以 data Uri 返回
 */
public class ClipImageActivity extends HHBaseActivity {
    /**
     * Size limit in pixels for the saved square, and the floor that decode keeps the short side at
     * or above.
     */
    private static final int MAX_SIZE = 640;

    private ImageView clipImage;
    private View confirmButton;
    private Bitmap bitmap;

    @Override
    public View createContentView() {
        View view = View.inflate(getHostContext(), R.layout.activity_clip_image, null);
        clipImage = findView(view, R.id.iv_clip_image);
        confirmButton = findView(view, R.id.tv_clip_confirm);
        return view;
    }

    @Override
    public void initValues() {
        setTitleRes(R.string.clip_image_title);
        int width = getResources().getDisplayMetrics().widthPixels;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) clipImage.getLayoutParams();
        // The height equals the screen width so the preview area is square.
        params.height = width;
        clipImage.setLayoutParams(params);
        bitmap = decode(UriUtil.getRealPathFromUri(getApplicationContext(), getIntent().getData()));
        // Null when the path cannot be resolved, the file is missing or decoding fails.
        if (bitmap == null) {
            showToast(getString(R.string.clip_image_failed));
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        clipImage.setImageBitmap(bitmap);
    }

    @Override
    public void initListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clipAndReturn();
            }
        });
    }

    /**
     * Decodes the image halved while its short side stays at least MAX_SIZE, to keep memory small.
     */
    private Bitmap decode(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Worked case: for a 3000x4000 image, 1500 at step 1 and 750 at step 2 are both at least
        // 640, then 375 is below, so sampleSize ends at 4 and the image decodes at about 750x1000.
        // A short side under 1280 keeps sampleSize 1.
        while (Math.min(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    private void clipAndReturn() {
        // Cuts the largest centred square; for 750x1000 that is side 750 at offset (0, 125).
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        // Larger squares are scaled to 640x640; smaller ones are saved as they are and never
        // enlarged.
        if (side > MAX_SIZE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
        }
        // A timestamped name gives a new file on each confirm.
        File file = new File(getCacheDir(), "clip_avatar_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Written as JPEG at quality 90.
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            showToast(getString(R.string.clip_image_failed));
            // On failure the page stays open with no result set, so the user can try again.
            return;
        } finally {
            // Closes the stream on both paths; an error while closing is ignored.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
        Intent data = new Intent();
        data.setData(Uri.fromFile(file));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
