/*
 * Turns the fragment's request outcomes into UI changes. Code 20002 shows a request-failed toast.
 * Code 10001 either shows the server's rejection message or publishes the chosen spec and closes
 * the screen. Every message first sets clickable back to true, so taps work again whatever the
 * outcome.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.navigation.bean.ClubSpecResultEntity;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast.ToastState;

import de.greenrobot.event.EventBus;

class ResultHandler extends Handler {
	final NavigationSpecFragment fragment;

	ResultHandler(NavigationSpecFragment specFragment) {
		fragment = specFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		fragment.clickable = true;

		switch (msg.what) {
		case 20002:
			ToastUtils.showToast(fragment.mActivity,
					fragment.getString(R.string.reqeust_failed),
					ToastState.ERROR);
			break;
		case 10001:
			// A positive arg1 means rejection, and the toast text is read from the "message" entry
			// of the message's data bundle.
			if (msg.arg1 > 0) {
				Bundle bundle = msg.getData();
				ToastUtils.showToast(fragment.mActivity,
						bundle.getString("message"),
						ToastState.ERROR);
			} else {
				// Otherwise obj must hold the SpecEntity. It is stamped with the fragment's brand
				// and series before being posted on the default EventBus.
				ClubSpecResultEntity.SpecEntity entity = (ClubSpecResultEntity.SpecEntity) msg.obj;
				entity.brandid = fragment.brandId;
				entity.seriesid = fragment.seriesId;
				EventBus.getDefault().post(entity);
				// Without a fragmentSwitcher the spec is only posted. With one, operationType 1
				// returns the entity under "car_entity" in the result intent, any other type
				// returns a bare RESULT_OK, and then onFinish is called.
				if (fragment.fragmentSwitcher != null) {
					if (fragment.operationType == 1) {
						Intent intent = new Intent();
						intent.putExtra("car_entity", entity);
						fragment.mActivity.setResult(
								Activity.RESULT_OK, intent);
					} else {
						fragment.mActivity.setResult(
								Activity.RESULT_OK);
					}

					fragment.fragmentSwitcher.onFinish();
				}
			}
			break;
		default:
			break;
		}
	}
}
