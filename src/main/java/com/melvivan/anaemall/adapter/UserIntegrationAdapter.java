/*
 * Lists qmir records in a RecyclerView, showing each row's source, date and signed amount. The
 * adapter owns its item list, which changes only through replaceItems and appendItems; each call
 * is followed by a full redraw. A click on a row's layout reports that row's position to an
 * optional IntegrationClickListener, and getItem lets a caller fetch the bean behind that
 * position.
 */
package com.melvivan.anaemall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.UserIntegratonListBean;

import java.util.ArrayList;
import java.util.List;

public class UserIntegrationAdapter extends RecyclerView.Adapter<UserIntegrationAdapter.ViewHolder> {

    public interface IntegrationClickListener {
        void onItemClick(int position);
    }

    private Context context;
    private List<UserIntegratonListBean> items;
    private IntegrationClickListener listener;

    public void setListener(IntegrationClickListener listener) {
        this.listener = listener;
    }

    public UserIntegrationAdapter(Context context) {
        this.context = context;
        // Starts empty, so getItemCount returns 0 before any data arrives.
        items = new ArrayList<>();
    }

    public void replaceItems(List<UserIntegratonListBean> list) {
        // A null list leaves the current items in place and only redraws, unlike setAddresses in
        // UserAddressAdapter.
        if (list != null) {
            items.clear();
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<UserIntegratonListBean> list) {
        // A null list adds nothing but still redraws.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public UserIntegrationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_integration, null);
        return new UserIntegrationAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserIntegrationAdapter.ViewHolder holder, final int position) {
        UserIntegratonListBean item = items.get(position);
        // A null entry skips every setText, so the recycled row keeps its earlier text, but it
        // still gets a click listener below.
        if (item != null) {
            // A null amount or "0" is shown as is (null shows nothing); otherwise "S" status
            // gives a plus sign, e.g. "5" becomes "+5", and any other status gives "-5".
            // qmir_status must not be null.
            if (item.qmir_num != null && !"0".equals(item.qmir_num)) {
                if (item.qmir_status.equals("S")) {
                    holder.money.setText(String.format("+%1$s", item.qmir_num));
                } else {
                    holder.money.setText(String.format("-%1$s", item.qmir_num));
                }
            } else {
                holder.money.setText(item.qmir_num);
            }

            // Null fields show nothing rather than the recycled row's earlier text.
            holder.time.setText(item.qmir_date);
            holder.title.setText(item.qmir_source);
        }

        // The listener field is read at click time, so it may be set after binding; the reported
        // position is the one captured at this bind.
        holder.integrationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_integration_layout)
        View integrationLayout;
        @BindView(R.id.item_integration_money)
        TextView money;
        @BindView(R.id.item_integration_time)
        TextView time;
        @BindView(R.id.item_integration_title)
        TextView title;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    public UserIntegratonListBean getItem(int pos) {
        // A pos at or past the end returns null; a negative pos reaches get and throws
        // IndexOutOfBoundsException.
        if (items != null && items.size() > pos) {
            return items.get(pos);
        } else {
            return null;
        }
    }
}
