/*
 * Binds the single RecyclerView field of a FirstTabFragmentMain to the view with id recycler and
 * clears it on unbind(). The lookup is required, so binding fails when that id is absent.
 */
package kz.belviria.material.tabs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class FirstTabFragmentMain_ViewBinding implements Unbinder {
  private FirstTabFragmentMain target;

  @UiThread
  public FirstTabFragmentMain_ViewBinding(FirstTabFragmentMain target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstTabFragmentMain target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
