/*
 * Declares a class with no fields or methods of its own.
 */
package com.melvivan.anaemall.bean;

public class CircleDetailGalleryListBean {
}
