/*
 * Drives the product-review list of an order, one row per LogisticsBean, showing its image, name,
 * a comment area, attached images and a five-star rating. A bean whose status is "Y" shows its
 * saved text read-only and hides unlit stars; otherwise an editable box writes typed text back
 * into the bean, and star taps store the rating there. Edits land in the caller's own list, which
 * getLogisticsList returns for submission. Image removals update both the bean's image list and
 * its path list and then rebind every row, while taps on grid items are passed to an
 * OnImageItemClickListener.
 */
package com.melvivan.anaemall.adapter.order;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.util.ToastUtil;
import com.lanvomex.baseui.util.ViewUtil;
import com.lanvomex.baseui.view.HHAtMostGridView;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.ImageGridAdapter;
import com.melvivan.anaemall.bean.ImageListBean;
import com.melvivan.anaemall.bean.LogisticsBean;
import com.melvivan.anaemall.callback.OnIndexSelectedCallback;
import com.melvivan.anaemall.service.ImageOpener;
import com.melvivan.anaemall.utils.EmojiInputFilter;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.view.TextWatcherAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderCommentAdapter extends RecyclerView.Adapter {
    private static final String TAG = "OrderCommentAdapter";

    public static final int MAX_IMAGE_COUNT = 9;

    private OnImageItemClickListener listener;


    private Activity activity;

    private List<LogisticsBean> logisticsList;

    // 当前获得焦点的输入框所在位置
    private int focusedPosition;


    public OrderCommentAdapter(Activity activity, List<LogisticsBean> list) {
        this.logisticsList = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_comment, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Held final so the star click listeners below write to this row's bean.
        final LogisticsBean bean = logisticsList.get(position);
        ImageLoader2.loadImageDefaultD(activity, bean.getQgi_path(), ((CommentViewHolder) holder).goodsImage);
        ((CommentViewHolder) holder).goodsNameView.setText(bean.getQgi_name());

        // Status "Y" marks a submitted review: its text goes to a read-only view and the edit box
        // is hidden.
        if ("Y".equals(bean.getQoi_status())) {
            ((CommentViewHolder) holder).submittedContentView.setText(bean.getQge_content());
            ((CommentViewHolder) holder).submittedContentView.setVisibility(View.VISIBLE);
            ((CommentViewHolder) holder).commentEdit.setVisibility(View.GONE);
            ((CommentViewHolder) holder).submittedIcon.setVisibility(View.VISIBLE);
        } else {
            ((CommentViewHolder) holder).commentEdit.setText(bean.getQge_content());
            ((CommentViewHolder) holder).commentEdit.setVisibility(View.VISIBLE);
            ((CommentViewHolder) holder).submittedContentView.setVisibility(View.GONE);
            // addTextChangedListener adds rather than replaces, so a recycled box keeps watchers
            // from earlier binds; the checks below keep them from writing into the wrong bean.
            final TextWatcherAdapter textWatcher = new TextWatcherAdapter() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Ignores the setText call made during binding and any change while the box is
                    // not focused.
                    if (!((CommentViewHolder)holder).commentEdit.isFocused()) return;

                    // A stale watcher from an earlier bind holds an old position, which no longer
                    // matches the one the focus listener recorded.
                    if (focusedPosition != position) return;

                    // An emptied box is stored as null rather than an empty string.
                    if (TextUtils.isEmpty(s)) {
                        logisticsList.get(position).setQge_content(null);
                    } else {
                        logisticsList.get(position).setQge_content(String.valueOf(s));
                    }
                }
            };

            ((CommentViewHolder) holder).commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // setOnFocusChangeListener replaces the earlier listener, so this always
                        // records the current bind's position.
                        focusedPosition = position;
                    }
                }
            });

            ((CommentViewHolder) holder).commentEdit.addTextChangedListener(textWatcher);

            ((CommentViewHolder) holder).commentEdit.setFilters(new InputFilter[] {
                    createEmojiFilter(), new InputFilter.LengthFilter(300)
            });

            ((CommentViewHolder) holder).commentEdit.setOnTouchListener(new EditTextTouchListener(((CommentViewHolder) holder).commentEdit));


            ((CommentViewHolder) holder).submittedIcon.setVisibility(View.INVISIBLE);
        }

        // The grid is shown only when the bean has at least one image entry.
        final ArrayList<ImageListBean> imgList = bean.getImgList();
        if (imgList != null && imgList.size() > 0) {
            ImageGridAdapter imageGridAdapter = new ImageGridAdapter(activity, imgList, new OnIndexSelectedCallback() {
                @Override
                public void onIndexSelected(int index) {
                    // Removes the entry, then appends an entry with url "add" unless the last
                    // entry's default image already reads "add".
                    removeImage(position, index);

                    if (!"add".equals((imgList.get(imgList.size()-1)).getDefaultImage())) {
                        ImageListBean bean = new ImageListBean();
                        bean.setUrl("add");
                        imgList.add(imgList.size(), bean);
                    }
                    // Rebinds every row so the grid and its counts are redrawn.
                    notifyDataSetChanged();
                }
            });
            imageGridAdapter.setHideDelete(true);
            // Tapping an image opens the viewer over the bean's string path list rather than the
            // grid entries.
            imageGridAdapter.setItemClickListener(createUploadListener(position, bean.getQge_imageslist()));
            ((CommentViewHolder) holder).imageGrid.setAdapter(imageGridAdapter);
            ((CommentViewHolder) holder).imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    // The outer listener is optional; without it grid taps do nothing here.
                    if (listener!=null) {
                        listener.onImageItemClick(view, position, i);
                    }
                }
            });
            ((CommentViewHolder) holder).imageGrid.setVisibility(View.VISIBLE);
        } else {
            ((CommentViewHolder) holder).imageGrid.setVisibility(View.GONE);
        }

        //星级评论
        updateStars((CommentViewHolder) holder, bean.getQge_star(), "Y".equals(bean.getQoi_status()));
        ((CommentViewHolder) holder).starView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Star n lights stars 1 to n and saves n in the bean; the other four listeners
                // differ only in that number.
                updateStars((CommentViewHolder) holder, 1, "Y".equals(bean.getQoi_status()));
                bean.setQge_star(1);
            }
        });
        ((CommentViewHolder) holder).starView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateStars((CommentViewHolder) holder, 2, "Y".equals(bean.getQoi_status()));
                bean.setQge_star(2);
            }
        });
        ((CommentViewHolder) holder).starView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateStars((CommentViewHolder) holder, 3, "Y".equals(bean.getQoi_status()));
                bean.setQge_star(3);
            }
        });
        ((CommentViewHolder) holder).starView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateStars((CommentViewHolder) holder, 4, "Y".equals(bean.getQoi_status()));
                bean.setQge_star(4);
            }
        });
        ((OrderCommentAdapter.CommentViewHolder) holder).starView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateStars((CommentViewHolder) holder, 5, "Y".equals(bean.getQoi_status()));
                bean.setQge_star(5);
            }
        });
    }

    /**
     * Opens an ImageOpener over the path list reordered by StringUtils.rotateList around the
     * tapped index; each URL reported back through onOpened is removed from both of the bean's
     * lists and all rows are rebound.
     */
    private ImageGridAdapter.ItemClickListener createUploadListener(final int position, final ArrayList<String> imageList) {
        return new ImageGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int index) {
                final ImageOpener opener = new ImageOpener(activity, StringUtils.rotateList(imageList, index), true);
                opener.setOpenListener(new ImageOpener.OnOpenListener() {
                    @Override
                    public void onOpened(String data) {
                        removeImageByUrl(position, data);
                        notifyDataSetChanged();
                        // When the last path is gone the viewer is cancelled, since nothing
                        // remains to show.
                        if (logisticsList.get(position).getQge_imageslist().size() == 0) {
                            opener.cancel();
                        }
                    }
                });
                opener.open();
            }
        };
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty review list rather than an exception.
        return logisticsList == null ? 0 : logisticsList.size();
    }

    public void setListener(OnImageItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the emoji filter used on every editable box; when a character is blocked the user
     * gets a toast.
     */
    private EmojiInputFilter createEmojiFilter() {
        EmojiInputFilter filter = new EmojiInputFilter();
        filter.setListener(new EmojiInputFilter.EmojiBlockListener() {
            @Override
            public void onEmojiBlocked() {
                ToastUtil.makeText(activity, "\u6682\u4e0d\u652f\u6301\u989c\u6587\u5b57~", 1).show();
            }
        });

        return filter;
    }

    private class CommentViewHolder extends RecyclerView.ViewHolder {
        /**
         * Maps star numbers 1 to 5 to their views so updateStars can walk them by number.
         */
        private Map<Integer, ImageView> starViews;

        ImageView goodsImage;
        TextView goodsNameView;
        EditText commentEdit;
        TextView submittedContentView;
        ImageView submittedIcon;
        HHAtMostGridView imageGrid;
        ImageView starView1;
        ImageView starView2;
        ImageView starView3;
        ImageView starView4;
        ImageView starView5;
        LinearLayout ratingLayout;

        public CommentViewHolder(View parent) {
            super(parent);

            starViews = new HashMap<>();
            goodsImage = ViewUtil.findView(parent, R.id.iv_goods);
            submittedIcon = ViewUtil.findView(parent, R.id.iv_submited_comment);
            goodsNameView = ViewUtil.findView(parent, R.id.tv_goods_name);
            ratingLayout = ViewUtil.findView(parent, R.id.layout_rat_score);
            commentEdit = ViewUtil.findView(parent, R.id.et_comment_content);
            submittedContentView = ViewUtil.findView(parent, R.id.tv_submited_comment_content);
            imageGrid = ViewUtil.findView(parent, R.id.gv_add_comment);

            starView1 = ViewUtil.findView(parent, R.id.rate_star_1st);
            starView2 = ViewUtil.findView(parent, R.id.rate_star_2nd);
            starView3 = ViewUtil.findView(parent, R.id.rate_star_3rd);
            starView4 = ViewUtil.findView(parent, R.id.rate_star_4th);
            starView5 = ViewUtil.findView(parent, R.id.rate_star_5th);

            starViews.put(1, starView1);
            starViews.put(2, starView2);
            starViews.put(3, starView3);
            starViews.put(4, starView4);
            starViews.put(5, starView5);
        }
    }


    /**
     * 更新星级
     *
     * @param viewHolder
     *            视图
     * @param star
     *            星级数
     * @param submited
     *            是否已评论
     */
    private void updateStars(CommentViewHolder viewHolder, int star, boolean submited) {
        // For star 3, stars 1 to 3 get the lit image and 4 and 5 the plain one; on a submitted
        // review 4 and 5 are made invisible, otherwise they stay visible so they can be tapped. A
        // star of 0 leaves all five unlit.
        for (int i = 1; i <= 5; i++) {
            viewHolder.starViews
                    .get(i)
                    .setImageDrawable(
                            ContextCompat.getDrawable(activity, star >= i ? R.mipmap.comment_star_big_click
                                    : R.mipmap.comment_star_big));
            viewHolder.starViews.get(i).setVisibility(star >= i ? View.VISIBLE : (submited ? View.INVISIBLE : View.VISIBLE));
        }
    }

    /**
     * 获取评论列表
     */
    public List<LogisticsBean> getLogisticsList() {
        return logisticsList;
    }

    /**
     * Inserts the new images before the last entry, which is expected to be the add slot, so the
     * list must already hold at least one entry.
     */
    public void addImages(int position, ArrayList<ImageListBean> images) {
        if (position >= 0 && logisticsList.size() > position) {
            ArrayList<ImageListBean> temp = logisticsList.get(position).getImgList();
            temp.addAll(temp.size() - 1, images);
            // Nine images plus the add slot make 10: for 7 images plus slot, adding 2 gives 10 and
            // the slot is dropped. Only a size of exactly 10 triggers this trim.
            int c = 10;
            if (temp.size() == c) {
                temp.remove(temp.size() - 1);
            }

            // Hands the merged list to the bean so its path list follows the image entries.
            logisticsList.get(position).resetQge_imageslist(temp);
        } else {
            // An out-of-range position is only logged; nothing is added.
            LogUtils.debug("TAG", "Out index of mList");
        }
    }

    /**
     * Both the row position and the image index are checked; an out-of-range value is logged and
     * nothing changes.
     */
    private void removeImage(int position, int index) {
        if (position < 0 || logisticsList.size() <= position) {
            LogUtils.debug("TAG", "Out index of mList");
            return;
        }

        if (index < 0 || logisticsList.get(position).getImgList().size() <= index) {
            LogUtils.debug("TAG", "Out index of mList");
            return;
        }

        // The entry is read before removal so the same bean can be taken out of the path list,
        // then removed from the image list by index.
        ImageListBean bean = logisticsList.get(position).getImgList().get(index);
        logisticsList.get(position).removeFromQge_imageslist(bean);
        logisticsList.get(position).getImgList().remove(index);
    }

    /**
     * Removes the URL from both the image list and the path list so the grid and the viewer stay
     * in step.
     */
    private void removeImageByUrl(int position, String url) {
        if (position < 0 || logisticsList.size() <= position) {
            LogUtils.debug("TAG", "Out index of mList");
            return;
        }

        logisticsList.get(position).removeFromImageListByURL(url);
        logisticsList.get(position).removeFromQgeImageListByURL(url);
    }

    public interface OnImageItemClickListener {
        void onImageItemClick(View view, int position, int subPosition);
    }

    /**
     * While the box can scroll, it asks its parent not to intercept the drag, then releases on
     * ACTION_UP.
     */
    class EditTextTouchListener implements View.OnTouchListener {
        private EditText editText;

        public EditTextTouchListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (view.getId() == editText.getId()) {
                // 如果可以滑動，requestDisallowInterceptTouchEvent为true；否则为false，繼續由上層view處理
                if (canScroll(editText)) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
            // Returning false leaves the touch to the EditText itself for focus and cursor
            // placement.
            return false;
        }

        /**
         * 判斷該EditText是否可以滑動.
         *
         * @param editText 要判斷的EditText
         */
        private boolean canScroll(EditText editText) {
            // The range is the text layout height minus the inner text area. For a 600 px layout
            // in a 300 px box with 20 px top and bottom padding, the range is 600 − 260 = 340.
            int scrollY = editText.getScrollY();
            // 可滾動範圍(range)
            int scrollRange = editText.getLayout().getHeight()
                    - (editText.getHeight() - editText.getCompoundPaddingTop() - editText
                            .getCompoundPaddingBottom());
            boolean canScroll = false;
            // A range of 0 means the text exactly fits, so the parent keeps handling the drag.
            if (scrollRange == 0)
                return false;
            // With scrollY 0 and range 340, 0 < 339 holds, so the box counts as scrollable.
            if ((scrollY > 0) || (scrollY < (scrollRange - 1))) {
                canScroll = true;
            }
            return canScroll;
        }
    }
}
