/*
 * Full-screen viewer for a topic's pictures, with a pager, a header and title that hide and show,
 * and saving of the shown image to external storage. onCreate reads the topic id, title, selected
 * image and bbs data from the arguments. In single-picture mode onCreateView fills the pager with
 * that one URL; otherwise loadData fetches the image list through ClubRequests and fillUI hands it
 * to the pager. Page changes, taps, long presses and popup clicks go to helper listeners that
 * receive this fragment. The download button saves the visible ScaleImageView's bitmap through
 * saveImage, which reports its result in imageSaved.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.ClubImageEntity;
import com.calbedor.autoclub.business.club.request.ClubRequests;
import com.calbedor.autoclub.business.club.ui.view.AHImagePager;
import com.calbedor.autoclub.business.club.ui.view.ImagePopup;
import com.calbedor.autoclub.business.club.ui.view.SharePopup;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.util.ImageUtils;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.ScaleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 帖子图片展示
 */
public class TopicImageFragment extends BaseFragment implements View.OnClickListener {
	public static final String TAG = "TopicImageFragment";

	@ViewInject(R.id.club_topic_image_fragment_pager)
	AHImagePager imagePager;
	@ViewInject(R.id.club_topic_image_fragment_header)
	private LinearLayout headerLayout;
	@ViewInject(R.id.club_topic_image_fragment_page)
	TextView pageText;
	@ViewInject(R.id.club_topic_image_fragment_bottom)
	private TextView bottomText;

	/**
	 * True while the header and bottom title are shown; it starts true in onCreate and toggleMenu
	 * flips it.
	 */
	private boolean menuVisible;

	int currentPage = 0;
	ScaleImageView currentImageView;
	View rootView;
	ImagePopup shareMenu;
	SharePopup progressDialog;

	public static final String SELECT_IMAGE_KEY = "selectimage";
	public static final String SINGLE_PIC_KEY = "SinglePic";

	/**
	 * Image list from loadData; it stays null when the request returns nothing or a non-zero
	 * return code, and fillUI then leaves the pager untouched.
	 */
	ClubImageEntity imageEntity;
	String selectImage;
	int topicId;
	/**
	 * 从帖子页面跳转过来需要用
	 */
	String bbs;
	int bbsId;
	String topicTitle;

	private boolean singlePic;

	/**
	 * Result of the last saveImage call: reset to false before writing, and set true only after
	 * the file is written and closed.
	 */
	boolean imageSaved;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		menuVisible = true;
		if (bundle != null) {
			topicId = bundle.getInt("TopicId");
			topicTitle = bundle.getString("TopicTitle");
			selectImage = bundle.getString(SELECT_IMAGE_KEY);
			bbsId = bundle.getInt("BbsId");
			bbs = bundle.getString("Bbs");
			singlePic = bundle.getBoolean(SINGLE_PIC_KEY, false);
		}
		if (!singlePic)
			openThread = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.club_topic_image_fragment, null);
		ViewUtils.inject(this, rootView);
		// Single-picture mode builds the pager from the selected URL alone, with an empty domain
		// and the page text fixed at 1/1.
		if (singlePic) {
			ArrayList<String> list = new ArrayList<String>();
			list.add(selectImage);
			pageText.setText("1/1");
			imagePager.setDomain("");
			imagePager.setList(list, "");
		}
		bottomText.setText(topicTitle);
		imagePager.setOnPageChangeListener(new TopicImagePageChangeListener(
				this));
		imagePager
				.setOnSingleTapListener(new TopicImagePagerTapListener(this));
		imagePager.setOnLongClickListener(new TopicImageLongClickListener(this));

		progressDialog = new SharePopup(this.getActivity());
		shareMenu = new ImagePopup(this.getActivity());
		shareMenu.setClickListener(new TopicImageClickListener(this));
		return rootView;
	}

	@Override
	@OnClick({ R.id.club_topic_image_fragment_return,
			R.id.club_topic_image_fragment_download })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.club_topic_image_fragment_return:
			this.getActivity().finish();
			break;
		case R.id.club_topic_image_fragment_download:
			// The current page's layout is looked up by a view id equal to the pager's current
			// item index; if no view has that id, the button does nothing.
			LinearLayout layout = (LinearLayout) imagePager
					.findViewById(imagePager.getCurrentItem());
			if (layout != null) {
				// The layout's first child is cast to ScaleImageView and kept in currentImageView.
				currentImageView = (ScaleImageView) layout.getChildAt(0);
				if (currentImageView.isLoading()) {
					ToastUtils.showToastWithStatus(getActivity(),getString(R.string.image_is_loading_not_save),AHToastTips.ToastStatus.ERROR);
					break;
				}
				// The bitmap is saved only when defaultImage is true; otherwise a download-failed
				// toast is shown.
				if (currentImageView.defaultImage) {
				
					if (currentImageView.getDrawable() != null) {
						// The drawable must be a BitmapDrawable, or this cast throws
						// ClassCastException.
						saveImage(
								((BitmapDrawable) currentImageView.getDrawable())
										.getBitmap(),
								currentImageView.getImageName());
						// saveImage already shows a long toast with the file path, so a successful
						// save shows that toast and this one.
						if (imageSaved)
							ToastUtils.showToastWithStatus(getActivity(),getString(R.string.image_save_success),AHToastTips.ToastStatus.SUCCESS);
					}
				} else {
					ToastUtils.showToastWithStatus(getActivity(),getString(R.string.image_download_fail),AHToastTips.ToastStatus.ERROR);
				}
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void loadData() throws ApiException {
		CommonEntity<ClubImageEntity> entity = ClubRequests.getInstance().fetchClubImages(
				MyApplication.getAppContext(), null, topicId);
		if (entity != null && entity.getReturnCode() == 0)
			imageEntity = entity.getResult();
	}

	@Override
	public void fillUI() {
		if (isAdded() && imageEntity != null) {
			// Page text starts at the first image, e.g. "1/12" for a row count of 12.
			pageText.setText("1/" + imageEntity.getRowCount());
			imagePager.setDomain(imageEntity.getPicDomain());
			// selectImage is passed with either image host prefix removed; it must be non-null
			// here, because replace is called on it.
			imagePager.setList(
					imageEntity.getPicItems(),
					selectImage.replace("http://club0.images.example/", "")
							.replace("http://club1.images.example/", ""));
		}
	}

	/**
	 * 顶部、底部 隐藏 显示切换
	 */
	public void toggleMenu() {
		// Each branch sets visibility first and then plays a slide animation: header up and title
		// down when hiding, the reverse when showing.
		if (menuVisible) {
			headerLayout.setVisibility(View.GONE);
			headerLayout.startAnimation(AnimationUtils.loadAnimation(
					this.getActivity(), R.anim.drop_up_channel));

			bottomText.setVisibility(View.GONE);
			bottomText.startAnimation(AnimationUtils.loadAnimation(
					this.getActivity(), R.anim.drop_down_menu));
			menuVisible = false;
		} else {
			headerLayout.setVisibility(View.VISIBLE);
			headerLayout.startAnimation(AnimationUtils.loadAnimation(
					this.getActivity(), R.anim.drop_down_channel));
			bottomText.setVisibility(View.VISIBLE);
			bottomText.startAnimation(AnimationUtils.loadAnimation(
					this.getActivity(), R.anim.drop_up_menu));
			menuVisible = true;
		}
	}

	public void saveImage(Bitmap bitmap, String imageName) {
		UmengEventTracker.trackEvent("v101_club_topicPage", "论坛-帖子最终页-读图模式下载");
		// 首先保存图片

		File appDir = new File(Environment.getExternalStorageDirectory(),
				"ClubPictures");
		// mkdir creates only the ClubPictures folder and its result is not checked. If the folder
		// is still missing, FileOutputStream throws FileNotFoundException, which is caught below
		// and leaves imageSaved false.
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// The file name is imageName plus .jpg, so saving an image with the same name overwrites
		// the earlier file.
		String fileName = imageName + ".jpg";
		File file = new File(appDir, fileName);
		imageSaved = false;
		try {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} finally {
				// Closing in finally releases the stream even when compress or flush throws.
				fos.close();
			}
			imageSaved = true;

			// 最后通知图库更新
			ImageUtils.scanMediaFile(
					getActivity(),
					file);
			Toast.makeText(getActivity(),
					"图片成功保存于:" + file.getAbsolutePath(), Toast.LENGTH_LONG)
					.show();
		} catch (FileNotFoundException e) {
			// Errors are only printed; the caller learns of the failure from imageSaved staying
			// false.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
