/*
 * Forwards a tap to the activity's pay method, with repeated quick taps filtered out by its
 * ButterKnife debouncing base class.
 */
package kz.belviria.features.payment.invoice;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PayClickListener extends DebouncingOnClickListener {
  final InvoicesActivity_ViewBinding binding;
  final InvoicesActivity target;

  PayClickListener(InvoicesActivity_ViewBinding binding, InvoicesActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.pay();
  }
}
