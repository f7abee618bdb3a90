/*
 * Screen tab for one payment card's processing settings: an SMS notification switch, a 3D Secure
 * switch and a block button. On view creation it builds one ProcessingCardRequest from the card's
 * id and contract number and reuses it for every presenter call, setting per-call fields (phone,
 * status, block status) just before the call they belong to. Loading runs as a chain: SMS status
 * first, then 3D Secure status, and only after that are switch clicks acted on. Turning a switch
 * on first fetches the card's phone number, while turning it off calls the presenter directly.
 */
package kz.belviria.features.payment.cardinfo.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

import kz.belviria.R;
import kz.belviria.features.payment.cardinfo.ProcessingCardInformation;
import kz.belviria.features.payment.cardinfo.ProcessingCardRequest;
import kz.belviria.features.payment.cardinfo.ProcessingCardTransaction;
import kz.belviria.utils.ErrorUtils;

public class ProcessingSettingsFragment extends MvpFragment<ProcessingTabVIew, ProcessingTabPresenter> implements
        ProcessingTabVIew {

    /**
     * Stores the card as a Serializable under the key "card", the same key onCreateView reads
     * back; onViewCreated dereferences the card, so the fragment needs to be created through this
     * method.
     */
    public static ProcessingSettingsFragment newInstance(ProcessingCardInformation card) {
        Bundle args = new Bundle();
        args.putSerializable("card", card);
        ProcessingSettingsFragment fragment = new ProcessingSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.sw_sms_info_status)
    Switch swSms;
    @BindView(R.id.sw_3d)
    Switch sw3dSecure;
    @BindView(R.id.container)
    Button btBlock;
    @BindView(R.id.et_receiver_amount)
    CrystalPreloader cpLoader;

    /**
     * Set from the arguments in onCreateView; null if no arguments were given.
     */
    private ProcessingCardInformation card;
    /**
     * Built once in onViewCreated and shared by every call; a field set for one call stays on it
     * until setChangeStatus(true) clears it.
     */
    private ProcessingCardRequest request;

    /**
     * Stays false until set3dSecureStatus has run, the last step of the loading chain, so switch
     * clicks before both statuses arrive start no request; the shown code never sets it back to
     * false.
     */
    private boolean isStatusLoaded = false;

    @Override
    public ProcessingTabPresenter createPresenter() {
        return new ProcessingTabPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_processing_settings, container, false);
        ButterKnife.bind(this, v);
        try {
            // getArguments() is checked first so a missing Bundle leaves card null instead of
            // throwing here.
            card = (ProcessingCardInformation) (getArguments() != null ? getArguments().getSerializable("card") : null);
        } catch (NullPointerException er) {
            er.printStackTrace();
        }
        return v;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        request = new ProcessingCardRequest();
        request.setCardId(card.getCardId());
        request.setContractNumber(card.getContractNumber());
        // Starts the loading chain; the presenter's result goes to setSmsStatus, which in turn
        // asks for the 3D Secure status.
        presenter.getActivateSMSEventInfo(request);
    }

    @OnClick(R.id.container)
    void blockCard() {
        // "05" is the blocked status code
        if (card.getStatusCode().equals("00")) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.processing_block_title))
                    .setContentText(getString(R.string.title_security))
                    .setConfirmText(getString(R.string.processing_choose))
                    .setCancelText(getString(R.string.cancel))
                    .setConfirmClickListener(sweetAlertDialog -> {
                        // Set just for this call and cleared once it succeeded (the body is
                        // written on the io thread), because later calls reuse the same request.
                        request.setBlockStatus("05");
                        presenter.blockCard(request);
                    })
                    .show();
        } else if (card.getStatusCode().equals("05")) {
            ErrorUtils.showSweetError(getActivity(), getString(R.string.processing_card_already_blocked));
        }
    }

    @OnClick(R.id.sw_3d)
    void change3dSecureStatus() {
        if (isStatusLoaded) {
            // The switch has already toggled when the click arrives, so checked means the user
            // turned 3D Secure on; that path fetches the phone number first (isSmsRequest false)
            // and ends in handleSwitchClickEvent, which calls enable3DSecure.
            if (sw3dSecure.isChecked()) {
                presenter.getCardPhoneNumber(false);
            } else {
                presenter.disable3DSecure(request);
            }
        }
    }

    @OnClick(R.id.sw_sms_info_status)
    void changeSmsStatus() {
        if (isStatusLoaded) {
            // Checked means SMS was just turned on: the phone number is fetched, confirmed in a
            // dialog and sent by activateSms, and on success enableSms sends the "EN_NOTIF_C"
            // status.
            if (swSms.isChecked()) {
                presenter.getCardPhoneNumber(true);
            } else {
                request.setStatus("DIS_NOTIF_C");
                presenter.changeSmsStatus(request);
            }
        }
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            cpLoader.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the loader takes no layout space while hidden.
            cpLoader.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCardTransactionHistory(List<ProcessingCardTransaction> cardTransactionHistory) {
    }

    @Override
    public void setCardTransactionLimits(List<ProcessingCardLimitStatusInformation> cardTransactionLimits) {
    }

    @Override
    public void setChangeStatus(boolean isDismiss) {
        // After a successful change, the per-call phone, status and block status fields are
        // cleared from the shared request.
        if (isDismiss) {
            ErrorUtils.showSuccessDialog(getActivity());
            request.setPhoneNumber(null);
            request.setStatus(null);
            request.setBlockStatus(null);
        } else {
            // On failure an error dialog with empty text is shown, and the per-call fields stay on
            // the request.
            ErrorUtils.showSweetError(getActivity(), "");
        }
    }

    @Override
    public void showHistory(boolean show) {
    }

    @Override
    public void setSmsStatus(ProcessingCardSettingsStatus status) {
        // Only "N" unchecks the switch; any other value, unknown ones too, checks it.
        if (status.getStatus().equals("N")) {
            swSms.setChecked(false);
        } else {
            swSms.setChecked(true);
        }
        // The presenter calls get3DSecureInfo again right after this returns; since it keeps one
        // subscription, that later call unsubscribes the one started here if it is still running.
        presenter.get3DSecureInfo(request);
    }

    @Override
    public void set3dSecureStatus(ProcessingCardSettingsStatus status) {
        // Only "No 3D-Security" unchecks the switch; "Yes" and every other value check it.
        if (status.getStatus().equals("No 3D-Security")) {
            sw3dSecure.setChecked(false);
        } else if (status.getStatus().equals("Yes")) {
            sw3dSecure.setChecked(true);
        } else {
            sw3dSecure.setChecked(true);
        }
        // Last step of the loading chain; from here on switch clicks reach the presenter.
        isStatusLoaded = true;
    }

    @Override
    public void showBlockMessage(ProcessingCardSettingsStatus status) {
        // A warning dialog with a confirm button and no confirm listener set here.
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.title_salem_templates))
                .setContentText(getString(R.string.title_security))
                .setConfirmText(getString(R.string.processing_choose))
                .show();
    }

    @Override
    public void handleSwitchClickEvent(String phoneNumber, boolean isSmsRequest) {
        // A null or empty number shows the not-found error for either switch, and no request is
        // sent.
        if (phoneNumber != null && phoneNumber.length() > 0) {
            if (isSmsRequest) {
                // Neither cancelable nor auto-dismissing, so the dialog closes only through the
                // two button handlers, each of which dismisses it itself.
                MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                        .customView(R.layout.item_phone_payment, false)
                        .positiveText(getString(R.string.processing_choose))
                        .negativeText(getString(R.string.cancel))
                        .cancelable(false)
                        .autoDismiss(false)
                        .onPositive((dialog1, which) -> {
                            // The "+" is dropped before the number is put on the shared request.
                            request.setPhoneNumber(phoneNumber.replace("+", ""));
                            presenter.activateSms(request);
                            dialog1.dismiss();
                        })
                        .onNegative((dialog1, which) -> {
                            dialog1.dismiss();
                            // Cancel turns the SMS switch back off, since it had already toggled
                            // on.
                            swSms.setChecked(false);
                        })
                        .build();
                View positiveAction = dialog.getCustomView();
                EditText editText = positiveAction.findViewById(R.id.imageView4);
                if (editText != null) {
                    try {
                        // Builds "2 (3) 3-2-rest" groups, e.g. "+12345678901" gives "+1 (234)
                        // 567-89-01"; a number shorter than 10 characters throws at a substring
                        // call and the catch shows it unformatted.
                        editText.setText(phoneNumber.substring(0, 2) + " ("
                                + phoneNumber.substring(2, 5) + ") "
                                + phoneNumber.substring(5, 8) + "-"
                                + phoneNumber.substring(8, 10) + "-"
                                + phoneNumber.substring(10));
                    } catch (StringIndexOutOfBoundsException er) {
                        editText.setText(phoneNumber);
                    }
                }
                dialog.show();

            } else {
                // The 3D Secure path asks for no confirmation; a found number is enough to send
                // the enable request.
                presenter.enable3DSecure(request);
            }
        } else {
            ErrorUtils.showSweetError(getActivity(), getString(R.string.card_info_phone_not_found));
        }
    }

    @Override
    public void enableSms() {
        // Second step of turning SMS on, called by the presenter once activateSms has succeeded.
        request.setStatus("EN_NOTIF_C");
        presenter.changeSmsStatus(request);
    }
}
