package com.lanvomex.baseui.model;

/**
 * States of a page that loads its data: the load-state manager shows a view for each state
 * except SUCCESS, which shows the page content.
 */
public enum HHLoadState {
    LOADING,
    SUCCESS,
    FAILED,
    NODATA,
    /**
     * Like NODATA but with its own label.
     */
    NODATAGOODS
}
