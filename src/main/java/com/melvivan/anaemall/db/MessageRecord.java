/*
 * Realm model for a locally stored push message, holding its id, detail, type, subject, title,
 * content, send time, extra data and read state. @RealmField maps qamId, time and readFlag to
 * "qam_id", "qam_time" and "read_flg", which are the names RealmDao queries and sorts by. Getters
 * and setters go through the realmGet$/realmSet$ methods, which a managed proxy overrides.
 * RealmDao counts messages whose read_flg is "N" as unread and marks a message read by writing
 * "Y".
 */
package com.melvivan.anaemall.db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import io.realm.MessageRecordRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 推送消息 db
 */

public class MessageRecord extends RealmObject implements MessageRecordRealmProxyInterface {

    /**
     * This is the primary key, so saving a message with an id that is already stored replaces that
     * record.
     */
    @PrimaryKey
    @RealmField("qam_id")
    private int qamId;//消息ID
    private String detail;
    private String type;
    private String subject;
    private String title;//消息标题
    private String content;
    @RealmField("qam_time")
    private String time;//发送时间
    private String extra;
    @RealmField("read_flg")
    private String readFlag;
    /**
     * RealmDao sets this to DateUtils.now() when it marks a message read.
     */
    private String readTime;
    private String userId;

    /**
     * The same context injection as in FootprintRecord: it runs only for a managed proxy instance.
     */
    public MessageRecord() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setQamId(int qamId) {
        realmSet$qamId(qamId);
    }

    public void setDetail(String detail) {
        realmSet$detail(detail);
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public void setSubject(String subject) {
        realmSet$subject(subject);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public void setTime(String time) {
        realmSet$time(time);
    }

    public void setExtra(String extra) {
        realmSet$extra(extra);
    }

    public void setReadFlag(String readFlag) {
        realmSet$readFlag(readFlag);
    }

    public void setReadTime(String readTime) {
        realmSet$readTime(readTime);
    }

    public int getQamId() {
        return realmGet$qamId();
    }

    public String getDetail() {
        return realmGet$detail();
    }

    public String getType() {
        return realmGet$type();
    }

    public String getSubject() {
        return realmGet$subject();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getContent() {
        return realmGet$content();
    }

    public String getTime() {
        return realmGet$time();
    }

    public String getExtra() {
        return realmGet$extra();
    }

    public String getReadFlag() {
        return realmGet$readFlag();
    }

    public String getReadTime() {
        return realmGet$readTime();
    }

    /**
     * The realmGet$/realmSet$ interface methods below only read or write the matching field;
     * the public getters and setters above map onto them.
     */
    @Override
    public void realmSet$qamId(int qamId) {
        this.qamId = qamId;
    }

    @Override
    public void realmSet$detail(String detail) {
        this.detail = detail;
    }

    @Override
    public int realmGet$qamId() {
        return qamId;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public String realmGet$detail() {
        return detail;
    }

    @Override
    public void realmSet$subject(String subject) {
        this.subject = subject;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public String realmGet$subject() {
        return subject;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$time(String time) {
        this.time = time;
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public void realmSet$extra(String extra) {
        this.extra = extra;
    }

    @Override
    public String realmGet$time() {
        return time;
    }

    @Override
    public void realmSet$readFlag(String readFlag) {
        this.readFlag = readFlag;
    }

    @Override
    public String realmGet$extra() {
        return extra;
    }

    @Override
    public void realmSet$readTime(String readTime) {
        this.readTime = readTime;
    }

    @Override
    public String realmGet$readFlag() {
        return readFlag;
    }

    @Override
    public String realmGet$readTime() {
        return readTime;
    }
}
