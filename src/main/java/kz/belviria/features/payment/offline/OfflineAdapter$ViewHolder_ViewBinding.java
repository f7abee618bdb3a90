/*
 * Binds an OfflineAdapter row holder's hint layout and input field from its item view and clears
 * both on unbind; a missing or mistyped view makes the constructor throw.
 */
package kz.belviria.features.payment.offline;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kz.belviria.R;

public class OfflineAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OfflineAdapter.ViewHolder target;

  @UiThread
  public OfflineAdapter$ViewHolder_ViewBinding(OfflineAdapter.ViewHolder target, View source) {
    // Lookups use the row's own item view, so the ids resolve within that row only.
    this.target = target;

    target.description = Utils.findRequiredViewAsType(source, R.id.onc_description, "field 'description'", TextInputLayout.class);
    target.etValue = Utils.findRequiredViewAsType(source, R.id.onc_et_description, "field 'etValue'", TextInputEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineAdapter.ViewHolder target = this.target;
    // A second unbind throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
    target.etValue = null;
  }
}
