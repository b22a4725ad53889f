// Stand-in for the Qiyu Unicorn customer-service SDK (not served): chat screen look.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public boolean titleCenter;
}
