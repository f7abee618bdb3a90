/*
 * Shows the last step of the Print2Card flow: a progress bar while the presenter uploads, an error
 * panel on failure, and a payment screen once the upload succeeds. The presenter calls success
 * with an amount, which starts InvoiceActivityPrint2Card for a result. onActivityResult then
 * finishes the host activity on a success flag, pops one back-stack entry on a false flag, or
 * shows a not-paid error when no result data came back.
 */
package kz.belviria.features.print2card;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.mosby.mvp.MvpFragment;

import kz.belviria.R;
import kz.belviria.features.payment.invoice.InvoiceActivityPrint2Card;

public class P2CFinalFragment extends MvpFragment<P2CFinalView, P2CFinalPresenter> implements P2CFinalView {

    @BindView(R.id.fail)
    RelativeLayout fail;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.error)
    TextView error;

    private Print2CardActivity activity;

    /**
     * The arguments bundle is empty, so the fragment takes no input at creation.
     */
    public static P2CFinalFragment newInstance() {
        Bundle args = new Bundle();
        P2CFinalFragment fragment = new P2CFinalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public P2CFinalPresenter createPresenter() {
        return new P2CFinalPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_p2c_final, container, false);
        // Fills the @BindView fields, which stay null until this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host must be a Print2CardActivity; any other host throws ClassCastException here.
        activity = (Print2CardActivity) getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data intent is treated as not paid and shows the error panel.
        if (data != null) {
            // A missing success extra counts as false, so the back stack is popped instead of the
            // activity being finished.
            if (data.getBooleanExtra("success", false)) {
                progressBar.setVisibility(View.GONE);
                fail.setVisibility(View.GONE);
                getActivity().finish();
            } else getFragmentManager().popBackStack();
        } else showError(getActivity().getResources().getString(R.string.txt_not_paid));

    }

    @Override
    public void showLoading(boolean show) {
        if (show) progressBar.setVisibility(View.VISIBLE);
        else progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
        progressBar.setVisibility(View.GONE);
        fail.setVisibility(View.VISIBLE);
        error.setText(message);
    }

    @Override
    public void success(int amount) {

        Intent intent = new Intent(getActivity(), InvoiceActivityPrint2Card.class);
        intent.putExtra("amount", amount);
        intent.putExtra("invoice_title", getActivity().getResources().getString(R.string.txt_review));
        // Request code 1000 is not checked in onActivityResult, so any result delivered to this
        // fragment goes through the same branches.
        startActivityForResult(intent, 1000);


    }

}
