/*
 * Binds and releases the six views of a Postamat.ViewHolder. The constructor looks up each view by
 * id under the given root and stores it in the matching holder field, and unbind nulls the same
 * fields. ButterKnife.bind in the holder's constructor finds this class by name, so the name must
 * stay the holder's binary name plus _ViewBinding.
 */
package kz.belviria.features.tracking.redirect.pojo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class Postamat$ViewHolder_ViewBinding implements Unbinder {
    private Postamat.ViewHolder target;

    @UiThread
    public Postamat$ViewHolder_ViewBinding(Postamat.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted field text is used only in that error message.
        viewHolder.ll = Utils.findRequiredViewAsType(view, R.id.ll, "field 'll'", LinearLayout.class);
        viewHolder.textPlace = Utils.findRequiredViewAsType(view, R.id.text_place, "field 'textPlace'", TextView.class);
        viewHolder.textDesc = Utils.findRequiredViewAsType(view, R.id.text_desc, "field 'textDesc'", TextView.class);
        viewHolder.textCity = Utils.findRequiredViewAsType(view, R.id.text_city, "field 'textCity'", TextView.class);
        viewHolder.textHours = Utils.findRequiredViewAsType(view, R.id.text_hours, "field 'textHours'", TextView.class);
        viewHolder.textLimit = Utils.findRequiredViewAsType(view, R.id.text_limit, "field 'textLimit'", TextView.class);
    }

    /**
     * Releases the views so the holder no longer keeps them, and may be called once per binding.
     */
    @CallSuper
    public void unbind() {
        Postamat.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            // Clears target before the fields, so a second call finds null and throws instead of
            // passing silently.
            this.target = null;
            viewHolder.ll = null;
            viewHolder.textPlace = null;
            viewHolder.textDesc = null;
            viewHolder.textCity = null;
            viewHolder.textHours = null;
            viewHolder.textLimit = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
