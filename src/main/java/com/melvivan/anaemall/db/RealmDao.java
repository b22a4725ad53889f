/*
 * Static-style helpers over the default Realm for two data sets: goods footprints
 * (FootprintRecord) and push messages (MessageRecord). Each call gets Realm.getDefaultInstance()
 * and queries using the @RealmField column names. Writes go through executeTransaction, through an
 * explicit begin/commit pair, or through executeTransactionAsync. Footprints get a numeric id
 * assigned here and are filtered by the current user from UserUtils. Messages are counted, listed
 * newest first by qam_time, marked read by setting read_flg to "Y", and read ones can be deleted.
 * The returned RealmResults are live query results, not copies.
 */
package com.melvivan.anaemall.db;

import android.util.Log;

import com.melvivan.anaemall.bean.GoodsDetailBean;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.UserUtils;

import io.realm.ImportFlag;
import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmResults;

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
        // The record is built unmanaged and saved with copyToRealmOrUpdate, so viewing the same
        // goods again overwrites its entry instead of adding another one.
        final Realm realm = Realm.getDefaultInstance();
        final FootprintRecord footprint = new FootprintRecord();
        // Matches on goods id alone, so an entry for this goods that is already stored under any
        // user id supplies the primary key.
        FootprintRecord footprintRecord = realm.where(FootprintRecord.class).equalTo("qgi_id", goodsId).findFirst();
        int footprintId;
        if (footprintRecord == null) {
            if (realm.isClosed())
                footprintId = 0;
            else
                footprintId = realm.where(FootprintRecord.class).max("qah_id") == null ? 0 : realm.where(FootprintRecord.class).max("qah_id").intValue() + 1;
        } else {
            footprintId = footprintRecord.getFootprintId();
        }
        footprint.setFootprintId(footprintId);
        // The user id at save time is what the list queries later filter on.
        footprint.setUserId(UserUtils.getUserId());
        footprint.setGoodsId(goodsId);
        footprint.setName(goodsDetailBean.getQgi_name());
        footprint.setDescription(goodsDetailBean.getQgi_des());
        // Only the first image path of the goods detail is stored.
        footprint.setPath(goodsDetailBean.getQgi_path().get(0));
        footprint.setCorner(goodsDetailBean.getReq_corner());
        footprint.setCornerM(goodsDetailBean.getReq_corner_M());
        footprint.setCornerS(goodsDetailBean.getReq_corner_S());
        footprint.setCornerX(goodsDetailBean.getReq_corner_X());
        // Stamping the current time moves this goods item to the top of the lists, which are
        // sorted by time.
        footprint.setSaveTime(new Date());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(footprint, new ImportFlag[0]);
            }
        });
    }

    /**
     * 获取足迹列表
     */
    public static RealmResults<FootprintRecord> getFootprintList() {
        Realm realm = Realm.getDefaultInstance();
        if (realm.isClosed()) return null;
        String userId = UserUtils.getUserId();
        // Filtered to the current user's id and sorted by save time, newest first.
        RealmResults<FootprintRecord> footprintList = realm.where(FootprintRecord.class).equalTo("qmi_id", userId).sort("qah_save_time", Sort.DESCENDING).findAll();
        Log.d("database", "FootprintList size:" + footprintList.size());
        return footprintList;
    }

    /**
     * 获取足迹列表-分页
     */
    public static RealmResults<FootprintRecord> getFootprintPage(int position) {
        Realm realm = Realm.getDefaultInstance();
        if (realm.isClosed()) return null;
        String userId = UserUtils.getUserId();
        RealmResults<FootprintRecord> footprintList = realm.where(FootprintRecord.class).equalTo("qmi_id", userId).sort("qah_save_time", Sort.DESCENDING).findAll();
        Log.d("database", "FootprintList size:" + footprintList.size());
        Date startDate, endDate;
        // If position is at or past the list size, the whole list is returned unchanged.
        if (position >= footprintList.size()) return footprintList;
        startDate = footprintList.get(0).getSaveTime();
        // Otherwise the save times of the first record and of the record at index position - 1
        // mark the ends of the page. With position 10, the query below returns records saved
        // between the tenth newest and the newest.
        endDate = footprintList.get(position - 1).getSaveTime();
        Log.d("database", "FootprintList startDate:" + startDate + "endDate:" + endDate);
        // Realm's between takes the lower bound first, so the older endDate comes before
        // startDate.
        return realm.where(FootprintRecord.class).equalTo("qmi_id", userId).sort("qah_save_time", Sort.DESCENDING).between("qah_save_time", endDate, startDate).findAll();
    }

    /**
     * 保存推送消息
     *
     * @param messageRecord
     */
    public static void saveMessage(final MessageRecord messageRecord) {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Replaces any stored message with the same qam_id, read_flg and read time
                // included, with the values in the passed record.
                realm.copyToRealmOrUpdate(messageRecord, new ImportFlag[0]);
            }
        });
    }

    /**
     * 获取未读消息个数
     */
    public static int countUnreadMessages() {
        Realm realm = Realm.getDefaultInstance();
        // A closed instance returns 0 without running a query.
        if (realm.isClosed()) return 0;
        // A message counts as unread only when read_flg is exactly "N"; a null value or any other
        // value is not counted.
        RealmResults<MessageRecord> messageList = realm.where(MessageRecord.class).equalTo("read_flg", "N").findAll();
        Log.d("database", "message count:" + messageList.size());
        return messageList.size();
    }

    /**
     * 获取推送消息列表
     */
    public static RealmResults<MessageRecord> getMessageList() {
        Realm realm = Realm.getDefaultInstance();
        if (realm.isClosed()) return null;
        // Sorts on the qam_time string, descending.
        RealmResults<MessageRecord> messageList = realm.where(MessageRecord.class).sort("qam_time", Sort.DESCENDING).findAll();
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
        final Realm realm = Realm.getDefaultInstance();
        if (realm.isClosed()) return;
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                MessageRecord messageRecord = realm.where(MessageRecord.class).equalTo("qam_id", qamId).findFirst();
                // An id that is not stored is ignored, and the transaction commits with no change.
                if (messageRecord == null) return;
                messageRecord.setReadFlag("Y");
                // The read time is stamped on every call, even if the message was already read.
                messageRecord.setReadTime(DateUtils.now());
            }
        });
    }

    /**
     * 标记本地全部已读消息
     */
    public static void markAllMessagesRead() {
        Log.d("database", "---->set all messages readed");
        final Realm realm = Realm.getDefaultInstance();
        if (realm.isClosed()) return;
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only messages still at "N" are changed, so messages read earlier keep their
                // original read time.
                RealmResults<MessageRecord> messageList = realm.where(MessageRecord.class).equalTo("read_flg", "N").findAll();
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
        final Realm realm = Realm.getDefaultInstance();
        if (realm.isClosed()) return;
        // The query runs before the transaction starts. The live results are then deleted inside
        // the transaction.
        final RealmResults<MessageRecord> messageRecords = realm.where(MessageRecord.class).equalTo("read_flg", "Y").findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                messageRecords.deleteAllFromRealm();
                Log.d("database", "---->delete success:" + messageRecords.size());
            }
        });
    }

    /**
     * 测试：记录本地全部消息
     */
    public static void logAllMessages() {
        Realm realm = Realm.getDefaultInstance();
        if (realm.isClosed()) return;
        RealmResults<MessageRecord> messageList = realm.where(MessageRecord.class).sort("qam_time", Sort.DESCENDING).findAll();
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

    /**
     * Deletes every message and every footprint within one explicit transaction.
     */
    public void clearAllTables() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(MessageRecord.class).findAll().deleteAllFromRealm();
        realm.where(FootprintRecord.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    /**
     * Returns the first message whose column equals the value, or null if there is none. The field
     * argument must be a stored column name such as "read_flg".
     */
    public Object queryMessage(String field, String value) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        MessageRecord object = realm.where(MessageRecord.class).equalTo(field, value).findFirst();
        realm.commitTransaction();
        return object;
    }

    /**
     * 将已读消息再次标记为已读，并记录成功或失败
     */
    public void markReadMessagesAsync() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The block runs on a background thread with its own Realm instance, and the success and
        // error callbacks only write to the log.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<MessageRecord> records = realm.where(MessageRecord.class).equalTo("read_flg", "Y").findAll();
                for (int i = 0; i < records.size(); i++) {
                    records.get(i).setReadFlag("Y");
                }
                Log.d("------>", records.toString() + " :setDBMessageAllReaded");
            }
        }, new Realm.Transaction.OnSuccess() {

            @Override
            public void onSuccess() {
                Log.d("------", "modify successed");
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Log.d("------", "modify failed");
            }
        });
        realm.commitTransaction();
    }

    /**
     * 记录 qam_id 为 0 的消息
     */
    public void logFirstMessage() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Looks up the message whose qam_id is 0 and logs it; no field is changed.
                MessageRecord records = realm.where(MessageRecord.class).equalTo("qam_id", 0).findFirst();
                Log.d("------", records.toString());
            }
        }, new Realm.Transaction.OnSuccess() {

            @Override
            public void onSuccess() {
                Log.d("------", "modify successed");
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Log.d("------", "modify failed");
            }
        });
        realm.commitTransaction();
    }

    /**
     * 删除第一条已读消息，再删除全部已读消息
     */
    public static void deleteFirstReadMessage() {
        Realm realm = Realm.getDefaultInstance();
        // The read messages are collected before the transaction begins, and the live results are
        // updated by the deletions below.
        RealmResults<MessageRecord> messageRecords = realm.where(MessageRecord.class).equalTo("read_flg", "Y").findAll();
        realm.beginTransaction();
        messageRecords.get(0).deleteFromRealm();
        messageRecords.deleteAllFromRealm();
        Log.d("------", messageRecords.toString());
        realm.commitTransaction();
    }

    /**
     * 删除全部足迹
     */
    public static void deleteAllFootprints() {
        Realm realm = Realm.getDefaultInstance();
        if (realm.isClosed()) return;
        // The deletion runs asynchronously, so footprints may still be readable just after this
        // method returns.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(FootprintRecord.class).findAll().deleteAllFromRealm();
            }
        });
    }
}
