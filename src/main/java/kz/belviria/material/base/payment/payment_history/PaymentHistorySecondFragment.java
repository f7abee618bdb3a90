/*
 * Lists card-to-cash transfers loaded by the presenter, with pull-to-refresh and a status reaction
 * when a row is tapped. onViewCreated sets up the adapter and requests the history. The presenter
 * answers through the PaymentHistoryView callbacks: setData adds rows, showLoading toggles the
 * preloader, and setResult or showError report outcomes. The history list is shared across loads,
 * so it is cleared before each request to keep rows from one load from mixing with the last.
 */
package kz.belviria.material.base.payment.payment_history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.payment.item.SubscriptionItem;
import kz.belviria.features.print2card.detail.RendererRecyclerViewAdapter;
import kz.belviria.material.base.payment.PaymentHistoryView;
import kz.belviria.material.base.payment.PaymentModel;
import kz.belviria.material.base.payment.payment_history.module.Card2CashHistory;
import kz.belviria.material.base.payment.payment_history.module.Card2CashViewRenderer;
import kz.belviria.utils.LogDog;

public class PaymentHistorySecondFragment extends PaymentHistoryFragment
    implements PaymentHistoryView {
  public static final String ARG_PAGE = "ARG_PAGE";
  private int mPage;
  @BindView(R.id.recycler) RecyclerView recyclerView;
  @BindView(R.id.list_item) NestedScrollView nestedScrollView;
  @BindView(R.id.empty_layout) RelativeLayout emptyLayout;
  private RendererRecyclerViewAdapter mRecyclerViewAdapter;
  private final List<Card2CashHistory> history = new ArrayList<>();
  @BindView(R.id.progress_bar) CrystalPreloader crystalPreloader;
  @BindView(R.id.swipe_refresh) SwipeRefreshLayout swipeRefreshLayout;
  /**
   * Each tap gets one reaction, and the first match wins. A refundable transfer asks the presenter
   * for its status by token. Otherwise an order status of "received" shows a success dialog, and
   * otherwise a nonzero refund amount shows a warning. A non-refundable transfer with a null order
   * status and a refund amount of 0 gets no reaction.
   */
  private final Card2CashViewRenderer.Listener mListener = new Card2CashViewRenderer.Listener() {

    @Override public void onClicked(@NonNull Card2CashHistory model) {
      if (model.getRefundable()) {
        presenter.getCard2CashStatus(model.getToken());
      } else if (model.getResult().getOrderStatus() != null && model.getResult()
          .getOrderStatus()
          .equals("received")) {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE).setTitleText(
            getString(R.string.payment_status_title))
            .setContentText(getString(R.string.payment_status_given))
            .setConfirmText(getString(R.string.ok))
            .show();
      } else if (model.getRefundAmount() != 0) {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(
            getString(R.string.payment_status_title))
            .setContentText(getString(R.string.payment_status_cancel))
            .setConfirmText(getString(R.string.ok))
            .show();
      }
    }
  };

  /**
   * Returns a new instance of this fragment for the given section
   * number.
   */
  public static PaymentHistorySecondFragment newInstance(int page) {
    Bundle args = new Bundle();
    args.putInt(ARG_PAGE, page);
    PaymentHistorySecondFragment fragment = new PaymentHistorySecondFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needs the arguments set by newInstance; without them getArguments returns null.
    mPage = getArguments().getInt(ARG_PAGE);
    LogDog.d("PaymentHistorySecondFragment: onCreate");
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_page_2, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mRecyclerViewAdapter = new RendererRecyclerViewAdapter();
    mRecyclerViewAdapter.registerRenderer(
        new Card2CashViewRenderer(Card2CashHistory.TYPE, getActivity(), mListener, ""));
    recyclerView.setAdapter(mRecyclerViewAdapter);

    // The list is cleared before the request so that a view recreated while the fragment lives
    // does not show earlier rows twice.
    history.clear();
    presenter.getCard2CashHistory();

      swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
          @Override public void onRefresh() {
              // The swipe spinner stops at once; progress for the reload is shown by the preloader
              // through showLoading.
              swipeRefreshLayout.setRefreshing(false);
              history.clear();
              presenter.getCard2CashHistory();
          }
      });
  }

  @Override public void onStop() {
    presenter.onStop();
    super.onStop();
  }

  @Override public void setData(List<Card2CashHistory> items) {
    // The presenter delivers the card-to-cash items, then the card-to-card ones; both are kept.
    // With neither the empty layout shows.
    history.addAll(items);
    mRecyclerViewAdapter.setItems(history);

    mRecyclerViewAdapter.notifyDataSetChanged();
    // Both branches set both visibilities, so a refresh that brings items back hides the empty
    // layout again.
    if (history.size() == 0) {
      emptyLayout.setVisibility(View.VISIBLE);
      nestedScrollView.setVisibility(View.GONE);
    } else {
      emptyLayout.setVisibility(View.GONE);
      nestedScrollView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * This and the other empty PaymentHistoryView callbacks below have no effect on this page.
   */
  @Override public void setPaymentData(List<kz.belviria.material.base.payment.PaymentModel> paymentList) {

  }

  @Override public void confirmSubscriptionDeleted(PaymentModel model, String successText) {

  }

  @Override public void setResult(String state, String text) {

    // The state and text are inserted into the status message resource and shown in a success
    // dialog.
    new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE).setTitleText(
        getString(R.string.payment_status_title))
        .setContentText(getString(R.string.payment_status_content, state, text))
        .setConfirmText(getString(R.string.ok))
        .show();
  }

  @Override public void setFio(String fio) {

  }

  @Override public void setSubscriptions(List<SubscriptionItem> items) {

  }

  /**
   * The preloader is gone rather than invisible when hidden, so it takes no space.
   */
  @Override public void showLoading(boolean bool) {
    if (bool) {
      crystalPreloader.setVisibility(View.VISIBLE);
    } else {
      crystalPreloader.setVisibility(View.GONE);
    }
  }

  @Override public void showError(String msg) {
    // The message is shown as an Alerter banner over the current activity.
    Alerter.create(getActivity()).setText(msg).setBackgroundColor(R.color.colorPrimary).setIcon(R.drawable.info).show();
  }
}
