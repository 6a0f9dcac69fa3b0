/*
 * Composes a forum topic or a reply as an ordered list of text, image and video entries, and hands
 * the finished post to the upload queue while also keeping a local draft. The static publishList
 * is the shared model. The PublishAdapter renders it into the LinearList. Camera and gallery picks
 * arrive as paths in StorageState.items and are merged in onResume. save2DB serializes the list
 * with Gson into DraftDao. Sending first validates the title and content; when a video entry
 * exists it may fetch the upload configuration and a token through async tasks, whose callback
 * fills the video entry before a FileUploader is queued. A CheckThread autosaves every 30 seconds
 * while threadStart is true; onDestroy and the finishing paths clear that flag.
 */
package com.calbedor.autoclub.business.club.ui.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.calbedor.autoclub.business.club.bean.FaceEntity;
import com.calbedor.autoclub.business.club.bean.FileUploader;
import com.calbedor.autoclub.business.club.bean.PoiInfoEntitiy;
import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.business.club.bean.PublishTempEntity;
import com.calbedor.autoclub.business.club.bean.TopicEntity;
import com.calbedor.autoclub.business.club.bean.UploadConfigureEntity;
import com.calbedor.autoclub.business.club.bean.UploadTokenEntity;
import com.calbedor.autoclub.business.club.callback.ResultCallback;
import com.calbedor.autoclub.business.club.request.ClubRequests;
import com.calbedor.autoclub.business.club.upload.UploadJobManager;
import com.calbedor.autoclub.business.club.task.UploadConfigureTask;
import com.calbedor.autoclub.business.club.task.UploadTokenTask;
import com.calbedor.autoclub.business.club.ui.adapter.FaceAdapter;
import com.calbedor.autoclub.business.club.ui.adapter.OptionAdapter;
import com.calbedor.autoclub.business.club.ui.view.AHPhotoUpDrawer;
import com.calbedor.autoclub.business.club.ui.view.LinearList;
import com.calbedor.autoclub.business.club.ui.view.PublishAdapter;
import com.calbedor.autoclub.common.analytics.StatsHelper;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.security.StorageState;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.database.DraftDao;
import com.calbedor.autoclub.common.util.DateUtil;
import com.calbedor.autoclub.common.util.DebugLog;
import com.calbedor.autoclub.common.util.DialogUtil;
import com.calbedor.autoclub.common.util.ImageUtils;
import com.calbedor.autoclub.common.util.StorageUtils2;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips;
import com.calbedor.autoclub.common.view.BaseFragmentActivity;
import com.calbedor.autoclub.common.view.CustomScrollView;
import com.calbedor.autoclub.common.view.ResizeLayout;
import com.calbedor.autoclub.common.view.TitleBarLayout;
import com.calbedor.autoclub.common.view.media.videoRecorder.RecorderUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Screen for a new topic or a reply. It receives PublishAdapter callbacks: focus changes and
 * enableAddFace through PublishCallback, and onComplete, which carries a file size, through
 * CompleteCallback. The send flow resumes from onComplete when a video was not yet compressed at
 * the time the user tapped send.
 */
public class PublishTopicActivity extends BaseFragmentActivity implements View.OnClickListener,
        PublishAdapter.PublishCallback, PublishAdapter.CompleteCallback {
    // 来自哪个页面的发帖
    public static final int FROM_MYINFO = 100;
    public static final int FROM_OTHER = 101;

    public static final int FROM_TOPIC_PAGE_REPLYFLOOR = 102;//从帖子页进入回复帖子使用的标志
    public static final int FROM_TOPIC_PAGE = 103;//从帖子页进入回复帖子使用的标志
    public static final int FROM_TOPIC_REPLYLIST = 104;//从帖子回复浮层进入回复使用的标志
    public static final int FROM_TOPIC_LIST = 105;//从论坛进入发帖使用的标志
    /**
     * 话题界面初始化时，不同入口进入进入时的参数和状态
     */
    public static final int NEW_TOPIC = 1; // 新建话题
    public static final int DRAFT_NEW_TOPIC = 2; // 草稿箱进入
    public static final int DRAFT_REPLY_TOPIC = 3; // 草稿箱进入
    public static final int NEW_REPLY_TOPIC = 4; // 新建回复
    /**
     * Row positions in the option drawer; they must match the order in which initPhotoOptionDrawer
     * fills mOptionList: photo first, then video.
     */
    public static final int CLUB_OPTION_PHOTO = 0;// 图片
    public static final int CLUB_OPTION_VIDEO = 1;// 视频
    /**
     * Request codes that onActivityResult switches on; the camera uses the private
     * CAMERA_WITH_DATA below.
     */
    public static final int VIDEO_WITH_DATA = 3000;// 从视频录制中返回
    public static final int LOCATION_REQUEST = 3001;// 从选择地理位置界面返回
    /**
     * Compared with the configuration's enable flag and with AppPrefs2.getVideoEnabled; any other
     * value means video is off, so sending skips the token request and the recorder cannot be
     * opened.
     */
    private static final int VIDEO_ENABLED = 1;
    /**
     * Static, so it outlives a single activity instance. fillStaticUIData clears and reseeds it
     * unless the instance was restored from saved state. It is handed to the adapter through
     * setEntities and is what save2DB serializes.
     */
    public static ArrayList<PublishEntity> publishList = new ArrayList<PublishEntity>();
    public final String TAG = "PublishTopicActivity";
    /*
     * 以下为xml 中控件
     */
    boolean isKeyboradPop;
    ImageView btnAddFace;
    GridView faceIcon;
    TextView countTimeTv;
    EditText etTitleNew;
    /**
     * Last focused row or text box. Its tag is matched by identity against the entries to find
     * where new images go, and onWindowFocusChanged gives it focus back.
     */
    View iFocusView;
    /**
     * Built in onCreate and applied to the title field so that a single typed space is dropped.
     */
    InputFilter[] inputFilters;
    // 定时检测是否修改的内容
    private final int TIME30SECOND = 101;
    // 相关操作常量
    private final int CAMERA_WITH_DATA = 2000;
    /**
     * Kept equal to the title field's text by its TextWatcher; it is what checkTitleForSend
     * validates and what newTopicSend uploads.
     */
    String headerTitle = "";
    /**
     * Empty or null until getDraftId replaces it with a timestamp string; once set, the same id
     * keys the draft row and the queued uploader.
     */
    String draftID = "";
    /**
     * Filled by the VideoTokenTask callback; newTopicSend and replyTopicSend copy its token, file
     * key, URL and mode into every video entry.
     */
    private UploadTokenEntity mUploadTokenEntity;

    /**
     * Upload configuration from the server (loadData) or, when that failed, rebuilt from
     * preferences; it supplies the recorder size and duration and the video enable flag.
     */
    private UploadConfigureEntity mConfigEntity;
    private ResizeLayout root_layout;
    private View btnTakePhoto;
    private View btnSelectImage;
    private PublishAdapter linearAdapter;
    private View mAddEditBtn;
    private Uri originalUri;
    private CustomScrollView scrollView;
    private TitleBarLayout mTitleBar;
    private View mPublishBtn;
    private RelativeLayout middleLayout;
    private FaceAdapter faceGridViewAdapter;
    private String headerContent = "";
    /**
     * One of the NEW_/DRAFT_ constants; it defaults to NEW_TOPIC and can be overwritten by the
     * intent or by saved state.
     */
    private int type = 1;
    private String bbsId = "";
    private String content = "";
    /**
     * Snapshot of the stored draft taken at restore time; save2DB compares the current draft with
     * it and skips the database write for draft types when nothing changed.
     */
    private String oldDate;
    int hMin = 0;
    /**
     * Volatile because CheckThread reads it on its own thread while the UI thread clears it on
     * exit.
     */
    private volatile boolean threadStart = false;
    /**
     * True only after a restore from saved state; it stops fillStaticUIData from clearing and
     * reseeding publishList.
     */
    private boolean isRecycle = false;
    /**
     * False right after a restore, which makes the adapter non-editable until onResume turns
     * editing back on.
     */
    private boolean adapterListenerEnable = true;
    private boolean mIsHost = true;
    private LinearList linearList;
    private View rootLayout;
    private View downLayout;
    private TextView locationLabel;
    private ImageView deleteLocation;
    private boolean mIsFromCar;
    private PoiInfoEntitiy mEntity;
    private PublishEntity mVideoEntity;
    private TopicEntity replyTopicEntity;
    private ClubEntity newTopicEntity;
    int userId = 0;
    /**
     * Set by syncConfigEntity when no server configuration was loaded; the send paths then request
     * the configuration again before they ask for a token.
     */
    private boolean isConfigureFailure = false;
    /**
     * Video pk id read from a restored draft's video entry and passed to UploadTokenTask; "0" for
     * a post that was not restored.
     */
    private String mPk = "0";
    private LinkedList<String> mOptionList;
    private OptionAdapter mPhotoOptionAdapter;
    AHPhotoUpDrawer mOptionDrawer;
    /**
     * Remembers which branch the last send tap took, so that onComplete resumes the same branch.
     */
    private boolean isCurrentReplyTopic = false;
    private String targetReplyIdpv;
    /**
     * Created with the activity on the main thread. CheckThread uses it to run save2DB on the UI
     * thread, and onClick uses it to delay opening the gallery.
     */
    private Handler mhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {

                case TIME30SECOND:
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * finish() shows the save prompt only while this is false.
     */
    boolean isFinish = false;
    private int from;
    /**
     * 如果从onSaveInstanceState回来执行该方法
     *
     * @param savedInstanceState
     */
    private void initSavedData(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("originalUri")) {
                Object uri = savedInstanceState.get("originalUri");
                // 判断是否是Uri类型
                if (uri != null && uri instanceof Uri) {
                    originalUri = (Uri) savedInstanceState.get("originalUri");
                }
            }
            if (savedInstanceState.containsKey("headerTitle")) {
                headerTitle = savedInstanceState.getString("headerTitle");
            }
            if (savedInstanceState.containsKey("headerContent")) {
                headerContent = savedInstanceState.getString("headerContent");
            }
            if (savedInstanceState.containsKey("draftID")) {
                draftID = savedInstanceState.getString("draftID");
            }

            if (savedInstanceState.containsKey("bbsId")) {
                bbsId = savedInstanceState.getString("bbsId");
            }
            if (savedInstanceState.containsKey("content")) {
                content = savedInstanceState.getString("content");
            }
            if (savedInstanceState.containsKey("oldDate")) {
                oldDate = savedInstanceState.getString("oldDate");
            }
            if (savedInstanceState.containsKey("threadStart")) {
                threadStart = savedInstanceState.getBoolean("threadStart");
            }
            if (savedInstanceState.containsKey("type")) {
                type = savedInstanceState.getInt("type");
            }
            if (savedInstanceState.containsKey("tempEntity")) {
                PublishTempEntity tempList = (PublishTempEntity) savedInstanceState
                        .getSerializable("tempEntity");
                publishList = tempList.getPublishList();
                adapterListenerEnable = false;
            }
            if (savedInstanceState.containsKey("isRecycle")) {
                isRecycle = savedInstanceState.getBoolean("isRecycle");
            }
            if (savedInstanceState.containsKey("isConfigureFailure")) {
                isConfigureFailure = savedInstanceState.getBoolean("isConfigureFailure");
            }
            if (savedInstanceState.containsKey("tokenEntity")) {
                mUploadTokenEntity = (UploadTokenEntity) savedInstanceState
                        .getSerializable("tokenEntity");
            }
            if (savedInstanceState.containsKey("videoEntity")) {
                mVideoEntity = (PublishEntity) savedInstanceState.getSerializable("videoEntity");
            }
            if (savedInstanceState.containsKey("configEntity")) {
                mConfigEntity = (UploadConfigureEntity) savedInstanceState
                        .getSerializable("configEntity");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initPhotoOptionDrawer below uses mOptionDrawer, so fillStaticUIData must already have
        // looked up the views when that call runs.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            setPvEnabled(true);
        }
        // Rejects input only when the inserted text is exactly " "; returning null keeps any other
        // input. Typing "a b" gives "ab", but a pasted "a b" arrives as one source and is kept.
        inputFilters = new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend)
            {
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        }};
        openThreadInActivity = true;
        newTopicEntity = (ClubEntity) getIntent().getSerializableExtra("club");
        userId = MyApplication.getInstance2().getOwnerInfo().getUserId();
        // The intent value is the default; initSavedData below overrides it with the saved "type"
        // when recreating.
        type = getIntent().getIntExtra("type", NEW_TOPIC);
        from = getIntent().getIntExtra("from", FROM_OTHER);
        draftID = getIntent().getStringExtra("draftId");
        mIsFromCar = getIntent().getBooleanExtra("isfromcar", false);
        mIsHost = getIntent().getBooleanExtra("isHost", false);

        replyTopicEntity = (TopicEntity) getIntent().getSerializableExtra("topic");
        // The reply target's topic id is kept as a string for page statistics.
        if (replyTopicEntity != null) {
            targetReplyIdpv = replyTopicEntity.getTopicId() + "";

        }

        // Saved state is applied after the intent extras, so values from a recreated instance win
        // over the original intent.
        initSavedData(savedInstanceState);
        setContentView(R.layout.club_publish_topic);
        initPhotoOptionDrawer(this);
        // Clears any leftover picked paths so that the first onResume does not merge images from
        // an earlier screen.
        StorageState.items.clear();
        if (MyApplication.getInstance2().getOwnerInfo() != null) {
            userId = MyApplication.getInstance2().getOwnerInfo().getUserId();
        }
        // Page-enter statistic, paired with the page-leave call in onDestroy.
        StatsHelper.recordPageEnter(PublishTopicActivity.this, "chezhu_club_post_topic_page_pv", TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops CheckThread's loop; the thread may still be sleeping and exits after its current
        // 30-second wait, without saving because the flag is rechecked.
        threadStart = false;

        StatsHelper.recordPageLeave(PublishTopicActivity.this, "chezhu_club_post_topic_page_pv", TAG);
    }

    @Override
    protected void onStart() {
        super.onStart();
        System.gc();
    }

    /**
     * Builds the two-row option drawer. A tap on row CLUB_OPTION_PHOTO goes to the camera flow and
     * a tap on CLUB_OPTION_VIDEO goes to the recorder; the row order must stay aligned with those
     * constants.
     */
    private void initPhotoOptionDrawer(Context context) {
        mOptionList = new LinkedList<String>();
        mOptionList.add(getResources().getText(R.string.club_photo_option_item).toString());
        mOptionList.add(getResources().getText(R.string.club_video_option_item).toString());
        mPhotoOptionAdapter = new OptionAdapter(context);
        mPhotoOptionAdapter.setItems(mOptionList);
        mOptionDrawer.setListAdapter(mPhotoOptionAdapter);
        mOptionDrawer.setListOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case CLUB_OPTION_PHOTO:
                        UmengEventTracker.trackEvent("v110_post_reply", "论坛-发帖/回复-点击选择相机按钮");
                        takephotoClick();
                        break;
                    case CLUB_OPTION_VIDEO:
                        UmengEventTracker.trackEvent("v110_post_reply", "论坛-发帖/回复-点击选择视频按钮");
                        videoRecordClick();
                        break;
                }
            }
        });
    }

    /**
     * Hides the soft keyboard before the drawer animates in, so the drawer is not covered by the
     * keyboard. The null checks cover a window that has no focused view or whose focused view has
     * no token.
     */
    private void openDrawer() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        if (imm != null && currentFocus != null && currentFocus.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        mOptionDrawer.setVisibility(View.VISIBLE);
        mOptionDrawer.showAnimated();
    }

    @Override
    public void fillStaticUIData() {
        // Looks up the views and wires listeners. It then seeds publishList according to type,
        // unless the instance was restored, binds the list to the adapter, loads the video
        // configuration from preferences, and starts the autosave thread.
        mTitleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        // Title bar clicks are routed to onClick, which handles the back button (title_btn_left)
        // and send (title_btn_right1).
        mTitleBar.bindClicks(this, "onClick");
        mPublishBtn = mTitleBar.findViewById(R.id.title_btn_right1);
        btnTakePhoto = findViewById(R.id.btn_take_photo);
        mAddEditBtn = findViewById(R.id.btn_add_text);
        mAddEditBtn.setOnClickListener(this);
        btnTakePhoto.setOnClickListener(this);
        btnSelectImage = findViewById(R.id.btn_select_image);
        btnSelectImage.setOnClickListener(this);
        btnAddFace = (ImageView) findViewById(R.id.btn_add_face);
        btnAddFace.setOnClickListener(this);
        faceIcon = (GridView) findViewById(R.id.face_icon);
        locationLabel = (TextView) findViewById(R.id.publish_location_label);
        locationLabel.setOnClickListener(this);
        deleteLocation = (ImageView) findViewById(R.id.delete_location);
        deleteLocation.setOnClickListener(this);
        countTimeTv = (TextView) findViewById(R.id.countTimeTv);
        middleLayout = (RelativeLayout) findViewById(R.id.MiddleLayout);
        root_layout = (ResizeLayout) findViewById(R.id.root_layout);
        linearList = (LinearList) findViewById(R.id.container);
        scrollView = (CustomScrollView) findViewById(R.id.publish_topic_list2);
        mOptionDrawer = (AHPhotoUpDrawer) findViewById(R.id.club_option_drawer);
        linearAdapter = new PublishAdapter(this);
        linearAdapter.setEditCallback(this);
        linearAdapter.setCompleteCallback(this);
        // After a restore this is false until onResume enables editing.
        linearAdapter.setEditable(adapterListenerEnable);
        etTitleNew = (EditText) findViewById(R.id.et_title);
        etTitleNew.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                PublishTopicActivity.this.onFocusChange(v, hasFocus);
            }
        });
        rootLayout = findViewById(R.id.rootLayout);
        downLayout = findViewById(R.id.publish_add_layout);
        // A negative h is treated as the keyboard opening and a positive h as it closing; the face
        // button switches between the keyboard icon and the emoji icon to match.
        root_layout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            public void OnResize(int w, int h, int oldw, int oldh) {
                if (h < 0) {
                    isKeyboradPop = true;
                    btnAddFace.setImageResource(R.drawable.bar_btn_icon_keyboard);
                    // Fires when the visible area has shrunk to the bottom bar's height plus at
                    // most one pixel; for example a root of 121 px and a bar of 120 px. The
                    // focused row's text box, or else the last row's text box, is then scrolled
                    // into view.
                    if (rootLayout.getHeight() <= downLayout.getHeight() + 1) {
                        TextView tv = null;
                        if (iFocusView != null) {
                            tv = (TextView) iFocusView.findViewById(R.id.text);
                        } else {
                            int childCount = linearList.getChildCount();
                            View child = linearList.getChildAt(childCount - 1);
                            if (child != null) {
                                tv = (TextView) child.findViewById(R.id.text);
                            }
                        }
                        if (tv != null) {
                            tv.requestRectangleOnScreen(new Rect(0, 0, tv.getWidth(), tv.getHeight()));
                        }
                        // Lets the scroll view release images for rows that scrolled off.
                        scrollView.unloadImagesDelayed();
                    } else {
                        // Otherwise nudges the content up by one title bar height.
                        scrollView.scrollBy(0,
                                getResources().getDimensionPixelSize(R.dimen.title_bar_height));
                    }
                } else if (h > 0) {
                    isKeyboradPop = false;
                    btnAddFace.setImageResource(R.drawable.bar_btn_icon_phiz);
                    // Keyboard closed: return to the top of the list.
                    scrollView.scrollTo(0, 0);
                }

            }
        });
        faceIcon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the face adapter's faces array; its code is inserted
                // into the focused text box.
                editInsertBitmap(position);
            }

        });

        etTitleNew.setFilters(inputFilters);

        etTitleNew.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps headerTitle in sync and caps the title at 30 characters. For example,
                // pasting 35 characters leaves the first 30 in the field with the caret at 30; the
                // setText call runs this watcher again with 30 characters, which takes the else
                // branch.
                headerTitle = etTitleNew.getText().toString();
                if (headerTitle.length() > 30) {
                    mTitleBar.setTitle(headerTitle.substring(0, 27) + "...");
                    etTitleNew.setText(headerTitle.substring(0, 30));
                    etTitleNew.setSelection(30);
                } else {
                    mTitleBar.setTitle(R.string.publish_title);
                }

            }
        });

        // New topic: the title field shows headerTitle, which is empty or holds the restored
        // title.
        if (newTopicEntity != null) {
            String headTitle = newTopicEntity.getBbsName();
            if (headTitle.length() > 10) {
                headTitle = new StringBuffer().append(headTitle.substring(0, 10)).append("...")
                        .toString();
            }
            etTitleNew.setText(headerTitle);
            // Posted so that the caret is placed at the end after the setText above has taken
            // effect.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    etTitleNew.setSelection(etTitleNew.length());
                }
            });
            mTitleBar.setTitle(R.string.publish_title);
        } else if (replyTopicEntity != null) {
            etTitleNew.setVisibility(View.GONE);
            String replyId = getIntent().getStringExtra("targetReplyId");
            String replyName = getIntent().getStringExtra("replyName");
            int replyFloor = getIntent().getIntExtra("floor", 0);
            if (replyName != null && replyName.length() > 8) {
                replyName = replyName.substring(0, 7) + "...";
            }
            mTitleBar.setTitle(R.string.reply_publish_title);
        }
        // A restored instance keeps the publishList it got from saved state. Otherwise the list is
        // rebuilt: an empty text entry for new posts, or the stored draft for the draft types.
        if (!isRecycle) {
            publishList.clear();
            switch (type) {
                case PublishTopicActivity.NEW_TOPIC:
                case PublishTopicActivity.NEW_REPLY_TOPIC:
                    PublishEntity entity = new PublishEntity();
                    entity.setType(PublishEntity.ONLY_TEXT);
                    publishList.add(entity);
                    break;
                case PublishTopicActivity.DRAFT_NEW_TOPIC:
                    restoreOldPublishData();
                    break;
                case PublishTopicActivity.DRAFT_REPLY_TOPIC:
                    restoreOldReplyData();
                    break;
            }
            // Drafts are now loaded; clearing again keeps onResume from merging stale paths into
            // them.
            StorageState.items.clear();
        }
        linearAdapter.setEntities(publishList);
        linearAdapter.setPublishListView(linearList);
        linearList.setAdapter(linearAdapter);
        // Preferences give a usable configuration right away; loadData and fillUI may replace it
        // with the server's configuration.
        mConfigEntity = getVideoObjectFromSpFile();
        // Its constructor sets threadStart before the thread begins, so the loop is guaranteed to
        // run.
        new CheckThread().start();
    }

    /**
     * Merges the picked image paths in StorageState.items into the entries, right after the
     * focused entry, and returns the index of the last inserted one. Example: entries [T0, I1, T2]
     * with focus on T0 and picks [a, b] are inserted at 1 and 2, and the method returns 2. With no
     * picks it returns size - 1, which is -1 for an empty list.
     */
    private int fullPublishEntityList() {
        Object tag;

        if (iFocusView != null) {
            tag = iFocusView.getTag();
        } else {
            tag = null;
        }
        int index = linearAdapter.getEntities().size() - 1;

        //屏蔽掉重复的图片，同时找到获得焦点的条目位置
        for (int i = StorageState.items.size() - 1; i >= 0; i--) {
            String img = StorageState.items.get(i);
            for (PublishEntity entity : linearAdapter.getEntities()) {
                if (entity.getType() == PublishEntity.IMAGE_TEXT && entity.orignPath.equals(img)) {
                    StorageState.items.remove(img);
                }
                if (tag == entity) {
                    index = linearAdapter.getEntities().indexOf(entity);
                }
            }
        }
        // New images go one past the focused entry, or past the last entry when no focused entry
        // matched.
        index++;
        for (int i = 0; i < StorageState.items.size(); i++) {
            String img = StorageState.items.get(i);
            PublishEntity entity = new PublishEntity();
            entity.setOrignPath(img);
            entity.setImage(img);
            linearAdapter.getEntities().add(index + i, entity);
        }
        return index + StorageState.items.size() - 1;
    }

    /**
     * Runs when returning from the camera, gallery or recorder. It merges the picks, guarantees at
     * least one text entry, redraws the rows and clears the picks. It then re-enables editing and,
     * when the entry at the returned index is not a plain text entry, focuses that row's text box.
     */
    @Override
    public void onResume() {
        int index = fullPublishEntityList();
        addFirstEditView();
        // -1 comes from an empty list; addFirstEditView has just added entry 0, so 0 is valid.
        if (index < 0) {
            index = 0;
        }
        linearList.updateViews();
        // Only when images were added: let the scroll view drop off-screen images, then empty the
        // pick list so that the next resume does not insert them again.
        if (StorageState.items.size() > 0) {
            scrollView.unloadImagesDelayed();
            StorageState.items.clear();
        }
        linearList.setTexts();
        PublishEntity entity;
        adapterListenerEnable = true;
        linearAdapter.setEditable(adapterListenerEnable);
        super.onResume();
        setPvEnabled(true);
        entity = linearAdapter.getEntities().get(index);
        if (entity.getType() != PublishEntity.ONLY_TEXT) {
            // The non-text row's own text box, focused after layout so that the user can type a
            // caption under the new image.
            final View et = linearList.getChildAt(index).findViewById(R.id.text);
            linearList.post(new Runnable() {
                public void run() {
                    obtainFocus(et);
                }
            });
        }
    }

    /**
     * Inserts an empty text entry right after the entry whose row holds focus (matched by tag
     * identity), or at the end when nothing matches, then focuses the new row. Example: with 3
     * entries and focus in entry 0, the new one goes to index 1; with no focus it goes to index 3.
     */
    private void addEditView() {
        int size = linearAdapter.getEntities().size();
        iFocusView = getCurrentFocus();
        Object tag;
        if (iFocusView != null) {
            tag = iFocusView.getTag();
        } else {
            tag = null;
        }
        size = size - 1;
        if(tag != null){
            for(PublishEntity p : linearAdapter.getEntities()){
                if(tag == p){
                    size = linearAdapter.getEntities().indexOf(p);
                    break;
                }
            }
        }
        size++;
        PublishEntity entity = new PublishEntity();
        entity.setType(PublishEntity.ONLY_TEXT);
        publishList.add(size, entity);
        UmengEventTracker.trackEvent("v110_post_reply", "论坛-发帖/回复-点击添加文本框按钮");
        linearList.updateViews();
        obtainFocus(linearList.getChildAt(size));
    }

    /**
     * Requests both normal focus and touch-mode focus so that the view can take focus even while
     * the device is in touch mode; a null view is ignored.
     */
    final void obtainFocus(View et) {
        if (et != null) {
            et.requestFocus();
            et.requestFocusFromTouch();
        }
    }

    /**
     * Guarantees that the list never shows empty: an empty entry list gets one plain text entry.
     */
    private void addFirstEditView() {
        if (linearAdapter.getEntities().size() == 0) {
            PublishEntity entity = new PublishEntity();
            entity.setType(PublishEntity.ONLY_TEXT);
            publishList.add(entity);
        }
    }

    @Override
    public void loadData() throws ApiException {
        super.loadData();
        mConfigEntity = ClubRequests.getInstance().fetchUploadConfigure(this);
    }

    /**
     * Besides answering, this points mVideoEntity at the first video entry, which the send branch
     * then checks for compression.
     */
    private boolean isHaveVideoEntity() {
        boolean result = false;
        for (int i = 0; i < publishList.size(); i++) {
            PublishEntity entity = publishList.get(i);
            if (entity != null && entity.getType() == PublishEntity.VIDEO_TEXT) {
                mVideoEntity = entity;
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public void fillUI() {
        syncConfigEntity();
        faceGridViewAdapter = new FaceAdapter(this);
        faceIcon.setAdapter(faceGridViewAdapter);
        faceGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * After this call mConfigEntity is never null. A fetched configuration is marked as a success
     * and persisted to preferences; a missing one flags a failure so that sending refetches it,
     * and the last persisted values are used meanwhile.
     */
    private void syncConfigEntity() {
        if (mConfigEntity != null) {
            isConfigureFailure = false;
            // 置之为成功
            setVideoConf2Spfile(mConfigEntity);
        } else {
            isConfigureFailure = true;
            mConfigEntity = getVideoObjectFromSpFile();
        }
    }

    @Override
    public void finish() {
        boolean message = false;
        int len = publishList.size();
        for (int i = 0; i < len; i++) {
            PublishEntity entity = publishList.get(i);
            if (!entity.getContent().equals("") || !entity.getImage().equals("")) {
                message = true;
                break;
            }
        }
        // Only the title field and the entries count; a post that only has a location still closes
        // without a prompt.
        if (etTitleNew.getText().toString().equals("") && message == false) {
            threadStart = false;
            this.setResult(RESULT_OK);
            super.finish();
        } else if (type == DRAFT_NEW_TOPIC || type == DRAFT_REPLY_TOPIC) {
            // 草稿数据直接存数据库
            save2DB();
            threadStart = false;
            this.setResult(RESULT_OK);
            super.finish();
        } else {
            // 新建话题
            if (!isFinish) {
                showAlertDialog();
            }
        }
        // Runs on every branch, including the prompt branch, so picks are never merged after
        // leaving starts.
        StorageState.items.clear();
    }

    /**
     * Collects at most one blocking message; later checks overwrite earlier ones. Order of
     * precedence, highest first: storage not mounted, the adapter's conversion state or
     * StorageState status, then an existing video or video disabled. Example: with a video already
     * present and storage unmounted, the unmounted message is shown. The recorder opens only when
     * no message was set.
     */
    final void videoRecordClick() {

        String toastText = null;
        boolean limitVideoByLocal = false;
        for (int i = 0; i < publishList.size(); i++) {
            PublishEntity entity = publishList.get(i);
            if (entity.getType() == PublishEntity.VIDEO_TEXT) {
                limitVideoByLocal = true;
                break;
            }
        }
        if (limitVideoByLocal) {
            toastText = getResources().getText(R.string.club_video_have_one_video).toString();
        } else if (AppPrefs2.getVideoEnabled() != VIDEO_ENABLED) {
            toastText = getResources().getText(R.string.club_video_disable_video).toString();
        }

        // Each of the three lastStatus values, while StorageState.ready is set, selects its own
        // hint; a running conversion in the adapter selects the same hint as status 1.
        if (linearAdapter.isConvertRunning()
                || (StorageState.ready && StorageState.lastStatus == 1)) {
            toastText = getResources().getText(R.string.club_covertvideo_delete_hint).toString();
        } else if (StorageState.ready && StorageState.lastStatus == 0) {
            toastText = getResources().getText(R.string.club_covertvideo_send_hint).toString();
        } else if (StorageState.ready && StorageState.lastStatus == 2) {
            toastText = getResources().getText(R.string.club_covertvideo_convert_hint).toString();
        }
        if (!StorageUtils2.isExternalStorageMounted()) {
            toastText = getResources().getText(R.string.sdcard_unmounted).toString();
        }

        if (TextUtils.isEmpty(toastText)) {
            // Page statistics are paused while the recorder is open; the recorder receives the
            // configured width, height and maximum seconds.
            setPvEnabled(false);
            VideoRecorderActivity.invoke(this, VIDEO_WITH_DATA, mConfigEntity.getVideoWidth(),
                    mConfigEntity.getVideoHeight(), mConfigEntity.getMaxSecond());
        } else {
            new AHToastTips(this, toastText).show();
        }
    }

    /**
     * Counts image entries and refuses the camera at 50, the limit its toast states; the gallery
     * button applies the same count.
     */
    final void takephotoClick() {
        int size = 0;
        for (int i = 0; i < publishList.size(); i++) {
            PublishEntity entity = publishList.get(i);
            if (entity.getType() == PublishEntity.IMAGE_TEXT) {
                size++;
            }
        }
        if (size >= 50) {
            Toast.makeText(this, "一次最多上传50张图片", Toast.LENGTH_LONG).show();
        } else {
            doTakePhoto();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_add_text:
                addEditView();
                break;
            case R.id.btn_take_photo:
                UmengEventTracker.trackEvent("v110_post_reply", "论坛-发帖/回复-点击选择相机按钮");
                openDrawer();
                break;
            case R.id.btn_select_image:
                UmengEventTracker.trackEvent("v110_post_reply", "论坛-发帖/回复-点击选择相册按钮");
                int size = 0;
                for (int i = 0; i < publishList.size(); i++) {
                    PublishEntity entity = publishList.get(i);
                    if (entity.getType() == PublishEntity.IMAGE_TEXT) {
                        size++;
                    }
                }
                if (size >= 50) {
                    Toast.makeText(this, "一次最多上传50张图片", Toast.LENGTH_LONG).show();
                } else {
                    // Hides the keyboard and then starts the picker 200 ms later, after the hide
                    // request has been issued; the picked paths come back through
                    // StorageState.items.
                    if (getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }

                    mhandler.postDelayed(new Runnable() {
                        public void run() {
                            // The picked paths come back through StorageState.items (see onResume).
                            startActivity(new Intent(PublishTopicActivity.this, SelectDirectoryActivity.class));
                        }
                    }, 200L);
                }
                break;
            case R.id.btn_add_face:
                UmengEventTracker.trackEvent("v110_post_reply", "论坛-发帖/回复-点击选择表情按钮");
                View currentFocus = getCurrentFocus();
                // Emoji only go into body text boxes: tapping while the title field or a
                // non-EditText has focus, or while nothing has focus, does nothing.
                if (currentFocus != null && currentFocus.equals(etTitleNew)) {
                    return;
                }
                if (currentFocus == null
                        || (currentFocus != null && !(currentFocus instanceof EditText))) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closing the face panel toggles the soft input back; opening it hides the
                // keyboard and shows the panel.
                if (faceIcon.getVisibility() == View.VISIBLE) {
                    faceIcon.setVisibility(View.GONE);
                    btnAddFace.setImageResource(R.drawable.bar_btn_icon_phiz);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    faceIcon.setVisibility(View.VISIBLE);
                    btnAddFace.setImageResource(R.drawable.bar_btn_icon_keyboard);
                }
                break;
            case R.id.publish_location_label:
                UmengEventTracker.trackEvent("v110_post_reply", "论坛-发帖/回复-点击选择地理位置按钮");
                Intent intent = new Intent(PublishTopicActivity.this, LocationListActivity.class);
                startActivityForResult(intent, LOCATION_REQUEST);
                break;
            case R.id.delete_location:
                // Resets the label to its default look and clears mEntity, so later uploads carry
                // no location.
                locationLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.location_default_indicator, 0, 0, 0);
                locationLabel.setText(R.string.show_location);
                locationLabel.setTextColor(getResources().getColor(R.color.textcolor01));
                deleteLocation.setVisibility(View.GONE);
                mEntity = null;
                break;
            case R.id.title_btn_left:
                // Records status 2 in StorageState before the finish() logic runs.
                StorageState.lastStatus = 2;
                finish();
                break;

            case R.id.title_btn_right1:
                UmengEventTracker.trackEvent("v101_club_topicPage", "论坛-帖子最终页-回帖发送");
                if (!checkTopicForSend()) {
                    return;
                }
                enablePublishBtn(false);
                if (newTopicEntity != null
                        && (type == PublishTopicActivity.NEW_TOPIC || type == PublishTopicActivity.DRAFT_NEW_TOPIC)) {
                    // 调用新建话题文章方法
                    StorageState.lastStatus = 0;
                    boolean isVideoHave = false;
                    isCurrentReplyTopic = false;
                    isVideoHave = isHaveVideoEntity();
                    // An uncompressed video cannot be sent yet: the adapter is told to send after
                    // conversion, the draft is saved and the screen closes. A compressed video
                    // goes through the token flow, and a post without video is queued at once.
                    if (isVideoHave) {
                        if (mVideoEntity != null && mVideoEntity.isCompressed()) {
                            // 上传流程开始
                            sendNewTopic();
                        } else {
                            //取消视频压缩
                            linearAdapter.setSendAfterConvert(true);
                            enablePublishBtn(true);
                            save2DB();
                            finishActivity();
                        }
                    } else {
                        // 存数据
                        newTopicSend(false);
                    }
                } else if (replyTopicEntity != null
                        && (type == PublishTopicActivity.DRAFT_REPLY_TOPIC || type == PublishTopicActivity.NEW_REPLY_TOPIC)) {
                    // 调用回复话题方法
                    boolean isVideoHave = false;
                    isCurrentReplyTopic = true;
                    isVideoHave = isHaveVideoEntity();
                    // Same decision as the new-topic branch, but sendReplyTopic and replyTopicSend
                    // are used.
                    if (isVideoHave) {
                        if (mVideoEntity != null && mVideoEntity.isCompressed()) {
                            sendReplyTopic();
                        } else {
                            //取消视频压缩
                            linearAdapter.setSendAfterConvert(true);
                            enablePublishBtn(true);
                            save2DB();
                            finishActivity();
                        }
                    } else {
                        // 存数据
                        replyTopicSend();
                    }
                } else {
                    enablePublishBtn(true);
                }
                break;
        }
    }

    /**
     * Ensures the video upload has what it needs before queueing. After a configuration failure
     * the configuration is fetched again first; if video is enabled a token is requested;
     * otherwise the post is queued without a token. Both tasks continue in CallbackVideoTaskResult
     * with replyTopic false.
     */
    private void sendNewTopic() {
        if (isConfigureFailure) {
            UploadConfigureTask configTask = new UploadConfigureTask(this,
                    new CallbackVideoTaskResult(false));
            configTask.execute("");
        } else {
            if (mConfigEntity.getEnableFlag() == VIDEO_ENABLED) {
                UploadTokenTask task = new UploadTokenTask(this, mPk, new CallbackVideoTaskResult(
                        false));
                task.execute("");
            } else {
                newTopicSend(false);
            }
        }
    }

    /**
     * Reply counterpart of sendNewTopic; the callbacks carry true, so they end in replyTopicSend.
     */
    private void sendReplyTopic() {
        if (isConfigureFailure) {
            UploadConfigureTask configTask = new UploadConfigureTask(this,
                    new CallbackVideoTaskResult(true));
            configTask.execute("");
        } else {
            if (mConfigEntity.getEnableFlag() == VIDEO_ENABLED) {
                UploadTokenTask task = new UploadTokenTask(this, mPk, new CallbackVideoTaskResult(
                        true));
                task.execute("");
            } else {
                replyTopicSend();
            }
        }
    }

    private void enablePublishBtn(boolean val) {
        if (val) {
            mPublishBtn.setEnabled(true);
        } else {
            mPublishBtn.setEnabled(false);
        }
    }

    /**
     * Queues a new topic. The FileUploader gets the draft id, title, every entry (video entries
     * receive the token fields when a token exists), forum id, type and chosen location. The draft
     * is then saved under the same id and the screen closes.
     */
    private void newTopicSend(boolean isUpload) {
        // 存数据
        FileUploader fileUploader = new FileUploader();
        fileUploader.setDraftId(getDraftId());
        fileUploader.setTitle(headerTitle);
        List<PublishEntity> tempList = new ArrayList<PublishEntity>();
        for (int i = 0; i < publishList.size(); i++) {
            PublishEntity entity = publishList.get(i);
            if (entity.getType() == PublishEntity.VIDEO_TEXT && mUploadTokenEntity != null) {
                entity.setUploadToken(mUploadTokenEntity.getToken());
                entity.setFileKey(mUploadTokenEntity.getFileKey());
                entity.setUploadUrl(mUploadTokenEntity.getUploadUrl());
                entity.setUploadMode(mUploadTokenEntity.getUploadMode());
            }
            tempList.add(entity);
        }
        fileUploader.setImageAndTextList(tempList);
        fileUploader.setBbsId(newTopicEntity.getBbsId() + "");
        fileUploader.setType(type);
        fileUploader.entity = mEntity;
        UploadJobManager.getInstance().addUploader(fileUploader);
        save2DB();
        finishActivity();
    }

    /**
     * Reply version of newTopicSend; it also sets the target reply id from the intent and the
     * topic id of the topic being replied to.
     */
    private void replyTopicSend() {
        // 存数据
        FileUploader fileUploader = new FileUploader();
        fileUploader.setDraftId(getDraftId());
        List<PublishEntity> tempList = new ArrayList<PublishEntity>();
        for (int i = 0; i < publishList.size(); i++) {
            PublishEntity entity = publishList.get(i);
            if (entity.getType() == PublishEntity.VIDEO_TEXT && mUploadTokenEntity != null) {
                entity.setUploadToken(mUploadTokenEntity.getToken());
                entity.setFileKey(mUploadTokenEntity.getFileKey());
                entity.setUploadUrl(mUploadTokenEntity.getUploadUrl());
                entity.setUploadMode(mUploadTokenEntity.getUploadMode());
            }
            tempList.add(entity);
        }
        fileUploader.setImageAndTextList(tempList);
        fileUploader.setBbsId(replyTopicEntity.getBbsId() + "");
        String targetIdStr = getIntent().getStringExtra("targetReplyId");
        fileUploader.setTargetreplyid(targetIdStr);
        fileUploader.setTopicId(replyTopicEntity.getTopicId() + "");
        fileUploader.setType(type);
        fileUploader.entity = mEntity;
        UploadJobManager.getInstance().addUploader(fileUploader);
        save2DB();
        finishActivity();
    }

    /**
     * The title check runs first. Any image or video then satisfies the body check on its own, so
     * checkContentForSend and its toasts are skipped. Example: a reply made only of a photo passes
     * with empty text.
     */
    private boolean checkTopicForSend() {
        return checkTitleForSend() && (checkImageAndVideoForSend() || checkContentForSend());
    }

    /**
     * Concatenates the trimmed text of all entries and measures the result in GBK bytes, where a
     * Chinese character takes 2 bytes. New topics need at least 8 bytes, for example 4 Chinese or
     * 8 ASCII characters; replies need at least 1. Empty text hits both checks, and the later "too
     * short" message overwrites the empty message.
     */
    private boolean checkContentForSend() {
        String toastText = null;
        StringBuilder contentBuilder = new StringBuilder();
        for (PublishEntity entity : publishList) {
            contentBuilder.append(entity.getContent().trim());
        }
        String content = contentBuilder.toString();
        boolean result;
        try {
            if (content.length() == 0) {
                toastText = "内容还空着哎~补上吧！";
            }
            switch(type){
                case PublishTopicActivity.NEW_TOPIC:
                case PublishTopicActivity.DRAFT_NEW_TOPIC:
                    if(contentBuilder.toString().getBytes("gbk").length < 8){
                        toastText = "您的内容过短，多写点吧！";
                    }
                    break;
                case PublishTopicActivity.DRAFT_REPLY_TOPIC:
                case PublishTopicActivity.NEW_REPLY_TOPIC:
                    if(contentBuilder.toString().getBytes("gbk").length < 1){
                        toastText = "您的内容过短，多写点吧！";
                    }
                    break;
            }
            if (TextUtils.isEmpty(toastText)) {
                result = true;
            } else {
                new AHToastTips(this, toastText).show();
                result = false;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * True as soon as one image or video entry exists.
     */
    private boolean checkImageAndVideoForSend() {
        boolean havePicOrVideo = false;
        for (int i = 0; i < publishList.size(); i++) {
            PublishEntity entity = publishList.get(i);
            if (entity.getType() == PublishEntity.IMAGE_TEXT
                    || entity.getType() == PublishEntity.VIDEO_TEXT) {
                havePicOrVideo = true;
                break;
            }
        }
        return havePicOrVideo;
    }

    /**
     * Applies only to new topics, where newTopicEntity is set. The trimmed title must be 8 to 60
     * GBK bytes. For example, "abc" is 3 bytes and too short; 30 Chinese characters are 60 bytes
     * and accepted.
     */
    private boolean checkTitleForSend() {
        boolean result = true;
        String toastText = null;
        try{
            if (newTopicEntity != null) {
                if (headerTitle.trim().length() == 0) {
                    toastText = "标题还空着哎~补上吧！";
                } else if (headerTitle.trim().getBytes("gbk").length < 8) {
                    toastText = "您的标题过短啦！";
                } else if (headerTitle.trim().getBytes("gbk").length > 60) {
                    toastText = "您的标题过长，应小于等于30个汉字或60个英文字符！";
                }
                if (!TextUtils.isEmpty(toastText)) {
                    new AHToastTips(this, toastText).show();
                    result = false;
                }
            }
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = null;
        int rotate = 0;
        if (resultCode == RESULT_OK) {
            linearAdapter.handleActivityResult(requestCode, resultCode, data);
            switch (requestCode) {

                case CAMERA_WITH_DATA: { // 照相机程序返回
                    // Some camera apps return no data when EXTRA_OUTPUT was given, so the URI
                    // saved in doTakePhoto is the fallback; it survives recreation through saved
                    // state.
                    if (data != null && data.getData() != null) {
                        uri = data.getData();
                    } else if (originalUri != null) {
                        uri = originalUri;
                    } else {
                        return;
                    }
                    String path = getRealPathFromURI(uri);
                    ExifInterface exifInterface;
                    try {
                        exifInterface = new ExifInterface(path);
                        int orientation = exifInterface.getAttributeInt(
                                ExifInterface.TAG_ORIENTATION, 1);
                        // EXIF orientations other than these three leave rotate at 0.
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90: {
                                rotate = 90;
                            }
                            break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotate = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotate = 270;
                                break;
                        }
                        Bitmap raw = getRawBitmap(path);
                        if (raw != null) {

                            // rotate returns null for an angle of 0, so an upright photo keeps its
                            // original path. A rotated copy is saved to a new file, and that
                            // file's path replaces the original.
                            Bitmap res = rotate(rotate, raw);
                            if (res != null) {
                                path = ImageUtils.saveBitmapToExternal(res);
                                if (!res.isRecycled()) {
                                    res.recycle();
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The path is queued even when reading EXIF failed, so the unrotated photo is
                    // still added on the next onResume.
                    StorageState.items.add(path);
                    DebugLog.debugWithTag(TAG, "onActivityResult for showBitMapSettingDialog"
                            + "....phontoPath:" + path);
                    break;
                }

                case VIDEO_WITH_DATA: {
                    if (data != null) {
                        // A trailing empty text box is removed first, so the video does not follow
                        // a blank row.
                        removeEmptyOnlyTextPublishEntity();
                        mVideoEntity = new PublishEntity();
                        mVideoEntity.setType(PublishEntity.VIDEO_TEXT);
                        long videoTime = data.getLongExtra("videoTime", 0);
                        // The recorder returns milliseconds and the entry stores whole seconds;
                        // for example 65300 becomes "65".
                        mVideoEntity.setVideoDuration(String.valueOf((videoTime / 1000)));
                        String vedioPosterPath = data.getStringExtra("videoPoster");
                        mVideoEntity.setImage(vedioPosterPath);
                        mVideoEntity.setPosterURL(vedioPosterPath);
                        String localVideoPath = data.getStringExtra("localVideoPath");
                        mVideoEntity.setRawVideoDir(localVideoPath);
                        // The raw recording and the target path for its converted H.264 output are
                        // kept separately on the entry.
                        String newPath = RecorderUtil.createConvertH264FinalPath();
                        mVideoEntity.setVideoDir(newPath);
                        linearAdapter.getEntities().add(mVideoEntity);

                    }
                    break;
                }

                case LOCATION_REQUEST: {
                    if (data != null) {
                        PoiInfoEntitiy entity = (PoiInfoEntitiy) data
                                .getSerializableExtra("vicinity_info_entity");
                        locationLabel.setText(entity.getName());
                        locationLabel.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.location_choose_indicator, 0, 0, 0);
                        locationLabel.setTextColor(getResources().getColor(R.color.textcolor09));
                        deleteLocation.setVisibility(View.VISIBLE);
                        mEntity = entity;
                    }
                }
                break;
            }
            // The superclass only sees successful results.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Only the last entry is considered, and only when it is plain text with empty content.
     */
    private void removeEmptyOnlyTextPublishEntity() {
        int len = linearAdapter.getEntities().size();
        if (len > 0) {
            PublishEntity p = linearAdapter.getEntities().get(len - 1);
            if (p.getType() == PublishEntity.ONLY_TEXT) {
                if (p.getContent().equals("")) {
                    linearAdapter.getEntities().remove(p);
                }
            }
        }
    }

    /**
     * 判断本地资源是否丢失
     *
     * @param path
     * @return
     */
    private boolean localResourceCheck(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.startsWith("http")) {
            return true;
        }
        File resource = new File(path);
        return resource.exists();
    }

    /**
     * Gives the camera a timestamped file in the image directory and keeps its URI in originalUri,
     * which onActivityResult uses when the camera returns no data. If no camera app exists, a
     * toast is shown instead.
     */
    protected void doTakePhoto() {
        try {
            // 启动照相机程序，拍摄的图片存放在预先指定的URI路径下
            setPvEnabled(false);
            File pictureRawImg = new File(StorageUtils2.StorageDirs.getImgDir(), "club_"
                    + System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            originalUri = Uri.fromFile(pictureRawImg);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, originalUri);
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, "找不到该相片", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A file URI's path is used directly. Any other URI is resolved through its MediaStore DATA
     * column on the first row of a managed query. From API level 14 the cursor is not closed here
     * but left to the activity that manages it.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String res = null;
        if (contentUri.getScheme().equals("file")) {
            res = contentUri.getPath();
        } else {
            String[] proj = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            res = cursor.getString(column_index);
            try {
                if (Build.VERSION.SDK_INT < 14) {
                    cursor.close();
                }
            } catch (Exception e) {
                DebugLog.errorWithTag("publishTab_getRealPathFromURI", "error:" + e.toString());
            }
        }
        return res;
    }

    /**
     * 返回时提示对话框
     */
    public void showAlertDialog() {
        DialogUtil.showConfirmDialog(PublishTopicActivity.this, "", "尚未发送，是否保存到草稿箱？", "是", "否",
                new DialogUtil.ConfirmDialogListener() {
                    @Override
                    public void onActionLeft(Dialog dialog) {
                        save2DB();
                        threadStart = false;
                        setResult(RESULT_OK);
                        PublishTopicActivity.super.finish();
                        StorageState.items.clear();

                    }

                    @Override
                    public void onActionRight(Dialog dialog) {
                        threadStart = false;
                        setResult(RESULT_OK);
                        // 不保存到数据库
                        PublishTopicActivity.super.finish();
                        StorageState.items.clear();
                    }
                });

    }

    /**
     * 将草稿储存在本地
     */
    final void save2DB() {
        DraftDao dao = DraftDao.getInstance();
        draftID = getDraftId();
        linearAdapter.setTopicId(draftID);
        Gson gson = new Gson();
        String strObj = "";
        try {
            strObj = gson.toJson(publishList);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }

        if (!dao.hasDraft(getDraftId() + "", userId)) {
            AppPrefs2.incrementDraftCount();
            Intent intent = new Intent("com.calbedor.autoclub.msgcount.action");
            sendBroadcast(intent);
        }

        switch (type) {
            case PublishTopicActivity.NEW_TOPIC:
                dao.saveTopicDraft(getDraftId(), newTopicEntity.getBbsName(),
                        newTopicEntity.getBbsType(), newTopicEntity.getBbsId() + "",
                        etTitleNew.getText().toString(), strObj,
                        DateUtil.format("MM-dd   HH:mm"), 0, userId);
                break;
            case PublishTopicActivity.DRAFT_NEW_TOPIC:
                // oldDate was built as stored title + stored content; the current title + JSON is
                // compared with it in the same order, so an unchanged draft is not rewritten.
                if (!(etTitleNew.getText().toString() + strObj).equals(oldDate)) {
                    dao.saveTopicDraft(getDraftId(), newTopicEntity.getBbsName(),
                            newTopicEntity.getBbsType(), newTopicEntity.getBbsId() + "",
                            etTitleNew.getText().toString(), strObj,
                            DateUtil.format("MM-dd   HH:mm"), 0, userId);
                }
                break;
            case PublishTopicActivity.DRAFT_REPLY_TOPIC:
                // For replies oldDate is the raw stored content, so the JSON alone is compared.
                if (!strObj.equals(oldDate)) {
                    String topicTitle = replyTopicEntity.getTopicTitle();
                    if (topicTitle == null) {
                        topicTitle = "";
                    }
                    dao.saveReplyDraft(getDraftId(), replyTopicEntity.getTopicId() + "",
                            replyTopicEntity.getBbs(), topicTitle, replyTopicEntity.getBbsId()
                                    + "", getIntent().getIntExtra("floor", 0), strObj,
                            DateUtil.format("MM-dd   HH:mm"), 1,
                            getIntent().getStringExtra("targetReplyId"),
                            getIntent().getStringExtra("replyName"),
                            userId);
                }
                break;
            case PublishTopicActivity.NEW_REPLY_TOPIC:
                String topicTitle = replyTopicEntity.getTopicTitle();
                if (topicTitle == null) {
                    topicTitle = "";
                }
                dao.saveReplyDraft(getDraftId(), replyTopicEntity.getTopicId() + "",
                        replyTopicEntity.getBbs(), topicTitle, replyTopicEntity.getBbsId() + "",
                        getIntent().getIntExtra("floor", 0),
                        strObj, DateUtil.format("MM-dd   HH:mm"), 1,
                        getIntent().getStringExtra("targetReplyId"),
                        getIntent().getStringExtra("replyName"),
                        userId);
                break;
        }
    }

    /**
     * A null or empty id is replaced by the current time in milliseconds and kept, so later calls
     * return the same id.
     */
    private String getDraftId() {
        if (draftID == null) {
            draftID = System.currentTimeMillis() + "";
        } else if (draftID.equals("")) {
            draftID = System.currentTimeMillis() + "";
        }
        return draftID;
    }

    /**
     * Stops autosave and hides the keyboard before closing.
     */
    public void finishActivity() {
        threadStart = false;
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            super.finish();
        }
        super.finish();
    }

    /**
     * Inserts the face code at the start of the current selection in the focused text box; without
     * a focused EditText, nothing happens.
     */
    public void editInsertBitmap(int position) {
        FaceEntity face = faceGridViewAdapter.faces[position];
        View currentFocus = getCurrentFocus();
        if (currentFocus != null && currentFocus instanceof EditText) {
            EditText et = (EditText) currentFocus;
            et.getText().insert(et.getSelectionStart(), face.faceCode);
        }
    }

    /**
     * 返回键时先收起表情面板
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (faceIcon.getVisibility() == View.VISIBLE) {
                faceIcon.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 拉取草稿箱入参，遍历封装publistlist列表数据
     *
     * @param draftEntities
     * @param draftId
     */
    private void fullPublishListFromDB(List<PublishEntity> draftEntities, String draftId) {
        if (draftEntities != null) {
            int len = draftEntities.size();
            publishList.clear();
            boolean hasDeletePic = false;
            boolean hasDeleteVideo = false;
            for (int i = 0; i < len; i++) {
                PublishEntity entity = draftEntities.get(i);// 取到一个PublishEntity中
                switch (entity.getType()) {
                    case PublishEntity.IMAGE_TEXT:// 图片
                        if (localResourceCheck(entity.getImage())) {
                            publishList.add(entity);
                        } else {
                            hasDeletePic = true;
                        }
                        break;
                    case PublishEntity.ONLY_TEXT:// 文本
                        publishList.add(entity);
                        break;
                    case PublishEntity.VIDEO_TEXT: // 视频
                        if (localResourceCheck(entity.getVideoDir())) {
                            mPk = entity.getVideoPk(); // 取出视频pkId
                            publishList.add(entity);
                        } else {
                            hasDeleteVideo = true;
                            // 视频文件丢失时删除对应的poster
                            String posterPath = entity.getImage();
                            File posterFile = new File(posterPath);
                            if (posterFile.exists()) {
                                posterFile.delete();
                            }
                        }
                        break;
                }

            }

            if (hasDeletePic) {
                ToastUtils.showToast(this, getResources().getText(R.string.club_pic_delete_hint)
                        .toString());
            }

            if (hasDeleteVideo) {
                ToastUtils.showToast(this, getResources().getText(R.string.club_video_delete_hint)
                        .toString());
            }
            // 更新数据库
            update2DB(draftId);
        }
    }

    /**
     * 更新数据库中的草稿内容
     *
     * @param draftId
     */
    private void update2DB(String draftId) {
        DraftDao dao = DraftDao.getInstance();
        Gson gson = new Gson();
        String strObj = "";
        try {
            strObj = gson.toJson(publishList);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        dao.updateDraftContent(draftId, strObj, userId);

    }

    /*
     * 从草稿箱中获取发帖数据，回显到占位数据publishlist上
     */
    private void restoreOldPublishData() {
        DraftDao dao = DraftDao.getInstance();
        DebugLog.debugWithTag(PublishTopicActivity.this.TAG, "restoreOldPublishData draftID:"
                + draftID);
        String[] draftInfo = dao.getDraftBbsInfo(draftID, userId);// 以draftID为主键查询
        headerTitle = draftInfo[1];// etTitleNew
        etTitleNew.setText(headerTitle);// 赋值给标题

        bbsId = draftInfo[0];
        content = draftInfo[2];

        oldDate = headerTitle + content; // 当oldDate与headerTitle和content的拼接项相同时，则不向数据库里面再添加一条数据。
        // 以下解析草稿箱里得到的json串
        Gson gson = new Gson();
        boolean isNewType = false;
        List<PublishEntity> draftEntities = null;
        try {
            // 新建的草稿，经过序列化后数据库里放的是json串，这里要先通过json拿出现成的结构来储存草稿
            draftEntities = gson.fromJson(content, new TypeToken<LinkedList<PublishEntity>>() {
            }.getType());
            fullPublishListFromDB(draftEntities, draftID);
            isNewType = true;
        } catch (JsonParseException e1) {
            e1.printStackTrace();
        }
        // Both sides require the legacy path, that is, !isNewType; it runs when the title or the
        // content is non-empty.
        if (!isNewType && headerTitle != null && !headerTitle.equals("")
                || (!isNewType && content != null && !content.equals(""))) {
            // Splits on the literal "(SIMAGE:". Example: "hi(SIMAGE:a.jpg)cap" gives "hi" and
            // "a.jpg)cap", which become a text entry "hi" and an entry with image publishDir/a.jpg
            // and text "cap".
            String[] textImageArray = content.split("[(]SIMAGE:");
            if (textImageArray.length > 1) {
                PublishEntity firstEntity = new PublishEntity();
                firstEntity.setType(PublishEntity.ONLY_TEXT);
                firstEntity.setContent(textImageArray[0]);
                publishList.add(firstEntity);
                for (int i = 1; i < textImageArray.length; i++) {
                    String textImage = textImageArray[i];
                    int index = textImage.indexOf(")");
                    String content = textImage.substring(0, textImage.indexOf(")"));
                    String contentString = textImage.substring(index + 1, textImage.length());
                    String path = StorageUtils2.StorageDirs.getPublishDir() + "/" + content;
                    PublishEntity entity = new PublishEntity();
                    entity.setImage(path);
                    entity.setContent(contentString);
                    publishList.add(entity);
                }
            } else if (textImageArray.length == 1) {
                PublishEntity firstEntity = new PublishEntity();
                firstEntity.setType(PublishEntity.ONLY_TEXT);
                firstEntity.setContent(textImageArray[0]);
                publishList.add(firstEntity);
            }
        }

    }

    // 把草稿箱回复数据取出来
    private void restoreOldReplyData() {
        DraftDao dao = DraftDao.getInstance();
        String oldDate2DB = dao.getDraftContent(draftID, userId);
        Gson gson = new Gson();
        boolean isNewType = false;
        oldDate = oldDate2DB;
        try {
            List<PublishEntity> list = gson.fromJson(oldDate2DB,
                    new TypeToken<LinkedList<PublishEntity>>() {
                    }.getType());
            if (list != null) {
                publishList.addAll(list);
            }
            isNewType = true;
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // 兼容老数据
        if (!isNewType && oldDate2DB != null && !oldDate2DB.equals("")) {
            String[] textImageArray = oldDate2DB.split("[(]SIMAGE:");
            if (textImageArray.length > 1) {
                PublishEntity firstEntity = new PublishEntity();
                firstEntity.setType(PublishEntity.ONLY_TEXT);
                firstEntity.setContent(textImageArray[0]);
                publishList.add(firstEntity);
                for (int i = 1; i < textImageArray.length; i++) {
                    String textImage = textImageArray[i];
                    int index = textImage.indexOf(")");
                    String content = textImage.substring(0, textImage.indexOf(")"));
                    String contentString = textImage.substring(index + 1, textImage.length());
                    String path = StorageUtils2.StorageDirs.getPublishDir() + "/" + content;
                    PublishEntity entity = new PublishEntity();
                    entity.setImage(path);
                    entity.setContent(contentString);
                    publishList.add(entity);
                }
            } else if (textImageArray.length == 1) {
                PublishEntity firstEntity = new PublishEntity();
                firstEntity.setType(PublishEntity.ONLY_TEXT);
                firstEntity.setContent(textImageArray[0]);
                publishList.add(firstEntity);
            }
        }
    }

    /**
     * 当View重新获取焦点之后会触发该方法
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            linearList.postDelayed(new Runnable() {
                public void run() {
                    if (iFocusView != null) {
                        iFocusView.requestFocus();
                    }
                }
            }, 20L);
        } else {
            View view = getCurrentFocus();
            if (view instanceof EditText) {
                iFocusView = view;
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        if (state != null) {
            setPvEnabled(true);
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * 在内存不足被回收前，或者跳转到其他页面前保存数据
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (originalUri != null) {
            outState.putParcelable("originalUri", originalUri);
        }
        outState.putString("headerTitle", headerTitle);
        outState.putString("headerContent", headerContent);
        outState.putString("draftID", draftID);

        outState.putInt("type", type);
        outState.putString("bbsId", bbsId);
        outState.putString("content", content);
        outState.putBoolean("threadStart", threadStart);
        outState.putString("oldDate", oldDate);
        PublishTempEntity entity = new PublishTempEntity();
        entity.setPublishList(publishList);
        outState.putSerializable("tempEntity", entity);
        outState.putBoolean("isRecycle", true);
        outState.putBoolean("isConfigureFailure", isConfigureFailure);
        outState.putSerializable("tokenEntity", mUploadTokenEntity);
        outState.putSerializable("videoEntity", mVideoEntity);
        outState.putSerializable("configEntity", mConfigEntity);
        setPvEnabled(false);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean supportStatusTransparent() {
        return false;
    }

    /**
     * 不经过缩小图片，直接读取原始图片
     *
     * @param path
     * @return
     */
    private Bitmap getRawBitmap(final String path) {
        Bitmap bi = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false; // Disable Dithering mode
        options.inPurgeable = true; // Tell to gc that whether it needs free
        // memory, the Bitmap can be cleared
        options.inInputShareable = true; // Which kind of reference will be used
        // to recover the Bitmap data after being
        // clear, when it will be used in the future
        File file = new File(path);
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            if (fs != null)
                bi = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, options);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bi;
    }

    /**
     * Rotates the bitmap around its center with filtering, and recycles the source when a new
     * bitmap was produced. An angle of 0 or a null bitmap returns null, and so does running out of
     * memory; the caller then keeps the original file.
     */
    private Bitmap rotate(int angle, Bitmap bitmap) {
        if (angle != 0 && (bitmap != null)) {
            Bitmap returnBm = null;
            Matrix matrix = new Matrix();
            matrix.setRotate(angle, bitmap.getWidth() / 2.f, bitmap.getHeight() / 2.f);
            try {
                returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
                if (bitmap != returnBm) {
                    bitmap.recycle();
                    System.gc();
                }
            } catch (OutOfMemoryError e) {
                System.out.println("抛异常1");
                e.printStackTrace();
                returnBm = null;
            }

            return returnBm;
        }
        return null;
    }

    /**
     * Persists the six configuration fields that getVideoObjectFromSpFile reads back; a null
     * entity writes nothing.
     */
    private void setVideoConf2Spfile(UploadConfigureEntity entity) {
        if (entity != null) {
            AppPrefs2.setVideoWidth(entity.getVideoWidth());
            AppPrefs2.setVideoHeight(entity.getVideoHeight());
            AppPrefs2.setVideoRate(entity.getVideoRate());
            AppPrefs2.setVideoMaxTime(entity.getMaxSecond());
            AppPrefs2.setVideoEnabled(entity.getEnableFlag());
            AppPrefs2.setVideoDisabledTips(entity.getDisabledTips());
        }
    }

    /**
     * Rebuilds a configuration from the last persisted values, so it can stand in when the server
     * request fails.
     */
    private UploadConfigureEntity getVideoObjectFromSpFile() {
        UploadConfigureEntity entity = new UploadConfigureEntity();
        entity.setVideoWidth(AppPrefs2.getVideoWidth());
        entity.setVideoHeight(AppPrefs2.getVideoHeight());
        entity.setMaxSecond(AppPrefs2.getVideoMaxTime());
        entity.setVideoRate(AppPrefs2.getVideoRate());
        entity.setEnableFlag(AppPrefs2.getVideoEnabled());
        entity.setDisabledTips(AppPrefs2.getVideoDisabledTips());
        return entity;
    }

    // 见PublishAdapter callback处理
    @Override
    public void enableAddFace() {
        btnAddFace.setImageResource(R.drawable.bar_btn_icon_phiz);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.iFocusView = v;
        }
    }

    @Override
    public void onComplete(long fileSize) {
        // 记录视频文件大小
        mVideoEntity.setVideoSize(fileSize);
        if (isCurrentReplyTopic) { // 回复帖子
            sendReplyTopic();
        } else { // 发布新帖
            sendNewTopic();

        }
    }

    /**
     * Continuation of the send flow for the configuration and token tasks. On error the post is
     * saved as a draft, a failure result (publishResult -1) is set and the screen closes. On
     * success the flow moves to the token step or to queueing, on the reply or new-topic path.
     */
    private class CallbackVideoTaskResult implements ResultCallback {
        private boolean isReplyTopic;

        public CallbackVideoTaskResult(boolean replyTopic) {
            isReplyTopic = replyTopic;
        }

        @Override
        public void onCallbackResult(Context context, String errMsg, String taskName, Object result) {
            boolean isUpload = false;
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtils.showToast(context, errMsg);
                DebugLog.debugWithTag(TAG, "VideoConfigureTask..result happened error:" + errMsg);
                enablePublishBtn(true);
                save2DB();
                Toast.makeText(context,"发送失败，已保存至草稿箱",Toast.LENGTH_LONG).show();
                PublishTopicActivity.this.setResult(RESULT_OK,new Intent().putExtra("publishResult",-1));
                finishActivity();
            } else {
                switch (taskName) {
                    // The token's pk and sp ids, together with the configured width and height, go
                    // onto the first video entry; the entry's token fields are filled later by
                    // newTopicSend or replyTopicSend.
                    case "VideoTokenTask":
                        mUploadTokenEntity = (UploadTokenEntity) result;
                        // 将token存入publishentity
                        for (int i = 0; i < publishList.size(); i++) {
                            PublishEntity entity = publishList.get(i);
                            if (entity.getType() == PublishEntity.VIDEO_TEXT) {
                                entity.setVideoPk(String.valueOf(
                                        mUploadTokenEntity.getPkId()));
                                entity.setVideoSp(String.valueOf(
                                        mUploadTokenEntity.getSpId()));
                                entity.setHeight(mConfigEntity.getVideoHeight());
                                entity.setWidth(mConfigEntity.getVideoWidth());
                                isUpload = true;
                                break;
                            }
                        }
                        if (isReplyTopic) {
                            replyTopicSend();
                        } else {
                            newTopicSend(isUpload);
                        }
                        break;
                    // syncConfigEntity persists the new configuration or, if the result is null,
                    // falls back to preferences, so mConfigEntity is non-null before the enable
                    // flag is read.
                    case "VideoConfigureTask":
                        mConfigEntity = (UploadConfigureEntity) result;
                        syncConfigEntity();
                        if (mConfigEntity.getEnableFlag() == VIDEO_ENABLED) {
                            UploadTokenTask task = new UploadTokenTask(PublishTopicActivity.this, mPk,
                                    new CallbackVideoTaskResult(isReplyTopic));
                            task.execute("");
                        } else {
                            if (isReplyTopic) {
                                replyTopicSend();
                            } else {
                                newTopicSend(false);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // 定时检测是否修改的内容
    class CheckThread extends Thread {
        public CheckThread() {
            PublishTopicActivity.this.threadStart = true;
        }

        @Override
        public void run() {
            while (threadStart) {
                try {
                    Thread.sleep(30 * 1000);
                    if (PublishTopicActivity.this.threadStart) {
                        // 检测文章内容是否修改
                        PublishEntity entity;
                        boolean hasContent = false;
                        switch (type) {
                            case PublishTopicActivity.DRAFT_NEW_TOPIC:
                            case PublishTopicActivity.NEW_TOPIC:
                                String title = etTitleNew.getText().toString();
                                if (title.length() > 0) {
                                    hasContent = true;
                                } else {
                                    // Only entry 0 is inspected, so text that exists only in later
                                    // rows does not start an autosave.
                                    entity = publishList.get(0);
                                    if (!TextUtils.isEmpty(entity.getContent())
                                            || !TextUtils.isEmpty(entity.getImage())) {
                                        hasContent = true;
                                    }
                                }
                                break;
                            case PublishTopicActivity.DRAFT_REPLY_TOPIC:
                            case PublishTopicActivity.NEW_REPLY_TOPIC:
                                entity = publishList.get(0);
                                if (!TextUtils.isEmpty(entity.getContent())
                                        || !TextUtils.isEmpty(entity.getImage())) {
                                    hasContent = true;
                                }
                                break;
                        }

                        if (hasContent) {
                            // 数据库保存
                            mhandler.sendEmptyMessage(PublishTopicActivity.this.TIME30SECOND);
                            mhandler.post(new Runnable() {
                                public void run() {
                                    if (PublishTopicActivity.this.threadStart) {
                                        PublishTopicActivity.this.save2DB();
                                    }
                                }
                            });
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }

    }

}
