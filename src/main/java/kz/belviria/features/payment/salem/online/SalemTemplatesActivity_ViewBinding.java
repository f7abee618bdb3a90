/*
 * Connects SalemTemplatesActivity's view fields to views found by id in a source view, and
 * forwards text changes from the search field to onSearchTitleTextChanged. The constructor must
 * run after the activity's layout is set, since each lookup reads the current view tree. unbind
 * reverses this work once: it clears the fields and detaches the watcher.
 */
package kz.belviria.features.payment.salem.online;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.belviria.R;

public class SalemTemplatesActivity_ViewBinding implements Unbinder {
  private SalemTemplatesActivity target;

  /**
   * The search field, kept so that unbind can detach the same watcher it added.
   */
  private View view7f0903e1;

  private TextWatcher view7f0903e1TextWatcher;

  @UiThread
  public SalemTemplatesActivity_ViewBinding(SalemTemplatesActivity target) {
    // With no source given, lookups search the window's decor view, which holds the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SalemTemplatesActivity_ViewBinding(final SalemTemplatesActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup's text names its field, so a missing or wrongly typed view can be reported by
    // field name.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.st_et_title, "field 'etSearchTitle' and method 'onSearchTitleTextChanged'");
    target.etSearchTitle = Utils.castView(view, R.id.st_et_title, "field 'etSearchTitle'", EditText.class);
    view7f0903e1 = view;
    // Only onTextChanged is forwarded; its CharSequence is cast to Editable, which the EditText
    // supplies.
    view7f0903e1TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onSearchTitleTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onSearchTitleTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0903e1TextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    SalemTemplatesActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views; the watcher is removed
    // next, so later edits no longer call into the released activity.
    target.root = null;
    target.toolbar = null;
    target.swipeRefresh = null;
    target.recycler = null;
    target.empty = null;
    target.etSearchTitle = null;

    ((TextView) view7f0903e1).removeTextChangedListener(view7f0903e1TextWatcher);
    view7f0903e1TextWatcher = null;
    view7f0903e1 = null;
  }
}
