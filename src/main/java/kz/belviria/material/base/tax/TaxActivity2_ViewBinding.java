/*
 * Wires TaxActivity2's payment form. It fills the activity's view fields by id and forwards IIN
 * text changes to iinTextChanged. Taps on the residency, KBK, KNP, KNO and transport-type fields
 * go to chooser methods, and taps on the payment view go to onPayment. Click handlers are
 * DebouncingOnClickListeners, so rapid repeated taps do not all reach the activity. unbind nulls
 * every bound field, detaches the watcher and the six click listeners, and throws if called twice.
 */
package kz.belviria.material.base.tax;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.michaelrocks.callmemaybe.PhoneEditText;

import kz.belviria.R;

public class TaxActivity2_ViewBinding implements Unbinder {
  private TaxActivity2 target;

  /**
   * The payment view; it has no activity field and is kept only to clear its listener.
   */
  private View view7f0900f4;

  private View view7f090127;

  /**
   * The residency field, kept for clearing its click listener.
   */
  private View view7f0901d9;

  /**
   * The KNP field.
   */
  private View view7f0901df;

  /**
   * The KBK field.
   */
  private View view7f0901ec;

  /**
   * The KNO field.
   */
  private View view7f090264;

  /**
   * The transport-type field.
   */
  private View view7f090270;

  /**
   * The IIN field; paired with the watcher below for removal in unbind.
   */
  private View view7f090476;

  private TextWatcher view7f090476TextWatcher;

  @UiThread
  public TaxActivity2_ViewBinding(TaxActivity2 target) {
    // Searches the whole decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaxActivity2_ViewBinding(final TaxActivity2 target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The description names both the field and the method, and it appears in the error if et_iin
    // is missing.
    view = Utils.findRequiredView(source, R.id.et_iin, "field 'etIin' and method 'iinTextChanged'");
    target.etIin = Utils.castView(view, R.id.et_iin, "field 'etIin'", TextInputEditText.class);
    view7f090476 = view;
    view7f090476TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every keystroke in the IIN field, passing the text as Editable.
        target.iinTextChanged(Utils.castParam(s, "onTextChanged", 0, "iinTextChanged", 0, Editable.class));
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f090476TextWatcher);
    // Bound as a plain View, with no cast.
    target.iinDivider = Utils.findRequiredView(source, R.id.iin_divider, "field 'iinDivider'");
    target.etFio = Utils.findRequiredViewAsType(source, R.id.et_fio, "field 'etFio'", TextInputEditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", PhoneEditText.class);
    view = Utils.findRequiredView(source, R.id.onc_et_residency, "field 'etResidency' and method 'chooseResidency'");
    target.etResidency = Utils.castView(view, R.id.onc_et_residency, "field 'etResidency'", TextInputEditText.class);
    view7f0901d9 = view;
    // The chooser receives the tapped view cast to TextInputEditText, so it can write the choice
    // back into it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseResidency(Utils.castParam(p0, "doClick", 0, "chooseResidency", 0, TextInputEditText.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.et_kbk, "field 'etKbk' and method 'chooseKbk'");
    target.etKbk = Utils.castView(view, R.id.et_kbk, "field 'etKbk'", TextInputEditText.class);
    view7f0901ec = view;
    // Same pattern as residency: the KBK field opens its chooser on tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseKbk(Utils.castParam(p0, "doClick", 0, "chooseKbk", 0, TextInputEditText.class));
      }
    });
    target.etZiin = Utils.findRequiredViewAsType(source, R.id.et_ziin, "field 'etZiin'", TextInputEditText.class);
    target.etIda = Utils.findRequiredViewAsType(source, R.id.et_ida, "field 'etIda'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.et_knp, "field 'etKnp' and method 'chooseKnp'");
    target.etKnp = Utils.castView(view, R.id.et_knp, "field 'etKnp'", TextInputEditText.class);
    view7f0901df = view;
    // The KNP field opens its chooser on tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseKnp(Utils.castParam(p0, "doClick", 0, "chooseKnp", 0, TextInputEditText.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.et_kno, "field 'etKno' and method 'chooseKno'");
    target.etKno = Utils.castView(view, R.id.et_kno, "field 'etKno'", TextInputEditText.class);
    view7f090264 = view;
    // The KNO field opens its chooser on tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseKno(Utils.castParam(p0, "doClick", 0, "chooseKno", 0, TextInputEditText.class));
      }
    });
    target.kno_subview = Utils.findRequiredViewAsType(source, R.id.kno_subview, "field 'kno_subview'", LinearLayout.class);
    target.etIik = Utils.findRequiredViewAsType(source, R.id.et_iik, "field 'etIik'", TextInputEditText.class);
    target.etKbe = Utils.findRequiredViewAsType(source, R.id.et_kbe, "field 'etKbe'", TextInputEditText.class);
    target.etBik = Utils.findRequiredViewAsType(source, R.id.et_bik, "field 'etBik'", TextInputEditText.class);
    target.etNameOfOrganization = Utils.findRequiredViewAsType(source, R.id.et_name_of_organization, "field 'etNameOfOrganization'", TextInputEditText.class);
    target.etBin = Utils.findRequiredViewAsType(source, R.id.et_bin, "field 'etBin'", TextInputEditText.class);
    target.etNumberOfProtocol = Utils.findRequiredViewAsType(source, R.id.et_number_of_protocol, "field 'etNumberOfProtocol'", TextInputEditText.class);
    target.etVin = Utils.findRequiredViewAsType(source, R.id.et_vin, "field 'etVin'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.et_transport_type, "field 'etTransportType' and method 'chooseAutoType'");
    target.etTransportType = Utils.castView(view, R.id.et_transport_type, "field 'etTransportType'", TextInputEditText.class);
    view7f090270 = view;
    // The transport-type field calls chooseAutoType, whose name differs from the field name.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseAutoType(Utils.castParam(p0, "doClick", 0, "chooseAutoType", 0, TextInputEditText.class));
      }
    });
    target.tiNumberOfProtocol = Utils.findRequiredViewAsType(source, R.id.ti_number_of_protocol, "field 'tiNumberOfProtocol'", TextInputLayout.class);
    target.kbk_subview = Utils.findRequiredViewAsType(source, R.id.kbk_subview, "field 'kbk_subview'", LinearLayout.class);
    target.ltKbkSubview = Utils.findRequiredViewAsType(source, R.id.kbk_additional_subview, "field 'ltKbkSubview'", LinearLayout.class);
    target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'crystalPreloader'", CrystalPreloader.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", TextInputEditText.class);
    // The commission fields are bound as TextView, not as edit fields.
    target.etAmountCommission = Utils.findRequiredViewAsType(source, R.id.amount_commission, "field 'etAmountCommission'", TextView.class);
    target.etAmountKazpostCommission = Utils.findRequiredViewAsType(source, R.id.amount_kazpost_commission, "field 'etAmountKazpostCommission'", TextView.class);
    // Bound only for its click; the view is not passed to onPayment.
    view = Utils.findRequiredView(source, R.id.payment, "method 'onPayment'");
    view7f0900f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaxActivity2 target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that touches these fields would meet null, so handlers must
    // not run after unbind.
    target.toolbar = null;
    target.etIin = null;
    target.iinDivider = null;
    target.etFio = null;
    target.etPhone = null;
    target.etResidency = null;
    target.etKbk = null;
    target.etZiin = null;
    target.etIda = null;
    target.etKnp = null;
    target.etKno = null;
    target.kno_subview = null;
    target.etIik = null;
    target.etKbe = null;
    target.etBik = null;
    target.etNameOfOrganization = null;
    target.etBin = null;
    target.etNumberOfProtocol = null;
    target.etVin = null;
    target.etTransportType = null;
    target.tiNumberOfProtocol = null;
    target.kbk_subview = null;
    target.ltKbkSubview = null;
    target.crystalPreloader = null;
    target.etAmount = null;
    target.etAmountCommission = null;
    target.etAmountKazpostCommission = null;

    ((TextView) view7f090476).removeTextChangedListener(view7f090476TextWatcher);
    view7f090476TextWatcher = null;
    view7f090476 = null;
    // Each clickable view drops its listener so it no longer reaches the activity.
    view7f0901d9.setOnClickListener(null);
    view7f0901d9 = null;
    view7f0901ec.setOnClickListener(null);
    view7f0901ec = null;
    view7f0901df.setOnClickListener(null);
    view7f0901df = null;
    view7f090264.setOnClickListener(null);
    view7f090264 = null;
    view7f090270.setOnClickListener(null);
    view7f090270 = null;
    view7f0900f4.setOnClickListener(null);
    view7f0900f4 = null;
  }
}
