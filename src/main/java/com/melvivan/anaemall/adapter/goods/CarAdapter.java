/*
 * Drives a shopping-cart screen in a RecyclerView by splitting one flat position range into
 * sections: top row, direct goods, mail goods, out-of-stock goods, an empty-cart row, a quota row,
 * a text row, recommended goods and a footer. sectionStart derives every section boundary from the
 * current list sizes. Checkbox and quantity clicks change the shared bean lists, and refresh then
 * recomputes totals for one list and pushes a CarSummary to the SummaryListener. Direct and mail
 * selections are kept mutually exclusive through selectedMode. Removals, quantity changes and
 * settlement go through cart API calls, and their success handlers update the lists and rebind.
 */
package com.melvivan.anaemall.adapter.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.util.ScreenUtils;
import com.lanvomex.baseui.util.ToastUtil;
import com.lanvomex.baseui.util.ViewUtil;
import com.lanvomex.baseui.ui.HHActivity;
import com.google.gson.Gson;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.goods.GoodsListActivity;
import com.melvivan.anaemall.activity.login.PhoneBindActivity;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.activity.main.MainActivity;
import com.melvivan.anaemall.activity.order.ToOrderActivity;
import com.melvivan.anaemall.bean.CarBean;
import com.melvivan.anaemall.bean.CarGoodsListBean;
import com.melvivan.anaemall.bean.CarMoreGoodsBean;
import com.melvivan.anaemall.bean.FreightBean;
import com.melvivan.anaemall.bean.GoodsIdObject;
import com.melvivan.anaemall.bean.OrderSureParamsBean;
import com.melvivan.anaemall.bean.OrderSureUserIsAuthBean;
import com.melvivan.anaemall.bean.UnLoginCartBean;
import com.melvivan.anaemall.callback.LoadStateCallback;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.db.DatabaseManager;
import com.melvivan.anaemall.helper.CustomsUrlSpan;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.api.CartOrderApi;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.PriceFormatter;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.TitleEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every adapter position maps to a section by comparing it against sectionStart boundaries in one
 * fixed order. getItemViewType, onBindViewHolder and the grid span lookup all use that same order;
 * if they disagreed, a row would be inflated as one holder type and then cast to another.
 */
public class CarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder. Their
     * numeric order does not match the on-screen order, which sectionStart sets.
     */
    private static final int TYPE_TOP = 0;
    private static final int TYPE_GOODS = 1;
    private static final int TYPE_TEXT = 3;
    private static final int TYPE_MORE_GOODS = 4;

    private static final int TYPE_NO_STOCK = 5;
    private static final int TYPE_NO_STOCK_TITLE = 6;

    private static final int TYPE_MAIL = 7;
    private static final int TYPE_MAIL_TITLE = 8;

    private static final int TYPE_EMPTY = 9;
    private static final int TYPE_FOOTER = 10;
    private static final int TYPE_QUOTA = 2;

    private static final int SPAN_ONE = 1;
    private static final int SPAN_THREE = 3;

    private static final int SPAN_SIX = 6;
    private static final int SPAN_SEVEN = 7;
    private static final int SPAN_EIGHT = 8;
    private static final int SPAN_TEN = 10;
    private static final int SPAN_ELEVEN = 11;

    private static final int SECTION_TOP = 1;
    private static final int SECTION_GOODS = 2;

    private static final int SECTION_HEADER = 1;
    private static final int SECTION_MAIL = 2;
    private static final int SECTION_EMPTY = 3;

    /**
     * Sent as the request type by requestCart. Only MODE_DELETE also sends a del_list of ids.
     */
    public static final String MODE_ALL = "A";
    public static final String MODE_DELETE = "C";

    public static final int FIRST_OFFSET = 0;
    public static final int SECOND_OFFSET = 2;
    public static final int SIXTH_OFFSET = 6;
    public static final int EIGHTH_OFFSET = 8;
    public static final int NINTH_OFFSET = 9;
    public static final int TWO_OFFSET = 2;
    public static final int FOURTH_OFFSET = 4;
    public static final int FIFTH_OFFSET = 5;
    public static final int NINTH_ALT_OFFSET = 9;
    public static final int ZERO_ALT_OFFSET = 0;
    public static final int ZERO_SECOND_OFFSET = 0;

    /**
     * Read only when a MailsTitleViewHolder is constructed. Text assigned after the mail title row
     * exists reaches the screen only through setMailTitle.
     */
    public static String MAIL_TITLE_HTML = "";
    private static final String MODE_CLEAR_NO_STOCK = "B";

    /**
     * Added both to the server's free-freight weight in freeFreightWeight and to every totalWeight
     * computed by computeTotals, so an empty selection still weighs 1.8.
     */
    private static final double BASE_WEIGHT = 1.8;
    /**
     * Count that isOnlyNoStock uses for an empty section, so that an empty section compares below
     * FIRST_INDEX.
     */
    private static final int NONE_INDEX = -1;
    private static final int FIRST_INDEX = 0;
    /**
     * Passed as the duration argument of the toast that clearOtherSelection shows when it drops
     * the other list's checks.
     */
    private static final int TOAST_DURATION = 5000;

    private Context context;
    /**
     * The adapter keeps the lists it receives from the CarBean and changes them in place on
     * selection, quantity and removal. The section layout reads their sizes live on every call.
     */
    private ArrayList<CarGoodsListBean> goodsList;
    private ArrayList<CarGoodsListBean> noStockList;
    private ArrayList<CarGoodsListBean> mailsList;
    private FreightBean freight;

    private LayoutInflater inflater;

    /**
     * Weight shown by getFreeFreightText: BASE_WEIGHT plus the server's zero-freight weight. For
     * example, 1.8 + 3.0 = 4.8.
     */
    private double freeFreightWeight;

    private ActionListener actionListener;

    /**
     * Drawables that boxImage picks in five-unit bands of the value passed to it. Index 0 covers
     * zero or less, and index 20 covers 100 and above.
     */
    private static int[] BOX_IMAGES = {
        R.mipmap.car_box1,
        R.mipmap.car_box2,
        R.mipmap.car_box3,
        R.mipmap.car_box4,
        R.mipmap.car_box5,
        R.mipmap.car_box6,
        R.mipmap.car_box7,
        R.mipmap.car_box8,
        R.mipmap.car_box9,
        R.mipmap.car_box10,
        R.mipmap.car_box11,
        R.mipmap.car_box12,
        R.mipmap.car_box13,
        R.mipmap.car_box14,
        R.mipmap.car_box15,
        R.mipmap.car_box16,
        R.mipmap.car_box17,
        R.mipmap.car_box18,
        R.mipmap.car_box19,
        R.mipmap.car_box20,
        R.mipmap.car_box21,
    };
    /**
     * Each row holder is captured on its first bind and kept, so select-all checkboxes can be
     * synced and the offset getters can report the row's top. Each stays null until its row has
     * bound.
     */
    public MailsTitleViewHolder mailTitleHolder;
    private NoStockTitleViewHolder noStockTitleHolder;
    private SummaryListener summaryListener;
    private LoadStateCallback progressListener;
    private HHActivity activity;
    /**
     * Recommended goods, filled through setMoreGoods. An empty list adds no recommended rows, so
     * the span lookup range is empty too.
     */
    private ArrayList<CarMoreGoodsBean> moreGoodsList;

    private TopViewHolder topHolder;
    private QuotaViewHolder quotaHolder;

    private OnViewItemClickListener itemClickListener;

    private int selectedMode = -1; // 0 none, 1 normal, 2 mail
    private BoxType boxType = BoxType.A4;
    /**
     * Totals that computeTotals writes for the checked items of one list only. They are zeroed at
     * each refresh, and totalWeight always ends with BASE_WEIGHT added.
     */
    private int checkedCount = 0;
    private double totalPrice = 0;
    private double totalTariff = 0;
    private double totalNoTariff = 0;
    private double totalGoodsVolume = 0;
    private double totalWeight = 0;
    private double totalMailVolume = 0;
    private double totalUnused = 0;
    private int totalPoints = 0;
    private double totalTax = 0;

    /**
     * While editing is on, quantity buttons do nothing, computeTotals stops at the first checked
     * item, and checkbox clicks do not clear the other list.
     */
    private boolean editing = false;
    /**
     * True while a cart request is in flight. goToOrder returns without navigating while it is
     * set.
     */
    private boolean loading;
    /**
     * Shared by every QuotaViewHolder, so the expand state survives holder recreation. It starts
     * false, so the first title click hides the detail.
     */
    private Boolean quotaExpanded = false;

    /**
     * Sets up the inflater and the three lists from data. data.getFreight must not be null,
     * because freeFreightWeight is computed from it. The closing refresh with action 0 computes
     * direct-goods totals and sends a first summary, but skips notifyChange.
     */
    public CarAdapter(Context context, CarBean data, SummaryListener listener, LoadStateCallback progressListener, HHActivity activity) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.goodsList = data.getGoodslist();
        this.noStockList = data.getNoCountList();
        this.mailsList = data.getMailslist();
        this.freight = data.getFreight();
        this.freeFreightWeight = BASE_WEIGHT + this.freight.getZero_freight_weight();
        this.summaryListener = listener;
        this.progressListener = progressListener;
        this.activity = activity;
        moreGoodsList = new ArrayList<>();
        refresh(FIRST_OFFSET, false);
    }

    /**
     * Same setup as the other constructor, except that the context comes from the activity's host
     * context.
     */
    public CarAdapter(CarBean data, SummaryListener listener, LoadStateCallback progressListener, HHActivity activity){
        this.context = activity.getHostContext();
        this.inflater = LayoutInflater.from(this.context);
        this.goodsList = data.getGoodslist();
        this.noStockList = data.getNoCountList();
        this.mailsList = data.getMailslist();
        this.freight = data.getFreight();
        this.summaryListener = listener;
        this.freeFreightWeight = BASE_WEIGHT + this.freight.getZero_freight_weight();
        this.progressListener = progressListener;
        this.activity = activity;
        moreGoodsList = new ArrayList<>();
        refresh(FIRST_OFFSET, false);
    }

    /**
     * Copies the items into the adapter's own list. Nothing is notified here, so the recommended
     * rows and footer move only after the caller notifies the adapter.
     */
    public void setMoreGoods(ArrayList<CarMoreGoodsBean> moreGoodsList) {
        this.moreGoodsList.clear();
        this.moreGoodsList.addAll(moreGoodsList);
    }

    /**
     * Each view type inflates its own layout. Unknown types fall back to the footer layout,
     * matching the final default of getItemViewType.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_TOP:
                holder = new TopViewHolder(this.inflater.inflate(R.layout.view_car_top, parent, false));
                break;
            case TYPE_GOODS:
                holder = new GoodsViewHolder(this.inflater.inflate(R.layout.item_car_goods, parent, false));
                break;
            case TYPE_QUOTA:
                holder = new QuotaViewHolder(this.inflater.inflate(R.layout.item_car_goods_to_sure, parent, false));
                break;
            case TYPE_TEXT:
                holder = new TextViewHolder(this.inflater.inflate(R.layout.item_car_text, parent, false));
                break;
            case TYPE_MORE_GOODS:
                holder = new MoreGoodsViewHolder(this.inflater.inflate(R.layout.item_car_more_goods, parent, false));
                break;
            case TYPE_NO_STOCK:
                holder = new NoStockViewHolder(this.inflater.inflate(R.layout.item_no_stock_goods, parent, false));
                break;
            case TYPE_NO_STOCK_TITLE:
                holder = new NoStockTitleViewHolder(this.inflater.inflate(R.layout.layout_no_stock_title_content, parent, false));
                break;
            case TYPE_MAIL:
                holder = new MailViewHolder(this.inflater.inflate(R.layout.item_mails, parent, false));
                break;
            case TYPE_MAIL_TITLE:
                holder = new MailsTitleViewHolder(this.inflater.inflate(R.layout.layout_mails_title_content, parent, false));
                break;
            case TYPE_EMPTY:
                holder = new EmptyViewHolder(this.inflater.inflate(R.layout.item_car_empty, parent, false));
                break;
            case TYPE_FOOTER:
                holder = new AnotherBatchViewHolder(this.inflater.inflate(R.layout.another_batch_layout, parent, false));
                break;
            default:
                holder = new AnotherBatchViewHolder(this.inflater.inflate(R.layout.another_batch_layout, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Dispatches by the same section bounds as getItemViewType and gives each bind method an index
     * relative to its section start; for example, position − sectionStart(1) indexes goodsList.
     * The text row, between sectionStart(5) and sectionStart(6), matches no branch and stays as
     * inflated.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < sectionStart(1)) {
            // The top, mail-title and no-stock-title holders are cached only the first time they
            // bind, and the cached reference is never replaced afterwards.
            if (this.topHolder == null) {
                this.topHolder = (TopViewHolder) holder;
            }
            updateTopHolder();
        } else if (position < sectionStart(2)) {
            bindGoods(holder, position - sectionStart(1));
        } else if (position < sectionStart(8)) {
            if (this.mailTitleHolder == null) {
                this.mailTitleHolder = (MailsTitleViewHolder)holder;
            }
            updateMailTitle();
        } else if (position < sectionStart(9)) {

            bindMail(holder, position - sectionStart(8));

        } else if (position < sectionStart(3)) {
            if (this.noStockTitleHolder == null) {
                this.noStockTitleHolder = (NoStockTitleViewHolder)holder;
            }
            bindNoStockTitle(holder);
        } else if (position < sectionStart(4)) {
            bindNoStockGoods(holder, position - sectionStart(3));
        } else if (position < sectionStart(10)) {

            bindEmpty(holder);
        } else if (position < sectionStart(5)) {
            // The quota row exists whenever the cart holds any item, but it is cached and bound
            // only when direct goods exist, because setQuotaSpan works on quotaHolder.
            if (goodsList.size() > 0) {
                if (this.quotaHolder == null) {
                    this.quotaHolder = (QuotaViewHolder) holder;
                }
                bindQuota();
            }
        } else if (position >= sectionStart(6)) {
            if (position < sectionStart(7)) {
                bindMoreGoods(holder, position - sectionStart(6));
            } else {
                sectionStart(11);
            }
        }
    }

    /**
     * Boundaries are checked in ascending order: top, direct goods, mail title, mail goods,
     * no-stock title, no-stock goods, empty, quota, text, recommended, footer. Example with 2
     * direct, 0 mail, 1 no-stock and 3 recommended items: position 0 is top, 1–2 goods, 3 no-stock
     * title, 4 no-stock, 5 quota, 6 text, 7–9 recommended, 10 footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < sectionStart(1)) {
            return TYPE_TOP;
        } else if (position < sectionStart(2)) {
            return TYPE_GOODS;
        } else if (position < sectionStart(8)) {
            return TYPE_MAIL_TITLE;
        } else if (position < sectionStart(9)) {
            return TYPE_MAIL;
        } else if (position < sectionStart(3)) {
            return TYPE_NO_STOCK_TITLE;
        }  else if (position < sectionStart(4)){
            return TYPE_NO_STOCK;
        }else if (position < sectionStart(10)) {
            return TYPE_EMPTY;
        } else if (position < sectionStart(5)) {
            return TYPE_QUOTA;
        } else if (position < sectionStart(6)) {
            return TYPE_TEXT;
        } else if (position < sectionStart(7)) {
            return TYPE_MORE_GOODS;
        } else if(position < sectionStart(11)){
            return TYPE_FOOTER;
        }else{
            return TYPE_FOOTER;
        }
    }

    /**
     * Returns the exclusive end position of a section. It recurses to the end of the section
     * before and adds this section's size. Nothing is cached, so each call reflects the lists as
     * they are now. Single rows count 1 or 0: the top row needs direct goods, each title needs its
     * own list, and the text and footer rows always count 1.
     */
    private  int sectionStart(int section){ //计算所需view在itemview集合中的位置
        int offset = 0;
        switch (section){
            case 1: // 顶部
                offset += hasSection(2) ? 1 : 0;
                break;
            case 2: // 直邮商品
                offset += sectionStart(1);
                offset += goodsList.size();
                break;
            case 8: // 邮购标题
                offset += sectionStart(2);
                offset += hasSection(9) ? 1 : 0;
                break;
            case 9: // 邮购商品
                offset += sectionStart(8);
                offset += mailsList.size();
                break;
            case 3: // 无库存标题
                offset += sectionStart(9);
                offset += hasSection(4) ? 1 : 0;
                break;
            case 4: // 无库存商品
                offset += sectionStart(3);
                offset += noStockList.size();
                break;
            case 10: // 空购物车
                offset += sectionStart(4);
                // Exactly one of the empty row and the quota row is counted, because both test
                // hasSection(5) and take opposite results.
                offset += hasSection(5) ? 0 : 1;
                break;
            case 5: // 个人额度
                offset += sectionStart(10);
                offset += hasSection(5) ? 1 : 0;
                break;
            case 6: // 文字
                offset += sectionStart(5);
                offset += 1;
                break;
            case 7: // 推荐商品
                offset += sectionStart(6);
                offset += hasSection(7) ? moreGoodsList.size() : 0;
                break;
            case 11: // 换一批
                offset += sectionStart(7);
                offset += 1;
                break;
            default:
                break;
        }
        return offset;
    }

    /**
     * The footer's end is the total row count. An empty cart with no recommendations still has
     * three rows: empty, text and footer (ends 1, 2 and 3).
     */
    @Override
    public int getItemCount() {
        return sectionStart(11);
    }

    /**
     * Counts all three lists, including out-of-stock items. TopViewHolder compares checkedCount
     * against this count.
     */
    private int countAllGoods() {

        return this.goodsList.size() + this.noStockList.size() + this.mailsList.size();
    }

    /**
     * Updates the mail-title text from HTML only when that row has bound and direct goods exist;
     * otherwise the content is dropped. It returns true in every case.
     */
    public boolean setMailTitle(String content) {

        if (this.mailTitleHolder != null && hasSection(2)) {
            mailTitleHolder.freeFreightMailText.setText(Html.fromHtml(content));
        }

        return true;
    }

    // 2 直邮商品, 4 无库存商品, 7 推荐商品, 9 邮购商品, 5 购物车中有任一商品
    public boolean hasSection(int type) {
        // Unknown codes return false. Code 5 recurses into the three cart-list codes and ignores
        // recommendations.
        boolean flag = false;

        switch (type) {
            case 9:
                flag = this.mailsList != null && this.mailsList.size() > 0;
                break;
            case 2:
                flag = this.goodsList != null && this.goodsList.size() > 0;
                break;
            case 4:
                flag = this.noStockList != null && this.noStockList.size() > 0;
                break;
            case 7:
                flag = this.moreGoodsList != null && this.moreGoodsList.size() > 0;
                break;
            case 5:
                flag = hasSection(4) || hasSection(9) || hasSection(2);
                break;
            default:
                break;
        }

        return flag;
    }

    /**
     * Each offset getter returns the cached row's current top in pixels inside the RecyclerView,
     * or -1 before that row has bound.
     */
    public int getTopOffset(){
        return this.topHolder != null ? this.topHolder.itemView.getTop():-1;
    }

    public int getNoStockTitleOffset(){
        return this.noStockTitleHolder != null ? this.noStockTitleHolder.itemView.getTop() : -1;
    }

    public int getMailTitleOffset(){
        return this.mailTitleHolder != null ? this.mailTitleHolder.itemView.getTop() : -1;
    }

    public int getQuotaOffset(){
        return this.quotaHolder != null ? this.quotaHolder.itemView.getTop() : -1;
    }

    /**
     * Only a GridLayoutManager gets a span lookup. Recommended items take one span each and every
     * other row takes three, so three recommended items share a row when the grid has three spans.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position >= sectionStart(6) && position < sectionStart(7)) {
                        return 1;
                    }
                    return 3;
                }
            });
        }
    }

    /**
     * Routes header-row clicks by view id. The mail select-all id is accepted but does nothing
     * here, because MailsTitleViewHolder calls selectAll directly.
     */
    public void onActionClick(int id) {

        switch (id) {
            case R.id.cb_mail_all:
                break;
            case R.id.clear_no_stock:
                clearNoStock();
                break;
        }
    }

    /**
     * Logs an event to the application's tracker with the user id and current time. It then opens
     * the goods list, flagged as coming from the cart, and passes totalTariff from the latest
     * computeTotals as the money extra.
     */
    public void openGoodsList() {
        Map<String, String> map = new HashMap<>();
        map.put("userID", UserUtils.getUserId());
        map.put("eventName", "购物车->凑单");
        map.put("eventDate", DateUtils.now());
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.putExtra("isFromOrderCar", true);
        intent.putExtra("money", totalTariff);
        context.startActivity(intent);
    }

    /**
     * Checks or unchecks every item of one list. Selecting all outside edit mode first clears the
     * other list if it holds the current selection, which keeps direct and mail checks exclusive.
     * selectedMode becomes 1 or 2 only when a non-empty list is selected, otherwise 0, and refresh
     * then recomputes it from the checks. In edit mode no totals are recomputed; the rows only
     * rebind.
     */
    public void selectAll(boolean allSelect, boolean mail) {

        List<CarGoodsListBean> list = mail ? this.mailsList : this.goodsList;


        if (allSelect && !editing) {
            clearOtherSelection(mail);
        }
        selectedMode = 0;

        for (int i = 0; i < list.size(); i++) {
            if (mail) {
                this.mailsList.get(i).setCarchecked(allSelect);
                if (allSelect && selectedMode == 0) {
                    selectedMode = 2;
                }
            } else {
                this.goodsList.get(i).setCarchecked(allSelect);
                if (allSelect && selectedMode == 0) {
                    selectedMode = 1;
                }
            }
        }

        // Outside edit mode, refresh with action 2 recomputes totals for the list just changed and
        // notifies both listeners before the rows rebind.
        if (!editing) {

            //重新计算体积
            for (int i = FIRST_INDEX; i < goodsList.size(); i++) {
                goodsVolume(i, false);
            }
            refresh(2, mail);
        }

        notifyDataSetChanged();
    }

    /**
     * Shows the no-goods layout only when all three cart lists are empty. Otherwise the have-goods
     * layout is set INVISIBLE rather than GONE, so it keeps its space. With no direct goods but
     * other items present, the whole top row is hidden.
     */
    private void updateTopHolder() {
        if (this.topHolder == null) {
            return;
        }
        if (!hasSection(2) && !hasSection(4) && !hasSection(9)) {
            topHolder.haveGoodsLayout.setVisibility(View.GONE);
            topHolder.noGoodsLayout.setVisibility(View.VISIBLE);
        } else {
            topHolder.haveGoodsLayout.setVisibility(View.INVISIBLE);
            topHolder.noGoodsLayout.setVisibility(View.GONE);
        }
        if (!hasSection(2) && (hasSection(4) || hasSection(9))) {
            topHolder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one direct-goods row. position is the index in goodsList; it is captured as final, so
     * every listener below acts on that index until the next rebind.
     */
    private void bindGoods(RecyclerView.ViewHolder holder, final int position) {
        GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;

        if (goodsList == null || goodsList.size() == 0) {
            goodsViewHolder.itemView.setVisibility(View.GONE);
            return;
        }

        goodsViewHolder.maskLayer.setVisibility(View.GONE);

        // The stock text warns of low stock when there is no event limit (event_stock at or below
        // 0) and fewer than 5 units are in stock. With a positive event limit it shows that limit,
        // and otherwise it is blank. Its visibility is decided separately by the price branch
        // below.
        CarGoodsListBean goodsBean = goodsList.get(position);

        // 限购描述
        if (goodsBean.getEvent_stock() <= 0 && goodsBean.getQss_stock() < 5) {
            goodsViewHolder.stockNotEnoughText.setText(this.context.getString(R.string.stock_no_enough));
        } else {
            if (goodsBean.getEvent_stock() > 0) {
                goodsViewHolder.stockNotEnoughText.setText(String.format(context.getString(R.string.count_limit), String.valueOf(goodsBean.getEvent_stock())));
            } else {
                goodsViewHolder.stockNotEnoughText.setText("");
            }
        }

        // These are reset on every bind because holders are reused across items. Long-press and
        // text selection are turned off on the count field.
        goodsViewHolder.cutButton.setVisibility(View.VISIBLE);
        goodsViewHolder.countEdit.setVisibility(View.VISIBLE);
        goodsViewHolder.countEdit.setLongClickable(false);
        goodsViewHolder.countEdit.setTextIsSelectable(false);
        goodsViewHolder.addButton.setVisibility(View.VISIBLE);

        // sku count
        int skuCount = goodsBean.getSku_enter_count();
        goodsViewHolder.skuCountText.setText(String.format(context.getString(R.string.count_sign), String.valueOf(skuCount)));
        goodsViewHolder.checkBox.setChecked(goodsBean.getCarchecked());
        ImageLoader2.loadImageDefaultD(this.context, goodsBean.getQss_img(), goodsViewHolder.image);
        goodsViewHolder.titleText.setText(goodsBean.getQgi_name());
        goodsViewHolder.codeText.setText(String.format(this.context.getString(R.string.car_goods_code), goodsBean.getQgi_code()));
        // A promotional price below the normal price shows in red, unless an event limit exists
        // and the quantity exceeds it; then the normal price shows in black and the stock text is
        // hidden. Example: shop 80, normal 100, limit 2, quantity 3 gives a black price built from
        // 100.0.
        if (goodsBean.getQgi_shop_price() < goodsBean.getNormal_shop_price()) {
            // 超出限购数量,恢复原价
            if (goodsBean.getEvent_stock() > 0 && goodsBean.getGoods_nums() > goodsBean.getEvent_stock()) {
                goodsViewHolder.priceText.setTextColor(Color.BLACK);
                goodsViewHolder.priceText.setText(String.format(context.getString(R.string.rmb_sign), String.valueOf(goodsBean.getNormal_shop_price())));
                goodsViewHolder.stockNotEnoughText.setVisibility(View.GONE);
            } else {
                goodsViewHolder.priceText.setTextColor(Color.RED);
                goodsViewHolder.priceText.setText(String.format(context.getString(R.string.rmb_sign), String.valueOf(goodsBean.getQgi_shop_price())));
                goodsViewHolder.stockNotEnoughText.setVisibility(View.VISIBLE);
            }
        } else {
            goodsViewHolder.priceText.setTextColor(Color.BLACK);

            if (goodsBean.getEvent_stock() <= 0 && goodsBean.getQss_stock() < 5) {
                goodsViewHolder.stockNotEnoughText.setVisibility(View.VISIBLE);
            } else {
                goodsViewHolder.stockNotEnoughText.setVisibility(View.GONE);
            }
            // Without a promotion the normal price is preferred and the shop price is the
            // fallback. When both are 0.0, neither branch sets the price text.
            if (goodsBean.getNormal_shop_price() != 0.0) {
                goodsViewHolder.priceText.setText(String.format(context.getString(R.string.rmb_sign), String.valueOf(goodsBean.getNormal_shop_price())));
            } else if (goodsBean.getQgi_shop_price() != 0.0) {
                goodsViewHolder.priceText.setText(String.format(context.getString(R.string.rmb_sign), String.valueOf(goodsBean.getQgi_shop_price())));
            }
        }

        goodsViewHolder.pointsText.setText(String.format(this.context.getString(R.string.formate_item_points), String.valueOf(goodsBean.getQgi_points())));
        goodsViewHolder.pointsText.setVisibility(goodsBean.getQgi_points() > 0 ? View.VISIBLE : View.INVISIBLE);
        goodsViewHolder.countEdit.setText(String.valueOf(goodsBean.getGoods_nums()));
        // Both buttons share one listener class, which tells add from cut by the clicked view's
        // id. false marks the row as a direct item.
        goodsViewHolder.addButton.setOnClickListener(new QuantityClickListener(position, goodsViewHolder.countEdit, false));
        goodsViewHolder.cutButton.setOnClickListener(new QuantityClickListener(position, goodsViewHolder.countEdit, false));
        // selected
        goodsViewHolder.checkBox.setOnCheckedChangeListener(null);
        // The checked-change listener is cleared and a click listener is used instead, so
        // setChecked during binding triggers no selection logic.
        goodsViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CheckBox checker = (CheckBox) view;
                goodsList.get(position).setCarchecked(checker.isChecked());
                // In edit mode only the select-all box and the summary update. Otherwise any mail
                // selection is dropped first, and refresh(2, false) recomputes the direct totals.
                if (editing) {
                    syncTopChecked();
                    CarSummary summary = new CarSummary(true, false);
                    notifySummary(summary);
                } else {
                    clearOtherSelection(false);
                    refresh(2, false);
                }
            }
        });
        // The row's id is set to FIRST_INDEX, which is 0. Both the row and its container report
        // the index in goodsList, not the adapter position; the listener tells them apart by the
        // view passed.
        holder.itemView.setId(FIRST_INDEX);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        goodsViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Out-of-stock rows show only the image, name and code, with no checkbox or quantity handling.
     * Clicks report the index in noStockList.
     */
    private void bindNoStockGoods(RecyclerView.ViewHolder holder, final int position) {
        NoStockViewHolder noStockViewHolder = (NoStockViewHolder) holder;

        if (noStockList == null || noStockList.size() == 0) {
            noStockViewHolder.itemView.setVisibility(View.GONE);
            return;
        }

        noStockViewHolder.stockNotEnoughText.setVisibility(View.GONE);
        ImageLoader2.loadImageDefaultD(this.context, noStockList.get(position).getQss_img(), noStockViewHolder.image);
        noStockViewHolder.titleText.setText(noStockList.get(position).getQgi_name());
        noStockViewHolder.codeText.setText(String.format(this.context.getString(R.string.car_goods_code), noStockList.get(position).getQgi_code()));
        holder.itemView.setId(FIRST_INDEX);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        noStockViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Hides the title when the no-stock list is empty. The clear button passes its own id to
     * onActionClick, which maps it to clearNoStock.
     */
    private void bindNoStockTitle(RecyclerView.ViewHolder holder) {
        NoStockTitleViewHolder titleHolder = (NoStockTitleViewHolder) holder;

        if (noStockList == null || noStockList.size() == 0) {
            titleHolder.itemView.setVisibility(View.GONE);
            return;
        }

        titleHolder.clearNoStockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionClick(v.getId());
            }
        });
    }

    /**
     * Hides the mail-title row when there are no mail goods. mailTitleHolder must already be
     * cached, which onBindViewHolder does before calling this.
     */
    private void updateMailTitle() {
        if (!hasSection(9)) {
            mailTitleHolder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one mail-goods row like bindGoods, with position indexing mailsList, but without the
     * over-limit price check.
     */
    private void bindMail(RecyclerView.ViewHolder holder, final int position) {
        MailViewHolder mailViewHolder = (MailViewHolder) holder;

        if (mailsList == null || mailsList.size() == 0) {
            mailViewHolder.itemView.setVisibility(View.GONE);
            return;
        }

        mailViewHolder.maskLayer.setVisibility(View.GONE);

        CarGoodsListBean goodsBean = mailsList.get(position);

        // 限购描述
        if (goodsBean.getEvent_stock() <= 0 && goodsBean.getQss_stock() < 5) {
            mailViewHolder.stockNotEnoughText.setText(this.context.getString(R.string.stock_no_enough));
        } else {
            if (goodsBean.getEvent_stock() > 0) {
                mailViewHolder.stockNotEnoughText.setText(String.format(context.getString(R.string.count_limit), String.valueOf(goodsBean.getEvent_stock())));
            } else {
                mailViewHolder.stockNotEnoughText.setText("");
            }
        }


        mailViewHolder.cutButton.setVisibility(View.VISIBLE);
        mailViewHolder.countEdit.setVisibility(View.VISIBLE);
        mailViewHolder.countEdit.setLongClickable(false);
        mailViewHolder.countEdit.setTextIsSelectable(false);
        mailViewHolder.addButton.setVisibility(View.VISIBLE);

        // sku count
        int skuCount = goodsBean.getSku_enter_count();
        mailViewHolder.skuCountText.setText(String.format(context.getString(R.string.count_sign), String.valueOf(skuCount)));
        mailViewHolder.checkBox.setChecked(goodsBean.getCarchecked());
        ImageLoader2.loadImageDefaultD(this.context, goodsBean.getQss_img(), mailViewHolder.image);
        mailViewHolder.titleText.setText(goodsBean.getQgi_name());
        mailViewHolder.codeText.setText(String.format(this.context.getString(R.string.car_goods_code), goodsBean.getQgi_code()));
        if (goodsBean.getQgi_shop_price() < goodsBean.getNormal_shop_price()) {
            mailViewHolder.priceText.setTextColor(Color.RED);
            mailViewHolder.priceText.setText(String.format(context.getString(R.string.rmb_sign), String.valueOf(goodsBean.getQgi_shop_price())));
            mailViewHolder.stockNotEnoughText.setVisibility(View.VISIBLE);
        } else {
            mailViewHolder.priceText.setTextColor(Color.BLACK);


            if (goodsBean.getEvent_stock() <= 0 && goodsBean.getQss_stock() < 5) {
                mailViewHolder.stockNotEnoughText.setVisibility(View.VISIBLE);
            } else {
                mailViewHolder.stockNotEnoughText.setVisibility(View.GONE);
            }
            if (goodsBean.getNormal_shop_price() != 0.0) {
                mailViewHolder.priceText.setText(String.format(context.getString(R.string.rmb_sign), String.valueOf(goodsBean.getNormal_shop_price())));
            } else if (goodsBean.getQgi_shop_price() != 0.0) {
                mailViewHolder.priceText.setText(String.format(context.getString(R.string.rmb_sign), String.valueOf(goodsBean.getQgi_shop_price())));
            }
        }

        // After the branch above, the price text is always replaced with the shop price. Only the
        // color and the stock-text visibility come from the branch.
        mailViewHolder.priceText.setText(String.format(context.getString(R.string.rmb_sign), String.valueOf(goodsBean.getQgi_shop_price())));

        mailViewHolder.pointsText.setText(String.format(this.context.getString(R.string.formate_item_points), String.valueOf(goodsBean.getQgi_points())));
        mailViewHolder.pointsText.setVisibility(goodsBean.getQgi_points() > 0 ? View.VISIBLE : View.INVISIBLE);
        mailViewHolder.countEdit.setText(String.valueOf(goodsBean.getGoods_nums()));
        // true routes quantity changes to mailsList and applyMailCount.
        mailViewHolder.addButton.setOnClickListener(new QuantityClickListener(position, mailViewHolder.countEdit, true));
        mailViewHolder.cutButton.setOnClickListener(new QuantityClickListener(position, mailViewHolder.countEdit, true));
        // selected
        mailViewHolder.checkBox.setOnCheckedChangeListener(null);
        mailViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CheckBox checker = (CheckBox) view;
                mailsList.get(position).setCarchecked(checker.isChecked());
                // In edit mode only the mail select-all box and the summary update. Otherwise
                // direct checks are dropped, and refresh(2, true) recomputes the mail totals.
                if (editing) {
                    syncMailChecked();
                    CarSummary summary = new CarSummary(true, true);
                    notifySummary(summary);
                } else {
                    clearOtherSelection(true);
                    refresh(2, true);
                }
            }
        });
        holder.itemView.setId(FIRST_INDEX);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        mailViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }

            }
        });
    }

    /**
     * The see-more button opens the main screen with seeMorePosition 0. Each bind of this row also
     * pushes a CarSummary built with the single-flag constructor.
     */
    private void bindEmpty(RecyclerView.ViewHolder holder) {
        final EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
        // to see
        emptyViewHolder.toSeeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("seeMorePosition", 0);
                context.startActivity(intent);
            }
        });
        CarSummary summary = new CarSummary(true);
        notifySummary(summary);
    }

    /**
     * Skips the span when there are no direct goods.
     */
    private void bindQuota() {

        if (goodsList == null || goodsList.size() == 0) {
            return;
        }
        setQuotaSpan();
    }

    /**
     * Login is checked before selection, so a logged-out user is sent to registration even with
     * nothing checked. With at least one direct or mail item checked, the real-name check starts
     * asynchronously, and the settle event is logged right away, before its response arrives.
     */
    public void onSettle() {
        boolean checked = false;

        for (CarGoodsListBean goodsBean : this.goodsList) {
            if (goodsBean.getCarchecked() == true) {
                checked = true;
            }
        }

        for (CarGoodsListBean goodsBean : this.mailsList) {
            if (goodsBean.getCarchecked() == true) {
                checked = true;
            }
        }

        if (!UserUtils.isLogin()) { //没有登陆
            RegisterActivity.startWithOrder(this.activity, "shopping_car",false, true);
            return;
        }

        if (!checked) {
            ToastUtil.makeText(context, R.string.tip_select_goods).show();
        } else {
            checkUserAuth();
            Map<String, String> map = new HashMap<>();
            map.put("userID", UserUtils.getUserId());
            map.put("eventName", "购物车->结算");
            map.put("eventDate", DateUtils.now());
            DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);
        }


    }

    /*
    节省运费，免除运费值
    普通:1 邮购:2
     */
    public double computeFreight() {

        double freight_level; // 免运费重量门限值
        double money_level;  // 免运费金额门限值
        double money_gap;
        // The normal freight thresholds apply only when selectedMode is 1. Modes 0 and 2 both use
        // the mail fields.
        if (selectedMode == 1) {
            freight_level = this.freight.getZero_freight_weight(); // 普通购物车
            money_level = this.freight.getZero_freight_price();
        } else {
            // 邮购购物车
            freight_level = this.freight.getMail_zero_freight_weight();
            money_level = this.freight.getMail_zero_freight_price();
        }

        // Returns -1 when totalWeight, which includes BASE_WEIGHT, exceeds the weight threshold.
        // Otherwise it returns 0 if totalTariff already reaches the price threshold, or else the
        // gap times qo_rate. Example: price threshold 200, totalTariff 150, weight 3.3 under a 5.0
        // limit, rate 0.1 gives 50 × 0.1 = 5.0.
        money_gap = money_level - this.totalTariff;

        if (freight_level >= this.totalWeight) {
            return money_gap <= 0 ? 0 : (money_gap * this.freight.getQo_rate()); // 运费因子
        }
        return -1;
    }

    /**
     * Rebuilds the span from plain text on every bind, since getText().toString() drops earlier
     * spans. The last 14 characters become a CustomsUrlSpan with an empty URL and an event label.
     * Text shorter than 14 characters makes setSpan throw.
     */
    private void setQuotaSpan() {

        String htmlString = quotaHolder.queryText.getText().toString();
        CustomsUrlSpan span = new CustomsUrlSpan(context, "", "购物车->个人额度查询");
        SpannableString spannableString = new SpannableString(htmlString);
        spannableString.setSpan(span, htmlString.length() - 14, htmlString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (quotaHolder != null) {
            quotaHolder.queryText.setText(spannableString);
            quotaHolder.queryText.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    /**
     * Binds the recommended item at the given index in moreGoodsList. Both the name and the
     * description show the item name.
     */
    @SuppressLint("SetTextI18n")
    private void bindMoreGoods(RecyclerView.ViewHolder holder, final int position) {
        final MoreGoodsViewHolder moreGoodsViewHolder = (MoreGoodsViewHolder) holder;

        if (moreGoodsList == null || moreGoodsList.size() == 0) {
            moreGoodsViewHolder.itemView.setVisibility(View.GONE);
            return;
        }

        CarMoreGoodsBean bean = moreGoodsList.get(position);

        ImageLoader2.loadImageDefaultD(context,
                moreGoodsList.get(position).getQss_img(), moreGoodsViewHolder.goodsImage);

        moreGoodsViewHolder.priceText.setText(String.format(context.getString(R.string.rmb_sign), String.valueOf(moreGoodsList.get(position).getQgi_shop_price())));
        moreGoodsViewHolder.nameText.setText(moreGoodsList.get(position).getQgi_name());
        moreGoodsViewHolder.descText.setText(bean.getQgi_name());

        // Each corner flag is compared case-insensitively. The P branch sets the image without
        // changing visibility, and every other branch sets visibility only.
        if ("P".equalsIgnoreCase(bean.getReq_corner())) {
            moreGoodsViewHolder.signIcon.setImageResource(R.drawable.recommend);
        } else {
            moreGoodsViewHolder.signIcon.setVisibility(View.GONE);
        }

        if ("M".equalsIgnoreCase(bean.getReq_corner_M())) {
            moreGoodsViewHolder.freeFreightIcon.setVisibility(View.VISIBLE);
        } else {
            moreGoodsViewHolder.freeFreightIcon.setVisibility(View.GONE);
        }

        if ("S".equalsIgnoreCase(bean.getReq_corner_S())) {
            moreGoodsViewHolder.quickDeliveryIcon.setVisibility(View.VISIBLE);
        } else {
            moreGoodsViewHolder.quickDeliveryIcon.setVisibility(View.GONE);
        }

        if ("X".equalsIgnoreCase(bean.getReq_corner_X())) {
            moreGoodsViewHolder.newIcon.setVisibility(View.VISIBLE);
        } else {
            moreGoodsViewHolder.newIcon.setVisibility(View.GONE);
        }

        // The struck-through original price and the special icon show only when the original-price
        // string is non-empty, is not "0.00", and parses higher than the shop price. A non-numeric
        // string makes Double.valueOf throw.
        if (!StringUtils.isEmpty(bean.getQgi_orig_price()) && !"0.00".equals(bean.getQgi_orig_price()) && Double.valueOf(bean.getQgi_orig_price()) > bean.getQgi_shop_price()) {
            moreGoodsViewHolder.priceText.setTextColor(context.getResources().getColor(R.color.red_tips));

            moreGoodsViewHolder.specialPriceIcon.setVisibility(View.VISIBLE);
            moreGoodsViewHolder.priceSourceText.setVisibility(View.VISIBLE);
            moreGoodsViewHolder.priceSourceText.setText("¥" + bean.getQgi_orig_price());
            moreGoodsViewHolder.priceSourceText.setPaintFlags(moreGoodsViewHolder.priceSourceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            moreGoodsViewHolder.priceText.setTextColor(context.getResources().getColor(R.color.black_text));
            moreGoodsViewHolder.specialPriceIcon.setVisibility(View.GONE);
            moreGoodsViewHolder.priceSourceText.setVisibility(View.GONE);
        }
        // This runs after the price check, so an empty T flag hides the special icon even when a
        // markdown was found. N and any other non-empty value only pick the image.
        if (!TextUtils.isEmpty(bean.getReq_corner_T())) {
            if ("N".equals(bean.getReq_corner_T())) {
                moreGoodsViewHolder.specialPriceIcon.setImageResource(R.drawable.new_special_price);
            } else {
                moreGoodsViewHolder.specialPriceIcon.setImageResource(R.drawable.special_price);
            }
        } else {
            moreGoodsViewHolder.specialPriceIcon.setVisibility(View.GONE);
        }


        // Reporting the click and tracking both happen only when an item click listener is set.
        // The tracked event records the clicked item's code.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);

                    Map<String, String> map = new HashMap<>();
                    map.put("userID", UserUtils.getUserId());
                    map.put("eventName", "购物车->商品");
                    map.put("eventDetailA", moreGoodsList.get(position).getQgi_code());
                    map.put("eventDate", DateUtils.now());
                    DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);
                }
            }
        });

    }

    /**
     * Sums goodsVolume for every checked direct item except the one at exclude; an index outside
     * the list, such as -1, includes them all. Example: with items 0 and 2 checked and exclude 1,
     * both are added.
     */
    private double sumOtherGoodsVolume(int exclude) {
        double sum = 0;
        for (int i = 0; i < goodsList.size(); i++) {
            if (i != exclude && goodsList.get(i).getCarchecked()) {
                sum += goodsVolume(i, false);
            }
        }

        return sum;
    }

    /**
     * Recomputes totals for one list from its checked items only and ignores the other list's
     * checks. In edit mode the loop stops at the first checked item, so checkedCount is at most 1
     * and every amount stays 0. Weight and volume sums replace the fields only when positive, and
     * BASE_WEIGHT is then added: one checked item of 2 units, sku count 1, packed weight 0.5 gives
     * 1.0 + 1.8 = 2.8.
     */
    private void computeTotals(boolean mail) {
        resetTotals();

        List<CarGoodsListBean> list = mail ? mailsList : goodsList;

        selectedMode = 0;

        double totalWeight_ = 0;
        double totalVolume_ = 0;

        for (int i = 0; i < list.size(); i++) {

            CarGoodsListBean data = list.get(i);

            if (data.getCarchecked()) {
                checkedCount++;
                selectedMode = mail ? 2 : 1;

                if (editing) {
                    break; // 编辑
                }

                totalPrice += amountOf(data, "price");
                totalTariff += amountOf(data, "tariff");
                totalNoTariff += amountOf(data, "notariff");

                totalWeight_ += amountOf(data, "weight");
                totalVolume_ += amountOf(data, "volume");

                // Points are truncated per item. Example: price 99, 2 units, qgi_xiao 5 gives 9.9,
                // which adds 9.
                totalPoints += (int) amountOf(data, "points");
                totalTax += amountOf(data, "tax");


            }

        }

        if (totalWeight_ > 0) {
            totalWeight = totalWeight_;
        }

        if (totalVolume_ > 0) {
            if (mail) {
                totalMailVolume = totalVolume_;
            } else {
                totalGoodsVolume = totalVolume_;
            }
        }

        // boxType is reset to A4 on every recompute.
        boxType = BoxType.A4; //估算装箱

        totalWeight += BASE_WEIGHT;


    }

    /**
     * True when every item in the chosen list is checked, and also for an empty list.
     */
    private boolean isAllChecked(boolean mail) {
        boolean value = true;
        List<CarGoodsListBean> list = mail ? mailsList : goodsList;
        for (int i = 0; i < list.size(); i++) {
            CarGoodsListBean data = list.get(i);
            if (!data.getCarchecked()) value = false;
        }
        return value;
    }

    /**
     * Units times per-unit volume times sku_enter_count, optionally counted as if one more unit
     * were added. Example: 3 units, volume 0.2, sku count 2 with addOne gives 4 × 0.2 × 2 = 1.6.
     */
    private double goodsVolume(int position, boolean addOne) {

        CarGoodsListBean bean = goodsList.get(position);
        int quantity = bean.getGoods_nums();
        return (addOne ? (quantity + 1) : quantity) * bean.getVolume() * (bean.getSku_enter_count());

    }

    /**
     * Same formula as goodsVolume, over mailsList.
     */
    private double mailVolume(int position, boolean addOne) {

        CarGoodsListBean bean = mailsList.get(position);
        int quantity = bean.getGoods_nums();
        return (addOne ? (quantity + 1) : quantity) * bean.getVolume() * (bean.getSku_enter_count());

    }

    /**
     * Returns quantity × sku_enter_count × a per-unit value chosen by key; unknown keys give 0.
     * The flag below is true when shop prices apply. It is false only when the event limit is not
     * -1, the quantity exceeds it and a normal price is set; then original prices are used.
     * Example: limit 2, quantity 3, sku count 1, normal 100 gives a price of 300. Weight and
     * volume ignore the flag.
     */
    private double amountOf(CarGoodsListBean bean, String key) {
        int event_stock = bean.getEvent_stock();
        boolean ignorePromotionPrice = false;
        if (event_stock != -1 && bean.getGoods_nums() > bean.getEvent_stock() && bean.getNormal_shop_price() != 0.0) { //超出限购数量,恢复原价
            ignorePromotionPrice = false;
        } else {
            ignorePromotionPrice = true;
        }

        double value = 0.0;

        switch (key) {
            case "price":
                if (ignorePromotionPrice) {
                    value = bean.getQgi_shop_price();
                } else {
                    value = bean.getNormal_shop_price();
                }
                break;
            case "tariff":
                if (ignorePromotionPrice) {
                    value = bean.getTariff_shop_price();
                } else {
                    value = bean.getTariff_orig_price();
                }
                break;
            case "notariff":
                if (ignorePromotionPrice) {
                    value = bean.getNotariff_shop_price();
                } else {
                    value = bean.getNotariff_orig_price();
                }
                break;
            case "weight":
                if (ignorePromotionPrice) {
                    value = bean.getPackedweight();
                } else {
                    value = bean.getPackedweight();
                }
                break;
            case "volume":
                if (ignorePromotionPrice) {
                    value = bean.getVolume();
                } else {
                    value = bean.getVolume();
                }
                break;
            case "points":
                if (ignorePromotionPrice) {
                    // Per-unit points are the chosen price times qgi_xiao as a percentage.
                    value = bean.getQgi_shop_price() * (bean.getQgi_xiao() / 100.0);
                } else {
                    value = bean.getNormal_shop_price() * (bean.getQgi_xiao() / 100.0);
                }
                break;
            case "tax":
                if (ignorePromotionPrice) {
                    value = bean.getQgi_shui();
                } else {
                    value = bean.getQgi_shui_orig();
                }
                break;
        }
        return bean.getGoods_nums() * bean.getSku_enter_count() * value;
    }

    /**
     * Collects the ids of all three lists for requestCart with MODE_ALL. Only MODE_DELETE sends
     * del_list, so here the ids serve removeIds after a successful response.
     */
    public void collectAllIds() {
        List<String> idList = new ArrayList<>();

        for (int i = 0; i < goodsList.size(); i++) {
            idList.add(String.valueOf(goodsList.get(i).getQoc_id()));
        }

        for (int i = 0; i < noStockList.size(); i++) {
            idList.add(String.valueOf(noStockList.get(i).getQoc_id()));
        }

        for (int i = 0; i < mailsList.size(); i++) {
            idList.add(String.valueOf(mailsList.get(i).getQoc_id()));
        }

        requestCart(idList, MODE_ALL);
    }

    /**
     * Ids of checked direct and mail items, direct first. Out-of-stock items are never included.
     */
    public List<String> collectCheckedIds() {
        List<String> cart_list = new ArrayList<>();
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).getCarchecked()) {
                cart_list.add(String.valueOf(goodsList.get(i).getQoc_id()));
            }
        }
        for (int i = 0; i < mailsList.size(); i++) {
            if (mailsList.get(i).getCarchecked()) {
                cart_list.add(String.valueOf(mailsList.get(i).getQoc_id()));
            }
        }
        return cart_list;
    }

    /**
     * For a logged-out user the cart lives in the local database: each out-of-stock item is
     * removed there by goods code and sku, the list is cleared, and the rows rebind after
     * refresh(1). For a logged-in user the request goes through requestCart, and the list changes
     * only on success.
     */
    public void clearNoStock() {
        List<String> idList = new ArrayList<>();
        for (int i = 0; i < noStockList.size(); i++) {
            idList.add(String.valueOf(noStockList.get(i).getQoc_id()));
        }
        if(!UserUtils.isLogin()){
            for(CarGoodsListBean bean : noStockList){
                DatabaseManager.getInstance(this.context).removeCartItem(bean.getQgi_code(), bean.getQss_sku_code());
            }
            noStockList.clear();
            refresh(1, false);
            notifyDataSetChanged();
            return;
        }
        requestCart(idList, MODE_CLEAR_NO_STOCK);
    }

    /**
     * Shows progress on the UI thread, sends the request through RequestUtils.subscribeThrottled,
     * and keeps loading set until a response, completion or error arrives. On success ids always
     * prune the local lists, even when the request carries no del_list.
     */
    public void requestCart(@NonNull final List<String> ids, @NonNull final String mode) {

        this.activity.runOnUiThread(new Runnable(){
            @Override
            public void run(){
                progressListener.onLoadStart();
            }
        });
        Map<String, String> map = ApiClient.getCommonParams();
        map.put("type", mode);
        // del_list is the JSON from toJsonIds and is omitted for an empty id list.
        if (MODE_DELETE.equals(mode)) {
            if (ids.size() > 0) {
                map.put("del_list", toJsonIds(ids));
            }
        }

        CartOrderApi api = DaySeaAmoyApplication.getInstance().getCartOrderApi();

        // loading is set before subscribing, so goToOrder ignores a settle made while the cart is
        // changing.
        loading = true;
        RequestUtils.subscribeThrottled(api.deleteCartItem(map), new CommonObserver() {
            @Override
            public void onNext(Object o) {
                handleResponse((CommonEntity) o);
            }

            public void handleResponse(CommonEntity<Object> t) {
                super.onNext(t);

                activity.runOnUiThread(new Runnable(){
                    @Override
                    public void run(){
                        progressListener.onLoadFinish();
                    }
                });

                // A status code of "0000" prunes the lists, leaves edit mode if the cart became
                // empty, and rebinds after refresh(1). Any other code shows the server's
                // description in a toast, and a missing status shows a generic failure toast.
                // onLoadFinish is posted here and again from onCompleted.
                if (t.status != null) {
                    if (t.status.code.equals("0000")) {
                        removeIds(ids);

                        if (goodsList.size() == 0 && mailsList.size() == 0 && noStockList.size() == 0) {
                            editing = false;
                        }
                        refresh(1, false);
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.makeText(context, t.status.desc).show();
                    }
                } else {
                    ToastUtil.makeText(context, context.getString(R.string.fail_request)).show();
                }

                loading = false;
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                loading = false;
                activity.runOnUiThread(new Runnable(){
                    @Override
                    public void run(){
                        progressListener.onLoadFinish();
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loading = false;
                activity.runOnUiThread(new Runnable(){
                    @Override
                    public void run(){
                        progressListener.onLoadFinish();
                    }
                });
            }
        });
    }

    /**
     * Wraps each id in a GoodsIdObject and serializes the list with Gson.
     */
    private String toJsonIds(List<String> ids) {
        List<GoodsIdObject> list = new ArrayList<>();
        for (String qoc_id : ids) {
            list.add(new GoodsIdObject(qoc_id));
        }
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    /**
     * Compares each id with String.valueOf of a bean's qoc id, the same form the collect methods
     * produce; empty ids match nothing. Each id is looked for in all three lists.
     */
    private void removeIds(List<String> ids) {
        for (String id : ids) {

            for (int i = 0; i < goodsList.size(); i++) {
                if (!StringUtils.isEmpty(id) && id.equals(String.valueOf(goodsList.get(i).getQoc_id()))) {
                    goodsList.remove(goodsList.get(i));
                }
            }

            for (int i = 0; i < mailsList.size(); i++) {
                if (!StringUtils.isEmpty(id) && id.equals(String.valueOf(mailsList.get(i).getQoc_id()))) {
                    mailsList.remove(mailsList.get(i));
                }
            }

            for (int i = 0; i < noStockList.size(); i++) {

                if (!StringUtils.isEmpty(id) && id.equals(String.valueOf(noStockList.get(i).getQoc_id()))) {
                    noStockList.remove(noStockList.get(i));
                }
            }
        }
    }

    /**
     * Asks the server for the user's real-name status. A "0000" status with a non-empty
     * qmi_check_real value continues to goToOrder; other statuses and errors show a toast instead.
     */
    private void checkUserAuth() {
        Map<String, String> map = ApiClient.getCommonParams();
        map.put("qmi_id", UserUtils.getUserId());

        CartOrderApi api = DaySeaAmoyApplication.getInstance().getCartOrderApi();
        RequestUtils.subscribeThrottled(api.checkUserRealName(map), new CommonObserver() {
            @Override
            public void onNext(Object o) {
                handleResponse((CommonEntity) o);
            }

            public void handleResponse(CommonEntity<OrderSureUserIsAuthBean> t) {
                super.onNext(t);
                if (t.status != null) {
                    if (t.status.code.equals("0000")) {
                        OrderSureUserIsAuthBean bean = t.data;
                        String userType = bean.getQmi_check_real();
                        if (!StringUtils.isEmpty(userType)) {
                            goToOrder(userType, bean);
                        }
                    } else {
                        ToastUtil.makeText(context, t.status.desc).show();
                    }
                } else {
                    ToastUtil.makeText(context, context.getString(R.string.fail_request)).show();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.makeText(context, context.getString(R.string.fail_request)).show();
            }
        });
    }

    /**
     * Does nothing while a cart request is loading. A tel_status of N sends the user to phone
     * binding instead of the order screen; otherwise the checked items go to the order screen as
     * JSON, together with the real-name status and the phone number.
     */
    private void goToOrder(String userType, OrderSureUserIsAuthBean bean) {
        if(loading)return;

        //绑定手机号码
        if ("N".equals(bean.getTel_status())) {
            Intent intent = new Intent(context, PhoneBindActivity.class);
            intent.putExtra("qmi_device", "");
            intent.putExtra("qmi_open_id", bean.getQmi_acc() == null ? "" : bean.getQmi_acc());
            intent.putExtra("qmi_username", "");
            intent.putExtra("qmi_portrait", "");
            context.startActivity(intent);

        } else {
            // selectedMode 1 builds from direct goods; any other mode, including 0, builds from
            // mail goods.
            ArrayList<OrderSureParamsBean> goodsParams = buildOrderParams(selectedMode == 1 ? 98 : 99);

            Intent intent = new Intent(context, ToOrderActivity.class);
            intent.putExtra("data", new Gson().toJson(goodsParams));
            intent.putExtra("status", userType);
            intent.putExtra("tel", bean.getQmi_tel());
            context.startActivity(intent);
        }

    }

    /**
     * Mode 98 takes checked direct goods and 99 takes checked mail goods, each with quantity, cart
     * id, sku code and the literal P. Any other mode returns an empty list.
     */
    private ArrayList<OrderSureParamsBean> buildOrderParams(int mode) {
        ArrayList<OrderSureParamsBean> params = new ArrayList<>();
        if (98 == mode) {
            for (int i = FIRST_INDEX; i < goodsList.size(); i++) {
                if (goodsList.get(i).getCarchecked()) {
                    params.add(new OrderSureParamsBean(goodsList.get(i).getGoods_nums(), goodsList.get(i).getQoc_id(), goodsList.get(i).getQss_sku_code(), "P"));
                }
            }
        } else if (99 == mode) {
            for (int i = FIRST_INDEX; i < mailsList.size(); i++) {
                if (mailsList.get(i).getCarchecked()) {
                    params.add(new OrderSureParamsBean(mailsList.get(i).getGoods_nums(), mailsList.get(i).getQoc_id(), mailsList.get(i).getQss_sku_code(), "P"));
                }
            }
        }
        return params;
    }

    /**
     * One listener per add or cut button, tied to an item index in one of the two lists. The
     * clicked view's id decides the direction.
     */
    private class QuantityClickListener implements View.OnClickListener {

        int position;
        EditText countField;
        boolean fromMail = false;

        QuantityClickListener(int position, EditText view, boolean mail) {
            this.position = position;
            this.countField = view;
            this.fromMail = mail;
        }

        @Override
        public void onClick(View viw) {
            // Quantity changes are ignored in edit mode.
            if (editing) return;

            CarGoodsListBean goods = fromMail ? mailsList.get(this.position) : goodsList.get(this.position); //找出指定商品

            int quantity = goods.getGoods_nums();
            switch (viw.getId()) {
                case R.id.img_car_add:
                    // Adding stops at qss_stock with a toast, and cutting stops at 1. Any other
                    // view id leaves the quantity unchanged.
                    if (quantity >= goods.getQss_stock()) {
                        ToastUtil.makeText(context, R.string.stock_no).show();
                        return;
                    }
                    quantity += 1; break;
                case R.id.img_car_cut:
                    if (quantity <= 1) return;
                    quantity -= 1;
            }

            // For a logged-out user the change is saved to the local database with the current
            // time and applied to the field and bean at once, then refresh(3) recomputes totals.
            // For a logged-in user the change waits for the server in updateQuantity.
            if (!UserUtils.isLogin()) {
                UnLoginCartBean unLoginCartBean = new UnLoginCartBean();
                unLoginCartBean.setGoods_code(goods.getQgi_code());
                unLoginCartBean.setQoc_sku(goods.getQss_sku_code());
                unLoginCartBean.setGoods_nums(quantity);
                unLoginCartBean.setQac_save_time(DateUtils.now());
                DatabaseManager.getInstance(context).updateCartItem(unLoginCartBean);
                if (fromMail) {
                    applyMailCount(countField, position, quantity);
                } else {
                    applyGoodsCount(countField, position, quantity);
                }
                refresh(3, fromMail);
                return;
            }

            updateQuantity(position, quantity, this.countField, this.fromMail);
        }
    }

    /**
     * Sends the new quantity for one cart item. The user id must parse as an int, or
     * Integer.parseInt throws before the request starts. The field, bean and totals change only in
     * onCompleted after an accepted response; an error leaves them untouched.
     */
    private void updateQuantity(final int index, final int quantity, final EditText countField, boolean mail) {
        final CarGoodsListBean goods = mail ? mailsList.get(index) : goodsList.get(index); // 找出当前商品

        int id = goods.getQoc_id();

        Map<String, Integer> data = new HashMap<>();

        data.put("qoc_id", id);
        data.put("qmi_id", Integer.parseInt(UserUtils.getUserId()));
        data.put("goods_nums", quantity);

        final boolean fromMail = mail;

        CartOrderApi api = DaySeaAmoyApplication.getInstance().getCartOrderApi();
        loading = true;
        RequestUtils.subscribeThrottled(api.updateCartNumber(data), new CommonObserver() {
            // Carries whether the status was "0000" from handleResponse to onCompleted.
            private boolean accepted = false;

            @Override
            public void onNext(Object o) {
                handleResponse((CommonEntity) o);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                loading = false;
                if (!accepted) return;
                // Checked before the count is applied, because it needs the old quantity. Example:
                // with a promotion and a limit of 3, a step from 3 to 4 gives 4 − 3 = 1 and shows
                // the price-recovery toast, on the first unit past the limit only.
                if(goods.getQgi_shop_price() < goods.getNormal_shop_price()
                        && goods.getEvent_stock() > 0
                        && goods.getGoods_nums() < quantity
                        && quantity - goods.getEvent_stock() == 1){
                    ToastUtil.makeText(context,
                            String.format(context.getString(R.string.over_event_stock_price_recovery),
                                    String.valueOf(goods.getQgi_code())))
                            .show();
                }

                if (fromMail) {
                    applyMailCount(countField, index, quantity);
                } else {
                    applyGoodsCount(countField, index, quantity);
                }
                // Only checked items enter the totals, so unchecked ones skip refresh.
                if (goods.getCarchecked()) {
                    refresh(3, fromMail);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loading = false;
            }

            public void handleResponse(CommonEntity<Object> t) {
                super.onNext(t);
                accepted = t.status != null && "0000".equals(t.status.code);

                loading = false;
            }
        });
    }

    /**
     * Keeps the visible count and the bean in step. index points into goodsList, and
     * applyMailCount does the same for mailsList.
     */
    private void applyGoodsCount(EditText countField, int index, int quantity) {
        countField.setText(String.valueOf(quantity));
        goodsList.get(index).setGoods_nums(quantity);
    }

    private void applyMailCount(EditText countField, int index, int quantity) {
        countField.setText(String.valueOf(quantity));
        mailsList.get(index).setGoods_nums(quantity);
    }

    /**
     * Recomputes everything visible from the lists. It re-applies editing so that edit mode drops
     * out when only out-of-stock goods remain, recomputes totals for one list, syncs both
     * select-all boxes and sends a summary. Callers pass 0 from the constructors, 1 after
     * removals, 2 after selection changes and 3 after quantity changes. Only action 1 sets
     * noStockFlag, and action 0 skips the action listener.
     */
    public void refresh(int action, boolean mail) {
        setEditing(this.editing);
        computeTotals(mail);

        syncMailChecked();
        syncTopChecked();
        CarSummary summary;
        // An empty cart sends a summary with only onlyGoods and noStockFlag set. Otherwise the
        // summary is built from the totals just computed, and recomputeBox derives boxIndex from
        // its stored weight.
        if (!hasSection(2) && !hasSection(4) && !hasSection(9)) {
            summary = new CarSummary(true).withNoStockFlag(true);
        } else {
            summary = new CarSummary(boxType).
                    withWeight(totalGoodsVolume).
                    withVolume(totalWeight).
                    withTariff(totalPrice + totalTax).
                    withTax(totalTax).
                    withSkuCount(checkedCount)
                    .withGoodsCount(goodsList.size())
                    .withMailCount(noStockList.size())
                    .withNoStockCount(mailsList.size())
                    .withPoints(totalPoints)
                    .withHasMails(isOnlyNoStock())
                    .withNoStockFlag(1 == action)
                    .withMailMode(mail)
                    .recomputeBox()
            ;
        }
        notifySummary(summary);
        notifyChange(action);
    }

    /**
     * Sets the direct select-all box to whether every direct item is checked, which is true for an
     * empty list, and returns that result. Before the top row has bound it returns false and
     * changes nothing.
     */
    public boolean syncTopChecked() {
        boolean result = false;
        if (this.topHolder == null) {
            return result;
        }
        for (int i = FIRST_INDEX; i < goodsList.size(); i++) {
            if (!goodsList.get(i).getCarchecked()) {
                result = false;
                this.topHolder.selectAllBox.setChecked(false);
                return result;
            }
        }
        result = true;
        this.topHolder.selectAllBox.setChecked(true);
        return result;
    }

    /**
     * Same check over mailsList, applied to the mail title's select-all box.
     */
    public boolean syncMailChecked() {
        boolean result = false;
        if (this.mailTitleHolder == null){
            return result;
        }

        for (int i = FIRST_INDEX; i < mailsList.size(); i++) {
            if (!this.mailsList.get(i).getCarchecked()) {
                result = false;
                this.mailTitleHolder.selectAllBox.setChecked(false);
                return result;
            }
        }

        result = true;
        this.mailTitleHolder.selectAllBox.setChecked(true);
        return result;
    }


    /**
     * Action 0 sends nothing. Any other action sends the current time in milliseconds, as a
     * string, to the action listener if one is set.
     */
    private void notifyChange(int action) {
        if (action == FIRST_INDEX) return;
        String str = String.valueOf(System.currentTimeMillis());
        if (this.actionListener != null) {
            actionListener.onAction(str);
        }

    }

    /**
     * This mode holds until the next computeTotals or selectAll resets it.
     */
    public void setSelectedMode(int mode) {
        selectedMode = mode;
    }

    private void notifySummary(CarSummary summary) {
        if (this.summaryListener != null) {
            summaryListener.onSummaryChanged(summary);
        }
    }

    public void setItemClickListener(OnViewItemClickListener l) {
        this.itemClickListener = l;
    }

    /**
     * Editing is forced off when only out-of-stock goods remain, yet every direct and mail bean
     * still gets the requested flag through setEditTemp. The return value is the effective state.
     */
    public boolean setEditing(boolean flag) {
        this.editing = flag && isOnlyNoStock() ? false : flag;
        for (CarGoodsListBean bean : goodsList) {
            bean.setEditTemp(flag);
        }
        for (CarGoodsListBean bean : mailsList) {
            bean.setEditTemp(flag);
        }
        return this.editing;
    }

    /**
     * Formats freeFreightWeight to two places with PriceFormatter and puts it into the
     * free-freight rule string.
     */
    public String getFreeFreightText() {

        return String.format(context.getString(R.string.free_freight_rule_detail), String.valueOf(PriceFormatter.formatPrice(this.freeFreightWeight, 2)));
    }

    /**
     * Empty sections count as -1, so the test reads: no direct goods, no mail goods, and at least
     * one out-of-stock item.
     */
    private boolean isOnlyNoStock() {
        boolean value = false;

        int goods = hasSection(2) ? goodsList.size() : NONE_INDEX;
        int mails = hasSection(9) ? mailsList.size() : NONE_INDEX;
        int noStocks = hasSection(4) ? noStockList.size() : NONE_INDEX;

        value = goods <= FIRST_INDEX && mails <= FIRST_INDEX && noStocks > FIRST_INDEX;

        return value;
    }

    public void setActionListener(ActionListener l) {
        this.actionListener = l;
    }

    /**
     * Keeps direct and mail selections exclusive. checkMails true means a mail item is being
     * selected, so if selectedMode is 1 every direct item is unchecked; false does the reverse
     * when the mode is 2. A toast and a full rebind follow only when something was cleared, and
     * the method returns whether it was. Example: after picking direct goods, ticking a mail item
     * unchecks all direct goods.
     */
    private boolean clearOtherSelection(boolean checkMails) {
        boolean ok = false;
        int message = checkMails ? R.string.direct_selected_warning : R.string.post_selected_warning;
        int mode = !checkMails ? 2 : 1; // another mode
        List<CarGoodsListBean> list = !checkMails ? mailsList : goodsList;

        if (selectedMode == mode) {
            for (int i = FIRST_INDEX; i < list.size(); i++) {
                ((CarGoodsListBean) list.get(i)).setCarchecked(false);
                if (!checkMails) {
                    mailsList.get(i).setCarchecked(false);
                } else {
                    goodsList.get(i).setCarchecked(false);
                }
                ok = true;
            }

            if (ok) {
                ToastUtil.makeText(context, context.getString(message), TOAST_DURATION).show();
                notifyDataSetChanged();
            }
        }

        return ok;
    }

    /**
     * Zeroes every total and checkedCount before computeTotals adds up the checked items.
     */
    private void resetTotals() {

        totalPrice = totalTariff = totalNoTariff = totalGoodsVolume = totalWeight = totalTax = 0;

        totalPoints = checkedCount = 0;

        totalMailVolume = totalUnused = 0;
    }


    /**
     * Maps a value to a BOX_IMAGES drawable in bands of five, with inclusive upper bounds; 12.5
     * falls in (10, 15] and gives index 3. Values in (90, 95] and in (95, 100) both give index 19,
     * and 100 or more gives index 20. The result is a resource id, which CarSummary stores in
     * boxIndex.
     */
    private int boxImage(double vol) {
        if(vol <= 0)return BOX_IMAGES[0];
        else if(0 < vol && vol <= 5)return BOX_IMAGES[1];
        else if(5 < vol && vol <= 10)return BOX_IMAGES[2];
        else if(10 < vol && vol <= 15)return BOX_IMAGES[3];
        else if(15 < vol && vol <= 20)return BOX_IMAGES[4];
        else if(20 < vol && vol <= 25)return BOX_IMAGES[5];
        else if(25 < vol && vol <= 30)return BOX_IMAGES[6];
        else if(30 < vol && vol <= 35)return BOX_IMAGES[7];
        else if(35 < vol && vol <= 40)return BOX_IMAGES[8];
        else if(40 < vol && vol <= 45)return BOX_IMAGES[9];
        else if(45 < vol && vol <= 50)return BOX_IMAGES[10];
        else if(50 < vol && vol <= 55)return BOX_IMAGES[11];
        else if(55 < vol && vol <= 60)return BOX_IMAGES[12];
        else if(60 < vol && vol <= 65)return BOX_IMAGES[13];
        else if(65 < vol && vol <= 70)return BOX_IMAGES[14];
        else if(70 < vol && vol <= 75)return BOX_IMAGES[15];
        else if(75 < vol && vol <= 80)return BOX_IMAGES[16];
        else if(80 < vol && vol <= 85)return BOX_IMAGES[17];
        else if(85 < vol && vol <= 90)return BOX_IMAGES[18];
        else if(90 < vol && vol <=95)return BOX_IMAGES[19];
        else if(95 < vol && vol < 100 )return BOX_IMAGES[19];
        else return BOX_IMAGES[20];
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * Quota row holder. The tip comes from an HTML string resource, and a title click toggles the
     * detail panel.
     */
    private class QuotaViewHolder extends RecyclerView.ViewHolder {

        private TextView tipsText;
        private TextView queryText;
        private LinearLayout quotaDetail;
        private LinearLayout quotaTitleLayout;

        QuotaViewHolder(View itemView) {
            super(itemView);
            tipsText = ViewUtil.findView(itemView, R.id.tv_car_tips);
            tipsText.setText(Html.fromHtml(context.getString(R.string.tip_car_more_2000))); // tip
            queryText = ViewUtil.findView(itemView, R.id.personal_quota_query);
            quotaDetail = ViewUtil.findView(itemView, R.id.personal_quota_detail);
            quotaTitleLayout = ViewUtil.findView(itemView, R.id.personal_quota_title_layout);
            quotaTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The shared flag is read before it flips, so while it is false the click
                    // hides the detail, and the next click shows it.
                    if(quotaExpanded){
                        quotaDetail.setVisibility(View.VISIBLE);
                    }else{
                        quotaDetail.setVisibility(View.GONE);
                    }

                    //反转
                    quotaExpanded = !quotaExpanded;
                }
            });
        }
    }

    /**
     * Recommended item holder. The image is a square whose side is one third of the screen width
     * less dip2px(30); for example, 90px on a 1080px screen gives (1080 − 90) / 3 = 330px.
     */
    private class MoreGoodsViewHolder extends RecyclerView.ViewHolder {

        ImageView goodsImage;
        TextView nameText;
        TextView priceText;
        private TextView descText;
        private ImageView signIcon;
        private ImageView newIcon;
        private ImageView quickDeliveryIcon;
        private ImageView freeFreightIcon;
        private ImageView specialPriceIcon;
        private TextView priceSourceText;

        MoreGoodsViewHolder(View view) {
            super(view);
            goodsImage = ViewUtil.findView(view, R.id.img_car_more_goods);
            nameText = ViewUtil.findView(view, R.id.tv_car_more_goods_name);
            priceText = ViewUtil.findView(view, R.id.tv_car_more_goods_price);
            descText = ViewUtil.findView(view, R.id.tv_goods_desc);
            signIcon = ViewUtil.findView(view, R.id.iv_goods_sign);
            newIcon = ViewUtil.findView(view, R.id.new_goods_icon);
            quickDeliveryIcon = ViewUtil.findView(view, R.id.quick_delivery_icon);
            freeFreightIcon = ViewUtil.findView(view, R.id.free_freight_icon);
            specialPriceIcon = ViewUtil.findView(view, R.id.tv_special_price);
            priceSourceText = ViewUtil.findView(view, R.id.tv_item_price_source);
            int screenW = ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 30.0F);

            int size = screenW / 3;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
            goodsImage.setLayoutParams(layoutParams);


        }
    }

    /**
     * Footer holder. The button sends another_guess_like to the action listener if one is set, and
     * always posts a sticky TitleEvent with the same text.
     */
    private class AnotherBatchViewHolder extends RecyclerView.ViewHolder{
        private ImageView anotherBatchButton;
        AnotherBatchViewHolder(View view) {
            super(view);
            anotherBatchButton = ViewUtil.findView(view, R.id.another_batch);
            anotherBatchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(actionListener != null){
                        actionListener.onAction("another_guess_like");
                    }
                    EventBusHelper.postStickyEvent(new TitleEvent("another_guess_like"));
                }
            });
        }
    }


    /*
     * text
     */
    private class TextViewHolder extends RecyclerView.ViewHolder {

        TextViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Mail row holder. Only its container id differs from GoodsViewHolder; all the other view ids
     * are shared.
     */
    private class MailViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout container;
        CheckBox checkBox; // 选择
        ImageView image; // 商品图片
        TextView titleText; // 商品标题
        TextView codeText; // 商品编码
        TextView stockNotEnoughText; // 库存不足
        TextView priceText; // 价格
        TextView skuCountText;
        ImageView cutButton; // 减
        EditText countEdit;
        ImageView addButton; // 加
        TextView pointsText; // 积分数量
        Button delButton; // 删除
        Button delConfirmButton; // 删除-确认
        LinearLayout maskLayer; // 蒙版
        FrameLayout addCountLayout;

        MailViewHolder(View view) {
            super(view);
            container = ViewUtil.findView(view, R.id.cb_mails_item);
            checkBox = ViewUtil.findView(view, R.id.cb_car_goods);
            image = ViewUtil.findView(view, R.id.img_car_goods);
            titleText = ViewUtil.findView(view, R.id.tv_car_goods_title);
            codeText = ViewUtil.findView(view, R.id.tv_car_goods_code);
            stockNotEnoughText = ViewUtil.findView(view, R.id.tv_stock_not_enough);
            priceText = ViewUtil.findView(view, R.id.tv_car_goods_price);
            skuCountText = ViewUtil.findView(view, R.id.tv_car_goods_sku_count);
            cutButton = ViewUtil.findView(view, R.id.img_car_cut);
            countEdit = ViewUtil.findView(view, R.id.et_car_count);
            addButton = ViewUtil.findView(view, R.id.img_car_add);
            delButton = ViewUtil.findView(view, R.id.cb_car_goods_del);
            delConfirmButton = ViewUtil.findView(view, R.id.cb_car_goods_del_confirm);
            maskLayer = ViewUtil.findView(view, R.id.mask_layer);
            pointsText = ViewUtil.findView(view, R.id.tv_cart_item_points);
            addCountLayout = ViewUtil.findView(view, R.id.layout_add_count);
        }
    }

    /**
     * No-stock title holder, holding only the clear button.
     */
    private class NoStockTitleViewHolder extends RecyclerView.ViewHolder{
        TextView clearNoStockButton;
        NoStockTitleViewHolder(View view){
            super(view);
            clearNoStockButton = ViewUtil.findView(view, R.id.clear_no_stock);
        }
    }
    private class NoStockViewHolder extends RecyclerView.ViewHolder{
        LinearLayout container;
        ImageView signImage;
        ImageView image; // 商品图片
        TextView titleText; // 商品标题
        TextView codeText; // 商品编码
        TextView stockNotEnoughText; // 库存不足
        Button delButton; // 删除
        Button delConfirmButton; // 删除-确认

        NoStockViewHolder(View view){
            super(view);
            container = ViewUtil.findView(view, R.id.cb_no_stock_item);
            signImage = ViewUtil.findView(view, R.id.tv_no_stock_goods_sign);
            image = ViewUtil.findView(view, R.id.img_car_goods);
            titleText = ViewUtil.findView(view, R.id.tv_car_goods_title);
            codeText = ViewUtil.findView(view, R.id.tv_car_goods_code);
            stockNotEnoughText = ViewUtil.findView(view, R.id.tv_stock_not_enough);
            delButton = ViewUtil.findView(view, R.id.cb_car_goods_del);
            delConfirmButton = ViewUtil.findView(view, R.id.cb_car_goods_del_confirm);
        }

    }
    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout container;
        CheckBox checkBox; // 选择
        ImageView image; // 商品图片
        TextView titleText; // 商品标题
        TextView codeText; // 商品编码
        TextView stockNotEnoughText; // 库存不足
        TextView priceText; // 价格
        TextView skuCountText;
        ImageView cutButton; // 减
        EditText countEdit;
        ImageView addButton; // 加
        TextView pointsText; // 积分数量
        Button delButton; // 删除
        Button delConfirmButton; // 删除-确认
        LinearLayout maskLayer; // 蒙版
        FrameLayout addCountLayout;

        GoodsViewHolder(View view) {
            super(view);
            container = ViewUtil.findView(view, R.id.cb_car_goods_item);
            checkBox = ViewUtil.findView(view, R.id.cb_car_goods);
            image = ViewUtil.findView(view, R.id.img_car_goods);
            titleText = ViewUtil.findView(view, R.id.tv_car_goods_title);
            codeText = ViewUtil.findView(view, R.id.tv_car_goods_code);
            stockNotEnoughText = ViewUtil.findView(view, R.id.tv_stock_not_enough);
            priceText = ViewUtil.findView(view, R.id.tv_car_goods_price);
            skuCountText = ViewUtil.findView(view, R.id.tv_car_goods_sku_count);
            cutButton = ViewUtil.findView(view, R.id.img_car_cut);
            countEdit = ViewUtil.findView(view, R.id.et_car_count);
            addButton = ViewUtil.findView(view, R.id.img_car_add);
            delButton = ViewUtil.findView(view, R.id.cb_car_goods_del);
            delConfirmButton = ViewUtil.findView(view, R.id.cb_car_goods_del_confirm);
            maskLayer = ViewUtil.findView(view, R.id.mask_layer);
            pointsText = ViewUtil.findView(view, R.id.tv_cart_item_points);
            addCountLayout = ViewUtil.findView(view, R.id.layout_add_count);
        }
    }

    /**
     * Empty-cart holder. The container is forced to a square the width of the screen.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        TextView toSeeText;

        EmptyViewHolder(View view) {
            super(view);
            container = ViewUtil.findView(view, R.id.ll_car_no_goods);
            toSeeText = ViewUtil.findView(view, R.id.tv_car_to_see);
            int screenW = ScreenUtils.getScreenWidth(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenW, screenW);
            container.setLayoutParams(params);
        }
    }

    /**
     * Public, so outside code can reach freeFreightMailText. The text starts from MAIL_TITLE_HTML,
     * and select-all clicks call selectAll for mails with the box's new checked state.
     */
    public class MailsTitleViewHolder extends RecyclerView.ViewHolder {

        public TextView freeFreightMailText; // 包邮文字
        CheckBox selectAllBox; // 全选（邮购）

        MailsTitleViewHolder(View view) {
            super(view);
            freeFreightMailText = ViewUtil.findView(view, R.id.tv_free_freight_mail);
            freeFreightMailText.setText(Html.fromHtml(MAIL_TITLE_HTML));
            selectAllBox = ViewUtil.findView(view, R.id.cb_mail_all);
            selectAllBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    switch (id) {
                        case R.id.cb_mail_all:
                            selectAll(selectAllBox.isChecked(), true);
                            break;
                    }
                }
            });
        }
    }


    /**
     * Top row holder. The no-goods layout is forced to a square the width of the screen, and
     * select-all acts on direct goods.
     */
    private class TopViewHolder extends RecyclerView.ViewHolder {

        LinearLayout noGoodsLayout; // 无商品
        TextView toSeeText; // 去逛逛
        LinearLayout haveGoodsLayout; // 有商品
        TextView freeFreightText; // 包邮文字
        CheckBox selectAllBox; // 全选（直邮）
        RelativeLayout topContent;

        TopViewHolder(View view) {
            super(view);
            noGoodsLayout = ViewUtil.findView(view, R.id.ll_car_no_goods);
            toSeeText = ViewUtil.findView(view, R.id.tv_car_to_see);
            haveGoodsLayout = ViewUtil.findView(view, R.id.ll_car_have_goods);
            freeFreightText = ViewUtil.findView(view, R.id.tv_free_freight);
            selectAllBox = ViewUtil.findView(view, R.id.cb_car_all);


            int screenW = ScreenUtils.getScreenWidth(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenW, screenW);
            noGoodsLayout.setLayoutParams(params);

            topContent = ViewUtil.findView(view, R.id.top_title_content);

            selectAllBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectAll(selectAllBox.isChecked(), false);
                }
            });
            // Sets the starting check only. It is true when checkedCount, which computeTotals
            // takes from a single list, is positive and equals the count across all three lists.
            selectAllBox.setChecked(checkedCount > 0 && checkedCount == countAllGoods());
        }
    }

    /**
     * Totals handed to SummaryListener and built by chaining the with calls. Each constructor sets
     * a different flag: the BoxType constructor suits a full summary, the single-boolean one sets
     * onlyGoods, and the pair sets onlyMails and mail mode.
     */
    public class CarSummary {
        public double tariff;
        public double tax;
        public BoxType boxType;
        public int skuCount = 0;
        public double weight;
        public int points;
        public double volume;
        public int boxIndex;
        private int goodsCount;
        private int mailCount;
        private int noStockCount;

        private boolean mailMode = false;

        public boolean onlyGoods = false;
        public boolean hasMails = false;
        public boolean onlyMails = false;
        public boolean noStockFlag = false;

        CarSummary(BoxType type) {
            this.boxType = type;
        }

        CarSummary(boolean haveGoods) {
            this.onlyGoods = haveGoods;
        }

        CarSummary(boolean mails, boolean mail_mode) {
            this.onlyMails = mails;
            this.withMailMode(mail_mode);
        }

        /**
         * Reads the adapter's current mailsList at call time, not a value stored in the summary.
         * An empty list counts as all checked.
         */
        public boolean allMailsChecked(){
            boolean flag = true;
            List<CarGoodsListBean> list = mailsList;
            for(int i = FIRST_INDEX; i < list.size(); i++){
                if(!list.get(i).getCarchecked()){
                    flag = false;
                    break;
                }
            }
            return flag;
        }

        /**
         * Same live check over goodsList.
         */
        public boolean allGoodsChecked(){
            boolean flag = true;
            List<CarGoodsListBean> list = goodsList;
            for(int i = FIRST_INDEX; i < list.size(); i++){
                if(!list.get(i).getCarchecked()){
                    flag = false;
                    break;
                }
            }
            return flag;
        }

        /**
         * Also derives boxIndex from the weight through boxImage.
         */
        public CarSummary withWeight(double weight_) {
            this.weight = weight_;
            this.boxIndex = boxImage(weight_);
            return this;
        }

        public CarSummary withVolume(double volume_) {
            this.volume = volume_;
            return this;
        }

        public CarSummary withTariff(double t) {
            tariff = t;
            return this;
        }

        public CarSummary withTax(double t) {
            tax = t;
            return this;
        }

        public CarSummary withPoints(int p) {
            points = p;
            return this;
        }

        public CarSummary withSkuCount(int s) {
            skuCount = s;
            return this;
        }

        public CarSummary withGoodsCount(int d) {
            goodsCount = d;
            return this;
        }

        public CarSummary withMailCount(int d) {
            mailCount = d;
            return this;
        }

        public CarSummary withNoStockCount(int stockCount) {
            this.noStockCount = stockCount;
            return this;
        }


        public CarSummary withMailMode(boolean mailMode) {
            this.mailMode = mailMode;
            return this;
        }

        public CarSummary withHasMails(boolean b) {
            this.hasMails = b;
            return this;
        }

        public CarSummary withNoStockFlag(boolean flag) {
            this.noStockFlag = flag;
            return this;
        }

        /**
         * Recomputes boxIndex from the weight field as it stands now.
         */
        public CarSummary recomputeBox() {

            this.boxIndex = boxImage(this.weight);
            return this;
        }

        /**
         * Delegates to the adapter's live state, so the result can differ from the state when the
         * summary was built.
         */
        public boolean isOnlyNoStockSummary() {
            return isOnlyNoStock();
        }

        public boolean isMailMode() {
            return this.mailMode;
        }
    }

    /**
     * Receives either a millisecond timestamp string from notifyChange or the text
     * another_guess_like from the footer button.
     */
    public interface ActionListener {
        public void onAction(String time);
    }

    /**
     * Called from refresh, from the edit-mode checkbox handlers and from bindEmpty.
     */
    public interface SummaryListener {
        public void onSummaryChanged(CarSummary summary);
    }

    /**
     * computeTotals assigns only A4.
     */
    public enum BoxType {
        A4,
        UNKNOWN
    }
}
