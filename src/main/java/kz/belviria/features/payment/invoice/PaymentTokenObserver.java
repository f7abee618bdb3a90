package kz.belviria.features.payment.invoice;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import kz.belviria.features.payment.pojo.Payment;
import kz.belviria.utils.ErrorUtils;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;

/**
 * Handles the result of payment creation. The token given at construction is only forwarded to
 * chooseCard together with the new payment id.
 */
class PaymentTokenObserver implements Observer<Payment> {
    final InvoicesPresenter presenter;
    final String token;

    PaymentTokenObserver(InvoicesPresenter presenter, String token) {
        this.presenter = presenter;
        this.token = token;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        presenter.getView().showLoading(false);
        // HTTP error bodies are read as Payment JSON and their responseInfo message is shown, with
        // the ErrorUtils message as fallback when the body cannot be read or parsed. Errors of any
        // other type show the ErrorUtils message.
        if (e instanceof HttpException) {

            ResponseBody errorBody = ((HttpException) e).response().errorBody();
            Gson gson = new Gson();
            TypeAdapter<Payment> adapter = gson.getAdapter(Payment.class);

            try {
                Payment errorParserResponse = adapter.fromJson(errorBody.string());
                presenter.getView().showError(errorParserResponse.getResponseInfo().getMessage());
            } catch (IOException | RuntimeException ex) {
                ex.printStackTrace();
                presenter.getView().showError(ErrorUtils.getMessage(e));

            }
        } else {
            presenter.getView().showError(ErrorUtils.getMessage(e));
        }
    }

    @Override
    public void onNext(Payment payment) {

        presenter.getView().showLoading(false);
        if (payment.getPaymentData() != null) {

            Integer payment_id = payment.getPaymentData().getId();
            presenter.getView().chooseCard(payment_id, token);
        }
    }
}
