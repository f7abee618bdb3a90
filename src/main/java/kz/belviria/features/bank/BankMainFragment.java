/*
 * Starts the postcard step and shows two lists: sent history, which the presenter pushes through
 * addData, and drafts read from local Realm records of type Back. Pressing next asks for
 * permissions and opens a bottom image picker. The chosen image goes to UCrop, and a successful
 * crop stores its output in the inherited uri field. Choosing or deleting a draft updates
 * inherited state (draft_key, step_draft, step_2, back_draft) that the host flow shares. A Realm
 * instance is opened with each view and closed when the view is destroyed. Several view and
 * stepper callbacks have empty bodies.
 */
package kz.belviria.features.bank;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.stepstone.stepper.BlockingStep;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;
import com.tapadoo.alerter.Alerter;
import com.yalantis.ucrop.UCrop;

import gun0912.tedbottompicker.TedBottomPicker;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.print2card.P2CSenderPresenter;
import kz.belviria.features.print2card.Print2CardAudio;
import kz.belviria.features.print2card.Print2CardMaterialActivity;
import kz.belviria.features.print2card.Print2CardMaterialFragment;
import kz.belviria.features.print2card.detail.BaseItemModel;
import kz.belviria.features.print2card.detail.HistoryModel;
import kz.belviria.features.print2card.detail.HistoryViewRenderer;
import kz.belviria.features.print2card.detail.ItemModel;
import kz.belviria.features.print2card.detail.Print2CardItems;
import kz.belviria.features.print2card.detail.RendererRecyclerViewAdapter;
import kz.belviria.features.print2card.pojo.Back;
import kz.belviria.features.tracking.details.TrackDetailsActivity;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

public class BankMainFragment extends Print2CardMaterialFragment implements BankMainView, BlockingStep {

    /**
     * Opened in onCreateView and closed in onDestroyView. refreshDraft and draft deletion rely on
     * it being open.
     */
    private Realm realmController;
    /**
     * Static and shared by every instance. It is set in onCreate before onResume reads it.
     */
    private static Tracker mTracker;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.recycler_draft)
    RecyclerView recycler_draft;
    @BindView(R.id.progress_bar)
    CrystalPreloader progressBar;
    @BindView(R.id.text_no_history)
    TextView tvNoHistory;
    @BindView(R.id.introduction)
    RelativeLayout relativeLayout;

    /**
     * The first adapter shows history and reports clicks to mListener. The second shows drafts and
     * reports to kListener. Both use the same header renderer and item renderer type 1.
     */
    private RendererRecyclerViewAdapter mRecyclerViewAdapter, mRecyclerViewAdapterDraft;
    /**
     * Holds the header row plus the full history. The adapter may show only the first sublist rows
     * of it.
     */
    private List<ItemModel> all_items = new ArrayList<>();
    /**
     * Rebuilt from Realm on every refreshDraft call.
     */
    private List<ItemModel> all_items_draft = new ArrayList<>();
    /**
     * Number of rows shown while the history is collapsed, counting the header. After a short list
     * it shrinks to that list's size until the next load.
     */
    private int sublist = 6;

    private Print2CardMaterialActivity activity;

    @Override
    public P2CSenderPresenter createPresenter() {
        return new P2CSenderPresenter();
    }

    /**
     * The arguments bundle is empty, so the fragment reads nothing from its arguments.
     */
    public static BankMainFragment newInstance() {
        Bundle args = new Bundle();
        BankMainFragment fragment = new BankMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get tracker.
        mTracker = ((AppContext) getActivity().getApplication()).getDefaultTracker();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bank_main, container, false);

        // This must be opened before refreshDraft below, which queries it.
        realmController = Realm.getDefaultInstance();

        ButterKnife.bind(this, view);
        // With open set to false, a grant opens no picker, so this call only asks for the
        // permissions early.
        checkPermission(false);

        mRecyclerViewAdapter = new RendererRecyclerViewAdapter();
        mRecyclerViewAdapter.registerRenderer(new HistoryViewRenderer(HistoryModel.TYPE, getActivity(), mListener));
        mRecyclerViewAdapter.registerRenderer(new Print2CardItems(1, getActivity(), mListener));
        recycler.setAdapter(mRecyclerViewAdapter);

        mRecyclerViewAdapterDraft = new RendererRecyclerViewAdapter();
        mRecyclerViewAdapterDraft.registerRenderer(new HistoryViewRenderer(HistoryModel.TYPE, getActivity(), kListener));
        mRecyclerViewAdapterDraft.registerRenderer(new Print2CardItems(1, getActivity(), kListener));
        recycler_draft.setAdapter(mRecyclerViewAdapterDraft);

        // Cached before refreshDraft, which reads string resources through it.
        activity = (Print2CardMaterialActivity)getActivity();
        refreshDraft();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set screen name.
        LogDog.d("Setting screen name: " + "Отправить открытку: " + "Начальный");
        mTracker.setScreenName("Отправить открытку: " + "Начальный");

        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @OnClick(R.id.info)
    void info() {
        new MaterialDialog.Builder(getActivity())
                .customView(R.layout.condition_view, true)
                .positiveText(R.string.ok)
                .show();
    }

    @OnClick(R.id.next_fragment)
    void next() {
        // Clears the inherited step_2 flag before the picker flow starts. The picker opens only
        // after the permissions are granted.
        step_2 = false;
        checkPermission(true);
    }

    @OnClick(R.id.audio_fragment)
    void audioPlay() {
        startActivity(new Intent(getActivity(), Print2CardAudio.class));

    }

    /**
     * Requests storage, camera and microphone together. The listener acts only on a grant, and
     * only when open is true. Denial is left to the library's denied message, because the denied
     * callback does nothing.
     */
    private void checkPermission(final boolean open) {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                if (open) {
                    new TedBottomPicker.Builder(getActivity())
                            .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {

                                @Override
                                public void onImageSelected(Uri uri) {
                                    startCropActivity(uri);
                                }
                            })
                            .setTitle(R.string.choose_image)
                            .setPreviewMaxCount(200)
                            .create()
                            .show(getActivity().getSupportFragmentManager());
                }
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

            }
        };


        new TedPermission(getActivity())
                .setPermissionListener(permissionlistener)
                .setPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .check();
    }

    /**
     * The crop is always written to the same cache file, destination.jpg, so each crop overwrites
     * the last one. Starting from this fragment routes the result to this fragment's
     * onActivityResult. The ratio is fixed at 437:310.
     */
    private void startCropActivity(Uri uri) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        options.setToolbarTitle(getActivity().getString(R.string.edit));

        UCrop.of(uri, Uri.fromFile(new File(getActivity().getCacheDir(), "destination.jpg")))
                .withOptions(options)
                .withAspectRatio(437, 310)
                .start(getContext(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful crop stores the output Uri and clears step_draft, the flag that choosing a
        // draft sets, so the new image is marked as the current source.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            uri = UCrop.getOutput(data);
            step_draft = false;
            LogDog.d("P2CIntroFragment onActivityResult viewPager.setCurrentItem(1)");
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            if (cropError != null) {
                cropError.printStackTrace();
            }
        }
    }


    @Override
    public void chooseCard(final @Nullable Integer year, final @Nullable String month) {

    }

    @Override
    public void createPayment() {

    }

    @Override
    public void setData(List<Invoice> data) {

    }

    @Override
    public void showLoadingHistory(boolean pullToRefresh) {
        if (pullToRefresh) {
            progressBar.setVisibility(View.VISIBLE);
        }else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String msg) {
        Alerter.create(getActivity())
                .setText(msg)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }


    /**
     * Rebuilds the history rows: a header with ID 0, then the items, showing at most sublist rows.
     * The header's view-all button is hidden when there are fewer than 6 items. With 3 items,
     * all_items has 4 rows, all are shown, the button is hidden and sublist becomes 4. With 5
     * items, all_items has 6 rows: the button is hidden, and subList(0, 6) still shows everything.
     * With 10 items, 11 rows exist and the first 6 are shown. An empty list hides the recycler and
     * shows the no-history text.
     */
    @Override
    public void addData(List<Print2CardItems> list) {
        LogDog.d("Message error: " + list.size());
        if (list.size() > 0) {
            // Reset on each non-empty load, because an earlier short list may have shrunk it.
            sublist = 6;
            recycler.setVisibility(View.VISIBLE);
            tvNoHistory.setVisibility(View.GONE);
            all_items.clear();
            HistoryModel mHistory = new HistoryModel();
            mHistory.setID(0);
            mHistory.setmTitle(getString(R.string.history_title));
            mHistory.setbTitle(getString(R.string.view_all));
            if (list.size() < sublist) {
                mHistory.setVisibility(View.GONE);
            }
            all_items.add(mHistory);
            all_items.addAll(list);
            if (all_items.size() < sublist) {
                mRecyclerViewAdapter.setItems(all_items, mDiffCallback);
            } else {
                mRecyclerViewAdapter.setItems(all_items.subList(0, sublist), mDiffCallback);
            }
            // A full redraw after setItems, so every row is rebound, not only the ones the diff
            // finds.
            mRecyclerViewAdapter.notifyDataSetChanged();
            if (all_items.size() < sublist) {
                sublist = all_items.size();
            }
        } else {
            recycler.setVisibility(View.GONE);
            tvNoHistory.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadingProgress(boolean pullToRefresh) {

    }

    @Override
    public void showErrorProgress(String msg) {

    }

    @Override
    public void showLoadingDownload(int position) {

    }

    @Override
    public void success(String message) {

    }

    /**
     * A null status is reported as a not-found error. Otherwise the details activity opens with
     * the data under the "details" extra. Any exception thrown while building or starting it shows
     * a generic error instead.
     */
    @Override
    public void setTrackDetails(Details data) {
        if (data.getStatus() == null){
            showError(getString(R.string.track_find));
        }else {
            try {
                Intent iHistoryDetail = new Intent(getActivity(), TrackDetailsActivity.class);
                iHistoryDetail.putExtra("details",data);
                startActivity(iHistoryDetail);

            } catch (Exception e) {
                showError("УПС!");
            }
        }

    }

    @Override
    public void setToken(String token) {

    }

    /**
     * Copies both lists into its own ArrayLists. Later changes to the source lists, such as
     * clearing all_items, therefore do not change a comparison already in progress.
     */
    @NonNull
    private final RendererRecyclerViewAdapter.DiffCallback<BaseItemModel> mDiffCallback =
            new RendererRecyclerViewAdapter.DiffCallback<BaseItemModel>() {

                private final ArrayList<BaseItemModel> mOldItems = new ArrayList<>();
                private final ArrayList<BaseItemModel> mNewItems = new ArrayList<>();

                @Override
                public void setItems(
                        @NonNull final List<BaseItemModel> oldItems,
                        @NonNull final List<BaseItemModel> newItems
                ) {
                    mOldItems.clear();
                    mOldItems.addAll(oldItems);
                    mNewItems.clear();
                    mNewItems.addAll(newItems);
                }

                @Override
                public int getOldListSize() {
                    return mOldItems.size();
                }

                @Override
                public int getNewListSize() {
                    return mNewItems.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    final BaseItemModel oldItemModel = mOldItems.get(oldItemPosition);
                    final BaseItemModel newItemModel = mNewItems.get(newItemPosition);

                    // Two rows count as the same row when their getID values match.
                    return oldItemModel.getID() == newItemModel.getID();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    // Both rows are cast to ItemModel, so every row handed to this adapter must be
                    // an ItemModel, or this throws ClassCastException.
                    final ItemModel oldItemModel = (ItemModel) mOldItems.get(oldItemPosition);
                    final ItemModel newItemModel = (ItemModel) mNewItems.get(newItemPosition);

                    return oldItemModel.equals(newItemModel);
                }
            };


    @NonNull
    private final Print2CardItems.Listener mListener = new Print2CardItems.Listener() {
        @Override
        public void onContentItemClicked(@NonNull final Print2CardItems view) {

        }


        // Toggles the history between the full list and its first sublist rows. The header's
        // clicked flag records which state is shown, and its button text switches between hide and
        // view all to match.
        @Override
        public void onHistoryClicked(@NonNull final HistoryModel view) {
            if (!view.isClicked()) {
                mRecyclerViewAdapter.setItems(all_items, mDiffCallback);
                mRecyclerViewAdapter.notifyDataSetChanged();
                view.setbTitle(getString(R.string.hide));
                view.setClicked(true);
            } else {
                mRecyclerViewAdapter.setItems(all_items.subList(0, sublist), mDiffCallback);
                mRecyclerViewAdapter.notifyDataSetChanged();
                view.setbTitle(getString(R.string.view_all));
                view.setClicked(false);
            }
        }

        @Override
        public void onDeleteDraftItemClicked(Print2CardItems drawer) {

        }
    };

    /**
     * Handles the drafts list. Picking a draft stores its barcode in draft_key, sets step_draft
     * and clears step_2.
     */
    private final Print2CardItems.Listener kListener = new Print2CardItems.Listener() {
        @Override
        public void onContentItemClicked(@NonNull final Print2CardItems view) {
            draft_key = view.getBarcode();
            step_draft = true;
            step_2 = false;
        }

        @Override
        public void onDeleteDraftItemClicked(Print2CardItems drawer) {
            // Runs inside a transaction because deleteFromRealm needs one. When no record has this
            // barcode, the transaction is cancelled and nothing changes.
            realmController.beginTransaction();
            back_draft = realmController.where(Back.class).equalTo("barcode", drawer.getBarcode()).findFirst();
            if (back_draft == null) {
                realmController.cancelTransaction();
                return;
            }
            LogDog.d("back_draft = " + back_draft);
            boolean is_file_deleted = false;
            // The front image file is deleted only when a path is stored. Its result decides only
            // whether a log line is written.
            if (back_draft.getFront() != null){
                is_file_deleted = new File(back_draft.getFront()).delete();

            }
            back_draft.deleteFromRealm();
            realmController.commitTransaction();
            if (is_file_deleted) {
                LogDog.d("Message delete draft: " + drawer.getBarcode());
            }
            // Reloads the draft list from Realm, so the deleted draft disappears and the header
            // goes once none are left.
            refreshDraft();

        }


        @Override
        public void onHistoryClicked(@NonNull final HistoryModel view) {

        }
    };

    /**
     * Lists every stored Back record, newest last in the results but first on screen, because the
     * loop runs backwards. For records A, B and C the rows are: header, C, B, A. The header is
     * added only when at least one draft exists, so no drafts gives an empty list.
     */
    private void refreshDraft() {
        realmController.beginTransaction();
        RealmResults<Back> data = realmController.where(Back.class).findAll();
        realmController.commitTransaction();
        all_items_draft.clear();
        for (int i = data.size() - 1; i >= 0; i--) {
            Print2CardItems mItem3 = new Print2CardItems(data.get(i).getBarcode(), "draft");
            mItem3.setDraft(true);
            all_items_draft.add(mItem3);
        }
        if (all_items_draft.size() > 0) {
            all_items_draft.add(0, new HistoryModel(0, activity.getResources().getString(R.string.txt_black_notes)));
        }
        // Drafts are set without a diff callback and then redrawn in full.
        mRecyclerViewAdapterDraft.setItems(all_items_draft);
        mRecyclerViewAdapterDraft.notifyDataSetChanged();
    }

    @Override
    public void loadData(int quantity) {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The guard keeps the Realm from being closed twice when the view is torn down again.
        if (realmController != null && !realmController.isClosed()) {
            realmController.close();
        }
    }

    @Override
    public void onNextClicked(StepperLayout.OnNextClickedCallback callback) {

    }

    @Override
    public void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback) {

    }

    @Override
    public void onBackClicked(StepperLayout.OnBackClickedCallback callback) {

    }

    @Nullable
    @Override
    public VerificationError verifyStep() {
        // For the stepper, a null result means the step passes verification.
        return null;
    }

    @Override
    public void onSelected() {

    }

    @Override
    public void onError(@NonNull VerificationError error) {

    }
}
