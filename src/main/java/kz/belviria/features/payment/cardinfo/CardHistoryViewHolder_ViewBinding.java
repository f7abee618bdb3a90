/*
 * Connects a CardHistoryViewHolder to its row view. The constructor looks up the eight TextViews
 * by their resource ids and stores them in the holder, and unbind clears those fields.
 * ButterKnife.bind in the holder's constructor creates this class by name. Each instance takes one
 * unbind, and because target is cleared first, a repeated call fails instead of touching the
 * holder again.
 */
package kz.belviria.features.payment.cardinfo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class CardHistoryViewHolder_ViewBinding implements Unbinder {
  private CardHistoryViewHolder target;

  @UiThread
  public CardHistoryViewHolder_ViewBinding(CardHistoryViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes this call throw, with the quoted field named
    // in the message.
    target.textTitle2 = Utils.findRequiredViewAsType(source, R.id.text_number2, "field 'textTitle2'", TextView.class);
    target.textTitle3 = Utils.findRequiredViewAsType(source, R.id.text_number3, "field 'textTitle3'", TextView.class);
    target.textTitle4 = Utils.findRequiredViewAsType(source, R.id.text_number4, "field 'textTitle4'", TextView.class);
    target.textTitle5 = Utils.findRequiredViewAsType(source, R.id.text_number5, "field 'textTitle5'", TextView.class);
    target.textTitle6 = Utils.findRequiredViewAsType(source, R.id.text_number6, "field 'textTitle6'", TextView.class);
    target.textTitle7 = Utils.findRequiredViewAsType(source, R.id.text_number7, "field 'textTitle7'", TextView.class);
    target.textTitle8 = Utils.findRequiredViewAsType(source, R.id.text_number8, "field 'textTitle8'", TextView.class);
    target.textTitle9 = Utils.findRequiredViewAsType(source, R.id.text_number9, "field 'textTitle9'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardHistoryViewHolder target = this.target;
    // target is set to null before the fields are cleared, so only the first unbind gets past this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle2 = null;
    target.textTitle3 = null;
    target.textTitle4 = null;
    target.textTitle5 = null;
    target.textTitle6 = null;
    target.textTitle7 = null;
    target.textTitle8 = null;
    target.textTitle9 = null;
  }
}
