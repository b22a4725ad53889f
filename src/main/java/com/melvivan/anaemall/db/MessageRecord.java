package com.melvivan.anaemall.db;

import io.realm.ah;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import io.realm.ap;
import io.realm.internal.m;

/**
 * 推送消息 db
 */

public class MessageRecord extends ah implements ap {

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
    private String readTime;
    private String userId;

    public MessageRecord() {
        // Realm managed subclasses need this initialization call; plain instances skip it.
        if (this instanceof m) {
            ((m) this).j_();
        }
    }

    /**
     * Public accessors route through the interface methods so that a managed instance can override
     * them.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setQamId(int qamId) {
        b(qamId);
    }

    public void setDetail(String detail) {
        j(detail);
    }

    public void setType(String type) {
        k(type);
    }

    public void setSubject(String subject) {
        l(subject);
    }

    public void setTitle(String title) {
        m(title);
    }

    public void setContent(String content) {
        n(content);
    }

    public void setTime(String time) {
        o(time);
    }

    public void setExtra(String extra) {
        p(extra);
    }

    public void setReadFlag(String readFlag) {
        q(readFlag);
    }

    public void setReadTime(String readTime) {
        r(readTime);
    }

    public int getQamId() {
        return k();
    }

    public String getDetail() {
        return l();
    }

    public String getType() {
        return m();
    }

    public String getSubject() {
        return n();
    }

    public String getTitle() {
        return o();
    }

    public String getContent() {
        return p();
    }

    public String getTime() {
        return q();
    }

    public String getExtra() {
        return r();
    }

    public String getReadFlag() {
        return s();
    }

    public String getReadTime() {
        return t();
    }

    /**
     * The single-letter interface methods below only read or write the matching field; the public
     * getters and setters above map onto them.
     */
    @Override
    public void b(int qamId) {
        this.qamId = qamId;
    }

    @Override
    public void j(String detail) {
        this.detail = detail;
    }

    @Override
    public int k() {
        return qamId;
    }

    @Override
    public void k(String type) {
        this.type = type;
    }

    @Override
    public String l() {
        return detail;
    }

    @Override
    public void l(String subject) {
        this.subject = subject;
    }

    @Override
    public String m() {
        return type;
    }

    @Override
    public void m(String title) {
        this.title = title;
    }

    @Override
    public String n() {
        return subject;
    }

    @Override
    public void n(String content) {
        this.content = content;
    }

    @Override
    public String o() {
        return title;
    }

    @Override
    public void o(String time) {
        this.time = time;
    }

    @Override
    public String p() {
        return content;
    }

    @Override
    public void p(String extra) {
        this.extra = extra;
    }

    @Override
    public String q() {
        return time;
    }

    @Override
    public void q(String readFlag) {
        this.readFlag = readFlag;
    }

    @Override
    public String r() {
        return extra;
    }

    @Override
    public void r(String readTime) {
        this.readTime = readTime;
    }

    @Override
    public String s() {
        return readFlag;
    }

    @Override
    public String t() {
        return readTime;
    }
}
