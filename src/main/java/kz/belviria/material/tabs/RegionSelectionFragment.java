/*
 * Shows a list of regions handed in at creation, each row drawn by RegionRenderer. The list
 * travels in the fragment arguments under "regions", is read back in onCreateView and given to the
 * adapter in onViewCreated, which the fragment lifecycle runs afterwards.
 */
package kz.belviria.material.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import kz.belviria.R;
import kz.belviria.features.payment.pojo.Region;
import kz.belviria.features.payment.pojo.RegionRenderer;
import kz.belviria.features.print2card.detail.RendererRecyclerViewAdapter;
import kz.belviria.utils.AppContext;

public class RegionSelectionFragment extends Fragment {
    @BindView(R.id.tv_nav_counter)
    RecyclerView rvRegions;

    private static Tracker mTracker;
    private RendererRecyclerViewAdapter mRecyclerViewAdapterRegions;

    private ArrayList<Region> regionList;

    // Region clicks are ignored
    private  final RegionRenderer.Listener mListener = model -> {
    };

    /**
     * Keeping the list in the arguments Bundle lets it survive fragment recreation; ArrayList is
     * Serializable, so putSerializable accepts it.
     */
    public static RegionSelectionFragment newInstance(ArrayList<Region> list) {
        Bundle args = new Bundle();
        args.putSerializable("regions", list);
        RegionSelectionFragment fragment = new RegionSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static, so every instance shares the tracker; this is the only place it is set.
        mTracker = ((AppContext) getActivity().getApplication()).getDefaultTracker();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_code_enter, container, false);
        ButterKnife.bind(this, view);

        // Unchecked cast back to ArrayList<Region>; if the fragment was built without newInstance,
        // getArguments() is null and this throws.
        regionList = (ArrayList<Region>) getArguments().getSerializable("regions");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Recycler View Adapter Setup
        mRecyclerViewAdapterRegions = new RendererRecyclerViewAdapter();
        mRecyclerViewAdapterRegions.registerRenderer(new RegionRenderer(Region.TYPE, getActivity(), mListener));

        // Set the adapter
        rvRegions.setAdapter(mRecyclerViewAdapterRegions);
        // regionList was read in onCreateView, so it is already set when this runs.
        mRecyclerViewAdapterRegions.setItems(regionList);
        // Notify the adapter.
        mRecyclerViewAdapterRegions.notifyDataSetChanged();
    }
}
