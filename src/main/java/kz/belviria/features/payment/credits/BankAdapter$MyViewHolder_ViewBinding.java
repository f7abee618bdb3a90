/*
 * Fills the 23 TextView fields of a BankAdapter.MyViewHolder from one row view and clears them
 * again in unbind. Each field textTitleN is looked up under the id text_numberN, so the row layout
 * must contain every one of these ids with a TextView on it. BankAdapter's holder constructor
 * triggers this through ButterKnife.bind, once for each row it creates.
 */
package kz.belviria.features.payment.credits;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class BankAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the holder; set to null on unbind to mark the binding as used.
   */
  private BankAdapter.MyViewHolder target;

  /**
   * There is no one-argument form here, so the caller always supplies the row view, which is the
   * holder's itemView.
   */
  @UiThread
  public BankAdapter$MyViewHolder_ViewBinding(BankAdapter.MyViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or is not a TextView; the
    // quoted field name goes into that error message.
    target.textTitle2 = Utils.findRequiredViewAsType(source, R.id.text_number2, "field 'textTitle2'", TextView.class);
    target.textTitle4 = Utils.findRequiredViewAsType(source, R.id.text_number4, "field 'textTitle4'", TextView.class);
    target.textTitle5 = Utils.findRequiredViewAsType(source, R.id.text_number5, "field 'textTitle5'", TextView.class);
    target.textTitle6 = Utils.findRequiredViewAsType(source, R.id.text_number6, "field 'textTitle6'", TextView.class);
    target.textTitle7 = Utils.findRequiredViewAsType(source, R.id.text_number7, "field 'textTitle7'", TextView.class);
    target.textTitle8 = Utils.findRequiredViewAsType(source, R.id.text_number8, "field 'textTitle8'", TextView.class);
    target.textTitle9 = Utils.findRequiredViewAsType(source, R.id.text_number9, "field 'textTitle9'", TextView.class);
    target.textTitle10 = Utils.findRequiredViewAsType(source, R.id.text_number10, "field 'textTitle10'", TextView.class);
    target.textTitle11 = Utils.findRequiredViewAsType(source, R.id.text_number11, "field 'textTitle11'", TextView.class);
    target.textTitle12 = Utils.findRequiredViewAsType(source, R.id.text_number12, "field 'textTitle12'", TextView.class);
    target.textTitle13 = Utils.findRequiredViewAsType(source, R.id.text_number13, "field 'textTitle13'", TextView.class);
    target.textTitle14 = Utils.findRequiredViewAsType(source, R.id.text_number14, "field 'textTitle14'", TextView.class);
    target.textTitle15 = Utils.findRequiredViewAsType(source, R.id.text_number15, "field 'textTitle15'", TextView.class);
    target.textTitle16 = Utils.findRequiredViewAsType(source, R.id.text_number16, "field 'textTitle16'", TextView.class);
    target.textTitle17 = Utils.findRequiredViewAsType(source, R.id.text_number17, "field 'textTitle17'", TextView.class);
    // Field and id numbers match one to one, for example textTitle19 comes from text_number19; the
    // sequence goes from 17 straight to 19.
    target.textTitle19 = Utils.findRequiredViewAsType(source, R.id.text_number19, "field 'textTitle19'", TextView.class);
    target.textTitle20 = Utils.findRequiredViewAsType(source, R.id.text_number20, "field 'textTitle20'", TextView.class);
    target.textTitle21 = Utils.findRequiredViewAsType(source, R.id.text_number21, "field 'textTitle21'", TextView.class);
    target.textTitle22 = Utils.findRequiredViewAsType(source, R.id.text_number22, "field 'textTitle22'", TextView.class);
    target.textTitle23 = Utils.findRequiredViewAsType(source, R.id.text_number23, "field 'textTitle23'", TextView.class);
    target.textTitle24 = Utils.findRequiredViewAsType(source, R.id.text_number24, "field 'textTitle24'", TextView.class);
    target.textTitle25 = Utils.findRequiredViewAsType(source, R.id.text_number25, "field 'textTitle25'", TextView.class);
    target.textTitle26 = Utils.findRequiredViewAsType(source, R.id.text_number26, "field 'textTitle26'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local first so this.target can be cleared before the holder's
    // fields are.
    BankAdapter.MyViewHolder target = this.target;
    // Calling unbind twice throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's fields are null, so BankAdapter.onBindViewHolder must not run on an
    // unbound holder.
    target.textTitle2 = null;
    target.textTitle4 = null;
    target.textTitle5 = null;
    target.textTitle6 = null;
    target.textTitle7 = null;
    target.textTitle8 = null;
    target.textTitle9 = null;
    target.textTitle10 = null;
    target.textTitle11 = null;
    target.textTitle12 = null;
    target.textTitle13 = null;
    target.textTitle14 = null;
    target.textTitle15 = null;
    target.textTitle16 = null;
    target.textTitle17 = null;
    target.textTitle19 = null;
    target.textTitle20 = null;
    target.textTitle21 = null;
    target.textTitle22 = null;
    target.textTitle23 = null;
    target.textTitle24 = null;
    target.textTitle25 = null;
    target.textTitle26 = null;
  }
}
