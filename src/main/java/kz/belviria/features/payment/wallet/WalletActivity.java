/*
 * Drives the wallet screen through WalletPresenter: clicks and dialog inputs become presenter
 * requests, and the screen is redrawn only in the WalletView methods. onCreate asks for the wallet
 * client and keeps the wallet layout hidden until setData shows it; showWalletCreationMenu hides
 * it again for the creation flow. Three fields carry state across callbacks: locked and closed
 * decide what the lock and close buttons do and what the status line says, and offerAccepted ties
 * the creation dialog to the next setData. Amounts from both dialogs go out as one
 * WalletReplenishmentData through checkContracts.
 */
package kz.belviria.features.payment.wallet;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.tapadoo.alerter.Alerter;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.wallet.pojo.Transaction;
import kz.belviria.features.payment.wallet.pojo.WalletPayment;
import kz.belviria.features.payment.wallet.pojo.WalletReplenishmentData;
import kz.belviria.features.payment.wallet.pojo.WalletResult;
import kz.belviria.features.payment.wallet.pojo.WalletVerifyData;

/**
 * The user's wallet: balance and state, lock/unlock and close/reopen (both confirmed by an SMS
 * code), top-up by card on the bank's page, transfer to another wallet and the last month's
 * operations. A user without a wallet gets the creation flow: IIN check, then the SMS code.
 * Every state shown comes from the server.
 */
public class WalletActivity extends MvpActivity<WalletView, WalletPresenter> implements WalletView {

    /**
     * WalletReplenishmentData.type: 3 is a top-up by card (answered with the card payment form),
     * 1 a transfer from this wallet to another one.
     */
    private static final int TYPE_TRANSFER = 1;
    /**
     * The type codes are sent as they stand; askAmount also uses them to choose the dialog title.
     */
    private static final int TYPE_CARD_TOP_UP = 3;

    private View progressBar;
    private View walletLayout;
    private TextView tvBalance;
    private TextView tvStatus;
    private TextView tvEmpty;
    private TextView btLock;
    private TextView btClose;
    private RecyclerView rvHistory;

    /**
     * Backing list of TransactionAdapter; it is refilled in place and the adapter notified, never
     * reassigned.
     */
    private final List<Transaction> transactions = new ArrayList<>();
    private MaterialDialog codeDialog;
    /**
     * locked and closed mirror the last lock and close callbacks; the buttons use them to choose
     * between sending an SMS for a code and sending the lock or close request, and the status text
     * combines them.
     */
    private boolean locked;
    private boolean closed;
    /**
     * Set when the user accepts the offer in the creation flow; the offer is confirmed once the
     * new wallet's contract has loaded.
     */
    private boolean offerAccepted;

    @NonNull
    @Override
    public WalletPresenter createPresenter() {
        return new WalletPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.wallet_title);
        }

        progressBar = findViewById(R.id.progress_bar);
        walletLayout = findViewById(R.id.wallet_layout);
        tvBalance = findViewById(R.id.wallet_balance);
        tvStatus = findViewById(R.id.wallet_status);
        tvEmpty = findViewById(R.id.empty);
        btLock = findViewById(R.id.bt_wallet_lock);
        btClose = findViewById(R.id.bt_wallet_close);
        rvHistory = findViewById(R.id.recycler);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        rvHistory.setAdapter(new TransactionAdapter());

        // Refresh reloads the contracts with true, while the reloads after success and after a
        // back press pass false.
        findViewById(R.id.bt_wallet_refresh).setOnClickListener(v -> presenter.getContracts(true));
        // A top-up names the user's own number as the receiver.
        findViewById(R.id.bt_wallet_top_up).setOnClickListener(v -> askAmount(User.getProfile().getMobileNumber(), TYPE_CARD_TOP_UP));
        findViewById(R.id.bt_wallet_transfer).setOnClickListener(v -> askReceiver());
        findViewById(R.id.bt_wallet_history).setOnClickListener(v -> loadHistory());
        btLock.setOnClickListener(v -> {
            // Locked: unlocking starts by sending an SMS; open: the lock is requested at once.
            if (locked) presenter.sendSMS(true);
            else presenter.blockWallet();
        });
        btClose.setOnClickListener(v -> {
            // Closed: reopening starts by sending an SMS; open: closing is requested at once.
            if (closed) presenter.sendSMS(false);
            else presenter.closeWallet();
        });

        // Stays hidden until setData reports a wallet, so a user without one sees no stale
        // balance.
        walletLayout.setVisibility(View.GONE);
        presenter.getWalletClient();
    }

    private void loadHistory() {
        // The window runs from the same day one month ago through today, both as yyyy-MM-dd.
        // Calendar clamps a missing day, so on day 31 after a 30-day month the start is day 30 of
        // that month.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        String endDate = format.format(calendar.getTime());
        calendar.add(Calendar.MONTH, -1);
        presenter.getTransactions(format.format(calendar.getTime()), endDate);
    }

    private void askReceiver() {
        // Every character but digits is removed before the amount step, e.g. '+1 (23) 4-5' becomes
        // '12345'.
        new MaterialDialog.Builder(this)
                .title(R.string.wallet_transfer)
                .inputType(InputType.TYPE_CLASS_PHONE)
                .input(getString(R.string.wallet_receiver_hint), null, (dialog, input) ->
                        askAmount(input.toString().replaceAll("[^\\d]", ""), TYPE_TRANSFER))
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .show();
    }

    private void askAmount(String receiver, int type) {
        new MaterialDialog.Builder(this)
                .title(getString(type == TYPE_CARD_TOP_UP ? R.string.wallet_top_up : R.string.wallet_transfer))
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .input(getString(R.string.wallet_amount_hint), null, (dialog, input) -> {
                    try {
                        WalletReplenishmentData data = new WalletReplenishmentData();
                        data.setReceiver(receiver);
                        // BigDecimal keeps the typed scale; an empty entry, or one with a comma
                        // such as 12,5, throws NumberFormatException and only shows an error.
                        data.setAmount(new BigDecimal(input.toString()));
                        data.setType(type);
                        // Receiver, amount and type travel in one request; nothing is sent when
                        // parsing fails.
                        presenter.checkContracts(data);
                    } catch (NumberFormatException e) {
                        showError(getString(R.string.error));
                    }
                })
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .show();
    }

    @Override
    public void showLoading(boolean active) {
        progressBar.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshLoadingAnimation(Boolean active) {
        showLoading(active);
    }

    @Override
    public void showError(String message) {
        // A null or empty server message falls back to the generic error text.
        Alerter.create(this)
                .setText(message == null || message.isEmpty() ? getString(R.string.error) : message)
                .setBackgroundColor(R.color.colorPrimary)
                .show();
    }

    @Override
    public void setData(WalletResult data) {
        walletLayout.setVisibility(View.VISIBLE);
        // A missing is_closed counts as open.
        closed = Boolean.TRUE.equals(data.getIs_closed());
        // Without an available amount the previous balance text stays.
        if (data.getAvailable() != null) {
            tvBalance.setText(data.getAvailable().toPlainString() + " ₸");
        }
        btClose.setText(getString(closed ? R.string.wallet_reopen : R.string.wallet_close));
        // The flag is cleared before confirmOffer, so the offer is confirmed only once, on the
        // first setData after the user accepted in the creation dialog.
        if (offerAccepted) {
            offerAccepted = false;
            presenter.confirmOffer();
        }
    }

    @Override
    public void setClosed() {
        closed = true;
        tvStatus.setText(R.string.wallet_closed);
        btClose.setText(R.string.wallet_reopen);
    }

    @Override
    public void setOpen() {
        closed = false;
        // Reopening keeps a lock: the status says locked while locked is still set.
        tvStatus.setText(getString(locked ? R.string.wallet_locked : R.string.wallet_active));
        btClose.setText(R.string.wallet_close);
    }

    @Override
    public void lockWallet() {
        locked = true;
        // A closed wallet keeps showing closed even after a lock.
        tvStatus.setText(getString(closed ? R.string.wallet_closed : R.string.wallet_locked));
        btLock.setText(R.string.wallet_unlock);
    }

    @Override
    public void unlockWallet() {
        locked = false;
        tvStatus.setText(R.string.wallet_active);
        btLock.setText(R.string.wallet_lock);
    }

    @Override
    public void showEmptyMessage() {
        // Clearing and notifying before hiding keeps the adapter and the list in step, so a later
        // setHistoryView starts from an empty list.
        transactions.clear();
        rvHistory.getAdapter().notifyDataSetChanged();
        rvHistory.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void setHistoryView(List<Transaction> list) {
        transactions.clear();
        transactions.addAll(list);
        rvHistory.getAdapter().notifyDataSetChanged();
        rvHistory.setVisibility(View.VISIBLE);
        tvEmpty.setVisibility(View.GONE);
    }

    @Override
    public void showWalletCreationMenu() {
        // Hides the wallet layout and blocks the screen with a dialog that cannot be cancelled;
        // the cancel button leaves the activity.
        walletLayout.setVisibility(View.GONE);
        // The OK button stays disabled until exactly 12 digits, the length of an IIN, are entered;
        // the profile IIN is prefilled.
        new MaterialDialog.Builder(this)
                .title(R.string.wallet_creation_title)
                .content(R.string.wallet_creation_offer)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .inputRange(12, 12)
                .input(getString(R.string.wallet_iin_hint), User.getProfile().getIin(), (dialog, input) -> {
                    // Set before the IIN check, so the setData that follows creation confirms the
                    // offer.
                    offerAccepted = true;
                    presenter.checkIIN(input.toString());
                })
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onNegative((dialog, which) -> finish())
                .cancelable(false)
                .show();
    }

    @Override
    public void creationEnterCode(String message, String iin) {
        // Kept in codeDialog so dismissDialog can close it; the code is sent together with the IIN
        // the user confirmed.
        codeDialog = new MaterialDialog.Builder(this)
                .title(R.string.wallet_enter_code)
                .content(message == null ? "" : message)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input("", null, (dialog, input) -> presenter.verifyCode(new WalletVerifyData(iin, input.toString())))
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .show();
    }

    @Override
    public void repeatIINVerify(String message) {
        showError(message);
        // The error comes first, then the creation dialog again with the profile IIN prefilled.
        showWalletCreationMenu();
    }

    @Override
    public void showSuccess() {
        new MaterialDialog.Builder(this)
                .title(R.string.wallet_success)
                .positiveText(R.string.ok)
                .show();
        // Reloads the wallet so setData shows it and, after creation, confirms the offer.
        presenter.getContracts(false);
    }

    /**
     * The card top-up form of the bank, in fragment_container over the wallet screen; it closes on
     * the payment's back link.
     */
    @Override
    public void startPayment(WalletPayment payment) {
        // The form goes on the back stack, so back pops the form instead of closing the wallet.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, WalletWebFragment.newInstance(payment.getForm_url(), payment.getBack_link()))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void enterCode(Boolean isUnlock) {
        // autoDismiss is off, so OK leaves the dialog open for another try; it closes through
        // cancel or dismissDialog.
        codeDialog = new MaterialDialog.Builder(this)
                .title(R.string.wallet_enter_code)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input("", null, (dialog, input) -> {
                    if (isUnlock) presenter.unlockWallet(input.toString());
                    else presenter.reopenWallet(input.toString());
                })
                .autoDismiss(false)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void dismissDialog() {
        // Does nothing when no code dialog was shown or it is already closed.
        if (codeDialog != null && codeDialog.isShowing()) {
            codeDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving the top-up form restores the title and reloads the contracts, so the balance
        // reflects the payment.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.wallet_title);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            presenter.getContracts(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    /**
     * Two-line rows: date, time and detail, then the amount.
     */
    private class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Transaction transaction = transactions.get(position);
            // Date, time and detail are joined as stored, separated by one and then two spaces.
            holder.title.setText(transaction.getDate() + " " + transaction.getTime() + "  " + transaction.getDetail());
            // A missing amount leaves the second line blank.
            holder.amount.setText(transaction.getAmount() == null ? "" : transaction.getAmount().toPlainString() + " ₸");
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
