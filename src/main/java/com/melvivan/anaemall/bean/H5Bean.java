package com.melvivan.anaemall.bean;

/**
 * Holds three public strings, type, id and webye, which callers read and write directly.
 */
public class H5Bean {

    public String type;
    public String id;
    public String webye;

    /**
     * Prints type and id only; webye is left out of the text.
     */
    @Override
    public String toString() {
        return "H5Bean{" +
                "type='" + type + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
