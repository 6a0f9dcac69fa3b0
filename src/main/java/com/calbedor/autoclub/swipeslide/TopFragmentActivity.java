/*
 * A FragmentActivity base that, on Lollipop and later, lays content out under the status bar and
 * lets the window draw the system bar backgrounds. A subclass opts out by overriding
 * supportStatusTransparent to return false.
 */
package com.calbedor.autoclub.swipeslide;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class TopFragmentActivity extends FragmentActivity{

    /**
     * A reference to this instance under its base type.
     */
    protected TopFragmentActivity mMe = TopFragmentActivity.this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both conditions must hold. Older versions skip the flags, since the system bar
        // background flag is available only from Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                supportStatusTransparent()) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    protected boolean supportStatusTransparent(){
        return true;
    }


}
