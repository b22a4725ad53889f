/*
 * Opens the app's SQLite file at schema version 3 and creates four tables on first use: search
 * history, channel, login history, and the cart table whose name comes from TableNames. The
 * upgrade path only adds the cart table, and it uses "if not exists", so an upgraded file ends up
 * with the same cart columns as a new one. The constructor is package-private, so only code in
 * this package, such as DatabaseManager, creates the helper.
 */
package com.melvivan.anaemall.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库基类
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "anaemall.db";
    private static final String CHANNEL_TABLE = "channel";
    private static final String NEWS_CLASS_NAME_COLUMN = "news_class_name";
    public static final String NEWS_CLASS_ID_COLUMN = "news_class_id";
    private static final String IS_SELECT_COLUMN = "is_select";
    private Context context;

    /**
     * The version number passed here decides when SQLiteOpenHelper calls onUpgrade: that happens
     * when the stored file has a lower version.
     */
    DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 3);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This literal table name has to match TableNames.SEARCH_HISTORY_TABLE, which
        // DatabaseManager queries.
        db.execSQL("create table t_search_history(id integer primary key autoincrement,   type integer, keyWords text )");
        db.execSQL("create table if not exists "
                + CHANNEL_TABLE
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + NEWS_CLASS_ID_COLUMN
                + " TEXT , " + NEWS_CLASS_NAME_COLUMN + " TEXT ," + IS_SELECT_COLUMN + " TEXT )");
        db.execSQL("create table login_history(id integer primary key autoincrement,   head_image text,   nick_name text,   user_id text,   login_name text, login_psw text )");
        db.execSQL("create table if not exists "
                + TableNames.CART_TABLE
                + "(qac_id integer primary key autoincrement, qmi_id text, goods_code text, qoc_sku text, goods_nums integer, qac_save_time text )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the target version is checked. Any upgrade that ends at 3 runs the same cart
        // statement as onCreate, so both paths produce identical columns.
        if (newVersion == 3) {
            db.execSQL("create table if not exists "
                    + TableNames.CART_TABLE
                    + "(qac_id integer primary key autoincrement, qmi_id text, goods_code text, qoc_sku text, goods_nums integer, qac_save_time text )");
        }
    }
}
