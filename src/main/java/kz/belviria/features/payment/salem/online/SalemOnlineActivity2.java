package kz.belviria.features.payment.salem.online;

import androidx.fragment.app.Fragment;

import kz.belviria.features.payment.salem.online.pojo.Transfer;

/**
 * Requisites transfer (Salem), second flow: recipient, then sender, then amount, each a fragment
 * in fragment_container sharing this activity's Transfer, which starts as the "transfer" extra
 * (its paymentType set by the caller). Otherwise the first flow's screen (SalemOnlineActivity):
 * it closes when billing reports the payment ("finish_salem_online_activity").
 */
public class SalemOnlineActivity2 extends SalemOnlineActivity {

    @Override
    protected Transfer startTransfer() {
        Transfer transfer = getIntent().getParcelableExtra("transfer");
        return transfer == null ? new Transfer() : transfer;
    }

    @Override
    protected Fragment firstStep() {
        return SalemRecipientFragment2.newInstance();
    }
}
