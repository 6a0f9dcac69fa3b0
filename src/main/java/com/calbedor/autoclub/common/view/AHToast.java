/*
 * Builds a toast whose view is a vertical LinearLayout holding one rounded, centred TextView,
 * shown at the top of the screen across its full width. Each constructor stores the context and
 * optional text, then initViews builds the views. The anchored constructor then calls setPosition,
 * which replaces the 50dp top offset. updateText resizes the label for one or several lines by
 * measuring the text against the screen width. setState rebuilds the label with a leading space
 * that can carry an icon span. A null or empty text is always shown as a fixed network-unavailable
 * message.
 */
package com.calbedor.autoclub.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.image.DensityUtil;

/**
 * 类似Android底层的Toast定义，该类负责每次toast的显示
 * 
 */
public class AHToast extends Toast{
	
	/**
	 * Root of the toast's view, handed to setView in initViews; it holds only textView.
	 */
	private LinearLayout container;
	private TextView textView;
	/**
	 * Package-private; reset to NONE by initViews and replaced by each setState call.
	 */
	ToastState state;
	private Context context;
	private String text;

	/**
	 * With no text given, the label shows the fallback message.
	 */
	public AHToast(Context context) {
		super(context);
		this.context = context;
		this.initViews();
	}
	
	/**
	 * setPosition must run after initViews, because initViews sets the 50dp top offset that this
	 * call overrides.
	 */
	public AHToast(Context context, final String text, View anchorView) {
		super(context);
		this.context = context;
		this.text = text;
		this.initViews();
		this.setPosition(anchorView);
	}

	public AHToast(Context context, final String text) {
		super(context);
		this.context = context;
		this.text = text;
		this.initViews();
	}
	
	// 初始化该Toast的UI
	private void initViews (){
		// With a null context no views are built, so setState later returns early.
		if (null == context){
			return;
		}
		state = ToastState.NONE;
		// Toast容器，垂直布局
		container = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.TOP;
		container.setHorizontalGravity(Gravity.TOP);
		container.setLayoutParams(layoutParams);
		container.setOrientation(LinearLayout.VERTICAL);
		
		// Toast真实的文本内容
		textView = new TextView(context);
		// A fixed 45dp height fits a single line; updateText switches it to MATCH_PARENT when the
		// text would wrap.
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(context, 45));
		textLayoutParams.leftMargin = DensityUtil.dipToPx(context, 30);
		textLayoutParams.rightMargin = DensityUtil.dipToPx(context, 30);
		textView.setLayoutParams(textLayoutParams);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.toast_circle_bg));
		textView.setText(TextUtils.isEmpty(this.text) ? "当前网络不可用，请检查网络设置" : this.text);
		textView.setTextColor(context.getResources().getColor(R.color.textcolor02));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		
		// 将文本内容加入容器中
		container.addView(textView);
		// 将该Toast的视图加到Toast中
		this.setView(container);
		// 设置显示位置：顶部、水平填充，距顶部偏移50dp
		this.setGravity(Gravity.TOP|Gravity.FILL_HORIZONTAL, 0, DensityUtil.dipToPx(context, 50));
	}
	
	/**
	 * 动态更新toast内容
	 */
	public void updateText(final String text){
		// 当文本宽度大于可用宽度（即占满一行）时，调整高度、行距以及padding
		float needAddedWidth = textView.getPaint().measureText(TextUtils.isEmpty(text) ? "当前网络不可用，请检查网络设置" : text);
		// Available width is the screen width minus the 42dp value on each side; e.g. if that
		// value is 126px on a 1080px screen, 828px remain.
		int windowManagerWidth = MyApplication.getInstance().getScreenWidth() - DensityUtil.dipToPx(context, 42) * 2;
		int padding = DensityUtil.dipToPx(context, 8);
		// The new text is measured before it is stored, so the layout is set for it. If it is
		// wider than one line, height becomes MATCH_PARENT with extra line spacing and padding on
		// all four sides. Otherwise height returns to 45dp with horizontal padding only.
		if (needAddedWidth > windowManagerWidth){
			// 更新textView的布局参数，换行之后，行高自适应处理
			LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams)textView.getLayoutParams();
			lParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
			textView.setLayoutParams(lParams);
			textView.setLineSpacing(DensityUtil.dipToPxFloat(context, 2), 1.2f);
			textView.setPadding(padding, padding, padding, padding);
		}else{
			LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams)textView.getLayoutParams();
			int maxHeight = DensityUtil.dipToPx(context, 45);
			lParams.height = maxHeight;
			textView.setLayoutParams(lParams);
			textView.setPadding(padding, 0, padding, 0);
		}
	
		// 更新真实的文本内容
		this.text = text;
		// Updates only the plain text; any icon added by setState is dropped until setState is
		// called again.
		if (null != textView){
			textView.setText(TextUtils.isEmpty(this.text) ? "当前网络不可用，请检查网络设置" : this.text);
		}
	}
	
	
	/**
	 * Reads the stored text field, so call updateText first when the text changes. Index 0 is a
	 * space that SUCCESS and ERROR replace with an icon span.
	 */
	@SuppressLint("NewApi")
	public void setState(ToastState toastState){
		
		if (null == textView){
			return;
		}
		state = toastState;
		if (ToastState.SUCCESS == state){
			SpannableString spanString = new SpannableString(" " + (TextUtils.isEmpty(text) ? "当前网络不可用，请检查网络设置" : text));
			DrawableSpan imageSpan = new DrawableSpan(context, R.drawable.tip_ok);
			// start is always 0 because the string begins with the space.
			int start = spanString.toString().indexOf(" ");
			// end falls back to 0 only if the space were the last character; the text or fallback
			// is non-empty, so end is 1 here.
			int end = start + 1 >= spanString.length() ? 0 : start + 1;
			spanString.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(spanString);
		}else if (ToastState.ERROR == state){
			SpannableString spanString = new SpannableString(" " + (TextUtils.isEmpty(text) ? "当前网络不可用，请检查网络设置" : text));
			final int errorId = R.drawable.tip_error;
			DrawableSpan imageSpan = new DrawableSpan(context, errorId);
			int start = spanString.toString().indexOf(" ");
			int end = start + 1 >= spanString.length() ? 0 : start + 1;
			spanString.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(spanString);
		}else{
			// NONE状态：保留前导空格，但不显示图标
			textView.setText(new SpannableString(" " + (TextUtils.isEmpty(text) ? "当前网络不可用，请检查网络设置" : text)));
		}
	}
	
	/**
	 * true gives NONE (no icon) and false gives ERROR; SUCCESS is never chosen here.
	 */
	@SuppressLint("NewApi")
	public void showResult(boolean result){
		if (result){
			setState(ToastState.NONE);
		}else{
			setState(ToastState.ERROR);
		}
	}
	
	/**
	 * A null anchor puts the toast at the very top. Otherwise the offset is the anchor's measured
	 * height, which is 0 if the anchor has not been measured yet.
	 */
	public void setPosition(View anchorView){
		
		if (null == anchorView){
			this.setGravity(Gravity.TOP|Gravity.FILL_HORIZONTAL, 0, 0);
		}else{
			
			this.setGravity(Gravity.TOP|Gravity.FILL_HORIZONTAL, 0, anchorView.getMeasuredHeight());
		}
	}
	
	public enum ToastState{
		NONE, SUCCESS, ERROR
	}
	
	/**
	 * Inner (non-static) class because draw reads display density through the enclosing toast's
	 * view.
	 */
	public class DrawableSpan extends ImageSpan{
		
		public DrawableSpan(Context context, int resourceId) {
			super(context, resourceId);
		}
		
		/**
		 * 修正图片坐标
		 */
		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
			
			// When font metrics are requested, the line is centred on the drawable. For example,
			// drawable height 48 and font height 40 give top 24-10=14 and bottom 24+10=34, so
			// ascent is -34 and descent is 14. The span's width is the right edge of the
			// drawable's bounds.
			Drawable drawable = getDrawable();
			Rect rect = drawable.getBounds();
			if (fm != null) {
				Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
				int fontHeight = fmPaint.bottom - fmPaint.top;
				int drHeight = rect.bottom - rect.top;
				
				int top = drHeight / 2 - fontHeight / 4;
				int bottom = drHeight / 2 + fontHeight / 4;
				
				fm.ascent = -bottom;
				fm.top = -bottom;
				fm.bottom = top;
				fm.descent = top;
			}
			return rect.right;
		}
		
		/**
		 * 置中绘制
		 */
		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
				int top, int y, int bottom, Paint paint) {
			
			// Centres the drawable between top and bottom, then lifts it by 3 times the density.
			// For example, top 0, bottom 60 and drawable height 48 give 6, minus 9 at density 3,
			// so y is -3. save and restore keep the translation from affecting later text drawing.
			Drawable d = getDrawable();
			canvas.save();
			canvas.translate(x, (int)(top + (int)((bottom - top - d.getBounds().bottom) / 2) 
					- (AHToast.this.getView().getResources().getDisplayMetrics().density * 3)));
			d.draw(canvas);
			canvas.restore();
		}
	}

}
