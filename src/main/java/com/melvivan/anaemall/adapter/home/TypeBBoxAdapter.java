/*
 * Shows a horizontal run of image boxes, each one fifth of the screen width minus margin_30dp. The
 * width is computed once in the constructor and applied to each new holder. Tapping a box passes
 * that box's type and value to EventHelper.openEvent. The list must be non-null, because
 * getItemCount reads its size directly.
 */
package com.melvivan.anaemall.adapter.home;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvomex.baseui.util.ScreenUtils;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.MainNewBox;
import com.melvivan.anaemall.helper.EventHelper;
import com.melvivan.anaemall.utils.ImageLoader2;

import java.util.ArrayList;

public class TypeBBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "TypeBoxAdapter";

    private Activity activity;
    private ArrayList<MainNewBox> boxes;

    private float itemWidth;

    public TypeBBoxAdapter(Activity activity, ArrayList<MainNewBox> boxes) {
        this.activity = activity;
        this.boxes = boxes;
        // For example, a 1080px screen with a 90px margin gives (1080 - 90) / 5 = 198px per box.
        // This must be set before any holder is created, because BBoxViewHolder reads it.
        itemWidth = (ScreenUtils.getScreenWidth(activity) - activity.getResources().getDimension(R.dimen.margin_30dp)) / 5F;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BBoxViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.item_new_main_b_box, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        BBoxViewHolder bBoxViewHolder = (BBoxViewHolder)holder;
        ImageLoader2.loadFestivalImage(activity, boxes.get(position).getReq_path(), bBoxViewHolder.boxImage);
        // The click handler looks up the box again at tap time, using the position captured at
        // bind time.
        bBoxViewHolder.boxImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // req_value is passed as both the third and fourth arguments, and the last
                // argument is an empty string.
                EventHelper.openEvent(
                        activity,
                        boxes.get(position).getReq_type(),
                        boxes.get(position).getReq_value(),
                        boxes.get(position).getReq_value(),
                        "");
            }
        });
    }

    @Override
    public int getItemCount() {
        // This calls size() on the list with no null check, so a null list throws here.
        return boxes.size();
    }

    class BBoxViewHolder extends RecyclerView.ViewHolder {
        // B 类 Box 图片
        ImageView boxImage;

        BBoxViewHolder(View itemView) {
            super(itemView);
            boxImage = itemView.findViewById(R.id.iv_box);
            // Only the width is overridden, with the float truncated to an int; the cast requires
            // the parent of iv_box in this layout to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)boxImage.getLayoutParams();
            layoutParams.width = (int)itemWidth;
            boxImage.setLayoutParams(layoutParams);
        }
    }
}
