/*
 * Binds a non-null list of MainNewBox into rows that each show one box image, loaded with
 * loadFestivalImage. Click handling is delegated to MainBoxClickListener, built from the bean for
 * that row. Unlike TypeBBoxAdapter, it keeps the layout's own image size and does not resize
 * anything.
 */
package com.melvivan.anaemall.adapter.home;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.MainNewBox;
import com.melvivan.anaemall.listeners.MainBoxClickListener;
import com.melvivan.anaemall.utils.ImageLoader2;

import java.util.ArrayList;

public class TypeEBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "TypeBoxAdapter";

    private Activity activity;
    private ArrayList<MainNewBox> boxes;

    public TypeEBoxAdapter(Activity activity, ArrayList<MainNewBox> boxes) {
        this.activity = activity;
        this.boxes = boxes;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EBoxViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.item_new_main_e_box, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EBoxViewHolder eBoxViewHolder = (EBoxViewHolder)holder;
        ImageLoader2.loadFestivalImage(activity, boxes.get(position).getReq_path(), eBoxViewHolder.boxImage);
        // Each bind creates a new listener holding the bean for this position, so a recycled
        // holder always opens the box it currently shows.
        eBoxViewHolder.boxImage.setOnClickListener(new MainBoxClickListener(activity, boxes.get(position)));
    }

    @Override
    public int getItemCount() {
        // This calls size() with no null check, so the boxes list must be non-null from
        // construction on.
        return boxes.size();
    }

    class EBoxViewHolder extends RecyclerView.ViewHolder {

        ImageView boxImage;

        EBoxViewHolder(View itemView) {
            super(itemView);
            boxImage = itemView.findViewById(R.id.iv_box);
        }
    }
}
