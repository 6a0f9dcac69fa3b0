/*
 * Plays one video, whose URL arrives in the VIDEO_URL extra, in a Baidu cyberplayer BVideoView.
 * Starting playback runs on a background HandlerThread through EventHandler. On the EVENT_PLAY
 * message it waits on SYNC_Playing until mPlayerStatus is IDLE, then sets the path, seeks to any
 * saved position and starts. The player callbacks onPrepared, onCompletion and onError move the
 * status on and notify the waiting worker. mUIHandler polls the position about once per second to
 * drive the seek bar and the time labels. onResume and onPause hold and release a screen wake lock
 * and save or restore the position. onDestroy wakes the worker and shuts everything down.
 */
package com.calbedor.autoclub.business.club.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.util.DebugLog;
import com.calbedor.autoclub.common.view.AHDrawableCenterTextView;
import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;
import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.cyberplayer.core.BVideoView.OnCompletionListener;
import com.baidu.cyberplayer.core.BVideoView.OnErrorListener;
import com.baidu.cyberplayer.core.BVideoView.OnInfoListener;
import com.baidu.cyberplayer.core.BVideoView.OnPlayingBufferCacheListener;
import com.baidu.cyberplayer.core.BVideoView.OnPreparedListener;

/**
 * 视频播放页面
 *
 */
public class VideoViewPlayingActivity extends BaseFragmentActivityWithSwipeSlide implements
        OnPreparedListener, OnCompletionListener, OnErrorListener,
        OnInfoListener, OnPlayingBufferCacheListener {

    private final String TAG = "VideoViewPlayingActivity";
    /**
     * Tag under which the screen wake lock is created.
     */
    private static final String POWER_LOCK = "VideoViewPlayingActivity";


    /**
     * These keys are passed to BVideoView.setAKSK in initUI, before the video view is set up.
     */
    private final String AK = "YOUR_BAIDU_AK";
    private final String SK = "YOUR_BAIDU_SK";

    /**
     * Intent extra key that invoke writes and onCreate reads.
     */
    public static final String VIDEO_URL = "playVideoUrl";
    private String mVideoSource = null;         // 网络播放路径
    private long mTouchTime;

    ImageView mPlaybtn = null;                     // btn_play on pause
    private RelativeLayout mController = null;  // control bar
    private RelativeLayout mTitleLayout = null; // title bar

    SeekBar mProgress = null;                   // skbProgress
    TextView mDuration = null;                  // 总时长
    TextView mCurrPostion = null;               // 当前时长

    private TextView mLocalVideoTitle = null; // 当前播放视频名
    private AHDrawableCenterTextView mBackBtn = null; // 返回按钮

    /**
     * Set in onPause from the current position. EVENT_PLAY seeks to it and then resets it to 0, so
     * a later replay starts from the beginning.
     */
    private int mLastPos = 0;                   // 播放位置记录

    /**
     * IDLE means the worker may start a new playback. The worker sets PREPARING just before start,
     * and onPrepared sets PREPARED.
     */
    enum PLAYER_STATUS {
        PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED,
    }

    ;
    PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;

    BVideoView mVV = null;            // 核心组件videoview


    /**
     * Monitor for the wait/notify handshake between the worker thread and the player callbacks or
     * onDestroy.
     */
    private final Object SYNC_Playing = new Object();

    private PowerManager.WakeLock mWakeLock = null;
    private boolean mIsHwDecode = false;
    /**
     * Starts true so the first onResume posts EVENT_PLAY and playback begins.
     */
    private boolean isPlayingBeforPause;
    /**
     * Volatile so the worker thread sees the flag that onDestroy sets on the main thread.
     */
    private volatile boolean mDestroyed = false;
    EventHandler mEventHandler;
    private HandlerThread mHandlerThread;
    private final int EVENT_PLAY = 0; // 开始播放
    private final int UI_EVENT_UPDATE_CURRPOSITION = 1;         // 更新播放时间
    private final int UI_EVENT_COMPLETE_CURRPOSITION = 2;       // 播放完成
    int videoDuration = 0;

    /**
     * Created while the activity's fields are initialised, so it is bound to the main thread's
     * looper and may touch views.
     */
    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int currPosition = 0;

            switch (msg.what) {
                case UI_EVENT_UPDATE_CURRPOSITION:
                    // Each tick reads the position and the duration again, then updates the bar
                    // maximum and the total-time label.
                    currPosition = mVV.getCurrentPosition();
                    videoDuration = mVV.getDuration();
                    mProgress.setMax(videoDuration);
                    // 更新总时长显示
                    updateTextViewWithTimeFormat(mDuration, videoDuration);

                    // The bar and the current-time label move only once a duration is known.
                    if (videoDuration > 0) {
                        mProgress.setProgress(currPosition);
                        updateTextViewWithTimeFormat(mCurrPostion, currPosition);
                    }
                    // Aligns the next tick with the next whole second of playback. For example,
                    // position 2350 gives delay 650, so the next read lands near 3000. Ticks stop
                    // being rescheduled while the duration reads 0.
                    int delay = 1000 - (currPosition % 1000);
                    if (videoDuration != 0) {
                        sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, delay);
                    }
                    break;
                // On completion the bar is filled to the last known duration and the play icon is
                // shown.
                case UI_EVENT_COMPLETE_CURRPOSITION:
                    // 更新进度条
                    mProgress.setProgress(videoDuration);
                    mPlaybtn.setImageResource(R.drawable.video_btn_on);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setPvEnabled(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_controllerplaying);
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // Keeps the screen bright while the screen is in front. The lock is acquired in onResume
        // and released in onPause.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, POWER_LOCK);
        mVideoSource =  getIntent().getStringExtra(VIDEO_URL);
        initUI();
        // 创建一个线程，避免阻塞UI线程，执行SDK的播放
        mHandlerThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        // EventHandler runs on the worker's looper, so wait() there never blocks the UI thread.
        mEventHandler = new EventHandler(mHandlerThread.getLooper());
        isPlayingBeforPause = true;

    }
    /**
     * Initialize ui
     */
    private void initUI() {
        mPlaybtn = (ImageView) findViewById(R.id.play_btn);
        mTitleLayout = (RelativeLayout) findViewById(R.id.upper_layout);
        mLocalVideoTitle = (TextView) findViewById(R.id.video_local_play_title);
        mBackBtn = (AHDrawableCenterTextView) findViewById(R.id.video_player_return);
        mController = (RelativeLayout) findViewById(R.id.controlbar);
        mProgress = (SeekBar) findViewById(R.id.media_progress);
        mProgress.setEnabled(false);
        mDuration = (TextView) findViewById(R.id.time_total);
        mCurrPostion = (TextView) findViewById(R.id.time_current);

        // 当视频播放为网络视频时:不显示视频title
        if (!TextUtils.isEmpty(mVideoSource) && URLUtil.isHttpUrl(mVideoSource)) {
            mLocalVideoTitle.setVisibility(View.INVISIBLE);
        }

        // The listeners read mVV only when they fire, so registering them before mVV is assigned
        // below is fine.
        registerCallbackForControl();


        // 设置AK和SK
        BVideoView.setAKSK(AK, SK);
        //initplayerrenderer
        mVV = (BVideoView) findViewById(R.id.video_view);

        // 显示缓冲信息
        mVV.showCacheInfo(true);
        // 设置解码模式
        mVV.setDecodeMode(1);
        // 保留最后一帧
        mVV.setRetainLastFrame(true);
        // 播放准备就绪时回调
        mVV.setOnPreparedListener(this);
        // 播放完成时回调
        mVV.setOnCompletionListener(this);
        // 播放出错时，会回调此接口
        mVV.setOnErrorListener(this);
        // 播放信息回调
        mVV.setOnInfoListener(this);
        // This activity handles all five player callbacks itself.
        mVV.setOnPlayingBufferCacheListener(this);
    }

    private void registerCallbackForControl() {
        mPlaybtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When playing, the button pauses. When prepared but paused, it resumes. In any
                // other state, such as IDLE after completion or an error, it posts EVENT_PLAY so
                // the worker sets the path and starts again.
                if (mVV.isPlaying()) {
                    mPlaybtn.setImageResource(R.drawable.video_btn_on);
                    // 暂停播放
                    mVV.pause();
                } else {
                    mPlaybtn.setImageResource(R.drawable.video_btn_off);
                    // 继续播放
                    if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
                        mVV.resume();
                    } else {
                        // 继续播放需要重新设置path并播放
                        if (!TextUtils.isEmpty(mVideoSource)) {
                            mEventHandler.sendEmptyMessage(EVENT_PLAY);
                        }
                    }
                }
            }
        });
        // 返回
        mBackBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // 拖动进度更新视频播放位置
        mProgress.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //更新文本
                updateTextViewWithTimeFormat(mCurrPostion, progress);
            }

            //开始拖动
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops position polling while the user drags, so ticks don't overwrite the thumb.
                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
            }

            //结束拖动
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to where the thumb was dropped, then restarts polling at once.
                int progress = seekBar.getProgress();
                mVV.seekTo(progress);
                DebugLog.debugWithTag(TAG, "seek to " + progress);
                mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
            }
        });
    }

    /**
     * Splits the value into hours, minutes and seconds. For example, 3725 gives "01:02:05" and 125
     * gives "02:05"; the hour field appears only when it is nonzero.
     */
    final void updateTextViewWithTimeFormat(TextView view, int second) {
        int hh = second / 3600;
        int mm = second % 3600 / 60;
        int ss = second % 60;
        String strTemp = null;
        if (0 != hh) {
            strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            strTemp = String.format("%02d:%02d", mm, ss);
        }
        view.setText(strTemp);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved only once the player is prepared. Before that, mLastPos keeps its
        // previous value.
        if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
            // 保存播放位置
            mLastPos = mVV.getCurrentPosition();
            // 暂停播放
            mVV.pause();
        }
        // onResume reads this flag to decide whether to post EVENT_PLAY again.
        if(mVV.isPlaying()){
            isPlayingBeforPause = true;
        }else{
            isPlayingBeforPause = false;
        }
        // Releasing the lock lets the screen sleep while the activity is in the background.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v(TAG, "onResume");
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
        // 发起一次播放任务,播放准备完毕之后会自动开始播放
        mVV.resume();
        // The posted EVENT_PLAY waits on the worker until the status is IDLE before restarting
        // playback.
        if(isPlayingBeforPause){
            mPlaybtn.setImageResource(R.drawable.video_btn_on);
            mEventHandler.sendEmptyMessage(EVENT_PLAY);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down-to-up tap shorter than 400 ms toggles the bars. Returning true consumes every
        // touch event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            long time = System.currentTimeMillis() - mTouchTime;
            if (time < 400) {
                updateControlBar(!barShow);
            }
        }
        return true;
    }

    /**
     * Mirrors the current visibility of the control and title bars. It starts true.
     */
    private boolean barShow = true;

    public void updateControlBar(boolean show) {
        if (show) {
            mController.setVisibility(View.VISIBLE);
            mTitleLayout.setVisibility(View.VISIBLE);
        } else {
            mController.setVisibility(View.INVISIBLE);
            mTitleLayout.setVisibility(View.INVISIBLE);
        }
        barShow = show;
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the flag and notifying under the lock lets a worker blocked in EVENT_PLAY wake
        // up and skip all player calls. Polling is stopped, playback is stopped and the worker's
        // looper is quit after that.
        synchronized (SYNC_Playing) {
            mDestroyed = true;
            SYNC_Playing.notify();
        }
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        mVV.stopPlayback();
        mHandlerThread.quit();
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // Every info event is consumed without action.
        switch (what) {
            default:
                break;
        }
        return true;
    }

    @Override
    public void onPlayingBufferCache(int percent) {
        DebugLog.debugWithTag(TAG, "onPlayingBufferCache......percent:" + percent);
        // At 0 percent the cache info is hidden. Any other value shows it.
        if (percent == 0) {
            mVV.showCacheInfo(false);
        } else if (percent == 100) {
            mVV.showCacheInfo(true);
        } else {
            mVV.showCacheInfo(true);
        }
    }

    @Override
    public boolean onError(int what, int extra) {
        // Codes 1 and 301 to 305 each show a message and close the screen. Any other code is only
        // logged.
        switch (what) {
            case 1:
                Toast.makeText(this, "视频未知错误", Toast.LENGTH_LONG).show();
                finish();
                break;
            case 301:
                Toast.makeText(this, "没有视频错误", Toast.LENGTH_LONG).show();
                finish();
                break;
            case 302:
                Toast.makeText(this, "无效视频未知错误", Toast.LENGTH_LONG).show();
                finish();
                break;
            case 303:
                Toast.makeText(this, "不支持视频编码错误", Toast.LENGTH_LONG).show();
                finish();
                break;
            case 304:
                Toast.makeText(this, "视频显示错误", Toast.LENGTH_LONG).show();
                finish();
                break;
            case 305:
                Toast.makeText(this, "视频EIO错误", Toast.LENGTH_LONG).show();
                finish();
                break;
            default:
                break;
        }
        DebugLog.debugWithTag(TAG, "onError:what:" + what + " extra:" + extra);
        // Sets the status back to idle and wakes a worker waiting in EVENT_PLAY.
        synchronized (SYNC_Playing) {
            mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
            SYNC_Playing.notify();
        }
        // Polling stops after an error. A new EVENT_PLAY can proceed because the status is IDLE.
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        return true;
    }

    @Override
    public void onCompletion() {
        Log.v(TAG, "onCompletion");
        // Returning to IDLE under the lock releases any pending EVENT_PLAY.
        synchronized (SYNC_Playing) {
            mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
            SYNC_Playing.notify();
        }
        mUIHandler.sendEmptyMessage(UI_EVENT_COMPLETE_CURRPOSITION);
        // Only the update ticks are removed, so the completion message just sent still runs.
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
    }

    @Override
    public void onPrepared() {
        DebugLog.debugWithTag(TAG, "onPrepared");
        // Set without the lock, since only IDLE releases the worker. The first UI message starts
        // position polling.
        mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
        mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
    }

    class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_PLAY:
                    /**
                     * 如果不处于空闲状态，则等待播放器回到空闲状态
                     */
                    synchronized (SYNC_Playing) {
                        // Runs on the worker thread and blocks until onError, onCompletion or
                        // onDestroy calls notify. A notify made while no thread is waiting is not
                        // kept, so the status is checked under the same lock.
                        if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE && !mDestroyed) {
                            try {
                                SYNC_Playing.wait();
                                DebugLog.debugWithTag(TAG, "wait player status to idle");
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // After waking, a destroyed activity skips every player call.
                    if (mDestroyed) {
                        break;
                    }
                    /**
                     * 设置播放url
                     */
                    mVV.setVideoPath(mVideoSource);
                    // 续播
                    if (mLastPos > 0) {
                        // The seek is issued before start so playback resumes where onPause left
                        // it.
                        mVV.seekTo(mLastPos);
                        mLastPos = 0;
                    }
                    /**
                     * 开始播放点播
                     */
                    mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;
                    // PREPARING is set before start, so a second EVENT_PLAY blocks until
                    // completion, an error or destroy.
                    mVV.start();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
        super.onConfigurationChanged(config);
    }

    // 启动视频播放页
    public static void invoke(Context context, String url) {
        // Builds an explicit intent that carries the URL under VIDEO_URL, which onCreate reads
        // back.
        final Intent intent = new Intent();
        intent.setClass(context, VideoViewPlayingActivity.class);
        intent.putExtra(VIDEO_URL, url);
        context.startActivity(intent);
    }
}
