/*
 * Connects a FifthTabFragment's views to its fields and click handlers, then undoes that. The
 * constructor looks up each required view in the source layout by id, assigns the typed views to
 * the target's fields, and attaches debouncing click listeners that call the target's avatar,
 * cards, card info and logout methods. The four clicked views are kept in this object's own fields
 * so that unbind can detach their listeners later. unbind clears the target first, so it can run
 * only once per binding.
 */
package kz.belviria.material.tabs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class FifthTabFragment_ViewBinding implements Unbinder {
  private FifthTabFragment target;

  private View viewAvatar;

  private View viewCards;

  private View viewCardInfo;

  private View viewLogout;

  @UiThread
  public FifthTabFragment_ViewBinding(final FifthTabFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names both the field and the method so that error points at them.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'updateProfilePhoto'");
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", ImageView.class);
    // Kept separately from target.avatar because unbind nulls the fragment field but still needs
    // this view to remove its listener.
    viewAvatar = view;
    // DebouncingOnClickListener drops a repeat tap that arrives before the previous click has been
    // handled, so updateProfilePhoto is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.updateProfilePhoto();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.login, "field 'username'", TextView.class);
    target.fio = Utils.findRequiredViewAsType(source, R.id.fio, "field 'fio'", TextView.class);
    target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'crystalPreloader'", CrystalPreloader.class);
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'appVersion'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // bt_cards, bt_card_info and bt_logout get only a click handler and no fragment field, so the
    // shared view variable is reused for each one.
    view = Utils.findRequiredView(source, R.id.bt_cards, "method 'showCards'");
    viewCards = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showCards();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_card_info, "method 'showCardInfo'");
    viewCardInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showCardInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_logout, "method 'logout'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied and then cleared before anything else, so a second unbind hits the null
    // check and throws instead of touching released views.
    FifthTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.recyclerView = null;
    target.username = null;
    target.fio = null;
    target.crystalPreloader = null;
    target.appVersion = null;
    target.swipeRefreshLayout = null;

    // Listeners are removed before the references are dropped, so views that outlive the binding
    // no longer call into the fragment.
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewCards.setOnClickListener(null);
    viewCards = null;
    viewCardInfo.setOnClickListener(null);
    viewCardInfo = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
  }
}
