/*
 * Assigns ProfileQrActivity's bound view fields from a view tree and clears them on unbind.
 * ButterKnife.bind on the activity constructs this class by its name.
 */
package kz.belviria.features.auth.profile;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class ProfileQrActivity_ViewBinding implements Unbinder {
    private ProfileQrActivity target;

    @UiThread
    public ProfileQrActivity_ViewBinding(ProfileQrActivity activity) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // can be found.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ProfileQrActivity_ViewBinding(ProfileQrActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or the view is not of the given class. The quoted
        // text names the field in that exception message.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.text_email, "field 'progressBar'", CrystalPreloader.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.text_number2, "field 'toolbar'", Toolbar.class);
        target.ivQr = Utils.findRequiredViewAsType(source, R.id.onc_et_fio, "field 'ivQr'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileQrActivity target = this.target;
        // A second unbind throws, because the first call nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.progressBar = null;
        target.toolbar = null;
        target.ivQr = null;
    }
}
