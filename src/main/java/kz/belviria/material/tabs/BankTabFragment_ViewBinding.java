/*
 * Connects the fragment's annotated fields to views in its inflated layout and its addCard method
 * to the add button. The constructor looks up each view by id, checks its type and assigns it to
 * the fragment; unbind clears those fields and the button's click listener, and refuses to run a
 * second time.
 */
package kz.belviria.material.tabs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

public class BankTabFragment_ViewBinding implements Unbinder {
  private BankTabFragment target;

  /**
   * Kept so unbind can detach the click listener from the same button it was set on.
   */
  private View view7f0900c2;

  @UiThread
  public BankTabFragment_ViewBinding(final BankTabFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.rvKazpostCards = Utils.findRequiredViewAsType(source, R.id.tv_NavTitle, "field 'rvKazpostCards'", RecyclerView.class);
    target.rvOtherCards = Utils.findRequiredViewAsType(source, R.id.tv_counter_link, "field 'rvOtherCards'", RecyclerView.class);
    target.crystalPreloader = Utils.findRequiredViewAsType(source, R.id.ti_key, "field 'crystalPreloader'", CrystalPreloader.class);
    target.tvKazpostEmpty = Utils.findRequiredViewAsType(source, R.id.tv_kazpost_empty, "field 'tvKazpostEmpty'", TextView.class);
    target.tvOtherEmpty = Utils.findRequiredViewAsType(source, R.id.tv_other_empty, "field 'tvOtherEmpty'", TextView.class);
    target.tvKazpostCards = Utils.findRequiredViewAsType(source, R.id.tv_kazpost_cards, "field 'tvKazpostCards'", TextView.class);
    target.tvOtherCards = Utils.findRequiredViewAsType(source, R.id.tv_other_cards, "field 'tvOtherCards'", TextView.class);
    // The button is looked up once and shared between the field and the click handler, so the
    // failure message names both.
    view = Utils.findRequiredView(source, R.id.commission_limit_text, "field 'btAddCard' and method 'addCard'");
    target.btAddCard = Utils.castView(view, R.id.commission_limit_text, "field 'btAddCard'", Button.class);
    view7f0900c2 = view;
    // DebouncingOnClickListener drops extra taps that arrive before the previous one has been
    // handled, so a quick double tap calls addCard once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BankTabFragment target = this.target;
    // Throws on a second call; the fragment's onDestroyView nulls its unbinder so it never unbinds
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvKazpostCards = null;
    target.rvOtherCards = null;
    target.crystalPreloader = null;
    target.tvKazpostEmpty = null;
    target.tvOtherEmpty = null;
    target.tvKazpostCards = null;
    target.tvOtherCards = null;
    target.btAddCard = null;

    // Removing the listener drops the handler's hold on the fragment along with the cleared
    // fields.
    view7f0900c2.setOnClickListener(null);
    view7f0900c2 = null;
  }
}
