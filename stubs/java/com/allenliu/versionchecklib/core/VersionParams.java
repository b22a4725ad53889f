// Stand-in for allenliu versionchecklib (not served), under its obfuscated names: the check's
// parameters; nested class a = VersionParams.Builder.
package com.allenliu.versionchecklib.core;

import android.app.Activity;

public class VersionParams {
    String downloadApkPath;
    Class<? extends Activity> customDownloadActivityClass;
    boolean onlyDownload;
    String downloadUrl;
    String title;
    String updateMsg;

    public static class a {
        private final VersionParams params = new VersionParams();

        /** setDownloadAPKPath */
        public a e(String path) {
            params.downloadApkPath = path;
            return this;
        }

        /** Download/notification switches; nothing is downloaded here. */
        public a b(boolean on) {
            return this;
        }

        public a d(boolean on) {
            return this;
        }

        public a e(boolean on) {
            return this;
        }

        /** setCustomDownloadActivityClass */
        public a a(Class<? extends Activity> activityClass) {
            params.customDownloadActivityClass = activityClass;
            return this;
        }

        /** setOnlyDownload: show the dialog for the given URL, request no version URL. */
        public a a(boolean onlyDownload) {
            params.onlyDownload = onlyDownload;
            return this;
        }

        /** setDownloadUrl */
        public a a(String downloadUrl) {
            params.downloadUrl = downloadUrl;
            return this;
        }

        /** setTitle */
        public a b(String title) {
            params.title = title;
            return this;
        }

        /** setUpdateMsg */
        public a c(String updateMsg) {
            params.updateMsg = updateMsg;
            return this;
        }

        /** build */
        public VersionParams a() {
            return params;
        }
    }
}
