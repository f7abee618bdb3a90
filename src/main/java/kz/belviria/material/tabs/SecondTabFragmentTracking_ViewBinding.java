/*
 * Connects a tracking fragment's fields to the views of its inflated layout, wires its click and
 * text listeners, and undoes all of it in unbind. The constructor looks up each view by ID with
 * ButterKnife's Utils helpers. Those helpers throw if a required view is missing or has the wrong
 * type. Views that carry listeners are also kept in private fields so unbind can detach them
 * later. unbind may run only once; a second call throws because target has already been cleared.
 */
package kz.belviria.material.tabs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.sembozdemir.viewpagerarrowindicator.library.ViewPagerArrowIndicator;

import kz.belviria.R;

public class SecondTabFragmentTracking_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings were already released.
   */
  private SecondTabFragmentTracking target;

  /**
   * Views that got listeners are remembered here so unbind can detach from the same instances
   * after the fragment's fields are nulled.
   */
  private View clearTextView;

  /**
   * Kept because removeTextChangedListener needs the exact watcher instance that was added.
   */
  private TextWatcher etTrackTextWatcher;

  private View etTrackView;

  private View searchButtonView;

  private View audioButtonView;

  @UiThread
  public SecondTabFragmentTracking_ViewBinding(final SecondTabFragmentTracking target, View view) {
    this.target = target;

    View view1;
    target.recyclerView_1 = Utils.findRequiredViewAsType(view, R.id.recycler, "field 'recyclerView_1'", RecyclerView.class);
    target.recyclerView_2 = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView_2'", RecyclerView.class);
    target.viewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // Looked up as a plain View first so the same instance can be cast into the target field and
    // also receive the click listener; the description string names both uses for the error
    // message.
    view1 = Utils.findRequiredView(view, R.id.clearText, "field 'clearText' and method 'clearText'");
    target.clearText = Utils.castView(view1, R.id.clearText, "field 'clearText'", ImageView.class);
    clearTextView = view1;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a burst of rapid
    // taps calls clearText once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearText();
      }
    });
    target.viewPagerArrowIndicator = Utils.findRequiredViewAsType(view, R.id.viewPagerArrowIndicatorId, "field 'viewPagerArrowIndicator'", ViewPagerArrowIndicator.class);
    target.crystalPreloader = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'crystalPreloader'", CrystalPreloader.class);
    target.crystalPreloader_1 = Utils.findRequiredViewAsType(view, R.id.progress_bar_1, "field 'crystalPreloader_1'", CrystalPreloader.class);
    view1 = Utils.findRequiredView(view, R.id.et_track, "field 'etTrack' and method 'trackNumberChanged'");
    target.etTrack = Utils.castView(view1, R.id.et_track, "field 'etTrack'", EditText.class);
    etTrackView = view1;
    etTrackTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged is forwarded; castParam turns the CharSequence into the Editable that
        // trackNumberChanged takes, mapping argument 0 of one method to argument 0 of the other.
        target.trackNumberChanged(Utils.castParam(p0, "onTextChanged", 0, "trackNumberChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view1).addTextChangedListener(etTrackTextWatcher);
    target.root = Utils.findRequiredViewAsType(view, R.id.root, "field 'root'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(view, R.id.nested_scroll, "field 'nestedScrollView'", NestedScrollView.class);
    target.banner = Utils.findRequiredViewAsType(view, R.id.banner, "field 'banner'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(view, R.id.progress_bar_title, "field 'textView'", TextView.class);
    // ib_search and fab_audio are bound only for their clicks, so the target has no fields for
    // them.
    view1 = Utils.findRequiredView(view, R.id.ib_search, "method 'search'");
    searchButtonView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view1 = Utils.findRequiredView(view, R.id.fab_audio, "method 'audioListen'");
    audioButtonView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioListen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondTabFragmentTracking target = this.target;
    // Guards against a second unbind, which would otherwise fail on the listener views that were
    // nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView_1 = null;
    target.recyclerView_2 = null;
    target.viewPager = null;
    target.clearText = null;
    target.viewPagerArrowIndicator = null;
    target.crystalPreloader = null;
    target.crystalPreloader_1 = null;
    target.etTrack = null;
    target.root = null;
    target.swipeRefreshLayout = null;
    target.nestedScrollView = null;
    target.banner = null;
    target.textView = null;

    // Detaching the listeners drops the views' references back to the fragment, which the
    // anonymous listener classes hold through target.
    clearTextView.setOnClickListener(null);
    clearTextView = null;
    ((TextView) etTrackView).removeTextChangedListener(etTrackTextWatcher);
    etTrackTextWatcher = null;
    etTrackView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    audioButtonView.setOnClickListener(null);
    audioButtonView = null;
  }
}
