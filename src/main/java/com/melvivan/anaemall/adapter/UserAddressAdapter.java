/*
 * Shows the user's shipping addresses in a RecyclerView; each row has a name, a phone number, the
 * address text, a default marker and edit and delete controls. The adapter owns its list:
 * setAddresses replaces it and appendAddresses adds to it, and each then redraws every row. The
 * row marked default is chosen by matching defaultId against qma_id, or by the item's qma_default
 * flag while defaultId is null. Clicks go to an optional AddressActionListener with the row's
 * position; the adapter changes no data on any click.
 */
package com.melvivan.anaemall.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收货地址
 */
public class UserAddressAdapter extends RecyclerView.Adapter<UserAddressAdapter.ViewHolder> {

    public interface AddressActionListener {
        //选择地址
        void onAddressSelected(int position);

        //修改地址
        void onModifyClicked(int position);

        //设为默认
        void onDefaultClicked(int position);

        //删除
        void onDeleteClicked(int position);
    }

    private Activity activity;
    private List<AddressBean> addresses;
    private AddressActionListener listener;
    /**
     * When non-null, this decides the default row; while it is null, each item's own flag does.
     */
    private String defaultId;

    public UserAddressAdapter(Activity context) {
        this.activity = context;
        // Starts empty, so getItemCount returns 0 before any data is set.
        addresses = new ArrayList<>();
    }

    public void setListener(AddressActionListener listener) {
        this.listener = listener;
    }

    public void appendAddresses(List<AddressBean> list) {
        // A null list adds nothing but still redraws.
        if (list != null) {
            addresses.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setAddresses(List<AddressBean> list) {
        // The list is cleared even when the new one is null, so setAddresses(null) empties the
        // screen, unlike UserIntegrationAdapter.replaceItems, which keeps the old items on null.
        addresses.clear();
        if (list != null) {
            addresses.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UserAddressAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the root layout attributes of item_user_address are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_user_address, null);
        return new UserAddressAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final UserAddressAdapter.ViewHolder holder, final int position) {
        // Stored first so that the default-marker test and the click guards compare against this
        // bind's position.
        holder.setBoundPosition(position);
        AddressBean item = addresses.get(position);
        if (item != null) {
            // A null field skips setText, so a recycled holder keeps the previous row's text for
            // that field.
            if (item.address != null) {
                holder.addressTxt.setText(item.address);
            }

            if (item.qma_name != null) {
                holder.userName.setText(item.qma_name);
            }
            if (item.qma_tel != null) {
                holder.phone.setText(item.qma_tel);
            }
            // Example: with defaultId "12", only the row whose qma_id is "12" is marked, whatever
            // its qma_default says. An empty defaultId fails this test and, being non-null, also
            // fails the next, so no row is marked.
            if (defaultId != null && defaultId.length() > 0 && defaultId.equals(item.qma_id) && position == holder.getBoundPosition()) {
                holder.defaultImg.setSelected(true);
                holder.defaultMsg.setText(R.string.address_default_title);
            } else if ("Y".equals(item.qma_default) && position == holder.getBoundPosition() && defaultId == null) {
                holder.defaultImg.setSelected(true);
                holder.defaultMsg.setText(R.string.address_default_title);
            } else {
                holder.defaultImg.setSelected(false);
                holder.defaultMsg.setText(R.string.set_to_address_default_title);
            }
        }

        //！！！！需要防止点击下标和adapter返回下标不一致的情况
        holder.addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each listener captures this bind's position, and the holder's stored position is
                // rewritten on every bind; the listener reports the position from binding time,
                // not one recomputed at click time.
                if (holder.getBoundPosition() == position) {
                    if (listener != null) {
                        listener.onAddressSelected(position);
                    }
                }
            }
        });

        holder.modifyAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getBoundPosition() == position) {
                    if (listener != null) {
                        listener.onModifyClicked(position);
                    }
                }
            }
        });

        holder.defaultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getBoundPosition() == position) {
                    if (listener != null) {
                        listener.onDefaultClicked(position);
                    }
                }
            }
        });

        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getBoundPosition() == position) {
                    if (listener != null) {
                        listener.onDeleteClicked(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is created in the constructor, so the null branch returns 0 only if that
        // changes.
        return addresses == null ? 0 : addresses.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Written by setBoundPosition on every bind; it is separate from RecyclerView's own
         * position tracking.
         */
        private int position;
        @BindView(R.id.address_content_layout)
        View addressLayout;
        @BindView(R.id.item_address_default_layout)
        View defaultLayout;
        @BindView(R.id.item_address_default_img)
        ImageView defaultImg;
        @BindView(R.id.item_address_default_msg)
        TextView defaultMsg;
        @BindView(R.id.item_address_del_img)
        ImageView deleteImg;
        @BindView(R.id.item_address_name)
        TextView userName;
        @BindView(R.id.item_address_phone)
        TextView phone;
        @BindView(R.id.item_address_txt)
        TextView addressTxt;
        @BindView(R.id.item_modify_address)
        ImageView modifyAddress;

        public int getBoundPosition() {
            return position;
        }

        public void setBoundPosition(int position) {
            this.position = position;
        }

        public ViewHolder(View view) {
            super(view);

            // Fills the @BindView fields through the generated
            // UserAddressAdapter$ViewHolder_ViewBinding, which throws if item_user_address lacks
            // any of them.
            ButterKnife.bind(this, view);
        }
    }

    public AddressBean getAddress(int pos) {
        // An empty list or a pos at or past the end returns null; a negative pos reaches get and
        // throws IndexOutOfBoundsException.
        if (addresses != null && addresses.size() > 0 && pos < addresses.size()) {
            return addresses.get(pos);
        } else {
            return null;
        }
    }
}
