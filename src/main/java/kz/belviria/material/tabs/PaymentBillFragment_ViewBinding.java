/*
 * Connects a PaymentBillFragment to its layout's views and disconnects them again. The constructor
 * stores each required view in the fragment's matching field and attaches debounced click
 * listeners that call closeView, downloadKvit and repeatPayment. The three clickable views are
 * also kept here, so unbind can remove their listeners after clearing the fragment's fields.
 * unbind works once and throws on a second call.
 */
package kz.belviria.material.tabs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kz.belviria.R;

public class PaymentBillFragment_ViewBinding implements Unbinder {
  /**
   * Bound fragment; null after unbind, which marks the bindings as cleared.
   */
  private PaymentBillFragment target;

  /**
   * Close view, held so unbind can remove its click listener.
   */
  private View view2131297008;

  /**
   * Receipt button, held so unbind can remove its click listener.
   */
  private View view2131296466;

  /**
   * Repeat button, held so unbind can remove its click listener.
   */
  private View view2131296474;

  /**
   * Must be called on the UI thread with the inflated view. A missing id or a view of the wrong
   * class throws during binding, and the description string names the field.
   */
  @UiThread
  public PaymentBillFragment_ViewBinding(final PaymentBillFragment target, View source) {
    this.target = target;

    View view;
    // Found as a plain View, so one reference serves both the field cast and the listener.
    view = Utils.findRequiredView(source, R.id.onc_et_card_pickup_dep, "field 'ivClose' and method 'closeView'");
    target.ivClose = Utils.castView(view, R.id.onc_et_card_pickup_dep, "field 'ivClose'", ImageView.class);
    view2131297008 = view;
    // Debounced, so a rapid double tap calls closeView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeView();
      }
    });
    // Display-only views are found and cast in one step and get no listeners.
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.offer_layout, "field 'ivStatus'", ImageView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ms_stepNumber, "field 'ivLogo'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.nav_controller_view_tag, "field 'tvName'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategory'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.offline_payment_button, "field 'tvTitle'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvAmount'", TextView.class);
    target.tvCommission = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvCommission'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_hours, "field 'tvNumber'", TextView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_client_name, "field 'tvCard'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvStatus'", TextView.class);
    target.rlStatus = Utils.findRequiredViewAsType(source, R.id.touch_outside, "field 'rlStatus'", RelativeLayout.class);
    // Same pattern as the close view: one lookup fills btKvit and receives the listener that calls
    // downloadKvit.
    view = Utils.findRequiredView(source, R.id.content_text, "field 'btKvit' and method 'downloadKvit'");
    target.btKvit = Utils.castView(view, R.id.content_text, "field 'btKvit'", LinearLayout.class);
    view2131296466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadKvit();
      }
    });
    // Same pattern again: one lookup fills btRepeat and receives the listener that calls
    // repeatPayment.
    view = Utils.findRequiredView(source, R.id.credits_send_request, "field 'btRepeat' and method 'repeatPayment'");
    target.btRepeat = Utils.castView(view, R.id.credits_send_request, "field 'btRepeat'", LinearLayout.class);
    view2131296474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repeatPayment();
      }
    });
  }

  /**
   * Nulls every field so the fragment no longer holds the views, then clears the three click
   * listeners so the views no longer call the fragment. A second call throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    PaymentBillFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.ivStatus = null;
    target.ivLogo = null;
    target.tvName = null;
    target.tvCategory = null;
    target.tvTitle = null;
    target.tvAmount = null;
    target.tvCommission = null;
    target.tvNumber = null;
    target.tvCard = null;
    target.tvDate = null;
    target.tvStatus = null;
    target.rlStatus = null;
    target.btKvit = null;
    target.btRepeat = null;

    // Setting the listener to null drops the reference from the view back to the fragment.
    view2131297008.setOnClickListener(null);
    view2131297008 = null;
    view2131296466.setOnClickListener(null);
    view2131296466 = null;
    view2131296474.setOnClickListener(null);
    view2131296474 = null;
  }
}
