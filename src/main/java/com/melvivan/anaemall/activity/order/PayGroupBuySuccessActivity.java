/*
 * Renders the screen shown after a group-buy payment: the bought product, the group's size and
 * sales count, member avatars, a countdown to the group's close, and a grid of related goods.
 * onPageLoad starts initBaseViews, whose network callback stores the response in successData and
 * reports a successful load; initValues and initListeners then read successData without null
 * checks, so they rely on that assignment happening first. Tapping the member area opens an invite
 * dialog and the invite buttons start a share guarded by shareInProgress. Tapping a related item
 * fetches its details and opens an SKU popup, whose buttons lead to add-to-cart, a restock-notice
 * toggle or group-buy checkout; lastAddTimeMillis, lastRequestTimeMillis and lastSkuCode are
 * shared across those paths to drop repeated taps within 3000 ms.
 */
package com.melvivan.anaemall.activity.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvomex.baseui.util.ToastUtil;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.google.gson.Gson;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.activity.login.PhoneBindActivity;
import com.melvivan.anaemall.adapter.GroupBuySuccessAdapter;
import com.melvivan.anaemall.adapter.order.GroupBuyJoinerAdapter;
import com.melvivan.anaemall.bean.GoodsDetailBean;
import com.melvivan.anaemall.bean.OrderSureParamsBean;
import com.melvivan.anaemall.bean.OrderSureUserIsAuthBean;
import com.melvivan.anaemall.bean.PayGroupBuySuccessBean;
import com.melvivan.anaemall.bean.PayGroupBuySuccessMemberListbean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.ShareHelper;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.NumberUtils;
import com.melvivan.anaemall.utils.EventTracker;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.CartRecordUtil;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.TitleEvent;
import com.melvivan.anaemall.utils.PriceFormatter;
import com.melvivan.anaemall.utils.DialogUtils;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.view.HHCircleImageView;
import com.melvivan.anaemall.view.SuggestGridView;
import com.melvivan.anaemall.view.GoodsAddCartPopup;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayGroupBuySuccessActivity extends HHBaseDataActivity {

    private ImageView goodsImage;
    private TextView goodsTitle;
    private TextView goodsPrice;
    private TextView memberCountText;
    private TextView orderCountText;
    private ConstraintLayout groupUsersLayout;
    private HHCircleImageView ownerHead;
    private ConstraintLayout joinUsersLayout;
    private ImageView addButton;
    private TextView messageText;
    private TextView inviteButton;
    private SuggestGridView suggestGrid;
    private LinearLayout suggestTitleLayout;

    /**
     * Response of the group-buy query; member index 0 is treated as the group's starter and
     * indexes from 1 on as joiners, and goods index 0 is the bought product.
     */
    private PayGroupBuySuccessBean successData;
    /**
     * Details of the related product last fetched by loadGoodsDetail, read by the SKU popup, the
     * cart request and checkout.
     */
    private GoodsDetailBean goodsDetail;
    /**
     * Rebuilt on every tap of the member area; onFinish only updates its button when this dialog
     * is still showing.
     */
    private AlertDialog inviteDialog;
    private TextView dialogInviteButton;
    /**
     * Set once the countdown finishes; invite dialogs opened afterwards read it to show a
     * disabled, click-free invite button.
     */
    private boolean groupExpired;
    /**
     * True from the share SDK's start callback until its result, error or cancel callback, so taps
     * in between are ignored.
     */
    private boolean shareInProgress;
    private GoodsAddCartPopup skuPopup;
    /**
     * Quantity string read from the SKU popup on each button tap; sent as goods_nums and parsed
     * with 1 as the fallback at checkout.
     */
    private String goodsCount;
    /**
     * SKU sent to the cart, restock and checkout requests; taken from the product itself when it
     * has no spec groups, otherwise from the popup's selection.
     */
    private String skuCode = "";
    /**
     * Time of the latest add or restock tap, compared to lastRequestTimeMillis to drop taps less
     * than 3000 ms apart; 0 means no request has been accepted yet.
     */
    private long lastAddTimeMillis = 0;
    private long lastRequestTimeMillis = 0;
    /**
     * SKU of the last successful restock toggle; a different SKU lets a tap through inside the
     * 3000 ms window.
     */
    private String lastSkuCode = "";
    /**
     * Mirrors the popup's restock flag: "Y" makes the next toggle send tag_flg "N", "N" makes it
     * send "Y", and a successful toggle flips it.
     */
    private String arriveNotifyFlag = "Y";

    /**
     * Builds and shows the invite dialog from successData on each tap; it assumes the member list
     * holds at least the starter at index 0.
     */
    private View.OnClickListener inviteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PayGroupBuySuccessActivity.this);
            View rootView = LayoutInflater.from(PayGroupBuySuccessActivity.this).inflate(R.layout.invite_to_join_group_buy_order_dialog,null);
            builder.setView(rootView);
            inviteDialog = builder.create();
            inviteDialog.getWindow().setBackgroundDrawableResource(R.drawable.invite_to_join_group_buy_order_dialog_bg);
            //设置关闭点击事件
            ImageView closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
            closeButton.setBackgroundResource(R.drawable.image_button_close_normal);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (inviteDialog.isShowing()){
                        inviteDialog.dismiss();
                    }
                }
            });

            //加载头像
            HHCircleImageView ownerAvatar = (HHCircleImageView) rootView.findViewById(R.id.iv_group_buy_owner_head);
            // The starter's avatar, name and start time all come from member index 0.
            ImageLoader2.loadImageDefaultA(PayGroupBuySuccessActivity.this,successData.getMemberList().get(0).getQmi_portrait(),ownerAvatar);
            //加载用户名
            TextView ownerName = (TextView) rootView.findViewById(R.id.tv_owner_name);
            ownerName.setText(successData.getMemberList().get(0).getQmi_username());
            //发起拼单时间
            TextView orderTime = (TextView) rootView.findViewById(R.id.tv_start_order_time);
            // An ended group shows its end message in place of the start time.
            if ("Y".equals(successData.getGroupInfo().getEnd_flg())){
                orderTime.setText(successData.getGroupInfo().getEnd_msg());
            }else {
                orderTime.setText(successData.getMemberList().get(0).getCreate_time() + " 发起拼单");
            }

            //加载参团的人
            ListView joinerList = (ListView) rootView.findViewById(R.id.lv_joiner_list);
            // Joiners are every member after the starter; with only the starter, the sub-list is
            // empty and the list view shows no rows.
            List<PayGroupBuySuccessMemberListbean> joinerData = successData.getMemberList().subList(1,successData.getMemberList().size());
            GroupBuyJoinerAdapter joinerAdapter = new GroupBuyJoinerAdapter(PayGroupBuySuccessActivity.this,joinerData);
            joinerList.setAdapter(joinerAdapter);
            // Sizes the list to its rows after the adapter is attached, since setListViewHeight
            // reads the count and views from the adapter and returns early without one.
            setListViewHeight(joinerList);
            joinerAdapter.notifyDataSetChanged();
            //对话邀请按钮 是否倒计时
            dialogInviteButton = (TextView) rootView.findViewById(R.id.tv_invite);
            // Expiry decides the button's look and whether it shares, while the end flag below
            // decides whether it shows at all.
            if (groupExpired){
                dialogInviteButton.setBackground(getResources().getDrawable(R.drawable.pay_group_buy_success_button_gray_bg));
                dialogInviteButton.setOnClickListener(null);
            }else{
                dialogInviteButton.setBackground(getResources().getDrawable(R.drawable.pay_group_buy_success_button_red_bg));
                dialogInviteButton.setOnClickListener(shareClickListener);
            }
            if ("Y".equals(successData.getGroupInfo().getEnd_flg())){
                dialogInviteButton.setVisibility(View.GONE);
            }else{
                dialogInviteButton.setVisibility(View.VISIBLE);
            }
            // The width is written to the window attributes after show(), and is set in pixels
            // converted from 291 dp.
            inviteDialog.show();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams params = inviteDialog.getWindow().getAttributes();
            params.width = PriceFormatter.dpToPx(PayGroupBuySuccessActivity.this,291);
            inviteDialog.getWindow().setAttributes(params);
        }
    };

    /**
     * Starts a web share of the bought product's image and id, ignoring taps while an earlier
     * share has not reported back.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (shareInProgress)
                return;
            ShareHelper.shareWebToWeChat(PayGroupBuySuccessActivity.this,
                    successData.getGoodsList().get(0).getQss_image(),
                    successData.getGoodsList().get(0).getQgi_id(),
                    "您的好友已邀请您一起拼团","还在等什么,赶紧参与呀!!!", new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            // Every terminal callback clears the flag, so one finished, failed or
                            // cancelled share frees the button again.
                            shareInProgress = true;
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            shareInProgress = false;
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            shareInProgress = false;
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            shareInProgress = false;
                        }
                    });
        }
    };

    /**
     * Opens the detail page of the bought product with type "G" and an empty last argument.
     */
    private View.OnClickListener goodsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            GoodsDetailActivity.start2(PayGroupBuySuccessActivity.this,
                    "G", successData.getGoodsList().get(0).getQgi_id(),"");
        }
    };

    /**
     * The position indexes successData's relation list directly, so the grid must be backed by
     * that same list.
     */
    private AdapterView.OnItemClickListener relationItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            GoodsDetailActivity.start2(PayGroupBuySuccessActivity.this,
                    "G", String.valueOf(successData.getRelationList().get(i).getQgi_id()),"");
        }
    };

    /**
     * Fetching the group-buy data is the only work done when the page loads; the views are filled
     * only after the response arrives.
     */
    @Override
    public void onPageLoad() {
        initBaseViews();
    }

    /**
     * Resets the expiry and share flags along with setting the title.
     */
    @Override
    public boolean initTopBar() {
        setTitleRes(R.string.order_to_group);
        groupExpired = false;
        shareInProgress = false;
        return false;
    }

    /**
     * Inflates the page layout and keeps references to the views that initValues and initListeners
     * fill; it reads no data.
     */
    @Override
    public View createContentView() {
        View view = View.inflate(getHostContext(), R.layout.activity_pay_group_buy_success,null);
        goodsImage = (ImageView) findView(view,R.id.iv_goods_img);
        goodsTitle = (TextView) findView(view,R.id.tv_goods_title);
        goodsPrice = (TextView) findView(view,R.id.tv_goods_price);
        memberCountText = (TextView) findView(view,R.id.tv_group_buy_max_count);
        orderCountText = (TextView) findView(view,R.id.tv_already_exist_order_count);
        groupUsersLayout = (ConstraintLayout) findView(view,R.id.cl_group_buy_users_layout);
        ownerHead = (HHCircleImageView) findView(view,R.id.iv_group_buy_owner_head);
        joinUsersLayout = (ConstraintLayout) findView(view,R.id.ll_group_buy_join_users_layout);
        messageText = (TextView) findView(view,R.id.tv_message);
        inviteButton = (TextView) findView(view,R.id.iv_invite);
        addButton = (ImageView) findView(view,R.id.iv_add);
        suggestGrid = (SuggestGridView) findView(view,R.id.gv_suggest_layout);
        suggestTitleLayout = (LinearLayout) findView(view,R.id.ll_suggest_title);
        return view;
    }

    @Override
    public void handleMessage(Message message) {
    }

    /**
     * Fills the page from successData in five steps: product, counts, avatars, countdown or end
     * message, and related goods.
     */
    @Override
    public void initValues() {
        //1.商品图片，名称，价格
        ImageLoader2.loadImageDefaultA(this,successData.getGoodsList().get(0).getQss_image(),goodsImage);
        goodsTitle.setText(successData.getGoodsList().get(0).getQgi_name());
        // The price string is parsed to a double and printed with two decimals, e.g. "12.5"
        // becomes "12.50"; a null or non-numeric price throws here.
        DecimalFormat df = new DecimalFormat("0.00");
        goodsPrice.setText(df.format(Double.valueOf(successData.getGoodsList().get(0).getQgi_shop_prices())));
        //2.成团人数，已拼订单
        memberCountText.setText(String.format(getString(R.string.group_buy_member_count),String.valueOf(successData.getGroupInfo().getMember_count())));
        orderCountText.setText(String.format(getString(R.string.group_sales_count),String.valueOf(successData.getGoodsList().get(0).getGroup_sales_count())));
        //3.发起拼单的人的头像，加入拼单的人的头像
        ImageLoader2.loadImageDefaultA(this,successData.getMemberList().get(0).getQmi_portrait(),ownerHead);
        // A list of size 1 means only the starter, so the plus button replaces the joiner strip;
        // otherwise the strip is filled with avatars.
        if (successData.getMemberList().size() == 1){
            //只有自己的时候就显示添加加号
            addButton.setVisibility(View.VISIBLE);
            joinUsersLayout.setVisibility(View.GONE);

        }else{
            //只有多人时候加载他们的头像
            addButton.setVisibility(View.GONE);
            joinUsersLayout.setVisibility(View.VISIBLE);
            addJoinerAvatars();
        }
        //4.拼单结束后就显示 文本文字
        if ("Y".equals(successData.getGroupInfo().getEnd_flg())){
            // For an ended group the end message replaces the countdown text and the invite button
            // is hidden, so no countdown is started.
            messageText.setText(successData.getGroupInfo().getEnd_msg());
            inviteButton.setVisibility(View.GONE);
        }else{//倒计时文字和按钮可使用，点击可转发
            // The remaining time is passed straight to CountDownTimer as milliseconds.
            startCountDown(successData.getGroupInfo().getLeft_time());
        }
        //5.商品推荐
        if (successData.getRelationList() == null || successData.getRelationList().size() == 0){
            // A null or empty relation list hides both the grid and its title.
            suggestTitleLayout.setVisibility(View.GONE);
            suggestGrid.setVisibility(View.GONE);
        }else{
            suggestTitleLayout.setVisibility(View.VISIBLE);
            suggestGrid.setVisibility(View.VISIBLE);
            // Taps routed through the adapter load the item's details and open the SKU popup
            // instead of the detail page.
            GroupBuySuccessAdapter adapter = new GroupBuySuccessAdapter(successData.getRelationList(), this, new GroupBuySuccessAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int i) {
                    loadGoodsDetail(String.valueOf(successData.getRelationList().get(i).getQgi_id()));
                }
            });
            suggestGrid.setAdapter(adapter);
            suggestGrid.setFocusable(false);
        }
    }

    /**
     * Wires the page's click handlers; like initValues, it reads successData and so must run after
     * the response is stored.
     */
    @Override
    public void initListeners() {
        groupUsersLayout.setOnClickListener(inviteClickListener);
        // The invite button only gets the share handler while the group has not ended; an ended
        // group's button is hidden in initValues as well.
        if (!"Y".equals(successData.getGroupInfo().getEnd_flg())) {
            inviteButton.setOnClickListener(shareClickListener);
        }
        goodsImage.setOnClickListener(goodsClickListener);
        goodsTitle.setOnClickListener(goodsClickListener);
        // The grid's item listener opens the detail page, separate from the adapter callback that
        // opens the SKU popup.
        suggestGrid.setOnItemClickListener(relationItemClickListener);
    }

    /**
     * Requests the group-buy data for the current user and the group id saved in the "temp"
     * preferences.
     */
    private void initBaseViews() {
        Map<String,String> params = ApiClient.getCommonParams();
        params.put("qmi_id", UserUtils.getUserId());
        SharedPreferences sharedPreferences = getSharedPreferences("temp", Context.MODE_PRIVATE);
        // A missing or zero group id is sent as an empty qgs_id.
        long group_buy_id = sharedPreferences.getLong("group_buy_id", 0);
        if (group_buy_id != 0){
           params.put("qgs_id", String.valueOf(group_buy_id));
        }else{
            params.put("qgs_id", "");
        }
        // On status "0000" the data is stored, every key in the "temp" preferences is cleared, and
        // a successful load is reported.
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCartOrderApi().loadGroupBuyList(params), new CommonObserver() {
            @Override
            public void onNext(Object entity) {
                super.onNext(entity);
                CommonEntity<PayGroupBuySuccessBean> dataEntity = null;
                dataEntity = (CommonEntity<PayGroupBuySuccessBean>) entity;
                if (null != dataEntity.status) {
                    if (dataEntity.status.code.equals("0000")) {
                        successData = dataEntity.data;
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.clear();
                        editor.apply();
                        showLoadState(HHLoadState.SUCCESS);
                    } else {
                        // A non-"0000" status or a missing status only shows a toast and leaves
                        // the load state unchanged; only onError reports a failed load.
                        showToast(dataEntity.status.desc);
                    }
                } else {
                    showToast(getString(R.string.fail_request));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                showLoadState(HHLoadState.FAILED);
                throwable.printStackTrace();
            }
        });
    }

    // 用CountDownTimer 这个类 实现倒计时
    private void startCountDown(long countDown) {
        // 总的毫秒数,每次减少的毫秒值
        new CountDownTimer(countDown, 1000) {
            // Each tick formats the remaining milliseconds as HH:MM:SS, e.g. 3,725,000 ms gives 1
            // hour, 125,000 ms left and 2 minutes, 5,000 ms left and 5 seconds, so "01:02:05".
            @Override
            public void onTick(long l) {
                SpannableString spannableString = null;
                String hour = "0";
                int h = 3600 * 1000;
                // The remaining time is narrowed to an int before the division into hours, minutes
                // and seconds.
                int time = (int) l;
                // 算出时时，取时是最大值，因为可能有2小时
                int hourVal = time / h;
                // A value below 10 has a quotient of 0 when divided by 10, which is the case that
                // gets a leading zero; a value of 100 or more hours is printed in full.
                if (hourVal / 10 == 0) {
                    hour = "0" + hourVal + ":";
                } else {
                    hour = hourVal + ":";
                }
                // 算出分,取分时需要注意：如果有2小时的话，不能以天为换算公因数，应该是小时
                String minite = "0";
                int m = 60 * 1000;
                // The remainder after whole hours is what the minutes are taken from, and the
                // remainder after whole minutes gives the seconds.
                time = time % h;
                int minityVal = time / m;


                // 小于10时补0
                if (minityVal / 10 == 0) {
                    minite = "0" + minityVal + ":";
                } else {
                    minite = minityVal + ":";
                }
                hour += minite;

                // 算出秒,取秒时
                String second = "0";
                int s = 1000;
                time = time % m;
                int secondVal = time / s;
                // 需要除以1000得到
                if (secondVal / 10 == 0) {
                    second = "0" + secondVal;
                } else {
                    second = secondVal + "";
                }
                hour += second;
                // The formatted string receives the members still needed and the time text.
                spannableString = new SpannableString(String.format(getString(R.string.group_buy_order_info),String.valueOf(successData.getGroupInfo().getLeft_member()),hour));
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#f22e2f"));
                // The colour span covers characters 3 up to but not including 5 of the formatted
                // string, whatever text lands there.
                spannableString.setSpan(span,3,5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                messageText.setText(spannableString);
            }
            @Override
            public void onFinish() {
                //默认是时分秒都为0
                SpannableString spannableString = new SpannableString(String.format(getString(R.string.group_buy_order_info),String.valueOf(successData.getGroupInfo().getLeft_member()),"00:00:00"));
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#f22e2f"));
                spannableString.setSpan(span,3,5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Marks the group expired so that invite dialogs opened later get the disabled
                // button.
                groupExpired = true;
                messageText.setText(spannableString);
                inviteButton.setEnabled(false);
                // Only a dialog that is still showing is updated here; a closed dialog is rebuilt
                // from groupExpired on the next tap.
                if (inviteDialog != null && inviteDialog.isShowing()) {
                    dialogInviteButton.setBackground(getResources().getDrawable(R.drawable.pay_group_buy_success_button_gray_bg));
                    dialogInviteButton.setOnClickListener(null);
                }
            }
        }.start();
    }

    //当有用户参与拼单，就添加该用户的头像到已参与的布局里
    private void addJoinerAvatars(){
        // Adds at most four joiner avatars, indexes 1 to 4; e.g. a list of 7 adds four and a list
        // of 3 adds two.
        for (int i = 1;i < (successData.getMemberList().size() > 5 ? 5 : successData.getMemberList().size());i++){
            HHCircleImageView imageView = new HHCircleImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //加载每个参与的人的头像
            ImageLoader2.loadImageDefaultA(this,successData.getMemberList().get(i).getQmi_portrait(),imageView);
            // Width 0 with a 1:1 ratio makes each avatar a square as tall as the strip, each
            // anchored to the strip's start.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0,ConstraintLayout.LayoutParams.MATCH_PARENT);
            params.dimensionRatio = "1:1";
            params.startToStart = joinUsersLayout.getId();
            if (i == 1){
                params.leftMargin = 0;
            }else {
                // Each avatar after the first is shifted 30 dp further than the one before, so the
                // second sits at 30 dp, the third at 60 dp and the fourth at 90 dp from the start.
                params.leftMargin = PriceFormatter.dpToPx(this, 30) * (i - 1);
            }
            imageView.setLayoutParams(params);
            joinUsersLayout.addView(imageView);
        }
    }

    /**
     * Fetches a related product's details as type "G" and opens its SKU popup once they arrive.
     */
    private void loadGoodsDetail(String goodsId) {
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qgi_id", goodsId);
        params.put("type", "G");
        params.put("qmi_id", UserUtils.getUserId());
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().loadGoodsInfo(params), new CommonObserver() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onNext(Object entity) {
                super.onNext(entity);
                CommonEntity<GoodsDetailBean> dataEntity = null;
                dataEntity = (CommonEntity<GoodsDetailBean>) entity;
                if (null != dataEntity.status) {
                    if (dataEntity.status.code.equals("0000")) {
                        goodsDetail = dataEntity.data;
                        // A "0000" status with no data is reported as a data error rather than
                        // opening the popup.
                        if (goodsDetail == null) {
                            showToast("数据异常，请重新操作");
                        }else{
                            showSkuPopup(goodsId);
                        }
                    } else {
                        showToast(dataEntity.status.desc);
                    }
                } else {
                    showToast("系统错误，请重新操作");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                throwable.printStackTrace();
                Log.i("chh","error =="+throwable.getMessage());
                // Errors show the exception message in a toast as well as logging it.
                showToast("error =="+throwable.getMessage());
            }
        });
    }

    /**
     * Builds and shows the SKU popup for goodsDetail; its button callback routes to add-to-cart,
     * the restock toggle or checkout.
     */
    private void showSkuPopup(String goodsId) {
        String goodsName = "";
        String goodsPicUrl = "";
        if (!StringUtils.isEmpty(goodsDetail.getQgi_name())) {
            goodsName = goodsDetail.getQgi_name();
        }
        // Name and picture fall back to empty strings when missing; the picture is the first entry
        // of the image path list.
        if (goodsDetail.getQgi_path() != null && goodsDetail.getQgi_path().size() != 0 && !StringUtils.isEmpty(goodsDetail.getQgi_path().get(0))) {
            goodsPicUrl = goodsDetail.getQgi_path().get(0);
        }
        double gbuy_price = goodsDetail.getQgi_group_prices();
        double buy_price = goodsDetail.getQgi_shop_prices();

        // Spec groups of the product; a null or empty list means there is nothing to select and
        // the product's own SKU code is used.
        final List contList = goodsDetail.getContlist();
        skuPopup = new GoodsAddCartPopup(getHostContext(),
                goodsDetail, "G", buy_price, gbuy_price, goodsDetail.getSku_enter_count(), contList, goodsId, goodsName, goodsPicUrl,
                goodsDetail.isAlcohol(), goodsDetail.getSumPrice(),
                goodsDetail.getGroupSumPrice(), true, this, new OnViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The quantity is read on every tap so the cart and checkout requests use the
                // popup's current value.
                goodsCount = skuPopup.getQuantity();
                switch (view.getId()) {
                    // 直接购买
                    case R.id.tv_normal_buy:
                    case R.id.ll_group_buy_arrive_notification:
                        // The normal-buy and restock-notice buttons share this path, which ends in
                        // either addToCart or toggleArriveNotify.
                        if (contList == null || contList.size() == 0) {
                            skuCode = goodsDetail.getQss_sku_code();
                            addToCart(goodsId);
                        } else {
                            // Fewer selections than spec groups counts as an incomplete choice,
                            // e.g. two groups with one selection shows the prompt and stops.
                            if (skuPopup.getSelectedSkus() == null || skuPopup.getSelectedSkus().size() == 0 || skuPopup.getSelectedSkus().size() < contList.size()) {
                                ToastUtil.makeText(getHostContext(), (ViewGroup) view.getRootView(), getString(R.string.add_car_select), 1).show();
                                return;
                            } else {
                                skuCode = skuPopup.getSkuCode();
                                // An SKU the popup reports as not on sale stops here before any
                                // timing or request.
                                if (!skuPopup.getOnSale()) {
                                    return;
                                }	//库存不足
                                // Within 3000 ms of the last accepted request, a tap still passes
                                // if a previous restock SKU exists and differs from this one, or
                                // if the restock flag is empty and the tap goes on to addToCart,
                                // which runs its own check.
                                lastAddTimeMillis = System.currentTimeMillis();
                                if (lastRequestTimeMillis != 0 && lastAddTimeMillis - lastRequestTimeMillis < 3000) {

                                    if (!"".equals(lastSkuCode) && !lastSkuCode.equalsIgnoreCase(skuCode)) {

                                    } else if ("".equals(skuPopup.getArriveBookFlag())) {

                                    } else {
                                        return;
                                    }

                                }
                                // A non-empty restock flag turns this tap into a restock toggle;
                                // an empty one adds the selected SKU to the cart.
                                if (!"".equals(skuPopup.getArriveBookFlag())) {

                                    arriveNotifyFlag = skuPopup.getArriveBookFlag();
                                    toggleArriveNotify(goodsId);

                                } else {
                                    addToCart(goodsId);
                                    return;
                                }

                            }

                        }
                        break;
                    // 结算
                    case R.id.tv_group_buy:
                        // Checkout resolves the SKU the same way, then checks the user's status
                        // before opening the order page, and records a tracking event.
                        if (contList == null || contList.size() == 0) {
                            skuCode = goodsDetail.getQss_sku_code();

                        } else {
                            if (skuPopup.getSelectedSkus() == null || skuPopup.getSelectedSkus().size() == 0  || skuPopup.getSelectedSkus().size() < contList.size()) {
                                ToastUtil.makeText(getHostContext(), (ViewGroup) view.getRootView(), getString(R.string.add_car_select), 1).show();
                                return;
                            } else {
                                skuCode = skuPopup.getSkuCode();
                            }
                        }
                        checkAuthAndOrder();
                        HashMap<String, String> eventMap = new HashMap<>();
                        eventMap.put("userID", UserUtils.getUserId());
                        eventMap.put("eventName", "团购->结算");
                        eventMap.put("eventDate", DateUtils.now());
                        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent",eventMap);
                        break;
                }
            }
        });
        skuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 项目中用到灰色背景 设置透明度为原来  1.0f
                DialogUtils.setWindowAlpha(1.0f, PayGroupBuySuccessActivity.this);
            }
        });
        // The popup is shown at the bottom over the page and the window is dimmed to 0.4 alpha;
        // the dismiss listener above restores 1.0.
        skuPopup.showAtLocation(getTopLayout(), Gravity.BOTTOM, 0, 0);
        // 项目中用到灰色背景 设置透明度  0.4f
        DialogUtils.setWindowAlpha(0.4f, PayGroupBuySuccessActivity.this);

    }

    //添加或者减少到货通知，当arrive_flg是N的时候，按钮文字为到货通知，相反为已登记到货通知
    private void toggleArriveNotify(String goodsId) {

        // Records a tracking event, then sends the opposite of arriveNotifyFlag as tag_flg; a flag
        // other than "Y" or "N" sends neither eventDetailB nor tag_flg.
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("userID", UserUtils.getUserId());
        eventMap.put("eventName", "商品->到货登记");
        eventMap.put("eventDate", DateUtils.now());
        eventMap.put("eventDetailA", goodsId);
        if ("Y".equalsIgnoreCase(arriveNotifyFlag)) {
            eventMap.put("eventDetailB", "取消登记");
        } else if ("N".equalsIgnoreCase(arriveNotifyFlag)) {
            eventMap.put("eventDetailB", "添加登记");
        }
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent",eventMap);

        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qgi_id", goodsId);
        params.put("qmi_id", UserUtils.getUserId());
        params.put("sku_code", skuCode);
        if ("Y".equalsIgnoreCase(arriveNotifyFlag)) {
            params.put("tag_flg", "N");
        } else if ("N".equalsIgnoreCase(arriveNotifyFlag)) {
            params.put("tag_flg", "Y");
        }
        params.put("sys_info", UserUtils.getSysInfo());
        params.put("sys_flg", "A");
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().updateGoodsTag(params), new CommonObserver() {
            @Override
            public void onNext(Object entity) {
                super.onNext(entity);
                CommonEntity<Object> dataEntity = null;
                dataEntity = (CommonEntity<Object>) entity;
                if (null != dataEntity.status) {
                    if (dataEntity.status.code.equals("0000")) {
                        // Only a successful toggle updates the timing state, so a failed request
                        // does not block the next tap.
                        lastRequestTimeMillis = lastAddTimeMillis;
                        lastSkuCode = skuCode;
                        // ok 添加到货通知、移除到货通知
                        // 改变文字
                        if ("Y".equalsIgnoreCase(arriveNotifyFlag)) { // 到货通知
                            // The flag, the popup's flag and the button text all flip together,
                            // e.g. "Y" becomes "N" with the plain restock text.
                            skuPopup.setBuyButtonText(getHostContext().getResources().getString(R.string.goods_arrive));
                            skuPopup.setArriveBookFlag("N");
                            arriveNotifyFlag = "N";
                        } else if ("N".equalsIgnoreCase(arriveNotifyFlag)) { // 已登记到货通知
                            skuPopup.setBuyButtonText(getHostContext().getResources().getString(R.string.goods_arrive_booked));
                            skuPopup.setArriveBookFlag("Y");
                            arriveNotifyFlag = "Y";
                        }
                    } else {
                        showToast(dataEntity.status.desc);
                    }
                } else {
                    showToast(getString(R.string.fail_request));
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });

    }

    /**
     * Adds skuCode and goodsCount to the cart as type "P", dropping calls less than 3000 ms after
     * the last accepted one.
     */
    private void addToCart(String goodsId) {
        lastAddTimeMillis = System.currentTimeMillis();
        // With 0 as the last request time the first call always passes; e.g. a call at 10,000 ms
        // after one accepted at 8,000 ms is 2,000 ms apart and is dropped.
        if (lastRequestTimeMillis != 0 && lastAddTimeMillis - lastRequestTimeMillis < 3000) {
            return;
        }
        // The window starts when the request is sent, not when it succeeds, so a failed request
        // still blocks taps for 3000 ms.
        lastRequestTimeMillis = lastAddTimeMillis;
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_id", UserUtils.getUserId());
        params.put("qoc_sku", skuCode);
        params.put("goods_code", goodsDetail.getQgi_code());
        params.put("goods_nums", goodsCount);
        params.put("qoc_type", "P");
        params.put("attentionids", "0");
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCartOrderApi().addToCart(params), new CommonObserver() {
            @Override
            public void onNext(Object entity) {
                super.onNext(entity);
                CommonEntity<Object> dataEntity = null;
                dataEntity = (CommonEntity<Object>) entity;
                if (null != dataEntity.status) {
                    if (dataEntity.status.code.equals("0000")) {
                        showToast(getString(R.string.add_su));
                        // Success closes the popup, posts a sticky title event and records the add
                        // through both tracking helpers.
                        skuPopup.dismiss();
                        EventBusHelper.postStickyEvent(new TitleEvent());
                        EventTracker.trackAddCart(getApplicationContext(), UserUtils.getUserId(), goodsDetail.getQgi_code(), goodsCount, skuCode);
                        CartRecordUtil.recordAddCart(getApplicationContext(), UserUtils.getUserId(),
                                goodsDetail.getQgi_code(), goodsCount, skuCode);
                    } else {
                        // An error whose message equals the out-of-stock string is not shown;
                        // other errors are shown over the popup's root view.
                        if (!dataEntity.status.desc.equals(getString(R.string.stock_no))) {
                            ToastUtil.makeText(getHostContext(), (ViewGroup) skuPopup.getContentView().getRootView(), dataEntity.status.desc, 1).show();
                        }
                    }
                } else {
                    ToastUtil.makeText(getHostContext(), (ViewGroup) skuPopup.getContentView().getRootView(), getString(R.string.fail_request), 1).show();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                showToast(getString(R.string.fail_request));
            }
        });
    }

    /**
     * Checks the user's account status before checkout, sending users whose phone status is "N" to
     * phone binding and others to the order page.
     */
    private void checkAuthAndOrder() {
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_id", UserUtils.getUserId());
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCartOrderApi().checkUserRealName(params), new CommonObserver() {
            @Override
            public void onNext(Object entity) {
                super.onNext(entity);
                CommonEntity<OrderSureUserIsAuthBean> dataEntity = null;
                dataEntity = (CommonEntity<OrderSureUserIsAuthBean>) entity;
                if (null != dataEntity.status) {
                    if (dataEntity.status.code.equals("0000")) {
                        // Phone binding gets the account value as open id, or an empty string when
                        // it is null, and empty device, name and portrait.
                        if ("N".equals(dataEntity.data.getTel_status())) {
                            Intent intent = new Intent(PayGroupBuySuccessActivity.this, PhoneBindActivity.class);
                            intent.putExtra("qmi_device", "");
                            intent.putExtra("qmi_open_id", dataEntity.data.getQmi_acc() == null ? "" : dataEntity.data.getQmi_acc());
                            intent.putExtra("qmi_username", "");
                            intent.putExtra("qmi_portrait", "");
                            startActivity(intent);
                        } else {
                            List<OrderSureParamsBean> list = new ArrayList<>();
                            // Checkout carries one entry with the parsed quantity, 1 passed as the
                            // parse fallback, 0, the chosen SKU and the product's type.
                            list.add(new OrderSureParamsBean(NumberUtils.parseInt(goodsCount, 1), 0, skuCode, goodsDetail.getType()));
                            Intent intent = new Intent(PayGroupBuySuccessActivity.this, ToOrderActivity.class);
                            // The entries go as a JSON string, with carIds "0" and type "G", plus
                            // the status and phone from the response.
                            intent.putExtra("data", toJsonParams(list));
                            intent.putExtra("carIds", "0");
                            intent.putExtra("type", "G");
                            intent.putExtra("status", dataEntity.data.getQmi_check_real());
                            intent.putExtra("tel", dataEntity.data.getQmi_tel());
                            startActivity(intent);
                            // The popup is closed only on the order-page path; on the
                            // phone-binding path it stays open.
                            skuPopup.dismiss();
                        }
                    } else {
                        ToastUtil.makeText(getHostContext(), dataEntity.status.desc).show();
                    }
                } else {
                    ToastUtil.makeText(getHostContext(), getString(R.string.fail_request)).show();
                }
            }
        });
    }

    /**
     * Serialises the order entries to a JSON array with Gson and logs the result before returning
     * it.
     */
    private String toJsonParams(List<OrderSureParamsBean> beans) {
        Gson gson = new Gson();
        String json = gson.toJson(beans);
        Log.i("chh", "json串param==" + json);
        return json;
    }

    /**
     * Sets a fixed list height so at most four and a half rows show, e.g. six rows of 100 px with
     * 2 px dividers give 400 + 50 + 5 × 2 = 460 px.
     */
    private void setListViewHeight(ListView listView) {
        //获取listview协议的adapter
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        //当item行数大于4时 固定显示4个半行
        int totalHeight = 0;
        // At most four rows are measured, and measure(0, 0) passes unspecified specs so each row
        // reports its own size.
        int itemCount = adapter.getCount() > 4 ? 4:adapter.getCount();
        for (int i = 0; i < itemCount; i++) {
            View listItem = adapter.getView(i, null, listView);
            //测量子项的宽高
            listItem.measure(0, 0);
            //所有的子项行高累加--》listview的总的高度
            totalHeight += listItem.getMeasuredHeight();
            // When there are more than four rows, half of the fourth row's height is added so that
            // a partial row shows.
            if (adapter.getCount() > 4 && i == itemCount - 1){
                totalHeight+= listItem.getMeasuredHeight() / 2;
            }
        }
        // The divider term uses the full row count, not just the measured rows, and is added to
        // the summed heights.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        //listview的getDividerHeight() 等于item间的分割线高度
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
