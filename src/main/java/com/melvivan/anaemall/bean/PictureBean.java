/*
 * A public list of name and url string pairs, read and written directly.
 */
package com.melvivan.anaemall.bean;

import java.util.List;

public class PictureBean {
    public List<Urls> urls;

    public class Urls {
        public String name;
        public String url;
    }
}
