/*
 * Shows search keyword suggestions as a list of single text rows, reusing rows through a holder
 * kept in the view tag. It also lets the caller empty or replace the data held by the base list
 * adapter.
 */
package com.melvivan.anaemall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvomex.baseui.adapter.BaseListAdapter;
import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.KeyWordsBean;

import java.util.List;

public class KeyWordsSearchAdapter extends BaseListAdapter<KeyWordsBean> {


    public KeyWordsSearchAdapter(Context context, List<KeyWordsBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeyWordsViewHolder holder;
        if (convertView == null){
            // Inflating with a null parent means the root's layout parameters from the XML are not
            // applied.
            convertView = View.inflate(getContext(), R.layout.item_key_words_search,null);
            holder = new KeyWordsViewHolder();
            holder.keyWordsText = ViewUtil.findView(convertView, R.id.tv_search_words);
            convertView.setTag(holder);

        }else{
            holder = (KeyWordsViewHolder) convertView.getTag();
        }
        holder.keyWordsText.setText(getData().get(position).getKeyWords());
        return convertView;
    }
    /**
     * 清空数据
     */
    public void clear(){

        // Notifies only when there was something to remove, so clearing an empty or null list does
        // nothing.
        if(list != null && list.size() > 0){
            list.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 设置数据
     */
    public void setData(List<KeyWordsBean> data){

        clear();
        this.list = data;
        notifyDataSetChanged();
    }

    private class KeyWordsViewHolder{
        TextView keyWordsText;
    }
}
