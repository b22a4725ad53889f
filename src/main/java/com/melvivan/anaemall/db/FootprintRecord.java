/*
 * Realm model for a goods footprint: one record per viewed goods item, holding its id, display
 * text, first image path, corner labels, save time and owning user. Several fields are renamed
 * with @RealmField, so queries must use the stored names "qah_id", "qgi_id", "qah_save_time" and
 * "qmi_id" instead of the Java field names, as RealmDao does. Every public getter and setter goes
 * through its realmGet$/realmSet$ pair, which a managed Realm proxy subclass overrides to reach
 * the database.
 */
package com.melvivan.anaemall.db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import io.realm.FootprintRecordRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

/**
 * 足迹 db
 */

public class FootprintRecord extends RealmObject implements FootprintRecordRealmProxyInterface{

    /**
     * This is the primary key, so copyToRealmOrUpdate replaces any stored record that has the same
     * id. RealmDao reuses the id of an existing record that has the same goods id.
     */
    @PrimaryKey
    @RealmField("qah_id")
    private int footprintId;//足迹id
    @RealmField("qgi_id")
    private String goodsId;//商品id
    /**
     * Name, description and path are copied from the goods detail each time the footprint is
     * saved.
     */
    private String name;//商品名称
    private String description;//商品描述
    private String path;//商品图片路径
    /**
     * The four corner fields take the req_corner values of the goods detail unchanged.
     */
    private String corner;//角标
    private String cornerM;//角标
    private String cornerS;//角标
    private String cornerX;//角标

    @RealmField("qah_save_time")
    private Date saveTime;//添加时间

    @RealmField("qmi_id")
    private String userId;//用户id

    /**
     * A managed proxy instance gets its Realm object context injected here. For a plain object
     * created with new, the instanceof check is false and nothing happens.
     */
    public FootprintRecord() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getGoodsId() {
        return realmGet$goodsId();
    }

    public void setGoodsId(String goodsId) {
        realmSet$goodsId(goodsId);
    }

    public int getFootprintId() {
        return realmGet$footprintId();
    }

    public void setFootprintId(int footprintId) {
        realmSet$footprintId(footprintId);
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getPath() {
        return realmGet$path();
    }

    public void setPath(String path) {
        realmSet$path(path);
    }

    public String getCorner() {
        return realmGet$corner();
    }

    public void setCorner(String corner) {
        realmSet$corner(corner);
    }

    public String getCornerM() {
        return realmGet$cornerM();
    }

    public void setCornerM(String cornerM) {
        realmSet$cornerM(cornerM);
    }

    public String getCornerS() {
        return realmGet$cornerS();
    }

    public void setCornerS(String cornerS) {
        realmSet$cornerS(cornerS);
    }

    public String getCornerX() {
        return realmGet$cornerX();
    }

    public void setCornerX(String cornerX) {
        realmSet$cornerX(cornerX);
    }

    public Date getSaveTime() {
        return realmGet$saveTime();
    }

    public void setSaveTime(Date saveTime) {
        realmSet$saveTime(saveTime);
    }

    /**
     * The realmGet$/realmSet$ interface methods below only read or write the matching field;
     * the public accessors above map onto them.
     */
    @Override
    public void realmSet$footprintId(int footprintId) {
        this.footprintId = footprintId;
    }

    @Override
    public void realmSet$saveTime(Date saveTime) {
        this.saveTime = saveTime;
    }

    @Override
    public void realmSet$goodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    @Override
    public int realmGet$footprintId() {
        return footprintId;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$goodsId() {
        return goodsId;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$path(String path) {
        this.path = path;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$corner(String corner) {
        this.corner = corner;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$cornerM(String cornerM) {
        this.cornerM = cornerM;
    }

    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public void realmSet$cornerS(String cornerS) {
        this.cornerS = cornerS;
    }

    @Override
    public String realmGet$corner() {
        return corner;
    }

    @Override
    public void realmSet$cornerX(String cornerX) {
        this.cornerX = cornerX;
    }

    @Override
    public String realmGet$cornerM() {
        return cornerM;
    }

    @Override
    public String realmGet$cornerS() {
        return cornerS;
    }

    @Override
    public String realmGet$cornerX() {
        return cornerX;
    }

    @Override
    public Date realmGet$saveTime() {
        return saveTime;
    }
}
