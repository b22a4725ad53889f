package com.melvivan.anaemall.utils.event;

public class EventBusHelper {

    /**
     * All of these delegate to the shared default bus instance; registering twice throws, and that
     * is only logged here.
     */
    public static void registerEvent(Object registerSubscriber) {
        try {
            org.greenrobot.eventbus.c.a().a(registerSubscriber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void postEvent(Object causeEvent) {
        try {
            org.greenrobot.eventbus.c.a().c(causeEvent);
        } catch (Exception e) {
        }
    }

    /**
     * A sticky event stays on the bus and reaches subscribers registered later.
     */
    public static void postStickyEvent(Object causeEvent) {
        try {
            org.greenrobot.eventbus.c.a().d(causeEvent);
        } catch (Exception e) {
        }
    }

    public static void unregisterEvent(Object unregisterSubscriber) {
        try {
            org.greenrobot.eventbus.c.a().f(unregisterSubscriber);
        } catch (Exception e) {
        }
    }
}
