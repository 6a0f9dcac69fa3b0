/*
 * The first step of car verification: the user picks one of two car types, one of two methods and
 * a car model, and each choice is written straight into the VerifyParam object that the host
 * activity hands out through VerifyCallback. When the view is built, the selections are restored
 * from those shared params. A model chosen elsewhere arrives as a SpecEntity on the EventBus,
 * which this fragment listens to from onCreate to onDestroy. The next step is allowed only once a
 * model id is set.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.ui.activity.CarVerifyActivity;
import com.calbedor.autoclub.business.navigation.bean.ClubSpecResultEntity;
import com.calbedor.autoclub.business.user.bean.CarEntity;
import com.calbedor.autoclub.common.analytics.EventTracker;
import com.calbedor.autoclub.common.bean.VerifyParam;
import com.calbedor.autoclub.common.callback.VerifyCallback;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

/**
 * 申请认证
 */
public class ApplyCarVerifyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * ViewUtils.inject fills these in onViewCreated, so they are null before that. The first child
     * of each layout must be a TextView, because the selection helpers cast it and set a drawable
     * on it.
     */
    @ViewInject(R.id.my_car_apply_verify_car_type1)
    FrameLayout carType1Layout;
    @ViewInject(R.id.my_car_apply_verify_car_type2)
    FrameLayout carType2Layout;
    @ViewInject(R.id.my_car_apply_verify_method1)
    FrameLayout method1Layout;
    @ViewInject(R.id.my_car_apply_verify_method2)
    FrameLayout method2Layout;
    @ViewInject(R.id.my_car_apply_verify_car_model)
    TextView carModelView;

    /**
     * The car being verified. It is read from the arguments only while still null, and applySpec
     * changes it in place when a new model is chosen.
     */
    private CarEntity carEntity;
    /**
     * Set in onAttach, so the host activity must implement VerifyCallback or the cast fails. Every
     * read and write of VerifyParam goes through it.
     */
    private VerifyCallback hostActivity;

    public static ApplyCarVerifyFragment newInstance(CarEntity carEntity) {
        ApplyCarVerifyFragment fragment = new ApplyCarVerifyFragment();
        Bundle bundle = new Bundle();
        // The key car_entity must match the key read in onActivityCreated.
        bundle.putSerializable("car_entity", carEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = (VerifyCallback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onEventMainThread receive model choices. The unregister in
        // onDestroy ends delivery.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_car_apply_verify_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.inject(this, view);
        VerifyParam params = hostActivity.getVerifyParams();
        // A cartype of 1 selects the first type, and any other value selects the second. A
        // styletype of 2 selects the first method. The setters write normalized values back, so a
        // cartype of 0 becomes 2 and a styletype of 0 becomes 1.
        boolean carType1Selected = params.cartype == 1;
        setCarTypeSelected(carType1Selected);
        boolean method1Selected = params.styletype == 2;
        setMethodSelected(method1Selected);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hostActivity.changeTitle(getString(R.string.apply_verify));
        Bundle args = getArguments();
        // Reading the arguments only while no car is held keeps a car already updated by applySpec
        // from being replaced by the argument copy.
        if (carEntity == null) {
            carEntity = (CarEntity) args.getSerializable("car_entity");
        }
        showCarSpecName();
        // The model row is enabled only for a car whose verifyProcesstype is nonzero, and only
        // then gets the gray arrow on its right.
        boolean enable = carEntity != null && carEntity.verifyProcesstype != 0;
        carModelView.setEnabled(enable);
        if (enable) {
            carModelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gray_arrow, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({ R.id.my_car_apply_verify_car_type1, R.id.my_car_apply_verify_car_type2,
            R.id.my_car_apply_verify_method1, R.id.my_car_apply_verify_method2,
            R.id.my_car_apply_verify_car_model, R.id.my_car_apply_verify_next_step })
    @Override
    public void onClick(View view) {
        // Clicks arrive through the xUtils @OnClick binding for the six ids. The model tap casts
        // the activity to CarVerifyActivity rather than going through the callback.
        switch (view.getId()) {
        case R.id.my_car_apply_verify_car_type1:
            setCarTypeSelected(true);
            break;
        case R.id.my_car_apply_verify_car_type2:
            setCarTypeSelected(false);
            break;
        case R.id.my_car_apply_verify_method1:
            setMethodSelected(true);
            break;
        case R.id.my_car_apply_verify_method2:
            setMethodSelected(false);
            break;
        case R.id.my_car_apply_verify_car_model:
            CarVerifyActivity activity = (CarVerifyActivity) getActivity();
            activity.chooseCarModel();
            break;
        case R.id.my_car_apply_verify_next_step:
            VerifyParam params = hostActivity.getVerifyParams();
            // A specid of zero or below means no model is chosen. Only a positive id records the
            // event and switches the host to fragment index 1.
            if (params.specid <= 0) {
                ToastUtils.showToast(getActivity(), getString(R.string.choose_car_model));
            } else {
                EventTracker.trackEventWithParam("v101_userCenter_mycars", "个人中心-我的车-申请认证-下一步");
                hostActivity.switchFragment(1);
            }
            break;
        default:
            break;
        }
    }

    public void onEventMainThread(ClubSpecResultEntity.SpecEntity specEntity) {
        applySpec(specEntity);
    }

    public void refresh() {
    }

    private void showCarSpecName() {
        if (carEntity != null && !TextUtils.isEmpty(carEntity.specname)) {
            carModelView.setText(carEntity.specname);
        }
    }

    private void applySpec(ClubSpecResultEntity.SpecEntity specEntity) {
        // A missing spec or an empty name is ignored, and the view and params stay as they were.
        if (specEntity == null || TextUtils.isEmpty(specEntity.getName())) {
            return;
        }
        carModelView.setText(specEntity.getName());
        carEntity.specname = specEntity.getName();
        VerifyParam params = hostActivity.getVerifyParams();
        // The chained assignments copy the brand, series and model ids into both the car and the
        // shared params. A positive id here lets the next-step check pass.
        params.brandid = carEntity.brandid = specEntity.brandid;//保存新选择的车型品牌、车系、车型id
        params.seriesid = carEntity.seriesid = specEntity.seriesid;
        params.specid = carEntity.specid = specEntity.getId();
    }


    /**
     * Keeps the two car-type layouts mutually exclusive. The chosen layout gets the selected state
     * and the blue check, the other gets the placeholder. The first type stores cartype 1 and the
     * second stores 2.
     */
    private void setCarTypeSelected(boolean carType1Selected) {
        carType1Layout.setSelected(carType1Selected);
        TextView textView = (TextView) carType1Layout.getChildAt(0);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, carType1Selected ? R.drawable.common_blue_selected : R.drawable.apply_verify_drawable_placeholder, 0);
        boolean carType2Selected = !carType1Selected;
        carType2Layout.setSelected(carType2Selected);
        TextView textView2 = (TextView) carType2Layout.getChildAt(0);
        textView2.setCompoundDrawablesWithIntrinsicBounds(0, 0, carType2Selected ? R.drawable.common_blue_selected : R.drawable.apply_verify_drawable_placeholder, 0);
        hostActivity.getVerifyParams().cartype = carType2Selected ? 2 :1;
    }
    /**
     * Same pattern for the methods, but the mapping is reversed: the first method stores styletype
     * 2 and the second stores 1, which matches the check in onViewCreated.
     */
    private void setMethodSelected(boolean method1Selected) {
        method1Layout.setSelected(method1Selected);
        TextView textView = (TextView) method1Layout.getChildAt(0);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, method1Selected ? R.drawable.common_blue_selected : R.drawable.apply_verify_drawable_placeholder, 0);
        boolean method2Selected = !method1Selected;
        method2Layout.setSelected(method2Selected);
        TextView textView2 = (TextView) method2Layout.getChildAt(0);
        textView2.setCompoundDrawablesWithIntrinsicBounds(0, 0, method2Selected ? R.drawable.common_blue_selected : R.drawable.apply_verify_drawable_placeholder, 0);
        hostActivity.getVerifyParams().styletype = method1Selected ? 2 : 1;
    }


}
