/*
 * Connects CourierActivity to its layout. The constructor looks up each annotated view by id,
 * casts it to the field's type and stores it on the activity. A required view that is absent stops
 * binding with an exception. Region, date, time and the call button get click listeners that
 * forward to the matching activity method, and the phone field gets a text watcher that forwards
 * each change to phoneEntered. The listener-bearing views are also kept in private fields so that
 * unbind can detach them and clear every bound field on the activity.
 */
package kz.belviria.features.courier;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import kz.belviria.R;

public class CourierActivity_ViewBinding implements Unbinder {
  private CourierActivity target;

  private View etRegionView;
  private TextWatcher etPhoneTextWatcher;
  private View etPhoneView;
  private View etDateView;
  private View etTimeView;
  private View callView;

  @UiThread
  public CourierActivity_ViewBinding(CourierActivity target) {
    // Searches the window's decor view, so every id in the activity's content is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourierActivity_ViewBinding(final CourierActivity target, View source) {
    this.target = target;

    View view;
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // One lookup serves both the field and its click method, and the view is kept so unbind can
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.et_region, "field 'etRegion' and method 'setRegion'");
    target.etRegion = Utils.castView(view, R.id.et_region, "field 'etRegion'", TextInputEditText.class);
    etRegionView = view;
    // The debouncing listener ignores quick repeat clicks, so rapid taps on this field should not
    // open several pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRegion(Utils.<TextInputEditText>castParam(p0, "doClick", 0, "setRegion", 0, TextInputEditText.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'phoneEntered'");
    target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", TextInputEditText.class);
    etPhoneView = view;
    // Only onTextChanged forwards. The before and after callbacks are empty, so phoneEntered runs
    // once per text change, including the changes phoneEntered itself makes with setText.
    etPhoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // castParam converts the changed text into the Editable that phoneEntered takes.
        target.phoneEntered(Utils.castParam(p0, "onTextChanged", 0, "phoneEntered", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etPhoneTextWatcher);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", TextInputEditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", TextInputEditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.et_date, "field 'etDate' and method 'setDate'");
    target.etDate = Utils.castView(view, R.id.et_date, "field 'etDate'", TextInputEditText.class);
    etDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDate(Utils.<TextInputEditText>castParam(p0, "doClick", 0, "setDate", 0, TextInputEditText.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.et_time, "field 'etTime' and method 'setTimeFrom'");
    target.etTime = Utils.castView(view, R.id.et_time, "field 'etTime'", TextInputEditText.class);
    etTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTimeFrom(Utils.<TextInputEditText>castParam(p0, "doClick", 0, "setTimeFrom", 0, TextInputEditText.class));
      }
    });
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.call, "method 'callCourier'");
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callCourier();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourierActivity target = this.target;
    // A second call fails here, because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.toolbar = null;
    target.etRegion = null;
    target.etPhone = null;
    target.etName = null;
    target.etEmail = null;
    target.etAddress = null;
    target.etDate = null;
    target.etTime = null;
    target.etDesc = null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the activity.
    etRegionView.setOnClickListener(null);
    etRegionView = null;
    ((TextView) etPhoneView).removeTextChangedListener(etPhoneTextWatcher);
    etPhoneTextWatcher = null;
    etPhoneView = null;
    etDateView.setOnClickListener(null);
    etDateView = null;
    etTimeView.setOnClickListener(null);
    etTimeView = null;
    callView.setOnClickListener(null);
    callView = null;
  }
}
