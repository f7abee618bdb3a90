/*
 * Drives the mail list screen: each action puts the view into a loading state, sends one request
 * through MailProvider, and on the main thread reports either an error message or the result back
 * to the view. Loading a folder page, moving, marking seen and removing chains all share one
 * subscription field. Starting any of them cancels whichever request is still running, and onStop
 * cancels the last one. Every callback checks getView first because the view may have detached
 * before the response arrives.
 */
package kz.belviria.features.mail;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.belviria.features.mail.pojo.Chain;
import kz.belviria.features.mail.pojo.Inbox;
import kz.belviria.features.mail.pojo.MoveChains;
import kz.belviria.features.mail.pojo.SeenFlagChain;
import kz.belviria.utils.ErrorUtils;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class MailPresenter extends MvpBasePresenter<MailView> {

    /**
     * Holds the request in flight; it starts as an empty subscription so the cancel checks never
     * see null.
     */
    private Subscription subscription = Subscriptions.empty();

    /**
     * Page 1 shows the loading indicator and replaces the list; any later page leaves the
     * indicator alone and appends. For example loadData(folder, 1) ends in setData, while
     * loadData(folder, 2) ends in addData with that page's chains. Unread counts go to the view on
     * every page, not only the first.
     */
    public void loadData(String folder, int page) {
        if (getView() != null && page == 1) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // The provider already moves delivery to the main thread, so these callbacks can touch the
        // view directly.
        subscription = MailProvider.getFolder(folder, page)
                .subscribe(new Observer<Inbox>() {

                    // Nothing to do on completion; the view is updated in onNext.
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
                    public void onNext(Inbox inbox) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().updateBadges(inbox.getUnread());
                            if (page == 1) {
                                getView().setData(inbox.getList());
                            } else {
                                getView().addData(inbox.getList());
                            }
                        }
                    }
                });
    }

    /**
     * Builds one MoveChains request from the ids of the given chains, in list order, plus the
     * source and target folder names. On success the view only hears moved(); any reload is left
     * to it.
     */
    void moveChains(List<Chain> items,
                    String fromFolder,
                    String toFolder) {

        if (getView() != null) {
            getView().showLoading(true);
        }

        // This also cancels a pending folder load, so a page that was still loading never reaches
        // the view.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        MoveChains chains = new MoveChains();
        chains.setFromFolder(fromFolder);
        chains.setToFolder(toFolder);
        List<String> ids = new ArrayList<>();
        for (Chain chain : items) {
            ids.add(chain.getId());
        }
        chains.setChainIds(ids);

        subscription = MailProvider.moveChains(chains)
                .subscribe(new Observer<ResponseBody>() {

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
                    public void onNext(ResponseBody body) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().moved();
                        }
                    }
                });
    }

    /**
     * Marks all given chains seen or unseen in one request. The callback captures seen and passes
     * it to setRead, so the view applies the same flag that was sent.
     */
    void setSeenFlag(List<Chain> items,
                     final boolean seen) {

        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        SeenFlagChain chain = new SeenFlagChain();
        chain.setSeen(seen);
        List<String> ids = new ArrayList<>();
        for (Chain item : items) {
            ids.add(item.getId());
        }
        chain.setChainIds(ids);

        subscription = MailProvider.setSeenFlag(chain)
                .subscribe(new Observer<ResponseBody>() {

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
                    public void onNext(ResponseBody body) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().setRead(seen);
                        }
                    }
                });
    }

    /**
     * Sends the chain ids under the single key "ids". An empty list still sends a request, with an
     * empty id list.
     */
    void removeChains(List<Chain> items) {

        if (getView() != null) {
            getView().showLoading(true);
        }

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        List<String> ids = new ArrayList<>();
        for (Chain chain : items) {
            ids.add(chain.getId());
        }

        Map<String, List<String>> map = new HashMap<>();
        map.put("ids", ids);

        subscription = MailProvider.removeChains(map)
                .subscribe(new Observer<ResponseBody>() {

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
                    public void onNext(ResponseBody body) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().removed();
                        }
                    }
                });
    }

    /**
     * Cancels whichever request was started last; earlier ones were already cancelled when the
     * field was replaced.
     */
    public void onStop() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
