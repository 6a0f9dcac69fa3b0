/*
 * Backs the topic-publishing editor. Each PublishEntity in entities becomes an image-with-text,
 * text-only or video-with-text row, and edits made in the rows are written back into those
 * entities. Binding an uncompressed video row while videoProcessing is set starts a
 * ConvertH264Task. In the background it converts the raw recording, deletes the raw file, marks
 * the row compressed unless cancelled and saves the whole list as the draft. Delete controls go
 * through confirm listeners that call removeEntity, which keeps at least one row and refreshes the
 * LinearList. handleActivityResult applies the picture editor's result to the row at
 * selectedIndex.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.business.club.ui.activity.PublishTopicActivity;
import com.calbedor.autoclub.common.database.DraftDao;
import com.calbedor.autoclub.common.security.StorageState;
import com.calbedor.autoclub.common.util.DebugLog;
import com.calbedor.autoclub.common.util.ImageLoader2;
import com.calbedor.autoclub.common.view.NativeImageView;
import com.calbedor.autoclub.common.view.media.videoRecorder.RecorderUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PublishAdapter extends BaseEntityAdapter {

	/**
	 * PicClickListener opens the picture editor with this code and handleActivityResult checks it.
	 */
	final int requestCode = 1000;
	/**
	 * Rows in display order. setEntities swaps in the caller's list object itself, and
	 * ConvertH264Task serializes this list into the draft.
	 */
	ArrayList<PublishEntity> entities = new ArrayList<PublishEntity>();
	/**
	 * While false, the text watchers stop copying text into entities and the text-only row stops
	 * toggling its delete icon; that row's delete button clears it before emptying its field.
	 */
	boolean editable = true;
	/**
	 * Row whose picture is being edited; -1 means none, and handleActivityResult ignores any value
	 * outside the list.
	 */
	int selectedIndex = -1;
	/**
	 * Starts true so the first bind of an uncompressed video row launches a conversion. The task
	 * sets it true again while running, and onConvertFinished decides when it turns false.
	 */
	boolean videoProcessing = true;
	private String topicId = null;
	private LinearList publishListView;
	private CompleteCallback completeCallback;
	PublishCallback editCallback;// 设置EditText的焦点改变监听事件
	/**
	 * At most one conversion is tracked; getView replaces it only after it reaches FINISHED.
	 */
	ConvertH264Task convertTask = null;
	PublishTopicActivity activity;
	public interface PublishCallback {
		void onFocusChange(View v, boolean hasFocus);
		void enableAddFace();
	}

	public interface CompleteCallback {
		/**
		 * 视频处理完成后触发
		 */
		void onComplete(long size);
	}

	/**
	 * The activity is handed to the base adapter, whose context the listeners use, and is also
	 * kept as activity for VideoPlayClickListener.
	 */
	public PublishAdapter(PublishTopicActivity context) {
		super(context);
		activity = context;
	}

	public void setEditCallback(PublishCallback callback) {
		this.editCallback = callback;
	}

	public void setCompleteCallback(CompleteCallback complete) {
		this.completeCallback = complete;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public ArrayList<PublishEntity> getEntities() {
		return entities;
	}

	public void setEntities(ArrayList<PublishEntity> entities) {
		this.entities = entities;
	}

	public void setPublishListView(LinearList publishListView) {
		this.publishListView = publishListView;
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	public void setTopicId(String tid) {
		topicId = tid;
	}

	@Override
	public View getView(final int position, View convertView) {
		View view = null;
		final PublishEntity entity = entities.get(position);
		// The layout is chosen from the entity type. A reused convertView is taken as it is, and
		// an unknown type falls to default and returns null.
		switch (entity.getType()) {
		case PublishEntity.IMAGE_TEXT:// 图片+文字
			if (convertView == null) {
				view = View.inflate(context,
						R.layout.club_publish_item_image_text, null);
			} else {
				view = convertView;
			}
			view.setTag(entity);
			view.findViewById(R.id.backLayout);
			final EditText text = (EditText) view
					.findViewById(R.id.text);
			text.setTag(entity);
			// editCallback must be set before rows are bound, since focus changes in all three row
			// types call it without a null check.
			text.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						editCallback.enableAddFace();
					}
					editCallback.onFocusChange(v, hasFocus);
				}
			});
			final NativeImageView image = (NativeImageView) view
					.findViewById(R.id.image);
			final ImageView delete = (ImageView) view.findViewById(R.id.iv_delete);
			String smallPath = entity.getSmallImg();
			String localPath = entity.getImage();
			// The thumbnail path is preferred over the full image for both the tag and the rotated
			// load; for example, img.jpg rotated twice gives the tag img.jpg2.
			if (TextUtils.isEmpty(smallPath)) {
				image.setTag(localPath + entity.getRotateCount());//图片的path值加上旋转角度作为key
			} else {
				image.setTag(smallPath + entity.getRotateCount());//图片的path值加上旋转角度作为key
			}
			if (TextUtils.isEmpty(smallPath)) {
				image.setRotateNativeImagePathForPublish(localPath, entity.getRotateCount(), 90, position, entity);
			} else {
				image.setRotateNativeImagePathForPublish(smallPath, entity.getRotateCount(), 90, position, entity);
			}
			delete.setOnClickListener(new ImageDeleteClickListener(this, entity));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);

			String imageUri = !TextUtils.isEmpty(entity.orignPath) && entity.orignPath.startsWith("http") ? entity.orignPath : "file://" + entity.getSmallImg();
			ImageLoader2.getInstance().displayImage(imageUri, image);
			image.setOnClickListener(new PicClickListener(this, position, entity));
			text.setText(entity.getContent());
			text.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {
					// Content is written only while editable, so the text-only delete path can
					// clear fields without overwriting entity content.
					if (editable)
						entity.setContent(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			text.setFilters(inputFilters);
			break;
		case PublishEntity.ONLY_TEXT:// 纯文字
			if (convertView == null) {
				view = View.inflate(context,
						R.layout.club_publish_item_only_text, null);
			} else {
				view = convertView;
			}
			final EditText text2 = (EditText) view.findViewById(R.id.text);
			text2.setTag(entity);
			text2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						editCallback.enableAddFace();
					}
					editCallback.onFocusChange(v, hasFocus);
				}
			});
			view.setTag(entity);
			text2.setText(entity.getContent());
			final ImageView delete2 = (ImageView) view.findViewById(R.id.iv_delete);
			delete2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					editable = false;
					// When other rows exist, this row is removed. As the sole row it stays and
					// only its delete icon hides, so the editor always keeps one row.
					if (entities.size() > 1) {
						text2.getText().clear();
						removeEntity(entity);
					} else {
						v.setVisibility(View.INVISIBLE);
					}
				}
			});

			text2.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {
					if (editable) {
						// The icon shows only when this is the sole row and it has text. For
						// example, typing into the one remaining blank row reveals it, and
						// clearing that text hides it again.
						if (entities.size() <= 1
								&& s.toString().length() > 0) {
							// 只有一个，并且有内容的时候显示删除
							delete2.setVisibility(View.VISIBLE);
						} else {
							delete2.setVisibility(View.INVISIBLE);
						}
						entity.setContent(s.toString());
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			text2.setFilters(inputFilters);
			break;
		case PublishEntity.VIDEO_TEXT:// 视频+文字
			if (convertView == null) {
				view = View.inflate(context,
						R.layout.club_publish_item_video_text, null);
			} else {
				view = convertView;
			}
			view.setTag(entity);
			view.findViewById(R.id.backLayout);
			final EditText textVideo = (EditText) view
					.findViewById(R.id.text);
			textVideo.setTag(entity);
			textVideo.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						// 点击文字标题，设置可输入表情
						editCallback.enableAddFace();
					}
					editCallback.onFocusChange(v, hasFocus);
				}
			});
			final NativeImageView imageVideo = (NativeImageView) view
					.findViewById(R.id.image);
			final ImageView deleteVideo = (ImageView) view.findViewById(R.id.iv_delete);

			ProgressBar loadingProgressBar = (ProgressBar) view.findViewById(R.id.video_compress_progress_anim);
			// Only one conversion runs at a time. A new task starts when none exists or the last
			// one has FINISHED, so a second uncompressed video row shows its spinner but converts
			// only on a later bind.
			if (videoProcessing && !entity.isCompressed()) {// 视频处理中，把标记为处理中的视频设成loading状态
				loadingProgressBar.setVisibility(View.VISIBLE);
				if (convertTask == null) {
					convertTask = new ConvertH264Task(
							context, position, loadingProgressBar);
					// The single parameter passed here is not read by convertVideo.
					convertTask.execute(new String[]{""});
				} else if (convertTask.getStatus() == AsyncTask.Status.FINISHED) {
					convertTask = new ConvertH264Task(
							context, position, loadingProgressBar);
					convertTask.execute(new String[]{""});
				}
			} else {
				loadingProgressBar.setVisibility(View.GONE);
			}
			// This tag is overwritten just below by the thumbnail-or-image choice.
			imageVideo.setTag(entity.getImage() + entity.getRotateCount());//图片的path值加上旋转角度作为key
			smallPath = entity.getSmallImg();
			localPath = entity.getImage();
			if (TextUtils.isEmpty(smallPath)) {
				imageVideo.setTag(localPath + entity.getRotateCount());//图片的path值加上旋转角度作为key
			} else {
				imageVideo.setTag(smallPath + entity.getRotateCount());//图片的path值加上旋转角度作为key
			}
			if (TextUtils.isEmpty(smallPath)) {
				imageVideo.setRotateNativeImagePathForPublish(localPath, entity.getRotateCount(), 90, position, entity);
			} else {
				imageVideo.setRotateNativeImagePathForPublish(smallPath, entity.getRotateCount(), 90, position, entity);
			}
			deleteVideo.setOnClickListener(new PublishDeleteListener(this, entity));
			imageVideo.setOnClickListener(new VideoPlayClickListener(this, entity));
			textVideo.setText(entity.getContent());
			// Edits are copied into the entity under the same editable rule as the other rows.
			textVideo.addTextChangedListener(new PublishTextWatcher(this, entity));
			textVideo.setFilters(inputFilters);

			break;

		default:
			break;
		}

		return view;
	}

	/**
	 * Removing the last row adds a blank text row, so the list is never empty; for example,
	 * deleting the only image row leaves one empty text row. Each call removes only the first
	 * matching reference.
	 */
	void removeEntity(PublishEntity entity) {
		entities.remove(entity);
		if (entities.isEmpty()) {
			PublishEntity blankEntity = new PublishEntity();
			blankEntity.setType(PublishEntity.ONLY_TEXT);
			entities.add(blankEntity);
		}
		// publishListView must be set before any removal; otherwise this line throws
		// NullPointerException.
		publishListView.updateViews();
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the picture editor's request code with RESULT_OK is handled; a cancelled result or
		// any other request leaves the rows untouched.
		if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
			if (selectedIndex >= 0 && selectedIndex < entities.size()) {
				// The url, urlWidth, urlHeight and smallUrl extras are read from the result;
				// missing sizes default to 0.
				String absolutePath = data
						.getStringExtra("url");
				int absoluteWidth = data.getIntExtra("urlWidth", 0);
				int absoluteHeight = data.getIntExtra("urlHeight", 0);
				String smallPath = data
						.getStringExtra("smallUrl");
				entities.get(selectedIndex).setImage(absolutePath);
				entities.get(selectedIndex).setHeight(absoluteHeight);
				entities.get(selectedIndex).setWidth(absoluteWidth);
				entities.get(selectedIndex).setSmallImg(smallPath);

				if (publishListView != null) {
					// Assumes the LinearList child at selectedIndex is the row for that entity.
					// The tag ends in 0 because the new image is loaded without rotation.
					View childAt = publishListView.getChildAt(selectedIndex);
					NativeImageView imageView = (NativeImageView) childAt.findViewById(R.id.image);
					imageView.setTag(absolutePath + 0);
					imageView.setImageResource(R.drawable.logo_80_80);
					imageView.setRotateNativeImagePathForPublish(absolutePath, 0, 90, selectedIndex, entities.get(selectedIndex));
				}

			}
		}
	}

	/**
	 * 设置视频处理完成后是否通知发布话题
	 *
	 * @param isSend 是否在处理完成后发布
	 */
	public void setSendAfterConvert(boolean isSend) {
		// Without a task the call does nothing; the flag is read when the task finishes.
		if (convertTask != null) {
			convertTask.setNotifyComplete(isSend);
		}
	}

	/**
	 * 判断已被删除的视频是否仍在处理中
	 */
	public boolean isConvertRunning() {
		return convertTask != null
				&& convertTask.isCancelledByUser()
				&& convertTask.getStatus() == AsyncTask.Status.RUNNING;
	}

	/**
	 * 判断是否在视频处理完成后立即发布话题
	 */
	public boolean isSendingTopic() {
		if (convertTask != null) {
			DebugLog.debugWithTag("LIUHP", "mH264Task.IsSendTopic():"
					+ convertTask.isNotifyComplete() +
					"mH264Task.getStatus()= "
					+ (convertTask.getStatus() == AsyncTask.Status.RUNNING));
		}
		return convertTask != null
				&& convertTask.isNotifyComplete()
				&& convertTask.getStatus() == AsyncTask.Status.RUNNING;
	}

	/**
	 * 转码任务，完成后更改数据结构中标志位、删除原始文件
	 */
	class ConvertH264Task extends AsyncTask<String, Integer, Void> {
		private static final String TAG = "convertH264Task";

		/**
		 * Set on the UI thread by DeleteConfirmListener, then read on the worker thread at
		 * reportConvertResult and again in onConvertFinished.
		 */
		private boolean cancelled = false;
		/**
		 * When true, a finish that is neither cancelled nor failed reports videoSize to
		 * completeCallback.
		 */
		private boolean notifyComplete = false;
		/**
		 * Set when conversion or the draft save throws, which blocks the completion report.
		 */
		private boolean failed = false;
		/**
		 * Length of the converted file; File.length gives 0 if the file does not exist.
		 */
		private long videoSize = 0;
		private PublishEntity entity;
		private int entityIndex;
		private Context context;
		private String rawPath;
		private String videoPath;
		private String rawVideoPath;
		private ProgressBar progressBar;

		@Override
		public Void doInBackground(String... params) {
			// Runs on the worker thread; onPostExecute then runs onConvertFinished on the UI
			// thread.
			return convertVideo(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			onConvertFinished(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			onProgress(values);
		}

		public ConvertH264Task(Context c, int entityIndex, ProgressBar progressBar) {
			this.context = c;
			this.entityIndex = entityIndex;
			// The entity is captured now, so later changes to the list do not change which row is
			// converted; entityIndex must be valid at this point.
			this.entity = entities.get(entityIndex);
			this.progressBar = progressBar;
		}

		public void setCancelledByUser(boolean cancelled) {
			this.cancelled = cancelled;
		}

		public boolean isCancelledByUser() {
			return this.cancelled;
		}

		public void setNotifyComplete(boolean isComplete) {
			this.notifyComplete = isComplete;
		}

		public boolean isNotifyComplete() {
			return this.notifyComplete;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		protected void onProgress(Integer... values) {
		}

		/**
		 * 转码任务
		 */
		public Void convertVideo(String... params) {
			DebugLog.debugWithTag(TAG, "convert h264 time:start");
			videoProcessing = true;
			try {
				if (entity != null) {
					StorageState.ready = true; //标记正在转码
					rawPath = entity.getRawVideoDir();
					videoPath = entity.getVideoDir();
					long startTime = System.currentTimeMillis();
					// Reads rawPath and writes videoPath. The raw file is deleted only if this
					// returns without throwing.
					RecorderUtil.convertH264Video(context, rawPath, videoPath);
					DebugLog.debugWithTag(TAG, "convert h264 time:" + (System.currentTimeMillis() - startTime) / 1000);
					File videoFile = new File(videoPath);
					videoSize = videoFile.length();
					if (!TextUtils.isEmpty(rawPath)) {
						new File(rawPath).delete();// 删除原始视频文件
					}
					// Runs on the worker thread, so the compressed flag and draft save are done
					// before onConvertFinished.
					reportConvertResult(topicId, entityIndex, cancelled);
				}
			} catch (Exception e) {
				// Any exception from conversion or the draft save lands here, skipping whatever
				// steps remained, such as deleting the raw file.
				StorageState.ready = false; //取消转码标记
				failed = true;
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * 转码完成，通知到上层结果
		 *
		 * @param result
		 */
		protected void onConvertFinished(Void result) {
			StorageState.ready = false; //所有逻辑执行完毕后取消标记
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE); // 去掉正在压缩的视频动画
			}
			// A cancelled task deletes its own output, since the row is gone, and leaves
			// processing true. With notifyComplete, processing is cleared only when a callback
			// exists; a failed conversion reports nothing and clears it.
			if (cancelled) {
				videoProcessing = true;
				// 视频已被用户删除，删除转码生成的文件
				File videoFile = new File(videoPath);
				videoFile.delete();
			} else if (notifyComplete && !failed) {
				if (completeCallback != null) {
					completeCallback.onComplete(videoSize);
					// 可以视频上传了！
					videoProcessing = false;
				}
			} else {
				videoProcessing = false;
			}
			super.onPostExecute(result);
		}

		/**
		 * 保存草稿内容，未被取消时标记视频已压缩并更新视频大小
		 *
		 * @param cancelled 是否已被用户取消
		 */
		private void reportConvertResult(String topicId, int entityIndex, boolean cancelled) {
			// Uses the row captured at construction, since rows may have been added or removed
			// meanwhile. It is marked compressed only if not cancelled and the row is type 3, and
			// the whole list is then saved as the draft.
			DraftDao dao = DraftDao.getInstance();
			Gson gson = new Gson();
			String contentStr = "";
			try {
				if (!cancelled) {
					PublishEntity tempEntity = entity;
					DebugLog.debugWithTag(TAG, "videoEntity type:" + tempEntity.getType());
					if (tempEntity.getType() == PublishEntity.VIDEO_TEXT) {
						String videoPath = tempEntity.getVideoDir();
						if (!TextUtils.isEmpty(videoPath)) {
							File videoFile = new File(videoPath);
							if (videoFile.exists()) {
								tempEntity.setVideoSize(videoFile.length());
							}
						}
						tempEntity.setCompressed(true);
					}
				}
				// Gson writes every row, so the draft holds all current text and paths, not just
				// this video.
				contentStr = gson.toJson(entities);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
			// The draft is written for cancelled tasks too, keyed by topicId and the current
			// user's id.
			dao.updateDraftContent(topicId, contentStr, MyApplication.getInstance2().getOwnerInfo().getUserId());
		}

	}

	/**
	 * 通过序列化深拷贝列表
	 */
	public List copyList(List src) throws IOException,
			ClassNotFoundException {
		// Deep-copies through a Java serialization round trip. Every element must be Serializable;
		// otherwise writeObject throws NotSerializableException, which is an IOException.
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(byteOut);
		out.writeObject(src);
		ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut
				.toByteArray());
		ObjectInputStream in = new ObjectInputStream(byteIn);
		return (List) in.readObject();
	}

	/**
	 * The filter returns an empty string, rejecting the insertion, only when source equals the
	 * one-space string. Any other source returns null, which keeps it as it is.
	 */
	InputFilter[] inputFilters = new InputFilter[]{
			new InputFilter() {
				@Override
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
					if (source.equals(" ")) {
						return "";
					}
					return null;
				}
			}
	};
}
