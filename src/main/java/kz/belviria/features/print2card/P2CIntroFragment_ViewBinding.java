/*
 * Connects P2CIntroFragment's annotated fields and click methods to the views under a given root.
 * The constructor looks up each required view by id, stores it in the fragment, and attaches click
 * listeners that call info, next and audioPlay. unbind reverses all of this once.
 */
package kz.belviria.features.print2card;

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

public class P2CIntroFragment_ViewBinding implements Unbinder {
  private P2CIntroFragment target;

  /**
   * Views that carry click listeners are kept so unbind can detach them.
   */
  private View view7f0901ef;

  private View view7f0902d0;

  private View view7f090059;

  @UiThread
  public P2CIntroFragment_ViewBinding(final P2CIntroFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type, with the message naming the field.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", CrystalPreloader.class);
    target.tvNoHistory = Utils.findRequiredViewAsType(source, R.id.text_no_history, "field 'tvNoHistory'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.recycler_draft = Utils.findRequiredViewAsType(source, R.id.recycler_draft, "field 'recycler_draft'", RecyclerView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.introduction, "field 'relativeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.info, "method 'info'");
    view7f0901ef = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so one tap runs info only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.info();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_fragment, "method 'next'");
    view7f0902d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_fragment, "method 'audioPlay'");
    view7f090059 = view;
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
    P2CIntroFragment target = this.target;
    // target is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.tvNoHistory = null;
    target.recycler = null;
    target.recycler_draft = null;
    target.relativeLayout = null;

    view7f0901ef.setOnClickListener(null);
    view7f0901ef = null;
    view7f0902d0.setOnClickListener(null);
    view7f0902d0 = null;
    view7f090059.setOnClickListener(null);
    view7f090059 = null;
  }
}
