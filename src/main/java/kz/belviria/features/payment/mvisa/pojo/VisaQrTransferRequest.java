/*
 * A Lombok @Data holder, with getters, setters, equals, hashCode and toString, for the Visa QR
 * transfer fields. The merchant is nested as a CardAcceptor and the reference as a
 * PurchaseIdentifier.
 */
package kz.belviria.features.payment.mvisa.pojo;

import lombok.Data;

/**
 * Body of the Visa Direct mVisa merchant push payment.
 */
@Data
public class VisaQrTransferRequest {
    private String systemsTraceAuditNumber;
    private String retrievalReferenceNumber;
    private String recipientPrimaryAccountNumber;
    /**
     * The amount is a string, as in PayPostCardDetailsRequest.
     */
    private String amount;
    private String localTransactionDateTime;
    private String merchantCategoryCode;
    private String acquirerCountryCode;
    private String acquiringBin;
    private String transactionCurrencyCode;
    private PurchaseIdentifier purchaseIdentifier;
    private String secondaryId;
    private String businessApplicationId;
    private String senderAccountNumber;
    private String senderName;
    private CardAcceptor cardAcceptor;
}
