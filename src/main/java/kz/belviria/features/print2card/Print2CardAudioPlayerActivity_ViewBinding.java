/*
 * Binds Print2CardAudioPlayerActivity's view fields and click handlers by resource id and later
 * undoes that binding under ButterKnife's Unbinder contract. The one-argument constructor uses the
 * activity's decor view as the root for every lookup. The layout, play button and timer fields are
 * filled, and the stop and download views get click listeners that call stopMP3 and download.
 * Those two views are kept in fields so that unbind can detach their listeners. unbind clears the
 * target first, so a second call throws IllegalStateException.
 */
package kz.belviria.features.print2card;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kz.belviria.R;

public class Print2CardAudioPlayerActivity_ViewBinding implements Unbinder {
  private Print2CardAudioPlayerActivity target;

  private View view7f0903ee;
  private View view7f090101;

  @UiThread
  public Print2CardAudioPlayerActivity_ViewBinding(Print2CardAudioPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Print2CardAudioPlayerActivity_ViewBinding(final Print2CardAudioPlayerActivity target, View source) {
    this.target = target;

    View view;
    target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audio_layout, "field 'audioLayout'", LinearLayout.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.play_audio, "field 'button'", ImageButton.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.stop_audio, "method 'stopMP3'");
    view7f0903ee = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // runs stopMP3 only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopMP3();
      }
    });
    view = Utils.findRequiredView(source, R.id.download, "method 'download'");
    view7f090101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.download();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Print2CardAudioPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioLayout = null;
    target.button = null;
    target.timer = null;

    view7f0903ee.setOnClickListener(null);
    view7f0903ee = null;
    view7f090101.setOnClickListener(null);
    view7f090101 = null;
  }
}
