/*
 * City node for an address picker. It implements the pickerview library's IPickerViewData so a
 * picker row shows the city name, and it holds its districts in the public field qu.
 */
package com.melvivan.anaemall.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class CityBean implements IPickerViewData {

    public String id;
    public String parent_id;
    public String name;
    public int type;
    public List<DistrictBean> qu;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * getArea and setArea read and write the same qu field, so the district list is reachable
     * under either name.
     */
    public List<DistrictBean> getArea() {
        return qu;
    }

    public void setArea(List<DistrictBean> area) {
        this.qu = area;
    }

    @Override
    public String toString() {
        return "CityBean{" +
                "id='" + id + '\'' +
                ", parent_id='" + parent_id + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", qu=" + qu +
                '}';
    }

    /**
     * Returns the bare name, so a null name gives a null label.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }
}
