/*
 * Builds one full-size image page per video-wall item for a pager, loading each picture from the
 * item's qv_path and opening the video detail screen for that item's qv_id when it is tapped. Each
 * view is added to the container here before it is returned.
 */
package com.melvivan.anaemall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvivan.anaemall.activity.video.VideoDetailActivity;
import com.melvivan.anaemall.bean.VedioWallListBean;
import com.melvivan.anaemall.utils.ImageLoader2;

import java.util.List;

public class AdvertAdapter extends HHPagerAdapter<VedioWallListBean> {

    private List<VedioWallListBean> beans;
    private Context context2;
    public AdvertAdapter(List<VedioWallListBean> list, Context context) {
        super(list, context);
        this.context2 = context;

        this.beans = list;
    }


    @Override
    public Object createItemView(ViewGroup container, final int position, VedioWallListBean objectList) {
        ImageView imageView = new ImageView(getContext());
        // FIT_XY stretches the picture to fill the page in both directions, ignoring its aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageLoader2.loadImageDefaultA(context2, objectList.getQv_path(), imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), VideoDetailActivity.class);
                // The id is read from beans when the tap happens, using the captured position, and
                // is passed as a string under the key vedioId.
                intent.putExtra("vedioId",""+beans.get(position).getQv_id());
                context2.startActivity(intent);

            }
        });
        container.addView(imageView);

        return imageView;
    }
}
