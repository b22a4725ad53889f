/*
 * Groups an id, two values named currentMoney and arriveMoney kept as strings, and a list of
 * UserIntegratonListBean entries, each read and replaced through a getter and setter. Because the
 * amounts are text, any arithmetic on them must first be parsed by the caller.
 */
package com.melvivan.anaemall.bean;

import java.util.List;

public class UserIntegrationBean {
    private String id;
    private String currentMoney;
    private String arriveMoney;
    /**
     * The list is stored by reference, so getIntegratonListBeen returns the same object passed to
     * the setter. Edits made through either side are shared.
     */
    private List<UserIntegratonListBean> integratonListBeen;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCurrentMoney() {
        return currentMoney;
    }

    public void setCurrentMoney(String currentMoney) {
        this.currentMoney = currentMoney;
    }

    public String getArriveMoney() {
        return arriveMoney;
    }

    public void setArriveMoney(String arriveMoney) {
        this.arriveMoney = arriveMoney;
    }

    public List<UserIntegratonListBean> getIntegratonListBeen() {
        return integratonListBeen;
    }

    public void setIntegratonListBeen(List<UserIntegratonListBean> integratonListBeen) {
        this.integratonListBeen = integratonListBeen;
    }

    @Override
    public String toString() {
        // The list part uses the list's own toString, which for a standard java.util list prints
        // each entry's toString inside square brackets. An unset list prints as null.
        return "UserIntegrationBean{" +
                "id='" + id + '\'' +
                ", currentMoney='" + currentMoney + '\'' +
                ", arriveMoney='" + arriveMoney + '\'' +
                ", integratonListBeen=" + integratonListBeen +
                '}';
    }
}
