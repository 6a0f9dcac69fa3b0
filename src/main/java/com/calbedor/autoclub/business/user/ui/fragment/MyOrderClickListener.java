/*
 * On click, sets isLoaded back to false and loads orderUrl again into the fragment's webView with
 * cookies.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.view.View;

class MyOrderClickListener implements View.OnClickListener {
    final MyOrderFragment fragment;

    MyOrderClickListener(MyOrderFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.isLoaded = false;
        this.fragment.loadUrlWithCookies(this.fragment.webView, this.fragment.orderUrl);
    }
}
