/*
 * Handles a choice in the verification options popup. It closes the popup, sets the car's
 * verifyProcesstype from the chosen option, then stores and applies the car as selected on the
 * owning MyCarAdapter and continues verification.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.user.bean.CarEntity;

class VerifyOptionClickListener implements View.OnClickListener {
    final CarVerifyPopupListener parent;
    final PopupWindow popupWindow;
    final CarEntity entity;

    VerifyOptionClickListener(CarVerifyPopupListener listener, PopupWindow pop, CarEntity en) {
        parent = listener;
        popupWindow = pop;
        entity = en;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        // Option 1 gives process type 2 and option 2 gives type 1; any other view leaves the type
        // as it was.
        switch (v.getId()) {
        case R.id.my_car_verify_option1:
            entity.verifyProcesstype = 2;
            break;
        case R.id.my_car_verify_option2:
            entity.verifyProcesstype = 1;
            break;
        default:
            break;
        }

        parent.owner.selectedCar = entity;
        MyCarAdapter.applySelectedCar(parent.owner, entity);
        parent.owner.continueVerify();
    }
}
