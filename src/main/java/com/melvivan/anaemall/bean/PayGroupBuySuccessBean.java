/*
 * Collects the data returned after a group-buy payment: one group info object and three ArrayLists
 * for members, goods and related goods. Getters return the stored references and setters replace
 * them, so all four fields read as null until set and callers share any list they get.
 */
package com.melvivan.anaemall.bean;

import java.util.ArrayList;

public class PayGroupBuySuccessBean {
    private PayGroupBuySuccessGroupInfoBean groupInfo ;//	开团信息

    private  ArrayList<PayGroupBuySuccessMemberListbean> memberList;//	团队成员

    private ArrayList<PayGroupBuySuccessGoodsListBean> goodsList;//		商品详情

    /**
     * Related goods use their own bean type, separate from the goods in goodsList.
     */
    private  ArrayList<PayGroupBuySuccessRelationListBean> relationList;// 关联商品

    public PayGroupBuySuccessGroupInfoBean getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(PayGroupBuySuccessGroupInfoBean groupInfo) {
        this.groupInfo = groupInfo;
    }

    public ArrayList<PayGroupBuySuccessGoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(ArrayList<PayGroupBuySuccessGoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public ArrayList<PayGroupBuySuccessMemberListbean> getMemberList() {
        return memberList;
    }

    public void setMemberList(ArrayList<PayGroupBuySuccessMemberListbean> memberList) {
        this.memberList = memberList;
    }

    public ArrayList<PayGroupBuySuccessRelationListBean> getRelationList() {
        return relationList;
    }

    public void setRelationList(ArrayList<PayGroupBuySuccessRelationListBean> relationList) {
        this.relationList = relationList;
    }

}
