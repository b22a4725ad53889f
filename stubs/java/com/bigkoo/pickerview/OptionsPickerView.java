// Stand-in for bigkoo Android-PickerView 3.x (not served): com.bigkoo.pickerview.OptionsPickerView, one to
// three linked wheels; submit (or returnData()) passes the chosen indexes to OnOptionsSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.WheelList;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private int option1;
    private int option2;
    private int option3;
    private WheelList wheel1;
    private WheelList wheel2;
    private WheelList wheel3;

    OptionsPickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        titleText = builder.title;
        if (builder.submitText != null) submitText = builder.submitText;
        if (builder.cancelText != null) cancelText = builder.cancelText;
        if (builder.submitColor != 0) submitColor = builder.submitColor;
        if (builder.cancelColor != 0) cancelColor = builder.cancelColor;
        if (builder.buttonTextSize > 0) buttonTextSize = builder.buttonTextSize;
        if (builder.contentTextSize > 0) contentTextSize = builder.contentTextSize;
        textColorCenter = builder.textColorCenter;
        dividerColor = builder.dividerColor;
        cancelable = builder.cancelable;
        layoutRes = builder.layoutRes;
        customListener = builder.customListener;
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    /** with linked second and third levels */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        option1 = option2 = option3 = 0;
        refreshWheels();
    }

    public void setSelectOptions(int option1) {
        this.option1 = option1;
        option2 = option3 = 0;
        refreshWheels();
    }

    /** reports the current choice */
    public void returnData() {
        returnChoice();
    }

    @Override
    protected void returnChoice() {
        if (listener != null) {
            listener.onOptionsSelect(option1, option2, option3, clickView);
        }
    }

    @Override
    protected void addWheels(LinearLayout wheels) {
        wheel1 = newWheel(wheels);
        wheel1.setOnPickListener(new WheelList.OnPickListener() {
            @Override
            public void onPick(int index) {
                option1 = index;
                option2 = option3 = 0;
                refreshWheels();
            }
        });
        if (options2Items != null) {
            wheel2 = newWheel(wheels);
            wheel2.setOnPickListener(new WheelList.OnPickListener() {
                @Override
                public void onPick(int index) {
                    option2 = index;
                    option3 = 0;
                    refreshWheels();
                }
            });
        }
        if (options3Items != null) {
            wheel3 = newWheel(wheels);
            wheel3.setOnPickListener(new WheelList.OnPickListener() {
                @Override
                public void onPick(int index) {
                    option3 = index;
                }
            });
        }
        refreshWheels();
    }

    private void refreshWheels() {
        if (wheel1 == null) return;
        wheel1.setItems(texts(options1Items), option1);
        option1 = wheel1.getSelected();
        if (wheel2 != null) {
            wheel2.setItems(texts(at(options2Items, option1)), option2);
            option2 = wheel2.getSelected();
        }
        if (wheel3 != null) {
            wheel3.setItems(texts(at(at(options3Items, option1), option2)), option3);
            option3 = wheel3.getSelected();
        }
    }

    private static <E> E at(List<E> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    private static List<String> texts(List<?> items) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                        : String.valueOf(item));
            }
        }
        return texts;
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private String submitText;
        private String cancelText;
        private int submitColor;
        private int cancelColor;
        private int buttonTextSize;
        private int contentTextSize;
        private int textColorCenter;
        private int dividerColor;
        private float lineSpacingMultiplier = 1.6f;
        private boolean cancelable = true;
        private boolean isDialog;
        private int layoutRes;
        private CustomListener customListener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        /** button text size (sp) */
        public Builder setSubCalSize(int size) {
            buttonTextSize = size;
            return this;
        }

        /** size in sp */
        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            lineSpacingMultiplier = multiplier;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** this stand-in always shows a dialog */
        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public Builder setLayoutRes(int res, CustomListener listener) {
            layoutRes = res;
            customListener = listener;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
