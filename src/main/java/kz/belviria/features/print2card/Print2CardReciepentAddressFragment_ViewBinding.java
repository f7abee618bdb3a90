/*
 * Connects Print2CardReciepentAddressFragment's annotated fields and its single click handler to
 * views in an inflated layout. The constructor looks up each id in the source view, and Utils
 * throws if an id is missing or has the wrong type. unbind reverses this by nulling the fields and
 * removing the listener.
 */
package kz.belviria.features.print2card;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import io.michaelrocks.callmemaybe.PhoneEditText;

import kz.belviria.R;

public class Print2CardReciepentAddressFragment_ViewBinding implements Unbinder {
  private Print2CardReciepentAddressFragment target;

  /**
   * Kept so that unbind can detach the click listener from the country field.
   */
  private View etRecipientCountryView;

  @UiThread
  public Print2CardReciepentAddressFragment_ViewBinding(
      final Print2CardReciepentAddressFragment target, View source) {
    this.target = target;

    target.etRecipientName = Utils.findRequiredViewAsType(source, R.id.et_recipient_name, "field 'etRecipientName'", TextInputEditText.class);
    target.etRecipientPhone = Utils.findRequiredViewAsType(source, R.id.et_recipient_phone, "field 'etRecipientPhone'", PhoneEditText.class);
    // This view is both a bound field and a click target, so it is looked up once and used for
    // both.
    View view = Utils.findRequiredView(source, R.id.et_recipient_country, "field 'etRecipientCountry' and method 'chooseRecipientDestination'");
    target.etRecipientCountry = Utils.castView(view, R.id.et_recipient_country, "field 'etRecipientCountry'", TextInputEditText.class);
    etRecipientCountryView = view;
    // The debouncing listener drops rapid repeated taps, so the country dialog is not opened twice
    // by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to TextInputEditText to match the handler's parameter, and the
        // dialog writes its choice into that view.
        target.chooseRecipientDestination(Utils.castParam(p0, "doClick", 0, "chooseRecipientDestination", 0, TextInputEditText.class));
      }
    });
    target.etRecipientCountryRegion = Utils.findRequiredViewAsType(source, R.id.et_recipient_country_region, "field 'etRecipientCountryRegion'", TextInputEditText.class);
    target.etRecipientIndex = Utils.findRequiredViewAsType(source, R.id.et_recipient_index, "field 'etRecipientIndex'", TextInputEditText.class);
    target.etRecipientCity = Utils.findRequiredViewAsType(source, R.id.et_recipient_city, "field 'etRecipientCity'", TextInputEditText.class);
    target.etRecipientStreet = Utils.findRequiredViewAsType(source, R.id.et_recipient_street, "field 'etRecipientStreet'", TextInputEditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Print2CardReciepentAddressFragment target = this.target;
    // A second unbind call fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRecipientName = null;
    target.etRecipientPhone = null;
    target.etRecipientCountry = null;
    target.etRecipientCountryRegion = null;
    target.etRecipientIndex = null;
    target.etRecipientCity = null;
    target.etRecipientStreet = null;
    target.progressBar = null;

    // Removing the listener stops the view from calling back into a fragment that has been
    // unbound.
    etRecipientCountryView.setOnClickListener(null);
    etRecipientCountryView = null;
  }
}
