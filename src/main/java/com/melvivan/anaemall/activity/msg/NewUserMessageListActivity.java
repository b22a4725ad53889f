/*
 * Lists a user's messages of one category, chosen by the msgType code passed through start. Codes
 * "dd" and "gs" share the order/service adapter, "xt" uses the system adapter, "hd" reads
 * promotions from a local Realm store instead of the server, and "fs" sets only a title and empty
 * tip. Server-backed types are loaded by loadMessages and drawn by showMessages. For "hd",
 * initBaseViews draws the list, and it runs again on each ResetEvent delivered on the main thread.
 * The title bar's right text works as a delete-read button: for "hd" it deletes locally, otherwise
 * it asks the server and clears the list on success.
 */
package com.melvivan.anaemall.activity.msg;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvomex.baseui.util.LoadingHelper;
import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.message.OrderServiceMsgListAdapter;
import com.melvivan.anaemall.adapter.message.PromotionMsgListAdapter;
import com.melvivan.anaemall.adapter.message.SystemMsgListAdapter;
import com.melvivan.anaemall.db.MessageRecord;
import com.melvivan.anaemall.db.RealmDao;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.UserMessageListEntity;
import com.melvivan.anaemall.callback.OnDialogButtonClickListener;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.ResourceUtils;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.ResetEvent;
import com.melvivan.anaemall.utils.event.CountEvent;
import com.melvivan.anaemall.utils.DialogUtils;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.TrackUtils;
import com.melvivan.anaemall.utils.UserUtils;

import io.realm.RealmResults;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新版用户消息列表
 */
public class NewUserMessageListActivity extends HHBaseDataActivity {

  @BindView(R.id.recycler_view)
  XRecyclerView recyclerView;
  @BindView(R.id.msg_none_layout)
  LinearLayout msgNoneLayout;
  @BindView(R.id.msg_none_tip)
  TextView msgNoneTipTxt;
  @BindView(R.id.msg_none)
  TextView msgNoneTxt;
  @BindView(R.id.delete_read_loading)
  ImageView loadImageView;

  /**
   * Category code read from the intent in onPageLoad. initValues, onResume and every helper branch
   * on it.
   */
  private String msgType;
  /**
   * Last non-empty list from the server. It stays null until a load returns items and is emptied
   * after a successful delete.
   */
  private List<UserMessageListEntity> msgList;

  private OrderServiceMsgListAdapter orderAdapter;
  private PromotionMsgListAdapter promotionAdapter;
  private SystemMsgListAdapter systemAdapter;

  private String pageTitle;
  private String enterTime;

  /**
   * Entry point; the extra key must match the one read in onPageLoad.
   */
  public static void start(Context context, String msgType) {
    Intent intent = new Intent(context, NewUserMessageListActivity.class);
    intent.putExtra("intent_msg_type_new", msgType);
    context.startActivity(intent);
  }

  @Override
  public void onPageLoad() {
    Intent intent = getIntent();
    if (intent != null) {
      msgType = intent.getStringExtra("intent_msg_type_new");
    }
  }

  @Override
  public View createContentView() {
    return LayoutInflater.from(getBaseContext())
        .inflate(R.layout.new_activity_user_message_list, null);
  }

  @Override
  public void initValues() {
    //注册EvenBus
    EventBusHelper.registerEvent(this);
    ButterKnife.bind(this);

    {
      /*设置删除已读按钮*/
      TextView deleteReadBtn = ((TitleTopView) getTopManager().getTopView()).getRightTextView();
      // Reuses the title bar's right text view as the delete-read button.
      deleteReadBtn.setText(ResourceUtils.getString(R.string.msg_delete_readed));
      deleteReadBtn.setTextColor(ResourceUtils.getColor(R.color.black));
      deleteReadBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The confirm dialog opens only when there is something to delete, either stored
          // promotions or server messages.
          if ((null != realmMsgList && 0 != realmMsgList.size()) || (null != msgList && 0 != msgList
              .size())) {
            DialogUtils.showStyledTipDialogDefault(getHostContext(), getHostContext().getString(
                R.string.delete_all_readed_tip),
                new OnDialogButtonClickListener() {
                  @Override
                  public void onButtonClick(Dialog dialog, View view) {
                    // Promotions are deleted from the local store and the list is rebuilt in the
                    // same call, so the loading indicator is on only while that runs.
                    if (msgType.equalsIgnoreCase("hd")) {
                      LoadingHelper.setLoading(loadImageView, true);
                      RealmDao.deleteReadMessages();
                      initBaseViews();
                      LoadingHelper.setLoading(loadImageView, false);
                    } else {
                      if (msgList != null && msgList.size() != 0) {
                        deleteReadMessages();
                      }
                    }
                    dialog.dismiss();
                  }
                },
                new OnDialogButtonClickListener() {
                  @Override
                  public void onButtonClick(Dialog dialog, View view) {
                    dialog.dismiss();
                  }
                },
                true,
                "确认", "取消", getResources().getColor(R.color.black_text));
          }
        }
      });
    }

    recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
    pageTitle = getString(R.string.msg_list_title);
    // Example: "gs" sets the service title but reuses the order adapter. An unknown code keeps the
    // generic title from the line above.
    switch (msgType) {
      case "dd":
        pageTitle = getString(R.string.msg_order_title_new);
        orderAdapter = new OrderServiceMsgListAdapter(this);
        recyclerView.setAdapter(orderAdapter);
        break;
      case "hd":
        pageTitle = getString(R.string.msg_promotional_title_new);
        promotionAdapter = new PromotionMsgListAdapter(this);
        recyclerView.setAdapter(promotionAdapter);
        break;
      case "xt":
        pageTitle = getString(R.string.msg_system_title_new);
        systemAdapter = new SystemMsgListAdapter(this);
        recyclerView.setAdapter(systemAdapter);
        break;
      case "gs":
        pageTitle = getString(R.string.msg_service_title_new);
        orderAdapter = new OrderServiceMsgListAdapter(this);
        recyclerView.setAdapter(orderAdapter);
        break;
      case "fs":
        pageTitle = getString(R.string.msg_fans_title_new);
        break;
      default:
        break;
    }

    setTitleText(pageTitle);
    // Promotions are local, so the page is marked loaded at once; other types wait for
    // loadMessages to set the load state.
    if (msgType.equalsIgnoreCase("hd")) {
      showLoadState(HHLoadState.SUCCESS);
      initBaseViews();
    } else {
      loadMessages();
    }
    // Pull-to-refresh is off; lists are refreshed in onResume instead.
    recyclerView.setPullRefreshEnabled(false);
    //发送消息数为0的事件
    EventBusHelper.postStickyEvent(new CountEvent(0));
  }

  /*删除已读消息*/
  private void deleteReadMessages() {
    // Asks the server to delete the read messages of this category, sending the code under
    // qmm_send_status.
    Map<String, String> requestMap = ApiClient.getCommonParams();
    requestMap.put("qmm_send_status", msgType);

    RequestUtils
        .subscribeThrottled(DaySeaAmoyApplication.getInstance().getMessageApi().deleteLookedMessages(requestMap),
            new CommonObserver() {
              @Override
              public void onNext(Object o) {
                super.onNext(o);
                CommonEntity<Object> entity = (CommonEntity<Object>) o;
                // On success the local list is emptied and handed to the adapter so the rows
                // clear; the empty layout and tip are then shown.
                if (entity.status.code.equals("0000")) {
                  msgList.clear();
                  showMessages(msgList);
                  if (null != msgList && msgList.size() > 0) {
                    msgNoneLayout.setVisibility(View.GONE);
                  } else {
                    msgNoneLayout.setVisibility(View.VISIBLE);
                    showEmptyTip();
                  }

                } else {
                  showToast(entity.status.desc);
                }
              }

              @Override
              public void onCompleted() {
                super.onCompleted();
                // The loading indicator is cleared when the request completes or fails.
                LoadingHelper.setLoading(loadImageView, false);
              }

              @Override
              public void onError(Throwable e) {
                LoadingHelper.setLoading(loadImageView, false);
                e.printStackTrace();
                super.onError(e);
              }
            });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Uses the same branch as initValues, so every return to the page reloads the list.
    if (msgType.equalsIgnoreCase("hd")) {
      showLoadState(HHLoadState.SUCCESS);
      initBaseViews();
    } else {
      loadMessages();
    }
    enterTime = DateUtils.now();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // The page-time event is named after the category title, for example the order title for "dd".
    TrackUtils.trackGamenEvent(pageTitle + "一览画面", enterTime);
    enterTime = DateUtils.now();
  }

  @Override
  public void initListeners() {

  }

  @Override
  protected void onDestroy() {
    //反注册EvenBus
    EventBusHelper.unregisterEvent(this);
    super.onDestroy();
  }

  @Override
  public void handleMessage(Message msg) {

  }

  @Override
  public boolean initTopBar() {
    return false;
  }

  /**
   * Passes the list to the adapter for the category. "hd" falls to default because promotions are
   * drawn by initBaseViews.
   */
  private void showMessages(List<UserMessageListEntity> msgList) {
    switch (msgType) {
      case "dd":
      case "gs":
        orderAdapter.setMessages(msgList, msgType);
        break;
      case "fs":
        // 粉丝消息没有列表适配器
        break;

      case "xt":
        systemAdapter.setMessages(msgList, msgType);
        break;
      default:
        break;
    }
  }

  private void loadMessages() {
    Map<String, String> requestMap = ApiClient.getCommonParams();
    // The category code goes under qmmi_send_status, together with the user id.
    requestMap.put("qmmi_send_status", msgType);
    requestMap.put("qmi_id", UserUtils.getUserId());

    RequestUtils
        .subscribeThrottled(DaySeaAmoyApplication.getInstance().getMessageApi().loadMessageList(requestMap),
            new CommonObserver() {
              @Override
              public void onNext(Object o) {
                super.onNext(o);
                CommonEntity<CommonListBean<List<UserMessageListEntity>>> entity =
                    (CommonEntity<CommonListBean<List<UserMessageListEntity>>>) o;
                showLoadState(HHLoadState.SUCCESS);
                if (entity.status.code.equals("0000")) {
                  // Example: "dd" with three items shows them and hides the empty layout. Null
                  // data, an empty list, or the codes "fs" or "hd" show the empty tip instead, and
                  // msgList keeps its earlier value.
                  if (null != entity.data && null != entity.data.getList() &&
                      entity.data.getList().size() > 0 && !"fs".equals(msgType) && !"hd".equals(msgType)) {
                    msgList = entity.data.getList();
                    showMessages(msgList);
                    msgNoneLayout.setVisibility(View.GONE);
                  } else {
                    msgNoneLayout.setVisibility(View.VISIBLE);
                    showEmptyTip();
                  }

                } else {
                  showToast(entity.status.desc);
                }
              }

              @Override
              public void onError(Throwable e) {
                e.printStackTrace();
                showLoadState(HHLoadState.FAILED);
                super.onError(e);
              }
            });
  }

  /**
   * Only a promotion page reacts to ResetEvent, by reading the local store again.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(ResetEvent event) {
    if (event != null && "hd".equalsIgnoreCase(msgType)) {
      Log.i("chh", "收到消息推送，更新消息");
      initBaseViews();
    }
  }


  /**
   * Fills both empty-state texts for the category; an unknown code leaves them unchanged.
   */
  private void showEmptyTip() {
    switch (msgType) {
      case "dd":
        msgNoneTxt.setText(ResourceUtils.getString(R.string.msg_order_none));
        msgNoneTipTxt.setText(ResourceUtils.getString(R.string.msg_order_none_tip));
        break;
      case "hd":
        msgNoneTxt.setText(ResourceUtils.getString(R.string.msg_promotion_none));
        msgNoneTipTxt.setText(ResourceUtils.getString(R.string.msg_promotion_none_tip));
        break;
      case "gs":
        msgNoneTxt.setText(ResourceUtils.getString(R.string.msg_service_none));
        msgNoneTipTxt.setText(ResourceUtils.getString(R.string.msg_service_none_tip));
        break;
      case "fs":
        msgNoneTxt.setText(ResourceUtils.getString(R.string.msg_fans_none));
        msgNoneTipTxt.setText(ResourceUtils.getString(R.string.msg_fans_none_tip));
        break;
      case "xt":
        msgNoneTxt.setText(ResourceUtils.getString(R.string.msg_system_none));
        msgNoneTipTxt.setText(ResourceUtils.getString(R.string.msg_system_none_tip));
        break;
      default:
        break;
    }
  }

  /**
   * Promotion records last read from Realm; the delete-read button also checks them.
   */
  private RealmResults<MessageRecord> realmMsgList;

  /**
   * Reads the stored promotions, switches the empty layout on or off, and hands the records to the
   * promotion adapter. notifyDataSetChanged runs in both branches, so an emptied store also clears
   * the rows.
   */
  public void initBaseViews() {

    realmMsgList = RealmDao.getMessageList();
    if (null == realmMsgList || 0 == realmMsgList.size()) {
      msgNoneLayout.setVisibility(View.VISIBLE);
      showEmptyTip();

    } else {
      msgNoneLayout.setVisibility(View.GONE);
      promotionAdapter.setPromotions(realmMsgList, msgType);
    }
    promotionAdapter.notifyDataSetChanged();

  }

}
