/*
 * Assigns CategoryViewHolder's view fields from a source view, and clears them again on unbind,
 * which works only once.
 */
package kz.belviria.features.payment.pojo;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class CategoryViewHolder_ViewBinding implements Unbinder {
  private CategoryViewHolder target;

  @UiThread
  public CategoryViewHolder_ViewBinding(CategoryViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type, and names the
    // field in the error message.
    target.tvTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title_text_view, "field 'tvTitleTextView'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.top, "field 'root'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryViewHolder target = this.target;
    // A second call throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleTextView = null;
    target.root = null;
  }
}
