/*
 * Lets the user write a circle post with a title, a body and up to nine pictures, optionally tied
 * to a goods item and a cover image handed in by the previous screen, then sends it in two
 * requests. Picked photos are compressed and put into imageList, which the grid shows and which
 * ends in an "add" tile while there is room. Tapping next runs submit, which checks the text,
 * uploads the cover and pictures as one multipart request, joins the returned URLs into imageUrls
 * and only then calls publish to post the text fields with them. Both steps share the loading
 * dialog.
 */
package com.melvivan.anaemall.activity.circle;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseImageActivity;
import com.lanvomex.baseui.utils.ActivityStack;
import com.lanvomex.baseui.util.LoadingManager;
import com.lanvomex.baseui.view.HHAtMostGridView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.adapter.ImageGridAdapter;
import com.melvivan.anaemall.bean.GoodsRelateListBean;
import com.melvivan.anaemall.bean.ImageBean;
import com.melvivan.anaemall.bean.ImageListBean;
import com.melvivan.anaemall.callback.OnDialogButtonClickListener;
import com.melvivan.anaemall.callback.OnIndexSelectedCallback;
import com.melvivan.anaemall.constant.AppConstants;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.DialogUtils;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.PriceFormatter;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.ShowEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as the click listener for the top bar, the item listener for the picture grid and the
 * remove callback handed to the image adapter.
 */
public class CirclePublishActivity extends HHBaseImageActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnIndexSelectedCallback {
	private EditText contentEdit, circleTitleEdit;
	private TextView limitNumText;
	/**
	 * maxLength only drives a warning toast in the text watcher; textCount only seeds the counter
	 * text with 0 before any typing.
	 */
	private int maxLength = 1000, textCount = 0;// 最大输入字数
	/**
	 * Holds picked image paths newest first, followed by one entry whose url is "add" that the
	 * grid shows as the add tile.
	 */
	private List<ImageListBean> imageList;
	private ImageGridAdapter imageAdapter;
	private HHAtMostGridView circleGrid;
	/**
	 * With the add tile counted, 8 pictures plus the tile fill the list; a ninth picture pushes
	 * the tile out.
	 */
	private int maxImageCount = 9;
	private LinearLayout goodsAddLayout;
	private ImageView goodsImage;
	private TextView goodsNameText, goodsPriceText, addTimeText;
	/**
	 * goodsId and coverImg come from the launching intent, memberId from the logged-in user, title
	 * and content are read in submit, and imageUrls is filled from the upload reply; publish sends
	 * them all. goodsId stays empty when no goods were passed.
	 */
	private String title = "",content="", memberId = "",goodsId = "",imageUrls = "", coverImg = "";
	private boolean isUploading;// 控制循环点击
	
	@Override
	protected void onPhotosSelected(ArrayList<String> resultList) {
		// Each chosen path goes through compression before it reaches the grid, so nothing is
		// shown until Luban reports a compressed file.
		uploadImages(resultList, AppConstants.SAVE_IMAGE_DIR);
	}

	// 压缩图片后加入列表
		private void uploadImages(ArrayList<String> list, String cachePath) {
			// ignoreBy(100) has Luban leave files under about 100 KB as they are; compressed
			// copies are written to cachePath and onSuccess fires once per file.
			Luban.with(this).load(list).ignoreBy(100).setTargetDir(cachePath)
					.setCompressListener(new OnCompressListener() {

						@Override
						public void onSuccess(File file) {
							ImageListBean b=new ImageListBean();
							b.setUrl(file.getAbsolutePath());
							// Inserting at index 0 keeps the add tile last and shows the newest
							// picture first.
							imageList.add(0, b);
							// Overflow trims the last entry, which is the add tile: with 8
							// pictures plus the tile, a new picture makes 10 entries and removing
							// the last leaves 9 pictures and no tile, so no more can be picked.
							if (imageList.size() > maxImageCount) {
								imageList.remove(imageList.size() - 1);
							}
							imageAdapter.notifyDataSetChanged();
						}

						@Override
						public void onStart() {
							
						}

						@Override
						public void onError(Throwable throwable) {

						}
					}).launch();
		}
	@Override
	public void onPhotoSelectCancel() {

	}

	@Override
	public boolean initTopBar() {
		setTitleRes(R.string.circle_publish);
		showLoadState(HHLoadState.SUCCESS);
		return true;
	}

	@Override
	public View createContentView() {
		// Caches the form's views in fields, which initValues and initListeners then use.
		View layout = View.inflate(getHostContext(),
				R.layout.activity_circle_publish, null);
		circleTitleEdit = findView(layout, R.id.et_circle_title);
		contentEdit = findView(layout, R.id.et_circle_content);
		limitNumText = findView(layout, R.id.tv_circle_limit_num);
		circleGrid = findView(layout, R.id.gv_add_circle);
		goodsAddLayout = findView(layout, R.id.ll_goods_add);
		goodsImage = findView(layout, R.id.iv_goods);
		goodsNameText = findView(layout, R.id.tv_goods_name);
		goodsPriceText = findView(layout, R.id.tv_goods_price);
		addTimeText = findView(layout, R.id.tv_add_time);
		return layout;
	}

	@Override
	public void initValues() {
		TitleTopView top = (TitleTopView) getTopManager().getTopView();
		top.getRightTextView().setText(R.string.next);
		// Next is wired on the whole more layout, whose id onClick matches as hh_ll_top_more.
		top.getMoreLayout().setOnClickListener(this);
		top.getBackButton().setOnClickListener(this);
		limitNumText.setText(String.format(
				getString(R.string.formate_circle_limit_num), textCount + ""));
		memberId = UserUtils.getUserId();
		// The cover path from the previous screen is kept for submit, which uploads it ahead of
		// the grid pictures.
		coverImg = getIntent().getStringExtra("coverImg");
		GoodsRelateListBean model = (GoodsRelateListBean) getIntent()
				.getSerializableExtra("model");
		// A goods item passed as the serializable "model" extra is shown in the goods row and its
		// id is kept for publish; without it the row is hidden and goodsId stays empty.
		if (model != null) {
			goodsAddLayout.setVisibility(View.VISIBLE);
			goodsId = model.getQgi_id()+"";
			goodsNameText.setText(model.getQgi_name());
			goodsPriceText.setText("¥" + model.getQgi_orig_price());
			ImageLoader2.loadImage(getHostContext(), model.getQgi_path(), goodsImage);
		} else {
			goodsAddLayout.setVisibility(View.GONE);
		}
		// The list starts with only the add tile; every later change to imageList is followed by
		// notifyDataSetChanged so the grid redraws.
		imageList = new ArrayList<ImageListBean>();
		ImageListBean b=new ImageListBean();
		b.setUrl("add");
		imageList.add(imageList.size(), b);
		imageAdapter = new ImageGridAdapter(getHostContext(), imageList, this);
		circleGrid.setAdapter(imageAdapter);
	}

	@Override
	public void initListeners() {
		circleGrid.setOnItemClickListener(this);
		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// The counter and the limit check use the trimmed length, so leading and trailing
				// spaces are not counted; at 1000 characters or more each edit shows a warning
				// toast, but this watcher does not cut the text.
				String content = contentEdit.getText().toString().trim();
				if (content.length() >= maxLength) {
					showToast(getString(R.string.memo_most_lenth));
				}
				String hint = String.format(
						getString(R.string.formate_circle_limit_num),
						content.length() + "");
				limitNumText.setText(hint);
				if (!TextUtils.isEmpty(content)) {
					// The caret is kept where the user placed it.
					contentEdit.setSelection(Math.max(0, contentEdit.getSelectionStart()),
							Math.max(0, contentEdit.getSelectionEnd()));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});
		contentEdit.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Past six lines the parent is asked not to intercept touches, so a drag scrolls
				// the field's own text instead of the page.
				if (contentEdit.getLineCount() > 6) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
				} else {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
				// ACTION_MASK strips the pointer index bits; on finger up the parent gets its
				// interception back.
				if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
				// Returning false lets the EditText still handle the touch itself for caret
				// placement and scrolling.
				return false;
			}
		});
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_tv_top_back:
			// The top back button asks for confirmation through the same dialog as the hardware
			// back key.
			initBaseViews();
			break;
		case R.id.hh_ll_top_more:
			submit();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if ("add".equals(imageList.get(position).getUrl())) {
			// maxnum is the room left, with +1 because the add tile is counted in size: 3 pictures
			// plus the tile give 9 - 4 + 1 = 6.
			int maxnum = maxImageCount - imageList.size() + 1;
			startSelectPhotoWithColor(maxnum, R.color.gray_text);
		} else {
			// Any other tile opens a preview of the whole list starting at the tapped position.
			PriceFormatter.previewImages(getHostContext(), imageList, position);

		}
	}

	// 移除图片
	@Override
	public void onIndexSelected(int index) {
		imageList.remove(index);
		if (!"add".equals(imageList.get(imageList.size() - 1)
				.getDefaultImage())) {
			ImageListBean b=new ImageListBean();
			b.setUrl("add");
			imageList.add(imageList.size(), b);
		}
		imageAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of the back key is taken: it opens the confirmation dialog and
		// returning true stops the default finish; key repeats and other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			initBaseViews();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void initBaseViews() {
		// The first listener closes the dialog and leaves the screen, dropping the draft; the
		// second only closes the dialog so editing goes on.
		DialogUtils.showTipDialog(getHostContext(), getString(R.string.cancel_edit),
				new OnDialogButtonClickListener() {

					@Override
					public void onButtonClick(Dialog dlg, View v) {
						dlg.dismiss();
						finish();
					}
				}, new OnDialogButtonClickListener() {

					@Override
					public void onButtonClick(Dialog dlg, View v) {
						dlg.dismiss();
					}
				}, true);

	}

	/**
	 * 发表圈子
	 */
	private void publish() {
		// This loading dialog is dismissed on each outcome: in onPublished, onCompleted and
		// onError.
		LoadingManager.getInstance().showLoading(getHostContext());
		Map<String, String> maps = ApiClient.getCommonParams();
		maps.put("qmi_id", memberId);
		maps.put("qgi_id", goodsId);
		maps.put("qss_cont", content);
		// qss_path carries the comma-joined URLs built in onUploaded, trailing comma included.
		maps.put("qss_path", imageUrls);
		maps.put("qss_title", title);
		RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance()
				.getCircleApi().addTalk(maps), new CommonObserver() {

			@Override
			public void onNext(Object t) {
				// The observer receives Object, so the reply is cast to CommonEntity and handled
				// in onPublished.
				onPublished((CommonEntity<Object>) t);
			}

			public void onPublished(CommonEntity<Object> t) {
				super.onNext(t);
				LoadingManager.getInstance().dismissLoading();
				// A reply without status counts as a failed request; code "0000" is success, and
				// any other code shows the server's desc.
				if (t.status != null) {
					if (t.status.code.equals("0000")) {
						showToast(getString(R.string.publish_su));
						ActivityStack.getInstance().finishActivities(2);
						EventBusHelper.postEvent(new ShowEvent());
						finish();
					} else {
						showToast(t.status.desc);
					}
				} else {
					showToast(getString(R.string.fail_request));
				}
			}

			@Override
			public void onCompleted() {
				super.onCompleted();
				LoadingManager.getInstance().dismissLoading();
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				LoadingManager.getInstance().dismissLoading();
			}
		});
	}

	private void submit() {
		// Title is checked before content, so with both empty only the title prompt appears; both
		// trimmed values are stored in fields for publish.
		content = contentEdit.getText().toString().trim();
		title = circleTitleEdit.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			showToast(getString(R.string.input_circle_title));
			return;
		}
		if (TextUtils.isEmpty(content)) {
			showToast(getString(R.string.input_circle));
			return;
		}
		// Guards against repeated taps on "next" starting a second upload; cleared when the
		// upload returns or fails.
		if (isUploading) {
			return;
		}
		isUploading = true;
		// This dialog is dismissed in onUploaded or onError; publish then shows its own.
		LoadingManager.getInstance().showLoading(getHostContext());
		ImageListBean b=new ImageListBean();
		b.setUrl(coverImg);
		// The cover image passed from the previous screen is sent first, so its field name is
		// myFile1 and the server's first returned URL is the cover's.
		List<ImageListBean> uploadList = new ArrayList<ImageListBean>(imageList);
		uploadList.add(0,b);
		List<MultipartBody.Part> durgList = new ArrayList<MultipartBody.Part>();
		// Entries whose url is "add" are skipped but still advance i, so field numbers follow list
		// positions: the cover, two pictures and the tile give myFile1 to myFile3.
		for (int i = 0; i < uploadList.size(); i++) {
			if (!uploadList.get(i).getUrl().equals("add")) {
				// Each part sends the file at the entry's path as multipart/form-data under its
				// own field name and the file's own name.
				RequestBody requestFile = RequestBody.create(
						MediaType.parse("multipart/form-data"),
						new File(uploadList.get(i).getUrl()));
				MultipartBody.Part body = MultipartBody.Part.createFormData(
						"myFile" + (i + 1), new File(uploadList.get(i).getUrl())
								.getName(), requestFile);
				durgList.add(body);
			}
		}
		// 图片上传至服务器
		RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance()
				.getCircleApi().uploadSayImages(durgList), new CommonObserver() {

			@Override
			public void onNext(Object t) {
				onUploaded((CommonEntity<ImageBean>) t);
			}

			public void onUploaded(CommonEntity<ImageBean> t) {
				super.onNext(t);
				LoadingManager.getInstance().dismissLoading();
				// Code "0000" means success; any other code clears isUploading and shows the
				// server's message.
				isUploading = false;
				if (t.status.code.equals("0000")) {
					if (t.data != null) {
						// The server's URLs are read into a local list, so imageList stays the
						// list the adapter shows.
						List<ImageListBean> urls = t.data.getUrls();
						// With a null or empty URL list nothing further happens: publish is not
						// called and no message is shown.
						if (urls != null&&urls.size()!=0) {
							// coverImg keeps the local path, so a retry uploads the cover again;
							// imageUrls is rebuilt from this upload only.
							imageUrls = "";
							for (int i = 0; i < urls.size(); i++) {
								// Entries equal to "add" are left out of the joined string.
								if (!urls.get(i).getUrl().equals("add")) {
									// URLs are joined with a trailing comma, e.g. "u1,u2,".
									imageUrls += urls.get(i).getUrl()
											+ ",";
								}
							}
							// Only a successful upload that returned at least one URL reaches
							// publish.
							publish();
						}
					} else {
						showToast(t.status.desc);
					}
				} else {
					showToast(t.status.desc);
				}
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				// Clearing the flag lets the user tap next again to retry the whole upload.
				isUploading = false;
				e.printStackTrace();
				showToast(getString(R.string.upload_fa));
				LoadingManager.getInstance().dismissLoading();
			}
		});
	}

}
