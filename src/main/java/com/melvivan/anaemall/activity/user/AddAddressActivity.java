/*
 * Runs a form screen that either creates a delivery address or edits an existing one, collecting a
 * recipient name, an 11-character phone, a province/city/district chosen in a three-level picker,
 * and a detail address. onPageLoad reads the intent extras, fetches the area tree that feeds the
 * picker and, when an address id was passed, fetches that address and fills the form through
 * fillForm. Tapping save in the title bar runs validateForm, which copies the trimmed field text
 * into the recipient fields, then calls submitNewAddress or submitEditAddress depending on the
 * edit flag; the ids set by the picker or by fillForm go out with them. The isSubmitting flag
 * stops a second request while one is pending and makes the title-bar back button do nothing. A
 * successful save posts sticky events and finishes the page.
 */
package com.melvivan.anaemall.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lanvomex.baseui.util.LoadingHelper;
import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.CityBean;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.DistrictBean;
import com.melvivan.anaemall.bean.EditAddressBean;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.cityUtils.JsonBean;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.AddressAddedEvent;
import com.melvivan.anaemall.utils.event.UpdateEvent;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName AddAddressActivity
 * @Description 新增收货地址
 */
public class AddAddressActivity extends HHBaseDataActivity {

    /**
     * These view fields are filled by AddAddressActivity_ViewBinding when ButterKnife.bind runs in
     * initValues, and they stay null until then.
     */
    @BindView(R.id.address_user_name)
    EditText userNameEtx;

    @BindView(R.id.address_phone)
    EditText phoneEtx;

    @BindView(R.id.address_area)
    TextView areaTxt;

    @BindView(R.id.address_detail)
    EditText addressDetailEtx;

    @BindView(R.id.iv_loading)
    ImageView loadingImageView;

    /**
     * Display names of the last picker selection, kept between selections; they are only joined
     * into the area text in the picker callback.
     */
    private String provinceName = "";
    private String cityName = "";
    private String districtName = "";

    /**
     * Region ids sent to the server, set either by the picker or by fillForm; any that are still
     * empty are left out of the request params.
     */
    private String provinceId = "";
    private String cityId = "";
    private String districtId = "";

    /**
     * submitNewAddress sends this as qma_id, so it is "0" unless fillForm replaced it with the id
     * of the loaded address.
     */
    private String addressId = "0"; //默认为0

    /**
     * The submit methods read these copies rather than the views, so validateForm must refresh
     * them before every submit.
     */
    private String addressText; //所在地区
    private String recipientName; //收件人姓名
    private String phoneNumber; //收件人手机
    private String detailAddress;//收件人详细地址

    /**
     * These two come from separate extras: isEditMode picks the title and the submit method, while
     * a non-empty editAddressId alone decides whether the address detail is loaded.
     */
    private boolean isEditMode;
    private String editAddressId;

    /**
     * Parallel lists built by setAreaData: for province i, cityNames.get(i).get(c) is the name of
     * city c, and districtNames.get(i).get(c) lists that city's district names.
     */
    private List<JsonBean> areaList = new ArrayList<>(); // 地区(省、市、区)数据
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();//城市名
    private ArrayList<ArrayList<ArrayList<String>>> districtNames = new ArrayList<>();//地区名

    /**
     * Set just before a submit request and cleared on failure; submitNewAddress leaves it set on
     * success while the page finishes.
     */
    private boolean isSubmitting = false;

    /**
     * Puts the edit flag and the address id under the two keys that onPageLoad reads back into
     * isEditMode and editAddressId.
     */
    public static void start(Context context, boolean isEdit, String addressId){
        Intent starter = new Intent(context, AddAddressActivity.class);
        starter.putExtra("edit_address", isEdit);
        starter.putExtra("intent_address_entity", addressId);
        context.startActivity(starter);
    }

    @Override
    public void onPageLoad() {
        // A null intent keeps the defaults, which is add mode with no address id, so only the area
        // list is requested.
        Intent intent = getIntent();
        if (intent != null){
            isEditMode = intent.getBooleanExtra("edit_address", false);
            editAddressId = intent.getStringExtra("intent_address_entity");
        }

        // Runs when the page enters its loading state (on create and on a tap on the failed
        // view), not on resume, so returning to the foreground keeps what the user has typed.
        loadAreaData();
        // When this detail request runs, the area-list callbacks leave the page load state alone,
        // so the detail response alone switches the page to success or failure.
        if (!StringUtils.isEmpty(editAddressId)){ //有地址id表示是编辑地址
            loadAddressDetail();
        }
    }

    @Override
    public View createContentView() {
        // Inflated with no parent, so the base activity decides where the view is attached.
        return LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_add_address, null);
    }

    @Override
    public void initValues() {
        // Binding fills the view fields that validateForm, fillForm and the picker callback read.
        ButterKnife.bind(this);
        setupSaveButton();
        if (isEditMode){
            setTitleRes(R.string.edit_address_title);
        } else {
            setTitleRes(R.string.add_address_title);
        }
    }

    private void setupSaveButton(){
        // The click listener goes on the title bar's more layout rather than on the save text, so
        // a tap anywhere in that area triggers a save.
        TitleTopView titleView = (TitleTopView) getTopManager().getTopView();
        TextView saveView  = titleView.getRightTextView();
        saveView.setText(R.string.save);
        saveView.setTextColor(getResources().getColor(R.color.black));

        titleView.getMoreLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless every field passes; validateForm shows its own toast for
                // the first field that fails.
                if (validateForm()){
                    if (isEditMode){
                        submitEditAddress();
                    } else {
                        submitNewAddress();
                    }
                }
            }
        });
    }

    /**
     * Each value overwrites a field or view only when the server's value is non-empty, so missing
     * data keeps the defaults, for example addressId stays "0". The region ids are stored too, so
     * an edit saved without opening the picker still submits the loaded province, city and
     * district.
     */
    private void fillForm(EditAddressBean data){
        if (!StringUtils.isEmpty(data.qma_id)){
            addressId = data.qma_id;
        }

        if (!StringUtils.isEmpty(data.qma_name)){
            userNameEtx.setText(data.qma_name);
            recipientName = data.qma_name;
        }

        if (!StringUtils.isEmpty(data.qma_address)){
            addressDetailEtx.setText(data.qma_address);
            detailAddress = data.qma_address;
        }

        if (!StringUtils.isEmpty(data.qma_tel)){
            phoneEtx.setText(data.qma_tel);
            phoneNumber = data.qma_tel;
        }

        // Names are joined with no separator, the same way the picker callback builds its text:
        // "P", "C" and "D" give "PD" when the city is empty and "PCD" otherwise.
        StringBuilder areaBuilder = new StringBuilder();
        if (!StringUtils.isEmpty(data.qc_sheng_n)){
            areaBuilder.append(data.qc_sheng_n);
        }

        if (!StringUtils.isEmpty(data.qc_shi_n)){
            areaBuilder.append(data.qc_shi_n);
        }

        if (!StringUtils.isEmpty(data.qc_qu_n)){
            areaBuilder.append(data.qc_qu_n);
        }

        areaTxt.setText(areaBuilder.toString());
        addressText = areaBuilder.toString();

        if (!StringUtils.isEmpty(data.qma_sheng)){
            provinceId = data.qma_sheng;
        }

        if (!StringUtils.isEmpty(data.qma_shi)){
            cityId = data.qma_shi;
        }

        if (!StringUtils.isEmpty(data.qma_qu)){
            districtId = data.qma_qu;
        }

    }

    /**
     * Checks run in form order and stop at the first failure, which shows a toast; each check that
     * passes stores the trimmed text in the matching field. The phone test counts characters only:
     * " 1234567890 " trims to 10 and fails, while any 11 characters pass. The area is checked as
     * displayed text, not by its ids.
     */
    private boolean validateForm(){
        boolean isValid = false;

        recipientName = userNameEtx.getText().toString().trim();
        if(StringUtils.isEmpty(recipientName)){
            showToast("请输入您的名字");
        } else {
            phoneNumber = phoneEtx.getText().toString().trim();
            if (StringUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11){
                showToast("请输入11位手机号");
            } else {
                addressText = areaTxt.getText().toString().trim();
                if (StringUtils.isEmpty(addressText)){
                    showToast("请选择您所在的地区");
                } else {
                    detailAddress = addressDetailEtx.getText().toString().trim();
                    if (StringUtils.isEmpty(detailAddress)){
                        showToast("请输入您的详细地址信息");
                    } else {
                        isValid = true;
                    }
                }
            }
        }


        return isValid;
    }

    @Override
    public void initListeners() {
        TitleTopView titleView = (TitleTopView) getTopManager().getTopView();
        titleView.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a request is pending, the title-bar back button is ignored, so the page
                // stays open to handle the result.
                if (!isSubmitting) {
                    finish();
                }
            }
        });
    }

    /**
     * The picker opens only after all three lists are non-empty; until loadAreaData succeeds with
     * data, a tap here does nothing.
     */
    @OnClick(R.id.address_area)
    public void initArea() {
        // 判断省、市、区数据是否已加载
        if (areaList != null && areaList.size() > 0
                && cityNames != null && cityNames.size() > 0
                && districtNames != null && districtNames.size() > 0) {
            // 条件选择器
            showAreaPicker();
        }
    }

    private void showAreaPicker() {
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1, option2 and options3 are indexes into areaList, its city list and that
                // city's district list, matching the columns set by setPicker.
                if (areaList != null && areaList.size() > 0) {
                    JsonBean jsonBeanProvince = areaList.get(options1);
                    provinceName = jsonBeanProvince.getPickerViewText();
                    provinceId = jsonBeanProvince.id;

                    if (areaList.get(options1) != null) {
                        List<CityBean> cities = areaList.get(options1).city;
                        // If the province has no cities, the city and district keep their earlier
                        // values; a city with no districts clears the district.
                        if (cities != null && cities.size() > 0 && cities.get(option2) != null) {
                            cityId = cities.get(option2).id;
                            cityName = cities.get(option2).getPickerViewText();

                            List<DistrictBean> districts = cities.get(option2).qu;
                            // A city with no districts appears in the picker as a single empty
                            // row, and choosing it clears the district name and id here.
                            if (districts != null && districts.size() > 0 && districts.get(options3) != null) {
                                districtName = districts.get(options3).getPickerViewText();
                                districtId = districts.get(options3).id;
                            } else {
                                districtName = "";
                                districtId = "";
                            }
                        }
                    }

                    // These guards stop String.format from writing the text "null" into the area
                    // when a picker text comes back null.
                    if (provinceName == null) {
                        provinceName = "";
                    }

                    if (cityName == null) {
                        cityName = "";
                    }

                    if (districtName == null){
                        districtName = "";
                    }
                    // For example, province "P", city "C" and a cleared district give "PC", which
                    // is what validateForm later checks as the area.
                    addressText = String.format("%1$s%2$s%3$s", provinceName, cityName, districtName);
                    areaTxt.setText(addressText);
                }
            }
        }).setTitleText("")
                .setDividerColor(0xFF888888)
                .setTextColorCenter(0xFF888888)
                .setContentTextSize(20)
                .isDialog(false)
                .build();


        // Passing all three lists gives linked columns: changing the province reloads the city
        // column, and changing the city reloads the district column.
        if (areaList != null && areaList.size() > 0 && cityNames != null && cityNames.size() > 0 && districtNames != null && districtNames.size() > 0){
        // 设置三级联动效果
            pickerView.setPicker(areaList, cityNames, districtNames);
        }

        pickerView.show();

    }

    /**
     * 根据网络请求的省市区数据，生成选择器所需的市、区名称列表
     */
    private void setAreaData(List<JsonBean> data){
        // areaList is replaced, but cityNames and districtNames are only appended to, never
        // cleared. The index i added here must match province i of areaList for the picker columns
        // to line up.
        areaList = data;

        for (int i = 0; i < data.size(); i++) {
            ArrayList<String> CityList = new ArrayList<>();
            ArrayList<ArrayList<String>> Province_CityList = new ArrayList<>();

            // Every province must have a non-null city list; each city adds its name to CityList
            // and one list of its district names to Province_CityList.
            for (int c = 0; c < data.get(i).city.size(); c++) {
                CityList.add(data.get(i).city.get(c).getName());

                ArrayList<String> countries = new ArrayList<>();
                // A city with a null or empty area list gets a single "" entry, so the district
                // column still has a row to select and the indexes stay aligned.
                if (data.get(i).city.get(c).getArea() == null || data.get(i).city.get(c).getArea().size() == 0) {
                    countries.add("");
                } else {
                    for (int d = 0; d < data.get(i).city.get(c).getArea().size(); d++) {
                        countries.add(data.get(i).city.get(c).getArea().get(d).name);
                    }
                }
                Province_CityList.add(countries);
            }

            cityNames.add(CityList);
            districtNames.add(Province_CityList);
        }

    }

    private void loadAreaData() {
        Map<String,String> params = ApiClient.getCommonParams();
        // The response arrives through onNext as Object and is cast to the city-list entity type.
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMemberApi().getCityList(params), new CommonObserver() {
            @Override
            public void onNext(Object object) {
                CommonEntity<CommonListBean<List<JsonBean>>> mEntity = (CommonEntity<CommonListBean<List<JsonBean>>>) object;
                handleEntity(mEntity);
            }

            public void handleEntity(CommonEntity<CommonListBean<List<JsonBean>>> mEntity) {
                super.onNext(mEntity);
                // In edit mode, loadAddressDetail owns the page load state, so this success is
                // only shown in add mode.
                if (StringUtils.isEmpty(editAddressId)) {
                    showLoadState(HHLoadState.SUCCESS);
                }

                // "0000" is the success code; a successful reply with an empty list leaves the
                // picker disabled, and any other code only shows the server's message.
                if (mEntity.status.code.equals("0000")){
                    if (mEntity.data != null && mEntity.data.getList()!=null && mEntity.data.getList().size() > 0){
                        setAreaData(mEntity.data.getList());
                    }
                } else {
                    showToast(mEntity.status.desc);
                }
            }

            @Override
            public void onError(Throwable t) {
                // In add mode, a failed area request shows the failed view; tapping it runs
                // onPageLoad again, which repeats this request.
                if (StringUtils.isEmpty(editAddressId)) {
                    showLoadState(HHLoadState.FAILED);
                }
                super.onError(t);
                t.printStackTrace();
            }
        });
    }

    /**
     * 新增地址
     */
    private void submitNewAddress(){
        // The guard is set before any work, so extra taps during the request return at once.
        if (isSubmitting) return;
        isSubmitting = true;
        Map<String,String> params = ApiClient.getCommonParams();
        // The current user's id is always sent; every other value is added only when it is
        // non-empty.
        params.put("qmi_id", UserUtils.getUserId());

        if (!StringUtils.isEmpty(addressId)){
            params.put("qma_id", addressId);
        }

        if (!StringUtils.isEmpty(recipientName)){
            // The recipient name goes under qmi_name here, while submitEditAddress sends it under
            // qma_name.
            params.put("qmi_name", recipientName);
        }

        if (!StringUtils.isEmpty(provinceId)){
            params.put("qma_sheng", provinceId);
        }

        if (!StringUtils.isEmpty(cityId)){
            params.put("qma_shi", cityId);
        }

        if (!StringUtils.isEmpty(districtId)){
            params.put("qma_qu", districtId);
        }

        if(!StringUtils.isEmpty(detailAddress)){
            params.put("qma_address", detailAddress);
        }

        if (!StringUtils.isEmpty(phoneNumber)){
            params.put("qma_tel", phoneNumber);
        }

        // The loading image is shown for the request and hidden again in both callbacks.
        LoadingHelper.setLoading(loadingImageView, true);
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMemberApi().addAddress(params), new CommonObserver(){
            @Override
            public void onNext(Object object) {
                CommonEntity<Object> entity = (CommonEntity<Object>)object;
                handleEntity(entity);
            }

            public void handleEntity(CommonEntity<Object> entity) {
                super.onNext(entity);
                LoadingHelper.setLoading(loadingImageView, false);
                // A reply with no status is treated as a failure and shows a generic message.
                if (entity.status != null){
                    if (entity.status.code.equals("0000")){
                        // Both events are sticky, so a subscriber that registers after this page
                        // closes still receives them.
                        EventBusHelper.postStickyEvent(new AddressAddedEvent());
                        EventBusHelper.postStickyEvent(new UpdateEvent());
                        finish();

                    } else {
                        // Clearing the flag on a rejected save lets the user correct the form and
                        // try again.
                        isSubmitting = false;
                        showToast(entity.status.desc);
                    }
                } else {
                    isSubmitting = false;
                    showToast("请求失败");
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                LoadingHelper.setLoading(loadingImageView, false);
                isSubmitting = false;
                t.printStackTrace();
                showToast("发送失败，请重试");
            }
        });
    }

    /**
     * 加载地址详情
     */
    private void loadAddressDetail(){
        Map<String,String> params = ApiClient.getCommonParams();
        params.putAll(ApiClient.getCommonParams());
        // The id comes from the intent extra checked in onPageLoad.
        params.put("qma_id", editAddressId);
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMemberApi().getAddressInfo(params), new CommonObserver() {
            @Override
            public void onNext(Object object) {
                CommonEntity<EditAddressBean> entity  = (CommonEntity<EditAddressBean>)object;
                handleEntity(entity);
            }

            public void handleEntity(CommonEntity<EditAddressBean> entity) {
                super.onNext(entity);
                // The page switches to success even when the code is not "0000", so the empty form
                // is shown with the server's message.
                showLoadState(HHLoadState.SUCCESS);
                if (entity.status.code.equals("0000")){
                    if (entity.data != null){
                        fillForm(entity.data);
                    }
                } else {
                    showToast(entity.status.desc);
                }
            }

            @Override
            public void onError(Throwable t) {
                // The failed view's retry runs onPageLoad again, which repeats both the area
                // request and this one.
                showLoadState(HHLoadState.FAILED);
                super.onError(t);
                t.printStackTrace();
            }
        });
    }

    /**
     * 编辑地址
     */
    private void submitEditAddress(){
        // The params are built before the isSubmitting check below; a second tap while a request
        // is pending builds them and then returns without sending.
        Map<String,String> params = ApiClient.getCommonParams();

        if (!StringUtils.isEmpty(editAddressId)){
            params.put("qma_id", editAddressId);
        }

        if (!StringUtils.isEmpty(recipientName)){
            params.put("qma_name", recipientName);
        }

        if (!StringUtils.isEmpty(provinceId)){
            params.put("qma_sheng", provinceId);
        }

        if (!StringUtils.isEmpty(cityId)){
            params.put("qma_shi", cityId);
        }

        if (!StringUtils.isEmpty(districtId)){
            params.put("qma_qu", districtId);
        }

        if(!StringUtils.isEmpty(detailAddress)){
            params.put("qma_address", detailAddress);
        }

        if (!StringUtils.isEmpty(phoneNumber)){
            params.put("qma_tel", phoneNumber);
        }
        LogUtils.debug("dev","address ===" + detailAddress);

        if (isSubmitting) return;
        isSubmitting = true;
        LoadingHelper.setLoading(loadingImageView, true);
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMemberApi().editAddress(params), new CommonObserver(){
            @Override
            public void onNext(Object object) {
                CommonEntity<Object> entity = (CommonEntity<Object>)object;
                handleEntity(entity);
            }

            public void handleEntity(CommonEntity<Object> entity) {
                super.onNext(entity);
                // The flag is cleared on every response, including success, just before the page
                // finishes.
                isSubmitting = false;
                LoadingHelper.setLoading(loadingImageView, false);
                if (entity.status.code.equals("0000")){
                    // Only UpdateEvent is posted here, unlike the add path, which also posts
                    // AddressAddedEvent.
                    EventBusHelper.postStickyEvent(new UpdateEvent());
                    finish();
                } else {
                    showToast(entity.status.desc);
                }
            }

            @Override
            public void onError(Throwable t) {
                // On a network error only the flag and the loading image are reset; no message is
                // shown here.
                super.onError(t);
                isSubmitting = false;
                LoadingHelper.setLoading(loadingImageView, false);
            }
        });
    }

    @Override
    public boolean initTopBar() {
        return false;
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
