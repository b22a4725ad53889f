/*
 * Checks runtime permissions and requests only the missing ones through the hosting activity. The
 * outcome is reported through onPermissionGranted or onPermissionDenied, which subclasses
 * override. The request code of the latest call is kept in a field, and onRequestPermissionsResult
 * ignores results carrying any other code. A dialog can send the user to the app's page in the
 * system settings.
 */
package com.lanvomex.baseui.fra;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HHPermissionsFragment extends Fragment {
    private final String TAG                =               "perms";
    private int     requestCode             =               0X99;

    /**
     * If every permission is already granted, the granted callback runs at once with no system
     * dialog; otherwise only the missing subset is requested. For example, with CAMERA granted and
     * STORAGE not, the request contains only STORAGE.
     */
    public void requestPermissionsIfNeeded(String[] permissions,int requestCode) {
        this.requestCode    =   requestCode;
        if (hasPermissions(permissions)) {
            onPermissionGranted(this.requestCode);
        } else {
            List<String>    deniedList      =   getDeniedPermissions(permissions);
            int size            = deniedList.size();
            ActivityCompat.requestPermissions(getActivity(), deniedList.toArray(new String[size]), this.requestCode);
        }
    }

    public boolean hasPermissions(String[] permissions) {
        // Below Android 6.0 permissions are granted at install, so every check passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {/*6.0才用动态权限*/
            return true;
        }
        // Stops at the first missing permission; an empty array counts as all granted.
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), perm) != PackageManager.PERMISSION_GRANTED) {/*权限拒绝*/
                return false;
            }
        }
        return true;
    }

    private List<String> getDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String perm : permissions) {
            // A permission is listed when it is not granted or when the system would show a
            // rationale for it.
            if (ContextCompat.checkSelfPermission(getActivity(), perm) !=PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), perm)) {
                needRequestPermissionList.add(perm);
            }
        }
        return needRequestPermissionList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the latest request code is answered. An older request that finishes after a newer
        // one started is dropped, because the field now holds the newer code.
        if (requestCode == this.requestCode) {
            if (allGranted(grantResults)) {
                onPermissionGranted(this.requestCode);
            } else {
                onPermissionDenied(this.requestCode);
            }
        }
    }

    private boolean allGranted(int[] grantResults) {
        // An empty results array, which the system returns when the request is interrupted, counts
        // as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        for(int i : grantResults) {
            if (i != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * Cancel only closes the dialog; confirm leads to openAppSettings.
     */
    public void showPermissionDialog() {
        new AlertDialog.Builder(getActivity()).setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {/*取消权限*/
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();/*前往设置中心，进行权限的设置*/
            }
        }).show();
    }

    public void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Settings opens the details page of this app, named by a "package:" URI built from the
        // hosting activity's package.
        Uri    uri     =         Uri.parse("package:" + getActivity().getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * 获取权限成功
     * @param requestCode                       权限申请码
     */
    public void onPermissionGranted(int requestCode){
        Log.d(TAG, "获取权限成功=" +    requestCode);
    }

    /**
     * 获取权限失败
     * @param requestCode                        权限申请码
     */
    public void onPermissionDenied(int requestCode){
        Log.d(TAG, "获取权限失败=" + requestCode);
    }
}
