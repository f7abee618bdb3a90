/*
 * Connects FrequentPaymentsTabFragment's view fields and click handlers to views in the inflated
 * layout, and undoes this in unbind. The constructor looks up each required view by id, and
 * ButterKnife's Utils throws if a view is missing or of the wrong type. The three clickable views
 * are kept in fields so their listeners can be removed later.
 */
package kz.belviria.material.tabs;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class FrequentPaymentsTabFragment_ViewBinding implements Unbinder {
  private FrequentPaymentsTabFragment target;

  private View etCategoryView;
  private View timePickerView;
  private View emailView;

  @UiThread
  public FrequentPaymentsTabFragment_ViewBinding(final FrequentPaymentsTabFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ti_recipient_country, "field 'recyclerView'", RecyclerView.class);
    target.rvCategory = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'rvCategory'", RecyclerView.class);
    target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.ti_key, "field 'crystalPreloader'", CrystalPreloader.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.transition_position, "field 'root'", RelativeLayout.class);
    // One view is both the etCategory field and the sortTVCategory click target, so it is looked
    // up once and then cast.
    view = Utils.findRequiredView(source, R.id.imageView12, "field 'etCategory' and method 'sortTVCategory'");
    target.etCategory = Utils.castView(view, R.id.imageView12, "field 'etCategory'", EditText.class);
    etCategoryView = view;
    // ButterKnife's debouncing listener ignores repeat clicks that come before the next frame, so
    // a quick double tap toggles the picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortTVCategory();
      }
    });
    target.tvEmptyHistory = Utils.findRequiredViewAsType(source, R.id.mdtp_month, "field 'tvEmptyHistory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time_picker, "method 'sortCategory'");
    timePickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortCategory();
      }
    });
    view = Utils.findRequiredView(source, R.id.material_drawer_account_header_email, "method 'sortExpandCategory'");
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortExpandCategory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FrequentPaymentsTabFragment target = this.target;
    // The target is set to null on the first call, so a second unbind throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclerView = null;
    target.rvCategory = null;
    target.crystalPreloader = null;
    target.root = null;
    target.etCategory = null;
    target.tvEmptyHistory = null;

    // Clearing the click listeners stops these views from keeping a reference to the fragment.
    etCategoryView.setOnClickListener(null);
    etCategoryView = null;
    timePickerView.setOnClickListener(null);
    timePickerView = null;
    emailView.setOnClickListener(null);
    emailView = null;
  }
}
