/*
 * Shows a bottom popup with a ten-key digit pad for typing a page number, because the edit field's
 * own soft keyboard is disabled. Callers set the total with setPageCount or updatePageCount, or
 * use showPageCount, which derives it and shows the popup. That total is the upper bound that
 * every keystroke and the confirm key are checked against through validatePageInput. Digit keys
 * append only when the longer string is still a valid page, the delete key trims one character,
 * and the confirm key passes the parsed page to the listener and closes the popup.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips;

import java.util.List;

/**
 * Description:输入页数的PopupWindow
 *
 */

public class PageInputPopup implements View.OnClickListener{
	// ======================================================================
	// 成员变量
	// ======================================================================
	PopupWindow popupWindow;
	View.OnClickListener clickListener;
	TextView num1View, num2View, num3View, num4View, num5View, num6View, num7View,
			num8View, num9View, okView, deleteView, num0View,pageTextView;
	/**
	 * Upper bound for valid input. It stays 0 until set, so before then every digit or confirm is
	 * rejected with an error toast.
	 */
	int pageCount;
	EditText pageNumEdit;
	List<String> pageItems;
	/**
	 * Set by setPageSelectListener and may stay null, in which case the confirm key only closes
	 * the popup.
	 */
	PagePickerPopup.OnPageSelectedListener pageSelectListener;
	private Context context;

	// ======================================================================
	// 构造函数
	// ======================================================================
	@SuppressLint("InflateParams")
	public PageInputPopup(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pageInputView = inflater.inflate(R.layout.input_num_pager_view, null);
		popupWindow = new PopupWindow(pageInputView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 设置PopuWindow可以获得焦点和获得click事件
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable, even one without a bitmap, is set because PopupWindow relies on
		// one to handle touches outside it and dismiss.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
		popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
		// The content view must be focusable in touch mode for the key listener below to receive
		// the menu key.
		popupWindow.getContentView().setFocusableInTouchMode(true);
		popupWindow.getContentView().setFocusable(true);
		popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 按菜单键时关闭弹窗
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					popupWindow.dismiss();
					return true;
				} else {
					return false;
				}
			}
		});
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		num1View = (TextView) pageInputView.findViewById(R.id.input_num_pager_view_num1);
		num2View = (TextView) pageInputView.findViewById(R.id.input_num_pager_view_num2);
		num3View = (TextView) pageInputView.findViewById(R.id.input_num_pager_view_num3);
		num4View = (TextView) pageInputView.findViewById(R.id.input_num_pager_view_num4);
		num5View = (TextView) pageInputView.findViewById(R.id.input_num_pager_view_num5);
		num6View = (TextView) pageInputView.findViewById(R.id.input_num_pager_view_num6);
		num7View = (TextView) pageInputView.findViewById(R.id.input_num_pager_view_num7);
		num8View = (TextView) pageInputView.findViewById(R.id.input_num_pager_view_num8);
		num9View = (TextView) pageInputView.findViewById(R.id.input_num_pager_view_num9);
		okView = (TextView) pageInputView.findViewById(R.id.input_num_pager_view_num_ok);
		num0View = (TextView) pageInputView.findViewById(R.id.input_num_pager_view_num0);
		deleteView = (TextView) pageInputView.findViewById(R.id.input_num_pager_view_num_delete);
		pageTextView = (TextView) pageInputView.findViewById(R.id.input_num_pager_view_2);
		pageNumEdit = (EditText) pageInputView.findViewById(R.id.input_num_pager_view_page_num);
		// 禁用弹出软键盘
		pageNumEdit.setInputType(InputType.TYPE_NULL);//跳过软键盘显示其他输入法
		// All twelve key views share this object's onClick, which tells them apart by view id.
		num1View.setOnClickListener(this);
		num2View.setOnClickListener(this);
		num3View.setOnClickListener(this);
		num4View.setOnClickListener(this);
		num5View.setOnClickListener(this);
		num6View.setOnClickListener(this);
		num7View.setOnClickListener(this);
		num8View.setOnClickListener(this);
		num9View.setOnClickListener(this);
		okView.setOnClickListener(this);
		num0View.setOnClickListener(this);
		deleteView.setOnClickListener(this);
	}

	/**
	 * 设置页码的总数
	 */
	public void setPageCount(int pageCount) {
		// Replaces the total directly and rewrites the label; text already in the field is not
		// rechecked against the new total.
		this.pageCount = pageCount;
		pageTextView.setText("页,共"+pageCount+"页");
	}

	/**
	 * 根据记录条数和每页的显示数目更新页码总数
	 */
	public void updatePageCount(int count, int perPageNum) {
		// Ceiling division. 45 records at 20 per page gives 45 % 20 = 5, so 2 + 1 = 3 pages; 40
		// records gives exactly 2. A perPageNum of 0 throws ArithmeticException.
		this.pageCount = (count % perPageNum == 0) ? count / perPageNum : count / perPageNum + 1;
		pageTextView.setText("页,共"+pageCount+"页");
	}

	/**
	 * 设置页码选择监听器
	 */
	public void setPageSelectListener(PagePickerPopup.OnPageSelectedListener pageSelectListener) {
		this.pageSelectListener = pageSelectListener;
	}

	// ======================================================================
	// 功能方法
	// ======================================================================
	/**
	 * 显示页码输入的PopupWindow
	 */
	public void show(View parent) {
		// If the popup is already visible, it is dismissed and shown again at the bottom of
		// parent's window, so a repeat call shows it afresh.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		} else if (popupWindow != null) {
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * 显示页数选择的PopuWindow
	 */
	public void showPageCount(View parent, int pageNum, int perPageNum) {
		// pageNum is taken as a record count here, so the page total is derived before showing.
		updatePageCount(pageNum, perPageNum);
		show(parent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.input_num_pager_view_num1:
		case R.id.input_num_pager_view_num2:
		case R.id.input_num_pager_view_num3:
		case R.id.input_num_pager_view_num4:
		case R.id.input_num_pager_view_num5:
		case R.id.input_num_pager_view_num6:
		case R.id.input_num_pager_view_num7:
		case R.id.input_num_pager_view_num8:
		case R.id.input_num_pager_view_num9:
		case R.id.input_num_pager_view_num0:
			// The digit comes from the key's tag, and the candidate string is validated before it
			// is written. With pageCount 12 and "1" in the field, pressing 5 tests "15", shows the
			// too-large toast and leaves "1". A leading 0 is refused because "0" fails the below-1
			// check.
			if (validatePageInput(pageNumEdit.getText().toString() + v.getTag())) {

				pageNumEdit.setText(pageNumEdit.getText().toString() + v.getTag());
				// setText resets the cursor, so it is moved back to the end for the next append.
				pageNumEdit.setSelection(pageNumEdit.getText().length());
			}
			break;
		case R.id.input_num_pager_view_num_ok:
			// Rechecks the whole field, so an empty field shows the digits-only toast and keeps
			// the popup open.
			if (validatePageInput(pageNumEdit.getText().toString())) {
				// 输入页数事件统计
				UmengEventTracker.trackEvent("v101_club_topicPage", "论坛-帖子最终页-输入页码");
				if (pageSelectListener != null) {
					// The page passed on lies between 1 and pageCount, as validated just above.
					pageSelectListener.onPageSelected(Integer.parseInt(pageNumEdit.getText().toString()));
				}
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
			break;
		case R.id.input_num_pager_view_num_delete:
			// Deletion is not validated, so the field can be trimmed to empty; on an empty field
			// the key does nothing.
			if (pageNumEdit.getText().length() != 0) {
				pageNumEdit.setText(pageNumEdit.getText().toString().substring(0, pageNumEdit.getText().length() - 1));
				pageNumEdit.setSelection(pageNumEdit.getText().length());
			}
			break;
		}
	}

	/**
	 * The checks run in order and stop at the first failure, each showing its own error toast.
	 * Empty or non-digit text comes first, so the later parseInt calls only see digit strings;
	 * then a value above pageCount; then one below 1. Returns true only when all pass.
	 */
	private boolean validatePageInput(String pageNum) {
		// 检查输入是空或者是数字组成
		if (TextUtils.isEmpty(pageNum) || !TextUtils.isDigitsOnly(pageNum)) {
			ToastUtils.showToast(context, "请输入数字", AHToastTips.ToastStatus.ERROR
					);
		}
		// 检查输入页数是否大于总页面
		else if (Integer.parseInt(pageNum) > pageCount) {
			ToastUtils.showToast(context, "输入页数不能大于" + pageCount, AHToastTips.ToastStatus.ERROR
					);
		}
		// 检查输入页数小于1
		else if (Integer.parseInt(pageNum) < 1) {
			ToastUtils.showToast(context, "输入页数请大于0", AHToastTips.ToastStatus.ERROR
					);
		} else {
			return true;
		}
		return false;
	}
}
