/*
 * Fills a ProfileInfoItem.ViewHolder's view fields from its item view and clears them on unbind.
 */
package kz.belviria.features.auth.profile.item;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class ProfileInfoItem$ViewHolder_ViewBinding implements Unbinder {

    private ProfileInfoItem.ViewHolder target;

    @UiThread
    public ProfileInfoItem$ViewHolder_ViewBinding(ProfileInfoItem.ViewHolder target, View source) {
        this.target = target;
        // Lookups throw when a view is missing or has the wrong class. divider uses the untyped
        // lookup because its field is a plain View.
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileInfoItem.ViewHolder target = this.target;
        // Throws on a second call, because the first call nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.root = null;
        target.textTitle = null;
        target.divider = null;
    }
}
