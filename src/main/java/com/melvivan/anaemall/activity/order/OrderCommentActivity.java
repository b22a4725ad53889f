/*
 * Lets the user write ratings, text and photos for the goods of one order, then submit them all
 * together. The goods arrive as a JSON array in an intent extra, parsed into LogisticsBean items
 * that the OrderCommentAdapter shows and edits. Tapping an item's "add" image picks photos. These
 * are compressed and uploaded one at a time, and the returned URLs are appended to the item
 * recorded in currentItemIndex. The top-bar button builds one JSON string from all items not
 * already marked "Y" and posts it with the order number.
 */
package com.melvivan.anaemall.activity.order;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.util.LoadingHelper;
import com.lanvomex.baseui.util.PermissionUtil;
import com.lanvomex.baseui.util.ToastUtil;
import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseImageActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.order.OrderCommentAdapter;
import com.melvivan.anaemall.bean.ImageBean;
import com.melvivan.anaemall.bean.ImageListBean;
import com.melvivan.anaemall.bean.LogisticsBean;
import com.melvivan.anaemall.bean.OrderCommentDataBean;
import com.melvivan.anaemall.constant.AppConstants;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.NumberUtils;
import com.melvivan.anaemall.utils.PriceFormatter;
import com.melvivan.anaemall.utils.RecycleViewDivider;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class OrderCommentActivity extends HHBaseImageActivity implements View.OnClickListener, OrderCommentAdapter.OnImageItemClickListener {
    // intent extras
    public static final String ORDER_COMMENT_INFO_KEY = "order_commnet_info_key";

    /**
     * Picking or taking photos needs both permissions. Clicks check for them and request them
     * together under request code 3.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Replaced by the parsed intent data in onPageLoad. The adapter later gets this same list.
     */
    private List<LogisticsBean> logisticsList = new ArrayList<>();
    private XRecyclerView recyclerView;
    private ImageView loadingView;
    private OrderCommentAdapter adapter;
    private String orderSn = "";
    private String commentInfo = "";
    /**
     * The item whose image was tapped last. Upload results are added to this item when they
     * arrive.
     */
    private int currentItemIndex = 0;

    /**
     * The order number and the goods JSON are read here from the intent, before onPageLoad parses
     * them.
     */
    @Override
    public boolean initTopBar() {
        setTitleRes(R.string.comment);
        orderSn = getIntent().getStringExtra("orderSn");
        commentInfo = getIntent().getStringExtra(ORDER_COMMENT_INFO_KEY);
        return false;
    }

    @Override
    public View createContentView() {
        View view = View.inflate(getHostContext(), R.layout.activity_goods_list, null);
        recyclerView = (XRecyclerView) findView(view, R.id.recycleview);
        loadingView = (ImageView) findView(view, R.id.iv_loading);
        return view;
    }

    @Override
    public void initValues() {
        TitleTopView view = (TitleTopView) getTopManager().getTopView();
        view.getTitleTextView().setText(R.string.publish);
        // The top-bar "more" area is the submit button, handled in onClick under hh_ll_top_more.
        view.getMoreLayout().setOnClickListener(this);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getHostContext(), LinearLayoutManager.VERTICAL,
                DensityUtil.dip2px(getHostContext(), 8), getResources().getColor(R.color.background)));
        orderSn = getIntent().getStringExtra("orderSn");
    }

    @Override
    public void onPageLoad() {
        logisticsList = parseLogistics(commentInfo);
        initBaseViews();
    }

    /**
     * 解析 待评价商品列表Json
     */
    private ArrayList<LogisticsBean> parseLogistics(String order_logistics_info) {
        ArrayList<LogisticsBean> addressList = new ArrayList<>();
        // A missing or empty extra gives an empty list, which later shows the no-data state.
        if (StringUtils.isEmpty(order_logistics_info)) {
            return addressList;
        }
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        // The text must be a JSON array; Gson throws if it is not JSON or is a single object.
        JsonArray array = parser.parse(order_logistics_info).getAsJsonArray();
        for (JsonElement element : array) {
            LogisticsBean dataBean = gson.fromJson(element,LogisticsBean.class);
            dataBean.convertImageBeanList();
            addressList.add(dataBean);
        }
        return addressList;
    }

    private void initBaseViews() {
        // The adapter is created only when there are goods to rate. Submit and upload both use it.
        if (logisticsList == null || logisticsList.size() == 0) {
            showLoadState(HHLoadState.NODATA);
            return;
        }
        showLoadState(HHLoadState.SUCCESS);
        adapter = new OrderCommentAdapter(this, logisticsList);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> photos) {
        uploadImages(photos, AppConstants.SAVE_IMAGE_DIR);
    }

    private void uploadImages(ArrayList<String> filePaths,String savePath) {
        // The loading indicator is hidden by each upload result or error, or by a compression
        // error.
        LoadingHelper.setLoading(loadingView, true);
        // Luban leaves files smaller than 100 KB uncompressed and writes the compressed copies
        // into savePath. onSuccess is called once per file, so each photo becomes its own upload
        // request.
        Luban.with(this).load(filePaths).ignoreBy(100).setTargetDir(savePath).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                if (!StringUtils.isEmpty(file.getPath())) {
                    ImageListBean list = new ImageListBean();
                    list.setUrl(file.getPath());
                    uploadImage(list);
                }
            }

            @Override
            public void onError(Throwable e) {
                LoadingHelper.setLoading(loadingView, false);
            }
        }).launch();
    }

    private void uploadImage(ImageListBean list) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        // The "add" entry is the placeholder tile, not a file. It adds no part to the request.
        if (!"add".equals(list.getUrl())) {
            RequestBody fileBody = RequestBody.create(MediaType.parse(("multipart/form-data")), new File(list.getUrl()));
            // Each request carries one file under the form field "myFile", named after the local
            // file.
            parts.add(MultipartBody.Part.createFormData("myFile", new File(list.getUrl()).getName(), fileBody));
        }
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCircleApi().uploadEvaluationImages(parts), new CommonObserver() {
            @Override
            public void onNext(Object result) {
                handleUploadResult((CommonEntity<ImageBean>) result);
            }

            public void handleUploadResult(CommonEntity<ImageBean> result) {
                super.onNext(result);
                LoadingHelper.setLoading(loadingView, false);
                // A null status or a failure code is reported to the user, as in the other
                // handlers.
                if (result.status != null && "0000".equals(result.status.code)) {
                    // On success, the server's URLs replace nothing: they are appended to the
                    // images of the item tapped last. A success with no data only shows the status
                    // text.
                    if (result.data != null) {
                        ArrayList<ImageListBean> imageList = (ArrayList<ImageListBean>) result.data.getUrls();
                        adapter.addImages(currentItemIndex, imageList);
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(result.status.desc);
                    }
                } else if (result.status != null) {
                    showToast(result.status.desc);
                } else {
                    showToast(getString(R.string.fail_request));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                throwable.printStackTrace();
                showToast(getString(R.string.upload_fa));
                LoadingHelper.setLoading(loadingView, false);
            }
        });
    }


    @Override
    public void onImageItemClick(View view, int idx, int imageListIndex) {
        if (PermissionUtil.hasPermissions(getHostContext(), PERMISSIONS)) {
            // The loops only locate item idx and image imageListIndex. Indexes that match nothing
            // do nothing.
            for (int i = 0; i < logisticsList.size(); i++) {
                if (i == idx) {
                    currentItemIndex = i;
                    ArrayList<ImageListBean> imgList = logisticsList.get(i).getImgList();
                    for (int j = 0; j < imgList.size(); j++) {
                        if (j == imageListIndex) {
                            if ("add".equals(imgList.get(j).getUrl())) {
                                // This allows up to nine images in total, counting the "add" tile.
                                // For example, with two photos plus the "add" tile, size is 3, so
                                // 9 − 3 + 1 = 7 more can be picked.
                                startSelectPhotoWithColor(9 - imgList.size() + 1, R.color.gray_text);
                            } else {
                                // Tapping a real photo opens a preview of that item's images,
                                // starting at the tapped one.
                                PriceFormatter.previewImages(this.getHostContext(), imgList, j);
                            }
                        }
                    }
                }
            }
        } else {
            // Both storage and camera permissions are asked for, matching the check above.
            if (Build.VERSION.SDK_INT >= 23) {
                // Request code 3 is the one onRequestPermissionsResult checks for.
                requestPermissions(PERMISSIONS, 3);
            } else {
                ActivityCompat.requestPermissions(this, PERMISSIONS,
                        3);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hh_ll_top_more:
                List<LogisticsBean> logisticsBeenList = adapter.getLogisticsList();
                boolean isCanSubmit = false;
                for (int i = 0; i < logisticsBeenList.size(); i++) {
                    // Submit is allowed when at least one item has non-empty text. Items without
                    // text are still sent.
                    if (!TextUtils.isEmpty(logisticsBeenList.get(i).getQge_content())) {
                        isCanSubmit = true;
                    }
                }
                if (isCanSubmit) {
                    publishComments(logisticsBeenList);
                } else {
                    showToast(getString(R.string.input_circle));
                }
                break;
        }
    }

    // 对提交的评论数据进行处理
    private void publishComments(List<LogisticsBean> logisticsBeenList) {
        LoadingHelper.setLoading(loadingView, false);
        Map<String, String> mapParams = ApiClient.getCommonParams();
        // The whole appraisal is sent as one JSON string in the common parameters under
        // "appraiseStr".
        mapParams.put("appraiseStr", buildAppraiseJson(logisticsBeenList));

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCartOrderApi().addOrderAppraise(mapParams), new CommonObserver() {

            @Override
            public void onNext(Object result) {
                handlePublishResult((CommonEntity<Object>) result);
            }

            public void handlePublishResult(CommonEntity<Object> result) {
                super.onNext(result);
                LoadingHelper.setLoading(loadingView, false);
                if (result.status != null) {
                    String errorCode = result.status.code;
                    // After a successful publish, the screen closes. Any other code shows the
                    // server's message, and the user can try again.
                    if (errorCode.equals("0000")) {
                        showToast(getString(R.string.publish_su));
                        finish();
                    } else {
                        showToast(result.status.desc);
                    }
                } else {
                    showToast(getString(R.string.fail_request));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                LoadingHelper.setLoading(loadingView, false);
            }
        });
    }

    /**
     * Builds one OrderCommentDataBean for each item whose qoi_status is not "Y". Integer.parseInt
     * throws if an item's qgi_id is not numeric. The user id falls back to -1 when it cannot be
     * parsed.
     */
    public String buildAppraiseJson(List<LogisticsBean> qoi_idList) {
        String userId = UserUtils.getUserId();
        List<OrderCommentDataBean> listBeans = new ArrayList<>();
        for (int i = 0; i < qoi_idList.size(); i++) {
            if ("Y".equals(qoi_idList.get(i).getQoi_status())) {
                continue;
            }
            ArrayList<ImageListBean> images = qoi_idList.get(i).getImgList();
            OrderCommentDataBean listBean = new OrderCommentDataBean();
            listBean.setQgi_id(Integer.parseInt(qoi_idList.get(i).getQgi_id()));
            listBean.setQge_content(qoi_idList.get(i).getQge_content());
            listBean.setQge_star(qoi_idList.get(i).getQge_star());
            listBean.setQmi_id(NumberUtils.parseInt(userId, -1));
            listBean.setSku_id(qoi_idList.get(i).getSku_id());
            listBean.setQo_code(orderSn);
            String img = "";
            // Image URLs are joined with a trailing ";" and the "add" tile is skipped. For
            // example, a.jpg and b.jpg give "a.jpg;b.jpg;", and an item with no photos sends "".
            for (int y = 0; y < images.size(); y++) {
                if ("add".equals(images.get(y).getUrl())) {
                    continue;
                }
                img += images.get(y).getUrl() + ";";
            }
            listBean.setQge_images(img);
            listBeans.add(listBean);
        }

        Gson gson = new Gson();
        return gson.toJson(listBeans);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3: {
                // An empty result array, as with a cancelled request, shows nothing. Otherwise, a
                // single denied permission is enough to show the hint.
                if (grantResults.length > 0) {
                    boolean isAllowed = true;
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            isAllowed = false;
                            break;
                        }
                    }
                    if (!isAllowed) {
                        ToastUtil.makeText(this, getString(R.string.permission_read_external_hint), 1).show();
                    }
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void initListeners() {

    }

}
