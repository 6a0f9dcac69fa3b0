/*
 * Parses page info JSON handed over by the JsBridge and stores the share image URL on its
 * fragment. The URL is built from the image path, or set to an empty string when the JSON has
 * none.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.text.TextUtils;

import com.calbedor.autoclub.business.club.bean.PageInfoEntitiy;
import com.google.gson.Gson;

class SharePicRunnable implements Runnable {
    final TopicFragment.JsBridge owner;
    final String json;

    SharePicRunnable(TopicFragment.JsBridge owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        PageInfoEntitiy ent = new Gson().fromJson(json, PageInfoEntitiy.class);
        if (!TextUtils.isEmpty(ent.getPicForShare())) {
            owner.fragment.sharePicUrl = "http://" + "images.example" + "/" + ent.getPicForShare();
        } else {
            owner.fragment.sharePicUrl = "";
        }
    }
}
