/*
 * Shows two horizontal rows of six preset spending-limit chips for a card, one for internet
 * payments and one for ATM withdrawals, and lets the user pick and submit a new limit for each
 * row. onViewCreated builds both chip lists, attaches them to renderer adapters and asks the
 * presenter for the card's current limits. The presenter answers through setCardTransactionLimits,
 * which marks the chip matching each returned amount and shows that amount as text. Tapping a chip
 * builds a pending request and reveals that row's confirm button, whose click sends the request
 * through presenter.setupLimit. setChangeStatus then reports the outcome and fetches the limits
 * again, so the selection follows the server state.
 */
package kz.belviria.features.payment.cardinfo.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.payment.cardinfo.ProcessingCardInformation;
import kz.belviria.features.payment.cardinfo.ProcessingCardRequest;
import kz.belviria.features.payment.cardinfo.ProcessingCardTransaction;
import kz.belviria.features.print2card.detail.RendererRecyclerViewAdapter;
import kz.belviria.utils.ErrorUtils;

public class ProcessingTransactionLimitsFragment extends MvpFragment<ProcessingTabVIew, ProcessingTabPresenter> implements ProcessingTabVIew {

    /**
     * Card read from the fragment arguments in onCreateView; its card id and contract number go
     * into every request built here, so it has to be set before onViewCreated runs or any chip is
     * tapped.
     */
    private ProcessingCardInformation card;

    @Override
    public ProcessingTabPresenter createPresenter() {
        // Mosby calls this to create the presenter that both getCardLimits and setupLimit go
        // through.
        return new ProcessingTabPresenter();
    }

    /**
     * MAIN FIELDS
     */
    private List<ProcessingCardLimit> limitList = new ArrayList<>();
    /**
     * Chip models for the two rows; order matters, because both listeners and
     * setCardTransactionLimits select chips by fixed index: 0 none, 1 100 000, 2 250 000, 3 500
     * 000, 4 700 000, 5 the million chip.
     */
    private List<ProcessingCardLimit> atmLimitList = new ArrayList<>();
    private List<ProcessingCardLimitStatusInformation> responseLimitList = new ArrayList<>();
    /**
     * RENDERER
     */
    private RendererRecyclerViewAdapter mRecyclerViewAdapter;
    /**
     * Each adapter gets its own renderer wired to its own listener, so a tap only reaches the
     * listener of the row it happened in.
     */
    private RendererRecyclerViewAdapter mAtmRecyclerViewAdapter;
    /**
     * BINDS
     */
    @BindView(R.id.tv_NavCounter)
    RecyclerView rvLimits;
    @BindView(R.id.tv)
    RecyclerView rvAtmLimits;
    /**
     * Confirm buttons for each row; a chip tap shows them and sending the request hides them
     * again.
     */
    @BindView(R.id.confirm_button)
    Button btAtmLimit;
    @BindView(R.id.content_salem_activation)
    Button btInternetLimit;
    @BindView(R.id.et_receiver_amount)
    CrystalPreloader cpLoader;
    /**
     * Current limits as reported by the server, shown with the tenge sign appended.
     */
    @BindView(R.id.tv_current_limit_1)
    TextView tvCurrentInternetLimit;
    @BindView(R.id.tv_current_limit)
    TextView tvCurrentAtmLimit;

    /**
     * The card travels in the arguments Bundle as a Serializable under key "card", so Android
     * keeps it across fragment re-creation; onCreateView reads it back under the same key.
     */
    public static ProcessingTransactionLimitsFragment newInstance(ProcessingCardInformation data) {
        Bundle args = new Bundle();
        args.putSerializable("card", data);

        ProcessingTransactionLimitsFragment fragment = new ProcessingTransactionLimitsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_card_bank, container, false);
        // Binding runs here, before onViewCreated, so the RecyclerViews, buttons and text views
        // are assigned by the time onViewCreated and the presenter callbacks use them.
        ButterKnife.bind(this, view);

        try {
            // Without arguments, card stays null.
            card = (ProcessingCardInformation) (getArguments() != null ? getArguments().getSerializable("card") : null);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Pending internet request, assigned only by limitListener; null until the first internet chip
     * tap.
     */
    ProcessingCardRequest request;
    /**
     * Pending ATM request, assigned only at the end of atmLimitListener.
     */
    ProcessingCardRequest atmRequest;

    /**
     * LIMIT LISTENER
     */
    private ProcessingCardLimitViewRenderer.Listener limitListener = limit -> {
        // Clearing every internet chip first leaves at most one selected after the switch. The
        // chip's key picks both the index to select and the amount sent, e.g. key "250" selects
        // index 2 and sets maxAmount "250000". A key outside the six cases selects nothing and
        // calls no setMaxAmount, yet still shows the button.
        for (ProcessingCardLimit limitModel : limitList) limitModel.setSelected(false);
        // This field holds the internet request; the ATM listener keeps its own in atmRequest.
        request = new ProcessingCardRequest();
        request.setCardId(card.getCardId());
        request.setContractNumber(card.getContractNumber());
        request.setOperationType("INTERNET_MO_TO_MAXIMAL");
        switch (limit.getAmount()) {
            case "0":
                request.setMaxAmount("0");
                limitList.get(0).setSelected(true);
                break;
            case "100":
                request.setMaxAmount("100000");
                limitList.get(1).setSelected(true);
                break;
            case "250":
                request.setMaxAmount("250000");
                limitList.get(2).setSelected(true);
                break;
            case "500":
                request.setMaxAmount("500000");
                limitList.get(3).setSelected(true);
                break;
            case "700":
                request.setMaxAmount("700000");
                limitList.get(4).setSelected(true);
                break;
            case "1млн":
                request.setMaxAmount("1000000");
                limitList.get(5).setSelected(true);
                break;
        }

        // Redraws the row to show the new selection; the choice is only sent when the revealed
        // button calls changeInternetLimit.
        mRecyclerViewAdapter.notifyDataSetChanged();
        btInternetLimit.setVisibility(View.VISIBLE);
    };

    private ProcessingCardLimitViewRenderer.Listener atmLimitListener = limit -> {
        // Mirrors limitListener for the ATM row with operation type "ATM"; the request is built in
        // a local and stored in atmRequest after the row is redrawn.
        for (ProcessingCardLimit limitModel : atmLimitList) limitModel.setSelected(false);
        ProcessingCardRequest request = new ProcessingCardRequest();
        request.setCardId(card.getCardId());
        request.setContractNumber(card.getContractNumber());
        request.setOperationType("ATM");
        switch (limit.getAmount()) {
            case "0":
                request.setMaxAmount("0");
                atmLimitList.get(0).setSelected(true);
                break;
            case "100":
                request.setMaxAmount("100000");
                atmLimitList.get(1).setSelected(true);
                break;
            case "250":
                request.setMaxAmount("250000");
                atmLimitList.get(2).setSelected(true);
                break;
            case "500":
                request.setMaxAmount("500000");
                atmLimitList.get(3).setSelected(true);
                break;
            case "700":
                request.setMaxAmount("700000");
                atmLimitList.get(4).setSelected(true);
                break;
            case "1млн":
                request.setMaxAmount("1000000");
                atmLimitList.get(5).setSelected(true);
                break;
        }

        mAtmRecyclerViewAdapter.notifyDataSetChanged();
        atmRequest = request;
        btAtmLimit.setVisibility(View.VISIBLE);
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Register all adapter (add to adapter manager, specify the model)
        mRecyclerViewAdapter = new RendererRecyclerViewAdapter();
        // The listener passed here is what the renderer calls on a chip tap, so the two rows must
        // be given different listeners.
        mRecyclerViewAdapter.registerRenderer(new ProcessingCardLimitViewRenderer(ProcessingCardLimit.TYPE, getActivity(), limitListener));

        // Register all adapter (add to adapter manager, specify the model)
        mAtmRecyclerViewAdapter = new RendererRecyclerViewAdapter();
        mAtmRecyclerViewAdapter.registerRenderer(new ProcessingCardLimitViewRenderer(ProcessingCardLimit.TYPE, getActivity(), atmLimitListener));

        // The lists are fields that outlive the view, so when the view is re-created and
        // onViewCreated runs again, clearing keeps a second set of six chips from being appended.
        limitList.clear();
        atmLimitList.clear();
        // First argument is the chip label, second the key the listeners switch on; the add order
        // fixes the indices those switches select.
        limitList.add(new ProcessingCardLimit(getString(R.string.processing_limit_none), "0", new BigDecimal(0), 0, false));
        limitList.add(new ProcessingCardLimit("100 000", "100", new BigDecimal(0), 1, false));
        limitList.add(new ProcessingCardLimit("250 000", "250", new BigDecimal(0), 1, false));
        limitList.add(new ProcessingCardLimit("500 000", "500", new BigDecimal(0), 1, false));
        limitList.add(new ProcessingCardLimit("700 000", "700", new BigDecimal(0), 1, false));
        limitList.add(new ProcessingCardLimit("1 МЛН.", "1млн", new BigDecimal(0), 1, false));

        // Create button list
        atmLimitList.add(new ProcessingCardLimit(getString(R.string.processing_limit_none), "0", new BigDecimal(0), 0, false));
        atmLimitList.add(new ProcessingCardLimit("100 000", "100", new BigDecimal(0), 1, false));
        atmLimitList.add(new ProcessingCardLimit("250 000", "250", new BigDecimal(0), 1, false));
        atmLimitList.add(new ProcessingCardLimit("500 000", "500", new BigDecimal(0), 1, false));
        atmLimitList.add(new ProcessingCardLimit("700 000", "700", new BigDecimal(0), 1, false));
        atmLimitList.add(new ProcessingCardLimit("1 МЛН.", "1млн", new BigDecimal(0), 1, false));

        ProcessingCardRequest request = new ProcessingCardRequest();
        request.setCardId(card.getCardId());
        request.setContractNumber(card.getContractNumber());
        // This request sets no operation type or amount, only the card identifiers; the reply
        // arrives in setCardTransactionLimits.
        presenter.getCardLimits(request);

        mRecyclerViewAdapter.setItems(limitList);
        mAtmRecyclerViewAdapter.setItems(atmLimitList);

        // Both rows scroll horizontally.
        rvLimits.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvLimits.setAdapter(mRecyclerViewAdapter);

        rvAtmLimits.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvAtmLimits.setAdapter(mAtmRecyclerViewAdapter);

    }

    @OnClick(R.id.content_salem_activation)
    void changeInternetLimit() {
        // request stays null until an internet chip has been tapped, so the button does
        // nothing before that. After it is used the button is hidden until the next chip tap.
        if (request != null) {
            presenter.setupLimit(request);
            btInternetLimit.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.confirm_button)
    void changeAtmLimit() {
        // Same guard as changeInternetLimit for the ATM row; atmRequest is kept after sending, and
        // the next ATM chip tap replaces it.
        if (atmRequest != null) {
            presenter.setupLimit(atmRequest);
            btAtmLimit.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCardTransactionLimits(List<ProcessingCardLimitStatusInformation> limits) {

        // All chips are cleared before marking, so a limit type missing from the response leaves
        // its row with nothing selected.
        for (ProcessingCardLimit limitModel : atmLimitList) limitModel.setSelected(false);
        for (ProcessingCardLimit limitModel : limitList) limitModel.setSelected(false);

        for (ProcessingCardLimitStatusInformation response : limits) {

            // Only code names "ATM" and "INTERNET_MO_TO_MAXIMAL" are handled; other entries are
            // skipped. The amount string is shown as is and matched to a chip by its full value,
            // e.g. "500000" selects index 3; an amount outside the six presets is shown in the
            // text view but selects no chip.
            if (response.getCodeName().equals("ATM")) {
                tvCurrentAtmLimit.setText(response.getMaxAmount().concat(" ₸"));

                switch (response.getMaxAmount()) {
                    case "0":
                        atmLimitList.get(0).setSelected(true);
                        break;
                    case "100000":
                        atmLimitList.get(1).setSelected(true);
                        break;
                    case "250000":
                        atmLimitList.get(2).setSelected(true);
                        break;
                    case "500000":
                        atmLimitList.get(3).setSelected(true);
                        break;
                    case "700000":
                        atmLimitList.get(4).setSelected(true);
                        break;
                    case "1000000":
                        atmLimitList.get(5).setSelected(true);
                        break;
                }

                mAtmRecyclerViewAdapter.notifyDataSetChanged();
            } else if (response.getCodeName().equals("INTERNET_MO_TO_MAXIMAL")) {

                // Same handling as the ATM branch, applied to the internet row and its adapter.
                tvCurrentInternetLimit.setText(response.getMaxAmount().concat(" ₸"));

                switch (response.getMaxAmount()) {
                    case "0":
                        limitList.get(0).setSelected(true);
                        break;
                    case "100000":
                        limitList.get(1).setSelected(true);
                        break;
                    case "250000":
                        limitList.get(2).setSelected(true);
                        break;
                    case "500000":
                        limitList.get(3).setSelected(true);
                        break;
                    case "700000":
                        limitList.get(4).setSelected(true);
                        break;
                    case "1000000":
                        limitList.get(5).setSelected(true);
                        break;
                }

                mRecyclerViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * ProcessingTabVIew requires this and the empty callbacks below; this fragment acts on none of
     * them.
     */
    @Override
    public void handleSwitchClickEvent(String codeName, boolean isActive) {
        // Nothing
    }

    @Override
    public void showBlockMessage(ProcessingCardSettingsStatus status) {

    }

    @Override
    public void setCardTransactionHistory(List<ProcessingCardTransaction> history) {

    }

    @Override
    public void set3dSecureStatus(ProcessingCardSettingsStatus response) {

    }

    @Override
    public void setSmsStatus(ProcessingCardSettingsStatus response) {

    }

    @Override
    public void showLoading(boolean show) {
        if (show)
            cpLoader.setVisibility(View.VISIBLE);
        else
            cpLoader.setVisibility(View.GONE);
    }

    @Override
    public void enableSms() {

    }

    @Override
    public void showHistory(boolean isShown) {

    }

    @Override
    public void setChangeStatus(boolean isSuccess) {
        // Either way the limits are fetched again, so the chips and current-limit text end up
        // showing the server's values rather than the user's last tap; on failure the error dialog
        // gets an empty message.
        if (isSuccess)
            ErrorUtils.showSuccessDialog(getActivity());
        else
            ErrorUtils.showSweetError(getActivity(), "");

        ProcessingCardRequest request = new ProcessingCardRequest();
        request.setCardId(card.getCardId());
        request.setContractNumber(card.getContractNumber());
        presenter.getCardLimits(request);

    }
}
