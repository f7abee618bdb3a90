/*
 * Connects BankMainFragment to the view tree it inflated. It fills five view fields and attaches
 * click handlers for the info, next and audio buttons. The fragment must pass its own root view,
 * because this binding has no constructor that finds one. unbind clears the fields and listeners
 * and can run only once; a second call throws.
 */
package kz.belviria.features.bank;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class BankMainFragment_ViewBinding implements Unbinder {
  private BankMainFragment target;

  private View view2131296751;

  private View view2131296976;

  private View view2131296345;

  @UiThread
  public BankMainFragment_ViewBinding(final BankMainFragment target, View source) {
    this.target = target;

    // This variable is reused for each button. Each button is also kept in its own field so that
    // unbind can detach its listener.
    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", CrystalPreloader.class);
    target.tvNoHistory = Utils.findRequiredViewAsType(source, R.id.text_no_history, "field 'tvNoHistory'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.recycler_draft = Utils.findRequiredViewAsType(source, R.id.recycler_draft, "field 'recycler_draft'", RecyclerView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.introduction, "field 'relativeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.info, "method 'info'");
    view2131296751 = view;
    // A debouncing listener ignores repeated taps that arrive in quick succession, so one press
    // shows the dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.info();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_fragment, "method 'next'");
    view2131296976 = view;
    // Rapid repeat taps are dropped here too, so one press triggers next only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_fragment, "method 'audioPlay'");
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioPlay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BankMainFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call fails the check above.
    this.target = null;

    // The fragment's view fields are nulled so the destroyed views are no longer reachable through
    // it.
    target.progressBar = null;
    target.tvNoHistory = null;
    target.recycler = null;
    target.recycler_draft = null;
    target.relativeLayout = null;

    // The listeners are removed so the buttons stop referencing the fragment.
    view2131296751.setOnClickListener(null);
    view2131296751 = null;
    view2131296976.setOnClickListener(null);
    view2131296976 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
  }
}
