/*
 * Runs the network requests of the main menu tabs and turns their answers into calls on the
 * attached TabView. Most public methods show a loader, start an RxJava request, and then, on the
 * main thread, either hand the converted result to the view or hide the loader and show an error.
 * Every callback checks getView first, because the view may have detached meanwhile. Requests are
 * collected in one CompositeSubscription that onStop clears; the logout request is the one left
 * out. Several calls chain: a successful edit reloads its list or the profile, and a profile
 * reload rebuilds the account rows through initInfo.
 */
package kz.belviria.material.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.realm.Realm;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kz.belviria.R;
import kz.belviria.features.auth.Address;
import kz.belviria.features.auth.User;
import kz.belviria.features.auth.profile.pojo.UserJSON;
import kz.belviria.features.auth.restore.pojo.BlockedPhone;
import kz.belviria.features.mail.MailProvider;
import kz.belviria.features.mail.pojo.Chain;
import kz.belviria.features.mail.pojo.Inbox;
import kz.belviria.features.mail.pojo.MoveChains;
import kz.belviria.features.mail.pojo.SeenFlagChain;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.card.pojo.OWCardList;
import kz.belviria.features.payment.card.pojo.OWCardRequest;
import kz.belviria.features.payment.card.pojo.OWCardResponse;
import kz.belviria.features.payment.card.pojo.OpenWayCard;
import kz.belviria.features.payment.cardinfo.ProcessingCardInformation;
import kz.belviria.features.payment.pojo.Category;
import kz.belviria.features.payment.pojo.OperatorData;
import kz.belviria.features.payment.pojo.OperatorDatum;
import kz.belviria.features.payment.pojo.Operators;
import kz.belviria.features.payment.pojo.PaymentSearchResponse;
import kz.belviria.features.payment.pojo.PaymentSubscriptions;
import kz.belviria.features.payment.pojo.SubscriptionData;
import kz.belviria.features.payment.pojo.Subscriptions;
import kz.belviria.features.payment.pojo.SubscriptionsDatum;
import kz.belviria.features.print2card.detail.BaseItemModel;
import kz.belviria.features.tracking.TrackManager;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.features.tracking.redirect.pojo.KazpostPlaceFullAddress;
import kz.belviria.material.base.fifth.FifthTabModel;
import kz.belviria.material.base.payment.PaymentModel;
import kz.belviria.material.base.second.SecondTabModel;
import kz.belviria.network.PaymentAPI;
import kz.belviria.network.RetrofitBuilder;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of the main menu tabs: tracking (tab 1), finance (tab 3), mail (tab 4) and the
 * account (tab 5). Every request is kept until onStop, which cancels all of them.
 */
public class TabPresenter extends MvpBasePresenter<TabView> {

    /**
     * Item types of the tracking rows, read by SecondTabFragmentTracking and its renderer.
     */
    private static final String ITEM_HISTORY = "history";
    private static final String ITEM_BY_PHONE = "by_phone";

    /**
     * Positions of the account rows; FifthTabFragment switches on them.
     */
    private static final int ROW_LASTNAME = 1;
    private static final int ROW_FIRSTNAME = 2;
    private static final int ROW_MIDDLENAME = 3;
    private static final int ROW_BIRTHDAY = 4;
    private static final int ROW_PHONE = 5;
    private static final int ROW_IIN = 6;
    private static final int ROW_ADDRESS = 7;
    private static final int ROW_CARDS = 8;
    private static final int ROW_CONTACTS = 9;
    private static final int ROW_TELEGRAM = 10;
    private static final int ROW_CARD_INFO = 11;
    private static final int ROW_WALLET = 12;
    private static final int ROW_SETTINGS = 13;
    /**
     * The position values tag each row for FifthTabFragment and are not the display order: the
     * employee number row, position 14, is built seventh in initInfo.
     */
    private static final int ROW_EMPLOYEE_NUMBER = 14;

    /**
     * Holds every request started through add; onStop clears it, and it stays usable, so requests
     * made after that are still collected.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Runs a Retrofit call on the io scheduler and delivers its response on the main thread.
     */
    private static <T> Observable<Response<T>> execute(Call<T> call) {
        // Call.execute runs synchronously on the io thread. An HTTP error status therefore does
        // not reach onError: it arrives in onNext as a Response whose isSuccessful is false. Only
        // a transport or conversion failure goes to onError.
        return Observable.fromCallable(call::execute)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads strings through the application context, so error texts can be built even when no view
     * is attached.
     */
    private static String getString(int resId) {
        return AppContext.getAppContext().getResources().getString(resId);
    }

    /**
     * Every request except the one in logout goes through here so that onStop can cancel it.
     */
    private void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    // ------------------------------------------------------------------ tracking (tab 1)

    /**
     * Looks the number up in the public tracking service and hands the details to the view.
     */
    public void getTrackDetails(String barcode) {
        if (getView() != null)
            getView().showLoading(true);

        // The number is upper-cased before the lookup, so a barcode typed in lower case finds the
        // same parcel.
        add(TrackManager.getTrackDetails(barcode.toUpperCase()).subscribe(new Observer<Details>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoading(false);
                    // A 404 from the tracking service shows the track_error text; any other
                    // failure shows the general message for that error.
                    if (e instanceof HttpException && ((HttpException) e).code() == 404)
                        getView().showError(getString(R.string.track_error));
                    else
                        getView().showError(ErrorUtils.getMessage(e));
                }
            }

            @Override
            public void onNext(Details details) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().setTrackDetails(details);
                }
            }
        }));
    }

    /**
     * Numbers of other formats are looked up through the mail-app tracking service. Error code
     * "-1000" means the parcel was found.
     */
    public void loadTrack24(String track) {
        if (getView() != null)
            getView().showLoading24(true);

        // Uses its own loader, showLoading24, so this lookup and getTrackDetails each drive a
        // separate spinner.
        add(execute(TrackManager.getTrackingByCallTab24(track)).subscribe(new Observer<Response<Details>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoading24(false);
                    getView().showError(ErrorUtils.getMessage(e));
                }
            }

            @Override
            public void onNext(Response<Details> response) {
                if (getView() == null)
                    return;
                getView().showLoading24(false);
                Details details = response.body();
                // The details are shown only when the body carries error code -1000; a body with
                // any other code falls through to the not-found text.
                if (details != null && "-1000".equals(details.getError())) {
                    getView().setTrackDetails(details);
                } else if (response.isSuccessful() || response.code() == 404) {
                    getView().showError(getString(R.string.track_error));
                } else {
                    getView().showError(ErrorUtils.getMessage(response.code()));
                }
            }
        }));
    }

    /**
     * The user's tracking history; shown by the view as list 1.
     */
    public void loadTrack() {
        if (getView() != null)
            getView().showLoadingDetails(true);

        add(execute(TrackManager.getTrackingByCallTab()).subscribe(new Observer<Response<List<SecondTabModel>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoadingDetails(false);
                    getView().showError(ErrorUtils.getMessage(e));
                }
            }

            @Override
            public void onNext(Response<List<SecondTabModel>> response) {
                if (getView() == null)
                    return;
                getView().showLoadingDetails(false);
                if (response.body() != null) {
                    // History rows go to list 1 of the view and phone search rows to list 0;
                    // toRows numbers both.
                    getView().setData(toRows(response.body(), ITEM_HISTORY), 1);
                } else {
                    // A null body, which Retrofit gives for non-2xx statuses, shows the message
                    // for the status code.
                    getView().showError(ErrorUtils.getMessage(response.code()));
                }
            }
        }));
    }

    /**
     * Parcels sent to the given phone number; shown by the view as list 0.
     */
    public void searchByPhone(String phone) {
        if (getView() != null)
            getView().showLoadingDetails(true);

        add(execute(TrackManager.getTrackingByNumberCallTab(phone)).subscribe(new Observer<Response<List<SecondTabModel>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showLoadingDetails(false);
                    getView().showError(ErrorUtils.getMessage(e));
                }
            }

            @Override
            public void onNext(Response<List<SecondTabModel>> response) {
                if (getView() == null)
                    return;
                getView().showLoadingDetails(false);
                if (response.body() != null) {
                    getView().setData(toRows(response.body(), ITEM_BY_PHONE), 0);
                } else {
                    getView().showError(ErrorUtils.getMessage(response.code()));
                }
            }
        }));
    }

    /**
     * Marks the rows with their list and gives them ids after the two header ids (0 and 1).
     * A parcel found by phone carries only its barcode, which then is its number.
     */
    private static List<BaseItemModel> toRows(List<SecondTabModel> models, String itemType) {
        // Changes the given models in place and returns them in the same order. Ids start at 2, so
        // three models get ids 2, 3 and 4, leaving 0 and 1 to the list headers.
        List<BaseItemModel> rows = new ArrayList<>();
        for (SecondTabModel model : models) {
            // The item type tells the renderer which list the row belongs to.
            model.setItemType(itemType);
            if (model.getText() == null)
                model.setText(model.getBarcode());
            model.setId(rows.size() + 2);
            rows.add(model);
        }
        return rows;
    }

    public void deleteTracking(SecondTabModel model) {
        if (getView() != null)
            getView().showLoading(true);

        List<Long> ids = new ArrayList<>();
        // The delete request takes a list of ids; here it holds only this one.
        ids.add(model.getTrackId());

        add(TrackManager.deleteTracking(ids).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showFailure(e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (getView() != null) {
                    getView().showLoading(false);
                    // The view drops the row itself; the history is not reloaded after a delete,
                    // unlike after a rename.
                    getView().removed(model);
                }
            }
        }));
    }

    /**
     * Renames a history row, then reloads the history.
     */
    public void editTracking(Long id, String name) {
        if (getView() != null)
            getView().showLoading(true);

        add(TrackManager.editTracking(id, name).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showFailure(e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (getView() != null) {
                    getView().showLoading(false);
                    // The reload shows the details loader again, so the new name appears only when
                    // the fresh list arrives.
                    loadTrack();
                }
            }
        }));
    }

    // ------------------------------------------------------------------ mail (tab 4)

    /**
     * Reads one page of a folder only for its unread counters (the mail badge).
     */
    public void loadDataForBadges(String folder, int page) {
        // No loader and no error text: a failure is only logged and the view is left untouched.
        add(MailProvider.getFolder(folder, page).subscribe(new Observer<Inbox>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogDog.d("loadDataForBadges: " + e.getMessage());
            }

            @Override
            public void onNext(Inbox inbox) {
                if (getView() != null && inbox.getUnread() != null)
                    getView().updateBadges(inbox.getUnread());
            }
        }));
    }

    /**
     * Page 1 replaces the list, later pages are appended.
     */
    public void loadData(String folder, int page) {
        // Only the first page shows the loader; later pages load while the list is already on
        // screen, though onNext hides the loader for every page.
        if (getView() != null && page == 1)
            getView().showLoading(true);

        add(MailProvider.getFolder(folder, page).subscribe(new Observer<Inbox>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showFailure(e);
            }

            @Override
            public void onNext(Inbox inbox) {
                if (getView() == null)
                    return;
                getView().showLoading(false);
                // The counters of any loaded page refresh the badges as well.
                if (inbox.getUnread() != null)
                    getView().updateBadges(inbox.getUnread());
                // A missing list becomes an empty one, so the view never receives null.
                if (inbox.getList() == null)
                    inbox.setList(new ArrayList<>());
                if (page == 1) {
                    getView().setDataChain(inbox);
                } else {
                    getView().addDataChain(inbox.getList());
                }
            }
        }));
    }

    /**
     * Keeps the ids in the order of the selected chains; an empty selection gives an empty list,
     * which is still sent.
     */
    private static List<String> chainIds(List<Chain> items) {
        List<String> ids = new ArrayList<>();
        for (Chain chain : items) {
            ids.add(chain.getId());
        }
        return ids;
    }

    public void moveChains(List<Chain> items, String fromFolder, String toFolder) {
        if (getView() != null)
            getView().showLoading(true);

        MoveChains chains = new MoveChains();
        chains.setFromFolder(fromFolder);
        chains.setToFolder(toFolder);
        chains.setChainIds(chainIds(items));

        add(MailProvider.moveChains(chains).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showFailure(e);
            }

            @Override
            public void onNext(ResponseBody body) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().moved();
                }
            }
        }));
    }

    /**
     * Deletes the chains for good (used in the trash folder).
     */
    public void removeChains(List<Chain> items) {
        if (getView() != null)
            getView().showLoading(true);

        HashMap<String, List<String>> map = new HashMap<>();
        map.put("ids", chainIds(items));

        add(MailProvider.removeChains(map).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showFailure(e);
            }

            @Override
            public void onNext(ResponseBody body) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().removed();
                }
            }
        }));
    }

    public void setSeenFlag(List<Chain> items, boolean seen) {
        if (getView() != null)
            getView().showLoading(true);

        SeenFlagChain chain = new SeenFlagChain();
        chain.setSeen(seen);
        chain.setChainIds(chainIds(items));

        add(MailProvider.setSeenFlag(chain).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showFailure(e);
            }

            @Override
            public void onNext(ResponseBody body) {
                if (getView() != null) {
                    getView().showLoading(false);
                    // The view is told which flag was set, so it can mark the selected chains read
                    // or unread without reloading the folder.
                    getView().setRead(seen);
                }
            }
        }));
    }

    /** A failed request: the loader goes and the server's or the connection's message shows. */
    private void showFailure(Throwable e) {
        // Shared by most request failures; when the view is already gone nothing happens.
        if (getView() != null) {
            getView().showLoading(false);
            getView().showError(ErrorUtils.getMessage(e));
        }
    }

    // ------------------------------------------------------------------ finance (tab 3)

    /**
     * The operator catalogue: operators visible to mobile with a shared flag, as payment rows.
     */
    public void getOperators() {
        if (getView() != null)
            getView().showLoading(true);

        add(PaymentManager.getOperators().subscribe(new Observer<Operators>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showFailure(e);
            }

            @Override
            public void onNext(Operators operators) {
                if (getView() == null)
                    return;
                List<PaymentModel> models = new ArrayList<>();
                if (operators.getOperatorData() != null) {
                    for (OperatorDatum operator : operators.getOperatorData()) {
                        // An operator is listed only when it is marked visible to mobile as true
                        // and has a shared value; a null visibility counts as hidden.
                        if (Boolean.TRUE.equals(operator.getVisibleToMobile()) && operator.getShared() != null) {
                            // A null enabled flag becomes false, so such an operator is listed as
                            // disabled.
                            models.add(new PaymentModel(operator.getDescription(), operator.getId(), operator.getCategoryId(),
                                    Boolean.TRUE.equals(operator.getEnabled()), operator.getShared(), operator.getMinAndroidVersion()));
                        }
                    }
                }
                getView().showLoading(false);
                getView().setPaymentData(models);
            }
        }));
    }

    // ------------------------------------------------------------------ cards and payments

    private static PaymentAPI paymentAPI() {
        return RetrofitBuilder.get()
                .baseUrl("https://api.example/mail-app/")
                .client(User.getUserClient(User.getCredentials()))
                .build()
                .create(PaymentAPI.class);
    }

    /**
     * The app has no request for the Kazpost (processing) card list, so only the other cards
     * are loaded.
     */
    public void getKazpostCards() {
        // The notice appears first and the other card list then loads, so the user sees both the
        // notice and those cards.
        if (getView() != null)
            getView().showError(getString(R.string.error_service_not_available));
        getOpenWayCards();
    }

    /**
     * Cards added through OpenWay, as card rows (card type left empty, which marks them as
     * removable).
     */
    public void getOpenWayCards() {
        if (getView() != null)
            getView().showLoading(true);

        add(PaymentManager.getOpenWayCards().subscribe(new Observer<OWCardList>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showFailure(e);
            }

            @Override
            public void onNext(OWCardList list) {
                if (getView() == null)
                    return;
                List<ProcessingCardInformation> cards = new ArrayList<>();
                if (list.getResult() != null) {
                    for (OpenWayCard card : list.getResult()) {
                        ProcessingCardInformation info = new ProcessingCardInformation();
                        // The card id fills both the contract id and the card id, and the card
                        // title fills the contract number.
                        info.setContractId(card.getCardID());
                        info.setCardId(card.getCardID());
                        info.setContractNumber(card.getTitle());
                        info.setCardNumber(card.getPan());
                        info.setExpiredDate(card.getExpiry());
                        info.setFullName(card.getCardholder());
                        cards.add(info);
                    }
                }
                getView().showLoading(false);
                getView().setCards(cards);
            }
        }));
    }

    public void deleteOpenWayCard(OWCardRequest request) {
        if (getView() != null)
            getView().showLoading(true);

        add(PaymentManager.deleteOpenWayCard(request).subscribe(new Observer<OWCardResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showFailure(e);
            }

            @Override
            public void onNext(OWCardResponse response) {
                if (getView() == null)
                    return;
                getView().showLoading(false);
                // Only an explicit false counts as a failure; a null success flag is treated as
                // success and shows no message.
                if (Boolean.FALSE.equals(response.getSuccess()))
                    getView().showError(response.getRetMsg() != null ? response.getRetMsg() : getString(R.string.unknown_error));
                // The card list is reloaded whatever the outcome, which shows the loader again
                // until it arrives.
                getOpenWayCards();
            }
        }));
    }

    private static Observable<List<Category>> categories() {
        // Parses the raw category body with Gson on the io scheduler and delivers the list on the
        // main thread.
        return paymentAPI().getCategories()
                .map(body -> {
                    try {
                        List<Category> list = new Gson().fromJson(body.charStream(), new TypeToken<List<Category>>() {
                        }.getType());
                        // A body that parses to null, such as empty input or the JSON literal
                        // null, gives an empty list, so callers can iterate without a check.
                        return list != null ? list : new ArrayList<Category>();
                    } finally {
                        // The body is closed even when parsing throws; the exception still reaches
                        // onError.
                        body.close();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void getPaymentCategories() {
        // Runs without the loader; on failure only the message is shown.
        add(categories().subscribe(new Observer<List<Category>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null)
                    getView().showError(ErrorUtils.getMessage(e));
            }

            @Override
            public void onNext(List<Category> list) {
                if (getView() != null)
                    getView().setCategories(list);
            }
        }));
    }

    /**
     * The saved subscriptions grouped by the category of their operator, in category order.
     */
    public void getPaymentSubscriptions() {
        if (getView() != null)
            getView().showLoading(true);

        // zip waits for one item from each of the three requests and then groups them. If any of
        // them fails, the whole request goes to onError and nothing is shown.
        add(Observable.zip(PaymentManager.getSubscriptions(), PaymentManager.getOperators(), categories(),
                TabPresenter::groupSubscriptions).subscribe(new Observer<List<PaymentSubscriptions>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showFailure(e);
            }

            @Override
            public void onNext(List<PaymentSubscriptions> list) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().setSubscriptions(list);
                }
            }
        }));
    }

    /**
     * Builds one group per category that has at least one subscription, in the order the
     * categories arrived. A subscription is placed by looking up its operator by id and comparing
     * that operator's category id with the category's id. A subscription whose operator is unknown
     * or has no category lands in no group. For example, categories A and B with subscriptions
     * only on operators of B give a single group, B.
     */
    private static List<PaymentSubscriptions> groupSubscriptions(Subscriptions subscriptions, Operators operators,
                                                                 List<Category> categories) {
        // Operators are indexed by id once; if two share an id, the later one wins.
        HashMap<String, OperatorDatum> operatorById = new HashMap<>();
        if (operators.getOperatorData() != null) {
            for (OperatorDatum operator : operators.getOperatorData()) {
                operatorById.put(operator.getId(), operator);
            }
        }
        List<PaymentSubscriptions> groups = new ArrayList<>();
        for (Category category : categories) {
            PaymentSubscriptions group = new PaymentSubscriptions();
            group.setCategory(category);
            // All subscriptions are scanned again for each category, so each one is checked once
            // per category and lands only in the category whose id matches.
            for (SubscriptionsDatum datum : subscriptions.getSubscriptionsData()) {
                OperatorDatum operator = operatorById.get(datum.getOperatorId());
                if (operator == null || operator.getCategoryId() == null || !operator.getCategoryId().equals(category.getId()))
                    continue;
                SubscriptionData data = new SubscriptionData();
                // A missing subscription id becomes 0.
                data.setId(datum.getId() != null ? datum.getId() : 0);
                data.setLogin(datum.getLogin());
                data.setOperatorId(datum.getOperatorId());
                data.setData(datum.getData());
                data.setIin(datum.getIin());
                data.setName(datum.getName());
                // Category and description come from the operator, not from the subscription.
                data.setCategoryId(operator.getCategoryId());
                data.setDescription(operator.getDescription());
                group.getSubscriptions().add(data);
            }
            if (!group.getSubscriptions().isEmpty())
                groups.add(group);
        }
        return groups;
    }

    public void deleteSubscription(SubscriptionData subscription) {
        if (getView() != null)
            getView().showLoading(true);

        // The numeric id is sent as its decimal text.
        add(execute(PaymentManager.deleteSubscription(String.valueOf(subscription.getId())))
                .subscribe(new Observer<Response<ResponseBody>>() {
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
                    public void onNext(Response<ResponseBody> response) {
                        // The response body is closed first, since its content is not used.
                        if (response.body() != null)
                            response.body().close();
                        if (getView() == null)
                            return;
                        if (response.isSuccessful()) {
                            // On success the loader stays on and the subscriptions load again,
                            // which hides the loader when they arrive.
                            getPaymentSubscriptions();
                        } else {
                            getView().showLoading(false);
                            getView().showError(ErrorUtils.getMessage(response.code()));
                        }
                    }
                }));
    }

    /**
     * The category carries only its id here; searchPayments replaces it with the full category
     * when one was asked for.
     */
    private static OperatorData toOperatorData(OperatorDatum datum) {
        OperatorData operator = new OperatorData();
        operator.setOperatorId(datum.getId());
        operator.setName(datum.getDescription());
        operator.setEnabled(datum.getEnabled());
        operator.setVisibleToMobile(datum.getVisibleToMobile());
        operator.setMinAndroidVersion(datum.getMinAndroidVersion());
        Category category = new Category();
        category.setId(datum.getCategoryId());
        operator.setCategory(category);
        return operator;
    }

    /**
     * The operator as it is now (enabled, minimum app version), before paying it.
     */
    public void getActualStatus(String operatorId) {
        if (getView() != null)
            getView().showLoading(true);

        add(PaymentManager.getOnlinePaymentStatus(operatorId).subscribe(new Observer<OperatorDatum>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showFailure(e);
            }

            @Override
            public void onNext(OperatorDatum datum) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().setPaymentStatus(toOperatorData(datum));
                }
            }
        }));
    }

    /**
     * Searches the operator catalogue: operators shown to mobile, of the category (when given)
     * whose name contains the query (when given), one page of size rows (when given). The
     * catalogue has no regions, so regionId does not narrow the result.
     */
    public void searchPayments(String regionId, String query, String categoryId, String page, String size) {
        if (getView() != null)
            getView().showLoading(true);

        // Both lists are fetched together, and the search itself runs locally in this zip
        // function.
        add(Observable.zip(PaymentManager.getOperators(), categories(), (operators, categories) -> {
            PaymentSearchResponse response = new PaymentSearchResponse();
            for (Category category : categories) {
                // Looks up the category object for the given id so that matching rows can carry
                // its full data; with no categoryId nothing matches and the response category
                // stays null.
                if (category.getId() != null && category.getId().equals(categoryId))
                    response.setCategory(category);
            }
            List<OperatorData> found = new ArrayList<>();
            if (operators.getOperatorData() != null) {
                for (OperatorDatum datum : operators.getOperatorData()) {
                    if (!Boolean.TRUE.equals(datum.getVisibleToMobile()))
                        continue;
                    // A null categoryId lets every category through.
                    if (categoryId != null && !categoryId.equals(datum.getCategoryId()))
                        continue;
                    // The query is trimmed and matched case-insensitively as a substring of the
                    // description. A blank query matches every operator, and an operator without a
                    // description never matches a non-blank query.
                    if (query != null && !query.trim().isEmpty() && (datum.getDescription() == null
                            || !datum.getDescription().toLowerCase().contains(query.trim().toLowerCase())))
                        continue;
                    OperatorData operator = toOperatorData(datum);
                    if (response.getCategory() != null && response.getCategory().getId().equals(datum.getCategoryId()))
                        operator.setCategory(response.getCategory());
                    found.add(operator);
                }
            }
            // The count is the number of matches before paging, so the view can tell how many
            // there are in total.
            response.setCount(found.size());
            try {
                // Pages count from 0. With 45 matches, size "20" and page "1", from is 20 and the
                // page holds matches 20 to 39; page "2" gives the last 5, and a page past the end
                // gives an empty list. A null or non-numeric page or size throws
                // NumberFormatException, which keeps the full list.
                int pageSize = Integer.parseInt(size);
                int from = Math.min(found.size(), Integer.parseInt(page) * pageSize);
                found = new ArrayList<>(found.subList(from, Math.min(found.size(), from + pageSize)));
            } catch (NumberFormatException e) {
                // no paging asked for
            }
            response.setOperatorData(found);
            return response;
        }).subscribe(new Observer<PaymentSearchResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showFailure(e);
            }

            @Override
            public void onNext(PaymentSearchResponse response) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().setSearchResults(response);
                }
            }
        }));
    }

    // ------------------------------------------------------------------ account (tab 5)

    /**
     * Builds the account rows from the stored profile: personal data first (editable where the
     * server lets it be changed), then the entries that open other screens.
     */
    public void initInfo() {
        // Without a view or a stored profile nothing is built.
        if (getView() == null)
            return;
        User user = User.getProfile();
        if (user == null)
            return;

        // The login is passed to the view only when the profile has an avatar; otherwise null is
        // passed.
        getView().setAvatar(Boolean.TRUE.equals(user.getHasAvatar()) ? user.getLogin() : null, false);

        List<FifthTabModel> rows = new ArrayList<>();
        rows.add(valueRow(user.getLastName(), R.string.profile_last_name, ROW_LASTNAME, true));
        rows.add(valueRow(user.getFirstName(), R.string.profile_first_name, ROW_FIRSTNAME, true));
        rows.add(valueRow(user.getMiddleName(), R.string.profile_middle_name, ROW_MIDDLENAME, true));
        rows.add(valueRow(user.getBirthDate() != null ? formatDate(user.getBirthDate()) : null,
                R.string.profile_birthday, ROW_BIRTHDAY, true));
        // The stored number has no plus sign, so one is added for display; an empty number shows
        // as not entered.
        rows.add(valueRow(user.getMobileNumber() != null && !user.getMobileNumber().isEmpty() ? "+" + user.getMobileNumber() : null,
                R.string.profile_phone, ROW_PHONE, true));
        // A complete (12-digit) IIN can no longer be changed.
        String iin = user.getIin();
        // An IIN of any other length, or none at all, stays editable; an 11-character value, for
        // example, can still be changed.
        rows.add(valueRow(iin, R.string.profile_iin, ROW_IIN, iin == null || iin.length() != 12));
        rows.add(valueRow(user.getEmployeeNumber(), R.string.profile_employee_number, ROW_EMPLOYEE_NUMBER, true));
        rows.add(valueRow(formatAddress(user.getAddress()), R.string.profile_address, ROW_ADDRESS, true));

        rows.add(new FifthTabModel(R.drawable.my_card_2, getString(R.string.cards), "", ROW_CARDS, true));
        rows.add(new FifthTabModel(R.drawable.payment_visa, getString(R.string.title_card_info), "", ROW_CARD_INFO, true));
        rows.add(new FifthTabModel(R.drawable.icon_wallet, getString(R.string.profile_wallet), "", ROW_WALLET, true));
        rows.add(new FifthTabModel(R.drawable.nav_sent, getString(R.string.nav_telegram), "", ROW_TELEGRAM, true));
        rows.add(new FifthTabModel(R.drawable.nav_contacs, getString(R.string.nav_help), "", ROW_CONTACTS, true));
        FifthTabModel settings = new FifthTabModel(R.drawable.nav_profile, getString(R.string.settings), "", ROW_SETTINGS, true);
        settings.setBottom();
        rows.add(settings);

        // Ids follow the display order, 0 to 13 for the fourteen rows, while each row's position
        // stays its ROW constant.
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).setId(i);
        }
        getView().setData(rows);
    }

    /**
     * A profile value row: the value (or "not entered") with its label under it. Only a row with
     * a value is prefilled in its edit dialog.
     */
    private static FifthTabModel valueRow(String value, int label, int position, boolean editable) {
        // A value made only of spaces counts as absent, so the row shows not_entered and its edit
        // dialog opens empty.
        boolean present = value != null && !value.trim().isEmpty();
        FifthTabModel model = new FifthTabModel(0, present ? value : getString(R.string.not_entered),
                getString(label), position, editable);
        model.setPrefill(present);
        return model;
    }

    private static String formatDate(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Formats in the device's default time zone and locale.
        return new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * "postcode, ats, geonim building, flat", leaving out empty parts; null when all are empty.
     */
    private static String formatAddress(Address address) {
        // Each part is used only when it is non-null and non-empty, and geonim and building are
        // joined by a space into one part. For example, postcode P, geonim G, building B and an
        // empty flat give "P, G B".
        if (address == null)
            return null;
        List<String> parts = new ArrayList<>();
        if (address.getPostcode() != null && !address.getPostcode().isEmpty())
            parts.add(address.getPostcode());
        if (address.getAts() != null && !address.getAts().isEmpty())
            parts.add(address.getAts());
        StringBuilder street = new StringBuilder();
        if (address.getGeonim() != null && !address.getGeonim().isEmpty())
            street.append(address.getGeonim());
        if (address.getBuilding() != null && !address.getBuilding().isEmpty())
            street.append(street.length() > 0 ? " " : "").append(address.getBuilding());
        if (street.length() > 0)
            parts.add(street.toString());
        if (address.getFlat() != null && !address.getFlat().isEmpty())
            parts.add(address.getFlat());
        // Returning null lets valueRow show the not-entered text.
        return parts.isEmpty() ? null : android.text.TextUtils.join(", ", parts);
    }

    /**
     * Reloads the profile from the server, stores it and rebuilds the rows.
     */
    public void getOriginProfile() {
        if (getView() != null)
            getView().showLoading(true);

        add(User.getOriginProfile().subscribe(new Observer<User>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showFailure(e);
            }

            @Override
            public void onNext(User user) {
                // The fetched profile is stored even when the view has gone, so the next initInfo
                // uses it.
                User.setFromOriginProfile(user);
                if (getView() != null) {
                    getView().showLoading(false);
                    // initInfo reads the profile that was just stored.
                    initInfo();
                }
            }
        }));
    }

    /**
     * The request shared by the profile edits: on success the profile is reloaded.
     */
    private void changeProfile(Observable<ResponseBody> request) {
        if (getView() != null)
            getView().showLoading(true);

        add(request.subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showFailure(e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // The loader is left on; getOriginProfile shows it again and hides it once the new
                // profile arrives.
                getOriginProfile();
            }
        }));
    }

    public void updateProfile(UserJSON userJSON) {
        changeProfile(User.updateOriginProfile(userJSON));
    }

    public void updateIIN(UserJSON userJSON) {
        changeProfile(User.changeIIN(userJSON));
    }

    public void changeAddress(KazpostPlaceFullAddress address) {
        // The view gets the new address before the request is sent, so it updates at once whatever
        // the outcome.
        if (getView() != null)
            getView().changeAddress(address);
        changeProfile(User.changeAddress(address));
    }

    /**
     * phone holds digits only; the server sends a confirmation code to it, which the phone change
     * screen asks for.
     */
    public void changeMobile(String phone) {
        Long number;
        try {
            // A null, empty or non-numeric string is rejected here and nothing is sent.
            number = Long.valueOf(phone);
        } catch (NumberFormatException e) {
            if (getView() != null)
                getView().showError(getString(R.string.phone_error));
            return;
        }
        if (getView() != null)
            getView().showLoading(true);

        add(User.changeMobile(number).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showFailure(e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (getView() != null) {
                    getView().showLoading(false);
                    // The parsed number is passed on, so the next screen gets the same value the
                    // server was sent.
                    getView().startPhoneChangeActivity(number);
                }
            }
        }));
    }

    /**
     * Uploads the picked image as the profile photo, then reloads the profile and the avatar.
     */
    public void updateProfilePhoto(String path) {
        File file = new File(path);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("file\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));

        if (getView() != null)
            getView().showLoading(true);

        add(execute(User.updateProfilePhoto(map)).subscribe(new Observer<Response<ResponseBody>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showFailure(e);
            }

            @Override
            public void onNext(Response<ResponseBody> response) {
                if (getView() == null)
                    return;
                // Success reloads the profile, which keeps the loader on until the profile
                // arrives; other statuses show the message for the code.
                if (response.isSuccessful()) {
                    getOriginProfile();
                } else {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(response.code()));
                }
            }
        }));
    }

    /**
     * Ends the session on the server and wipes the local data, keeping the blocked phones and the
     * push token. The server request is not tied to the screen, which closes right away.
     */
    public void logout() {
        // Not passed to add, so onStop never cancels it; a failure is only logged, and the local
        // wipe below goes ahead whether or not the server answers.
        User.logout().subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogDog.d("logout: " + e.getMessage());
            }

            @Override
            public void onNext(ResponseBody responseBody) {
            }
        });

        // The blocked phones are read before the wipe so that they can be written back after
        // deleteAll.
        List<BlockedPhone> blockedPhones = User.getAllBlockedPhones();
        Realm realm = Realm.getDefaultInstance();
        try {
            // Deleting and restoring happen in one transaction, so no reader sees the store
            // without the blocked phones.
            realm.beginTransaction();
            realm.deleteAll();
            realm.copyToRealm(blockedPhones);
            realm.commitTransaction();
        } finally {
            // If anything failed before the commit, the open transaction is rolled back and the
            // store keeps its old content; the instance is closed in every case.
            if (realm.isInTransaction())
                realm.cancelTransaction();
            realm.close();
        }

        SharedPreferences prefs = AppContext.get().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Read before the clear; a missing token is kept as an empty string.
        String token = prefs.getString("push_token", "");
        // The editor applies clear before every put in the same edit, whatever the call order, so
        // only the push token survives.
        prefs.edit().clear().putString("push_token", token).apply();
    }

    /**
     * Cancels every running request so no callback reaches a stopped screen.
     */
    public void onStop() {
        // clear unsubscribes every request but keeps the composite open, so requests started later
        // can still be added and cancelled.
        subscriptions.clear();
    }
}
