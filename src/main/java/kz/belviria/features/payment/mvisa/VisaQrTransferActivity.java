/*
 * Drives a QR merchant payment as a chain of steps, each started from the previous step's
 * callback. Tapping the single mVisa tab loads the user's cards through the presenter, and
 * setCards starts the mVisa SDK pay flow with them. The SDK result triggers a card-details
 * request, and setPayPostCardDetails builds a push-payment request whose outcome opens
 * VisaQrResultActivity. The steps share state through fields: payMerchantResponse is saved before
 * the card-details call and read again by both later results, and flowActivity holds the SDK
 * screen so it can be closed at the end.
 */
package kz.belviria.features.payment.mvisa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.visa.mvisa.sdk.MVisaSDK;
import com.visa.mvisa.sdk.MVisaSDKImpl;
import com.visa.mvisa.sdk.activities.BasePayMerchantActivity;
import com.visa.mvisa.sdk.callback.ResponseCallback;
import com.visa.mvisa.sdk.models.facade.CardDetails;
import com.visa.mvisa.sdk.models.facade.MVisaConfig;
import com.visa.mvisa.sdk.models.facade.MVisaErrorObject;
import com.visa.mvisa.sdk.models.facade.PayMerchantRequest;
import com.visa.mvisa.sdk.models.facade.PayMerchantResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kz.belviria.R;
import kz.belviria.features.payment.card.add.CardAddActivity;
import kz.belviria.features.payment.card.pojo.OpenWayCard;
import kz.belviria.features.payment.mvisa.pojo.CardAcceptor;
import kz.belviria.features.payment.mvisa.pojo.PayPostCardDetailsRequest;
import kz.belviria.features.payment.mvisa.pojo.PayPostCardDetailsResult;
import kz.belviria.features.payment.mvisa.pojo.PurchaseIdentifier;
import kz.belviria.features.payment.mvisa.pojo.VisaAddress;
import kz.belviria.features.payment.mvisa.pojo.VisaQrTransferRequest;
import kz.belviria.material.base.payment.PaymentTabModel;
import kz.belviria.material.base.payment.PaymentTabViewRenderer;
import kz.belviria.material.base.payment.RendererRecyclerViewAdapterPayments;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import okhttp3.ResponseBody;

public class VisaQrTransferActivity extends MvpActivity<VisaQrTransferView, VisaQrTransferPresenter> implements VisaQrTransferView {
    @BindView(R.id.ti_recipient_country)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ti_key)
    CrystalPreloader progressBar;

    /**
     * The SDK instance is fetched once per activity, and onCreate applies its configuration before
     * any tab tap can reach payMerchant.
     */
    final MVisaSDK mVisaSDK = MVisaSDKImpl.getInstance(AppContext.getAppContext().getApplicationContext());
    private RendererRecyclerViewAdapterPayments mRecyclerViewAdapter;
    /**
     * Holds the tab items shown in the list; onCreate adds exactly one mVisa item.
     */
    private List<PaymentTabModel> list = new ArrayList<>();
    private ArrayList<OpenWayCard> openWayCards = new ArrayList<>();
    /**
     * Card details handed to the SDK. setCards fills this list before the pay flow starts.
     */
    private ArrayList<CardDetails> mVisaCards = new ArrayList<>();
    private MVisaConfig mVisaConfig;
    /**
     * Set in the SDK success callback and finished in setMerchantPushPaymentResult, so that
     * callback has to run before the final result arrives.
     */
    private BasePayMerchantActivity flowActivity;

    private PayMerchantResponse payMerchantResponse;

    private PayPostCardDetailsResult payPostCardDetailsResult;

    @Override
    @NonNull
    public VisaQrTransferPresenter createPresenter() {
        // Mosby calls this to create the presenter that the tab listener and the flow steps use
        // through the presenter field.
        return new VisaQrTransferPresenter();
    }

    /**
     * Only a tab whose category id is exactly "mVisa" starts the card load; any other id is
     * ignored.
     */
    private final PaymentTabViewRenderer.Listener mListener = (PaymentTabModel model) -> {
        if ("mVisa".equals(model.getCategoryId())) {
            presenter.loadOpenWayCards();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pincode);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(getResources().getString(R.string.recipient));
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The category id given here is the one mListener checks, so tapping this tab starts the
        // flow.
        PaymentTabModel model = new PaymentTabModel(R.drawable.ic_visa, getResources().getString(R.string.mvisa_wallet_title), "mVisa");
        list.add(model);

        mRecyclerViewAdapter = new RendererRecyclerViewAdapterPayments();
        mRecyclerViewAdapter.registerRenderer(new PaymentTabViewRenderer(PaymentTabModel.TYPE, this, mListener));
        mRecyclerViewAdapter.setItems(list);
        mRecyclerViewAdapter.notifyDataSetChanged();

        recyclerView.setAdapter(mRecyclerViewAdapter);
        // setConfiguration once with the MVisaConfig object
        mVisaConfig = new MVisaConfig.Builder(getApplicationContext())
                .backgroundColor("#0043C4")
                .actionButtonColor("#008FFF")
                .actionButtonActiveColor("#008FFF")
                .build();
        // Applied in onCreate, so the SDK is configured before any tap can reach
        // startPayMerchantFlow.
        mVisaSDK.setConfiguration(mVisaConfig);
    }

    public void startPayMerchantFlow() {
        LogDog.d("Initiating MVisa Pay Merchant flow");
        // The request carries every loaded card with the first one preselected. Index 0 relies on
        // the list being non-empty, which setCards checks before calling here.
        final PayMerchantRequest request = new PayMerchantRequest();
        request.setCardDetails(mVisaCards);
        request.setCurrencyCode("398");
        request.setDefaultCardIndex(0);
        mVisaSDK.payMerchant(request, new ResponseCallback<PayMerchantResponse, MVisaErrorObject, BasePayMerchantActivity>() {
            @Override
            public void onSuccess(BasePayMerchantActivity activity, PayMerchantResponse payMerchantResponse) {
                Toast.makeText(getApplicationContext(), "finished payment", Toast.LENGTH_LONG).show();
                LogDog.d(payMerchantResponse.toString());
                // Kept so that setMerchantPushPaymentResult can close the SDK's screen later.
                flowActivity = activity;
                payMerchantFlowDidFinish(payMerchantResponse);
            }

            // A flow time-out does nothing here, so no result screen opens and no further request
            // is made.
            @Override
            public void onFlowTimeOut(BasePayMerchantActivity baseActivity, MVisaErrorObject flowTimeOutError) {
            }

        });
    }

    void payMerchantFlowDidFinish(PayMerchantResponse payMerchantResponse) {
        // Saved before the request because setPayPostCardDetails and setMerchantPushPaymentResult
        // read its amount, currency and merchant data when their results arrive.
        this.payMerchantResponse = payMerchantResponse;

        // The card-details request pairs a fixed identifier with the amount the SDK returned.
        PayPostCardDetailsRequest request = new PayPostCardDetailsRequest("101315", payMerchantResponse.getTransactionAmount());
        presenter.getPayPostCardDetail(request);
    }

    @Override
    public void setCards(List<OpenWayCard> cards, List<CardDetails> cardDetails) {
        // The lists are replaced on each load, so a repeated load does not add its cards again.
        if (!cardDetails.isEmpty()) {
            mVisaCards.clear();
            openWayCards.clear();
            mVisaCards.addAll(cardDetails);
            openWayCards.addAll(cards);
            // The pay flow starts only once both lists hold the new cards.
            startPayMerchantFlow();
        } else {
            // With no cards, a warning offers to add one; confirming opens CardAddActivity with
            // request code 1, and no cancel listener is set.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(AppContext.getAppContext().getResources().getString(R.string.cards))
                    .setContentText(getResources().getString(R.string.phone))
                    .setConfirmText(AppContext.getAppContext().getResources().getString(R.string.add))
                    .setCancelText(AppContext.getAppContext().getResources().getString(R.string.processing_choose))
                    .setConfirmClickListener(sweetAlertDialog -> {
                        startActivityForResult(new Intent(this, CardAddActivity.class), 1);
                    })
                    .show();
        }
    }

    @Override
    public void showLoading(boolean enable) {
        // Hiding with GONE rather than INVISIBLE means the preloader takes no layout space while
        // hidden.
        if (enable) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);

        }
    }

    @Override
    public void showError(String message) {
        ErrorUtils.showSweetError(this, message);
    }

    @Override
    public void setPayPostCardDetails(PayPostCardDetailsResult result) throws NullPointerException, IndexOutOfBoundsException {
        // The result is kept in a field before the push-payment request is built from it and from
        // the saved payMerchantResponse.
        payPostCardDetailsResult = result;
        VisaQrTransferRequest request = new VisaQrTransferRequest();

        // The trace number is the last six characters of the reference number, so "123456789012"
        // gives "789012". A value shorter than six characters makes substring throw
        // IndexOutOfBoundsException, and a null value throws NullPointerException; both are
        // declared on this method.
        request.setSystemsTraceAuditNumber(payPostCardDetailsResult.getRrnOut().substring(payPostCardDetailsResult.getRrnOut().length() - 6));
        request.setRetrievalReferenceNumber(payPostCardDetailsResult.getRrnOut());
        request.setRecipientPrimaryAccountNumber("4051720003902312");
        request.setAmount(payMerchantResponse.getTransactionAmount());
        // Formats the device's current local time as year-month-day, a literal T, then 24-hour
        // time to the second.
        request.setLocalTransactionDateTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Locale("ru")).format(new Date()));
        // The SDK's merchant category code is used when it is non-null and non-empty; otherwise a
        // fixed fallback code is sent.
        if (payMerchantResponse.getMerchantCategoryCode() != null && !payMerchantResponse.getMerchantCategoryCode().isEmpty()) {
            request.setMerchantCategoryCode(payMerchantResponse.getMerchantCategoryCode());
        } else {
            request.setMerchantCategoryCode("6012");
        }
        request.setAcquirerCountryCode("398");
        request.setAcquiringBin("408972");
        // The currency comes from the SDK response, not from the code set on the
        // PayMerchantRequest.
        request.setTransactionCurrencyCode(payMerchantResponse.getCurrencyCode());

        // The purchase identifier and secondary id are set only when the SDK returned additional
        // data; an empty map leaves both unset.
        if (!payMerchantResponse.getAdditionalDataFieldTemplate().isEmpty()) {
            for (int i = 0; i <= payMerchantResponse.getAdditionalDataFieldTemplate().entrySet().size(); i++) {
                if (i == 0) {
                    PurchaseIdentifier purchaseIdentifier = new PurchaseIdentifier();
                    purchaseIdentifier.setType("0");
                    purchaseIdentifier.setReferenceNumber(payMerchantResponse.getAdditionalDataFieldTemplate().entrySet().iterator().next().getValue());
                    request.setPurchaseIdentifier(purchaseIdentifier);
                } else if (i == 1) {
                    Object[] array = payMerchantResponse.getAdditionalDataFieldTemplate().keySet().toArray();
                    request.setSecondaryId(payMerchantResponse.getAdditionalDataFieldTemplate()
                            .get(payMerchantResponse.getAdditionalDataFieldTemplate().keySet().size() > 1 ? array[i] : ""));
                }
            }

        }
        request.setBusinessApplicationId("MP");
        request.setSenderAccountNumber("4957030420210454");
        // The sender name is the cardholder name up to its first space, so "FIRST LAST" becomes
        // "FIRST". A name with no space is sent whole.
        request.setSenderName(payPostCardDetailsResult.getCardholderName().contains(" ") ? payPostCardDetailsResult.getCardholderName().split(" ")[0] : payPostCardDetailsResult.getCardholderName());
        CardAcceptor cardAcceptor = new CardAcceptor();
        // A null merchant name falls back to a generic label.
        cardAcceptor.setName(payMerchantResponse.getMerchantName() != null ? payMerchantResponse.getMerchantName() : "mVisa merchant");
        // The acceptor id code reuses the same reference number that was sent as the retrieval
        // reference.
        cardAcceptor.setIdCode(payPostCardDetailsResult.getRrnOut());

        VisaAddress address = new VisaAddress();
        // Country and city are copied straight from the SDK response.
        address.setCountry(payMerchantResponse.getCountryCode());
        address.setCity(payMerchantResponse.getCityName());

        cardAcceptor.setAddress(address);

        request.setCardAcceptor(cardAcceptor);

        presenter.merchantPushPayment(request);
    }

    @Override
    public void setMerchantPushPaymentResult(ResponseBody result) {
        Intent intent = new Intent(this, VisaQrResultActivity.class);
        intent.putExtra("amount", payMerchantResponse.getTransactionAmount());
        // Success is judged only by a non-null response body; the body's content is never read.
        intent.putExtra("status", result != null);
        startActivity(intent);
        // Closes the SDK's payment screen saved in flowActivity; this activity itself is not
        // finished here.
        flowActivity.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
