/*
 * Shows a private-letter conversation with one friend. Pages of up to 20 letters are fetched
 * through PrivateLetterMessageListRequest, and convertLetters turns each letter into display rows:
 * text first, then one row per image. loadMessages and loadOlderMessages leave their rows in
 * messageList and messageResponse; updateMessageList and appendNewMessages then consume and clear
 * those two fields. A Timer starts a PrivateLetterRefreshTask every five seconds. Outgoing
 * messages are first added as local rows in the sending state, recorded in sendingMessages, and
 * then handed to SendPrivateLetterTask or UploadImageTask. After each list change,
 * saveResultAndReturn returns the updated conversation summary to the caller.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.ui.view.RefreshFrameLayout;
import com.calbedor.autoclub.business.user.privateletter.PrivateLetterMessageListEntity.PrivateLetter;
import com.calbedor.autoclub.business.user.privateletter.PrivateLetterMessageListEntity.PrivateLetterUser;
import com.calbedor.autoclub.business.user.ui.view.ExpressViewPager;
import com.calbedor.autoclub.common.analytics.StatsReporter;
import com.calbedor.autoclub.common.analytics.UmengTracker;
import com.calbedor.autoclub.common.database.AppPrefs;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.image.NetworkUtils;
import com.calbedor.autoclub.common.image.StorageUtil;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AutoLoadHistoryListView;
import com.calbedor.autoclub.common.view.BaseFragmentActivity;
import com.calbedor.autoclub.common.view.CirclePageIndicator;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class PrivateLetterMessageActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Passed as the page name to StatsReporter.recordPageStart in onCreate.
	 */
	public static final String SESSION_FRAGMENT_NAME = "PrivateLetterSessionFragment";
	/**
	 * Intent extra that carries the PrivateLetterUserEntity in; saveResultAndReturn uses the same
	 * literal string when it sends the entity back.
	 */
	public static final String LETTER_INFO_KEY="letterinfo";
	
	private ImageView backButton;
	private TextView titleView;
	private TextView reloadView;
	
	private RefreshFrameLayout refreshLayout;
	AutoLoadHistoryListView listView;
	private AHErrorLayout errorLayout;
	private ImageView expressionButton;
	private CirclePageIndicator facePageIndicator;
	private ImageView moreButton;
	TextView sendButton;
	EditText messageEdit;
	private ExpressViewPager expressionPager;
	private LinearLayout cameraLayout;
	private LinearLayout photoLayout;
	
	RelativeLayout expressionLayout;
	LinearLayout actionMoreLayout;
	PrivateLetterMessageAdapter messageAdapter;
	
	private int userId;
	private int friendId;
	/**
	 * Where the camera app is told to write its photo. onSaveInstanceState keeps it so it survives
	 * if the activity is recreated while the camera is open.
	 */
	String cameraImagePath;
	/**
	 * Response of the last page request; null means the request failed or its result has already
	 * been consumed by updateMessageList.
	 */
	PrivateLetterMessageListEntity messageResponse = null;
	/**
	 * Rows converted from the last loaded page, waiting for updateMessageList or
	 * appendNewMessages, which clear it after use.
	 */
	private List<PrivateLetterMessageEntity> messageList = new ArrayList<PrivateLetterMessageEntity>();
	/**
	 * Runs the polling task on its own background thread until onDestroy cancels it.
	 */
	private Timer refreshTimer = new Timer();
	/**
	 * loadMessages(true) posts message 0 here.
	 */
	Handler uiHandler = new PrivateLetterMessageHandler(this);
	/**
	 * Local rows being sent, keyed by the millisecond timestamp string that createLocalMessage
	 * also stores as the row's key.
	 */
	Map<String, PrivateLetterMessageEntity> sendingMessages = new HashMap<String, PrivateLetterMessageEntity>();
	private PrivateLetterUserEntity privateLetterUser;
	/**
	 * Set only when a response lists exactly two users. convertLetters, createLocalMessage and
	 * sendMessage dereference these two fields.
	 */
	PrivateLetterUser selfUser = null;
	PrivateLetterUser friendUser = null;
	int REQUEST_CAMERA = 1;
	int REQUEST_PHOTO = 2;
	/**
	 * When false, the send button shows a 300-character-limit toast instead of sending.
	 */
	boolean canSend = true;
	/**
	 * Read by updateEmptyState to choose between hiding the error layout and offering a reload.
	 */
	boolean loadSuccess = true;
	private InputFilter[] inputFilters = {new PrivateLetterInputFilter(this)};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera output path so a photo taken before recreation can still be found in
		// onActivityResult.
		if(savedInstanceState != null) {
			cameraImagePath = savedInstanceState.getString("cameraImagePath");
		}
		
		privateLetterUser = (PrivateLetterUserEntity)getIntent().getSerializableExtra(LETTER_INFO_KEY);
		// Removes this friend's unread count from the stored totals, but only if the overall total
		// can cover it. Example: total 5, letters 3, friend 2 gives total 3 and letters 1; with a
		// total of 1 nothing changes.
		if(privateLetterUser != null) {
			friendId = privateLetterUser.getFriendId();
			int friendUnreadCount = privateLetterUser.getUnRead();
			int totalUnreadCount = AppPrefs.getAllMsgCount();
			int privateLetterUnreadCount = AppPrefs.getLetterMsgCount();
			if (totalUnreadCount >= friendUnreadCount) {
				AppPrefs.setAllMsgCount(totalUnreadCount - friendUnreadCount);
				AppPrefs.setLetterMsgCount(privateLetterUnreadCount - friendUnreadCount);
			}
		}
		userId = MyApplication.getInstance().getOwner().getUserId();
		openThreadInActivity = true;
		
		// Translucent status bar only from API 19 upward, where the flag exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
		this.setContentView(R.layout.user_private_letter_message);
		
		// initViews must run first because initListeners uses the views it looks up.
		initViews();
		initListeners();

		StatsReporter.recordPageStart(this, "chezhu_message_detail_page_pv", SESSION_FRAGMENT_NAME);
		UmengTracker.trackEventWithParam("v101_userCenter_letter", "个人中心-私信会话列表");
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		reloadView = (TextView)findViewById(R.id.reload_data);
		errorLayout = (AHErrorLayout)findViewById(R.id.user_private_letter_list_fragment_errorlayout);
		refreshLayout = (RefreshFrameLayout)findViewById(R.id.private_letter_message_refreshlayout);
		listView = (AutoLoadHistoryListView)findViewById(R.id.private_letter_message_listview);
		expressionButton = (ImageView)findViewById(R.id.img_expression);
		facePageIndicator = (CirclePageIndicator)findViewById(R.id.cpi_face_viewpager);
		moreButton = (ImageView)findViewById(R.id.img_more);
		sendButton = (TextView)findViewById(R.id.tv_sendmsg);
		messageEdit = (EditText)findViewById(R.id.edt_msg);
		expressionPager = (ExpressViewPager)findViewById(R.id.vp_bq);
		expressionLayout = (RelativeLayout)findViewById(R.id.layout_bq);
		actionMoreLayout = (LinearLayout)findViewById(R.id.layout_action_more);
		cameraLayout = (LinearLayout)findViewById(R.id.layout_camera);
		photoLayout = (LinearLayout)findViewById(R.id.layout_photo);
		backButton = (ImageView) findViewById(R.id.btn_back);
	}
	
	private void initListeners() {
		backButton.setOnClickListener(this);
		reloadView.setOnClickListener(this);
		expressionButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		// The send button starts out not clickable.
		sendButton.setClickable(false);
		messageEdit.setOnClickListener(this);
		cameraLayout.setOnClickListener(this);
		photoLayout.setOnClickListener(this);
		
		// When the friend name is made only of digits, a fixed title is shown instead of the name.
		titleView.setText(TextUtils.isDigitsOnly(privateLetterUser.getFriendName()) ? "发送消息" : privateLetterUser.getFriendName());
		facePageIndicator.setViewPager(expressionPager);
		
		messageAdapter = new PrivateLetterMessageAdapter(PrivateLetterMessageActivity.this);
		listView.setAdapter(messageAdapter);
		errorLayout.setErrorType(2);
		errorLayout.setOnLayoutClickListener(new PrivateLetterMessageReloadListener(this)); 
		
		// Pull-to-refresh is turned off, though its listener is still wired.
		refreshLayout.setRefreshEnable(false);
        refreshLayout.setRefreshListener(listView, new PrivateLetterRefreshListener(this));
        
        // Older history is fetched through the list's load-more listener, which is expected to
        // call loadOlderMessages.
        listView.setIsOpenThread(true);
        listView.setLoadMoreListener(new PrivateLetterHistoryLoadListener(this));
        listView.setOnItemClickListener(new PrivateLetterImageClickListener(this));
		listView.setOnItemLongClickListener(new PrivateLetterLongClickListener(this));
		listView.setOnTouchListener(new PrivateLetterTouchListener(this));
		messageEdit.setFilters(inputFilters);
		messageEdit.addTextChangedListener(new PrivateLetterInputWatcher(this));
		messageEdit.setOnEditorActionListener(new PrivateLetterEditorActionListener(this));
		expressionPager.setExpressListener(new PrivateLetterExpressListener(this));
		// Polling starts only after the adapter and views exist, since the refresh path writes to
		// them.
		startRefreshTimer();
	}
	
	final void hideExpression() {
		expressionLayout.setVisibility(View.GONE);
	}

	final void hideActionMore() {
		actionMoreLayout.setVisibility(View.GONE);
	}

	/**
	 * Needs messageEdit's window token, so it only works after initViews.
	 */
	final void hideKeyBoard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cameraImagePath", cameraImagePath);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Stops further polls; otherwise the timer thread would keep running tasks that hold this
		// activity.
		refreshTimer.cancel();
	}
	
	@Override
	public void loadData() throws ApiException {
		// Passes false so no handler message is posted; the rows wait in messageList for fillUI.
		loadMessages(false);
	}
	
	@Override
	public void fillUI() {
		super.fillUI();
		
		// The empty-state check must come after the insert, because it reads the adapter count.
		updateMessageList();
		updateEmptyState();
	}
	
	void loadMessages(boolean fillUI) {
		// Reset first so that a thrown ApiException leaves messageResponse null.
		messageResponse = null;
		try {
			// Loads page 1 of 20 with both trailing arguments 0; loadOlderMessages instead passes
			// the oldest letter id and 1.
			PrivateLetterMessageListRequest request = new PrivateLetterMessageListRequest(this, 1, 20, friendId, 0, 0);
			messageResponse = request.loadMessages();
		} catch (ApiException e) {
			e.printStackTrace();
			loadSuccess = false;
		}
		// Cleared before the success check, so a failed request leaves no stale rows.
		messageList.clear();

		// A return code of 0 counts as success; any other code, or no response, sets loadSuccess
		// to false.
		if(messageResponse != null && messageResponse.getReturncode() == 0) {
			loadSuccess = true;
			ArrayList<PrivateLetterUser> privateLetterUsers = messageResponse.getResult().getUserlist();
			// Decides which of the two users is the owner by comparing the first entry with the
			// logged-in user id. If the list does not hold exactly two users, the previous
			// selfUser and friendUser stay.
			if(privateLetterUsers != null && privateLetterUsers.size() == 2) {
				if(privateLetterUsers.get(0).getUserid() == MyApplication.getInstance().getOwner().getUserId()) {
					selfUser = privateLetterUsers.get(0);
					friendUser = privateLetterUsers.get(1);
				} else {
					selfUser = privateLetterUsers.get(1);
					friendUser = privateLetterUsers.get(0);
				}
			}
			
			messageList = convertLetters(messageResponse.getResult().getList());
			if(fillUI) {
				// Only the polling path asks for this message; the initial load leaves the UI
				// update to fillUI.
				uiHandler.sendEmptyMessage(0);
			}
		} else {
			loadSuccess = false;
		}
	}
	
	final void loadOlderMessages() {
		int lastLetterId = 0;
		int type = 0;
		// Row 0 of the adapter is the oldest shown, so its letter id becomes the cursor with type
		// 1. With an empty adapter the request is the same as the first page.
		if (messageAdapter.getCount() > 0) {
			lastLetterId = messageAdapter.getEntity(0).getLetterid();
			type = 1;
		}
		
		messageResponse = null;
		try {
			PrivateLetterMessageListRequest request = new PrivateLetterMessageListRequest(this, 1, 20, friendId, lastLetterId, type);
			messageResponse = request.loadMessages();
		} catch (ApiException e) {
			// Unlike loadMessages, a failure here does not change loadSuccess.
			e.printStackTrace();
		}
		messageList.clear();

		if(messageResponse != null && messageResponse.getReturncode() == 0) {
			ArrayList<PrivateLetterUser> privateLetterUsers = messageResponse.getResult().getUserlist();
			if(privateLetterUsers != null && privateLetterUsers.size() == 2) {
				if(privateLetterUsers.get(0).getUserid() == MyApplication.getInstance().getOwner().getUserId()) {
					selfUser = privateLetterUsers.get(0);
					friendUser = privateLetterUsers.get(1);
				} else {
					selfUser = privateLetterUsers.get(1);
					friendUser = privateLetterUsers.get(0);
				}
			}
			
			messageList = convertLetters(messageResponse.getResult().getList());
		}
	}
	
	private List<PrivateLetterMessageEntity> convertLetters(List<PrivateLetter> letters) {
		List<PrivateLetterMessageEntity> messages = new ArrayList<PrivateLetterMessageEntity>();
		PrivateLetterMessageEntity letterMessageEntity;
		if (letters != null) {
			// Reverses the response's list in place before conversion, so the rows come out in the
			// reverse of server order.
			Collections.reverse(letters);
			for(int j=0; j<letters.size(); j++) {
				PrivateLetter letter = letters.get(j);
				// Text-only letters give one text row. Example: a letter with content and two
				// images gives three rows (text, image, image), all with the same letter id.
				if(letter.getImageList() == null && !TextUtils.isEmpty(letter.getContent())) {
					letterMessageEntity = new PrivateLetterMessageEntity();
					// Relies on selfUser and friendUser having been set from the same response.
					letterMessageEntity.setSelf(letter.getUserid() == selfUser.getUserid());
					letterMessageEntity.setUserid(letter.getUserid());
					letterMessageEntity.setUsername(letterMessageEntity.isSelf() ? selfUser.getUsername() : friendUser.getUsername());
					letterMessageEntity.setUserphoto(letterMessageEntity.isSelf() ? selfUser.getUserphoto() : friendUser.getUserphoto());
					letterMessageEntity.setContent(letter.getContent());
					letterMessageEntity.setLastpostdate(letter.getLastpostdate());
					letterMessageEntity.setLetterid(letter.getLetterid());
					letterMessageEntity.setMessagetype(PrivateLetterMessageEntity.message_type_text);
					messages.add(letterMessageEntity);
				} else if(TextUtils.isEmpty(letter.getContent()) && letter.getImageList() != null) {
					// Each image becomes its own row with the letter's id and date, so a letter
					// with three images gives three rows.
					for(int i=0; i<letter.getImageList().size(); i++) {
						letterMessageEntity = new PrivateLetterMessageEntity();
						letterMessageEntity.setSelf(letter.getUserid() == selfUser.getUserid());
						letterMessageEntity.setUserid(letter.getUserid());
						letterMessageEntity.setUsername(letterMessageEntity.isSelf() ? selfUser.getUsername() : friendUser.getUsername());
						letterMessageEntity.setUserphoto(letterMessageEntity.isSelf() ? selfUser.getUserphoto() : friendUser.getUserphoto());
						letterMessageEntity.setImageNetUrl(letter.getImageList().get(i).getImageUrl());
						letterMessageEntity.setLastpostdate(letter.getLastpostdate());
						letterMessageEntity.setLetterid(letter.getLetterid());
						letterMessageEntity.setMessagetype(PrivateLetterMessageEntity.message_type_image);
						messages.add(letterMessageEntity);
					}
				} else {
					// Letter with both text and images: one text entry followed by one entry per image
					letterMessageEntity = new PrivateLetterMessageEntity();
					letterMessageEntity.setSelf(letter.getUserid() == selfUser.getUserid());
					letterMessageEntity.setUserid(letter.getUserid());
					letterMessageEntity.setUsername(letterMessageEntity.isSelf() ? selfUser.getUsername() : friendUser.getUsername());
					letterMessageEntity.setUserphoto(letterMessageEntity.isSelf() ? selfUser.getUserphoto() : friendUser.getUserphoto());
					letterMessageEntity.setContent(letter.getContent());
					letterMessageEntity.setLastpostdate(letter.getLastpostdate());
					letterMessageEntity.setLetterid(letter.getLetterid());
					letterMessageEntity.setMessagetype(PrivateLetterMessageEntity.message_type_text);
					messages.add(letterMessageEntity);

					for(int i=0; i<letter.getImageList().size(); i++) {
						letterMessageEntity = new PrivateLetterMessageEntity();
						letterMessageEntity.setSelf(letter.getUserid() == selfUser.getUserid());
						letterMessageEntity.setUserid(letter.getUserid());
						letterMessageEntity.setUsername(letterMessageEntity.isSelf() ? selfUser.getUsername() : friendUser.getUsername());
						letterMessageEntity.setUserphoto(letterMessageEntity.isSelf() ? selfUser.getUserphoto() : friendUser.getUserphoto());
						letterMessageEntity.setImageNetUrl(letter.getImageList().get(i).getImageUrl());
						letterMessageEntity.setLastpostdate(letter.getLastpostdate());
						letterMessageEntity.setLetterid(letter.getLetterid());
						letterMessageEntity.setMessagetype(PrivateLetterMessageEntity.message_type_image);
						messages.add(letterMessageEntity);
					}
				}
			}
		}
		return messages;
	}

	// Polls for new messages every five seconds
	private void startRefreshTimer() {
		// The first run comes 5000 ms after scheduling, and each later run follows 5000 ms after
		// the previous one.
		refreshTimer.schedule(new PrivateLetterRefreshTask(this), 5000, 5000);
	}

	/**
	 * Appends to the bottom only those polled rows that are newer than the newest confirmed row in
	 * the adapter. If the adapter is empty, nothing is appended and messageList is left as it is.
	 */
	final void appendNewMessages() {
		PrivateLetterMessageEntity lastMessage = null;
		List<PrivateLetterMessageEntity> addMessages = new ArrayList<PrivateLetterMessageEntity>();
		if(messageList.size()!=0){
			if(messageAdapter.getCount() > 0) {
				// Scans from the bottom and skips local rows, whose letter id stays 0 because
				// createLocalMessage never sets it.
				for(int i=messageAdapter.getCount()-1; i>-1; i--) {
					PrivateLetterMessageEntity tempMessage = messageAdapter.getEntity(i);
					if(tempMessage.getLetterid() != 0) {
						lastMessage = tempMessage;
						break;
					}
				}
				for(int i=0; i<messageList.size(); i++) {
					PrivateLetterMessageEntity tempMessage = messageList.get(i);
					// Example: newest confirmed id 120 and polled ids 118, 120, 121, 121 add only
					// the two rows of letter 121. With no confirmed row, every polled row is
					// added.
					if(lastMessage == null || tempMessage.getLetterid() > lastMessage.getLetterid()) {
						addMessages.add(tempMessage);
					}
				}
				messageList.clear();
			}
		}

		if(addMessages.size() > 0) {
			// Measured before adding, so the list follows new rows only when the user was already
			// viewing the last row.
			boolean stickToBottom = (listView.getLastVisiblePosition() == messageAdapter.getCount() - 1);
			messageAdapter.getEntities().addAll(messageAdapter.getEntities().size(), addMessages);
			messageAdapter.notifyDataSetChanged();
			
			if(stickToBottom) {
				listView.setSelection(messageAdapter.getCount());
			}
		}
		
		// Runs even when nothing new arrived, which refreshes the returned summary.
		saveResultAndReturn();
	}
	
	final void updateMessageList() {
		// A failed load leaves history loading open. Fewer than 20 rows marks the end. Rows are
		// counted rather than letters, so 10 letters with two images each make 20 rows and do not
		// end it.
		if(messageResponse == null) {
			listView.setIsEnd(false);
		} else if(messageList.size() < 20) {
			listView.setIsEnd(true);
		} else {
			listView.setIsEnd(false);
		}
		
		// The page is older than everything shown, so it goes at the top.
		messageAdapter.insertEntities(0, messageList);
		
		// Reads messageList's size, so it must come before the clear below. It positions the list
		// just past the inserted block, 130 px from the top.
		listView.setSelectionFromTop(messageList.size() + 1, 130);
		messageList.clear();
		messageResponse = null;
		saveResultAndReturn();
	}
	
	final void updateEmptyState() {
		// When the load failed and the network is up, only the reload text is shown; when offline,
		// the error layout switches to type 1.
		if (messageAdapter.getCount() == 0) {
			if(loadSuccess) {
				errorLayout.hide();
	    	} else {
			    if (NetworkUtils.isNetworkAvailable()) {
			    	reloadView.setVisibility(View.VISIBLE);
				} else {
	    			errorLayout.setErrorType(1);
				}
	    	}
		} else {
			errorLayout.hide();
		}
	}
	
	/**
	 * Adds an outgoing row at the bottom in the sending state before any network call. Its letter
	 * id stays 0 and its key links it to sendingMessages.
	 */
	private PrivateLetterMessageEntity createLocalMessage(int type, String content) {
		String key = String.valueOf(System.currentTimeMillis());
		PrivateLetterMessageEntity entity = new PrivateLetterMessageEntity();
		entity.setSelf(true);
		entity.setUserid(selfUser.getUserid());
		entity.setUsername(selfUser.getUsername());
		entity.setUserphoto(selfUser.getUserphoto());
		entity.setSendState(PrivateLetterMessageEntity.message_state_sending);
		entity.setMessagetype(type);
		if(type == PrivateLetterMessageEntity.message_type_text) {
			entity.setContent(content);
		} else if(type == PrivateLetterMessageEntity.message_type_image) {
			entity.setImageLocalUrl(content);
		} else {
			entity.setContent(content);
		}
		// Uses the same pattern that saveResultAndReturn parses.
		entity.setLastpostdate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		entity.setKey(key);
		
		sendingMessages.put(key, entity);
		messageAdapter.getEntities().add(messageAdapter.getEntities().size(), entity);
		messageAdapter.notifyDataSetChanged();
		// A large negative offset pushes the list to show the bottom of the new last row.
		listView.setSelectionFromTop(messageAdapter.getCount(), -2000);
		reloadView.setVisibility(View.GONE);
		return entity;
	}
	
	public void sendMessage(PrivateLetterMessageEntity entity) {
		// Needs friendUser, so a successful load must have set it first.
		SendPrivateLetterTask sendPrivateLetterTask = new SendPrivateLetterTask(friendUser, entity, new PrivateLetterMessageSendListener(this));
		sendPrivateLetterTask.execute();
	}
	
	/**
	 * Builds the summary returned to the caller from the last row. It does nothing when the list
	 * is empty.
	 */
	final void saveResultAndReturn() {
		if (messageAdapter.getCount() > 0) {
			PrivateLetterMessageEntity lastMessage = messageAdapter.getEntities().get(messageAdapter.getCount() - 1);
			if (lastMessage != null) {
				privateLetterUser.setUnRead(0);
				// The raw date string is set first, so it stays if parsing fails; on success it is
				// replaced by epoch milliseconds as a string.
				privateLetterUser.setLastPostDate(lastMessage.getLastpostdate());
				SimpleDateFormat _dateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					Date lastPostDate = _dateFormat.parse(lastMessage.getLastpostdate());
					privateLetterUser.setLastPostDate(String.valueOf(lastPostDate.getTime()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Image rows are summarised as a fixed placeholder instead of their empty content.
				privateLetterUser.setLastMsg(lastMessage.getMessagetype() == PrivateLetterMessageEntity.message_type_image ? "[图片]" : lastMessage.getContent());
			}
			// Result code 100 carries the updated entity under the same key used to receive it.
			setResult(100, new Intent().putExtra("letterinfo", privateLetterUser));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.reload_data:
			reLoadData();
			break;
		case R.id.img_expression:
			// The keyboard is hidden first and the panel is toggled 100 ms later; the scroll to
			// bottom follows at 150 ms.
			hideKeyBoard();
			new Handler().postDelayed(new ToggleFirstPanelRunnable(this), 100);
			showExpressionDelayed();
			break;
		case R.id.img_more:
			hideKeyBoard();
			new Handler().postDelayed(new ToggleSecondPanelRunnable(this), 100);
			showExpressionDelayed();
			break;
		case R.id.edt_msg:
			hideExpression();
			hideActionMore();
			showExpressionDelayed();
			break;
		case R.id.tv_sendmsg:
			if(!canSend) {
				ToastUtils.showToast(PrivateLetterMessageActivity.this, "最多输入300个字");
				return;
			}
			// Read before the field is cleared below, which is why the clear comes last.
			String content = messageEdit.getText().toString();
			PrivateLetterMessageEntity privateLetterMessageEntity = createLocalMessage(PrivateLetterMessageEntity.message_type_text, content);
			sendMessage(privateLetterMessageEntity);
			messageEdit.setText("");
			break;
		case R.id.layout_camera:
			Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			// The path is saved before the camera starts so onActivityResult, or a restored
			// instance, can find the file.
			cameraImagePath = StorageUtil.createImageFilePath();
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(cameraImagePath)));
			startActivityForResult(cameraIntent, REQUEST_CAMERA);
			break;
		case R.id.layout_photo:
			Intent photoIntent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(photoIntent, REQUEST_PHOTO);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Turns the picked content URI into a file path through its DATA column. A null
			// cursor, a missing column or an empty row means no message is created.
			if(requestCode == REQUEST_PHOTO && data != null && data.getData() != null) {
				Uri selectedImageUri = data.getData();
				String[] projection = { MediaStore.MediaColumns.DATA };
				Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
				String picturePath = null;
				if(cursor != null) {
					int columnIndex = cursor.getColumnIndex(projection[0]);
					if(cursor.moveToFirst() && columnIndex >= 0) {
						picturePath = cursor.getString(columnIndex);
					}
					cursor.close();
				}
				if(TextUtils.isEmpty(picturePath)) {
					return;
				}
				
				// The row shows the image through a file URL, while the upload gets the plain
				// path.
				String imageLocalUrl = "file://"+picturePath;
				PrivateLetterMessageEntity privateLetterMessageEntity = createLocalMessage(PrivateLetterMessageEntity.message_type_image, imageLocalUrl);
				uploadImage(picturePath, privateLetterMessageEntity);
				hideActionMore();
			} else if(requestCode == REQUEST_CAMERA) {
				// The camera writes to cameraImagePath, given through EXTRA_OUTPUT, so the
				// returned intent is not read here.
				String imageLocalUrl = "file://"+cameraImagePath;
				PrivateLetterMessageEntity privateLetterMessageEntity = createLocalMessage(PrivateLetterMessageEntity.message_type_image, imageLocalUrl);
				uploadImage(cameraImagePath, privateLetterMessageEntity);
				hideActionMore();
			}
		}
	}
	
	private void showExpressionDelayed() {
		// Runs after the 100 ms panel toggles so that it scrolls with the final layout.
		new Handler().postDelayed(new ScrollToBottomRunnable(this), 150);
	}
	
	public void uploadImage(String imagePath, PrivateLetterMessageEntity messageEntity) {
		// With an empty path nothing is uploaded, and the row already added stays in the sending
		// state.
		if(TextUtils.isEmpty(imagePath)) {
			return;
		}
		UploadImageTask uploadImageTask = new UploadImageTask(this, imagePath, messageEntity);
		uploadImageTask.execute();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes whichever panel is open and consumes the key; it leaves the screen
		// only when neither panel is visible.
		if(keyCode == KeyEvent.KEYCODE_BACK && (expressionLayout.getVisibility() == View.VISIBLE || actionMoreLayout.getVisibility() == View.VISIBLE)) {
			hideExpression();
	        hideActionMore();
	        return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
