/*
 * Builds the failure screen of the recognizer flow from arguments saved at creation: the message
 * becomes the title, and a drawable named in the arguments fills the content. The usual main
 * button is hidden and the image itself acts as the button, replacing this screen with a new
 * SearchFragment when tapped.
 */
package ru.yandex.speechkit.gui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ru.yandex.speechkit.Error;

/**
 * Shows why recognition failed, with an image; tapping the image starts a new search.
 */
public class ErrorFragment extends BaseFragment {

    public static final String TAG = ErrorFragment.class.getName();

    private static final String ARG_MESSAGE = "message";
    private static final String ARG_BACKGROUND = "background";
    private static final String ARG_CODE = "code";

    /**
     * backgroundResName names the drawable shown; error may be null.
     */
    public static ErrorFragment newInstance(String message, String backgroundResName, Error error) {
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_BACKGROUND, backgroundResName);
        // A null error is stored as code -1, so the argument bundle always holds an int under this
        // key.
        args.putInt(ARG_CODE, error != null ? error.getCode() : -1);
        ErrorFragment fragment = new ErrorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Hidden because getContent makes the image the tap target; the button's title is also
        // empty.
        mMainBtn.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected String getTitle() {
        return getArguments().getString(ARG_MESSAGE);
    }

    @Override
    protected View getContent(ViewGroup container, LayoutInflater inflater) {
        ImageView image = new ImageView(getActivity());
        int background = R.get("drawable", getArguments().getString(ARG_BACKGROUND));
        // A lookup result of 0 leaves the image without a drawable instead of setting resource 0.
        if (background != 0)
            image.setImageResource(background);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        image.setOnClickListener(v -> onMainButtonClick());
        return image;
    }

    @Override
    protected String getMainButtonTitle() {
        return "";
    }

    @Override
    protected void onMainButtonClick() {
        switchFragment(new SearchFragment(), true, SearchFragment.TAG);
    }
}
