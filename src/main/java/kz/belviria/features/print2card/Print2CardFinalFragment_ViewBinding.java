/*
 * Ties Print2CardFinalFragment to its layout. It finds the progress bar, fail panel, error text,
 * both image views and the front layout by id, assigns them to the fragment, and sends clicks on
 * the fail panel to onFailClicked and on next_fragment to next(). unbind() clears these fields and
 * detaches both listeners, and it can run only once.
 */
package kz.belviria.features.print2card;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class Print2CardFinalFragment_ViewBinding implements Unbinder {
  private Print2CardFinalFragment target;

  /**
   * Kept so unbind can detach the listener from this view.
   */
  private View view2131296976;

  /**
   * Kept so unbind can detach the retry listener from the fail panel.
   */
  private View view2131296636;

  @UiThread
  public Print2CardFinalFragment_ViewBinding(final Print2CardFinalFragment target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", CrystalPreloader.class);
    // Throws if the layout lacks this id; the same view is both a field and the retry click
    // target.
    view = Utils.findRequiredView(source, R.id.fail, "field 'fail' and method 'onFailClicked'");
    target.fail = Utils.castView(view, R.id.fail, "field 'fail'", RelativeLayout.class);
    view2131296636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFailClicked();
      }
    });
    target.error = Utils.findRequiredViewAsType(source, R.id.error, "field 'error'", TextView.class);
    target.img_front = Utils.findRequiredViewAsType(source, R.id.img_front, "field 'img_front'", ImageView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.frontLayout = Utils.findRequiredViewAsType(source, R.id.front_layout, "field 'frontLayout'", RelativeLayout.class);
    // This view only gets a click listener and is not stored in the fragment.
    view = Utils.findRequiredView(source, R.id.next_fragment, "method 'next'");
    view2131296976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Print2CardFinalFragment target = this.target;
    // Clearing target right after the check makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.fail = null;
    target.error = null;
    target.img_front = null;
    target.img_back = null;
    target.frontLayout = null;

    // Removing the listeners stops taps from reaching a fragment whose view fields are now null.
    view2131296636.setOnClickListener(null);
    view2131296636 = null;
    view2131296976.setOnClickListener(null);
    view2131296976 = null;
  }
}
