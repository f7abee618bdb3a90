/*
 * Connects NewAddressActivity's fields to the views under a given root and forwards each text
 * change in the search field to the activity's onTextChanged. The one-argument constructor uses
 * the window's decor view as that root. unbind clears the fields and removes the watcher; a second
 * call throws IllegalStateException.
 */
package kz.belviria.features.tracking.redirect;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class NewAddressActivity_ViewBinding implements Unbinder {
    private NewAddressActivity target;

    /**
     * The view and its watcher are kept so unbind can remove exactly this listener.
     */
    private View view7f0904c5;
    private TextWatcher view7f0904c5TextWatcher;

    @UiThread
    public NewAddressActivity_ViewBinding(NewAddressActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewAddressActivity_ViewBinding(final NewAddressActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups fail with an exception if the view is missing or of the wrong type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ti_search, "field 'searchText' and method 'onTextChanged'");
        target.searchText = Utils.castView(view, R.id.ti_search, "field 'searchText'", EditText.class);
        view7f0904c5 = view;
        view7f0904c5TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // The activity's handler takes an Editable, so the CharSequence is cast before the
                // call.
                target.onTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onTextChanged", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(view7f0904c5TextWatcher);
        target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'crystalPreloader'", CrystalPreloader.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewAddressActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail.
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
        target.searchText = null;
        target.crystalPreloader = null;

        ((TextView) view7f0904c5).removeTextChangedListener(view7f0904c5TextWatcher);
        view7f0904c5TextWatcher = null;
        view7f0904c5 = null;
    }
}
