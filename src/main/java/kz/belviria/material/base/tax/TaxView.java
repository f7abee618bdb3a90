/*
 * Contract a tax screen implements for TaxPresenter: spinner control, three forms of error display
 * (throwable, text, generic) and one setter per kind of loaded data. The presenter calls these
 * only while the view is attached.
 */
package kz.belviria.material.base.tax;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.math.BigDecimal;
import java.util.List;

import kz.belviria.material.base.tax.detail.Kbk;
import kz.belviria.material.base.tax.detail.Kno;
import kz.belviria.material.base.tax.detail.Knp;

public interface TaxView extends MvpView
{
    void showLoading(boolean pullToRefresh);

    void showError(Throwable e);

    void showError();

    void setData(List<TaxModel> data);

    void setToken(String token);

    /**
     * Called after createPayment succeeds, with the new payment id and the token the presenter
     * received.
     */
    void chooseCard(final Integer paymentId, final String token);

    void loadData(String type);

    void loadData(String type, String iin);

    void setFioByIin(String name);

    void setListOfKbk(List<Kbk> listKbk);

    void setListOfKnp(List<Knp> listKnp);

    void setListOfKno(List<Kno> listKno);

    void setListOfKnoByKbk(List<String> listKnoByKbk);

    void setInvoice(TaxModel invoice);

    void createPayment();

    void showError(String text);

    void setCommission(BigDecimal commission);

}
