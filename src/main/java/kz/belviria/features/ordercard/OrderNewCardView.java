/*
 * Callbacks the card-order presenter uses to update its screen: a loading toggle, one setter per
 * lookup result (product codes, card types, activation status, holder name and residency,
 * addresses, departments), the final confirmation flag and error text.
 */
package kz.belviria.features.ordercard;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import kz.belviria.features.ordercard.pojo.Department;
import kz.belviria.features.ordercard.pojo.HouseAddress;
import kz.belviria.features.payment.cardinfo.tabs.ProcessingCardSettingsStatus;
import kz.belviria.features.payment.pojo.SimpleKeyValueObject;

public interface OrderNewCardView extends MvpView {
    void showLoading(boolean state);

    void setProductCodes(List<SimpleKeyValueObject> productCodes);

    void setCardTypes(List<SimpleKeyValueObject> cardTypes);

    void setSmsId(ProcessingCardSettingsStatus data);

    void setData(String fio, boolean resident);

    void showResults(List<HouseAddress> data);

    void showDepartments(List<Department> departments);

    void confirmRequest(boolean state);

    void showError(String message);
}
