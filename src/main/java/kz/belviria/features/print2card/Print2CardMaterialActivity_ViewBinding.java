/*
 * Connects the activity's toolbar and pager fields to views in its layout and clears them again.
 * The one-argument constructor searches the window decor view, so it needs setContentView to have
 * run first. Each lookup requires the view and its type, and unbind may run only once.
 */
package kz.belviria.features.print2card;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class Print2CardMaterialActivity_ViewBinding implements Unbinder {
    private Print2CardMaterialActivity target;

    @UiThread
    public Print2CardMaterialActivity_ViewBinding(Print2CardMaterialActivity target) {
        // Uses the whole window as the search root, so both views are found anywhere in the
        // content set by onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Print2CardMaterialActivity_ViewBinding(Print2CardMaterialActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", MaterialViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Print2CardMaterialActivity target = this.target;
        // Clearing target first makes a repeated unbind throw instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.viewPager = null;
    }
}
