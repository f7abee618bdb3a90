/*
 * Shows the details of one payment history record and offers actions on it. newInstance(data)
 * stores the record in the arguments under "data". onCreateView inflates the layout, binds the
 * annotated views and reads the record back. onViewCreated then fills the views and chooses the
 * status color, text and icon. Close and repeat taps hand the record to the hosting
 * MainMenuActivity, and the receipt tap opens the receipt URL in an external app with a Basic
 * authorization header.
 */
package kz.belviria.material.tabs;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Browser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.pojo.PaymentHistoryData;
import kz.belviria.material.MainMenuActivity;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.DateUtils;

public class PaymentBillFragment extends Fragment {

    /**
     * Static, so every instance shares the one tracker fetched in the most recent onCreate.
     */
    private static Tracker mTracker;
    /**
     * Record shown by this fragment, read from the arguments in onCreateView; onViewCreated and
     * all three click handlers read it.
     */
    private PaymentHistoryData paymentData;

    /**
     * Creates the fragment with an empty arguments bundle that has no "data" entry.
     */
    public static PaymentBillFragment newInstance() {

        Bundle args = new Bundle();

        PaymentBillFragment fragment = new PaymentBillFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static PaymentBillFragment newInstance(PaymentHistoryData data) {

        Bundle args = new Bundle();
        // The cast throws ClassCastException if the record's class does not implement
        // Serializable; onCreateView reads the record back under the same key.
        args.putSerializable("data", (Serializable) data);
        PaymentBillFragment fragment = new PaymentBillFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fetches the tracker after super.onCreate; the cast requires the application to be an
     * AppContext.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get tracker.
        mTracker = ((AppContext) getActivity().getApplication()).getDefaultTracker();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_payment_intervale, container, false);
        // Binding here fills the @BindView fields below and attaches the @OnClick handlers, so
        // they are usable from onViewCreated on.
        ButterKnife.bind(this, view);
        paymentData = (PaymentHistoryData) getArguments().getSerializable("data");
        return view;
    }

    /**
     * Filled by ButterKnife.bind in onCreateView through the generated binding class; before that
     * call they are null.
     */
    @BindView(R.id.onc_et_card_pickup_dep)
    ImageView ivClose;
    @BindView(R.id.offer_layout)
    ImageView ivStatus;
    @BindView(R.id.ms_stepNumber)
    ImageView ivLogo;
    @BindView(R.id.nav_controller_view_tag)
    TextView tvName;
    @BindView(R.id.tv_category_name)
    TextView tvCategory;
    @BindView(R.id.offline_payment_button)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvAmount;
    @BindView(R.id.tv_distance)
    TextView tvCommission;
    @BindView(R.id.tv_hours)
    TextView tvNumber;
    @BindView(R.id.tv_client_name)
    TextView tvCard;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_type)
    TextView tvStatus;
    @BindView(R.id.touch_outside)
    RelativeLayout rlStatus;
    @BindView(R.id.content_text)
    LinearLayout btKvit;
    @BindView(R.id.credits_send_request)
    LinearLayout btRepeat;

    /**
     * Runs after onCreateView, so the views and paymentData are both set. Total, commission,
     * status and operator id are used without null checks, so the record is expected to carry
     * them; only the card is checked.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Picasso loads the logo asynchronously, so the image can appear after the text fields are
        // filled.
        Picasso.with(getActivity())
                .load(paymentData.getImgPath())
                .into(ivLogo);
        tvName.setText(paymentData.getName());
        tvTitle.setText(paymentData.getDescription());
        // toPlainString writes the amount without exponent notation: a value of 1E+3 shows as
        // "1000 ₸".
        tvAmount.setText(paymentData.getTotal().toPlainString() + " ₸");
        tvCommission.setText(paymentData.getCommission().toPlainString() + " ₸");
        tvNumber.setText(String.valueOf(paymentData.getId()));
        tvDate.setText(DateUtils.formatToDate(paymentData.getCreateDate()));
        // A missing card leaves tvCard with the text it already has from the layout.
        if (paymentData.getCard() != null) {
            tvCard.setText(paymentData.getCard());
        }

        // Status is lowercased before matching, so "Processed" and "PROCESSED" both take the
        // processed branch; any other value falls to default.
        switch (paymentData.getStatus().toLowerCase()) {
            case "failed":
                rlStatus.setBackgroundColor(AppContext.getAppContext().getResources().getColor(R.color.button_text_color));
                tvStatus.setText(R.string.search_menu_title);
                ivStatus.setImageResource(R.drawable.nav_courier);
                break;
            case "processed":
                rlStatus.setBackgroundColor(AppContext.getAppContext().getResources().getColor(R.color.materialize_primary_light));
                tvStatus.setText(R.string.searing_by_number);
                ivStatus.setImageResource(R.drawable.ms_animated_vector_warning_to_circle_24dp);
                // Only the processed branch makes the receipt button visible; the other branches
                // leave its visibility as it was.
                btKvit.setVisibility(View.VISIBLE);
                break;
            case "canceled":
                rlStatus.setBackgroundColor(AppContext.getAppContext().getResources().getColor(R.color.colorAccent));
                tvStatus.setText(R.string.salem_wrong_payment_number);
                ivStatus.setImageResource(R.drawable.nav_contacs);
                break;
            default:
                rlStatus.setBackgroundColor(AppContext.getAppContext().getResources().getColor(R.color.md_amber_100));
                tvStatus.setText(R.string.seat_class);
                ivStatus.setImageResource(R.drawable.nav_drawer_selector);
                break;
        }

        // Case-insensitive substring check: an operator id such as "ParcelPost" becomes
        // "parcelpost", contains "parcel", and hides the repeat button; other ids show it.
        if (paymentData.getOperatorId().toLowerCase().contains("parcel")) {
            btRepeat.setVisibility(View.GONE);
        } else {
            btRepeat.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Asks the host to hide the bill by passing false with the record; the host must be a
     * MainMenuActivity, or the cast throws.
     */
    @OnClick(R.id.onc_et_card_pickup_dep)
    void closeView() {
        ((MainMenuActivity) getActivity()).showPaymentBill(false, paymentData);
    }

    /**
     * Hands the record to the host to start the payment again; onViewCreated hides this button for
     * parcel operators.
     */
    @OnClick(R.id.credits_send_request)
    void repeatPayment() {
        ((MainMenuActivity) getActivity()).repeatPayment(paymentData);
    }

    /**
     * Builds one explicit VIEW intent for each external app that can open the receipt URL and
     * shows them in a chooser. If no app resolves, or only this app's own packages do, nothing is
     * started.
     */
    @OnClick(R.id.content_text)
    void downloadKvit() {

        List<Intent> targetedShareIntents = new ArrayList<>();
        Intent shareIntent;

        // The payment id at the end of the path selects which receipt is requested.
        String url = "https://app-host.example/mail-app/api/payment/getkvit/" + paymentData.getId();

        Intent httpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        PackageManager pm = AppContext.getAppContext().getPackageManager();
        // Flag 0 does not limit the results to activities in the default category.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(httpIntent, 0);
        if (!resInfo.isEmpty()) {
            // Offer only external viewers, each with the authorization header attached
            for (ResolveInfo resolveInfo : resInfo) {
                String packageName = resolveInfo.activityInfo.packageName;
                // Packages whose lowercased name contains "kz.belviria" are skipped, so the
                // chooser never lists this app.
                if (packageName.toLowerCase().contains("kz.belviria")) {
                    continue;
                }

                shareIntent = new Intent();
                // Component and package both name the resolved activity, so each intent opens only
                // in that app.
                shareIntent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                shareIntent.setAction(Intent.ACTION_VIEW);
                shareIntent.setData(Uri.parse(url));

                Bundle headers = new Bundle();
                // Browser.EXTRA_HEADERS asks the receiving browser to send these headers with the
                // request; the credentials from User go out as Basic authorization.
                headers.putString("Authorization", "Basic " + User.getCredentials());
                shareIntent.putExtra(Browser.EXTRA_HEADERS, headers);

                shareIntent.setPackage(packageName);
                targetedShareIntents.add(shareIntent);
            }
            if (!targetedShareIntents.isEmpty()) {
                // The first intent becomes the chooser's main target and is removed from the list
                // so it is not offered twice. For example, three resolvers including one own
                // package leave two intents: one becomes the target and one an initial intent.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), AppContext.getAppContext().getResources().getString(R.string.salem_common_knp));
                // The remaining intents are passed as extra choices shown alongside the main
                // target.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
                startActivity(chooserIntent);
            }
        }
    }
}
