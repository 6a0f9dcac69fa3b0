/*
 * Previews the camera on a SurfaceView and records one MP4 clip with MediaRecorder. The surface
 * callbacks open and close the camera, and the record button switches between startRecording and
 * stopRecording. These share the camera, recorder, videoPath and startTime fields. While
 * recording, a Handler ticker refreshes the progress bar and seconds label every 200 ms. Recording
 * stops on a second tap or when the recorder reports its maximum duration. Finish returns the clip
 * path, its measured length and a poster; delete drops the clip and resets the display.
 */
package com.calbedor.autoclub.business.club.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.util.StorageUtils2;
import com.calbedor.autoclub.common.view.BaseFragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records one video with the camera, up to the configured length. Finishing returns videoTime (ms),
 * videoPoster (a jpg of the first frame) and localVideoPath to the caller.
 */
public class VideoRecorderActivity extends BaseFragmentActivity implements View.OnClickListener, SurfaceHolder.Callback {
	private static final String KEY_WIDTH = "video_width";
	private static final String KEY_HEIGHT = "video_height";
	private static final String KEY_MAX_SECOND = "max_second";

	private SurfaceHolder holder;
	private Camera camera;
	/**
	 * Passed to Camera.open; the switch button flips it with 1 - cameraId, so only cameras 0 and 1
	 * are ever used.
	 */
	private int cameraId = 0;
	/**
	 * Non-null exactly while a recording runs, so onClick and stopRecording use it as the
	 * recording flag.
	 */
	private MediaRecorder recorder;
	private ProgressBar progressBar;
	private TextView timeView;
	private int videoWidth;
	private int videoHeight;
	private int maxSecond;
	/**
	 * Null whenever no finished clip is kept; the finish button then does nothing.
	 */
	private String videoPath;
	private long startTime;
	/**
	 * Milliseconds from start to a successful stop; 0 after deleteVideo.
	 */
	private long videoTime;
	private Handler handler = new Handler();

	public static void invoke(Activity activity, int requestCode, int width, int height, int maxSecond) {
		Intent intent = new Intent(activity, VideoRecorderActivity.class);
		intent.putExtra(KEY_WIDTH, width);
		intent.putExtra(KEY_HEIGHT, height);
		intent.putExtra(KEY_MAX_SECOND, maxSecond);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_recorder_disp);
		// Missing extras fall back to 480x480 and 10 seconds.
		videoWidth = getIntent().getIntExtra(KEY_WIDTH, 480);
		videoHeight = getIntent().getIntExtra(KEY_HEIGHT, 480);
		maxSecond = getIntent().getIntExtra(KEY_MAX_SECOND, 10);
		progressBar = (ProgressBar) findViewById(R.id.video_recorder_progress);
		// The bar counts milliseconds, so 10 seconds gives a max of 10000, the same unit the
		// ticker sets.
		progressBar.setMax(maxSecond * 1000);
		timeView = (TextView) findViewById(R.id.tv_video_recorder_time);
		holder = ((SurfaceView) findViewById(R.id.video_recorder_content)).getHolder();
		// The camera opens only in surfaceCreated, because the preview needs a ready surface.
		holder.addCallback(this);
		int[] ids = { R.id.video_recorder_close, R.id.video_recorder_camera, R.id.video_recorder_record,
				R.id.video_recorder_delete, R.id.video_recorder_finish };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_recorder_close:
			finish();
			break;
		case R.id.video_recorder_camera:
			// Switching is refused while recording because the recorder holds the unlocked camera.
			// Otherwise the old camera is released and the new id opens on the same surface.
			if (recorder == null && Camera.getNumberOfCameras() > 1) {
				cameraId = 1 - cameraId;
				closeCamera();
				openCamera();
			}
			break;
		case R.id.video_recorder_record:
			if (recorder == null) {
				startRecording();
			} else {
				stopRecording();
			}
			break;
		case R.id.video_recorder_delete:
			// Stopping first closes the file before it is deleted; stopRecording returns at once
			// when nothing records.
			stopRecording();
			deleteVideo();
			break;
		case R.id.video_recorder_finish:
			stopRecording();
			// After the stop, videoPath is null if nothing was recorded or the stop failed, and
			// the screen stays open.
			if (videoPath != null) {
				Intent data = new Intent();
				data.putExtra("videoTime", videoTime);
				// savePoster can return null, so this extra may be null.
				data.putExtra("videoPoster", savePoster());
				data.putExtra("localVideoPath", videoPath);
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		default:
			break;
		}
	}

	private void startRecording() {
		// Any earlier clip is deleted first, so at most one clip exists at a time.
		deleteVideo();
		File dir = StorageUtils2.StorageDirs.getVideoTempDir();
		// With no open camera or no storage dir, nothing starts and recorder stays null.
		if (camera == null || dir == null) {
			return;
		}
		// The name is the current millisecond count; savePoster later reuses that stem with .jpg.
		videoPath = new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
		// MediaRecorder can use the camera only after unlock; releaseRecorder locks it again.
		camera.unlock();
		recorder = new MediaRecorder();
		recorder.setCamera(camera);
		// MediaRecorder needs this order: sources, then output format, then size, encoders and
		// output file, then prepare and start. Calls out of order throw IllegalStateException.
		recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setVideoSize(videoWidth, videoHeight);
		recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setOutputFile(videoPath);
		// The same millisecond cap as the progress bar. On reaching it, the info listener runs
		// stopRecording, which stops and releases the recorder like a manual stop.
		recorder.setMaxDuration(maxSecond * 1000);
		recorder.setPreviewDisplay(holder.getSurface());
		recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
			@Override
			public void onInfo(MediaRecorder mr, int what, int extra) {
				if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
					stopRecording();
				}
			}
		});
		try {
			recorder.prepare();
			recorder.start();
			startTime = System.currentTimeMillis();
			handler.post(ticker);
		} catch (Exception e) {
			e.printStackTrace();
			releaseRecorder();
			videoPath = null;
		}
	}

	/**
	 * Reschedules itself every 200 ms until stopRecording removes it. For example, 3450 ms elapsed
	 * sets progress 3450 and shows 3".
	 */
	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			long elapsed = System.currentTimeMillis() - startTime;
			progressBar.setProgress((int) elapsed);
			timeView.setText(String.valueOf(elapsed / 1000) + "\"");
			handler.postDelayed(this, 200);
		}
	};

	private void stopRecording() {
		if (recorder == null) {
			return;
		}
		// Removing the ticker first means no update runs after recording ends.
		handler.removeCallbacks(ticker);
		try {
			recorder.stop();
			videoTime = System.currentTimeMillis() - startTime;
		} catch (RuntimeException e) {
			e.printStackTrace();
			new File(videoPath).delete();
			videoPath = null;
		}
		// Runs on both paths, so recorder is null and the camera relocked afterwards.
		releaseRecorder();
	}

	/**
	 * Expects a non-null recorder; every caller has checked this. Relocking gives the camera back
	 * to this activity for preview or closing.
	 */
	private void releaseRecorder() {
		recorder.release();
		recorder = null;
		if (camera != null) {
			camera.lock();
		}
	}

	/**
	 * Resets the time and display even when no clip exists.
	 */
	private void deleteVideo() {
		if (videoPath != null) {
			new File(videoPath).delete();
			videoPath = null;
		}
		videoTime = 0;
		progressBar.setProgress(0);
		timeView.setText("");
	}

	/**
	 * The poster is the first frame, saved as a jpg; null when no frame can be read.
	 */
	private String savePoster() {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
		File dir = StorageUtils2.StorageDirs.getVideoPicDir();
		if (bitmap == null || dir == null) {
			return null;
		}
		// The poster name mirrors the clip, so 123.mp4 becomes 123.jpg in the picture dir.
		File poster = new File(dir, new File(videoPath).getName().replace(".mp4", ".jpg"));
		try {
			FileOutputStream out = new FileOutputStream(poster);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return poster.getAbsolutePath();
	}

	private void openCamera() {
		try {
			camera = Camera.open(cameraId);
			// Rotates the preview 90 degrees for portrait display.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			// Releases a partly opened camera and leaves camera null, so startRecording later
			// returns early.
			closeCamera();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The recorder uses the camera, so recording is stopped before the camera is released.
		stopRecording();
		closeCamera();
	}
}
