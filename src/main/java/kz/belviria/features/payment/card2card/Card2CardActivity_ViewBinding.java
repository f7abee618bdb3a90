/*
 * Connects Card2CardActivity's annotated fields and handlers to views in a layout. The constructor
 * looks up each required view by id, casts it into the activity's field, and attaches text
 * watchers and debounced click listeners. These call recipientChange, amountChange, next and
 * chooseCard. It keeps its own references to the views it listens on and to their watchers, so
 * unbind can detach exactly those listeners and null every bound field. unbind works once; a
 * second call throws.
 */
package kz.belviria.features.payment.card2card;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kz.belviria.R;

public class Card2CardActivity_ViewBinding implements Unbinder {
    /**
     * Set until unbind. null marks that the bindings have been cleared.
     */
    private Card2CardActivity target;

    /**
     * Each field is named by a resource id number. They hold the listened-to views and their
     * watchers so unbind can remove the same listener objects.
     */
    private View view2131296322;
    private TextWatcher view2131296322TextWatcher;
    private View view2131296427;
    private View view2131296653;
    private View view2131297136;
    private TextWatcher view2131297136TextWatcher;

    @UiThread
    public Card2CardActivity_ViewBinding(Card2CardActivity target) {
        // Uses the window's decor view as the search root, so the content layout must already be
        // set. onCreate calls setContentView before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Card2CardActivity_ViewBinding(final Card2CardActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent from the layout or the view has another type. The description
        // string names the field in that error.
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", CoordinatorLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.recipient, "field 'etRecipient' and method 'recipientChange'");
        target.etRecipient = Utils.castView(view, R.id.recipient, "field 'etRecipient'", EditText.class);
        view2131297136 = view;
        // Only onTextChanged forwards, passing the changed text cast to Editable for
        // recipientChange. It fires for every change, including the activity's own setText and
        // append calls.
        view2131297136TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.recipientChange(Utils.castParam(p0, "onTextChanged", 0, "recipientChange", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view2131297136TextWatcher);
        view = Utils.findRequiredView(source, R.id.amount, "field 'etAmount' and method 'amountChange'");
        target.etAmount = Utils.castView(view, R.id.amount, "field 'etAmount'", EditText.class);
        view2131296322 = view;
        // Forwards each change of the amount field to amountChange, so amountOk is recomputed on
        // every keystroke.
        view2131296322TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.amountChange(Utils.castParam(p0, "onTextChanged", 0, "amountChange", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view2131296322TextWatcher);
        target.imgBrand = Utils.findRequiredViewAsType(source, R.id.brand, "field 'imgBrand'", ImageView.class);
        target.textHint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'textHint'", TextView.class);
        target.textName = Utils.findRequiredViewAsType(source, R.id.name, "field 'textName'", TextView.class);
        target.textPan = Utils.findRequiredViewAsType(source, R.id.pan, "field 'textPan'", TextView.class);
        target.textComInfo = Utils.findRequiredViewAsType(source, R.id.commission_limit_text, "field 'textComInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_next, "field 'flNext' and method 'next'");
        target.flNext = Utils.castView(view, R.id.fl_next, "field 'flNext'", FrameLayout.class);
        view2131296653 = view;
        // ButterKnife's debouncing listener drops repeated clicks that arrive before the previous
        // one is handled, so a quick double tap calls next() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.next();
            }
        });
        // choose_card has no field in the activity. The view is kept only so unbind can clear its
        // listener.
        view = Utils.findRequiredView(source, R.id.choose_card, "method 'chooseCard'");
        view2131296427 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseCard();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Card2CardActivity target = this.target;
        // Guards against a second unbind after target was set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each view field so the activity keeps no references to the unbound views.
        target.root = null;
        target.toolbar = null;
        target.etRecipient = null;
        target.etAmount = null;
        target.imgBrand = null;
        target.textHint = null;
        target.textName = null;
        target.textPan = null;
        target.textComInfo = null;
        target.flNext = null;

        ((TextView) view2131297136).removeTextChangedListener(view2131297136TextWatcher);
        // After removing the watcher, the binding drops both references so it no longer holds the
        // view.
        view2131297136TextWatcher = null;
        view2131297136 = null;
        ((TextView) view2131296322).removeTextChangedListener(view2131296322TextWatcher);
        view2131296322TextWatcher = null;
        view2131296322 = null;
        // Clearing the click listeners stops the views from calling into the activity after
        // unbind.
        view2131296653.setOnClickListener(null);
        view2131296653 = null;
        view2131296427.setOnClickListener(null);
        view2131296427 = null;
    }
}
