/*
 * Base for the recognizer's screen fragments: it inflates a layout holding an action bar with
 * cancel and language buttons, a title area, a main button and a content frame that each subclass
 * fills through getContent. onClick routes clicks on the three buttons to the host's cancel
 * listener, the language screen or the subclass's onMainButtonClick. Screen changes go through
 * RecognizerActivity.switchFragment. setOrientation sizes the window and the title area on
 * creation, on configuration change and when the bar row is hidden. The host activity must be a
 * RecognizerActivity that also implements OnCancelListener.
 */
package ru.yandex.speechkit.gui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ru.yandex.speechkit.Initializer;
import ru.yandex.speechkit.gui.RecognizerActivity;
import ru.yandex.speechkit.gui.ResourceRegistery;
import ru.yandex.speechkit.gui.SupportedLanguage;
import ru.yandex.speechkit.gui.callback.OnCancelListener;
import ru.yandex.speechkit.gui.util.ConfigUtil;
import ru.yandex.speechkit.gui.util.RippleDrawable;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = BaseFragment.class.getName();
	/**
	 * Taken from the registry in onCreate, so ResourceRegistery.initialize must have run before
	 * this fragment is created; every id lookup in onCreateView depends on it.
	 */
	protected ResourceRegistery R;

	protected ImageView mCancelBtn;
	protected ImageView mLanguageBtn;
	protected TextView mMainBtn;
	private OnCancelListener onCancelListener;
	private FrameLayout contentLayout;
	protected View mTitleContainer;
	protected View barRow;
	private TextView mTitle;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		R = ResourceRegistery.getInstance();
	}
	
	/**
	 * An override may inflate another layout, but it must still contain every id looked up in
	 * onCreateView, setUpActionBar and setUpMainBtn.
	 */
	protected View getFragmentLayout(LayoutInflater inflater, ViewGroup container){
		return inflater.inflate(R.get("layout", "ysk_fragment_default"), container, false);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ConfigUtil.debugLog(getClass().getName(), "onCreateView");
		
		// setOrientation runs last because it needs mTitleContainer to have been found already.
		View root = getFragmentLayout(inflater, container);
		setUpActionBar(root);
		setUpMainBtn(root);

		mTitle = ((TextView) root.findViewById(R.get("id", "fragment_title")));
		mTitle.setText(getTitle());
		
		mTitleContainer = root.findViewById(R.get("id", "fragment_title_container"));
		contentLayout = (FrameLayout) root.findViewById(R.get("id", "fragment_content"));
		// The returned view is added to the frame below, so it must not already have a parent, or
		// addView throws.
		View content = getContent(contentLayout, inflater);
		
		// Content defaults to full width and wrapped height; updateContentLayoutParams can change
		// these params before they are applied.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		updateContentLayoutParams(params);
        content.setLayoutParams(params);
        contentLayout.addView(content);
		
        setOrientation(getResources().getConfiguration());
		
		return root;
	}

	protected void setUpActionBar(View root){
		barRow = root.findViewById(R.get("id", "bar_conatiner"));
		mCancelBtn     = (ImageView) root.findViewById(R.get("id", "cancel_button"));
		mLanguageBtn   = (ImageView) root.findViewById(R.get("id", "language_button"));

		mLanguageBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// The icon is replaced only when the configured code matches a SupportedLanguage;
		// otherwise the button keeps whatever image the layout gives it.
		final String code = ConfigUtil.getLanguage(getActivity());
		SupportedLanguage lang = SupportedLanguage.getByCode(code);
		if (lang != null){
			mLanguageBtn.setImageResource(lang.getDrawableRes(R));
		}
		
		mCancelBtn    .setOnClickListener(this);
		mLanguageBtn  .setOnClickListener(this);

      int buttonColor = Color.parseColor("#F2F2F2");
      int pressedBtnColor = Color.parseColor("#FAFAFA");

      RippleDrawable.createRipple(mCancelBtn, buttonColor, pressedBtnColor);
      RippleDrawable.createRipple(mLanguageBtn, buttonColor, pressedBtnColor);
      
      // The language button stays invisible until initialization is complete; showLangButton can
      // reveal it later.
      mLanguageBtn.setVisibility(View.INVISIBLE);
      if(Initializer.isInitializationCompleted()) {
          mLanguageBtn.setVisibility(View.VISIBLE);
      }
	}
	
	protected void setUpMainBtn(View view) {
		mMainBtn = (TextView) view.findViewById(R.get("id", "main_btn"));
    mMainBtn.setText(getMainButtonTitle());
    mMainBtn.setOnClickListener(this);

    int buttonColor = Color.parseColor("#F2F2F2");
    int pressedBtnColor = Color.parseColor("#FAFAFA");
    
    RippleDrawable.createRipple(mMainBtn, buttonColor, pressedBtnColor);
	}

  protected void setTitle(String title) {
    mTitle.setText(title);
  }

  /**
   * Hides main_button_container rather than mMainBtn itself, and does nothing when the fragment
   * has no view. INVISIBLE keeps the container's space in the layout.
   */
  protected void hideMainButton() {
	  ResourceRegistery R = ResourceRegistery.getInstance();

	  View rootView = getView();
	  if (rootView != null) {
		rootView
			  .findViewById(R.get("id", "main_button_container"))
			  .setVisibility(View.INVISIBLE); 
	  }
  }

  protected void showMainButton() {
	  ResourceRegistery R = ResourceRegistery.getInstance();	
	  View rootView = getView();
	  if (rootView != null) {
		rootView
			  .findViewById(R.get("id", "main_button_container"))
			  .setVisibility(View.VISIBLE); 
	  }
  }
  
  protected void showLangButton(){
	  mLanguageBtn.setVisibility(View.VISIBLE);
  }

  /**
   * GONE frees the bar's space, and setOrientation then recomputes the window and title sizes.
   */
  protected void hideBarRow() {
    barRow.setVisibility(View.GONE);
    setOrientation(getResources().getConfiguration());
  }

	/**
	 * Buttons are matched by view id. Cancel calls onCancel(true). The language button turns off
	 * finish-on-back in the host activity before opening the language screen, and onDetach turns
	 * it back on.
	 */
	public void onClick(View sender) {
		ConfigUtil.debugLog(TAG, "onClick");

		if (sender.getId() == mCancelBtn.getId()){
			onCancelListener.onCancel(true);
		}
		else if (sender.getId() == mLanguageBtn.getId()){
			((RecognizerActivity) getActivity()).setFinishOnBackPressed(false);
			showLanguageScreen();
		}
		else if (sender.getId() == mMainBtn.getId()) {
			onMainButtonClick();
		}
	}
	
	public void showLanguageScreen(){
		((RecognizerActivity) getActivity()).setFinishOnBackPressed(false);
		// A new LanguageFragment is created on every call and shown with animation.
		BaseFragment nextFragment = new LanguageFragment();
		switchFragment(nextFragment, true);
	}
	
	public void switchFragment(BaseFragment fragment, boolean animated){
		switchFragment(fragment, animated, null);
	}
	public void switchFragment(BaseFragment fragment, boolean animated, String tag){
		RecognizerActivity activity = (RecognizerActivity) getActivity();
		// getActivity returns null once the fragment is detached, so the switch is then skipped.
		if (activity != null){
			activity.switchFragment(fragment, animated, tag);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException unless the host implements OnCancelListener; the
		// reference is cleared again in onDetach.
		onCancelListener = (OnCancelListener) activity;
	}
    
	@Override
	public void onDetach() {
		((RecognizerActivity) getActivity()).setFinishOnBackPressed(true);
		
		// Finish-on-back has just been restored in the host, undoing the change made when the
		// language screen opens. Dropping the listener leaves the detached fragment holding no
		// reference to the activity.
		onCancelListener = null;
		super.onDetach();
	}
	
	protected int getDefaultContentMarginTop() {
		ResourceRegistery R = ResourceRegistery.getInstance();
		// The margin is returned in whole pixels for the current screen density.
		return getResources().getDimensionPixelSize(R.get("dimen", "ysk_content_margin_top"));
	}
	
	protected void showErrorFragment(ru.yandex.speechkit.Error error) {
		Log.e(TAG, "showErrorFragment: " + error);
		
		ResourceRegistery R = ResourceRegistery.getInstance();

		String msg;
		String backgroundRes = "ysk_ic_error";
		
		// Codes 12, 7 or 8, 4, 10 and 14 each select their own message, and any other code selects
		// the default one. Only code 10 also replaces the ysk_ic_error icon with ysk_ic_megafon.
		// The error fragment is then switched in with ErrorFragment.TAG as its tag.
		switch(error.getCode()) {
			case 12:
				msg = getString(R.get("string", "ysk_gui_voice_search_not_available"));
				break;
			case 7:
			case 8:
				msg = getString(R.get("string", "ysk_gui_connection_error"));
				break;
			case 4:
				msg = getString(R.get("string", "ysk_gui_cant_use_microphone"));
				break;
			case 10:
				msg = getString(R.get("string", "ysk_gui_no_voice_detected"));
				backgroundRes = "ysk_ic_megafon";
				break;
			case 14:
				msg = getString(R.get("string", "ysk_gui_unknown_error"));
				break;
			default:
				msg = getString(R.get("string", "ysk_gui_default_error"));
				break;
		}
		
		ErrorFragment fragment = ErrorFragment.newInstance(msg, backgroundRes, error);
		switchFragment(fragment, true, ErrorFragment.TAG);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setOrientation(newConfig);
	}

	protected void setOrientation(Configuration conf) {
		ResourceRegistery R = ResourceRegistery.getInstance();
		Activity activity = getActivity();

		// Without an attached activity there is no window to size, so nothing is done.
		if (activity == null) {
			return;
		}
		
		// On tablets the window is clamped to a preferred size inside the side padding, and what
		// lies behind it is dimmed by half. Example: a 1200x1900 display, padding 40 and a
		// preferred size of 800x1000 give width min(1200-80, 800)=800 and height min(1900-80,
		// 1000)=1000.
		if (ConfigUtil.isTablet) {
			int prefWidth = getResources().getDimensionPixelSize(R.get("dimen", "ysk_window_width"));
			int prefHeight = getResources().getDimensionPixelSize(R.get("dimen", "ysk_window_height"));
			int prefPadding = getResources().getDimensionPixelSize(R.get("dimen", "ysk_window_side_padding"));
			
      DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			int displayWidth = displayMetrics.widthPixels;
			int displayHeight = displayMetrics.heightPixels - 2 * prefPadding;

      activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
          WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams winParams = activity.getWindow().getAttributes();
			winParams.height = Math.min(displayHeight, prefHeight);
			winParams.width = Math.min(displayWidth - 2 * prefPadding, prefWidth);
      winParams.alpha = 1.0f;
      winParams.dimAmount = 0.5f;
			activity.getWindow().setAttributes(winParams);
		} else {
      // Outside the tablet case the window takes the full display width and height.
      DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			WindowManager.LayoutParams winParams = activity.getWindow().getAttributes();
			winParams.height = displayMetrics.heightPixels;
			winParams.width = displayMetrics.widthPixels;
			activity.getWindow().setAttributes(winParams);
		}

		// Attributes are read again after setAttributes, so the title height follows the window
		// height just set. For a 1000-pixel window and a ratio of 0.3, the title gets 300 pixels.
		WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
		
		// The ratio is stored as a float dimen and read with getFloat. Any orientation other than
		// landscape or portrait leaves the title height unchanged.
		if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			TypedValue outValue = new TypedValue();
			getResources().getValue(R.get("dimen", "ysk_land_top_container_height_ratio"), outValue, true);
			float ratio = outValue.getFloat();
			updateTitleContainer((int)(attrs.height * ratio));
		} else if (conf.orientation == Configuration.ORIENTATION_PORTRAIT) {
			TypedValue outValue = new TypedValue();
			getResources().getValue(R.get("dimen", "ysk_top_container_height_ratio"), outValue, true);
			float ratio = outValue.getFloat();
			updateTitleContainer((int)(attrs.height * ratio));
		}
	}	

	protected void updateTitleContainer(int newHeight) {
		if (mTitleContainer != null) {
			// The cast requires the title container's parent to be a RelativeLayout. The minimum
			// height is set as well as the params height so the container cannot shrink below the
			// new size.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleContainer.getLayoutParams();
			params.height = newHeight;
			mTitleContainer.setMinimumHeight(newHeight);
			mTitleContainer.requestLayout();
		}
	}
	
	
	/**
	 * getTitle and getMainButtonTitle are read once in onCreateView; later title changes go
	 * through setTitle.
	 */
	protected abstract String getTitle();
	protected abstract View getContent(ViewGroup container, LayoutInflater inflater);
	protected abstract String getMainButtonTitle();
	protected abstract void onMainButtonClick();
	
	/**
	 * Empty hook, called once in onCreateView before the params are set on the content view;
	 * overriding it is how a subclass changes the content's size or margins.
	 */
	protected void updateContentLayoutParams(FrameLayout.LayoutParams layoutParams){
		
	}
}
