/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, birthday, real-name status
 * and introducer code. Each onResume fetches the profile and fills the views. Edits arrive from
 * the birthday and sex pickers, from TextEvent and MessageEvent subscriptions, and from the avatar
 * flow: permission check, photo pick, ClipImageActivity crop, then upload. Each edit path ends in
 * updateUserInfo, which sends the user id plus every non-empty pending field and clears those
 * fields after a success. EventBus registration in initValues is paired with unregistration in
 * onDestroy.
 */
package com.melvivan.anaemall.activity.user;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.lanvomex.baseui.util.LoadingHelper;
import com.lanvomex.baseui.util.PermissionUtil;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseImageActivity;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.bean.OrderSureUserIsAuthBean;
import com.melvivan.anaemall.bean.PictureBean;
import com.melvivan.anaemall.bean.UserInfoBean;
import com.melvivan.anaemall.bean.UserInfoEditBean;
import com.melvivan.anaemall.helper.AuthStatusHelper;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.ResourceUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.TrackUtils;
import com.melvivan.anaemall.utils.UriUtil;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.LogoutEvent;
import com.melvivan.anaemall.utils.event.MessageEvent;
import com.melvivan.anaemall.utils.event.ShowEvent;
import com.melvivan.anaemall.utils.event.TextEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoManagerActivity extends HHBaseImageActivity {

  /**
   * Storage read and write plus camera. avatarClick needs all three before it starts photo
   * selection, and onRequestPermissionsResult continues only when every requested one is granted.
   */
  private static String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
      "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};


  @BindView(R.id.manager_avatar_img)
  ImageView avatarImg;
  @BindView(R.id.manager_account_txt)
  TextView accountTxt;
  @BindView(R.id.manager_name_txt)
  TextView nameTxt;
  @BindView(R.id.manager_sex_txt)
  TextView sexTxt;
  @BindView(R.id.manager_birthday_txt)
  TextView birthdayTxt;
  @BindView(R.id.manager_realname_txt)
  TextView realnameTxt;
  @BindView(R.id.manager_checkstatus_txt)
  TextView checkstatusTxt;
  @BindView(R.id.manager_agent_code_txt)
  TextView agentCodeTxt;
  @BindView(R.id.agent_code_arrow)
  ImageView agentCodeImg;
  @BindView(R.id.parent_layout)
  View parentLayout;
  @BindView(R.id.iv_loading)
  ImageView loadingImageView;

  private TimePickerView birthdayPicker;
  private OptionsPickerView sexPicker;
  private List<String> sexList;
  /**
   * Last profile delivered by loadUserInfo; the LogoutEvent handler edits its qmi_check_real in
   * place.
   */
  private UserInfoEditBean userInfoEdit;
  /**
   * Pending edits: newUserName, selectedBirthday, selectedSex and newIntroduce are each set by one
   * input path and sent by updateUserInfo when non-empty. Each is reset to empty only after a
   * successful update, so if a request fails the value stays pending and is resent with the next
   * edit.
   */
  private String newUserName;
  private String selectedBirthday;
  private String selectedSex;
  private String newIntroduce;
  /**
   * Introducer code already stored on the profile; once it is non-empty, agentClick no longer
   * opens AddIntroduceActivity.
   */
  private String introduce;
  /**
   * Holds either the portrait URL from the profile or a local file path from the crop result;
   * uploadAvatar tells the two apart by an "http" substring.
   */
  private String avatarPath;
  /**
   * Start of the current visible span, reset in both onResume and onStop and passed to the
   * tracking call.
   */
  private String pageStartTime;


  @Override
  public View createContentView() {
    return LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_user_info_manager, null);
  }

  @Override
  public void initValues() {
    setTitleRes(R.string.user_manager_title);
    // Binding must happen before anything reads the @BindView fields, including the pickers' show
    // calls.
    ButterKnife.bind(this);
    // Registered here and unregistered only in onDestroy, so event handlers still run while the
    // activity is stopped behind another screen.
    EventBusHelper.registerEvent(this);

    initBaseViews();
    // initSexPicker maps an option by comparing its text with a fixed literal, so the entries of
    // this array must match that literal exactly.
    sexList = Arrays.asList(getResources().getStringArray(R.array.sex));
    initSexPicker();
  }


  @Override
  protected void onResume() {
    super.onResume();
    // Reloads on every resume, so the views show the server's data again after returning from
    // another screen.
    loadUserInfo(UserUtils.getUserId());
    pageStartTime = DateUtils.now();

  }

  @Override
  protected void onStop() {
    super.onStop();
    // Reports the time since pageStartTime under a fixed page label, then restarts the timer for
    // the next visible span.
    TrackUtils.trackGamenEvent("个人信息页面", pageStartTime);
    pageStartTime = DateUtils.now();
  }

  /**
   * A view is overwritten only when the matching field is non-empty, so an empty server value
   * leaves whatever the view already shows. For sex, "M" shows the male string and any other
   * non-empty value shows the female one.
   */
  private void showUserInfo(UserInfoEditBean userInfo) {
    if (!StringUtils.isEmpty(userInfo.qmi_username)) {
      nameTxt.setText(userInfo.qmi_username);
    }

    if (!StringUtils.isEmpty(userInfo.qmi_id)) {
      accountTxt.setText(userInfo.qmi_id);
    }

    if (!StringUtils.isEmpty(userInfo.qmi_biday)) {
      birthdayTxt.setText(userInfo.qmi_biday);
    }

    if (!StringUtils.isEmpty(userInfo.qmi_sex)) {
      if (userInfo.qmi_sex.equals("M")) {
        sexTxt.setText(ResourceUtils.getString(R.string.man_sex));
      } else {
        sexTxt.setText(ResourceUtils.getString(R.string.woman_sex));
      }
    }

    if (!StringUtils.isEmpty(userInfo.qmi_portrait)) {
      avatarPath = userInfo.qmi_portrait;
      ImageLoader2.loadImageDefaultA(getHostContext(), userInfo.qmi_portrait, avatarImg);
    }
    if (!StringUtils.isEmpty(userInfo.qmi_name)) {
      realnameTxt.setText(userInfo.qmi_name);
    }
    if (!StringUtils.isEmpty(userInfo.qmi_check_real_n)) {
      checkstatusTxt.setText(userInfo.qmi_check_real_n);
    }

    // A non-empty introducer hides the arrow and stores introduce, which turns agentClick into a
    // no-op. When it is empty, the arrow is shown only if the text view is also blank, so a code
    // displayed earlier keeps the arrow hidden.
    if (!StringUtils.isEmpty(userInfo.qmi_introduce)) {
      agentCodeTxt.setText(userInfo.qmi_introduce);
      agentCodeImg.setVisibility(View.INVISIBLE);
      introduce = userInfo.qmi_introduce;
    } else if (StringUtils.isEmpty(agentCodeTxt.getText().toString())) {
      agentCodeImg.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Fetches the profile for userId. On status "0000" it caches the data and shows it; on any other
   * status it toasts the server's description. The load state is set to SUCCESS for every
   * delivered response, including non-"0000" ones, and to FAILED only in onError.
   */
  private void loadUserInfo(String userId) {
    Map<String, String> params = ApiClient.getCommonParams();
    params.put("qmi_id", userId);

    RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMemberApi().getUserInfoEdit(params),
        new CommonObserver() {
          @Override
          public void onNext(Object o) {
            CommonEntity<UserInfoEditBean> response = (CommonEntity<UserInfoEditBean>) o;
            super.onNext(response);

            showLoadState(HHLoadState.SUCCESS);
            if (response.status.code.equals("0000")) {
              userInfoEdit = response.data;
              if (userInfoEdit != null) {
                showUserInfo(userInfoEdit);
              }
            } else {
              showToast(response.status.desc);
            }
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            showLoadState(HHLoadState.FAILED);
            e.printStackTrace();
          }
        });
  }

  /**
   * When all three permissions are already held, photo selection starts at once. Otherwise they
   * are requested with code 3, which onRequestPermissionsResult checks for before continuing.
   */
  @RequiresApi(api = Build.VERSION_CODES.M)
  @OnClick(R.id.manager_avatar_layout)
  public void avatarClick() {
    if (PermissionUtil.hasPermissions(getHostContext(), PERMISSIONS)) {
      startSelectPhoto(1);
    } else {
      if (Build.VERSION.SDK_INT >= 23) {
        requestPermissions(PERMISSIONS, 3);
      } else {
        ActivityCompat.requestPermissions(this, PERMISSIONS, 3);
      }
    }

  }

  @OnClick(R.id.manager_account_layout)
  public void accountClick() {

  }

  @OnClick(R.id.manager_name_layout)
  public void nameClick() {
    Intent intent = new Intent(UserInfoManagerActivity.this, AddUserNameActivity.class);
    startActivity(intent);
  }

  @OnClick(R.id.agent_code_layout)
  public void agentClick() {
    if (StringUtils.isEmpty(introduce)) {
      Intent intent = new Intent(this, AddIntroduceActivity.class);
      startActivity(intent);
    }
  }

  @OnClick(R.id.manager_sex_layout)
  public void sexClick() {
    if (sexPicker != null) {
      sexPicker.show(parentLayout);
    }
  }

  @OnClick(R.id.manager_birthday_layout)
  public void birthdayClick() {
    if (birthdayPicker != null) {
      birthdayPicker.show(parentLayout);
    }
  }

  /**
   * Logged-in users get a fresh real-name status through loadAuthStatus; other users are sent to
   * RegisterActivity with the same "my_user_auth" tag that loadAuthStatus passes on.
   */
  @OnClick(R.id.manager_checkstatus_txt)
  public void checkStatusClick() {
    if (UserUtils.isLogin()) {
      loadAuthStatus();
    }else{
      RegisterActivity.start(this, "my_user_auth", false);
    }

  }

  /**
   * Builds a picker for year, month and day only, limited to 1 January 1900 through today and
   * opening on today. Each selection sends an update at once, with no avatar.
   */
  private void initBaseViews() {
    // 生日
    Calendar selectedDate = Calendar.getInstance();
    Calendar startDate = Calendar.getInstance();
    // Calendar months are zero-based, so 0 here is January.
    startDate.set(1900, 0, 1);
    Calendar endDate = Calendar.getInstance();
    // Copies today's year, month and day from selectedDate, which still holds the current time.
    endDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH),
        selectedDate.get(Calendar.DAY_OF_MONTH));
    birthdayPicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
      @Override
      public void onTimeSelect(Date date, View v) {
        selectedBirthday = DateUtils.formatDate(date);
        updateUserInfo("");
      }
    }).setDate(selectedDate).setType(new boolean[] { true, true, true, false, false, false }).setLabel("", "", "", "", "", "")
        .isCyclic(false).setTextColorCenter(0xFF444444).setContentSize(21).setRangDate(startDate, endDate).setDecorView((ViewGroup) null).build();
  }

  /**
   * The options come from sexList. The chosen text is mapped to "M" when it equals one literal and
   * to "W" otherwise, and that one-letter code is what the server receives.
   */
  private void initSexPicker() {
    sexPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int options2, int options3, View v) {
        if (sexList.get(options1).equals("男神")) {
          selectedSex = "M";
        } else {
          selectedSex = "W";
        }
      }
    }).setLayoutRes(R.layout.layout_choose_user_sex, new CustomListener() {
      @Override
      public void customLayout(View v) {
        TextView cancelTxt = (TextView) v.findViewById(R.id.sex_cancel_txt);
        TextView successTxt = (TextView) v.findViewById(R.id.sex_success_txt);

        cancelTxt.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            sexPicker.dismiss();
          }
        });
        successTxt.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // returnData delivers the current choice to onOptionsSelect, so selectedSex is set
            // before updateUserInfo reads it; swapping these calls would send the previous
            // selection.
            sexPicker.returnData();
            sexPicker.dismiss();
            updateUserInfo("");
          }
        });
      }
    }).setOutSideCancelable(false).build();
    sexPicker.setPicker(sexList);
  }

  /**
   * Uses only the first chosen photo, and only if its file exists on disk; that photo is sent on
   * for cropping.
   */
  @Override
  protected void onPhotosSelected(ArrayList<String> photoList) {
    if (null != photoList && photoList.size() > 0) {
      String path = photoList.get(0);
      File file = new File(path);
      if (file.exists()) {
        startClipImage(Uri.fromFile(file));
      }
    }
  }

  private void startClipImage(Uri uri) {
    if (uri == null) {
      return;
    }
    Intent intent = new Intent();
    intent.setClass(this, ClipImageActivity.class);
    intent.setData(uri);
    // Request code 22 must match the check in onActivityResult, which picks up the cropped image.
    startActivityForResult(intent, 22);
  }

  /**
   * Sends one edit request with qmi_id plus every non-empty pending field; avatarUrl is passed as
   * an argument, not held in a field. For example, after a birthday is picked, only qmi_id and
   * qmi_biday are sent, unless an earlier failed edit left another field pending. On "0000" it
   * saves the returned username and any avatarUrl, posts a sticky ShowEvent, reports a tracking
   * event, updates the changed views and clears the pending fields.
   */
  private void updateUserInfo(final String avatarUrl) {
    Map<String, String> params = ApiClient.getCommonParams();
    params.put("qmi_id", UserUtils.getUserId());

    if (!StringUtils.isEmpty(newUserName)) {
      params.put("qmi_username", newUserName);
    }

    if (!StringUtils.isEmpty(selectedSex)) {
      params.put("qmi_sex", selectedSex);
    }

    if (!StringUtils.isEmpty(selectedBirthday)) {
      params.put("qmi_biday", selectedBirthday);
    }

    if (!StringUtils.isEmpty(newIntroduce)) {
      params.put("qmi_introduce", newIntroduce);
    }

    if (!StringUtils.isEmpty(avatarUrl)) {
      params.put("qmi_portrait", avatarUrl);
    }

    RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMemberApi().editUserInfo(params),
        new CommonObserver() {
          @Override
          public void onNext(Object o) {
            CommonEntity<UserInfoBean> response = (CommonEntity<UserInfoBean>) o;
            super.onNext(response);

            // Every delivered response stops the loading indicator, whatever its status.
            LoadingHelper.setLoading(loadingImageView, false);

            if (response.status.code.equals("0000")) {
              if (response.data != null && !StringUtils.isEmpty(response.data.getQmi_username())) {
                UserUtils.save("user_name", response.data.getQmi_username());
              }

              // Skipped when avatarUrl is empty, as happens for name, sex, birthday and
              // introduce edits.
              if (!StringUtils.isEmpty(avatarUrl)) {
                UserUtils.save("user_avatar", avatarUrl);
              }
              showToast("修改成功");

              // Posted as sticky, so a subscriber that registers later still receives the latest
              // ShowEvent.
              EventBusHelper.postStickyEvent(new ShowEvent());

              // Tracking payload: name and sex come from the response when it has data, the modify
              // time is the current time, and every other property is sent empty.
              HashMap<String, String> propertyValue = new HashMap<String, String>();
              propertyValue.put("user_id", UserUtils.getUserId());
              //赋值方法：
              propertyValue.put("company_name", response.data != null ? response.data.getQmi_username() : "");
              propertyValue.put("user_sex", response.data != null ? response.data.getQmi_sex() : "");
              propertyValue.put("user_zip", "");
              propertyValue.put("user_sei", "");
              propertyValue.put("user_mei", "");
              propertyValue.put("user_country", "");
              propertyValue.put("user_age", "");
              propertyValue.put("user_email", "");
              propertyValue.put("user_modify_time", DateUtils.now());
              propertyValue.put("user_province", "");
              propertyValue.put("user_phone", "");
              propertyValue.put("user_city", "");
              propertyValue.put("user_address_b", "");
              propertyValue.put("user_address_a", "");
              propertyValue.put("user_personal_card", "");

              //触发事件方法：
              DaySeaAmoyApplication.getInstance().getJiceSdk()
                  .trackEventName("user_info_change", propertyValue);

              if (!StringUtils.isEmpty(avatarUrl)) {
                ImageLoader2
                    .loadImageDefaultA(getHostContext(), avatarUrl, avatarImg);
              }

              // Views are updated from the values that were sent, not from the response. Each
              // pending field is then reset, so the next edit does not resend it.
              if (!StringUtils.isEmpty(newUserName)) {
                nameTxt.setText(newUserName);
                newUserName = "";
              }

              if (!StringUtils.isEmpty(selectedBirthday)) {
                birthdayTxt.setText(selectedBirthday);
                selectedBirthday = "";
              }

              if (!StringUtils.isEmpty(selectedSex)) {
                if ("M".equals(selectedSex)) {
                  sexTxt.setText(ResourceUtils.getString(R.string.man_sex));
                } else {
                  sexTxt.setText(ResourceUtils.getString(R.string.woman_sex));
                }
                selectedSex = "";
              }

              if (!StringUtils.isEmpty(newIntroduce)) {
                newIntroduce = "";
              }

            } else {
              LoadingHelper.setLoading(loadingImageView, false);
              showToast(response.status.desc);
            }
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            LoadingHelper.setLoading(loadingImageView, false);
          }
        });
  }

  /**
   * A path without "http" is a local crop result: it is uploaded as the multipart part "myFile",
   * and the first returned URL goes to updateUserInfo. A path containing "http" is already remote
   * and goes straight to updateUserInfo. Every branch that does not reach updateUserInfo turns the
   * loading indicator off itself, because updateUserInfo is what otherwise does it.
   */
  private void uploadAvatar() {
    LoadingHelper.setLoading(loadingImageView, true);
    LogUtils.i("avatarUrl is contains", avatarPath.contains("http") + "");

    if (!avatarPath.contains("http")) {
      MultipartBody.Part body = null;
      if (!StringUtils.isEmpty(avatarPath)) {
        RequestBody requestFile =
            RequestBody.create(MediaType.parse("multipart/form-data"), new File(avatarPath));
        body = MultipartBody.Part.createFormData("myFile", new File(avatarPath).getName(),
            requestFile);

      }

      RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMemberApi().uploadAvatar(body),
          new CommonObserver() {
            @Override
            public void onNext(Object o) {
              CommonEntity<PictureBean> response = (CommonEntity<PictureBean>) o;
              super.onNext(response);

              if (response.status.code.equals("0000")) {
                if (response.data.urls != null && response.data.urls.size() > 0) {

                  List<PictureBean.Urls> urls = response.data.urls;
                  if (urls.get(0) != null) {
                    String avatarUrl = urls.get(0).url;
                    if (!StringUtils.isEmpty(avatarUrl)) {
                      Log.i("chh", "url head ==" + avatarUrl);
                      updateUserInfo(avatarUrl);
                    } else {
                      LoadingHelper.setLoading(loadingImageView, false);
                    }
                  } else {
                    LoadingHelper.setLoading(loadingImageView, false);
                  }
                } else {
                  LoadingHelper.setLoading(loadingImageView, false);
                }
              } else {
                LoadingHelper.setLoading(loadingImageView, false);
                showToast(response.status.desc);
              }

            }

            @Override
            public void onError(Throwable e) {
              super.onError(e);
              LoadingHelper.setLoading(loadingImageView, false);
            }
          });
    } else {
      updateUserInfo(avatarPath);
    }

  }

  /**
   * Acts only on the crop result, code 22 with data present. It resolves the returned URI to a
   * file path, stores that path as avatarPath and starts the upload.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 22 && data != null) {
      Uri uri = data.getData();
      if (uri == null) {
        return;
      }
      String newPath = UriUtil.getRealPathFromUri(getApplicationContext(), uri);
      avatarPath = newPath;
      uploadAvatar();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Receives a new nickname and sends it at once; events with empty text are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(TextEvent event) {
    if (null != event && !StringUtils.isEmpty(event.getText())) {
      newUserName = event.getText();
      updateUserInfo("");
    }

  }

  /**
   * Receives an introducer code and sends it at once as qmi_introduce; empty messages are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(MessageEvent event) {
    if (null != event && !StringUtils.isEmpty(event.getMessage())) {
      newIntroduce = event.getMessage();
      updateUserInfo("");
    }

  }

  /**
   * Shows the is_real_doing_title string and sets the cached profile's qmi_check_real to "B",
   * without reloading from the server.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(LogoutEvent event) {
    if (null != event) {
      checkstatusTxt.setText(ResourceUtils.getString(R.string.is_real_doing_title));
      if (userInfoEdit != null) {
        userInfoEdit.qmi_check_real = "B";
      }
    }

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Continues only for request code 3. An empty result array, which Android delivers when the
    // request is interrupted, does nothing.
    if (requestCode == 3 && grantResults.length > 0) {
      boolean granted = true;
      for (int i : grantResults) {
        if (i != PackageManager.PERMISSION_GRANTED) {
          granted = false;
          break;
        }
      }

      if (granted) {
        startSelectPhoto(1);
      }
    }
  }

  /**
   * Asks the server for the real-name status and hands the returned code, with the "my_user_auth"
   * tag, to AuthStatusHelper. A missing status shows a generic failure toast; a non-"0000" code
   * shows the server's description.
   */
  private void loadAuthStatus() {
    Map<String, String> params = ApiClient.getCommonParams();
    params.put("qmi_id", UserUtils.getUserId());

    RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCartOrderApi().checkUserRealName(params),
        new CommonObserver() {
          @Override
          public void onNext(Object o) {
            CommonEntity<OrderSureUserIsAuthBean> response =
                    (CommonEntity<OrderSureUserIsAuthBean>) o;
            super.onNext(response);
            if (null != response.status) {
              if (response.status.code.equals("0000")) {
                AuthStatusHelper.handleCheckStatus(getHostContext(),
                        response.data.getQmi_check_real(), "my_user_auth");
              } else {
                showToast(response.status.desc);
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
          public void onError(Throwable e) {
            super.onError(e);

          }
        });
  }

  @Override
  public boolean initTopBar() {
    return false;
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBusHelper.unregisterEvent(this);
  }

  @Override public void initListeners() {

  }

  @Override public void handleMessage(Message message) {

  }

  @Override public void onPageLoad() {

  }
}
