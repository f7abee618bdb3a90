/*
 * Connects ConfirmationFragment's view fields to the views in an inflated layout and sends taps on
 * the three buttons to accept, decline and getPdf. The constructor looks up each view by id and
 * fails if a view is missing or has the wrong type. unbind reverses all of this once by clearing
 * the fields and the listeners, and a second call throws.
 */
package kz.belviria.features.payment.billing;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class ConfirmationFragment_ViewBinding implements Unbinder {
  private ConfirmationFragment target;

  /**
   * These references are kept only so unbind can remove the click listeners later.
   */
  private View acceptView;
  private View declineView;
  private View getPdfView;

  @UiThread
  public ConfirmationFragment_ViewBinding(final ConfirmationFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message if the view is missing or has the
    // wrong type.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", CrystalPreloader.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_accept, "field 'bt_accept' and method 'accept'");
    target.bt_accept = Utils.castView(view, R.id.bt_accept, "field 'bt_accept'", Button.class);
    acceptView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous click is
    // handled, so a double tap does not run accept twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.accept();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_decline, "field 'bt_decline' and method 'decline'");
    target.bt_decline = Utils.castView(view, R.id.bt_decline, "field 'bt_decline'", Button.class);
    declineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.decline();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_get_pdf, "field 'bt_get_pdf' and method 'getPdf'");
    target.bt_get_pdf = Utils.castView(view, R.id.bt_get_pdf, "field 'bt_get_pdf'", Button.class);
    getPdfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getPdf();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmationFragment target = this.target;
    // A null target means unbind already ran; throwing here stops a second clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so the fragment no longer holds views after the layout is
    // torn down.
    target.progressBar = null;
    target.recycler = null;
    target.bt_accept = null;
    target.bt_decline = null;
    target.bt_get_pdf = null;

    // Listeners are removed before the references are dropped so the views no longer call back
    // into the fragment.
    acceptView.setOnClickListener(null);
    acceptView = null;
    declineView.setOnClickListener(null);
    declineView = null;
    getPdfView.setOnClickListener(null);
    getPdfView = null;
  }
}
