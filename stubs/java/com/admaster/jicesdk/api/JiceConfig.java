// Stand-in for the AdMaster Jice analytics SDK (not served): its options.
package com.admaster.jicesdk.api;

public class JiceConfig {

    public JiceConfig(boolean a, boolean b, boolean c, boolean d, String e, String f) {
    }
}
