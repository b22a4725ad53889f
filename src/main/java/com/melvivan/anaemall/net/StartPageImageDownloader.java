/*
 * Downloads the start page image for the 1080x1920 size and deletes any earlier start page images.
 * It saves the new one as a PNG in the app's private files, then gives the listener the date and
 * absolute path. run blocks on the image load, so it belongs on a background thread.
 */
package com.melvivan.anaemall.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.melvivan.anaemall.bean.StartAdsPageBean;
import com.melvivan.anaemall.bean.StartPageBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StartPageImageDownloader implements Runnable {
    private final static String SIZE_1080_1920 = "1080_1920";
    private final static String TAG = "f";
    private final static String FILES_DIR = "/data/data/com.melvivan.anaemall/files/";

    private Context context;
    private StartAdsPageBean startAdsPage;
    private String date;
    private String filesDir;
    private ImageSavedListener listener;

    public StartPageImageDownloader(Context context, StartPageBean startPageBean, ImageSavedListener imageSavedListener) {
        this.date = startPageBean.getDate();
        this.listener = imageSavedListener;
        this.context = context;

        // Ends with a separator, so the path given to the listener is this directory plus the file
        // name.
        filesDir = context.getFilesDir().getPath() + File.separator;
        selectAdsPage(startPageBean);
    }

    private void selectAdsPage(StartPageBean startPageBean) {
        // Keeps the last entry whose size is 1080_1920; if none matches, startAdsPage stays null
        // and run ends in its catch block without saving.
        for (StartAdsPageBean bean : startPageBean.getStartpagelist()) {
            if (SIZE_1080_1920.equals(bean.getSize())) {
                this.startAdsPage = bean;
            }
        }
    }

    @Override
    public void run() {
        Bitmap bmp;
        // get blocks until Glide finishes; any failure is caught and printed, so nothing is
        // deleted or saved.
        try {
            // load the image at its original size
            bmp = (Bitmap) Glide.with(context)
                    .load(startAdsPage.getUrl())
                    .asBitmap()
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
            if (bmp != null) {
                // Old images are removed only after a bitmap has arrived, so a failed download
                // keeps the previous image.
                deleteOldImages();
                saveBitmap(context, bmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveBitmap(Context context, Bitmap b) {
        try {
            // For example, date A gives startPageImage_A_1080_1920.png.
            String bitmapName = "startPageImage" + "_" + date + "_" + startAdsPage.getSize() + ".png";
            FileOutputStream fos = context.openFileOutput(bitmapName, Context.MODE_PRIVATE);
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

            if (listener != null) {
                listener.onImageSaved(date, filesDir + bitmapName);
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to save start page image.");
        }
    }

    private void deleteOldImages() {
        // Scans both the context files directory and the fixed path; listFiles returns null for a
        // missing directory, which is skipped, and any file whose name contains startPageImage is
        // deleted.
        String[] dirs = new String[]{filesDir, FILES_DIR};
        for (String dir : dirs) {
            File[] oldImages = new File(dir).listFiles();
            if (oldImages == null) {
                continue;
            }
            for (File f : oldImages) {
                if (f != null && f.getName().contains("startPageImage")) {
                    f.delete();
                }
            }
        }
    }


    public interface ImageSavedListener {
        void onImageSaved(String date, String imagePath);
    }
}
