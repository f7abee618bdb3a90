/*
 * Connects CodPaymentActivity's fields to views found by id under a root view, and routes IIN text
 * changes to onTextChanged and pay-button clicks to createInvoice. The single-argument constructor
 * uses the window's decor view as that root. The IIN field and the button are kept so that unbind
 * can detach the watcher and the click listener, and then it clears every bound field.
 */
package kz.belviria.features.payment.cod;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class CodPaymentActivity_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind; a null value means the bindings are already gone.
   */
  private CodPaymentActivity target;

  /**
   * Held so unbind can remove the text watcher from the same view it was added to.
   */
  private View view2131296710;

  /**
   * The same watcher instance must be passed to removeTextChangedListener, so it is kept here.
   */
  private TextWatcher view2131296710TextWatcher;

  /**
   * Held so unbind can clear the pay button's click listener.
   */
  private View view2131296813;

  @UiThread
  public CodPaymentActivity_ViewBinding(CodPaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodPaymentActivity_ViewBinding(final CodPaymentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so a layout change fails on binding rather than later.
    target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.ti_key, "field 'crystalPreloader'", CrystalPreloader.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTrackNumber = Utils.findRequiredViewAsType(source, R.id.tvTrackNumber, "field 'tvTrackNumber'", TextView.class);
    target.tvFio = Utils.findRequiredViewAsType(source, R.id.tvFio, "field 'tvFio'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvSender = Utils.findRequiredViewAsType(source, R.id.tvSender, "field 'tvSender'", TextView.class);
    target.tvSenderPhone = Utils.findRequiredViewAsType(source, R.id.tvSenderPhone, "field 'tvSenderPhone'", TextView.class);
    target.tvSenderAddress = Utils.findRequiredViewAsType(source, R.id.tvSenderAddress, "field 'tvSenderAddress'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    // A single lookup serves both the etIin field and its text watcher.
    view = Utils.findRequiredView(source, R.id.ib_twitter, "field 'etIin' and method 'onTextChanged'");
    target.etIin = Utils.castView(view, R.id.ib_twitter, "field 'etIin'", EditText.class);
    view2131296710 = view;
    view2131296710TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged is forwarded. The CharSequence is cast to Editable, which holds for
        // an EditText's text.
        target.onTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296710TextWatcher);
    target.etFio = Utils.findRequiredViewAsType(source, R.id.ib_expand, "field 'etFio'", EditText.class);
    target.rvCards = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'rvCards'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_thumbnail, "field 'btStartPayment' and method 'createInvoice'");
    target.btStartPayment = Utils.castView(view, R.id.iv_thumbnail, "field 'btStartPayment'", FrameLayout.class);
    view2131296813 = view;
    // The debouncing listener drops a second click that arrives before the first has been
    // processed, so one tap does not start two invoices.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createInvoice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CodPaymentActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.crystalPreloader = null;
    target.toolbar = null;
    target.tvTrackNumber = null;
    target.tvFio = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.tvSender = null;
    target.tvSenderPhone = null;
    target.tvSenderAddress = null;
    target.tvAmount = null;
    target.etIin = null;
    target.etFio = null;
    target.rvCards = null;
    target.btStartPayment = null;

    ((TextView) view2131296710).removeTextChangedListener(view2131296710TextWatcher);
    view2131296710TextWatcher = null;
    view2131296710 = null;
    view2131296813.setOnClickListener(null);
    view2131296813 = null;
  }
}
