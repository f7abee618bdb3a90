/*
 * Forwards a debounced click to the details activity's expandInfo action; the
 * DebouncingOnClickListener base drops rapid repeat clicks before doClick runs.
 */
package kz.belviria.features.tracking.details;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ExpandInfoClickListener extends DebouncingOnClickListener {
  final TrackDetailsActivity_ViewBinding binding;
  final TrackDetailsActivity target;

  ExpandInfoClickListener(TrackDetailsActivity_ViewBinding binding,
      TrackDetailsActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View clickedView) {
    // The clicked view is ignored, and only the activity is called.
    target.expandInfo();
  }
}
