/*
 * Shows the message centre as four rows (order, fans, service and promotion), each with an unread
 * badge. TYPES, LOGIN_TAGS, ROW_IDS and COUNT_IDS are parallel arrays indexed by row, so a new row
 * needs an entry at the same index in all four. Counts are refreshed on every onResume: the
 * promotion badge from RealmDao and the other three from one server request. Tapping a row opens
 * its message list, or sends a logged-out user to registration with that row's login tag.
 */
package com.melvivan.anaemall.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lanvomex.baseui.ui.HHBaseActivity;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.activity.msg.NewUserMessageListActivity;
import com.melvivan.anaemall.bean.MsgListCountBean;
import com.melvivan.anaemall.db.RealmDao;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.UserUtils;

import java.util.Map;

/**
 * 消息中心：订单、粉丝、服务、促销消息，各带未读数
 */
public class UserMessageNewActivity extends HHBaseActivity implements View.OnClickListener {
    /**
     * Index 0 order, 1 fans, 2 service, 3 promotion; each value is also the message type handed to
     * NewUserMessageListActivity.
     */
    private static final String[] TYPES = {"dd", "fs", "gs", "hd"};
    /** The login tags LoginHelper routes to each list after login; promotions need no login. */
    private static final String[] LOGIN_TAGS = {"msg_order", "msg_fans", "msg_service", null};
    private static final int[] ROW_IDS = {R.id.rl_msg_center_dd, R.id.rl_msg_center_fs,
            R.id.rl_msg_center_gs, R.id.rl_msg_center_hd};
    private static final int[] COUNT_IDS = {R.id.tv_msg_center_dd_count, R.id.tv_msg_center_fs_count,
            R.id.tv_msg_center_gs_count, R.id.tv_msg_center_hd_count};

    /**
     * Kept so that initListeners can find the row views.
     */
    private View contentView;
    /**
     * Badge views by row index, filled in createContentView.
     */
    private final TextView[] countTexts = new TextView[TYPES.length];

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserMessageNewActivity.class));
    }

    @Override
    public View createContentView() {
        contentView = View.inflate(getHostContext(), R.layout.activity_user_message_new, null);
        for (int i = 0; i < TYPES.length; i++) {
            countTexts[i] = findView(contentView, COUNT_IDS[i]);
        }
        return contentView;
    }

    @Override
    public void initValues() {
        setTitleRes(R.string.msg_center_title);
    }

    @Override
    public void initListeners() {
        for (int rowId : ROW_IDS) {
            contentView.findViewById(rowId).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the page comes back, so badges update after a list has been read.
        loadUnreadCounts();
    }

    private void loadUnreadCounts() {
        // The promotion count is local, so it shows even when the request below fails.
        showCount(3, RealmDao.countUnreadMessages());
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_id", UserUtils.getUserId());
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMessageApi().countUnreadMessageList(params),
                new CommonObserver<CommonEntity<MsgListCountBean>>() {
                    @Override
                    public void onNext(CommonEntity<MsgListCountBean> entity) {
                        super.onNext(entity);
                        // On an error or a non-"0000" response, the three server badges keep their
                        // last values.
                        if (entity.status != null && "0000".equals(entity.status.code) && entity.data != null) {
                            showCount(0, entity.data.dd);
                            showCount(1, entity.data.fs);
                            showCount(2, entity.data.gs);
                        }
                    }
                });
    }

    private void showCount(int index, int count) {
        // Zero or less hides the badge; for example 5 shows "5" and 150 shows "99+".
        countTexts[index].setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        countTexts[index].setText(count > 99 ? "99+" : String.valueOf(count));
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < ROW_IDS.length; i++) {
            // A null tag skips the login check, so that row always opens its list.
            if (ROW_IDS[i] == v.getId() && LOGIN_TAGS[i] != null && !UserUtils.isLogin()) {
                // A logged-out user is sent to registration with the row's tag instead of the
                // list.
                RegisterActivity.start(this, LOGIN_TAGS[i], false);
            } else if (ROW_IDS[i] == v.getId()) {
                NewUserMessageListActivity.start(this, TYPES[i]);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
