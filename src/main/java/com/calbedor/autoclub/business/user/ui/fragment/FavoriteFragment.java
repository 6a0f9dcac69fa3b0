/*
 * Hosts the two favorites lists, clubs and topics, and switches between them with a radio group.
 * Both child fragments are created once in onCreate and reused, so each switch puts the same
 * instance back into the content container. Checking the first radio button while the view is
 * built selects the club list. onCheckedChanged then commits a replace transaction on the
 * activity's fragment manager and logs an analytics event for the chosen tab.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

public class FavoriteFragment extends BaseFragment implements
                                                  RadioGroup.OnCheckedChangeListener {

    public static final String TAG = "FavoriteFragement";
    @ViewInject(R.id.favorites_fragment_radiogroup)
    private RadioGroup radioGroup;
    private View rootView;
    /**
     * Index 0 holds the club list and index 1 the topic list; onCheckedChanged depends on this
     * order.
     */
    private BaseFragment[] fragments = new BaseFragment[2];

    private int selectedIndex = 0;
    /**
     * Both child lists launch ClubActivity with this same value written as a literal and test it
     * in their onActivityResult.
     */
    public static final int REQUEST_CODE = 18;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This host does no loading of its own, while each child list sets openThread to true for
        // itself.
        openThread = false;
        initFragments();

    }

    private void initFragments() {
        fragments[0] = FavoriteClubFragment.newInstance();
        fragments[1] = FavoriteTopicFragment.newInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.favorites_fragment,
                null);
        ViewUtils.inject(this, rootView);
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    @OnRadioGroupCheckedChange(R.id.favorites_fragment_radiogroup)
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The activity's fragment manager is used, not the child manager, so the chosen list
        // replaces whatever sits in the activity's R.id.content view.
        FragmentTransaction transaction = getActivity()
                .getSupportFragmentManager().beginTransaction();
        // Any checked id other than the first child's selects the topic list, including the case
        // where no button is checked.
        if (group.getChildAt(0).getId() == group.getCheckedRadioButtonId()) {
            transaction.replace(R.id.content, fragments[0]);
            UmengEventTracker.trackEvent("v101_userCenter_collected",
                    "\u4e2a\u4eba\u4e2d\u5fc3-\u6211\u7684\u6536\u85cf-\u8bba\u575b");
        } else {
            transaction.replace(R.id.content, fragments[1]);
            UmengEventTracker.trackEvent("v101_userCenter_collected",
                    "\u4e2a\u4eba\u4e2d\u5fc3-\u6211\u7684\u6536\u85cf-\u5e16\u5b50");
        }
        transaction.commit();
    }

}
