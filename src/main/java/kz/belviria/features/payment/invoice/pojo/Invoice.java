/*
 * Models one payable invoice as a row in a FastAdapter list and fills that row's views when it is
 * bound. bindView decides what to show from operatorId. It keeps the expanded state on the item so
 * that a recycled holder shows the right state, and it hands the invoice's details to a nested
 * list through a new InvoiceAdapter. Totals follow one path: updateCommission reads the
 * commissions, ViewHolder.calcSum adds the detail totals with operator-dependent rounding, and one
 * of the holder's setters writes the sums. That path runs on bind and again whenever the nested
 * adapter calls back. operatorId must be set before binding, because every operator check calls
 * equals on it.
 */
package kz.belviria.features.payment.invoice.pojo;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.items.AbstractItem;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.payment.invoice.InvoiceAdapter;
import kz.belviria.utils.DateUtils;
import kz.belviria.utils.LogDog;

import lombok.Data;
import lombok.EqualsAndHashCode;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * Lombok generates accessors, toString and equals/hashCode over all these fields. Because the
 * superclass's equals is included, two items are equal only when both the item state and every
 * field match.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class Invoice extends AbstractItem<Invoice, Invoice.ViewHolder> {

    /**
     * Starts as an empty subscription, so readers get a non-null value until another one is set.
     */
    private Subscription subscription = Subscriptions.empty();
    private Long id;
    private Long createDate;
    private Long expiryDate;
    private String serviceData;
    private String number;
    private String description;
    private String operatorId;
    private String jsonData;
    /**
     * Starts empty. With no details, calcSum returns 0 and the commission lookup falls back to
     * null.
     */
    private List<Detail> details = new ArrayList<>();
    private String systemId = "android_2.5.5";
    private String iin;
    private String mobileNumber;
    private Long invoiceId;
    private String token;
    /**
     * Kept on the item rather than on the holder, so the open or closed state survives scrolling
     * and view recycling.
     */
    private boolean expanded = false;
    private boolean expandable = true;
    private BigDecimal commission;
    private BigDecimal walletCommission;
    /**
     * Overwritten by calcSum on every bind and on every callback from the nested adapter.
     */
    private BigDecimal total = new BigDecimal(0);
    /**
     * Assigned only by setWalletTotalWithCom, which runs for mobile operators, so other rows leave
     * it at zero unless its setter is called.
     */
    private BigDecimal walletTotal = new BigDecimal(0);
    private Context context;

    /**
     * Adds or replaces the fio and iin keys in jsonData and keeps any other keys; a null jsonData
     * starts from an empty object. If jsonData is not valid JSON, the exception is printed and
     * jsonData stays as it was. Only the JSON changes, because the iin parameter hides the iin
     * field.
     */
    public void setFioAndIINToInvoice(String fio, String iin) {
        try {
            if (jsonData != null) {
                jsonData = String.valueOf(new JSONObject(jsonData).put("fio", fio).put("iin", iin));
            } else {
                jsonData = String.valueOf(new JSONObject().put("fio", fio).put("iin", iin));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_invoice;
    }

    /**
     * FastAdapter uses this id as the item's view type, so holders are shared only between items
     * that return it.
     */
    @Override
    public int getType() {
        return R.id.item_invoice;
    }

    @Override
    public void bindView(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);

        //Show additional information for mobile payments
        if (mobilePayment()) {
            holder.walletTotalLayout.setVisibility(View.VISIBLE);
        } else {
            holder.walletTotalLayout.setVisibility(View.GONE);
        }

        // The label capitalises the first character of operatorId, so "abc" shows as "Abc". For
        // the Wf variants the last two characters are also cut, so "abcWf" also shows as "Abc".
        if (mobilePayment()) {
            holder.textOperator.setVisibility(View.VISIBLE);
            if (mobilePaymentWF()) {
                // drop the trailing "Wf" suffix from the operator name
                holder.textOperator.setText("Оператор: " + operatorId.substring(0, 1).toUpperCase()
                        + operatorId.substring(1, operatorId.length() - 2));
            } else {
                holder.textOperator.setText("Оператор: " + operatorId.substring(0, 1).toUpperCase()
                        + operatorId.substring(1));
            }
        } else {
            holder.textOperator.setVisibility(View.GONE);
        }
        // Reset to visible first, because a recycled holder may still carry GONE from another
        // operator. The checks below hide it again where needed.
        holder.textDate.setVisibility(View.VISIBLE);
        // For this operator the displayed text is rebuilt from serviceData on every bind,
        // overwriting the description field, and the date is hidden.
        if (operatorId.equals("oriflame")) {
            description = "Пополнение счета Oriflame: " + serviceData;
            holder.textDate.setVisibility(View.GONE);
        }

        // This operator's row shows a link and reads its two text lines from the fio and address
        // keys of jsonData. A missing key or invalid JSON leaves that line empty instead of
        // failing the bind.
        if (operatorId.equals("mangystau")) {
            holder.tvCounterLink.setVisibility(View.VISIBLE);
            holder.tvCounterLink.setText(R.string.payment_counter_data_link);
            // Without this movement method, the links in the string resource would not respond to
            // taps.
            holder.tvCounterLink.setMovementMethod(LinkMovementMethod.getInstance());

            try {
                holder.textDesc.setText(new JSONObject(jsonData).getString("fio"));
            } catch (JSONException e) {
                holder.textDesc.setText("");
                e.printStackTrace();
            }

            try {
                holder.textDate.setText(new JSONObject(jsonData).getString("address"));
            } catch (JSONException e) {
                holder.textDate.setText("");
                e.printStackTrace();
            }
        } else {
            holder.tvCounterLink.setVisibility(View.GONE);
            holder.textDesc.setText(description);
            // A NullPointerException thrown while formatting is caught, and the date text keeps
            // whatever it already held.
            try {
                holder.textDate.setText(DateUtils.formatToDate(createDate));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // Applied last so that it overrides the visibility set above. The mobile operators and two
        // more ids never show a date.
        if (dateIsNotNeeded()) {
            holder.textDate.setVisibility(View.GONE);
        }

        // The header row and the arrow both toggle the panel and the expanded flag. The arrow is
        // turned to 180 degrees when open and back to 0 when closed.
        holder.rlInfo.setOnClickListener(view -> {
            if (expandable) {
                expanded = !expanded;
                holder.expandableLayout.toggle();
                holder.ibExpand.setRotation(expanded ? 180 : 0);
            }
        });

        holder.ibExpand.setOnClickListener(view -> {
            if (expandable) {
                expanded = !expanded;
                holder.expandableLayout.toggle();
                holder.ibExpand.setRotation(expanded ? 180 : 0);
            }
        });

        // Applies this item's stored state without animation, because the holder may come from an
        // item in the other state. The listeners above then toggle from this state.
        if (expanded) {
            holder.expandableLayout.expand(false);
            holder.ibExpand.setRotation(180);
        } else {
            holder.expandableLayout.collapse(false);
            holder.ibExpand.setRotation(0);
        }

        // A non-expandable row hides the arrow but keeps its space. Taps on the header still reach
        // the listener, which ignores them.
        if (!expandable) {
            holder.ibExpand.setVisibility(View.INVISIBLE);
            holder.expandableLayout.setClickable(false);
        } else {
            holder.ibExpand.setVisibility(View.VISIBLE);
        }

        // A new nested adapter is created on every bind. Its callback repeats the total steps from
        // the end of bindView, updating this item's fields and this holder's views.
        InvoiceAdapter invoiceAdapter = new InvoiceAdapter(new ArrayList<>(), operatorId, () -> {
            LogDog.d("onCalcSum " + operatorId);
            total = holder.calcSum(this, operatorIdIsRoundingInvalid());
            updateCommission(holder);
            if (mobilePayment()) {
                holder.setWalletTotalWithCom(this);
            } else {
                holder.setTotalWithCom(this);
            }
        });

        invoiceAdapter.set(details);

        holder.recyclerView.setAdapter(invoiceAdapter);

        // Has to run before the setters, because they read commission and walletCommission through
        // the getters.
        updateCommission(holder);

        total = holder.calcSum(this, operatorIdIsRoundingInvalid());
        if (mobilePayment()) {
            holder.setWalletTotalWithCom(this);
        } else {
            holder.setTotalWithCom(this);
        }
    }

    /**
     * Both commissions come only from the first detail; an empty list gives null, which is shown
     * as "0". For example, a first-detail commission of 50.00 shows as "50.00". The wallet
     * commission is read only for mobile operators, so for any other operator walletCommission
     * keeps its previous value.
     */
    private void updateCommission(ViewHolder holder) {
        try {
            commission = details.get(0).getCommission();
        } catch (IndexOutOfBoundsException e) {
            commission = null;
        }
        if (commission != null) {
            holder.etCommission.setText(commission.toPlainString());
        } else {
            holder.etCommission.setText("0");
            holder.etCommission.setMaxEms(10);
        }

        if (mobilePayment()) {
            try {
                walletCommission = details.get(0).getWalletCommission();
            } catch (IndexOutOfBoundsException e) {
                walletCommission = null;
            }

            if (walletCommission != null) {
                holder.etWalletCommission.setText(walletCommission.toPlainString());
            } else {
                holder.etWalletCommission.setText("0");
                holder.etWalletCommission.setMaxEms(10);
            }
        }
    }

    /**
     * When true, calcSum rounds each step up to two decimals. When false, it rounds up to whole
     * units.
     */
    private boolean operatorIdIsRoundingInvalid() {
        return operatorId.equals("pddIin")
                || operatorId.equals("pddIinWf")
                || operatorId.equals("pddVehicle")
                || operatorId.equals("pddVehicleWf")
                || operatorId.equals("taxFine")
                || operatorId.equals("astanaErcWf")
                || operatorId.equals("alseko")
                || operatorId.equals("epdAktobe")
                || operatorId.equals("epdUralsk");
    }

    /**
     * The mobile operator set plus two more ids; rows for these never show a date.
     */
    private boolean dateIsNotNeeded() {
        return operatorId.equals("activ")
                || operatorId.equals("activWf")
                || operatorId.equals("kcell")
                || operatorId.equals("kcellWf")
                || operatorId.equals("tele2")
                || operatorId.equals("tele2Wf")
                || operatorId.equals("beeline")
                || operatorId.equals("beelineWf")
                || operatorId.equals("merchant")
                || operatorId.equals("onai");
    }

    /**
     * Each mobile operator appears in a plain form and a Wf form. Matching rows show the operator
     * label, the wallet total and the wallet commission.
     */
    private boolean mobilePayment() {
        return operatorId.equals("activ")
                || operatorId.equals("activWf")
                || operatorId.equals("kcell")
                || operatorId.equals("kcellWf")
                || operatorId.equals("tele2")
                || operatorId.equals("tele2Wf")
                || operatorId.equals("beeline")
                || operatorId.equals("beelineWf");
    }

    /**
     * Not called by bindView. It only groups operator ids.
     */
    public boolean communalPayment() {
        return operatorId.equals("alseko")
                || operatorId.equals("rckuKostanai")
                || operatorId.equals("taldykorganErc")
                || operatorId.equals("rckuZapadWf")
                || operatorId.equals("rckuKostanaiWf")
                || operatorId.equals("rckuAtyrauWf")
                || operatorId.equals("epdUralsk")
                || operatorId.equals("karagandaErc")
                || operatorId.equals("erc")
                || operatorId.equals("omega")
                || operatorId.equals("rckuAktau")
                || operatorId.equals("rckuUralsk")
                || operatorId.equals("rckuZapad")
                || operatorId.equals("epdAktobe")
                || operatorId.equals("astanaErcWf")
                || operatorId.equals("rckuUralskWf")
                || operatorId.equals("rckuAktauWf")
                || operatorId.equals("ivc")
                || operatorId.equals("mangystau")
                || operatorId.equals("rckuTarazWf")
                || operatorId.equals("pavlodarEnergosbyt")
                || operatorId.equals("rckuAtyrau");
    }

    /**
     * The Wf subset of mobilePayment. Each of these ids ends in two characters that the operator
     * label drops.
     */
    private boolean mobilePaymentWF() {
        return operatorId.equals("activWf")
                || operatorId.equals("kcellWf")
                || operatorId.equals("tele2Wf")
                || operatorId.equals("beelineWf");
    }

    /**
     * Only delegates. The click listeners and the nested adapter stay on the holder until the next
     * bind replaces them.
     */
    @Override
    public void unbindView(ViewHolder holder) {
        super.unbindView(holder);
    }

    //The viewHolder used for this item. This viewHolder is reused by the RecyclerView
    static public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_info)
        RelativeLayout rlInfo;
        @BindView(R.id.invoice_wallet_commission_layout)
        RelativeLayout walletCommissionLayout;
        @BindView(R.id.et_wallet_total_layout)
        RelativeLayout walletTotalLayout;
        @BindView(R.id.et_kazpost_total_layout)
        RelativeLayout kazpostTotalLayout;
        @BindView(R.id.text_desc)
        TextView textDesc;
        @BindView(R.id.text_operator)
        TextView textOperator;
        @BindView(R.id.text_date)
        TextView textDate;
        @BindView(R.id.ib_expand)
        ImageButton ibExpand;
        @BindView(R.id.expandable_layout)
        ExpandableLayout expandableLayout;
        @BindView(R.id.recycler_view)
        public RecyclerView recyclerView;
        @BindView(R.id.et_commission)
        EditText etCommission;
        @BindView(R.id.et_wallet_commission)
        EditText etWalletCommission;
        @BindView(R.id.et_total)
        public EditText etTotal;
        @BindView(R.id.et_wallet_total)
        public EditText etWalletTotal;
        @BindView(R.id.et_kazpost_total)
        public EditText etKazpostTotal;
        @BindView(R.id.tv_counter_link)
        TextView tvCounterLink;
        @BindView(R.id.fl_pay)
        public FrameLayout flPay;

        public ViewHolder(View view) {
            super(view);
            // Fills the annotated fields through Invoice$ViewHolder_ViewBinding. This must happen
            // before any field is used.
            ButterKnife.bind(this, view);
        }

        /**
         * Adds the detail totals, rounding after each addition rather than once at the end; every
         * detail total must be non-null. With doNotRound false, 10.2 then 5.1 gives 11 and then
         * 17, where rounding once would give 16. With doNotRound true, 10.004 gives 10.01, and
         * adding 2.5 gives 12.51.
         */
        private BigDecimal calcSum(Invoice invoice, boolean doNotRound) {
            BigDecimal sum = new BigDecimal(0);
            for (Detail detail : invoice.getDetails()) {
                LogDog.d("sum = " + sum + " + " + detail.getTotal() + " and doNotRound = " + doNotRound);
                if (doNotRound) {
                    // stripTrailingZeros can turn 100.00 into 1E+2. Passing the value through
                    // toPlainString into a new BigDecimal yields 100 with scale 0, so it prints
                    // plainly later.
                    sum = new BigDecimal(sum.add(detail.getTotal()).setScale(2, RoundingMode.UP).stripTrailingZeros().toPlainString());
                } else {
                    sum = sum.add(detail.getTotal()).setScale(0, RoundingMode.UP);
                }
                LogDog.d("sum = " + sum);
            }
            return sum;
        }

        /**
         * Writes total plus commission to etTotal and the bare total to the second total field,
         * and makes both read-only. For example, total 1500 with commission 50 shows 1550 and
         * 1500, while a null commission shows 1500 in both.
         */
        private void setTotalWithCom(Invoice invoice) {
            BigDecimal sum;
            if (invoice.getCommission() != null) {
                sum = invoice.total.add(invoice.getCommission());
            } else {
                sum = invoice.total;
            }
            LogDog.d("sum + com = " + sum);
            etTotal.setText(sum.toPlainString());
            etTotal.setEnabled(false);

            etKazpostTotal.setText(invoice.total.toPlainString());
            etKazpostTotal.setEnabled(false);
        }

        /**
         * Does the same as setTotalWithCom, then also stores a wallet total on the invoice. That
         * wallet total is total plus walletCommission, or 0 when walletCommission is null; for
         * example, total 1500 with wallet commission 30 gives 1530.
         */
        private void setWalletTotalWithCom(Invoice invoice) {
            BigDecimal sum;
            BigDecimal walletSum = new BigDecimal(0);
            if (invoice.getCommission() != null) {
                sum = invoice.total.add(invoice.getCommission());
            } else {
                sum = invoice.total;
            }
            LogDog.d("sum + com = " + sum);
            etTotal.setText(sum.toPlainString());
            etTotal.setEnabled(false);

            etKazpostTotal.setText(invoice.total.toPlainString());
            etKazpostTotal.setEnabled(false);
            if (invoice.getWalletCommission() != null) {
                walletSum = invoice.total.add(invoice.getWalletCommission());
            }
            invoice.setWalletTotal(walletSum);
            etWalletTotal.setText(walletSum.toPlainString());
            etWalletTotal.setEnabled(false);
        }
    }
}
