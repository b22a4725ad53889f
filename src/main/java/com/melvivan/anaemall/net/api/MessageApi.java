/*
 * Declares Retrofit endpoints for user messages. They cover unread counts, the message on/off
 * setting, the message list, marking one or all messages as read, and deleting read ones. Each is
 * a form-encoded POST returning an RxJava 1 Observable of CommonEntity.
 */
package com.melvivan.anaemall.net.api;

import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.MsgListCountBean;
import com.melvivan.anaemall.bean.MsgStatusBean;
import com.melvivan.anaemall.bean.UnReadMsgBean;
import com.melvivan.anaemall.bean.UserMessageListEntity;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface MessageApi {

    /**
     * Unlike the rest of this interface, its path starts with a slash, so Retrofit resolves it
     * from the host root rather than under any path in the base URL. It returns MsgListCountBean,
     * while countUnreadMessages uses a different path and UnReadMsgBean.
     */
    @FormUrlEncoded
    @POST("/apiv1-1/messagelistunchecked-count")
    Observable<CommonEntity<MsgListCountBean>> countUnreadMessageList(@FieldMap Map<String, String> params);

    //获取开启消息状态
    @FormUrlEncoded
    @POST("apiv1-1/user-messageIsOpen")
    Observable<CommonEntity<MsgStatusBean>> loadMessageOpenStatus(@FieldMap Map<String,String> params);
    //消息设置
    @FormUrlEncoded
    @POST("apiv1-1/user-messageSet")
    Observable<CommonEntity<Object>> updateMessageSetting(@FieldMap Map<String,String> params);
    //消息列表
    @FormUrlEncoded
    @POST("apiv1-1/message-list")
    Observable<CommonEntity<CommonListBean<List<UserMessageListEntity>>>> loadMessageList(@FieldMap Map<String,String> params);
    //查询是否有新消息
    @FormUrlEncoded
    @POST("apiv1-1/messagenotchecked-count")
    Observable<CommonEntity<UnReadMsgBean>> countUnreadMessages(@FieldMap Map<String,String> params);
    //标记消息已读
    @FormUrlEncoded
    @POST("apiv1-1/message-setIsLook")
    Observable<CommonEntity<Object>> markMessageLooked(@FieldMap Map<String,String> params);
    //全部标记已读
    @FormUrlEncoded
    @POST("apiv1-1/message-allIsLook")
    Observable<CommonEntity<Object>> markAllMessagesLooked(@FieldMap Map<String,String> params);
    //删除已读消息
    @FormUrlEncoded
    @POST("apiv1-1/message-deleteLooked")
    Observable<CommonEntity<Object>> deleteLookedMessages(@FieldMap Map<String,String> params);
}
