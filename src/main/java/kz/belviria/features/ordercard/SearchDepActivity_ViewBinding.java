/*
 * Connects SearchDepActivity's toolbar, address field and result list to their views, and forwards
 * every text change in the address field to addressTextChanged. The constructor looks up each view
 * by id and fails if a required one is missing or has the wrong type. unbind undoes this by
 * clearing the activity's fields, removing the watcher and dropping its own references.
 */
package kz.belviria.features.ordercard;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class SearchDepActivity_ViewBinding implements Unbinder {
  private SearchDepActivity target;

  /**
   * Kept so unbind can remove the watcher from the same view it was added to.
   */
  private View view7f0903a5;

  private TextWatcher view7f0903a5TextWatcher;

  @UiThread
  public SearchDepActivity_ViewBinding(SearchDepActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchDepActivity_ViewBinding(final SearchDepActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.sd_toolbar, "field 'toolbar'", Toolbar.class);
    // The view is fetched untyped first because it is used twice: as the EditText field and as the
    // host of the text watcher.
    view = Utils.findRequiredView(source, R.id.sd_et_address, "field 'etAddress' and method 'addressTextChanged'");
    target.etAddress = Utils.castView(view, R.id.sd_et_address, "field 'etAddress'", EditText.class);
    view7f0903a5 = view;
    view7f0903a5TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // An EditText's text is an Editable, so the cast of the CharSequence holds. Only
        // onTextChanged is forwarded; the other two callbacks do nothing.
        target.addressTextChanged(Utils.castParam(p0, "onTextChanged", 0, "addressTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0903a5TextWatcher);
    target.lvResults = Utils.findRequiredViewAsType(source, R.id.sd_lv_results, "field 'lvResults'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDepActivity target = this.target;
    // A second call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etAddress = null;
    target.lvResults = null;

    ((TextView) view7f0903a5).removeTextChangedListener(view7f0903a5TextWatcher);
    // Dropping the watcher and view lets the activity and its views be released.
    view7f0903a5TextWatcher = null;
    view7f0903a5 = null;
  }
}
