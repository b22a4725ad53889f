// Stand-in for the Qiyu Unicorn customer-service SDK (not served): its init options.
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public SavePowerConfig savePowerConfig;
    public UICustomization uiCustomization;
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
