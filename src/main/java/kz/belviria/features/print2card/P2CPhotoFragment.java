/*
 * Lets the user pick an image, crop it to a fixed 437:310 frame, preview it, and hand it to the
 * host activity before moving on to the address step. Storage read and write permissions are
 * checked when the view is created and again on each tap of the image area. Only a grant after a
 * tap opens the bottom picker. A chosen URI goes to the crop screen, and the crop result comes
 * back through onActivityResult. That result fills the preview and sets the correct flag, which
 * alone lets next() proceed.
 */
package kz.belviria.features.print2card;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.yalantis.ucrop.UCrop;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;

public class P2CPhotoFragment extends Fragment {
    private CameraImagePicker cameraPicker;
    private ImagePicker imagePicker;
    private String pickerPath;

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.image_add)
    ImageView imageAdd;
    @BindView(R.id.label)
    TextView label;
    @BindView(R.id.fl_next)
    FrameLayout flNext;

    /**
     * Set to true only after a successful crop and never reset here, so once one crop succeeds
     * next() keeps working.
     */
    private boolean correct = false;

    /**
     * The argument bundle is empty and nothing in this class reads it.
     */
    public static P2CPhotoFragment newInstance() {
        Bundle args = new Bundle();
        P2CPhotoFragment fragment = new P2CPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_p2c_photo, container, false);
        ButterKnife.bind(this, rootView);
        // With open false, a grant does nothing further, so this only asks for the permissions up
        // front.
        checkPermission(false);
        return rootView;
    }

    @OnClick(R.id.image_container)
    void image() {
        // With open true, a granted check opens the bottom image picker.
        checkPermission(true);
    }

    /**
     * Each crop writes to the same destination.jpg in the cache directory, so every new crop
     * overwrites the previous one.
     */
    private void startCropActivity(Uri uri) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        options.setToolbarTitle(getActivity().getResources().getString(R.string.txt_edit));
        // A 437:310 ratio is about 1.41 wide per unit of height, so a 310-pixel-high crop comes
        // out 437 pixels wide.
        UCrop.of(uri, Uri.fromFile(new File(getActivity().getCacheDir(), "destination.jpg")))
                .withOptions(options)
                .withAspectRatio(437, 310)
                .start(getContext(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent_data) {
        // The image picker's callback sends its first chosen image on to startCropActivity.
        if (resultCode == Activity.RESULT_OK && requestCode == 3111) {
            imagePicker.submit(intent_data);
        }
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(intent_data);
            // Clearing the drawable first makes setImageURI reload the file, because later crops
            // reuse the same URI and would otherwise be skipped as unchanged.
            image.setImageDrawable(null);
            image.setImageURI(resultUri);
            imageAdd.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            flNext.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            correct = true;
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(intent_data);
            if (cropError != null) cropError.printStackTrace();
        }
    }

    @OnClick(R.id.fl_next)
    void next() {
        // Before a successful crop a tap does nothing.
        if (correct) {
            ((Print2CardActivity) getActivity()).setFront(image.getDrawable());
            // Because the transaction is added to the back stack, Back returns to this step.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, P2CAddressFragment.newInstance()).addToBackStack("1").commit();
        }
    }

    /**
     * A denial only shows the permission_denied message through TedPermission, since
     * onPermissionDenied is empty.
     */
    private void checkPermission(boolean open) {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                if (open) {
                    new TedBottomPicker.Builder(getActivity())
                            .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                                @Override
                                public void onImageSelected(Uri uri) {
                                    startCropActivity(uri);
                                }
                            })
                            .setTitle(R.string.choose_image)
                            .create()
                            .show(getActivity().getSupportFragmentManager());
                }
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

            }
        };
        new TedPermission(getActivity())
                .setPermissionListener(permissionlistener)
                .setDeniedMessage(getActivity().getString(R.string.permission_denied))
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Picks from the gallery and crops the first chosen image, so an empty list would throw at
     * get(0).
     */
    private void openImagePicker() {
        imagePicker = new ImagePicker(this);
        imagePicker.setImagePickerCallback(new ImagePickerCallback() {
            @Override
            public void onImagesChosen(List<ChosenImage> list) {
                startCropActivity(Uri.parse(list.get(0).getQueryUri()));
            }

            @Override
            public void onError(String s) {
            }
        });
        imagePicker.pickImage();
    }

    /**
     * The callbacks are empty, so a camera shot is never sent to cropping. The returned path is
     * kept in pickerPath.
     */
    private void openCamerPicker() {
        cameraPicker = new CameraImagePicker(this);
        cameraPicker.setCacheLocation(200);
        cameraPicker.setImagePickerCallback(new ImagePickerCallback() {
            @Override
            public void onError(String s) {
            }

            @Override
            public void onImagesChosen(List<ChosenImage> list) {
            }
        });
        cameraPicker.shouldGenerateMetadata(true);
        cameraPicker.shouldGenerateThumbnails(true);
        pickerPath = cameraPicker.pickImage();
    }

}
