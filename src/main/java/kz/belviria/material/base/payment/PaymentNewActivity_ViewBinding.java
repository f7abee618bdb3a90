/*
 * Wires PaymentNewActivity's layout to the activity. The constructor finds each required view
 * under a source root, stores it in an activity field, and attaches a text watcher and click
 * listeners that forward to activity methods. The views that got listeners are also kept here so
 * unbind can detach them later. Construction needs the activity's content to be in place, and
 * unbind may run only once; a second call throws IllegalStateException.
 */
package kz.belviria.material.base.payment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.material.textfield.TextInputEditText;

import kz.belviria.R;

public class PaymentNewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value is how a repeated unbind is detected.
   */
  private PaymentNewActivity target;

  /**
   * This is the phone_number view, kept together with its watcher so unbind can remove that exact
   * watcher from it.
   */
  private View view2131361814;

  private TextWatcher view2131361814TextWatcher;

  private View view2131361847;

  private View view2131361848;

  private View view2131361822;

  private View view2131361802;

  private View view2131361801;

  @UiThread
  public PaymentNewActivity_ViewBinding(PaymentNewActivity target) {
    // Searches from the window's decor view, so every id below must already be inside the
    // activity's inflated content, or the lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentNewActivity_ViewBinding(final PaymentNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the id under source and casts it to the given class; the quoted
    // string only names the field in the error raised when the view is missing or has another
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.tvNoHistory = Utils.findRequiredViewAsType(source, R.id.text_no_history, "field 'tvNoHistory'", TextView.class);
    target.recyclerViewHistory = Utils.findRequiredViewAsType(source, R.id.recycler_history, "field 'recyclerViewHistory'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'crystalPreloader'", CrystalPreloader.class);
    target.onai_bar = Utils.findRequiredViewAsType(source, R.id.onai_bar, "field 'onai_bar'", RelativeLayout.class);
    target.onai_number = Utils.findRequiredViewAsType(source, R.id.onai_number, "field 'onai_number'", TextInputEditText.class);
    target.phone_bar = Utils.findRequiredViewAsType(source, R.id.phone_bar, "field 'phone_bar'", RelativeLayout.class);
    // One lookup feeds both the field and the watcher: the view is cast to TextInputEditText for
    // phone_number and to TextView to attach the listener.
    view = Utils.findRequiredView(source, R.id.phone_number, "field 'phone_number' and method 'onTextChanged'");
    target.phone_number = Utils.castView(view, R.id.phone_number, "field 'phone_number'", TextInputEditText.class);
    view2131361814 = view;
    // Only onTextChanged is forwarded, with its four arguments unchanged; the before and after
    // callbacks are left empty.
    view2131361814TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131361814TextWatcher);
    target.subscriptionsLayout = Utils.findRequiredViewAsType(source, R.id.subscriptions_layout, "field 'subscriptionsLayout'", LinearLayout.class);
    target.tvNoSubscriptions = Utils.findRequiredViewAsType(source, R.id.text_no_subscriptions, "field 'tvNoSubscriptions'", TextView.class);
    target.recyclerSubscriptions = Utils.findRequiredViewAsType(source, R.id.recycler_subscriptions, "field 'recyclerSubscriptions'", RecyclerView.class);
    target.dateLayout = Utils.findRequiredViewAsType(source, R.id.date_layout, "field 'dateLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.et_date_from, "field 'etDateFrom' and method 'showDialogFrom'");
    target.etDateFrom = Utils.castView(view, R.id.et_date_from, "field 'etDateFrom'", TextView.class);
    view2131361847 = view;
    // DebouncingOnClickListener is ButterKnife's click wrapper that ignores repeated clicks in
    // quick succession; each doClick here calls one activity method with no arguments and ignores
    // the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDialogFrom();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_date_to, "field 'etDateTo' and method 'showDialogTo'");
    target.etDateTo = Utils.castView(view, R.id.et_date_to, "field 'etDateTo'", TextView.class);
    view2131361848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDialogTo();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_contact, "field 'chooseContact' and method 'chooseContact'");
    target.chooseContact = Utils.castView(view, R.id.choose_contact, "field 'chooseContact'", TextView.class);
    view2131361822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseContact();
      }
    });
    // right_side_arrow and right_side have no matching activity field; only the view is kept, so
    // unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.right_side_arrow, "method 'onArrowClick'");
    view2131361802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArrowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_side, "method 'onClick'");
    view2131361801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local and nulls the field before clearing anything, so a second call
    // finds null and throws instead of touching the activity again.
    PaymentNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so activity code that reads them after
    // unbind gets null.
    target.recyclerView = null;
    target.tvNoHistory = null;
    target.recyclerViewHistory = null;
    target.toolbar = null;
    target.crystalPreloader = null;
    target.onai_bar = null;
    target.onai_number = null;
    target.phone_bar = null;
    target.phone_number = null;
    target.subscriptionsLayout = null;
    target.tvNoSubscriptions = null;
    target.recyclerSubscriptions = null;
    target.dateLayout = null;
    target.etDateFrom = null;
    target.etDateTo = null;
    target.chooseContact = null;

    ((TextView) view2131361814).removeTextChangedListener(view2131361814TextWatcher);
    view2131361814TextWatcher = null;
    view2131361814 = null;
    view2131361847.setOnClickListener(null);
    view2131361847 = null;
    view2131361848.setOnClickListener(null);
    view2131361848 = null;
    view2131361822.setOnClickListener(null);
    view2131361822 = null;
    view2131361802.setOnClickListener(null);
    view2131361802 = null;
    view2131361801.setOnClickListener(null);
    view2131361801 = null;
  }
}
