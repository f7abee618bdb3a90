/*
 * Shows the transfer menu tab as a list of rows. Each row is built from the same index of three
 * parallel resource arrays: titles, icons and subtitles. The rows are PaymentTabModel objects
 * drawn by a RendererRecyclerViewAdapter. onCreate gets the analytics tracker, onCreateView
 * inflates the layout and binds recyclerView, and onViewCreated builds the rows and attaches the
 * adapter, so the list relies on that lifecycle order. Each onResume reports a screen view under a
 * fixed screen name.
 */
package kz.belviria.material.tabs;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.print2card.detail.RendererRecyclerViewAdapter;
import kz.belviria.material.MainMenuActivity;
import kz.belviria.material.base.TabMaterialFragment;
import kz.belviria.material.base.payment.PaymentTabModel;
import kz.belviria.material.base.payment.PaymentTabViewRenderer;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

public class TransferMenuTabFragment extends TabMaterialFragment
    {
    private MainMenuActivity activity;

    @BindView(R.id.ti_recipient_country)
    RecyclerView recyclerView;


    public TypedArray transferIcons;
    /**
     * Static, so every instance shares it and each onCreate reassigns it.
     */
    private static Tracker mTracker;
    private RendererRecyclerViewAdapter mRecyclerViewAdapter;

    /**
     * The arguments bundle holds no entries.
     */
    public static TransferMenuTabFragment newInstance() {

        Bundle args = new Bundle();

        TransferMenuTabFragment fragment = new TransferMenuTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onResume uses this tracker, so onCreate must run first; the application object is cast
        // to AppContext.
        mTracker = ((AppContext) getActivity().getApplication()).getDefaultTracker();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_payment_confirmation, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogDog.d("Setting screen name: Вкладка: Денежные переводы");
        mTracker.setScreenName("Вкладка: Денежные переводы");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = (MainMenuActivity) getActivity();

        String[] titleArray = getActivity().getResources().getStringArray(R.array.transfer_menu_titles);
        transferIcons = getActivity().getResources().obtainTypedArray(R.array.transfer_menu_icons);
        String[] subtitleArray = getActivity().getResources().getStringArray(R.array.transfer_menu_subtitles);
        List<PaymentTabModel> paymentModelsList = new ArrayList<>();

        // The loop is bounded by titleArray, so the subtitle and icon arrays need at least as many
        // entries; with 7 titles, indices 0 to 6 are read from all three.
        for (int i = 0; i < titleArray.length; i++) {
            // getResourceId yields -1 when the icon entry at that index is missing or is not a
            // resource.
            PaymentTabModel paymentTabModel = new PaymentTabModel(transferIcons.getResourceId(i, -1), titleArray[i], subtitleArray[i]);
            // The row id is the array index, so the third title gets id 2.
            paymentTabModel.setId(i);
            paymentModelsList.add(paymentTabModel);
        }
        // Recycled only after every icon ID is read; the TypedArray must not be touched after
        // this.
        transferIcons.recycle();

        mRecyclerViewAdapter = new RendererRecyclerViewAdapter();
        // Rows of PaymentTabModel.TYPE are drawn by this renderer, which passes taps to mListener.
        mRecyclerViewAdapter.registerRenderer(new PaymentTabViewRenderer(PaymentTabModel.TYPE, getActivity(), mListener));
        recyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerViewAdapter.setItems(paymentModelsList);
        mRecyclerViewAdapter.notifyDataSetChanged();

    }


    // Transfer categories currently have no action attached
    private final PaymentTabViewRenderer.Listener mListener = model -> {
        switch (model.getCategoryId()) {
            case "kazpost_self":
                break;
            case "kazpost":
                break;
            case "international":
                break;
            case "card2card":
                break;
            case "card2cash":
                break;
            case "conversion":
                break;
            case "card_order":
                break;
            default:
        }
    };

    @Override
    public void onStop() {
        // The presenter is stopped before the base class's onStop runs.
        presenter.onStop();

        super.onStop();
    }
}
