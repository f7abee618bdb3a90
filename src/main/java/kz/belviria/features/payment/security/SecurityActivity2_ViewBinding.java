/*
 * Connects a SecurityActivity2 screen's views to its fields and sends clicks on the send button to
 * its sendPass method. unbind undoes both. The one-argument constructor takes the views from the
 * activity window's decor view and passes them to the two-argument constructor. That constructor
 * resolves each id with the Utils "required" lookups, so a missing view or a view of the wrong
 * type throws while binding. unbind may be called only once, because a second call throws.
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

public class SecurityActivity2_ViewBinding implements Unbinder {
  private SecurityActivity2 target;

  /**
   * Holds the button separately from the target's field so that unbind can still remove its click
   * listener after the target's fields are set to null.
   */
  private View buttonSendView;

  @UiThread
  public SecurityActivity2_ViewBinding(SecurityActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecurityActivity2_ViewBinding(final SecurityActivity2 target, View source) {
    this.target = target;

    View view;
    target.clCard = Utils.findRequiredViewAsType(source, R.id.cl_card, "field 'clCard'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.passEdit = Utils.findRequiredViewAsType(source, R.id.password_field, "field 'passEdit'", EditText.class);
    target.textViewInstruction = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textViewInstruction'", TextView.class);
    // The button is found once, and that one view is both stored in buttonSend and given the click
    // listener. The description string names both uses so that a lookup failure reports each of
    // them.
    view = Utils.findRequiredView(source, R.id.bt_send, "field 'buttonSend' and method 'sendPass'");
    target.buttonSend = Utils.castView(view, R.id.bt_send, "field 'buttonSend'", Button.class);
    buttonSendView = view;
    // DebouncingOnClickListener filters out rapid repeat taps, so sendPass is not fired several
    // times by a quick double tap.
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
    SecurityActivity2 target = this.target;
    // A null target means unbind has already run. The call then fails loudly rather than clearing
    // things twice.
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

    // Removing the listener drops the anonymous listener's reference to the activity, so the
    // button view no longer keeps it reachable.
    buttonSendView.setOnClickListener(null);
    buttonSendView = null;
  }
}
