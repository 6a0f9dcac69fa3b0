/*
 * Lets the user pick one forum post as proof and submit it. Tapping either the chosen-post card or
 * the empty placeholder opens CarSeriesPostActivity for a result. The returned SerieTopicEntity
 * fills the card and is kept as the card's view tag, which is the only record of the choice. On
 * submit, the fragment reads that tag, builds a thread URL from the post's bbs, bbsid and topicid
 * into VerifyParam.datainfo, and calls submitOk on the host.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.ui.activity.CarSeriesPostActivity;
import com.calbedor.autoclub.common.analytics.EventTracker;
import com.calbedor.autoclub.common.bean.SerieTopicEntity;
import com.calbedor.autoclub.common.bean.VerifyParam;
import com.calbedor.autoclub.common.callback.VerifyCallback;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast;
import com.calbedor.autoclub.common.view.BaseFragment;

/**
 * 作业帖认证
 */
public class CarPostVerifyFragment extends BaseFragment implements View.OnClickListener {

    private View postChooseLayout;
    private View noPostChooseLayout;
    private TextView postTitleView;
    private TextView postSubtitleView;
    private VerifyCallback hostActivity;
    /**
     * Request code for the post picker. onActivityResult matches the literal 50001, so the two
     * must stay equal.
     */
    private final int requestCode = 50001;
    /**
     * 作业帖认证
     */
    public CarPostVerifyFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement VerifyCallback or this cast fails. It supplies the title, the
        // params and submitOk.
        hostActivity = (VerifyCallback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_car_post_verify_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        postChooseLayout = view.findViewById(R.id.my_car_post_verify_post_chose_layout);
        postTitleView = (TextView) view.findViewById(R.id.my_car_post_verify_post_title);
        postSubtitleView = (TextView) view.findViewById(R.id.my_car_post_verify_post_subtitle);
        noPostChooseLayout = view.findViewById(R.id.my_car_post_verify_no_post_choose);
        postChooseLayout.setOnClickListener(this);
        noPostChooseLayout.setOnClickListener(this);
        View submitBt = view.findViewById(R.id.my_car_apply_verify_submit);
        submitBt.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hostActivity.changeTitle(getString(R.string.post_verify));
        // Starts with the placeholder visible, because no post has been picked yet.
        setPostChosen(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach. onClick tests it for null before calling submitOk.
        hostActivity = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 50001:
            // Only a successful result with data switches to the chosen card. A cancel keeps the
            // earlier choice and its tag. The picker must return the post under the
            // serir_club_topic extra.
            if (resultCode == Activity.RESULT_OK && data != null) {
                setPostChosen(true);
                SerieTopicEntity topicEntity = (SerieTopicEntity) data.getSerializableExtra("serir_club_topic");
                postTitleView.setText(topicEntity.title);
                postSubtitleView.setText(topicEntity.getBbsAndDate());
                postChooseLayout.setTag(topicEntity);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.my_car_post_verify_post_chose_layout:
        case R.id.my_car_post_verify_no_post_choose:
            EventTracker.trackEventWithParam("v101_userCenter_mycars", "个人中心-我的车-作业帖认证-选择帖子");
            launchPostPicker();
            break;
        case R.id.my_car_apply_verify_submit:
            // With no tag, no post has been picked, so a tip toast is shown and nothing is
            // submitted.
            Object tag = postChooseLayout.getTag();
            if (tag == null) {
                ToastUtils.showToast(getActivity(), getString(R.string.choose_post_tip), AHToast.ToastState.NONE);
            } else {
                SerieTopicEntity postEntity = (SerieTopicEntity) tag;
                VerifyParam params = hostActivity.getVerifyParams();
                // The URL joins bbs, bbsid and topicid with dashes after a fixed thread prefix and
                // ends in -1.html. For example, bbs c, bbsid 12 and topicid 345 end in
                // thread-c-12-345-1.html.
                StringBuilder builder = new StringBuilder("http://club.carforum.example/bbs/thread-");
                builder.append(postEntity.bbs).append('-')
                        .append(postEntity.bbsid).append('-')
                        .append(postEntity.topicid)
                        .append("-1.html");
                params.datainfo = builder.toString();
                if (hostActivity != null) {
                    hostActivity.submitOk();
                    EventTracker.trackEventWithParam("v101_userCenter_mycars", "个人中心-我的车-作业帖认证-提交");

                }
            }
            break;
        default:
            break;
        }
    }


    /**
     * Exactly one of the two layouts is visible at a time, and both open the picker.
     */
    private void setPostChosen(boolean isPostChosen) {
        postChooseLayout.setVisibility(isPostChosen ? View.VISIBLE : View.GONE);
        noPostChooseLayout.setVisibility(isPostChosen ? View.GONE : View.VISIBLE);
    }

    private void launchPostPicker() {
        Intent intent = new Intent(getActivity(), CarSeriesPostActivity.class);
        Object tag = postChooseLayout.getTag();
        // If a post was picked before, its topicid goes to the picker as the topic_id extra.
        if (tag != null) {
            SerieTopicEntity topicEntity = (SerieTopicEntity) tag;
            intent.putExtra("topic_id", topicEntity.topicid);
        }
        startActivityForResult(intent, requestCode);
    }

}
