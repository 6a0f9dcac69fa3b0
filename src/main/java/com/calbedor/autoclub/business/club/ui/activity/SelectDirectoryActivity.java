/*
 * Lists the device's photo folders along with a network album entry, and opens the matching picker
 * when an entry is tapped. onCreate puts the network entry into fileList first. A background task
 * then scans local images grouped by folder and appends one entry per folder on the UI thread, so
 * the network entry stays first; loadData relies on this when it fills in the cloud album's count
 * and cover at index 0. A camera result is turned into a file path and added to the shared
 * StorageState.items, and the back key clears that list. originalUri is saved and restored across
 * recreation so a camera result can still be resolved after the activity is rebuilt.
 */
package com.calbedor.autoclub.business.club.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.DirectoryEntity;
import com.calbedor.autoclub.business.club.bean.Image;
import com.calbedor.autoclub.business.club.task.LocalImageSource;
import com.calbedor.autoclub.business.club.ui.adapter.DirectoryAdapter;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.bean.CloudAlbumInfo;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.data.CloudAlbumCoverRequest;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.security.StorageState;
import com.calbedor.autoclub.common.util.DebugLog;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;
import com.calbedor.autoclub.common.view.RemoteImageView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 类描述：图库页面.包括本地和网络
 */
public class SelectDirectoryActivity extends BaseFragmentActivityWithSwipeSlide implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	public static final String TAG = "SelectDirectoryActivity";

	private TextView titleTv;
	private View root;
	ListView imageList;
	DirectoryAdapter adapter;
	Map<String, ArrayList<Image>> imageMap;
	ArrayList<DirectoryEntity> fileList = new ArrayList<DirectoryEntity>();
	AHErrorLayout loading;
	private RelativeLayout selectImageLayout;
	/**
	 * Request code matched in onActivityResult for a camera capture.
	 */
	private final static int CAMERA_WITH_DATA = 2000;

	private Uri originalUri;
	private TextView tvBack;

	@Override
	public void onCreate(Bundle icicle) {
		setPvEnabled(false);
		super.onCreate(icicle);
		// Restores originalUri only when the saved value exists and is a Uri.
		if (icicle != null) {
			if (icicle.containsKey("originalUri")) {
				if (icicle.get("originalUri") != null) {
					if (icicle.get("originalUri") instanceof Uri)
						originalUri = (Uri) icicle.get("originalUri");
				}
			}
		}
		setContentView(R.layout.select_directory);
		selectImageLayout = (RelativeLayout) this
				.findViewById(R.id.select_directory_select_image_layout);
		imageList = (ListView) this.findViewById(R.id.select_directory_image_list);
		loading = (AHErrorLayout) this.findViewById(R.id.select_directory_loadingLayout);
		tvBack = (TextView) this.findViewById(R.id.select_directory_tv_cancel);
		titleTv = (TextView) this.findViewById(R.id.select_directory_nativeTitle);
		root = this.findViewById(R.id.select_directory_select_image_layout);
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new DirectoryAdapter(this);
		adapter.setData(fileList);
		imageList.setAdapter(adapter);
		imageList.setOnItemClickListener(this);
		final LocalImageSource imageSource = new LocalImageSource(this);
		new AsyncTask<String, String, String>() {

			@Override
			protected void onPreExecute() {
				loading.setErrorType(AHErrorLayout.TYPE_LOADING);
			}

			@Override
			protected String doInBackground(String... params) {
				// Runs off the UI thread; fileList is changed only later, in onPostExecute.
				imageMap = imageSource.getImagesByFolder();
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				for (Map.Entry<String, ArrayList<Image>> entity : imageMap.entrySet()) {
					DirectoryEntity data = new DirectoryEntity();
					data.setPath(entity.getKey());
					// Each folder's first image becomes its cover, so each folder list is expected
					// to hold at least one image.
					data.setHeadImagePath(entity.getValue().get(0).getPath());
					data.setCount(entity.getValue().size());
					fileList.add(data);
				}

				loading.hide();
				adapter.notifyDataSetChanged();
			}

		}.execute("");

		DirectoryEntity data = new DirectoryEntity(DirectoryEntity.NETWORK);
		// Added before the scan results arrive: onPostExecute is posted to the main thread and
		// cannot run until onCreate returns, so this entry is always at index 0.
		fileList.add(data);
		reLoadData();
	}

	@Override
	public void loadData() throws ApiException {
		super.loadData();
		// The album cover request runs synchronously here, and the view changes are posted to the
		// list so they run on the UI thread.
		CloudAlbumCoverRequest request = new CloudAlbumCoverRequest(mMe, null);
		final CloudAlbumInfo result = (CloudAlbumInfo) ((CommonEntity) request.request(false, false))
				.getResult();
		if (result != null) {
			imageList.post(new Runnable() {
				@Override
				public void run() {
					// Updates both the item at index 0 and the first child row view directly,
					// without notifying the adapter.
					DirectoryEntity data = (DirectoryEntity) adapter.getItem(0);
					data.setCount(result.total);
					data.setPath(result.url_w120);
					View v = imageList.getChildAt(0);
					((RemoteImageView) v.findViewById(R.id.select_directory_row_imagetitle))
							.setImageUrl(result.url_w120);
					TextView count = (TextView) v.findViewById(R.id.select_directory_row_subtitle);
					count.setText(result.total + getString(R.string.image_unit));
					// The count label is hidden for zero or negative totals; e.g. a total of 0
					// hides it, and a total of 5 shows 5 followed by the unit string.
					count.setVisibility(result.total <= 0 ? View.GONE : View.VISIBLE);
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 本次操作结束，清空之前的缓存
			StorageState.items.clear();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.select_directory_tv_cancel:

			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only positions inside the data list open a picker.
		if (position < adapter.getData().size()) {
			final DirectoryEntity directory = (DirectoryEntity) parent.getItemAtPosition(position);
			Intent intent = new Intent();
			if (directory.type == DirectoryEntity.NETWORK) {
				UmengEventTracker.trackEvent("v110_post_reply",
						"\u8bba\u575b-\u53d1\u5e16/\u56de\u590d-\u70b9\u51fb\u7f51\u7edc\u76f8\u518c\u5165\u53e3");
				intent.setClass(this, AHCloudAblumActivity.class);
				intent.putExtra("image_count", directory.getCount());
			} else {
				intent.setClass(this, SelectImagesActivity.class);
				intent.putExtra("path", ((DirectoryEntity) adapter.getData().get(position)).getPath());
				intent.putExtra("album_title", directory.getAlbumTitle());
			}

			// Registers this activity under its name before opening the next screen.
			MyApplication.getInstance2().addActivityToGroup("SelectDirectoryActivity", this);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case CAMERA_WITH_DATA:

				Uri uri = null;
				// If the camera returned no Uri, the one saved in originalUri is used; with
				// neither, the result is dropped.
				if (data == null || data.getData() == null) {
					if (originalUri == null) {
						return;
					}
					uri = originalUri;
				} else {
					uri = data.getData();
				}
				String photoPath = getRealPathFromURI(uri);
				System.out.println("photoPath:" + photoPath);
				StorageState.items.add(photoPath);
				this.finish();

				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private String getRealPathFromURI(Uri contentUri) {
		String path;
		// File Uris give their path directly; other Uris are looked up in the media store, and the
		// DATA column of the first row is returned.
		if (contentUri.getScheme().equals("file")) {
			path = contentUri.getPath();

		} else {
			Cursor cursor = managedQuery(contentUri, new String[] { MediaStore.Images.Media.DATA },
					null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();

			path = cursor.getString(column_index);
			try {
				// The cursor is closed here only below API 14; from API 14 on it is left to the
				// activity, which manages cursors obtained through managedQuery.
				if (Build.VERSION.SDK_INT < 14) {
					cursor.close();
				}
			} catch (Exception e) {
				DebugLog.errorWithTag("publishTab_getRealPathFromURI",
						"error:" + e.toString());
			}

		}
		return path;
	}

	@Override
	protected void onSaveInstanceState(Bundle out) {
		if (originalUri != null)
			out.putParcelable("originalUri", originalUri);
		super.onSaveInstanceState(out);
	}

}
