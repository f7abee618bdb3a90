/*
 * Gives a SecurityActivity screen the same binding that its sibling class gives SecurityActivity2.
 * It fills the same ten view fields and routes bt_send clicks to sendPass. Construction fills the
 * fields, either from an explicit root view or from the window's decor view. Each lookup is
 * required, so a layout without one of these ids fails at bind time rather than later. unbind sets
 * the fields to null, detaches the click listener and marks the binding as spent, so a second
 * unbind throws.
 */
package kz.belviria.features.payment.security;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class SecurityActivity_ViewBinding implements Unbinder {
  private SecurityActivity target;

  /**
   * Kept so the click listener can be removed in unbind, after target.buttonSend itself has been
   * set to null.
   */
  private View buttonSendView;

  @UiThread
  public SecurityActivity_ViewBinding(SecurityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecurityActivity_ViewBinding(final SecurityActivity target, View source) {
    this.target = target;

    View view;
    target.clCard = Utils.findRequiredViewAsType(source, R.id.cl_card, "field 'clCard'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.passEdit = Utils.findRequiredViewAsType(source, R.id.password_field, "field 'passEdit'", EditText.class);
    target.textViewInstruction = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textViewInstruction'", TextView.class);
    // The raw view is fetched before it is cast to Button because it is also the click source.
    view = Utils.findRequiredView(source, R.id.bt_send, "field 'buttonSend' and method 'sendPass'");
    target.buttonSend = Utils.castView(view, R.id.bt_send, "field 'buttonSend'", Button.class);
    buttonSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendPass();
      }
    });
    target.fingerLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'fingerLayout'", LinearLayout.class);
    target.textLayout = Utils.findRequiredViewAsType(source, R.id.textLayout, "field 'textLayout'", LinearLayout.class);
    target.pinLayout = Utils.findRequiredViewAsType(source, R.id.pinLayout, "field 'pinLayout'", LinearLayout.class);
    target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'crystalPreloader'", CrystalPreloader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityActivity target = this.target;
    // This guard makes unbind single-use, and this.target is cleared straight after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clCard = null;
    target.toolbar = null;
    target.textView = null;
    target.passEdit = null;
    target.textViewInstruction = null;
    target.buttonSend = null;
    target.fingerLayout = null;
    target.textLayout = null;
    target.pinLayout = null;
    target.crystalPreloader = null;

    // Detaching the listener here stops the button from holding the activity through the anonymous
    // listener.
    buttonSendView.setOnClickListener(null);
    buttonSendView = null;
  }
}
