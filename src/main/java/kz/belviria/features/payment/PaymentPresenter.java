/*
 * Builds the payment screen's list by fetching operators and then the user's subscriptions, one
 * request after the other. loadData turns on the spinner and starts getOperators. Its onNext hands
 * the operators to getSubscriptions, whose callbacks turn the spinner off and push items to the
 * view. A single subscription field holds whichever request is current, so each new request and
 * onStop cancel it. When subscriptions fail the operator grid is still shown; when operators fail
 * only the error message is.
 */
package kz.belviria.features.payment;

import android.app.Activity;
import android.content.res.Resources;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.mikepenz.fastadapter.IItem;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.payment.item.OperatorItem;
import kz.belviria.features.payment.item.OperatorsItem;
import kz.belviria.features.payment.item.SubheaderItem;
import kz.belviria.features.payment.item.SubscriptionItem;
import kz.belviria.features.payment.pojo.OperatorDatum;
import kz.belviria.features.payment.pojo.Operators;
import kz.belviria.features.payment.pojo.SubscriptionsDatum;
import kz.belviria.features.tracking.pojo.HeaderItem;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class PaymentPresenter extends MvpBasePresenter<PaymentView> {

    /**
     * Never null: it starts as an empty subscription so the isUnsubscribed checks need no null
     * test, and each request replaces it.
     */
    private Subscription subscription;
    /**
     * Kept from the activity to look up the two section header strings.
     */
    private Resources resources;

    public PaymentPresenter(Activity activity) {
        subscription = Subscriptions.empty();
        resources = activity.getResources();
    }

    /**
     * Shows the spinner only while a view is attached; whichever callback ends the chain clears it
     * later.
     */
    public void loadData() {
        if (getView() != null) {
            getView().showLoading(true);
        }
        getOperators();
    }

    private void getOperators() {
        LogDog.d("getOperators");
        // Cancels any request still running so a repeated loadData cannot deliver two result sets
        // to the view.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = PaymentManager.getOperators()
                .subscribe(new Observer<Operators>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogDog.d("onError");
                        // Operators failed: the view gets the message but no list, since the chain
                        // stops here.
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showError(ErrorUtils.getMessage(e));
                        }
                    }

                    @Override
                    public void onNext(Operators operators) {
                        LogDog.d("onNext");
                        // The second request starts from inside this callback, so subscriptions
                        // are only fetched once operators have arrived.
                        getSubscriptions(operators);
                    }
                });
    }

    /**
     * Runs only with the operators already loaded; they are captured so both callbacks can build
     * the operator grid.
     */
    private void getSubscriptions(final Operators operators) {
        LogDog.d("getSubscriptions");
        // Replaces the operators subscription with the new request so onStop cancels the one now
        // in flight.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = PaymentManager.getSubscriptions()
                .subscribe(new Observer<kz.belviria.features.payment.pojo.Subscriptions>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogDog.d("onError");
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showError(ErrorUtils.getMessage(e));
                            // Even without subscriptions the operator grid is shown, wrapped as
                            // the list's only item.
                            List<IItem> data = new ArrayList<>();
                            data.add(genOperatorsList(operators));
                            getView().setData(data);
                        }
                    }

                    @Override
                    public void onNext(kz.belviria.features.payment.pojo.Subscriptions subscriptions) {
                        LogDog.d("onNext");
                        if (getView() != null) {
                            getView().showLoading(false);
                            List<IItem> data = new ArrayList<>();

                            // Layout: transaction header, one row per kept subscription, payment
                            // header, then one OperatorsItem holding the whole grid.
                            data.add(new HeaderItem().withTitle(resources.getString(R.string.user_transaction), false));
                            for (SubscriptionsDatum item : subscriptions.getSubscriptionsData()) {
                                // Subscriptions whose operator id is "vehicle" or "merchant" get
                                // no row; every other id becomes a SubscriptionItem with its id
                                // narrowed by intValue().
                                if (item.getOperatorId().equals("vehicle")) {
                                    continue;
                                } else if (item.getOperatorId().equals("merchant")) {
                                    continue;
                                }
                                data.add(new SubscriptionItem()
                                        .withTitle(item.getData())
                                        .withId(item.getId().intValue())
                                        .withOperatorId(item.getOperatorId()));
                            }
                            data.add(new HeaderItem().withTitle(resources.getString(R.string.user_payment), false));
                            data.add(genOperatorsList(operators));
                            getView().setData(data);
                        }
                    }
                });
    }

    /**
     * Sorts enabled operators into five subheaders and flattens them into one item list, each
     * subheader followed by its operators.
     */
    private OperatorsItem genOperatorsList(Operators operators) {
        // The switch below addresses these by position 0 to 4, so reordering the titles moves
        // operators under a different heading.
        List<SubheaderItem> headers = new ArrayList<>();
        headers.add(new SubheaderItem().withTitle("Мобильные"));
        headers.add(new SubheaderItem().withTitle("Билеты"));
        headers.add(new SubheaderItem().withTitle("Коммунальные"));
        headers.add(new SubheaderItem().withTitle("Переводы"));
        headers.add(new SubheaderItem().withTitle("Оплата по QR"));
        for (OperatorDatum item : operators.getOperatorData()) {
            // Disabled operators and the one with id "card2cash" are dropped before categorising.
            if (!item.getEnabled()) {
                continue;
            }
            if (item.getId().equals("card2cash")) {
                continue;
            }
            // Category ids map to positions: mobiles 0, tickets 1, utilities and offline both 2,
            // transfers 3, merchants 4; any other category is left out of the grid.
            switch (item.getCategoryId()) {
                case "mobiles":
                    headers.get(0).addOperator(
                            new OperatorItem()
                                    .withTitle(item.getDescription())
                                    .withOperatorId(item.getId())
                                    .withCategoryId(item.getCategoryId()));
                    break;
                case "tickets":
                    headers.get(1).addOperator(
                            new OperatorItem()
                                    .withTitle(item.getDescription())
                                    .withOperatorId(item.getId())
                                    .withCategoryId(item.getCategoryId()));
                    break;
                case "utilities":
                    headers.get(2).addOperator(
                            new OperatorItem()
                                    .withTitle(item.getDescription())
                                    .withOperatorId(item.getId())
                                    .withCategoryId(item.getCategoryId()));
                    break;
                case "offline":
                    headers.get(2).addOperator(
                            new OperatorItem()
                                    .withTitle(item.getDescription())
                                    .withOperatorId(item.getId())
                                    .withCategoryId(item.getCategoryId()));
                    break;
                case "transfers":
                    headers.get(3).addOperator(
                            new OperatorItem()
                                    .withTitle(item.getDescription())
                                    .withOperatorId(item.getId())
                                    .withCategoryId(item.getCategoryId()));
                    break;
                case "merchants":
                    headers.get(4).addOperator(
                            new OperatorItem()
                                    .withTitle(item.getDescription())
                                    .withOperatorId(item.getId())
                                    .withCategoryId(item.getCategoryId()));
            }
        }
        // Example: two mobiles and one ticket give [S0, m1, m2, S1, t1, S2, S3, S4]; subheaders
        // without operators still appear.
        List<IItem> data = new ArrayList<>();
        for (SubheaderItem item : headers) {
            data.add(item);
            data.addAll(item.getOperators());
        }
        return new OperatorsItem().withOperators(data);
    }


    /**
     * Cancels whichever request is current so no callback reaches the view after the screen stops;
     * a later loadData starts over from operators.
     */
    public void onStop() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}
