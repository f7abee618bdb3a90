/*
 * Holds one payment-history entry read from JSON by Gson. Each field carries @SerializedName with
 * its JSON key and @Expose, so it is kept even by a Gson set to skip fields without @Expose.
 * Lombok's @Getter and @Setter supply the accessors. PaymentHistoryViewRenderer reads the image
 * path, name, description, status, total and creation time to fill one list row, and hands the
 * whole object to its listener on a click.
 */
package kz.belviria.features.payment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PaymentHistoryData {
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("invoiceId")
    private Integer invoiceId;

    /**
     * The renderer shows this as the row amount through toPlainString.
     */
    @Expose
    @SerializedName("total")
    private BigDecimal total;

    @Expose
    @SerializedName("amount")
    private BigDecimal amount;

    @Expose
    @SerializedName("commission")
    private BigDecimal commission;

    /**
     * The renderer lowercases this and matches it against failed, processed and canceled; any
     * other value gets the default colour.
     */
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("payDate")
    private Long payDate;

    /**
     * The renderer passes this straight to java.util.Date, so it is read there as milliseconds
     * since the epoch.
     */
    @Expose
    @SerializedName("createDate")
    private Long createDate;

    @Expose
    @SerializedName("colvirId")
    private String colvirId;

    @Expose
    @SerializedName("partnerId")
    private String partnerId;

    @Expose
    @SerializedName("details")
    private List<PaymentDetails> details;

    @Expose
    @SerializedName("cardTitle")
    private String cardTitle;

    @Expose
    @SerializedName("cardType")
    private String cardType;

    @Expose
    @SerializedName("invoiceDescription")
    private String invoiceDescription;

    @Expose
    @SerializedName("data")
    private String data;

    @Expose
    @SerializedName("operatorId")
    private String operatorId;

    @Expose
    @SerializedName("systemId")
    private String systemId;

    @Expose
    @SerializedName("login")
    private String login;

    @Expose
    @SerializedName("imgPath")
    private String imgPath;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("card")
    private String card;
}
