/*
 * Connects a MainPageTabFragment to the views of its inflated layout and later disconnects them.
 * The constructor finds each required view in the source hierarchy and stores it in the matching
 * fragment field. It also wires three callbacks: text changes in the track field go to
 * trackNumberChanged, and debounced clicks go to clearText and search. The three views that carry
 * listeners, and the watcher, are kept here so unbind can detach them; unbind works once per
 * instance.
 */
package kz.belviria.material.tabs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

import technolifestyle.com.imageslider.FlipperLayout;

public class MainPageTabFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, and that is how a second unbind is detected.
   */
  private MainPageTabFragment target;

  /**
   * Track input view, kept so unbind can remove the watcher from it.
   */
  private View view2131296773;

  /**
   * Watcher instance added to the track field; it is stored because removal needs the same object
   * that was added.
   */
  private TextWatcher view2131296773TextWatcher;

  /**
   * Clear-text image view, kept so unbind can detach its click listener.
   */
  private View view2131296553;

  /**
   * View that triggers search; the fragment has no field for it, so this class holds the only
   * reference to it.
   */
  private View view2131296881;

  /**
   * Must run on the UI thread. Each required lookup throws, naming its description string, if the
   * id is absent from source, so binding stops at the first missing view.
   */
  @UiThread
  public MainPageTabFragment_ViewBinding(final MainPageTabFragment target, View source) {
    this.target = target;

    View view;
    // Finds the view by id and casts it to the field's type in one step; a view of another class
    // fails the cast.
    target.recyclerViewFinance = Utils.findRequiredViewAsType(source, R.id.ti_recipient_country, "field 'recyclerView'", RecyclerView.class);
    target.flipperLayout = Utils.findRequiredViewAsType(source, R.id.layout_aspect_ratio, "field 'banner'", FlipperLayout.class);
    target.servicesView = Utils.findRequiredViewAsType(source, R.id.ti_date, "field 'servicesView'", RecyclerView.class);
    target.transfersView = Utils.findRequiredViewAsType(source, R.id.ti_sender_national_id_image_upload_back, "field 'transfersView'", RecyclerView.class);
    target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.ti_key, "field 'crystalPreloader'", CrystalPreloader.class);
    target.animatedView = Utils.findRequiredViewAsType(source, R.id.transition_position, "field 'root'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Found as a plain View first, so the same reference can be cast into etTrack and also kept
    // for removing the listener.
    view = Utils.findRequiredView(source, R.id.item_image_activ, "field 'etTrack' and method 'trackNumberChanged'");
    target.etTrack = Utils.castView(view, R.id.item_image_activ, "field 'etTrack'", EditText.class);
    view2131296773 = view;
    // Only onTextChanged forwards; the before and after callbacks do nothing. The CharSequence is
    // cast to Editable for trackNumberChanged, so that method runs on every edit of the field.
    view2131296773TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.trackNumberChanged(Utils.castParam(p0, "onTextChanged", 0, "trackNumberChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296773TextWatcher);
    view = Utils.findRequiredView(source, R.id.et_email, "field 'clearText' and method 'clearText'");
    target.clearText = Utils.castView(view, R.id.et_email, "field 'clearText'", ImageView.class);
    view2131296553 = view;
    // The debouncing listener turns a burst of taps into one clearText call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearText();
      }
    });
    // Only a method is bound here, so the view is stored in this class rather than in the
    // fragment.
    view = Utils.findRequiredView(source, R.id.material_drawer_account_header_small_third, "method 'search'");
    view2131296881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  /**
   * Clears the fragment's view fields, then detaches the watcher and both click listeners, so the
   * views no longer call into the fragment. A second call throws IllegalStateException because
   * target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainPageTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewFinance = null;
    target.flipperLayout = null;
    target.servicesView = null;
    target.transfersView = null;
    target.crystalPreloader = null;
    target.animatedView = null;
    target.swipeRefreshLayout = null;
    target.etTrack = null;
    target.clearText = null;

    ((TextView) view2131296773).removeTextChangedListener(view2131296773TextWatcher);
    view2131296773TextWatcher = null;
    view2131296773 = null;

    view2131296553.setOnClickListener(null);
    view2131296553 = null;
    view2131296881.setOnClickListener(null);
    view2131296881 = null;
  }
}
