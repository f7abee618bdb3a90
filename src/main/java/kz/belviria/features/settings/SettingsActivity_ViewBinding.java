/*
 * Connects SettingsActivity's annotated fields and switch handlers to views found under a root
 * view, and undoes all of it in unbind. The one-argument constructor uses the window's decor view
 * as that root. Each lookup is a required one, so a missing id or wrong view type fails during
 * construction rather than leaving a null field.
 */
package kz.belviria.features.settings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * view7f0903fd and view7f0903fe keep the two switch views so unbind can detach their listeners
   * after the activity's fields are nulled.
   */
  private View view7f0903fd;

  private View view7f0903fe;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'crystalPreloader'", CrystalPreloader.class);
    target.settingsLayout = Utils.findRequiredViewAsType(source, R.id.layout_settings, "field 'settingsLayout'", LinearLayout.class);
    // One lookup serves both the field and the listener, so the switch field and the handler refer
    // to the same view.
    view = Utils.findRequiredView(source, R.id.switch_push, "field 'switchPush' and method 'onPushSwitchChanged'");
    target.switchPush = Utils.castView(view, R.id.switch_push, "field 'switchPush'", Switch.class);
    view7f0903fd = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onPushSwitchChanged(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_security, "field 'switchSecurity' and method 'onSecuritySwitchChanged'");
    target.switchSecurity = Utils.castView(view, R.id.switch_security, "field 'switchSecurity'", Switch.class);
    view7f0903fe = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onSecuritySwitchChanged(button, checked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // Unbind works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.crystalPreloader = null;
    target.settingsLayout = null;
    target.switchPush = null;
    target.switchSecurity = null;

    ((CompoundButton) view7f0903fd).setOnCheckedChangeListener(null);
    view7f0903fd = null;
    ((CompoundButton) view7f0903fe).setOnCheckedChangeListener(null);
    view7f0903fe = null;
  }
}
