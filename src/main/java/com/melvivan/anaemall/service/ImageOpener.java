/*
 * Builds and shows a full-screen dialog for browsing a list of image urls. Paging is done with a
 * ViewPager, and a page counter sits at the top. The class keeps its own copy of the urls, which
 * the pager adapter, the counter and deletion all read. When deletion is on, removing a page
 * updates that list, refreshes the pager and counter, and passes the removed url to the listener.
 * The dialog closes on a tap on any image, or when the last image is deleted. Call open first,
 * since deleteCurrent and updateIndex rely on the pager it creates.
 */
package com.melvivan.anaemall.service;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvivan.anaemall.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏查看图片：左右滑动翻页，点图片关闭；可删除时右上角有"删除"，删掉的地址通过监听回调
 */
public class ImageOpener {

    public interface OnOpenListener {
        /**
         * 用户删除了一张图片
         */
        void onOpened(String url);
    }

    private final Context context;
    private final List<String> urls;
    private final boolean deletable;
    private OnOpenListener openListener;
    private Dialog dialog;
    private ViewPager pager;
    private TextView indexText;

    public ImageOpener(Context context, List<String> urls, boolean deletable) {
        this.context = context;
        // The urls are copied, so deleting here changes only this list and leaves the caller's
        // list alone. Deleted items come back to the caller through the listener.
        this.urls = new ArrayList<>(urls);
        this.deletable = deletable;
    }

    public void setOpenListener(OnOpenListener listener) {
        this.openListener = listener;
    }

    public void open() {
        // Nothing is shown for an empty list. A second open while the dialog is already showing is
        // ignored, so two dialogs are never stacked.
        if (urls.isEmpty() || (dialog != null && dialog.isShowing())) {
            return;
        }
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);

        pager = new ViewPager(context);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex();
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The 12 is converted from dp to pixels. For example, a display density of 3.0 gives 36 px
        // of padding.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        indexText = new TextView(context);
        indexText.setTextColor(Color.WHITE);
        indexText.setPadding(padding, padding, padding, padding);
        root.addView(indexText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        if (deletable) {
            TextView deleteText = new TextView(context);
            deleteText.setText("删除");
            deleteText.setTextColor(Color.WHITE);
            deleteText.setPadding(padding, padding, padding, padding);
            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCurrent();
                }
            });
            root.addView(deleteText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }

        // Each open call builds a new dialog and pager. A later open, after cancel, shows a fresh
        // view of the current list.
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        // This is set before show so the counter reads, for example, 1/3 on the first frame
        // instead of starting blank.
        updateIndex();
        dialog.show();
    }

    public void cancel() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void deleteCurrent() {
        int position = pager.getCurrentItem();
        // The bounds check guards against a current item outside the list. An example is a delete
        // tap arriving after the list has shrunk.
        if (position < 0 || position >= urls.size()) {
            return;
        }
        // Take urls [a, b, c] with the pager on position 1. This removes b and leaves [a, c].
        // After the refresh, the counter shows position+1 over 2.
        String url = urls.remove(position);
        // The refresh works only together with getItemPosition returning POSITION_NONE. Without
        // it, the pager would keep showing the stale page for the removed url.
        pager.getAdapter().notifyDataSetChanged();
        updateIndex();
        if (openListener != null) {
            openListener.onOpened(url);
        }
        // Once the last image is removed, the dialog closes, since there is nothing left to show.
        if (urls.isEmpty()) {
            cancel();
        }
    }

    private void updateIndex() {
        // The check on indexText covers calls made before open. The empty check stops a counter
        // like 1/0 from showing after the last delete.
        if (indexText != null && !urls.isEmpty()) {
            indexText.setText((pager.getCurrentItem() + 1) + "/" + urls.size());
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The view is tagged with its url. isViewFromObject compares the views themselves, not
            // this tag.
            imageView.setTag(urls.get(position));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on any image closes the whole viewer.
                    cancel();
                }
            });
            ImageLoader2.loadImage(context, urls.get(position), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 删除后让所有页重新创建
            return POSITION_NONE;
        }
    }
}
