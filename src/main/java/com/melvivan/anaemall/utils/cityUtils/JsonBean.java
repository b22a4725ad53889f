/*
 * A picker item holding an id, a parent id, a name, an integer type and a nested list of CityBean
 * entries; the picker displays its name.
 */
package com.melvivan.anaemall.utils.cityUtils;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.melvivan.anaemall.bean.CityBean;

import java.util.List;

public class JsonBean implements IPickerViewData {

    public String id;
    public String parent_id;
    public String name;
    public int type;
    public List<CityBean> city;

    @Override
    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        // Debug text listing every field, with the city list printed through its own toString.
        return "JsonBean{" +
                "id='" + id + '\'' +
                ", parent_id='" + parent_id + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", city=" + city +
                '}';
    }
}
