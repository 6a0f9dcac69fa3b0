/*
 * Shows one picture for editing and returns its path, size and thumbnail path to the caller. A url
 * that does not start with "http" is treated as a local file and gets a rotate button, while
 * remote pictures are only shown. A successful rotation replaces url with the new file and
 * refreshes the stored size. tvFinish writes these values back into the launching intent with
 * RESULT_OK, and tvCancel closes without a result.
 */
package com.calbedor.autoclub.business.club.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.common.security.StorageState;
import com.calbedor.autoclub.common.util.ImageLoader2;
import com.calbedor.autoclub.common.util.LocalImageLoader;
import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;
import com.calbedor.autoclub.common.view.RemoteImageView;

/**
 * 类描述：图片编辑页
 */
public class PicRotateActivity extends BaseFragmentActivityWithSwipeSlide implements
		View.OnClickListener {

	public static final String TAG = "PicRotateActivity";

	private TextView tvCancel, tvFinish;
	private ImageView imageRotate;
	private RemoteImageView image;
	String url = "";
	String smallUrl = "";
	private PublishEntity entity;
	boolean iIsLocal;
	int mWidth;
	int mHeight;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.pic_rotate_activity);
		url = getIntent().getStringExtra("url");
		// The "url" extra is required; both "http" and "https" addresses count as remote.
		iIsLocal = !url.startsWith("http");
		smallUrl = getIntent().getStringExtra("smallUrl");
		mWidth = getIntent().getIntExtra("urlWidth", 0);
		mHeight = getIntent().getIntExtra("urlHeight", 0);
		tvCancel = (TextView) this.findViewById(R.id.tvCancel);
		tvFinish = (TextView) this.findViewById(R.id.tvFinish);
		image = (RemoteImageView) this.findViewById(R.id.image);
		imageRotate = (ImageView) this.findViewById(R.id.rotateimage);
		tvCancel.setOnClickListener(this);
		tvFinish.setOnClickListener(this);
		imageRotate.setOnClickListener(this);
		entity = new PublishEntity();
		image.setTag(url + "" + 0);
		if (iIsLocal) {
			image.setEditBigPicture(url, 0, 90, -1, entity);
			ImageLoader2.getInstance().displayImage("file://" + smallUrl, image);
		} else {
			image.setImageUrl(url);
			imageRotate.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCancel:
			this.finish();
			break;
		case R.id.rotateimage:
			image.rotateImage(true, smallUrl, new LocalImageLoader.OnLodingListener() {

				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(String filepath, String savepath) {
					if (!TextUtils.isEmpty(filepath)) {
						url = filepath;
						Bitmap bitmap = BitmapFactory.decodeFile(filepath);
						if (bitmap != null) {
							// The size is read from the decoded rotated file; if decoding fails,
							// url still moves to the new file but width and height keep their old
							// values.
							mWidth = bitmap.getWidth();
							mHeight = bitmap.getHeight();
							StorageState.exchangeSmallUrl(PicRotateActivity.this, smallUrl,
									bitmap, entity, 0);
						}
					}
				}

				@Override
				public void onError() {
				}

				@Override
				public void onCancelled() {
				}
			});

			break;
		case R.id.tvFinish:
			Intent intent = getIntent();
			// Uses the same extra keys that onCreate reads, so the caller gets the edited values
			// back under the names it sent.
			intent.putExtra("url", url);
			intent.putExtra("urlWidth", mWidth);
			intent.putExtra("urlHeight", mHeight);
			intent.putExtra("smallUrl", smallUrl);
			setResult(RESULT_OK, intent);
			this.finish();
			break;
		default:
			break;
		}
	}

}
