/*
 * Wires a ContactsActivity to its layout. The constructor looks up the toolbar and three image
 * views and stores them in the activity's fields. It then attaches a click listener to each of
 * nine views, and each listener forwards to a matching no-argument method on the activity. Each
 * clicked view is also kept in its own field so that unbind can later detach its listener. The
 * activity's content must be set before binding, and unbind may run only once.
 */
package kz.belviria.features.contacts;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kz.belviria.R;

public class ContactsActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the activity's fields. Null means the bindings are already cleared,
     * which makes it the once-only guard for unbind.
     */
    private ContactsActivity target;

    /**
     * Kept only so unbind can remove the listener attached to this view; each of the other view
     * fields below plays the same role for its own view.
     */
    private View view2131296857;

    private View view2131296759;

    private View view2131296799;

    private View view2131296760;

    private View view2131296711;

    private View view2131296706;

    private View view2131296710;

    private View view2131296708;

    private View view2131296389;

    /**
     * Convenience form for an activity that uses the window's decor view as the lookup root, so
     * the content must already be set or the required lookups fail.
     */
    @UiThread
    public ContactsActivity_ViewBinding(ContactsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContactsActivity_ViewBinding(final ContactsActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is absent from source or the view is not of the given
        // class; the quoted text names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.kcell = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'kcell'", ImageView.class);
        target.activ = Utils.findRequiredViewAsType(source, R.id.item_image_activ, "field 'activ'", ImageView.class);
        target.tele2 = Utils.findRequiredViewAsType(source, R.id.item_image_tele2, "field 'tele2'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_support, "method 'support'");
        view2131296857 = view;
        // The debouncing listener drops a repeated click that arrives before the previous one has
        // been dispatched, so a quick double tap calls support() once; the same holds for every
        // listener below.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.support();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_activ, "method 'activ'");
        view2131296759 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.activ();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_tele2, "method 'tele2'");
        view2131296799 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tele2();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_altel, "method 'altel'");
        view2131296760 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.altel();
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_vk, "method 'vk'");
        view2131296711 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.vk();
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_fb, "method 'fb'");
        view2131296706 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fb();
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_twitter, "method 'twitter'");
        view2131296710 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.twitter();
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_insta, "method 'instagram'");
        view2131296708 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.instagram();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_feedback, "method 'feedback'");
        view2131296389 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.feedback();
            }
        });
    }

    /**
     * Nulls this.target before anything else, so a second call fails with the exception instead of
     * working on cleared fields. Detaching the listeners drops the anonymous classes' reference to
     * the activity, so the views no longer keep it reachable.
     */
    @Override
    @CallSuper
    public void unbind() {
        ContactsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.kcell = null;
        target.activ = null;
        target.tele2 = null;

        view2131296857.setOnClickListener(null);
        view2131296857 = null;
        view2131296759.setOnClickListener(null);
        view2131296759 = null;
        view2131296799.setOnClickListener(null);
        view2131296799 = null;
        view2131296760.setOnClickListener(null);
        view2131296760 = null;
        view2131296711.setOnClickListener(null);
        view2131296711 = null;
        view2131296706.setOnClickListener(null);
        view2131296706 = null;
        view2131296710.setOnClickListener(null);
        view2131296710 = null;
        view2131296708.setOnClickListener(null);
        view2131296708 = null;
        view2131296389.setOnClickListener(null);
        view2131296389 = null;
    }
}
