/*
 * Connects a MailHeaderItem.ViewHolder to its layout by finding the root layout, icon, folder
 * title and counter views by id in the source view, and disconnects them on unbind. Each lookup is
 * required, so an absent or wrongly typed view fails at construction with the field's name in the
 * message. The target reference is cleared before its fields, and a second unbind throws
 * IllegalStateException because target is already null.
 */
package kz.belviria.material.base.navdrawer;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class MailHeaderItem$ViewHolder_ViewBinding implements Unbinder {
  private MailHeaderItem.ViewHolder target;

  @UiThread
  public MailHeaderItem$ViewHolder_ViewBinding(MailHeaderItem.ViewHolder target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.rl_mails_from_kaz_post, "field 'root'", RelativeLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_nav_icon, "field 'icon'", ImageView.class);
    target.textFolder = Utils.findRequiredViewAsType(source, R.id.tv_nav_title, "field 'textFolder'", TextView.class);
    target.textCounter = Utils.findRequiredViewAsType(source, R.id.tv_nav_counter, "field 'textCounter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MailHeaderItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.icon = null;
    target.textFolder = null;
    target.textCounter = null;
  }
}
