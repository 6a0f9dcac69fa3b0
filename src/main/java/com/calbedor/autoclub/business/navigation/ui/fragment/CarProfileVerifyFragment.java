/*
 * Collects up to four verification photos (driving licence, purchase invoice, car inside and car
 * outside) for the host's VerifyParam. A slot's camera button opens a choice dialog whose listener
 * gets the slot code 5 to 8. From there, launchCamera starts the camera under a code in the 0xff05
 * to 0xff08 family. onActivityResult uses the request code to pick both the slot and how the image
 * path is found. A shown image's path is stored as the tag of its slot layout. validatePhotos
 * turns those tags into upload pairs typed 1 to 4, and submission needs a licence, an invoice or
 * both car photos.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.user.bean.CarEntity;
import com.calbedor.autoclub.common.analytics.EventTracker;
import com.calbedor.autoclub.common.bean.VerifyParam;
import com.calbedor.autoclub.common.security.StorageState;
import com.calbedor.autoclub.common.callback.VerifyCallback;
import com.calbedor.autoclub.common.image.DensityUtil;
import com.calbedor.autoclub.common.image.DialogUtil;
import com.calbedor.autoclub.common.image.ImageUtils;
import com.calbedor.autoclub.common.image.ResourceUtils;
import com.calbedor.autoclub.common.image.StorageUtil;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.NativeImageView;
import com.lidroid.xutils.ViewUtils;

import java.io.File;
import java.io.IOException;

/**
 * 资料认证
 */
public class CarProfileVerifyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Display frames, one per slot. Once an image is shown, a frame's tag holds its path. Its
     * first child is a NativeImageView and its second is the clear button.
     */
    private FrameLayout driveLayout;
    private FrameLayout invoiceLayout;
    private FrameLayout insideLayout;
    private FrameLayout outsideLayout;

    /**
     * File Uri given to the camera as EXTRA_OUTPUT. It is used when the camera result carries no
     * data Uri, and it is cleared after use or when the result fails.
     */
    private Uri cameraUri;
    private VerifyCallback hostActivity;

    public static CarProfileVerifyFragment newInstance(CarEntity carEntity) {
        CarProfileVerifyFragment fragment = new CarProfileVerifyFragment();
        Bundle bundle = new Bundle();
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_car_upload_verify_profile_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.inject(view);
        // The four slots reuse one included layout, so each camera button gets its own id before
        // its listener is set. onClick tells the slots apart by these ids.
        View driveView = view.findViewById(R.id.my_car_upload_verify_drive);
        TextView driveLabel = (TextView) driveView.findViewById(R.id.my_car_upload_verify_label);
        ImageView driveCameraView = (ImageView) driveView.findViewById(R.id.my_car_upload_verify_camera);
        driveLayout = (FrameLayout) driveView.findViewById(R.id.my_car_upload_verify_display);
        driveLabel.setText(R.string.drive_lisence);
        driveCameraView.setId(R.id.my_car_upload_verify_camera_drive);
        driveCameraView.setOnClickListener(this);

        View invoiceView = view.findViewById(R.id.my_car_upload_verify_invoice);
        TextView invoiceLabel = (TextView) invoiceView.findViewById(R.id.my_car_upload_verify_label);
        ImageView invoiceCameraView = (ImageView) invoiceView.findViewById(R.id.my_car_upload_verify_camera);
        invoiceLayout = (FrameLayout) invoiceView.findViewById(R.id.my_car_upload_verify_display);
        invoiceLabel.setText(R.string.purchase_invoice);
        invoiceCameraView.setId(R.id.my_car_upload_verify_camera_invoice);
        invoiceCameraView.setOnClickListener(this);

        View insideView = view.findViewById(R.id.my_car_upload_verify_photo_car_inside);
        TextView insideLabel = (TextView) insideView.findViewById(R.id.my_car_upload_verify_label);
        ImageView insideCameraView = (ImageView) insideView.findViewById(R.id.my_car_upload_verify_camera);
        insideLayout = (FrameLayout) insideView.findViewById(R.id.my_car_upload_verify_display);
        insideLabel.setText(R.string.inside_photo);
        insideCameraView.setId(R.id.my_car_upload_verify_camera_car_inside);
        insideCameraView.setOnClickListener(this);

        View outsideView = view.findViewById(R.id.my_car_upload_verify_photo_car_outside);
        TextView outsideLabel = (TextView) outsideView.findViewById(R.id.my_car_upload_verify_label);
        ImageView outsideCameraView = (ImageView) outsideView.findViewById(R.id.my_car_upload_verify_camera);
        outsideLayout = (FrameLayout) outsideView.findViewById(R.id.my_car_upload_verify_display);
        outsideLabel.setText(R.string.outside_photo);
        outsideCameraView.setId(R.id.my_car_upload_verify_camera_car_outside);
        outsideCameraView.setOnClickListener(this);

        TextView cautionText = (TextView) view.findViewById(R.id.my_car_apply_verify_submit_caution);
        // The caution string holds HTML markup, which Html.fromHtml turns into styled text.
        cautionText.setText(Html.fromHtml(getString(R.string.verify_caution)));
        TextView submitBt = (TextView) view.findViewById(R.id.my_car_apply_verify_submit);
        submitBt.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hostActivity.changeTitle(getString(R.string.upload_profile));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }

    /**
     * There are two families of request codes. 5 to 8 take a name from
     * StorageState.items, and 0xff05 to 0xff08 take the result Uri or cameraUri. In both,
     * 5 is inside, 6 outside, 7 drive and 8 invoice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A failed result is dropped, clearing cameraUri, only for codes above 0xff00. Codes 5 to
        // 8 reach the switch whatever the resultCode is.
        if (resultCode != Activity.RESULT_OK && requestCode > 0xff00) {
            cameraUri = null;
            return;
        }
        switch (requestCode) {
        case 5:
            loadPendingImage(insideLayout);
            break;
        case 6:
            loadPendingImage(outsideLayout);
            break;
        case 7:
            loadPendingImage(driveLayout);
            break;
        case 8:
            loadPendingImage(invoiceLayout);
            break;
        case 0xff05:
            loadPickedImage(insideLayout, data);
            break;
        case 0xff06:
            loadPickedImage(outsideLayout, data);
            break;
        case 0xff07:
            loadPickedImage(driveLayout, data);
            break;
        case 0xff08:
            loadPickedImage(invoiceLayout, data);
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each camera button maps to its slot code (inside 5, outside 6, licence 7, invoice 8),
        // and onActivityResult decodes the same codes.
        switch (view.getId()) {
        case R.id.my_car_upload_verify_camera_car_inside:
            showPhotoOptions(5);
            break;
        case R.id.my_car_upload_verify_camera_car_outside:
            showPhotoOptions(6);
            break;
        case R.id.my_car_upload_verify_camera_drive:
            showPhotoOptions(7);
            break;
        case R.id.my_car_upload_verify_camera_invoice:
            showPhotoOptions(8);
            break;
        case R.id.my_car_apply_verify_submit:
            // validatePhotos also fills the upload array, so it must run before submitOk.
            if (validatePhotos() && hostActivity != null) {
                hostActivity.submitOk();
                EventTracker.trackEventWithParam("v101_userCenter_mycars", "个人中心-我的车-资料认证-提交");
            }
            break;
        default:
            break;
        }
    }

    /**
     * The dialog listener is given this fragment and the tapped button's code, 5 to 8 as onActivityResult reads.
     */
    private void showPhotoOptions(int viewId) {
        String[] objects = getResources().getStringArray(R.array.photo_optins);
        DialogUtil.showChoiceDialog(getActivity(), null, objects, new PhotoChoiceDialogListener(this, viewId));
    }

    /**
     * The photo goes to a new timestamp-named file in the image dir. The request code keeps the
     * button's code (5 to 8), with the high byte set to 0xff. For example, 5
     * gives 0xff05.
     */
    protected void launchCamera(int viewId) {
        try {
            setPvEnabled(false);
            File imageDir = StorageUtil.StorageDirs.getImgDir();
            String fileName = "club_" + System.currentTimeMillis() + ".jpg";
            File imgFile = new File(imageDir, fileName);
            Intent imageCaptrueIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraUri = Uri.fromFile(imgFile);
            imageCaptrueIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            // request code: the button's code with the high byte forced to 0xff
            startActivityForResult(imageCaptrueIntent, 0xff00 | 0xffff & viewId);
        } catch (ActivityNotFoundException e) {
            // With no camera app, startActivityForResult throws ActivityNotFoundException, and
            // only this toast is shown.
            Toast.makeText(getActivity(), "找不到该相片", Toast.LENGTH_LONG).show();
        }
    }

    private void loadPickedImage(FrameLayout parent, Intent data) {
        // A Uri in the result data comes first. Otherwise cameraUri is used, since a camera given
        // EXTRA_OUTPUT may return no data. With neither, nothing is shown.
        Uri imgUri = null;
        if (data != null && data.getData() != null) {
            imgUri = data.getData();
        } else if (cameraUri != null) {
            imgUri = cameraUri;
        } else {
            return;
        }
        // Cleared before loading so a later result cannot reuse the same camera file.
        cameraUri = null;
        String absPath = ResourceUtils.getRealPath(getActivity(), imgUri);
        int degree = 0;
        ExifInterface exifInterface;
        try {
            // If reading the EXIF data throws an IOException, the catch only logs it and the slot
            // is left unchanged.
            exifInterface = new ExifInterface(absPath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // The EXIF orientation becomes degrees, and degree / 90 is the number of quarter turns
            // passed to decodeRotatedFile. ROTATE_270 gives 270 and so 3 turns. Any other
            // orientation value keeps 0.
            switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                degree = 0;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            }
            Bitmap bitmap = ImageUtils.decodeRotatedFile(absPath, degree / 90);
            if (bitmap != null) {
                // The rotated bitmap is saved to the cache dir. That new path, not the source
                // file, is what gets shown and tagged for upload.
                absPath = ImageUtils.saveToCacheDir(bitmap);
                showImage(parent, absPath);
                if (!bitmap.isRecycled() && bitmap != null) {
                    bitmap.recycle();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadPendingImage(FrameLayout parent) {
        // Uses the first entry of the shared StorageState.items list. An empty list or an empty
        // name leaves the slot unchanged.
        if (!StorageState.items.isEmpty()) {
            String imageName = StorageState.items.get(0);
            if (!TextUtils.isEmpty(imageName)) {
                showImage(parent, imageName);
            }
        }
    }

    private void showImage(FrameLayout parent, String imageName) {
        // The tag is the path that validatePhotos later uploads. Both click listeners receive this
        // fragment and this frame, so they act on this slot only.
        parent.setTag(imageName);
        parent.setVisibility(View.VISIBLE);
        NativeImageView imageView = (NativeImageView) parent.getChildAt(0);
        ImageView clearView = (ImageView) parent.getChildAt(1);
        // The thumbnail is requested at 100 by 75 dp, converted to pixels.
        imageView.setNativeImagePath(imageName, DensityUtil.dpToPx(getActivity(), 100.0F),
                DensityUtil.dpToPx(getActivity(), 75.0F));
        clearView.setOnClickListener(new ClearImageClickListener(this, parent, clearView));
        parent.setOnClickListener(new ImagePreviewClickListener(this, parent));
    }

    private boolean validatePhotos() {
        boolean isOk = true;
        boolean isDriveOk;
        boolean isInvoiceOk;
        boolean isInsideOk;
        boolean isOutsideOk;
        boolean isInsideOutsideOk = false;
        VerifyParam params = hostActivity.getVerifyParams();
        // Each tagged slot writes a (type, path) pair at a fixed index: licence type 1 at index 0,
        // invoice 2 at 1, inside 3 at 2 and outside 4 at 3. Untagged slots leave their index as it
        // was.
        isDriveOk = driveLayout.getTag() != null;
        if (isDriveOk) {
            params.uploadtypeArrray[0] = Pair.create(1, driveLayout.getTag().toString());
        }
        isInvoiceOk = invoiceLayout.getTag() != null;
        if (isInvoiceOk) {
            params.uploadtypeArrray[1] = Pair.create(2, invoiceLayout.getTag().toString());
        }
        isInsideOk = insideLayout.getTag() != null;
        isOutsideOk = outsideLayout.getTag() != null;
        if (isInsideOk) {
            params.uploadtypeArrray[2] = Pair.create(3, insideLayout.getTag().toString());
        }
        if (isOutsideOk) {
            params.uploadtypeArrray[3] = Pair.create(4, outsideLayout.getTag().toString());
        }
        isInsideOutsideOk = isInsideOk && isOutsideOk;
        // a driving licence or an invoice is enough on its own; car photos only count as an inside/outside pair
        if (!isDriveOk && !isInvoiceOk && !isInsideOutsideOk) {
            isOk = false;
            // With neither car photo, the generic choose-one tip is shown. With only one of the
            // pair, the photo-group tip is shown. For example, with only the inside photo both
            // documents are missing and the pair is incomplete, so the second tip appears.
            if (!isInsideOk && !isOutsideOk) {
                ToastUtils.showToast(getActivity(), getString(R.string.choose_one_item));
            } else {
                ToastUtils.showToast(getActivity(), getString(R.string.photo_group_tip));
            }
        }
        return isOk;
    }


}
