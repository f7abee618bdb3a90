/*
 * Shows the pickup points of one kind ("postamat" or "supermarket", from the "ptype" extra) for
 * the parcel named by the "barcode" extra, and lets the user pick one to redirect the parcel
 * there. onCreate reads the extras, wires the list adapter and asks PostamatPresenter to load the
 * parcel; the presenter answers through setData, showLoading and showError. Tapping a row opens a
 * confirmation dialog, and confirming calls presenter.sendActivationKey. On success the presenter
 * calls activate, which starts ActivationActivity and closes this screen. The debt string is
 * shared state: it comes from the extras, showOverdue can replace it, and it appears in dialogs
 * and is forwarded to ActivationActivity.
 */
package kz.belviria.features.tracking.redirect;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.tapadoo.alerter.Alerter;

import java.util.List;

import kz.belviria.R;
import kz.belviria.features.tracking.redirect.pojo.ParcelInfo;
import kz.belviria.features.tracking.redirect.pojo.Postamat;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

public class PostamatActivity extends MvpActivity<PostamatView, PostamatPresenter>
        implements PostamatView {

    @BindView(R.id.cl)
    CoordinatorLayout clRedirect;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * Shown and hidden only through showLoading.
     */
    @BindView(R.id.progress_bar)
    CrystalPreloader progressBar;

    /**
     * Holds the pickup points shown in the list; setData replaces its contents.
     */
    FastItemAdapter<Postamat> adapter = new FastItemAdapter<Postamat>();
    /**
     * Attaches the row tap handler to each view holder as it is created in onPostCreateViewHolder.
     */
    ClickListenerHelper<Postamat> cancelClickListener = new ClickListenerHelper<>(adapter);
    private String barcode;
    private String type;
    /**
     * Static, but reassigned from the application's default tracker in every onCreate before
     * onResume uses it.
     */
    private static Tracker mTracker;
    /**
     * Starts empty, takes the "debt" extra ("0" if the key is absent) and may later be replaced by
     * showOverdue; it is concatenated into the dialog text and passed on in activate.
     */
    String debt = "";
    /**
     * Amounts read from the intent; each stays 0 when its extra is missing or reading the extras
     * fails.
     */
    private int parcelStoragePerDay, parcelHome, parcelPostamat, parcelSupermarket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redirect_postamat);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        AppContext application = (AppContext) getApplication();
        mTracker = application.getDefaultTracker();

        // barcode is passed to the presenter and forwarded in activate; type picks the title,
        // which points are listed, the screen name and the extras sent on.
        barcode = getIntent().getStringExtra("barcode");
        type = getIntent().getStringExtra("ptype");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // A title is set only for the two known types; any other value keeps the default
            // title.
            if (type.equals("postamat")) {
                getSupportActionBar().setTitle(getResources().getString(R.string.redirect_postamat));

            } else if (type.equals("supermarket")) {
                getSupportActionBar().setTitle(getResources().getString(R.string.redirect_supermarket));

            }
        }

        // getExtras() returns null for an intent without extras, which would throw here; the catch
        // then leaves debt as "" and every amount at 0, because the remaining reads are skipped.
        try {
            debt = getIntent().getExtras().getString("debt", "0");
            parcelStoragePerDay = getIntent().getIntExtra("parcelStoragePerDay", 0);
            parcelHome = getIntent().getIntExtra("parcelHome", 0);
            parcelPostamat = getIntent().getIntExtra("parcelPostamat", 0);
            parcelSupermarket = getIntent().getIntExtra("parcelSupermarket", 0);

        } catch (Exception e) {
            e.printStackTrace();

        }

        LogDog.d("SSDD " + debt);

        // Stable ids let RecyclerView track rows by item id when the list contents are replaced.
        adapter.setHasStableIds(true);
        // View holders are created by hand so that a click listener can be attached once per
        // holder instead of on every bind.
        adapter.withOnCreateViewHolderListener(new FastAdapter.OnCreateViewHolderListener() {
            @Override
            public RecyclerView.ViewHolder onPreCreateViewHolder(ViewGroup parent, int viewType) {
                //Create viewHolder and return it
                return adapter.getTypeInstance(viewType).getViewHolder(parent);
            }

            @Override
            public RecyclerView.ViewHolder onPostCreateViewHolder(RecyclerView.ViewHolder viewHolder) {
                //Listen for clicks on the item layout
                cancelClickListener.listen(viewHolder, ((Postamat.ViewHolder) viewHolder).ll, (v, position, item) -> {
                    // A postamat needs a non-zero getAvailable to open the dialog, while a
                    // supermarket point opens it whatever its availability. For example, a
                    // postamat with available 0 fails both conditions and the tap does nothing.
                    if (item.getAvailable() != 0 && item.getPType().equals("postamat")) {
                        // The HTML content is the address label, then place, description and city
                        // in colour, then the price label, parcelPostamat, the price text, debt
                        // and the storage-fee text.
                        new MaterialDialog.Builder(PostamatActivity.this)
                                .title(getResources().getString(R.string.redirect_postamat_b))
                                .content(Html.fromHtml(getResources().getString(R.string.redirect_address) + "<br><font color='#005AA9'>" + item.getPlace()
                                        + "<br>" + item.getDescription() + ", " + item.getCity().getNameRu()
                                        + "</font>" +
                                        "<br>" + getResources().getString(R.string.redirect_price) + parcelPostamat + getResources().getString(R.string.redirect_string_price)
                                        + debt + getResources().getString(R.string.redirect_string_keep_price)))
                                .positiveText(getResources().getString(R.string.redirect_b))
                                .negativeText(getResources().getString(R.string.card_text_cancel))
                                .onPositive((dialog, which) -> {
                                    // The presenter sends the id of the parcel it loaded; the
                                    // tapped item is only carried through to activate.
                                    presenter.sendActivationKey(item);
                                })
                                .show();
                    } else if (item.getPType().equals("supermarket")) {
                        // Same dialog as above, but priced with parcelSupermarket.
                        new MaterialDialog.Builder(PostamatActivity.this)
                                .title(getResources().getString(R.string.redirect_supermarket_b))
                                .content(Html.fromHtml(getResources().getString(R.string.redirect_address) + "<br><font color='#005AA9'>" + item.getPlace()
                                        + "<br>" + item.getDescription() + ", " + item.getCity().getNameRu()
                                        + "</font></font><br>" + getResources().getString(R.string.redirect_price) + parcelSupermarket
                                        + getResources().getString(R.string.redirect_string_price)
                                        + debt + getResources().getString(R.string.redirect_string_keep_price)))
                                .positiveText(getResources().getString(R.string.redirect_b))
                                .negativeText(getResources().getString(R.string.card_text_cancel))
                                .onPositive((dialog, which) -> presenter.sendActivationKey(item))
                                .show();
                    }
                });
                return viewHolder;

            }
        });

        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(this));

        // Runs after the adapter is attached, so the list the presenter delivers through setData
        // has somewhere to go.
        presenter.getParcelInfo(barcode, type);

    }
    

    @Override
    public void onResume() {
        super.onResume();

        // A screen view is sent on every resume, and only for the two known types.
        if (type.equals("postamat")) {
            LogDog.d("Setting screen name: " + "Перенаправить в почтамат");
            mTracker.setScreenName("Перенаправить в почтамат");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        } else if (type.equals("supermarket")) {
            LogDog.d("Setting screen name: " + "Перенаправить в супермаркет посылок");
            mTracker.setScreenName("Перенаправить в супермаркет посылок");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

    }

    @NonNull
    @Override
    public PostamatPresenter createPresenter() {
        return new PostamatPresenter();
    }

    @Override
    public void setData(List<Postamat> postamats) {
        // Receives the points already filtered to this screen's type; an empty list clears the
        // rows.
        adapter.set(postamats);

    }

    @Override
    public void activate(ParcelInfo parcel, Postamat item) {
        // Called by the presenter once the activation request succeeds; the parcel id comes from
        // the loaded parcel and the address fields from the chosen point.
        Intent intent = new Intent(this, ActivationActivity.class);
        intent.putExtra("debt", debt);
        intent.putExtra("id", parcel.getId());
        LogDog.d("SSSs" + parcel.getId());
        intent.putExtra("barcode", barcode);
        intent.putExtra("postamat", true);
        intent.putExtra("ptype", type);
        intent.putExtra("addressIndex", item.getOldPostcode());
        // The description and place are joined with a comma and no space.
        intent.putExtra("addressDescription", item.getDescription() + "," + item.getPlace());
        intent.putExtra("addressAts", item.getCity().getNameRu());
        // Only the supermarket flow also forwards the parcel's current address and index.
        if (type.equals("supermarket")) {
            intent.putExtra("prevAddress", parcel.getAddress());
            intent.putExtra("prevIndex", parcel.getIndex());
        }
        startActivity(intent);
        // Finishing removes this screen, so going back from the activation screen skips the point
        // list.
        finish();
    }

    @Override
    public void showLoading(boolean b) {
        if (b)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {
        // The message appears as a banner over the activity with the primary colour and the info
        // icon.
        Alerter.create(this)
                .setText(msg)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any pending presenter request, so a response that arrives after the screen stops
        // is not delivered; a cancelled load is not restarted on resume.
        presenter.onStop();

    }

    @Override
    public void showOverdue(String string) {
        // Storing the amount makes later dialogs and the activation extras use it. The message is
        // p1, parcelStoragePerDay, p2, the amount and p3 joined by spaces, e.g. "… 100 … 500 …".
        debt = string;
        String message = getString(R.string.tracking_overdue_p1) + " "
                + parcelStoragePerDay + " "
                + getString(R.string.tracking_overdue_p2) + " "
                + string + " "
                + getString(R.string.tracking_overdue_p3);
        new MaterialDialog.Builder(this).title(R.string.track_info)
                .content(message)
                .positiveText(R.string.ok)
                .show();
    }
}
