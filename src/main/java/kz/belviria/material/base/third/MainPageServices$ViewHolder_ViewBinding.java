/*
 * ButterKnife binding for MainPageServices.ViewHolder. The constructor looks up the icon, the
 * clickable root row and the title in the item view and assigns them to the holder, and unbind
 * sets all three back to null.
 */
package kz.belviria.material.base.third;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class MainPageServices$ViewHolder_ViewBinding implements Unbinder {
  private MainPageServices.ViewHolder target;

  @UiThread
  public MainPageServices$ViewHolder_ViewBinding(MainPageServices.ViewHolder target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.material_drawer_item_mini, "field 'banner'", ImageView.class);
    // Each lookup throws if the id is missing or the view has a different class. A layout without
    // a LinearLayout under this id fails here.
    target.root = Utils.findRequiredViewAsType(source, R.id.transition_position, "field 'root'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.material_drawer_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPageServices.ViewHolder target = this.target;
    // Clearing target before the fields makes any later unbind call throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.root = null;
    target.title = null;
  }
}
