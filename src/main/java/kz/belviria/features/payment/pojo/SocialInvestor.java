/*
 * Models one investor row in a FastAdapter list and keeps that row's entered values in its own
 * fields. bindView titles the row by its position and swaps the IIN and period text watchers on
 * the reused holder. A complete 12-character IIN is stored and passed to checkIIN. checkIIN asks
 * PaymentManager.getFioByData for the owner and writes the name and a birth date derived from the
 * IIN into both views and fields, then notifies threads waiting on the holder. A period typed as
 * MM, a separator and a year becomes date, the last day of that month as ddMMyyyy.
 */
package kz.belviria.features.payment.pojo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.material.base.tax.detail.Iin;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

import lombok.Data;
import lombok.EqualsAndHashCode;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * Equality and hash use only this class's fields, including subscription, and ignore AbstractItem
 * state because callSuper is false.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class SocialInvestor extends AbstractItem<SocialInvestor, SocialInvestor.ViewHolder> implements Serializable {
    /**
     * date holds the last day of the entered period as ddMMyyyy and is written only by the period
     * watcher.
     */
    private String birth, birthdate, date, fio, iin, period;
    private BigDecimal total, amount, walletTotal;
    /**
     * Starts as an empty subscription so it is never null; each checkIIN call replaces it.
     */
    private Subscription subscription = Subscriptions.empty();

    @Override
    public void bindView(final ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);
        // The adapter position is zero-based, so the first row is titled with 1.
        holder.title.setText(AppContext.getAppContext().getResources().getString(R.string.esp_investor_1, holder.getAdapterPosition() + 1));
        // Holders are reused for other items, so the watchers from the previous bind are removed
        // first; otherwise edits would also update the earlier item and watchers would accumulate.
        if (holder.iinWatcher != null) holder.iin.removeTextChangedListener(holder.iinWatcher);
        if (holder.periodWatcher != null) holder.period.removeTextChangedListener(holder.periodWatcher);
        holder.iin.addTextChangedListener(holder.iinWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only text of exactly 12 characters is stored and looked up; any other length
                // leaves iin unchanged. Each edit that leaves 12 characters starts a new lookup.
                if (editable.length() == 12) {
                    setIin(editable.toString());
                    checkIIN(holder, editable.toString());
                }
            }
        });
        holder.period.addTextChangedListener(holder.periodWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The raw text is stored before parsing, so period is kept even when no date can
                // be derived.
                setPeriod(editable.toString());
                try {
                Calendar cal = Calendar.getInstance();
                // The day is set to 1 before the month changes, so a current day such as 31 cannot
                // roll a shorter month into the next one.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                // Reads the first two characters as the month and everything from index 3 as the
                // year; a month above 12 is not rejected and rolls into a later year.
                cal.set(Calendar.MONTH, Integer.valueOf( editable.toString().substring(0, 2)) - 1);
                cal.set(Calendar.YEAR, Integer.valueOf(editable.toString().substring(3)));
                // For 03/2024 the month index is 2, the year is 2024 and the day becomes 31,
                // giving date 31032024.
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                Date date = cal.getTime();
                SimpleDateFormat format2 = new SimpleDateFormat("ddMMyyyy");
                setDate(format2.format(date));
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    // Non-numeric or too-short text leaves date at its previous value.
                    return;
                }
            }
        });
    }

    public interface Listener {
        void onClicked(@NonNull ViewHolder holder);
    }

    /**
     * The lookup ignores errors and completion, so a failed lookup leaves fio and the birth fields
     * unchanged.
     */
    void checkIIN(final ViewHolder holder, final String iin) {
        subscription = PaymentManager.getFioByData(iin).subscribe(new Observer<Iin>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Iin iinOwner) {
                holder.fio.setText(iinOwner.getName());
                setFio(iinOwner.getName());
                String yearPostfix="20";
                // the seventh IIN digit encodes the century of birth
                char cent = iin.toCharArray()[6];
                LogDog.d("STAR "+cent);
                // Digit 3 or 4 means the 1900s; any other digit means the 2000s. For an IIN
                // starting 850312 with 3 as its seventh digit, the year is 1985, the month 03 and
                // the day 12.
                if (String.valueOf(cent).equals("3") || String.valueOf(cent).equals("4")) yearPostfix = "19";
                String year = yearPostfix + iin.substring(0, 2);
                String month = iin.substring(2, 4);
                String day = iin.substring(4, 6);
                LogDog.d(day + " " + month + " " + year);
                holder.birthDate.setText(day + "." + month + "." + year);
                SimpleDateFormat format2 = new SimpleDateFormat("ddMMyyyy");

                // Birth holds the eight-digit day-month-year string, birthdate the shown dd.MM.yyyy.
                setBirth(day + month + year);
                setBirthdate(day + "." + month + "." + year);
                // notifyAll requires the holder's monitor, hence the synchronized block; it wakes
                // any thread waiting on the holder for this lookup.
                synchronized (holder) {
                    holder.notifyAll();
                }
            }
        });
    }

    @Override
    public int getType() {
        // The layout id doubles as the FastAdapter item type, which sets investor rows apart from
        // other item kinds.
        return R.id.item_investor;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_investor;
    }
    /**
     * Holds one investor row's views; ButterKnife fills the annotated fields in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_investor)
        TextView title;

        @BindView(R.id.ib_close)
        public ImageButton imageClose;
        @BindView(R.id.onc_et_iin_investor)
        public TextInputEditText iin;
        @BindView(R.id.onc_et_fio_investor)
        public TextInputEditText fio;
        @BindView(R.id.onc_et_investor_birth_date)
        public TextInputEditText birthDate;
        @BindView(R.id.esp_et_investor_amount)
        public TextInputEditText amount;
        @BindView(R.id.onc_et_investor_period)
        public TextInputEditText period;

        /**
         * These remember the listeners bindView installed, so the next bind can detach them.
         */
        TextWatcher iinWatcher, periodWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
