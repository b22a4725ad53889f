// Stand-in for allenliu versionchecklib (not served): the check's parameters and their Builder;
// b/d/e(boolean) keep their obfuscated names (switches whose meaning the code does not show).
package com.allenliu.versionchecklib.core;

import android.app.Activity;

public class VersionParams {
    String downloadApkPath;
    Class<? extends Activity> customDownloadActivityClass;
    boolean onlyDownload;
    String downloadUrl;
    String title;
    String updateMsg;

    public static class Builder {
        private final VersionParams params = new VersionParams();

        public Builder setDownloadAPKPath(String path) {
            params.downloadApkPath = path;
            return this;
        }

        /** Download/notification switches; nothing is downloaded here. */
        public Builder b(boolean on) {
            return this;
        }

        public Builder d(boolean on) {
            return this;
        }

        public Builder e(boolean on) {
            return this;
        }

        public Builder setCustomDownloadActivityClass(Class<? extends Activity> activityClass) {
            params.customDownloadActivityClass = activityClass;
            return this;
        }

        /** show the dialog for the given URL, request no version URL */
        public Builder setOnlyDownload(boolean onlyDownload) {
            params.onlyDownload = onlyDownload;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            params.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setUpdateMsg(String updateMsg) {
            params.updateMsg = updateMsg;
            return this;
        }

        public VersionParams build() {
            return params;
        }
    }
}
