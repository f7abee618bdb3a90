/*
 * Connects a CardHistoryAdapter.MyViewHolder to its row view. The constructor looks up eight
 * TextViews by resource id and writes them into the holder's fields, and unbind sets the same
 * fields back to null. ButterKnife.bind, called in the holder's constructor, finds this class by
 * the holder's binary name and creates it. Each instance takes one constructor call and at most
 * one unbind.
 */
package kz.belviria.features.payment.cardinfo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class CardHistoryAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private CardHistoryAdapter.MyViewHolder target;

  @UiThread
  public CardHistoryAdapter$MyViewHolder_ViewBinding(CardHistoryAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view is not a
    // TextView, and it puts the quoted field name in the error message.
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
    CardHistoryAdapter.MyViewHolder target = this.target;
    // A second unbind fails here because the first one already cleared target.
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
