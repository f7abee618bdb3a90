/*
 * Binds ProfileActivity's root, toolbar, avatar and recycler fields from a source view and routes
 * clicks on the cards and logout buttons to showCards and logout. unbind nulls the fields and
 * removes both click listeners, which is why the two button views are kept in their own fields.
 */
package kz.belviria.features.auth.profile;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kz.belviria.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  private View viewBtCards;

  private View viewBtLogout;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Without a source, views are searched in the activity's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // The buttons have no fields in the activity; the view is kept here only to attach and later
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.bt_cards, "method 'showCards'");
    viewBtCards = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCards();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_logout, "method 'logout'");
    viewBtLogout = view;
    // Debouncing drops a second click that arrives before the first is handled, so logout is not
    // started twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // A second unbind throws, because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.toolbar = null;
    target.avatar = null;
    target.recycler = null;

    viewBtCards.setOnClickListener(null);
    viewBtCards = null;
    viewBtLogout.setOnClickListener(null);
    viewBtLogout = null;
  }
}
