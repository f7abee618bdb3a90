/*
 * Base for the card-to-cash screens: it creates their presenter and loads the option lists they
 * offer for residency status, ID type, issuing body and ID code.
 */
package kz.belviria.material.base.payment.card2cash;

import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.HashMap;

import kz.belviria.R;
import kz.belviria.features.payment.card2card.pojo.TransferCardsInfo;
import kz.belviria.utils.AppContext;

public class Card2CashFragment extends MvpFragment<Card2CashView, Card2CashPresenter> {

    /**
     * Static, so a transfer body and parameters filled on one screen are seen by the next
     * instance; they persist until overwritten.
     */
    protected static TransferCardsInfo body;
    protected static HashMap<String, String> additionalParams;
    protected String[] status;
    protected String[] id_type;
    protected String[] id_given;
    protected String[] id_code;

    /**
     * Reads resources through the application context, so this works before the fragment is
     * attached.
     */
    public Card2CashFragment() {
        status = AppContext.getAppContext()
                .getResources().getStringArray(R.array.card2cash_residency_types);
        id_type = AppContext.getAppContext()
                .getResources().getStringArray(R.array.card2cash_id_types);
        id_given = new String[]{"МЮ РК", "МВД РК"};
        id_code = new String[]{"001", "002", "003", "010", "011", "05"};
    }

    @Override
    public Card2CashPresenter createPresenter() {
        return new Card2CashPresenter();
    }

}
