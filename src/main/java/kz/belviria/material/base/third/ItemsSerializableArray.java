package kz.belviria.material.base.third;

import java.io.Serializable;
import java.util.List;

import kz.belviria.material.base.payment.PaymentModel;

/**
 * Serializable holder for a list of PaymentModel. The constructor used decides which of the two
 * lists is filled, and only the matching getter returns it.
 */
public class ItemsSerializableArray implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<PaymentModel> itemDetails;
	private List<PaymentModel> itemPaymentDetails;

	public ItemsSerializableArray(List<PaymentModel> items){
		this.itemDetails = items;
	}

	/**
	 * The boolean only selects this overload. This instance fills itemPaymentDetails alone, so
	 * getItemList returns null for it.
	 */
	public ItemsSerializableArray(List<PaymentModel> items, boolean tempKey){
		this.itemPaymentDetails = items;

	}

	public List<PaymentModel> getItemList(){
		return itemDetails;
	}

	public List<PaymentModel> getItemPaymentList(){
		return itemPaymentDetails;
	}
}
