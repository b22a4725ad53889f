/*
 * Wraps the SQLite database for two local features: keyword search history, kept separately per
 * type, and a cart for users who are not logged in, keyed by goods code plus SKU. One lazily
 * created instance shares a static helper. Every method opens a database from that helper, runs
 * its query or change, and closes the cursor and the database before returning. Search history is
 * read newest first by its autoincrement id. Adding goods that are already in the cart adds to the
 * stored quantity instead of inserting a second row.
 */
package com.melvivan.anaemall.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvivan.anaemall.bean.KeyWordsBean;
import com.melvivan.anaemall.bean.UnLoginCartBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库管理方法
 */
public class DatabaseManager {

    /**
     * Static and assigned only when the first instance is made, so the helper keeps the context
     * from the first getInstance call.
     */
    private static DatabaseHelper dbHelper;
    private static DatabaseManager instance;

    /**
     * Later calls ignore their context argument, because the instance and helper already exist.
     */
    public static DatabaseManager getInstance(Context context) {
        if (null == instance) {
            instance = new DatabaseManager();
            dbHelper = new DatabaseHelper(context);
        }
        return instance;
    }

    /**
     * 保存搜索数据
     *
     * @param keyWord
     * @param keyWordType
     */
    public synchronized void saveSearchHistory(String keyWord, int keyWordType) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Checks whether this keyword is already stored for this type before it is saved again.
        Cursor queryCursor = db.query(TableNames.SEARCH_HISTORY_TABLE, null,
                "keyWords = ? and type = ?", new String[]{keyWord, "" + keyWordType}, null, null, null);
        //去掉重复数据，并把最新搜索的项目放到最前面
        ContentValues cv = new ContentValues();
        cv.put("keyWords", keyWord);
        cv.put("type", keyWordType);
        // Deleting the old row and inserting a new one gives the keyword a new, higher id, and
        // getSearchHistory sorts by id descending, so the keyword moves to the top. For example,
        // searching "a", "b", then "a" again leaves "b" at id 2 and "a" at id 3, which read back
        // as a, b.
        if (queryCursor.getCount() > 0) {
            db.delete(TableNames.SEARCH_HISTORY_TABLE, "keyWords = ? and type = ?",
                    new String[]{keyWord, String.valueOf(keyWordType)});
        }
        db.insert(TableNames.SEARCH_HISTORY_TABLE, null, cv);
        queryCursor.close();
        db.close();
    }

    /**
     * 查询搜索记录
     *
     * @param type
     * @return
     */
    public synchronized List<KeyWordsBean> getSearchHistory(int type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor queryCursor = db.query(TableNames.SEARCH_HISTORY_TABLE, null,
                " type = ?", new String[]{"" + type}, null, null, " id desc");
        List<KeyWordsBean> list = new ArrayList<KeyWordsBean>();
        // If no rows match, the loop is skipped and an empty list is returned rather than null.
        if (queryCursor.getCount() > 0) {
            while (queryCursor.moveToNext()) {
                KeyWordsBean bean = new KeyWordsBean();
                bean.setKeyWords(queryCursor.getString(queryCursor.getColumnIndex("keyWords")));
                list.add(bean);
            }
        }
        queryCursor.close();
        db.close();
        return list;
    }

    /**
     * 删除搜索记录
     *
     * @param type
     */
    public void deleteSearchHistory(int type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor queryCursor = db.query(TableNames.SEARCH_HISTORY_TABLE, null,
                "type = ?", new String[]{"" + type}, null, null, null);
        if (queryCursor.getCount() > 0) {
            // Removes every history row of the given type; other types are kept.
            db.delete(TableNames.SEARCH_HISTORY_TABLE, "type = ?",
                    new String[]{"" + type});
        }
        queryCursor.close();
        db.close();
    }

    /**
     * 未登陆添加购物车
     */
    public void addToCart(UnLoginCartBean bean) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // An existing cart row is matched on goods code and SKU only; qmi_id plays no part in the
        // match.
        Cursor queryCursor = db.query(TableNames.CART_TABLE, null,
                "goods_code = ? and qoc_sku = ?", new String[]{bean.getGoods_code(), bean.getQoc_sku()}, null, null, null);
        if (queryCursor.getCount() > 0) {
            while (queryCursor.moveToNext()) {
                // Writes the stored quantity plus the incoming one back into the bean, so a stored
                // 2 plus an added 3 becomes 5. updateCartItem then saves that total to the row.
                bean.setGoods_nums(queryCursor.getInt(queryCursor.getColumnIndex("goods_nums")) + bean.getGoods_nums());
                updateCartItem(bean);
            }
        } else {
            ContentValues cv = new ContentValues();
            cv.put("qmi_id", bean.getQmi_id());
            cv.put("goods_code", bean.getGoods_code());
            cv.put("qoc_sku", bean.getQoc_sku());
            cv.put("goods_nums", bean.getGoods_nums());
            cv.put("qac_save_time", bean.getQac_save_time());
            // When no row matches, all five fields are inserted and SQLite assigns qac_id.
            db.insert(TableNames.CART_TABLE, null, cv);
        }
        queryCursor.close();
        db.close();
    }

    /**
     * 未登陆更新购物车
     * @param bean
     */
    public void updateCartItem(UnLoginCartBean bean) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor queryCursor = db.query(TableNames.CART_TABLE, null,
                "goods_code = ? and qoc_sku = ?", new String[]{bean.getGoods_code(), bean.getQoc_sku()}, null, null, null);
        if (queryCursor.getCount() > 0) {
            ContentValues cv = new ContentValues();
            cv.put("qmi_id", bean.getQmi_id());
            cv.put("goods_code", bean.getGoods_code());
            cv.put("qoc_sku", bean.getQoc_sku());
            cv.put("goods_nums", bean.getGoods_nums());
            cv.put("qac_save_time", bean.getQac_save_time());
            db.update(TableNames.CART_TABLE, cv,
                    "goods_code = ? and qoc_sku = ?", new String[]{bean.getGoods_code(), bean.getQoc_sku()});
        }
        queryCursor.close();
        db.close();
    }
    /**
     * 清空购物车
     */
    public void clearCart() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null where clause deletes every cart row.
        db.delete(TableNames.CART_TABLE, null, null);
        db.close();
    }
    /**
     * 删除购物车条目
     * @param goodsCode
     * @param qocSku
     */
    public void removeCartItem(String goodsCode, String qocSku) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor queryCursor = db.query(TableNames.CART_TABLE, null,
                "goods_code = ? and qoc_sku = ?", new String[]{goodsCode, qocSku}, null, null, null);
        if (queryCursor.getCount() > 0) {
            // Deletes every row with this goods code and SKU.
            db.delete(TableNames.CART_TABLE, "goods_code = ? and qoc_sku = ?", new String[]{goodsCode, qocSku});
        }
        queryCursor.close();
        db.close();
    }

    /**
     * 获取未登陆的购物车列表
     */
    public List<UnLoginCartBean> getCartItems() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor queryCursor = db.query(TableNames.CART_TABLE, null,
                null, null, null, null, null);
        List<UnLoginCartBean> goodsList = new ArrayList<>();
        if (queryCursor.getCount() > 0) {
            while (queryCursor.moveToNext()) {
                UnLoginCartBean bean = new UnLoginCartBean();
                bean.setQac_save_time(queryCursor.getString(queryCursor.getColumnIndex("qac_save_time")));
                bean.setQac_id(queryCursor.getInt(queryCursor.getColumnIndex("qac_id")));
                bean.setGoods_code(queryCursor.getString(queryCursor.getColumnIndex("goods_code")));
                bean.setGoods_nums(queryCursor.getInt(queryCursor.getColumnIndex("goods_nums")));
                bean.setQmi_id(queryCursor.getString(queryCursor.getColumnIndex("qmi_id")));
                bean.setQoc_sku(queryCursor.getString(queryCursor.getColumnIndex("qoc_sku")));
                goodsList.add(bean);
            }
        }
        queryCursor.close();
        db.close();
        return goodsList;
    }
}
