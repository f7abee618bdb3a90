/*
 * Operations the wallet presenter calls on the screen: loading indicators, errors, wallet state
 * and data, transaction history, and prompts for the creation, SMS code and payment steps.
 */
package kz.belviria.features.payment.wallet;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import kz.belviria.features.payment.wallet.pojo.Transaction;
import kz.belviria.features.payment.wallet.pojo.WalletPayment;
import kz.belviria.features.payment.wallet.pojo.WalletResult;

public interface WalletView extends MvpView {

	void showLoading(boolean active);
	
	/**
	 * Separate from showLoading; the presenter uses it for refreshes started by a button.
	 */
	void refreshLoadingAnimation(Boolean active);

	void showError(String message);

	void setData(WalletResult data);
	
	void setClosed();
	
	void setOpen();

	void lockWallet();

	void unlockWallet();

	void showEmptyMessage();

	void setHistoryView(List<Transaction> transactions);

	void showWalletCreationMenu();

	void creationEnterCode(String message, String iin);

	void repeatIINVerify(String message);

	void showSuccess();

	void startPayment(WalletPayment payment);

	/**
	 * isUnlock is passed through unchanged from the presenter's sendSMS call.
	 */
	void enterCode(Boolean isUnlock);

	void dismissDialog();
}
