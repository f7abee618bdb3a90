/*
 * Wires the fragment's views at bind time: each of the three clickable views is looked up as
 * required, cast into its fragment field and given a debouncing click listener that calls the
 * matching fragment method, while the loader is only looked up and assigned. The clickable views
 * are kept in fields so unbind can detach their listeners. unbind clears the fragment fields and
 * listeners and can run only once.
 */
package kz.belviria.features.payment.cardinfo.tabs;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class ProcessingSettingsFragment_ViewBinding implements Unbinder {
  private ProcessingSettingsFragment target;

  private View view2131297666;

  private View view2131297663;

  private View view2131296452;

  /**
   * Utils.findRequiredView throws if an id is absent from source, so the layout needs all four
   * ids.
   */
  @UiThread
  public ProcessingSettingsFragment_ViewBinding(final ProcessingSettingsFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sw_sms_info_status, "field 'swSms' and method 'changeSmsStatus'");
    target.swSms = Utils.castView(view, R.id.sw_sms_info_status, "field 'swSms'", Switch.class);
    view2131297666 = view;
    // The debouncing listener drops rapid repeated clicks before calling the fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeSmsStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_3d, "field 'sw3dSecure' and method 'change3dSecureStatus'");
    target.sw3dSecure = Utils.castView(view, R.id.sw_3d, "field 'sw3dSecure'", Switch.class);
    view2131297663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.change3dSecureStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.container, "field 'btBlock' and method 'blockCard'");
    target.btBlock = Utils.castView(view, R.id.container, "field 'btBlock'", Button.class);
    view2131296452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blockCard();
      }
    });
    target.cpLoader = Utils.findRequiredViewAsType(source, R.id.et_receiver_amount, "field 'cpLoader'", CrystalPreloader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProcessingSettingsFragment target = this.target;
    // A second unbind throws, because target is set to null below on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swSms = null;
    target.sw3dSecure = null;
    target.btBlock = null;
    target.cpLoader = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the fragment.
    view2131297666.setOnClickListener(null);
    view2131297666 = null;
    view2131297663.setOnClickListener(null);
    view2131297663 = null;
    view2131296452.setOnClickListener(null);
    view2131296452 = null;
  }
}
