/*
 * Connects a Chain.ViewHolder to its row layout. The constructor finds six child views by id in
 * the source view and stores each in the matching holder field, and unbind sets them all back to
 * null. Each lookup requires the view to exist with the given type; otherwise it fails, and the
 * quoted field name appears in the error.
 */
package kz.belviria.features.mail.pojo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class Chain$ViewHolder_ViewBinding implements Unbinder {
  private Chain.ViewHolder target;

  @UiThread
  public Chain$ViewHolder_ViewBinding(Chain.ViewHolder target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.textSender = Utils.findRequiredViewAsType(source, R.id.text_sender, "field 'textSender'", TextView.class);
    target.textSubject = Utils.findRequiredViewAsType(source, R.id.text_subject, "field 'textSubject'", TextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.imgAttachment = Utils.findRequiredViewAsType(source, R.id.img_attachment, "field 'imgAttachment'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Chain.ViewHolder target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.textSender = null;
    target.textSubject = null;
    target.textDesc = null;
    target.textDate = null;
    target.imgAttachment = null;
  }
}
