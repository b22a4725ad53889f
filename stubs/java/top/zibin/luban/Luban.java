// Stand-in for Luban 1.1 (not served): top.zibin.luban.Luban, compresses each image on a background thread
// to a JPEG (quality 60, downsampled by Luban's side-length rule, turned upright by its EXIF orientation)
// in the target directory and reports on the main thread; files not over ignoreBy KB are passed through.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreSizeKb = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(List<String> list) {
            paths.addAll(list);
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            ignoreSizeKb = sizeKb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            // An empty path list starts nothing and reports nothing here, whereas Luban calls
            // onError with a NullPointerException.
            final Handler main = new Handler(Looper.getMainLooper());
            for (final String path : paths) {
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.onStart();
                            }
                        });
                        try {
                            final File result = compress(new File(path));
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) listener.onSuccess(result);
                                }
                            });
                        } catch (final Exception e) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) listener.onError(e);
                                }
                            });
                        }
                    }
                });
            }
        }

        private File compress(File source) throws IOException {
            if (!source.exists()) {
                throw new IOException("No such image: " + source);
            }
            if (ignoreSizeKb > 0 && source.length() <= ((long) ignoreSizeKb << 10)) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getPath(), options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
            if (bitmap == null) {
                throw new IOException("Not a decodable image: " + source);
            }
            int degrees = orientation(source.getPath());
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            File target = new File(dir, System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + ".jpg");
            FileOutputStream out = new FileOutputStream(target);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            } finally {
                out.close();
                bitmap.recycle();
            }
            return target;
        }

        private static int sampleSize(int width, int height) {
            width = width % 2 == 1 ? width + 1 : width;
            height = height % 2 == 1 ? height + 1 : height;
            int longSide = Math.max(width, height);
            int shortSide = Math.min(width, height);
            if (longSide <= 0) return 1;
            float scale = (float) shortSide / longSide;
            if (scale <= 1 && scale > 0.5625) {
                if (longSide < 1664) return 1;
                if (longSide < 4990) return 2;
                if (longSide < 10240) return 4;
                return Math.max(1, longSide / 1280);
            } else if (scale > 0.5) {
                return Math.max(1, longSide / 1280);
            }
            return (int) Math.ceil(longSide / (1280.0 / scale));
        }

        private static int orientation(String path) {
            try {
                switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } catch (IOException e) {
                return 0;
            }
        }
    }
}
