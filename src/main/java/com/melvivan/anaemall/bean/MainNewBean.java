/*
 * Holds one entry of content parameters. MainNewBean only wraps a HomePatam under contentParam,
 * and HomePatam carries every part an entry may use: banners, boxes, images, goods, columns,
 * search words and display settings. The accessors only read or assign their field; none derives,
 * validates or copies a value, so the lists and arrays they hand out are the bean's own objects.
 * Unset references stay null and duration stays 0.
 */
package com.melvivan.anaemall.bean;

import java.util.ArrayList;

public class MainNewBean {
    private HomePatam contentParam;

    public HomePatam getContentParam() {
        return contentParam;
    }

    public void setContentParam(HomePatam contentParam) {
        this.contentParam = contentParam;
    }

    /**
     * HomePatam is an inner (non-static) class. Each instance holds a reference to an enclosing
     * MainNewBean, and plain code must create it as outer.new HomePatam().
     */
    public class HomePatam{
        /**
         * A single banner and a banner_list are kept separately; setting one does not fill the
         * other.
         */
        private ModleBannerBean banner;
        private ArrayList<ModleBannerBean> banner_list;
        /**
         * The three box lists and the four single MainNewBox images (top, bottom, middle and
         * image) are independent slots, each null until set.
         */
        private ArrayList<MainNewBox> box;
        private ArrayList<MainNewBox> box_top;
        private ArrayList<MainNewBox> box_bottom;
        private MainNewBox image_top;
        private MainNewBox image_bottom;
        private MainNewBox image_middle;
        private MainNewBox image;
        /**
         * imageArr holds bare strings, unlike the MainNewBox image fields above.
         */
        private ArrayList<String> imageArr;
        private ArrayList<ModleGoodsBean> goods;
        private ArrayList<MainNewColumn> column;
        /**
         * is_compact is a string flag rather than a boolean, so its meaning depends on the text
         * callers compare it against.
         */
        private String is_compact;
        private String model_name;
        private String custom_name;
        private String background;
        /**
         * req_type and req_value are stored as a pair of strings; nothing here checks that one is
         * set together with the other.
         */
        private String req_type;
        private String req_value;

        private String type;
        /**
         * The getter returns this same array object, so writing into it changes this bean.
         */
        private String[] search;
        /**
         * duration is an int that stays 0 until setDuration runs; no unit is fixed here.
         */
        private int duration;

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public MainNewBox getImage() {
            return image;
        }

        public void setImage(MainNewBox image) {
            this.image = image;
        }

        public String[] getSearch() {
            return search;
        }

        public void setSearch(String[] search) {
            this.search = search;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getReq_value() {
            return req_value;
        }

        public void setReq_value(String req_value) {
            this.req_value = req_value;
        }

        public String getReq_type() {
            return req_type;
        }

        public void setReq_type(String req_type) {
            this.req_type = req_type;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public MainNewBox getImage_top() {
            return image_top;
        }

        public void setImage_top(MainNewBox image_top) {
            this.image_top = image_top;
        }

        public String getModel_name() {
            return model_name;
        }

        public void setModel_name(String model_name) {
            this.model_name = model_name;
        }

        public String getCustom_name() {
            return custom_name;
        }

        public void setCustom_name(String custom_name) {
            this.custom_name = custom_name;
        }

        public MainNewBox getImage_bottom() {
            return image_bottom;
        }

        public void setImage_bottom(MainNewBox image_bottom) {
            this.image_bottom = image_bottom;
        }

        public ModleBannerBean getBanner() {
            return banner;
        }

        public void setBanner(ModleBannerBean banner) {
            this.banner = banner;
        }

        public ArrayList<ModleBannerBean> getBanner_list() {
            return banner_list;
        }

        public void setBanner_list(ArrayList<ModleBannerBean> banner_list) {
            this.banner_list = banner_list;
        }

        public ArrayList<MainNewBox> getBox() {
            return box;
        }

        public void setBox(ArrayList<MainNewBox> box) {
            this.box = box;
        }

        public ArrayList<MainNewBox> getBox_top() {
            return box_top;
        }

        public void setBox_top(ArrayList<MainNewBox> box_top) {
            this.box_top = box_top;
        }

        public ArrayList<MainNewBox> getBox_bottom() {
            return box_bottom;
        }

        public void setBox_bottom(ArrayList<MainNewBox> box_bottom) {
            this.box_bottom = box_bottom;
        }

        public MainNewBox getImage_middle() {
            return image_middle;
        }

        public void setImage_middle(MainNewBox image_middle) {
            this.image_middle = image_middle;
        }

        public ArrayList<String> getImageArr() {
            return imageArr;
        }

        public void setImageArr(ArrayList<String> imageArr) {
            this.imageArr = imageArr;
        }

        public ArrayList<ModleGoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(ArrayList<ModleGoodsBean> goods) {
            this.goods = goods;
        }

        public ArrayList<MainNewColumn> getColumn() {
            return column;
        }

        public void setColumn(ArrayList<MainNewColumn> column) {
            this.column = column;
        }

        public String getIs_compact() {
            return is_compact;
        }

        public void setIs_compact(String is_compact) {
            this.is_compact = is_compact;
        }
    }

}
