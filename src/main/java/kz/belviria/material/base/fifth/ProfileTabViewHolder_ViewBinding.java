/*
 * Fills the three views of a ProfileTabViewHolder from its source view and clears them on unbind.
 * Each lookup throws if the id is missing or the view has another class.
 */
package kz.belviria.material.base.fifth;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class ProfileTabViewHolder_ViewBinding implements Unbinder {

  private ProfileTabViewHolder target;

  @UiThread
  public ProfileTabViewHolder_ViewBinding(ProfileTabViewHolder target, View source) {
    this.target = target;

    target.imageItem = Utils.findRequiredViewAsType(source, R.id.ms_stepNumber, "field 'imageItem'", ImageView.class);
    target.textItem = Utils.findRequiredViewAsType(source, R.id.offline_payment_button, "field 'textItem'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.transition_scene_layoutid_cache, "field 'root'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileTabViewHolder target = this.target;
    // Only one unbind is allowed; a second one throws because the first already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageItem = null;
    target.textItem = null;
    target.root = null;
  }
}
