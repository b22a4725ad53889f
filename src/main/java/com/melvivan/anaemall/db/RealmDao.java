package com.melvivan.anaemall.db;

import android.util.Log;

import com.melvivan.anaemall.bean.GoodsDetailBean;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.UserUtils;

import io.realm.ImportFlag;
import io.realm.Sort;
import io.realm.ak;
import io.realm.y;

import java.util.Date;

/**
 * Realm工具类
 */

public class RealmDao {

    /**
     * 保存商品详情到足迹
     *
     * @param goodsDetailBean
     */
    public static void addFootprint(final GoodsDetailBean goodsDetailBean, String goodsId) {
        final y realm = y.y();
        final FootprintRecord footprint = new FootprintRecord();
        // Viewing the same goods again reuses its footprint id, so the primary-key write below
        // replaces the old record instead of adding another.
        FootprintRecord footprintRecord = realm.b(FootprintRecord.class).a("qgi_id", goodsId).n();
        int footprintId;
        if (footprintRecord == null) {
            if (realm.u())
                footprintId = 0;
            else
                footprintId = realm.b(FootprintRecord.class).i("qah_id") == null ? 0 : realm.b(FootprintRecord.class).i("qah_id").intValue() + 1;
        } else {
            footprintId = footprintRecord.getFootprintId();
        }
        footprint.setFootprintId(footprintId);
        footprint.setUserId(UserUtils.getUserId());
        footprint.setGoodsId(goodsId);
        footprint.setName(goodsDetailBean.getQgi_name());
        footprint.setDescription(goodsDetailBean.getQgi_des());
        // Takes the first image path only, so the image list must not be empty.
        footprint.setPath(goodsDetailBean.getQgi_path().get(0));
        footprint.setCorner(goodsDetailBean.getReq_corner());
        footprint.setCornerM(goodsDetailBean.getReq_corner_M());
        footprint.setCornerS(goodsDetailBean.getReq_corner_S());
        footprint.setCornerX(goodsDetailBean.getReq_corner_X());
        // The save time drives the newest-first order of the footprint lists.
        footprint.setSaveTime(new Date());
        realm.a(new y.b() {
            @Override
            public void a(y realm) {
                realm.b(footprint, new ImportFlag[0]);
            }
        });
    }

    /**
     * 获取足迹列表
     */
    public static ak<FootprintRecord> getFootprintList() {
        y realm = y.y();
        // Returns null rather than an empty result in this state, so callers must check for null.
        if (realm.u()) return null;
        String userId = UserUtils.getUserId();
        ak<FootprintRecord> footprintList = realm.b(FootprintRecord.class).a("qmi_id", userId).a("qah_save_time", Sort.DESCENDING).h();
        Log.d("database", "FootprintList size:" + footprintList.size());
        return footprintList;
    }

    /**
     * 获取足迹列表-分页
     */
    public static ak<FootprintRecord> getFootprintPage(int position) {
        y realm = y.y();
        if (realm.u()) return null;
        String userId = UserUtils.getUserId();
        ak<FootprintRecord> footprintList = realm.b(FootprintRecord.class).a("qmi_id", userId).a("qah_save_time", Sort.DESCENDING).h();
        Log.d("database", "FootprintList size:" + footprintList.size());
        Date startDate, endDate;
        // Positions at or past the list size return the whole list.
        if (position >= footprintList.size()) return footprintList;
        startDate = footprintList.get(0).getSaveTime();
        // Limits the result to saved times between item position-1 and item 0, so position must be
        // at least 1; a position of 3 covers the three newest records.
        endDate = footprintList.get(position - 1).getSaveTime();
        Log.d("database", "FootprintList startDate:" + startDate + "endDate:" + endDate);
        return realm.b(FootprintRecord.class).a("qmi_id", userId).a("qah_save_time", Sort.DESCENDING).a("qah_save_time", endDate, startDate).h();
    }

    /**
     * 保存推送消息
     *
     * @param messageRecord
     */
    public static void saveMessage(final MessageRecord messageRecord) {
        final y realm = y.y();
        realm.a(new y.b() {
            @Override
            public void a(y realm) {
                realm.b(messageRecord, new ImportFlag[0]);
            }
        });
    }

    /**
     * 获取未读消息个数
     */
    public static int countUnreadMessages() {
        y realm = y.y();
        if (realm.u()) return 0;
        // A message counts as unread only when read_flg equals "N".
        ak<MessageRecord> messageList = realm.b(MessageRecord.class).a("read_flg", "N").h();
        Log.d("database", "message count:" + messageList.size());
        return messageList.size();
    }

    /**
     * 获取推送消息列表
     */
    public static ak<MessageRecord> getMessageList() {
        y realm = y.y();
        if (realm.u()) return null;
        ak<MessageRecord> messageList = realm.b(MessageRecord.class).a("qam_time", Sort.DESCENDING).h();
        Log.d("database", "database size:" + messageList.size());
        return messageList;
    }

    /**
     * 标记本地已读消息
     *
     * @param qamId
     */
    public static void markMessageRead(final int qamId) {
        Log.d("database", "---->set message readed");
        final y realm = y.y();
        if (realm.u()) return;
        realm.a(new y.b() {
            @Override
            public void a(y realm) {
                MessageRecord messageRecord = realm.b(MessageRecord.class).a("qam_id", qamId).n();
                // An unknown id changes nothing.
                if (messageRecord == null) return;
                messageRecord.setReadFlag("Y");
                messageRecord.setReadTime(DateUtils.now());
            }
        });
    }

    /**
     * 标记本地全部已读消息
     */
    public static void markAllMessagesRead() {
        Log.d("database", "---->set all messages readed");
        final y realm = y.y();
        if (realm.u()) return;
        realm.a(new y.b() {
            @Override
            public void a(y realm) {
                ak<MessageRecord> messageList = realm.b(MessageRecord.class).a("read_flg", "N").h();
                Log.d("database", "---->messageList size:" + messageList.size());
                for (MessageRecord messageRecord : messageList) {
                    messageRecord.setReadFlag("Y");
                    messageRecord.setReadTime(DateUtils.now());
                }
            }
        });
    }

    /**
     * 删除已读消息
     */
    public static void deleteReadMessages() {
        Log.d("database", "---->delete message readed");
        final y realm = y.y();
        if (realm.u()) return;
        // The query runs before the transaction starts, and the result is deleted inside it.
        final ak<MessageRecord> messageRecords = realm.b(MessageRecord.class).a("read_flg", "Y").h();
        realm.a(new y.b() {
            @Override
            public void a(y realm) {
                messageRecords.j();
                // Logged after the deletion, so this size shows what remains.
                Log.d("database", "---->delete success:" + messageRecords.size());
            }
        });
    }

    /**
     * 测试：记录本地全部消息
     */
    public static void logAllMessages() {
        y realm = y.y();
        if (realm.u()) return;
        ak<MessageRecord> messageList = realm.b(MessageRecord.class).a("qam_time", Sort.DESCENDING).h();
        Log.d("database", "database size:" + messageList.size());
        for (MessageRecord messageRecord : messageList) {
            Log.d("database",
                    "Qam_id:" + messageRecord.getQamId()
                            + ",Qam_title" + messageRecord.getTitle()
                            + ",Qam_content:" + messageRecord.getContent()
                            + ",Qam_type:" + messageRecord.getType()
                            + ",Qam_detail:" + messageRecord.getDetail()
                            + ",Qam_time:" + messageRecord.getTime()
                            + ",Read_flg:" + messageRecord.getReadFlag()
                            + ",Read_time:" + messageRecord.getReadTime()
            );
        }
    }

    public void clearAllTables() {
        y realm = y.y();
        realm.h();
        realm.b(MessageRecord.class).h().j();
        realm.b(FootprintRecord.class).h().j();
        realm.i();
    }

    public Object queryMessage(String field, String value) {
        y realm = y.y();
        realm.h();
        MessageRecord object = realm.b(MessageRecord.class).a(field, value).n();
        realm.i();
        return object;
    }

    /**
     * 将已读消息再次标记为已读，并记录成功或失败
     */
    public void markReadMessagesAsync() {
        y realm = y.y();
        realm.h();
        realm.a(new y.b() {
            @Override
            public void a(y realm) {
                ak<MessageRecord> records = realm.b(MessageRecord.class).a("read_flg", "Y").h();
                for (int i = 0; i < records.size(); i++) {
                    records.get(i).setReadFlag("Y");
                }
                Log.d("------>", records.toString() + " :setDBMessageAllReaded");
            }
        }, new y.b.c() {

            @Override
            public void a() {
                Log.d("------", "modify successed");
            }
        }, new y.b.b_2() {
            @Override
            public void a(Throwable error) {
                Log.d("------", "modify failed");
            }
        });
        realm.i();
    }

    /**
     * 记录 qam_id 为 0 的消息
     */
    public void logFirstMessage() {
        y realm = y.y();
        realm.h();
        realm.a(new y.b() {
            @Override
            public void a(y realm) {
                // Reads the message with qam_id 0; toString fails when there is none.
                MessageRecord records = realm.b(MessageRecord.class).a("qam_id", 0).n();
                Log.d("------", records.toString());
            }
        }, new y.b.c() {

            @Override
            public void a() {
                Log.d("------", "modify successed");
            }
        }, new y.b.b_2() {
            @Override
            public void a(Throwable error) {
                Log.d("------", "modify failed");
            }
        });
        realm.i();
    }

    /**
     * 删除第一条已读消息，再删除全部已读消息
     */
    public static void deleteFirstReadMessage() {
        y realm = y.y();
        final ak<MessageRecord> messageRecords = realm.b(MessageRecord.class).a("read_flg", "Y").h();
        realm.h();
        new y.b() {
            @Override
            public void a(y realm) {
                // Removes the first read message, then the rest of the list; this expects at least
                // one read message.
                messageRecords.get(0).w();
                messageRecords.j();
                Log.d("------", messageRecords.toString());
            }
        }.a(realm);
        realm.i();
    }

    /**
     * 删除全部足迹
     */
    public static void deleteAllFootprints() {
        y realm = y.y();
        if (realm.u()) return;
        realm.b(new y.b() {
            @Override
            public void a(y realm) {
                // Deletes every footprint without filtering on the user.
                realm.b(FootprintRecord.class).h().j();
            }
        });
    }
}
