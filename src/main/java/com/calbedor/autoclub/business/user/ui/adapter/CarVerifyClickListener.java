/*
 * Handles a tap on a car row: it reads the CarEntity tagged on the view, sets its
 * verifyProcesstype, stores and applies it as the selected car of the owning MyCarAdapter, then
 * starts verification for status 0 or continues it for any other status.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import android.view.View;

import com.calbedor.autoclub.business.user.bean.CarEntity;

class CarVerifyClickListener implements View.OnClickListener {
    final MyCarAdapter adapter;
    
    CarVerifyClickListener(MyCarAdapter dapt) {
    	adapter = dapt;
    }

    @Override
    public void onClick(View v) {
        CarEntity entity = (CarEntity)v.getTag();
        if (entity == null) {
            return;
        }

        // Statuses 3, 4 and 10 give type 1 and all others give 0, set before the adapter sees the
        // entity.
        switch (entity.status) {
        case 3:
        case 4:
        case 10:
            entity.verifyProcesstype = 1;
            break;
        default:
            entity.verifyProcesstype = 0;
        }

        adapter.selectedCar = entity;
        MyCarAdapter.applySelectedCar(adapter, entity);

        if (entity.status == 0) {
        	adapter.startVerify();
        } else {
        	adapter.continueVerify();
        }
    }
}
