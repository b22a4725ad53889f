/*
 * Replaces the Polyv live player's control overlay with a two-page pager: a portrait page with a
 * chat board, comment input, emoji panel, goods badge and share button, and an introduction page.
 * connectChat logs into the chat room. Its listener posts status changes and incoming messages to
 * chatHandler, which formats each one and appends it through addChatMessage, trimming old entries.
 * All taps route through onClick, which toggles the keyboard, the emoji panel and the goods popup.
 * It shares bottomPanelShown and keyboardShown with a layout listener that lifts content above the
 * soft keyboard. The host supplies data through setGoodsList, setShareAction and
 * setLiveIntroduction.
 */
package com.melvivan.anaemall.view.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvomex.baseui.util.ToastUtil;
import com.easefun.polyvsdk.live.chat.PolyvChatManager;
import com.easefun.polyvsdk.live.chat.PolyvChatMessage;
import com.easefun.polyvsdk.live.video.IPolyvLiveVideoView;
import com.easefun.polyvsdk.live.video.PolyvLiveMediaController;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.adapter.MediaControllerViewPagerAdapter;
import com.melvivan.anaemall.adapter.polyv.PolyvEmoPagerAdapter;
import com.melvivan.anaemall.adapter.polyv.PolyvEmoGridAdapter;
import com.melvivan.anaemall.adapter.video.LiveTeleCastChatAdapter;
import com.melvivan.anaemall.adapter.video.VideoDetailBuyAdapter;
import com.melvivan.anaemall.bean.VideoDetailBuyListBean;
import com.melvivan.anaemall.utils.EmojiManager;
import com.umeng.socialize.ShareAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifEditText;
import pl.droidsonroids.gif.GifImageSpan;
import pl.droidsonroids.gif.RelativeImageSpan;

/**
 * Implements OnClickListener so every tappable control in both layouts shares the single onClick
 * switch keyed by view id.
 */
public class PolyvPlayerMediaController extends PolyvLiveMediaController implements View.OnClickListener {

    /**
     * 登录中关键字
     */
    private static final int MSG_LOGGING_IN = 12;
    /**
     * 登录成功关键字
     */
    private static final int MSG_LOGIN_SUCCESS = 13;
    /**
     * 接收到聊天消息关键字
     */
    private static final int MSG_CHAT_MESSAGE = 6;
    /**
     * 连接失败关键字
     */
    private static final int MSG_CONNECT_FAILED = 5;
    /**
     * 重连等待关键字
     */
    private static final int MSG_RECONNECTING = 19;
    /**
     * 重连成功关键字
     */
    private static final int MSG_RECONNECT_SUCCESS = 30;

    /**
     * 最大的聊天消息数量
     */
    private static final int MAX_CHAT_MESSAGES = 50;

    /**
     * 总共表情分页数
     */
    private static final int EMO_PAGE_COUNT = 5;

    /**
     * 创建表情span时传入的参数
     */
    private static final int DEFAULT_EMO_SCALE = 3;

    /**
     * 弹窗宽度占屏幕比值的分子，分母为10
     */
    private static final int POPUP_WIDTH_NUMERATOR = 7;

    /**
     * Set by casting the constructor's context, so this view must be created with an Activity
     * context; showGoodsPopup reads the screen width from its window manager.
     */
    private Activity activity;

    /**
     * 视图分页
     */
    private ViewPager mediaViewPager;

    /**
     * 全部布局
     */
    private ConstraintLayout wholeLayout;

    /**
     * 主界面竖屏布局的视图
     */
    private View portView;

    /**
     * 直播介绍视图
     */
    private View detailView;

    /**
     * 主界面的商品橱窗
     */
    private ImageView goodsMarketIcon;

    /**
     * 商品橱窗的商品数量
     */
    private TextView goodsMarketNumView;

    /**
     * 留言板
     */
    private RecyclerView chatRecycler;

    /**
     * 表情切换按钮
     */
    private ImageView emoSwitchIcon;

    /**
     * 发送图标按钮
     */
    private ImageView sendIcon;

    /**
     * 表情页码图标
     */
    private ImageView pageIcon1;
    private ImageView pageIcon2;
    private ImageView pageIcon3;
    private ImageView pageIcon4;
    private ImageView pageIcon5;

    /**
     * 文本输入框
     */
    private GifEditText talkEditText;

    /**
     * 写留言视图
     */
    private TextView writeCommentView;

    /**
     * 分享按钮
     */
    private ImageView shareIcon;

    /**
     * 底部布局
     */
    public RelativeLayout bottomLayout;

    /**
     * 输入框布局
     */
    public LinearLayout chatInputLayout;

    /**
     * 除输入框之外的布局
     */
    private ConstraintLayout allExceptChatInputLayout;

    /**
     * 表情ViewPager
     */
    private ViewPager emoViewPager;

    /**
     * 聊天消息适配器
     */
    private LiveTeleCastChatAdapter chatAdapter;

    /**
     * 当前用户的UserId
     */
    private String selfUserId;

    /**
     * 聊天管理器
     */
    private PolyvChatManager chatManager;

    /**
     * 主界面全局布局空间
     */
    private View mainView;

    private Context context;

    /**
     * 商品列表弹窗
     */
    public PopupWindow goodsPopupWindow;

    /**
     * 商品列表
      */
    private List<VideoDetailBuyListBean> goodsList;

    /**
     * 当前用户的昵称
     */
    private String selfNick;

    public PolyvPlayerMediaController(Context context) {
        this(context, null);
    }

    public PolyvPlayerMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvPlayerMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Throws ClassCastException if the context is not an Activity.
        activity = (Activity) context;
        // Inflating with this as root and attaching returns this, so mainView is the controller
        // itself, which the keyboard listener measures and scrolls.
        mainView = LayoutInflater.from(getContext()).inflate(R.layout.polyv_player_media_controller_main, this);
        // Inflated without a parent; these two views become pages 0 and 1 of mediaViewPager in
        // initListeners.
        portView = LayoutInflater.from(getContext()).inflate(R.layout.polyv_controller_media_port, null);
        detailView = LayoutInflater.from(getContext()).inflate(R.layout.polyv_controller_detail, null);

        // Order matters: initListeners dereferences every field findViews assigns, including
        // detailTitle and detailContent.
        findViews();
        initListeners();

    }

    /**
     * Looks up the pager in mainView and every other control in the detached portView and
     * detailView, because those views are not children of mainView at this point.
     */
    private void findViews() {
        mediaViewPager = mainView.findViewById(R.id.vp_media_controller);
        goodsMarketIcon = portView.findViewById(R.id.iv_goods_market);
        writeCommentView = portView.findViewById(R.id.tv_write_comment);
        shareIcon = portView.findViewById(R.id.iv_share);
        goodsMarketNumView = portView.findViewById(R.id.tv_goods_market_num);
        chatRecycler = portView.findViewById(R.id.rv_chat);
        talkEditText = portView.findViewById(R.id.et_talk);
        chatInputLayout = portView.findViewById(R.id.ll_chat_input);
        sendIcon = portView.findViewById(R.id.iv_send);
        allExceptChatInputLayout = portView.findViewById(R.id.cl_all_except_chat_input);
        emoSwitchIcon = portView.findViewById(R.id.iv_emoswitch);
        bottomLayout = portView.findViewById(R.id.rl_bot);
        emoViewPager = portView.findViewById(R.id.vp_emo);
        pageIcon1 = portView.findViewById(R.id.iv_page1);
        pageIcon2 = portView.findViewById(R.id.iv_page2);
        pageIcon3 = portView.findViewById(R.id.iv_page3);
        pageIcon4 = portView.findViewById(R.id.iv_page4);
        pageIcon5 = portView.findViewById(R.id.iv_page5);
        wholeLayout = portView.findViewById(R.id.cl_whole_layout);
        detailTitle = detailView.findViewById(R.id.tv_detail_title);
        detailContent = detailView.findViewById(R.id.tv_detail_content);
    }

    private void initListeners() {
        // Uniform autosizing lets these labels shrink to fit their bounds; setLiveIntroduction
        // later copies the title's resulting size onto the content.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(writeCommentView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(goodsMarketNumView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(detailTitle, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

        goodsMarketIcon.setOnClickListener(this);
        writeCommentView.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        talkEditText.setOnClickListener(this);
        sendIcon.setOnClickListener(this);
        emoSwitchIcon.setOnClickListener(this);

        // 除输入框以外的点击事件
        wholeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On any finger-down in the whole portrait layout, closes the keyboard, emoji
                // panel and input row; returning false lets the touch still reach the child under
                // the finger.
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    bottomPanelShown = false;
                    hideKeyboard();
                    bottomLayout.setVisibility(View.GONE);
                    chatInputLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // 键盘弹出事件
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Measures how much of this view the soft keyboard covers as view height minus
                // visible window height, e.g. 1920 - 1200 = 720 pixels.
                Rect r = new Rect();
                mainView.getWindowVisibleDisplayFrame(r);
                int screenHeight = mainView.getHeight();
                int heightDifference = screenHeight - (r.bottom - r.top);

                // A difference above 100 pixels is treated as an open keyboard, and content is
                // scrolled up by that amount to keep the input row visible; smaller gaps restore
                // the unscrolled position.
                if (heightDifference > 100) {
                    mainView.scrollTo(0, heightDifference);
                    allExceptChatInputLayout.scrollTo(0, heightDifference);
                } else {
                    mainView.scrollTo(0, 0);
                    allExceptChatInputLayout.scrollTo(0, 0);
                    // When the keyboard has closed after the emoji switch was tapped, the emoji
                    // panel is revealed here.
                    if (bottomPanelShown) {
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // 消息板
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        chatRecycler.setLayoutManager(linearLayoutManager);
        // Starts with an empty list; entries are only appended through addChatMessage.
        chatAdapter = new LiveTeleCastChatAdapter(context, new ArrayList<>());
        chatRecycler.setAdapter(chatAdapter);

        // 主页分页
        List<View> viewList = new ArrayList<>();
        // Page order fixes the indexes: the portrait controls are page 0 and the live introduction
        // is page 1.
        viewList.add(portView);
        viewList.add(detailView);
        MediaControllerViewPagerAdapter adapter = new MediaControllerViewPagerAdapter(viewList);
        mediaViewPager.setAdapter(adapter);

        // 表情Grid视图分页
        List<View> emoViewList = new ArrayList<>();
        // Builds EMO_PAGE_COUNT grids, each showing its own 21-key slice of the emoji map.
        for (int i = 0; i < EMO_PAGE_COUNT; i++) {
            emoViewList.add(createEmoPage(i));
        }
        PolyvEmoPagerAdapter emoPageAdapter = new PolyvEmoPagerAdapter(emoViewList, getContext());
        emoViewPager.setAdapter(emoPageAdapter);
        emoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Clears every indicator dot, then selects the one for the new page; positions
                // outside 0 to 4 leave none selected.
                resetEmoSelection();
                switch (position) {
                    case 0:
                        pageIcon1.setSelected(true);
                        break;
                    case 1:
                        pageIcon2.setSelected(true);
                        break;
                    case 2:
                        pageIcon3.setSelected(true);
                        break;
                    case 3:
                        pageIcon4.setSelected(true);
                        break;
                    case 4:
                        pageIcon5.setSelected(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Marks the first dot by hand because the page-change listener is not called for the
        // initial page.
        pageIcon1.setSelected(true);
        pageIcon1.setOnClickListener(this);
        pageIcon2.setOnClickListener(this);
        pageIcon3.setOnClickListener(this);
        pageIcon4.setOnClickListener(this);
        pageIcon5.setOnClickListener(this);
    }

    /**
     * The SDK's show, hide and attach hooks are empty and isShowing always reports true, so the
     * overlay stays visible and is driven only by its own controls.
     */
    @Override
    public void hide() {
    }

    @Override
    public boolean isShowing() {
        return true;
    }

    @Override
    public void release() {
    }

    /**
     * Does nothing when connectChat was never called.
     */
    @Override
    public void destroy() {
        if (chatManager != null) {
            chatManager.disconnect();
            chatManager.setOnChatManagerListener(null);
        }
    }

    @Override
    public void setAnchorView(View view) {

    }

    @Override
    public void setMediaPlayer(IPolyvLiveVideoView player) {

    }

    @Override
    public void show(int bitrate) {
    }

    @Override
    public void show() {
    }

    /**
     * 是否底部面板在显示
     */
    public boolean bottomPanelShown;

    @Override
    public void onClick(View v) {
        // Cleared on every click, so only the emoji switch, which sets it back to true, leaves the
        // emoji panel pending for the keyboard listener.
        bottomPanelShown = false;
        switch (v.getId()) {
            case R.id.iv_emoswitch:
                hideKeyboard();
                bottomPanelShown = true;
                // hideKeyboard clears keyboardShown whenever an input manager is available, so in
                // that case the panel appears at once; otherwise the layout listener shows it once
                // the keyboard is gone.
                if (!keyboardShown) {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Dot taps only move the pager; its page-change listener then updates which dot is
            // selected.
            case R.id.iv_page1:
                emoViewPager.setCurrentItem(0);
                break;
            case R.id.iv_page2:
                emoViewPager.setCurrentItem(1);
                break;
            case R.id.iv_page3:
                emoViewPager.setCurrentItem(2);
                break;
            case R.id.iv_page4:
                emoViewPager.setCurrentItem(3);
                break;
            case R.id.iv_page5:
                emoViewPager.setCurrentItem(4);
                break;
            // Tapping the text field swaps the emoji panel for the keyboard.
            case R.id.et_talk:
                bottomLayout.setVisibility(View.GONE);
                showKeyboard();
                break;
            case R.id.iv_send:
                sendMessage();
                break;
            case R.id.iv_goods_market:
                hideKeyboard();
                chatInputLayout.setVisibility(View.GONE);
                // A null or empty list only shows a toast; otherwise the popup opens and five
                // portrait controls stay hidden until its dismiss listener restores them.
                if (goodsList == null || goodsList.size() == 0) {
                    ToastUtil.makeText(context, "没有可以购买的商品").show();
                } else {
                    showGoodsPopup();
                    goodsMarketIcon.setVisibility(GONE);
                    writeCommentView.setVisibility(GONE);
                    shareIcon.setVisibility(GONE);
                    goodsMarketNumView.setVisibility(GONE);
                    chatRecycler.setVisibility(GONE);
                }
                break;
            case R.id.iv_share:
                hideKeyboard();
                chatInputLayout.setVisibility(View.GONE);
                // Does nothing until setShareAction has supplied an action.
                if (shareAction != null) {
                    shareAction.open();
                }
                break;
            case R.id.tv_write_comment:
                // The row is shown and the field focused before asking for the keyboard, since
                // showSoftInput acts on a focused view.
                chatInputLayout.setVisibility(View.VISIBLE);
                talkEditText.requestFocus();
                showKeyboard();
                break;
        }
    }

    /**
     * Created during construction and bound to that thread's Looper, so chat manager callbacks
     * posted from any thread are formatted and added to the list on that thread.
     */
    private Handler chatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (this) {
                // Message codes and chat types without a case keep this empty string, which is
                // still added as a list entry.
                Object msgObj = "";
                switch (msg.what) {
                    case MSG_CONNECT_FAILED:
                        // Only the failure code carries a payload, the ConnectStatus whose
                        // description is shown in parentheses.
                        msgObj = "连接失败(" + ((PolyvChatManager.ConnectStatus) msg.obj).getDescribe() + ")";
                        break;
                    case MSG_LOGGING_IN:
                        msgObj = "正在登录中...";
                        break;
                    case MSG_LOGIN_SUCCESS:
                        msgObj = "登录成功";
                        break;
                    case MSG_RECONNECTING:
                        msgObj = "正在重连中...";
                        break;
                    case MSG_RECONNECT_SUCCESS:
                        msgObj = "重连成功";
                        break;
                    case MSG_CHAT_MESSAGE:
                        PolyvChatMessage message = (PolyvChatMessage) msg.obj;
                        // Type 1 shows as "nick: text" and type 0 as selfNick plus "(自己): text";
                        // the prefix up to and including the colon gets the highlight colour, e.g.
                        // for nick "ab" the span covers characters 0 to 3.
                        if (message.getChatType() == 1) {
                            SpannableString ss = new SpannableString(message.getUser().getNick() + ": " + message.getValues()[0]);
                            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#f6d240")), 0, (message.getUser().getNick() + ":").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            msgObj = ss;
                        } else if (message.getChatType() == 0) {
                            SpannableString ss = new SpannableString(selfNick + "(自己): " + message.getValues()[0]);
                            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#f6d240")), 0, (selfNick + "(自己):").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            msgObj = ss;
                        } else if (message.getChatType() == 2) {
                            // Type 2 is a room event: kick and mute name the target, marked as
                            // self when there is no user or its id equals selfUserId; the room
                            // flag toggles open or closed text, and the notice is prefixed.
                            // Unknown event names leave the empty string.
                            switch (message.getEvent()) {
                                case "KICK":
                                    String kkNick = "";
                                    if (message.getUser() != null && !"".equals(message.getUser()))
                                        kkNick = message.getUser().getNick();
                                    else
                                        kkNick = selfNick;
                                    msgObj = (message.getUser() == null || message.getUser().getUserId().equals(selfUserId) ? kkNick + "(自己)" : kkNick) + "被踢";
                                    break;
                                case "SHIELD":
                                    String gNick = "";
                                    if (message.getUser() != null && !"".equals(message.getUser()))
                                        gNick = message.getUser().getNick();
                                    else
                                        gNick = selfNick;
                                    msgObj = (message.getUser() == null || message.getUser().getUserId().equals(selfUserId) ? gNick + "(自己)" : gNick) + "被禁言";
                                    break;
                                case "CLOSEROOM":
                                    msgObj = message.getValue().isClosed() ? "聊天室关闭" : "聊天室开启";
                                    break;
                                case "GONGGAO":
                                    msgObj = "公告 " + message.getContent();
                                    break;
                            }
                        }
                        break;
                }
                // Every handled message, status text included, becomes exactly one entry in the
                // chat list.
                addChatMessage(msgObj);
            }
        }
    };

    /**
     * 添加「界面上显示的」聊天信息
     */
    private void addChatMessage(Object object) {
        // Notifies the insert at the last index, then follows and trims only when
        // canScrollVertically(1) reports nothing further below; otherwise the list keeps its
        // position and is not trimmed.
        chatAdapter.addMessage(object);
        chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
        if (!chatRecycler.canScrollVertically(1)) {
            chatRecycler.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            if (chatAdapter.getItemCount() > MAX_CHAT_MESSAGES) {
                // Example: with 51 entries the loop runs while i < count - 50, removing index 0
                // once and leaving 50.
                for (int i = 0; i < chatAdapter.getItemCount() - MAX_CHAT_MESSAGES; i++) {
                    chatAdapter.removeMessage(i);
                    chatAdapter.notifyItemRemoved(i);
                }
            }
        }
    }

    /**
     * Builds a fresh popup on each call and stores it in goodsPopupWindow; onClick has already
     * checked that goodsList is non-empty.
     */
    private void showGoodsPopup() {
        View popupView = LayoutInflater.from(context).inflate(R.layout.live_tele_cast_popup_window_layout, null, false);
        TextView tvTitle = popupView.findViewById(R.id.tv_title);
        tvTitle.setText("全部商品" + goodsList.size());
        // Sets the size in raw pixels taken from a dimension resource, so it is not scaled a
        // second time as sp.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_20sp));
        ListView lvGoods = popupView.findViewById(R.id.lv_goods_list);
        VideoDetailBuyAdapter videoDetailBuyAdapter = new VideoDetailBuyAdapter(context, goodsList);
        lvGoods.setAdapter(videoDetailBuyAdapter);
        goodsPopupWindow = new PopupWindow();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Seven tenths of the screen width with integer division, e.g. 1080 * 7 / 10 = 756 pixels.
        goodsPopupWindow.setWidth(screenWidth * POPUP_WIDTH_NUMERATOR / 10);
        goodsPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        goodsPopupWindow.setContentView(popupView);
        // A fully transparent background together with outside touchability lets a tap outside the
        // popup dismiss it, which runs the listener below.
        goodsPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        goodsPopupWindow.setOutsideTouchable(true);
        goodsPopupWindow.setAnimationStyle(R.style.animTranslate);
        goodsPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores exactly the five views onClick hid when the popup opened.
                goodsMarketIcon.setVisibility(VISIBLE);
                writeCommentView.setVisibility(VISIBLE);
                shareIcon.setVisibility(VISIBLE);
                goodsMarketNumView.setVisibility(VISIBLE);
                chatRecycler.setVisibility(VISIBLE);
            }
        });
        goodsPopupWindow.showAtLocation(this, Gravity.BOTTOM, 0, 0);

        lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen for the tapped item's goods id; position indexes
                // goodsList, the same list the adapter displays.
                GoodsDetailActivity.start2(context, "P", String.valueOf(goodsList.get(position).getQgi_id()), "");
            }
        });
    }

    /**
     * Stores the list for the goods popup and updates the badge: hidden for null or empty, the
     * count up to 99, "99+" above that, e.g. 150 items show "99+" and 42 show "42".
     */
    public void setGoodsList(List<VideoDetailBuyListBean> goodsList) {
        this.goodsList = goodsList;
        if (goodsList == null || goodsList.size() == 0) {
            goodsMarketNumView.setVisibility(GONE);
        } else {
            goodsMarketNumView.setVisibility(VISIBLE);
            if (goodsList.size() > 99) {
                goodsMarketNumView.setText("99+");
            } else {
                goodsMarketNumView.setText(String.valueOf(goodsList.size()));
            }
        }
    }

    public void connectChat(String userId, String channelId, String roomUserTwo) {
        // Must run before sendMessage, which uses chatManager without a null check; the user id is
        // kept to recognise own kick and mute events.
        selfUserId = userId;
        // 连接聊天室
        chatManager = new PolyvChatManager();
        // The third argument is both the nickname used to label own messages and the name passed
        // to login.
        selfNick = roomUserTwo;
        chatManager.setOnChatManagerListener(new PolyvChatManager.ChatManagerListener() {
            @Override
            public void connectStatus(PolyvChatManager.ConnectStatus connectStatus) {
                // Maps each connection status to a handler code; statuses without a case are
                // ignored.
                switch (connectStatus) {
                    case DISCONNECT:
                        chatHandler.sendMessage(chatHandler.obtainMessage(MSG_CONNECT_FAILED, connectStatus));
                        break;
                    case LOGINING:
                        chatHandler.sendEmptyMessage(MSG_LOGGING_IN);
                        break;
                    case LOGINSUCCESS:
                        chatHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                        break;
                    case RECONNECTING:
                        chatHandler.sendEmptyMessage(MSG_RECONNECTING);
                        break;
                    case RECONNECTSUCCESS:
                        chatHandler.sendEmptyMessage(MSG_RECONNECT_SUCCESS);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void receiveChatMessage(PolyvChatMessage polyvChatMessage) {
                // Incoming messages are only forwarded here; chatHandler does all formatting and
                // view updates.
                Message handlerMessage = chatHandler.obtainMessage();
                handlerMessage.obj = polyvChatMessage;
                handlerMessage.what = MSG_CHAT_MESSAGE;
                chatHandler.sendMessage(handlerMessage);
            }
        });
        chatManager.login(userId, channelId, roomUserTwo);
    }

    /**
     * 分享操作类
     */
    private ShareAction shareAction;
    public void setShareAction(ShareAction shareAction) {
        this.shareAction = shareAction;
    }

    /**
     * 直播详情
     */
    private TextView detailTitle;
    private TextView detailContent;

    /**
     * Copies the title's current pixel size, which autosizing may have shrunk, so the content text
     * matches it.
     */
    public void setLiveIntroduction(String content) {
        detailContent.setText(content);
        detailContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailTitle.getTextSize());
    }

    /**
     * 输入法显示状态（true是显示）
     */
    private boolean keyboardShown;

    /**
     * keyboardShown only records what these two methods requested; nothing else in the class
     * updates it when the keyboard closes another way.
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(talkEditText, 0);
            keyboardShown = true;
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(talkEditText.getWindowToken(), 0);
            keyboardShown = false;
        }
    }

    /**
     * 产生一个表情页
     *
     * @param pagePos 第几页表情
     */
    private View createEmoPage(int pagePos) {
        // Each page inflates its own grid and shows a 21-key slice of the emoji map's keys, e.g.
        // page 2 shows keys 42 to 62.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.polyv_gridview_emo, null);
        GridView gridViewEmo = view.findViewById(R.id.gv_emo);

        final List<String> emoKeys = new ArrayList<>();
        emoKeys.addAll(EmojiManager.getInstance().getEmoMap().keySet());
        // The map must hold at least (pagePos + 1) * 21 keys, 105 for the last page, or subList
        // throws; the slice order follows the key set's iteration order.
        final List<String> pageEmos = emoKeys.subList(pagePos * 21, (pagePos + 1) * 21);

        gridViewEmo.setAdapter(new PolyvEmoGridAdapter(pageEmos, getContext()));
        gridViewEmo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell, index 20, acts as backspace, so the key at that position is never
                // inserted.
                if (position == pageEmos.size() - 1) {
                    /**
                     *  判断是否点击删除键
                     * */
                    deleteEmo();
                } else { /**
                 * 插入选中的表情
                 * */
                    insertEmo(pageEmos.get(position));
                }
            }
        });

        return view;
    }

    /**表情代码长度*/
    private int emoLength;

    /**
     * 删除表情的方法
     */
    private void deleteEmo() {
        // Deletes the selection if there is one; otherwise removes a whole emoji code that ends at
        // the cursor, or else a single character. Nothing happens at position 0.
        int start = talkEditText.getSelectionStart();
        int end = talkEditText.getSelectionEnd();
        if (end > 0) {
            if (start != end) {
                talkEditText.getText().delete(start, end);
            } else {
                // isEmoAtCursor must run immediately before, because it sets the emoLength used in
                // the delete.
                if (isEmoAtCursor(end)) {
                    talkEditText.getText().delete(end-emoLength, end);
                } else {
                    talkEditText.getText().delete(end - 1, end);
                }
            }
        }
    }

    /**
     * 判断光标左边是否为一个完整的表情代码：
     * 1.以"]"闭合且"]"紧挨光标
     * 2.存在"["且两者的位置相差不小于2
     * 3.该代码存在对应的表情
     * 是表情时记录其长度，以便一次删除整个表情
     *
     * @param end 光标位置
     */
    private boolean isEmoAtCursor(int end) {
        // Example: text "x[ab]" with end 5 finds "]" at 4, which is end - 1, and "[" at 1, a gap
        // of 3, so "[ab]" of length 4 is looked up; if it has a resource, deleteEmo removes
        // characters 1 to 5.
        Editable talkText = talkEditText.getText();
        String emoStr = talkText.subSequence(0, end).toString();
        int i = emoStr.lastIndexOf("]");
        int openIndex = emoStr.lastIndexOf("[");
            if (i == end - 1 && openIndex >= 0 && i - openIndex >= 2) {
                String substring = emoStr.substring(openIndex);
                emoLength = substring.length();
                // A result of -1 means the code has no emoji, so the cursor text is treated as
                // plain characters.
                if(EmojiManager.getInstance().getEmoResId(substring) != -1) {
                    return true;
                }
            }
        return false;

    }

    /**
     * 插入选中的表情
     */
    private void insertEmo(String emoKey) {
        // The span covers the whole key text, so the field keeps the key characters while showing
        // one image; this lets isEmoAtCursor and deleteEmo treat it as one unit.
        SpannableStringBuilder spanned = new SpannableStringBuilder(emoKey);
        int textSize = (int) talkEditText.getTextSize();
        Drawable drawable;
        RelativeImageSpan imageSpan;
        // Tries an animated GIF first and falls back to a static drawable of the same resource if
        // it cannot be read as one.
        try {
            GifDrawable gifDrawable = new GifDrawable(getResources(), EmojiManager.getInstance().getEmoResId(emoKey));
            drawable = gifDrawable;
            imageSpan = new GifImageSpan(gifDrawable, DEFAULT_EMO_SCALE);//将图片显示
        } catch (Resources.NotFoundException | IOException e1) {
            drawable = getResources().getDrawable(EmojiManager.getInstance().getEmoResId(emoKey));
            imageSpan = new RelativeImageSpan(drawable, DEFAULT_EMO_SCALE);//将图片显示
        }
        // Sizes the image to a square eight pixels larger than the text, e.g. 42 px text gives 50
        // x 50.
        drawable.setBounds(0, 0, textSize + 8, textSize + 8);
        spanned.setSpan(imageSpan, 0, spanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        /**获取光标所在位置*/
        int start = talkEditText.getSelectionStart();
        /**获取选中文字的终点*/
        int end = talkEditText.getSelectionEnd();
        /**有选中文字则替换，否则插在光标位置*/
        if (start != end) {
            talkEditText.getText().replace(start, end, spanned);
        } else {
            talkEditText.getText().insert(start, spanned);
        }

    }

    /**
     * 重置页码选中状态
     */
    private void resetEmoSelection() {
        // Called before selecting a dot so that at most one stays selected.
        pageIcon1.setSelected(false);
        pageIcon2.setSelected(false);
        pageIcon3.setSelected(false);
        pageIcon4.setSelected(false);
        pageIcon5.setSelected(false);
    }

    /**
     * 发送message
     */
    private void sendMessage() {
        String sendMsg = talkEditText.getText().toString();
        // Blank or whitespace-only input shows a toast and leaves the field and panels unchanged.
        if (sendMsg.trim().length() == 0) {
            Toast.makeText(getContext(), "发送信息不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        final PolyvChatMessage chatMessage = new PolyvChatMessage(sendMsg);
        //插入聊天
        if (chatManager.sendChatMsg(chatMessage)) {
            // The local echo is posted only when sendChatMsg reports success, and it goes through
            // chatHandler so it is formatted like received messages.
            Message message = chatHandler.obtainMessage();
            message.obj = chatMessage;
            message.what = MSG_CHAT_MESSAGE;
            chatHandler.sendMessage(message);
        }
        // The field is cleared and the input closed whether or not the send succeeded.
        talkEditText.setText("");
        hideKeyboard();
        bottomLayout.setVisibility(GONE);
        chatInputLayout.setVisibility(View.GONE);
    }

}
