/*
 * Shows a swipeable pager of image URLs passed in the Intent, with a "current/total" page label
 * and a header and footer that a single tap slides in or out. onCreate reads the list and the
 * start index, binds the views in initView, then wires the pager and buttons in initData, which
 * needs those views bound first. The download button finds the current page's ScaleImageView and,
 * depending on its loading and defaultImage state, either rejects the save or calls saveImage.
 * saveImage writes a JPEG to external storage and records success in mImageSaved, which onClick
 * reads right afterwards.
 */
package com.calbedor.autoclub.business.club.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.ui.view.AHImagePager;
import com.calbedor.autoclub.common.analytics.UmengTracker;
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

/**
 * 图片浏览页，支持翻页浏览及保存当前图片
 */
public class ImageBrowseFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static final String TAG = "ImageBrowseFragmentActivity";
    public static final String PIC_LIST = "piclist";// 用来传图片列表
    public static final String SELECT_POSITION = "selectposition";// 当前选中页
    private AHImagePager mImagePager;
    private LinearLayout mHeader;
    private TextView mBottomTitle;
    private TextView mReturn;
    private TextView mDownload;
    private boolean mIsShowTitleBar;// 判断说否显示标题栏
    ArrayList<String> mPicList = new ArrayList<String>();
    /**
     * Zero-based index of the page on display; the label shows it plus one.
     */
    int mSelectPos = 0;
    TextView mTitlePageNum;
    private ScaleImageView mCurrentImageView;
    /**
     * Reset to false at the start of every saveImage call, so it reflects only the latest attempt.
     */
    private boolean mImageSaved;// 最近一次保存是否成功

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.club_topic_image_fragment);
        // The caller must supply PIC_LIST; without it this is null and the size() call in initData
        // fails.
        mPicList = (ArrayList<String>) getIntent().getStringArrayListExtra(PIC_LIST);
        mSelectPos = getIntent().getIntExtra(SELECT_POSITION, 0);
        initView();
        initData();
    }

    private void initView() {
        mTitlePageNum = (TextView) findViewById(R.id.club_topic_image_fragment_page);
        mImagePager = (AHImagePager) findViewById(R.id.club_topic_image_fragment_pager);
        mHeader = (LinearLayout) findViewById(R.id.club_topic_image_fragment_header);
        mBottomTitle = (TextView) findViewById(R.id.club_topic_image_fragment_bottom);
        mReturn = (TextView) findViewById(R.id.club_topic_image_fragment_return);
        mDownload = (TextView) findViewById(R.id.club_topic_image_fragment_download);
    }

    public void initData() {
        mReturn.setOnClickListener(this);
        mDownload.setOnClickListener(this);
        // For a start index of 0 and five pictures, the label reads "1/5".
        mTitlePageNum.setText((mSelectPos + 1) + "/" + mPicList.size());
        mImagePager.setDomain("");
        mImagePager.setList(mPicList, "");
        mImagePager.setCurrentItem(mSelectPos);
        mImagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // The selected index is stored so the label stays in step with swiping, e.g.
                // position 2 of five shows "3/5".
                ImageBrowseFragmentActivity.this.mSelectPos = position;
                mTitlePageNum.setText((mSelectPos + 1) + "/" + mPicList.size());
            }
        });
        mImagePager.setOnSingleTapListener(new AHImagePager.OnSingleTapListener() {
            @Override
            public void onSingleTap() {
                changeTitleState();
            }
        });
        mImagePager.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                // Returning true consumes the long press, so nothing else reacts to it.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.club_topic_image_fragment_return:
            finish();
            break;
        case R.id.club_topic_image_fragment_download:
                // The page view is looked up by an id equal to the current page index; if no such
                // view is found, the tap does nothing.
                LinearLayout linearImage = (LinearLayout) mImagePager
                        .findViewById(mImagePager.getCurrentItem());
                if (null != linearImage) {
                    // The first child of the page layout is taken to be the ScaleImageView holding
                    // the picture.
                    mCurrentImageView = (ScaleImageView)linearImage.getChildAt(0);
                    if (mCurrentImageView.isLoading()) {
                        ToastUtils.showToast(this, getString(R.string.image_is_loading_not_save), AHToast.ToastState.ERROR);
                        return;
                    } else if (mCurrentImageView.defaultImage) {
                        if (mCurrentImageView.getDrawable() != null) {
                            // The drawable is cast to BitmapDrawable to get the bitmap, and the
                            // view's image name becomes the file name.
                            saveImage(((BitmapDrawable) mCurrentImageView.getDrawable()).getBitmap(),
                                    mCurrentImageView.getImageName());
                        // Shown only when saveImage succeeds. saveImage shows its own toast with the
                        // path only on success.
                        if (mImageSaved) {
                            ToastUtils.showToast(this, getString(R.string.image_save_success), AHToast.ToastState.SUCCESS);
                        }
                        }
                    } else {                        
                        ToastUtils.showToast(this, getString(R.string.image_download_fail), AHToast.ToastState.ERROR);
                    }
                }
            break;
        default:
            break;
        }
    }

    /**
     * 隐藏或显示图片浏览器标题栏
     */
    public void changeTitleState() {
        // mIsShowTitleBar starts false, so the first tap shows the header and footer with drop-in
        // animations, and the next tap hides them.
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

    /**
     * 保存图片
     * 
     * @param photoBitmap
     * @param name
     * 
     */
    public void saveImage(Bitmap photoBitmap, String name) {
        // The analytics event is sent before any write, so it counts failed saves too.
        UmengTracker.trackEventWithParam("v101_club_topicPage", "论坛-帖子最终页-读图模式下载");
        File dirFile = new File(Environment.getExternalStorageDirectory(), "ClubGallery");
        if (!dirFile.exists()) {
            // mkdir creates only the one ClubGallery folder directly under external storage.
            dirFile.mkdir();
        }
        // The ".jpg" suffix is appended, so a file with the same name is overwritten.
        name = name + ".jpg";
        File myCaptureFile = new File(dirFile, name);
        mImageSaved = false;
        try {
            FileOutputStream fos = new FileOutputStream(myCaptureFile);
            try {
                // Quality 100 is the highest JPEG quality setting.
                photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                // Closing in finally releases the stream even if compress or flush throws; the
                // exception then reaches the catch blocks below with mImageSaved still false.
                fos.close();
            }
            // Set only after the write and close succeed, before the file is handed to
            // ImageUtils.scanMediaFile.
            mImageSaved = true;
            ImageUtils.scanMediaFile(this, myCaptureFile);
            Toast.makeText(this, "图片成功保存于:" + myCaptureFile.getAbsolutePath(), Toast.LENGTH_LONG)
                    .show();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
