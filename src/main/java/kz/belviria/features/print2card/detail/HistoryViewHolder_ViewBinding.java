/*
 * Assigns a HistoryViewHolder's title and button fields by looking up their view IDs in the given
 * source view, and clears them again on unbind.
 */
package kz.belviria.features.print2card.detail;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class HistoryViewHolder_ViewBinding implements Unbinder {

    private HistoryViewHolder target;

    @UiThread
    public HistoryViewHolder_ViewBinding(HistoryViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the ID is absent or the view has another type; the
        // quoted string names the field in that error.
        target.mName = Utils.findRequiredViewAsType(source, R.id.title, "field 'mName'", TextView.class);
        target.mViewAll = Utils.findRequiredViewAsType(source, R.id.viewAll, "field 'mViewAll'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        HistoryViewHolder target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mName = null;
        target.mViewAll = null;
    }

}
