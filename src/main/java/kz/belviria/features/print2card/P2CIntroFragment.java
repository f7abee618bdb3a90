/*
 * Runs the first step of the card-sending flow. It lists the user's sent cards, which come from
 * the presenter, and the saved drafts, which it reads from Realm. It also starts a new card by
 * letting the user pick an image and crop it. onCreateView opens Realm, binds the views and builds
 * two renderer adapters, one for history wired to mListener and one for drafts wired to kListener,
 * then loads the drafts. onViewCreated asks the presenter for history, which comes back through
 * showLoadingHistory and addData. A cropped image or a tapped draft moves the host activity's
 * viewPager to page 1, after first setting fields of Print2CardMaterialFragment that the next step
 * shares.
 */
package kz.belviria.features.print2card;

import android.Manifest;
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

public class P2CIntroFragment extends Print2CardMaterialFragment implements BlockingStep, P2CSenderView {
    /**
     * Filled by ButterKnife.bind in onCreateView and null before that call.
     */
    @BindView(R.id.progress_bar) CrystalPreloader progressBar;
    @BindView(R.id.text_no_history) TextView tvNoHistory;
    @BindView(R.id.recycler) RecyclerView recycler;
    @BindView(R.id.recycler_draft) RecyclerView recycler_draft;
    @BindView(R.id.introduction) RelativeLayout relativeLayout;
    /**
     * Each adapter registers a HistoryViewRenderer for the header row and a Print2CardItems
     * renderer for card rows, which use view type 1.
     */
    private RendererRecyclerViewAdapter mRecyclerViewAdapter, mRecyclerViewAdapterDraft;
    /**
     * all_items is rebuilt from scratch on every addData, with the header at index 0 followed by
     * every card. The history adapter may receive only a subList view of it.
     */
    private List<ItemModel> all_items = new ArrayList<>(), all_items_draft = new ArrayList<>();
    /**
     * Opened in onCreateView and closed in onDestroyView, so draft reads and deletes are only
     * valid between those two calls.
     */
    private Realm realmController;
    /**
     * Number of rows shown while history is collapsed, header included: 6 means the header plus
     * five cards. When there are fewer rows, the collapsed list shows all of them, so
     * subList calls stay in range.
     */
    private int sublist = 6;
    private Print2CardMaterialActivity activity;
    /**
     * Static, so every instance shares it. Each onCreate reassigns it from the application's
     * default tracker.
     */
    private static Tracker mTracker;

    public static P2CIntroFragment newInstance() {
        Bundle args = new Bundle();
        P2CIntroFragment fragment = new P2CIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public P2CSenderPresenter createPresenter() {
        return new P2CSenderPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the application class to be AppContext, otherwise it throws
        // ClassCastException.
        AppContext application = (AppContext) getActivity().getApplication();
        mTracker = application.getDefaultTracker();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_p2c_intro, container, false);
        // Must be opened before refreshDraft runs at the end of this method. Each new view opens a
        // fresh instance.
        realmController = Realm.getDefaultInstance();
        ButterKnife.bind(this, view);
        // With open false, a grant only records the permissions. The image picker opens only when
        // next passes true.
        checkPermission(false);
        mRecyclerViewAdapter = new RendererRecyclerViewAdapter();
        mRecyclerViewAdapter.registerRenderer(new HistoryViewRenderer(HistoryModel.TYPE, getActivity(), mListener));
        mRecyclerViewAdapter.registerRenderer(new Print2CardItems(1, getActivity(), mListener));
        recycler.setAdapter(mRecyclerViewAdapter);
        mRecyclerViewAdapterDraft = new RendererRecyclerViewAdapter();
        mRecyclerViewAdapterDraft.registerRenderer(new HistoryViewRenderer(HistoryModel.TYPE, getActivity(), kListener));
        mRecyclerViewAdapterDraft.registerRenderer(new Print2CardItems(1, getActivity(), kListener));
        recycler_draft.setAdapter(mRecyclerViewAdapterDraft);
        // Requires the host to be Print2CardMaterialActivity, whose viewPager is used to jump to
        // page 1.
        activity = (Print2CardMaterialActivity) getActivity();
        refreshDraft();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        LogDog.d("Setting screen name: Отправить открытку: Начальный");
        mTracker.setScreenName("Отправить открытку: Начальный");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the views are bound, because the presenter's replies touch progressBar,
        // recycler and tvNoHistory.
        presenter.getListPrint();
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
        // Resets the static step_2 flag shared with the next step, as a draft tap also does,
        // before the picker opens.
        Print2CardMaterialFragment.step_2=false;
        checkPermission(true);
    }

    @Override
    public VerificationError verifyStep() {
        // Null means verification always passes. Moving between pages here uses
        // viewPager.setCurrentItem, and the stepper callbacks below are empty.
        return null;
    }

    @Override
    public void onSelected() {

    }

    @Override
    public void onError(@NonNull VerificationError error) {

    }

    @Override
    public void onBackClicked(StepperLayout.OnBackClickedCallback callback) {

    }

    @Override
    public void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback) {

    }

    @Override
    public void onNextClicked(StepperLayout.OnNextClickedCallback callback) {

    }

    @OnClick(R.id.audio_fragment)
    void audioPlay() {
        startActivity(new Intent(getActivity(), Print2CardAudio.class));
    }

    /**
     * Requests storage, camera and audio permissions as one group. A denial leads only to the
     * library's denied message, while a grant with open true shows the bottom picker, which sends
     * the chosen image to startCropActivity.
     */
    private void checkPermission(final boolean open) {
        TedPermission tedPermission = new TedPermission(getActivity());
        tedPermission
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (open) {
                            new TedBottomPicker.Builder(getActivity())
                                    .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                                        @Override
                                        public void onImageSelected(Uri uriImage) {
                                            startCropActivity(uriImage);
                                        }
                                    })
                                    .setTitle(R.string.choose_image)
                                    .setPreviewMaxCount(200)
                                    .create()
                                    .show(getActivity().getSupportFragmentManager());
                        }
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> arrayList) {
                    }

                })
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

                .check();
    }

    /**
     * Crops to a 437:310 aspect ratio and writes to destination.jpg in the app cache, so every
     * crop targets the same file. Passing this fragment to start routes the result to
     * onActivityResult.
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
        // Only a successful crop moves the flow forward. A cancelled crop does nothing, and a crop
        // error is only logged.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(data);
            uri = resultUri;
            // Marks the next step as working on a new image, the opposite of the draft path in
            // kListener, which sets it true.
            step_draft=false;
            activity.viewPager.setCurrentItem(1);
            LogDog.d("P2CIntroFragment onActivityResult viewPager.setCurrentItem(1)");
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            if (cropError != null) cropError.printStackTrace();
        }
    }

    @Override
    public void showLoading(boolean isShow) {
    }

    @Override
    public void showLoadingDownload(int total) {

    }

    @Override
    public void loadData(int page) {
    }

    @Override
    public void showLoadingHistory(boolean isShow) {
        if (isShow) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        Alerter.create(getActivity())
                .setText(message)

                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    /**
     * Builds the history list as a header row followed by the cards. The header's "view all"
     * button is hidden when there are fewer cards than sublist. With sublist 6, 3 cards give 4
     * rows, all shown. With 10 cards there are 11 rows, of which the first
     * 6 show.
     */
    @Override
    public void addData(List<Print2CardItems> data) {
        LogDog.d("Message error: " + data.size());
        // An empty list hides the recycler and shows the no-history text. Any rows the adapter
        // already holds are left as they are.
        if (data.size() > 0) {
            recycler.setVisibility(View.VISIBLE);
            tvNoHistory.setVisibility(View.GONE);
            all_items.clear();
            HistoryModel historyModelClicked = new HistoryModel();
            historyModelClicked.setID(0);
            historyModelClicked.setmTitle(getString(R.string.history_title));
            historyModelClicked.setbTitle(getString(R.string.view_all));
            if (data.size() < sublist) {
                historyModelClicked.setVisibility(View.GONE);
            }
            all_items.add(historyModelClicked);
            all_items.addAll(data);

            // Compares rows, not cards. With 5 cards there are 6 rows, which is not below 6, so
            // subList(0, 6) still covers every row.
            if (all_items.size() < sublist) {
                mRecyclerViewAdapter.setItems(all_items, mDiffCallback);
            } else {
                mRecyclerViewAdapter.setItems(all_items.subList(0, sublist), mDiffCallback);
            }
            mRecyclerViewAdapter.notifyDataSetChanged();
        } else {
            recycler.setVisibility(View.GONE);
            tvNoHistory.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setData(List<Invoice> data) {

    }

    @NonNull
    private final RendererRecyclerViewAdapter.DiffCallback<BaseItemModel> mDiffCallback = new RendererRecyclerViewAdapter.DiffCallback<BaseItemModel>() {

        private final ArrayList<BaseItemModel> mOldItems = new ArrayList<>();
        private final ArrayList<BaseItemModel> mNewItems = new ArrayList<>();

        @Override
        public void setItems(@NonNull final List<BaseItemModel> oldItems, @NonNull final List<BaseItemModel> newItems) {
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
        public boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
            final BaseItemModel oldItem = mOldItems.get(oldItemPosition);
            final BaseItemModel newItem = mNewItems.get(newItemPosition);
            return oldItem.getID() == newItem.getID();
        }

        @Override
        public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
            // The cast relies on every row, header and card alike, being an ItemModel, as
            // all_items is typed.
            final ItemModel oldItem = (ItemModel) mOldItems.get(oldItemPosition);
            final ItemModel newItem = (ItemModel) mNewItems.get(newItemPosition);
            return oldItem.equals(newItem);
        }
    };

    @NonNull
    private final Print2CardItems.Listener mListener = new Print2CardItems.Listener() {

        @Override
        public void onContentItemClicked(@NonNull final Print2CardItems item) {
            presenter.getTrackDetails(getActivity(), item.getBarcode());
        }

        @Override
        public void onHistoryClicked(@NonNull final HistoryModel item) {
            // isClicked records whether the list is expanded. The first tap shows every row and
            // relabels the button to hide.
            if (!item.isClicked()) {
                mRecyclerViewAdapter.setItems(all_items, mDiffCallback);
                mRecyclerViewAdapter.notifyDataSetChanged();
                item.setbTitle(getString(R.string.hide));
                item.setClicked(true);
            } else {
                // Math.min keeps the range valid for short lists. For example, 4 rows give
                // subList(0, 4) rather than (0, 6).
                mRecyclerViewAdapter.setItems(all_items.subList(0, Math.min(sublist, all_items.size())), mDiffCallback);
                mRecyclerViewAdapter.notifyDataSetChanged();
                item.setbTitle(getString(R.string.view_all));
                item.setClicked(false);
            }
        }

        @Override
        public void onDeleteDraftItemClicked(Print2CardItems item) {

        }
    };

    /**
     * In the drafts list, a tap reopens the draft on page 1 using its barcode as the key, and
     * delete removes its Realm record and front image file.
     */
    private final Print2CardItems.Listener kListener = new Print2CardItems.Listener() {

        @Override
        public void onContentItemClicked(@NonNull final Print2CardItems item) {
            // Stores the barcode in the static draft_key for the next step, and step_draft true
            // marks that a draft is being edited.
            Print2CardMaterialFragment.draft_key=item.getBarcode();
            step_draft=true;
            Print2CardMaterialFragment.step_2=false;
            activity.viewPager.setCurrentItem(1);
        }

        @Override
        public void onDeleteDraftItemClicked(final Print2CardItems item) {
            // Stays false when the draft has no front image path or the file delete fails, and it
            // only affects logging.
            boolean delete = false;
            realmController.beginTransaction();
            // Keeps the Back record with the tapped barcode in the static back_draft field. The
            // transaction opened above is what allows deleteFromRealm further down.
            Print2CardMaterialFragment.back_draft=realmController.where(Back.class).equalTo("barcode",item.getBarcode()).findFirst();
            LogDog.d("back_draft = "+Print2CardMaterialFragment.back_draft);
            if (Print2CardMaterialFragment.back_draft.getFront() != null) {
                File file = new File(Print2CardMaterialFragment.back_draft.getFront());
                delete = file.delete();
            }
            Print2CardMaterialFragment.back_draft.deleteFromRealm();
            realmController.commitTransaction();
            if (delete) {
                LogDog.d("Message delete draft: " + item.getBarcode());
            }
            // Rebuilds the drafts list after the commit so the deleted row disappears.
            refreshDraft();
        }


        @Override
        public void onHistoryClicked(@NonNull final HistoryModel item) {

        }
    };

    @Override
    public void chooseCard(Integer cardID, String token) {

    }

    @Override
    public void createPayment() {

    }

    @Override
    public void setToken(String token) {

    }

    @Override
    public void showLoadingProgress(boolean isShow) {

    }

    @Override
    public void showErrorProgress(String message) {

    }

    @Override
    public void success(String message) {

    }

    @Override
    public void setTrackDetails(Details item) {
        // A null status is treated as "not found". Otherwise the details travel as the "details"
        // extra, and any exception while starting the activity is shown as an error.
        if (item.getStatus() == null) {
            showError(getString(R.string.track_find));
        } else {
            try {
                Intent intent = new Intent(getActivity(), TrackDetailsActivity.class);
                intent.putExtra("details", item);
                startActivity(intent);
            } catch (Exception e) {
                showError("УПС!");
            }
        }
    }
    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the Realm opened in onCreateView, so refreshDraft and draft deletes must not run
        // after this.
        realmController.close();
    }
    /**
     * Builds one card per stored Back, labelled "draft" and flagged as a draft, and adds a header
     * only when at least one exists. For example, records A, B, C stored in that order give
     * header, C, B, A, while no records give an empty list.
     */
    private void refreshDraft() {
        realmController.beginTransaction();
        RealmResults<Back> print2CardItems = realmController.where(Back.class).findAll();
        realmController.commitTransaction();
        all_items_draft.clear();
        // newest drafts first
        for (int i = print2CardItems.size() - 1; i >= 0; i--) {
            Print2CardItems item = new Print2CardItems(print2CardItems.get(i).getBarcode(), "draft");
            item.setDraft(true);
            all_items_draft.add(item);
        }
        if (all_items_draft.size() > 0) {
            all_items_draft.add(0, new HistoryModel(0, getActivity().getResources().getString(R.string.txt_black_notes)));
        }
        // Uses setItems without a diff callback, unlike the history list.
        mRecyclerViewAdapterDraft.setItems(all_items_draft);
        mRecyclerViewAdapterDraft.notifyDataSetChanged();
    }
}
