/*
 * A RelativeLayout that reports every size change to an optional OnResizeListener, posting the
 * call so it runs after onSizeChanged returns rather than inside it.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeLayout extends RelativeLayout{
	/**
	 * Created with the view, so posted tasks run on the Looper of the thread that built it.
	 */
	private Handler handler=new Handler();
	OnResizeListener resizeListener;
	public interface OnResizeListener {
		void OnResize(int x,int y,int oldx,int oldy);
	}
	public void setOnResizeListener(OnResizeListener l){
		this.resizeListener = l;
	}
	public ResizeLayout(Context c,AttributeSet bs){
		super(c,bs);
	}
	
	@Override
	protected void onSizeChanged(final int w,final int h,final int oldw,final int oldh) {
		handler.post(new Runnable(){public void run(){
			// The listener is read when the task runs, so one set or cleared after the size change
			// is the one used; the arguments are the new width and height, then the old ones.
			if (resizeListener != null){
				resizeListener.OnResize(w, h, oldw, oldh);
			}
		}});
		super.onSizeChanged(w, h, oldw, oldh);
	}

}
