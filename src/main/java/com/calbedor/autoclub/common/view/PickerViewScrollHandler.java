/*
 * Handler that eases the picker's moveLength toward zero by 2 per message and redraws each time.
 * Once the value is under 2, it is zeroed, the timer task is cancelled and the selection is
 * performed.
 */
package com.calbedor.autoclub.common.view;

import android.os.Handler;
import android.os.Message;

class PickerViewScrollHandler extends Handler {

    final PickerView pickerView;

    PickerViewScrollHandler(final PickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (Math.abs(pickerView.moveLength) < 2.0f) {
            pickerView.moveLength = 0;
            if (pickerView.timerTask != null) {
                pickerView.timerTask.cancel();
                pickerView.timerTask = null;
                pickerView.performSelect();
            }
        } else {
            // Subtracts the sign times 2: for example, 7 becomes 5, then 3, then 1, and then 0
            // through the branch above; -5 becomes -3 and then -1.
            pickerView.moveLength = pickerView.moveLength
                    - pickerView.moveLength / Math.abs(pickerView.moveLength) * 2.0f;
        }
        pickerView.invalidate();
    }
}
