// Stand-in for the Umeng share SDK (not served): its work-queue switch.
package com.umeng.socialize.common;

public class QueuedWork {
    public static boolean isUseThreadPool = true;
}
