/*
 * Connects SearchOfflineActivity's annotated fields and handlers to the views inside the given
 * root. The constructor finds each required view by id, casts it to the field's type and assigns
 * it. It also attaches a text watcher and two click listeners that call companyTextChanged,
 * chooseRegion and chooseDistrict. The views that carry listeners are kept in this class's own
 * fields, so unbind can detach the listeners, null every bound field and clear target. A second
 * unbind therefore throws.
 */
package kz.belviria.features.payment.offline;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.material.textfield.TextInputEditText;

import kz.belviria.R;

public class SearchOfflineActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as already cleared.
   */
  private SearchOfflineActivity target;

  /**
   * Company field view, kept so unbind can remove its text watcher.
   */
  private View view7f0903c0;

  private TextWatcher view7f0903c0TextWatcher;

  /**
   * Region field view, kept so unbind can clear its click listener.
   */
  private View view7f09030b;

  /**
   * District field view, kept so unbind can clear its click listener.
   */
  private View view7f0902f5;

  @UiThread
  public SearchOfflineActivity_ViewBinding(SearchOfflineActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set; onCreate calls
    // setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchOfflineActivity_ViewBinding(final SearchOfflineActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception that names the field when the id is not in the
    // layout.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.sh_toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.sh_et_company, "field 'etCompany' and method 'companyTextChanged'");
    target.etCompany = Utils.castView(view, R.id.sh_et_company, "field 'etCompany'", EditText.class);
    view7f0903c0 = view;
    view7f0903c0TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Only onTextChanged is forwarded. The CharSequence is cast to Editable, which matches the
        // text an EditText reports.
        target.companyTextChanged(Utils.castParam(text, "onTextChanged", 0, "companyTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0903c0TextWatcher);
    view = Utils.findRequiredView(source, R.id.onc_et_region, "field 'etRegions' and method 'chooseRegion'");
    target.etRegions = Utils.castView(view, R.id.onc_et_region, "field 'etRegions'", TextInputEditText.class);
    view7f09030b = view;
    // The debouncing listener drops a repeat click that arrives before the first one is handled,
    // so a double tap does not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.chooseRegion();
      }
    });
    view = Utils.findRequiredView(source, R.id.onc_et_district, "field 'etDistricts' and method 'chooseDistrict'");
    target.etDistricts = Utils.castView(view, R.id.onc_et_district, "field 'etDistricts'", TextInputEditText.class);
    view7f0902f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.chooseDistrict();
      }
    });
    // These views have no listeners, so only the target fields hold them and unbind just nulls
    // those fields.
    target.lvResults = Utils.findRequiredViewAsType(source, R.id.sh_lv_results, "field 'lvResults'", ListView.class);
    target.ltSearch = Utils.findRequiredViewAsType(source, R.id.layout_offline_search, "field 'ltSearch'", LinearLayout.class);
    target.ltDistrict = Utils.findRequiredViewAsType(source, R.id.layout_offline_district, "field 'ltDistrict'", LinearLayout.class);
    target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'crystalPreloader'", CrystalPreloader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchOfflineActivity target = this.target;
    // Guards against a second unbind, since the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etCompany = null;
    target.etRegions = null;
    target.etDistricts = null;
    target.lvResults = null;
    target.ltSearch = null;
    target.ltDistrict = null;
    target.crystalPreloader = null;

    ((TextView) view7f0903c0).removeTextChangedListener(view7f0903c0TextWatcher);
    view7f0903c0TextWatcher = null;
    view7f0903c0 = null;
    // Clears the click listeners so the released views no longer call back into the activity.
    view7f09030b.setOnClickListener(null);
    view7f09030b = null;
    view7f0902f5.setOnClickListener(null);
    view7f0902f5 = null;
  }
}
