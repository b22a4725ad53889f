package com.melvivan.anaemall.activity.user;

import android.content.Context;

import com.melvivan.anaemall.activity.msg.NewUserMessageListActivity;

/**
 * The message list by the message centre's category number, opened as NewUserMessageListActivity
 * with the message type of that category.
 */
public class UserMessageListActivity {
    /**
     * Message types by category: 0 system, 1 order, 2 live/activity, 3 fans, 4 brand news,
     * 5 comments, 8 arrival notice (goods).
     */
    private static final String[] TYPES = {"xt", "dd", "zb", "fs", "pp", "pl", "", "", "gs"};

    /**
     * Holds only the static launcher; it is never instantiated.
     */
    private UserMessageListActivity() {
    }

    public static void start(Context context, int category) {
        // Negative, too large or empty-slot categories (6 and 7) are ignored without opening
        // anything.
        if (category < 0 || category >= TYPES.length || TYPES[category].isEmpty()) {
            return;
        }
        NewUserMessageListActivity.start(context, TYPES[category]);
    }
}
