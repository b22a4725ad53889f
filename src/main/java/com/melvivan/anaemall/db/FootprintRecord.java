package com.melvivan.anaemall.db;

import io.realm.ah;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import io.realm.ar;
import io.realm.internal.m;

import java.util.Date;

/**
 * 足迹 db
 */

public class FootprintRecord extends ah implements ar{

    @PrimaryKey
    @RealmField("qah_id")
    private int footprintId;//足迹id
    @RealmField("qgi_id")
    private String goodsId;//商品id
    private String name;//商品名称
    private String description;//商品描述
    private String path;//商品图片路径
    private String corner;//角标
    private String cornerM;//角标
    private String cornerS;//角标
    private String cornerX;//角标

    /**
     * The save time drives the newest-first ordering and the paging range in RealmDao.
     */
    @RealmField("qah_save_time")
    private Date saveTime;//添加时间

    @RealmField("qmi_id")
    private String userId;//用户id

    public FootprintRecord() {
        // Realm managed subclasses need this initialization call; plain instances skip it.
        if (this instanceof m) {
            ((m) this).j_();
        }
    }

    public String getGoodsId() {
        return m();
    }

    public void setGoodsId(String goodsId) {
        j(goodsId);
    }

    public int getFootprintId() {
        return l();
    }

    public void setFootprintId(int footprintId) {
        b(footprintId);
    }

    public String getUserId() {
        return n();
    }

    public void setUserId(String userId) {
        k(userId);
    }

    public String getName() {
        return o();
    }

    public void setName(String name) {
        l(name);
    }

    public String getDescription() {
        return p();
    }

    public void setDescription(String description) {
        m(description);
    }

    public String getPath() {
        return q();
    }

    public void setPath(String path) {
        n(path);
    }

    public String getCorner() {
        return r();
    }

    public void setCorner(String corner) {
        o(corner);
    }

    public String getCornerM() {
        return s();
    }

    public void setCornerM(String cornerM) {
        p(cornerM);
    }

    public String getCornerS() {
        return t();
    }

    public void setCornerS(String cornerS) {
        q(cornerS);
    }

    public String getCornerX() {
        return u();
    }

    public void setCornerX(String cornerX) {
        r(cornerX);
    }

    public Date getSaveTime() {
        return v();
    }

    public void setSaveTime(Date saveTime) {
        b(saveTime);
    }

    /**
     * The single-letter interface methods below only read or write the matching field; the public
     * accessors above map onto them.
     */
    @Override
    public void b(int footprintId) {
        this.footprintId = footprintId;
    }

    @Override
    public void b(Date saveTime) {
        this.saveTime = saveTime;
    }

    @Override
    public void j(String goodsId) {
        this.goodsId = goodsId;
    }

    @Override
    public void k(String userId) {
        this.userId = userId;
    }

    @Override
    public int l() {
        return footprintId;
    }

    @Override
    public void l(String name) {
        this.name = name;
    }

    @Override
    public String m() {
        return goodsId;
    }

    @Override
    public void m(String description) {
        this.description = description;
    }

    @Override
    public String n() {
        return userId;
    }

    @Override
    public void n(String path) {
        this.path = path;
    }

    @Override
    public String o() {
        return name;
    }

    @Override
    public void o(String corner) {
        this.corner = corner;
    }

    @Override
    public String p() {
        return description;
    }

    @Override
    public void p(String cornerM) {
        this.cornerM = cornerM;
    }

    @Override
    public String q() {
        return path;
    }

    @Override
    public void q(String cornerS) {
        this.cornerS = cornerS;
    }

    @Override
    public String r() {
        return corner;
    }

    @Override
    public void r(String cornerX) {
        this.cornerX = cornerX;
    }

    @Override
    public String s() {
        return cornerM;
    }

    @Override
    public String t() {
        return cornerS;
    }

    @Override
    public String u() {
        return cornerX;
    }

    @Override
    public Date v() {
        return saveTime;
    }
}
