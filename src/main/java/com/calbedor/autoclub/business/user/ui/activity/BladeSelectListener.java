package com.calbedor.autoclub.business.user.ui.activity;

import com.calbedor.autoclub.business.navigation.ui.view.BladeView;

/**
 * Scrolls the list to the first entry for the chosen letter. A negative position means no entry
 * exists, and the list stays put.
 */
class BladeSelectListener implements BladeView.OnLetterChangedListener {

    private final UserChooseAreaActivity activity;

    BladeSelectListener(UserChooseAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String s) {
        int index = activity.adapter.getPositionByLetter(s);
        if (index >= 0) {
            // the provinces follow the first two groups' headers and rows in the flat list
            activity.listView.setSelection(activity.adapter.getCount() - activity.provinces.size() + index);
        }
    }
}
