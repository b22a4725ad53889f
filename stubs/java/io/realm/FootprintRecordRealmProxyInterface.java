// Stand-in for Realm Java (not served): the generated proxy interface of FootprintRecord.
package io.realm;

import java.util.Date;

public interface FootprintRecordRealmProxyInterface {
    void realmSet$footprintId(int footprintId);

    void realmSet$saveTime(Date saveTime);

    void realmSet$goodsId(String goodsId);

    void realmSet$userId(String userId);

    int realmGet$footprintId();

    void realmSet$name(String name);

    String realmGet$goodsId();

    void realmSet$description(String description);

    String realmGet$userId();

    void realmSet$path(String path);

    String realmGet$name();

    void realmSet$corner(String corner);

    String realmGet$description();

    void realmSet$cornerM(String cornerM);

    String realmGet$path();

    void realmSet$cornerS(String cornerS);

    String realmGet$corner();

    void realmSet$cornerX(String cornerX);

    String realmGet$cornerM();

    String realmGet$cornerS();

    String realmGet$cornerX();

    Date realmGet$saveTime();
}
