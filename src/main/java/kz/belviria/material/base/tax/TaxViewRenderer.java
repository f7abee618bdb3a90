/*
 * Renders one tax invoice row. bindView parses the model's JSON for the total amount and start
 * date, runs calcCommission on each detail's amount and sums the results, then shows the total
 * with commission and the commission alone. Its click forwards the model to the Listener only when
 * the amount is at most two million; otherwise it shows a warning dialog. The date, amount and
 * bigAmount fields are shared by every row this renderer binds, and each bind overwrites them. A
 * JSON failure blanks the row through clearRow.
 */
package kz.belviria.material.base.tax;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.print2card.detail.ViewRenderer;
import kz.belviria.utils.LogDog;

import org.json.JSONException;
import org.json.JSONObject;

public class TaxViewRenderer extends ViewRenderer<TaxModel, TaxViewHolder> {

    private String date, amount;
    private BigDecimal bigAmount;
    private int type;
    private final Listener mListener;
    private static String[] kbk_status = {"104102", "104302", "104402", "105313", "105314", "105406", "201906",
            "104 102", "104 302", "104 402", "105 313", "105 314", "105 406", "201 906"};

    public interface Listener {
        void onClicked(@NonNull TaxModel data);
    }

    public TaxViewRenderer(int type, Context context, @NonNull Listener listener) {
        super(type, context);
        mListener = listener;
    }

    @Override
    public void bindView(TaxModel model, TaxViewHolder holder) {

        List<BigDecimal> com = new ArrayList<>();
        BigDecimal bDamount = new BigDecimal(0);

        LogDog.d("Message GMT internet: " + model.getCreateDate());

        try {
            // model contains json data
            JSONObject invoiceData = new JSONObject(model.getJsonData());
            amount = invoiceData.getString("totalAmount");
            // calculation commission
            List<TaxDetail> details = model.getDetails();
            // Each detail gets its own commission, so the 100 minimum applies per detail rather
            // than once per invoice.
            for (int i = 0; i < details.size(); i++) {
                TaxDetail detail = details.get(i);
                com.add(calcCommission(detail.getAmount()));
            }

            String oldstring = invoiceData.getString("ipStartDate");
            LogDog.d("Message oldstring: " + oldstring);
            // The input must carry milliseconds and a time-zone suffix, or a ParseException is
            // thrown and the row shows no date; otherwise only the day in dd.MM.yyyy.
            Date d = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz").parse(oldstring);
            date = new SimpleDateFormat("dd.MM.yyyy").format(d);
            LogDog.d("Message oldstring: " + d.toString() + " " + date);

        } catch (JSONException e) {
            e.printStackTrace();
            clearRow(holder);
            return;
        } catch (ParseException e) {
            e.printStackTrace();
            date = "";
        }

        // After a ParseException the date is empty, so the subtext starts with a single space
        // before the description.
        holder.item_subtext.setText(getContext().getString(R.string.tax_created, date + " " + model.getDescription()));

        for (int i = 0; i < com.size(); i++)
            bDamount = bDamount.add(com.get(i));

        // amount is the raw JSON string; a non-numeric value makes the BigDecimal constructor
        // throw NumberFormatException, which is not caught here.
        bigAmount = new BigDecimal(amount);
        bigAmount = bigAmount.add(bDamount);

        // The click below reads this row's amount, not the field the next row's bind overwrites.
        final String rowAmount = amount;

        // The model carries the summed commission before it can reach the listener, so onClicked
        // sees the same figure the row shows.
        model.setCommission(bDamount);

        // The value is rounded away from zero to two places before formatting, for example
        // 1234.561 becomes 1234.57. The format uses the default locale, so the decimal separator
        // can be a comma.
        String bamount = String.format("%.02f", round(bigAmount, 2, true));
        String bdamount = String.format("%.02f", round(bDamount, 2, true));

        LogDog.d("Message amount: " + amount);
        holder.item_text.setText(bamount + " тг");

        holder.item_commision.setText(getContext().getString(R.string.commision_text, bdamount));

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the invoice amount is tested, without commission: exactly 2000000 goes to
                // the listener, while 2000000.01 shows the warning.
                if (Double.parseDouble(rowAmount) <= (2000000)) {  // до двух миллионов
                    mListener.onClicked(model);
                } else
                    new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getContext().getString(R.string.warning))
                            .setContentText(getContext().getString(R.string.warning_tax_text))
                            .setConfirmText(getContext().getString(R.string.ok))
                            .show();
            }
        });
    }

    /**
     * Commission is 1% rounded up to whole tiyn, raised to 100 unless it is exactly zero. For
     * example, 5000 gives 50.00 and is raised to 100, 12345.67 gives 123.4567 and then 123.46, and
     * 0 stays 0.
     */
    protected BigDecimal calcCommission(BigDecimal amount) {
        BigDecimal bigCom = new BigDecimal(0);
        BigDecimal maxCommAmount = new BigDecimal(100);
        BigDecimal minComm = new BigDecimal(0);
        BigDecimal minus = new BigDecimal("0.01");

        BigDecimal percent = amount.multiply(minus).setScale(2, RoundingMode.UP).stripTrailingZeros();
        // stripTrailingZeros can leave a value such as 2E+2; rebuilding it from its plain string
        // gives 200 with scale 0.
        bigCom = new BigDecimal(percent.toPlainString());
        // комиссия не меньше 100 тг, если она не нулевая
        if (bigCom.doubleValue() < maxCommAmount.doubleValue() && (bigCom.doubleValue() != minComm.doubleValue()))
            bigCom = maxCommAmount;

        LogDog.d("Message com: " + amount + " " + bigCom);

        return bigCom;
    }

    /**
     * The holder can be reused for another row, so the texts and click listener are cleared rather
     * than left showing an earlier row.
     */
    private void clearRow(TaxViewHolder holder) {
        holder.item_subtext.setText("");
        holder.item_text.setText("");
        holder.item_commision.setText("");
        holder.root.setOnClickListener(null);
    }

    @NonNull
    @Override
    public TaxViewHolder createViewHolder(@Nullable final ViewGroup parent) {
        return new TaxViewHolder(inflate(R.layout.item_tax_payment, parent));
    }

    /**
     * value: The BigDecimal already described.
     * places: A scale parameter. A positive scale is the number of places after the decimal point. A negative scale is the
     * unscaled value multiplied by ten to the power of the negation of the scale.
     * roundUp: round up if true, otherwise round down.
     */
    public static BigDecimal round(BigDecimal value, int places, boolean roundUp) {
        BigDecimal bd = value;
        // ROUND_UP rounds away from zero (-1.231 becomes -1.24), and ROUND_DOWN truncates toward
        // zero.
        int mode = (roundUp) ? BigDecimal.ROUND_UP : BigDecimal.ROUND_DOWN;
        bd = bd.setScale(places, mode);
        return bd;
    }
}
