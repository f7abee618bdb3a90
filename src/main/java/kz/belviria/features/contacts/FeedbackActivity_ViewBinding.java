/*
 * Binds FeedbackActivity's view fields to its layout and routes clicks on the type button and the
 * send button to chooseFeedbackType and sendFeedback. The type button is looked up once and serves
 * both as a field and as a click source. unbind clears the fields and both listeners and may be
 * called only once.
 */
package kz.belviria.features.contacts;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kz.belviria.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    /**
     * Kept so unbind can detach the listener from the type button; the next field does the same
     * for the send button.
     */
    private View view2131296390;

    private View view2131296402;

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        View view;
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", CoordinatorLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // One required lookup serves both the field and the click handler; castView then checks
        // that the view is a Button before it is stored.
        view = Utils.findRequiredView(source, R.id.bt_feedback_type, "field 'btFeedbackType' and method 'chooseFeedbackType'");
        target.btFeedbackType = Utils.castView(view, R.id.bt_feedback_type, "field 'btFeedbackType'", Button.class);
        view2131296390 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseFeedbackType();
            }
        });
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.bt_send_feedback, "method 'sendFeedback'");
        view2131296402 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendFeedback();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackActivity target = this.target;
        // Guards against a second unbind, since target is nulled right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.toolbar = null;
        target.btFeedbackType = null;
        target.etName = null;
        target.etText = null;

        view2131296390.setOnClickListener(null);
        view2131296390 = null;
        view2131296402.setOnClickListener(null);
        view2131296402 = null;
    }
}
