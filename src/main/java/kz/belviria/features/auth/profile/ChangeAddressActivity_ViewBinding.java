/*
 * Binds ChangeAddressActivity's views by id, wires its search field to onTextChanged, and undoes
 * both in unbind. The constructor fills the toolbar, recyclerView, searchText and crystalPreloader
 * fields, and fails if a view is missing or of the wrong type. It keeps the search view and its
 * TextWatcher so that exact listener can be removed later. unbind may run only once.
 */
package kz.belviria.features.auth.profile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class ChangeAddressActivity_ViewBinding implements Unbinder {
  private ChangeAddressActivity target;

  private View view2131297477;
  private TextWatcher view2131297477TextWatcher;

  @UiThread
  public ChangeAddressActivity_ViewBinding(ChangeAddressActivity target) {
    // With only the activity given, lookups start from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeAddressActivity_ViewBinding(final ChangeAddressActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ti_search, "field 'searchText' and method 'onTextChanged'");
    target.searchText = Utils.castView(view, R.id.ti_search, "field 'searchText'", EditText.class);
    view2131297477 = view;
    // Only onTextChanged is forwarded, and the text is cast to Editable for the activity's
    // handler.
    view2131297477TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(Utils.castParam(s, "onTextChanged", 0, "onTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131297477TextWatcher);
    target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'crystalPreloader'", CrystalPreloader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeAddressActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.searchText = null;
    target.crystalPreloader = null;

    ((TextView) view2131297477).removeTextChangedListener(view2131297477TextWatcher);
    view2131297477TextWatcher = null;
    view2131297477 = null;
  }
}
