// Stand-in for the Qiyu Unicorn customer-service SDK (not served): unread-count changes.
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {
    void onUnreadCountChange(int count);
}
