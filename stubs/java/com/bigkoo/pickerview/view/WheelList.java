// Stand-in for bigkoo Android-PickerView (not served): one wheel of a picker, here a single-choice ListView.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelList extends ListView {
    public interface OnPickListener {
        void onPick(int index);
    }

    private final List<String> items = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private int selected;

    public WheelList(Context context, final int textSizeSp, final int textColor) {
        super(context);
        setChoiceMode(CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                if (textSizeSp > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
                if (textColor != 0) view.setTextColor(textColor);
                return view;
            }
        };
        setAdapter(adapter);
    }

    public void setOnPickListener(final OnPickListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = position;
                listener.onPick(position);
            }
        });
    }

    public void setItems(List<String> texts, int index) {
        items.clear();
        if (texts != null) items.addAll(texts);
        adapter.notifyDataSetChanged();
        select(index);
    }

    public void select(int index) {
        selected = items.isEmpty() ? 0 : Math.max(0, Math.min(index, items.size() - 1));
        if (!items.isEmpty()) {
            setItemChecked(selected, true);
            setSelection(selected);
        }
    }

    public int getSelected() {
        return selected;
    }

    public String getSelectedText() {
        return items.isEmpty() ? null : items.get(selected);
    }
}
