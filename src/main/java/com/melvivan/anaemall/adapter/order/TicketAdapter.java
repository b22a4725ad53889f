/*
 * Lists e-tickets in a RecyclerView, each row showing the goods image, name, description, a date
 * and a used stamp. onCreateViewHolder inflates item_ticket, and TicketViewHolder caches its child
 * views. onBindViewHolder fills those views from the TicketBean at that position. Tapping a row
 * opens WebViewFestivalActivity on the ticket's display page, addressed by the current user id and
 * the ticket code.
 */
package com.melvivan.anaemall.adapter.order;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.web.WebViewFestivalActivity;
import com.melvivan.anaemall.bean.TicketBean;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.UserUtils;

import java.util.ArrayList;

public class TicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<TicketBean> tickets;
    private LayoutInflater inflater;

    public TicketAdapter(Activity activity, ArrayList<TicketBean> tickets) {
        this.activity = activity;
        this.tickets = tickets;
        inflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the row's XML layout params;
        // RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_ticket, parent, false);
        return new TicketViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        TicketViewHolder holder = (TicketViewHolder) viewHolder;
        final TicketBean ticket = tickets.get(position);
        ImageLoader2.loadImageDefaultA(activity, ticket.getQgi_path(), holder.pathImage);
        holder.nameText.setText(ticket.getQgi_name());
        // A used ticket ("Y") shows its use time and the used stamp. Any other flag, including
        // null, shows the end time and hides the stamp, which also clears a stamp left on a
        // recycled row.
        holder.timeText.setText("Y".equals(ticket.getQet_use_flg()) ? ticket.getQet_use_time() : ticket.getQet_end_time());
        holder.descText.setText(ticket.getQgi_desc());
        holder.usedImage.setVisibility("Y".equals(ticket.getQet_use_flg()) ? View.VISIBLE : View.GONE);
        holder.ticketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WebViewFestivalActivity.class);
                // Appends the current user id as qmi_id and the ticket code as qet_code to
                // ApiClient.eTicketShowUrl. The result is passed as the url extra, with the
                // localized ticket string as the title extra.
                intent.putExtra("url", ApiClient.eTicketShowUrl + "?qmi_id=" + UserUtils.getUserId() + "&qet_code="+ticket.getQet_code());
                intent.putExtra("title", activity.getString(R.string.ticket));
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    /**
     * Looks up the row's child views once per created holder, so binding does no lookups.
     */
    class TicketViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout ticketLayout;
        ImageView pathImage, usedImage;
        TextView nameText, descText, timeText;

        public TicketViewHolder(View itemView) {
            super(itemView);
            ticketLayout = itemView.findViewById(R.id.rl_ticket);
            pathImage = itemView.findViewById(R.id.iv_path);
            usedImage = itemView.findViewById(R.id.iv_used);
            nameText = itemView.findViewById(R.id.tv_name);
            descText = itemView.findViewById(R.id.tv_desc);
            timeText = itemView.findViewById(R.id.tv_time);
        }
    }
}
