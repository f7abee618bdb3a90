/*
 * Screen where the user confirms a newly added card by entering the blocked sum, or cancels it. It
 * reads the card token and the remaining attempts from its arguments and forwards button taps to
 * the presenter. It then reacts to the presenter's callbacks: a progress dialog while requests
 * run, an updated attempts line, a switch to ErrorFragment on failure, or closing the activity on
 * success or cancel.
 */
package kz.belviria.features.payment.card.add;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.pinball83.maskededittext.MaskedEditText;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.Map;

import kz.belviria.R;
import kz.belviria.features.payment.card.pojo.CardResponseData;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

public class ConfirmationFragment extends MvpFragment<ConfirmationView, ConfirmationPresenter> implements ConfirmationView {
    @BindView(R.id.text_status)
    TextView textStatus;
    @BindView(R.id.et_blocked_sum)
    MaskedEditText etBlockedSum;

    /**
     * Created in onCreateView, so showLoading must not be called before the view exists.
     */
    private ProgressDialog dialog;
    private String token;

    @NonNull
    @Override
    public ConfirmationPresenter createPresenter() {
        return new ConfirmationPresenter();
    }

    public static ConfirmationFragment newInstance(String token, int attempts) {

        Bundle args = new Bundle();
        args.putString("token", token);
        args.putInt("attempts", attempts);
        ConfirmationFragment fragment = new ConfirmationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_confirmation, container, false);
        ButterKnife.bind(this, view);

        // The token identifies the card being confirmed and is reused by the confirm, cancel and
        // error paths.
        token = getArguments().getString("token");
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getActivity().getResources().getString(R.string.loading_b));
        // Non-cancelable, so the user cannot dismiss it while a request is running.
        dialog.setCancelable(false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Shows the attempt count passed to newInstance until a status poll reports a new one.
        setData(getArguments().getInt("attempts"));
    }

    @OnClick(R.id.bt_confirm)
    void confirm() {
        // Sends the digits without the input mask as the blocked amount.
        presenter.confirmCard(token, etBlockedSum.getUnmaskedText());
    }

    @OnClick(R.id.bt_cancel)
    void cancel() {
        presenter.cancelCard(token);
    }

    @Override
    public void setData(int attempts) {
        textStatus.setText(getString(R.string.card_status, attempts));
    }

    @Override
    public void showError(CardResponseData error) {
        String errorCode = error.getResult().getResponseCode();
        String errorDesc = "";

        // Looks up a readable description for the response code. Map keys are unique, so at most
        // one entry matches. With no match, or a null code, errorDesc stays empty and the response
        // token is shown instead.
        Map<String, String> responseCodes = new ErrorUtils().mapResponseCodes;
        for (Map.Entry<String, String> entry : responseCodes.entrySet()) {
            if (entry.getKey().equals(error.getResult().getResponseCode())) {
                errorDesc = entry.getValue();
            }
        }

        ErrorFragment fragment = ErrorFragment.newInstance(errorCode, errorDesc.equals("") ? error.getToken() : errorDesc, error.getResult().getTs());
        // Replaces this fragment in the activity's container, so the error screen takes its place.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public void showError(String error, String token) {
        ErrorFragment fragment = ErrorFragment.newInstance(error, token);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public void showLoading(boolean b) {
        if (b) {
            dialog.show();
        } else {
            dialog.cancel();
        }
    }

    @Override
    public void success() {
        LogDog.d("success() of CardsActivity");
        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.card_added), Toast.LENGTH_LONG).show();
        // Finishing the host activity closes the whole add-card flow, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void cancelled() {
        getActivity().finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any pending confirm, status or cancel request, so its callbacks don't reach a
        // stopped fragment.
        presenter.onStop();
    }
}
