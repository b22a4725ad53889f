// Stand-in for Realm Java (not served): the generated proxy interface of MessageRecord.
package io.realm;

public interface MessageRecordRealmProxyInterface {
    void realmSet$qamId(int qamId);

    void realmSet$detail(String detail);

    int realmGet$qamId();

    void realmSet$type(String type);

    String realmGet$detail();

    void realmSet$subject(String subject);

    String realmGet$type();

    void realmSet$title(String title);

    String realmGet$subject();

    void realmSet$content(String content);

    String realmGet$title();

    void realmSet$time(String time);

    String realmGet$content();

    void realmSet$extra(String extra);

    String realmGet$time();

    void realmSet$readFlag(String readFlag);

    String realmGet$extra();

    void realmSet$readTime(String readTime);

    String realmGet$readFlag();

    String realmGet$readTime();
}
