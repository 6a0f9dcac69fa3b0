/*
 * A RelativeLayout subclass whose init and setDataList do nothing, so it lays out children as a
 * plain RelativeLayout.
 */
package com.calbedor.autoclub.common.view.focusView;

import android.content.Context;
import android.widget.RelativeLayout;

public class FocusView extends RelativeLayout {



    public FocusView(Context context) {
        super(context);
        init();
    }


    private void init(){

    }


    public void setDataList(){

    }


}
