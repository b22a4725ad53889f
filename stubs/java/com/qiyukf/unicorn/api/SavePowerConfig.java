// Stand-in for the Qiyu Unicorn customer-service SDK (not served): power-saving options.
package com.qiyukf.unicorn.api;

public class SavePowerConfig {
}
