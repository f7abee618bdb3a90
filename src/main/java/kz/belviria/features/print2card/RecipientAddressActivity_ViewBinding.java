/*
 * Connects RecipientAddressActivity's annotated fields to views found by id under a root view. A
 * missing or wrongly typed view fails at once with a message naming the field. The search field
 * gets a TextWatcher that forwards every text change to the activity's onTextChanged, so each
 * keystroke can start a search. unbind reverses all of this; a second call throws.
 */
package kz.belviria.features.print2card;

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

public class RecipientAddressActivity_ViewBinding implements Unbinder {
    private RecipientAddressActivity target;

    private View tiSearchView;
    private TextWatcher tiSearchTextWatcher;

    @UiThread
    public RecipientAddressActivity_ViewBinding(RecipientAddressActivity target) {
        // Uses the window's decor view as the root, so ids are looked up in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecipientAddressActivity_ViewBinding(final RecipientAddressActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ti_search, "field 'searchText' and method 'onTextChanged'");
        target.searchText = Utils.castView(view, R.id.ti_search, "field 'searchText'", EditText.class);
        tiSearchView = view;
        tiSearchTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable p0) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // Only onTextChanged forwards, which means the activity sees the new text on every
                // edit. The cast works because an EditText holds an Editable.
                target.onTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onTextChanged", 0, android.text.Editable.class));
            }
        };
        ((TextView) view).addTextChangedListener(tiSearchTextWatcher);
        target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'crystalPreloader'", CrystalPreloader.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecipientAddressActivity target = this.target;
        // Clearing target first makes any later unbind fail instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
        target.searchText = null;
        target.crystalPreloader = null;

        ((TextView) tiSearchView).removeTextChangedListener(tiSearchTextWatcher);
        tiSearchTextWatcher = null;
        tiSearchView = null;
    }
}
