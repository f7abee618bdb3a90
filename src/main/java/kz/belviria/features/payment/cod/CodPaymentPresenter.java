/*
 * Runs the screen's network requests through one shared subscription field: every method
 * unsubscribes the previous request before starting its own, so at most one is active. Two chains
 * run inside onNext: checkIIN leads to checkTerrorists and then setFio, and createInvoice leads to
 * createPayment and then startPayment. loadOpenWayCards maps the result for setCards, and onStop
 * cancels whatever is running. Most callbacks touch the view only while getView() is non-null.
 */
package kz.belviria.features.payment.cod;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.card.item.PaymentCard;
import kz.belviria.features.payment.card.pojo.OWCardList;
import kz.belviria.features.payment.card.pojo.OWCardRequest;
import kz.belviria.features.payment.card.pojo.OpenWayCard;
import kz.belviria.features.payment.credits.FullNameJSON;
import kz.belviria.features.payment.invoice.pojo.Detail;
import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.payment.invoice.pojo.PaymentInvoices;
import kz.belviria.features.payment.pojo.Payment;
import kz.belviria.features.payment.pojo.RentalPaymentInvoiceRequest;
import kz.belviria.material.base.tax.detail.Iin;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class CodPaymentPresenter extends MvpBasePresenter<CodPaymentView> {

    /**
     * Starts as a real subscription, so the unsubscribe checks never need a null test.
     */
    private Subscription subscription = Subscriptions.empty();

    void checkIIN(String iin) {
        if (getView() != null) {
            getView().showLoading(true);
        }

        // Starting a new lookup cancels the earlier request, so an older IIN's result cannot
        // arrive after a newer one.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = PaymentManager.getFioByData(iin).subscribe(new Observer<Iin>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(e));
                }
            }

            @Override
            public void onNext(Iin iin) {
                if (getView() != null) {

                    getView().showLoading(false);
                    FullNameJSON name = new FullNameJSON();
                    name.setFio(iin.getName());
                    // This replaces the shared subscription with the follow-up request,
                    // unsubscribing the lookup that delivered this result. The loading indicator
                    // is hidden and then shown again right away.
                    checkTerrorists(name);
                }
            }
        });
    }

    void checkTerrorists(FullNameJSON fio) {

        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = User.checkTerrorists(fio).subscribe(new Observer<FullNameJSON>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(e));
                }
            }

            @Override
            public void onNext(FullNameJSON result) {

                if (getView() != null) {
                    // Only the exact string "false" passes. Any other value shows the error and
                    // leaves the name field unchanged.
                    if (result.getIsis().equals("false")) {
                        getView().showLoading(false);
                        getView().setFio(fio.getFio());
                    } else {
                        getView().showError(AppContext.getAppContext().getResources().getString(R.string.you_are_terrorist));
                        getView().showLoading(false);
                    }
                }
            }
        });
    }

    /**
     * sum replaces the amount on the first detail of the returned invoice before payment is
     * created.
     */
    void createInvoice(RentalPaymentInvoiceRequest invoice, BigDecimal sum) {

        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = PaymentManager.createTestInvoice(invoice).subscribe(new Observer<PaymentInvoices>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(e));
                }
            }

            @Override
            public void onNext(PaymentInvoices paymentInvoices) {
                if (getView() != null) {

                    getView().showLoading(false);
                    if (paymentInvoices.getInvoiceData() != null) {
                        if (paymentInvoices.getInvoiceData() != null) {

                            Invoice invoice = paymentInvoices.getInvoiceData();
                            // Assumes the invoice has at least one detail; only the first one gets
                            // the amount.
                            Detail detail = invoice.getDetails().get(0);
                            detail.setAmount(sum);
                            createPayment(invoice);
                        }
                    }
                }
            }
        });
    }

    void createPayment(Invoice invoice) {

        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // Fills a missing or empty IIN from the profile, and copies id into invoiceId, before the
        // payment request is sent.
        if (invoice.getIin() == null || invoice.getIin().isEmpty()) {
            invoice.setIin(User.getProfile().getIin());
        }

        if (invoice.getId() != null) {
            invoice.setInvoiceId(invoice.getId());
        }

        subscription = PaymentManager.createTestPayment(invoice).subscribe(new Observer<Payment>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

                if (getView() != null) {
                    getView().showLoading(false);
                    if (getView() != null) {
                        getView().showLoading(false);
                        getView().showError(ErrorUtils.getMessage(e));
                    }
                }
            }

            @Override
            public void onNext(Payment payment) {

                // Without payment data this callback does nothing.
                if (payment.getPaymentData() != null){
                    Integer paymentId = payment.getPaymentData().getId();
                    getView().startPayment(paymentId);
                }
            }
        });
    }

    void loadOpenWayCards(OWCardRequest data) {

        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = PaymentManager.getOpenWayCards().subscribe(new Observer<OWCardList>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(e));
                }
            }

            @Override
            public void onNext(OWCardList cards) {

                if (getView() != null) {
                    getView().showLoading(false);

                    // A response without success shows an error with an empty message.
                    if (cards.getSuccess()) {
                        getView().setCards(getOpenWayCardList(cards.getResult()));
                    } else {
                        getView().showError("");
                    }
                }
            }
        });
    }

    /**
     * Copies id, title, pan (as number) and brand from each OpenWayCard in order. An empty input
     * gives an empty list, which setCards turns into the add-card placeholder alone.
     */
    private List<PaymentCard> getOpenWayCardList(List<OpenWayCard> cards) {

        List<PaymentCard> paymentCardList = new ArrayList<>();

        for (OpenWayCard owCard : cards) {
            PaymentCard card = new PaymentCard()
                    .withId(owCard.getCardID())
                    .withTitle(owCard.getTitle())
                    .withNumber(owCard.getPan())
                    .withBrand(owCard.getBrand());

            paymentCardList.add(card);
        }

        return paymentCardList;
    }

    /**
     * Called from the activity's onStop, so no result reaches a stopped screen.
     */
    public void onStop() {
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();
    }
}
