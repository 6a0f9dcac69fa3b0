/*
 * Restyles a two-button RadioGroup whenever its checked button changes, swapping background
 * drawables and the text colors textcolor02 and textcolor04 between the buttons. Only a checkedId
 * equal to the second child's id takes the first branch. Any other id, including -1 when the group
 * is cleared, takes the else branch.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calbedor.autoclub.R;

class RegisterTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final AccountRegisterFragment registerFragment;

    RegisterTabCheckedListener(AccountRegisterFragment registerFragment) {
        this.registerFragment = registerFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Assumes the group's first two children are RadioButtons; a different layout throws
        // ClassCastException or NullPointerException here.
        RadioButton rbt1 = (RadioButton) group.getChildAt(0);
        RadioButton rbt2 = (RadioButton) group.getChildAt(1);
        if (checkedId == rbt2.getId()) {
            rbt2.setBackgroundDrawable(registerFragment.getResources().getDrawable(R.drawable.common_right_round_blue_bg_sharp));
            rbt1.setBackgroundDrawable(registerFragment.getResources().getDrawable(R.drawable.common_left_round_white_bg_sharp));
            rbt2.setTextColor(registerFragment.getResources().getColor(R.color.textcolor02));
            rbt1.setTextColor(registerFragment.getResources().getColor(R.color.textcolor04));
        } else {
            rbt2.setBackgroundDrawable(registerFragment.getResources().getDrawable(R.drawable.common_right_round_bg_sharp));
            rbt1.setBackgroundDrawable(registerFragment.getResources().getDrawable(R.drawable.common_left_round_bg_sharp));
            rbt2.setTextColor(registerFragment.getResources().getColor(R.color.textcolor04));
            rbt1.setTextColor(registerFragment.getResources().getColor(R.color.textcolor02));
        }
    }
}
