package com.lanvomex.baseui.ui;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Page base with the photo picker, the twin of HHBaseImageFragment: startSelectPhoto opens
 * HHSelectPhotoActivity and the choice comes back through onPhotosSelected, or
 * onPhotoSelectCancel when the user backs out.
 */
public abstract class HHBaseImageActivity extends HHBaseDataActivity {
    /**
     * Subclasses must use other request codes; results for this code go only to the two callbacks
     * below.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 10000;

    protected void startSelectPhoto(int maxCount) {
        Intent intent = new Intent(getHostContext(), HHSelectPhotoActivity.class);
        // The picker raises a maxCount below 1 to 1, which returns on the first tap.
        intent.putExtra(HHSelectPhotoActivity.FLAG_SELECT_COUNT, maxCount);
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * sureBtnColor is a colour int, not a resource id; without it the picker uses the app theme
     * colour.
     */
    protected void startSelectPhotoWithColor(int maxCount, int sureBtnColor) {
        Intent intent = new Intent(getHostContext(), HHSelectPhotoActivity.class);
        intent.putExtra(HHSelectPhotoActivity.FLAG_SELECT_COUNT, maxCount);
        intent.putExtra(HHSelectPhotoActivity.FLAG_SURE_COLOR, sureBtnColor);
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PICK_IMAGE) {
            return;
        }
        // No data, a result other than OK, or an empty list all count as a cancel.
        ArrayList<String> pathList = data == null ? null
                : data.getStringArrayListExtra(HHSelectPhotoActivity.FLAG_RESULT);
        if (resultCode == Activity.RESULT_OK && pathList != null && !pathList.isEmpty()) {
            onPhotosSelected(pathList);
        } else {
            onPhotoSelectCancel();
        }
    }

    /**
     * @param pathList file paths of the chosen images, in the order they were picked
     */
    protected abstract void onPhotosSelected(ArrayList<String> pathList);

    protected void onPhotoSelectCancel() {
    }
}
