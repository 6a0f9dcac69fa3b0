/*
 * Shows the feedback screen: a header with a content box, a contact box and up to four picked
 * images, above a list of the member's past feedback entries. onCreateView builds the header and
 * adapter, prefills the contact from preferences and clears the feedback red-point flag. loadData
 * or onRefreshListData fetch the list, and fillUI or onRefreshListDataComplete then hand it to the
 * adapter. Picked images go into the first hidden image slot, and their paths collect in
 * imagePaths. Each fetch also raises a stored mark time to the newest reply time, and the
 * title-bar right button is wired to UserQualitySubmitListener while setTitleButtonsEnabled
 * toggles its enabled state.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.user.bean.FeedbackEntity;
import com.calbedor.autoclub.business.user.request.FeedbackManager;
import com.calbedor.autoclub.business.user.ui.activity.UserActivity;
import com.calbedor.autoclub.business.user.ui.adapter.QualityListAdapter;
import com.calbedor.autoclub.common.analytics.StatsHelper;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.bean.ListDataResult;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.util.DensityUtil;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHListView;
import com.calbedor.autoclub.common.view.AHPullView;
import com.calbedor.autoclub.common.view.AHToastTips;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.NativeImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class UserQualityFragment extends BaseFragment implements
		View.OnClickListener, AHListView.DataListener {
	public static final String TAG = "UserQualityFragment";
	LinearLayout rootView;// Fragment所要填充的内容View
	@ViewInject(R.id.user_quality_fragment_listview)
	private AHListView listView;
	@ViewInject(R.id.user_quality_fragment_ahpullview)
	AHPullView pullView;
	private View rightTitleButton;
	@ViewInject(R.id.user_quality_fragment_aherrorlayout)
	AHErrorLayout errorLayout;

	@ViewInject(R.id.user_quality_fragment_header_view_imglist)
	LinearLayout imageListLayout;
	@ViewInject(R.id.user_quality_fragment_header_view_content)
	EditText contentEdit;
	@ViewInject(R.id.user_quality_fragment_header_view_contact)
	EditText contactEdit;

	/**
	 * Request code that onActivityResult uses to recognize the gallery result.
	 */
	private static int pickImageRequestCode = 1;
	/**
	 * Thumbnail edge length: 80 dp converted to pixels once, when the class is first loaded, and
	 * used for both width and height.
	 */
	private static int imageSize = DensityUtil.dipToPx(MyApplication
			.getInstance2(), 80);
	/**
	 * Paths of picked images in pick order; stays null until the first successful pick.
	 */
	ArrayList<String> imagePaths;
	QualityListAdapter adapter;
	/**
	 * Current feedback entries; each successful fetch replaces this with a new list reference
	 * instead of changing the list in place.
	 */
	ArrayList<FeedbackEntity> feedbackList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the inherited openThread flag before the view is created.
		openThread = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (LinearLayout) inflater.inflate(
				R.layout.user_quality_fragment, null);
		ViewUtils.inject(this, rootView);
		LinearLayout headerView = (LinearLayout) inflater
				.inflate(R.layout.user_quality_fragment_header_view, null);
		listView.addHeaderView(headerView, rootView, true);

		// Injection is repeated after the header is attached; the header-layout fields used below
		// (contactEdit, imageListLayout, contentEdit) are looked up under rootView.
		ViewUtils.inject(this, rootView);
		feedbackList = new ArrayList<FeedbackEntity>();
		// The adapter starts with the empty list; later fetches swap in data through setFeedbacks.
		adapter = new QualityListAdapter(getActivity(), feedbackList);
		// The saved contact is keyed by the member id turned into a string, so each member gets
		// their own saved value.
		contactEdit.setText(AppPrefs2.getUserQualityContact(
				MyApplication.getInstance2().getUserInfo().getMemberId() + ""));
		listView.setAdapter(adapter);

		listView.setRefeshListListener(this, 0, pullView);
		// Marks the list as ended so no load-more is offered; the load-more callbacks below are
		// empty.
		listView.setIsEnd(true);
		// Opening this page clears the feedback red-point flag, and an empty CommonEntity is
		// posted so EventBus subscribers can react.
		AppPrefs2.setFeedBackRedPoint(false);
		EventBus.getDefault().post(new CommonEntity<String>());

		((UserActivity) getActivity())
				.setRightClickListener(titleClickListener);

		Activity activity = getActivity();
		// The right title button lives in the hosting activity's layout, so it is looked up there;
		// it may be null, which setTitleButtonsEnabled checks.
		rightTitleButton = activity.findViewById(R.id.title_btn_right1);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() != null) {
			StatsHelper.recordEvent(getActivity(),
					"chezhu_post_feedback_page_pv", TAG);
		}
	}

	/**
	 * Created at field initialization, so the listener already exists when onCreateView hands it
	 * to UserActivity.
	 */
	View.OnClickListener titleClickListener = new UserQualitySubmitListener(this);

	@Override
	@OnClick(R.id.user_quality_fragment_header_view_select_img)
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, pickImageRequestCode);
		UmengEventTracker.trackEvent(
				"v101_userCenter_setting",
				"\u4e2a\u4eba\u4e2d\u5fc3-\u8bbe\u7f6e-\u610f\u89c1_\u9009\u62e9\u4e0a\u4f20\u56fe\u7247");

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == pickImageRequestCode) {
			Activity activity = getActivity();
			// Cancellations and empty results are ignored; any failure below, including a null
			// cursor from the query, lands in the catch and shows an error toast.
			if (resultCode == activity.RESULT_OK && data != null) {
				String picturePath = "";
				try {
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					Cursor cursor = activity.getContentResolver().query(
							selectedImage, filePathColumn, null, null, null);
					try {
						// Reads the file path from the DATA column of the first row; the finally
						// block closes the cursor even when reading throws.
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						picturePath = cursor.getString(columnIndex);
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
					// 放入第一个空闲的图片位，第四张放入后隐藏添加按钮
					if (imageListLayout.getChildAt(0).getVisibility() == View.GONE) {
						showImageInView(imageListLayout.getChildAt(0),
								picturePath);
					} else if (imageListLayout.getChildAt(1).getVisibility() == View.GONE) {
						showImageInView(imageListLayout.getChildAt(1),
								picturePath);
					} else if (imageListLayout.getChildAt(2).getVisibility() == View.GONE) {
						showImageInView(imageListLayout.getChildAt(2),
								picturePath);
					} else if (imageListLayout.getChildAt(3).getVisibility() == View.GONE) {
						showImageInView(imageListLayout.getChildAt(3),
								picturePath);
						// Child 4 is the add button; hiding it once the fourth slot fills stops
						// further picks. Example: with slots 0 and 1 shown, the next pick fills
						// slot 2 and the button stays.
						imageListLayout.getChildAt(4).setVisibility(View.GONE);
					}
					if (imagePaths == null) {
						imagePaths = new ArrayList<String>();
					}
					// The path is appended in pick order, matching the order in which slots fill.
					imagePaths.add(picturePath);
				} catch (Exception ex) {
					ex.printStackTrace();
					ToastUtils.showToastWithStatus(
							MyApplication.getAppContext(), "选取相片失败",AHToastTips.ToastStatus.ERROR);
				}
			}
		}

	}

	/**
	 * Each slot must be a NativeImageView; the cast throws otherwise.
	 */
	private void showImageInView(View view, String path) {
		NativeImageView imageView = (NativeImageView) view;
		imageView.setNativeImagePath(path, imageSize, imageSize);
		imageView.setVisibility(View.VISIBLE);
	}

	// 启用或禁用标题栏右侧按钮
	void setTitleButtonsEnabled(boolean enabled) {
		// isAdded guards against toggling after the fragment is detached; both the button
		// container and its inner text view change, so the text matches the button state.
		if (rightTitleButton != null && isAdded()) {
			rightTitleButton.setEnabled(enabled);
			((TextView) rightTitleButton.findViewById(R.id.title_btn_right_text1))
					.setEnabled(enabled);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-enables the title button each time the page returns to the foreground.
		setTitleButtonsEnabled(true);
	}

	@Override
	public void loadData() throws ApiException {
		// Fetches synchronously; an ApiException propagates to the caller.
		ListDataResult<FeedbackEntity> result = FeedbackManager.getInstance()
				.getFeedbackList(
						MyApplication.getInstance2().getUserInfo().getMemberId() + "",
						false, false);

		// Only a success code of 0 takes the new list; any other result leaves feedbackList as it
		// was.
		if ((result != null) && (result.success == 0)) {
			feedbackList = (ArrayList<FeedbackEntity>) result.resourceList;
			updateLastReplyTime(result);

		}

	}

	@Override
	public void fillUI() {
		if (isAdded()) {
			adapter.setFeedbacks(feedbackList);
		}

	}

	@Override
	public void beginListData(AHListView listview) {

	}

	@Override
	public void onRefreshListData(AHListView listview) {
		// Same fetch as loadData, but an ApiException is only printed, so the old list stays and
		// onRefreshListDataComplete redraws it unchanged.
		ListDataResult<FeedbackEntity> result = null;
		try {
			result = FeedbackManager.getInstance().getFeedbackList(
					MyApplication.getInstance2().getUserInfo().getMemberId() + "", false,
					false);
		} catch (ApiException e) {
			e.printStackTrace();
		}

		if ((result != null) && (result.success == 0)) {
			feedbackList = (ArrayList<FeedbackEntity>) result.resourceList;
			updateLastReplyTime(result);

		}
	}

	/**
	 * Finds the latest parsed createTime among replied entries and only ever raises the stored
	 * mark time. Example: replied entries parsing to 1000 and 3000 ms with a stored mark of 2000
	 * store 3000, while a stored 5000 is kept. An entry whose time fails to parse counts as 0.
	 */
	private void updateLastReplyTime(ListDataResult<FeedbackEntity> result) {
		long lastTime = 0;
		if (result != null && result.resourceList != null
				&& result.resourceList.size() > 0) {
			for (int i = 0; i < result.resourceList.size(); i++) {
				if (result.resourceList.get(i).getIsReply()) {
					long replyTime = 0;
					// A new formatter is built for each replied entry, with pattern yyyy-MM-dd
					// HH:mm:ss, parsed in the default time zone.
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
					try {
						replyTime = dateFormat.parse(
								result.resourceList.get(i).getCreateTime())
								.getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (lastTime < replyTime) {
						lastTime = replyTime;
					}
				}
			}
		}
		if (AppPrefs2.getFeedBackMarkTime() < lastTime) {
			AppPrefs2.setFeedBackMarkTime(lastTime);
		}
	}

	@Override
	public void onRefreshListDataComplete(AHListView listview) {
		// Runs after a refresh fetch and shows whatever list the refresh left in feedbackList.
		adapter.setFeedbacks(feedbackList);

	}

	@Override
	public void onLoadMoreListData(AHListView listview) {

	}

	@Override
	public void onLoadMoreListDataComplete(AHListView listview) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
