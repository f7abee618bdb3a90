/*
 * Shows the payment subscriptions in a pull-to-refresh list. Both onViewCreated and the swipe
 * gesture call loadData, which delegates to the presenter. The presenter reports back through
 * setData, showLoading and showError. Tapping a subscription opens InvoicesActivity for that item,
 * and onStop is forwarded so the presenter can react to the screen leaving view.
 */
package kz.belviria.features.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import com.tapadoo.alerter.Alerter;

import java.util.List;

import kz.belviria.R;
import kz.belviria.features.payment.invoice.InvoicesActivity;
import kz.belviria.features.payment.item.SubscriptionItem;
import kz.belviria.utils.LogDog;

public class PaymentFragment extends MvpFragment<PaymentView, PaymentPresenter>
        implements PaymentView {

    @BindView(R.id.root)
    FrameLayout root;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * The adapter is created once per fragment instance and survives view recreation; setData
     * replaces its whole contents rather than appending.
     */
    FastItemAdapter<IItem> adapter = new FastItemAdapter<>();

    public static PaymentFragment newInstance(){
        Bundle args = new Bundle();
        PaymentFragment fragment = new PaymentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public PaymentPresenter createPresenter() {
        // The presenter is built from the host activity, so this fragment must be attached when
        // Mosby creates it.
        return new PaymentPresenter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);

        ButterKnife.bind(this, view);
        LogDog.d("PaymentFragment: onCreateView");

        // The method reference makes a swipe rerun exactly the same load path as the initial load.
        swipeRefresh.setOnRefreshListener(this::loadData);
        adapter.withOnClickListener(new FastAdapter.OnClickListener<IItem>() {
            @Override
            public boolean onClick(View v, IAdapter<IItem> adapter, IItem item, int position) {
                // Only items of the subscription type are cast and handled; any other item returns
                // false, so the click is left unconsumed.
                if (item.getType() == R.id.item_payment_subscription){
                    Intent intent = new Intent(getActivity(), InvoicesActivity.class);
                    SubscriptionItem subscriptionItem = (SubscriptionItem) item;
                    // The id and title travel as extras under these keys, which the invoice screen
                    // must read under the same names.
                    intent.putExtra("invoice_id", subscriptionItem.getId());
                    intent.putExtra("invoice_title", subscriptionItem.getTitle());
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });

        recycler.setAdapter(adapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after the views are bound, so presenter callbacks that touch
        // swipeRefresh or the adapter find them ready.
        loadData();
    }

    @Override
    public void loadData() {
        presenter.loadData();
    }

    @Override
    public void setData(List<IItem> data) {
        adapter.set(data);
    }

    @Override
    public void showLoading(boolean active) {
        if (active){
            // Turning the spinner on is posted to the view's queue, so it takes effect after
            // layout even when called during view setup.
            swipeRefresh.post(() -> swipeRefresh.setRefreshing(true));
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void showError(String msg) {
        // Errors appear as an Alerter banner attached to the host activity rather than inside the
        // fragment's own layout.
        Alerter.create(getActivity())
                .setText(msg)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The presenter is told when the fragment stops, after the superclass has handled its own
        // stop.
        presenter.onStop();
    }
}
