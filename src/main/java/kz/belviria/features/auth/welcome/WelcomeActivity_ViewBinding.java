/*
 * Connects WelcomeActivity to its layout. It fills the activity's three view fields and attaches
 * click handlers for log-in, restore and register. The required lookups fail when a view with that
 * id is absent. unbind reverses the wiring and can run only once.
 */
package kz.belviria.features.auth.welcome;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View view2131296393;

  private View view2131296400;

  private View view2131296397;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // Uses the window's decor view as the root to search, so every view in the activity's layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    // This variable is reused for each button. Each button is also kept in its own field so that
    // unbind can detach its listener later.
    View view;
    target.etLogin = Utils.findRequiredViewAsType(source, R.id.et_login, "field 'etLogin'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", CrystalPreloader.class);
    view = Utils.findRequiredView(source, R.id.bt_log_in, "method 'login'");
    view2131296393 = view;
    // A debouncing listener ignores repeated taps that arrive in quick succession, so one press
    // starts at most one login attempt.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_restore, "method 'restore'");
    view2131296400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restore();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_register, "method 'toRegister'");
    view2131296397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRegister();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A null target means unbind has already run. A second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so any later unbind call fails the check above.
    this.target = null;

    target.etLogin = null;
    target.etPassword = null;
    target.progressBar = null;

    // The listeners are removed so the buttons no longer hold references back to the activity.
    view2131296393.setOnClickListener(null);
    view2131296393 = null;
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
    view2131296397.setOnClickListener(null);
    view2131296397 = null;
  }
}
