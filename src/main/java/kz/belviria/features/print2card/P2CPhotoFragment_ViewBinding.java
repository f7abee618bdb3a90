/*
 * Looks up the fragment's views by id, stores them in its fields, and sends clicks on the next
 * button and the image container to next() and image(). unbind() reverses all of this and may run
 * only once.
 */
package kz.belviria.features.print2card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kz.belviria.R;

public class P2CPhotoFragment_ViewBinding implements Unbinder {
  private P2CPhotoFragment target;

  /**
   * Kept so unbind() can detach the listener.
   */
  private View nextClickView;

  private View imageContainerView;

  @UiThread
  public P2CPhotoFragment_ViewBinding(final P2CPhotoFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks the id or the view has the wrong type, so layout changes must
    // keep these ids.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.imageAdd = Utils.findRequiredViewAsType(source, R.id.image_add, "field 'imageAdd'", ImageView.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    View view;
    // One lookup serves both the flNext field and the next() click handler.
    view = Utils.findRequiredView(source, R.id.fl_next, "field 'flNext' and method 'next'");
    target.flNext = Utils.castView(view, R.id.fl_next, "field 'flNext'", FrameLayout.class);
    nextClickView = view;
    // The debouncing listener ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_container, "method 'image'");
    imageContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.image();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    P2CPhotoFragment target = this.target;
    // A second unbind() call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.imageAdd = null;
    target.label = null;
    target.flNext = null;

    // Removing the listeners drops their captured reference to the fragment.
    nextClickView.setOnClickListener(null);
    nextClickView = null;
    imageContainerView.setOnClickListener(null);
    imageContainerView = null;
  }
}
