/*
 * Divides the view's height evenly among the letters and maps each touch's Y to a letter index.
 * Down and move events that reach a new index recolor that letter, put it in a lazily built popup
 * and notify the listener. Up or cancel clears the selection at once and posts a
 * DismissPopupRunnable 500 ms later. setList swaps the letters and redraws, and reset clears
 * everything immediately.
 */
package com.calbedor.autoclub.business.navigation.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Vertical letter index. Touching or sliding over it reports each letter reached and shows that
 * letter large in the middle of the screen until shortly after the finger lifts.
 */
public class BladeView extends View {

	public interface OnLetterChangedListener {
		void onLetterChanged(String letter);
	}

	PopupWindow popupWindow;
	private TextView popupText;
	private String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	/**
	 * Index of the highlighted letter, or -1 for none. onTouchEvent compares against it, so the
	 * popup and the listener fire only when the finger crosses into a different letter.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnLetterChangedListener listener;

	public BladeView(Context context) {
		this(context, null);
	}

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	public void setOnItemClickListener(OnLetterChangedListener listener) {
		this.listener = listener;
	}

	public void setList(String[] letters) {
		this.letters = letters;
		invalidate();
	}

	/**
	 * Clears the touched letter and closes the popup.
	 */
	public void reset() {
		// Runs the dismiss runnable directly instead of posting it, so it acts now rather than
		// after the 500 ms delay used on release.
		choose = -1;
		setBackgroundColor(Color.TRANSPARENT);
		new DismissPopupRunnable(this).run();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.length == 0) {
			return;
		}
		// Each letter gets an equal band: on a 520 px view with 26 letters, band i spans 20*i to
		// 20*i+20.
		float itemHeight = (float) getHeight() / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			// Subtracting half of descent plus ascent moves the baseline so the glyph sits
			// vertically centered in its band; ascent is negative, so the baseline lands below the
			// band's middle.
			canvas.drawText(letters[i], getWidth() / 2f, itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: Y 250 on a 520 px view with 26 letters gives (int) 12.5 = 12, letter M. Y at
		// the bottom edge or below gives 26 or more, and Y more than one band above the top gives
		// a negative index; the check below skips both.
		int index = letters.length == 0 ? -1 : (int) (event.getY() / getHeight() * letters.length);
		// Every action returns true, so the view keeps receiving the rest of the gesture after the
		// down event.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setBackgroundColor(0x22000000);
			if (index != choose && index >= 0 && index < letters.length) {
				choose = index;
				showPopup(letters[index]);
				if (listener != null) {
					listener.onLetterChanged(letters[index]);
				}
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			// A fresh runnable is posted each time, so the popup stays up for 500 ms after the
			// finger lifts.
			postDelayed(new DismissPopupRunnable(this), 500);
			return true;
		default:
			return true;
		}
	}

	private void showPopup(String letter) {
		if (popupWindow == null) {
			// Built only on first use, at 80 dp square with 40 sp white text; later calls only
			// change the text.
			int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
			popupText = new TextView(getContext());
			popupText.setGravity(Gravity.CENTER);
			popupText.setTextColor(Color.WHITE);
			popupText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
			popupText.setBackgroundColor(0x99000000);
			popupWindow = new PopupWindow(popupText, size, size);
		}
		popupText.setText(letter);
		// showAtLocation needs the view to be attached, hence the window-token check. A popup that
		// is already showing just keeps its new text.
		if (!popupWindow.isShowing() && getWindowToken() != null) {
			popupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		}
	}
}
