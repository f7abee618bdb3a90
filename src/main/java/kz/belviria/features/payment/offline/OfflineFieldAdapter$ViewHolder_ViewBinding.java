/*
 * Finds a field row's input layout and edit text by id inside the row view and stores them in the
 * holder's description and etValue fields. Unbind nulls both fields, and a second unbind throws
 * because the target is already cleared.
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

public class OfflineFieldAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OfflineFieldAdapter.ViewHolder target;

  @UiThread
  public OfflineFieldAdapter$ViewHolder_ViewBinding(OfflineFieldAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name goes into the error Utils raises when the id is missing or the view
    // has another type.
    target.description = Utils.findRequiredViewAsType(source, R.id.text1, "field 'description'", TextInputLayout.class);
    target.etValue = Utils.findRequiredViewAsType(source, R.id.textView16, "field 'etValue'", TextInputEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineFieldAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
    target.etValue = null;
  }
}
