/*
 * Binds SearchTaxItemsActivity's toolbar, search field and result list by id, and forwards each
 * text change of the search field to onTitleTextChanged. The constructor fills the activity's
 * fields and registers a TextWatcher. unbind clears the fields and removes that watcher, and it
 * can run only once. The one-argument constructor searches the window's decor view, so it must be
 * used after setContentView.
 */
package kz.belviria.material.base.tax;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class SearchTaxItemsActivity_ViewBinding implements Unbinder {
    private SearchTaxItemsActivity target;

    /**
     * Kept with its watcher so unbind can remove the watcher from the same view.
     */
    private View view7f0904d2;
    private TextWatcher view7f0904d2TextWatcher;

    @UiThread
    public SearchTaxItemsActivity_ViewBinding(SearchTaxItemsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchTaxItemsActivity_ViewBinding(final SearchTaxItemsActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.sti_toolbar, "field 'toolbar'", Toolbar.class);
        // findRequiredView fails with this description if the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.sti_et_title, "field 'etAddress' and method 'onTitleTextChanged'");
        target.etAddress = Utils.castView(view, R.id.sti_et_title, "field 'etAddress'", EditText.class);
        view7f0904d2 = view;
        view7f0904d2TextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only onTextChanged forwards; the CharSequence is cast to Editable, which an
                // EditText supplies.
                target.onTitleTextChanged(Utils.castParam(s, "onTextChanged", 0, "onTitleTextChanged", 0, Editable.class));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f0904d2TextWatcher);
        // Bound after the watcher is set, so lvResults is still null when the watcher is
        // registered.
        target.lvResults = Utils.findRequiredViewAsType(source, R.id.sti_lv_results, "field 'lvResults'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchTaxItemsActivity target = this.target;
        // A second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest so any later unbind fails the check above.
        this.target = null;

        target.toolbar = null;
        target.etAddress = null;
        target.lvResults = null;

        ((TextView) view7f0904d2).removeTextChangedListener(view7f0904d2TextWatcher);
        view7f0904d2TextWatcher = null;
        view7f0904d2 = null;
    }
}
