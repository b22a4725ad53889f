/*
 * Fetches the search box hint from the goods API, saves a non-empty result in shared preferences
 * and reports it to an optional callback. getSearchHint2 later reads that saved value, falling
 * back to a string resource when nothing was saved.
 */
package com.melvivan.anaemall.net;

import android.content.Context;

import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.SearchHintBean;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.StringUtils;

public class SearchHintLoader {

    public void loadSearchHint(final SearchHintCallback searchHintCallback) {
        // Subscribed through RequestUtils' throttled helper with a raw CommonObserver, so onNext
        // receives an Object and casts it; errors go to CommonObserver's toast handling.
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().loadSearchHint(), new CommonObserver() {

            @Override
            public void onNext(Object o) {
                handleSearchHint((CommonEntity) o);
            }

            public void handleSearchHint(CommonEntity<SearchHintBean> response) {
                super.onNext(response);
                // Only status code 0000 with a non-empty hint is saved and reported; any other
                // result leaves the previously saved hint in place.
                if (response.status.code.equals("0000")) {
                    String searchHint = response.getData().getSearchHint();
                    if (!StringUtils.isEmpty(searchHint)) {
                        saveSearchHint(searchHint);
                        if (searchHintCallback != null) {
                            searchHintCallback.onSearchHint(searchHint);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e){
                super.onError(e);
            }
        });
    }

    private void saveSearchHint(String searchHint) {
        // apply writes asynchronously; getSearchHint2 reads the same file and key.
        DaySeaAmoyApplication.getInstance().getSharedPreferences("preference_file", Context.MODE_PRIVATE)
                .edit()
                .putString("key_search_hint", searchHint)
                .apply();
    }

    public static String getSearchHint2() {
        String searchHint = DaySeaAmoyApplication.getInstance().getSharedPreferences("preference_file", Context.MODE_PRIVATE)
                .getString("key_search_hint", "");
        if (StringUtils.isEmpty(searchHint)) {
            return DaySeaAmoyApplication.getInstance().getString(R.string.input_main_search);
        }

        return searchHint;
    }

    public interface SearchHintCallback {
        void onSearchHint(String searchHint);
    }

}
