/*
 * Runs the network work for the mail-chain screen: fetching a chain's messages and moving a chain
 * between folders through MailProvider, with results reported back through ReadView. Both requests
 * share one Subscription, so starting either cancels whichever request is still pending, and
 * onStop cancels it too. Each request shows the loading state first and hides it again when the
 * result or the error arrives.
 */
package kz.belviria.features.mail.read;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.List;

import kz.belviria.features.mail.MailProvider;
import kz.belviria.features.mail.pojo.Message;
import kz.belviria.features.mail.pojo.MoveChains;
import kz.belviria.utils.ErrorUtils;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class ReadPresenter extends MvpBasePresenter<ReadView> {
    /**
     * Never null, so the isUnsubscribed checks below need no null guard.
     */
    private Subscription subscription = Subscriptions.empty();

    void getMessages(String chainId) {
        if (getView() != null)
            getView().showLoading(true);
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // onNext hides loading and passes the list to setData; errors are turned into display text
        // by ErrorUtils, and completion needs no action.
        subscription = MailProvider.getChain(chainId).subscribe(new Observer<List<Message>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getView().showLoading(false);
                getView().showError(ErrorUtils.getMessage(e));
            }

            @Override
            public void onNext(List<Message> response) {
                getView().showLoading(false);
                getView().setData(response);
            }
        });
    }

    void moveChains(String chainId, String fromFolder, String toFolder) {
        if (getView() != null)
            getView().showLoading(true);
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // The request carries a single chain id together with the source and target folders.
        MoveChains moveChainRequest = new MoveChains();
        moveChainRequest.addChainId(chainId);
        moveChainRequest.setFromFolder(fromFolder);
        moveChainRequest.setToFolder(toFolder);
        subscription = MailProvider.moveChains(moveChainRequest).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getView().showLoading(false);
                getView().showError(ErrorUtils.getMessage(e));
            }

            @Override
            public void onNext(ResponseBody response) {
                getView().showLoading(false);
                // Any successful response counts as a completed move, whatever its body contains.
                getView().successMoving();
            }
        });
    }

    public void onStop() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
