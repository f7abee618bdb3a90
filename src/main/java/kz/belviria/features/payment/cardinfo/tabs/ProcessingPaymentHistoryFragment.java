/*
 * Builds a list of card transactions in code, with an empty-state text and a progress bar stacked
 * in one FrameLayout. onCreateView reads the card argument and builds the views. onViewCreated
 * asks the presenter for the history from one month ago to today. The presenter answers through
 * the view callbacks. setCardTransactionHistory copies the reply into the shared transactions
 * list, and the inner adapter reads that list by position.
 */
package kz.belviria.features.payment.cardinfo.tabs;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kz.belviria.R;
import kz.belviria.features.payment.cardinfo.ProcessingCardInformation;
import kz.belviria.features.payment.cardinfo.ProcessingCardRequest;
import kz.belviria.features.payment.cardinfo.ProcessingCardTransaction;

/**
 * First tab of a processing card: the card's transactions of the last month, as the processing
 * host reports them. The "card" argument is the ProcessingCardInformation.
 */
public class ProcessingPaymentHistoryFragment extends MvpFragment<ProcessingTabVIew, ProcessingTabPresenter>
        implements ProcessingTabVIew {

    private ProcessingCardInformation card;
    /**
     * Owned by the fragment and only replaced in place, so the adapter keeps the same reference
     * between updates.
     */
    private final List<ProcessingCardTransaction> transactions = new ArrayList<>();
    private RecyclerView rvHistory;
    private TextView tvEmpty;
    private ProgressBar pbLoader;

    public static ProcessingPaymentHistoryFragment newInstance(ProcessingCardInformation data) {
        Bundle args = new Bundle();
        // The card goes in as a Serializable under the key "card", and onCreateView reads it back
        // under that key.
        args.putSerializable("card", data);

        ProcessingPaymentHistoryFragment fragment = new ProcessingPaymentHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ProcessingTabPresenter createPresenter() {
        return new ProcessingTabPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the card stays null, and onViewCreated then shows the empty text
        // instead of asking for history.
        card = (ProcessingCardInformation) (getArguments() != null ? getArguments().getSerializable("card") : null);

        // The views are created in code and the later callbacks refer to them, so none of those
        // callbacks may run before this method.
        FrameLayout root = new FrameLayout(inflater.getContext());
        rvHistory = new RecyclerView(inflater.getContext());
        rvHistory.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        rvHistory.setAdapter(new TransactionAdapter());
        root.addView(rvHistory, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        tvEmpty = new TextView(inflater.getContext());
        tvEmpty.setText(R.string.card_info_no_history);
        tvEmpty.setVisibility(View.GONE);
        root.addView(tvEmpty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        pbLoader = new ProgressBar(inflater.getContext());
        pbLoader.setVisibility(View.GONE);
        root.addView(pbLoader, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // There is nothing to ask for, so the empty-state text is shown and no request is made.
        if (card == null) {
            showHistory(false);
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        ProcessingCardRequest request = new ProcessingCardRequest();
        request.setCardId(card.getCardId());
        request.setContractNumber(card.getContractNumber());
        // The end date is formatted before calendar.add, because add changes the same Calendar. If
        // the order is swapped, both dates come out as the start date.
        request.setEndDate(format.format(calendar.getTime()));
        // Calendar keeps the day in range. On the 31st of a month that follows a 30-day month, the
        // start falls on the 30th.
        calendar.add(Calendar.MONTH, -1);
        request.setStartDate(format.format(calendar.getTime()));
        // The presenter comes from createPresenter through MvpFragment, and the result comes back
        // through setCardTransactionHistory and showLoading.
        presenter.getCardTransactionHistory(request);
    }

    @Override
    public void showLoading(boolean show) {
        // Only the spinner is toggled here; the list and the empty text keep whatever visibility
        // showHistory gave them.
        pbLoader.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCardTransactionHistory(List<ProcessingCardTransaction> cardTransactionHistory) {
        transactions.clear();
        // A null reply is treated like an empty one, so it clears the list and shows the empty
        // text.
        if (cardTransactionHistory != null) transactions.addAll(cardTransactionHistory);
        // The data behind every row changed, so all rows are rebound.
        rvHistory.getAdapter().notifyDataSetChanged();
        showHistory(!transactions.isEmpty());
    }

    @Override
    public void showHistory(boolean show) {
        rvHistory.setVisibility(show ? View.VISIBLE : View.GONE);
        tvEmpty.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * This tab shows history only, so the limit, status, SMS and switch callbacks of the shared
     * view do nothing here.
     */
    @Override
    public void setCardTransactionLimits(List<ProcessingCardLimitStatusInformation> cardTransactionLimits) {
    }

    @Override
    public void setChangeStatus(boolean isDismiss) {
    }

    @Override
    public void setSmsStatus(ProcessingCardSettingsStatus status) {
    }

    @Override
    public void set3dSecureStatus(ProcessingCardSettingsStatus status) {
    }

    @Override
    public void showBlockMessage(ProcessingCardSettingsStatus status) {
    }

    @Override
    public void handleSwitchClickEvent(String phoneNumber, boolean isSmsRequest) {
    }

    @Override
    public void enableSms() {
    }

    /**
     * Two-line rows: date and details, then the amount with its currency.
     */
    private class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // simple_list_item_2 has the text1 and text2 ids that Holder looks up.
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ProcessingCardTransaction transaction = transactions.get(position);
            holder.title.setText(transaction.getTransDate() + "  " + transaction.getTransDetails());
            // toPlainString avoids exponent form, so an amount held as 1E+3 shows as "1000". A
            // missing amount leaves only the currency, as " ₸".
            String amount = transaction.getTransAmount() == null ? "" : transaction.getTransAmount().toPlainString();
            String currency = transaction.getCurrency() == null ? "₸" : transaction.getCurrency();
            holder.amount.setText(amount + " " + currency);
        }

        @Override
        public int getItemCount() {
            return transactions.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView amount;

            Holder(View itemView) {
                super(itemView);
                title = itemView.findViewById(android.R.id.text1);
                amount = itemView.findViewById(android.R.id.text2);
            }
        }
    }
}
