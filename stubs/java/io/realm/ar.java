// Stand-in for Realm Java (not served): the generated proxy interface of FootprintRecord (obfuscated `ar`).
package io.realm;

import java.util.Date;

public interface ar {
    void b(int footprintId);

    void b(Date saveTime);

    void j(String goodsId);

    void k(String userId);

    int l();

    void l(String name);

    String m();

    void m(String description);

    String n();

    void n(String path);

    String o();

    void o(String corner);

    String p();

    void p(String cornerM);

    String q();

    void q(String cornerS);

    String r();

    void r(String cornerX);

    String s();

    String t();

    String u();

    Date v();
}
