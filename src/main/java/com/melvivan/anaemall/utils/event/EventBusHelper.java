/*
 * Static wrappers around the default greenrobot EventBus that catch every exception. Registration
 * failures print a stack trace, while failures in post, sticky post and unregister are silently
 * dropped.
 */
package com.melvivan.anaemall.utils.event;

public class EventBusHelper {

    public static void registerEvent(Object registerSubscriber) {
        try {
            org.greenrobot.eventbus.EventBus.getDefault().register(registerSubscriber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void postEvent(Object causeEvent) {
        try {
            org.greenrobot.eventbus.EventBus.getDefault().post(causeEvent);
        } catch (Exception e) {
        }
    }

    /**
     * A sticky post keeps the last event of its type so later sticky subscribers still receive it.
     */
    public static void postStickyEvent(Object causeEvent) {
        try {
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(causeEvent);
        } catch (Exception e) {
        }
    }

    public static void unregisterEvent(Object unregisterSubscriber) {
        try {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(unregisterSubscriber);
        } catch (Exception e) {
        }
    }
}
