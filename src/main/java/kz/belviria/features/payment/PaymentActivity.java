/*
 * Hosts the payment screen. It sets the toolbar and title, attaches the side drawer, and places a
 * PaymentFragment in the container. Its PaymentView methods are empty, so presenter calls on the
 * activity have no visible effect. Loading and display happen in the fragment, which builds its
 * own presenter.
 */
package kz.belviria.features.payment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.mikepenz.fastadapter.IItem;

import java.util.List;

import kz.belviria.R;
import kz.belviria.features.nav.MainDrawer;
import kz.belviria.utils.LogDog;

public class PaymentActivity extends MvpActivity<PaymentView, PaymentPresenter>
        implements PaymentView{

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private MainDrawer drawer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        LogDog.d("PaymentActivity: onCreate");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar!=null){
            actionBar.setTitle(getResources().getString(R.string.title_payment));
        }

        // The drawer must exist before onBackPressed runs, because that method dereferences it
        // without a null check.
        drawer = new MainDrawer(this, toolbar, 11);
        // replace rather than add means a recreated activity swaps in a fresh fragment instead of
        // stacking a second one over the first.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, PaymentFragment.newInstance())
                .commit();
    }

    @NonNull
    @Override
    public PaymentPresenter createPresenter() {
        // The presenter receives this activity as its context.
        return new PaymentPresenter(PaymentActivity.this);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only a second press leaves the screen.
        if (drawer.isLeftDrawerOpen()){
            drawer.closeLeftDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void loadData() {
        //ignore
    }

    @Override
    public void setData(List<IItem> data) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showLoading(boolean active) {

    }
}
