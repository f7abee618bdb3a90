/*
 * Base class for the payment history pages that gives each page a new PaymentHistoryPresenter
 * through Mosby's MVP fragment, which exposes it as presenter.
 */
package kz.belviria.material.base.payment.payment_history;

import com.hannesdorfmann.mosby.mvp.MvpFragment;

import kz.belviria.material.base.payment.PaymentHistoryPresenter;
import kz.belviria.material.base.payment.PaymentHistoryView;

public class PaymentHistoryFragment extends MvpFragment<PaymentHistoryView, PaymentHistoryPresenter> {

  @Override
  public PaymentHistoryPresenter createPresenter() {
    return new PaymentHistoryPresenter();
  }
}
