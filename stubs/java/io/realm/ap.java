// Stand-in for Realm Java (not served): the generated proxy interface of MessageRecord (obfuscated `ap`).
package io.realm;

public interface ap {
    void b(int qamId);

    void j(String detail);

    int k();

    void k(String type);

    String l();

    void l(String subject);

    String m();

    void m(String title);

    String n();

    void n(String content);

    String o();

    void o(String time);

    String p();

    void p(String extra);

    String q();

    void q(String readFlag);

    String r();

    void r(String readTime);

    String s();

    String t();
}
