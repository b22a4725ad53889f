/*
 * Exercises the SQLite store behind the guest cart and the search history through the
 * DatabaseManager singleton, obtained with the test application context. Cart rows are keyed by
 * goods code plus sku. Adding a pair that is already stored sums the counts, updating a pair that
 * is not stored adds nothing, and removing a pair that is not stored changes nothing. Search
 * history is kept separately for each type, newest first, and a repeated keyword moves to the
 * front instead of being stored twice.
 */
package com.melvivan.anaemall.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvivan.anaemall.bean.KeyWordsBean;
import com.melvivan.anaemall.bean.UnLoginCartBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The guest cart and the search history kept in SQLite, as the cart and search screens use them. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    private DatabaseManager db;

    @Before
    public void setUp() {
        db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a guest cart row. Only goods code, sku and count vary between calls; every row gets
     * the same member token and save time.
     */
    private static UnLoginCartBean item(String goodsCode, String sku, int count) {
        UnLoginCartBean bean = new UnLoginCartBean();
        bean.setQmi_id("guest-token");
        bean.setGoods_code(goodsCode);
        bean.setQoc_sku(sku);
        bean.setGoods_nums(count);
        bean.setQac_save_time("2026-12-13 10:00:00");
        return bean;
    }

    /**
     * Reduces history beans to their keywords, in the order the database returned them, so whole
     * lists can be compared.
     */
    private static List<String> keywords(List<KeyWordsBean> beans) {
        List<String> words = new ArrayList<>();
        for (KeyWordsBean bean : beans) {
            words.add(bean.getKeyWords());
        }
        return words;
    }

    @Test
    public void guestCartAddsMergesUpdatesRemovesAndClears() {
        // G1/red is added twice, with 2 and then 3, and G1/blue once. Three distinct pairs remain,
        // the first being G1/red with 2 + 3 = 5.
        db.addToCart(item("G1", "red", 2));
        db.addToCart(item("G2", "M", 1));
        db.addToCart(item("G1", "red", 3));
        db.addToCart(item("G1", "blue", 1));

        List<UnLoginCartBean> items = db.getCartItems();
        assertEquals(3, items.size());
        assertEquals("G1", items.get(0).getGoods_code());
        assertEquals(5, items.get(0).getGoods_nums());
        assertEquals("guest-token", items.get(0).getQmi_id());
        // Each stored row gets a positive database id, which item() never sets.
        assertTrue(items.get(0).getQac_id() > 0);

        // updateCartItem replaces the count of a stored pair, here G2/M from 1 to 7. For G9/none,
        // which was never added, it does nothing, so the cart stays at three rows.
        db.updateCartItem(item("G2", "M", 7));
        db.updateCartItem(item("G9", "none", 4));
        items = db.getCartItems();
        assertEquals(3, items.size());
        assertEquals(7, items.get(1).getGoods_nums());

        // Removing G1/red drops one row. G1/green was never added, so the second call removes
        // nothing and G1/blue survives.
        db.removeCartItem("G1", "red");
        db.removeCartItem("G1", "green");
        items = db.getCartItems();
        assertEquals(2, items.size());
        assertEquals("G2", items.get(0).getGoods_code());
        assertEquals("blue", items.get(1).getQoc_sku());

        // After clearCart the cart reads back as an empty list, not null.
        db.clearCart();
        assertTrue(db.getCartItems().isEmpty());
    }

    @Test
    public void searchHistoryIsNewestFirstWithoutRepeatsAndClearedPerType() {
        // milk is saved twice in type 0. The second save moves it to the front instead of adding a
        // row, which gives milk then diapers. Type 1 keeps its own list.
        db.saveSearchHistory("milk", 0);
        db.saveSearchHistory("diapers", 0);
        db.saveSearchHistory("milk", 0);
        db.saveSearchHistory("lipstick", 1);

        assertEquals(List.of("milk", "diapers"), keywords(db.getSearchHistory(0)));
        assertEquals(List.of("lipstick"), keywords(db.getSearchHistory(1)));

        // Clearing type 0 leaves the type 1 history untouched.
        db.deleteSearchHistory(0);
        assertTrue(db.getSearchHistory(0).isEmpty());
        assertEquals(List.of("lipstick"), keywords(db.getSearchHistory(1)));
    }
}
