/*
 * Fills one payment history row from a payment model: its text, a header with the date and the
 * amount in bold, an operator logo loaded by Picasso, and a click that reports the model to the
 * listener. createViewHolder inflates the row layout, and formatDateToString turns epoch
 * milliseconds into a day-level date string.
 */
package kz.belviria.material.base.payment.payment_history;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import kz.belviria.R;
import kz.belviria.features.print2card.detail.ViewRenderer;
import kz.belviria.material.base.payment.PaymentModel;
import kz.belviria.utils.LogDog;

public class PaymentHistoryRenderer extends ViewRenderer<PaymentModel, PaymentHistoryViewHolder> {
  private int type;
  private final Listener mListener;
  private String categoryId;

  public interface Listener{
    void onClicked(@NonNull PaymentModel model);
  }

  public PaymentHistoryRenderer(int type, Context context, @NonNull final Listener listener,
                       String categoryId) {
    super(type, context);
    mListener = listener;
    this.categoryId = categoryId;
  }

  @Override
  public void bindView(final PaymentModel model, PaymentHistoryViewHolder holder) {
    // Header is "date , amount тг", with the date in the device zone. For example, createDate 0 in a
    // GMT device zone and amount 500 give "01.01.1970 ,
    // 500 тг", and the bold span starts two characters after the comma, covering "500 тг". The
    // date pattern has no comma, so indexOf finds the separator.
    String textHeader = formatDateToString(model.getCreateDate(), null) + " , " + model.getAmount() +" тг";
    SpannableStringBuilder str = new SpannableStringBuilder(textHeader);
    str.setSpan(new StyleSpan(Typeface.BOLD), textHeader.indexOf(",") + 2, textHeader.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    holder.textItem.setText(model.getText());
    holder.subTextItem.setText(str);

    String icon = "";
    // The operator id must be non-null here. "salemMobile" has its own image name, and any other
    // id maps to logo_<id>.png; for example, id 42 gives logo_42.png.
    if(model.getOperatorId().equals("salemMobile")){
      icon = "https://assets-host.example/app/assets/images/salemMobile.png";
    } else{
      icon = "https://assets-host.example/app/assets/images/logo_" + model.getOperatorId() + ".png";
    }
    // icon image
    Picasso.with(holder.getContext()).load(icon).into(holder.imageItem);

    LogDog.d("Message payment: " + model.getCategoryId() + " " + model.getSubtext());

    // The listener is set on every bind because holders are reused, so a tap always reports the
    // model of the row it was bound to.
    holder.root.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mListener.onClicked(model);
      }
    });
  }

  @NonNull @Override public PaymentHistoryViewHolder createViewHolder(@Nullable ViewGroup parent) {
    return new PaymentHistoryViewHolder(inflate(R.layout.item_payment_history, parent));
  }

  /**
   * Formats the date as dd.MM.yyyy. A null or blank zone id uses the device zone; any other id
   * goes to TimeZone.getTimeZone, which falls back to GMT for an unknown id. date must be non-null
   * because it is unboxed.
   */
  private String formatDateToString(Long date, String utcTime) {
    Date mDate = new Date(date);
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    TimeZone timeZone;
    if(utcTime == null || "".equalsIgnoreCase(utcTime.trim())) {
      timeZone = Calendar.getInstance().getTimeZone();
    } else {
      timeZone = TimeZone.getTimeZone(utcTime);
    }
    dateFormat.setTimeZone(timeZone);
    return dateFormat.format(mDate);
  }

}
