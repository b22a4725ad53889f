// Stand-in for the Qiyu Unicorn customer-service SDK (not served): notification options.
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
}
