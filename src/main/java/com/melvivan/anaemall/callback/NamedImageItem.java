/*
 * Contract for list items exposing a name, an image string and an id.
 */
package com.melvivan.anaemall.callback;

/**
 * 带名称、图片和ID的item接口
 */
public interface NamedImageItem {
    String getName();
    String getImg();
    String getId();
}
