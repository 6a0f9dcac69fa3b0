/*
 * Shows the images of one local album folder in a grid and lets the user pick images for a topic
 * draft. Picks are kept in two places at once: the adapter's selected-path list, which drives the
 * grid's radio buttons, and the shared static list StorageState.items, which survives across
 * screens. A strip of thumbnails (downLayout) mirrors the selection, and each thumbnail is tagged
 * with its image path so it can be found again. init runs in onCreate and restores earlier picks.
 * loadData fills imageMap and fillUI then reads it, so fillUI depends on loadData having run
 * first.
 */
package com.calbedor.autoclub.business.club.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.Image;
import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.business.club.task.LocalImageSource;
import com.calbedor.autoclub.business.club.ui.adapter.SelectImagesAdapter;
import com.calbedor.autoclub.business.club.ui.view.ImagesGridView;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.security.StorageState;
import com.calbedor.autoclub.common.util.DensityUtil;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;
import com.calbedor.autoclub.common.view.NativeImageView;
import com.calbedor.autoclub.common.view.RemoteImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择本地相册中的图片
 */
public class SelectImagesActivity extends BaseFragmentActivityWithSwipeSlide
		implements OnClickListener {

	public static final String TAG = "SelectImagesActivity";
	private RelativeLayout selectImageLayout;
	ImagesGridView gridview;
	LinearLayout downLayout;
	private AHErrorLayout loading;
	SelectImagesAdapter imageGridViewAdapter;
	/**
	 * Maps a folder path to the images in that folder. It is filled by loadData and read by
	 * fillUI.
	 */
	private Map<String, ArrayList<Image>> imageMap;
	private TextView tvNumber;
	private TextView tvFinish;
	private TextView tvBack;
	HorizontalScrollView mHScrollView;
	private View root;
	private TextView txtImageCountHint;

	/* 最多选择10张图片 */
	int maxSelectNum = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setPvEnabled(false);
		super.onCreate(savedInstanceState);
		openThreadInActivity = true;
		setContentView(R.layout.select_image);
		init();

	}

	public void init() {
		selectImageLayout = (RelativeLayout) findViewById(R.id.select_image_layout);
		loading = (AHErrorLayout) findViewById(R.id.select_image_loadingLayout);
		downLayout = (LinearLayout) findViewById(R.id.select_image_downLayout);

		gridview = (ImagesGridView) findViewById(R.id.select_image_gridview);
		imageGridViewAdapter = new SelectImagesAdapter(this);
		tvNumber = (TextView) findViewById(R.id.select_image_tv_number);
		tvFinish = (TextView) findViewById(R.id.select_image_tv_finish);

		tvFinish.setOnClickListener(this);
		txtImageCountHint = (TextView) findViewById(R.id.select_image_ImageCountHint);
		mHScrollView = (HorizontalScrollView) findViewById(R.id.select_image_hScrollLayout);
		root = findViewById(R.id.select_image_layout);
		/* 返回按钮 */
		tvBack = (TextView) findViewById(R.id.select_image_tv_cancel);
		tvBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Counts the image entries already in the publish draft. The total allowed across the
		// draft is 50.
		int selected = 0;
		for (int i = 0; i < PublishTopicActivity.publishList.size(); i++) {
			if (PublishTopicActivity.publishList.get(i).getType() == PublishEntity.IMAGE_TEXT) {
				selected++;
			}
		}

		// Past 40 existing images, the per-visit limit shrinks to what is left of 50. For example,
		// 45 existing gives maxSelectNum 5, while 40 or fewer keeps the limit at 10.
		if (selected > 40) {
			maxSelectNum = 50 - selected;
		}

		// 为图片列表添加一个点击事件
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions past the end of the data list are ignored.
				if (position < imageGridViewAdapter.getData().size()) {
					Image image = (Image) imageGridViewAdapter.getData().get(position);
					RadioButton radio;
					// getChildAt takes an index relative to the first visible row. A row scrolled
					// off screen gives null, and then only the selection state changes.
					View v = gridview.getChildAt(position
							- gridview.getFirstVisiblePosition());
					if (v != null) {
						radio = (RadioButton) v
								.findViewById(R.id.radio_select);
					} else {
						radio = null;
					}
					// Tapping an image that is already selected deselects it. The path is removed
					// from the shared list and from the adapter, and its thumbnail is found by tag
					// and removed.
					if (imageGridViewAdapter.getSelectedPaths().contains(
							image.getPath())) {
						StorageState.items.remove(image.getPath());
						imageGridViewAdapter.getSelectedPaths().remove(
								((Image) imageGridViewAdapter.getData().get(position))
										.getPath());
						if (radio != null) {
							radio.setChecked(false);
						}

						for (int i = 0; i < downLayout.getChildCount(); i++) {
							View thumb = downLayout.getChildAt(i);
							if (thumb.getTag().equals(image.getPath())) {
								downLayout.removeView(thumb);
							}
						}

					} else {
						// The limit is checked against the thumbnail count. That count includes
						// paths restored from StorageState in init, not only picks made on this
						// screen.
						if (downLayout.getChildCount() >= maxSelectNum) {
							// The wording depends on whether the limit was reduced from 10 by the
							// draft count.
							if (maxSelectNum == 10) {
								Toast.makeText(SelectImagesActivity.this,
										"一次最多选择10张照片", Toast.LENGTH_LONG)
										.show();
							} else {
								Toast.makeText(SelectImagesActivity.this,
										"一次最多上传" + 50 + "张图片",
										Toast.LENGTH_LONG).show();
							}
						} else {

							// The path is added to both lists so the grid and other screens see
							// the same selection.
							StorageState.addItem(image.getPath());
							imageGridViewAdapter.getSelectedPaths().add(
									((Image) imageGridViewAdapter.getData()
											.get(position)).getPath());
							if (radio != null) {
								radio.setChecked(true);
							}
							final View viewItem = View.inflate(
									SelectImagesActivity.this,
									R.layout.select_images_down_item, null);
							NativeImageView itemImage = (NativeImageView) viewItem
									.findViewById(R.id.select_images_down_item_imageView);
							String path = image.getPath();
							// The path tag is what setDownItemListener and the deselect loop match
							// on.
							viewItem.setTag(path);
							itemImage
									.setNativeImagePath(path, 70 , 70 );
							viewItem.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									String path = (String) viewItem.getTag();

									setDownItemListener(path);

								}
							});
							downLayout.addView(viewItem);
							// Scrolls the strip toward the new thumbnail, using its window
							// position plus 200 px.
							int[] location = new int[2];
							viewItem.getLocationInWindow(location);
							mHScrollView.scrollTo(location[0] + 200,
									location[1]);

						}
					}

					// Runs after every handled tap, including a rejected pick, so the counter and
					// hint stay in step with the strip.
					setVisibleNumver();

				}
			}
		});

		// Thumbnails restored from StorageState are sized at 70 dp, converted to pixels.
		int size = DensityUtil.dipToPx(this, 70 );

		// Rebuilds the strip from the shared list, so picks from earlier visits or other albums
		// show here and count toward the limit.
		for (int i = 0; i < StorageState.items.size(); i++) {
			String path = StorageState.items.get(i);
			imageGridViewAdapter.getSelectedPaths().add(path);
			final View viewItem = View.inflate(this,
					R.layout.select_images_down_item, null);
			RemoteImageView itemImage = (RemoteImageView) viewItem
					.findViewById(R.id.select_images_down_item_imageView);

			viewItem.setTag(path);
			// Paths starting with "http" are loaded by URL. All other paths are treated as local
			// files.
			if (path.startsWith("http")) {
				itemImage.setImageUrl(path);
			} else {
				itemImage.setNativeImagePath(path, size, size);
			}
			viewItem.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setDownItemListener("" + viewItem.getTag());
				}
			});
			downLayout.addView(viewItem);
		}
		// Redraws the grid so restored paths appear checked.
		imageGridViewAdapter.notifyDataSetChanged();
		setVisibleNumver();

	}

	@Override
	public void LoadDataBegin() {
		super.LoadDataBegin();
		loading.setErrorType(AHErrorLayout.TYPE_LOADING);
	}

	
	@Override
	public void loadData() throws ApiException {
		LocalImageSource source = new LocalImageSource(this);
		// Scans local images grouped by folder.
		imageMap = source.getImagesByFolder();

		super.loadData();
	}

	@Override
	public void fillUI() {
		super.fillUI();
		loading.hide();
		// The "path" extra selects which folder to show. If the key is absent from imageMap, get
		// returns null and that null is handed to the adapter.
		String path = getIntent().getStringExtra("path");
		ArrayList<Image> selectedImages = imageMap.get(path);
		imageGridViewAdapter.setItems(selectedImages);
		gridview.setAdapter(imageGridViewAdapter);
		imageGridViewAdapter.setGridView(gridview);

	}

	@Override
	public void fillStaticUIData() {
		String title = getIntent().getStringExtra("album_title");
		if (!TextUtils.isEmpty(title))
			((TextView) findViewById(R.id.select_image_nativeTitle))
					.setText(title);
	}

	/**
	 * With no thumbnails, the hint is shown and the strip is hidden; INVISIBLE keeps its space in
	 * the layout. The counter reads, for example, "3/10".
	 */
	final void setVisibleNumver() {
		if (downLayout.getChildCount() == 0) {
			txtImageCountHint.setVisibility(View.VISIBLE);
			mHScrollView.setVisibility(View.INVISIBLE);

		} else {
			txtImageCountHint.setVisibility(View.INVISIBLE);
			mHScrollView.setVisibility(View.VISIBLE);
		}

		tvNumber.setText(downLayout.getChildCount() + "/" + maxSelectNum);
	}

	/**
	 * Handles a tap on a thumbnail, whose tag is the image path. It acts only if the adapter still
	 * lists that path. It clears the path from both lists, unchecks the grid radio if that row is
	 * on screen (using the last matching index), then removes the thumbnail.
	 */
	final void setDownItemListener(String tag) {

		if (imageGridViewAdapter.getSelectedPaths().contains(tag)) {
			StorageState.items.remove(tag);
			imageGridViewAdapter.getSelectedPaths().remove(tag);
			int index = -1;
			for (int i = 0; i < imageGridViewAdapter.getData().size(); i++) {
				if (((Image) imageGridViewAdapter.getData().get(i)).getPath()
						.equals(tag)) {
					index = i;
				}
			}
			RadioButton radio;
			if (index != -1) {
				View v = gridview.getChildAt(index
						- gridview.getFirstVisiblePosition());
				if (v != null) {
					radio = (RadioButton) v
							.findViewById(R.id.radio_select);
				} else {
					radio = null;
				}
				if (radio != null) {
					radio.setChecked(false);
				}
			}

			for (int i = 0; i < downLayout.getChildCount(); i++) {
				View v = downLayout.getChildAt(i);
				if (v.getTag().equals(tag)) {
					downLayout.removeView(v);
					setVisibleNumver();

				}
			}

		}

	}

	/**
	 * Removes each of the adapter's selected paths from the shared list, then empties the
	 * adapter's list. Because init copied StorageState.items into the adapter, this also drops
	 * picks restored from earlier visits.
	 */
	private void clearSelectedImage() {
		List<String> selectedPaths = imageGridViewAdapter.getSelectedPaths();
		if (selectedPaths == null || selectedPaths.isEmpty()) {
			return;
		}
		for (String path : selectedPaths) {
			StorageState.items.remove(path);
		}
		selectedPaths.clear();
	}

	
	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void finish() {
		super.finish();

	}

	/**
	 * Finishing also asks MyApplication to finish the activity group named
	 * "SelectDirectoryActivity". The selection is left in StorageState.items.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_image_tv_finish:
			finish();
			MyApplication.getInstance2().finishActivityGroup(
					"SelectDirectoryActivity");
			break;
		default:
			break;
		}
	}
}
