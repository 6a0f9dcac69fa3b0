/*
 * A full-area status view that switches between error, loading, empty and no-data states,
 * inflating ah_error_layout with an icon, a message and a progress bar. setErrorType makes the
 * view visible, records the state in errorType, and chooses whether the icon or the progress bar
 * shows along with the text. hide() and setVisibility(GONE) record TYPE_GONE. When the current
 * state allows it, a click on the layout switches to loading and then forwards the click to the
 * listener set through setOnLayoutClickListener.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.autoclub.R;

public class AHErrorLayout extends LinearLayout implements View.OnClickListener {

	public static final int TYPE_ERROR = 1;
	public static final int TYPE_LOADING = 2;//加载中..
	public static final int TYPE_EMPTY = 3;
	public static final int TYPE_NODATA = 5;//null数据
	/**
	 * TYPE_GONE is 4 and TYPE_NODATA is 5, so the values do not follow declaration order. Passing
	 * TYPE_GONE to setErrorType does not hide the view.
	 */
	public static final int TYPE_GONE = 4;
	

	private TextView messageView;
	private ImageView iconView;
	private View contentView;
	private Context context;
	private RelativeLayout pageErrorLayout;
	/**
	 * clickable is true for ERROR and NODATA and false for EMPTY and LOADING; onClick checks it
	 * before doing anything.
	 */
	boolean clickable = true;
	/**
	 * 表示绑定数据为空时，显示的文案
	 */
	private String noDataText = "";
	private int noDataIcon = R.drawable.page_icon_empty;
	//加载进度条
	private ProgressBar progressBar;

	private int errorType;


	public AHErrorLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public AHErrorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		contentView = View.inflate(context, R.layout.ah_error_layout, null);
		iconView = (ImageView) contentView.findViewById(R.id.img_error_layout);
		messageView = (TextView) contentView
				.findViewById(R.id.tv_error_layout);
		pageErrorLayout = (RelativeLayout) contentView.findViewById(R.id.pageerrLayout);
		progressBar = (ProgressBar) contentView.findViewById(R.id.animProgress);
		setBackgroundColor(Color.WHITE);
		setOnClickListener(this);
		iconView.setOnClickListener(new AHErrorLayoutRetryClickListener(this));
		addView(contentView);
		refreshBackground(context);
	}
	public void refreshBackground(Context context) {
		setErrorTypeForBackgroud(errorType);
	}

	public void setErrorMessage(String message) {
		messageView.setText(message);
	}

	public void setErrorTypeForBackgroud(int errorType) {
		switch (errorType) {
		}
	}

	/**
	 * Visibility is set before the switch, so TYPE_GONE and unknown values still show the view
	 * while leaving its state and widgets as they were.
	 */
	public synchronized void setErrorType(int errorType) {
		setVisibility(VISIBLE);
		switch (errorType) {
		case TYPE_ERROR:
			this.errorType = TYPE_ERROR;
			messageView.setText("内容加载失败\n点击重新加载");
			progressBar.setVisibility(View.GONE);
			iconView.setVisibility(View.VISIBLE);
			clickable = true;
			break;
		case TYPE_EMPTY:
			this.errorType = TYPE_EMPTY;
			// Only EMPTY applies noDataIcon; NODATA leaves whatever the icon already shows.
			iconView.setBackgroundDrawable(getResources().getDrawable(noDataIcon));
			iconView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			setTvNoDataContent();
			clickable = false;
			break;
		case TYPE_NODATA:
			this.errorType = TYPE_NODATA;
			iconView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			setTvNoDataContent();
			clickable = true;
			break;
		case TYPE_LOADING:
			this.errorType = TYPE_LOADING;
			progressBar.setVisibility(View.VISIBLE);
			iconView.setVisibility(View.GONE);
			messageView.setText("加载中");
			clickable = false;
			break;
		case TYPE_GONE:
			break;
		default:
			break;
		}
	}

	public void hide() {
		this.errorType = TYPE_GONE;
		setVisibility(View.GONE);
	}
	
	@Override
	public void setVisibility(int visibility) {
		// Any hide that goes through setVisibility, including hide(), resets the state, so isError
		// and isLoading both return false afterwards.
		if (visibility == View.GONE)
			this.errorType = TYPE_GONE;
		super.setVisibility(visibility);
	}

	public boolean isError() {
		return errorType == TYPE_ERROR ;
	}
	
	public boolean isLoading() {
		return errorType == TYPE_LOADING;
	}
	
	public void setNoDataContent(String noDataContent)
	{
		noDataText = noDataContent;
	}

	/**
	 * Also sets the icon the empty state shows instead of page_icon_empty.
	 */
	public void setNoDataContent(String noDataContent, int iconResId) {
		// Both values are read only the next time TYPE_EMPTY or TYPE_NODATA is applied; the
		// current display is not refreshed.
		noDataText = noDataContent;
		noDataIcon = iconResId;
	}
	
	public void setTvNoDataContent() {
		// An empty noDataText falls back to the default text. A null noDataText would throw here,
		// so callers must pass a string.
		if(!noDataText.equals(""))
		{
			messageView.setText(noDataText);
		}
		else
		{
			messageView.setText("暂无内容");
		}
	}

	public int getErrorState() {
		return errorType;
	}
	
	public void setDayNight(boolean isDay)
	{
	}

	View.OnClickListener layoutClickListener;
	@Override
	public void onClick(View v) {
		if (clickable ) {
			// Loading is shown before the listener runs, so the listener's reload starts with the
			// spinner visible and can set the final state itself.
			setErrorType(TYPE_LOADING);
			if (layoutClickListener != null) {
				layoutClickListener.onClick(v);
			}
		}
	}

	public void setOnLayoutClickListener(View.OnClickListener l) {
		layoutClickListener = l;
	}

	@Override
	protected void onAttachedToWindow() {
		
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		
		super.onDetachedFromWindow();
	}

	/**
	 * This sets the background of the inflated content, not of this layout, which stays white from
	 * initViews.
	 */
	public void setBackGroundResId(int color_error_layout) {
		if(contentView != null) {
			contentView.setBackgroundResource(color_error_layout); 
		}
	}
	
	public void setBackGroundColor(int colorId) {
		if(contentView != null) {
			contentView.setBackgroundColor(colorId); 
		}		
	}
}
