/*
 * Shows a forum topic's images full screen and lets the user save the current one. It reads the
 * topic id, title, selected image and single-picture flag from the launching intent. It then
 * either fetches the topic's image list through ClubRequestManager or puts the one passed-in image
 * into an AHImagePager. Page changes update an n/total counter, a single tap toggles the header
 * and bottom title, and a long press opens TopicImagePopView. The popup's save button and the
 * header download button both find the current page's ScaleImageView and pass its bitmap to
 * saveImage, which writes a JPEG and reports through the shared mImageSaved flag.
 */
package com.calbedor.autoclub.business.club.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.ClubImageEntity;
import com.calbedor.autoclub.business.club.request.ClubRequestManager;
import com.calbedor.autoclub.business.club.ui.view.AHImagePager;
import com.calbedor.autoclub.business.club.ui.view.SharePopup;
import com.calbedor.autoclub.business.club.ui.view.TopicImagePopView;
import com.calbedor.autoclub.common.analytics.UmengTracker;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.image.ImageUtils;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast;
import com.calbedor.autoclub.common.view.BaseFragmentActivity;
import com.calbedor.autoclub.common.view.ScaleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the return and download buttons that initView registers.
 */
public class TopicImageBrowseFragmentActivity extends BaseFragmentActivity
        implements View.OnClickListener {

    public static final String TAG = "TopicImageBrowseFragmentActivity";

    /**
     * Intent extra keys: SINGLEPIC selects the one-image mode in initData, and SELECTED_IMAGE_URL
     * carries the image to open or show.
     */
    public static final String SINGLEPIC = "SinglePic";
    public static final String SELECTED_IMAGE_URL = "selectedimageurl";
    public static final String LOCAL_MULTI = "local_multi";  // 本地多图

    /**
     * Defaults to 0 when the TopicId extra is absent, and is passed unchanged to loadClubImages.
     */
    private int mTopicId;
    private String mTopicTitle;
    /**
     * Holds the selected URL with its scheme and host removed by onCreate, not the full URL.
     */
    private String mSelectedImage;
    AHImagePager mImagePager;
    TextView mTitlePageNum;
    /**
     * Set only by loadData when the request returns code 0; fillUI does nothing while it is null.
     */
    private ClubImageEntity clubImageEntity;

    /**
     * Starts false, and changeTitleState flips it on every single tap.
     */
    private boolean mIsShowTitleBar;
    private LinearLayout mHeader;
    private TextView mBottomTitle;
    private SharePopup mShareView;
    TopicImagePopView mTopicImagePopView;

    int mPosition = 0;
    private boolean mSinglePic;
    /**
     * Set by saveImage and read right after it by both save paths; saveImage resets it to false
     * first, so a failure never reuses an earlier success.
     */
    private boolean mImageSaved;

    /**
     * Reassigned from the current page's view on every save attempt.
     */
    ScaleImageView mCurrentImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            mTopicId = getIntent().getIntExtra("TopicId", 0);
            mTopicTitle = getIntent().getStringExtra("TopicTitle");
            mSelectedImage = getIntent().getStringExtra(SELECTED_IMAGE_URL);
            mSinglePic = getIntent().getBooleanExtra(SINGLEPIC, false);
            // Empty or missing URLs are left as they are.
            if (!TextUtils.isEmpty(mSelectedImage)) {
                mSelectedImage = mSelectedImage.replace("http://", "");
                mSelectedImage = mSelectedImage.substring(mSelectedImage.indexOf("/") + 1);
            }
        }
        // The layout must be set before initView looks up its views, and initView must run before
        // initData, which uses them.
        this.setContentView(R.layout.club_topic_image_fragment);
        initView();
        initData();
    }

    private void initView() {
        mHeader = (LinearLayout) findViewById(R.id.club_topic_image_fragment_header);
        mImagePager = (AHImagePager) findViewById(R.id.club_topic_image_fragment_pager);
        mTitlePageNum = (TextView) findViewById(R.id.club_topic_image_fragment_page);
        mBottomTitle = (TextView) findViewById(R.id.club_topic_image_fragment_bottom);
        findViewById(R.id.club_topic_image_fragment_return).setOnClickListener(this);
        findViewById(R.id.club_topic_image_fragment_download).setOnClickListener(this);
    }

    public void initData() {
        mBottomTitle.setText(mTopicTitle);
        // Multi mode loads through reLoadData from the base activity; single mode builds a
        // one-item list here with an empty domain and a fixed 1/1 counter.
        if (!mSinglePic) {
            reLoadData();
        } else {
            List<String> list = new ArrayList<String>();
            list.add(mSelectedImage);
            mTitlePageNum.setText("1/1");
            mImagePager.setDomain("");
            mImagePager.setList(list);
            mImagePager.setCurrentItem(0);
        }
        mImagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int pos) {
                // pos is 0-based, so the stored position and the counter are both 1-based: the
                // third page shows 3/total.
                mPosition = pos + 1;
                mTitlePageNum.setText((pos + 1) + "/" + mImagePager.getPageCount());
            }
        });

        mImagePager.setOnSingleTapListener(new AHImagePager.SingleTapListener() {

            @Override
            public void onSingleTap() {
                changeTitleState();
            }
        });

        mImagePager.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                // The popup field is assigned further down in this method; the listener reads it
                // only when a long press happens, after initData has finished.
                mTopicImagePopView.show(findViewById(R.id.rootview));
                return true;
            }
        });

        mShareView = new SharePopup(TopicImageBrowseFragmentActivity.this);
        mTopicImagePopView = new TopicImagePopView(TopicImageBrowseFragmentActivity.this);
        mTopicImagePopView.setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.topic_image_pop_view_save:
                        // The current page index is used as the view id to find that page's
                        // container, and its first child is taken as the ScaleImageView.
                        LinearLayout layout = (LinearLayout) mImagePager
                                .findViewById(mImagePager.getCurrentItem());
                        if (layout == null) {
                            break;
                        }
                        mCurrentImageView = (ScaleImageView) layout.getChildAt(0);
                        // Three outcomes: a loading image gives an error toast, defaultImage true
                        // saves the drawn bitmap, and anything else reports a download failure.
                        if (mCurrentImageView.isLoading()) {
                            ToastUtils.show(TopicImageBrowseFragmentActivity.this,
                                    getString(R.string.image_is_loading_not_save), AHToast.ToastState.ERROR);
                        } else if (mCurrentImageView.defaultImage) {
                            if (mCurrentImageView.getDrawable() != null) {
                                // The cast assumes the drawable is a BitmapDrawable.
                                Bitmap aImage = ((BitmapDrawable) mCurrentImageView.getDrawable()).getBitmap();
                                saveImage(aImage, mCurrentImageView.getImageName());
                                // Read only after saveImage returns, because saveImage sets it; a
                                // failed write leaves it false, so no success toast appears.
                                if (mImageSaved) {
                                    ToastUtils.show(TopicImageBrowseFragmentActivity.this,
                                            getString(R.string.image_save_success), AHToast.ToastState.SUCCESS);
                                }
                            }
                        } else {
                            ToastUtils.show(TopicImageBrowseFragmentActivity.this,
                                    getString(R.string.image_download_fail), AHToast.ToastState.ERROR);
                        }
                        break;
                    case R.id.topic_image_pop_view_cancel:
                        // Only cancel dismisses the popup here; the save case leaves it open.
                        mTopicImagePopView.dismiss();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.club_topic_image_fragment_return:
                this.finish();
                break;
            case R.id.club_topic_image_fragment_download:
                // Same lookup as the long-press menu; a page whose view is not found is
                // silently ignored.
                LinearLayout layout = (LinearLayout) mImagePager
                        .findViewById(mImagePager.getCurrentItem());
               // Uses the same three-way outcome as the popup save: still loading, defaultImage
               // with a drawable, or download failure.
               if (layout != null) {
                   mCurrentImageView = (ScaleImageView) layout.getChildAt(0);
                   if (mCurrentImageView.isLoading()) {
                       ToastUtils.show(TopicImageBrowseFragmentActivity.this,
                               getString(R.string.image_is_loading_not_save), AHToast.ToastState.ERROR);
                   } else if (mCurrentImageView.defaultImage) {
                       if (mCurrentImageView.getDrawable() != null) {
                           Bitmap aImage = ((BitmapDrawable) mCurrentImageView.getDrawable()).getBitmap();
                           saveImage(aImage, mCurrentImageView.getImageName());
                           if (mImageSaved) {
                               ToastUtils.show(TopicImageBrowseFragmentActivity.this,
                                       getString(R.string.image_save_success), AHToast.ToastState.SUCCESS);
                           }
                       }
                   } else {
                       ToastUtils.show(TopicImageBrowseFragmentActivity.this,
                               getString(R.string.image_download_fail), AHToast.ToastState.ERROR);
                   }
               }
                break;
        }
    }

    @Override
    public void loadData() throws ApiException {
        // The result is kept only when it is non-null with return code 0; any other result leaves
        // the field unchanged.
        CommonEntity<ClubImageEntity> clubImageEntity = ClubRequestManager.getInstance().loadClubImages(
                MyApplication.getAppContext(), null, mTopicId);
        if (clubImageEntity != null && clubImageEntity.getReturnCode() == 0) {
            this.clubImageEntity = clubImageEntity.getResult();
        }
    }

    @Override
    public void fillUI() {
        if (clubImageEntity != null) {
            // The counter always starts at 1 with the row count as total, even though setList is
            // given mSelectedImage to open.
            mTitlePageNum.setText("1/" + clubImageEntity.getRowCount());
            mImagePager.setDomain(clubImageEntity.getPicDomain());
            // mSelectedImage is the host-stripped path built in onCreate.
            mImagePager.setList(clubImageEntity.getPicItems(), mSelectedImage);
        }
    }

    public void changeTitleState() {
        // Visibility is set before each animation starts, and the header and bottom title animate
        // in opposite directions.
        if (mIsShowTitleBar) {
            mHeader.setVisibility(View.GONE);
            mHeader.startAnimation(AnimationUtils.loadAnimation(this, R.anim.drop_up_channel));
            mBottomTitle.setVisibility(View.GONE);
            mBottomTitle.startAnimation(AnimationUtils.loadAnimation(this, R.anim.drop_down_menu));
            mIsShowTitleBar = false;
        } else {
            mHeader.setVisibility(View.VISIBLE);
            mHeader.startAnimation(AnimationUtils.loadAnimation(this, R.anim.drop_down_channel));
            mBottomTitle.setVisibility(View.VISIBLE);
            mBottomTitle.startAnimation(AnimationUtils.loadAnimation(this, R.anim.drop_up_menu));
            mIsShowTitleBar = true;
        }
    }

    public void saveImage(Bitmap bmp, String name) {
        UmengTracker.trackEventWithParam("v101_club_topicPage",
                "论坛-帖子最终页-读图模式下载");
        // Files go into an Autohome folder at the root of external storage; mkdir creates only
        // that single level.
        File appDir = new File(Environment.getExternalStorageDirectory(), "Autohome");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // FileOutputStream overwrites an existing file of the same name.
        String fileName = name + ".jpg";
        File file = new File(appDir, fileName);
        mImageSaved = false;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // Quality 100 is the highest JPEG setting, and the finally block closes the stream
                // even if compress or flush throws.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            // Set only after close succeeds. The file then goes to ImageUtils.scanMediaFile, and
            // this long toast with the path appears as well as the callers' success toast.
            mImageSaved = true;
            ImageUtils.scanMediaFile(this, file);
            Toast.makeText(this, "图片成功保存于:" + file.getAbsolutePath(), Toast.LENGTH_LONG)
                    .show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
