/*
 * Displays an error code and a description, optionally followed by a timestamp, for a failed card
 * step. Both factory methods pack the values into arguments. onCreateView turns them into display
 * strings, and onViewCreated writes them into the bound text views.
 */
package kz.belviria.features.payment.card.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.belviria.R;

public class ErrorFragment extends Fragment {

    private String code;
    private String desc;

    @BindView(R.id.text_code)
    TextView textCode;
    @BindView(R.id.text_desc)
    TextView textDesc;

    /**
     * The description is stored under the key "token". The timestamp is unboxed, so it must be
     * non-null.
     */
    public static ErrorFragment newInstance(String errorCode, String errorDesc, Long timestamp) {

        Bundle args = new Bundle();
        args.putString("error", errorCode);
        args.putString("token", errorDesc);
        args.putLong("time", timestamp);
        ErrorFragment fragment = new ErrorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without a "time" entry, nothing is appended after the description's newline.
     */
    public static ErrorFragment newInstance(String errorCode, String errorDesc) {

        Bundle args = new Bundle();
        args.putString("error", errorCode);
        args.putString("token", errorDesc);
        ErrorFragment fragment = new ErrorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_error, container, false);
        ButterKnife.bind(this, view);

        code = getArguments().getString("error");
        // For description "Declined" and time 1700, the text is "Declined\n1700". With no time it
        // is "Declined\n".
        desc = getArguments().getString("token") + "\n"
                + (getArguments().containsKey("time") ? String.valueOf(getArguments().getLong("time")) : "");

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textCode.setText(code);
        textDesc.setText(desc);
    }
}
