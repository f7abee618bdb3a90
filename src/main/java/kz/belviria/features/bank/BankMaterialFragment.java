/*
 * Mosby MVP fragment that inflates a fixed layout and builds its own BankPresenter, typed against
 * the BankMainView contract.
 */
package kz.belviria.features.bank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hannesdorfmann.mosby.mvp.MvpFragment;

import kz.belviria.R;
import kz.belviria.features.print2card.pojo.Recipient;
import kz.belviria.features.print2card.pojo.Sender;

public class BankMaterialFragment extends MvpFragment<BankMainView, BankPresenter> {
    /**
     * Recipient and sender are never assigned in this class and stay null until set elsewhere.
     */
    protected Recipient recipient;
    protected Sender sender;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the inflater from attaching the view to container, since the
        // fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_print2card_material, container, false);
    }

    @Override
    public BankPresenter createPresenter() {
        // A fresh presenter is built on each call, so no presenter state is shared.
        return new BankPresenter();
    }
}
