/*
 * Holds one payment row's image, text, subtext and root views, bound by ButterKnife in the
 * constructor, and keeps the Context taken from the row view so package code can reach it through
 * getContext.
 */
package kz.belviria.material.base.payment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.belviria.R;

public class PaymentViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.item_image)
  ImageView imageItem;
  @BindView(R.id.item_text)
  TextView textItem;
  @BindView(R.id.item_subtext)
  TextView subTextItem;
  @BindView(R.id.root)
  RelativeLayout root;

  Context context;

  public PaymentViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    // Read once from itemView, so getContext returns the Context the row view was created with.
    context = itemView.getContext();
  }

  Context getContext() {
    return context;
  }

}
