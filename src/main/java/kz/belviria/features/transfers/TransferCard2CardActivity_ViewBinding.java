/*
 * Binds the activity's toolbar field to its view and clears it again on unbind. The binding keeps
 * the activity as its target until unbind runs, and a second unbind call fails.
 */
package kz.belviria.features.transfers;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

@SuppressWarnings("ALL")
public class TransferCard2CardActivity_ViewBinding implements Unbinder {
    private TransferCard2CardActivity target;

    @UiThread
    public TransferCard2CardActivity_ViewBinding(TransferCard2CardActivity target) {
        // With no explicit source, views are looked up from the window's decor view, so the
        // content view must already be set or the required toolbar lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TransferCard2CardActivity_ViewBinding(TransferCard2CardActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransferCard2CardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}
