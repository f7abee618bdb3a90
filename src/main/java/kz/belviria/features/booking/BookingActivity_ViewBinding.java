/*
 * Links BookingActivity's fields and click handlers to the views of its layout. The constructor
 * finds each view by id, checks its type, stores it in the activity and, for clickable views, sets
 * a debouncing listener that calls the matching activity method. unbind undoes this and may run
 * only once.
 */
package kz.belviria.features.booking;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kz.belviria.R;

/**
 * Each view field below holds a view that has a click listener, so unbind can remove that
 * listener.
 */
public class BookingActivity_ViewBinding implements Unbinder {
  private BookingActivity target;

  private View view7f090482;

  private View view7f090433;

  private View view7f09047a;

  private View view7f09043b;

  private View view7f09018a;

  @UiThread
  public BookingActivity_ViewBinding(BookingActivity target) {
    // Searches the window's decor view, so every id must be somewhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookingActivity_ViewBinding(final BookingActivity target, View source) {
    this.target = target;

    View view;
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    // text_time is both a bound field and a click source; castView throws if the view is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.text_time, "field 'textTime' and method 'chooseTime'");
    target.textTime = Utils.castView(view, R.id.text_time, "field 'textTime'", TextView.class);
    view7f090482 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTime(Utils.<TextView>castParam(p0, "doClick", 0, "chooseTime", 0, TextView.class));
      }
    });
    // Routes to the chooseService(EditText) overload, picked by the parameter type given to
    // castParam.
    view = Utils.findRequiredView(source, R.id.text_barcode, "field 'textBarcode' and method 'chooseService'");
    target.textBarcode = Utils.castView(view, R.id.text_barcode, "field 'textBarcode'", EditText.class);
    view7f090433 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseService(Utils.<EditText>castParam(p0, "doClick", 0, "chooseService", 0, EditText.class));
      }
    });
    // text_service is not stored in a field; it only routes taps to the chooseService(TextView)
    // overload.
    view = Utils.findRequiredView(source, R.id.text_service, "method 'chooseService'");
    view7f09047a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseService(Utils.<TextView>castParam(p0, "doClick", 0, "chooseService", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.text_date, "method 'chooseDate'");
    view7f09043b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDate(Utils.<TextView>castParam(p0, "doClick", 0, "chooseDate", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_book, "method 'book'");
    view7f09018a = view;
    // book takes no argument, so this listener passes nothing on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.book();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.toolbar = null;
    target.textTitle = null;
    target.textTime = null;
    target.textBarcode = null;

    // Removing each listener keeps the views from holding on to the activity after unbinding.
    view7f090482.setOnClickListener(null);
    view7f090482 = null;
    view7f090433.setOnClickListener(null);
    view7f090433 = null;
    view7f09047a.setOnClickListener(null);
    view7f09047a = null;
    view7f09043b.setOnClickListener(null);
    view7f09043b = null;
    view7f09018a.setOnClickListener(null);
    view7f09018a = null;
  }
}
