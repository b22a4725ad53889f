// Stand-in for allenliu versionchecklib (not served): com.allenliu.versionchecklib.core.AllenChecker.
// With onlyDownload set, the check opens the dialog activity with the extras the library gives it
// ("downloadUrl", "title", "text"); no version URL is requested and nothing is downloaded.
package com.allenliu.versionchecklib.core;

import android.content.Context;
import android.content.Intent;

public class AllenChecker {

    public static void startVersionCheck(Context context, VersionParams params) {
        if (!params.onlyDownload || params.customDownloadActivityClass == null) {
            return;
        }
        Intent intent = new Intent(context, params.customDownloadActivityClass);
        if (params.downloadUrl != null) {
            intent.putExtra("downloadUrl", params.downloadUrl);
        }
        if (params.title != null) {
            intent.putExtra("title", params.title);
        }
        if (params.updateMsg != null) {
            intent.putExtra("text", params.updateMsg);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
