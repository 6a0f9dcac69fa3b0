/*
 * Runs a two-phase car verification flow: a first fragment, then either a profile-verification or
 * a post-verification fragment, and finally a submit of the collected VerifyParam. initData builds
 * mVerifyParam from the intent's car and verify extras, and addPhase1Fragment shows or reuses the
 * first fragment. The VerifyCallback methods change the title, move between phases, expose the
 * parameters and submit. mPhase records which phase is on screen, 0 or 1, and it decides both what
 * back does and which fragment switchFragment picks. submitOk shows a loading dialog and hands
 * mHandler to VerifyManager, and the result message dismisses the dialog and shows the outcome.
 */
package com.calbedor.autoclub.business.club.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.navigation.ui.activity.NavigationActivity;
import com.calbedor.autoclub.business.navigation.ui.fragment.ApplyCarVerifyFragment;
import com.calbedor.autoclub.business.navigation.ui.fragment.CarPostVerifyFragment;
import com.calbedor.autoclub.business.navigation.ui.fragment.CarProfileVerifyFragment;
import com.calbedor.autoclub.business.user.bean.CarEntity;
import com.calbedor.autoclub.common.analytics.EventTracker;
import com.calbedor.autoclub.common.bean.VerifyParam;
import com.calbedor.autoclub.common.callback.VerifyCallback;
import com.calbedor.autoclub.common.marker.EmptyMarker;
import com.calbedor.autoclub.common.request.VerifyManager;
import com.calbedor.autoclub.common.image.DialogUtil;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast;
import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;
import com.calbedor.autoclub.common.view.TitleBarLayout;
import com.calbedor.autoclub.common.view.b.ConfirmDialog;
import com.calbedor.autoclub.common.view.b.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

/**
 * 车型认证的验证信息的页面
 * 
 * 
 */
public class CarVerifyActivity extends BaseFragmentActivityWithSwipeSlide
		implements View.OnClickListener, VerifyCallback {
	/**
	 * Fragment tags for the two phases; addPhase1Fragment looks them up to find fragments the
	 * FragmentManager kept across recreation.
	 */
	private static final String PHASE1 = "phase1";
	private static final String PHASE2 = "phase2";

	/** 申请认证的第一个页面 */
	private ApplyCarVerifyFragment fragment1;
	/** 资料认证页面 */
	private CarProfileVerifyFragment fragment2;
	/** 作业帖子认证页面 */
	private CarPostVerifyFragment fragment3;
	/** 爱车的实体类 */
	private CarEntity mCarEntity;
	/** 状态保存 */
	private int mPhase = 0;
	@ViewInject(R.id.my_car_verify_root_layout)
	LinearLayout mVerifyRoot;
	private VerifyParam mVerifyParam;
	LoadingDialog mVerifyDialog;
	/**
	 * Handles the outcome of VerifyManager.verify: STATUS_OK, STATUS_ERROR with an optional
	 * message in obj, or STATUS_UPLOAD_FAILED when an image upload failed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each outcome first dismisses the dialog that submitOk created and showed before
			// starting verification.
			mVerifyDialog.dismiss();
			switch (msg.what) {
			case VerifyManager.STATUS_OK:
				ToastUtils.show(mMe, getString(R.string.apply_verify_ok),
						Toast.LENGTH_SHORT, AHToast.ToastState.SUCCESS);
				// Posts an EmptyMarker on the default EventBus so registered subscribers for that
				// event are notified.
				EventBus.getDefault().post(new EmptyMarker());
				// Closes the page 3000 ms later, after the success toast has been shown.
				mTitleBar.postDelayed(new Runnable() {

					@Override
					public void run() {
						finish();
					}
				}, 3000);

				break;
			case VerifyManager.STATUS_ERROR:
				String failed = getString(R.string.apply_verify_failed);
				String msgContent = failed;
				// A message carried in obj replaces the generic failure text.
				if (msg.obj != null) {
					msgContent = msg.obj.toString();
				}
				ToastUtils.show(mMe, msgContent, Toast.LENGTH_SHORT,
						AHToast.ToastState.ERROR);
				break;
			case VerifyManager.STATUS_UPLOAD_FAILED:
				ToastUtils.show(mMe, getString(R.string.upload_img_failed),
						Toast.LENGTH_SHORT, AHToast.ToastState.ERROR);
				break;
			}
		}
	};
	@ViewInject(R.id.titlebar_layout)
	TitleBarLayout mTitleBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_car_verify_activity);
		ViewUtils.inject(this);
		initView();
		initData();

		addPhase1Fragment();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			onBackPressed();
			break;
		case R.id.title_btn_right1:
			// 资料认证的示例图
			EventTracker.trackEventWithParam("v101_userCenter_mycars", "个人中心-我的车-资料认证-示范图例");
			startActivity(new Intent(mMe, CarVerifyProfileSample.class));
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// From phase 1, back returns to the first fragment instead of leaving; only in phase 0
		// does it ask for confirmation.
		if (mPhase > 0) {
			switchFragment(0);
		} else {
			// 提示是否要退出
			DialogUtil.showDialog(mMe, "", getString(R.string.quit_verify_confirm), new ConfirmDialog.ConfirmDialogListener() {
				
				@Override
				public void onConfirmClick() {
					// 未完成退出
					EventTracker.trackEventWithParam("v101_userCenter_mycars", "个人中心-我的车-申请认证-未完成退出");
					
					// The qualified super makes the anonymous listener call the inherited back
					// handling rather than this override, which would show the dialog again.
					CarVerifyActivity.super.onBackPressed();
				}
			});

		}
	}

	@Override
	public void changeTitle(String title) {
		mTitleBar.setTitle(title);

		// 判断是不是显示 示例图
		String uploadTitle = getString(R.string.upload_profile);

		View rightBtn = mTitleBar.findViewById(R.id.title_btn_right1);
		// The sample-photo button appears only on the upload-profile step; on other steps it is
		// hidden and its listener removed.
		if (uploadTitle.contentEquals(title)) {
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setOnClickListener(this);
			mTitleBar.setTextRight1(getString(R.string.photo_sample));
			
		} else {
			rightBtn.setVisibility(View.GONE);
			rightBtn.setOnClickListener(null);
		}
	}

	@Override
	public void switchFragment(int phase) {
		// Moving forward picks the second fragment by mVerifyParam.styletype: 2 gives the profile
		// fragment and any other value gives the post fragment. The unused one is dropped so it is
		// built fresh next time, and moving back or staying in place shows fragment1.
		if (phase > mPhase) {
			if (mVerifyParam.styletype == 2) {
				fragment3 = null;
				if (fragment2 == null) {
					fragment2 = new CarProfileVerifyFragment();
				}
				switchFragment(fragment2, phase);
			} else {
				fragment2 = null;
				if (fragment3 == null) {
					fragment3 = new CarPostVerifyFragment();
				}
				switchFragment(fragment3, phase);
			}
		} else {
			switchFragment(fragment1, phase);
		}
		// Recorded after the swap so the next call and onBackPressed compare against the phase now
		// on screen.
		mPhase = phase;
	}

	@Override
	public VerifyParam getVerifyParams() {
		return mVerifyParam;
	}

	@Override
	public void submitOk() {
		if (mVerifyDialog == null) {
			// Built once and reused for later submissions; touches outside it do not dismiss it
			// while verification runs.
			mVerifyDialog = new LoadingDialog(mMe,
					R.style.Dialog_loading_noDim);
			mVerifyDialog.setCanceledOnTouchOutside(false);
		}
		mVerifyDialog.show();
		new VerifyManager(mHandler).verify(mVerifyParam);
	}

	private void initView() {
		mTitleBar.bindClicks(this, "onClick");
	}

	private void initData() {
		Intent data = getIntent();
		mCarEntity = (CarEntity) data.getSerializableExtra("car_entity");
		mVerifyParam = (VerifyParam) data.getSerializableExtra("verify_param");
		if (mCarEntity != null) {
			if (mVerifyParam == null) {
				mVerifyParam = new VerifyParam();
			}
			mVerifyParam.brandid = mCarEntity.brandid;
			mVerifyParam.seriesid = mCarEntity.seriesid;
			mVerifyParam.specid = mCarEntity.specid;
			// categorytype depends on verifyProcesstype and status. Process 0 gives 1. Process 1
			// gives 1 for status 0 or 10 and 4 for status 2. Any other process gives 3 for status
			// 2 and 2 for status 3. For example, process 1 with status 2 yields 4. Other
			// combinations keep the value from the verify_param extra or from a new VerifyParam.
			if (mCarEntity.verifyProcesstype == 0) {
				mVerifyParam.categorytype = 1;
			} else if (mCarEntity.verifyProcesstype == 1) {
				switch (mCarEntity.status) {
				case 0:
				case 10:
					mVerifyParam.categorytype = 1;
					break;
				case 2:
					mVerifyParam.categorytype = 4;
					break;
				}
			} else {
				switch (mCarEntity.status) {
				case 2:
					mVerifyParam.categorytype = 3;
					break;
				case 3:
					mVerifyParam.categorytype = 2;
					break;
				}
			}

		}
	}

	private void addPhase1Fragment() {
		FragmentManager fm = getSupportFragmentManager();
		// After recreation the FragmentManager already holds the first fragment under PHASE1, so
		// it is reused instead of being added a second time.
		Fragment restored = fm.findFragmentByTag(PHASE1);
		if (restored instanceof ApplyCarVerifyFragment) {
			fragment1 = (ApplyCarVerifyFragment) restored;
			return;
		}
		fragment1 = ApplyCarVerifyFragment.newInstance(mCarEntity);
		// A restored phase-2 fragment is the one on screen, so mPhase becomes 1 and nothing is
		// added over it; back then brings in the new fragment1.
		if (fm.findFragmentByTag(PHASE2) != null) {
			mPhase = 1;
			return;
		}
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.my_car_verify_root_layout, fragment1, PHASE1);
		ft.commit();
	}

	private void switchFragment(Fragment fragment, int phase) {
		String tag = PHASE1;

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Phase 1 uses the push-left animations and tag PHASE2, and every other phase uses
		// push-right and PHASE1, the tags that addPhase1Fragment searches for.
		if (phase == 1) {
			tag = PHASE2;
			ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		}
		// replace removes what the root layout holds, so only one phase fragment is attached at a
		// time.
		ft.replace(R.id.my_car_verify_root_layout, fragment, tag);
		ft.commit();
	}

	/**
	 * 进入选择车型的页面
	 */
	public void chooseCarModel() {
		Intent intent = new Intent();
		intent.setClass(mMe, NavigationActivity.class);
		// Cars whose verifyProcesstype is 1 get PageTo NavigationSpecFragment, and the rest get
		// NavigationBrandFragment; without a car every id extra is 0.
		if (mCarEntity != null && mCarEntity.verifyProcesstype == 1) {
			intent.putExtra("PageTo", "NavigationSpecFragment");
		} else {
			intent.putExtra("PageTo", "NavigationBrandFragment");
		}
		intent.putExtra("BRAND_ID",
				mCarEntity == null ? 0 : mCarEntity.brandid);
		intent.putExtra("SERIES_NAME",
				mCarEntity == null ? 0 : mCarEntity.seriesname);
		intent.putExtra("SERIES_ID",
				mCarEntity == null ? 0 : mCarEntity.seriesid);
		intent.putExtra("spec_id", mCarEntity == null ? 0 : mCarEntity.specid);
		intent.putExtra("car_model_opration", 1);
		startActivity(intent);
	}
}
