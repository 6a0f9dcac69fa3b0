/*
 * A comment-input drawer built on AHUpDrawer. initViews inflates ah_comment into drawerContent and
 * wires up an EditText with a text watcher, a face grid backed by FaceAdapter, and send and cancel
 * buttons handled by helper listener classes. open() and showAnimated() clear the text, reset the
 * 0/300 counter and flags, then post a focus runnable 300 ms later. hideAnimated() hides the soft
 * keyboard and face grid, passes the current text to the EditDrawerCallback and, unless
 * sendPending is set, posts message 1 to handler 100 ms later. onSizeChanged closes the drawer
 * when its height grows after the first layout, unless keepOpen or noAnimOpen is set.
 */
package com.calbedor.autoclub.common.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.ui.adapter.FaceAdapter;

public class AHEditDrawer extends AHUpDrawer{

	EditText editText;
	TextView finishButton;
	FaceAdapter adapter;
	GridView faceGrid;
	View faceButton; 
	private TextView titleTipView;
	private int lastHeight = 0;
	/**
	 * 0为没有emotion，1位有
	 */
	private int fromType = 0;
	/**
	 * sendPending suppresses the delayed close message in hideAnimated. keepOpen and noAnimOpen
	 * stop onSizeChanged from hiding the drawer; both open paths set noAnimOpen to true.
	 */
	boolean sendPending = false;
	boolean keepOpen = false;
	boolean noAnimOpen = false;
	static final String TAG = "AHEditDrawer";
	/**
	 * Receives the delayed message 1 that hideAnimated posts when a closeListener is set.
	 */
	Handler handler = new AHEditDrawerHandler(this);
	private EditDrawerCallback callBack =null;
	
	public AHEditDrawer(Context context) {
		super(context);
		initViews();
	}

	public AHEditDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	/**
	 * Type 0 hides the face layout but does not restore the button text that type 1 changed; any
	 * other value only stores the field.
	 */
	public void setFromtype(int fromtype) {
		fromType = fromtype;
		switch(fromType){
		case 0:
			//隐藏表情箭头
			faceLayout.setVisibility(View.GONE);
			break;
		case 1:
			//显示表情箭头
			faceLayout.setVisibility(View.VISIBLE);
			//完成
			finishButton.setText("完成");
			break;
		}
	}

	public EditText getEdit() {
		return editText;
	}
	
	private TextView tipView;
	
	public TextView getTip() {
		return tipView;
	}
	
	public TextView getTitleTip() {
		return titleTipView;
	}
	
	public void setCommentTitleTip() {
		titleTipView.setVisibility(View.VISIBLE);
		titleTipView.setText("评论");
	}
	
	public void setEditorHint(String hint) {
		editText.setHint(hint);
	}
	
	public TextView getFinish() {
		return finishButton;
	}
	
	private TextView commentCancelButton;
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Log.i(TAG, "h:" + h + " oldh:" + oldh);
		// Shrinking is only logged; only growth can close the drawer.
		if (h < oldh) {
			
			Log.i(TAG,"大变小");
		} else if (h > oldh) {
			// oldh is 0 on the first layout pass, so the first size report never triggers a hide.
			if (oldh != 0 && !keepOpen && !noAnimOpen)
				hideAnimated();
		}
		
		// lastHeight keeps the first height reported and is not changed by later calls.
		if (lastHeight == 0) {
			lastHeight = h;
		}
	}
	
	@Override
	public void open() {
		super.open();
		Log.i(TAG, "opennoanim");
		sendPending = false;
		keepOpen = false;
		noAnimOpen = true;
		editText.setText("");
		tipView.setText("0/300");
		// The Handler is bound to the calling thread's looper; the 300 ms delay lets the open
		// finish before the focus runnable runs.
		new Handler().postDelayed(new AHEditDrawerFocusRunnable(this), 300);
	}
	
	@Override
	public void showAnimated() {
		super.showAnimated();
		Log.i("oylog","open");
		sendPending = false;
		keepOpen = false;
		noAnimOpen = true;
		editText.setText("");
		tipView.setText("0/300");
		new Handler().postDelayed(new AHEditDrawerFocusRunnable(this), 300);
	}
	
	private View faceLayout;
	private void initViews() {
		setCancelButtonEnable(false);
		View content = LayoutInflater.from(context).inflate(R.layout.ah_comment, null);
		ImageView line = (ImageView) content.findViewById(R.id.ah_comment_line);
		ImageView beforeLine = (ImageView) content.findViewById(R.id.ah_comment_before_line);
		View operationLayout = content.findViewById(R.id.operationlayout);
		operationLayout.setOnClickListener(new AHEditDrawerEmptyClickListener(this));
		faceButton = content.findViewById(R.id.img_face);
		faceLayout = content.findViewById(R.id.faceLayout);
		faceLayout.setVisibility(View.GONE); //默认隐藏表情的引导
		faceButton.setOnClickListener(new AHEditDrawerEmojiClickListener(this));
		drawerContent.addView(content);
		
		finishButton = (TextView) content.findViewById(R.id.unifiedcomment_submit);
		commentCancelButton = (TextView) content.findViewById(R.id.unifiedcomment_cancel);
		tipView = (TextView) content.findViewById(R.id.unifiedcomment_tip);
		titleTipView = (TextView) content.findViewById(R.id.title_tip);
		editText = (EditText) content.findViewById(R.id.unifiedcomment_edit);
		editText.addTextChangedListener(new AHEditDrawerTextWatcher(this));
		
		// The context must be an Activity, or this cast throws ClassCastException while the view
		// is being built.
		Activity activity= (Activity) context;
		faceGrid = (GridView) content.findViewById(R.id.face_icon);
		adapter = new FaceAdapter(activity);
		faceGrid.setAdapter(adapter);
		faceGrid.setOnItemClickListener(new AHEditDrawerFaceItemClickListener(this));
		finishButton.setText("发送");
		finishButton.setOnClickListener(new AHEditDrawerConfirmClickListener(this));
		commentCancelButton.setOnClickListener(new AHEditDrawerCancelClickListener(this));
	}
	
	public void setEditText(String content) {
		editText.setText(content);;
	}
	
	public void setEditSelection(int index) {
		editText.setSelection(index);
	}
	
	/**
	 * Returns the escaped text from getContent, whereas getEditString returns the raw text.
	 */
	public String getEditContent() {
		return getContent();
	}
	public String getEditString() {
		return editText.getText().toString();
	}
	
	private String getContent() {
		// ASCII double quotes become “ and a single trailing backslash becomes the fullwidth ＼.
		// For example, the input say "hi"\ comes back as say “hi”＼, while backslashes elsewhere in
		// the text are kept.
		String content = editText.getText().toString().replace("\"", "“");
		// The two lastIndexOf checks together mean the text ends with a backslash; an empty string
		// fails the test.
		if (content.lastIndexOf("\\") != -1 && content.lastIndexOf("\\") == content.length() - 1) {
			content = content.substring(0, content.length()-1);
			content += "＼";
		}
		return content;
	}

	@Override
	public void hideAnimated() {
		super.hideAnimated();
		Log.i("oylog","close");
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through the EditText's window token, so this works only while the
		// EditText is attached to a window.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		faceGrid.setVisibility(View.GONE);
		faceButton.setBackgroundResource(R.drawable.bar_btn_icon_phiz);
		if (callBack !=null ) {
			// onClose receives the raw text, not the escaped form from getContent.
			callBack.onClose(editText.getText().toString());
		}
		if (closeListener != null && !sendPending) {
			// Removing any pending message first means several hides within 100 ms produce a
			// single message 1.
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 100);
		}
		
	}
	/**
	 * Calls onSend only when the text is non-empty and a callback is set; empty text does nothing.
	 */
	public void init() {
		if(TextUtils.isEmpty(editText.getText())){
		}else{			
			if (callBack != null ) {
				callBack.onSend();
			}
		}
	}

	public interface EditDrawerCloseListener {
		void onDrawerClosed();
	}
	
	public interface EditDrawerCallback {
		public void onSend();
		public void onClose(String content);
	}
	
	EditDrawerButtonListener buttonListener;
	EditDrawerCloseListener closeListener;	
	
	public void setCallBack(EditDrawerCallback callBack) {
		this.callBack = callBack;
	}

	public void setOnEditDrawerCloseListener(EditDrawerCloseListener closeListener) {
		this.closeListener = closeListener;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		System.out.println("keydown");
		
		return super.onKeyDown(keyCode, event);
		
		
	}
	
	public void setOnDrawerButtonClickListener(EditDrawerButtonListener listener) {
		this.buttonListener = listener;
	}
	
	public interface EditDrawerButtonListener {
		void onSubmitClick();
		void onCancelClick();
	}

	
}
