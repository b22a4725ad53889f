/*
 * Leaf entry of the address picker, listed in CityBean.qu. It implements IPickerViewData so each
 * row shows the district name.
 */
package com.melvivan.anaemall.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

public class DistrictBean implements IPickerViewData {

    public String id;
    public String parent_id;
    public String name;

    public int type;

    @Override
    public String toString() {
        return "DistrictBean{" +
                "id='" + id + '\'' +
                ", parent_id='" + parent_id + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                '}';
    }

    /**
     * A null name yields a null picker label.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }
}
