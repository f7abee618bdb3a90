/*
 * Ties Print2CardChooseAddressFragment to its inflated layout. The constructor finds the progress
 * bar, list and search field by id, stores them in the fragment's fields, and adds a TextWatcher
 * that passes each text change to the fragment's onTextChanged. unbind() undoes this and can run
 * only once.
 */
package kz.belviria.features.print2card;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class Print2CardChooseAddressFragment_ViewBinding implements Unbinder {
  private Print2CardChooseAddressFragment target;

  /**
   * Kept with the watcher so unbind can remove that exact listener from that exact view.
   */
  private View view2131297477;

  private TextWatcher view2131297477TextWatcher;

  @UiThread
  public Print2CardChooseAddressFragment_ViewBinding(final Print2CardChooseAddressFragment target,
      View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", CrystalPreloader.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // Throws if the layout lacks this id, so a layout change that drops the field fails at bind
    // time.
    view = Utils.findRequiredView(source, R.id.ti_search, "field 'searchText' and method 'onTextChanged'");
    target.searchText = Utils.castView(view, R.id.ti_search, "field 'searchText'", EditText.class);
    view2131297477 = view;
    view2131297477TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged is forwarded; the CharSequence is cast to Editable, which holds for
        // EditText content.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    Print2CardChooseAddressFragment target = this.target;
    // Clearing target right after the check makes a second unbind call throw instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.recyclerView = null;
    target.searchText = null;

    ((TextView) view2131297477).removeTextChangedListener(view2131297477TextWatcher);
    view2131297477TextWatcher = null;
    view2131297477 = null;
  }
}
