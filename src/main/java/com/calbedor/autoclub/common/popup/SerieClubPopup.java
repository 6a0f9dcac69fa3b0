/*
 * Full-screen dropdown popup that lists serie clubs for the user to pick from. The constructor
 * builds the window and its listeners and starts loading at once. SerieClubLoader fetches the list
 * off the main thread, and SerieClubHandler stores it in clubs and feeds the adapter. An item
 * click reports the chosen club to the callback and closes the window. The listener classes use
 * the package-private fields directly.
 */
package com.calbedor.autoclub.common.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.bean.SerieClubEntity;
import com.calbedor.autoclub.common.view.AHErrorLayout;

import java.util.List;

public class SerieClubPopup {
	SerieClubAdapter adapter;
	AHErrorLayout errorLayout;
	PopupWindow popupWindow;
	SerieClubCallback listener;
	List<SerieClubEntity> clubs;

	public interface SerieClubCallback {

		public void onItemClick(SerieClubEntity club);

		public void onPopDismiss();
	}

	public SerieClubPopup(Activity activity, SerieClubCallback listener) {
		this.listener = listener;
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.serie_clubs_popview, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 0x40000000 is ARGB black at alpha 0x40, which gives a dimming overlay behind the list.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x40000000));
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new SerieClubDismissListener(this));

		view.findViewById(R.id.choose_serie_clubs_touch_cancel).setOnTouchListener(new CancelTouchListener(this));

		ListView listView = (ListView) view.findViewById(R.id.choose_serie_clubs_listview);

		errorLayout = (AHErrorLayout) view.findViewById(R.id.choose_serie_clubs_aherror);
		// The error layout stays in the loading state until the handler hides it or switches it to
		// the empty state.
		errorLayout.setErrorType(AHErrorLayout.TYPE_LOADING);
		errorLayout.setOnLayoutClickListener(new RetryClickListener(this, activity));
		setupList(activity, listView);

		loadClubs(activity);
	}

	public void show(View v) {
		popupWindow.showAsDropDown(v);
	}

	public void dismiss() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	private void setupList(Activity activity, ListView listView) {
		adapter = new SerieClubAdapter(activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SerieItemClickListener(this));
	}

	/**
	 * Built along with the popup, so it binds to the looper of the thread that constructs it, and
	 * SerieClubHandler runs there.
	 */
	Handler handler = new SerieClubHandler(this);

	final void loadClubs(Activity activity) {
		// Loads only while no list is stored, so retries after a success are ignored, while a
		// retry during a running load starts a second one.
		if (clubs == null) {
			MyApplication.getInstance().getExecutor().execute(new SerieClubLoader(this, activity));
		}
	}
}
