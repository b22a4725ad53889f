/*
 * Shopping cart screen. It loads the cart from the server, sending any locally stored cart rows
 * along, then loads a guess-you-like list, and hands both to a CarAdapter in a three-column grid.
 * The adapter reports totals back through onBoxInfo, which fills the box, price, points and
 * free-freight views. Scrolling drives a suspension bar that pins one section title at a time, and
 * the right title button toggles an edit mode that animates the box header away and shows delete
 * and clear controls. The static flag DaySeaAmoyApplication.isDebugMode serves as the in-flight
 * marker for cart loads. createContentView must run before initValues and initListeners, which use
 * the views it finds.
 */
package com.melvivan.anaemall.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvomex.baseui.fra.HHBaseDataFragment;
import com.lanvomex.baseui.fra.HHFragment;
import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHActivity;
import com.lanvomex.baseui.util.LoadingHelper;
import com.lanvomex.baseui.util.ToastUtil;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.adapter.decoration.CarDecoration;
import com.melvivan.anaemall.adapter.goods.CarAdapter;
import com.melvivan.anaemall.bean.CarBean;
import com.melvivan.anaemall.bean.CarGoodsListBean;
import com.melvivan.anaemall.bean.CarMoreBean;
import com.melvivan.anaemall.bean.CarMoreGoodsBean;
import com.melvivan.anaemall.bean.UnLoginCartBean;
import com.melvivan.anaemall.callback.LoadStateCallback;
import com.melvivan.anaemall.callback.OnDialogButtonClickListener;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.db.DatabaseManager;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.DialogUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.utils.PriceFormatter;
import com.melvivan.anaemall.utils.GsonUtil;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.TrackUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.CartNoStockEvent;
import com.melvivan.anaemall.utils.event.TitleEvent;
import com.melvivan.anaemall.net.api.CartOrderApi;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is the click listener for its footer and check-all controls, and the item-click
 * listener the adapter calls with a clicked view and its position.
 */
public class CarFragment extends HHBaseDataFragment
        implements View.OnClickListener, OnViewItemClickListener {

    private static final String LOG_TAG = "CarFragment";
    private RefreshLayout refreshLayout;
    private ImageView refreshImage;
    private RecyclerView recyclerView;
    private LinearLayout suspensionBar;
    private LinearLayout topTitleContent;
    private LinearLayout mailsTitleContent;
    private ViewGroup cartTopLayout;
    private View totalLine;
    private ViewGroup totalLayout;
    private TextView topHaveCountText;
    private LinearLayout boxTopLayout;
    private ViewGroup cartClearLayout;
    private TextView clearCartEditText;
    private TextView deleteEditText;
    private TextView useBoxTypeText;
    private TextView weightText;
    private ImageView boxImage;
    private TextView totalText;
    private TextView taxTotalText;
    private CarAdapter carAdapter;
    /**
     * Created once in onCreate and given to the adapter in initValues. Each load calls setData on
     * this same object instead of replacing it, so the adapter keeps reading the current cart.
     */
    private CarBean cartBean;
    /**
     * Null until the first successful guess-you-like response, and onItemClick indexes it for any
     * view that is not a cart row.
     */
    private ArrayList<CarMoreGoodsBean> guessLikeList;
    /**
     * True while a guess-you-like request is in flight. Pull refresh is ignored until the response
     * or the error clears it.
     */
    private boolean isLoadingMore;

    private ViewGroup boxImageLayout;
    private LinearLayout amountLayout;
    private RelativeLayout.LayoutParams amountLayoutParams;
    private ImageView loadingImage;
    private LoadStateCallback loadStateListener;

    private TextView freeFreightText;
    private TextView freeFreightMailText;
    private TextView getMoreText;

    private CheckBox checkCarAll;
    private CheckBox checkMailAll;

    /**
     * boxTopHeight and buttonWidth stay -1 until updateEditMode reads a positive measurement, and
     * from then on keep that first value.
     */
    private int boxTopHeight = -1;
    private int buttonWidth = -1;
    /**
     * Starts at 0 and is set only from an idle scroll state, so the pinning branches in onScrolled
     * cannot match until the bar has been measured once.
     */
    private int suspensionHeight;
    private LinearLayout noStockTitleContent;
    // Suspension type 0 shows the top title, 6 the no-stock title, 8 the mails title; any other hides them.
    private int suspensionType = 9;
    /**
     * Holds the suspension types that have a section, in the fixed order 0, 8, 6, 2 built by
     * rebuildSuspensionTypes. findSuspensionType picks neighbours by position in this list.
     */
    private List<Integer> suspensionTypes = new ArrayList<>();

    private HHActivity hostActivity;
    private TextView clearNoStockText;
    private TextView confirmText;
    /**
     * Points from the latest adapter summary. updatePointsLayout shows the points text only when
     * this is above zero and edit mode is off.
     */
    private int points;
    private TextView pointsText;

    private static final int TYPE_CAR = 0;
    private static final int TYPE_OTHER = 1;
    private boolean isEditMode = false;
    private TextView titleView;
    private String pageId;
    /**
     * Last action the adapter reported. A TitleEvent carrying the same title is ignored.
     */
    private String lastEventTag;
    /**
     * Formatted free-freight thresholds for normal and mail goods. They stay empty strings until a
     * cart response that carries freight data.
     */
    private String freeFreightValue = "";
    private String freeFreightMailValue = "";
    private int marginSpace;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an HHActivity, because this cast throws otherwise. The adapter receives
        // this reference.
        hostActivity = (HHActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any view exists, so the adapter built in initValues has a non-null
        // cart to bind.
        cartBean = new CarBean();
    }

    @Override
    public void onPageLoad() {
        loadCart(false);
    }

    @Override
    public boolean initTopBar() {
        boolean initByCartActivity = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            initByCartActivity = bundle.getBoolean("initByCartActivity", false);
        }
        setRightButton(initByCartActivity, new HHFragment.RightClickListener() {
            @Override
            public void onClick2() {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        setTitleRes(R.string.car_main);
        setEditButton(false);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen reloads the cart. pageId marks when the visit started, for
        // the tracking event sent on pause.
        loadCart(false);
        pageId = DateUtils.now();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends the visit event keyed by the start stamp, then takes a fresh stamp.
        TrackUtils.trackGamenEvent("购物车页面", pageId);
        pageId = DateUtils.now();
        // Clearing the in-flight flag lets the next loadCart run even if a request started before
        // the pause never reported back.
        DaySeaAmoyApplication.isDebugMode = false;

        // Ends any running pull refresh so the indicator does not stay open while the screen is
        // away.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public View createContentView() {
        // Inflated with no parent. Every findView below must match an id in this layout, or later
        // calls on the field fail.
        View view = View.inflate(getHostContext(), R.layout.fragment_car, null);
        refreshLayout = findView(view, R.id.refreshLayout_car);
        refreshImage = findView(view, R.id.refresh_image_car);
        loadingImage = findView(view, R.id.iv_loading);
        recyclerView = findView(view, R.id.recyclerview_car);
        suspensionBar = findView(view, R.id.suspension_bar);
        topTitleContent = findView(view, R.id.top_title_content);
        noStockTitleContent = findView(view, R.id.no_stock_title_content);
        mailsTitleContent = findView(view, R.id.mails_title_content);
        cartTopLayout = findView(view, R.id.cart_top_layout);
        totalLayout = findView(view, R.id.ll_car_total);
        totalLine = findView(view, R.id.total_line);
        topHaveCountText = findView(view, R.id.tv_car_top_have_p);
        boxTopLayout = findView(view, R.id.box_top_layout);
        boxImageLayout = findView(view, R.id.box_image_layout);
        useBoxTypeText = findView(view, R.id.use_box_type);
        weightText = findView(view, R.id.tv_car_top_weiht_p);
        boxImage = findView(view, R.id.box_image);

        checkCarAll = findView(view, R.id.cb_car_all);
        checkMailAll = findView(view, R.id.cb_mail_all);
        freeFreightText = findView(view, R.id.tv_free_freight);
        freeFreightMailText = findView(view, R.id.tv_free_freight_mail);
        getMoreText = findView(view, R.id.tv_car_get_more);
        totalText = findView(view, R.id.tv_car_total);
        taxTotalText = findView(view, R.id.tv_tax_total);
        pointsText = findView(view, R.id.tv_point);
        amountLayout = findView(view, R.id.amount_layout);
        // Keeps the layout's own params for amountLayout. updatePointsLayout swaps in wrap-content
        // params and restores these ones later.
        amountLayoutParams = (RelativeLayout.LayoutParams) amountLayout.getLayoutParams();

        cartClearLayout = findView(view, R.id.cart_clear_layout);
        deleteEditText = findView(view, R.id.tv_delete_edit);
        clearCartEditText = findView(view, R.id.tv_clear_cart_edit);
        clearNoStockText = findView(view, R.id.clear_no_stock);
        confirmText = findView(view, R.id.tv_car_to_sure);

        marginSpace = getResources().getDimensionPixelSize(R.dimen.margin_10dp);
        // Three-column grid. CarDecoration spaces the items by the 10dp margin read just above.
        recyclerView.setLayoutManager(
                new GridLayoutManager(getContext(), 3));
        CarDecoration itemDecoration = new CarDecoration(marginSpace);
        recyclerView.addItemDecoration(itemDecoration);
        return view;
    }

    @Override
    public void initValues() {
        // The thresholds come from the cart load that showed this content (see onCartResponse).
        freeFreightText.setText(Html.fromHtml(
                String.format(getContext().getString(R.string.free_freight_default),
                        freeFreightValue)));
        // MAIL_TITLE_HTML is static on CarAdapter, so the mail title text it holds is shared by
        // every adapter instance.
        CarAdapter.MAIL_TITLE_HTML = String.format(getContext().getString(R.string.free_freight_default),
                freeFreightMailValue);
        TitleTopView topBarHolder = (TitleTopView) getTopView();
        titleView = topBarHolder.getTitleTextView();
        // Registered here and unregistered in both onDestroyView and onDestroy.
        EventBusHelper.registerEvent(this);
        refreshLayout.setEnableLoadmore(false);
        // The adapter's own requests use this callback to show the loading image and turn off pull
        // refresh, then undo both when they finish.
        loadStateListener = new LoadStateCallback() {
            @Override
            public void onLoadStart() {
                LoadingHelper.setLoading(loadingImage, true);
                refreshLayout.setEnableRefresh(false);
            }

            @Override
            public void onLoadFinish() {
                LoadingHelper.setLoading(loadingImage, false);
                refreshLayout.setEnableRefresh(true);
            }
        };
        // The adapter calls onSummaryChanged after its data or selection changes, and onBoxInfo
        // turns that summary into the header and footer text.
        carAdapter = new CarAdapter(cartBean, new CarAdapter.SummaryListener() {
            @Override
            public void onSummaryChanged(CarAdapter.CarSummary summary) {
                onBoxInfo(summary);
            }
        }, loadStateListener, hostActivity);

        recyclerView.setAdapter(carAdapter);
        carAdapter.setItemClickListener(this);
    }

    @Override
    public void initListeners() {
        // A pull made while the guess-you-like request runs does nothing. Otherwise it starts the
        // refresh animation, and loadCart(true) later stops it and finishes the refresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshItem) {
                if (!isLoadingMore) {
                    AnimationDrawable animationDraw = (AnimationDrawable) refreshImage.getDrawable();
                    animationDraw.start();
                    loadCart(true);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Settles the pinned title once scrolling stops. At the top the first present
                // section wins, in the order 2, 9, 4, and with none of them the previous type
                // stays.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollVertically(-1)) {
                        if (carAdapter.hasSection(2)) {
                            suspensionType = 0;
                        } else if (carAdapter.hasSection(9)) {
                            suspensionType = 8;
                        } else if (carAdapter.hasSection(4)) {
                            suspensionType = 6;
                        }
                    } else if (!recyclerView.canScrollVertically(1)) {
                        // At the bottom, type 2 matches none of the three titles in
                        // updateSuspensionVisibility, so all of them are hidden.
                        suspensionType = 2;
                    }
                    updateSuspensionVisibility(suspensionType);
                }
                // Only heights above 50 px are taken as the bar height, so a collapsed bar does
                // not reset it.
                if (suspensionBar.getHeight() > 50) {
                    suspensionHeight = suspensionBar.getHeight();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // These are the adapter's current offsets of the four section headers, and each is
                // compared with the bar height below.
                int top = carAdapter.getTopOffset();
                int noStock = carAdapter.getNoStockTitleOffset();
                int mail = carAdapter.getMailTitleOffset();
                int transTop = carAdapter.getQuotaOffset();
                // When a no-stock or mail title is already within bar height and the top offset is
                // exactly 0, top becomes -1 so the top-title branch cannot win.
                if ((Math.abs(noStock) <= suspensionHeight
                        || Math.abs(mail) <= suspensionHeight) && top == 0) {
                    top = -1;
                }
                // Branches are tried in the order quota (section 5), no-stock (4), mail (9), top
                // (2). A header whose offset lies in (0, suspensionHeight] pushes the bar up by
                // the overlap.
                if (carAdapter.hasSection(5)
                        && transTop > 0 && transTop <= suspensionHeight) {
                    // With a bar height of 120 and a header at 30, the bar moves to y = -90, so
                    // only its lower 30 px still show above the incoming header.
                    suspensionBar.setY(-(suspensionHeight - transTop));
                    // Scrolling down (dy > 0) selects the type of the incoming header itself, and
                    // scrolling up selects the type listed before it.
                    suspensionType = findSuspensionType(dy > 0, 2);
                } else if (carAdapter.hasSection(4)
                        && noStock > 0 && noStock <= suspensionHeight) {
                    suspensionBar.setY(-(suspensionHeight - noStock));
                    suspensionType = findSuspensionType(dy > 0, 6);
                } else if (carAdapter.hasSection(9)
                        && mail > 0 && mail <= suspensionHeight) {
                    suspensionBar.setY(-(suspensionHeight - mail));
                    suspensionType = findSuspensionType(dy > 0, 8);
                } else if (carAdapter.hasSection(2)
                        && top >= 0 && top <= suspensionHeight) {
                    suspensionBar.setY(0);
                    suspensionType = 0;
                } else {
                    suspensionBar.setY(0);
                    // No header is close, so the bar goes back to y = 0 and the current type is
                    // shown right away.
                    updateSuspensionVisibility(suspensionType);
                }
                // While scrolling down, a type picked by the pinning branches is applied only at
                // the next upward scroll or idle state.
                if (dy <= 0) {
                    updateSuspensionVisibility(suspensionType);
                }
            }
        });
        boxImageLayout.setOnClickListener(this);
        getMoreText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        clearCartEditText.setOnClickListener(this);
        deleteEditText.setOnClickListener(this);
        clearNoStockText.setOnClickListener(this);
        checkCarAll.setOnClickListener(this);
        checkMailAll.setOnClickListener(this);
    }

    /**
     * forceUpdate 0, or an empty list, rebuilds the type list. With 1 and a non-empty list, the
     * method returns unless a recorded type has lost its section, and in that case goes on to step
     * 2 without rebuilding. Any other value goes straight to step 2.
     */
    private void updateSuspension(int forceUpdate) {
        if (carAdapter == null) return;

        // 1. rebuild suspension types.
        if (forceUpdate == 0 || suspensionTypes.size() == 0) {
            rebuildSuspensionTypes();
        } else if (forceUpdate == 1) {
            if (!hasMismatchedSuspension()) return;
        }


        // 2. show the right suspension bar.
        if (carAdapter.hasSection(2)) {
            suspensionType = 0;
        } else if (carAdapter.hasSection(9)) {
            suspensionType = 8;
        } else if (carAdapter.hasSection(4)) {
            suspensionType = 6;
        } else if (carAdapter.hasSection(5)) {
            // Types 2 and 9 match no title in updateSuspensionVisibility, so either one hides all
            // three.
            suspensionType = 2;
        } else {
            suspensionType = 9;
        }

        updateSuspensionVisibility(suspensionType);
    }

    /**
     * Returns true if any recorded type lacks its section. For example, with the list [0, 6] and
     * an adapter that has sections 2 and 4 but not 5, the type-6 case falls through and gives
     * true. Types other than 0, 2, 6 and 8 are never checked.
     */
    private boolean hasMismatchedSuspension() {
        boolean result = false;
        for (int suspensionType : suspensionTypes) {
            switch (suspensionType) {
                case 0: {
                    if (!carAdapter.hasSection(2)) {
                        result = true;
                    }
                    break;
                }
                case 6: {
                    if (!carAdapter.hasSection(4)) {
                        result = true;
                    }
                    // falls through to the check of type 2
                }
                case 2: {
                    if (!carAdapter.hasSection(5)) {
                        result = true;
                    }
                    break;
                }
                case 8: {
                    if (!carAdapter.hasSection(9)) {
                        result = true;
                    }
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The order of the adds sets the neighbour that findSuspensionType returns when scrolling up.
     */
    private void rebuildSuspensionTypes() {
        suspensionTypes.clear();
        if (carAdapter.hasSection(2)) {
            suspensionTypes.add(0);
        }
        if (carAdapter.hasSection(9)) {
            suspensionTypes.add(8);
        }
        if (carAdapter.hasSection(4)) {
            suspensionTypes.add(6);
        }
        if (carAdapter.hasSection(5)) {
            suspensionTypes.add(2);
        }
    }

    /**
     * At most one of the three title views is visible after this call, and type values other than
     * 0, 6 and 8 hide all of them.
     */
    private void updateSuspensionVisibility(int showType) {
        topTitleContent.setVisibility(showType == 0 ?
                View.VISIBLE : View.GONE);
        noStockTitleContent.setVisibility(showType == 6 ?
                View.VISIBLE : View.GONE);
        mailsTitleContent.setVisibility(showType == 8 ?
                View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_car_all: {
                // The box's new checked state goes to the adapter. The second argument is false
                // for normal goods and true for mail goods.
                carAdapter.selectAll(checkCarAll.isChecked(), false);
                break;
            }
            case R.id.cb_mail_all: {
                carAdapter.selectAll(checkMailAll.isChecked(), true);
                break;
            }
            case R.id.tv_car_get_more: {
                carAdapter.openGoodsList();
                break;
            }
            case R.id.tv_car_to_sure: {
                carAdapter.onSettle();
                break;
            }
            case R.id.tv_clear_cart_edit: {
                // Clear cart action.
                showConfirmDialog("A", getString(R.string.delete_all_cfm_msg), null);
                break;
            }
            case R.id.tv_delete_edit: {
                deleteChecked();
                break;
            }
            case R.id.clear_no_stock: {
                carAdapter.onActionClick(R.id.clear_no_stock);
                break;
            }
        }
    }

    /**
     * Asks for confirmation only when the adapter reports at least one checked id. A null or empty
     * list shows a toast instead.
     */
    private void deleteChecked() {
        List<String> ids = carAdapter.collectCheckedIds();
        if (ids != null && ids.size() > 0) {
            showConfirmDialog("C", getString(R.string.delete_checked_cfm_msg), ids);
        } else {
            ToastUtil.makeText(getContext(), "请选择要删除的商品",
                    1).show();
        }
    }

    /**
     * type chooses the action run on confirm. A logged-out user changes the local cart table and
     * then reloads, and a logged-in user goes through the adapter. Any unknown type only dismisses
     * the dialog, and ids is read only for "C".
     */
    private void showConfirmDialog(final String type, final String msg, final List<String> ids) {
        DialogUtils.showStyledTipDialogDefault(getContext(),
                msg,
                new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, View view) {
                        switch (type) {
                            case "A": {
                                // For "A", a guest's local cart is emptied and reloaded, while a
                                // logged-in user gets adapter.clearNoStock().
                                if (!UserUtils.isLogin()) {
                                    DatabaseManager.getInstance(getContext()).clearCart();
                                    loadCart(false);
                                } else {
                                    carAdapter.clearNoStock();
                                }
                                break;
                            }
                            case "C": {
                                if (!UserUtils.isLogin()) {
                                    removeItems(ids);
                                    loadCart(false);
                                } else {
                                    // The adapter sends the checked ids to the server with the "C"
                                    // action.
                                    carAdapter.requestCart(ids, "C");
                                }
                                break;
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
                }, true, "确认", "取消", getResources().getColor(R.color.black_text));
    }


    /**
     * The clicked view's id tells which list the position indexes: cart goods, no-stock goods,
     * mail goods, or else the guess-you-like list. The position must be valid for that list.
     */
    @Override
    public void onItemClick(View v, int position) {
        int gid = 0;
        Intent intent = new Intent(getHostContext(), GoodsDetailActivity.class);
        intent.putExtra("type", "P");
        if (v.getId() == R.id.cb_car_goods_item) {
            gid = cartBean.getGoodslist().get(position).getQgi_id();
        } else if (v.getId() == R.id.cb_no_stock_item) {
            gid = cartBean.getNoCountList().get(position).getQgi_id();
        } else if (v.getId() == R.id.cb_mails_item) {
            gid = cartBean.getMailslist().get(position).getQgi_id();
        } else {
            gid = guessLikeList.get(position).getQgi_id();
        }
        // The same goods id fills both goodsId and otherGoodsId, along with type "P".
        intent.putExtra("goodsId", String.valueOf(gid));
        intent.putExtra("otherGoodsId", String.valueOf(gid));
        startActivity(intent);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregisterEvent(this);
    }

    /**
     * Only passes the list to the adapter. The caller must call notifyDataSetChanged afterwards.
     */
    private void refreshGuessLike() {
        carAdapter.setMoreGoods(guessLikeList);
    }

    /**
     * Runs after each successful cart response. The top-bar title is shown only when there are
     * cart goods.
     */
    private void refreshCartView() {
        if (cartBean != null) {
            if (cartBean.getGoodslist() != null
                    && cartBean.getGoodslist().size() != 0) {
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
            // isRealmReady is set by a checked TitleEvent, so the adapter settles once after the
            // next load, and the flag is then cleared.
            if (DaySeaAmoyApplication.isRealmReady) {
                carAdapter.onSettle();
                DaySeaAmoyApplication.isRealmReady = false;
            }
            // Edit mode is left only when a goods, no-stock or mail section exists. Otherwise
            // isEditMode stays as it was, and that value decides pull refresh below.
            if (carAdapter.hasSection(2)
                    || carAdapter.hasSection(4)
                    || carAdapter.hasSection(9)) {
                isEditMode = false;
                updateEditMode(false);
            }
            updateSuspension(0);
            // A new listener replaces the old one on each refresh, and it records the adapter's
            // latest action for the TitleEvent filter.
            carAdapter.setActionListener(new CarAdapter.ActionListener() {
                @Override
                public void onAction(String action) {
                    lastEventTag = action;
                }
            });
            refreshLayout.setEnableRefresh(!isEditMode);
            carAdapter.setSelectedMode(0);
            carAdapter.notifyDataSetChanged();
            // After a load every goods row is marked checked, and the goods check-all box and the
            // adapter's selection are set to match.
            checkCarAll.setChecked(true);
            carAdapter.selectAll(checkCarAll.isChecked(), false);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * setEditing returns the mode the adapter actually entered, and that value becomes isEditMode.
     * While editing, the freight tips and the get-more link are hidden and pull refresh is off.
     */
    private HHFragment.RightClickListener editClickListener = new HHFragment.RightClickListener() {
        @Override
        public void onClick2() {
            isEditMode = carAdapter.setEditing(!isEditMode);
            freeFreightText.setVisibility(isEditMode ? View.GONE : View.VISIBLE);

            int visibility = View.VISIBLE;
            if (isEditMode) {
                visibility = View.GONE;
            }
            // When a mail title holder exists and section 2 is present, the mail freight tip
            // inside the adapter's holder is the one toggled. Otherwise the fragment's own text
            // is.
            if (carAdapter.mailTitleHolder != null) {
                if (carAdapter.hasSection(2)) {
                    carAdapter.mailTitleHolder.freeFreightMailText.setVisibility(visibility);
                } else {
                    freeFreightMailText.setVisibility(visibility);
                }
            } else {
                freeFreightMailText.setVisibility(visibility);
            }
            getMoreText.setVisibility(isEditMode ? View.GONE : View.VISIBLE);

            updatePointsLayout();
            updateEditMode(isEditMode);
            setEditButton(isEditMode);
            refreshLayout.setEnableRefresh(!isEditMode);

            // The check-all boxes are re-read from the adapter, because editing can change the
            // selection. On leaving edit mode the adapter refreshes with the inverse of the goods
            // box state.
            checkCarAll.setChecked(carAdapter.syncTopChecked());
            checkMailAll.setChecked(carAdapter.syncMailChecked());
            if (!isEditMode) {
                carAdapter.refresh(0, !checkCarAll.isChecked());
            }
            carAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Edit mode shows the ok label and normal mode the edit label. Both use editClickListener, so
     * each press toggles.
     */
    private void setEditButton(boolean isEditMode) {
        setRightButtonText(getString(isEditMode ? R.string.ok : R.string.edit), editClickListener);
    }

    /**
     * Looks up hasType in suspensionTypes, and takes its own index when above is true or the index
     * before it otherwise. With the list [0, 8, 6, 2], hasType 6 going up gives index 1, which is
     * type 8. A missing type or index -1 throws, which is caught, and the current type is kept.
     */
    private int findSuspensionType(boolean above, int hasType) {
        int index = suspensionTypes.indexOf(hasType);
        index = above ? index : (index - 1);
        int type = suspensionType;
        try {
            type = suspensionTypes.get(index);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.warn(LOG_TAG, "Failed to get Suspson type in cart.");
        }
        return type;
    }

    /**
     * A set isDebugMode means a cart load is in flight, so overlapping calls return here. The flag
     * is set just before subscribing and cleared on response, completion or error.
     */
    private void loadCart(final boolean isFromPull) {
        if (DaySeaAmoyApplication.isDebugMode) return;

        List<UnLoginCartBean> cartItems = DatabaseManager.getInstance(
                getHostContext()).getCartItems();
        Map<String, String> params = ApiClient.getCommonParams();

        // The user id is always sent. Local cart rows go as JSON in modelParams, and the key is
        // removed first so it is present only when such rows exist.
        params.put("qmi_id", UserUtils.getUserId());
        params.remove("modelParams");
        if (cartItems != null && cartItems.size() > 0) {
            params.put("modelParams", GsonUtil.toJson(cartItems));
        }

        CartOrderApi api = DaySeaAmoyApplication.getInstance().getCartOrderApi();
        DaySeaAmoyApplication.isDebugMode = true;
        RequestUtils.subscribeThrottled(api.loadCartGoods(params), new CommonObserver() {
                    @Override
                    public void onNext(Object dataResponse) {
                        // The response is cast without a check, so the server must return a
                        // CarBean entity here.
                        onCartResponse((CommonEntity<CarBean>) dataResponse);
                    }

                    @Override
                    public void onCompleted() {
                        // Runs after a successful cart request, stops the refresh animation and
                        // then loads the guess-you-like list, passing the pull flag on.
                        super.onCompleted();
                        DaySeaAmoyApplication.isDebugMode = false;
                        // A failed first load leaves the content unbuilt: nothing to stop or fill.
                        if (refreshImage == null) return;
                        // The refresh image's drawable must be an AnimationDrawable for this cast.
                        AnimationDrawable animationDraw = (AnimationDrawable) refreshImage.getDrawable();
                        animationDraw.stop();

                        loadGuessLike(isFromPull);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        showLoadState(HHLoadState.FAILED);
                        DaySeaAmoyApplication.isDebugMode = false;

                        if (refreshImage != null) {
                            AnimationDrawable animationDraw = (AnimationDrawable) refreshImage.getDrawable();
                            animationDraw.stop();

                            if (isFromPull) {
                                refreshLayout.finishRefresh();
                            }
                        }
                    }

                    // For a logged-in user the local cart table is cleared on each response, so
                    // rows already sent in modelParams are not sent again.
                    public void onCartResponse(CommonEntity<CarBean> response) {
                        super.onNext(response);
                        DaySeaAmoyApplication.isDebugMode = false;
                        LoadingHelper.setLoading(loadingImage, false);
                        if (UserUtils.isLogin()) {
                            DatabaseManager.getInstance(
                                    getHostContext()).clearCart();
                        }

                        if (response.status != null) {
                            // "0000" is the only status code treated as success. Any other code
                            // shows its description as a toast and the failed state.
                            if (response.status.code.equals("0000")) {
                                cartBean.setData(response.data);
                                // Both thresholds are scaled by qo_rate before display: 99 with a
                                // rate of 6.5 gives 643.50. Each load recomputes them; without
                                // freight data the values stay empty strings.
                                if (cartBean.getFreight() != null) {
                                    double freight = cartBean.getFreight().getZero_freight_price() * cartBean.getFreight().getQo_rate();
                                    double mail_freight = cartBean.getFreight().getMail_zero_freight_price() * cartBean.getFreight().getQo_rate();
                                    freeFreightValue = String.valueOf(PriceFormatter.formatPrice(freight, 2));
                                    freeFreightMailValue = String.valueOf(PriceFormatter.formatPrice(mail_freight, 2));
                                    CarAdapter.MAIL_TITLE_HTML = String.format(getContext().getString(R.string.free_freight_default),
                                            freeFreightMailValue);
                                }
                                // Each load marks every cart goods row as checked, both by flag
                                // and by the "Y" value, so earlier selections do not survive a
                                // reload.
                                if (cartBean.getGoodslist() != null
                                        && cartBean.getGoodslist().size() > 0) {
                                    for (CarGoodsListBean item : cartBean.getGoodslist()) {
                                        item.setCarcheck("Y");
                                        item.setCarchecked(true);
                                    }
                                }

                                // A success response with no data updates neither the view nor the
                                // pull indicator.
                                if (response.data != null) {
                                    showLoadState(HHLoadState.SUCCESS);
                                    refreshCartView();

                                    if (isFromPull) {
                                        refreshLayout.finishRefresh();
                                    }
                                }
                            } else {
                                showToast(response.status.desc);
                                showLoadState(HHLoadState.FAILED);
                                DaySeaAmoyApplication.isDebugMode = false;
                            }
                        } else {
                            showLoadState(HHLoadState.FAILED);
                            DaySeaAmoyApplication.isDebugMode = false;
                        }
                    }
                });
    }

    /**
     * reload is the pull flag from loadCart. It matters only on error, where a pull-started load
     * leaves refresh to the pull logic.
     */
    private void loadGuessLike(final boolean reload) {
        Map<String, String> params = ApiClient.getCommonParams();

        params.put("qmi_id", UserUtils.getUserId());

        CartOrderApi api = DaySeaAmoyApplication.getInstance().getCartOrderApi();
        // Set before subscribing, so pull refresh stays blocked until the response or the error
        // clears it.
        isLoadingMore = true;
        RequestUtils.subscribeThrottled(api.loadGuessLikeGoods(params), new CommonObserver() {
                    @Override
                    public void onNext(Object dataResponse) {
                        onMoreResponse((CommonEntity<CarMoreBean>) dataResponse);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        showLoadState(HHLoadState.FAILED);

                        // Only a non-pull load re-enables load more here. isLoadingMore is
                        // cleared so a later pull refresh can run.
                        isLoadingMore = false;
                        LoadingHelper.setLoading(loadingImage, false);
                        if (!reload) {
                            refreshLayout.setEnableRefresh(true);
                        }
                    }

                    // Replaces the stored list only when data is present. A success with null data
                    // keeps the previous list on screen.
                    public void onMoreResponse(CommonEntity<CarMoreBean> response) {
                        super.onNext(response);
                        isLoadingMore = false;
                        LoadingHelper.setLoading(loadingImage, false);

                        if (response.status != null) {
                            if (response.status.code.equals("0000")) {
                                if (response.data != null) {
                                    guessLikeList = response.data.getGuess_you_like();
                                    showLoadState(HHLoadState.SUCCESS);
                                    refreshGuessLike();
                                    carAdapter.notifyDataSetChanged();
                                }
                            } else {
                                showToast(response.status.desc);
                                showLoadState(HHLoadState.FAILED);
                            }
                        } else {
                            showLoadState(HHLoadState.FAILED);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregisterEvent(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TitleEvent event) {
        if (event == null) return;

        if (lastEventTag != null && lastEventTag.equals(event.getTitle())) {
            if (!"another_guess_like".equalsIgnoreCase(event.getTitle())) {
                return;
            }
        }

        if ("another_guess_like".equalsIgnoreCase(event.getTitle())) {
            loadGuessLike(false);
        } else {
            // A checked event makes the next refreshCartView call adapter.onSettle once.
            if (event.getChecked()) {
                DaySeaAmoyApplication.isRealmReady = true;
            }

            // Only the button text changes here, not isEditMode. The reload that follows resets
            // edit mode if the cart has sections.
            setEditButton(false);
            loadCart(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartNoStockEvent event) {
        if (event != null) {
            String message = event.getMessage();
            if (!StringUtils.isEmpty(message)) {
                ToastUtil.makeText(getActivity(), message, 1).show();
            }
        }
    }

    /**
     * The adapter sends a summary after every change. A summary flagged for no-stock rechecks the
     * suspension list with mode 1, so it is rebuilt only when stale or empty.
     */
    private void onBoxInfo(CarAdapter.CarSummary summary) {
        if (summary == null) return;

        if (summary.noStockFlag) {
            updateSuspension(1);
        }

        // A summary marked goods-only hides the header, totals, box row and bottom bar, and turns
        // pull refresh back on.
        if (summary.onlyGoods) {
            cartTopLayout.setVisibility(View.GONE);
            totalLine.setVisibility(View.GONE);
            totalLayout.setVisibility(View.GONE);
            boxTopLayout.setVisibility(View.GONE);
            getBottomLayout().setVisibility(View.GONE);

            refreshLayout.setEnableRefresh(true);
        } else if (summary.onlyMails) {
            checkCarAll.setChecked(!summary.isMailMode()
                    && summary.allGoodsChecked());
            checkMailAll.setChecked(summary.isMailMode()
                    && summary.allMailsChecked());
        } else {
            cartTopLayout.setVisibility(View.VISIBLE);
            totalLine.setVisibility(View.VISIBLE);
            totalLayout.setVisibility(View.VISIBLE);
            boxTopLayout.setVisibility(View.VISIBLE);
            // The bottom bar is hidden when the summary holds only no-stock goods.
            getBottomLayout().setVisibility(summary.isOnlyNoStockSummary() ?
                    View.GONE : View.VISIBLE);
            // Mail goods in the summary force edit mode off.
            if (summary.hasMails) {
                isEditMode = false;
                updateEditMode(false);
            }

            boxImage.setImageResource(summary.boxIndex);
            useBoxTypeText.setText(getString(R.string.big_box));

            // The volume shown in weightText is rounded up to 2 places. If formatPrice gives
            // 0.1234, ceil(12.34) / 100 makes 0.13.
            double value = Double.valueOf(PriceFormatter.formatPrice(summary.volume, 4));
            double size = Math.ceil(value * 100) / 100;
            weightText.setText(String.valueOf(size));
            // The summary weight is rounded up to a whole number for topHaveCountText, so 2.1
            // shows as 3.
            topHaveCountText.setText(String.valueOf(Math.round(Math.ceil(summary.weight))));
            totalText.setText(String.format(getString(R.string.formate_all_total),
                    String.valueOf(PriceFormatter.formatPrice(summary.tariff, 2))));
            taxTotalText.setText(String.format(getString(R.string.formate_tax_total),
                    String.valueOf(PriceFormatter.formatPrice(summary.tax, 2))));

            points = summary.points;
            updatePointsLayout();
            pointsText.setText(String.format(getString(R.string.formate_points),
                    String.valueOf(summary.points)));
            // The goods box is checked only outside mail mode with every goods row checked, and
            // the mail box only in mail mode with every mail row checked, so at most one of the
            // two is checked.
            checkCarAll.setChecked(!summary.isMailMode()
                    && summary.allGoodsChecked());
            checkMailAll.setChecked(summary.isMailMode()
                    && summary.allMailsChecked());
            updateFreight(summary.skuCount, summary.isMailMode());
        }
    }

    /**
     * visible is the SKU count from the summary. Both tips first get the default threshold text,
     * and the method stops there when the count is 0 or less.
     */
    public void updateFreight(int visible, boolean isMail) {
        if (carAdapter == null) return;

        // While editing the tips are INVISIBLE rather than GONE, so they keep their space in the
        // layout.
        freeFreightText.setVisibility(isEditMode ? View.INVISIBLE : View.VISIBLE);

        int visibility = isEditMode ? View.INVISIBLE : View.VISIBLE;
        if (carAdapter.mailTitleHolder != null) {
            if (carAdapter.hasSection(2)) {
                carAdapter.mailTitleHolder.freeFreightMailText.setVisibility(visibility);
            } else {
                freeFreightMailText.setVisibility(visibility);
            }
        } else {
            freeFreightMailText.setVisibility(visibility);
        }
        getMoreText.setVisibility(View.GONE);
        freeFreightText.setText(Html.fromHtml(
                String.format(getContext().getString(R.string.free_freight_default),
                        freeFreightValue)));
        String mail_tip = String.format(getContext().getString(R.string.free_freight_default),
                freeFreightMailValue);
        // The fragment's mail tip text is set only when the adapter accepts the new title and
        // returns true. The same rule applies to every mail tip below.
        if (carAdapter.setMailTitle(mail_tip)) {
            freeFreightMailText.setText(Html.fromHtml(mail_tip));
        }
        if (visible <= 0) return;

        String alreadyFormat = getContext().getString(R.string.free_freight_already);
        String alreadyFormat_Mail = getContext().getString(R.string.free_freight_already);
        String formatter;
        // A positive result is the amount still needed for free freight, a negative one means the
        // threshold is passed, and zero takes the reached text.
        double freightFinal = carAdapter.computeFreight();

        if (freightFinal > 0) {
            // Truncates to 2 decimals without rounding, so 12.349 becomes 1234.9, then 1234, then
            // 12.34.
            freightFinal = (int) (freightFinal * 100) / 100F;
            if (isMail) {
                formatter = String.format(getContext().getString(R.string.formate_free_freight),
                        PriceFormatter.formatPrice((float) freightFinal, 2));
                if (carAdapter.setMailTitle(formatter)) {
                    freeFreightMailText.setText(Html.fromHtml(formatter));
                }
            } else {
                formatter = String.format(getContext().getString(R.string.formate_free_freight),
                        PriceFormatter.formatPrice((float) freightFinal, 2));
                // Only the normal-goods tip shows the get-more link, and only while an amount is
                // still missing.
                getMoreText.setVisibility(View.VISIBLE);
                freeFreightText.setText(Html.fromHtml(formatter));
            }
            return;
        } else if (freightFinal < 0) {
            if (isMail) {
                alreadyFormat_Mail = getContext().getString(R.string.over_free_freight);
            } else {
                getMoreText.setVisibility(View.GONE);
                alreadyFormat = getContext().getString(R.string.over_free_freight);
            }
        } else {
            if (isMail) {
                getMoreText.setVisibility(View.GONE);
            }
        }

        if (isMail) {
            if (carAdapter.setMailTitle(alreadyFormat_Mail)) {
                freeFreightMailText.setText(Html.fromHtml(alreadyFormat_Mail));
            }
        } else {
            freeFreightText.setText(Html.fromHtml(alreadyFormat));
        }
    }

    /**
     * update true means edit mode. Heights read before layout are 0, so the first positive
     * measurement is kept, and until then the box header is neither animated nor hidden.
     */
    private void updateEditMode(boolean update) {
        if (boxTopHeight <= 0) {
            boxTopHeight = boxTopLayout.getHeight();
        }
        if (buttonWidth <= 0) {
            buttonWidth = confirmText.getWidth();
        }
        if (boxTopHeight > 0) {
            animateHeight(boxTopLayout, boxTopHeight, update, false);
        }

        if (buttonWidth > 0) {
            // The confirm button is hidden while editing only once its width has been measured,
            // and the clear controls show exactly while editing.
            confirmText.setVisibility(update ? View.GONE : View.VISIBLE);
        }
        cartClearLayout.setVisibility(update ? View.VISIBLE : View.GONE);
    }

    /**
     * The original params saved in createContentView are used only when points are shown.
     * Otherwise amountLayout gets wrap-content params centred vertically, and it is hidden
     * entirely while editing.
     */
    private void updatePointsLayout() {
        if (points > 0 && !isEditMode) {
            pointsText.setVisibility(View.VISIBLE);
            amountLayout.setLayoutParams(amountLayoutParams);
        } else {
            pointsText.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            amountLayout.setLayoutParams(lp);
        }

        amountLayout.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
    }

    /**
     * type true collapses from measuredHeight to 0, and false expands from 0. isLayout selects
     * width instead of height. measuredHeight must be non-zero, because the alpha step below
     * divides by it.
     */
    private void animateHeight(final View target, final int measuredHeight,
                               final boolean type, final boolean isLayout) {
        ValueAnimator animator = ValueAnimator.ofInt(type ? measuredHeight : 0,
                type ? 0 : measuredHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = target.getLayoutParams();

                if (isLayout) {
                    layoutParams.width = value;
                } else {
                    layoutParams.height = value;
                }
                target.setLayoutParams(layoutParams);
                // Alpha moves in whole-percent steps through integer division. A value of 100 out
                // of 200 gives 50, then 0.5.
                float alpha = ((value * 100 / measuredHeight)) / 100F;
                target.setAlpha(alpha);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A collapsed view ends GONE so it takes no space. An expanded view stays VISIBLE
                // at its full size.
                target.setVisibility(type ? View.GONE : View.VISIBLE);
            }
        });
        animator.setDuration(200);
        animator.start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && carAdapter != null) {
            isEditMode = carAdapter.isEditing();
            updatePointsLayout();
            updateEditMode(isEditMode);
            loadCart(false);
        }
    }

    /**
     * Used only for a guest's local cart. Each id is matched against qoc_id in the goods list,
     * then the mail list, then the no-stock list, and the first match is removed by goods code and
     * SKU code. All three lists must be non-null, and ids found nowhere are skipped.
     */
    private void removeItems(List<String> ids) {
        boolean result = false;
        boolean resultMail = false;
        for (String id : ids) {
            for (CarGoodsListBean bean : cartBean.getGoodslist()) {
                if (id.equals(String.valueOf(bean.getQoc_id()))) {
                    DatabaseManager.getInstance(getContext()).removeCartItem(
                            bean.getQgi_code(), bean.getQss_sku_code());
                    result = true;
                    break;
                }
            }
            // The flag is reset before moving on, so the next id searches every list again from
            // the start.
            if (result) {
                result = false;
                continue;
            }

            for (CarGoodsListBean bean : cartBean.getMailslist()) {
                if (id.equals(String.valueOf(bean.getQoc_id()))) {
                    DatabaseManager.getInstance(getContext()).removeCartItem(
                            bean.getQgi_code(), bean.getQss_sku_code());
                    resultMail = true;
                    break;
                }
            }
            if (resultMail) {
                resultMail = false;
                continue;
            }

            for (CarGoodsListBean bean : cartBean.getNoCountList()) {
                if (id.equals(String.valueOf(bean.getQoc_id()))) {
                    DatabaseManager.getInstance(getContext()).removeCartItem(
                            bean.getQgi_code(), bean.getQss_sku_code());
                    break;
                }
            }
        }
    }
}
