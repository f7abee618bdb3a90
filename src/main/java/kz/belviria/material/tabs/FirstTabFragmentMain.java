/*
 * Builds the first tab's menu from three parallel resource arrays and routes a tap on each row, by
 * its index, to a tab switch, a screen or a warning. Analytics get a screen view on every resume
 * and an event for the parcel search row. onCreate sets the shared tracker, onCreateView inflates
 * and binds the layout, and onViewCreated creates the models and adapter and stores the activity
 * that the click listener later uses. Rows can only be tapped after onViewCreated, so the activity
 * field is set by the time a click arrives.
 */
package kz.belviria.material.tabs;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kz.belviria.R;
import kz.belviria.features.courier.CourierActivity;
import kz.belviria.features.map.OfficeMapActivity;
import kz.belviria.features.print2card.Print2CardMaterialActivity;
import kz.belviria.features.print2card.detail.RendererRecyclerViewAdapter;
import kz.belviria.material.MainMenuActivity;
import kz.belviria.material.base.TabMaterialFragment;
import kz.belviria.material.base.first.FirstTabModel;
import kz.belviria.material.base.first.FirstTabViewRenderer;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

public class FirstTabFragmentMain extends TabMaterialFragment {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    private RendererRecyclerViewAdapter mRecyclerViewAdapter;

    /**
     * The arguments bundle is empty, so the fragment needs no input to be created.
     */
    public static FirstTabFragmentMain newInstance() {

        Bundle arguments = new Bundle();
        FirstTabFragmentMain fragment = new FirstTabFragmentMain();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application must be an AppContext. The tracker goes into a static field, so every
        // instance shares whichever tracker was assigned most recently.
        AppContext application = (AppContext) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_firts_tab_main, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        // A screen view hit with the same fixed name is sent each time the tab resumes, not only
        // the first time.
        super.onResume();
        LogDog.d("Setting screen name: Вкладка: Почтовые услуги");
        mTracker.setScreenName("Вкладка: Почтовые услуги");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
}

    private MainMenuActivity activity;
    public TypedArray firstIcons;
    String[] firstTitles, subTitles;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host must be MainMenuActivity, because the listener's first case calls
        // setTrackStatus on it.
        activity = (MainMenuActivity) getActivity();
        firstTitles = getActivity().getResources().getStringArray(R.array.firstTabItemsTitle);
        subTitles = getActivity().getResources().getStringArray(R.array.firstTabItemsSubTitle);
        firstIcons = getActivity().getResources().obtainTypedArray(R.array.firstTabItemsIcons);

        List<FirstTabModel> list = new ArrayList<>();
        LogDog.d("Message size: " +firstTitles.length);
        // The loop length comes from the titles array, so the subtitle and icon arrays need at
        // least as many entries. getResourceId returns -1 when an icon entry is not a resource.
        // With five titles the rows get positions 0 to 4, which match the switch cases below.
        for (int i = 0; i < firstTitles.length; i++) {

            FirstTabModel firstTabModel = new FirstTabModel(firstIcons.getResourceId(i, -1), firstTitles[i], subTitles[i], i);
            LogDog.d("Message: " +firstIcons.getResourceId(i, -1) + " " +firstTitles[i] + " " +subTitles[i]);
            list.add(firstTabModel);
        }
        // The TypedArray is released once all ids have been copied into the models. It is not read
        // again after this point.
        firstIcons.recycle();

        mRecyclerViewAdapter = new RendererRecyclerViewAdapter();
        // The renderer gets mListener, so each row tap calls onClicked with that row's model.
        mRecyclerViewAdapter.registerRenderer(new FirstTabViewRenderer(FirstTabModel.TYPE, getActivity(), mListener));
        recyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerViewAdapter.setItems(list);
        mRecyclerViewAdapter.notifyDataSetChanged();
    }

    private final FirstTabViewRenderer.Listener mListener = new FirstTabViewRenderer.Listener() {
        @Override
        public void onClicked(@NonNull final FirstTabModel model) {

            // The position is the row's index in the resource arrays, so reordering those arrays
            // changes which action a row runs. Any position above 4 does nothing.
            switch (model.getPosition()) {
                case 0:
                    // The flag is set on the activity before the bottom bar moves to tab 0, and
                    // then the action event is sent.
                    activity.setTrackStatus(true);
                    MainMenuActivity.mBottomBar.selectTabAtPosition(0);
                    LogDog.d("Setting action name: Действие: Почтовые услуги -> Найти посылку");
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Действие")
                            .setAction("Почтовые услуги -> Найти посылку")
                            .build());

                    break;
                case 1://print2card
                    // Other manufacturers always open the screen. Samsung devices open it only on
                    // API 23 or newer. For example, a Samsung phone on API 22 gets the warning
                    // dialog instead.
                    if (!Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("samsung")) {
                        startActivity(new Intent(getActivity(), Print2CardMaterialActivity.class));
                    }
                    else if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("samsung")) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            startActivity(new Intent(getActivity(), Print2CardMaterialActivity.class));
                        } else {
                            showNotSupportError();
                        }
                    }
                    break;
                case 2://courier
                    if (!Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("samsung")) {
                        startActivity(new Intent(getActivity(), CourierActivity.class));
                    }
                    else if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("samsung")) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            startActivity(new Intent(getActivity(), CourierActivity.class));
                        } else {
                            showNotSupportError();
                        }
                    }
                    break;
                case 3:
                    startActivity(new Intent(getActivity(), OfficeMapActivity.class));
                    break;
                case 4:
                        Intent intent = new Intent(getActivity(), OfficeMapActivity.class);
                        // The same map screen is opened with type set to 1, while case 3 opens it
                        // with no extra.
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Builds a warning dialog from string resources, which needs the fragment to be attached to an
     * activity.
     */
    public void showNotSupportError(){
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.action_disabled))
                .setContentText(getString(R.string.old_device))
                .setConfirmText(getString(R.string.ok))
                .show();
    }


    private static Tracker mTracker;

    @Override
    public void onStop(){
        // The inherited presenter is stopped before the fragment's own onStop runs.
        presenter.onStop();
        super.onStop();
    }
}
