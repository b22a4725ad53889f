// Stand-in for the Qiyu Unicorn customer-service SDK (not served): the visitor's profile.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
