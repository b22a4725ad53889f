/*
 * Runs the picker as a load-state page. onPageLoad checks the read permission, then queries image
 * paths on a worker thread and posts them to the main-thread handler, which fills imagePaths and
 * sets NODATA or SUCCESS. The first SUCCESS builds the grid, reads the intent extras and wires the
 * taps. The adapter reads imagePaths directly, and selectedPaths decides each cell's badge. Taps
 * go through toggle, which keeps the selection within maxCount, and finishWithSelection returns a
 * copy of the chosen paths.
 */
package com.lanvomex.baseui.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvomex.baseui.HHApplication;
import com.lanvomex.baseui.R;
import com.lanvomex.baseui.adapter.HHBaseAdapter;
import com.lanvomex.baseui.imp.ITopView;
import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.util.PermissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Photo picker: the device's images (MediaStore, newest first, read off the main thread) in a grid;
 * up to FLAG_SELECT_COUNT can be ticked, and "done" returns their paths in FLAG_RESULT with
 * RESULT_OK (with a count of 1 the first tap returns at once).
 * Backing out returns RESULT_CANCELED.
 */
public class HHSelectPhotoActivity extends HHBaseDataActivity {
    public static final String FLAG_SELECT_COUNT = "flag_select_count";
    public static final String FLAG_SURE_COLOR = "flag_sure_color";
    public static final String FLAG_RESULT = "flag_result";
    private static final int MSG_IMAGES_LOADED = 1;
    private static final int REQUEST_CODE_READ_STORAGE = 10001;

    /**
     * PhotoAdapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final List<String> imagePaths = new ArrayList<String>();
    /**
     * Kept in tap order; a path's index here gives its badge number.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<String>();
    private int maxCount;
    private GridView gridView;
    private PhotoAdapter adapter;
    private TextView sureView;

    @Override
    public View createContentView() {
        View view = View.inflate(this, R.layout.hh_activity_select_photo, null);
        gridView = findView(view, R.id.hh_gv_select_photo);
        return view;
    }

    @Override
    public void initValues() {
        // A missing, zero or negative count becomes 1, which puts toggle in single-pick mode; for
        // example, an extra of 0 gives maxCount 1.
        maxCount = Math.max(1, getIntent().getIntExtra(FLAG_SELECT_COUNT, 1));
        setTitleRes(R.string.hh_select_photo);
        ITopView topView = getTopManager().getTopView();
        if (topView instanceof TitleTopView) {
            sureView = ((TitleTopView) topView).getRightTextView();
            // The done button's colour is the caller's FLAG_SURE_COLOR if one was given, otherwise
            // the application's theme colour.
            sureView.setTextColor(getIntent().getIntExtra(FLAG_SURE_COLOR, HHApplication.themeColorOf(this)));
        }
        adapter = new PhotoAdapter();
        gridView.setAdapter(adapter);
        updateSureView();
    }

    @Override
    public void initListeners() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(imagePaths.get(position));
            }
        });
        // Without a TitleTopView there is no done button, and then only a single-pick tap can
        // return a selection.
        if (sureView != null) {
            sureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithSelection();
                }
            });
        }
    }

    @Override
    public void onPageLoad() {
        // Without the permission it asks for it and returns, leaving the page in LOADING;
        // onRequestPermissionsResult resumes from there.
        if (!PermissionUtil.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_READ_STORAGE);
            return;
        }
        // The media query runs on a new thread; sendMsg hands the list back to handleMessage on
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = getHandler().obtainMessage(MSG_IMAGES_LOADED, queryImages());
                sendMsg(msg);
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_READ_STORAGE) {
            return;
        }
        if (PermissionUtil.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Called directly because the state is still LOADING, and setting LOADING again would
            // be ignored.
            onPageLoad();
        } else {
            showToast(getString(R.string.hh_no_photo_permission));
            // FAILED lets the user tap the overlay to re-enter LOADING, which asks for the
            // permission again.
            showLoadState(HHLoadState.FAILED);
        }
    }

    private List<String> queryImages() {
        List<String> paths = new ArrayList<String>();
        Cursor cursor = null;
        try {
            // Only the file-path column is read, newest first by DATE_ADDED.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file no longer exists on disk are skipped, so the grid shows no dead
                // paths.
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                }
            }
        } catch (RuntimeException e) {
            // No readable media store: the page shows no data.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return paths;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (msg.what != MSG_IMAGES_LOADED) {
            return;
        }
        imagePaths.clear();
        imagePaths.addAll((List<String>) msg.obj);
        // The first SUCCESS builds the grid over imagePaths; a reload only refreshes it.
        showLoadState(imagePaths.isEmpty() ? HHLoadState.NODATA : HHLoadState.SUCCESS);
        // The adapter is null until the first SUCCESS has run initValues; on a later reload this
        // refreshes the grid that already exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void toggle(String path) {
        // A path that is already chosen is removed, even at the limit, and later badges shift
        // down: with picks A, B and C, removing A renumbers B to 1 and C to 2.
        if (selectedPaths.remove(path)) {
            adapter.notifyDataSetChanged();
            updateSureView();
            return;
        }
        // Single pick returns on the first tap, without the done button.
        if (maxCount == 1) {
            selectedPaths.add(path);
            finishWithSelection();
            return;
        }
        // At the limit a new pick is refused with a toast: with maxCount 3 and three paths chosen,
        // a fourth tap shows the message and changes nothing.
        if (selectedPaths.size() >= maxCount) {
            showToast(getString(R.string.hh_select_photo_max, maxCount));
            return;
        }
        selectedPaths.add(path);
        adapter.notifyDataSetChanged();
        updateSureView();
    }

    private void updateSureView() {
        if (sureView == null) {
            return;
        }
        sureView.setText(getString(R.string.hh_select_photo_sure, selectedPaths.size(), maxCount));
        sureView.setEnabled(!selectedPaths.isEmpty());
    }

    private void finishWithSelection() {
        // An empty selection returns nothing, so the page stays open.
        if (selectedPaths.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        // A copy is returned, so the result does not share this page's list.
        data.putStringArrayListExtra(FLAG_RESULT, new ArrayList<String>(selectedPaths));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Set before super, so the result is RESULT_CANCELED; the title bar's back button also
        // routes through here.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    private class PhotoAdapter extends HHBaseAdapter<String> {
        PhotoAdapter() {
            super(HHSelectPhotoActivity.this, imagePaths);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.hh_item_select_photo, null);
            }
            // Cells are squared to the grid's column width; before layout the width is 0, and the
            // inflated size is kept.
            int size = gridView.getColumnWidth();
            if (size > 0) {
                convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            }
            String path = getList().get(position);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.hh_iv_select_photo);
            TextView checkView = (TextView) convertView.findViewById(R.id.hh_tv_select_photo_check);
            Glide.with(getContext()).load(new File(path)).centerCrop().into(imageView);
            // The badge shows the 1-based pick order: the third chosen path shows 3, and unchosen
            // paths show nothing.
            int index = selectedPaths.indexOf(path);
            checkView.setSelected(index >= 0);
            checkView.setText(index >= 0 ? String.valueOf(index + 1) : "");
            return convertView;
        }
    }
}
