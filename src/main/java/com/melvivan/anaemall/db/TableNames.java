/*
 * Package-private table name constants shared by the SQLite helper and manager in this package.
 */
package com.melvivan.anaemall.db;

/**
 * 数据库表名类
 */
class TableNames {
    static final String SEARCH_HISTORY_TABLE = "t_search_history";
    static final String LOGIN_HISTORY_TABLE = "login_history";
    static final String CART_TABLE = "qrk_app_cart";
}
