/*
 * Binds MailActivity's views. The one-argument constructor uses the window's decor view as the
 * root, and the two-argument one looks up each required view by id and assigns it to the
 * activity's field. It also wires the fab's click to write(). unbind() reverses this once: it
 * nulls the fields and the click listener, and a second call throws.
 */
package kz.belviria.features.mail;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kz.belviria.R;

public class MailActivity_ViewBinding implements Unbinder {
  private MailActivity target;

  /**
   * Kept only so unbind() can remove the click listener it set.
   */
  private View fabView;

  @UiThread
  public MailActivity_ViewBinding(MailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MailActivity_ViewBinding(final MailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.swipeEmpty = Utils.findRequiredViewAsType(source, R.id.swipe_empty, "field 'swipeEmpty'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // The fab is fetched as a plain View first, because it serves both the field and the click
    // binding.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'write'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    // ButterKnife's debouncing listener ignores a click that arrives right after another one, so a
    // double tap opens only one composer.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.write();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MailActivity target = this.target;
    // A null target means unbind() already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.root = null;
    target.swipeRefresh = null;
    target.swipeEmpty = null;
    target.recycler = null;
    target.fab = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
