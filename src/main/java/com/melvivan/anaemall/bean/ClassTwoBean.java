/*
 * Pairs category entries with brand entries; both public lists stay null until assigned.
 */
package com.melvivan.anaemall.bean;

import java.util.List;

public class ClassTwoBean {
    public List<ClassTwoListBean> list;
    public List<ClassTwoBrandListBean> brandList;
}
