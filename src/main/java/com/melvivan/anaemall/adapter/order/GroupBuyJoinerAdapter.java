/*
 * Feeds a list widget with one row per group-buy member, each showing an avatar and a user name.
 * getView either reuses a recycled row by reading its JoinerViewHolder from the view tag, or
 * inflates a new row and caches its two child views in a fresh holder. In both cases it then fills
 * the row from the member at that position, through loadPortrait and the name text. The member
 * list is kept by reference, so getCount and getItem reflect whatever it holds when the list
 * widget asks.
 */
package com.melvivan.anaemall.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.PayGroupBuySuccessMemberListbean;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.view.HHCircleImageView;

import java.util.List;

public class GroupBuyJoinerAdapter extends BaseAdapter {
    Context context;
    List<PayGroupBuySuccessMemberListbean> members;

    public GroupBuyJoinerAdapter(Context context, List<PayGroupBuySuccessMemberListbean> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int i) {
        return members.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        JoinerViewHolder holder;
        // A non-null view is a recycled row built by the else branch below, which always stores a
        // holder in the tag, so the cast finds one.
        if (view != null) {
            holder = (JoinerViewHolder) view.getTag();
        } else {
            holder = new JoinerViewHolder();
            // Passing the parent with attachToRoot false applies the parent's layout params to the
            // row without adding it; the list widget adds the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.group_buy_joiner_list_item, viewGroup, false);
            holder.avatar = view.findViewById(R.id.iv_head);
            holder.nameText = view.findViewById(R.id.tv_joiner_name);
            view.setTag(holder);
        }
        loadPortrait(holder.avatar, i);
        holder.nameText.setText(members.get(i).getQmi_username());
        return view;
    }

    private void loadPortrait(ImageView avatarImageView, int i) {
        // An empty portrait string shows the bundled default head. Any other value, including null
        // (since "".equals(null) is false), goes to ImageLoader2.
        if ("".equals(members.get(i).getQmi_portrait())) {
            avatarImageView.setImageResource(R.mipmap.user_head);
        } else {
            ImageLoader2.loadImageDefaultA(context, members.get(i).getQmi_portrait(), avatarImageView);
        }
    }

    /**
     * Caches the row's child views so that rebinding a recycled row needs no findViewById lookups.
     */
    private class JoinerViewHolder {
        private HHCircleImageView avatar;
        private TextView nameText;
    }
}
