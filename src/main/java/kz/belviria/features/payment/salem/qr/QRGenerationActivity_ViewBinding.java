/*
 * Wires the QR generation screen to its layout. Each annotated field is looked up by id, edits to
 * the number field go to recipientChange, and taps on the request button go to sendBookingRequest.
 * The constructor does all binding at once. unbind undoes it by clearing the fields and removing
 * both listeners, and it may run only once.
 */
package kz.belviria.features.payment.salem.qr;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.material.textfield.TextInputEditText;

import kz.belviria.R;

public class QRGenerationActivity_ViewBinding implements Unbinder {
    private QRGenerationActivity target;

    private View view7f0902fc;
    private TextWatcher view7f0902fcTextWatcher;
    private View view7f09036d;

    @UiThread
    public QRGenerationActivity_ViewBinding(QRGenerationActivity target) {
        // Binds against the window's decor view, so the layout must already be set, as onCreate
        // does before calling bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QRGenerationActivity_ViewBinding(final QRGenerationActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an error naming the field if the id is absent or the
        // view has another type.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.onc_progress_bar, "field 'progressBar'", CrystalPreloader.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout_1, "field 'layout'", LinearLayout.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView11, "field 'imageView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.onc_et_iin, "field 'etNumber' and method 'recipientChange'");
        target.etNumber = Utils.castView(view, R.id.onc_et_iin, "field 'etNumber'", TextInputEditText.class);
        view7f0902fc = view;
        // Kept in a field so unbind can remove exactly this watcher. Only onTextChanged forwards;
        // the other two callbacks are empty.
        view7f0902fcTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.recipientChange(Utils.castParam(s, "onTextChanged", 0, "recipientChange", 0, Editable.class));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f0902fcTextWatcher);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.onc_toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.qr_gen_request, "method 'sendBookingRequest'");
        view7f09036d = view;
        // The debouncing listener ignores a tap that arrives while a previous tap is still being
        // dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.sendBookingRequest(Utils.castParam(clicked, "doClick", 0, "sendBookingRequest", 0, Button.class));
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QRGenerationActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.layout = null;
        target.imageView = null;
        target.etNumber = null;
        target.toolbar = null;

        ((TextView) view7f0902fc).removeTextChangedListener(view7f0902fcTextWatcher);
        view7f0902fcTextWatcher = null;
        view7f0902fc = null;
        view7f09036d.setOnClickListener(null);
        view7f09036d = null;
    }
}
