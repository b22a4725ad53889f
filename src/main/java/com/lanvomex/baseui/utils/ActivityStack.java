package com.lanvomex.baseui.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's open activities, oldest first (HHActivity adds and removes itself).
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    /**
     * Holds strong references, so an activity stays listed until remove is called for it.
     */
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes the count most recently opened activities.
     */
    public void finishActivities(int count) {
        // Walks from the newest activity. A count larger than the list finishes all of them; zero
        // or less finishes none. Activities already finishing still use up the count.
        for (int i = activities.size() - 1; i >= 0 && count > 0; i--, count--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
