/*
 * Connects RestoreFormFragment to its layout. The constructor finds the phone input views by id
 * and assigns them to the fragment's fields, failing if one is missing or of the wrong type, and
 * makes the restore button call restore(). unbind() reverses all of this.
 */
package kz.belviria.features.auth.restore;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import kz.belviria.R;

public class RestoreFormFragment_ViewBinding implements Unbinder {
  private RestoreFormFragment target;

  private View btRestoreView;

  @UiThread
  public RestoreFormFragment_ViewBinding(final RestoreFormFragment target, View source) {
    this.target = target;

    View view;
    target.tiPhone = Utils.findRequiredViewAsType(source, R.id.ti_phone, "field 'tiPhone'", TextInputLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_restore, "method 'restore'");
    btRestoreView = view;
    // The debouncing listener ignores a tap that follows too closely after one it has already
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RestoreFormFragment target = this.target;
    // The target reference is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tiPhone = null;
    target.etPhone = null;

    btRestoreView.setOnClickListener(null);
    btRestoreView = null;
  }
}
