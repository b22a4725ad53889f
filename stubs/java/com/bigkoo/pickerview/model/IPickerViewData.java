// Stand-in for bigkoo Android-PickerView (not served): com.bigkoo.pickerview.model.IPickerViewData.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
