/*
 * Reacts to paging events of the banner carousel in ClubSelectHistoryFragemnt by reading its
 * indicator and bannerList fields directly, so both must be set before the pager reports a
 * selection or a click. A selection moves the indicator to the same index. A click opens either a
 * footerless web page or a club topic screen, depending on the clicked banner's tag type.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.content.Intent;
import android.view.MotionEvent;

import com.calbedor.autoclub.business.club.bean.TopicEntity;
import com.calbedor.autoclub.business.club.ui.activity.ClubActivity;
import com.calbedor.autoclub.business.common.ui.activity.WebViewActivity;
import com.calbedor.autoclub.business.navigation.bean.ClubBannerEntitiy;
import com.calbedor.autoclub.common.view.focusView.AHFocusPager;

class BannerPageListener implements AHFocusPager.PageEventListener {

    final ClubSelectHistoryFragemnt fragment;

    BannerPageListener(ClubSelectHistoryFragemnt fragemnt) {
        fragment = fragemnt;
    }


    @Override
    public void onPageTouch(MotionEvent event) {

    }

    @Override
    public void onPageSelected(int position) {
        fragment.indicator.setCurrentIndex(position);
    }

    @Override
    public void onPageClicked(int position) {
        // The pager position is used directly as an index into bannerList, so the page order must
        // match the list order.
        ClubBannerEntitiy entity1 = fragment.bannerList.get(position);
        // Any tag type other than the two cases below matches no case, and the click does nothing.
        switch (entity1.getTagtype()) {
            case 167://跳转web

                Intent intent1 = new Intent(fragment.getActivity(), WebViewActivity.class);
                intent1.putExtra("PageType", "WebViewActivity_Nofooter");
                intent1.putExtra("PageUrl", entity1.getTargeturl());
                fragment.startActivity(intent1);
                break;
            case 166://跳转话题
                TopicEntity topicEntity = new TopicEntity();
                topicEntity.setTopicid(entity1.getTopicid());
                topicEntity.setTopicTitle("");
                topicEntity.setBbs(entity1.getBbs());
                topicEntity.setBbsId(String.valueOf(entity1.getBbsid()));
                Intent topicIntent = new Intent();
                topicIntent.setClass(fragment.getActivity(), ClubActivity.class);
                topicIntent.putExtra("PageFrom", "ActivityListFragment");
                topicIntent.putExtra("PageTo", "TopicFragment");
                topicIntent.putExtra("topicentity", topicEntity);
                fragment.startActivity(topicIntent);
                break;

        }

    }
}
