/*
 * Binds the rename screen's toolbar, text field, clear icon and save button to
 * RenameSubscriptionActivity. Clicks on the icon go to clearText and clicks on the button go to
 * saveName. Each lookup is required, so a layout that lacks one of these ids fails while the
 * binding is being built. The two clickable views are stored separately so that unbind can detach
 * both listeners after clearing the target's fields. unbind works once, and a second call throws.
 */
package kz.belviria.features.payment.subscription;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import kz.belviria.R;

public class RenameSubscriptionActivity_ViewBinding implements Unbinder {
  private RenameSubscriptionActivity target;

  private View ivClearView;

  private View btSaveView;

  @UiThread
  public RenameSubscriptionActivity_ViewBinding(RenameSubscriptionActivity target) {
    // Uses the activity window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RenameSubscriptionActivity_ViewBinding(final RenameSubscriptionActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etRename = Utils.findRequiredViewAsType(source, R.id.text_all_recipients, "field 'etRename'", TextInputEditText.class);
    // The same view fills ivClear and receives the click listener, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.onc_et_card, "field 'ivClear' and method 'clearText'");
    target.ivClear = Utils.castView(view, R.id.onc_et_card, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clearText();
      }
    });
    // The save button is wired the same way, with its debounced clicks routed to saveName.
    view = Utils.findRequiredView(source, R.id.custom_image, "field 'btSave' and method 'saveName'");
    target.btSave = Utils.castView(view, R.id.custom_image, "field 'btSave'", Button.class);
    btSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.saveName();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RenameSubscriptionActivity target = this.target;
    // The binding is single-use, and the target is cleared before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etRename = null;
    target.ivClear = null;
    target.btSave = null;

    // Removing both listeners drops their references to the activity held by the anonymous
    // classes.
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    btSaveView.setOnClickListener(null);
    btSaveView = null;
  }
}
