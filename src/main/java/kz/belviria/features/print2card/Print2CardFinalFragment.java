/*
 * Shows the generated front and back card images for confirmation, and lets the user move on only
 * after generation succeeds. setView starts generation once, guarded by the inherited step_3 flag,
 * by asking the presenter to build the back from front, back and a drawable. success sets approval
 * and loads two fixed cache files into the image views. showError hides the progress bar and shows
 * a tappable fail panel with the message, and tapping that panel runs generation again. next()
 * moves the host pager to page 3 only once approved; otherwise it shows a toast unless the fail
 * panel is up.
 */
package kz.belviria.features.print2card;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.stepstone.stepper.BlockingStep;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import java.io.File;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.print2card.detail.Print2CardItems;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

public class Print2CardFinalFragment extends Print2CardMaterialFragment implements P2CSenderView, BlockingStep {
    /**
     * True only after success; next() checks it, and onBackClicked clears it.
     */
    private boolean approve;
    private Print2CardMaterialActivity activity;
    private static Tracker mTracker;
    @BindView(R.id.fail) RelativeLayout fail;
    @BindView(R.id.error) TextView error;
    @BindView(R.id.img_front) ImageView img_front;
    @BindView(R.id.img_back) ImageView img_back;
    @BindView(R.id.front_layout) RelativeLayout frontLayout;
    @BindView(R.id.progress_bar) CrystalPreloader progressBar;

    public static Print2CardFinalFragment newInstance() {
        Bundle b = new Bundle();

        Print2CardFinalFragment fragment = new Print2CardFinalFragment();
        fragment.setArguments(b);

        return fragment;
    }

    @NonNull
    @Override
    public P2CSenderPresenter createPresenter() {
        return new P2CSenderPresenter();
    }

    /**
     * The message is ignored. Approval is set even when an image file is missing; in that case the
     * image views keep what they showed before.
     */
    @Override
    public void success(String message) {
        approve = true;
        frontLayout.setVisibility(View.GONE);
        // Both files come from the app cache directory under fixed names, and they are shown only
        // when both exist.
        File im = new File(AppContext.get().getCacheDir(), "frontImage.jpg");
        File im2 = new File(AppContext.get().getCacheDir(), "backImage.jpg");
        if (im.exists() && im2.exists()) {
            // decodeFile returns null for an unreadable file, which leaves that image view empty.
            final Bitmap bitmap = BitmapFactory.decodeFile(im.getAbsolutePath());
            img_front.setImageBitmap(bitmap);
            final Bitmap bitmap2 = BitmapFactory.decodeFile(im2.getAbsolutePath());
            img_back.setImageBitmap(bitmap2);
        }
    }

    @Override
    public void setToken(String token) {
    }

    @Override
    public void setData(List<Invoice> Invoice) {
    }

    @Override
    public void addData(List<Print2CardItems> details) {
    }

    @Override
    public void setTrackDetails(Details trackDetails) {
    }

    @Override
    public void chooseCard(Integer option, String id) {
    }

    @Override
    public void createPayment() {
    }

    @Override
    public void loadData(int page) {
    }

    @Override
    public void showLoadingHistory(boolean isLoading) {
    }

    @Override
    public void showLoadingProgress(boolean isLoading) {
    }

    @Override
    public void showErrorProgress(String message) {
    }

    @Override
    public void showLoadingDownload(int progress) {
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTracker = ((AppContext) getActivity().getApplication()).getDefaultTracker();
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_p2c_final,
                container,
                false
        );

        ButterKnife.bind(this, view);

        return view;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.activity = (Print2CardMaterialActivity) getActivity();
    }

    @Override public void onResume() {
        super.onResume();

        LogDog.d("Setting screen name: " + "Отправить открытку: Подтверждение");
        mTracker.setScreenName("Отправить открытку: Подтверждение");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void showLoading(boolean progress) {
        if (progress)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {
        // Hides progress and shows the panel with the message; the panel is also the retry button.
        progressBar.setVisibility(View.GONE);
        fail.setVisibility(View.VISIBLE);
        error.setText(msg);
    }

    @OnClick(R.id.fail)
    void onFailClicked() {
        // A retry repeats the same generate call as setView, but without the step_3 guard, so it
        // runs on every tap.
        showLoading(true);
        fail.setVisibility(View.GONE);
        frontLayout.setVisibility(View.VISIBLE);
        presenter.generateBack(front, back,
                ContextCompat.getDrawable(getActivity(), R.drawable.print2card_back),
                getContext());
    }

    public void setView() {
        // The step_3 guard lets generation start only once per flag reset; later attempts go
        // through onFailClicked.
        if(!step_3) {
            step_3 = true;
            frontLayout.setVisibility(View.VISIBLE);
            fail.setVisibility(View.GONE);
            presenter.generateBack(front, back,
                ContextCompat.getDrawable(getActivity(), R.drawable.print2card_back),
                getContext());
        }
    }

    @OnClick(R.id.next_fragment)
    void next() {
        if(approve) {
            // Page 3 is the page after this confirmation step in the host's pager.
            activity.viewPager.setCurrentItem(3);
        } else {
            // No toast while the fail panel is visible, since the user is expected to tap it to
            // retry.
            if(fail.getVisibility()!=View.VISIBLE)
                Toast.makeText(getActivity(), getString(R.string.download) , Toast.LENGTH_LONG).show();
        }
    }

    @Override public VerificationError verifyStep() {
        return null;
    }

    @Override
    public void onSelected() {
        //do nothing
    }

    @Override public void onError(@NonNull VerificationError error) {
        //do nothing
    }

    @Override
    public void onNextClicked(StepperLayout.OnNextClickedCallback callback) {

    }

    @Override
    public void onBackClicked(StepperLayout.OnBackClickedCallback callback) {
        // Clears approval so next() will not advance until success runs again.
        approve = false;

        callback.goToPrevStep();
    }

    @Override
    public void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback) {

    }

    @Override public void onStop() {
        // The presenter is stopped before the fragment's own onStop.
        presenter.onStop();
        super.onStop();
    }
}
