// Stand-in for bigkoo Android-PickerView 3.x (not served): com.bigkoo.pickerview.TimePickerView, wheels for
// the fields setType turns on (year, month, day, hour, minute, second) within setRangDate; submit passes the
// date to OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.WheelList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final String[] labels;
    private final Calendar start;
    private final Calendar end;
    private final Calendar current;
    private final WheelList[] wheels = new WheelList[6];

    TimePickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        type = builder.type;
        labels = builder.labels;
        start = builder.start;
        end = builder.end;
        current = (Calendar) (builder.date != null ? builder.date : Calendar.getInstance()).clone();
        if (builder.contentTextSize > 0) contentTextSize = builder.contentTextSize;
        textColorCenter = builder.textColorCenter;
        clamp();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    @Override
    protected void returnChoice() {
        if (listener != null) {
            listener.onTimeSelect(current.getTime(), clickView);
        }
    }

    @Override
    protected void addWheels(LinearLayout container) {
        for (int i = 0; i < 6; i++) {
            if (!type[i]) continue;
            final int field = FIELDS[i];
            wheels[i] = newWheel(container);
            wheels[i].setOnPickListener(new WheelList.OnPickListener() {
                @Override
                public void onPick(int index) {
                    int value = first(field) + index;
                    if (field == Calendar.MONTH || field == Calendar.YEAR) {
                        int day = current.get(Calendar.DAY_OF_MONTH);
                        current.set(Calendar.DAY_OF_MONTH, 1);
                        current.set(field, value);
                        current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    } else {
                        current.set(field, value);
                    }
                    clamp();
                    refresh();
                }
            });
        }
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) continue;
            int field = FIELDS[i];
            int first = first(field);
            int last = field == Calendar.YEAR ? end.get(Calendar.YEAR) : current.getActualMaximum(field);
            List<String> texts = new ArrayList<>();
            for (int v = first; v <= last; v++) {
                texts.add((field == Calendar.MONTH ? v + 1 : v) + labels[i]);
            }
            wheels[i].setItems(texts, current.get(field) - first);
        }
    }

    private int first(int field) {
        return field == Calendar.YEAR ? start.get(Calendar.YEAR) : current.getActualMinimum(field);
    }

    private void clamp() {
        if (current.before(start)) current.setTimeInMillis(start.getTimeInMillis());
        if (current.after(end)) current.setTimeInMillis(end.getTimeInMillis());
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar date;
        private Calendar start;
        private Calendar end;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private boolean cyclic;
        private int contentTextSize;
        private int textColorCenter;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        /** size in sp */
        public Builder setContentSize(int size) {
            contentTextSize = size;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        /** The dialog of this stand-in needs no decor view. */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            if (start == null) {
                start = Calendar.getInstance();
                start.set(1900, 0, 1, 0, 0, 0);
            }
            if (end == null) {
                end = Calendar.getInstance();
                end.set(2100, 11, 31, 23, 59, 59);
            }
            return new TimePickerView(this);
        }
    }
}
