/*
 * Bottom popup for choosing a page from a wheel of page labels. setPageCount works out the total
 * number of pages and fills the wheel, and PageWheelListener writes the picked number into
 * selectedPage. The ok button reports selectedPage to the listener, and the first button reports
 * page 1. The page-number button closes this popup and opens PageInputPopup with the same listener
 * and page total, placed at the view passed to the last show call.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class PagePickerPopup implements OnClickListener {

	/**
	 * Wheel labels, one for each page from 1 to currentPage; rebuilt by refreshPageItems.
	 */
	List<String> pageItems;
	WheelView wheelView;

	Button firstButton;
	Button okButton;
    Button pageNumButton;

	PopupWindow popup;
	private Context context;

    /**
     * Page picked on the wheel or set by setCurrentPage; the ok button passes it to the listener.
     */
    int selectedPage;
    /**
     * Holds the total page count computed in setPageCount; it is also the count handed to
     * PageInputPopup.
     */
    int currentPage;


    OnPageSelectedListener listener;
    OnClickListener clickListener;
    /**
     * View given to the last show call; the page-number button reuses it to place PageInputPopup.
     */
    View anchorView;

    public PagePickerPopup(Context context) {
        this.context = context;

        View popupView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.club_topic_pick_page, null);
        popup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popup.setTouchable(true);

        popup.setOutsideTouchable(true);
        // A non-null background is set so that the outside-touch setting takes effect.
        popup.setBackgroundDrawable(new BitmapDrawable(context.getResources(),
                (Bitmap) null));
        // 设置弹出窗体动画效果
        popup.setAnimationStyle(R.style.popwindow_anim_style);
        // 弹出窗体可点击
        popup.getContentView().setFocusableInTouchMode(true);
        popup.getContentView().setFocusable(true);
        // The back key closes the popup and is consumed even when the popup is already hidden;
        // other keys pass through.
        popup.getContentView().setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        pageItems = new ArrayList<String>();

        wheelView = (WheelView) popupView.findViewById(R.id.main_wv);
        wheelView.setOnWheelViewListener(new PageWheelListener(this));

        firstButton = (Button)popupView.findViewById(R.id.club_topic_pick_page_first);
        okButton = (Button)popupView.findViewById(R.id.club_topic_pick_page_layout_ok);
        pageNumButton = (Button)popupView.findViewById(R.id.club_topic_pick_page_layout_page_num);

        firstButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        pageNumButton.setOnClickListener(this);
    }

    /**
     * Only records the selected page; the wheel items are rebuilt from the stored page count, not
     * from the argument.
     */
    public void setCurrentPage(int page){
        this.selectedPage = page;
        refreshPageItems(currentPage);
    }
	
	public void setPageCount(int countItems,int countPerPage) {
		// Ceiling division: 45 items at 20 per page gives 45/20 = 2 with remainder 5, so 3 pages,
		// while 40 items gives exactly 2. A countPerPage of zero throws ArithmeticException.
		currentPage = countItems % countPerPage == 0 ? countItems/countPerPage : countItems/countPerPage + 1;
		refreshPageItems(currentPage);
    }

    public void refreshPageItems(int currentPage) {
        // Reads the field, not the parameter; with zero pages the old items stay on the wheel.
        if (this.currentPage > 0) {
            pageItems.clear();

            for (int i = 1; i <= this.currentPage; i++) {
                pageItems.add("第" + i + "页");
            }

            wheelView.setOffset(2);
            wheelView.setItems(pageItems);
        }
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Stores the page, then notifies the listener if one is set.
	 */
	public void selectPage(int page) {
		setSelectedPage(page);
		if(listener!=null && listener!=null)
			listener.onPageSelected(page);
    }

    /**
     * True when the selected page is the last page, because currentPage holds the page count.
     */
    public boolean isSelectedPageCurrent(){
        return getSelectedPage() == this.currentPage;
    }

    /**
     * Records the anchor for the page-number popup, then shows the popup at the bottom of the
     * parent's window with no offset.
     */
    public void show(View parentView){
        this.anchorView = parentView;
        if(popup!=null && popup.isShowing()){
            popup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }else{
		    popup.dismiss();
            popup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
	}

	/**
	 * Rebuilds the page items before showing; a popup that is already visible is dismissed and
	 * then shown again.
	 */
	public void showWithPageCount(View parentView,int itemsCount,int itemsPerPage){
		this.anchorView = parentView;
        setPageCount(itemsCount, itemsPerPage);
		if(popup!=null && popup.isShowing()){
			popup.dismiss();
			popup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }else{
			popup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
	}

	public interface OnPageSelectedListener {
        void onPageSelected(int page);
	}


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
		// Jumps straight to page 1 and closes.
		case R.id.club_topic_pick_page_first:
			selectPage(1);
			if(popup!=null && popup.isShowing()){
				popup.dismiss();
			}
			break;
		// Hands the same listener and page count to the input popup, so a typed page reaches the
		// same callback as a wheel pick.
		case R.id.club_topic_pick_page_layout_page_num:
			if (popup != null && popup.isShowing()) {
				popup.dismiss();
			}

			PageInputPopup inputPopup = new PageInputPopup(context);
			inputPopup.setPageSelectListener(listener);
			inputPopup.setPageCount(currentPage);
			inputPopup.show(anchorView);
			break;
		// Reports the last wheel pick, or the value from setCurrentPage; if neither happened, this
		// is 0.
		case R.id.club_topic_pick_page_layout_ok:
			selectPage(selectedPage);
			if(popup!=null && popup.isShowing()){
				popup.dismiss();
			}
			break;
		default:
			break;
		}
    }

	public int getSelectedPage() {
		return selectedPage;
	}

	public void setSelectedPage(int selectedPage) {
		this.selectedPage = selectedPage;
	}
}
