/*
 * Shows the activities screen. onCreateView inflates the layout and sets up the top bar, and
 * onActivityCreated then puts an ActivitiesFragment into the layout's container, but only on first
 * creation.
 */
package com.calbedor.autoclub.business.discovery.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.view.BaseFragment;

public class DiscoveryFragment extends BaseFragment {

    private View rootView;

    private View returnButton;

    private TextView titleText;

    ImageView rightIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.discovery_fragment, container,false);
        initTopBar();
        return rootView;
    }

    private void initTopBar() {
        // These lookups read from rootView, so initTopBar must run after the inflation in
        // onCreateView, or findViewById would be called on null.
        returnButton = rootView.findViewById(R.id.common_top_bar_return);
        titleText = (TextView) rootView.findViewById(R.id.common_top_tab_title);
        rightIcon = (ImageView) rootView.findViewById(R.id.common_top_bar_right_icon);
        returnButton.setVisibility(View.GONE);
        titleText.setText("活动");
        rightIcon.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //加载活动页面
        if (savedInstanceState == null) {
            // When the screen is rebuilt from saved state, the fragment manager restores the
            // earlier child, so adding one again here would stack a second ActivitiesFragment in
            // the container.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(R.id.discovery_fragment_container, new ActivitiesFragment());
            ft.commit();
        }
    }

    @Override
    public void fillStaticUIData() {
        super.fillStaticUIData();
    }
}
