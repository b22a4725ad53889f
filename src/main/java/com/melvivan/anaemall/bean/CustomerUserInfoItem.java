/*
 * Settings item created through a nested Builder. The builder takes key and value up front and
 * optional index, label, href and hidden through chained setters; build then copies all six into a
 * new item. The item has only getters, so it cannot be changed after it is built.
 */
package com.melvivan.anaemall.bean;

/**
 * 用户信息设置item
 */
public class CustomerUserInfoItem {

    private String key;
    private String value;
    private String label;
    private String href;
    private int index;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public String getHref() {
        return href;
    }

    public boolean isHidden() {
        return hidden;
    }

    private boolean hidden;

    /**
     * Private, so items can only come from Builder.build. Each build call makes a fresh item, so
     * one builder can produce several items.
     */
    private CustomerUserInfoItem(Builder builder) {
        key = builder.key;
        value = builder.value;
        label = builder.label;
        href = builder.href;
        index = builder.index;
        hidden = builder.hidden;
    }

    public static class Builder {

        private String key;
        private String value;
        private String label;
        private String href;
        private int index;
        private boolean hidden;

        /**
         * Only key and value are required. If the optional setters are never called, label and
         * href stay null, index stays 0 and hidden stays false.
         */
        public Builder(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Each setter returns the same builder, which allows chains such as new Builder(k,
         * v).setLabel(l).setHidden(true).build().
         */
        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setHref(String href) {
            this.href = href;
            return this;
        }

        public Builder setHidden(boolean hidden) {
            this.hidden = hidden;
            return this;
        }

        public CustomerUserInfoItem build() {
            return new CustomerUserInfoItem(this);
        }

    }
}
