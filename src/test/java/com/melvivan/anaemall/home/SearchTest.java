/*
 * Tests the search screen, KeyWordsActivity, which is opened with a caller extra and a search-hint
 * extra against the shared ShopServer backend. The tags helper reads the texts of a flexbox's
 * children, and assertSearched waits for the next started intent and checks it is a
 * GoodsListActivity search for a keyword. The history test uses two activity instances in turn to
 * show the SQLite history outlives the first one. The recommendation tests read the backend's
 * recorded calls to check the keyword sent. The last test covers SearchHintLoader's fetch and its
 * SharedPreferences copy.
 */
package com.melvivan.anaemall.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.goods.GoodsListActivity;
import com.melvivan.anaemall.activity.main.KeyWordsActivity;
import com.melvivan.anaemall.db.DatabaseManager;
import com.melvivan.anaemall.net.SearchHintLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.ShopServer;

/** KeyWordsActivity (hot words, recommendations, SQLite history) and the search hint. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        // Clears the backend's recorded calls so that the last-call lookups below see only this
        // test's requests.
        ShopServer.shared().reset();
    }

    private static Activity keyWords(String hint) {
        // The hint is what Enter searches when the box is empty; an empty hint leads to the input
        // prompt instead.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeyWordsActivity.class)
                .putExtra("caller", "MainPopKeyWordsEvent").putExtra("searchHint", hint);
        return Robolectric.buildActivity(KeyWordsActivity.class, intent).setup().get();
    }

    /**
     * Texts come back in child order, so the toString comparisons also check display order. Every
     * child must be a TextView or the cast throws.
     */
    private static List<String> tags(Activity activity, int flexbox) {
        List<String> out = new ArrayList<>();
        ViewGroup box = activity.findViewById(flexbox);
        for (int i = 0; i < box.getChildCount(); i++) {
            out.add(((android.widget.TextView) box.getChildAt(i)).getText().toString());
        }
        return out;
    }

    private static Intent assertSearched(Activity activity, String keyword) {
        // peek leaves the intent queued, so getNextStartedActivity on the next line still returns
        // it.
        Ui.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, next.getBooleanExtra("isFromSearch", false));
        assertEquals("M", next.getStringExtra("type"));
        assertEquals(keyword, next.getStringExtra("keyWords"));
        return next;
    }

    @Test
    public void hotWordSearchIsKeptInHistoryUntilCleared() {
        Activity first = keyWords("纸尿裤");
        // Hot words arrive from the backend, so the test waits until the flexbox holds all three.
        Ui.idleUntil(() -> tags(first, R.id.fbl_hot).size() == 3);
        assertEquals("[米粉, 纸尿裤, 保温杯]", tags(first, R.id.fbl_hot).toString());
        ((ViewGroup) first.findViewById(R.id.fbl_hot)).getChildAt(2).performClick();
        assertSearched(first, "保温杯");
        ((ViewGroup) first.findViewById(R.id.fbl_hot)).getChildAt(0).performClick();
        assertSearched(first, "米粉");

        // A new instance reads the same database. History lists the newest search first, so the
        // clicks in the order index 2 then index 0 come back as [米粉, 保温杯].
        Activity second = keyWords("纸尿裤");
        Ui.idleUntil(() -> tags(second, R.id.fbl_history).size() == 2);
        assertEquals("[米粉, 保温杯]", tags(second, R.id.fbl_history).toString());
        second.findViewById(R.id.tv_clear).performClick();
        Ui.idleUntil(() -> second.findViewById(R.id.ll_history).getVisibility() == View.GONE);
        // After the clear, the history query returns nothing, not just a hidden view.
        assertTrue(DatabaseManager.getInstance(second).getSearchHistory(1).isEmpty());
    }

    @Test
    public void typingShowsRecommendations() {
        Activity activity = keyWords("纸尿裤");
        ((EditText) activity.findViewById(R.id.et_search)).setText("婴儿");
        ListView list = activity.findViewById(R.id.lv_search);
        Ui.idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // While recommendations show, the hot-word area is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_hot).getVisibility());
        Ui.settle();
        // Clicking position 1 searches the second recommendation.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertSearched(activity, "有机婴儿米粉");
        // reduce((a, b) -> b) keeps the last matching call, so this checks the most recent
        // recommend request carried the typed text.
        assertEquals("婴儿", ShopServer.shared().calls.stream()
                .filter(c -> c.getKey().equals("apiv1-1/commoditysearch-recommend"))
                .reduce((a, b) -> b).get().getValue().get("keyword"));
    }

    @Test
    public void typingOnToNoRecommendationsHidesTheEarlierOnes() {
        Activity activity = keyWords("纸尿裤");
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("婴儿");
        ListView list = activity.findViewById(R.id.lv_search);
        Ui.idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        search.setText("婴儿推车");
        Ui.idleUntil(() -> {
            // Iterated under the list's own monitor; adding to a list while a stream runs over it
            // would risk ConcurrentModificationException.
            synchronized (ShopServer.shared().calls) {
                return ShopServer.shared().calls.stream().anyMatch(c -> "婴儿推车".equals(c.getValue().get("keyword")));
            }
        });
        // Once the empty response is handled, both the visibility and the adapter's count are
        // checked, so old rows must be removed and not just hidden.
        Ui.settle();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void enterSearchesTheTextElseTheHint() {
        Activity activity = keyWords("纸尿裤");
        EditText search = activity.findViewById(R.id.et_search);
        // Only the ACTION_UP of Enter is sent. With the box empty, the hint is the keyword
        // searched.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent results = assertSearched(activity, "纸尿裤");
        // Feeds the search intent to GoodsListActivity to check that the keyword finds a matching
        // product in the backend.
        Activity list = Robolectric.buildActivity(GoodsListActivity.class, results).setup().get();
        Ui.idleUntil(() -> Ui.texts(list.getWindow().getDecorView()).contains("婴儿纸尿裤"));
        // The spaces around the text are expected to be trimmed before the search.
        search.setText(" 湿巾 ");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertSearched(activity, "湿巾");
    }

    @Test
    public void enterWithNoTextAndNoHintAsksForInput() {
        // With no hint and no text, Enter shows the input prompt as a toast and starts no search.
        Activity activity = keyWords("");
        ((EditText) activity.findViewById(R.id.et_search)).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(activity.getString(R.string.input_main_search), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchHintIsLoadedAndCached() {
        // Before any load, getSearchHint2 falls back to the input_main_search string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_main_search), SearchHintLoader.getSearchHint2());
        // A one-element array lets the callback lambda write out its result.
        String[] got = new String[1];
        new SearchHintLoader().loadSearchHint(hint -> got[0] = hint);
        Ui.idleUntil(() -> got[0] != null);
        assertEquals("纸尿裤", got[0]);
        // The loaded hint is stored under key_search_hint in preference_file, and getSearchHint2
        // then returns that stored value.
        assertEquals("纸尿裤", RuntimeEnvironment.getApplication()
                .getSharedPreferences("preference_file", Context.MODE_PRIVATE).getString("key_search_hint", ""));
        assertEquals("纸尿裤", SearchHintLoader.getSearchHint2());
    }
}
