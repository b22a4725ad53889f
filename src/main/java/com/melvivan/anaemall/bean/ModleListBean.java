/*
 * Describes one module: name strings, an icon, an id, a list of ModleContentParam items and a
 * BannerResizeBean. It only stores these through getters and setters; the nested list and resize
 * object are held as given, so changes made through either reference show in both.
 */
package com.melvivan.anaemall.bean;

import java.util.List;

@SuppressWarnings("all")
public class ModleListBean {
    private String custom_name;
    private String icon;
    private String model_name;
    private String qm_id;
    /**
     * Null until setContentParam is called; an empty list and a null list are kept distinct.
     */
    private List<ModleContentParam> contentParam;
    private BannerResizeBean resize;
    public ModleListBean() {
    }
    public String getCustom_name() {
        return custom_name;
    }
    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }
    public String getIcon() {
        return icon;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public String getModel_name() {
        return model_name;
    }
    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }
    public String getQm_id() {
        return qm_id;
    }
    public void setQm_id(String qm_id) {
        this.qm_id = qm_id;
    }
    public List<ModleContentParam> getContentParam() {
        return contentParam;
    }
    public void setContentParam(List<ModleContentParam> contentParam) {
        this.contentParam = contentParam;
    }
    public BannerResizeBean getResize() {
        return resize;
    }
    public void setResize(BannerResizeBean resize) {
        this.resize = resize;
    }
}
