/*
 * Contract for the card-information screen: loading and error display, the IIN dialog, the SMS
 * area and the card results, plus entry points that mirror the presenter's requests.
 */
package kz.belviria.features.payment.cardinfo;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

interface CardInfoView extends MvpView {

    void loadCards(String error);

    void showLoading(boolean show);

    void showError(String message);

    void checkData();

    void checkData(String iin);

    void showIINDialog();

    void sendRequest(ProcessingData data);

    void setData(List<CardInformationData> s);

    void setCheckIIN(CheckData s);

    void showSMSArea(CheckIINData s);

    void showCards();
}
