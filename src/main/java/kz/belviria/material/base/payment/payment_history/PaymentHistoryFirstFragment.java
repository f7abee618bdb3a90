/*
 * Shows a list of past payments handed in at creation, and a tap on one opens an invoice screen.
 * newInstance stores the items both in a field and in the arguments bundle. onCreate reads the
 * bundle only when the field is empty, as after the system recreates the fragment. onViewCreated
 * then builds a renderer-based adapter, fills it, and switches to the empty layout when there are
 * no items.
 */
package kz.belviria.material.base.payment.payment_history;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import kz.belviria.R;
import kz.belviria.features.payment.invoice.InvoicesActivity;
import kz.belviria.features.print2card.detail.RendererRecyclerViewAdapter;
import kz.belviria.material.base.payment.PaymentModel;
import kz.belviria.material.base.third.ItemsSerializableArray;

public class PaymentHistoryFirstFragment extends PaymentHistoryFragment {
  public static final String ARG_PAGE = "ARG_PAGE";
  private static final String ARG_ITEMS = "ARG_ITEMS";

  private int mPage;
  @BindView(R.id.recycler) RecyclerView recyclerView;
  @BindView(R.id.empty_layout) RelativeLayout emptyLayout;
  @BindView(R.id.list_item) NestedScrollView nestedScrollView;
  private RendererRecyclerViewAdapter mRecyclerViewAdapter;
  /**
   * A tap starts the invoice screen with the payment's id and text as the extras "invoice_id" and
   * "invoice_title".
   */
  private final PaymentHistoryRenderer.Listener mListener = new PaymentHistoryRenderer.Listener() {

    @Override
    public void onClicked(@NonNull PaymentModel model) {
      Intent invoice = new Intent(getActivity(), InvoicesActivity.class);
      invoice.putExtra("invoice_id", model.getPaymentId());
      invoice.putExtra("invoice_title", model.getText());
      startActivity(invoice);
    }
  };
  private ItemsSerializableArray itemsSerializableArray;

  /**
   * Returns a new instance of this fragment for the given section
   * number.
   */
  public static PaymentHistoryFirstFragment newInstance(int page, ItemsSerializableArray itemsSerializableArray) {
    Bundle args = new Bundle();
    args.putInt(ARG_PAGE, page);
    args.putSerializable(ARG_ITEMS, itemsSerializableArray);
    PaymentHistoryFirstFragment fragment = new PaymentHistoryFirstFragment();
    fragment.setArguments(args);
    // Setting the field as well means onCreate can skip deserializing the bundle on first
    // creation.
    fragment.setItemsSerializableArray(itemsSerializableArray);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needs the arguments set by newInstance; without them getArguments returns null and this line
    // throws.
    mPage = getArguments().getInt(ARG_PAGE);
    if (itemsSerializableArray == null) {
      itemsSerializableArray = (ItemsSerializableArray) getArguments().getSerializable(ARG_ITEMS);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_page_1, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // установка данных в адаптер
    final String settlementName = "";
    List<kz.belviria.material.base.payment.PaymentModel> items = itemsSerializableArray.getItemList();

    mRecyclerViewAdapter = new RendererRecyclerViewAdapter();
    mRecyclerViewAdapter.registerRenderer(new PaymentHistoryRenderer(
        PaymentModel.TYPE,
        getActivity(),
        PaymentHistoryFirstFragment.this.mListener,
        settlementName));
    recyclerView.setAdapter(mRecyclerViewAdapter);
    mRecyclerViewAdapter.setItems(items);


    mRecyclerViewAdapter.notifyDataSetChanged();
    // Only the empty case changes visibility; with items, the visibilities from the inflated
    // layout stay as they are.
    if (items.size() == 0) {
      emptyLayout.setVisibility(View.VISIBLE);
      nestedScrollView.setVisibility(View.GONE);
    }

  }

  /**
   * Once this is set, onCreate leaves it and does not read the bundle.
   */
  public void setItemsSerializableArray(ItemsSerializableArray itemsSerializableArray){
    this.itemsSerializableArray = itemsSerializableArray;
  }


}
