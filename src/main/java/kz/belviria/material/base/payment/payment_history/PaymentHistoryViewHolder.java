/*
 * Holds one payment history row's image, text, subtext and root views, bound by ButterKnife when
 * the holder is built. It also keeps the item view's context so the renderer can pass it to
 * Picasso.
 */
package kz.belviria.material.base.payment.payment_history;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.belviria.R;

public class PaymentHistoryViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.item_image) ImageView imageItem;
  @BindView(R.id.item_text) TextView textItem;
  @BindView(R.id.item_subtext) TextView subTextItem;
  @BindView(R.id.root) RelativeLayout root;
  private Context context;

  public PaymentHistoryViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    context = itemView.getContext();
  }

  Context getContext() {
    return context;
  }



}
