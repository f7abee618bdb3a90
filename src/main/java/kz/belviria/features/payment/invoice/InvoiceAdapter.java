/*
 * Shows one row per invoice Detail with an editable amount, and sets each row's label, rounding
 * and editability by operator id. A TextWatcher owned by each row writes the typed amount into
 * that row's Detail and calls callCommissionService. That method sums the totals of all rows,
 * requests a commission from PaymentManager, and then stores the server's commission or a local
 * one from calcCommission. It writes the result into the row's Detail and into the adapter-wide
 * commission fields, then calls OnSumCalculator.onCalcSum. The Detail list is shared state:
 * binding, watchers and network callbacks all change it in place by position.
 */
package kz.belviria.features.payment.invoice;

import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.regex.Pattern;

import kz.belviria.R;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.invoice.pojo.CommissionData;
import kz.belviria.features.payment.invoice.pojo.Detail;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;
import kz.belviria.utils.Operators;

import lombok.Data;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Data
public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.ViewHolder> {


    /**
     * Read and changed in place by position, both from the watchers and from the commission
     * callbacks.
     */
    private List<Detail> data;
    private String operatorId;
    private String jsonData;
    private OnSumCalculator onSumCalculator;
    /**
     * Recomputed on each commission request as the sum of every row's total; null until the first
     * request.
     */
    private BigDecimal totalSum;
    /**
     * Holds the last commission stored for any row, overwritten on each answer, not one value per
     * row.
     */
    private BigDecimal commission = new BigDecimal(0);
    private BigDecimal walletCommission = new BigDecimal(0);

    public InvoiceAdapter(List<Detail> data, String operatorId, OnSumCalculator onSumCalculator) {
        this.data = data;
        this.operatorId = operatorId;
        this.onSumCalculator = onSumCalculator;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice_detail, parent, false);
        // Each holder gets its own watcher; binding only retargets it to a new position and
        // holder.
        return new ViewHolder(view, new MyCustomEditTextListener());
    }

    /**
     * Lets a subclass refuse equality with a plain InvoiceAdapter; equals checks it on the other
     * object.
     */
    protected boolean canEqual(Object other) {
        return other instanceof InvoiceAdapter;
    }

    /**
     * Equal only if super.equals agrees and all seven fields match, with two nulls counting as
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof InvoiceAdapter)) return false;
        final InvoiceAdapter other = (InvoiceAdapter) o;
        if (!other.canEqual((Object) this)) return false;
        if (!super.equals(o)) return false;
        final Object this$data = this.getData();
        final Object other$data = other.getData();
        if (this$data == null ? other$data != null : !this$data.equals(other$data)) return false;
        final Object this$operatorId = this.getOperatorId();
        final Object other$operatorId = other.getOperatorId();
        if (this$operatorId == null ? other$operatorId != null : !this$operatorId.equals(other$operatorId))
            return false;
        final Object this$jsonData = this.getJsonData();
        final Object other$jsonData = other.getJsonData();
        if (this$jsonData == null ? other$jsonData != null : !this$jsonData.equals(other$jsonData)) return false;
        final Object this$onSumCalculator = this.getOnSumCalculator();
        final Object other$onSumCalculator = other.getOnSumCalculator();
        if (this$onSumCalculator == null ? other$onSumCalculator != null : !this$onSumCalculator.equals(other$onSumCalculator))
            return false;
        final Object this$totalSum = this.getTotalSum();
        final Object other$totalSum = other.getTotalSum();
        if (this$totalSum == null ? other$totalSum != null : !this$totalSum.equals(other$totalSum)) return false;
        final Object this$commission = this.getCommission();
        final Object other$commission = other.getCommission();
        if (this$commission == null ? other$commission != null : !this$commission.equals(other$commission))
            return false;
        final Object this$walletCommission = this.getWalletCommission();
        final Object other$walletCommission = other.getWalletCommission();
        if (this$walletCommission == null ? other$walletCommission != null : !this$walletCommission.equals(other$walletCommission))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same seven fields as equals, using 59 as the multiplier and 43 for a null
        // field, so equal adapters hash alike.
        final int PRIME = 59;
        int result = super.hashCode();
        final Object $data = this.getData();
        result = result * PRIME + ($data == null ? 43 : $data.hashCode());
        final Object $operatorId = this.getOperatorId();
        result = result * PRIME + ($operatorId == null ? 43 : $operatorId.hashCode());
        final Object $jsonData = this.getJsonData();
        result = result * PRIME + ($jsonData == null ? 43 : $jsonData.hashCode());
        final Object $onSumCalculator = this.getOnSumCalculator();
        result = result * PRIME + ($onSumCalculator == null ? 43 : $onSumCalculator.hashCode());
        final Object $totalSum = this.getTotalSum();
        result = result * PRIME + ($totalSum == null ? 43 : $totalSum.hashCode());
        final Object $commission = this.getCommission();
        result = result * PRIME + ($commission == null ? 43 : $commission.hashCode());
        final Object $walletCommission = this.getWalletCommission();
        result = result * PRIME + ($walletCommission == null ? 43 : $walletCommission.hashCode());
        return result;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {


        // The watcher stores the adapter position and uses it to index data on every keystroke.
        holder.myCustomEditTextListener.updatePosition(holder.getAdapterPosition());
        holder.myCustomEditTextListener.setSize(data.size());
        // Holders are recycled, so the debt row is hidden on each bind; only the mangystau case
        // shows it again.
        holder.rlMaekDebt.setVisibility(View.GONE);

        holder.myCustomEditTextListener.setEditText(holder);
        String total;

        // Listed operators keep up to two decimals rounded up, so 12.341 becomes "12.35" and 12.50
        // becomes "12.5". Others round up to whole units, so 12.01 becomes "13".
        if (operatorIdIsRoundingInvalid()) {
            total = data.get(position).getTotal().setScale(2, RoundingMode.UP).stripTrailingZeros().toPlainString();
        } else {
            total = data.get(position).getTotal().setScale(0, RoundingMode.UP).toPlainString();
        }
        LogDog.d("amount = " + total);
        LogDog.d("total = " + data.get(position).getTotal());

        // For non-communal operators a zero total clears etTotal and textViewOld without running
        // the watcher.
        if (total.equals("0")) {
            // Here the watcher stays attached: clearing the field sets the row's totals to zero,
            // and afterTextChanged then refills it with "0".
            if (Operators.checkCommunalPayment(operatorId)) {
                holder.etTotal.setText("");
                holder.textViewOld.setText("");
            } else {
                holder.etTotal.removeTextChangedListener(holder.myCustomEditTextListener);
                holder.etTotal.setText("");
                holder.etTotal.addTextChangedListener(holder.myCustomEditTextListener);
                holder.textViewOld.setText("");
            }
        } else {
            // The watcher runs on this setText, so binding a row with a nonzero amount stores that
            // amount and starts a commission request.
            holder.etTotal.setText(total);
            if (!operatorId.equals("onai")) {
                holder.textViewOld.setText("Начислено: " + total);
            }
        }
        // setText leaves the cursor at the start; this moves it after the last character.
        int lastIndex = holder.etTotal.getText().length();
        holder.etTotal.setSelection(lastIndex);

        holder.etTotal.setHint("0");
        holder.textDesc.setText(data.get(position).getDescription());

        switch (operatorId) {
            case "epdAktobe":
            case "epdUralsk":

                try {
                    JSONObject jsonData = new JSONObject(data.get(position).getJsonData());
                    // getString throws JSONException when "kbk" is absent, which is caught below;
                    // the literal text "null" is also skipped, and the description is then left
                    // unprefixed.
                    if (jsonData.getString("kbk") != null && !jsonData.getString("kbk").isEmpty() && !jsonData.getString("kbk").equals("null"))
                        holder.textDesc.setText(new StringBuilder().append(jsonData.getString("kbk")).append(" - ").append(data.get(position).getDescription()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "activWf":
            case "kcellWf":
            case "activ":
            case "kcell":
                // Appends the minimum amount in red after the description; the value 200 matches
                // the minSum that callCommissionService applies to the same operators.
                holder.textDesc.setText(Html.fromHtml(holder.textDesc.getText() + "<br><font color=\"#f44336\">" +
                        AppContext.getAppContext().getResources().getString(R.string.min_sum_200) + "</font>"));
                break;
            case "tele2":
            case "beeline":
            case "tele2Wf":
            case "beelineWf":
                // Same HTML note with the 100 minimum that callCommissionService applies to these
                // operators.
                holder.textDesc.setText(Html.fromHtml(holder.textDesc.getText() + "<br><font color=\"#f44336\">" +
                        AppContext.getAppContext().getResources().getString(R.string.min_sum_100) + "</font>"));
                break;
            case "merchant":
                // Locks the amount only for the print2card row and unlocks it otherwise, because a
                // recycled holder may still carry the locked state.
                if (data.get(position).getDescription().equals("print2card")) {
                    holder.etTotal.setFocusable(false);
                    holder.etTotal.setFocusableInTouchMode(false);
                    holder.etTotal.setClickable(false);
                    holder.etTotal.setLongClickable(false);
                    holder.etTotal.setCursorVisible(false);
                } else {
                    holder.etTotal.setFocusable(true);
                    holder.etTotal.setFocusableInTouchMode(true);
                    holder.etTotal.setClickable(true);
                    holder.etTotal.setLongClickable(true);
                    holder.etTotal.setCursorVisible(true);
                }
                break;
            case "pddVehicleWf":
            case "pddVehicle":
                // Vehicle fine amounts are shown but cannot be edited.
                holder.etTotal.setFocusable(false);
                holder.etTotal.setFocusableInTouchMode(false);
                holder.etTotal.setClickable(false);
                holder.etTotal.setLongClickable(false);
                holder.etTotal.setCursorVisible(false);
                break;
            case "onai":
                // The invoice amount moves to the card balance field and etTotal becomes the
                // amount to pay.
                holder.rlCardBalance.setVisibility(View.VISIBLE);
                holder.textCardBalance.setText(data.get(position).getDescription());
                holder.etCardBalance.setText(total);
                // The watcher is attached, so this zeroes the row's Detail total, and
                // afterTextChanged refills the field with "0".
                holder.etTotal.setText("");
                holder.textDesc.setText(AppContext.getAppContext().getResources().getString(R.string.payment_sum));
                break;
            case "mangystau":
                // Shows the debt amount in its own row, while etTotal keeps the same amount for
                // editing.
                holder.rlMaekDebt.setVisibility(View.VISIBLE);
                holder.textMaekDebt.setText(data.get(position).getDescription());
                holder.etMaekDebt.setText(total);
                holder.textDesc.setText(AppContext.getAppContext().getResources().getString(R.string.payment_sum));

                break;
        }

    }


    /**
     * Picks the operators whose amounts keep two decimals in onBindViewHolder instead of being
     * rounded up to whole units.
     */
    private boolean operatorIdIsRoundingInvalid() {
        return operatorId.equals("pddIin")
                || operatorId.equals("pddIinWf")
                || operatorId.equals("pddVehicle")
                || operatorId.equals("pddVehicleWf")
                || operatorId.equals("taxFine")
                || operatorId.equals("alseko")
                || operatorId.equals("astanaErcWf")
                || operatorId.equals("epdAktobe")
                || operatorId.equals("epdUralsk");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Uses the given list itself, with no copy, and redraws every row.
     */
    public void set(List<Detail> list) {
        this.data = list;
        notifyDataSetChanged();
    }

    public List<Detail> get() {
        return this.data;
    }


    /**
     * The minimum is 200 for activ and kcell, 100 for tele2 and beeline, and 0 for every other
     * operator. An amount below the minimum zeroes the row without a request.
     */
    public void callCommissionService(String operatorId, String total, final int position) {

        Double minSum = 0.0;

        switch (operatorId) {
            case "activ":
            case "kcell":
            case "activWf":
            case "kcellWf":
                minSum = 200.0;
                break;
            case "tele2":
            case "tele2Wf":
            case "beeline":
            case "beelineWf":
                minSum = 100.0;
                break;
        }
        // The request carries the sum of all rows, while any local fallback uses only this row's
        // amount. For rows of 300 and 150, "450" is sent.
        totalSum = new BigDecimal(0);
        try {
            // If total cannot be parsed, the catch below only logs it; totalSum has already been
            // reset to zero by then.
            if (Double.valueOf(total) >= minSum) {
                for (Detail item : data) {
                    totalSum = totalSum.add(item.getTotal());
                }
                final String finalOperatorId = operatorId;

                PaymentManager.getCommission(operatorId, totalSum.toPlainString()).enqueue(new Callback<CommissionData>() {
                    @Override
                    public void onResponse(Call<CommissionData> call, Response<CommissionData> response) {
                        // A later amount typed into this row supersedes this answer.
                        if (data.get(position).getTotal().compareTo(new BigDecimal(total)) != 0) {
                            return;
                        }
                        // Computed up front so the non-OK and non-200 branches below can share it.
                        BigDecimal commissionMined = calcCommission(finalOperatorId, new BigDecimal(total));
                        if (response.code() == 200) {
                            // A 200 reply with no body changes nothing and does not notify
                            // onCalcSum.
                            if (response.body() != null) {
                                if (response.body().getResponse().getStatus().equals("OK")) {
                                    // The row keeps commissions rounded up to whole units, while
                                    // the adapter fields keep the server's exact values. With a
                                    // wallet commission of 12.5 on 500, the row stores 13 and a
                                    // wallet total of 512.5.
                                    data.get(position).setCommission(response.body().getCommission().setScale(0, RoundingMode.UP));
                                    data.get(position).setWalletCommission(response.body().getWalletCommission().setScale(0, RoundingMode.UP));
                                    setCommission(response.body().getCommission());
                                    setWalletCommission(response.body().getWalletCommission());
                                    data.get(position).setTotal(new BigDecimal(total));
                                    data.get(position).setWalletTotal(new BigDecimal(total).add(response.body().getWalletCommission()));
                                    onSumCalculator.onCalcSum();
                                } else {
                                    // The local commission is used and the wallet total equals the
                                    // amount; the row's wallet commission is left as it was.
                                    data.get(position).setCommission(commissionMined);
                                    setCommission(commissionMined);
                                    data.get(position).setTotal(new BigDecimal(total));
                                    data.get(position).setWalletTotal(new BigDecimal(total));
                                    onSumCalculator.onCalcSum();
                                }
                            }
                        } else {
                            // For a non-200 reply, the row's wallet total and wallet commission
                            // keep their previous values.
                            data.get(position).setCommission(commissionMined);
                            setCommission(commissionMined);
                            data.get(position).setTotal(new BigDecimal(total));
                            onSumCalculator.onCalcSum();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommissionData> call, Throwable t) {
                        // A later amount typed into this row supersedes this answer.
                        if (data.get(position).getTotal().compareTo(new BigDecimal(total)) != 0) {
                            return;
                        }
                        // Retry the same request on timeout, otherwise fall back to the local calculation
                        if (t instanceof SocketTimeoutException) {
                            // A Retrofit Call runs only once, so a clone is sent with the same
                            // callback. This repeats for as long as timeouts continue, and the
                            // staleness check above runs again on each answer.
                            call.clone().enqueue(this);
                        } else {
                            BigDecimal commissionMined = calcCommission(finalOperatorId, new BigDecimal(total));
                            data.get(position).setCommission(commissionMined);
                            setCommission(commissionMined);
                            data.get(position).setTotal(new BigDecimal(total));
                            onSumCalculator.onCalcSum();
                        }
                    }
                });
            } else {
                // For example, 150 for kcell is below 200, so the row's Detail holds zero even
                // though the field still shows 150.
                data.get(position).setCommission(new BigDecimal(0));
                data.get(position).setWalletCommission(new BigDecimal(0));
                data.get(position).setTotal(new BigDecimal(0));
                data.get(position).setWalletTotal(new BigDecimal(0));
                onSumCalculator.onCalcSum();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds one row's position and holder; both are reassigned on each bind, because the watcher
     * lives as long as the holder.
     */
    private class MyCustomEditTextListener implements TextWatcher {
        private int position;
        private int size;
        private ViewHolder holder;
        String regex = "\\d+";
        /**
         * Accepts only digits and dots. "-5" and "1,5" zero the row, while "1.2.3" passes here but
         * fails in BigDecimal and is caught.
         */
        Pattern pattern = Pattern.compile("^[0-9.]+$");

        void updatePosition(int position) {
            this.position = position;
        }

        void setEditText(ViewHolder holder) {
            this.holder = holder;
        }

        void setSize(int size) {
            this.size = size;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each keystroke sends its own request: typing "250" sends "2", "25" and "250". The
            // callbacks drop the older answers because the stored total no longer matches.
            if (s.length() != 0 && pattern.matcher(s).find()) {
                try {
                    data.get(position).setTotal(new BigDecimal(s.toString()));
                    callCommissionService(operatorId, String.valueOf(s), position);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                LogDog.d("onTextChanged: DOES NOT match regex");
                data.get(position).setTotal(new BigDecimal(0));
                data.get(position).setWalletTotal(new BigDecimal(0));
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An emptied field is refilled with "0", which runs onTextChanged again with that
            // value.
            if (s.length() == 0) {
                holder.etTotal.setText("0");
                // setText moves the cursor to the start, so it is put back at the end.
                holder.etTotal.setSelection(holder.etTotal.length());
            } else if (isPositiveAmount(s)) {
                // Drop a leading zero from a positive amount
                if (s.length() > 0 && s.charAt(0) == '0') {
                    // For example, "05" becomes "5"; "0" and "00" are not positive and stay as
                    // typed.
                    holder.etTotal.setText(holder.etTotal.getText().subSequence(1, holder.etTotal.length()));
                    holder.etTotal.setSelection(holder.etTotal.length());
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Returns false for text BigDecimal cannot parse, so such text is left alone.
         */
        private boolean isPositiveAmount(Editable s) {
            try {
                return new BigDecimal(s.toString()).compareTo(new BigDecimal(0)) > 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }

    /**
     * Holds one row's views and the watcher that stays attached to etTotal for the holder's whole
     * life.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_desc)
        TextView textDesc;
        @BindView(R.id.textViewOld)
        TextView textViewOld;
        @BindView(R.id.et_total)
        EditText etTotal;
        @BindView(R.id.rl_maek_debt)
        RelativeLayout rlMaekDebt;
        @BindView(R.id.text_maek_debt)
        TextView textMaekDebt;
        @BindView(R.id.et_maek_debt)
        EditText etMaekDebt;
        @BindView(R.id.rl_card_balance)
        RelativeLayout rlCardBalance;
        @BindView(R.id.text_card_balance)
        TextView textCardBalance;
        @BindView(R.id.et_card_balance)
        EditText etCardBalance;

        MyCustomEditTextListener myCustomEditTextListener;

        public ViewHolder(View itemView, MyCustomEditTextListener customEditTextListener) {
            super(itemView);
            // Fills the @BindView fields through InvoiceAdapter$ViewHolder_ViewBinding, so they
            // are set before the listener is attached.
            ButterKnife.bind(this, itemView);
            myCustomEditTextListener = customEditTextListener;
            etTotal.addTextChangedListener(myCustomEditTextListener);
            // Limits etTotal to 10 characters, so "1234567890" is the longest amount that can be
            // typed.
            etTotal.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }
    }

    /**
     * Local commission table used when the server cannot answer; returns null for a null operator
     * and for any operator not listed.
     */
    private BigDecimal calcCommission(String operatorId, BigDecimal total) {
        if (operatorId != null) {
            LogDog.d("Message commission: " + operatorId);
            BigDecimal commission = null;
            switch (operatorId) {
                case "onai":
                    return new BigDecimal(0);
                case "activWf":
                case "kcellWf":
                case "activ":
                case "kcell":
                    // intValue drops the fraction first, so 250.9 is treated as 250. Amounts 700
                    // and above give 70, and amounts under 200 give 0.
                    int totalInteger = total.intValue();
                    if (totalInteger >= 200 && totalInteger <= 700) {
                        // 10 percent, computed in decimal. For example, 333 gives exactly 33.3.
                        commission = new BigDecimal(totalInteger).multiply(new BigDecimal("0.1"));
                    } else {
                        commission = totalInteger > 700 ? new BigDecimal(70) : new BigDecimal(0);
                    }
                    break;
                case "tele2":
                case "beeline":
                case "tele2Wf":
                case "beelineWf":
                    commission = new BigDecimal(50);
                    break;
                case "omegaWf":
                case "erc":
                case "omega":
                case "rckuTaraz":
                case "rckuZapad":
                case "rckuAktau":
                case "rckuAtyrau":
                case "rckuKostanai":
                case "rckuTarazWf":
                case "rckuZapadWf":
                case "rckuAktauWf":
                case "rckuAtyrauWf":
                case "rckuKostanaiWf":
                case "rckuUralskWf":
                case "karagandaErc":
                case "alseko":
                case "astanaErcWf":
                    commission = new BigDecimal(100);
                    break;
                case "pddIinWf":
                case "pddIin":
                case "pddVehicleWf":
                case "pddVehicle":
                    commission = new BigDecimal(0);
                    // Up to 10000 the fee is a flat 100. Above that it is 1 percent rounded up to
                    // two decimals: 12345.67 gives 123.46, and 15000 gives 150.
                    if (total.doubleValue() <= 10000) {
                        commission = new BigDecimal("100");
                    } else {
                        commission = new BigDecimal(total.multiply(
                                new BigDecimal("0.01"))
                                .setScale(2, RoundingMode.UP)
                                .stripTrailingZeros()
                                .toPlainString());
                    }
                    break;
                case "epdAktobe":
                case "epdUralsk":
                    commission = new BigDecimal(0);
                    break;
                case "mangystau":
                    commission = new BigDecimal(0);
                    break;
            }
            return commission;
        } else {
            return null;
        }
    }

    /**
     * Called after callCommissionService has updated a row, either at once or from the network
     * callbacks.
     */
    public interface OnSumCalculator {
        void onCalcSum();
    }

}
