/*
 * Binds Print2CardAudio's scanner and track input fields and connects the search view's click to
 * search(), using the activity's decor view as the lookup root when only the activity is given.
 * The search view is kept so that unbind can remove its listener. unbind nulls the target before
 * clearing anything, so calling it twice throws IllegalStateException.
 */
package kz.belviria.features.print2card;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import kz.belviria.R;

public class Print2CardAudio_ViewBinding implements Unbinder {
  private Print2CardAudio target;

  private View view7f0901c5;

  @UiThread
  public Print2CardAudio_ViewBinding(Print2CardAudio target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Print2CardAudio_ViewBinding(final Print2CardAudio target, View source) {
    this.target = target;

    View view;
    target.barcodeView = Utils.findRequiredViewAsType(source, R.id.barcode_scanner, "field 'barcodeView'", DecoratedBarcodeView.class);
    target.etTrack = Utils.findRequiredViewAsType(source, R.id.et_track, "field 'etTrack'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_search, "method 'search'");
    view7f0901c5 = view;
    // The debouncing listener drops rapid repeat taps, so one tap sends at most one audio request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Print2CardAudio target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barcodeView = null;
    target.etTrack = null;

    view7f0901c5.setOnClickListener(null);
    view7f0901c5 = null;
  }
}
