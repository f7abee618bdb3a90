/*
 * Wires the three views of a card row into a CardItem.ViewHolder and releases them again. The
 * constructor finds each view in the row by resource id, checks its type and stores it in the
 * holder's matching field. unbind clears those fields and forgets the holder.
 */
package kz.belviria.features.payment.card.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class CardItem$ViewHolder_ViewBinding implements Unbinder {
  private CardItem.ViewHolder target;

  @UiThread
  public CardItem$ViewHolder_ViewBinding(CardItem.ViewHolder target, View source) {
    // The holder is kept so that unbind can later null the same fields it filled here.
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textNumber = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'textNumber'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image_card, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardItem.ViewHolder target = this.target;
    // target is nulled below, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textNumber = null;
    target.image = null;
  }
}
